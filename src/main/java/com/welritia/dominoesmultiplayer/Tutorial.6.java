package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

	/** Define variables **/
	Animation slideAnimation;
	Context context;
	Timer animationTimer;
	ConstraintLayout rootLayout, backgroundView;
	String logTag = "Tutorial";
	public int currentState2 = 0;

	/* Domino images */
	ImageButton tileButton;
	ImageView dominoImageZ;
	ShapeRipple rippleOne, rippleTwo, leftRipple, rightRipple;

	String moveDirection, gameMode;

	int diceOffset, blockedCount, playedCount, bottomCount, bottomScore, bottomEndValue, bottomEnd, animDuration,currentState,tileHeight4,tileWidth3,allFiveIndex;
	int gameMode2, handSize2;

	private ArrayList<Integer> leftEnds = new ArrayList<>();
	private ArrayList<Integer> bottomIndexes = new ArrayList<>();
	private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
	private ArrayList<Integer> handIndexes = new ArrayList<>();
	private ArrayList<Integer> emptyIndexes = new ArrayList<>();
	private ArrayList<Integer> drawIndexes = new ArrayList<>();
	private ArrayList<Integer> blockedCounts = new ArrayList<>();
	private ArrayList<Integer> boneIndexes = new ArrayList<>();
	private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
	private ArrayList<Integer> playedTiles = new ArrayList<>();
	private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
	private ArrayList<Integer> choiceIndexes = new ArrayList<>();
	private ArrayList<Integer> rightSideTiles = new ArrayList<>();
	private ArrayList<Integer> leftSideTiles = new ArrayList<>();
	private ArrayList<Integer> allTiles = new ArrayList<>();
	private ArrayList<Integer> boneYard = new ArrayList<>();

	boolean isNewGame, canPlayTop, canPlayBottom, canPlayLeft, canPlayRight, building, bottomChainPlaced, drawing;

	ImageView arrowImage, centerPiece;
	TableLayout tableLayout;
	TableRow currentRow;
	FrameLayout framePlaceholder;
	RelativeLayout boardLayout2;
	ConstraintLayout boardLayout;
	int dealtCount;
	Handler handler;
	String activeTheme, bottomDirection, bottomPlayedTile, leftPlayedTile, middleTag, currentDieA, currentDieB;


	ArrayList<String> bottomDice, rightDice,opponentTiles,bottomPlayedTags,tileNames;
	ArrayList<Integer> disabledIndexes;
	ImageButton[] tileButtons, animationTiles;
	ImageButton[] tileButtons2;

	/* Counter */
	int phase,countdown;
	TextView countdownText;
	MagicTextView bottomDomino,oppBoneCounter,bottomScoreView,bonusText,countTextB;


	private void checkPlayableTiles() {
		if(handler==null){
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isNewGame) {
					ArrayList<String> playableTiles = new ArrayList<>();
					String[] tiles = {"6-6", "5-5", "4-4", "3-3", "2-2", "1-1", "0-0",
							"6-5", "6-4", "6-3", "6-2", "6-1", "6-0",
							"5-4", "5-3", "5-2", "5-1", "5-0",
							"4-3", "4-2", "4-1", "4-0",
							"3-2", "3-1", "3-0",
							"2-1", "2-0",
							"1-0"};
					playableTiles = new ArrayList<>(Arrays.asList(tiles));
					// The labelled break leaves both loops after the first match, so only one
					// takeTurn runs. Tiles are searched doubles first, then highest pips.
					labelLoop:
					for (String tile : playableTiles) {
						for (String bottomTile : bottomDice) {
							if (bottomTile.equalsIgnoreCase(tile)) {
								takeTurn(1);
								break labelLoop;
							}
						}
						for (String oppTile : opponentTiles) {
							if (oppTile.equalsIgnoreCase(tile)) {
								takeTurn(3);
								break labelLoop;
							}
						}
						// Only in phase 4 are the played tags and the right hand also searched for
						// the opening tile.
						if (phase == 4) {
							for (String playedTile : bottomPlayedTags) {
								if (playedTile.equalsIgnoreCase(tile)) {
									takeTurn(2);
									break labelLoop;
								}
							}
							for (String rightTile : rightDice) {
								if (rightTile.equalsIgnoreCase(tile)) {
									takeTurn(4);
									// For tutorial step 1, after a further 1200 ms the board is
									// resized, the hint and arrow are shown, and four tiles are
									// dimmed and disabled.
									if (currentState2 == 1) {
										if (handler != null) {
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													scaleDimensions(800, 190);
													ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
													params.height = tileHeight4;
													params.width = tileWidth3;
													params.bottomMargin = ScreenMetrics.scaleToShort(350);
													params.leftMargin = ScreenMetrics.scaleToBase(60);
													ConstraintLayout.LayoutParams paramsIamge = (ConstraintLayout.LayoutParams) arrowImage.getLayoutParams();
													paramsIamge.leftMargin = ScreenMetrics.scaleToBase(160);
													arrowImage.setVisibility(View.VISIBLE);
													arrowImage.startAnimation(slideAnimation);
													showHint(true, getApplicationContext().getResources().getString(R.string.tutorial1));
													String[] numbers = {"6-1", "4-0", "1-1", "3-3"};
													for (String number : numbers) {
														// Each of these names must be in tileNames. indexOf
														// returns -1 otherwise, and the array access throws.
														int array1_index = tileNames.indexOf(number);
														tileButtons[array1_index].setAlpha(0.5f);
														tileButtons[array1_index].setEnabled(false);
													}

												}
											}, 1200);

										}
									}
									break labelLoop;
								}
							}
						}
					}
				} else {
					takeTurn(gameMode2);
				}
			}
		}, 1000);
	}
	/**
	 * hideRipples method used to hides the dice ripples
	 */
	private void hideRipples() {
		rippleOne.setVisibility(View.GONE);
		rippleOne.d();
		rippleTwo.setVisibility(View.GONE);
		rippleTwo.d();
		leftRipple.setVisibility(View.GONE);
		leftRipple.d();
		rightRipple.setVisibility(View.GONE);
		rightRipple.d();
	}



	private void startCountdown(int seconds) {
		// Any earlier timer is cancelled first so that two countdowns never decrement the same
		// field.
		cancelTimer();
		countdown = seconds;
		animationTimer = new Timer();
		// The first run happens at once, so the first visible value is seconds - 1. With 5, the
		// text shows 4, 3, 2, 1 and is then hidden. countdown is decremented on the timer thread
		// and read on the UI thread.
		animationTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				runOnUiThread(new Runnable() {
					public void run() {
						if (countdown <= 0) {
							cancelTimer();
							countdownText.setVisibility(View.INVISIBLE);
						} else {
							countdownText.setVisibility(View.VISIBLE);
							String text = "Round will start after " + countdown + " seconds!";
							countdownText.setText(text);
						}
					}
				});
			}
		}, 0, 1010);
	}

	final void resetRound2() {
		bottomDirection = "";
		bottomPlayedTile = "";
		leftPlayedTile = "";
		activeTheme = "";
		currentDieA = "";
		currentDieB = "";
		// building stays true for the whole rebuild and is cleared only at the end of this method.
		building = true;
		canPlayTop = true;
		canPlayBottom = false;
		canPlayLeft = false;
		canPlayRight = false;
		bottomChainPlaced = false;
		playedCount = 0;
		bottomCount = 0;
		bottomScore = 0;
		bottomEndValue = 0;
		if (bottomDice.isEmpty())
			bottomDomino.setText("");
		else
			updateCountText(1);
		allTiles = new ArrayList<>();
		boardLayout2.removeAllViews();
		// leftSideTiles is reversed before concatenation, so allTiles is the left side backwards
		// followed by the right side.
		Collections.reverse(leftSideTiles);
		leftEnds = new ArrayList<>();
		bottomIndexes = new ArrayList<>();
		boneYard = new ArrayList<>();
		bottomRowTiles = new ArrayList<>();
		handIndexes = new ArrayList<>();
		emptyIndexes = new ArrayList<>();
		playedTiles = new ArrayList<>();
		bottomHalfIds = new ArrayList<>();
		choiceIndexes = new ArrayList<>();
		allTiles.addAll(leftSideTiles);
		allTiles.addAll(rightSideTiles);
		int c = Math.abs(allTiles.size() / 2);
		int couter;
		// Picks the middle position. For 5 tiles this gives 2; with 2 or fewer tiles it gives 0.
		// allTiles must not be empty, or get() below throws.
		if (allTiles.size() > 2) {
			couter = Math.abs(allTiles.size() / 2);
		} else {
			couter = 0;
		}
		int xyz = allTiles.get(couter);
		// The middle tag has to be read here, before Arrays.fill below clears every entry of
		// tileButtons2.
		String tag = tileButtons2[xyz].getTag().toString();
		middleTag = tag;
		Arrays.fill(tileButtons2, null);
		leftSideTiles = new ArrayList<>();
		rightSideTiles = new ArrayList<>();
		ArrayList<Integer> tLisr = new ArrayList<>();
		ArrayList<Integer> bLisr = new ArrayList<>();
		// The old top and bottom chains are copied before their fields are replaced, so they can
		// be replayed once the main line is rebuilt.
		tLisr.addAll(drawIndexes);
		bLisr.addAll(blockedCounts);
		drawIndexes = new ArrayList<>();
		blockedCounts = new ArrayList<>();
		boneIndexes = new ArrayList<>();
		bottomEndTiles = new ArrayList<>();
		if (gameMode.equalsIgnoreCase("allfive") && allFiveIndex > 0
				&& bottomEnd != allFiveIndex && currentState != allFiveIndex) {
			int counter2 = allTiles.indexOf(allFiveIndex);
			// counter2 is an int, so this removes by position. allFiveIndex must be in allTiles,
			// because indexOf returns -1 otherwise and remove(-1) throws.
			allTiles.remove(counter2);
			// Reversing makes the left list start next to the split point, so tiles are laid
			// outward from the centre tile.
			ArrayList<Integer> lList = new ArrayList<>(allTiles.subList(0, counter2));
			Collections.reverse(lList);
			// The right part starts at counter2 because the tile after the removed one has shifted
			// into that slot.
			ArrayList<Integer> rLisr = new ArrayList<>(allTiles.subList(counter2, allTiles.size()));
			Log.e("ArrayList11", "lList::::::" + lList);
			Log.e("ArrayList11", "rLisr::::::" + rLisr);
			Log.e("ArrayList11", "tLisr::::::" + tLisr);
			Log.e("ArrayList11", "bLisr::::::" + bLisr);
			placeTile(allFiveIndex, 0);
			// One right and one left tile are placed per pass, and chains are checked after each
			// pair. The longer side keeps going alone once the other runs out.
			while (lList.size() > 0 || rLisr.size() > 0) {
				if (rLisr.size() > 0) {
					int rightIndex = rLisr.get(0);
					moveDirection = "right";
					placeTile(rightIndex, 1);
					Log.e("SpecialR11", "<<<<<<" + String.valueOf(rightIndex));
					rLisr.remove(0);
				}

				if (lList.size() > 0) {
					int leftIndex = lList.get(0);
					moveDirection = "left";
					placeTile(leftIndex, 1);
					Log.e("SpecialL11", "<<<<<<" + String.valueOf(leftIndex));
					lList.remove(0);
				}
				autoPlayChains();

			}
			while (tLisr.size() > 0 || bLisr.size() > 0) {

				if (tLisr.size() > 0) {
					int top1Index = tLisr.get(0);
					moveDirection = "top";
					placeTile(top1Index, 1);
					Log.e("Special111", "<<<<<<" + String.valueOf(top1Index));
					tLisr.remove(0);
				}
				if (bLisr.size() > 0) {
					int bottom1Index = bLisr.get(0);
					moveDirection = "bottom";
					placeTile(bottom1Index, 1);
					Log.e("Specialb11", "<<<<<<" + String.valueOf(bottom1Index));
					bLisr.remove(0);
				}
				autoPlayChains();

			}
		} else if (gameMode.equalsIgnoreCase("draw") ||
				gameMode.equalsIgnoreCase("block") ||
				gameMode.equalsIgnoreCase("allfive")) {
			// drawing is set only around the line replay in this branch. The allfive branch above
			// leaves it unchanged.
			drawing = true;
			ArrayList<Integer> lList = new ArrayList<>(allTiles.subList(0, couter));
			Collections.reverse(lList);
			// In this branch the middle tile is the first element of rLisr, so it is laid first,
			// with mode 1, rather than through placeTile(.., 0).
			ArrayList<Integer> rLisr = new ArrayList<>(allTiles.subList(couter, allTiles.size()));
			while (lList.size() > 0 || rLisr.size() > 0) {
				if (rLisr.size() > 0) {
					int rightIndex = rLisr.get(0);
					moveDirection = "right";
					placeTile(rightIndex, 1);
					rLisr.remove(0);
				}
				if (lList.size() > 0) {
					int leftIndex = lList.get(0);
					moveDirection = "left";
					placeTile(leftIndex, 1);
					lList.remove(0);
				}
				autoPlayChains();

			}
			drawing = false;
		}
		building = false;
	}

	private void buildHand(ArrayList<Integer> handTiles) {
		for (int i = 0; i < handTiles.size(); i++) {
			// Hands are laid out seven tiles per row. The first row gets a new TableRow at i == 0
			// and the next at i == 7.
			if (i % 7 == 0) {
				currentRow = new TableRow(this);
				tableLayout.addView(currentRow);
			}
			tileButton = new ImageButton(this);

			framePlaceholder = new FrameLayout(this);
			TableRow.LayoutParams framePlaceholderParams = new TableRow.LayoutParams(blockedCount - ScreenMetrics.scaleToBase(13), (diceOffset - ScreenMetrics.scaleToBase(30)));
			framePlaceholderParams.leftMargin = ScreenMetrics.scaleToBase(15);
			framePlaceholderParams.rightMargin = ScreenMetrics.scaleToBase(15);
            /* the first row gets a smaller top margin */
			if (i < 7)
				framePlaceholderParams.topMargin = ScreenMetrics.scaleToBase(8);
			else
				framePlaceholderParams.topMargin = ScreenMetrics.scaleToBase(15);

			framePlaceholder.setLayoutParams(framePlaceholderParams);
			Drawable framePlaceholderBackground = getResources().getDrawable(R.drawable.dice_back);
			framePlaceholder.setBackground(framePlaceholderBackground);
			currentRow.addView(framePlaceholder);

			FrameLayout.LayoutParams tileButtonParams = new FrameLayout.LayoutParams(blockedCount - ScreenMetrics.scaleToBase(13),
					(diceOffset - ScreenMetrics.scaleToBase(30)));
			tileButton.setLayoutParams(tileButtonParams);
			tileButton.setId(i);
			tileButton.setEnabled(false);
			// animationTiles must hold at least handTiles.size() slots. Each button's id equals
			// its position in the hand.
			animationTiles[i] = tileButton;
			Drawable d = getResources().getDrawable(R.drawable.dice_dis);
			framePlaceholder.addView(animationTiles[i]);
			animationTiles[i].setBackground(d);
		}

		String value = String.valueOf(disabledIndexes.size());
		oppBoneCounter.setText(value);

		setupExtraDice();

		// The 5 second countdown and the 5000 ms delay below run together, so the round starts as
		// the text disappears. A null handler leaves the countdown running with no round started.
		startCountdown(5);
		/* show the table and start the round after 5 sec */
		if(handler==null){
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tableLayout.setVisibility(View.VISIBLE);
				startRound(gameMode2);
			}
		}, 5000);

	}

	private void updateCountText(int i) {
		// The case numbers follow the same hand numbering as takeTurn: 1 bottom, 2 played tags, 3
		// opponent, 4 right. Any other value changes nothing.
		switch (i) {
			case 1:
				bottomDomino.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bottomDomino, 15);
				String text = String.valueOf(bottomDice.size());
				bottomDomino.setText(text);
				break;
			case 2:
				bottomScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bottomScoreView, 15);
				String value2 = String.valueOf(bottomPlayedTags.size());
				bottomScoreView.setText(value2);
				break;
			case 3:
				bonusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(bonusText, 15);
				String value = String.valueOf(opponentTiles.size());
				bonusText.setText(value);
				break;
			case 4:
				countTextB.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(countTextB, 15);
				String size = String.valueOf(rightDice.size());
				countTextB.setText(size);
				break;
		}
	}
	private void autoPlayChains() {
		if(bottomHalfIds.size() == handSize2 || choiceIndexes.size() == handSize2 ||
				boneIndexes.size() + bottomRowTiles.size() == handSize2 ||
				bottomEndTiles.size()+boneYard.size() == handSize2){
			// Only an odd number of bottom halves triggers auto play. The larger of boneYard and
			// bottomRowTiles decides which chain is extended.
			if(bottomHalfIds.size() % 2!=0){
				if(boneYard.size() >= bottomRowTiles.size()){
					// At least two entries are needed because get(1) is read below.
					if (handIndexes.size() == 0 && boneYard.size() > 1) {
						Integer tile1 = boneYard.get(0);
						scaleDoubleTile(tile1, leftEnds.get(leftEnds.size() - 1), 0.9);
						Integer tile2 = boneYard.get(0);
						Integer tile3 = boneYard.get(1);
						// A tile tagged "Rotate" gets tile3 attached to it first, so tile3 is
						// recorded before tile2.
						if (tileButtons2[tile2].getTag().toString().equalsIgnoreCase("Rotate")) {
							scaleDoubleTile(tile3,tile2, 0.9);
							playedTiles.add(tile3);
							leftEnds.add(tile3);
							// tile3 is an Integer, so these remove calls drop the tile by value,
							// not by position. Passing an int here would remove an index instead.
							boneYard.remove(tile3);
							bottomHalfIds.remove(tile3);
						}
						playedTiles.add(tile2);
						leftEnds.add(tile2);
						boneYard.remove(tile2);
						bottomHalfIds.remove(tile2);
					}
				} else {
					if (emptyIndexes.size() == 0 && bottomIndexes.size() > 1 && bottomRowTiles.size() > 1) {
						Integer tile1 = bottomRowTiles.get(0);
						scaleBottomChainTile(tile1, bottomIndexes.get(bottomIndexes.size() - 1), 0.9);
						Integer tile2 = bottomRowTiles.get(0);
						Integer tile3 = bottomRowTiles.get(1);
						if (tileButtons2[tile2].getTag().toString().equalsIgnoreCase("Rotate")) {
							scaleBottomChainTile(tile3, tile2, 0.9);
							playedTiles.add(tile3);
							bottomIndexes.add(tile3);
							bottomRowTiles.remove(tile3);
							bottomHalfIds.remove(tile3);
						}
						playedTiles.add(tile2);
						bottomIndexes.add(tile2);
						bottomRowTiles.remove(tile2);
						bottomHalfIds.remove(tile2);
					}
				}
			}
		}
	}
}
