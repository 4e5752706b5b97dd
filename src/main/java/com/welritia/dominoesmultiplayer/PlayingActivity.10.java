package com.welritia.dominoesmultiplayer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.welritia.game_util.BaseGameActivity;

import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

	RelativeLayout boardLayout;
	int turnIndex;
	int roundIndex;

	private ArrayList<Integer> leftSideTiles;
	private ArrayList<Integer> leftChain;
	private ArrayList<Integer> rightOverflowTiles;
	private ArrayList<Integer> leftOverflowTiles;
	private ArrayList<Integer> leftPassTiles;
	private ArrayList<Integer> leftSecondaryTiles;
	private ArrayList<Integer> topChain;
	private ArrayList<Integer> pileNine;
	private ArrayList<Integer> bottomEndTiles;
	private ArrayList<Integer> horizontalRunTiles;
	private ArrayList<Integer> doubleTiles;
	private ArrayList<Integer> blockedIds;

	int horizontalLimit;
	int handLimit;
	int gapX;
	int gapY;
	int tileSpacing;

	ImageButton[] boardButtons;

	// When the board runs out of room, shrinks all tile buttons and gaps by 10% and may move
	// overflow tiles onto the end of a chain.
	final void handleBlockedTurn() {
		if (doubleTiles.size() == handLimit || blockedIds.size() == handLimit ||
				pileNine.size() + leftOverflowTiles.size() == handLimit ||
				bottomEndTiles.size() + rightOverflowTiles.size() == handLimit ||
				blockedIds.size() > 9 || leftPassTiles.size() - 1 >= leftSideTiles.size() ||
				leftSecondaryTiles.size() - 1 >= leftChain.size()) {
			horizontalLimit++;
			// This covers all 28 tile buttons and skips slots that hold no button.
			for (int i = 0; i < 28; i++) {
				if (boardButtons[i] != null) {
					// The int cast truncates: 100 becomes 90 and 95 becomes 85.
					boardButtons[i].getLayoutParams().height = (int) (boardButtons[i].getLayoutParams().height * 0.9);
					boardButtons[i].getLayoutParams().width = (int) (boardButtons[i].getLayoutParams().width * 0.9);

					boardLayout.setGravity(Gravity.CENTER);
					boardLayout.requestLayout();
				}
			}
			// Overflow tiles are moved only when the double count reaches handLimit and is odd.
			if (doubleTiles.size() == handLimit && doubleTiles.size() % 2 != 0) {
				if (rightOverflowTiles.size() >= leftOverflowTiles.size()) {
					if (leftPassTiles.size() != 0 || rightOverflowTiles.size() <= 1) {
					} else {
						placeRotatedTile(rightOverflowTiles.get(0), leftSideTiles.get(leftSideTiles.size() - 1), 0.9);
						Integer firstTile = rightOverflowTiles.get(0);
						// The check above guarantees at least two right overflow tiles, so get(1)
						// is in range.
						Integer secondTile = rightOverflowTiles.get(1);

						// The first tile's button must carry a tag, or toString() fails. A
						// "Rotate" tag also moves the second tile onto the chain, ahead of the
						// first.
						if (boardButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
							placeRotatedTile(secondTile, firstTile, 0.9);
							horizontalRunTiles.add(secondTile);
							leftSideTiles.add(secondTile);
							// The tiles are boxed Integers, so remove() drops them by value rather
							// than by index. Passing an int here would remove by position.
							rightOverflowTiles.remove(secondTile);
							doubleTiles.remove(secondTile);
						}
						horizontalRunTiles.add(firstTile);
						leftSideTiles.add(firstTile);
						rightOverflowTiles.remove(firstTile);
						doubleTiles.remove(firstTile);
					}
				} else {
					if (leftSecondaryTiles.size() != 0 || leftChain.size() <= 1) {
					} else {
						placeTilePair(leftOverflowTiles.get(0), leftChain.get(leftChain.size() - 1), 0.9);
						Integer firstTile = leftOverflowTiles.get(0);
						Integer secondTile = leftOverflowTiles.get(1);
						if (boardButtons[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
							placeTilePair(secondTile, firstTile, 0.9);
							horizontalRunTiles.add(secondTile);
							leftChain.add(secondTile);
							leftOverflowTiles.remove(secondTile);
							doubleTiles.remove(secondTile);
						}
						horizontalRunTiles.add(firstTile);
						leftChain.add(firstTile);
						leftOverflowTiles.remove(firstTile);
						doubleTiles.remove(firstTile);
					}
				}
			}
			// This call receives the gaps before this call's 10% cut below.
			computeScaledSize(gapX,gapY);
			gapX = (int) (gapX * 0.9);
			gapY = (int) (gapY * 0.9);
			handLimit++;
		}
	}

}
