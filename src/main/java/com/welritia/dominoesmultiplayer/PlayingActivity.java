package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import lib.helper.ActivityHelper;

import org.json.JSONObject;

/**
 * Screen for one local domino game. The mode comes from the "gt" extra and the number of seats
 * from the "player" extra.
 */
public class PlayingActivity extends BaseGameActivity implements OnClickListener {
	/**
	 * Shared through a static field; finish() sets it back to null.
	 */
	public static Handler eventHandler;
	/**
	 * This flag is static, so it is shared by every instance of the activity and outlives any
	 * single one.
	 */
	public static boolean gameActive = false;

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
	/**
	 * selectedIndex and boardOffset are read as a width and a height right after each
	 * computeTileDimensions call in layoutViews.
	 */
	int selectedIndex;

	Context context;
	private CommonData gameHelper;
	private CommonData gameSupport;
	SoundManager gameUtil;
	private ArrayList<String> pendingLabels;
	Handler handler;
	AlertPopup dialog;
	private ActivityHelper screenScaler;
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
		screenScaler = ActivityHelper.attach(this);
		// Sizes passed to the scaler are measured against a 1000 by 1000 base.
		screenScaler.configure(1000, 1000);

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
		bottomLayout2.removeAllViews();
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
			bottomLayout2.addView(tileButton);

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
			if (PrefData.getVibration() && !gameUtil.isScreenLocked()) {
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
		gameHelper.serverClient.resetIdleCountdown();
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
						PrefData.setCloseHighlight(false);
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
		// A new Handler is made only when none is set, so runnables already posted stay on the
		// handler that finish() and finishGame clear.
		if (handler == null) {
			handler = new Handler();
		}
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

	/**
	 * Holds drawable resource ids; placeTile2 reads the pips from each id's resource entry name.
	 */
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

	// Tile data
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

	// Points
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
	/**
	 * Tags are "Rotate", "Rotate90", "Rotateminus90", "Rotate180" or "double". Later placements
	 * read the anchor's tag through getTag().toString(), so every button used as an anchor must
	 * already carry one.
	 */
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

    private static final float ALPHA_DISABLED     = 0.5f;
    private static final float ALPHA_ENABLED      = 1.0f;
    int lastTotal           = 0;

    // Status flags
    boolean doubleScore;
    boolean isBottomBlocked;
    boolean isLeftBlocked;
    boolean isRightBlocked;
    boolean bottomDoubled;
    boolean isTopBlocked;
    boolean bottomLinkFlag;
    boolean isOpeningMove = true;
    boolean moveValid;
    private ArrayList<String> drawPile;
    int screenWidth;
    int screenHeight;
    TableLayout boardTable;
    TextView leftUserPointsText;
    ShapeRipple leftRipple;
    ShapeRipple leftRipple2;
    ShapeRipple rightRipple;
    TextView bottomUserPointsText;
    TextView rightUserPointsText;
    ShapeRipple bottomRipple;
    String currentSide;
    boolean hasDoubleA;
    ConstraintLayout boardLayout2;
    ImageView avatar4;

    TextView nameTwo;

    final void updateScore2(int seatId) {
        boolean isJackBone = doubleScore;
        boolean isDoubleA  = hasDoubleA;
        // Only four flag combinations produce a total. Every other combination shows "0" and
        // leaves totalPoints unassigned, so lastTotal keeps the previous total while bestScore
        // becomes 0. With neither or only one of doubleScore and hasDoubleA set, all four ends
        // count: ends 5, 3, 2 and 0 give 10.
        String scoreText = (!isJackBone && !isDoubleA && !bottomDoubled && !bottomLinkFlag)
                || (isJackBone && !isDoubleA && !bottomDoubled && !bottomLinkFlag)
                || (!isJackBone && isDoubleA && !bottomDoubled && !bottomLinkFlag) ?
                String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue + bottomEndValue) :
                (isJackBone && isDoubleA && !bottomDoubled && !bottomLinkFlag) ?
                        String.valueOf(totalPoints = rightEndValue + leftEndValue) :
                        (isJackBone && isDoubleA && bottomDoubled && !bottomLinkFlag) ?
                                String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue) :
                                (isJackBone && isDoubleA && bottomDoubled && bottomLinkFlag) ?
                                        String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue + bottomEndValue) :
                                        "0";

        cpText.setText(scoreText);
        lastTotal = totalPoints;
        // bestScore is parsed back from the shown text, so it always matches what cpText displays.
        bestScore = Integer.parseInt(scoreText);

        // In AllFive mode every multiple-of-5 total is immediately scored
        if (gameMode.equalsIgnoreCase("allfive")) {
            // A total of zero also passes this test, which is why each seat additionally requires
            // bestScore > 0.
            if (bestScore % 5 == 0) {
                switch (seatId) {
                    case 1:
                        if (bestScore > 0) {
                            seat1Points = seat1Points + bestScore;
                            String formatted1 = seat1Points + "/" + targetScore;
                            bottomUserPointsText.setText(String.valueOf(seat1Points));
                            showScorePopup(1, false, false, true, bestScore);
                            // Points and the popup are already applied at this point. Without a
                            // handler, the bestScore reset and the target check are skipped.
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                // The reset and target check run one second later, after the
                                // popup. Reaching or passing targetScore ends the game for this
                                // seat.
                                bestScore = 0;
                                if (seat1Points >= targetScore) finishGame(1);
                            }
                            }, 1000L);
                        }
                        break;
                    case 2:
                        if (bestScore > 0) {
                            seat2Points = seat2Points + bestScore;
                            String formatted2 = String.valueOf(seat2Points);
                            leftUserPointsText.setText(formatted2);
                            showScorePopup(2, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (seat2Points >= targetScore) finishGame(2);
                            }
                            }, 1000L);
                        }
                        break;
                    // Seat 3 accumulates into roundScoreB and seat 4 into roundScoreA.
                    case 3:
                        if (bestScore > 0) {
                            roundScoreB = roundScoreB + bestScore;
                            String formatted3 = String.valueOf(roundScoreB);
                            nameTwo.setText(formatted3);
                            showScorePopup(3, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (roundScoreB >= targetScore) finishGame(3);
                            }
                            }, 1000L);
                        }
                        break;
                    case 4:
                        if (bestScore > 0) {
                            roundScoreA = roundScoreA + bestScore;
                            String formatted4 = String.valueOf(roundScoreA);
                            rightUserPointsText.setText(formatted4);
                            showScorePopup(4, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (roundScoreA >= targetScore) finishGame(4);
                            }
                            }, 1000L);
                        }
                        break;
                }
            }
        }
    }

    private void handleStopTurn(int seatId) {
        AppLog.log(logTag, "Stopgame value = " + doubleCount + " Seat value = " + seatId);
        // The stop limit is 20 for four players, 14 for two, and 0 for any other count. With 0,
        // the first call already exceeds it.
        int maxStopGameTurns = playerCount == 4 ? 20 : playerCount == 2 ? 14 : 0;
        doubleCount++;
        // doubleCount is incremented before the test, so with four players the 21st call restarts
        // play instead of drawing.
        if (doubleCount > maxStopGameTurns) {
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The board table is hidden before findOpeningPlayer begins the next round.
                    boardTable.setVisibility(View.GONE);
                    findOpeningPlayer();
                }
            }, 1000L);
        } else {
            int drawnTile = drawRandomTile();
            // drawRandomTile returns 1000 when no tile is drawn; nothing is animated then.
            if (drawnTile == 1000) return;
            animateDiceMove(drawnTile, seatId, rightPlayCount, bottomPlayCount,
                    lastPlayedValue, rightPlayCount);
        }
    }

    /**
     * Returns without animating when drawRandomTile gives the 1000 value.
     */
    private void playAutoMove(int seatId) { int tileToDraw = drawRandomTile(); if (tileToDraw == 1000) return; animateDiceMove(tileToDraw, seatId, leftPlayCount); }

    final void advanceTurn2(int playerIndex) {
        // Ripples and hand buttons are reset before any seat's turn logic runs.
        hideRipples();
        disableHandButtons(playerIndex);

        // The game is blocked once all four seats have passed; the lowest pip total decides who
        // scores.
        if (isRightBlocked && isLeftBlocked && isTopBlocked && isBottomBlocked && playerCount == 4) {
            ArrayList<Integer> rightHand    = new ArrayList<>();
            ArrayList<String> processHand  = new ArrayList<>();
            String[] allTiles = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0",
                    "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0",
                    "0-0"};
            ArrayList<String> allTileList = new ArrayList<>(Arrays.asList(allTiles));
            // Once reversed, the list runs upward from "0-0", so the first match found is the
            // lowest tile held by a tied seat.
            Collections.reverse(allTileList);
            // Pips are read from characters 0 and 2, so every label must be a single-digit "a-b"
            // pair. For example, "6-4" counts as 10 pips.
            int hand4Points  = 0; for (String t : hand4) hand4Points  += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int leftPoints   = 0; for (String t : this.bottomDice) leftPoints   += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int topPoints    = 0; for (String t : discardedLabels) topPoints    += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int playedPoints = 0; for (String t : playedTiles) playedPoints += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            // A tile's position in this list is its seat: 1 playedTiles, 2 bottomDice, 3
            // discardedLabels, 4 hand4. The unsorted copy keeps that order so ties can be matched
            // back to seats after sorting.
            rightHand.add(playedPoints); rightHand.add(leftPoints); rightHand.add(topPoints); rightHand.add(hand4Points);
            double[] leastCardsArray = new double[4];
            for (int i = 0; i < rightHand.size(); i++) leastCardsArray[i] = rightHand.get(i);
            Collections.sort(rightHand);
            double[] sorted = new double[4];
            for (int i = 0; i < rightHand.size(); i++) sorted[i] = rightHand.get(i);
            ArrayList<Integer> tiedIds = new ArrayList<>();
            // Every seat whose total equals the minimum is collected. For example, totals 12, 7, 7
            // and 20 give tied seats 2 and 3.
            for (int i = 0; i < rightHand.size(); i++) if (leastCardsArray[i] == sorted[0]) tiedIds.add(i + 1);
            ArrayList<String> tiedPool = new ArrayList<>();
            for (int id : tiedIds) {
                if (id == 1) tiedPool.addAll(playedTiles);
                if (id == 2) tiedPool.addAll(this.bottomDice);
                if (id == 3) tiedPool.addAll(discardedLabels);
                if (id == 4) tiedPool.addAll(hand4);
            }
            // Lowest tile among the seats with the fewest points decides who scores
            for (String highTile : allTileList) {
                for (String tPool : tiedPool) {
                    if (tPool.equalsIgnoreCase(highTile)) {
                        // Seats are searched in order 1 to 4 and only the first holder of the tile
                        // scores. If no tied tile exactly equals a label in the list, the loops
                        // end without scoring.
                        for (String t : playedTiles)        { if (t.equalsIgnoreCase(tPool)) { scoreRound(1); return; } }
                        for (String t : this.bottomDice)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(2); return; } }
                        for (String t : discardedLabels)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(3); return; } }
                        for (String t : hand4)              { if (t.equalsIgnoreCase(tPool)) { scoreRound(4); return; } }
                    }
                }
            }

        } else if (isTopBlocked && isBottomBlocked && playerCount == 2) {
            ArrayList<Integer> leastPoints    = new ArrayList<>();
            ArrayList<String> worstHand = new ArrayList<>();
            String[] allTiles = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0",
                    "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0",
                    "0-0"};
            ArrayList<String> allTileList = new ArrayList<>(Arrays.asList(allTiles));
            Collections.reverse(allTileList);
            int handPoints   = 0; for (String t : discardedLabels) handPoints   += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int boardPoints  = 0; for (String t : playedTiles) boardPoints  += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            leastPoints.add(boardPoints); leastPoints.add(handPoints);
            double[] scoreArray2P  = new double[4];
            double[] sortedPoints2 = new double[4];
            ArrayList<Integer> tiedIndices2 = new ArrayList<>();
            for (int i = 0; i < leastPoints.size(); i++) scoreArray2P[i] = leastPoints.get(i);
            Collections.sort(leastPoints);
            for (int i = 0; i < leastPoints.size(); i++) sortedPoints2[i] = leastPoints.get(i);
            // In the two-player case, list position 2 holds discardedLabels, which belongs to seat
            // 3. That is why its tiles score with scoreRound(3).
            for (int i = 0; i < leastPoints.size(); i++) if (scoreArray2P[i] == sortedPoints2[0]) tiedIndices2.add(i + 1);
            ArrayList<String> tiedPool2 = new ArrayList<>();
            for (int id : tiedIndices2) {
                if (id == 1) tiedPool2.addAll(playedTiles);
                if (id == 2) tiedPool2.addAll(discardedLabels);
            }
            for (String highTile : allTileList) {
                for (String tPool : tiedPool2) {
                    if (tPool.equalsIgnoreCase(highTile)) {
                        for (String t : playedTiles)        { if (t.equalsIgnoreCase(tPool)) { scoreRound(1); return; } }
                        for (String t : discardedLabels)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(3); return; } }
                    }
                }
            }

        } else {
            if (playerIndex == 2) {
                leftRipple2.setVisibility(View.VISIBLE);
                leftRipple2.startRipple();
                String pickedTile = chooseBestDomino(2, this.bottomDice);
                // The chosen tile leaves the hand at once, before the delayed animation. An empty
                // string means the seat has no playable tile.
                if (!pickedTile.equalsIgnoreCase("")) this.bottomDice.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drawing only happens in allfive and draw modes while the pile still
                            // has tiles. The top tile is added to the hand before it is removed
                            // from the pile, and the same seat retries after 250 ms.
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(2);
                                addBottomDice(drawPile.get(0));
                                updateScore(2);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(2);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                animateCardToSeat(2, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pass is recorded only after the popup delay; the
                                        // turn then moves to seat 3.
                                        isLeftBlocked = true;
                                        advanceTurn2(3);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    // findSide runs only when moveValid is false. moveValid is then cleared, so a
                    // preset side applies to one move only.
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isLeftBlocked = false;
                    // The tileLabels index identifies the tile for Player2TurnRunnable, which is
                    // posted one second later.
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("leftUser::::::", "" + this.bottomDice);
                    if (handler == null) return;
                    Player2TurnRunnable player2TurnRunnable2 = new Player2TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player2TurnRunnable2, 1000);
                }
            }
            if (playerIndex == 3) {
                leftRipple.setVisibility(View.VISIBLE); leftRipple.startRipple();
                String pickedTile = chooseBestDomino(3, discardedLabels);
                if (!pickedTile.equalsIgnoreCase("")) discardedLabels.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(3);
                                addLeftDice(drawPile.get(0));
                                updateScore(3);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(3);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                animateCardToSeat(3, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isTopBlocked = true;
                                        // After seat 3 passes, the turn goes to seat 4 with four
                                        // players and back to seat 1 with two.
                                        if (playerCount == 4) advanceTurn2(4);
                                        else if (playerCount == 2) advanceTurn2(1);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isTopBlocked = false;
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("topuser::::::", "" + discardedLabels);
                    if (handler == null) return;
                    Player3TurnRunnable player3TurnRunnable3 = new Player3TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player3TurnRunnable3, 1000);
                }
            }
            if (playerIndex == 4) {
                rightRipple.setVisibility(View.VISIBLE);
                rightRipple.startRipple();
                String pickedTile = chooseBestDomino(4, hand4);
                if (!pickedTile.equalsIgnoreCase("")) hand4.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(4);
                                addTopDice(drawPile.get(0));
                                updateScore(4);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(4);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                animateCardToSeat(4, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Seat 4 passing hands the turn back to seat 1.
                                        isRightBlocked = true;
                                        advanceTurn2(1);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isRightBlocked = false;
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("topuser::::::", "" + discardedLabels);
                    if (handler == null) return;
                    Player4TurnRunnable player4TurnRunnable4 = new Player4TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player4TurnRunnable4, 1000);
                }
            }
            if (playerIndex == 1) {
                vibrateOnUserTurn();
                bottomRipple.setVisibility(View.VISIBLE);
                bottomRipple.startRipple();
                ArrayList<String> throwableDominoes1 = new ArrayList<>();
                for (String s : playedTiles) {
                    // tileLabels.indexOf must find every hand tile, since -1 would index outside
                    // tileButtons.
                    int index1 = tileLabels.indexOf(s);
                    // On the opening move hand tiles are neither disabled nor collected, so the
                    // list stays empty and no draw is scheduled.
                    if (!isOpeningMove) {
                        // Every hand tile is disabled first; only the collected matches are
                        // re-enabled below.
                        this.tileButtons[index1].setAlpha(ALPHA_DISABLED);
                        this.tileButtons[index1].setEnabled(false);
                        // Empty ends are skipped because every string contains "", which would
                        // make every tile playable. Matching is by substring, not by exact pip
                        // comparison.
                        if (s.contains(lastMove) && !lastMove.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        else if (s.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        else if (gameMode.equalsIgnoreCase("allfive")) {
                            if (s.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) throwableDominoes1.add(s);
                            else if (s.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        }
                    }
                }
                Log.e("throwableDomino1111", "" + throwableDominoes1);
                if (throwableDominoes1.isEmpty()) {
                    // ExtraDiceRunnable receives a shallow copy of drawPile taken now, so later
                    // changes to the list do not reach it.
                    ArrayList<String> drawPileTemp2 = (ArrayList<String>) drawPile.clone();
                    if (!isOpeningMove) {
                        if (handler == null) return;
                        handler.postDelayed(new ExtraDiceRunnable(this, drawPileTemp2), 200);
                    }
                } else {
                    for (String s : throwableDominoes1) {
                        int index2 = tileLabels.indexOf(s);
                        this.tileButtons[index2].setAlpha(ALPHA_ENABLED); this.tileButtons[index2].setEnabled(true);
                    }
                }
                // isBottomBlocked is cleared at the start of the player's turn whether or not a
                // tile is playable.
                boardLayout.setVisibility(View.VISIBLE); boardTable.setVisibility(View.INVISIBLE); isBottomBlocked = false;
                setTileTouchListeners();
            }
        }
    }

    /**
     * Enables the hand button at each position listed in boneyardIndices. Every entry must be a
     * valid handButtons index.
     */
    final void enableHandButtons(int seatId) {
        for (int i = 0; i < boneyardIndices.size(); i++) {
            handButtons[boneyardIndices.get(i)].setEnabled(true);
        }
    }

    /**
     * Disables the same hand buttons that enableHandButtons turns on.
     */
    private void disableHandButtons(int seatId) {
        if (!boneyardIndices.isEmpty()) {
            for (int i = 0; i < boneyardIndices.size(); i++) {
                handButtons[boneyardIndices.get(i)].setEnabled(false);
            }
        }
    }

	private int boneyardSize;
	ImageView rightLightImage;
	ImageView leftLightImage;
	ImageView avatarTop;
	ImageView avatarBottomLeft;
	ImageView bottomBoardDecor;
	ImageView avatarBottomSmall;
	ImageView avatarLeft;
	ImageView avatarRight;
	ImageView avatarTopSmall;
	ImageView avatarOne;
	ImageView animatedImage;
	ProgressBar leftUserProgress;
	ProgressBar topProgress;
	ProgressBar bottomProgress;
	MagicTextView bottomTextView;
	MagicTextView bottomCountView;
	MagicTextView bottomDominoText;
	MagicTextView leftDominoText;
	TextView addedChipsText;
	ProgressBar avatarLeftProgress;
	LinearLayout bottomPanel;
	LinearLayout bottomProfileLayout;
	TextView labelTwo;
	TextView bottomUserNameText;
	TextView bottomUserPoints1Text;
	TextView rightUserPoints1Text;
	TextView leftUserPoints1Text;
	LinearLayout leftUserPointsLayout;
	LinearLayout bottomContainer;
	LinearLayout leftContainer;

	TextView leftScoreLabel, pointsLabelFour, bottomScoreLabel, pointsLabelTwo;

	// Returns 1000 when the boneyard is empty.
	private int drawRandomTile() {
		// A new Random is created on every draw; the tile is picked uniformly from the values
		// still in boneyardIndices.
		Random rand = new Random();
		int randomTile = 1000;
		if (!boneyardIndices.isEmpty()) {
			randomTile = boneyardIndices.get(rand.nextInt(boneyardIndices.size()));
			// The cast to Integer makes this remove the element equal to the drawn value; without
			// it, remove(int) would treat the value as a position and drop the wrong tile or
			// throw.
			boneyardIndices.remove((Integer) randomTile);
			// Updated after the removal, so the label shows how many tiles are left, for example
			// 13 after drawing from 14.
			deckCountText.setText(String.valueOf(boneyardIndices.size()));
		}
		return randomTile;
	}

	private void layoutViews() {

		ConstraintLayout.LayoutParams params12 = (ConstraintLayout.LayoutParams) avatar2.getLayoutParams();
		// Each block reads selectedIndex and boardOffset right after its own computeTileDimensions
		// call, so the call has to stay immediately before those reads.
		computeTileDimensions(120, 240);
		params12.width = selectedIndex;
		params12.height = boardOffset;

		ConstraintLayout.LayoutParams params13 = (ConstraintLayout.LayoutParams) avatar3.getLayoutParams();
		computeTileDimensions(120, 240);
		params13.width = selectedIndex;
		params13.height = boardOffset;

		GradientDrawable drawable = (GradientDrawable) boardLayout2.getBackground();
		// The gradient radius is 0.4 of the scaled 1280 base; a scaled result of 1000 gives a
		// radius of 400.
		drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

		ConstraintLayout.LayoutParams params14 = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
		params14.height = ScreenMetrics.scaleToBase(85);

		ConstraintLayout.LayoutParams params14Copy = (ConstraintLayout.LayoutParams) avatar1.getLayoutParams();
		params14Copy.height = ScreenMetrics.scaleToBase(20);

		ConstraintLayout.LayoutParams params15 = (ConstraintLayout.LayoutParams) footerImage.getLayoutParams();
		params15.height = ScreenMetrics.scaleToBase(100);

		ConstraintLayout.LayoutParams params16 = (ConstraintLayout.LayoutParams) bottomBoardDecor.getLayoutParams();
		params16.height = ScreenMetrics.scaleToBase(20);

		ConstraintLayout.LayoutParams disparams = (ConstraintLayout.LayoutParams) highlightLayer.getLayoutParams();
		computeTileDimensions(100, 100);
		disparams.width = selectedIndex;
		disparams.height = boardOffset;

		FrameLayout.LayoutParams params10 = (FrameLayout.LayoutParams) deckCountText.getLayoutParams();
		computeTileDimensions(52, 76);
		params10.width = selectedIndex;
		params10.height = boardOffset;

		ConstraintLayout.LayoutParams params17 = (ConstraintLayout.LayoutParams) headerMiddleLeftImage.getLayoutParams();
		computeTileDimensions(240, 70);
		params17.width = selectedIndex;
		params17.height = boardOffset;


		ConstraintLayout.LayoutParams params18 = (ConstraintLayout.LayoutParams) coinCountText.getLayoutParams();
		params18.height = ScreenMetrics.scaleToBase(40);

		ConstraintLayout.LayoutParams params19 = (ConstraintLayout.LayoutParams) buddiesImage.getLayoutParams();
		computeTileDimensions(85, 58);
		params19.width = selectedIndex;
		params19.height = boardOffset;

		ConstraintLayout.LayoutParams params20 = (ConstraintLayout.LayoutParams) avatarBottom.getLayoutParams();
		computeTileDimensions(85, 58);
		params20.width = selectedIndex;
		params20.height = boardOffset;

		ConstraintLayout.LayoutParams params21 = (ConstraintLayout.LayoutParams) badgeLeft.getLayoutParams();
		computeTileDimensions(20, 20);
		params21.width = selectedIndex;
		params21.height = boardOffset;

		ConstraintLayout.LayoutParams params22 = (ConstraintLayout.LayoutParams) chatImage.getLayoutParams();
		computeTileDimensions(85, 58);
		params22.width = selectedIndex;
		params22.height = boardOffset;

		ConstraintLayout.LayoutParams params23 = (ConstraintLayout.LayoutParams) badgeRight.getLayoutParams();
		computeTileDimensions(20, 20);
		params23.width = selectedIndex;
		params23.height = boardOffset;

		ConstraintLayout.LayoutParams params24 = (ConstraintLayout.LayoutParams) hintButton.getLayoutParams();
		computeTileDimensions(85, 58);
		params24.width = selectedIndex;
		params24.height = boardOffset;

		ConstraintLayout.LayoutParams params25 = (ConstraintLayout.LayoutParams) avatarTop2.getLayoutParams();
		computeTileDimensions(85, 58);
		params25.width = selectedIndex;
		params25.height = boardOffset;

		ConstraintLayout.LayoutParams params26 = (ConstraintLayout.LayoutParams) bottomProfileLayout.getLayoutParams();
		computeTileDimensions(240, 90);
		params26.width = selectedIndex;
		params26.height = boardOffset;

		ConstraintLayout.LayoutParams params27 = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
		params27.width = ScreenMetrics.scaleToBase(100);

		ConstraintLayout.LayoutParams params28 = (ConstraintLayout.LayoutParams) avatar4.getLayoutParams();
		computeTileDimensions(80, 80);
		params28.width = selectedIndex;
		params28.height = boardOffset;

		ConstraintLayout.LayoutParams params29 = (ConstraintLayout.LayoutParams) avatarLeft.getLayoutParams();
		computeTileDimensions(65, 65);
		params29.width = selectedIndex;
		params29.height = boardOffset;

		ConstraintLayout.LayoutParams params30 = (ConstraintLayout.LayoutParams) avatarLeftProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params30.width = selectedIndex;
		params30.height = boardOffset;

		ConstraintLayout.LayoutParams params31 = (ConstraintLayout.LayoutParams) boardImage.getLayoutParams();
		computeTileDimensions(565, 204);
		params31.width = selectedIndex;
		params31.height = boardOffset;

		ConstraintLayout.LayoutParams params32 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
		computeTileDimensions(2000, 1500);
		params32.width = selectedIndex;
		params32.height = boardOffset;

		ConstraintLayout.LayoutParams params33 = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
		params33.width = ScreenMetrics.scaleToBase(250);
		params33.height = ScreenMetrics.scaleToBase(80);

		ConstraintLayout.LayoutParams params34 = (ConstraintLayout.LayoutParams) avatarTop.getLayoutParams();
		computeTileDimensions(80, 80);
		params34.width = selectedIndex;
		params34.height = boardOffset;

		ConstraintLayout.LayoutParams params35 = (ConstraintLayout.LayoutParams) avatarTopSmall.getLayoutParams();
		computeTileDimensions(65, 65);
		params35.width = selectedIndex;
		params35.height = boardOffset;

		ConstraintLayout.LayoutParams params36 = (ConstraintLayout.LayoutParams) topProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params36.width = selectedIndex;
		params36.height = boardOffset;

		ConstraintLayout.LayoutParams params37 = (ConstraintLayout.LayoutParams) bottomCountView.getLayoutParams();
		computeTileDimensions(80, 68);
		params37.width = selectedIndex;
		params37.height = boardOffset;


		// Only the width and left margin are set here; the height stays as the layout defines it.
		ConstraintLayout.LayoutParams params39 = (ConstraintLayout.LayoutParams) leftContainer.getLayoutParams();
		computeTileDimensions(100, 60);
		params39.width = selectedIndex;
		params39.leftMargin = ScreenMetrics.scaleToBase(5);

		ConstraintLayout.LayoutParams params40 = (ConstraintLayout.LayoutParams) rightContainer.getLayoutParams();
		params40.width = ScreenMetrics.scaleToBase(110);
		params40.height = ScreenMetrics.scaleToBase(230);

		ConstraintLayout.LayoutParams params41 = (ConstraintLayout.LayoutParams) avatarRight.getLayoutParams();
		computeTileDimensions(80, 80);
		params41.width = selectedIndex;
		params41.height = boardOffset;

		ConstraintLayout.LayoutParams params42 = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
		computeTileDimensions(65, 65);
		params42.width = selectedIndex;
		params42.height = boardOffset;

		ConstraintLayout.LayoutParams params43 = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params43.width = selectedIndex;
		params43.height = boardOffset;

		ConstraintLayout.LayoutParams params44 = (ConstraintLayout.LayoutParams) leftDominoText.getLayoutParams();
		computeTileDimensions(80, 68);
		params44.width = selectedIndex;
		params44.height = boardOffset;

		ConstraintLayout.LayoutParams params45 = (ConstraintLayout.LayoutParams) leftUserPointsLayout.getLayoutParams();
		computeTileDimensions(100, 60);
		params45.width = selectedIndex;

		ConstraintLayout.LayoutParams params46 = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
		// No computeTileDimensions call comes before this, so bottomContainer gets the width from
		// the computeTileDimensions(100, 60) call above, the same as leftUserPointsLayout.
		// Inserting another call between the two blocks would change this width.
		params46.width = selectedIndex;

		ConstraintLayout.LayoutParams params47 = (ConstraintLayout.LayoutParams) otherSideLayout.getLayoutParams();
		params47.width = ScreenMetrics.scaleToBase(110);
		params47.height = ScreenMetrics.scaleToBase(230);

		ConstraintLayout.LayoutParams params48 = (ConstraintLayout.LayoutParams) avatarBottomLeft.getLayoutParams();
		computeTileDimensions(80, 80);
		params48.width = selectedIndex;
		params48.height = boardOffset;

		ConstraintLayout.LayoutParams params49 = (ConstraintLayout.LayoutParams) avatarBottomSmall.getLayoutParams();
		computeTileDimensions(65, 65);
		params49.width = selectedIndex;
		params49.height = boardOffset;

		ConstraintLayout.LayoutParams params50 = (ConstraintLayout.LayoutParams) bottomProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params50.width = selectedIndex;
		params50.height = boardOffset;

		ConstraintLayout.LayoutParams params51 = (ConstraintLayout.LayoutParams) bottomTextView.getLayoutParams();
		computeTileDimensions(80, 68);
		params51.width = selectedIndex;
		params51.height = boardOffset;

		ConstraintLayout.LayoutParams params52 = (ConstraintLayout.LayoutParams) cpLayout.getLayoutParams();
		computeTileDimensions(70, 70);
		params52.width = selectedIndex;
		params52.height = boardOffset;

		ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) boardTable.getLayoutParams();
		computeTileDimensions(611, 460);
		params1.width = selectedIndex;
		params1.height = boardOffset;

		ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
		// The close button is sized from rotatedWidth and rotatedHeight minus fixed 10 and 20,
		// without scaleToBase, unlike the tile buttons, which subtract scaled amounts.
		params2.width = rotatedWidth - 10;
		params2.height = rotatedHeight - 20;

		computeTileDimensions(300, 80);
		// This replaces animatedImage's params with a new object instead of editing the existing
		// one, so any constraints that came with its old params are not carried over.
		ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(selectedIndex, boardOffset);
		animatedImage.setLayoutParams(params3);

		ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
		computeTileDimensions(600, 80);
		params4.width = selectedIndex;
		params4.height = boardOffset;


		ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) modeText.getLayoutParams();
		computeTileDimensions(200, 40);
		params5.width = selectedIndex;
		params5.height = boardOffset;

		// Styling is applied after modeText has its size.
		gameHelper.setStyledText(modeText, getResources().getColor(R.color.brown), 2.0f);

		ConstraintLayout.LayoutParams rparams = (ConstraintLayout.LayoutParams) handScrollLayout.getLayoutParams();
		rparams.leftMargin = ScreenMetrics.scaleToBase(250);
		rparams.rightMargin = ScreenMetrics.scaleToBase(240);

		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) leftLightImage.getLayoutParams();
		computeTileDimensions(30, 60);
		params6.height = boardOffset;
		params6.width = selectedIndex;

		LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) rightLightImage.getLayoutParams();
		computeTileDimensions(30, 60);
		params7.height = boardOffset;
		params7.width = selectedIndex;

		ConstraintLayout.LayoutParams params8 = (ConstraintLayout.LayoutParams) highlightButton.getLayoutParams();
		computeTileDimensions(150, 150);
		params8.width = selectedIndex;
		params8.height = boardOffset;

		ConstraintLayout.LayoutParams params9 = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
		computeTileDimensions(80, 68);
		params9.width = selectedIndex;
		params9.height = boardOffset;

		bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
		bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
		bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomDominoText, 15);

		bottomTextView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomTextView, 15);

		leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftDominoText, 15);

		bottomCountView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomCountView, 15);

		// All four ripples share the same settings: a maximum radius of 100, three rings, a 3000
		// ms cycle, and a stroke-style ring image. Keep them in step when changing one.
		bottomRipple.setRippleMaximumRadius(100);
		bottomRipple.setEnableSingleRipple(false);
		bottomRipple.setEnableStrokeStyle(true);
		bottomRipple.setRippleDuration(3000);
		bottomRipple.setRippleCount(3);
		bottomRipple.setRippleShape(new Image(R.drawable.ripplering));

		leftRipple.setRippleMaximumRadius(100);
		leftRipple.setEnableSingleRipple(false);
		leftRipple.setEnableStrokeStyle(true);
		leftRipple.setRippleDuration(3000);
		leftRipple.setRippleCount(3);
		leftRipple.setRippleShape(new Image(R.drawable.ripplering));

		leftRipple2.setRippleMaximumRadius(100);
		leftRipple2.setEnableSingleRipple(false);
		leftRipple2.setEnableStrokeStyle(true);
		leftRipple2.setRippleDuration(3000);
		leftRipple2.setRippleCount(3);
		leftRipple2.setRippleShape(new Image(R.drawable.ripplering));

		rightRipple.setRippleMaximumRadius(100);
		rightRipple.setEnableSingleRipple(false);
		rightRipple.setEnableStrokeStyle(true);
		rightRipple.setRippleDuration(3000);
		rightRipple.setRippleCount(3);
		rightRipple.setRippleShape(new Image(R.drawable.ripplering));

	}

	private void applyTextStyles() {

		coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(coinCountText, 12);

		badgeLeft.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(badgeLeft, 8);

		badgeRight.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(badgeRight, 8);

		bottomUserNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserNameText, 10);

		bottomUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserPointsText, 8);

		bottomUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserPoints1Text, 8);

		addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(addedChipsText, 15);

		labelTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelTwo, 8);

		nameTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(nameTwo, 10);

		nameThree.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(nameThree, 10);

		labelOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelOne, 8);

		leftUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftUserPointsText, 10);

		leftUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftUserPoints1Text, 10);


		labelThree.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelThree, 8);

		rightUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPointsText, 10);

		rightUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints1Text, 10);

		cpText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(cpText, 10);

		countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(countdownText, 14);


		modeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(modeText, 14);

		deckCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(deckCountText, 16);
		gameHelper.setStyledText(deckCountText, getResources().getColor(R.color.black), 2.0f);

		leftScoreLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftScoreLabel, 16);

		pointsLabelFour.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsLabelFour, 16);

		bottomScoreLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomScoreLabel, 16);

		pointsLabelTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsLabelTwo, 16);

		// One LayoutParams object is shared by all four score labels, so changing its size for one
		// of them changes all four.
		FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(57), ScreenMetrics.scaleToBase(57));

		pointsLabelFour.setLayoutParams(pointParams);
		leftScoreLabel.setLayoutParams(pointParams);
		bottomScoreLabel.setLayoutParams(pointParams);
		pointsLabelTwo.setLayoutParams(pointParams);

		pointsLabelFour.setBackgroundResource(R.drawable.highlight);
		leftScoreLabel.setBackgroundResource(R.drawable.highlight);
		bottomScoreLabel.setBackgroundResource(R.drawable.highlight);
		pointsLabelTwo.setBackgroundResource(R.drawable.highlight);

		// The score labels start hidden and take no part in drawing until made visible again;
		// INVISIBLE still reserves their space.
		leftScoreLabel.setVisibility(View.INVISIBLE);
		pointsLabelFour.setVisibility(View.INVISIBLE);
		bottomScoreLabel.setVisibility(View.INVISIBLE);
		pointsLabelTwo.setVisibility(View.INVISIBLE);

		leftScoreLabel.setGravity(Gravity.CENTER);
		pointsLabelFour.setGravity(Gravity.CENTER);
		bottomScoreLabel.setGravity(Gravity.CENTER);
		pointsLabelTwo.setGravity(Gravity.CENTER);

		leftScoreLabel.setTextColor(getResources().getColor(R.color.text_common));
		pointsLabelFour.setTextColor(getResources().getColor(R.color.text_common));
		bottomScoreLabel.setTextColor(getResources().getColor(R.color.text_common));
		pointsLabelTwo.setTextColor(getResources().getColor(R.color.text_common));

		// addView adds these four labels to boardLayout2, so this method must run once per
		// activity; adding a view that already has a parent throws IllegalStateException.
		boardLayout2.addView(leftScoreLabel);
		boardLayout2.addView(pointsLabelFour);
		boardLayout2.addView(bottomScoreLabel);
		boardLayout2.addView(pointsLabelTwo);

	}

	private void registerClickListeners() {
		// These four views are routed to this activity's onClick; the scroll arrows get their own
		// listeners in setupScrollListeners.
		hintButton.setOnClickListener(this);
		avatarTop2.setOnClickListener(this);
		buddiesImage.setOnClickListener(this);
		highlightButton.setOnClickListener(this);
	}

	private void setupScrollListeners() {

		rightLightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Posting delays the scroll until pending layout has run, so the scroll uses the
				// hand's current width.
				handScrollView.post(new Runnable() {

					@Override
					public void run() {
						// getRight() is used only as a large target; HorizontalScrollView clamps
						// the scroll position to its maximum, so this scrolls to the end of the
						// hand.
						handScrollView.smoothScrollTo(handScrollView.getRight(), 0);
					}
				});
			}
		});

		leftLightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handScrollView.post(new Runnable() {

					@Override
					public void run() {
						handScrollView.smoothScrollTo(0, 0);
					}
				});
			}
		});

		// Show the scroll arrows only while there is more to scroll in that direction.
		handScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = handScrollView.getScrollX();

				if (scrollX == 0) {
					leftLightImage.setVisibility(View.INVISIBLE);
				} else {
					leftLightImage.setVisibility(View.VISIBLE);
				}

				// This is the farthest the hand can scroll, namely the content width minus the
				// visible width. A 1500-wide row in a 1000-wide view gives 500, and the right
				// arrow hides once scrollX reaches 500. It relies on handScrollView having a child
				// at index 0.
				int maxscroll = handScrollView.getChildAt(0).getMeasuredWidth() - handScrollView.getMeasuredWidth();

				AppLog.log(logTag, "MAX XXXXX " + maxscroll + "    " + scrollX);

				if (maxscroll == scrollX) {
					rightLightImage.setVisibility(View.INVISIBLE);
				} else {
					rightLightImage.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void buildTileButtons() {

		// The row and playedTiles are emptied first, so rebuilding does not duplicate buttons or
		// labels.
		bottomLayout.removeAllViews();
		playedTiles.clear();
		int start = 0;
		int count = 0;
		// With a player count other than 4 or 2, count stays 0 and no buttons are built.
		if (playerCount == 4) {
			count = boneyard;
			start = 1;
		} else if (playerCount == 2) {
			count = countForTwo;
			start = 1;
		}

		// Indices run from 1 to count, and index 0 is never used. With a count of 7 this builds
		// buttons 1 to 7, so tileButtons, tileBitmaps and tileLabels need at least count + 1
		// entries.
		for (int i = start; i < count + start; i++) {
			// The tileButton field is left holding the last button created.
			tileButton = new ImageButton(this);
			// The button size is the rotated tile size less scaled insets, plus a scaled right
			// margin of 5 between buttons.
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(rotatedWidth - ScreenMetrics.scaleToBase(12), rotatedHeight - ScreenMetrics.scaleToBase(20));
			buttonParams.gravity = Gravity.CENTER;
			buttonParams.rightMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(buttonParams);
			// The view id equals the index into tileBitmaps and tileLabels for this tile.
			tileButton.setId(i);

			BitmapDrawable bd = new BitmapDrawable(getResources(), tileBitmaps.get(i));
			bottomLayout.addView(tileButton);


			tileButtons[i] = tileButton;
			tileButtons[i].setBackground(bd);
			// New buttons start hidden and cannot be clicked; nothing here turns them on.
			tileButtons[i].setClickable(false);
			tileButtons[i].setVisibility(View.INVISIBLE);

			// playedTiles is filled in button order, so the entry at position k belongs to the
			// button with id k + 1.
			playedTiles.add(tileLabels.get(i));

		}

	}

    ImageView boardBackground;
    ImageView bottomPlayerImage;
    ImageView leftPlayerImage;
    ImageView topPlayerImage;
    ImageView rightPlayerImage;
    ImageView turnArrowImage;
    LinearLayout scoreLayout;
    LinearLayout bottomLayout2;

    boolean gameOver;
    boolean isMyTurn;
    // Set while the played tiles are laid out on the board again
    boolean rebuildingBoard;
    int countdownSeconds;
    private ImageLoaderHelper imageLoader;

    /**
     * Populates the left player UI hand
     */
    private void populateLeftSeats() {
        // Ids 16 to 20 fill this seat with five buttons. Each id is also the index into
        // bottomBitmaps, tileLabels and tileButtons. bottomDice is rebuilt from the same labels,
        // so it always lists exactly the buttons shown.
        leftLayout.removeAllViews();
        bottomDice.clear();
        for (int i = 16; i < 21; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams res = new LinearLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12));
            res.gravity = Gravity.CENTER;
            res.bottomMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(res);
            tileButton.setId(i);
            BitmapDrawable tile = new BitmapDrawable(getResources(), bottomBitmaps.get(i));
            leftLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(tile);
            // These tiles only show a hand and never take clicks.
            tileButtons[i].setClickable(false);
            bottomDice.add(tileLabels.get(i));

        }
    }

    /**
     * Populates the right player UI hand
     */
    private void populateRightSeats() {
        // This works like the seat above with ids 11 to 15, leftBitmaps and hand4. A top margin
        // spaces the column instead of a bottom one.
        rightLayout.removeAllViews();
        hand4.clear();
        for (int i = 11; i < 16; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams res = new LinearLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12));
            res.gravity = Gravity.CENTER;
            res.topMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(res);
            tileButton.setId(i);
            BitmapDrawable tile = new BitmapDrawable(getResources(), leftBitmaps.get(i));
            rightLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(tile);
            tileButtons[i].setClickable(false);
            hand4.add(tileLabels.get(i));
        }
    }

    /**
     * Stores the given value, keeping the previous one in anchorIndex
     */
    private void recordTurn(int idx) {

        // bonusIndexD must move to anchorIndex before it is overwritten, so these two lines keep
        // one step of history only in this order.
        anchorIndex = bonusIndexD;
        bonusIndexD = idx;
        lastMove = currentMove;
    }

    /**
     * Initializes the shared helpers used by this activity
     */
    private void initHelpers() {
        // This must run first, because the scaleToBase and getLongerSide calls depend on these
        // metrics.
        ScreenMetrics.init(context);
        gameHelper = CommonData.getInstance(context);
        imageLoader = ImageLoaderHelper.getInstance(context);
        boneCount = ScreenMetrics.getLongerSide();
        gameUtil = SoundManager.getInstance(context);
        FontHelper.initTypeface(context);
    }

    /**
     * Sets up the message handler for restart, finish, and server event callbacks
     */
    private void initMessageHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Every message must hold a JSON string with an "en" name. A parse failure or
                    // a missing key goes to the catch and is only logged.
                    JSONObject resultObj = new JSONObject(msg.obj.toString());
                    String eventType = resultObj.getString("en");
                    // BALR and BRR match in any case, while restartRound, finish and FRR must
                    // match exactly.
                    if (eventType.equalsIgnoreCase("BALR")) {
                        gameHelper.hideProgress();
                        // Both result screens are told to finish before this activity relaunches
                        // itself 1 ms later.
                        if (LossActivity.lossEventHandler != null) {
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }
                        if (WinnerActivity.eventHandler != null) {
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mainIntent = new Intent(context, PlayingActivity.class);
                                mainIntent.putExtras(PlayingActivity.this.getIntent());
                                startActivity(mainIntent);
                                finish();
                            }
                        }, 1);
                    } else if (eventType.equals("restartRound")) {
                        String TAG = logTag;
                        AppLog.log(TAG, " Problem =  restartRound");
                        // Delayed posts made from here on use this new Handler.
                        handler = new Handler();
                        clearAnimations();
                        bottomUserPointsText.setText("0");
                        nameTwo.setText("0");
                        leftUserPointsText.setText("0");
                        rightUserPointsText.setText("0");

                        isMyTurn = true;
                        gameOver = false;
                        highlightButton.setVisibility(View.VISIBLE);
                        highlightButton.setSelected(true);
                        startNewRound();
                    } else if (eventType.equals("finish")) {
                        PlayingActivity.this.finish();
                    } else if (eventType.equalsIgnoreCase("BRR")) {
                        gameHelper.hideProgress();
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // requestCount counts only requests this user did not send.
                        if (!dataObj.getString("type").equalsIgnoreCase("sender")) {
                            gameHelper.requestCount++;
                        }
                        // Only "SC" requests open the challenge screen.
                        if (dataObj.getString("for").equalsIgnoreCase("SC")) {
                            Intent playingIntent = new Intent(context, ChallangeActivity.class);
                            playingIntent.putExtra("data", resultObj.toString());
                            startActivity(playingIntent);
                        }

                    } else if (eventType.equals("FRR")) {
                        gameHelper.hideProgress();
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // Only a request whose NSID differs from this user's id opens the
                        // challenge screen.
                        if (!dataObj.getString("NSID").equalsIgnoreCase(PrefData.getStoredUserId())) {
                            Intent playingIntent = new Intent(context, ChallangeActivity.class);
                            playingIntent.putExtra("data", resultObj.toString());
                            startActivity(playingIntent);
                        }

                    } else {
                        String TAG = logTag;
                        AppLog.log(TAG, "Unhandled event ------------------------> " + eventType);
                    }
                } catch (Exception e) {
                    String TAG = logTag;
                    AppLog.logException(TAG, "listenEvent", e);
                }
                // Returning false passes the message on to the Handler's own handleMessage.
                return false;
            }
        });
    }

    /**
     * Hides the status labels and stops the ripple views of all players
     */
    private void hideRipples() {
        hideStatusLabels();
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.stopRipple();
        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();
        leftRipple2.setVisibility(View.GONE);
        leftRipple2.stopRipple();
        rightRipple.setVisibility(View.GONE);
        rightRipple.stopRipple();
    }

    /**
     * Reveals the tiles of the other seats and animates them towards the layout of the given seat
     */
    private void animateTilesToCenter(int playerIndex, int pts) {
        // The tiles of the seats other than playerIndex fly to the centre of that seat's layout.
        // With playerIndex 2 in a four-player game, seats 1, 3 and 4 are gathered.
        boardLayout.setVisibility(View.INVISIBLE);
        handScrollLayout.setClipChildren(false);
        handScrollLayout.setClipToPadding(false);
        handScrollView.setClipChildren(false);
        handScrollView.setClipToPadding(false);
        // Seat 1's tiles are disabled but stay fully opaque.
        for (String residual : playedTiles) {
            int idx = tileLabels.indexOf(residual);
            tileButtons[idx].setEnabled(false);
            tileButtons[idx].setAlpha(1f);
        }
        LinearLayout targetLayout = null;
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        ArrayList<String> clean = new ArrayList<String>();
        if (playerCount == 4) {
            switch (playerIndex) {
                case 1:
                    targetLayout = bottomLayout;
                    clean.addAll(discardedLabels);
                    clean.addAll(bottomDice);
                    clean.addAll(hand4);
                    break;
                case 2:
                    targetLayout = leftLayout;
                    clean.addAll(playedTiles);
                    clean.addAll(discardedLabels);
                    clean.addAll(hand4);
                    break;
                case 3:
                    targetLayout = bottomLayout2;
                    clean.addAll(playedTiles);
                    clean.addAll(bottomDice);
                    clean.addAll(hand4);
                    break;
                case 4:
                    targetLayout = rightLayout;
                    clean.addAll(playedTiles);
                    clean.addAll(bottomDice);
                    clean.addAll(discardedLabels);
                    break;
            }
        } else if (playerCount == 2) {
            switch (playerIndex) {
                case 1:
                    targetLayout = bottomLayout;
                    clean.addAll(discardedLabels);
                    break;
                case 3:
                    targetLayout = bottomLayout2;
                    clean.addAll(playedTiles);
                    break;
            }

        }
        AppLog.log(logTag, "AMINNAAATIo topuser = " + discardedLabels + " leftuser = " + bottomDice + " rightuser = " + hand4 + " bottomUser = " + playedTiles + "Array = " + clean);

        // This is the target seat's centre in screen coordinates. A layout at left 200 with width
        // 300 gives toX 350.
        int toX = getAbsoluteLeft(targetLayout) + targetLayout.getWidth() / 2;
        int toY = getAbsoluteTop(targetLayout) + targetLayout.getHeight() / 2;
        for (int j = 0; j < clean.size(); j++) {
            int i = tileLabels.indexOf(clean.get(j));
            int[] location = new int[2];
            tileButtons[i].getLocationOnScreen(location);
            // Get the current location of the button
            int x = location[0];
            int y = location[1];
            // This translation brings the tile's top-left corner to that centre. A tile at x 120
            // with toX 350 gets 230.
            int x2 = toX - x;
            int y2 = toY - y;
            int dest3 = 0, dest4 = 0;
            // The first nudge moves each hand 10 px past its height or 20 px past its width. Seat
            // 1 moves up, playedTiles, and discardedLabels moves down. bottomDice moves right and
            // hand4 moves left. With diceHeight 60, seat 1 moves up 70.
            if (playedTiles.contains(clean.get(j))) {
                dest3 = -diceHeight - 10;
            } else if (discardedLabels.contains(clean.get(j))) {
                dest3 = diceHeight + 10;
            } else if (bottomDice.contains(clean.get(j))) {
                dest4 = diceWidth + 20;
            } else if (hand4.contains(clean.get(j))) {
                dest4 = -diceWidth - 20;
            }
            final TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dest4,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dest3);

            anim1.setDuration(500);

            // fillAfter holds the tile at its nudged spot until clearAnimation runs in
            // onAnimationEnd.
            anim1.setFillAfter(true);

            // The pivot is the absolute pixel (1,1), so the tile grows out of its top-left corner.
            final ScaleAnimation anim2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);

            anim2.setDuration(500);
            showScorePopup(playerIndex, false, true, true, pts);

            final int finalIdx = i, finalDeltaX = x2, finalDeltaY = y2;
            // Every tile is posted with the same 1500 ms delay, so they all move together.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    tileButtons[finalIdx].startAnimation(anim1);

                    anim1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            tileButtons[finalIdx].setVisibility(View.INVISIBLE);

                            tileButtons[finalIdx].clearAnimation();

                            // Move the tile onto the centre of the target seat before it reappears
                            tileButtons[finalIdx].setTranslationX(finalDeltaX);
                            tileButtons[finalIdx].setTranslationY(finalDeltaY);

                            // This zero-length animation only serves as a hook. Its start callback
                            // shows the tile and starts the grow animation at its new place.
                            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);

                            alpha.setDuration(0);

                            alpha.setFillAfter(true);

                            tileButtons[finalIdx].startAnimation(alpha);

                            alpha.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                    tileButtons[finalIdx].setVisibility(View.VISIBLE);

                                    tileButtons[finalIdx].startAnimation(anim2);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                            });
                        }
                    });
                }
            }, 1500);

        }

    }

    /**
     * Starts a repeating countdown that shows "Round will start after N seconds!"
     */
    private void startCountdown(int durationSeconds) {
        cancelTurnTimer();
        this.countdownSeconds = durationSeconds;
        this.countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The count drops on the Timer thread before the UI post, and the first tick fires
                // at once. With 5, the text shows 4, 3, 2 and 1 at about 0, 1.01, 2.02 and 3.03 s,
                // then hides at 4.04 s.
                PlayingActivity.this.countdownSeconds--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds <= 0) {
                            cancelTurnTimer();
                            countdownText.setVisibility(View.INVISIBLE);
                        } else {
                            countdownText.setVisibility(View.VISIBLE);
                            countdownText.setText("Round will start after " + countdownSeconds + " seconds!");
                        }
                    }
                });
            }
        }, 0, 1010);
    }

    /**
     * Resets the round state and lays the played tiles out on the board again
     */
    final void resetRound() {
        bottomEnd = "";
        openSpot2 = "";
        lastMove = "";
        currentTileId = "";
        firstPipCode = "";
        currentMove = "";
        isOpeningMove = true;
        hasDoubleA = false;
        doubleScore = false;
        bottomDoubled = false;
        bottomLinkFlag = false;
        isDrawing = false;
        rightEndValue = 0;
        leftEndValue = 0;
        topEndValue = 0;
        bottomEndValue = 0;
        // When seat 1 has no tiles left its count is blanked rather than showing 0.
        if (playedTiles.isEmpty()) {
            bottomDominoText.setText("");
        } else {
            updateScore( 1);
        }
        boardIds = new ArrayList<Integer>();
        boardLayout.removeAllViews();
        // Reversing in place makes boardIds run from the far end of leftDrawIds through
        // pileFourteen as one line. leftDrawIds is replaced below, so the reversal is not seen
        // afterwards.
        Collections.reverse(leftDrawIds);
        leftSideTiles = new ArrayList<Integer>();
        leftChain = new ArrayList<Integer>();
        rightOverflowTiles = new ArrayList<Integer>();
        leftOverflowTiles = new ArrayList<Integer>();
        leftPassTiles = new ArrayList<Integer>();
        leftSecondaryTiles = new ArrayList<Integer>();

        horizontalRunTiles = new ArrayList<Integer>();
        doubleTiles = new ArrayList<Integer>();
        blockedIds = new ArrayList<Integer>();
        boardIds.addAll(leftDrawIds);
        boardIds.addAll(pileFourteen);

        // This is the split point between the two sides. With 7 ids, mid is 3, so ids 0 to 2 go
        // left, innermost first after the reverse, and ids 3 to 6 go right. With two or fewer ids,
        // mid is 0 and every id goes right. boardIds must hold at least one id, or get(mid)
        // throws.
        int mid = Math.abs(boardIds.size() / 2);
        if (boardIds.size() > 2) {
            mid = Math.abs(boardIds.size() / 2);
        } else {
            mid = 0;
        }

        int pos = (Integer) boardIds.get(mid);
        View view = boardButtons[pos];
        // The tag must be read before Arrays.fill clears boardButtons, because the view cannot be
        // reached through the array after that.
        pendingRotation = view.getTag().toString();
        Arrays.fill(boardButtons, null);
        leftDrawIds = new ArrayList<Integer>();
        pileFourteen = new ArrayList<Integer>();
        ArrayList<Integer> a = new ArrayList<Integer>();
        ArrayList<Integer> b = new ArrayList<Integer>();


        // The chains are copied before the fields are replaced with empty lists.
        a.addAll(topChain);
        b.addAll(bottomChain);

        topChain = new ArrayList<Integer>();
        bottomChain = new ArrayList<Integer>();
        pileNine = new ArrayList<Integer>();
        bottomEndTiles = new ArrayList<Integer>();

        // In allfive, when centerIndex is set and equals neither bonusIndexD nor bonusIndexC, the
        // board is rebuilt outward from centerIndex. That tile is placed first with mode 0, and
        // every other tile uses mode 1.
        if (gameMode.equalsIgnoreCase("allfive") && centerIndex > 0 && bonusIndexD != centerIndex && bonusIndexC != centerIndex) {
            // centerIndex must be in boardIds. Once it is removed, dIndex points at the first id
            // of the right side.
            int dIndex = boardIds.indexOf(centerIndex);

            boardIds.remove(dIndex);

            ArrayList<Integer> lList = new ArrayList<Integer>(boardIds.subList(0, dIndex));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<Integer>(boardIds.subList(dIndex, boardIds.size()));
            Log.e("ArrayList11", "lList::::::" + lList);
            Log.e("ArrayList11", "rLisr::::::" + rLisr);
            Log.e("ArrayList11", "tLisr::::::" + a);
            Log.e("ArrayList11", "bLisr::::::" + b);

            placeTile2(centerIndex, 0);
            // Each pass places right before left and then calls playForcedMoves. The top and
            // bottom chains follow only after both sides are empty.
            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int rId = rLisr.get(0);
                    currentSide = "right";
                    placeTile2(rId, 1);
                    Log.e("SpecialR11", "<<<<<<" + String.valueOf(rId));
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lId = lList.get(0);
                    currentSide = "left";
                    placeTile2(lId, 1);
                    Log.e("SpecialL11", "<<<<<<" + String.valueOf(lId));
                    lList.remove(0);
                }
                playForcedMoves();
            }

            while (a.size() > 0 || b.size() > 0) {


                if (a.size() > 0) {
                    int tId = a.get(0);
                    currentSide = "top";
                    placeTile2(tId, 1);
                    Log.e("Special111", "<<<<<<" + String.valueOf(tId));
                    a.remove(0);
                }

                if (b.size() > 0) {
                    int bId = b.get(0);
                    currentSide = "bottom";
                    placeTile2(bId, 1);
                    Log.e("Specialb11", "<<<<<<" + String.valueOf(bId));
                    b.remove(0);
                }
                playForcedMoves();
            }

        } else if (gameMode.equalsIgnoreCase("draw") || gameMode.equalsIgnoreCase("block") || gameMode.equalsIgnoreCase("allfive")) {
            // rebuildingBoard is true only around this loop, not during the allfive centre branch
            // above. Any other gameMode leaves the board empty.
            rebuildingBoard = true;
            ArrayList<Integer> lList = new ArrayList<Integer>(boardIds.subList(0, mid));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<Integer>(boardIds.subList(mid, boardIds.size()));

            while (lList.size() > 0 || rLisr.size() > 0) {

                if (rLisr.size() > 0) {
                    int rId = rLisr.get(0);
                    currentSide = "right";
                    placeTile2(rId, 1);
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lId = lList.get(0);
                    currentSide = "left";
                    placeTile2(lId, 1);
                    lList.remove(0);
                }
                playForcedMoves();
            }
            rebuildingBoard = false;
        }
        // isOpeningMove stays true for every placement made during the rebuild.
        isOpeningMove = false;
    }

    /**
     * This acts only when one of the four counts equals handLimit and doubleTiles holds an odd
     * number of ids. An even count does nothing.
     */
    private void playForcedMoves() {
        if (doubleTiles.size() == handLimit || blockedIds.size() == handLimit || pileNine.size() + leftOverflowTiles.size() == handLimit || bottomEndTiles.size() + rightOverflowTiles.size() == handLimit) {
            if (doubleTiles.size() % 2 == 0) {
            } else {
                // The side with more overflow tiles is wrapped, and right wins a tie. Its first
                // overflow tile is placed against the last tile of leftSideTiles, or of leftChain
                // on the left side, with factor .9.
                if (rightOverflowTiles.size() >= leftOverflowTiles.size()) {
                    if (leftPassTiles.size() == 0 && rightOverflowTiles.size() > 1) {
                        Integer r1 = rightOverflowTiles.get(0);
                        placeRotatedTile(r1, leftSideTiles.get(leftSideTiles.size() - 1), .9);

                        // The head of the list is read again after placeRotatedTile.
                        Integer r1nxt = rightOverflowTiles.get(0);
                        Integer r1nxt2 = rightOverflowTiles.get(1);
                        View inView2 = boardButtons[r1nxt];
                        String tag2 = inView2.getTag().toString();
                        // A "Rotate" tag on that tile also places the next overflow tile, joined
                        // to it.
                        if (tag2.equalsIgnoreCase("Rotate")) {
                            placeRotatedTile(r1nxt2, r1nxt, .9);
                            horizontalRunTiles.add(r1nxt2);
                            leftSideTiles.add(r1nxt2);
                            // remove(Integer) removes by value, not by index. The ids must stay
                            // boxed Integer, because an int here would remove by position.
                            rightOverflowTiles.remove(r1nxt2);
                            doubleTiles.remove(r1nxt2);
                        }
                        horizontalRunTiles.add(r1nxt);
                        leftSideTiles.add(r1nxt);
                        rightOverflowTiles.remove(r1nxt);
                        doubleTiles.remove(r1nxt);
                    }
                } else {
                    // The left side is wrapped only when leftChain and leftOverflowTiles each hold
                    // two or more tiles.
                    if (leftSecondaryTiles.size() == 0 && leftChain.size() > 1 && leftOverflowTiles.size() > 1) {
                        Integer l1 = leftOverflowTiles.get(0);
                        placeTilePair(l1, leftChain.get(leftChain.size() - 1), .9);
                        Integer l1nxt = leftOverflowTiles.get(0);
                        Integer l1nxt2 = leftOverflowTiles.get(1);
                        View inView = boardButtons[l1nxt];
                        String tag = inView.getTag().toString();
                        if (tag.equalsIgnoreCase("Rotate")) {
                            placeTilePair(l1nxt2, l1nxt, .9);
                            horizontalRunTiles.add(l1nxt2);
                            leftChain.add(l1nxt2);
                            leftOverflowTiles.remove(l1nxt2);
                            doubleTiles.remove(l1nxt2);
                        }
                        horizontalRunTiles.add(l1nxt);
                        leftChain.add(l1nxt);
                        leftOverflowTiles.remove(l1nxt);
                        doubleTiles.remove(l1nxt);
                    }
                }
            }
        }
    }

    /**
     * Gives the first turn to the seat holding the highest tile of the list, or to drawCount when blocked
     */
    private void findOpeningPlayer() {

        // The list gives doubles first, from 6-6 down to 0-0, then the other tiles from highest to
        // lowest. For each tile the seats are checked in order 1, 3, then 2 and 4 in a four-player
        // game, and the first holder found gets the turn. Labels match only when written with the
        // higher pip first, such as "6-5", though case is ignored. If no seat holds a listed tile,
        // no turn is given.
        if (!isBlocked) {

            ArrayList<String> opListList = new ArrayList<>();
            String[] opList = new String[]{"6-6", "5-5", "4-4", "3-3", "2-2", "1-1", "0-0", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-4", "5-3", "5-2", "5-1", "5-0", "4-3", "4-2", "4-1", "4-0", "3-2", "3-1", "3-0", "2-1", "2-0", "1-0"};
            opListList = new ArrayList<>(Arrays.asList(opList));
            for (String opp1 : opListList) {
                for (String item : playedTiles) {
                    if (item.equalsIgnoreCase(opp1)) {
                        advanceTurn2(1);
                        return;
                    }
                }
                for (String item : discardedLabels) {
                    if (item.equalsIgnoreCase(opp1)) {
                        advanceTurn2(3);
                        return;
                    }
                }
                if (playerCount == 4) {
                    for (String item : bottomDice) {
                        if (item.equalsIgnoreCase(opp1)) {
                            advanceTurn2(2);
                            return;
                        }
                    }
                    for (String item : hand4) {
                        if (item.equalsIgnoreCase(opp1)) {
                            advanceTurn2(4);
                            return;
                        }
                    }
                }
            }
        } else {
            // In a blocked round drawCount alone picks the seat.
            advanceTurn2(drawCount);
        }
    }

    /**
     * INVISIBLE keeps each label's space in the layout.
     */
    private void hideStatusLabels() {
        pointsLabelFour.setVisibility(View.INVISIBLE);
        leftScoreLabel.setVisibility(View.INVISIBLE);
        bottomScoreLabel.setVisibility(View.INVISIBLE);
        pointsLabelTwo.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the number of tiles left for the given seat
     */
    final void updateScore(int turn) {
        // Seats map as 1 to playedTiles, 2 to bottomDice, 3 to discardedLabels and 4 to hand4. Any
        // other value changes nothing. The font is set again on every call.
        switch (turn) {
            case 4:
                bottomTextView.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomTextView, 15);
                String hand = String.valueOf(hand4.size());
                bottomTextView.setText(hand);
                break;
            case 3:
                bottomCountView.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomCountView, 15);
                String dis = String.valueOf(discardedLabels.size());
                bottomCountView.setText(dis);
                break;
            case 2:
                leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftDominoText, 15);
                String dice = String.valueOf(bottomDice.size());
                leftDominoText.setText(dice);
                break;

            case 1:
                bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomDominoText, 15);
                String played = String.valueOf(playedTiles.size());
                bottomDominoText.setText(played);
                break;

        }
    }

    int negotiatedCount;
    TextView animatedText;
    ConstraintLayout rootLayout;
    ImageView bottomInsertCell;

    private void clearAnimations() {
        if (closeButton.getAnimation() != null) closeButton.clearAnimation();
        if (animatedImage.getAnimation() != null) animatedImage.clearAnimation();
        if (animatedText.getAnimation() != null) animatedText.clearAnimation();
        // Button arrays are filled only as tiles are placed, so entries can be null.
        for (ImageButton overlay : tileButtons) {
            if (overlay != null && overlay.getAnimation() != null) overlay.clearAnimation();
        }
        for (ImageButton overlay : boardButtons) {
            if (overlay != null && overlay.getAnimation() != null) overlay.clearAnimation();
        }
    }

    private void buildDiceTable(ArrayList<Integer> idObj) {
        // This local shadows the closeButton field. Inside this loop it is just the frame being
        // created.
        FrameLayout closeButton;
        for (int i = 0; i < idObj.size(); i++) {
            // seven dice per table row
            if (i % 7 == 0) {
                currentRow = new TableRow(this);
                boardTable.addView(currentRow);
            }
            tileButton = new ImageButton(this);
            currentFrame = new FrameLayout(this);
            closeButton = currentFrame;
            TableRow.LayoutParams frame = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));
            frame.leftMargin = ScreenMetrics.scaleToBase(15);
            frame.rightMargin = ScreenMetrics.scaleToBase(15);
            if (i < 7) frame.topMargin = ScreenMetrics.scaleToBase(8);
            else frame.topMargin = ScreenMetrics.scaleToBase(15);
            closeButton.setLayoutParams(frame);
            Drawable la = getResources().getDrawable (R.drawable.dice_back);
            closeButton.setBackground(la);
            currentRow.addView(closeButton);
            FrameLayout.LayoutParams nb = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight  - ScreenMetrics.scaleToBase(30));
            tileButton.setLayoutParams(nb);
            tileButton.setId(i);
            tileButton.setEnabled(false);
            // Slot i of handButtons gets the button with id i, so handButtons must be at least
            // idObj.size() long.
            handButtons[i] = tileButton;
            Drawable qb = getResources().getDrawable (R.drawable.dice_dis);
            closeButton.addView(handButtons[i]);
            handButtons[i].setBackground(qb);
        }
        String leftTaken = String.valueOf(boneyardIndices.size());
        deckCountText.setText(leftTaken);
        setupExtraDice();
        startCountdown(5);
        // With no handler the table is never made visible and the turn never starts.
        if (handler == null) return;
        // Matches startCountdown(5): after 5 s the table is shown and play begins with drawCount.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boardTable.setVisibility(View.VISIBLE);
                handleStopTurn(drawCount);
            }
        }, 5000);
    }

    private void advanceTurn(int lr) {
        // Order matters: anchorIndex must take the old bonusIndexD before it is overwritten.
        anchorIndex = bonusIndexD;
        bonusIndexD = lr;
        lastMove = firstPipCode;
    }

    private void setupExtraDice() {
        buildTileButtons();
        createTileButtons();
        if (playerCount == 4) {
            populateRightSeats();
            populateLeftSeats();
        }
        bottomLayout2.setVisibility(View.INVISIBLE);
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        if (playerCount == 4) {
            // Four players take tileLabels 21..28 (8 tiles) and two players take 15..28 (14
            // tiles). tileLabels needs at least 29 entries. Any other player count leaves drawPile
            // as it was.
            int start = 21, end = 29;
            drawPile = new ArrayList<>();
            for (int i = start; i < end; i++) drawPile.add(tileLabels.get(i));
        } else if (playerCount == 2){
            int start = 15, end = 29;
            drawPile = new ArrayList<>();
            for (int i = start; i < end; i++) drawPile.add(tileLabels.get(i));
        }
        Log.e("ExtraDice", ">>>>>>>"+drawPile);
    }

    private void animateDiceMove(final int fromIdd, final int toTypee, final int tileIndex, final int delay, int personTilesCount, int x) {
        gameUtil.playDiceGet();
        int srcX, srcY, destX, destY;
        int[] imgLocation = new int[2];
        handButtons[fromIdd].getLocationOnScreen(imgLocation);
        srcX = imgLocation[0];
        srcY = imgLocation[1];
        Drawable pl = getResources().getDrawable (R.drawable.dice_back);
        closeButton.setVisibility(View.VISIBLE);
        handButtons[fromIdd].setBackground(pl);
        // setX/setY put the overlay's translation at the source spot first. The relative
        // translationXBy/YBy calls below then end exactly on the target view's screen position.
        closeButton.setX(srcX);
        closeButton.setY(srcY);
        if (closeButton.getAnimation() != null) {
            closeButton.getAnimation().cancel();
            closeButton.clearAnimation();
        }
        if (toTypee == 2) {
            int[] qc = new int[2];
            leftDominoText.getLocationOnScreen(qc);
            destX = qc[0];
            destY = qc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            // Posted 5 ms after the 200 ms slide so the overlay is hidden and the turn handed on
            // only once the move has visibly finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    handleStopTurn(3);
                    lastPlayedValue++;
                    leftDominoText.setText("" + lastPlayedValue);
                }
            }, 200 + 5);
        }
        if (toTypee == 4) {
            int[] qcc = new int[2];
            bottomTextView.getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    handleStopTurn(1);
                    bottomPlayCount++;
                    bottomTextView.setText("" + bottomPlayCount);
                }
            }, 200 + 5);
        }
        if (toTypee == 3) {
            int[] qcc = new int[2];
            bottomCountView.getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    // The next turn number passed to handleStopTurn depends on the player count.
                    if (playerCount == 4) handleStopTurn(4);
                    else if (playerCount == 2) handleStopTurn(1);
                    leftPlayCount++;
                    bottomCountView.setText("" + leftPlayCount);
                }
            }, 200 + 5);
        }
        if (toTypee == 1) {
            // The target slot is found by the tile's label position. A label missing from
            // tileLabels gives -1 and the array access throws.
            int labelIndex = tileLabels.indexOf(playedTiles.get(tileIndex));
            int[] qcc = new int[2];
            tileButtons[labelIndex].getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tileButtons[labelIndex].setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                    if (playerCount == 4) handleStopTurn(2);
                    else if (playerCount == 2) handleStopTurn(3);
                    rightPlayCount++;
                    bottomDominoText.setText("" + rightPlayCount);
                }
            }, 200 + 5);
        }
    }

    /**
     * Picks the open end a tile can be played on. Ends are tried as right (lastMove), then left
     * (currentTileId), then top and bottom only in "allfive". The first match wins, and "" means
     * no end fits.
     */
    private String findSide(String tileId) {
        final String side;
        // The empty checks are needed because String.contains("") is true for every tile, so an
        // unset end would otherwise match anything. Matching is by substring of the tile id.
        if (tileId.contains(lastMove) && !lastMove.equalsIgnoreCase("")) side = "right";
        else if (tileId.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) side = "left";
        else {
            if (gameMode.equalsIgnoreCase("allfive")) {
                if (tileId.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) side = "top";
                else if (tileId.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) side = "bottom";
                else side = "";
            } else side = "";
        }
        return side;
    }

    private void setCellSize(int diceWidth, int diceHeight) {
        // Both sizes are scaled once here. The copies in doubleCount2 and savedDiceHeight are used
        // swapped for sideways tiles in addTopDice and addBottomDice.
        this.diceWidth = ScreenMetrics.scaleToBase(diceWidth);
        this.doubleCount2 = this.diceWidth;
        this.diceHeight = ScreenMetrics.scaleToBase(diceHeight);
        this.savedDiceHeight = this.diceHeight;
    }

    final void setExtraDice(ArrayList<String> drawPile) {
        // Shallow copy: later changes to the caller's list do not alter drawPile.
        this.drawPile = (ArrayList<String>) drawPile.clone();
        AppLog.log(logTag," value for extra dice is = "+this.drawPile);
    }

    private void advanceRound(int bonusIndex) {
        // Order matters: anchorIndex must take the old bonusIndexC before it is overwritten.
        anchorIndex = bonusIndexC;
        bonusIndexC = bonusIndex;
        currentTileId = currentMove;
    }

    private void addLeftDice(String tilePayload) {
        // A label not in tileLabels gives -1, and tileBitmaps.get(-1) throws. Ids and tileButtons
        // slots follow the label position, so placing the same label again rebinds that slot.
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams rc = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12),
                diceHeight - ScreenMetrics.scaleToBase(20));
        rc.gravity = Gravity.CENTER;
        rc.leftMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(rc);
        tileButton.setId(tileIdx);
        BitmapDrawable tl = new BitmapDrawable(getResources(), tileBitmaps.get(tileIdx));
        bottomLayout2.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(tl);
        tileButtons[tileIdx].setClickable(false);
        // These lists feed the pip sums in scoreRound, so each placed tile must be recorded in
        // exactly one of them.
        discardedLabels.add(tilePayload);
    }

    private void addTopDice(String tilePayload) {
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        // Width and height are swapped here against addLeftDice because tiles in this column lie
        // sideways.
        LinearLayout.LayoutParams rd = new LinearLayout.LayoutParams(savedDiceHeight - ScreenMetrics.scaleToBase(20), doubleCount2 - ScreenMetrics.scaleToBase(12));
        rd.gravity = Gravity.CENTER;
        rd.topMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(rd);
        tileButton.setId(tileIdx);
        BitmapDrawable kb = new BitmapDrawable(getResources(), leftBitmaps.get(tileIdx));
        rightLayout.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(kb);
        tileButtons[tileIdx].setClickable(false);
        hand4.add(tilePayload);
    }

    private void addBottomDice(String tilePayload) {
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        // Width and height are swapped here against addLeftDice because tiles in this row lie
        // sideways.
        LinearLayout.LayoutParams rd = new LinearLayout.LayoutParams(savedDiceHeight - ScreenMetrics.scaleToBase(20), doubleCount2 - ScreenMetrics.scaleToBase(12));
        rd.gravity = Gravity.CENTER;
        rd.bottomMargin = ScreenMetrics.scaleToBase(5);

        tileButton.setLayoutParams(rd);
        tileButton.setId(tileIdx);
        BitmapDrawable vd = new BitmapDrawable(getResources(), bottomBitmaps.get(tileIdx));
        leftLayout.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(vd);
        tileButtons[tileIdx].setClickable(false);
        bottomDice.add(tilePayload);
    }

    // Adds the pips left in the other hands to the winner's score; in "allfive" mode the sum is rounded to the nearest five.
    final void scoreRound(final int seat) {
        hideRipples();
        int temp = 0;
        // Seat 2 collects discardedLabels, playedTiles and hand4.
        if (seat == 2) {
            for (String dice : discardedLabels) {
                // Each label holds its two pip values as single digits at positions 0 and 2. A
                // non-digit there throws NumberFormatException, and a label shorter than 3
                // characters throws StringIndexOutOfBoundsException.
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : hand4) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                // Rounds to the nearest five, with a remainder of 3 or more going up. For example
                // 13 becomes 15, 12 becomes 10, 18 becomes 20 and 20 stays 20. The other seats use
                // the same rule.
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                seat2Points = seat2Points + temp;
                userPoints = String.valueOf(seat2Points);
            } else {
                seat2Points = seat2Points + temp;
                userPoints = String.valueOf(seat2Points);
            }
            leftUserPointsText.setText(userPoints);
            gameResult = 2;
        }
        // Seat 4 collects discardedLabels, playedTiles and bottomDice.
        if (seat == 4) {
            for (String dice : discardedLabels) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : bottomDice) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                roundScoreA += temp;
                userPoints = String.valueOf(roundScoreA);
            } else {
                roundScoreA = roundScoreA + temp;
                userPoints = String.valueOf(roundScoreA);
            }
            rightUserPointsText.setText(userPoints);
            gameResult = 4;
        }
        // Seat 3 always collects playedTiles, and adds bottomDice and hand4 only with four
        // players.
        if (seat == 3) {
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            if (playerCount == 4) {
                for (String dice : bottomDice) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
                for (String dice : hand4) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                roundScoreB += temp;
                userPoints = String.valueOf(roundScoreB);
            } else {
                roundScoreB = roundScoreB + temp;
                userPoints = String.valueOf(roundScoreB);
            }
            nameTwo.setText(userPoints);
            gameResult = 3;
        }
        // Seat 1 always collects discardedLabels, and adds bottomDice and hand4 only with four
        // players.
        if (seat == 1) {
            for (String dice : discardedLabels) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            if (playerCount == 4) {
                for (String dice : bottomDice) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
                for (String dice : hand4) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                seat1Points = seat1Points + temp;
                userPoints = String.valueOf(seat1Points) + "/" + String.valueOf(targetScore);
            } else {
                seat1Points = seat1Points + temp;
                userPoints = String.valueOf(seat1Points) + "/" + String.valueOf(targetScore);
            }
            bottomUserPointsText.setText(String.valueOf(seat1Points));
            gameResult = 1;
        }
        AppLog.log(logTag, " score value after win  = " + temp);
        animateTilesToCenter(seat, temp);
        if (handler == null) return;
        // The 8 s delay lets the end-of-round animation play first. If any of the four totals has
        // reached targetScore the game ends with this seat, otherwise a new round starts. With no
        // handler, neither happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.log(logTag, " Problem =  declare Winner"+seat);
                if (seat1Points >= targetScore || roundScoreB >= targetScore ||
                        roundScoreA >= targetScore || seat2Points >= targetScore) {
                    finishGame(seat);
                } else {
                    startNewRound();
                }
            }
        }, 8000);
    }

    final void animateDiceToScore(int tileIndex, int transformType, int destinationType) {
        int[] _containerLoc;
        BitmapDrawable tileImage;
        // Nothing to animate until a board button exists for this tile.
        if (boardButtons[tileIndex] == null) return;
        float scaleX_tile = 0;
        float scaleY_tile = 0;
        gameUtil.playDiceThrow();
        int sx = 0, sy = 0, dx, dy;
        switch (destinationType) {
            case 1:
                tileImage = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
                // Starting scale is the source view's size over the tile size. For example, a
                // width of 60 against rotatedWidth 120 starts at 0.5. Any other destinationType
                // leaves scale 0 and the start at screen (0,0).
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) rotatedWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) rotatedHeight;
                _containerLoc = new int[2];
                tileButtons[tileIndex].getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 2:
                tileImage = new BitmapDrawable(getResources(), bottomBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) tileWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) tileHeight;
                // Types 2 and 4 use the sideways bitmaps, so the starting rotation is shifted by a
                // quarter turn the opposite way for each.
                transformType = transformType - 90;
                _containerLoc = new int[2];
                leftDominoText.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 3:
                tileImage = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) rotatedWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) rotatedHeight;
                _containerLoc = new int[2];
                bottomCountView.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 4:
                tileImage = new BitmapDrawable(getResources(), leftBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) tileWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) tileHeight;
                transformType = transformType + 90;
                _containerLoc = new int[2];
                bottomTextView.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
        }
        int[] tileLoc = new int[2];
        boardButtons[tileIndex].getLocationOnScreen(tileLoc);

        dx = tileLoc[0];
        dy = tileLoc[1];
        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy
                + " ScaleX = " + scaleX_tile + " ScaleY = " + scaleY_tile);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // The six-argument float constructor takes an absolute pivot in pixels, so scaling grows
        // from the point (1,1) near the tile's top-left.
        ScaleAnimation scale = new ScaleAnimation(scaleX_tile, 1, scaleY_tile, 1, 1f, 1f);
        scale.setDuration(animationDuration);
        // The translation runs from the source offset back to 0, so the tile seems to fly from the
        // source view into its own board slot. For example, sx 100 and dx 400 makes it start 300
        // px to the left.
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0, -(dy - sy), 0);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);
        RotateAnimation rotate = new RotateAnimation(-transformType, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animationDuration);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.setFillAfter(true);
        boardButtons[tileIndex].setVisibility(View.VISIBLE);
        boardButtons[tileIndex].startAnimation(set);

        // Removal runs 5 ms after the animation ends, so the fill-after end state is visible up to
        // that point.
        handler.postDelayed(new ButtonRemoveRunnable(PlayingActivity.this, tileIndex),
                animationDuration + 5);
    }

    Bitmap tileBitmap;
    int turnIndex;
    /**
     * Clears all board, hand and chain state, then shuffles and deals a fresh set of tiles unless
     * gameOver is set.
     */
    private void startNewRound() {
        hideRipples();
        // This must run before tileLabels and tileButtons are replaced below, because it looks up
        // each played label's index in the old lists.
        for (String s : playedTiles){
            int index = tileLabels.indexOf(s);
            tileButtons[index].setEnabled(false);
            tileButtons[index].setAlpha(1f);
        }
        shuffledTiles = new ArrayList<>();
        tileBitmaps = new ArrayList<>();
        bottomBitmaps = new ArrayList<>();
        leftBitmaps = new ArrayList<>();
        flippedTileBitmaps = new ArrayList<>();
        leftSideTiles = new ArrayList<>();
        leftChain = new ArrayList<>();
        rightOverflowTiles = new ArrayList<>();
        leftOverflowTiles = new ArrayList<>();
        leftPassTiles = new ArrayList<>();
        leftSecondaryTiles = new ArrayList<>();
        topChain = new ArrayList<>();
        bottomChain = new ArrayList<>();
        pileNine = new ArrayList<>();
        bottomEndTiles = new ArrayList<>();
        horizontalRunTiles = new ArrayList<>();
        doubleTiles = new ArrayList<>();
        blockedIds = new ArrayList<>();
        pileFourteen = new ArrayList<>();
        leftDrawIds = new ArrayList<>();
        boardIds = new ArrayList<>();
        boneyardIndices = new ArrayList<>();
        tileLabels = new ArrayList<>();
        playedTiles = new ArrayList<>();
        discardedLabels = new ArrayList<>();
        bottomDice = new ArrayList<>();
        hand4 = new ArrayList<>();
        doubleButton.setBackground(null);
        doubleButton.setImageResource(0);
        topEndIndex = 0;
        bottomEndIndex = 0;
        bonusIndexC = 0;
        bonusIndexD = 0;
        anchorIndex = 0;
        horizontalLimit = 5;
        handLimit = 3;
        rightChainLimit = 2;
        gapX = 58;
        gapY = 103;
        centerIndex = 0;
        leftPlayCount = 0;
        rightPlayCount = 0;
        lastPlayedValue = 0;
        bottomPlayCount = 0;
        drawCount = gameResult;
        doubleCount = 0;
        rightEndValue = 0;
        leftEndValue = 0;
        topEndValue = 0;
        bottomEndValue = 0;
        totalPoints = 0;
        // Backgrounds are cleared while the old buttons are still referenced. After the arrays are
        // replaced, these views can no longer be reached from here.
        for (int idx = 0; idx < tileButtons.length; idx++) {
            if (tileButtons[idx] != null) {
                tileButtons[idx].setBackground(null);
            }
        }

        cpText.setText("");
        Arrays.fill(tileButtons, null);
        Arrays.fill(boardButtons, null);
        // There are 29 slots. Every loop over these arrays runs from 0 to 28 and skips null
        // entries.
        this.tileButtons = new ImageButton[29];
        this.boardButtons = new ImageButton[29];
        this.handButtons = new ImageButton[29];
        bottomEnd = "";
        openSpot2 = "";
        lastMove = "";
        currentTileId = "";
        firstPipCode = "";
        currentMove = "";
        isOpeningMove = true;
        hasDoubleA = false;
        doubleScore = false;
        bottomDoubled = false;
        bottomLinkFlag = false;
        isLeftBlocked = false;
        isRightBlocked = false;
        isTopBlocked = false;
        isBottomBlocked = false;
        allFiveActive = true;
        isGameOver = false;
        // Scores and isBlocked are reset only when isMyTurn was true, and isMyTurn is then set to
        // false. Otherwise the scores carry over and isBlocked becomes true.
        if (isMyTurn == true) {
            isBlocked = false;
            isMyTurn = false;
            seat1Points = 0;
            seat2Points = 0;
            roundScoreA = 0;
            roundScoreB = 0;
        } else {
            isBlocked = true;
        }
        leftChainLimit = 2;
        boardLayout.removeAllViews();
        bottomLayout.removeAllViews();
        bottomLayout2.removeAllViews();
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        boardTable.removeAllViews();
        playedTiles.clear();
        bottomDice.clear();
        hand4.clear();
        discardedLabels.clear();


        boardLayout.setVisibility(View.VISIBLE);
        AppLog.log(logTag," Problem =  change Round Stop Game = "+gameOver);

        // When gameOver is set, the flag is cleared and the method returns. The board is left
        // empty and no tiles are dealt.
        if (gameOver) {
            gameOver = false;
            return;
        }else {
            updateScore(1);
            updateScore(2);
            updateScore(3);
            updateScore(4);
            AppLog.log(logTag," Problem =  change Round Stop Game = "+gameOver+ " there IS possibly Stop Game is False");

        }
        boardTable.setVisibility(View.VISIBLE);
        // The shuffle works on a copy, so the order of allTiles itself is kept.
        shuffledTiles = new ArrayList<>(Arrays.asList(allTiles));
        Collections.shuffle(shuffledTiles);
        loadTileBitmaps();
        computeScaledSize(65, 115);
        // The labels and the dice table are built from the same shuffled list, so label positions
        // follow the deal order.
        buildTileLabels(this.shuffledTiles);


        /************ initialize the boneyard ***********/

        for (int idx = 0; idx < 28; idx++) {
            boneyardIndices.add(idx);
        }
        buildDiceTable(this.shuffledTiles);
    }
    boolean allFiveActive;
    @SuppressLint("ClickableViewAccessibility")
    private void setTileTouchListeners() {
        // This collects candidate drop slots. It is filled on ACTION_DOWN and reset when a drag
        // returns the tile to the hand.
        possibleMoves = new ArrayList<>();
        for (int buttonIndex = 0; buttonIndex < 29; buttonIndex++) {
            if (tileButtons[buttonIndex] != null) {
                                final int finalBtnIndx = buttonIndex;
                tileButtons[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Keeps the parent from taking over the gesture (for example, as a
                        // scroll), so the drag reaches this listener.
                        bottomLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        // The view id is used as the index into tileLabels, so each tile button's
                        // id must equal its label's position.
                        int buttonId = v.getId();
                        Drawable drawable = getResources().getDrawable(R.drawable.dice_back);
                        tileBitmap = BitmapFactory.decodeResource(PlayingActivity.this.getResources(), R.drawable.dice_back);

                        // Before labels exist, the event is not consumed and no drag starts.
                        if (tileLabels.size() > 0) {
                            // Labels carry one pip character at position 0 and another at position
                            // 2. A label shorter than 3 characters would throw here.
                            final String firstPip = String.valueOf(((String) tileLabels.get(buttonId)).charAt(0));
                            final String secondPip = String.valueOf(((String) tileLabels.get(buttonId)).charAt(2));
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
                            switch (event.getActionMasked()) {

                                case MotionEvent.ACTION_DOWN:
                                    touchStartRawX = event.getRawX();
                                    touchStartRawY = event.getRawY();
                                    originalX = v.getX();
                                    originalY = v.getY();
                                    // These offsets keep the grab point under the finger. For
                                    // example, with the view at x=100 and the finger at raw 130,
                                    // dragOffsetX is -30. When the finger moves to 230, the view
                                    // goes to 200.
                                    dragOffsetX = v.getX() - event.getRawX();
                                    dragOffsetY = v.getY() - event.getRawY();
                                    int[] loc = new int[2];
                                    v.getLocationOnScreen(loc);
                                    // doubleButton is a floating copy of the touched tile, using
                                    // its screen position, size and background. It is hidden as
                                    // soon as the finger moves.
                                    doubleButton.setX(loc[0]);
                                    doubleButton.setY(loc[1]);
                                    doubleButton.getLayoutParams().height = v.getLayoutParams().height;
                                    doubleButton.getLayoutParams().width = v.getLayoutParams().width;
                                    doubleButton.setBackground(null);
                                    doubleButton.setImageResource(0);
                                    doubleButton.setBackground(tileButtons[finalBtnIndx].getBackground());
                                    doubleButton.setVisibility(View.VISIBLE);
                                    AppLog.log(logTag, "log jov 6u " + tileButtons[finalBtnIndx].getBackground());
                                    // The opening tile gets an invisible placeholder centered on
                                    // the board. Rules 14 and 15 are RelativeLayout
                                    // CENTER_HORIZONTAL and CENTER_VERTICAL.
                                    if (isOpeningMove) {
                                        // Equal pips mean a double, which uses the rotated width
                                        // and height.
                                        if (firstPip.equalsIgnoreCase(secondPip)) {
                                            params2.addRule(15);
                                            params2.addRule(14);
                                            dragHighlightButton = new ImageButton(context);
                                            dragHighlightButton.setLayoutParams(params2);
                                            dragHighlightButton.setBackground(drawable);
                                            dragHighlightButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(dragHighlightButton);
                                        } else {
                                            params1.addRule(15);
                                            params1.addRule(14);
                                            dragHighlightButton = new ImageButton(context);
                                            dragHighlightButton.setLayoutParams(params1);
                                            dragHighlightButton.setBackground(drawable);
                                            dragHighlightButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(dragHighlightButton);
                                        }

                                    } else {
                                        // When none of the four double flags is set, the two
                                        // chain-end slots are the candidates.
                                        if(!(doubleScore)&&!(hasDoubleA)&&!(bottomDoubled)&&!(bottomLinkFlag)){
                                            boardButtons[bonusIndexD].setAlpha(0.5f);
                                            possibleMoves.add(bonusIndexD);
                                            possibleMoves.add(bonusIndexC);
                                        }else{
                                        // All three flag combinations below apply the same
                                        // matching. A tile is offered at an end whose open pip
                                        // equals either of its pips.
                                        if((doubleScore)&&(hasDoubleA)){

                                                // While the top and bottom ends are both empty, only
                                                // the left and right ends can match.
                                                if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                }else{
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                    // The top and bottom ends exist only in the
                                                    // "allfive" mode.
                                                    if(gameMode.equalsIgnoreCase("allfive")){
                                                        if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                            boardButtons[topEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(topEndIndex);
                                                        }
                                                        if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                            boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomEndIndex);
                                                        }
                                                    }
                                                }

                                        }else  if((!doubleScore)&&(hasDoubleA)){
                                                if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                }else{
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                    if(gameMode.equalsIgnoreCase("allfive")){
                                                        if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                            boardButtons[topEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(topEndIndex);
                                                        }
                                                        if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                            boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomEndIndex);
                                                        }
                                                    }
                                                }

                                    }else if((doubleScore)&&!(hasDoubleA)){
                                            if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexD].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexD);
                                                }
                                                if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexC].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexC);
                                                }
                                            }else{
                                                if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexD].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexD);
                                                }
                                                if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexC].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexC);
                                                }
                                                if(gameMode.equalsIgnoreCase("allfive")){
                                                    if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                        boardButtons[topEndIndex].setAlpha(0.5f);
                                                        possibleMoves.add(topEndIndex);
                                                    }
                                                    if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                        possibleMoves.add(bottomEndIndex);
                                                    }
                                                }
                                            }
                                    }}
                                    }


                                    // Hints are computed from the candidate slots gathered above,
                                    // so this call must come after them.
                                    if (gameMode.equalsIgnoreCase("allfive")) {
                                        if (isHintEnabled) {
                                            applyDiceScore(possibleMoves,firstPip,secondPip, tileLabels.get(buttonId));

                                        }
                                    }
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    hideStatusLabels();
                                    doubleButton.setVisibility(View.INVISIBLE);
                                    // Positions use raw screen coordinates plus the offset from
                                    // ACTION_DOWN, which keeps the tile at the same grab point.
                                    v.setY(event.getRawY() + dragOffsetY);
                                    v.setX(event.getRawX() + dragOffsetX);
                                    int[] loc2 = new int[2];
                                    v.getLocationOnScreen(loc2);
                                    doubleButton.setX(loc2[0]);
                                    doubleButton.setY(loc2[1]);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    hideStatusLabels();
                                    doubleButton.setVisibility(View.INVISIBLE);
                                    // Undoes the 0.5 alpha that ACTION_DOWN used to mark candidate
                                    // slots.
                                    for (int indx = 0; indx < 29; indx++) {
                                        if (boardButtons[indx] != null) {
                                            boardButtons[indx].setAlpha(1.0f);
                                        }
                                    }
                                    // the tile is played only when released above its starting point by more than a tile's height
                                    float dropLimit = ScreenMetrics.screenHeight - touchStartRawY;
                                    float dropThreshold = diceHeight + dropLimit;
                                    // This simplifies to rawY >= touchStartRawY - diceHeight, so
                                    // screenHeight cancels out. For example, a touch starting at
                                    // 1800 with diceHeight 115 gives a cutoff of 1685. Releasing
                                    // at 1700 returns the tile; releasing at 1600 plays it.
                                    if (event.getRawY() >= ScreenMetrics.screenHeight - dropThreshold) {
                                        possibleMoves = new ArrayList<>();
                                        v.setY(originalY);
                                        v.setX(originalX);
                                        AppLog.log(logTag, "inside");
                                    } else {
                                        AppLog.log(logTag, "outside");
                                        // The opening move ignores possibleMoves. The placeholder
                                        // is removed before the tile is placed.
                                        if (isOpeningMove == true) {
                                            boardLayout.removeView(dragHighlightButton);
                                            placeTile(buttonId, 0);
                                            updateScore2(1);
                                            finishPlayedTile(buttonId);
                                        } else if (possibleMoves.size() > 0) {
                                            // Picks the candidate slot nearest to the release
                                            // point. On a tie, the earlier candidate in the list
                                            // wins.
                                            int minDist = 100000000;
                                            int selectedMove = 0;
                                            for (int idx = 0; idx < possibleMoves.size(); idx++) {
                                                int[] dropLoc = new int[2];
                                                boardButtons[possibleMoves.get(idx).intValue()].getLocationOnScreen(dropLoc);
                                                int dx = Math.abs(dropLoc[0] - ((int) event.getRawX()));
                                                int dy = Math.abs(dropLoc[1] - ((int) event.getRawY()));
                                                // Distance is measured to the top-left corner of the
                                                // slot on screen, not to its center.
                                                int dist = (int) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                                                if (dist < minDist) {
                                                    selectedMove = possibleMoves.get(idx).intValue();
                                                    minDist = dist;
                                                }
                                            }

                                            AppLog.log(logTag, "choice = " + ((String) tileLabels.get(buttonId)) + "possibleMove = " + String.valueOf(possibleMoves));
                                            // The side is confirmed by checking that the tile's
                                            // label contains the end's pip. If no condition holds,
                                            // currentSide keeps its value from the previous play.
                                            if (selectedMove == bonusIndexD && ((String) tileLabels.get(buttonId)).contains(lastMove)) {
                                                currentSide = "right";
                                            } else if (selectedMove == bonusIndexC && ((String) tileLabels.get(buttonId)).contains(currentTileId)) {
                                                currentSide = "left";
                                            } else if (gameMode.equalsIgnoreCase("allfive")) {
                                                if (selectedMove == topEndIndex) {
                                                    currentSide = "top";
                                                } else if (selectedMove == bottomEndIndex) {
                                                    currentSide = "bottom";
                                                }
                                            }
                                            placeTile(buttonId, 0);
                                            updateScore2(1);
                                            finishPlayedTile(buttonId);
                                        }
                                        break;
                                    }
                            }
                            // Every event on a tile is consumed, so the view receives the rest of
                            // the gesture.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
    }

    boolean gameOver2;

    private void initViews() {
        avatar2 = findViewById(R.id.userLeftBg);
        avatar3 = findViewById(R.id.userRightBg);
        boardLayout2 = findViewById(R.id.playParent);

        headerImage = findViewById(R.id.headerPlay);
        avatar1 = findViewById(R.id.headerGlowPlay);

        footerImage = findViewById(R.id.footerPlay);
        bottomBoardDecor = findViewById(R.id.footerGlowPlay);

        highlightLayer = findViewById(R.id.frmOppBoneYard);
        deckCountText = findViewById(R.id.tvOppBoneCounter);

        headerMiddleLeftImage = findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = findViewById(R.id.tvCoinCountPlay);

        buddiesImage = findViewById(R.id.ivBuddiesPlay);

        avatarBottom = findViewById(R.id.ivInfoPlay);
        // Both badges start hidden until there is something to show.
        avatarBottom.setBackgroundResource(R.drawable.icn_notify);
        badgeLeft = findViewById(R.id.tv_notificationPlay);
        badgeLeft.setVisibility(View.INVISIBLE);

        chatImage = findViewById(R.id.ivChatPlay);
        chatImage.setBackgroundResource(R.drawable.icn_chat);
        badgeRight = findViewById(R.id.tvMsgNotiPlay);
        badgeRight.setVisibility(View.INVISIBLE);

        hintButton = findViewById(R.id.ivSettingPlay);

        avatarTop2 = findViewById(R.id.ivBackPlay);

        avatar4 = findViewById(R.id.frmBottomUser);
        avatarLeft = findViewById(R.id.ivBottomUser);
        avatarLeftProgress = findViewById(R.id.pbBottomUser);
        bottomPanel = findViewById(R.id.llBottonUserPoints);
        bottomUserNameText = findViewById(R.id.tvBottomUserName);
        bottomUserPointsText = findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1Text = findViewById(R.id.tvBottomUserPoints1);

        addedChipsText = findViewById(R.id.added_chipsPlay);

        boardImage = findViewById(R.id.frmtextLogo);

        headerLayout = findViewById(R.id.llTopUser);
        avatarTop = findViewById(R.id.frmTopUser);
        avatarTopSmall = findViewById(R.id.ivTopUser);
        topProgress = findViewById(R.id.pbTopUser);
        bottomCountView = findViewById(R.id.topdomino);
        leftContainer = findViewById(R.id.llTopUserPoint);

        labelTwo = findViewById(R.id.tvTopUserName);
        nameTwo = findViewById(R.id.tvTopUserPoints);
        nameThree = findViewById(R.id.tvTopUserPoints1);

        rightContainer = findViewById(R.id.llLeftUser);
        avatarRight = findViewById(R.id.frmLeftUser);
        avatarOne = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        leftDominoText = findViewById(R.id.leftDomino);
        leftUserPointsLayout = findViewById(R.id.llLeftUserPoint);

        labelOne = findViewById(R.id.tvLeftUserName);

        leftUserPointsText = findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1Text = findViewById(R.id.tvLeftUserPoints1);

        otherSideLayout = findViewById(R.id.llRightUser);
        avatarBottomLeft = findViewById(R.id.frmRightUser);
        avatarBottomSmall = findViewById(R.id.ivRightUser);
        bottomProgress = findViewById(R.id.pbRightUser);
        bottomTextView = findViewById(R.id.rightDomino);
        bottomContainer = findViewById(R.id.llRightUserPoints);

        labelThree = findViewById(R.id.tvRightUserName);

        rightUserPointsText = findViewById(R.id.tvRightUserPoints);
        rightUserPoints1Text = findViewById(R.id.tvRightUserPoints1);

        cpLayout = findViewById(R.id.llcp);
        cpText = findViewById(R.id.tvcp);

        closeButton = findViewById(R.id.dicedistribute);
        doubleButton = findViewById(R.id.dicedouble);
        animatedImage = findViewById(R.id.ivskiptext);
        animatedText = findViewById(R.id.tvskiptext);

        boardLayout = findViewById(R.id.rlplay);
        bottomLayout = findViewById(R.id.llbottom);
        bottomLayout2 = findViewById(R.id.lltop);
        leftLayout = findViewById(R.id.llleft);
        rightLayout = findViewById(R.id.llright);
        boardTable = findViewById(R.id.table);
        modeText = findViewById(R.id.tvMODE);
        countdownText = findViewById(R.id.tvRoundTime);

        handScrollLayout = findViewById(R.id.horizontalScrollView);
        handScrollView = findViewById(R.id.Hscroll);

        leftLightImage = findViewById(R.id.ivlLeft);
        rightLightImage = findViewById(R.id.ivlright);

        bottomProfileLayout = findViewById(R.id.llbottomProfile);
        bottomDominoText = findViewById(R.id.bottomDomino);
        bottomRipple = findViewById(R.id.buring);
        leftRipple = findViewById(R.id.turing);
        leftRipple2 = findViewById(R.id.luring);
        rightRipple = findViewById(R.id.ruring);

        // These labels are created in code rather than taken from the layout and are not attached
        // to any parent here.
        pointsLabelFour = new TextView(this);
        leftScoreLabel = new TextView(this);
        bottomScoreLabel = new TextView(this);
        pointsLabelTwo = new TextView(this);
        highlightButton = findViewById(R.id.imgShowHint);
    }

    private void buildTileLabels(ArrayList <Integer> inputTiles) {
        // The placeholder at index 0 shifts tile i to label index i + 1. Labels are built as
        // "first-second", so lookups must use the same pip order.
        tileLabels.add(0, "0");
        for (int i = 0; i < inputTiles.size(); i++) {
            // the two pip values are read from positions 4 and 5 of the tile's resource name
            firstPipCode = String.valueOf(getResources().getResourceEntryName(shuffledTiles.get(i)).charAt(4));
            currentMove = String.valueOf(getResources().getResourceEntryName(shuffledTiles.get(i)).charAt(5));
            tileLabels.add(i + 1, firstPipCode + "-" + currentMove);
        }
    }

    private void showScorePopup(int mode, boolean showBlocked, boolean highlightText,
                                boolean showPointsText, int points) {

        TextView target = null;
        // Modes 1 to 4 select the bottom, left, top and right score views. Any other value leaves
        // target null, and the delayed callback then calls startAnimation on it.
        switch (mode) {
            case 1:
                target = bottomUserPointsText;
                break;
            case 2:
                target = leftUserPointsText;
                break;
            case 3:
                target = nameTwo;
                break;
            case 4:
                target = rightUserPointsText;
                break;
        }
        // A running popup animation is cleared so that the new one starts from its initial state.
        if (animatedText.getAnimation() != null) {
            animatedText.clearAnimation();
        }
        String text;
        if (showBlocked) {
            animatedText.setBackgroundResource(R.drawable.text_blocked);
            computeTileDimensions(300, 80);
        } else {
            if (showPointsText) {
                text = "+" + points;
                animatedText.setText(text);
                animatedText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                animatedText.setTextColor(getResources().getColor(R.color.brown));
                FontHelper.scaleTextView(animatedText, 20);
                computeTileDimensions(200, 100);
            }
        }
        if (highlightText) {
            animatedText.setTextColor(getResources().getColor(R.color.brown));
        }
        // Size comes from computeTileDimensions. When neither the blocked nor the points branch
        // runs, the size from the previous call is reused.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(selectedIndex, boardOffset);
        animatedText.setLayoutParams(params);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2f, 1, 2f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setDuration(325);
        animationSet.addAnimation(scaleAnimation);
        int x = getAbsoluteLeft(target);
        int y = getAbsoluteTop(target);
        // fly from the screen centre to the target score view
        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenMetrics.screenWidth / 2 - selectedIndex / 2,
                x, ScreenMetrics.screenHeight / 2 - boardOffset / 2, y);
        translateAnimation.setDuration(650);
        animationSet.addAnimation(translateAnimation);
        // Fill-after holds the text at the target until the delayed callback hides it.
        animationSet.setFillAfter(true);
        animatedText.setVisibility(View.VISIBLE);
        final TextView finalTarget = target;
        // The 650 ms delay equals the translate duration, so the target's bounce starts when the
        // text arrives and the text is hidden at the same moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ScaleAnimation hitAnimation = new ScaleAnimation(1, 4f, 1, 4f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                hitAnimation.setInterpolator(new BounceInterpolator());
                hitAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                hitAnimation.setDuration(500);
                // The target returns to normal size once its bounce ends.
                hitAnimation.setFillAfter(false);
                finalTarget.startAnimation(hitAnimation);
                if (animatedText.getAnimation() != null) {
                    animatedText.clearAnimation();
                }
                animatedText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");
            }
        }, 650);

        animatedText.startAnimation(animationSet);
    }

    private void loadTileBitmaps() {
        // Slot 0 holds a placeholder in all four lists, matching the "0" entry in tileLabels. This
        // keeps tile j at index j in every list, so a label's index can be used directly as a
        // bitmap index.
        tileBitmaps.add(0, tileBitmap);
        bottomBitmaps.add(0, tileBitmap);
        leftBitmaps.add(0, tileBitmap);
        flippedTileBitmaps.add(0, tileBitmap);

        // Indices 1 to 28 are filled from shuffledTiles 0 to 27, so shuffledTiles must hold at
        // least 28 resource ids.
        for (int j = 1; j < 29; j++) {
            tileBitmap = BitmapFactory.decodeResource(getResources(), shuffledTiles.get(j - 1));
            tileBitmaps.add(j, tileBitmap);

            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // A 90 or -90 degree rotation swaps width and height, while the 180 degree copy keeps
            // the original size. Filtering is on for all three copies.
            Bitmap bottomBitmap = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), matrix, true);
            bottomBitmaps.add(j, bottomBitmap);

            Matrix leftMatrix = new Matrix();
            leftMatrix.postRotate(-90);
            Bitmap leftBitmap = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), leftMatrix, true);
            leftBitmaps.add(j, leftBitmap);

            Matrix flipMatrix = new Matrix();
            flipMatrix.postRotate(180);
            Bitmap flipped = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), flipMatrix, true);
            flippedTileBitmaps.add(j, flipped);
        }
    }

    // i is both the view id and the boardButtons slot, so it must lie within the array bounds.
    private void addPlayTile(int i, Bitmap adjustedTile, RelativeLayout.LayoutParams layoutParams) {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(layoutParams);
        tileButton.setId(i);
        Log.e("HEIGHT WIDTH 2 : ",layoutParams.width + " "+ layoutParams.height);
        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable newBackgroundTile = new BitmapDrawable(getResources(), adjustedTile);
        boardButtons[i] = tileButton;
        boardButtons[i].setBackground(newBackgroundTile);
        boardButtons[i].setVisibility(View.VISIBLE);
    }

    private void finishGame(final int result) {
        AppLog.log(logTag, " Problem =  changegame");
        gameResult = result;

        clearAnimations();

        // Removing all callbacks cancels any popup callbacks still pending on this handler.
        // Nulling it stops later code on this path from posting to it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        gameOver2 =true;

        startNewRound();

        // Only result 1 opens the winner screen. Every other value opens the loss screen.
        if (result == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPointsText.getText().toString());
            intent.putExtra("leftWinner",true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", bottomUserPointsText.getText().toString());
            startActivity(intent);
        }
    }

    private void computeTileDimensions(int base, int current) {
        // The popup size keeps the ratio current/base and scales with boneCount against a 1280
        // reference. With boneCount 1920 and base 300, width is 1920*300/1280 = 450 and height is
        // 450*80/300 = 120. Integer division truncates both values.
        selectedIndex = boneCount * base / 1280;
        boardOffset = (selectedIndex * current) / base;
    }

    // The scaled width is also stored as tileHeight and the scaled height as tileWidth, since
    // these sizes describe a tile turned 90 degrees.
    private void computeScaledSize(final int rotatedWidth, final int rotatedHeight) {
        this.rotatedWidth = ScreenMetrics.scaleToBase(rotatedWidth);
        tileHeight = this.rotatedWidth;
        this.rotatedHeight = ScreenMetrics.scaleToBase(rotatedHeight);
        this.tileWidth = this.rotatedHeight;
    }

    final void addTileToHand(final String tileLabel) {

        // The label must be present in tileLabels. indexOf returns -1 otherwise, and the get below
        // would then throw.
        final int tileIndex = tileLabels.indexOf(tileLabel);
        tileButton = new ImageButton(this);
        final LinearLayout.LayoutParams tileLayoutParams = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), diceHeight - ScreenMetrics.scaleToBase(20));

        tileLayoutParams.gravity = Gravity.CENTER;
        tileLayoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(tileLayoutParams);
        // The button id, the tileButtons slot and the bitmap index are all the same tile index.
        tileButton.setId(tileIndex);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
        bottomLayout.addView(tileButton);
        tileButtons[tileIndex] = tileButton;
        tileButtons[tileIndex].setBackground(backgroundDrawable);
        // The tile stays hidden for 400 ms after being added. This reveal uses its own Handler, so
        // clearing the activity handler does not cancel it.
        tileButtons[tileIndex].setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tileButtons[tileIndex].setVisibility(View.VISIBLE);

            }
        }, 400);

        playedTiles.add(tileLabel);
        // Posting defers the scroll until the new tile has been laid out, so the scroll reaches
        // the real right end.
        handScrollView.post(new Runnable() {
            @Override
            public void run() {
                handScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });

        updateScore(1);
    }

    // Places the moving tile over its source view, then slides it to the target chosen by myHandType
    // and hides it once the animation is done.
    final void animateDiceMove(final int pos, int myHandType, final int joker) {
        // For type 1 the tile starts at handButtons[pos]; for every other type it starts at
        // deckCountText. Values outside 1 to 4 only place the tile and never hide it, so
        // closeButton stays visible.
        int[] location = new int[2];
        if (myHandType == 1) {
            handButtons[pos].getLocationOnScreen(location);
            closeButton.getLayoutParams().height = handButtons[pos].getLayoutParams().height;
            closeButton.getLayoutParams().width = handButtons[pos].getLayoutParams().width;

        } else {
            deckCountText.getLocationOnScreen(location);
            closeButton.getLayoutParams().height = deckCountText.getLayoutParams().height;
            closeButton.getLayoutParams().width = deckCountText.getLayoutParams().width;
        }
        int myX = location[0];
        int myY = location[1];
        Drawable myDraw = getResources().getDrawable(R.drawable.dice_back);
        closeButton.setVisibility(View.VISIBLE);
        // This runs for every type, so pos must be a valid handButtons index even when the tile
        // starts at the deck.
        handButtons[pos].setBackground(myDraw);
        closeButton.setX(myX);
        closeButton.setY(myY);

        if (myHandType == 2) {
            int[] loc = new int[2];
            leftDominoText.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            // The distance moved is the difference of two screen positions, so any offset between
            // screen and parent coordinates cancels out. For example, a source at 100 and a target
            // at 340 give translationXBy(240).
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            // 205 ms is just past the 200 ms animation, so the tile disappears only after it
            // arrives.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
        if (myHandType == 3) {
            int[] loc = new int[2];
            bottomCountView.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
        if (myHandType == 4) {
            int[] loc = new int[2];
            bottomTextView.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (myHandType == 1) {
            // The target is the most recently played tile. playedTiles must be non-empty and its
            // last entry must be in tileLabels, or indexOf returns -1 and the array access throws.
            int myNum = tileLabels.indexOf(playedTiles.get(playedTiles.size() - 1));
            int[] loc = new int[2];
            tileButtons[myNum].getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
    }

    private void setCurrentSide(int side) {
        // This saves the old bonusIndexC before it is overwritten. Swapping these two lines would
        // copy the new side into anchorIndex.
        anchorIndex = bonusIndexC;
        bonusIndexC = side;
        currentTileId = firstPipCode;
    }

	/**
	 * Places the tile at board slot i. Its pips come from shuffledTiles.get(i - 1), while the
	 * bitmap lists and boardButtons are read at index i, so those lists must hold an entry at i.
	 * The method picks one of four pre-rotated bitmaps and RelativeLayout rules relative to
	 * anchorIndex, tags the button with its orientation, and updates the open end values.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private void placeTile2(int i, int tileId) {

		// params is paired with the 90/270 bitmaps (bottomBitmaps, leftBitmaps) and rotatedParams
		// with the 0/180 bitmaps (tileBitmaps, flippedTileBitmaps). A new placement must keep that
		// pairing, or the view gets the other orientation's size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);

		RelativeLayout.LayoutParams rotatedParams = new RelativeLayout.LayoutParams(
				rotatedWidth, rotatedHeight);

		// the two pip values are the 5th and 6th characters of the tile's
		// resource entry name
		firstPipCode = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(i - 1)).charAt(4));
		// The entry name must be at least 6 characters long, or charAt throws. Both characters
		// must be digits, or the Integer.parseInt calls below throw NumberFormatException.
		currentMove = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(i - 1)).charAt(5));

		AppLog.log(logTag, "Direction::::::" + firstPipCode + "-"
				+ currentMove + currentSide);

		// The opening tile is centred. A double stands upright and opens the top and bottom ends.
		// A non-double lies across and opens only the left and right ends.
		if (isOpeningMove) {

			if (firstPipCode.equalsIgnoreCase(currentMove)) {

				rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rotatedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(i, tileBitmaps.get(i), rotatedParams);
				rotation = 0;
				boardButtons[i].setTag("Rotate");
				openSpot2 = firstPipCode;
				bottomEnd = currentMove;

				// For an opening 3-3, topEndValue and bottomEndValue are both 3.
				topEndValue = Integer.parseInt(openSpot2);
				bottomEndValue = Integer.parseInt(bottomEnd);

				topEndIndex = i;
				bottomEndIndex = i;
				bonusIndexD = i;
				bonusIndexC = i;
				// currentTileId is the pip open on the left and lastMove the pip open on the
				// right. For a double they are the same.
				currentTileId = firstPipCode;
				lastMove = firstPipCode;

			} else {

				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// When drawing, pendingRotation chooses the side. "Rotateminus90" leaves
				// currentMove open on the right, and "Rotate90" leaves firstPipCode open on the
				// right. With any other value no view is added, and lastMove and currentTileId
				// keep their earlier values.
				if (rebuildingBoard) {
					if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
						addTileButton(i, leftBitmaps.get(i), params);
						rotation = 270;
						boardButtons[i].setTag("Rotateminus90");
						lastMove = currentMove;
						currentTileId = firstPipCode;

					} else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
						addTileButton(i, bottomBitmaps.get(i), params);
						rotation = 90;
						boardButtons[i].setTag("Rotate90");
						lastMove = firstPipCode;
						currentTileId = currentMove;

					}

				} else {

					addTileButton(i, leftBitmaps.get(i), params);
					rotation = 270;
					boardButtons[i].setTag("Rotateminus90");
					lastMove = currentMove;
					currentTileId = firstPipCode;

				}

				// With these blank, no pip string can equal them, so the top and bottom branches
				// below are never taken after a non-double opener.
				openSpot2 = "";
				bottomEnd = "";
				pendingRotation = "";
				bonusIndexD = i;
				bonusIndexC = i;

				// Example: opener 2-5 with no drawing lies at 270, which gives rightEndValue 5 and
				// leftEndValue 2.
				rightEndValue = Integer.parseInt(lastMove);
				leftEndValue = Integer.parseInt(currentTileId);

			}

			// The opener is counted in these lists, so the run-length limits below include it.
			pileFourteen.add(i);
			horizontalRunTiles.add(i);
			leftSideTiles.add(i);
			isOpeningMove = false;

		} else {

			// Later tiles try the open ends in a fixed order: first pip on the right, second pip
			// on the right, first pip on the left, second pip on the left, then top and bottom in
			// "allfive" mode only. The first match places the tile and returns. If nothing
			// matches, nothing is placed.
			if (firstPipCode.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right top");
				doubleScore = true;
				pileFourteen.add(i);
				// A double scores both pips and any other tile scores its far pip: 4-4 gives 8,
				// 4-6 gives 6.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = (Integer.parseInt(currentMove) + Integer
							.parseInt(currentMove));
				} else {
					rightEndValue = ((Integer.parseInt(currentMove)));
				}
				// The right end has three layouts. Past rightChainLimit turned tiles it runs back
				// leftward (LEFT_OF). Past horizontalLimit it turns upward (ABOVE), with each tile
				// counted in rightOverflowTiles. Otherwise it extends right (RIGHT_OF), centred
				// vertically.
				if (rightOverflowTiles.size() > rightChainLimit) {
					recordTurn(i);
					leftPassTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						// The upright double is raised by half of rotatedWidth, for example 40
						// gives -20.
						rotatedParams.topMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						rotatedParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
								anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						boardButtons[i].setTag("Rotate");
					} else {
						// The next lying tile after an upright anchor drops by half of
						// rotatedWidth, but only from the second tile of this row on.
						if (boardButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftPassTiles.size() > 1) {
								params.topMargin = (rotatedWidth / 2);
							}
						}
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						boardButtons[i].setTag("Rotate90");
					}
				} else {
					if (horizontalRunTiles.size() > horizontalLimit) {
						recordTurn(i);
						// This is the first tile of the upward column when the anchor is an
						// upright double. The anchor is removed and laid again crosswise with tag
						// "double". It sits above the second-last right-row tile, or above
						// leftChain.get(0) when the row holds fewer than two tiles. The new tile
						// then stands above it.
						if (rightOverflowTiles.size() == 0
								&& boardButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) boardButtons[anchorIndex].getParent())
									.removeView(boardButtons[anchorIndex]);
							// This shifts the re-laid anchor right by one rotatedWidth.
							params.leftMargin = rotatedWidth;
							if (leftSideTiles.size() < 2) {
								params.addRule(RelativeLayout.ABOVE,
										leftChain.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(0));
							} else {
								params.addRule(RelativeLayout.ABOVE,
										leftSideTiles.get(leftSideTiles.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(leftSideTiles.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							// The "double" tag tells the next tile in the column to take the
							// half-width right margin.
							boardButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							// Integer division already floors a non-negative width, so 41 gives 20
							// with or without Math.floor.
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i,
									flippedTileBitmaps.get(i), rotatedParams);
							rotation = 180;
							boardButtons[i].setTag("Rotate180");
						} else {
							// A double in the upward column lies crosswise. Once the column has a
							// tile, it aligns to the anchor's end edge and is pulled back by half
							// of rotatedWidth. Otherwise it aligns to the start edge plus a full
							// rotatedWidth.
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (rightOverflowTiles.size() > 0) {
									params.rightMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.leftMargin = rotatedWidth;
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								boardButtons[i].setTag("double");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.rightMargin = (int) Math
											.floor(rotatedWidth / 2);

								}
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								boardButtons[i].setTag("Rotate180");
							}
						}
						// Both lists receive every tile of the upward column, whether it is a
						// double or not.
						doubleTiles.add(i);
						rightOverflowTiles.add(i);
					} else {
						// leftSideTiles collects the right-row tiles. The corner case above reads
						// its second-last entry.
						leftSideTiles.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							recordTurn(i);
							horizontalRunTiles.add(i);
							rotatedParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							boardButtons[i].setTag("Rotate");
						} else {
							recordTurn(i);
							horizontalRunTiles.add(i);
							params.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, leftBitmaps.get(i), params);
							rotation = 270;
							boardButtons[i].setTag("Rotateminus90");
						}
					}
				}
				return;
			} else if (currentMove.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				// If the tile were a double, the branch above would already have matched, so here
				// firstPipCode is the pip left open on the right. The layouts mirror the branch
				// above with the other bitmap in each pair.
				Log.e("value of", "Direction:::::: into the Right bottom");

				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					// Example: 2-6 played on an open 6 leaves rightEndValue 2.
					rightEndValue = (Integer.parseInt(firstPipCode) + Integer
							.parseInt(firstPipCode));
				} else {
					rightEndValue = (Integer.parseInt(firstPipCode));
				}

				doubleScore = true;
				pileFourteen.add(i);
				// Unlike recordTurn above, this call runs before every layout in the branch.
				advanceTurn(i);

				if (rightOverflowTiles.size() > rightChainLimit) {
					leftPassTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						rotatedParams.topMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						rotatedParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
								anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						boardButtons[i].setTag("Rotate");
					} else {
						if (boardButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftPassTiles.size() > 1) {
								params.topMargin = (rotatedWidth / 2);
							}
						}
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						boardButtons[i].setTag("Rotateminus90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (rightOverflowTiles.size() == 0
								&& boardButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) boardButtons[anchorIndex].getParent())
									.removeView(boardButtons[anchorIndex]);
							params.leftMargin = rotatedWidth;
							if (leftSideTiles.size() < 2) {
								params.addRule(RelativeLayout.ABOVE,
										leftChain.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(0));
							} else {
								params.addRule(RelativeLayout.ABOVE,
										leftSideTiles.get(leftSideTiles.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(leftSideTiles.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							boardButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							// The upward tile here uses tileBitmaps at 0 where the branch above
							// uses flippedTileBitmaps at 180, because the matching pip is the
							// other one.
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							boardButtons[i].setTag("Rotate");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (rightOverflowTiles.size() > 0) {
									params.rightMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.leftMargin = rotatedWidth;
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								boardButtons[i].setTag("double");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.rightMargin = (int) Math
											.floor(rotatedWidth / 2);

								}
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							}
						}
						doubleTiles.add(i);
						rightOverflowTiles.add(i);
					} else {
						// Only non-doubles reach this right-row case, so there is no upright
						// variant.
						horizontalRunTiles.add(i);
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						boardButtons[i].setTag("Rotate90");
						leftSideTiles.add(i);
					}
				}
				return;
			}

			else if (firstPipCode.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA = true;
				leftDrawIds.add(i);
				advanceRound(i);
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					// Example: 3-3 on the left gives leftEndValue 6, and 3-1 gives 1.
					leftEndValue = ((Integer.parseInt(currentMove)) + (Integer
							.parseInt(currentMove)));
				} else {
					leftEndValue = ((Integer.parseInt(currentMove)));
				}

				if (leftOverflowTiles.size() > leftChainLimit) {
					leftSecondaryTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						// The upright double is lowered by half of rotatedWidth, which mirrors the
						// right end's negative top margin.
						rotatedParams.bottomMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						rotatedParams
								.addRule(RelativeLayout.END_OF, anchorIndex);
						rotatedParams
								.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						boardButtons[i].setTag("Rotate");
					} else {
						if (boardButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftSecondaryTiles.size() > 1) {
								params.bottomMargin = (rotatedWidth / 2);
							}

						}
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,
								anchorIndex);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						boardButtons[i].setTag("Rotateminus90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (leftOverflowTiles.size() == 0
								&& boardButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) boardButtons[anchorIndex].getParent())
									.removeView(boardButtons[anchorIndex]);
							// With fewer than two left-row tiles, the re-laid anchor goes below
							// leftSideTiles.get(0), which received the opening tile. Otherwise it
							// goes below the second-last left-row tile.
							params.leftMargin = -(rotatedWidth);
							if (leftChain.size() < 2) {
								params.addRule(RelativeLayout.BELOW,
										leftSideTiles.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(0));
							} else {
								params.addRule(RelativeLayout.BELOW,
										leftChain.get(leftChain.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(leftChain.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							boardButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.BELOW,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							boardButtons[i].setTag("Rotate");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (leftOverflowTiles.size() > 0) {
									params.leftMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								} else {
									// The first tile of the downward column is offset by a full
									// rotatedWidth from the anchor's end edge. Later ones are
									// offset by half.
									params.rightMargin = rotatedWidth;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								boardButtons[i].setTag("double");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.leftMargin = (rotatedWidth / 2);
								}
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							}
						}
						doubleTiles.add(i);
						leftOverflowTiles.add(i);
					} else {
						// leftChain collects the left-row tiles. The downward corner case reads
						// its second-last entry.
						leftChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalRunTiles.add(i);
							rotatedParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							boardButtons[i].setTag("Rotate");
						} else {
							horizontalRunTiles.add(i);
							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, bottomBitmaps.get(i), params);
							rotation = 90;
							boardButtons[i].setTag("Rotate90");
						}
					}
				}
				return;
			}

			else if (currentMove.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA = true;
				leftDrawIds.add(i);
				setCurrentSide(i);
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
							.parseInt(currentMove)));
				} else {
					// Example: 5-2 played on an open 2 leaves leftEndValue 5.
					leftEndValue = ((Integer.parseInt(firstPipCode)));
				}

				if (leftOverflowTiles.size() > leftChainLimit) {
					leftSecondaryTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						rotatedParams.bottomMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						rotatedParams
								.addRule(RelativeLayout.END_OF, anchorIndex);
						rotatedParams
								.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						boardButtons[i].setTag("Rotate");
					} else {
						if (boardButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftSecondaryTiles.size() > 1) {
								params.bottomMargin = (rotatedWidth / 2);
							}

						}
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,
								anchorIndex);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						boardButtons[i].setTag("Rotate90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (leftOverflowTiles.size() == 0
								&& boardButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) boardButtons[anchorIndex].getParent())
									.removeView(boardButtons[anchorIndex]);
							params.leftMargin = -(rotatedWidth);
							if (leftChain.size() < 2) {
								params.addRule(RelativeLayout.BELOW,
										leftSideTiles.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(0));
							} else {
								params.addRule(RelativeLayout.BELOW,
										leftChain.get(leftChain.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(leftChain.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							boardButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.BELOW,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i,
									flippedTileBitmaps.get(i), rotatedParams);
							rotation = 180;
							boardButtons[i].setTag("Rotate180");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (leftOverflowTiles.size() > 0) {
									params.rightMargin = rotatedWidth / 2;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.rightMargin = rotatedWidth;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								boardButtons[i].setTag("double");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.leftMargin = (rotatedWidth / 2);
								}
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								boardButtons[i].setTag("Rotate180");
							}
						}
						doubleTiles.add(i);
						leftOverflowTiles.add(i);
					} else {
						leftChain.add(i);
						horizontalRunTiles.add(i);
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						boardButtons[i].setTag("Rotateminus90");
					}
				}
				return;
			}

			else {
				// The top and bottom ends exist only in "allfive" mode, and only hold pips after a
				// double opener. Each end first grows outward as a column (ABOVE or BELOW the
				// anchor), and past two tiles it bends sideways (LEFT_OF at the top, RIGHT_OF at
				// the bottom).
				if (gameMode.equalsIgnoreCase("allfive")) {

					if (firstPipCode.equalsIgnoreCase(openSpot2)
							&& currentSide.equalsIgnoreCase("top")) {
						Log.e("value of", "Direction:::::: into the top top");
						bottomDoubled = true;
						topChain.add(i);
						// anchorIndex must take the old top end before topEndIndex moves to i. In
						// the other order the tile would be anchored to itself.
						anchorIndex = topEndIndex;
						topEndIndex = i;
						openSpot2 = currentMove;
						// openSpot2 now equals currentMove, so this test means "is a double". 5-5
						// gives topEndValue 10.
						if (firstPipCode.equalsIgnoreCase(openSpot2)) {
							topEndValue = ((Integer.parseInt(currentMove)) + (Integer
									.parseInt(currentMove)));
						} else {
							topEndValue = ((Integer.parseInt(currentMove)));
						}
						if (topChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.topMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.START_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									// The half-width drop after an upright anchor starts only from
									// the fourth top tile.
									if (topChain.size() > 3) {
										String orientation = boardButtons[anchorIndex]
												.getTag().toString();
										params.topMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.START_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								boardButtons[i].setTag("Rotate180");
							}
							// Only the tiles of the vertical stretch go into pileNine and
							// blockedIds. Tiles in the sideways part do not.
							pileNine.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (firstPipCode.equalsIgnoreCase(bottomEnd)
							&& currentSide.equalsIgnoreCase("bottom")) {
						Log.e("value of", "Direction:::::: into the top bottom");
						bottomLinkFlag = true;
						// The same ordering rule applies as at the top: save the old bottom end as
						// the anchor before moving bottomEndIndex.
						anchorIndex = bottomEndIndex;
						bottomEndIndex = i;
						bottomEnd = currentMove;
						bottomChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							// Example: 2-2 at the bottom gives bottomEndValue 4, and 2-6 gives 6.
							bottomEndValue = ((Integer.parseInt(currentMove)) + (Integer
									.parseInt(currentMove)));
						} else {
							bottomEndValue = ((Integer.parseInt(currentMove)));
						}
						if (bottomChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.bottomMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.END_OF,
										anchorIndex);
								rotatedParams.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									// The half-width raise after an upright anchor starts only
									// from the fourth bottom tile.
									if (bottomChain.size() > 3) {
										String orientation = boardButtons[anchorIndex]
												.getTag().toString();
										params.bottomMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.END_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, leftBitmaps.get(i),
										params);
								rotation = 270;
								boardButtons[i].setTag("Rotateminus90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.leftMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.BELOW,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							}
							bottomEndTiles.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (currentMove.equalsIgnoreCase(openSpot2)
							&& currentSide.equalsIgnoreCase("top")) {
						Log.e("value of", "Direction:::::: into the bottom top");
						bottomDoubled = true;
						anchorIndex = topEndIndex;
						topEndIndex = i;
						openSpot2 = firstPipCode;
						topChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							topEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
									.parseInt(firstPipCode)));
						} else {
							topEndValue = ((Integer.parseInt(firstPipCode)));
						}
						if (topChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.topMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.START_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									if (topChain.size() > 3) {
										String orientation = boardButtons[anchorIndex]
												.getTag().toString();
										params.topMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.START_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, leftBitmaps.get(i),
										params);
								rotation = 270;
								boardButtons[i].setTag("Rotateminus90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							}
							pileNine.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (currentMove.equalsIgnoreCase(bottomEnd)
							&& currentSide.equalsIgnoreCase("bottom")) {
						Log.e("value of",
								"Direction:::::: into the bottom bottom");
						// If the tile were a double, the bottom branch above would already have
						// matched, so firstPipCode becomes the new bottom pip.
						bottomLinkFlag = true;
						anchorIndex = bottomEndIndex;
						bottomEndIndex = i;
						bottomEnd = firstPipCode;
						bottomChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							bottomEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
									.parseInt(firstPipCode)));
						} else {
							bottomEndValue = ((Integer.parseInt(firstPipCode)));
						}
						if (bottomChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.bottomMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.END_OF,
										anchorIndex);
								rotatedParams.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								boardButtons[i].setTag("Rotate");
							} else {
								if (boardButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									if (bottomChain.size() > 3) {
										String orientation = boardButtons[anchorIndex]
												.getTag().toString();
										params.bottomMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.END_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = rotatedWidth / 2;
								params.addRule(RelativeLayout.BELOW,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								boardButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								boardButtons[i].setTag("Rotate180");
							}
							bottomEndTiles.add(i);
							blockedIds.add(i);
						}
					}
				}

			}
		}

	}

	int roundIndex;
	int tileSpacing;

	// When the board runs out of room, shrinks all tile buttons and gaps by 10% and may move
	// overflow tiles onto the end of a chain.
	final void handleBlockedTurn() {
		if (doubleTiles.size() == handLimit || blockedIds.size() == handLimit ||
				pileNine.size() + leftOverflowTiles.size() == handLimit ||
				bottomEndTiles.size() + rightOverflowTiles.size() == handLimit ||
				blockedIds.size() > 9 || leftPassTiles.size() - 1 >= leftSideTiles.size() ||
				leftSecondaryTiles.size() - 1 >= leftChain.size()) {
			horizontalLimit++;
			// This covers all 28 tile buttons and skips slots that hold no button.
			for (int i = 0; i < 28; i++) {
				if (boardButtons[i] != null) {
					// The int cast truncates: 100 becomes 90 and 95 becomes 85.
					boardButtons[i].getLayoutParams().height = (int) (boardButtons[i].getLayoutParams().height * 0.9);
					boardButtons[i].getLayoutParams().width = (int) (boardButtons[i].getLayoutParams().width * 0.9);

					boardLayout.setGravity(Gravity.CENTER);
					boardLayout.requestLayout();
				}
			}
			// Overflow tiles are moved only when the double count reaches handLimit and is odd.
			if (doubleTiles.size() == handLimit && doubleTiles.size() % 2 != 0) {
				if (rightOverflowTiles.size() >= leftOverflowTiles.size()) {
					if (leftPassTiles.size() != 0 || rightOverflowTiles.size() <= 1) {
					} else {
						placeRotatedTile(rightOverflowTiles.get(0), leftSideTiles.get(leftSideTiles.size() - 1), 0.9);
						Integer firstTile = rightOverflowTiles.get(0);
						// The check above guarantees at least two right overflow tiles, so get(1)
						// is in range.
						Integer secondTile = rightOverflowTiles.get(1);

						// The first tile's button must carry a tag, or toString() fails. A
						// "Rotate" tag also moves the second tile onto the chain, ahead of the
						// first.
						if (boardButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
							placeRotatedTile(secondTile, firstTile, 0.9);
							horizontalRunTiles.add(secondTile);
							leftSideTiles.add(secondTile);
							// The tiles are boxed Integers, so remove() drops them by value rather
							// than by index. Passing an int here would remove by position.
							rightOverflowTiles.remove(secondTile);
							doubleTiles.remove(secondTile);
						}
						horizontalRunTiles.add(firstTile);
						leftSideTiles.add(firstTile);
						rightOverflowTiles.remove(firstTile);
						doubleTiles.remove(firstTile);
					}
				} else {
					if (leftSecondaryTiles.size() != 0 || leftChain.size() <= 1) {
					} else {
						placeTilePair(leftOverflowTiles.get(0), leftChain.get(leftChain.size() - 1), 0.9);
						Integer firstTile = leftOverflowTiles.get(0);
						Integer secondTile = leftOverflowTiles.get(1);
						if (boardButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
							placeTilePair(secondTile, firstTile, 0.9);
							horizontalRunTiles.add(secondTile);
							leftChain.add(secondTile);
							leftOverflowTiles.remove(secondTile);
							doubleTiles.remove(secondTile);
						}
						horizontalRunTiles.add(firstTile);
						leftChain.add(firstTile);
						leftOverflowTiles.remove(firstTile);
						doubleTiles.remove(firstTile);
					}
				}
			}
			// This call receives the gaps before this call's 10% cut below.
			computeScaledSize(gapX,gapY);
			gapX = (int) (gapX * 0.9);
			gapY = (int) (gapY * 0.9);
			handLimit++;
		}
	}

	int extraValue1, extraValue2;

	// Places the played tile on the board next to the matching chain end and
	// updates the open ends; the tile's pip values come from characters 4 and 5
	// of its resource entry name.
	final void placeTile(int lastPlayedTile, int nextActivePlayerId) {

		RelativeLayout.LayoutParams horizontalParams = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);
		RelativeLayout.LayoutParams tiltedParams = new RelativeLayout.LayoutParams(
				rotatedWidth, rotatedHeight);

		// lastPlayedTile is 1-based for shuffledTiles but is used unshifted as an index into the
		// bitmap lists and boardButtons, so those need an entry at index lastPlayedTile.
		// Integer.parseInt on these codes throws NumberFormatException if either character is not
		// a digit. It also limits each pip to 0-9.
		firstPipCode = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(lastPlayedTile - 1)).charAt(4));

		currentMove = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(lastPlayedTile - 1)).charAt(5));

		AppLog.log(logTag,"Direction::::::" + firstPipCode + "-" + currentMove
				+ currentSide);

		// Opening tile: it goes in the centre of the board and sets the first open ends. It is
		// added to pileFourteen, horizontalRunTiles and leftSideTiles, so leftSideTiles.get(0) is
		// always the opening tile.
		if (isOpeningMove) {

			// An opening double stands upright (tiltedParams, tag "Rotate"). Its two pips open the
			// top and bottom ends as well. In "allfive" mode it also becomes centerIndex and
			// clears allFiveActive, so no later double takes that role.
			if (firstPipCode.equalsIgnoreCase(currentMove)) {

				tiltedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				tiltedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(lastPlayedTile, tileBitmaps
						.get(lastPlayedTile), tiltedParams);
				rotation = 0;
				// Later placements read these tags on the anchor to pick margins: "Rotate" means
				// upright (rotation 0) and "double" means a double laid crosswise at a turn.
				// "Rotate90", "Rotateminus90" and "Rotate180" give the other orientations. Each
				// tag must be set right after its view is added.
				boardButtons[lastPlayedTile].setTag("Rotate");
				if (gameMode.equalsIgnoreCase("allfive")) {
					centerIndex = lastPlayedTile;
					allFiveActive = false;
				}

				openSpot2 = firstPipCode;
				bottomEnd = currentMove;

				topEndValue = Integer.parseInt(openSpot2);
				bottomEndValue = Integer.parseInt(bottomEnd);

				topEndIndex = lastPlayedTile;
				bottomEndIndex = lastPlayedTile;
				bonusIndexD = lastPlayedTile;
				bonusIndexC = lastPlayedTile;
				lastMove = firstPipCode;
				currentTileId = firstPipCode;
			} else {

				horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);
				horizontalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// While drawing, pendingRotation picks which way the tile faces. That choice
				// decides which pip becomes the right end (lastMove) and which the left end
				// (currentTileId).
				if (isDrawing) {
					if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
						addTileButton(lastPlayedTile, leftBitmaps
								.get(lastPlayedTile), horizontalParams);
						rotation = 270;

						boardButtons[lastPlayedTile].setTag("Rotateminus90");
						lastMove = currentMove;
						currentTileId = firstPipCode;
					} else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
						addTileButton(lastPlayedTile, bottomBitmaps
								.get(lastPlayedTile), horizontalParams);
						rotation = 90;

						boardButtons[lastPlayedTile].setTag("Rotate90");

						lastMove = firstPipCode;
						currentTileId = currentMove;
					}

				} else {

					addTileButton(lastPlayedTile, leftBitmaps
							.get(lastPlayedTile), horizontalParams);
					rotation = 270;

					boardButtons[lastPlayedTile].setTag("Rotateminus90");
					lastMove = currentMove;
					currentTileId = firstPipCode;
				}

				// A non-double opening leaves the top and bottom ends closed. Only a later double
				// placed while allFiveActive is set can open them.
				openSpot2 = "";
				bottomEnd = "";
				pendingRotation = "";

				bonusIndexD = lastPlayedTile;
				bonusIndexC = lastPlayedTile;
				rightEndValue= Integer.parseInt(lastMove);
				leftEndValue= Integer.parseInt(currentTileId);
			}
			pileFourteen.add(lastPlayedTile);
			horizontalRunTiles.add(lastPlayedTile);
			leftSideTiles.add(lastPlayedTile);
			isOpeningMove = false;

		}else {
			// Right end, tile entering with its first pip against lastMove. Its second pip
			// (currentMove) becomes the new outer pip. A tile that matches no open end on
			// currentSide falls through every branch and is not placed.
			if (firstPipCode.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right top");

				doubleScore =true;
				pileFourteen.add(lastPlayedTile);

				// A double scores both halves: 3-3 gives rightEndValue 6.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
				}else {
					rightEndValue = Integer.parseInt(currentMove);
				}

				// Each side is laid in three stages. First a straight run, while
				// horizontalRunTiles.size() <= horizontalLimit. Then a turn segment going up,
				// counted by rightOverflowTiles. Once that count passes rightChainLimit, a run
				// heads back left along the top, each tile placed LEFT_OF the anchor.
				if (rightOverflowTiles.size() > rightChainLimit) {

					recordTurn(lastPlayedTile);

					leftPassTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						// Pulls an upright double up by half a rotated tile so it straddles the
						// top run. With rotatedWidth 45 the margin is -22, because integer
						// division truncates.
						tiltedParams.topMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if(allFiveActive && gameMode.equalsIgnoreCase("allfive")){
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex=lastPlayedTile;
							bottomEndIndex=lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					}else {

						// Only from the second tile of the top run on, and only when the anchor is
						// upright, is the tile dropped by half a rotated width to line up with
						// that anchor.
						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0
							if(leftPassTiles.size()>1){
								horizontalParams.topMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					recordTurn(lastPlayedTile);

					// First tile of the turn when the anchor is an upright double. The anchor view
					// is removed and re-added lying crosswise, tagged "double", above the straight
					// run. This step must come before the new tile, whose rules refer to the
					// re-added anchor.
					if (rightOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = rotatedWidth;

						// Positions the re-added anchor against the second-to-last straight-run
						// tile. If leftSideTiles holds only the opening tile, leftChain.get(0) is
						// used instead, which needs at least one tile already on the left side.
						if (this.leftSideTiles.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftChain.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftSideTiles
									.get(leftSideTiles.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles
									.get(leftSideTiles.size() - 2));

						}

						// Reuses bottomBitmaps, so the crosswise double shows the same image as a
						// 90-degree tile.
						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.ABOVE, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						// Math.floor changes nothing here, since rotatedWidth/2 is already an int.
						// For rotatedWidth 45 the margin is 22.
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 180;
						boardButtons[lastPlayedTile].setTag("Rotate180");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (rightOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.leftMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");
							if (allFiveActive
									&& gameMode.equalsIgnoreCase("allfive")) {
								openSpot2 = firstPipCode;
								bottomEnd = currentMove;
								topEndIndex = lastPlayedTile;
								bottomEndIndex = lastPlayedTile;
								centerIndex = lastPlayedTile;
								allFiveActive = false;
							}
						} else {

							// A tile above a crosswise double is shifted right by half a rotated
							// width so it sits over that double's centre.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
							}

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}
					}
					// Every tile in the turn segment is recorded here, whatever its pips. Its
					// count is what later switches this side to the top run.
					doubleTiles.add(lastPlayedTile);
					rightOverflowTiles.add(lastPlayedTile);

				} else {

					// In the straight run every right-side tile is recorded in leftSideTiles. The
					// turn code reads its second-to-last entry.
					leftSideTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						recordTurn(lastPlayedTile);

						horizontalRunTiles.add(lastPlayedTile);
						tiltedParams.addRule(
								RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(
								RelativeLayout.END_OF, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if (allFiveActive
								&& gameMode.equalsIgnoreCase("allfive")) {
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex = lastPlayedTile;
							bottomEndIndex = lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					} else {

						recordTurn(lastPlayedTile);

						horizontalRunTiles.add(lastPlayedTile);

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(
								lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}
				}

			} else if (currentMove.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right bottom");

				// For a double both pips are equal, so either one doubled gives the same value.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
				}else {
					rightEndValue = Integer.parseInt(firstPipCode);
				}

				doubleScore =true;
				pileFourteen.add(lastPlayedTile);

				advanceTurn(lastPlayedTile);

				if (rightOverflowTiles.size() > rightChainLimit) {

					leftPassTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.topMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0
							if(leftPassTiles.size()>1){
								horizontalParams.topMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (rightOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = rotatedWidth;

						if (this.leftSideTiles.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftChain.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftSideTiles
									.get(leftSideTiles.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles
									.get(leftSideTiles.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.ABOVE, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (rightOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.leftMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
							}

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}
					}

					doubleTiles.add(lastPlayedTile);
					rightOverflowTiles.add(lastPlayedTile);

				} else {

					horizontalRunTiles.add(lastPlayedTile);

					horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

					rotation = 90;
					boardButtons[lastPlayedTile].setTag("Rotate90");

					leftSideTiles.add(lastPlayedTile);
				}

			} else if (firstPipCode.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");

				hasDoubleA =true;
				leftDrawIds.add(lastPlayedTile);

				advanceRound(lastPlayedTile);

				// A double on the left counts both halves: 2-2 gives leftEndValue 4.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
				}else {
					leftEndValue = Integer.parseInt(currentMove);
				}

				if (leftOverflowTiles.size() > leftChainLimit) {

					// Counts left-side tiles beyond leftChainLimit. From the second such tile on,
					// the tile is raised by half a rotated width when the anchor is upright.
					leftSecondaryTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.bottomMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if(allFiveActive && gameMode.equalsIgnoreCase("allfive")){
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex=lastPlayedTile;
							bottomEndIndex=lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0

							if(leftSecondaryTiles.size()>1){
								horizontalParams.bottomMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (leftOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						// A negative left margin of one rotated width shifts the re-added anchor
						// left, mirroring the positive margin used on the right side.
						horizontalParams.leftMargin = -rotatedWidth;

						// leftSideTiles.get(0) is the opening tile, which always exists. So this
						// fallback, unlike its right-side counterpart, cannot run out of entries.
						if (this.leftChain.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftSideTiles.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftChain
									.get(leftChain.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain
									.get(leftChain.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.BELOW, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (leftOverflowTiles.size() > 0) {
								horizontalParams.leftMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							} else {
								horizontalParams.rightMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");
							if (allFiveActive
									&& gameMode.equalsIgnoreCase("allfive")) {
								openSpot2 = firstPipCode;
								bottomEnd = currentMove;
								topEndIndex = lastPlayedTile;
								bottomEndIndex = lastPlayedTile;
								centerIndex = lastPlayedTile;
								allFiveActive = false;
							}
						} else {

							// Below a crosswise double the tile is shifted by a left margin
							// instead of a right margin, because it is aligned to the anchor's
							// left edge.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.leftMargin=rotatedWidth/2;
							}

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}

					}
					doubleTiles.add(lastPlayedTile);
					leftOverflowTiles.add(lastPlayedTile);

				} else {

					// Straight-run left tiles are recorded in leftChain. The turn code reads
					// leftChain.get(size - 2) from it.
					leftChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						horizontalRunTiles.add(lastPlayedTile);
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if (allFiveActive
								&& gameMode.equalsIgnoreCase("allfive")) {
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex = lastPlayedTile;
							bottomEndIndex = lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					}else {

						horizontalRunTiles.add(lastPlayedTile);

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}
				}

			} else if (currentMove.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA =true;
				leftDrawIds.add(lastPlayedTile);

				setCurrentSide(lastPlayedTile);

				// firstPipCode and currentMove are equal here, so this sum is the same doubling
				// used elsewhere: 5-5 gives 10.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(currentMove);
				}else {
					leftEndValue = Integer.parseInt(firstPipCode);
				}

				if (leftOverflowTiles.size() > leftChainLimit) {

					leftSecondaryTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.bottomMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0

							if(leftSecondaryTiles.size()>1){
								horizontalParams.bottomMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (leftOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = -rotatedWidth;

						if (this.leftChain.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftSideTiles.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftChain
									.get(leftChain.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain
									.get(leftChain.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.BELOW, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 180;
						boardButtons[lastPlayedTile].setTag("Rotate180");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (leftOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.rightMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.leftMargin=rotatedWidth/2;
							}

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

					}
					doubleTiles.add(lastPlayedTile);
					leftOverflowTiles.add(lastPlayedTile);

				} else {

					leftChain.add(lastPlayedTile);
					horizontalRunTiles.add(lastPlayedTile);

					horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

					rotation = 270;
					boardButtons[lastPlayedTile].setTag("Rotateminus90");
				}

			} else if (gameMode.equalsIgnoreCase("allfive")) {

				if (firstPipCode.equalsIgnoreCase(openSpot2)
						&& currentSide.equalsIgnoreCase("top")) {
					Log.e("value of", "Direction:::::: into the top top");
					bottomDoubled =true;
					topChain.add(lastPlayedTile);

					// The old top-end index must be read into anchorIndex before topEndIndex is
					// overwritten; the new tile is laid against that old end.
					anchorIndex = topEndIndex;
					topEndIndex = lastPlayedTile;

					// The tile's outer pip becomes the new open top end.
					openSpot2 = currentMove;

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						topEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
					}else {
						topEndValue = Integer.parseInt(currentMove);
					}

					// The first two top tiles stack straight up above the centre double. From the
					// third on, the chain turns and runs left, as on the right side's top run.
					if (topChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.topMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							// The half-width drop applies only from the second tile of the
							// leftward run, which is why the count must exceed 3 rather than 2.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && topChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.topMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");
						}
					} else  {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

						// Only the vertically stacked top tiles are recorded in pileNine and
						// blockedIds. Tiles of the leftward run are not.
						pileNine.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (firstPipCode.equalsIgnoreCase(bottomEnd)
						&& currentSide.equalsIgnoreCase("bottom")) {
					Log.e("value of", "Direction:::::: into the top bottom");
					bottomLinkFlag =true;
					// As with the top end, the old bottom index becomes the anchor before
					// bottomEndIndex moves to the new tile.
					anchorIndex = bottomEndIndex;
					bottomEndIndex = lastPlayedTile;

					bottomEnd = currentMove;
					bottomChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						bottomEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
					}else {
						bottomEndValue = Integer.parseInt(currentMove);
					}

					// The first two bottom tiles stack straight down. From the third on, the chain
					// runs right, mirroring the top end.
					if (bottomChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.bottomMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && bottomChain.size()>3) {

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.bottomMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 270;
							boardButtons[lastPlayedTile].setTag("Rotateminus90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.leftMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}

						// Only the vertically stacked bottom tiles are recorded in bottomEndTiles
						// and blockedIds.
						bottomEndTiles.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (currentMove.equalsIgnoreCase(openSpot2)
						&& currentSide.equalsIgnoreCase("top")) {
					// Top end, tile entering reversed: currentMove matches openSpot2, so
					// firstPipCode becomes the new open top pip.
					Log.e("value of", "Direction:::::: into the bottom top");
					bottomDoubled =true;
					anchorIndex = topEndIndex;
					topEndIndex = lastPlayedTile;

					openSpot2 = firstPipCode;
					topChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						topEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
					}else {
						topEndValue = Integer.parseInt(firstPipCode);
					}

					if (topChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.topMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && topChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.topMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 270;
							boardButtons[lastPlayedTile].setTag("Rotateminus90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}
						pileNine.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (currentMove.equalsIgnoreCase(bottomEnd)
						&& currentSide.equalsIgnoreCase("bottom")) {
					// Bottom end, tile entering reversed: firstPipCode becomes the new open bottom
					// pip and gives bottomEndValue.
					Log.e("value of", "Direction:::::: into the bottom bottom");
					bottomLinkFlag =true;
					anchorIndex = bottomEndIndex;
					bottomEndIndex = lastPlayedTile;

					bottomEnd = firstPipCode;
					bottomChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						bottomEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
					}else {
						bottomEndValue = Integer.parseInt(firstPipCode);
					}

					if (bottomChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.bottomMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && bottomChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.bottomMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

						bottomEndTiles.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				}
			}
		}

	}

    int indexOne ;

    private void finishPlayedTile(final int index) {


        //Moves the tile to the datastructure and the board
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTileToBoard(index,rotation,3 );
                // Every entry in playedTiles must also be in tileLabels, because its position
                // there is used as the button index.
                for (String cTile:playedTiles) {
                    int pTileID = tileLabels.indexOf(cTile) ;
                    tileButtons[pTileID].setEnabled(false);
                    tileButtons[pTileID].setAlpha(1);
                }


            }
        }, 10);  //End movement to board handler


        //Update all the parameters for the board
        //Switches turn to next player
        if (handler == null) return;
        // This runs 1000 ms after the move animation was posted, so the end values and flags it
        // reads are the ones in place after the tile is placed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //If in All-Fives mode checks for a 5 score
                if (gameMode.equalsIgnoreCase("allfive")) {

                    // With no labels this returns before the turn handling below, so neither the
                    // score check nor the next turn runs.
                    if (tileLabels.size() <= 0) return;
                    // Tile labels are read as a single digit at char 0 and char 2, so "3-5" gives
                    // 3 and 5. Only pips 0 to 9 parse, and a label shorter than three chars
                    // throws.
                    int tile_left_side = Integer.parseInt( String.valueOf(tileLabels.get(index).charAt(0) ));
                    int tile_right_side = Integer.parseInt(String.valueOf(tileLabels.get(index).charAt(2)));

                    // The four flags pick which open ends are summed. A combination not listed
                    // below scores 0.
                    if (doubleScore || hasDoubleA || bottomDoubled || bottomLinkFlag ) {
                        if (doubleScore && !hasDoubleA && !bottomDoubled && !bottomLinkFlag ) {
                            // Scoring keeps a sum only when it is a multiple of five. Ends 4 and 6
                            // give 10, so bestScore is 10. Ends 4 and 5 give 9, so bestScore is 0.
                            bestScore = ((rightEndValue + leftEndValue + topEndValue + bottomEndValue) % 5 == 0) ? (rightEndValue + leftEndValue + topEndValue + bottomEndValue) : 0;
                        } else if (doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag ) {
                            bestScore = ((rightEndValue + leftEndValue) % 5 == 0) ? (rightEndValue + leftEndValue ) : 0;
                        } else if (doubleScore && hasDoubleA && bottomDoubled && !bottomLinkFlag ) {
                            bestScore = ((topEndValue + rightEndValue + leftEndValue ) % 5 == 0) ? (topEndValue +  rightEndValue  + leftEndValue ) : 0;
                        } else if (doubleScore && hasDoubleA && bottomDoubled && bottomLinkFlag ) {
                            bestScore = ((topEndValue + bottomEndValue + rightEndValue + leftEndValue ) % 5 == 0) ? (topEndValue + bottomEndValue + rightEndValue + leftEndValue ) : 0;
                        } else {
                            bestScore = 0;
                        }
                    } else {
                        // With no flags set, a double scores its top and bottom ends and any other
                        // tile scores its left and right ends.
                        if (tile_left_side == tile_right_side) {
                            bestScore = ((topEndValue + bottomEndValue) % 5 == 0) ? (topEndValue + bottomEndValue) : 0;
                        } else {
                            bestScore = ((rightEndValue + leftEndValue) % 5 == 0) ? (rightEndValue + leftEndValue) : 0;
                        }
                    }


                }

                // Order matters here. The played label leaves playedTiles before the empty check,
                // so placing the last tile ends the round instead of passing the turn.
                handleBlockedTurn();
                playedTiles.remove(tileLabels.get(index));
                resetRound();

                if (playedTiles.size() == 0) {
                    scoreRound(1);
                } else {
                    if (handler == null) return;
                    // The next turn starts about 655 ms after scoring, on top of the earlier 1000
                    // ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Player counts other than 2 and 4 never advance the turn.
                                    if (playerCount == 4) {
                                        advanceTurn2(2);
                                    } else if (playerCount == 2) {
                                        advanceTurn2(3);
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
     * The same index selects the hand button, the board button and each bitmap list.
     */
    private void animateTileToBoard(final int index, final int degree, int side) {


        if (boardButtons[index] == null) return ;
        if (boardButtons[index] == null) return ;

        gameUtil.playDiceThrow();


        Drawable D = null ;

        // Sides 1 and 3 use the upright bitmap. Any other side leaves D null, which clears the
        // background.
        switch (side) {
            case 1:
                D = new BitmapDrawable(getResources(), tileBitmaps.get(index));
                break ;

            case 2:  //Bottom
                D = new BitmapDrawable(getResources(), bottomBitmaps.get(index));
                break ;

            case 3:
                D = new BitmapDrawable(getResources(), tileBitmaps.get(index));
                break ;

            case 4: //Left
                D = new BitmapDrawable(getResources(), leftBitmaps.get(index));
                break ;
        }

        // The image is cleared so only the new background shows.
        tileButtons[index].setImageResource(0);
        tileButtons[index].setBackground(D);

        // Both screen positions are read before the hand button is removed 200 ms later. A
        // detached view would not report its place on screen.
        int[] location = new int[2] ;
        tileButtons[index].getLocationOnScreen(location);
        int sx = (int) location[0];
        int sy = (int) location[1];

        int[] location2 = new int[2] ;
        boardButtons[index].getLocationOnScreen(location2);
        int dx = (int) location2[0];
        int dy = (int) location2[1];

        // Scales from the hand tile size up to the board size. A hand width of 60 and a
        // rotatedWidth of 120 grow the tile from 0.5 to 1.
        float scX = (float) tileButtons[index].getLayoutParams().width / (float) rotatedWidth;
        float scY = (float) tileButtons[index].getLayoutParams().height / (float) rotatedHeight;

        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scX + " ScaleY = " + scY);




        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(boardButtons[index], "rotation", -degree, 0);
        animator.setDuration(animationDuration);
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boardButtons[index], "scaleX", scX, 1);
        animator2.setDuration(animationDuration);
        animator2.start();

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(boardButtons[index], "scaleY", scY, 1);
        animator3.setDuration(animationDuration);
        animator3.start();

        ScaleAnimation anim = new ScaleAnimation (scX, 1, scY, 1, 1, 1 );  // last pair is pivot point
        anim.setDuration(animationDuration);



        // Slides the board tile in from the hand tile's position
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0, - (dy - sy), 0);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);



        RotateAnimation rotate = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animationDuration);


        set.addAnimation(translate);
        // Fill-after keeps the board button at its end position once the slide finishes.
        set.setFillAfter(true);

        boardButtons[index].setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) tileButtons[index].getParent()).removeView(tileButtons[index]);

            }
        }, 200);

        boardButtons[index].startAnimation(set);



        set.setAnimationListener(new ButtonShowAnimationListener(this, index));

    }

    /**
     * Replaces board buttons with new views sized and oriented for their spot. The ids are set to
     * tile indices so that RIGHT_OF can point at a tile by its index.
     */
    private void placeRotatedTile(Integer index, Integer position2, double scale) {



        RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
        String rotationTag ;
        Bitmap bi ;
        // A tile tagged "Rotate180" takes the left bitmap and becomes "Rotateminus90". Any other
        // tile takes the bottom bitmap and becomes "Rotate90".
        if (boardButtons[index].getTag().toString().equalsIgnoreCase("Rotate180")) {
            bi = leftBitmaps.get(index) ;
            rotationTag = "Rotateminus90" ;
        } else {
            bi = bottomBitmaps.get(index) ;
            rotationTag = "Rotate90" ;
        }

        if (boardButtons[position2].getTag().toString().equalsIgnoreCase("double") ) {
            ((ViewGroup) boardButtons[position2].getParent()).removeView(boardButtons[position2]);
            // position2 must sit after at least one entry in leftSideTiles, because the replaced
            // double is anchored to the tile before it.
            ll.addRule(RelativeLayout.RIGHT_OF, leftSideTiles.get(leftSideTiles.indexOf(position2) - 1));
            ll.addRule(RelativeLayout.END_OF, leftSideTiles.get(leftSideTiles.indexOf(position2) - 1));
            ll.addRule(RelativeLayout.CENTER_VERTICAL);
            // The cast truncates. A width of 120 at scale 0.75 gives 90.
            ll.height = (int) (ll.height * scale);
            ll.width = (int) (ll.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll);
            tileButton.setId(position2);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            // The array slot is pointed at the new view so later lookups stop using the removed
            // one.
            boardButtons[position2] = tileButton ;
            BitmapDrawable doubleDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(position2));
            boardButtons[position2].setBackground(doubleDrawable);
            boardButtons[position2].setTag(rotationTag) ;
        }

        // A double keeps the upright bitmap at the rotated size. A non-double gets the normal size
        // with the rotated bitmap.
        if (boardButtons[index].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) boardButtons[index].getParent()).removeView(boardButtons[index]);
            ll.addRule(RelativeLayout.RIGHT_OF, position2);
            ll.addRule(RelativeLayout.END_OF, position2);
            ll.addRule(RelativeLayout.CENTER_VERTICAL);
            ll.height = (int) (ll.height * scale);
            ll.width = (int) (ll.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll);
            tileButton.setId(index);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[index] = tileButton ;
            BitmapDrawable doubleDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(index));
            boardButtons[index].setBackground(doubleDrawable);
            boardButtons[index].setTag("Rotate") ;
        } else {
            ((ViewGroup) boardButtons[index].getParent()).removeView(boardButtons[index]);
            ll2.addRule(RelativeLayout.RIGHT_OF, position2);
            ll2.addRule(RelativeLayout.END_OF, position2);
            ll2.addRule(RelativeLayout.CENTER_VERTICAL);
            ll2.height = (int) (ll2.height * scale);
            ll2.width = (int) (ll2.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll2);
            tileButton.setId(index);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[index] = tileButton ;
            BitmapDrawable d = new BitmapDrawable(getResources(), bi);
            boardButtons[index].setBackground(d);
            boardButtons[index].setTag(rotationTag) ;
        }

    }

    /**
     * Returns the tile to play, or "" when the board has started and nothing in the hand matches
     * an open end. Each tile string must have a digit at positions 0 and 2, so each half is 0 to
     * 9; any other character makes parseInt throw. In "allfive" mode the method also sets
     * bestScore, and it may set currentSide and moveValid.
     */
    private String chooseBestDomino(int myPlayerNo, ArrayList<String> myHand) {
        String enterNumbers;
        ArrayList<String> throwableDomino = new ArrayList<>();
        enterNumbers = "";
        int bestSum = 0;
        for (String tile : myHand) {
            //toss any tile :
            if (lastMove.equalsIgnoreCase("") && currentTileId.equalsIgnoreCase("") && openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {
                // All four end markers are empty, so the board is empty and every tile may open
                // it. The tile with the highest pip sum is chosen.
                if (gameMode.equalsIgnoreCase("allfive")) {
                    int tileSum1 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                    // The test is >=, so among tiles with equal sums the later one in the hand
                    // wins.
                    if (tileSum1 >= bestSum) {
                        bestSum = tileSum1;
                        enterNumbers = tile;
                        Log.e("Domino", " " + enterNumbers);
                    }
                    continue;
                } else {
                    int tileSum3 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                    if (tileSum3 >= bestSum) {
                        bestSum = tileSum3;
                        enterNumbers = tile;
                        Log.e("Domino", " " + enterNumbers);
                    }
                    continue;
                }
            } else {
                //check for all possible

                if (tile.contains(lastMove) && !lastMove.equalsIgnoreCase("")) {
                    // contains() matches a substring, so lastMove "3" matches any tile with a 3 on
                    // either half. The empty checks are needed because contains("") is true for
                    // every tile. The else-if chain adds each tile at most once.
                    throwableDomino.add(tile);
                } else if (tile.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) {
                    throwableDomino.add(tile);
                } else if (gameMode.equalsIgnoreCase("allfive")) {
                    if (tile.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) {
                        throwableDomino.add(tile);
                    } else if (tile.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) {
                        throwableDomino.add(tile);
                    }
                }
            }
        }
        /*Updating tile score*/
        Log.e("throwableDomino", "" + throwableDomino);
        // The board state does not change inside the first loop, so either every tile took the
        // opening branch or none did. That means bestSum is still 0 whenever this list is
        // non-empty.
        if (!throwableDomino.isEmpty()) {
            for (String tile : throwableDomino) {
                int tileSum1 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                // With >=, a sum of 0 is accepted, and the last tile with the highest sum wins.
                // This pick is the fallback when no all-fives total below replaces it.
                if (tileSum1 >= bestSum) {
                    bestSum = tileSum1;

                    enterNumbers = tile;
                    Log.e("Domino", " " + enterNumbers);
                }
            }
        }
        //in all-fives mode, prefer the playable tile whose open ends then add up to the highest multiple of five
        int selectedDomino = 0;
        // score starts at 0 and is replaced only by a strictly greater total that is a multiple of
        // five. A total of 0 never wins, and on equal totals the first tile and side checked keeps
        // it. If nothing qualifies, the highest-sum pick stays and score remains 0.
        int score = 0;
        if (gameMode.equalsIgnoreCase("allfive")) {
            for (String domino : throwableDomino) {
                int firstDigit = Integer.parseInt(String.valueOf(domino.charAt(0)));
                int secondDigit = Integer.parseInt(String.valueOf(domino.charAt(2)));
                // value left open when the first (or second) digit is the one that matches
                int firstDigitTemp;
                int secondDigitTemp;

                // These hold the value left open by the new tile: the other half when one half
                // matches. A double counts both halves. For example, 2-6 matched on its 2 leaves
                // 6, and 4-4 leaves 8.
                if (firstDigit == secondDigit) {
                    firstDigitTemp = firstDigit + secondDigit;
                    secondDigitTemp = firstDigitTemp;
                } else {
                    firstDigitTemp = secondDigit;
                    secondDigitTemp = firstDigit;
                }
                // Each flag combination picks which open ends are added to the new tile's value. A
                // combination not listed below reaches the final "else continue", so no all-fives
                // total is computed for it.
                if (doubleScore || hasDoubleA || bottomDoubled || bottomLinkFlag) {
                    // Only hasDoubleA is set. A play on lastMove ("right") adds the left, top and
                    // bottom ends. A play on currentTileId ("left") adds only rightEndValue.
                    if (!doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // lastMove and currentTileId must each hold a number here, since parseInt
                        // throws on an empty or non-numeric string.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            // Example: leftEndValue 3, top and bottom 0, tile 4 and 2 with the 4
                            // matching. The total is 3 + 2 = 5, which is taken. The double 4-4
                            // would give 3 + 8 = 11, which is rejected.
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                // currentSide and moveValid are only ever set in this method,
                                // never cleared. When no total qualifies they keep the values they
                                // already had.
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                    } else if (doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // doubleScore and hasDoubleA: the right and left plays each add only the
                        // opposite end. A "top" play on openSpot2 adds both left and right, and is
                        // tried only when openSpot2 is set.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }

                        }
                        if (!openSpot2.equalsIgnoreCase("")) {
                            if (firstDigit == Integer.parseInt(openSpot2)) {
                                selectedDomino = firstDigitTemp + rightEndValue + leftEndValue;

                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "top";
                                    moveValid = true;
                                }
                            }

                            if (secondDigit == Integer.parseInt(openSpot2)) {
                                selectedDomino = secondDigitTemp + rightEndValue + leftEndValue;
                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "top";
                                    moveValid = true;
                                }
                            }
                        } else {
                            continue;
                        }
                    } else if (doubleScore && !hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // doubleScore without the other flags scores exactly like the
                        // hasDoubleA-only case above.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }

                    } else if (doubleScore && hasDoubleA && bottomDoubled && !bottomLinkFlag) {
                        // Three flags set: each side play adds the top end as well as the opposite
                        // end. A "bottom" play adds all three other ends.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }

                        // In this state openSpot2 is parsed without an empty check, so it must
                        // already hold a number.
                        if (firstDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + firstDigitTemp + leftEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + secondDigitTemp + leftEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }
                        // A "bottom" play is tried only when bottomEnd is set. Otherwise the tile
                        // moves on after its other sides are scored.
                        if (!bottomEnd.equalsIgnoreCase("")) {
                            if (firstDigit == Integer.parseInt(bottomEnd)) {
                                selectedDomino = firstDigitTemp + rightEndValue + leftEndValue + topEndValue;
                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "bottom";
                                    moveValid = true;
                                }
                            }
                            if (secondDigit == Integer.parseInt(bottomEnd)) {
                                selectedDomino = secondDigitTemp + rightEndValue + leftEndValue + topEndValue;

                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "bottom";
                                    moveValid = true;
                                }
                            }

                        } else {
                            continue;
                        }

                    } else if (doubleScore && hasDoubleA && bottomDoubled && bottomLinkFlag) {
                        // All four flags set: every play, on any of the four sides, adds the other
                        // three ends to the new tile's value. openSpot2 and bottomEnd must both
                        // hold numbers here.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + firstDigitTemp + leftEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + secondDigitTemp + leftEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }

                        if (firstDigit == Integer.parseInt(bottomEnd)) {
                            selectedDomino = firstDigitTemp + rightEndValue + leftEndValue + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "bottom";
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(bottomEnd)) {
                            selectedDomino = secondDigitTemp + rightEndValue + leftEndValue + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "bottom";
                                moveValid = true;
                            }


                        }
                    } else continue;

                } else {
                    // The opening tile scores its two halves as they stand, with no doubling. So
                    // 5-0 gives 5, 6-4 gives 10, and 5-5 gives 10.
                    if (isOpeningMove) {
                        int score1 = firstDigit + secondDigit;

                        if (score1 > score && score1 % 5 == 0) {
                            currentSide = "right";
                            moveValid = true;
                            score = score1;
                            enterNumbers = domino;
                        }

                        continue;
                    } else {
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue;
                            // Split over two statements but the same four-end total as the
                            // second-digit case below.
                            selectedDomino = bottomEndValue + selectedDomino;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "right";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "right";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = firstDigitTemp + rightEndValue + topEndValue;
                            selectedDomino = bottomEndValue + selectedDomino;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "left";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = secondDigitTemp + rightEndValue + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "left";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                    }

                }

            }
            // Written only in "allfive" mode. It is 0 when no playable tile makes a multiple of
            // five.
            bestScore = score;
        }

        return enterNumbers;
    }

    /**
     * Adds a new tile view and stores it in boardButtons[tileId], replacing whatever that slot
     * held. The earlier view is not removed here. tileId must be within both tileButtons and
     * boardButtons.
     */
    private void addRemovableTileView(int tileId, Bitmap foregroundBitmap, RelativeLayout.LayoutParams lp) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tileButtons[tileId]);

        // The id set below is the tile index, which other tiles' layout rules use as their anchor.
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(lp);
        // Add id to each Imageview
        tileButton.setId(tileId);

        Log.e("HEIGHT WIDTH 2 : ", lp.width + " " + lp.height);
        //add the button to the board layout
        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable foregroundDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
        boardButtons[tileId] = tileButton;
        boardButtons[tileId].setBackground(foregroundDrawable);
        Log.e("imageButtonId", "" + Integer.toString(tileId));
        // The tile stays invisible until it is shown elsewhere, unless the game is over.
        if (!isGameOver) {
            boardButtons[tileId].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds each view's top up the parent chain to give the offset from the root view.
     */
    private int getAbsoluteTop(View v) {

        try {
            // Stops when the parent is the root view, so the root's own top is not added.
            if (v.getParent() == v.getRootView())
                return v.getTop();

            else
                return v.getTop()
                        + getAbsoluteTop((View) v.getParent());
        } catch (Exception ex) {
            // A failure at one level, such as a null or non-View parent, is logged and that level
            // returns 0. The levels beneath it still add their own tops.
            AppLog.logException(logTag, "get_Top", ex);
            return 0;
        }
    }

    /**
     * Re-adds tile i to the left of tile rightEnd, scaled by tileScale. Both tiles must already be
     * attached to a parent and carry a non-null tag, or getTag().toString() or getParent() throws.
     */
    private void placeTilePair(Integer i, Integer rightEnd, double tileScale) {

        String tag = "";

        // lp uses the normal tile size and lp2 the turned size. Doubles use lp2, other tiles use
        // lp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
        Bitmap foregroundBitmap;


        // The tag of tile i picks its bitmap and its new tag. "Rotate180" takes the leftBitmaps
        // image and becomes "Rotateminus90"; anything else takes bottomBitmaps and becomes
        // "Rotate90".
        if (boardButtons[i].getTag().toString().equalsIgnoreCase("Rotate180")) {

            foregroundBitmap = leftBitmaps.get(i);
            tag = "Rotateminus90";
        } else {

            foregroundBitmap = bottomBitmaps.get(i);
            tag = "Rotate90";
        }
        //the tile at rightEnd is a double: re-add it beside the tile before it in the chain
        if (boardButtons[(rightEnd)].getTag().toString().equalsIgnoreCase("double")) {
            // A double at rightEnd is moved beside the tile that comes before it in leftChain.
            int topDomino = rightEnd;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);//detach view
            // indexOf boxes the int and searches by value. rightEnd must be in leftChain at
            // position 1 or later, or get() is called with a negative index and throws.
            lp2.addRule(RelativeLayout.START_OF, leftChain.get(leftChain.indexOf(topDomino) - 1));
            // Both rules are set so the tile sits left of its anchor whether start/end or only
            // left/right rules are resolved.
            lp2.addRule(RelativeLayout.LEFT_OF, leftChain.get(leftChain.indexOf(topDomino) - 1));

            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            // The cast truncates. For example, 101 * 0.75 = 75.75 gives 75.
            lp2.height = (int) ((double) lp2.height * tileScale);
            lp2.width = (int) ((double) lp2.width * tileScale);
            // The old button was removed above, so only one view carries this id when the rules
            // are resolved.
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp2);

            tileButton.setId(topDomino);

            //add the button to the board layout
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(topDomino));
            boardButtons[topDomino].setBackground(bitmapDrawable);

            // The "double" tag is replaced, so a later call no longer treats this tile as a
            // double.
            boardButtons[topDomino].setTag(tag);

        }
        //the placed tile itself: a double keeps its upright bitmap, any other tile is shown turned
        if (boardButtons[i].getTag().toString().equalsIgnoreCase("double")) {
            // A placed double keeps its upright tileBitmaps image at the turned size and is tagged
            // "Rotate".
            int topDomino = i;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);//detach view
            // The anchor is the view whose id equals rightEnd. RelativeLayout reads a subject of 0
            // as no rule, so tile index 0 cannot act as an anchor.
            lp2.addRule(RelativeLayout.START_OF, rightEnd);
            lp2.addRule(RelativeLayout.LEFT_OF, rightEnd);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            lp2.height = (int) ((double) lp2.height * tileScale);
            lp2.width = (int) ((double) lp2.width * tileScale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp2);

            tileButton.setId(topDomino);

            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(topDomino));
            boardButtons[topDomino].setBackground(bitmapDrawable);
            boardButtons[topDomino].setTag("Rotate");

        } else {
            int topDomino = i;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);
            // A non-double uses the normal size with the bitmap and tag chosen from its previous
            // tag.
            lp.addRule(RelativeLayout.START_OF, rightEnd);
            lp.addRule(RelativeLayout.LEFT_OF, rightEnd);

            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.height = (int) ((double) lp.height * tileScale);
            lp.width = (int) ((double) lp.width * tileScale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp);
            tileButton.setId(topDomino);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
            boardButtons[topDomino].setBackground(bitmapDrawable);
            boardButtons[topDomino].setTag(tag);


        }


    }

    /**
     * Same as addRemovableTileView except that it leaves the layout's gravity as it is.
     */
    private void addTileButton(int tileId, Bitmap foregroundBitmap, RelativeLayout.LayoutParams lp) {
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(lp);
        // Add id to each Imageview
        tileButton.setId(tileId);

        Log.e("HEIGHT WIDTH 1 : ", lp.width + " " + lp.height);
        //add the button to the board layout
        boardLayout.addView(tileButton);

        boardLayout.requestLayout();

        BitmapDrawable foregroundDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
        boardButtons[tileId] = tileButton;
        boardButtons[tileId].setBackground(foregroundDrawable);
        if (!isGameOver) {
            boardButtons[tileId].setVisibility(View.INVISIBLE);
        }
    }

	int cardWidth, cardHeight;
	int indexTwo, indexThree;

	// Shows the resulting score over each board tile that matches one of the two values.
	private void applyDiceScore(ArrayList<Integer> positions, String die1, String die2, String expression) {
		int total = 0;
		// Doubles count the die value three times, so "3" and "3" give 9, while "2" and "5" give
		// 7. Both strings must parse as integers or parseInt throws NumberFormatException.
		if (die1.equalsIgnoreCase(die2))
			total = Integer.parseInt(die1) + Integer.parseInt(die2) + Integer.parseInt(die1);
		else
			total = Integer.parseInt(die1) + Integer.parseInt(die2);
		// lastTotal carries an earlier subtotal forward, so the log recovers the dice part alone
		// as total - lastTotal.
		total += lastTotal;
		AppLog.log(logTag, " subtotal = " + total + " dicesum = " + (total - lastTotal));
		int locationValues[] = new int[2];
		if (positions.size() > 0) {
			for (Integer tilePosition : positions) {
				if (boardButtons[tilePosition] != null) {
					boolean hasTile = false;
					boardButtons[tilePosition].getLocationOnScreen(locationValues);
					// Centre of the button on screen, moved up and left by scaleToBase(28) so the
					// label sits around that centre.
					int scoreX = locationValues[0] + boardButtons[tilePosition].getWidth() / 2
							- ScreenMetrics.scaleToBase(28);
					int scoreY = locationValues[1] + boardButtons[tilePosition].getHeight() / 2
							- ScreenMetrics.scaleToBase(28);

					// This is a substring match on the tile label, and either die value is enough.
					if (tileLabels.get(tilePosition).contains(die1)
							|| tileLabels.get(tilePosition).contains(die2))
						hasTile = true;

					// Only the first matching branch applies, so a position that equals several
					// end indexes gets just one label.
					if (tilePosition == bonusIndexC && hasTile && expression.contains(currentTileId)) {
						leftScoreLabel.setVisibility(View.VISIBLE);
						leftScoreLabel.setX(scoreX);
						leftScoreLabel.setY(scoreY);

						int finalScore;
						// Example: with hasDoubleA set, dice "2" and "5", currentTileId "4" and
						// lastTotal 0, the total is 7 and the label shows 7 - 8 = -1.
						if (!doubleScore && hasDoubleA) {

							if (die1.equalsIgnoreCase(die2))
								finalScore = Integer.parseInt(currentTileId);
							else
								finalScore = Integer.parseInt(currentTileId) * 2;
							finalScore = total - finalScore;
						} else if (doubleScore && !hasDoubleA)
							finalScore = total - Integer.parseInt(currentTileId) * 3;
						else {
							finalScore = total - leftEndValue
									- Integer.parseInt(currentTileId);
						}

						leftScoreLabel.setText("" + finalScore);
					} else if (tilePosition == bonusIndexD && hasTile && expression.contains(lastMove)) {
						pointsLabelFour.setVisibility(View.VISIBLE);
						pointsLabelFour.setX(scoreX);
						pointsLabelFour.setY(scoreY);

						int finalScore;

						if (!doubleScore && hasDoubleA) {

							finalScore = Integer.parseInt(lastMove) * 3;

							finalScore = total - finalScore;
						} else if (doubleScore && !hasDoubleA) {
							int res;
							if (die1.equalsIgnoreCase(die2))
								res = Integer.parseInt(lastMove);
							else
								res = Integer.parseInt(lastMove) * 2;
							finalScore = total - res;
						} else {
							finalScore = total - rightEndValue
									- Integer.parseInt(lastMove);
						}
						pointsLabelFour.setText("" + finalScore);
					} else if (tilePosition == topEndIndex && hasTile && expression.contains(openSpot2)) {
						bottomScoreLabel.setVisibility(View.VISIBLE);
						bottomScoreLabel.setX(scoreX);
						bottomScoreLabel.setY(scoreY);

						int finalScore;

						// When this end is still the centre tile, only the end value is
						// subtracted.
						if (topEndIndex == centerIndex)
							finalScore = total - topEndValue;
						else
							finalScore = total - topEndValue - Integer.parseInt(openSpot2);
						bottomScoreLabel.setText("" + finalScore);
					} else if (tilePosition == bottomEndIndex && hasTile && expression.contains(bottomEnd)) {
						pointsLabelTwo.setVisibility(View.VISIBLE);
						pointsLabelTwo.setX(scoreX);
						pointsLabelTwo.setY(scoreY);

						int finalScore;

						if (bottomEndIndex == centerIndex)
							finalScore = total - bottomEndValue;
						else
							finalScore = total - bottomEndValue - Integer.parseInt(bottomEnd);
						pointsLabelTwo.setText("" + finalScore);
					}

				}

			}
		}
	}

	// Animates the image from the given seat's layout to the centre of the screen, then hides it.
	final void animateCardToSeat(final int boardPosition, final boolean showBlocked,
			boolean hidePoints, boolean shouldHide, String message) {
		LinearLayout targetLayout = null;

		// Only positions 1 to 4 pick a layout. Any other value leaves it null, and the card then
		// starts from (0, 0).
		switch (boardPosition) {
			case 1:
				targetLayout = bottomLayout;
				break;
			case 2:
				targetLayout = leftLayout;
				break;
			case 3:
				targetLayout = bottomLayout2;
				break;
			case 4:
				targetLayout = rightLayout;
				break;
		}

		// Clears any running animation so a new set does not start on top of an earlier one.
		if (animatedImage.getAnimation() != null)
			animatedImage.clearAnimation();

		// showBlocked wins over shouldHide. If neither is set, the earlier cardWidth and
		// cardHeight are kept.
		if (showBlocked) {
			animatedImage.setBackgroundResource(R.drawable.text_blocked);
			computeTileDimensions(300, 80);
			cardWidth = selectedIndex;
			cardHeight = boardOffset;
		} else if (shouldHide) {
			animatedImage.setBackgroundResource(0);
			computeTileDimensions(200, 80);
			cardWidth = selectedIndex;
			cardHeight = boardOffset;
		}

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(cardWidth,
				cardHeight);
		animatedImage.setLayoutParams(lp);

		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setInterpolator(new BounceInterpolator());
		// One reverse repeat of 350 ms gives 700 ms in all, matching the translate and the hide
		// delay below.
		scaleAnim.setRepeatMode(ScaleAnimation.REVERSE);
		scaleAnim.setDuration(350);
		scaleAnim.setRepeatCount(1);
		animationSet.addAnimation(scaleAnim);

		int startX = 0;
		int startY = 0;
		if (targetLayout != null) {
			startX = getAbsoluteLeft(targetLayout) + targetLayout.getWidth() / 2;
			startY = getAbsoluteTop(targetLayout) + targetLayout.getHeight() / 2;
		}

		TranslateAnimation translateAnim = new TranslateAnimation(startX, ScreenMetrics.screenWidth / 2 - cardWidth / 2, startY, ScreenMetrics.screenHeight / 2 - cardHeight / 2);
		translateAnim.setDuration(700);
		animationSet.addAnimation(translateAnim);
		// Keeps the card at the centre until the delayed runnable hides it.
		animationSet.setFillAfter(true);

		animatedImage.setVisibility(View.VISIBLE);
		animatedImage.startAnimation(animationSet);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (animatedImage.getAnimation() != null)
					animatedImage.clearAnimation();
				animatedImage.setVisibility(View.INVISIBLE);
				AlphaAnimation a = new AlphaAnimation(1, 0);
				a.setStartOffset(20);
				a.setDuration(350);

			}
		}, 700);
	}

	// Left position of the view relative to the root view.
	private int getAbsoluteLeft(View view) {
		try {
			// Adds each parent's left offset until the parent is the root view. Any exception,
			// such as a parent that is not a View, yields 0.
			return ((view.getParent() == view.getRootView()) ? view
					.getLeft() : view.getLeft()
					+ getAbsoluteLeft((View) view.getParent()));
		} catch (Exception e) {
			AppLog.logException(logTag, "get_Left", e);
			return 0;
		}
	}

	// Records the offline session and fills the seats with three distinct random opponents and the user.
	public void setupPlayers() {
		String offlineTracker = PrefData.getAds();
		// Dates are stored as one comma-separated string, and the first entry is written without a
		// leading comma.
		if (offlineTracker.equalsIgnoreCase(""))
			offlineTracker = gameHelper.getCurrentDate();
		else
			offlineTracker = offlineTracker.concat(",").concat(
					gameHelper.getCurrentDate());

		PrefData.setAds(offlineTracker);
		AppLog.log(logTag, "OfflineTracker = " + offlineTracker);
		// nextInt(26) gives 0 to 25, so both name and avatar arrays need at least 26 entries.
		indexOne = random.nextInt(26);
		labelOne.setText("" + CommonData.playerNames[indexOne]);
		imageLoader.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexOne], avatarOne,
				R.drawable.default_user, null);

		// Redraws until the index differs from the earlier seats, so all three opponents are
		// distinct.
		do {
			indexTwo = random.nextInt(26);
		} while (indexTwo == indexOne);
		labelTwo.setText("" + CommonData.playerNames[indexTwo]);
		imageLoader.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexTwo],
				avatarTopSmall, R.drawable.default_user, null);

		do {
			indexThree = random.nextInt(26);
		} while (indexTwo == indexThree || indexThree == indexOne);
		labelThree.setText("" + CommonData.playerNames[indexThree]);
		imageLoader.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexThree],
				avatarBottomSmall, R.drawable.default_user, null);

		// Shows a local image until the loader replaces it with the profile picture.
		avatarLeft.setImageResource(R.drawable.user_self);
		imageLoader.loadImage(10, PrefData.getProfilePic(), avatarLeft,
				R.drawable.default_user, avatarLeftProgress);
		bottomUserNameText.setText(PrefData.getUserName());
	}

	/**
	 * Left empty, and super is not called, so the back key does not close the game.
	 */
	@Override
	public void onBackPressed() {

	}
}
