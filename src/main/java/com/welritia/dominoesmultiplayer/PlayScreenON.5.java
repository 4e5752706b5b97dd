package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ConnectionStates;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.UserInfo;
import com.welritia.game_util.chat.ChatMessage;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {
    public static Handler eventHandler;
    TextView hintText;
    ImageView avatarImage;
    TableLayout boardTable;
    TableRow bidRow;
    ImageView inviteButton;
    MagicTextView bottomMagicText;
    FrameLayout diceCell;
    ImageView avatarImageTwo;
    FrameLayout avatarLayout;
    ImageView avatarSeat3;
    ImageView avatarView;
    TextView gamesCountTextThree;
    ProgressBar bottomUserProgress;
    ImageView inviteIconOne;
    LinearLayout hintLayout;
    ImageView inviteIconTwo;
    long coinBalance;
    ImageView inviteIconThree;
    RotateAnimation spinAnimation;
    LinearLayout bottomPanel;
    TextView bottomScoreText;
    TextView badgeText;
    ShapeRipple rightRipple;
    private int currentSeat;
    MagicTextView bootAmountText;
    private int isPassAllowed;
    ShapeRipple ripple2;
    MagicTextView bottomChipsText;
    private int opponentSeatB;
    TextView bootLabel;
    private int bottomPlayerId;
    CircularProgressBar leftCircularProgress;
    CircularProgressBar rightCircularProgress;
    CircularProgressBar bottomTimer;
    ImageButton bottomStatusText;
    ImageButton currentButton;
    ImageView bottomIcon;
    ImageView bottomImage;
    private ArrayList<String> extraDiceList;
    int scaledWidth;
    int scaledHeight;
    MagicTextView centerText;
    FrameLayout bottomFrame;
    int tileCount;
    MagicTextView centerText2;
    FrameLayout boardFrame;
    Context context;
    CommonData gameState;
    TextView gamesCountTextTwo;
    ImageView bottomDivider;
    ImageLoaderHelper boardView;
    Animation animation;
    TextView statusText;
    Bitmap boardBitmap;
    SoundManager gameEngine;
    Timer myTimer;
    ImageView arrowImage;
    TextView centerStatusText;
    TextView avatarTitle;
    ImageView avatarView2;
    ProgressBar loadingProgress;
    ImageView centerAvatar;
    MagicTextView bottomCountText;
    TextView bottomLeftLabel;
    ImageView buddiesIcon;
    ImageView bootImage;
    ImageView bootImage2;
    ImageView hintButton;
    TextView gamesCountTextOne;
    RelativeLayout boardLayout;
    ImageView bootImage4;
    LinearLayout handLayout;
    ImageView leftSeatIcon;
    LinearLayout topLayout;
    ImageView rightSeatIcon;
    LinearLayout rightLayout;
    Handler uiHandler;
    TextView centerTitleText;
    LinearLayout leftLayout;
    private Handler delayHandler;
    String logTag = "PlaySCreenOn";
    boolean isConnected = false;
    int baseTotal = 0;
    private ArrayList<Integer> diceIds = new ArrayList<Integer>();
    /**
     * allBones indices of tiles offered in the last ED or RCR, minus those drawn since.
     */
    private ArrayList<Integer> randomBones = new ArrayList<>();
    private ArrayList<String> blockedBones = new ArrayList<>();
    ArrayList<String> allBones = new ArrayList<>();
    ArrayList<String> boardTileNames = new ArrayList<>();
    private ArrayList<String> discardNames = new ArrayList<String>();
    private ArrayList<String> boardBones = new ArrayList<String>();
    int anchorIndex = 0;
    int doubleCount = 0;
    int winnerSeat = 0;
    int diceHeight = 0;
    int diceWidth = 0;
    int scoreUpdate = 0;
    int fiveStage = 0;
    /**
     * Latch for the hint button: set to 0.5 once the hint is used, and back to 1.0 only on RST.
     */
    float buttonAlpha = 1.0f;
    /**
     * These arrays are indexed by allBones position or by grid button id (i + 1), so both must
     * stay below 29.
     */
    ImageButton[] handButtons = new ImageButton[29];
    ImageButton[] tileButtons = new ImageButton[29];
    ImageButton[] backButtons = new ImageButton[29];
    String bottomValue = "";
    String topValue = "";
    /**
     * Hand-tile filters checked after a draw. An empty value means the filter is skipped.
     */
    String blockFilterA = "";
    String blockFilterB = "";
    String gameType = "";
    String gameMode2 = "";
    String lastScoreText = "0";
    int playerCount = 0;
    boolean isFirstMove = true;
    boolean isAnimating = false;
    boolean isChatOpen = false;
    boolean isHidden = false;
    boolean isBoardLocked = false;
    boolean canPlay2 = true;
    boolean hasOpponent = false;
    /**
     * Values 1 to 4 name local positions (1 own, 2 isPassAllowed, 3 opponentSeatB, 4
     * bottomPlayerId). 0 means no move is pending.
     */
    public int currentTurnSeat = 0;
    private boolean hasPendingUsers = false;
    int actionIndex = 0;
    String lastProfileResponse = "";
    boolean isPrivateTable = false;
    boolean isFirstLaunch = true;

    // Receives server events for the table and applies them to seats, bones,
    // dice, buttons, timers and dialogs.
    private void initEventListener() {

        // Handler without a Looper argument binds to the thread that runs this method. The field
        // is static and replaced each time this method runs.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    // Every event arrives as a JSON string in msg.obj, with its name under "en".
                    // Any parse error or missing key jumps to the catch at the end, keeping
                    // whatever UI changes that branch had already made.
                    JSONObject reqObj = new JSONObject(msg.obj.toString());
                    final String eventName = reqObj.getString("en");

                    AppLog.log(logTag, "EVENT IN PLAYING SCREEN = " + eventName);
                    // The hand is rebuilt from a copy because boardTileNames is cleared first.
                    // restoreHandBones gets the old names while boardTileNames itself starts
                    // empty, and isHidden is set before the rebuild.
                    if (eventName.equalsIgnoreCase(ConnectionStates.disconnectedStatus)) {

                        try {
                            AppLog.log(logTag, "TOPA DISCONNECT THAI GAYU 6 HAVE");
                            bottomStatusText.setVisibility(View.INVISIBLE);
                            ArrayList<String> tmpUsers = new ArrayList<>();
                            tmpUsers.addAll(boardTileNames);
                            AppLog.log(logTag, "Tmp USer Data" + tmpUsers);
                            boardTileNames.clear();
                            handLayout.removeAllViews();
                            isHidden = true;
                            restoreHandBones(tmpUsers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (eventName.equalsIgnoreCase("PI")) {
                        // isPrivateTable still holds the value from the previous PI or RCR here,
                        // or false on first launch. It is updated from table_mode only below.
                        if(isPrivateTable == false) {
                            setupPublicTable();
                        }else{
                            setClickListeners();
                        }
                        bootLabel.setVisibility(View.VISIBLE);
                        bootLabel.setText("Wait until Players come");
                        initTableViews();
                        resetTableViews();

                        JSONObject data = reqObj.getJSONObject("data");
                        JSONArray p_i = data.getJSONArray("pi");
                        String last_tableid = reqObj.getJSONObject("data").getString("tableId");
                        // When the ids match, the reassignment keeps the same value. On a mismatch
                        // the event is handed to the dashboard and finish() is requested, but
                        // finish() does not return from this handler, so the rest of the branch
                        // still runs.
                        if (last_tableid.equalsIgnoreCase(gameState.tableId)) {
                            gameState.tableId = data.getString("tableId");
                        } else {
                            gameState.forwardToHandler(DashboardActivity.dashboardHandler, reqObj.toString());
                            finish();
                        }

                        if(data.getString("table_mode").equalsIgnoreCase("private")){
                            inviteButton.setEnabled(true);
                            setClickListeners();
                            inviteButton.setClickable(true);
                            inviteButton.setAlpha(1.0f);
                            isPrivateTable = true;
                        }else{
                            inviteButton.setEnabled(false);
                            inviteButton.setClickable(false);
                            inviteButton.setAlpha(0.6f);
                            isPrivateTable = false;
                        }


                        if (isPrivateTable) {
                            AppLog.log(logTag, " into the invote screen call");
                            inviteIconThree.setVisibility(View.VISIBLE);
                            inviteIconOne.setVisibility(View.VISIBLE);
                            inviteIconTwo.setVisibility(View.VISIBLE);
                        }


                        // seatCount counts entries that carry "si". The third entry (seatCount 2)
                        // switches to the three-player layout and the fourth (seatCount 3) to the
                        // four-player one, so four entries call both setups in turn. In PI a third
                        // seat leaves isBoardLocked false; only a fourth sets it true.
                        int seatCount = 0;
                        for (int i = 0; i < p_i.length(); i++) {
                            final JSONObject piObj = p_i.getJSONObject(i);
                            if (piObj != null && piObj.has("si")) {
                                JSONObject uiObj = piObj.getJSONObject("ui");
                                if (uiObj.getString("_id").equals(PrefData.getUserId())) {
                                    currentSeat = piObj.getInt("si");
                                    gameState.selfInfo = new UserInfo(PlayScreenON.this, uiObj);
                                    AppLog.log(logTag, "checkForDynamic11 selfinfo = " + uiObj);
                                    gameState.selfInfo.setSeat(currentSeat);
                                    // HPOPUP sets fiveStage: 0 lets TUS enable the hint button in
                                    // plain five games, and 1 shows it disabled.
                                    if (uiObj.has("HPOPUP") && uiObj.get("HPOPUP") != null) {
                                        fiveStage = uiObj.getInt("HPOPUP");
                                    }
                                }

                                if (seatCount > 2) {
                                    isBoardLocked = true;
                                    setupFourPlayerLayout();

                                } else if (seatCount > 1) {
                                    isBoardLocked = false;
                                    setupThreePlayerLayout();
                                }
                                AppLog.log(logTag, "checkForDynamic11 si = " + seatCount);
                                seatCount++;
                            }

                        }
                        int j = 0;
                        while (j < p_i.length()) {
                            final JSONObject piObj = p_i.getJSONObject(j);
                            if (piObj != null && piObj.has("si")) {

                                int si = piObj.getInt("si");
                                JSONObject uo = piObj.getJSONObject("ui");

                                // Any other player at the table disables the invite button.
                                if (uo.getString("_id").equals(PrefData.getUserId()) == false) {
                                    hasOpponent = true;
                                    inviteButton.setEnabled(false);
                                    inviteButton.setClickable(false);
                                    inviteButton.setAlpha(0.6f);
                                    // With isBoardLocked set, opponents are placed by matching si
                                    // against the seat fields for positions 2, 3 and 4. Without
                                    // it, only the first other player is kept, in opponentInfo1.
                                    if (isBoardLocked) {
                                        if (si == isPassAllowed) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo1.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);
                                        } else if (si == opponentSeatB) {
                                            // Filling position 3 in the locked layout forces
                                            // playerCount to 3.
                                            playerCount=3;
                                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo2.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + uo);

                                        } else if (si == bottomPlayerId) {
                                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo3.setSeat(si);
                                            bootLabel.setVisibility(View.INVISIBLE);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo3 = " + uo);
                                        }

                                    } else {
                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo1.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);
                                        }

                                    }

                                }


                            }
                            j++;
                        }



                        // After 1500 ms, a private table that still has no opponent shows the
                        // invite icons and sends IT. isFirstLaunch is cleared only when ITR
                        // arrives, so every PI before that can send IT again.
                        new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               if(isPrivateTable && isFirstLaunch && gameState.opponentInfo1 == null) {
                                   AppLog.log(logTag, " into the invote screen call");
                                   inviteIconThree.setVisibility(View.VISIBLE);
                                   inviteIconOne.setVisibility(View.VISIBLE);
                                   inviteIconTwo.setVisibility(View.VISIBLE);
                                   gameState.sendEvent("IT", new JSONObject());
                                   gameState.showProgress(context,gameState.progressText);
                               }

                            }
                        },1500);



                        // Runs after all seat infos are assigned, so the views reflect the whole
                        // list.
                        updatePlayerViews();


                    } else if (eventName.equalsIgnoreCase("PS")) {
                        bootLabel.setVisibility(View.INVISIBLE);

                        inviteIconOne.setVisibility(View.INVISIBLE);
                        inviteIconTwo.setVisibility(View.INVISIBLE);
                        inviteIconThree.setVisibility(View.INVISIBLE);
                        // Closes the invite screen if it is open, since the table is now filling.
                        if(InviteFriendsActivity.inviteHandler != null)InviteFriendsActivity.inviteHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));


                        JSONObject data = reqObj.getJSONObject("data");
                        JSONArray arrUserDetails = data.getJSONArray("pi");
                        gameType = data.getString("gt");
                        if(gameType.equalsIgnoreCase("five")){
                            bottomPanel.setVisibility(View.VISIBLE);
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("ALL-FIVE MODE");
                        }else if(gameType.equalsIgnoreCase("block")){
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("BLOCK MODE");
                            bottomPanel.setVisibility(View.INVISIBLE);
                        }else if(gameType.equalsIgnoreCase("draw")){
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("DRAW MODE");
                            bottomPanel.setVisibility(View.INVISIBLE);
                        }else if(gameType.equalsIgnoreCase("bergen")){
                            // Bergen is played with block rules and Jackass with five rules.
                            // gameMode2 keeps the variant, which turns off the hint button and the
                            // pass display in SKIP.
                            gameType= "block";
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("BERGEN");
                            gameMode2 = "bergen";

                            // The variant's flag is cleared for the matching table kind, private
                            // or public.
                            if(isPrivateTable){
                                PrefData.setBergenPrivate(false);
                            }else{
                                PrefData.setBergenPublic(false);
                            }


                        }else if(gameType.equalsIgnoreCase("jackass")){
                            gameType= "five";
                            gameMode2 = "jackass";
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomPanel.setVisibility(View.INVISIBLE);
                            bottomChipsText.setText("JACKASS");
                            if(isPrivateTable){
                                PrefData.setJackassPrivate(false);
                            }else{
                                PrefData.setJackassPublic(false);
                            }

                        }



                        // playerCount comes from nop here, but the seat loop below can still set
                        // it to 3.
                        playerCount = data.getInt("nop");
                        int remainingTime = data.getInt("rst");
                        // Each label reads "/" plus the last value from GPT or RCR, so "100" shows
                        // "/100". The default is "0".
                        gamesCountTextTwo.setText("/"+lastScoreText);
                        gamesCountTextOne.setText("/"+lastScoreText);
                        gamesCountTextThree.setText("/"+lastScoreText);
                        bottomScoreText.setText("/"+lastScoreText);

                        showStartCountdown(remainingTime);

                        int seatCount = 0;
                        for (int i = 0; i < arrUserDetails.length(); i++) {
                            final JSONObject uiObj = arrUserDetails.getJSONObject(i);
                            if (uiObj != null && uiObj.has("si")) {
                                JSONObject uo = uiObj.getJSONObject("ui");
                                if (uo.getString("_id").equals(PrefData.getUserId())) {
                                    currentSeat = uiObj.getInt("si");
                                    gameState.selfInfo = new UserInfo(PlayScreenON.this, uo);
                                    AppLog.log(logTag, "checkForDynamic11 selfinfo = " + uo);
                                    gameState.selfInfo.setSeat(currentSeat);
                                    if (uo.has("HPOPUP") && uo.get("HPOPUP") != null) {
                                        fiveStage = uo.getInt("HPOPUP");
                                    }

                                }

                                // Unlike PI, PS locks the board from the third seat on, so
                                // three-player tables place opponents by seat.
                                if (seatCount > 2) {
                                    isBoardLocked = true;
                                    setupFourPlayerLayout();

                                } else if (seatCount > 1) {
                                    isBoardLocked = true;
                                    setupThreePlayerLayout();
                                }
                                AppLog.log(logTag, "checkForDynamic11 si = " + seatCount);
                                seatCount++;
                            }

                        }

                        int j = 0;
                        while (j < arrUserDetails.length()) {
                            final JSONObject uiObj = arrUserDetails.getJSONObject(j);
                            if (uiObj != null && uiObj.has("si")) {

                                int si = uiObj.getInt("si");
                                JSONObject uo = uiObj.getJSONObject("ui");


                                if (uo.getString("_id").equals(PrefData.getUserId()) == false) {
                                    if (isBoardLocked) {
                                        if (si == isPassAllowed) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo1.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);
                                        } else if (si == opponentSeatB) {
                                            playerCount=3;
                                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo2.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + uo);
                                        } else if (si == bottomPlayerId) {
                                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo3.setSeat(si);
                                            bootLabel.setVisibility(View.INVISIBLE);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo3 = " + uo);
                                        }
                                    } else {
                                        gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                        gameState.opponentInfo1.setSeat(si);
                                        AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);
                                    }
                                }
                            }

                            j++;
                        }


                        updatePlayerViews();


                    } else if (eventName.equalsIgnoreCase("DD")) {
                        bootLabel.setVisibility(View.INVISIBLE);
                        inviteIconOne.setVisibility(View.INVISIBLE);
                        inviteIconTwo.setVisibility(View.INVISIBLE);
                        inviteIconThree.setVisibility(View.INVISIBLE);
                        resetTableViews();
                        final JSONObject gopObj = reqObj.getJSONObject("data");

                        playerCount = gopObj.getInt("nu");
                        JSONArray arrUserDetails = gopObj.getJSONArray("pi");
                        for (int i = 0; i < arrUserDetails.length(); i++) {
                            final JSONObject uiObj = arrUserDetails.getJSONObject(i);
                            if (uiObj != null && uiObj.has("si")) {
                                int si = uiObj.getInt("si");
                                final JSONObject uo = uiObj.getJSONObject("ui");
                                // DD takes playerCount from nu. With two players, the opponent at
                                // opponentSeatB goes to opponentInfo1. With more players,
                                // positions 2, 3 and 4 map to opponentInfo1, 2 and 3. Existing
                                // infos are updated in place, not replaced.
                                if (playerCount < 3) {
                                    if (si == currentSeat) {

                                        if (gameState.selfInfo == null) {
                                            gameState.selfInfo = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.selfInfo.update(uo);
                                        }

                                    } else if (si == opponentSeatB) {

                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo1.update(uo);
                                        }

                                    }
                                } else {
                                    if (si == currentSeat) {
                                        if (gameState.selfInfo == null) {
                                            gameState.selfInfo = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.selfInfo.update(uo);
                                        }
                                    } else if (si == isPassAllowed) {

                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo1.update(uo);
                                        }

                                    } else if (si == opponentSeatB) {

                                        if (gameState.opponentInfo2 == null) {
                                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo2.update(uo);
                                        }

                                    } else if (si == bottomPlayerId) {

                                        if (gameState.opponentInfo3 == null) {
                                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo3.update(uo);
                                        }
                                    }

                                }
                            }
                        }


                        updatePlayerViews();
                        arrangeDice(diceIds);
                    } else if (eventName.equalsIgnoreCase("GPT")) {

                        JSONObject data = reqObj.getJSONObject("data");
                       String gpt = data.getString("gpt");
                        // Only stored here; the labels show it on the next PS or RCR.
                        lastScoreText = gpt;

                    }
                    else if (eventName.equalsIgnoreCase("CHFP")) {
                        JSONObject data = reqObj.getJSONObject("data");
                        if(data.has("UserId")){
                            AppLog.log(logTag, " hint enable comes in playing");
                            // fiveStage 1 disables the hint button from the next TUS onward.
                            // selfInfo must already be set.
                            if (data.getString("UserId").equalsIgnoreCase(gameState.selfInfo.userId)) {
                                    fiveStage = 1;
                                AppLog.log(logTag, " enabling the hint for user");
                            }

                        }else if(data.has("err")){

                                String msg = data.getString("msg");
                            AppLog.log(logTag, " error comes true for hint showninh dialog");
                            AlertPopup ap = gameState.showAlert(context,"Alert",msg,2,

                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            gameState.dismissAlert();
                                            gameEngine.playClickSound();
                                            if (view == gameState.getPositiveButton()) {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("det", "android");
                                                    obj.put("type", "coins_store");
                                                    // Buying chips sends CS with det and type, and the
                                                    // store screen opens when CSR arrives.
                                                    gameState.sendEvent("CS", obj);
                                                    gameState.showLoader(context);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (view == gameState.getNegativeButton()) {
                                                gameState.dismissAlert();
                                            }
                                        }
                                    });
                            ap.setPositiveText("Buy Chips");
                            ap.setNegativeText("No Thanks");
                        }
                    }
                    else if (eventName.equalsIgnoreCase("TUS")) {
                        // The hint button is active only in a five game with no gameMode2 (so not
                        // Jackass), fiveStage 0 and buttonAlpha still 1.0. Once the second branch
                        // lowers buttonAlpha to 0.5, the first cannot match again until RST resets
                        // it.
                        if(gameType.equalsIgnoreCase("five") && fiveStage == 0 && gameMode2.equalsIgnoreCase("") && buttonAlpha == 1.0f){
                            if(hintButton.getVisibility() == View.INVISIBLE){
                                hintButton.setVisibility(View.VISIBLE);
                            }
                            hintButton.setSelected(true);
                            hintButton.setAlpha(1.0f);
                            hintButton.setEnabled(true);
                            hintButton.setClickable(true);
                        }else if(gameType.equalsIgnoreCase("five") && fiveStage == 1 && gameMode2.equalsIgnoreCase("")){
                            if(hintButton.getVisibility() == View.INVISIBLE){
                                hintButton.setVisibility(View.VISIBLE);
                            }
                            hintButton.setEnabled(false);
                            hintButton.setClickable(false);
                            hintButton.setSelected(false);
                            buttonAlpha = 0.5f;
                            hintButton.setAlpha(buttonAlpha);
                        }

                        inviteIconOne.setVisibility(View.INVISIBLE);
                        inviteIconTwo.setVisibility(View.INVISIBLE);
                        inviteIconThree.setVisibility(View.INVISIBLE);
                        stopTurnTimers();

                        // An invite button left dimmed by earlier events is re-enabled at the
                        // start of each turn.
                        if(inviteButton.getAlpha() != 1.0f){
                            inviteButton.setEnabled(true);
                            setClickListeners();
                            inviteButton.setClickable(true);
                            inviteButton.setAlpha(1.0f);
                        }

                        JSONObject gopObj = reqObj.getJSONObject("data");
                        int turnId = gopObj.getInt("si");
                        String plid = gopObj.getString("uid");
                        int timeout = gopObj.getInt("tt");
                        // Converts tt seconds to milliseconds; tt = 30 gives 30000.
                        actionIndex = (int) TimeUnit.SECONDS.toMillis(timeout);
                        AppLog.log(logTag, " Problem =  "+currentSeat + " = "+opponentSeatB);
                        // Seat mapping used across events: currentSeat is position 1,
                        // isPassAllowed 2, opponentSeatB 3 and bottomPlayerId 4. With fewer than
                        // three players only positions 1 and 3 are used.
                        if (playerCount < 3) {
                            if (turnId == currentSeat) {
                                gameEngine.playTurnSound();
                                prepareSelfTurn();
                                playMove(1,"","","");
                                startTurnTimer(1);
                                // currentTurnSeat records the position whose turn it is, so the
                                // next BOUR is routed there.
                                currentTurnSeat = 1;
                            } else if (turnId == opponentSeatB) {
                                startTurnTimer(3);
                                currentTurnSeat = 3;
                            }
                        } else {
                            if (turnId == currentSeat) {
                                gameEngine.playTurnSound();
                                prepareSelfTurn();
                                playMove(1,"","","");
                                startTurnTimer(1);
                                currentTurnSeat = 1;
                            } else if (turnId == isPassAllowed) {
                                startTurnTimer(2);
                                currentTurnSeat = 2;
                            } else if (turnId == opponentSeatB) {
                                startTurnTimer(3);
                                currentTurnSeat = 3;
                            } else if (turnId == bottomPlayerId) {
                                startTurnTimer(4);
                                currentTurnSeat = 4;
                            }

                        }
                    } else if (eventName.equalsIgnoreCase("TOUT")) {
                        stopTurnTimers();
                        hideTurnHighlight(1);

                        final JSONObject shotObj = reqObj.getJSONObject("data");
                        int si = shotObj.getInt("si");
                        String uid = shotObj.getString("uid");

                        if (playerCount < 3) {
                            // Timeouts are applied only once isChatOpen is true. A self timeout
                            // sets hasPendingUsers, which makes BOUR add the own move from event
                            // data and makes ED skip the draw prompt.
                            if (si == currentSeat && isChatOpen) {
                                showSeatStatus(1,false,true,false,"");
                                hasPendingUsers = true;
                                currentTurnSeat = 1;
                            } else if (si == opponentSeatB && isChatOpen) {
                                showSeatStatus(3,false,true,false,"");
                                currentTurnSeat = 3;
                            }
                        } else {

                            if (si == currentSeat && isChatOpen) {
                                hasPendingUsers = true;
                                showSeatStatus(1,false,true,false,"");
                                currentTurnSeat = 1;
                            } else if (si == isPassAllowed && isChatOpen) {
                                showSeatStatus(2,false,true,false,"");
                                currentTurnSeat = 2;
                            } else if (si == opponentSeatB && isChatOpen) {
                                showSeatStatus(3,false,true,false,"");
                                currentTurnSeat = 3;
                            } else if (si == bottomPlayerId && isChatOpen) {
                                showSeatStatus(4,false,true,false,"");
                                currentTurnSeat = 4;
                            }


                        }
                    } else if (eventName.equalsIgnoreCase("TUSO")) {
                        stopTurnTimers();

                        boardTable.setVisibility(View.INVISIBLE);
                        bottomFrame.setVisibility(View.INVISIBLE);

                        final JSONObject shotObj = reqObj.getJSONObject("data");
                        int si = shotObj.getInt("si");
                        String uid = shotObj.getString("uid");


                    } else if (eventName.equalsIgnoreCase("BOUR")) {


                        JSONObject bourObj = reqObj.getJSONObject("data");

                        String tileData = bourObj.getString("td");
                        String chainData = bourObj.getString("cd");
                        String diceData = bourObj.getString("di");
                        int counterPoint = bourObj.getInt("cp");

                        // Bones flagged block = 1 are remembered so that RCR can repaint them with
                        // the disabled image.
                        if (bourObj.has("block")) {
                            if (bourObj.getInt("block") == 1) {
                                blockedBones.add(tileData);
                            }
                        }


                        // cp replaces the running total shown on the badge. It is not added to the
                        // previous value.
                        baseTotal = counterPoint;
                        String countText = String.valueOf(counterPoint);
                        badgeText.setText(countText);

                        AppLog.log(logTag, " problem =  current Turn "+currentTurnSeat);

                        // At most one of these four blocks runs per event, because each resets
                        // currentTurnSeat to 0. The reset also keeps a repeated BOUR from
                        // replaying the same move. All four need isChatOpen, which this handler
                        // sets only in RCR.
                        if (currentTurnSeat == 3 && isChatOpen) {
                            playMove(3, tileData, chainData, diceData);
                            currentTurnSeat = 0;
                        }

                        // For the own seat the tile is added here only after a self timeout
                        // (hasPendingUsers). Otherwise this branch adds nothing for the own move.
                        if (currentTurnSeat == 1 && isChatOpen) {
                            // Show Move of Your Own
                            if(hasPendingUsers) {

                                bottomStatusText.setBackground(null);
                                bottomStatusText.setImageResource(0);

                                addDominoInTurn(1,tileData, chainData,diceData);

                            }
                            currentTurnSeat = 0;

                        }

                        if (currentTurnSeat == 2 && isChatOpen) {
                            playMove(2, tileData, chainData, diceData);
                            currentTurnSeat = 0;
                        }

                        if (currentTurnSeat == 4 && isChatOpen) {
                            playMove(4, tileData, chainData, diceData);
                            currentTurnSeat = 0;
                        }


                    } else if (eventName.equalsIgnoreCase("BALR")) {
                        gameState.hideLoader();

                        if(CommonData.isScreenActive(context)){
                            if(LossActivity.lossHandler !=null )LossActivity.lossHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                            if(WinnerActivity.winnerHandler !=null )WinnerActivity.winnerHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                            // After 1 ms a new PlayScreenON is started, this one is finished, and
                            // the dashboard gets showMoreGame. Result screens are closed first.
                            // When this screen is not active it simply finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, PlayScreenON.class);
                                    startActivity(intent);
                                    finish();

                                    Handler dashboard = DashboardActivity.dashboardHandler;
                                    if (dashboard != null) {
                                        dashboard.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
                                    }

                                }
                            },1);



                        }
                        else {
                            finish();
                        }

                    } else if (eventName.equalsIgnoreCase("BAC")) {
                        bootLabel.setVisibility(View.VISIBLE);
                        bootLabel.setText("Collecting Boot Value");
                        int ba = reqObj.getJSONObject("data").getInt("ba");
                        bootAmountText.setVisibility(View.VISIBLE);

                        animateBootCollection(0,ba);


                    } else if (eventName.equalsIgnoreCase("TTO")) {

                        final JSONObject shotObj = reqObj.getJSONObject("data");
                        int si = shotObj.getInt("si");
                        String uid = shotObj.getString("uid");

                        // Only the player named by uid leaves. BAL is sent, and the dashboard is
                        // told through thrownFromTable and a message.
                        if (uid.equalsIgnoreCase(gameState.selfInfo.userId)) {
                            gameState.sendEvent("BAL", new JSONObject());
                            DashboardActivity.thrownFromTable = true;
                            DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("trowFromTable"));
                            gameState.showLoader(context);
                        }

                    } else if (eventName.equalsIgnoreCase("URVBR")) {

                        final JSONObject data = reqObj.getJSONObject("data");
                        JSONObject piObj = data.getJSONObject("pi");

                        int si = piObj.getInt("si");
                        if (si == gameState.opponentInfo1.seat) {
                            showTurnLeftMessage(gameState.opponentInfo1.seat, gameState.opponentInfo1.userName);
                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo1.setSeat(si);
                            applyTurnState(si, 1);

                        } else if (si == gameState.opponentInfo2.seat) {
                            showTurnLeftMessage(gameState.opponentInfo2.seat, gameState.opponentInfo2.userName);
                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo2.setSeat(si);
                            applyTurnState(si, 1);

                        } else if (si == gameState.opponentInfo3.seat) {
                            showTurnLeftMessage(gameState.opponentInfo3.seat, gameState.opponentInfo3.userName);
                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo3.setSeat(si);
                            applyTurnState(si, 1);
                        }

                    } else if (eventName.equals("finish")) {
                        if(LossActivity.lossHandler !=null )LossActivity.lossHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if(WinnerActivity.winnerHandler !=null )WinnerActivity.winnerHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        finish();
                    } else if (eventName.equalsIgnoreCase("NEC")) {
                        gameState.hideLoader();
                        // BAL is sent before the alert appears. The finish() at the end of this
                        // branch runs right away, not after the user's choice.
                        gameState.sendEvent("BAL", new JSONObject());
                        AlertPopup ap = gameState.showAlert(context,"Alert","You have insufficient chips!", 2, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                gameState.dismissAlert();
                                gameEngine.playClickSound();
                                if (view == gameState.getPositiveButton()) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("det", "android");
                                        obj.put("type", "coins_store");
                                        gameState.sendEvent("CS", obj);
                                        gameState.showLoader(context);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (view == gameState.getNegativeButton()) {
                                    finish();
                                    gameState.dismissAlert();

                                }
                            }
                        });
                        ap.setPositiveText("Buy Chips");
                        ap.setNegativeText("No Thanks");
                        finish();

                    } else if (eventName.equalsIgnoreCase("BRR")) {
                        gameState.hideLoader();
                        JSONObject data = reqObj.getJSONObject("data");
                        if (!data.getString("type").equalsIgnoreCase("sender")) {
                            // Only incoming requests (type not sender) raise the request badge.
                            gameState.friendRequestCount++;
                            gameState.setBadgeCount(gameState.friendRequestCount, centerTitleText);
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", reqObj.toString());
                            startActivity(intent);
                        }

                        if (data.getString("for").equalsIgnoreCase("SC") && CommonData.isScreenActive(context)) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", reqObj.toString());
                            startActivity(intent);
                        }
                    } else if (eventName.equalsIgnoreCase("IBCU")) {
                        gameState.hideLoader();
                        JSONObject data = reqObj.getJSONObject("data");
                        gameState.friendInviteCount = data.getInt("fi");
                        // The badge shows requests plus invites, so 2 requests and 3 invites show
                        // 5.
                        gameState.setBadgeCount(gameState.friendRequestCount + gameState.friendInviteCount, centerTitleText);

                    } else if (eventName.equals("FRR")) {
                        gameState.hideLoader();
                        JSONObject data = reqObj.getJSONObject("data");
                        // Requests whose NSID is the own user id are ignored.
                        if (!data.getString("NSID").equalsIgnoreCase(PrefData.getUserId())) {
                            String tabe_id = data.getString("table");
                            if (CommonData.isScreenActive(context)) {
                                Intent intent = new Intent(context, ChallangeActivity.class);
                                intent.putExtra("data", reqObj.toString());
                                startActivity(intent);
                            }
                        }
                    }

                    // Move Events

                    else if (eventName.equalsIgnoreCase("SKIP")) {

                        gameState.hideLoader();

                        bottomImage.setVisibility(View.INVISIBLE);
                        if (bottomImage.getAnimation() != null) {
                            bottomImage.clearAnimation();
                        }

                        JSONObject data = reqObj.getJSONObject("data");
                        final int si = data.getInt("tos");

                        // A pass is shown only when no offered tiles remain (randomBones empty) or
                        // in a block game, and never for Bergen or Jackass.
                        if(randomBones.isEmpty() || gameType.equalsIgnoreCase("block")) {
                            if(!gameMode2.equalsIgnoreCase("bergen") && !gameMode2.equalsIgnoreCase("jackass")){
                                AppLog.log(logTag, "<<< ed  randomBone = " + String.valueOf(randomBones) + " gameType = " + gameType);
                                if (playerCount < 3) {
                                    if (si == currentSeat) {
                                        showSeatStatus(1,true,false,false,"");
                                    } else if (si == opponentSeatB) {
                                        showSeatStatus(3,true,false,false,"");
                                    }
                                } else {

                                    if (si == currentSeat) {
                                        showSeatStatus(1,true,false,false,"");
                                    } else if (si == isPassAllowed) {

                                        showSeatStatus(2,true,false,false,"");

                                    } else if (si == opponentSeatB) {
                                        showSeatStatus(3,true,false,false,"");
                                    } else if (si == bottomPlayerId) {
                                        showSeatStatus(4,true,false,false,"");
                                    }


                                }
                            }

                        }

                    } else if (eventName.equalsIgnoreCase("PASS")) {
                        bottomImage.setVisibility(View.INVISIBLE);
                        if (bottomImage.getAnimation() != null) {
                            bottomImage.clearAnimation();
                        }

                        // Unlike SKIP, PASS always hides both grids and shows the pass status.
                        boardTable.setVisibility(View.INVISIBLE);
                        bottomFrame.setVisibility(View.INVISIBLE);

                        JSONObject data = reqObj.getJSONObject("data");
                        final int si = data.getInt("tos");

                        AppLog.log(logTag, "<<< ed  randomBone = " + String.valueOf(randomBones) + " gameType = " + gameType);
                        if (playerCount < 3) {
                            if (si == currentSeat) {
                                showSeatStatus(1,true,false,false,"");
                            } else if (si == opponentSeatB) {
                                showSeatStatus(3,true,false,false,"");
                            }
                        } else {

                            if (si == currentSeat) {
                                showSeatStatus(1,true,false,false,"");
                            } else if (si == isPassAllowed) {

                                showSeatStatus(2,true,false,false,"");

                            } else if (si == opponentSeatB) {
                                showSeatStatus(3,true,false,false,"");
                            } else if (si == bottomPlayerId) {
                                showSeatStatus(4,true,false,false,"");
                            }


                        }


                    }

                    else if (eventName.equalsIgnoreCase("UPS")) {
                        JSONObject data = reqObj.getJSONObject("data");

                        int si = data.getInt("si");
                        int points = data.getInt("points");
                        scoreUpdate = points;


                        int turnSeatId = 0;

                        if (playerCount < 3) {
                            if (si == currentSeat) {
                                // These are separate ifs, not else-ifs, so if two seat fields hold
                                // the same value the later match wins. turnSeatId stays 0 when si
                                // matches no seat.
                                turnSeatId = 1;
                            }
                            if (si == opponentSeatB) {
                                turnSeatId = 3;

                            }
                        } else {
                            if (si == currentSeat) {
                                turnSeatId = 1;
                            }
                            if (si == isPassAllowed) {
                                turnSeatId = 2;
                            }
                            if (si == opponentSeatB) {
                                turnSeatId = 3;

                            }
                            if (si == bottomPlayerId) {
                                turnSeatId = 4;


                            }

                        }

                        JSONArray arrUserDetails = data.getJSONArray("pi");
                        for (int i = 0; i < arrUserDetails.length(); i++) {
                            final JSONObject uiObj = arrUserDetails.getJSONObject(i);
                            if (uiObj != null && uiObj.has("si")) {
                                final int u_si = uiObj.getInt("si");
                                final JSONObject uo = uiObj.getJSONObject("ui");
                                // Uses the same mapping as DD, but calls update on infos that must
                                // already exist.
                                if (playerCount < 3) {
                                    if (u_si == currentSeat) {
                                        gameState.selfInfo.update(uo);
                                    }
                                    if (u_si == opponentSeatB) {
                                        gameState.opponentInfo1.update(uo);
                                    }
                                } else {

                                    if (u_si == currentSeat) {
                                        gameState.selfInfo.update(uo);

                                    }
                                    if (u_si == isPassAllowed) {

                                        gameState.opponentInfo1.update(uo);
                                    }
                                    if (u_si == opponentSeatB) {

                                        gameState.opponentInfo2.update(uo);
                                    }
                                    if (u_si == bottomPlayerId) {
                                        gameState.opponentInfo3.update(uo);
                                    }
                                }
                            }
                        }
                        AppLog.log(logTag,"<<< seat"+turnSeatId);
                        final int turnSeat = turnSeatId;
                        // The score appears after 1000 ms. turnSeat is captured now, but
                        // scoreUpdate is a field read when the runnable runs, so a second UPS
                        // within that second changes the points shown for the first.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetScoreViews();
                                showSeatScore(turnSeat, false, false, true, scoreUpdate);


                            }
                        }, 1000);


                    } else if (eventName.equalsIgnoreCase("WFNR")) {
                        JSONObject data = reqObj.getJSONObject("data");
                        int u_si = data.getInt("si");

                        if (playerCount < 3) {
                            if (u_si == currentSeat) {
                                winnerSeat = 1;
                            } else if (u_si == opponentSeatB) {
                                winnerSeat = 3;

                            }
                        } else {

                            if (u_si == currentSeat) {
                                winnerSeat = 1;

                            } else if (u_si == isPassAllowed) {

                                winnerSeat = 2;

                            } else if (u_si == opponentSeatB) {

                                winnerSeat = 3;


                            } else if (u_si == bottomPlayerId) {
                                winnerSeat = 4;

                            }

                        }


                        for (ImageButton oHandButton : tileButtons) {
                            if (oHandButton != null) {
                                if (oHandButton.getAnimation() != null) {
                                    oHandButton.clearAnimation();
                                }
                            }
                        }

                        // Runs 10 ms later, after the tile animations above have been cleared.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.log(logTag, " winner = "+winnerSeat+" ScoreUpdate = "+scoreUpdate);
                                // scoreUpdate is the point value from the most recent UPS.
                                animateTilesToRow(winnerSeat, scoreUpdate);
                            }
                        }, 10);


                    }

                    // Ed Execution
                    else if (eventName.equalsIgnoreCase("ED")) {
                        bottomImage.setVisibility(View.INVISIBLE);
                        extraDiceList = new ArrayList<String>();

                        JSONObject data = reqObj.getJSONObject("data");
                        final int si = data.getInt("si");
                        JSONArray ed = data.getJSONArray("ed");
                        for (int i = 0; i < ed.length(); i++) {
                            // Each ed entry must be a JSON string; anything else fails the cast.
                            String oEds = (String) ed.get(i);
                            extraDiceList.add(oEds);
                        }


                        // An empty ed hides both grids and leaves randomBones as it was.
                        if (extraDiceList.size() > 0) {
                            randomBones.clear();
                            boardTable.removeAllViews();
                            Arrays.fill(backButtons, null);
                            // One face-down button is built per entry of diceIds, seven per
                            // TableRow. Ids start at 1, so backButtons[0] stays null. With 28
                            // entries this gives four rows and ids 1 to 28, the largest that fits
                            // the 29-slot array; more entries would overflow it.
                            for (int i = 0; i < diceIds.size(); i++) {
                                // A new row starts at i = 0, 7, 14 and 21. The first row gets an 8
                                // dp top margin, later rows 15 dp.
                                if (i % 7 == 0) {
                                    bidRow = new TableRow(context);
                                    boardTable.addView(bidRow);
                                }

                                currentButton = new ImageButton(context);
                                diceCell = new FrameLayout(context);
                                // Each cell is diceWidth minus 13 dp wide and diceHeight minus 30
                                // dp high, with 15 dp margins on both sides.
                                TableRow.LayoutParams flparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.dpToPx(13), diceHeight - ScreenMetrics.dpToPx(30));
                                flparams.leftMargin = ScreenMetrics.dpToPx(15);
                                flparams.rightMargin = ScreenMetrics.dpToPx(15);
                                if (i < 7) {
                                    flparams.topMargin = ScreenMetrics.dpToPx(8);
                                } else {
                                    flparams.topMargin = ScreenMetrics.dpToPx(15);
                                }

                                diceCell.setLayoutParams(flparams);
                                Drawable ds = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.setBackgroundDrawable(ds);
                                bidRow.addView(diceCell);

                                FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.dpToPx(13), diceHeight - ScreenMetrics.dpToPx(30));

                                currentButton.setLayoutParams(imgparams);
                                currentButton.setId(i + 1);
                                currentButton.setEnabled(false);
                                backButtons[i + 1] = currentButton;
                                Drawable d = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.addView(backButtons[i + 1]);
                                backButtons[i + 1].setBackgroundDrawable(d);


                            }
                            String countText = String.valueOf(extraDiceList.size());
                            centerText2.setText(countText);

                            // The drawing player sees the tile grid; everyone else sees
                            // bottomFrame.
                            if (si == currentSeat) {
                                boardTable.setVisibility(View.VISIBLE);
                            } else {
                                bottomFrame.setVisibility(View.VISIBLE);
                            }

                            // dice_dis marks tiles still offered, and their allBones indices are
                            // collected in randomBones.
                            Drawable d = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + String.valueOf(randomBones) + " Extradice = " + String.valueOf(extraDiceList));

                            for (int ia = 0; ia < extraDiceList.size(); ia++) {
                                // The allBones index doubles as the button id assigned above (i +
                                // 1), so allBones order and the grid must agree. A name missing
                                // from allBones gives -1, the array access below throws, and the
                                // outer catch only logs it, leaving the rest of this branch
                                // undone.
                                Integer kx = allBones.indexOf(extraDiceList.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);
                                backButtons[kx].setBackground(d);
                                randomBones.add(kx);
                                AppLog.log(logTag, "<<< ed  kx = " + kx + " randomBone = " + String.valueOf(randomBones) + "extradice Size = " + extraDiceList.size() + " ia = " + ia);
                            }


                        } else {
                            bottomFrame.setVisibility(View.INVISIBLE);
                            boardTable.setVisibility(View.INVISIBLE);
                        }

                        if (playerCount < 3) {

                            // After a self timeout the own seat gets no draw prompt and no tap
                            // listeners.
                            if (si == currentSeat && !hasPendingUsers) {
                                showDrawPrompt(1);

                                // Every non-null back button gets a listener, not only those whose
                                // indices are in randomBones.
                                for (int i = 0; i < backButtons.length; i++) {
                                    if (backButtons[i] != null) {
                                        backButtons[i].setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // The view id is the i + 1 given when the grid was
                                                // built, and it equals the tile's allBones index.
                                                final int id = v.getId();
                                                // Boxing the id into an Integer makes
                                                // randomBones.remove pick remove(Object), so the
                                                // tile index is removed by value. Passing the plain
                                                // int would remove the element at that position and
                                                // shift the list instead.
                                                Integer toobj = id;
                                                randomBones.remove(toobj);
                                                String dice = allBones.get(toobj);
                                                addTileToChain(dice);
                                                animateTileMove(id, 1, allBones.indexOf(dice));
                                                hideTurnHighlight(1);

                                                // Hides the grid once the last offered tile has been
                                                // taken locally.
                                                if(randomBones.size() == 0){
                                                    boardTable.setVisibility(View.INVISIBLE);
                                                }

                                                // A disabled button no longer calls onClick, so the
                                                // same tile cannot be sent twice.
                                                backButtons[id].setEnabled(false);


                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("dice", dice);
                                                    // The tapped tile is sent as EBU. The spinner keeps
                                                    // running until an EBUR that ends the draw, or a
                                                    // SKIP or PASS, clears it.
                                                    gameState.sendEvent("EBU", obj);
                                                    bottomImage.setVisibility(View.VISIBLE);
                                                    bottomImage.startAnimation(spinAnimation);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        });
                                    }
                                }
                            }


                        } else {
                            if (si == currentSeat && !hasPendingUsers) {
                                showDrawPrompt(1);

                                for (int i = 0; i < backButtons.length; i++) {
                                    if (backButtons[i] != null) {
                                        backButtons[i].setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                final int id = v.getId();
                                                Integer toobj = id;
                                                randomBones.remove(toobj);
                                                String dice = allBones.get(toobj);
                                                addTileToChain(dice);
                                                animateTileMove(id, 1, allBones.indexOf(dice));
                                                hideTurnHighlight(1);


                                                if(randomBones.size() == 0){
                                                    boardTable.setVisibility(View.INVISIBLE);
                                                }

                                                backButtons[id].setEnabled(false);


                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("dice", dice);
                                                    gameState.sendEvent("EBU", obj);
                                                    bottomImage.setVisibility(View.VISIBLE);
                                                    bottomImage.startAnimation(spinAnimation);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        });
                                    }
                                }
                            }


                        }

                    } else if (eventName.equalsIgnoreCase("EBUR")) {

                        final JSONObject data = reqObj.getJSONObject("data");

                        final int si = data.getInt("si");
                        String oDice = data.getString("dice");


                        // extraDiceList is not shrunk by draws in this handler. It still holds the
                        // list from the last ED or RCR, so this closes the grids only when that
                        // list had exactly one tile.
                        if (extraDiceList.size() == 1) {
                            boardTable.setVisibility(View.INVISIBLE);
                            bottomFrame.setVisibility(View.INVISIBLE);
                            bottomImage.setVisibility(View.INVISIBLE);
                            if (bottomImage.getAnimation() != null) {
                                bottomImage.clearAnimation();
                            }
                        }

                        // The drawn tile goes back to the plain back image, which sets taken tiles
                        // apart from the dice_dis ones still offered.
                        Drawable d = getResources().getDrawable(R.drawable.dice_back);

                        Integer kx = allBones.indexOf(oDice);

                        backButtons[kx].setBackgroundDrawable(d);

                        // The own draw is animated here only after a self timeout. Otherwise the
                        // tap handler in ED has already moved the tile.
                        if (si == currentSeat && hasPendingUsers) {
                            animateTileMove(kx, 1, 2);
                            // kx is an Integer, so this removes the value kx from randomBones, not
                            // the element at position kx.
                            randomBones.remove(kx);
                            addTileToChain(oDice);
                        }
                        if (playerCount < 3) {


                            if (si == currentSeat) {
                                ArrayList<String> toBeMove = new ArrayList<String>();
                                for (String channel : boardTileNames) {
                                    Integer xi = allBones.indexOf(channel);
                                    // On the first move nothing is dimmed or collected, so
                                    // toBeMove stays empty and the draw grid stays open.
                                    if (isFirstMove == false) {
                                        // handButtons is indexed by allBones position, so every
                                        // name in boardTileNames must be present in allBones.
                                        handButtons[xi].setAlpha(0.5f);
                                        handButtons[xi].setEnabled(false);


                                        // The emptiness checks are needed because contains("") is
                                        // true for every name. An unset filter would otherwise
                                        // mark every hand tile as playable.
                                        if (channel.contains(blockFilterA) && blockFilterA.equalsIgnoreCase("") == false) {
                                            toBeMove.add(channel);
                                        } else if (channel.contains(blockFilterB) && blockFilterB.equalsIgnoreCase("") == false) {
                                            toBeMove.add(channel);
                                        } else if (gameType.equalsIgnoreCase("five")) {
                                            if (channel.contains(topValue) && topValue.equalsIgnoreCase("") == false) {
                                                toBeMove.add(channel);
                                            } else if (channel.contains(bottomValue) && bottomValue.equalsIgnoreCase("") == false) {
                                                toBeMove.add(channel);
                                            }
                                        }
                                    }
                                }

                                // At least one hand tile matching an open end ends the draw. The
                                // spinner and both grids are hidden, and the own turn is started
                                // again through playMove.
                                if (toBeMove.size() > 0) {

                                    bottomImage.setVisibility(View.INVISIBLE);
                                    if (bottomImage.getAnimation() != null) {
                                        bottomImage.clearAnimation();
                                    }

                                    boardTable.setVisibility(View.INVISIBLE);
                                    bottomFrame.setVisibility(View.INVISIBLE);

                                    playMove(1,"","","");
                                }

                            } else if (si == opponentSeatB) {
                                animateTileMove(kx, 3, 2);
                                randomBones.remove(kx);
                                addSeatThreeTile(oDice);
                                updateTileCount(3);
                            }
                        } else {
                            if (si == currentSeat) {
                                ArrayList<String> toBeMove = new ArrayList<String>();
                                for (String channel : boardTileNames) {
                                    Integer xi = allBones.indexOf(channel);
                                    if (isFirstMove == false) {
                                        handButtons[xi].setAlpha(0.5f);
                                        handButtons[xi].setEnabled(false);


                                        if (channel.contains(blockFilterA) && blockFilterA.equalsIgnoreCase("") == false) {
                                            toBeMove.add(channel);
                                        } else if (channel.contains(blockFilterB) && blockFilterB.equalsIgnoreCase("") == false) {
                                            toBeMove.add(channel);
                                        } else if (gameType.equalsIgnoreCase("five")) {

                                            if (channel.contains(topValue) && topValue.equalsIgnoreCase("") == false) {
                                                toBeMove.add(channel);
                                            } else if (channel.contains(bottomValue) && bottomValue.equalsIgnoreCase("") == false) {
                                                toBeMove.add(channel);
                                            }
                                        }
                                    }
                                }

                                if (toBeMove.size() > 0) {

                                    bottomImage.setVisibility(View.INVISIBLE);
                                    if (bottomImage.getAnimation() != null) {
                                        bottomImage.clearAnimation();
                                    }

                                    boardTable.setVisibility(View.INVISIBLE);
                                    bottomFrame.setVisibility(View.INVISIBLE);

                                    playMove(1,"","","");

                                }

                            } else if (si == isPassAllowed) {
                                animateTileMove(kx, 2, 2);
                                randomBones.remove(kx);
                                createDominoButton(oDice);
                                updateTileCount(2);

                            } else if (si == opponentSeatB) {
                                animateTileMove(kx, 3, 2);
                                randomBones.remove(kx);
                                addSeatThreeTile(oDice);
                                updateTileCount(3);

                            } else if (si == bottomPlayerId) {
                                animateTileMove(kx, 4, 2);
                                randomBones.remove(kx);
                                addSeatFourTile(oDice);
                                updateTileCount(4);

                            }
                        }



                        // The centre count shows the tiles still offered after this draw.
                        String countText = String.valueOf(randomBones.size());
                        centerText2.setText(countText);


                    }

                    else if (eventName.equalsIgnoreCase("RST")) {

                        inviteButton.setEnabled(false);
                                inviteButton.setClickable(false);
                        inviteButton.setAlpha(0.6f);


                        fiveStage = 0;
                        buttonAlpha = 1.0f;
                        // With fiveStage and buttonAlpha just reset, only the first branch can
                        // match.
                        if(gameType.equalsIgnoreCase("five") && fiveStage == 0 && gameMode2.equalsIgnoreCase("") && buttonAlpha == 1.0f){
                            if(hintButton.getVisibility() == View.INVISIBLE){
                                hintButton.setVisibility(View.VISIBLE);
                            }
                            hintButton.setSelected(true);
                            hintButton.setEnabled(true);
                            hintButton.setClickable(true);
                            hintButton.setAlpha(1.0f);
                        }else if(gameType.equalsIgnoreCase("five") && fiveStage == 1 && gameMode2.equalsIgnoreCase("")){
                            if(hintButton.getVisibility() == View.INVISIBLE){
                                hintButton.setVisibility(View.VISIBLE);
                            }
                            hintButton.setEnabled(false);
                            hintButton.setClickable(false);
                            hintButton.setSelected(false);
                            buttonAlpha = 0.5f;
                            hintButton.setAlpha(buttonAlpha);
                        }


                        boardLayout.setVisibility(View.INVISIBLE);
                        bottomCountText.setVisibility(View.INVISIBLE);
                        bottomMagicText.setVisibility(View.INVISIBLE);
                        centerText.setVisibility(View.INVISIBLE);

                        handLayout.setVisibility(View.INVISIBLE);

                        final JSONObject dataObj = reqObj.getJSONObject("data");
                        gameState.dismissAlert();
                        final String winnerId = dataObj.getString("winID");

                        // In the foreground, results open after 760 ms through delayHandler, and
                        // only if it exists. Foreground is checked again when that runs, and
                        // showResult is used if it was lost. In the background, showResult runs
                        // after 660 ms.
                        if(isAppInForeground()) {

                            if (PlayScreenON.this.delayHandler != null) {
                                PlayScreenON.this.delayHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (isAppInForeground()) {
                                            AppLog.log(logTag, "it is coming from background");
                                            try {
                                                // The result screen is started after the new table
                                                // screen, so it opens on top of it.
                                                Intent intent = new Intent(context, PlayScreenON.class);
                                                startActivity(intent);
                                                if (winnerId.equals(PrefData.getUserId())) {
                                                    Intent ix = new Intent(context, WinnerActivity.class);
                                                    ix.putExtra("data", reqObj.toString());
                                                    startActivity(ix);
                                                } else {

                                                    Intent ix = new Intent(context, LossActivity.class);
                                                    ix.putExtra("data", reqObj.toString());
                                                    startActivity(ix);
                                                }
                                                resetTableViews();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            PlayScreenON.this.showResult(4, winnerId);
                                        }

                                    }
                                }, 760);

                            }
                        }else
                        {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        AppLog.log(logTag, "it is coming from background  aa to avvu j joiye");
                                        showResult(4,winnerId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            },660);
                        }

                    } else if (eventName.equals("RCR")) {
                        // isHidden brackets the rebuild. It is set here and cleared at the end of
                        // this branch, but only if nothing throws in between.
                        isHidden = true;
                        // isChatOpen gates TOUT and BOUR handling, and this is the only place in
                        // this handler that sets it.
                        isChatOpen = true;


                        inviteButton.setEnabled(true);
                        inviteButton.setClickable(true);
                        inviteButton.setAlpha(1.0f);

                        bootLabel.setVisibility(View.INVISIBLE);
                        setClickListeners();
                        if(DashboardActivity.dashboardHandler != null)DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("closeLoader"));

                        initTableViews();
                        resetTableViews();
                        extraDiceList = new ArrayList<String>();
                        JSONObject data = reqObj.getJSONObject("data");
                        JSONArray arrUserDetails = data.getJSONArray("pi");
                        String gtp = data.getString("gpt");
                        lastScoreText = gtp;
                        if(data.getString("table_mode").equalsIgnoreCase("private")){
                            inviteIconThree.setVisibility(View.VISIBLE);
                            inviteIconOne.setVisibility(View.VISIBLE);
                            inviteIconTwo.setVisibility(View.VISIBLE);
                            isPrivateTable = true;
                        }
                        gameType = data.getString("gt");
                        JSONArray ed = data.getJSONArray("ed");
                        for (int i = 0; i < ed.length(); i++) {
                            String oEds = (String) ed.get(i);
                            extraDiceList.add(oEds);
                        }


                        // An empty ed leaves the grid and randomBones as they were.
                        if (extraDiceList.size() > 0) {
                            randomBones.clear();

                            boardTable.removeAllViews();
                            Arrays.fill(backButtons, null);
                            for (int i = 0; i < diceIds.size(); i++) {
                                if (i % 7 == 0) {
                                    bidRow = new TableRow(context);
                                    boardTable.addView(bidRow);
                                }

                                currentButton = new ImageButton(context);
                                diceCell = new FrameLayout(context);
                                TableRow.LayoutParams flparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.dpToPx(13), diceHeight - ScreenMetrics.dpToPx(30));
                                flparams.leftMargin = ScreenMetrics.dpToPx(15);
                                flparams.rightMargin = ScreenMetrics.dpToPx(15);
                                if (i < 7) {
                                    flparams.topMargin = ScreenMetrics.dpToPx(8);
                                } else {
                                    flparams.topMargin = ScreenMetrics.dpToPx(15);
                                }

                                diceCell.setLayoutParams(flparams);
                                Drawable ds = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.setBackgroundDrawable(ds);
                                bidRow.addView(diceCell);

                                FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.dpToPx(13), diceHeight - ScreenMetrics.dpToPx(30));

                                currentButton.setLayoutParams(imgparams);
                                currentButton.setId(i + 1);
                                currentButton.setEnabled(false);
                                backButtons[i + 1] = currentButton;
                                Drawable d = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.addView(backButtons[i + 1]);
                                backButtons[i + 1].setBackgroundDrawable(d);


                            }

                            // The rebuilt grid stays hidden here; it is shown only by a later ED.
                            boardTable.setVisibility(View.INVISIBLE);

                            Drawable d = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + String.valueOf(randomBones) + " Extradice = " + String.valueOf(extraDiceList));

                            for (int ia = 0; ia < extraDiceList.size(); ia++) {
                                Integer kx = allBones.indexOf(extraDiceList.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);
                                backButtons[kx].setBackground(d);
                                randomBones.add(kx);
                                AppLog.log(logTag, "<<< ed  kx = " + kx + " randomBone = " + String.valueOf(randomBones) + "extradice Size = " + extraDiceList.size() + " ia = " + ia);
                            }

                        }


                        int cp = data.getInt("cp");
                        String countText = String.valueOf(cp);
                        baseTotal = cp;

                        badgeText.setText(countText);

                        // gpt is read twice: as text for the "/gpt" labels and as an int for
                        // gamePoints. A non-numeric value makes getInt throw and skips the rest of
                        // this branch.
                        if (data.has("gpt")) {
                            gameState.gamePoints = data.getInt("gpt");
                        }

                        if(gameType.equalsIgnoreCase("five")){
                            bottomPanel.setVisibility(View.VISIBLE);
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("ALL-FIVE MODE");
                        }else if(gameType.equalsIgnoreCase("block")){
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomPanel.setVisibility(View.INVISIBLE);
                            bottomChipsText.setText("BLOCK MODE");
                        }else if(gameType.equalsIgnoreCase("draw")){
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomPanel.setVisibility(View.INVISIBLE);
                            bottomChipsText.setText("DRAW MODE");
                        }else if(gameType.equalsIgnoreCase("bergen")){
                            // The variants map to base rules the same way as in PS, but this
                            // branch does not touch the Bergen and Jackass preference flags.
                            gameType = "block";
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("BERGEN");
                            gameMode2 = "bergen";
                        }else if(gameType.equalsIgnoreCase("jackass")){
                            gameType = "five";
                            gameMode2 = "jackass";
                            bottomPanel.setVisibility(View.INVISIBLE);
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomChipsText.setText("JACKASS");
                        }

                        gamesCountTextTwo.setText("/"+lastScoreText);
                        gamesCountTextOne.setText("/"+lastScoreText);
                        gamesCountTextThree.setText("/"+lastScoreText);
                        bottomScoreText.setText("/"+lastScoreText);


                        int seatCount = 0;
                        for (int i = 0; i < arrUserDetails.length(); i++) {
                            final JSONObject piObj = arrUserDetails.getJSONObject(i);
                            if (piObj != null && piObj.has("si")) {
                                JSONObject uiObj = piObj.getJSONObject("ui");
                                if (uiObj.getString("_id").equals(PrefData.getUserId())) {
                                    currentSeat = piObj.getInt("si");
                                    gameState.selfInfo = new UserInfo(PlayScreenON.this, uiObj);
                                    AppLog.log(logTag, "checkForDynamic11 selfinfo = " + uiObj);
                                    gameState.selfInfo.setSeat(currentSeat);
                                    if (uiObj.has("HPOPUP") && uiObj.get("HPOPUP") != null) {
                                        fiveStage = uiObj.getInt("HPOPUP");
                                    }

                                }

                                if (seatCount > 2) {
                                    isBoardLocked = true;
                                    setupFourPlayerLayout();

                                } else if (seatCount > 1) {
                                    isBoardLocked = true;
                                    setupThreePlayerLayout();
                                } else {
                                    isBoardLocked = false;
                                }
                                AppLog.log(logTag, "checkForDynamic11 l = " + seatCount);
                                seatCount++;
                            }

                        }

                        int j = 0;
                        while (j < arrUserDetails.length()) {
                            final JSONObject piObj = arrUserDetails.getJSONObject(j);
                            if (piObj != null && piObj.has("si")) {

                                int si = piObj.getInt("si");
                                JSONObject uo = piObj.getJSONObject("ui");


                                if (uo.getString("_id").equals(PrefData.getUserId()) == false) {

                                    hasOpponent = true;

                                    if (isBoardLocked) {
                                        if (si == isPassAllowed) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo1.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);
                                        } else if (si == opponentSeatB) {
                                            playerCount=3;
                                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo2.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + uo);

                                        } else if (si == bottomPlayerId) {
                                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo3.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo3 = " + uo);

                                        }

                                    } else {
                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                            gameState.opponentInfo1.setSeat(si);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + uo);

                                        }

                                    }

                                }


                            }
                            j++;
                        }


                        updatePlayerViews();

                        // The boot total is boot value times player count, so a boot of 100 with 4
                        // players reads "Boot Amt : 400 Chips". selfInfo must have been set by the
                        // seat loop above.
                        String bootbal = "Boot Amt : "+ String.valueOf(gameState.selfInfo.bootValue * playerCount)+" Chips";
                        bootAmountText.setText(bootbal);
                        bootAmountText.setVisibility(View.VISIBLE);


                        int tos = data.getInt("tos");
                        int turnTime = data.getInt("rt");
                        // Stores (60 - rt) seconds in milliseconds; rt = 45 gives 15000. TUS
                        // instead stores tt directly.
                        actionIndex = (int) TimeUnit.SECONDS.toMillis(60-turnTime);

                        JSONArray ob = data.getJSONArray("ob");
                        boardBones.clear();
                        for (int obIndex = 0; obIndex < ob.length(); obIndex++) {
                            final JSONObject tuo = ob.getJSONObject(obIndex);
                            if (tuo != null && tuo.has("bones")) {
                                String oBones = tuo.getString("bones");
                                boolean fd = tuo.getBoolean("fd");

                                if (fd) {
                                    // doubleCount becomes the allBones index of the bone flagged
                                    // fd. If several bones are flagged, the last one wins.
                                    doubleCount = allBones.indexOf(oBones);

                                }

                                String oLeft = tuo.getString("lf");
                                String oRight = tuo.getString("rt");
                                String oUp = tuo.getString("up");
                                String oDown = tuo.getString("dw");


                                reconnectBones(oBones, oLeft, oRight, oUp, oDown);
                                if (tuo.has("block")) {
                                    if (tuo.getInt("block") == 1) {
                                        blockedBones.add(oBones);
                                    }
                                }

                            }
                        }


                        // The side layouts are shown only while isConnected is true.
                        rightLayout.setVisibility(isConnected ? View.VISIBLE:View.INVISIBLE);
                        topLayout.setVisibility(isConnected ? View.VISIBLE:View.INVISIBLE);
                        leftLayout.setVisibility(isConnected ? View.VISIBLE:View.INVISIBLE);


                        // Turn timers, hint state and invite icons are restored only when the
                        // player already holds bones.
                        if (!gameState.selfInfo.bones.isEmpty()) {

                            inviteIconThree.setVisibility(View.GONE);
                            inviteIconTwo.setVisibility(View.GONE);
                            inviteIconOne.setVisibility(View.GONE);

                            AppLog.log(logTag, " progressss =  Staring the animation progress");

                            if(gameType.equalsIgnoreCase("five") && fiveStage == 0 && gameMode2.equalsIgnoreCase("")){
                                if(hintButton.getVisibility() == View.INVISIBLE){
                                    hintButton.setVisibility(View.VISIBLE);
                                }
                                hintButton.setEnabled(true);
                                hintButton.setClickable(true);
                                hintButton.setAlpha(1.0f);
                                hintButton.setSelected(true);
                            }else if(gameType.equalsIgnoreCase("five") && fiveStage == 1 && gameMode2.equalsIgnoreCase("")){
                                if(hintButton.getVisibility() == View.INVISIBLE){
                                    hintButton.setVisibility(View.VISIBLE);
                                }
                                hintButton.setEnabled(false);
                                hintButton.setClickable(false);
                                hintButton.setAlpha(0.5f);
                                hintButton.setSelected(false);
                            }


                            if (playerCount < 3) {
                                if (tos == currentSeat) {
                                    playMove(1,"","","");
                                    startTurnTimer(1);
                                    currentTurnSeat = 1;


                                } else if (tos == opponentSeatB) {
                                    startTurnTimer(3);
                                    currentTurnSeat = 3;

                                }
                            } else {
                                if (tos == currentSeat) {
                                    playMove(1,"","","");
                                    startTurnTimer(1);
                                    currentTurnSeat = 1;


                                } else if (tos == isPassAllowed) {

                                    startTurnTimer(2);
                                    currentTurnSeat = 2;


                                } else if (tos == opponentSeatB) {
                                    startTurnTimer(3);
                                    currentTurnSeat = 3;


                                } else if (tos == bottomPlayerId) {
                                    startTurnTimer(4);
                                    currentTurnSeat = 4;


                                }


                            }
                        }


                        // Refreshes the tile counts for all four positions, whatever the player
                        // count.
                        updateTileCount(3);
                        updateTileCount(2);
                        updateTileCount(4);
                        updateTileCount(1);

                        if (blockedBones.isEmpty() == false) {
                            Drawable d2 = getResources().getDrawable(R.drawable.dice_dis);
                            Drawable d3 = getResources().getDrawable(R.drawable.dice_dis_vert);

                            for (String channel22 : blockedBones) {
                                // tileButtons is indexed by allBones position, like handButtons
                                // and backButtons.
                                Integer id = allBones.indexOf(channel22);

                                if (tileButtons[id] != null) {
                                    String oR = tileButtons[id].getTag()
                                            .toString();
                                    // Tiles tagged Rotate90, Rotateminus90 or double get the
                                    // vertical disabled image, all others the horizontal one.
                                    // Every listed tileButtons entry must carry a tag, since
                                    // getTag().toString() is called on it.
                                    if (oR.equalsIgnoreCase("Rotate90") || oR.equalsIgnoreCase("Rotateminus90") || oR.equalsIgnoreCase("double")) {

                                        tileButtons[id].setBackground(d3);
                                    } else {

                                        tileButtons[id].setBackground(d2);
                                    }

                                }
                            }
                        }
                        // Cleared only on a full pass through this branch.
                        isHidden = false;

                    }else if (eventName.equalsIgnoreCase("GLBR")) {
                    gameState.hideLoader();
                    Intent intent = new Intent(context, LeaderBoardActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                } else if (eventName.equalsIgnoreCase("NLR")) {
                    gameState.hideLoader();

                    Intent intent = new Intent(context, NotificationActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                }

                else if (eventName.equalsIgnoreCase("CSR")) {
                    gameState.hideLoader();
                    if (reqObj.getJSONObject("data").get("StoreType").equals("special_offer")) {
                        Intent intent = new Intent(context, SpecialOfferActivity.class);
                        intent.putExtra("data", reqObj.toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BuyChipsActivity.class);
                        intent.putExtra("data", reqObj.toString());
                        startActivity(intent);
                    }

                }

                else if (eventName.equalsIgnoreCase("CONFIG")) {
                    AppLog.log(logTag,"gameConfig--------");
                    handleServerMessage(eventName,reqObj);
                }
                else if (eventName.equalsIgnoreCase("SPR")) {


                    lastProfileResponse = reqObj.toString();
                    gameState.hideLoader();
                    JSONObject data = reqObj.getJSONObject("data");
                    gameState.userName = data.getString("un");
                    gameState.profileUrl = gameState.buildImageUrl(data.getString("pp"));
                    gameState.infoFlag = data.getInt("inf");
                    gameState.coins = data.getLong("coins");
                    gameState.referralLink = data.getString("rfl");
                    gameState.friendRequestCount = data.getInt("fn");
                    gameState.friendInviteCount = data.getInt("fi");
                    gameState.announcementCount = data.getInt("an");
                    gameState.lastAnnouncementCount = gameState.announcementCount;
                    gameState.bootAmount = data.getInt("ba");
                    gameState.chipLevel = data.getInt("cl");
                    if (data.has("NOH")) {
                        gameState.hintCount = data.getInt("NOH");
                    }

                    // UserId To store in Pref
                    PrefData.setUserId(data.getString("UserId"));
                    refreshProfile();
                }

                else if (eventName.equalsIgnoreCase("LU")) {
                    gameState.hideLoader();
                    JSONObject data = reqObj.getJSONObject("data");
                    gameState.level = data.getString("level");
                    gameState.levelPoints = data.getInt("points");
                    gameState.levelEnd = data.getInt("end");
                    refreshProfile();
                }
                else if (eventName.equalsIgnoreCase("ILR")) {
                    gameState.hideLoader();
                    Intent intent = new Intent(context, MessageActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                }
                else if(eventName.equalsIgnoreCase("refreshUserData")){
                    AppLog.log(logTag, "Refresh event come...............................!");
                }
                else if (eventName.equalsIgnoreCase("UC")) {
                    gameState.hideLoader();
                    JSONObject data = reqObj.getJSONObject("data");
                    // The coins value is read through toString, so both a number and a numeric
                    // string parse.
                    coinBalance = Long.parseLong(data.get("coins").toString());
                    gameState.coins = coinBalance;
                    PrefData.setCoins(gameState.coins);
                    refreshProfile();
                }
                else if (eventName.equals("UPR")) {
                    gameState.hideLoader();
                    Intent ix = new Intent(context, ProfileActivity.class);
                    ix.putExtra("data", reqObj.toString());
                    startActivity(ix);
                }
                else if (eventName.equals("mmnTime")) {
                    avatarTitle.setVisibility(View.VISIBLE);
                    avatarTitle.setText("Server will go under maintenance after  " + DashboardActivity.maintenanceSeconds + " seconds!");

                }

                else if (eventName.equals("Magicfinish")) {
                    // Nothing to do for this event here.
                }

                else if (eventName.equals("ITR")) {
                    gameState.hideLoader();
                    isFirstLaunch = false;
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    intent.putExtra("gpt",lastScoreText);
                    startActivity(intent);
                }
                else if(eventName.equals("RE")){
                    final JSONObject data = reqObj.getJSONObject("data");
                    if (data.getBoolean("table")) {
                        AlertPopup ap = gameState.showAlert(context, "Alert", "You are already in this table ", 1, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                gameEngine.playClickSound();
                                gameState.dismissAlert();
                            }
                        });

                        ap.setOkText("ok");
                    } else {
                        AlertPopup ap = gameState.showAlert(context,"Alert","Look like either table is full or no one in that table ", 1, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                gameEngine.playClickSound();
                                gameState.dismissAlert();
                            }
                        });
                        ap.setOkText("ok");
                    }
                }
                else if (eventName.equalsIgnoreCase("COT")) {
                    final JSONObject data = reqObj.getJSONObject("data");

                    String msgType = "";
                    // Sent versus received is decided by comparing userId with the own info.
                    if (data.getString("userId").equalsIgnoreCase(gameState.selfInfo.userId)) {
                        msgType = "MSG_TYPE_SENT";
                    } else {
                        msgType = "MSG_TYPE_RECEIVED";
                    }
                    String text = data.getString("text");
                    String sType = data.getString("type");
                    String pp = gameState.buildImageUrl(data.getString("pp"));


                    ChatMessage obj = null;
                    // Messages are stored for later only while TableChat.activeChat is null. The
                    // seat bubble is shown either way.
                    if (TableChat.activeChat == null) {
                        obj = new ChatMessage(msgType, text, sType, pp);
                        gameState.chatMessages.add(obj);
                    }
                    showSeatBubble(data.getString("userId"), text, sType);
                }
                }
                catch(Exception ex){
                    AppLog.logException(logTag,"listenEvent",ex);
                }


                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
    }
}
