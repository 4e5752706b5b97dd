package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.GameHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;

public class PlayScreenON extends BaseGameActivity implements
		View.OnClickListener {
	TableLayout boardTable;
	TableRow bidRow;
	MagicTextView bottomMagicText;
	FrameLayout diceCell;
	ImageView avatarOne;

	ShapeRipple bottomRipple;
	ShapeRipple ripple2;
	ShapeRipple leftRipple;
	ShapeRipple rightRipple;

	private int currentSeat;
	private int isPassAllowed;
	private int opponentSeatB;
	private int bottomPlayerId;

	CircularProgressBar bottomCircularProgress;
	CircularProgressBar rightCircularProgress;
	CircularProgressBar leftCircularProgress;
	CircularProgressBar bottomTimer;

	ImageButton currentButton;
	ImageView avatarSeat3;
	int opponentSeat;
	MagicTextView bottomDominoCounter;
	String direction;
	int topEndIndex;
	MagicTextView centerText;
	int bottomEndIndex;
	MagicTextView centerText2;
	GameHelper gameHelper;
	Animation animation;
	ImageView avatarSeat2;
	TextView avatarTitle;
	Bitmap boardBitmap;
	Timer countdownTimer2;
	TextView centerStatusText;
	int altTileWidth;
	TextView hintText;
	int altTileHeight;
	MagicTextView bottomCountText;
	ImageView backgroundImage;
	ImageView arrowImage;
	ImageView cardImage2;
	RelativeLayout boardLayout;
	ImageView avatarSeat4;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	Handler uiHandler;
	LinearLayout topLayout;

	String logTag = "PlaySCreenOn";
	boolean isConnected = false;
	private boolean bottomVisible = false;

	private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();

	private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
	private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
	private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
	private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();
	private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
	private ArrayList<Integer> altTopIds = new ArrayList<Integer>();
	private ArrayList<Integer> altBottomIds = new ArrayList<Integer>();
	private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
	private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
	private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
	private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
	private ArrayList<Integer> rightIds = new ArrayList<Integer>();
	private ArrayList<Integer> bottomChainIds = new ArrayList<Integer>();
	private ArrayList<Integer> randomBones = new ArrayList<Integer>();

	ArrayList<String> allTileNames = new ArrayList<String>();
	ArrayList<String> boardTileNames = new ArrayList<String>();
	private ArrayList<String> discardTileNames = new ArrayList<String>();
	private ArrayList<String> discardNames = new ArrayList<String>();
	private ArrayList<String> boneyardNames = new ArrayList<String>();

	int bottomIndex = 0;
	int currentTurn = 0;
	int anchorIndex = 0;
	int chainThreshold = 5;
	int dealRounds = 3;
	int cellWidth = 58;
	int betCeiling = 103;
	int doubleCount = 0;
	int dealStart = 0;
	int bottomWinCount = 0;
	int dealExtraB = 0;
	int chipScore = 0;
	int diceRollCount = 0;
	int passCount1 = 0;
	int gapX = 0;
	int firstOffset = 0;
	int bottomEndValue = 0;
	int diceHeight = 0;
	int diceWidth = 0;

	ImageButton handButtons[] = new ImageButton[29];
	ImageButton tileButtons[] = new ImageButton[29];
	ImageButton backButtons[] = new ImageButton[29];
	String bottomValue = "";
	String topValue = "";
	String blockFilterA = "";
	String blockFilterB = "";
	String currentMove = "";
	String blockedBy = "";
	String gameType = "";
	int playerCount = 0;
	String lastRotation = "";
	boolean isFirstMove = true, isAnimating = false;
	boolean centerStatus = false, bottomChainPlayed = false,
			isRoundOver = false;
	boolean isRestoringBoard = false;
	boolean hasPendingRotation = false;
	boolean isChatOpen = false;
	boolean buttonsVisible = false;
	int actionIndex = 0;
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
		// This reverses rightIds in place, so the combined chain runs from the outer right-hand
		// tile to the end of topEndIds. This must happen before rightIds is replaced further down.
		Collections.reverse(rightIds);
		bottomChainIds.addAll(rightIds);
		bottomChainIds.addAll(topEndIds);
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
		// The middle tile's tag has to be read here, before tileButtons is cleared below; with
		// more than two tiles the middle index is size / 2 (5 tiles gives index 2), otherwise
		// index 0.
		lastRotation = tileButtons[bottomChainIds.get(firstbr)].getTag()
				.toString();
		rightIds = new ArrayList<Integer>();
		topEndIds = new ArrayList<Integer>();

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
				fourPlayerlogic(k, seat, dealStart, chipScore, bottomWinCount, dealExtraB);

			} else if (playerCount == 2) {
				dealDominoAnimation(k, seat, dealStart, chipScore);
			} else if (playerCount == 3) {
				// Three players use the same dealing routine as four players.
				fourPlayerlogic(k, seat, dealStart, chipScore, bottomWinCount, dealExtraB);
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
			bottomRipple.b();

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
			leftRipple.b();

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
			ripple2.b();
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
			rightRipple.b();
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

}
