/*
 * Shows a birthday bonus screen and claims the bonus over the game socket. onCreate lays the views
 * out from a 1280-wide design, loads the profile picture and wires the buttons; the Claim button
 * sends a "BDGC" event through dialogHelper. Server messages reach the static messageHandler,
 * which is registered as SocketManager's default handler in initHelpers and again in onResume.
 * "BDG" fills in the coin text, "BDGC" shows a success dialog whose OK closes the screen, and
 * "finish" closes it directly.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class BirthDayPopUp extends BaseGameActivity {

    private ImageView ivMainbgBirthday, ivBirthDayText1, ivBirthdayProfileBack, tvBirthDayText2, ivBirthdayBottomBanner, ivBirthDayClaim;
    private MagicTextView tvBirthdayBonus;
    ImageView ivBirthdayProfile, ivBirthDayClose;
    Context context;
    SoundManager helper;
    String logTag = "Challange Activity";

    /**
     * Static, so it is shared across instances; finish sets it to null.
     */
    public static Handler messageHandler;
    private CommonData dialogHelper;
    ImageLoaderHelper imageLoader;
    Animation bootClickAnimation;

    /**
     * scaleDimensions writes scaledWidth and scaledHeight, and each call overwrites them, so
     * adjustLayout reads them right after each call.
     */
    int screenWidth, scaledWidth, scaledHeight;


    /**
     * Each message's obj is parsed as JSON and dispatched on its "en" field, ignoring case. A
     * malformed payload or a missing "en", "data", "msg" or "coins" key throws, and the catch only
     * logs it, so the screen stays as it is.
     */
    private void createMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject response = new JSONObject(msg.obj.toString());
                    String EN = response.getString("en");

                    if (EN.equalsIgnoreCase("BDGC")) {
                        final String msg_ = response.getJSONObject("data").getString("msg");
                        AppLog.log(logTag, "into the birthdayGift");
                        // Pressing OK closes the dialog, plays the select sound and ends the
                        // activity; finish then closes the dialog and hides progress a second
                        // time.
                        dialogHelper.showDialog(context, "Successful", msg_, 1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogHelper.closeDialog();
                                        helper.playBootSelect();
                                        finish();
                                    }
                                })
                                .setOkText("Ok");
                    } else if (EN.equalsIgnoreCase("BDG")) {
                        String coins = response.getJSONObject("data").getString("coins");

                        // The coins value is inserted exactly as the server sent it, with no
                        // number formatting.
                        tvBirthdayBonus
                                .setText("You get " + coins + " chips for your birthday..!");

                    } else if (EN.equalsIgnoreCase("finish")) {
                        finish();
                    }

                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }

                // Returning false lets the Handler's own handleMessage run as well; for a plain
                // Handler that method does nothing.
                return false;
            }
        });
    }

    private void initHelpers() {
        ScreenMetrics.init(context);
        // Uses the longer screen side, so scaling follows the landscape width whatever the current
        // orientation.
        screenWidth = ScreenMetrics.getLongerSide();


        dialogHelper = CommonData.getInstance(context);
        dialogHelper.serverClient = SocketManager.getInstance(context);
        // Must run after createMessageHandler, or a null handler would be registered here.
        SocketManager.setDefaultHandler(messageHandler);

        FontHelper.initTypeface(context);
        imageLoader = ImageLoaderHelper.getInstance(context);
        helper = SoundManager.getInstance(context);

        bootClickAnimation = dialogHelper.loadButtonAnimation(context);
    }

    private void bindViews() {
        ivBirthDayClaim = findViewById(R.id.ivBirthDayClaim);
        tvBirthdayBonus = findViewById(R.id.tvBirthdayBonus);
        ivBirthdayBottomBanner = findViewById(R.id.ivBirthdayBottomBanner);
        tvBirthDayText2 = findViewById(R.id.tvBirthDayText2);
        ivBirthdayProfileBack = findViewById(R.id.ivBirthdayProfileBack);
        ivBirthDayText1 = findViewById(R.id.ivBirthDayText1);
        ivMainbgBirthday = findViewById(R.id.ivMainbgBirthday);
        ivBirthDayClose = findViewById(R.id.ivBirthDayClose);
        ivBirthdayProfile = findViewById(R.id.ivBirthdayProfile);
    }

    // Scales a size designed for a 1280-wide screen, keeping its aspect ratio
    private void scaleDimensions(int baseWidth, int baseHeight) {
        // For a longer side of 1920 and a base of 943x623, scaledWidth = 1920*943/1280 = 1414
        // (truncated). scaledHeight is then 1414*623/943 = 934, derived from the already-truncated
        // width. A baseWidth of zero would divide by zero.
        scaledWidth = (screenWidth * baseWidth) / 1280;
        scaledHeight = (scaledWidth * baseHeight) / baseWidth;
    }

    /**
     * Edits each view's existing LayoutParams in place; this runs in onCreate, before the first
     * layout pass.
     */
    private void adjustLayout() {

        ConstraintLayout.LayoutParams lp;
        scaleDimensions(943, 623);
        lp = (ConstraintLayout.LayoutParams) ivMainbgBirthday.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;

        scaleDimensions(353, 121);
        lp = (ConstraintLayout.LayoutParams) ivBirthDayText1.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;
        lp.bottomMargin = ScreenMetrics.scaleToBase(16);
        lp.topMargin = ScreenMetrics.scaleToBase(16);

        scaleDimensions(207, 269);
        lp = (ConstraintLayout.LayoutParams) ivBirthdayProfileBack.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;

        scaleDimensions(505, 59);
        lp = (ConstraintLayout.LayoutParams) tvBirthDayText2.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;

        scaleDimensions(818, 224);
        lp = (ConstraintLayout.LayoutParams) ivBirthdayBottomBanner.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;
        lp.bottomMargin = ScreenMetrics.scaleToBase(16);
        lp.topMargin = ScreenMetrics.scaleToBase(16);

        // Only the bonus text's width and margins are set here; its height stays as the layout
        // file defines it.
        lp = (ConstraintLayout.LayoutParams) tvBirthdayBonus.getLayoutParams();
        lp.width = ScreenMetrics.scaleToBase(500);
        lp.topMargin = ScreenMetrics.scaleToBase(16);
        lp.bottomMargin = ScreenMetrics.scaleToBase(16);

        scaleDimensions(180, 70);
        lp = (ConstraintLayout.LayoutParams) ivBirthDayClaim.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;
        lp.topMargin = ScreenMetrics.scaleToBase(16);
        lp.bottomMargin = ScreenMetrics.scaleToBase(16);
        lp.leftMargin = ScreenMetrics.scaleToBase(16);
        lp.rightMargin = ScreenMetrics.scaleToBase(16);

        // Gives the close button a square size, 70x70 at the 1280 base.
        scaleDimensions(70, 70);
        lp = (ConstraintLayout.LayoutParams) ivBirthDayClose.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;
        lp.setMarginEnd(ScreenMetrics.scaleToBase(8));

        scaleDimensions(160, 155);
        lp = (ConstraintLayout.LayoutParams) ivBirthdayProfile.getLayoutParams();
        lp.width = scaledWidth;
        lp.height = scaledHeight;

        dialogHelper.setStyledText(tvBirthdayBonus, getResources().getColor(R.color.brown), 1.5f);
    }

    private void applyTypeface() {
        tvBirthdayBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(tvBirthdayBonus, 13);
    }


    private void setClickListeners() {

        ivBirthDayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click animation starts but the activity finishes at once, so it may not be
                // seen.
                v.startAnimation(bootClickAnimation);
                finish();
            }
        });

        ivBirthDayClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(bootClickAnimation);
                try {
                    JSONObject data = new JSONObject();
                    // Sends an empty payload. The server's answer arrives asynchronously as a
                    // "BDGC" message in messageHandler, so the click itself does not change the
                    // screen.
                    dialogHelper.sendServerEvent("BDGC", data);
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }
            }
        });
    }


    /**
     * Every close path ends here: the close button, the success dialog's OK and the "finish"
     * message. Besides finishing, it clears the static handler reference and dismisses any open
     * dialog and progress indicator.
     */
    @Override
    public void finish() {
        super.finish();
        messageHandler = null;
        dialogHelper.closeDialog();
        dialogHelper.hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_day_pop_up);
        this.context = this;

        // Order matters here: views must be bound before adjustLayout and applyTypeface use them,
        // and the handler must exist before initHelpers registers it.
        bindViews();
        createMessageHandler();
        initHelpers();
        adjustLayout();
        applyTypeface();
        setClickListeners();

        // Shows R.drawable.default_user for the stored profile picture URL until that image loads.
        imageLoader.loadImage(1000, PrefData.getProfilePic(), ivBirthdayProfile, R.drawable.default_user, null);
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.scaleaniamtion);
        // Starts the claim button's scale animation to draw attention to it.
        ivBirthDayClaim.startAnimation(ani);

        ivBirthDayClaim.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity and its handler with SocketManager again on every resume, so
        // messages come back here after another screen has installed its own handler.
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(messageHandler);
    }
}
