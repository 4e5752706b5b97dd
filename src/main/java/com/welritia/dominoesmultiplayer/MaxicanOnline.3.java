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
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;
import com.welritia.game_util.UserInfo;
import com.welritia.game_util.chat.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {
    /**
     * This field is static so other screens can post to it, and each initEventHandler call
     * overwrites it.
     */
    public static Handler eventHandler;
    TextView playerNameText;
    HorizontalScrollView firstSeatScroll;
    TextView totalOneText;
    ImageView backButton;
    MagicTextView bottomPlayerLabel;
    ImageView settingsButton;
    ImageView chatButton;
    ImageView soundButton;
    ImageView infoButton;
    ConstraintLayout panelLayoutA;
    ImageView cuvertImage;
    ImageView buttonZoneA;
    LinearLayout chatRow;
    private ArrayList<TextRecord> scoreBoards;
    MagicTextView infoText;
    ImageView buttonZoneB;
    LinearLayout handRow;
    FrameLayout seat3Score;
    TextView leftPlayerText;
    MagicTextView extraDiceCount;
    TextView totalThreeText;
    ConstraintLayout leftUserLayout;
    Animation alphaAnimation;
    ImageView buttonZoneD;
    ImageView dominoIcon;
    ImageView buttonZoneE;
    ImageView avatarBottom;
    ProgressBar leftProgressBar;
    ImageView buttonZoneC;
    Handler uiHandler;
    MagicTextView headerText;
    TextView totalTwoText;
    RotateAnimation spinAnimation;
    /**
     * This is also overwritten with the coin balance by UC.
     */
    long roundStartTime;
    MagicTextView bootAmountText;
    int boardWidth;
    int boardHeight;
    TextView statusText;
    int tileSpacing;
    ImageView chatIcon;
    Context context;
    ImageButton cancelButton;
    private CommonData gameState;
    LinearLayout trainContainer;
    private ImageLoaderHelper gameData;
    HorizontalScrollView bottomTrainScroll;
    SoundManager audioController;
    ImageView avatarImage;
    /**
     * This table's extra dice grid is indexed from 1, and slot 0 of boardButtons stays empty.
     */
    int selectedTileIndex;
    Timer heartbeatTimer;
    TextView maintenanceText;
    MagicTextView roundText;
    ImageView leftAvatar;
    LinearLayout bottomLayout;
    MagicTextView leftPlayerLabel;
    LinearLayout overlayLayoutOne;
    private int currentPlayerIndex;
    ImageView bottomPlayerCardOne;
    LinearLayout overlayLayoutTwo;
    private int boneCount;
    ImageView topAvatar;
    HorizontalScrollView bottomTrainFrame;
    TableLayout boardTable;
    private int nextPlayerTwo;
    TableRow boardRow;
    private int spinCount;
    ImageView rightAvatar;
    FrameLayout currentCell;
    TextView firstPlayerTitle;
    ImageView topPlayerCardOne;
    ConstraintLayout extraDicePanel;
    ImageView menuButton;
    ImageView tableActionButton;
    MagicTextView thirdPlayerLabel;
    ImageView rightPlayerCardOne;
    ImageView emojiButton;
    ProgressBar bottomProgressBar;
    ImageView giftButton;
    MagicTextView secondPlayerLabel;
    /**
     * This holds the names of dice offered by ED or RCR. It is replaced per offer and never
     * shrinks as dice are taken.
     */
    private ArrayList<String> playerNames;
    ImageButton extraDiceButton;
    LinearLayout topLayout;
    ImageView leftPlayerCardOne;
    String logTag = "MexicanLocal";
    /**
     * This is the turn length in milliseconds, set by TUS and by reconnect.
     */
    int turnTimeMillis = 0;
    /**
     * These are the image ids for dice, indexed the same way as diceNames.
     */
    public Integer[] diceImageIds;
    private ArrayList<Integer> chipValues;
    private ArrayList<Bitmap> bitmapsRotatedRight;
    /**
     * These are the diceNames indexes of offered dice not yet taken. Values are removed as Integer
     * objects, never by position.
     */
    private ArrayList<Integer> enabledButtonIndexes;
    private ArrayList<String> diceNames;
    /**
     * Every tile name in the local hand is walked by PASS and EBUR to set its button state.
     */
    private ArrayList<String> allMoves;
    /**
     * This holds the winner code set by WFNR: 1 for the local seat, 2, 3 or 4 for the other seats.
     */
    int drawCount;
    int buttonHeight;
    int buttonWidth;
    int matchCount;
    /**
     * This is 0-based, one less than the server's round number.
     */
    int roundNumber;
    /**
     * This tags which train the next placed tile belongs to: 1 for the center, 2 and 3 for other
     * seats, and 4 for the local seat.
     */
    int placingTrain;
    String levelCode;
    String playerFiveId;
    String seat3IdText;
    String seat2IdText;
    boolean canPlayRight;
    boolean canPlayTop;
    boolean bottomOpen;
    boolean centerTrainOpen;
    /**
     * This is true between COVERENABLE and BOUR, and while it holds, OPENTRAIN updates are
     * ignored.
     */
    boolean coverActive;
    ImageButton[] diceButtons;
    ImageButton[] trainButtons;
    ImageButton[] boardButtons;
    String gameType;
    /**
     * This is set from "nop" or "nu" and forced to 3 when a nextPlayerTwo seat is filled. WFNR and
     * the boot label depend on it.
     */
    int bootMultiplier;
    boolean canPlayAnywhere;
    boolean newGameStarted;
    boolean gameFinished;
    boolean isMyTurn;
    boolean isSoundOn;
    boolean canSurrender;
    boolean isRoundOver;
    /**
     * This is true after a local timeout and reset by the next TUS.
     */
    private boolean isRefreshing;
    /**
     * This holds 1 for the local seat, 2, 3 or 4 for the others, and 0 once BOUR has drawn the
     * move.
     */
    public int currentSeat;
    boolean isPrivateMode;
    boolean isLoading;
    String lastMessage;

    // Builds the handler that reacts to the game server's events for this table.
    private void initEventHandler() {
        // This handler uses the looper of the thread that calls this method, and every branch
        // touches views directly. Assigning the static field replaces any handler built earlier,
        // so only the latest one receives events.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                try {
                    // msg.obj must be JSON text with "en". Any parse failure or missing key
                    // throws, and the catch below stops the branch part way, leaving earlier steps
                    // applied.
                    JSONObject root = new JSONObject(msg.obj.toString());
                    // Most event names are matched ignoring case. restartRound, finish, FRR, UPR,
                    // mmnTime, ITR and RE must match exactly.
                    String eventName = root.getString("en");
                    AppLog.log(logTag, "EVENT IN PLAYING SCREEN = " + eventName);
                    if (eventName.equalsIgnoreCase("PI")) {

                        if (!isPrivateMode) {
                            clearClickListeners();

                        } else {
                            setClickListeners();
                        }

                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("Wait until Players come");

                        clearAnimations();
                        resetRound();

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");

                        // finish() only schedules closing the activity. When the table id differs,
                        // the event is handed to the dashboard, yet the rest of this branch still
                        // runs on this instance.
                        if (root.getJSONObject("data").getString("tableId").equalsIgnoreCase(gameState.tableId)) {

                            // The ids already match ignoring case, so this only takes the server's
                            // exact spelling.
                            gameState.tableId = mpjsonObject.getString("tableId");
                        } else {
                            gameState.sendToHandler(DashboardActivity.dashboardHandler, root.toString());
                            finish();
                        }


                        if (mpjsonObject.getString("table_mode").equalsIgnoreCase("private")) {

                            tableActionButton.setEnabled(true);

                            setClickListeners();
                            tableActionButton.setClickable(true);
                            tableActionButton.setAlpha(1f);
                            isPrivateMode = true;

                            canSurrender = false;
                            PrefData.setPrivateTablePending(false);

                        } else {
                            tableActionButton.setEnabled(false);

                            tableActionButton.setClickable(false);
                            tableActionButton.setAlpha(0.6f);

                            isPrivateMode = false;
                            PrefData.setPublicTablePending(false);
                        }


                        if (isPrivateMode) {
                            AppLog.log(logTag, " into the invote screen call");
                            avatarBottom.setVisibility(ImageView.VISIBLE);
                            buttonZoneC.setVisibility(ImageView.VISIBLE);

                        }
                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.buttonStateA = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.buttonStateA.setSeatIndex(currentPlayerIndex);
                                    }


                                    // In this branch the helper is skipped for the first seated
                                    // entry. PS and RCR call it for every entry. The second pass
                                    // compares seats against boneCount and nextPlayerTwo, so it
                                    // depends on this pass having finished first.
                                    if (j > 0) {

                                        computeNextPlayers();
                                    }

                                    AppLog.log(logTag, "checkForDynamic11 si = " + j);
                                    j++;

                                }
                            }
                        }


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");


                                    if (!userObject.getString("_id").equals(PrefData.getUserId())) {


                                        isSoundOn = true;
                                        // Any other seated player dims and disables the action
                                        // button. For private tables the delayed task above turns
                                        // it back on.
                                        tableActionButton.setEnabled(false);

                                        tableActionButton.setClickable(false);
                                        tableActionButton.setAlpha(0.6f);

                                        if (seatIndex == boneCount) {

                                            gameState.buttonStateB = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateB.setSeatIndex(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            // Seeing a player in the nextPlayerTwo seat forces the
                                            // multiplier to 3, overriding any value the event
                                            // carried. WFNR picks its seat mapping from this
                                            // value, and the reconnect boot label multiplies by
                                            // it.
                                            bootMultiplier = 3;
                                            gameState.buttonStateC = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateC.setSeatIndex(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        }

                                    }


                                }
                            }
                        }


                        // This runs 1.5 s after seating, on the thread that built this Handler.
                        // The invite screen opens only if the table is private, still loading, and
                        // both opponent slots are still empty when the timer fires.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {


                                // isLoading is cleared by the ITR event. After the invite screen
                                // has been answered, a later PI does not open it again.
                                if (isPrivateMode && isLoading) {
                                    if (gameState.buttonStateB == null && gameState.buttonStateC == null) {
                                        AppLog.log(logTag, " into the invote screen call");
                                        avatarBottom.setVisibility(ImageView.VISIBLE);
                                        buttonZoneC.setVisibility(ImageView.VISIBLE);
                                        JSONObject jsonLeave = new JSONObject();

                                        gameState.sendEvent("IT", jsonLeave);

                                        gameState.showInviteScreen(context, gameState.loadingText);

                                    }


                                }

                                // Undoes the dimming that the seating loop applies whenever
                                // another player is present, but only for private tables.
                                if (isPrivateMode) {
                                    tableActionButton.setEnabled(true);
                                    tableActionButton.setClickable(true);
                                    tableActionButton.setAlpha(1f);

                                }

                            }
                        }, 1500);

                        updatePlayers();
                    }
                    else if (eventName.equalsIgnoreCase("PS")) {

                        tableActionButton.setEnabled(false);

                        tableActionButton.setClickable(false);
                        tableActionButton.setAlpha(0.6f);

                        canSurrender = true;

                        statusText.setVisibility(View.INVISIBLE);
                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);


                        if (InviteFriendsActivity.inviteHandler != null) {
                            InviteFriendsActivity.inviteHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        gameType = mpjsonObject.getString("gt");

                        bootMultiplier = mpjsonObject.getInt("nop");

                        int countd = mpjsonObject.getInt("rst");

                        startCountdown(countd);


                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.buttonStateA = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.buttonStateA.setSeatIndex(currentPlayerIndex);
                                    }


                                    // Called for every seated entry, including the first, unlike
                                    // in the PI branch.
                                    computeNextPlayers();

                                    AppLog.log(logTag, "checkForDynamic11 si = " + j);
                                    j++;

                                }
                            }
                        }


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");

                                    if (!userObject.getString("_id").equals(PrefData.getUserId())) {

                                        if (seatIndex == boneCount) {

                                            gameState.buttonStateB = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateB.setSeatIndex(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            // Overrides the "nop" value read above whenever a
                                            // player occupies the nextPlayerTwo seat.
                                            bootMultiplier = 3;
                                            gameState.buttonStateC = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateC.setSeatIndex(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        } else if (seatIndex == spinCount) {

                                            gameState.buttonStateD = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateD.setSeatIndex(seatIndex);
                                            statusText.setVisibility(View.INVISIBLE);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo3 = " + userObject);
                                        }
                                    }

                                }
                            }
                        }


                        updatePlayers();
                    }
                    else if (eventName.equalsIgnoreCase("DD")) {

                        if (RoundScore.roundScoreHandler != null) {
                            RoundScore.roundScoreHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        }

                        statusText.setVisibility(View.INVISIBLE);
                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);

                        resetRound();

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        bootMultiplier = mpjsonObject.getInt("nu");

                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    // Existing UserInfo objects are updated in place rather than
                                    // replaced, so their seat index is kept. Entries for any other
                                    // seat, including spinCount, are ignored.
                                    if (seatIndex == currentPlayerIndex) {


                                        if (gameState.buttonStateA == null) {
                                            gameState.buttonStateA = new UserInfo(MaxicanOnline.this, userObject);
                                        } else {

                                            gameState.buttonStateA.update(userObject);
                                        }
                                    } else if (seatIndex == boneCount) {

                                        if (gameState.buttonStateB == null) {
                                            gameState.buttonStateB = new UserInfo(MaxicanOnline.this, userObject);
                                        } else {

                                            gameState.buttonStateB.update(userObject);

                                        }
                                    } else if (seatIndex == nextPlayerTwo) {

                                        if (gameState.buttonStateC == null) {
                                            gameState.buttonStateC = new UserInfo(MaxicanOnline.this, userObject);

                                        } else {

                                            gameState.buttonStateC.update(userObject);

                                        }

                                    }
                                }
                            }
                        }
                        // The players are redrawn before the board is rebuilt from chipValues.
                        updatePlayers();
                        buildBoard(chipValues);

                    } else if (eventName.equalsIgnoreCase("BAC")) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("Collecting Boot Value");

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int bootamount = mpjsonObject.getInt("ba");


                        bootAmountText.setVisibility(View.VISIBLE);

                        animateBootImages(0, bootamount);
                    } else if (eventName.equalsIgnoreCase("BALR")) {
                        gameState.hideProgress();

                        // In the foreground, any result screens close and this activity restarts 1
                        // ms later, after the current message has returned. In the background, it
                        // only finishes.
                        if (CommonData.isAppInForeground(context)) {

                            if (LossActivity.lossHandler != null)
                                LossActivity.lossHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                            if (WinnerActivity.winnerHandler != null)
                                WinnerActivity.winnerHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));


                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent1 = new Intent(context, MaxicanOnline.class);
                                    startActivity(intent1);
                                    finish();

                                    // The dashboard is told to show more games after the relaunch
                                    // is started.
                                    Handler dashboardHandler = DashboardActivity.dashboardHandler;
                                    if (dashboardHandler != null)
                                        dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));


                                }
                            }, 1);

                        } else {
                            finish();


                        }


                    } else if (eventName.equalsIgnoreCase("URVBR")) {

                        JSONObject jsonObject = root.getJSONObject("data");


                        // The event comes in two shapes. With "si" it hides that seat's layout.
                        // With "pi" it replaces the user in that seat. If neither key is present,
                        // nothing happens.
                        if (jsonObject.has("si")) {

                            int playerindex = jsonObject.getInt("si");

                            // Only the nextPlayerTwo and boneCount seats are handled here. On
                            // private tables the matching invite slot is shown again so the seat
                            // can be refilled.
                            if (playerindex == nextPlayerTwo) {

                                panelLayoutA.setVisibility(ConstraintLayout.INVISIBLE);

                                if (isPrivateMode) {
                                    avatarBottom.setVisibility(ImageView.VISIBLE);

                                }
                            } else if (playerindex == boneCount) {

                                leftUserLayout.setVisibility(ConstraintLayout.INVISIBLE);
                                if (isPrivateMode) {
                                    buttonZoneC.setVisibility(ImageView.VISIBLE);

                                }
                            }

                        } else if (jsonObject.has("pi")) {
                            JSONObject userdata = jsonObject.getJSONObject("pi");

                            int seatIndex = userdata.getInt("si");
                            // The pi form assumes buttonStateB, C and D are set whenever the
                            // earlier comparisons fail. A null one throws, and the catch below
                            // ends the event.
                            if (seatIndex == gameState.buttonStateB.seatIndex) {

                                // Receives the outgoing player's seat and slot, so it must run
                                // before the UserInfo below is replaced.
                                updatePlayerSlot(gameState.buttonStateB.seatIndex, gameState.buttonStateB.slotValue);

                                gameState.buttonStateB = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.buttonStateB.setSeatIndex(seatIndex);

                                // The count for the replaced seat is refreshed only after the new
                                // UserInfo is in place.
                                updateCountLabel(seatIndex, 1);


                            } else if (seatIndex == gameState.buttonStateC.seatIndex) {


                                updatePlayerSlot(gameState.buttonStateC.seatIndex, gameState.buttonStateC.slotValue);

                                gameState.buttonStateC = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.buttonStateC.setSeatIndex(seatIndex);

                                updateCountLabel(seatIndex, 1);

                            } else if (seatIndex == gameState.buttonStateD.seatIndex) {

                                updatePlayerSlot(gameState.buttonStateD.seatIndex, gameState.buttonStateD.slotValue);


                                gameState.buttonStateD = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.buttonStateD.setSeatIndex(seatIndex);

                                updateCountLabel(seatIndex, 1);
                            }
                        }


                    }

                    else if (eventName.equalsIgnoreCase("TUS")) {

                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);

                        // Any running seat timer is stopped before the new turn's timer starts.
                        hideRoundTimers();


                        // The action button is enabled again only if an earlier event dimmed it.
                        if (tableActionButton.getAlpha() != 1f) {

                            tableActionButton.setEnabled(true);

                            setClickListeners();
                            tableActionButton.setClickable(true);
                            tableActionButton.setAlpha(1f);
                        }


                        // Every new turn clears the timeout mark that TOUT sets. BOUR, ED and EBUR
                        // read it.
                        isRefreshing = false;

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");

                        int time = mpjsonObject.getInt("tt");
                        // tt is in seconds. For example, 30 becomes 30000 ms.
                        turnTimeMillis = (int) TimeUnit.SECONDS.toMillis(time);


                        AppLog.log(logTag, " Problem =  " + currentPlayerIndex + " = " + nextPlayerTwo);

                        // Seats map to currentSeat 1 (local), 2 (boneCount) and 3 (nextPlayerTwo).
                        // A turn for any other seat starts no timer and leaves currentSeat as it
                        // was.
                        if (nextPlayerIndex == currentPlayerIndex) {

                            audioController.playTurnSound();
                            vibrateOnUserTurn();

                            // Only the local turn plays the sound, vibrates and opens move
                            // selection.
                            handleUserMove(1, "", "", "");

                            startTurnTimer(1);
                            currentSeat = 1;


                        } else if (nextPlayerIndex == boneCount) {

                            startTurnTimer(2);
                            currentSeat = 2;

                        } else if (nextPlayerIndex == nextPlayerTwo) {

                            startTurnTimer(3);
                            currentSeat = 3;

                        }


                    } else if (eventName.equalsIgnoreCase("TOUT")) {

                        hideRoundTimers();
                        disableOptionButtons(1);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");

                        // Every case here also requires isMyTurn, which RCR sets in this handler.
                        // Without it, a timeout shows no popup.
                        if (nextPlayerIndex == currentPlayerIndex && isMyTurn) {
                            // Marks the local timeout. BOUR then draws the server's move for us,
                            // and ED does not attach pick listeners.
                            isRefreshing = true;

                            showStatusPopup(1, false, true, false, "");

                            currentSeat = 1;

                        } else if (nextPlayerIndex == boneCount && isMyTurn) {

                            showStatusPopup(2, false, true, false, "");

                            currentSeat = 2;
                        } else if (nextPlayerIndex == nextPlayerTwo && isMyTurn) {

                            showStatusPopup(3, false, true, false, "");
                            currentSeat = 3;


                        }

                    } else if (eventName.equalsIgnoreCase("TTO")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int indexOfPlayer = mpjsonObject.getInt("si");

                        String userId = mpjsonObject.getString("uid");


                        // Only the local player being removed triggers leaving. Timeouts for other
                        // users are ignored here.
                        if (userId.equalsIgnoreCase(gameState.buttonStateA.userId)) {

                            gameState.sendEvent("BAL", new JSONObject());


                            DashboardActivity.thrownFromTable = true;
                            // The dashboard is flagged before navigating, so it knows the return
                            // came from being removed from the table.
                            DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("trowFromTable"));

                            gameState.returnToDashboard(context);


                        }

                    } else if (eventName.equalsIgnoreCase("TUSO")) {

                        hideRoundTimers();

                        // Both extra dice views are hidden when this event arrives.
                        boardTable.setVisibility(ImageView.INVISIBLE);
                        seat3Score.setVisibility(ImageView.INVISIBLE);

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");


                    } else if (eventName.equalsIgnoreCase("OPENTRAIN") && !coverActive) {

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray jsonArray = mpjsonObject.getJSONArray("opentrain");


                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;
                        centerTrainOpen = false;


                        // Positions 0 to 2 of the array are seat indexes and position 3 is the
                        // center train. An entry counts as open only when it equals 1. Positions
                        // past 3 are ignored, and a short array leaves the missing flags false.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isopen = false;
                            if (jsonArray.getInt(i) == 1) {
                                isopen = true;
                            }


                            switch (i) {
                                case 0:

                                    // The seat fields are tested in the order boneCount,
                                    // nextPlayerTwo, currentPlayerIndex, so if two of them hold
                                    // the same seat only the first one receives the value.
                                    // Example: local seat 1, boneCount 2, nextPlayerTwo 0 and the
                                    // array [1,0,1,0] give canPlayTop true, bottomOpen false,
                                    // canPlayRight true and the center train closed.
                                    if (boneCount == 0)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 0)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 0)
                                        bottomOpen = isopen;

                                    break;

                                case 1:
                                    if (boneCount == 1)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 1)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 1)
                                        bottomOpen = isopen;

                                    break;
                                case 2:
                                    if (boneCount == 2)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 2)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 2)
                                        bottomOpen = isopen;
                                    break;
                                case 3:
                                    centerTrainOpen = isopen;
                                    break;

                            }

                        }


                        // The flags land on cards whose names do not match their sides. The center
                        // train goes to bottomPlayerCardOne and bottomOpen goes to
                        // leftPlayerCardOne. Keep this mapping in step with the same block in
                        // COVERENABLE and RCR.
                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);


                    } else if (eventName.equalsIgnoreCase("COVERENABLE")) {

                        cuvertImage.setSelected(false);
                        chatRow.setVisibility(LinearLayout.VISIBLE);
                        cuvertImage.startAnimation(alphaAnimation);
                        // The cover stays active until BOUR clears it, and OPENTRAIN is ignored
                        // until then.
                        coverActive = true;

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int cuvertsendplayer = mpjsonObject.getInt("train");

                        centerTrainOpen = false;
                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;

                        // A value of 3 always means the center train and is checked before any
                        // seat, so a seat index of 3 never reaches the seat comparisons. Exactly
                        // one flag ends up true, or none if the value matches no seat.
                        if (cuvertsendplayer == 3) {
                            centerTrainOpen = true;
                        } else if (cuvertsendplayer == currentPlayerIndex) {
                            bottomOpen = true;
                        } else if (cuvertsendplayer == boneCount) {
                            canPlayRight = true;
                        } else if (cuvertsendplayer == nextPlayerTwo) {
                            canPlayTop = true;
                        }

                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);

                    } else if (eventName.equalsIgnoreCase("BOUR")) {

                        // The cover ends on every move. Its animation is stopped only if the chat
                        // row is still showing.
                        coverActive = false;
                        if (chatRow.getVisibility() == LinearLayout.VISIBLE) {


                            if (cuvertImage.getAnimation() != null) {
                                cuvertImage.clearAnimation();

                            }
                            chatRow.setVisibility(LinearLayout.GONE);
                        }

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        String tileToAdd = mpjsonObject.getString("td");
                        String doublecount = mpjsonObject.getString("cd");
                        String diceName = mpjsonObject.getString("di");
                        int position = mpjsonObject.getInt("train");
                        // The last position is recorded before any move handler below reads it.
                        setLastPosition(position);


                        // The four checks run in the order 3, 1, 2, 4. Each matching check sets
                        // currentSeat back to 0, so at most one move is drawn per event. A
                        // currentSeat that is already 0 draws nothing. All of them also need
                        // isMyTurn.
                        if (currentSeat == 3 && isMyTurn) {

                            handleUserMove(3, tileToAdd, doublecount, diceName);

                            currentSeat = 0;


                        }
                        if (currentSeat == 1 && isMyTurn) {


                            // The local player's move is drawn here only when isRefreshing was set
                            // by a timeout. Otherwise only currentSeat is reset, and the local
                            // move is not drawn by this branch.
                            if (isRefreshing) {
                                cancelButton.setBackground(null);
                                cancelButton.setImageResource(0);

                                handleLeftUserMove(1, tileToAdd, doublecount, diceName);
                            }

                            currentSeat = 0;

                        }

                        if (currentSeat == 2 && isMyTurn) {

                            handleUserMove(2, tileToAdd, doublecount, diceName);

                            currentSeat = 0;


                        }
                        if (currentSeat == 4 && isMyTurn) {

                            handleUserMove(4, tileToAdd, doublecount, diceName);

                            currentSeat = 0;
                        }

                    }

                    // extra dice
                    else if (eventName.equalsIgnoreCase("ED")) {

                        dominoIcon.setVisibility(ImageView.INVISIBLE);
                        // A fresh list on every event, so dice left over from an earlier offer
                        // never carry into this one.
                        playerNames = new ArrayList<>();


                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");


                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("ed");
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            String diceName = (String) mpjsonArray.get(i);
                            playerNames.add(diceName);
                        }

                        // An empty offer only hides both panels. The grid and the enabled list
                        // keep their previous contents.
                        if (playerNames.size() > 0) {

                            // The enabled list and old button references are cleared before the
                            // rebuild, so no stale button keeps a click listener.
                            enabledButtonIndexes.clear();
                            boardTable.removeAllViews();

                            Arrays.fill(boardButtons, null);

                            // The grid holds seven cells per row. For example, 28 chip values give
                            // four rows.
                            for (int k2 = 0; k2 < chipValues.size(); k2++) {


                                if (k2 % 7 == 0) {
                                    boardRow = new TableRow(context);
                                    boardTable.addView(boardRow);
                                }


                                extraDiceButton = new ImageButton(context);


                                currentCell = new FrameLayout(context);
                                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                cellParams.leftMargin = ScreenMetrics.scaleToBase(15);
                                cellParams.rightMargin = ScreenMetrics.scaleToBase(15);
                                // Only the first row gets the smaller top margin, 8 instead of 15
                                // scaled units.
                                if (k2 < 7) {
                                    cellParams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {

                                    cellParams.topMargin = ScreenMetrics.scaleToBase(15);
                                }
                                currentCell.setLayoutParams(cellParams);
                                Drawable currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.setBackgroundDrawable(currentBackground);
                                boardRow.addView(currentCell);

                                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                extraDiceButton.setLayoutParams(buttonParams);


                                // The id is one past the loop index, so the button for diceNames
                                // position 1 sits in boardButtons[1] and slot 0 stays empty. With
                                // 28 chip values, ids run from 1 to 28, so boardButtons needs at
                                // least 29 slots.
                                extraDiceButton.setId(k2 + 1);

                                extraDiceButton.setEnabled(false);

                                // Every lookup through boardButtons[diceNames.indexOf(name)]
                                // depends on this slot. A name missing from diceNames gives -1 and
                                // the array access throws, which the catch at the bottom turns
                                // into abandoning the event.
                                boardButtons[k2 + 1] = extraDiceButton;


                                currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.addView(boardButtons[k2 + 1]);
                                boardButtons[k2 + 1].setBackgroundDrawable(currentBackground);


                            }


                            String countValue = String.valueOf(playerNames.size());


                            extraDiceCount.setText(countValue);
                            // The local player sees the pick grid raised to the front. Other
                            // players only see the seat3Score indicator.
                            if (nextPlayerIndex == currentPlayerIndex) {
                                boardTable.setVisibility(ImageView.VISIBLE);
                                extraDicePanel.bringToFront();
                            } else seat3Score.setVisibility(ImageView.VISIBLE);


                            Drawable imgicon = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                            for (int ia = 0; ia < playerNames.size(); ia++) {
                                Integer kx = diceNames.indexOf(playerNames.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);

                                // The dice_dis background marks the offered dice, and their
                                // indexes are remembered for removal as they are picked.
                                boardButtons[kx].setBackground(imgicon);

                                enabledButtonIndexes.add(kx);

                                AppLog.log(logTag, "<<< ed  kx = " + kx + " randomBone = " + enabledButtonIndexes
                                        + "extradice Size = " + (playerNames.size()) + " ia = " + ia);

                            }
                        } else {

                            seat3Score.setVisibility(ImageView.INVISIBLE);
                            boardTable.setVisibility(ImageView.INVISIBLE);
                        }

                        // Dice can only be picked on the local player's turn, and not after a
                        // local timeout, because in that case the server picks.
                        if (nextPlayerIndex == currentPlayerIndex && !isRefreshing) {

                            enableOptionButtons(1);

                            for (int i = 0; i < boardButtons.length; i++) {
                                if (boardButtons[i] != null) {
                                    boardButtons[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The view id is the button's array index and its
                                            // position in diceNames, because the grid loop set
                                            // each id to k2 + 1. Boxing it into an Integer makes
                                            // remove() drop the matching value from
                                            // enabledButtonIndexes, not the element at that
                                            // position.
                                            int clickedIndex = view.getId();
                                            // Without the Integer, remove(int) would remove by
                                            // position. That either drops the wrong die or throws
                                            // once the list is shorter than the id.
                                            Integer kk = clickedIndex;
                                            // Must run before diceNames.get, because the size
                                            // check below depends on the die already being
                                            // removed.
                                            enabledButtonIndexes.remove(kk);

                                            // diceNames is indexed by the same number as the
                                            // button id, so position k on the grid is the name at
                                            // diceNames[k].
                                            String diceValue = diceNames.get(kk);


                                            addHandTile(diceValue);

                                            animateDiceFromOrigin(clickedIndex, 1, diceNames.indexOf(diceValue));
                                            disableOptionButtons(1);

                                            // The grid hides once every offered die has been
                                            // taken. Otherwise it stays open for further picks.
                                            if (enabledButtonIndexes.size() == 0) {

                                                boardTable.setVisibility(ImageView.INVISIBLE);


                                            }

                                            // Each button can be taken at most once, and options
                                            // are disabled until the server replies.
                                            boardButtons[clickedIndex].setEnabled(false);

                                            try {

                                                JSONObject object = new JSONObject();
                                                object.put("dice", diceValue);
                                                // The spinner stays visible until PASS or a reply to
                                                // this pick clears it.
                                                gameState.sendEvent("EBU", object);


                                                dominoIcon.setVisibility(ImageView.VISIBLE);

                                                dominoIcon.startAnimation(spinAnimation);


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });

                                }


                            }
                        }
                    }
                    else if (eventName.equalsIgnoreCase("PASS")) {

                        hideRoundTimers();
                        dominoIcon.setVisibility(ImageView.INVISIBLE);
                        if (dominoIcon.getAnimation() != null) {
                            dominoIcon.clearAnimation();

                        }
                        // Every hand tile is set back to full alpha but left disabled until the
                        // next turn enables moves.
                        if (allMoves.size() > 0) {
                            for (String name : allMoves) {

                                int diceIndex = diceNames.indexOf(name);
                                diceButtons[diceIndex].setAlpha(1);
                                diceButtons[diceIndex].setEnabled(false);
                            }
                        }

                        boardTable.setVisibility(ImageView.INVISIBLE);
                        seat3Score.setVisibility(ImageView.INVISIBLE);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        // The passing seat arrives under "tos", not "si".
                        int passedsi = mpjsonObject.getInt("tos");


                        AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " gameType = " + gameType);

                        // Only three seats can get a pass popup. The spinCount seat gets none.
                        if (passedsi == currentPlayerIndex) {
                            showStatusPopup(1, true, false, false, "");

                        } else if (passedsi == boneCount) {

                            showStatusPopup(2, true, false, false, "");

                        } else if (passedsi == nextPlayerTwo) {

                            showStatusPopup(3, true, false, false, "");
                        }


                    } else if (eventName.equalsIgnoreCase("EBUR")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");
                        String diceName = mpjsonObject.getString("dice");
                        String seat3Value;

                        // playerNames is only replaced by ED and RCR and never shrinks when a die
                        // is taken. This test is therefore true only when the offer held exactly
                        // one die, and the panels then close after that single pick.
                        if (playerNames.size() == 1) {

                            boardTable.setVisibility(ImageView.INVISIBLE);
                            seat3Score.setVisibility(ImageView.INVISIBLE);
                            dominoIcon.setVisibility(ImageView.INVISIBLE);
                            if (dominoIcon.getAnimation() != null) {
                                dominoIcon.clearAnimation();

                            }

                        }

                        // The picked die's cell goes back to the dice_back background for every
                        // player.
                        Drawable imgicon = getResources().getDrawable(R.drawable.dice_back);

                        Integer kx = diceNames.indexOf(diceName);

                        boardButtons[kx].setBackgroundDrawable(imgicon);


                        // The local pick is animated and added to the hand here only after a
                        // timeout, when the server picked for us. A pick made by tapping was
                        // already animated and removed in the click listener.
                        if (nextPlayerIndex == currentPlayerIndex && isRefreshing) {

                            animateDiceFromOrigin(kx, 1, 2);

                            // kx is an Integer, so this removes the value from
                            // enabledButtonIndexes and not the element at that position.
                            enabledButtonIndexes.remove(kx);

                            addHandTile(diceName);

                        }

                        // Once the local player has taken a die, the playable moves are
                        // recomputed. Every hand tile is dimmed and disabled unless
                        // canPlayAnywhere is set. If anything is playable, the panel closes and
                        // the normal move prompt starts.
                        if (nextPlayerIndex == currentPlayerIndex) {
                            ArrayList<String> playableList = getPossibleMoves();

                            for (String name : allMoves) {
                                int diceIndex = diceNames.indexOf(name);
                                if (!canPlayAnywhere) {

                                    diceButtons[diceIndex].setAlpha(0.5f);
                                    diceButtons[diceIndex].setEnabled(false);
                                }


                            }


                            if (playableList.size() > 0) {

                                dominoIcon.setVisibility(ImageView.INVISIBLE);
                                if (dominoIcon.getAnimation() != null) {
                                    dominoIcon.clearAnimation();

                                }
                                boardTable.setVisibility(ImageView.INVISIBLE);
                                seat3Score.setVisibility(ImageView.INVISIBLE);
                                handleUserMove(1, "", "", "");

                            }
                        } else if (nextPlayerIndex == boneCount) {

                            // For an opponent, the die animates to that seat and the seat's tile
                            // count is refreshed.
                            animateDiceFromOrigin(kx, 2, 2);

                            enabledButtonIndexes.remove(kx);

                            addLeftPlayerTile(diceName);

                            updateCountLabel(2);

                        } else if (nextPlayerIndex == nextPlayerTwo) {

                            animateDiceFromOrigin(kx, 3, 2);

                            enabledButtonIndexes.remove(kx);

                            addTopPlayerTile(diceName);

                            updateCountLabel(3);

                        }

                        // The label shows how many offered dice are still untaken.
                        seat3Value = String.valueOf(enabledButtonIndexes.size());

                        extraDiceCount.setText(seat3Value);


                    }

                    else if (eventName.equalsIgnoreCase("RST")) {
                        tableActionButton.setEnabled(false);

                        tableActionButton.setClickable(false);
                        tableActionButton.setAlpha(0.6f);
                        headerText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        gameState.dismissPopup();
                        final String winnerId = mpjsonObject.getString("winID");


                        // In the foreground, this activity is relaunched with the winner or loss
                        // screen on top after 760 ms. In the background, a four-count with the
                        // winner id starts after 660 ms instead.
                        if (isAppInForeground()) {


                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The app can move to the background during the delay, so this
                                    // is checked again before starting activities.
                                    if (isAppInForeground()) {

                                        scoreBoards.clear();
                                        scoreBoards = new ArrayList<TextRecord>();
                                        AppLog.log(logTag, "it is coming from background");


                                        try {

                                            Intent intent1 = new Intent(context, MaxicanOnline.class);


                                            startActivity(intent1);
                                            // The winner check compares the exact "winID" with the
                                            // stored user id. Either result screen receives the
                                            // whole event.
                                            if (winnerId.equals(PrefData.getUserId())) {
                                                Intent intent = new Intent(context, WinnerActivity.class);

                                                intent.putExtra("data", root.toString());
                                                startActivity(intent);
                                            } else {

                                                Intent intent = new Intent(context, LossActivity.class);

                                                intent.putExtra("data", root.toString());
                                                startActivity(intent);
                                            }


                                            resetRound();
                                        } catch (Exception e) {

                                        }

                                    } else {

                                        startCountdown(4, winnerId);
                                    }
                                }
                            }, 760);

                        } else {

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        scoreBoards.clear();
                                        scoreBoards = new ArrayList<TextRecord>();
                                        AppLog.log(logTag, "it is coming from background  aa to avvu j joiye");

                                        startCountdown(4, winnerId);


                                    } catch (Exception e) {

                                    }
                                }
                            }, 660);


                        }


                    } else if (eventName.equals("restartRound")) {


                        // Between rounds only the round is reset. After a finished game the score
                        // list and the three totals also go back to zero, and newGameStarted is
                        // set.
                        if (!gameFinished) {
                            AppLog.log(logTag, " Problem =  restartRound");

                            // A new Handler replaces uiHandler, so later postDelayed calls use the
                            // new instance.
                            uiHandler = new Handler();

                            clearAnimations();
                            resetRound();
                        } else {

                            AppLog.log(logTag, " Problem111 =  restartRound");

                            uiHandler = new Handler();

                            clearAnimations();
                            scoreBoards.clear();
                            scoreBoards = new ArrayList<TextRecord>();
                            totalOneText.setText("0");
                            totalThreeText.setText("0");
                            totalTwoText.setText("0");


                            newGameStarted = true;
                            gameFinished = false;
                            AppLog.log(logTag, " restartround ma roundNumber = " + roundNumber);

                            resetRound();


                        }

                    } else if (eventName.equalsIgnoreCase("RCR")) {
                        // A reconnect always enables the local player's actions and rebuilds the
                        // table from scratch. resetRound runs before anything is read from the
                        // event.
                        isMyTurn = true;
                        isRoundOver = true;

                        tableActionButton.setEnabled(true);
                        tableActionButton.setClickable(true);
                        tableActionButton.setAlpha(1f);
                        statusText.setVisibility(View.INVISIBLE);
                        setClickListeners();

                        DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("closeLoader"));

                        clearAnimations();

                        resetRound();


                        // This gets a fresh list, so dice offered before the reconnect never mix
                        // with the list that follows.
                        playerNames = new ArrayList<>();

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        // The server's round is 1-based and roundNumber is 0-based, so the label
                        // below adds the 1 back. A round of 3 stores 2 and shows "Round : 3".
                        roundNumber = mpjsonObject.getInt("round") - 1;

                        updateLevelCode();

                        roundText.setText("Round : " + (roundNumber + 1));
                        if (mpjsonObject.getString("table_mode").equalsIgnoreCase("private")) {
                            avatarBottom.setVisibility(ImageView.VISIBLE);
                            buttonZoneC.setVisibility(ImageView.VISIBLE);
                            isPrivateMode = true;
                        }


                        gameType = mpjsonObject.getString("gt");


                        JSONArray mpjsonArrayeven = mpjsonObject.getJSONArray("ed");
                        for (int i = 0; i < mpjsonArrayeven.length(); i++) {
                            String diceName = (String) mpjsonArrayeven.get(i);
                            playerNames.add(diceName);
                        }

                        if (playerNames.size() > 0) {

                            enabledButtonIndexes.clear();

                            boardTable.removeAllViews();
                            Arrays.fill(boardButtons, null);


                            for (int k2 = 0; k2 < chipValues.size(); k2++) {

                                if (k2 % 7 == 0) {
                                    boardRow = new TableRow(context);
                                    boardTable.addView(boardRow);
                                }


                                extraDiceButton = new ImageButton(context);


                                currentCell = new FrameLayout(context);
                                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                cellParams.leftMargin = ScreenMetrics.scaleToBase(15);
                                cellParams.rightMargin = ScreenMetrics.scaleToBase(15);
                                if (k2 < 7) {
                                    cellParams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {

                                    cellParams.topMargin = ScreenMetrics.scaleToBase(15);
                                }
                                currentCell.setLayoutParams(cellParams);
                                Drawable currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.setBackgroundDrawable(currentBackground);
                                boardRow.addView(currentCell);

                                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                extraDiceButton.setLayoutParams(buttonParams);


                                extraDiceButton.setId(k2 + 1);

                                extraDiceButton.setEnabled(false);

                                boardButtons[k2 + 1] = extraDiceButton;

                                currentBackground = getResources().getDrawable(R.drawable.dice_back);
                                currentCell.addView(boardButtons[k2 + 1]);
                                boardButtons[k2 + 1].setBackgroundDrawable(currentBackground);


                            }


                            // After a reconnect the extra dice grid is rebuilt but kept hidden,
                            // and no click listeners are attached here.
                            boardTable.setVisibility(ImageView.INVISIBLE);

                            Drawable imgicon = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                            for (int ia = 0; ia < playerNames.size(); ia++) {
                                Integer kx = diceNames.indexOf(playerNames.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);
                                boardButtons[kx].setBackground(imgicon);

                                enabledButtonIndexes.add(kx);

                            }

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                        }


                        // The value is read but not kept. A missing "cp" key still throws and
                        // stops the whole reconnect rebuild below.
                        mpjsonObject.getInt("cp");

                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.buttonStateA = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.buttonStateA.setSeatIndex(currentPlayerIndex);
                                    }


                                    // Called for every seated entry, as in PS. The seat
                                    // comparisons in the next pass rely on this pass having
                                    // located the local seat.
                                    computeNextPlayers();

                                    AppLog.log(logTag, "checkForDynamic11 l = " + j);
                                    j++;

                                }
                            }
                        }


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");

                                    if (!userObject.getString("_id").equals(PrefData.getUserId())) {


                                        isSoundOn = true;
                                        if (seatIndex == boneCount) {

                                            gameState.buttonStateB = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateB.setSeatIndex(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            bootMultiplier = 3;
                                            gameState.buttonStateC = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.buttonStateC.setSeatIndex(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        }

                                    }


                                }
                            }
                        }

                        updatePlayers();
                        final int nextPlayerIndex = mpjsonObject.getInt("tos");
                        int sectimer = mpjsonObject.getInt("rt");
                        // The remaining turn time is the full turn length in whole seconds minus
                        // the seconds already used. With turnDurationMs 30000 and rt 12 this gives
                        // 30 - 12 = 18 s, or 18000 ms. The integer division drops any part second,
                        // and an rt larger than the turn length gives a negative value.
                        turnTimeMillis = (int) TimeUnit.SECONDS.toMillis((gameState.turnDurationMs / 1000) - sectimer);


                        overlayLayoutTwo.setVisibility(ImageView.INVISIBLE);
                        overlayLayoutOne.setVisibility(ImageView.INVISIBLE);


                        JSONArray jsonArray = mpjsonObject.getJSONArray("opentrain");

                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;
                        centerTrainOpen = false;


                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isopen = false;
                            if (jsonArray.getInt(i) == 1) {
                                isopen = true;
                            }


                            switch (i) {
                                case 0:

                                    if (boneCount == 0)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 0)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 0)
                                        bottomOpen = isopen;

                                    break;

                                case 1:
                                    if (boneCount == 1)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 1)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 1)
                                        bottomOpen = isopen;

                                    break;
                                case 2:
                                    if (boneCount == 2)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 2)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 2)
                                        bottomOpen = isopen;
                                    break;
                                case 3:
                                    centerTrainOpen = isopen;
                                    break;

                            }

                        }


                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);


                        // All four seat counters are refreshed after the players are rebuilt.
                        updateCountLabel(3);
                        updateCountLabel(2);
                        updateCountLabel(4);
                        updateCountLabel(1);


                        ///Reconnection Case starts here
                        JSONArray jsonArray2 = mpjsonObject.getJSONArray("train3");

                        if (jsonArray2.length() > 0) {

                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject user = jsonArray2.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        // Each train is tagged before its tiles are placed: 1 for
                                        // the center train ("train3"), 4 for the local train, and
                                        // 2 and 3 for the other two seats. Tiles are placed in
                                        // array order.
                                        placingTrain = 1;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }


                        // Train arrays are keyed by "train" plus a player's id. All three keys
                        // must be present or the event throws here.
                        JSONArray selfTrain = mpjsonObject.getJSONArray("train" + playerFiveId);

                        if (selfTrain.length() > 0) {

                            for (int i = 0; i < selfTrain.length(); i++) {
                                JSONObject user = selfTrain.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 4;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }

                        JSONArray seat2Train = mpjsonObject.getJSONArray("train" + seat2IdText);

                        if (seat2Train.length() > 0) {

                            for (int i = 0; i < seat2Train.length(); i++) {
                                JSONObject user = seat2Train.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 2;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }

                        JSONArray seat3Train = mpjsonObject.getJSONArray("train" + seat3IdText);

                        if (seat3Train.length() > 0) {

                            for (int i = 0; i < seat3Train.length(); i++) {
                                JSONObject user = seat3Train.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 3;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }


                        ///Reconnection Case ends here


                        for (int i = 0; i < 4; i++) {

                            String trainblock = "trainblock" + i;
                            int trainlength = mpjsonObject.getInt(trainblock);
                            if (trainlength == 1) {

                                addSeatButton(i);
                            }
                        }

                        // A non-empty local hand means the reconnect landed mid-round. In that
                        // case the boot label is shown and the turn timer resumes. A bootValue of
                        // 100 with bootMultiplier 3 shows "Boot Amt : 300 Chips".
                        if (!gameState.buttonStateA.hand.isEmpty()) {

                            hideRoundTimers();

                            String bootvalue = "Boot Amt : " + String.valueOf(gameState.buttonStateA.bootValue * bootMultiplier) + " Chips";

                            bootAmountText.setText(bootvalue);

                            bootAmountText.setVisibility(View.VISIBLE);

                            buttonZoneC.setVisibility(View.GONE);
                            avatarBottom.setVisibility(View.GONE);

                            AppLog.log(logTag, " progressss =  " + "Staring the animation progress");

                            // The 100 ms delay lets the train tiles and counters placed above
                            // settle before the turn prompt starts. The seat mapping is the same
                            // as in TUS.
                            uiHandler.postDelayed(new Runnable() {
                                public void run() {


                                    if (nextPlayerIndex == currentPlayerIndex) {


                                        handleUserMove(1, "", "", "");

                                        startTurnTimer(1);
                                        currentSeat = 1;


                                    } else if (nextPlayerIndex == boneCount) {

                                        startTurnTimer(2);
                                        currentSeat = 2;

                                    } else if (nextPlayerIndex == nextPlayerTwo) {

                                        startTurnTimer(3);
                                        currentSeat = 3;

                                    }


                                }
                            }, 100);

                        }

                        // The score list is rebuilt only from the rounds the event carries, round1
                        // to round7, in that order. A missing round key is skipped, but a missing
                        // "user" key inside a present round throws.
                        scoreBoards = new ArrayList<TextRecord>();


                        if (mpjsonObject.has("round1")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject1 = mpjsonObject.getJSONObject("round1");

                            String roundShowScoreOne = jsonObject1.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject1.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject1.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round2")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject2 = mpjsonObject.getJSONObject("round2");


                            String roundShowScoreOne = jsonObject2.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject2.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject2.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round3")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject3 = mpjsonObject.getJSONObject("round3");


                            String roundShowScoreOne = jsonObject3.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject3.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject3.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round4")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject4 = mpjsonObject.getJSONObject("round4");


                            String roundShowScoreOne = jsonObject4.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject4.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject4.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round5")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject5 = mpjsonObject.getJSONObject("round5");


                            String roundShowScoreOne = jsonObject5.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject5.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject5.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round6")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject6 = mpjsonObject.getJSONObject("round6");


                            String roundShowScoreOne = jsonObject6.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject6.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject6.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round7")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject7 = mpjsonObject.getJSONObject("round7");


                            String roundShowScoreOne = jsonObject7.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject7.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject7.getString("user" + seat3IdText);

                            textRecord.setScoreOne(roundShowScoreOne);
                            textRecord.setScoreTwo(roundShowScoreTwo);
                            textRecord.setScoreThree(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        // Cleared only after the whole reconnect has been applied. An exception
                        // part way through leaves it true.
                        isRoundOver = false;


                    } else if (eventName.equalsIgnoreCase("WFNR")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int winnerSeatIndex = mpjsonObject.getInt("si");

                        // Below a multiplier of 3, only the local seat and nextPlayerTwo are
                        // resolved. Otherwise all four map to 1 (local), 2 (boneCount), 3
                        // (nextPlayerTwo) and 4 (spinCount). A seat matching none leaves drawCount
                        // at its old value.
                        if (bootMultiplier < 3) {
                            if (winnerSeatIndex == currentPlayerIndex) {
                                drawCount = 1;
                            } else if (winnerSeatIndex == nextPlayerTwo) {
                                drawCount = 3;
                            }
                        } else {


                            if (winnerSeatIndex == currentPlayerIndex) {
                                drawCount = 1;
                            } else if (winnerSeatIndex == boneCount) {
                                drawCount = 2;
                            } else if (winnerSeatIndex == nextPlayerTwo) {
                                drawCount = 3;
                            } else if (winnerSeatIndex == spinCount) {

                                drawCount = 4;

                            }

                        }


                        // Slots in trainButtons may be null and are skipped. Running animations
                        // are stopped before the layout is cleared.
                        for (ImageButton imgIcon : trainButtons) {

                            if (imgIcon == null)
                                continue;

                            if (imgIcon.getAnimation() != null) {

                                imgIcon.clearAnimation();
                            }
                        }


                        // The layout is cleared 10 ms later, after the current message has
                        // finished. Clipping is turned back on for the trains.
                        uiHandler.postDelayed(new Runnable() {
                            public void run() {

                                AppLog.log(logTag, " winner = " + drawCount + " ScoreUpdate = " + matchCount);

                                bottomLayout.removeAllViews();
                                headerText.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                infoText.setVisibility(View.VISIBLE);

                                overlayLayoutOne.setVisibility(ImageView.INVISIBLE);
                                overlayLayoutTwo.setVisibility(ImageView.INVISIBLE);

                                trainContainer.setClipChildren(true);
                                trainContainer.setClipToPadding(true);

                                bottomTrainScroll.setClipChildren(true);
                                bottomTrainScroll.setClipToPadding(true);
                            }
                        }, 10);


                        if (RoundScore.roundScoreHandler != null)
                            RoundScore.roundScoreHandler.sendMessage(LoginDataMessages.getCodeMessage("time"));

                        // Starts the eight-count before the next round. An open round score screen
                        // is told to show its timer first.
                        startCountdown(8);

                    }

                    //roundwin
                    else if (eventName.equalsIgnoreCase("RW")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONObject userwindetail = mpjsonObject.getJSONObject("userwin");

                        // The keys "0", "1" and "2" are seat indexes, so addScore receives seats,
                        // not player ids.
                        addScore(0, userwindetail.getInt("0"));
                        addScore(1, userwindetail.getInt("1"));
                        addScore(2, userwindetail.getInt("2"));


                        ArrayList<String> seat2List, seat3List, selfList;

                        seat2List = new ArrayList<String>();
                        seat3List = new ArrayList<String>();
                        selfList = new ArrayList<String>();

                        // Each player's remaining dice are keyed by "dice" plus their id. An empty
                        // array just leaves that list empty.
                        JSONArray seat2Dice = userwindetail.getJSONArray("dice" + seat2IdText);
                        JSONArray seat3Dice = userwindetail.getJSONArray("dice" + seat3IdText);
                        JSONArray selfDice = userwindetail.getJSONArray("dice" + playerFiveId);

                        if (seat2Dice.length() > 0) {

                            for (int i = 0; i < seat2Dice.length(); i++) {
                                seat2List.add(seat2Dice.getString(i));
                            }

                        }

                        if (seat3Dice.length() > 0) {

                            for (int i = 0; i < seat3Dice.length(); i++) {
                                seat3List.add(seat3Dice.getString(i));
                            }

                        }

                        if (selfDice.length() > 0) {

                            for (int i = 0; i < selfDice.length(); i++) {
                                selfList.add(selfDice.getString(i));
                            }

                        }

                        TextRecord textRecord = new TextRecord();
                        // Per-round scores are keyed by player id and must match the ids used for
                        // the reconnect score rows.
                        textRecord.setScoreOne(userwindetail.getString(playerFiveId));
                        textRecord.setScoreTwo(userwindetail.getString(seat2IdText));
                        textRecord.setScoreThree(userwindetail.getString(seat3IdText));

                        scoreBoards.add(textRecord);
                        // Same 1-based to 0-based shift as on reconnect, except a result of 0 is
                        // replaced by 7. A round of 1 therefore reaches the round score screen as
                        // "7", and a round of 4 as "3".
                        roundNumber = mpjsonObject.getInt("round") - 1;

                        if (roundNumber == 0) {

                            roundNumber = 7;
                        }

                        Intent intent = new Intent(context, RoundScore.class);

                        // The totals are read from the labels before resetRound runs, so the round
                        // score screen gets the values shown at this moment.
                        intent.putExtra("Player1", bottomPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player1List", selfList);
                        intent.putExtra("Total1", totalOneText.getText().toString());
                        intent.putExtra("Score1", userwindetail.getString(playerFiveId));
                        intent.putExtra("Player2", secondPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player2List", seat2List);
                        intent.putExtra("Total2", totalTwoText.getText().toString());
                        intent.putExtra("Score2", userwindetail.getString(seat2IdText));
                        intent.putExtra("Player3", thirdPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player3List", seat3List);
                        intent.putExtra("Total3", totalThreeText.getText().toString());
                        intent.putExtra("Score3", userwindetail.getString(seat3IdText));
                        intent.putExtra("roundnumber", String.valueOf(roundNumber));
                        startActivity(intent);
                        // Resets only after the intent is started, so the extras above still hold
                        // the finished round's values.
                        resetRound();
                    } else if (eventName.equalsIgnoreCase("TRAINBLOCK")) {

                        JSONObject object1 = root.getJSONObject("data");
                        final int trainIndex = object1.getInt("train");

                        addSeatButton(trainIndex);


                    } else if (eventName.equals("finish")) {
                        if (LossActivity.lossHandler != null)
                            LossActivity.lossHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if (WinnerActivity.winnerHandler != null)
                            WinnerActivity.winnerHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        finish();

                    } else if (eventName.equalsIgnoreCase("NEC")) {
                        gameState.hideProgress();
                        // The event is sent before the alert is shown. finish() below runs right
                        // after the popup appears, whichever button is pressed later.
                        gameState.sendEvent("BAL", new JSONObject());

                        final AlertPopup popUp = gameState.showAlert(context, "Alert", "You have insufficient chips!", 2,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        gameState.dismissPopup();

                                        audioController.playClickSound();
                                        if (v == gameState.getPositiveButton()) {

                                            try {

                                                JSONObject object1 = new JSONObject();
                                                object1.put("det", "android");
                                                object1.put("type", "coins_store");

                                                gameState.sendEvent("CS", object1);
                                                gameState.returnToDashboard(context);
                                                finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        } else if (v == gameState.getNegativeButton()) {

                                            finish();
                                        }
                                    }
                                });

                        popUp.setPositiveText("Buy Chips");
                        popUp.setNegativeText("No Thanks");


                        finish();

                    } else if (eventName.equalsIgnoreCase("BRR")) {
                        gameState.hideProgress();
                        JSONObject jsonObject = root.getJSONObject("data");

                        // Anyone but the sender gets the badge bumped by one and the challenge
                        // screen opened.
                        if (!jsonObject.getString("type").equalsIgnoreCase("sender")) {
                            gameState.friendRequestCount = gameState.friendRequestCount + 1;
                            gameState.updateBadge(gameState.friendRequestCount, firstPlayerTitle);

                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);

                        }
                        // A "for" value of SC opens the challenge screen whenever the app is in
                        // the foreground, independent of the check above.
                        if (jsonObject.getString("for").equalsIgnoreCase("SC") && CommonData.isAppInForeground(context)) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);
                        }


                    } else if (eventName.equalsIgnoreCase("IBCU")) {

                        gameState.hideProgress();

                        JSONObject object = root.getJSONObject("data");
                        gameState.inviteCount = object.getInt("fi");
                        // The badge shows requests plus invites. For example, 2 requests and 3
                        // invites show 5.
                        gameState.updateBadge(gameState.friendRequestCount + gameState.inviteCount, firstPlayerTitle);


                    } else if (eventName.equals("FRR")) {

                        gameState.hideProgress();

                        JSONObject object = root.getJSONObject("data");

                        // Requests that name the local user are ignored.
                        if (!object.getString("NSID").equalsIgnoreCase(PrefData.getUserId())) {

                            String tableId1 = object.getString("table");
                            // An invite to the table the player is already at only raises an
                            // alert.
                            if (gameState.tableId.equalsIgnoreCase(tableId1)) {

                                gameState.showAlert(context, "Alert", "You are Already in", 1,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                audioController.playClickSound();

                                                gameState.dismissPopup();

                                            }
                                        }).setOkText("ok");

                            } else {

                                if (CommonData.isAppInForeground(context)) {

                                    Intent intent = new Intent(context, ChallangeActivity.class);
                                    intent.putExtra("data", root.toString());
                                    startActivity(intent);

                                }


                            }

                        }

                    } else if (eventName.equalsIgnoreCase("GLBR")) {
                        gameState.hideProgress();

                        Intent intent = new Intent(context, LeaderBoardActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);


                    } else if (eventName.equalsIgnoreCase("NLR")) {
                        gameState.hideProgress();
                        Intent intent = new Intent(context, NotificationActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equalsIgnoreCase("CSR")) {
                        gameState.hideProgress();
                        // Only the exact StoreType "special_offer" opens the offer screen. Every
                        // other type opens the chip store.
                        if (root.getJSONObject("data").get("StoreType").equals("special_offer")) {
                            Intent intent = new Intent(context, SpecialOfferActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);


                        } else {
                            Intent intent = new Intent(context, BuyChipsActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);

                        }


                    } else if (eventName.equalsIgnoreCase("CONFIG")) {
                        AppLog.log(logTag, "gameConfig--------");

                        processServerData(eventName, root);

                    } else if (eventName.equalsIgnoreCase("SPR")) {
                        // The raw event is kept as text before anything is read from it.
                        lastMessage = (root.toString());

                        gameState.hideProgress();

                        JSONObject object = root.getJSONObject("data");

                        gameState.userName = object.getString("un");
                        gameState.profileImageUrl = gameState.getImageUrl(object.getString("pp"));
                        gameState.infoCount = object.getInt("inf");
                        gameState.coins = object.getLong("coins");
                        gameState.referralLink = object.getString("rfl");
                        gameState.friendRequestCount = object.getInt("fn");
                        gameState.inviteCount = object.getInt("fi");


                        gameState.anCount = object.getInt("an");
                        // The current count is copied to savedAnCount on every profile update.
                        gameState.savedAnCount = gameState.anCount;
                        gameState.bootAmount = object.getInt("ba");
                        gameState.clCount = object.getInt("cl");


                        // NOH is optional. When it is absent, the previous count is kept.
                        if (object.has("NOH")) {

                            gameState.nohCount = object.getInt("NOH");
                        }


                        // The stored user id changes here, and every later seat and winner
                        // comparison uses this value.
                        PrefData.setUserId(object.getString("UserId"));


                        applyPreferences();

                    } else if (eventName.equalsIgnoreCase("LU")) {

                        gameState.hideProgress();
                        final JSONObject object = root.getJSONObject("data");

                        gameState.levelName = object.getString("level");
                        gameState.levelPoints = object.getInt("points");

                        gameState.levelEnd = object.getInt("end");


                        applyPreferences();


                    } else if (eventName.equalsIgnoreCase("ILR")) {
                        gameState.hideProgress();
                        Intent intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equalsIgnoreCase("UC")) {
                        gameState.hideProgress();


                        JSONObject object = root.getJSONObject("data");

                        // Parsing the text form accepts either a number or a numeric string. A
                        // non-numeric value throws and the coins stay unchanged.
                        roundStartTime = Long.parseLong(object.get("coins").toString());

                        gameState.coins = roundStartTime;
                        PrefData.setCoins(gameState.coins);


                        applyPreferences();

                    } else if (eventName.equals("UPR")) {
                        gameState.hideProgress();

                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equals("mmnTime")) {


                        maintenanceText.setVisibility(View.VISIBLE);
                        // The seconds come from the dashboard's field, not from this event's data.
                        maintenanceText.setText("Server will go under maintenance after  " + DashboardActivity.maintenanceSeconds + " seconds!");


                    } else if (eventName.equals("ITR")) {
                        gameState.hideProgress();
                        // Clearing isLoading stops the delayed PI task from opening the invite
                        // screen again.
                        isLoading = false;
                        DashboardActivity.gameMode = "mexican";

                        Intent intent = new Intent(context, InviteFriendsActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);


                    } else if (eventName.equals("RE")) {

                        JSONObject object = root.getJSONObject("data");

                        if (object.getBoolean("table")) {
                            gameState.showAlert(context, "Alert", "You are already in this table ", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            audioController.playClickSound();

                                            gameState.dismissPopup();

                                        }
                                    }).setOkText("ok");


                        } else {

                            gameState.showAlert(context, "Alert", "Look like either table is full or no one in that table ", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            audioController.playClickSound();
                                            gameState.dismissPopup();

                                        }
                                    }).setOkText("ok");

                        }

                    }
                    //chat
                    else if (eventName.equalsIgnoreCase("COT")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        // A message counts as sent when its userId matches the local player's,
                        // ignoring case.
                        String messageType1 = mpjsonObject.getString("userId").equalsIgnoreCase(gameState.buttonStateA.userId) ? "MSG_TYPE_SENT" : "MSG_TYPE_RECEIVED";
                        String message = mpjsonObject.getString("text");
                        String type = mpjsonObject.getString("type");
                        String imageaddress = gameState.getImageUrl(mpjsonObject.getString("pp"));


                        // Messages are stored in the shared list only while the chat screen has no
                        // handler. The bubble is shown in every case.
                        if (TableChat.messageHandler == null) {


                            ChatMessage tempMessage = new ChatMessage(messageType1, message, type,
                                    imageaddress);


                            gameState.chatMessages.add(tempMessage);
                        }
                        showBubble(mpjsonObject.getString("userId"), message, type);


                    } else {

                        // Unknown events are only logged.
                        AppLog.log(logTag, "Unhandled event ------------------------> " + eventName);

                    }

                } catch (Exception e) {
                    // Any exception ends processing of the current event only. The handler keeps
                    // receiving later ones.
                    AppLog.logException(logTag, "listenEvent", e);
                }

                // Returning false lets Handler.handleMessage run as well, and for a plain Handler
                // that does nothing.
                return false;
            }
        });

    }

}
