/*
 * Shows an interstitial that offers Facebook login in place of guest play, using outlined
 * MagicTextView text styled through CommonData and scaled fonts. Tapping the Facebook option
 * forwards an "fbLogin" code message to DashboardActivity's static handler when one exists, clears
 * the first-time flag and closes. The guest and close options only close the screen. Its own
 * static handler, which initManagers registers as SocketManager's default, reacts only to a
 * "finish" event, and back presses are ignored, so the user must pick an option.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class LoginFBAdsActivity extends BaseGameActivity implements View.OnClickListener {
    String logTag = "GuestLogin Activity";
    /**
     * Static so other code can post a "finish" event; finish sets it to null.
     */
    public static Handler eventHandler;
    SoundManager actionHelper;
    Context context;
    CommonData gameState;
    Animation buttonAnimation;

    //layout objects
    MagicTextView titleText, facebookText, purchaseText, syncText, deviceText, fbLoginText, guestLoginText, instructionText;
    ImageView closeButton;

    /**
     * Only the text views and the close button are kept in fields, because styling and click
     * wiring use just those.
     */
    private void initViews() {
        ConstraintLayout layout=(ConstraintLayout)findViewById(R.id.frmGoWithFacebook);
        titleText = (MagicTextView) findViewById(R.id.tvTitleGuestLogin);
        closeButton = (ImageView) findViewById(R.id.ivClose1);

        LinearLayout mainLayout=(LinearLayout)findViewById(R.id.main_layout);
        

        LinearLayout withFacebook = (LinearLayout) findViewById(R.id.llWithFb);
        ImageView facebook = (ImageView) findViewById(R.id.ivWithFb);
        facebookText = (MagicTextView) findViewById(R.id.tvWithFb);
        ImageView divider2 = (ImageView) findViewById(R.id.divider2);

        LinearLayout purchase = (LinearLayout) findViewById(R.id.llPurchase);
        ImageView purchaseImage = (ImageView) findViewById(R.id.ivPurchase);
        purchaseText = (MagicTextView) findViewById(R.id.tvPurchase);
        ImageView divider3 = (ImageView) findViewById(R.id.divider3);

        LinearLayout device = (LinearLayout) findViewById(R.id.llDevice);
        ImageView deviceImage = (ImageView) findViewById(R.id.ivDevice);
        deviceText = (MagicTextView) findViewById(R.id.tvDevice);

        LinearLayout login = (LinearLayout) findViewById(R.id.llLogin);
        fbLoginText = (MagicTextView) findViewById(R.id.btnFbLogin2);
        guestLoginText = (MagicTextView) findViewById(R.id.btnGuestLogin2);
        instructionText=(MagicTextView)findViewById(R.id.tvInst);

        LinearLayout sync = (LinearLayout) findViewById(R.id.llSync);
        ImageView syncImage = (ImageView) findViewById(R.id.ivSync);
        syncText = (MagicTextView) findViewById(R.id.tvSync);
    }

    /**
     * Runs after initHandler so setDefaultHandler gets a non-null handler, and before applyColors,
     * which needs gameState.
     */
    private void initManagers() {
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();

        gameState = CommonData.getInstance(context);
        gameState.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(eventHandler);
        buttonAnimation = gameState.loadButtonAnimation(context);
        actionHelper = SoundManager.getInstance(context);
        FontHelper.initTypeface(context);
    }

    private void initHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A message whose string form is not a JSON object with "en" is logged and
                    // ignored.
                    JSONObject msgData = new JSONObject(msg.obj.toString());
                    String eventName = msgData.getString("en");

                    // Every event other than "finish" is ignored here.
                    if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }
                return false;
            }
        });
    }

    private void applyColors() {
        // The title gets a fixed ARGB color; the other texts use the brown color resource, with
        // 3.0F passed only for the Facebook row.
        gameState.setStyledText(titleText, Color.argb(225, 255, 242, 209), 2.0F);
        gameState.setStyledText(facebookText, getResources().getColor(R.color.brown), 3.0F);
        gameState.setStyledText(purchaseText, getResources().getColor(R.color.brown), 2.0F);
        gameState.setStyledText(syncText, getResources().getColor(R.color.brown), 2.0F);
        gameState.setStyledText(deviceText, getResources().getColor(R.color.brown), 2.0F);
        gameState.setStyledText(fbLoginText, getResources().getColor(R.color.brown), 2.0F);
        gameState.setStyledText(guestLoginText, getResources().getColor(R.color.brown), 2.0F);
        gameState.setStyledText(instructionText, getResources().getColor(R.color.brown), 2.0F);

        // Left and bottom padding are scaled through ScreenMetrics, so the offsets match on any
        // screen size.
        fbLoginText.setPadding(ScreenMetrics.scaleToBase(50), 0, 0, ScreenMetrics.scaleToBase(10));
        guestLoginText.setPadding(ScreenMetrics.scaleToBase(20), 0, 0, ScreenMetrics.scaleToBase(10));
    }

    private void applyFonts() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 20);

        facebookText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(facebookText, 15);

        purchaseText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(purchaseText, 15);

        deviceText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(deviceText, 15);

        syncText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(syncText, 15);

        fbLoginText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(fbLoginText, 15);

        guestLoginText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(guestLoginText, 15);

        instructionText.setTypeface(FontHelper.typeface,Typeface.BOLD);
        FontHelper.scaleTextView(instructionText,15);
    }

    private void setClickListeners() {
        fbLoginText.setOnClickListener(this);
        guestLoginText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Clears the static handler before closing any dialog or progress, so later events cannot
        // reach this screen.
        super.finish();
        eventHandler = null;
        gameState.closeDialog();
        gameState.hideProgress();
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(buttonAnimation);
        actionHelper.playButtonClick();

        if (view == fbLoginText) {
            // DashboardActivity's handler may be null; then the message is dropped, yet the
            // first-time flag is still cleared and the screen still closes.
            if (DashboardActivity.eventHandler != null)
                DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("fbLogin"));

            PrefData.setFirstTime(false);
            finish();
        }else if(view==guestLoginText){
            finish();
        }else if(view==closeButton){
            finish();
        }
    }

    // Back press is ignored on this screen
    @Override
    public void onBackPressed() {
        // Swallowing back leaves the three on-screen options as the only ways out.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_fbads);
        // Assigned before initManagers, which passes this context to every manager.
        context = this;

        initViews();
        initHandler();
        initManagers();

        applyColors();
        applyFonts();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike LoginActivity, only the context is updated on resume; the default handler is not
        // registered again.
        SocketManager.setContext(context);
    }
}
