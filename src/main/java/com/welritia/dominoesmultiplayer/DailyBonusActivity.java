/*
 * Runs the daily bonus screen: a spinning wheel with eighteen amount labels, five day tiers, five
 * friend tiers and a sum row, filled from a server event and then claimed. onCreate binds the
 * views and sizes them against a 1280-wide base. It then builds the static messageHandler, which
 * takes JSON events from the launching intent's "data" extra and from SocketManager, and
 * dispatches on their "en" key. A "DB" event fills the tiers and attaches the spin listener; the
 * spin's end reveals the sum row and both collect buttons. Collecting sends "CDB" and finishes
 * after 1.7 s, and the "CDBR" reply schedules a midnight alarm.
 */
package com.welritia.dominoesmultiplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AdsHelper;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FacebookManager;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.MyReceiver;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.facebook.CallbackManager;

import java.util.Calendar;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyBonusActivity extends BaseGameActivity implements View.OnClickListener {
    private ConstraintLayout consMain;
    private ImageView imgPointer, btnCollect, imgTotalBonus, imgEqualSign, imgPlus2, imgFriendBonus, imgPlus1, imgWheelBonus, imgDayBonus;
    FacebookManager facebookManager;
    private ConstraintLayout consSpinner;
    private ImageView imgCurrentGlow;
    private MagicTextView txtSpinnerAmount18, txtSpinnerAmount17, txtSpinnerAmount16, txtSpinnerAmount15, txtSpinnerAmount14;
    private MagicTextView txtSpinnerAmount13, txtSpinnerAmount12, txtSpinnerAmount11, txtSpinnerAmount10, txtSpinnerAmount9;
    private MagicTextView txtSpinnerAmount8, txtSpinnerAmount7, txtSpinnerAmount6, txtSpinnerAmount5, txtSpinnerAmount4;
    private MagicTextView txtSpinnerAmount3, txtSpinnerAmount2, txtSpinnerAmount1;
    private ImageView imgSpinnerBorder;
    private ImageView img100FriendsDark, img50FriendsDark, img25FriendsDark, img10FriendsDark, img1FriendsDark;
    private MagicTextView txt100FriendPrice, txt50FriendPrice, txt25FriendPrice, txt10FriendPrice, txt1FriendPrice;
    private ImageView img100FriendChips, img50FriendChips, img25FriendChips, img10FriendChips, img1FriendChips;
    private MagicTextView txt100FriendLabel, txt50FriendLabel, txt25FriendLabel, txt10FriendLabel, txt1FriendLabel;
    private ImageView imgDay5Dark, imgDay4Dark, imgDay3Dark, imgDay2Dark, imgDay1Dark;
    private MagicTextView txtDay5Price, txtDay4Price, txtDay3Price, txtDay2Price, txtDay1Price;
    private ImageView imgDay5Chips, imgDay4Chips, imgDay3Chips, imgDay2Chips, imgDay1Chips;
    private MagicTextView txtDay5Label, txtDay4Label, txtDay3Label, txtDay2Label, txtDay1Label;
    private ImageView imgColorLine, imgTitle;
    private Button btnSpin;
    private ImageView stop1, stop2;
    private ImageView img1CollectChips, img1CollectShareChips;
    private MagicTextView txtDayBonusLabel, txtDayBonus, txtWheelBonusLabel, txtWheelBonus, txtFriendsBonusLabel, txtFriendsBonus;
    private MagicTextView txtTotalBonus, txtTotalBonusLabel, txtCollectBonus, txtTotalCollectLabel, txtTotalCollectShareLabel,
            txtTotalCollectShare;
    /**
     * CommonData singleton shared by this screen for progress, dialogs, text styling, server
     * events and the coin count.
     */
    private CommonData gameManager;
    /**
     * Static so code outside this instance can post events to this screen; finish sets it to null,
     * so it must be null-checked by any late sender.
     */
    public static Handler messageHandler;
    private SoundManager gameHelper;
    KonfettiView viewKonfetti3;
    Animation collectAnimation;
    /**
     * Longer side of the screen from ScreenMetrics; computeScaledSize scales every base size
     * against it.
     */
    int screenWidth;
    /**
     * scaledWidth and scaledHeight are scratch output of computeScaledSize, so each layout
     * assignment must read them right after its own call.
     */
    int scaledWidth;
    int scaledHeight;
    String tag = "DailyBonusActivity";
    Context context;
    /**
     * Facebook callback manager taken from facebookManager; onActivityResult forwards results to
     * it so share flows can complete.
     */
    CallbackManager shareHelper;
    /**
     * spinIndex comes from "s_i" and picks the wheel's stop angle; totalDailyBonus comes from
     * "total" and is sent with "CDB". Both stay 0 until a "DB" event is bound.
     */
    private int spinIndex = 0, totalDailyBonus = 0;
    private ImageView btnCollectShare;
    /**
     * elapsedRealtime of the last accepted tap, used by onClick's one-second debounce.
     */
    private long lastClickTime = 0;

    /**
     * Also clears the static handler and closes any dialog or progress left open by the collect
     * flow, since both delayed finish paths can run before the server reply hides the progress.
     */
    @Override
    public void finish() {
        super.finish();
        messageHandler = null;
        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    /**
     * Hands every result to the Facebook callback manager so a share dialog's outcome reaches
     * FacebookManager; any exception there is printed and swallowed so the activity keeps running.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only btnSpin routes here, and bindDailyBonusData attaches this listener, so no spin can
     * start before bonus data arrives. A tap less than 1000 ms after the last accepted one is
     * dropped: a tap at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the second is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        //<editor-fold desc="Double taping prevent">
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Updated only for accepted taps, so repeated fast tapping cannot push the window forward.
        lastClickTime = SystemClock.elapsedRealtime();
        //</editor-fold>
        if (v.getId() == R.id.btnSpin) {
            // spinWheel disables btnSpin, so the wheel turns once per screen.
            spinWheel();
            gameHelper.playWheelSpin();
        }
    }

    /**
     * Leaves out super.onBackPressed, so back does nothing and the screen closes only through
     * finish.
     */
    @Override
    public void onBackPressed() {
        // Prevent back on this screen
    }

    /**
     * Order matters here: views must exist before sizing, managers and fonts must be ready before
     * applyLayoutSizes and applyTypefaces, and the handler must exist before the intent data is
     * sent to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        facebookManager = new FacebookManager(this);
        shareHelper = facebookManager.callbackManager;
        // Must come before initViews, since every findViewById looks up views in this layout.
        setContentView(R.layout.activity_daily_bonus);
        context = this;
        initViews();
        initManagers();
        applyLayoutSizes();
        applyTypefaces();
        initMessageHandler();
        Intent myIntent = getIntent(); // gets the previously created intent
        if (myIntent.hasExtra("data")) {
            // The intent payload goes through the handler rather than being parsed directly, so it
            // takes the same event dispatch as socket messages. It runs after onCreate returns,
            // once the listeners are set.
            Message msg = new Message();
            msg.obj = myIntent.getStringExtra("data");
            messageHandler.sendMessage(msg);
        }
        setupClickListeners();
        AnimationUtils au = new AnimationUtils();
        // Starts the looping spin-button animation from R.anim.scaleaniamtion; the button still
        // does nothing until the "DB" data attaches its listener.
        Animation startAnimation = au.loadAnimation(this, R.anim.scaleaniamtion);
        btnSpin.startAnimation(startAnimation);
        btnSpin.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the hardware layer in case the activity is destroyed mid-spin, before the
        // animator's end listener can do it.
        consSpinner.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onResume() {
        // Re-registers this context and the current handler each time the screen returns to the
        // foreground, so socket events keep reaching this screen.
        super.onResume();
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(messageHandler);
    }

    private void initManagers() {
        // init must run before getLongerSide, which the sizing code depends on.
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        gameManager = CommonData.getInstance(context);
        // Stores the shared socket client on the CommonData instance used for sendServerEvent
        // calls.
        gameManager.serverClient = SocketManager.getInstance(context);
        // This runs before initMessageHandler in onCreate, so it registers whatever the static
        // field held then, possibly null or an earlier instance's handler; onResume later
        // registers the new one.
        SocketManager.setDefaultHandler(messageHandler);
        FontHelper.initTypeface(context);
        gameHelper = SoundManager.getInstance(context);
        // Animation played on the collect button when it is tapped.
        collectAnimation = gameManager.loadButtonAnimation(context);
    }

    /**
     * Each message's obj is JSON text with an "en" event name and, for some events, a "data"
     * object. Any parse error or missing key is logged and the message dropped. Returning false
     * lets the Handler's own handleMessage run too.
     */
    private void initMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject message = new JSONObject(msg.obj.toString());
                    String eventName = message.getString("en");
                    // The "data" object is turned back into a string and reparsed by
                    // bindDailyBonusData.
                    if (eventName.equalsIgnoreCase("DB")) { // This is Daily bonus data,bind it.
                        JSONObject data = message.getJSONObject("data");
                        bindDailyBonusData(data.toString());
                        AppLog.log(tag, " in the event handling of Daily Bonus");
                    } else if (eventName.equalsIgnoreCase("CDBR")) { // Response to the Collect Daily Bonus request, hide progress
                        gameManager.hideProgress();
                        AdsHelper.showAds(gameManager.isBusy);
                        setBonusReminder();
                    } else if (eventName.equalsIgnoreCase("UC")) { // User coin sync message
                        gameManager.hideProgress();
                        JSONObject data = message.getJSONObject("data");
                        long coins = data.getLong("coins");
                        gameManager.coins = coins;
                    } else if (eventName.equals("finish")) {
                        int[] location = new int[2];
                        btnCollectShare.getLocationOnScreen(location);
                        ParticleSystem party = viewKonfetti3.build();
                        party.setDirection(0.0, 359.0);
                        party.setSpeed(2.0f, 8.0f);
                        party.setFadeOutEnabled(true);
                        party.setTimeToLive(1500L);
                        party.addShapes(new nl.dionsegijn.konfetti.models.Shape[]{new nl.dionsegijn.konfetti.models.Shape.DrawableShape(new android.graphics.drawable.BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.anim_coin)), false)});
                        party.addSizes(new nl.dionsegijn.konfetti.models.Size[]{new nl.dionsegijn.konfetti.models.Size(ScreenMetrics.scaleToBase(20), 2f)});
                        // For a share button at x = 800 with width 210, the burst starts at x =
                        // 800 + 105 = 905.
                        party.setPosition(location[0] + (btnCollectShare.getWidth()) / 2, location[1] - ScreenMetrics.scaleToBase(30));
                        party.burst(100);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1700);
                    } else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    } else {
                        // Unknown event names are only logged, so new server events are silently
                        // ignored here.
                        AppLog.log(tag, "Unhandled event ------------------------> " + eventName);
                    }
                } catch (Exception e) {
                    AppLog.logException(tag, "listenEvent", e);
                }
                return false;
            }
        });
    }

    /** The next day's bonus is due at midnight: MyReceiver posts its reminder then. */
    private void setBonusReminder() {
        // Adding a day and zeroing the time fields gives the next local midnight: 23:10 on day N
        // becomes 00:00:00.000 on day N+1.
        Calendar nextDay = Calendar.getInstance();
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);
        // A fixed request code (21) and an identical intent resolve to the same PendingIntent.
        // Setting it again replaces the earlier alarm, so repeated collects leave one reminder.
        PendingIntent reminder = PendingIntent.getBroadcast(context, 21, new Intent(context, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the broadcast is delivered when the device is next
        // awake; on recent Android versions, set is also inexact.
        alarmManager.set(AlarmManager.RTC, nextDay.getTimeInMillis(), reminder);
    }

    /**
     * Each view gets a size given in 1280-wide base units, converted by computeScaledSize. All
     * changes edit the existing LayoutParams before the first layout pass, so they take effect
     * when the screen is first drawn.
     */
    private void applyLayoutSizes() {
        // The root background must be a GradientDrawable or this cast throws. Its radius is 0.4 of
        // the base width scaled to the screen.
        GradientDrawable gradient = (GradientDrawable) consMain.getBackground();
        gradient.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));
        ConstraintLayout.LayoutParams lytImgTitle = (ConstraintLayout.LayoutParams) imgTitle.getLayoutParams();
        // With screenWidth 1920, the 340x60 title becomes 510x90.
        computeScaledSize(340, 60);
        lytImgTitle.width = scaledWidth;
        lytImgTitle.height = scaledHeight;
        ConstraintLayout.LayoutParams lytStop1 = (ConstraintLayout.LayoutParams) stop1.getLayoutParams();
        computeScaledSize(30, 60);
        lytStop1.width = scaledWidth;
        lytStop1.height = scaledHeight;
        ConstraintLayout.LayoutParams lytStop2 = (ConstraintLayout.LayoutParams) stop2.getLayoutParams();
        computeScaledSize(30, 60);
        lytStop2.width = scaledWidth;
        lytStop2.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImgCurrentGlow = (ConstraintLayout.LayoutParams) imgCurrentGlow.getLayoutParams();
        computeScaledSize(481, 481);
        lytImgCurrentGlow.width = scaledWidth;
        lytImgCurrentGlow.height = scaledHeight;
        ConstraintLayout.LayoutParams lytConsSpinner = (ConstraintLayout.LayoutParams) consSpinner.getLayoutParams();
        computeScaledSize(481, 481);
        lytConsSpinner.width = scaledWidth;
        lytConsSpinner.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImgColorLine = (ConstraintLayout.LayoutParams) imgColorLine.getLayoutParams();
        computeScaledSize(1058, 600);
        lytImgColorLine.width = scaledWidth;
        lytImgColorLine.height = scaledHeight;
        //Day5 layout computation
        ConstraintLayout.LayoutParams lytImgDay5Chips = (ConstraintLayout.LayoutParams) imgDay5Chips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImgDay5Chips.width = scaledWidth;
        lytImgDay5Chips.height = scaledHeight;
        // Zero bottom margin and bringToFront keep each chip icon drawn over its dark tier panel;
        // applyTypefaces runs later and raises the texts above the chips.
        lytImgDay5Chips.bottomMargin = 0;
        imgDay5Chips.bringToFront();
        ConstraintLayout.LayoutParams lytTxtDay5price = (ConstraintLayout.LayoutParams) txtDay5Price.getLayoutParams();
        ConstraintLayout.LayoutParams lytImgDay5Dark = (ConstraintLayout.LayoutParams) imgDay5Dark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImgDay5Dark.width = scaledWidth;
        lytImgDay5Dark.height = scaledHeight;
        //Day4 layout computation
        ConstraintLayout.LayoutParams lytImgDay4Chips = (ConstraintLayout.LayoutParams) imgDay4Chips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImgDay4Chips.width = scaledWidth;
        lytImgDay4Chips.height = scaledHeight;
        lytImgDay4Chips.bottomMargin = 0;
        imgDay4Chips.bringToFront();
        ConstraintLayout.LayoutParams lytTxtDay4Price = (ConstraintLayout.LayoutParams) txtDay4Price.getLayoutParams();
        ConstraintLayout.LayoutParams lytImgDay4Dark = (ConstraintLayout.LayoutParams) imgDay4Dark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImgDay4Dark.width = scaledWidth;
        lytImgDay4Dark.height = scaledHeight;
        //Day3 layout computation
        ConstraintLayout.LayoutParams lytImgDay3Chips = (ConstraintLayout.LayoutParams) imgDay3Chips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImgDay3Chips.width = scaledWidth;
        lytImgDay3Chips.height = scaledHeight;
        lytImgDay3Chips.bottomMargin = 0;
        imgDay3Chips.bringToFront();
        ConstraintLayout.LayoutParams lytTxtDay3Price = (ConstraintLayout.LayoutParams) txtDay3Price.getLayoutParams();
        ConstraintLayout.LayoutParams lytImgDay3Dark = (ConstraintLayout.LayoutParams) imgDay3Dark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImgDay3Dark.width = scaledWidth;
        lytImgDay3Dark.height = scaledHeight;
        //Day2 layout computation
        ConstraintLayout.LayoutParams lytImgDay2Chips = (ConstraintLayout.LayoutParams) imgDay2Chips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImgDay2Chips.width = scaledWidth;
        lytImgDay2Chips.height = scaledHeight;
        lytImgDay2Chips.bottomMargin = 0;
        imgDay2Chips.bringToFront();
        ConstraintLayout.LayoutParams lytTxtDay2Price = (ConstraintLayout.LayoutParams) txtDay2Price.getLayoutParams();
        ConstraintLayout.LayoutParams lytImgDay2Dark = (ConstraintLayout.LayoutParams) imgDay2Dark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImgDay2Dark.width = scaledWidth;
        lytImgDay2Dark.height = scaledHeight;
        //Day1 layout computation
        ConstraintLayout.LayoutParams lytImgDay1Chips = (ConstraintLayout.LayoutParams) imgDay1Chips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImgDay1Chips.width = scaledWidth;
        lytImgDay1Chips.height = scaledHeight;
        lytImgDay1Chips.bottomMargin = 0;
        imgDay1Chips.bringToFront();
        ConstraintLayout.LayoutParams lytTxtDay1price = (ConstraintLayout.LayoutParams) txtDay1Price.getLayoutParams();
        ConstraintLayout.LayoutParams lytImgDay1Dark = (ConstraintLayout.LayoutParams) imgDay1Dark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImgDay1Dark.width = scaledWidth;
        lytImgDay1Dark.height = scaledHeight;
        //100Friends layout computation
        ConstraintLayout.LayoutParams lytImg100FriendChips = (ConstraintLayout.LayoutParams) img100FriendChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg100FriendChips.width = scaledWidth;
        lytImg100FriendChips.height = scaledHeight;
        lytImg100FriendChips.bottomMargin = 0;
        img100FriendChips.bringToFront();
        ConstraintLayout.LayoutParams lytImg100FriendsDark = (ConstraintLayout.LayoutParams) img100FriendsDark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImg100FriendsDark.width = scaledWidth;
        lytImg100FriendsDark.height = scaledHeight;
        //50Friends layout computation
        ConstraintLayout.LayoutParams lytImg50FriendChips = (ConstraintLayout.LayoutParams) img50FriendChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg50FriendChips.width = scaledWidth;
        lytImg50FriendChips.height = scaledHeight;
        lytImg50FriendChips.bottomMargin = 0;
        img50FriendChips.bringToFront();
        ConstraintLayout.LayoutParams lytImg50FriendsDark = (ConstraintLayout.LayoutParams) img50FriendsDark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImg50FriendsDark.width = scaledWidth;
        lytImg50FriendsDark.height = scaledHeight;
        //25Friends layout computation
        ConstraintLayout.LayoutParams lytImg25FriendChips = (ConstraintLayout.LayoutParams) img25FriendChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg25FriendChips.width = scaledWidth;
        lytImg25FriendChips.height = scaledHeight;
        lytImg25FriendChips.bottomMargin = 0;
        img25FriendChips.bringToFront();
        ConstraintLayout.LayoutParams lytImg25FriendsDark = (ConstraintLayout.LayoutParams) img25FriendsDark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImg25FriendsDark.width = scaledWidth;
        lytImg25FriendsDark.height = scaledHeight;
        //10Friends layout computation
        ConstraintLayout.LayoutParams lytImg10FriendChips = (ConstraintLayout.LayoutParams) img10FriendChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg10FriendChips.width = scaledWidth;
        lytImg10FriendChips.height = scaledHeight;
        lytImg10FriendChips.bottomMargin = 0;
        img10FriendChips.bringToFront();
        ConstraintLayout.LayoutParams lytImg10FriendsDark = (ConstraintLayout.LayoutParams) img10FriendsDark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImg10FriendsDark.width = scaledWidth;
        lytImg10FriendsDark.height = scaledHeight;
        //1Friend layout computation
        ConstraintLayout.LayoutParams lytImg1FriendChips = (ConstraintLayout.LayoutParams) img1FriendChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg1FriendChips.width = scaledWidth;
        lytImg1FriendChips.height = scaledHeight;
        lytImg1FriendChips.bottomMargin = 0;
        img1FriendChips.bringToFront();
        ConstraintLayout.LayoutParams lytImg1FriendsDark = (ConstraintLayout.LayoutParams) img1FriendsDark.getLayoutParams();
        computeScaledSize(200, 90);
        lytImg1FriendsDark.width = scaledWidth;
        lytImg1FriendsDark.height = scaledHeight;
        //spinner border layout computation
        ConstraintLayout.LayoutParams lytImgSpinnerBorder = (ConstraintLayout.LayoutParams) imgSpinnerBorder.getLayoutParams();
        computeScaledSize(551, 551);
        lytImgSpinnerBorder.width = scaledWidth;
        lytImgSpinnerBorder.height = scaledHeight;
        //Day bonous section layout computation
        ConstraintLayout.LayoutParams lytImgDayBonus = (ConstraintLayout.LayoutParams) imgDayBonus.getLayoutParams();
        computeScaledSize(185, 92);
        lytImgDayBonus.width = scaledWidth;
        lytImgDayBonus.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImgWheelBonus = (ConstraintLayout.LayoutParams) imgWheelBonus.getLayoutParams();
        computeScaledSize(185, 92);
        lytImgWheelBonus.width = scaledWidth;
        lytImgWheelBonus.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImgFriendsBonus = (ConstraintLayout.LayoutParams) imgFriendBonus.getLayoutParams();
        // No computeScaledSize call here: the friend bonus image reuses the 185x92 values left by
        // the wheel bonus call just above.
        lytImgFriendsBonus.width = scaledWidth;
        lytImgFriendsBonus.height = scaledHeight;
        LinearLayout.LayoutParams lytImgPlus1 = (LinearLayout.LayoutParams) imgPlus1.getLayoutParams();
        computeScaledSize(28, 31);
        lytImgPlus1.width = scaledWidth;
        lytImgPlus1.height = scaledHeight;
        // Negative margins pull the plus and equal signs into their LinearLayout neighbours so the
        // sum row sits tight.
        lytImgPlus1.leftMargin = ScreenMetrics.scaleToBase(-10);
        lytImgPlus1.rightMargin  = ScreenMetrics.scaleToBase(-10);
        LinearLayout.LayoutParams lytImgPlus2 = (LinearLayout.LayoutParams) imgPlus2.getLayoutParams();
        computeScaledSize(28, 31);
        lytImgPlus2.width = scaledWidth;
        lytImgPlus2.height = scaledHeight;
        lytImgPlus2.leftMargin = ScreenMetrics.scaleToBase(-10);
        lytImgPlus2.rightMargin  = ScreenMetrics.scaleToBase(-10);
        LinearLayout.LayoutParams lytImgEqual = (LinearLayout.LayoutParams) imgEqualSign.getLayoutParams();
        computeScaledSize(28, 31);
        lytImgEqual.width = scaledWidth;
        lytImgEqual.height = scaledHeight;
        lytImgEqual.leftMargin = ScreenMetrics.scaleToBase(-10);
        lytImgEqual.rightMargin  = ScreenMetrics.scaleToBase(-10);
        ConstraintLayout.LayoutParams lytImgTotalBonus = (ConstraintLayout.LayoutParams) imgTotalBonus.getLayoutParams();
        computeScaledSize(185, 92);
        lytImgTotalBonus.width = scaledWidth;
        lytImgTotalBonus.height = scaledHeight;
        ConstraintLayout.LayoutParams lytBtnCollect = (ConstraintLayout.LayoutParams) btnCollect.getLayoutParams();
        computeScaledSize(210, 85);
        lytBtnCollect.width = scaledWidth;
        lytBtnCollect.height = scaledHeight;
        lytBtnCollect.leftMargin = ScreenMetrics.scaleToBase(10);
        lytBtnCollect.rightMargin = ScreenMetrics.scaleToBase(10);
        ConstraintLayout.LayoutParams lytBtnCollectShare = (ConstraintLayout.LayoutParams) btnCollectShare.getLayoutParams();
        computeScaledSize(210, 85);
        lytBtnCollectShare.width = scaledWidth;
        lytBtnCollectShare.height = scaledHeight;
        lytBtnCollectShare.leftMargin = ScreenMetrics.scaleToBase(10);
        lytBtnCollectShare.rightMargin = ScreenMetrics.scaleToBase(10);
        ConstraintLayout.LayoutParams lytImgPointer = (ConstraintLayout.LayoutParams) imgPointer.getLayoutParams();
        computeScaledSize(56, 97);
        lytImgPointer.width = scaledWidth;
        lytImgPointer.height = scaledHeight;
        // The pointer gets 20 base units of margin on each side.
        lytImgPointer.leftMargin = ScreenMetrics.scaleToBase(20);;
        lytImgPointer.rightMargin = ScreenMetrics.scaleToBase(20);;
        ConstraintLayout.LayoutParams lytBtnSpin = (ConstraintLayout.LayoutParams) btnSpin.getLayoutParams();
        computeScaledSize(136, 136);
        lytBtnSpin.width = scaledWidth;
        lytBtnSpin.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImg1CollectChips = (ConstraintLayout.LayoutParams) img1CollectChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg1CollectChips.width = scaledWidth;
        lytImg1CollectChips.height = scaledHeight;
        ConstraintLayout.LayoutParams lytImg1CollectShareChips = (ConstraintLayout.LayoutParams) img1CollectShareChips.getLayoutParams();
        computeScaledSize(40, 40);
        lytImg1CollectShareChips.width = scaledWidth;
        lytImg1CollectShareChips.height = scaledHeight;
        // Every tier, wheel, sum and collect text gets the same brown colour and 2.0F value
        // through CommonData.setStyledText.
        gameManager.setStyledText(txtDay5Label, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay5Price, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay4Label, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay4Price, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay3Label, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay3Price, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay2Label, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay2Price, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay1Label, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDay1Price, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt100FriendLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt100FriendPrice, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt50FriendLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt50FriendPrice, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt25FriendLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt25FriendPrice, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt10FriendLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt10FriendPrice, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt1FriendLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txt1FriendPrice, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount1, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount2, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount3, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount4, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount5, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount6, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount7, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount8, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount9, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount10, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount11, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount12, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount13, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount14, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount15, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount16, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount17, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtSpinnerAmount18, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDayBonusLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtDayBonus, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtWheelBonusLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtWheelBonus, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtFriendsBonusLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtFriendsBonus, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtTotalBonus, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtTotalBonusLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtCollectBonus, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtTotalCollectLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtTotalCollectShareLabel, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(txtTotalCollectShare, getResources().getColor(R.color.brown), 2.0F);
    }

    /**
     * Sets the shared bold typeface on every text and scales it to a size by role: tier labels 11,
     * tier prices 16, wheel amounts 12, sum labels 10, sums 14 and collect labels 12.
     * FontHelper.initTypeface in initManagers must run first.
     */
    private void applyTypefaces() {
        //Day5
        txtDay5Label.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay5Label, 11);
        // Raised after the chip icons were raised in applyLayoutSizes, so the tier texts end up
        // drawn on top.
        txtDay5Label.bringToFront();
        txtDay5Price.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay5Price, 16);
        txtDay5Price.bringToFront();
        //Day4
        txtDay4Label.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay4Label, 11);
        txtDay4Label.bringToFront();
        txtDay4Price.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay4Price, 16);
        txtDay4Price.bringToFront();
        //Day3
        txtDay3Label.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay3Label, 11);
        txtDay3Label.bringToFront();
        txtDay3Price.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay3Price, 16);
        txtDay3Price.bringToFront();
        //Day2
        txtDay2Label.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay2Label, 11);
        txtDay2Label.bringToFront();
        txtDay2Price.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay2Price, 16);
        txtDay2Price.bringToFront();
        //Day1
        txtDay1Label.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay1Label, 11);
        txtDay1Label.bringToFront();
        txtDay1Price.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDay1Price, 16);
        txtDay1Price.bringToFront();
        //100Friends
        txt100FriendLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt100FriendLabel, 11);
        txt100FriendLabel.bringToFront();
        txt100FriendPrice.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt100FriendPrice, 16);
        txt100FriendPrice.bringToFront();
        //50Friends
        txt50FriendLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt50FriendLabel, 11);
        txt50FriendLabel.bringToFront();
        txt50FriendPrice.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt50FriendPrice, 16);
        txt50FriendPrice.bringToFront();
        //25Friends
        txt25FriendLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt25FriendLabel, 11);
        txt25FriendLabel.bringToFront();
        txt25FriendPrice.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt25FriendPrice, 16);
        txt25FriendPrice.bringToFront();
        //10Friends
        txt10FriendLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt10FriendLabel, 11);
        txt10FriendLabel.bringToFront();
        txt10FriendPrice.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt10FriendPrice, 16);
        txt10FriendPrice.bringToFront();
        //1Friend
        txt1FriendLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt1FriendLabel, 11);
        txt1FriendLabel.bringToFront();
        txt1FriendPrice.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txt1FriendPrice, 16);
        txt1FriendPrice.bringToFront();
        //Spinner price
        txtSpinnerAmount1.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount1, 12);
        txtSpinnerAmount2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount2, 12);
        txtSpinnerAmount3.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount3, 12);
        txtSpinnerAmount4.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount4, 12);
        txtSpinnerAmount5.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount5, 12);
        txtSpinnerAmount6.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount6, 12);
        txtSpinnerAmount7.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount7, 12);
        txtSpinnerAmount8.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount8, 12);
        txtSpinnerAmount9.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount9, 12);
        txtSpinnerAmount10.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount10, 12);
        txtSpinnerAmount11.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount11, 12);
        txtSpinnerAmount12.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount12, 12);
        txtSpinnerAmount13.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount13, 12);
        txtSpinnerAmount14.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount14, 12);
        txtSpinnerAmount15.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount15, 12);
        txtSpinnerAmount16.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount16, 12);
        txtSpinnerAmount17.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount17, 12);
        txtSpinnerAmount18.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtSpinnerAmount18, 12);
        //Bonus labels and amount
        txtDayBonusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDayBonusLabel, 10);
        txtDayBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtDayBonus, 14);
        txtWheelBonusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtWheelBonusLabel, 10);
        txtWheelBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtWheelBonus, 14);
        txtFriendsBonusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtFriendsBonusLabel, 10);
        txtFriendsBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtFriendsBonus, 14);
        txtTotalBonusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtTotalBonusLabel, 10);
        txtTotalBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtTotalBonus, 14);
        txtTotalCollectLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtTotalCollectLabel, 12);
        txtCollectBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtCollectBonus, 14);
        txtTotalCollectShareLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtTotalCollectShareLabel, 12);
        txtTotalCollectShare.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(txtTotalCollectShare, 14);
    }

    /**
     * Both collect buttons stay hidden until the spin ends, so these listeners only fire after
     * bonus data has been bound.
     */
    private void setupClickListeners(){
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameHelper.playButtonClick();
                gameHelper.playMagicBox();
                try {
                    // The listener is dropped before the request is sent, so a second tap cannot
                    // send "CDB" twice.
                    btnCollect.setOnClickListener(null);
                    btnCollect.startAnimation(collectAnimation);
                    // Send event to server to claim rewards and show progress
                    JSONObject data =  new JSONObject();
                    // Claims the total from the "DB" event. The progress opened next is hidden by
                    // the "CDBR" or "UC" handling, or by finish.
                    data.put("coins", totalDailyBonus);
                    gameManager.sendServerEvent("CDB", data);
                    gameManager.showProgress(context, gameManager.loadingText);
                } catch (Exception e) {
                    AppLog.logException(tag, "Click(btnDailyCollect)", e);
                }
                // This runs even if sending failed above, so the burst and the delayed finish
                // always follow a tap.
                int[] location = new int[2];
                btnCollect.getLocationOnScreen(location);
                ParticleSystem party = viewKonfetti3.build();
                party.setDirection(0.0, 359.0);
                party.setSpeed(3.0f, 6.0f);
                party.setFadeOutEnabled(true);
                party.setTimeToLive(1000L);
                party.addShapes(new nl.dionsegijn.konfetti.models.Shape[]{new nl.dionsegijn.konfetti.models.Shape.DrawableShape(new android.graphics.drawable.BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.anim_coin)), false)});
                party.addSizes(new nl.dionsegijn.konfetti.models.Size[]{new nl.dionsegijn.konfetti.models.Size(ScreenMetrics.scaleToBase(20), 2f)});
                party.setPosition(location[0] + (btnCollect.getWidth()) / 2, location[1] - ScreenMetrics.scaleToBase(30));
                party.burst(100);
                // The screen closes 1700 ms after the tap, whether or not the server has replied;
                // the coin particles live 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1700);
            }
        });

        btnCollectShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameHelper.playButtonClick();
                // Share pays the total plus a tenth, using integer division: 1250 gives 1250 + 125
                // = 1375 and 1255 gives 1380, matching txtTotalCollectShare.
                long coins = totalDailyBonus;
                coins += coins / 10;
                // FacebookManager gets the static handler, so it can post events such as "finish"
                // back to this screen.
                facebookManager.shareAndCollectBonus(messageHandler, coins);
            }
        });
    }

    /**
     * Turns the wheel three full turns plus (18 - spinIndex) slots of 20 degrees, since 18 slots
     * of 20 degrees make a full circle. spinIndex 5 gives 1080 + 260 = 1340 degrees, coming to
     * rest at 260. spinIndex 0 gives 1440, which rests at the same place as 18.
     */
    private void spinWheel() {
        int rotations = 360 * 3;
        int degrees = rotations + ((18 - spinIndex) * 20);
        // A hardware layer lets the spinner's many child views rotate as one cached texture; the
        // end listener and onDestroy release it.
        consSpinner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With a single value, the animator runs from the spinner's current rotation to this
        // absolute angle.
        ObjectAnimator spin = ObjectAnimator.ofFloat(consSpinner, View.ROTATION, degrees);
        spin.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                consSpinner.setLayerType(View.LAYER_TYPE_NONE, null); // release the hardware layer after spinning
                // At rest the glow is shown, the sum row and collect buttons appear, and the
                // border animation starts; the border's drawable must be an AnimationDrawable or
                // the cast throws.
                imgCurrentGlow.setBackgroundResource( R.drawable.black);
                imgCurrentGlow.setVisibility(View.VISIBLE);
                setRewardsVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) imgSpinnerBorder.getDrawable();
                frameAnimation.start();
            }
        });
        spin.setDuration(7500);
        // 7500 ms with deceleration, so the wheel slows into its final slot.
        spin.setInterpolator(new DecelerateInterpolator());
        spin.start();
        // Disabled right after start so the wheel is spun only once per screen.
        btnSpin.setEnabled(false);
    }

    /**
     * Expects {"bonusdata": {...}} with arrays d_a (at least 5 numbers), s_a (at least 18 numbers)
     * and f_a (at least 5 objects with "cnt" and "bonus"), plus integer fields. A missing key or
     * short array throws JSONException, which is printed, leaving any views set before the failure
     * filled.
     */
    private void bindDailyBonusData(String data) {
        AppLog.log(tag, "Daily Bonus Data = " + data);
        // The spin listener is attached before parsing, so the wheel can spin even if parsing
        // fails later, using the last spinIndex.
        btnSpin.setOnClickListener(this);
        try {
            JSONObject jsonObjectMain = new JSONObject(data);
            JSONObject jsonObject = jsonObjectMain.getJSONObject("bonusdata");
            // Split data into different arrays
            JSONArray dayArray = jsonObject.getJSONArray("d_a");
            JSONArray spinArray = jsonObject.getJSONArray("s_a");
            JSONArray friendArray = jsonObject.getJSONArray("f_a");
            int friendCount = jsonObject.getInt("f_c");
            int friendBonus = jsonObject.getInt("f_b");
            int dayBonus = jsonObject.getInt("d_b");
            int dayCount = jsonObject.getInt("d_c");
            int spinBonus = jsonObject.getInt("s_b");
            // The wheel slot the spin lands on, consumed by spinWheel.
            spinIndex = jsonObject.getInt("s_i");
            totalDailyBonus = jsonObject.getInt("total");

            // Make the spin button available
            btnSpin.setEnabled(true);

            // Set button text data.
            txtDayBonus.setText(String.valueOf(dayBonus));
            txtWheelBonus.setText(String.valueOf(spinBonus));
            txtFriendsBonus.setText(String.valueOf(friendBonus));
            txtTotalBonus.setText(String.valueOf(totalDailyBonus));
            txtCollectBonus.setText(String.valueOf(totalDailyBonus));
            // Same total-plus-a-tenth rule the share button pays, so the label matches the shared
            // amount.
            txtTotalCollectShare.setText(String.valueOf(totalDailyBonus + totalDailyBonus / 10));

            AppLog.log(tag, " dayArray = " + dayArray);
            AppLog.log(tag, " wheelArray = " + spinArray);
            // Throws if s_a is empty, before any tier text is set.
            AppLog.log(tag, " wheelArray = " + spinArray.getLong(0));
            AppLog.log(tag, " wheelArray = " + spinArray.getLong(0));

            // Set labels as per data.
            txtDay1Price.setText(NumberFormatter.format2(dayArray.getLong(0)));
            txtDay1Label.bringToFront();
            txtDay2Price.setText(NumberFormatter.format2(dayArray.getLong(1)));
            txtDay2Price.bringToFront();
            txtDay3Price.setText(NumberFormatter.format2(dayArray.getLong(2)));
            txtDay3Price.bringToFront();
            txtDay4Price.setText(NumberFormatter.format2(dayArray.getLong(3)));
            txtDay4Price.bringToFront();
            txtDay5Price.setText(NumberFormatter.format2(dayArray.getLong(4)));
            txtDay5Price.bringToFront();

            // Set labels for spinner as per data.
            txtSpinnerAmount1.setText(NumberFormatter.format2(spinArray.getLong(0)));
            txtSpinnerAmount2.setText(NumberFormatter.format2(spinArray.getLong(1)));
            txtSpinnerAmount3.setText(NumberFormatter.format2(spinArray.getLong(2)));
            txtSpinnerAmount4.setText(NumberFormatter.format2(spinArray.getLong(3)));
            txtSpinnerAmount5.setText(NumberFormatter.format2(spinArray.getLong(4)));
            txtSpinnerAmount6.setText(NumberFormatter.format2(spinArray.getLong(5)));
            txtSpinnerAmount7.setText(NumberFormatter.format2(spinArray.getLong(6)));
            txtSpinnerAmount8.setText(NumberFormatter.format2(spinArray.getLong(7)));
            txtSpinnerAmount9.setText(NumberFormatter.format2(spinArray.getLong(8)));
            txtSpinnerAmount10.setText(NumberFormatter.format2(spinArray.getLong(9)));
            txtSpinnerAmount11.setText(NumberFormatter.format2(spinArray.getLong(10)));
            txtSpinnerAmount12.setText(NumberFormatter.format2(spinArray.getLong(11)));
            txtSpinnerAmount13.setText(NumberFormatter.format2(spinArray.getLong(12)));
            txtSpinnerAmount14.setText(NumberFormatter.format2(spinArray.getLong(13)));
            txtSpinnerAmount15.setText(NumberFormatter.format2(spinArray.getLong(14)));
            txtSpinnerAmount16.setText(NumberFormatter.format2(spinArray.getLong(15)));
            txtSpinnerAmount17.setText(NumberFormatter.format2(spinArray.getLong(16)));
            txtSpinnerAmount18.setText(NumberFormatter.format2(spinArray.getLong(17)));

            // Set labels for friends count and reward
            txt1FriendLabel.setText(friendArray.getJSONObject(0).getInt("cnt") + " Friends");
            txt1FriendPrice.setText(NumberFormatter.format2(friendArray.getJSONObject(0).getLong("bonus")));
            txt10FriendLabel.setText(friendArray.getJSONObject(1).getInt("cnt") + " Friends");
            txt10FriendPrice.setText(NumberFormatter.format2(friendArray.getJSONObject(1).getLong("bonus")));
            txt25FriendLabel.setText(friendArray.getJSONObject(2).getInt("cnt") + " Friends");
            txt25FriendPrice.setText(NumberFormatter.format2(friendArray.getJSONObject(2).getLong("bonus")));
            txt50FriendLabel.setText(friendArray.getJSONObject(3).getInt("cnt") + " Friends");
            txt50FriendPrice.setText(NumberFormatter.format2(friendArray.getJSONObject(3).getLong("bonus")));
            txt100FriendLabel.setText(friendArray.getJSONObject(4).getInt("cnt") + " Friends");
            txt100FriendPrice.setText(NumberFormatter.format2(friendArray.getJSONObject(4).getLong("bonus")));

            // Disable the image for the current day count and friend tier.
            if (dayCount == 1) {
                imgDay1Dark.setEnabled(false);
            } else if (dayCount == 2) {
                imgDay2Dark.setEnabled(false);
            } else if (dayCount == 3) {
                imgDay3Dark.setEnabled(false);
            } else if (dayCount == 4) {
                imgDay4Dark.setEnabled(false);
            } else if (dayCount == 5) {
                imgDay5Dark.setEnabled(false);
            }
            // Friend tiers by count: 1 to 9 marks the 1 tier, 10 to 24 the 10 tier, 25 to 49 the
            // 25 tier, 50 to 99 the 50 tier, and 100 or more the 100 tier. A count of 37 marks the
            // 25 tier; zero or less marks none.
            if (friendCount > 0) {
                if (friendCount < 10) {
                    img1FriendsDark.setEnabled(false);
                } else if (friendCount < 25) {
                    img10FriendsDark.setEnabled(false);
                } else if (friendCount < 50) {
                    img25FriendsDark.setEnabled(false);
                } else if (friendCount < 100) {
                    img50FriendsDark.setEnabled(false);
                } else {
                    img100FriendsDark.setEnabled(false);
                }
            }
            // Hide stuff not needed on spinner.
            imgCurrentGlow.setVisibility(View.INVISIBLE);
            setRewardsVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the whole sum row and both collect buttons together; INVISIBLE keeps their
     * layout space, so nothing shifts when they reappear.
     */
    private void setRewardsVisibility(int visibility) {
        imgDayBonus.setVisibility(visibility);
        txtDayBonusLabel.setVisibility(visibility);
        txtDayBonus.setVisibility(visibility);
        imgPlus1.setVisibility(visibility);
        imgWheelBonus.setVisibility(visibility);
        txtWheelBonusLabel.setVisibility(visibility);
        txtWheelBonus.setVisibility(visibility);
        imgPlus2.setVisibility(visibility);
        imgFriendBonus.setVisibility(visibility);
        txtFriendsBonusLabel.setVisibility(visibility);
        txtFriendsBonus.setVisibility(visibility);
        imgEqualSign.setVisibility(visibility);
        imgTotalBonus.setVisibility(visibility);
        txtTotalBonusLabel.setVisibility(visibility);
        txtTotalBonus.setVisibility(visibility);
        btnCollect.setVisibility(visibility);
        btnCollectShare.setVisibility(visibility);
        txtCollectBonus.setVisibility(visibility);
        img1CollectChips.setVisibility(visibility);
        txtTotalCollectLabel.setVisibility(visibility);
        txtTotalCollectShareLabel.setVisibility(visibility);
        img1CollectShareChips.setVisibility(visibility);
        txtTotalCollectShare.setVisibility(visibility);
    }

    /**
     * Width scales from the 1280 base to screenWidth, and height follows from width to keep the
     * w:h ratio, with integer truncation. With screenWidth 1920, (30, 60) gives 45 and 90. w must
     * be nonzero.
     */
    private void computeScaledSize(int w, int h) {
        scaledWidth = (int) (screenWidth * w) / 1280;
        scaledHeight = (scaledWidth * h) / w;
    }

    /**
     * Must run after setContentView. The day bonus label is looked up by the id txtDayBonusLable
     * as spelled in the layout.
     */
    private void initViews() {
        consMain = findViewById(R.id.consMain);
        imgPointer = findViewById(R.id.imgPointer);
        btnCollect = findViewById(R.id.btnCollect);
        imgTotalBonus = findViewById(R.id.imgTotalBonus);
        imgEqualSign = findViewById(R.id.imgEqualSign);
        imgPlus2 = findViewById(R.id.imgPlus2);
        imgFriendBonus = findViewById(R.id.imgFriendBonus);
        imgPlus1 = findViewById(R.id.imgPlus1);
        imgWheelBonus = findViewById(R.id.imgWheelBonus);
        imgDayBonus = findViewById(R.id.imgDayBonus);
        consSpinner = findViewById(R.id.consSpinner);
        imgCurrentGlow = findViewById(R.id.imgCurrentGlow);
        txtSpinnerAmount18 = findViewById(R.id.txtSpinnerAmount18);
        txtSpinnerAmount17 = findViewById(R.id.txtSpinnerAmount17);
        txtSpinnerAmount16 = findViewById(R.id.txtSpinnerAmount16);
        txtSpinnerAmount15 = findViewById(R.id.txtSpinnerAmount15);
        txtSpinnerAmount14 = findViewById(R.id.txtSpinnerAmount14);
        txtSpinnerAmount13 = findViewById(R.id.txtSpinnerAmount13);
        txtSpinnerAmount12 = findViewById(R.id.txtSpinnerAmount12);
        txtSpinnerAmount11 = findViewById(R.id.txtSpinnerAmount11);
        txtSpinnerAmount10 = findViewById(R.id.txtSpinnerAmount10);
        txtSpinnerAmount9 = findViewById(R.id.txtSpinnerAmount9);
        txtSpinnerAmount8 = findViewById(R.id.txtSpinnerAmount8);
        txtSpinnerAmount7 = findViewById(R.id.txtSpinnerAmount7);
        txtSpinnerAmount6 = findViewById(R.id.txtSpinnerAmount6);
        txtSpinnerAmount5 = findViewById(R.id.txtSpinnerAmount5);
        txtSpinnerAmount4 = findViewById(R.id.txtSpinnerAmount4);
        txtSpinnerAmount3 = findViewById(R.id.txtSpinnerAmount3);
        txtSpinnerAmount2 = findViewById(R.id.txtSpinnerAmount2);
        txtSpinnerAmount1 = findViewById(R.id.txtSpinnerAmount1);
        imgSpinnerBorder = findViewById(R.id.imgSpinnerBorder);
        img1FriendsDark = findViewById(R.id.img1FriendsDark);
        txt1FriendPrice = findViewById(R.id.txt1FriendPrice);
        img1FriendChips = findViewById(R.id.img1FriendChips);
        txt1FriendLabel = findViewById(R.id.txt1FriendLabel);
        img10FriendsDark = findViewById(R.id.img10FriendsDark);
        txt10FriendPrice = findViewById(R.id.txt10FriendPrice);
        img10FriendChips = findViewById(R.id.img10FriendChips);
        txt10FriendLabel = findViewById(R.id.txt10FriendLabel);
        img25FriendsDark = findViewById(R.id.img25FriendsDark);
        txt25FriendPrice = findViewById(R.id.txt25FriendPrice);
        img25FriendChips = findViewById(R.id.img25FriendChips);
        txt25FriendLabel = findViewById(R.id.txt25FriendLabel);
        img50FriendsDark = findViewById(R.id.img50FriendsDark);
        txt50FriendPrice = findViewById(R.id.txt50FriendPrice);
        img50FriendChips = findViewById(R.id.img50FriendChips);
        txt50FriendLabel = findViewById(R.id.txt50FriendLabel);
        img100FriendsDark = findViewById(R.id.img100FriendsDark);
        txt100FriendPrice = findViewById(R.id.txt100FriendPrice);
        img100FriendChips = findViewById(R.id.img100FriendChips);
        txt100FriendLabel = findViewById(R.id.txt100FriendLabel);
        imgDay1Dark = findViewById(R.id.imgDay1Dark);
        txtDay1Price = findViewById(R.id.txtDay1Price);
        imgDay1Chips = findViewById(R.id.imgDay1Chips);
        txtDay1Label = findViewById(R.id.txtDay1Label);
        imgDay2Dark = findViewById(R.id.imgDay2Dark);
        txtDay2Price = findViewById(R.id.txtDay2Price);
        imgDay2Chips = findViewById(R.id.imgDay2Chips);
        txtDay2Label = findViewById(R.id.txtDay2Label);
        imgDay3Dark = findViewById(R.id.imgDay3Dark);
        txtDay3Price = findViewById(R.id.txtDay3Price);
        imgDay3Chips = findViewById(R.id.imgDay3Chips);
        txtDay3Label = findViewById(R.id.txtDay3Label);
        imgDay4Dark = findViewById(R.id.imgDay4Dark);
        txtDay4Price = findViewById(R.id.txtDay4Price);
        imgDay4Chips = findViewById(R.id.imgDay4Chips);
        txtDay4Label = findViewById(R.id.txtDay4Label);
        imgDay5Dark = findViewById(R.id.imgDay5Dark);
        txtDay5Price = findViewById(R.id.txtDay5Price);
        imgDay5Chips = findViewById(R.id.imgDay5Chips);
        txtDay5Label = findViewById(R.id.txtDay5Label);
        imgColorLine = findViewById(R.id.imgColorLine);
        imgTitle = findViewById(R.id.imgTitle);
        btnSpin = findViewById(R.id.btnSpin);
        txtDayBonusLabel = findViewById(R.id.txtDayBonusLable);
        txtDayBonus = findViewById(R.id.txtDayBonus);
        txtWheelBonusLabel = findViewById(R.id.txtWheelBonusLabel);
        txtWheelBonus = findViewById(R.id.txtWheelBonus);
        txtFriendsBonusLabel = findViewById(R.id.txtFriendsBonusLabel);
        txtFriendsBonus = findViewById(R.id.txtFriendsBonus);
        txtTotalBonus = findViewById(R.id.txtTotalBonus);
        txtTotalBonusLabel = findViewById(R.id.txtTotalBonusLabel);
        btnCollectShare = findViewById(R.id.btnCollectShare);
        stop2 = findViewById(R.id.stop2);
        stop1 = findViewById(R.id.stop1);
        img1CollectChips = findViewById(R.id.img1CollectChips);
        txtCollectBonus = findViewById(R.id.txtCollectBonus);
        txtTotalCollectLabel = findViewById(R.id.txtTotalCollectLabel);
        img1CollectShareChips = findViewById(R.id.img1CollectShareChips);
        txtTotalCollectShareLabel = findViewById(R.id.txtTotalCollectShareLabel);
        txtTotalCollectShare = findViewById(R.id.txtTotalCollectShare);
        // One konfetti view serves both the collect and the share bursts.
        viewKonfetti3 = findViewById(R.id.viewKonfetti3);
    }
}
