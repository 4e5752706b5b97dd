package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {
    private ArrayList<String> drawPile;
    private CommonData gameHelper;
    private ImageLoaderHelper animationHelper;
    private ArrayList<Bitmap> tileBitmaps, bottomBitmaps, leftBitmaps;
    private ArrayList<Integer> doubleTiles;
    public static boolean gameActive;
    String logTag = "PlayingActivity";
    Context context;

    ImageButton[] tileButtons, boardButtons, handButtons;
    ImageButton tileButton, closeButton;
    int selectedIndex, boneCount, negotiatedCount;
    int tileWidth, tileHeight, rotatedWidth, rotatedHeight;
    int bonusIndexC, bonusIndexD, anchorIndex, drawCount;
    int roundScoreA, roundScoreB, lastPlayedValue, seat1Points, seat2Points;
    int leftPlayCount, rightPlayCount, bottomPlayCount;
    String lastMove, firstPipCode, currentTileId, currentMove;
    int diceWidth, diceHeight, doubleCount2, savedDiceHeight, gameResult;
    int animationDuration, targetScore, playerCount;
    String openSpot2, bottomEnd, gameMode;
    MagicTextView bottomTextView, bottomDominoText, bottomCountView, leftDominoText, deckCountText;
    TextView bottomUserPointsText, rightUserPointsText, leftUserPointsText, nameTwo, badgeRight, animatedText;
    Handler handler;
    TableLayout boardTable;
    TableRow currentRow;
    LinearLayout bottomLayout2, rightLayout, leftLayout;
    ConstraintLayout rootLayout;
    ArrayList<Integer> boneyardIndices;
    ImageView bottomInsertCell, animatedImage, chatImage;
    ArrayList<String> tileLabels, playedTiles, discardedLabels, bottomDice, hand4;
    FrameLayout currentFrame;
    SoundManager gameUtil;

    private void clearAnimations() {
        if (closeButton.getAnimation() != null) closeButton.clearAnimation();
        if (animatedImage.getAnimation() != null) animatedImage.clearAnimation();
        if (animatedText.getAnimation() != null) animatedText.clearAnimation();
        // Button arrays are filled only as tiles are placed, so entries can be null.
        for (ImageButton overlay : tileButtons) {
            if (overlay != null && overlay.getAnimation() != null) overlay.clearAnimation();
        }
        for (ImageButton overlay : boardButtons) {
            if (overlay != null && overlay.getAnimation() != null) overlay.clearAnimation();
        }
    }

    private void buildDiceTable(ArrayList<Integer> idObj) {
        // This local shadows the closeButton field. Inside this loop it is just the frame being
        // created.
        FrameLayout closeButton;
        for (int i = 0; i < idObj.size(); i++) {
            // seven dice per table row
            if (i % 7 == 0) {
                currentRow = new TableRow(this);
                boardTable.addView(currentRow);
            }
            tileButton = new ImageButton(this);
            currentFrame = new FrameLayout(this);
            closeButton = currentFrame;
            TableRow.LayoutParams frame = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight - ScreenMetrics.scaleToBase(30));
            frame.leftMargin = ScreenMetrics.scaleToBase(15);
            frame.rightMargin = ScreenMetrics.scaleToBase(15);
            if (i < 7) frame.topMargin = ScreenMetrics.scaleToBase(8);
            else frame.topMargin = ScreenMetrics.scaleToBase(15);
            closeButton.setLayoutParams(frame);
            Drawable la = getResources().getDrawable (R.drawable.dice_back);
            closeButton.setBackground(la);
            currentRow.addView(closeButton);
            FrameLayout.LayoutParams nb = new FrameLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13), diceHeight  - ScreenMetrics.scaleToBase(30));
            tileButton.setLayoutParams(nb);
            tileButton.setId(i);
            tileButton.setEnabled(false);
            // Slot i of handButtons gets the button with id i, so handButtons must be at least
            // idObj.size() long.
            handButtons[i] = tileButton;
            Drawable qb = getResources().getDrawable (R.drawable.dice_dis);
            closeButton.addView(handButtons[i]);
            handButtons[i].setBackground(qb);
        }
        String leftTaken = String.valueOf(boneyardIndices.size());
        deckCountText.setText(leftTaken);
        setupExtraDice();
        startCountdown(5);
        // With no handler the table is never made visible and the turn never starts.
        if (handler == null) return;
        // Matches startCountdown(5): after 5 s the table is shown and play begins with drawCount.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boardTable.setVisibility(View.VISIBLE);
                handleStopTurn(drawCount);
            }
        }, 5000);
    }

    private void advanceTurn(int lr) {
        // Order matters: anchorIndex must take the old bonusIndexD before it is overwritten.
        anchorIndex = bonusIndexD;
        bonusIndexD = lr;
        lastMove = firstPipCode;
    }

    private void setupExtraDice() {
        buildTileButtons();
        createTileButtons();
        if (playerCount == 4) {
            populateRightSeats();
            populateLeftSeats();
        }
        bottomLayout2.setVisibility(View.INVISIBLE);
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        if (playerCount == 4) {
            // Four players take tileLabels 21..28 (8 tiles) and two players take 15..28 (14
            // tiles). tileLabels needs at least 29 entries. Any other player count leaves drawPile
            // as it was.
            int start = 21, end = 29;
            drawPile = new ArrayList<>();
            for (int i = start; i < end; i++) drawPile.add(tileLabels.get(i));
        } else if (playerCount == 2){
            int start = 15, end = 29;
            drawPile = new ArrayList<>();
            for (int i = start; i < end; i++) drawPile.add(tileLabels.get(i));
        }
        Log.e("ExtraDice", ">>>>>>>"+drawPile);
    }

    private void animateDiceMove(final int fromIdd, final int toTypee, final int tileIndex, final int delay, int personTilesCount, int x) {
        gameUtil.playDiceGet();
        int srcX, srcY, destX, destY;
        int[] imgLocation = new int[2];
        handButtons[fromIdd].getLocationOnScreen(imgLocation);
        srcX = imgLocation[0];
        srcY = imgLocation[1];
        Drawable pl = getResources().getDrawable (R.drawable.dice_back);
        closeButton.setVisibility(View.VISIBLE);
        handButtons[fromIdd].setBackground(pl);
        // setX/setY put the overlay's translation at the source spot first. The relative
        // translationXBy/YBy calls below then end exactly on the target view's screen position.
        closeButton.setX(srcX);
        closeButton.setY(srcY);
        if (closeButton.getAnimation() != null) {
            closeButton.getAnimation().cancel();
            closeButton.clearAnimation();
        }
        if (toTypee == 2) {
            int[] qc = new int[2];
            leftDominoText.getLocationOnScreen(qc);
            destX = qc[0];
            destY = qc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            // Posted 5 ms after the 200 ms slide so the overlay is hidden and the turn handed on
            // only once the move has visibly finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    handleStopTurn(3);
                    lastPlayedValue++;
                    leftDominoText.setText("" + lastPlayedValue);
                }
            }, 200 + 5);
        }
        if (toTypee == 4) {
            int[] qcc = new int[2];
            bottomTextView.getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    handleStopTurn(1);
                    bottomPlayCount++;
                    bottomTextView.setText("" + bottomPlayCount);
                }
            }, 200 + 5);
        }
        if (toTypee == 3) {
            int[] qcc = new int[2];
            bottomCountView.getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.INVISIBLE);
                    // The next turn number passed to handleStopTurn depends on the player count.
                    if (playerCount == 4) handleStopTurn(4);
                    else if (playerCount == 2) handleStopTurn(1);
                    leftPlayCount++;
                    bottomCountView.setText("" + leftPlayCount);
                }
            }, 200 + 5);
        }
        if (toTypee == 1) {
            // The target slot is found by the tile's label position. A label missing from
            // tileLabels gives -1 and the array access throws.
            int labelIndex = tileLabels.indexOf(playedTiles.get(tileIndex));
            int[] qcc = new int[2];
            tileButtons[labelIndex].getLocationOnScreen(qcc);
            destX = qcc[0];
            destY = qcc[1];
            closeButton.animate().translationXBy(destX - srcX).translationYBy(destY - srcY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1.0f)).withLayer().start();
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tileButtons[labelIndex].setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                    if (playerCount == 4) handleStopTurn(2);
                    else if (playerCount == 2) handleStopTurn(3);
                    rightPlayCount++;
                    bottomDominoText.setText("" + rightPlayCount);
                }
            }, 200 + 5);
        }
    }

    /**
     * Picks the open end a tile can be played on. Ends are tried as right (lastMove), then left
     * (currentTileId), then top and bottom only in "allfive". The first match wins, and "" means
     * no end fits.
     */
    private String findSide(String tileId) {
        final String side;
        // The empty checks are needed because String.contains("") is true for every tile, so an
        // unset end would otherwise match anything. Matching is by substring of the tile id.
        if (tileId.contains(lastMove) && !lastMove.equalsIgnoreCase("")) side = "right";
        else if (tileId.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) side = "left";
        else {
            if (gameMode.equalsIgnoreCase("allfive")) {
                if (tileId.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) side = "top";
                else if (tileId.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) side = "bottom";
                else side = "";
            } else side = "";
        }
        return side;
    }

    private void setCellSize(int diceWidth, int diceHeight) {
        // Both sizes are scaled once here. The copies in doubleCount2 and savedDiceHeight are used
        // swapped for sideways tiles in addTopDice and addBottomDice.
        this.diceWidth = ScreenMetrics.scaleToBase(diceWidth);
        this.doubleCount2 = this.diceWidth;
        this.diceHeight = ScreenMetrics.scaleToBase(diceHeight);
        this.savedDiceHeight = this.diceHeight;
    }

    private void setExtraDice(ArrayList<String> drawPile) {
        // Shallow copy: later changes to the caller's list do not alter drawPile.
        this.drawPile = (ArrayList<String>) drawPile.clone();
        AppLog.log(logTag," value for extra dice is = "+this.drawPile);
    }

    private void advanceRound(int bonusIndex) {
        // Order matters: anchorIndex must take the old bonusIndexC before it is overwritten.
        anchorIndex = bonusIndexC;
        bonusIndexC = bonusIndex;
        currentTileId = currentMove;
    }

    private void addLeftDice(String tilePayload) {
        // A label not in tileLabels gives -1, and tileBitmaps.get(-1) throws. Ids and tileButtons
        // slots follow the label position, so placing the same label again rebinds that slot.
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams rc = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12),
                diceHeight - ScreenMetrics.scaleToBase(20));
        rc.gravity = Gravity.CENTER;
        rc.leftMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(rc);
        tileButton.setId(tileIdx);
        BitmapDrawable tl = new BitmapDrawable(getResources(), tileBitmaps.get(tileIdx));
        leftLayout.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(tl);
        tileButtons[tileIdx].setClickable(false);
        // These lists feed the pip sums in scoreRound, so each placed tile must be recorded in
        // exactly one of them.
        discardedLabels.add(tilePayload);
    }

    private void addTopDice(String tilePayload) {
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        // Width and height are swapped here against addLeftDice because tiles in this column lie
        // sideways.
        LinearLayout.LayoutParams rd = new LinearLayout.LayoutParams(savedDiceHeight - ScreenMetrics.scaleToBase(20), doubleCount2 - ScreenMetrics.scaleToBase(12));
        rd.gravity = Gravity.CENTER;
        rd.topMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(rd);
        tileButton.setId(tileIdx);
        BitmapDrawable kb = new BitmapDrawable(getResources(), leftBitmaps.get(tileIdx));
        rightLayout.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(kb);
        tileButtons[tileIdx].setClickable(false);
        hand4.add(tilePayload);
    }

    private void addBottomDice(String tilePayload) {
        int tileIdx = tileLabels.indexOf(tilePayload);
        tileButton = new ImageButton(this);
        // Width and height are swapped here against addLeftDice because tiles in this row lie
        // sideways.
        LinearLayout.LayoutParams rd = new LinearLayout.LayoutParams(savedDiceHeight - ScreenMetrics.scaleToBase(20), doubleCount2 - ScreenMetrics.scaleToBase(12));
        rd.gravity = Gravity.CENTER;
        rd.bottomMargin = ScreenMetrics.scaleToBase(5);

        tileButton.setLayoutParams(rd);
        tileButton.setId(tileIdx);
        BitmapDrawable vd = new BitmapDrawable(getResources(), bottomBitmaps.get(tileIdx));
        bottomLayout2.addView(tileButton);
        tileButtons[tileIdx] = tileButton;
        tileButtons[tileIdx].setBackground(vd);
        tileButtons[tileIdx].setClickable(false);
        bottomDice.add(tilePayload);
    }

    // Adds the pips left in the other hands to the winner's score; in "allfive" mode the sum is rounded to the nearest five.
    private void scoreRound(final int seat) {
        resetTurnState();
        int temp = 0;
        // Seat 2 collects discardedLabels, playedTiles and hand4.
        if (seat == 2) {
            for (String dice : discardedLabels) {
                // Each label holds its two pip values as single digits at positions 0 and 2. A
                // non-digit there throws NumberFormatException, and a label shorter than 3
                // characters throws StringIndexOutOfBoundsException.
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : hand4) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                // Rounds to the nearest five, with a remainder of 3 or more going up. For example
                // 13 becomes 15, 12 becomes 10, 18 becomes 20 and 20 stays 20. The other seats use
                // the same rule.
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                seat2Points = seat2Points + temp;
                userPoints = String.valueOf(seat2Points);
            } else {
                seat2Points = seat2Points + temp;
                userPoints = String.valueOf(seat2Points);
            }
            nameTwo.setText(userPoints);
            gameResult = 2;
        }
        // Seat 4 collects discardedLabels, playedTiles and bottomDice.
        if (seat == 4) {
            for (String dice : discardedLabels) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            for (String dice : bottomDice) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                roundScoreA += temp;
                userPoints = String.valueOf(roundScoreA);
            } else {
                roundScoreA = roundScoreA + temp;
                userPoints = String.valueOf(roundScoreA);
            }
            rightUserPointsText.setText(userPoints);
            gameResult = 4;
        }
        // Seat 3 always collects playedTiles, and adds bottomDice and hand4 only with four
        // players.
        if (seat == 3) {
            for (String dice : playedTiles) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            if (playerCount == 4) {
                for (String dice : bottomDice) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
                for (String dice : hand4) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                roundScoreB += temp;
                userPoints = String.valueOf(roundScoreB);
            } else {
                roundScoreB = roundScoreB + temp;
                userPoints = String.valueOf(roundScoreB);
            }
            leftUserPointsText.setText(userPoints);
            gameResult = 3;
        }
        // Seat 1 always collects discardedLabels, and adds bottomDice and hand4 only with four
        // players.
        if (seat == 1) {
            for (String dice : discardedLabels) {
                temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
            }
            if (playerCount == 4) {
                for (String dice : bottomDice) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
                for (String dice : hand4) {
                    temp = temp + (Integer.parseInt(String.valueOf(dice.charAt(0))) + Integer.parseInt(String.valueOf(dice.charAt(2))));
                }
            }
            String userPoints;
            if (gameMode.equalsIgnoreCase("allfive")) {
                int extra = (temp % 5);
                int x = temp / 5;
                if (extra >= 3) {
                    x++;
                    temp = x * 5;
                } else if (extra < 3) {temp = x * 5;}
                seat1Points = seat1Points + temp;
                userPoints = String.valueOf(seat1Points) + "/" + String.valueOf(targetScore);
            } else {
                seat1Points = seat1Points + temp;
                userPoints = String.valueOf(seat1Points) + "/" + String.valueOf(targetScore);
            }
            bottomUserPointsText.setText(String.valueOf(seat1Points));
            gameResult = 1;
        }
        AppLog.log(logTag, " score value after win  = " + temp);
        animateTilesToCenter(seat, temp);
        if (handler == null) return;
        // The 8 s delay lets the end-of-round animation play first. If any of the four totals has
        // reached targetScore the game ends with this seat, otherwise a new round starts. With no
        // handler, neither happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.log(logTag, " Problem =  declare Winner"+seat);
                if (seat1Points >= targetScore || roundScoreB >= targetScore ||
                        roundScoreA >= targetScore || seat2Points >= targetScore) {
                    finishGame(seat);
                } else {
                    startNewRound();
                }
            }
        }, 8000);
    }

    private void animateDiceToScore(int tileIndex, int transformType, int destinationType) {
        int[] _containerLoc;
        BitmapDrawable tileImage;
        // Nothing to animate until a board button exists for this tile.
        if (boardButtons[tileIndex] == null) return;
        float scaleX_tile = 0;
        float scaleY_tile = 0;
        gameUtil.playDiceThrow();
        int sx = 0, sy = 0, dx, dy;
        switch (destinationType) {
            case 1:
                tileImage = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
                // Starting scale is the source view's size over the tile size. For example, a
                // width of 60 against rotatedWidth 120 starts at 0.5. Any other destinationType
                // leaves scale 0 and the start at screen (0,0).
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) rotatedWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) rotatedHeight;
                _containerLoc = new int[2];
                tileButtons[tileIndex].getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 2:
                tileImage = new BitmapDrawable(getResources(), bottomBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) tileWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) tileHeight;
                // Types 2 and 4 use the sideways bitmaps, so the starting rotation is shifted by a
                // quarter turn the opposite way for each.
                transformType = transformType - 90;
                _containerLoc = new int[2];
                leftDominoText.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 3:
                tileImage = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) rotatedWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) rotatedHeight;
                _containerLoc = new int[2];
                bottomCountView.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
            case 4:
                tileImage = new BitmapDrawable(getResources(), leftBitmaps.get(tileIndex));
                scaleX_tile = leftDominoText.getLayoutParams().width / (float) tileWidth;
                scaleY_tile = leftDominoText.getLayoutParams().height / (float) tileHeight;
                transformType = transformType + 90;
                _containerLoc = new int[2];
                bottomTextView.getLocationOnScreen(_containerLoc);
                sx = _containerLoc[0];
                sy = _containerLoc[1];
                break;
        }
        int[] tileLoc = new int[2];
        boardButtons[tileIndex].getLocationOnScreen(tileLoc);

        dx = tileLoc[0];
        dy = tileLoc[1];
        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy
                + " ScaleX = " + scaleX_tile + " ScaleY = " + scaleY_tile);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // The six-argument float constructor takes an absolute pivot in pixels, so scaling grows
        // from the point (1,1) near the tile's top-left.
        ScaleAnimation scale = new ScaleAnimation(scaleX_tile, 1, scaleY_tile, 1, 1f, 1f);
        scale.setDuration(animationDuration);
        // The translation runs from the source offset back to 0, so the tile seems to fly from the
        // source view into its own board slot. For example, sx 100 and dx 400 makes it start 300
        // px to the left.
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0, -(dy - sy), 0);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);
        RotateAnimation rotate = new RotateAnimation(-transformType, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(animationDuration);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.setFillAfter(true);
        boardButtons[tileIndex].setVisibility(View.VISIBLE);
        boardButtons[tileIndex].startAnimation(set);

        // Removal runs 5 ms after the animation ends, so the fill-after end state is visible up to
        // that point.
        handler.postDelayed(new ButtonRemoveRunnable(PlayingActivity.this, tileIndex),
                animationDuration + 5);
    }

}
