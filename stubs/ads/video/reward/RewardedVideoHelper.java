// Stand-in for the app's AdMob rewarded-video wrapper (ads.video.reward, not served by the registry): the members this game calls.
package ads.video.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video that never loads: every load answers onVideoFailed on the main thread, loaded
 * stays false, and showAd shows nothing, so no reward is ever earned. Only a test may set
 * {@link #watchedForTests}; then a load succeeds and showAd ends as a video watched to the end.
 */
public class RewardedVideoHelper {
    /** Set by tests only: when true, the video loads and showing it earns the reward. */
    public static boolean watchedForTests = false;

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
                loaded = watchedForTests;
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
