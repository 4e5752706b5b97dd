package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Lays played dominoes out on a RelativeLayout board. Left and right arms each run as a straight
 * row, turn into a column past a limit, then into a returning row. In jackass mode, top and bottom
 * arms grow from the first double.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {
    int primaryCount;
    int secondaryCount;
    Context context;
    private CommonData confirmDialogHelper;
    private ImageLoaderHelper boardHelper;
    String chosenSide;
    int tileWidth;
    int tileHeight;
    int handTileHeight;
    int handTileWidth;
    String logTag = "PlayinActivity3";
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
    private ArrayList<Integer> bottomStemTiles;
    private ArrayList<Integer> blockedIndices;
    private ArrayList<Integer> doubleIds;
    private ArrayList<Integer> doubleTiles;
    private ArrayList<Integer> bottomChain;
    private ArrayList<Integer> boneyard;
    private ArrayList<String> blockedBones;
    /**
     * Rotation in degrees of the tile placed last: 0, 90, 180 or 270.
     */
    int lastPlayedIndex;
    int topEndIndex;
    int bottomEndIndex;
    int thirdEndIndex;
    int fourthEndIndex;
    int anchorIndex;
    int bridgeLimit;
    int rightLimit;
    int blockingMode;
    int leftPassCount;
    int leftEndValue;
    /**
     * Indexed by tile index; each button's tag records how it was placed and is read back for
     * later margins.
     */
    ImageButton[] tileButtons;
    String bottomEnd;
    String selectedDiceTwo;
    String firstEndBone;
    String leftEnd;
    String firstCoord;
    String currentEndValue;
    String gameMode;
    int spareCount;
    String pendingRotation;
    boolean isFirstTile;
    boolean bottomPassed;
    boolean isGameOver;
    boolean bottomBlocked;
    boolean bottomPlaced;
    boolean isSoundOn;
    boolean blockingMode2;
    private int leftLimit;

    // Places a played tile on the board: picks its rotated bitmap and layout rules
    // from the chosen side and the open ends, and records the new ends.
    private void placeTile(int tileDrawable, int drawableResId) {
        // Rotated tiles use the hand dimensions swapped, so this frame is handTileHeight wide and
        // handTileWidth tall. It carries the 90 and 270 degree bitmaps and every crosswise double.
        RelativeLayout.LayoutParams playedTileParams = new RelativeLayout.LayoutParams(handTileHeight, handTileWidth);
        // Upright frame for the 0 and 180 degree bitmaps. A branch normally uses one frame, but a
        // corner gives the re-laid anchor the rotated frame and the new tile this one.
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        // The pips come from characters 4 and 5 of the resource entry name, so each end is one
        // character and must be a digit for the later Integer.parseInt calls, which otherwise
        // throw NumberFormatException. tileIds is read at tileDrawable - 1, but the bitmap lists
        // and tileButtons are read at tileDrawable. So tileDrawable must be at least 1, and those
        // lists must reach index tileDrawable.
        firstCoord = String.valueOf(getResources().getResourceEntryName(tileIds.get(tileDrawable - 1)).charAt(4));
        currentEndValue = String.valueOf(getResources().getResourceEntryName(tileIds.get(tileDrawable - 1)).charAt(5));

        // The key is built in firstCoord-currentEndValue order, so an entry stored the other way
        // round, "5-2" against "2-5", does not match.
        String normalizedDirection = firstCoord + "-" + currentEndValue;

        if (isFirstTile) {
            // Only the opening play removes its key. remove(Object) drops just the first equal
            // entry, so a duplicated key leaves one copy behind.
            if (blockedBones.contains(normalizedDirection)) {
                blockedBones.remove(normalizedDirection);
            }
        }

        AppLog.log(logTag, "Direction::::::" + firstCoord + "-" + currentEndValue + chosenSide);

        if (isFirstTile) {
            // Handle the first tile placement
            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                newLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addTileButton(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                // lastPlayedIndex and the tag travel together with the bitmap list: 0 and "Rotate"
                // with tileBitmaps, 90 and "Rotate90" with rotate90Bitmaps, 180 and "Rotate180"
                // with playerFourBitmaps, 270 and "Rotateminus90" with playerThreeBitmaps. Keep
                // all three in step when a branch changes.
                lastPlayedIndex = 0;
                // Later plays read this tag through getTag().toString() to choose margins, so
                // every placed button must carry a tag or those reads throw NullPointerException.
                tileButtons[tileDrawable].setTag("Rotate");

                if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                    blockingMode = tileDrawable;
                    // Clearing isSoundOn means no later double can rerun the block that opens the
                    // top and bottom ends.
                    isSoundOn = false;
                }

                selectedDiceTwo = firstCoord;
                bottomEnd = currentEndValue;
                Integer.parseInt(selectedDiceTwo);
                Integer.parseInt(bottomEnd);

                // All four end indices point at the opening tile, so the first play on any arm
                // anchors to it.
                topEndIndex = tileDrawable;
                bottomEndIndex = tileDrawable;
                fourthEndIndex = tileDrawable;
                thirdEndIndex = tileDrawable;

                leftEnd = firstEndBone = firstCoord;
            } else {
                // A non-double opens lying across the center, in the rotated frame.
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                playedTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // pendingRotation decides which half faces right. With "Rotateminus90" the second
                // pip becomes the right end; with "Rotate90" the first pip does. pendingRotation
                // must be non-null whenever blockingMode2 is set, or equalsIgnoreCase throws.
                if (blockingMode2) {
                    if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
                        addTileButton(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                        lastPlayedIndex = 270;
                        tileButtons[tileDrawable].setTag("Rotateminus90");
                        firstEndBone = currentEndValue;
                        leftEnd = firstCoord;
                    } else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
                        addTileButton(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                        lastPlayedIndex = 90;
                        tileButtons[tileDrawable].setTag("Rotate90");
                        firstEndBone = firstCoord;
                        leftEnd = currentEndValue;
                    }
                } else {
                    // Without blockingMode2, a non-double always opens at 270 degrees with its
                    // second pip as the right end.
                    addTileButton(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                    firstEndBone = currentEndValue;
                    leftEnd = firstCoord;
                }

                // A one-character pip never equals an empty string, so after a non-double opening
                // the top and bottom branches cannot match until a double sets these ends again.
                selectedDiceTwo = "";
                bottomEnd = "";
                pendingRotation = "";

                fourthEndIndex = tileDrawable;
                thirdEndIndex = tileDrawable;

                // Open end values after a non-double opening; for example, 3-6 at 270 degrees
                // gives leftPassCount 6 and leftEndValue 3.
                leftPassCount = Integer.parseInt(firstEndBone);
                leftEndValue = Integer.parseInt(leftEnd);
            }
            // The opening tile is recorded in bottomChain, blockedIndices and bottomHand, which
            // makes bottomHand.get(0) the opening tile for the corner steps.
            bottomChain.add(tileDrawable);
            blockedIndices.add(tileDrawable);
            bottomHand.add(tileDrawable);

            // Cleared only here, so every later call goes to the end-matching branches.
            isFirstTile = false;
        } else if (firstCoord.equalsIgnoreCase(firstEndBone) && chosenSide.equalsIgnoreCase("right")) {
            Log.e("value of", "Direction:::::: into the Right top");

            // Set on every right-end play; this method never clears it.
            isGameOver = true;
            bottomChain.add(tileDrawable);

            // New right-end value, where a double counts both halves. For example, 4-4 gives 8,
            // and 2-5 played on an open 2 gives 5.
            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                leftPassCount = Integer.parseInt(currentEndValue) + Integer.parseInt(currentEndValue);
            } else {
                leftPassCount = Integer.parseInt(currentEndValue);
            }

            // Segment order matters. Once the rising column holds more than rightLimit tiles,
            // plays go to the returning row. Otherwise, once blockedIndices exceeds bridgeLimit,
            // they climb the column. Before that they extend the row to the right. This method
            // only ever adds to leftHand, so the straight row is not resumed after the turn.
            if (leftHand.size() > rightLimit) {
                updateLeftEnd(tileDrawable);
                // Added before the size test further down, so a size above 1 there means an
                // earlier tile already sits in this returning row.
                boardIndicesOne.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    // An upright double in the returning row is shifted up by half a tile width
                    // against the anchor's top. With tileWidth 40 the margin is -20; the integer
                    // division truncates toward zero, so 41 also gives -20.
                    newLayoutParams.topMargin = -tileWidth / 2;
                    // anchorIndex is both the index into tileButtons and the view id given to the
                    // layout rules, so each tile button's view id must equal its tile index.
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    // In jackass mode, the first double played after a non-double opening becomes
                    // the base of the top and bottom arms. Clearing isSoundOn keeps later doubles
                    // from doing the same.
                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    // After an upright double inside the returning row, a crosswise tile drops
                    // half a tile width to line up with the double's middle. The size test skips
                    // the row's first tile, whose anchor is the top of the column.
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size() > 1) {
                        playedTileParams.topMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }

            } else if (blockedIndices.size() > bridgeLimit) {
                updateLeftEnd(tileDrawable);
                // Corner: this is the first column tile and the anchor is an upright double. The
                // double is taken off its parent and re-added crosswise in the rotated frame, one
                // tile width to the right, so the column can rise from it.
                if (leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = tileWidth;
                    // bottomHand starts with the opening tile followed by the right row in play
                    // order, so size - 2 is the tile before the latest one. With only the opening
                    // tile present, the first left-row tile is used instead, and bottomPlayedDice
                    // must then be non-empty or get(0) throws IndexOutOfBoundsException.
                    if (bottomHand.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size() - 2));
                    }
                    addDoubleTileView(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    // Retagged "double" so the tile about to be placed, and later checks, treat
                    // the anchor as a crosswise double.
                    tileButtons[anchorIndex].setTag("double");

                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);

                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");

                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    // A column double lies crosswise. When the column already has tiles, it
                    // overhangs the anchor's end by half a tile width; otherwise it sits one tile
                    // width in from the anchor's start.
                    if (leftHand.size() > 0) {
                        playedTileParams.rightMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.leftMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    }

                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    // Tagged "double" although its rotation is 90, so the next column tile centers
                    // on it with a half-width margin.
                    tileButtons[tileDrawable].setTag("double");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    // A tile above a crosswise double is pulled in by half a tile width so it
                    // centers on it.
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    }
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                }
                // Only column tiles go into leftHand, and its size drives the rightLimit test.
                doubleIds.add(tileDrawable);
                leftHand.add(tileDrawable);
            } else {
                // Every straight-row tile on the right goes into bottomHand, which the corner step
                // reads back.
                bottomHand.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    updateLeftEnd(tileDrawable);
                    // blockedIndices holds the opening tile plus the straight-row tiles of both
                    // the left and right arms, so when either arm turns at bridgeLimit depends on
                    // plays on both sides.
                    blockedIndices.add(tileDrawable);
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    updateLeftEnd(tileDrawable);
                    blockedIndices.add(tileDrawable);
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            }
        } else if (currentEndValue.equalsIgnoreCase(firstEndBone) && chosenSide.equalsIgnoreCase("right")) {
            Log.e("value of", "Direction:::::: into the Right bottom");

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                // Here the first pip is exposed, so a double counts it twice. For example, 3-3
                // gives 6, and 5-2 played on an open 2 gives 5.
                leftPassCount = Integer.parseInt(firstCoord) + Integer.parseInt(firstCoord);
            } else {
                leftPassCount = Integer.parseInt(firstCoord);
            }

            isGameOver = true;
            bottomChain.add(tileDrawable);
            updateBottomEnd(tileDrawable);

            if (leftHand.size() > rightLimit) {
                boardIndicesOne.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.topMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size() > 1) {
                        playedTileParams.topMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                if (leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = tileWidth;
                    if (bottomHand.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size() - 2));
                    }
                    addDoubleTileView(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (leftHand.size() > 0) {
                        playedTileParams.rightMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.leftMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    }
                    newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                }
                doubleIds.add(tileDrawable);
                leftHand.add(tileDrawable);
            } else {
                blockedIndices.add(tileDrawable);
                playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                lastPlayedIndex = 90;
                tileButtons[tileDrawable].setTag("Rotate90");
                bottomHand.add(tileDrawable);
            }
        } else if (firstCoord.equalsIgnoreCase(leftEnd) && chosenSide.equalsIgnoreCase("left")) {
            Log.e("value of", "Direction:::::: into the left top");

            // Every left-end play sets bottomPassed and is appended to boneyard, whichever segment
            // it lands in.
            bottomPassed = true;
            boneyard.add(tileDrawable);
            updateTopEnd(tileDrawable);

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                // New left-end value, where a double counts both halves. For example, 6-6 gives
                // 12, and 1-4 played on an open 1 gives 4.
                leftEndValue = Integer.parseInt(currentEndValue) + Integer.parseInt(currentEndValue);
            } else {
                leftEndValue = Integer.parseInt(currentEndValue);
            }

            // Same three segments as the right arm, mirrored. bottomPendingDice counts the
            // descending column against leftLimit, and the shared blockedIndices starts that
            // column once it exceeds bridgeLimit.
            if (bottomPendingDice.size() > leftLimit) {
                boardIndicesTwo.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    // The returning row on this side runs along the anchor's bottom, so an upright
                    // double shifts down by half a tile width instead of up.
                    newLayoutParams.bottomMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size() > 1) {
                        playedTileParams.bottomMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 270;
                    tileButtons[tileDrawable].setTag("Rotateminus90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                // Left corner: the first column tile after an upright double. The double is
                // re-added crosswise below the row tile before it, shifted one tile width left.
                if (bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = -tileWidth;
                    // Left-arm mirror of the corner: bottomPlayedDice holds only the left row, in
                    // play order. With fewer than two entries, bottomHand.get(0), the opening tile
                    // recorded at the first play, stands in for the tile before the anchor.
                    if (bottomPlayedDice.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                    }
                    addDoubleTileView(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (bottomPendingDice.size() > 0) {
                        playedTileParams.leftMargin = -tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    } else {
                        playedTileParams.rightMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.leftMargin = tileWidth / 2;
                    }
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                }
                doubleIds.add(tileDrawable);
                bottomPendingDice.add(tileDrawable);
            } else {
                bottomPlayedDice.add(tileDrawable);

                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    blockedIndices.add(tileDrawable);
                    newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");

                    if (isSoundOn) {
                        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            selectedDiceTwo = firstCoord;
                            bottomEnd = currentEndValue;
                            topEndIndex = tileDrawable;
                            bottomEndIndex = tileDrawable;
                            blockingMode = tileDrawable;
                            isSoundOn = false;
                        }
                    }
                } else {
                    blockedIndices.add(tileDrawable);
                    playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }
            }
        } else if (currentEndValue.equalsIgnoreCase(leftEnd) && chosenSide.equalsIgnoreCase("left")) {
            Log.e("value of", "Direction:::::: into the left top");
            bottomPassed = true;
            boneyard.add(tileDrawable);
            setTurn(tileDrawable);

            if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                // firstCoord and currentEndValue are equal inside this test, so this is the same
                // doubling as above; for example, 3-3 gives 6.
                leftEndValue = Integer.parseInt(firstCoord) + Integer.parseInt(currentEndValue);
            } else {
                leftEndValue = Integer.parseInt(firstCoord);
            }

            if (bottomPendingDice.size() > leftLimit) {
                boardIndicesTwo.add(tileDrawable);
                if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    newLayoutParams.bottomMargin = -tileWidth / 2;
                    newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 0;
                    tileButtons[tileDrawable].setTag("Rotate");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size() > 1) {
                        playedTileParams.bottomMargin = tileWidth / 2;
                    }
                    playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                    playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("Rotate90");
                }
            } else if (blockedIndices.size() > bridgeLimit) {
                if (bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                    ViewGroup parentLayout = (ViewGroup) tileButtons[anchorIndex].getParent();
                    parentLayout.removeView(tileButtons[anchorIndex]);
                    playedTileParams.leftMargin = -tileWidth;
                    if (bottomPlayedDice.size() < 2) {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
                    } else {
                        playedTileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                        playedTileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size() - 2));
                    }
                    addDoubleTileView(anchorIndex, rotate90Bitmaps.get(anchorIndex), playedTileParams);
                    tileButtons[anchorIndex].setTag("double");
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    newLayoutParams.rightMargin = (int) Math.floor(tileWidth / 2);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                } else if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                    if (bottomPendingDice.size() > 0) {
                        playedTileParams.rightMargin = tileWidth / 2;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    } else {
                        playedTileParams.rightMargin = tileWidth;
                        playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                        playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                    }
                    addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                    lastPlayedIndex = 90;
                    tileButtons[tileDrawable].setTag("double");
                } else {
                    if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                        newLayoutParams.leftMargin = tileWidth / 2;
                    }
                    newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                    newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                    addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                    lastPlayedIndex = 180;
                    tileButtons[tileDrawable].setTag("Rotate180");
                }
                doubleIds.add(tileDrawable);
                bottomPendingDice.add(tileDrawable);
            } else {
                bottomPlayedDice.add(tileDrawable);
                blockedIndices.add(tileDrawable);
                playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                playedTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                lastPlayedIndex = 270;
                tileButtons[tileDrawable].setTag("Rotateminus90");
            }
        } else {
            // Top and bottom arms exist only in jackass mode. equalsIgnoreCase returns false for a
            // null argument, so unset ends simply never match.
            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                if (firstCoord.equalsIgnoreCase(selectedDiceTwo) && chosenSide.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the top top");
                    bottomBlocked = true;
                    boardIndicesThree.add(tileDrawable);
                    // The old top end is captured as the anchor before topEndIndex moves to the
                    // new tile; with these two lines swapped the tile would be laid out against
                    // itself.
                    anchorIndex = topEndIndex;
                    topEndIndex = tileDrawable;
                    // The pip that did not match becomes the new top end.
                    selectedDiceTwo = currentEndValue;

                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(currentEndValue);
                        Integer.parseInt(currentEndValue);
                    } else {
                        Integer.parseInt(currentEndValue);
                    }

                    // The top arm rises for two tiles, then turns left. The list is added to
                    // first, so sizes 1 and 2 go above the anchor and size 3 onward goes to its
                    // left.
                    if (boardIndicesThree.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.topMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            // A size above 3 skips the first turned tile, whose anchor is the top
                            // of the rising stretch.
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.topMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        }
                    } else {
                        // In the rising stretch a double lies crosswise, overhanging the anchor's
                        // end by half a tile width. Other tiles stand upright, at 180 degrees when
                        // the first pip matched and 0 when the second did.
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 180;
                            tileButtons[tileDrawable].setTag("Rotate180");
                        }
                        // Only rising-stretch tiles are recorded here; turned tiles are not.
                        boneyardTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (firstCoord.equalsIgnoreCase(bottomEnd) && chosenSide.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the top bottom");
                    bottomPlaced = true;
                    // Same order as the top arm: the old bottom end becomes the anchor before
                    // bottomEndIndex moves to the new tile.
                    anchorIndex = bottomEndIndex;
                    bottomEndIndex = tileDrawable;
                    bottomEnd = currentEndValue;

                    boardIndicesFour.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(currentEndValue);
                        Integer.parseInt(currentEndValue);
                    } else {
                        Integer.parseInt(currentEndValue);
                    }

                    // The bottom arm mirrors the top: two tiles below the anchor, then rightward
                    // along its bottom edge.
                    if (boardIndicesFour.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.bottomMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.bottomMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 270;
                            tileButtons[tileDrawable].setTag("Rotateminus90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.leftMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        }
                        // Only the descending stretch's tiles are recorded here; turned tiles are
                        // not.
                        bottomStemTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (currentEndValue.equalsIgnoreCase(selectedDiceTwo) && chosenSide.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the bottom top");

                    bottomBlocked = true;
                    anchorIndex = topEndIndex;
                    topEndIndex = tileDrawable;
                    selectedDiceTwo = firstCoord;

                    boardIndicesThree.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(firstCoord);
                        Integer.parseInt(firstCoord);
                    } else {
                        Integer.parseInt(firstCoord);
                    }

                    if (boardIndicesThree.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.topMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.topMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.START_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                            addTileView(tileDrawable, playerThreeBitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 270;
                            tileButtons[tileDrawable].setTag("Rotateminus90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = -tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.ABOVE, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        }
                        boneyardTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                } else if (currentEndValue.equalsIgnoreCase(bottomEnd) && chosenSide.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the bottom bottom");
                    bottomPlaced = true;
                    anchorIndex = bottomEndIndex;
                    bottomEndIndex = tileDrawable;
                    bottomEnd = firstCoord;

                    boardIndicesFour.add(tileDrawable);
                    if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                        Integer.parseInt(firstCoord);
                        Integer.parseInt(firstCoord);
                    } else {
                        Integer.parseInt(firstCoord);
                    }

                    if (boardIndicesFour.size() > 2) {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            newLayoutParams.bottomMargin = -tileWidth / 2;
                            newLayoutParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, tileBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 0;
                            tileButtons[tileDrawable].setTag("Rotate");
                        } else {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size() > 3) {
                                tileButtons[anchorIndex].getTag().toString();
                                playedTileParams.bottomMargin = tileWidth / 2;
                            }
                            playedTileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.END_OF, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        }
                    } else {
                        if (firstCoord.equalsIgnoreCase(currentEndValue)) {
                            playedTileParams.rightMargin = tileWidth / 2;
                            playedTileParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            playedTileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            addTileView(tileDrawable, rotate90Bitmaps.get(tileDrawable), playedTileParams);
                            lastPlayedIndex = 90;
                            tileButtons[tileDrawable].setTag("Rotate90");
                        } else {
                            newLayoutParams.addRule(RelativeLayout.BELOW, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            newLayoutParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            addTileView(tileDrawable, playerFourBitmaps.get(tileDrawable), newLayoutParams);
                            lastPlayedIndex = 180;
                            tileButtons[tileDrawable].setTag("Rotate180");
                        }
                        bottomStemTiles.add(tileDrawable);
                        doubleTiles.add(tileDrawable);
                    }
                }
            }
        }
    }
}
