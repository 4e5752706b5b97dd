// Stand-in for the app's AdMob rewarded-video wrapper (ads.video.reward, not served by the registry): the members this game calls.
package ads.video.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video that loads at once: every load answers onVideoLoaded on the main thread, and
 * showAd draws nothing and ends as a video watched to the end (onRewardEarned). A test may set
 * {@link #failsForTests}; then every load answers onVideoFailed, loaded stays false and showAd
 * shows nothing.
 */
public class RewardedVideoHelper {
    /** Set by tests only: when true, the video never loads. */
    public static boolean failsForTests = false;

    public boolean loaded = false;

    private final RewardedVideoListener listener;

    public RewardedVideoHelper(Context context, String appId, String adUnitId, RewardedVideoListener listener) {
        this.listener = listener;
        loadAd();
    }

    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !failsForTests;
                if (listener != null && loaded)
                    listener.onVideoLoaded();
                else if (listener != null)
                    listener.onVideoFailed();
            }
        });
    }

    public void showAd() {
        if (loaded && listener != null)
            listener.onRewardEarned();
    }
}
