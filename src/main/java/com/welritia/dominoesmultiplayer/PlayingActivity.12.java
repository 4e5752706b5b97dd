package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity
        implements View.OnClickListener {

    String logTag = "PlayingActivity" ;
    RelativeLayout boardLayout ;
    Context context ;

    int rightEndValue, leftEndValue, topEndValue, bottomEndValue ;
    int doubleCount2 ;
    int tileHeight, tileWidth,  rotatedHeight, rotatedWidth ;
    int bestScore ;
    int rotation ;

    ImageButton[] tileButtons ;
    ImageButton[] boardButtons ;
    ImageView avatar1 ;
    ImageButton tileButton ;

    private ArrayList<Bitmap> tileBitmaps ;
    private ArrayList<Bitmap> bottomBitmaps ;
    private ArrayList<Bitmap> leftBitmaps ;
    private ArrayList<Integer> leftSideTiles ;
    private ArrayList<Integer> pileNine ;
    private ArrayList<Integer> doubleTiles ;

    ArrayList<String> tileLabels ;
    ArrayList<String> playedTiles ;
    ArrayList<String> bottomDice ;



    Handler handler ;
    boolean doubleScore ;
    boolean hasDoubleA ;
    boolean bottomDoubled ;
    boolean bottomLinkFlag ;
    int indexOne ;
    int selectedIndex ;

    int animationDuration ;
    String gameMode ;
    int playerCount ;




    SoundManager gameUtil ;

    private void finishPlayedTile(final int index) {


        //Moves the tile to the datastructure and the board
        if (handler == null) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTileToBoard(index,rotation,3 );
                // Every entry in playedTiles must also be in tileLabels, because its position
                // there is used as the button index.
                for (String cTile:playedTiles) {
                    int pTileID = tileLabels.indexOf(cTile) ;
                    tileButtons[pTileID].setEnabled(false);
                    tileButtons[pTileID].setAlpha(1);
                }


            }
        }, 10);  //End movement to board handler


        //Update all the parameters for the board
        //Switches turn to next player
        if (handler == null) return;
        // This runs 1000 ms after the move animation was posted, so the end values and flags it
        // reads are the ones in place after the tile is placed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //If in All-Fives mode checks for a 5 score
                if (gameMode.equalsIgnoreCase("allfive")) {

                    // With no labels this returns before the turn handling below, so neither the
                    // score check nor the next turn runs.
                    if (tileLabels.size() <= 0) return;
                    // Tile labels are read as a single digit at char 0 and char 2, so "3-5" gives
                    // 3 and 5. Only pips 0 to 9 parse, and a label shorter than three chars
                    // throws.
                    int tile_left_side = Integer.parseInt( String.valueOf(tileLabels.get(index).charAt(0) ));
                    int tile_right_side = Integer.parseInt(String.valueOf(tileLabels.get(index).charAt(2)));

                    // The four flags pick which open ends are summed. A combination not listed
                    // below scores 0.
                    if (doubleScore || hasDoubleA || bottomDoubled || bottomLinkFlag ) {
                        if (doubleScore && !hasDoubleA && !bottomDoubled && !bottomLinkFlag ) {
                            // Scoring keeps a sum only when it is a multiple of five. Ends 4 and 6
                            // give 10, so bestScore is 10. Ends 4 and 5 give 9, so bestScore is 0.
                            bestScore = ((rightEndValue + leftEndValue + topEndValue + bottomEndValue) % 5 == 0) ? (rightEndValue + leftEndValue + topEndValue + bottomEndValue) : 0;
                        } else if (doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag ) {
                            bestScore = ((rightEndValue + leftEndValue) % 5 == 0) ? (rightEndValue + leftEndValue ) : 0;
                        } else if (doubleScore && hasDoubleA && bottomDoubled && !bottomLinkFlag ) {
                            bestScore = ((topEndValue + rightEndValue + leftEndValue ) % 5 == 0) ? (topEndValue +  rightEndValue  + leftEndValue ) : 0;
                        } else if (doubleScore && hasDoubleA && bottomDoubled && bottomLinkFlag ) {
                            bestScore = ((topEndValue + bottomEndValue + rightEndValue + leftEndValue ) % 5 == 0) ? (topEndValue + bottomEndValue + rightEndValue + leftEndValue ) : 0;
                        } else {
                            bestScore = 0;
                        }
                    } else {
                        // With no flags set, a double scores its top and bottom ends and any other
                        // tile scores its left and right ends.
                        if (tile_left_side == tile_right_side) {
                            bestScore = ((topEndValue + bottomEndValue) % 5 == 0) ? (topEndValue + bottomEndValue) : 0;
                        } else {
                            bestScore = ((rightEndValue + leftEndValue) % 5 == 0) ? (rightEndValue + leftEndValue) : 0;
                        }
                    }


                }

                // Order matters here. The played label leaves playedTiles before the empty check,
                // so placing the last tile ends the round instead of passing the turn.
                handleBlockedTurn();
                playedTiles.remove(tileLabels.get(index));
                resetRound();

                if (playedTiles.size() == 0) {
                    vereifyScoreDraw(1);
                } else {
                    if (handler == null) return;
                    // The next turn starts about 655 ms after scoring, on top of the earlier 1000
                    // ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Player counts other than 2 and 4 never advance the turn.
                                    if (playerCount == 4) {
                                        advanceTurn2(2);
                                    } else if (playerCount == 2) {
                                        advanceTurn2(3);
                                    }

                                }
                            }, 5);
                        }
                    }, 650);
                }



            }
        }, 1000);



    }


    /**
     * The same index selects the hand button, the board button and each bitmap list.
     */
    private void animateTileToBoard(final int index, final int degree, int side) {


        if (boardButtons[index] == null) return ;
        if (boardButtons[index] == null) return ;

        gameUtil.playDiceThrow();


        Drawable D = null ;

        // Sides 1 and 3 use the upright bitmap. Any other side leaves D null, which clears the
        // background.
        switch (side) {
            case 1:
                D = new BitmapDrawable(getResources(), tileBitmaps.get(index));
                break ;

            case 2:  //Bottom
                D = new BitmapDrawable(getResources(), bottomBitmaps.get(index));
                break ;

            case 3:
                D = new BitmapDrawable(getResources(), tileBitmaps.get(index));
                break ;

            case 4: //Left
                D = new BitmapDrawable(getResources(), leftBitmaps.get(index));
                break ;
        }

        // The image is cleared so only the new background shows.
        tileButtons[index].setImageResource(0);
        tileButtons[index].setBackground(D);

        // Both screen positions are read before the hand button is removed 200 ms later. A
        // detached view would not report its place on screen.
        int[] location = new int[2] ;
        tileButtons[index].getLocationOnScreen(location);
        int sx = (int) location[0];
        int sy = (int) location[1];

        int[] location2 = new int[2] ;
        boardButtons[index].getLocationOnScreen(location2);
        int dx = (int) location2[0];
        int dy = (int) location2[1];

        // Scales from the hand tile size up to the board size. A hand width of 60 and a
        // rotatedWidth of 120 grow the tile from 0.5 to 1.
        float scX = (float) tileButtons[index].getLayoutParams().width / (float) rotatedWidth;
        float scY = (float) tileButtons[index].getLayoutParams().height / (float) rotatedHeight;

        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scX + " ScaleY = " + scY);




        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animator = ObjectAnimator.ofFloat(boardButtons[index], "rotation", -degree, 0);
        animator.setDuration(animationDuration);
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boardButtons[index], "scaleX", scX, 1);
        animator2.setDuration(animationDuration);
        animator2.start();

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(boardButtons[index], "scaleY", scY, 1);
        animator3.setDuration(animationDuration);
        animator3.start();

        ScaleAnimation anim = new ScaleAnimation (scX, 1, scY, 1, 1, 1 );  // last pair is pivot point
        anim.setDuration(animationDuration);



        // Slides the board tile in from the hand tile's position
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0, - (dy - sy), 0);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);



        RotateAnimation rotate = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animationDuration);


        set.addAnimation(translate);
        // Fill-after keeps the board button at its end position once the slide finishes.
        set.setFillAfter(true);

        boardButtons[index].setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) tileButtons[index].getParent()).removeView(tileButtons[index]);

            }
        }, 200);

        boardButtons[index].startAnimation(set);



        set.setAnimationListener(new ButtonShowAnimationListener(this, index));

    }


    /**
     * Replaces board buttons with new views sized and oriented for their spot. The ids are set to
     * tile indices so that RIGHT_OF can point at a tile by its index.
     */
    private void placeRotatedTile(Integer index, Integer position2, double scale) {



        RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
        String rotationTag ;
        Bitmap bi ;
        // A tile tagged "Rotate180" takes the left bitmap and becomes "Rotateminus90". Any other
        // tile takes the bottom bitmap and becomes "Rotate90".
        if (boardButtons[index].getTag().toString().equalsIgnoreCase("Rotate180")) {
            bi = leftBitmaps.get(index) ;
            rotationTag = "Rotateminus90" ;
        } else {
            bi = bottomBitmaps.get(index) ;
            rotationTag = "Rotate90" ;
        }

        if (boardButtons[position2].getTag().toString().equalsIgnoreCase("double") ) {
            ((ViewGroup) boardButtons[position2].getParent()).removeView(boardButtons[position2]);
            // position2 must sit after at least one entry in leftSideTiles, because the replaced
            // double is anchored to the tile before it.
            ll.addRule(RelativeLayout.RIGHT_OF, leftSideTiles.get(leftSideTiles.indexOf(position2) - 1));
            ll.addRule(RelativeLayout.END_OF, leftSideTiles.get(leftSideTiles.indexOf(position2) - 1));
            ll.addRule(RelativeLayout.CENTER_VERTICAL);
            // The cast truncates. A width of 120 at scale 0.75 gives 90.
            ll.height = (int) (ll.height * scale);
            ll.width = (int) (ll.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll);
            tileButton.setId(position2);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            // The array slot is pointed at the new view so later lookups stop using the removed
            // one.
            boardButtons[position2] = tileButton ;
            BitmapDrawable doubleDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(position2));
            boardButtons[position2].setBackground(doubleDrawable);
            boardButtons[position2].setTag(rotationTag) ;
        }

        // A double keeps the upright bitmap at the rotated size. A non-double gets the normal size
        // with the rotated bitmap.
        if (boardButtons[index].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) boardButtons[index].getParent()).removeView(boardButtons[index]);
            ll.addRule(RelativeLayout.RIGHT_OF, position2);
            ll.addRule(RelativeLayout.END_OF, position2);
            ll.addRule(RelativeLayout.CENTER_VERTICAL);
            ll.height = (int) (ll.height * scale);
            ll.width = (int) (ll.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll);
            tileButton.setId(index);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[index] = tileButton ;
            BitmapDrawable doubleDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(index));
            boardButtons[index].setBackground(doubleDrawable);
            boardButtons[index].setTag("Rotate") ;
        } else {
            ((ViewGroup) boardButtons[index].getParent()).removeView(boardButtons[index]);
            ll2.addRule(RelativeLayout.RIGHT_OF, position2);
            ll2.addRule(RelativeLayout.END_OF, position2);
            ll2.addRule(RelativeLayout.CENTER_VERTICAL);
            ll2.height = (int) (ll2.height * scale);
            ll2.width = (int) (ll2.width * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(ll2);
            tileButton.setId(index);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[index] = tileButton ;
            BitmapDrawable d = new BitmapDrawable(getResources(), bi);
            boardButtons[index].setBackground(d);
            boardButtons[index].setTag(rotationTag) ;
        }

    }

}
