package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.MagicTextView;

import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

    Context context;
    ConstraintLayout rootLayout;
    ImageButton[] handButtons, tileButtons;
    MagicTextView leftDominoText, deckCountText;
    MagicTextView bottomTextView, bottomCountView;
    ArrayList<String> tileLabels;
    ArrayList<String> playedTiles;
    Handler handler;
    String firstPipCode;
    int bonusIndexC, anchorIndex;
    ImageButton closeButton;
    String currentTileId;

    // Places the moving tile over its source view, then slides it to the target chosen by myHandType
    // and hides it once the animation is done.
    private void animateDiceMove(final int pos, int myHandType, final int joker) {
        // For type 1 the tile starts at handButtons[pos]; for every other type it starts at
        // deckCountText. Values outside 1 to 4 only place the tile and never hide it, so
        // closeButton stays visible.
        int[] location = new int[2];
        if (myHandType == 1) {
            handButtons[pos].getLocationOnScreen(location);
            closeButton.getLayoutParams().height = handButtons[pos].getLayoutParams().height;
            closeButton.getLayoutParams().width = handButtons[pos].getLayoutParams().width;

        } else {
            deckCountText.getLocationOnScreen(location);
            closeButton.getLayoutParams().height = deckCountText.getLayoutParams().height;
            closeButton.getLayoutParams().width = deckCountText.getLayoutParams().width;
        }
        int myX = location[0];
        int myY = location[1];
        Drawable myDraw = getResources().getDrawable(R.drawable.dice_back);
        closeButton.setVisibility(View.VISIBLE);
        // This runs for every type, so pos must be a valid handButtons index even when the tile
        // starts at the deck.
        handButtons[pos].setBackground(myDraw);
        closeButton.setX(myX);
        closeButton.setY(myY);

        if (myHandType == 2) {
            int[] loc = new int[2];
            leftDominoText.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            // The distance moved is the difference of two screen positions, so any offset between
            // screen and parent coordinates cancels out. For example, a source at 100 and a target
            // at 340 give translationXBy(240).
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            // 205 ms is just past the 200 ms animation, so the tile disappears only after it
            // arrives.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
        if (myHandType == 3) {
            int[] loc = new int[2];
            bottomCountView.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
        if (myHandType == 4) {
            int[] loc = new int[2];
            bottomTextView.getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }

        if (myHandType == 1) {
            // The target is the most recently played tile. playedTiles must be non-empty and its
            // last entry must be in tileLabels, or indexOf returns -1 and the array access throws.
            int myNum = tileLabels.indexOf(playedTiles.get(playedTiles.size() - 1));
            int[] loc = new int[2];
            tileButtons[myNum].getLocationOnScreen(loc);
            int x = loc[0];
            int y = loc[1];
            closeButton.animate().translationXBy(x - myX).translationYBy(y - myY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }, 205);
        }
    }

    private void setCurrentSide(int side) {
        // This saves the old bonusIndexC before it is overwritten. Swapping these two lines would
        // copy the new side into anchorIndex.
        anchorIndex = bonusIndexC;
        bonusIndexC = side;
        currentTileId = firstPipCode;
    }

}
