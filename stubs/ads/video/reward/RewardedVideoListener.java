// Stand-in for the app's AdMob rewarded-video wrapper (ads.video.reward, not served by the registry): the members this game calls.
package ads.video.reward;

public interface RewardedVideoListener {
    void onVideoLoaded();

    void onVideoFailed();

    void onRewardEarned();

    void onRewardAmount(int coins);
}
