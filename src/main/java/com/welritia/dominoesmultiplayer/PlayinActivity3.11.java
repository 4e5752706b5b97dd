package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

    Context context;
    ImageView backgroundView;
    int animationDuration;

    private ArrayList<Bitmap> playerThreeBitmaps;
    private ArrayList<Integer> bottomHand;
    private ArrayList<Integer> bottomChain, bottomPlayedDice, leftHand;
    RelativeLayout boardLayout;
    LinearLayout handLayout;
    ImageButton tileButton;
    int tileWidth, tileHeight, handTileWidth, handTileHeight, firstEnd, bottomEdgeIndex, thirdEndIndex;

    ArrayList<String> handTags;
    String firstEndBone, leftEnd, selectedDiceTwo, bottomEnd;
    private ArrayList<String> blockedBones;
    ArrayList<String> allBones;
    private ArrayList<Integer> boneyardTiles, doubleIds;
    private ArrayList<Integer> doubleTiles1, doubleTiles2, doubleTiles, bottomCandidates;
    private ArrayList<Bitmap> tileBitmaps;
    private ArrayList<Bitmap> rotate90Bitmaps;
    private ArrayList<Integer> bottomPendingDice;

    ImageButton tileButtons[];
    ImageButton bottomTileButtons[];

    int playerCount, minHandSize;
    int blockingMode, firstEndIndex, lastPlayedIndex, animWidth;
    Handler handler;
    boolean isFirstTile, hasPlayerOnePlayed, hasPlayerTwoPlayed, hasPlayerThreePlayed, hasPlayerFourPlayed;
    String logTag = "PlayinActivity3";
    String gameMode;
    int lastScore;
    SoundManager gameHelper;
    boolean isDrawing;
    Random random;
    private ArrayList<Integer> boardIndicesOne, boardIndicesTwo;
    int hoverIndex;

    // When a side is down to its last tiles and the count is odd, the pending tiles are attached to the chain
    private void playForcedMove() {
        if (doubleIds.size() == minHandSize || doubleTiles.size() == minHandSize || (boneyardTiles.size() + bottomPendingDice.size()) == minHandSize || (bottomCandidates.size() + leftHand.size()) == minHandSize) {
            if (doubleIds.size() % 2 != 0) {
                // The right side is used when leftHand holds at least as many tiles as
                // bottomPendingDice. Otherwise the left side is used, which needs at least two
                // pending tiles and two played tiles.
                if (leftHand.size() >= bottomPendingDice.size()) {
                    if (boardIndicesOne.size() == 0 && leftHand.size() > 1) {
                        // The first pending tile is attached to the right of the last tile in
                        // bottomHand, at 90% size.
                        attachTileRight((Integer) leftHand.get(0), (Integer) bottomHand.get(bottomHand.size() - 1), 0.9);
                        Integer firstTile = leftHand.get(0);
                        Integer secondTile = leftHand.get(1);
                        // attachTileRight tags a tile "Rotate" only when it was a double. So this
                        // branch runs only when the first pending tile is a double, and the second
                        // tile is then chained to it. The second tile is recorded before the
                        // first.
                        if (tileButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                            attachTileRight(secondTile, firstTile, 0.9);
                            bottomChain.add(secondTile);
                            bottomHand.add(secondTile);
                            // remove is given an Integer, so it removes the tile by value. Passing
                            // an int would remove by position and take out the wrong entry.
                            leftHand.remove(secondTile);
                            doubleIds.remove(secondTile);
                        }
                        bottomChain.add(firstTile);
                        bottomHand.add(firstTile);
                        leftHand.remove(firstTile);
                        doubleIds.remove(firstTile);
                    }
                } else if (boardIndicesTwo.size() == 0 && bottomPlayedDice.size() > 1 && bottomPendingDice.size() > 1) {

                    // This mirrors the right side, anchored on the last tile in bottomPlayedDice.
                    attachTileLeft((Integer) bottomPendingDice.get(0), (Integer) bottomPlayedDice.get(bottomPlayedDice.size() - 1), 0.9);
                    Integer firstTile = bottomPendingDice.get(0);
                    Integer secondTile = bottomPendingDice.get(1);
                    if (tileButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                        attachTileLeft(secondTile, firstTile, 0.9);
                        bottomChain.add(secondTile);
                        bottomPlayedDice.add(secondTile);
                        // This removes by value, the same as on the right side.
                        bottomPendingDice.remove(secondTile);
                        doubleIds.remove(secondTile);
                    }
                    bottomChain.add(firstTile);
                    bottomPlayedDice.add(firstTile);
                    bottomPendingDice.remove(firstTile);
                    doubleIds.remove(firstTile);
                }
            }
        }
    }

    private void animateTilePlay(final int i) {
        if (handler == null) {
            return;
        }
        // After 10 ms the tile flies in, and every hand tile is disabled but kept fully opaque so
        // the player cannot play during the move.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTilePlacement(i, lastPlayedIndex, 3);
                for (String tag : handTags) {
                    int indexOf = allBones.indexOf(tag);
                    // Every tag in handTags must be present in allBones. Otherwise indexOf returns
                    // -1 and the array access throws.
                    bottomTileButtons[indexOf].setEnabled(false);
                    bottomTileButtons[indexOf].setAlpha(1.0f);
                }
            }
        }, 10);
        // handler is checked before each post because it may be null by then.
        if (handler == null) {
            return;
        }
        // This runs 1000 ms after the play, once the 10 ms flight has begun. It removes the played
        // tile from the hand and resets the round.
        handler.postDelayed(new Runnable() {
            public void run() {
                shrinkBoard();
                handTags.remove(allBones.get(i));
                resetRound();
                // An empty hand ends the round with score board case 1.
                if (handTags.size() == 0) {
                    updateScoreBoard(1);
                } else if (handler == null) {

                } else {
                    Drawable d = null, d1 = null;
                    if (!blockedBones.isEmpty()) {
                        d = getResources().getDrawable(R.drawable.dice_dis);
                        d1 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        Iterator<String> it = blockedBones.iterator();
                        while (it.hasNext()) {
                            int id = allBones.indexOf(it.next());
                            if (tileButtons[id] != null) {
                                // Tiles standing upright or laid as doubles take the vertical
                                // disabled image. All others take the horizontal one.
                                if (tileButtons[id].getTag().toString().equalsIgnoreCase("Rotate90") || tileButtons[id].getTag().toString().equalsIgnoreCase("Rotateminus90") || tileButtons[id].getTag().toString().equalsIgnoreCase("double")) {
                                    tileButtons[id].setBackground(d1);
                                } else {
                                    tileButtons[id].setBackground(d);
                                }
                            }
                        }
                    }
                    // The next turn starts about 655 ms after this point. Only four-player games
                    // hand on to turn 2 and only two-player games to turn 3. Any other playerCount
                    // passes no turn from here.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerCount == 4) {
                                        playTurn(2);
                                    } else if (playerCount == 2) {
                                        playTurn(3);
                                    }
                                }
                            }, 5);
                        }
                    }, 650);
                }
            }
        }, 1000);
    }

    private void animateTilePlacement(final int i, int rotation, int players) {
        float scaleX, scaleY;

        Drawable d = null;
        int[] TopImageButton, topEdgeIndex;
        if (tileButtons[i] != null) {
            if (tileButtons[i] != null) {
                gameHelper.playDiceThrow();
                // Cases 1 and 3 use the upright bitmap, 2 the 90-degree one and 4 the
                // playerThreeBitmaps one. Any other value leaves d null and clears the hand
                // button's background.
                switch (players) {
                    case 1:
                        d = new BitmapDrawable(getResources(), tileBitmaps.get(i));
                        break;
                    case 2:
                        d = new BitmapDrawable(getResources(), rotate90Bitmaps.get(i));
                        break;
                    case 3:
                        d = new BitmapDrawable(getResources(), tileBitmaps.get(i));
                        break;
                    case 4:
                        d = new BitmapDrawable(getResources(), playerThreeBitmaps.get(i));
                        break;
                }

                bottomTileButtons[i].setImageResource(0);
                bottomTileButtons[i].setBackground(d);
                topEdgeIndex = new int[2];
                bottomTileButtons[i].getLocationOnScreen(topEdgeIndex);
                int sx = topEdgeIndex[0];
                int sy = topEdgeIndex[1];
                TopImageButton = new int[2];
                tileButtons[i].getLocationOnScreen(TopImageButton);
                int dx = TopImageButton[0];
                int dy = TopImageButton[1];
                // This is the ratio of the hand button size to the board tile size. For example, a
                // 60 x 120 hand tile over a 30 x 60 board tile gives 2.0, so the board tile starts
                // at twice its size and shrinks to 1.
                scaleX = ((float) bottomTileButtons[i].getLayoutParams().width) / ((float) tileWidth);
                scaleY = ((float) bottomTileButtons[i].getLayoutParams().height) / ((float) tileHeight);
                AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);
                AnimationSet set = new AnimationSet(true);
                set.setInterpolator(new LinearInterpolator());
                //Rotation
                ObjectAnimator.ofFloat(tileButtons[i], "rotation", new float[]{(float) (-rotation), 0.0f}).setDuration((long) animationDuration).start();
                //Scale
                ObjectAnimator.ofFloat(tileButtons[i], "scaleX", new float[]{scaleX, 1.0f}).setDuration((long) animationDuration).start();
                ObjectAnimator.ofFloat(tileButtons[i], "scaleY", new float[]{scaleY, 1.0f}).setDuration((long) animationDuration).start();
                ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
                scaleAnimation.setDuration((long) animationDuration);
                // The tile starts over the hand button's screen position and slides to its own.
                // For example, with sx = 100 and dx = 400 it starts at -300 px.
                TranslateAnimation translateAnimation = new TranslateAnimation((float) (-(dx - sx)), 0.0f, (float) (-(dy - sy)), 0.0f);
                translateAnimation.setDuration((long) animationDuration);
                translateAnimation.setFillAfter(true);
                // Rotation
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, (float) rotation, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration((long) animationDuration);
                set.addAnimation(translateAnimation);
                set.setFillAfter(true);
                tileButtons[i].setVisibility(View.VISIBLE);
                // The hand button is removed 200 ms into the move, while the board tile is still
                // animating.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ((ViewGroup) bottomTileButtons[i].getParent()).removeView(bottomTileButtons[i]);
                    }
                }, 200);
                tileButtons[i].startAnimation(set);
                set.setAnimationListener(new ShowViewOnAnimEnd(this, i));
            }
        }
    }

    private void attachTileRight(Integer LastTileId, Integer FirstTileId, double scale) {
        Bitmap tileBitmap = null;
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
        RelativeLayout.LayoutParams tileParams1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        String diceRotation = "";
        // A tile tagged "Rotate180" takes the playerThreeBitmaps image and becomes
        // "Rotateminus90". Any other tag takes the rotate90Bitmaps image and becomes "Rotate90".
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = (Bitmap) this.playerThreeBitmaps.get(LastTileId);
            diceRotation = "Rotateminus90";
        } else {
            tileBitmap = (Bitmap) this.rotate90Bitmaps.get(LastTileId);
            diceRotation = "Rotate90";
        }
        if (tileButtons[FirstTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[FirstTileId].getParent()).removeView(tileButtons[FirstTileId]);
            // The double is rebuilt at board-tile size and placed after the tile before it in
            // bottomHand. FirstTileId must sit at index 1 or later there, because index 0 or a
            // missing tile gives a negative index and the get throws. Rule 1 is RIGHT_OF, 17 is
            // END_OF and 15 is CENTER_VERTICAL.
            tileParams1.addRule(1, ((Integer) this.bottomHand.get(this.bottomHand.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(17, ((Integer) this.bottomHand.get(this.bottomHand.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(15);
            // Sizes are truncated to int. For example, 100 x 50 at scale 0.9 becomes 90 x 45.
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            // Each view's id is its tile index. Layout rules on later tiles refer to these ids.
            tileButton.setId(FirstTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            // The array slot is replaced so that later lookups by tile index find the view that is
            // now on the board.
            tileButtons[FirstTileId] = tileButton;
            tileButtons[FirstTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(FirstTileId)));
            tileButtons[FirstTileId].setTag(diceRotation);
        }
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams1.addRule(1, FirstTileId.intValue());
            tileParams1.addRule(17, FirstTileId.intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(LastTileId)));
            // The "Rotate" tag marks a double laid crosswise. playForcedMove checks for this tag.
            tileButtons[LastTileId].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            // A non-double tile uses the hand-tile size, not the board-tile size, with the turned
            // bitmap.
            tileParams.addRule(1, FirstTileId.intValue());
            tileParams.addRule(17, FirstTileId.intValue());
            tileParams.addRule(15);
            tileParams.height = (int) (((double) tileParams.height) * scale);
            tileParams.width = (int) (((double) tileParams.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmap));
            tileButtons[LastTileId].setTag(diceRotation);
        }
    }

    private String pickBestDomino(int i, ArrayList<String> arr) {
        ArrayList<String> throwableDomino = new ArrayList();
        int domEnd;
        String biggestDom = "";
        int smallestDom = 13;
        Iterator it = arr.iterator();
        while (it.hasNext()) {
            String dom = (String) it.next();
            // All four open ends are empty only before the first tile is laid.
            if (firstEndBone.equalsIgnoreCase("") && leftEnd.equalsIgnoreCase("") && selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                if (blockingMode == 0) {
                    domEnd = Integer.parseInt(String.valueOf(dom.charAt(0)));
                    // The smallest double in hand is chosen. Pips are read from characters 0 and
                    // 2, so each pip must be a single digit. The start value 13 is above any
                    // digit, and "<=" lets a later double of equal value win.
                    if (String.valueOf(dom.charAt(0)).equalsIgnoreCase(String.valueOf(dom.charAt(2))) && domEnd <= smallestDom) {
                        Log.e("Domino", " " + dom);
                        biggestDom = dom;
                        smallestDom = domEnd;
                    }
                } else {
                    // In blocking mode, an empty board marks all four players as having played and
                    // returns no tile.
                    AppLog.log(logTag, " blocking all view");
                    hasPlayerTwoPlayed = true;
                    hasPlayerOnePlayed = true;
                    hasPlayerThreePlayed = true;
                    hasPlayerFourPlayed = true;
                    return "";
                }
            } else {
                // An open end whose tile is blocked is cleared. This changes the fields
                // themselves, so the cleared end stays empty after this call.
                if(!blockedBones.isEmpty()) {
                    AppLog.log(logTag, "BlockList into the blockig mode  value = " + dom);
                    AppLog.log(logTag, "BlockList right000 = " + firstEndBone + "left = " + leftEnd + "topnew  = " + selectedDiceTwo + " bottomnew = " +bottomEnd);
                    for (String val : blockedBones) {
                        if (!firstEndBone.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(firstEndIndex))) {
                            firstEndBone = "";
                        }
                        if (!leftEnd.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(firstEnd))) {
                            leftEnd = "";
                        }
                        if (!selectedDiceTwo.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(thirdEndIndex))) {
                            selectedDiceTwo = "";
                        }
                        if (!bottomEnd.equalsIgnoreCase("") && val.equalsIgnoreCase(allBones.get(bottomEdgeIndex))) {
                            bottomEnd = "";
                        }
                    }
                    AppLog.log(logTag, "BlockList right111 = " + firstEndBone + "left = " + leftEnd + "topnew  = " + selectedDiceTwo + " bottomnew = " + bottomEnd);
                }
                // Matching is a substring test on the end's pip value. The else-if chain adds each
                // tile at most once, even when it fits several ends.
                if (dom.contains(firstEndBone) && !firstEndBone.equalsIgnoreCase("")) {
                    throwableDomino.add(dom);
                } else if (dom.contains(leftEnd) && !leftEnd.equalsIgnoreCase("")) {
                    throwableDomino.add(dom);
                } else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                    if (dom.contains(selectedDiceTwo) && !selectedDiceTwo.equalsIgnoreCase("")) {
                        throwableDomino.add(dom);
                    } else if (dom.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) {
                        throwableDomino.add(dom);
                    }
                }
            }
        }
        Log.e("throwableDomino", "" + throwableDomino);
        int tempSmallestDominoCount = 0;
        Iterator<String> thrDominoIt = throwableDomino.iterator();
        while (thrDominoIt.hasNext()) {
            String dom = (String) thrDominoIt.next();
            // The highest pip sum wins, and ties go to the later tile. For example, "6-5" with sum
            // 11 beats "4-4" with sum 8. If no tile fits, the opening double or "" is kept.
            domEnd = Integer.parseInt(String.valueOf(dom.charAt(0))) + Integer.parseInt(String.valueOf(dom.charAt(2)));
            if (domEnd >= tempSmallestDominoCount) {
                Log.e("Domino", " " + dom);
                biggestDom = dom;
                tempSmallestDominoCount = domEnd;
            }
        }
        // In bergen after the first tile, a tile whose halves match both open ends overrides the
        // sum choice. For example, with ends 3 and 5 this is "3-5" or "5-3".
        if (gameMode.equalsIgnoreCase("bergen") && !isFirstTile) {
            thrDominoIt = throwableDomino.iterator();
            while (thrDominoIt.hasNext()) {
                String dom = (String) thrDominoIt.next();
                String dominoHalf1 = String.valueOf(dom.charAt(0));
                String dominoHalf2 = String.valueOf(dom.charAt(2));
                if (dominoHalf1.equalsIgnoreCase(firstEndBone) && dominoHalf2.equalsIgnoreCase(leftEnd)) {
                    biggestDom = dom;
                }
                if (dominoHalf1.equalsIgnoreCase(leftEnd) && dominoHalf2.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
                if (dominoHalf2.equalsIgnoreCase(leftEnd) && dominoHalf1.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
                if (dominoHalf2.equalsIgnoreCase(leftEnd) && dominoHalf1.equalsIgnoreCase(firstEndBone)) {
                    biggestDom = dom;
                }
            }
        }
        // An empty string means no tile can be played.
        return biggestDom;
    }

    private void addTileView(final int i, Bitmap handTile, RelativeLayout.LayoutParams params) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + bottomTileButtons[i]);
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(i);
        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);
        boardLayout.addView(tileButton);
        boardLayout.setGravity(17);
        boardLayout.requestLayout();

        Drawable drawable1 = new BitmapDrawable(getResources(), handTile);
        tileButtons[i] = tileButton;
        tileButtons[i].setBackground(drawable1);
        Log.e("imageButtonId", "" + Integer.toString(i));
        // The board tile stays invisible until its animation shows it, unless tiles are being
        // drawn.
        if (!isDrawing) {
            tileButtons[i].setVisibility(View.INVISIBLE);
        }
    }


    private int getAbsoluteTop(View v) {
        try {
            // This adds each view's top offset up the parent chain until the parent is the root
            // view. Any exception, such as a view with no parent, gives 0.
            return v.getParent() == v.getRootView() ? v.getTop() : v.getTop() + getAbsoluteTop((View) v.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Top", e);
            return 0;
        }
    }

    private void attachTileLeft(Integer LastTileId, Integer FirstTileId, double scale) {
        Bitmap tileBitmap = null;
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
        RelativeLayout.LayoutParams tileParams1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        String diceRotation = "";
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
            tileBitmap = (Bitmap) this.playerThreeBitmaps.get(LastTileId);
            diceRotation = "Rotateminus90";
        } else {
            tileBitmap = (Bitmap) this.rotate90Bitmaps.get(LastTileId);
            diceRotation = "Rotate90";
        }
        if (tileButtons[FirstTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[FirstTileId].getParent()).removeView(tileButtons[FirstTileId]);
            // The double goes before the tile that precedes it in bottomPlayedDice, which must be
            // at index 1 or later. Rule 0 is LEFT_OF and 16 is START_OF.
            tileParams1.addRule(0, ((Integer) this.bottomPlayedDice.get(this.bottomPlayedDice.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(16, ((Integer) this.bottomPlayedDice.get(this.bottomPlayedDice.indexOf(FirstTileId) - 1)).intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(FirstTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[FirstTileId] = tileButton;
            tileButtons[FirstTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(FirstTileId)));
            tileButtons[FirstTileId].setTag(diceRotation);
        }
        if (tileButtons[LastTileId].getTag().toString().equalsIgnoreCase("double")) {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            tileParams1.addRule(0, FirstTileId.intValue());
            tileParams1.addRule(16, FirstTileId.intValue());
            tileParams1.addRule(15);
            tileParams1.height = (int) (((double) tileParams1.height) * scale);
            tileParams1.width = (int) (((double) tileParams1.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams1);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmaps.get(LastTileId)));
            // This tag is the one playForcedMove checks to chain a second tile onto a double.
            tileButtons[LastTileId].setTag("Rotate");
        } else {
            ((ViewGroup) tileButtons[LastTileId].getParent()).removeView(tileButtons[LastTileId]);
            // The new tile is placed to the left of its anchor.
            tileParams.addRule(0, FirstTileId.intValue());
            tileParams.addRule(16, FirstTileId.intValue());
            tileParams.addRule(15);
            tileParams.height = (int) (((double) tileParams.height) * scale);
            tileParams.width = (int) (((double) tileParams.width) * scale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(tileParams);
            tileButton.setId(LastTileId);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(17);
            boardLayout.requestLayout();
            tileButtons[LastTileId] = tileButton;
            tileButtons[LastTileId].setBackground(new BitmapDrawable(getResources(), tileBitmap));
            tileButtons[LastTileId].setTag(diceRotation);
        }
    }

}
