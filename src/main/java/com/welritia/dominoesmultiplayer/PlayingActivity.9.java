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

public class PlayingActivity extends BaseGameActivity implements
		View.OnClickListener {

	/**
	 * Holds drawable resource ids; placeTile2 reads the pips from each id's resource entry name.
	 */
	private ArrayList<Integer> shuffledTiles;
	String logTag = "PlayingActivity";
	private ArrayList<Bitmap> tileBitmaps;
	private ArrayList<Bitmap> bottomBitmaps;
	private ArrayList<Bitmap> leftBitmaps;
	private ArrayList<Bitmap> flippedTileBitmaps;
	private int leftChainLimit;
	private CommonData gameHelper;
	private ImageLoaderHelper animationHelper;
	private ArrayList<Integer> leftSideTiles;
	private ArrayList<Integer> leftChain;
	private ArrayList<Integer> rightOverflowTiles;
	private ArrayList<Integer> leftOverflowTiles;
	private ArrayList<Integer> leftPassTiles;
	private ArrayList<Integer> leftSecondaryTiles;
	private ArrayList<Integer> topChain;
	private ArrayList<Integer> bottomChain;
	private ArrayList<Integer> topEndTiles;
	private ArrayList<Integer> bottomEndTiles;
	private ArrayList<Integer> horizontalRunTiles;
	private ArrayList<Integer> doubleTiles;
	private ArrayList<Integer> blockedIds;
	private ArrayList<Integer> leftTurnTiles;
	private ArrayList<Integer> leftDrawIds;
	ArrayList<String> bottomDice;
	boolean isOpeningMove, hasDoubleA, doubleScore, bottomDoubled,
			bottomLinkFlag;
	int boardOffset, tileWidth, tileHeight, rotatedWidth, rotatedHeight;
	int rotation;

	int topEndIndex, bottomEndIndex, bonusIndexC, bonusIndexD, anchorIndex,
			horizontalLimit, rightChainLimit, rightEndValue, leftEndValue,
			topEndValue, bottomEndValue, selectedIndex;
	String openSpot2, bottomEnd, lastMove, currentTileId, firstPipCode,
			currentMove, gameMode, pendingRotation;
	String currentSide;
	/**
	 * Tags are "Rotate", "Rotate90", "Rotateminus90", "Rotate180" or "double". Later placements
	 * read the anchor's tag through getTag().toString(), so every button used as an anchor must
	 * already carry one.
	 */
	ImageButton[] tileButtons;
	Context context;
	boolean isDrawing;

	/**
	 * Places the tile at board slot i. Its pips come from shuffledTiles.get(i - 1), while the
	 * bitmap lists and tileButtons are read at index i, so those lists must hold an entry at i.
	 * The method picks one of four pre-rotated bitmaps and RelativeLayout rules relative to
	 * anchorIndex, tags the button with its orientation, and updates the open end values.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	private void placeTile2(int i, int tileId) {

		// params is paired with the 90/270 bitmaps (bottomBitmaps, leftBitmaps) and rotatedParams
		// with the 0/180 bitmaps (tileBitmaps, flippedTileBitmaps). A new placement must keep that
		// pairing, or the view gets the other orientation's size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);

		RelativeLayout.LayoutParams rotatedParams = new RelativeLayout.LayoutParams(
				rotatedWidth, rotatedHeight);

		// the two pip values are the 5th and 6th characters of the tile's
		// resource entry name
		firstPipCode = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(i - 1)).charAt(4));
		// The entry name must be at least 6 characters long, or charAt throws. Both characters
		// must be digits, or the Integer.parseInt calls below throw NumberFormatException.
		currentMove = String.valueOf(getResources().getResourceEntryName(
				shuffledTiles.get(i - 1)).charAt(5));

		AppLog.log(logTag, "Direction::::::" + firstPipCode + "-"
				+ currentMove + currentSide);

		// The opening tile is centred. A double stands upright and opens the top and bottom ends.
		// A non-double lies across and opens only the left and right ends.
		if (isOpeningMove) {

			if (firstPipCode.equalsIgnoreCase(currentMove)) {

				rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rotatedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(i, tileBitmaps.get(i), rotatedParams);
				rotation = 0;
				tileButtons[i].setTag("Rotate");
				openSpot2 = firstPipCode;
				bottomEnd = currentMove;

				// For an opening 3-3, topEndValue and bottomEndValue are both 3.
				topEndValue = Integer.parseInt(openSpot2);
				bottomEndValue = Integer.parseInt(bottomEnd);

				topEndIndex = i;
				bottomEndIndex = i;
				bonusIndexD = i;
				bonusIndexC = i;
				// currentTileId is the pip open on the left and lastMove the pip open on the
				// right. For a double they are the same.
				currentTileId = firstPipCode;
				lastMove = firstPipCode;

			} else {

				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// When drawing, pendingRotation chooses the side. "Rotateminus90" leaves
				// currentMove open on the right, and "Rotate90" leaves firstPipCode open on the
				// right. With any other value no view is added, and lastMove and currentTileId
				// keep their earlier values.
				if (isDrawing) {
					if (pendingRotation.equalsIgnoreCase("Rotateminus90")) {
						addTileButton(i, leftBitmaps.get(i), params);
						rotation = 270;
						tileButtons[i].setTag("Rotateminus90");
						lastMove = currentMove;
						currentTileId = firstPipCode;

					} else if (pendingRotation.equalsIgnoreCase("Rotate90")) {
						addTileButton(i, bottomBitmaps.get(i), params);
						rotation = 90;
						tileButtons[i].setTag("Rotate90");
						lastMove = firstPipCode;
						currentTileId = currentMove;

					}

				} else {

					addTileButton(i, leftBitmaps.get(i), params);
					rotation = 270;
					tileButtons[i].setTag("Rotateminus90");
					lastMove = currentMove;
					currentTileId = firstPipCode;

				}

				// With these blank, no pip string can equal them, so the top and bottom branches
				// below are never taken after a non-double opener.
				openSpot2 = "";
				bottomEnd = "";
				pendingRotation = "";
				bonusIndexD = i;
				bonusIndexC = i;

				// Example: opener 2-5 with no drawing lies at 270, which gives rightEndValue 5 and
				// leftEndValue 2.
				rightEndValue = Integer.parseInt(lastMove);
				leftEndValue = Integer.parseInt(currentTileId);

			}

			// The opener is counted in these lists, so the run-length limits below include it.
			leftDrawIds.add(i);
			horizontalRunTiles.add(i);
			leftSideTiles.add(i);
			isOpeningMove = false;

		} else {

			// Later tiles try the open ends in a fixed order: first pip on the right, second pip
			// on the right, first pip on the left, second pip on the left, then top and bottom in
			// "allfive" mode only. The first match places the tile and returns. If nothing
			// matches, nothing is placed.
			if (firstPipCode.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				Log.e("value of", "Direction:::::: into the Right top");
				doubleScore = true;
				leftDrawIds.add(i);
				// A double scores both pips and any other tile scores its far pip: 4-4 gives 8,
				// 4-6 gives 6.
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					rightEndValue = (Integer.parseInt(currentMove) + Integer
							.parseInt(currentMove));
				} else {
					rightEndValue = ((Integer.parseInt(currentMove)));
				}
				// The right end has three layouts. Past rightChainLimit turned tiles it runs back
				// leftward (LEFT_OF). Past horizontalLimit it turns upward (ABOVE), with each tile
				// counted in rightOverflowTiles. Otherwise it extends right (RIGHT_OF), centred
				// vertically.
				if (rightOverflowTiles.size() > rightChainLimit) {
					recordTurn(i);
					leftPassTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						// The upright double is raised by half of rotatedWidth, for example 40
						// gives -20.
						rotatedParams.topMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						rotatedParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
								anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						tileButtons[i].setTag("Rotate");
					} else {
						// The next lying tile after an upright anchor drops by half of
						// rotatedWidth, but only from the second tile of this row on.
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftPassTiles.size() > 1) {
								params.topMargin = (rotatedWidth / 2);
							}
						}
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						tileButtons[i].setTag("Rotate90");
					}
				} else {
					if (horizontalRunTiles.size() > horizontalLimit) {
						recordTurn(i);
						// This is the first tile of the upward column when the anchor is an
						// upright double. The anchor is removed and laid again crosswise with tag
						// "double". It sits above the second-last right-row tile, or above
						// leftChain.get(0) when the row holds fewer than two tiles. The new tile
						// then stands above it.
						if (rightOverflowTiles.size() == 0
								&& tileButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) tileButtons[anchorIndex].getParent())
									.removeView(tileButtons[anchorIndex]);
							// This shifts the re-laid anchor right by one rotatedWidth.
							params.leftMargin = rotatedWidth;
							if (leftSideTiles.size() < 2) {
								params.addRule(RelativeLayout.ABOVE,
										leftChain.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(0));
							} else {
								params.addRule(RelativeLayout.ABOVE,
										leftSideTiles.get(leftSideTiles.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(leftSideTiles.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							// The "double" tag tells the next tile in the column to take the
							// half-width right margin.
							tileButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							// Integer division already floors a non-negative width, so 41 gives 20
							// with or without Math.floor.
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i,
									flippedTileBitmaps.get(i), rotatedParams);
							rotation = 180;
							tileButtons[i].setTag("Rotate180");
						} else {
							// A double in the upward column lies crosswise. Once the column has a
							// tile, it aligns to the anchor's end edge and is pulled back by half
							// of rotatedWidth. Otherwise it aligns to the start edge plus a full
							// rotatedWidth.
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (rightOverflowTiles.size() > 0) {
									params.rightMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.leftMargin = rotatedWidth;
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								tileButtons[i].setTag("double");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.rightMargin = (int) Math
											.floor(rotatedWidth / 2);

								}
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								tileButtons[i].setTag("Rotate180");
							}
						}
						// Both lists receive every tile of the upward column, whether it is a
						// double or not.
						doubleTiles.add(i);
						rightOverflowTiles.add(i);
					} else {
						// leftSideTiles collects the right-row tiles. The corner case above reads
						// its second-last entry.
						leftSideTiles.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							recordTurn(i);
							horizontalRunTiles.add(i);
							rotatedParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							tileButtons[i].setTag("Rotate");
						} else {
							recordTurn(i);
							horizontalRunTiles.add(i);
							params.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, leftBitmaps.get(i), params);
							rotation = 270;
							tileButtons[i].setTag("Rotateminus90");
						}
					}
				}
				return;
			} else if (currentMove.equalsIgnoreCase(lastMove)
					&& currentSide.equalsIgnoreCase("right")) {
				// If the tile were a double, the branch above would already have matched, so here
				// firstPipCode is the pip left open on the right. The layouts mirror the branch
				// above with the other bitmap in each pair.
				Log.e("value of", "Direction:::::: into the Right bottom");

				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					// Example: 2-6 played on an open 6 leaves rightEndValue 2.
					rightEndValue = (Integer.parseInt(firstPipCode) + Integer
							.parseInt(firstPipCode));
				} else {
					rightEndValue = (Integer.parseInt(firstPipCode));
				}

				doubleScore = true;
				leftDrawIds.add(i);
				// Unlike recordTurn above, this call runs before every layout in the branch.
				advanceTurn(i);

				if (rightOverflowTiles.size() > rightChainLimit) {
					leftPassTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						rotatedParams.topMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						rotatedParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
								anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						tileButtons[i].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftPassTiles.size() > 1) {
								params.topMargin = (rotatedWidth / 2);
							}
						}
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						tileButtons[i].setTag("Rotateminus90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (rightOverflowTiles.size() == 0
								&& tileButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) tileButtons[anchorIndex].getParent())
									.removeView(tileButtons[anchorIndex]);
							params.leftMargin = rotatedWidth;
							if (leftSideTiles.size() < 2) {
								params.addRule(RelativeLayout.ABOVE,
										leftChain.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(0));
							} else {
								params.addRule(RelativeLayout.ABOVE,
										leftSideTiles.get(leftSideTiles.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(leftSideTiles.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							tileButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							// The upward tile here uses tileBitmaps at 0 where the branch above
							// uses flippedTileBitmaps at 180, because the matching pip is the
							// other one.
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							tileButtons[i].setTag("Rotate");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (rightOverflowTiles.size() > 0) {
									params.rightMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.leftMargin = rotatedWidth;
									params.addRule(RelativeLayout.ABOVE,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								tileButtons[i].setTag("double");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.rightMargin = (int) Math
											.floor(rotatedWidth / 2);

								}
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							}
						}
						doubleTiles.add(i);
						rightOverflowTiles.add(i);
					} else {
						// Only non-doubles reach this right-row case, so there is no upright
						// variant.
						horizontalRunTiles.add(i);
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						tileButtons[i].setTag("Rotate90");
						leftSideTiles.add(i);
					}
				}
				return;
			}

			else if (firstPipCode.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA = true;
				leftSecondaryTiles.add(i);
				advanceRound(i);
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					// Example: 3-3 on the left gives leftEndValue 6, and 3-1 gives 1.
					leftEndValue = ((Integer.parseInt(currentMove)) + (Integer
							.parseInt(currentMove)));
				} else {
					leftEndValue = ((Integer.parseInt(currentMove)));
				}

				if (leftOverflowTiles.size() > leftChainLimit) {
					leftTurnTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						// The upright double is lowered by half of rotatedWidth, which mirrors the
						// right end's negative top margin.
						rotatedParams.bottomMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						rotatedParams
								.addRule(RelativeLayout.END_OF, anchorIndex);
						rotatedParams
								.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						tileButtons[i].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftTurnTiles.size() > 1) {
								params.bottomMargin = (rotatedWidth / 2);
							}

						}
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,
								anchorIndex);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						tileButtons[i].setTag("Rotateminus90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (leftOverflowTiles.size() == 0
								&& tileButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) tileButtons[anchorIndex].getParent())
									.removeView(tileButtons[anchorIndex]);
							// With fewer than two left-row tiles, the re-laid anchor goes below
							// leftSideTiles.get(0), which received the opening tile. Otherwise it
							// goes below the second-last left-row tile.
							params.leftMargin = -(rotatedWidth);
							if (leftChain.size() < 2) {
								params.addRule(RelativeLayout.BELOW,
										leftSideTiles.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(0));
							} else {
								params.addRule(RelativeLayout.BELOW,
										leftChain.get(leftChain.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(leftChain.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							tileButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.BELOW,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							tileButtons[i].setTag("Rotate");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (leftOverflowTiles.size() > 0) {
									params.leftMargin = -(rotatedWidth / 2);
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_START,
											anchorIndex);
								} else {
									// The first tile of the downward column is offset by a full
									// rotatedWidth from the anchor's end edge. Later ones are
									// offset by half.
									params.rightMargin = rotatedWidth;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								tileButtons[i].setTag("double");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.leftMargin = (rotatedWidth / 2);
								}
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							}
						}
						doubleTiles.add(i);
						leftOverflowTiles.add(i);
					} else {
						// leftChain collects the left-row tiles. The downward corner case reads
						// its second-last entry.
						leftChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							horizontalRunTiles.add(i);
							rotatedParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, tileBitmaps.get(i),
									rotatedParams);
							rotation = 0;
							tileButtons[i].setTag("Rotate");
						} else {
							horizontalRunTiles.add(i);
							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.CENTER_VERTICAL);
							addRemovableTileView(i, bottomBitmaps.get(i), params);
							rotation = 90;
							tileButtons[i].setTag("Rotate90");
						}
					}
				}
				return;
			}

			else if (currentMove.equalsIgnoreCase(currentTileId)
					&& currentSide.equalsIgnoreCase("left")) {
				Log.e("value of", "Direction:::::: into the left top");
				hasDoubleA = true;
				leftSecondaryTiles.add(i);
				setCurrentSide(i);
				if (firstPipCode.equalsIgnoreCase(currentMove)) {
					leftEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
							.parseInt(currentMove)));
				} else {
					// Example: 5-2 played on an open 2 leaves leftEndValue 5.
					leftEndValue = ((Integer.parseInt(firstPipCode)));
				}

				if (leftOverflowTiles.size() > leftChainLimit) {
					leftTurnTiles.add(i);
					if (firstPipCode.equalsIgnoreCase(currentMove)) {
						rotatedParams.bottomMargin = -(rotatedWidth / 2);
						rotatedParams
								.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						rotatedParams
								.addRule(RelativeLayout.END_OF, anchorIndex);
						rotatedParams
								.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
						addRemovableTileView(i, tileBitmaps.get(i),
								rotatedParams);
						rotation = 0;
						tileButtons[i].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")) {
							if (leftTurnTiles.size() > 1) {
								params.bottomMargin = (rotatedWidth / 2);
							}

						}
						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,
								anchorIndex);
						addRemovableTileView(i, bottomBitmaps.get(i), params);
						rotation = 90;
						tileButtons[i].setTag("Rotate90");
					}
				} else {

					if (horizontalRunTiles.size() > horizontalLimit) {
						if (leftOverflowTiles.size() == 0
								&& tileButtons[anchorIndex].getTag().toString()
										.equalsIgnoreCase("Rotate")) {
							((ViewGroup) tileButtons[anchorIndex].getParent())
									.removeView(tileButtons[anchorIndex]);
							params.leftMargin = -(rotatedWidth);
							if (leftChain.size() < 2) {
								params.addRule(RelativeLayout.BELOW,
										leftSideTiles.get(0));
								params.addRule(RelativeLayout.ALIGN_START,
										leftSideTiles.get(0));
							} else {
								params.addRule(RelativeLayout.BELOW,
										leftChain.get(leftChain.size() - 2));
								params.addRule(RelativeLayout.ALIGN_START,
										leftChain.get(leftChain.size() - 2));
							}
							addPlayTile(anchorIndex,
									bottomBitmaps.get(anchorIndex), params);
							tileButtons[anchorIndex].setTag("double");
							rotatedParams.addRule(RelativeLayout.BELOW,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_RIGHT,
									anchorIndex);
							rotatedParams.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
							rotatedParams.rightMargin = (int) Math
									.floor(rotatedWidth / 2);
							addRemovableTileView(i,
									flippedTileBitmaps.get(i), rotatedParams);
							rotation = 180;
							tileButtons[i].setTag("Rotate180");
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								if (leftOverflowTiles.size() > 0) {
									params.rightMargin = rotatedWidth / 2;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								} else {
									params.rightMargin = rotatedWidth;
									params.addRule(RelativeLayout.BELOW,
											anchorIndex);
									params.addRule(RelativeLayout.ALIGN_END,
											anchorIndex);
								}
								addRemovableTileView(i,
										bottomBitmaps.get(i), params);
								rotation = 90;
								tileButtons[i].setTag("double");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString()
										.equalsIgnoreCase("double")) {
									rotatedParams.leftMargin = (rotatedWidth / 2);
								}
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								tileButtons[i].setTag("Rotate180");
							}
						}
						doubleTiles.add(i);
						leftOverflowTiles.add(i);
					} else {
						leftChain.add(i);
						horizontalRunTiles.add(i);
						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						addRemovableTileView(i, leftBitmaps.get(i), params);
						rotation = 270;
						tileButtons[i].setTag("Rotateminus90");
					}
				}
				return;
			}

			else {
				// The top and bottom ends exist only in "allfive" mode, and only hold pips after a
				// double opener. Each end first grows outward as a column (ABOVE or BELOW the
				// anchor), and past two tiles it bends sideways (LEFT_OF at the top, RIGHT_OF at
				// the bottom).
				if (gameMode.equalsIgnoreCase("allfive")) {

					if (firstPipCode.equalsIgnoreCase(openSpot2)
							&& currentSide.equalsIgnoreCase("top")) {
						Log.e("value of", "Direction:::::: into the top top");
						bottomDoubled = true;
						topChain.add(i);
						// anchorIndex must take the old top end before topEndIndex moves to i. In
						// the other order the tile would be anchored to itself.
						anchorIndex = topEndIndex;
						topEndIndex = i;
						openSpot2 = currentMove;
						// openSpot2 now equals currentMove, so this test means "is a double". 5-5
						// gives topEndValue 10.
						if (firstPipCode.equalsIgnoreCase(openSpot2)) {
							topEndValue = ((Integer.parseInt(currentMove)) + (Integer
									.parseInt(currentMove)));
						} else {
							topEndValue = ((Integer.parseInt(currentMove)));
						}
						if (topChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.topMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.START_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									// The half-width drop after an upright anchor starts only from
									// the fourth top tile.
									if (topChain.size() > 3) {
										String orientation = tileButtons[anchorIndex]
												.getTag().toString();
										params.topMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.START_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								tileButtons[i].setTag("Rotate180");
							}
							// Only the tiles of the vertical stretch go into topEndTiles and
							// blockedIds. Tiles in the sideways part do not.
							topEndTiles.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (firstPipCode.equalsIgnoreCase(bottomEnd)
							&& currentSide.equalsIgnoreCase("bottom")) {
						Log.e("value of", "Direction:::::: into the top bottom");
						bottomLinkFlag = true;
						// The same ordering rule applies as at the top: save the old bottom end as
						// the anchor before moving bottomEndIndex.
						anchorIndex = bottomEndIndex;
						bottomEndIndex = i;
						bottomEnd = currentMove;
						bottomChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							// Example: 2-2 at the bottom gives bottomEndValue 4, and 2-6 gives 6.
							bottomEndValue = ((Integer.parseInt(currentMove)) + (Integer
									.parseInt(currentMove)));
						} else {
							bottomEndValue = ((Integer.parseInt(currentMove)));
						}
						if (bottomChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.bottomMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.END_OF,
										anchorIndex);
								rotatedParams.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									// The half-width raise after an upright anchor starts only
									// from the fourth bottom tile.
									if (bottomChain.size() > 3) {
										String orientation = tileButtons[anchorIndex]
												.getTag().toString();
										params.bottomMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.END_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, leftBitmaps.get(i),
										params);
								rotation = 270;
								tileButtons[i].setTag("Rotateminus90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.leftMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.BELOW,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							}
							bottomEndTiles.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (currentMove.equalsIgnoreCase(openSpot2)
							&& currentSide.equalsIgnoreCase("top")) {
						Log.e("value of", "Direction:::::: into the bottom top");
						bottomDoubled = true;
						anchorIndex = topEndIndex;
						topEndIndex = i;
						openSpot2 = firstPipCode;
						topChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							topEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
									.parseInt(firstPipCode)));
						} else {
							topEndValue = ((Integer.parseInt(firstPipCode)));
						}
						if (topChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.topMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.START_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									if (topChain.size() > 3) {
										String orientation = tileButtons[anchorIndex]
												.getTag().toString();
										params.topMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.LEFT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.START_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_TOP,
										anchorIndex);
								addRemovableTileView(i, leftBitmaps.get(i),
										params);
								rotation = 270;
								tileButtons[i].setTag("Rotateminus90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = -(rotatedWidth / 2);
								params.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.ABOVE,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							}
							topEndTiles.add(i);
							blockedIds.add(i);
						}
						return;
					} else if (currentMove.equalsIgnoreCase(bottomEnd)
							&& currentSide.equalsIgnoreCase("bottom")) {
						Log.e("value of",
								"Direction:::::: into the bottom bottom");
						// If the tile were a double, the bottom branch above would already have
						// matched, so firstPipCode becomes the new bottom pip.
						bottomLinkFlag = true;
						anchorIndex = bottomEndIndex;
						bottomEndIndex = i;
						bottomEnd = firstPipCode;
						bottomChain.add(i);
						if (firstPipCode.equalsIgnoreCase(currentMove)) {
							bottomEndValue = ((Integer.parseInt(firstPipCode)) + (Integer
									.parseInt(firstPipCode)));
						} else {
							bottomEndValue = ((Integer.parseInt(firstPipCode)));
						}
						if (bottomChain.size() > 2) {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								rotatedParams.bottomMargin = -(rotatedWidth / 2);
								rotatedParams.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.END_OF,
										anchorIndex);
								rotatedParams.addRule(
										RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, tileBitmaps.get(i),
										rotatedParams);
								rotation = 0;
								tileButtons[i].setTag("Rotate");
							} else {
								if (tileButtons[anchorIndex].getTag()
										.toString().equalsIgnoreCase("Rotate")) {
									if (bottomChain.size() > 3) {
										String orientation = tileButtons[anchorIndex]
												.getTag().toString();
										params.bottomMargin = (rotatedWidth / 2);
									}
								}
								params.addRule(RelativeLayout.RIGHT_OF,
										anchorIndex);
								params.addRule(RelativeLayout.END_OF,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_BOTTOM,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							}
						} else {
							if (firstPipCode.equalsIgnoreCase(currentMove)) {
								params.rightMargin = rotatedWidth / 2;
								params.addRule(RelativeLayout.BELOW,
										anchorIndex);
								params.addRule(RelativeLayout.ALIGN_END,
										anchorIndex);
								addRemovableTileView(i, bottomBitmaps.get(i),
										params);
								rotation = 90;
								tileButtons[i].setTag("Rotate90");
							} else {
								rotatedParams.addRule(RelativeLayout.BELOW,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_LEFT,
										anchorIndex);
								rotatedParams.addRule(RelativeLayout.ALIGN_START,
										anchorIndex);
								addRemovableTileView(i,
										flippedTileBitmaps.get(i), rotatedParams);
								rotation = 180;
								tileButtons[i].setTag("Rotate180");
							}
							bottomEndTiles.add(i);
							blockedIds.add(i);
						}
					}
				}

			}
		}

	}

}
