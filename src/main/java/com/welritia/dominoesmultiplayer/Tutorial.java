package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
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
import androidx.constraintlayout.widget.Group;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import k.a.b_2;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {
    public static Handler listenHandler;
    TextView notificationPlayText;
    HorizontalScrollView handScrollView;
    TextView exitText;
    ImageView exitButton;
    ImageView playerImage;
    ImageView playerAvatarFour;
    ImageView centerDominoImage;
    LinearLayout handLayout;
    ImageView centerPiece;
    MagicTextView oppBoneCounter;
    Bitmap currentBitmap;
    String moveDirection;
    ImageView loserImage;
    FrameLayout framePlaceholder;
    ProgressBar loadingBar;
    MagicTextView bonusText;
    int tileWidth;
    ConstraintLayout mainLayout;
    ImageView boneSlot;
    int tileHeight;
    Button drawButton;
    FrameLayout avatarFrame;
    int tileWidth2;
    TextView handCountText;
    ImageView handImage;
    int tileHeight2;
    LinearLayout actionRow;
    ImageView boneTileOne;
    TextView titleText;
    ImageView boneTileThree;
    TextView messageView;
    ShapeRipple rippleOne;
    TextView doneText;
    ShapeRipple rippleTwo;
    Group hintGroup;
    ShapeRipple leftRipple;
    TextView cpText;
    ShapeRipple rightRipple;
    ImageView boneTileFour;
    ConstraintLayout containerLayout;
    ImageView boneTileFive;
    ImageView leftUserFrame;
    RelativeLayout boardLayout;
    ProgressBar boneProgress;
    LinearLayout bottomLinearLayout;
    MagicTextView bottomScoreView;
    LinearLayout layoutBottom;
    LinearLayout drawLayout;
    LinearLayout bottomRowLayout;
    TextView bottomUserPointsText;
    LinearLayout layoutLeft;
    TextView bottomUserNameText;
    TableLayout tableLayout;
    TextView bottomUserPoints2Text;
    TableRow currentRow;
    ConstraintLayout rightUserLayout;
    FrameLayout userLayout;
    int boardCount;
    ImageView bottomUserFrame;
    Handler handler;
    int tilesDrawn;
    ImageView bottomDominoImage;
    int playedCount;
    ProgressBar progressBarBottom;
    Animation pulseAnimation;
    MagicTextView bottomDomino;
    Animation fadeOutAnimation;
    Context context;
    LinearLayout layoutRight;
    Animation slideAnimation;
    private CommonData game;
    TextView bottomUserNameText2;
    Animation currentAnimation;
    private ImageLoaderHelper imageLoader;
    TextView bottomUserPoints1Text;
    SoundManager boardHelper;
    TextView teamName;
    ConstraintLayout backgroundView;
    ImageView leftDominoImage;
    ConstraintLayout bottomBarLayout;
    ImageView bottomUserIcon;
    ImageView backPlayIcon;
    ProgressBar bottomUserProgress;
    ImageView playerIcon;
    MagicTextView handLabel;
    AlertPopup tutorialListener;
    ImageView backFull;
    TextView teamPoints;
    private b_2 stepHandler;
    ImageView arrowImage;
    TextView infoTextX;
    Timer animationTimer;
    ImageView arrowFingerIcon;
    TextView infoTextY;
    TextView infoTextZ;
    LinearLayout layoutTop;
    private float scale;
    TextView bottomText;
    TextView hintMessage;
    private float touchStartDistance;
    ImageView handBg;
    MagicTextView countTextB;
    int currentStep;
    ImageView bottomDecor;
    ImageView headerPlayIcon;
    int nextBoneCount;
    ImageView headerGlowPlayIcon;
    TextView hintText;
    int bottomChainPlaced;
    ImageView handBackPlayIcon;
    TextView tutorialMessage;
    ImageButton rotateButton;
    ImageView handPageTurn;
    ImageButton loserTile;
    private ArrayList<String> extraDice;
    ImageButton tileButton;
    ImageView bottomTurnFrame;
    ImageButton diceDoubleButton;
    ImageView infoTurnFrame;
    LinearLayout bottomTeamPointsLayout;
    String logTag = "Tutorial";
    public int currentState = 0;
    public int hintShownCount = 0;
    /**
     * Holds 22 entries, the same count as tileSides, so index i of each array lines up with the
     * other; each side entry is one of left, right, top or bottom.
     */
    String[] tileCodes = {"6-6", "6-3", "6-2", "4-2", "3-1", "6-1", "4-4", "6-0", "0-0", "1-0", "4-3", "6-4", "5-3", "4-0",
            "5-0", "5-1", "2-1", "1-1", "2-2", "3-2", "5-2", "3-3"};
    String[] tileSides = {"left", "right", "left", "left", "right", "right", "left", "top", "top", "top", "left", "bottom",
            "left", "bottom", "bottom", "bottom", "bottom", "top", "bottom", "bottom", "left", "bottom"};
    /**
     * Holds 28 entries, while the ImageButton arrays have 29 slots, so every index here also fits
     * in those arrays.
     */
    public Integer[] tileDrawables = {R.drawable.dice63, R.drawable.dice61, R.drawable.dice40, R.drawable.dice11,
            R.drawable.dice33, R.drawable.dice42, R.drawable.dice60, R.drawable.dice64, R.drawable.dice32,
            R.drawable.dice41, R.drawable.dice66, R.drawable.dice31, R.drawable.dice21, R.drawable.dice52,
            R.drawable.dice55, R.drawable.dice62, R.drawable.dice44, R.drawable.dice22, R.drawable.dice20,
            R.drawable.dice30, R.drawable.dice53, R.drawable.dice00, R.drawable.dice10, R.drawable.dice50,
            R.drawable.dice43, R.drawable.dice51, R.drawable.dice65, R.drawable.dice54};
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    private ArrayList<Bitmap> doubleBitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<Integer> leftEnds = new ArrayList<>();
    private ArrayList<Integer> bottomIndexes = new ArrayList<>();
    private ArrayList<Integer> boneYard = new ArrayList<>();
    private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> emptyIndexes = new ArrayList<>();
    private ArrayList<Integer> drawIndexes = new ArrayList<>();
    private ArrayList<Integer> blockedCounts = new ArrayList<>();
    private ArrayList<Integer> boneIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    private ArrayList<Integer> playedTiles = new ArrayList<>();
    private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    private ArrayList<Integer> boneTiles = new ArrayList<>();
    private ArrayList<Integer> animatedTileIds = new ArrayList<>();
    private ArrayList<Integer> boneTiles2 = new ArrayList<>();
    ArrayList<Integer> disabledIndexes;
    ArrayList<String> tileNames;
    ArrayList<String> bottomDice;
    ArrayList<String> opponentTiles;
    ArrayList<String> bottomPlayedTags;
    ArrayList<String> rightDice;
    private ArrayList<Integer> dealIndexes;
    int currentRotation;
    int lastTopTile;
    int bottomTileIndex;
    int lastLeftTile;
    int bottomEnd;
    int anchorTileIndex;
    int handSize;
    int handSize2;
    int rightChainLimit;
    int maxTileIndex;
    int tileHeight3;
    int allFiveIndex;
    int rightEndValue;
    int openEndCount;
    int leftEndValue;
    int topEndValue;
    int gameMode2;
    int lastRightTile;
    int totalScoreD;
    int hintCount;
    int tileCount;
    int resetCount;
    int gameResult;
    int lastRightTileIndex;
    int bottomCount;
    int bottomScore;
    int bottomEndValue;
    int diceOffset;
    int blockedCount;
    int cardTotal;
    int lastTileHeight;
    int flipCount;
    int directionIndex;
    int skipCount;
    int dealtCount;
    int animDuration;
    ImageButton[] tileButtons;
    ImageButton[] tileButtons2;
    ImageButton[] animationTiles;
    String bottomDirection;
    String bottomPlayedTile;
    String leftPlayedTile;
    String rightPlayedTile;
    String currentDieA;
    String currentDieB;
    String gameMode;
    int targetScore;
    int phase;
    String middleTag;
    boolean canPlayTop;
    boolean canPlayBottom;
    boolean canPlayLeft;
    boolean canPlayRight;
    boolean leftPassed;
    boolean isRoundOver;
    boolean isPaused;
    boolean bottomPassed;
    boolean building;
    boolean showHand;
    boolean skipSpeech;
    boolean drawing;
    boolean isNewGame;
    boolean roundRestarted;
    boolean stopRequested;
    boolean leftUserPass;
    boolean tilesEnabled;
    boolean allFiveActive;
    private int playerCount;
    private float touchStartX;
    private float touchStartY;
    private float touchEndX;
    private float touchEndY;
    private int handSize3;
    private int rowSize;
    int countdown;
    Random random;

    /**
     * Defaults for a fresh tutorial. handSize3 (7) and rowSize (5) set how many tiles buildTopRow
     * and buildLeftRow show; the three ImageButton arrays get 29 slots because the row builders
     * store each button at its tile index.
     */
    public Tutorial() {
        new ArrayList<>();
        disabledIndexes = new ArrayList<>();
        tileNames = new ArrayList<>();
        bottomDice = new ArrayList<>();
        opponentTiles = new ArrayList<>();
        bottomPlayedTags = new ArrayList<>();
        rightDice = new ArrayList<>();
        dealIndexes = new ArrayList<>();
        currentRotation = 0;
        lastTopTile = 0;
        bottomTileIndex = 0;
        lastLeftTile = 0;
        bottomEnd = 0;
        anchorTileIndex = 0;
        handSize = 5;
        handSize2 = 3;
        rightChainLimit = 2;
        maxTileIndex = 58;
        tileHeight3 = 103;
        allFiveIndex = 0;
        rightEndValue = 0;
        openEndCount = 0;
        leftEndValue = 0;
        topEndValue = 0;
        gameMode2 = 1;
        lastRightTile = 0;
        totalScoreD = 0;
        hintCount = 0;
        tileCount = 0;
        resetCount = 0;
        gameResult = 0;
        lastRightTileIndex = 0;
        bottomCount = 0;
        bottomScore = 0;
        bottomEndValue = 0;
        diceOffset = 0;
        blockedCount = 0;
        cardTotal = 0;
        lastTileHeight = 0;
        flipCount = 0;
        directionIndex = 0;
        skipCount = 0;
        dealtCount = 0;
        animDuration = 300;
        // Row buttons are stored here at their tile index, not packed from zero, so index 16
        // always holds the first bottom-row tile.
        tileButtons = new ImageButton[29];
        tileButtons2 = new ImageButton[29];
        animationTiles = new ImageButton[29];
        bottomDirection = "";
        bottomPlayedTile = "";
        leftPlayedTile = "";
        rightPlayedTile = "";
        currentDieA = "";
        currentDieB = "";
        gameMode = "allfive";
        targetScore = 0;
        phase = 0;
        middleTag = "";
        canPlayTop = true;
        canPlayBottom = false;
        canPlayLeft = false;
        canPlayRight = false;
        leftPassed = false;
        isRoundOver = false;
        isPaused = false;
        bottomPassed = false;
        building = false;
        showHand = true;
        skipSpeech = false;
        drawing = false;
        isNewGame = false;
        roundRestarted = false;
        stopRequested = false;
        leftUserPass = false;
        tilesEnabled = true;
        allFiveActive = true;
        playerCount = 2;
        touchStartX = 0.0F;
        touchStartY = 0.0F;
        touchEndX = 0.0F;
        touchEndY = 0.0F;
        handSize3 = 7;
        rowSize = 5;
        countdown = 10;
        random = new Random();
    }

    /**
     * Every value in disabledIndexes must be an index below 29 whose animationTiles slot already
     * holds a button. Otherwise this throws, since nothing guards the lookup.
     */
    private void disableListedButtons() {
        if (!disabledIndexes.isEmpty()) {
            for (int i = 0; i < disabledIndexes.size(); i++) {
                animationTiles[disabledIndexes.get(i)].setEnabled(false);
            }
        }
    }

    /**
     * The turn sound always plays. Vibration is added only when the preference is on and the
     * screen is not locked. Any exception is logged and swallowed so that a failed sound or
     * vibrator call never stops the turn.
     */
    private void vibrateOnTurn() {
        try {
            boardHelper.playUserTurn();
            if (PrefData.getVibration() && !boardHelper.isScreenLocked()) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        } catch (Exception e) {
            AppLog.log(logTag, "userTurnEffect == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the top row from scratch. Clearing the views and bottomDice first keeps a second
     * call from doubling the row. doubleBitmaps and tileNames must already reach the last index
     * used: 5 for phase 4, 7 for phase 2.
     */
    private void buildTopRow() {
        bottomLinearLayout.removeAllViews();
        bottomDice.clear();
        int startIndex = 0;
        int tilesToAdd = 0;
        // the row size depends on whether the table holds 4 or 2 players
        if (phase == 4) {
            startIndex = 1;
            tilesToAdd = rowSize;
        } else if (phase == 2) {
            startIndex = 1;
            tilesToAdd = handSize3;
        }
        // Phase 4 gives indices 1..5 and phase 2 gives 1..7. Any other phase leaves tilesToAdd at
        // 0, so the row stays empty.
        for (int i = startIndex; i < tilesToAdd + startIndex; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12), tileHeight - ScreenMetrics.scaleToBase(20));

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(layoutParams);
            // The view id equals the slot in tileButtons, so a view can be mapped back to its
            // tile.
            tileButton.setId(i);
            // The top and left rows use the unrotated bitmaps and shrink the size by 12 in width
            // and 20 in height. The right and bottom rows use rotated bitmaps with those
            // reductions swapped.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), doubleBitmaps.get(i));
            bottomLinearLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(bitmapDrawable);
            tileButtons[i].setClickable(false);
            // INVISIBLE rather than GONE, so the row keeps its width while the tiles are hidden.
            tileButtons[i].setVisibility(View.INVISIBLE);
            bottomDice.add(tileNames.get(i));
        }
    }

    /**
     * Always covers tiles 16..20, five rotated tiles in bottomRowLayout, whatever the phase.
     * rotate90Bitmaps and tileNames must reach index 20.
     */
    private void buildBottomRow() {
        bottomRowLayout.removeAllViews();
        bottomPlayedTags.clear();
        // The field tileButton is reused on each pass, so after the loop it refers to the last
        // button built.
        for (int i = 16; i < 21; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth2 - ScreenMetrics.scaleToBase(20), tileHeight2 - ScreenMetrics.scaleToBase(12));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setId(i);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), rotate90Bitmaps.get(i));
            bottomRowLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(bitmapDrawable);
            tileButtons[i].setClickable(false);
            bottomPlayedTags.add(tileNames.get(i));
        }
    }

    /**
     * Fills layoutLeft with tiles 11..15, drawn from rotateMinus90Bitmaps, whatever the phase.
     * rotateMinus90Bitmaps and tileNames must reach index 15.
     */
    private void buildRightRow() {
        layoutLeft.removeAllViews();
        rightDice.clear();
        for (int i = 11; i < 16; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth2 - ScreenMetrics.scaleToBase(20), tileHeight2 - ScreenMetrics.scaleToBase(12));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin=ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setId(i);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(i));
            layoutLeft.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(bitmapDrawable);
            tileButtons[i].setClickable(false);
            rightDice.add(tileNames.get(i));
        }
    }

    /**
     * Fills layoutBottom. The start index shifts with the phase, so the indices do not simply
     * follow the top row's.
     */
    private void buildLeftRow() {
        layoutBottom.removeAllViews();
        opponentTiles.clear();
        int startIndex = 0;
        int tileCountToShow = 0;
        // Phase 4 uses indices 6..10. Phase 2 uses 8..14, which overwrites the tileButtons slots
        // 11..14 that buildRightRow also writes. Any other phase builds nothing.
        if (phase == 4) {
            startIndex = 6;
            tileCountToShow = rowSize;
        } else if (phase == 2) {
            startIndex = 8;
            tileCountToShow = handSize3;
        }
        for (int i = startIndex; i < tileCountToShow + startIndex; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12), tileHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setId(i);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), doubleBitmaps.get(i));

            layoutBottom.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(bitmapDrawable);
            tileButtons[i].setClickable(false);
            opponentTiles.add(tileNames.get(i));

        }
    }

    /**
     * Nulling the field makes a repeated call a no-op. A cancelled Timer cannot be scheduled
     * again, so a new one is needed afterwards.
     */
    private void cancelTimer() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Tears down everything that could call back into this activity once it is closing. game must
     * already be set, because sendEvent is called without a null check.
     */
    @Override
    public void finish() {
        super.finish();
        game.sendEvent("tutorial close");
        if(tutorialListener != null)
            tutorialListener.dismiss();
        // listenHandler is static and outlives this activity. Dropping every pending message and
        // the reference stops queued work from reaching a finished screen.
        if(listenHandler != null){
            listenHandler.removeCallbacksAndMessages(null);
            listenHandler = null;
        }
        clearAnimations();
        // Each handler is nulled after clearing, so a second finish call skips it instead of
        // clearing it again.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Cancelled last, after the handlers, since cancelTimer is itself safe to repeat.
        cancelTimer();
    }
}
