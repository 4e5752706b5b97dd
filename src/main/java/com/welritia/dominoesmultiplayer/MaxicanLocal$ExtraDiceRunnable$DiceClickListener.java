package com.welritia.dominoesmultiplayer;

import android.view.View;

import java.util.ArrayList;

// Handles the choice of a board slot for the next extra tile
class MaxicanLocal$ExtraDiceRunnable$DiceClickListener implements View.OnClickListener {

    final MaxicanLocal$ExtraDiceRunnable parent;

    MaxicanLocal$ExtraDiceRunnable$DiceClickListener(MaxicanLocal$ExtraDiceRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onClick(View view) {
        // The view id is used both as the slot value and as the boardDiceButtons index, so the two
        // must match.
        int j = view.getId();
        // Integer.valueOf makes remove drop the slot value itself, not the element at that
        // position.
        parent.local.availableSlots.remove(Integer.valueOf(j));

        parent.local.animateSelectionTo(j, 1,
                parent.local.boardWidth);
        // The first extra tile is drawn and removed, and the rest are passed back through
        // setExtraDice.
        parent.local.drawTile((String)parent.tiles.get(0));
        parent.tiles.remove(0);
        parent.local.setExtraDice(parent.tiles);

        parent.local.boardDiceButtons[j].setEnabled(false);
        ArrayList moves = new ArrayList();

        moves = parent.local.getPossibleMoves();
        // With a playable move the user keeps the turn; otherwise the tile moves to seat 1 and
        // seat 2 plays after 1.5 s.
        if (moves.size() > 0) {
            parent.local.boardLayout2.setVisibility(View.VISIBLE);
            parent.local.diceTable.setVisibility(View.INVISIBLE);
            parent.local.startTurn(1);
        } else {
            // An empty list means every extra tile was used; otherwise the user's remaining hand
            // tiles are disabled as well.
            if (parent.tiles.isEmpty()) {
                parent.local.diceTable.setVisibility(View.INVISIBLE);
                parent.local.moveTileToSeat(1, true, false, false, "");
                if (parent.local.handler == null)
                    return;
                parent.local.handler.postDelayed(
                        new MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeTurnRunnable(this), 1500L);
            } else {
                parent.local.diceTable.setVisibility(View.INVISIBLE);
                parent.local.moveTileToSeat(1, true, false, false, "");
                if (parent.local.handler == null)
                    return;
                parent.local.handler.postDelayed(
                        new MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeBlockedTurnRunnable(this), 1500L);
            }
        }
    }
}
