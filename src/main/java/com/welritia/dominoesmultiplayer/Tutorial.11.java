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
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    String logTag = "Tutorial";
    Context context;
    private CommonData game;
    private ImageLoaderHelper gameHelper;
    SoundManager boardHelper;

    /**
     * Indexed by tileId - 1; the entry name holds the tile's pip digits.
     */
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    /**
     * These four lists are indexed by tileId itself, not tileId - 1. A tileId of 0 fails on
     * resourceIds first, so index 0 is never read here.
     */
    private ArrayList<Bitmap> doubleBitmaps = new ArrayList<>(), rotate90Bitmaps = new ArrayList<>(), rotateMinus90Bitmaps = new ArrayList<>(), bitmaps = new ArrayList<>();
    private ArrayList<Integer> leftEnds = new ArrayList<>();
    private ArrayList<Integer> bottomIndexes = new ArrayList<>();
    private ArrayList<Integer> boneYard = new ArrayList<>();
    private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> emptyIndexes = new ArrayList<>();
    private ArrayList<Integer> drawIndexes = new ArrayList<>();
    private ArrayList<Integer> blockedCounts = new ArrayList<>();
    private ArrayList<Integer> boneIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    /**
     * Receives the opener and straight-row tiles of both arms; its size is compared with handSize.
     */
    private ArrayList<Integer> playedTiles = new ArrayList<>();
    private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    private ArrayList<Integer> rightSideTiles = new ArrayList<>();
    private ArrayList<Integer> leftSideTiles = new ArrayList<>();
    String moveDirection;
    int tileWidth, tileHeight, tileWidth2, tileHeight2, firstValue, secondValue;
    /**
     * playedCount and bottomCount are the right and left end values, and bottomScore and
     * bottomEndValue the top and bottom ones. Where a double is laid on an arm, its end value
     * counts both halves.
     */
    int currentRotation, lastTopTile, bottomTileIndex, currentState, bottomEnd,
            anchorTileIndex, handSize, rightChainLimit, playedCount, bottomCount,
            bottomScore, bottomEndValue;
    /**
     * RelativeLayout rules below take a view id, and the same number indexes tileButtons2. So each
     * tile's button must carry its tileId as its view id, or tiles are positioned against the
     * wrong view. Later placements read the anchor's tag to pick their margins, so every placed
     * tile must get a tag, or getTag().toString() throws.
     */
    ImageButton[] tileButtons2;
    /**
     * One-character pip values compared with equalsIgnoreCase. "right" moves match leftPlayedTile,
     * "left" moves match activeTheme, "top" moves match bottomPlayedTile, and "bottom" moves match
     * bottomDirection.
     */
    String bottomDirection, bottomPlayedTile, leftPlayedTile,
            activeTheme, currentDieA, currentDieB, gameMode, middleTag;
    boolean canPlayTop, canPlayBottom, canPlayLeft, canPlayRight,
            bottomChainPlaced, drawing;
    private int tileWidth3;

    private void placeTile(int tileId, int delayMs) {
        // layoutParams1 is the sideways footprint (tileWidth2 x tileHeight2) for 90 and -90
        // bitmaps, corner doubles included. layoutParams2 is the upright footprint for unrotated
        // and 180-degree bitmaps. Both are new for each call, so rules from an earlier tile never
        // carry over.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        // The two pip values of a tile are the 5th and 6th characters of its resource entry name
         currentDieA=String.valueOf(getResources().getResourceEntryName(resourceIds.get(tileId - 1)).charAt(4));
        currentDieB=String.valueOf(getResources().getResourceEntryName(resourceIds.get(tileId - 1)).charAt(5));
        AppLog.log(logTag,"Direction::::::"+currentDieA+"-"+currentDieB+ moveDirection);
        if (canPlayTop) {
            // A double opener sits centred and upright. All four open ends take its pip value, and
            // bottomScore and bottomEndValue hold that single value, not twice it. lastTopTile and
            // bottomTileIndex start on it, so the top and bottom arms anchor to it.
            if (currentDieA.equalsIgnoreCase(currentDieB)) {
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addTileButton(tileId, doubleBitmaps.get(tileId), layoutParams2);

                currentRotation = 0;
                tileButtons2[tileId].setTag("Rotate");
                bottomPlayedTile = currentDieA;
                bottomDirection = currentDieB;
                bottomScore = Integer.parseInt(bottomPlayedTile);
                bottomEndValue = Integer.parseInt(bottomDirection);
                bottomEnd = lastTopTile = tileId;
                bottomTileIndex = tileId;
                currentState = tileId;
                activeTheme = leftPlayedTile = currentDieA;
            } else {
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // When drawing, middleTag picks the opener's rotation; otherwise it is -90.
                // Rotation decides which half becomes which end. At -90, B becomes leftPlayedTile,
                // the value "right" moves match, and A becomes activeTheme, the value "left" moves
                // match. At 90 it is the reverse.
                if (drawing) {
                    if (middleTag.equalsIgnoreCase("Rotateminus90")) {
                        addTileButton(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                        leftPlayedTile = currentDieB;
                        activeTheme = currentDieA;
                    } else if (middleTag.equalsIgnoreCase("Rotate90")) {
                        addTileButton(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                        leftPlayedTile = currentDieA;
                        activeTheme = currentDieB;
                    }
                } else {
                    addTileButton(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 270;
                    tileButtons2[tileId].setTag("Rotateminus90");
                    leftPlayedTile = currentDieB;
                    activeTheme = currentDieA;
                }
                // A non-double opener clears the top and bottom ends and middleTag, so only a
                // double opener gives the top and bottom arms a pip value. middleTag is read for
                // this one placement while drawing.
                bottomPlayedTile = bottomDirection = middleTag = "";
                bottomEnd = tileId;
                currentState = tileId;
                // Open end values for a non-double opener: 2-5 laid at -90 gives playedCount 5 and
                // bottomCount 2.
                playedCount = Integer.parseInt(leftPlayedTile);
                bottomCount = Integer.parseInt(activeTheme);
            }
            // The opener starts rightSideTiles, playedTiles and leftEnds, so playedTiles counts it
            // toward handSize.
            rightSideTiles.add(tileId);
            playedTiles.add(tileId);
            leftEnds.add(tileId);
            canPlayTop = false;
        } else {
            // moveDirection picks the arm. Within an arm the test on half A comes first, so a
            // double whose value matches the end takes the A branch. If no branch matches, nothing
            // is placed and no counters change. moveDirection must be non-null once the opener is
            // down.
            if (currentDieA.equalsIgnoreCase(leftPlayedTile) && moveDirection.equalsIgnoreCase("right") ) {
                Log.e("value of", "Direction:::::: into the Right top");
                canPlayLeft = true;
                rightSideTiles.add(tileId);
                // A double's end value counts both halves: 3-3 gives 6, while 3-5 joined by its 3
                // gives 5.
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    playedCount = Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
                }else {
                    playedCount = Integer.parseInt(currentDieB);
                }
                // Each side arm has three legs, picked by counters. While playedTiles.size() is at
                // most handSize the tile extends the straight row. After that it goes up the
                // corner, counted in boneYard, until boneYard holds more than rightChainLimit
                // tiles. Then it runs back leftwards, counted in handIndexes. The boneYard test
                // comes first, so the return leg wins once it is reached even though playedTiles
                // stays above handSize. With rightChainLimit 2, corner tiles go in while boneYard
                // holds 0, 1 and 2 entries, so three corner tiles precede the turn.
                if (boneYard.size() > rightChainLimit ) {
                    recordRound(tileId);
                    handIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.topMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        // The half-tile top margin applies only after an upright ("Rotate")
                        // anchor, and only from the second return tile on. handIndexes already
                        // contains the current tile, so size() > 1 means a return tile precedes
                        // it.
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                handIndexes.size() > 1) {
                            layoutParams1.topMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    recordRound(tileId);
                    // When the first corner tile meets an upright double ("Rotate") at the row
                    // end, that double is taken out of its parent. It is then re-added with its
                    // 90-degree bitmap and tagged "double", and the new tile goes above it with a
                    // half-tile right margin. The removal has to come before addTileButton3
                    // re-adds the same id.
                    if (boneYard.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = tileWidth;
                        // leftEnds holds the opener and then the right row tiles, so size() - 2
                        // picks the entry before the last one. With fewer than two entries the
                        // re-seated double is positioned from bottomIndexes.get(0) instead, which
                        // must then hold a tile or get(0) throws.
                        if (leftEnds.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.ABOVE, bottomIndexes.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.ABOVE, leftEnds.get(leftEnds.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(leftEnds.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        // tileWidth / 2 is already integer division, so the cast and floor change
                        // nothing: a tileWidth of 45 gives 22.
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                        currentRotation = 180;
                        tileButtons2[tileId].setTag("Rotate180");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            // A double on the corner is drawn lengthwise with layoutParams1 and
                            // tagged "double" rather than "Rotate". That tag makes the next corner
                            // tile add half a tile of right margin. The first corner double
                            // (boneYard empty) is offset a full tileWidth from the anchor's start,
                            // and later ones overhang its end by half a tile.
                            if (boneYard.size() > 0) {
                                layoutParams1.rightMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.leftMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                            }
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                    }
                    // bottomHalfIds and boneYard grow only on the corner leg. boneYard's size is
                    // what the next tile compares with rightChainLimit.
                    bottomHalfIds.add(tileId); boneYard.add(tileId);
                } else {
                    leftEnds.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        recordRound(tileId);
                        playedTiles.add(tileId);
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        recordRound(tileId);
                        playedTiles.add(tileId);
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                }
            } else if (currentDieB.equalsIgnoreCase(leftPlayedTile) && moveDirection.equalsIgnoreCase("right")) {
                Log.e("value of", "Direction:::::: into the Right bottom");
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    playedCount = Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
                }else {
                    playedCount = Integer.parseInt(currentDieA);
                }
                canPlayLeft = true;
                rightSideTiles.add(tileId);
                // advanceTurn runs once here, before the leg is chosen, where the A branch calls
                // recordRound inside each leg.
                advanceTurn(tileId);
                if (boneYard.size() > rightChainLimit ) {
                    handIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.topMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                handIndexes.size() > 1) {
                            layoutParams1.topMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    if (boneYard.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = tileWidth;
                        if (leftEnds.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.ABOVE, bottomIndexes.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.ABOVE, leftEnds.get(leftEnds.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(leftEnds.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        // Unlike the A branch, this path draws the tile upright and tags it
                        // "Rotate" even when it is not a double. Later tiles read the tag, not the
                        // pips, so it is spaced like an upright double.
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (boneYard.size() > 0) {
                                layoutParams1.rightMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.leftMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                            }
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            // A non-double joined by B on the corner uses the upright bitmap and
                            // the "Rotate" tag, where the A branch uses the 180-degree bitmap. The
                            // next tile's margin checks follow this tag.
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                    }
                    bottomHalfIds.add(tileId); boneYard.add(tileId);
                } else {
                    playedTiles.add(tileId);
                    layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 90;
                    tileButtons2[tileId].setTag("Rotate90");
                    leftEnds.add(tileId);
                }
            } else if (currentDieA.equalsIgnoreCase(activeTheme) && moveDirection.equalsIgnoreCase("left")) {
                Log.e("value of", "Direction:::::: into the left top");
                canPlayBottom = true;
                leftSideTiles.add(tileId);
                setCurrentState(tileId);
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    bottomCount = Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
                }else {
                    bottomCount =Integer.parseInt(currentDieB);
                }
                // tileWidth3 is compared with bottomRowTiles.size(), a tile count. It plays the
                // part for the left arm that rightChainLimit plays for boneYard, and emptyIndexes
                // counts this arm's return leg.
                if (bottomRowTiles.size() > tileWidth3) {
                    emptyIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.bottomMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        // The half-tile bottom margin follows an upright anchor only from the
                        // second return tile on, since emptyIndexes already contains the current
                        // tile.
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                emptyIndexes.size() > 1) {
                            layoutParams1.bottomMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 270;
                        tileButtons2[tileId].setTag("Rotateminus90");
                    }
                } else if (playedTiles.size() > handSize ) {
                    // The left corner goes below the row, so the re-seated double takes a negative
                    // full-tile left margin where the right arm uses a positive one.
                    if (bottomRowTiles.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = -tileWidth;
                        if (bottomIndexes.size() < 2) {
                            // bottomIndexes holds the left row tiles. With fewer than two entries,
                            // the double is positioned from the first entry of leftEnds instead.
                            layoutParams1.addRule(RelativeLayout.BELOW, leftEnds.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.BELOW, bottomIndexes.get(bottomIndexes.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(bottomIndexes.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (bottomRowTiles.size() > 0) {
                                layoutParams1.leftMargin = -tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            } else {
                                layoutParams1.rightMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.leftMargin = tileWidth / 2;
                            }
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                    }
                    bottomHalfIds.add(tileId); bottomRowTiles.add(tileId);
                } else {
                    bottomIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        playedTiles.add(tileId);
                        layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        playedTiles.add(tileId);
                        layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                }
            } else if (currentDieB.equalsIgnoreCase(activeTheme) && moveDirection.equalsIgnoreCase("left")) {

                Log.e("value of", "Direction:::::: into the left top");
                canPlayBottom = true;
                leftSideTiles.add(tileId);
                setAlternateState(tileId);
                if(currentDieA.equalsIgnoreCase(currentDieB)){
                    // A + B equals twice either half here because both halves match, so a double
                    // 2-2 gives 4.
                    bottomCount = Integer.parseInt(currentDieA)+Integer.parseInt(currentDieB);
                }else {
                    bottomCount= Integer.parseInt(currentDieA);
                }
                if (bottomRowTiles.size() > tileWidth3) {
                    emptyIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        layoutParams2.bottomMargin = -tileWidth / 2;
                        layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                        currentRotation = 0;
                        tileButtons2[tileId].setTag("Rotate");
                    } else {
                        if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")&&
                                emptyIndexes.size() > 1) {
                            layoutParams1.bottomMargin = tileWidth / 2;
                        }
                        layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                        addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                        currentRotation = 90;
                        tileButtons2[tileId].setTag("Rotate90");
                    }
                } else if (playedTiles.size() > handSize ) {

                    if (bottomRowTiles.size() == 0 && tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate")) {
                        ((ViewGroup) tileButtons2[anchorTileIndex].getParent()).removeView(tileButtons2[anchorTileIndex]);
                        layoutParams1.leftMargin = -tileWidth;
                        if (bottomIndexes.size() < 2) {
                            layoutParams1.addRule(RelativeLayout.BELOW, leftEnds.get(0));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, leftEnds.get(0));
                        } else {
                            layoutParams1.addRule(RelativeLayout.BELOW, bottomIndexes.get(bottomIndexes.size() - 2));
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, bottomIndexes.get(bottomIndexes.size() - 2));
                        }
                        addTileButton3(anchorTileIndex, rotate90Bitmaps.get(anchorTileIndex), layoutParams1);
                        tileButtons2[anchorTileIndex].setTag("double");
                        layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, anchorTileIndex);
                        layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                        layoutParams2.rightMargin = (int) Math.floor(tileWidth / 2);
                        addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                        currentRotation = 180;
                        tileButtons2[tileId].setTag("Rotate180");
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            if (bottomRowTiles.size() > 0) {
                                layoutParams1.rightMargin = tileWidth / 2;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            } else {
                                layoutParams1.rightMargin = tileWidth;
                                layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                                layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            }
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("double");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("double")) {
                                layoutParams2.leftMargin = tileWidth / 2;
                            }
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                    }
                    bottomHalfIds.add(tileId); bottomRowTiles.add(tileId);
                } else {
                    bottomIndexes.add(tileId);
                    playedTiles.add(tileId);
                    layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                    currentRotation = 270;
                    tileButtons2[tileId].setTag("Rotateminus90");
                }
            } else if (gameMode.equalsIgnoreCase("allfive")) {
                if (currentDieA.equalsIgnoreCase(bottomPlayedTile) && moveDirection.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the top top");
                    canPlayRight = true;
                    drawIndexes.add(tileId);
                    // The anchor is taken from lastTopTile before lastTopTile moves on, so the new
                    // tile is positioned against the previous top tile.
                    anchorTileIndex = lastTopTile;

                    lastTopTile = tileId;
                    bottomPlayedTile = currentDieB;
                    // bottomPlayedTile was just set to B, so this test is true only for a double:
                    // 4-4 makes bottomScore 8, and 4-1 joined by its 4 makes it 1.
                    if (currentDieA.equalsIgnoreCase(bottomPlayedTile)) {
                        bottomScore = Integer.parseInt(currentDieB) + Integer.parseInt(currentDieB);
                    } else {
                        bottomScore = Integer.parseInt(currentDieB);
                    }
                    // The first two top tiles stack straight up. From the third entry in
                    // drawIndexes the arm turns and runs leftwards. The extra half-tile top margin
                    // after an upright anchor starts with the fourth entry.
                    if (drawIndexes.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.topMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    drawIndexes.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.topMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                        // boneIndexes and choiceIndexes record only the tiles that stack straight
                        // up, not those on the turned leg.
                        boneIndexes.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieA.equalsIgnoreCase(bottomDirection) && moveDirection.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the top bottom");
                    bottomChainPlaced = true;
                    // Same order as the top arm: anchor first, then bottomTileIndex moves to this
                    // tile.
                    anchorTileIndex = bottomTileIndex;
                    bottomTileIndex = tileId;
                    bottomDirection = currentDieB;
                    blockedCounts.add(tileId);
                    // bottomDirection was just set to B, so this test is true only for a double:
                    // 6-6 makes bottomEndValue 12.
                    if (currentDieA.equalsIgnoreCase(bottomDirection)) {
                        bottomEndValue = Integer.parseInt(currentDieB) + Integer.parseInt(currentDieB);
                    } else {
                        bottomEndValue = Integer.parseInt(currentDieB);
                    }
                    // The first two bottom tiles stack straight down. From the third entry in
                    // blockedCounts the arm turns and runs rightwards, with the half-tile bottom
                    // margin from the fourth.
                    if (blockedCounts.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.bottomMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    blockedCounts.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.bottomMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 270;
                            tileButtons2[tileId].setTag("Rotateminus90");
                        }
                    } else {
                        // Same test as the line above, so it is true only for a double, which is
                        // drawn lengthwise half a tile to the left of the anchor.
                        if (currentDieA.equalsIgnoreCase(bottomDirection)) {
                            layoutParams1.leftMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                        // bottomEndTiles and choiceIndexes record only the tiles that stack
                        // straight down.
                        bottomEndTiles.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieB.equalsIgnoreCase(bottomPlayedTile) && moveDirection.equalsIgnoreCase("top")) {
                    Log.e("value of", "Direction:::::: into the bottom top");
                    canPlayRight = true;
                    anchorTileIndex = lastTopTile;
                    lastTopTile = tileId;
                    bottomPlayedTile = currentDieA;
                    drawIndexes.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        bottomScore = Integer.parseInt(currentDieA) + Integer.parseInt(currentDieA);
                    } else {
                        bottomScore = Integer.parseInt(currentDieA);
                    }
                    if (drawIndexes.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.topMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    drawIndexes.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.topMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.LEFT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.START_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, anchorTileIndex);
                            addTileButton2(tileId, rotateMinus90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 270;
                            tileButtons2[tileId].setTag("Rotateminus90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = -tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.ABOVE, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        }
                        boneIndexes.add(tileId); choiceIndexes.add(tileId);
                    }
                } else if (currentDieB.equalsIgnoreCase(bottomDirection) && moveDirection.equalsIgnoreCase("bottom")) {
                    Log.e("value of", "Direction:::::: into the bottom bottom");
                    bottomChainPlaced = true;
                    anchorTileIndex = bottomTileIndex;
                    bottomTileIndex = tileId;
                    bottomDirection = currentDieA;
                    blockedCounts.add(tileId);
                    if (currentDieA.equalsIgnoreCase(currentDieB)) {
                        bottomEndValue = Integer.parseInt(currentDieA) + Integer.parseInt(currentDieA);
                    } else {
                        bottomEndValue = Integer.parseInt(currentDieA);
                    }
                    if (blockedCounts.size() > 2) {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams2.bottomMargin = -tileWidth / 2;
                            layoutParams2.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, doubleBitmaps.get(tileId), layoutParams2);
                            currentRotation = 0;
                            tileButtons2[tileId].setTag("Rotate");
                        } else {
                            if (tileButtons2[anchorTileIndex].getTag().toString().equalsIgnoreCase("Rotate") &&
                                    blockedCounts.size() > 3) {
                                tileButtons2[anchorTileIndex].getTag().toString();
                                layoutParams1.bottomMargin = tileWidth / 2;
                            }
                            layoutParams1.addRule(RelativeLayout.RIGHT_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.END_OF, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        }
                    } else {
                        if (currentDieA.equalsIgnoreCase(currentDieB)) {
                            layoutParams1.rightMargin = tileWidth / 2;
                            layoutParams1.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams1.addRule(RelativeLayout.ALIGN_END, anchorTileIndex);
                            addTileButton2(tileId, rotate90Bitmaps.get(tileId), layoutParams1);
                            currentRotation = 90;
                            tileButtons2[tileId].setTag("Rotate90");
                        } else {
                            layoutParams2.addRule(RelativeLayout.BELOW, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, anchorTileIndex);
                            layoutParams2.addRule(RelativeLayout.ALIGN_START, anchorTileIndex);
                            addTileButton2(tileId, bitmaps.get(tileId), layoutParams2);
                            currentRotation = 180;
                            tileButtons2[tileId].setTag("Rotate180");
                        }
                        bottomEndTiles.add(tileId); choiceIndexes.add(tileId);
                    }
                }
            }
        }
    }

}
