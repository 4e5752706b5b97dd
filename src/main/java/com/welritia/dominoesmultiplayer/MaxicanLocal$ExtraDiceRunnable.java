package com.welritia.dominoesmultiplayer;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

// Lets the user place extra tiles, or blocks the user when there are none
class MaxicanLocal$ExtraDiceRunnable implements Runnable {

    final MaxicanLocal local;

    final ArrayList tiles;

    MaxicanLocal$ExtraDiceRunnable(MaxicanLocal maxicanLocal, ArrayList arraylist) {
        super();
        this.local = maxicanLocal;
        this.tiles = arraylist;
    }

    @Override
    public void run() {
        // Every non-null board slot gets a listener, and all of them share tiles, which shrinks by
        // one with each click.
        if (!tiles.isEmpty()) {
            Log.e("throwableDomino1111", "extradice" + String.valueOf(tiles));
            local.boardLayout2.setVisibility(View.VISIBLE);
            local.diceTable.setVisibility(View.VISIBLE);
            local.boardLayout.bringToFront();
            local.enableHandTileButtons(1);
            for (int i = 0; i < local.boardDiceButtons.length; i++) {
                if (local.boardDiceButtons[i] == null)
                    continue;
                local.boardDiceButtons[i].setOnClickListener(new MaxicanLocal$ExtraDiceRunnable$DiceClickListener(this));
            }
        }
        else {
            // With no extra tiles, the user is blocked: the tile moves to seat 1 and seat 2 plays
            // 1.5 s later.
            local.diceTable.setVisibility(View.INVISIBLE);
            local.moveTileToSeat(1, true, false, false, "");
            if (local.handler == null)
                return;
            local.handler.postDelayed(new MaxicanLocal$ExtraDiceRunnable$ExtraDiceBlockRunnable(this), 1500L);
        }
    }
}
