/*
 * Handles a tap on a view whose id is used as a tile index. It animates that tile and adds the
 * head of the hint's tile list as a new button. It then collects the bottom player's tiles that
 * match an open end. If any match, it shows the second board and calls takeTurn(1). If none match
 * and the list is empty, it hides the table, points at player 1 and posts BottomUserUnblock 1.5
 * seconds later.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class BottomUserClickListener implements View.OnClickListener {
    final Tutorial.PlayableTileHint user;

    BottomUserClickListener(Tutorial.PlayableTileHint user) {
        this.user = user;
    }

    public void onClick(View view) {
        int id = view.getId();
        Integer valueOf = id;
        // The id is boxed to an Integer so remove drops that value from disabledIndexes rather
        // than the element at position id.
        this.user.owner.disabledIndexes.remove(valueOf);
        this.user.owner.animateTileMove(id, 1);
        // tiles must be non-empty. The head is added before it is removed, and setExtraDice
        // sees the shortened list.
        this.user.owner.addTileButton((String) this.user.tiles.get(0));
        this.user.tiles.remove(0);
        this.user.owner.setExtraDice(this.user.tiles);
        // The view id doubles as an index into animationTiles, so each tapped id must be a valid
        // position there.
        this.user.owner.animationTiles[id].setEnabled(false);
        // Collect the bottom player's tiles that now match an open end
        List<String> myNewPlaybaleList = new ArrayList<>();
        for (String tag : this.user.owner.bottomDice) {
            int indexTag = this.user.owner.tileNames.indexOf(tag);
            // When canPlayTop is true no tag is collected, so the list stays empty.
            if (!this.user.owner.canPlayTop) {
                // contains is a substring test, so an end of "6" matches both "6-1" and "4-6"; the
                // empty check keeps "" from matching every tag.
                if (tag.contains(this.user.owner.leftPlayedTile) && !this.user.owner.leftPlayedTile.equalsIgnoreCase("")) {
                    myNewPlaybaleList.add(tag);
                } else if (tag.contains(this.user.owner.activeTheme) && !this.user.owner.activeTheme.equalsIgnoreCase("")) {
                    myNewPlaybaleList.add(tag);
                } else if (this.user.owner.gameMode.equalsIgnoreCase("allfive")) {
                    if (tag.contains(this.user.owner.bottomPlayedTile) && !this.user.owner.bottomPlayedTile.equalsIgnoreCase("")) {
                        myNewPlaybaleList.add(tag);
                    } else if (tag.contains(this.user.owner.bottomDirection) && !this.user.owner.bottomDirection.equalsIgnoreCase("")) {
                        myNewPlaybaleList.add(tag);
                    }
                }
            }
        }
        if (myNewPlaybaleList.size() > 0) {
            this.user.owner.boardLayout2.setVisibility(View.VISIBLE);
            this.user.owner.tableLayout.setVisibility(View.INVISIBLE);
            this.user.owner.takeTurn(1);
        } else if (this.user.tiles.isEmpty()) {
            this.user.owner.tableLayout.setVisibility(View.INVISIBLE);
            this.user.owner.animatePointer(1, true, false);
            if (this.user.owner.handler != null) {
                this.user.owner.handler.postDelayed(new BottomUserUnblock(this), 1500);
            }
        }
    }
}
