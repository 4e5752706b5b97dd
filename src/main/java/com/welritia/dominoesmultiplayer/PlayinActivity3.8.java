package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;

/**
 * Game screen for one local match. Bones, tile bitmaps and hand buttons all share one index, where
 * index 0 is a placeholder and real tiles start at 1.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

    Context context;
    String logTag="PlayinActivity3";
    int shuffleCounter, selectedIndex, selectedSeat, hoverIndex, hoverSeat;
    int firstEnd,anchorIndex;
    int dominoCount,diceWidth,diceHeight;
    int handTileWidth, handTileHeight, tileWidth, tileHeight,animWidth,animHeight;
    String leftEnd, firstCoord, currentEndValue;

    Handler handler;
    boolean isAnimating;

    HorizontalScrollView handScroll;
    LinearLayout bottomLayout, topLayout;
    RelativeLayout boardLayout;
    ImageButton boardButton, tileButton;
    ImageButton[] bottomTileButtons, tileButtons;
    ImageButton[] diceFaces;

    TextView bottomUserPoints, leftUserPoints, playerTwoLabel, playerFourNameText, playerOneStatusText;
    MagicTextView oppBoneCounter, boardTile, centerLabel, centerText;
    ArrayList<String> allBones,handTags;
    private ArrayList<Integer> tileIds;
    private ArrayList<String> extraDice;
    private ArrayList<Bitmap> tileBitmaps, rotate90Bitmaps, playerThreeBitmaps, playerFourBitmaps;
    Bitmap cachedBitmap;


    /**
     * Builds allBones so that each bone sits at the same index as its bitmaps from
     * loadTileBitmaps. Slot 0 is filled with the placeholder "0", so tileIds entry i becomes bone
     * i + 1.
     */
    private void buildDominoList(ArrayList<Integer> tileResIds) {
        allBones.add(0, "0");
        for (int i = 0; i < tileResIds.size(); i++) {
            // Characters 4 and 5 of the resource entry name are the two ends of the bone. For
            // example, '3' and '5' produce "3-5". After the loop, firstCoord and currentEndValue
            // still hold the last tile's ends, and setAnchor reads currentEndValue.
            firstCoord = String.valueOf(getResources().getResourceEntryName(tileIds.get(i)).charAt(4));
            currentEndValue = String.valueOf(getResources().getResourceEntryName(tileIds.get(i)).charAt(5));
            allBones.add(i + 1, firstCoord + "-" + currentEndValue);
        }
        AppLog.log(logTag, " Domino list = " + allBones);
    }

    /**
     * Flies playerOneStatusText from the screen centre to the seat's score label, then pulses that
     * label. The seat must be 1 to 4, because any other value leaves anchorView null and the
     * delayed pulse calls startAnimation on it.
     */
    private void animatePlayedTile(int seat, final boolean blocked, boolean doubleTile, boolean bad, int score) {
        TextView anchorText = null;
        switch (seat) {
            case 1 :
                anchorText = bottomUserPoints;
                break;
            case 2 :
                anchorText = leftUserPoints;
                break;
            case 3 :
                anchorText = playerTwoLabel;
                break;
            case 4 :
                anchorText = playerFourNameText;
                break;
        }

        final TextView anchorView = anchorText;

        // Clears the previous run first, otherwise its fill-after transform would still apply when
        // the new set starts.
        if (playerOneStatusText.getAnimation() != null) {
            playerOneStatusText.clearAnimation();
        }

        if (blocked) {
            playerOneStatusText.setBackgroundResource(R.drawable.text_blocked);
            // Sets animWidth and animHeight for the layout params below. For example, a
            // dominoCount of 1920 gives 1920 * 300 / 1280 = 450 wide and 450 * 80 / 300 = 120
            // high.
            scaleTileSize(300, 80);
        } else if (bad) {
            final String ptsText = "+" + score;
            playerOneStatusText.setText(ptsText);
            playerOneStatusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            playerOneStatusText.setTextColor(getResources().getColor(R.color.brown));
            FontHelper.scaleTextView(playerOneStatusText, 20);
            scaleTileSize(200, 100);
        }
        if (doubleTile)
            playerOneStatusText.setTextColor(getResources().getColor(R.color.brown));

        // When neither blocked nor bad is set, the size left by the previous scaleTileSize call is
        // used.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        playerOneStatusText.setLayoutParams(params);
        int width = animWidth;
        int height = animHeight;
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scale = new ScaleAnimation(
                1f, 2f,
                1f, 2f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setInterpolator(new BounceInterpolator());
        scale.setRepeatMode(Animation.REVERSE);
        scale.setDuration(325);
        animationSet.addAnimation(scale);

        int toX = getAbsoluteLeft(anchorView);
        int toY = getAbsoluteTop(anchorView);


        // ABSOLUTE values are pixel offsets from the view's laid-out position. The start is the
        // screen centre minus half the view. For example, a 1080-pixel screen and a 450-pixel
        // width start at 315.
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
                (ScreenMetrics.screenWidth / 2) - width / 2,
                Animation.ABSOLUTE,
                toX, Animation.ABSOLUTE, (ScreenMetrics.screenHeight / 2) - height / 2,
                Animation.ABSOLUTE, toY);

        translate.setDuration(650);
        animationSet.addAnimation(translate);

        // Keeps the text at the anchor after the move ends, until the delayed runnable hides it.
        animationSet.setFillAfter(true);
        playerOneStatusText.setVisibility(View.VISIBLE);

        // The 650 ms delay matches the translate duration, so the pulse starts just as the text
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation pulse = new ScaleAnimation(
                        1f, 4f,
                        1f, 4f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                pulse.setInterpolator(new BounceInterpolator());
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setDuration(500);
                pulse.setFillAfter(false);
                anchorView.startAnimation(pulse);
                pulse.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppLog.log(logTag, "alpha end");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (playerOneStatusText.getAnimation() != null) {
                    playerOneStatusText.clearAnimation();
                }

                playerOneStatusText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");
            }
        }, 650);

        playerOneStatusText.startAnimation(animationSet);


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Fills the four bitmap lists in upright, +90, -90 and 180 degree forms. Slot 0 gets whatever
     * cachedBitmap held beforehand, which keeps the indexes aligned with allBones.
     */
    private void loadTileBitmaps() {
        tileBitmaps.add(0, cachedBitmap);
        rotate90Bitmaps.add(0, cachedBitmap);
        playerThreeBitmaps.add(0, cachedBitmap);
        playerFourBitmaps.add(0, cachedBitmap);

        // Tiles 1 to 28 read tileIds 0 to 27, so tileIds needs at least 28 entries. cachedBitmap
        // is left holding the last decoded tile.
        for (int i = 1; i < 29; i++) {
            cachedBitmap = BitmapFactory.decodeResource(getResources(), tileIds.get(i - 1));
            tileBitmaps.add(i, cachedBitmap);

            // A fresh Matrix is used for each rotation because postRotate adds to any rotation
            // already set.
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            rotate90Bitmaps.add(i, rotatedBitmap);

            matrix = new Matrix();
            matrix.postRotate(-90);
            rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            playerThreeBitmaps.add(i, rotatedBitmap);

            matrix = new Matrix();
            matrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            playerFourBitmaps.add(i, rotatedBitmap);
        }
    }

    /**
     * anchorIndex must take the old firstEnd before firstEnd is overwritten.
     */
    private void setAnchor(int index) {
        anchorIndex = firstEnd;
        firstEnd = index;
        leftEnd = currentEndValue;
    }
    /**
     * drawableId is both the view id and the tileButtons index, so it must be below the array
     * length. The bitmap parameter hides the field of the same name.
     */
    private void addBoardTile(int drawableId, Bitmap cachedBitmap, RelativeLayout.LayoutParams params) {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(drawableId);

        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);

        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();

        BitmapDrawable tileBg = new BitmapDrawable(getResources(), cachedBitmap);
        tileButtons[drawableId] = tileButton;
        tileButtons[drawableId].setBackground(tileBg);

        tileButtons[drawableId].setVisibility(View.VISIBLE);
    }
    private void setHandTileSize(final int width, final int height) {
        tileWidth = ScreenMetrics.scaleToBase(width);
        handTileWidth = tileWidth;
        tileHeight = ScreenMetrics.scaleToBase(height);
        handTileHeight = tileHeight;
    }
    /**
     * Resets selection state and restarts the round before opening the result screen.
     */
    private void endGame(int winner) {

        AppLog.log(logTag, " Problem =  changegame");

        shuffleCounter = winner;

        clearAnimations();

        // Drops every pending delayed runnable so none touches the board after the game ends. The
        // handler field stays null afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isAnimating = true;
        selectedIndex = 0;
        selectedSeat = 0;
        hoverIndex = 0;
        hoverSeat = 0;
        startRound();
        // A winner of 1 opens WinnerActivity. Every other value opens LossActivity.
        if (winner == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPoints));
            intent.putExtra("leftWinner", true);

            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPoints));
            startActivity(intent);
        }
    }
    /**
     * The parameters hide the tileWidth and tileHeight fields, so those fields are not changed.
     * Integer division truncates both results.
     */
    private void scaleTileSize(int tileWidth, int tileHeight) {
        animWidth = dominoCount * tileWidth / 1280;
        animHeight = animWidth * tileHeight / tileWidth;
    }
    /**
     * The bone must be in allBones in the same end order. Otherwise indexOf returns -1 and the
     * array writes below fail.
     */
    private void addHandTile(final String bone) {
        final int tileIndex = allBones.indexOf(bone);

        tileButton = new ImageButton(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12), diceHeight-ScreenMetrics.scaleToBase(20));
        params.gravity = Gravity.CENTER;
        params.rightMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(params);
        tileButton.setId(tileIndex);
        BitmapDrawable tileBg = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));

        bottomLayout.addView(tileButton);

        bottomTileButtons[tileIndex] = tileButton;
        bottomTileButtons[tileIndex].setBackground(tileBg);

        // The tile stays hidden for 400 ms. That delay runs on a new Handler, so endGame's
        // removeCallbacksAndMessages does not cancel it.
        bottomTileButtons[tileIndex].setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomTileButtons[tileIndex].setVisibility(View.VISIBLE);
            }
        }, 400);

        // Scroll the hand to its newest tile
        handTags.add(bone);
        // Posting defers fullScroll until the new child has been laid out, so the scroll reaches
        // it.
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        refreshCountText(1);
    }

    // anchor 1 flies to the newest hand tile, 2, 3 and 4 to the matching counters
    private void animateDiceRoll(final int seat, final int anchor, int turn) {

        // Moves boardButton from the seat's dice face (anchor 1) or the opponent counter (anchors
        // 2 to 4) to its target, then hides it after 205 ms.
        int originLoc[] = new int[2];
        if (anchor == 1) {
            diceFaces[seat].getLocationOnScreen(originLoc);

            boardButton.getLayoutParams().height=diceFaces[seat].getLayoutParams().height;
            boardButton.getLayoutParams().width=diceFaces[seat].getLayoutParams().width;
        } else {
            oppBoneCounter.getLocationOnScreen(originLoc);

            boardButton.getLayoutParams().height=oppBoneCounter.getLayoutParams().height;
            boardButton.getLayoutParams().width=oppBoneCounter.getLayoutParams().width;
        }

        // originLoc[0] = x, originLoc[1] = y.
        int originX = originLoc[0];
        int originY = originLoc[1];

        // The origin face switches to the dice back as the copy leaves it.
        final Drawable origBg = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        diceFaces[seat].setBackground(origBg);
        // getLocationOnScreen gives screen coordinates, while setX and setY are parent-relative.
        // The two agree only when boardButton's parent starts at the screen's top-left.
        boardButton.setX(originX);
        boardButton.setY(originY);
        if (anchor == 2) {
            int destCoords[] = new int[2];
            boardTile.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            // setX above rewrote translationX, so these By offsets are measured from the origin.
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 5 ms after the 200 ms move ends.
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 3) {
            int destCoords[] = new int[2];
            centerText.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 4) {
            int destCoords[] = new int[2];
            centerLabel.getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (anchor == 1) {
            // Reads the last bone added, so handTags must be non-empty and addHandTile must
            // already have created that button.
            int destIndex = allBones.indexOf(handTags.get(handTags.size()-1));

            int destCoords[] = new int[2];
            bottomTileButtons[destIndex].getLocationOnScreen(destCoords);
            int destX = destCoords[0];
            int destY = destCoords[1];
            boardButton.animate()
                    .translationXBy(destX - originX)
                    .translationYBy(destY - originY)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1))
                    .withLayer().start();
            //Invisible duplicate boardButton at destination...
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
    }


}
