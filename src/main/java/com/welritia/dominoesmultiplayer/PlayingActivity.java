package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.welritia.game_util.GameSupport;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

import kit.scale.ScreenScaler;

/**
 * Screen for one local domino game. The mode comes from the "gt" extra and the number of seats
 * from the "player" extra.
 */
public class PlayingActivity extends BaseGameActivity implements OnClickListener {
	/**
	 * Shared through a static field; finish() sets it back to null.
	 */
	public static Handler eventHandler;
	public static boolean gameActive;

	ConstraintLayout headerLayout;
	ImageView headerImage;
	ImageView headerLeftImage;
	ImageView headerRightImage;
	ImageView avatar1;
	ImageView avatar2;
	ImageView avatar3;
	ImageView headerMiddleLeftImage;
	TextView coinCountText;
	ImageView buddiesImage;
	ImageView avatarBottom;
	ImageView chatImage;
	TextView badgeLeft;
	TextView badgeRight;
	ImageView hintButton;
	ImageView avatarTop2;

	ImageView playerOneAvatar;
	ImageView playerOneFrame;
	ProgressBar playerOneProgress;
	LinearLayout playerOnePointsLayout;
	TextView playerOnePointsText;
	TextView playerOneScoreText;
	TextView labelOne;
	TextView statusText;
	ImageView statusImage;

	ConstraintLayout playerTwoPanel;
	ImageView playerTwoFrame;
	ImageView playerTwoAvatar;
	ProgressBar playerTwoProgress;
	MagicTextView playerTwoCountText;
	LinearLayout playerTwoPointsLayout;
	TextView playerTwoPointsText;
	TextView playerTwoScoreText;
	TextView nameThree;

	ConstraintLayout rightContainer;
	ImageView playerThreeFrame;
	ImageView playerThreeAvatar;
	ProgressBar playerThreeProgress;
	MagicTextView playerThreeCountText;
	LinearLayout playerThreePointsLayout;
	TextView playerThreePointsText;
	TextView playerThreeScoreText;
	TextView countdownText;

	ConstraintLayout otherSideLayout;
	ImageView playerFourFrame;
	ImageView playerFourAvatar;
	ProgressBar playerFourProgress;
	MagicTextView playerFourCountText;
	LinearLayout playerFourPointsLayout;
	TextView playerFourPointsText;
	TextView playerFourScoreText;
	TextView labelThree;

	TextView summaryTextOne;
	TextView summaryTextTwo;
	TextView summaryTextThree;
	TextView summaryTextFour;
	ImageView highlightButton;
	LinearLayout cpLayout;
	TextView cpText;
	MagicTextView modeText;
	ImageView footerImage;
	TextView footerText;
	TextView roundText;
	ImageButton dragHighlightButton;
	ImageButton doubleButton;
	LinearLayout handScrollLayout;
	HorizontalScrollView handScrollView;
	ImageView boardImage;
	ImageView bannerImage;
	LinearLayout bannerLayout;
	MagicTextView bannerText;
	FrameLayout highlightLayer;
	MagicTextView deckCountText;
	ShapeRipple playerOneRipple;
	ShapeRipple playerTwoRipple;
	ShapeRipple playerThreeRipple;
	ShapeRipple playerFourRipple;
	RelativeLayout boardLayout;
	LinearLayout leftLayout;
	LinearLayout handTileLayout;
	LinearLayout rightLayout;
	LinearLayout bottomLayout;
	TableLayout tileTable;
	TableRow currentRow;
	FrameLayout currentFrame;
	ImageButton closeButton;
	ImageButton tileButton;

	String resultMessage;
	Bitmap draggedBitmap;
	int rotatedWidth;
	int rotatedHeight;
	int tileWidth;
	int tileHeight;
	int boardOffset;
	int boneCount;
	int selectedIndex;

	Context context;
	private CommonData gameHelper;
	private GameSupport gameSupport;
	SoundManager gameUtil;
	private ArrayList<String> pendingLabels;
	Handler handler;
	AlertPopup dialog;
	private ScreenScaler screenScaler;
	Timer countdownTimer;
	private float touchStartRawX;
	private float touchStartRawY;
	int boardWidth;
	int boardHeight;
	int dropIndex;

	String logTag = "PlayingActivity";
	int moveCount = 0;

	public PlayingActivity() {
		Integer[] tileOrder = {R.drawable.dice55,
				R.drawable.dice20, R.drawable.dice21,
				R.drawable.dice32, R.drawable.dice53,
				R.drawable.dice65, R.drawable.dice42,
				R.drawable.dice11, R.drawable.dice63,
				R.drawable.dice33, R.drawable.dice52,
				R.drawable.dice61, R.drawable.dice40,
				R.drawable.dice43, R.drawable.dice31,
				R.drawable.dice50, R.drawable.dice54,
				R.drawable.dice41, R.drawable.dice30,
				R.drawable.dice22, R.drawable.dice00,
				R.drawable.dice51, R.drawable.dice64,
				R.drawable.dice44, R.drawable.dice66,
				R.drawable.dice62, R.drawable.dice60,
				R.drawable.dice10};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_playing);
		handler = new Handler();
		context = PlayingActivity.this;
		screenScaler = ScreenScaler.with(this);
		// Sizes passed to the scaler are measured against a 1000 by 1000 base.
		screenScaler.setBaseSize(1000, 1000);

		dialog = new AlertPopup(context);
		computeScaledSize(65, 115);
		setCellSize(65, 115);
		initViews();
		headerMiddleLeftImage.setVisibility(View.INVISIBLE);
		badgeLeft.setVisibility(View.GONE);
		badgeRight.setVisibility(View.GONE);
		avatarBottom.setVisibility(View.GONE);
		chatImage.setVisibility(View.GONE);

		initMessageHandler();
		initHelpers();
		layoutViews();
		applyTextStyles();
		registerClickListeners();

		// The board starts empty before any tiles are placed.
		boardLayout.removeAllViews();
		// The deck is shuffled before the bitmaps and labels are built from it. Every deal index
		// below refers to this shuffled order, not to the fixed order in allTiles.
		shuffledTiles = new ArrayList<>(Arrays.asList(allTiles));
		Collections.shuffle(shuffledTiles);
		loadTileBitmaps();
		cpText.setText("");
		buildTileLabels(shuffledTiles);

		Intent intent = getIntent();
		// The "gt" extra is required. Values other than allfive, block or draw leave no mode text
		// and leave targetScore at 0.
		gameMode = intent.getStringExtra("gt");

		if (gameMode.equalsIgnoreCase("allfive")) {
			cpLayout.setVisibility(View.VISIBLE);
			modeText.setVisibility(View.VISIBLE);
			modeText.setText("ALL-FIVE MODE");
			highlightButton.setVisibility(View.VISIBLE);
			highlightButton.setSelected(true);
			targetScore = 150;
		} else if (gameMode.equalsIgnoreCase("block")) {
			modeText.setVisibility(View.VISIBLE);
			modeText.setText("BLOCK MODE");
			targetScore = 50;
		} else if (gameMode.equalsIgnoreCase("draw")) {
			modeText.setVisibility(View.VISIBLE);
			modeText.setText("DRAW MODE");
			targetScore = 50;
		}

		// Each seat shows its target as "/150" in all-five mode or "/50" in the other modes.
		String scoreStr = String.valueOf(targetScore);
		nameThree.setText("/" + scoreStr);
		countdownText.setText("/" + scoreStr);
		labelThree.setText("/" + scoreStr);
		labelOne.setText("/" + scoreStr);

		// A missing or non-numeric "player" extra makes parseInt throw. The catch keeps the
		// default of 2 players.
		try {
			playerCount = Integer.parseInt(intent.getStringExtra("player"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With two players, the right and opposite seat panels and their header avatars are
		// hidden, not removed, so the layout keeps its shape.
		if (playerCount == 2) {
			otherSideLayout.setVisibility(View.INVISIBLE);
			rightContainer.setVisibility(View.INVISIBLE);
			avatar2.setVisibility(View.INVISIBLE);
			avatar3.setVisibility(View.INVISIBLE);
		}

		coinCountText.setVisibility(View.INVISIBLE);
		setupPlayers();

		// One index for each of the 28 tiles, matching the length of allTiles.
		for (int tileId = 0; tileId < 28; tileId++) {
			boneyardIndices.add(tileId);
		}

		buildDiceTable(shuffledTiles);
		setupScrollListeners();
	}
	private void createTileButtons() {
		handTileLayout.removeAllViews();
		// discardedLabels is rebuilt to hold exactly the labels of the buttons created below, in
		// the same order.
		discardedLabels.clear();

		int start = 0, end = 0;
		if (playerCount == 4) {
			start = 6;
			end = 6 + boneyard;
		} else if (playerCount == 2) {
			start = 8;
			end = 8 + countForTwo;
		}

		// A four-player game deals indices 6 to 10 (6 plus 5) and a two-player game indices 8 to
		// 14 (8 plus 7); any other player count leaves start and end at 0, so no buttons are made.
		// The tiles shown are these fixed slots of the shuffled deck.
		for (int i = start; i < end; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					rotatedWidth - ScreenMetrics.scaleToBase(12),
					rotatedHeight - ScreenMetrics.scaleToBase(20));
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			params.leftMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(params);
			// The view id is the deck index, which is also the slot used in tileButtons. That
			// array has 29 entries, so every index from 0 to 27 fits.
			tileButton.setId(i);

			// The bitmap and the label are both read at index i, so tileBitmaps and tileLabels
			// must list tiles in the same shuffled order.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), tileBitmaps.get(i));
			handTileLayout.addView(tileButton);

			tileButtons[i] = tileButton;
			tileButtons[i].setBackground(drawable);
			// Hand tiles here are shown but not clickable.
			tileButtons[i].setClickable(false);

			discardedLabels.add(tileLabels.get(i));
		}
	}


	/**
	 * Cancels the turn timer, if one is running.
	 */
	private void cancelTurnTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			// Clearing the reference makes a second call do nothing.
			countdownTimer = null;
		}
	}

	private void vibrateOnUserTurn() {
		try {
			gameUtil.playUserTurn();
			// The turn sound always plays. The phone vibrates for 500 ms only when vibration is
			// enabled and the screen is not locked. Any exception is logged so the turn carries
			// on.
			if (PrefData.isVibrationOn() && !gameUtil.isScreenLocked()) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		} catch (Exception e) {
			AppLog.log(logTag, "userTurnEffect == EXP == " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (dialog != null) {
			dialog.dismiss();
		}
		// The static handler has its pending messages dropped and is then cleared, so other
		// screens cannot post to a finished game through it.
		if (eventHandler != null) {
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler = null;
		}
		gameHelper.serverClient.delayMillis = 600L;
		clearAnimations();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		cancelTurnTimer();
	}

	@Override
	public void onClick(View view) {
		gameUtil.playButtonClick();
		if (view == hintButton) {
			Intent intent = new Intent(context, SettingsActivity.class);
			intent.putExtra("fp", true);
			intent.putExtra("offline", true);
			startActivity(intent);
		} else if (view == avatarTop2) {
			dialog.show("Alert", "Do you want to left the game?", 2, new OnClickListener() {
				@Override
				public void onClick(View view) {
					gameUtil.playButtonClick();
					dialog.dismiss();
					// Leaving the game notifies the dashboard first, if its handler exists, and
					// then closes this screen.
					if (view == dialog.getYesButton()) {
						if (DashboardActivity.eventHandler != null) {
							DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
						}
						finish();
					} else {
						dialog.getNoButton();
					}
				}
			});
			dialog.setYesText("Yes");
			dialog.setNoText("No");
		} else if (view == buddiesImage) {
			Intent helpIntent = new Intent(context, HelpScreen.class);
			helpIntent.putExtra("mode", gameMode);
			startActivity(helpIntent);
		} else if (view == highlightButton) {
			AlertPopup popup;
			popup = gameHelper.showDialog(context, "Highlight", "Do you want to see highlight of point ?", 3, new OnClickListener() {
				@Override
				public void onClick(View view) {
					gameHelper.closeDialog();
					gameUtil.playButtonClick();
					// Of the three choices, one turns hints on for this game and hides the button,
					// one turns them off and also stores the preference, and one turns them off
					// for this game only.
					if (view == gameHelper.getDialogButtonView()) {
						isHintEnabled = true;
						highlightButton.setVisibility(View.INVISIBLE);
					} else if (view == gameHelper.getDialogBodyView()) {
						isHintEnabled = false;
						PrefData.setHighlightEnabled(false);
					} else if (view == gameHelper.getDialogTitleView()) {
						isHintEnabled = false;
					}
				}
			});
			popup.setNoText("Never");
			popup.setOkText("No");
			popup.setYesText("Yes");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Handler is made on every resume. finish() clears its callbacks and nulls it, so
		// callers must not hold on to an older instance.
		handler = new Handler();
	}

	/** All 28 domino tile drawable IDs. */
	public Integer[] allTiles = {R.drawable.dice66, R.drawable.dice65, R.drawable.dice64,
			R.drawable.dice63, R.drawable.dice62, R.drawable.dice61, R.drawable.dice60,
			R.drawable.dice55, R.drawable.dice54, R.drawable.dice53, R.drawable.dice52,
			R.drawable.dice51, R.drawable.dice50, R.drawable.dice44, R.drawable.dice43,
			R.drawable.dice42, R.drawable.dice41, R.drawable.dice40, R.drawable.dice33,
			R.drawable.dice32, R.drawable.dice31, R.drawable.dice30, R.drawable.dice22,
			R.drawable.dice21, R.drawable.dice20, R.drawable.dice11, R.drawable.dice10,
			R.drawable.dice00};

	private ArrayList<Integer> shuffledTiles = new ArrayList<>();

	private ArrayList<Bitmap> tileBitmaps = new ArrayList<>();

	private ArrayList<Bitmap> bottomBitmaps = new ArrayList<>();

	private ArrayList<Bitmap> leftBitmaps = new ArrayList<>();

	private ArrayList<Bitmap> flippedTileBitmaps = new ArrayList<>();

	private ArrayList<Integer> leftSideTiles = new ArrayList<>();
	private ArrayList<Integer> leftChain = new ArrayList<>();
	private ArrayList<Integer> rightOverflowTiles = new ArrayList<>();
	private ArrayList<Integer> leftOverflowTiles = new ArrayList<>();
	private ArrayList<Integer> leftPassTiles = new ArrayList<>();
	private ArrayList<Integer> leftSecondaryTiles = new ArrayList<>();
	private ArrayList<Integer> topChain = new ArrayList<>();
	private ArrayList<Integer> bottomChain = new ArrayList<>();
	private ArrayList<Integer> pileNine = new ArrayList<>();
	private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
	private ArrayList<Integer> horizontalRunTiles = new ArrayList<>();
	private ArrayList<Integer> doubleTiles = new ArrayList<>();
	private ArrayList<Integer> blockedIds = new ArrayList<>();
	private ArrayList<Integer> pileFourteen = new ArrayList<>();
	private ArrayList<Integer> leftDrawIds = new ArrayList<>();
	private ArrayList<Integer> boardIds = new ArrayList<>();

	/** Tile indices 0..27. */
	ArrayList<Integer> boneyardIndices = new ArrayList<>();

	ArrayList<String> tileLabels = new ArrayList<>();

	ArrayList<String> playedTiles = new ArrayList<>();

	ArrayList<String> discardedLabels = new ArrayList<>();

	ArrayList<String> bottomDice = new ArrayList<>();

	ArrayList<String> hand4 = new ArrayList<>();

	private ArrayList<Integer> possibleMoves = new ArrayList<>();

	int rotation = 0;

	int topEndIndex = 0;

	int bottomEndIndex = 0;

	int bonusIndexC = 0;

	int bonusIndexD = 0;

	int anchorIndex = 0;
	int horizontalLimit = 5;
	int handLimit = 3;
	int rightChainLimit = 2;


	int gapX = 58;

	int gapY = 103;

	int centerIndex = 0;

	int leftPlayCount    = 0;
	int lastPlayedValue  = 0;
	int rightPlayCount   = 0;
	int bottomPlayCount  = 0;
	int drawCount = 1;

	int doubleCount = 0;

	int seat1Points = 0;

	int seat2Points = 0;

	int roundScoreA = 0;

	int roundScoreB = 0;

	int gameResult = 0;

	int rightEndValue = 0;

	int leftEndValue = 0;

	int topEndValue = 0;

	int bottomEndValue = 0;

	int diceHeight = 0;
	int diceWidth = 0;
	int doubleCount2 = 0;

	int savedDiceHeight = 0;

	int bestScore = 0;

	int totalPoints = 0;

	int animationDuration = 300;

	/**
	 * Indexed by deck index 0 to 27.
	 */
	ImageButton[] tileButtons = new ImageButton[29];
	ImageButton[] boardButtons = new ImageButton[29];
	ImageButton[] handButtons = new ImageButton[29];

	String bottomEnd = "";
	String openSpot2 = "";
	String lastMove = "";

	String currentTileId = "";

	String firstPipCode = "";

	String currentMove = "";

	String gameMode = "allfive";


	int targetScore = 0;

	int playerCount = 2;

	String pendingRotation = "";

	boolean isFirstMove = true;
	boolean isGameOver = false;
	boolean isPaused = false;
	boolean isAnimating = false;
	boolean isDragging = false;
	boolean isBlocked = false;
	boolean isDrawing = false;
	boolean isRoundOver = false;
	boolean isUserTurn = false;
	boolean canPlay = true;
	boolean isLeftOpen = false;
	boolean isRightOpen = false;
	boolean isTopOpen = false;
	boolean isBottomOpen = false;
	boolean isSpinnerPlaced = false;
	boolean isTimerRunning = false;
	boolean isHintEnabled = false;

	private int leftChainLimit = 2;

	private float dragOffsetX = 0;
	private float dragOffsetY = 0;
	private float originalX = 0;
	private float originalY = 0;

	/** Hand size in a two-player game. */
	private int countForTwo = 7;

	/** Hand size in a four-player game. */
	private int boneyard = 5;

	int turnSeconds = 10;

	Random random = new Random();
}
