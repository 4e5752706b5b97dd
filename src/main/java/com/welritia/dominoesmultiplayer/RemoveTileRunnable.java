/*
 * Second half of a tile reset posted by ResetTileTask: it makes tileButtons[index] visible and
 * detaches bottomTileButtons[index] from its parent layout, using the activity and index held by
 * that task.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.ViewGroup;

class RemoveTileRunnable implements Runnable {

    final ResetTileTask resetTask;

    RemoveTileRunnable(ResetTileTask reset) {
        this.resetTask = reset;
    }

    @Override
    public void run() {
        resetTask.activity.tileButtons[resetTask.index].setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) resetTask.activity.bottomTileButtons[resetTask.index].getParent();
        parent.removeView(resetTask.activity.bottomTileButtons[resetTask.index]);
    }
}
