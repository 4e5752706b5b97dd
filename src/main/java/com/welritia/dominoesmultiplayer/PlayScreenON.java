package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Bundle;
import android.os.Vibrator;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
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
import android.app.ActivityManager;
import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;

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
import com.welritia.game_util.chat.ChatMessage;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ConnectionStates;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Timer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.TimerTask;
import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * This is the multiplayer play screen. It handles its own clicks, and it also watches raw touches
 * to recover its touch listeners.
 *
 * Play screen activity. Its fields hold the table's views, from seat avatars and ripples to the
 * circular timers, and resizeViews sizes them for the current screen.
 *
 * Play screen that fills the seat panels and tile rows from CommonData and reacts to taps on the
 * player and invite views.
 *
 * Bone names in allBones are the ids shared by handButtons, tileButtons, normalBitmaps and
 * rotateMinus90Bitmaps, so those four must stay indexed the same way.
 *
 * Tiles are identified everywhere by their position in allBones, and that index is shared by
 * handButtons, tileButtons, backButtons and tileBitmaps.
 *
 * Board screen that lays out the domino chain in a RelativeLayout. Each new tile is positioned by
 * rules relative to the current anchor tile of the end it joins.
 *
 * Game screen that builds the domino board from ImageButtons. Each tile is placed with
 * RelativeLayout rules relative to the tile it joins (anchorIndex), so each placement depends on
 * the view ids and tags of earlier tiles.
 *
 * Game screen that draws domino tiles as image buttons. A tile's index is shared by the bitmap
 * lists, handButtons, tileButtons and the view id of the tile's buttons.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {
    /**
     * Must be assigned before initComponents runs, which passes it to SocketManager as the default
     * handler.
     */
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
    ImageView avatarTwo;
    TextView leftChipsLabel;
    ImageView bottomPlayerTurn;
    TextView leftWinsLabel;
    ProgressBar bottomUserProgress;
    ImageView leftAvtarImage;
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
    SoundManager soundManager;
    FrameLayout leftAvatarFrame;
    TextView topLevelText;
    Timer countTimer;
    ImageView cardImage;
    TextView topScoreText;
    /**
     * altTileWidth/altTileHeight size a tile drawn unrotated or at 180 degrees (altParam).
     * tileWidth/tileHeight size one drawn at 90 or 270 degrees (param). Every branch below pairs
     * the bitmap orientation with the matching size, so keep them together when editing.
     */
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
    Handler uiHandler;
    TextView descriptionText;
    ImageView centerIconImage;
    LinearLayout callLayout;
    private Handler delayHandler;

    String logTag = "PlaySCreenOn";
    boolean isConnected = false;
    private boolean globalTouch = false;
    int baseTotal = 0;

    /**
     * Filled in bindViews with hidden coin images inside boardFrame2.
     */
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
    /**
     * IDs of all the tile images
     *
	 * Resource ids of the tiles, read with position - 1, while the bitmap lists and tileButtons
	 * use position itself. The fifth and sixth characters of each entry name become the two tile
	 * values, so both must be digits or Integer.parseInt throws.
     */
    private ArrayList<Integer> diceIds = new ArrayList<Integer>();
    /**
     * These four lists are indexed by coordinate, one offset from diceIds. Fill them so that index
     * coordinate holds that tile's bitmap in the given orientation.
     */
    private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
    /**
     * Indexed by a bone's position in allBones.
     */
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();

    private ArrayList<Bitmap> rotated180Bitmaps = new ArrayList<Bitmap>();
    /**
	 * Horizontal row on the right, starting with the first tile. The left-side corner code falls
	 * back to its first entry.
	 */
    private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
    /**
	 * Horizontal row on the left. The right-side corner code falls back to its first entry, so it
	 * must not be empty when that path runs.
	 */
    private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
    /**
	 * Tiles in the upward column that the right arm turns into.
	 */
    private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
    /**
	 * Tiles in the downward column that the left arm turns into.
	 */
    private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
    /**
	 * Right-arm tiles placed after its column, running back leftwards.
	 */
    private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
    /**
	 * Left-arm tiles placed after its column, running back rightwards.
	 */
    private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
    /**
	 * Tiles on the top arm in the "five" game; its size picks column or turned row.
	 */
    private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();
    /**
	 * Tiles on the bottom arm in the "five" game; its size picks column or turned row.
	 */
    private ArrayList<Integer> bottomChainIds = new ArrayList<Integer>();
    private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
    /**
	 * Every horizontal-row tile from both arms plus the first tile. Because both arms share this
	 * count, the turn into columns happens for both once the combined row passes chainThreshold.
	 */
    private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
    /**
	 * Column tiles from both the right and the left arm.
	 */
    private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
    /**
	 * The first two tiles of the top and bottom arms, that is, the vertical ones.
	 */
    private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    private ArrayList<Integer> rightIds = new ArrayList<Integer>();
    private ArrayList<Integer> boneyardIndices = new ArrayList<Integer>();
    private ArrayList<Integer> boneyardTiles = new ArrayList<Integer>();
    /**
     * allBones indices of tiles offered in the last ED or RCR, minus those drawn since.
     */
    private ArrayList<Integer> randomBones = new ArrayList<Integer>();
    private ArrayList<String> blockedBones = new ArrayList<String>();
    ArrayList<String> allBones = new ArrayList<String>();
    ArrayList<String> boardTileNames = new ArrayList<String>();
    private ArrayList<String> discardTileNames = new ArrayList<String>();
    private ArrayList<String> discardNames = new ArrayList<String>();
    private ArrayList<String> boneyardNames = new ArrayList<String>();
    private ArrayList<Integer> highlightedSlots = new ArrayList<Integer>();
    private ArrayList<String> boardBones = new ArrayList<String>();

    /**
	 * Rotation in degrees of the tile just placed: 0, 90, 180 or 270.
	 */
    private int boardIndex = 0;
    int bottomEndId = 0;
    int currentTurn = 0;
    int anchorIndex = 0;
    int leftEndValue = 0;
    int rightEndValue = 0;

    /**
     * dealtTileValues is shared by both horizontal ends and includes the opening tile. For
     * example, the opening tile plus three right and two left gives 6 > 5, so the next tile on
     * either end turns the corner.
     *
	 * With the first tile counted, a sixth row tile makes dealtTileValues.size() reach 6 > 5, so
	 * the next tile starts a column.
     */
    int chainThreshold = 5;
    int dealRounds = 3;
    /**
     * Vertical tiles the right end takes before it bends left along the top, i.e. bends on more
     * than 2.
     *
	 * The right column takes tiles while bottomTileValues.size() is 0, 1 or 2, so it holds three
	 * tiles before the arm turns left. gameMode plays the same role for the left column.
     */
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

    /**
     * Latch for the hint button: set to 0.5 once the hint is used, and back to 1.0 only on RST.
     */
    float buttonAlpha = 1f;
    /**
     * Each array holds 29 slots, one more than the 28 faces in diceDrawableIds.
     *
     * Indexed by a bone's position in allBones, so allBones must not exceed 29 entries.
     *
     * These arrays are indexed by allBones position or by grid button id (i + 1), so both must
     * stay below 29.
     *
     * The two arrays share an index. handButtons[slot] is the view animateToSeat removes, and
     * tileButtons[slot] is the view it reveals at the target.
     *
     * 29 slots bound every id from allBones.indexOf. The hand rows all write into handButtons, so
     * for any bone id the row built last owns the slot.
     *
     * Slots are indexed by allBones position, so every tile index used here must be below 29.
     *
	 * Indexed by a tile's position in allBones; a null slot means no button exists for that tile.
     *
	 * 29 slots match bitmap indices 0..28. Index 0 holds whatever boardBitmap was before the tiles
	 * were decoded.
     */
    ImageButton[] handButtons = new ImageButton[29];
    /**
	 * Both arrays have 29 entries so slots 1 to 28 index directly, and slot 0 is never filled into
	 * randomBones.
	 *
     * Indexed directly by coordinate, so coordinates above 28 throw
     * ArrayIndexOutOfBoundsException.
	 *
	 * Indexed by position, so position must lie in 1..28, since 0 would make diceIds.get(-1)
	 * throw. Every placed button gets a tag ("Rotate", "Rotate90", "Rotateminus90", "Rotate180" or
	 * "double"). Later placements read the anchor's tag to choose margins, so a tag must be set
	 * before that tile can serve as an anchor.
	 */
    ImageButton[] tileButtons = new ImageButton[29];
    ImageButton[] backButtons = new ImageButton[29];
    /**
     * gameMode2 and gameType start empty rather than null because onClick calls equalsIgnoreCase
     * on them directly.
     *
     * Hand-tile filters checked after a draw. An empty value means the filter is skipped.
     */
    String bottomValue = "", topValue = "", blockFilterA = "",
            blockFilterB = "", currentMove = "", blockedBy = "", gameType = "", gameMode2 = "",
            lastScoreText = "0";
    /**
     * Chooses the layout in updatePlayerSlots, with below 3 meaning two players.
     */
    int playerCount = 0;

    String lastRotation = "";
    boolean isFirstMove = true, isAnimating = false;
    boolean isRoundOver = false, centerOpen = false, bottomChainStarted = false, canPlay = true,
            isBotMove = false, localHintsUsed = false, buttonsVisible = false, isDraw = false,
            hasPendingRotation = false;
    /**
     * One-shot flags, so each side panel animates in only the first time it is shown.
     */
    boolean firstSlot4Anim = true, firstSlot3Anim = true, canPlay2 = true, hasOpponent = false,
            blockPending = false;

    public int touchState = 0;

    /**
     * Serves as the left end's counterpart of doubleThreshold: the left chain bends right along
     * the bottom after more than 2 tiles in altDoubleIds.
     */
    private int gameMode = 2;
    /**
     * Compared case-insensitively against "right", "left", "top" and "bottom"; any other value
     * places nothing after the opening move.
     */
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
            soundManager.playButtonClick();
            view.startAnimation(animation);
            if (view == inviteButton) {
                // The confirmation is shown only when an opponent is seated and the local seat
                // state exists, since the message reads its chip count.
                if(hasOpponent && gameState.selfInfo != null){
                    AlertPopup c_ = gameState.showDialog(context, "Alert", "Are You Sure you want to " +
                            "leave ? You will loss " + gameState.selfInfo.chips +" chips", 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gameState.closeDialog();
                            soundManager.playButtonClick();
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
    /**
	 * startCountdown uses this as the remaining seconds.
	 */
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
        gameState.isProgressShowing();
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

        soundManager.playButtonClick();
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
                    object.put("rUserId", PrefData.getStoredUserId());
                    gameState.sendServerEvent("UP", object);
                    gameState.showProgress(context, gameState.loadingText);
                } catch (Exception e) {
                    AppLog.logException(logTag, "Touch(btnProfile)", e);
                }

            } else if (view == avatarSeat3 || view == rightTile) {
                try {
                    JSONObject object = new JSONObject();
                    // The two branches cover every playerCount. With fewer than three players this
                    // seat belongs to opponentInfo1, otherwise to opponentInfo2.
                    if(playerCount < 3) {
                        object.put("rUserId", gameState.opponentInfo1.id);
                    }else if(playerCount > 2){
                        object.put("rUserId", gameState.opponentInfo2.id);
                    }
                    gameState.sendServerEvent("UP", object);
                    gameState.showProgress(context, gameState.loadingText);
                } catch (Exception e) {
                    AppLog.logException(logTag, "Touch(btnProfile)", e);
                }
            } else if(view == avatarSeat2 || view == cardImage){
                    try {
                        JSONObject object = new JSONObject();
                        object.put("rUserId", gameState.opponentInfo1.id);
                        gameState.sendServerEvent("UP", object);
                        gameState.showProgress(context, gameState.loadingText);
                    } catch (Exception e) {
                        AppLog.logException(logTag, "Touch(btnProfile)", e);
                    }
            }else if(view == avatarSeat4 || view == centerIconImage){
                try {
                    JSONObject object = new JSONObject();
                    object.put("rUserId", gameState.opponentInfo3.id);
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
            double newData1 = gameState.bootAmount * 0.05;
            // Worked example: bootValue 1000 gives 50, which is raised to 100; bootValue 5000
            // gives 250. The cast truncates, so 2030 gives 101.5 and then 101. A negative
            // bootValue is charged by its absolute value.
            int value1 = Math.abs(newData1) <= 100? 100:
                    (int) Math.abs(gameState.bootAmount * 0.05);
            AlertPopup c_ = gameState.showDialog(context, "Highlight",
                    "Use " + value1 + " chips for Hint and Play faster than your Opponent!", 3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gameState.closeDialog();
                            soundManager.playButtonClick();
                            // Confirming sends CHFP with the local seat index. The hint button is
                            // then dimmed to half opacity and disabled, even if building the
                            // request threw. The body view sends NOH instead, and the title view
                            // only resets fiveStage.
                            if (view == gameState.getDialogButtonView()) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("si", gameState.selfInfo.seat);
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

	// + Layout Declaration +
	// Layout
	ConstraintLayout centerLayout, buttonPanel;
	RelativeLayout boardLayout;
	LinearLayout leftLayout, rightLayout, topLayout;
	ImageLoaderHelper boardView;
	ImageView backgroundImage, bottomDivider, arrowImage, centerIconView,
			inviteIconOne, inviteIconTwo, inviteIconThree,
			avatarImage, avatarView, bottomAvatarIcon;
	MagicTextView bottomChipsText, bottomDominoCounter;

	TextView avatarTitle, gamesCountTextTwo, gamesCountTextOne, bottomLeftLabel, leftLabel, rightLabel, centerBottomLabel, fourthScoreText, coinCountText;
	int scaledWidth;
	int tileCount;

	/**
     * currentSeat is the local seat and the fallback in getPlayerIndex.
     */
	private int currentSeat;
	private int opponentSeatA;
	private int opponentSeatB;

	/**
     * When true, invite icons for filled seats are hidden.
     */
	boolean isHidden = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing);

		// Set Context
		uiHandler = new Handler();
		delayHandler = new Handler();
		context = PlayScreenON.this;
		// Set the default thumb dimensions
		setTileSize(65, 115);
		setScaledTileSizes(65, 115);
		bindViews();
		initEventListener();
		initComponents();
		updatePlayerSlots();
		setupViews();

		gameState.finishAllActivities();

		Handler gameHandler = MaxicanOnline.gameHandler;
		if (gameHandler != null)
			gameHandler
					.sendMessage(LoginDataMessages.getCodeMessage("finish"));

		// Clear Buddies
		gameState.buddyList.clear();
		// The cleared list is replaced with a new one, so any other holder of the old list sees it
		// empty.
		gameState.buddyList = new ArrayList<>();
		spinAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		spinAnimation.setDuration(1000);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		Intent intent = getIntent();
		if (intent.hasExtra("data"))
		{
			String message = intent.getStringExtra("data");
			gameState.sendToHandler(eventHandler, message);

		}

		if (intent.hasExtra("mode")) {
			// The mode is compared ignoring case. Only "private" enables the invite button, and
			// any other or missing mode dims it to 60%.
			if (intent.getStringExtra("mode").equalsIgnoreCase("private")) {
				inviteButton.setEnabled(true);
				setClickListeners();
				inviteButton.setClickable(true);
				inviteButton.setAlpha(1f);
				isHidden = true;
			} else {
				inviteButton.setEnabled(false);
				inviteButton.setClickable(false);
				inviteButton.setAlpha(0.6f);
				isHidden = false;
			}
			AppLog.log(logTag,
					" getting the game mode = "
							+ intent.getStringExtra("mode"));

		} else {
			inviteButton.setEnabled(false);
			inviteButton.setClickable(false);
			inviteButton.setAlpha(0.6f);
			isHidden = false;
		}

		if (!gameState.gptData.equals(""))
		{
			gameState.sendToHandler(eventHandler, gameState.gptData);
			AppLog.log(logTag, " gpt" + gameState.gptData);
			// The text is cleared after sending so it is delivered only once.
			gameState.gptData = "";
		}
		bottomChipsText.setText("");
		bottomChipsText.setVisibility(View.INVISIBLE);
		coinCountText.setText(NumberFormatter.format2(PrefData.getUserCoin()));
		// With the initial "0", each label shows "/0".
		gamesCountTextTwo.setText("/" + lastScoreText);
		centerBottomLabel.setText("/" + lastScoreText);
		gamesCountTextOne.setText("/" + lastScoreText);
		bottomScoreText.setText("/" + lastScoreText);
		boardLayout.removeAllViews();
		diceIds = new ArrayList<>(Arrays.asList(diceDrawableIds));
		// Dice images are shuffled for each screen before their names are built.
		Collections.shuffle(diceIds);
		// Prebuild rotated bitmaps
		buildRotatedBitmaps();
		buildDiceNames(diceIds);
		buttonPanel.setVisibility(View.INVISIBLE);
		if (isHidden) {
			AppLog.log(logTag, " into the invote screen call");
			inviteIconThree.setVisibility(View.VISIBLE);
			inviteIconOne.setVisibility(View.VISIBLE);
			inviteIconTwo.setVisibility(View.VISIBLE);
		}
		centerLayout.setVisibility(View.INVISIBLE);
		actionLayout.setVisibility(View.INVISIBLE);
		leftLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		topLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		rightLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		// This fills slots 1 to 28, matching the back button indices that drawRandomSlot hands
		// out.
		for (int k = 1; k < 29; k++) {
			randomBones.add(k);
		}
		updateScore();
		if (gameState.pendingMessages.size() > 0) {
			for (int s = 0; s < gameState.pendingMessages.size(); s++) {
				String plMsg = gameState.pendingMessages.get(s);
				AppLog.log(logTag, "Direction = " + plMsg);
				gameState.sendToHandler(eventHandler, plMsg);
			}
			// The queue is cleared after the replay so messages are not delivered twice.
			gameState.pendingMessages.clear();
		}

		setupScrollButtons();
		bottomDominoCounter.setText("");
	}

	@Override
	protected void onPause() {
		if (delayHandler != null) {
			delayHandler.removeCallbacks(null);
			// The handler is recreated in onResume, so it is null between a pause and the next
			// resume.
			delayHandler = null;
		}

		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This points socket events at this screen every time it returns to the front.
		SocketManager.setDefaultHandler(eventHandler);
		SocketManager.setContext(context);

		uiHandler = new Handler();
		delayHandler = new Handler();
		savePreferences();
		updateScore();
	}

	private void userTurnEffect() {
		try {
			soundManager.playUserTurn();
			// Vibration happens only when the preference is on and the device is not silent.
			if (PrefData.getVibration() && !soundManager.isScreenLocked()) {
				Vibrator vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrate.vibrate(500);
			}
		} catch (Exception exp) {
			AppLog.log(logTag, "userTurnEffect == EXP == " + exp);
			exp.printStackTrace();
		}
	}

	// Builds the seat order from the current seat and keeps the next two seats
	private void assignOpponentSeats() {
		ArrayList<Integer> seats = new ArrayList<>();
		int seat = currentSeat;
		for (int k = 0; k < 4; k++) {
			seats.add(seat);
			// The wrap happens at 3, so seats cycle 0, 1, 2 and the fourth entry repeats the
			// first. For example, currentSeat 1 gives 1, 2, 0, 1, so opponentSeatA is 2 and
			// opponentSeatB is 0.
			if (++seat >= 3) {
				seat = 0;
			}
		}
		opponentSeatA = seats.get(1);
		opponentSeatB = seats.get(2);
	}

	/**
	 * Only slots still in randomBones are touched, so back buttons already drawn keep their state.
	 */
	private void enableBackButtons(int index) {
		for (int k = 0; k < randomBones.size(); k++) {
			backButtons[randomBones.get(k)].setEnabled(true);
		}
	}

	private void disableBackButtons(int index) {
		for (int k = 0; k < randomBones.size(); k++) {
			backButtons[randomBones.get(k)].setEnabled(false);
		}
	}

	private void playForcedMoves() {

		// Phase one runs only when one of these counts, alone or summed, equals dealRounds (3). It
		// also needs an odd number of doubles.
		boolean shouldRunPhase1 = doubleIds.size() == dealRounds
				|| blockedIds.size() == dealRounds
				|| topEndIds.size() + altDoubleIds.size() == dealRounds
				|| bottomEndIds.size() + bottomTileValues.size() == dealRounds;
		if (shouldRunPhase1 && doubleIds.size() % 2 != 0) {
			if (bottomTileValues.size() >= altDoubleIds.size()) {
				// At least two bottom values are required because both get(0) and get(1) are read.
				if (boardTileValues.size() == 0 && bottomTileValues.size() > 1) {
					Integer tmp0 = bottomTileValues.get(0); // Get the first value from StackBottom Tiles List
					// The first bottom value is placed against the last button already in
					// buttonIds.
					rotateAndPlaceButtons(tmp0, buttonIds.get(buttonIds.size() - 1), 0.9);
					Integer tmp1 = bottomTileValues.get(0);
					Integer tmp2 = bottomTileValues.get(1);
					// When the first tile carries the "Rotate" tag, the second is placed beside it
					// and moved out of the same lists before the first.
					if (tileButtons[tmp1].getTag().toString().equalsIgnoreCase("Rotate")) { // If First Value is Rotated So Rotate Second Value also
						rotateAndPlaceButtons(tmp2, tmp1, 0.9);
						dealtTileValues.add(tmp2);
						buttonIds.add(tmp2);
						// tmp2 is an Integer, so this removes that value from each list, not the
						// element at that index.
						bottomTileValues.remove(tmp2);
						doubleIds.remove(tmp2);
					}
					dealtTileValues.add(tmp1); // Add first value to Dealt tile value list
					buttonIds.add(tmp1);
					bottomTileValues.remove(tmp1);
					doubleIds.remove(tmp1);
				}
			} else {
				// This branch needs at least two alternate doubles and two chain ids, since it
				// reads index 1 of altDoubleIds and the last chain id.
				if (discardTileValues.size() == 0
						&& altChainIds.size() > 1 && altDoubleIds.size() > 1) {
					// If Discard Tile Value List Has No Value
					Integer tmp0 = altDoubleIds.get(0);
					replaceTileWithScaledButton(tmp0, altChainIds.get(altChainIds.size() - 1), 0.9);
					Integer tmp1 = altDoubleIds.get(0);
					Integer tmp2 = altDoubleIds.get(1);
					if (tileButtons[tmp1].getTag().toString().equalsIgnoreCase("Rotate")) {
						replaceTileWithScaledButton(tmp2, tmp1, 0.9);
						dealtTileValues.add(tmp2);
						altChainIds.add(tmp2);
						altDoubleIds.remove(tmp2);
						doubleIds.remove(tmp2);
					}
					dealtTileValues.add(tmp1);
					altChainIds.add(tmp1);
					altDoubleIds.remove(tmp1);
					doubleIds.remove(tmp1);
				}
			}
		}
	}

	private void hideLabels() {

		fourthScoreText.setVisibility(View.INVISIBLE);
		rightLabel.setVisibility(View.INVISIBLE);
		bottomLeftLabel.setVisibility(View.INVISIBLE);
		leftLabel.setVisibility(View.INVISIBLE);
	}

	// returns and removes a random remaining slot, or 100 when none is left
	private int drawRandomSlot() {

		if (randomBones.isEmpty())
			return 100;
		Random random = new Random();
		int index = random.nextInt(randomBones.size());
		int value = randomBones.get(index);
		// This boxes the value so the list removes by value, not by position. Slot values are
		// unique, so exactly the drawn one goes.
		randomBones.remove(Integer.valueOf(value));
		return value;
	}

    FrameLayout buttonFrameUnused;

    FrameLayout frameContainer, bottomLayout, bottomIconFrame;

    ImageView cardImage2, boardImage2;

    LinearLayout leftUserPointsLayout,
    rightUserPointsLayout, inviteIconLayout;

    ImageView centerIcon, centerAvatar, bootImage;

    ImageView leftArrowIcon;

    ImageView bottomImage, bottomIcon, bottomEmojiBg,
    bottomAvatar;

    ProgressBar bottomProgress, leftProgress;

    ConstraintLayout centerLayout1;

    ProgressBar rightProgress;

    ShapeRipple ripple2;

    ImageView avatarImageTwo;
    ImageView bootImage2, badgeImage;
    CircularProgressBar bottomTimer;
    MagicTextView centerText, centerText2;
    MagicTextView bottomCountText;
    ImageView inviteIconFour, inviteIconFive;
    TextView centerTitleText;

    ImageView seatThreeBubbleImage;

    FrameLayout bottomFrame;

    ImageButton backButton;

    /**
     * computeScale writes its result into these two fields. Every call overwrites them, so read
     * them right after the call they belong to.
     */
    int scaledHeight;

    // Sizes the table views for the screen; computeScale stores the scaled size in scaledWidth/scaledHeight.
    private void resizeViews() {
        // One params variable is reused for every view. Re-fetch it from each view before writing,
        // or the sizes land on the previous view. The params are changed in place and take effect
        // on the view's next layout pass. Every cast to ConstraintLayout.LayoutParams assumes the
        // view's parent is a ConstraintLayout; any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams boundParams;
        LinearLayout.LayoutParams linearLayoutParams;
        FrameLayout.LayoutParams fl;

        boundParams = ((ConstraintLayout.LayoutParams) bottomEmojiBg.getLayoutParams());
        computeScale(125, 135);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) boardImage2.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.hintButton.getLayoutParams());
        computeScale(150, 150);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.cardImage2.getLayoutParams());
        computeScale(135, 125);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomIcon.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomAvatar.getLayoutParams());
        computeScale(125, 135);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.seatThreeBubbleImage.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.arrowImage.getLayoutParams());
        computeScale(135, 125);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.centerAvatar.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.centerIcon.getLayoutParams());
        computeScale(120, 240);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarImage.getLayoutParams());
        computeScale(120, 240);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // The cast requires the root background to be a GradientDrawable; any other drawable
        // throws ClassCastException. The radius is 0.4 of the scaled 1280. If scaleSize(1280)
        // returned 1280, the radius would be 512.
        GradientDrawable gradientDrawable = ((GradientDrawable) this.rootLayout.getBackground());
        double altTilePadding = ScreenMetrics.scaleToBase(1280);
        double altTileMargin = 0.4;
        Double.isNaN(altTilePadding);
        double altTilePositiveMargin = altTilePadding * altTileMargin;
        gradientDrawable.setGradientRadius((float) altTilePositiveMargin);

        boundParams = ((ConstraintLayout.LayoutParams) this.backgroundImage.getLayoutParams());
        // Only the height of these bars is scaled; their widths stay as the layout file sets them.
        boundParams.height = ScreenMetrics.scaleToBase(85);

        boundParams = ((ConstraintLayout.LayoutParams) this.centerIconView.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleToBase(20);

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomBar.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleToBase(100);

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomDivider.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleToBase(20);

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomFrame.getLayoutParams());
        computeScale(100, 100);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // centerText2 sits in a FrameLayout, so its params are FrameLayout.LayoutParams, not the
        // ConstraintLayout type used elsewhere. Its text style is set right after its size.
        fl = ((FrameLayout.LayoutParams) this.centerText2.getLayoutParams());
        computeScale(52, 76);
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        this.gameState.setStyledText(centerText2,
                getResources().getColor(com.welritia.dominoesmultiplayer.R.color.black), 2f);

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarTitle.getLayoutParams());

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomAvatarIcon.getLayoutParams());
        computeScale(240, 70);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel2.getLayoutParams());
        computeScale(240, 90);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // All four seat ripples get the same five settings and the same ring drawable, so change
        // them together to keep the seats alike. The maximum radius of 100 is passed as is, not
        // through ScreenMetrics, so it does not follow screen size.
        this.bottomRipple.setRippleMaximumRadius(100.0f);
        this.bottomRipple.setEnableSingleRipple(false);
        this.bottomRipple.setEnableStrokeStyle(true);
        this.bottomRipple.setRippleDuration(3000);
        this.bottomRipple.setRippleCount(3);
        this.bottomRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.ripple2.setRippleMaximumRadius(100.0f);
        this.ripple2.setEnableSingleRipple(false);
        this.ripple2.setEnableStrokeStyle(true);
        this.ripple2.setRippleDuration(3000);
        this.ripple2.setRippleCount(3);
        this.ripple2.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.leftRipple.setRippleMaximumRadius(100.0f);
        this.leftRipple.setEnableSingleRipple(false);
        this.leftRipple.setEnableStrokeStyle(true);
        this.leftRipple.setRippleDuration(3000);
        this.leftRipple.setRippleCount(3);
        this.leftRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.rightRipple.setRippleMaximumRadius(100.0f);
        this.rightRipple.setEnableSingleRipple(false);
        this.rightRipple.setEnableStrokeStyle(true);
        this.rightRipple.setRippleDuration(3000);
        this.rightRipple.setRippleCount(3);
        this.rightRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        boundParams = ((ConstraintLayout.LayoutParams) this.coinCountText.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleToBase(40);

        boundParams = ((ConstraintLayout.LayoutParams) this.buddiesIcon.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarImageTwo.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.centerTitleText.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarView.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.statusText.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.profileButton.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.inviteButton.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel2.getLayoutParams());
        computeScale(240, 90);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomUserPointsLayout.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleToBase(100);

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarOne.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarTwo.getLayoutParams());
        computeScale(75, 75);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bootImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomUserProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.boardImage.getLayoutParams());
        computeScale(565, 204);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.boardLayout.getLayoutParams());
        computeScale(2000, 1400);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // Width and height are scaled one at a time with scaleSize rather than as a pair through
        // computeScale.
        boundParams = ((ConstraintLayout.LayoutParams) this.actionLayout.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleToBase(250);
        boundParams.height = ScreenMetrics.scaleToBase(80);
        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat3.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.rightTile.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.badgeImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.rightProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.centerText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // Only the width and left margin are set here; the height keeps its layout value.
        boundParams = ((ConstraintLayout.LayoutParams) this.chatPanel.getLayoutParams());
        computeScale(100, 60);
        boundParams.width = scaledWidth;
        boundParams.leftMargin = ScreenMetrics.scaleToBase(5);

        boundParams = ((ConstraintLayout.LayoutParams) this.centerLayout1.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleToBase(110);
        boundParams.height = ScreenMetrics.scaleToBase(230);

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat2.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.cardImage.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bootImage2.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomCountText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.leftUserPointsLayout.getLayoutParams());
        computeScale(100, 60);
        boundParams.width = scaledWidth;

        // No computeScale call comes before this line. rightUserPointsLayout takes its width from
        // the 100 by 60 call made for leftUserPointsLayout, so both side panels share one width.
        // Its height keeps its layout value.
        boundParams = ((ConstraintLayout.LayoutParams) this.rightUserPointsLayout.getLayoutParams());
        boundParams.width = scaledWidth;

        boundParams = ((ConstraintLayout.LayoutParams) this.buttonPanel.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleToBase(110);
        boundParams.height = ScreenMetrics.scaleToBase(230);
        boundParams = ((ConstraintLayout.LayoutParams) this.leftArrowIcon.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.centerIconImage.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.leftProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomChipsText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel.getLayoutParams());
        computeScale(70, 70);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.boardTable.getLayoutParams());
        computeScale(611, 460);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.backButton.getLayoutParams());
        // The back button's size comes straight from altTileWidth and altTileHeight, not from
        // computeScale. It follows whatever those fields hold when this runs.
        boundParams.width = altTileWidth-10;
        boundParams.height = altTileHeight-20;
        computeScale(300, 80);
        // This new params object replaces centerImage's own, so it starts with none of the
        // constraints or margins from the layout file. It takes effect only because it is passed
        // to setLayoutParams.
        boundParams = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
        this.centerImage.setLayoutParams(boundParams);

        boundParams = ((ConstraintLayout.LayoutParams) this.bootLabel.getLayoutParams());
        computeScale(600, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bootAmountText.getLayoutParams());
        computeScale(250, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomDominoCounter.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        // Only the right padding is set; the other three sides become 0.
        bottomDominoCounter.setPadding(0,0, ScreenMetrics.scaleToBase(7),0);

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomMagicText.getLayoutParams());
        computeScale(200, 40);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // Only the side margins are scaled; the row's own size is not set here.
        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconLayout.getLayoutParams());
        boundParams.leftMargin = ScreenMetrics.scaleToBase(250);
        boundParams.rightMargin = ScreenMetrics.scaleToBase(240);

        // The first two invite icons sit in a LinearLayout and need LinearLayout.LayoutParams.
        // inviteIconThree to inviteIconFive are cast to ConstraintLayout params further down.
        linearLayoutParams = ((LinearLayout.LayoutParams) this.inviteIconOne.getLayoutParams());
        computeScale(30, 60);
        linearLayoutParams.height = scaledHeight;
        linearLayoutParams.width = scaledWidth;

        linearLayoutParams = ((LinearLayout.LayoutParams) this.inviteIconTwo.getLayoutParams());
        computeScale(30, 60);
        linearLayoutParams.height = scaledHeight;
        linearLayoutParams.width = scaledWidth;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat4.getLayoutParams());

        // The bottom margin is scaled as well, so the gap below this seat follows screen size
        // along with the seat itself.
        computeScale(100, 100);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;
        boundParams.bottomMargin = ScreenMetrics.scaleToBase(125);

        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconThree.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;

        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconFour.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;
        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconFive.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;

        // frameContainer, bottomLayout and bottomIconFrame get no computeScale call of their own.
        // They reuse the size from the 73 by 73 call here, so all four frames stay equal. Putting
        // another computeScale call between these blocks would resize the other three.
        boundParams = ((ConstraintLayout.LayoutParams) this.boardFrame.getLayoutParams());
        computeScale(73, 73);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.frameContainer.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.bottomLayout.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.bottomIconFrame.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // The four circular timers share one block of settings. Gravity CENTER centres each timer
        // inside its FrameLayout. setLayoutParams is called again after the gravity is set.
        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.bottomCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        bottomCircularProgress.setLayoutParams(fl);
        // parseColor reads "#AARRGGBB", so the first byte is alpha. The arc is partly transparent,
        // and the background colour, with alpha 00, is fully transparent.
        this.bottomCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.bottomCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        // The stroke is half the scaled width, so if scaledWidth came out as 120, the stroke is
        // 60. The background ring width is 0, so only the coloured arc is drawn.
        this.bottomCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.bottomCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.rightCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        rightCircularProgress.setLayoutParams(fl);
        this.rightCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.rightCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.rightCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.rightCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.leftCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        leftCircularProgress.setLayoutParams(fl);
        this.leftCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.leftCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.leftCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.leftCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.bottomTimer.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        bottomTimer.setLayoutParams(fl);
        this.bottomTimer.setColor(Color.parseColor("#C310D233"));
        this.bottomTimer.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.bottomTimer.setProgressBarWidth(scaledWidth/2);
        this.bottomTimer.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

    }

    ProgressBar bottomProgressBar;
    TextView bottomUserName;
    TextView bottomUserPoints;
    MagicTextView bootValueText;
    private int leftPlayerSeat;
    private int bottomPlayerId;
    ImageButton currentButton;
    HorizontalScrollView chainScrollView;
    Timer countdownTimer;
    TextView centerLabel;
    TextView bottomLabel;
    CommonData commonData;
    ImageLoaderHelper imageCache;
    ConstraintLayout leftPlayerLayout;
    TextView bottomChatText;
    Animation btnZoomAnim;
    TextView centerStatusText;
    SoundManager soundPlayer;
    TextView bottomStatusLabel;
    TextView hintText;
    StickerLoader pickerHelper;
    TextView bottomHighlightLabel;
    TextView leftHighlightLabel;
    TextView totalScoreText;
    ImageView arrowImageView;
    TextView leftBottomLabel;
    String newPrice = "0";

    /**
     * Persists name, coins and picture from commonData and refreshes the two visible labels to
     * match.
     */
    private void savePreferences() {
        PrefData.setUserName(commonData.userName);
        bottomUserName.setText(commonData.userName);
        PrefData.setUserCoin(commonData.coins);
        coinCountText.setText(NumberFormatter.format2(commonData.coins));
        PrefData.setProfilePic(commonData.profilePicUrl);
    }

    /**
     * Shows the sum of requestCount and unreadMessageCount. For example, 3 and 4 give 7.
     */
    private void updateScore() {
        commonData.setCountText(commonData.requestCount + commonData.unreadMessageCount, centerTitleText);
    }

    /**
     * Must run after initComponents has loaded the typeface, and only once. The four highlight
     * labels are added to rootLayout at the end, and a view that already has a parent cannot be
     * added again.
     */
    private void setupViews() {

        bottomDominoCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoCounter, 15);

        bottomMagicText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomMagicText, 15);

        bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomCountText, 15);

        centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText, 15);

        avatarTitle.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(avatarTitle, 17);

        coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(coinCountText, 12);

        centerTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerTitleText, 8);

        statusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(statusText, 8);

        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserName, 10);

        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints, 8);

        bottomScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomScoreText, 8);

        bootAmountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bootAmountText, 15);

        centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerLabel, 8);

        bottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomLabel, 10);

        gamesCountTextTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gamesCountTextTwo, 10);

        leftBottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftBottomLabel, 8);

        leftLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftLabel, 10);

        centerBottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerBottomLabel, 10);

        chatLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(chatLabel, 8);

        bottomNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomNameText, 10);

        gamesCountTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gamesCountTextOne, 10);

        badgeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(badgeText, 10);

        bottomLeftLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomLeftLabel, 14);

        bootValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bootValueText, 10);

        bottomChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomChipsText, 12);

        centerText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText2, 16);

        bottomChatText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomChatText, 10);

        centerStatusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerStatusText, 10);

        bottomStatusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomStatusLabel, 10);

        hintText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(hintText, 10);

        rightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(rightLabel, 16);

        totalScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(totalScoreText, 16);

        bottomHighlightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomHighlightLabel, 16);

        leftHighlightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftHighlightLabel, 16);

        // One 57 by 57 base-unit params object is shared by all four highlight labels, so they
        // always have the same size.
        FrameLayout.LayoutParams scorePointAParams =
                new FrameLayout.LayoutParams(
                        ScreenMetrics.scaleToBase(57),
                        ScreenMetrics.scaleToBase(57));
        totalScoreText.setLayoutParams(scorePointAParams);
        rightLabel.setLayoutParams(scorePointAParams);
        bottomHighlightLabel.setLayoutParams(scorePointAParams);
        leftHighlightLabel.setLayoutParams(scorePointAParams);
        totalScoreText.setBackgroundResource(R.drawable.highlight);
        rightLabel.setBackgroundResource(R.drawable.highlight);
        bottomHighlightLabel.setBackgroundResource(R.drawable.highlight);
        leftHighlightLabel.setBackgroundResource(R.drawable.highlight);
        // Highlight labels start hidden and are shown later.
        rightLabel.setVisibility(View.INVISIBLE);
        totalScoreText.setVisibility(View.INVISIBLE);
        bottomHighlightLabel.setVisibility(View.INVISIBLE);
        leftHighlightLabel.setVisibility(View.INVISIBLE);
        rightLabel.setGravity(Gravity.CENTER);
        totalScoreText.setGravity(Gravity.CENTER);
        bottomHighlightLabel.setGravity(Gravity.CENTER);
        leftHighlightLabel.setGravity(Gravity.CENTER);
        rightLabel.setTextColor(getResources().getColor(R.color.text_common));
        totalScoreText.setTextColor(getResources().getColor(R.color.text_common));
        bottomHighlightLabel.setTextColor(getResources().getColor(R.color.text_common));
        leftHighlightLabel.setTextColor(getResources().getColor(R.color.text_common));

        rootLayout.addView(rightLabel);
        rootLayout.addView(totalScoreText);
        rootLayout.addView(bottomHighlightLabel);
        rootLayout.addView(leftHighlightLabel);

    }

    /**
     * inviteButton goes to its own listener rather than this activity, and bottomAvatarIcon never
     * gets one.
     */
    private void setClickListeners() {
        profileButton.setOnClickListener(this);
        inviteButton.setOnClickListener(onActionClickListener);
        avatarImageTwo.setOnClickListener(this);
        buddiesIcon.setOnClickListener(this);
        bottomAvatarIcon.setOnClickListener(null);
        avatarView.setOnClickListener(this);
        avatarOne.setOnClickListener(this);
        avatarTwo.setOnClickListener(this);
        inviteIconOne.setOnClickListener(this);
        inviteIconTwo.setOnClickListener(this);
        inviteIconThree.setOnClickListener(this);
        avatarSeat3.setOnClickListener(this);
        rightTile.setOnClickListener(this);
        avatarSeat2.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        avatarSeat4.setOnClickListener(this);
        centerIconImage.setOnClickListener(this);

        hintButton.setOnClickListener(this);

    }

    /**
     * Only playerCount below 3 uses the two-player layout, where slot B sits in the top action
     * panel. Otherwise B goes to the left panel, C to the top panel and D to buttonPanel.
     * playerCount ends as 2, 3 or 4, depending on the last filled slot handled.
     */
    private void updatePlayerSlots() {

        if (playerCount < 3) {

            if (commonData.selfInfo != null) {
                currentSeat = commonData.selfInfo.seat;

                bottomUserName.setText(commonData.selfInfo.name);
                imageCache.loadImage(10, commonData.selfInfo.picture, avatarTwo, R.drawable.default_user, bottomUserProgress);

                String subTotText = String.valueOf(commonData.selfInfo.points) + "/" + newPrice;
                bottomUserPoints.setText(String.valueOf(commonData.selfInfo.points));

                // An empty dice list leaves the existing row untouched rather than clearing it.
                if (commonData.selfInfo.dice.size() > 0) {
                    rebuildBottomRow(commonData.selfInfo.dice);
                }

                coinCountText.setText(NumberFormatter.format2(commonData.coins));

            }

            if (commonData.opponentInfo1 != null) {
                hasOpponent = true;
                opponentSeatB = commonData.opponentInfo1.seat;

                actionLayout.setVisibility(View.VISIBLE);

                // When isHidden is set, the invite icon of a filled seat is hidden.
                if (isHidden)
                    inviteIconOne.setVisibility(View.INVISIBLE);

                // The top panel slides in only once. canPlay2 is shared between B in two-player
                // mode and C in larger games, so the panel animates the first time either of them
                // fills it.
                if (canPlay2) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.from_top_to_bottom);
                    actionLayout.startAnimation(animation);
                    canPlay2 = false;
                }

                centerLabel.setText(commonData.opponentInfo1.name);

                imageCache.loadImage(10, commonData.opponentInfo1.picture, rightTile, R.drawable.default_user, rightProgress);

                bottomLabel.setText(String.valueOf(commonData.opponentInfo1.points));

                if (commonData.opponentInfo1.dice.size() > 0) {
                    populateHand(commonData.opponentInfo1.dice);
                }

                playerCount = 2;
            }

        }
        // code for 3 or 4 players

        else {

            if (commonData.selfInfo != null) {
                currentSeat = commonData.selfInfo.seat;

                bottomUserName.setText(commonData.selfInfo.name);

                imageCache.loadImage(10, commonData.selfInfo.picture, avatarTwo, R.drawable.default_user, bottomUserProgress);

                String subTotText = String.valueOf(commonData.selfInfo.points) + "/" + newPrice;
                bottomUserPoints.setText(String.valueOf(commonData.selfInfo.points));

                if (commonData.selfInfo.dice.size() > 0) {
                    rebuildBottomRow(commonData.selfInfo.dice);
                }

                playerCount = 2;
            }

            if (commonData.opponentInfo1 != null) {
                hasOpponent = true;
                // In larger games B's seat is kept in leftPlayerSeat, and opponentSeatB is taken
                // from C instead.
                leftPlayerSeat = commonData.opponentInfo1.seat;

                leftPlayerLayout.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconTwo.setVisibility(View.INVISIBLE);

                if (firstSlot4Anim) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.profile_left);
                    leftPlayerLayout.startAnimation(animation);
                    firstSlot4Anim = false;
                }

                leftBottomLabel.setText(commonData.opponentInfo1.name);

                imageCache.loadImage(10, commonData.opponentInfo1.picture, cardImage, R.drawable.default_user, leftProgress);

                leftLabel.setText(String.valueOf(commonData.opponentInfo1.points));

                if (commonData.opponentInfo1.dice.size() > 0) {
                    rebuildSeatTiles(commonData.opponentInfo1.dice);
                }

            }

            if (commonData.opponentInfo2 != null) {
                opponentSeatB = commonData.opponentInfo2.seat;

                actionLayout.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconOne.setVisibility(View.INVISIBLE);

                if (canPlay2) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.from_top_to_bottom);
                    actionLayout.startAnimation(animation);
                    canPlay2 = false;
                }

                centerLabel.setText(commonData.opponentInfo2.name);

                imageCache.loadImage(10, commonData.opponentInfo2.picture, rightTile, R.drawable.default_user, rightProgress);

                bottomLabel.setText(String.valueOf(commonData.opponentInfo2.points));
                if (commonData.opponentInfo2.dice.size() > 0) {
                    populateHand(commonData.opponentInfo2.dice);
                }
                playerCount = 3;

            }

            if (commonData.opponentInfo3 != null) {
                bottomPlayerId = commonData.opponentInfo3.seat;

                buttonPanel.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconThree.setVisibility(View.INVISIBLE);

                if (firstSlot3Anim) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.profile_right);
                    buttonPanel.startAnimation(animation);
                    firstSlot3Anim = false;
                }

                chatLabel.setText(commonData.opponentInfo3.name);
                imageCache.loadImage(10, commonData.opponentInfo3.picture, centerIconImage, R.drawable.default_user, bottomProgressBar);
                bottomNameText.setText(String.valueOf(commonData.opponentInfo3.points));

                if (commonData.opponentInfo3.dice.size() > 0) {
                    populateButtons(commonData.opponentInfo3.dice);
                }
                // The fourth seat is filled, so this label is hidden.
                bottomLeftLabel.setVisibility(View.INVISIBLE);
                playerCount = 4;
            }

        }
    }

    /**
     * inviteButton keeps onActionClickListener, and hintButton keeps its listener, so both still
     * respond after this call.
     */
    private void removeClickListeners() {
        profileButton.setOnClickListener(null);
        inviteButton.setOnClickListener(onActionClickListener);
        avatarImageTwo.setOnClickListener(null);
        buddiesIcon.setOnClickListener(null);
        bottomAvatarIcon.setOnClickListener(null);
        avatarView.setOnClickListener(null);
        avatarOne.setOnClickListener(null);
        avatarTwo.setOnClickListener(null);
        inviteIconOne.setOnClickListener(null);
        inviteIconTwo.setOnClickListener(null);
        inviteIconThree.setOnClickListener(null);
        avatarSeat3.setOnClickListener(null);
        rightTile.setOnClickListener(null);
        avatarSeat2.setOnClickListener(null);
        cardImage.setOnClickListener(null);
        avatarSeat4.setOnClickListener(null);
        centerIconImage.setOnClickListener(null);

    }

    /**
     * Taps are posted to the scroll view so the scroll runs after any pending layout. getRight is
     * used as a target past the end, and smoothScrollTo clamps it to the last scroll position.
     */
    private void setupScrollButtons() {
        leftRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chainScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        chainScrollView.smoothScrollTo(chainScrollView.getRight(), 0);
                    }
                });
            }
        });

        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chainScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        chainScrollView.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        // Shows the scroll arrows only while the chain can still be scrolled that way
        chainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollX = chainScrollView.getScrollX();

                // The left arrow shows only once the chain has been scrolled off its start.
                if (scrollX == 0) {
                    leftArrowIcon.setVisibility(View.INVISIBLE);
                } else {
                    leftArrowIcon.setVisibility(View.VISIBLE);
                }

                // The scroll view holds a single child, and the maximum scroll is the child's
                // width minus the viewport's. For example, 1200 - 800 gives 400, so at scrollX 400
                // the right arrow is hidden.
                int childWidth = chainScrollView.getChildAt(0).getMeasuredWidth();
                int scrollViewWidth = chainScrollView.getMeasuredWidth();
                int scrollViewmax = childWidth - scrollViewWidth;

                AppLog.log(logTag, "MAX XXXXX " + scrollViewmax + "    " + scrollX);

                if (scrollViewmax == scrollX) {
                    leftRootLayout.setVisibility(View.INVISIBLE);
                } else {
                    // With fewer than 7 tiles on the board, the right arrow stays hidden even when
                    // not at the end.
                    if (boardTileNames.size() < 7) {
                        leftRootLayout.setVisibility(View.INVISIBLE);
                    } else {
                        leftRootLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * A cancelled Timer cannot be scheduled again. Clearing the field lets a new one be created
     * and makes repeat calls do nothing.
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // Seat of the player with the given id; the local seat when no slot matches
    private int getPlayerIndex(String playerId) {
        int playerSeat = currentSeat;

        if (playerId.equalsIgnoreCase(commonData.selfInfo.id))
            playerSeat = commonData.selfInfo.seat;

        else if (commonData.opponentInfo1 != null && playerId.equalsIgnoreCase(commonData.opponentInfo1.id))
            playerSeat = commonData.opponentInfo1.seat;

        else if (commonData.opponentInfo2 != null && playerId.equalsIgnoreCase(commonData.opponentInfo2.id))
            playerSeat = commonData.opponentInfo2.seat;

        else if (commonData.opponentInfo3 != null && playerId.equalsIgnoreCase(commonData.opponentInfo3.id))
            playerSeat = commonData.opponentInfo3.seat;

        return playerSeat;
    }

    /**
     * Rebuilds topLayout from scratch on every call. Each button's id is its bone's index in
     * allBones, and boneyardNames ends up holding the same names in the same order as the buttons.
     */
    private void populateButtons(ArrayList<String> bones) {
        topLayout.removeAllViews();
        boneyardNames.clear();
        for (int i = 0; i < bones.size(); i++) {
            String boneX = bones.get(i);
            int boneIndex = allBones.indexOf(boneX);
            currentButton = new ImageButton(this);

            // Buttons are 20 base units narrower and 12 shorter than a tile. For example, at a
            // scale of 1 with 70 by 40 tiles, they are 50 by 28.
            int width = tileWidth - ScreenMetrics.scaleToBase(20);
            int height = tileHeight - ScreenMetrics.scaleToBase(12);

            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(width, height);
            layParams.gravity = Gravity.CENTER;
            layParams.leftMargin = ScreenMetrics.scaleToBase(5);

            currentButton.setLayoutParams(layParams);
            currentButton.setId(boneIndex);

            // rotateMinus90Bitmaps must follow the same order as allBones. A name missing from
            // allBones gives index -1, and this lookup throws.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(boneIndex));

            topLayout.addView(currentButton);
            // Each button is stored at its bone's index in allBones, so that index must stay below
            // 29. If the same name appears twice in bones, both buttons are added to topLayout but
            // the array keeps only the last.
            handButtons[boneIndex] = currentButton;
            handButtons[boneIndex].setBackgroundDrawable(drawable);
            // These buttons are for display only and never take taps.
            handButtons[boneIndex].setClickable(false);
            boneyardNames.add(boneX);
        }
    }

    /**
     * getRunningAppProcesses may return null, which counts as not in the foreground. Only a
     * process whose name equals the package name exactly is checked, so processes named with a
     * suffix are ignored.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Steps run in dependency order. ScreenMetrics must be initialised before getLongerSide, and
     * the typeface must be loaded before setupViews reads FontHelper.typeface. eventHandler must
     * already be assigned, since it is handed to SocketManager here.
     */
    private void initComponents() {
        ScreenMetrics.init(context);
        tileCount = ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);

        // The socket client is attached to commonData and then given this context and handler, so
        // server events reach eventHandler.
        commonData = CommonData.getInstance(context);
        commonData.serverClient = SocketManager.getInstance(context);
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(eventHandler);

        imageCache = ImageLoaderHelper.getInstance(context);
        soundPlayer = SoundManager.getInstance(context);
        // The rest of this screen reaches the same three helpers under these names.
        gameState = commonData;
        CurrentgameState = commonData;
        soundManager = soundPlayer;
        boardView = imageCache;
        btnZoomAnim = commonData.loadButtonAnimation(context);
        animation = btnZoomAnim;
        pickerHelper = new StickerLoader(context);
        dialogHelper = pickerHelper;

    }

    TableRow bidRow;
    FrameLayout diceCell;
    FrameLayout avatarLayout;
    TextView gamesCountTextThree;
    LinearLayout hintLayout;
    private int isPassAllowed;
    ImageButton bottomStatusText;
    private ArrayList<String> extraDiceList;
    Timer myTimer;
    ImageView avatarView2;
    ProgressBar loadingProgress;
    ImageView bootImage4;
    ImageView leftSeatIcon;
    ImageView rightSeatIcon;
    int scoreUpdate = 0;
    boolean isChatOpen = false;
    boolean isBoardLocked = false;
    /**
     * Values 1 to 4 name local positions (1 own, 2 isPassAllowed, 3 opponentSeatB, 4
     * bottomPlayerId). 0 means no move is pending.
     */
    public int currentTurnSeat = 0;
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
                    // showHand gets the old names while boardTileNames itself starts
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
                            showHand(tmpUsers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (eventName.equalsIgnoreCase("PI")) {
                        // isPrivateTable still holds the value from the previous PI or RCR here,
                        // or false on first launch. It is updated from table_mode only below.
                        if(isPrivateTable == false) {
                            removeClickListeners();
                        }else{
                            setClickListeners();
                        }
                        bootLabel.setVisibility(View.VISIBLE);
                        bootLabel.setText("Wait until Players come");
                        clearAnimations();
                        resetGame();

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
                            gameState.sendToHandler(DashboardActivity.dashboardHandler, reqObj.toString());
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
                                if (uiObj.getString("_id").equals(PrefData.getStoredUserId())) {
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
                                    computeSeatOrder();

                                } else if (seatCount > 1) {
                                    isBoardLocked = false;
                                    assignOpponentSeats();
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
                                if (uo.getString("_id").equals(PrefData.getStoredUserId()) == false) {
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
                                   gameState.sendServerEvent("IT", new JSONObject());
                                   gameState.showProgress(context,gameState.loadingText);
                               }

                            }
                        },1500);

                        // Runs after all seat infos are assigned, so the views reflect the whole
                        // list.
                        updatePlayerSlots();

                    } else if (eventName.equalsIgnoreCase("PS")) {
                        bootLabel.setVisibility(View.INVISIBLE);

                        inviteIconOne.setVisibility(View.INVISIBLE);
                        inviteIconTwo.setVisibility(View.INVISIBLE);
                        inviteIconThree.setVisibility(View.INVISIBLE);
                        // Closes the invite screen if it is open, since the table is now filling.
                        if(InviteFriendsActivity.handler != null)InviteFriendsActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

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
                                PrefData.setBergebPlayedPrivate(false);
                            }else{
                                PrefData.setBergenPlayedPublic(false);
                            }

                        }else if(gameType.equalsIgnoreCase("jackass")){
                            gameType= "five";
                            gameMode2 = "jackass";
                            bottomChipsText.setVisibility(View.VISIBLE);
                            bottomPanel.setVisibility(View.INVISIBLE);
                            bottomChipsText.setText("JACKASS");
                            if(isPrivateTable){
                                PrefData.setJackassPlayedPrivate(false);
                            }else{
                                PrefData.setJackassPlayedPublic(false);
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

                        startRoundTimer(remainingTime);

                        int seatCount = 0;
                        for (int i = 0; i < arrUserDetails.length(); i++) {
                            final JSONObject uiObj = arrUserDetails.getJSONObject(i);
                            if (uiObj != null && uiObj.has("si")) {
                                JSONObject uo = uiObj.getJSONObject("ui");
                                if (uo.getString("_id").equals(PrefData.getStoredUserId())) {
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
                                    computeSeatOrder();

                                } else if (seatCount > 1) {
                                    isBoardLocked = true;
                                    assignOpponentSeats();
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

                                if (uo.getString("_id").equals(PrefData.getStoredUserId()) == false) {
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

                        updatePlayerSlots();

                    } else if (eventName.equalsIgnoreCase("DD")) {
                        bootLabel.setVisibility(View.INVISIBLE);
                        inviteIconOne.setVisibility(View.INVISIBLE);
                        inviteIconTwo.setVisibility(View.INVISIBLE);
                        inviteIconThree.setVisibility(View.INVISIBLE);
                        resetGame();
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
                                            gameState.selfInfo.updateFromJson(uo);
                                        }

                                    } else if (si == opponentSeatB) {

                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo1.updateFromJson(uo);
                                        }

                                    }
                                } else {
                                    if (si == currentSeat) {
                                        if (gameState.selfInfo == null) {
                                            gameState.selfInfo = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.selfInfo.updateFromJson(uo);
                                        }
                                    } else if (si == isPassAllowed) {

                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo1.updateFromJson(uo);
                                        }

                                    } else if (si == opponentSeatB) {

                                        if (gameState.opponentInfo2 == null) {
                                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo2.updateFromJson(uo);
                                        }

                                    } else if (si == bottomPlayerId) {

                                        if (gameState.opponentInfo3 == null) {
                                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, uo);
                                        } else {
                                            gameState.opponentInfo3.updateFromJson(uo);
                                        }
                                    }

                                }
                            }
                        }

                        updatePlayerSlots();
                        createDiceButtons(diceIds);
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
                            if (data.getString("UserId").equalsIgnoreCase(gameState.selfInfo.id)) {
                                    fiveStage = 1;
                                AppLog.log(logTag, " enabling the hint for user");
                            }

                        }else if(data.has("err")){

                                String errMsg = data.getString("msg");
                            AppLog.log(logTag, " error comes true for hint showninh dialog");
                            AlertPopup ap = gameState.showDialog(context,"Alert",errMsg,2,

                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            gameState.closeDialog();
                                            soundManager.playButtonClick();
                                            if (view == gameState.getDialogButtonView()) {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("det", "android");
                                                    obj.put("type", "coins_store");
                                                    // Buying chips sends CS with det and type, and the
                                                    // store screen opens when CSR arrives.
                                                    gameState.sendServerEvent("CS", obj);
                                                    gameState.showLoading(context);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (view == gameState.getDialogBodyView()) {
                                                gameState.closeDialog();
                                            }
                                        }
                                    });
                            ap.setYesText("Buy Chips");
                            ap.setNoText("No Thanks");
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
                        hideRipples();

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
                                userTurnEffect();
                                playMove(1,"","","");
                                startSeatTimer(1);
                                // currentTurnSeat records the position whose turn it is, so the
                                // next BOUR is routed there.
                                currentTurnSeat = 1;
                            } else if (turnId == opponentSeatB) {
                                startSeatTimer(3);
                                currentTurnSeat = 3;
                            }
                        } else {
                            if (turnId == currentSeat) {
                                userTurnEffect();
                                playMove(1,"","","");
                                startSeatTimer(1);
                                currentTurnSeat = 1;
                            } else if (turnId == isPassAllowed) {
                                startSeatTimer(2);
                                currentTurnSeat = 2;
                            } else if (turnId == opponentSeatB) {
                                startSeatTimer(3);
                                currentTurnSeat = 3;
                            } else if (turnId == bottomPlayerId) {
                                startSeatTimer(4);
                                currentTurnSeat = 4;
                            }

                        }
                    } else if (eventName.equalsIgnoreCase("TOUT")) {
                        hideRipples();
                        disableBackButtons(1);

                        final JSONObject shotObj = reqObj.getJSONObject("data");
                        int si = shotObj.getInt("si");
                        String uid = shotObj.getString("uid");

                        if (playerCount < 3) {
                            // Timeouts are applied only once isChatOpen is true. A self timeout
                            // sets hasPendingUsers, which makes BOUR add the own move from event
                            // data and makes ED skip the draw prompt.
                            if (si == currentSeat && isChatOpen) {
                                animateStatusMessage(1,false,true,false,"");
                                hasPendingUsers = true;
                                currentTurnSeat = 1;
                            } else if (si == opponentSeatB && isChatOpen) {
                                animateStatusMessage(3,false,true,false,"");
                                currentTurnSeat = 3;
                            }
                        } else {

                            if (si == currentSeat && isChatOpen) {
                                hasPendingUsers = true;
                                animateStatusMessage(1,false,true,false,"");
                                currentTurnSeat = 1;
                            } else if (si == isPassAllowed && isChatOpen) {
                                animateStatusMessage(2,false,true,false,"");
                                currentTurnSeat = 2;
                            } else if (si == opponentSeatB && isChatOpen) {
                                animateStatusMessage(3,false,true,false,"");
                                currentTurnSeat = 3;
                            } else if (si == bottomPlayerId && isChatOpen) {
                                animateStatusMessage(4,false,true,false,"");
                                currentTurnSeat = 4;
                            }

                        }
                    } else if (eventName.equalsIgnoreCase("TUSO")) {
                        hideRipples();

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
                        gameState.hideProgress();

                        if(CommonData.isAppInForeground(context)){
                            if(LossActivity.lossEventHandler !=null )LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                            if(WinnerActivity.eventHandler !=null )WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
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

                        playBootAnimation(0,ba);

                    } else if (eventName.equalsIgnoreCase("TTO")) {

                        final JSONObject shotObj = reqObj.getJSONObject("data");
                        int si = shotObj.getInt("si");
                        String uid = shotObj.getString("uid");

                        // Only the player named by uid leaves. BAL is sent, and the dashboard is
                        // told through thrownFromTable and a message.
                        if (uid.equalsIgnoreCase(gameState.selfInfo.id)) {
                            gameState.sendServerEvent("BAL", new JSONObject());
                            DashboardActivity.thrownFromTable = true;
                            DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("trowFromTable"));
                            gameState.showLoading(context);
                        }

                    } else if (eventName.equalsIgnoreCase("URVBR")) {

                        final JSONObject data = reqObj.getJSONObject("data");
                        JSONObject piObj = data.getJSONObject("pi");

                        int si = piObj.getInt("si");
                        if (si == gameState.opponentInfo1.seat) {
                            showTurnLeftMessage(gameState.opponentInfo1.seat, gameState.opponentInfo1.name);
                            gameState.opponentInfo1 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo1.setSeat(si);
                            applyTurnState(si, 1);

                        } else if (si == gameState.opponentInfo2.seat) {
                            showTurnLeftMessage(gameState.opponentInfo2.seat, gameState.opponentInfo2.name);
                            gameState.opponentInfo2 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo2.setSeat(si);
                            applyTurnState(si, 1);

                        } else if (si == gameState.opponentInfo3.seat) {
                            showTurnLeftMessage(gameState.opponentInfo3.seat, gameState.opponentInfo3.name);
                            gameState.opponentInfo3 = new UserInfo(PlayScreenON.this, piObj);
                            gameState.opponentInfo3.setSeat(si);
                            applyTurnState(si, 1);
                        }

                    } else if (eventName.equals("finish")) {
                        if(LossActivity.lossEventHandler !=null )LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if(WinnerActivity.eventHandler !=null )WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        finish();
                    } else if (eventName.equalsIgnoreCase("NEC")) {
                        gameState.hideProgress();
                        // BAL is sent before the alert appears. The finish() at the end of this
                        // branch runs right away, not after the user's choice.
                        gameState.sendServerEvent("BAL", new JSONObject());
                        AlertPopup ap = gameState.showDialog(context,"Alert","You have insufficient chips!", 2, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                gameState.closeDialog();
                                soundManager.playButtonClick();
                                if (view == gameState.getDialogButtonView()) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("det", "android");
                                        obj.put("type", "coins_store");
                                        gameState.sendServerEvent("CS", obj);
                                        gameState.showLoading(context);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (view == gameState.getDialogBodyView()) {
                                    finish();
                                    gameState.closeDialog();

                                }
                            }
                        });
                        ap.setYesText("Buy Chips");
                        ap.setNoText("No Thanks");
                        finish();

                    } else if (eventName.equalsIgnoreCase("BRR")) {
                        gameState.hideProgress();
                        JSONObject data = reqObj.getJSONObject("data");
                        if (!data.getString("type").equalsIgnoreCase("sender")) {
                            // Only incoming requests (type not sender) raise the request badge.
                            gameState.friendRequestCount++;
                            gameState.setCountText(gameState.friendRequestCount, centerTitleText);
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", reqObj.toString());
                            startActivity(intent);
                        }

                        if (data.getString("for").equalsIgnoreCase("SC") && CommonData.isAppInForeground(context)) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", reqObj.toString());
                            startActivity(intent);
                        }
                    } else if (eventName.equalsIgnoreCase("IBCU")) {
                        gameState.hideProgress();
                        JSONObject data = reqObj.getJSONObject("data");
                        gameState.friendInviteCount = data.getInt("fi");
                        // The badge shows requests plus invites, so 2 requests and 3 invites show
                        // 5.
                        gameState.setCountText(gameState.friendRequestCount + gameState.friendInviteCount, centerTitleText);

                    } else if (eventName.equals("FRR")) {
                        gameState.hideProgress();
                        JSONObject data = reqObj.getJSONObject("data");
                        // Requests whose NSID is the own user id are ignored.
                        if (!data.getString("NSID").equalsIgnoreCase(PrefData.getStoredUserId())) {
                            String tabe_id = data.getString("table");
                            if (CommonData.isAppInForeground(context)) {
                                Intent intent = new Intent(context, ChallangeActivity.class);
                                intent.putExtra("data", reqObj.toString());
                                startActivity(intent);
                            }
                        }
                    }

                    // Move Events

                    else if (eventName.equalsIgnoreCase("SKIP")) {

                        gameState.hideProgress();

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
                                        animateStatusMessage(1,true,false,false,"");
                                    } else if (si == opponentSeatB) {
                                        animateStatusMessage(3,true,false,false,"");
                                    }
                                } else {

                                    if (si == currentSeat) {
                                        animateStatusMessage(1,true,false,false,"");
                                    } else if (si == isPassAllowed) {

                                        animateStatusMessage(2,true,false,false,"");

                                    } else if (si == opponentSeatB) {
                                        animateStatusMessage(3,true,false,false,"");
                                    } else if (si == bottomPlayerId) {
                                        animateStatusMessage(4,true,false,false,"");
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
                                animateStatusMessage(1,true,false,false,"");
                            } else if (si == opponentSeatB) {
                                animateStatusMessage(3,true,false,false,"");
                            }
                        } else {

                            if (si == currentSeat) {
                                animateStatusMessage(1,true,false,false,"");
                            } else if (si == isPassAllowed) {

                                animateStatusMessage(2,true,false,false,"");

                            } else if (si == opponentSeatB) {
                                animateStatusMessage(3,true,false,false,"");
                            } else if (si == bottomPlayerId) {
                                animateStatusMessage(4,true,false,false,"");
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
                                        gameState.selfInfo.updateFromJson(uo);
                                    }
                                    if (u_si == opponentSeatB) {
                                        gameState.opponentInfo1.updateFromJson(uo);
                                    }
                                } else {

                                    if (u_si == currentSeat) {
                                        gameState.selfInfo.updateFromJson(uo);

                                    }
                                    if (u_si == isPassAllowed) {

                                        gameState.opponentInfo1.updateFromJson(uo);
                                    }
                                    if (u_si == opponentSeatB) {

                                        gameState.opponentInfo2.updateFromJson(uo);
                                    }
                                    if (u_si == bottomPlayerId) {
                                        gameState.opponentInfo3.updateFromJson(uo);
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
                                updateScores();
                                animateScoreText(turnSeat, false, false, true, scoreUpdate);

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
                                TableRow.LayoutParams flparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));
                                flparams.leftMargin = ScreenMetrics.scaleToBase(15);
                                flparams.rightMargin = ScreenMetrics.scaleToBase(15);
                                if (i < 7) {
                                    flparams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {
                                    flparams.topMargin = ScreenMetrics.scaleToBase(15);
                                }

                                diceCell.setLayoutParams(flparams);
                                Drawable ds = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.setBackgroundDrawable(ds);
                                bidRow.addView(diceCell);

                                FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));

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
                                enableBackButtons(1);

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
                                                disableBackButtons(1);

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
                                                    gameState.sendServerEvent("EBU", obj);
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
                                enableBackButtons(1);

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
                                                disableBackButtons(1);

                                                if(randomBones.size() == 0){
                                                    boardTable.setVisibility(View.INVISIBLE);
                                                }

                                                backButtons[id].setEnabled(false);

                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("dice", dice);
                                                    gameState.sendServerEvent("EBU", obj);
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
                                addTopRowButton(oDice);
                                updateCountLabel(3);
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
                                updateCountLabel(2);

                            } else if (si == opponentSeatB) {
                                animateTileMove(kx, 3, 2);
                                randomBones.remove(kx);
                                addTopRowButton(oDice);
                                updateCountLabel(3);

                            } else if (si == bottomPlayerId) {
                                animateTileMove(kx, 4, 2);
                                randomBones.remove(kx);
                                addRightRowButton(oDice);
                                updateCountLabel(4);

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
                        gameState.closeDialog();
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
                                                if (winnerId.equals(PrefData.getStoredUserId())) {
                                                    Intent ix = new Intent(context, WinnerActivity.class);
                                                    ix.putExtra("data", reqObj.toString());
                                                    startActivity(ix);
                                                } else {

                                                    Intent ix = new Intent(context, LossActivity.class);
                                                    ix.putExtra("data", reqObj.toString());
                                                    startActivity(ix);
                                                }
                                                resetGame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            PlayScreenON.this.startCountdown(4, winnerId);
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
                                        startCountdown(4,winnerId);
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

                        clearAnimations();
                        resetGame();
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
                                TableRow.LayoutParams flparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));
                                flparams.leftMargin = ScreenMetrics.scaleToBase(15);
                                flparams.rightMargin = ScreenMetrics.scaleToBase(15);
                                if (i < 7) {
                                    flparams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {
                                    flparams.topMargin = ScreenMetrics.scaleToBase(15);
                                }

                                diceCell.setLayoutParams(flparams);
                                Drawable ds = getResources().getDrawable(R.drawable.dice_back);
                                diceCell.setBackgroundDrawable(ds);
                                bidRow.addView(diceCell);

                                FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));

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
                                if (uiObj.getString("_id").equals(PrefData.getStoredUserId())) {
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
                                    computeSeatOrder();

                                } else if (seatCount > 1) {
                                    isBoardLocked = true;
                                    assignOpponentSeats();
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

                                if (uo.getString("_id").equals(PrefData.getStoredUserId()) == false) {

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

                        updatePlayerSlots();

                        // The boot total is boot value times player count, so a boot of 100 with 4
                        // players reads "Boot Amt : 400 Chips". selfInfo must have been set by the
                        // seat loop above.
                        String bootbal = "Boot Amt : "+ String.valueOf(gameState.selfInfo.bootAmount * playerCount)+" Chips";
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
                        if (!gameState.selfInfo.dice.isEmpty()) {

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
                                    startSeatTimer(1);
                                    currentTurnSeat = 1;

                                } else if (tos == opponentSeatB) {
                                    startSeatTimer(3);
                                    currentTurnSeat = 3;

                                }
                            } else {
                                if (tos == currentSeat) {
                                    playMove(1,"","","");
                                    startSeatTimer(1);
                                    currentTurnSeat = 1;

                                } else if (tos == isPassAllowed) {

                                    startSeatTimer(2);
                                    currentTurnSeat = 2;

                                } else if (tos == opponentSeatB) {
                                    startSeatTimer(3);
                                    currentTurnSeat = 3;

                                } else if (tos == bottomPlayerId) {
                                    startSeatTimer(4);
                                    currentTurnSeat = 4;

                                }

                            }
                        }

                        // Refreshes the tile counts for all four positions, whatever the player
                        // count.
                        updateCountLabel(3);
                        updateCountLabel(2);
                        updateCountLabel(4);
                        updateCountLabel(1);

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
                    gameState.hideProgress();
                    Intent intent = new Intent(context, LeaderBoardActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                } else if (eventName.equalsIgnoreCase("NLR")) {
                    gameState.hideProgress();

                    Intent intent = new Intent(context, NotificationActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                }

                else if (eventName.equalsIgnoreCase("CSR")) {
                    gameState.hideProgress();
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
                    gameState.hideProgress();
                    JSONObject data = reqObj.getJSONObject("data");
                    gameState.userName = data.getString("un");
                    gameState.profilePicUrl = gameState.toFullUrl(data.getString("pp"));
                    gameState.infoCount = data.getInt("inf");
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
                    savePreferences();
                }

                else if (eventName.equalsIgnoreCase("LU")) {
                    gameState.hideProgress();
                    JSONObject data = reqObj.getJSONObject("data");
                    gameState.level = data.getString("level");
                    gameState.userPoints = data.getInt("points");
                    gameState.nextLevelPoints = data.getInt("end");
                    savePreferences();
                }
                else if (eventName.equalsIgnoreCase("ILR")) {
                    gameState.hideProgress();
                    Intent intent = new Intent(context, MessageActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    startActivity(intent);
                }
                else if(eventName.equalsIgnoreCase("refreshUserData")){
                    AppLog.log(logTag, "Refresh event come...............................!");
                }
                else if (eventName.equalsIgnoreCase("UC")) {
                    gameState.hideProgress();
                    JSONObject data = reqObj.getJSONObject("data");
                    // The coins value is read through toString, so both a number and a numeric
                    // string parse.
                    coinBalance = Long.parseLong(data.get("coins").toString());
                    gameState.coins = coinBalance;
                    PrefData.setUserCoin(gameState.coins);
                    savePreferences();
                }
                else if (eventName.equals("UPR")) {
                    gameState.hideProgress();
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
                    gameState.hideProgress();
                    isFirstLaunch = false;
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("data", reqObj.toString());
                    intent.putExtra("gpt",lastScoreText);
                    startActivity(intent);
                }
                else if(eventName.equals("RE")){
                    final JSONObject data = reqObj.getJSONObject("data");
                    if (data.getBoolean("table")) {
                        AlertPopup ap = gameState.showDialog(context, "Alert", "You are already in this table ", 1, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                soundManager.playButtonClick();
                                gameState.closeDialog();
                            }
                        });

                        ap.setOkText("ok");
                    } else {
                        AlertPopup ap = gameState.showDialog(context,"Alert","Look like either table is full or no one in that table ", 1, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                soundManager.playButtonClick();
                                gameState.closeDialog();
                            }
                        });
                        ap.setOkText("ok");
                    }
                }
                else if (eventName.equalsIgnoreCase("COT")) {
                    final JSONObject data = reqObj.getJSONObject("data");

                    String msgType = "";
                    // Sent versus received is decided by comparing userId with the own info.
                    if (data.getString("userId").equalsIgnoreCase(gameState.selfInfo.id)) {
                        msgType = "MSG_TYPE_SENT";
                    } else {
                        msgType = "MSG_TYPE_RECEIVED";
                    }
                    String text = data.getString("text");
                    String sType = data.getString("type");
                    String pp = gameState.toFullUrl(data.getString("pp"));

                    ChatMessage obj = null;
                    // Messages are stored for later only while TableChat.messageHandler is null. The
                    // seat bubble is shown either way.
                    if (TableChat.messageHandler == null) {
                        obj = new ChatMessage(msgType, text, sType, pp);
                        gameState.buddyList.add(obj);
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

    // arr declarations
    int firstScoreIndex = 0;
    CircularProgressBar progressBar;
    /**
	 * resetGame restores exactly these starting values.
	 */
    int bottomIndex = 0;

    //boolean declaration
    boolean bottomVisible = false;

    private float initialX, initialY;

    String cdValue = "", diValue = "";

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {

        //make it -1

        AppLog.log(logTag,"ON_TOUCH onClick touchedID :"+lastTouchedIndex+" make if -1");
        lastTouchedIndex=-1;
        cdValue = ""; pendingDirection = ""; diValue = "";
        highlightedSlots = new ArrayList<>();

        for (int i = 0; i < 29; i++) {
            if (handButtons[i] != null) {
                final int buttonIndex = i;

                handButtons[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // keep the parent from intercepting the drag
                        handLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        int viewId = v.getId();
                        AppLog.log(logTag,"ON_TOUCH onTouch : "+viewId+" touchedID : "+lastTouchedIndex);
                        // Only one hand tile is handled at a time. Events from any other tile are
                        // consumed and ignored until ACTION_UP resets the index to -1, and those
                        // events never reach ACTION_UP, so another finger cannot release the lock.
                        if (lastTouchedIndex == -1) {
                            lastTouchedIndex = viewId;
                        } else if (lastTouchedIndex != viewId) {

                            //return  here if not same
                            return true;
                        }

                        final Drawable dice = getResources().getDrawable(R.drawable.dice_back);

                        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);

                        // The view id is used as the index into allBones, so button ids must match
                        // bone positions. Only the characters at index 0 and 2 are read as the two
                        // sides, and index 1 is skipped.
                        String side1 = String.valueOf(allBones.get(viewId).charAt(0));
                        String side2 = String.valueOf(allBones.get(viewId).charAt(2));

                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

                        switch (event.getActionMasked()) {

                            // On action down of dice : setting start values
                            case MotionEvent.ACTION_DOWN:
                                AppLog.log(logTag," touch bug111 on action down of dice isGlobalTouch = "+globalTouch);
                                if (!globalTouch) {
                                    highlightedSlots = new ArrayList<>(); // this drag's ends only

                                    //assigning initial starts of dice

                                    initialX = event.getRawX();
                                    initialY = event.getRawY();

                                    //here assign preview value
                                    int[] location=new int[2];
                                    v.getLocationOnScreen(location);
                                    int initialX = location[0];
                                    int initialY = location[1];

                                    // The preview copies the touched tile's position, size and
                                    // background while the real tile is hidden. This makes it look
                                    // as if the tile itself is lifted.
                                    bottomStatusText.setX( initialX);
                                    bottomStatusText.setY(initialY);
                                    bottomStatusText.getLayoutParams().height = v.getLayoutParams().height;
                                    bottomStatusText.getLayoutParams().width = v.getLayoutParams().width;

                                    bottomStatusText.setBackground(null);

                                    bottomStatusText.setImageResource(0);
                                    // Set the new drawable as the background
                                    bottomStatusText.setBackground(handButtons[buttonIndex].getBackground());

                                    bottomStatusText.setVisibility(View.VISIBLE);

                                    v.setVisibility(View.INVISIBLE);

                                    AppLog.log(logTag,"log jov 6u "+handButtons[buttonIndex].getBackground());

                                    //put draw dice here
                                    if (isFirstMove) {
                                        if (side1.equalsIgnoreCase(side2)) {
                                            params4.addRule(RelativeLayout.CENTER_VERTICAL);
                                            params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            drawButton = new ImageButton(context);
                                            drawButton.setLayoutParams(params4);
                                            drawButton.setBackgroundDrawable(dice);
                                            drawButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(drawButton);
                                        } else {
                                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                                            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            drawButton = new ImageButton(context);
                                            drawButton.setLayoutParams(params1);
                                            drawButton.setBackgroundDrawable(dice);
                                            drawButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(drawButton);

                                        }
                                    }

                                    //center open
                                    // (only the opening tile, which holds both ends; any other board takes the checks below)
                                    else if (currentTurn == bottomIndex && !isRoundOver && !isAnimating && !centerOpen && !bottomChainStarted) {

                                        // Half alpha marks a board end the dragged tile can go to.
                                        // Every marked slot is also stored in highlightedSlots for
                                        // the nearest-end search on release.
                                        tileButtons[currentTurn].setAlpha(.5F);
                                        highlightedSlots.add(bottomIndex);
                                        highlightedSlots.add(currentTurn);
                                    } else if (isRoundOver && isAnimating || !isRoundOver && isAnimating) {

                                        //For five and others
                                        if ((topValue.equalsIgnoreCase("") && bottomValue.equalsIgnoreCase(""))) {
                                            // blockFilterA is matched against the end at
                                            // currentTurn and blockFilterB against the end at
                                            // bottomIndex. Each side is a single character, so an
                                            // empty filter never matches.
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                        } else {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }

                                            //for Five
                                            if (gameType.equalsIgnoreCase("five")) {
                                                if (topValue.equalsIgnoreCase(side1) || topValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[firstScoreIndex].setAlpha(.5F);
                                                    highlightedSlots.add(firstScoreIndex);
                                                }
                                                if (bottomValue.equalsIgnoreCase(side1) || bottomValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[bottomEndId].setAlpha(.5F);
                                                    highlightedSlots.add(bottomEndId);
                                                }
                                            }
                                        }

                                    } else {
                                        if ((topValue.equalsIgnoreCase("") && bottomValue.equalsIgnoreCase(""))) {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                        } else {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                            //for Five
                                            if (gameType.equalsIgnoreCase("five")) {
                                                if (topValue.equalsIgnoreCase(side1) || topValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[firstScoreIndex].setAlpha(.5F);
                                                    highlightedSlots.add(firstScoreIndex);
                                                }
                                                if (bottomValue.equalsIgnoreCase(side1) || bottomValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[bottomEndId].setAlpha(.5F);
                                                    highlightedSlots.add(bottomEndId);
                                                }
                                            }
                                        }
                                    }

                                    // Score labels show only in "five" at fiveStage 1 with no
                                    // gameMode2 set.
                                    if (gameType.equalsIgnoreCase("five") && fiveStage == 1 &&gameMode2.equalsIgnoreCase("")) {
                                        showScoreLabels(highlightedSlots, side1, side2,allBones.get(viewId));
                                    }

                                }

                                break;

                            case MotionEvent.ACTION_MOVE:
                                if (!globalTouch) {

                                    // move the preview image with the finger
                                    float moveX=event.getRawX()-bottomStatusText.getWidth()/2;
                                    float moveY=event.getRawY()-bottomStatusText.getHeight()/2;

                                    bottomStatusText.setX( moveX);
                                    bottomStatusText.setY( moveY);

                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                AppLog.log(logTag," touch bug 222 on action up of dice isGlobalTouch = "+globalTouch);
                                if (!globalTouch) {

                                    v.setVisibility(View.VISIBLE);

                                    // Releasing the lock here lets any hand tile start the next
                                    // drag.
                                    lastTouchedIndex=-1;
                                    hideLabels();

                                    bottomStatusText.setVisibility(View.INVISIBLE);

                                    // reset opacity of all board tiles to 1

                                    for(int i=0;i<29;i++)
                                    {
                                        if(tileButtons[i]!=null)
                                        {
                                            tileButtons[i].setAlpha(1f);
                                            AppLog.log(logTag,"BBBBBBBBBB"+i);
                                        }
                                    }

                                    float bottomDist = ScreenMetrics.screenHeight - initialY;

                                    float totalCords = bottomDist + diceHeight;

                                    AppLog.log(logTag,"screen size : " + ScreenMetrics.screenHeight + " , initialY : " + initialY + " , cardBottom : " + bottomDist + " , Xh : " + diceHeight + " totalCords : " + totalCords + " , touch y : " + event.getRawY());

                                    // for boundary condition
                                    if (event.getRawY() < ScreenMetrics.screenHeight - totalCords) {

                                        AppLog.log(logTag,"inside");

                                        if (isFirstMove) {
                                            // The placeholder is removed before placing, so only
                                            // the placed tile stays on the board.
                                            boardLayout.removeView(drawButton);
                                            pendingDirection = allBones.get(viewId);
                                            diValue = "rt";
                                            placeTile(viewId);
                                            scheduleTurnUpdate(viewId);
                                        } else if (highlightedSlots.size() > 0) {
                                            // Picks the highlighted slot nearest the release
                                            // point, measured from each tile's top-left corner.
                                            // The strict < keeps the earlier slot on a tie, and
                                            // 100000000 only serves as a starting maximum.
                                            int lowest = 0, tmplowest = 100000000;
                                            for (int i = 0; i < highlightedSlots.size(); i++) {

                                                int[] cords = new int[2];
                                                tileButtons[highlightedSlots.get(i)].getLocationOnScreen(cords);

                                                int xx = cords[0];
                                                int yy = cords[1];

                                                int altX = Math.abs(xx - (int) event.getRawX());
                                                int altY = Math.abs(yy - (int) event.getRawY());

                                                int distance = (int) Math.sqrt((altX * altX) + (altY * altY));
                                                if (distance < tmplowest) {
                                                    tmplowest = distance;
                                                    lowest = highlightedSlots.get(i);
                                                }
                                            }
                                            String sideCurrent = allBones.get(viewId);

                                            // The right end also requires the bone name to contain
                                            // blockFilterA, and an empty blockFilterA passes any
                                            // name. The left end has no such check.
                                            if (lowest == currentTurn && sideCurrent.contains(blockFilterA)) {
                                                direction = "right";
                                                diValue = "rt";
                                                pendingDirection = allBones.get(viewId);

                                                cdValue = allBones.get(currentTurn);
                                            } else if (lowest == bottomIndex) {
                                                direction = "left";
                                                diValue = "lf";
                                                pendingDirection = allBones.get(viewId);
                                                cdValue = allBones.get(bottomIndex);
                                            } else if (gameType.equalsIgnoreCase("five")) {
                                                if (lowest == firstScoreIndex) {
                                                    direction = "top";
                                                    diValue = "up";
                                                    pendingDirection = allBones.get(viewId);
                                                    cdValue = allBones.get(firstScoreIndex);
                                                } else if (lowest == bottomEndId) {
                                                    direction = "bottom";
                                                    diValue = "dw";
                                                    pendingDirection = allBones.get(viewId);
                                                    cdValue = allBones.get(bottomEndId);
                                                }
                                            }
                                            if (gameMode2.equalsIgnoreCase("jackass")) {

                                                if (side1.equalsIgnoreCase(side2)) {

                                                    // A double dropped in jackass, with doubles counted
                                                    // and more than one tile on the board, waits for the
                                                    // dialog. return true leaves placement to the
                                                    // callback, which never calls scaleDownBoard.
                                                    if (doubleCount > 0 && gameMode2.equalsIgnoreCase("jackass") && boardTileNames.size() > 1) {

                                                        AlertPopup alertPopup=gameState.showDialog(context,"Confirmation","You can close the double",2,new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                gameState.closeDialog();
                                                                soundManager.playButtonClick();
                                                                if(v==gameState.getDialogButtonView())
                                                                {
                                                                    // "Block" records the bone in blockedBones before
                                                                    // placing it. Any button still places the tile and
                                                                    // schedules the turn.
                                                                    blockedBones.add(allBones.get(viewId));
                                                                    blockPending=true;
                                                                }
                                                                else if(v==gameState.getDialogBodyView())
                                                                {
                                                                    gameState.closeDialog();
                                                                }
                                                                placeTile(viewId);
                                                                scheduleTurnUpdate(viewId);

                                                            }
                                                        });
                                                        alertPopup.setYesText("Block");
                                                        alertPopup.setNoText("Continue");
                                                        return true;

                                                    }
                                                }

                                                placeTile(viewId);
                                                scaleDownBoard();
                                                scheduleTurnUpdate(viewId);

                                            } else {
                                                placeTile(viewId);
                                                scaleDownBoard();
                                                scheduleTurnUpdate(viewId);

                                            }

                                        } else {
                                            // A copy is taken first because boardTileNames is
                                            // cleared before the hand is rebuilt from that list.
                                            ArrayList<String> sampleTiles=new ArrayList<>();
                                            sampleTiles.addAll(boardTileNames);
                                            AppLog.log(logTag,"Tmp USer Data"+sampleTiles);
                                            boardTileNames.clear();
                                            handLayout.removeAllViews();
                                            bottomVisible=true;
                                            showHand(sampleTiles);
                                        }

                                    } else {
                                        // Released too low, so the tile is not placed and this
                                        // drag's highlights are dropped.
                                        highlightedSlots = new ArrayList<>();

                                    }
                                }
                                else{
                                    // While globalTouch is set, the gesture is ignored, and its
                                    // ACTION_UP clears the flag so the next gesture is handled.
                                    globalTouch=false;
                                }

                                break;
                        }
                        // Returning true consumes every event, so a click listener on the same
                        // button is not triggered by these touches.
                        return true;
                    }
                });
            }

        }
    }

	int opponentSeat;
	int topEndIndex;
	int bottomEndIndex;
	CommonData gameHelper;
	Timer countdownTimer2;

	private ArrayList<Integer> altTopIds = new ArrayList<Integer>();
	private ArrayList<Integer> altBottomIds = new ArrayList<Integer>();

	ArrayList<String> allTileNames = new ArrayList<String>();

	int dealExtraB = 0;
	int passCount1 = 0;
	int firstOffset = 0;

	boolean centerStatus = false, bottomChainPlayed = false;
	boolean isRestoringBoard = false;
	private int[] cursorPosition = new int[] { 0, 0 };

	/** Orders the four seats starting from currentSeat */
	private void computeSeatOrder() {
		// Build ordered list starting from currentSeat
		ArrayList<Integer> ordered = new ArrayList<Integer>();
		// The seat index wraps after 3. For example, currentSeat 2 gives the order [2, 3, 0, 1],
		// so the three fields below get 3, 0 and 1.
		int cursor = currentSeat;
		for (int i = 0; i < 4; i++) {
			ordered.add(cursor);
			cursor = (cursor + 1 < 4) ? cursor + 1 : 0;
		}
		// Assign positional seats
		isPassAllowed = ordered.get(1);
		opponentSeatB = ordered.get(2);
		bottomPlayerId = ordered.get(3);
	}

	/** Advance turn counters after a move */
	private void updateTurn(int nextTurn) {
		// The turn being replaced is kept in anchorIndex.
		anchorIndex = currentTurn;
		currentTurn = nextTurn;
		blockFilterA = currentMove;
	}

	/** Clears the board and places the played chain again after a reconnect */
	private void resetBoard() {

		bottomChainIds = new ArrayList<Integer>();
		// The left tiles are reversed in place, so the combined chain runs from the outer left
		// tile through the opener to the outer right tile. This must happen before the lists are replaced.
		Collections.reverse(boneyardIndices);
		bottomChainIds.addAll(boneyardIndices);
		bottomChainIds.addAll(rightIds);
		bottomValue = "";
		topValue = "";
		blockFilterA = "";
		blockFilterB = "";
		currentMove = "";
		blockedBy = "";
		// This stays true while the chain is replayed below and is cleared at the end of the
		// method.
		isRestoringBoard = true;
		isFirstMove = true;
		isAnimating = false;
		centerStatus = false;
		bottomChainPlayed = false;
		isRoundOver = false;
		passCount1 = 0;
		gapX = 0;
		firstOffset = 0;
		bottomEndValue = 0;

		if (boardTileNames.isEmpty()) {

			bottomDominoCounter.setText("");
		} else {
			updateCountLabel(1);
		}
		// The board is emptied before any tile is placed again, so no tile view appears twice.
		boardLayout.removeAllViews();

		buttonIds = new ArrayList<Integer>();
		altChainIds = new ArrayList<Integer>();
		bottomTileValues = new ArrayList<Integer>();
		altDoubleIds = new ArrayList<Integer>();
		boardTileValues = new ArrayList<Integer>();
		discardTileValues = new ArrayList<Integer>();
		dealtTileValues = new ArrayList<Integer>();
		doubleIds = new ArrayList<Integer>();
		blockedIds = new ArrayList<Integer>();

		// An empty chain leaves the board cleared and places nothing.
		if (bottomChainIds.size() <= 0) {
			return;
		}
		bottomChainIds.size();
		Math.abs(bottomChainIds.size() / 2);
		int firstbr;
		if (bottomChainIds.size() > 2) {
			firstbr = Math.abs(bottomChainIds.size() / 2);
		} else {
			firstbr = 0;
		}
		// The opener stands right after the left tiles.
		firstbr = boneyardIndices.size();
		// The middle tile's tag has to be read here, before tileButtons is cleared below; with
		// more than two tiles the middle index is size / 2 (5 tiles gives index 2), otherwise
		// index 0.
		lastRotation = tileButtons[bottomChainIds.get(firstbr)].getTag()
				.toString();
		rightIds = new ArrayList<Integer>();
		topEndIds = new ArrayList<Integer>();
		boneyardIndices = new ArrayList<Integer>();

		Arrays.fill(tileButtons, null);
		ArrayList<Integer> llist, rlist;
		int k;

		// Copies are taken before scoreHistory and bottomEndIds are replaced below, so the replay
		// still has the old top and bottom branch tiles to place.
		ArrayList<Integer> shuffledBottom = new ArrayList<Integer>(
				scoreHistory);
		ArrayList<Integer> shuffledTop = new ArrayList<Integer>(
				bottomEndIds);

		scoreHistory = new ArrayList<Integer>();
		bottomEndIds = new ArrayList<Integer>();
		altTopIds = new ArrayList<Integer>();
		altBottomIds = new ArrayList<Integer>();

		if (gameType.equalsIgnoreCase("five") && doubleCount > 0
				&& currentTurn != doubleCount && bottomIndex != doubleCount) {

			// After the double is removed, the tiles before it form the left side and the tiles
			// after it form the right side. For example, [a, b, D, c] gives llist [b, a] and rlist
			// [c], and D is placed first.
			int pos6 = bottomChainIds.indexOf(doubleCount);
			if (pos6 >= 0) {
				bottomChainIds.remove(pos6);

				llist = new ArrayList<Integer>(bottomChainIds.subList(
						0, pos6));
				Collections.reverse(llist); // subList runs forward, the left side is placed outward
				rlist = new ArrayList<Integer>(bottomChainIds.subList(
						pos6, bottomChainIds.size()));

				AppLog.log(logTag, "reconnect111 llist = " + llist
						+ " rlist = " + rlist);
				// Add first tile

				placeDomino(doubleCount);

				// Each pass places one right tile and then one left tile, so the two sides grow
				// outward from the double in the same order. playForcedMoves runs after every
				// pair.
				while (llist.size() > 0 || rlist.size() > 0) {
					// Add right tiles
					if (rlist.size() > 0) {
						k = rlist.get(0);
						direction = "right";
						placeDomino(k);
						rlist.remove(0);
					}
					// Add left tiles
					if (llist.size() > 0) {
						k = llist.get(0);
						direction = "left";
						placeDomino(k);
						llist.remove(0);
					}
					playForcedMoves();
				}

				// The copy of scoreHistory is placed as "top" and the copy of bottomEndIds as
				// "bottom", alternating the same way.
				while (shuffledBottom.size() > 0
						|| shuffledTop.size() > 0) {
					// Add top tiles
					if (shuffledBottom.size() > 0) {
						k = shuffledBottom.get(0);
						direction = "top";
						placeDomino(k);
						shuffledBottom.remove(0);
					}
					// Add bottom tiles
					if (shuffledTop.size() > 0) {
						k = shuffledTop.get(0);
						direction = "bottom";
						placeDomino(k);
						shuffledTop.remove(0);
					}
					playForcedMoves();
				}

			} else {
				// With no double in the chain, the replay splits at the middle tile instead, and
				// hasPendingRotation is set only while it runs.
				hasPendingRotation = true;

				llist = new ArrayList<Integer>(bottomChainIds.subList(
						0, firstbr));
				Collections.reverse(llist); // subList runs forward, the left side is placed outward
				rlist = new ArrayList<Integer>(bottomChainIds.subList(
						firstbr, bottomChainIds.size()));

				AppLog.log(logTag, "reconnect33 llist = " + llist
						+ " rlist = " + rlist);
				while (llist.size() > 0 || rlist.size() > 0) {
					// Add right tiles
					if (rlist.size() > 0) {
						k = rlist.get(0);
						direction = "right";
						placeDomino(k);
						rlist.remove(0);
					}
					// Add left tiles
					if (llist.size() > 0) {
						k = llist.get(0);
						direction = "left";
						placeDomino(k);
						llist.remove(0);
					}
					playForcedMoves();
				}
				hasPendingRotation = false;
			}
		} else if (gameType.equalsIgnoreCase("draw")
				|| gameType.equalsIgnoreCase("block")
				|| gameType.equalsIgnoreCase("five")) {
			// "draw", "block", and "five" without a qualifying double all replay from the middle
			// tile. Other game types place nothing.
			hasPendingRotation = true;

			llist = new ArrayList<Integer>(bottomChainIds.subList(0,
					firstbr));
			Collections.reverse(llist); // subList runs forward, the left side is placed outward
			rlist = new ArrayList<Integer>(bottomChainIds.subList(firstbr,
					bottomChainIds.size()));

			AppLog.log(logTag, "reconnect llist = " + llist + " rlist = "
					+ rlist);
			while (llist.size() > 0 || rlist.size() > 0) {
				// Add right tiles
				if (rlist.size() > 0) {
					k = rlist.get(0);
					direction = "right";
					placeDomino(k);
					rlist.remove(0);
				}

				// Add left tiles
				if (llist.size() > 0) {
					k = llist.get(0);
					direction = "left";
					placeDomino(k);
					llist.remove(0);
				}
				playForcedMoves();
			}
			hasPendingRotation = false;
		}
		buttonsVisible = false;
		isRestoringBoard = false;
	}

	/** Shrinks the placed tiles once a chain reaches the current limit */
	private void scaleDownBoard() {
		// This fires when any chain reaches the current limit dealRounds, when blockedIds holds
		// more than 9 tiles, or when a value list has caught up with its id list.
		if (doubleIds.size() == dealRounds || blockedIds.size() == dealRounds
				|| (altTopIds.size() + altDoubleIds.size()) == dealRounds
				|| (altBottomIds.size() + bottomTileValues.size()) == dealRounds
				|| blockedIds.size() > 9
				|| (boardTileValues.size() - 1) >= buttonIds.size()
				|| (discardTileValues.size() - 1) >= altChainIds.size()) {
			chainThreshold++;

			for (int tt = 0; tt < 29; tt++) {
				if (tileButtons[tt] != null) {
					ViewGroup.LayoutParams params = tileButtons[tt]
							.getLayoutParams();
					// getLayoutParams returns the view's own params object, so the change takes
					// effect in place. Each shrink truncates, so 58 becomes 52.
					params.height = (int) ((double) tileButtons[tt]
							.getLayoutParams().height * (double) 0.9);
					ViewGroup.LayoutParams params2 = tileButtons[tt]
							.getLayoutParams();
					params2.width = (int) ((double) tileButtons[tt]
							.getLayoutParams().width * (double) 0.9);
					boardLayout.setGravity(Gravity.CENTER);
					boardLayout.requestLayout();
				}

			}

			if (doubleIds.size() == dealRounds) {
				if (doubleIds.size() % 2 != 0) {

					if (bottomTileValues.size() >= altDoubleIds.size()) {

						if (boardTileValues.size() == 0
								&& bottomTileValues.size() > 1) {

							Integer b = bottomTileValues.get(0);
							rotateAndPlaceButtons(b,
									buttonIds.get(buttonIds.size() - 1),
									0.9);
							Integer a = bottomTileValues.get(0);
							Integer c = bottomTileValues.get(1);

							// A tile tagged "Rotate" also moves the second tile of the list, and
							// that tile is added ahead of a.
							if (tileButtons[a].getTag().toString()
									.equalsIgnoreCase("Rotate")) {
								rotateAndPlaceButtons(c, a, 0.9);
								dealtTileValues.add(c);
								buttonIds.add(c);
								// The argument is an Integer, so this removes the value c rather
								// than the element at index c.
								bottomTileValues.remove(c);
								doubleIds.remove(c);

							}
							dealtTileValues.add(a);
							buttonIds.add(a);
							bottomTileValues.remove(a);
							doubleIds.remove(a);

						}

					} else {
						if (discardTileValues.size() == 0 && altChainIds.size() > 1) {

							Integer b = altDoubleIds.get(0);
							replaceTileWithScaledButton(b, altChainIds.get(altChainIds.size() - 1),
									0.9);
							Integer a = altDoubleIds.get(0);
							Integer c = altDoubleIds.get(1);

							if (tileButtons[a].getTag().toString()
									.equalsIgnoreCase("Rotate")) {
								replaceTileWithScaledButton(c, a, 0.9);
								dealtTileValues.add(c);
								altChainIds.add(c);
								altDoubleIds.remove(c);
								doubleIds.remove(c);

							}
							dealtTileValues.add(a);
							altChainIds.add(a);
							altDoubleIds.remove(a);
							doubleIds.remove(a);

						}
					}

				}
			}
			// This uses the sizes from before this shrink; the new sizes only apply to tiles
			// placed afterwards.
			setTileSize(cellWidth, betCeiling);

			cellWidth = (int) ((double) cellWidth * (double) 0.9);
			betCeiling = (int) ((double) betCeiling * (double) 0.9);
			// Raising the limit means the next shrink needs one more tile in a chain.
			dealRounds++;
		}
	}

	private void updateCountLabel(int i) {
		// Values 1 to 4 each select a counter label and its list; any other value changes nothing.
		switch (i) {
		case 1:
			bottomDominoCounter.setTypeface(FontHelper.typeface,
					Typeface.BOLD);
			FontHelper.scaleMagicTextView(bottomDominoCounter, 15);
			bottomDominoCounter.setText("" + boardTileNames.size());
			break;
		case 2:
			bottomCountText.setTypeface(FontHelper.typeface,
					Typeface.BOLD);
			FontHelper.scaleMagicTextView(bottomCountText, 15);
			bottomCountText.setText("" + discardNames.size());
			break;
		case 3:
			centerText.setTypeface(FontHelper.typeface,
					Typeface.BOLD);
			FontHelper.scaleMagicTextView(centerText, 15);
			centerText.setText("" + discardTileNames.size());
			break;
		case 4:
			bottomMagicText.setTypeface(FontHelper.typeface,
					Typeface.BOLD);
			FontHelper.scaleMagicTextView(bottomMagicText, 15);
			bottomMagicText.setText("" + boneyardNames.size());
			break;
		default:

		}
	}

	private void createDiceButtons(ArrayList<Integer> rb) {
		FrameLayout.LayoutParams dcParams;

		for (int i = 0; i < rb.size(); i++) {

			// a new row every seven dice
			if ((i % 7) == 0) {
				bidRow = new TableRow(this);
				boardTable.addView(bidRow);
			}

			currentButton = new ImageButton(this);

			diceCell = new FrameLayout(this);

			TableRow.LayoutParams params2;

			params2 = new TableRow.LayoutParams(diceWidth
					- ScreenMetrics.scaleToBase(13), diceHeight
					- ScreenMetrics.scaleToBase(30));
			params2.leftMargin = ScreenMetrics.scaleToBase(15);
			params2.rightMargin = ScreenMetrics.scaleToBase(15);
			if (i < 7) {
				params2.topMargin = ScreenMetrics.scaleToBase(8);
			} else {
				params2.topMargin = ScreenMetrics.scaleToBase(15);
			}

			diceCell.setLayoutParams(params2);

			Drawable d2 = getResources().getDrawable(R.drawable.dice_back);
			diceCell.setBackgroundDrawable(d2);
			bidRow.addView(diceCell);

			dcParams = new FrameLayout.LayoutParams(diceWidth
					- ScreenMetrics.scaleToBase(13), diceHeight
					- ScreenMetrics.scaleToBase(30));
			currentButton.setLayoutParams(dcParams);
			// Ids and backButtons slots start at 1. With an array of 29, rb may hold at most 28
			// entries.
			currentButton.setId(i + 1);

			currentButton.setEnabled(false);

			backButtons[i + 1] = currentButton;

			Drawable d = getResources().getDrawable(R.drawable.dice_dis);
			diceCell.addView(backButtons[i + 1]);
			backButtons[i + 1].setBackgroundDrawable(d);

		}
		boardTable.setVisibility(View.VISIBLE);
		// The roll count is reset before dealing starts, so dealDice counts its rounds from 1.
		diceRollCount = 0;
		dealDice(1);

	}

	private void dealDice(final int seat) {

		AppLog.log(logTag, "go in dice distibutino  ==  seat = " + seat);

		int rounds = 0;
		if (playerCount == 4) {
			rounds = 20;
		} else if (playerCount == 2) {
			rounds = 14;
		} else if (playerCount == 3) {
			rounds = 15;
		}

		rightLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		leftLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		topLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);

		diceRollCount++;

		// diceRollCount is incremented before this check, so dealing runs for calls 1 through
		// rounds and the next call hides the table. A playerCount other than 2, 3 or 4 leaves
		// rounds at 0, which hides the table on the first call.
		if (diceRollCount > rounds) {
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					boardTable.setVisibility(View.INVISIBLE);
					isChatOpen = true;
				}
			}, 10);

		} else {
			int k = drawRandomSlot();
			// A return value of 100 ends this call without dealing or hiding the table.
			if (k == 100) {
				return;
			}

			AppLog.log(logTag, "HAIL  start dealing  ==  seat = " + seat);

			if (playerCount == 4) {
				animateHailMove(k, seat, dealStart, chipScore, bottomWinCount, dealExtraB);

			} else if (playerCount == 2) {
				animateDominoMove(k, seat, dealStart, chipScore);
			} else if (playerCount == 3) {
				// Three players use the same dealing routine as four players.
				animateHailMove(k, seat, dealStart, chipScore, bottomWinCount, dealExtraB);
			}
			AppLog.log(logTag, "HAIL DiceDistrubution k = " + k
					+ " seat = " + seat + "stop anim" + diceRollCount
					+ " randombone =  " + randomBones);

		}
	}

	private void populateHand(ArrayList<String> values) {

		leftLayout.removeAllViews();

		// discardTileNames is rebuilt to match the tiles shown, so its size reflects this hand
		// only.
		discardTileNames.clear();

		for (int j = 0; j < values.size(); j++) {

			String al1 = values.get(j);
			// Every name in values must exist in allTileNames. Otherwise k is -1 and
			// normalBitmaps.get fails.
			int k = allTileNames.indexOf(al1);

			currentButton = new ImageButton(this);

			LinearLayout.LayoutParams dcParams;

			dcParams = new LinearLayout.LayoutParams(altTileWidth
					- ScreenMetrics.scaleToBase(12), altTileHeight
					- ScreenMetrics.scaleToBase(20));

			dcParams.gravity = Gravity.CENTER;
			dcParams.leftMargin = ScreenMetrics.scaleToBase(5);

			currentButton.setLayoutParams(dcParams);

			currentButton.setId(k);

			BitmapDrawable temp = new BitmapDrawable(getResources(),
					normalBitmaps.get(k));

			leftLayout.addView(currentButton);

			handButtons[k] = currentButton;

			handButtons[k].setBackgroundDrawable(temp);

			handButtons[k].setClickable(false);

			discardTileNames.add(al1);

		}

	}

	private void startSeatTimer(int i2) {
		switch (i2) {
		case 1:

			bottomRipple.setVisibility(View.VISIBLE);
			bottomRipple.startRipple();

			avatarOne.getLocationOnScreen(cursorPosition);

			// Integer percent of a 60000 total; for example, an actionIndex of 30000 shows 50.
			bottomCircularProgress.setProgress(actionIndex * 100 / 60000);
			bottomCircularProgress.setVisibility(View.VISIBLE);

			// Only one seat timer runs at a time; the previous one is cancelled before the new one
			// ticks every 100 ms, starting at once.
			if (countdownTimer2 != null)
				countdownTimer2.cancel();

			countdownTimer2 = new Timer();
			countdownTimer2.scheduleAtFixedRate(new SeatOneProgressTask(bottomCircularProgress), 0, 100);

			break;
		case 2:

			leftRipple.setVisibility(View.VISIBLE);
			leftRipple.startRipple();

			avatarSeat2.getLocationOnScreen(cursorPosition);

			leftCircularProgress.setProgress(actionIndex * 100 / 60000);
			leftCircularProgress.setVisibility(View.VISIBLE);

			if (countdownTimer2 != null)
				countdownTimer2.cancel();

			countdownTimer2 = new Timer();
			countdownTimer2.scheduleAtFixedRate(new SeatTwoProgressTask(leftCircularProgress), 0, 100);

			break;
		case 3:
			ripple2.setVisibility(View.VISIBLE);
			ripple2.startRipple();
			avatarSeat3.getLocationOnScreen(cursorPosition);

			rightCircularProgress.setProgress(actionIndex * 100 / 60000);
			rightCircularProgress.setVisibility(View.VISIBLE);

			if (countdownTimer2 != null)
				countdownTimer2.cancel();

			countdownTimer2 = new Timer();
			countdownTimer2.scheduleAtFixedRate(new SeatThreeProgressTask(rightCircularProgress), 0, 100);

			break;
		case 4:

			rightRipple.setVisibility(View.VISIBLE);
			rightRipple.startRipple();
			avatarSeat4.getLocationOnScreen(cursorPosition);

			bottomTimer.setProgress(actionIndex * 100 / 60000);
			bottomTimer.setVisibility(View.VISIBLE);

			if (countdownTimer2 != null)
				countdownTimer2.cancel();

			countdownTimer2 = new Timer();
			countdownTimer2.scheduleAtFixedRate(new SeatFourProgressTask(bottomTimer), 0, 100);

			break;

		// Seat numbers outside 1 to 4 start no timer and leave any running one untouched.
		default:

			break;
		}

	}

	// Manage Animation

	// Extra
	TextView rightChatText;
	TextView bottomAvatarText;
	CountDownTimer bubbleTimer;
	StickerLoader dialogHelper;
	/**
	 * Shows a chat bubble at the sender's seat and hides it after 3 s. An id that matches no seat
	 * falls back to the bottom seat's views.
	 */
	private void showSeatBubble(
			final String inviteId,
			final String messageText,
			final String messageType) {

		// === Hide all elements first ===
		bottomChatText.setVisibility(View.GONE);
		// Every seat's bubble is hidden first, so only one bubble is on screen at a time.
		centerStatusText.setVisibility(View.GONE);
		rightChatText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		boardImage2.setVisibility(View.GONE);
		bottomIcon.setVisibility(View.GONE);
		seatThreeBubbleImage.setVisibility(View.GONE);
		centerAvatar.setVisibility(View.GONE);
		bottomEmojiBg.setVisibility(View.GONE);
		cardImage2.setVisibility(View.GONE);
		bottomAvatar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);

		// Default values
		TextView targetText = bottomChatText;
		ImageView targetImage = boardImage2;
		ImageView targetBackground = bottomEmojiBg;

		// Determine target based on seat index
		int si = getPlayerIndex(inviteId);

		// Seat fields are compared in this order. The first match picks the text, image and
		// background trio for that seat.
		if (si == currentSeat) {
			targetText = bottomChatText;
			targetImage = boardImage2;
			targetBackground = bottomEmojiBg;
		} else if (si == opponentSeatB) {
			targetText = centerStatusText;
			targetImage = bottomIcon;
			targetBackground = cardImage2;
		} else if (si == isPassAllowed) {
			targetText = rightChatText;
			targetImage = seatThreeBubbleImage;
			targetBackground = bottomAvatar;
		} else if (si == bottomPlayerId) {
			targetText = hintText;
			targetImage = centerAvatar;
			targetBackground = arrowImage;
		}

		final TextView bubbleText = targetText;
		final ImageView bubbleImage = targetImage;
		final ImageView bubbleBackground = targetBackground;

		// === Show the message based on type ===
		if ("text".equalsIgnoreCase(messageType)) {
			bubbleText.setVisibility(View.VISIBLE);
			bubbleImage.setVisibility(View.INVISIBLE);
			bubbleBackground.setVisibility(View.INVISIBLE);
			bubbleText.setText(messageText);
		}
		else if ("stickey".equalsIgnoreCase(messageType)) {
			bubbleText.setVisibility(View.INVISIBLE);
			bubbleBackground.setVisibility(View.VISIBLE);
			bubbleImage.setVisibility(View.VISIBLE);

			String imgid = messageText;
			dialogHelper.loadImage(
					imgid,
					R.drawable.preloader,
					bubbleImage,
					300, 300
			);
		}

		// Cancel existing bubble timer
		if (bubbleTimer != null) {
			// The old timer is cancelled so it cannot hide this new bubble early.
			bubbleTimer.cancel();
		}

		// Hide message after 3 seconds
		bubbleTimer = new CountDownTimer(3000, 1000) {
			// Ticks are ignored. Only onFinish at 3000 ms matters.
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {
				bubbleText.setVisibility(View.GONE);
				bubbleImage.setVisibility(View.GONE);
				bubbleBackground.setVisibility(View.GONE);
			}
		}.start();
	}

	private void setBottomIndex(int si) {
		// anchorIndex keeps the previous bottomIndex. setCurrentTurn writes the same field, so it
		// always holds whichever was replaced last.
		anchorIndex = bottomIndex;
		bottomIndex = si;
		blockFilterB = blockedBy;
	}

	private void updateScores() {

		// With fewer than 3 players the second score goes to bottomLabel. With 3 or 4 it goes to
		// leftChipsText, and bottomLabel shows the third.
		if (playerCount < 3) {
			if (gameState.selfInfo != null) {
				String result = String.valueOf(gameState.selfInfo.points)
						+ "/" + lastScoreText;
				bottomUserPoints.setText(String
						.valueOf(gameState.selfInfo.points));
			}

			if (gameState.opponentInfo1 != null) {
				bottomLabel.setText(String.valueOf(gameState.opponentInfo1.points));
			}
		} else {

			if (gameState.selfInfo != null) {
				String result = String.valueOf(gameState.selfInfo.points)
						+ "/" + lastScoreText;
				bottomUserPoints.setText(String
						.valueOf(gameState.selfInfo.points));
			}

			if (gameState.opponentInfo1 != null) {
				leftChipsText.setText(String.valueOf(gameState.opponentInfo1.points));
			}
			if (gameState.opponentInfo2 != null) {
				bottomLabel.setText(String.valueOf(gameState.opponentInfo2.points));
			}
			if (gameState.opponentInfo3 != null) {
				bottomNameText.setText(String.valueOf(gameState.opponentInfo3.points));
			}

		}

	}

	/**
	 * Shows "<name> left now server will play." and slides it from the leaving seat's layout
	 * toward the screen centre.
	 */
	private void showTurnLeftMessage(int Si, String userName) {
		AppLog.log(logTag, " Si = " + Si + " userName = " + userName);
		// From here on Si holds the on-screen position (1-4) of the seat
		if (Si == currentSeat) {
			userName = bottomUserName.getText().toString();
			Si = 1;
		} else if (Si == opponentSeatB) {
			userName = centerLabel.getText().toString();
			Si = 3;
		} else if (Si == isPassAllowed) {
			userName = leftBottomLabel.getText().toString();
			Si = 2;
		} else if (Si == bottomPlayerId) {
			userName = chatLabel.getText().toString();
			Si = 4;
		}
		View view = null;
		if (Si == 1) {
			view = handLayout;
		} else if (Si == 2) {
			view = rightLayout;
		} else if (Si == 3) {
			view = leftLayout;
		} else if (Si == 4) {
			view = topLayout;
		}
		if (bottomAvatarText.getAnimation() != null) {
			bottomAvatarText.clearAnimation();
		}

		String msg = userName
				+ " left now server will play.";
		bottomAvatarText.setText(msg);
		bottomAvatarText.setTypeface(FontHelper.typeface, 1);
		bottomAvatarText.setTextColor(getResources().getColor(
				R.color.white));
		bottomAvatarText.setBackgroundResource(R.drawable.massage_bg);
		bottomAvatarText.setGravity(Gravity.CENTER);
		FontHelper.scaleTextView(bottomAvatarText, 12);

		// textWidth and textHeight are read from scaledWidth and scaledHeight right after this
		// call, so the call must come first.
		computeScale(600, 40);

		int textWidth = scaledWidth;
		int textHeight = scaledHeight;
		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(textWidth, textHeight);
		bottomAvatarText.setLayoutParams(lp);
		AnimationSet s = new AnimationSet(true);
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setInterpolator(new BounceInterpolator());
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(750);
		s.addAnimation(anim);

			int ttx = getViewLeft(view) + view.getWidth() / 2;
			int tfy = getViewTop(view) + view.getHeight() / 2;
			AppLog.log(logTag, "Animation Detail  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));

		TranslateAnimation tAnim;
		if (Si == 2) {

			// Position 2 ends 100 px below the centred spot.
			tAnim = new TranslateAnimation(ttx,
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.screenHeight / 2)-(textHeight / 2))+100);
			AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));
		} else if (Si == 3) {
			// Position 3 starts and ends at the centred x, so it only moves vertically, to a
			// scaled y of 150.
			tAnim = new TranslateAnimation(((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.scaleToBase(150))));
			AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));
		} else {
			tAnim = new TranslateAnimation(ttx,
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.screenHeight / 2)-(textHeight / 2)));
		}
		tAnim.setDuration(1500);
		s.addAnimation(tAnim);
		// Fill-after keeps the text at its end position until it is hidden 2 s after the move
		// ends.
		s.setFillAfter(true);
		bottomAvatarText.setVisibility(View.VISIBLE);
		bottomAvatarText.startAnimation(s);
		s.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With no handler there is nothing to post the hide to, so the text stays where it
				// ended.
				if (uiHandler == null) {
					return;
				}
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setStartOffset(20);
						anim.setDuration(750);
						bottomAvatarText.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								AppLog.log(logTag, "alpha end");

							}
						});
						if (bottomAvatarText.getAnimation() != null) {
							bottomAvatarText.clearAnimation();
						}
						bottomAvatarText.setVisibility(View.INVISIBLE);
						AppLog.log(logTag, "End Called.........");
					}
				}, 2000);
			}
		});
	}

	private void startRoundTimer(int seconds) {
		// Any running countdown is cancelled first, so two timers never decrement maxHandSize
		// together.
		cancelTimer();
		maxHandSize = seconds;
		// Create a new Timer instance
		countdownTimer = new Timer();

		// Count down the seconds left before the round starts
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				maxHandSize--;

				// Run on UI thread to update UI elements
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (maxHandSize <= 0) {
							// Cancel the timer when the countdown is over
							cancelTimer();
							bootLabel.setVisibility(View.INVISIBLE);
						} else {
							// Update the UI with the remaining time
							bootLabel.setVisibility(View.VISIBLE);
							bootLabel.setText("Round will start after " + maxHandSize + " seconds!");
						}
					}
				});
			}
		},  0,  1010);
	}

	private void setScaledTileSizes(int tileWidthBase, int tileHeightBase) {
		// Scale sizes based on device
		diceWidth = ScreenMetrics.scaleToBase(tileWidthBase);
		// Domino sizes are the dice sizes swapped, which is the tile turned 90 degrees.
		dominoHeight = diceWidth;

		diceHeight = ScreenMetrics.scaleToBase(tileHeightBase);
		dominoWidth = diceHeight;
	}

	private void setCurrentTurn(int si) {

		anchorIndex = currentTurn;
		currentTurn = si;
		blockFilterA = blockedBy;
	}

	/**
	 * Redraws the right seat's tiles from the given names and makes discardNames match them.
	 */
	private void rebuildSeatTiles(ArrayList<String> tiles) {
		// Remove all current views from the layout
		rightLayout.removeAllViews();

		// Clear discard names to rebuild the list
		discardNames.clear();

		int totalTiles = tiles.size();
		int tileIndex;

		for (int i = 0; i < totalTiles; i++) {
			String currentTile = tiles.get(i);
			// Get the index of the tile in allBones using indexOf
			tileIndex = allBones.indexOf(currentTile);

			// Create new ImageButton for the tile
			currentButton = new ImageButton(PlayScreenON.this);

			// Set layout parameters with scaled width/height
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12)
			);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = ScreenMetrics.scaleToBase(5);
			currentButton.setLayoutParams(lp);

			// Set unique ID and background with rotated bitmap
			currentButton.setId(tileIndex);
			BitmapDrawable smallDrawable = new BitmapDrawable(getResources(), rotate90Bitmaps.get(tileIndex));

			// Add the button to the right layout
			rightLayout.addView(currentButton);

			// Update handButtons array and style button
			handButtons[tileIndex] = currentButton;
			handButtons[tileIndex].setBackgroundDrawable(smallDrawable);
			// These buttons are display only.
			handButtons[tileIndex].setClickable(false);

			// Track the tile in discardNames
			discardNames.add(currentTile);
		}
	}

	private void setBottomIndexFromMove(int si) {

		anchorIndex = bottomIndex;
		bottomIndex = si;
		blockFilterB = currentMove;
	}

	private void animateTilesToRow(final int Si, final int speed) {

		// Clipping is turned off on the panel and scroll view so tiles can be drawn outside their
		// parents while they fly.
		hideRipples();
		bottomPanel2.setClipChildren(false);
		bottomPanel2.setClipToPadding(false);
		chainScrollView.setClipChildren(false);
		chainScrollView.setClipToPadding(false);
		boardLayout.setVisibility(View.INVISIBLE);
		bottomCountText.setVisibility(View.INVISIBLE);
		bottomMagicText.setVisibility(View.INVISIBLE);
		centerText.setVisibility(View.INVISIBLE);

		for (ImageButton button : handButtons) {

			if (button != null) {

				// Leftover animations are cleared so the new ones start from the buttons' laid-out
				// positions.
				if (button.getAnimation() != null) {
					button.clearAnimation();
				}
			}
		}
		for (String boardTileName : boardTileNames) {

			int index = allBones.indexOf(boardTileName);

			handButtons[index].setEnabled(false);
			handButtons[index].setAlpha(1.0f);
		}
		handLayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		ArrayList<String> totalBones = new ArrayList<String>();
		View viewa = null;

		// Si is the on-screen position (1-4) of the seat
		if (playerCount == 4 || playerCount == 3) {

			if (Si == 1) {
				viewa = handLayout;

				totalBones.addAll(discardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 2) {
				viewa = rightLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardTileNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 3) {
				viewa = leftLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 4) {
				viewa = topLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(discardTileNames);

			}
		} else if (playerCount == 2) {

			if (Si == 1) {
				viewa = handLayout;

				totalBones.addAll(discardTileNames);

			} else if (Si == 3) {
				viewa = leftLayout;

				totalBones.addAll(boardTileNames);
			}
		}
		// Any other Si or player count animates nothing.
		if (viewa == null) {
			return;
		}
		/* find the centre of the seat's layout on screen */
		int sx = getViewLeft(viewa) + viewa.getWidth() / 2;
		int sy = getViewTop(viewa) + viewa.getHeight() / 2;

		for (int j = 0; j < totalBones.size(); j++) {

			TranslateAnimation animation;

			int i = allBones.indexOf(totalBones.get(j));

			int[] imageLoc = new int[2];
			handButtons[i].getLocationOnScreen(imageLoc);
			int dx = imageLoc[0];
			int dy = imageLoc[1];
			// xd and yd run from this tile's screen spot to the centre of the Si seat's layout.
			// They are handed to TileMoveRunnable as the target.
			int xd = sx - dx;
			int yd = sy - dy;

			int diffX = 0;
			int diffY = 0;

			// Tiles are first offset by list: board tiles up by diceHeight+10, discardTileNames
			// down by the same, discardNames right by diceWidth+20, boneyard left. Any other name
			// gets no offset.
			if (boardTileNames.contains(totalBones.get(j))) {
				diffX = 0;
				diffY = -diceHeight - 10;
			} else if (discardTileNames.contains(totalBones.get(j))) {
				diffX = 0;

				diffY = diceHeight + 10;
			} else if (discardNames.contains(totalBones.get(j))) {
				diffY = 0;
				diffX = diceWidth + 20;
			} else if (!boneyardNames.contains(totalBones.get(j))) {

			} else {
				diffX = -diceWidth - 20;
				diffY = 0;
			}

			animation = new TranslateAnimation(0, diffX, 0, diffY);
			animation.setDuration(500);
			animation.setFillAfter(true);

			// Each tile grows from nothing over 500 ms, pivoting at the absolute point (1, 1) near
			// its top-left corner.
			ScaleAnimation anim1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					1.0f, 1.0f);
			anim1.setDuration(500);
			if (handButtons[i] != null) {
				handButtons[i].startAnimation(anim1);
			}

			final int asrc = diffX;
			final int ay2c = xd;
			final int bsrc = diffY;
			final int by2c = yd;
			final int position = j;

			if (uiHandler != null) {
				// The move is posted at 510 ms so it starts just after the 500 ms grow ends. With
				// no handler, tiles only grow and never move.
				uiHandler.postDelayed(new TileMoveRunnable(this, i, animation, Si, asrc, ay2c, bsrc, by2c, position, totalBones), 510);
			}
			anim1.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			AppLog.log(logTag, "<<<<<<<<<<< sx = " + sx + " sy = " + sy
					+ " dx = " + dx + " dy = " + dy + "Array" + totalBones
					+ "j" + i);

		}

	}

    LinearLayout leftNameLabel;
    FrameLayout boardFrame2;
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    ImageButton diceDistributeButton;
    ImageButton diceDoubleButton;
    MagicTextView bootAmountText;
    TextView fillerText3;
    TextView fillerText1, fillerText2;
    ConstraintLayout actionLayout;
    ImageView infoIcon;
    ImageView bottomChatImage, leftChatImage, rightEmojiBg;
    TextView leftChipsText;
    MagicTextView bottomCount;
    LinearLayout cpLayout;
    TextView cpText;

    TextView addedChipsText;
    ConstraintLayout leftRootLayout;
    LinearLayout bottomProfileLayout;

    /**
     * Flies the tile in slot from its seat's position to its place on the board. It scales the
     * tile up from nothing, turns it from the seat's angle to upright, and plays the throw sound.
     * slot must be 0..28 for both button arrays.
     */
    private void animateToSeat(int slot , int angle , int seatindex) {

        AppLog.log(logTag , " Problem =  seatindex = "+seatindex);
        int sx = 0, sy = 0;

        // Source position and rotation depend on the seat the tile comes from
        int[] src = new int[2];
        // Seat 1 starts from the player's own hand button. Seats 2, 3 and 4 start from the domino
        // counters bound to R.id.leftDomino, R.id.topdomino and R.id.rightDomino. Any other
        // seatindex leaves src at (0, 0), so the tile flies in from the screen's top-left corner.
        switch (seatindex){
            case 1:
                handButtons[slot].getLocationOnScreen(src);
                break;
            case 2:
                // The side seats shift the start angle by a quarter turn, minus for the left seat
                // and plus for the right, so a tile from a side seat starts turned toward that
                // seat.
                angle -= 90;
                bottomCount.getLocationOnScreen(src);
                break;
            case 3:
                centerText.getLocationOnScreen(src);
                break;
            case 4:
                angle += 90;
                bottomMagicText.getLocationOnScreen(src);
                break;
        }
        sx = src[0];
        sy = src[1];

        // If the board tile is missing, nothing is animated and the hand button stays where it is.
        if (tileButtons[slot] == null) {
            return;
        }

        int[] dst = new int[2];
        tileButtons[slot].getLocationOnScreen(dst);
        int dx = dst[0];
        int dy = dst[1];

        // These only appear in the log below; the scale animation uses chargex and chargey.
        float scaleX = 0;
        float scaleY = 0;

        AppLog.log(logTag,"<<<<<<<<< sx = "+sx+" sy = "+sy+" dx = "+dx+" dy = "+dy+" ScaleX = "+scaleX+" ScaleY = "+scaleY);

        // Passing true makes the set's DecelerateInterpolator apply to all three child animations.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());

        float chargex = 1.0f;
        float chargey = 1.0f;

        // The pivot (1f, 1f) is in absolute pixels, so the tile grows from near its top-left
        // corner rather than its center. With chargex and chargey at 1, the tile ends at its
        // normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f * chargex, 0.0f, 1.0f * chargey, 1f, 1f);
        scaleAnimation.setDuration(300);

        // The translation runs in the target's own coordinates. It starts at minus the offset and
        // ends at 0, so the tile appears over its source and slides into place. For example,
        // source (100, 800) and destination (400, 300) give a delta of (300, -500), so the tile
        // starts at (-300, +500) from its layout spot.
        int deltax = dx - sx;
        int deltay = dy - sy;

        TranslateAnimation translateAnimation = new TranslateAnimation(-(deltax), 0.0f, -(deltay), 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        // Rotates about the tile's center from -angle back to 0, so the tile always lands in its
        // laid-out orientation.
        RotateAnimation rotate = new RotateAnimation(-angle, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(300);
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(rotate);
        animSet.addAnimation(translateAnimation);
        // Keeps the end state after the 300 ms finish, and that end state is the layout position.
        animSet.setFillAfter(true);

        // Both screen positions have already been read at this point. The hand button is removed
        // only inside the runnable, 100 ms later, after its location was taken. Any exception in
        // the runnable is printed and not thrown on.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The board tile is shown and animated in the same step, so it is first seen
                    // at the source position.
                    tileButtons[slot].setVisibility(View.VISIBLE);
                    if(handButtons[slot]!=null) {
                        if (handButtons[slot].getParent() != null)
                        ((ViewGroup) handButtons[slot].getParent()).removeView(handButtons[slot]);
                    }
                    tileButtons[slot].startAnimation(animSet);
                    soundManager.playDiceThrow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },100);

    }
    /**
     * Binds every view of the play layout to its field. This must run after the layout is set,
     * because findViewById returns null for ids it does not find.
     */
    private void bindViews() {
        centerIcon = (ImageView) findViewById(R.id.userLeftBg);
        avatarImage = (ImageView) findViewById(R.id.userRightBg);
        rootLayout = (ConstraintLayout) findViewById(R.id.playParent);
        backgroundImage = (ImageView) findViewById(R.id.headerPlay);
        centerIconImage = (ImageView) findViewById(R.id.headerGlowPlay);
        bottomBar = (ImageView) findViewById(R.id.footerPlay);
        bottomDivider = (ImageView) findViewById(R.id.footerGlowPlay);
        bottomFrame = (FrameLayout) findViewById(R.id.frmOppBoneYard);
        centerText2 = (MagicTextView) findViewById(R.id.tvOppBoneCounter);
        bottomCountText = (MagicTextView) findViewById(R.id.bottomDomino);
        avatarTitle = (TextView) findViewById(R.id.tvplaymmn);
        bottomAvatarIcon = (ImageView) findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = (TextView) findViewById(R.id.tvCoinCountPlay);
        buddiesIcon = (ImageView) findViewById(R.id.ivBuddiesPlay);
        infoIcon = (ImageView) findViewById(R.id.ivInfoPlay);
        centerTitleText = (TextView) findViewById(R.id.tv_notificationPlay);
        avatarView = (ImageView) findViewById(R.id.ivChatPlay);
        statusText = (TextView) findViewById(R.id.tvMsgNotiPlay);
        profileButton = (ImageView) findViewById(R.id.ivSettingPlay);
        inviteButton = (ImageView) findViewById(R.id.ivBackPlay);
        avatarOne = (ImageView) findViewById(R.id.frmBottomUser);
        avatarTwo = (ImageView) findViewById(R.id.ivBottomUser);
        bootImage = (ImageView) findViewById(R.id.ivBottomChip);
        bottomUserProgress = (ProgressBar) findViewById(R.id.pbBottomUser);
        bottomUserPointsLayout = (LinearLayout) findViewById(R.id.llBottonUserPoints);
        bottomUserName = (TextView) findViewById(R.id.tvBottomUserName);
        bottomUserPoints = (TextView) findViewById(R.id.tvBottomUserPoints);
        bottomScoreText = (TextView) findViewById(R.id.tvBottomUserPoints1);
        addedChipsText = (TextView) findViewById(R.id.added_chipsPlay);
        boardImage = (ImageView) findViewById(R.id.frmtextLogo);
        actionLayout = (ConstraintLayout) findViewById(R.id.llTopUser);
        avatarSeat3 = (ImageView) findViewById(R.id.frmTopUser);
        rightTile = (ImageView) findViewById(R.id.ivTopUser);
        badgeImage = (ImageView) findViewById(R.id.ivTopChip);
        rightProgress = (ProgressBar) findViewById(R.id.pbTopUser);
        centerText = (MagicTextView) findViewById(R.id.topdomino);
        leftNameLabel = (LinearLayout) findViewById(R.id.llTopUserPoint);
        centerLabel = (TextView) findViewById(R.id.tvTopUserName);
        gamesCountTextTwo = findViewById(R.id.tvTopUserPoints1);
        bottomLabel = findViewById(R.id.tvTopUserPoints);
        centerLayout = (ConstraintLayout) findViewById(R.id.llLeftUser);
        avatarSeat2 = (ImageView) findViewById(R.id.frmLeftUser);
        cardImage = (ImageView) findViewById(R.id.ivLeftUser);
        bootImage2 = (ImageView) findViewById(R.id.ivLeftChip);
        bottomProgress = (ProgressBar) findViewById(R.id.pbLeftUser);
        bottomCount = (MagicTextView) findViewById(R.id.leftDomino);
        leftUserPointsLayout = (LinearLayout) findViewById(R.id.llLeftUserPoint);
        leftLabel = (TextView) findViewById(R.id.tvLeftUserName);
        leftChipsText = (TextView) findViewById(R.id.tvLeftUserPoints);
        leftBottomLabel = (TextView) findViewById(R.id.tvLeftUserPoints1);
        leftRootLayout = (ConstraintLayout) findViewById(R.id.llRightUser);
        avatarSeat4 = (ImageView) findViewById(R.id.frmRightUser);
        avatarImageTwo = (ImageView) findViewById(R.id.ivRightUser);
        bottomImage = (ImageView) findViewById(R.id.ivRightChip);
        bottomProgressBar = (ProgressBar) findViewById(R.id.pbRightUser);
        bottomMagicText = (MagicTextView) findViewById(R.id.rightDomino);
        chatPanel = (LinearLayout) findViewById(R.id.llRightUserPoints);
        chatLabel = (TextView) findViewById(R.id.tvRightUserName);
        bottomNameText = (TextView) findViewById(R.id.tvRightUserPoints);
        gamesCountTextOne = (TextView) findViewById(R.id.tvRightUserPoints1);
        cpLayout = (LinearLayout) findViewById(R.id.llcp);
        cpText = (TextView) findViewById(R.id.tvcp);
        diceDistributeButton = (ImageButton) findViewById(R.id.dicedistribute);
        diceDoubleButton = (ImageButton) findViewById(R.id.dicedouble);
        centerImage = (ImageView) findViewById(R.id.ivskiptext);
        bottomAvatarText = (TextView) findViewById(R.id.tvskiptext);
        boardLayout = (RelativeLayout) findViewById(R.id.rlplay);
        bottomPanel = (LinearLayout) findViewById(R.id.llbottom);
        leftLayout = (LinearLayout) findViewById(R.id.lltop);
        rightLayout = (LinearLayout) findViewById(R.id.llleft);
        topLayout = (LinearLayout) findViewById(R.id.llright);
        boardTable = (TableLayout) findViewById(R.id.table);
        bootLabel = (TextView) findViewById(R.id.tvRoundTime);
        bootAmountText = (MagicTextView) findViewById(R.id.tvPOT);
        bottomChipsText = (MagicTextView) findViewById(R.id.tvMODE);
        boardFrame2 = (FrameLayout) findViewById(R.id.frame_magicPlay);
        bottomPanel2 = (LinearLayout) findViewById(R.id.horizontalScrollView);
        chainScrollView = (HorizontalScrollView) findViewById(R.id.Hscroll);
        leftArrowImage = (ImageView) findViewById(R.id.ivlLeft);
        rightArrowImage = (ImageView) findViewById(R.id.ivlright);
        seatThreeBubbleImage  = (ImageView) findViewById(R.id.loader);
        bottomChatText = findViewById(R.id.tvChatBottom);
        centerStatusText = findViewById(R.id.tvChatLeft);
        hintText = findViewById(R.id.tvChatTop);
        bottomLeftLabel = findViewById(R.id.tvChatRight);
        bottomChatImage = findViewById(R.id.ivChatBottom);
        leftChatImage = findViewById(R.id.ivChatLeft);
        bottomIcon = findViewById(R.id.ivChatTop);
        centerAvatar = findViewById(R.id.ivChatRight);

        // Adds 10 hidden coin images to the board frame. Each call adds another 10 views to that
        // frame, so this should run once per layout.
        for (int i = 0; i < chipViews.length; i++) {
            chipViews[i] = new ImageView(getApplicationContext());
            chipViews[i].setImageResource(R.drawable.anim_coin);
            boardFrame2.addView(chipViews[i]);
            chipViews[i].setVisibility(View.GONE);
        }

        inviteIconOne = (ImageView) findViewById(R.id.imgTopInivte);
        inviteIconTwo = (ImageView) findViewById(R.id.imgLeftInvite);
        inviteIconThree = (ImageView) findViewById(R.id.imgRightInvite);

        bottomProfileLayout  = (LinearLayout) findViewById(R.id.llbottomProfile);
        bottomRipple = (ShapeRipple) findViewById(R.id.buring);
        ripple2 = (ShapeRipple) findViewById(R.id.turing);
        leftRipple = (ShapeRipple) findViewById(R.id.luring);
        rightRipple = (ShapeRipple) findViewById(R.id.ruring);
        bottomCircularProgress = (CircularProgressBar) findViewById(R.id.bupbar);
        topCircularProgress = (CircularProgressBar) findViewById(R.id.tupbar);
        rightCircularProgress = (CircularProgressBar) findViewById(R.id.rupbar);
        leftCircularProgress = (CircularProgressBar) findViewById(R.id.lupbar);

        bottomEmojiBg = (ImageView) findViewById(R.id.ivBottomEmojiBg);
        cardImage2 = (ImageView) findViewById(R.id.ivLeftEmojiBg);
        bottomAvatar = (ImageView) findViewById(R.id.ivTopEmojiBg);
        rightEmojiBg = (ImageView) findViewById(R.id.ivRightEmojiBg);

        // Both padding values come from scaleToBase(2). setPadding takes left, top, right, bottom,
        // so every side of each border frame gets the same inset.
        bottomIconFrame = (FrameLayout) findViewById(R.id.frmRightBorder);
        int right = ScreenMetrics.scaleToBase(2);
        int bottom = ScreenMetrics.scaleToBase(2);
        bottomIconFrame.setPadding(bottom, bottom, right , right);
        bottomLayout = (FrameLayout) findViewById(R.id.frmLeftBorder);
        bottomLayout.setPadding(bottom, bottom, right , right);

        frameContainer = (FrameLayout) findViewById(R.id.frmTopBorder);
        frameContainer.setPadding(bottom, bottom, right , right);

        boardFrame = (FrameLayout) findViewById(R.id.frmBottomBorder);
        boardFrame.setPadding(bottom, bottom, right , right);

        fourthScoreText = new TextView(this);
        fillerText3 = new TextView(this);
        fillerText1 = new TextView(this);
        fillerText2 = new TextView(this);

        hintButton = (ImageView) findViewById(R.id.imgShowHint);
        // The other pieces name the same views otherwise.
        backButton = diceDistributeButton;
        bottomStatusText = diceDoubleButton;
        bottomTimer = topCircularProgress;
        boardImage2 = bottomChatImage;
        arrowImage = rightEmojiBg;
        badgeText = cpText;
        bootImage4 = bottomImage;
        bootValueText = bootAmountText;
        bottomDominoCounter = bottomCount;
        totalScoreText = fourthScoreText;
        rightLabel = fillerText3;
        bottomHighlightLabel = fillerText1;
        leftHighlightLabel = fillerText2;
        bottomStatusLabel = rightChatText = bottomLeftLabel;
        centerBottomLabel = gamesCountTextThree = leftBottomLabel;
        buttonPanel = leftRootLayout;
        leftArrowIcon = leftArrowImage;
        leftPlayerLayout = centerLayout;
        leftProgress = bottomProgress;
        leftUserPoints = leftChipsText;
        topUserPoints = gamesCountTextTwo;
        rightUserPoints = rightChipsText = bottomNameText;
        rightNameText = chatLabel;
        handLayout = bottomPanel2;
        arrHandTiles = tileButtons;
    }

    TextView rightChipsText;
    CommonData CurrentgameState;
    TextView countText;
    boolean configLoaded;

    /**
     * The name must be in allBones, or indexOf gives -1 and normalBitmaps.get(-1) throws.
     * discardTileNames stays in the same order as leftLayout's children.
     */
    private void addTopRowButton(String str) {
        ImageButton Topbutton;
        int i = allBones.indexOf(str);
        currentButton=new ImageButton(this);
        Topbutton=currentButton;
        // The width inset is smaller than the height inset (12 against 20). addRightRowButton uses
        // the turned tile and swaps them.
        LinearLayout.LayoutParams topParam=new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12),diceHeight-ScreenMetrics.scaleToBase(20));
        topParam.gravity=Gravity.CENTER;
        topParam.leftMargin=ScreenMetrics.scaleToBase(5);
        Topbutton.setLayoutParams(topParam);
        Topbutton.setId(i);
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),normalBitmaps.get(i));
        leftLayout.addView(Topbutton);
        handButtons[i]=Topbutton;
        handButtons[i].setBackgroundDrawable(normalDrawable);
        // Opponent tiles are only shown, never played, so they take no clicks.
        handButtons[i].setClickable(false);
        this.discardTileNames.add(str);
    }

    /**
     * The alt pair is the same tile turned a quarter turn, so scaled width and height trade
     * places. For example, 40 by 80 gives altTileWidth 40 and tileWidth 80.
     */
    private void setTileSize(int width, int height) {
        altTileWidth=ScreenMetrics.scaleToBase(width);
        tileHeight=altTileWidth;
        altTileHeight=ScreenMetrics.scaleToBase(height);
        tileWidth=altTileHeight;
    }

    /**
     * Layout and name list are cleared together, so boardTileNames matches handLayout's children
     * one for one after the rebuild.
     */
    private void rebuildBottomRow(ArrayList<String> list) {
        ImageButton bottomButton;
        handLayout.removeAllViews();
        boardTileNames.clear();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            int buttonId=allBones.indexOf(str);
            currentButton= new ImageButton(this);
            bottomButton=currentButton;
            LinearLayout.LayoutParams bottomParam=new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12),diceHeight-ScreenMetrics.scaleToBase(20));
            bottomParam.gravity=Gravity.CENTER;
            bottomParam.rightMargin=ScreenMetrics.scaleToBase(5);
            bottomButton.setLayoutParams(bottomParam);
            bottomButton.setId(buttonId);
            BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),normalBitmaps.get(buttonId));
            handLayout.addView(bottomButton);
            handButtons[buttonId]=bottomButton;
            handButtons[buttonId].setBackgroundDrawable(normalDrawable);
            // INVISIBLE keeps each slot's space, so showing the hand later does not shift the row.
            if(!bottomVisible){
                handButtons[buttonId].setVisibility(View.INVISIBLE);
            }else handButtons[buttonId].setVisibility(View.VISIBLE);
            boardTileNames.add(str);
        }
    }

    /**
     * Each branch empties one seat's row and its name list before refilling them. The seat field
     * it matched is then replaced by that player's seatIndex, so later turns match the new value.
     */
    private void applyTurnState(int nextSeat, int nextTurnDelay) {
        // The first call always takes this branch. It sets playerCount to 2, so later calls match
        // by seat instead.
        if (playerCount < 3) {
            leftLayout.removeAllViews();
            discardTileNames.clear();
            opponentSeatB =CurrentgameState.opponentInfo1.seat;
            actionLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconOne.setVisibility(View.INVISIBLE);
            }
            Animation setTImer= AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
            actionLayout.startAnimation(setTImer);
            centerLabel.setText(CurrentgameState.opponentInfo1.name);
            boardView.loadImage(10, CurrentgameState.opponentInfo1.picture, rightTile,R.drawable.default_user,rightProgress);
            bottomLabel.setText(String.valueOf(CurrentgameState.opponentInfo1.chips));
            // An empty tile list leaves the row empty after the clear above.
            if (CurrentgameState.opponentInfo1.dice.size() > 0) {
                populateHand(CurrentgameState.opponentInfo1.dice);
            }
            playerCount = 2;
        } else if (nextSeat==opponentSeatB) {
            leftLayout.removeAllViews();
            discardTileNames.clear();
            opponentSeatB = CurrentgameState.opponentInfo2.seat;
            actionLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconOne.setVisibility(View.INVISIBLE);
            }
            centerLabel.setText(CurrentgameState.opponentInfo2.name);
            boardView.loadImage(10, CurrentgameState.opponentInfo2.picture, rightTile,R.drawable.default_user,rightProgress);
            bottomLabel.setText(String.valueOf(CurrentgameState.opponentInfo2.chips));
            if (CurrentgameState.opponentInfo2.dice.size() > 0) {
                populateHand(CurrentgameState.opponentInfo2.dice);
            }

        } else if (nextSeat==isPassAllowed) {
            rightLayout.removeAllViews();
            discardNames.clear();
            isPassAllowed = CurrentgameState.opponentInfo1.seat;
            centerLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconTwo.setVisibility(View.INVISIBLE);
            }
            leftBottomLabel.setText(CurrentgameState.opponentInfo1.name);
            boardView.loadImage(10, CurrentgameState.opponentInfo1.picture,cardImage,R.drawable.default_user,bottomProgress);
            leftChipsText.setText(String.valueOf(CurrentgameState.opponentInfo1.chips));
            if (CurrentgameState.opponentInfo1.dice.size() > 0) {
                rebuildSeatTiles(CurrentgameState.opponentInfo1.dice);
            }
        } else if (nextSeat==bottomPlayerId){
            topLayout.removeAllViews();
            boneyardNames.clear();
            bottomPlayerId= CurrentgameState.opponentInfo3.seat;
            buttonPanel.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconThree.setVisibility(View.INVISIBLE);
            }
            rightNameText.setText(CurrentgameState.opponentInfo3.name);
            boardView.loadImage(10,CurrentgameState.opponentInfo3.picture, centerIconImage,R.drawable.default_user,bottomProgressBar);
            rightChipsText.setText(String.valueOf(CurrentgameState.opponentInfo3.chips));
            if (CurrentgameState.opponentInfo3.dice.size() > 0) {
                populateButtons(CurrentgameState.opponentInfo3.dice);
            }
            bootLabel.setVisibility(View.INVISIBLE);
            // Set to 4 here, and no branch lowers it again, so the first branch never runs a
            // second time.
            playerCount = 4;
        }
    }

    /**
     * Vertical row, so it uses the bitmaps turned by minus 90 degrees and puts the larger inset on
     * the width.
     */
    private void addRightRowButton(String str) {
        ImageButton rightButton;
        int buttonId=allBones.indexOf(str);
        currentButton=new ImageButton(this);
        rightButton=currentButton;
        LinearLayout.LayoutParams rightParam=new LinearLayout.LayoutParams(dominoWidth-ScreenMetrics.scaleToBase(20),dominoHeight-ScreenMetrics.scaleToBase(12));
        rightParam.gravity=Gravity.CENTER;
        rightParam.topMargin=ScreenMetrics.scaleToBase(5);
        rightButton.setLayoutParams(rightParam);
        rightButton.setId(buttonId);
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),rotateMinus90Bitmaps.get(buttonId));
        topLayout.addView(rightButton);
        handButtons[buttonId]=rightButton;
        handButtons[buttonId].setBackgroundDrawable(normalDrawable);
        handButtons[buttonId].setClickable(false);
        boneyardNames.add(str);
    }

    /**
     * Any JSONException, or a NumberFormatException from Long.valueOf, lands in the catch below.
     * Fields assigned before the failing key keep their new values. For CONFIG, configLoaded then
     * stays false.
     */
    private void handleServerMessage(String str, JSONObject jSONObject) {
        try {
            if (str.equalsIgnoreCase("CONFIG")) {
                CurrentgameState.configData = jSONObject.toString();
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                CurrentgameState.baseUrl = jSONObject2.getString("S3_URL");

                JSONArray jSONArray1 = jSONObject2.getJSONArray("SEND_CHIPS");
                CurrentgameState.sendChipsRange.clear();
                for (int i2 = 0; i2 < jSONArray1.length(); i2++) {
                    // Each element must be integer text. A value like "1.5" makes Long.valueOf
                    // throw.
                    CurrentgameState.sendChipsRange.add(Long.valueOf(jSONArray1.get(i2).toString()));
                }
                JSONArray jSONArray2 = jSONObject2.getJSONArray("PRIVATE_TABLE_RANGE");
                CurrentgameState.privateTableRange.clear();
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    CurrentgameState.privateTableRange.add(Long.valueOf(jSONArray2.get(i3).toString()));
                }
                CurrentgameState.drawPoints = jSONObject2.getInt("DRAW_POINTS");
                CurrentgameState.blockPoints = jSONObject2.getInt("BLOCK_POINTS");
                CurrentgameState.normalPoints = jSONObject2.getInt("NORMAL_POINTS");
                CurrentgameState.bergenPoints = jSONObject2.getInt("BERGEN_POINTS");
                CurrentgameState.jackassPoints = jSONObject2.getInt("JACKASS_POINTS");

                JSONArray jSONArray3 = jSONObject2.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                // Clearing first means a repeated CONFIG replaces these lists instead of growing
                // them.
                CurrentgameState.onlineAllFivePoints.clear();
                for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                    CurrentgameState.onlineAllFivePoints.add(jSONArray3.getString(i4));
                }
                JSONArray jSONArray4 = jSONObject2.getJSONArray("ONLINE_DRAWMODE_POINTS");
                CurrentgameState.onlineDrawPoints.clear();
                for (int i5 = 0; i5 < jSONArray4.length(); i5++) {
                    CurrentgameState.onlineDrawPoints.add(jSONArray4.getString(i5));
                }
                JSONArray jSONArray5 = jSONObject2.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                CurrentgameState.onlineBlockPoints.clear();
                for (int i6 = 0; i6 < jSONArray5.length(); i6++) {
                    CurrentgameState.onlineBlockPoints.add(jSONArray5.getString(i6));
                }
                JSONArray jSONArray6 = jSONObject2.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                CurrentgameState.onlineJackassPoints.clear();
                for (int i7 = 0; i7 < jSONArray6.length(); i7++) {
                    CurrentgameState.onlineJackassPoints.add(jSONArray6.getString(i7));
                }
                JSONArray jSONArray7 = jSONObject2.getJSONArray("ONLINE_BERGENMODE_POINTS");
                CurrentgameState.onlineBergenPoints.clear();
                for (int i8 = 0; i8 < jSONArray7.length(); i8++) {
                    CurrentgameState.onlineBergenPoints.add(jSONArray7.getString(i8));
                }
                JSONArray jSONArray8 = jSONObject2.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                CurrentgameState.friendAllFivePoints.clear();
                for (int i9 = 0; i9 < jSONArray8.length(); i9++) {
                    CurrentgameState.friendAllFivePoints.add(jSONArray8.getString(i9));
                }
                JSONArray jSONArray9 = jSONObject2.getJSONArray("FRIEND_DRAWMODE_POINTS");
                CurrentgameState.friendDrawPoints.clear();
                for (int i10 = 0; i10 < jSONArray9.length(); i10++) {
                    CurrentgameState.friendDrawPoints.add(jSONArray9.getString(i10));
                }
                JSONArray jSONArray10 = jSONObject2.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                CurrentgameState.friendBlockPoints.clear();
                for (int i11 = 0; i11 < jSONArray10.length(); i11++) {
                    CurrentgameState.friendBlockPoints.add(jSONArray10.getString(i11));
                }
                JSONArray jSONArray11 = jSONObject2.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                CurrentgameState.friendJackassPoints.clear();
                for (int i12 = 0; i12 < jSONArray11.length(); i12++) {
                    CurrentgameState.friendJackassPoints.add(jSONArray11.getString(i12));
                }
                JSONArray jSONArray12 = jSONObject2.getJSONArray("FRIEND_BERGENMODE_POINTS");
                CurrentgameState.friendBergenPoints.clear();
                for (int i13 = 0; i13 < jSONArray12.length(); i13++) {
                    CurrentgameState.friendBergenPoints.add(jSONArray12.getString(i13));
                }
                configLoaded=true;

            }
            // a profile response that arrived before the config is applied once the config is in
            if (configLoaded&&!lastError.equals("")) {
                JSONObject jSONObject3 = new JSONObject(lastError).getJSONObject("data");
                CurrentgameState.userName = jSONObject3.getString("un");
                CurrentgameState.profilePicUrl = CurrentgameState.toFullUrl(jSONObject3.getString("pp"));
                CurrentgameState.coins = jSONObject3.getLong("coins");
                CurrentgameState.referralLink = jSONObject3.getString("rfl");
                CurrentgameState.friendRequestCount = jSONObject3.getInt("fn");
                CurrentgameState.friendInviteCount = jSONObject3.getInt("fi");
                CurrentgameState.announcementCount = jSONObject3.getInt("an");
                CurrentgameState.lastAnnouncementCount=CurrentgameState.announcementCount;
                CurrentgameState.bootAmount = jSONObject3.getInt("ba");
                PrefData.setUserId(jSONObject3.getString("UserId"));
                savePreferences();

            }
            else if (str.equalsIgnoreCase("SPR")) {
                // The raw SPR text is kept so the block above can replay it once CONFIG has
                // loaded.
                lastError = jSONObject.toString();
                CurrentgameState.hideProgress();
                JSONObject j3 = jSONObject.getJSONObject("data");
                CurrentgameState.userName = j3.getString("un");
                CurrentgameState.profilePicUrl = CurrentgameState.toFullUrl(j3.getString("pp"));
                CurrentgameState.infoCount = j3.getInt("inf");
                CurrentgameState.coins = j3.getLong("coins");
                CurrentgameState.referralLink = j3.getString("rfl");
                CurrentgameState.friendRequestCount = j3.getInt("fn");
                CurrentgameState.friendInviteCount = j3.getInt("fi");
                CurrentgameState.announcementCount = j3.getInt("an");
                CurrentgameState.lastAnnouncementCount=CurrentgameState.announcementCount;
                CurrentgameState.bootAmount = j3.getInt("ba");
                CurrentgameState.chipLevel = j3.getInt("cl");
                // NOH is optional. Every other key here is required and throws if absent.
                if(j3.has("NOH")) {
                    CurrentgameState.hintCount = j3.getInt("NOH");
                }
                PrefData.setUserId(j3.getString("UserId"));
                savePreferences();
            }

        } catch (Exception ex) {
            AppLog.log(logTag, "");
            ex.printStackTrace();
        }
    }

    /**
     * Both posts go to the same handler, so the 10 ms step always runs before the 400 ms step.
     */
    private void scheduleTurnUpdate(final int index) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateButtonMove(index,boardIndex , 1);
                // Disabling every hand button stops a second play while the move animates. Alpha 1
                // keeps them from looking dimmed.
                for(String str:boardTileNames){
                    int index=allBones.indexOf(str);
                    if(handButtons[index]!=null){
                        handButtons[index].setEnabled(false);
                        handButtons[index].setAlpha(1.0f);
                    }
                }
            }
        }, 10);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The played bone leaves the hand list before the server is told about it.
                boardTileNames.remove(allBones.get(index));
                resetBoard();
                try{
                    JSONObject json=new JSONObject();
                    json.put("di",diValue);
                    json.put("cd",cdValue);
                    json.put("td",pendingDirection);
                    if(blockPending){
                        json.put("block",1);
                        // Cleared straight after use, so only one BOU message carries the block
                        // flag.
                        blockPending=false;
                    }
                    CurrentgameState.sendServerEvent("BOU",json);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if (!blockedBones.isEmpty()) {
                    Drawable disableHor=getResources().getDrawable(R.drawable.dice_dis);
                    Drawable disableVert=getResources().getDrawable(R.drawable.dice_dis_vert);
                    for(String str:blockedBones){
                        int blockedDice=allBones.indexOf(str);
                        if(tileButtons[blockedDice] !=null){
                            // Every board button reached here must carry a tag, or
                            // getTag().toString() throws.
                            String blockedTag=tileButtons[blockedDice].getTag().toString();
                            // Upright pieces take the vertical disabled image, and anything else
                            // takes the horizontal one.
                            if(blockedTag.equalsIgnoreCase("Rotate90")||blockedTag.equalsIgnoreCase("Rotateminus90")||
                                    blockedTag.equalsIgnoreCase("double")){
                                tileButtons[blockedDice].setBackground(disableVert);
                            }
                            else tileButtons[blockedDice].setBackground(disableHor);
                        }
                    }
                }
            }
        }, 400);
    }

    /**
     * Sums layout tops up to the direct child of the root view, so the result is in root-view
     * coordinates, not on screen. Translations and scrolling are not included. An exception at any
     * level returns 0 for that level, dropping its own offset.
     */
    private int getViewTop(View view) {
        int i;
        try {
            if (view.getParent() == view.getRootView()) {
                return view.getTop();
            }
            i = view.getTop();
            int viewTop=getViewTop((View) view.getParent());
            return i + viewTop;
        } catch (Exception ex) {
            AppLog.logException(logTag, "get_Top", ex);
            return 0;
        }
    }

    /**
     * Board pieces go into tileButtons, apart from the hand arrays, so a bone's hand and board
     * buttons can both exist.
     */
    private void addBoardButton2(int i, Bitmap btnBitmap, RelativeLayout.LayoutParams layoutParams) {
        ImageButton BoardButton=new ImageButton(this);
        currentButton =BoardButton;
        BoardButton.setLayoutParams(layoutParams);
        BoardButton.setId(i);
        boardLayout.addView(BoardButton);
        // 17 is Gravity.CENTER.
        boardLayout.setGravity(17);
        boardLayout.requestLayout();
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),btnBitmap);
        tileButtons[i]=BoardButton;
        tileButtons[i].setBackgroundDrawable(normalDrawable);
        tileButtons[i].setVisibility(View.VISIBLE);
    }

    // scales against a 1280-wide reference layout, keeping the aspect ratio
    private void computeScale(int base, int delta) {
        // For example, base 100, delta 50 and tileCount 1920 give scaledWidth 150 and scaledHeight
        // 75. Integer division truncates, and base 0 throws ArithmeticException.
        scaledWidth=(base*tileCount)/1280;
        scaledHeight=(scaledWidth*delta)/base;
    }

    /**
     * Same walk as getViewTop, summing left offsets.
     */
    private int getViewLeft(View view) {
        int i;
        try {
            if (view.getParent() == view.getRootView()) {
                return view.getLeft();
            }
            i = view.getLeft();
            int viewLeft=getViewLeft((View) view.getParent());
            return i + viewLeft;
        } catch (Exception ex) {
            AppLog.logException(logTag,"get_Left",ex);
            return 0;
        }
    }

    private void hideRipples() {
        hideLabels();
        leftCircularProgress.setVisibility(View.INVISIBLE);
        rightCircularProgress.setVisibility(View.INVISIBLE);
        bottomCircularProgress.setVisibility(View.INVISIBLE);
        bottomTimer.setVisibility(View.INVISIBLE);
        // GONE frees the ripples' layout space, while the progress bars above stay INVISIBLE and
        // keep theirs.
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.stopRipple();
        ripple2.setVisibility(View.GONE);
        ripple2.stopRipple();
        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();
        rightRipple.setVisibility(View.GONE);
        rightRipple.stopRipple();
    }

    private void clearAnimations() {
        if (backButton.getAnimation() != null) {
            backButton.clearAnimation();
        }
        if (arrowImage.getAnimation() != null) {
            arrowImage.clearAnimation();
        }
        if (centerImage.getAnimation() != null) {
            centerImage.clearAnimation();
        }

        if (statusText.getAnimation() != null) {
            statusText.clearAnimation();
        }
        for(ImageButton btn:handButtons){
            if(null!=btn){
                if(btn.getAnimation()!=null){
                    btn.clearAnimation();
                }
            }
        }
        for(ImageButton btn:tileButtons){
            if(null!=btn){
                if(btn.getAnimation()!=null){
                    btn.clearAnimation();
                }
            }
        }
        // After this, the players are null, and applyTurnState throws until they are set again.
        if (CurrentgameState.opponentInfo1!=null){
            CurrentgameState.opponentInfo1=null;
        }
        if (CurrentgameState.opponentInfo2!=null){
            CurrentgameState.opponentInfo2=null;
        }
        if (CurrentgameState.opponentInfo3!=null){
            CurrentgameState.opponentInfo3=null;
        }

    }

    // index 0 is a placeholder; each resource name holds the two pip values at positions 4 and 5
    private void buildDiceNames(ArrayList<Integer> arrayList) {
        // Bone ids start at 1, so a name's index in allBones equals its button id. For example,
        // the first resource becomes index 1.
        allBones.add(0,"0");
        for (int i = 0; i < arrayList.size(); i++) {
            currentMove=String.valueOf(getResources().getResourceEntryName(this.diceIds.get(i)).charAt(4));
            blockedBy=String.valueOf(getResources().getResourceEntryName(this.diceIds.get(i)).charAt(5));
            // An entry name whose fifth and sixth characters are 3 and 5 gives "3-5".
            allBones.add(i+1,currentMove+"-"+blockedBy);
        }
    }

    ImageView tableImage, markerImage;

    SlideAnimator animationSet;
    int tableState, roundState, turnState;
    int centerX, centerY;
    private ArrayList<Bitmap> tileBitmaps = new ArrayList<Bitmap>();

    boolean isWaiting = false;

    /**
     * Places a tile for seat n (2, 3 or 4 for the other seats) or, for n == 1, works out which of
     * the local hand's tiles may be played. Two-letter position codes are widened to full words
     * before use, and any other value passes through unchanged.
     */
    private void playMove(final int n, final String typeName, String serialNo, String pos) {
        cdValue ="";
        pendingDirection = "";
        diValue =""; // values reset
        if(pos.equalsIgnoreCase("rt"))
        {pos = "right";}
        else if(pos.equalsIgnoreCase("lf"))
        {pos = "left";}
        else if(pos.equalsIgnoreCase("up"))
        {pos = "top";}
        else if(pos.equalsIgnoreCase("dw"))
        {pos = "bottom";}

        if (n ==2) {
            // Each seat keeps its own list: seat 2 uses discardNames, seat 3 uses discardTileNames
            // and seat 4 uses boneyardNames. An empty name skips the removal.
            if (!typeName.equalsIgnoreCase(""))
                discardNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            // The move is posted at 50 ms and the cleanup at about 500 ms, so the rescale and
            // reset always run after the tile has been sent to its seat.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 2);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(2);

                    scaleDownBoard();
                    AppLog.log(logTag, "from lefttrue");
                    resetBoard();
                    // This runs after resetBoard, so these disabled backgrounds are the last ones
                    // applied. Tiles tagged Rotate90, Rotateminus90 or double are upright and take
                    // the vertical drawable.
                    if(!blockedBones.isEmpty())
                    {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {

                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);

                            }
                        }
                    }
                }
            }, 505);
        }
        if (n ==3) {
            if (!typeName.equalsIgnoreCase(""))
                discardTileNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 3);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(3);

                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);
                            }
                        }
                    }
                }
            }, 500);
        }

        if (n ==4) {
            if (!typeName.equalsIgnoreCase(""))
                boneyardNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 4);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(4);
                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);
                            }
                        }
                    }
                }
            }, 500);
        }

        if (n ==1) {
            tableNames = new ArrayList<String>();
            int min = 20;

            for (String v : boardTileNames) {

                int i = allBones.indexOf(v);
                // After the first move, every hand tile is dimmed and disabled first. Only the
                // tiles collected in tableNames are turned back on further down.
                if (!isFirstMove) {
                    handButtons[i].setAlpha(0.5f);
                    handButtons[i].setEnabled(false);
                    if(!blockedBones.isEmpty()) {
                        for (String v1 : blockedBones) {

                            // A blocked bone that sits on an open end clears that end's filter, so
                            // the end no longer offers matches.
                            if (!blockFilterA.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(currentTurn)))
                                    blockFilterA = "";
                            }
                            if (!blockFilterB.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(bottomIndex)))
                                    blockFilterB = "";
                            }
                            if (!topValue.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(firstScoreIndex)))
                                    topValue = "";
                            }
                            if (!bottomValue.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(bottomEndId)))
                                    bottomValue = "";
                            }
                        }
                    }

                    // The empty check is needed because every string contains "". Without it, a
                    // cleared filter would make every tile playable.
                    if (v.contains(blockFilterA) && !blockFilterA.equalsIgnoreCase(""))
                        tableNames.add(v);

                    else if (v.contains(blockFilterB) && !blockFilterB.equalsIgnoreCase(""))
                        tableNames.add(v);

                    else if (gameType.equalsIgnoreCase("five")) {

                        if (v.contains(topValue) && !topValue.equalsIgnoreCase(""))
                            tableNames.add(v);

                        else if (v.contains(bottomValue) && !bottomValue.equalsIgnoreCase(""))
                            tableNames.add(v);
                    }

                } else { // first move b e
                    // On the first move in bergen or jackass, only a double can open. Both sides
                    // are read as single digits, so a name whose first or third character is not a
                    // digit makes parseInt throw.
                    if (gameMode2.equalsIgnoreCase("bergen") || gameMode2.equalsIgnoreCase("jackass")) {
                        if (String.valueOf(v.charAt(0)).equalsIgnoreCase(String.valueOf(v.charAt(2)))) {
                            int b = Integer.parseInt(String.valueOf(v.charAt(0))) + Integer.parseInt(String.valueOf(v.charAt(2)));
                            // This keeps the lowest double: with 5?5 (sum 10) and then 2?2 (sum
                            // 4), only 2?2 remains. min starts at 20, which is above any two-digit
                            // sum (at most 18). On a tie, the first double seen stays. If the hand
                            // has no double, nothing gets enabled.
                            if (b < min) {
                                tableNames.clear();
                                min = b;
                                tableNames.add(v);
                            }

                        }

                        // This dims the whole hand on every pass. Repeating it is harmless because
                        // the same values are set each time.
                        for (String v1 : boardTileNames) {

                            int i1 = allBones.indexOf(v1);
                            handButtons[i1].setAlpha(0.5f);
                            handButtons[i1].setEnabled(false);

                        }

                    } else
                        tableNames.add(v);

                }
            }

            for (String v : tableNames) {                       // enable动态 buttons
                int i = allBones.indexOf(v);
                AppLog.log(logTag, " THROWABLE DOMINOS ARRAY == > " + tableNames.toString());
                handButtons[i].setAlpha(1.0f);
                handButtons[i].setEnabled(true);
            }

            boardLayout.setVisibility(View.VISIBLE);
            boardTable.setVisibility(View.INVISIBLE);
            bottomFrame.setVisibility(View.INVISIBLE);
            setupTouchListeners();

        }
    }

    /**
     * Rebuilds one board tile from saved state. The tile is attached beside the first
     * already-placed bone that matches v1..v4, checked in the order right, left, bottom, top.
     */
    private void reconnectBones(String v, String v1, String v2, String v3, String v4) {
        buttonsVisible = true;
        int index = allBones.indexOf(v);

        if(!boardBones.isEmpty()) {
            for (String val : boardBones) {  // 板上的所有 DominoS
                // direction is reset on every pass, so it stays "" if no placed bone matches.
                direction = "";
                if (val.equalsIgnoreCase(v1)) {
                    direction = "right";
                    break;
                } else if (val.equalsIgnoreCase(v2)) {
                    direction = "left";
                    break;

                } else if (val.equalsIgnoreCase(v3)) {
                    direction = "bottom";
                    break;

                } else if (val.equalsIgnoreCase(v4)) {
                    direction = "top";
                    break;
                }
            }
            AppLog.log(logTag,"reconnect j "+index+" Bones = "+v+" Direction =  "+direction +" ReconnectList = "+boardBones+ " gameType = "+ gameType);
            placeTile(index);
        }
        else {
            // With nothing placed yet, the tile is laid as the opening move.
            isFirstMove = true;
            placeTile(index);
        }

        scaleDownBoard();
        resetBoard();
        // The tile is added only after it has been placed, so it can never match itself as its own
        // neighbour.
        boardBones.add(v);
        buttonsVisible = false;
    }

    /**
     * Every chip starts at the screen centre and flies to the boot label, aiming at its horizontal
     * middle and top edge, each shifted by 5 scaled units. chipViews must already hold ten views
     * before this is called.
     */
    private void animateBootChips(final int betAmount) {
        soundManager.playMagicBox();

        int screenWidth = ScreenMetrics.screenWidth;
        centerX = screenWidth / 2;
        int screenHeight = ScreenMetrics.screenHeight;
        centerY = screenHeight / 2;

        bootX = this.getAbsoluteLeft(bootAmountText) + (bootAmountText.getLayoutParams().width / 2);
        bootY = this.getTopOffset(bootAmountText);

        bootX += ScreenMetrics.scaleToBase(5);
        bootY += ScreenMetrics.scaleToBase(5);

        for (int i = 0; i < chipViews.length; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(45), ScreenMetrics.scaleToBase(45));
            layoutParams.leftMargin = centerX;
            layoutParams.topMargin = centerY;
            chipViews[i].setLayoutParams(layoutParams);
        }

        animationSet = new SlideAnimator();
        animationSet.allocate(chipViews.length);
        animationSet.createAnimations(centerX, bootX, centerY, bootY);

        for (int i = 0; i < chipViews.length; i++) {
            final int index = i;
            chipViews[index].setVisibility(View.VISIBLE);
            chipViews[index].startAnimation(animationSet.animations[index]);

            animationSet.animations[index].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {}

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) {
                    chipViews[index].setVisibility(View.GONE);
                    // The pot is the bet times the number of players: 10 × 4 gives "Boot Amt : 40
                    // Chips ". All ten chip listeners write the same text.
                    String bootText = "Boot Amt : " + String.valueOf(betAmount * playerCount) + " Chips ";
                    bootAmountText.setText(bootText);
                    bootLabel.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

// In MyTurn// Adding DominosCards
    private void addDominoInTurn(int n, String v, String opponentType, String pos)
    {
        cdValue ="";
        pendingDirection = "";
        diValue =""; // values reset
        if(pos.equalsIgnoreCase("rt"))
        {pos = "right";}
        else if(pos.equalsIgnoreCase("lf"))
        {pos = "left";}
        else if(pos.equalsIgnoreCase("up"))
        {pos = "top";}
        else if(pos.equalsIgnoreCase("dw"))
        {pos = "bottom";}

        if (n == 1) {
            if (!v.equalsIgnoreCase(""))
                boardTileNames.remove(v);  // Removed from my DominoS
            boardLayout.setVisibility(View.VISIBLE);
            direction = pos;
            final int index = allBones.indexOf(v);
            placeTile(index);
            AppLog.log(logTag,"   AddDominos  in my turn ");
            // The move is posted at 10 ms and the cleanup at 1000 ms, so the board reset waits for
            // the move to finish.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateButtonMove(index, boardIndex, 1);
                }
            }, 10);

            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The pending flag is cleared only once the move's cleanup has run.
                    hasPendingUsers = false;
                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);

                            }
                        }
                    }
                }
            }, 1000);

        }
    }

    // animation Dealing
    private void animateDominoMove(int index,int turnType, int dealCount, int historyCount)
    {  //BackButtons
        if(backButtons[index] !=null)
        {
            soundManager.playDiceGet();
            int cor1[] = new int[2];
            backButtons[index].getLocationOnScreen(cor1);
            final int slideX = cor1[0];
            final int slideY = cor1[1];
            Drawable dice_back = getResources().getDrawable(R.drawable.dice_back);
            backButton.setVisibility(View.VISIBLE);

            backButtons[index].setBackgroundDrawable(dice_back);
            backButton.setX(slideX);
            backButton.setY(slideY);

            // turnType 3 sends the tile to the centre counter, and each arrival adds one to
            // chipScore.
            if (turnType == 3) {
                int cor2[] = new int[2];
                centerText.getLocationOnScreen(cor2);
                int finalX = cor2[0];
                int finalY = cor2[1];
                backButton.animate().translationXBy(finalX - slideX)// cards slide
                        .translationYBy(finalY - slideY)
                        .setDuration(150)
                        .withLayer()
                        .start();

                if(uiHandler == null) // handler is left out
                    return;

                // Posted at 160 ms, just after the 150 ms slide, so the flying tile is hidden only
                // once it has landed.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.INVISIBLE);
                        dealDice(1);
                        chipScore++;
                        centerText.setText(""+chipScore);
                    }
                },160);
            }

            if(turnType == 1) {
                // This clamp keeps get() in range once the deal count passes the size of the hand.
                // A count of 7 with 7 tiles targets index 6.
                if (dealCount >= boardTileNames.size())
                    dealCount = boardTileNames.size() - 1; // corner case

                int b = allBones.indexOf(boardTileNames.get(dealCount));
                int cor2[] = new int[2];

                handButtons[b].getLocationOnScreen(cor2);// localButtons
                int finalX = cor2[0];
                int finalY = cor2[1];
                backButton.animate().translationXBy(finalX - slideX)
                        .translationYBy(finalY - slideY)
                        .setDuration(150)
                        .withLayer()
                        .start();

                if(uiHandler == null) // handler is left out
                    return;

                final int finalB = b;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure during the deal step is caught and printed, so it does not
                        // end the deal sequence with an exception.
                        try {
                            backButton.setVisibility(View.INVISIBLE);

                            if(handButtons[finalB] !=null)
                                handButtons[finalB].setVisibility(View.VISIBLE);  // buttons visible

                            dealDice(3);
                            dealStart++;
                            bottomDominoCounter.setText(""+dealStart);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                },160);
            }
        }
    }

// Creating button
    private void createDominoButton(String serialNo) {

        int index = allBones.indexOf(serialNo);
        currentButton = new ImageButton(this);

        // The tile is drawn 20 scaled units narrower and 12 shorter than the domino size, which
        // leaves room for the 5-unit bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dominoWidth - ScreenMetrics.scaleToBase(20), dominoHeight - ScreenMetrics.scaleToBase(12));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(layoutParams);
        currentButton.setId(index);

        BitmapDrawable bmd = new BitmapDrawable(getResources(), tileBitmaps.get(index));

        rightLayout.addView(currentButton);

        handButtons[index] = currentButton;
        handButtons[index].setBackgroundDrawable(bmd);
        // The tile starts out unclickable; playable tiles are switched on later through
        // setEnabled.
        handButtons[index].setClickable(false);

        discardNames.add(serialNo);
    }

    private ArrayList<Integer> bottomBranchIds = new ArrayList<Integer>();

    boolean leftChainStarted = false;

    /** Places the tile with the given id on the board, next to the current anchor tile of the chosen end. */
    private void placeDomino(int coordinate) {
        // Layout rules use coordinates as view ids, and anchorIndex is always a coordinate.
        // diceIds is read at coordinate - 1, but the bitmap lists and tileButtons are read at
        // coordinate itself. Only one of param or altParam is used per placement.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams altParam = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

        // The resource entry name holds the two pip values at positions 4 and 5
        currentMove = getResources().getResourceEntryName(diceIds.get(coordinate - 1)).charAt(4) + "";
        // Integer.parseInt below expects both characters to be digits; anything else throws
        // NumberFormatException.
        blockedBy = getResources().getResourceEntryName(diceIds.get(coordinate - 1)).charAt(5) + "";
        AppLog.log(logTag, "reconnectDirection::::::" + direction + " id = " + coordinate + " Direction::::::" + currentMove + "-" + blockedBy);
        if (isFirstMove) {
            if (currentMove.equalsIgnoreCase(blockedBy)) {
                // A double starts in the middle of the board
                altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                altParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                addTileButton(coordinate, normalBitmap, altParam);
                // boardIndex records the orientation in degrees of the bitmap just placed: 0
                // unrotated, 90, 180, and 270 for minus 90.
                boardIndex = 0;
                tileButtons[coordinate].setTag("Rotate");
                // An opening double also opens the top and bottom ends with the same pip.
                // firstScoreIndex and bottomEndId point at it, so the first top or bottom tile
                // anchors to it.
                topValue = currentMove;
                bottomValue = blockedBy;
                // firstOffset and bottomEndValue hold the numbers counted for the top and bottom
                // ends; for an opening 4-4 each starts at 4.
                firstOffset = Integer.parseInt(topValue);
                bottomEndValue = Integer.parseInt(bottomValue);
                firstScoreIndex = coordinate;
                bottomEndId = coordinate;
                currentTurn = coordinate;
                bottomIndex = coordinate;
                // After an opening double both horizontal ends show the same pip.
                blockFilterA = blockFilterB = currentMove;
            } else {
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // hasPendingRotation and lastRotation let the opening tile keep a previously
                // chosen orientation. lastRotation is cleared below, so it applies to this tile
                // only.
                if (this.hasPendingRotation) {
                    if (this.lastRotation.equalsIgnoreCase("Rotateminus90")) {
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addTileButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                        // In the minus-90 layout the right end (blockFilterA) takes blockedBy and
                        // the left end (blockFilterB) takes currentMove; the 90 layout swaps them.
                        blockFilterA = blockedBy;
                        blockFilterB = currentMove;

                    } else if (this.lastRotation.equalsIgnoreCase("Rotate90")) {
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addTileButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                        blockFilterA = currentMove;
                        blockFilterB = blockedBy;
                    }
                } else {
                    // Without a pending rotation, the opening tile uses the minus-90 layout.
                    Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                    addTileButton(coordinate, normalBitmap, param);
                    boardIndex = 270;
                    tileButtons[coordinate].setTag("Rotateminus90");
                    blockFilterA = blockedBy;
                    blockFilterB = currentMove;
                }
                // A non-double opening clears topValue and bottomValue. currentMove is always one
                // character, so the top and bottom branches can never match for the rest of the
                // round.
                topValue = "";
                bottomValue = "";
                lastRotation = "";
                currentTurn = coordinate;
                bottomIndex = coordinate;
                // passCount1 and gapX hold the numbers counted for the right and left ends, here
                // the plain pip on each side. For example, 2-5 laid at minus 90 gives passCount1 5
                // and gapX 2.
                passCount1 = Integer.parseInt(blockFilterA);
                gapX = Integer.parseInt(blockFilterB);
            }
            // The opening tile is counted in rightIds, dealtTileValues and buttonIds. That makes
            // it part of the row threshold and the fallback anchor reference for the left corner.
            rightIds.add(coordinate);
            dealtTileValues.add(coordinate);
            buttonIds.add(coordinate);
            isFirstMove = false;
        } else {
            // Branches are tried in this order: first pip on the right end, second pip on the
            // right end, first pip on the left end, second pip on the left end, then top and
            // bottom for "five" only. The direction string picks the end, so a tile that fits both
            // ends goes where direction says. A tile that matches no branch is not placed, and
            // only currentMove and blockedBy change.
            if (currentMove.equalsIgnoreCase(blockFilterA)&&direction.equalsIgnoreCase("right")) {
                // Set by every right-end placement and never cleared here. leftChainStarted,
                // centerOpen and bottomChainStarted play the same part for the other ends.
                isRoundOver = true;
                rightIds.add(coordinate);
                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // A double at an end counts both halves, e.g. 6-6 gives 12. Otherwise the
                    // exposed pip counts, which is blockedBy here because currentMove joined the
                    // chain.
                    passCount1 = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                } else {
                    passCount1 = Integer.parseInt(blockedBy);
                }
                // Three legs in turn. After more than doubleThreshold tiles in the vertical run,
                // tiles go left along the top. Otherwise, once the horizontal row holds more than
                // chainThreshold tiles, they go up. Otherwise they extend right.
                if (bottomTileValues.size() > doubleThreshold) {
                    // Chain runs back to the left along the top
                    setCurrentTurn(coordinate);
                    boardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        // A double in the top leg stands across the chain and is raised by half an
                        // upright width. For example, altTileWidth 60 gives topMargin -30; Java
                        // truncates toward zero, so 61 gives -30 too.
                        altParam.topMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        // getTag() must be non-null on every anchor. Each placement in this method
                        // sets a tag, so tiles placed here always qualify. After a flat double
                        // ("Rotate"), from the second top-leg tile on, the tile is offset by half
                        // an upright width from the anchor's top edge.
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (boardTileValues.size() > 1) {
                                param.topMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns upward
                        setCurrentTurn(coordinate);
                        if (bottomTileValues.size() == 0) {
                            // First tile of the right end's vertical run. If the corner anchor is
                            // a double lying flat in the row, it is detached and re-added turned
                            // 90 degrees so it sits across the new vertical run. removeView needs
                            // the anchor to be attached to a parent.
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = altTileWidth;
                                // With fewer than two entries in buttonIds there is no right-row
                                // tile before the anchor, so the first left-row tile is the
                                // reference. altChainIds must then be non-empty, or get(0) throws
                                // IndexOutOfBoundsException.
                                if (buttonIds.size() < 2) {
                                    param.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.ABOVE, buttonIds.get(buttonIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(buttonIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                addBoardButton2(anchorIndex, normalBitmap, param);
                                // The "double" tag marks a tile turned across a vertical run.
                                // Later tiles placed above or below it read this tag to shift by
                                // half an upright width.
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                // altTileWidth / 2 is already integer division, e.g. 61 / 2 = 30.
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                // The first-pip match uses the 180-degree bitmap here; the
                                // reversed branch uses the unrotated bitmap for the same position.
                                normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        }
                        // Every vertical-run tile is counted in bottomTileValues, which drives the
                        // switch to the top leg. doubleIds gathers vertical-run tiles from both
                        // ends.
                        doubleIds.add(coordinate);
                        bottomTileValues.add(coordinate);
                    } else {
                        // Chain extends to the right
                        buttonIds.add(coordinate);

                        // buttonIds holds the opening tile followed by right-row tiles in order;
                        // the corner code reads its second-last entry.
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            setCurrentTurn(coordinate);
                            dealtTileValues.add(coordinate);
                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        } else {
                            setCurrentTurn(coordinate);
                            dealtTileValues.add(coordinate);
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }
                    }
                }
            } else if (blockedBy.equalsIgnoreCase(blockFilterA)&&direction.equalsIgnoreCase("right")) {
                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // Reversed match: the second pip joined the chain, so the first pip is exposed
                    // and counted. For example, 5-3 against an open 3 gives 5, and 3-3 gives 6.
                    passCount1 = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                } else {
                    passCount1 = Integer.parseInt(currentMove);
                }
                isRoundOver = true;
                rightIds.add(coordinate);

                updateTurn(coordinate);
                if (bottomTileValues.size() > doubleThreshold) {
                    // Chain runs back to the left along the top
                    boardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        altParam.topMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (boardTileValues.size() > 1) {
                                param.topMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns upward
                        if (bottomTileValues.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = altTileWidth;
                                if (buttonIds.size() < 2) {
                                    param.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.ABOVE, buttonIds.get(buttonIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(buttonIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                addBoardButton2(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }

                        }
                        doubleIds.add(coordinate);
                        bottomTileValues.add(coordinate);
                    } else {
                        // Chain extends to the right
                        dealtTileValues.add(coordinate);
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        // The reversed horizontal step uses the 90-degree bitmap, where the
                        // first-pip branch uses minus 90.
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");

                        buttonIds.add(coordinate);
                    }
                }
            } else if (currentMove.equalsIgnoreCase(blockFilterB)&&direction.equalsIgnoreCase("left")) {
                // The left end mirrors the right. The row extends left, turns down once the shared
                // row threshold is passed, and after more than gameMode tiles in altDoubleIds
                // bends right along the bottom.
                leftChainStarted = true;
                boneyardIndices.add(coordinate);
                setBottomIndex(coordinate);

                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // Same counting rule as passCount1, e.g. 4-4 gives 8 and 4-1 matched on 4
                    // gives 1.
                    gapX = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                } else {
                    gapX = Integer.parseInt(blockedBy);
                }
                if (altDoubleIds.size() > gameMode) {
                    // Chain runs back to the right along the bottom
                    discardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        // A double in the bottom leg is lowered by half an upright width,
                        // mirroring the top leg.
                        altParam.bottomMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (discardTileValues.size() > 1) {
                                param.bottomMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns downward
                        if (altDoubleIds.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = -altTileWidth;
                                // Mirror of the right end's corner. With fewer than two left-row
                                // tiles, the reference is buttonIds.get(0), the opening tile that
                                // the opening move always adds.
                                if (altChainIds.size() < 2) {
                                    param.addRule(RelativeLayout.BELOW, buttonIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                addBoardButton2(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.leftMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.leftMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        }
                        doubleIds.add(coordinate);
                        altDoubleIds.add(coordinate);
                    } else {
                        // Chain extends to the left
                        altChainIds.add(coordinate);
                        // altChainIds holds left-row tiles in order; the corner code reads its
                        // second-last entry.
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            dealtTileValues.add(coordinate);
                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        } else {
                            dealtTileValues.add(coordinate);
                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }
                    }
                }
            } else if (blockedBy.equalsIgnoreCase(blockFilterB)&&direction.equalsIgnoreCase("left")) {
                leftChainStarted = true;
                boneyardIndices.add(coordinate);
                setBottomIndexFromMove(coordinate);

                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // For a double both operands are equal, so this matches the doubled count used
                    // elsewhere.
                    gapX = Integer.parseInt(currentMove) + Integer.parseInt(blockedBy);
                } else {
                    gapX = Integer.parseInt(currentMove);
                }
                if (altDoubleIds.size() > gameMode) {
                    // Chain runs back to the right along the bottom
                    discardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        altParam.bottomMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (discardTileValues.size() > 1) {
                                param.bottomMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns downward
                        if (altDoubleIds.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = -altTileWidth;
                                if (altChainIds.size() < 2) {
                                    param.addRule(RelativeLayout.BELOW, buttonIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                addBoardButton2(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.rightMargin = altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.rightMargin = altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        }
                        doubleIds.add(coordinate);
                        altDoubleIds.add(coordinate);
                    } else {
                        // Chain extends to the left
                        altChainIds.add(coordinate);
                        dealtTileValues.add(coordinate);
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        // The reversed left step uses minus 90, where the first-pip left branch
                        // uses 90.
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                }
            } else if (gameType.equalsIgnoreCase("five")) {
                if (currentMove.equalsIgnoreCase(topValue)&&direction.equalsIgnoreCase("top")) {
                    centerOpen = true;
                    scoreHistory.add(coordinate);
                    // The previous top end must be read as the anchor before firstScoreIndex moves
                    // to the new tile; swapping these lines would anchor the tile to itself.
                    anchorIndex = firstScoreIndex;
                    firstScoreIndex = coordinate;
                    topValue = blockedBy;
                    // topValue was just set to blockedBy, so this is the usual double test;
                    // firstOffset gets the full count, e.g. 3-3 gives 6.
                    if (currentMove.equalsIgnoreCase(topValue)) {
                        firstOffset = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                    } else {
                        firstOffset = Integer.parseInt(blockedBy);
                    }
                    // The first two top tiles go straight up. From the third on (scoreHistory
                    // above 2), the branch bends left along the top of the previous tile.
                    if(scoreHistory.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.topMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");

                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                // The half-width shift after a flat double applies only from the
                                // fourth top tile on.
                                if(scoreHistory.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.topMargin = altTileWidth / 2;
                                }
                            }

                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }

                    }else{
                        // A double in the straight part lies across (90 degrees with param). It
                        // extends half an upright width past the anchor's end edge.
                        if(currentMove.equalsIgnoreCase(blockedBy)){
                            param.rightMargin = -altTileWidth/2;

                            param.addRule(RelativeLayout.ABOVE, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);

                            Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 180;
                            tileButtons[coordinate].setTag("Rotate180");
                        }
                        // topEndIds records tiles in the straight top part. blockedIds collects
                        // straight-part tiles from both top and bottom.
                        topEndIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (currentMove.equalsIgnoreCase(bottomValue)&&direction.equalsIgnoreCase("bottom")) {
                    bottomChainStarted = true;

                    // Same ordering rule as the top end: read the previous bottom end as the
                    // anchor before bottomEndId moves to the new tile.
                    anchorIndex = bottomEndId;
                    bottomEndId = coordinate;
                    bottomValue = blockedBy;
                    bottomEndIds.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        bottomEndValue = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                    } else {
                        bottomEndValue = Integer.parseInt(blockedBy);
                    }
                    // The first two bottom tiles go straight down. From the third on, the branch
                    // bends right along the bottom of the previous tile.
                    if(bottomEndIds.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.bottomMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(bottomEndIds.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.bottomMargin = altTileWidth / 2;
                                }
                            }
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }
                    }else{
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            param.leftMargin = -altTileWidth / 2;
                            param.addRule(RelativeLayout.BELOW, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }
                        // bottomBranchIds records tiles in the straight bottom part.
                        bottomBranchIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (blockedBy.equalsIgnoreCase(topValue) && direction.equalsIgnoreCase("top")) {
                    centerOpen = true;
                    anchorIndex = firstScoreIndex;
                    firstScoreIndex = coordinate;
                    topValue = currentMove;
                    scoreHistory.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        firstOffset = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                    } else {
                        firstOffset = Integer.parseInt(currentMove);
                    }
                    if(scoreHistory.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.topMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");

                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(scoreHistory.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.topMargin = altTileWidth / 2;
                                }
                            }

                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }

                    }else{
                        if(currentMove.equalsIgnoreCase(blockedBy)){
                            param.rightMargin = -altTileWidth/2;

                            param.addRule(RelativeLayout.ABOVE, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }

                        topEndIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (blockedBy.equalsIgnoreCase(bottomValue)&&direction.equalsIgnoreCase("bottom")) {
                    bottomChainStarted = true;

                    anchorIndex = bottomEndId;
                    bottomEndId = coordinate;
                    bottomValue = currentMove;
                    bottomEndIds.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        bottomEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                    } else {
                        bottomEndValue = Integer.parseInt(currentMove);
                    }
                    if(bottomEndIds.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.bottomMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(bottomEndIds.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.bottomMargin = altTileWidth / 2;
                                }
                            }
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }
                    }else{
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            // This reversed bottom double aligns to the anchor's end edge with a
                            // positive half-width margin, unlike the first-pip bottom branch,
                            // which aligns to the start edge.
                            param.rightMargin = altTileWidth / 2;
                            param.addRule(RelativeLayout.BELOW, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 180;
                            tileButtons[coordinate].setTag("Rotate180");
                        }
                        bottomBranchIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                }
            }
        }

    }

	int badgeCount=0;
	int screenWidth,screenHeight,screenOffset;

	/**
	 * Flies the shared back graphic from a source to a target: mode 1 goes from backButtons[index]
	 * to the last chain tile, and modes 2 to 4 go from centerText2 to the counters of seats 2, 3
	 * and 4.
	 */
	private void animateTileMove(final int index, int mode,final int buttonIndex)
	{
		int[] loc=new int[2];
	    if(mode== 1)
	    {
	        backButtons[index].getLocationOnScreen(loc);
	        backButton.getLayoutParams().height = backButtons[index].getLayoutParams().height;
	        backButton.getLayoutParams().width = backButtons[index].getLayoutParams().width;
	    }
	    else
	    {
	        centerText2.getLocationOnScreen(loc);
	        backButton.getLayoutParams().height = centerText2.getLayoutParams().height;
	        backButton.getLayoutParams().width = centerText2.getLayoutParams().width;
	    }
 final int x1= loc[0];
 int y1=loc[1];
Drawable dr = getResources().getDrawable(R.drawable.dice_back);
backButton.setVisibility(View.VISIBLE);
 // This runs for every mode, so backButtons[index] must be non-null even when the flight starts at
 // centerText2.
 backButtons[index].setBackgroundDrawable(dr);
 backButton.setX(x1);
 backButton.setY(y1);
 if(mode == 2)
 {
	 int loc2[]=new int[2];
	    bottomCountText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];
	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    // TranslateAnimation offsets are relative to the view's set position, and backButton was
	    // just placed at (x1, y1), so the deltas x2-x1 and y2-y1 end exactly on the target.
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
        
 }
   if(mode==3)
    {
	 int loc2[]=new int[2];
	    centerText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];

	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	   }
   
   if(mode==4)
    {
	 int loc2[]=new int[2];
	    bottomMagicText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];
	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	   }
 
    if(mode == 1)
    {
    	final int count = boardTileNames.size();
    	// Mode 1 lands on the newest chain tile, so boardTileNames must be non-empty and its last
    	// name must be in allBones with a non-null hand button.
    	int lastIndex=allBones.indexOf(boardTileNames.get(count-1));
    	 int loc2[]=new int[2];
 	    handButtons[lastIndex].getLocationOnScreen(loc2);
 	   // The buttonIndex slot is hidden at once and shown again at 310 ms, once the flying back
 	   // graphic has arrived.
 	   uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(handButtons[buttonIndex] != null)
		    	 {
		    	 	handButtons[buttonIndex].setVisibility(View.INVISIBLE);
		    	 }
				
			}
		});
 	    int x2=loc2[0];
 	    int y2=loc2[1];
 	   uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
		    	 if(handButtons[buttonIndex] != null)
		    	 {
		    	 	handButtons[buttonIndex].setVisibility(View.VISIBLE);
		    	 }
			}
		}, 310);
    	Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
    	   
    	    anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            anim.setFillAfter(false);
              
            backButton.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
    			
    			@Override
    			public void onAnimationStart(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				
    			}
    		});
      
    }
 
	}
	/**
	 * Adds a tile to the visible chain, records its name and refreshes the label for seat 1.
	 */
	private void addTileToChain(String tileName)
	{
		// indexOf returns -1 for a name not in allBones, and normalBitmaps.get(-1) then throws, so
		// only names from allBones may be passed. The index doubles as the view id and the slot in
		// handButtons.
		final int index = allBones.indexOf(tileName);
		currentButton = new ImageButton(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth- ScreenMetrics.scaleToBase(12), scaledHeight- ScreenMetrics.scaleToBase(20));
		params.gravity = Gravity.CENTER;
		params.rightMargin = ScreenMetrics.scaleToBase(5);
		currentButton.setLayoutParams(params);
		currentButton.setId(index);
		BitmapDrawable dr =new BitmapDrawable(getResources(), normalBitmaps.get(index));
		handLayout.addView((View)currentButton);
		handButtons[index] = currentButton;
		handButtons[index].setBackgroundDrawable(dr);
		handButtons[index].setVisibility(View.INVISIBLE);
		// Stays hidden for 400 ms, longer than the 310 ms fly-in, so the tile appears only after
		// the flying graphic is gone.
		final Handler handler = new Handler();
	handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(handButtons[index] != null)
						{
							handButtons[index].setVisibility(View.VISIBLE);
						}
						
					}
				}, 400);
		boardTileNames.add(tileName);
		// Posted so the scroll runs after layout has measured the new child; scrolling at once
		// would stop short of it.
		chainScrollView.post(new Runnable() {
			@Override
			public void run() {
				chainScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
		updateCountLabel(1);
	}

	/**
	 * Returns every list, counter, flag and view to the start-of-game state, then reshuffles and
	 * refills the pool.
	 */
	private void resetGame()
	{
		hideRipples();

		// 重置所有 ArrayList 数据容器
		diceIds =new ArrayList<Integer>();
		normalBitmaps =new ArrayList<>();
		rotate90Bitmaps =new ArrayList<>();
		rotateMinus90Bitmaps =new ArrayList<>();
		rotated180Bitmaps =new ArrayList<>();
		buttonIds =new ArrayList<Integer>();
		altChainIds =new ArrayList<Integer>();
		bottomTileValues =new ArrayList<>();
		altDoubleIds =new ArrayList<Integer>();
		boardTileValues =new ArrayList<>();
		discardTileValues =new ArrayList<>();
		scoreHistory =new ArrayList<>();
		bottomChainIds =new ArrayList<Integer>();
		dealtTileValues =new ArrayList<>();
		doubleIds =new ArrayList<Integer>();
		blockedIds =new ArrayList<Integer>();
		rightIds =new ArrayList<Integer>();
		boneyardIndices =new ArrayList<Integer>();
		boneyardTiles =new ArrayList<>();
		randomBones =new ArrayList<>();
		allBones =new ArrayList<>();
		boardTileNames =new ArrayList<>();
		discardTileNames =new ArrayList<>();
		discardNames =new ArrayList<>();
		boneyardNames =new ArrayList<>();
		bottomStatusText.setBackground(null);
		bottomStatusText.setImageResource(0);
		blockedBones =new ArrayList<>();
		// 数值型重置
		firstScoreIndex=0; bottomEndId=0; bottomIndex=0; currentTurn=0; anchorIndex=0;
		// These must match the field initializers, or a second game starts with different limits
		// than the first.
		chainThreshold=5; dealRounds=3; doubleThreshold=2; cellWidth=58; betCeiling=103;
		doubleCount=0; diceRollCount=0; bottomWinCount=0; chipScore=0; dealExtraB=0;
		dealStart=0; passCount1=0; gapX=0; firstOffset=0; bottomEndValue=0;

		for (int i=0; i<handButtons.length; i++)
		{
			if(handButtons[i] != null)
			{
			  handButtons[i].setBackground(null);
			}
		}
		badgeText.setText("");
		badgeCount=0;

		// Clear tile button arrays.
		for (int i=0; i<handButtons.length; i++) handButtons[i]=null;
		for (int i=0; i<tileButtons.length; i++) tileButtons[i]=null;

		// Fresh 29-slot arrays, so allBones indices up to 28 are valid, the same as the 1..28 pool
		// below.
		handButtons =new ImageButton[29];
		tileButtons =new ImageButton[29];
		arrHandTiles = tileButtons;
		backButtons =new ImageButton[29];

		// Reset string state.
		bottomValue=""; topValue="";
		blockFilterA=""; blockFilterB=""; currentMove=""; blockedBy="";

		isFirstMove=true;
		isAnimating=false;
		isRoundOver=false;
		centerOpen =false;
		bottomChainStarted =false;
		canPlay =true;
		buttonsVisible =false;

		// Game mode back to its default.
		gameMode=2;

		// Remove all views, clear all lists.
		boardLayout.removeAllViews();
		handLayout.removeAllViews();
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		topLayout.removeAllViews();
		boardTable.removeAllViews();

		// Clear all ArrayLists.
		boardTileNames.clear();
		discardNames.clear();
		boneyardNames.clear();
		discardTileNames.clear();

		// Clear and hide table layout.
		boardTable.removeAllViews();
		boardTable.setVisibility(View.INVISIBLE);

		// Show hand layout; the other seats only when connected.
		handLayout.setVisibility(View.VISIBLE);
		// The three other seats are shown only while connected.
		leftLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		topLayout.setVisibility(isConnected?View.VISIBLE:View.INVISIBLE);
		rightLayout.setVisibility(isConnected?View.VISIBLE:View.INVISIBLE);

		// Show board.
		bottomCountText.setVisibility(View.VISIBLE);
		bottomMagicText.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		boardLayout.setVisibility(View.VISIBLE);

		// Recomputed for all four seats now that every list is empty.
		updateCountLabel(1); updateCountLabel(2); updateCountLabel(3); updateCountLabel(4);

		// Shuffle dice into random order.
		diceIds =new ArrayList<Integer>(Arrays.asList(diceDrawableIds));
			// This shuffle fixes the order used by the bitmaps and names built below.
			Collections.shuffle(diceIds);

			buildRotatedBitmaps();

		// Reset tile size.
		setTileSize(65,115);

		buildDiceNames(diceIds);

		// The pool holds 1..28 only while bottomVisible is false; otherwise it is left empty.
		if (!bottomVisible)
			for (int i=1;i< 29;i++) 
				randomBones.add(i);
		
			else randomBones.clear();
		
		}

	/**
	 * Flies a face-down tile from backButtons[index] to the counter of the given seat, then deals
	 * and bumps that seat's count.
	 */
	private void animateHailMove(final int index, final int seat, int chainPosition, int chainGap, int extraBones, int refreshDelay)
	{
		// The sound plays even when backButtons[index] is null and nothing else happens; seat
		// values other than 1 to 4 only place the back graphic.
		soundManager.playDiceThrow();
		AppLog.log(logTag, "HAIL  Problem = "+playerCount+" seat = "+seat);

		if(backButtons[index] != null)
		{
			int[] loc=new int[2];
			backButtons[index].getLocationOnScreen(loc);
			int x1=loc[0];
			int y1=loc[1];
			Drawable dr = getResources().getDrawable(R.drawable.dice_back);
			backButton.setVisibility(View.VISIBLE);
			backButtons[index].setBackgroundDrawable(dr);
			// setX/setY overwrite any translation left by the previous flight, so each
			// translationXBy flight starts from this source and ends on the target.
			backButton.setX(x1);
			backButton.setY(y1);
			 
			 if(seat == 2)
			  {
				  int loc2[]=new int[2];
				  bottomCountText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];
				  
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
				    if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  

					uiHandler.postDelayed(new Runnable() 
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								dealDice(3);
								bottomWinCount++;
								bottomCountText.setText(bottomWinCount+"");
					  		  }
					},160);
			  }
			  else  if(seat == 4)
			  {
				  int loc2[]=new int[2];
				  bottomMagicText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];

					if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  
					uiHandler.postDelayed(new Runnable()
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								dealDice(1);
								dealExtraB++;
								 
								 bottomMagicText.setText(dealExtraB+"");
					  		  }
					},160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
			  }
			  else if(seat == 3)
			  {
				  int loc2[]=new int[2];
				  centerText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];
					
					if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  
					uiHandler.postDelayed(new Runnable()
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								// With a player count other than 2, 3 or 4 nothing is dealt, yet
								// chipScore still goes up.
								if (playerCount == 4) {
									dealDice(4);
								} else if (playerCount == 2) {
									dealDice(1);
								} else if (playerCount == 3) {
									dealDice(1);
								}
								chipScore++;
								centerText.setText(chipScore + "");
					  		  }
							}, 160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
				  }
			  else if(seat == 1)
			  {
				  final int indexfinal;
				   if(chainPosition >= boardTileNames.size())
				   {
					   indexfinal = (boardTileNames.size() -1);
				   }
				   else
				   {
					   indexfinal = chainPosition;
				   }
				  	// Picks the position clamped to the chain's end, e.g. chainPosition 7 on a
				  	// 5-tile chain uses index 4. An empty chain gives -1 and get throws, so seat 1
				  	// needs at least one placed tile.
				  	final int id1=allBones.indexOf(boardTileNames.get(indexfinal));
				  	
				  	int loc2[]=new int[2];
				  	handButtons[id1].getLocationOnScreen(loc2);
				  	int x2=loc2[0];
				  	int y2=loc2[1];
					
				  	if(uiHandler == null)
				  	{
				  		return;
				  	}
				  	uiHandler.postDelayed(new Runnable() 
			   		{
							@Override
							public void run() 
							{
								try
								{
									if(handButtons[id1] != null)
									{
										handButtons[id1].setVisibility(View.VISIBLE);
									}
									backButton.setVisibility(View.INVISIBLE);
									 // Seat 1 deals to 2 in four- and three-player games and to 3
									 // in two-player games, unlike the mapping for seat 3.
									 if (playerCount == 4) {
										 dealDice(2);
									 } else if (playerCount == 2) {
										 dealDice(3);
									 } else if (playerCount == 3) {
										 dealDice(2);
									 }
									diceRollCount = diceRollCount + 1;

									 bottomDominoCounter.setText(diceRollCount+"");
								}
								catch(NullPointerException e)
								{
									e.printStackTrace();
								}
							}
					},160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
			  } 
		}
	}

	// Lays out the played tile next to the matching open end and updates the end values.
	private void placeTile(int position) {
		// params uses the tile size and altParams the alternate size. Non-double tiles are mostly
		// drawn turned, doubles mostly upright. A tile that matches no open end for the current
		// direction changes nothing except currentMove and blockedBy.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);

		RelativeLayout.LayoutParams altParams = new RelativeLayout.LayoutParams(
				altTileWidth, altTileHeight);

		// Fifth character of the resource name: the tile's first value.
		currentMove = String
				.valueOf(getResources()
						.getResourceEntryName(diceIds.get(position - 1))
						.charAt(4));

		// Sixth character of the resource name: the tile's second value.
		blockedBy = String
				.valueOf(getResources()
						.getResourceEntryName(diceIds.get(position - 1))
						.charAt(5));

		if (isFirstMove) {
			// A double opener sits upright in the centre and gives the same value to both ends.
			if (currentMove.equalsIgnoreCase(blockedBy)) {

				altParams.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				altParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);

				addTileButton(position, normalBitmaps.get(position), altParams);

				boardIndex = 0;
				tileButtons[position].setTag("Rotate");

				// In the "five" game the first double fixes the top and bottom arms. canPlay =
				// false stops any later double from replacing it.
				if (gameType.equalsIgnoreCase("five")) {
					doubleCount = position;
					canPlay = false;
				}
				topValue = currentMove;
				bottomValue = blockedBy;

				// These hold single values, not doubled.
				firstOffset = Integer.parseInt(topValue);
				bottomEndValue = Integer.parseInt(bottomValue);

				firstScoreIndex = position;
				bottomEndId = position;
				currentTurn = position;
				bottomIndex = position;

				blockFilterA = currentMove;
				blockFilterB = currentMove;

			} else {

				// A non-double opener lies across. Its orientation decides which value the right
				// end (blockFilterA) and the left end (blockFilterB) must match, so the image and
				// the filters must stay paired.
				params.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);

				// lastRotation is honoured once and then cleared below. Without a pending rotation
				// the -90 image is used.
				if (hasPendingRotation) {
					if (lastRotation.equalsIgnoreCase("Rotateminus90")) {

						addTileButton(position, rotateMinus90Bitmaps.get(position), params);
						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
						blockFilterA = blockedBy;
						blockFilterB = currentMove;
					} else if (lastRotation.equalsIgnoreCase("Rotate90")) {

						addTileButton(position, rotate90Bitmaps.get(position), params);
						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
						blockFilterA = currentMove;
						blockFilterB = blockedBy;
					}
				} else {
					addTileButton(position, rotateMinus90Bitmaps.get(position),
							params);
					boardIndex = 270;
					tileButtons[position].setTag("Rotateminus90");
					blockFilterA = blockedBy;
					blockFilterB = currentMove;
				}

				// A non-double opener leaves no top or bottom ends to match.
				topValue = "";
				bottomValue = "";
				lastRotation = "";

				currentTurn = position;
				bottomIndex = position;

				// Right and left end totals: the values now open on each side.
				passCount1 = Integer.parseInt(blockFilterA);
				gapX = Integer.parseInt(blockFilterB);

			}

			// The opener is counted in the right list, the row count and the right row.
			rightIds.add(position);
			dealtTileValues.add(position);
			buttonIds.add(position);
			isFirstMove = false;

		} else {

			// direction decides the side, so a tile that fits both ends goes only where requested.
			// direction must be non-null by the second move.
			if (currentMove.equalsIgnoreCase(blockFilterA)
					&& direction.equalsIgnoreCase("right")) {

				isRoundOver = true;

				rightIds.add(position);

				// A double exposes its value twice: a 6-6 makes passCount1 12, while a 3-5 played
				// on 3 makes it 5.
				if (currentMove.equalsIgnoreCase(blockedBy)) {
					passCount1 = Integer.parseInt(blockedBy)
							+ Integer.parseInt(blockedBy);
				} else {
					passCount1 = Integer.parseInt(blockedBy);
				}

				// Third stage: after three column tiles the arm runs back to the left.
				if (bottomTileValues.size() > doubleThreshold) {

					// anchorIndex is not assigned in this branch; the rules below use whatever it
					// holds after this call.
					setCurrentTurn(position);
					boardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						// A double crosses the line and is pulled up by half a tile, so it centres
						// on the row it joins. With altTileWidth 41 that is -20.
						altParams.topMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

						if (canPlay && gameType.equalsIgnoreCase("five")) {
							topValue = currentMove;
							bottomValue = blockedBy;
							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}

					} else {
						// Half-tile drop only once the anchor is an upright double that is not the
						// first tile of this row.
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& boardTileValues.size() > 1) {

							params.topMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					setCurrentTurn(position);

					// A double sitting across the corner is taken off its parent and re-added
					// rotated by 90, stacked above the entry before last in buttonIds. The column
					// then starts from it and the double is retagged "double".
					if (bottomTileValues.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						// Throws if the anchor has no ViewGroup parent; addBoardButton2 re-adds
						// it.
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = altTileWidth;

						if (buttonIds.size() < 2) {
							params.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
						} else {
							params.addRule(RelativeLayout.ABOVE,
									buttonIds.get(buttonIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START,
									buttonIds.get(buttonIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						// altTileWidth / 2 is already integer division, so floor changes nothing:
						// 41 gives 20.
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);

						addBoardButton(position,
								rotated180Bitmaps.get(position),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						// A double in the column lies across and is shifted half a tile right, or
						// by a whole tile when it is the first column tile.
						if (bottomTileValues.size() > 0) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {
							params.leftMargin = altTileWidth;

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");

						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}

					} else {

						// A column tile above a crosswise double is shifted half a tile to centre
						// on it.
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.rightMargin = (int) Math
									.floor(altTileWidth / 2);
						}

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);

						addBoardButton(position,
								rotated180Bitmaps.get((position)),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					}

					// Every column tile counts toward both the shared and the right-side column
					// lists.
					doubleIds.add(position);
					bottomTileValues.add(position);

				} else {

					// First stage: the horizontal row to the right of the opener.
					buttonIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						setCurrentTurn(position);
						dealtTileValues.add(position);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {

						setCurrentTurn(position);

						dealtTileValues.add(position);

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				}
			} else if (blockedBy.equalsIgnoreCase(blockFilterA)
					&& direction.equalsIgnoreCase("right")) {

				if (currentMove.equalsIgnoreCase(blockedBy)) {
					passCount1 = Integer.parseInt(currentMove)
							+ Integer.parseInt(currentMove);
				} else {
					passCount1 = Integer.parseInt(currentMove);
				}

				isRoundOver = true;

				rightIds.add(position);

				// anchorIndex is not assigned in this branch; the rules below use whatever it
				// holds after this call.
				updateTurn(position);

				if (bottomTileValues.size() > doubleThreshold) {

					boardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						altParams.topMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& boardTileValues.size() > 1) {

							params.topMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					if (bottomTileValues.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = altTileWidth;

						if (buttonIds.size() < 2) {
							params.addRule(RelativeLayout.ABOVE,
									altChainIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START,
									altChainIds.get(0));
						} else {
							params.addRule(RelativeLayout.ABOVE,
									buttonIds.get(buttonIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START,
									buttonIds.get(buttonIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (bottomTileValues.size() > 0) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {
							params.leftMargin = altTileWidth;

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.rightMargin = (int) Math
									.floor(altTileWidth / 2);
						}

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					}

					doubleIds.add(position);
					bottomTileValues.add(position);

				} else {

					dealtTileValues.add(position);

					params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					params.addRule(RelativeLayout.END_OF, anchorIndex);
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);

					addBoardButton(position,
							rotate90Bitmaps.get(position),
							params);

					boardIndex = 90;
					tileButtons[position].setTag("Rotate90");

					buttonIds.add(position);

				}
			} else if (currentMove.equalsIgnoreCase(blockFilterB)
					&& direction.equalsIgnoreCase("left")) {

				isAnimating = true;

				boneyardIndices.add(position);

				// anchorIndex is not assigned in this branch; the rules below use whatever it
				// holds after this call.
				setBottomIndex(position);

				if (currentMove.equalsIgnoreCase(blockedBy)) {
					gapX = Integer.parseInt(blockedBy)
							+ Integer.parseInt(blockedBy);
				} else {
					gapX = Integer.parseInt(blockedBy);
				}

				// Third stage: after three column tiles the left arm runs back to the right.
				if (altDoubleIds.size() > gameMode) {

					discardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						// A double crossing the line is pulled down by half a tile to centre on
						// the row.
						altParams.bottomMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& discardTileValues.size() > 1) {

							params.bottomMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					if (altDoubleIds.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						// The re-added corner double is shifted a whole tile left and stacked
						// below the entry before last in altChainIds, or below the opener when the
						// left row holds fewer than two tiles.
						params.leftMargin = -altTileWidth;

						if (altChainIds.size() < 2) {

							params.addRule(RelativeLayout.BELOW, buttonIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
						} else {
							params.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (altDoubleIds.size() > 0) {
							params.leftMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						} else {

							params.rightMargin = altTileWidth;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.leftMargin = altTileWidth / 2;
						}

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					}

					doubleIds.add(position);
					altDoubleIds.add(position);

				} else {

					altChainIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						dealtTileValues.add(position);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF, anchorIndex);
						altParams.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {

						dealtTileValues.add(position);

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}
				}
			}

			else if (blockedBy.equalsIgnoreCase(blockFilterB)
					&& direction.equalsIgnoreCase("left")) {

				// The tile's second value matches the left end, so its first value becomes the new
				// left value.
				isAnimating = true;

				boneyardIndices.add(position);

				setBottomIndexFromMove(position);
				if (currentMove.equalsIgnoreCase(blockedBy)) {
					// currentMove equals blockedBy here, so this is twice the value, as on the
					// other sides.
					gapX = Integer.parseInt(currentMove)
							+ Integer.parseInt(blockedBy);
				} else {
					gapX = Integer.parseInt(currentMove);
				}

				if (altDoubleIds.size() > gameMode) {

					discardTileValues.add(position);
					if (currentMove.equalsIgnoreCase(blockedBy)) {

						altParams.bottomMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& discardTileValues.size() > 1) {

							params.bottomMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}

				} else if (dealtTileValues.size() > chainThreshold) {

					if (altDoubleIds.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = -altTileWidth;

						if (altChainIds.size() < 2) {

							params.addRule(RelativeLayout.BELOW, buttonIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
						} else {
							params.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								rotated180Bitmaps.get(position),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (altDoubleIds.size() > 0) {
							params.rightMargin = altTileWidth / 2;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {

							params.rightMargin = altTileWidth;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.leftMargin = altTileWidth / 2;
						}

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

						addBoardButton(position,
								rotated180Bitmaps.get((position)),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					}

					doubleIds.add(position);
					altDoubleIds.add(position);

				} else {

					altChainIds.add(position);

					dealtTileValues.add(position);

					params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					params.addRule(RelativeLayout.START_OF, anchorIndex);
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);

					addBoardButton(position,
							rotateMinus90Bitmaps.get(position),
							params);

					boardIndex = 270;
					tileButtons[position].setTag("Rotateminus90");
				}
			} else if (gameType.equalsIgnoreCase("five")) {
				if (currentMove.equalsIgnoreCase(topValue)
						&& direction.equalsIgnoreCase("top")) {

					centerOpen = true;

					scoreHistory.add(position);

					// The previous top tile becomes the anchor before firstScoreIndex moves on, so
					// these two lines must keep this order.
					anchorIndex = firstScoreIndex;
					firstScoreIndex = position;

					// The other value of the tile is now the open top value.
					topValue = blockedBy;

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						firstOffset = Integer.parseInt(blockedBy)
								+ Integer.parseInt(blockedBy);
					} else {
						firstOffset = Integer.parseInt(blockedBy);
					}

					// The first two top tiles go straight up. From the third (size 3) the arm
					// turns left.
					if (scoreHistory.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.topMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_TOP,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");

						} else {
							// Half-tile drop only after the first turned tile, when the anchor can
							// be an upright double.
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& scoreHistory.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.topMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						}

					} else {
						// Column stage: a double lies across, shifted half a tile right, while a
						// non-double stands upright above the anchor.
						if (currentMove.equalsIgnoreCase(blockedBy)) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotated180Bitmaps.get(position),
									altParams);

							boardIndex = 180;
							tileButtons[position].setTag("Rotate180");
						}

						topEndIds.add(position);
						blockedIds.add(position);
					}

				}

				else if (currentMove.equalsIgnoreCase(bottomValue)
						&& direction.equalsIgnoreCase("bottom")) {

					bottomChainStarted = true;

					// The previous bottom tile becomes the anchor before bottomEndId moves on, so
					// these two lines must keep this order.
					anchorIndex = bottomEndId;
					bottomEndId = position;
					bottomValue = blockedBy;

					bottomEndIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						bottomEndValue = Integer.parseInt(blockedBy)
								+ Integer.parseInt(blockedBy);
					} else {
						bottomEndValue = Integer.parseInt(blockedBy);
					}

					// The first two bottom tiles go straight down. From the third the arm turns
					// right.
					if (bottomEndIds.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.bottomMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_BOTTOM,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& bottomEndIds.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.bottomMargin = altTileWidth / 2;
							}
							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addBoardButton(position,
									rotateMinus90Bitmaps.get(position),
									params);

							boardIndex = 270;
							tileButtons[position].setTag("Rotateminus90");
						}

					} else {
						// Column stage: a double lies across, shifted half a tile left, while a
						// non-double stands upright below the anchor.
						if (currentMove.equalsIgnoreCase(blockedBy)) {

							params.leftMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.BELOW, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						}

						bottomBranchIds.add(position);

						blockedIds.add(position);
					}

				}

				else if (blockedBy.equalsIgnoreCase(topValue)
						&& direction.equalsIgnoreCase("top")) {

					centerOpen = true;

					anchorIndex = firstScoreIndex;

					firstScoreIndex = position;

					topValue = currentMove;

					scoreHistory.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						firstOffset = Integer.parseInt(currentMove)
								+ Integer.parseInt(currentMove);
					} else {
						firstOffset = Integer.parseInt(currentMove);
					}

					if (scoreHistory.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.topMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_TOP,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& scoreHistory.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.topMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addBoardButton(position,
									rotateMinus90Bitmaps.get(position),
									params);

							boardIndex = 270;
							tileButtons[position].setTag("Rotateminus90");
						}

					} else {
						if (currentMove.equalsIgnoreCase(blockedBy)) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						} else {
							altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						}

						topEndIds.add(position);
						blockedIds.add(position);
					}

				}

				else if (blockedBy.equalsIgnoreCase(bottomValue)
						&& direction.equalsIgnoreCase("bottom")) {

					bottomChainStarted = true;

					anchorIndex = bottomEndId;
					bottomEndId = position;
					bottomValue = currentMove;

					bottomEndIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						bottomEndValue = Integer.parseInt(currentMove)
								+ Integer.parseInt(currentMove);
					} else {
						bottomEndValue = Integer.parseInt(currentMove);
					}

					if (bottomEndIds.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.bottomMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_BOTTOM,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& bottomEndIds.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.bottomMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						}
					} else {
						if (currentMove.equalsIgnoreCase(blockedBy)) {

							params.rightMargin = altTileWidth / 2;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.BELOW, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotated180Bitmaps.get(position),
									altParams);

							boardIndex = 180;
							tileButtons[position].setTag("Rotate180");
						}

						bottomBranchIds.add(position);

						blockedIds.add(position);
					}

				}

			}
		}
	}

	int storedValue;
	int storedCount;
	
	ImageView iconImage;

	private void buildRotatedBitmaps() {
	    // Lists are filled with add(index, ...), so they must be empty before this runs. A second
	    // call would shift earlier entries and break every tile index.
	    normalBitmaps.add(0, boardBitmap);
        rotate90Bitmaps.add(0, boardBitmap);
        rotateMinus90Bitmaps.add(0, boardBitmap);
        rotated180Bitmaps.add(0, boardBitmap);

        for (int i = 1; i < 29; i++) {
            // Tile i is built from diceIds entry i - 1, so diceIds needs at least 28 entries.
            // After the loop, boardBitmap holds tile 28's bitmap.
            boardBitmap = BitmapFactory.decodeResource(getResources(), diceIds.get(i - 1));
            normalBitmaps.add(i, boardBitmap);

            Matrix m = new Matrix();
            m.postRotate(90);

            // Rotating by plus or minus 90 swaps width and height, for example 40x80 becomes
            // 80x40.
            Bitmap rotated = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m, true);
            rotate90Bitmaps.add(i, rotated);

            Matrix m2 = new Matrix();
            m2.postRotate(-90);

            Bitmap rotated2 = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m2, true);
            rotateMinus90Bitmaps.add(i, rotated2);

            Matrix m3 = new Matrix();
            m3.postRotate(180);

            Bitmap rotated3 = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m3, true);
            rotated180Bitmaps.add(i, rotated3);
        }
    }

    private void animateButtonMove(final int index, int startY, int orientation) {
        BitmapDrawable drawable = null;

	    // Orientations 1 and 3 both use the unrotated bitmap.
	    switch (orientation) {
            case 1:
                drawable = new BitmapDrawable(getResources(), normalBitmaps.get(index));
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), rotate90Bitmaps.get(index));
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), normalBitmaps.get(index));
                break;
            case 4:
                drawable = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(index));
                break;
        }

        if (handButtons[index] != null && tileButtons[index] != null) {
            handButtons[index].setImageResource(0);
            handButtons[index].setBackgroundDrawable(drawable);
            int start[] = new int[2];
            handButtons[index].getLocationOnScreen(start);
            int sx = start[0];
            int sy = start[1];
            int end[] = new int[2];
            tileButtons[index].getLocationOnScreen(end);
            int dx = end[0];
            int dy = end[1];

            // Starts the tile at hand size and grows it to board size. For example, a hand width
            // of 60 and altTileWidth of 80 gives 0.75.
            float scaleX = (handButtons[index].getLayoutParams().width + 0f) / altTileWidth;
            float scaleY = (handButtons[index].getLayoutParams().height + 0f) / altTileHeight;
            AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);

            AnimationSet animSet = new AnimationSet(true);

            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            animSet.setInterpolator(interpolator);

            // startY is used here as an angle in degrees. The tile turns from -startY back to 0.
            ObjectAnimator anim = ObjectAnimator.ofFloat(tileButtons[index], "rotation", -startY, 0f);
            anim.setDuration(300);
            // The property animators start now, but the translation only starts in the runnable
            // posted 100 ms later.
            anim.start();

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tileButtons[index], "scaleX", scaleX, 1.0f);
            anim2.setDuration(300);
            anim2.start();

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(tileButtons[index], "scaleY", scaleY, 1.0f);
            anim3.setDuration(300);
            anim3.start();

            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
            scaleAnim.setDuration(300);

            // Begins the move at the hand button's screen position and ends at the tile's own
            // spot. For example, sx = 100 and dx = 400 start the tile 300 px to the left.
            TranslateAnimation anim4 = new TranslateAnimation(-(dx - sx), 0, -(dy - sy), 0);
            anim4.setDuration(300);
            anim4.setFillAfter(true);

            RotateAnimation rotAnim = new RotateAnimation(0, startY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotAnim.setDuration(300);

            animSet.addAnimation(anim4);
            // fillAfter keeps the tile at its final position after the 300 ms run.
            animSet.setFillAfter(true);

            Runnable tempr = new Runnable() {

                public void run() {
                    try {
                        tileButtons[index].setVisibility(View.VISIBLE);
                        if (handButtons[index] != null) {
                            if (handButtons[index].getParent() != null) {
                                ((ViewGroup) handButtons[index].getParent()).removeView(handButtons[index]);
                            }
                        }
                        tileButtons[index].startAnimation(animSet);
                        soundManager.playDiceThrow();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            uiHandler.postDelayed(tempr, 100);

            Runnable tempr1 = new Runnable() {

                public void run() {
                    // Runs after the 100 ms delay plus the 300 ms move. The copy is required
                    // because showHand clears boardTileNames before it reads its argument.
                    if (hasPendingUsers) {
                        ArrayList<String> tmpUserData = new ArrayList<String>();
                        tmpUserData.addAll(boardTileNames);
                        AppLog.log(logTag, "Tmp USer Data" + tmpUserData);
                        boardTileNames.clear();
                        handLayout.removeAllViews();
                        bottomVisible = true;
                        showHand(tmpUserData);
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // bottomVisible stays true only for the 50 ms after the hand is
                                // rebuilt.
                                bottomVisible = false;
                            }
                        }, 50);
                    }
                }
            };
            uiHandler.postDelayed(tempr1, 455);
        }
    }

    /**
     * Re-creates buttonId1's view next to tileId1, scaled by factor. For example, tileWidth 80
     * with factor 0.75 gives 60, truncated by the int cast. Doubles use the alt size and stay
     * unrotated, while other tiles get a 90 or -90 bitmap.
     */
    private void rotateAndPlaceButtons(Integer buttonId1, Integer tileId1, double factor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

        Bitmap drawable = null;
        String tag = "";

        // The rotation direction comes from buttonId1's tag before its view is replaced.
        if ((tileButtons[buttonId1].getTag().toString()).equalsIgnoreCase("Rotate180")) {
            drawable = rotateMinus90Bitmaps.get(buttonId1);
            tag = "Rotateminus90";
        } else {
            drawable = rotate90Bitmaps.get(buttonId1);
            tag = "Rotate90";
        }

        if ((tileButtons[tileId1].getTag().toString()).equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[tileId1].getParent()).removeView(tileButtons[tileId1]);

            // tileId1 must be in buttonIds at position 1 or later. Otherwise indexOf - 1 is out of
            // range.
            params1.addRule(RelativeLayout.RIGHT_OF, buttonIds.get(buttonIds.indexOf(tileId1) - 1));
            params1.addRule(RelativeLayout.END_OF, buttonIds.get(buttonIds.indexOf(tileId1) - 1));
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.height = (int) (params1.height * factor);
            params1.width = (int) (params1.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params1);
            currentButton.setId(tileId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[tileId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), normalBitmaps.get(tileId1));
            tileButtons[tileId1].setBackgroundDrawable(drawable1);
            // The rebuilt double takes buttonId1's rotation tag, so it no longer matches "double"
            // on a later call.
            tileButtons[tileId1].setTag(tag);
        }

        if ((tileButtons[buttonId1].getTag().toString()).equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[buttonId1].getParent()).removeView(tileButtons[buttonId1]);
            params1.addRule(RelativeLayout.RIGHT_OF, tileId1);
            params1.addRule(RelativeLayout.END_OF, tileId1);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.height = (int) (params1.height * factor);
            params1.width = (int) (params1.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params1);
            currentButton.setId(buttonId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[buttonId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), normalBitmaps.get(buttonId1));
            tileButtons[buttonId1].setBackgroundDrawable(drawable1);
            tileButtons[buttonId1].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[buttonId1].getParent()).removeView(tileButtons[buttonId1]);
            params.addRule(RelativeLayout.RIGHT_OF, tileId1);
            params.addRule(RelativeLayout.END_OF, tileId1);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.height = (int) (params.height * factor);
            params.width = (int) (params.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params);
            currentButton.setId(buttonId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[buttonId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), drawable);
            tileButtons[buttonId1].setBackgroundDrawable(drawable1);
            tileButtons[buttonId1].setTag(tag);
        }
    }

    private void addBoardButton(int tileId, Bitmap imgId, RelativeLayout.LayoutParams params) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(params);
        currentButton.setId(tileId);
        boardLayout.addView(currentButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), imgId);
        tileButtons[tileId] = currentButton;
        tileButtons[tileId].setBackgroundDrawable(drawable);
        // Board tiles stay hidden until buttonsVisible is set. animateButtonMove makes them
        // visible when they arrive.
        if (!buttonsVisible)
            tileButtons[tileId].setVisibility(View.INVISIBLE);
    }

    /**
     * Sums getTop up the parent chain, stopping below the root view. The view must be attached, or
     * the walk reaches a null parent.
     */
    private int getTopOffset(View target) {
        if (target.getParent() == target.getRootView())
            return target.getTop();
        else
            return target.getTop() + getTopOffset((View) target.getParent());
    }

    private void showHand(ArrayList<String> userData) {
        handLayout.removeAllViews();
        boardTileNames.clear();
        for (int i = 0; i < userData.size(); i++) {
            String tileName = userData.get(i);
            // Tile names must be in allBones. A duplicate name reuses the same index, so
            // handButtons keeps only the last button while both stay in the layout.
            int handIndex = allBones.indexOf(tileName);
            currentButton = new ImageButton(this);
            // Hand tiles are 12 and 20 scaled units smaller than the dice size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), (diceHeight - ScreenMetrics.scaleToBase(20)));
            params.gravity = Gravity.CENTER;
            params.rightMargin = ScreenMetrics.scaleToBase(5);

            currentButton.setLayoutParams(params);
            currentButton.setId(handIndex);

            BitmapDrawable drawable = new BitmapDrawable(getResources(), normalBitmaps.get(handIndex));
            handLayout.addView(currentButton);
            handButtons[handIndex] = currentButton;
            handButtons[handIndex].setBackgroundDrawable(drawable);
            handButtons[handIndex].setVisibility(View.VISIBLE);
            // boardTileNames is rebuilt to mirror the hand in display order.
            boardTileNames.add(tileName);
        }
    }

    private void showScoreLabels(ArrayList<Integer> tileIds, String boneA, String boneB, String dataFilter) {
        int temp = 0, temp1 = 0;
        // A double counts its pips three times. For example, "4","4" gives 8 + 4 = 12, while
        // "3","5" gives 8. All bone strings must parse as ints.
        if (boneA.equalsIgnoreCase(boneB)) {
            temp = (Integer.parseInt(boneA) + Integer.parseInt(boneB));
            temp1 = Integer.parseInt(boneA);
        } else {
            temp = Integer.parseInt(boneA);
            temp1 = Integer.parseInt(boneB);
        }
        int sumA = temp + temp1;
        int subtotal = baseTotal + sumA;
        String boneValue1 = "", boneValue2 = "";
        AppLog.log(logTag, " subtotal = " + subtotal + " dicesum = " + sumA);

        int positionArray[] = new int[2];

        if (tileIds.size() > 0) {
            for (Integer id : tileIds) {
                if (tileButtons[id] != null) {
                    tileButtons[id].getLocationOnScreen(positionArray);
                    // Places the label 28 scaled units up and left of the tile's centre.
                    int labelX = positionArray[0] + (tileButtons[id].getWidth() / 2) - ScreenMetrics.scaleToBase(28);
                    int labelY = positionArray[1] + (tileButtons[id].getHeight() / 2) - ScreenMetrics.scaleToBase(28);
                    boneValue1 = String.valueOf(allBones.get(id).charAt(0));
                    boneValue2 = String.valueOf(allBones.get(id).charAt(2));
                    // contains() matches a substring anywhere in the tile name.
                    boolean isMatch = allBones.get(id).contains(boneA) || allBones.get(id).contains(boneB);

                    // Only the first matching end per tile gets a label, because these are else-if
                    // branches. For example, with a non-double, blockFilterB "4" and subtotal 20,
                    // a running round shows 20 - 8 = 12.
                    if (id == bottomIndex && isMatch && dataFilter.contains(blockFilterB)) {
                        rightLabel.setVisibility(View.VISIBLE);
                        rightLabel.setX(labelX);
                        rightLabel.setY(labelY);
                        int score = 0;
                        if (!isRoundOver && isAnimating) {
                            if (boneA.equalsIgnoreCase(boneB))
                                score = Integer.parseInt(blockFilterB);
                            else
                                score = Integer.parseInt(blockFilterB) * 2;
                            score = subtotal - score;
                        } else if (isRoundOver && !isAnimating) {
                            score = Integer.parseInt(blockFilterB) * 3;
                            score = subtotal - score;
                        } else
                            score = subtotal - gapX - Integer.parseInt(blockFilterB);

                        rightLabel.setText("" + score);
                    } else if (id == currentTurn && isMatch && dataFilter.contains(blockFilterA)) {
                        fourthScoreText.setVisibility(View.VISIBLE);
                        fourthScoreText.setX(labelX);
                        fourthScoreText.setY(labelY);
                        int score = 0;
                        if (!isRoundOver && isAnimating) {
                            score = Integer.parseInt(blockFilterA) * 3;
                            score = subtotal - score;
                        } else if (isRoundOver && !isAnimating) {
                            if (boneA.equalsIgnoreCase(boneB))
                                score = Integer.parseInt(blockFilterA);
                            else
                                score = Integer.parseInt(blockFilterA) * 2;
                            score = subtotal - score;
                        } else
                            score = subtotal - passCount1 - Integer.parseInt(blockFilterA);

                        fourthScoreText.setText("" + score);
                    } else if (id == firstScoreIndex && isMatch && dataFilter.contains(topValue)) {
                        bottomLeftLabel.setVisibility(View.VISIBLE);
                        bottomLeftLabel.setX(labelX);
                        bottomLeftLabel.setY(labelY);
                        int score;
                        // When this end is the doubleCount tile, only firstOffset is subtracted.
                        if (firstScoreIndex == doubleCount) {
                            score = subtotal - firstOffset;
                        } else {
                            score = subtotal - firstOffset - Integer.parseInt(topValue);
                        }
                        bottomLeftLabel.setText("" + score);
                    } else if (id == bottomEndId && isMatch && dataFilter.contains(bottomValue)) {
                        leftLabel.setVisibility(View.VISIBLE);
                        leftLabel.setX(labelX);
                        leftLabel.setY(labelY);
                        int score;
                        if (bottomEndId == doubleCount) {
                            score = subtotal - bottomEndValue;
                        } else {
                            score = subtotal - bottomEndValue - Integer.parseInt(bottomValue);
                        }
                        leftLabel.setText("" + score);
                    }
                }
            }
        }
    }

	/**
	 * These three lists share arrHandTiles' tile index.
	 */
	private ArrayList<Bitmap> arrImagesNor = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> arrImagesMinNine = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> arrImagesPlsNine = new ArrayList<Bitmap>();
	private ArrayList<Integer> altTileIds = new ArrayList<Integer>();
	private ArrayList<String> alDiscardTacc = new ArrayList<String>();
	String myTurn = "";

	/**
	 * Slots 0 to 28. A tile index also serves as the view id of its button.
	 */
	ImageButton[] arrHandTiles = new ImageButton[28 + 1];
	int mTileWidth, mTileHeight;

	CommonData gs;

	boolean isHandFull = false;

	int scaledSize;

	TextView leftUserPoints, topUserPoints, rightUserPoints;

	/** Tile Button **/
	private void replaceTileWithScaledButton(Integer source, Integer target,
			double sc) {
		// Each moved tile is rebuilt as a new ImageButton whose id equals its index in
		// arrHandTiles, so LEFT_OF and START_OF rules naming an index find that button. A double
		// target is rebuilt first, so the source's rule can point at it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);
		RelativeLayout.LayoutParams altTilelp = new RelativeLayout.LayoutParams(
				altTileWidth, altTileHeight);
		Bitmap bmRotInv = null;
		String tagStr;
		// A source tagged Rotate180 gets the rotateMinus90Bitmaps bitmap and tag Rotateminus90. Any
		// other tag gets rotate90Bitmaps and Rotate90.
		if (arrHandTiles[source].getTag().toString()
				.equalsIgnoreCase("Rotate180")) {
			bmRotInv = rotateMinus90Bitmaps.get(source);
			tagStr = "Rotateminus90";
		} else {
			bmRotInv = rotate90Bitmaps.get(source);
			tagStr = "Rotate90";
		}
		if (arrHandTiles[target].getTag().toString()
				.equalsIgnoreCase("double")) {

			((ViewGroup) arrHandTiles[target].getParent())
					.removeView(arrHandTiles[target]);
			// target must follow at least one entry in altChainIds. At index 0, or when absent,
			// this calls get(-1) or get(-2), which throws IndexOutOfBoundsException.
			altTilelp
					.addRule(RelativeLayout.LEFT_OF, 
							altChainIds.get((altChainIds.indexOf(target)) - 1));
			altTilelp.addRule(RelativeLayout.START_OF,
					altChainIds.get((altChainIds.indexOf(target)) - 1));
			altTilelp.addRule(RelativeLayout.CENTER_VERTICAL);
			// The scaled size is truncated: altTileWidth 60 with sc 0.75 gives 45.
			altTilelp.height = (int) (altTilelp.height * sc);
			altTilelp.width = (int) (altTilelp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(altTilelp);
			currentButton.setId(target);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[target] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					normalBitmaps.get(target));
			arrHandTiles[target].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[target].setTag(tagStr);

		}
		// A double source keeps its unrotated normalBitmaps bitmap and the tag Rotate. tagStr goes
		// only to a double target or a non-double source.
		if (arrHandTiles[source].getTag().toString()
				.equalsIgnoreCase("double")) {

			((ViewGroup) arrHandTiles[source].getParent())
					.removeView(arrHandTiles[source]);
			altTilelp.addRule(RelativeLayout.LEFT_OF, target);
			altTilelp.addRule(RelativeLayout.START_OF, target);
			altTilelp.addRule(RelativeLayout.CENTER_VERTICAL);
			altTilelp.height = (int) (altTilelp.height * sc);
			altTilelp.width = (int) (altTilelp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(altTilelp);
			currentButton.setId(source);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[source] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					normalBitmaps.get(source));
			arrHandTiles[source].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[source].setTag("Rotate");

		} else {
			((ViewGroup) arrHandTiles[source].getParent())
					.removeView(arrHandTiles[source]);
			lp.addRule(RelativeLayout.LEFT_OF, target);
			lp.addRule(RelativeLayout.START_OF, target);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.height = (int) (lp.height * sc);
			lp.width = (int) (lp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(lp);
			currentButton.setId(source);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[source] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					bmRotInv);
			arrHandTiles[source].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[source].setTag(tagStr);

		}

	}

	/**
	 * comp must be 0 to 28 to fit arrHandTiles, and it also becomes the view id.
	 */
	private void addTileButton(int comp, Bitmap bmImage,
			RelativeLayout.LayoutParams lp) {

		currentButton = new ImageButton(PlayScreenON.this);
		currentButton.setLayoutParams(lp);

		currentButton.setId(comp);

		boardLayout.addView(currentButton);
		
		boardLayout.requestLayout();

		Drawable drawnbutton = new BitmapDrawable(getResources(), bmImage);
		arrHandTiles[comp] = currentButton;
		arrHandTiles[comp].setBackgroundDrawable(drawnbutton);

		// 4 is View.INVISIBLE. The tile keeps its layout space, so rules anchored to it still
		// resolve, but it stays hidden until the hand is full.
		if (!isHandFull)
			arrHandTiles[comp].setVisibility(4);

	}

	/** Back is ignored on this screen **/
	@Override
	public void onBackPressed() {
	}

	/** Animation **/

	private void animateStatusMessage(int channelNo, boolean isBlocked,
			boolean isTimedOut, boolean isPreWin, final String data) {
		// channelNo must be 1 to 4. Any other value leaves handLayout null, and reading its width
		// below throws NullPointerException.
		LinearLayout handLayout = null;
		// Channels 2 and 3 map to rightLayout and leftLayout here, while animateScoreText maps 2
		// to leftUserPoints and 3 to topUserPoints.
		switch (channelNo) {
		case 1:
			handLayout = this.handLayout;
			break;
		case 2:
			handLayout = this.rightLayout;
			break;
		case 3:
			handLayout = this.leftLayout;
			break;
		case 4:
			handLayout = this.topLayout;
			break;

		default:
			break;
		}
		
		if (centerImage.getAnimation() != null) {
			centerImage.clearAnimation();
		}

		// The checks run in this order, so a "throw" message wins over a timeout. data is read
		// only when neither isBlocked nor isPreWin is set. When nothing matches, the background
		// and scaled size from the previous call stay.
		if (isBlocked) {
			centerImage.setBackgroundResource(R.drawable.text_blocked);
			computeScale(382, 107);

		} else if (isPreWin) {
			centerImage.setBackgroundResource(0);
			computeScale(200, 80);

		} else if (data.equalsIgnoreCase("throw")) {
			centerImage.setBackgroundResource(0);
			computeScale(200, 80);
		} else if (isTimedOut) {
			centerImage.setBackgroundResource(R.drawable.text_timeout);
			computeScale(400, 80);
		}

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
		centerImage.setLayoutParams(lp);

		AnimationSet animSet = new AnimationSet(true);

		// One reverse repeat makes this grow to 1.2 over 350 ms and shrink back over 350 ms. The
		// bounce therefore spans the same 700 ms as the translation.
		Animation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setInterpolator(new BounceInterpolator());
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setDuration(350);
		scaleAnim.setRepeatCount(1);

		animSet.addAnimation(scaleAnim);
		int fromX = getViewLeft(handLayout) + (handLayout.getWidth() / 2);
		int fromY = getViewTop(handLayout) + (handLayout.getHeight() / 2);

		// Subtracting half the scaled size centres the image: sw 1080 and scaledWidth 200 give
		// 440.
		TranslateAnimation trans = new TranslateAnimation(fromX, ScreenMetrics.screenWidth
				/ 2 - scaledWidth / 2, fromY, ScreenMetrics.screenHeight / 2 - scaledHeight
				/ 2);

		trans.setDuration(700);
		animSet.addAnimation(trans);

		animSet.setFillAfter(true);
		centerImage.setVisibility(View.VISIBLE);

		centerImage.startAnimation(animSet);

		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade replaces the finished set on centerImage, and the image is hidden after
				// the 20 ms offset plus the 350 ms fade.
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setStartOffset(20);
				alpha.setDuration(350);
				centerImage.startAnimation(alpha);

				alpha.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						AppLog.log(logTag, "alpha end");
						if (centerImage.getAnimation() != null) {
							centerImage.clearAnimation();
						}
						centerImage.setVisibility(View.INVISIBLE);
					}
				});
				AppLog.log(logTag, "End Called.........");
				if (animation instanceof TranslateAnimation) {
					AppLog.log(logTag, "TRAAAAAAAAAAAAAAAAAAAA");
				} else if (animation instanceof ScaleAnimation) {
					AppLog.log(logTag, "SCALEEEEEEEEEEEEEEEEEE");
				}
			}
		});

	}

	/**
	 * Any channelNo outside 1 to 4 makes bottomAvatarText fly toward itself.
	 */
	private void animateScoreText(int channelNo, boolean isBlocked,
			boolean isTimedOut, boolean isPreWin, int score) {
		TextView targetText = null;
		switch (channelNo) {
		case 1:
			targetText = bottomUserPoints;
			break;
		case 2:
			targetText = leftUserPoints;
			break;
		case 3:
			targetText = topUserPoints;
			break;
		case 4:
			targetText = rightUserPoints;
			break;

		default:
			targetText = bottomAvatarText;
			break;
		}

		if (bottomAvatarText.getAnimation() != null) {
			bottomAvatarText.clearAnimation();
		}

		if (isBlocked) {
			bottomAvatarText.setBackgroundResource(R.drawable.text_blocked);
			computeScale(300, 80);

		} else if (isPreWin) {
			String text = "+" + score;
			bottomAvatarText.setText(text);
			bottomAvatarText.setBackgroundResource(0);
			bottomAvatarText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			bottomAvatarText.setTextColor(getResources().getColor(
					R.color.brown));
		
			FontHelper.scaleTextView(bottomAvatarText, 20);
			computeScale(200, 100);
		}

		// This check is not chained to the ones above. A call with only isTimedOut set keeps the
		// previous background and scaled size and only changes the colour.
		if (isTimedOut) {
			bottomAvatarText.setTextColor(getResources().getColor(
					R.color.brown));
		}

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
		bottomAvatarText.setLayoutParams(lp);

		AnimationSet animSet = new AnimationSet(true);

		Animation scaleAnim = new ScaleAnimation(1, 2.0f, 1, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setInterpolator(new BounceInterpolator());
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setDuration(325);
		animSet.addAnimation(scaleAnim);

		int toX = getViewLeft(targetText);
		int toY = getViewTop(targetText);

		TranslateAnimation trans = new TranslateAnimation(ScreenMetrics.screenWidth / 2
				- scaledWidth / 2, toX, ScreenMetrics.screenHeight / 2 - scaledHeight / 2,
				toY);

		trans.setDuration(650);
		animSet.addAnimation(trans);

		animSet.setFillAfter(true);
		bottomAvatarText.setVisibility(View.VISIBLE);

		bottomAvatarText.startAnimation(animSet);
		// targetText is reassigned in the switch, so the listener needs this final copy.
		final TextView anchor = targetText;
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The score text pulses to 4x over 500 ms, while bottomAvatarText is hidden at
				// once below.
				ScaleAnimation scaleAnim = new ScaleAnimation(1, 4.0f, 1, 4.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setInterpolator(new BounceInterpolator());
				scaleAnim.setRepeatMode(Animation.REVERSE);
				scaleAnim.setDuration(500);
				scaleAnim.setFillAfter(false);
				anchor.startAnimation(scaleAnim);
				scaleAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						AppLog.log(logTag, "alpha end");
					}
				});

				if (bottomAvatarText.getAnimation() != null) {
					bottomAvatarText.clearAnimation();
				}
				bottomAvatarText.setVisibility(View.INVISIBLE);
				AppLog.log(logTag, "End Called.........");
				if (animation instanceof TranslateAnimation) {
					AppLog.log(logTag, "TRAAAAAAAAAAAAAAAAAAAA");
				} else if (animation instanceof ScaleAnimation) {
					AppLog.log(logTag, "SCALEEEEEEEEEEEEEEEEEE");
				}
			}
		});
	}

	/**
	 * Counts maxHandSize down from time once per 1010 ms, with the first tick at once. With time 5
	 * it reads 4, 3, 2, 1, 0 at about 0, 1.01, 2.02, 3.03 and 4.04 s. Any earlier timer is
	 * cancelled first, so only one runs.
	 */
	private void startCountdown(int time, final String winnerId) {

		cancelTimer();

		maxHandSize = time;

		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				maxHandSize--;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The timer thread may decrement again while this runnable waits, so the
						// test is <= 0. Outside the foreground the timer still stops, but no
						// screen is opened.
						if (maxHandSize <= 0) {
							cancelTimer();
							if (isAppInForeground()) {
								AppLog.log(logTag, "check for the on or off"
										+ maxHandSize);
								try {
									Intent intent = new Intent(context,
											PlayScreenON.class);
									startActivity(intent);
									// A null winnerId throws here after PlayScreenON has been
									// started, and the empty catch swallows it.
									if (winnerId.equals(PrefData.getStoredUserId())) {
										Intent intent1 = new Intent(context,
												WinnerActivity.class);
										// maxHandSize is 0 or less by now.
										intent1.putExtra("lesstime", maxHandSize);
										startActivity(intent1);
									} else {
										Intent intent1 = new Intent(context,
												LossActivity.class);
										intent1.putExtra("lesstime", maxHandSize);
										startActivity(intent1);
									}

								} catch (Exception e) {

								}

							}
						}
					}
				});
			}

		}, 0, 1010);

	}

	/**
	 * toX brings each image's left edge, not its middle, to the screen centre: sw 1080 and a left
	 * of 100 give 440.
	 */
	private void playBootAnimation(int boot, int chips) {
		bootImage.setVisibility(View.VISIBLE);
		badgeImage.setVisibility(View.VISIBLE);
		bootImage2.setVisibility(View.VISIBLE);
		bootImage4.setVisibility(View.VISIBLE);

		bootImage.bringToFront();
		badgeImage.bringToFront();
		bootImage2.bringToFront();
		bootImage4.bringToFront();

		float toX = ScreenMetrics.screenWidth / 2 - getAbsoluteLeft(bootImage);
		float toY = ScreenMetrics.screenHeight / 2 - getTopOffset(bootImage);
		AppLog.log(logTag, "BootValuAnimations ScreenSize.sw = " + ScreenMetrics.screenWidth);
		AppLog.log(logTag, "BootValuAnimations ScreenSize.sh = " + ScreenMetrics.screenHeight);
		AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim1.setDuration(1000);
		// Without fill, the images snap back when the slide ends. The 1000 ms delayed hide below
		// matches the slide's duration.
		anim1.setFillAfter(false);

		toX = ScreenMetrics.screenWidth / 2 - getAbsoluteLeft(bootImage2);
		toY = ScreenMetrics.screenHeight / 2 - getTopOffset(bootImage2);
		AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim2.setDuration(1000);
		anim2.setFillAfter(false);

		toX = ScreenMetrics.screenWidth / 2 - getAbsoluteLeft(badgeImage);
		toY = ScreenMetrics.screenHeight / 2 - getTopOffset(badgeImage);
		AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim3 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim3.setDuration(1000);
		anim3.setFillAfter(false);
		
		toX = ScreenMetrics.screenWidth / 2 - getAbsoluteLeft(bootImage4);
		toY = ScreenMetrics.screenHeight / 2 - getTopOffset(bootImage4);
		AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim4 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim4.setDuration(1000);
		anim4.setFillAfter(false);

		bootImage.startAnimation(anim1);
		bootImage2.startAnimation(anim2);
		badgeImage.startAnimation(anim3);
		bootImage4.startAnimation(anim4);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				bootImage.setVisibility(View.INVISIBLE);
				badgeImage.setVisibility(View.INVISIBLE);
				bootImage2.setVisibility(View.INVISIBLE);
				bootImage4.setVisibility(View.INVISIBLE);

				animateBootChips(chips);

			}
		}, 1000);

	}

	/** Left edge of the view relative to the root view **/
	private int getAbsoluteLeft(View myView) {
		
		// The root's own offset is not included. Results are 0 before layout, and every ancestor
		// below the root must be a View for the cast.
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
	}
}
