package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;

import java.util.ArrayList;

/**
 * Board screen for a dominoes game. It picks a tile to play from a hand and lays tiles out as
 * ImageButtons in a RelativeLayout. A tile's index is its slot in boardButtons and the bitmap
 * lists, and also its view id, so layout rules that anchor to a tile use that index.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {
    String bottomEnd;
    ImageButton tileButton;
    private ArrayList<Integer> leftChain;
    private ArrayList<Integer> bottomChain;
    String currentTileId;
    String currentMove;
    String openSpot2;
    private ArrayList<Bitmap> bottomBitmaps;
    String gameMode;
    boolean doubleScore;
    boolean bottomDoubled;
    boolean bottomLinkFlag;
    String currentSide;
    int bottomEndValue;
    int bestScore;
    String logTag = "PlayingActivity";
    int leftEndValue;
    boolean hasDoubleA;
    boolean moveValid;
    private ArrayList<Bitmap> tileBitmaps;
    boolean isOpeningMove;
    private ArrayList<Bitmap> leftBitmaps;
    ImageButton[] tileButtons;
    ImageButton[] boardButtons;
    RelativeLayout boardLayout;
    String lastMove;
    int rotatedHeight, rotatedWidth, tileHeight, tileWidth;
    int rightEndValue;
    public static boolean gameActive = false;
    int topEndValue, doubleCount2;
    boolean isGameOver;
    int selectedIndex, indexOne;

    /**
     * Returns the tile to play, or "" when the board has started and nothing in the hand matches
     * an open end. Each tile string must have a digit at positions 0 and 2, so each half is 0 to
     * 9; any other character makes parseInt throw. In "allfive" mode the method also sets
     * bestScore, and it may set currentSide and moveValid.
     */
    private String chooseBestDomino(int myPlayerNo, ArrayList<String> myHand) {
        String enterNumbers;
        ArrayList<String> throwableDomino = new ArrayList<>();
        enterNumbers = "";
        int bestSum = 0;
        for (String tile : myHand) {
            //toss any tile :
            if (lastMove.equalsIgnoreCase("") && currentTileId.equalsIgnoreCase("") && openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {
                // All four end markers are empty, so the board is empty and every tile may open
                // it. The tile with the highest pip sum is chosen.
                if (gameMode.equalsIgnoreCase("allfive")) {
                    int tileSum1 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                    // The test is >=, so among tiles with equal sums the later one in the hand
                    // wins.
                    if (tileSum1 >= bestSum) {
                        bestSum = tileSum1;
                        enterNumbers = tile;
                        Log.e("Domino", " " + enterNumbers);
                    }
                    continue;
                } else {
                    int tileSum3 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                    if (tileSum3 >= bestSum) {
                        bestSum = tileSum3;
                        enterNumbers = tile;
                        Log.e("Domino", " " + enterNumbers);
                    }
                    continue;
                }
            } else {
                //check for all possible

                if (tile.contains(lastMove) && !lastMove.equalsIgnoreCase("")) {
                    // contains() matches a substring, so lastMove "3" matches any tile with a 3 on
                    // either half. The empty checks are needed because contains("") is true for
                    // every tile. The else-if chain adds each tile at most once.
                    throwableDomino.add(tile);
                } else if (tile.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) {
                    throwableDomino.add(tile);
                } else if (gameMode.equalsIgnoreCase("allfive")) {
                    if (tile.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) {
                        throwableDomino.add(tile);
                    } else if (tile.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) {
                        throwableDomino.add(tile);
                    }
                }
            }
        }
        /*Updating tile score*/
        Log.e("throwableDomino", "" + throwableDomino);
        // The board state does not change inside the first loop, so either every tile took the
        // opening branch or none did. That means bestSum is still 0 whenever this list is
        // non-empty.
        if (!throwableDomino.isEmpty()) {
            for (String tile : throwableDomino) {
                int tileSum1 = Integer.parseInt(String.valueOf(tile.charAt(0))) + Integer.parseInt(String.valueOf(tile.charAt(2)));
                // With >=, a sum of 0 is accepted, and the last tile with the highest sum wins.
                // This pick is the fallback when no all-fives total below replaces it.
                if (tileSum1 >= bestSum) {
                    bestSum = tileSum1;

                    enterNumbers = tile;
                    Log.e("Domino", " " + enterNumbers);
                }
            }
        }
        //in all-fives mode, prefer the playable tile whose open ends then add up to the highest multiple of five
        int selectedDomino = 0;
        // score starts at 0 and is replaced only by a strictly greater total that is a multiple of
        // five. A total of 0 never wins, and on equal totals the first tile and side checked keeps
        // it. If nothing qualifies, the highest-sum pick stays and score remains 0.
        int score = 0;
        if (gameMode.equalsIgnoreCase("allfive")) {
            for (String domino : throwableDomino) {
                int firstDigit = Integer.parseInt(String.valueOf(domino.charAt(0)));
                int secondDigit = Integer.parseInt(String.valueOf(domino.charAt(2)));
                // value left open when the first (or second) digit is the one that matches
                int firstDigitTemp;
                int secondDigitTemp;

                // These hold the value left open by the new tile: the other half when one half
                // matches. A double counts both halves. For example, 2-6 matched on its 2 leaves
                // 6, and 4-4 leaves 8.
                if (firstDigit == secondDigit) {
                    firstDigitTemp = firstDigit + secondDigit;
                    secondDigitTemp = firstDigitTemp;
                } else {
                    firstDigitTemp = secondDigit;
                    secondDigitTemp = firstDigit;
                }
                // Each flag combination picks which open ends are added to the new tile's value. A
                // combination not listed below reaches the final "else continue", so no all-fives
                // total is computed for it.
                if (doubleScore || hasDoubleA || bottomDoubled || bottomLinkFlag) {
                    // Only hasDoubleA is set. A play on lastMove ("right") adds the left, top and
                    // bottom ends. A play on currentTileId ("left") adds only rightEndValue.
                    if (!doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // lastMove and currentTileId must each hold a number here, since parseInt
                        // throws on an empty or non-numeric string.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            // Example: leftEndValue 3, top and bottom 0, tile 4 and 2 with the 4
                            // matching. The total is 3 + 2 = 5, which is taken. The double 4-4
                            // would give 3 + 8 = 11, which is rejected.
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                // currentSide and moveValid are only ever set in this method,
                                // never cleared. When no total qualifies they keep the values they
                                // already had.
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                    } else if (doubleScore && hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // doubleScore and hasDoubleA: the right and left plays each add only the
                        // opposite end. A "top" play on openSpot2 adds both left and right, and is
                        // tried only when openSpot2 is set.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }

                        }
                        if (!openSpot2.equalsIgnoreCase("")) {
                            if (firstDigit == Integer.parseInt(openSpot2)) {
                                selectedDomino = firstDigitTemp + rightEndValue + leftEndValue;

                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "top";
                                    moveValid = true;
                                }
                            }

                            if (secondDigit == Integer.parseInt(openSpot2)) {
                                selectedDomino = secondDigitTemp + rightEndValue + leftEndValue;
                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "top";
                                    moveValid = true;
                                }
                            }
                        } else {
                            continue;
                        }
                    } else if (doubleScore && !hasDoubleA && !bottomDoubled && !bottomLinkFlag) {
                        // doubleScore without the other flags scores exactly like the
                        // hasDoubleA-only case above.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }

                    } else if (doubleScore && hasDoubleA && bottomDoubled && !bottomLinkFlag) {
                        // Three flags set: each side play adds the top end as well as the opposite
                        // end. A "bottom" play adds all three other ends.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }

                        // In this state openSpot2 is parsed without an empty check, so it must
                        // already hold a number.
                        if (firstDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + firstDigitTemp + leftEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + secondDigitTemp + leftEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }
                        // A "bottom" play is tried only when bottomEnd is set. Otherwise the tile
                        // moves on after its other sides are scored.
                        if (!bottomEnd.equalsIgnoreCase("")) {
                            if (firstDigit == Integer.parseInt(bottomEnd)) {
                                selectedDomino = firstDigitTemp + rightEndValue + leftEndValue + topEndValue;
                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "bottom";
                                    moveValid = true;
                                }
                            }
                            if (secondDigit == Integer.parseInt(bottomEnd)) {
                                selectedDomino = secondDigitTemp + rightEndValue + leftEndValue + topEndValue;

                                if (selectedDomino > score && selectedDomino % 5 == 0) {
                                    score = selectedDomino;
                                    enterNumbers = domino;
                                    currentSide = "bottom";
                                    moveValid = true;
                                }
                            }

                        } else {
                            continue;
                        }

                    } else if (doubleScore && hasDoubleA && bottomDoubled && bottomLinkFlag) {
                        // All four flags set: every play, on any of the four sides, adds the other
                        // three ends to the new tile's value. openSpot2 and bottomEnd must both
                        // hold numbers here.
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "right";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + firstDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = rightEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "left";
                                moveValid = true;
                            }
                        }
                        if (firstDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + firstDigitTemp + leftEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }
                        if (secondDigit == Integer.parseInt(openSpot2)) {
                            selectedDomino = rightEndValue + secondDigitTemp + leftEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "top";
                                moveValid = true;
                            }
                        }

                        if (firstDigit == Integer.parseInt(bottomEnd)) {
                            selectedDomino = firstDigitTemp + rightEndValue + leftEndValue + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "bottom";
                                moveValid = true;
                            }
                        }

                        if (secondDigit == Integer.parseInt(bottomEnd)) {
                            selectedDomino = secondDigitTemp + rightEndValue + leftEndValue + topEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                score = selectedDomino;
                                enterNumbers = domino;
                                currentSide = "bottom";
                                moveValid = true;
                            }


                        }
                    } else continue;

                } else {
                    // The opening tile scores its two halves as they stand, with no doubling. So
                    // 5-0 gives 5, 6-4 gives 10, and 5-5 gives 10.
                    if (isOpeningMove) {
                        int score1 = firstDigit + secondDigit;

                        if (score1 > score && score1 % 5 == 0) {
                            currentSide = "right";
                            moveValid = true;
                            score = score1;
                            enterNumbers = domino;
                        }

                        continue;
                    } else {
                        if (firstDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + firstDigitTemp + topEndValue;
                            // Split over two statements but the same four-end total as the
                            // second-digit case below.
                            selectedDomino = bottomEndValue + selectedDomino;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "right";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (secondDigit == Integer.parseInt(lastMove)) {
                            selectedDomino = leftEndValue + secondDigitTemp + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "right";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (firstDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = firstDigitTemp + rightEndValue + topEndValue;
                            selectedDomino = bottomEndValue + selectedDomino;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "left";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                        if (secondDigit == Integer.parseInt(currentTileId)) {
                            selectedDomino = secondDigitTemp + rightEndValue + topEndValue + bottomEndValue;
                            if (selectedDomino > score && selectedDomino % 5 == 0) {
                                currentSide = "left";
                                moveValid = true;
                                score = selectedDomino;
                                enterNumbers = domino;
                            }
                        }
                    }

                }

            }
            // Written only in "allfive" mode. It is 0 when no playable tile makes a multiple of
            // five.
            bestScore = score;
        }

        return enterNumbers;
    }

    /**
     * Adds a new tile view and stores it in boardButtons[tileId], replacing whatever that slot
     * held. The earlier view is not removed here. tileId must be within both tileButtons and
     * boardButtons.
     */
    private void addRemovableTileView(int tileId, Bitmap foregroundBitmap, RelativeLayout.LayoutParams lp) {
        Log.e("Removable Imageview", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + tileButtons[tileId]);

        // The id set below is the tile index, which other tiles' layout rules use as their anchor.
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(lp);
        // Add id to each Imageview
        tileButton.setId(tileId);

        Log.e("HEIGHT WIDTH 2 : ", lp.width + " " + lp.height);
        //add the button to the board layout
        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable foregroundDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
        boardButtons[tileId] = tileButton;
        boardButtons[tileId].setBackground(foregroundDrawable);
        Log.e("imageButtonId", "" + Integer.toString(tileId));
        // The tile stays invisible until it is shown elsewhere, unless the game is over.
        if (!isGameOver) {
            boardButtons[tileId].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds each view's top up the parent chain to give the offset from the root view.
     */
    private int getAbsoluteTop(View v) {

        try {
            // Stops when the parent is the root view, so the root's own top is not added.
            if (v.getParent() == v.getRootView())
                return v.getTop();

            else
                return v.getTop()
                        + getAbsoluteTop((View) v.getParent());
        } catch (Exception ex) {
            // A failure at one level, such as a null or non-View parent, is logged and that level
            // returns 0. The levels beneath it still add their own tops.
            AppLog.logException(logTag, "get_Top", ex);
            return 0;
        }
    }

    /**
     * Re-adds tile i to the left of tile rightEnd, scaled by tileScale. Both tiles must already be
     * attached to a parent and carry a non-null tag, or getTag().toString() or getParent() throws.
     */
    private void placeTilePair(Integer i, Integer rightEnd, double tileScale) {

        String tag = "";

        // lp uses the normal tile size and lp2 the turned size. Doubles use lp2, other tiles use
        // lp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
        Bitmap foregroundBitmap;


        // The tag of tile i picks its bitmap and its new tag. "Rotate180" takes the leftBitmaps
        // image and becomes "Rotateminus90"; anything else takes bottomBitmaps and becomes
        // "Rotate90".
        if (boardButtons[i].getTag().toString().equalsIgnoreCase("Rotate180")) {

            foregroundBitmap = leftBitmaps.get(i);
            tag = "Rotateminus90";
        } else {

            foregroundBitmap = bottomBitmaps.get(i);
            tag = "Rotate90";
        }
        //the tile at rightEnd is a double: re-add it beside the tile before it in the chain
        if (boardButtons[(rightEnd)].getTag().toString().equalsIgnoreCase("double")) {
            // A double at rightEnd is moved beside the tile that comes before it in leftChain.
            int topDomino = rightEnd;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);//detach view
            // indexOf boxes the int and searches by value. rightEnd must be in leftChain at
            // position 1 or later, or get() is called with a negative index and throws.
            lp2.addRule(RelativeLayout.START_OF, leftChain.get(leftChain.indexOf(topDomino) - 1));
            // Both rules are set so the tile sits left of its anchor whether start/end or only
            // left/right rules are resolved.
            lp2.addRule(RelativeLayout.LEFT_OF, leftChain.get(leftChain.indexOf(topDomino) - 1));

            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            // The cast truncates. For example, 101 * 0.75 = 75.75 gives 75.
            lp2.height = (int) ((double) lp2.height * tileScale);
            lp2.width = (int) ((double) lp2.width * tileScale);
            // The old button was removed above, so only one view carries this id when the rules
            // are resolved.
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp2);

            tileButton.setId(topDomino);

            //add the button to the board layout
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();

            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(topDomino));
            boardButtons[topDomino].setBackground(bitmapDrawable);

            // The "double" tag is replaced, so a later call no longer treats this tile as a
            // double.
            boardButtons[topDomino].setTag(tag);

        }
        //the placed tile itself: a double keeps its upright bitmap, any other tile is shown turned
        if (boardButtons[i].getTag().toString().equalsIgnoreCase("double")) {
            // A placed double keeps its upright tileBitmaps image at the turned size and is tagged
            // "Rotate".
            int topDomino = i;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);//detach view
            // The anchor is the view whose id equals rightEnd. RelativeLayout reads a subject of 0
            // as no rule, so tile index 0 cannot act as an anchor.
            lp2.addRule(RelativeLayout.START_OF, rightEnd);
            lp2.addRule(RelativeLayout.LEFT_OF, rightEnd);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            lp2.height = (int) ((double) lp2.height * tileScale);
            lp2.width = (int) ((double) lp2.width * tileScale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp2);

            tileButton.setId(topDomino);

            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(topDomino));
            boardButtons[topDomino].setBackground(bitmapDrawable);
            boardButtons[topDomino].setTag("Rotate");

        } else {
            int topDomino = i;
            ((ViewGroup) boardButtons[topDomino].getParent()).removeView(boardButtons[topDomino]);
            // A non-double uses the normal size with the bitmap and tag chosen from its previous
            // tag.
            lp.addRule(RelativeLayout.START_OF, rightEnd);
            lp.addRule(RelativeLayout.LEFT_OF, rightEnd);

            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.height = (int) ((double) lp.height * tileScale);
            lp.width = (int) ((double) lp.width * tileScale);
            tileButton = new ImageButton(this);
            tileButton.setLayoutParams(lp);
            tileButton.setId(topDomino);
            boardLayout.addView(tileButton);
            boardLayout.setGravity(Gravity.CENTER);
            boardLayout.requestLayout();
            boardButtons[topDomino] = tileButton;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
            boardButtons[topDomino].setBackground(bitmapDrawable);
            boardButtons[topDomino].setTag(tag);


        }


    }

    /**
     * Same as addRemovableTileView except that it leaves the layout's gravity as it is.
     */
    private void addTileButton(int tileId, Bitmap foregroundBitmap, RelativeLayout.LayoutParams lp) {
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(lp);
        // Add id to each Imageview
        tileButton.setId(tileId);

        Log.e("HEIGHT WIDTH 1 : ", lp.width + " " + lp.height);
        //add the button to the board layout
        boardLayout.addView(tileButton);

        boardLayout.requestLayout();

        BitmapDrawable foregroundDrawable = new BitmapDrawable(getResources(), foregroundBitmap);
        boardButtons[tileId] = tileButton;
        boardButtons[tileId].setBackground(foregroundDrawable);
        if (!isGameOver) {
            boardButtons[tileId].setVisibility(View.INVISIBLE);
        }
    }

}
