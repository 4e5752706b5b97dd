/*
 * Runs a local Mexican Train domino game in which the device user holds the bottom seat against
 * two computer seats, numbered 2 and 3. Each round reshuffles the 28 tile images until that
 * round's double falls among the first 18, names each tile "a-b" by slot in allDice2, deals six
 * tiles per seat through a timed draw animation and keeps the other ten as the draw pile. Turns
 * chain through startTurn, the move pickers, placeDomino and Handler-posted tasks that share the
 * hand, train, end and flag fields, and a null handler stops that chain. After seven rounds the
 * lowest pip total decides the game.
 */
package com.welritia.dominoesmultiplayer;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import lib.helper.ActivityHelper;

import org.json.JSONObject;

public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

	/**
	 * Static so that other screens can post JSON event messages to this one; finish removes its
	 * callbacks and sets it to null so messages no longer reach a closed screen.
	 */
	public static Handler eventHandler;
	ImageView arrowIcon;
	ImageView rightArrow;
	ImageView avatarIcon;
	MagicTextView playerTile;
	ImageView gameLogoImage;
	FrameLayout moveOverlay;
	ImageView bannerImage;
	ImageView bottomTrainFrame;
	ConstraintLayout rootLayout;
	LinearLayout bottomHandLayout;
	ImageView leftUserFrame;
	ConstraintLayout leftUserLayout;
	ImageView leftArrow;
	ShapeRipple topRipple;
	ProgressBar leftProgress;
	ShapeRipple bottomRipple;
	ShapeRipple leftRipple;
	LinearLayout leftInfoBar;
	FrameLayout diceFrame;
	MagicTextView coverTheDoubleText;
	TextView labelText;
	Animation alphaAnimation;
	TextView counterText;
	ConstraintLayout boardLayout;
	RelativeLayout boardLayout2;
	ImageView bottomPlayerIcon;
	LinearLayout bottomDiceLayout;
	ImageView bottomAvatarImage;
	LinearLayout boardLayout3;
	ProgressBar bottomProgress;
	LinearLayout drawLayout;
	MagicTextView mainLabel;
	TableLayout diceTable;
	TableRow diceRow;
	TextView countdownText;
	FrameLayout bottomFrame;
	TextView leftUserPoints;
	TextView highText;
	MagicTextView bannerText;
	MagicTextView roundText;
	ImageButton backButton;
	ImageView bigPanel;
	TextView timerText;
	/**
	 * Draw pile of tile names. initExtraDice fills it with allDice2 slots 19 to 28, and every
	 * draw, by a computer seat or by the user, takes entry 0.
	 */
	private ArrayList<String> extraDice;
	int boardWidth;
	ImageButton currentButton;
	int boardHeight;
	ImageButton centerButton;
	LinearLayout handLayout;
	HorizontalScrollView handScroll;
	Context context;
	ImageView avatarFrame;
	private CommonData borderHelper;
	ImageView buttonMainMenu;
	private ImageLoaderHelper imageLoader;
	ImageView menuImage;
	SoundManager soundManager;
	MagicTextView leftScoreView;
	ConstraintLayout rightPanel;
	ImageView cardBackgroundImage;
	ImageView headerMiddleLeft;
	HorizontalScrollView leftTilesScroll;
	LinearLayout leftTrainLayout;
	private ArrayList<TextRecord> scoreBoards;
	Handler handler;
	ImageView buddiesIcon;
	Bitmap currentBitmap;
	ImageView buttonTwo;
	ImageView boardBackgroundImage;
	ImageView boardImage;
	HorizontalScrollView topTilesScroll;
	TextView statusText;
	LinearLayout topTrainLayout;
	int dieWidth;
	TextView dotTwo;
	MagicTextView player3Name;
	int dieHeight;
	AlertPopup alertDialog;
	ImageView buttonFour;
	ImageView themeBackgroundImage;
	private ActivityHelper screenScaler;
	ImageView backIcon;
	HorizontalScrollView bottomScrollView;
	Timer countdownTimer;
	ImageView bottomUserFrame;
	LinearLayout bottomTrainLayout;
	ImageView buttonEight;
	MagicTextView firstNameView;
	private float centerX;
	ProgressBar bottomUserProgress;
	ImageView shareImage;
	private float centerY;
	LinearLayout playerInfoRow;
	HorizontalScrollView mainTrainScroll;
	int tableColor;
	TextView bottomUserName;
	LinearLayout mainTrainLayout;
	int boardColor;
	TextView bottomUserPoints;
	MagicTextView player1NameText;
	ImageView leftAvatarImage;
	ImageView buttonSix;
	String logTag = "MexicanLocal";
	/**
	 * The 28 tile image ids. Each entry name is "dice" followed by two digits, and the code reads
	 * characters 4 and 5 of that name as the tile's two faces.
	 */
	public Integer[] allDice;
	/**
	 * Shuffled image ids for the current round. Position p holds the tile of allDice2 slot p + 1,
	 * and every bitmap list and button array is indexed by those same slots.
	 */
	private ArrayList<Integer> boneyardTiles;
	private ArrayList<Bitmap> topBitmaps;
	private ArrayList<Bitmap> bottomBitmaps;
	private ArrayList<Bitmap> highlightedTopBitmaps;
	private ArrayList<Bitmap> highlightedBottomBitmaps;
	/**
	 * Positions 0 to 27 of the face-down boneyard table that are still unused. Each deal step or
	 * draw removes one of them by value.
	 */
	ArrayList<Integer> availableSlots;
	/**
	 * Tile names in seat 3's hand. It is filled from slots 7 to 12 and drawn in drawLayout, and it
	 * grows when seat 3 draws.
	 */
	ArrayList<String> player1Hand;
	/**
	 * Tile names in the bottom seat's hand, which belongs to the device user. It starts with slots
	 * 1 to 6 and grows with each tile the user draws.
	 */
	ArrayList<String> bottomDiceNames;
	/**
	 * Tile names in seat 2's hand. It starts with slots 13 to 18 and grows with each tile seat 2
	 * draws.
	 */
	ArrayList<String> leftDiceNames;
	ArrayList<String> topDiceNames;
	/**
	 * The four trains as lists of tile names in play order, so the last entry is the tile at the
	 * open end. mainTrain is shared, while leftTrain, topTrain and bottomTrain belong to seats 2,
	 * 3 and 1.
	 */
	private ArrayList<String> mainTrain;
	private ArrayList<String> leftTrain;
	private ArrayList<String> topTrain;
	private ArrayList<String> bottomTrain;
	private ArrayList<String> discardedDice;
	/**
	 * Train numbers (1 main, 2 left, 3 top, 4 bottom) that the dragged tile may be dropped on. The
	 * list is rebuilt at every touch-down.
	 */
	private ArrayList<Integer> possibleMoves;
	/**
	 * Slot of the last tile placed on the top train, used to dim that tile as a drop hint while
	 * the user drags.
	 */
	int dealCount;
	int lastPlayed;
	/**
	 * Counts calls to checkGameEnd during the deal; the deal stops once the count passes 18.
	 */
	int passCount;
	int moveCount;
	int blockedCount;
	int dealtCount;
	/**
	 * Passed as the rotation in degrees for tile placement animations. It starts at 0.
	 */
	int drawPile;
	int player2Count;
	int player3Count;
	int player2Score;
	int player3Score;
	int player4Score;
	int firstIndex;
	int savedTrainSize;
	int roundLosses;
	/**
	 * Slot of the last tile on the main train, used for the drag hint and the nearest-train test.
	 */
	int mainTrainIndex;
	/**
	 * Slot of the last tile on the bottom train, used the same way as mainTrainIndex.
	 */
	int bottomTrainIndex;
	/**
	 * Zero-based round index from 0 to 6. It picks startValue and decides whether endRound
	 * finishes the game.
	 */
	int roundNumber;
	int roundNumberBase;
	/**
	 * Open end value of each train: a single pip character, or the open-value string resource once
	 * resolveTileOrStop finds that no tile can follow.
	 */
	String mainEnd;
	String topEnd;
	String pendingSide;
	String leftEnd;
	String bottomEnd;
	/**
	 * When true, seat 2's left train is open to the other seats. It is set when seat 2 cannot play
	 * even after drawing, and cleared when seat 2 plays on its own train.
	 */
	boolean gameOver;
	/**
	 * True right after a double was played. The same seat then moves again, and the forced-double
	 * checks are skipped for that move.
	 */
	boolean blocked;
	/**
	 * When true, seat 3's top train is open to the other seats. It is set when seat 3 passes and
	 * cleared when seat 3 plays on that train.
	 */
	boolean isTileSelected;
	/**
	 * True until the opening double starts the main train. While it is true, a user drop always
	 * goes to the main train and the user cannot draw.
	 */
	boolean autoPlayEnabled;
	/**
	 * Face-down buttons of the boneyard table, indexed 0 to 27 in the same way as availableSlots.
	 */
	ImageButton[] boardDiceButtons;
	/**
	 * Pip value of this round's opening double, set by mapSeatCode. An empty train accepts only a
	 * tile that shows this value.
	 */
	String startValue;
	/**
	 * First face of the tile being placed, read by placeDomino from its image name; pendingSide
	 * holds the second face.
	 */
	String firstHalf;
	String gameType;
	/**
	 * Set to 0 in the constructor, so onCreate shows the hidden round counters as "/0".
	 */
	int maxRounds;
	/**
	 * Seat count. checkGameEnd turns 3 into 18 deal steps and 2 into 14.
	 */
	int playerCount;
	/**
	 * When true, the bottom seat's train is open to the others. It is set when the user passes
	 * after drawing, and cleared when the user plays on it.
	 */
	boolean bottomOpen;
	/**
	 * Set when seat 2 passes and cleared when it plays. Together with the next two flags, it marks
	 * a full cycle of passes.
	 */
	boolean isPlayer1Ready;
	/**
	 * Set when seat 3 passes and cleared when it plays.
	 */
	boolean animationLocked;
	/**
	 * Set when the user passes, and cleared at the start of each user turn.
	 */
	boolean bottomFinished;
	/**
	 * When true, the next startNewRound sets the three running totals to zero.
	 */
	boolean isRestarting;
	/**
	 * When true, a restartRound event starts a fresh game from round 0 instead of moving on to the
	 * next round.
	 */
	boolean gameOver2;
	boolean turnLocked;
	/**
	 * Position of the dragged tile at touch-down. It is restored when the tile is not released far
	 * enough up.
	 */
	private float originalX;
	private float originalY;
	private float touchX;
	private float touchY;
	int dealTime;
	Random random;
	int drawCount, longSide;
	int leftScore;
	MagicTextView remainingDiceText;
	MagicTextView rightScoreView;
	/**
	 * Offset from the finger to the tile's corner, so the tile keeps that offset while it is
	 * dragged.
	 */
	private float downXOld, downYOld;
	/**
	 * Raw touch-down point. Its Y value sets the drop threshold on release.
	 */
	private float downX, downY;
	LinearLayout extraDicePanel, extraDiceLayout;
	private ArrayList<String> handDice;
	/**
	 * True once the main train has been started. Only after that may any seat add tiles to the
	 * main train.
	 */
	boolean bottomPassed;
    MagicTextView bottomScoreText;
    TextView player4ScoreText;
    HorizontalScrollView bottomScroll,centerScroll;
    ImageView passImage, drawImage
            ,  bottomScrollHeader, leaveImage;
    /**
     * Scratch outputs of updateScale: a scaled width and its matching height. Read them right
     * after each call, because the next call overwrites them.
     */
    int activePlayerIndex, cellCount;
    ImageView bottomBar;
    ImageView handHeaderImage;
	/**
	 * Seconds left on the running countdown. Both startCountdown versions share it, and it is
	 * decremented on the Timer thread.
	 */
	int countdown;

	HorizontalScrollView leftScroll;

	LinearLayout bottomScrollLayout, leftHandLayout, bottomTilesLayout;

	int leftCount, leftCount2;

	boolean topFinished;

	/**
	 * Longer screen side in pixels, the base that updateScale scales from.
	 */
	int baseWidth;
    LinearLayout bottomScoreLayout;
    RelativeLayout boardArea;
    LinearLayout player2HandLayout;
    MagicTextView rightCountText;
    int counterValue;
    int limitValue;
    int indexValue;
    ImageView topIcon;
    ImageView leftIcon;
    ImageView rightIcon;
    ImageView extraIcon;
    /**
     * Turned copies of each tile bitmap by slot: extraBitmaps at 90 degrees, boardBitmapsA at -90
     * and boardBitmapsB at 180.
     */
    private ArrayList<Bitmap> extraBitmaps;
    private ArrayList<Bitmap> boardBitmapsA;
    private ArrayList<Bitmap> boardBitmapsB;
    int topTrainIndex;
    int leftTrainIndex;
    /**
     * Tiles dealt to the bottom seat so far. It also selects which hand tile the next deal
     * animation reveals.
     */
    int bottomTileCount;
    /**
     * Tiles dealt to seat 2, shown on rightCountText.
     */
    int rightTileCount;
    /**
     * Tiles dealt to seat 3, shown on leftCountText.
     */
    int leftTileCount;
    /**
     * Seat that receives the first deal step of a round.
     */
    int turnPlayer;
    /**
     * Running pip totals of the bottom seat, seat 2 and seat 3 across rounds. The lowest total
     * wins the game.
     */
    int player1Total;
    int player2Total;
    int player3Total;
    boolean canPlay;
    /**
     * When true, startNewRound resets the round to 0 and deals nothing.
     */
    boolean stopGame;
    RelativeLayout playLayout;

    /**
     * Indexed by allDice2 slot 1 to 28 for all three hands, so slot 0 stays empty.
     */
    ImageButton[] handButtons;   // array for hand tiles
    int tileHeight; // tile height
    int tileWidth; // tile width
    MagicTextView bottomCountText; // count text for bottom user
    MagicTextView leftCountText; // count text for top opponent
    MagicTextView leftDominoText; // count text for left opponent
    LinearLayout centerLayout; // middle scroll content
    ConstraintLayout topUserLayout;
    // train tile buttons
    ImageButton[] trainButtons;
    int counter;
    // text fields for player names and points
    TextView coinCount, firstName, player4TotalLabel, player3TotalLabel;
    /**
     * Tile names by slot. Entry 0 is a placeholder and entries 1 to 28 are "a-b" names in boneyard
     * order, so indexOf returns the slot used by the bitmap lists and button arrays.
     */
    ArrayList<String> allDice2;
    MagicTextView topCountText;
    int rowCount;
    TextView scoreText;
    /**
     * Upright tile bitmaps by slot, used for hand buttons.
     */
    private ArrayList<Bitmap> bitmaps;

    int handTileHeight;
    int handTileWidth;
    boolean gameEnded;
	/**
	 * animationDuration is the placement animation length in ms. activeTrainType is the train (1
	 * main, 2 left, 3 top, 4 bottom) that the next placeDomino call uses.
	 */
	int animationDuration,activeTrainType;

	private ArrayList<String> deckTiles;

	MagicTextView leftTrainLabel,topTrainLabel,bottomTrainLabel;
	HorizontalScrollView leftTrainScroll,topTrainScroll, bottomTrainScroll;
	LinearLayout avatarIndicatorLayout;
MagicTextView messageText;
int player2Points;
int player3Points;
ArrayList<String> entries;

	public MaxicanLocal() {
		// Ordered from 6-6 down to 0-0; onCreate and startNewRound shuffle copies of this array.
		allDice = new Integer[]{
				R.drawable.dice66, R.drawable.dice65, R.drawable.dice64, R.drawable.dice63, R.drawable.dice62,
				R.drawable.dice61, R.drawable.dice60, R.drawable.dice55, R.drawable.dice54, R.drawable.dice53,
				R.drawable.dice52, R.drawable.dice51, R.drawable.dice50, R.drawable.dice44, R.drawable.dice43,
				R.drawable.dice42, R.drawable.dice41, R.drawable.dice40, R.drawable.dice33, R.drawable.dice32,
				R.drawable.dice31, R.drawable.dice30, R.drawable.dice22, R.drawable.dice21, R.drawable.dice20,
				R.drawable.dice11, R.drawable.dice10, R.drawable.dice00
		};
		// alternative tile order, built but never used
		Integer[] allDice2222 = {
				R.drawable.dice31, R.drawable.dice62, R.drawable.dice65, R.drawable.dice21, R.drawable.dice30,
				R.drawable.dice44, R.drawable.dice51, R.drawable.dice10, R.drawable.dice50, R.drawable.dice41,
				R.drawable.dice42, R.drawable.dice61, R.drawable.dice43, R.drawable.dice00, R.drawable.dice64,
				R.drawable.dice55, R.drawable.dice33, R.drawable.dice22, R.drawable.dice40, R.drawable.dice60,
				R.drawable.dice54, R.drawable.dice11, R.drawable.dice32, R.drawable.dice20, R.drawable.dice52,
				R.drawable.dice53, R.drawable.dice63, R.drawable.dice66
		};
		boneyardTiles = new ArrayList<>();
		topBitmaps = new ArrayList<>();
		bottomBitmaps = new ArrayList<>();
		highlightedTopBitmaps = new ArrayList<>();
		highlightedBottomBitmaps = new ArrayList<>();
		allDice2 = new ArrayList<>();
		bitmaps = new ArrayList<>();
		extraBitmaps = new ArrayList<>();
		boardBitmapsA = new ArrayList<>();
		boardBitmapsB = new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		availableSlots = new ArrayList<>();
		player1Hand = new ArrayList<>();
		bottomDiceNames = new ArrayList<>();
		leftDiceNames = new ArrayList<>();
		topDiceNames = new ArrayList<>();
		mainTrain = new ArrayList<>();
		leftTrain = new ArrayList<>();
		topTrain = new ArrayList<>();
		bottomTrain = new ArrayList<>();
		discardedDice = new ArrayList<>();
		possibleMoves = new ArrayList<>();
		dealCount = 0;
		lastPlayed = 0;
		passCount = 0;
		moveCount = 0;
		blockedCount = 0;
		dealtCount = 0;
		drawPile = 0;
		player2Count = 0;
		player3Count = 0;
		activeTrainType = 1;
		player2Score = 0;
		player3Score = 0;
		player4Score = 0;
		firstIndex = 0;
		savedTrainSize = 0;
		roundLosses = 0;
		mainTrainIndex = 0;
		bottomTrainIndex = 0;
		roundNumber = 0;
		roundNumberBase = 1;
		mainEnd = "";
		topEnd = "";
		pendingSide = "";
		leftEnd = "";
		bottomEnd = "";
		gameOver = false;
		blocked = false;
		isTileSelected = false;
		autoPlayEnabled = true;
		// Length 29 so that slots 1 to 28 index these arrays directly.
		handButtons = new ImageButton[29];
		trainButtons = new ImageButton[29];
		boardDiceButtons = new ImageButton[29];
		startValue = "";
		firstHalf = "";
		gameType = "maxican";
		maxRounds = 0;
		playerCount = 0;
		bottomOpen = false;
		isPlayer1Ready = false;
		animationLocked = false;
		bottomFinished = false;
		isRestarting = false;
		gameOver2 = false;
		turnLocked = false;
		// 300 ms, so a user's placement finishes before playDieMove's follow-up step at 700 ms.
		animationDuration = 300;
		originalX = 0.0f;
		originalY = 0.0f;
		touchX = 0.0f;
		touchY = 0.0f;
		dealTime = 10;
		// the deal starts with the bottom seat, as in startNewRound
		turnPlayer = 1;
		new Rect();
		random = new Random();
	}

	@Override
	public void finish() {
		super.finish();
		if(alertDialog != null){
			alertDialog.dismiss();
		}

		// Clearing the static handler stops other screens from posting events to this finished
		// screen.
		if(eventHandler!=null){
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler=null;
		}

		borderHelper.serverClient.resetIdleCountdown();

		clearAnimations();
		// Removing pending callbacks and setting handler to null ends every scheduled turn chain,
		// because each posting step first checks handler for null.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		// Stops any countdown Timer so that its task no longer touches views.
		cancelAutoTimer();
	}


	@Override
	public void onClick(View v) {
		// Every click plays the button sound before the clicked view is identified.
		soundManager.playButtonClick();

		if(v == buttonFour){

			// Opens settings with two boolean extras set.
			Intent settings = new Intent(context, SettingsActivity.class);
			settings.putExtra("fp", true);
			settings.putExtra("offline", true);

			startActivity(settings);
		}else if(v == backIcon){
			// Asks before leaving. Only the yes button tells the dashboard to show more games and
			// then closes this screen.
			alertDialog.show("Alert", "Do you want to left the game?", 2,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							soundManager.playButtonClick();
							alertDialog.dismiss();
							if(v == alertDialog.getYesButton()){
								Handler dashboardHandler = DashboardActivity.eventHandler;
								if(dashboardHandler!=null){
									dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
								}
								finish();
							}else {

								alertDialog.getNoButton();
							}
						}
					});

			alertDialog.setYesText("Yes");
			alertDialog.setNoText("No");

		}else if(v == buddiesIcon){

			Intent intent = new Intent(context, HelpScreen.class);
			intent.putExtra("mode", gameType);
			startActivity(intent);
		}else if(v == buttonSix){

			// Passes the per-round score records and the current totals. putExtra with an
			// ArrayList uses the Serializable overload, so each TextRecord must be serializable.
			Intent score = new Intent(context, ScoreCard.class);
			score.putExtra("scoreBoards", scoreBoards);
			score.putExtra("Player1", player1NameText.getText().toString());
			score.putExtra("Total1", bottomUserPoints.getText().toString());
			score.putExtra("Player2", firstNameView.getText().toString());
			score.putExtra("Total2", leftUserPoints.getText().toString());
			score.putExtra("Player3", player3Name.getText().toString());
			score.putExtra("Total3", labelText.getText().toString());
			startActivity(score);

		}else if(v == rightArrow){
			// Surrender asks for confirmation. The dialog's button view ends the game, while its
			// body view only closes the dialog.
			this.borderHelper.showDialogWithCode(this.context, "Are you sure\n you want to surrender?", 2,  new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v == borderHelper.getDialogButtonView()) {
						soundManager.playButtonClick();
						borderHelper.closeDialog();
						finish();
					} else if (v == borderHelper.getDialogBodyView()) {
						borderHelper.closeDialog();
					}

				}

			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_maxican_local);

		// This Handler drives all turn timing, and the chains stop once it becomes null.
		handler = new Handler();
		context = this;
		screenScaler = ActivityHelper.attach(this);
		screenScaler.configure(1000, 1000);
		alertDialog = new AlertPopup(context);

		getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();


		// Tile sizes are set before resizeViews, which sizes backButton from dieWidth and
		// dieHeight.
		setTileSize(65, 115);
		findViews();

		headerMiddleLeft.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.GONE);
		dotTwo.setVisibility(View.GONE);
		buttonTwo.setVisibility(View.GONE);
		boardImage.setVisibility(View.GONE);
		// initManagers must run before resizeViews and applyTypefaces, because they use the
		// baseWidth, borderHelper and shared typeface that it sets up.
		createEventHandler();
		initManagers();
		resizeViews();
		applyTypefaces();
		setClickListeners();
		// startValue must be set before dealing, because dealUntilRoundMatch looks for its double.
		// Round 0 gives "6".
		mapSeatCode();
		boardLayout2.removeAllViews();
		ArrayList<Integer> shuffledIntegers = new ArrayList<>(Arrays.asList(allDice));

		// Shuffle the ArrayList
		Collections.shuffle(shuffledIntegers);

		boneyardTiles = new ArrayList<>();
		// Fills boneyardTiles with a shuffle whose first 18 tiles include the round's double.
		dealUntilRoundMatch(shuffledIntegers);
		// Bitmaps and names both follow boneyardTiles, so they are built only after the deal order
		// is fixed.
		loadTileBitmaps();

		buildBoardNames(boneyardTiles);
		Intent intent = getIntent();
		// gameType, which is passed to the help screen, is replaced here by the intent's "gt"
		// extra.
		gameType = intent.getStringExtra("gt");

		bannerText.setVisibility(View.VISIBLE);
		bannerText.setText(R.string.maxicanGameName);
		roundText.setText("Round" + " : " + (roundNumber + 1));
		roundText.setVisibility(View.VISIBLE);

		scoreBoards = new ArrayList<TextRecord>();

		String maxRound =String.valueOf( maxRounds);
		counterText.setText("/" + maxRound);
		counterText.setVisibility(View.GONE);
		highText.setText("/" + maxRound);
		highText.setVisibility(View.GONE);

		bottomUserPoints.setText("0");

		// Integer.parseInt throws if the "player" extra is missing or not a number. The seat count
		// then becomes 3, which checkGameEnd turns into 18 deal steps.
		playerCount = Integer.parseInt(intent.getStringExtra("player"));
		playerCount = 3;
		coinCount.setVisibility(View.INVISIBLE);
		setupPlayers();

		// Boneyard positions 0 to 27 must exist before layoutDice counts them and the deal draws
		// from them.
		for (int mn = 0; mn < 28; mn++) {
			availableSlots.add(mn);
		}
		// Builds the face-down table, the hands and the draw pile, then schedules the deal
		// animation.
		layoutDice(boneyardTiles);
		setupScrollArrows();
		// Blink animation for the cover-the-double indicator, started by setIndicatorState.
		alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A new Handler lets the posting steps run again after finish or finishGame set handler to
		// null.
		handler = new Handler();
	}

	final void enableHandTileButtons(int round) {
		// Enables the face-down table buttons still left in the boneyard, so the user can tap one
		// to draw.
		for (int hu = 0; hu < availableSlots.size(); hu++) {
			boardDiceButtons[availableSlots.get(hu)].setEnabled(true);
		}
	}

	private void disableHandTileButtons(int round) {
		// Locks every table button still left in the boneyard; it does nothing when the boneyard
		// is empty.
		if (availableSlots.isEmpty()) {
			return;
		}
		for (int i = 0; i < availableSlots.size(); i++) {
			boardDiceButtons[availableSlots.get(i)].setEnabled(false);
		}
	}

	/**
	 * True when all three seats have passed since each last played. With an empty draw pile, this
	 * ends the round in startTurn.
	 */
	private boolean allFlagsSet() {
		return isPlayer1Ready && animationLocked && this.bottomFinished;
	}

	private void createEventHandler() {
		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage (Message msg){

				try {

					// msg.obj is JSON text whose "en" key names the event. Any parse error,
					// missing key or null object falls to the catch and is logged.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String event = jsonObject.getString("en");

					// BALR closes any open result screens and restarts this activity with the same
					// extras.
					if (event.equalsIgnoreCase("BALR")) {
						borderHelper.hideProgress();
						if(LossActivity.lossEventHandler!=null){
							LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

						}

						if(WinnerActivity.eventHandler!=null){
							WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(context, MaxicanLocal.class);
								intent.putExtras(MaxicanLocal.this.getIntent());
								startActivity(intent);
								finish();
							}
						}, 1L);
					} else if (event.equalsIgnoreCase("RST")) {
						// RST is a round result: it locks the back button, hides the board and
						// hands, and reads the winner's id from data.
						backIcon.setEnabled(false);
						backIcon.setClickable(false);
						backIcon.setAlpha(0.6f);



						boardLayout2.setVisibility(View.INVISIBLE);
						mainLabel.setVisibility(View.INVISIBLE);
						leftCountText.setVisibility(View.INVISIBLE);
						bottomDiceLayout.setVisibility(View.INVISIBLE);
						JSONObject data = jsonObject.getJSONObject("data");
						borderHelper.closeDialog();
						final String	winnerID = data.getString("winID");
						// In the foreground, the result screens open after 760 ms and a new round
						// starts. In the background, a four-second countdown opens them later.
						if (isAppInForeground()) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isAppInForeground()) {
										AppLog.log(logTag, "it is coming from background");
										try {
											Intent intent = new Intent(context, PlayScreenON.class);
											startActivity(intent);

											// The winner screen opens only when winID equals the
											// stored user id; any other id opens the loss screen.
											if (winnerID.equals(PrefData.getStoredUserId())) {
												Intent intent1 = new Intent(context, WinnerActivity.class);
												intent1.putExtra("data", jsonObject.toString());
												startActivity(intent1);
											} else {
												Intent intent1 = new Intent(context, LossActivity.class);
												intent1.putExtra("data", jsonObject.toString());
												startActivity(intent1);
											}

											startNewRound();

										} catch (Exception ex) {
											// Handle exception silently
										}

									}
									else {
										startCountdown(4, winnerID);
									}
								}
							}, 760L);
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										AppLog.log(logTag, "it is coming from background  aa to avvu j joiye");
										startCountdown(4, winnerID);
									} catch (Exception ex) {
										// Handle exception silently
									}
								}
							}, 660L);
						}
					} else if (event.equals("restartRound")) {

						// restartRound normally starts the next round. After a finished game it
						// clears scores and sets roundNumber to -1, so startNewRound's increment
						// lands on round 0.
						if (!gameOver2) {
							AppLog.log(logTag, " Problem =  restartRound");
							handler = new Handler();
							clearAnimations();
							startNewRound();
						} else {
							AppLog.log(logTag, " Problem111 =  restartRound");
							handler = new Handler();
							clearAnimations();
							scoreBoards.clear();
							scoreBoards = new ArrayList<>();
							bottomUserPoints.setText("" + 0);
							labelText.setText("" + 0);
							leftUserPoints.setText("" + 0);
							isRestarting = true;
							roundNumber = -1;
							gameOver2 = false;
							AppLog.log(logTag, " restartround ma roundNumber = " + roundNumber);
							startNewRound();
						}

					} else if (event.equals("finish")) {
						finish();
					} else if (event.equalsIgnoreCase("BRR")) {
						borderHelper.hideProgress();
						JSONObject data = jsonObject.getJSONObject("data");
						String IfsenderORreciver = data.getString("type");
						if (IfsenderORreciver.equalsIgnoreCase("sender")) {

						} else {
							// The requestCount counter grows only on the receiving side, never for
							// "sender".
							borderHelper.requestCount++;
						}

						// Only a "for" value of "SC" opens the challenge screen.
						String ChalOrFrnd = data.getString("for");
						if (ChalOrFrnd.equalsIgnoreCase("SC")) {
							Intent intent = new Intent(context, ChallangeActivity.class);
							intent.putExtra("data", jsonObject.toString());
							startActivity(intent);
						}
					} else if (event.equals("FRR")) {
						borderHelper.hideProgress();
						JSONObject data = jsonObject.getJSONObject("data");
						String nID = data.getString("NSID");
						// A friend request opens the challenge screen unless its NSID equals the
						// stored user id.
						if (!nID.equalsIgnoreCase(PrefData.getStoredUserId())) {
							Intent intent = new Intent(context, ChallangeActivity.class);
							intent.putExtra("data", jsonObject.toString());
							startActivity(intent);
						}
					} else {
						AppLog.log(logTag, "Unhandled event ------------------------> " + event);
					}

				} catch (Exception ex){
					AppLog.logException(logTag, "listenEvent", ex);
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility") 
	private void attachTouchListeners() {
		// Sets a drag listener on each non-null hand button. Android skips the touch listener of a
		// disabled view, so the setEnabled calls in startTurn decide which user tiles can be
		// dragged.
		possibleMoves = new ArrayList<>();
		for (int i = 0; i < 29; i++) {
			if (handButtons[i] == null) {
				continue;
			}
			// Final copy so that the listener knows its own slot.
			final int buttonIndex = i;
			handButtons[i].setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility") @SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					
						// Stops the enclosing scroll view from taking over the gesture while a
						// tile is dragged.
						bottomDiceLayout.getParent()
								.requestDisallowInterceptTouchEvent(true);
						
						// The view id is the tile's slot, set when the hand buttons were created.
						int id = v.getId();
						getResources().getDrawable(
								R.drawable.dice_back);
						
						currentBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.dice_back);
						// The view id is used as an index into allDice2, and each name holds one
						// face at char 0 and the other at char 2, so every name needs at least
						// three characters.
						String FirstPart = String.valueOf(allDice2.get(id).charAt(
								0));
						String secondPart = String.valueOf(allDice2.get(id)
								.charAt(2));
						RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
								drawCount, longSide);
						RelativeLayout.LayoutParams diceParams = new RelativeLayout.LayoutParams(
								dieWidth, dieHeight);
						switch (e.getActionMasked()) {

						case MotionEvent.ACTION_DOWN:
							AppLog.log(logTag," image parent child count = "+bottomDiceLayout.getChildCount());
								
								// Raw screen coordinates. downY later sets the drop threshold, and
								// downXOld and downYOld keep the finger's offset from the tile's
								// corner.
								downX = e.getRawX();
								downY = e.getRawY();
								originalX = v.getX();
								originalY = v.getY();
								downXOld = v.getX() - e.getRawX();
								downYOld = v.getY() - e.getRawY();

								int[] loc1 = new int[2];

								v.getLocationOnScreen(loc1);
								int x1 = loc1[0];
								int y1 = loc1[1];

								// centerButton is a copy of the tile drawn at the same screen spot
								// and size. It follows the drag and hides on release.
								centerButton.setX(x1);
								centerButton.setY(y1);
								
								centerButton.getLayoutParams().height=v.getLayoutParams().height;
								centerButton.getLayoutParams().width=v.getLayoutParams().width;
								
								centerButton.setBackground(null);
								centerButton.setImageResource(0);
								centerButton.setBackground(handButtons[buttonIndex].getBackground());

								centerButton
										.setVisibility(View.VISIBLE);
								
								AppLog.log(logTag, "log jov 6u "+String.valueOf(handButtons[buttonIndex].getBackground()));

								
							 
							 AppLog.log(logTag, " user meve opnemain = " + mainEnd + " openLeft = " + leftEnd + " openTop = " + topEnd+" openBottom = " + bottomEnd);
							 
							 // Once the main train exists, each train whose open end matches a
							 // face of the tile becomes a drop target, and its last tile is dimmed
							 // to 0.5 as a hint.
							 if(!autoPlayEnabled){ 
								 AppLog.log(logTag," entering into user move notset false condition");
								 // The main train (1) counts only once bottomPassed is set.
								 if(FirstPart.equalsIgnoreCase(mainEnd)||secondPart.equalsIgnoreCase(mainEnd)){
									 AppLog.log(logTag, " usermove in main train condition ");
								 if(bottomPassed)
								 {
									 AppLog.log(logTag, " usermove adding the value for main train");
									 trainButtons[mainTrainIndex].setAlpha(0.5f);
									 possibleMoves.add(1);
								 }
								 }
							 
								 // The left train (2) needs gameOver, the flag that opens seat 2's
								 // train. When empty, it accepts a tile that shows startValue.
								 if(FirstPart.equalsIgnoreCase(leftEnd)||secondPart.equalsIgnoreCase(leftEnd)){
									 AppLog.log(logTag, " user move in left train condition");
									 if(gameOver)
									 {
										 AppLog.log(logTag, " usermove adding the value for left train");
										 trainButtons[leftScore].setAlpha(0.5f);
										 possibleMoves.add(2);
									 }
								 }else{
									 if(gameOver && leftTrain.isEmpty()){
										 AppLog.log(logTag, " user move in left empty train condition");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, " user adding value in empty left train");
											 possibleMoves.add(2);
										 }
									 }
								 }
							 
								 // The top train (3) needs isTileSelected, the flag that opens
								 // seat 3's train. When empty, it accepts a tile that shows
								 // startValue.
								 if(FirstPart.equalsIgnoreCase(topEnd)||secondPart.equalsIgnoreCase(topEnd)){
									 AppLog.log(logTag, " user move into the i top train condition");
									 if(isTileSelected){
									
									 AppLog.log(logTag, "user move adding value in top train");
									 trainButtons[dealCount].setAlpha(0.5f);
									 possibleMoves.add(3);
									 }
								 }else{
									 if(isTileSelected && topTrain.isEmpty()){
										 AppLog.log(logTag, " user move into empty top train");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, "user move adding value fop empty left train");
											 possibleMoves.add(3);
										 }
									 }
								 }
							 
								 // The user's own bottom train (4) needs no open flag.
								 if(FirstPart.equalsIgnoreCase(bottomEnd)||secondPart.equalsIgnoreCase(bottomEnd)){
									 AppLog.log(logTag, " user move into bottom train ");
									 
										 AppLog.log(logTag, " user move adding value in bottom train");
									 	 trainButtons[bottomTrainIndex].setAlpha(0.5f);
										 possibleMoves.add(4);
									 
								 }else{
									 if(bottomTrain.isEmpty()){
										 AppLog.log(logTag, "user move in empty bottom train");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, " user move adding value in empty bottom train");
											 possibleMoves.add(4);
										 }
									 }
								 }
								 
							 }
								// An open double at the end of a train forces play on that train
								if(!mainTrain.isEmpty() && !blocked){
									String lastString = mainTrain.get(mainTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(1);
									}
									   
									}
								// As with the main-train check above, each of these checks
								// replaces the list. If several trains end in doubles, only the
								// last one checked (main, top, left, bottom) remains. blocked
								// skips these checks right after a double, when the same seat
								// moves again.
								if(!topTrain.isEmpty() && !blocked){
									String lastString = topTrain.get(topTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(3);
									}
									   
									}
								
								if(!leftTrain.isEmpty() && !blocked){
									String lastString = leftTrain.get(leftTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(2);
									}
									   
									}
								
								if(!bottomTrain.isEmpty() && !blocked){
									String lastString = bottomTrain.get(bottomTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(4);
									}
									   
									}
							 
							 
							 AppLog.log(logTag, " posible move array at the dice draging point"+String.valueOf(possibleMoves));
								
								break;

						case MotionEvent.ACTION_MOVE:
							// Moves the tile with the finger, keeping the touch-down offset.
							v.setY(e.getRawY() + downYOld);
							v.setX(e.getRawX() + downXOld);

							int[] loc = new int[2];

							v.getLocationOnScreen(loc);
							int x = loc[0];
							int y = loc[1];

							// centerButton follows the tile's on-screen position.
							centerButton.setX(x);
							centerButton.setY(y);

							break;

						case MotionEvent.ACTION_UP:
							
								// Release always hides the copy and undoes the hint dimming.
								centerButton.setVisibility(View.INVISIBLE);

								resetTileAlpha();

							
							
							// YrawRem = screenHeight - (tileHeight + screenHeight - downY) = downY
							// - tileHeight. A drop counts only if the tile is released more than
							// one tile height above its pick-up point; with downY 900 and
							// tileHeight 100, the finger must lift above y 800.
							float moveUpY = ScreenMetrics.screenHeight - downY;

							float draagSocreDY = tileHeight + moveUpY;

							float YrawRem = ScreenMetrics.screenHeight
									- draagSocreDY;

							if (e.getRawY() < YrawRem) {
								
								// Before the main train exists, the drop always goes to train 1.
								// blocked records whether the tile is a double, so that the user
								// moves again.
								if(autoPlayEnabled){
									activeTrainType = 1;
									blocked = String.valueOf(allDice2.get(id).charAt(0)).equalsIgnoreCase(String.valueOf(allDice2.get(id).charAt(2)));
									
									placeDomino(id,1);
									playDieMove(id);
								}
								else{
									if(possibleMoves.size()>0)
									{
									// Pick the allowed train whose end lies closest to the drop point
									int moveToID = 0;
									// For each allowed train, Xv gets the screen position of its
									// last tile, or a point just right of its label when the train
									// is empty. The train nearest to the release point wins, and
									// on a tie the earlier one stays.
									int minDis = 100000000;
									for(int i=0;i<possibleMoves.size();i++){
									int moveTo = possibleMoves.get(i);
									int Xv[] = new int[2];
									switch (moveTo) {
									case 1:
										
										AppLog.log(logTag, " user move in condtion 1");
										trainButtons[mainTrainIndex].getLocationOnScreen(Xv);
										trainButtons[mainTrainIndex].setAlpha(1.0f);
										break;
										
									case 2:
										AppLog.log(logTag, " user move in condtion 2");
										if(leftTrain.isEmpty()){
											firstNameView.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+firstNameView.getWidth();
										}else{
										trainButtons[leftScore].getLocationOnScreen(Xv);
										trainButtons[leftScore].setAlpha(1.0f);
										}
										break;
										
									case 3:
										AppLog.log(logTag, " user move in condtion 3");
										if(topTrain.isEmpty()){
											player3Name.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+player3Name.getWidth();
										}else{
										trainButtons[dealCount].getLocationOnScreen(Xv);
										trainButtons[dealCount].setAlpha(1.0f);
										}
										break;
										
									case 4:
										AppLog.log(logTag, " user move in condtion 4");
										if(bottomTrain.isEmpty()){
											player1NameText.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+player1NameText.getWidth();
										}else{
										trainButtons[bottomTrainIndex].getLocationOnScreen(Xv);
										trainButtons[bottomTrainIndex].setAlpha(1.0f);
										}
										break;
					
									default:
										AppLog.log(logTag, " user is forgtton the path and going into the default conditopn of chosing side");
										break;
									}
									
									resetTileAlpha();
									
									int xd = Xv[0];
									int yd = Xv[1];
									
									
									int xOffest = Math.abs(xd - (int) e.getRawX());
									int yOffest = Math.abs(yd - (int) e.getRawY());
									// Whole-pixel Euclidean distance; for offsets of 30 and 40 it
									// is 50.
									int distance = (int) Math.sqrt(xOffest * xOffest + yOffest * yOffest);
									if(distance<minDis){
										moveToID = possibleMoves.get(i);
										AppLog.log(logTag, " set value in playing = "+moveToID);

										minDis = distance;
									}
								
								}
									
									// placeDomino reads activeTrainType, and playDieMove reads
									// blocked to choose who moves next.
									activeTrainType = moveToID;
									blocked = String.valueOf(allDice2.get(id).charAt(0)).equalsIgnoreCase(String.valueOf(allDice2.get(id).charAt(2)));
									
									placeDomino(id,1);
									playDieMove(id);
								
							}
							}
							}else
							{
								// The tile was not dragged high enough, so it returns to its
								// touch-down spot and the target list is dropped.
								possibleMoves=new ArrayList<>();
									v.setY(originalY);
									v.setX(originalX);
									AppLog.log(logTag, "inside");
								}
							
							
							
							break;
						}

						// Consumes every event so the drag keeps receiving move events.
						return true;
					
				}
			});
		}
	}
	
	/**
	 * extraDice takes allDice2 entries 19 to 28, ten names in all, so allDice2 must hold at
	 * least 29 entries.
	 */
	private void initExtraDice() {
		// The rows are built first: bottom takes slots 1 to 6, top 7 to 12, and left 13 to 18.
		setupBottomDice();
		setupTopDice();
		setupLeftDice();

		extraDiceLayout.setVisibility(View.INVISIBLE);
		extraDicePanel.setVisibility(View.INVISIBLE);
		extraDice = new ArrayList<>();
		for (int i = 19; i < 29; i++) {
			extraDice.add(allDice2.get(i));
		}
		Log.e(logTag, " ExtraDice >>>>>>>" + extraDice);
	}

	private int drawRandomDie() {
		Random random = new Random();

		// 1000 marks an empty boneyard, and callers return without animating.
		if (availableSlots.isEmpty())
			return 1000;

		Integer drawnSlot = availableSlots.get(random.nextInt(availableSlots
				.size()));

		// drawnSlot is an Integer, so remove uses the object overload and deletes by value, not by
		// index. With slots [3, 7], drawing 7 leaves [3].
		availableSlots.remove(drawnSlot);
		String str = String.valueOf(availableSlots.size());
		// The remaining count goes straight to the boneyard counter.
		remainingDiceText.setText(str);
		return drawnSlot;
	}

	/**
	 * Sets every tile already on the four trains back to full opacity, undoing the 0.5 highlight.
	 * Each train name must be present in allDice2, since indexOf returns -1 otherwise.
	 */
	private void resetTileAlpha() {
		
		if (!mainTrain.isEmpty()) {
			for (int i = 0; i < mainTrain.size(); i++) {
				
				int itrainIndex = allDice2.indexOf(mainTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}

		if (!leftTrain.isEmpty()) {
			for (int i = 0; i < leftTrain.size(); i++) {
				int itrainIndex = allDice2.indexOf(leftTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}
		if (!topTrain.isEmpty()) {
			for (int i = 0; i < topTrain.size(); i++) {
				int itrainIndex = allDice2.indexOf(topTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}

		if (!bottomTrain.isEmpty()) {
			for (int i = 0; i < bottomTrain.size(); i++) {
				int itrainIndex = allDice2.indexOf(bottomTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}
	}



    /*********************************** resizing the views  ************************************/
    private void resizeViews(){
        /******************* gradient drawable ************************/
        Drawable layoutBg = rootLayout.getBackground();
        // The root background must be a GradientDrawable, or this cast throws. Its radius becomes
        // 40 percent of the scaled 1280 base.
        GradientDrawable gradientDrawable = (GradientDrawable) layoutBg;
        gradientDrawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        /******************************** move overlay *****************************/
        ConstraintLayout.LayoutParams moveLayoutParams = (ConstraintLayout.LayoutParams)moveOverlay.getLayoutParams();
        // Each updateScale call overwrites activePlayerIndex and cellCount, so every view reads
        // them right after its own call.
        updateScale(100,100);
        moveLayoutParams.width = activePlayerIndex;
        moveLayoutParams.height = cellCount;

        /**************************** bottom user count *********************************/
        FrameLayout.LayoutParams bottomUserCountLayoutParams = (FrameLayout.LayoutParams)leftScoreView.getLayoutParams();
        updateScale(52,76);
        bottomUserCountLayoutParams.width = activePlayerIndex;
        bottomUserCountLayoutParams.height = cellCount;
        borderHelper.setStyledText(leftScoreView, getResources().getColor(R.color.black),2.0F);

        /*********************************  label sections  *********************************/
        ConstraintLayout.LayoutParams labelSectionLayoutParams = (ConstraintLayout.LayoutParams)headerMiddleLeft.getLayoutParams();
        updateScale(240,70);
        labelSectionLayoutParams.width = activePlayerIndex;
        labelSectionLayoutParams.height = cellCount;

        /********************************label *********************************/
        ConstraintLayout.LayoutParams labelResize = (ConstraintLayout.LayoutParams)labelText.getLayoutParams();
        labelResize.height = ScreenMetrics.scaleToBase(40);

        /************************buddies icon*************************/
        ConstraintLayout.LayoutParams buddiesIconLayoutParams = (ConstraintLayout.LayoutParams)buddiesIcon.getLayoutParams();
        updateScale(85,58);
        buddiesIconLayoutParams.width = activePlayerIndex;
        buddiesIconLayoutParams.height = cellCount;

        /************************ button two **************************/
        ConstraintLayout.LayoutParams buttonTwoLayoutParams = (ConstraintLayout.LayoutParams)buttonTwo.getLayoutParams();
        updateScale(85,58);
        buttonTwoLayoutParams.width = activePlayerIndex;
        buttonTwoLayoutParams.height = cellCount;

        /*************************** status icon ***************************/
        ConstraintLayout.LayoutParams statusIconLayoutParams = (ConstraintLayout.LayoutParams)statusText.getLayoutParams();
        updateScale(20,20);
        statusIconLayoutParams.width = activePlayerIndex;
        statusIconLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams boardImageLayoutParams = (ConstraintLayout.LayoutParams)boardImage.getLayoutParams();
        updateScale(85,58);
        boardImageLayoutParams.width = activePlayerIndex;
        boardImageLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams statusIconLayoutParams2 = (ConstraintLayout.LayoutParams)dotTwo.getLayoutParams();
        updateScale(20,20);
        statusIconLayoutParams2.width = activePlayerIndex;
        statusIconLayoutParams2.height = cellCount;

        ConstraintLayout.LayoutParams buttonlayoutParamsOne2 = (ConstraintLayout.LayoutParams)buttonFour.getLayoutParams();
        updateScale(85,58);
        buttonlayoutParamsOne2.width = activePlayerIndex;
        buttonlayoutParamsOne2.height = cellCount;

        ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams)backIcon.getLayoutParams();
        updateScale(85,58);
        buttonLayoutParams.width = activePlayerIndex;
        buttonLayoutParams.height = cellCount;

        /******************************** banner image *******************************/
        ConstraintLayout.LayoutParams bannerImageLayoutParams = (ConstraintLayout.LayoutParams)bannerImage.getLayoutParams();
        updateScale(240,90);
        bannerImageLayoutParams.width = activePlayerIndex;
        bannerImageLayoutParams.height = cellCount;

        /************************** layout 2 ************************/
        ConstraintLayout.LayoutParams bottomDotLayoutParams = (ConstraintLayout.LayoutParams)bottomUserFrame.getLayoutParams();
        updateScale(80,80);
        bottomDotLayoutParams.width = activePlayerIndex;
        bottomDotLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams boardLayout3LayoutParams = (ConstraintLayout.LayoutParams) boardLayout3.getLayoutParams();
        boardLayout3LayoutParams.width = ScreenMetrics.scaleToBase(100);

        /******************* progress ************************/
        ConstraintLayout.LayoutParams buttonLayoutParams2 = (ConstraintLayout.LayoutParams)arrowIcon.getLayoutParams();
        updateScale(75,75);
        buttonLayoutParams2.width = activePlayerIndex;
        buttonLayoutParams2.height = cellCount;

        ConstraintLayout.LayoutParams buttonLayoutParams3 = (ConstraintLayout.LayoutParams)bottomUserProgress.getLayoutParams();
        updateScale(20,20);
        buttonLayoutParams3.width = activePlayerIndex;
        buttonLayoutParams3.height = cellCount;


        ConstraintLayout.LayoutParams bigPanelLayoutParams = (ConstraintLayout.LayoutParams)bigPanel.getLayoutParams();
        updateScale(565,204);
        bigPanelLayoutParams.width = activePlayerIndex;
        bigPanelLayoutParams.height = cellCount;

        /******************************** board *******************************/
        ConstraintLayout.LayoutParams boardLayouts = (ConstraintLayout.LayoutParams)boardLayout2.getLayoutParams();
        // With baseWidth 1280, this gives 2000 by 1000 pixels, wider than the screen.
        updateScale(2000, 1000);
        boardLayouts.width = activePlayerIndex;
        boardLayouts.height = cellCount;


        /******************************** right panel ***************************/
        ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams)rightPanel.getLayoutParams();
        updateScale(250,80);
        rightLayoutParams.width = activePlayerIndex;
        rightLayoutParams.height = cellCount;
        rightLayoutParams.leftMargin = ScreenMetrics.scaleToBase(30);

        /*********************************** draw image ***********************/
        ConstraintLayout.LayoutParams drawImageLayoutParams = (ConstraintLayout.LayoutParams)drawImage.getLayoutParams();
        updateScale(80,80);
        drawImageLayoutParams.width = activePlayerIndex;
        drawImageLayoutParams.height = cellCount;

        /*********************************** pass image ***********************/
        ConstraintLayout.LayoutParams passImageLayoutParams = (ConstraintLayout.LayoutParams)passImage.getLayoutParams();
        updateScale(75,75);
        passImageLayoutParams.width = activePlayerIndex;
        passImageLayoutParams.height = cellCount;

        /*****************************************left progress ***********************/
        ConstraintLayout.LayoutParams leftProgressParams = (ConstraintLayout.LayoutParams)leftProgress.getLayoutParams();
        updateScale(20,20);
        leftProgressParams.width = activePlayerIndex;
        leftProgressParams.height = cellCount;

        /*****************************************left count text ***********************/
        ConstraintLayout.LayoutParams leftCountLayoutParams = (ConstraintLayout.LayoutParams)leftCountText.getLayoutParams();
        updateScale(80,68);
        leftCountLayoutParams.width = activePlayerIndex;
        leftCountLayoutParams.height = cellCount;

        /********************************** left info bar **********************************/
        ConstraintLayout.LayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams)leftInfoBar.getLayoutParams();
        updateScale(100,60);
        // Only the width is set, so the height keeps the layout's value.
        leftLayoutParams.width = activePlayerIndex;

        /******************************** left user layout ***********************************/
        ConstraintLayout.LayoutParams leftUserLayoutParams = (ConstraintLayout.LayoutParams)leftUserLayout.getLayoutParams();
        updateScale(250,80);
        leftUserLayoutParams.width = activePlayerIndex;
        leftUserLayoutParams.height = cellCount;

        /************************** icon frames ****************************************************/
        ConstraintLayout.LayoutParams leftUserLayoutParams2 = (ConstraintLayout.LayoutParams)leftUserFrame.getLayoutParams();
        updateScale(80,80);
        leftUserLayoutParams2.width = activePlayerIndex;
        leftUserLayoutParams2.height = cellCount;


        /************************************ bottom user icon *************************************/
        ConstraintLayout.LayoutParams bottomAvatarParams = (ConstraintLayout.LayoutParams)bottomAvatarImage.getLayoutParams();
        updateScale(75,75);
        bottomAvatarParams.width = activePlayerIndex;
        bottomAvatarParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomProgressLayoutParams = (ConstraintLayout.LayoutParams)bottomProgress.getLayoutParams();
        updateScale(20,20);
        bottomProgressLayoutParams.width = activePlayerIndex;
        bottomProgressLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomCountLayoutParams = (ConstraintLayout.LayoutParams)bottomScoreText.getLayoutParams();
        updateScale(80,68);
        bottomCountLayoutParams.width = activePlayerIndex;
        bottomCountLayoutParams.height = cellCount;

        /******************************* linear layout ******************************/
        ConstraintLayout.LayoutParams handLayoutParams = (ConstraintLayout.LayoutParams)handLayout.getLayoutParams();
        updateScale(100,60);
        handLayoutParams.width = activePlayerIndex;

        /******************************* dice table *************************************/
        ConstraintLayout.LayoutParams diceTableParams = (ConstraintLayout.LayoutParams)diceTable.getLayoutParams();
        updateScale(611,460);
        diceTableParams.width = activePlayerIndex;
        diceTableParams.height = cellCount;


        /********************************** back button ***********************************/
        ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams)backButton.getLayoutParams();
        // backButton, the flying face-down tile, is 10 px narrower and 20 px shorter than a die.
        backLayoutParams.width = dieWidth-10;
        backLayoutParams.height = dieHeight-20;


        /**************************** game logo image *****************************************/
        updateScale(300,80);
        // gameLogoImage gets fresh ConstraintLayout params without constraints, and moveTileToSeat
        // replaces them again with its own size.
        ConstraintLayout.LayoutParams imageParams =
                new ConstraintLayout.LayoutParams(activePlayerIndex, cellCount);
        gameLogoImage.setLayoutParams(imageParams);


        /******************************* countdown text *********************************/
        ConstraintLayout.LayoutParams countdownLayoutParams = (ConstraintLayout.LayoutParams)countdownText.getLayoutParams();
        updateScale(600,80);
        countdownLayoutParams.width = activePlayerIndex;
        countdownLayoutParams.height = cellCount;

        /******************************* round text text *********************************/
        ConstraintLayout.LayoutParams roundtextLayoutParams = (ConstraintLayout.LayoutParams)roundText.getLayoutParams();
        updateScale(250,30);
        roundtextLayoutParams.width = activePlayerIndex;
        roundtextLayoutParams.height = cellCount;

        /******************************** banner text *****************************/
        ConstraintLayout.LayoutParams bannerTextLayoutParams = (ConstraintLayout.LayoutParams)bannerText.getLayoutParams();
        updateScale(250,40);
        bannerTextLayoutParams.width = activePlayerIndex;
        bannerTextLayoutParams.height = cellCount;
        borderHelper.setStyledText(bannerText, getResources().getColor(R.color.brown),2.0F);

        ConstraintLayout.LayoutParams centerLayoutParams = (ConstraintLayout.LayoutParams)centerLayout.getLayoutParams();
        centerLayoutParams.leftMargin = ScreenMetrics.scaleToBase(250);
        centerLayoutParams.rightMargin = ScreenMetrics.scaleToBase(240);

        /********************************** menu images **************************************/
        LinearLayout.LayoutParams leftArrowLayoutParams = (LinearLayout.LayoutParams)leftArrow.getLayoutParams();
        updateScale(30,60);
        leftArrowLayoutParams.height = cellCount;
        leftArrowLayoutParams.width = activePlayerIndex;

        LinearLayout.LayoutParams menuImageLayoutParams = (LinearLayout.LayoutParams)menuImage.getLayoutParams();
        updateScale(30,60);
        menuImageLayoutParams.height = cellCount;
        menuImageLayoutParams.width = activePlayerIndex;

        ConstraintLayout.LayoutParams bottomCountLayoutParams2 = (ConstraintLayout.LayoutParams)bottomCountText.getLayoutParams();
        updateScale(80,68);
        bottomCountLayoutParams2.width = activePlayerIndex;
        bottomCountLayoutParams2.height = cellCount;
        bottomCountText.setPadding(0,0,ScreenMetrics.scaleToBase(7),0);


        ConstraintLayout.LayoutParams bottomPlayerIconParam = (ConstraintLayout.LayoutParams)bottomPlayerIcon.getLayoutParams();
        bottomPlayerIconParam.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams leftDiceLayoutParamsTwo = (ConstraintLayout.LayoutParams)leftTilesScroll.getLayoutParams();
        leftDiceLayoutParamsTwo.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams mainLabelLayoutParams = (ConstraintLayout.LayoutParams)mainLabel.getLayoutParams();
        updateScale(214,90);
        mainLabelLayoutParams.width = activePlayerIndex;
        mainLabelLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomHeaderLayoutParam = (ConstraintLayout.LayoutParams)bottomScrollHeader.getLayoutParams();
        bottomHeaderLayoutParam.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams bottomScrollLayoutParams = (ConstraintLayout.LayoutParams)bottomScroll.getLayoutParams();
        bottomScrollLayoutParams.width = ScreenMetrics.scaleToBase(800);



        ConstraintLayout.LayoutParams player1NameLayoutParam = (ConstraintLayout.LayoutParams)player1NameText.getLayoutParams();
        updateScale(214,90);
        player1NameLayoutParam.width = activePlayerIndex;
        player1NameLayoutParam.height = cellCount;


        ConstraintLayout.LayoutParams leaveImageLayoutParams = (ConstraintLayout.LayoutParams)leaveImage.getLayoutParams();
        leaveImageLayoutParams.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams bottomScrollViewLayoutParams = (ConstraintLayout.LayoutParams)bottomScrollView.getLayoutParams();
        bottomScrollViewLayoutParams.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams firstNameViewLayoutParams = (ConstraintLayout.LayoutParams)firstNameView.getLayoutParams();
        updateScale(214,90);
        firstNameViewLayoutParams.width = activePlayerIndex;
        firstNameViewLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams handHeaderLayoutParams = (ConstraintLayout.LayoutParams)handHeaderImage.getLayoutParams();
        handHeaderLayoutParams.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams handScrollLayoutParams = (ConstraintLayout.LayoutParams)handScroll.getLayoutParams();
        handScrollLayoutParams.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams player1LabelLayoutParams = (ConstraintLayout.LayoutParams)player3Name.getLayoutParams();
        updateScale(214,90);
        player1LabelLayoutParams.width = activePlayerIndex;
        player1LabelLayoutParams.height = cellCount;


        ConstraintLayout.LayoutParams buttonSixLayoutParams = (ConstraintLayout.LayoutParams)buttonSix.getLayoutParams();
        updateScale(90,67);
        buttonSixLayoutParams.width = activePlayerIndex;
        buttonSixLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams rightLayoutParams2 = (ConstraintLayout.LayoutParams)rightArrow.getLayoutParams();
        updateScale(90,67);
        rightLayoutParams2.width = activePlayerIndex;
        rightLayoutParams2.height = cellCount;

        LinearLayout.LayoutParams dieLayoutParams = (LinearLayout.LayoutParams)bottomFrame.getLayoutParams();
        updateScale(150,85);
        dieLayoutParams.width = activePlayerIndex;
        dieLayoutParams.height = cellCount;

        FrameLayout.LayoutParams avatarFrameLayoutParams = (FrameLayout.LayoutParams)avatarFrame.getLayoutParams();
        updateScale(60,60);
        avatarFrameLayoutParams.width = activePlayerIndex;
        avatarFrameLayoutParams.height = cellCount;
        avatarFrameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(15);

        ConstraintLayout.LayoutParams avatarIconLayoutParam = (ConstraintLayout.LayoutParams)avatarIcon.getLayoutParams();
        avatarIconLayoutParam.height = ScreenMetrics.scaleToBase(85);


        ConstraintLayout.LayoutParams cardImageLayoutParams = (ConstraintLayout.LayoutParams)cardBackgroundImage.getLayoutParams();
        cardImageLayoutParams.height = ScreenMetrics.scaleToBase(20);

        ConstraintLayout.LayoutParams boardImageLayoutParams4 = (ConstraintLayout.LayoutParams)boardBackgroundImage.getLayoutParams();
        boardImageLayoutParams4.height = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams bottomImageLayoutParams2 = (ConstraintLayout.LayoutParams)bottomBar.getLayoutParams();
        bottomImageLayoutParams2.height = ScreenMetrics.scaleToBase(20);



        bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomCountText, 15);
        bottomScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomScoreText, 15);
        leftCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(leftCountText, 15);

        coverTheDoubleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(coverTheDoubleText, 14);

        // Each turn ripple draws three rings of the ring image over 3000 ms. startTurn shows and
        // starts only the active seat's ripple.
        bottomRipple.setRippleMaximumRadius(100.0f);
        bottomRipple.setEnableSingleRipple(false);
        bottomRipple.setEnableStrokeStyle(true);
        bottomRipple.setRippleDuration(3000);
        bottomRipple.setRippleCount(3);
        bottomRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

        topRipple.setRippleMaximumRadius(100.0f);
        topRipple.setEnableSingleRipple(false);
        topRipple.setEnableStrokeStyle(true);
        topRipple.setRippleDuration(3000);
        topRipple.setRippleCount(3);
        topRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

        leftRipple.setRippleMaximumRadius(100.0f);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

    }


    /************************** applying typefaces  +++++++++++++++++++++++++++++++++++*/
    private void applyTypefaces() {

        // Gives each label the bold shared typeface and a scaled size. FontHelper.initTypeface in
        // initManagers must have run first.
        leftScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(leftScoreView, 16);
        labelText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(labelText, 12);
        statusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(statusText, 8);
        dotTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(dotTwo, 8);
        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserName, 10);
        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints, 11);
        player4TotalLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(player4TotalLabel, 8);
        counterText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(counterText, 11);
        player4ScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(player4ScoreText, 10);
        firstName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstName, 8);
        leftUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftUserPoints, 11);
        highText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(highText, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(countdownText, 14);
        bannerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bannerText, 14);
        roundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(roundText, 10);
        mainLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mainLabel, 14);
        firstNameView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(firstNameView, 14);
        player3Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Name, 14);
        player1NameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1NameText, 14);

    }

    /****************************************** seting up listeners +++++++++++++++++++++++++++++++*/
    private void setClickListeners() {
        // These five views route to onClick, which tells them apart by identity.
        buttonFour.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        buddiesIcon.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }


    /************************************ map round number to start value +++++++++++++++++++++++**********/

    private void mapSeatCode() {
        // Round 0 opens with 6-6, round 1 with 5-5 and so on down to 0-0 in round 6. Any other
        // value keeps the previous startValue.
        switch (roundNumber) {
            case 0:
                startValue = "6";
                break;
            case 1:
                startValue = "5";
                break;
            case  2:
                startValue = "4";
                break;
            case  3:
                startValue = "3";
                break;
            case  4:
                startValue = "2";
                break;
            case 5:
                startValue = "1";
                break;
            case 6:
                startValue = "0";
                break;
            default:
                break;
        }
    }

    /************************************ scroll arrows +++++++++++++++++++++++**********/
    private void setupScrollArrows() {
        // Scrolls the centre strip toward its right end after the next layout pass.
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        HorizontalScrollView scrollView = centerScroll;
                        scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    }
                });
            }
        });
        // Scrolls the centre strip back to its start after the next layout pass.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        centerScroll.smoothScrollTo(0, 0);
                    }
                });
            }
        });
        // hide each arrow once the scroll reaches its end
        centerScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = centerScroll.getScrollX();
                if (scrollX == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                // maxScroll is the content width minus the visible width, for example 1500 minus
                // 1000 gives 500. The right arrow hides once scrollX reaches it.
                int maxScroll = centerScroll.getChildAt(0).getMeasuredWidth() - centerScroll.getMeasuredWidth();
                AppLog.log(logTag, "MAX XXXXX " + maxScroll + "    " + scrollX);
                if (maxScroll == scrollX) {
                    menuImage.setVisibility(View.INVISIBLE);
                } else {
                    menuImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void  cancelAutoTimer() {
        // Cancels and drops the timer so the next startCountdown creates a new one. With no timer
        // it does nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }





    /*********************************************************** dice setup ***************************************/
    /************************************* setting up bottom dice **********************************/
    private void setupBottomDice(){
        // The row and the name list are cleared first, so repeated calls do not duplicate tiles.
        bottomDiceLayout.removeAllViews();
        bottomDiceNames.clear();

        // The bottom row takes slots 1 to 6 of bitmaps and allDice2. Across the three rows, slots
        // 1 to 18 are used, so both lists need at least 19 entries and handButtons a length of at
        // least 19, or indexing throws.
        for(int i =1; i< 7; i++){
            currentButton = new ImageButton(MaxicanLocal.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            // The slot number doubles as the view id, so ids 1 to 18 are unique across the three
            // rows and a button can be traced back to its handButtons slot.
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            bottomDiceLayout.addView(currentButton);
            handButtons[i] = currentButton;
            handButtons[i].setBackground(drawable);
            handButtons[i].setClickable(false);
            // Bottom tiles start hidden, and the deal animation shows each one as it lands.
            handButtons[i].setVisibility(View.INVISIBLE);

            // bottomDiceNames follows the button order: list position k matches handButtons[k +
            // 1].
            bottomDiceNames.add(allDice2.get(i));
        }

        AppLog.log(logTag, "bottom user dicee = "+bottomDiceNames);

    }

    /*************************************** setting up left dice **********************************/
    private void  setupLeftDice(){
        // Seat 2's row holds slots 13 to 18 with face images; the buttons are not clickable.
        bottomHandLayout.removeAllViews();
        leftDiceNames.clear();

        for(int i =13; i< 19; i++){
            currentButton = new ImageButton(MaxicanLocal.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            bottomHandLayout.addView(currentButton);
            handButtons[i] = currentButton;
            handButtons[i].setBackground(drawable);
            handButtons[i].setClickable(false);
            // leftDiceNames follows the button order: list position k matches handButtons[k + 13].
            leftDiceNames.add(allDice2.get(i));
        }

        AppLog.log(logTag, " left user dice = "+leftDiceNames);

    }

    /**************************************** setting up top dice ***********************************/
    private void setupTopDice(){
        // Seat 3's row holds slots 7 to 12, listed in player1Hand.
        drawLayout.removeAllViews();
        player1Hand.clear();

        for(int i =7; i< 13; i++){
            currentButton = new ImageButton(MaxicanLocal.this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            drawLayout.addView(currentButton);
            handButtons[i] = currentButton;
            handButtons[i].setBackground(drawable);
            handButtons[i].setClickable(false);

            // player1Hand follows the button order: list position k matches handButtons[k + 7].
            player1Hand.add(allDice2.get(i));
        }

        AppLog.log(logTag, "top user dice = "+player1Hand);
    }


	private void vibrateOnTurn() {

		try {
			// The turn sound always plays. Vibration also needs the preference turned on and an
			// unlocked screen.
			soundManager.playUserTurn();

			if (!PrefData.getVibration())
				return;

			if (soundManager.isScreenLocked())
				return;

			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// A 500 ms buzz.
			v.vibrate(500);

		} catch (Exception exp) {

			AppLog.log(logTag, "userTurnEffect == EXP == " + exp);
			exp.printStackTrace();
		}

	}

	private boolean isAppInForeground() {
		// True only if a running process of this package has foreground importance. A null process
		// list counts as background.
		android.app.ActivityManager activityManager = (android.app.ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		if (null == procInfos) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (final android.app.ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
			if (processInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& processInfo.processName.equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	final void startTurn(int index) {

		// All rings stop here, and only the seat whose turn it is restarts its own ring further
		// down.
		bottomRipple.setVisibility(View.GONE);
		bottomRipple.stopRipple();

		topRipple.setVisibility(View.GONE);
		topRipple.stopRipple();

		leftRipple.setVisibility(View.GONE);
		leftRipple.stopRipple();

		// The boneyard table is locked at the start of every turn, and only the user's draw path
		// unlocks it.
		disableHandTileButtons(index);
		// Each train end is checked against every tile still held or in the draw pile. An end that
		// no tile can match becomes the open value and gets a stop image.
		mainEnd = resolveTileOrStop(mainTrain, mainEnd, leftTilesScroll,
				bottomScrollLayout);
		leftEnd = resolveTileOrStop(leftTrain, leftEnd, leftScroll,
				leftTrainLayout);
		topEnd = resolveTileOrStop(topTrain, topEnd, bottomScrollView,
				leftHandLayout);
		bottomEnd = resolveTileOrStop(bottomTrain, bottomEnd, bottomScroll,
				bottomTilesLayout);

		AppLog.log(logTag, " turn timer start for = " + index);

		// The round ends when all three seats have passed with an empty draw pile, or when every
		// train end is closed.
		if ((allFlagsSet() && extraDice.isEmpty()) || (allPlayersPassed())) {

			AppLog.log(logTag, " Entering in the winning condition ");

			ArrayList<Integer> pointsList = new ArrayList<>();
			ArrayList<String> leastPointDice = new ArrayList<>();

			// Once reversed below, this list ranks tiles from 0-0 up to 6-6 for the tie-break.
			String orderList[] = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1",
					"6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4",
					"4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0",
					"2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};

			ArrayList<String> dieClockWise = new ArrayList<>(
					Arrays.asList(orderList));
			Collections.reverse(dieClockWise);

			int leftUserPoints = 0, topUserPoints = 0, bottomUserPoints = 0;

			// Pip sums per seat. A double blank adds 0 here, unlike in checkBaseScore.
			for (String s : leftDiceNames) {

				int tempIntOne, tempIntTwo;
				tempIntOne = Integer.parseInt(String.valueOf(s.charAt(0)));
				tempIntTwo = Integer.parseInt(String.valueOf(s.charAt(2)));
				leftUserPoints = leftUserPoints + tempIntOne + tempIntTwo;

			}

			for (String s : player1Hand) {

				int tempIntOne, tempIntTwo;
				tempIntOne = Integer.parseInt(String.valueOf(s.charAt(0)));
				tempIntTwo = Integer.parseInt(String.valueOf(s.charAt(2)));
				topUserPoints = topUserPoints + tempIntOne + tempIntTwo;

			}

			for (String s : bottomDiceNames) {

				int tempIntOne, tempIntTwo;
				tempIntOne = Integer.parseInt(String.valueOf(s.charAt(0)));
				tempIntTwo = Integer.parseInt(String.valueOf(s.charAt(2)));
				bottomUserPoints = bottomUserPoints + tempIntOne + tempIntTwo;

			}

			// pointsList positions 0, 1 and 2 are seats 1 (bottom), 2 (left) and 3 (top).
			pointsList.add(0, bottomUserPoints);
			pointsList.add(1, leftUserPoints);
			pointsList.add(2, topUserPoints);

			double[] pointsListArray = new double[4];

			// The unsorted copy keeps seat order, so each seat can be compared with the smallest
			// sum after sorting.
			for (int i = 0; i < pointsList.size(); i++) {

				pointsListArray[i] = pointsList.get(i);

			}

			Collections.sort(pointsList);

			double[] sortedArray = new double[4];
			for (int i = 0; i < pointsList.size(); i++) {

				sortedArray[i] = pointsList.get(i);

			}

			ArrayList<Integer> winnersPlayer = new ArrayList<Integer>();

			// Every seat tied for the smallest sum is a candidate, recorded as seat number i + 1.
			// Sums of 9, 9 and 14 give seats 1 and 2.
			for (int i = 0; i < pointsList.size(); i++) {
				if (pointsListArray[i] == sortedArray[0]) {
					int pos = i;
					pos++;
					winnersPlayer.add(pos);
				}

			}

			// The candidates' tiles are pooled for the tie-break.
			for (Integer i : winnersPlayer) {

				if (i == 1) {
					leastPointDice.addAll(bottomDiceNames);
				}
				if (i == 2) {
					leastPointDice.addAll(leftDiceNames);
				}
				if (i == 3) {
					leastPointDice.addAll(player1Hand);
				}
			}

			List<String> listOne = dieClockWise;
			List<String> listTwo = leastPointDice;

			// Among the players with the fewest points, the one holding the lowest tile wins
			for (String s : listOne) {

				for (String s1 : listTwo) {

					if (s1.equalsIgnoreCase(s)) {

						// The pooled tile is traced back to its owner's hand to choose the seat
						// passed to endRound.
						for (String s2 : bottomDiceNames) {
							if (s2.equalsIgnoreCase(s1)) {

								endRound(1);
								return;

							}
						}

						for (String s3 : leftDiceNames) {

							if (s3.equalsIgnoreCase(s1)) {

								endRound(2);
								return;

							}
						}

						for (String s4 : player1Hand) {

							if (s4.equalsIgnoreCase(s1)) {

								endRound(3);
								return;

							}
						}
					}
				}
			}
		} else {

			// Lights the main train frame once that train has started, each train open to others,
			// and the current seat's own train frame.
			bottomPlayerIcon.setSelected(bottomPassed);
			bottomTrainFrame.setSelected(bottomOpen || index == 1);

			bottomScrollHeader.setSelected(gameOver || index == 2);
			leaveImage.setSelected(isTileSelected || index == 3);

			if (index == 2) {

				leftRipple.setVisibility(View.VISIBLE);
				leftRipple.startRipple();

				// Seat 2's choice is taken out of its hand at once, and PlayerTurnTask places it
				// later.
				String leftUserPossibleMove = pickPlayableDie(2, leftDiceNames);

				if (!leftUserPossibleMove.equalsIgnoreCase(""))
					leftDiceNames.remove(leftUserPossibleMove);

				AppLog.log(logTag, "Left User Possible move = "
						+ leftUserPossibleMove);
				// With no move, seat 2 waits 200 ms, then draws one tile if any remain and tries
				// again; otherwise it passes with the blocked banner.
				if (leftUserPossibleMove.equalsIgnoreCase("")) {

					if (handler == null)
						return;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (!extraDice.isEmpty()) {

								moveOverlay.setVisibility(View.VISIBLE);

								// Flies a random boneyard slot toward seat 2's counter, then adds
								// the first draw-pile tile to seat 2's hand and removes it from
								// the pile.
								playDiceAt(2);

								addPlayerDice(extraDice.get(0));

								updateCountLabel(2);
								extraDice.remove(0);
								if (handler == null)
									return;

								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										// If there is still nothing to play 250 ms later, the pass
										// banner shows. After 1.5 s seat 2's train opens, its pass
										// flag is set and seat 3 moves.
										if (pickPlayableDie(2, leftDiceNames)
												.equalsIgnoreCase("")) {
											moveOverlay.setVisibility(View.INVISIBLE);

											moveTileToSeat(2, true, false, false,
													"");
											if (handler == null)
												return;

											handler.postDelayed(new Runnable() {

												@Override
												public void run() {

													gameOver = true;
													isPlayer1Ready = true;
													startTurn(3);

												}
											}, 1500);

										} else {

											// The drawn tile fits, so the turn restarts and
											// startTurn picks the tile.
											startTurn(2);

										}

									}
								}, 250);

							} else {

								moveOverlay.setVisibility(View.INVISIBLE);

								moveTileToSeat(2, true, false, false, "");
								if (handler == null)
									return;
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										gameOver = true;
										isPlayer1Ready = true;
										startTurn(3);

									}
								}, 1500);

							}

						}
					}, 200);

				} else {

					boardLayout2.setVisibility(View.VISIBLE);
					moveOverlay.setVisibility(View.INVISIBLE);

					// Playing clears seat 2's pass flag.
					isPlayer1Ready = false;

					// blocked marks a double, so NextTurnRunnable gives seat 2 another move.
					blocked = false;

					char firstChar = leftUserPossibleMove.charAt(0);
					char secondChar = leftUserPossibleMove.charAt(2);

					if (String.valueOf(firstChar).equalsIgnoreCase(
							String.valueOf(secondChar))) {

						blocked = true;

					}

					// allDice2 holds a placeholder at position 0, so a tile's index is its
					// position in the deck plus one.
					int index_number = allDice2
							.indexOf(leftUserPossibleMove);

					Log.e("Index==", "" + String.valueOf(index_number));
					Log.e("leftUser::::::", "" + leftDiceNames);

					if (handler == null)
						return;
					// PlayerTurnTask places the tile 1.5 s later and chains the next turn.
					handler.postDelayed(
							new PlayerTurnTask(this, index_number), 1500);

				}

			}

			// Seat 3 follows the same steps as seat 2, using player1Hand, its top-train flag
			// isTileSelected and its pass flag animationLocked, and then hands the turn to seat 1.
			if (index == 3) {

				topRipple.setVisibility(View.VISIBLE);
				topRipple.startRipple();

				String topUserPossibleMove = pickPlayableDie(3, player1Hand);

				if (!topUserPossibleMove.equalsIgnoreCase(""))
					player1Hand.remove(topUserPossibleMove);

				AppLog.log(logTag, "Top User Possible move = "
						+ topUserPossibleMove);
				if (topUserPossibleMove.equalsIgnoreCase("")) {

					if (handler == null)
						return;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (!extraDice.isEmpty()) {

								moveOverlay.setVisibility(View.VISIBLE);

								playDiceAt(3);

								addTopUserTile(extraDice.get(0));

								updateCountLabel(3);
								extraDice.remove(0);
								if (handler == null)
									return;
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										if (pickPlayableDie(3, player1Hand)
												.equalsIgnoreCase("")) {
											moveOverlay.setVisibility(View.INVISIBLE);

											moveTileToSeat(3, true, false, false,
													"");
											if (handler == null)
												return;
											handler.postDelayed(new Runnable() {

												@Override
												public void run() {

													isTileSelected = true;
													animationLocked = true;
													startTurn(1);

												}
											}, 1500);

										} else {

											startTurn(3);

										}

									}
								}, 250);

							} else {

								moveOverlay.setVisibility(View.INVISIBLE);

								moveTileToSeat(3, true, false, false, "");
								if (handler == null)
									return;
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										isTileSelected = true;
										animationLocked = true;
										startTurn(1);

									}
								}, 1500);

							}

						}
					}, 200);

				} else {

					boardLayout2.setVisibility(View.VISIBLE);
					moveOverlay.setVisibility(View.INVISIBLE);

					animationLocked = false;

					blocked = false;

					char firstChar = topUserPossibleMove.charAt(0);
					char secondChar = topUserPossibleMove.charAt(2);

					if (String.valueOf(firstChar).equalsIgnoreCase(
							String.valueOf(secondChar))) {

						blocked = true;

					}

					int index_number = allDice2.indexOf(topUserPossibleMove);

					Log.e("Index==", "" + String.valueOf(index_number));
					Log.e("topuser::::::", "" + player1Hand);

					if (handler == null)
						return;
					handler.postDelayed(new SecondPlayerTurnTask(this,
							index_number), 1500);

				}

			}

			// On the user's turn, every hand tile is dimmed and disabled, and then only the tiles
			// from getPossibleMoves are restored.
			if (index == 1) {

				bottomRipple.setVisibility(View.VISIBLE);
				bottomRipple.startRipple();

				vibrateOnTurn();

				ArrayList<String> dominoArrayList = new ArrayList<>();
				// getPossibleMoves may also set activeTrainType and show the cover-the-double
				// indicator.
				dominoArrayList = getPossibleMoves();

				AppLog.log(logTag, " trowable dominoes for user = "
						+ dominoArrayList);

				for (String dominoes : bottomDiceNames) {

					int dominoIndex = allDice2.indexOf(dominoes);

					handButtons[dominoIndex].setAlpha(0.5f);
					handButtons[dominoIndex].setEnabled(false);
				}

				// With nothing to play, the user draws through ExtraDiceRunnable 200 ms later,
				// working on a copy of the draw pile. This happens only once the main train
				// exists.
				if (dominoArrayList.isEmpty() || dominoArrayList.size() <= 0) {

					ArrayList<String> someList = (ArrayList<String>) extraDice
							.clone();

					if (!autoPlayEnabled) {
						if (handler == null)
							return;

						handler.postDelayed(new ExtraDiceRunnable(this, someList), 200);
					}
				} else {

					for (String dominoes : dominoArrayList) {

						int dominoIndex = allDice2.indexOf(dominoes);

						handButtons[dominoIndex].setAlpha(1f);
						handButtons[dominoIndex].setEnabled(true);

					}

				}

				diceTable.setVisibility(View.INVISIBLE);

				// A new user turn clears the user's pass flag and sets fresh drag listeners on the
				// current hand buttons.
				bottomFinished = false;
				attachTouchListeners();

			}
		}


	}

	// Reshuffles until one of the first 18 tiles is the double of the round's value
	private void dealUntilRoundMatch(ArrayList<Integer> play) {

		AppLog.log(logTag, " roundDesider = " + startValue);

		// Only positions 0 to 17 are dealt, so the round's double must be among them. For one
		// shuffle, the chance is 18 out of 28, about 64 percent.
		for (int m = 0; m < 18; m++) {

			AppLog.log(logTag, " moving Domino  " + m + " left = " + String.valueOf(
					getResources().getResourceEntryName(play.get(m))
							.charAt(4)) + "-"
					+ String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(5)));

			// Image entry names are "dice" plus two digits, so characters 4 and 5 are the faces.
			String leftPartIn = String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(4));
			String rightPartIn = String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(5));

			if (leftPartIn
					.equalsIgnoreCase(rightPartIn)) {

				String desideValue = String.valueOf(getResources()
						.getResourceEntryName(play.get(m)).charAt(4));

				if(desideValue.equalsIgnoreCase(startValue)) {

				// The whole shuffled order, dealt and undealt, is appended, so boneyardTiles must
				// be empty when this is called.
				boneyardTiles.addAll(play);

					return;

				}
			}

		}

		// Otherwise the same list is reshuffled and tried again, and each retry adds one stack
		// frame.
		Collections.shuffle(play);
		dealUntilRoundMatch(play);

	}

	private void startCountdown(int sec) {

		cancelAutoTimer();

		// Ticks start at once and then repeat every 1010 ms, each decrementing before the UI
		// update. startCountdown(5) shows 4, 3, 2 and 1 and hides the text on the fifth tick,
		// about 4 s in.
		countdown = sec;
		countdownTimer = new Timer();

		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				countdown--;

				// The Timer thread cannot touch views, so each update goes through runOnUiThread.
				runOnUiThread(new Runnable() {
					// UI Thread
					@Override
					public void run() {

						if (countdown <= 0) {
							cancelAutoTimer();
							countdownText.setVisibility(View.INVISIBLE);
						} else {
							countdownText.setVisibility(View.VISIBLE);

							// Round 0 announces a new game, and later rounds announce the next
							// round.
							if (roundNumber == 0) {
								countdownText
										.setText("New Game will start after "
												+ countdown + " seconds!");
							} else {
								countdownText
										.setText("Round will start after "
												+ countdown + " seconds!");
							}
						}

					}
				});
			}

		}, 0, 1010);
	}

	private void checkGameEnd(final int endTime) {

		int winDice = 0, endGame = 0;

		AppLog.log(logTag, "Stopgame value = " + passCount + " Seat value = "
				+ endTime);

		// The deal makes endGame + 1 calls. With three seats, calls 1 to 18 each deal a tile, six
		// per seat, and the 19th call picks the starting seat.
		if (playerCount == 3) {

			endGame = 18;

		} else

		if (playerCount == 2) {

			endGame = 14;

		}

		AppLog.log(logTag, "value of end = " + endGame + "player namer = "
				+ playerCount);

		passCount++;

		// After the last deal step, the boneyard table hides and the starting seat is chosen 1.5 s
		// later.
		if (passCount > endGame) {

			if (handler == null)
				return;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					diceTable.setVisibility(View.GONE);

					ArrayList<String> allDominoes = new ArrayList<>();

					// Each round's list puts that round's double first, then the other doubles
					// from high to low, then the rest from high to low.
					String orderList[] = {};
					switch (roundNumber) {
						case 0:

							orderList = new String[]{"6-6", "5-5", "4-4",
									"3-3", "2-2", "1-1", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};
							break;
						case 1:

							orderList = new String[]{"5-5", "6-6", "4-4",
									"3-3", "2-2", "1-1", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};

							break;
						case 2:

							orderList = new String[]{"4-4", "6-6", "5-5",
									"3-3", "2-2", "1-1", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};
							break;
						case 3:

							orderList = new String[]{"3-3", "6-6", "5-5",
									"4-4", "2-2", "1-1", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};

							break;
						case 4:
							orderList = new String[]{"2-2", "6-6", "5-5",
									"4-4", "3-3", "1-1", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};

							break;
						case 5:

							orderList = new String[]{"1-1", "6-6", "5-5",
									"4-4", "3-3", "2-2", "0-0", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};

							break;
						case 6:

							orderList = new String[]{"0-0", "6-6", "5-5",
									"4-4", "3-3", "2-2", "1-1", "6-5", "6-4",
									"6-3", "6-2", "6-1", "6-0", "5-4", "5-3",
									"5-2", "5-1", "5-0", "4-3", "4-2", "4-1",
									"4-0", "3-2", "3-1", "3-0", "2-1", "2-0",
									"1-0"

							};

							break;
					}

					ArrayList<String> dieClockWise = new ArrayList<>(
							Arrays.asList(orderList));

					// The first tile in that order that any seat holds decides who starts, with
					// holders checked in the order bottom, seat 3, seat 2. The round's double is
					// always dealt, so its holder starts.
					for (String s : dieClockWise) {

						for (String s2 : bottomDiceNames) {

							if (s2.equalsIgnoreCase(s)) {

								startTurn(1);
								return;

							}

						}

						for (String s3 : player1Hand) {

							if (s3.equalsIgnoreCase(s)) {

								startTurn(3);
								return;

							}

						}

						for (String s4 : leftDiceNames) {

							if (s4.equalsIgnoreCase(s)) {

								startTurn(2);
								return;

							}

						}

					}
				}
			}, 1500);

		} else {

			// Otherwise one boneyard slot is drawn, and the animation calls back here for the next
			// seat, cycling through seats 1, 2 and 3.
			winDice = drawRandomDie();
			if (winDice == 1000) {
				return;
			}

			animateDiceMove(winDice, endTime, bottomTileCount, leftCount2,
					boardHeight, lastPlayed);

		}

	}



	private void initManagers() {

		// Screen metrics come first, because every scaleToBase call and baseWidth depend on them.
		ScreenMetrics.init(context);

		borderHelper = CommonData.getInstance(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		baseWidth = ScreenMetrics.getLongerSide();
		soundManager = SoundManager.getInstance(context);
		FontHelper.initTypeface(context);
	}

	private boolean allPlayersPassed() {

		// True only when all four ends equal the open-value resource. An empty train keeps its end
		// unchanged, so it prevents this.
		String openValue = getString(R.string.static_open_value);

		if (!mainEnd.equalsIgnoreCase(openValue))
			return false;

		if (!leftEnd.equalsIgnoreCase(openValue))
			return false;

		if (!topEnd.equalsIgnoreCase(openValue))
			return false;

		if (!bottomEnd.equalsIgnoreCase(openValue))
			return false;

		return true;
	}

	private void buildBoardNames(ArrayList<Integer> tiles) {

		// Slot 0 gets a placeholder so tile names sit at slots 1 to 28. allDice2 must start empty,
		// or the fixed-position inserts push older names behind.
		allDice2.add(0, "0");

		for (int i = 0; i < tiles.size(); i++) {
			String resName = getResources().getResourceEntryName(boneyardTiles.get(i));

			// An image named dice63 becomes "6-3". firstHalf and pendingSide keep the last tile's
			// faces afterward.
			firstHalf = String.valueOf(resName.charAt(4));
			pendingSide = String.valueOf(resName.charAt(5));

			allDice2.add(i + 1, firstHalf + "-" + pendingSide);

		}

	}

    private void layoutDice(ArrayList<Integer> dominao) {
        AppLog.log(logTag,"dominoes to be load = "+allDice2);
        AppLog.log(logTag," image Array = "+ Arrays.toString(handButtons));
        AppLog.log(logTag," image bottom layout size = "+ bottomDiceLayout.getChildCount());
        // Builds four rows of seven face-down slots; a new TableRow starts at x values 0, 7, 14
        // and 21.
        for (int x = 0; x < dominao.size(); x++) {
            if (x % 7 == 0) {
                diceRow = new TableRow(this);
                diceTable.addView(diceRow);
            }
            currentButton = new ImageButton(this);
            diceFrame = new FrameLayout(this);

            TableRow.LayoutParams dview = new TableRow.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(13),
                    tileHeight - ScreenMetrics.scaleToBase(30));
            dview.leftMargin = ScreenMetrics.scaleToBase(15);
            dview.rightMargin = ScreenMetrics.scaleToBase(15);
            // The first row gets a smaller top margin than the others.
            if(x<7){
                dview.topMargin = ScreenMetrics.scaleToBase(8);
            } else {
                dview.topMargin = ScreenMetrics.scaleToBase(15);
            }

            diceFrame.setLayoutParams(dview);
            Drawable frame = getResources().getDrawable(R.drawable.dice_back);
            diceFrame.setBackground(frame);
            diceRow.addView(diceFrame);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(13),
                    tileHeight - ScreenMetrics.scaleToBase(30));
            currentButton.setLayoutParams(layoutParams);

            // The button id is its boneyard position from 0 to 27, the value DiceClickListener
            // removes from availableSlots.
            currentButton.setId(x);
            currentButton.setEnabled(false);
            boardDiceButtons[x] = currentButton;
            Drawable drawable = getResources().getDrawable(R.drawable.dice_dis);
            diceFrame.addView(boardDiceButtons[x]);
            boardDiceButtons[x].setBackground(drawable);
        }

        // Shows the boneyard count, which is 28 at this point.
        String leftValue = String.valueOf(availableSlots.size());
        leftScoreView.setText(leftValue);
        // The hands and draw pile are built while the countdown runs. After 5000 ms the table
        // shows and the deal starts with seat turnPlayer.
        initExtraDice();
        startCountdown(5);
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                diceTable.setVisibility(View.VISIBLE);
                boardLayout.bringToFront();
                checkGameEnd(turnPlayer);
            }
        }, 5000);

    }

    final void checkDoubleTrains() {
        // Only the first non-empty train in the order main, top, left, bottom is checked. If it
        // ends in a double, the indicator turns on; otherwise it turns off. While blocked is set,
        // the indicator is left unchanged.
        boolean isDoubles = false;

        if (!mainTrain.isEmpty() && !blocked) {
            String lastTile = mainTrain.get(mainTrain.size() - 1);
            AppLog.log(logTag, " listMainTrain = " + mainTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!topTrain.isEmpty() && !blocked) {
            String lastTile = topTrain.get(topTrain.size() - 1);
            AppLog.log(logTag, " listTopTrain = " + topTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!leftTrain.isEmpty() && !blocked) {
            String lastTile = leftTrain.get(leftTrain.size() - 1);
            AppLog.log(logTag, " listLeftTrain = " + leftTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!bottomTrain.isEmpty() && !blocked) {
            String lastTile = bottomTrain.get(bottomTrain.size() - 1);
            AppLog.log(logTag, " listBottomTrain = " + bottomTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        }
        if (!isDoubles && !blocked) {
            setIndicatorState(true);
        }
    }

    private void playDiceAt(int diceIndex) {
        // Draws a boneyard slot for a computer seat and flies a face-down tile from it toward that
        // seat's counter. Nothing happens when the boneyard is empty.
        int diceResult = drawRandomDie();
        if (diceResult == 1000) {
            return;
        }
        animateDrawnTile(diceResult, diceIndex, bottomTileCount);
    }

    private void endRound(final int scoreW) {
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.stopRipple();
        topRipple.setVisibility(View.GONE);
        topRipple.stopRipple();
        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();

        // Each seat's remaining pips, with 0-0 counting 50, are added to its total and shown.
        final int lScore = checkBaseScore(leftDiceNames);
        int leftSocre2 = 0;
        leftSocre2 = leftSocre2 + lScore;
        player2Total = player2Total + leftSocre2;
        String string3 = String.valueOf(player2Total);
        leftUserPoints.setText(string3);

        final int tScore = checkBaseScore(player1Hand);
        int topSocre2 = 0;
        topSocre2 = topSocre2 + tScore;
        player3Total = player3Total + topSocre2;
        String string4 = String.valueOf(player3Total);
        labelText.setText(string4);

        final int bScore = checkBaseScore(bottomDiceNames);
        int bottomScore2 = 0;
        bottomScore2 = bottomScore2 + bScore;
        player1Total = player1Total + bottomScore2;
        String string2 = String.valueOf(player1Total);
        bottomUserPoints.setText(string2);
        // The reveal animation starts now, and the result screen follows 6 s later.
        animateTiles(scoreW, bScore);
        if (handler == null) {
            return;
        }
        // One score record per round holds the bottom, seat 2 and seat 3 points, in that order.
        TextRecord scoreBoard = new TextRecord();
        String string5 = String.valueOf(bScore);
        String string6 = String.valueOf(lScore);
        String string7 = String.valueOf(tScore);
        scoreBoard.setFirst(string5);
        scoreBoard.setSecond(string6);
        scoreBoard.setThird(string7);
        scoreBoards.add(scoreBoard);
        handler.postDelayed(new Runnable() {
            public void run() {

                // After round index 6 the game ends. The user wins when their total is not above
                // either other total, so totals of 40, 40 and 55 count as a win.
                if (roundNumber == 6) {
                    finishGame(player1Total <= player2Total && player1Total <= player3Total ? 1 : 2);
                } else {
                    AppLog.log(logTag, " bscore = " + bScore + " lScore = " + lScore + " tScore = " + tScore);

                    AppLog.log(logTag, " Problem =  declare Winner" + scoreW);
                    // Otherwise, the round summary receives names, remaining hands, totals, round
                    // points and a one-based round number.
                    Intent news = new Intent(context, RoundScore.class);
                    news.putExtra("Player1", player1NameText.getText().toString());
                    news.putStringArrayListExtra("Player1List", bottomDiceNames);
                    news.putExtra("Total1", bottomUserPoints.getText().toString());
                    news.putExtra("Score1", String.valueOf(bScore));
                    news.putExtra("Player2", firstNameView.getText().toString());
                    news.putStringArrayListExtra("Player2List", leftDiceNames);
                    news.putExtra("Total2", leftUserPoints.getText().toString());
                    news.putExtra("Score2", String.valueOf(lScore));
                    news.putExtra("Player3", player3Name.getText().toString());
                    news.putStringArrayListExtra("Player3List", player1Hand);
                    news.putExtra("Total3", labelText.getText().toString());
                    news.putExtra("Score3", String.valueOf(tScore));
                    news.putExtra("roundnumber", String.valueOf(roundNumber + 1));
                    startActivity(news);
                }
            }
        }, 6000);

    }

    private void startCountdown(int timerVal, final String statsRound) {
        cancelAutoTimer();
        // Ticks every 1010 ms like startCountdown(int). On reaching zero it opens the result
        // screens, but only while the app is in the foreground.
        countdown = timerVal;
        final String winnerName = statsRound;
        countdownTimer = new Timer();
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (countdown <= 0) {
                            cancelAutoTimer();
                            if (isAppInForeground()) {
                                AppLog.log(logTag, "check for the on or off" + countdown);
                                try {
                                    Intent intent = new Intent(context, PlayScreenON.class);
                                    startActivity(intent);
                                    if (winnerName.equals(PrefData.getStoredUserId())) {
                                        Intent goWin = new Intent(context, WinnerActivity.class);
                                        // The extra carries the countdown at that moment, which is
                                        // zero or below.
                                        goWin.putExtra("lesstime", countdown);
                                        startActivity(goWin);
                                    } else {
                                        Intent lossH = new Intent(context, LossActivity.class);
                                        lossH.putExtra("lesstime", countdown);
                                        startActivity(lossH);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                    }

                });

            }
        };
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1010);
    }

    private void addPlayerDice(String string) {
        // Adds a drawn tile to seat 2's row at its own slot and records it in leftDiceNames.
        int aIndex = allDice2.indexOf(string);
        currentButton = new ImageButton(this);

        LinearLayout.LayoutParams dview = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12),
                tileHeight - ScreenMetrics.scaleToBase(20));
        dview.gravity = Gravity.CENTER;
        dview.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(dview);
        currentButton.setId(aIndex);
        Bitmap pieceBitmap = bitmaps.get(aIndex);
        Drawable pieceDrawable = new BitmapDrawable(getResources(), pieceBitmap);
        player2HandLayout.addView(currentButton);
        handButtons[aIndex] = currentButton;

        handButtons[aIndex].setBackground(pieceDrawable);
        handButtons[aIndex].setClickable(false);
        leftDiceNames.add(string);
    }

    private void clearAnimations() {
        // Clears view animations, whose filled-after end state would otherwise keep showing. It
        // covers the flying tile, the banner image, its label and every hand and train button.
        if (backButton.getAnimation() != null) {
            backButton.clearAnimation();
        }
        if (gameLogoImage.getAnimation() != null) {
            gameLogoImage.clearAnimation();
        }
        if (player3TotalLabel.getAnimation() != null) {
            player3TotalLabel.clearAnimation();
        }
        for (ImageButton b : handButtons) {
            if (b != null) {
                if (b.getAnimation() != null) {
                    b.clearAnimation();
                }
            }
        }
        for (ImageButton ib : trainButtons) {
            if (ib != null) {
                if (ib.getAnimation() != null) {
                    ib.clearAnimation();
                }
            }
        }

    }

    private void animateDiceMove(final int curIndex, final int whichTrain, final int k, final int trainIndex, final int trainLength, final int offsetIndex) {
        try {
            // One deal step: the drawn table slot turns face down, and backButton flies from it to
            // the receiving seat in 200 ms. 205 ms later the count rises and the next deal step
            // starts.
            soundManager.playDiceGet();
            int[] tileLocation = new int[2];
            boardDiceButtons[curIndex].getLocationOnScreen(tileLocation);
            int fromX = tileLocation[0];
            int fromY = tileLocation[1];
            int toX;
            int toY;
            final Drawable shdDrawable = getResources().getDrawable(R.drawable.dice_back);
            backButton.setVisibility(ImageView.VISIBLE);
            boardDiceButtons[curIndex].setBackground(shdDrawable);
            backButton.setX(fromX);
            backButton.setY(fromY);
            backButton.bringToFront();
            if (backButton.getAnimation() != null) {
                backButton.getAnimation().cancel();
                backButton.clearAnimation();

            }
            // Seat 2's tiles fly to its counter, and the next step deals to seat 3.
            if (whichTrain == 2) {
                int[] tileLocation1 = new int[2];
                rightCountText.getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];
                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(ImageView.INVISIBLE);
                        checkGameEnd(3);
                        rightTileCount = rightTileCount + 1;
                        rightCountText.setText("" + rightTileCount);
                    }
                }, 205);
            }
            // Seat 3's tiles fly to its counter, and the next step deals to the bottom seat.
            if (whichTrain == 3) {
                int[] tileLocation1 = new int[2];
                leftCountText.getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];

                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(ImageView.INVISIBLE);
                        checkGameEnd(1);
                        leftTileCount = leftTileCount + 1;
                        leftCountText.setText("" + leftTileCount);
                    }
                }, 205);
            }
            // For the bottom seat, k (bottomTileCount) picks the next hand tile. Its button is
            // revealed on landing, and the next step deals to seat 2.
            if (whichTrain == 1) {
                final int bIndex = allDice2.indexOf(bottomDiceNames.get(k));
                int[] tileLocation1 = new int[2];
                handButtons[bIndex].getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];

                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handButtons[bIndex].setVisibility(ImageView.VISIBLE);
                        backButton.setVisibility(ImageView.INVISIBLE);
                        checkGameEnd(2);
                        bottomTileCount = bottomTileCount + 1;
                        bottomCountText.setText("" + bottomTileCount);
                    }
                }, 205);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNewRound() {
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.stopRipple();
        topRipple.setVisibility(View.GONE);
        topRipple.stopRipple();
        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();
        AppLog.log(logTag, " Round number = " + roundNumber);
        // roundNumber advances first, so mapSeatCode below picks the next double and the label
        // shows the round one-based.
        roundNumber = roundNumber + 1;
        roundText.setText("Round :" + " " + (roundNumber + 1));
        // The old hand buttons are reset before the lists are replaced.
        for (String diceName : bottomDiceNames) {
            int tileIndex = allDice2.indexOf(diceName);
            handButtons[tileIndex].setEnabled(false);
            handButtons[tileIndex].setAlpha(1.0f);
        }

        bottomPlayerIcon.setSelected(false);
        avatarIcon.setSelected(false);
        bottomScrollHeader.setSelected(false);
        leaveImage.setSelected(false);

        // Every per-round list gets a new instance, and allDice2 must be empty for
        // buildBoardNames.
        boneyardTiles = new ArrayList<>();
        bitmaps = new ArrayList<>();
        extraBitmaps = new ArrayList<>();
        boardBitmapsA = new ArrayList<>();
        boardBitmapsB = new ArrayList<>();
        availableSlots = new ArrayList<>();

        allDice2 = new ArrayList<>();
        bottomDiceNames = new ArrayList<>();
        topDiceNames = new ArrayList<>();
        leftDiceNames = new ArrayList<>();
        discardedDice = new ArrayList<>();
        extraDice.clear();
        extraDice = new ArrayList<>();
        mainTrain.clear();
        mainTrain = new ArrayList<>();
        leftTrain.clear();
        leftTrain = new ArrayList<>();
        topTrain.clear();
        topTrain = new ArrayList<>();
        bottomTrain.clear();
        possibleMoves.clear();
        bottomTrain = new ArrayList<>();
        possibleMoves = new ArrayList<>();

        centerButton.setBackground(null);
        centerButton.setImageResource(0);

        // The counters refresh from the now empty hands.
        updateCountLabel(1);
        updateCountLabel(3);
        updateCountLabel(2);

        // Train indexes, deal counters and all open and pass flags go back to their starting
        // values.
        dealCount = 0;
        mainTrainIndex = 0;
        topTrainIndex = 0;
        leftTrainIndex = 0;
        bottomTileCount = 0;
        rightTileCount = 0;
        leftTileCount = 0;
        drawCount = 0;
        turnPlayer = 1;
        passCount = 0;
        activeTrainType = 1;
        mainEnd = "";
        topEnd = "";
        leftEnd = "";
        bottomEnd = "";
        startValue = "";
        isTileSelected = false;
        // the left seat's train closes for the new round like the others
        gameOver = false;
        bottomOpen = false;
        bottomPassed = false;
        canPlay = true;
        for (int i = 0; i < handButtons.length; i++) {
            if (handButtons[i] != null) {
                handButtons[i].setBackground(null);
            }
        }
        // The arrays are cleared and replaced, so no button from the old round can still be
        // reached by slot.
        Arrays.fill(handButtons, null);
        Arrays.fill(trainButtons, null);
        handButtons = new ImageButton[29];
        trainButtons = new ImageButton[29];
        boardDiceButtons = new ImageButton[29];

        firstHalf = "";
        pendingSide = "";

        // autoPlayEnabled returns to true, so the first drop of the round starts the main train.
        autoPlayEnabled = true;
        isPlayer1Ready = false;
        animationLocked = false;
        bottomFinished = false;
        if (isRestarting) {
            isRestarting = false;
            player1Total = 0;
            player2Total = 0;
            player3Total = 0;
        }

        // bottomTrainLayout and bottomScrollLayout both bind the main train row, so these calls
        // empty all four train rows, the three hands and the boneyard table.
        boardArea.removeAllViews();
        bottomDiceLayout.removeAllViews();
        drawLayout.removeAllViews();
        player2HandLayout.removeAllViews();
        diceTable.removeAllViews();
        leftTrainLayout.removeAllViews();
        bottomTrainLayout.removeAllViews();
        leftHandLayout.removeAllViews();
        bottomTilesLayout.removeAllViews();

        bottomDiceNames.clear();
        leftDiceNames.clear();
        discardedDice.clear();
        topDiceNames.clear();

        boardArea.setVisibility(View.VISIBLE);
        rootLayout.invalidate();
        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopGame);

        // stopGame resets to round 0 without dealing. Otherwise the round is dealt the same way as
        // in onCreate.
        if (stopGame) {
            roundNumber = 0;
        } else {
            if (bottomScoreLayout.getVisibility() == View.VISIBLE) {
                if (avatarFrame.getAnimation() != null) {
                    avatarFrame.clearAnimation();
                }
                bottomScoreLayout.setVisibility(View.GONE);

            }

            mapSeatCode();

            updateCountLabel(1);
            updateCountLabel(2);
            updateCountLabel(3);
            updateCountLabel(4);
            AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopGame + " there IS possibly Stop Game is False");
            ArrayList<Integer> temp = new ArrayList<>(Arrays.asList(allDice));
            Collections.shuffle(temp);

            boneyardTiles = new ArrayList<>();
            dealUntilRoundMatch(temp);
            loadTileBitmaps();
            // Tile sizes are recomputed before layoutDice sizes the table.
            setTileSize(65, 115);

            buildBoardNames(boneyardTiles);
            for (int x = 0; x < 28; x++) {
                availableSlots.add(x);
            }
            layoutDice(boneyardTiles);
        }
    }

    private void setExtraDice(ArrayList<String> sdTArray) {
        // Keeps a copy, so later removals from the caller's list do not change extraDice.
        extraDice = (ArrayList<String>) sdTArray.clone();
        AppLog.log(logTag, " value for extra dice is = " + extraDice);
    }


    private void animateTiles(int whichUserWin, int startIndex) {
        // Shows every hand at round end with clipping turned off, so tiles may slide outside their
        // rows.
        playLayout.setVisibility(View.INVISIBLE);

        centerLayout.setClipChildren(false);
        centerLayout.setClipToPadding(false);
        handScroll.setClipChildren(false);
        handScroll.setClipToPadding(false);
        for (String diceNam : bottomDiceNames) {
            int ind = allDice2.indexOf(diceNam);
            handButtons[ind].setEnabled(false);
            handButtons[ind].setAlpha(1.0f);
        }

        ImageView pos = null;
        bottomDiceLayout.setVisibility(View.VISIBLE);
        bottomDiceLayout.bringToFront();
        drawLayout.setVisibility(View.VISIBLE);
        drawLayout.bringToFront();
        bottomHandLayout.setVisibility(View.VISIBLE);
        bottomHandLayout.bringToFront();
        ArrayList<String> arrayList = new ArrayList<>();


        // The winner's frame is the reference point, and the two other seats' hands are the tiles
        // that move.
        switch (whichUserWin) {
            case 1:
                pos = bottomUserFrame;
                arrayList.addAll(player1Hand);
                arrayList.addAll(leftDiceNames);
                break;
            case 2:
                pos = leftUserFrame;
                arrayList.addAll(bottomDiceNames);
                arrayList.addAll(player1Hand);
                break;
            case 3:
                pos = drawImage;
                arrayList.addAll(bottomDiceNames);
                arrayList.addAll(leftDiceNames);
                break;
        }
        AppLog.log(logTag, "AMINNAAATIo topuser = " + player1Hand + " leftuser = " + leftDiceNames + " rightuser = " + discardedDice +
                " bottomUser = " + bottomDiceNames + "Array = " + arrayList);

        int sx = getAbsoluteLeft(pos) + pos.getWidth() / 2;
        int sy = getAbsoluteTop(pos) + pos.getHeight() / 2;
        for (int i = 0; i < arrayList.size(); i++) {
            int j = allDice2.indexOf(arrayList.get(i));
            int[] arrUsers = new int[2];
            handButtons[j].getLocationOnScreen(arrUsers);
            int dx = arrUsers[0];
            int dy = arrUsers[1];

            int x = 0;
            int finalX = 0;


            // Bottom-row tiles slide up by tileHeight + 10 px, and the other rows' tiles slide
            // down by the same amount; x stays 0.
            if (bottomDiceNames.contains(arrayList.get(i))) {

                finalX = -tileHeight - 10;

            } else if (player1Hand.contains(arrayList.get(i))) {

                finalX = tileHeight + 10;

            } else if (leftDiceNames.contains(arrayList.get(i))) {
                finalX = tileHeight + 10;


            }

            TranslateAnimation animMove = new TranslateAnimation(0, x, 0, finalX);
            animMove.setDuration(500);
            animMove.setFillAfter(true);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(500);
            // Each tile's slide starts 3 s later through WinAnimationTask: 2500 ms here plus 500
            // ms there.
            handler.postDelayed(new WinAnimationTask(this, j, animMove), 2500);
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
            AppLog.log(logTag, "AMINNAAATIo sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + "Array" + arrayList + "j" + j);

        }
    }



    private void addBottomTrainTile(int chosenIndex, Bitmap diceBitmap, LinearLayout.LayoutParams llp1, String myDiceValue) {
        // Adds a hidden button for the slot to the bottom train row. animateDieFlight or
        // animateTilePlacement shows it later.
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(llp1);
        currentButton.setId(chosenIndex);
        Log.e("HEIGHT WIDTH 1 : ", llp1.width + " " + llp1.height);
        bottomTilesLayout.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), diceBitmap);
        trainButtons[chosenIndex] = currentButton;
        trainButtons[chosenIndex].setBackground(drawable);
        trainButtons[chosenIndex].setTag(myDiceValue);

        // bottomTrain gets the slot's name from allDice2.
        bottomTrain.add(allDice2.get(chosenIndex));
        // The scroll is posted so it runs after the new button is laid out, keeping the train's
        // end in view.
        bottomScroll.post(new Runnable() {
            @Override
            public void run() {
                bottomScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        trainButtons[chosenIndex].setVisibility(View.INVISIBLE);
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(chosenIndex) + " listMainTrain = " + bottomTrain);
        resetTileAlpha();
    }

    private void updateCountLabel(int opponentIndex) {
        // 1 shows the user's hand size, 2 shows seat 2's and 3 shows seat 3's; any other value
        // changes nothing.
        switch (opponentIndex) {
            case 1:
                bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomCountText, 15);
                String myNewValue1 = String.valueOf(bottomDiceNames.size());
                bottomCountText.setText(myNewValue1);
                break;
            case 2:
                leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftDominoText, 15);
                String myNewValue2 = String.valueOf(leftDiceNames.size());
                leftDominoText.setText(myNewValue2);
                break;
            case 3:
                leftCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftCountText, 15);
                String myNewValue3 = String.valueOf(player1Hand.size());
                leftCountText.setText(myNewValue3);
                break;
        }
    }

    private void addTopUserTile(String myDiceValue) {
        // Adds a drawn tile to seat 3's row at its slot and to player1Hand.
        int chosenIndex = allDice2.indexOf(myDiceValue);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12), tileHeight - ScreenMetrics.scaleToBase(20));
        llp.gravity = Gravity.CENTER;
        llp.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(llp);
        currentButton.setId(chosenIndex);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(chosenIndex));
        drawLayout.addView(currentButton);
        handButtons[chosenIndex] = currentButton;
        handButtons[chosenIndex].setBackground(drawable);
        handButtons[chosenIndex].setClickable(false);

        player1Hand.add(myDiceValue);
    }

    private void setTileSize(int horizontalDp, int verticalDp) {
        // Train tiles later use moveCount by dealtCount, that is tileHeight wide by tileWidth
        // tall, laid sideways for the turned bitmaps.
        tileWidth = ScreenMetrics.scaleToBase(horizontalDp);
        dealtCount = tileWidth;
        tileHeight = ScreenMetrics.scaleToBase(verticalDp);
        moveCount = tileHeight;
        // the hand rows size their tiles from the same pair under these names
        dieWidth = tileWidth;
        dieHeight = tileHeight;
        handTileWidth = tileWidth;
        handTileHeight = tileHeight;
    }

    private void findViews() {
        // Each field binds one layout view. Several later fields share a view id, so writing
        // through either name changes the same view.
        rightPanel = findViewById(R.id.conExtra);
        moveOverlay = findViewById(R.id.frmOppBoneYardM);
        leftScoreView = findViewById(R.id.tvOppBoneCounterM);
        headerMiddleLeft = findViewById(R.id.frmPlayHeaderMiddleLeftT);
        coinCount = findViewById(R.id.tvCoinCountPlayT);
        buddiesIcon = findViewById(R.id.ivBuddiesPlayT);
        buttonTwo = findViewById(R.id.ivInfoPlayT);
        // The notify and chat icons get their images here, and onCreate hides them.
        buttonTwo.setBackgroundResource(R.drawable.icn_notify);
        statusText = findViewById(R.id.tv_notificationPlayT);
        statusText.setVisibility(View.INVISIBLE);
        boardImage = findViewById(R.id.ivChatPlayT);
        boardImage.setBackgroundResource(R.drawable.icn_chat);
        dotTwo = findViewById(R.id.tvMsgNotiPlayT);
        dotTwo.setVisibility(View.INVISIBLE);
        buttonFour = findViewById(R.id.ivSettingPlayT);
        backIcon = findViewById(R.id.ivBackPlayT);
        bottomUserFrame = findViewById(R.id.frmBottomUserT);
        arrowIcon = findViewById(R.id.ivBottomUserT);
        bottomUserProgress = findViewById(R.id.pbBottomUserT);
        boardLayout3 = findViewById(R.id.llBottonUserPointsT);
        bottomUserName = findViewById(R.id.tvBottomUserNameT);
        bottomUserPoints = findViewById(R.id.tvBottomUserPointsT);
        bigPanel = findViewById(R.id.frmtextLogoT);
        topUserLayout = findViewById(R.id.llTopUserT);
        drawImage = findViewById(R.id.frmTopUserT);
        passImage = findViewById(R.id.ivTopUserT);
        leftProgress = findViewById(R.id.pbTopUserT);
        leftCountText = findViewById(R.id.topdominoT);
        leftInfoBar = findViewById(R.id.llTopUserPointT);
        player4TotalLabel = findViewById(R.id.tvTopUserNameT);
        labelText = findViewById(R.id.tvTopUserPointsT);
        counterText = findViewById(R.id.tvTopUserPoints1T);
        leftUserLayout = findViewById(R.id.llLeftUserT);
        leftUserFrame = findViewById(R.id.frmLeftUserT);
        bottomAvatarImage = findViewById(R.id.ivLeftUserT);
        bottomProgress = findViewById(R.id.pbLeftUserT);
        leftDominoText = findViewById(R.id.leftDominoT);
        handLayout = findViewById(R.id.llLeftUserPointT);
        firstName = findViewById(R.id.tvLeftUserNameT);
        leftUserPoints = findViewById(R.id.tvLeftUserPointsT);
        highText = findViewById(R.id.tvLeftUserPoints1T);
        backButton = findViewById(R.id.dicedistributeT);
        centerButton = findViewById(R.id.dicedoubleT);
        gameLogoImage = findViewById(R.id.ivskiptextT);
        player3TotalLabel = findViewById(R.id.tvskiptextT);
        playLayout = findViewById(R.id.rlplayT);
        bottomDiceLayout = findViewById(R.id.llbottomT);
        drawLayout = findViewById(R.id.lltopT);
        bottomHandLayout = findViewById(R.id.llleftT);
        diceTable = findViewById(R.id.tableT);
        bannerText = findViewById(R.id.tvMODET);
        roundText = findViewById(R.id.tvPOTT);
        countdownText = findViewById(R.id.tvRoundTimeT);
        centerLayout = findViewById(R.id.horizontalScrollViewT);
        handScroll = findViewById(R.id.HscrollT);
        leftArrow = findViewById(R.id.ivlLeftT);
        menuImage = findViewById(R.id.ivlrightT);
        bannerImage = findViewById(R.id.llbottomProfileT);
        bottomCountText = findViewById(R.id.bottomDominoT);
        rightArrow = findViewById(R.id.ivSurrender);
        // Each train has a frame, scroll, row and label. The main train uses frmMainTrain,
        // scrollMainTrain, llMainTrain and tvMainTrain, and the top, left and bottom trains follow
        // the same pattern.
        bottomPlayerIcon = findViewById(R.id.frmMainTrain);
        leftTilesScroll = findViewById(R.id.scrollMainTrain);
        bottomScrollLayout = findViewById(R.id.llMainTrain);
        mainLabel = findViewById(R.id.tvMainTrain);
        leaveImage = findViewById(R.id.frmTopTrain);
        bottomScrollView = findViewById(R.id.scrollTopTrain);
        leftHandLayout = findViewById(R.id.llTopTrain);
        player3Name = findViewById(R.id.tvTopTrain);
        bottomScrollHeader = findViewById(R.id.frmLeftTrain);
        leftScroll = findViewById(R.id.scrollLeftTrain);
        leftTrainLayout = findViewById(R.id.llLeftTrain);
        firstNameView = findViewById(R.id.tvLeftTrain);
        bottomTrainFrame = findViewById(R.id.frmBottomTrain);
        bottomScroll = findViewById(R.id.scrollBottomTrain);
        bottomTilesLayout = findViewById(R.id.llBottomTrain);
        player1NameText = findViewById(R.id.tvBottomTrain);
        rootLayout = findViewById(R.id.frmMainMexican);
        buttonSix = findViewById(R.id.ivScoreCard);
        coverTheDoubleText = findViewById(R.id.tvCoverTheDouble);
        bottomFrame = findViewById(R.id.frmSignle);
        avatarFrame = findViewById(R.id.ivSignleOff);
        bottomScoreLayout = findViewById(R.id.llCover);
        bottomRipple = findViewById(R.id.buringT);
        topRipple = findViewById(R.id.turingT);
        leftRipple = findViewById(R.id.luringT);
        avatarIcon = findViewById(R.id.headerMexican);
        cardBackgroundImage = findViewById(R.id.headerGlowMaxican);
        boardBackgroundImage = findViewById(R.id.footerMaxican);
        bottomBar = findViewById(R.id.footerGlowMaxican);
        // views that the other parts reach under their own names
        boardLayout = findViewById(R.id.conTableT);
        // rlplayT is bound three times (playLayout, boardLayout2, boardArea), and HscrollT is
        // bound twice (handScroll, centerScroll).
        boardLayout2 = findViewById(R.id.rlplayT);
        boardArea = findViewById(R.id.rlplayT);
        centerScroll = findViewById(R.id.HscrollT);
        player2HandLayout = findViewById(R.id.llleftT);
        // leftDominoT is also leftDominoText, so topCountText, rightCountText and bottomScoreText
        // all write to seat 2's counter.
        topCountText = findViewById(R.id.leftDominoT);
        rightCountText = findViewById(R.id.leftDominoT);
        bottomScoreText = findViewById(R.id.leftDominoT);
        remainingDiceText = findViewById(R.id.tvOppBoneCounterM);
        avatarIndicatorLayout = findViewById(R.id.llCover);
        // bottomTrainLayout is llMainTrain, the main train row, the same view as
        // bottomScrollLayout.
        bottomTrainLayout = findViewById(R.id.llMainTrain);
        handHeaderImage = findViewById(R.id.frmBottomTrain);
        // These aliases match the train rows used during placement: the left train is leftScroll
        // with firstNameView, the top train is bottomScrollView with player3Name, and the bottom
        // train is bottomScroll with player1NameText.
        leftTrainScroll = findViewById(R.id.scrollLeftTrain);
        leftTrainLabel = findViewById(R.id.tvLeftTrain);
        topTrainScroll = findViewById(R.id.scrollTopTrain);
        topTrainLabel = findViewById(R.id.tvTopTrain);
        bottomTrainScroll = findViewById(R.id.scrollBottomTrain);
        bottomTrainLabel = findViewById(R.id.tvBottomTrain);
        player4ScoreText = findViewById(R.id.tvBottomUserPoints1T);
        extraDicePanel = findViewById(R.id.llExtraDicePanelT);
        extraDiceLayout = findViewById(R.id.llExtraDiceT);


    }

    // Returns the value itself if any hand still holds it, otherwise adds a stop tile and returns the open value
    private String
    resolveTileOrStop(ArrayList<String> arrayList, String diceValue, HorizontalScrollView scrollView, LinearLayout targetLayout) {

        // An end that is already closed stays closed, so each train gets at most one stop image.
        if (diceValue.equalsIgnoreCase(getString(R.string.static_open_value))) {
            return diceValue;
        }

        // Empty trains keep their end unchanged.
        if (!arrayList.isEmpty()) {


            // contains works on "a-b" names, so end "4" matches "6-4" or "4-1" held in the draw
            // pile or in any hand.
            if (!extraDice.isEmpty()) {
                for (String dice2 : extraDice) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!leftDiceNames.isEmpty()) {
                for (String dice2 : leftDiceNames) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!player1Hand.isEmpty()) {
                for (String dice2 : player1Hand) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!bottomDiceNames.isEmpty()) {
                for (String dice2 : bottomDiceNames) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }

            // No tile anywhere can follow, so a stop image is appended and the open value is
            // returned. With end "4" and no 4 left anywhere, the train closes.
            String valueColor = getString(R.string.static_open_value);
            LinearLayout.LayoutParams stopParams = new LinearLayout.LayoutParams(ScreenMetrics.scaleToBase(55), ScreenMetrics.scaleToBase(75));

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(stopParams);
            currentButton.setBackgroundResource(R.drawable.stop2);
            targetLayout.addView(currentButton);
            // The scroll is posted so it runs after the stop image is laid out.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });

            return valueColor;
        }


        return diceValue;
    }


    private void addTopTrainTile(int chosenIndex, Bitmap diceBitmap, LinearLayout.LayoutParams llp1, String myDiceValue) {
        // Same steps as addBottomTrainTile, for seat 3's top train row.
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(llp1);
        currentButton.setId(chosenIndex);
        Log.e("HEIGHT WIDTH 1 : ", llp1.width + " " + llp1.height);
        leftHandLayout.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), diceBitmap);
        trainButtons[chosenIndex] = currentButton;
        trainButtons[chosenIndex].setBackground(drawable);
        trainButtons[chosenIndex].setTag(myDiceValue);

        topTrain.add(allDice2.get(chosenIndex));

        bottomScrollView.post(new Runnable() {
            @Override
            public void run() {
                bottomScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        trainButtons[chosenIndex].setVisibility(View.INVISIBLE);
        resetTileAlpha();
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(chosenIndex) + " listMainTrain = " + topTrain);
    }

    final void animateTilePlacement(int slot, int angle, int source) {
        // A computer seat's tile grows, turns from -angle and slides into its train button from
        // the seat's counter (source 2 or 3) or hand button (source 1).
        if (trainButtons[slot] == null) {
            return;
        }
        soundManager.playDiceThrow();
        int[] fromPos = new int[2];
        if (source == 1) {
            handButtons[slot].getLocationOnScreen(fromPos);
        } else if (source == 2) {
            topCountText.getLocationOnScreen(fromPos);
        } else if (source == 3) {
            leftCountText.getLocationOnScreen(fromPos);
        }
        int sx = fromPos[0];
        int sy = fromPos[1];
        int[] toPos = new int[2];
        trainButtons[slot].getLocationOnScreen(toPos);
        int dx = toPos[0];
        int dy = toPos[1];
        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F);
        scale.setDuration(animationDuration);
        // Start at the source position and slide into the tile's own place
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0.0F, -(dy - sy), 0.0F);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);
        RotateAnimation rotate = new RotateAnimation(-angle, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setDuration(animationDuration);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        trainButtons[slot].startAnimation(set);
        // HideTileTask shows the train button and removes the hand button about 310 ms later (300
        // + 5, then 5 more).
        handler.postDelayed(new HideTileTask(this, slot), animationDuration + 5);
    }

    private void finishGame(int result) {
        AppLog.log(logTag, " Problem =  changegame");
        // Stops the timer and pending callbacks and sets handler to null, so no turn runs after
        // the game ends.
        cancelAutoTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        gameEnded = true;
        clearAnimations();
        // 1 opens the winner screen and any other value opens the loss screen; both carry the
        // user's total.
        if (result == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(player1Total));
            intent.putExtra("leftWinner", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(player1Total));
            startActivity(intent);
        }
    }

    private void addTileToHand(String tile) {
        // Adds a drawn tile to the user's row at its slot. It appears after 200 ms, when the 200
        // ms draw flight has landed.
        final int slot = allDice2.indexOf(tile);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                handTileWidth - ScreenMetrics.scaleToBase(12), handTileHeight - ScreenMetrics.scaleToBase(20));
        params.gravity = Gravity.CENTER;
        params.rightMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(params);
        currentButton.setId(slot);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(slot));
        bottomDiceLayout.addView(currentButton);
        handButtons[slot] = currentButton;
        handButtons[slot].setBackground(drawable);
        handButtons[slot].setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handButtons[slot].setVisibility(View.VISIBLE);
            }
        }, 200L);
        // The name joins the hand at once, so the getPossibleMoves call in DiceClickListener can
        // see it.
        bottomDiceNames.add(tile);
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateCountLabel(1);
    }

    private void loadTileBitmaps() {
        // Slot 0 of each list holds whatever currentBitmap is at call time, which keeps list
        // positions equal to slots.
        bitmaps.add(0, currentBitmap);
        extraBitmaps.add(0, currentBitmap);
        boardBitmapsA.add(0, currentBitmap);
        boardBitmapsB.add(0, currentBitmap);
        // One upright, 90, -90 and 180 degree bitmap per tile resource
        for (int slot = 1; slot < 29; slot++) {
            // Slot s decodes boneyardTiles[s - 1], so the bitmaps line up with the allDice2 names.
            currentBitmap = BitmapFactory.decodeResource(getResources(), boneyardTiles.get(slot - 1));
            bitmaps.add(slot, currentBitmap);
            Matrix matrix = new Matrix();
            // The turned copies feed placeDomino: extraBitmaps at 90 degrees, boardBitmapsA at -90
            // and boardBitmapsB at 180.
            matrix.postRotate(90.0F);
            Bitmap rotated90 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
            extraBitmaps.add(slot, rotated90);
            Matrix matrixMinus90 = new Matrix();
            matrixMinus90.postRotate(-90.0F);
            Bitmap rotatedMinus90 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrixMinus90, true);
            boardBitmapsA.add(slot, rotatedMinus90);
            Matrix matrix180 = new Matrix();
            matrix180.postRotate(180.0F);
            Bitmap rotated180 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrix180, true);
            boardBitmapsB.add(slot, rotated180);
        }
    }

    final void animateDrawnTile(final int slot, int source, int delay) {
        // A face-down copy, sized like its start view, flies for 200 ms from the table slot
        // (source 1) or the boneyard counter (sources 2 and 3) to its target: seat 2's counter,
        // seat 3's counter, or the user's hand.
        int[] posArray = new int[2];
        if (source == 1) { // hand
            boardDiceButtons[slot].getLocationOnScreen(posArray);
            backButton.getLayoutParams().height = boardDiceButtons[slot].getLayoutParams().height;
            backButton.getLayoutParams().width = boardDiceButtons[slot].getLayoutParams().width;
        } else {
            leftScoreView.getLocationOnScreen(posArray);
            backButton.getLayoutParams().height = leftScoreView.getLayoutParams().height;
            backButton.getLayoutParams().width = leftScoreView.getLayoutParams().width;
        }
        int sx = posArray[0];
        int sy = posArray[1];
        Resources res = getResources();
        Drawable iconBackground = res.getDrawable(R.drawable.dice_back);
        backButton.setVisibility(View.VISIBLE);
        // The table slot turns face down whichever source is used.
        boardDiceButtons[slot].setBackground(iconBackground);
        backButton.setX(sx);
        backButton.setY(sy);

        if (source == 2) {
            int[] toPos = new int[2];
            topCountText.getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator(1)).withLayer().start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);
        }
        if (source == 3) {
            int[] toPos = new int[2];
            leftCountText.getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator(1)).withLayer().start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);
        }
        if (source == 1) {
            // The flight ends at the button of the last name in bottomDiceNames.
            int boneyardId = allDice2.indexOf(bottomDiceNames.get(bottomDiceNames.size() - 1));
            int[] toPos = new int[2];
            handButtons[boneyardId].getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator()).withLayer().start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);

        }
    }

    final ArrayList<String> getPossibleMoves() {
        // Returns the user's playable tiles. As side effects, it may set activeTrainType and the
        // cover-the-double indicator.
        ArrayList<String> possibleMoves = new ArrayList<>();
        String move = "";
        // A double at the end of a train limits the moves to that train
        if (!mainTrain.isEmpty() && !blocked) {
            // Only the first train, in the order main, top, left, bottom, whose last tile is a
            // double counts. Its matching tiles are returned even if that list is empty.
            String strDice = mainTrain.get(mainTrain.size() - 1);
            AppLog.log(logTag, " listMainTrain = " + mainTrain + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (mainEnd.equalsIgnoreCase(first1) || mainEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 1;
                    }
                }

                return possibleMoves;
            }
        }

        if (!topTrain.isEmpty() && !blocked) {
            String strDice = topTrain.get(topTrain.size() - 1);
            AppLog.log(logTag, " listTopTrain = " + topTrain + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (topEnd.equalsIgnoreCase(first1) || topEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 3;
                    }
                }
                return possibleMoves;
            }
        }
        if (!leftTrain.isEmpty() && !blocked) {
            String strDice = leftTrain.get(leftTrain.size() - 1);
            AppLog.log(logTag, " listLeftTrain = " + leftTrain + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));

                    if (leftEnd.equalsIgnoreCase(first1) || leftEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 2;
                    }
                }
                return possibleMoves;
            }
        }
        if (!bottomTrain.isEmpty() && !blocked) {
            String strDice = bottomTrain.get(bottomTrain.size() - 1);
            AppLog.log(logTag, " listBottomTrain = " + bottomTrain + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (bottomEnd.equalsIgnoreCase(first1) || bottomEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 4;
                    }
                }

                return possibleMoves;
            }


        }
        // No double needs covering, so the indicator layout is hidden.
        if (bottomScoreLayout.getVisibility() == View.VISIBLE) {
            if (avatarFrame.getAnimation() != null) {
                avatarFrame.clearAnimation();
            }
            bottomScoreLayout.setVisibility(View.GONE);
        }
        // An unstarted main train accepts only the round's double, which is returned alone. If the
        // hand lacks it, the other trains are still checked.
        if (mainTrain.isEmpty()) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(last2) && first1.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                    return possibleMoves;
                }
            }

        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (bottomPassed && (mainEnd.equalsIgnoreCase(first1) || mainEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }
        // Seat 2's left train counts only while gameOver keeps it open. When empty, it accepts any
        // tile that shows startValue.
        if (leftTrain.isEmpty() && gameOver) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (gameOver && (leftEnd.equalsIgnoreCase(first1) || leftEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        // Seat 3's top train counts only while isTileSelected keeps it open.
        if (topTrain.isEmpty() && isTileSelected) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (isTileSelected && (topEnd.equalsIgnoreCase(first1) || topEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        // The user's own bottom train always counts, and when empty it accepts any tile that shows
        // startValue. Duplicates are skipped, so a tile that fits two trains appears only once.
        if (bottomTrain.isEmpty()) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {

                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (bottomEnd.equalsIgnoreCase(first1) || bottomEnd.equalsIgnoreCase(last2)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        AppLog.log(logTag, "possible move Array for user = " + possibleMoves);
        return possibleMoves;
    }

    private int checkBaseScore(ArrayList<String> baseList) {
        // Sums both faces of each tile, so ["6-4", "0-0", "3-3"] scores 10 + 50 + 6 = 66.
        int score = 0;
        for (String tile : baseList) {
            int left = Integer.parseInt(String.valueOf(tile.charAt(0)));
            int right = Integer.parseInt(String.valueOf(tile.charAt(2)));
            // The double blank counts as 50
            if (left == right && left == 0)
                left = 50;
            score = score + left + right;
        }
        return score;
    }

    /**
     * The new button stays invisible here. leftTrain is updated before resetTileAlpha runs.
     */
    private void addLeftTrainTile(int slot, Bitmap bitmapToSet, LinearLayout.LayoutParams params, String orientation) {

        currentButton = new ImageButton(this);

        currentButton.setLayoutParams(params);
        currentButton.setId(slot);
        // Same steps as addBottomTrainTile, for seat 2's left train row.
        leftTrainLayout.addView(currentButton);
        Resources resource = getResources();
        Drawable main = new BitmapDrawable(resource, bitmapToSet);
        trainButtons[slot] = currentButton;
        trainButtons[slot].setBackground(main);
        trainButtons[slot].setTag(orientation);

        leftTrain.add(allDice2.get(slot));

        leftScroll.post(new Runnable() {
            @Override
            public void run() {
                leftScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        trainButtons[slot].setVisibility(View.INVISIBLE);
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(slot) + " listMainTrain = " + leftTrain);
        resetTileAlpha();
    }

    private void placeDomino(int slot, final int screenId) {
        // Train buttons are tileHeight wide and tileWidth tall, matching the turned bitmaps.
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(moveCount, dealtCount);
        // slot - 1 indexes boneyardTiles, whose image name gives the two faces.
        firstHalf = String.valueOf(getResources().getResourceEntryName(boneyardTiles.get(slot - 1)).charAt(4));
        pendingSide = String.valueOf(getResources().getResourceEntryName(boneyardTiles.get(slot - 1)).charAt(5));
        String orientation = "Rotate90";
        String bottomOrientation = "rotate90";
        Bitmap bitmapToSet = null;
        String orientationToSet = "";
        // On the main train, the opening tile uses the 90 degree image. Later tiles join by
        // whichever face matches the end, and the other face becomes the new end. With end "6",
        // 6-3 uses the -90 image and leaves "3"; with end "3", 6-3 uses the 90 degree image and
        // leaves "6".
        if (activeTrainType == 1) {
            if (mainTrain.isEmpty()) {
                bitmapToSet = extraBitmaps.get(slot);
                mainEnd = pendingSide;
                autoPlayEnabled = false;
                // the opening double starts the Mexican train, which is open to every seat from here
                bottomPassed = true;
                orientationToSet = "rotate90";
            } else if (mainEnd.equalsIgnoreCase(firstHalf)) {
                bitmapToSet = boardBitmapsA.get(slot);
                mainEnd = pendingSide;
                orientationToSet = "Rotateminus90";
            } else if (mainEnd.equalsIgnoreCase(pendingSide)) {
                bitmapToSet = extraBitmaps.get(slot);
                mainEnd = firstHalf;
                orientationToSet = "Rotate90";
            }
            mainTrainIndex = slot;
            addHandDie(slot, bitmapToSet, lparam, orientationToSet);
        }

        if (activeTrainType == 2) {
            // When seat 2 plays on its own train (screenId 2), that train closes to the others.
            if (gameOver && screenId == 2) {
                gameOver = false;
            }
            // An empty train starts from startValue. With startValue "5", 5-2 leaves end "2" and
            // 6-5 leaves end "6".
            if (leftTrain.isEmpty()) {
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    leftEnd = firstHalf;
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    leftEnd = pendingSide;
                    orientation = "Rotateminus90";
                }
            } else {
                if (leftEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    leftEnd = pendingSide;
                    orientation = "Rotateminus90";
                } else if (leftEnd.equalsIgnoreCase(pendingSide)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    leftEnd = firstHalf;
                    orientation = "rotate90";
                } else {
                    orientation = orientationToSet;
                }
            }
            // leftScore holds the slot of the left train's last tile.
            leftScore = slot;
            addLeftTrainTile(slot, bitmapToSet, lparam, orientation);
        } else {
            orientation = orientationToSet;
        }
        if (activeTrainType == 3) {
            // When seat 3 plays on its own top train, that train closes to the others.
            if (isTileSelected && screenId == 3) {
                isTileSelected = false;
            }
            if (topTrain.isEmpty()) {
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    topEnd = firstHalf;
                    orientation = "rotate90";
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    topEnd = pendingSide;
                    orientation = "Rotateminus90";
                }
            } else {
                if (topEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    topEnd = pendingSide;
                    orientation = "Rotateminus90";
                } else if (topEnd.equalsIgnoreCase(pendingSide)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    topEnd = firstHalf;
                    orientation = "rotate90";
                }
            }
            // dealCount holds the slot of the top train's last tile.
            dealCount = slot;
            addTopTrainTile(slot, bitmapToSet, lparam, orientation);
        }
        if (activeTrainType == 4) {
            // When the user plays on the bottom train, it closes to the others.
            if (bottomOpen && screenId == 1) {
                bottomOpen = false;
            }
            if (bottomTrain.isEmpty()) {
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    bottomEnd = firstHalf;
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    bottomEnd = pendingSide;
                    bottomOrientation = "Rotateminus90";
                }
            } else {
                if (bottomEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    bottomEnd = pendingSide;
                    bottomOrientation = "Rotateminus90";
                } else if (bottomEnd.equalsIgnoreCase(pendingSide)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    bottomEnd = firstHalf;
                } else {
                    bottomOrientation = orientation;
                }
            }
            bottomTrainIndex = slot;
            addBottomTrainTile(slot, bitmapToSet, lparam, bottomOrientation);
        }
    }

	private void playDieMove(final int index) {
        // Checks handler before each post, because a null handler means the game or screen has
        // ended.
        if (this.handler == null) {
            return;
        }
        // After 7 ms the indicator is updated, the tile flies to its train, and the user's hand is
        // locked.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                checkDoubleTrains();
                animateDieFlight(index, MaxicanLocal.this.drawPile, 3);
                updateCountLabel(1);
                Iterator it = MaxicanLocal.this.bottomDiceNames.iterator();
                while (it.hasNext()) {
                    int k = MaxicanLocal.this.allDice2.indexOf((String) it.next());
                    MaxicanLocal.this.handButtons[k].setEnabled(false);
                    MaxicanLocal.this.handButtons[k].setAlpha(1.0f);
                }
            }
        }, 7);
        if (this.handler == null) {
            return;
        }
        // 700 ms after the move (animationDuration + 400), the tile leaves the hand. An empty hand
        // ends the round with the user as winner; otherwise, 655 ms later the user moves again
        // after a double, or seat 2 moves.
        this.handler.postDelayed(new Runnable() {
            public void run() {
            	bottomDiceNames.remove(allDice2.get(index));
                updateCountLabel(1);
                if (bottomDiceNames.size() == 0) {
                    endRound(1);
                } else if (MaxicanLocal.this.handler != null) {
                    MaxicanLocal.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            if (MaxicanLocal.this.handler != null) {
                                MaxicanLocal.this.handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (blocked) {
                                            startTurn(1);
                                        } else {
                                            startTurn(2);
                                        }
                                    }
                                }, 5);
                            }
                        }
                    }, 650);
                }
            }
        }, (long) (this.animationDuration + 400));
    }



    private void animateDieFlight(final int buttonId, int targetTrain, int sourceType) {
        // Runs only when the train button for the slot exists.
        if (this.trainButtons[buttonId] != null && this.trainButtons[buttonId] != null) {
            this.soundManager.playDiceThrow();

            BitmapDrawable handDrawable ;
            switch (sourceType) {
                case 1:
                    handDrawable = new BitmapDrawable(getResources(), bitmaps.get(buttonId));
                    break;
                case 2:
                    handDrawable = new BitmapDrawable(getResources(), extraBitmaps.get(buttonId));
                    break;
                case 3:
                    handDrawable = new BitmapDrawable(getResources(), bitmaps.get(buttonId));
                    break;
                case 4:
                    handDrawable = new BitmapDrawable(getResources(), boardBitmapsA.get(buttonId));
                    break;
                default:
                    break;
            }

            int[] location3 = new int[2];
            this.handButtons[buttonId].getLocationOnScreen(location3);
            int l3 = location3[0];
            int t3 = location3[1];
            int[] location4 = new int[2];
            this.trainButtons[buttonId].getLocationOnScreen(location4);
            int l4 = location4[0];
            int t4 = location4[1];
            // The start scale is the hand button's size over dieWidth and dieHeight, so the train
            // tile begins at the hand tile's size.
            float scaleW = ((float) this.handButtons[buttonId].getLayoutParams().width) / ((float) this.dieWidth);
            float scaleH = ((float) this.handButtons[buttonId].getLayoutParams().height) / ((float) this.dieHeight);
            AppLog.log(this.logTag, "<<<<<<<<< sx = " + l3 + " sy = " + t3 + " dx = " + l4 + " dy = " + t4 + " ScaleX = " + scaleW + " ScaleY = " + scaleH);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            // ObjectAnimators turn the train button from -targetTrain to 0 degrees and scale it
            // back to full size, running in parallel.
            ObjectAnimator rotationAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "rotation", new float[]{(float) (-targetTrain), 0.0f});
            rotationAnimate.setDuration((long) this.animationDuration).start();
            ObjectAnimator scaleXAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "scaleX", new float[]{scaleW, 1.0f});
            scaleXAnimate.setDuration((long) this.animationDuration).start();
            ObjectAnimator scaleYAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "scaleY", new float[]{scaleH, 1.0f});
            scaleYAnimate.setDuration((long) this.animationDuration).start();
            Animation scaleAnimation = new ScaleAnimation(scaleW, 1.0f, scaleH, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration((long) this.animationDuration);
            // Only the translate animation goes into the set, sliding the button from the hand
            // tile's screen spot to its own place.
            TranslateAnimation translateAnimation = new TranslateAnimation((float) (-(l4 - l3)), 0.0f, (float) (-(t4 - t3)), 0.0f);
            translateAnimation.setDuration((long) this.animationDuration);
            translateAnimation.setFillAfter(true);
            Animation rotateAnimation = new RotateAnimation(0.0f, (float) targetTrain, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration((long) this.animationDuration);
            animationSet.addAnimation(translateAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator(1.0f));
            animationSet.setFillAfter(true);
            this.trainButtons[buttonId].setVisibility(View.VISIBLE);

            // The active train's scroll and label come to the front, so the flying tile draws over
            // the other trains.
            switch (this.activeTrainType) {
                case 1:
                    this.leftTilesScroll.bringToFront();
                    this.mainLabel.bringToFront();
                    break;
                case 2:
                    this.leftTrainScroll.bringToFront();
                    this.leftTrainLabel.bringToFront();
                    break;
                case 3:
                    topTrainScroll.bringToFront();
                    topTrainLabel.bringToFront();
                    break;
                case 4:
                    this.bottomTrainScroll.bringToFront();
                    this.bottomTrainLabel.bringToFront();
                    break;
            }

            // The hand button is removed from its row after 200 ms, before the 300 ms flight ends.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    ((ViewGroup) MaxicanLocal.this.handButtons[buttonId].getParent()).removeView(MaxicanLocal.this.handButtons[buttonId]);
                }
            }, 200);
            trainButtons[buttonId].setLayerType(View.LAYER_TYPE_HARDWARE, null);
            trainButtons[buttonId].startAnimation(animationSet);
            // ButtonAnimationListener restores the layer type when the flight ends.
            animationSet.setAnimationListener(new ButtonAnimationListener(this, buttonId));
        }
    }

    private void updateScale(int width, int height) {
		// Width scales from a 1280 base. With baseWidth 1920, (85, 58) gives 1920 * 85 / 1280 =
		// 127 and a height of 127 * 58 / 85 = 86, both by integer division, which keeps the aspect
		// ratio.
		activePlayerIndex = (baseWidth * width) / 1280;
		cellCount = (activePlayerIndex * height) / width;
	}

	private int getAbsoluteTop(View v) {
		try {
			// Adds each ancestor's top offset until reaching the child of the root view. Any
			// exception gives 0.
			if (v.getParent() == v.getRootView()) {
				return v.getTop();
			} else {
				return v.getTop() + getAbsoluteTop((View) v.getParent());
			}
		} catch (Exception e) {
			AppLog.logException(logTag, "get_Top", e);
			return 0;
		}
	}

	// Picks the highest-scoring playable tile and records its train in activeTrainType
	private String pickPlayableDie(int n, ArrayList<String> tileList) {
		// Chooses a tile from tileList for seat n and leaves its train in activeTrainType. An
		// empty string means no move.
		ArrayList<String> playable = new ArrayList<>();
		String selected = "";
		int best = 0;

		// Same forced-double rule as getPossibleMoves. Among matching tiles the highest pip sum
		// wins, and >= lets the later of equal tiles win, so 6-2 and 5-3 give 5-3.
		if (!mainTrain.isEmpty() && !blocked) {
			String last = mainTrain.get(mainTrain.size() - 1);
			AppLog.log(logTag, " listMainTrain = " + mainTrain + " last dice = " + last);
			if (String.valueOf(last.charAt(0)).equalsIgnoreCase(String.valueOf(last.charAt(2)))) {
                setIndicatorState(false);
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (mainEnd.equalsIgnoreCase(left) || mainEnd.equalsIgnoreCase(right)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 1;
					}
				}
				if (!playable.isEmpty()) {
					for (String tile : playable) {
						int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
								+ Integer.parseInt(String.valueOf(tile.charAt(2)));
						if (sum >= best) {
							best = sum;
							selected = tile;
						}
					}
				}
				return selected;
			}
		}
		if (!topTrain.isEmpty() && !blocked) {
			String last = topTrain.get(topTrain.size() - 1);
			AppLog.log(logTag, " listTopTrain = " + topTrain + " last dice = " + last);
			if (String.valueOf(last.charAt(0)).equalsIgnoreCase(String.valueOf(last.charAt(2)))) {
                setIndicatorState(false);
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (topEnd.equalsIgnoreCase(left) || topEnd.equalsIgnoreCase(right)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 3;
					}
				}
				if (!playable.isEmpty()) {
					for (String tile : playable) {
						int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
								+ Integer.parseInt(String.valueOf(tile.charAt(2)));
						if (sum >= best) {
							best = sum;
							selected = tile;
						}
					}
				}
				return selected;
			}
		}
		if (!leftTrain.isEmpty() && !blocked) {
			String last = leftTrain.get(leftTrain.size() - 1);
			AppLog.log(logTag, " listLeftTrain = " + leftTrain + " last dice = " + last);
			if (String.valueOf(last.charAt(0)).equalsIgnoreCase(String.valueOf(last.charAt(2)))) {
                setIndicatorState(false);
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 2;
					}
				}
				if (!playable.isEmpty()) {
					for (String tile : playable) {
						int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
								+ Integer.parseInt(String.valueOf(tile.charAt(2)));
						if (sum >= best) {
							best = sum;
							selected = tile;
						}
					}
				}
				return selected;
			}
		}
		if (!bottomTrain.isEmpty() && !blocked) {
			String last = bottomTrain.get(bottomTrain.size() - 1);
			AppLog.log(logTag, " listBottomTrain = " + bottomTrain + " last dice = " + last);
			if (String.valueOf(last.charAt(0)).equalsIgnoreCase(String.valueOf(last.charAt(2)))) {
                setIndicatorState(false);
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 4;
					}
				}
				if (!playable.isEmpty()) {
					for (String tile : playable) {
						int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
								+ Integer.parseInt(String.valueOf(tile.charAt(2)));
						if (sum >= best) {
							best = sum;
							selected = tile;
						}
					}
				}
				return selected;
			}
		}

		// No train ends in a double: hide the indicator and look for a regular move
		
		if (avatarIndicatorLayout.getVisibility() == View.VISIBLE) {
			if (avatarFrame.getAnimation() != null) {
				avatarFrame.clearAnimation();
			}
			avatarIndicatorLayout.setVisibility(View.GONE);
		}

		// Seat 2 first tries its own train if it is open. If nothing fits there, the general order
		// below follows.
		if (n == 2 && gameOver) {
			if (leftTrain.isEmpty()) {
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 2;
					}
				}
			} else {
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (gameOver && (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right))) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 2;
					}
				}
			}
			if (!playable.isEmpty()) {
				for (String tile : playable) {
					int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
							+ Integer.parseInt(String.valueOf(tile.charAt(2)));
					if (sum >= best) {
						best = sum;
						selected = tile;
					}
				}
				return selected;
			}
		}
		// Seat 3 does the same with its top train.
		if (n == 3 && isTileSelected) {
			if (topTrain.isEmpty()) {
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 3;
					}
				}
			} else {
				for (String tile : tileList) {
					String left = String.valueOf(tile.charAt(0));
					String right = String.valueOf(tile.charAt(2));
					if (isTileSelected && (topEnd.equalsIgnoreCase(left) || topEnd.equalsIgnoreCase(right))) {
						if (!playable.contains(tile)) {
							playable.add(tile);
						}
						activeTrainType = 3;
					}
				}
			}
			if (!playable.isEmpty()) {
				for (String tile : playable) {
					int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
							+ Integer.parseInt(String.valueOf(tile.charAt(2)));
					if (sum >= best) {
						best = sum;
						selected = tile;
					}
				}
				return selected;
			}
		}
		// Seat 1 does the same with its bottom train when it is open.
		if (n == 1 && bottomOpen) {
			if (playable.isEmpty()) {
				if (bottomTrain.isEmpty()) {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 4;
						}
					}
				} else {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if (bottomOpen && (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right))) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 4;
						}
					}
				}
			}
			if (!playable.isEmpty()) {
				for (String tile : playable) {
					int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
							+ Integer.parseInt(String.valueOf(tile.charAt(2)));
					if (sum >= best) {
						best = sum;
						selected = tile;
					}
				}
				return selected;
			}
		}
		// With no main train yet, only the round's double qualifies, and it is returned as chosen.
		if (mainTrain.isEmpty()) {
			for (String tile : tileList) {
				String left = String.valueOf(tile.charAt(0));
				String right = String.valueOf(tile.charAt(2));
				if (left.equalsIgnoreCase(right) && left.equalsIgnoreCase(startValue)) {
					selected = tile;
					activeTrainType = 1;
				}
			}
		} else {
			// Otherwise trains are tried one at a time: main once bottomPassed is set, then left,
			// top and bottom, each only if open or the seat's own, and only while nothing has
			// matched yet.
			for (String tile : tileList) {
				String left = String.valueOf(tile.charAt(0));
				String right = String.valueOf(tile.charAt(2));
				if (bottomPassed && (mainEnd.equalsIgnoreCase(left) || mainEnd.equalsIgnoreCase(right))) {
					if (!playable.contains(tile)) {
						playable.add(tile);
					}
					activeTrainType = 1;
				}
			}
			if (playable.isEmpty()) {
				if (leftTrain.isEmpty() && (gameOver || n == 2)) {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 2;
						}
					}
				} else {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if ((gameOver || n == 2) && (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right))) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 2;
						}
					}
				}
			}
			if (playable.isEmpty()) {
				if (topTrain.isEmpty() && (isTileSelected || n == 3)) {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 3;
						}
					}
				} else {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if ((isTileSelected || n == 3) && (topEnd.equalsIgnoreCase(left) || topEnd.equalsIgnoreCase(right))) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 3;
						}
					}
				}
			}
			if (playable.isEmpty()) {
				if (bottomTrain.isEmpty() && (bottomOpen || n == 1)) {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if (left.equalsIgnoreCase(startValue) || right.equalsIgnoreCase(startValue)) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 4;
						}
					}
				} else {
					for (String tile : tileList) {
						String left = String.valueOf(tile.charAt(0));
						String right = String.valueOf(tile.charAt(2));
						if ((bottomOpen || n == 1) && (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right))) {
							if (!playable.contains(tile)) {
								playable.add(tile);
							}
							activeTrainType = 4;
						}
					}
				}
			}
		}
		// The best pip sum among the collected tiles is returned.
		if (!playable.isEmpty()) {
			for (String tile : playable) {
				int sum = Integer.parseInt(String.valueOf(tile.charAt(0)))
						+ Integer.parseInt(String.valueOf(tile.charAt(2)));
				if (sum >= best) {
					best = sum;
					selected = tile;
				}
			}
		}
		Log.e("Domino", " " + selected + " numberoftrain = " + activeTrainType);
		return selected;
	}

    private void setIndicatorState(boolean indicator){
        // false shows the cover-the-double layout with a blinking frame. true marks the frame
        // selected and stops the blink but leaves the layout visible.
        if (!indicator) {
			avatarFrame.setSelected(false);
			avatarIndicatorLayout.setVisibility(View.VISIBLE);
			avatarFrame.startAnimation(alphaAnimation);
        }else {
        	if (indicator) {
                avatarFrame.setSelected(true);
                if (avatarFrame.getAnimation() != null) {
                    avatarFrame.clearAnimation();
                }
            }
        }
    }
	private void addHandDie(int index, Bitmap bitmap, LinearLayout.LayoutParams params, String animType) {
		// Adds a hidden button for the slot to the main train row and records its name in
		// mainTrain.
		this.currentButton = new ImageButton(this);
		this.currentButton.setLayoutParams(params);
		this.currentButton.setId(index);
		Log.e("HEIGHT WIDTH 1 : ", params.width + " " + params.height);
		this.bottomScrollLayout.addView(this.currentButton);
		BitmapDrawable handBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		this.trainButtons[index] = this.currentButton;
		this.trainButtons[index].setBackground(handBitmapDrawable);
		this.trainButtons[index].setTag(animType);
		this.mainTrain.add((String) this.allDice2.get(index));
		this.trainButtons[index].setVisibility(View.INVISIBLE);
		this.leftTilesScroll.post(new Runnable() {
			public void run() {
				// 66 is the value of View.FOCUS_RIGHT, so the main train scrolls to its newest
				// tile.
				MaxicanLocal.this.leftTilesScroll.fullScroll(66);
			}
		});
	    resetTileAlpha();
		AppLog.log(logTag, "adding Value in listMainTrain = " + ((String) this.allDice2.get(index)) + " listMainTrain = " + this.mainTrain);
	}

final void moveTileToSeat(int position, boolean isBlocked, boolean isSelf, boolean isAi, String tileResId) {
// position 1, 2 or 3 picks the bottom, seat 2 or seat 3 row as the banner's start point.
LinearLayout targetLayout = null;
switch (position) {
case 1:
targetLayout = bottomDiceLayout;
break;
case 2:
targetLayout = bottomHandLayout;
break;
case 3:
targetLayout = drawLayout;
break;
}
if (gameLogoImage.getAnimation() != null)
gameLogoImage.clearAnimation();

// A pass shows the blocked image at 300 by 80 base units and clears blocked, so a seat's extra
// turn after a double ends.
if (isBlocked) {
gameLogoImage.setBackgroundResource(R.drawable.text_blocked);
updateScale(300, 80);
this.blocked = false;
} else if (isAi) {
gameLogoImage.setBackgroundResource(0);
updateScale(200, 80);
}
ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(activePlayerIndex, cellCount);
gameLogoImage.setLayoutParams(params);
gameLogoImage.bringToFront();

AnimationSet animationSet = new AnimationSet(true);

// Grows to 1.2 and back in two 350 ms halves, matching the 700 ms slide.
ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
scaleAnimation.setInterpolator(new BounceInterpolator());
scaleAnimation.setRepeatMode(Animation.REVERSE);
scaleAnimation.setDuration(350);
scaleAnimation.setRepeatCount(1);
animationSet.addAnimation(scaleAnimation);

int startX = getAbsoluteLeft(targetLayout) + targetLayout.getWidth() / 2;
int startY = getAbsoluteTop(targetLayout) + targetLayout.getHeight() / 2;

// Absolute pixel deltas from the row's centre to the spot where the banner is centred on screen.
TranslateAnimation translateAnimation = new TranslateAnimation(startX, ScreenMetrics.screenWidth / 2 - activePlayerIndex / 2, startY, ScreenMetrics.screenHeight / 2 - cellCount / 2);
translateAnimation.setDuration(700);
animationSet.addAnimation(translateAnimation);

animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
animationSet.setFillAfter(true);
gameLogoImage.setVisibility(View.VISIBLE);
gameLogoImage.startAnimation(animationSet);
boardLayout.bringToFront();
// The banner hides after 700 ms, when both animations end.
handler.postDelayed(new Runnable() {
@Override
public void run() {
if (gameLogoImage.getAnimation() != null)
gameLogoImage.clearAnimation();

gameLogoImage.setVisibility(View.INVISIBLE);
}
}, 700);
}

// Sums the left offsets of the view and its parents up to the root view.
private int getAbsoluteLeft(View v) {
// Same walk as getAbsoluteTop, for left offsets.
try {
if (v.getParent() == v.getRootView())
return v.getLeft();
else
return v.getLeft() + getAbsoluteLeft(((View) v.getParent()));
} catch (Exception e) {
AppLog.logException(logTag, "get_Left", e);
return 0;
}
}

public void setupPlayers() {
mainLabel.setText("Main Train");
// Appends the current date to a comma-separated list kept in preferences.
String ofnlineTrackers = PrefData.getAds();
if (ofnlineTrackers.equalsIgnoreCase("")) {
ofnlineTrackers = borderHelper.getCurrentDate();
} else {
ofnlineTrackers = ofnlineTrackers.concat(",").concat(borderHelper.getCurrentDate());
}
PrefData.setAds(ofnlineTrackers);
AppLog.log(logTag, "OfflineTracker = " + ofnlineTrackers);

// nextInt(26) gives 0 to 25, so CommonData's name and avatar arrays need at least 26 entries.
// firstIndex names seat 2.
firstIndex = random.nextInt(26);
firstName.setText("" + CommonData.playerNames[firstIndex]);
firstNameView.setText("" + CommonData.playerNames[firstIndex]);
imageLoader.loadImage(10, "drawable://" + CommonData.avatarResIds[firstIndex], bottomAvatarImage, R.drawable.default_user, null);

// Draws again until seat 3 gets an index different from seat 2's.
do {
player2Points = random.nextInt(26);
}
while (player2Points == firstIndex);

player4TotalLabel.setText("" + CommonData.playerNames[player2Points]);
player3Name.setText("" + CommonData.playerNames[player2Points]);
imageLoader.loadImage(10, "drawable://" + CommonData.avatarResIds[player2Points], passImage, R.drawable.default_user, null);
// A third index, different from both others, is drawn as well.
do {
player3Points = random.nextInt(26);
}
while (player2Points == player3Points || player3Points == firstIndex);

// The user's stored picture and name appear on the bottom seat and on the bottom train label.
arrowIcon.setImageResource(R.drawable.user_self);
imageLoader.loadImage(10, PrefData.getProfilePic(), arrowIcon, R.drawable.default_user, bottomUserProgress);
bottomUserName.setText(PrefData.getUserName());
player1NameText.setText(PrefData.getUserName());

}

/**
 * The system back key does nothing here; leaving goes through the back icon's dialog.
 */
@Override
public void onBackPressed() {

}

// Plays the move of seat 2 and schedules the next turn
static class PlayerTurnTask implements Runnable {

    /**
     * Posted by startTurn 1.5 s after seat 2 picks its tile. seat holds that tile's slot, not a
     * seat number.
     */
    final MaxicanLocal local;

    final int seat;

    PlayerTurnTask(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.seat = i;
    }

    @Override
    public void run() {
        // placeDomino runs at once and adds the hidden train button. 50 ms later the tile is
        // animated, and 1.9 s later (1500 + 400) the next turn starts.
        local.placeDomino(seat, 2);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new PlayerTurnRunnable(this), 50L);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new DelayedNextTurnRunnable(this), 1500L);
    }

// Places the tile for seat 2 on the board
static class PlayerTurnRunnable implements Runnable {

    final PlayerTurnTask parent;

    PlayerTurnRunnable(PlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Updates the indicator, flies the tile from seat 2's counter and refreshes seat 2's
        // count.
        parent.local.checkDoubleTrains();
        parent.local.animateTilePlacement(parent.seat, parent.local.drawPile, 2);
        parent.local.updateCountLabel(2);
    }
}

/**
 * Waits the last 400 ms before NextTurnRunnable chooses the next turn.
 */
static class DelayedNextTurnRunnable implements Runnable {

    final PlayerTurnTask parent;

    DelayedNextTurnRunnable(PlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (parent.local.handler == null)
            return;
        parent.local.handler.postDelayed(new NextTurnRunnable(this),
                    400L);
    }

// Ends the round when seat 2 has no tiles left, otherwise passes the turn on
static class NextTurnRunnable implements Runnable {

    final DelayedNextTurnRunnable parent;

    NextTurnRunnable(
            DelayedNextTurnRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // An empty hand ends the round with seat 2 as winner. After a double seat 2 moves again;
        // otherwise seat 3 moves.
        if (parent.parent.local.leftDiceNames.size() == 0) {
            parent.parent.local.endRound(2);
            return;
        }
        if (parent.parent.local.blocked) {
            parent.parent.local.startTurn(2);
        } else {
            parent.parent.local.startTurn(3);
        }
    }
}
}
}

// Plays the move of seat 3 and schedules the next turn
static class SecondPlayerTurnTask implements Runnable {

    /**
     * Posted by startTurn 1.5 s after seat 3 picks its tile. seat holds that tile's slot.
     */
    final MaxicanLocal local;

    final int seat;

    SecondPlayerTurnTask(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.seat = i;
    }

    @Override
    public void run() {
        // Same timing as PlayerTurnTask: place at once, animate after 50 ms, and start the next
        // turn after 1.9 s.
        local.placeDomino(seat, 3);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new SecondPlayerTurnRunnable(this), 50L);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new SecondDelayedNextTurnRunnable(this), 1500L);
    }

// Places the tile for seat 3 on the board
static class SecondPlayerTurnRunnable implements Runnable {

    final SecondPlayerTurnTask parent;

    SecondPlayerTurnRunnable(
            SecondPlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Updates the indicator, flies the tile from seat 3's counter and refreshes seat 3's
        // count.
        parent.local.checkDoubleTrains();
        parent.local.animateTilePlacement(parent.seat, parent.local.drawPile, 3);
        parent.local.updateCountLabel(3);
    }
}

/**
 * Waits the last 400 ms before SecondNextTurnRunnable chooses the next turn.
 */
static class SecondDelayedNextTurnRunnable implements Runnable {

    final SecondPlayerTurnTask parent;

    SecondDelayedNextTurnRunnable(
            SecondPlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (parent.local.handler == null)
            return;
        parent.local.handler.postDelayed(
                new SecondNextTurnRunnable(this), 400L);
    }

// Ends the round when seat 3 has no tiles left, otherwise passes the turn on
static class SecondNextTurnRunnable implements Runnable {

    final SecondDelayedNextTurnRunnable parent;

    SecondNextTurnRunnable(
            SecondDelayedNextTurnRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // An empty hand ends the round with seat 3 as winner. After a double seat 3 moves again;
        // otherwise the user moves.
        if (parent.parent.local.player1Hand.size() == 0) {
            parent.parent.local.endRound(3);
            return;
        }
        if (parent.parent.local.blocked) {
            parent.parent.local.startTurn(3);
        } else {
            parent.parent.local.startTurn(1);
        }
    }
}
}
}

// Starts the win animation of a hand tile after a short delay
static class WinAnimationTask implements Runnable {

    /**
     * Holds one tile's slot and its slide for the end-of-round reveal.
     */
    final MaxicanLocal local;

    final int index;

    final TranslateAnimation animation;

    WinAnimationTask(MaxicanLocal maxicanLocal, int i, TranslateAnimation translateanimation) {
        super();
        this.local = maxicanLocal;
        this.index = i;
        this.animation = translateanimation;
    }

    @Override
    public void run() {
        // Waits 500 ms more, then starts the slide.
        local.handler.postDelayed(new WinAnimationRunnable(this), 500L);
    }

/**
 * Starts the tile's slide and schedules the restore step.
 */
static class WinAnimationRunnable implements Runnable {

    final WinAnimationTask parent;

    WinAnimationRunnable(WinAnimationTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        parent.local.handButtons[parent.index].startAnimation(parent.animation);
        // The table is restored 2 s after the slide starts.
        parent.local.handler.postDelayed(
                new WinAnimationEndRunnable(this), 2000L);
    }

// Restores the table layout after the win animation
static class WinAnimationEndRunnable implements Runnable {

    final WinAnimationRunnable parent;

    WinAnimationEndRunnable(
            WinAnimationRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        AppLog.log(parent.parent.local.logTag, " Problem =  at the end of win animation");
        // Each tile's end step hides its button, empties the user's row, and restores the row
        // visibility and clipping.
        if (parent.parent.local.handButtons[parent.parent.index] != null) {
            parent.parent.local.handButtons[parent.parent.index].setVisibility(View.INVISIBLE);
        }
        parent.parent.local.bottomDiceLayout.removeAllViews();
        parent.parent.local.playLayout.setVisibility(View.VISIBLE);
        parent.parent.local.bottomDiceLayout.setVisibility(View.VISIBLE);
        parent.parent.local.leftCountText.setVisibility(View.VISIBLE);
        parent.parent.local.drawLayout.setVisibility(View.INVISIBLE);
        parent.parent.local.bottomHandLayout.setVisibility(View.INVISIBLE);
        parent.parent.local.centerLayout.setClipChildren(true);
        parent.parent.local.centerLayout.setClipToPadding(true);
        parent.parent.local.handScroll.setClipChildren(true);
        parent.parent.local.handScroll.setClipToPadding(true);
    }
}
}
}

// Resets the layer type of an animated train button and shows it afterwards
static class ButtonAnimationListener implements Animation.AnimationListener {

    /**
     * Attached to the flight of a user tile started by animateDieFlight.
     */
    final MaxicanLocal local;

    final int index;

    ButtonAnimationListener(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.index = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hardware layer set for the flight is dropped when it ends.
        this.local.trainButtons[this.index].setLayerType(View.LAYER_TYPE_NONE, null);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new ShowButtonRunnable(this), 5L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

// Shows the train button once its animation has finished
static class ShowButtonRunnable implements Runnable {

    final ButtonAnimationListener parent;

    ShowButtonRunnable(
            ButtonAnimationListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // There is nothing to show once startNewRound has replaced the array.
        if (parent.local.trainButtons[parent.index] == null)
            return;
        parent.local.trainButtons[parent.index].setVisibility(View.VISIBLE);
    }
}
}

// Lets the user place extra tiles, or blocks the user when there are none
static class ExtraDiceRunnable implements Runnable {

    /**
     * tiles is a copy of the draw pile, made when the user's turn began.
     */
    final MaxicanLocal local;

    final ArrayList tiles;

    ExtraDiceRunnable(MaxicanLocal maxicanLocal, ArrayList arraylist) {
        super();
        this.local = maxicanLocal;
        this.tiles = arraylist;
    }

    @Override
    public void run() {
        // With tiles left, the boneyard table shows and each remaining slot waits for a tap to
        // draw.
        if (!tiles.isEmpty()) {
            Log.e("throwableDomino1111", "extradice" + String.valueOf(tiles));
            local.boardLayout2.setVisibility(View.VISIBLE);
            local.diceTable.setVisibility(View.VISIBLE);
            local.boardLayout.bringToFront();
            local.enableHandTileButtons(1);
            for (int i = 0; i < local.boardDiceButtons.length; i++) {
                if (local.boardDiceButtons[i] == null)
                    continue;
                local.boardDiceButtons[i].setOnClickListener(new DiceClickListener(this));
            }
        }
        else {
            // With none left, the user passes: the blocked banner shows, and
            // ExtraDiceBlockRunnable runs 1.5 s later.
            local.diceTable.setVisibility(View.INVISIBLE);
            local.moveTileToSeat(1, true, false, false, "");
            if (local.handler == null)
                return;
            local.handler.postDelayed(new ExtraDiceBlockRunnable(this), 1500L);
        }
    }

// Handles the choice of a board slot for the next extra tile
static class DiceClickListener implements View.OnClickListener {

    final ExtraDiceRunnable parent;

    DiceClickListener(ExtraDiceRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onClick(View view) {
        // The tapped slot's id is its boneyard position. Integer.valueOf makes remove delete that
        // value rather than an index.
        int j = view.getId();
        parent.local.availableSlots.remove(Integer.valueOf(j));

        parent.local.animateDrawnTile(j, 1,
                parent.local.boardWidth);
        // The tile drawn is always the first in the pile copy; the tapped slot sets only where the
        // flight starts.
        parent.local.addTileToHand((String)parent.tiles.get(0));
        parent.tiles.remove(0);
        // extraDice is replaced by a copy of what is left.
        parent.local.setExtraDice(parent.tiles);

        parent.local.boardDiceButtons[j].setEnabled(false);
        ArrayList moves = new ArrayList();

        // If a tile is playable after one draw, the user's turn restarts. Otherwise the user
        // passes after that single draw.
        moves = parent.local.getPossibleMoves();
        if (moves.size() > 0) {
            parent.local.boardLayout2.setVisibility(View.VISIBLE);
            parent.local.diceTable.setVisibility(View.INVISIBLE);
            parent.local.startTurn(1);
        } else {
            // With the pile now empty ResumeTurnRunnable follows; otherwise
            // ResumeBlockedTurnRunnable also locks the hand.
            if (parent.tiles.isEmpty()) {
                parent.local.diceTable.setVisibility(View.INVISIBLE);
                parent.local.moveTileToSeat(1, true, false, false, "");
                if (parent.local.handler == null)
                    return;
                parent.local.handler.postDelayed(
                        new ResumeTurnRunnable(this), 1500L);
            } else {
                parent.local.diceTable.setVisibility(View.INVISIBLE);
                parent.local.moveTileToSeat(1, true, false, false, "");
                if (parent.local.handler == null)
                    return;
                parent.local.handler.postDelayed(
                        new ResumeBlockedTurnRunnable(this), 1500L);
            }
        }
    }

// Blocks the bottom user and hands the turn to seat 2
static class ResumeTurnRunnable implements Runnable {

    final DiceClickListener parent;

    ResumeTurnRunnable(
            DiceClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // The user's pass opens the bottom train and sets the user's pass flag before seat 2
        // moves.
        parent.parent.local.bottomOpen = true;
        AppLog.log(parent.parent.local.logTag, "BottomUSerBlock = true");
        parent.parent.local.bottomFinished = true;
        parent.parent.local.startTurn(2);
    }
}

// Blocks the bottom user, disables its remaining tiles and hands the turn to seat 2
static class ResumeBlockedTurnRunnable implements Runnable {

    final DiceClickListener parent;

    ResumeBlockedTurnRunnable(
            DiceClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Same as ResumeTurnRunnable, and it also locks every hand tile at full opacity.
        parent.parent.local.bottomOpen = true;
        AppLog.log(parent.parent.local.logTag, "BottomUSerBlock = true");
        parent.parent.local.bottomFinished = true;
        for (Iterator iterator = parent.parent.local.bottomDiceNames.iterator();
                iterator.hasNext(); ) {
            String str = (String)iterator.next();
            int indexOf = parent.parent.local.allDice2.indexOf(str);
            parent.parent.local.handButtons[indexOf].setAlpha(1.0f);
            parent.parent.local.handButtons[indexOf].setEnabled(false);
        }
        parent.parent.local.startTurn(2);
    }
}
}

// Disables the bottom user's tiles and hands the turn to seat 2
static class ExtraDiceBlockRunnable implements Runnable {

    final ExtraDiceRunnable parent;

    ExtraDiceBlockRunnable(ExtraDiceRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // Passing with an empty draw pile sets only the pass flag, and bottomOpen keeps its value.
        AppLog.log(parent.local.logTag, "BottomUSerBlock = true");
        parent.local.bottomFinished = true;
        for (Iterator iterator = parent.local.bottomDiceNames.iterator();
                iterator.hasNext(); ) {
            String str = (String)iterator.next();
            int i = parent.local.allDice2.indexOf(str);
            parent.local.handButtons[i].setAlpha(1);
            parent.local.handButtons[i].setEnabled(false);
        }
        parent.local.startTurn(2);
    }
}
}

/**
 * Posted by animateTilePlacement for a computer seat's tile; index is the tile's slot.
 */
static class HideTileTask implements Runnable {

    final MaxicanLocal local;

    final int index;

    HideTileTask(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.index = i;
    }

    @Override
    public void run() {
        if (local.handler == null)
            return;
        local.handler.postDelayed(new HideTileRunnable(this), 5L);
    }

// Shows the train button and removes the matching hand tile from its parent
static class HideTileRunnable implements Runnable {

    final HideTileTask parent;

    HideTileRunnable(HideTileTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Shows the train button, then removes the hand button from its row. The hand button must
        // still be attached, because a null parent throws here.
        parent.local.trainButtons[parent.index].setVisibility(View.VISIBLE);
        ViewGroup owner = (ViewGroup)parent.local.handButtons[parent.index].getParent();
        owner.removeView(parent.local.handButtons[parent.index]);
    }
}
}
}
