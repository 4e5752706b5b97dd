package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

/**
 * Game screen that draws domino tiles as image buttons. A tile's index is shared by the bitmap
 * lists, handButtons, tileButtons and the view id of the tile's buttons.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

	String logTag = "PlaySCreenOn";
	int altTileWidth, altTileHeight,tileWidth,tileHeight;
	int storedValue;
	int storedCount;
	int baseTotal = 0;
	SoundManager gameEngine;
	FrameLayout boardFrame2;
	private ArrayList<Integer> diceIds = new ArrayList<Integer>();
	private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotated180Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
	
	ArrayList<String>  allBones =  new ArrayList<String>();
	ArrayList<String> boardTileNames=new ArrayList<String>();
	private ArrayList<String> discardTileNames=new ArrayList<String>();
	private ArrayList<String> boneyardNames = new ArrayList<String>();
	int firstScoreIndex = 0;
	int bottomEndId = 0;
	int bottomIndex = 0;
	int currentTurn = 0;
	int doubleCount = 0;
	int passCount1 = 0;
	int gapX = 0;
	int firstOffset = 0;
	int bottomEndValue = 0;
	TextView bottomLeftLabel, rightLabel;
	Context context;
	Bitmap boardBitmap;
	RelativeLayout boardLayout;
	LinearLayout handLayout;
	int diceHeight=0, diceWidth=0;
	/**
	 * 29 slots match bitmap indices 0..28. Index 0 holds whatever boardBitmap was before the tiles
	 * were decoded.
	 */
	ImageButton[] handButtons = new ImageButton[29];
	ImageButton[] tileButtons = new ImageButton[29];
	TextView centerStatusText,fourthScoreText, leftLabel;
	ImageView arrowImage;
	ImageView iconImage;
	String bottomValue = "", topValue = "";
	String blockFilterA = "",blockFilterB="";
	String gameMode2 = "";
	boolean isAnimating = false;
	boolean isRoundOver=false;
	ImageButton currentButton;
	Handler uiHandler;
	boolean buttonsVisible=false;
	boolean bottomVisible = false;

	private void buildRotatedBitmaps() {
	    // Lists are filled with add(index, ...), so they must be empty before this runs. A second
	    // call would shift earlier entries and break every tile index.
	    normalBitmaps.add(0, boardBitmap);
        rotate90Bitmaps.add(0, boardBitmap);
        rotateMinus90Bitmaps.add(0, boardBitmap);
        rotated180Bitmaps.add(0, boardBitmap);

        for (int i = 1; i < 29; i++) {
            // Tile i is built from diceIds entry i - 1, so diceIds needs at least 28 entries.
            // After the loop, boardBitmap holds tile 28's bitmap.
            boardBitmap = BitmapFactory.decodeResource(getResources(), diceIds.get(i - 1));
            normalBitmaps.add(i, boardBitmap);

            Matrix m = new Matrix();
            m.postRotate(90);

            // Rotating by plus or minus 90 swaps width and height, for example 40x80 becomes
            // 80x40.
            Bitmap rotated = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m, true);
            rotate90Bitmaps.add(i, rotated);

            Matrix m2 = new Matrix();
            m2.postRotate(-90);

            Bitmap rotated2 = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m2, true);
            rotateMinus90Bitmaps.add(i, rotated2);

            Matrix m3 = new Matrix();
            m3.postRotate(180);

            Bitmap rotated3 = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), m3, true);
            rotated180Bitmaps.add(i, rotated3);
        }
    }

    private void animateButtonMove(final int index, int startY, int orientation) {
        BitmapDrawable drawable = null;

	    // Orientations 1 and 3 both use the unrotated bitmap.
	    switch (orientation) {
            case 1:
                drawable = new BitmapDrawable(getResources(), normalBitmaps.get(index));
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), rotate90Bitmaps.get(index));
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), normalBitmaps.get(index));
                break;
            case 4:
                drawable = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(index));
                break;
        }

        if (handButtons[index] != null && tileButtons[index] != null) {
            handButtons[index].setImageResource(0);
            handButtons[index].setBackgroundDrawable(drawable);
            int start[] = new int[2];
            handButtons[index].getLocationOnScreen(start);
            int sx = start[0];
            int sy = start[1];
            int end[] = new int[2];
            tileButtons[index].getLocationOnScreen(end);
            int dx = end[0];
            int dy = end[1];

            // Starts the tile at hand size and grows it to board size. For example, a hand width
            // of 60 and altTileWidth of 80 gives 0.75.
            float scaleX = (handButtons[index].getLayoutParams().width + 0f) / altTileWidth;
            float scaleY = (handButtons[index].getLayoutParams().height + 0f) / altTileHeight;
            AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);

            AnimationSet animSet = new AnimationSet(true);

            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            animSet.setInterpolator(interpolator);

            // startY is used here as an angle in degrees. The tile turns from -startY back to 0.
            ObjectAnimator anim = ObjectAnimator.ofFloat(tileButtons[index], "rotation", -startY, 0f);
            anim.setDuration(300);
            // The property animators start now, but the translation only starts in the runnable
            // posted 100 ms later.
            anim.start();

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tileButtons[index], "scaleX", scaleX, 1.0f);
            anim2.setDuration(300);
            anim2.start();

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(tileButtons[index], "scaleY", scaleY, 1.0f);
            anim3.setDuration(300);
            anim3.start();

            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
            scaleAnim.setDuration(300);

            // Begins the move at the hand button's screen position and ends at the tile's own
            // spot. For example, sx = 100 and dx = 400 start the tile 300 px to the left.
            TranslateAnimation anim4 = new TranslateAnimation(-(dx - sx), 0, -(dy - sy), 0);
            anim4.setDuration(300);
            anim4.setFillAfter(true);

            RotateAnimation rotAnim = new RotateAnimation(0, startY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotAnim.setDuration(300);

            animSet.addAnimation(anim4);
            // fillAfter keeps the tile at its final position after the 300 ms run.
            animSet.setFillAfter(true);

            Runnable tempr = new Runnable() {

                public void run() {
                    try {
                        tileButtons[index].setVisibility(View.VISIBLE);
                        if (handButtons[index] != null) {
                            if (handButtons[index].getParent() != null) {
                                ((ViewGroup) handButtons[index].getParent()).removeView(handButtons[index]);
                            }
                        }
                        tileButtons[index].startAnimation(animSet);
                        gameEngine.playDiceThrow();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            uiHandler.postDelayed(tempr, 100);

            Runnable tempr1 = new Runnable() {

                public void run() {
                    // Runs after the 100 ms delay plus the 300 ms move. The copy is required
                    // because showHand clears boardTileNames before it reads its argument.
                    if (hasPendingUsers) {
                        ArrayList<String> tmpUserData = new ArrayList<String>();
                        tmpUserData.addAll(boardTileNames);
                        AppLog.log(logTag, "Tmp USer Data" + tmpUserData);
                        boardTileNames.clear();
                        handLayout.removeAllViews();
                        bottomVisible = true;
                        showHand(tmpUserData);
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // bottomVisible stays true only for the 50 ms after the hand is
                                // rebuilt.
                                bottomVisible = false;
                            }
                        }, 50);
                    }
                }
            };
            uiHandler.postDelayed(tempr1, 455);
        }
    }

    /**
     * Re-creates buttonId1's view next to tileId1, scaled by factor. For example, tileWidth 80
     * with factor 0.75 gives 60, truncated by the int cast. Doubles use the alt size and stay
     * unrotated, while other tiles get a 90 or -90 bitmap.
     */
    private void rotateAndPlaceButtons(Integer buttonId1, Integer tileId1, double factor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

        Bitmap drawable = null;
        String tag = "";

        // The rotation direction comes from buttonId1's tag before its view is replaced.
        if ((tileButtons[buttonId1].getTag().toString()).equalsIgnoreCase("Rotate180")) {
            drawable = rotateMinus90Bitmaps.get(buttonId1);
            tag = "Rotateminus90";
        } else {
            drawable = rotate90Bitmaps.get(buttonId1);
            tag = "Rotate90";
        }

        if ((tileButtons[tileId1].getTag().toString()).equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[tileId1].getParent()).removeView(tileButtons[tileId1]);

            // tileId1 must be in buttonIds at position 1 or later. Otherwise indexOf - 1 is out of
            // range.
            params1.addRule(RelativeLayout.RIGHT_OF, buttonIds.get(buttonIds.indexOf(tileId1) - 1));
            params1.addRule(RelativeLayout.END_OF, buttonIds.get(buttonIds.indexOf(tileId1) - 1));
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.height = (int) (params1.height * factor);
            params1.width = (int) (params1.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params1);
            currentButton.setId(tileId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[tileId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), normalBitmaps.get(tileId1));
            tileButtons[tileId1].setBackgroundDrawable(drawable1);
            // The rebuilt double takes buttonId1's rotation tag, so it no longer matches "double"
            // on a later call.
            tileButtons[tileId1].setTag(tag);
        }

        if ((tileButtons[buttonId1].getTag().toString()).equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[buttonId1].getParent()).removeView(tileButtons[buttonId1]);
            params1.addRule(RelativeLayout.RIGHT_OF, tileId1);
            params1.addRule(RelativeLayout.END_OF, tileId1);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.height = (int) (params1.height * factor);
            params1.width = (int) (params1.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params1);
            currentButton.setId(buttonId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[buttonId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), normalBitmaps.get(buttonId1));
            tileButtons[buttonId1].setBackgroundDrawable(drawable1);
            tileButtons[buttonId1].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[buttonId1].getParent()).removeView(tileButtons[buttonId1]);
            params.addRule(RelativeLayout.RIGHT_OF, tileId1);
            params.addRule(RelativeLayout.END_OF, tileId1);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.height = (int) (params.height * factor);
            params.width = (int) (params.width * factor);

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(params);
            currentButton.setId(buttonId1);
            boardLayout.addView(currentButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            tileButtons[buttonId1] = currentButton;
            BitmapDrawable drawable1 = new BitmapDrawable(getResources(), drawable);
            tileButtons[buttonId1].setBackgroundDrawable(drawable1);
            tileButtons[buttonId1].setTag(tag);
        }
    }

    private void addBoardButton(int tileId, Bitmap imgId, RelativeLayout.LayoutParams params) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(params);
        currentButton.setId(tileId);
        boardLayout.addView(currentButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), imgId);
        tileButtons[tileId] = currentButton;
        tileButtons[tileId].setBackgroundDrawable(drawable);
        // Board tiles stay hidden until buttonsVisible is set. animateButtonMove makes them
        // visible when they arrive.
        if (!buttonsVisible)
            tileButtons[tileId].setVisibility(View.INVISIBLE);
    }

    /**
     * Sums getTop up the parent chain, stopping below the root view. The view must be attached, or
     * the walk reaches a null parent.
     */
    private int getTopOffset(View target) {
        if (target.getParent() == target.getRootView())
            return target.getTop();
        else
            return target.getTop() + getTopOffset((View) target.getParent());
    }

    private void showHand(ArrayList<String> userData) {
        handLayout.removeAllViews();
        boardTileNames.clear();
        for (int i = 0; i < userData.size(); i++) {
            String tileName = userData.get(i);
            // Tile names must be in allBones. A duplicate name reuses the same index, so
            // handButtons keeps only the last button while both stay in the layout.
            int handIndex = allBones.indexOf(tileName);
            currentButton = new ImageButton(this);
            // Hand tiles are 12 and 20 scaled units smaller than the dice size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), (diceHeight - ScreenMetrics.scaleToBase(20)));
            params.gravity = Gravity.CENTER;
            params.rightMargin = ScreenMetrics.scaleToBase(5);

            currentButton.setLayoutParams(params);
            currentButton.setId(handIndex);

            BitmapDrawable drawable = new BitmapDrawable(getResources(), normalBitmaps.get(handIndex));
            handLayout.addView(currentButton);
            handButtons[handIndex] = currentButton;
            handButtons[handIndex].setBackgroundDrawable(drawable);
            handButtons[handIndex].setVisibility(View.VISIBLE);
            // boardTileNames is rebuilt to mirror the hand in display order.
            boardTileNames.add(tileName);
        }
    }

    private void showScoreLabels(ArrayList<Integer> tileIds, String boneA, String boneB, String dataFilter) {
        int temp = 0, temp1 = 0;
        // A double counts its pips three times. For example, "4","4" gives 8 + 4 = 12, while
        // "3","5" gives 8. All bone strings must parse as ints.
        if (boneA.equalsIgnoreCase(boneB)) {
            temp = (Integer.parseInt(boneA) + Integer.parseInt(boneB));
            temp1 = Integer.parseInt(boneA);
        } else {
            temp = Integer.parseInt(boneA);
            temp1 = Integer.parseInt(boneB);
        }
        int sumA = temp + temp1;
        int subtotal = baseTotal + sumA;
        String boneValue1 = "", boneValue2 = "";
        AppLog.log(logTag, " subtotal = " + subtotal + " dicesum = " + sumA);

        int positionArray[] = new int[2];

        if (tileIds.size() > 0) {
            for (Integer id : tileIds) {
                if (tileButtons[id] != null) {
                    tileButtons[id].getLocationOnScreen(positionArray);
                    // Places the label 28 scaled units up and left of the tile's centre.
                    int labelX = positionArray[0] + (tileButtons[id].getWidth() / 2) - ScreenMetrics.scaleToBase(28);
                    int labelY = positionArray[1] + (tileButtons[id].getHeight() / 2) - ScreenMetrics.scaleToBase(28);
                    boneValue1 = String.valueOf(allBones.get(id).charAt(0));
                    boneValue2 = String.valueOf(allBones.get(id).charAt(2));
                    // contains() matches a substring anywhere in the tile name.
                    boolean isMatch = allBones.get(id).contains(boneA) || allBones.get(id).contains(boneB);

                    // Only the first matching end per tile gets a label, because these are else-if
                    // branches. For example, with a non-double, blockFilterB "4" and subtotal 20,
                    // a running round shows 20 - 8 = 12.
                    if (id == bottomIndex && isMatch && dataFilter.contains(blockFilterB)) {
                        rightLabel.setVisibility(View.VISIBLE);
                        rightLabel.setX(labelX);
                        rightLabel.setY(labelY);
                        int score = 0;
                        if (!isRoundOver && isAnimating) {
                            if (boneA.equalsIgnoreCase(boneB))
                                score = Integer.parseInt(blockFilterB);
                            else
                                score = Integer.parseInt(blockFilterB) * 2;
                            score = subtotal - score;
                        } else if (isRoundOver && !isAnimating) {
                            score = Integer.parseInt(blockFilterB) * 3;
                            score = subtotal - score;
                        } else
                            score = subtotal - gapX - Integer.parseInt(blockFilterB);

                        rightLabel.setText("" + score);
                    } else if (id == currentTurn && isMatch && dataFilter.contains(blockFilterA)) {
                        fourthScoreText.setVisibility(View.VISIBLE);
                        fourthScoreText.setX(labelX);
                        fourthScoreText.setY(labelY);
                        int score = 0;
                        if (!isRoundOver && isAnimating) {
                            score = Integer.parseInt(blockFilterA) * 3;
                            score = subtotal - score;
                        } else if (isRoundOver && !isAnimating) {
                            if (boneA.equalsIgnoreCase(boneB))
                                score = Integer.parseInt(blockFilterA);
                            else
                                score = Integer.parseInt(blockFilterA) * 2;
                            score = subtotal - score;
                        } else
                            score = subtotal - passCount1 - Integer.parseInt(blockFilterA);

                        fourthScoreText.setText("" + score);
                    } else if (id == firstScoreIndex && isMatch && dataFilter.contains(topValue)) {
                        bottomLeftLabel.setVisibility(View.VISIBLE);
                        bottomLeftLabel.setX(labelX);
                        bottomLeftLabel.setY(labelY);
                        int score;
                        // When this end is the doubleCount tile, only firstOffset is subtracted.
                        if (firstScoreIndex == doubleCount) {
                            score = subtotal - firstOffset;
                        } else {
                            score = subtotal - firstOffset - Integer.parseInt(topValue);
                        }
                        bottomLeftLabel.setText("" + score);
                    } else if (id == bottomEndId && isMatch && dataFilter.contains(bottomValue)) {
                        leftLabel.setVisibility(View.VISIBLE);
                        leftLabel.setX(labelX);
                        leftLabel.setY(labelY);
                        int score;
                        if (bottomEndId == doubleCount) {
                            score = subtotal - bottomEndValue;
                        } else {
                            score = subtotal - bottomEndValue - Integer.parseInt(bottomValue);
                        }
                        leftLabel.setText("" + score);
                    }
                }
            }
        }
    }

    private boolean hasPendingUsers = false;

}
