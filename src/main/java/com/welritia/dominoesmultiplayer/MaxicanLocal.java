package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

import lib.helper.ActivityHelper;

import org.json.JSONObject;

/**
 * A local three-player Mexican train domino game screen. Other activities reach it through the
 * static eventHandler with JSON messages.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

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
	MagicTextView leftCountText;
	ShapeRipple leftRipple;
	LinearLayout leftInfoBar;
	FrameLayout diceFrame;
	TextView firstName;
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
	LinearLayout centerLayout;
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
	TextView player2Points;
	private ArrayList<String> extraDice;
	int boardWidth;
	ImageButton currentButton;
	int boardHeight;
	ImageButton centerButton;
	int tileWidth;
	LinearLayout handLayout;
	HorizontalScrollView handScroll;
	Context context;
	ImageView avatarFrame;
	private CommonData borderHelper;
	ImageView buttonMainMenu;
	private ImageLoaderHelper gameHelper;
	ImageView menuImage;
	SoundManager gameEngine;
	MagicTextView leftScoreView;
	ConstraintLayout rightPanel;
	ImageView cardBackgroundImage;
	ImageView headerMiddleLeft;
	HorizontalScrollView leftTilesScroll;
	TextView coinCount;
	LinearLayout leftTrainLayout;
	private ArrayList<TextRecord> scoreBoards;
	Handler handler;
	ImageView buddiesIcon;
	MagicTextView bottomCountText;
	Bitmap currentBitmap;
	ImageView buttonTwo;
	ImageView boardBackgroundImage;
	ImageView boardImage;
	HorizontalScrollView topTilesScroll;
	int tileHeight;
	TextView statusText;
	LinearLayout topTrainLayout;
	int dieWidth;
	TextView dotTwo;
	MagicTextView player3Name;
	int dieHeight;
	AlertPopup alertDialog;
	ImageView buttonFour;
	ImageView themeBackgroundImage;
	int cellCount;
	private ActivityHelper adHelper;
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
	int activePlayerIndex;
	ImageView leftAvatarImage;
	ImageView buttonSix;
	String logTag = "MexicanLocal";
	public Integer[] allDice;
	private ArrayList<Integer> boneyardTiles;
	private ArrayList<Bitmap> topBitmaps;
	private ArrayList<Bitmap> bottomBitmaps;
	private ArrayList<Bitmap> highlightedTopBitmaps;
	private ArrayList<Bitmap> highlightedBottomBitmaps;
	ArrayList<Integer> availableSlots;
	ArrayList<String> player1Hand;
	ArrayList<String> bottomDiceNames;
	ArrayList<String> leftDiceNames;
	ArrayList<String> topDiceNames;
	private ArrayList<String> mainTrain;
	private ArrayList<String> leftTrain;
	private ArrayList<String> topTrain;
	private ArrayList<String> bottomTrain;
	private ArrayList<String> discardedDice;
	private ArrayList<Integer> possibleMoves;
	int dealCount;
	int lastPlayed;
	int passCount;
	int moveCount;
	int blockedCount;
	int dealtCount;
	int drawPile;
	int player2Count;
	int player3Count;
	int activeTrainType;
	int player2Score;
	int player3Score;
	int player4Score;
	int firstIndex;
	int savedTrainSize;
	int roundLosses;
	int mainTrainIndex;
	int bottomTrainIndex;
	int roundNumber;
	int roundNumberBase;
	String mainEnd;
	String topEnd;
	String pendingSide;
	String leftEnd;
	String bottomEnd;
	boolean gameOver;
	boolean blocked;
	boolean isTileSelected;
	boolean autoPlayEnabled;
	ImageButton[] handButtons;
	ImageButton[] trainButtons;
	ImageButton[] boardDiceButtons;
	String startValue;
	String firstHalf;
	String gameType;
	int maxRounds;
	int playerCount;
	boolean bottomOpen;
	boolean isPlayer1Ready;
	boolean animationLocked;
	boolean bottomFinished;
	boolean isRestarting;
	boolean gameOver2;
	boolean turnLocked;
	int animationDuration;
	private float originalX;
	private float originalY;
	private float touchX;
	private float touchY;
	int dealTime;
	Random random;

	public MaxicanLocal() {
		// There are 28 drawables, one per tile of a double-six set. Each slot 0..27 in
		// availableSlots and the button arrays refers to one of these tiles.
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
		// The button arrays hold 29 entries so that every slot index 0..27 from availableSlots
		// fits.
		handButtons = new ImageButton[29];
		trainButtons = new ImageButton[29];
		boardDiceButtons = new ImageButton[29];
		startValue = "";
		firstHalf = "";
		gameType = "maxican";
		maxRounds = 0;
		playerCount = 0;
		bottomOpen = true;
		isPlayer1Ready = false;
		animationLocked = false;
		bottomFinished = false;
		isRestarting = false;
		gameOver2 = false;
		turnLocked = false;
		animationDuration = 300;
		originalX = 0.0f;
		originalY = 0.0f;
		touchX = 0.0f;
		touchY = 0.0f;
		dealTime = 10;
		new Rect();
		random = new Random();
	}

	@Override
	public void finish() {
		// super.finish runs first, and the cleanup below still follows in the same call. Calling
		// finish twice is tolerated for the handlers, since each is null-checked and nulled.
		super.finish();
		if(alertDialog != null){
			alertDialog.dismiss();
		}

		// The static handler is cleared so other screens, which null-check it before sending, stop
		// posting to a finished activity.
		if(eventHandler!=null){
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler=null;
		}

		borderHelper.serverClient.reconnectDelay = 600L;

		clearAnimations();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		cancelAutoTimer();
	}


	@Override
	public void onClick(View v) {
		gameEngine.playButtonClick();

		if(v == buttonFour){

			Intent settings = new Intent(context, SettingsActivity.class);
			settings.putExtra("fp", true);
			settings.putExtra("offline", true);

			startActivity(settings);
		}else if(v == backIcon){
			// Choosing yes tells the dashboard to show "showMoreGame", if it is alive, before this
			// screen finishes.
			alertDialog.show("Alert", "Do you want to left the game?", 2,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							gameEngine.playButtonClick();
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

			Intent score = new Intent(context, ScoreCard.class);
			// The score screen receives the scoreboard list and each player's name and total as
			// shown on screen at the time of the tap.
			score.putExtra("scoreBoards", scoreBoards);
			score.putExtra("Player1", player1NameText.getText().toString());
			score.putExtra("Total1", bottomUserPoints.getText().toString());
			score.putExtra("Player2", firstNameView.getText().toString());
			score.putExtra("Total2", leftUserPoints.getText().toString());
			score.putExtra("Player3", player3Name.getText().toString());
			score.putExtra("Total3", labelText.getText().toString());
			startActivity(score);

		}else if(v == rightArrow){
			// Only the dialog's button view confirms the surrender and closes the screen. The body
			// view just closes the dialog.
			this.borderHelper.showDialogWithCode(this.context, "Are you sure\n you want to surrender?", 2,  new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v == borderHelper.getDialogButtonView()) {
						gameEngine.playButtonClick();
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

		// A Handler must exist before any delayed work is posted. onResume replaces it each time
		// the screen returns.
		handler = new Handler();
		context = this;
		adHelper = ActivityHelper.attach(this);
		adHelper.configure(1000, 1000);
		alertDialog = new AlertPopup(context);

		getWindowManager().getDefaultDisplay().getHeight();
		getWindowManager().getDefaultDisplay().getWidth();


		setTileSizes(65, 115);
		setTileSize(65, 115);
		findViews();

		headerMiddleLeft.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.GONE);
		dotTwo.setVisibility(View.GONE);
		buttonTwo.setVisibility(View.GONE);
		boardImage.setVisibility(View.GONE);
		createEventHandler();
		initManagers();
		resizeViews();
		applyTypefaces();
		setClickListeners();
		mapSeatCode();
		boardLayout2.removeAllViews();
		// Copying into a new ArrayList matters: Arrays.asList is backed by allDice, so shuffling
		// it directly would reorder allDice itself. The copy is shuffled and allDice keeps its
		// fixed order.
		ArrayList<Integer> shuffledIntegers = new ArrayList<>(Arrays.asList(allDice));

		// Shuffle the ArrayList
		Collections.shuffle(shuffledIntegers);

		// The boneyard starts empty before dealing from the shuffled copy.
		boneyardTiles = new ArrayList<>();
		dealUntilRoundMatch(shuffledIntegers);
		prepareRotatedBitmaps();

		buildBoardNames(boneyardTiles);
		Intent intent = getIntent();
		// If the "gt" extra is missing, gameType becomes null and replaces the "maxican" default.
		// That null is what HelpScreen then receives.
		gameType = intent.getStringExtra("gt");

		bannerText.setVisibility(View.VISIBLE);
		bannerText.setText(R.string.maxicanGameName);
		// roundNumber is zero-based, so round 0 displays as "Round : 1".
		roundText.setText("Round" + " : " + (roundNumber + 1));
		roundText.setVisibility(View.VISIBLE);

		scoreBoards = new ArrayList<TextRecord>();

		String maxRound =String.valueOf( maxRounds);
		counterText.setText("/" + maxRound);
		counterText.setVisibility(View.GONE);
		highText.setText("/" + maxRound);
		highText.setVisibility(View.GONE);

		bottomUserPoints.setText("0");

		// The "player" extra must be present and numeric, or parseInt throws and onCreate fails.
		// The parsed value is then replaced by 3, so the game always seats three players.
		playerCount = Integer.parseInt(intent.getStringExtra("player"));
		playerCount = 3;
		coinCount.setVisibility(View.INVISIBLE);
		setupPlayers();

		// Every tile slot 0..27 starts out available. The enable and disable loops only touch
		// slots still in this list.
		for (int mn = 0; mn < 28; mn++) {
			availableSlots.add(mn);
		}
		layoutDice(boneyardTiles);
		setScrollListeners();
		alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
	}


	@Override
	protected void onResume() {
		super.onResume();
		handler = new Handler();
	}

	/**
	 * Only buttons whose slot is still in availableSlots are enabled. Slots removed from the list
	 * keep their current state.
	 */
	final void enableHandTileButtons(int round) {
		for (int hu = 0; hu < availableSlots.size(); hu++) {
			boardDiceButtons[availableSlots.get(hu)].setEnabled(true);
		}
	}

	/**
	 * An empty slot list returns at once and leaves every button unchanged.
	 */
	private void disableHandTileButtons(int round) {
		if (availableSlots.isEmpty()) {
			return;
		}
		for (int i = 0; i < availableSlots.size(); i++) {
			boardDiceButtons[availableSlots.get(i)].setEnabled(false);
		}
	}

	/**
	 * All three readiness flags must be true. Any one false blocks the combined check.
	 */
	private boolean allFlagsSet() {
		return isPlayer1Ready && animationLocked && this.bottomFinished;
	}

	private void createEventHandler() {
		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage (Message msg){

				try {

					// Every message must carry a JSON string with an "en" event name. A null obj,
					// bad JSON or a missing key throws, and the catch below only logs it.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String event = jsonObject.getString("en");

					if (event.equalsIgnoreCase("BALR")) {
						borderHelper.hideProgress();
						if(LossActivity.lossEventHandler!=null){
							LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

						}

						if(WinnerActivity.eventHandler!=null){
							WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

						}

						// Result screens are told to finish first. After 1 ms a fresh MaxicanLocal
						// starts and this instance finishes, so the new game begins with new
						// state.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(context, MaxicanLocal.class);
								startActivity(intent);
								finish();
							}
						}, 1L);
					} else if (event.equalsIgnoreCase("RST")) {
						// The back icon is disabled and dimmed while the round result is pending,
						// which blocks leaving mid-transition.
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
						// Events in the foreground wait 760 ms and check again. If still in the
						// foreground, the winner or loss screen opens over PlayScreenON and a new
						// round starts. Otherwise a 4-step countdown carries the winner id.
						// Background events wait 660 ms and go straight to the countdown.
						if (isAppInForeground()) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (isAppInForeground()) {
										AppLog.log(logTag, "it is coming from background");
										try {
											Intent intent = new Intent(context, PlayScreenON.class);
											startActivity(intent);

											// The local user is the winner only when winID equals
											// the stored user id. Any other id, including another
											// player's, shows the loss screen.
											if (winnerID.equals(PrefData.getUserId())) {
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

						// When gameOver2 is false, the next round simply starts. When it is true,
						// the scoreboard and all three totals reset to 0, roundNumber is set to
						// -1, and the flag clears before startNewRound.
						if (!gameOver2) {
							AppLog.log(logTag, " Problem =  restartRound");
							// Replacing the handler does not cancel callbacks already posted to
							// the old one. Those still run unless clearAnimations removes them.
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
							// The cValue counter grows only on the receiving side, never for
							// "sender".
							borderHelper.cValue++;
						}

						String ChalOrFrnd = data.getString("for");
						// Only requests whose "for" is "SC" open the challenge screen. Other
						// values are ignored after the progress indicator hides.
						if (ChalOrFrnd.equalsIgnoreCase("SC")) {
							Intent intent = new Intent(context, ChallangeActivity.class);
							intent.putExtra("data", jsonObject.toString());
							startActivity(intent);
						}
					} else if (event.equals("FRR")) {
						borderHelper.hideProgress();
						JSONObject data = jsonObject.getJSONObject("data");
						String nID = data.getString("NSID");
						// A friend request carrying this user's own NSID is ignored.
						if (!nID.equalsIgnoreCase(PrefData.getUserId())) {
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
				// Every event, handled or not, returns false.
				return false;
			}
		});
	}
}
