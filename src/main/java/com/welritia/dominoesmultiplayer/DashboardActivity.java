package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * The hub. It shows the player from the SPR data that GameSplashActivity or LoginActivity hands
 * over, and opens the other screens. Socket events that no other screen takes arrive through
 * eventHandler; dashboardHandler is the same handler under the name the table screens use.
 */
public class DashboardActivity extends BaseGameActivity implements View.OnClickListener {
    String logTag = "Dashboard Activity";
    public static Handler eventHandler;
    public static Handler dashboardHandler;
    public static boolean isDashboardActive;
    public static String gameType = "";
    public static String gameMode = "";
    public static String selectedGameType = "";
    public static int maintenanceSeconds;
    public static boolean thrownFromTable;

    CommonData gameState;
    SoundManager soundManager;
    Context context;
    boolean offline;
    MagicTextView userNameText, chipsText, levelText;
    ImageView avatarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        isDashboardActive = true;
        initHandler();
        ScreenMetrics.init(this);
        FontHelper.initTypeface(this);
        gameState = CommonData.getInstance(this);
        soundManager = SoundManager.getInstance(this);
        gameState.serverClient = SocketManager.getInstance(this);
        SocketManager.setDefaultHandler(eventHandler);
        CommonData.registerActivity(this);

        userNameText = (MagicTextView) findViewById(R.id.tvDashUserName);
        chipsText = (MagicTextView) findViewById(R.id.tvDashChips);
        levelText = (MagicTextView) findViewById(R.id.tvDashLevel);
        avatarImage = (ImageView) findViewById(R.id.ivDashAvatar);
        int[] buttons = {R.id.btnDashOnline, R.id.btnDashOffline, R.id.btnDashSettings};
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);

        Intent intent = getIntent();
        offline = intent.getBooleanExtra("Offline", false);
        if (intent.hasExtra("data")) {
            updateUser(intent.getStringExtra("data"));
        } else {
            userNameText.setText(offline ? "Offline" : PrefData.getUserName());
        }
        findViewById(R.id.btnDashOnline).setEnabled(!offline);
    }

    /**
     * SPR: {data:{un, coins, UserId, pp, …}}. Keys that are absent leave the text as it was.
     */
    private void updateUser(String spr) {
        try {
            JSONObject data = new JSONObject(spr).getJSONObject("data");
            if (data.has("un")) {
                userNameText.setText(data.getString("un"));
            }
            if (data.has("coins")) {
                chipsText.setText(gameState.formatNumber(data.getLong("coins")));
            }
            levelText.setText("Level " + gameState.level);
        } catch (Exception e) {
            AppLog.logException(logTag, "updateUser", e);
        }
    }

    private void initHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    String eventName = obj.getString("en");
                    AppLog.log(logTag, "Dashboard Event Name = " + eventName);
                    if (eventName.equalsIgnoreCase("SPR")) {
                        updateUser(obj.toString());
                    } else if (eventName.equalsIgnoreCase("UC")) {
                        chipsText.setText(gameState.formatNumber(obj.getJSONObject("data").getLong("coins")));
                    } else if (eventName.equalsIgnoreCase("openInOffline")) {
                        offline = true;
                        findViewById(R.id.btnDashOnline).setEnabled(false);
                    } else if (eventName.equalsIgnoreCase("CHU")) {
                        gameState.sendServerEvent("WP", obj.getJSONObject("data").put("gt", gameType));
                    } else if (eventName.equalsIgnoreCase("PI")) {
                        gameState.tableId = obj.getJSONObject("data").getString("tableId");
                        Intent table = new Intent(context, gameType.equalsIgnoreCase("mexican") ? MaxicanOnline.class : PlayScreenON.class);
                        table.putExtra("data", obj.toString());
                        table.putExtra("gt", gameType);
                        startActivity(table);
                    } else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "eventHandler", e);
                }
                return false;
            }
        });
        dashboardHandler = eventHandler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDashOffline) {
            startActivity(new Intent(context, OfflinePlayingSelection.class));
        } else if (id == R.id.btnDashOnline) {
            startActivity(new Intent(context, OnlinePlayingSelection.class));
        } else if (id == R.id.btnDashSettings) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.putExtra("offline", offline);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(this);
    }

    @Override
    public void finish() {
        super.finish();
        isDashboardActive = false;
        eventHandler = null;
        dashboardHandler = null;
    }
}
