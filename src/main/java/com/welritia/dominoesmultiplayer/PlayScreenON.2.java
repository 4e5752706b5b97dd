package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {
	String logTag = "PlaySCreenOn";

	Context context; // Activity Context
	CommonData gameState;

	// Sound Effects
	SoundManager gameEngine;

	// Boolean variables
	boolean isConnected = false;

	// Handler to Attach event
	public static Handler eventHandler;
	private Handler delayHandler;

	Handler uiHandler;
	private boolean globalTouch = false;

	// + Layout Declaration +
	// Layout
	ConstraintLayout centerLayout, rootLayout, buttonPanel, actionLayout;
	RelativeLayout boardLayout;
	LinearLayout leftLayout, rightLayout, topLayout;
	FrameLayout boardFrame;
	ImageLoaderHelper boardView;
	Bitmap boardBitmap;
	ImageView backgroundImage, bottomDivider, arrowImage, centerIconView,
			inviteIconOne, inviteIconTwo, inviteIconThree, inviteButton,
			avatarImage, avatarView, bottomAvatarIcon;
	MagicTextView bottomChipsText, bottomDominoCounter;

	TextView avatarTitle, gamesCountTextTwo, gamesCountTextOne, bottomLeftLabel, leftLabel, rightLabel, centerBottomLabel, fourthScoreText, bottomScoreText, statusText, coinCountText;
	Animation animation;
	RotateAnimation spinAnimation;
	int scaledWidth;
	int tileCount;

	// Arrays
	private ArrayList<Integer> diceIds = new ArrayList<Integer>();
	private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
	private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
	private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
	private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
	private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
	private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
	private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
	private ArrayList<Integer> randomBones = new ArrayList<Integer>();

	int dealRounds = 3;
	private int currentSeat;
	private int opponentSeatA;
	private int opponentSeatB;
	/**
	 * Both arrays have 29 entries so slots 1 to 28 index directly, and slot 0 is never filled into
	 * randomBones.
	 */
	ImageButton tileButtons[] = new ImageButton[29];
	ImageButton backButtons[] = new ImageButton[29];

	String lastScoreText = "0";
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
		updatePlayers();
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

		if (!gameState.gText.equals(""))
		{
			gameState.sendToHandler(eventHandler, gameState.gText);
			AppLog.log(logTag, " gpt" + gameState.gText);
			// The text is cleared after sending so it is delivered only once.
			gameState.gText = "";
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
			gameEngine.playUserTurn();
			// Vibration happens only when the preference is on and the device is not silent.
			if (PrefData.getVibration() && !gameEngine.isSilentMode()) {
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

}
