// Stand-in for the app's AdMob rewarded-video wrapper (ads.video.reward, not served by the registry): the members this game calls.
package ads.video.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video that never loads: every load answers onVideoFailed on the main thread, loaded
 * stays false, and showAd shows nothing, so no reward is ever earned.
 */
public class RewardedVideoHelper {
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
                if (listener != null)
                    listener.onVideoFailed();
            }
        });
    }

    public void showAd() {
    }
}
