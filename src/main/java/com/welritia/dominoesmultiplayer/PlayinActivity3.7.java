package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

	RelativeLayout boardLayout;
	LinearLayout extraDiceLayoutTwo,bottomLayout;
	ConstraintLayout rootLayout2;
	LinearLayout dominoRowLayout,bottomRowLayout,tableRowLayout;
	TableLayout tableLayout;
	ImageButton imageButton, tileButton,boardButton,passButton;
	ImageView animatedPiece;
	TextView bottomUserPoints, leftUserPoints, playerTwoLabel, playerFourNameText, statusText, playerOneStatusText;
	MagicTextView centerLabel, centerText, boardTile;
	ShapeRipple leftRipple, rightRipple, rippleLeft, rippleTop;
	Handler handler;
	String gameMode;

	int blockingMode;

	String logTag = "PlayinActivity3";

	Context context;
	SoundManager gameHelper;

	public Integer[] diceDrawables;


	private ArrayList<Integer> tileIds;
	private ArrayList<Bitmap> tileBitmaps;
	private ArrayList<Bitmap> rotate90Bitmaps;
	private ArrayList<Bitmap> playerThreeBitmaps;
	private ArrayList<Bitmap> playerFourBitmaps;
	private ArrayList<Integer> bottomHand;
	private ArrayList<Integer> bottomPlayedDice;
	private ArrayList<Integer> leftHand;
	private ArrayList<Integer> bottomPendingDice;
	private ArrayList<Integer> boardIndicesOne;
	private ArrayList<Integer> boardIndicesTwo;
	private ArrayList<Integer> boardIndicesThree;
	private ArrayList<Integer> boardIndicesFour;
	private ArrayList<Integer> boneyardTiles;
	private ArrayList<Integer> bottomCandidates;
	private ArrayList<Integer> blockedIndices;
	private ArrayList<Integer> doubleIds;
	private ArrayList<Integer> doubleTiles;
	private ArrayList<Integer> bottomChain;
	private ArrayList<Integer> boneyard;
	private ArrayList<Integer> chainTiles;
	int playerCount, handTileWidth,handTileHeight;
	int dominoCount, animWidth, animHeight;
	int thirdEndIndex;
	int bottomEdgeIndex;
	int tileWidth;
	int tileHeight;
	int cardWidth;
	int cardHeight;
	int lastScore, bottomScore, leftScore, rightScore, shuffleCounter, currentSeat;
	int blockCounter, jackassCounter, bergenCounter, tieCounter;
	int leftPassCount;
	int defaultTileWidthPx, defaultTileHeightPx;
	int handSizeThree, leftEndValue, handSizeFour;
	int animationDuration, selectedIndex, hoverIndex, selectedSeat, hoverSeat;
	private int leftLimit;
	ImageButton[] bottomTileButtons;
	ImageButton[] tileButtons;
	String bottomEnd, selectedDiceTwo, firstEndBone, leftEnd, firstCoord, currentEndValue;
	boolean isFirstTile, bottomPassed;
	boolean isGameOver;
	boolean isStopped;
	boolean isPaused;
	boolean bottomBlocked, hasPlayerOnePlayed, hasPlayerTwoPlayed, hasPlayerThreePlayed, hasPlayerFourPlayed;
	boolean isSoundOn, isAnimating;
	private ArrayList<String> blockedBones;
	ArrayList<String> allBones;
	ArrayList<String> playerOneTiles;
	ArrayList<String> playerThreeTiles;
	ArrayList<String> playerTwoTiles;
	ArrayList<String> playerFourTiles;
	private ArrayList<String> extraDice;
	ArrayList<Integer> dicePositions;
	int previousFirstEnd;
	int firstEnd;
	int firstEndIndex;
	int bridgeLimit, minHandSize;
	int rightLimit;
	int passCount;
	int stopCounter;
	boolean isDrawing;
	ImageButton[] diceFaces;
	boolean bottomPlaced;

	/**
	 * Jackass mode never scores here. Points are computed only when firstEndBone equals leftEnd,
	 * ignoring case, and then firstEndBone must parse as an integer. The points are (leftPassCount
	 * + leftEndValue) / firstEndBone with integer division, or 2 when the sum is 0. For example, 3
	 * + 9 with "4" gives 3, and 3 + 7 with "4" gives 2.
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
				int  toBeDiv = Integer.parseInt(firstEndBone);
				handSizeFour/=toBeDiv;
			}
			toShow1 = String.valueOf(handSizeFour);
		} else {
			toShow1 = "0";
		}

		// The value goes through toShow1, so handSizeThree always equals the text that was built;
		// it is "0" when the ends did not match.
		handSizeThree = Integer.parseInt(toShow1);

		// Only "bergen" applies the points. Every other non-jackass mode computes them and drops
		// them. Seats 1 to 4 map to blockCounter, jackassCounter, tieCounter and bergenCounter;
		// any other winner value awards nothing.
		if (gameMode.equalsIgnoreCase("bergen")) {
			switch (winner) {
				case 1:

					if (handSizeThree > 0) {
						blockCounter += handSizeThree;
						toShow1 = String.valueOf(blockCounter);
						bottomUserPoints.setText(toShow1);
						// The animation gets the points before handSizeThree is zeroed. If handler
						// is null, the method returns with handSizeThree still set, and no end
						// check is scheduled.
						animatePlayedTile(1, false, false, true, handSizeThree);
						if (handler == null) {
							return;
						}
						handSizeThree = 0;
						Handler handler2 = handler;
						// The check runs one second later and reads the counter as it is then.
						// Reaching lastScore exactly (>=) already ends the game.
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
						playerFourNameText.setText(toShow1);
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
	 * Ends a round for finishingSeat. In jackass mode the seat's win count goes up by 1 (seat 1
	 * selectedSeat, 2 hoverIndex, 3 selectedIndex, 4 hoverSeat). Otherwise the seat's point
	 * counter goes up by 2. shuffleCounter records the seat, and startRound copies it into
	 * currentSeat.
	 */
	private void declareWinner(final int finishingSeat) {
		rippleTop.setVisibility(View.GONE);
		rippleTop.d();
		rippleLeft.setVisibility(View.GONE);
		rippleLeft.d();
		leftRipple.setVisibility(View.GONE);
		leftRipple.d();
		rightRipple.setVisibility(View.GONE);
		rightRipple.d();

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
				playerFourNameText.setText(toShow5);
			} else {
				bergenCounter+=2;
				String toShow6 = String.valueOf(bergenCounter);
				playerFourNameText.setText(toShow6);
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

		// The second argument matches the amount added above: 1 in jackass mode, 2 otherwise.
		if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
			finishRound(finishingSeat,1);
		} else {
			finishRound(finishingSeat, 2);
		}
		// After 8 seconds, a new round starts only if every tally for the mode is below lastScore;
		// otherwise the game ends with this seat. With no handler, neither happens.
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
	 * noteTag must be in allBones. Its index becomes the view id and the slot in
	 * bottomTileButtons, and a missing tag gives -1. The tile is display only and is recorded in
	 * playerFourTiles.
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
	 * Same rules as addTopTile, but with the rotated bitmap, the bottom row and playerTwoTiles.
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
	 * diceIndex is used two ways: diceIndex - 1 indexes tileIds, while diceIndex itself indexes
	 * the bitmap lists and button arrays. The tile flies from a per-direction start point to its
	 * own button. A null button skips everything, including the sound.
	 */
	private void animateTileMove(int diceIndex, int finalRotation, int direction) {
		if (tileButtons[diceIndex] == null) {
			return;
		}
		gameHelper.playDiceThrow();
		String toShow = String.valueOf(getResources().getResourceEntryName(tileIds.get(diceIndex - 1).intValue()).charAt(4));
		String toShow2 = String.valueOf(getResources().getResourceEntryName(tileIds.get(diceIndex - 1).intValue()).charAt(5));
		BitmapDrawable bd;
		float ScaleX = 0.0f;
		float ScaleY = 0.0f;
		int adjustedRotation;
		int adjustedRotation2 = finalRotation;
		int[] clockCoords = new int[2];
		// Directions 2 and 4 use rotated bitmaps, so the scale divides by the swapped hand height
		// and width and the rotation is offset by -90 or +90. Any other direction leaves the start
		// at the screen origin and the scale at 0.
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
		// The last two arguments are an absolute pivot at pixel (1, 1) of the view, not its
		// centre.
		ScaleAnimation scale = new ScaleAnimation(ScaleX, 1.0f, ScaleY, 1.0f, 1.0f, 1.0f);
		scale.setDuration((long) animationDuration);
		// The offsets are negated so the tile starts over the source and moves to 0, its real
		// position. For example, a source x of 100 and a target x of 400 give fromX = -300.
		float diffX = (dx - sx) * (-1);
		float diffY = (dy - sy) * (-1);
		TranslateAnimation move = new TranslateAnimation(diffX, 0.0f, diffY, 0.0f);
		move.setDuration((long) animationDuration);
		move.setFillAfter(true);
		// Mode 1 is relative to the view itself, so the tile turns about its centre from
		// -adjustedRotation back to 0.
		RotateAnimation rotate = new RotateAnimation((float) (-adjustedRotation), 0.0f, 1, 0.5f, 1, 0.5f);
		rotate.setDuration((long) animationDuration);
		as.addAnimation(scale);
		as.addAnimation(rotate);
		as.addAnimation(move);
		as.setFillAfter(true);
		tileButtons[diceIndex].setVisibility(View.VISIBLE);
		tileButtons[diceIndex].startAnimation(as);
		// The reset is posted 5 ms after the animation ends, once fillAfter has held the last
		// frame. handler is not checked here, so it must be set.
		handler.postDelayed(new ResetTileTask(this, diceIndex), animationDuration + 5);
	}

	/**
	 * Resets all per-round state and deals a new round. Scores survive unless isPaused is set.
	 */
	private void startRound() {
		rippleTop.setVisibility(View.GONE);
		rippleTop.d();
		rippleLeft.setVisibility(View.GONE);
		rippleLeft.d();
		leftRipple.setVisibility(View.GONE);
		leftRipple.d();
		rightRipple.setVisibility(View.GONE);
		rightRipple.d();
		// This must run before playerOneTiles is replaced below; afterwards the old buttons can no
		// longer be reached through it.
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
		new ArrayList<>();
		this.dicePositions = new ArrayList<>();
		this.allBones = new ArrayList<>();
		this.playerOneTiles = new ArrayList<>();
		this.playerThreeTiles = new ArrayList<>();
		this.playerTwoTiles = new ArrayList<>();
		this.playerFourTiles = new ArrayList<>();
		passButton.setBackground(null);
		passButton.setImageResource(0);
		this.blockedBones = new ArrayList<>();
		int i = 0;
		thirdEndIndex = 0;
		bottomEdgeIndex = 0;
		firstEnd = 0;
		firstEndIndex = 0;
		previousFirstEnd = 0;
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
		// The seat saved by declareWinner starts the next round.
		currentSeat = shuffleCounter;
		stopCounter = 0;
		leftPassCount = 0;
		this.leftEndValue = 0;
		this.handSizeFour = 0;
		// The old buttons lose their backgrounds before the array is dropped, because the views
		// may still be referenced elsewhere.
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
		// 29 slots cover indices 0 through 28. Every slot starts null, which is why loops over
		// these arrays check for null.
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
		// While isAnimating is set, the round is reset but not dealt, and the flag is cleared so
		// the next call deals.
		if (this.isAnimating) {
			this.isAnimating = false;
			return;
		}

			refreshCountText(1);
			refreshCountText(2);
			refreshCountText(3);
			refreshCountText(4);
			AppLog.log(logTag, " Problem =  change Round Stop Game = " + isAnimating + " there IS possibly Stop Game is False");
			// Each round reshuffles a fresh copy of diceDrawables, so earlier rounds do not affect
			// the order.
			tileIds = new ArrayList<>(Arrays.asList(diceDrawables));
			Collections.shuffle(tileIds);
			prepareTiles();
			setStartPosition(65, 115);
			dealTiles(tileIds);
			// There are 28 positions, 0 through 27, one per dealt tile.
			for (int a = 0; a < 28; a++) {
				dicePositions.add(a);
			}
			buildDiceTable(tileIds);
	}

	/**
	 * The previous firstEnd is saved before it is overwritten. leftEnd takes firstCoord, and
	 * awardPoints compares that value with firstEndBone.
	 */
	private void setTurn(int seat) {
		previousFirstEnd = firstEnd;
		firstEnd = seat;
		leftEnd = firstCoord;
	}

	/**
	 * Clears running animations so held final frames (fillAfter) do not stay on screen. The hand
	 * arrays can hold null slots, so each one is checked.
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
}
