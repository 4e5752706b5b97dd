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
 * Board screen that lays played tiles out as chains of RelativeLayout children, each tile
 * positioned by rules relative to the view of the tile it joins.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener{

	int animHeight, animWidth;
	Context context;

	private ImageLoaderHelper boardHelper;
	private CommonData confirmDialogHelper;

	String chosenSide;
	int tileWidth , tileHeight, handTileWidth, handTileHeight;
	String logTag = "PlayinActivity3";

	private ArrayList<Integer> tileIds;
	/**
	 * The four bitmap lists are kept in step per tile: tileBitmaps is drawn at 0 degrees (tag
	 * "Rotate"), rotate90Bitmaps at 90, playerFourBitmaps at 180 and playerThreeBitmaps at 270
	 * ("Rotateminus90"). lastPlayedIndex records the same angle.
	 */
	private ArrayList<Bitmap> tileBitmaps; // normal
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
	private ArrayList<Integer> bottomBranchTiles;
	private ArrayList<Integer> bottomCandidates;
	private ArrayList<Integer> doubleIds;
	private ArrayList<Integer> doubleTiles;
	private ArrayList<Integer> bottomChain;
	private ArrayList<Integer> boneyard;

	int lastPlayedIndex;
	int thirdEndIndex, bottomEdgeIndex, firstEnd, firstEndIndex;
	int anchorIndex;
	int bridgeLimit, rightLimit;
	int leftPassCount, leftEndValue;

	/**
	 * The tags set on these buttons ("Rotate", "Rotate90", "Rotateminus90", "Rotate180", "double")
	 * are read back when the next tile is anchored to them, so renaming a tag changes later
	 * margins.
	 */
	ImageButton[] tileButtons;

	String bottomEnd, selectedDiceTwo, firstEndBone, leftEnd, firstCoord, currentEndValue;
	String gameMode;
	String pendingRotation;
	boolean isFirstTile, bottomPassed, isGameOver, bottomBlocked, bottomPlaced;
	boolean blockingMode2;
	private int leftLimit;

	// Places the tile at tileIndex on the board, rotated and aligned to the end chosen by chosenSide.
	private void placeTile2(final int tileIndex , final int playerindex) {

		// tileParams uses the hand-tile size and goes with the sideways bitmaps (90 and 270).
		// params uses the board-tile size and goes with the upright ones (0 and 180). Each branch
		// fills in only the one it uses.
		RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(handTileWidth, handTileHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileWidth, tileHeight);

		// Characters 4 and 5 of the resource entry name give the tile's two end values. They are
		// compared as strings and parsed with Integer.parseInt, so both must be single digits.
		// tileIds is read at tileIndex-1 while the bitmaps and tileButtons are read at tileIndex,
		// so tileIndex must be valid for both.
		firstCoord = String.valueOf(getResources().getResourceEntryName(
				tileIds.get(tileIndex-1)).charAt(4));

		currentEndValue = String.valueOf(getResources().getResourceEntryName(
				tileIds.get(tileIndex-1)).charAt(5));

		AppLog.log(logTag, "Direction::::::"+firstCoord+"-"+currentEndValue+chosenSide);

		// The opening tile seeds every end value and end index that the later branches compare
		// against.
		if(isFirstTile){

			// A double opener lies crosswise at the centre and opens all four ends with the same
			// value, including the top and bottom ends used in the jackass game.
			if(firstCoord.equalsIgnoreCase(currentEndValue)){

				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				addTileButton(tileIndex, tileBitmaps.get(tileIndex) , params);
				lastPlayedIndex = 0;
				tileButtons[tileIndex].setTag("Rotate");
				selectedDiceTwo =  firstCoord;
				bottomEnd =  currentEndValue;

				Integer.parseInt(selectedDiceTwo);
				Integer.parseInt(bottomEnd);

				// Every end index starts at the opener, so the first tile on each arm anchors to
				// it.
				thirdEndIndex = tileIndex;
				bottomEdgeIndex = tileIndex;

				firstEndIndex = tileIndex;
				firstEnd = tileIndex;

				firstEndBone = firstCoord;
				leftEnd = firstCoord;
			}
			else{
				// A non-double opener lies sideways. Only its left and right ends become open; the
				// top and bottom ends are cleared.
				tileParams.addRule(RelativeLayout.CENTER_VERTICAL);
				tileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				// In blocking mode the orientation comes from pendingRotation, which must be
				// non-null here. It is reset below, so every opener needs a fresh value.
				if(blockingMode2) {
					if(pendingRotation.equalsIgnoreCase("Rotateminus90")){
						addTileButton(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");

						// At 270 degrees the second value faces right. For a 2-6 opener the right
						// end (firstEndBone) becomes 6 and the left end 2; the 90-degree branch
						// swaps them.
						firstEndBone = currentEndValue;
						leftEnd = firstCoord;
					}
					else if(pendingRotation.equalsIgnoreCase("Rotate90")){
						addTileButton(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");

						firstEndBone = firstCoord;
						leftEnd = currentEndValue;
					}
				}else{
					addTileButton(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);

					lastPlayedIndex = 270;
					tileButtons[tileIndex].setTag("Rotateminus90");

					firstEndBone = currentEndValue;
					leftEnd = firstCoord;
				}

				selectedDiceTwo =  "";
				bottomEnd = "";
				pendingRotation = "";

				firstEndIndex = tileIndex;
				firstEnd = tileIndex;

				// leftPassCount follows the right end and leftEndValue the left end, as integers.
				leftPassCount = Integer.parseInt(firstEndBone);
				leftEndValue = Integer.parseInt(leftEnd);
			}

			// The opener is the first entry of bottomHand, which the corner case below relies on.
			bottomChain.add(tileIndex);
			bottomCandidates.add(tileIndex);
			bottomHand.add(tileIndex);

			isFirstTile = false;
		}
		else{

			// The tile's first value matches the right end, so its second value becomes the new
			// end. This test runs before the second-value test, so it wins when both could match.
			if(firstCoord.equalsIgnoreCase(firstEndBone)&&chosenSide.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right top");

				isGameOver = true;
				bottomChain.add(tileIndex);

				// leftPassCount becomes the new right end, counted twice for a double: 3-5 on a 3
				// end gives 5, and 3-3 gives 6.
				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftPassCount = Integer.parseInt(currentEndValue)+Integer.parseInt(currentEndValue);
				}
				else{
					leftPassCount = Integer.parseInt(currentEndValue);
				}

				// The right arm is laid in three stages, checked latest-first. First a row goes to
				// the right until bottomCandidates passes bridgeLimit. Then it turns upward until
				// leftHand passes rightLimit. Finally a row runs back to the left along the top.
				// This method only appends to those lists, so an earlier stage is not taken again
				// once a later one is reached.
				if (leftHand.size() > rightLimit) {
					updateLeftEnd(tileIndex);
					boardIndicesOne.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						// An upright double in the sideways return row is raised by half a tile
						// width, e.g. -40 for a tileWidth of 80.
						params.topMargin = -tileWidth/2;

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						// After an upright double the next sideways tile drops half a tile to line
						// up again. The size check skips the first return tile, whose anchor is
						// the last turn tile.
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size()>1){
							tileParams.topMargin = tileWidth/2;
						}

						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}
				}

				else if (bottomCandidates.size() > bridgeLimit) {
					updateLeftEnd(tileIndex);

					// If the first turn tile follows an upright double at the end of the row, that
					// double is taken off and re-added sideways above the row tile before it,
					// tagged "double". It then becomes the corner, and the new tile stacks above
					// it.
					if( leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = tileWidth;
						// With fewer than two entries in bottomHand the double is the opener
						// itself, so it is anchored to the first left-row tile. bottomPlayedDice
						// must then be non-empty, or get(0) throws.
						if(bottomHand.size()<2){
							tileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
						}else{
							tileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size()-2));
						}

						addTileImage(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						// The tile is offset by half a tile width against the sideways corner
						// double; a tileWidth of 81 gives 40.
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(leftHand.size() > 0){
							tileParams.rightMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.leftMargin = tileWidth;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						// Tiles that follow a sideways double in the turn are pulled in by half a
						// tile to stay in line.
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.rightMargin = (int)Math.floor(tileWidth/2);
						}
						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					// Every turn tile goes into leftHand, whose size drives the switch to the
					// return row.
					doubleIds.add(tileIndex);
					leftHand.add(tileIndex);
				}
				else{
					// bottomHand is appended before placement, so its last entry is the newest row
					// tile. The corner case reads the entry before it with size()-2.
					bottomHand.add(tileIndex);

					if (firstCoord.equalsIgnoreCase(currentEndValue)) {
						updateLeftEnd(tileIndex);
						bottomCandidates.add(tileIndex);

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{
						updateLeftEnd(tileIndex);
						bottomCandidates.add(tileIndex);
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex), tileParams);

						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}

			}else if(currentEndValue.equalsIgnoreCase(firstEndBone)&&chosenSide.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right bottom");

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					leftPassCount = Integer.parseInt(firstCoord)+Integer.parseInt(firstCoord);
				}
				else{
					leftPassCount = Integer.parseInt(firstCoord);
				}
				isGameOver = true;
				bottomChain.add(tileIndex);

				updateBottomEnd(tileIndex);

				if (leftHand.size() > rightLimit) {
					boardIndicesOne.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.topMargin = -tileWidth/2;

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesOne.size()>1){
							tileParams.topMargin = tileWidth/2;
						}

						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}
				else if (bottomCandidates.size() > bridgeLimit) {

					if( leftHand.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = tileWidth;
						if(bottomHand.size()<2){
							tileParams.addRule(RelativeLayout.ABOVE, bottomPlayedDice.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(0));
						}else{
							tileParams.addRule(RelativeLayout.ABOVE, bottomHand.get(bottomHand.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(bottomHand.size()-2));
						}

						addTileImage(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(leftHand.size() > 0){
							tileParams.rightMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.leftMargin = tileWidth;
							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.rightMargin = (int)Math.floor(tileWidth/2);
						}
						params.addRule(RelativeLayout.ABOVE, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					doubleIds.add(tileIndex);
					leftHand.add(tileIndex);
				}
				else {
					bottomCandidates.add(tileIndex);
					tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
					lastPlayedIndex = 90;
					tileButtons[tileIndex].setTag("Rotate90");
					bottomHand.add(tileIndex);
				}
			}
			else if(firstCoord.equalsIgnoreCase(leftEnd)&&chosenSide.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");

				bottomPassed = true;
				boneyard.add(tileIndex);

				updateTopEnd(tileIndex);

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					// leftEndValue tracks the left end the way leftPassCount tracks the right: 4-2
					// on a 4 end gives 2, and 4-4 gives 8.
					leftEndValue = Integer.parseInt(currentEndValue)+Integer.parseInt(currentEndValue);
				}
				else{
					leftEndValue = Integer.parseInt(currentEndValue);
				}

				if (bottomPendingDice.size() > leftLimit) {
					boardIndicesTwo.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.bottomMargin = -tileWidth/2;

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size()>1){
							tileParams.bottomMargin = tileWidth/2;
						}
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 270;
						tileButtons[tileIndex].setTag("Rotateminus90");
					}
				}
				else if (bottomCandidates.size() > bridgeLimit) {
					if( bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						// The corner double shifts a full tile to the left, mirroring the right
						// arm's positive leftMargin.
						tileParams.leftMargin = -tileWidth;
						// bottomPlayedDice holds the left row, so size()-2 is the row tile before
						// the double. With fewer than two entries the double is the opener, and it
						// is anchored to the first entry of bottomHand.
						if (bottomPlayedDice.size() < 2) {
							tileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
						}
						else {
							tileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size()-2));
						}
						addTileImage(anchorIndex,rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(bottomPendingDice.size() > 0){
							tileParams.leftMargin = -tileWidth/2;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						}else{
							tileParams.rightMargin = tileWidth;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.leftMargin = tileWidth/2;
						}
						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}

					doubleIds.add(tileIndex);
					bottomPendingDice.add(tileIndex);
				}
				else {
					bottomPlayedDice.add(tileIndex);

					if (firstCoord.equalsIgnoreCase(currentEndValue)) {
						bottomCandidates.add(tileIndex);

						params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						params.addRule(RelativeLayout.START_OF, anchorIndex);
						params.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else {
						bottomCandidates.add(tileIndex);
						tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}

				}

			}else if(currentEndValue.equalsIgnoreCase(leftEnd)&&chosenSide.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");
				bottomPassed = true;
				boneyard.add(tileIndex);

				updateLeftBottomEnd(tileIndex);

				if(firstCoord.equalsIgnoreCase(currentEndValue)){
					// For a double both values are equal, so this sum equals doubling either one:
					// 4-4 gives 8.
					leftEndValue = Integer.parseInt(firstCoord)+Integer.parseInt(currentEndValue);
				}
				else{
					leftEndValue = Integer.parseInt(firstCoord);
				}

				if (bottomPendingDice.size() > leftLimit) {
					boardIndicesTwo.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){

						params.bottomMargin = -tileWidth/2;

						params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						params.addRule(RelativeLayout.END_OF, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 0;
						tileButtons[tileIndex].setTag("Rotate");
					}
					else{

						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesTwo.size()>1){
							tileParams.bottomMargin = tileWidth/2;
						}
						tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
						tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("Rotate90");
					}
				}

				else if (bottomCandidates.size() > bridgeLimit) {

					if( bottomPendingDice.size() == 0 && tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)tileButtons[anchorIndex].getParent()).removeView(tileButtons[anchorIndex]);

						tileParams.leftMargin = -tileWidth;
						if (bottomPlayedDice.size() < 2) {
							tileParams.addRule(RelativeLayout.BELOW, bottomHand.get(0));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomHand.get(0));
						}
						else {
							tileParams.addRule(RelativeLayout.BELOW, bottomPlayedDice.get(bottomPlayedDice.size()-2));
							tileParams.addRule(RelativeLayout.ALIGN_START, bottomPlayedDice.get(bottomPlayedDice.size()-2));
						}

						addTileImage(anchorIndex, rotate90Bitmaps.get(anchorIndex), tileParams);
						tileButtons[anchorIndex].setTag("double");

						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_RIGHT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						params.rightMargin = (int)Math.floor(tileWidth/2);

						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					//double
					else if(firstCoord.equalsIgnoreCase(currentEndValue)){
						if(bottomPendingDice.size() > 0){
							tileParams.rightMargin = tileWidth/2;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}else{
							tileParams.rightMargin = tileWidth;
							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
						}

						addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
						lastPlayedIndex = 90;
						tileButtons[tileIndex].setTag("double");
					}
					else{
						if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							params.leftMargin = tileWidth/2;
						}
						params.addRule(RelativeLayout.BELOW, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
						params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
						addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
						lastPlayedIndex = 180;
						tileButtons[tileIndex].setTag("Rotate180");
					}

					doubleIds.add(tileIndex);
					bottomPendingDice.add(tileIndex);
				}
				else {
					bottomPlayedDice.add(tileIndex);

					bottomCandidates.add(tileIndex);

					tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
					tileParams.addRule(RelativeLayout.CENTER_VERTICAL);

					addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
					lastPlayedIndex = 270;
					tileButtons[tileIndex].setTag("Rotateminus90");

				}

			}else if(gameMode.equalsIgnoreCase(getString(R.string.jackassGame))){

				if(firstCoord.equalsIgnoreCase(selectedDiceTwo)&&chosenSide.equalsIgnoreCase("top")){
					Log.e("value of", "Direction:::::: into the top top");

					bottomBlocked = true;
					boardIndicesThree.add(tileIndex);
					// anchorIndex must take the old top end before thirdEndIndex moves to this
					// tile. Swapping the two lines would anchor the tile to itself.
					anchorIndex = thirdEndIndex;
					thirdEndIndex = tileIndex;
					selectedDiceTwo = currentEndValue;

					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(currentEndValue);
						Integer.parseInt(currentEndValue);
					}
					else{
						Integer.parseInt(currentEndValue);
					}

					// The top arm goes straight up for its first two tiles and turns left from the
					// third; the size already counts this tile.
					if (boardIndicesThree.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){

							params.topMargin = -tileWidth/2;

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							// The half-tile drop after an upright double is skipped for the first
							// turned tile, whose anchor is still in the vertical run.
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.topMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
					} else {
						// In the vertical run a double lies sideways and overhangs the anchor by
						// half a tile.
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 180;
							tileButtons[tileIndex].setTag("Rotate180");
						}

						// Only the vertical-run tiles of the top arm are recorded in boneyardTiles
						// and doubleTiles.
						boneyardTiles.add(tileIndex);
						doubleTiles.add(tileIndex);
					}
				}else if(firstCoord.equalsIgnoreCase(bottomEnd)&&chosenSide.equalsIgnoreCase("bottom")){
					Log.e("value of", "Direction:::::: into the top bottom");

					bottomPlaced = true;
					// The same order rule as the top arm applies: read bottomEdgeIndex into
					// anchorIndex before replacing it.
					anchorIndex = bottomEdgeIndex;
					bottomEdgeIndex = tileIndex;
					bottomEnd = currentEndValue;

					boardIndicesFour.add(tileIndex);
					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(currentEndValue);
						Integer.parseInt(currentEndValue);
					}
					else{
						Integer.parseInt(currentEndValue);
					}

					// The bottom arm goes straight down for two tiles and then turns right,
					// mirroring the top arm.
					if (boardIndicesFour.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){
							params.bottomMargin = -tileWidth/2;

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.bottomMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 270;
							tileButtons[tileIndex].setTag("Rotateminus90");
						}
					} else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.leftMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);

							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}

						bottomBranchTiles.add(tileIndex);
						doubleTiles.add(tileIndex);
					}

				}else if(currentEndValue.equalsIgnoreCase(selectedDiceTwo)&&chosenSide.equalsIgnoreCase("top")){
					Log.e("value of", "Direction:::::: into the bottom top");

					bottomBlocked = true;

					anchorIndex = thirdEndIndex;
					thirdEndIndex = tileIndex;
					selectedDiceTwo = firstCoord;
					boardIndicesThree.add(tileIndex);

					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(firstCoord);
						Integer.parseInt(firstCoord);
					}
					else{
						Integer.parseInt(firstCoord);
					}

					if (boardIndicesThree.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){

							params.topMargin = -tileWidth/2;

							params.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							params.addRule(RelativeLayout.START_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesThree.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.topMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.LEFT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.START_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
							addTileView(tileIndex, playerThreeBitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 270;
							tileButtons[tileIndex].setTag("Rotateminus90");
						}
					}else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = -tileWidth/2;

							tileParams.addRule(RelativeLayout.ABOVE, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.ABOVE, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");

						}
						boneyardTiles.add(tileIndex);
						doubleTiles.add(tileIndex);

					}
				}else if(currentEndValue.equalsIgnoreCase(bottomEnd)&&chosenSide.equalsIgnoreCase("bottom")){
					Log.e("value of", "Direction:::::: into the bottom bottom");

					bottomPlaced = true;
					anchorIndex = bottomEdgeIndex;
					bottomEdgeIndex = tileIndex;
					bottomEnd = firstCoord;

					boardIndicesFour.add(tileIndex);
					if(firstCoord.equalsIgnoreCase(currentEndValue)){
						Integer.parseInt(firstCoord);
						Integer.parseInt(firstCoord);
					}
					else{
						Integer.parseInt(firstCoord);
					}

					if (boardIndicesFour.size() > 2) {
						if(firstCoord.equalsIgnoreCase(currentEndValue)){
							params.bottomMargin = -tileWidth/2;

							params.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							params.addRule(RelativeLayout.END_OF, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, tileBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 0;
							tileButtons[tileIndex].setTag("Rotate");
						}
						else{
							if(tileButtons[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate") && boardIndicesFour.size()>3){
								tileButtons[anchorIndex].getTag().toString();
								tileParams.bottomMargin = tileWidth/2;
							}
							tileParams.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.END_OF, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
					} else {
						if (firstCoord.equalsIgnoreCase(currentEndValue) ) {
							tileParams.rightMargin = tileWidth/2;

							tileParams.addRule(RelativeLayout.BELOW, anchorIndex);
							tileParams.addRule(RelativeLayout.ALIGN_END, anchorIndex);
							addTileView(tileIndex, rotate90Bitmaps.get(tileIndex) , tileParams);
							lastPlayedIndex = 90;
							tileButtons[tileIndex].setTag("Rotate90");
						}
						else {
							params.addRule(RelativeLayout.BELOW, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_LEFT, anchorIndex);
							params.addRule(RelativeLayout.ALIGN_START, anchorIndex);
							addTileView(tileIndex, playerFourBitmaps.get(tileIndex) , params);
							lastPlayedIndex = 180;
							tileButtons[tileIndex].setTag("Rotate180");
						}
						bottomBranchTiles.add(tileIndex);
						doubleTiles.add(tileIndex);

					}
				}
			}

		}

	}


}
