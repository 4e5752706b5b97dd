package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * Game screen for a local match. A die's index in allDice2 is also its index in handButtons,
 * trainButtons and the bitmap lists, so those must stay aligned.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

	String 	logTag = "MexicanLocal";
	Context context ;
	ArrayList<String> bottomDiceNames,leftDiceNames;
	int dealCount,drawPile;
	int activePlayerIndex ;
	int cellCount ;
	int baseWidth;
	int dieWidth,dieHeight;
	/**
	 * activeTrainType: 1 is the main train, 2 left, 3 top, 4 bottom. pickPlayableDie sets it and
	 * animateDieFlight uses it to pick which row is raised.
	 */
	int animationDuration,activeTrainType;

	boolean gameOver, gameOver2, blocked,bottomOpen, bottomPassed;
	ImageButton[] handButtons,trainButtons;

	private ArrayList<Bitmap> boardBitmapsA,extraBitmaps; 
	private ArrayList<Bitmap> bitmaps; 

	private ArrayList<String> deckTiles;
	private ArrayList<String> mainTrain,leftTrain,topTrain, bottomTrain;
	String mainEnd,leftEnd,topEnd,bottomEnd,startValue;
	ArrayList<String> allDice2;

	MagicTextView leftTrainLabel,topTrainLabel,bottomTrainLabel;
	HorizontalScrollView leftTilesScroll, leftTrainScroll,topTrainScroll, bottomTrainScroll;

	SoundManager gameEngine;
	private ImageLoaderHelper gameHelper;
	LinearLayout bottomScrollLayout,avatarIndicatorLayout;
	TextView statusText;
	Handler handler;
    Timer countdownTimer;
    ImageButton currentButton;
    Animation alphaAnimation;
    MagicTextView mainLabel;
    boolean isTileSelected;
	boolean animationLocked;
    ImageView avatarFrame;

	/**
	 * Runs a placed die in two timed stages. The flight starts almost at once. Removing the die
	 * from the hand waits for animationDuration plus 400 ms, so the list changes only after the
	 * flight has visually finished.
	 */
	private void playDieMove(final int index) {
        if (this.handler == null) {
            return;
        }
        // Every post, including the nested ones, first checks handler for null, so nothing new is
        // scheduled once it is gone.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                checkDoubleTrains();
                animateDieFlight(index, MaxicanLocal.this.drawPile, 3);
                MaxicanLocal.onTilePlaced(MaxicanLocal.this, 1);
                // Locks the rest of the hand while the move plays out. Alpha is set back to full
                // so locked tiles don't look dimmed.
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
        this.handler.postDelayed(new Runnable() {
            public void run() {
            	bottomDiceNames.remove(allDice2.get(index));
                MaxicanLocal.onTilePlaced(MaxicanLocal.this, 1);
                // An empty hand ends the round here, and no further turn is started.
                if (bottomDiceNames.size() == 0) {
                    MaxicanLocal.onHandEmptied(MaxicanLocal.this, 1);
                } else if (MaxicanLocal.this.handler != null) {
                    // The next turn comes 650 ms plus 5 ms later. Turn 1 is chosen when blocked is
                    // set, otherwise turn 2.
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



    /**
     * Flies the train copy of a die from its hand button to its place on the train. The same
     * buttonId indexes handButtons, trainButtons and the bitmap lists.
     */
    private void animateDieFlight(final int buttonId, int targetTrain, int sourceType) {
        if (this.trainButtons[buttonId] != null && this.trainButtons[buttonId] != null) {
            this.gameEngine.playMoveSound();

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

            // Both screen positions are read before any view is moved or removed, since the
            // offsets depend on where the hand button is now.
            int[] location3 = new int[2];
            this.handButtons[buttonId].getLocationOnScreen(location3);
            int l3 = location3[0];
            int t3 = location3[1];
            int[] location4 = new int[2];
            this.trainButtons[buttonId].getLocationOnScreen(location4);
            int l4 = location4[0];
            int t4 = location4[1];
            // The flight starts at hand-button size and grows to full die size. For example, a 60
            // px hand button with dieWidth 120 starts at 0.5 and ends at 1.0.
            float scaleW = ((float) this.handButtons[buttonId].getLayoutParams().width) / ((float) this.dieWidth);
            float scaleH = ((float) this.handButtons[buttonId].getLayoutParams().height) / ((float) this.dieHeight);
            AppLog.log(this.logTag, "<<<<<<<<< sx = " + l3 + " sy = " + t3 + " dx = " + l4 + " dy = " + t4 + " ScaleX = " + scaleW + " ScaleY = " + scaleH);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new LinearInterpolator());
            // These property animators start immediately and rotate from -targetTrain degrees to
            // 0. The caller passes drawPile here.
            ObjectAnimator rotationAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "rotation", new float[]{(float) (-targetTrain), 0.0f});
            rotationAnimate.setDuration((long) this.animationDuration).start();
            ObjectAnimator scaleXAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "scaleX", new float[]{scaleW, 1.0f});
            scaleXAnimate.setDuration((long) this.animationDuration).start();
            ObjectAnimator scaleYAnimate = ObjectAnimator.ofFloat(this.trainButtons[buttonId], "scaleY", new float[]{scaleH, 1.0f});
            scaleYAnimate.setDuration((long) this.animationDuration).start();
            Animation scaleAnimation = new ScaleAnimation(scaleW, 1.0f, scaleH, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration((long) this.animationDuration);
            // The offsets start at minus the hand-to-train distance and end at 0, so the tile
            // first appears over the hand. For example, hand x=100 and train x=400 start the tile
            // at -300 px.
            TranslateAnimation translateAnimation = new TranslateAnimation((float) (-(l4 - l3)), 0.0f, (float) (-(t4 - t3)), 0.0f);
            translateAnimation.setDuration((long) this.animationDuration);
            translateAnimation.setFillAfter(true);
            Animation rotateAnimation = new RotateAnimation(0.0f, (float) targetTrain, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration((long) this.animationDuration);
            animationSet.addAnimation(translateAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator(1.0f));
            animationSet.setFillAfter(true);
            // The train button was added INVISIBLE in addHandDie. It is shown only now that its
            // flight is set up.
            this.trainButtons[buttonId].setVisibility(View.VISIBLE);

            // Raises the target row and its label so the flying tile is drawn above the other
            // rows.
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

            // The hand button is taken out of its parent after 200 ms, once the train copy is
            // already visible and moving.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    ((ViewGroup) MaxicanLocal.this.handButtons[buttonId].getParent()).removeView(MaxicanLocal.this.handButtons[buttonId]);
                }
            }, 200);
            // A hardware layer is used for the duration of the view animation.
            trainButtons[buttonId].setLayerType(View.LAYER_TYPE_HARDWARE, null);
            trainButtons[buttonId].startAnimation(animationSet);
            animationSet.setAnimationListener(new ButtonAnimationListener(this, buttonId));
        }
    }

    /**
     * Scales baseWidth from a 1280-wide reference, then keeps the aspect ratio. For example,
     * baseWidth 100 at 1920x1080 gives 150, then 150*1080/1920 = 84, because integer division
     * drops the .375.
     */
    private void updateScale(int width, int height) {
		activePlayerIndex = (baseWidth * width) / 1280;
		cellCount = (activePlayerIndex * height) / width;
	}

	/**
	 * Sums getTop() up the parent chain to the child of the root view. Any failure on the way
	 * counts as 0 instead of being thrown; for the root view itself, that is when its parent can't
	 * be cast to a View.
	 */
	private int getAbsoluteTop(View v) {
		try {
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
		// Tiles are strings whose pip digits are at index 0 and 2. Each pip must be a single digit
		// 0 to 9, or parseInt throws.
		ArrayList<String> playable = new ArrayList<>();
		String selected = "";
		// Ties go to the later tile in the list because of >=. Returns "" when no tile qualifies.
		int best = 0;

		// A train whose last tile is a double must be answered first. Trains are checked in the
		// order main, top, left, bottom, and the first open double returns at once, even with ""
		// when nothing in the hand matches it.
		if (!mainTrain.isEmpty() && !blocked) {
			String last = mainTrain.get(mainTrain.size() - 1);
			AppLog.log(logTag, " listMainTrain = " + mainTrain + " last dice = " + last);
			if (String.valueOf(last.charAt(0)).equalsIgnoreCase(String.valueOf(last.charAt(2)))) {
                // Shows the blinking indicator while a double is waiting to be answered.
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

		// n selects the caller's own train: 2 is left, 3 is top, 1 is bottom. The train is tried
		// first when its flag (gameOver, isTileSelected or bottomOpen) is set.
		if (n == 2 && gameOver) {
			// An empty train can only be started with a tile that carries startValue.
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
		// Opening move: only the double equal to startValue may start the main train. If several
		// match, the last one in tileList is kept, and the sum comparison below never runs for it.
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
			for (String tile : tileList) {
				String left = String.valueOf(tile.charAt(0));
				String right = String.valueOf(tile.charAt(2));
				// The main train is offered only when bottomPassed is set.
				if (bottomPassed && (mainEnd.equalsIgnoreCase(left) || mainEnd.equalsIgnoreCase(right))) {
					if (!playable.contains(tile)) {
						playable.add(tile);
					}
					activeTrainType = 1;
				}
			}
			// Fallbacks go left, then top, then bottom. Each is reached only while nothing has
			// been found yet. A train is open when its flag is set or when it belongs to n.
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
		// activeTrainType holds the train of the last tile that matched during the scan. It is not
		// necessarily the train of the selected tile.
		Log.e("Domino", " " + selected + " numberoftrain = " + activeTrainType);
		return selected;
	}

    /**
     * false starts the blink on an unselected frame and shows the indicator. true selects the
     * frame and stops the blink, but leaves the indicator layout visible.
     */
    private void setIndicatorState(boolean indicator){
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
	/**
	 * Creates the train-row button for the die at index and records it in trainButtons and
	 * mainTrain. It stays INVISIBLE until animateDieFlight reveals it. animType is stored as the
	 * button's tag.
	 */
	private void addHandDie(int index, Bitmap bitmap, LinearLayout.LayoutParams params, String animType) {
		this.currentButton = new ImageButton(this);
		this.currentButton.setLayoutParams(params);
		this.currentButton.setId(index);
		Log.e("HEIGHT WIDTH 1 : ", params.width + " " + params.height);
		this.bottomScrollLayout.addView(this.currentButton);
		BitmapDrawable handBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		this.trainButtons[index] = this.currentButton;
		this.trainButtons[index].setBackground(handBitmapDrawable);
		this.trainButtons[index].setTag(animType);
		// mainTrain grows here, so every die placed through this method counts as the new end of
		// the main train.
		this.mainTrain.add((String) this.allDice2.get(index));
		this.trainButtons[index].setVisibility(View.INVISIBLE);
		// The scroll is posted so it runs after layout includes the new button. 66 is
		// View.FOCUS_RIGHT, which scrolls the row to its newest tile.
		this.leftTilesScroll.post(new Runnable() {
			public void run() {
				MaxicanLocal.this.leftTilesScroll.fullScroll(66);
			}
		});
	    resetTileAlpha();
		AppLog.log(logTag, "adding Value in listMainTrain = " + ((String) this.allDice2.get(index)) + " listMainTrain = " + this.mainTrain);
	}

}
