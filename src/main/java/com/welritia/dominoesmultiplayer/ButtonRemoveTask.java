/*
 * Run from ButtonRemoveRunnable with its activity and index. When a tile button exists at that
 * index, it shows the board button at the same index and detaches the tile button from the
 * ViewGroup that holds it.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.ViewGroup;

class ButtonRemoveTask implements Runnable {

    final ButtonRemoveRunnable outer;

    ButtonRemoveTask(final ButtonRemoveRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.activity.tileButtons[this.outer.index] != null) {
            this.outer.activity.boardButtons[this.outer.index].setVisibility(View.VISIBLE);
            // getParent is null once the view has been removed, so the cast and removeView run
            // only while it is still attached.
            if (this.outer.activity.tileButtons[this.outer.index].getParent() != null) {
                final ViewGroup viewGroup = (ViewGroup) this.outer.activity.tileButtons[this.outer.index].getParent();
                viewGroup.removeView(this.outer.activity.tileButtons[this.outer.index]);
            }
        }
    }
}
