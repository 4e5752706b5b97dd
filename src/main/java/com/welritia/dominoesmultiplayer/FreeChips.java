/*
 * Offers the user free chips either by watching a rewarded video ad or by logging in with
 * Facebook. onCreate builds the views, the static rewardEventHandler and the RewardedVideoHelper.
 * Its listener callbacks set adReady and re-enable the video button, and an earned reward is sent
 * to the server as "VIDEOREWARD". The server's reply, under the same event name, comes back
 * through rewardEventHandler and is shown to the user. Static fields shared with the delayed retry
 * in showRewardedAd are cleared in finish, which makes a retry that is still pending do nothing.
 */
package com.welritia.dominoesmultiplayer;

import ads.video.reward.RewardedVideoHelper;
import ads.video.reward.RewardedVideoListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class FreeChips extends BaseGameActivity implements View.OnClickListener {

    MagicTextView titleText, watchTitleText, watchValueText;
    MagicTextView fbTitleText, fbValueText, newUserText;
    ImageView watchVideoButton, fbButton;
    LinearLayout fbLayout;
    ImageView closeButton;
    /**
     * Static and replaced on each onCreate; finish sets it to null, which the delayed retry in
     * showRewardedAd checks for.
     */
    public static RewardedVideoHelper rewardedAd;
    Animation clickAnimation;

    Context context;
    String logTag = "Feedback Activity";

    public static Handler rewardEventHandler;
    SoundManager uiHelper;
    /**
     * Recreated by every showLoadingDialog call; it is dismissed by the delayed retry or by
     * finish.
     */
    public static Dialog loadingDialog;
    private CommonData dialogManager;
    /**
     * Changed only by onAdLoaded and onAdFailedToLoad, so until the ad helper reports back, every
     * tap takes the delayed path below.
     */
    boolean adReady = false;

    private void showRewardedAd() {
        if (adReady) {
            rewardedAd.showAd();
        }
        else {
            showLoadingDialog();
            // Give the ad a moment to load before showing it or reporting that it is unavailable
            rewardEventHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A null here means finish ran during the delay, so nothing is dismissed or
                    // shown.
                    if (rewardedAd != null) {

                        if(loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        // The delay ends in one of three ways. If the ad is not loaded, a new load
                        // is requested and an "unavailable" alert is shown. If it is loaded and
                        // adReady is true, the ad plays. If it is loaded but adReady is false,
                        // only the loading dialog is closed.
                        if (!rewardedAd.loaded) {
                            rewardedAd.loadAd();
                            dialogManager.showDialog(context, "Alert", "Seems like your Video is not Available...\nSo try again after some time", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogManager.closeDialog();
                                            uiHelper.playButtonClick();
                                        }
                                    }).setOkText("Ok");
                        }
                        else if (adReady)
                            rewardedAd.showAd();
                    }
                }
            }, 3600);
        }
    }

    private void initRewardedAd() {
        // Connects the ad SDK callbacks to this activity's state and to the server.
        RewardedVideoListener rewardListener = new RewardedVideoListener() {
            @Override
            public void onRewardEarned() {
                try {
                    // The reward is only reported here; the chips are granted by the server, whose
                    // "VIDEOREWARD" reply is handled in initHandler.
                    dialogManager = CommonData.getInstance(context);
                    JSONObject userDetails = new JSONObject();
                    userDetails.put("mode", "video");
                    dialogManager.sendServerEvent("VIDEOREWARD", userDetails);
                } catch (Exception e) {
                    AppLog.logException(logTag, "fb share sending error", e);
                }
            }

            @Override
            public void onVideoLoaded() {
                FreeChips.this.onAdLoaded();
            }

            @Override
            public void onVideoFailed() {
                FreeChips.this.onAdFailedToLoad();
            }

            // The coin count from the ad network is ignored, so the user only sees the server's
            // reply message.
            @Override
            public void onRewardAmount(int coins) {
            }
        };

        String appID;
            appID = getString(R.string.ADMOB_APP_ID);
            String unitID = getString(R.string.ADMOB_REWARD_ID);

        // Built with the application context, using the app and unit IDs read from string
        // resources.
        rewardedAd = new RewardedVideoHelper(getApplicationContext(), appID, unitID, rewardListener);
    }

    private void findViews() {

        titleText = (MagicTextView) findViewById(R.id.tvFCTitle);

        closeButton = (ImageView) findViewById(R.id.ivFCClose);

        LinearLayout watchLayout = (LinearLayout) findViewById(R.id.llWatchVideo);
        fbLayout = (LinearLayout) findViewById(R.id.llFb);

        watchTitleText = (MagicTextView) findViewById(R.id.tvWatchTitle);

        watchVideoButton = (ImageView) findViewById(R.id.imgWatchVideo);
        ImageView imgWatchCoin = (ImageView) findViewById(R.id.imgWatchCoin);

        watchValueText = (MagicTextView) findViewById(R.id.tvWatchValue);
        

        fbTitleText = (MagicTextView) findViewById(R.id.tvFbTitle);

        fbButton = (ImageView) findViewById(R.id.imgFb);
        ImageView imgFbCoin = (ImageView) findViewById(R.id.imgFbCoin);

        fbValueText = (MagicTextView) findViewById(R.id.tvFbValue);
        

        newUserText = (MagicTextView) findViewById(R.id.tvNewUser);
        
    }

    private void initManagers() {
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        dialogManager = CommonData.getInstance(context);
        dialogManager.serverClient = SocketManager.getInstance(context);
        // Depends on initHandler having run first, in the same way as in the feedback screen.
        SocketManager.setDefaultHandler(rewardEventHandler);
        FontHelper.initTypeface(context);
        uiHelper = SoundManager.getInstance(context);
        clickAnimation = dialogManager.loadButtonAnimation(context);
    }

    private void initHandler() {

        rewardEventHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String eventName = json.getString("en");

                    // The reply must carry data.msg, because getString throws and the catch below
                    // drops the event if it is missing; "share", when present, updates the shared
                    // shareCount.
                    if(eventName.equalsIgnoreCase("VIDEOREWARD"))
                    {
                        JSONObject jsonObject = json.getJSONObject("data");

                        String diaMsg = jsonObject.getString("msg");
                        if (jsonObject.has("share")) {
                            dialogManager.shareCount = jsonObject.getInt("share");
                        }

                        AppLog.log(logTag, "into the birthdayGift");
                        dialogManager.showDialog(context, "Successful", diaMsg, 1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogManager.closeDialog();
                                        uiHelper.playButtonClick();
                                    }
                                }).setOkText("Ok");
                    }
                    else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    }
                    else {
                        AppLog.log(logTag, "Unhandled event ------------------------> "+eventName);
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }
                // Returning false lets the Handler's own handleMessage run afterwards.
                return false;
            }
        });
    }

    private void applyTextColors() {
        // The title uses a fixed ARGB colour and every other label uses the brown resource; this
        // needs dialogManager, so it must run after initManagers.
        int brown = getResources().getColor(R.color.brown);
        dialogManager.setStyledText(titleText, Color.argb(225, 255, 242, 209), 2.0F);
        dialogManager.setStyledText(fbTitleText, brown, 3.0F);
        dialogManager.setStyledText(fbValueText, brown, 2.0F);
        dialogManager.setStyledText(watchTitleText, brown, 2.0F);
        dialogManager.setStyledText(watchValueText, brown, 2.0F);
        dialogManager.setStyledText(watchValueText, brown, 2.0F);
        dialogManager.setStyledText(newUserText, brown, 2.0F);
    }

    private void updateValues() {		

        // The values are read from CommonData only once in onCreate, so they are not refreshed
        // after a reward while this screen stays open.
        fbValueText.setText(""+ dialogManager.fbRewardChips);

        watchValueText.setText(""+ dialogManager.videoRewardChips);
    }


    private void applyTypefaces() {

        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleText, 24);

        watchTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(watchTitleText, 15);

        watchValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(watchValueText, 15);

        fbTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(fbTitleText, 15);

        fbValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(fbValueText, 15);

        newUserText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(newUserText, 12);

    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        fbButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Nulling the static handler, dialog and ad helper here makes a retry posted by
        // showRewardedAd return without acting.
        rewardEventHandler = null;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
        rewardedAd = null;
        dialogManager.closeDialog();
        dialogManager.hideProgress();
    }

    @Override
    public void onClick(View v) {

        v.startAnimation(clickAnimation);
        uiHelper.playButtonClick();

        if (v == closeButton) {
            finish();
        }
        else if (v == fbButton) {
            // Users already logged in with Facebook send a "guestLogin" code message to the
            // dashboard's handler, if it exists. Everyone else is taken to LoginFBAdsActivity.
            // Both paths close this screen.
            if (PrefData.getLoginType().equals("FB")) {
                if (DashboardActivity.eventHandler != null)
                    DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("guestLogin"));
            }
            else {
                Intent intent = new Intent(context, LoginFBAdsActivity.class);
                startActivity(intent);
            }

            finish();
        }
        else if (v == watchVideoButton) {
            showRewardedAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_chips);
        context = FreeChips.this;
        findViews();
        initHandler();
        initManagers();
        applyTextColors();
        applyTypefaces();
        setClickListeners();
        // Must run after initManagers, because the listener's reward callback uses dialogManager
        // and context.
        initRewardedAd();
        updateValues();

        // Hides the Facebook option for users whose stored login type is already "FB".
        if (PrefData.getLoginType().equals("FB")) {
            fbLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(rewardEventHandler);
    }

    /**
     * Both load callbacks re-enable the button; only adReady differs, which decides the path in
     * showRewardedAd.
     */
    private void onAdFailedToLoad() {
        watchVideoButton.setEnabled(true);
        adReady = false;
    }

    private void onAdLoaded() {
        watchVideoButton.setEnabled(true);
        adReady = true;
    }

    /**
     * Posts to the UI thread and builds a new non-cancelable dialog each time, replacing the
     * static reference. The dialog is shown only if the activity is not finishing, and only code
     * can dismiss it.
     */
    public void showLoadingDialog() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new Dialog(FreeChips.this, R.style.Theme_Transparent);

                loadingDialog.setContentView(R.layout.loading_popup);
                loadingDialog.setCancelable(false);

                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }
        });
    }
}
