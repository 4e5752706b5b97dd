package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

	RelativeLayout  boardLayout2;
	ImageView boardImage;

	ImageView bottomTrainFrame, bottomScrollHeader, leaveImage,bottomPlayerIcon,avatarIcon;

	Timer countdownTimer;
	Handler handler;
	int countdown;

	TextView countdownText;

	HorizontalScrollView leftTilesScroll, bottomScrollView, bottomScroll,
			leftScroll;

	LinearLayout bottomScrollLayout, leftHandLayout, leftTrainLayout,
			bottomTilesLayout;

	TextView bottomUserPoints;

	int dealCount, leftCount, boardWidth, boardHeight, lastPlayed, leftCount2,
			activePlayerIndex,
			cellCount, passCount, roundNumber, playerCount;
	String mainEnd, leftEnd, topEnd, bottomEnd;
	String startValue;
	boolean gameOver, isTileSelected, bottomOpen, bottomPassed;
	ConstraintLayout rootLayout;

	ShapeRipple bottomRipple, topRipple, leftRipple;

	ArrayList<String> bottomDiceNames, player1Hand, leftDiceNames;
	private ArrayList<String> extraDice,mainTrain, leftTrain, topTrain, bottomTrain;

	Context context;
	private CommonData borderHelper;
	private ImageLoaderHelper gameHelper;

	SoundManager gameEngine;
	String firstHalf, pendingSide;

	FrameLayout moveOverlay;


	private void vibrateOnTurn() {

		try {
			// The turn sound plays even when vibration is off or the screen is locked. Only the
			// vibration is skipped.
			gameEngine.playUserTurn();

			if (!PrefData.getVibration())
				return;

			if (gameEngine.isScreenLocked())
				return;

			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);

		} catch (Exception exp) {

			// Any failure here is logged and swallowed, so the turn goes on without feedback.
			AppLog.log(logTag, "userTurnEffect == EXP == " + exp);
			exp.printStackTrace();
		}

	}

	private boolean isAppInForeground() {
		android.app.ActivityManager activityManager = (android.app.ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (null == procInfos) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (final android.app.ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
			// True only when a process with this app's package name has foreground importance.
			if (processInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& processInfo.processName.equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	boolean bottomFinished;

	ImageButton[] handButtons;

	String logTag = "MexicanLocal";

	private ArrayList<Integer> boneyardTiles;

	private ArrayList<TextRecord> scoreBoards;

	ArrayList<String> boardNames;

	boolean topFinished;

	boolean isPlayer1Ready;

	int baseWidth;

	TableLayout diceTable;

	boolean autoPlayEnabled;

	boolean animationLocked;

	final void startTurn(int index) {

		// All three ripples are stopped first, so only the active seat's ripple shows after this
		// call.
		bottomRipple.setVisibility(View.GONE);
		bottomRipple.d();

		topRipple.setVisibility(View.GONE);
		topRipple.d();

		leftRipple.setVisibility(View.GONE);
		leftRipple.d();

		disableHandTileButtons(index);
		// Each train end is re-resolved before the win check, which compares these ends with the
		// open value.
		mainEnd = resolveTileOrStop(mainTrain, mainEnd, leftTilesScroll,
				bottomScrollLayout);
		leftEnd = resolveTileOrStop(leftTrain, leftEnd, leftScroll,
				leftTrainLayout);
		topEnd = resolveTileOrStop(topTrain, topEnd, bottomScrollView,
				leftHandLayout);
		bottomEnd = resolveTileOrStop(bottomTrain, bottomEnd, bottomScroll,
				bottomTilesLayout);

		AppLog.log(logTag, " turn timer start for = " + index);

		// The round ends when every flag is set and the draw pile is empty, or when all four train
		// ends are back at the open value.
		if ((allFlagsSet() && extraDice.isEmpty()) || (allPlayersPassed())) {

			AppLog.log(logTag, " Entering in the winning condition ");

			ArrayList<Integer> pointsList = new ArrayList<>();
			ArrayList<String> leastPointDice = new ArrayList<>();

			String orderList[] = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1",
					"6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4",
					"4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0",
					"2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};

			// Reversing the high-to-low order gives the ascending order used by the tie-break
			// below.
			ArrayList<String> dieClockWise = new ArrayList<>(
					Arrays.asList(orderList));
			Collections.reverse(dieClockWise);

			int leftUserPoints = 0, topUserPoints = 0, bottomUserPoints = 0;

			for (String s : leftDiceNames) {

				int tempIntOne, tempIntTwo;
				// Tile names are "a-b" with one digit per half, so characters 0 and 2 are the two
				// halves. A seat's total is the sum of every half it still holds.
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

			pointsList.add(0, bottomUserPoints);
			pointsList.add(1, leftUserPoints);
			pointsList.add(2, topUserPoints);

			// The array has four slots but only three are filled. sortedArray[0] is the lowest of
			// the three totals.
			double[] pointsListArray = new double[4];

			for (int i = 0; i < pointsList.size(); i++) {

				pointsListArray[i] = pointsList.get(i);

			}

			Collections.sort(pointsList);

			double[] sortedArray = new double[4];
			for (int i = 0; i < pointsList.size(); i++) {

				sortedArray[i] = pointsList.get(i);

			}

			ArrayList<Integer> winnersPlayer = new ArrayList<Integer>();

			// Seats are numbered from 1 here: position 0 in pointsList (bottom) becomes seat 1,
			// left becomes 2 and top becomes 3. Every seat tied for the lowest total is added, so
			// a tie can name several winners.
			for (int i = 0; i < pointsList.size(); i++) {
				if (pointsListArray[i] == sortedArray[0]) {
					int pos = i;
					pos++;
					winnersPlayer.add(pos);
				}

			}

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

			// Each seat's icon stays selected if its own flag is set or if it is the seat whose
			// turn starts now.
			bottomPlayerIcon.setSelected(bottomPassed);
			bottomTrainFrame.setSelected(bottomOpen || index == 1);

			bottomScrollHeader.setSelected(gameOver || index == 2);
			leaveImage.setSelected(isTileSelected || index == 3);

			if (index == 2) {

				leftRipple.setVisibility(View.VISIBLE);
				leftRipple.b();

				// The chosen tile leaves the hand before it is animated. An empty string means the
				// seat has nothing playable and must draw.
				String leftUserPossibleMove = pickPlayableDie(2, leftDiceNames);

				if (!leftUserPossibleMove.equalsIgnoreCase(""))
					leftDiceNames.remove(leftUserPossibleMove);

				AppLog.log(logTag, "Left User Possible move = "
						+ leftUserPossibleMove);
				if (leftUserPossibleMove.equalsIgnoreCase("")) {

					// Each delayed step checks handler first, so clearing it stops the chain of
					// pending turns.
					if (handler == null)
						return;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							// Draws one tile, then re-checks after 250 ms. If there is still no
							// play, the seat passes and turn order goes on to seat 3 after 1500
							// ms. If there is a play, the same seat takes its turn again.
							if (!extraDice.isEmpty()) {

								moveOverlay.setVisibility(View.VISIBLE);

								playDiceAt(2);

								addPlayerDice(extraDice.get(0));

								finishPlacement(MaxicanLocal.this, 2);
								extraDice.remove(0);
								if (handler == null)
									return;

								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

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

					isPlayer1Ready = false;

					blocked = false;

					char firstChar = leftUserPossibleMove.charAt(0);
					char secondChar = leftUserPossibleMove.charAt(2);

					// Playing a double sets blocked.
					if (String.valueOf(firstChar).equalsIgnoreCase(
							String.valueOf(secondChar))) {

						blocked = true;

					}

					// boardNames holds a placeholder at position 0, so a tile's index is its
					// position in the deck plus one.
					int index_number = boardNames
							.indexOf(leftUserPossibleMove);

					Log.e("Index==", "" + String.valueOf(index_number));
					Log.e("leftUser::::::", "" + leftDiceNames);

					if (handler == null)
						return;
					handler.postDelayed(
							new PlayerTurnTask(this, index_number), 1500);

				}

			}

			if (index == 3) {

				topRipple.setVisibility(View.VISIBLE);
				topRipple.b();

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

								finishPlacement(MaxicanLocal.this, 3);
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
											// After a pass by seat 3, play returns to the bottom
											// seat (1), so seats run 2 → 3 → 1.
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

					int index_number = boardNames.indexOf(topUserPossibleMove);

					Log.e("Index==", "" + String.valueOf(index_number));
					Log.e("topuser::::::", "" + player1Hand);

					if (handler == null)
						return;
					handler.postDelayed(new SecondPlayerTurnTask(this,
							index_number), 1500);

				}

			}

			if (index == 1) {

				bottomRipple.setVisibility(View.VISIBLE);
				bottomRipple.b();

				gameEngine.playUserTurn();

				vibrateOnTurn();

				ArrayList<String> dominoArrayList = new ArrayList<>();
				dominoArrayList = getPossibleMoves();

				AppLog.log(logTag, " trowable dominoes for user = "
						+ dominoArrayList);

				// Every tile in the hand is disabled first. Only those returned by
				// getPossibleMoves are enabled again below.
				for (String dominoes : bottomDiceNames) {

					int dominoIndex = boardNames.indexOf(dominoes);

					handButtons[dominoIndex].setAlpha(0.5f);
					handButtons[dominoIndex].setEnabled(false);
				}

				if (dominoArrayList.isEmpty() || dominoArrayList.size() <= 0) {

					// Passes a copy so that removals from extraDice made later do not change the
					// list the runnable received.
					ArrayList<String> someList = (ArrayList<String>) extraDice
							.clone();

					// With auto-play on, no draw is scheduled from here.
					if (!autoPlayEnabled) {
						if (handler == null)
							return;

						handler.postDelayed(new ExtraDiceRunnable(this, someList), 200);
					}
				} else {

					for (String dominoes : dominoArrayList) {

						int dominoIndex = boardNames.indexOf(dominoes);

						handButtons[dominoIndex].setAlpha(1f);
						handButtons[dominoIndex].setEnabled(true);

					}

				}

				diceTable.setVisibility(View.INVISIBLE);

				bottomFinished = false;
				attachTouchListeners();

			}
		}


	}

	// Reshuffles until one of the first 18 tiles is the double of the round's value
	private void dealUntilRoundMatch(ArrayList<Integer> play) {

		AppLog.log(logTag, " roundDesider = " + startValue);

		for (int m = 0; m < 18; m++) {

			AppLog.log(logTag, " moving Domino  " + m + " left = " + String.valueOf(
					getResources().getResourceEntryName(play.get(m))
							.charAt(4)) + "-"
					+ String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(5)));

			// Characters 4 and 5 of the resource entry name are the tile's two halves.
			String leftPartIn = String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(4));
			String rightPartIn = String.valueOf(getResources()
					.getResourceEntryName(play.get(m)).charAt(5));

			if (leftPartIn
					.equalsIgnoreCase(rightPartIn)) {

				String desideValue = String.valueOf(getResources()
						.getResourceEntryName(play.get(m)).charAt(4));

				if(desideValue.equalsIgnoreCase(startValue)) {

				// The whole shuffled deck is appended only once, when a match is found. Callers
				// that read boneyardTiles depend on this having happened.
				boneyardTiles.addAll(play);

					return;

				}
			}

		}

		// Shuffles and calls itself again; every retry also re-logs the first 18 tiles.
		Collections.shuffle(play);
		dealUntilRoundMatch(play);

	}

	private void startCountdown(int sec) {

		// Any earlier timer is cancelled first, so two timers never decrement countdown together.
		cancelAutoTimer();

		countdown = sec;
		countdownTimer = new Timer();

		// The first tick runs at once, so the first text shows sec − 1. For sec = 5, the ticks
		// fall at 0, 1010, 2020, 3030 and 4040 ms, and the text is hidden at about 4040 ms.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				countdown--;

				// TimerTask runs off the UI thread, so view changes are posted back to it.
				runOnUiThread(new Runnable() {
					// UI Thread
					@Override
					public void run() {

						if (countdown <= 0) {
							cancelAutoTimer();
							countdownText.setVisibility(View.INVISIBLE);
						} else {
							countdownText.setVisibility(View.VISIBLE);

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

		// Pass limits are 18 with three players and 14 with two. Any other count leaves the limit
		// at 0, so the first call already exceeds it.
		if (playerCount == 3) {

			endGame = 18;

		} else

		if (playerCount == 2) {

			endGame = 14;

		}

		AppLog.log(logTag, "value of end = " + endGame + "player namer = "
				+ playerCount);

		// Incremented before the comparison, so with three players the 19th call is the first to
		// take the ending branch.
		passCount++;

		if (passCount > endGame) {

			if (handler == null)
				return;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					diceTable.setVisibility(View.GONE);

					ArrayList<String> allDominoes = new ArrayList<>();

					String orderList[] = {};
					// The round's own double always leads the order (round 0 starts with 6-6,
					// round 6 with 0-0), followed by the other doubles, then the rest. A
					// roundNumber outside 0–6 leaves the list empty, so no turn is started.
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

					// The first tile in that order held by anyone picks the opening seat. Seats
					// are checked bottom (1), then top (3), then left (2).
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

			winDice = drawRandomDie();
			// A return of 1000 stops here without animating a move.
			if (winDice == 1000) {
				return;
			}

			animateDiceMove(winDice, endTime, boardWidth, leftCount2,
					boardHeight, lastPlayed);

		}

	}



	private void initManagers() {

		ScreenMetrics.init(context);

		borderHelper = CommonData.getInstance(context);
		gameHelper = ImageLoaderHelper.getInstance(context);
		baseWidth = ScreenMetrics.getLongerSide();
		gameEngine = SoundManager.getInstance(context);
		FontHelper.initTypeface(context);
	}

	private boolean allPlayersPassed() {

		// True only when all four ends equal the static open value string.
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

		// The placeholder at 0 shifts each tile to index i + 1.
		boardNames.add(0, "0");

		for (int i = 0; i < tiles.size(); i++) {
			// Reads from boneyardTiles, not tiles, so boneyardTiles must hold at least
			// tiles.size() entries. A name whose fifth and sixth characters are 6 and 5 becomes
			// "6-5".
			String resName = getResources().getResourceEntryName(boneyardTiles.get(i));

			firstHalf = String.valueOf(resName.charAt(4));
			pendingSide = String.valueOf(resName.charAt(5));

			boardNames.add(i + 1, firstHalf + "-" + pendingSide);

		}

	}

	boolean blocked;

}
