package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Game screen that builds the domino board from ImageButtons. Each tile is placed with
 * RelativeLayout rules relative to the tile it joins (anchorIndex), so each placement depends on
 * the view ids and tags of earlier tiles.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

	/**
	 * Resource ids of the tiles, read with position - 1, while the bitmap lists and tileButtons
	 * use position itself. The fifth and sixth characters of each entry name become the two tile
	 * values, so both must be digits or Integer.parseInt throws.
	 */
	private ArrayList<Integer> diceIds = new ArrayList<Integer>();

	// Tile bitmaps for each orientation, indexed by tile position
	private ArrayList<Bitmap> normalBitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotated180Bitmaps = new ArrayList<Bitmap>();

	/**
	 * Horizontal row on the right, starting with the first tile. The left-side corner code falls
	 * back to its first entry.
	 */
	private ArrayList<Integer> buttonIds = new ArrayList<Integer>();
	/**
	 * Horizontal row on the left. The right-side corner code falls back to its first entry, so it
	 * must not be empty when that path runs.
	 */
	private ArrayList<Integer> altChainIds = new ArrayList<Integer>();
	/**
	 * Tiles in the upward column that the right arm turns into.
	 */
	private ArrayList<Integer> bottomTileValues = new ArrayList<Integer>();
	/**
	 * Tiles in the downward column that the left arm turns into.
	 */
	private ArrayList<Integer> altDoubleIds = new ArrayList<Integer>();
	/**
	 * Right-arm tiles placed after its column, running back leftwards.
	 */
	private ArrayList<Integer> boardTileValues = new ArrayList<Integer>();
	/**
	 * Left-arm tiles placed after its column, running back rightwards.
	 */
	private ArrayList<Integer> discardTileValues = new ArrayList<Integer>();
	/**
	 * Tiles on the top arm in the "five" game; its size picks column or turned row.
	 */
	private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();
	/**
	 * Tiles on the bottom arm in the "five" game; its size picks column or turned row.
	 */
	private ArrayList<Integer> bottomChainIds = new ArrayList<Integer>();
	private ArrayList<Integer> topEndIds = new ArrayList<Integer>();
	private ArrayList<Integer> bottomEndIds = new ArrayList<Integer>();
	/**
	 * Every horizontal-row tile from both arms plus the first tile. Because both arms share this
	 * count, the turn into columns happens for both once the combined row passes chainThreshold.
	 */
	private ArrayList<Integer> dealtTileValues = new ArrayList<Integer>();
	/**
	 * Column tiles from both the right and the left arm.
	 */
	private ArrayList<Integer> doubleIds = new ArrayList<Integer>();
	/**
	 * The first two tiles of the top and bottom arms, that is, the vertical ones.
	 */
	private ArrayList<Integer> blockedIds = new ArrayList<Integer>();
	private ArrayList<Integer> rightIds = new ArrayList<Integer>();
	private ArrayList<Integer> boneyardIndices = new ArrayList<Integer>();

	/**
	 * Rotation in degrees of the tile just placed: 0, 90, 180 or 270.
	 */
	private int boardIndex = 0;
	int firstScoreIndex = 0;
	int bottomEndId = 0;
	int bottomIndex = 0;
	int currentTurn = 0;
	int anchorIndex = 0;
	/**
	 * With the first tile counted, a sixth row tile makes dealtTileValues.size() reach 6 > 5, so
	 * the next tile starts a column.
	 */
	int chainThreshold = 5;
	/**
	 * The right column takes tiles while bottomTileValues.size() is 0, 1 or 2, so it holds three
	 * tiles before the arm turns left. gameMode plays the same role for the left column.
	 */
	int doubleThreshold = 2;
	int doubleCount = 0;
	int passCount1 = 0;
	int gapX = 0;
	int firstOffset = 0;
	int bottomEndValue = 0;

	int tileWidth, tileHeight, altTileWidth, altTileHeight;
	/**
	 * Indexed by position, so position must lie in 1..28, since 0 would make diceIds.get(-1)
	 * throw. Every placed button gets a tag ("Rotate", "Rotate90", "Rotateminus90", "Rotate180" or
	 * "double"). Later placements read the anchor's tag to choose margins, so a tag must be set
	 * before that tile can serve as an anchor.
	 */
	ImageButton tileButtons[] = new ImageButton[29];

	String bottomValue = "";
	String topValue = "";
	String blockFilterA = "";
	String blockFilterB = "";
	String currentMove = "";
	String blockedBy = "";

	String gameType = "";
	String lastRotation = "";

	boolean isFirstMove = true;
	boolean isAnimating = false;
	boolean isRoundOver = false;
	boolean centerOpen = false;
	boolean bottomChainStarted = false;
	boolean canPlay = true;
	boolean hasPendingRotation = false;
	String direction;
	int scaledWidth, scaledHeight;

	CommonData gameState;

	ImageLoaderHelper boardView;
	ImageView arrowImage;
	Context context;

	private int gameMode = 2;
	Animation animation;

	// Lays out the played tile next to the matching open end and updates the end values.
	private void placeTile(int position) {
		// params uses the tile size and altParams the alternate size. Non-double tiles are mostly
		// drawn turned, doubles mostly upright. A tile that matches no open end for the current
		// direction changes nothing except currentMove and blockedBy.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				tileWidth, tileHeight);

		RelativeLayout.LayoutParams altParams = new RelativeLayout.LayoutParams(
				altTileWidth, altTileHeight);

		// Fifth character of the resource name: the tile's first value.
		currentMove = String
				.valueOf(getResources()
						.getResourceEntryName(diceIds.get(position - 1))
						.charAt(4));

		// Sixth character of the resource name: the tile's second value.
		blockedBy = String
				.valueOf(getResources()
						.getResourceEntryName(diceIds.get(position - 1))
						.charAt(5));

		if (isFirstMove) {
			// A double opener sits upright in the centre and gives the same value to both ends.
			if (currentMove.equalsIgnoreCase(blockedBy)) {

				altParams.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				altParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);

				addTileButton(position, normalBitmaps.get(position), altParams);

				boardIndex = 0;
				tileButtons[position].setTag("Rotate");

				// In the "five" game the first double fixes the top and bottom arms. canPlay =
				// false stops any later double from replacing it.
				if (gameType.equalsIgnoreCase("five")) {
					doubleCount = position;
					canPlay = false;
				}
				topValue = currentMove;
				bottomValue = blockedBy;

				// These hold single values, not doubled.
				firstOffset = Integer.parseInt(topValue);
				bottomEndValue = Integer.parseInt(bottomValue);

				firstScoreIndex = position;
				bottomEndId = position;
				currentTurn = position;
				bottomIndex = position;

				blockFilterA = currentMove;
				blockFilterB = currentMove;

			} else {

				// A non-double opener lies across. Its orientation decides which value the right
				// end (blockFilterA) and the left end (blockFilterB) must match, so the image and
				// the filters must stay paired.
				params.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);

				// lastRotation is honoured once and then cleared below. Without a pending rotation
				// the -90 image is used.
				if (hasPendingRotation) {
					if (lastRotation.equalsIgnoreCase("Rotateminus90")) {

						addTileButton(position, rotateMinus90Bitmaps.get(position), params);
						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
						blockFilterA = blockedBy;
						blockFilterB = currentMove;
					} else if (lastRotation.equalsIgnoreCase("Rotate90")) {

						addTileButton(position, rotate90Bitmaps.get(position), params);
						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
						blockFilterA = currentMove;
						blockFilterB = blockedBy;
					}
				} else {
					addTileButton(position, rotateMinus90Bitmaps.get(position),
							params);
					boardIndex = 270;
					tileButtons[position].setTag("Rotateminus90");
					blockFilterA = blockedBy;
					blockFilterB = currentMove;
				}

				// A non-double opener leaves no top or bottom ends to match.
				topValue = "";
				bottomValue = "";
				lastRotation = "";

				currentTurn = position;
				bottomIndex = position;

				// Right and left end totals: the values now open on each side.
				passCount1 = Integer.parseInt(blockFilterA);
				gapX = Integer.parseInt(blockFilterB);

			}

			// The opener is counted in the right list, the row count and the right row.
			rightIds.add(position);
			dealtTileValues.add(position);
			buttonIds.add(position);
			isFirstMove = false;

		} else {

			// direction decides the side, so a tile that fits both ends goes only where requested.
			// direction must be non-null by the second move.
			if (currentMove.equalsIgnoreCase(blockFilterA)
					&& direction.equalsIgnoreCase("right")) {

				isRoundOver = true;

				rightIds.add(position);

				// A double exposes its value twice: a 6-6 makes passCount1 12, while a 3-5 played
				// on 3 makes it 5.
				if (currentMove.equalsIgnoreCase(blockedBy)) {
					passCount1 = Integer.parseInt(blockedBy)
							+ Integer.parseInt(blockedBy);
				} else {
					passCount1 = Integer.parseInt(blockedBy);
				}

				// Third stage: after three column tiles the arm runs back to the left.
				if (bottomTileValues.size() > doubleThreshold) {

					// anchorIndex is not assigned in this branch; the rules below use whatever it
					// holds after this call.
					trackRightTile(position);
					boardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						// A double crosses the line and is pulled up by half a tile, so it centres
						// on the row it joins. With altTileWidth 41 that is -20.
						altParams.topMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

						if (canPlay && gameType.equalsIgnoreCase("five")) {
							topValue = currentMove;
							bottomValue = blockedBy;
							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}

					} else {
						// Half-tile drop only once the anchor is an upright double that is not the
						// first tile of this row.
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& boardTileValues.size() > 1) {

							params.topMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					trackRightTile(position);

					// A double sitting across the corner is taken off its parent and re-added
					// rotated by 90, stacked above the entry before last in buttonIds. The column
					// then starts from it and the double is retagged "double".
					if (bottomTileValues.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						// Throws if the anchor has no ViewGroup parent; addBoardButton2 re-adds
						// it.
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = altTileWidth;

						if (buttonIds.size() < 2) {
							params.addRule(RelativeLayout.ABOVE, altChainIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(0));
						} else {
							params.addRule(RelativeLayout.ABOVE,
									buttonIds.get(buttonIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START,
									buttonIds.get(buttonIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						// altTileWidth / 2 is already integer division, so floor changes nothing:
						// 41 gives 20.
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);

						addBoardButton(position,
								rotated180Bitmaps.get(position),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						// A double in the column lies across and is shifted half a tile right, or
						// by a whole tile when it is the first column tile.
						if (bottomTileValues.size() > 0) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {
							params.leftMargin = altTileWidth;

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");

						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}

					} else {

						// A column tile above a crosswise double is shifted half a tile to centre
						// on it.
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.rightMargin = (int) Math
									.floor(altTileWidth / 2);
						}

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);

						addBoardButton(position,
								rotated180Bitmaps.get((position)),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					}

					// Every column tile counts toward both the shared and the right-side column
					// lists.
					doubleIds.add(position);
					bottomTileValues.add(position);

				} else {

					// First stage: the horizontal row to the right of the opener.
					buttonIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						trackRightTile(position);
						dealtTileValues.add(position);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {

						trackRightTile(position);

						dealtTileValues.add(position);

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				}
			} else if (blockedBy.equalsIgnoreCase(blockFilterA)
					&& direction.equalsIgnoreCase("right")) {

				if (currentMove.equalsIgnoreCase(blockedBy)) {
					passCount1 = Integer.parseInt(currentMove)
							+ Integer.parseInt(currentMove);
				} else {
					passCount1 = Integer.parseInt(currentMove);
				}

				isRoundOver = true;

				rightIds.add(position);

				// anchorIndex is not assigned in this branch; the rules below use whatever it
				// holds after this call.
				updateTurn(position);

				if (bottomTileValues.size() > doubleThreshold) {

					boardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						altParams.topMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& boardTileValues.size() > 1) {

							params.topMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					if (bottomTileValues.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = altTileWidth;

						if (buttonIds.size() < 2) {
							params.addRule(RelativeLayout.ABOVE,
									altChainIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START,
									altChainIds.get(0));
						} else {
							params.addRule(RelativeLayout.ABOVE,
									buttonIds.get(buttonIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START,
									buttonIds.get(buttonIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (bottomTileValues.size() > 0) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {
							params.leftMargin = altTileWidth;

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.rightMargin = (int) Math
									.floor(altTileWidth / 2);
						}

						altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					}

					doubleIds.add(position);
					bottomTileValues.add(position);

				} else {

					dealtTileValues.add(position);

					params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					params.addRule(RelativeLayout.END_OF, anchorIndex);
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);

					addBoardButton(position,
							rotate90Bitmaps.get(position),
							params);

					boardIndex = 90;
					tileButtons[position].setTag("Rotate90");

					buttonIds.add(position);

				}
			} else if (currentMove.equalsIgnoreCase(blockFilterB)
					&& direction.equalsIgnoreCase("left")) {

				isAnimating = true;

				boneyardIndices.add(position);

				// anchorIndex is not assigned in this branch; the rules below use whatever it
				// holds after this call.
				trackLeftTile(position);

				if (currentMove.equalsIgnoreCase(blockedBy)) {
					gapX = Integer.parseInt(blockedBy)
							+ Integer.parseInt(blockedBy);
				} else {
					gapX = Integer.parseInt(blockedBy);
				}

				// Third stage: after three column tiles the left arm runs back to the right.
				if (altDoubleIds.size() > gameMode) {

					discardTileValues.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						// A double crossing the line is pulled down by half a tile to centre on
						// the row.
						altParams.bottomMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& discardTileValues.size() > 1) {

							params.bottomMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								rotateMinus90Bitmaps.get(position),
								params);

						boardIndex = 270;
						tileButtons[position].setTag("Rotateminus90");
					}
				} else if (dealtTileValues.size() > chainThreshold) {

					if (altDoubleIds.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						// The re-added corner double is shifted a whole tile left and stacked
						// below the entry before last in altChainIds, or below the opener when the
						// left row holds fewer than two tiles.
						params.leftMargin = -altTileWidth;

						if (altChainIds.size() < 2) {

							params.addRule(RelativeLayout.BELOW, buttonIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
						} else {
							params.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (altDoubleIds.size() > 0) {
							params.leftMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						} else {

							params.rightMargin = altTileWidth;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.leftMargin = altTileWidth / 2;
						}

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					}

					doubleIds.add(position);
					altDoubleIds.add(position);

				} else {

					altChainIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {

						dealtTileValues.add(position);

						altParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.START_OF, anchorIndex);
						altParams.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
						if (canPlay && gameType.equalsIgnoreCase("five")) {

							topValue = currentMove;
							bottomValue = blockedBy;

							firstScoreIndex = position;
							bottomEndId = position;
							doubleCount = position;
							canPlay = false;
						}
					} else {

						dealtTileValues.add(position);

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL,
								RelativeLayout.TRUE);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}
				}
			}

			else if (blockedBy.equalsIgnoreCase(blockFilterB)
					&& direction.equalsIgnoreCase("left")) {

				// The tile's second value matches the left end, so its first value becomes the new
				// left value.
				isAnimating = true;

				boneyardIndices.add(position);

				trackLeftTileFlipped(position);
				if (currentMove.equalsIgnoreCase(blockedBy)) {
					// currentMove equals blockedBy here, so this is twice the value, as on the
					// other sides.
					gapX = Integer.parseInt(currentMove)
							+ Integer.parseInt(blockedBy);
				} else {
					gapX = Integer.parseInt(currentMove);
				}

				if (altDoubleIds.size() > gameMode) {

					discardTileValues.add(position);
					if (currentMove.equalsIgnoreCase(blockedBy)) {

						altParams.bottomMargin = -(altTileWidth / 2);

						altParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						altParams.addRule(RelativeLayout.END_OF,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								normalBitmaps.get(position),
								altParams);

						boardIndex = 0;
						tileButtons[position].setTag("Rotate");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("Rotate")
								&& discardTileValues.size() > 1) {

							params.bottomMargin = altTileWidth / 2;
						}

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("Rotate90");
					}

				} else if (dealtTileValues.size() > chainThreshold) {

					if (altDoubleIds.size() == 0
							&& tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")) {

						ViewGroup parent = (ViewGroup) tileButtons[anchorIndex]
								.getParent();
						parent.removeView(tileButtons[anchorIndex]);

						params.leftMargin = -altTileWidth;

						if (altChainIds.size() < 2) {

							params.addRule(RelativeLayout.BELOW, buttonIds.get(0));
							params.addRule(RelativeLayout.ALIGN_START, buttonIds.get(0));
						} else {
							params.addRule(RelativeLayout.BELOW, altChainIds.get(altChainIds.size() - 2));
							params.addRule(RelativeLayout.ALIGN_START, altChainIds.get(altChainIds.size() - 2));
						}

						addBoardButton2(anchorIndex,
								rotate90Bitmaps.get(anchorIndex), params);
						tileButtons[anchorIndex].setTag("double");

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						altParams.rightMargin = (int) Math
								.floor(altTileWidth / 2);
						addBoardButton(position,
								rotated180Bitmaps.get(position),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");

					} else if (currentMove.equalsIgnoreCase(blockedBy)) {

						if (altDoubleIds.size() > 0) {
							params.rightMargin = altTileWidth / 2;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						} else {

							params.rightMargin = altTileWidth;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}

						addBoardButton(position,
								rotate90Bitmaps.get(position),
								params);

						boardIndex = 90;
						tileButtons[position].setTag("double");
					} else {
						if (tileButtons[anchorIndex].getTag().toString()
								.equalsIgnoreCase("double")) {

							altParams.leftMargin = altTileWidth / 2;
						}

						altParams.addRule(RelativeLayout.BELOW, anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						altParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);

						addBoardButton(position,
								rotated180Bitmaps.get((position)),
								altParams);

						boardIndex = 180;
						tileButtons[position].setTag("Rotate180");
					}

					doubleIds.add(position);
					altDoubleIds.add(position);

				} else {

					altChainIds.add(position);

					dealtTileValues.add(position);

					params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					params.addRule(RelativeLayout.START_OF, anchorIndex);
					params.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);

					addBoardButton(position,
							rotateMinus90Bitmaps.get(position),
							params);

					boardIndex = 270;
					tileButtons[position].setTag("Rotateminus90");
				}
			} else if (gameType.equalsIgnoreCase("five")) {
				if (currentMove.equalsIgnoreCase(topValue)
						&& direction.equalsIgnoreCase("top")) {

					centerOpen = true;

					scoreHistory.add(position);

					// The previous top tile becomes the anchor before firstScoreIndex moves on, so
					// these two lines must keep this order.
					anchorIndex = firstScoreIndex;
					firstScoreIndex = position;

					// The other value of the tile is now the open top value.
					topValue = blockedBy;

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						firstOffset = Integer.parseInt(blockedBy)
								+ Integer.parseInt(blockedBy);
					} else {
						firstOffset = Integer.parseInt(blockedBy);
					}

					// The first two top tiles go straight up. From the third (size 3) the arm
					// turns left.
					if (scoreHistory.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.topMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_TOP,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");

						} else {
							// Half-tile drop only after the first turned tile, when the anchor can
							// be an upright double.
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& scoreHistory.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.topMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						}

					} else {
						// Column stage: a double lies across, shifted half a tile right, while a
						// non-double stands upright above the anchor.
						if (currentMove.equalsIgnoreCase(blockedBy)) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotated180Bitmaps.get(position),
									altParams);

							boardIndex = 180;
							tileButtons[position].setTag("Rotate180");
						}

						topEndIds.add(position);
						blockedIds.add(position);
					}

				}

				else if (currentMove.equalsIgnoreCase(bottomValue)
						&& direction.equalsIgnoreCase("bottom")) {

					bottomChainStarted = true;

					// The previous bottom tile becomes the anchor before bottomEndId moves on, so
					// these two lines must keep this order.
					anchorIndex = bottomEndId;
					bottomEndId = position;
					bottomValue = blockedBy;

					bottomChainIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						bottomEndValue = Integer.parseInt(blockedBy)
								+ Integer.parseInt(blockedBy);
					} else {
						bottomEndValue = Integer.parseInt(blockedBy);
					}

					// The first two bottom tiles go straight down. From the third the arm turns
					// right.
					if (bottomChainIds.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.bottomMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_BOTTOM,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& bottomChainIds.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.bottomMargin = altTileWidth / 2;
							}
							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addBoardButton(position,
									rotateMinus90Bitmaps.get(position),
									params);

							boardIndex = 270;
							tileButtons[position].setTag("Rotateminus90");
						}

					} else {
						// Column stage: a double lies across, shifted half a tile left, while a
						// non-double stands upright below the anchor.
						if (currentMove.equalsIgnoreCase(blockedBy)) {

							params.leftMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.BELOW, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						}

						bottomEndIds.add(position);

						blockedIds.add(position);
					}

				}

				else if (blockedBy.equalsIgnoreCase(topValue)
						&& direction.equalsIgnoreCase("top")) {

					centerOpen = true;

					anchorIndex = firstScoreIndex;

					firstScoreIndex = position;

					topValue = currentMove;

					scoreHistory.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						firstOffset = Integer.parseInt(currentMove)
								+ Integer.parseInt(currentMove);
					} else {
						firstOffset = Integer.parseInt(currentMove);
					}

					if (scoreHistory.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.topMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.LEFT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.START_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_TOP,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& scoreHistory.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.topMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

							addBoardButton(position,
									rotateMinus90Bitmaps.get(position),
									params);

							boardIndex = 270;
							tileButtons[position].setTag("Rotateminus90");
						}

					} else {
						if (currentMove.equalsIgnoreCase(blockedBy)) {
							params.rightMargin = -(altTileWidth / 2);

							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						} else {
							altParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						}

						topEndIds.add(position);
						blockedIds.add(position);
					}

				}

				else if (blockedBy.equalsIgnoreCase(bottomValue)
						&& direction.equalsIgnoreCase("bottom")) {

					bottomChainStarted = true;

					anchorIndex = bottomEndId;
					bottomEndId = position;
					bottomValue = currentMove;

					bottomChainIds.add(position);

					if (currentMove.equalsIgnoreCase(blockedBy)) {
						bottomEndValue = Integer.parseInt(currentMove)
								+ Integer.parseInt(currentMove);
					} else {
						bottomEndValue = Integer.parseInt(currentMove);
					}

					if (bottomChainIds.size() > 2) {

						if (currentMove.equalsIgnoreCase(blockedBy)) {
							altParams.bottomMargin = -(altTileWidth / 2);

							altParams.addRule(RelativeLayout.RIGHT_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.END_OF,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_BOTTOM,
									anchorIndex);

							addBoardButton(position,
									normalBitmaps.get(position),
									altParams);

							boardIndex = 0;
							tileButtons[position].setTag("Rotate");
						} else {
							if (tileButtons[anchorIndex].getTag().toString()
									.equalsIgnoreCase("Rotate")
									&& bottomChainIds.size() > 3) {

								tileButtons[anchorIndex].getTag().toString();
								params.bottomMargin = altTileWidth / 2;
							}

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF,
									anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");
						}
					} else {
						if (currentMove.equalsIgnoreCase(blockedBy)) {

							params.rightMargin = altTileWidth / 2;

							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);

							addBoardButton(position,
									rotate90Bitmaps.get(position),
									params);

							boardIndex = 90;
							tileButtons[position].setTag("Rotate90");

						} else {
							altParams.addRule(RelativeLayout.BELOW, anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_LEFT,
									anchorIndex);
							altParams.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);

							addBoardButton(position,
									rotated180Bitmaps.get(position),
									altParams);

							boardIndex = 180;
							tileButtons[position].setTag("Rotate180");
						}

						bottomEndIds.add(position);

						blockedIds.add(position);
					}

				}

			}
		}
	}

}
