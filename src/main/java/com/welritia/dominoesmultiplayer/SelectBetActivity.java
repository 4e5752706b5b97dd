/*
 * Runs a screen that picks a bet amount and sends an invite to the server, choosing the request
 * from the static inviteMode. Server events reach it through a static Handler that becomes
 * SocketManager's default handler in initServices and again in onResume. A BTLR event fills
 * betList from the payload's array. An OFLR event opens InviteFriendsActivity with the whole event
 * and coins. If the launching intent carries "data", onCreate queues it to the same handler.
 * Because that message is only handled after onCreate returns, loadFirstBet has already set coins
 * by the time it runs.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBetActivity extends BaseGameActivity implements View.OnClickListener {
    Context context;
    String tag = "SelectBetActivity";
    private CommonData commonData;
    /**
     * Static, so one handler is shared by every instance; finish sets it to null.
     */
    public static Handler eventHandler;

    Animation clickAnimation;
    Button inviteButton;
    MagicTextView titleText;
    TextView messageText, costText;
    ImageView closeButton;

    String opponentId = "";
    /**
     * Static, so a mode left by an earlier instance stays in effect. Within this activity only "B"
     * is assigned, and only when the intent has an op_id extra.
     */
    static String inviteMode = "";
    /**
     * Boxed and null until loadFirstBet copies the first entry of sendChipsRange.
     */
    Long coins;

    ArrayList<Long> betList;

    private void initServices() {
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        commonData = CommonData.getInstance(context);
        commonData.serverClient = SocketManager.getInstance(context);
        // Relies on createEventHandler having run first, as onCreate orders it; otherwise a null
        // handler would be registered.
        SocketManager.setDefaultHandler(eventHandler);
        FontHelper.initTypeface(context);

        clickAnimation = commonData.loadButtonAnimation(context);
    }

    private void createEventHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // The message text must be a JSON object with an "en" event name; a missing
                    // key or bad JSON throws and is logged by the catch below.
                    JSONObject mainObject = new JSONObject(msg.obj.toString());
                    String eventName = mainObject.getString("en");

                    if (eventName.equalsIgnoreCase("BTLR")) {
                        JSONObject data = mainObject.getJSONObject("data");
                        // Each BTLR replaces the list. Elements are read as strings and parsed, so
                        // ["100","500"] becomes [100, 500]. A non-numeric element throws mid-loop
                        // and leaves a partly filled list.
                        betList = new ArrayList<Long>();
                        JSONArray array = data.getJSONArray("array");
                        for (int i = 0; i < array.length(); i++) {
                            betList.add(Long.valueOf(array.getString(i)));
                        }
                        AppLog.log(tag, "size of betData" + array.length());
                        AppLog.log(tag, "size of betList" + betList.size());
                        AppLog.log(tag, "+++" + opponentId);
                    } else if (eventName.equalsIgnoreCase("OFLR")) {
                        commonData.hideProgress();
                        Intent intent = new Intent(context, InviteFriendsActivity.class);
                        // Forwards the raw event JSON unchanged, along with the currently selected
                        // coins.
                        intent.putExtra("data", mainObject.toString());
                        intent.putExtra("coins", coins);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    AppLog.logException(tag, "listenEvent", e);
                }
                return false;
            }
        });
    }

    private void loadFirstBet() {
        // Requires sendChipsRange to hold at least one entry, since get(0) on an empty list
        // throws.
        coins = commonData.sendChipsRange.get(0);
    }

    private void applyFonts() {
        titleText.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(titleText, 20);
        messageText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(messageText, 12);
        inviteButton.setTypeface(FontHelper.typeface);
        FontHelper.scaleButton(inviteButton, 15);
        costText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(costText, 11);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so no further socket events are delivered through this
        // activity's handler reference.
        eventHandler = null;
        commonData.closeDialog();
        commonData.hideProgress();
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        if (v == closeButton) {
            finish();
        } else if (v == inviteButton) {
            // Mode names are compared without regard to case. A mode matching none of the three
            // branches makes the invite button do nothing beyond the animation.
            if (inviteMode.equalsIgnoreCase("FRIEND")) {
                commonData.showLoading(context);
                JSONObject jsonObjectRequest = new JSONObject();
                // Sends an empty payload. The loading indicator stays up until an OFLR reply hides
                // it or finish does.
                commonData.sendServerEvent("OFL", jsonObjectRequest);
            } else if (inviteMode.equalsIgnoreCase("B")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rUserId", opponentId);
                    jsonObject.put("coins", coins);
                    // Unlike WORLD, this branch keeps the activity open after sending.
                    commonData.sendServerEvent("FR", jsonObject);

                } catch (JSONException e) {
                    AppLog.log(tag, "click(holder.btnInvite1)" + e);
                }
            } else if (inviteMode.equalsIgnoreCase("WORLD")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("coins", coins);
                    commonData.sendServerEvent("WP", jsonObject);
                    // Closes right after sending, without waiting for any reply.
                    finish();
                } catch (JSONException e) {
                    AppLog.log(tag, "click(holder.btnInvite1)" + e);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bet);
        context = this;
        bindViews();
        createEventHandler();
        initServices();
        applyFonts();
        setClickListeners();

        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            // op_id is only read when a "data" extra is also present.
            if (intent.hasExtra("op_id")) {
                opponentId = intent.getStringExtra("op_id");
                inviteMode = "B";
                AppLog.log(tag, "+++" + opponentId);
            }
            Message message = new Message();
            message.obj = intent.getStringExtra("data");
            // Queued rather than handled inline, so the event is parsed after the remaining
            // onCreate steps.
            eventHandler.sendMessage(message);
        }

        loadFirstBet();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Makes this activity's handler and context the socket defaults again each time it returns
        // to the foreground.
        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(context);
    }

    private void bindViews() {
        titleText = (MagicTextView) findViewById(R.id.tvTitlePrivateTableSB);
        closeButton = (ImageView) findViewById(R.id.ivClosePrivateTableSB);

        LinearLayout llViews = (LinearLayout) findViewById(R.id.llbetContainerSB);
        messageText = (TextView) findViewById(R.id.tv_Send_Chip_MessageSB);
        inviteButton = (Button) findViewById(R.id.btnSendChipsSB);
        costText = (TextView) findViewById(R.id.tv_chips_send_costSB);
    }

}
