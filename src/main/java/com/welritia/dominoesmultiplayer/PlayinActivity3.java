/*
 * Runs an offline dominoes table for two or four seats, where seat one is dragged by touch and the
 * other seats are played by the code. onCreate shuffles the 28 tile drawables, builds the tag list
 * allBones ("6-5" style, index 0 a filler) and four rotated bitmap sets with the same indexes,
 * deals fixed slices of allBones to the seats, keeps the rest as the draw pool, then animates the
 * deal from a face-down table one tile at a time. playTurn starts a seat's turn: it checks for a
 * blocked board, lets a computer seat choose through pickBestDomino or draw, or enables seat one's
 * legal tiles for the drag handler. placeTile lays tiles as a snake of RelativeLayout rules keyed
 * by tile index, and after seat one's move resetRound clears the board and replays it through
 * placeTile2 from its middle tile. declareWinner, awardPoints and endGame keep scores and start
 * the next round or open the result screen; most timed steps check the handler field before
 * posting, so nulling it ends those chains.
 */
package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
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

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

import lib.helper.ActivityHelper;
import android.graphics.drawable.Drawable;
import java.util.Iterator;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.ScreenMetrics;
import java.util.TimerTask;
import org.json.JSONObject;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.graphics.Matrix;
import android.view.animation.BounceInterpolator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.view.animation.AlphaAnimation;

/**
 * Offline dominoes game screen for two or four seats.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

    /**
     * finish removes this handler's pending callbacks and messages and then sets it to null, so
     * any reader afterwards finds null.
     */
    public static Handler staticHandler;

    String tag = "PlayinActivity3";
// STATIC ASSETS - Dice drawables
    public Integer[] diceDrawables = new Integer[]{R.drawable.dice66, R.drawable.dice65, R.drawable.dice64, R.drawable.dice63, R.drawable.dice62, R.drawable.dice61, R.drawable.dice60, R.drawable.dice55, R.drawable.dice54, R.drawable.dice53, R.drawable.dice52, R.drawable.dice51, R.drawable.dice50, R.drawable.dice44, R.drawable.dice43, R.drawable.dice42, R.drawable.dice41, R.drawable.dice40, R.drawable.dice33, R.drawable.dice32, R.drawable.dice31, R.drawable.dice30, R.drawable.dice22, R.drawable.dice21, R.drawable.dice20, R.drawable.dice11, R.drawable.dice10, R.drawable.dice00};
    /**
     * Drawable ids of the 28 tiles in shuffled order. Tile index i, as used by allBones, the
     * bitmap lists and the button arrays, maps to tileIds.get(i - 1), and characters 4 and 5 of
     * that resource's entry name, such as dice62, are its two pips.
     */
    private ArrayList<Integer> tileIds = new ArrayList<>();
    /**
     * Upright tile bitmaps by tile index. Slot 0 holds whatever cachedBitmap was when
     * loadTileBitmaps ran, as a filler so slots 1 to 28 line up with allBones.
     */
    private ArrayList<Bitmap> tileBitmaps = new ArrayList<>();
    /**
     * The same tiles turned 90 degrees: seat two's hand and board tiles tagged Rotate90 or laid
     * sideways as doubles.
     */
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<>();
    /**
     * The tiles turned minus 90 degrees: seat four's hand and board tiles tagged Rotateminus90.
     */
    private ArrayList<Bitmap> playerThreeBitmaps = new ArrayList<>();
    /**
     * The tiles turned 180 degrees, used for board tiles tagged Rotate180.
     */
    private ArrayList<Bitmap> playerFourBitmaps = new ArrayList<>();
    /**
     * Tiles in the vertical columns of the right and left arms (the entries of leftHand and
     * bottomPendingDice); its size and parity drive shrinkBoard and playForcedMove.
     */
    private ArrayList<Integer> doubleIds = new ArrayList<>();
    /**
     * Tiles in the first, vertical part of the jackass top branch; the branch turns after two such
     * tiles, so this holds at most two per board build.
     */
    private ArrayList<Integer> boneyardTiles = new ArrayList<>();
    /**
     * The centre tile plus every tile of the horizontal runs of both arms, as placeTile records
     * them. Once its size passes bridgeLimit, the next tile on either arm turns the corner into a
     * column.
     */
    private ArrayList<Integer> blockedIndices = new ArrayList<>();
    /**
     * The centre tile and the right arm's horizontal run in play order; the corner and forced-move
     * code read its last and second-to-last entries as anchors.
     */
    private ArrayList<Integer> bottomHand = new ArrayList<>();
    /**
     * The left arm's horizontal run in play order, the mirror of bottomHand.
     */
    private ArrayList<Integer> bottomPlayedDice = new ArrayList<>();
    /**
     * The left arm's column, the tiles laid below the run once the bridge count has been passed.
     */
    private ArrayList<Integer> bottomPendingDice = new ArrayList<>();
    /**
     * The right arm's column, the tiles laid above the run; after rightLimit of them the arm turns
     * left along the top.
     */
    private ArrayList<Integer> leftHand = new ArrayList<>();
    /**
     * Tiles in the vertical parts of the jackass top and bottom branches; shrinkBoard fires once
     * it holds more than 9.
     */
    private ArrayList<Integer> doubleTiles = new ArrayList<>();
    /**
     * placeTile2's counterpart of blockedIndices, counting the centre and run tiles while
     * resetRound replays the board.
     */
    private ArrayList<Integer> bottomCandidates = new ArrayList<>();
    /**
     * Right arm tiles laid after its column, running left along the top.
     */
    private ArrayList<Integer> boardIndicesOne = new ArrayList<>();
    /**
     * Left arm tiles laid after its column, running right along the bottom.
     */
    private ArrayList<Integer> boardIndicesTwo = new ArrayList<>();
    /**
     * Every tile of the jackass top branch in play order; resetRound copies it before clearing so
     * the branch can be replayed.
     */
    private ArrayList<Integer> boardIndicesThree = new ArrayList<>();
    /**
     * Every tile of the jackass bottom branch in play order, copied by resetRound in the same way.
     */
    private ArrayList<Integer> boardIndicesFour = new ArrayList<>();
    /**
     * Left arm tiles in play order, from the centre outward; resetRound reverses it so the rebuilt
     * line starts at the far left end.
     */
    private ArrayList<Integer> boneyard = new ArrayList<>();
    /**
     * The list object that bottomBranchTiles and bottomStemTiles both point to; startRound
     * replaces it and re-points both names.
     */
    private ArrayList<Integer> chainTiles = new ArrayList<>();
    /**
     * The centre tile followed by the right arm in play order; resetRound appends it after the
     * reversed left arm to form chainLayout.
     */
    private ArrayList<Integer> bottomChain = new ArrayList<>();
    /**
     * Table slots 0 to 27 not yet drawn; drawRandomTile removes one per draw and oppBoneCounter
     * shows how many remain.
     */
    ArrayList<Integer> dicePositions = new ArrayList<>();
    /**
     * Draw pool of tags left after the deal: allBones 21 to 28 with four seats, 15 to 28 with two.
     * Each draw takes index 0 and removes it.
     */
    private ArrayList<String> extraDice;
    /**
     * Tile tags such as 6-5 by tile index, with the filler "0" at index 0. A tag's index is also
     * its slot in the button arrays and the id of its views, which the layout rules refer to.
     */
    ArrayList<String> allBones = new ArrayList<>();
    /**
     * Doubles closed in jackass mode. An open end sitting on one of these tiles is cleared before
     * moves are searched for, and these tiles are repainted grey on the board.
     */
    private ArrayList<String> blockedBones = new ArrayList<>();
    /**
     * Seat one's hand (bottom); playerOneTiles points to the same list.
     */
    ArrayList<String> handTags = new ArrayList<>();
    /**
     * Seat three's hand (top row); playerThreeTiles points to the same list.
     */
    ArrayList<String> middleTiles = new ArrayList<>();
    /**
     * Seat two's hand (left column); playerTwoTiles points to the same list.
     */
    ArrayList<String> leftHand2 = new ArrayList<>();
    /**
     * Seat four's hand (right column); playerFourTiles points to the same list.
     */
    ArrayList<String> pairsOwnedByFour = new ArrayList<>();
    private ArrayList<Integer> playedTiles = new ArrayList<>();

    /**
     * Rotation in degrees (0, 90, 180 or 270) of the tile just laid; animateTilePlay passes it on
     * so the tile turns from the hand into its board orientation.
     */
    int lastPlayedIndex = 0;
    
    /**
     * Tile at the top end in placeTile2, the drag handler and the blocked-end checks;
     * selectedDiceTwo holds its open pip.
     */
    int thirdEndIndex = 0;
    
    /**
     * Tile at the bottom end in the same code paths; bottomEnd holds its open pip.
     */
    int bottomEdgeIndex = 0;
    
    /**
     * Tile at the left end of the line; leftEnd holds its open pip and the drag handler highlights
     * this tile.
     */
    int firstEnd = 0;
    
    /**
     * Tile at the right end of the line; firstEndBone holds its open pip.
     */
    int firstEndIndex = 0;
    
    /**
     * The previous end tile, saved by the end-updating helpers; the layout rules for the tile
     * being laid are relative to this view id.
     */
    int anchorIndex = 0;
    
    /**
     * Horizontal tiles allowed before the arms turn into columns. With 5, once the centre and five
     * more tiles sit in the runs, the next tile on either arm turns; shrinkBoard adds one each
     * time it shrinks the board.
     */
    int bridgeLimit = 5;
    
    /**
     * Count that triggers shrinkBoard and playForcedMove. With 3, a third column tile triggers
     * them; shrinkBoard then raises it to 4, so the next trigger needs four.
     */
    int minHandSize = 3;
    
    /**
     * Column length on the right arm: the check runs before adding, so three tiles go upward and
     * the fourth starts the row along the top.
     */
    int rightLimit = 2;
    
    /**
     * Base width handed to setHandTileSize by shrinkBoard, then cut to 90 percent for the next
     * shrink; startRound restores 58 and 103.
     */
    int cardWidth = 58;
    
    int cardHeight = 103;

    int lastScoreValue = 0;
    /**
     * Tiles dealt to seat one so far; animateDiceMove uses it to pick which hand button to reveal,
     * and it is also shown in bottomDominoText during the deal.
     */
    int bottomScore = 0;
    /**
     * Tiles dealt to seat two so far, shown in boardTile.
     */
    int leftScore = 0;
    /**
     * Tiles dealt to seat four so far, shown in centerLabel.
     */
    int rightScore = 0;
    /**
     * Tiles dealt to seat three so far, shown in centerText.
     */
    int passCount = 0;
    /**
     * Seat that receives the first deal step; startRound sets it from shuffleCounter.
     */
    int currentSeat = 1;
    /**
     * Deal steps taken by checkStopGame in this round; once past 14 or 20 the opening search runs.
     */
    int stopCounter = 0;
    /**
     * Seat one's score outside jackass mode; jackassCounter, tieCounter and bergenCounter hold
     * seats two, three and four. awardPoints and declareWinner add to them and compare them with
     * lastScore.
     */
    int blockCounter = 0;
    int jackassCounter = 0;
    int bergenCounter = 0;
    int tieCounter = 0;
    /**
     * Seat that won the last round, set by declareWinner and endGame and used by startRound as the
     * first seat dealt.
     */
    int shuffleCounter = 0;
    /**
     * Value of the right end, the pip doubled when the end tile is a double; awardPoints adds it
     * to leftEndValue.
     */
    int leftPassCount = 0;
    /**
     * Value of the left end, computed the same way as leftPassCount.
     */
    int leftEndValue = 0;
    /**
     * Tile index of the jackass spinner, the double whose pip opens the top and bottom ends; 0
     * while there is none.
     */
    int blockingMode = 0;
    int bottomDraws = 0;
    /**
     * Points just scored, as computed by awardPoints.
     */
    int handSizeThree = 0;
    int handSizeFour = 0;
    /**
     * Scaled tile size from setTileSize, used for table cells, drawn-tile buttons, the drop
     * distance and the round-end offsets.
     */
    int diceHeight = 0;
    int diceWidth = 0;
    /**
     * Milliseconds for the tile placement animations.
     */
    int animationDuration = 300;
    int defaultTileWidthPx = 0;
    int defaultTileHeightPx = 0;
    /**
     * Scaled tile size from setHandTileSize, used for hand buttons and board tiles; shrinkBoard
     * makes it smaller.
     */
    int tileWidth = 0;
    int tileHeight = 0;

    /**
     * Hand buttons of all four seats by tile index; slot 0 is never filled, and startRound
     * replaces the array.
     */
    ImageButton[] bottomTileButtons = new ImageButton[29];
    /**
     * Board tile views by tile index; resetRound empties it before replaying the board.
     */
    ImageButton[] tileButtons = new ImageButton[29];
    /**
     * Supplies the first diceFaces array; startRound gives diceFaces a new array of its own.
     */
    ImageButton[] extraTileButtons = new ImageButton[29];
    /**
     * Open pip at the bottom end, jackass only; the empty string marks it closed or not yet
     * opened.
     */
    String bottomEnd = "";
    /**
     * Open pip at the right end; the empty string marks it closed or not yet opened.
     */
    String firstEndBone = "";
    /**
     * Open pip at the left end; the empty string marks it closed or not yet opened.
     */
    String leftEnd = "";
    /**
     * End the next placement goes to: right, left, top or bottom. placeTile and placeTile2 match
     * on it together with the pips.
     */
    String chosenSide = "";
    String gameModeValue = "";
    String selectedDice = "";
    /**
     * Mode from the gt extra, compared with the jackass and bergen string resources and with the
     * literals block and bergen.
     */
    String gameMode = "jackass";
    /**
     * Score that ends the game: 3 in jackass and block modes, 20 in bergen.
     */
    int lastScore = 0;
    /**
     * Seat count from the player extra, 2 or 4.
     */
    int playerCount = 0;
    String lastBone = "";
    /**
     * True once the left arm has a tile; the drag handler uses it to choose which ends to
     * highlight.
     */
    boolean bottomPassed = true;
    /**
     * True once the jackass top branch has a tile.
     */
    boolean bottomBlocked = false;
    /**
     * True once the jackass bottom branch has a tile.
     */
    boolean bottomPlaced = false;
    /**
     * True until the opening tile is placed; it switches placeTile and the drag handler to centre
     * placement and limits seat one to its lowest double.
     */
    boolean isFirstTile = false;
    boolean isWaiting = false;
    /**
     * Pass flags read by hasBlockWon: seat two passing sets hasPlayerOnePlayed, seat one's flag is
     * hasPlayerTwoPlayed, and seats three and four use their own numbers. A seat that lays a tile
     * clears its flag.
     */
    boolean hasPlayerOnePlayed = false;
    boolean hasPlayerTwoPlayed = false;
    boolean hasPlayerThreePlayed = false;
    boolean hasPlayerFourPlayed = false;
    /**
     * In jackass mode, true while no spinner has been chosen; the first double laid while it is
     * true becomes the spinner and sets it false.
     */
    boolean isSoundOn = true;
    /**
     * True while resetRound replays the board, so new tile views are left visible instead of
     * waiting for an animation to show them.
     */
    boolean isDrawing = false;
    boolean isPassing = false;
    /**
     * True while resetRound replays a line from its middle, so the centre tile takes the
     * orientation saved in pendingRotation.
     */
    boolean blockingMode2 = false;
    /**
     * When true, the opening search posted by checkStopGame does nothing.
     */
    boolean isStopped = false;
    /**
     * Set by the restartRound message so the next startRound also zeroes the four scores.
     */
    boolean isPaused = false;
    /**
     * True once the right arm has a tile; the drag handler checks it first when choosing ends to
     * highlight.
     */
    boolean isGameOver = false;
    private int maxPlayerSeats = 2;
    private float startX = 0.0F;
    private float startY = 0.0F;
    private float endX = 0.0F;
    private float endY = 0.0F;
    private int handSize = 7;
    private int extraHandSize = 5;
    /**
     * Seconds left on the round countdown; startCountdown's timer thread decrements it and the UI
     * thread reads it.
     */
    int cardSpacing = 10;
    long lastActionTime = 0L;
    Random random = new Random();

    int deviceWidth;
    int deviceHeight;
    int tileMargin;
    int extraDiceCountOne;
    int extraDiceCountTwo;
    int extraDiceCountThree;
    /**
     * Rounds won in jackass mode: selectedSeat is seat one, hoverIndex seat two, selectedIndex
     * seat three and hoverSeat seat four. declareWinner adds one and endGame zeroes all four.
     */
    int selectedIndex;
    int selectedSeat;
    int hoverIndex;
    int hoverSeat;
    /**
     * Last bitmap decoded. loadTileBitmaps puts its current value into slot 0 of each list, and
     * each touch on a hand tile replaces it.
     */
    Bitmap cachedBitmap;
    /**
     * Open pip at the top end, jackass only; the empty string marks it closed or not yet opened.
     */
    String selectedDiceTwo;

    Context context;
    private CommonData commonData;
    private CommonData uiHelper;
    SoundManager soundManager;
    Handler handler;
    AlertPopup dialog;
    private ActivityHelper screenScaler;
    /**
     * Countdown timer; cancelTimer stops it and clears the field.
     */
    Timer timer;

    ConstraintLayout rootLayout;
    ImageView backImage;
    ImageView buddiesImage;
    ImageView headerImage;
    ImageView footerImage;
    ImageView iconThree;
    ImageView playerBottomPanel;
    ImageView firstTile;
    TextView captionSpacer;
    ImageView boardTopView;
    ImageView boardBottomView;
    ImageView boardLeftView;
    TextView playerTwoLabel;
    TextView playerOneLabel;
    ImageView banner;
    ImageView iconLarge;

    ImageView bottomUserFrame;
    ImageView bottomUserImage;
    ProgressBar bottomUserProgress;
    LinearLayout bottomUserPointsLayout;
    TextView bottomUserName;
    TextView bottomUserPoints;
    TextView bottomUserPoints1;

    ShapeRipple rippleBottom;
    ShapeRipple rippleTop;
    ShapeRipple rippleRight;
    ShapeRipple rippleLeft;
    TextView statusText;
    ImageView footerGlowImage;

    ConstraintLayout cardOne;
    ImageView avatarOne;
    ImageView frameOne;
    ProgressBar progressOne;
    MagicTextView boneCounterOne;
    LinearLayout pointsLayoutOne;
    TextView nameTextOne;
    TextView pointsTextOne;
    TextView maxScoreTextOne;

    ConstraintLayout bottomCard;
    ImageView leftUserImage;
    ImageView leftUserFrame;
    ProgressBar leftUserProgress;
    MagicTextView leftBoneCounter;
    LinearLayout leftUserPointsLayout;
    TextView leftUserName;
    TextView leftUserPoints;
    TextView leftUserPoints1;

    ConstraintLayout bottomCardTwo;
    ImageView avatarThree;
    ImageView frameThree;
    ProgressBar progressThree;
    MagicTextView boneCounterThree;
    LinearLayout pointsLayoutThree;
    TextView nameTextThree;
    TextView pointsTextThree;
    TextView maxScoreTextThree;

    ImageButton optionButton;
    ImageButton closeButton;
    LinearLayout cpLayout;
    MagicTextView captionText;
    ImageView cardImage;
    TextView addedChipsText;
    TextView headerText;
    ImageButton passButton;
    ImageButton drawButton;
    LinearLayout bottomHandLayout;
    HorizontalScrollView handScroll;
    ImageView animatedPiece;
    LinearLayout horizontalScrollLayout;
    MagicTextView bottomDominoText;
    FrameLayout diceOverlay;
    MagicTextView oppBoneCounter;
    RelativeLayout boardLayout;
    LinearLayout bottomProfileLayout;
    LinearLayout dominoRowLayout;
    LinearLayout extraDiceLayout;
    LinearLayout extraDiceLayoutTwo;
    TableLayout tableLayout;
    TableRow diceRow;
    FrameLayout diceCell;

    int dominoCount;
    int animWidth;
    int animHeight;
    ImageView backgroundView;
    ImageView settingImage;
    ImageButton button1;
    LinearLayout handLayout;
    ShapeRipple leftRipple;
    ShapeRipple rightRipple;
    String logTag = "PlayinActivity3";

	TextView extraDiceText, boardRightView, boardCenterView,
			rightUserName, rightUserPoints, rightUserPoints1,
			playerTwoNameText, playerTwoPointsText, playerTwoPointsTextOne,
			playerThreeNameText, playerThreePointsText, playerThreePointsTextOne,
			playerFourNameText, playerFourPointsText, playerFourPointsTextOne,
			maxScoreText;

	/**
	 * Receives JSON event messages; its callback is built in initGameHandler and finish removes
	 * it.
	 */
	public static Handler gameHandler;
	private CommonData confirmDialogHelper;
	private ImageLoaderHelper imageLoader;

	ImageButton tileButton, centrePointImageButton;
	/*- Draw images -*/
	ImageView topUserImage, rightUserImage,
			rightUserFrame,
			leftArrowImage, menuButton;

	/*- Get data from Intent -*/
	String
			firstCoord;
	/* bones tiles long & short side */
	int handTileHeight, handTileWidth;
	/* hand tiles */
	ImageButton[] dicetile;
	/**
	 * Set by endGame so the startRound it calls only clears the table; startRound then clears it,
	 * and the restartRound message clears it as well.
	 */
	boolean isAnimating;

	/*-LinearLayout-*/
	LinearLayout bottomUserProfile,
			bottomLayoutTwo,
			bottomRowLayout;

	private int minPlayerSeats;

    ConstraintLayout rootLayout2;
    ProgressBar avatarProgress,playerTwoBar,playerTwoTurnBar;

    MagicTextView  boardTile,centerText,centerLabel;

    LinearLayout bottomPointsLayout,playerFourTurnLayout;
    ImageView avatarTwo,avatarBadgeTwo,avatarFour;
    /**
     * Second pip of the tile being placed, read from its drawable name; firstCoord holds the first
     * pip.
     */
    String currentEndValue;
    /**
     * Face-down table buttons by slot 0 to 27, built by buildDiceTable.
     */
    ImageButton []diceFaces;
    ImageButton boardButton;
    LinearLayout middleLayout;

    /**
     * Gap between the dragged view's position and the finger's raw position, taken on touch down
     * so the tile keeps its place under the finger.
     */
    private float dragOffsetX, dragOffsetY;
    private float dragStartX, dragStartY;
    private float touchStartRawX;
    private float touchStartRawY;
    int previousFirstEndIndex;
    /**
     * Board end tiles highlighted on touch down as targets for the dragged tile; the release picks
     * the nearest of them.
     */
    private ArrayList<Integer> pointIndices;
    ImageButton diceImage, passImage;
    TextView playerOneStatusText;
    LinearLayout topUserPointsLayout, bottomLayout,
            bottomUserPoints1Layout;
    ConstraintLayout rightUserLayout;
    /**
     * resetRound's rebuilt line, from the far left end to the far right end.
     */
    private ArrayList<Integer> bottomHandKey, bottomPlayedTiles, bottomPendingTiles, chainLayout;
    int screenWidth, screenHeight;
    int upEndValue;
    /**
     * Tag of the middle tile saved by resetRound before the board is cleared, so placeTile2 lays
     * it in the same direction.
     */
    String pendingRotation, topEnd, firstTileCoord;
    ArrayList<String> tileKeys;
	LinearLayout tableRowLayout;
	ImageButton imageButton;
	private int leftLimit;
	ArrayList<String> playerOneTiles;
	ArrayList<String> playerThreeTiles;
	ArrayList<String> playerTwoTiles;
	ArrayList<String> playerFourTiles;
	int previousFirstEnd;
    LinearLayout topLayout;
	/**
	 * Points to chainTiles; placeTile2 records the vertical tiles of the jackass bottom branch
	 * here.
	 */
	private ArrayList<Integer> bottomBranchTiles;

    int primaryCount;
    int secondaryCount;
    /**
     * Points to the same chainTiles list; placeTile records the vertical tiles of the jackass
     * bottom branch here.
     */
    private ArrayList<Integer> bottomStemTiles;
    /**
     * Top and bottom end tiles as placeTile tracks them for the jackass branches.
     */
    int topEndIndex;
    int bottomEndIndex;
    int fourthEndIndex;
    int spareCount;
    private ArrayList<Integer> doubleTiles1, doubleTiles2;

    /**
     * Indexes into CommonData's name and avatar arrays for the top, left and right seats, kept
     * distinct by assignPlayerProfiles.
     */
    int firstBotIndex, secondBotIndex, thirdBotIndex;
    LinearLayout extraRowLayout;
    TextView playerThreeLabel;

    /**
     * Check whether every seat in play is blocked (used when no legal moves remain).
     */
    private boolean hasBlockWon() {
        AppLog.log(tag, " users blocking own =" + (hasPlayerTwoPlayed && hasPlayerOnePlayed && hasPlayerThreePlayed && hasPlayerFourPlayed));
        if (playerCount == 2) {
            // In a two-player game only the flags for seat three and the player decide a block.
            return hasPlayerThreePlayed && hasPlayerTwoPlayed;
        }
        // With four seats all four pass flags must be set. Each is set when its seat cannot play
        // or draw and cleared when it lays a tile, so one play by any seat resets the block count.
        return hasPlayerTwoPlayed && hasPlayerOnePlayed && hasPlayerThreePlayed && hasPlayerFourPlayed;
    }

    /**
     * Plays the turn sound and, when the vibration preference is on and the screen is not locked,
     * vibrates for 500 ms. Any exception, such as a missing vibrator service, is logged and
     * swallowed so the turn still goes ahead.
     */
    private void vibrateUserTurn() {
        try {
            soundManager.playUserTurn();
            if (PrefData.getVibration() && !soundManager.isScreenLocked()) {
                ((Vibrator) getSystemService("vibrator")).vibrate(500L);
            }
        } catch (Exception ex) {
            AppLog.log(tag, "userTurnEffect == EXP == " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds the screen and starts the first deal. initManagers must run before applyLayoutSizes
     * and applyTypefaces, which read dominoCount, confirmDialogHelper and FontHelper.typeface that
     * it sets. The tile lists are built before the mode and seat count are read, and
     * buildDiceTable, which deals and schedules the first turn, runs last once the reset fields
     * are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);

        handler=new Handler();
        context = this;
        screenScaler = ActivityHelper.attach(this);
        screenScaler.configure(1000, 1000);
        dialog = new AlertPopup(context);

        int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Hand and board tiles both start from a 65 by 115 base; only setHandTileSize is later
        // called again by shrinkBoard.
        setHandTileSize(65, 115);
        setTileSize(65, 115);

        // Bind views and sizes
         bindViews();

        // Hide placeholders / optional UI
        firstTile.setVisibility(View.INVISIBLE);

        boardBottomView.setVisibility(View.GONE);
        boardLeftView.setVisibility(View.GONE);
        initGameHandler();
        initManagers();

        applyLayoutSizes();

        applyTypefaces();
        setupClickListeners();

        boardLayout.removeAllViews();
        // A copy of the 28 drawable ids is shuffled, then reshuffled until a double lands among
        // the first 14, so a dealt hand always holds one.
        ArrayList<Integer> dicelist = new ArrayList<Integer>(Arrays.<Integer>asList(diceDrawables));
        Collections.shuffle(dicelist);

        ArrayList<Integer> valid = shuffleUntilValid(dicelist);
         tileIds=new ArrayList<>();
         tileIds.addAll(valid);
        AppLog.log(tag, " Domino list = " +tileIds);
        // Must run after tileIds is filled, since slot i of each bitmap list decodes tileIds.get(i
        // - 1).
        loadTileBitmaps();

        centerLabel.setText("");
        

        // Builds the tag for each tile index from the resource names, so allBones and tileIds
        // share the same order.
        buildDominoList(tileIds);
        Intent intent=getIntent();
        // The gt extra selects the mode; without it gameMode is null and the next line throws a
        // NullPointerException.
        gameMode = intent.getStringExtra("gt");
        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText( R.string.jackassGameName);
            lastScore = 3;
        } else if (gameMode.equalsIgnoreCase("block")) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText("BLOCK MODE");
            lastScore = 3;
        } else if (gameMode.equalsIgnoreCase(getString(R.string.bergenGame))) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(R.string.bergenGameName);
            lastScore = 20;
        }
        // The target score is shown after a slash on all four seat panels.
        String scoreText = String.valueOf(lastScore);
        maxScoreTextOne.setText("/" + scoreText);
        leftUserPoints1.setText("/" + scoreText);
        maxScoreTextThree.setText("/" + scoreText);
        bottomUserPoints1.setText("/" + scoreText);

        // Values other than 2 or 4 deal no tiles, since the hand builders and the deal limit only
        // handle those two counts.
        playerCount = Integer.parseInt(intent.getStringExtra("player"));
        // The hand sizes under the names the dealing code reads: 7 tiles each for two seats, 5 for four.
        maxPlayerSeats = handSize;
        minPlayerSeats = extraHandSize;

        // With two seats only seat three faces seat one, so the side seats' panels are hidden.
        if(playerCount==2)
        {
            bottomCardTwo.setVisibility(View.INVISIBLE);
            bottomCard.setVisibility(View.INVISIBLE);
            iconThree.setVisibility(View.INVISIBLE);
            playerBottomPanel.setVisibility(View.INVISIBLE);
        }

        captionSpacer.setVisibility(View.INVISIBLE);

        assignPlayerProfiles();

        // Table slots 0 to 27 start undrawn; each deal step and each draw removes one.
        for (int i = 0; i < 28; i++) {
            dicePositions.add(i);
        }
        // The first round starts from the state startRound gives every later round.
        isFirstTile = true;
        bottomPassed = false;
        selectedDiceTwo = "";
        firstCoord = "";
        currentEndValue = "";
        leftLimit = 2;
        bottomBranchTiles = chainTiles;
        bottomStemTiles = chainTiles;
        // Builds the face-down table, deals the hands, starts the countdown and, five seconds
        // later, begins the animated deal.
        buildDiceTable(tileIds);
        
        setupScrollListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler replaces the field on each resume; callbacks already queued on the
        // previous one are not removed and still run on the main thread.
        handler=new Handler();



    }

    /**
     * Finish activity and free resources used (sounds, handler, dialog).
     */
    @Override
    public void finish() {
        // super.finish runs first; the cleanup after it stops queued callbacks, animations and the
        // countdown.
        super.finish();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (staticHandler != null) {
            staticHandler.removeCallbacksAndMessages(null);
            staticHandler = null;
        }
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler = null;
        }
        
        confirmDialogHelper.serverClient.resetIdleCountdown();
        
        clearAnimations();
        
        // Nulling handler stops the timed steps that check it before posting, which ends any turn
        // or deal chain still running.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        
        cancelTimer();
    }

    /**
     * Resets the board, hides the extra dice rows and collects the tiles left
     * over after dealing into the extra dice list.
     */
    private void setupExtraDice() {
        // Seat one's hand and seat three's row are built for both seat counts; seats two and four
        // only exist with four seats.
        buildBottomTileButtons();
        buildDominoRow();

        if (playerCount == 4) {
            buildExtraDiceRow();
            buildBottomRowTiles();
        }

        extraDiceLayout.setVisibility(View.INVISIBLE);
        dominoRowLayout.setVisibility(View.INVISIBLE);
        extraDiceLayoutTwo.setVisibility(View.INVISIBLE);

        extraDice = new ArrayList<String>();

        // Four seats deal allBones 1 to 20, five each, leaving 21 to 28 (eight tiles) to draw; two
        // seats deal 1 to 14, seven each, leaving fourteen.
        if (playerCount == 4) {
            extraDice = new ArrayList<String>();
            for (int i = 21; i < 29; i++) {
                extraDice.add(allBones.get(i));
            }
        } else if (playerCount == 2) {
            extraDice = new ArrayList<String>();
            for (int i = 15; i < 29; i++) {
                extraDice.add(allBones.get(i));
            }
        }
        Log.e("ExtraDice", ">>>>>>>" + extraDice);
    }

    /**
     * Counts a move; once the move limit is passed, the turn goes to the seat
     * holding the earliest tile of the fixed order below, otherwise the next
     * move is animated.
     */
    private void checkStopGame(final int seat) {
        AppLog.log(tag, "Stopgame value = " + stopCounter + " Seat value = " + seat);
        // limit is the number of tiles dealt: 2 seats times 7 gives 14, 4 seats times 5 gives 20.
        // stopCounter passes it on the call after the last deal, for example the fifteenth call
        // with two seats.
        int limit = 0;

        if (playerCount == 4) {
            limit = 20;
        } else if (playerCount == 2) {
            limit = 14;
        }

        stopCounter++;
        if (stopCounter > limit) {
            if (handler == null) {
                return;
            }
            // One second after the last deal the table is hidden and the opening seat is chosen.
            // The tags in allDou come doubles first from 0-0 upward, so the holder of the lowest
            // dealt double opens; for each tag seats one and three are checked before two and
            // four.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tableLayout.setVisibility(View.GONE);
                    if (isStopped) {
                        return;
                    } else {
                        String[] allDou = {"0-0","1-1", "2-2", "3-3","4-4","5-5", "6-6", "6-5", "6-4","6-3" ,"6-2", "6-1", "6-0",  "5-4", "5-3", "5-2", "5-1", "5-0", "4-3", "4-2", "4-1", "4-0", "3-2", "3-1", "3-0", "2-1", "2-0", "1-0"  };
                        ArrayList<String> tempList = new ArrayList<>(Arrays.asList(allDou));
                        outer:
                        for (String tempDou : tempList) {
                            for (String usrDou : handTags) {
                                if (usrDou.equalsIgnoreCase(tempDou)) {
                                    playTurn(1);
                                    break outer;
                                }
                            }
                            for (String cpuDou : middleTiles) {
                                if (cpuDou.equalsIgnoreCase(tempDou)) {
                                    playTurn(3);
                                    break outer;
                                }
                            }
                            if (playerCount == 4) {
                                for (String cpuDou : leftHand2) {
                                    if (cpuDou.equalsIgnoreCase(tempDou)) {
                                        playTurn(2);
                                        break outer;
                                    }
                                }
                                for (String cpuDou : pairsOwnedByFour) {
                                    if (cpuDou.equalsIgnoreCase(tempDou)) {
                                        playTurn(4);
                                        break outer;
                                    }
                                }
                            }
                        }

                    }
                }
            }, 1000);

        } else {
            // Each step flies one die from a random table slot to the seat; animateDiceMove's
            // callback calls checkStopGame for the next seat, which chains the deal. bottomScore
            // tells seat one's branch which dealt tile to reveal.
            animateDiceMove(drawRandomTile(), seat, bottomScore, passCount, leftScore, rightScore);
        }

    }

    @Override
    public void onClick(View v) {
        soundManager.playButtonClick();
        // Settings opens with the fp and offline extras set to true.
        if (v == settingImage) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.putExtra("fp", true);
            intent.putExtra("offline", true);
            startActivity(intent);
        } else if (v == backImage) {
            dialog.show("Alert", "Do you want to left the game?", 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundManager.playButtonClick();
                    // Yes forwards "showMoreGame" to the dashboard only when its handler is
                    // registered, then dismisses the dialog and leaves the game. No only dismisses
                    // the dialog.
                    if (v == dialog.getYesButton()) {
                        Handler eventHandler = DashboardActivity.eventHandler;
                        if (eventHandler != null) {
                            eventHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
                        }
                        
                        dialog.dismiss();
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setYesText("Yes");
            dialog.setNoText("No");
        } else if (v == buddiesImage) {
            Intent intent = new Intent(context, HelpScreen.class);
            intent.putExtra("mode", gameMode);
            AppLog.log(tag, "gametype  = " + gameMode);
            startActivity(intent);
        }
    }


    /**
     * Animates the tile played by the given seat.
     */
    private void playSeatMove(final int seat) {
         // Removes a random undrawn table slot, lowering the remaining count, and flies a die from
         // the table counter to the seat's tile counter; only seats two to four call it.
         animateDiceRoll(drawRandomTile(),seat,bottomScore);
       
    }

    /**
     * Starts the turn of seat currentPlayer: after a blocked-board check it lets seats two to four
     * lay or draw a tile, or prepares seat one's hand for dragging. Turns go 1, 2, 3, 4 with four
     * seats and 1, 3 with two; a computer seat that can neither play nor draw shows the blocked
     * banner, sets its pass flag and calls playTurn for the next seat 1.5 seconds later.
     */
    final void playTurn(int currentPlayer) {
        // Every seat's turn ring is stopped first; the current seat's ring is restarted in its
        // branch below.
        this.rippleTop.setVisibility(View.GONE);
        this.rippleTop.stopRipple();
        this.rippleLeft.setVisibility(View.GONE);
        this.rippleLeft.stopRipple();
        this.leftRipple.setVisibility(View.GONE);
        this.leftRipple.stopRipple();
        this.rightRipple.setVisibility(View.GONE);
        this.rightRipple.stopRipple();
        AppLog.log(logTag, "randome bone = " + this.dicePositions + " random bone size = " + this.dicePositions.size() + " extradice size = " + this.extraDice.size());
        // Undrawn table slots are disabled at the start of each turn; enableHandButtons turns them
        // back on.
        disableHandButtons(currentPlayer);

        // Blocked tiles are repainted every turn.
        Drawable blockedMain = getResources().getDrawable(R.drawable.dice_dis);
        Drawable blockedVert = getResources().getDrawable(R.drawable.dice_dis_vert);
        // A closed tile with no board view, which happens after startRound or before resetRound
        // rebuilds it, is skipped.
        for (String diceTag : this.blockedBones) {
            int i = allBones.indexOf(diceTag);
            if (tileButtons[i] != null) {
                String tag = tileButtons[i].getTag().toString();
                if (tag.equalsIgnoreCase("Rotate90") || tag.equalsIgnoreCase("Rotateminus90") || tag.equalsIgnoreCase("double")) {
                    tileButtons[i].setBackground(blockedVert);
                } else {
                    tileButtons[i].setBackground(blockedMain);
                }
            }
        }
        AppLog.log(logTag, "VALUES = " + ((this.hasPlayerFourPlayed && this.hasPlayerOnePlayed && this.hasPlayerThreePlayed && this.hasPlayerTwoPlayed && this.extraDice.isEmpty()) || ((this.hasPlayerFourPlayed && this.hasPlayerOnePlayed && this.hasPlayerThreePlayed && this.hasPlayerTwoPlayed && isSlotsEmpty()))));
        // The four-seat result needs the draw pool to be empty. An empty slot set ends the game
        // too; two seats are scored in the branch below.
        if (this.hasBlockWon() && this.playerCount == 4 && (this.extraDice.isEmpty() || isSlotsEmpty())) {
            AppLog.log(logTag, " into the winning condition");
            ArrayList<Integer> scoreList = new ArrayList<>();
            ArrayList<String> finalWinner = new ArrayList<>();
            String[] mapedTags = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            // Reversed so the lowest tile comes first; it breaks ties between equal pip totals.
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mapedTags));
            Collections.reverse(arrayList);
            // Pip totals per seat: topPoints is seat one (handTags), rightPoints seat two
            // (leftHand2), leftPoints seat three (middleTiles) and handPoints seat four; scoreList
            // stores them in seat order.
            int handPoints = 0;
            int rightPoints = 0;
            int leftPoints = 0;
            int topPoints = 0;

            for (String tag : this.pairsOwnedByFour) {
                // Each tag is digit, dash, digit, so characters 0 and 2 are the pips: 6-5 adds 11.
                handPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.leftHand2) {
                rightPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.middleTiles) {
                leftPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.handTags) {
                topPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }
            scoreList.add(0, topPoints);
            scoreList.add(1, rightPoints);
            scoreList.add(2, leftPoints);
            scoreList.add(3, handPoints);
            AppLog.log(logTag, "winner list = " + scoreList);
            // Copied before sorting so unsortedScore[i] stays seat i + 1's total while
            // sortedScore[0] becomes the lowest.
            double[] unsortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                unsortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " UnsortedscoreArray = " + Arrays.toString(unsortedScore));
            Collections.sort(scoreList);
            double[] sortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                sortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " SortedscoreArray = " + Arrays.toString(sortedScore));
            // Seats (1-based) sharing the lowest pip total.
            ArrayList<Integer> victory = new ArrayList<>();
            for (int i = 0; i < scoreList.size(); i++) {
                if (unsortedScore[i] == sortedScore[0]) {
                    victory.add(i + 1);
                }
            }
            AppLog.log(logTag, "victory = " + victory);

            ArrayList<String> winnerListfinal = new ArrayList<>();
            // The hands of all tied seats are pooled; without a tie only the single winner's tiles
            // are here.
            for (Integer victoryIndex : victory) {
                if (victoryIndex == 1) {
                    winnerListfinal.addAll(this.handTags);
                }
                if (victoryIndex == 2) {
                    winnerListfinal.addAll(this.leftHand2);
                }
                if (victoryIndex == 3) {
                    winnerListfinal.addAll(this.middleTiles);
                }
                if (victoryIndex == 4) {
                    winnerListfinal.addAll(this.pairsOwnedByFour);
                }
            }
            AppLog.log(logTag, "winnerListfinal = " + winnerListfinal);
            // Walking the tags from 0-0 upward, the first one held by a tied seat decides the
            // round. Example: seat one holding 5-3 and seat three holding 4-4 both total 8; 4-4
            // comes earlier in the list, so seat three wins.
            for (String mapTag : arrayList) {
                for (String finalTag : winnerListfinal) {
                    if (finalTag.equalsIgnoreCase(mapTag)) {

                        // The holder of the deciding tag is found by checking hands in seat order
                        // 1, 2, 3, 4.
                        for (String handTag : this.handTags) {
                            if (handTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, " declare user winner");
                                declareWinner(1);
                                return;
                            }
                        }

                        for (String leftTag : this.leftHand2) {
                            if (leftTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, "declare leftuser winner");
                                declareWinner(2);
                                return;
                            }
                        }

                        for (String topTag : this.middleTiles) {
                            if (topTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, " declare top user winner");
                                declareWinner(3);
                                return;
                            }
                        }

                        for (String rightTag : this.pairsOwnedByFour) {
                            if (rightTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, "declare rigthuser winner");
                                declareWinner(4);
                                return;
                            }
                        }
                    }
                }
            }
        } else if ((this.hasBlockWon() && this.extraDice.isEmpty() && this.playerCount == 2) || (this.hasBlockWon() && isSlotsEmpty())) {
            AppLog.log(logTag, " into the winning condition11");
            ArrayList<Integer> scoreList = new ArrayList<>();
            ArrayList<String> finalWinner = new ArrayList<>();
            String[] mapedTags = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mapedTags));
            Collections.reverse(arrayList);

            int playerScore = 0;
            for (String tag : this.middleTiles) {
                playerScore += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            int aiScore = 0;
            for (String tag : this.handTags) {
                aiScore += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }
            // aiScore is seat one's total and playerScore seat three's; with seat one stored
            // first, victory 1 means seat one and victory 2 means seat three.
            scoreList.add(0, aiScore);
            scoreList.add(1, playerScore);
            AppLog.log(logTag, "winner list11 = " + scoreList);
            // Only the first two slots are filled; the loops below stop at scoreList's size, so
            // the trailing zeros never take part in the comparison.
            double[] unsortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                unsortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " UnsortedscoreArray11 = " + Arrays.toString(unsortedScore));
            Collections.sort(scoreList);
            double[] sortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                sortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " SortedscoreArray1 = " + Arrays.toString(sortedScore));
            ArrayList<Integer> victory = new ArrayList<>();
            for (int i = 0; i < scoreList.size(); i++) {
                if (unsortedScore[i] == sortedScore[0]) {
                    victory.add(i + 1);
                }
            }
            AppLog.log(logTag, "victory11 = " + victory);

            ArrayList<String> winnerListfinal = new ArrayList<>();
            for (Integer victoryIndex : victory) {
                if (victoryIndex == 1) {
                    winnerListfinal.addAll(this.handTags);
                }
                if (victoryIndex == 2) {
                    winnerListfinal.addAll(this.middleTiles);
                }
            }
            AppLog.log(logTag, "winnerListfinal11 = " + winnerListfinal);

            // Same lowest-tag tie-break as the four-seat branch, with seat one checked before seat
            // three.
            for (String mapTag : arrayList) {
                for (String finalTag : winnerListfinal) {

                    if (finalTag.equalsIgnoreCase(mapTag)) {
                        for (String aiTag : this.handTags) {
                            if (aiTag.equalsIgnoreCase(finalTag)) {
                                declareWinner(1);
                                return;
                            }
                        }

                        for (String playerTag : this.middleTiles) {
                            if (playerTag.equalsIgnoreCase(finalTag)) {
                                declareWinner(3);
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // Seat two (left column): pickBestDomino returns the lowest double for the opening or
            // the best tile for an open end, or "" when nothing fits.
            if (currentPlayer == 2) {
                this.leftRipple.startRipple();
                this.leftRipple.setVisibility(View.VISIBLE);
                String selectedDominoLeft = pickBestDomino(2, this.leftHand2);

                if (!selectedDominoLeft.equalsIgnoreCase("")) {
                    // The tile leaves the hand before its animation is posted, so hand sizes and
                    // later picks already exclude it.
                    this.leftHand2.remove(selectedDominoLeft);

                    // In jackass games a played double may randomly block its end.
                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoLeft.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoLeft.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoLeft);
                        AppLog.log(logTag, " leftseatindex  block dice = " + selectedDominoLeft);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoLeft.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    // findSide is skipped while isPassing is set. The flag is then cleared, so a
                    // skip covers one play only.
                    if (!this.isPassing) {
                        this.chosenSide = findSide(selectedDominoLeft);
                    }
                    this.isPassing = false;
                    this.hasPlayerOnePlayed = false;
                    // Board views and button slots are keyed by allBones index, so the turn task
                    // receives that index.
                    int i = allBones.indexOf(selectedDominoLeft);
                    Log.e("Index==", i + "");
                    Log.e("leftUser::::::", this.leftHand2 + "");
                    if (this.handler == null) {
                        return;
                    }
                    // PlayerTwoTurn receives the activity and tile index one second later.
                    this.handler.postDelayed(new PlayerTwoTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    // No playable tile: 200 ms later the seat draws if the pool has tiles and the
                    // mode is jackass or bergen, otherwise it passes.
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A draw takes extraDice index 0, adds it to the hand, updates the
                            // counter and then removes it from the pool, so the added tag is the
                            // one removed.
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(2);
                                PlayinActivity3.this.addBottomTile(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.refreshCountText(2);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // pickBestDomino is run again on the new hand. In bergen a
                                        // seat that still cannot play passes after one draw;
                                        // otherwise playTurn runs again for the same seat, which
                                        // lays the tile or, in jackass, draws again until the pool
                                        // is empty.
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.leftHand2).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            PlayinActivity3.this.animatePlayedTile(2, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerOnePlayed = true;
                                                    PlayinActivity3.this.playTurn(3);
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(2);
                                    }
                                }, 250L);
                                return;
                            }
                            // Pool empty or block mode: the blocked banner rises from seat two's
                            // row and its pass flag is set before seat three's turn.
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.animatePlayedTile(2, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerOnePlayed = true;
                                    PlayinActivity3.this.playTurn(3);
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Seat three (top row) follows the same pick, draw and pass steps as seat two, passing
            // on to seat four with four seats or seat one with two.
            if (currentPlayer == 3) {
                this.rippleLeft.setVisibility(View.VISIBLE);
                this.rippleLeft.startRipple();
                String selectedDominoTop = pickBestDomino(3, this.middleTiles);

                if (!selectedDominoTop.equalsIgnoreCase("")) {
                    this.middleTiles.remove(selectedDominoTop);

                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoTop.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoTop.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoTop);
                        AppLog.log(logTag, " TopSeatIndex  block dice = " + selectedDominoTop);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoTop.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    if (!this.isPassing) {
                        this.chosenSide = findSide(selectedDominoTop);
                    }
                    this.isPassing = false;
                    this.hasPlayerThreePlayed = false;
                    int i = allBones.indexOf(selectedDominoTop);
                    Log.e("Index==", i + "");
                    Log.e("topuser::::::", this.middleTiles + "");
                    if (this.handler == null) {
                        return;
                    }
                    this.handler.postDelayed(new PlayerThreeTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(3);
                                PlayinActivity3.this.addDominoButton(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.refreshCountText(3);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.middleTiles).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            PlayinActivity3.this.animatePlayedTile(3, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerThreePlayed = true;
                                                    if (PlayinActivity3.this.playerCount == 4) {
                                                        PlayinActivity3.this.playTurn(4);
                                                    } else if (PlayinActivity3.this.playerCount == 2) {
                                                        PlayinActivity3.this.playTurn(1);
                                                    }
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(3);
                                    }
                                }, 250L);
                                return;
                            }
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.animatePlayedTile(3, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerThreePlayed = true;
                                    if (PlayinActivity3.this.playerCount == 4) {
                                        PlayinActivity3.this.playTurn(4);
                                    } else if (PlayinActivity3.this.playerCount == 2) {
                                        PlayinActivity3.this.playTurn(1);
                                    }
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Seat four (right column) follows the same steps and always passes on to seat one.
            if (currentPlayer == 4) {
                this.rightRipple.setVisibility(View.VISIBLE);
                this.rightRipple.startRipple();
                String selectedDominoRight = pickBestDomino(4, this.pairsOwnedByFour);

                if (!selectedDominoRight.equalsIgnoreCase("")) {
                    this.pairsOwnedByFour.remove(selectedDominoRight);

                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoRight.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoRight.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoRight);
                        AppLog.log(logTag, " RightSeatIndex  block dice = " + selectedDominoRight);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoRight.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    if (!this.isPassing) {
                        this.chosenSide = findSide(selectedDominoRight);
                    }
                    this.isPassing = false;
                    this.hasPlayerFourPlayed = false;
                    int i = allBones.indexOf(selectedDominoRight);
                    Log.e("Index==", i + "");
                    Log.e("topuser::::::", this.middleTiles + "");
                    if (this.handler == null) {
                        return;
                    }
                    this.handler.postDelayed(new PlayerFourTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(4);
                                PlayinActivity3.this.addTopTile(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.refreshCountText(4);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.pairsOwnedByFour).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            PlayinActivity3.this.animatePlayedTile(4, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerFourPlayed = true;
                                                    PlayinActivity3.this.playTurn(1);
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(4);
                                    }
                                }, 250L);
                                return;
                            }
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.animatePlayedTile(4, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerFourPlayed = true;
                                    PlayinActivity3.this.playTurn(1);
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Seat one: the legal tiles are lit and enabled, and the drag handler set up at the
            // end of this branch lays the tile.
            if (currentPlayer == 1) {
                this.rippleTop.setVisibility(View.VISIBLE);
                this.rippleTop.startRipple();
                vibrateUserTurn();
                // Starts above the largest double total of 12, so the first double in hand
                // replaces it and lower doubles replace that.
                int previousWeight = 20;
                ArrayList<String> throwableDomino = new ArrayList<>();

                for (String userTag : this.handTags) {
                    int i = allBones.indexOf(userTag);
                    // Each tile is disabled and dimmed first; the legal ones are lit again after
                    // the loop.
                    if (!this.isFirstTile) {
                        this.bottomTileButtons[i].setAlpha(0.5f);
                        this.bottomTileButtons[i].setEnabled(false);
                        // All ends empty after the opening with a spinner set means every end has
                        // been closed by a blocked tile: all four pass flags are set and
                        // playTurn(1) runs again, where the empty-ends check scores the hands.
                        if (this.firstEndBone.equalsIgnoreCase("") && this.leftEnd.equalsIgnoreCase("") && this.selectedDiceTwo.equalsIgnoreCase("") && this.bottomEnd.equalsIgnoreCase("") && this.blockingMode > 0) {
                            this.hasPlayerTwoPlayed = true;
                            this.hasPlayerOnePlayed = true;
                            this.hasPlayerThreePlayed = true;
                            this.hasPlayerFourPlayed = true;
                            playTurn(1);
                            return;
                        }
                        if (!this.blockedBones.isEmpty()) {
                            // An open end sitting on a blocked tile cannot be played on.
                            for (String blockedTag : this.blockedBones) {

                                if (!this.firstEndBone.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.firstEndIndex))) {
                                    this.firstEndBone = "";
                                }
                                if (!this.leftEnd.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.firstEnd))) {
                                    this.leftEnd = "";
                                }
                                if (!this.selectedDiceTwo.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.thirdEndIndex))) {
                                    this.selectedDiceTwo = "";
                                }
                                if (!this.bottomEnd.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.bottomEdgeIndex))) {
                                    this.bottomEnd = "";
                                }

                            }
                        }

                        // contains matches either pip: with the right end 5, tile 6-5 is legal.
                        // Right and left ends apply in every mode, top and bottom only in jackass.
                        if (userTag.contains(this.firstEndBone) && !this.firstEndBone.equalsIgnoreCase("")) {
                            throwableDomino.add(userTag);
                        } else if (userTag.contains(this.leftEnd) && !this.leftEnd.equalsIgnoreCase("")) {
                            throwableDomino.add(userTag);
                        } else if (this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            if (userTag.contains(this.selectedDiceTwo) && !this.selectedDiceTwo.equalsIgnoreCase("")) {
                                throwableDomino.add(userTag);
                            } else if (userTag.contains(this.bottomEnd) && !this.bottomEnd.equalsIgnoreCase("")) {
                                throwableDomino.add(userTag);
                            }
                        }
                    } else {
                        // First tile: only the lowest double may be played.
                        if (String.valueOf(userTag.charAt(0)).equalsIgnoreCase(String.valueOf(userTag.charAt(2)))) {
                            int score = Integer.parseInt(String.valueOf(userTag.charAt(0))) + Integer.parseInt(String.valueOf(userTag.charAt(2)));
                            if (score < previousWeight) {
                                throwableDomino.clear();
                                throwableDomino.add(userTag);
                                previousWeight = score;
                            }
                        }

                        for (String tag : this.handTags) {
                            int j = allBones.indexOf(tag);
                            this.bottomTileButtons[j].setAlpha(0.5f);
                            this.bottomTileButtons[j].setEnabled(false);
                        }
                    }
                }
                Log.e("throwableDomino1111", throwableDomino + "");

                // No legal tile: outside the opening, ExtraDiceTask receives a copy of the pool
                // 200 ms later. clone gives it a separate list, so later removals from extraDice
                // do not change it.
                if (throwableDomino.isEmpty()) {
                    ArrayList<String> tempExtra = (ArrayList) this.extraDice.clone();
                    if (!this.isFirstTile) {
                        if (this.handler == null) {
                            return;
                        }
                        this.handler.postDelayed(new ExtraDiceTask(this, tempExtra), 200L);
                    }
                } else {
                    // Only the legal tiles are enabled; disabled tiles get no touch events, so the
                    // drag handler never sees them.
                    for (String tag : throwableDomino) {
                        int i2 = allBones.indexOf(tag);
                        this.bottomTileButtons[i2].setAlpha(1.0f);
                        this.bottomTileButtons[i2].setEnabled(true);
                    }
                }
                this.boardLayout.setVisibility(View.VISIBLE);
                this.tableLayout.setVisibility(View.INVISIBLE);
                // Seat one's pass flag is cleared each time its turn starts.
                this.hasPlayerTwoPlayed = false;
                // Registers the drag handler on every hand slot again; each new listener replaces
                // the earlier one on that button.
                setupDiceTouchListeners();
            }
        }

    }

	/**
	 * Picks a random undrawn table slot, removes it from dicePositions and shows the remaining
	 * count: with 28 slots it returns a value from 0 to 27 and leaves 27. With no slots left,
	 * nextInt(0) throws IllegalArgumentException.
	 */
	private int drawRandomTile() {
		Random random=new Random();
		int ind = dicePositions.get(random.nextInt(dicePositions.size()));
		// The Integer cast makes remove drop the value rather than the entry at that position.
		dicePositions.remove((Integer) ind);
		String test = dicePositions.size()+"";
		oppBoneCounter.setText(test);
		return ind;
	}

	private void disableHandButtons(int handIndex) {
		// Disables every diceFaces button whose index is still in the undrawn list.
		if (!dicePositions.isEmpty()) {
			for (int i = 0; i < dicePositions.size(); i++)
				diceFaces[dicePositions.get(i)].setEnabled(false);
		}
	}

	/**
	 * Sets the bold game font and scaled text sizes on the seat labels, caption, header and table
	 * counter; it needs FontHelper.initTypeface and confirmDialogHelper from initManagers to have
	 * run.
	 */
	private void applyTypefaces() {
		extraDiceText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(extraDiceText, 12);
		boardRightView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(boardRightView, 8);
		boardCenterView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(boardCenterView, 8);

		rightUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserName, 10);
		rightUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints, 8);
		rightUserPoints1.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints1, 8);
		addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(addedChipsText, 15);

		playerTwoNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoNameText, 8);
		playerTwoPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoPointsText, 10);
		playerTwoPointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoPointsTextOne, 10);

		playerThreeNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreeNameText, 8);
		playerThreePointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreePointsText, 10);
		playerThreePointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreePointsTextOne, 10);

		playerFourNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourNameText, 8);
		playerFourPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourPointsText, 10);
		playerFourPointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourPointsTextOne, 10);

		maxScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(maxScoreText, 10);

		headerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(headerText, 14);

		captionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(captionText, 14);

		oppBoneCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(oppBoneCounter, 16);
		confirmDialogHelper.setStyledText(oppBoneCounter,
				getResources().getColor(R.color.black), 2F);
	}

	private void setupClickListeners() {
		settingImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		buddiesImage.setOnClickListener(this);
	}

	/**
	 * Wires the arrows beside seat one's hand to scroll it to either end, and hides each arrow
	 * when the hand is already scrolled to that end.
	 */
	private void setupScrollListeners() {
		// Set up right arrow click listener
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handScroll.post(new Runnable() {
					public void run() {
						handScroll.smoothScrollTo(handScroll.getRight(), 0);
					}
				});
			}
		});

		// Set up left arrow click listener
		leftArrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handScroll.post(new Runnable() {
					public void run() {
						handScroll.smoothScrollTo(0, 0);
					}
				});
			}
		});

		// Set up scroll change listener
		handScroll.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						int scrollX = handScroll.getScrollX();

						// Update left arrow visibility
						if (scrollX == 0) {
							leftArrowImage.setVisibility(View.INVISIBLE);
						} else {
							leftArrowImage.setVisibility(View.VISIBLE);
						}

						// Update right arrow visibility
						int max = handScroll.getChildAt(0).getMeasuredWidth()
								- handScroll.getMeasuredWidth();
						AppLog.log(logTag, "MAX XXXXX " + max + "    " + scrollX);
						// max is the content width minus the viewport width: 1500-pixel content in
						// a 1000-pixel view gives 500, where the right arrow hides.
						if (max == scrollX) {
							menuButton.setVisibility(View.INVISIBLE);
						} else {
							menuButton.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Builds seat one's hand from allBones 1 to 7 with two seats or 1 to 5 with four, storing each
	 * button by tile index and its tag in handTags. The buttons start invisible; the deal
	 * animation reveals each one as its die lands.
	 */
	private void buildBottomTileButtons() {
		bottomLayoutTwo.removeAllViews();
		handTags.clear();
		int rangeStart = 0;
		int maxIndex = 0;
		if (playerCount == 4) {
			maxIndex = minPlayerSeats;
			rangeStart = 1;
		} else if (playerCount == 2) {
			maxIndex = maxPlayerSeats;
			rangeStart = 1;
		}

		// rangeStart 1 skips the filler at allBones index 0.
		for (int i = rangeStart; i < maxIndex + rangeStart; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(12), tileHeight
							- ScreenMetrics.scaleToBase(20));
			param.gravity = Gravity.CENTER;
			param.rightMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = tileBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			bottomLayoutTwo.addView(tileButton);
			bottomTileButtons[i] = tileButton;
			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			bottomTileButtons[i].setVisibility(View.INVISIBLE);
			handTags.add(allBones.get(i));
		}
	}

	/**
	 * Builds seat two's hand for four seats from allBones 16 to 20, drawn with the 90-degree
	 * bitmaps and swapped width and height so they lie sideways in the left column.
	 */
	private void buildBottomRowTiles() {
		bottomRowLayout.removeAllViews();

		leftHand2.clear();
		for (int i = 16; i < 21; i++) {
			tileButton = new ImageButton(this);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					handTileHeight - ScreenMetrics.scaleToBase(20),
					handTileWidth- ScreenMetrics.scaleToBase(12));
			param.gravity = Gravity.CENTER;
			param.bottomMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = rotate90Bitmaps.get(i);

			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			bottomRowLayout.addView(tileButton);
			bottomTileButtons[i] = tileButton;
			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			leftHand2.add(allBones.get(i));
		}
	}

	/**
	 * Builds seat four's hand for four seats from allBones 11 to 15, with the minus 90 bitmaps and
	 * swapped width and height for the right column.
	 */
	private void buildExtraDiceRow() {
		extraDiceLayoutTwo.removeAllViews();
		pairsOwnedByFour.clear();
		for (int i = 11; i < 16; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					handTileHeight - ScreenMetrics.scaleToBase(20), handTileWidth
							- ScreenMetrics.scaleToBase(12));
			param.gravity = Gravity.CENTER;
			param.topMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = playerThreeBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			extraDiceLayoutTwo.addView(tileButton);
			bottomTileButtons[i] = tileButton;

			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			pairsOwnedByFour.add(allBones.get(i));
		}
	}

	/**
	 * Builds seat three's hand across the top from allBones 6 to 10 with four seats or 8 to 14
	 * with two, with upright bitmaps.
	 */
	private void buildDominoRow() {
		dominoRowLayout.removeAllViews();
		middleTiles.clear();

		int rangeStart = 0;
		int maxIndex = 0;
		if (playerCount == 4) {
			rangeStart = 6;
			maxIndex = minPlayerSeats;
		}

		else if (playerCount == 2) {
			rangeStart = 8;
			maxIndex = maxPlayerSeats;
		}

		for (int i = rangeStart; i < maxIndex + rangeStart; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(12), tileHeight
							- ScreenMetrics.scaleToBase(20));
			param.gravity = Gravity.CENTER;
			param.leftMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = tileBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			dominoRowLayout.addView(tileButton);
			bottomTileButtons[i] = tileButton;

			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			middleTiles.add(allBones.get(i));
		}
	}

	/**
	 * Does nothing when no timer exists; otherwise cancels it and clears the field so
	 * startCountdown can create a new one.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * ScreenMetrics.init runs first because dominoCount, which scaleTileSize reads, comes from its
	 * longer side.
	 */
	private void initManagers() {
		ScreenMetrics.init(context);
		confirmDialogHelper = CommonData.getInstance(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		dominoCount = ScreenMetrics.getLongerSide();

		soundManager = SoundManager.getInstance(context);
		FontHelper.initTypeface(context);
	}

	/**
	 * Builds gameHandler, which reads msg.obj as a JSON string and acts on its en field. Any parse
	 * or lookup error is caught and logged, and the callback returns false in every case.
	 */
	private void initGameHandler() {
		gameHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    // A message whose obj is not JSON text throws here and ends in the catch
                    // below.
                    JSONObject objects = new JSONObject(msg.obj.toString());
                    String event_Name;
                    event_Name = objects.getString("en");

                    // BALR tells the win and loss screens to finish, then opens PlayingActivity
                    // and closes this screen after 1 ms.
                    if (event_Name.equalsIgnoreCase("BALR")) {
                        confirmDialogHelper.hideProgress();
                        if (LossActivity.lossEventHandler != null) {
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages
                                    .getCodeMessage("finish"));
                        }
                        if (WinnerActivity.eventHandler != null) {
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages
                                    .getCodeMessage("finish"));
                        }

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(context,
                                        PlayingActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 1);

                    } else if (event_Name.equalsIgnoreCase("RST")) {
                        // nothing to do for this event here
                    } else if (event_Name.equals("restartRound")) {
						AppLog.log(logTag, " Problem =  restartRound");
						// A new Handler is made because endGame may have nulled the old one.
						// isPaused makes startRound zero the scores, and clearing isAnimating lets
						// it deal a new round.
						handler = new Handler();
						clearAnimations();

						// rightUserPoints and playerTwoPointsText are other names for seat one's
						// and seat three's score views, and playerThreePointsText is seat two's,
						// so all four seats read 0.
						rightUserPoints.setText("0");
						playerTwoPointsText.setText("0");
						playerThreePointsText.setText("0");
						playerFourPointsText.setText("0");

						isPaused = true;
						isAnimating = false;
						startRound();
					}
                    else if (event_Name.equals("finish")) {
                        finish();
                    }
                    else if (event_Name.equalsIgnoreCase("BRR")) {
                        confirmDialogHelper.hideProgress();
                        JSONObject dataObject=objects.getJSONObject("data");
                        String type=dataObject.getString("type");
                        // requestCount counts only requests received from others, not ones this user
                        // sent.
                        if (!(type.equalsIgnoreCase("sender"))) {
                            confirmDialogHelper.requestCount++;
                        }

                        // Only requests whose for field is SC open the challenge screen, which
                        // receives the whole message.
                        if(dataObject.getString("for").equalsIgnoreCase("SC")){
                            Intent intent=new Intent(context,ChallangeActivity.class);
                            intent.putExtra("data",objects.toString());
                            startActivity(intent);
                        }

                    }
                    else if (event_Name.equals("FRR")){
                        confirmDialogHelper.hideProgress();
                        JSONObject dataObject=objects.getJSONObject("data");
                        String receiverId=	dataObject.getString("NSID");
                        // FRR opens the challenge screen unless its NSID equals this user's stored
                        // id.
                        if(!receiverId.equalsIgnoreCase(PrefData.getStoredUserId())){

                            Intent intent= new Intent(context,ChallangeActivity.class);
                            intent.putExtra("data",objects.toString());
                            startActivity(intent);
                        }

                    }
                    else {
                        AppLog.log(logTag, "Unhandled event ------------------------> "+event_Name);
                    }

                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent" , e);
                }

                return false;
            }
        });
	}

	/**
	 * Shows a countdown in headerText. With 5 the first tick runs at once and shows 4, then 3, 2
	 * and 1 follow about 1.01 s apart, and the next tick hides the text and cancels the timer. The
	 * timer thread decrements cardSpacing and the view update runs on the UI thread.
	 */
	private void startCountdown(int seconds) {
		cancelTimer();
		cardSpacing = seconds;
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				cardSpacing--;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cardSpacing <= 0) {
							cancelTimer();
							headerText.setVisibility(View.INVISIBLE);
						} else {
							headerText.setVisibility(View.VISIBLE);
							headerText.setText("Round will start after "
									+ cardSpacing + " seconds!");
						}
					}
				});
			}
		}, 0, 1010);

	}

	/* Returns the open end of the board that the given bone connects to, or "" */
	private String findSide(String bone) {
		// Ends are tried right, left, then top and bottom in jackass: with right end 5 and left
		// end 3, tile 3-5 goes right. The empty-string checks are needed because every string
		// contains the empty string.
		String tConnect;
		if (bone.contains(firstEndBone) && !firstEndBone.equalsIgnoreCase("")) {
			tConnect = "right";
		} else if (bone.contains(leftEnd) && !leftEnd.equalsIgnoreCase("")) {
			tConnect = "left";
		} else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
			if (bone.contains(selectedDiceTwo)
					&& !selectedDiceTwo.equalsIgnoreCase("")) {
				tConnect = "top";
			} else if (bone.contains(bottomEnd)
					&& !bottomEnd.equalsIgnoreCase("")) {
				tConnect = "bottom";
			} else {
				tConnect = "";
			}
		}

		else {
			tConnect = "";
		}
		return tConnect;
	}


	/**
	 * At round end, shows every hand face up and sends the other seats' tiles toward the winner's
	 * area. Each tile first shifts about one tile length toward the board (seat one's up, three's
	 * down, two's right, four's left), then TileSlideTask receives the offset to the target's
	 * centre 1.5 s later.
	 */
	private void animateTilesToCenter(int userPlace, int totalScoreGiven) {
		boardLayout.setVisibility(View.INVISIBLE);
		horizontalScrollLayout.setClipChildren(false);
		horizontalScrollLayout.setClipToPadding(false);
		handScroll.setClipChildren(false);
		handScroll.setClipToPadding(false);
		// Seat one's tiles are disabled and shown at full opacity during the show.
		for (String tag : handTags) {
			int index = allBones.indexOf(tag);

			bottomTileButtons[index].setEnabled(false);

			bottomTileButtons[index].setAlpha(1.0f);
		}
		bottomLayoutTwo.setVisibility(View.VISIBLE);
		dominoRowLayout.setVisibility(View.VISIBLE);
		extraDiceLayoutTwo.setVisibility(View.VISIBLE);
		bottomRowLayout.setVisibility(View.VISIBLE);

		View rootView = null;

		// tAnim holds every hand except the winner's; rootView is the winner's hand area, and seat
		// one's is its profile panel.
		ArrayList<String> tAnim = new ArrayList<>();
		// Pick the target layout and the tiles of the other seats
		if (playerCount == 4) {
			switch (userPlace) {
			case 1:
				rootView = bottomProfileLayout;
				tAnim.addAll(middleTiles);
				tAnim.addAll(leftHand2);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 2:
				rootView = bottomRowLayout;
				tAnim.addAll(handTags);
				tAnim.addAll(middleTiles);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 3:
				rootView = dominoRowLayout;
				tAnim.addAll(handTags);
				tAnim.addAll(leftHand2);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 4:
				rootView = extraDiceLayoutTwo;
				tAnim.addAll(handTags);
				tAnim.addAll(leftHand2);
				tAnim.addAll(middleTiles);
				break;
			default:
				break;
			}
		} else if (playerCount == 2) {
			switch (userPlace) {
			case 1:
				rootView = bottomProfileLayout;
				tAnim.addAll(middleTiles);
				break;
			case 3:
				rootView = dominoRowLayout;
				tAnim.addAll(handTags);
				break;
			default:
				break;
			}
		}
		AppLog.log(logTag, "AMINNAAATIo topuser = " + middleTiles + " leftuser = " + leftHand2 + " rightuser = " + pairsOwnedByFour + " bottomUser = " + handTags + "Array = " + tAnim);
		// Get the absolute center of the target view
		int sx;
		int sy;
		// sx and sy are the centre of the target view in root coordinates.
		sx = getAbsoluteLeft(rootView) + rootView.getWidth() / 2;
		sy = getAbsoluteTop(rootView) + rootView.getHeight() / 2;

		for (int i = 0; i < tAnim.size(); i++) {
			int dx;
			int dy;
			int j = allBones.indexOf(tAnim.get(i));
			int location[] = new int[2];
			// Get the location of the tile button
			bottomTileButtons[j].getLocationOnScreen(location);
			dx = location[0];
			dy = location[1];

			// Calculate final x and y positions
			int finalX = sx - dx;
			int finalY = sy - dy;

			// finalX and finalY, computed above, are the offset from the tile's screen position to
			// that centre.
			int finalLeft = 0;
			int finalTop = 0;

			if (handTags.contains(tAnim.get(i))) {
				finalTop = -diceHeight - 10;
			} else if (middleTiles.contains(tAnim.get(i))) {
				finalTop = diceHeight + 10;
			} else if (leftHand2.contains(tAnim.get(i))) {
				finalLeft = diceWidth + 20;
			} else if (pairsOwnedByFour.contains(tAnim.get(i))) {
				finalLeft = -diceWidth - 20;
			} else {
				finalLeft = 0;
				finalTop = 0;
			}

			// Create translate animation
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					0, finalLeft, 0, finalTop);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(true);

			// Create scale animation
			final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, 1, 1);
			scaleAnimation.setDuration(500);

			// Runs once per animated tile, so each call restarts the +totalScoreGiven pop-up on
			// the same status view.
			animatePlayedTile( userPlace,false,true,true,totalScoreGiven);
			handler.postDelayed(new TileSlideTask(this, j, translateAnimation, userPlace, finalLeft, finalX, finalTop, finalY, i, tAnim), 1500);

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			AppLog.log(logTag, "AMINNAAATIo sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + "Array" + tAnim + "j" + j);

		}

	}

	/**
	 * Moves the right end to tile value when its second pip matched, so firstCoord, the other pip,
	 * becomes the open end. Example: right end 5 on tile 9 and tile 12 is 2-5: anchorIndex becomes
	 * 9, firstEndIndex 12 and firstEndBone 2.
	 */
	private void setFirstEndIndex(int value) {
		anchorIndex = firstEndIndex;
		firstEndIndex = value;
		firstEndBone = firstCoord;
	}


    // Scales all board tiles down by 10% once the board runs out of room.
    final void shrinkBoard() {

        // Triggers when a column, branch or a sum of them reaches minHandSize, when the branch
        // verticals exceed 9, or when a turned row holds at least one more tile than its arm's
        // run. Example: with minHandSize 3 the third column tile triggers, and minHandSize then
        // becomes 4.
        if(doubleIds.size() == minHandSize || doubleTiles.size() == minHandSize ||
                (boneyardTiles.size() + bottomPendingDice.size()) == minHandSize ||
                (bottomCandidates.size() + leftHand.size()) == minHandSize ||
                doubleTiles.size() > 9 || (boardIndicesOne.size() -1 >= bottomHand.size()) || (boardIndicesTwo.size() -1 >= bottomPlayedDice.size())) {
            // A larger bridgeLimit lets the runs hold one more tile before turning, in the space
            // freed by shrinking.
            bridgeLimit++;
            for (int lp = 0; lp < 28; lp++) {
                if (tileButtons[lp] != null) {

                    // Slots 0 to 27 are scaled; the int cast floors, so 103 becomes 92.
                    tileButtons[lp].getLayoutParams().height = (int) (tileButtons[lp].getLayoutParams().height * 0.9);
                    tileButtons[lp].getLayoutParams().width = (int) (tileButtons[lp].getLayoutParams().width * 0.9);
                    boardLayout.setGravity(Gravity.CENTER);
                    boardLayout.requestLayout();

                }
            }
            // With an odd column count, the first column tile, and the next one when the first was
            // a sideways double, is moved back into the horizontal run as playForcedMove does, but
            // recorded in blockedIndices.
            if (doubleIds.size() == minHandSize && doubleIds.size() % 2 != 0) {
                if(leftHand.size() >= bottomPendingDice.size()) {
                    if (boardIndicesOne.size() == 0 && leftHand.size() > 1) {

                        attachTileRight(leftHand.get(0), bottomHand.get(bottomHand.size() - 1), 0.9);
                        int leftIndex = leftHand.get(0);
                        int rightIndex = leftHand.get(1);
                        String rotatedTag = tileButtons[leftIndex].getTag().toString();

                        if (rotatedTag.equalsIgnoreCase("Rotate")) {
                            attachTileRight(rightIndex, leftIndex, 0.9);
                            blockedIndices.add(rightIndex);
                            bottomHand.add(rightIndex);
                            leftHand.remove(Integer.valueOf(rightIndex));
                            doubleIds.remove(Integer.valueOf(rightIndex));
                        }
                        blockedIndices.add(leftIndex);
                        bottomHand.add(leftIndex);
                        leftHand.remove(Integer.valueOf(leftIndex));
                        doubleIds.remove(Integer.valueOf(leftIndex));
                    }
                }else if(boardIndicesTwo.size() == 0 && bottomPlayedDice.size() > 1){

                    attachTileLeft(bottomPendingDice.get(0),bottomPlayedDice.get(bottomPlayedDice.size() - 1),0.9);

                    int topIndex = bottomPendingDice.get(0);
                    int bottomIndex = bottomPendingDice.get(1);
                    String bottomTag = tileButtons[topIndex].getTag().toString();
                    if(bottomTag.equalsIgnoreCase("Rotate")){
                        attachTileLeft(bottomIndex,topIndex,0.9);
                        blockedIndices.add(bottomIndex);
                        bottomPlayedDice.add(bottomIndex);
                        bottomPendingDice.remove(Integer.valueOf(bottomIndex));
                        doubleIds.remove(Integer.valueOf(bottomIndex));
                    }

                    blockedIndices.add(topIndex);
                    bottomPlayedDice.add(topIndex);
                    bottomPendingDice.remove(Integer.valueOf(topIndex));
                    doubleIds.remove(Integer.valueOf(topIndex));
                }
            }
            // setHandTileSize receives the dimensions before they are reduced, for example 110 x
            // 230, and the fields then become 99 x 207.
            setHandTileSize(cardWidth,cardHeight);
            cardWidth = (int) (cardWidth * 0.9);
            cardHeight = (int) (cardHeight * 0.9);
            minHandSize = minHandSize+1;
        }


    }

    /**
     * True before the opening and whenever every end has been cleared because it sat on a blocked
     * tile.
     */
    private boolean isSlotsEmpty() {
        return firstEndBone.equalsIgnoreCase("") && leftEnd.equalsIgnoreCase("")&&
                selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("");
    }

    /**
     * scaleTileSize sets animWidth and animHeight, which each block reads right afterwards. Each
     * block must therefore call scaleTileSize before reading them, or it picks up the previous
     * view's size.
     */
    private void applyLayoutSizes() {

        // A 120 by 240 base on a 1920-pixel longer side gives 180 by 360 through scaleTileSize.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) firstTile.getLayoutParams();
        scaleTileSize(120, 240);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) playerBottomPanel.getLayoutParams();
        scaleTileSize(120, 240);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        GradientDrawable drawable = (GradientDrawable) rootLayout2.getBackground();
        // The gradient radius is 40 percent of the scaled 1280 base.
        drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        layoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(85);

        layoutParams = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) footerImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(100);



        layoutParams = (ConstraintLayout.LayoutParams) footerGlowImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) diceOverlay.getLayoutParams();
        scaleTileSize(100, 100);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) oppBoneCounter.getLayoutParams();
        scaleTileSize(52, 76);
        layoutParams3.width = animWidth;
        layoutParams3.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardTopView.getLayoutParams();
        scaleTileSize(240,70);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) captionSpacer.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(40);

        layoutParams = (ConstraintLayout.LayoutParams) buddiesImage.getLayoutParams();
        scaleTileSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) boardBottomView.getLayoutParams();
        scaleTileSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) boardRightView.getLayoutParams();
        scaleTileSize(20, 20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) boardLeftView.getLayoutParams();
        scaleTileSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardCenterView.getLayoutParams();
        scaleTileSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) settingImage.getLayoutParams();
        scaleTileSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) backImage.getLayoutParams();
        scaleTileSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomProfileLayout.getLayoutParams();
        scaleTileSize(240,90);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserPointsLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(100);


        layoutParams = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        scaleTileSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserImage.getLayoutParams();
        scaleTileSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarProgress.getLayoutParams();
        scaleTileSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        scaleTileSize(565,204);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        // The board's size uses a 2000 by 1500 base, so it is about 1.56 times the screen's longer
        // side across.
        layoutParams = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
        scaleTileSize(2000,1500);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(250);
        layoutParams.height = ScreenMetrics.scaleToBase(80);

        layoutParams = (ConstraintLayout.LayoutParams) iconLarge.getLayoutParams();
        scaleTileSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
        scaleTileSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) playerTwoBar.getLayoutParams();
        scaleTileSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) centerText.getLayoutParams();
        scaleTileSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomPointsLayout.getLayoutParams();
        scaleTileSize(100,60);
        layoutParams.width = animWidth;
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);

        layoutParams = (ConstraintLayout.LayoutParams) bottomCard.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);


        layoutParams = (ConstraintLayout.LayoutParams) avatarTwo.getLayoutParams();
        scaleTileSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) avatarBadgeTwo.getLayoutParams();
        scaleTileSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
        scaleTileSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardTile.getLayoutParams();
        scaleTileSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) leftUserPointsLayout.getLayoutParams();
        scaleTileSize(100,60);
        layoutParams.width = animWidth;


        // No scaleTileSize call here, so this layout reuses the width computed for
        // leftUserPointsLayout just above.
        layoutParams = (ConstraintLayout.LayoutParams) playerFourTurnLayout.getLayoutParams();
        layoutParams.width = animWidth;

        layoutParams = (ConstraintLayout.LayoutParams) bottomCardTwo.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);




        layoutParams = (ConstraintLayout.LayoutParams) iconThree.getLayoutParams();
        scaleTileSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarFour.getLayoutParams();
        scaleTileSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) playerTwoTurnBar.getLayoutParams();
        scaleTileSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) centerLabel.getLayoutParams();
        scaleTileSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) cpLayout.getLayoutParams();
        scaleTileSize(70,70);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) tableLayout.getLayoutParams();
        scaleTileSize(611,460);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;




        // boardButton subtracts raw pixel amounts from tileWidth and tileHeight, without
        // ScreenMetrics scaling.
        layoutParams = (ConstraintLayout.LayoutParams) boardButton.getLayoutParams();
        layoutParams.width = tileWidth - 10;
        layoutParams.height = tileHeight - 20;


        scaleTileSize(300,80);
        // animatedPiece gets new params with no constraints; the banner animations move it by
        // offsets from that position.
        layoutParams = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        animatedPiece.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) headerText.getLayoutParams();
        scaleTileSize(600,80);

        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        layoutParams = (ConstraintLayout.LayoutParams) captionText.getLayoutParams();
        scaleTileSize(200,40);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        confirmDialogHelper.setStyledText( captionText, getResources().getColor(R.color.brown), 2f);


        ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) horizontalScrollLayout.getLayoutParams();
        layoutParams2.leftMargin = (int)(ScreenMetrics.scaleToBase(250));
        layoutParams2.rightMargin = (int)(ScreenMetrics.scaleToBase(240));

        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) leftArrowImage.getLayoutParams();
        scaleTileSize(30,60);
        layoutParams5.height = animHeight;
        layoutParams5.width = animWidth;

        layoutParams5 = (LinearLayout.LayoutParams) menuButton.getLayoutParams();
        scaleTileSize(30,60);
        layoutParams5.height = animHeight;
        layoutParams5.width = animWidth;


        layoutParams = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
        scaleTileSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
        bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoText, 15);

        centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerLabel, 15);

        boardTile.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(boardTile, 15);

        centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText, 15);


        // The four seat rings share one style: three stroked rings, a 3 s cycle and a 100 radius.
        rippleTop.setRippleMaximumRadius(100f);
        rippleTop.setEnableSingleRipple(false);
        rippleTop.setEnableStrokeStyle(true);
        rippleTop.setRippleDuration(3000);
        rippleTop.setRippleCount(3);
        rippleTop.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(R.drawable.ripplering));

        rippleLeft.setRippleMaximumRadius(100f);
        rippleLeft.setEnableSingleRipple(false);
        rippleLeft.setEnableStrokeStyle(true);
        rippleLeft.setRippleDuration(3000);
        rippleLeft.setRippleCount(3);
        rippleLeft.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(R.drawable.ripplering));


        rippleBottom.setRippleMaximumRadius(100f);
        rippleBottom.setEnableSingleRipple(false);
        rippleBottom.setEnableStrokeStyle(true);
        rippleBottom.setRippleDuration(3000);
        rippleBottom.setRippleCount(3);
        rippleBottom.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(R.drawable.ripplering));



        rippleRight.setRippleMaximumRadius(100f);
        rippleRight.setEnableSingleRipple(false);
        rippleRight.setEnableStrokeStyle(true);
        rippleRight.setRippleDuration(3000);
        rippleRight.setRippleCount(3);
        rippleRight.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.model.Image(R.drawable.ripplering));



    }

    // Reshuffles until at least one of the first 14 tiles is a double.
    private ArrayList<Integer> shuffleUntilValid(ArrayList<Integer> cards) {
        // Characters 4 and 5 of names such as dice62 are the pips. The first 14 shuffled ids
        // become allBones 1 to 14, which are dealt with either seat count, so some seat always
        // holds a double to open with. Without one the list is reshuffled and checked again by
        // recursion.
        int i;
        for ( i = 0; i < 14; i++) {
            String left = String.valueOf(getResources().getResourceEntryName(cards.get(i)).charAt(4));
            String right = String.valueOf(getResources().getResourceEntryName(cards.get(i)).charAt(5));
            if(left.equalsIgnoreCase(right)){
                break;
            }
        }
        if(i == 14){
            Collections.shuffle(cards);
            cards = shuffleUntilValid(cards);
        }
        return cards;
    }

    /**
     * Replaces the pool with a copy of list, so later changes to list do not reach extraDice.
     */
    final void setExtraDice(ArrayList<String> list) {
        extraDice  = (ArrayList<String>) list.clone();
        AppLog.log(logTag," value for extra dice is = "+extraDice);
    }

    private void buildDiceTable(ArrayList<Integer> diceIds) {
        // Seven slots per row, so 28 slots make four rows; the first row gets a smaller top
        // margin.
        for (int lp = 0; lp < diceIds.size(); lp++) {
            if (lp % 7 == 0) {
                diceRow = new TableRow(PlayinActivity3.this);
                tableLayout.addView(diceRow);
            }
            tileButton = new ImageButton(PlayinActivity3.this);
            diceCell = new FrameLayout(PlayinActivity3.this);
            TableRow.LayoutParams lparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13),diceHeight - ScreenMetrics.scaleToBase(30));
            lparams.leftMargin = ScreenMetrics.scaleToBase(15);
            lparams.rightMargin =ScreenMetrics.scaleToBase(15);
            if(lp<7){
                lparams.topMargin = ScreenMetrics.scaleToBase(8);
            }else{
                lparams.topMargin = ScreenMetrics.scaleToBase(15);
            }
            diceCell.setLayoutParams(lparams);
            Drawable background = getResources().getDrawable(R.drawable.dice_back);
            diceCell.setBackground(background);
            diceRow.addView(diceCell);
            FrameLayout.LayoutParams lparams1 = new FrameLayout.LayoutParams(diceWidth -  ScreenMetrics.scaleToBase(13),diceHeight - ScreenMetrics.scaleToBase(30));
            tileButton.setLayoutParams(lparams1);
            tileButton.setId(lp);
            tileButton.setEnabled(false);


            // Slots start disabled with the dice_dis face; a draw repaints the slot with
            // dice_back.
            diceFaces[lp] = tileButton;
            Drawable dice = getResources().getDrawable(R.drawable.dice_dis);
            diceCell.addView(diceFaces[lp]);
            diceFaces[lp]. setBackground(dice);

        }
        String val = String.valueOf(dicePositions.size());
        oppBoneCounter.setText(val);
        // Hands and the pool are built before the countdown; the callback below starts dealing
        // with currentSeat when the countdown ends.
        setupExtraDice();
        startCountdown(5);

        // With no handler the deal never starts.
        if(handler == null)
            return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tableLayout.setVisibility(View.VISIBLE);
                checkStopGame(currentSeat);
            }
        }, 5000);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDiceTouchListeners() {
        // Drag-to-play for seat one: touch down picks targets, move drags the tile and a floating
        // copy, and release either plays on the nearest target or puts the tile back. Android
        // calls an OnTouchListener only for enabled views, so only tiles playTurn enabled can be
        // dragged; returning true keeps the whole gesture on this tile.
        pointIndices = new ArrayList<>();

        for (int tileIndex = 0; tileIndex < 29; tileIndex++) {
            final int buttonIndex = tileIndex;
            if (bottomTileButtons[buttonIndex] != null) {
                bottomTileButtons[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // Stops the hand's scrolling parent from taking the gesture as a scroll.
                        handLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        // The view id is the tile index, which keys allBones and the button
                        // arrays.
                        int index = view.getId();
                        final Drawable bg = getResources().getDrawable(R.drawable.dice_back);
                        cachedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);
                        String left = String.valueOf(allBones.get(index).charAt(0));
                        String right = String.valueOf(allBones.get(index).charAt(2));

                        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        RelativeLayout.LayoutParams doublesParams = new RelativeLayout.LayoutParams(handTileHeight, handTileWidth);

                        switch (event.getActionMasked()) {


                            case MotionEvent.ACTION_DOWN:

                                touchStartRawX = event.getRawX();
                                touchStartRawY = event.getRawY();

                                dragStartX = view.getX();
                                dragStartY = view.getY();
                                // Calculate offset between finger position and view position
                                dragOffsetX = view.getX() - event.getRawX();
                                dragOffsetY = view.getY() - event.getRawY();

                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int mX = location[0];
                                int mY = location[1];

                                // passButton is a floating copy that follows the drag in screen
                                // coordinates and takes the tile's size and face.
                                passButton.setX(mX);
                                passButton.setY(mY);

                                passButton.getLayoutParams().height = view.getLayoutParams().height;
                                passButton.getLayoutParams().width = view.getLayoutParams().width;

                                passButton.setBackground(null);
                                passButton.setImageResource(0);
                                passButton.setBackground(bottomTileButtons[buttonIndex].getBackground());
                                passButton.setVisibility(View.VISIBLE);
                                AppLog.log(logTag, "log jov 6u " + (bottomTileButtons[buttonIndex].getBackground()));

                                // Opening move: an invisible placeholder is added at the board
                                // centre, sideways for a double (handTileHeight wide); the release
                                // removes it before placing.
                                if (isFirstTile) {
                                    if (left.equalsIgnoreCase(right)) {
                                        doublesParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        doublesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                        button1 = new ImageButton(context);
                                        button1.setLayoutParams(doublesParams);
                                        button1.setBackground(bg);
                                        button1.setVisibility(View.INVISIBLE);
                                        boardLayout.addView(button1);
                                    } else {
                                        tileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        tileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        button1 = new ImageButton(context);
                                        button1.setLayoutParams(tileParams);
                                        button1.setBackground(bg);
                                        button1.setVisibility(View.INVISIBLE);
                                        boardLayout.addView(button1);
                                    }

                                } else {
                                    // Only the centre tile is down: its right and left end slots
                                    // are the targets without a pip check.
                                    if (!(isGameOver || bottomPassed || bottomBlocked || bottomPlaced)) {
                                        tileButtons[firstEndIndex].setAlpha(0.5f);
                                        pointIndices.add(firstEndIndex);

                                        pointIndices.add(firstEnd);


                                    } else if (isGameOver) {

                                        // With the right arm started, each end whose pip matches
                                        // either half of the tile is dimmed and offered; the top
                                        // and bottom ends only in jackass and only while open.
                                        if (selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {

                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                        } else {
                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {

                                                if (selectedDiceTwo.equalsIgnoreCase(left) || selectedDiceTwo.equalsIgnoreCase(right)) {


                                                    tileButtons[thirdEndIndex].setAlpha(0.5f);
                                                    pointIndices.add(thirdEndIndex);


                                                }
                                                if (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right)) {


                                                    tileButtons[bottomEdgeIndex].setAlpha(0.5f);
                                                    pointIndices.add(bottomEdgeIndex);

                                                }
                                            }
                                        }

                                    } else if (bottomPassed) {
                                        // The same matching for boards whose left arm has tiles
                                        // and right arm has none.
                                        if (selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {

                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                        } else {
                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {


                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);

                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {


                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {

                                                if (selectedDiceTwo.equalsIgnoreCase(left) || selectedDiceTwo.equalsIgnoreCase(right)) {


                                                    tileButtons[thirdEndIndex].setAlpha(0.5f);
                                                    pointIndices.add(thirdEndIndex);


                                                }
                                                if (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right)) {


                                                    tileButtons[bottomEdgeIndex].setAlpha(0.5f);
                                                    pointIndices.add(bottomEdgeIndex);

                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_MOVE:
                                {
                                // The offset taken on touch down keeps the tile under the finger
                                // at the same spot.
                                view.setY(event.getRawY() + dragOffsetY);
                                view.setX(event.getRawX() + dragOffsetX);

                                int[] location2 = new int[2];
                                view.getLocationOnScreen(location2);
                                int mX2 = location2[0];
                                int mY2 = location2[1];

                                passButton.setX(mX2);
                                passButton.setY(mY2);

                            }
                            break;

                            case MotionEvent.ACTION_UP:

                                passButton.setVisibility(View.INVISIBLE);
                                // All dimmed ends return to full opacity.
                                for (int k1 = 0; k1 < 29; k1++) {
                                    if (tileButtons[k1] != null)
                                        tileButtons[k1].setAlpha(1f);

                                }

                                // A release higher than the touch start by more than a tile height counts as a drop on the board
                                float startFromBottom = ScreenMetrics.screenHeight - touchStartRawY;
                                float dropThreshold = diceHeight + startFromBottom;
                                // Example: a touch at y 1800 with diceHeight 200 counts as a drop
                                // only when released above y 1600.
                                if (event.getRawY() < ScreenMetrics.screenHeight - dropThreshold) {
                                    AppLog.log(logTag, "outside");

                                    if (isFirstTile) {
                                        //Make the valid move here.


                                        boardLayout.removeView(button1);
                                        placeTile(index, 0);
                                        awardPoints(1);
                                        animateTilePlay(index);

                                    } else {
                                        // With no highlighted end, nothing is placed.
                                        if (pointIndices.size() > 0) {
                                            int possibleMove = 0;
                                            int shortest = 100000000;
                                            int distance = 0;
                                            // Pick the highlighted board end closest to the release point
                                            for (int b = 0; b < pointIndices.size(); b++) {

                                                int[] location2 = new int[2];
                                                tileButtons[pointIndices.get(b)].getLocationOnScreen(location2);
                                                int mX2 = location2[0];
                                                int mY2 = location2[1];

                                                int dx = Math.abs(mX2 - (int) event.getRawX());
                                                int dy = Math.abs(mY2 - (int) event.getRawY());
                                                // Distance runs from each end tile's top-left screen
                                                // corner to the release point; the nearest end wins.
                                                distance = (int) Math.sqrt(dx * dx + dy * dy);

                                                if (distance < shortest) {
                                                    possibleMove = pointIndices.get(b);
                                                    shortest = distance;
                                                }


                                            }

                                            AppLog.log(logTag, "choice = " + allBones.get(index) + "possibleMove = " + String.valueOf(pointIndices));

                                            String choice = allBones.get(index);
                                            // Right and left need the tile to hold that end's pip;
                                            // top and bottom are picked by the tile index alone.
                                            if (possibleMove == firstEndIndex && choice.contains(firstEndBone)) {
                                                chosenSide = "right";
                                            } else if (possibleMove == firstEnd && choice.contains(leftEnd)) {
                                                chosenSide = "left";
                                            } else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                                                if (possibleMove == thirdEndIndex) {
                                                    chosenSide = "top";
                                                } else if (possibleMove == bottomEdgeIndex) {
                                                    chosenSide = "bottom";
                                                }
                                            }


                                            // In jackass, once a spinner exists, laying a double
                                            // that is not the last tile in hand asks whether to
                                            // close it. Block adds it to blockedBones; either
                                            // button then places the tile.
                                            if (left.equalsIgnoreCase(right) && !(blockingMode <= 0) && gameMode.equalsIgnoreCase(getString(R.string.jackassGame)) && handTags.size() > 1) {
                                                AlertPopup confirmPopup = confirmDialogHelper.showDialog(context, "Confirmation", "You can close the double",
                                                        2, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View clicked) {

                                                        confirmDialogHelper.closeDialog();
                                                        soundManager.playButtonClick();
                                                        if (clicked == confirmDialogHelper.getDialogButtonView()) {
                                                            blockedBones.add(allBones.get(index));

                                                        } else if (clicked == confirmDialogHelper.getDialogBodyView()) {
                                                            confirmDialogHelper.closeDialog();
                                                        }


                                                        placeTile(index, 0);
                                                        awardPoints(1);
                                                        animateTilePlay(index);

                                                    }
                                                });
                                                confirmPopup.setYesText("Block");
                                                confirmPopup.setNoText("Continue");
                                            } else {
                                                placeTile(index, 0);
                                                awardPoints(1);
                                                animateTilePlay(index);

                                            }

                                        }

                                    }


                                } else {
                                    // Dropped back in the hand: reset the targets and return the tile to its start
                                    pointIndices = new ArrayList<>();
                                    view.setY(dragStartY);
                                    view.setX(dragStartX);
                                    AppLog.log(logTag, "inside");
                                }

                                break;

                        }

                        return true;
                    }
                });
            }
        }


    }

    /**
     * Adds a drawn tile to seat three's row with the upright bitmap and appends its tag to
     * middleTiles.
     */
    private void addDominoButton(String faceValue) {
        int index = allBones.indexOf(faceValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), diceHeight - ScreenMetrics.scaleToBase(20));
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.leftMargin = ScreenMetrics.scaleToBase(5);


        tileButton.setLayoutParams(buttonParams);
        tileButton.setId(index);
        BitmapDrawable d = new BitmapDrawable(getResources(), tileBitmaps.get(index));
        dominoRowLayout.addView(tileButton);
        bottomTileButtons[index] = tileButton;
        bottomTileButtons[index].setBackground(d);
        bottomTileButtons[index].setClickable(false);
        middleTiles.add(faceValue);
    }


    /**
     * Re-enables every undrawn table slot.
     */
    final void enableHandButtons(int index) {
        for (int d = 0; d < dicePositions.size(); d++) {
            diceFaces[dicePositions.get(d)].setEnabled(true);
        }
    }

    /**
     * Writes a seat's hand size into its counter: 1 bottomDominoText, 2 boardTile, 3 centerText, 4
     * centerLabel. The font is applied again on each call.
     */
    final void refreshCountText(int gameMode2) {

        switch (gameMode2) {
            case 1:
                bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomDominoText, 15);
                String str_midDomino = String.valueOf(handTags.size());
                bottomDominoText.setText(str_midDomino);
                break;
            case 2:
                boardTile.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(boardTile, 15);
                String str_topDomino = String.valueOf(leftHand2.size());
                boardTile.setText(str_topDomino);
                break;
            case 3:
                centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(centerText, 15);
                String str_centerText = String.valueOf(middleTiles.size());
                centerText.setText(str_centerText);
                break;
            case 4:
                centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(centerLabel, 15);
                String str_deadPile = String.valueOf(pairsOwnedByFour.size());
                centerLabel.setText(str_deadPile);
                break;
        }

    }

    /**
     * Scales a base tile size into diceWidth and diceHeight and keeps copies in defaultTileWidthPx
     * and defaultTileHeightPx.
     */
    private void setTileSize(int w, int h) {
        diceWidth = ScreenMetrics.scaleToBase(w);
        defaultTileWidthPx = diceWidth;
        diceHeight = ScreenMetrics.scaleToBase(h);
        defaultTileHeightPx = diceHeight;
    }

    /**
     * Moves the right end to tile i when its first pip matched, so currentEndValue, the other pip,
     * becomes the open end and the old end tile becomes anchorIndex.
     */
    private void updateLeftEnd(int i) {
        anchorIndex = firstEndIndex;
        firstEndIndex = i;
        firstEndBone = currentEndValue;
    }

    /**
     * Rebuilds the board after seat one's move from the play records, centred on the line's middle
     * tile. It clears end state and views, joins the reversed left arm with bottomChain into
     * chainLayout, and replays each tile through placeTile2 with isDrawing set so the tiles appear
     * at once.
     */
    final void resetRound() {
        topEnd = "";
        pendingRotation = "";
        firstEndBone = "";
        leftEnd = "";
        firstTileCoord = "";
        firstCoord = "";
        isDrawing = true;
        isFirstTile = true;
        bottomPassed = false;
        isGameOver = false;
        bottomBlocked = false;
        bottomPlaced = false;
        leftEndValue = 0;
        upEndValue = 0;
        // Refreshes seat one's counter, or blanks it when the hand is empty.
        if (handTags.isEmpty()) {
            bottomDominoText.setText("");
        } else {
            refreshCountText(1);
        }

        chainLayout = new ArrayList<>();
        boardLayout.removeAllViews();

        // boneyard runs from the centre outward; reversing puts the far left tile first. Example:
        // left arm tiles 7 then 3, with bottomChain [5, 9], give chainLayout [3, 7, 5, 9].
        Collections.reverse(boneyard);
        bottomHand = new ArrayList<>();
        bottomPlayedDice = new ArrayList<>();
        leftHand = new ArrayList<>();
        bottomPendingDice = new ArrayList<>();
        boardIndicesOne = new ArrayList<>();
        boardIndicesTwo = new ArrayList<>();
        blockedIndices = new ArrayList<>();
        doubleIds = new ArrayList<>();
        doubleTiles = new ArrayList<>();
        int size;
        chainLayout.addAll(boneyard);
        chainLayout.addAll(bottomChain);
        int size1 = Math.abs(chainLayout.size() / 2);
        // size is the middle position: four entries give 2, so in the example the rebuild starts
        // from tile 5; one or two entries start from position 0.
        if (chainLayout.size() > 2) {
            size = Math.abs(chainLayout.size() / 2);
        } else {
            size = 0;
        }
        int tileIndex = chainLayout.get(size);
        // pendingRotation must be read before tileButtons is cleared on the next line, or the tag lookup
        // would hit null.
        pendingRotation = tileButtons[tileIndex].getTag().toString();

        Arrays.fill(tileButtons, null);
        boneyard = new ArrayList<>();
        bottomChain = new ArrayList<>();
        ArrayList<Integer> tLisr = new ArrayList<>();
        ArrayList<Integer> bLisr = new ArrayList<>();
        tLisr.addAll(boardIndicesThree);
        bLisr.addAll(boardIndicesFour);
        boardIndicesThree = new ArrayList<>();
        boardIndicesFour = new ArrayList<>();
        boneyardTiles = new ArrayList<>();
        bottomCandidates = new ArrayList<>();
        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame)) && blockingMode > 0
                && firstEndIndex != blockingMode && firstEnd != blockingMode) {
            // lay the spinner first, then rebuild both arms and the top/bottom branches around it
            int index1 = chainLayout.indexOf(blockingMode);
            // indexOf found the spinner's position by value; remove with that int drops it by
            // position, so lList gets the tiles before it, reversed so the nearest is first, and
            // rLisr those after it.
            chainLayout.remove(index1);
            ArrayList<Integer> lList = new ArrayList<>(chainLayout.subList(0, index1));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<>(chainLayout.subList(index1, chainLayout.size()));
            Log.e("ArrayList11", "lList::::::" + lList);
            Log.e("ArrayList11", "rLisr::::::" + rLisr);
            Log.e("ArrayList11", "tLisr::::::" + tLisr);
            Log.e("ArrayList11", "bLisr::::::" + bLisr);
            // Laid while isFirstTile is set, the spinner stands upright at the centre and opens
            // all four ends with its pip.
            placeTile2(blockingMode, 0);

            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int key = rLisr.get(0);
                    chosenSide = "right";
                    placeTile2(key, 1);

                    Log.e("SpecialR11", "<<<<<<" + String.valueOf(key));
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lKey = lList.get(0);
                    chosenSide = "left";
                    placeTile2(lKey, 1);

                    Log.e("SpecialL11", "<<<<<<" + String.valueOf(lKey));
                    lList.remove(0);
                }
                // After each right and left pair, playForcedMove applies the same column
                // thresholds as during play.
                playForcedMove();
            }

            // tLisr and bLisr were copied in play order before the branch lists were cleared.
            while (tLisr.size() > 0 || bLisr.size() > 0) {
                if (tLisr.size() > 0) {
                    int key = tLisr.get(0);
                    chosenSide = "top";
                    placeTile2(key, 1);
                    Log.e("Special111", "<<<<<<" + String.valueOf(key));
                    tLisr.remove(0);
                }
                if (bLisr.size() > 0) {
                    int lKey = bLisr.get(0);
                    chosenSide = "bottom";
                    placeTile2(lKey, 1);

                    Log.e("Specialb11", "<<<<<<" + String.valueOf(lKey));
                    bLisr.remove(0);
                }
                playForcedMove();
            }
        } else if (gameMode.equalsIgnoreCase("bergen") || gameMode.equalsIgnoreCase("block") || gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
            // rebuild the line from its middle tile outwards
            blockingMode2 = true;
            // lList holds the tiles before the middle, reversed so the nearest is laid first;
            // rLisr starts at the middle tile, which is laid first while isFirstTile is set and
            // takes the orientation saved in pendingRotation.
            ArrayList<Integer> lList = new ArrayList<>(chainLayout.subList(0, size));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<>(chainLayout.subList(size, chainLayout.size()));

            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int key = rLisr.get(0);
                    chosenSide = "right";
                    placeTile2(key, 1);
                    rLisr.remove(0);
                }

                if (lList.size() > 0) {
                    int lKey = lList.get(0);
                    chosenSide = "left";
                    placeTile2(lKey, 1);
                    lList.remove(0);
                }
                playForcedMove();
            }
            blockingMode2 = false;
        }
        // Tiles added from now on start invisible until their animation shows them.
        isDrawing = false;
    }

    /**
     * One deal step: flies diceImage from the drawn table slot to seat whichBoneyard's target, and
     * 205 ms later hides it, calls checkStopGame for the next seat and raises that seat's dealt
     * count. The next seat is 1, 2, 3, 4, 1 with four seats and 1, 3, 1 with two.
     */
    private void animateDiceMove(final int diceIndex, final int whichBoneyard, final int index, final int index1, final int row, final int col) {
        soundManager.playDiceGet();

        int startX, startY, endX, endY, moveX, moveY;
        int[] coordinates = new int[2];
        diceFaces[diceIndex].getLocationOnScreen(coordinates);
        startX = coordinates[0];
        startY = coordinates[1];

        Drawable d = this.getResources().getDrawable(R.drawable.dice_back);

        diceImage.setVisibility(View.VISIBLE);
        // The slot is repainted with dice_back as it is drawn.
        diceFaces[diceIndex].setBackground(d);
        diceImage.setX(startX);
        diceImage.setY(startY);

        if (diceImage.getAnimation() != null) {
            diceImage.getAnimation().cancel();
            diceImage.clearAnimation();
        }
        if (whichBoneyard == 2) {
            int[] windowWidth = new int[2];

            boardTile.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            // The property animation moves by the gap between the slot and the target on screen,
            // starting from the position set just above.
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    // The next seat's step is requested before this seat's counter updates; the
                    // chain ends in checkStopGame once the deal limit is passed.
                    checkStopGame(3);
                    leftScore++;
                    boardTile.setText("" + leftScore);

                }
            }, 205);

        }

        if (whichBoneyard == 4) {
            int[] windowWidth = new int[2];
            centerLabel.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    checkStopGame(1);

                    rightScore++;
                    centerLabel.setText("" + rightScore);

                }
            }, 205);

        }

        if (whichBoneyard == 3) {
            int[] windowWidth = new int[2];
            centerText.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    if (playerCount == 4) {
                        checkStopGame(4);
                    } else if (playerCount == 2) {
                        checkStopGame(1);
                    }
                    passCount++;
                    centerText.setText("" + passCount);


                }
            }, 205);

        }
        if (whichBoneyard == 1) {

            // keyTwo is where the tag at handTags[index] sits in allBones. If the tag is absent it
            // is -1 and the array access throws.
            int keyTwo = allBones.indexOf(handTags.get(index));
            int[] windowWidth = new int[2];
            bottomTileButtons[keyTwo].getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];
            moveX = endX - startX;
            moveY = endY - startY;

            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dealt hand button, invisible since buildBottomTileButtons, appears as
                    // the die lands; bottomScore then counts it, so the next seat-one step reveals
                    // the following tile.
                    bottomTileButtons[keyTwo].setVisibility(View.VISIBLE);

                    diceImage.setVisibility(View.INVISIBLE);
                    if (playerCount == 4) {
                        checkStopGame(2);
                    } else if (playerCount == 2) {
                        checkStopGame(3);
                    }
                    bottomScore++;
                    bottomDominoText.setText("" + bottomScore);

                }
            }, 205);
        }
    }

    /**
     * Looks up every view by id. Several fields then name the same view under a second name, so a
     * change through either reaches one view; for example rightUserPoints is seat one's score
     * text.
     */
    private void bindViews() {

        firstTile = findViewById(R.id.userLeftBg);

        playerBottomPanel = findViewById(R.id.userRightBg);
        rootLayout2 = findViewById(R.id.playParent);
        headerImage = findViewById(R.id.headerPlay);
        backgroundView = findViewById(R.id.headerGlowPlay);
        footerImage = findViewById(R.id.footerPlay);
        footerGlowImage = findViewById(R.id.footerGlowPlay);

        diceOverlay = findViewById(R.id.frmOppBoneYard);
        oppBoneCounter = findViewById(R.id.tvOppBoneCounter);

        boardTopView = findViewById(R.id.frmPlayHeaderMiddleLeft);
        captionSpacer = findViewById(R.id.tvCoinCountPlay);
        buddiesImage = findViewById(R.id.ivBuddiesPlay);

        boardBottomView = findViewById(R.id.ivInfoPlay);
        boardBottomView.setBackgroundResource(R.drawable.icn_notify);
        boardRightView = findViewById(R.id.tv_notificationPlay);
        boardRightView.setVisibility(View.INVISIBLE);
        boardLeftView = findViewById(R.id.ivChatPlay);
        boardLeftView.setBackgroundResource(R.drawable.icn_chat);
        boardCenterView = findViewById(R.id.tvMsgNotiPlay);
        boardCenterView.setVisibility(View.INVISIBLE);

        settingImage = findViewById(R.id.ivSettingPlay);
        backImage = findViewById(R.id.ivBackPlay);

        bottomUserFrame = findViewById(R.id.frmBottomUser);
        bottomUserImage = findViewById(R.id.ivBottomUser);
        avatarProgress = findViewById(R.id.pbBottomUser);
        bottomUserPoints1Layout = findViewById(R.id.llBottonUserPoints);
        bottomUserName = findViewById(R.id.tvBottomUserName);
        bottomUserPoints = findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1 = findViewById(R.id.tvBottomUserPoints1);
        addedChipsText = findViewById(R.id.added_chipsPlay);
        banner = findViewById(R.id.frmtextLogo);

        rootLayout = findViewById(R.id.llTopUser);
        iconLarge = findViewById(R.id.frmTopUser);
        avatarOne = findViewById(R.id.ivTopUser);
        playerTwoBar = findViewById(R.id.pbTopUser);
        centerText = findViewById(R.id.topdomino);
        topUserPointsLayout = findViewById(R.id.llTopUserPoint);
        playerOneLabel = findViewById(R.id.tvTopUserName);
        playerTwoLabel = findViewById(R.id.tvTopUserPoints);
        maxScoreTextOne = findViewById(R.id.tvTopUserPoints1);

        bottomCard = findViewById(R.id.llLeftUser);
        avatarTwo = findViewById(R.id.frmLeftUser);
        avatarBadgeTwo = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        boardTile = findViewById(R.id.leftDomino);
        leftUserPointsLayout = findViewById(R.id.llLeftUserPoint);
        leftUserName = findViewById(R.id.tvLeftUserName);
        leftUserPoints = findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1 = findViewById(R.id.tvLeftUserPoints1);

        rightUserLayout = findViewById(R.id.llRightUser);
        iconThree = findViewById(R.id.frmRightUser);
        avatarFour = findViewById(R.id.ivRightUser);
        playerTwoTurnBar = findViewById(R.id.pbRightUser);
        centerLabel = findViewById(R.id.rightDomino);
        playerFourTurnLayout = findViewById(R.id.llRightUserPoints);
        playerFourNameText = findViewById(R.id.tvRightUserName);
        playerFourPointsText = findViewById(R.id.tvRightUserPoints);
        maxScoreTextThree = findViewById(R.id.tvRightUserPoints1);

        cpLayout = findViewById(R.id.llcp);
        statusText = findViewById(R.id.tvcp);
        diceImage = findViewById(R.id.dicedistribute);
        passImage = findViewById(R.id.dicedouble);
        animatedPiece = findViewById(R.id.ivskiptext);
        playerOneStatusText = findViewById(R.id.tvskiptext);
        boardLayout = findViewById(R.id.rlplay);
        bottomLayout = findViewById(R.id.llbottom);
        dominoRowLayout = findViewById(R.id.lltop);
        bottomRowLayout = findViewById(R.id.llleft);
        extraDiceLayoutTwo = findViewById(R.id.llright);
        tableLayout = findViewById(R.id.table);
        captionText = findViewById(R.id.tvMODE);
        headerText = findViewById(R.id.tvRoundTime);
        horizontalScrollLayout = (LinearLayout) findViewById(R.id.horizontalScrollView);
        handScroll = (HorizontalScrollView) findViewById(R.id.Hscroll);
        leftArrowImage = findViewById(R.id.ivlLeft);
        menuButton = findViewById(R.id.ivlright);
        bottomProfileLayout = findViewById(R.id.llbottomProfile);
        bottomDominoText = findViewById(R.id.bottomDomino);
        rippleTop = findViewById(R.id.buring);
        rippleLeft = findViewById(R.id.turing);
        leftRipple = findViewById(R.id.luring);
        rightRipple = findViewById(R.id.ruring);

        // The same views under the names the sizing, styling, dealing and animation code reads.
        bottomUserPointsLayout = bottomUserPoints1Layout;
        bottomPointsLayout = topUserPointsLayout;
        bottomCardTwo = rightUserLayout;
        bottomLayoutTwo = bottomLayout;
        extraDiceLayout = bottomRowLayout;
        handLayout = horizontalScrollLayout;
        boardButton = diceImage;
        passButton = passImage;
        rippleBottom = leftRipple;
        rippleRight = rightRipple;
        extraDiceText = captionSpacer;
        maxScoreText = statusText;
        rightUserName = bottomUserName;
        // rightUserName, rightUserPoints and rightUserPoints1 are seat one's bottom panel views,
        // not the right seat's.
        rightUserPoints = bottomUserPoints;
        rightUserPoints1 = bottomUserPoints1;
        playerTwoNameText = playerOneLabel;
        playerTwoPointsText = playerTwoLabel;
        playerTwoPointsTextOne = maxScoreTextOne;
        playerThreeNameText = leftUserName;
        playerThreePointsText = leftUserPoints;
        playerThreePointsTextOne = leftUserPoints1;
        playerFourPointsTextOne = maxScoreTextThree;
        playerThreeLabel = playerFourNameText;
        avatarThree = avatarFour;
        // The boneyard's buttons before the first deal.
        diceFaces = extraTileButtons;
        // The seats' hands (seat 1 to 4) before the first deal.
        playerOneTiles = handTags;
        playerTwoTiles = leftHand2;
        playerThreeTiles = middleTiles;
        playerFourTiles = pairsOwnedByFour;
    }

	/**
	 * Scores bergen points after seat winner lays a tile. When both open ends show the same pip v,
	 * the sum of the end values (each doubled if its tile is a double) divided by v is the score:
	 * two plain ends give 2, one double end 3, two double ends 4, and ends of 0 give 2. Unequal
	 * ends give 0; jackass returns at once, and block mode computes the value but credits no one.
	 */
	final void awardPoints(final int winner) {
		if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
			return;
		}
		String toShow1;

		if(firstEndBone.equalsIgnoreCase(leftEnd)) {
			handSizeFour = leftPassCount + leftEndValue;
			if (handSizeFour==0) {
				handSizeFour = 2;
			} else {
				// Example: right end double 4-4 counts 8 and left end 4 counts 4, so 12 / 4 = 3. A
				// zero sum was handled above, so the divisor here is a nonzero pip.
				int  toBeDiv = Integer.parseInt(firstEndBone);
				handSizeFour/=toBeDiv;
			}
			toShow1 = String.valueOf(handSizeFour);
		} else {
			toShow1 = "0";
		}

		handSizeThree = Integer.parseInt(toShow1);

		if (gameMode.equalsIgnoreCase("bergen")) {
			switch (winner) {
				case 1:

					// Points are added, shown and animated from the centre to the score; a second
					// later the seat's total is checked against lastScore to end the game.
					if (handSizeThree > 0) {
						blockCounter += handSizeThree;
						toShow1 = String.valueOf(blockCounter);
						bottomUserPoints.setText(toShow1);
						animatePlayedTile(1, false, false, true, handSizeThree);
						if (handler == null) {
							return;
						}
						handSizeThree = 0;
						Handler handler2 = handler;
						handler2.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (blockCounter >= lastScore) {
									endGame(1);
								}
							}
						}, 1000L);
						break;
					}
					break;
				case 2:

					if (handSizeThree > 0) {
						jackassCounter += handSizeThree;
						toShow1 = String.valueOf(jackassCounter);
						leftUserPoints.setText(toShow1);
						animatePlayedTile(2, false, false, true, handSizeThree);
						if (handler == null) {
							return;
						}
						handSizeThree = 0;
						Handler handler3 = handler;
						handler3.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (jackassCounter >= lastScore) {
									endGame(2);
								}
							}
						}, 1000L);
						break;
					}
					break;
				case 3:

					if (handSizeThree > 0) {
						tieCounter += handSizeThree;
						toShow1 = String.valueOf(tieCounter);
						playerTwoLabel.setText(toShow1);
						animatePlayedTile(3, false, false, true, handSizeThree);
						if (handler == null) {
							return;
						}
						handSizeThree = 0;
						Handler handler4 = handler;
						handler4.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (tieCounter >= lastScore) {
									endGame(3);
								}
							}
						}, 1000L);
						break;
					}
					break;
				case 4:

					if (handSizeThree > 0) {
						bergenCounter += handSizeThree;
						toShow1 = String.valueOf(bergenCounter);
						playerFourPointsText.setText(toShow1);
						animatePlayedTile(4, false, false, true, handSizeThree);
						if (handler == null) {
							return;
						}
						handSizeThree = 0;
						Handler handler5 = handler;
						handler5.postDelayed(new Runnable() {
							@Override
							public void run() {
								handSizeThree = 0;
								if (bergenCounter >= lastScore) {
									endGame(4);
								}
							}
						}, 1000L);
						break;
					}
					break;
			}
		}
	}

	/**
	 * Ends a round won by finishingSeat. Jackass adds one round win to the seat's counter, other
	 * modes add 2 points; shuffleCounter records the seat. After the tiles fly to the winner, 8 s
	 * later a new round starts unless any counter has reached lastScore, in which case endGame
	 * runs for finishingSeat.
	 */
	final void declareWinner(final int finishingSeat) {
		rippleTop.setVisibility(View.GONE);
		rippleTop.stopRipple();
		rippleLeft.setVisibility(View.GONE);
		rippleLeft.stopRipple();
		leftRipple.setVisibility(View.GONE);
		leftRipple.stopRipple();
		rightRipple.setVisibility(View.GONE);
		rightRipple.stopRipple();

		AppLog.log(logTag, " into the declarewinner method ");
		if (finishingSeat == 2) {
			for (String tag : playerThreeTiles) {
				String a = String.valueOf(tag.charAt(0));
				String b = String.valueOf(tag.charAt(2));
				int i2 = Integer.parseInt(a);
				int j2 = Integer.parseInt(b);
			}
			for (String tag : playerOneTiles) {
				int i3 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j3 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			for (String tag : playerFourTiles) {
				int i4 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j4 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			hoverIndex++;
			if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
				String toShow3 = String.valueOf(hoverIndex);
				leftUserPoints.setText(toShow3);
			} else {
				jackassCounter+=2;
				String toShow4 = String.valueOf(jackassCounter);
				leftUserPoints.setText(toShow4);
			}
			shuffleCounter = 2;
		}
		if (finishingSeat == 4) {
			for (String tag : playerThreeTiles) {
				int i5 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j5 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			for (String tag : playerOneTiles) {
				int i6 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j6 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			for (String tag : playerTwoTiles) {
				int i7 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j7 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			hoverSeat++;
			if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
				String toShow5 = String.valueOf(hoverSeat);
				playerFourPointsText.setText(toShow5);
			} else {
				bergenCounter+=2;
				String toShow6 = String.valueOf(bergenCounter);
				playerFourPointsText.setText(toShow6);
			}
			shuffleCounter = 4;
		}
		if (finishingSeat == 3) {
			for (String tag : playerOneTiles) {
				int i8 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j8 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			if (playerCount == 4) {
				for (String tag : playerTwoTiles) {
					int i9 = Integer.parseInt(String.valueOf(tag.charAt(0)));
					int j9 = Integer.parseInt(String.valueOf(tag.charAt(2)));
				}
				for (String tag : playerFourTiles) {
					int i10 = Integer.parseInt(String.valueOf(tag.charAt(0)));
					int j10 = Integer.parseInt(String.valueOf(tag.charAt(2)));
				}
			}
			selectedIndex++;
			if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
				String toShow7 = String.valueOf(selectedIndex);
				playerTwoLabel.setText(toShow7);
			} else {
				tieCounter+=2;
				String toShow8 = String.valueOf(tieCounter);
				playerTwoLabel.setText(toShow8);
			}
			shuffleCounter = 3;
		}
		if (finishingSeat == 1) {
			for (String tag : playerThreeTiles) {
				int i11 = Integer.parseInt(String.valueOf(tag.charAt(0)));
				int j11 = Integer.parseInt(String.valueOf(tag.charAt(2)));
			}
			if (playerCount == 4) {
				for (String tag : playerTwoTiles) {
					int i12 = Integer.parseInt(String.valueOf(tag.charAt(0)));
					int j12 = Integer.parseInt(String.valueOf(tag.charAt(2)));
				}
				for (String tag : playerFourTiles) {
					int i13 = Integer.parseInt(String.valueOf(tag.charAt(0)));
					int j13 = Integer.parseInt(String.valueOf(tag.charAt(2)));
				}
			}
			selectedSeat++;
			if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
				String toShow9 = String.valueOf(selectedSeat);
				bottomUserPoints.setText(toShow9);
			} else {
				blockCounter+=2;
				String toShow10 = String.valueOf(blockCounter);
				bottomUserPoints.setText(toShow10);
			}
			shuffleCounter = 1;
		}

		// Jackass shows +1 and other modes +2 beside the winner's score.
		if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
			animateTilesToCenter(finishingSeat,1);
		} else {
			animateTilesToCenter(finishingSeat, 2);
		}
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppLog.log(logTag, " Problem =  declare Winner" + finishingSeat);
					if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
						if (selectedSeat < lastScore && selectedIndex < lastScore && hoverSeat < lastScore && hoverIndex < lastScore) {
							startRound();
						} else {
							endGame(finishingSeat);
							return;
						}

					} else if (blockCounter < lastScore && tieCounter < lastScore && jackassCounter < lastScore && bergenCounter < lastScore) {
						startRound();
					} else {
						endGame(finishingSeat);
						return;
					}
				}
			}, 8000L);
		}
	}

	/**
	 * Adds a drawn tile to seat four's column with the minus 90 bitmap and appends its tag to
	 * playerFourTiles, which is pairsOwnedByFour.
	 */
	private void addTopTile(String noteTag) {
		int i = allBones.indexOf(noteTag);
		tileButton = new ImageButton(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
				(defaultTileWidthPx - ScreenMetrics.scaleToBase(20),
						defaultTileHeightPx - ScreenMetrics.scaleToBase(12));
		param.gravity = Gravity.CENTER;
		param.topMargin = ScreenMetrics.scaleToBase(5);
		tileButton.setLayoutParams(param);
		tileButton.setId(i);
		BitmapDrawable bd = new BitmapDrawable(getResources(), playerThreeBitmaps.get(i));
		extraDiceLayoutTwo.addView(tileButton);
		bottomTileButtons[i] = tileButton;
		bottomTileButtons[i].setBackground(bd);
		bottomTileButtons[i].setClickable(false);
		playerFourTiles.add(noteTag);
	}

	/**
	 * Adds a drawn tile to seat two's column with the 90-degree bitmap and appends its tag to
	 * playerTwoTiles, which is leftHand2.
	 */
	private void addBottomTile(String noteTag) {
		int i = allBones.indexOf(noteTag);
		tileButton = new ImageButton(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
				(defaultTileWidthPx - ScreenMetrics.scaleToBase(20),
						defaultTileHeightPx - ScreenMetrics.scaleToBase(12));
		param.gravity = Gravity.CENTER;
		param.bottomMargin = ScreenMetrics.scaleToBase(5);
		tileButton.setLayoutParams(param);
		tileButton.setId(i);
		BitmapDrawable bd = new BitmapDrawable(getResources(), rotate90Bitmaps.get(i));
		bottomRowLayout.addView(tileButton);
		bottomTileButtons[i] = tileButton;
		bottomTileButtons[i].setBackground(bd);
		bottomTileButtons[i].setClickable(false);
		playerTwoTiles.add(noteTag);
	}

	/**
	 * Animates a placed tile from a seat's area onto its board view: scaled from the boardTile
	 * counter's size to full, turned from minus adjustedRotation to 0 and slid from the source.
	 * direction picks the source: 1 seat one's hand button, 2 seat two's counter (90 less for its
	 * sideways bitmap), 3 seat three's counter, 4 seat four's counter (90 more). It returns at
	 * once when the tile has no board view.
	 */
	final void animateTileMove(int diceIndex, int finalRotation, int direction) {
		if (tileButtons[diceIndex] == null) {
			return;
		}
		soundManager.playDiceThrow();
		String toShow = String.valueOf(getResources().getResourceEntryName(tileIds.get(diceIndex - 1).intValue()).charAt(4));
		String toShow2 = String.valueOf(getResources().getResourceEntryName(tileIds.get(diceIndex - 1).intValue()).charAt(5));
		BitmapDrawable bd;
		float ScaleX = 0.0f;
		float ScaleY = 0.0f;
		int adjustedRotation;
		int adjustedRotation2 = finalRotation;
		int[] clockCoords = new int[2];
		switch (direction) {
			case 1:
				bd = new BitmapDrawable(getResources(), tileBitmaps.get(diceIndex));
				ScaleX = (float) boardTile.getLayoutParams().width / tileWidth;
				ScaleY = (float) boardTile.getLayoutParams().height / tileHeight;
				adjustedRotation = adjustedRotation2;
				bottomTileButtons[diceIndex].getLocationOnScreen(clockCoords);
				break;
			case 2:
				bd = new BitmapDrawable(getResources(), rotate90Bitmaps.get(diceIndex));
				ScaleX = (float) boardTile.getLayoutParams().width / handTileHeight;
				ScaleY = (float) boardTile.getLayoutParams().height / handTileWidth;
				adjustedRotation = adjustedRotation2 - 90;
				boardTile.getLocationOnScreen(clockCoords);
				break;
			case 3:
				bd = new BitmapDrawable(getResources(), tileBitmaps.get(diceIndex));
				ScaleX = (float) boardTile.getLayoutParams().width / tileWidth;
				ScaleY = (float) boardTile.getLayoutParams().height / tileHeight;
				adjustedRotation = adjustedRotation2;
				centerText.getLocationOnScreen(clockCoords);
				break;
			case 4:
				bd = new BitmapDrawable(getResources(), playerThreeBitmaps.get(diceIndex));
				ScaleX = (float) boardTile.getLayoutParams().width / handTileHeight;
				ScaleY = (float) boardTile.getLayoutParams().height / handTileWidth;
				adjustedRotation = adjustedRotation2 + 90;
				centerLabel.getLocationOnScreen(clockCoords);
				break;
			default:
				bd = null;
				adjustedRotation = adjustedRotation2;
				break;
		}

		int sx = clockCoords[0];
		int sy = clockCoords[1];
		int[] clockCoords2 = new int[2];
		tileButtons[diceIndex].getLocationOnScreen(clockCoords2);
		int dx = clockCoords2[0];
		int dy = clockCoords2[1];
		AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + ScaleX + " ScaleY = " + ScaleY);

		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new DecelerateInterpolator());
		ScaleAnimation scale = new ScaleAnimation(ScaleX, 1.0f, ScaleY, 1.0f, 1.0f, 1.0f);
		scale.setDuration((long) animationDuration);
		// Negated gaps make the slide start at the source and end at the view's place: source x
		// 100 and view x 400 give a start offset of minus 300.
		float diffX = (dx - sx) * (-1);
		float diffY = (dy - sy) * (-1);
		TranslateAnimation move = new TranslateAnimation(diffX, 0.0f, diffY, 0.0f);
		move.setDuration((long) animationDuration);
		move.setFillAfter(true);
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the tile turns around its own centre.
		RotateAnimation rotate = new RotateAnimation((float) (-adjustedRotation), 0.0f, 1, 0.5f, 1, 0.5f);
		rotate.setDuration((long) animationDuration);
		as.addAnimation(scale);
		as.addAnimation(rotate);
		as.addAnimation(move);
		as.setFillAfter(true);
		tileButtons[diceIndex].setVisibility(View.VISIBLE);
		tileButtons[diceIndex].startAnimation(as);
		// ResetTileTask runs 5 ms after the 300 ms animation ends.
		handler.postDelayed(new ResetTileTask(this, diceIndex), animationDuration + 5);
	}

	/**
	 * Clears all round state and views, then deals a new round with the same steps as onCreate.
	 * Scores survive unless isPaused is set; if isAnimating is set, as endGame does, it stops
	 * after clearing without dealing.
	 */
	private void startRound() {
		rippleTop.setVisibility(View.GONE);
		rippleTop.stopRipple();
		rippleLeft.setVisibility(View.GONE);
		rippleLeft.stopRipple();
		leftRipple.setVisibility(View.GONE);
		leftRipple.stopRipple();
		rightRipple.setVisibility(View.GONE);
		rightRipple.stopRipple();
		// Seat one's remaining buttons are disabled before the arrays are dropped.
		for (String tag : playerOneTiles) {
			int bottomIndex = allBones.indexOf(tag);
			bottomTileButtons[bottomIndex].setEnabled(false);
			bottomTileButtons[bottomIndex].setAlpha(1.0f);
		}
		this.tileIds = new ArrayList<>();
		this.tileBitmaps = new ArrayList<>();
		this.rotate90Bitmaps = new ArrayList<>();
		this.playerThreeBitmaps = new ArrayList<>();
		this.playerFourBitmaps = new ArrayList<>();
		this.bottomHand = new ArrayList<>();
		this.bottomPlayedDice = new ArrayList<>();
		this.leftHand = new ArrayList<>();
		this.bottomPendingDice = new ArrayList<>();
		this.boardIndicesOne = new ArrayList<>();
		this.boardIndicesTwo = new ArrayList<>();
		this.boardIndicesThree = new ArrayList<>();
		this.boardIndicesFour = new ArrayList<>();
		this.boneyardTiles = new ArrayList<>();
		this.bottomCandidates = new ArrayList<>();
		this.blockedIndices = new ArrayList<>();
		this.doubleIds = new ArrayList<>();
		this.doubleTiles = new ArrayList<>();
		this.bottomChain = new ArrayList<>();
		this.boneyard = new ArrayList<>();
		this.chainTiles = new ArrayList<>();
		// The bottom branch's tiles, as the tile-placing code records them.
		bottomBranchTiles = chainTiles;
		bottomStemTiles = chainTiles;
		new ArrayList<>();
		this.dicePositions = new ArrayList<>();
		this.allBones = new ArrayList<>();
		this.playerOneTiles = new ArrayList<>();
		this.playerThreeTiles = new ArrayList<>();
		this.playerTwoTiles = new ArrayList<>();
		this.playerFourTiles = new ArrayList<>();
		// The seats' hands under the names the turn code reads: seat 1 to 4.
		handTags = playerOneTiles;
		leftHand2 = playerTwoTiles;
		middleTiles = playerThreeTiles;
		pairsOwnedByFour = playerFourTiles;
		passButton.setBackground(null);
		passButton.setImageResource(0);
		this.blockedBones = new ArrayList<>();
		int i = 0;
		thirdEndIndex = 0;
		bottomEdgeIndex = 0;
		firstEnd = 0;
		firstEndIndex = 0;
		anchorIndex = 0;
		bridgeLimit = 5;
		minHandSize = 3;
		rightLimit = 2;
		cardWidth = 58;
		cardHeight = 103;
		this.blockingMode = 0;
		bottomScore = 0;
		leftScore = 0;
		rightScore = 0;
		this.passCount = 0;
		// The last round's winner takes the first deal step.
		currentSeat = shuffleCounter;
		stopCounter = 0;
		leftPassCount = 0;
		this.leftEndValue = 0;
		this.handSizeFour = 0;
		// Each hand button's background is cleared before the array is dropped.
		while (true) {
			ImageButton[] imageButtonArr = this.bottomTileButtons;
			if (i >= imageButtonArr.length) {
				break;
			}
			if (imageButtonArr[i] != null) {
				imageButtonArr[i].setBackground(null);
			}
			i++;
		}
		this.statusText.setText("");
		Arrays.fill(this.bottomTileButtons, null);
		Arrays.fill(this.tileButtons, null);
		// New arrays, so no view from the last round stays reachable by tile index.
		this.bottomTileButtons = new ImageButton[29];
		this.tileButtons = new ImageButton[29];
		this.diceFaces = new ImageButton[29];
		this.bottomEnd = "";
		this.selectedDiceTwo = "";
		this.firstEndBone = "";
		this.leftEnd = "";
		this.firstCoord = "";
		this.currentEndValue = "";
		this.isFirstTile = true;
		this.bottomPassed = false;
		this.isGameOver = false;
		this.bottomBlocked = false;
		this.bottomPlaced = false;
		this.hasPlayerOnePlayed = false;
		this.hasPlayerTwoPlayed = false;
		this.hasPlayerThreePlayed = false;
		this.hasPlayerFourPlayed = false;
		this.isSoundOn = true;
		this.isDrawing = false;
		if (isPaused) {     // reset all scores for a fresh game
			isStopped = false;
			isPaused = false;
			blockCounter = 0;
			jackassCounter = 0;
			bergenCounter = 0;
			tieCounter = 0;
		} else {
			isStopped = false;
		}
		leftLimit = 2;
		boardLayout.removeAllViews();
		bottomLayout.removeAllViews();
		dominoRowLayout.removeAllViews();
		bottomRowLayout.removeAllViews();
		extraDiceLayoutTwo.removeAllViews();
		tableLayout.removeAllViews();
		playerOneTiles.clear();
		playerTwoTiles.clear();
		playerFourTiles.clear();
		playerThreeTiles.clear();
		boardLayout.setVisibility(View.VISIBLE);
		AppLog.log(logTag, " Problem =  change Round Stop Game = " + isAnimating);
		// endGame sets isAnimating so this call only clears the table; clearing the flag lets the
		// next startRound deal.
		if (this.isAnimating) {
			this.isAnimating = false;
			return;
		}

			refreshCountText(1);
			refreshCountText(2);
			refreshCountText(3);
			refreshCountText(4);
			AppLog.log(logTag, " Problem =  change Round Stop Game = " + isAnimating + " there IS possibly Stop Game is False");
			// allBones and the bitmap lists were replaced with empty lists above, as
			// buildDominoList and loadTileBitmaps require.
			tileIds = new ArrayList<>(Arrays.asList(diceDrawables));
			Collections.shuffle(tileIds);
			tileIds = shuffleUntilValid(tileIds);
			loadTileBitmaps();
			setHandTileSize(65, 115);
			buildDominoList(tileIds);
			for (int a = 0; a < 28; a++) {
				dicePositions.add(a);
			}
			buildDiceTable(tileIds);
	}

	/**
	 * Moves the left end to the tile index passed as seat when its second pip matched, so
	 * firstCoord becomes the open pip and the old left tile becomes anchorIndex.
	 */
	private void setTurn(int seat) {
		anchorIndex = firstEnd;
		firstEnd = seat;
		leftEnd = firstCoord;
	}

	/**
	 * Stops view animations on the floating pieces and on every hand and board tile; used before
	 * finishing, restarting or ending a game.
	 */
	private void clearAnimations() {
		if (boardButton.getAnimation() != null) {
			boardButton.clearAnimation();
		}
		if (animatedPiece.getAnimation() != null) {
			animatedPiece.clearAnimation();
		}
		if (playerOneStatusText.getAnimation() != null) {
			playerOneStatusText.clearAnimation();
		}
		for (ImageButton imageButton : bottomTileButtons) {
			if (imageButton != null && imageButton.getAnimation() != null) {
				imageButton.clearAnimation();
			}
		}
		for (ImageButton imageButton2 : tileButtons) {
			if (imageButton2 != null && imageButton2.getAnimation() != null) {
				imageButton2.clearAnimation();
			}
		}
	}


    /**
     * Puts the filler "0" at index 0 and then one tag per tile from tileIds' resource names, so
     * dice62 becomes 6-2 at its index. It inserts by position, so allBones must be empty first;
     * the parameter only gives the count. firstCoord and currentEndValue are left holding the last
     * tile's pips.
     */
    private void buildDominoList(ArrayList<Integer> tileResIds) {
        allBones.add(0, "0");
        for (int i = 0; i < tileResIds.size(); i++) {
            firstCoord = String.valueOf(getResources().getResourceEntryName(tileIds.get(i)).charAt(4));
            currentEndValue = String.valueOf(getResources().getResourceEntryName(tileIds.get(i)).charAt(5));
            allBones.add(i + 1, firstCoord + "-" + currentEndValue);
        }
        AppLog.log(logTag, " Domino list = " + allBones);
    }

    /**
     * Pops a status label from the screen centre onto a seat's score: the blocked image, or +score
     * text when bad is set. 650 ms later the score view pulses to four times its size and the
     * label hides. The label size comes from scaleTileSize, 300 by 80 blocked or 200 by 100 for
     * points; with neither flag it keeps the last computed size.
     */
    private void animatePlayedTile(int seat, final boolean blocked, boolean doubleTile, boolean bad, int score) {
        TextView anchorText = null;
        switch (seat) {
            case 1 :
                anchorText = bottomUserPoints;
                break;
            case 2 :
                anchorText = leftUserPoints;
                break;
            case 3 :
                anchorText = playerTwoLabel;
                break;
            case 4 :
                anchorText = playerFourPointsText;
                break;
        }

        final TextView anchorView = anchorText;

        if (playerOneStatusText.getAnimation() != null) {
            playerOneStatusText.clearAnimation();
        }

        if (blocked) {
            playerOneStatusText.setBackgroundResource(R.drawable.text_blocked);
            scaleTileSize(300, 80);
        } else if (bad) {
            final String ptsText = "+" + score;
            playerOneStatusText.setText(ptsText);
            playerOneStatusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            playerOneStatusText.setTextColor(getResources().getColor(R.color.brown));
            FontHelper.scaleTextView(playerOneStatusText, 20);
            scaleTileSize(200, 100);
        }
        if (doubleTile)
            playerOneStatusText.setTextColor(getResources().getColor(R.color.brown));

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        playerOneStatusText.setLayoutParams(params);
        int width = animWidth;
        int height = animHeight;
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scale = new ScaleAnimation(
                1f, 2f,
                1f, 2f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setInterpolator(new BounceInterpolator());
        scale.setRepeatMode(Animation.REVERSE);
        scale.setDuration(325);
        animationSet.addAnimation(scale);

        int toX = getAbsoluteLeft(anchorView);
        int toY = getAbsoluteTop(anchorView);


        // Absolute offsets from the screen centre, less half the label, to the score view's root
        // coordinates.
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
                (ScreenMetrics.screenWidth / 2) - width / 2,
                Animation.ABSOLUTE,
                toX, Animation.ABSOLUTE, (ScreenMetrics.screenHeight / 2) - height / 2,
                Animation.ABSOLUTE, toY);

        translate.setDuration(650);
        animationSet.addAnimation(translate);

        animationSet.setFillAfter(true);
        playerOneStatusText.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation pulse = new ScaleAnimation(
                        1f, 4f,
                        1f, 4f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                pulse.setInterpolator(new BounceInterpolator());
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setDuration(500);
                pulse.setFillAfter(false);
                anchorView.startAnimation(pulse);
                pulse.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppLog.log(logTag, "alpha end");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (playerOneStatusText.getAnimation() != null) {
                    playerOneStatusText.clearAnimation();
                }

                playerOneStatusText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");
            }
        }, 650);

        playerOneStatusText.startAnimation(animationSet);


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Decodes the 28 tiles in tileIds order into slots 1 to 28 and makes the 90, minus 90 and 180
     * degree copies. add(i, value) only appends while each list holds exactly i entries, so the
     * lists must start empty, as onCreate and startRound leave them.
     */
    private void loadTileBitmaps() {
        tileBitmaps.add(0, cachedBitmap);
        rotate90Bitmaps.add(0, cachedBitmap);
        playerThreeBitmaps.add(0, cachedBitmap);
        playerFourBitmaps.add(0, cachedBitmap);

        // Slot i decodes tileIds.get(i - 1), matching allBones.
        for (int i = 1; i < 29; i++) {
            cachedBitmap = BitmapFactory.decodeResource(getResources(), tileIds.get(i - 1));
            tileBitmaps.add(i, cachedBitmap);

            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            rotate90Bitmaps.add(i, rotatedBitmap);

            matrix = new Matrix();
            matrix.postRotate(-90);
            rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            playerThreeBitmaps.add(i, rotatedBitmap);

            matrix = new Matrix();
            matrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            playerFourBitmaps.add(i, rotatedBitmap);
        }
    }

    /**
     * Moves the left end to tile index when its first pip matched: currentEndValue becomes the
     * open pip and the old left tile becomes anchorIndex.
     */
    private void setAnchor(int index) {
        anchorIndex = firstEnd;
        firstEnd = index;
        leftEnd = currentEndValue;
    }

    /**
     * Adds a board tile view with the given id, bitmap and rules and always shows it; used when a
     * corner double is laid again sideways.
     */
    private void addBoardTile(int drawableId, Bitmap cachedBitmap, RelativeLayout.LayoutParams params) {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(drawableId);

        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);

        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();

        BitmapDrawable tileBg = new BitmapDrawable(getResources(), cachedBitmap);
        tileButtons[drawableId] = tileButton;
        tileButtons[drawableId].setBackground(tileBg);

        tileButtons[drawableId].setVisibility(View.VISIBLE);
    }

    /**
     * Scales the base size into tileWidth and tileHeight and their copies handTileWidth and
     * handTileHeight; shrinkBoard calls it with smaller bases.
     */
    private void setHandTileSize(final int width, final int height) {
        tileWidth = ScreenMetrics.scaleToBase(width);
        handTileWidth = tileWidth;
        tileHeight = ScreenMetrics.scaleToBase(height);
        handTileHeight = tileHeight;
    }

    /**
     * Stops the game after a final score: records the winner, cancels all queued steps by dropping
     * the handler, zeroes the jackass round wins, clears the table through startRound without
     * dealing, then opens the winner screen for seat one or the loss screen for any other seat.
     */
    private void endGame(int winner) {

        AppLog.log(logTag, " Problem =  changegame");

        shuffleCounter = winner;

        clearAnimations();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isAnimating = true;
        selectedIndex = 0;
        selectedSeat = 0;
        hoverIndex = 0;
        hoverSeat = 0;
        startRound();
        // The score extra is read after startRound, which leaves seat one's score text as it was.
        if (winner == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPoints.getText().toString());
            intent.putExtra("leftWinner", true);

            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPoints.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Maps a size given on a 1280 base to pixels along the screen's longer side, keeping the
     * aspect ratio. Example: longer side 1920 with 300 by 80 gives 450 by 120. The multiply comes
     * first so integer division truncates only once for the width.
     */
    private void scaleTileSize(int tileWidth, int tileHeight) {
        animWidth = dominoCount * tileWidth / 1280;
        animHeight = animWidth * tileHeight / tileWidth;
    }

    /**
     * Adds a drawn tile to seat one's hand, shows it 400 ms later through its own Handler (so it
     * appears even after the handler field is dropped), scrolls the hand to the end and updates
     * the counter. animateDiceRoll's seat-one path targets the last tag in handTags, which this
     * appends.
     */
    final void addHandTile(final String bone) {
        final int tileIndex = allBones.indexOf(bone);

        tileButton = new ImageButton(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12), diceHeight-ScreenMetrics.scaleToBase(20));
        params.gravity = Gravity.CENTER;
        params.rightMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(params);
        tileButton.setId(tileIndex);
        BitmapDrawable tileBg = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));

        bottomLayout.addView(tileButton);

        bottomTileButtons[tileIndex] = tileButton;
        bottomTileButtons[tileIndex].setBackground(tileBg);

        bottomTileButtons[tileIndex].setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomTileButtons[tileIndex].setVisibility(View.VISIBLE);
            }
        }, 400);

        // Scroll the hand to its newest tile
        handTags.add(bone);
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        refreshCountText(1);
    }

    // anchor 1 flies to the newest hand tile, 2, 3 and 4 to the matching counters
    final void animateDiceRoll(final int seat, final int anchor, int turn) {

        // seat holds the table slot from drawRandomTile and anchor the receiving seat; seat one's
        // flight starts at that slot, the others at the table counter.
        int originLoc[] = new int[2];
        if (anchor == 1) {
            diceFaces[seat].getLocationOnScreen(originLoc);

            boardButton.getLayoutParams().height=diceFaces[seat].getLayoutParams().height;
            boardButton.getLayoutParams().width=diceFaces[seat].getLayoutParams().width;
        } else {
            oppBoneCounter.getLocationOnScreen(originLoc);

            boardButton.getLayoutParams().height=oppBoneCounter.getLayoutParams().height;
            boardButton.getLayoutParams().width=oppBoneCounter.getLayoutParams().width;
        }

        // originLoc[0] = x, originLoc[1] = y.
        int originX = originLoc[0];
        int originY = originLoc[1];

        final Drawable origBg = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        diceFaces[seat].setBackground(origBg);
        boardButton.setX(originX);
        boardButton.setY(originY);
        if (anchor == 2) {
            int destCoords[] = new int[2];
            boardTile.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 3) {
            int destCoords[] = new int[2];
            centerText.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 4) {
            int destCoords[] = new int[2];
            centerLabel.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 1) {
            // The target is the newest tag in handTags, so it must already have been added when
            // this runs.
            int destIndex = allBones.indexOf(handTags.get(handTags.size()-1));

            int destCoords[] = new int[2];
            bottomTileButtons[destIndex].getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
    }

	// Places the tile at tileIndex on the board, rotated and aligned to the end chosen by chosenSide.
	private void placeTile2(final int tileIndex , final int playerindex) {

		// Replay counterpart of placeTile for resetRound: it counts the runs in bottomCandidates,
		// tracks the top and bottom ends in thirdEndIndex and bottomEdgeIndex, sets firstEndIndex
		// and firstEnd for the centre tile, records the bottom branch in bottomBranchTiles, and
		// never chooses a spinner.
		RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileWidth, tileHeight);

		// Pips come from the drawable name of tileIds.get(tileIndex - 1), characters 4 and 5.
		firstCoord = String.valueOf(getResources().getResourceEntryName(
				tileIds.get(tileIndex-1)).charAt(4));

		currentEndValue = String.valueOf(getResources().getResourceEntryName(
				tileIds.get(tileIndex-1)).charAt(5));

		AppLog.log(logTag, "Direction::::::"+firstCoord+"-"+currentEndValue+chosenSide);

		if(isFirstTile){

			// A centre double stands upright and opens all four ends with its pip.
			if(firstCoord.equalsIgnoreCase(currentEndValue)){

				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(tileIndex, tileBitmaps.get(tileIndex) , params);
				lastPlayedIndex = 0;
				tileButtons[tileIndex].setTag("Rotate");
				selectedDiceTwo =  firstCoord;
				bottomEnd =  currentEndValue;

				Integer.parseInt(selectedDiceTwo);
				Integer.parseInt(bottomEnd);

				thirdEndIndex = tileIndex;
				bottomEdgeIndex = tileIndex;

				firstEndIndex = tileIndex;
				firstEnd = tileIndex;

				firstEndBone = firstCoord;
				leftEnd = firstCoord;
			}
			else{
				tileParams.addRule(RelativeLayout.CENTER_VERTICAL);
				tileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// While recentring, the centre tile is laid in the direction pendingRotation
				// saved, which also decides which pip faces right.
				if(blockingMode2) {
					if(pendingRotation.equalsIgnoreCase("Rotateminus90")){
						addTileButton(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");

						firstEndBone = currentEndValue;
						leftEnd = firstCoord;
					}
					else if(pendingRotation.equalsIgnoreCase("Rotate90")){
						addTileButton(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");

						firstEndBone = firstCoord;
						leftEnd = currentEndValue;
					}
				}else{
					addTileButton(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);

					lastPlayedIndex = 270;
					tileButtons[tileIndex].setTag("Rotateminus90");

					firstEndBone = currentEndValue;
					leftEnd = firstCoord;
				}

				selectedDiceTwo =  "";
				bottomEnd = "";
				pendingRotation = "";

				firstEndIndex = tileIndex;
				firstEnd = tileIndex;

				// Both ends' values are stored for awardPoints.
				leftPassCount = Integer.parseInt(firstEndBone);
				leftEndValue = Integer.parseInt(leftEnd);
			}

			// The centre tile starts bottomChain and the run count.
			bottomChain.add(tileIndex);
			bottomCandidates.add(tileIndex);
			bottomHand.add(tileIndex);

			isFirstTile = false;
		}
		else{

			// Right end, first pip matches: the second pip becomes the new right end.
			if(firstCoord.equalsIgnoreCase(firstEndBone)&&chosenSide.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right top");

				isGameOver = true;
				bottomChain.add(tileIndex);

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftPassCount = Integer.parseInt(currentEndValue)+Integer.parseInt(currentEndValue);
				}
				else{
					leftPassCount = Integer.parseInt(currentEndValue);
				}

				// Three layouts by progress along the right arm: after the column (leftHand over
				// rightLimit) tiles run left along the top; once the runs pass bridgeLimit tiles
				// go up the column; before that they extend the run to the right.
				if (leftHand.size() > rightLimit) {
					updateLeftEnd(tileIndex);
					boardIndicesOne.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.topMargin = -tileWidth/2;

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size()>1){
							tileParams.topMargin = tileWidth/2;
						}

						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}
				}

				else if (bottomCandidates.size() > bridgeLimit) {
					updateLeftEnd(tileIndex);

					// At the corner an upright double at the end is laid again sideways above the
					// run's second-to-last tile, or above the left run's first tile when the right
					// run is short, and the new tile goes above it.
					if( leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = tileWidth;
						if(bottomHand.size()<2){
							tileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
						}else{
							tileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size()-2));
						}

						addBoardTile(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						// A double in the column lies sideways, offset half a tile to sit across
						// the line.
						if(leftHand.size() > 0){
							tileParams.rightMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.leftMargin = tileWidth;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.rightMargin = (int)Math.floor(tileWidth/2);
						}
						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					doubleIds.add(tileIndex);
					leftHand.add(tileIndex);
				}
				else{
					bottomHand.add(tileIndex);

					if (firstCoord.equalsIgnoreCase(currentEndValue)) {
						updateLeftEnd(tileIndex);
						bottomCandidates.add(tileIndex);

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{
						updateLeftEnd(tileIndex);
						bottomCandidates.add(tileIndex);
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex), tileParams);

						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}

			}else if(currentEndValue.equalsIgnoreCase(firstEndBone)&&chosenSide.equalsIgnoreCase("right")){
				// Right end, second pip matches: the first pip becomes the new right end and the
				// tile faces the other way.
				Log.e("value of", "Direction:::::: into the Right bottom");

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftPassCount = Integer.parseInt(firstCoord)+Integer.parseInt(firstCoord);
				}
				else{
					leftPassCount = Integer.parseInt(firstCoord);
				}
				isGameOver = true;
				bottomChain.add(tileIndex);

				setFirstEndIndex(tileIndex);

				if (leftHand.size() > rightLimit) {
					boardIndicesOne.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.topMargin = -tileWidth/2;

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size()>1){
							tileParams.topMargin = tileWidth/2;
						}

						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}
				else if (bottomCandidates.size() > bridgeLimit) {

					if( leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = tileWidth;
						if(bottomHand.size()<2){
							tileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
						}else{
							tileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size()-2));
						}

						addBoardTile(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(leftHand.size() > 0){
							tileParams.rightMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.leftMargin = tileWidth;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.rightMargin = (int)Math.floor(tileWidth/2);
						}
						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					doubleIds.add(tileIndex);
					leftHand.add(tileIndex);
				}
				else {
					bottomCandidates.add(tileIndex);
					tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
					lastPlayedIndex = 90;
					tileButtons[tileIndex].setTag("Rotate90");
					bottomHand.add(tileIndex);
				}
			}
			else if(firstCoord.equalsIgnoreCase(leftEnd)&&chosenSide.equalsIgnoreCase("left")){
				// Left end, first pip matches: the second pip becomes the open left end. The left
				// arm mirrors the right one, running left, then down, then right along the bottom.
				Log.e("value of", "Direction:::::: into the left top");

				bottomPassed = true;
				boneyard.add(tileIndex);

				setAnchor(tileIndex);

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftEndValue = Integer.parseInt(currentEndValue)+Integer.parseInt(currentEndValue);
				}
				else{
					leftEndValue = Integer.parseInt(currentEndValue);
				}

				// The left column turns after leftLimit tiles, the same length as the right one.
				if (bottomPendingDice.size() > leftLimit) {
					boardIndicesTwo.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.bottomMargin = -tileWidth/2;

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size()>1){
							tileParams.bottomMargin = tileWidth/2;
						}
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}
				else if (bottomCandidates.size() > bridgeLimit) {
					if( bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = -tileWidth;
						if (bottomPlayedDice.size() < 2) {
							tileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
						}
						else {
							tileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size()-2));
						}
						addBoardTile(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(bottomPendingDice.size() > 0){
							tileParams.leftMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}else{
							tileParams.rightMargin = tileWidth;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.leftMargin = tileWidth/2;
						}
						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					doubleIds.add(tileIndex);
					bottomPendingDice.add(tileIndex);
				}
				else {
					bottomPlayedDice.add(tileIndex);

					if (firstCoord.equalsIgnoreCase(currentEndValue)) {
						bottomCandidates.add(tileIndex);

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else {
						bottomCandidates.add(tileIndex);
						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}

				}

			}else if(currentEndValue.equalsIgnoreCase(leftEnd)&&chosenSide.equalsIgnoreCase("left")){
				// Left end, second pip matches: the first pip becomes the open left end.
				Log.e("value of", "Direction:::::: into the left top");
				bottomPassed = true;
				boneyard.add(tileIndex);

				setTurn(tileIndex);

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftEndValue = Integer.parseInt(firstCoord)+Integer.parseInt(currentEndValue);
				}
				else{
					leftEndValue = Integer.parseInt(firstCoord);
				}

				if (bottomPendingDice.size() > leftLimit) {
					boardIndicesTwo.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.bottomMargin = -tileWidth/2;

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size()>1){
							tileParams.bottomMargin = tileWidth/2;
						}
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}
				}

				else if (bottomCandidates.size() > bridgeLimit) {

					if( bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = -tileWidth;
						if (bottomPlayedDice.size() < 2) {
							tileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
						}
						else {
							tileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size()-2));
						}

						addBoardTile(anchorIndex, rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(bottomPendingDice.size() > 0){
							tileParams.rightMargin = tileWidth/2;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.rightMargin = tileWidth;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.leftMargin = tileWidth/2;
						}
						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					doubleIds.add(tileIndex);
					bottomPendingDice.add(tileIndex);
				}
				else {
					bottomPlayedDice.add(tileIndex);

					bottomCandidates.add(tileIndex);

					tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
					lastPlayedIndex = 270;
					tileButtons[tileIndex].setTag("Rotateminus90");

				}

			}else if(gameMode.equalsIgnoreCase(getString(R.string.jackassGame))){

				// Jackass branches off the spinner: the top branch goes up then left, the bottom
				// branch down then right.
				if(firstCoord.equalsIgnoreCase(selectedDiceTwo)&&chosenSide.equalsIgnoreCase("top")){
					Log.e("value of", "Direction:::::: into the top top");

					bottomBlocked = true;
					boardIndicesThree.add(tileIndex);
					anchorIndex = thirdEndIndex;
					thirdEndIndex = tileIndex;
					selectedDiceTwo = currentEndValue;

					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(currentEndValue);
						Integer.parseInt(currentEndValue);
					}
					else{
						Integer.parseInt(currentEndValue);
					}

					// The first two tiles go straight up from the spinner; from the third on the
					// branch turns left.
					if (boardIndicesThree.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){

							params.topMargin = -tileWidth/2;

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.topMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
					} else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 180;
							tileButtons[tileIndex].setTag("Rotate180");
						}

						boneyardTiles.add(tileIndex);
						doubleTiles.add(tileIndex);
					}
				}else if(firstCoord.equalsIgnoreCase(bottomEnd)&&chosenSide.equalsIgnoreCase("bottom")){
					Log.e("value of", "Direction:::::: into the top bottom");

					bottomPlaced = true;
					anchorIndex = bottomEdgeIndex;
					bottomEdgeIndex = tileIndex;
					bottomEnd = currentEndValue;

					boardIndicesFour.add(tileIndex);
					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(currentEndValue);
						Integer.parseInt(currentEndValue);
					}
					else{
						Integer.parseInt(currentEndValue);
					}

					if (boardIndicesFour.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){
							params.bottomMargin = -tileWidth/2;

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.bottomMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 270;
							tileButtons[tileIndex].setTag("Rotateminus90");
						}
					} else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.leftMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}

						bottomBranchTiles.add(tileIndex);
						doubleTiles.add(tileIndex);
					}

				}else if(currentEndValue.equalsIgnoreCase(selectedDiceTwo)&&chosenSide.equalsIgnoreCase("top")){
					Log.e("value of", "Direction:::::: into the bottom top");

					bottomBlocked = true;

					anchorIndex = thirdEndIndex;
					thirdEndIndex = tileIndex;
					selectedDiceTwo = firstCoord;
					boardIndicesThree.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(firstCoord);
						Integer.parseInt(firstCoord);
					}
					else{
						Integer.parseInt(firstCoord);
					}

					if (boardIndicesThree.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){

							params.topMargin = -tileWidth/2;

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.topMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 270;
							tileButtons[tileIndex].setTag("Rotateminus90");
						}
					}else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");

						}
						boneyardTiles.add(tileIndex);
						doubleTiles.add(tileIndex);

					}
				}else if(currentEndValue.equalsIgnoreCase(bottomEnd)&&chosenSide.equalsIgnoreCase("bottom")){
					Log.e("value of", "Direction:::::: into the bottom bottom");

					bottomPlaced = true;
					anchorIndex = bottomEdgeIndex;
					bottomEdgeIndex = tileIndex;
					bottomEnd = firstCoord;

					boardIndicesFour.add(tileIndex);
					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(firstCoord);
						Integer.parseInt(firstCoord);
					}
					else{
						Integer.parseInt(firstCoord);
					}

					if (boardIndicesFour.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){
							params.bottomMargin = -tileWidth/2;

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.bottomMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
					} else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = tileWidth/2;

							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 180;
							tileButtons[tileIndex].setTag("Rotate180");
						}
						bottomBranchTiles.add(tileIndex);
						doubleTiles.add(tileIndex);

					}
				}
			}

		}

	}

    // Places a played tile on the board: picks its rotated bitmap and layout rules
    // from the chosen side and the open ends, and records the new ends.
    final void placeTile(int tileDrawable, int drawableResId) {
        // playedTileParams is sized handTileHeight by handTileWidth for sideways tiles;
        // newLayoutParams is upright.
        RelativeLayout.LayoutParams playedTileParams = new RelativeLayout.LayoutParams(handTileHeight, handTileWidth);
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        // tileDrawable is an allBones index; its drawable is tileIds.get(tileDrawable - 1).
        firstCoord = String.valueOf(getResources().getResourceEntryName(tileIds.get(tileDrawable - 1)).charAt(4));
        currentEndValue = String.valueOf(getResources().getResourceEntryName(tileIds.get(tileDrawable - 1)).charAt(5));

        String normalizedDirection = firstCoord + "-" + currentEndValue;

        // The opening tile is never kept in blockedBones.
        if (isFirstTile) {
            if (blockedBones.contains(normalizedDirection)) {
                blockedBones.remove(normalizedDirection);
            }
        }

        AppLog.log(logTag, "Direction::::::" + firstCoord + "-" + currentEndValue + chosenSide);

        if (isFirstTile) {
            // Handle the first tile placement
            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                newLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addTileButton(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                lastPlayedIndex = 0;
                tileButtons[tileDrawable].setTag("Rotate");

                // In jackass an opening double becomes the spinner at once.
                if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                    blockingMode = tileDrawable;
                    isSoundOn = false;
                }

                selectedDiceTwo = firstCoord;
                bottomEnd = currentEndValue;
                Integer.parseInt(selectedDiceTwo);
                Integer.parseInt(bottomEnd);

                // All top and bottom end-tile indexes start at the centre tile.
                topEndIndex = tileDrawable;
                bottomEndIndex = tileDrawable;
                fourthEndIndex = tileDrawable;
                thirdEndIndex = tileDrawable;

                leftEnd = firstEndBone = firstCoord;
            } else {
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                playedTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                if (blockingMode2) {
                    if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
                        addTileButton(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                        lastPlayedIndex = 270;
                        tileButtons[tileDrawable].setTag("Rotateminus90");
                        firstEndBone = currentEndValue;
                        leftEnd = firstCoord;
                    } else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
                        addTileButton(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                        lastPlayedIndex = 90;
                        tileButtons[tileDrawable].setTag("Rotate90");
                        firstEndBone = firstCoord;
                        leftEnd = currentEndValue;
                    }
                } else {
                    addTileButton(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                    firstEndBone = currentEndValue;
                    leftEnd = firstCoord;
                }

                selectedDiceTwo = "";
                bottomEnd = "";
                pendingRotation = "";

                fourthEndIndex = tileDrawable;
                thirdEndIndex = tileDrawable;

                leftPassCount = Integer.parseInt(firstEndBone);
                leftEndValue = Integer.parseInt(leftEnd);
            }
            // blockedIndices starts with the centre tile, so it counts toward bridgeLimit.
            bottomChain.add(tileDrawable);
            blockedIndices.add(tileDrawable);
            bottomHand.add(tileDrawable);

            isFirstTile = false;
        } else if (firstCoord.equalsIgnoreCase(firstEndBone) && chosenSide.equalsIgnoreCase("right")) {
            // Right end, first pip matches: the second pip becomes the new right end.
            Log.e("value of", "Direction:::::: into the Right top");

            isGameOver = true;
            bottomChain.add(tileDrawable);

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                leftPassCount = Integer.parseInt(currentEndValue) + Integer.parseInt(currentEndValue);
            } else {
                leftPassCount = Integer.parseInt(currentEndValue);
            }

            if (leftHand.size() > rightLimit) {
                updateLeftEnd(tileDrawable);
                boardIndicesOne.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.topMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    // In jackass the first double laid while no spinner exists becomes the
                    // spinner: its pip opens the top and bottom ends at this tile.
                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size() > 1) {
                        playedTileParams.topMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }

            } else if (blockedIndices.size() > bridgeLimit) {
                // blockedIndices counts horizontal tiles on both arms, so growth on either arm
                // moves both toward their corners.
                updateLeftEnd(tileDrawable);
                if (leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = tileWidth;
                    if (bottomHand.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size() - 2));
                    }
                    addBoardTile(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");

                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);

                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");

                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (leftHand.size() > 0) {
                        playedTileParams.rightMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.leftMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    }

                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    }
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                }
                doubleIds.add(tileDrawable);
                leftHand.add(tileDrawable);
            } else {
                bottomHand.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    updateLeftEnd(tileDrawable);
                    blockedIndices.add(tileDrawable);
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    updateLeftEnd(tileDrawable);
                    blockedIndices.add(tileDrawable);
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            }
        } else if (currentEndValue.equalsIgnoreCase(firstEndBone) && chosenSide.equalsIgnoreCase("right")) {
            Log.e("value of", "Direction:::::: into the Right bottom");

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                leftPassCount = Integer.parseInt(firstCoord) + Integer.parseInt(firstCoord);
            } else {
                leftPassCount = Integer.parseInt(firstCoord);
            }

            isGameOver = true;
            bottomChain.add(tileDrawable);
            setFirstEndIndex(tileDrawable);

            if (leftHand.size() > rightLimit) {
                boardIndicesOne.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.topMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size() > 1) {
                        playedTileParams.topMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                if (leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = tileWidth;
                    if (bottomHand.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size() - 2));
                    }
                    addBoardTile(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (leftHand.size() > 0) {
                        playedTileParams.rightMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.leftMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    }
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                }
                doubleIds.add(tileDrawable);
                leftHand.add(tileDrawable);
            } else {
                blockedIndices.add(tileDrawable);
                playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                lastPlayedIndex = 90;
                tileButtons[tileDrawable].setTag("Rotate90");
                bottomHand.add(tileDrawable);
            }
        } else if (firstCoord.equalsIgnoreCase(leftEnd) && chosenSide.equalsIgnoreCase("left")) {
            Log.e("value of", "Direction:::::: into the left top");

            // Left end, first pip matches: the second pip becomes the open end, and bottomPassed
            // tells the drag handler the left arm has begun.
            bottomPassed = true;
            boneyard.add(tileDrawable);
            setAnchor(tileDrawable);

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                leftEndValue = Integer.parseInt(currentEndValue) + Integer.parseInt(currentEndValue);
            } else {
                leftEndValue = Integer.parseInt(currentEndValue);
            }

            if (bottomPendingDice.size() > leftLimit) {
                boardIndicesTwo.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.bottomMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size() > 1) {
                        playedTileParams.bottomMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                if (bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = -tileWidth;
                    if (bottomPlayedDice.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                    }
                    addBoardTile(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (bottomPendingDice.size() > 0) {
                        playedTileParams.leftMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    } else {
                        playedTileParams.rightMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.leftMargin = tileWidth / 2;
                    }
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                }
                doubleIds.add(tileDrawable);
                bottomPendingDice.add(tileDrawable);
            } else {
                bottomPlayedDice.add(tileDrawable);

                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    blockedIndices.add(tileDrawable);
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    blockedIndices.add(tileDrawable);
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }
            }
        } else if (currentEndValue.equalsIgnoreCase(leftEnd) && chosenSide.equalsIgnoreCase("left")) {
            Log.e("value of", "Direction:::::: into the left top");
            bottomPassed = true;
            boneyard.add(tileDrawable);
            setTurn(tileDrawable);

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                leftEndValue = Integer.parseInt(firstCoord) + Integer.parseInt(currentEndValue);
            } else {
                leftEndValue = Integer.parseInt(firstCoord);
            }

            if (bottomPendingDice.size() > leftLimit) {
                boardIndicesTwo.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.bottomMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size() > 1) {
                        playedTileParams.bottomMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                if (bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = -tileWidth;
                    if (bottomPlayedDice.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                    }
                    addBoardTile(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (bottomPendingDice.size() > 0) {
                        playedTileParams.rightMargin = tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.rightMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.leftMargin = tileWidth / 2;
                    }
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                }
                doubleIds.add(tileDrawable);
                bottomPendingDice.add(tileDrawable);
            } else {
                bottomPlayedDice.add(tileDrawable);
                blockedIndices.add(tileDrawable);
                playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                lastPlayedIndex = 270;
                tileButtons[tileDrawable].setTag("Rotateminus90");
            }
        } else {
            // Jackass only: tiles for the top and bottom ends, anchored to topEndIndex and
            // bottomEndIndex.
            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                if (firstCoord.equalsIgnoreCase(selectedDiceTwo) && chosenSide.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the top top");
                    bottomBlocked = true;
                    boardIndicesThree.add(tileDrawable);
                    // The new tile hangs off the previous top end tile and becomes the top end.
                    anchorIndex = topEndIndex;
                    topEndIndex = tileDrawable;
                    selectedDiceTwo = currentEndValue;

                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(currentEndValue);
                        Integer.parseInt(currentEndValue);
                    } else {
                        Integer.parseInt(currentEndValue);
                    }

                    if (boardIndicesThree.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.topMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.topMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 180;
                            tileButtons[tileDrawable].setTag("Rotate180");
                        }
                        boneyardTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (firstCoord.equalsIgnoreCase(bottomEnd) && chosenSide.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the top bottom");
                    bottomPlaced = true;
                    anchorIndex = bottomEndIndex;
                    bottomEndIndex = tileDrawable;
                    bottomEnd = currentEndValue;

                    boardIndicesFour.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(currentEndValue);
                        Integer.parseInt(currentEndValue);
                    } else {
                        Integer.parseInt(currentEndValue);
                    }

                    if (boardIndicesFour.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.bottomMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.bottomMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 270;
                            tileButtons[tileDrawable].setTag("Rotateminus90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.leftMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        }
                        bottomStemTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (currentEndValue.equalsIgnoreCase(selectedDiceTwo) && chosenSide.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the bottom top");

                    bottomBlocked = true;
                    anchorIndex = topEndIndex;
                    topEndIndex = tileDrawable;
                    selectedDiceTwo = firstCoord;

                    boardIndicesThree.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(firstCoord);
                        Integer.parseInt(firstCoord);
                    } else {
                        Integer.parseInt(firstCoord);
                    }

                    if (boardIndicesThree.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.topMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.topMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 270;
                            tileButtons[tileDrawable].setTag("Rotateminus90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        }
                        boneyardTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (currentEndValue.equalsIgnoreCase(bottomEnd) && chosenSide.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the bottom bottom");
                    bottomPlaced = true;
                    anchorIndex = bottomEndIndex;
                    bottomEndIndex = tileDrawable;
                    bottomEnd = firstCoord;

                    boardIndicesFour.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(firstCoord);
                        Integer.parseInt(firstCoord);
                    } else {
                        Integer.parseInt(firstCoord);
                    }

                    if (boardIndicesFour.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.bottomMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.bottomMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 180;
                            tileButtons[tileDrawable].setTag("Rotate180");
                        }
                        bottomStemTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                }
            }
        }
    }

    // When a side is down to its last tiles and the count is odd, the pending tiles are attached to the chain
    private void playForcedMove() {
        if (doubleIds.size() == minHandSize || doubleTiles.size() == minHandSize || (boneyardTiles.size() + bottomPendingDice.size()) == minHandSize || (bottomCandidates.size() + leftHand.size()) == minHandSize) {
            // Only an odd column count pulls tiles back. The right side is handled when its column
            // is at least as long as the left one, and only while its top row is empty.
            if (doubleIds.size() % 2 != 0) {
                if (leftHand.size() >= bottomPendingDice.size()) {
                    if (boardIndicesOne.size() == 0 && leftHand.size() > 1) {
                        // The first column tile is laid again to the right of the run's last tile
                        // at 90 percent size; if that tile was a sideways double it is now
                        // upright, and the next column tile follows it.
                        attachTileRight((Integer) leftHand.get(0), (Integer) bottomHand.get(bottomHand.size() - 1), 0.9);
                        Integer firstTile = leftHand.get(0);
                        Integer secondTile = leftHand.get(1);
                        if (tileButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                            attachTileRight(secondTile, firstTile, 0.9);
                            bottomChain.add(secondTile);
                            bottomHand.add(secondTile);
                            leftHand.remove(secondTile);
                            doubleIds.remove(secondTile);
                        }
                        bottomChain.add(firstTile);
                        bottomHand.add(firstTile);
                        leftHand.remove(firstTile);
                        doubleIds.remove(firstTile);
                    }
                } else if (boardIndicesTwo.size() == 0 && bottomPlayedDice.size() > 1 && bottomPendingDice.size() > 1) {

                    attachTileLeft((Integer) bottomPendingDice.get(0), (Integer) bottomPlayedDice.get(bottomPlayedDice.size() - 1), 0.9);
                    Integer firstTile = bottomPendingDice.get(0);
                    Integer secondTile = bottomPendingDice.get(1);
                    if (tileButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                        attachTileLeft(secondTile, firstTile, 0.9);
                        bottomChain.add(secondTile);
                        bottomPlayedDice.add(secondTile);
                        bottomPendingDice.remove(secondTile);
                        doubleIds.remove(secondTile);
                    }
                    bottomChain.add(firstTile);
                    bottomPlayedDice.add(firstTile);
                    bottomPendingDice.remove(firstTile);
                    doubleIds.remove(firstTile);
                }
            }
        }
    }

    /**
     * Finishes seat one's move after placeTile: 10 ms later the tile flies from the hand and the
     * hand is disabled; 1 s later the board may shrink, the tag leaves handTags and resetRound
     * rebuilds the board. An empty hand wins the round; otherwise blocked tiles are greyed and
     * about 655 ms later seat two (four seats) or seat three (two seats) plays.
     */
    private void animateTilePlay(final int i) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTilePlacement(i, lastPlayedIndex, 3);
                for (String tag : handTags) {
                    int indexOf = allBones.indexOf(tag);
                    bottomTileButtons[indexOf].setEnabled(false);
                    bottomTileButtons[indexOf].setAlpha(1.0f);
                }
            }
        }, 10);
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                shrinkBoard();
                // The tag leaves the hand only now, after the placement animation has used the
                // hand button.
                handTags.remove(allBones.get(i));
                resetRound();
                if (handTags.size() == 0) {
                    declareWinner(1);
                } else if (handler == null) {

                } else {
                    Drawable d = null, d1 = null;
                    // resetRound created new board views, so the blocked tiles are greyed again.
                    if (!blockedBones.isEmpty()) {
                        d = getResources().getDrawable(R.drawable.dice_dis);
                        d1 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        Iterator<String> it = blockedBones.iterator();
                        while (it.hasNext()) {
                            int id = allBones.indexOf(it.next());
                            if (tileButtons[id] != null) {
                                if (tileButtons[id].getTag().toString().equalsIgnoreCase("Rotate90") || tileButtons[id].getTag().toString().equalsIgnoreCase("Rotateminus90") || tileButtons[id].getTag().toString().equalsIgnoreCase("double")) {
                                    tileButtons[id].setBackground(d1);
                                } else {
                                    tileButtons[id].setBackground(d);
                                }
                            }
                        }
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerCount == 4) {
                                        playTurn(2);
                                    } else if (playerCount == 2) {
                                        playTurn(3);
                                    }
                                }
                            }, 5);
                        }
                    }, 650);
                }
            }
        }, 1000);
    }

    /**
     * Flies a freshly placed tile from its hand button onto its board view: the board view turns
     * from minus rotation to 0 and scales from the hand button's size to full while a slide starts
     * at the hand's position. The hand button is removed 200 ms in, and ShowViewOnAnimEnd runs
     * when the slide ends. Example: a tile tagged Rotateminus90 has rotation 270 and turns from
     * minus 270 to 0.
     */
    private void animateTilePlacement(final int i, int rotation, int players) {
        float scaleX, scaleY;

        Drawable d = null;
        int[] TopImageButton, topEdgeIndex;
        if (tileButtons[i] != null) {
            if (tileButtons[i] != null) {
                soundManager.playDiceThrow();
                switch (players) {
                    case 1:
                        d = new BitmapDrawable(getResources(), tileBitmaps.get(i));
                        break;
                    case 2:
                        d = new BitmapDrawable(getResources(), rotate90Bitmaps.get(i));
                        break;
                    case 3:
                        d = new BitmapDrawable(getResources(), tileBitmaps.get(i));
                        break;
                    case 4:
                        d = new BitmapDrawable(getResources(), playerThreeBitmaps.get(i));
                        break;
                }

                bottomTileButtons[i].setImageResource(0);
                bottomTileButtons[i].setBackground(d);
                topEdgeIndex = new int[2];
                bottomTileButtons[i].getLocationOnScreen(topEdgeIndex);
                int sx = topEdgeIndex[0];
                int sy = topEdgeIndex[1];
                TopImageButton = new int[2];
                tileButtons[i].getLocationOnScreen(TopImageButton);
                int dx = TopImageButton[0];
                int dy = TopImageButton[1];
                scaleX = ((float) bottomTileButtons[i].getLayoutParams().width) / ((float) tileWidth);
                scaleY = ((float) bottomTileButtons[i].getLayoutParams().height) / ((float) tileHeight);
                AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);
                AnimationSet set = new AnimationSet(true);
                set.setInterpolator(new LinearInterpolator());
                //Rotation
                ObjectAnimator.ofFloat(tileButtons[i], "rotation", new float[]{(float) (-rotation), 0.0f}).setDuration((long) animationDuration).start();
                //Scale
                ObjectAnimator.ofFloat(tileButtons[i], "scaleX", new float[]{scaleX, 1.0f}).setDuration((long) animationDuration).start();
                ObjectAnimator.ofFloat(tileButtons[i], "scaleY", new float[]{scaleY, 1.0f}).setDuration((long) animationDuration).start();
                ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
                scaleAnimation.setDuration((long) animationDuration);
                // Negated gap: a hand button at x 100 and a board view at x 400 start the slide
                // 300 pixels left of the view's place.
                TranslateAnimation translateAnimation = new TranslateAnimation((float) (-(dx - sx)), 0.0f, (float) (-(dy - sy)), 0.0f);
                translateAnimation.setDuration((long) animationDuration);
                translateAnimation.setFillAfter(true);
                // Rotation
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, (float) rotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration((long) animationDuration);
                set.addAnimation(translateAnimation);
                set.setFillAfter(true);
                tileButtons[i].setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ((ViewGroup) bottomTileButtons[i].getParent()).removeView(bottomTileButtons[i]);
                    }
                }, 200);
                tileButtons[i].startAnimation(set);
                set.setAnimationListener(new ShowViewOnAnimEnd(this, i));
            }
        }
    }

    /**
     * Lays LastTileId again to the right of FirstTileId at scale size, as a run tile. A Rotate180
     * column tile becomes Rotateminus90 with the minus 90 bitmap; others become Rotate90. A
     * sideways double as FirstTileId is first laid again upright after its run neighbour, and one
     * as LastTileId is laid upright. Rule 1 is RIGHT_OF, 17 END_OF, 15 CENTER_VERTICAL, and
     * gravity 17 is CENTER.
     */
    private void attachTileRight(Integer LastTileId, Integer FirstTileId, double scale) {
        Bitmap tileBitmap = null;
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
        RelativeLayout.LayoutParams tileParams1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        String diceRotation = "";
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = (Bitmap) this.playerThreeBitmaps.get(LastTileId);
            diceRotation = "Rotateminus90";
        } else {
            tileBitmap = (Bitmap) this.rotate90Bitmaps.get(LastTileId);
            diceRotation = "Rotate90";
        }
        // The double's run neighbour is the entry before it in bottomHand.
        if (tileButtons[FirstTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[FirstTileId].getParent()).removeView(tileButtons[FirstTileId]);
            tileParams1.addRule(1, ((Integer) this.bottomHand.get(this.bottomHand.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(17, ((Integer) this.bottomHand.get(this.bottomHand.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(FirstTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[FirstTileId] = tileButton;
            tileButtons[FirstTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(FirstTileId)));
            tileButtons[FirstTileId].setTag(diceRotation);
        }
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams1.addRule(1, FirstTileId.intValue());
            tileParams1.addRule(17, FirstTileId.intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(LastTileId)));
            tileButtons[LastTileId].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams.addRule(1, FirstTileId.intValue());
            tileParams.addRule(17, FirstTileId.intValue());
            tileParams.addRule(15);
            tileParams.height = (int) (((double) tileParams.height) * scale);
            tileParams.width = (int) (((double) tileParams.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmap));
            tileButtons[LastTileId].setTag(diceRotation);
        }
    }

    /**
     * Chooses a computer seat's tile from arr, or "" when none fits. With all ends empty it
     * returns the lowest double for the opening, unless a spinner exists, in which case every end
     * is closed: all pass flags are set and "" is returned. Otherwise it clears ends sitting on
     * blocked tiles, which changes the shared end fields, collects tiles matching an open end and
     * returns the one with the highest pip total.
     */
    private String pickBestDomino(int i, ArrayList<String> arr) {
        ArrayList<String> throwableDomino = new ArrayList();
        int domEnd;
        String biggestDom = "";
        int smallestDom = 13;
        Iterator it = arr.iterator();
        while (it.hasNext()) {
            String dom = (String) it.next();
            if (firstEndBone.equalsIgnoreCase("") && leftEnd.equalsIgnoreCase("") && selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                if (blockingMode == 0) {
                    domEnd = Integer.parseInt(String.valueOf(dom.charAt(0)));
                    // Compares the first pip of doubles: 0-0 beats 1-1, which beats 2-2.
                    if (String.valueOf(dom.charAt(0)).equalsIgnoreCase(String.valueOf(dom.charAt(2))) && domEnd <= smallestDom) {
                        Log.e("Domino", " " + dom);
                        biggestDom = dom;
                        smallestDom = domEnd;
                    }
                } else {
                    AppLog.log(logTag, " blocking all view");
                    hasPlayerTwoPlayed = true;
                    hasPlayerOnePlayed = true;
                    hasPlayerThreePlayed = true;
                    hasPlayerFourPlayed = true;
                    return "";
                }
            } else {
                if(!blockedBones.isEmpty()) {
                    AppLog.log(logTag, "BlockList into the blockig mode  value = " + dom);
                    AppLog.log(logTag, "BlockList right000 = " + firstEndBone + "left = " + leftEnd + "topnew  = " + selectedDiceTwo + " bottomnew = " +bottomEnd);
                    for (String val : blockedBones) {
                        if (!firstEndBone.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(firstEndIndex))) {
                            firstEndBone = "";
                        }
                        if (!leftEnd.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(firstEnd))) {
                            leftEnd = "";
                        }
                        if (!selectedDiceTwo.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(thirdEndIndex))) {
                            selectedDiceTwo = "";
                        }
                        if (!bottomEnd.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(bottomEdgeIndex))) {
                            bottomEnd = "";
                        }
                    }
                    AppLog.log(logTag, "BlockList right111 = " + firstEndBone + "left = " + leftEnd + "topnew  = " + selectedDiceTwo + " bottomnew = " + bottomEnd);
                }
                if (dom.contains(firstEndBone) && !firstEndBone.equalsIgnoreCase("")) {
                    throwableDomino.add(dom);
                } else if (dom.contains(leftEnd) && !leftEnd.equalsIgnoreCase("")) {
                    throwableDomino.add(dom);
                } else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                    if (dom.contains(selectedDiceTwo) && !selectedDiceTwo.equalsIgnoreCase("")) {
                        throwableDomino.add(dom);
                    } else if (dom.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) {
                        throwableDomino.add(dom);
                    }
                }
            }
        }
        Log.e("throwableDomino", "" + throwableDomino);
        int tempSmallestDominoCount = 0;
        Iterator<String> thrDominoIt = throwableDomino.iterator();
        while (thrDominoIt.hasNext()) {
            String dom = (String) thrDominoIt.next();
            domEnd = Integer.parseInt(String.valueOf(dom.charAt(0))) + Integer.parseInt(String.valueOf(dom.charAt(2)));
            // With >=, equal totals go to the later tile in arr.
            if (domEnd >= tempSmallestDominoCount) {
                Log.e("Domino", " " + dom);
                biggestDom = dom;
                tempSmallestDominoCount = domEnd;
            }
        }
        // Bergen preference: a tile whose two pips match the right and left ends overrides the
        // highest total. Example: right 5, left 3, playable 5-6 and 3-5: 5-6 has the higher total
        // but 3-5 is returned.
        if (gameMode.equalsIgnoreCase("bergen") && !isFirstTile) {
            thrDominoIt = throwableDomino.iterator();
            while (thrDominoIt.hasNext()) {
                String dom = (String) thrDominoIt.next();
                String dominoHalf1 = String.valueOf(dom.charAt(0));
                String dominoHalf2 = String.valueOf(dom.charAt(2));
                if (dominoHalf1.equalsIgnoreCase(firstEndBone) && dominoHalf2.equalsIgnoreCase(leftEnd)) {
                    biggestDom = dom;
                }
                if (dominoHalf1.equalsIgnoreCase(leftEnd) && dominoHalf2.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
                if (dominoHalf2.equalsIgnoreCase(leftEnd) && dominoHalf1.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
                if (dominoHalf2.equalsIgnoreCase(leftEnd) && dominoHalf1.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
            }
        }
        return biggestDom;
    }

    /**
     * Adds a board tile with id i so later tiles can be laid relative to it; it stays invisible
     * until its animation shows it unless resetRound is replaying (isDrawing). Gravity 17 is
     * CENTER.
     */
    private void addTileView(final int i, Bitmap handTile, RelativeLayout.LayoutParams params) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + bottomTileButtons[i]);
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(i);
        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);
        boardLayout.addView(tileButton);
        boardLayout.setGravity(17);
        boardLayout.requestLayout();

        Drawable drawable1 = new BitmapDrawable(getResources(), handTile);
        tileButtons[i] = tileButton;
        tileButtons[i].setBackground(drawable1);
        Log.e("imageButtonId", "" + Integer.toString(i));
        if (!isDrawing) {
            tileButtons[i].setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Adds getTop up the parent chain until the parent is the root view, giving the top edge
     * within the root. Any exception, such as for a null view, is logged and gives 0.
     */
    private int getAbsoluteTop(View v) {
        try {
            return v.getParent() == v.getRootView() ? v.getTop() : v.getTop() + getAbsoluteTop((View) v.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Top", e);
            return 0;
        }
    }

    /**
     * Mirror of attachTileRight for the left run: lays LastTileId to the left of FirstTileId (rule
     * 0 LEFT_OF, 16 START_OF) and finds a double's neighbour in bottomPlayedDice.
     */
    private void attachTileLeft(Integer LastTileId, Integer FirstTileId, double scale) {
        Bitmap tileBitmap = null;
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
        RelativeLayout.LayoutParams tileParams1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        String diceRotation = "";
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = (Bitmap) this.playerThreeBitmaps.get(LastTileId);
            diceRotation = "Rotateminus90";
        } else {
            tileBitmap = (Bitmap) this.rotate90Bitmaps.get(LastTileId);
            diceRotation = "Rotate90";
        }
        if (tileButtons[FirstTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[FirstTileId].getParent()).removeView(tileButtons[FirstTileId]);
            tileParams1.addRule(0, ((Integer) this.bottomPlayedDice.get(this.bottomPlayedDice.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(16, ((Integer) this.bottomPlayedDice.get(this.bottomPlayedDice.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(FirstTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[FirstTileId] = tileButton;
            tileButtons[FirstTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(FirstTileId)));
            tileButtons[FirstTileId].setTag(diceRotation);
        }
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams1.addRule(0, FirstTileId.intValue());
            tileParams1.addRule(16, FirstTileId.intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(LastTileId)));
            tileButtons[LastTileId].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams.addRule(0, FirstTileId.intValue());
            tileParams.addRule(16, FirstTileId.intValue());
            tileParams.addRule(15);
            tileParams.height = (int) (((double) tileParams.height) * scale);
            tileParams.width = (int) (((double) tileParams.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmap));
            tileButtons[LastTileId].setTag(diceRotation);
        }
    }

    /**
     * Adds the centre tile's view with the given id and bitmap, visible only during a replay;
     * unlike addTileView it leaves the board's gravity as it is.
     */
    private void addTileButton(int tileNumber, Bitmap tileBitmap,
                               RelativeLayout.LayoutParams params) {
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(params);
        tileButton.setId(tileNumber);
        Log.e("HEIGHT WIDTH 1 : ", params.width+" "+params.height);
        boardLayout.addView(tileButton);
        boardLayout.requestLayout();
        BitmapDrawable tile = new BitmapDrawable(getResources(), tileBitmap);
        tileButtons[tileNumber] = tileButton;
        tileButtons[tileNumber].setBackground(tile);

        if (!isDrawing) {
            tileButtons[tileNumber]
                    .setVisibility(ImageButton.INVISIBLE);
        }
    }

    /**
     * Shows a seat's banner moving from the centre of its hand layout to the screen centre: the
     * blocked image when isBlocked, a cleared background when wasGameInitialized is set. The label
     * bounces to 1.2 times once and hides 700 ms later.
     */
    final void animatePlayedTile(int tileChainId, boolean isBlocked,
                                   boolean isDouble, boolean wasGameInitialized, String turn) {
        int startAnimY, startAnimX;
        final LinearLayout tileLayout;
        switch (tileChainId) {
            case 1:
                tileLayout = bottomLayout;
                break;
            case 2:
                tileLayout = bottomRowLayout;
                break;
            case 3:
                tileLayout = dominoRowLayout;
                break;
            case 4:
                tileLayout = extraDiceLayoutTwo;
                break;
            default:
                tileLayout = null;
                break;
        }
        if (animatedPiece.getAnimation() != null) {
            animatedPiece.clearAnimation();
        }
        if (isBlocked) {
            animatedPiece.setBackgroundResource(R.drawable.text_blocked);
            scaleTileSize(300, 80);
        } else if (wasGameInitialized) {
            animatedPiece.setBackgroundResource(0);
            scaleTileSize(200, 80);
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        animatedPiece.setLayoutParams(layoutParams);

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(350);
        scaleAnimation.setRepeatCount(1);
        animationSet.addAnimation(scaleAnimation);

        // Move from the centre of the player's layout to the centre of the screen
        startAnimX = getAbsoluteLeft(tileLayout) + tileLayout.getWidth() / 2;
        startAnimY = getAbsoluteTop(tileLayout) + tileLayout.getHeight() / 2;
        float f2 = ((ScreenMetrics.screenWidth) / 2 - animWidth / 2);
        float f3 = ((ScreenMetrics.screenHeight / 2 - animHeight / 2));
        // TranslateAnimation takes offsets from animatedPiece's laid-out position; startAnimX and
        // startAnimY are the root coordinates of the layout's centre.
        Animation translateAnimation = new TranslateAnimation(startAnimX, f2,
                startAnimY, f3);
        translateAnimation.setDuration(700);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);

        animatedPiece.setVisibility(View.VISIBLE);

        animatedPiece.startAnimation(animationSet);

        handler.postDelayed(new Runnable() {
            public void run() {
                if (animatedPiece.getAnimation() != null) {
                    animatedPiece.clearAnimation();
                }
                animatedPiece.setVisibility(View.INVISIBLE);
                AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.0f);
                alphaAnim.setStartOffset(20);
                alphaAnim.setDuration(350);
                alphaAnim.setAnimationListener(new Animation.AnimationListener() {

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

        animationSet.setAnimationListener(new Animation.AnimationListener() {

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

    // Left offset of the view relative to the root view
    private int getAbsoluteLeft(View view) {
        // Same walk as getAbsoluteTop for the left edge; any exception is logged and gives 0.
        try {

            return ((View) view.getParent() == view.getRootView()) ? view
                    .getLeft() : view.getLeft() + getAbsoluteLeft((View) view
                    .getParent());

        } catch (Exception e) {
            AppLog.logException(logTag, "get_Left", e);
        }
        return 0;
    }

    /**
     * Appends today's date to the comma-separated list kept through PrefData.getAds, then names
     * the three computer seats from distinct random indexes 0 to 25 into CommonData's arrays: top
     * is seat three, left seat two and right seat four. Seat one shows the stored profile picture
     * and name.
     */
    public void assignPlayerProfiles() {
        String ofline = PrefData.getAds();
        String trackDate;
        if (ofline.equalsIgnoreCase(""))
            trackDate = confirmDialogHelper.getCurrentDate();
        else
            trackDate = ofline.concat(",").concat(confirmDialogHelper.getCurrentDate());
        PrefData.setAds(trackDate);
        AppLog.log(logTag, "OfflineTracker = " + trackDate);

        // Pick three distinct random bot profiles
        firstBotIndex = random.nextInt(26);
        // The top seat's index is drawn first; the loops below redraw until the left and right
        // seats differ from it and from each other.
        playerOneLabel.setText("" + CommonData.playerNames[firstBotIndex]);
        imageLoader.loadImage(10, "drawable://" + CommonData.avatarResIds[firstBotIndex], avatarOne,
                R.drawable.default_user, null);
        do {
            secondBotIndex = random.nextInt(26);
        } while (secondBotIndex == firstBotIndex);
        leftUserName.setText("" + CommonData.playerNames[secondBotIndex]);
        imageLoader.loadImage(10, "drawable://" + CommonData.avatarResIds[secondBotIndex], avatarTwo,
                R.drawable.default_user, null);
        do {
            thirdBotIndex = random.nextInt(26);
        } while (secondBotIndex == thirdBotIndex || thirdBotIndex == firstBotIndex);
        playerThreeLabel.setText("" + CommonData.playerNames[thirdBotIndex]);
        imageLoader.loadImage(10, "drawable://" + CommonData.avatarResIds[thirdBotIndex], avatarThree,
                R.drawable.default_user, null);

        bottomUserImage.setImageResource(R.drawable.user_self);
        imageLoader.loadImage(10, PrefData.getProfilePic(), bottomUserImage,
                R.drawable.default_user, avatarProgress);
        bottomUserName.setText(PrefData.getUserName());
    }

    /**
     * Empty, so the back key does nothing; leaving goes through the back image's confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
