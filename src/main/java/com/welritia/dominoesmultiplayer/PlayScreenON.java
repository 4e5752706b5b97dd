package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.SlideAnimator;
import com.welritia.game_util.UserInfo;
import com.welritia.game_util.chat.sticker.StickerLoader;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

/**
 * This is the multiplayer play screen. It handles its own clicks, and it also watches raw touches
 * to recover its touch listeners.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

    public static Handler eventHandler;
    TextView statusText;
    ImageView leftTimer;
    TableLayout boardTable;
    ImageView profileButton;
    ProgressBar leftProgressBar;
    TableRow boardRow;
    ImageView inviteButton;
    MagicTextView logText;
    FrameLayout boardFrame;
    ImageView avatarOne;
    LinearLayout leftUserDetails;
    FrameLayout avatarFrame;
    TextView leftNameLabel;
    ImageView avatarTwo;
    TextView leftChipsLabel;
    ImageView bottomPlayerTurn;
    TextView leftWinsLabel;
    ProgressBar bottomUserProgress;
    ImageView leftAvtarImage;
    boolean isHidden;
    LinearLayout bottomUserPointsLayout;
    ImageView leftCardImage;
    long coinBalance;
    TextView bottomNameText;
    ImageView leftScoreBoard;
    RotateAnimation spinAnimation;
    TextView bottomValueText;
    LinearLayout leftUserLayout;
    TextView bottomScoreText;
    TextView leftNameText;
    ShapeRipple bottomRipple;
    ShapeRipple leftRipple;
    ImageView leftBootedIcon;
    private int isPassAllowedCount;
    ShapeRipple rightRipple;
    MagicTextView leftChipsText;
    private int opponentSeatBCount;
    ShapeRipple topRipple;
    MagicTextView leftScoreText;
    private int topEndIdsCount;
    CircularProgressBar bottomCircularProgress;
    TextView leftWinsText;
    private int bottomEndCount;
    CircularProgressBar rightCircularProgress;
    TextView leftLevelText;
    CircularProgressBar leftCircularProgress;
    ImageButton leftPoint;
    CountDownTimer timerTask;
    CircularProgressBar topCircularProgress;
    ImageButton rightPoint;
    ImageButton drawButton;
    TextView bottomLevelText;
    LinearLayout handLayout;
    ImageButton passButton;
    private float touchStartX;
    ImageView bottomAvatarImage;
    HorizontalScrollView handScrollView;
    private float touchStartY;
    ConstraintLayout rootLayout;
    ImageView leftEndImage;
    ImageView avatarSeat3;
    ImageView rightEndImage;
    Timer turnTimer;
    FrameLayout rightAvatarFrame;
    ImageView rightTile;
    ImageView boardImage;
    int bootX;
    ImageView rightCardImage;
    LinearLayout rightUserLayout;
    private ArrayList<String> playedBones;
    int bootY;
    int rowCount;
    ProgressBar rightProgressBar;
    MagicTextView rightChipsText;
    String pendingBone;
    int betAmount;
    int columnCount;
    MagicTextView rightScoreText;
    FrameLayout topAvatarFrame;
    int tileWidth;
    int cellSize;
    LinearLayout rightDetailsLayout;
    MagicTextView topChipsText;
    SlideAnimator slideAnimator;
    TextView rightNameText;
    FrameLayout fourthAvatarFrame;
    Context context;
    TextView rightWinsText;
    ImageView topCardImage;
    CommonData gameState;
    TextView rightLevelText;
    ImageView topTimer;
    ImageLoaderHelper imageLoader;
    ConstraintLayout partnerLayout;
    TextView topNameText;
    Animation animation;
    ImageView avatarSeat2;
    TextView topWinsText;
    Bitmap boardBitmap;
    SoundManager gameEngine;
    FrameLayout leftAvatarFrame;
    TextView topLevelText;
    Timer countTimer;
    ImageView cardImage;
    TextView topScoreText;
    int altTileWidth;
    TextView timerText;
    ImageView leftAvatarImage;
    ImageView topBootedIcon;
    int altTileHeight;
    StickerLoader stickerLoader;
    ProgressBar topProgressBar;
    ImageView chainImg;
    int tileHeight;
    MagicTextView bottomMagicText;
    ImageView betImg;
    int counterValue;
    TextView gamesCountText;
    ImageView counterImg;
    ConstraintLayout playLayout;
    TextView inLobbyText;
    ImageView playTableImg;
    ImageView musicButton;
    TextView bootLabel;
    ImageView lPlayTableImg;
    ImageView viberateButton;
    TextView chatLabel;
    ImageView rightPlayTableImg;
    ImageView notificationButton;
    LinearLayout chatPanel;
    ImageView fourPlayerTurnImg;
    ImageView buddiesIcon;
    TextView bidDescription;
    ImageView hintButton;
    ImageView chatButton;
    TextView bootAmountText;
    TextView locationText;
    TextView badgeText;
    RelativeLayout winnerView;
    ImageView infoButton;
    ConstraintLayout fourthLayout;
    LinearLayout bottomPanel;
    ImageView bottomBar;
    ImageView avatarSeat4;
    LinearLayout bottomPanel2;
    ImageView centerImage;
    FrameLayout fourthFrame;
    LinearLayout actionLayout;
    Handler uiHandler;
    TextView descriptionText;
    ImageView centerIconImage;
    LinearLayout callLayout;
    private Handler delayHandler;

    String logTag = "PlaySCreenOn";
    boolean isConnected = false;
    private boolean globalTouch = false;
    int baseTotal = 0;

    ImageView[] chipViews = new ImageView[10];

    /**
     * There are 28 faces, one per tile of a double-six set, in descending order. Index 0 is 6-6
     * and index 27 is 0-0, so any code that indexes this array depends on the order.
     */
    public Integer[] diceDrawableIds = { R.drawable.dice66,
            R.drawable.dice65, R.drawable.dice64, R.drawable.dice63,
            R.drawable.dice62, R.drawable.dice61, R.drawable.dice60,
             R.drawable.dice55, R.drawable.dice54,
            R.drawable.dice53, R.drawable.dice52, R.drawable.dice51,
            R.drawable.dice50, R.drawable.dice44, R.drawable.dice43,
            R.drawable.dice42, R.drawable.dice41, R.drawable.dice40,
            R.drawable.dice33, R.drawable.dice32, R.drawable.dice31,
            R.drawable.dice30, R.drawable.dice22, R.drawable.dice21,
            R.drawable.dice20, R.drawable.dice11, R.drawable.dice10,
            R.drawable.dice00 };
    private ArrayList<Integer> diceIds = new ArrayList<Integer>();
    private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();

    private ArrayList<Bitmap> rotated180Bitmaps = new ArrayList<Bitmap>();
    private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
    private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
    private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();
    private ArrayList<Integer> bottomChainIds = new ArrayList<Integer>();
    private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
    private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
    private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    private ArrayList<Integer> rightIds = new ArrayList<Integer>();
    private ArrayList<Integer> boneyardIndices = new ArrayList<Integer>();
    private ArrayList<Integer> boneyardTiles = new ArrayList<Integer>();
    private ArrayList<Integer> randomBones = new ArrayList<Integer>();
    private ArrayList<String> blockedBones = new ArrayList<String>();
    ArrayList<String> allBones = new ArrayList<String>();
    ArrayList<String> boardTileNames = new ArrayList<String>();
    private ArrayList<String> discardTileNames = new ArrayList<String>();
    private ArrayList<String> discardNames = new ArrayList<String>();
    private ArrayList<String> boneyardNames = new ArrayList<String>();
    private ArrayList<Integer> highlightedSlots = new ArrayList<Integer>();
    private ArrayList<String> boardBones = new ArrayList<String>();

    private int boardIndex = 0;
    int bottomEndId = 0;
    int currentTurn = 0;
    int anchorIndex = 0;
    int leftEndValue = 0;
    int rightEndValue = 0;

    int chainThreshold = 5;
    int dealRounds = 3;
    int doubleThreshold = 2;
    int cellWidth = 58;
    int betCeiling = 103;
    int doubleCount = 0;
    int dealStart = 0;

    int bottomWinCount = 0;
    int leftWinCount = 0;
    int chipScore = 0;
    int rightWinCount = 0;
    int diceRollCount = 0;
    int winnerSeat = 0;
    int passCount = 0;
    int gapX = 0;
    int gapY = 0;
    int bottomEndValue = 0;
    int diceHeight = 0;
    int diceWidth = 0;
    int dominoHeight = 0;
    int dominoWidth = 0;
    int fiveStage = 0;

    float buttonAlpha = 1f;
    /**
     * Each array holds 29 slots, one more than the 28 faces in diceDrawableIds.
     */
    ImageButton[] handButtons = new ImageButton[29];
    ImageButton[] tileButtons = new ImageButton[29];
    ImageButton[] backButtons = new ImageButton[29];
    /**
     * gameMode2 and gameType start empty rather than null because onClick calls equalsIgnoreCase
     * on them directly.
     */
    String bottomValue = "", topValue = "", blockFilterA = "",
            blockFilterB = "", currentMove = "", blockedBy = "", gameType = "", gameMode2 = "",
            lastScoreText = "0";
    int playerCount = 0;

    String lastRotation = "";
    boolean isFirstMove = true, isAnimating = false;
    boolean isRoundOver = false, centerOpen = false, bottomChainStarted = false, canPlay = true,
            isBotMove = false, localHintsUsed = false, buttonsVisible = false, isDraw = false,
            hasPendingRotation = false;
    boolean firstSlot4Anim = true, firstSlot3Anim = true, canPlay2 = true, hasOpponent = false,
            blockPending = false;

    public int touchState = 0;

    private int gameMode = 2;
    String direction = "", pendingDirection = "", lastError = "";
    private boolean hasPendingUsers = false;
    int tipCount = 0;
    String timeValue = "";
    boolean isTourny = false;
    private int[] location = {0, 0};

    /**
     * This handles clicks on the action views. Only inviteButton is acted on here, and every click
     * first plays the click sound and the shared animation.
     */
    View.OnClickListener onActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gameEngine.playButtonClick();
            view.startAnimation(animation);
            if (view == inviteButton) {
                // The confirmation is shown only when an opponent is seated and the local seat
                // state exists, since the message reads its chip count.
                if(hasOpponent && gameState.buttonStateA != null){
                    AlertPopup c_ = gameState.showDialog(context, "Alert", "Are You Sure you want to " +
                            "leave ? You will loss " + gameState.buttonStateA.chips +" chips", 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gameState.closeDialog();
                            gameEngine.playButtonClick();
                            if (view == gameState.getDialogButtonView()) {
                                gameState.sendServerEvent("BAL", new JSONObject());
                                gameState.sendEvent("gameComplete");
                                gameState.showLoading(context);
                            }
                        }
                    });
                    c_.setYesText("Yes");
                    c_.setNoText("No");
                    // Returning here keeps the leave events from going out until the dialog's
                    // confirm button is pressed.
                    return;
                }
                // With no opponent the player leaves at once. BAL is sent before gameComplete, and
                // the loading overlay covers the screen while the exit is handled.
                gameState.sendServerEvent("BAL", new JSONObject());
                gameState.sendEvent("gameComplete");
                gameState.showLoading(context);
                hasOpponent=false;
            }
        }
    };

    boolean isTurnReady = true;
    ArrayList<String> tableNames = new ArrayList<>();
    private int lastTouchedIndex = -1;
    int maxHandSize;


    public PlayScreenON() {
        new Rect();
        // The hand limit starts at 10 here.
        maxHandSize = 10;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // A touch while no turn is active marks the touch handling as broken; the next valid touch restores it
            if((this.touchState != 1) && (this.bottomRipple.getVisibility() != View.VISIBLE)){
                AppLog.log(logTag, "touch bug 444 in native method correcting to touch");
                globalTouch = true;
            }else if(globalTouch){
                AppLog.log(logTag, "touch bug 333  in native method falsing to touch");
                setupTouchListeners();
                globalTouch = false;
            }
        }

        // The event is always passed on, so this check never swallows a touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * The activity is finished first and torn down afterwards. Pending runnables and messages on
     * both handlers are dropped so none run against a closed screen.
     */
    @Override
    public void finish() {
        super.finish();
        gameState.isBusy();
        gameState.closeDialog();
        // remove runnables on eventHandler and message queue;
        if(eventHandler != null){
            eventHandler.removeCallbacksAndMessages(null);
            // eventHandler is static and set to null here, so anything that posts to it must check
            // for null first.
            eventHandler = null;
        }
        clearAnimations();
        // remove runnables on uiHandler and message queue;
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        cancelTimer();
    }


    /**
     * This handles clicks on the play screen's buttons and avatars. A click animates the view
     * before the sound plays. Each profile avatar sends UP with that seat's user id and shows the
     * loading progress.
     */
    @Override
    public void onClick(View view) {

        // Every click is ignored while boardTable is showing, with no animation or sound.
        if (boardTable.getVisibility()==ConstraintLayout.VISIBLE) {
            return;
        }
        view.startAnimation(animation);

        gameEngine.playButtonClick();
        final int id = view.getId();

        if (view == profileButton) {
            startActivity(new Intent(context, SettingsActivity.class));

        } else if (id == R.id.ivInfoPlay) {
            try {
                gameState.sendServerEvent("NL", new JSONObject());
                gameState.showProgress(context, gameState.loadingText);
            } catch (Exception e) {
                AppLog.logException(logTag, "Click(btnNotification)", e);
            }
        } else if (id == R.id.ivBuddiesPlay) {
            Intent intent1 = new Intent(context, HelpScreen.class);
            // The bergen and jackass modes take precedence over gameType. When neither applies and
            // gameType is empty, no help screen opens.
            if(gameMode2.equalsIgnoreCase("bergen") ||
                    gameMode2.equalsIgnoreCase("jackass")){
                intent1.putExtra("mode", gameMode2);
                startActivity(intent1);
            }else if(!gameType.equalsIgnoreCase("")){
                intent1.putExtra("mode", gameType);
                startActivity(intent1);
            }
        } else
            if (id == R.id.ivChatPlay) {
                startActivity(new Intent(context, TableChat.class));
            }

            else if (view == avatarOne || view == avatarTwo) {
                try {
                    JSONObject object = new JSONObject();
                    // The local avatars request the logged-in user's own profile.
                    object.put("rUserId", PrefData.getUserId());
                    gameState.sendServerEvent("UP", object);
                    gameState.showProgress(context, gameState.loadingText);
                } catch (Exception e) {
                    AppLog.logException(logTag, "Touch(btnProfile)", e);
                }

            } else if (view == avatarSeat3 || view == rightTile) {
                try {
                    JSONObject object = new JSONObject();
                    // The two branches cover every playerCount. With fewer than three players this
                    // seat belongs to buttonStateB, otherwise to buttonStateC.
                    if(playerCount < 3) {
                        object.put("rUserId", gameState.buttonStateB.userId);
                    }else if(playerCount > 2){
                        object.put("rUserId", gameState.buttonStateC.userId);
                    }
                    gameState.sendServerEvent("UP", object);
                    gameState.showProgress(context, gameState.loadingText);
                } catch (Exception e) {
                    AppLog.logException(logTag, "Touch(btnProfile)", e);
                }
            } else if(view == avatarSeat2 || view == cardImage){
                    try {
                        JSONObject object = new JSONObject();
                        object.put("rUserId", gameState.buttonStateB.userId);
                        gameState.sendServerEvent("UP", object);
                        gameState.showProgress(context, gameState.loadingText);
                    } catch (Exception e) {
                        AppLog.logException(logTag, "Touch(btnProfile)", e);
                    }
            }else if(view == avatarSeat4 || view == centerIconImage){
                try {
                    JSONObject object = new JSONObject();
                    object.put("rUserId", gameState.buttonStateD.userId);
                    gameState.sendServerEvent("UP", object);
                    gameState.showProgress(context, gameState.loadingText);
                } catch (Exception e) {
                    AppLog.logException(logTag, "Touch(btnProfile)", e);
                }
            }


         else if(id == R.id.imgLeftInvite ||
                id == R.id.imgRightInvite || id == R.id.imgTopInivte){
                 // All three invite images send the same IT request.
                 gameState.sendServerEvent("IT", new JSONObject());
                 gameState.showProgress(context, gameState.loadingText);

        }else if(view == hintButton){
            // hint costs 5% of the value, at least 100 chips
            double newData1 = gameState.bootValue * 0.05;
            // Worked example: bootValue 1000 gives 50, which is raised to 100; bootValue 5000
            // gives 250. The cast truncates, so 2030 gives 101.5 and then 101. A negative
            // bootValue is charged by its absolute value.
            int value1 = Math.abs(newData1) <= 100? 100:
                    (int) Math.abs(gameState.bootValue * 0.05);
            AlertPopup c_ = gameState.showDialog(context, "Highlight",
                    "Use " + value1 + " chips for Hint and Play faster than your Opponent!", 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gameState.closeDialog();
                            gameEngine.playButtonClick();
                            // Confirming sends CHFP with the local seat index. The hint button is
                            // then dimmed to half opacity and disabled, even if building the
                            // request threw. The body view sends NOH instead, and the title view
                            // only resets fiveStage.
                            if (view == gameState.getDialogButtonView()) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("si", gameState.buttonStateA.seatIndex);
                                    gameState.sendServerEvent("CHFP", object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The dimmed alpha is stored in buttonAlpha as well as applied to
                                // the button.
                                buttonAlpha = 0.5f;
                                hintButton.setAlpha(buttonAlpha);
                                hintButton.setSelected(false);
                                hintButton.setEnabled(false);
                                hintButton.setClickable(false);
                            }else if(view == gameState.getDialogBodyView()){
                                gameState.sendServerEvent("NOH", new JSONObject());
                            }else if(view == gameState.getDialogTitleView()){
                                fiveStage = 0;
                            }
                        }
                    });
            // The button texts are set on the popup after showDialog returns it.
            c_.setNoText("Never");
            c_.setOkText("No");
            c_.setYesText("Yes");
        }


    }

}
