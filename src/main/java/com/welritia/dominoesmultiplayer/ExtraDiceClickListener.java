/*
 * Handles a tap on a hand button during the extra-dice step. The tapped id leaves boneyardIndices,
 * the first extraDice label is added to the hand, the shortened list is handed back through
 * setExtraDice, and the button is disabled. It then collects played tiles that touch an open
 * value. A match shows the board and calls advanceTurn2(1). An exhausted extraDice with no match
 * calls animateCardToSeat(1, ...) and later blocks the bottom player through
 * ExtraDiceBlockRunnable.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

import java.util.ArrayList;

class ExtraDiceClickListener implements View.OnClickListener {

    final ExtraDiceRunnable outer;

    ExtraDiceClickListener(final ExtraDiceRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // remove the id by value, not by position
        this.outer.activity.boneyardIndices.remove(Integer.valueOf(id));
        this.outer.activity.animateDiceMove(id, 1, this.outer.activity.leftPlayCount);
        this.outer.activity.addTileToHand((String)this.outer.extraDice.get(0));
        // extraDice is the list held by ExtraDiceRunnable, shared by every listener it created, so
        // each tap consumes one entry: after three taps a three-entry list is empty.
        this.outer.extraDice.remove(0);
        this.outer.activity.setExtraDice(this.outer.extraDice);
        this.outer.activity.handButtons[id].setEnabled(false);

        // A played tile qualifies if it contains lastMove or currentTileId, or, in allfive mode,
        // openSpot2 or bottomEnd. Empty strings are excluded because contains("") would match
        // every tile.
        final ArrayList<String> list = new ArrayList<String>();
        for (final String s : this.outer.activity.playedTiles) {
            final int index = this.outer.activity.tileLabels.indexOf(s);
            // During the opening move no played tile is dimmed or collected, so the list stays
            // empty.
            if (!this.outer.activity.isOpeningMove) {
                // Every other played tile button is dimmed to half alpha and disabled, whether or
                // not it matches.
                this.outer.activity.tileButtons[index].setAlpha(0.5f);
                this.outer.activity.tileButtons[index].setEnabled(false);
                if (s.contains(this.outer.activity.lastMove) && !this.outer.activity.lastMove.equalsIgnoreCase("")) {
                    list.add(s);
                }
                else if (s.contains(this.outer.activity.currentTileId) && !this.outer.activity.currentTileId.equalsIgnoreCase("")) {
                    list.add(s);
                }
                else if (this.outer.activity.gameMode.equalsIgnoreCase("allfive")) {
                    if (s.contains(this.outer.activity.openSpot2) && !this.outer.activity.openSpot2.equalsIgnoreCase("")) {
                        list.add(s);
                    }
                    else if (s.contains(this.outer.activity.bottomEnd) && !this.outer.activity.bottomEnd.equalsIgnoreCase("")) {
                        list.add(s);
                    }
                }
            }
        }
        // A match wins over the empty check. With no match while extraDice still has entries,
        // nothing more happens until the next tap.
        if (list.size() > 0) {
            this.outer.activity.boardLayout.setVisibility(View.VISIBLE);
            this.outer.activity.boardTable.setVisibility(View.INVISIBLE);
            this.outer.activity.advanceTurn2(1);
        } else if (this.outer.extraDice.isEmpty()) {
            this.outer.activity.boardTable.setVisibility(View.INVISIBLE);
            this.outer.activity.animateCardToSeat(1, true, false, false, "");
            if (this.outer.activity.handler == null) {
                return;
            }
            this.outer.activity.handler.postDelayed(new ExtraDiceBlockRunnable(this), 1500L);
        }
    }
}
