package com.welritia.dominoesmultiplayer;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class BottomUserClickListener implements View.OnClickListener {
    final BottomUser user;

    BottomUserClickListener(BottomUser user) {
        this.user = user;
    }

    /**
     * The view id doubles as an index into animationTiles.
     */
    public void onClick(View view) {
        int id = view.getId();
        // Boxed so remove matches the value; on a List a plain int would remove by position.
        Integer valueOf = id;
        this.user.tutorial.disabledIndexes.remove(valueOf);
        this.user.tutorial.animateTileMove(id, 1);
        // pendingTiles must be non-empty. The head is added before it is removed, and buildHand
        // sees the shortened list.
        Tutorial.addBottomTile(this.user.tutorial, (String) this.user.pendingTiles.get(0));
        this.user.pendingTiles.remove(0);
        Tutorial.buildHand(this.user.tutorial, this.user.pendingTiles);
        this.user.tutorial.animationTiles[id].setEnabled(false);
        // Collect the bottom player's tiles that now match an open end
        List<String> myNewPlaybaleList = new ArrayList<>();
        for (String tag : this.user.tutorial.bottomDice) {
            int indexTag = this.user.tutorial.tileNames.indexOf(tag);
            // While canPlayTop is true nothing is collected.
            if (!this.user.tutorial.canPlayTop) {
                // String.contains("") is always true, so each end is tested only when non-empty.
                // Matching is by substring: end "6" matches both "6-1" and "4-6".
                if (tag.contains(this.user.tutorial.leftPlayedTile) && !this.user.tutorial.leftPlayedTile.equalsIgnoreCase("")) {
                    myNewPlaybaleList.add(tag);
                } else if (tag.contains(this.user.tutorial.activeTheme) && !this.user.tutorial.activeTheme.equalsIgnoreCase("")) {
                    myNewPlaybaleList.add(tag);
                } else if (this.user.tutorial.gameMode.equalsIgnoreCase("allfive")) {
                    if (tag.contains(this.user.tutorial.bottomPlayedTile) && !this.user.tutorial.bottomPlayedTile.equalsIgnoreCase("")) {
                        myNewPlaybaleList.add(tag);
                    } else if (tag.contains(this.user.tutorial.bottomDirection) && !this.user.tutorial.bottomDirection.equalsIgnoreCase("")) {
                        myNewPlaybaleList.add(tag);
                    }
                }
            }
        }
        // A match shows boardLayout2 and gives turn 1; no match with tiles still pending waits for
        // another tap; none pending passes after 1500 ms.
        if (myNewPlaybaleList.size() > 0) {
            this.user.tutorial.boardLayout2.setVisibility(View.VISIBLE);
            this.user.tutorial.tableLayout.setVisibility(View.INVISIBLE);
            this.user.tutorial.takeTurn(1);
        } else if (this.user.pendingTiles.isEmpty()) {
            this.user.tutorial.tableLayout.setVisibility(View.INVISIBLE);
            Tutorial.animatePointer(this.user.tutorial, 1, true, false);
            if (this.user.tutorial.handler != null) {
                this.user.tutorial.handler.postDelayed(new BottomUserUnblock(this), 1500);
            }
        }
    }
}
