/*
 * Reads the recipient id from the launching intent's "data" extra and builds the list of sendable
 * amounts from the stored coin balance. It then maps seek-bar positions onto that list. A one-shot
 * pre-draw listener swaps the seek-bar thumb for a bitmap scaled to the screen. The send button
 * accepts only 1000 to 10000 inclusive and emits an SC event. An SCR reply shows a success dialog
 * whose button closes the screen, and a "finish" event closes it directly. The static eventHandler
 * is registered with SocketManager in initServices and onResume, and is cleared in finish.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * Lets the user pick a chip amount from commonData.sendChipsRange with a seek bar and send it to
 * opponentId as an SC event.
 */
public class SendChipsActivity extends BaseGameActivity implements View.OnClickListener {
    Context context;
    String tag = "PrivateTable Activity";
    CommonData commonData;
    /**
     * Static and shared by all instances; nulled in finish.
     */
    public static Handler eventHandler;

    SoundManager soundManager;
    Animation clickAnimation;
    SeekBar chipSeekBar;
    MagicTextView titleText, messageText, messageText2, rangeText, costText;
    Button sendButton;
    ImageView closeButton;
    TextView numberText;

    /**
     * Stays 0 until loadChipRange or the seek bar sets it, and 0 fails the send range check.
     */
    long selectedChips = 0;
    TextView noChipsText;
    /**
     * Stays empty when the intent has no "data" extra.
     */
    String opponentId = "";


    private void bindViews() {
        chipSeekBar = findViewById(R.id.privateskbarSC);
        titleText = findViewById(R.id.tvTitlePrivateTableSC);
        closeButton = findViewById(R.id.ivClosePrivateTableSC);

        LinearLayout llViews = findViewById(R.id.llbetContainerSC);
        messageText = findViewById(R.id.tv_Send_Chip_Message);
        rangeText = findViewById(R.id.tv_chips_range);
        costText = findViewById(R.id.tv_chips_send_cost);

        LinearLayout llSecond = findViewById(R.id.llinfo);
        messageText2 = findViewById(R.id.tv_Send_Chip_Message2);

        LinearLayout llChips = findViewById(R.id.llChipsholder);

        sendButton = findViewById(R.id.btnSendChips);
        numberText = findViewById(R.id.tv_chips_number);
        noChipsText = findViewById(R.id.tvNEC);
    }

    private void initServices() {
        ScreenMetrics.init(context);

        ScreenMetrics.getLongerSide();
        commonData = CommonData.getInstance(context);
        commonData.serverClient = SocketManager.getInstance(context);
        SocketManager.setContext(context);
        // eventHandler must already exist here; onCreate creates it before calling initServices.
        SocketManager.setDefaultHandler(eventHandler);
        FontHelper.initTypeface(context);
        soundManager = SoundManager.getInstance(context);
        clickAnimation = commonData.loadButtonAnimation(context);
    }

    private void createEventHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject mainObject = new JSONObject(msg.obj.toString());
                    String eventName = mainObject.getString("en");

                    // Event names are matched case-sensitively here.
                    if (eventName.equals("SCR")) {
                        commonData.hideProgress();
                        commonData.showDialog(SendChipsActivity.this, "Successful", "Chips Send Successfully", 1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonData.closeDialog();
                                finish();
                            }
                        }).setOkText("ok");
                    } else if (eventName.equals("finish")) {
                        // Lets the server close this screen.
                        finish();
                    } else {
                        AppLog.log(tag, "Unhandled event ------------------------> " + eventName);
                    }
                } catch (Exception e) {
                    AppLog.logException(tag, "listenEvent", e);
                }
                return false;
            }
        });
    }

    private void loadChipRange() {
        // A balance of exactly 1000 or less skips the range setup and shows the no-chips message
        // instead.
        if (PrefData.getUserCoin() > 1000) {

            // Below 10000 coins the amounts are tenths of the balance, keeping those of at least 1000
            if (PrefData.getUserCoin() < 10000) {
                // The balance divided by 10, truncated. For example, 4500 gives 450, so the
                // candidates are 450 to 4500. Only 1350, 1800, … 4500 (i = 3 to 10) reach 1000,
                // leaving 8 entries. For any balance above 1000 the tenth value is at least 1000,
                // so this branch never yields an empty list.
                int newCoin = (int) (PrefData.getUserCoin() / 10);
                commonData.sendChipsRange.clear();
                for (int i = 1; i < 11; i++) {
                    int value = (i * newCoin);
                    if (value >= 1000)
                        commonData.sendChipsRange.add(Long.valueOf(value));
                    AppLog.log(tag, "value added new = " + value);
                }
            }

            // At 10000 coins or more, the existing sendChipsRange is used unchanged and must not
            // be empty.
            selectedChips = commonData.sendChipsRange.get(0);
            AppLog.log(tag, "send chips Array = " + commonData.sendChipsRange);
            // With max = size - 1, the positions 0 to size - 1 index the list directly; a single
            // entry gives max 0.
            chipSeekBar.setMax(commonData.sendChipsRange.size() - 1);
            setSeekBarListener();

            chipSeekBar.setProgress(0);
            // Set directly rather than through the listener, so the first amount is shown even if
            // setProgress(0) causes no change callback.
            selectedChips = commonData.sendChipsRange.get(0);
            numberText.setText(NumberFormatter.formatIndian("" + selectedChips));

        } else {
            noChipsText.setVisibility(View.VISIBLE);
            chipSeekBar.setVisibility(View.GONE);
        }
    }

    private void applyFonts() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleText, 20);
        messageText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(messageText, 12);
        messageText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(messageText2, 12);
        sendButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleButton(sendButton, 15);
        rangeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(rangeText, 10);
        costText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(costText, 11);
        numberText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(numberText, 12);
        noChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(noChipsText, 14);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void setSeekBarListener() {
        chipSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean b) {
                try {
                    AppLog.log(tag, "progress == " + progresValue + " bootlist size = " + commonData.sendChipsRange.size());
                    // Progress cannot exceed the max set from the list size. Any exception from
                    // the lookup is logged and the previous selection kept.
                    if (commonData.sendChipsRange.size() >= progresValue) {
                        selectedChips = commonData.sendChipsRange.get(progresValue);
                        numberText.setText(NumberFormatter.formatIndian("" + selectedChips));
                    }
                } catch (Exception e) {
                    AppLog.log(tag, "onProgressChanged == EXP == " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        eventHandler = null;
        commonData.closeDialog();
        commonData.hideProgress();
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        soundManager.playButtonClick();
        if (v == closeButton) {
            finish();
        } else if (v == sendButton) {
            // Both bounds are inclusive. A range taken from a balance of 10000 or more can offer
            // amounts above 10000, and those trigger the alert instead of sending.
            if (selectedChips >= 1000 && selectedChips <= 10000) {
                sendChips();
            } else {
                commonData.showDialog(this, "Alert!", "Please enter the value between the range", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonData.closeDialog();
                    }
                }).setOkText("ok");
            }
        }
    }

    private void sendChips() {
        try {
            // An empty opponentId still passes this check and is sent as rUserId.
            if (opponentId != null) {
                JSONObject jsonObjectRequest = new JSONObject();
                jsonObjectRequest.put("rUserId", opponentId);
                jsonObjectRequest.put("coins", selectedChips);
                // No loading indicator is shown; the SCR reply is handled by eventHandler.
                commonData.sendServerEvent("SC", jsonObjectRequest);
            }
        } catch (Exception ex) {
            AppLog.logException(tag, "Click(btnCreateTable)", ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_chips);
        context = this;

        bindViews();
        createEventHandler();
        initServices();
        applyFonts();
        setClickListeners();
        AppLog.log(tag, "" + commonData.sendChipsRange);

        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            opponentId = intent.getStringExtra("data");
        }

        // Runs just before the seek bar's first draw, once its resources are ready, then removes
        // itself so the thumb is replaced only once.
        chipSeekBar.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @SuppressWarnings("deprecation")

                    @Override
                    public boolean onPreDraw() {
                        Resources resources = getResources();
                        Drawable bT = resources.getDrawable(R.drawable.rect_btn);
                        // The thumb becomes a square of scaleToBase(65) pixels. The cast below
                        // needs rect_btn to be a bitmap drawable.
                        int size = ScreenMetrics.scaleToBase(65);
                        Bitmap b = ((BitmapDrawable) bT).getBitmap();
                        bT = new BitmapDrawable(resources, Bitmap.createScaledBitmap(b, size, size, true));
                        // The new drawable needs explicit bounds to be drawn at its scaled size as
                        // the thumb.
                        bT.setBounds(0, 0, bT.getIntrinsicWidth(), bT.getIntrinsicHeight());
                        chipSeekBar.setThumb(bT);
                        chipSeekBar.setThumbOffset(0);
                        chipSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning true lets the pending draw go ahead with the new thumb.
                        return true;
                    }
                });
        // Runs last, because it needs commonData, the bound views and the seek-bar listener set
        // inside it.
        loadChipRange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setContext(context);
        // Restores this activity's handler and context as socket defaults whenever it returns to
        // the foreground.
        SocketManager.setDefaultHandler(eventHandler);
    }
}
