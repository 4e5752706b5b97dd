package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Board screen that lays out the domino chain in a RelativeLayout. Each new tile is positioned by
 * rules relative to the current anchor tile of the end it joins.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

    int scaledWidth;
    /**
     * Compared case-insensitively against "right", "left", "top" and "bottom"; any other value
     * places nothing after the opening move.
     */
    String direction;
    int scaledHeight;
    Context context;
    CommonData gameState;
    ImageLoaderHelper boardView;
    Animation animation;
    /**
     * altTileWidth/altTileHeight size a tile drawn unrotated or at 180 degrees (altParam).
     * tileWidth/tileHeight size one drawn at 90 or 270 degrees (param). Every branch below pairs
     * the bitmap orientation with the matching size, so keep them together when editing.
     */
    int altTileWidth;
    int altTileHeight;
    int tileWidth;
    int tileHeight;
    ImageView arrowImage;
    String logTag = "PlaySCreenOn";

    /** IDs of all the tile images*/
    private ArrayList<Integer> diceIds = new ArrayList<Integer>();

    /**
     * These four lists are indexed by coordinate, one offset from diceIds. Fill them so that index
     * coordinate holds that tile's bitmap in the given orientation.
     */
    private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> rotated180Bitmaps = new ArrayList<Bitmap>();

    private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
    private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
    private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();
    private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
    private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomBranchIds = new ArrayList<Integer>();
    private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
    private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
    private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
    private ArrayList<Integer> rightIds = new ArrayList<Integer>();
    private ArrayList<Integer> bottomChainIds = new ArrayList<Integer>();

    private int boardIndex = 0;
    int firstScoreIndex = 0;
    int bottomEndId = 0;
    int bottomIndex = 0;
    int currentTurn = 0;
    int anchorIndex = 0;
    /**
     * dealtTileValues is shared by both horizontal ends and includes the opening tile. For
     * example, the opening tile plus three right and two left gives 6 > 5, so the next tile on
     * either end turns the corner.
     */
    int chainThreshold = 5;
    /**
     * Vertical tiles the right end takes before it bends left along the top, i.e. bends on more
     * than 2.
     */
    int doubleThreshold = 2;
    int passCount1 = 0;
    int gapX = 0;
    int firstOffset = 0;
    int bottomEndValue = 0;
    /**
     * Indexed directly by coordinate, so coordinates above 28 throw
     * ArrayIndexOutOfBoundsException.
     */
    ImageButton[] tileButtons = new ImageButton[29];
    String bottomValue = "";
    String topValue = "";
    String blockFilterA = "";
    String blockFilterB = "";
    String currentMove = "";
    String blockedBy = "";
    String gameType = "";
    String lastRotation = "";
    boolean isFirstMove = true;
    boolean leftChainStarted = false;
    boolean isRoundOver = false;
    boolean centerOpen = false;
    boolean bottomChainStarted = false;
    boolean hasPendingRotation = false;
    /**
     * Serves as the left end's counterpart of doubleThreshold: the left chain bends right along
     * the bottom after more than 2 tiles in altDoubleIds.
     */
    private int gameMode = 2;

    /** Places the tile with the given id on the board, next to the current anchor tile of the chosen end. */
    private void placeDomino(int coordinate) {
        // Layout rules use coordinates as view ids, and anchorIndex is always a coordinate.
        // diceIds is read at coordinate - 1, but the bitmap lists and tileButtons are read at
        // coordinate itself. Only one of param or altParam is used per placement.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        RelativeLayout.LayoutParams altParam = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

        // The resource entry name holds the two pip values at positions 4 and 5
        currentMove = getResources().getResourceEntryName(diceIds.get(coordinate - 1)).charAt(4) + "";
        // Integer.parseInt below expects both characters to be digits; anything else throws
        // NumberFormatException.
        blockedBy = getResources().getResourceEntryName(diceIds.get(coordinate - 1)).charAt(5) + "";
        AppLog.log(logTag, "reconnectDirection::::::" + direction + " id = " + coordinate + " Direction::::::" + currentMove + "-" + blockedBy);
        if (isFirstMove) {
            if (currentMove.equalsIgnoreCase(blockedBy)) {
                // A double starts in the middle of the board
                altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                altParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                addTileButton(coordinate, normalBitmap, altParam);
                // boardIndex records the orientation in degrees of the bitmap just placed: 0
                // unrotated, 90, 180, and 270 for minus 90.
                boardIndex = 0;
                tileButtons[coordinate].setTag("Rotate");
                // An opening double also opens the top and bottom ends with the same pip.
                // firstScoreIndex and bottomEndId point at it, so the first top or bottom tile
                // anchors to it.
                topValue = currentMove;
                bottomValue = blockedBy;
                // firstOffset and bottomEndValue hold the numbers counted for the top and bottom
                // ends; for an opening 4-4 each starts at 4.
                firstOffset = Integer.parseInt(topValue);
                bottomEndValue = Integer.parseInt(bottomValue);
                firstScoreIndex = coordinate;
                bottomEndId = coordinate;
                currentTurn = coordinate;
                bottomIndex = coordinate;
                // After an opening double both horizontal ends show the same pip.
                blockFilterA = blockFilterB = currentMove;
            } else {
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // hasPendingRotation and lastRotation let the opening tile keep a previously
                // chosen orientation. lastRotation is cleared below, so it applies to this tile
                // only.
                if (this.hasPendingRotation) {
                    if (this.lastRotation.equalsIgnoreCase("Rotateminus90")) {
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addTileButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                        // In the minus-90 layout the right end (blockFilterA) takes blockedBy and
                        // the left end (blockFilterB) takes currentMove; the 90 layout swaps them.
                        blockFilterA = blockedBy;
                        blockFilterB = currentMove;

                    } else if (this.lastRotation.equalsIgnoreCase("Rotate90")) {
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addTileButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                        blockFilterA = currentMove;
                        blockFilterB = blockedBy;
                    }
                } else {
                    // Without a pending rotation, the opening tile uses the minus-90 layout.
                    Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                    addTileButton(coordinate, normalBitmap, param);
                    boardIndex = 270;
                    tileButtons[coordinate].setTag("Rotateminus90");
                    blockFilterA = blockedBy;
                    blockFilterB = currentMove;
                }
                // A non-double opening clears topValue and bottomValue. currentMove is always one
                // character, so the top and bottom branches can never match for the rest of the
                // round.
                topValue = "";
                bottomValue = "";
                lastRotation = "";
                currentTurn = coordinate;
                bottomIndex = coordinate;
                // passCount1 and gapX hold the numbers counted for the right and left ends, here
                // the plain pip on each side. For example, 2-5 laid at minus 90 gives passCount1 5
                // and gapX 2.
                passCount1 = Integer.parseInt(blockFilterA);
                gapX = Integer.parseInt(blockFilterB);
            }
            // The opening tile is counted in rightIds, dealtTileValues and buttonIds. That makes
            // it part of the row threshold and the fallback anchor reference for the left corner.
            rightIds.add(coordinate);
            dealtTileValues.add(coordinate);
            buttonIds.add(coordinate);
            isFirstMove = false;
        } else {
            // Branches are tried in this order: first pip on the right end, second pip on the
            // right end, first pip on the left end, second pip on the left end, then top and
            // bottom for "five" only. The direction string picks the end, so a tile that fits both
            // ends goes where direction says. A tile that matches no branch is not placed, and
            // only currentMove and blockedBy change.
            if (currentMove.equalsIgnoreCase(blockFilterA)&&direction.equalsIgnoreCase("right")) {
                // Set by every right-end placement and never cleared here. leftChainStarted,
                // centerOpen and bottomChainStarted play the same part for the other ends.
                isRoundOver = true;
                rightIds.add(coordinate);
                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // A double at an end counts both halves, e.g. 6-6 gives 12. Otherwise the
                    // exposed pip counts, which is blockedBy here because currentMove joined the
                    // chain.
                    passCount1 = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                } else {
                    passCount1 = Integer.parseInt(blockedBy);
                }
                // Three legs in turn. After more than doubleThreshold tiles in the vertical run,
                // tiles go left along the top. Otherwise, once the horizontal row holds more than
                // chainThreshold tiles, they go up. Otherwise they extend right.
                if (bottomTileValues.size() > doubleThreshold) {
                    // Chain runs back to the left along the top
                    advanceRightEnd(coordinate);
                    boardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        // A double in the top leg stands across the chain and is raised by half an
                        // upright width. For example, altTileWidth 60 gives topMargin -30; Java
                        // truncates toward zero, so 61 gives -30 too.
                        altParam.topMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        // getTag() must be non-null on every anchor. Each placement in this method
                        // sets a tag, so tiles placed here always qualify. After a flat double
                        // ("Rotate"), from the second top-leg tile on, the tile is offset by half
                        // an upright width from the anchor's top edge.
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (boardTileValues.size() > 1) {
                                param.topMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns upward
                        advanceRightEnd(coordinate);
                        if (bottomTileValues.size() == 0) {
                            // First tile of the right end's vertical run. If the corner anchor is
                            // a double lying flat in the row, it is detached and re-added turned
                            // 90 degrees so it sits across the new vertical run. removeView needs
                            // the anchor to be attached to a parent.
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = altTileWidth;
                                // With fewer than two entries in buttonIds there is no right-row
                                // tile before the anchor, so the first left-row tile is the
                                // reference. altChainIds must then be non-empty, or get(0) throws
                                // IndexOutOfBoundsException.
                                if (buttonIds.size() < 2) {
                                    param.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.ABOVE, buttonIds.get(buttonIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(buttonIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                readdBoardButton(anchorIndex, normalBitmap, param);
                                // The "double" tag marks a tile turned across a vertical run.
                                // Later tiles placed above or below it read this tag to shift by
                                // half an upright width.
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                // altTileWidth / 2 is already integer division, e.g. 61 / 2 = 30.
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                // The first-pip match uses the 180-degree bitmap here; the
                                // reversed branch uses the unrotated bitmap for the same position.
                                normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        }
                        // Every vertical-run tile is counted in bottomTileValues, which drives the
                        // switch to the top leg. doubleIds gathers vertical-run tiles from both
                        // ends.
                        doubleIds.add(coordinate);
                        bottomTileValues.add(coordinate);
                    } else {
                        // Chain extends to the right
                        buttonIds.add(coordinate);

                        // buttonIds holds the opening tile followed by right-row tiles in order;
                        // the corner code reads its second-last entry.
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            advanceRightEnd(coordinate);
                            dealtTileValues.add(coordinate);
                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        } else {
                            advanceRightEnd(coordinate);
                            dealtTileValues.add(coordinate);
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }
                    }
                }
            } else if (blockedBy.equalsIgnoreCase(blockFilterA)&&direction.equalsIgnoreCase("right")) {
                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // Reversed match: the second pip joined the chain, so the first pip is exposed
                    // and counted. For example, 5-3 against an open 3 gives 5, and 3-3 gives 6.
                    passCount1 = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                } else {
                    passCount1 = Integer.parseInt(currentMove);
                }
                isRoundOver = true;
                rightIds.add(coordinate);

                advanceRightEndReversed(coordinate);
                if (bottomTileValues.size() > doubleThreshold) {
                    // Chain runs back to the left along the top
                    boardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        altParam.topMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (boardTileValues.size() > 1) {
                                param.topMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns upward
                        if (bottomTileValues.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = altTileWidth;
                                if (buttonIds.size() < 2) {
                                    param.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.ABOVE, buttonIds.get(buttonIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(buttonIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                readdBoardButton(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (bottomTileValues.size() > 0) {
                                    param.rightMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.leftMargin = altTileWidth;
                                    param.addRule(RelativeLayout.ABOVE, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                }

                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                }
                                altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }

                        }
                        doubleIds.add(coordinate);
                        bottomTileValues.add(coordinate);
                    } else {
                        // Chain extends to the right
                        dealtTileValues.add(coordinate);
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        // The reversed horizontal step uses the 90-degree bitmap, where the
                        // first-pip branch uses minus 90.
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");

                        buttonIds.add(coordinate);
                    }
                }
            } else if (currentMove.equalsIgnoreCase(blockFilterB)&&direction.equalsIgnoreCase("left")) {
                // The left end mirrors the right. The row extends left, turns down once the shared
                // row threshold is passed, and after more than gameMode tiles in altDoubleIds
                // bends right along the bottom.
                leftChainStarted = true;
                bottomChainIds.add(coordinate);
                advanceLeftEnd(coordinate);

                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // Same counting rule as passCount1, e.g. 4-4 gives 8 and 4-1 matched on 4
                    // gives 1.
                    gapX = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                } else {
                    gapX = Integer.parseInt(blockedBy);
                }
                if (altDoubleIds.size() > gameMode) {
                    // Chain runs back to the right along the bottom
                    discardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        // A double in the bottom leg is lowered by half an upright width,
                        // mirroring the top leg.
                        altParam.bottomMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (discardTileValues.size() > 1) {
                                param.bottomMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns downward
                        if (altDoubleIds.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = -altTileWidth;
                                // Mirror of the right end's corner. With fewer than two left-row
                                // tiles, the reference is buttonIds.get(0), the opening tile that
                                // the opening move always adds.
                                if (altChainIds.size() < 2) {
                                    param.addRule(RelativeLayout.BELOW, buttonIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                readdBoardButton(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.leftMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.leftMargin = -altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = normalBitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 0;
                                tileButtons[coordinate].setTag("Rotate");
                            }
                        }
                        doubleIds.add(coordinate);
                        altDoubleIds.add(coordinate);
                    } else {
                        // Chain extends to the left
                        altChainIds.add(coordinate);
                        // altChainIds holds left-row tiles in order; the corner code reads its
                        // second-last entry.
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            dealtTileValues.add(coordinate);
                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        } else {
                            dealtTileValues.add(coordinate);
                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.CENTER_VERTICAL);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }
                    }
                }
            } else if (blockedBy.equalsIgnoreCase(blockFilterB)&&direction.equalsIgnoreCase("left")) {
                leftChainStarted = true;
                bottomChainIds.add(coordinate);
                advanceLeftEndReversed(coordinate);

                if (currentMove.equalsIgnoreCase(blockedBy)) {
                    // For a double both operands are equal, so this matches the doubled count used
                    // elsewhere.
                    gapX = Integer.parseInt(currentMove) + Integer.parseInt(blockedBy);
                } else {
                    gapX = Integer.parseInt(currentMove);
                }
                if (altDoubleIds.size() > gameMode) {
                    // Chain runs back to the right along the bottom
                    discardTileValues.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        altParam.bottomMargin = -altTileWidth / 2;
                        altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                        altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = normalBitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, altParam);
                        boardIndex = 0;
                        tileButtons[coordinate].setTag("Rotate");
                    } else {
                        if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                            if (discardTileValues.size() > 1) {
                                param.bottomMargin = altTileWidth / 2;
                            }
                        }
                        param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                        param.addRule(RelativeLayout.END_OF, anchorIndex);
                        param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
                        Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 90;
                        tileButtons[coordinate].setTag("Rotate90");
                    }
                } else {
                    if (dealtTileValues.size() > chainThreshold) {
                        // Chain turns downward
                        if (altDoubleIds.size() == 0) {
                            if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                                ((ViewGroup) tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);
                                param.leftMargin = -altTileWidth;
                                if (altChainIds.size() < 2) {
                                    param.addRule(RelativeLayout.BELOW, buttonIds.get(0));
                                    param.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
                                } else {
                                    param.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
                                    param.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(anchorIndex);
                                readdBoardButton(anchorIndex, normalBitmap, param);
                                tileButtons[anchorIndex].setTag("double");
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                altParam.rightMargin = (int) Math.floor(altTileWidth / 2);
                                normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            } else if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.rightMargin = altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        } else {
                            if (currentMove.equalsIgnoreCase(blockedBy)) {
                                if (altDoubleIds.size() > 0) {
                                    param.rightMargin = altTileWidth / 2;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                } else {
                                    param.rightMargin = altTileWidth;
                                    param.addRule(RelativeLayout.BELOW, anchorIndex);
                                    param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                                }
                                Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, param);
                                boardIndex = 90;
                                tileButtons[coordinate].setTag("double");
                            } else {
                                if (tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) {
                                    altParam.leftMargin = altTileWidth / 2;
                                }
                                altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                                altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                                Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                                addBoardButton(coordinate, normalBitmap, altParam);
                                boardIndex = 180;
                                tileButtons[coordinate].setTag("Rotate180");
                            }
                        }
                        doubleIds.add(coordinate);
                        altDoubleIds.add(coordinate);
                    } else {
                        // Chain extends to the left
                        altChainIds.add(coordinate);
                        dealtTileValues.add(coordinate);
                        param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                        param.addRule(RelativeLayout.START_OF, anchorIndex);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        // The reversed left step uses minus 90, where the first-pip left branch
                        // uses 90.
                        Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                        addBoardButton(coordinate, normalBitmap, param);
                        boardIndex = 270;
                        tileButtons[coordinate].setTag("Rotateminus90");
                    }
                }
            } else if (gameType.equalsIgnoreCase("five")) {
                if (currentMove.equalsIgnoreCase(topValue)&&direction.equalsIgnoreCase("top")) {
                    centerOpen = true;
                    scoreHistory.add(coordinate);
                    // The previous top end must be read as the anchor before firstScoreIndex moves
                    // to the new tile; swapping these lines would anchor the tile to itself.
                    anchorIndex = firstScoreIndex;
                    firstScoreIndex = coordinate;
                    topValue = blockedBy;
                    // topValue was just set to blockedBy, so this is the usual double test;
                    // firstOffset gets the full count, e.g. 3-3 gives 6.
                    if (currentMove.equalsIgnoreCase(topValue)) {
                        firstOffset = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                    } else {
                        firstOffset = Integer.parseInt(blockedBy);
                    }
                    // The first two top tiles go straight up. From the third on (scoreHistory
                    // above 2), the branch bends left along the top of the previous tile.
                    if(scoreHistory.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.topMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");

                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                // The half-width shift after a flat double applies only from the
                                // fourth top tile on.
                                if(scoreHistory.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.topMargin = altTileWidth / 2;
                                }
                            }

                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }

                    }else{
                        // A double in the straight part lies across (90 degrees with param). It
                        // extends half an upright width past the anchor's end edge.
                        if(currentMove.equalsIgnoreCase(blockedBy)){
                            param.rightMargin = -altTileWidth/2;

                            param.addRule(RelativeLayout.ABOVE, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);

                            Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 180;
                            tileButtons[coordinate].setTag("Rotate180");
                        }
                        // topEndIds records tiles in the straight top part. blockedIds collects
                        // straight-part tiles from both top and bottom.
                        topEndIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (currentMove.equalsIgnoreCase(bottomValue)&&direction.equalsIgnoreCase("bottom")) {
                    bottomChainStarted = true;

                    // Same ordering rule as the top end: read the previous bottom end as the
                    // anchor before bottomEndId moves to the new tile.
                    anchorIndex = bottomEndId;
                    bottomEndId = coordinate;
                    bottomValue = blockedBy;
                    bottomEndIds.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        bottomEndValue = Integer.parseInt(blockedBy) + Integer.parseInt(blockedBy);
                    } else {
                        bottomEndValue = Integer.parseInt(blockedBy);
                    }
                    // The first two bottom tiles go straight down. From the third on, the branch
                    // bends right along the bottom of the previous tile.
                    if(bottomEndIds.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.bottomMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(bottomEndIds.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.bottomMargin = altTileWidth / 2;
                                }
                            }
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }
                    }else{
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            param.leftMargin = -altTileWidth / 2;
                            param.addRule(RelativeLayout.BELOW, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }
                        // bottomBranchIds records tiles in the straight bottom part.
                        bottomBranchIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (blockedBy.equalsIgnoreCase(topValue) && direction.equalsIgnoreCase("top")) {
                    centerOpen = true;
                    anchorIndex = firstScoreIndex;
                    firstScoreIndex = coordinate;
                    topValue = currentMove;
                    scoreHistory.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        firstOffset = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                    } else {
                        firstOffset = Integer.parseInt(currentMove);
                    }
                    if(scoreHistory.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.topMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.START_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");

                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(scoreHistory.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.topMargin = altTileWidth / 2;
                                }
                            }

                            param.addRule(RelativeLayout.LEFT_OF, anchorIndex);
                            param.addRule(RelativeLayout.START_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

                            Bitmap normalBitmap = rotateMinus90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 270;
                            tileButtons[coordinate].setTag("Rotateminus90");
                        }

                    }else{
                        if(currentMove.equalsIgnoreCase(blockedBy)){
                            param.rightMargin = -altTileWidth/2;

                            param.addRule(RelativeLayout.ABOVE, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.ABOVE, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }

                        topEndIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                } else if (blockedBy.equalsIgnoreCase(bottomValue)&&direction.equalsIgnoreCase("bottom")) {
                    bottomChainStarted = true;

                    anchorIndex = bottomEndId;
                    bottomEndId = coordinate;
                    bottomValue = currentMove;
                    bottomEndIds.add(coordinate);
                    if (currentMove.equalsIgnoreCase(blockedBy)) {
                        bottomEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
                    } else {
                        bottomEndValue = Integer.parseInt(currentMove);
                    }
                    if(bottomEndIds.size() > 2){
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            altParam.bottomMargin = -altTileWidth / 2;

                            altParam.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.END_OF, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = normalBitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 0;
                            tileButtons[coordinate].setTag("Rotate");
                        }else{
                            if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
                                if(bottomEndIds.size() > 3){
                                    String getPrevTag = tileButtons[anchorIndex].getTag().toString();
                                    param.bottomMargin = altTileWidth / 2;
                                }
                            }
                            param.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
                            param.addRule(RelativeLayout.END_OF, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }
                    }else{
                        if (currentMove.equalsIgnoreCase(blockedBy)) {
                            // This reversed bottom double aligns to the anchor's end edge with a
                            // positive half-width margin, unlike the first-pip bottom branch,
                            // which aligns to the start edge.
                            param.rightMargin = altTileWidth / 2;
                            param.addRule(RelativeLayout.BELOW, anchorIndex);
                            param.addRule(RelativeLayout.ALIGN_END, anchorIndex);
                            Bitmap normalBitmap = rotate90Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, param);
                            boardIndex = 90;
                            tileButtons[coordinate].setTag("Rotate90");
                        }else{
                            altParam.addRule(RelativeLayout.BELOW, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
                            altParam.addRule(RelativeLayout.ALIGN_START, anchorIndex);
                            Bitmap normalBitmap = rotated180Bitmaps.get(coordinate);
                            addBoardButton(coordinate, normalBitmap, altParam);
                            boardIndex = 180;
                            tileButtons[coordinate].setTag("Rotate180");
                        }
                        bottomBranchIds.add(coordinate);
                        blockedIds.add(coordinate);
                    }
                }
            }
        }

    }

}
