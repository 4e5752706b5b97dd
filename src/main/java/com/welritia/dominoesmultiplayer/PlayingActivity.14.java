package com.welritia.dominoesmultiplayer;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Random;

public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

	ImageView avatarLeft;
	ProgressBar avatarLeftProgress;
	TextView bottomUserNameText;
	ImageView avatarTopSmall;
	TextView labelTwo;
	ConstraintLayout rootLayout;
	ImageView avatarOne;
	TextView labelOne;
	ImageView avatarBottomSmall;
	TextView labelThree;
	TextView bottomScoreLabel;
	TextView pointsLabelTwo;
	TextView leftScoreLabel;
	TextView pointsLabelFour;
	ImageView animatedImage;
	ImageButton[] boardButtons;
	String logTag = "PlayingActivity";
	Random random;
	int cardWidth, cardHeight;
	ArrayList<String> tileLabels;
	private ImageLoaderHelper animationHelper;
	LinearLayout bottomLayout, leftLayout, rightLayout, bottomLayout2;
	int indexOne, indexTwo, indexThree;
	Handler handler;
	private CommonData gameHelper;
	String bottomEnd;
	String currentTileId;
	int centerIndex;
	String lastMove;
	int bonusIndexD;
	int bonusIndexC;
	int rightEndValue;
	int leftEndValue;
	int topEndValue;
	int bottomEndValue;
	int topEndIndex;
	int bottomEndIndex;
	String openSpot2;
	boolean hasDoubleA, doubleScore;
	private ArrayList<Integer> bottomChain;
	int lastTotal = 0;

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
	private void animateCardToSeat(final int boardPosition, final boolean showBlocked,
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
		} else if (shouldHide) {
			animatedImage.setBackgroundResource(0);
			computeTileDimensions(200, 80);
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
		animationHelper.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexOne], avatarOne,
				R.drawable.default_user, null);

		// Redraws until the index differs from the earlier seats, so all three opponents are
		// distinct.
		do {
			indexTwo = random.nextInt(26);
		} while (indexTwo == indexOne);
		labelTwo.setText("" + CommonData.playerNames[indexTwo]);
		animationHelper.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexTwo],
				avatarTopSmall, R.drawable.default_user, null);

		do {
			indexThree = random.nextInt(26);
		} while (indexTwo == indexThree || indexThree == indexOne);
		labelThree.setText("" + CommonData.playerNames[indexThree]);
		animationHelper.loadImage(10,
				"drawable://" + CommonData.avatarResIds[indexThree],
				avatarBottomSmall, R.drawable.default_user, null);

		// Shows a local image until the loader replaces it with the profile picture.
		avatarLeft.setImageResource(R.drawable.user_self);
		animationHelper.loadImage(10, PrefData.getProfilePic(), avatarLeft,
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
