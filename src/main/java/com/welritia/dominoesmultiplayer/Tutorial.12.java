package com.welritia.dominoesmultiplayer;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class Tutorial extends BaseGameActivity implements View.OnClickListener{
    java.lang.String logTag = "Tutorial";
    public int currentState2 = 0;
    private ArrayList<Bitmap> doubleBitmaps = new ArrayList();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList();
    private ArrayList<Integer> leftEnds = new ArrayList();
    private ArrayList<Integer> boneYard = new ArrayList();
    private ArrayList<Integer> choiceIndexes = new ArrayList();
    SoundManager boardHelper;
    Handler handler;
    ConstraintLayout backgroundView;
    ConstraintLayout boardLayout;
    RelativeLayout boardLayout2;
    MagicTextView bonusText;
    MagicTextView bottomScoreView;
    MagicTextView countTextB;
    ImageView dominoImageX;
    ImageView dominoImageY;
    ImageButton tileButton;
    int tileWidth;
    int tileHeight;
    int tileWidth2;
    int tileHeight2;
    int tileWidth3;
    int tileHeight4;
    TextView messageView;
    int animDuration;
    private float fadeAlpha;
    int currentRotation;
    int playedCount;
    int bottomScore;
    int bottomEndValue;
    int bottomCount;
    ArrayList<String> tileNames;

    int tileCount;

    ArrayList<String> bottomDice;

    Animation currentAnimation;

    ImageButton[] tileButtons;
    ImageButton[] tileButtons2;

    ConstraintLayout rootLayout;

    boolean canPlayLeft, canPlayRight, canPlayBottom, bottomChainPlaced;
    boolean building;
    String gameMode;

    int endCount;
    int phase;

    /**
     * Scales double tile.
     *
     * @param playedIndex the played index
     * @param anchorIndex the anchor index
     * @param scale       the scale
     */
    private void scaleDoubleTile(Integer playedIndex, Integer anchorIndex, double scale) {
        // Both param sets start at the raw tile size and are scaled below, e.g. tileWidth 60 with
        // scale 0.8 gives (int) 48.0 = 48; the cast truncates, so 0.85 gives 51.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
        RelativeLayout.LayoutParams layoutTile = new RelativeLayout.LayoutParams(tileWidth, tileHeight);

        Bitmap tileBitmap;
        String rotationTag;

        // getTag() must be non-null on every board button or this throws. A tile tagged
        // "Rotate180" takes the minus-90 bitmap; any other tag takes the plus-90 one.
        if (tileButtons2[playedIndex].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = rotateMinus90Bitmaps.get(playedIndex.intValue());
            rotationTag = "Rotateminus90";
        } else {
            tileBitmap = rotate90Bitmaps.get(playedIndex.intValue());
            rotationTag = "Rotate90";
        }

        // Tag checks use equalsIgnoreCase, so the mixed-case tags written here ("Rotateminus90",
        // "Rotate") still match their checks.
        if (tileButtons2[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {

            ((ViewGroup)tileButtons2[anchorIndex].getParent()).removeView(tileButtons2[anchorIndex]);
            // anchorIndex must be in leftEnds at position 1 or later. If it is missing, indexOf
            // gives -1, and get(-2) throws; at position 0, get(-1) throws.
            layoutTile.addRule(RelativeLayout.END_OF, leftEnds.get(leftEnds.indexOf(anchorIndex) - 1));
            layoutTile.addRule(RelativeLayout.RIGHT_OF, leftEnds.get(leftEnds.indexOf(anchorIndex) - 1));
            layoutTile.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutTile.height = (int) ((double) layoutTile.height * scale);
            layoutTile.width = (int) ((double) layoutTile.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutTile);
            // View ids equal tile indexes, so the END_OF and RIGHT_OF rules can name a neighbour
            // tile by its index.
            tileButton.setId(anchorIndex);
            boardLayout2.addView(tileButton);
            // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            // The replacement button takes the array slot, so later lookups by index see the new
            // view and not the one just removed.
            tileButtons2[anchorIndex] = tileButton;
            BitmapDrawable drawable = new BitmapDrawable(getResources(), doubleBitmaps.get(anchorIndex));
            tileButtons2[anchorIndex].setBackground(drawable);
            tileButtons2[anchorIndex].setTag(rotationTag);
        }
        if (tileButtons2[playedIndex].getTag().toString().equalsIgnoreCase("double")) {

            ((ViewGroup)tileButtons2[playedIndex].getParent()).removeView(tileButtons2[playedIndex]);
            layoutTile.addRule(RelativeLayout.END_OF, anchorIndex.intValue());
            layoutTile.addRule(RelativeLayout.RIGHT_OF, anchorIndex.intValue());
            layoutTile.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutTile.height = (int) ((double) layoutTile.height * scale);
            layoutTile.width = (int) ((double) layoutTile.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutTile);
            tileButton.setId(playedIndex);
            boardLayout2.addView(tileButton);
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            tileButtons2[playedIndex] = tileButton;
            BitmapDrawable drawable2 = new BitmapDrawable(getResources(), doubleBitmaps.get(playedIndex));
            tileButtons2[playedIndex].setBackground(drawable2);
            tileButtons2[playedIndex].setTag("Rotate");
        } else {
            ((ViewGroup)tileButtons2[playedIndex].getParent()).removeView(tileButtons2[playedIndex]);
            layoutParams.addRule(RelativeLayout.END_OF, anchorIndex.intValue());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex.intValue());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.height = (int) ((double) layoutParams.height * scale);
            layoutParams.width = (int) ((double) layoutParams.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(layoutParams);
            tileButton.setId(playedIndex);
            boardLayout2.addView(tileButton);
            boardLayout2.setGravity(17);
            boardLayout2.requestLayout();
            tileButtons2[playedIndex] = tileButton;
            BitmapDrawable drawable2 = new BitmapDrawable(getResources(), tileBitmap);
            tileButtons2[playedIndex].setBackground(drawable2);
            tileButtons2[playedIndex].setTag(rotationTag);
        }
    }

    /**
     * Animate tile move.
     *
     * @param index  the index
     * @param offset the offset
     * @param mode   the mode
     */
    private void animateTileMove(int index, int offset, int mode) {
        // Only a tile that already has a board button can be animated; others are ignored.
        if (tileButtons2[index] == null) return;

        boardHelper.playDiceThrow();

        int startX = 0, startY = 0;
        int[] pos = new int[2];

        // The mode picks where the tile flies from. Modes 2 and 4 also shift the starting spin by
        // -90 and +90 degrees. Any other mode starts from screen point (0, 0).
        switch (mode) {
            case 1:
                tileButtons[index].getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 2:
                offset -= 90;
                bottomScoreView.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 3:
                bonusText.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
            case 4:
                offset += 90;
                countTextB.getLocationOnScreen(pos);
                startX = pos[0];
                startY = pos[1];
                break;
        }

        int[] current = new int[2];
        tileButtons2[index].getLocationOnScreen(current);

        int endX = current[0];
        int endY = current[1];

        AppLog.log(logTag, "<<<<<<<<< sx = " + startX + " sy = " + startY + " dx = " + endX + " dy = " + endY + " ScaleX = " + 0.0F + " ScaleY = " + 0.0F);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new LinearInterpolator());

        ScaleAnimation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F);
        scaleAnim.setDuration(animDuration);

        // The tile is drawn first at the start view and slides back to its laid-out spot. With
        // startX 100 and endX 400 it begins at -300 and ends at 0.
        TranslateAnimation translateAnim = new TranslateAnimation(-(endX - startX), 0.0F, -(endY - startY), 0.0F);
        translateAnim.setDuration(animDuration);
        translateAnim.setFillAfter(true);

        // Spins from -offset to 0 about the tile's own centre (1 = RELATIVE_TO_SELF, 0.5). In mode
        // 2 an offset of 90 becomes 0, so the tile does not spin.
        RotateAnimation rotateAnim = new RotateAnimation((float) (-offset), 0.0F, 1, 0.5F, 1, 0.5F);
        rotateAnim.setDuration(animDuration);

        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(rotateAnim);
        animSet.addAnimation(translateAnim);

        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);

        // addTileButton2 leaves the button invisible outside building, so it must be shown here
        // before the animation starts.
        tileButtons2[index].setVisibility(View.VISIBLE);
        tileButtons2[index].startAnimation(animSet);

        // The extra 5 ms makes this run just after the animation has finished.
        handler.postDelayed(new ButtonRevealDelay(this, index), animDuration + 5);
    }

    /**
     * Add a tile button with bitmap
     *
     * @param dieNumber the die number
     * @param bitmap1   the bitmap 1
     * @param layout    the layout
     */
    private void addTileButton2(int dieNumber, Bitmap bitmap1, RelativeLayout.LayoutParams layout) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tileButtons[dieNumber]);
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(layout);
        // The id is the tile index, and RelativeLayout rules on other tiles refer to it.
        tileButton.setId(dieNumber);
        Log.e("HEIGHT WIDTH 2 : ",layout.width + " " + layout.height);
        boardLayout2.addView(tileButton);
        boardLayout2.setGravity(17);
        boardLayout2.requestLayout();
        BitmapDrawable drawable2 = new BitmapDrawable(getResources(), bitmap1);
        tileButtons2[dieNumber] = tileButton;
        tileButtons2[dieNumber].setBackground(drawable2);
        java.lang.String str = "imageButtonId";
        Log.e(str, "" + java.lang.Integer.toString(dieNumber));
        // 4 is View.INVISIBLE. Outside building, the tile stays hidden until animateTileMove shows
        // it. While building, it shows at once.
        if (!building) {
            tileButtons2[dieNumber].setVisibility(4);
        }
    }

    /**
     * Tile placed.
     *
     * @param index the index
     */
    private void onTilePlaced(final int index) {
        Handler handler2 = handler;
        // Nothing is scheduled once handler is null.
        if (handler2 == null) return;
        Runnable anonymousClass1 = new Runnable() {
            @Override
            public void run() {
                placeTile(index, currentRotation, 3);
                // Every name left in the hand must be in tileNames, or indexOf gives -1 and the
                // array access throws. These tiles are locked but kept at full alpha, unlike the
                // dimmed tiles further down.
                for (String name : bottomDice) {
                    int alphanumericIndex = tileNames.indexOf(name);
                    tileButtons[alphanumericIndex].setEnabled(false);
                    tileButtons[alphanumericIndex].setAlpha(1.0F);
                }
            }
        };
        handler2.postDelayed(anonymousClass1, 10);
        Handler handler3 = handler;
        if (handler3 == null) {
            return;
        }
        Runnable anonymousClass2 = new Runnable() {
            @Override
            public void run() {
                if(gameMode.equalsIgnoreCase("allfive")) {
                    // Tile names are "a-b" with single-digit pips, so "6-3" gives 6 and 3. Here
                    // the pips only decide whether the tile is a double.
                    int num1 = Integer.parseInt(String.valueOf(((String) tileNames.get(index)).charAt(0)));
                    int num2 = Integer.parseInt(String.valueOf(((String) tileNames.get(index)).charAt(2)));
                    // The open ends only score when their sum is a multiple of five.
                    int count = 0;
                    // Each combination of open ends adds a different set of totals. For example,
                    // playedCount 6 plus bottomCount 4 gives 10 and scores 10, while 6 plus 3
                    // gives 9 and scores 0. Combinations not listed leave endCount at 0.
                    if(!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = num1 == num2 ? bottomScore + bottomEndValue : playedCount + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomCount + bottomScore + bottomEndValue;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && canPlayRight && !bottomChainPlaced) {
                        count = playedCount + bottomScore + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }else if(canPlayLeft && canPlayBottom && canPlayRight && bottomChainPlaced) {
                        count = playedCount + bottomScore + bottomEndValue + bottomCount;
                        if(count % 5 != 0) count = 0;
                    }
                    endCount = count;
                }
                // The placed tile leaves bottomDice only here, after it was locked with the rest
                // of the hand 10 ms after the call.
                shrinkTiles();
                bottomDice.remove(tileNames.get(index));
                resetRound2();
                if(handler == null) return;
                // The nested 650 ms and 5 ms delays make this branch run about 1655 ms after
                // onTilePlaced is called.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(handler == null) return;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty hand moves the tutorial on, whatever the phase.
                                if (bottomDice.size() == 0) {
                                    advanceStep(1);
                                } else if (phase == 4) {
                                    if (currentState2 == 5) {
                                        boardLayout.invalidate();
                                        scaleDimensions(550, 150);
                                        ConstraintSet tileSet = new ConstraintSet();
                                        tileSet.c(backgroundView);
                                        tileSet.a(boardLayout.getId());
                                        tileSet.b(boardLayout.getId(), tileHeight4);
                                        tileSet.c(boardLayout.getId(), tileWidth3);
                                        tileSet.a(boardLayout.getId(), 1, backgroundView.getId(), 1);
                                        tileSet.a(boardLayout.getId(), 2, backgroundView.getId(), 2);
                                        tileSet.a(boardLayout.getId(), 3, backgroundView.getId(), 3, tileHeight4 * 2);
                                        tileSet.a(boardLayout.getId(), 4, backgroundView.getId(), 4);
                                        tileSet.a(backgroundView);
                                        scaleDimensions(250, 50);
                                        messageView.setVisibility(View.VISIBLE);
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageView.getLayoutParams();
                                        layoutParams.height = tileHeight4;
                                        layoutParams.width = tileWidth3;
                                        layoutParams.rightMargin = ScreenMetrics.scaleToBase(170);
                                        layoutParams.bottomMargin = ScreenMetrics.scaleToShort(370);
                                        messageView.setText(getResources().getString(R.string.summation));
                                        dominoImageX.setVisibility(View.VISIBLE);
                                        dominoImageY.setVisibility(View.VISIBLE);
                                        dominoImageX.setBackgroundResource(R.drawable.ic_arr1);
                                        dominoImageY.setBackgroundResource(R.drawable.ic_arr1);

                                        int[] pos1 = new int[2];
                                        // "6-6" and "6-3" must be in tileNames, or the index is -1
                                        // and the lookup throws. pos1 and pos2 are only logged.
                                        int k = tileNames.indexOf("6-6");
                                        tileButtons2[k].getLocationOnScreen(pos1);
                                        AppLog.log(logTag," tutorial 55 x y => "+pos1[0]+"  "+pos1[1]);
                                        int left = getAbsoluteLeft(tileButtons2[k]);
                                        int top = getAbsoluteTop(tileButtons2[k]);
                                        dominoImageX.bringToFront();
                                        dominoImageY.bringToFront();

                                        AppLog.log(logTag,"getRelativeTop(imageButton[k])=> "+top+"  "+left+"  "+ dominoImageX.getHeight());
                                        // The arrow was made visible just above. Posting defers
                                        // reading its height to a later UI-thread pass, when it
                                        // may have been measured. The logged height before the
                                        // post may still be 0.
                                        dominoImageX.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLog.log(logTag," POST imgspinarrow1 getRelativeTop(imageButton[k]) => "+top+"  "+left+"  "+ dominoImageX.getHeight());
                                                ConstraintSet set25 = new ConstraintSet();
                                                set25.c(backgroundView);
                                                set25.a(dominoImageX.getId(), 1);
                                                set25.a(dominoImageX.getId(), 3);
                                                set25.a(dominoImageX.getId(), 1, backgroundView.getId(), 1, left);
                                                set25.a(dominoImageX.getId(), 3, backgroundView.getId(), 3, top-dominoImageX.getHeight());
                                                set25.a(backgroundView);
                                            }
                                        });
                                        int[] pos2 = new int[2];
                                        k = tileNames.indexOf("6-3");
                                        tileButtons2[k].getLocationOnScreen(pos2);
                                        AppLog.log(logTag," tutorial 3333 x y => "+pos2[0]+"  "+pos2[1]);

                                        dominoImageY.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ConstraintSet set25 = new ConstraintSet();
                                                set25.c(backgroundView);
                                                set25.a(dominoImageY.getId(), 1);
                                                set25.a(dominoImageY.getId(), 3);
                                                set25.a(dominoImageY.getId(), 4,dominoImageX.getId(),4);
                                                set25.a(dominoImageY.getId(), 1,dominoImageX.getId(),2,dominoImageY.getHeight()/2+20);
                                                set25.a(dominoImageY.getId(), 3,dominoImageX.getId(),3,10);
                                                set25.a(backgroundView);
                                            }
                                        });

                                        showHint(true, getApplicationContext().getResources().getString(R.string.tutorial5));

                                        // These four tiles are dimmed and disabled, so they cannot
                                        // be chosen during this hint step.
                                        String names[] = {"6-1", "4-0", "1-1", "3-3"};
                                        for (String name : names) {
                                            int n = tileNames.indexOf(name);
                                            tileButtons[n].setAlpha(0.5F);
                                            tileButtons[n].setEnabled(false);
                                        }
                                    }

                                    // This is checked separately from state 5, so state 7 in phase
                                    // 4 hands the turn on without showing the hint.
                                    if (currentState2 == 7) {
                                        takeTurn(2);
                                    }

                                } else if (phase == 2) {
                                    takeTurn(3);
                                }
                            }
                        }, 5);
                    }
                }, 650);
            }
        };
        handler3.postDelayed(anonymousClass2, 1000);
    }

}
