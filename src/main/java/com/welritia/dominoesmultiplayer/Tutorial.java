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

import lib.helper.ActivityHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import androidx.constraintlayout.widget.ConstraintSet;
import com.welritia.game_util.LoginDataMessages;
import java.util.Arrays;
import android.util.Log;
import java.util.Collections;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewTreeObserver;
import com.welritia.game_util.FontHelper;
import com.rodolfonavalon.shaperipplelibrary.model.Image;
import android.os.Message;
import org.json.JSONObject;
import android.graphics.drawable.Drawable;
import java.util.TimerTask;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * Guided tutorial on the playing layout. Each help-button press moves one step further, and the
 * board, arrows and tile states are set by hand for that step.
 *
 * Tutorial screen that sizes its views from ScreenMetrics base units and receives the clicks of
 * several of its own views through onClick.
 *
 * Tutorial game screen. Events arrive as JSON messages on the static listenHandler, and each one
 * is routed by its "en" key.
 *
 * Tutorial game screen: hand tiles are dragged onto board ends highlighted at touch-down, and a
 * drop places the tile at the nearest highlighted end.
 *
 * This is the tutorial board screen. layOutTile lays tiles on it one at a time, growing left and
 * right chains and, in the "allfive" game, top and bottom arms from a spinner.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    HorizontalScrollView handScrollView;
    TextView exitText;
    ImageView exitButton;
    ImageView playerImage;
    ImageView playerAvatarFour;
    LinearLayout handLayout;
    ImageView centerPiece;
    Bitmap currentBitmap;
    String moveDirection;
    FrameLayout framePlaceholder;
    ProgressBar loadingBar;
    ConstraintLayout mainLayout;
    ImageView boneSlot;
    Button drawButton;
    FrameLayout avatarFrame;
    ImageView handImage;
    LinearLayout actionRow;
    Group hintGroup;
    ImageView leftUserFrame;
    ProgressBar boneProgress;
    LinearLayout drawLayout;
    TextView bottomUserNameText;
    TableLayout tableLayout;
    TextView bottomUserPoints2Text;
    TableRow currentRow;
    ConstraintLayout rightUserLayout;
    FrameLayout userLayout;
    ImageView bottomUserFrame;
    Handler handler;
    int tilesDrawn;
    ImageView bottomDominoImage;
    /**
     * playedCount and bottomCount are the right and left end values, and bottomScore and
     * bottomEndValue the top and bottom ones. Where a double is laid on an arm, its end value
     * counts both halves.
     */
    int playedCount;
    ProgressBar progressBarBottom;
    Context context;
    LinearLayout layoutRight;
    private CommonData game;
    TextView bottomUserNameText2;
    private ImageLoaderHelper imageLoader;
    SoundManager soundManager;
    TextView teamName;
    ImageView leftDominoImage;
    ConstraintLayout bottomBarLayout;
    ImageView backPlayIcon;
    ProgressBar bottomUserProgress;
    ImageView playerIcon;
    MagicTextView handLabel;
    AlertPopup alertPopup;
    ImageView backFull;
    TextView teamPoints;
    private ActivityHelper stepHandler;
    Timer animationTimer;
    LinearLayout layoutTop;
    TextView bottomText;
    TextView hintMessage;
    ImageView handBg;
    int currentStep;
    ImageView headerPlayIcon;
    int nextBoneCount;
    ImageView headerGlowPlayIcon;
    TextView hintText;
    ImageView handBackPlayIcon;
    TextView tutorialMessage;
    ImageView handPageTurn;
    ImageButton loserTile;
    private ArrayList<String> extraDice;
    ImageButton tileButton;
    ImageView bottomTurnFrame;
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
    private ArrayList<Integer> leftEnds = new ArrayList<>();
    private ArrayList<Integer> boneYard = new ArrayList<>();
    private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> emptyIndexes = new ArrayList<>();
    private ArrayList<Integer> drawIndexes = new ArrayList<>();
    private ArrayList<Integer> blockedCounts = new ArrayList<>();
    private ArrayList<Integer> boneIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    private ArrayList<Integer> boneTiles = new ArrayList<>();
    private ArrayList<Integer> animatedTileIds = new ArrayList<>();
    private ArrayList<Integer> boneTiles2 = new ArrayList<>();
    ArrayList<Integer> disabledIndexes;
    private ArrayList<Integer> dealIndexes;
    int currentRotation;
    int lastTopTile;
    int bottomTileIndex;
    int lastLeftTile;
    int handSize;
    int rightChainLimit;
    int maxTileIndex;
    int allFiveIndex;
    int leftEndValue;
    int topEndValue;
    int lastRightTile;
    int lastRightTileIndex;
    int bottomCount;
    int bottomEndValue;
    int lastTileHeight;
    int flipCount;
    int directionIndex;
    int skipCount;
    int animDuration;
    String rightPlayedTile;
    boolean showHand;
    boolean skipSpeech;
    boolean drawing;
    boolean leftUserPass;
    boolean tilesEnabled;
    private int playerCount;
    private float touchStartY;
    private int handSize3;
    private int rowSize;
    int countdown;
    Random random;

    private ActivityHelper screenScaler;
    int topScore;
    int fourthScore;
    int endCount;

    Animation slideAnimation, pulseAnimation, currentAnimation, fadeOutAnimation;

    public int currentState2 = 0;

    TextView bottomUserPointsText, infoTextY, infoTextZ, bottomUserPoints1Text, cpText;
    TextView handCountText, fourthLabel;
    ConstraintLayout layoutRoot;
    Button helpButton;
    TextView messageView, doneText, dialogImage, titleText, notificationPlayText;
    RelativeLayout boardLayout2;

    ImageView bottomDecor, boneTileThree, arrowImage,
            boneTileOne, boneTileFour, boneTileFive;
    ImageView dominoImageX, dominoImageY, dominoImageZ, dominoImageQ;
    ConstraintLayout boardLayout, backgroundView;
    Group teerGroup;


	ShapeRipple rippleOne, rippleTwo, leftRipple, rightRipple;
	FrameLayout overlayLayout;

	ArrayList<String> tileNames, bottomDice, rightDice, bottomPlayedTags,opponentTiles;
	int counterDice;
	TextView topText;

    HorizontalScrollView scrollView;
    LinearLayout bottomBar;
    LinearLayout bottomUserPointsLayout;
    ImageView largeTileOne;
    ImageView largeTileTwo;
    TextView addedChipsText;
    ImageView largeBanner;
    ConstraintLayout headerLayout;
    ImageView dominoImageS;
    LinearLayout handLayoutW;
    TextView hintO;
    ImageView banner;
    TextView countdownText;
    int tileIndex;


    /**
     * Reassigned each time initEventListener runs, so it always refers to the most recently
     * created handler. Other screens post to it while it is non-null.
     */
    public static Handler listenHandler;
    TextView notificationText;
    TextView messageNotificationText;
    ImageView handRightArrow;
    ImageView settingsButton;
    ImageView handLeftArrow;
    ImageView backButton;
    LinearLayout bottomProfileLayout;
    MagicTextView bottomDominoText;
    ImageView bottomUserImage;
    FrameLayout opponentBoneYardLayout;
    MagicTextView opponentBoneCounterText;
    ConstraintLayout tutorialFrame;
    ImageView arrowFinger;
    Button nextTutorialButton;
    FrameLayout blackOverlay;
    TextView tutorialText;
    ImageView letsGoImage;
    ImageView userLeftBackground;
    ImageView userRightBackground;
    ShapeRipple bottomRipple;
    ShapeRipple topRipple;
    ImageView textLogoFrame;
    ConstraintLayout topUserLayout;
    ImageView topUserFrame;
    ImageView topUserImage;
    RelativeLayout playLayout;
    ProgressBar topUserProgress;
    LinearLayout boardBottomLayout;
    MagicTextView topDominoText;
    LinearLayout boardTopLayout;
    LinearLayout topUserPointsLayout;
    LinearLayout boardLeftLayout;
    TextView topUserNameText;
    LinearLayout boardRightLayout;
    TableLayout boardTable;
    TextView topUserPoints1Text;
    ConstraintLayout leftUserLayout;
    ImageView leftUserImage;
    ProgressBar leftUserProgress;
    MagicTextView leftDominoText;
    LinearLayout leftUserPointsLayout;
    TextView leftUserNameText;
    private ImageLoaderHelper gameHelper;
    TextView leftUserPoints1Text;
    ImageView rightUserFrame;
    ConstraintLayout playParent;
    ImageView rightUserImage;
    ImageView headerImage;
    ProgressBar rightUserProgress;
    ImageView headerGlowImage;
    MagicTextView rightDominoText;
    ImageView footerImage;
    TextView rightUserNameText;
    ImageView footerGlowImage;
    ImageView headerMiddleLeftImage;
    TextView rightUserPoints1Text;
    TextView coinCountText;
    LinearLayout cpLayout;
    TextView spinnerText;
    ImageView buddiesButton;
    MagicTextView modeText;
    ImageView infoButton;
    ImageView skipImage;
    ImageView chatButton;
    TextView roundTimeText;
    ImageView spinArrow;
    TextView skipText;
    ImageView spinArrow1;
    ImageButton diceDistributeButton;
    ImageView spinArrow2;
    ImageView spinArrow3;
    String pendingTile;

	int gameMode2, handSize2;
	private ArrayList<Integer> rightSideTiles = new ArrayList<>();
	private ArrayList<Integer> leftSideTiles = new ArrayList<>();
	private ArrayList<Integer> allTiles = new ArrayList<>();
	ImageButton[] tileButtons, animationTiles;
	MagicTextView bottomDomino,oppBoneCounter,bottomScoreView,bonusText,countTextB;

    LinearLayout bottomLinearLayout, bottomRowLayout, layoutLeft, layoutBottom, boardLayout3;
    int bottomEnd, rightEndValue, leftEndIndex, anchorTileIndex, tileCount, boardCount,
            totalScoreD, hintCount, resetCount, bottomScore, openEndCount, gameResult, screenLongSide, diceOffset, blockedCount;
    int tileWidth3, tileHeight4, targetScore, phase;

    int tileHeight3, regularTileWidth,
        regularTileHeight;
    int sideTileHeight;


    boolean canPlayTop, canPlayBottom, canPlayLeft, canPlayRight, bottomChainPlaced, leftPassed, isRoundOver,
        isPaused, isNewGame, bottomPassed, allFiveActive, building, roundRestarted, stopRequested;
    int drawNumber, preferenceWins, tempPlayer;
    MagicTextView countTextC;

	ImageButton rotateButton, diceDoubleButton, animatedTile;
	int handCount;
	int stepCount;
	
	int moveCount;
	int turnCount;
	int passCount;
	
	private float touchStartX, scale, touchStartDistance, touchEndX, touchEndY, fadeAlpha;
	/**
	 * Board slot indexes highlighted as drop targets during a drag.
	 */
	private ArrayList<Integer> possibleMoves;
	
	/**
	 * Scripted direction for each tutorial move, read at directionIndex. On a drop the direction
	 * always comes from here, not from the end the tile lands nearest.
	 */
	String[] tileSides = {"left","right","left","left","right","right","left","top","top","top","left","bottom","left",
						  "bottom","bottom","bottom","bottom","top","bottom","bottom","left","bottom"};


    int doubleCount;

    ImageView arrowFingerIcon, badgeImage;

    ConstraintLayout containerLayout, rootLayout;

    String activeFlipSide;
    String currentB;
    String currentB2;


    /**
     * Indexed by tileId - 1; the entry name holds the tile's pip digits.
     */
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    /**
     * These four lists are indexed by tileId itself, not tileId - 1. A tileId of 0 fails on
     * resourceIds first, so index 0 is never read here.
     */
    private ArrayList<Bitmap> doubleBitmaps = new ArrayList<>(), rotate90Bitmaps = new ArrayList<>(), rotateMinus90Bitmaps = new ArrayList<>(), bitmaps = new ArrayList<>();
    /**
     * Receives the opener and straight-row tiles of both arms; its size is compared with handSize.
     */
    private ArrayList<Integer> playedTiles = new ArrayList<>();
    int tileWidth, tileHeight, tileWidth2, tileHeight2, firstValue, secondValue;
    /**
     * RelativeLayout rules below take a view id, and the same number indexes tileButtons2. So each
     * tile's button must carry its tileId as its view id, or tiles are positioned against the
     * wrong view. Later placements read the anchor's tag to pick their margins, so every placed
     * tile must get a tag, or getTag().toString() throws.
     */
    ImageButton[] tileButtons2;
    /**
     * One-character pip values compared with equalsIgnoreCase. "right" moves match leftPlayedTile,
     * "left" moves match activeTheme, "top" moves match bottomPlayedTile, and "bottom" moves match
     * bottomDirection.
     */
    String bottomDirection, bottomPlayedTile, leftPlayedTile,
            activeTheme, currentDieA, currentDieB, gameMode, middleTag;


    //views
    TextView firstName, infoTextX;
    ImageView centerDominoImage, dominoImageT;
    ImageView bottomUserIcon, loserImage;
    int boneTotal, cardTotal, firstIndex;


	String direction;
	int width;
	int height;
	/**
	 * The length of this array caps how many calls layOutTile accepts. Its entries are the same
	 * words the placement branches compare against direction.
	 */
	String []sides = {"left","right","left","left","right","right","left","top","top","top","left","bottom","left","bottom","bottom","bottom","bottom","top","bottom","bottom","left","bottom"};
	private ArrayList<Integer> drawableId = new ArrayList<Integer>();
	/**
	 * bitmap1, bitmap, bitmap2 and bitmap3 each hold every tile by pos, as the images laid at 0,
	 * 90, 270 and 180 degrees, matching the tileRotate set beside each use.
	 */
	private ArrayList<Bitmap> bitmap1=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap2=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap3=new ArrayList<Bitmap>();
	private ArrayList<Integer> leftIndex = new ArrayList<Integer>();
	private ArrayList<Integer> bottomIndex = new ArrayList<Integer>();
	private ArrayList<Integer> boneYardArraylist = new ArrayList<Integer>();
	private ArrayList<Integer> bottomTilesIndex = new ArrayList<Integer>();
	private ArrayList<Integer> handIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> block = new ArrayList<Integer> ();
	private ArrayList<Integer> topTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> bottomTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> choiceIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> bottomChoiceIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> playedtile= new ArrayList<Integer> ();
	private ArrayList<Integer> cornerTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> choice= new ArrayList<Integer> ();
	private ArrayList<Integer> rightmost= new ArrayList<Integer> ();
	private ArrayList<Integer> leftmost= new ArrayList<Integer> ();
	int tileRotate;
	int topValueindex;
	int bottomend;
	int topIndex;
	int lastplay;
	int anchorIndex;
	int score1start;
	int right;
	int p_score;
	int p_score2;
	int b_score;
	int b_score2;
	int placedTiles;
	ImageButton[] Tile;
	String gameType;
	String special;
	boolean topChained;
	boolean bottomChained;
	boolean allFive;
	private int left;
	private float fade_alpha;

	// ids of the tiles placed on the board, in placement order
	private ArrayList<Integer> bottomIndexes = new ArrayList<Integer>();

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
        screenLongSide = 0;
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
            soundManager.playUserTurn();
            if (PrefData.getVibration() && !soundManager.isScreenLocked()) {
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
        if(alertPopup != null)
            alertPopup.dismiss();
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

    @Override
    public void onClick(View v) {
        soundManager.playButtonClick();
        // This button gets the tutorial close image in onCreate, so tapping it just finishes the
        // activity.
        if (v == boneTileOne) {
            finish();

        } else if (v == backPlayIcon) {
            // The popup is dismissed before the button is checked, so both Yes and No close it
            // first.
            alertPopup.show("Alert", "Do you want to left the game?", 2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundManager.playButtonClick();
                    alertPopup.dismiss();
                    if (view == alertPopup.getYesButton()) {
                        Handler dashboardHandler = DashboardActivity.eventHandler;
                        // The dashboard handler is static and may be null. The tutorial still
                        // finishes without sending the message.
                        if (dashboardHandler != null) {
                            dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
                        }
                        finish();
                    } else {
                        alertPopup.dismiss();
                    }
                }
            });
            alertPopup.setYesText("Yes");
            alertPopup.setNoText("No");
        } else if (v == boneTileThree) {
            Intent i = new Intent(context, HelpScreen.class);
            i.putExtra("mode", gameMode);
            startActivity(i);

        } else if (v == helpButton) {
            // Each press of the help button advances the tutorial by one step
            currentState2++;
            showHint(false, "");
            if (currentState2 == 1) {
                checkPlayableTiles();
            }

            if (currentState2 == 2) {
                if (arrowImage != null && arrowImage.getAnimation() != null) {
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(0);
                }
                // The board's new width and height are read from tileWidth3 and tileHeight4 as
                // they stand after scaleDimensions.
                scaleDimensions(430, 250);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams.height = tileHeight4;
                layoutParams.width = tileWidth3;
                layoutParams.topMargin = ScreenMetrics.scaleToShort(450);
                layoutParams.rightMargin = ScreenMetrics.scaleToBase(600);


                dominoImageX.setVisibility(View.VISIBLE);
                dominoImageY.setVisibility(View.VISIBLE);
                final int[] location = new int[2];
                // Each tile name looked up here must be in tileNames. Otherwise indexOf gives -1
                // and the array access throws.
                int b = tileNames.indexOf("6-3");
                tileButtons[b].getLocationInWindow(location);
                final int c = getAbsoluteLeft(tileButtons[b]);
                final int b2 = getAbsoluteTop(tileButtons[b]);
                dominoImageX.bringToFront();
                dominoImageY.bringToFront();

                AppLog.log(logTag, "getRelativeTop(imageButton[k])=> " + b2 + "  " + c + "  " + dominoImageX.getHeight());

                // Pin the first arrow above the 6-3 tile once it has been measured
                dominoImageX.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log(logTag, " POST imgspinarrow1 getRelativeTop(imageButton[k]) => " + b2 + "  " + c + "  " + dominoImageX.getHeight());
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutRoot);

                        set.clear(dominoImageX.getId(), 1);
                        set.clear(dominoImageX.getId(), 3);
                        set.connect(dominoImageX.getId(), 1, layoutRoot.getId(), 1, c);
                        set.connect(dominoImageX.getId(), 3, layoutRoot.getId(), 3, b2 - dominoImageX.getHeight());
                        set.applyTo(layoutRoot);
                    }
                });


                int[] location1 = new int[2];
                int k = tileNames.indexOf("6-1");
                tileButtons[k].getLocationInWindow(location1);
                final int a2 = getAbsoluteLeft(tileButtons[k]);
                final int b1 = getAbsoluteTop(tileButtons[k]);
                // Pin the second arrow above the 6-1 tile once it has been measured
                dominoImageY.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log(logTag, " POST imgspinarrow2 getRelativeTop(imageButton[k]) => " + b1 + "  " + a2 + "  " + dominoImageY.getHeight());

                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutRoot);

                        set.clear(dominoImageY.getId(), 1);
                        set.clear(dominoImageY.getId(), 3);
                        set.connect(dominoImageY.getId(), 1, layoutRoot.getId(), 1, a2);
                        set.connect(dominoImageY.getId(), 3, layoutRoot.getId(), 3, b1 - dominoImageY.getHeight());
                        set.applyTo(layoutRoot);
                    }
                });
                dominoImageX.startAnimation(pulseAnimation);
                dominoImageY.startAnimation(pulseAnimation);

                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial2));

                // These tiles cannot be played at this step, so they are dimmed and disabled.
                String set[] = {"4-0", "1-1", "3-3"};

                for (String set2 : set) {
                    int i = tileNames.indexOf(set2);
                    tileButtons[i].setAlpha(0.5f);
                    tileButtons[i].setEnabled(false);
                }

                // 6-1 stays fully opaque so it still reads as a highlighted tile, but it is
                // disabled so tapping it does nothing yet.
                int y = tileNames.indexOf("6-1");
                tileButtons[y].setAlpha(1f);
                tileButtons[y].setEnabled(false);
            }

            if (currentState2 == 3) {
                // Only dominoImageX's animation is tested, but both arrows are cleared together
                // because they were started together.
                if (dominoImageX != null && dominoImageX.getAnimation() != null) {
                    dominoImageX.clearAnimation();
                    dominoImageY.clearAnimation();
                    dominoImageX.setBackgroundResource(0);
                    dominoImageY.setBackgroundResource(0);
                }
                scaleDimensions(350, 190);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams2.height = tileHeight4;
                layoutParams2.width = tileWidth3;
                layoutParams2.topMargin = ScreenMetrics.scaleToShort(650);


                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial3));
                // 6-1 is now greyed out along with the rest. The logged window positions are used
                // only for logging.
                String set[] = {"6-1", "4-0", "1-1", "3-3"};

                for (String set2 : set) {
                    final int[] location = new int[2];
                    int d = tileNames.indexOf(set2);
                    tileButtons[d].getLocationInWindow(location);
                    AppLog.log("LOCATION", " x y == > " + location[0] + "  " + location[1]);

                    tileButtons[d].setAlpha(0.5f);
                    tileButtons[d].setEnabled(false);
                }

            }
            if (currentState2 == 4) {
                scaleDimensions(750, 210);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams2.height = tileHeight4;
                layoutParams2.width = tileWidth3;
                layoutParams2.topMargin = ScreenMetrics.scaleToShort(20);
                layoutParams2.leftMargin = ScreenMetrics.scaleToBase(600);

                dominoImageX.setVisibility(View.VISIBLE);
                dominoImageY.setVisibility(View.VISIBLE);
                dominoImageX.startAnimation(pulseAnimation);
                dominoImageY.startAnimation(pulseAnimation);
                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial4));
            }
            if (currentState2 == 5) {
                // From here the steps drive the scripted turns rather than only showing hints.
                takeTurn(1);
            }
            if (currentState2 == 6) {
                dominoImageX.clearAnimation();
                dominoImageY.clearAnimation();
                dominoImageX.setBackgroundResource(0);
                dominoImageY.setBackgroundResource(0);
                messageView.setVisibility(View.GONE);
                takeTurn(2);
                // The score popup for step 6 is shown here. That is why updateRoundScore skips its
                // own popup while the state is 5.
                animateLabel(1, false, false, true, endCount);
            }

            if (currentState2 == 7) {
                dominoImageX.clearAnimation();
                dominoImageY.clearAnimation();
                dominoImageZ.clearAnimation();
                dominoImageX.setBackgroundResource(0);
                dominoImageY.setBackgroundResource(0);
                dominoImageZ.setBackgroundResource(0);
                takeTurn(1);
                // Step 7 greys the same three tiles again after the turn.
                String set[] = {"4-0", "1-1", "3-3"};
                for (String set2 : set) {
                    int index = tileNames.indexOf(set2);

                    tileButtons[index].setAlpha(0.5f);
                    tileButtons[index].setEnabled(false);
                }
            }
            if(currentState2==8){
                messageView.setVisibility(View.GONE);
                teerGroup.setVisibility(View.GONE);

                // 75 equals targetScore, so the player's label shows the winning total before the
                // final animation.
                bottomUserPointsText.setText(String.valueOf(75));
                animateTilesToScore(1, 20);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)    {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_playing);

        handler = new Handler();
        context = this;

        screenScaler = ActivityHelper.attach(this);
        screenScaler.configure(1000, 1000);
        alertPopup = new AlertPopup(context);

        getWindowManager().getDefaultDisplay().getHeight();

        getWindowManager().getDefaultDisplay().getWidth();
        setTileSize(65, 115);
        setTileSize2(65, 115);
        currentAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.finger);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.finger_scroll);
        slideAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.none);


        pulseAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.arrow1);

        bindViews();

        dominoImageQ.setVisibility(View.INVISIBLE);
        notificationPlayText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        boneTileFour.setVisibility(View.GONE);
        boneTileFive.setVisibility(View.GONE);

        initEventListener();
        initManagers();
        resizeViews();
        applyTypefaces();
        setClickListeners();

        boardLayout2.removeAllViews();

        // Arrays.asList is fixed-size. Copying it into an ArrayList lets the tile list grow and
        // shrink later.
        resourceIds = new ArrayList<>(Arrays.asList(tileDrawables));

        createRotatedBitmaps();

        cpText.setText("");

                buildDiceNames(resourceIds);
                actionRow.setVisibility(View.VISIBLE);
                handLabel.setVisibility(View.VISIBLE);
                handLabel.setText("ALL-FIVE MODE");
                String t;
                // The target is shown as a "/75" suffix next to every player's score.
                targetScore = 75;

                 t = "/" + String.valueOf(targetScore);

                 infoTextZ.setText(t);
                 dialogImage.setText(t);
                 doneText.setText(t);
                 bottomUserPoints1Text.setText(t);
                // Phase 4 makes onStopGame deal 20 tiles.
                phase = 4;
                titleText.setVisibility(View.INVISIBLE);

                setupPlayers();
                resetState();

                // Indexes 0 to 27 cover all 28 tiles of a double-six set, and every tile starts
                // disabled.
                for( int i = 0; i <28; i++){
                    disabledIndexes.add(i);
                }

                buildHand(resourceIds);
                game.sendEvent("LoadGame");
                game.sendEvent("DashBoard");
        game.sendEvent("tutorial start");

        setScrollListeners();
        boneTileOne.setBackgroundResource(R.drawable.btntuto_close);
        backPlayIcon.setVisibility(View.INVISIBLE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler is made only when none is set, so runnables already posted stay on the
        // handler that finish and endGame clear.
        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * Works out the open-end total for the board and, in all-five mode, credits it to the seat
     * given by eValue (1 to 4).
     */
    final void updateRoundScore(int eValue) {
        String scorePoints;

        // Which counters are summed depends on which ends are open. Any combination not listed
        // here scores "0". For example, with only the left end open, playedCount 6, bottomScore 4
        // and the rest 0, the total is 10.
        if (!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (!canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomCount;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && canPlayRight && bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else {
            scorePoints = "0";
        }
        cpText.setText(scorePoints);
        // endCount holds the parsed total so the delayed checks below, and later steps, can read
        // it.
        endCount = Integer.parseInt(scorePoints);
        if (gameMode.equalsIgnoreCase("allfive")) {
            // In all-five mode only board totals that are a multiple of five score
            if (endCount % 5 == 0) {
                switch (eValue) {
                    case 1:
                        if (endCount > 0) {
                            totalScoreD += endCount;
                            String str = String.valueOf(totalScoreD) + "/" + String.valueOf(targetScore);
                            bottomUserPointsText.setText(String.valueOf(totalScoreD));
                            // At step 5 the popup is left to the step-6 handler, so it does not
                            // show twice.
                            if (currentState2 != 5) {
                                animateLabel(1, false, false, true, endCount);
                            }
                        }
                        break;
                    case 2:
                        if (endCount > 0) {
                            topScore += endCount;
                            String str = String.valueOf(topScore);
                            handCountText.setText(str);
                            animateLabel(2, false, false, true, endCount);
                            // If the handler is null, the label is already updated but endCount is
                            // not reset and the game-end check is skipped.
                            if (handler == null) {
                                return;
                            }
                            // After one second endCount goes back to 0, and the game ends once
                            // this seat has reached the target.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (topScore >= targetScore) {
                                        endGame(2);
                                    }
                                }
                            }, 1000L);
                        }
                        break;
                    case 3:
                        if (endCount > 0) {
                            resetCount += endCount;
                            String str = String.valueOf(resetCount);
                            infoTextY.setText(str);
                            animateLabel(3, false, false, true, endCount);
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (resetCount >= targetScore) {
                                        endGame(3);
                                    }
                                }
                            }, 1000L);
                        }
                        break;
                    case 4:
                        if (endCount > 0) {
                            fourthScore += endCount;
                            String str = String.valueOf(fourthScore);
                            fourthLabel.setText(str);
                            animateLabel(4, false, false, true, endCount);
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (fourthScore >= targetScore) {
                                        endGame(4);
                                    }
                                }
                            }, 1000L);

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Deals one tile to the seat per call until the limit for the current phase is passed.
     */
    private void onStopGame(int seat) {
        AppLog.log(logTag, "Stopgame value = " + tilesDrawn + " Seat value = " + seat);
        // Number of tiles dealt depends on the number of players
        int limit = 0;
        switch (phase) {
            case 4:
                limit = 20;
                break;
            case 2:
                limit = 14;
                break;
            default:
                break;
        }
        // The count is raised before the compare. With a limit of 20, calls 1 to 20 deal a tile,
        // and call 21 hides the table and shows the first hint if the tutorial has not started.
        tilesDrawn++;
        if (tilesDrawn > limit) {
            tableLayout.setVisibility(View.GONE);
            if (currentState2 == 0) {
                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial0));
            }
            return;
        }
        int dice = pickRandomTile();
        // On 1000 the call moves nothing, although tilesDrawn has already been counted.
        if (dice == 1000) {
            return;
        }
        animateDiceMove(dice, seat, rightEndValue);
    }

    private void onSeatTurn(int seat) {

        int dice = pickRandomTile();
        if (dice == 1000) {
            return;
        }
        animateTileMove(dice, seat);
    }


    /**
     * Runs one seat's turn: 1 is the bottom player, 2 plays from bottomPlayedTags, 3 from
     * opponentTiles, 4 from rightDice. Both blocked-game checks run first, whatever i is, and
     * return without taking a turn.
     */
    final void takeTurn(int i) {
        hideRipples();
        disableListedButtons();
        // Game blocked with four players: the side holding the lowest pip total wins
        if(isRoundOver && leftPassed && isPaused && bottomPassed && phase == 4){
            ArrayList<Integer> arrayList1 = new ArrayList<>();
            ArrayList<String> arrayList3 = new ArrayList<>();
            // Reversed below, so the search goes from "0-0" upward and meets the smallest tile
            // first.
            String[] arr = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList4 = new ArrayList<>(Arrays.asList(arr));
            Collections.reverse(arrayList4);
            int sumRight=0;
            for (String result:rightDice) {
                // Tiles must read "a-b" with single-digit pips at positions 0 and 2, e.g. "6-4"
                // adds 10.
                sumRight+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottomPlayed=0;
            for (String result:bottomPlayedTags) {
                sumBottomPlayed+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumTop=0;
            for (String result:opponentTiles) {
                sumTop+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottom=0;
            for (String result:bottomDice) {
                sumBottom+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            // Positions 0..3 map to seats 1..4 (bottomDice, bottomPlayedTags, opponentTiles,
            // rightDice); updateScores receives that seat number.
            arrayList1.add(0,sumBottom);
            arrayList1.add(1,sumBottomPlayed);
            arrayList1.add(2,sumTop);
            arrayList1.add(3,sumRight);

            // A copy in seat order is taken before sorting, because the sort reorders arrayList1.
            double[] darray=new double[4];
            for (int z=0;z<arrayList1.size();z++){
                darray[z]=arrayList1.get(z);
            }

            Collections.sort(arrayList1);
            double[] darrayInc=new double[4];
            for (int z=0;z<arrayList1.size();z++){
                darrayInc[z]=arrayList1.get(z);
            }
            // Holds every 1-based seat at the minimum, so ties give several entries. With sums
            // {12, 7, 7, 20} the minimum is 7 and this holds [2, 3].
            ArrayList<Integer> resultsNew = new ArrayList<>();

            for (int m=0;m<arrayList1.size();m++){
                if (darray[m]==darrayInc[0]){
                    resultsNew.add(m+1);
                }
            }
            ArrayList<String> minimumTiles = new ArrayList<>();

            for(int y:resultsNew){

                if(y==1){minimumTiles.addAll(bottomDice);}
                if(y==2){minimumTiles.addAll(bottomPlayedTags);}
                if(y==3){minimumTiles.addAll(opponentTiles);}
                if(y==4){minimumTiles.addAll(rightDice);}
            }

            // On a tie, the owner of the smallest tile wins
            search:
            for (String closeTile : arrayList4) {
                for (String minimumTile : minimumTiles) {
                    if (minimumTile.equalsIgnoreCase(closeTile)) {
                        // Within one tile, owners are checked in seat order 1, 2, 3, 4. If every
                        // seat at the minimum holds no tiles, nothing matches and no score is
                        // recorded.
                        for (String bottomDom : bottomDice) {
                            if (bottomDom.equalsIgnoreCase(minimumTile)) {
                                updateScores(1);
                                break search;
                            }
                        }

                        for (String bottomPlayed : bottomPlayedTags) {
                            if (bottomPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(2);
                                break search;
                            }
                        }


                        for (String topPlayed : opponentTiles) {
                            if (topPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(3);
                                break search;
                            }
                        }

                        for (String dom : rightDice) {
                            if (dom.equalsIgnoreCase(minimumTile)) {
                                updateScores(4);
                                break search;
                            }
                        }
                    }
                }
            }
            return;

        }
        else
        if(bottomPassed  && isPaused && phase == 2) {

            ArrayList<Integer> arrayList1 = new ArrayList<>();
            ArrayList<String> arrayList3 = new ArrayList<>();
            String[] arr = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList4 = new ArrayList<>(Arrays.asList(arr));
            Collections.reverse(arrayList4);


            int sumTop = 0;
            for (String result : opponentTiles) {
                sumTop += Integer.parseInt(String.valueOf(result.charAt(0))) + Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottom = 0;
            for (String result : bottomDice) {
                sumBottom += Integer.parseInt(String.valueOf(result.charAt(0))) + Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            arrayList1.add(0, sumBottom);
            // Position 1 here is the opponentTiles seat, but it still scores as seat 3 below.
            arrayList1.add(1, sumTop);


            // Sized 4 like the four-player branch; only slots 0 and 1 are filled, and the loops
            // stop at arrayList1.size().
            double[] darray = new double[4];
            for (int z = 0; z < arrayList1.size(); z++) {
                darray[z] = arrayList1.get(z);
            }

            Collections.sort(arrayList1);
            double[] darrayInc = new double[4];
            for (int z = 0; z < arrayList1.size(); z++) {
                darrayInc[z] = arrayList1.get(z);
            }
            ArrayList<Integer> resultsNew = new ArrayList<>();

            for (int m = 0; m < arrayList1.size(); m++) {
                if (darray[m] == darrayInc[0]) {
                    resultsNew.add(m + 1);
                }
            }

            ArrayList<String> minimumTiles = new ArrayList<>();

            for (int y : resultsNew) {

                if (y == 1) {
                    minimumTiles.addAll(bottomDice);
                }

                if (y == 2) {
                    minimumTiles.addAll(opponentTiles);
                }
            }


            search:
            for (String closeTile : arrayList4) {
                for (String minimumTile : minimumTiles) {
                    if (minimumTile.equalsIgnoreCase(closeTile)) {
                        for (String bottomDom : bottomDice) {
                            if (bottomDom.equalsIgnoreCase(minimumTile)) {
                                updateScores(1);
                                break search;
                            }
                        }
                        for (String topPlayed : opponentTiles) {
                            if (topPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(3);
                                break search;
                            }
                        }

                    }
                }
            }
            return;
        }else

        if(i == 2){
            leftRipple.setVisibility(View.VISIBLE);
            leftRipple.startRipple();
            // An empty string means no playable tile. The chosen tile is removed at once so it
            // cannot be picked again.
            String domino = pickCurrentTile(bottomPlayedTags);
            if (!domino.equalsIgnoreCase(""))
                bottomPlayedTags.remove(domino);

            if(domino.equalsIgnoreCase("")){

                // A null handler ends the turn chain; each delayed step checks it again before
                // posting.
                if(handler == null)
                    return;

                // No playable tile: draw from the boneyard if allowed, otherwise pass
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing is allowed only in "allfive" or "draw" mode and while the
                        // boneyard has tiles.
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {
                            avatarFrame.setVisibility(View.VISIBLE);
                            onSeatTurn(2);

                            // The front tile is read before it is removed from the boneyard.
                            addBottomTile(extraDice.get(0));

                            updateCountText(2);
                            extraDice.remove(0);
                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The same seat retries after each draw, until it can play or
                                    // the boneyard runs out.
                                    takeTurn(i);
                                }
                            }, 150);
                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(2, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        // This seat's pass is recorded before play moves on to
                                        // seat 3.
                                        leftPassed= true;
                                        takeTurn(3);
                                }
                            }, 1500);
                        }
                    }
                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                // When skipSpeech is set, the previous moveDirection is kept for this move; the
                // flag only lasts one move.
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech=false;
                leftPassed=false;
                // Index into tileNames, which the runner uses after a 1000 ms delay.
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("leftUser::::::",""+bottomPlayedTags);

                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepTwoRunner(this,index), 1000);

            }
        }
        if(i == 3){
            rippleTwo.setVisibility(View.VISIBLE);
            rippleTwo.startRipple();
            String domino = pickCurrentTile(opponentTiles);
            if (!domino.equalsIgnoreCase(""))
                opponentTiles.remove(domino);
            if(domino.equalsIgnoreCase("")){

                if(handler == null)
                    return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {

                            avatarFrame.setVisibility(View.VISIBLE);
                            onSeatTurn(3);
                            addTopTile(extraDice.get(0));

                            updateCountText(3);
                            extraDice.remove(0);

                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    takeTurn(i);
                                }
                            }, 150);
                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(3, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After seat 3 passes, phase picks the next seat: 4 with four
                                    // players, back to 1 with two.
                                    isPaused= true;
                                    if (phase== 4 ) {
                                        takeTurn(4);
                                    } else if (phase == 2 ) {
                                        takeTurn(1);
                                    }

                                }
                            }, 1500);
                        }
                    }

                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech =false;
                isPaused= false;
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("topuser::::::",""+opponentTiles);
                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepThreeRunner(this,index), 1000);

            }
        }if (i == 4) {
            rightRipple.setVisibility(View.VISIBLE);
            rightRipple.startRipple();
            String domino = pickCurrentTile(rightDice);
            if (!domino.equalsIgnoreCase(""))
                rightDice.remove(domino);
            if (domino.equalsIgnoreCase("")) {

                if(handler == null)
                    return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {

                            avatarFrame.setVisibility(View.VISIBLE);
                            onSeatTurn(4);

                            addLeftTile(extraDice.get(0));

                            updateCountText(4);

                            extraDice.remove(0);

                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    takeTurn(i);
                                }
                            }, 150);

                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(4, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Seat 4's pass is the last flag of the four-player block
                                    // check, and play returns to seat 1.
                                    isRoundOver = true;
                                    takeTurn(1);
                                }
                            }, 1500);
                        }
                    }
                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech =false;
                isRoundOver= false;
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("topuser::::::",""+opponentTiles);

                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepFourRunner(this,index), 1000);

            }
        }

        if(i==1){
            vibrateOnTurn();
            // Each bottom-player turn counts as one tutorial step in the event label.
            skipCount++;
            String skipCountLabel = "tutorial step  "+skipCount;
            game.sendEvent(skipCountLabel);

            rippleOne.setVisibility(View.VISIBLE);
            rippleOne.startRipple();
            ArrayList<String> throwableDomino = new ArrayList<>();
            String bottomUser = pickCurrentTile(bottomDice);
            AppLog.log(" Array  1 ", "bottomUser" + bottomDice + "\n" + tileNames );


            // Early tutorial steps: dim the whole hand first
            if(currentState2 <6){
                for (String m :bottomDice){
                    int index = tileNames.indexOf(m);
                    tileButtons[index].setAlpha((float) 0.5);
                    tileButtons[index].setEnabled(false);

                }
            }

            if (!bottomUser.equalsIgnoreCase("")) {
                throwableDomino.add(bottomUser);
            }
	        Log.e("throwableDomino1111", "" + throwableDomino);
            // This check comes before the hintShownCount == 1 block, so moving from 1 to 2 in this
            // call does not also dim here. "3-3" must be in tileNames or the array index fails.
            if(hintShownCount==2){
                String[] dumOne = {"3-3"};

                for(String m : dumOne){
                    int index = tileNames.indexOf(m);
                    tileButtons[index].setAlpha((float) 0.5);
                    tileButtons[index].setEnabled(false);
                }
                hintShownCount++;


            }
                // With no playable tile, the runner gets a shallow copy of the boneyard, and only
                // when canPlayTop is false.
                if(throwableDomino.isEmpty()) {
                    ArrayList<String> newDice = (ArrayList<String>) extraDice.clone();
                    if (!canPlayTop) {

                        if(handler == null)
                            return;

                        handler.postDelayed(new PlayableTileHint(this,newDice), 200);

                    }
                }
                else {
                    AppLog.log(" Array  3  true ", "bottomUser" + bottomDice + "\n" + tileNames + "\n  throwableDomino " + throwableDomino);

                        // At state 6 neither the dimming above nor this re-enable runs, so the
                        // buttons keep their earlier state.
                        if (currentState2 != 6) {
                            for (String m : throwableDomino) {
                                int index = tileNames.indexOf(m);
                                tileButtons[index].setAlpha(1f);
                                tileButtons[index].setEnabled(true);

                            }
                        }


                    // Dims "1-1" and "3-3" once, only on a turn with a playable tile, and then
                    // moves the hint to step 2.
                    if(hintShownCount==1){
                        String[] bottomTutuDice = {"1-1","3-3"};

                        for(String m : bottomTutuDice){
                            int index = tileNames.indexOf(m);
                            tileButtons[index].setAlpha((float) 0.5);
                            tileButtons[index].setEnabled(false);
                        }
                        hintShownCount++;


                    }
                    }


            boardLayout2.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.INVISIBLE);


            // The bottom seat's pass flag is cleared on every turn it takes, even when nothing is
            // playable.
            bottomPassed = false;

            // Point the finger at the playable tile and show the target tile on the board
            if (showHand) {
                overlayLayout.setVisibility(View.VISIBLE);


                // One-element arrays let the inner Runnable write the coordinates, since captured
                // locals must be effectively final.
                final int[] xs = new int[1];
                final int[] ys = new int[1];
                final int[] location = new int[2];

                // Needs a playable tile whenever showHand is set, because get(0) fails on an empty
                // list.
                final int index = tileNames.indexOf(throwableDomino.get(0));
                tileButtons[index].getLocationOnScreen(location);
                xs[0] = location[0];
                ys[0] = location[1];
                diceDoubleButton.setX(xs[0]);
                diceDoubleButton.setY(ys[0]);
                diceDoubleButton.getLayoutParams().height=tileButtons[index].getLayoutParams().height;
                diceDoubleButton.getLayoutParams().width=tileButtons[index].getLayoutParams().width;
                // Background and image are cleared before copying, so the overlay shows only the
                // hand tile's background.
                diceDoubleButton.setBackground(null);
                diceDoubleButton.setImageResource(0);
                diceDoubleButton.setBackground(tileButtons[index].getBackground());
                diceDoubleButton.setVisibility(View.VISIBLE);
                if (arrowFingerIcon.getAnimation() != null) {
                    arrowFingerIcon.clearAnimation();
                }
                arrowFingerIcon.setVisibility(View.VISIBLE);
                // The finger points at the tile's centre: a tile at (100, 800) that is 60 wide and
                // 120 high puts it at (130, 860), with integer division.
                arrowFingerIcon.setX(xs[0] + (tileButtons[index].getLayoutParams().width / 2));
                arrowFingerIcon.setY(ys[0] + (tileButtons[index].getLayoutParams().height / 2));
                arrowFingerIcon.startAnimation(fadeOutAnimation);
                AppLog.log(logTag, "1 sx = " + xs[0] + " sy = " + ys[0]);

                final int index2 = tileNames.indexOf("6-6");
                // Runs later on the UI thread, so the board tile's screen position is read after
                // current layout work. It reuses the same location and xs/ys arrays.
                tileButtons2[index2].post(new Runnable() {
                    @Override
                    public void run() {
                        tileButtons2[index2].getLocationOnScreen(location);
                        xs[0] = location[0];
                        ys[0] = location[1];
                        animatedTile.setX(xs[0]);
                        animatedTile.setY(ys[0]);
                        animatedTile.getLayoutParams().height=tileButtons2[index2].getLayoutParams().height;
                        animatedTile.getLayoutParams().width=tileButtons2[index2].getLayoutParams().width;
                        animatedTile.setBackground(null);
                        animatedTile.setImageResource(0);
                        animatedTile.setBackground(tileButtons2[index2].getBackground());
                        animatedTile.setVisibility(View.VISIBLE);
                        AppLog.log(logTag, "2 sx = " + xs[0] + " sy = " + ys[0]);
                    }
                });
            }

            // Runs on every bottom turn, including when no tile is playable.
            setupTileTouchListeners();

        }
    }


    // Re-enables the first disabled tile once tiles are enabled.
    final void enableButtons(int position) {
        for (int index = 0; index < disabledIndexes.size(); index++) {
            // The flag is tested inside the loop. When it is false, nothing is enabled, and an
            // empty list also leaves every tile unchanged.
            if (tilesEnabled) {
                // Entries in disabledIndexes are used directly as indexes into animationTiles, so
                // each must be below animationTiles.length.
                animationTiles[disabledIndexes.get(index).intValue()].setEnabled(true);
                break;
            }
        }
    }

    private int pickRandomTile() {
        Random random = new Random();
        if (this.disabledIndexes.isEmpty()) {
            // When no disabled tiles remain, 1000 comes back in place of a tile index, so callers
            // must check for it before indexing animationTiles. In that case the counter text is
            // not touched.
            return 1000;
        }
        // The pick is uniform over the remaining entries. Each value can be drawn at most once,
        // since it is removed right after being drawn.
        int randomTile = this.disabledIndexes.get(random.nextInt(this.disabledIndexes.size())).intValue();
        // The Integer.valueOf call makes this remove(Object), which drops the picked value. A
        // plain int would select remove(int) and remove whatever sits at that position instead.
        this.disabledIndexes.remove(Integer.valueOf(randomTile));
        // The opponent counter shows how many entries are left after the removal. For example,
        // with 7 entries before the pick it shows 6.
        oppBoneCounter.setText(String.valueOf(this.disabledIndexes.size()));
        return randomTile;
    }

    private void resizeViews() {
        ConstraintLayout.LayoutParams layoutParams;
        FrameLayout.LayoutParams layoutParams2;

        // Each cast must match the type of the view's parent in the layout. If a view is moved
        // under a different parent type, the cast throws ClassCastException.
        layoutParams = (ConstraintLayout.LayoutParams) largeTileOne.getLayoutParams();
        // Every block passes the view's base width and height to scaleDimensions and then reads
        // tileWidth3 and tileHeight4. The call must stay directly before those reads, because the
        // same two fields are reused for every view.
        scaleDimensions(120, 240);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) largeTileTwo.getLayoutParams();
        scaleDimensions(120, 240);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // The background is assumed to be a GradientDrawable. Any other drawable makes this cast
        // throw.
        GradientDrawable drawable = (GradientDrawable) backgroundView.getBackground();
        // The radius is 40% of the scaled 1280 base width. For example, if scaleToBase(1280) gives
        // 1920, the radius is 768.
        drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        layoutParams = (ConstraintLayout.LayoutParams) headerPlayIcon.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(85);

        layoutParams = (ConstraintLayout.LayoutParams) headerGlowPlayIcon.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) centerPiece.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(100);

        layoutParams = (ConstraintLayout.LayoutParams) bottomDecor.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        FrameLayout.LayoutParams layoutParams2b = (FrameLayout.LayoutParams) arrowFingerIcon.getLayoutParams();
        scaleDimensions(192, 209);
        layoutParams2b.width = tileWidth3;
        layoutParams2b.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) avatarFrame.getLayoutParams();
        scaleDimensions(100, 100);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams2 = (FrameLayout.LayoutParams) oppBoneCounter.getLayoutParams();
        scaleDimensions(52, 76);
        layoutParams2.width = tileWidth3;
        layoutParams2.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        scaleDimensions(240, 70);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(40);

        layoutParams = (ConstraintLayout.LayoutParams) boneTileThree.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileFour.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) notificationPlayText.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileFive.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;


        layoutParams = (ConstraintLayout.LayoutParams) bottomText.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileOne.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) backPlayIcon.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomBar.getLayoutParams();
        scaleDimensions(240,90);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserPointsLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(100);

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserIcon.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserProgress.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) largeBanner.getLayoutParams();
        scaleDimensions(565, 204);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boardLayout2.getLayoutParams();
        scaleDimensions(2000, 1000);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;


        layoutParams = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(250);
        layoutParams.height = ScreenMetrics.scaleToBase(80);

        layoutParams = (ConstraintLayout.LayoutParams) dominoImageS.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) dominoImageT.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) loadingBar.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bonusText.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // Only the width and left margin of this view are applied. The scaled height is left
        // unused, so the height keeps its existing value.
        layoutParams = (ConstraintLayout.LayoutParams) handLayoutW.getLayoutParams();
        scaleDimensions(100, 60);
        layoutParams.width = tileWidth3;
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);

        layoutParams = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);

        layoutParams = (ConstraintLayout.LayoutParams) bottomDominoImage.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) centerDominoImage.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneProgress.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomScoreView.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // As with handLayoutW, only the scaled width is applied here.
        layoutParams = (ConstraintLayout.LayoutParams) drawLayout.getLayoutParams();
        scaleDimensions(100, 60);
        layoutParams.width = tileWidth3;


        layoutParams = (ConstraintLayout.LayoutParams) rightUserLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);

        layoutParams = (ConstraintLayout.LayoutParams) playerAvatarFour.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) loserImage.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) progressBarBottom.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) countTextB.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) actionRow.getLayoutParams();
        scaleDimensions(70, 70);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) tableLayout.getLayoutParams();
        scaleDimensions(611, 460);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) animatedTile.getLayoutParams();
        // This uses tileWidth and tileHeight rather than the scaled pair, trimmed by fixed pixel
        // amounts. For example, a 100 by 140 tile gives 90 by 120.
        layoutParams.width = tileWidth - 10;
        layoutParams.height = tileHeight - 20;

        scaleDimensions(300, 80);
        // A new params object replaces handImage's existing one. Any constraints or margins it had
        // before are therefore not carried over.
        layoutParams = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
        handImage.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
        scaleDimensions(600, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) handLabel.getLayoutParams();
        scaleDimensions(200, 40);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;
        // The styled text is applied after the label has been sized, with a brown color and a
        // value of 2.
        game.setStyledText(handLabel, getResources().getColor(R.color.brown), 2f);

        layoutParams = (ConstraintLayout.LayoutParams) boardLayout3.getLayoutParams();
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(250);
        layoutParams.rightMargin = ScreenMetrics.scaleToBase(240);

        LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) leftDominoImage.getLayoutParams();
        scaleDimensions(30, 60);
        LP.height = tileHeight4;
        LP.width = tileWidth3;

        LP = (LinearLayout.LayoutParams) leftUserFrame.getLayoutParams();
        scaleDimensions(30, 60);
        LP.height = tileHeight4;
        LP.width = tileWidth3;

        layoutParams = (ConstraintLayout.LayoutParams) bottomDomino.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;
        // Only right padding is added, which shifts the centered text slightly to the left.
        bottomDomino.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);

        // This view sits in a FrameLayout, so it needs FrameLayout params rather than
        // ConstraintLayout params.
        layoutParams2 = (FrameLayout.LayoutParams) badgeImage.getLayoutParams();
        scaleDimensions(598, 151);
        layoutParams2.width = tileWidth3;
        layoutParams2.height = tileHeight4;

        // MagicTextView fields go through scaleMagicTextView, while plain TextViews use
        // scaleTextView.
        bottomDomino.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDomino, 15);

        countTextB.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(countTextB, 15);

        bottomScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomScoreView, 15);

        bonusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bonusText, 15);

        // All four ripples are configured identically: three stroked rings repeating over 3000 ms.
        // The maximum radius of 100 is passed without ScreenMetrics scaling.
        rippleOne.setRippleMaximumRadius(100);
        rippleOne.setEnableSingleRipple(false);
        rippleOne.setEnableStrokeStyle(true);
        rippleOne.setRippleDuration(3000);
        rippleOne.setRippleCount(3);
        rippleOne.setRippleShape(new Image(R.drawable.ripplering));

        rippleTwo.setRippleMaximumRadius(100);
        rippleTwo.setEnableSingleRipple(false);
        rippleTwo.setEnableStrokeStyle(true);
        rippleTwo.setRippleDuration(3000);
        rippleTwo.setRippleCount(3);
        rippleTwo.setRippleShape(new Image(R.drawable.ripplering));

        leftRipple.setRippleMaximumRadius(100);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(new Image(R.drawable.ripplering));

        rightRipple.setRippleMaximumRadius(100);
        rightRipple.setEnableSingleRipple(false);
        rightRipple.setEnableStrokeStyle(true);
        rightRipple.setRippleDuration(3000);
        rightRipple.setRippleCount(3);
        rightRipple.setRippleShape(new Image(R.drawable.ripplering));
    }

    /**
     * Each text view gets the shared bold typeface and then a size scaled from its base value.
     * Changing a view's type means switching it between scaleTextView and scaleMagicTextView.
     */
    private void applyTypefaces() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 12);

        notificationPlayText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(notificationPlayText, 8);

        bottomText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomText, 8);

        messageView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(messageView, 15);

        bottomUserNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserNameText, 10);

        bottomUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPointsText, 8);

        bottomUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints1Text, 8);

        addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(addedChipsText, 15);

        infoTextX.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextX, 8);

        infoTextY.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextY, 10);

        infoTextZ.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextZ, 10);

        firstName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstName, 8);

        handCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(handCountText, 10);

        dialogImage.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(dialogImage, 10);

        hintO.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(hintO, 8);

        fourthLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(fourthLabel, 10);

        doneText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(doneText, 10);

        cpText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(cpText, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(countdownText, 14);

        handLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
       // handLabel is a MagicTextView, so it takes the magic variant. Its size is set again here
       // after resizeViews has already styled it.
       FontHelper.scaleMagicTextView( handLabel, 14);

        oppBoneCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(oppBoneCounter, 16);

    }

    /**
     * All four views share this activity as their listener, so onClick has to tell them apart by
     * the view it receives.
     */
    private void setClickListeners() {
        boneTileOne.setOnClickListener(this);
        backPlayIcon.setOnClickListener(this);
        boneTileThree.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    private void setScrollListeners() {

        leftUserFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll to the view's message queue, so it runs after any
                // pending layout pass.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // smoothScrollTo limits x to the scrollable range. Passing the view's
                        // right edge asks for a scroll toward the far end.
                        scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    }
                });

            }
        });

        leftDominoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolling to 0 returns to the start. The scroll listener then hides this
                        // arrow, because scrollX becomes 0.
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        // Hide each scroll arrow when the scroll view has reached that end.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = scrollView.getScrollX();
                // The left arrow stays hidden while the view is at the very start.
                if (scrollX == 0) leftDominoImage.setVisibility(View.INVISIBLE);
                else leftDominoImage.setVisibility(View.VISIBLE);
                // diff is the largest possible scroll offset. For example, a 2000 px child in a
                // 1200 px view gives 800, and the right arrow hides only when scrollX is exactly
                // 800.
                int diff = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
                // This logs on every scroll change, so it fires many times during a single fling.
                AppLog.log(logTag, "MAX XXXXX "+diff+"    "+scrollX);
                if (diff == scrollX) {
                    leftUserFrame.setVisibility(View.INVISIBLE);
                } else {
                    leftUserFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Looks up every view of the play layout, so it must run after the content view is set. Badges
     * start hidden and the info and chat icons get their backgrounds here.
     */
    private void bindViews() {

      
        userLeftBackground = (ImageView) findViewById(R.id.userLeftBg);
        userRightBackground = (ImageView) findViewById(R.id.userRightBg);

        spinArrow = (ImageView) findViewById(R.id.imgspinarrow);
        spinArrow1 = (ImageView) findViewById(R.id.imgspinarrow1);
        spinArrow2 = (ImageView) findViewById(R.id.imgspinarrow2);
        spinArrow3 = (ImageView) findViewById(R.id.imgspinarrow3);

        spinnerText = (TextView) findViewById(R.id.txtspinner);
        playParent = findViewById(R.id.playParent);
        headerImage = (ImageView) findViewById(R.id.headerPlay);
        headerGlowImage = (ImageView) findViewById(R.id.headerGlowPlay);
        footerImage = (ImageView) findViewById(R.id.footerPlay);
        footerGlowImage = (ImageView) findViewById(R.id.footerGlowPlay);

        opponentBoneYardLayout = findViewById(R.id.frmOppBoneYard);
        opponentBoneCounterText = (MagicTextView) findViewById(R.id.tvOppBoneCounter);


        headerMiddleLeftImage = (ImageView) findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = (TextView) findViewById(R.id.tvCoinCountPlay);
        buddiesButton = (ImageView) findViewById(R.id.ivBuddiesPlay);
        infoButton = (ImageView) findViewById(R.id.ivInfoPlay);
        infoButton.setBackgroundResource(R.drawable.icn_notify);
        notificationText = (TextView) findViewById(R.id.tv_notificationPlay);
        // The notification badge stays hidden until something shows it.
        notificationText.setVisibility(View.INVISIBLE);
        chatButton = (ImageView) findViewById(R.id.ivChatPlay);
        chatButton.setBackgroundResource(R.drawable.icn_chat);
        messageNotificationText = (TextView) findViewById(R.id.tvMsgNotiPlay);
        messageNotificationText.setVisibility(View.INVISIBLE);
        settingsButton = (ImageView) findViewById(R.id.ivSettingPlay);
        backButton = (ImageView) findViewById(R.id.ivBackPlay);

        bottomUserFrame = findViewById(R.id.frmBottomUser);
        bottomUserImage = findViewById(R.id.ivBottomUser);
        bottomUserProgress = findViewById(R.id.pbBottomUser);

        bottomUserPointsLayout = findViewById(R.id.llBottonUserPoints);
        bottomUserNameText = (TextView) findViewById(R.id.tvBottomUserName);

        teerGroup = findViewById(R.id.teergroup);


        bottomUserPointsText = (TextView) findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1Text = (TextView) findViewById(R.id.tvBottomUserPoints1);

        addedChipsText = (TextView) findViewById(R.id.added_chipsPlay);

        textLogoFrame = findViewById(R.id.frmtextLogo);
        topUserLayout = findViewById(R.id.llTopUser);
        topUserFrame = findViewById(R.id.frmTopUser);
        topUserImage = findViewById(R.id.ivTopUser);
        topUserProgress = findViewById(R.id.pbTopUser);
        topDominoText = (MagicTextView) findViewById(R.id.topdomino);
        topUserPointsLayout = (LinearLayout) findViewById(R.id.llTopUserPoint);

        topUserNameText = (TextView) findViewById(R.id.tvTopUserName);
        infoTextY = (TextView) findViewById(R.id.tvTopUserPoints);
        topUserPoints1Text = (TextView) findViewById(R.id.tvTopUserPoints1);

        leftUserLayout = findViewById(R.id.llLeftUser);
        leftUserFrame = findViewById(R.id.frmLeftUser);
        leftUserImage = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        leftDominoText = (MagicTextView) findViewById(R.id.leftDomino);
        leftUserPointsLayout = (LinearLayout) findViewById(R.id.llLeftUserPoint);
        leftUserNameText = (TextView) findViewById(R.id.tvLeftUserName);
        handCountText = (TextView) findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1Text = (TextView) findViewById(R.id.tvLeftUserPoints1);

        rightUserLayout = findViewById(R.id.llRightUser);
        rightUserFrame = findViewById(R.id.frmRightUser);
        rightUserImage = findViewById(R.id.ivRightUser);
        rightUserProgress = findViewById(R.id.pbRightUser);
        rightDominoText = (MagicTextView) findViewById(R.id.rightDomino);
        // Kept local, unlike the matching top and left point layouts, so no field refers to it.
        LinearLayout rightUserPointsLayout = (LinearLayout) findViewById(R.id.llRightUserPoints);
        rightUserNameText = (TextView) findViewById(R.id.tvRightUserName);
        fourthLabel = (TextView) findViewById(R.id.tvRightUserPoints);
        rightUserPoints1Text = (TextView) findViewById(R.id.tvRightUserPoints1);

        cpLayout = (LinearLayout) findViewById(R.id.llcp);
        cpText = (TextView) findViewById(R.id.tvcp);

        diceDistributeButton = (ImageButton) findViewById(R.id.dicedistribute);
        diceDoubleButton = (ImageButton) findViewById(R.id.dicedouble);
        skipImage = (ImageView) findViewById(R.id.ivskiptext);
        skipText = (TextView) findViewById(R.id.tvskiptext);

        playLayout = (RelativeLayout) findViewById(R.id.rlplay);
        // board start
        boardBottomLayout = (LinearLayout) findViewById(R.id.llbottom);
        boardTopLayout = (LinearLayout) findViewById(R.id.lltop);
        boardLeftLayout = (LinearLayout) findViewById(R.id.llleft);
        boardRightLayout = (LinearLayout) findViewById(R.id.llright);
        boardTable = (TableLayout) findViewById(R.id.table);

        modeText = (MagicTextView) findViewById(R.id.tvMODE);
        roundTimeText = (TextView) findViewById(R.id.tvRoundTime);

        handLayout = (LinearLayout) findViewById(R.id.horizontalScrollView);
        handScrollView = (HorizontalScrollView) findViewById(R.id.Hscroll);

        handLeftArrow = (ImageView) findViewById(R.id.ivlLeft);
        handRightArrow = (ImageView) findViewById(R.id.ivlright);

        bottomProfileLayout = (LinearLayout) findViewById(R.id.llbottomProfile);
        bottomDominoText = (MagicTextView) findViewById(R.id.bottomDomino);

        bottomRipple = (ShapeRipple) findViewById(R.id.buring);
        topRipple = (ShapeRipple) findViewById(R.id.turing);
        leftRipple = (ShapeRipple) findViewById(R.id.luring);
        rightRipple = (ShapeRipple) findViewById(R.id.ruring);


        blackOverlay = (FrameLayout) findViewById(R.id.frmBlack);
        letsGoImage = (ImageView) findViewById(R.id.ivLetsGO);
        arrowFinger = (ImageView) findViewById(R.id.arrow_finger2);

        tutorialFrame = findViewById(R.id.tutorial_frame);
        tutorialText = (TextView) findViewById(R.id.tutorial_text);
        nextTutorialButton = (Button) findViewById(R.id.next_tutorial);

        // The rest of the screen reaches the same views under these names.
        layoutRoot = playParent;
        backgroundView = playParent;
        largeTileOne = userLeftBackground;
        largeTileTwo = userRightBackground;
        headerPlayIcon = headerImage;
        headerGlowPlayIcon = headerGlowImage;
        centerPiece = footerImage;
        bottomDecor = footerGlowImage;
        avatarFrame = opponentBoneYardLayout;
        oppBoneCounter = opponentBoneCounterText;
        countTextC = opponentBoneCounterText;
        banner = headerMiddleLeftImage;
        titleText = coinCountText;
        boneTileThree = buddiesButton;
        boneTileFour = infoButton;
        notificationPlayText = notificationText;
        boneTileFive = chatButton;
        bottomText = messageNotificationText;
        boneTileOne = settingsButton;
        backPlayIcon = backButton;
        bottomBar = bottomProfileLayout;
        bottomUserIcon = bottomUserImage;
        largeBanner = textLogoFrame;
        boardLayout2 = playLayout;
        headerLayout = topUserLayout;
        dominoImageS = topUserFrame;
        dominoImageT = topUserImage;
        loadingBar = topUserProgress;
        bonusText = topDominoText;
        handLayoutW = topUserPointsLayout;
        infoTextX = topUserNameText;
        infoTextZ = topUserPoints1Text;
        containerLayout = leftUserLayout;
        bottomDominoImage = leftUserFrame;
        centerDominoImage = leftUserImage;
        boneProgress = leftUserProgress;
        bottomScoreView = leftDominoText;
        drawLayout = leftUserPointsLayout;
        firstName = leftUserNameText;
        dialogImage = leftUserPoints1Text;
        playerAvatarFour = rightUserFrame;
        loserImage = rightUserImage;
        progressBarBottom = rightUserProgress;
        countTextB = rightDominoText;
        hintO = rightUserNameText;
        doneText = rightUserPoints1Text;
        actionRow = cpLayout;
        animatedTile = diceDistributeButton;
        handImage = diceDoubleButton;
        boneSlot = skipImage;
        exitText = skipText;
        tableLayout = boardTable;
        handLabel = modeText;
        countdownText = roundTimeText;
        boardLayout3 = handLayout;
        scrollView = handScrollView;
        leftDominoImage = handLeftArrow;
        leftUserFrame = handRightArrow;
        bottomDomino = bottomDominoText;
        rippleOne = bottomRipple;
        rippleTwo = topRipple;
        overlayLayout = blackOverlay;
        badgeImage = letsGoImage;
        arrowFingerIcon = arrowFinger;
        boardLayout = tutorialFrame;
        hintMessage = tutorialText;
        helpButton = nextTutorialButton;
        messageView = spinnerText;
        arrowImage = spinArrow;
        dominoImageQ = spinArrow;
        dominoImageX = spinArrow1;
        dominoImageY = spinArrow2;
        dominoImageZ = spinArrow3;
        bottomLinearLayout = boardBottomLayout;
        layoutBottom = boardTopLayout;
        bottomRowLayout = boardLeftLayout;
        layoutLeft = boardRightLayout;


    }


    /**
     * Shifts the round markers in order. The old bottomEnd becomes anchorTileIndex before
     * bottomEnd is overwritten. Example: with bottomEnd 3, recordRound(5) leaves anchorTileIndex 3
     * and bottomEnd 5.
     */
    private void recordRound(int tileIndex) {
        // Must run before the next line, or the previous bottomEnd is lost.
        anchorTileIndex = bottomEnd;

        bottomEnd = tileIndex;
        // The placed tile's second pip becomes the open end.
        leftPlayedTile = currentDieB;
    }


    /**
     * Sets up the shared helpers used by this screen.
     */
    private void initManagers() {

        // Initialised here, before getLongerSide is read further down.
        ScreenMetrics.init(context);

        game = CommonData.getInstance(context);

        gameHelper = ImageLoaderHelper.getInstance(context);
        // screenLongSide takes the screen's longer side, not a tile count.
        screenLongSide = ScreenMetrics.getLongerSide();
        soundManager = SoundManager.getInstance(context);
        FontHelper.initTypeface(context);


    }

    private void initEventListener() {

        // Handler(Callback) binds to the calling thread's Looper and throws if that thread has
        // none, so call this from the UI thread.
        listenHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Any failure is logged and the message is dropped. That includes a null msg.obj,
                // text that is not JSON, or a missing "en", "data", "type", "for" or "NSID" key.
                try {
                    // msg.obj is read through toString(), so senders may pass a JSONObject or its
                    // string form.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    final String enText = jsonObject.getString("en");

                    // BALR, RST, BRR and FRR are matched case-insensitively, while restartRound
                    // and finish must match exactly.
                    if (enText.equalsIgnoreCase("BALR")) {


                        game.hideProgress();

                        // The loss and winner screens may not be open, so each is told to finish
                        // only when its handler is set.
                        if (LossActivity.lossEventHandler != null)
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if (WinnerActivity.eventHandler != null)
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        // restart the tutorial screen
                        new Handler().postDelayed(new Runnable() {
                            // Runs after this message has been handled. The new Tutorial instance
                            // is started before this one finishes, so the task never goes empty.
                            public void run() {
                                Intent intent = new Intent(context, Tutorial.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 1);

                    } else if (enText.equalsIgnoreCase("RST")) {

                    } else if (enText.equals("restartRound")) {

                        AppLog.log(logTag, " Problem =  restartRound");
                        // A fresh Handler is assigned before the animations are cleared and the
                        // round is reset.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        handler = new Handler();
                        clearAnimations();
                        // Resets the four players' point texts: bottom, top, left and right, in
                        // that order.
                        bottomUserPointsText.setText("0");
                        infoTextY.setText("0");
                        handCountText.setText("0");
                        fourthLabel.setText("0");
                        // Both flags are set before resetRound runs, so it sees a restarted,
                        // non-stopped round.
                        roundRestarted = true;
                        stopRequested = false;
                        resetRound();

                    } else if (enText.equals("finish")) {
                        finish();
                    } else if (enText.equalsIgnoreCase("BRR")) {
                        game.hideProgress();
                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        String type = jsonData.getString("type");
                        // requestCount counts only requests this user received. A "sender" echo of the
                        // user's own request does not increment it.
                        if (!type.equalsIgnoreCase("sender")) {
                            game.requestCount++;

                        }
                        String jType = jsonData.getString("for");

                        // Only the "SC" kind opens the challenge screen. Any other kind just
                        // updates the counter.
                        if (jType.equalsIgnoreCase("SC")) {

                            Intent intent = new Intent(context, ChallangeActivity.class);
                            // The whole event, not just "data", is handed over under the "data"
                            // extra.
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);

                        }
                    } else if (enText.equals("FRR")) {

                        game.hideProgress();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String forUser = jsonData.getString("NSID");

                        // The challenge screen opens only when NSID differs from this user's id,
                        // ignoring case, so a user's own FRR is ignored.
                        if (!forUser.equalsIgnoreCase(PrefData.getStoredUserId())) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        }

                    } else {
                        // Unknown events, and RST, change nothing here apart from this log line.
                        AppLog.log(logTag, "Unhandled event ------------------------> " + enText);
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);

                }

                // Returning false lets Handler.handleMessage run too. This plain Handler does not
                // override it.
                return false;
            }
        });
    }


	private void checkPlayableTiles() {
		if(handler==null){
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isNewGame) {
					ArrayList<String> playableTiles = new ArrayList<>();
					String[] tiles = {"6-6", "5-5", "4-4", "3-3", "2-2", "1-1", "0-0",
							"6-5", "6-4", "6-3", "6-2", "6-1", "6-0",
							"5-4", "5-3", "5-2", "5-1", "5-0",
							"4-3", "4-2", "4-1", "4-0",
							"3-2", "3-1", "3-0",
							"2-1", "2-0",
							"1-0"};
					playableTiles = new ArrayList<>(Arrays.asList(tiles));
					// The labelled break leaves both loops after the first match, so only one
					// takeTurn runs. Tiles are searched doubles first, then highest pips.
					labelLoop:
					for (String tile : playableTiles) {
						for (String bottomTile : bottomDice) {
							if (bottomTile.equalsIgnoreCase(tile)) {
								takeTurn(1);
								break labelLoop;
							}
						}
						for (String oppTile : opponentTiles) {
							if (oppTile.equalsIgnoreCase(tile)) {
								takeTurn(3);
								break labelLoop;
							}
						}
						// Only in phase 4 are the played tags and the right hand also searched for
						// the opening tile.
						if (phase == 4) {
							for (String playedTile : bottomPlayedTags) {
								if (playedTile.equalsIgnoreCase(tile)) {
									takeTurn(2);
									break labelLoop;
								}
							}
							for (String rightTile : rightDice) {
								if (rightTile.equalsIgnoreCase(tile)) {
									takeTurn(4);
									// For tutorial step 1, after a further 1200 ms the board is
									// resized, the hint and arrow are shown, and four tiles are
									// dimmed and disabled.
									if (currentState2 == 1) {
										if (handler != null) {
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													scaleDimensions(800, 190);
													ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
													params.height = tileHeight4;
													params.width = tileWidth3;
													params.bottomMargin = ScreenMetrics.scaleToShort(350);
													params.leftMargin = ScreenMetrics.scaleToBase(60);
													ConstraintLayout.LayoutParams paramsIamge = (ConstraintLayout.LayoutParams) arrowImage.getLayoutParams();
													paramsIamge.leftMargin = ScreenMetrics.scaleToBase(160);
													arrowImage.setVisibility(View.VISIBLE);
													arrowImage.startAnimation(slideAnimation);
													showHint(true, getApplicationContext().getResources().getString(R.string.tutorial1));
													String[] numbers = {"6-1", "4-0", "1-1", "3-3"};
													for (String number : numbers) {
														// Each of these names must be in tileNames. indexOf
														// returns -1 otherwise, and the array access throws.
														int array1_index = tileNames.indexOf(number);
														tileButtons[array1_index].setAlpha(0.5f);
														tileButtons[array1_index].setEnabled(false);
													}

												}
											}, 1200);

										}
									}
									break labelLoop;
								}
							}
						}
					}
				} else {
					takeTurn(gameMode2);
				}
			}
		}, 1000);
	}
	/**
	 * hideRipples method used to hides the dice ripples
	 */
	private void hideRipples() {
		rippleOne.setVisibility(View.GONE);
		rippleOne.stopRipple();
		rippleTwo.setVisibility(View.GONE);
		rippleTwo.stopRipple();
		leftRipple.setVisibility(View.GONE);
		leftRipple.stopRipple();
		rightRipple.setVisibility(View.GONE);
		rightRipple.stopRipple();
	}


	private void startCountdown(int seconds) {
		// Any earlier timer is cancelled first so that two countdowns never decrement the same
		// field.
		cancelTimer();
		countdown = seconds;
		animationTimer = new Timer();
		// The first run happens at once, so the first visible value is seconds - 1. With 5, the
		// text shows 4, 3, 2, 1 and is then hidden. countdown is decremented on the timer thread
		// and read on the UI thread.
		animationTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				runOnUiThread(new Runnable() {
					public void run() {
						if (countdown <= 0) {
							cancelTimer();
							countdownText.setVisibility(View.INVISIBLE);
						} else {
							countdownText.setVisibility(View.VISIBLE);
							String text = "Round will start after " + countdown + " seconds!";
							countdownText.setText(text);
						}
					}
				});
			}
		}, 0, 1010);
	}

	final void resetRound2() {
		bottomDirection = "";
		bottomPlayedTile = "";
		leftPlayedTile = "";
		activeTheme = "";
		currentDieA = "";
		currentDieB = "";
		// building stays true for the whole rebuild and is cleared only at the end of this method.
		building = true;
		canPlayTop = true;
		canPlayBottom = false;
		canPlayLeft = false;
		canPlayRight = false;
		bottomChainPlaced = false;
		playedCount = 0;
		bottomCount = 0;
		bottomScore = 0;
		bottomEndValue = 0;
		if (bottomDice.isEmpty())
			bottomDomino.setText("");
		else
			updateCountText(1);
		allTiles = new ArrayList<>();
		boardLayout2.removeAllViews();
		// leftSideTiles is reversed before concatenation, so allTiles is the left side backwards
		// followed by the right side.
		Collections.reverse(leftSideTiles);
		leftEnds = new ArrayList<>();
		bottomIndexes = new ArrayList<>();
		boneYard = new ArrayList<>();
		bottomRowTiles = new ArrayList<>();
		handIndexes = new ArrayList<>();
		emptyIndexes = new ArrayList<>();
		playedTiles = new ArrayList<>();
		bottomHalfIds = new ArrayList<>();
		choiceIndexes = new ArrayList<>();
		allTiles.addAll(leftSideTiles);
		allTiles.addAll(rightSideTiles);
		int c = Math.abs(allTiles.size() / 2);
		int couter;
		// Picks the middle position. For 5 tiles this gives 2; with 2 or fewer tiles it gives 0.
		// allTiles must not be empty, or get() below throws.
		if (allTiles.size() > 2) {
			couter = Math.abs(allTiles.size() / 2);
		} else {
			couter = 0;
		}
		int xyz = allTiles.get(couter);
		// The middle tag has to be read here, before Arrays.fill below clears every entry of
		// tileButtons2.
		String tag = tileButtons2[xyz].getTag().toString();
		middleTag = tag;
		Arrays.fill(tileButtons2, null);
		leftSideTiles = new ArrayList<>();
		rightSideTiles = new ArrayList<>();
		ArrayList<Integer> tLisr = new ArrayList<>();
		ArrayList<Integer> bLisr = new ArrayList<>();
		// The old top and bottom chains are copied before their fields are replaced, so they can
		// be replayed once the main line is rebuilt.
		tLisr.addAll(drawIndexes);
		bLisr.addAll(blockedCounts);
		drawIndexes = new ArrayList<>();
		blockedCounts = new ArrayList<>();
		boneIndexes = new ArrayList<>();
		bottomEndTiles = new ArrayList<>();
		if (gameMode.equalsIgnoreCase("allfive") && allFiveIndex > 0
				&& bottomEnd != allFiveIndex && currentState != allFiveIndex) {
			int counter2 = allTiles.indexOf(allFiveIndex);
			// counter2 is an int, so this removes by position. allFiveIndex must be in allTiles,
			// because indexOf returns -1 otherwise and remove(-1) throws.
			allTiles.remove(counter2);
			// Reversing makes the left list start next to the split point, so tiles are laid
			// outward from the centre tile.
			ArrayList<Integer> lList = new ArrayList<>(allTiles.subList(0, counter2));
			Collections.reverse(lList);
			// The right part starts at counter2 because the tile after the removed one has shifted
			// into that slot.
			ArrayList<Integer> rLisr = new ArrayList<>(allTiles.subList(counter2, allTiles.size()));
			Log.e("ArrayList11", "lList::::::" + lList);
			Log.e("ArrayList11", "rLisr::::::" + rLisr);
			Log.e("ArrayList11", "tLisr::::::" + tLisr);
			Log.e("ArrayList11", "bLisr::::::" + bLisr);
			placeTile(allFiveIndex, 0);
			// One right and one left tile are placed per pass, and chains are checked after each
			// pair. The longer side keeps going alone once the other runs out.
			while (lList.size() > 0 || rLisr.size() > 0) {
				if (rLisr.size() > 0) {
					int rightIndex = rLisr.get(0);
					moveDirection = "right";
					placeTile(rightIndex, 1);
					Log.e("SpecialR11", "<<<<<<" + String.valueOf(rightIndex));
					rLisr.remove(0);
				}

				if (lList.size() > 0) {
					int leftIndex = lList.get(0);
					moveDirection = "left";
					placeTile(leftIndex, 1);
					Log.e("SpecialL11", "<<<<<<" + String.valueOf(leftIndex));
					lList.remove(0);
				}
				autoPlayChains();

			}
			while (tLisr.size() > 0 || bLisr.size() > 0) {

				if (tLisr.size() > 0) {
					int top1Index = tLisr.get(0);
					moveDirection = "top";
					placeTile(top1Index, 1);
					Log.e("Special111", "<<<<<<" + String.valueOf(top1Index));
					tLisr.remove(0);
				}
				if (bLisr.size() > 0) {
					int bottom1Index = bLisr.get(0);
					moveDirection = "bottom";
					placeTile(bottom1Index, 1);
					Log.e("Specialb11", "<<<<<<" + String.valueOf(bottom1Index));
					bLisr.remove(0);
				}
				autoPlayChains();

			}
		} else if (gameMode.equalsIgnoreCase("draw") ||
				gameMode.equalsIgnoreCase("block") ||
				gameMode.equalsIgnoreCase("allfive")) {
			// drawing is set only around the line replay in this branch. The allfive branch above
			// leaves it unchanged.
			drawing = true;
			ArrayList<Integer> lList = new ArrayList<>(allTiles.subList(0, couter));
			Collections.reverse(lList);
			// In this branch the middle tile is the first element of rLisr, so it is laid first,
			// with mode 1, rather than through placeTile(.., 0).
			ArrayList<Integer> rLisr = new ArrayList<>(allTiles.subList(couter, allTiles.size()));
			while (lList.size() > 0 || rLisr.size() > 0) {
				if (rLisr.size() > 0) {
					int rightIndex = rLisr.get(0);
					moveDirection = "right";
					placeTile(rightIndex, 1);
					rLisr.remove(0);
				}
				if (lList.size() > 0) {
					int leftIndex = lList.get(0);
					moveDirection = "left";
					placeTile(leftIndex, 1);
					lList.remove(0);
				}
				autoPlayChains();

			}
			drawing = false;
		}
		building = false;
	}

	private void buildHand(ArrayList<Integer> handTiles) {
		for (int i = 0; i < handTiles.size(); i++) {
			// Hands are laid out seven tiles per row. The first row gets a new TableRow at i == 0
			// and the next at i == 7.
			if (i % 7 == 0) {
				currentRow = new TableRow(this);
				tableLayout.addView(currentRow);
			}
			tileButton = new ImageButton(this);

			framePlaceholder = new FrameLayout(this);
			TableRow.LayoutParams framePlaceholderParams = new TableRow.LayoutParams(blockedCount - ScreenMetrics.scaleToBase(13), (diceOffset - ScreenMetrics.scaleToBase(30)));
			framePlaceholderParams.leftMargin = ScreenMetrics.scaleToBase(15);
			framePlaceholderParams.rightMargin = ScreenMetrics.scaleToBase(15);
            /* the first row gets a smaller top margin */
			if (i < 7)
				framePlaceholderParams.topMargin = ScreenMetrics.scaleToBase(8);
			else
				framePlaceholderParams.topMargin = ScreenMetrics.scaleToBase(15);

			framePlaceholder.setLayoutParams(framePlaceholderParams);
			Drawable framePlaceholderBackground = getResources().getDrawable(R.drawable.dice_back);
			framePlaceholder.setBackground(framePlaceholderBackground);
			currentRow.addView(framePlaceholder);

			FrameLayout.LayoutParams tileButtonParams = new FrameLayout.LayoutParams(blockedCount - ScreenMetrics.scaleToBase(13),
					(diceOffset - ScreenMetrics.scaleToBase(30)));
			tileButton.setLayoutParams(tileButtonParams);
			tileButton.setId(i);
			tileButton.setEnabled(false);
			// animationTiles must hold at least handTiles.size() slots. Each button's id equals
			// its position in the hand.
			animationTiles[i] = tileButton;
			Drawable d = getResources().getDrawable(R.drawable.dice_dis);
			framePlaceholder.addView(animationTiles[i]);
			animationTiles[i].setBackground(d);
		}

		String value = String.valueOf(disabledIndexes.size());
		oppBoneCounter.setText(value);

		setupExtraDice();

		// The 5 second countdown and the 5000 ms delay below run together, so the round starts as
		// the text disappears. A null handler leaves the countdown running with no round started.
		startCountdown(5);
		/* show the table and start the round after 5 sec */
		if(handler==null){
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tableLayout.setVisibility(View.VISIBLE);
				onStopGame(gameMode2);
			}
		}, 5000);

	}

	void updateCountText(int i) {
		// The case numbers follow the same hand numbering as takeTurn: 1 bottom, 2 played tags, 3
		// opponent, 4 right. Any other value changes nothing.
		switch (i) {
			case 1:
				bottomDomino.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bottomDomino, 15);
				String text = String.valueOf(bottomDice.size());
				bottomDomino.setText(text);
				break;
			case 2:
				bottomScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bottomScoreView, 15);
				String value2 = String.valueOf(bottomPlayedTags.size());
				bottomScoreView.setText(value2);
				break;
			case 3:
				bonusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bonusText, 15);
				String value = String.valueOf(opponentTiles.size());
				bonusText.setText(value);
				break;
			case 4:
				countTextB.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(countTextB, 15);
				String size = String.valueOf(rightDice.size());
				countTextB.setText(size);
				break;
		}
	}
	private void autoPlayChains() {
		if(bottomHalfIds.size() == handSize2 || choiceIndexes.size() == handSize2 ||
				boneIndexes.size() + bottomRowTiles.size() == handSize2 ||
				bottomEndTiles.size()+boneYard.size() == handSize2){
			// Only an odd number of bottom halves triggers auto play. The larger of boneYard and
			// bottomRowTiles decides which chain is extended.
			if(bottomHalfIds.size() % 2!=0){
				if(boneYard.size() >= bottomRowTiles.size()){
					// At least two entries are needed because get(1) is read below.
					if (handIndexes.size() == 0 && boneYard.size() > 1) {
						Integer tile1 = boneYard.get(0);
						scaleDoubleTile(tile1, leftEnds.get(leftEnds.size() - 1), 0.9);
						Integer tile2 = boneYard.get(0);
						Integer tile3 = boneYard.get(1);
						// A tile tagged "Rotate" gets tile3 attached to it first, so tile3 is
						// recorded before tile2.
						if (tileButtons2[tile2].getTag().toString().equalsIgnoreCase("Rotate")) {
							scaleDoubleTile(tile3,tile2, 0.9);
							playedTiles.add(tile3);
							leftEnds.add(tile3);
							// tile3 is an Integer, so these remove calls drop the tile by value,
							// not by position. Passing an int here would remove an index instead.
							boneYard.remove(tile3);
							bottomHalfIds.remove(tile3);
						}
						playedTiles.add(tile2);
						leftEnds.add(tile2);
						boneYard.remove(tile2);
						bottomHalfIds.remove(tile2);
					}
				} else {
					if (emptyIndexes.size() == 0 && bottomIndexes.size() > 1 && bottomRowTiles.size() > 1) {
						Integer tile1 = bottomRowTiles.get(0);
						placeTile(tile1, bottomIndexes.get(bottomIndexes.size() - 1), 0.9);
						Integer tile2 = bottomRowTiles.get(0);
						Integer tile3 = bottomRowTiles.get(1);
						if (tileButtons2[tile2].getTag().toString().equalsIgnoreCase("Rotate")) {
							placeTile(tile3, tile2, 0.9);
							playedTiles.add(tile3);
							bottomIndexes.add(tile3);
							bottomRowTiles.remove(tile3);
							bottomHalfIds.remove(tile3);
						}
						playedTiles.add(tile2);
						bottomIndexes.add(tile2);
						bottomRowTiles.remove(tile2);
						bottomHalfIds.remove(tile2);
					}
				}
			}
		}
	}

    void updateScores(int myKey) {
        int pipTotal = 0;
        int mod = 0;
        int moMo = 0;
        diceDoubleButton.setVisibility(View.VISIBLE);
        hideRipples();
        //LEFT USER
        if (myKey == 2) {
            for (String singleTile : opponentTiles) {
                // Tiles are stored as "a-b", so charAt(0) and charAt(2) are the two single-digit
                // pip counts. A pip value of 10 or more would be misread.
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            //bottomDice
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }

            //rightDice
            for (String singleTile : rightDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                // round the pip total to the nearest multiple of five
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                // Rounds to the nearest multiple of five, with remainders 3 and 4 rounding up. For
                // example, 23 becomes 25 and 22 becomes 20. The rounded value, not the raw sum, is
                // what animateTilesToScore receives.
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                hintCount = hintCount + pipTotal;
                countTxt = String.valueOf(hintCount);
            } else {
                hintCount = hintCount + pipTotal;
                countTxt = String.valueOf(hintCount);
            }
            handCountText.setText(countTxt);
            gameResult = 2;
        }

        if (myKey == 4) {
            for (String singleTile : opponentTiles) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            //bottomDice
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }

            //leftdice
            for (String singleTile : bottomPlayedTags) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                totalScoreD = totalScoreD + pipTotal;
                countTxt = String.valueOf(totalScoreD);
            } else {
                totalScoreD = totalScoreD + pipTotal;
                countTxt = String.valueOf(totalScoreD);
            }
            fourthLabel.setText(countTxt);
            gameResult = 4;
        }
        if (myKey == 3) {
            //bottomUser
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            // Only phase 4 has the left and right hands. In phase 2 the bottom player's score
            // comes from the bottomDice hand alone.
            if(phase == 4) {
                //leftdice
                for (String singleTile : bottomPlayedTags) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }

                //rightDice
                for (String singleTile : rightDice) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                resetCount = resetCount + pipTotal;
                countTxt = String.valueOf(resetCount);
            } else {
                resetCount = resetCount + pipTotal;
                countTxt = String.valueOf(resetCount);
            }
            infoTextY.setText(countTxt);
            gameResult = 3;
        }
        if (myKey == 1) {
            for (String singleTile : opponentTiles) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            // As in the key 3 branch, the left and right hands are counted only in phase 4. In
            // phase 2 this branch sums opponentTiles alone.
            if(phase == 4) {
                //leftdice
                for (String singleTile : bottomPlayedTags) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }

                //rightdice
                for (String singleTile : rightDice) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                boardCount = boardCount + pipTotal;
                countTxt = String.valueOf(boardCount) + "/" + String.valueOf(targetScore);
            } else {
                boardCount = boardCount + pipTotal;
                countTxt = String.valueOf(boardCount) + "/" + String.valueOf(targetScore);
            }
            bottomUserPointsText.setText(String.valueOf(boardCount));
            gameResult = 1;
        }
        // This runs for every key. A key other than 1 to 4 leaves pipTotal at 0 and gameResult
        // unchanged.
        animateTilesToScore(myKey, pipTotal);

    }

    private void clearAnimations() {
        if (animatedTile.getAnimation() != null) animatedTile.clearAnimation();
        if (boneSlot.getAnimation() != null) boneSlot.clearAnimation();
        if (exitText.getAnimation() != null) exitText.clearAnimation();

        // Entries in the button arrays may be null, so each one is checked before its animation is
        // cleared.
        for (ImageButton b : tileButtons) {
            if (b != null && b.getAnimation() != null) b.clearAnimation();
        }
        for (ImageButton b : tileButtons2) {
            if (b != null && b.getAnimation() != null) b.clearAnimation();
        }
    }

    private void buildDiceNames(ArrayList<Integer> loadedResourceIds) {
        // Index 0 holds a placeholder, so real tiles sit at 1..n. tileButtons is indexed by these
        // same positions through tileNames.indexOf, so the offset must stay in step with the
        // buttons.
        tileNames.add(0, "0");
        for (int loadedCount = 0; loadedCount < loadedResourceIds.size(); loadedCount++) {
            // Characters 4 and 5 of the resource entry name are taken as the two pip digits. After
            // the loop, currentDieA and currentDieB hold the last tile's values.
            currentDieA = String.valueOf(getResources().getResourceEntryName(resourceIds.get(loadedCount)).charAt(4));
            currentDieB = String.valueOf(getResources().getResourceEntryName(resourceIds.get(loadedCount)).charAt(5));
            tileNames.add(loadedCount + 1, currentDieA + "-" + currentDieB);
        }
    }

    private void advanceTurn(int clickedIdx) {
        // The previous bottomEnd becomes the anchor, and the clicked index becomes the new bottom
        // end.
        anchorTileIndex = bottomEnd;
        bottomEnd = clickedIdx;
        leftPlayedTile = currentDieA;
    }

    private void setupExtraDice() {
        buildTopRow();
        buildLeftRow();

        if (phase == 4) {
            buildRightRow();
            buildBottomRow();
        }
        bottomRowLayout.setVisibility(View.INVISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
        layoutLeft.setVisibility(View.INVISIBLE);
        if (phase == 4) {
            extraDice = new ArrayList<String>();
            // With the placeholder at 0 and 28 tiles at 1..28, phase 4 keeps positions 21..28 (8
            // tiles) as spare tiles. Phase 2 keeps 15..28 (14 tiles).
            for (int k = 21; k < 29; k++) {
                extraDice.add(tileNames.get(k));
            }
        } else if (phase == 2) {
            extraDice = new ArrayList<String>();
            for (int k = 15; k < 29; k++) {
                extraDice.add(tileNames.get(k));
            }
        }
        // In any phase other than 4 or 2, extraDice keeps its previous value, which may still be
        // null.
        Log.e("ExtraDice", ">>>>>>>" + extraDice);
    }

    /**
     * Flies the shared animatedTile from animationTiles[diceIdx] to the view belonging to
     * scoreType. The source slot is turned face down first. When the flight ends, the count shown
     * on that view is incremented.
     */
    private void animateDiceMove(final int diceIdx, final int scoreType, final int tileSourceIdx) {
        soundManager.playDiceThrow();
        int[] coordsDice = new int[2];
        animationTiles[diceIdx].getLocationOnScreen(coordsDice);
        final int x4 = coordsDice[0];
        final int y4 = coordsDice[1];
        Drawable d = getResources().getDrawable(R.drawable.dice_back);
        animatedTile.setVisibility(View.VISIBLE);
        // The source slot shows the tile back while animatedTile is drawn in its place.
        animationTiles[diceIdx].setBackground(d);
        animatedTile.setX(x4);
        animatedTile.setY(y4);
        // Any running flight is cancelled first, because animatedTile is shared by every step.
        if (animatedTile.getAnimation() != null) {
            animatedTile.getAnimation().cancel();
            animatedTile.clearAnimation();
        }
        if (scoreType == 2) {
            int[] bankLoc = new int[2];
            bottomScoreView.getLocationOnScreen(bankLoc);
            final int targetX4 = bankLoc[0];
            final int targetY4 = bankLoc[1];

            animatedTile.animate()
                    .translationXBy(targetX4 - x4)
                    .translationYBy(targetY4 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();


            // When the handler is null the flight still plays, but the counter is not incremented
            // and no next step is triggered. This stops the sequence.
            if (this.handler == null) {
                return;
            }
            // The delay of 105 ms is just over the 100 ms animation, so the tile is hidden and the
            // next step starts only after it lands.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    // Each branch hands a fixed next step to onStopGame. In phase 4 the mapping
                    // is 2→3, 4→1, 3→4 and 1→2. In phase 2 it is 3→1 and 1→3.
                    onStopGame(3);
                    openEndCount++;
                    bottomScoreView.setText(openEndCount + "");

                }
            }, 105);

        }

        if (scoreType == 4) {
            int[] leftBankLoc = new int[2];
            countTextB.getLocationOnScreen(leftBankLoc);
            int targetX5 = leftBankLoc[0];
            int targetY5 = leftBankLoc[1];

            animatedTile.animate()
                    .translationXBy(targetX5 - x4)
                    .translationYBy(targetY5 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    onStopGame(1);
                    leftEndIndex++;
                    countTextB.setText(leftEndIndex + "");

                }
            }, 105);

        }
        if (scoreType == 3) {
            int[] betRefLoc = new int[2];
            bonusText.getLocationOnScreen(betRefLoc);
            int targetX3 = betRefLoc[0];
            int targetY3 = betRefLoc[1];
            animatedTile.animate()
                    .translationXBy(targetX3 - x4)
                    .translationYBy(targetY3 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();
            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    if(phase == 4)
                         onStopGame(4);
                     else if(phase == 2)
                         onStopGame(1);
                    tileCount++;
                    bonusText.setText(tileCount + "");

                }
            }, 105);

        }
        if (scoreType == 1) {
            // tileButtons is indexed by position in tileNames. The tile at
            // bottomDice[tileSourceIdx] must therefore be present in tileNames, or indexOf returns
            // -1.
            int targetIndex = tileNames.indexOf(bottomDice.get(tileSourceIdx));
            int[] targetLoc = new int[2];
            tileButtons[targetIndex].getLocationOnScreen(targetLoc);
            final int x = targetLoc[0];
            final int y = targetLoc[1];
            animatedTile.animate()
                    .translationXBy(x - x4)
                    .translationYBy(y - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();
            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target hand button is only made visible once the flying copy has
                    // arrived, so the tile appears to land in place.
                    tileButtons[targetIndex].setVisibility(View.VISIBLE);
                    animatedTile.setVisibility(View.INVISIBLE);
                    if(phase == 4)
                        onStopGame(2);
                    else if(phase == 2)
                        onStopGame(3);
                    rightEndValue++;
                    bottomDomino.setText(rightEndValue + "");

                }
            }, 105);

        }

    }

    /**
     * Collects the losing hands for the scorer and animates them toward the centre of the scorer's
     * layout. What runs depends on currentState2. At 8 the tiles fly to the scorer. At 7 a
     * TileMoveStep is queued for each tile.
     */
    private void animateTilesToScore(final int currentUser, int pipTotal) {

        diceDoubleButton.setVisibility(View.INVISIBLE);
        boardLayout2.setVisibility(View.INVISIBLE);
        // Clipping is turned off so tiles can be drawn outside their parents while flying. It is
        // turned back on only at the end of the last tile's animation.
        boardLayout3.setClipChildren(false);
        boardLayout3.setClipToPadding(false);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        for (String tt1 : bottomDice) {
            int icd = tileNames.indexOf(tt1);
            // The bottom hand is disabled during scoring. Its alpha is reset to full so no tile
            // still looks dimmed.
            tileButtons[icd].setEnabled(false);
            tileButtons[icd].setAlpha(1.0f);
        }
        bottomLinearLayout.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
        layoutLeft.setVisibility(View.VISIBLE);
        bottomRowLayout.setVisibility(View.VISIBLE);
        LinearLayout firstLayout = null;
        ArrayList<String> finalArray = new ArrayList<>();
        // In phase 4, finalArray holds the three hands other than currentUser's. In phase 2 it
        // holds only the single opposing hand.
        if(phase == 4) {
            switch (currentUser) {
                //bottom user
                case 1:
                    firstLayout = bottomLinearLayout;
                    finalArray.addAll(opponentTiles);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(rightDice);
                    break;
                //left user
                case 2:
                    firstLayout = bottomRowLayout;
                    finalArray.addAll(bottomDice);
                    finalArray.addAll(opponentTiles);
                    finalArray.addAll(rightDice);
                    break;

                //top user
                case 3:
                    firstLayout = layoutBottom;

                    finalArray.addAll(bottomDice);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(rightDice);

                    break;

                //right user
                case 4:
                    firstLayout = layoutLeft;

                    finalArray.addAll(bottomDice);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(opponentTiles);

                    break;
            }
        }else if(phase == 2){
            switch (currentUser) {
                case 1:
                    firstLayout = bottomLinearLayout;
                    finalArray.addAll(opponentTiles);

                    break;

                case 3:
                    firstLayout = layoutBottom;
                    finalArray.addAll(bottomDice);

                    break;
            }
        }
        AppLog.log(logTag,"AMINNAAATIo topuser = " +opponentTiles+ " leftuser = " +bottomPlayedTags+" rightuser = " +rightDice+ " bottomUser = " +bottomDice+ "Array = " +finalArray);
        // The target is the centre of the scorer's layout in screen coordinates.
        int targetX = getAbsoluteLeft(firstLayout) + (firstLayout.getWidth() / 2);
        int targetY = getTopOffset(firstLayout) + (firstLayout.getHeight() / 2);
        for (int i22 = 0; i22 < finalArray.size(); i22++) {
            final int index = i22;
            int tileIdx = tileNames.indexOf(finalArray.get(i22));
            int[] tileButtonLoc = new int[2];
            tileButtons[tileIdx].getLocationOnScreen(tileButtonLoc);
            int startX = tileButtonLoc[0];
            int startY = tileButtonLoc[1];
            int translateDeltaX = targetX - startX;
            int translateDeltaY = targetY - startY;

            int startOffsetX = 0;
            int startOffsetY = 0;
            // The first offset pushes each tile diceOffset+10 or blockedCount+20 pixels away from
            // its own edge. Bottom tiles move up, top tiles move down, left tiles move right and
            // right tiles move left.
            if (bottomDice.contains(finalArray.get(i22))) {
                startOffsetX = 0;
                startOffsetY = -diceOffset-10;
            } else if (opponentTiles.contains(finalArray.get(i22))) {
                startOffsetX = 0;
                startOffsetY = diceOffset+10;
            } else if (bottomPlayedTags.contains(finalArray.get(i22))) {
                startOffsetX = blockedCount + 20;
                startOffsetY = 0;
            } else if (rightDice.contains(finalArray.get(i22))) {
                startOffsetX = -blockedCount - 20;
                startOffsetY = 0;
            }
            TranslateAnimation firstTranslate = new TranslateAnimation(
                    0, startOffsetX,
                    0, startOffsetY);
            firstTranslate.setDuration(500);
            // fillAfter keeps the tile drawn at its end position. The view itself is not moved.
            firstTranslate.setFillAfter(true);
            // The last two arguments are absolute pixel pivots, so the tile grows from 0 to full
            // size around the point (1, 1) near its top-left corner.
            ScaleAnimation getScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    1.0f, 1.0f);
            getScaleAnim.setDuration(500);
            if (currentState2 == 8) {
                // This is inside the loop, so animateLabel runs once for each tile in finalArray.
                animateLabel(currentUser, false, true, true, pipTotal);
            }
            if (currentState2 == 8) {

                // In state 8 the scorer's own layout is hidden before the other tiles fly toward
                // its centre.
                if (phase == 4 || phase == 3) {
                    switch (currentUser) {
                        case 3:
                            layoutBottom.setVisibility(View.INVISIBLE);
                            break;

                        case 4:
                            layoutLeft.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            bottomLinearLayout.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            bottomRowLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else if (phase == 2) {
                    switch (currentUser) {
                        case 3:
                            layoutBottom.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            bottomLinearLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
                // The second flight starts where the first offset left the tile and ends at the
                // scorer's centre.
                TranslateAnimation secondTranslate = new TranslateAnimation(
                        startOffsetX, translateDeltaX,
                        startOffsetY, translateDeltaY);
                secondTranslate.setDuration(1000);
                secondTranslate.setFillAfter(true);
                final int currentIdx = tileIdx;
                tileButtons[tileIdx].startAnimation(secondTranslate);
                secondTranslate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Every tile starts together with the same 1000 ms duration, so the last
                        // index is used as the point where all have finished. If finalArray is
                        // empty, this cleanup and startEndSequence never run.
                        if (index == finalArray.size() - 1) {
                            AppLog.log(logTag," Problem =  at the end of win animation");
                            if (tileButtons[currentIdx] != null) tileButtons[currentIdx].setVisibility(View.INVISIBLE);
                            // The clipping and the visibility of the hand layouts are restored
                            // here before the end sequence begins.
                            bottomLinearLayout.removeAllViews();
                            bottomScoreView.setVisibility(View.VISIBLE);
                            countTextB.setVisibility(View.VISIBLE);
                            bottomLinearLayout.setVisibility(View.VISIBLE);
                            bonusText.setVisibility(View.VISIBLE);
                            layoutBottom.setVisibility(View.INVISIBLE);
                            layoutLeft.setVisibility(View.INVISIBLE);
                            bottomRowLayout.setVisibility(View.INVISIBLE);
                            boardLayout3.setClipChildren(true);
                            boardLayout3.setClipToPadding(true);
                            scrollView.setClipChildren(true);
                            scrollView.setClipToPadding(true);
                            startEndSequence();

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            if (currentState2 == 7) {
                // In state 7 the reveal runs 1500 ms later, using the scale and first-offset
                // animations built above.
                handler.postDelayed(new TileMoveStep(this, tileIdx, getScaleAnim, firstTranslate), 1500);
            }
        }

    }


    /**
     * A token of 1 opens WinnerActivity, and any other value opens LossActivity. Both are marked
     * local.
     */
    private void endGame(int token) {
        AppLog.log(logTag, " Problem =  changegame");

        gameResult = token;
        clearAnimations();

        if (handler != null) {
            // Drops pending runnables, including the 105 ms hide callbacks from animateTileMove().
            // The handler stays null afterwards, so nothing may post to it after this.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Set before resetRound() so that call clears the board and returns early instead of
        // dealing a new round; resetRound() clears the flag again.
        stopRequested = true;

        resetRound();

        if (token == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPointsText.getText().toString());
            intent.putExtra("leftWinner", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPointsText.getText().toString());
            startActivity(intent);
        }
    }

    void setExtraDice(ArrayList<String> extraDice) {
        // A shallow copy, so later changes to the caller's list do not affect this one. A null
        // argument throws.
        this.extraDice = (ArrayList<String>) extraDice.clone();
        AppLog.log(logTag, " value for extra dice is = " + this.extraDice);
    }

    private void addTopTile(String leftTopValue) {

        // The index in tileNames is used for the view id, the tileButtons slot and the bitmap
        // slot. A name not in tileNames gives -1 and the bitmap lookup throws.
        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams
                (blockedCount-ScreenMetrics.scaleToBase(12), diceOffset-ScreenMetrics.scaleToBase(20));
        topButtonParams.gravity = Gravity.CENTER;
        topButtonParams.leftMargin =  ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(topButtonParams);
        tileButton.setId(buttonIndex);

        // Top-row tiles use the unrotated bitmaps.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), doubleBitmaps.get(buttonIndex));

        layoutBottom.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);
        opponentTiles.add(leftTopValue);
    }

    void addBottomTile(String leftTopValue) {

        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams
                (lastTileHeight-ScreenMetrics.scaleToBase(20), sideTileHeight-ScreenMetrics.scaleToBase(12));
        bottomButtonParams.gravity = Gravity.CENTER;
        bottomButtonParams.bottomMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(bottomButtonParams);
        tileButton.setId(buttonIndex);
        // Bottom-row tiles use the clockwise-rotated bitmaps.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), rotate90Bitmaps.get(buttonIndex));
        bottomRowLayout.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);

        bottomPlayedTags.add(leftTopValue);
    }

    private void addLeftTile(String leftTopValue) {

        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams
                (lastTileHeight-ScreenMetrics.scaleToBase(20), sideTileHeight-ScreenMetrics.scaleToBase(12));
        bottomButtonParams.gravity = Gravity.CENTER;
        bottomButtonParams.topMargin =  ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(bottomButtonParams);
        tileButton.setId(buttonIndex);

        // Left-column tiles use the counter-clockwise bitmaps, and their names go to rightDice.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(buttonIndex));
        layoutLeft.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);
        rightDice.add(leftTopValue);
    }

    /**
     * x sets both tile heights and y sets both widths, each scaled by ScreenMetrics. For example,
     * setTileSize(65, 115) gives tileHeight = scaleToBase(65) and tileWidth = scaleToBase(115).
     */
    private void setTileSize(int x, int y) {
        int baseWidth = x; // Baseline (dp or px)
        tileHeight = ScreenMetrics.scaleToBase(baseWidth);
        tileHeight2 = tileHeight;

        int baseHeight = y; // Baseline (dp or px)
        tileWidth2 = ScreenMetrics.scaleToBase(baseHeight);
        tileWidth = tileWidth2;
    }

    private void createRotatedBitmaps() {

        // Slot 0 takes whatever currentBitmap holds, so tile bitmaps sit at 1..28 and slot i comes
        // from resourceIds.get(i - 1). Each list ends with 29 entries, and resourceIds needs at
        // least 28 items.
        doubleBitmaps.add(0, currentBitmap);
        rotate90Bitmaps.add(0, currentBitmap);
        rotateMinus90Bitmaps.add(0, currentBitmap);
        bitmaps.add(0, currentBitmap);
        // add(i, ...) is valid only because each list holds exactly i entries here, which requires
        // the lists to start empty as resetRound() leaves them.
        for (int i = 1; i < 29; i++) {

            currentBitmap = BitmapFactory.decodeResource(getResources(), resourceIds.get(i - 1));
            doubleBitmaps.add(i, currentBitmap);

            //Rotation of 90
            Matrix matrix90 = new Matrix();
            // Positive angles turn clockwise, so this list holds tiles turned a quarter-turn
            // clockwise. The last list holds them turned upside down.
            matrix90.postRotate(90); // Rotate 90 clockwise

            // Filtering is on, so the rotated copies are smoothed.
            Bitmap rotatedBitmap90 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix90, true);
            rotate90Bitmaps.add(i, rotatedBitmap90);

            //Rotation of -90
            Matrix matrixMinus90 = new Matrix();
            matrixMinus90.postRotate(-90); // Rotate -90 (counter-clockwise)

            Bitmap rotatedBitmapMinus90 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrixMinus90, true);
            rotateMinus90Bitmaps.add(i, rotatedBitmapMinus90);

            //Rotation of 180
            Matrix matrix180 = new Matrix();
            matrix180.postRotate(180);

            Bitmap rotatedBitmap180 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix180, true);
            bitmaps.add(i, rotatedBitmap180);
        }
    }


    final void animateTileMove(int tidx, int toLeft) {

        int fromX, fromY;
        int[] startLoc = new int[2];

        // Mode 1 starts from the tapped slot. Every other mode starts from the opponent counter
        // and takes its size. Modes 2, 3 and 4 fly to countTextB, bonusText and countTextC, and
        // mode 1 flies to the newest entry of bottomDice. Any other value leaves animatedTile
        // visible at the start point.
        if (toLeft == 1) {
            animationTiles[tidx].getLocationOnScreen(startLoc);
            fromX = startLoc[0];
            fromY = startLoc[1];
        } else {
            oppBoneCounter.getLocationOnScreen(startLoc);
            animatedTile.getLayoutParams().height = oppBoneCounter.getLayoutParams().height;
            animatedTile.getLayoutParams().width = oppBoneCounter.getLayoutParams().width;

            fromX = startLoc[0];
            fromY = startLoc[1];
        }

        Drawable tempB = getResources().getDrawable(R.drawable.dice_back);
        animatedTile.setVisibility(View.VISIBLE);
        // Applies in every mode: the source slot always shows the tile back.
        animationTiles[tidx].setBackground(tempB);

        //Set visible at old position
        animatedTile.setX(fromX);
        animatedTile.setY(fromY);

        if (toLeft == 2) {

        int[] startingPosition = new int[2];
        countTextB.getLocationOnScreen(startingPosition);

        int destX = startingPosition[0];
        int destY = startingPosition[1];

        // The move is relative to the position set above, so the tile ends at the target's screen
        // location.
        float deltaX = destX - fromX;
        float deltaY = destY - fromY;

        animatedTile.animate()
                .translationXBy(deltaX)
                .translationYBy(deltaY)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator(1f))
                .withLayer()
                .start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatedTile.setVisibility(View.INVISIBLE);
            }
        }, 105);
        }

        if (toLeft == 3) {

            int[] zeroPosition = new int[2];

            bonusText.getLocationOnScreen(zeroPosition);

            int destX = zeroPosition[0];
            int destY = zeroPosition[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                }
            }, 105);
        }


        if (toLeft == 4) {

            int[] startingPosition = new int[2];
            countTextC.getLocationOnScreen(startingPosition);

            int destX = startingPosition[0];
            int destY = startingPosition[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                }
            }, 105);
        }

        if (toLeft == 1) {


            int newIndex = tileNames.indexOf(bottomDice.get(bottomDice.size() - 1));
            int[] destLocation = new int[2];
            tileButtons[newIndex].getLocationOnScreen(destLocation);

            int destX = destLocation[0];
            int destY = destLocation[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            // 105 ms is just past the 100 ms move, so the tile is hidden once it has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    overlayLayout.setVisibility(View.INVISIBLE);
                    // Only the first time: dim and disable these tiles
                    if (hintShownCount == 0) {
                        String[] disableNames = {"4-0", "1-1", "3-3"};

                        for (String name : disableNames) {
                            int index = tileNames.indexOf(name);

                            if (tileButtons[index] != null) {
                                tileButtons[index].setAlpha(0.5f);
                                tileButtons[index].setEnabled(false);
                            }
                        }

                        hintShownCount++;
                    }
                }
            }, 105);
        }

    }

    private void resetRound() {
        hideRipples();
        int newIndex = 0;
        // Must run before tileNames and bottomDice are replaced below, since it reads the old
        // hand. Alpha 1 undoes the 0.5 dimming applied by the first hint in animateTileMove().
        for (String name : bottomDice) {
            newIndex = tileNames.indexOf(name);

            tileButtons[newIndex].setEnabled(false);
            tileButtons[newIndex].setAlpha(1f);
        }

        resourceIds = new ArrayList<>();
        doubleBitmaps = new ArrayList<>();
        rotate90Bitmaps = new ArrayList<>();
        rotateMinus90Bitmaps = new ArrayList<>();
        bitmaps = new ArrayList<>();
        leftEnds = new ArrayList<>();
        bottomIndexes = new ArrayList<>();

        boneYard = new ArrayList<>();
        bottomRowTiles = new ArrayList<>();
        handIndexes = new ArrayList<>();
        emptyIndexes = new ArrayList<>();
        drawIndexes = new ArrayList<>();
        blockedCounts = new ArrayList<>();
        boneIndexes = new ArrayList<>();
        bottomEndTiles = new ArrayList<>();
        playedTiles = new ArrayList<>();
        bottomHalfIds = new ArrayList<>();
        choiceIndexes = new ArrayList<>();
        rightSideTiles = new ArrayList<>();
        leftSideTiles = new ArrayList<>();
        allTiles = new ArrayList<>();
        new ArrayList<>();

        disabledIndexes = new ArrayList<>();

        tileNames = new ArrayList<>();
        bottomDice = new ArrayList<>();
        opponentTiles = new ArrayList<>();
        bottomPlayedTags = new ArrayList<>();
        rightDice = new ArrayList<>();

        diceDoubleButton.setBackground(null);
        // Resource id 0 clears the image.
        diceDoubleButton.setImageResource(0);
        lastTopTile = bottomTileIndex = currentState = bottomEnd = anchorTileIndex = 0;
        handSize = 5;
        handSize2 = 3;
        rightChainLimit = 2;

        maxTileIndex = 58;
        tileHeight3 = 103;

        allFiveIndex = 0;


        tilesDrawn = 0;
        openEndCount = leftEndIndex = boardCount = 0;

        // Carries the last endGame() token into the new round, because gameResult itself is not
        // reset here.
        gameMode2 = gameResult;
        playedCount = bottomCount = bottomScore = bottomEndValue = 0;

        for (int i = 0; i < tileButtons.length; i++) {
            if (tileButtons[i] != null) {

                tileButtons[i].setBackground(null);
            }
        }

        cpText.setText("");

        // Clear the arrays
        Arrays.fill(tileButtons, null);
        Arrays.fill(tileButtons2, null);

        // 29 slots to match the 29-entry bitmap lists, where slot 0 is the placeholder.
        tileButtons = new ImageButton[29];
        tileButtons2 = new ImageButton[29];
        animationTiles = new ImageButton[29];

        bottomDirection = bottomPlayedTile = leftPlayedTile = activeTheme = currentDieA = currentDieB = "";
        // Of the four play flags, only top starts out allowed.
        canPlayTop = true;
        canPlayBottom = canPlayLeft = canPlayRight = bottomChainPlaced = leftPassed = isRoundOver =
                isPaused = bottomPassed  = false;
        allFiveActive = true;
        building = false;

        // A restart also zeroes the running totals. Otherwise the round counts as a new game.
        if (roundRestarted) {
            isNewGame = false;
            roundRestarted = false;
            totalScoreD = 0;
            drawNumber = 0;
            hintCount = 0;
            preferenceWins = 0;
        } else {
            isNewGame = true;
        }

        playerCount = 2;
        boardLayout2.removeAllViews();
        bottomLinearLayout.removeAllViews();
        layoutBottom.removeAllViews();
        bottomRowLayout.removeAllViews();
        layoutLeft.removeAllViews();
        tableLayout.removeAllViews();
        bottomDice.clear();
        bottomPlayedTags.clear();
        rightDice.clear();
        opponentTiles.clear();
        boardLayout2.setVisibility(View.VISIBLE);

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopRequested);
        // Set only by endGame(): the views are emptied but no new round is dealt.
        if (stopRequested) {
            stopRequested = false;
            return;
        }

        updateCountText(1);

        updateCountText(2);
        updateCountText(3);
        updateCountText(4);

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopRequested + " there IS possibly Stop Game is False");
        tableLayout.setVisibility(View.VISIBLE);

        // The same shuffled list feeds createRotatedBitmaps() and buildDiceNames(), so shuffle,
        // then bitmaps, then names must stay in this order to keep images and names aligned.
        resourceIds = new ArrayList<>(Arrays.asList(tileDrawables));
        Collections.shuffle(resourceIds);

        createRotatedBitmaps();

        setTileSize(65, 115);

        buildDiceNames(resourceIds);

        // Marks all 28 tile positions, 0 to 27, as disabled before the hand is built.
        for (int i = 0; i < 28; i++) {
            disabledIndexes.add(i);
        }
        buildHand(resourceIds);
    }

	
	@SuppressLint("ClickableViewAccessibility") private void setupTileTouchListeners() {
	    possibleMoves = new ArrayList<Integer>();
	    
	    // Both tile arrays are read at indexes 0 to 28, so they need at least 29 slots; null hand
	    // slots get no listener.
	    for(int i=0; i<29; i++)
	    {
	        if(tileButtons[i] != null)
	        {
	            final int buttonIndex = i;
	            
	            tileButtons[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View buttonView, MotionEvent buttonEvent) {
                        // Keep the scrolling parent from taking over the drag
                        bottomLinearLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        
                        // The view id doubles as the index into tileNames, so each hand button's
                        // id must equal its tile's position in that list.
                        int id = buttonView.getId();
                        Drawable res = getResources().getDrawable(R.drawable.dice_back);
                        currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);
                        
                        // Tile names keep one pip at index 0 and the other at index 2, e.g. "3-5"
                        // gives "3" and "5"; a name shorter than three characters throws here.
                        String leftPip = String.valueOf(tileNames.get(id).charAt(0));
                        String rightPip = String.valueOf(tileNames.get(id).charAt(2));
                        
                        // Doubles get tileWidth2 x tileHeight2, other tiles tileWidth x
                        // tileHeight.
                        RelativeLayout.LayoutParams doubleTileParams = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
                        RelativeLayout.LayoutParams singleTileParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        
                        switch (buttonEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                // Remember where the drag started and the tile's original position
                            	touchStartDistance = buttonEvent.getRawX();
                                // scale holds the raw Y at touch-down, not a scale factor;
                                // ACTION_UP measures the drop limit from it.
                                scale    = buttonEvent.getRawY();
                                // touchEndX and touchEndY keep the tile's position at touch-down
                                // so a release short of the board can snap it back.
                                touchEndX = buttonView.getX();
                                touchEndY = buttonView.getY();       
                                // touchStartX and fadeAlpha hold the offset from the finger to the
                                // view's corner, so ACTION_MOVE keeps the tile under the same grab
                                // point instead of jumping its corner to the finger.
                                touchStartX  = buttonView.getX() - buttonEvent.getRawX();
                                fadeAlpha   = buttonView.getY() - buttonEvent.getRawY();
                               
                                // diceDoubleButton is laid over the dragged tile at its screen
                                // position and takes its size and background, so it shows the tile
                                // during the drag.
                                int[] location2 = new int[2];
                                buttonView.getLocationOnScreen(location2);
                                int x2 = location2[0];
                                int y2 = location2[1];
                                diceDoubleButton.setX(x2);
                                diceDoubleButton.setY(y2);
                                
                                diceDoubleButton.getLayoutParams().height = buttonView.getLayoutParams().height;
                                diceDoubleButton.getLayoutParams().width = buttonView.getLayoutParams().width;
                                diceDoubleButton.setBackground(null);
                                diceDoubleButton.setImageResource(0);
                                diceDoubleButton.setBackground(tileButtons[buttonIndex].getBackground());
                                diceDoubleButton.setVisibility(View.VISIBLE);
                                AppLog.log(logTag, "log jov 6u "+tileButtons[buttonIndex].getBackground());
                                
                                // The opening tile has no ends to match: an invisible placeholder
                                // is centred on the board, sized for a double or a single, and
                                // removed again on drop.
                                if(canPlayTop)
                                {
                                    if(leftPip.equalsIgnoreCase(rightPip))
                                    {
                                        doubleTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        doubleTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        rotateButton = new ImageButton(context);
                                        rotateButton.setLayoutParams(doubleTileParams);
                                        rotateButton.setBackground(res);
                                        rotateButton.setVisibility(View.INVISIBLE);
                                        boardLayout2.addView(rotateButton);
                                    }
                                    else
                                    {
                                        singleTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        singleTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        rotateButton = new ImageButton(context);
                                        rotateButton.setLayoutParams(singleTileParams);
                                        rotateButton.setBackground(res);
                                        rotateButton.setVisibility(View.INVISIBLE);
                                        boardLayout2.addView(rotateButton);
                                    }
                                }
                                else if(!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced)
                                {
                                    tileButtons2[bottomEnd].setAlpha(0.5f);
                                    possibleMoves.add(bottomEnd);
                                    possibleMoves.add(currentState);
                                }
                                else
                                {
                                    // Highlight every board end the dragged tile matches
                                    if(canPlayLeft && canPlayBottom)
                                    {
                                        // While both vertical-end strings are empty, only the two
                                        // horizontal ends are checked. Each matching end is dimmed
                                        // to 0.5 alpha and added to possibleMoves; ACTION_UP
                                        // restores alpha 1 on every slot.
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            // The top and bottom ends take tiles only in allfive
                                            // mode, and only while the scripted direction at
                                            // directionIndex is top or bottom.
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                // Once directionIndex passes the 22 scripted steps,
                                                // this check stops the read from throwing and the
                                                // vertical ends are simply not offered.
                                                if(tileSides.length>directionIndex)
                                                {
                                                    if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                    {
                                                        if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[lastTopTile].setAlpha(0.5f);
                                                            possibleMoves.add(lastTopTile);
                                                        }
                                                        if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomTileIndex);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if(canPlayLeft && !canPlayBottom)
                                    {
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                if(tileSides.length>directionIndex)
                                                {
                                                    if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                    {
                                                        if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[lastTopTile].setAlpha(0.5f);
                                                            possibleMoves.add(lastTopTile);
                                                        }
                                                        if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomTileIndex);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if(!canPlayLeft && canPlayBottom)
                                    {
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                {
                                                    if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                    {
                                                        tileButtons2[lastTopTile].setAlpha(0.5f);
                                                        possibleMoves.add(lastTopTile);
                                                    }
                                                    if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                    {
                                                        tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                        possibleMoves.add(bottomTileIndex);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                
                                break;

                            case MotionEvent.ACTION_MOVE:
                            	// The tile follows the finger by the grab offset, then the overlay
                            	// is moved to the tile's new on-screen position.
                            	buttonView.setY(buttonEvent.getRawY() + fadeAlpha);
                                buttonView.setX(buttonEvent.getRawX() + touchStartX );
                                
                                int[] location = new int[2];
                                buttonView.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                
                                diceDoubleButton.setX(x);
                                diceDoubleButton.setY(y);
                                break;

                            case MotionEvent.ACTION_UP:
                                // While showHand is set the overlay stays visible after release.
                                if(showHand == false)
                                    diceDoubleButton.setVisibility(View.INVISIBLE);
                                
                                // Clears the dimming from every board slot, whether or not the
                                // tile was dropped.
                                for(int i=0; i<29; i++)
                                {
                                    if(tileButtons2[i] != null)
                                        tileButtons2[i].setAlpha(1);
                                }
                                
                                // The tile counts as dropped on the board once it was dragged up by more than diceOffset
                                float dice_drop_y = ScreenMetrics.screenHeight - scale;
                                // This simplifies to the touch-down Y minus diceOffset, so only
                                // upward travel from where the drag began matters. With
                                // screenHeight 1920, touch-down at 1700 and diceOffset 150,
                                // dice_drop_y is 1920 - 1700 + 150 = 370, the limit is 1920 - 370
                                // = 1550, and a release at Y 1500 counts as a drop.
                                dice_drop_y = dice_drop_y + diceOffset;
                                if (buttonEvent.getRawY() < (ScreenMetrics.screenHeight - dice_drop_y))
                                {
                                    showHand = false;
                                    overlayLayout.setVisibility(View.INVISIBLE);
                                    diceDoubleButton.setVisibility(View.INVISIBLE);
                                    animatedTile.setVisibility(View.INVISIBLE);
                                    
                                    animatedTile.setBackgroundResource(R.drawable.dice_dis);
                                    // disabledIndexes must hold at least one entry; its first
                                    // animation tile sets animatedTile's size.
                                    animatedTile.getLayoutParams().height = animationTiles[disabledIndexes.get(0)].getLayoutParams().height;
                                    animatedTile.getLayoutParams().width = animationTiles[disabledIndexes.get(0)].getLayoutParams().width;
                                    
                                    AppLog.log(logTag, "outside");
                                    
                                    if(canPlayTop)
                                    {
                                        // The placeholder added on touch-down is removed before
                                        // the first tile is placed.
                                        boardLayout2.removeView(rotateButton);
                                        placeTile(id, 1);
                                        directionIndex++;
                                        advanceTurn(1);
                                        onTilePlaced(id);
                                    }
                                    else if(possibleMoves.size() > 0)
                                    {   
                                        // Pick the highlighted end closest to the drop point
                                        int tileCoordinates=0,diff=100000000;
                                        // Distance runs from each end's top-left screen corner to
                                        // the release point; a corner 30 px across and 40 px down
                                        // gives 50. diff starts far above any on-screen distance,
                                        // and the strict > keeps the earlier of two equally near
                                        // ends.
                                        for(int i=0; i<possibleMoves.size(); i++)
                                        {
                                            int[] l = new int[2];
                                            tileButtons2[possibleMoves.get(i)].getLocationOnScreen(l);
                                            int b_x = l[0];
                                            int b_y = l[1];
                                            
                                            int diff1 = Math.abs(b_x - (int)buttonEvent.getRawX());
                                            int diff2 = Math.abs(b_y - (int)buttonEvent.getRawY());
                                            
                                            if(diff > (int)Math.sqrt((diff1*diff1) + (diff2*diff2)))
                                            {
                                                diff = (int)Math.sqrt((diff1*diff1) + (diff2*diff2));
                                                tileCoordinates = possibleMoves.get(i);
                                            }
                                        }
                                        AppLog.log(logTag, "choice = "+tileNames.get(id)+"possibleMove = "+possibleMoves);
                                        
                                        String choiceTile = tileNames.get(id);
                                        
                                        // Whatever these branches pick, moveDirection is replaced
                                        // just below by tileSides[directionIndex], which must then
                                        // be below 22 because no length check guards that read.
                                        if(tileCoordinates == bottomEnd && choiceTile.contains(leftPlayedTile))
                                            moveDirection = "right";
                                        else if(tileCoordinates == currentState && choiceTile.contains(activeTheme))
                                            moveDirection = "left";
                                        else if(gameMode.equalsIgnoreCase("allfive"))
                                        {
                                            if(tileCoordinates == lastTopTile)
                                                moveDirection = "top";
                                            else if(tileCoordinates == bottomTileIndex)
                                                moveDirection = "bottom";
                                        }
                                        
                                        // The tutorial follows a fixed sequence of directions
                                        moveDirection = tileSides[directionIndex];
                                        
                                        placeTile(id, 1);
                                        directionIndex++;
                                        advanceTurn(1);
                                        onTilePlaced(id);
                                    }
                                }
                                else
                                {
                                    // Released short of the board: the targets are cleared and the
                                    // tile returns to its touch-down position, with the overlay
                                    // following it when showHand is set.
                                    possibleMoves = new ArrayList<Integer>();
                                    buttonView.setY(touchEndY);
                                    buttonView.setX(touchEndX);
                                    
                                    if(showHand)
                                    {
                                        int[] location1 = new int[2];
                                        buttonView.getLocationOnScreen(location1);
                                        int X = location1[0];
                                        int Y = location1[1];
                                        diceDoubleButton.setX(X);
                                        diceDoubleButton.setY(Y);
                                    }
                                        
                                    AppLog.log(logTag, "inside");
                                }

                                break;
                        }
                        // Consuming every event keeps the later MOVE and UP events of this gesture
                        // coming to this listener.
                        return true;
                    }
                });
	        }
	    }
	}
	
	// Sum of the view's top offsets up to the root view
	private int getTopOffset(View v)
	{
	    int top;
	    int parentTop;
	    // getTop is relative to the parent, so summing up the chain gives the view's Y in root
	    // coordinates, without translation. A null view or a parent that is not a View throws;
	    // that level then returns 0 and the levels above still add their own tops.
	    try
		{
			// A view directly under the root adds only its own top, so the root's offset is never
			// counted.
			if(v.getParent()==v.getRootView())
			    return v.getTop();
			top = v.getTop();
			parentTop = getTopOffset((View) v.getParent());
		}
		catch(Exception e)
		{
			AppLog.logException(logTag, "get_Top", e);
			return 0;
		}
	    return top + parentTop;
	}

    /**
     * state picks the label that receives the flying text: 1 bottom points, 2 hand count, 3 info,
     * 4 fourth. Any other value leaves targetView null, and the delayed step below calls
     * startAnimation on it.
     */
    private void animateLabel(int state, boolean isBlocked, boolean setRed, boolean updatePoints,
                              int points) {
        TextView targetView;
        switch(state) {
            case 2: targetView = handCountText; break;
            case 3: targetView = infoTextY; break;
            case 1: targetView = bottomUserPointsText; break;
            case 4: targetView = fourthLabel; break;
            default: targetView = null; break;
        }
        // Stops a running flight so a new call restarts it rather than overlapping.
        if(exitText.getAnimation() != null){
            exitText.clearAnimation();
        }
        String pointsText;
        // A blocked result takes precedence over a points update.
        if(isBlocked) {
            exitText.setBackgroundResource(R.drawable.text_blocked);
            scaleDimensions(300, 80);
        } else if(updatePoints) {
            pointsText = "+" + points;
            exitText.setText(pointsText);
            exitText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            exitText.setTextColor(getResources().getColor(R.color.brown));
            FontHelper.scaleTextView(exitText, 20);
            scaleDimensions(200, 100);
        }
        if(setRed) {
            exitText.setTextColor(getResources().getColor(R.color.brown));
        }
        // The size comes from tileWidth3 and tileHeight4 as they stand after the branch above.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
        exitText.setLayoutParams(params);
        AnimationSet animationSet = new AnimationSet(true);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(325);
        animationSet.addAnimation(scaleAnimation);
        final int targetX = getAbsoluteLeft(targetView);
        final int targetY = getTopOffset(targetView);
        // The flight starts centred on screen. For example, a width of 1080 and tileWidth3 of 200
        // start it at x 440.
        final TranslateAnimation translateAnimation = new TranslateAnimation((ScreenMetrics.screenWidth / 2) - (tileWidth3 / 2),
                targetX, (ScreenMetrics.screenHeight / 2) - (tileHeight4 / 2),
                targetY);
        translateAnimation.setDuration(650);

        animationSet.addAnimation(translateAnimation);

        animationSet.setFillAfter(true);
        exitText.setVisibility(View.VISIBLE);
        // A null handler ends here, with exitText already visible but unanimated.
        if(handler == null)
            return;
        // Fires when the 650 ms flight ends: the target label pulses and the flying text is
        // hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(false);
                targetView.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        return;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        return;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppLog.log(logTag, "alpha end");
                    }
                });
                // fillAfter would otherwise keep the text drawn at the target.
                if (exitText.getAnimation() != null) {
                    exitText.clearAnimation();
                }
                exitText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");

            }
        }, 650);
        exitText.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });
    }

    /**
     * Moves the hand tile at index onto its board slot. The hand button gets the face for
     * flipState, then the board button tileButtons2[index] starts over the hand button's screen
     * spot, scaled and turned by -angle, and settles in its own place.
     */
    private void animateTileToTarget(final int index, int angle, final int flipState) {

        if (tileButtons2[index] == null) {
            return;
        }

        if (tileButtons2[index] != null) {
            soundManager.playDiceThrow();
            BitmapDrawable doubleLayout2 = null;


            // flipStates 1 and 3 share the upright face. Any value outside 1–4 leaves the drawable
            // null, so the background is cleared.
            switch (flipState) {
                case 1:
                    doubleLayout2 = new BitmapDrawable(getResources(), doubleBitmaps.get(index));
                    break;
                case 2:
                    doubleLayout2 = new BitmapDrawable(getResources(), rotate90Bitmaps.get(index));
                    break;
                case 3:
                    doubleLayout2 = new BitmapDrawable(getResources(), doubleBitmaps.get(index));
                    break;
                case 4:
                    doubleLayout2 = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(index));
                    break;
            }

            // Clears the image so only the background face shows.
            tileButtons[index].setImageResource(0);
            tileButtons[index].setBackground(doubleLayout2);


            int[] position = new int[2];
            tileButtons[index].getLocationOnScreen(position);
            int sx = position[0];
            int sy = position[1];
            int[] position2 = new int[2];
            tileButtons2[index].getLocationOnScreen(position2);
            int dx = position2[0];
            int dy = position2[1];
            // Starts the board tile at the hand tile's size. For example, a hand width of 60 with
            // tileWidth 80 gives 0.75, growing to 1.0.
            float scaleX = (float) tileButtons[index].getLayoutParams().width
                    / tileWidth;
            float scaleY = (float) tileButtons[index].getLayoutParams().height
                    / tileHeight;

            AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx
                    + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);


            // The translation runs from minus this offset to zero, so the board tile begins
            // exactly over the hand tile.
            int offsetX = dx - sx;
            int offsetY = dy - sy;

            AnimationSet animSet = new AnimationSet(true);


            // Property animators start at once and run alongside the view animation started below.
            final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(tileButtons2[index], "rotation", -angle, 0.0f);
            rotationAnim.setDuration(animDuration).start();
            final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tileButtons2[index], "scaleX", scaleX, 1.0f);
            scaleXAnim.setDuration(animDuration).start();
            final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tileButtons2[index], "scaleY", scaleY, 1.0f);
            scaleYAnim.setDuration(animDuration).start();

            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
            scaleAnim.setDuration(animDuration);

            TranslateAnimation translateAnim = new TranslateAnimation(-offsetX, 0.0f, -offsetY, 0.0f);
            translateAnim.setDuration(animDuration);
            translateAnim.setFillAfter(true);

            RotateAnimation rotateAnim = new RotateAnimation(0.0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(animDuration);

            animSet.addAnimation(translateAnim);
            animSet.setInterpolator(new DecelerateInterpolator(1.0f));

            animSet.setFillAfter(true);

            tileButtons2[index].setVisibility(View.VISIBLE);
            // The hand button leaves its parent 200 ms into the move. tileButtons[index] still
            // refers to the removed view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) tileButtons[index].getParent()).removeView(tileButtons[index]);
                }
            }, 200);

            tileButtons2[index].startAnimation(animSet);
            animSet.setAnimationListener(new ButtonFadeInListener(this, index));
        }
    }

    /**
     * blockedCount and doubleCount hold the same scaled width, and lastTileHeight and diceOffset
     * the same scaled height.
     */
    private void setTileSize2(int smallWidth, int smallHeight) {
        this.blockedCount = ScreenMetrics.scaleToBase(smallWidth);
        this.doubleCount = this.blockedCount;
        this.lastTileHeight = ScreenMetrics.scaleToBase(smallHeight);
        this.diceOffset = this.lastTileHeight;
    }

    /**
     * The previous state moves to anchorTileIndex. This differs from setAlternateState only in
     * taking currentB2 rather than currentB.
     */
    private void setCurrentState(int newState) {
        this.anchorTileIndex = this.currentState;
        this.currentState = newState;
        this.activeFlipSide = this.currentB2;
    }

    /**
     * tileName must be in tileNames, since an index of -1 makes the bitmap lookup throw. The
     * button id equals the tile index.
     */
    void addTileButton(String tileName) {
        int tileIndex = this.tileNames.indexOf(tileName);
        this.tileButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.blockedCount - ScreenMetrics.scaleToBase(12),
                this.lastTileHeight - ScreenMetrics.scaleToBase(20));
        // 17 is Gravity.CENTER.
        buttonParams.gravity = 17;
        buttonParams.rightMargin = ScreenMetrics.scaleToBase(5);
        this.tileButton.setLayoutParams(buttonParams);
        this.tileButton.setId(tileIndex);
        BitmapDrawable dice = new BitmapDrawable(getResources(), this.doubleBitmaps.get(tileIndex));
        this.bottomLinearLayout.addView(this.tileButton);
        this.tileButtons[tileIndex] = tileButton;
        this.tileButtons[tileIndex].setBackground(dice);
        this.tileButtons[tileIndex].setVisibility(View.INVISIBLE);
        // The new tile stays hidden for 400 ms before it appears.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          tileButtons[tileIndex].setVisibility(View.VISIBLE);
                                      }
                                  }
                , 400);

        this.bottomDice.add(tileName);
        // Posted so the scroll runs after layout has measured the new button, keeping the newest
        // tile in view.
        this.scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateCountText(1);
    }

    private String getDirection(String side) {
        return this.tileSides[this.directionIndex];
    }

    private void setAlternateState(int newState) {
        this.anchorTileIndex = this.currentState;
        this.currentState = newState;
        this.activeFlipSide = this.currentB;
    }

    /**
     * After 500 ms, hides the pointer, shows the overlay and grows the badge from half to full
     * size over 3 s. When the growth ends, a game starts and this screen finishes.
     */
    public void startEndSequence() {
        if(handler == null)
            return;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                arrowFingerIcon.setVisibility(View.INVISIBLE);
                if (arrowFingerIcon.getAnimation() != null) {
                    arrowFingerIcon.clearAnimation();
                }
                overlayLayout.setVisibility(View.VISIBLE);
                final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(badgeImage, "scaleX", 0.5f, 1.0f);
                scaleXAnimator.setDuration(3000);
                final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(badgeImage, "scaleY", 0.5f, 1.0f);
                scaleYAnimator.setDuration(3000);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                animatorSet.start();
                // Posted, so the badge is shown only after the animator has started at half scale.
                badgeImage.post(new Runnable() {
                    public void run() {
                        badgeImage.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Offline play starts a local game; online play asks the server for one
                        if (game.getNetworkType().equals("-")
                                || !game.serverClient.isConnected()) {
                            game.sendEvent("AllFiveMode");
                            Intent j = new Intent(context, PlayingActivity.class);
                            j.putExtra("gt", "allfive");
                            j.putExtra("player", String.valueOf(phase));
                            j.putExtra("win", "150");
                            startActivity(j);

                        } else {
                            // gpt is the first entry of list0, or "50" when the list is empty.
                            JSONObject message = null;
                            try {
                                message = new JSONObject();
                                if (game.list0.size() > 0)
                                    message.put("gpt", game.list0.get(0));
                                else
                                    message.put("gpt", "50");

                            } catch (Exception e) {
                                AppLog.log(logTag,
                                        "getCodeMessage == EXP == " + e);
                                e.printStackTrace();
                            }
                            DashboardActivity.gameType = "five";
                            Handler eventHandler = DashboardActivity.eventHandler;
                            // With no handler nothing is sent, yet the activity still finishes.
                            if (eventHandler != null)
                                eventHandler.sendMessage(LoginDataMessages.getCodeMessage("CHU",
                                        message));
                        }
                        // Runs on both the local and the server path.
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
        }, 500);
    }

    void placeTile(int tileId, int delayMs) {
        // layoutParams1 is the sideways footprint (tileWidth2 x tileHeight2) for 90 and -90
        // bitmaps, corner doubles included. layoutParams2 is the upright footprint for unrotated
        // and 180-degree bitmaps. Both are new for each call, so rules from an earlier tile never
        // carry over.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        // The two pip values of a tile are the 5th and 6th characters of its resource entry name
         currentDieA=String.valueOf(getResources().getResourceEntryName(resourceIds.get(tileId - 1)).charAt(4));
        currentDieB=String.valueOf(getResources().getResourceEntryName(resourceIds.get(tileId - 1)).charAt(5));
        AppLog.log(logTag,"Direction::::::"+currentDieA+"-"+currentDieB+ moveDirection);
        if (canPlayTop) {
            // A double opener sits centred and upright. All four open ends take its pip value, and
            // bottomScore and bottomEndValue hold that single value, not twice it. lastTopTile and
            // bottomTileIndex start on it, so the top and bottom arms anchor to it.
            if (currentDieA.equalsIgnoreCase(currentDieB)) {
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addTileButton(tileId, doubleBitmaps.get(tileId), layoutParams2);

                currentRotation = 0;
                tileButtons2[tileId].setTag("Rotate");
                bottomPlayedTile = currentDieA;
                bottomDirection = currentDieB;
                bottomScore = Integer.parseInt(bottomPlayedTile);
                bottomEndValue = Integer.parseInt(bottomDirection);
                bottomEnd = lastTopTile = tileId;
                bottomTileIndex = tileId;
                currentState = tileId;
                activeTheme = leftPlayedTile = currentDieA;
                // In All Fives the opening double is the spinner the board is rebuilt around.
                if (gameMode.equalsIgnoreCase("allfive")) {
                    allFiveIndex = tileId;
                }
            } else {
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // When drawing, middleTag picks the opener's rotation; otherwise it is -90.
                // Rotation decides which half becomes which end. At -90, B becomes leftPlayedTile,
                // the value "right" moves match, and A becomes activeTheme, the value "left" moves
                // match. At 90 it is the reverse.
                if (drawing) {
                    if (middleTag.equalsIgnoreCase("Rotateminus90")) {
                        addTileButton(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                        leftPlayedTile = currentDieB;
                        activeTheme = currentDieA;
                    } else if (middleTag.equalsIgnoreCase("Rotate90")) {
                        addTileButton(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                        leftPlayedTile = currentDieA;
                        activeTheme = currentDieB;
                    }
                } else {
                    addTileButton(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 270;
                    tileButtons2[tileId].setTag("Rotateminus90");
                    leftPlayedTile = currentDieB;
                    activeTheme = currentDieA;
                }
                // A non-double opener clears the top and bottom ends and middleTag, so only a
                // double opener gives the top and bottom arms a pip value. middleTag is read for
                // this one placement while drawing.
                bottomPlayedTile = bottomDirection = middleTag = "";
                bottomEnd = tileId;
                currentState = tileId;
                // Open end values for a non-double opener: 2-5 laid at -90 gives playedCount 5 and
                // bottomCount 2.
                playedCount = Integer.parseInt(leftPlayedTile);
                bottomCount = Integer.parseInt(activeTheme);
            }
            // The opener starts rightSideTiles, playedTiles and leftEnds, so playedTiles counts it
            // toward handSize.
            rightSideTiles.add(tileId);
            playedTiles.add(tileId);
            leftEnds.add(tileId);
            canPlayTop = false;
        } else {
            // moveDirection picks the arm. Within an arm the test on half A comes first, so a
            // double whose value matches the end takes the A branch. If no branch matches, nothing
            // is placed and no counters change. moveDirection must be non-null once the opener is
            // down.
            if (currentDieA.equalsIgnoreCase(leftPlayedTile) && moveDirection.equalsIgnoreCase("right") ) {
                Log.e("value of", "Direction:::::: into the Right top");
                canPlayLeft = true;
                rightSideTiles.add(tileId);
                // A double's end value counts both halves: 3-3 gives 6, while 3-5 joined by its 3
                // gives 5.
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    playedCount = Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
                }else {
                    playedCount = Integer.parseInt(currentDieB);
                }
                // Each side arm has three legs, picked by counters. While playedTiles.size() is at
                // most handSize the tile extends the straight row. After that it goes up the
                // corner, counted in boneYard, until boneYard holds more than rightChainLimit
                // tiles. Then it runs back leftwards, counted in handIndexes. The boneYard test
                // comes first, so the return leg wins once it is reached even though playedTiles
                // stays above handSize. With rightChainLimit 2, corner tiles go in while boneYard
                // holds 0, 1 and 2 entries, so three corner tiles precede the turn.
                if (boneYard.size() > rightChainLimit ) {
                    recordRound(tileId);
                    handIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.topMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        // The half-tile top margin applies only after an upright ("Rotate")
                        // anchor, and only from the second return tile on. handIndexes already
                        // contains the current tile, so size() > 1 means a return tile precedes
                        // it.
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                handIndexes.size() > 1) {
                            layoutParams1.topMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    recordRound(tileId);
                    // When the first corner tile meets an upright double ("Rotate") at the row
                    // end, that double is taken out of its parent. It is then re-added with its
                    // 90-degree bitmap and tagged "double", and the new tile goes above it with a
                    // half-tile right margin. The removal has to come before addTileButton3
                    // re-adds the same id.
                    if (boneYard.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = tileWidth;
                        // leftEnds holds the opener and then the right row tiles, so size() - 2
                        // picks the entry before the last one. With fewer than two entries the
                        // re-seated double is positioned from bottomIndexes.get(0) instead, which
                        // must then hold a tile or get(0) throws.
                        if (leftEnds.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.ABOVE, bottomIndexes.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.ABOVE, leftEnds.get(leftEnds.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(leftEnds.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        // tileWidth / 2 is already integer division, so the cast and floor change
                        // nothing: a tileWidth of 45 gives 22.
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                        currentRotation = 180;
                        tileButtons2[tileId].setTag("Rotate180");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            // A double on the corner is drawn lengthwise with layoutParams1 and
                            // tagged "double" rather than "Rotate". That tag makes the next corner
                            // tile add half a tile of right margin. The first corner double
                            // (boneYard empty) is offset a full tileWidth from the anchor's start,
                            // and later ones overhang its end by half a tile.
                            if (boneYard.size() > 0) {
                                layoutParams1.rightMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.leftMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                            }
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                    }
                    // bottomHalfIds and boneYard grow only on the corner leg. boneYard's size is
                    // what the next tile compares with rightChainLimit.
                    bottomHalfIds.add(tileId); boneYard.add(tileId);
                } else {
                    leftEnds.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        recordRound(tileId);
                        playedTiles.add(tileId);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        recordRound(tileId);
                        playedTiles.add(tileId);
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                }
            } else if (currentDieB.equalsIgnoreCase(leftPlayedTile) && moveDirection.equalsIgnoreCase("right")) {
                Log.e("value of", "Direction:::::: into the Right bottom");
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    playedCount = Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
                }else {
                    playedCount = Integer.parseInt(currentDieA);
                }
                canPlayLeft = true;
                rightSideTiles.add(tileId);
                // advanceTurn runs once here, before the leg is chosen, where the A branch calls
                // recordRound inside each leg.
                advanceTurn(tileId);
                if (boneYard.size() > rightChainLimit ) {
                    handIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.topMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                handIndexes.size() > 1) {
                            layoutParams1.topMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    if (boneYard.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = tileWidth;
                        if (leftEnds.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.ABOVE, bottomIndexes.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.ABOVE, leftEnds.get(leftEnds.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(leftEnds.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        // Unlike the A branch, this path draws the tile upright and tags it
                        // "Rotate" even when it is not a double. Later tiles read the tag, not the
                        // pips, so it is spaced like an upright double.
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (boneYard.size() > 0) {
                                layoutParams1.rightMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.leftMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                            }
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            // A non-double joined by B on the corner uses the upright bitmap and
                            // the "Rotate" tag, where the A branch uses the 180-degree bitmap. The
                            // next tile's margin checks follow this tag.
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                    }
                    bottomHalfIds.add(tileId); boneYard.add(tileId);
                } else {
                    playedTiles.add(tileId);
                    layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 90;
                    tileButtons2[tileId].setTag("Rotate90");
                    leftEnds.add(tileId);
                }
            } else if (currentDieA.equalsIgnoreCase(activeTheme) && moveDirection.equalsIgnoreCase("left")) {
                Log.e("value of", "Direction:::::: into the left top");
                canPlayBottom = true;
                leftSideTiles.add(tileId);
                setCurrentState(tileId);
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    bottomCount = Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
                }else {
                    bottomCount =Integer.parseInt(currentDieB);
                }
                // rightChainLimit is compared with bottomRowTiles.size(), a tile count, as it is
                // for boneYard on the right arm, and emptyIndexes counts this arm's return leg.
                if (bottomRowTiles.size() > rightChainLimit) {
                    emptyIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.bottomMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        // The half-tile bottom margin follows an upright anchor only from the
                        // second return tile on, since emptyIndexes already contains the current
                        // tile.
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                emptyIndexes.size() > 1) {
                            layoutParams1.bottomMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    // The left corner goes below the row, so the re-seated double takes a negative
                    // full-tile left margin where the right arm uses a positive one.
                    if (bottomRowTiles.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = -tileWidth;
                        if (bottomIndexes.size() < 2) {
                            // bottomIndexes holds the left row tiles. With fewer than two entries,
                            // the double is positioned from the first entry of leftEnds instead.
                            layoutParams1.addRule(RelativeLayout.BELOW, leftEnds.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.BELOW, bottomIndexes.get(bottomIndexes.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(bottomIndexes.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (bottomRowTiles.size() > 0) {
                                layoutParams1.leftMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            } else {
                                layoutParams1.rightMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.leftMargin = tileWidth / 2;
                            }
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                    }
                    bottomHalfIds.add(tileId); bottomRowTiles.add(tileId);
                } else {
                    bottomIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        playedTiles.add(tileId);
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        playedTiles.add(tileId);
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                }
            } else if (currentDieB.equalsIgnoreCase(activeTheme) && moveDirection.equalsIgnoreCase("left")) {

                Log.e("value of", "Direction:::::: into the left top");
                canPlayBottom = true;
                leftSideTiles.add(tileId);
                setAlternateState(tileId);
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    // A + B equals twice either half here because both halves match, so a double
                    // 2-2 gives 4.
                    bottomCount = Integer.parseInt(currentDieA)+Integer.parseInt(currentDieB);
                }else {
                    bottomCount= Integer.parseInt(currentDieA);
                }
                if (bottomRowTiles.size() > rightChainLimit) {
                    emptyIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.bottomMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                emptyIndexes.size() > 1) {
                            layoutParams1.bottomMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                } else if (playedTiles.size() > handSize ) {

                    if (bottomRowTiles.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = -tileWidth;
                        if (bottomIndexes.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.BELOW, leftEnds.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.BELOW, bottomIndexes.get(bottomIndexes.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(bottomIndexes.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                        currentRotation = 180;
                        tileButtons2[tileId].setTag("Rotate180");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (bottomRowTiles.size() > 0) {
                                layoutParams1.rightMargin = tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.rightMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.leftMargin = tileWidth / 2;
                            }
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                    }
                    bottomHalfIds.add(tileId); bottomRowTiles.add(tileId);
                } else {
                    bottomIndexes.add(tileId);
                    playedTiles.add(tileId);
                    layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 270;
                    tileButtons2[tileId].setTag("Rotateminus90");
                }
            } else if (gameMode.equalsIgnoreCase("allfive")) {
                if (currentDieA.equalsIgnoreCase(bottomPlayedTile) && moveDirection.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the top top");
                    canPlayRight = true;
                    drawIndexes.add(tileId);
                    // The anchor is taken from lastTopTile before lastTopTile moves on, so the new
                    // tile is positioned against the previous top tile.
                    anchorTileIndex = lastTopTile;

                    lastTopTile = tileId;
                    bottomPlayedTile = currentDieB;
                    // bottomPlayedTile was just set to B, so this test is true only for a double:
                    // 4-4 makes bottomScore 8, and 4-1 joined by its 4 makes it 1.
                    if (currentDieA.equalsIgnoreCase(bottomPlayedTile)) {
                        bottomScore = Integer.parseInt(currentDieB) + Integer.parseInt(currentDieB);
                    } else {
                        bottomScore = Integer.parseInt(currentDieB);
                    }
                    // The first two top tiles stack straight up. From the third entry in
                    // drawIndexes the arm turns and runs leftwards. The extra half-tile top margin
                    // after an upright anchor starts with the fourth entry.
                    if (drawIndexes.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.topMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    drawIndexes.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.topMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                        // boneIndexes and choiceIndexes record only the tiles that stack straight
                        // up, not those on the turned leg.
                        boneIndexes.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieA.equalsIgnoreCase(bottomDirection) && moveDirection.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the top bottom");
                    bottomChainPlaced = true;
                    // Same order as the top arm: anchor first, then bottomTileIndex moves to this
                    // tile.
                    anchorTileIndex = bottomTileIndex;
                    bottomTileIndex = tileId;
                    bottomDirection = currentDieB;
                    blockedCounts.add(tileId);
                    // bottomDirection was just set to B, so this test is true only for a double:
                    // 6-6 makes bottomEndValue 12.
                    if (currentDieA.equalsIgnoreCase(bottomDirection)) {
                        bottomEndValue = Integer.parseInt(currentDieB) + Integer.parseInt(currentDieB);
                    } else {
                        bottomEndValue = Integer.parseInt(currentDieB);
                    }
                    // The first two bottom tiles stack straight down. From the third entry in
                    // blockedCounts the arm turns and runs rightwards, with the half-tile bottom
                    // margin from the fourth.
                    if (blockedCounts.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.bottomMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    blockedCounts.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.bottomMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 270;
                            tileButtons2[tileId].setTag("Rotateminus90");
                        }
                    } else {
                        // Same test as the line above, so it is true only for a double, which is
                        // drawn lengthwise half a tile to the left of the anchor.
                        if (currentDieA.equalsIgnoreCase(bottomDirection)) {
                            layoutParams1.leftMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                        // bottomEndTiles and choiceIndexes record only the tiles that stack
                        // straight down.
                        bottomEndTiles.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieB.equalsIgnoreCase(bottomPlayedTile) && moveDirection.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the bottom top");
                    canPlayRight = true;
                    anchorTileIndex = lastTopTile;
                    lastTopTile = tileId;
                    bottomPlayedTile = currentDieA;
                    drawIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        bottomScore = Integer.parseInt(currentDieA) + Integer.parseInt(currentDieA);
                    } else {
                        bottomScore = Integer.parseInt(currentDieA);
                    }
                    if (drawIndexes.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.topMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    drawIndexes.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.topMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 270;
                            tileButtons2[tileId].setTag("Rotateminus90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                        boneIndexes.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieB.equalsIgnoreCase(bottomDirection) && moveDirection.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the bottom bottom");
                    bottomChainPlaced = true;
                    anchorTileIndex = bottomTileIndex;
                    bottomTileIndex = tileId;
                    bottomDirection = currentDieA;
                    blockedCounts.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        bottomEndValue = Integer.parseInt(currentDieA) + Integer.parseInt(currentDieA);
                    } else {
                        bottomEndValue = Integer.parseInt(currentDieA);
                    }
                    if (blockedCounts.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.bottomMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    blockedCounts.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.bottomMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                        bottomEndTiles.add(tileId); choiceIndexes.add(tileId);
                    }
                }
            }
        }
    }


    /**
     * Scales double tile.
     *
     * @param playedIndex the played index
     * @param anchorIndex the anchor index
     * @param scale       the scale
     */
    private void scaleDoubleTile(Integer playedIndex, Integer anchorIndex, double scale) {
        // Both param sets start at the raw tile size and are scaled below, e.g. tileWidth 60 with
        // scale 0.8 gives (int) 48.0 = 48; the cast truncates, so 0.85 gives 51.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
        RelativeLayout.LayoutParams layoutTile = new RelativeLayout.LayoutParams(tileWidth, tileHeight);

        Bitmap tileBitmap;
        String rotationTag;

        // getTag() must be non-null on every board button or this throws. A tile tagged
        // "Rotate180" takes the minus-90 bitmap; any other tag takes the plus-90 one.
        if (tileButtons2[playedIndex].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = rotateMinus90Bitmaps.get(playedIndex.intValue());
            rotationTag = "Rotateminus90";
        } else {
            tileBitmap = rotate90Bitmaps.get(playedIndex.intValue());
            rotationTag = "Rotate90";
        }

        // Tag checks use equalsIgnoreCase, so the mixed-case tags written here ("Rotateminus90",
        // "Rotate") still match their checks.
        if (tileButtons2[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {

            ((ViewGroup)tileButtons2[anchorIndex].getParent()).removeView(tileButtons2[anchorIndex]);
            // anchorIndex must be in leftEnds at position 1 or later. If it is missing, indexOf
            // gives -1, and get(-2) throws; at position 0, get(-1) throws.
            layoutTile.addRule(RelativeLayout.END_OF, leftEnds.get(leftEnds.indexOf(anchorIndex) - 1));
            layoutTile.addRule(RelativeLayout.RIGHT_OF, leftEnds.get(leftEnds.indexOf(anchorIndex) - 1));
            layoutTile.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutTile.height = (int) ((double) layoutTile.height * scale);
            layoutTile.width = (int) ((double) layoutTile.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutTile);
            // View ids equal tile indexes, so the END_OF and RIGHT_OF rules can name a neighbour
            // tile by its index.
            tileButton.setId(anchorIndex);
            boardLayout2.addView(tileButton);
            // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            // The replacement button takes the array slot, so later lookups by index see the new
            // view and not the one just removed.
            tileButtons2[anchorIndex] = tileButton;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), doubleBitmaps.get(anchorIndex));
            tileButtons2[anchorIndex].setBackground(drawable);
            tileButtons2[anchorIndex].setTag(rotationTag);
        }
        if (tileButtons2[playedIndex].getTag().toString().equalsIgnoreCase("double")) {

            ((ViewGroup)tileButtons2[playedIndex].getParent()).removeView(tileButtons2[playedIndex]);
            layoutTile.addRule(RelativeLayout.END_OF, anchorIndex.intValue());
            layoutTile.addRule(RelativeLayout.RIGHT_OF, anchorIndex.intValue());
            layoutTile.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutTile.height = (int) ((double) layoutTile.height * scale);
            layoutTile.width = (int) ((double) layoutTile.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutTile);
            tileButton.setId(playedIndex);
            boardLayout2.addView(tileButton);
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            tileButtons2[playedIndex] = tileButton;
            BitmapDrawable drawable2 = new BitmapDrawable(getResources(), doubleBitmaps.get(playedIndex));
            tileButtons2[playedIndex].setBackground(drawable2);
            tileButtons2[playedIndex].setTag("Rotate");
        } else {
            ((ViewGroup)tileButtons2[playedIndex].getParent()).removeView(tileButtons2[playedIndex]);
            layoutParams.addRule(RelativeLayout.END_OF, anchorIndex.intValue());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex.intValue());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.height = (int) ((double) layoutParams.height * scale);
            layoutParams.width = (int) ((double) layoutParams.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setId(playedIndex);
            boardLayout2.addView(tileButton);
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            tileButtons2[playedIndex] = tileButton;
            BitmapDrawable drawable2 = new BitmapDrawable(getResources(), tileBitmap);
            tileButtons2[playedIndex].setBackground(drawable2);
            tileButtons2[playedIndex].setTag(rotationTag);
        }
    }

    /**
     * Animate tile move.
     *
     * @param index  the index
     * @param offset the offset
     * @param mode   the mode
     */
    void animateTileMove(int index, int offset, int mode) {
        // Only a tile that already has a board button can be animated; others are ignored.
        if (tileButtons2[index] == null) return;

        soundManager.playDiceThrow();

        int startX = 0, startY = 0;
        int[] pos = new int[2];

        // The mode picks where the tile flies from. Modes 2 and 4 also shift the starting spin by
        // -90 and +90 degrees. Any other mode starts from screen point (0, 0).
        switch (mode) {
            case 1:
                tileButtons[index].getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 2:
                offset -= 90;
                bottomScoreView.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 3:
                bonusText.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 4:
                offset += 90;
                countTextB.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
        }

        int[] current = new int[2];
        tileButtons2[index].getLocationOnScreen(current);

        int endX = current[0];
        int endY = current[1];

        AppLog.log(logTag, "<<<<<<<<< sx = " + startX + " sy = " + startY + " dx = " + endX + " dy = " + endY + " ScaleX = " + 0.0F + " ScaleY = " + 0.0F);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new LinearInterpolator());

        ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F);
        scaleAnim.setDuration(animDuration);

        // The tile is drawn first at the start view and slides back to its laid-out spot. With
        // startX 100 and endX 400 it begins at -300 and ends at 0.
        TranslateAnimation translateAnim = new TranslateAnimation(-(endX - startX), 0.0F, -(endY - startY), 0.0F);
        translateAnim.setDuration(animDuration);
        translateAnim.setFillAfter(true);

        // Spins from -offset to 0 about the tile's own centre (1 = RELATIVE_TO_SELF, 0.5). In mode
        // 2 an offset of 90 becomes 0, so the tile does not spin.
        RotateAnimation rotateAnim = new RotateAnimation((float) (-offset), 0.0F, 1, 0.5F, 1, 0.5F);
        rotateAnim.setDuration(animDuration);

        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(translateAnim);

        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);

        // addTileButton2 leaves the button invisible outside building, so it must be shown here
        // before the animation starts.
        tileButtons2[index].setVisibility(View.VISIBLE);
        tileButtons2[index].startAnimation(animSet);

        // The extra 5 ms makes this run just after the animation has finished.
        handler.postDelayed(new ButtonRevealDelay(this, index), animDuration + 5);
    }

    /**
     * Add a tile button with bitmap
     *
     * @param dieNumber the die number
     * @param bitmap1   the bitmap 1
     * @param layout    the layout
     */
    private void addTileButton2(int dieNumber, Bitmap bitmap1, RelativeLayout.LayoutParams layout) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tileButtons[dieNumber]);
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(layout);
        // The id is the tile index, and RelativeLayout rules on other tiles refer to it.
        tileButton.setId(dieNumber);
        Log.e("HEIGHT WIDTH 2 : ",layout.width + " " + layout.height);
        boardLayout2.addView(tileButton);
        boardLayout2.setGravity(17);
        boardLayout2.requestLayout();
        BitmapDrawable drawable2 = new BitmapDrawable(getResources(), bitmap1);
        tileButtons2[dieNumber] = tileButton;
        tileButtons2[dieNumber].setBackground(drawable2);
        java.lang.String str = "imageButtonId";
        Log.e(str, "" + java.lang.Integer.toString(dieNumber));
        // 4 is View.INVISIBLE. Outside building, the tile stays hidden until animateTileMove shows
        // it. While building, it shows at once.
        if (!building) {
            tileButtons2[dieNumber].setVisibility(4);
        }
    }

    /**
     * Tile placed.
     *
     * @param index the index
     */
    private void onTilePlaced(final int index) {
        Handler handler2 = handler;
        // Nothing is scheduled once handler is null.
        if (handler2 == null) return;
        Runnable anonymousClass1 = new Runnable() {
            @Override
            public void run() {
                animateTileToTarget(index, currentRotation, 3);
                // Every name left in the hand must be in tileNames, or indexOf gives -1 and the
                // array access throws. These tiles are locked but kept at full alpha, unlike the
                // dimmed tiles further down.
                for (String name : bottomDice) {
                    int alphanumericIndex = tileNames.indexOf(name);
                    tileButtons[alphanumericIndex].setEnabled(false);
                    tileButtons[alphanumericIndex].setAlpha(1.0F);
                }
            }
        };
        handler2.postDelayed(anonymousClass1, 10);
        Handler handler3 = handler;
        if (handler3 == null) {
            return;
        }
        Runnable anonymousClass2 = new Runnable() {
            @Override
            public void run() {
                if(gameMode.equalsIgnoreCase("allfive")) {
                    // Tile names are "a-b" with single-digit pips, so "6-3" gives 6 and 3. Here
                    // the pips only decide whether the tile is a double.
                    int num1 = Integer.parseInt(String.valueOf(((String) tileNames.get(index)).charAt(0)));
                    int num2 = Integer.parseInt(String.valueOf(((String) tileNames.get(index)).charAt(2)));
                    // The open ends only score when their sum is a multiple of five.
                    int count = 0;
                    // Each combination of open ends adds a different set of totals. For example,
                    // playedCount 6 plus bottomCount 4 gives 10 and scores 10, while 6 plus 3
                    // gives 9 and scores 0. Combinations not listed leave endCount at 0.
                    if(!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = num1 == num2 ? bottomScore + bottomEndValue : playedCount + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomCount + bottomScore + bottomEndValue;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomScore + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && canPlayRight && bottomChainPlaced) {
                        count = playedCount + bottomScore + bottomEndValue + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }
                    endCount = count;
                    // the player's points, which updateScores(1) adds the end of the hand to
                    boardCount = boardCount + count;
                    bottomUserPointsText.setText(String.valueOf(boardCount));
                }
                // The placed tile leaves bottomDice only here, after it was locked with the rest
                // of the hand 10 ms after the call.
                shrinkTiles();
                bottomDice.remove(tileNames.get(index));
                resetRound2();
                if(handler == null) return;
                // The nested 650 ms and 5 ms delays make this branch run about 1655 ms after
                // onTilePlaced is called.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(handler == null) return;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty hand moves the tutorial on, whatever the phase.
                                if (bottomDice.size() == 0) {
                                    updateScores(1);
                                } else if (phase == 4) {
                                    if (currentState2 == 5) {
                                        boardLayout.invalidate();
                                        scaleDimensions(550, 150);
                                        ConstraintSet tileSet = new ConstraintSet();
                                        tileSet.clone(backgroundView);
                                        tileSet.clear(boardLayout.getId());
                                        tileSet.constrainHeight(boardLayout.getId(), tileHeight4);
                                        tileSet.constrainWidth(boardLayout.getId(), tileWidth3);
                                        tileSet.connect(boardLayout.getId(), ConstraintSet.LEFT, backgroundView.getId(), ConstraintSet.LEFT);
                                        tileSet.connect(boardLayout.getId(), ConstraintSet.RIGHT, backgroundView.getId(), ConstraintSet.RIGHT);
                                        tileSet.connect(boardLayout.getId(), ConstraintSet.TOP, backgroundView.getId(), ConstraintSet.TOP, tileHeight4 * 2);
                                        tileSet.connect(boardLayout.getId(), ConstraintSet.BOTTOM, backgroundView.getId(), ConstraintSet.BOTTOM);
                                        tileSet.applyTo(backgroundView);
                                        scaleDimensions(250, 50);
                                        messageView.setVisibility(View.VISIBLE);
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
                                        layoutParams.height = tileHeight4;
                                        layoutParams.width = tileWidth3;
                                        layoutParams.rightMargin = ScreenMetrics.scaleToBase(170);
                                        layoutParams.bottomMargin = ScreenMetrics.scaleToShort(370);
                                        messageView.setText(getResources().getString(R.string.summation));
                                        dominoImageX.setVisibility(View.VISIBLE);
                                        dominoImageY.setVisibility(View.VISIBLE);
                                        dominoImageX.setBackgroundResource(R.drawable.ic_arr1);
                                        dominoImageY.setBackgroundResource(R.drawable.ic_arr1);

                                        int[] pos1 = new int[2];
                                        // "6-6" and "6-3" must be in tileNames, or the index is -1
                                        // and the lookup throws. pos1 and pos2 are only logged.
                                        int k = tileNames.indexOf("6-6");
                                        tileButtons2[k].getLocationOnScreen(pos1);
                                        AppLog.log(logTag," tutorial 55 x y => "+pos1[0]+"  "+pos1[1]);
                                        int left = getAbsoluteLeft(tileButtons2[k]);
                                        int top = getAbsoluteTop(tileButtons2[k]);
                                        dominoImageX.bringToFront();
                                        dominoImageY.bringToFront();

                                        AppLog.log(logTag,"getRelativeTop(imageButton[k])=> "+top+"  "+left+"  "+ dominoImageX.getHeight());
                                        // The arrow was made visible just above. Posting defers
                                        // reading its height to a later UI-thread pass, when it
                                        // may have been measured. The logged height before the
                                        // post may still be 0.
                                        dominoImageX.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLog.log(logTag," POST imgspinarrow1 getRelativeTop(imageButton[k]) => "+top+"  "+left+"  "+ dominoImageX.getHeight());
                                                ConstraintSet set25 = new ConstraintSet();
                                                set25.clone(backgroundView);
                                                set25.clear(dominoImageX.getId(), ConstraintSet.LEFT);
                                                set25.clear(dominoImageX.getId(), ConstraintSet.TOP);
                                                set25.connect(dominoImageX.getId(), ConstraintSet.LEFT, backgroundView.getId(), ConstraintSet.LEFT, left);
                                                set25.connect(dominoImageX.getId(), ConstraintSet.TOP, backgroundView.getId(), ConstraintSet.TOP, top-dominoImageX.getHeight());
                                                set25.applyTo(backgroundView);
                                            }
                                        });
                                        int[] pos2 = new int[2];
                                        k = tileNames.indexOf("6-3");
                                        tileButtons2[k].getLocationOnScreen(pos2);
                                        AppLog.log(logTag," tutorial 3333 x y => "+pos2[0]+"  "+pos2[1]);

                                        dominoImageY.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ConstraintSet set25 = new ConstraintSet();
                                                set25.clone(backgroundView);
                                                set25.clear(dominoImageY.getId(), ConstraintSet.LEFT);
                                                set25.clear(dominoImageY.getId(), ConstraintSet.TOP);
                                                set25.connect(dominoImageY.getId(), ConstraintSet.BOTTOM,dominoImageX.getId(),ConstraintSet.BOTTOM);
                                                set25.connect(dominoImageY.getId(), ConstraintSet.LEFT,dominoImageX.getId(),ConstraintSet.RIGHT,dominoImageY.getHeight()/2+20);
                                                set25.connect(dominoImageY.getId(), ConstraintSet.TOP,dominoImageX.getId(),ConstraintSet.TOP,10);
                                                set25.applyTo(backgroundView);
                                            }
                                        });

                                        showHint(true, getApplicationContext().getResources().getString(R.string.tutorial5));

                                        // These four tiles are dimmed and disabled, so they cannot
                                        // be chosen during this hint step.
                                        String names[] = {"6-1", "4-0", "1-1", "3-3"};
                                        for (String name : names) {
                                            int n = tileNames.indexOf(name);
                                            tileButtons[n].setAlpha(0.5F);
                                            tileButtons[n].setEnabled(false);
                                        }
                                    }

                                    // This is checked separately from state 5, so state 7 in phase
                                    // 4 hands the turn on without showing the hint.
                                    if (currentState2 == 7) {
                                        takeTurn(2);
                                    }

                                } else if (phase == 2) {
                                    takeTurn(3);
                                }
                            }
                        }, 5);
                    }
                }, 650);
            }
        };
        handler3.postDelayed(anonymousClass2, 1000);
    }


    //____Make domino buttons in middle of board for each dealt________________________________________________________________________________

    private void addTileButton3(int id, Bitmap bmp, RelativeLayout.LayoutParams params)
    {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(id);
        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);
        boardLayout2.addView(tileButton);
        boardLayout2.setGravity(Gravity.CENTER);
        boardLayout2.requestLayout();

        BitmapDrawable buttonImage = new BitmapDrawable(getResources(), bmp);
        // The id doubles as the index into tileButtons2, so it must fit the array; shrinkTiles
        // only rescales ids 0 to 27.
        tileButtons2[id] = tileButton;
        tileButtons2[id].setBackground(buttonImage);
        tileButtons2[id].setVisibility(View.VISIBLE);

    }

    //get the y position of the view relative to the root view

    int getAbsoluteTop(View v) {
        // Stops at the direct child of the root view. Every ancestor above is cast to View.
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getAbsoluteTop((View) v.getParent());
    }

    //______Record the session, pick random opponents and show the player's profile_______________________________________________

    public void setupPlayers()
    {
        String Tracker = PrefData.getAds();
        String temp;
        // With nothing stored, the first date is saved without a leading comma; otherwise it is
        // appended, so "a" becomes "a,b".
        if (Tracker.equalsIgnoreCase(""))
        {
            temp = game.getCurrentDate();

        }
        else
        {
            temp = Tracker.concat(",").concat(game.getCurrentDate());
        }

        PrefData.setAds(temp);
        AppLog.log(logTag,"OfflineTracker = " + temp);
        // The index is 0 to 25 and selects both name and avatar, so both arrays need at least 26
        // entries.
        firstIndex = random.nextInt(26);
        firstName.setText("" + CommonData.playerNames[firstIndex]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[firstIndex],centerDominoImage,R.drawable.default_user,null);


        // Redrawn until it differs from the first pick.
        do
        {
            boneTotal = random.nextInt(26);
        } while (boneTotal == firstIndex);
        infoTextX.setText("" + CommonData.playerNames[boneTotal]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[boneTotal],dominoImageT,R.drawable.default_user,null);


        // Redrawn until it differs from both earlier picks, so all three opponents are distinct.
        do {
            cardTotal = random.nextInt(26);
        } while (((boneTotal == cardTotal)) || (cardTotal == firstIndex));
        hintO.setText("" + CommonData.playerNames[cardTotal]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[cardTotal],loserImage,R.drawable.default_user,null);


        bottomUserIcon.setImageResource(R.drawable.user_self);
        gameHelper.loadImage(10,PrefData.getProfilePic(),bottomUserIcon,R.drawable.default_user,bottomUserProgress);
        bottomUserNameText.setText(PrefData.getUserName());
    }

    final void shrinkTiles() {
        // Any one of these counts reaching its limit shrinks every tile by 10%. handSize2 grows by
        // one per pass, so the equality checks fire again only after one more tile.
        if ((bottomHalfIds.size() == handSize2) || (choiceIndexes.size() == handSize2) || (boneIndexes.size() + bottomRowTiles.size() == handSize2) || (bottomEndTiles.size() + boneYard.size() == handSize2) || (choiceIndexes.size() > 9) || (handIndexes.size() - 1 >= leftEnds.size()) || (emptyIndexes.size() - 1 >= bottomIndexes.size())) {
            handSize++;
            for (int i1 = 0; i1 < 28; i1++) {
                if (tileButtons2[i1] != null) {
                    // Casting to int truncates, so repeated passes go 100, 90, 81, 72 rather than
                    // an exact 0.9 power.
                    tileButtons2[i1].getLayoutParams().height = (int) (tileButtons2[i1].getLayoutParams().height * 0.9);
                    tileButtons2[i1].getLayoutParams().width = (int) (tileButtons2[i1].getLayoutParams().width * 0.9);
                    boardLayout2.setGravity(Gravity.CENTER);
                    boardLayout2.requestLayout();


                }
            }

            // Tiles are moved between lists only when the count equals the limit and is odd.
            if ((bottomHalfIds.size() == handSize2) && (bottomHalfIds.size() % 2 != 0)) {

                if (boneYard.size() >= bottomRowTiles.size()) {
                    if ((handIndexes.size() == 0) && (boneYard.size() > 1)) {

                        // leftEnds must be non-empty here, or get(size - 1) throws.
                        scaleDoubleTile(boneYard.get(0), leftEnds.get(leftEnds.size() - 1), 0.9);

                        // Keeping these as Integer makes the remove calls below drop the tile by
                        // value. An int would remove the element at that position instead.
                        Integer firstTile = boneYard.get(0);
                        Integer secondTile = boneYard.get(1);

                        // Every tile reaching this check must carry a tag, or toString() throws. A
                        // "Rotate" first tile also moves the second one, placed against the first.
                        if (tileButtons2[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                            scaleDoubleTile(secondTile, firstTile, 0.9);
                            playedTiles.add(secondTile);
                            leftEnds.add(secondTile);
                            boneYard.remove(secondTile);
                            bottomHalfIds.remove(secondTile);

                        }

                        playedTiles.add(firstTile);
                        leftEnds.add(firstTile);
                        boneYard.remove(firstTile);
                        bottomHalfIds.remove(firstTile);


                    }


                } else if ((emptyIndexes.size() == 0) && (bottomIndexes.size() > 1)) {
                    placeTile(bottomRowTiles.get(0), bottomIndexes.get(bottomIndexes.size() - 1), 0.9);

                    Integer firstTile = bottomRowTiles.get(0);
                    Integer secondTile = bottomRowTiles.get(1);

                    if (tileButtons2[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {


                        placeTile(secondTile, firstTile, 0.9);
                        playedTiles.add(secondTile);
                        bottomIndexes.add(secondTile);
                        bottomRowTiles.remove(secondTile);
                        bottomHalfIds.remove(secondTile);
                    }

                    playedTiles.add(firstTile);
                    bottomIndexes.add(firstTile);
                    bottomRowTiles.remove(firstTile);
                    bottomHalfIds.remove(firstTile);
                }


            }

            // The current size is applied first, and the 0.9 factor takes effect on the next pass.
            setTileSize(maxTileIndex, tileHeight3);
            maxTileIndex = (int) (maxTileIndex * 0.9);
            tileHeight3 = (int) (tileHeight3 * 0.9);
            handSize2++;


        }

    }


    final void scaleDimensions(int tileWidth2, int tileHeight2) {

        // Multiplying before dividing keeps integer precision. For example, screenLongSide 1920 and
        // tileWidth2 100 give tileWidth3 150.
        tileWidth3 = (screenLongSide * tileWidth2 / 1280);

        // The height keeps the original aspect ratio: 100x200 scaled to width 150 gives 300.
        // tileWidth2 of 0 throws ArithmeticException.
        tileHeight4 = (tileWidth3 * tileHeight2 / tileWidth2);

    }

    int getAbsoluteLeft(View v) {
        try {
            // A failure at any level is logged and that level adds 0, so callers still add their
            // own offsets.
            if (v.getParent() == v.getRootView())
                return v.getLeft();
            else
                return v.getLeft() + getAbsoluteLeft((View) v.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag,"get_Left",e);
            return 0;
        }

    }

	// Places the tile at the given position on the tutorial board, choosing its side, rotation and anchor.
	private void layOutTile(int pos) {
		// placedTiles counts calls, not placements. It is bumped before any branch is tested, so a
		// tile that fits no end still counts. Once sides.length (22) calls have passed, every
		// further call returns without touching the board.
		int placed = placedTiles;
		if(placed >= sides.length){
			return;
		}
		placedTiles = placed + 1;
		// parm is the sideways footprint (tileWidth2 by tileHeight2), used for 90- and 270-degree
		// images and crosswise doubles. parm2 is the upright footprint, used for 0 and 180
		// degrees. Both are created fresh on each call, so no rules carry over from the previous
		// tile.
		RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
		RelativeLayout.LayoutParams parm2 = new RelativeLayout.LayoutParams( tileWidth, tileHeight);

		// the drawable entry name carries the two pip values at positions 4 and 5
		currentDieA = String.valueOf(getResources().getResourceEntryName(drawableId.get(pos-1)).charAt(4));
		currentDieB = String.valueOf(getResources().getResourceEntryName(drawableId.get(pos-1)).charAt(5));
		AppLog.log(logTag, "Direction::::::"+currentDieA+"-"+currentDieB+direction);
		// canPlayTop marks the opening tile, which is centred in the layout. The flag is cleared
		// at the end, so only the first call after it is set takes this path.
		if(canPlayTop){
			// An opening double stands upright, and its value opens the left and right ends and
			// both spinner arms. In "allfive" its position is also kept in allFiveIndex.
			if(currentDieA.equalsIgnoreCase(currentDieB)){
				parm2.addRule(RelativeLayout.CENTER_VERTICAL);
				parm2.addRule(RelativeLayout.CENTER_HORIZONTAL);

				Bitmap bi = bitmap1.get(pos);
				addTileButton(pos, bi, parm2);
				tileRotate=0;
				// Tags record how a tile lies. Later placements read the anchor's tag ("Rotate",
				// "double") to choose margins, so these strings must stay consistent.
				Tile[pos].setTag("Rotate");
				if(gameType.equalsIgnoreCase("allfive")){
					allFiveIndex = pos;
					allFive = false;
				}

				bottomPlayedTile=currentDieA;
				bottomDirection=currentDieB;
				b_score=Integer.parseInt(bottomPlayedTile);
				b_score2=Integer.parseInt(bottomDirection);
				topValueindex=pos;
				bottomend=pos;
				lastplay=pos;
				topIndex=pos;
				leftPlayedTile=activeTheme=currentDieA;
			}else{
				parm.addRule(RelativeLayout.CENTER_VERTICAL);
				parm.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// When drawing is set, special picks the opening orientation. special is cleared
				// below, so it affects only this tile.
				if(drawing){
					if(special.equalsIgnoreCase("Rotateminus90")){
						Bitmap bi = bitmap2.get(pos);
						addTileButton(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
						activeTheme=currentDieB;
						leftPlayedTile=currentDieA;
					}else if(special.equalsIgnoreCase("Rotate90")){
						Bitmap bi = bitmap.get(pos);
						addTileButton(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
						activeTheme=currentDieA;
						leftPlayedTile=currentDieB;
					}
				}else{
					Bitmap bi = bitmap2.get(pos);
					addTileButton(pos, bi, parm);
					tileRotate=270;
					Tile[pos].setTag("Rotateminus90");
					activeTheme=currentDieB;
					leftPlayedTile=currentDieA;
				}
				bottomPlayedTile="";
				bottomDirection="";
				special="";
				lastplay=pos;
				topIndex=pos;
				// p_score and p_score2 take the values exposed at the right and left ends. For
				// example, an opening 2-5 laid at 270 degrees exposes 5 on the right and 2 on the
				// left.
				p_score=Integer.parseInt(activeTheme);
				p_score2=Integer.parseInt(leftPlayedTile);
			}
			rightmost.add(pos);
			playedtile.add(pos);
			leftIndex.add(pos);
			canPlayTop = false;
		}else{

			// Branch order matters: die A is tested before die B, so a double that matches an open
			// end always takes the A branch. Each chain grows in three stages. It starts as a
			// straight run beside the first tile, turns into a column once playedtile.size()
			// passes score1start, and becomes a reversed row once boneYardArraylist.size() passes
			// right. The right end's value is read from activeTheme and the tile is laid against
			// anchorIndex; neither is changed in this branch.
			if(currentDieA.equalsIgnoreCase(activeTheme)  && direction.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right top");
				canPlayRight=true;
				rightmost.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					// p_score becomes the newly exposed pips, and a double counts both halves. For
					// example, 4-4 gives 8, while 3-6 joined on its 3 gives 6.
					p_score=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					p_score=Integer.parseInt(currentDieB);
				}
				if(boneYardArraylist.size()>right){
					recordRound(pos);
					handIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						// An upright double in the reversed row is raised by half a tile width;
						// for a width of 40 the top margin is -20.
						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						// handIndex.size()>1 skips the first tile of the reversed row, so only
						// later tiles are shifted half a width below an upright anchor.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&handIndex.size()>1){
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}

				}else if(playedtile.size()>score1start){
					recordRound(pos);
					// This applies only to the first column tile, when the anchor is an upright
					// double. The anchor view is removed and re-added sideways through
					// addTileButton3 with its 90-degree image and re-tagged "double", so the
					// double itself becomes the corner. With fewer than two entries in leftIndex
					// it goes above bottomIndex.get(0), which must then exist or get throws
					// IndexOutOfBoundsException.
					if(boneYardArraylist.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=tileWidth;
						if(leftIndex.size()<2){
							parm.addRule(RelativeLayout.ABOVE,
									bottomIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.ABOVE,
									leftIndex.get(leftIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(leftIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.ABOVE,	anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						// tileWidth/2 is already integer division, so the floor changes nothing; a
						// width of 45 gives a margin of 22.
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						// A double in the column lies crosswise. After earlier column tiles it is
						// pushed half a width past the anchor's end edge. As the first column tile
						// it is offset a full width from the anchor's start edge.
						if(boneYardArraylist.size()>0){
							parm.rightMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.leftMargin=tileWidth;
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("double");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						// A tile following a crosswise double is inset half a width from that
						// double's right edge.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.rightMargin=(int) Math.floor(tileWidth/2);
						}

						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);


						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					// cornerTiles and boneYardArraylist grow only with column tiles. The size of
					// boneYardArraylist marks the first column tile (size 0) and, compared against
					// right, ends the column.
					cornerTiles.add(pos);
					boneYardArraylist.add(pos);
				}else{
					leftIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						recordRound(pos);
						playedtile.add(pos);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.CENTER_VERTICAL);

						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						recordRound(pos);
						playedtile.add(pos);
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.CENTER_VERTICAL);

						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}
				}
			}else if(currentDieB.equalsIgnoreCase(activeTheme)  && direction.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right bottom");
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					p_score=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					p_score=Integer.parseInt(currentDieA);
				}
				canPlayRight=true;
				rightmost.add(pos);
				advanceTurn(pos);
				if(boneYardArraylist.size()>right){
					handIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&handIndex.size()>1){
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileButton2(pos, bitmap2.get(pos), parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else if(playedtile.size()>score1start){
					if(boneYardArraylist.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=tileWidth;
						if(leftIndex.size()<2){
							parm.addRule(RelativeLayout.ABOVE,
									bottomIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.ABOVE,
									leftIndex.get(leftIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(leftIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.ABOVE,	anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){


						if(boneYardArraylist.size()>0){
							parm.rightMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.leftMargin=tileWidth;
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("double");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.rightMargin=(int) Math.floor(tileWidth/2);
						}

						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);


						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					cornerTiles.add(pos);
					boneYardArraylist.add(pos);
				}else{
					playedtile.add(pos);
					parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					parm.addRule(RelativeLayout.END_OF, anchorIndex);
					parm.addRule(RelativeLayout.CENTER_VERTICAL);
					addTileButton2(pos, bitmap.get(pos), parm);
					tileRotate=90;
					Tile[pos].setTag("Rotate90");
					leftIndex.add(pos);
				}
			}else if(currentDieA.equalsIgnoreCase(leftPlayedTile)  && direction.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");

				canPlayLeft=true;
				leftmost.add(pos);

				setCurrentState(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					p_score2=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					p_score2=Integer.parseInt(currentDieB);
				}
				if(bottomTilesIndex.size()>left){
					block.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&block.size()>1){
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else if(playedtile.size()>score1start){
					if(bottomTilesIndex.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						// With fewer than two entries in bottomIndex, the corner double goes below
						// leftIndex.get(0), the tile added by the opening placement.
						parm.leftMargin=-tileWidth;
						if(bottomIndex.size()<2){
							parm.addRule(RelativeLayout.BELOW,
									leftIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.BELOW,
									bottomIndex.get(bottomIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(bottomIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.BELOW,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						if(bottomTilesIndex.size()>0){
							parm.leftMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}else{
							parm.rightMargin=tileWidth;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("double");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.leftMargin=tileWidth/2;
						}

						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);


						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					cornerTiles.add(pos);
					bottomTilesIndex.add(pos);
				}else{
					bottomIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						playedtile.add(pos);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.CENTER_VERTICAL);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						playedtile.add(pos);
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.CENTER_VERTICAL);
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}
				}
			}else if(currentDieB.equalsIgnoreCase(leftPlayedTile)  && direction.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");
				canPlayLeft=true;
				leftmost.add(pos);
				setAlternateState(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					// For a double A equals B, so A+B is twice either half; for example, 5-5 gives
					// 10.
					p_score2=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieB);
				}else{
					p_score2=Integer.parseInt(currentDieA);
				}
				if(bottomTilesIndex.size()>left){
					block.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&block.size()>1){
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}

				}else if(playedtile.size()>score1start){
					if(bottomTilesIndex.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=-tileWidth;
						if(bottomIndex.size()<2){
							parm.addRule(RelativeLayout.BELOW,
									leftIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.BELOW,
									bottomIndex.get(bottomIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(bottomIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.BELOW,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						if(bottomTilesIndex.size()>0){
							parm.rightMargin=tileWidth/2;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.rightMargin=tileWidth;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("double");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.leftMargin=tileWidth/2;
						}

						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);

						addTileButton2(pos, bitmap3.get(pos), parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					cornerTiles.add(pos);
					bottomTilesIndex.add(pos);
				}else{
					bottomIndex.add(pos);
					playedtile.add(pos);
					parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					parm.addRule(RelativeLayout.START_OF, anchorIndex);
					parm.addRule(RelativeLayout.CENTER_VERTICAL);
					addTileButton2(pos, bitmap2.get(pos), parm);
					tileRotate=270;
					Tile[pos].setTag("Rotateminus90");
				}
			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieA.equalsIgnoreCase(bottomPlayedTile)  && direction.equalsIgnoreCase("top")){
				Log.e("value of", "Direction:::::: into the top top");
				topChained=true;
				topTiles.add(pos);
				anchorIndex=topValueindex;
				topValueindex=pos;
				bottomPlayedTile=currentDieB;
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					b_score=Integer.parseInt(currentDieB);
				}
				// The first two tiles above the spinner form a vertical column, recorded in
				// choiceIndex and choice; from the third tile on, the arm turns left.
				if(topTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");

					}else{
						// topTiles.size()>3 exempts the first tile after the turn from the
						// half-width shift.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&topTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}


				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm.rightMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					choiceIndex.add(pos);
					choice.add(pos);
				}

			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieA.equalsIgnoreCase(bottomDirection)  && direction.equalsIgnoreCase("bottom")){
				Log.e("value of", "Direction:::::: into the top bottom");
				bottomChained=true;
				anchorIndex=bottomend;
				bottomend=pos;
				bottomDirection=currentDieB;
				bottomTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score2=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					b_score2=Integer.parseInt(currentDieB);
				}
				if(bottomTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&bottomTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}
				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						parm.leftMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					bottomChoiceIndex.add(pos);
					choice.add(pos);
				}


			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieB.equalsIgnoreCase(bottomPlayedTile)  && direction.equalsIgnoreCase("top")){
				Log.e("value of", "Direction:::::: into the bottom top");
				topChained=true;
				anchorIndex=topValueindex;
				topValueindex=pos;
				bottomPlayedTile=currentDieA;
				topTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					b_score=Integer.parseInt(currentDieA);
				}
				if(topTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");

					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&topTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm.rightMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					choiceIndex.add(pos);
					choice.add(pos);
				}

			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieB.equalsIgnoreCase(bottomDirection)  && direction.equalsIgnoreCase("bottom")){
				Log.e("value of", "Direction:::::: into the bottom bottom");
				bottomChained=true;
				anchorIndex=bottomend;
				bottomend=pos;
				bottomDirection=currentDieA;
				bottomTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score2=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					b_score2=Integer.parseInt(currentDieA);
				}
				if(bottomTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&bottomTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}
				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						parm.rightMargin=tileWidth/2;
						parm.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					bottomChoiceIndex.add(pos);
					choice.add(pos);
				}

			}
		}
	}


	// returns the current tile code if the given tiles contain it
	private String pickCurrentTile(ArrayList<String> tiles) {
		return tiles.contains(tileCodes[directionIndex]) ? tileCodes[directionIndex] : "";
	}

	// place tiles
	private void placeTile(Integer rotateTileId, Integer nextTileID, double scale) {
		RelativeLayout.LayoutParams tileParam = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
		Bitmap rotateTile;
		String placedTileTag;

		// The tag records how a tile is drawn now. A tile tagged Rotate180 is redrawn with the
		// minus-90 bitmap, and any other tag gets the plus-90 one. Matching ignores case.
		if (tileButtons2[rotateTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
			rotateTile = rotateMinus90Bitmaps.get(rotateTileId);
			placedTileTag = "Rotateminus90";
		} else {
			rotateTile = rotate90Bitmaps.get(rotateTileId);
			placedTileTag = "Rotate90";
		}

		// Bottom Next Rotate_double previous second tile
		if (tileButtons2[nextTileID].getTag().toString().equalsIgnoreCase("double")) {
			// Previous View Destroy
			((ViewGroup) tileButtons2[nextTileID].getParent()).removeView(tileButtons2[nextTileID]);

			// nextTileID must already be in bottomIndexes past its first entry, because the new
			// view is anchored to the tile placed just before it. At index 0, or when absent,
			// get(removeId - 1) throws.
			int removeId = bottomIndexes.indexOf(nextTileID);
			buttonParam.addRule(RelativeLayout.LEFT_OF, bottomIndexes.get(removeId - 1));
			buttonParam.addRule(RelativeLayout.START_OF, bottomIndexes.get(removeId - 1));
			buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
			// Sizes are truncated toward zero, so 61 px at scale 0.75 gives 45.
			buttonParam.height = (int) (buttonParam.height * scale);
			buttonParam.width = (int) (buttonParam.width * scale);

			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(buttonParam);
			// The view id equals the tile index, because LEFT_OF rules name their anchor tile by
			// that id.
			tileButton.setId(nextTileID);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[nextTileID] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), doubleBitmaps.get(nextTileID));
			tileButtons2[nextTileID].setBackground(bgd);
			tileButtons2[nextTileID].setTag(placedTileTag);

		}

		// if place tiles are double
		if (tileButtons2[rotateTileId].getTag().toString().equalsIgnoreCase("double")) {
			// Previous View Destroy
			((ViewGroup) tileButtons2[rotateTileId].getParent()).removeView(tileButtons2[rotateTileId]);

			// Doubles keep the tileWidth by tileHeight size, while other tiles use tileWidth2 by
			// tileHeight2 below.
			buttonParam.addRule(RelativeLayout.LEFT_OF, nextTileID);
			buttonParam.addRule(RelativeLayout.START_OF, nextTileID);
			buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParam.height = (int) (buttonParam.height * scale);
			buttonParam.width = (int) (buttonParam.width * scale);
			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(buttonParam);
			tileButton.setId(rotateTileId);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[rotateTileId] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), doubleBitmaps.get(rotateTileId));
			tileButtons2[rotateTileId].setBackground(bgd);
			tileButtons2[rotateTileId].setTag("Rotate");
		} else {
			// Previous View Destroy
			((ViewGroup) tileButtons2[rotateTileId].getParent()).removeView(tileButtons2[rotateTileId]);

			tileParam.addRule(RelativeLayout.LEFT_OF, nextTileID);
			tileParam.addRule(RelativeLayout.START_OF, nextTileID);
			tileParam.addRule(RelativeLayout.CENTER_VERTICAL);
			tileParam.height = (int) (tileParam.height * scale);
			tileParam.width = (int) (tileParam.width * scale);
			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(tileParam);
			tileButton.setId(rotateTileId);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[rotateTileId] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), rotateTile);
			tileButtons2[rotateTileId].setBackground(bgd);
			tileButtons2[rotateTileId].setTag(placedTileTag);
		}
	}

	// place tile
	private void addTileButton(int tileNumber, Bitmap tile, RelativeLayout.LayoutParams params) {
		tileButton = new ImageButton(Tutorial.this);
		tileButton.setLayoutParams(params);
		tileButton.setId(tileNumber);
		Log.e("HEIGHT WIDTH 1 : ", params.width + " " + params.height);
		boardLayout2.addView(tileButton);
		boardLayout2.requestLayout();
		BitmapDrawable bgd = new BitmapDrawable(getResources(), tile);
		tileButtons2[tileNumber] = tileButton;
		tileButtons2[tileNumber].setBackground(bgd);
		// INVISIBLE rather than GONE, so a tile added while not building still takes up its place
		// in the layout and others can anchor to it.
		if (!building)
			tileButtons2[tileNumber].setVisibility(View.INVISIBLE);
	}

	// tutorial messages
	void showHint(boolean showTutor, String message) {
		if (showTutor) {
			boardLayout.setVisibility(View.VISIBLE);
			helpButton.setVisibility(View.VISIBLE);
			hintMessage.setVisibility(View.VISIBLE);
			hintMessage.setText(message);
		} else {
			// GONE hides the hint views and also frees their space in the layout.
			boardLayout.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);
			hintMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Back presses are swallowed and super is never called, so this screen cannot be left with the
	 * back key.
	 */
	@Override
	public void onBackPressed() {
	}

	void animatePointer(final int number, boolean blocked, boolean pass) {
		LinearLayout pl = null;
		// number must be 1 to 4. Any other value leaves pl null, and the position lookup below
		// throws.
		switch (number) {
			case 1:
				pl = bottomLinearLayout;
				break;
			case 2:
				pl = bottomRowLayout;
				break;
			case 3:
				pl = layoutBottom;
				break;
			case 4:
				pl = layoutLeft;
				break;
		}

		if (boneSlot.getAnimation() != null) {
			boneSlot.clearAnimation();
		}

		if (blocked) {
			boneSlot.setBackgroundResource(R.drawable.text_blocked);
			scaleDimensions(300, 80);
		} else if (pass) {
			boneSlot.setBackgroundResource(0);
			scaleDimensions(200, 80);
		}
		ConstraintLayout.LayoutParams para = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
		boneSlot.setLayoutParams(para);
		AnimationSet set = new AnimationSet(true);
		Animation animation = new ScaleAnimation(1.0f, 1.2F, 1.0F, 1.2f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		((ScaleAnimation) animation).setInterpolator(new BounceInterpolator());
		// Repeat count 1 with REVERSE grows the view to 1.2 and back: 2 x 350 = 700 ms, the same
		// length as the slide and the delay that ends it.
		animation.setRepeatMode(Animation.REVERSE);

		animation.setDuration(350);
		animation.setRepeatCount(1);
		set.addAnimation(animation);

		int wid = tileWidth3;
		int hit = tileHeight4;
		int startX = getAbsoluteLeft(pl) + (pl.getWidth() / 2);
		int startY = getTopOffset(pl) + (pl.getHeight() / 2);

		// The four-value TranslateAnimation takes offsets from boneSlot's laid-out position, not
		// screen coordinates. For example, a 1080 px screen and a 200 px width give toX = 540 -
		// 100 = 440.
		int toX = (ScreenMetrics.screenWidth / 2) - (wid / 2);
		int toY = (ScreenMetrics.screenHeight / 2) - (hit / 2);

		TranslateAnimation tranAnimation = new TranslateAnimation(startX, toX,
				startY, toY);

		tranAnimation.setDuration(700);
		set.addAnimation(tranAnimation);

		// Keeps the final transform until the handler clears it at 700 ms.
		set.setFillAfter(true);

		boneSlot.setVisibility(View.VISIBLE);
		boneSlot.startAnimation(set);

		// Fires once both animations have run their 700 ms, then clears and hides the view.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (boneSlot.getAnimation() != null) {
					boneSlot.clearAnimation();
				}
				boneSlot.setVisibility(View.INVISIBLE);
				Animation animation = new AlphaAnimation(1.0f, 0f);
				animation.setStartOffset(20);
				animation.setDuration(350);
				animation.setAnimationListener(new Animation.AnimationListener() {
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

		}, 700);

		set.setAnimationListener(new Animation.AnimationListener() {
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

	private void resetState() {
	}

/**
 * Tutorial step that shows the board in "allfive" or "draw" mode when playable tiles exist and
 * points the finger hint at the first disabled tile. Otherwise it hides the table and schedules
 * BottomUserStep.
 */
static class PlayableTileHint implements Runnable {
  final Tutorial owner;
  final ArrayList tiles;

  PlayableTileHint(Tutorial tutorial, ArrayList list) {
    this.owner = tutorial;
    this.tiles = list;
  }
  
  @Override
  public void run() {
    // The mode names are compared ignoring case. Whenever this branch runs, the loop below
    // returns, so the code after it runs only for an empty list or another mode.
    if (!this.tiles.isEmpty() && (this.owner.gameMode.equalsIgnoreCase("allfive") || this.owner.gameMode.equalsIgnoreCase("draw"))) {
      Log.e("throwableDomino1111", "extradice" + String.valueOf(this.tiles));
      this.owner.boardLayout2.setVisibility(View.VISIBLE);
      this.owner.tableLayout.setVisibility(View.VISIBLE);
      this.owner.enableButtons(1);
      if (this.owner.tilesEnabled) {
        this.owner.overlayLayout.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // Reads disabledIndexes.get(0), so this path needs at least one disabled index. The same
        // entry is used for the position and the size below.
        this.owner.animationTiles[this.owner.disabledIndexes.get(0)].getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        this.owner.animatedTile.setX(x);
        this.owner.animatedTile.setY(y);
        this.owner.animatedTile.setVisibility(View.VISIBLE);
        AppLog.log(this.owner.logTag, " dice hieght = " + this.owner.animatedTile.getLayoutParams().height + "dice widht = " + this.owner.animatedTile.getLayoutParams().width);
        String tag = this.owner.logTag;
        int boneHeight = (this.owner.animationTiles[this.owner.disabledIndexes.get(0)].getLayoutParams()).height;
        AppLog.log(tag, " bine hieght = " + boneHeight + "bone widht = " + (this.owner.animationTiles[this.owner.disabledIndexes.get(0)].getLayoutParams()).width);
        // Size the animated tile like the first disabled bone
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.owner.animatedTile.getLayoutParams();
        layoutParams.width = (this.owner.animationTiles[this.owner.disabledIndexes.get(0)].getLayoutParams()).width;
        layoutParams.height = (this.owner.animationTiles[this.owner.disabledIndexes.get(0)].getLayoutParams()).height;
        this.owner.animatedTile.invalidate();
        this.owner.animatedTile.refreshDrawableState();
        this.owner.animatedTile.requestLayout();
        AppLog.log(this.owner.logTag, " dice111 hieght = " + this.owner.animatedTile.getLayoutParams().height + "dice111 widht = " + this.owner.animatedTile.getLayoutParams().width);
        // Clearing first makes currentAnimation restart from the beginning instead of resuming.
        if (this.owner.arrowFingerIcon.getAnimation() != null)
          this.owner.arrowFingerIcon.clearAnimation(); 
        this.owner.arrowFingerIcon.setVisibility(View.VISIBLE);
        // Centres the finger on the tile using the size just copied from the bone. For example,
        // x=100 and width=80 give 140.
        this.owner.arrowFingerIcon.setX(x + this.owner.animatedTile.getLayoutParams().width / 2);
        this.owner.arrowFingerIcon.setY(y + this.owner.animatedTile.getLayoutParams().height / 2);
        this.owner.arrowFingerIcon.startAnimation(this.owner.currentAnimation);
      } 
      // The loop ends only by returning. Null slots in animationTiles get no listener.
      for (int i = 0;; i++) {
        if (i >= this.owner.animationTiles.length)
          return; 
        if (this.owner.animationTiles[i] != null)
          this.owner.animationTiles[i].setOnClickListener(new BottomUserClickListener(this)); 
      } 
    } 
    this.owner.tableLayout.setVisibility(View.INVISIBLE);
    this.owner.animatePointer(1, true, false);
    // Without a handler the step stops here and BottomUserStep is never scheduled.
    if (this.owner.handler == null)
      return; 
    this.owner.handler.postDelayed(new BottomUserStep(this), 1500L);
  }
}

/**
 * Two-stage animation on tileButtons[index]: scale first, then translate after a delay.
 */
static class TileMoveStep implements Runnable {
  final Tutorial owner;
  /**
   * Index into owner.tileButtons. Both animations run on that one view.
   */
  final int index;
  final ScaleAnimation scaleAnimation;
  final TranslateAnimation translateAnimation;

  TileMoveStep(Tutorial tutorial, int index, ScaleAnimation scaleAnimation, TranslateAnimation translateAnimation) {
    this.owner = tutorial;
    this.index = index;
    this.scaleAnimation = scaleAnimation;
    this.translateAnimation = translateAnimation;
  }
  
  @Override
  public void run() {
    this.owner.tileButtons[this.index].startAnimation(this.scaleAnimation);
    // Start the move once the scale animation has played
    this.owner.handler.postDelayed(new TranslateStep(this), 505L);
  }

/**
 * Second stage of TileMoveStep: moves the same tile view that was just scaled.
 */
static class TranslateStep implements Runnable {
  final TileMoveStep outer;

  TranslateStep(TileMoveStep step) {
    this.outer = step;
  }
  
  @Override
  public void run() {
    TileMoveStep step = this.outer;
    step.owner.tileButtons[step.index].startAnimation(step.translateAnimation);
    // The listener is attached right after the start. The end callback fires later, so it is still
    // delivered.
    step.translateAnimation.setAnimationListener(new EndListener(this));
  }

/**
 * Runs when the tile's move ends. It sizes and places the board and the message view, then shows
 * the text and the teer group.
 */
static class EndListener implements Animation.AnimationListener {
  final TranslateStep parent;

  EndListener(TranslateStep step) {
    this.parent = step;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {
    Tutorial tutorial = this.parent.outer.owner;
    tutorial.boardLayout.invalidate();
    // tileHeight4 and tileWidth3 are read right after each scaleDimensions call. Keep each call
    // directly before the layout that uses those fields.
    tutorial.scaleDimensions(1050, 220);
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)tutorial.boardLayout.getLayoutParams();
    layoutParams.height = tutorial.tileHeight4;
    layoutParams.width = tutorial.tileWidth3;
    // The top margins scale with scaleToShort, but the right margin below uses scaleToBase.
    layoutParams.topMargin = ScreenMetrics.scaleToShort(700);
    tutorial.scaleDimensions(250, 100);
    tutorial.messageView.setVisibility(View.VISIBLE);
    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)tutorial.messageView.getLayoutParams();
    layoutParams2.height = tutorial.tileHeight4;
    layoutParams2.width = tutorial.tileWidth3;
    layoutParams2.rightMargin = ScreenMetrics.scaleToBase(170);
    layoutParams2.topMargin = ScreenMetrics.scaleToShort(390);
    tutorial.messageView.setVisibility(View.VISIBLE);
    tutorial.teerGroup.setVisibility(View.VISIBLE);
    tutorial.messageView.setText(R.string.summation1);
    tutorial.showHint(true, tutorial.getResources().getString(R.string.tutorial7));
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
}
}
}
