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
 * Board screen for a dominoes game. Each played tile is a view in a RelativeLayout, positioned by
 * layout rules relative to the view at anchorIndex.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

	Context context;
	int tileWidth;
	String currentSide;
	int tileHeight;
	int rotatedHeight;
	int rotatedWidth;
	int extraValue1, extraValue2;
	private CommonData gameHelper;
	private ImageLoaderHelper animationHelper;
	private ArrayList<Integer> shuffledTiles;

	private ArrayList<Bitmap> tileBitmaps;
	private ArrayList<Bitmap> bottomBitmaps;
	private ArrayList<Bitmap> leftBitmaps;
	private ArrayList<Bitmap> flippedTileBitmaps;

	private ArrayList<Integer> leftSideTiles;
	private ArrayList<Integer> leftChain;
	private ArrayList<Integer> rightOverflowTiles;
	private ArrayList<Integer> leftOverflowTiles;

	private ArrayList<Integer> leftPassTiles;
	private ArrayList<Integer> leftSecondaryTiles;
	private ArrayList<Integer> topChain;
	private ArrayList<Integer> bottomChain;
	private ArrayList<Integer> pileNine;
	private ArrayList<Integer> bottomEndTiles;
	private ArrayList<Integer> horizontalRunTiles;
	private ArrayList<Integer> doubleTiles;
	private ArrayList<Integer> blockedIds;
	private ArrayList<Integer> pileFourteen;
	private ArrayList<Integer> leftDrawIds;
	ArrayList<String> bottomDice;

	/**
	 * The four *EndValue fields hold the pip count of each open end, with a double counted twice:
	 * a 6-6 on the right end gives rightEndValue 12.
	 */
	int rotation, topEndIndex, bottomEndIndex, bonusIndexC, bonusIndexD,
			anchorIndex, horizontalLimit, rightChainLimit, centerIndex,
			rightEndValue, leftEndValue, topEndValue, bottomEndValue;
	private int leftChainLimit;

	String logTag = "PlayingActivity";
	ImageButton[] boardButtons;
	/**
	 * Single-character pip codes of the open ends: lastMove is the right end, currentTileId the
	 * left end, openSpot2 the top end and bottomEnd the bottom end. The top and bottom ends are
	 * used only in "allfive" mode.
	 */
	String bottomEnd, openSpot2, lastMove, currentTileId, firstPipCode,
			currentMove;
	String gameMode, pendingRotation;
	/**
	 * isOpeningMove must be true for the first placement only; placeTile clears it once the
	 * opening tile is down.
	 */
	boolean isOpeningMove, hasDoubleA, doubleScore, bottomDoubled,
			bottomLinkFlag, allFiveActive, isDrawing;

	// Places the played tile on the board next to the matching chain end and
	// updates the open ends; the tile's pip values come from characters 4 and 5
	// of its resource entry name.
	private void placeTile(int lastPlayedTile, int nextActivePlayerId) {

		RelativeLayout.LayoutParams horizontalParams = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);
		RelativeLayout.LayoutParams tiltedParams = new RelativeLayout.LayoutParams(
				rotatedWidth, rotatedHeight);

		// lastPlayedTile is 1-based for shuffledTiles but is used unshifted as an index into the
		// bitmap lists and boardButtons, so those need an entry at index lastPlayedTile.
		// Integer.parseInt on these codes throws NumberFormatException if either character is not
		// a digit. It also limits each pip to 0-9.
		firstPipCode = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(lastPlayedTile - 1)).charAt(4));

		currentMove = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(lastPlayedTile - 1)).charAt(5));

		AppLog.log(logTag,"Direction::::::" + firstPipCode + "-" + currentMove
				+ currentSide);

		// Opening tile: it goes in the centre of the board and sets the first open ends. It is
		// added to pileFourteen, horizontalRunTiles and leftSideTiles, so leftSideTiles.get(0) is
		// always the opening tile.
		if (isOpeningMove) {

			// An opening double stands upright (tiltedParams, tag "Rotate"). Its two pips open the
			// top and bottom ends as well. In "allfive" mode it also becomes centerIndex and
			// clears allFiveActive, so no later double takes that role.
			if (firstPipCode.equalsIgnoreCase(currentMove)) {

				tiltedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				tiltedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(lastPlayedTile, tileBitmaps
						.get(lastPlayedTile), tiltedParams);
				rotation = 0;
				// Later placements read these tags on the anchor to pick margins: "Rotate" means
				// upright (rotation 0) and "double" means a double laid crosswise at a turn.
				// "Rotate90", "Rotateminus90" and "Rotate180" give the other orientations. Each
				// tag must be set right after its view is added.
				boardButtons[lastPlayedTile].setTag("Rotate");
				if (gameMode.equalsIgnoreCase("allfive")) {
					centerIndex = lastPlayedTile;
					allFiveActive = false;
				}

				openSpot2 = firstPipCode;
				bottomEnd = currentMove;

				topEndValue = Integer.parseInt(openSpot2);
				bottomEndValue = Integer.parseInt(bottomEnd);

				topEndIndex = lastPlayedTile;
				bottomEndIndex = lastPlayedTile;
				bonusIndexD = lastPlayedTile;
				bonusIndexC = lastPlayedTile;
				lastMove = firstPipCode;
				currentTileId = firstPipCode;
			} else {

				horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);
				horizontalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// While drawing, pendingRotation picks which way the tile faces. That choice
				// decides which pip becomes the right end (lastMove) and which the left end
				// (currentTileId).
				if (isDrawing) {
					if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
						addTileButton(lastPlayedTile, leftBitmaps
								.get(lastPlayedTile), horizontalParams);
						rotation = 270;

						boardButtons[lastPlayedTile].setTag("Rotateminus90");
						lastMove = currentMove;
						currentTileId = firstPipCode;
					} else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
						addTileButton(lastPlayedTile, bottomBitmaps
								.get(lastPlayedTile), horizontalParams);
						rotation = 90;

						boardButtons[lastPlayedTile].setTag("Rotate90");

						lastMove = firstPipCode;
						currentTileId = currentMove;
					}

				} else {

					addTileButton(lastPlayedTile, leftBitmaps
							.get(lastPlayedTile), horizontalParams);
					rotation = 270;

					boardButtons[lastPlayedTile].setTag("Rotateminus90");
					lastMove = currentMove;
					currentTileId = firstPipCode;
				}

				// A non-double opening leaves the top and bottom ends closed. Only a later double
				// placed while allFiveActive is set can open them.
				openSpot2 = "";
				bottomEnd = "";
				pendingRotation = "";

				bonusIndexD = lastPlayedTile;
				bonusIndexC = lastPlayedTile;
				rightEndValue= Integer.parseInt(lastMove);
				leftEndValue= Integer.parseInt(currentTileId);
			}
			pileFourteen.add(lastPlayedTile);
			horizontalRunTiles.add(lastPlayedTile);
			leftSideTiles.add(lastPlayedTile);
			isOpeningMove = false;

		}else {
			// Right end, tile entering with its first pip against lastMove. Its second pip
			// (currentMove) becomes the new outer pip. A tile that matches no open end on
			// currentSide falls through every branch and is not placed.
			if (firstPipCode.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right top");

				doubleScore =true;
				pileFourteen.add(lastPlayedTile);

				// A double scores both halves: 3-3 gives rightEndValue 6.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
				}else {
					rightEndValue = Integer.parseInt(currentMove);
				}

				// Each side is laid in three stages. First a straight run, while
				// horizontalRunTiles.size() <= horizontalLimit. Then a turn segment going up,
				// counted by rightOverflowTiles. Once that count passes rightChainLimit, a run
				// heads back left along the top, each tile placed LEFT_OF the anchor.
				if (rightOverflowTiles.size() > rightChainLimit) {

					recordTurn(lastPlayedTile);

					leftPassTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						// Pulls an upright double up by half a rotated tile so it straddles the
						// top run. With rotatedWidth 45 the margin is -22, because integer
						// division truncates.
						tiltedParams.topMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if(allFiveActive && gameMode.equalsIgnoreCase("allfive")){
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex=lastPlayedTile;
							bottomEndIndex=lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					}else {

						// Only from the second tile of the top run on, and only when the anchor is
						// upright, is the tile dropped by half a rotated width to line up with
						// that anchor.
						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0
							if(leftPassTiles.size()>1){
								horizontalParams.topMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					recordTurn(lastPlayedTile);

					// First tile of the turn when the anchor is an upright double. The anchor view
					// is removed and re-added lying crosswise, tagged "double", above the straight
					// run. This step must come before the new tile, whose rules refer to the
					// re-added anchor.
					if (rightOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = rotatedWidth;

						// Positions the re-added anchor against the second-to-last straight-run
						// tile. If leftSideTiles holds only the opening tile, leftChain.get(0) is
						// used instead, which needs at least one tile already on the left side.
						if (this.leftSideTiles.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftChain.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftSideTiles
									.get(leftSideTiles.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles
									.get(leftSideTiles.size() - 2));

						}

						// Reuses bottomBitmaps, so the crosswise double shows the same image as a
						// 90-degree tile.
						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.ABOVE, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						// Math.floor changes nothing here, since rotatedWidth/2 is already an int.
						// For rotatedWidth 45 the margin is 22.
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 180;
						boardButtons[lastPlayedTile].setTag("Rotate180");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (rightOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.leftMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");
							if (allFiveActive
									&& gameMode.equalsIgnoreCase("allfive")) {
								openSpot2 = firstPipCode;
								bottomEnd = currentMove;
								topEndIndex = lastPlayedTile;
								bottomEndIndex = lastPlayedTile;
								centerIndex = lastPlayedTile;
								allFiveActive = false;
							}
						} else {

							// A tile above a crosswise double is shifted right by half a rotated
							// width so it sits over that double's centre.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
							}

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}
					}
					// Every tile in the turn segment is recorded here, whatever its pips. Its
					// count is what later switches this side to the top run.
					doubleTiles.add(lastPlayedTile);
					rightOverflowTiles.add(lastPlayedTile);

				} else {

					// In the straight run every right-side tile is recorded in leftSideTiles. The
					// turn code reads its second-to-last entry.
					leftSideTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						recordTurn(lastPlayedTile);

						horizontalRunTiles.add(lastPlayedTile);
						tiltedParams.addRule(
								RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(
								RelativeLayout.END_OF, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if (allFiveActive
								&& gameMode.equalsIgnoreCase("allfive")) {
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex = lastPlayedTile;
							bottomEndIndex = lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					} else {

						recordTurn(lastPlayedTile);

						horizontalRunTiles.add(lastPlayedTile);

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(
								lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}
				}

			} else if (currentMove.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right bottom");

				// For a double both pips are equal, so either one doubled gives the same value.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
				}else {
					rightEndValue = Integer.parseInt(firstPipCode);
				}

				doubleScore =true;
				pileFourteen.add(lastPlayedTile);

				setCurrentSide(lastPlayedTile);

				if (rightOverflowTiles.size() > rightChainLimit) {

					leftPassTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.topMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0
							if(leftPassTiles.size()>1){
								horizontalParams.topMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);
						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (rightOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = rotatedWidth;

						if (this.leftSideTiles.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftChain.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.ABOVE, leftSideTiles
									.get(leftSideTiles.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles
									.get(leftSideTiles.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.ABOVE, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (rightOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.leftMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
							}

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}
					}

					doubleTiles.add(lastPlayedTile);
					rightOverflowTiles.add(lastPlayedTile);

				} else {

					horizontalRunTiles.add(lastPlayedTile);

					horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

					rotation = 90;
					boardButtons[lastPlayedTile].setTag("Rotate90");

					leftSideTiles.add(lastPlayedTile);
				}

			} else if (firstPipCode.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");

				hasDoubleA =true;
				leftDrawIds.add(lastPlayedTile);

				advanceRound(lastPlayedTile);

				// A double on the left counts both halves: 2-2 gives leftEndValue 4.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
				}else {
					leftEndValue = Integer.parseInt(currentMove);
				}

				if (leftOverflowTiles.size() > leftChainLimit) {

					// Counts left-side tiles beyond leftChainLimit. From the second such tile on,
					// the tile is raised by half a rotated width when the anchor is upright.
					leftSecondaryTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.bottomMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if(allFiveActive && gameMode.equalsIgnoreCase("allfive")){
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex=lastPlayedTile;
							bottomEndIndex=lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0

							if(leftSecondaryTiles.size()>1){
								horizontalParams.bottomMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 270;
						boardButtons[lastPlayedTile].setTag("Rotateminus90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (leftOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						// A negative left margin of one rotated width shifts the re-added anchor
						// left, mirroring the positive margin used on the right side.
						horizontalParams.leftMargin = -rotatedWidth;

						// leftSideTiles.get(0) is the opening tile, which always exists. So this
						// fallback, unlike its right-side counterpart, cannot run out of entries.
						if (this.leftChain.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftSideTiles.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftChain
									.get(leftChain.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain
									.get(leftChain.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.BELOW, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (leftOverflowTiles.size() > 0) {
								horizontalParams.leftMargin = -rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							} else {
								horizontalParams.rightMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");
							if (allFiveActive
									&& gameMode.equalsIgnoreCase("allfive")) {
								openSpot2 = firstPipCode;
								bottomEnd = currentMove;
								topEndIndex = lastPlayedTile;
								bottomEndIndex = lastPlayedTile;
								centerIndex = lastPlayedTile;
								allFiveActive = false;
							}
						} else {

							// Below a crosswise double the tile is shifted by a left margin
							// instead of a right margin, because it is aligned to the anchor's
							// left edge.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.leftMargin=rotatedWidth/2;
							}

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}

					}
					doubleTiles.add(lastPlayedTile);
					leftOverflowTiles.add(lastPlayedTile);

				} else {

					// Straight-run left tiles are recorded in leftChain. The turn code reads
					// leftChain.get(size - 2) from it.
					leftChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						horizontalRunTiles.add(lastPlayedTile);
						tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");
						if (allFiveActive
								&& gameMode.equalsIgnoreCase("allfive")) {
							openSpot2 = firstPipCode;
							bottomEnd = currentMove;
							topEndIndex = lastPlayedTile;
							bottomEndIndex = lastPlayedTile;
							centerIndex = lastPlayedTile;
							allFiveActive = false;
						}
					}else {

						horizontalRunTiles.add(lastPlayedTile);

						horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}
				}

			} else if (currentMove.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA =true;
				leftDrawIds.add(lastPlayedTile);

				advanceTurn(lastPlayedTile);

				// firstPipCode and currentMove are equal here, so this sum is the same doubling
				// used elsewhere: 5-5 gives 10.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(currentMove);
				}else {
					leftEndValue = Integer.parseInt(firstPipCode);
				}

				if (leftOverflowTiles.size() > leftChainLimit) {

					leftSecondaryTiles.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {

						tiltedParams.bottomMargin = -rotatedWidth/2;
						tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
						rotation = 0;
						boardButtons[lastPlayedTile].setTag("Rotate");

					}else {

						if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")) { // rotation == 0

							if(leftSecondaryTiles.size()>1){
								horizontalParams.bottomMargin = rotatedWidth/2;
							}
						}

						horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
						horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

						rotation = 90;
						boardButtons[lastPlayedTile].setTag("Rotate90");
					}

				} else if (horizontalRunTiles.size() > horizontalLimit) {

					if (leftOverflowTiles.size() == 0
							&& boardButtons[anchorIndex].getTag().toString()
							.equalsIgnoreCase("Rotate")) {

						((ViewGroup) boardButtons[anchorIndex].getParent())
						.removeView(boardButtons[anchorIndex]);

						horizontalParams.leftMargin = -rotatedWidth;

						if (this.leftChain.size() < 2) {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftSideTiles.get(0));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftSideTiles.get(0));

						} else {
							horizontalParams
							.addRule(
									RelativeLayout.BELOW, leftChain
									.get(leftChain.size() - 2));
							horizontalParams
							.addRule(
									RelativeLayout.ALIGN_START, leftChain
									.get(leftChain.size() - 2));

						}

						addPlayTile(anchorIndex,bottomBitmaps.get(anchorIndex), horizontalParams);
						boardButtons[anchorIndex].setTag("double");

						tiltedParams
						.addRule(RelativeLayout.BELOW, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						tiltedParams
						.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						tiltedParams.rightMargin=(int)Math.floor(rotatedWidth/2);
						addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

						rotation = 180;
						boardButtons[lastPlayedTile].setTag("Rotate180");

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							if (leftOverflowTiles.size() > 0) {
								horizontalParams.rightMargin = rotatedWidth/2;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							} else {
								horizontalParams.rightMargin = rotatedWidth;
								horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
								horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							}

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);
							rotation = 90;
							boardButtons[lastPlayedTile].setTag("double");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")) { // rotation == 90
								tiltedParams.leftMargin=rotatedWidth/2;
							}

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

					}
					doubleTiles.add(lastPlayedTile);
					leftOverflowTiles.add(lastPlayedTile);

				} else {

					leftChain.add(lastPlayedTile);
					horizontalRunTiles.add(lastPlayedTile);

					horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
					horizontalParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

					rotation = 270;
					boardButtons[lastPlayedTile].setTag("Rotateminus90");
				}

			} else if (gameMode.equalsIgnoreCase("allfive")) {

				if (firstPipCode.equalsIgnoreCase(openSpot2)
						&& currentSide.equalsIgnoreCase("top")) {
					Log.e("value of", "Direction:::::: into the top top");
					bottomDoubled =true;
					topChain.add(lastPlayedTile);

					// The old top-end index must be read into anchorIndex before topEndIndex is
					// overwritten; the new tile is laid against that old end.
					anchorIndex = topEndIndex;
					topEndIndex = lastPlayedTile;

					// The tile's outer pip becomes the new open top end.
					openSpot2 = currentMove;

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						topEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
					}else {
						topEndValue = Integer.parseInt(currentMove);
					}

					// The first two top tiles stack straight up above the centre double. From the
					// third on, the chain turns and runs left, as on the right side's top run.
					if (topChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.topMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							// The half-width drop applies only from the second tile of the
							// leftward run, which is why the count must exceed 3 rather than 2.
							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && topChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.topMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");
						}
					} else  {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

						// Only the vertically stacked top tiles are recorded in pileNine and
						// blockedIds. Tiles of the leftward run are not.
						pileNine.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (firstPipCode.equalsIgnoreCase(bottomEnd)
						&& currentSide.equalsIgnoreCase("bottom")) {
					Log.e("value of", "Direction:::::: into the top bottom");
					bottomLinkFlag =true;
					// As with the top end, the old bottom index becomes the anchor before
					// bottomEndIndex moves to the new tile.
					anchorIndex = bottomEndIndex;
					bottomEndIndex = lastPlayedTile;

					bottomEnd = currentMove;
					bottomChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						bottomEndValue = Integer.parseInt(currentMove) + Integer.parseInt(currentMove);
					}else {
						bottomEndValue = Integer.parseInt(currentMove);
					}

					// The first two bottom tiles stack straight down. From the third on, the chain
					// runs right, mirroring the top end.
					if (bottomChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.bottomMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						} else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && bottomChain.size()>3) {

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.bottomMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 270;
							boardButtons[lastPlayedTile].setTag("Rotateminus90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.leftMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}

						// Only the vertically stacked bottom tiles are recorded in bottomEndTiles
						// and blockedIds.
						bottomEndTiles.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (currentMove.equalsIgnoreCase(openSpot2)
						&& currentSide.equalsIgnoreCase("top")) {
					// Top end, tile entering reversed: currentMove matches openSpot2, so
					// firstPipCode becomes the new open top pip.
					Log.e("value of", "Direction:::::: into the bottom top");
					bottomDoubled =true;
					anchorIndex = topEndIndex;
					topEndIndex = lastPlayedTile;

					openSpot2 = firstPipCode;
					topChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						topEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
					}else {
						topEndValue = Integer.parseInt(firstPipCode);
					}

					if (topChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.topMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && topChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.topMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.START_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addRemovableTileView(lastPlayedTile,leftBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 270;
							boardButtons[lastPlayedTile].setTag("Rotateminus90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = -rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");
						}
						pileNine.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				} else if (currentMove.equalsIgnoreCase(bottomEnd)
						&& currentSide.equalsIgnoreCase("bottom")) {
					// Bottom end, tile entering reversed: firstPipCode becomes the new open bottom
					// pip and gives bottomEndValue.
					Log.e("value of", "Direction:::::: into the bottom bottom");
					bottomLinkFlag =true;
					anchorIndex = bottomEndIndex;
					bottomEndIndex = lastPlayedTile;

					bottomEnd = firstPipCode;
					bottomChain.add(lastPlayedTile);

					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						bottomEndValue = Integer.parseInt(firstPipCode) + Integer.parseInt(firstPipCode);
					}else {
						bottomEndValue = Integer.parseInt(firstPipCode);
					}

					if (bottomChain.size() > 2) {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {

							tiltedParams.bottomMargin = -rotatedWidth/2;
							tiltedParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,tileBitmaps.get(lastPlayedTile), tiltedParams);
							rotation = 0;
							boardButtons[lastPlayedTile].setTag("Rotate");

						}else {

							if (boardButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && bottomChain.size()>3) { // rotation == 0

								boardButtons[anchorIndex].getTag().toString();
								horizontalParams.bottomMargin = rotatedWidth/2;
							}

							horizontalParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.END_OF, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");
						}

					} else {

						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalParams.rightMargin = rotatedWidth/2;
							horizontalParams.addRule(RelativeLayout.BELOW, anchorIndex);
							horizontalParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);

							addRemovableTileView(lastPlayedTile,bottomBitmaps.get(lastPlayedTile), horizontalParams);

							rotation = 90;
							boardButtons[lastPlayedTile].setTag("Rotate90");

						} else {

							tiltedParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							tiltedParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addRemovableTileView(lastPlayedTile,flippedTileBitmaps.get(lastPlayedTile), tiltedParams);

							rotation = 180;
							boardButtons[lastPlayedTile].setTag("Rotate180");
						}

						bottomEndTiles.add(lastPlayedTile);
						blockedIds.add(lastPlayedTile);

					}

				}
			}
		}

	}

}
