package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;

import k.a.b_2;

/**
 * Guided tutorial on the playing layout. Each help-button press moves one step further, and the
 * board, arrows and tile states are set by hand for that step.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    private CommonData game;
    String logTag = "Tutorial";
    private ArrayList<String> extraDice;
    private b_2 imageHelper;

    int totalScoreD;
    int topScore;
    int resetCount;
    int fourthScore;
    int tileCount;
    int dealtCount;
    int tileWidth3;
    int tileHeight4;
    int playedCount;
    int bottomScore;
    int bottomCount;
    int endCount;
    int rightEndValue;
    int bottomEndValue;
    int tilesDrawn;
    String gameMode;

    private ArrayList<Integer> resourceIds = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    boolean canPlayLeft, canPlayRight, canPlayBottom;
    boolean bottomChainPlaced;

    int targetScore;
    int phase;

    int animDuration;

    ImageButton[] tileButtons;

    Animation slideAnimation, pulseAnimation, currentAnimation, fadeOutAnimation;

    Context context;
    Handler handler;
    SoundManager boardHelper;

    AlertPopup tutorialListener;

    public int currentState2 = 0;
    ArrayList<Integer> disabledIndexes;
    ArrayList<String> tileNames;

    TextView bottomUserPointsText, infoTextY, infoTextZ, bottomUserPoints1Text, cpText;
    TextView handCountText, fourthLabel;
    ConstraintLayout layoutRoot;
    TableLayout tableLayout;
    LinearLayout actionRow;
    Button helpButton;
    TextView messageView, doneText, dialogImage, titleText, notificationPlayText;
    MagicTextView handLabel;
    RelativeLayout boardLayout2;

    ImageView bottomDecor, boneTileThree, arrowImage,
            boneTileOne, boneTileFour, boneTileFive;
    ImageView dominoImageX, dominoImageY, dominoImageZ, dominoImageQ;
    ImageView backPlayIcon;
    ConstraintLayout boardLayout, backgroundView;
    Group teerGroup;
    TextView bottomText;

    @Override
    public void onClick(View v) {
        boardHelper.playButtonClick();
        // This button gets the tutorial close image in onCreate, so tapping it just finishes the
        // activity.
        if (v == boneTileOne) {
            finish();

        } else if (v == backPlayIcon) {
            // The popup is dismissed before the button is checked, so both Yes and No close it
            // first.
            tutorialListener.show("Alert", "Do you want to left the game?", 2, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boardHelper.playButtonClick();
                    tutorialListener.dismiss();
                    if (view == tutorialListener.getYesButton()) {
                        Handler dashboardHandler = DashboardActivity.eventHandler;
                        // The dashboard handler is static and may be null. The tutorial still
                        // finishes without sending the message.
                        if (dashboardHandler != null) {
                            dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
                        }
                        finish();
                    } else {
                        tutorialListener.cancel();
                    }
                }
            });
            tutorialListener.setYesText("Yes");
            tutorialListener.setNoText("No");
        } else if (v == boneTileThree) {
            Intent i = new Intent(context, HelpScreen.class);
            i.putExtra("mode", gameMode);
            startActivity(i);

        } else if (v == helpButton) {
            // Each press of the help button advances the tutorial by one step
            currentState2++;
            showHint(false, "");
            if (currentState2 == 1) {
                checkPlayableTiles();
            }

            if (currentState2 == 2) {
                if (arrowImage != null && arrowImage.getAnimation() != null) {
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(0);
                }
                // The board's new width and height are read from tileWidth3 and tileHeight4 as
                // they stand after scaleDimensions.
                scaleDimensions(430, 250);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams.height = tileHeight4;
                layoutParams.width = tileWidth3;
                layoutParams.topMargin = ScreenMetrics.scaleToShort(450);
                layoutParams.rightMargin = ScreenMetrics.scaleToBase(600);


                dominoImageX.setVisibility(View.VISIBLE);
                dominoImageY.setVisibility(View.VISIBLE);
                final int[] location = new int[2];
                // Each tile name looked up here must be in tileNames. Otherwise indexOf gives -1
                // and the array access throws.
                int b = tileNames.indexOf("6-3");
                tileButtons[b].getLocationInWindow(location);
                final int c = absoluteLeft(tileButtons[b]);
                final int b2 = getAbsoluteTop(tileButtons[b]);
                dominoImageX.bringToFront();
                dominoImageY.bringToFront();

                AppLog.log(logTag, "getRelativeTop(imageButton[k])=> " + b2 + "  " + c + "  " + dominoImageX.getHeight());

                // Pin the first arrow above the 6-3 tile once it has been measured
                dominoImageX.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log(logTag, " POST imgspinarrow1 getRelativeTop(imageButton[k]) => " + b2 + "  " + c + "  " + dominoImageX.getHeight());
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutRoot);

                        set.clear(dominoImageX.getId(), 1);
                        set.clear(dominoImageX.getId(), 3);
                        set.connect(dominoImageX.getId(), 1, layoutRoot.getId(), 1, c);
                        set.connect(dominoImageX.getId(), 3, layoutRoot.getId(), 3, b2 - dominoImageX.getHeight());
                        set.applyTo(layoutRoot);
                    }
                });


                int[] location1 = new int[2];
                int k = tileNames.indexOf("6-1");
                tileButtons[k].getLocationInWindow(location1);
                final int a2 = absoluteLeft(tileButtons[k]);
                final int b1 = getAbsoluteTop(tileButtons[k]);
                // Pin the second arrow above the 6-1 tile once it has been measured
                dominoImageY.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.log(logTag, " POST imgspinarrow2 getRelativeTop(imageButton[k]) => " + b1 + "  " + a2 + "  " + dominoImageY.getHeight());

                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutRoot);

                        set.clear(dominoImageY.getId(), 1);
                        set.clear(dominoImageY.getId(), 3);
                        set.connect(dominoImageY.getId(), 1, layoutRoot.getId(), 1, a2);
                        set.connect(dominoImageY.getId(), 3, layoutRoot.getId(), 3, b1 - dominoImageY.getHeight());
                        set.applyTo(layoutRoot);
                    }
                });
                dominoImageX.startAnimation(pulseAnimation);
                dominoImageY.startAnimation(pulseAnimation);

                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial2));

                // These tiles cannot be played at this step, so they are dimmed and disabled.
                String set[] = {"4-0", "1-1", "3-3"};

                for (String set2 : set) {
                    int i = tileNames.indexOf(set2);
                    tileButtons[i].setAlpha(0.5f);
                    tileButtons[i].setEnabled(false);
                }

                // 6-1 stays fully opaque so it still reads as a highlighted tile, but it is
                // disabled so tapping it does nothing yet.
                int y = tileNames.indexOf("6-1");
                tileButtons[y].setAlpha(1f);
                tileButtons[y].setEnabled(false);
            }

            if (currentState2 == 3) {
                // Only dominoImageX's animation is tested, but both arrows are cleared together
                // because they were started together.
                if (dominoImageX != null && dominoImageX.getAnimation() != null) {
                    dominoImageX.clearAnimation();
                    dominoImageY.clearAnimation();
                    dominoImageX.setBackgroundResource(0);
                    dominoImageY.setBackgroundResource(0);
                }
                scaleDimensions(350, 190);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams2.height = tileHeight4;
                layoutParams2.width = tileWidth3;
                layoutParams2.topMargin = ScreenMetrics.scaleToShort(650);


                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial3));
                // 6-1 is now greyed out along with the rest. The logged window positions are used
                // only for logging.
                String set[] = {"6-1", "4-0", "1-1", "3-3"};

                for (String set2 : set) {
                    final int[] location = new int[2];
                    int d = tileNames.indexOf(set2);
                    tileButtons[d].getLocationInWindow(location);
                    AppLog.log("LOCATION", " x y == > " + location[0] + "  " + location[1]);

                    tileButtons[d].setAlpha(0.5f);
                    tileButtons[d].setEnabled(false);
                }

            }
            if (currentState2 == 4) {
                scaleDimensions(750, 210);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
                layoutParams2.height = tileHeight4;
                layoutParams2.width = tileWidth3;
                layoutParams2.topMargin = ScreenMetrics.scaleToShort(20);
                layoutParams2.leftMargin = ScreenMetrics.scaleToBase(600);

                dominoImageX.setVisibility(View.VISIBLE);
                dominoImageY.setVisibility(View.VISIBLE);
                dominoImageX.startAnimation(pulseAnimation);
                dominoImageY.startAnimation(pulseAnimation);
                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial4));
            }
            if (currentState2 == 5) {
                // From here the steps drive the scripted turns rather than only showing hints.
                takeTurn(1);
            }
            if (currentState2 == 6) {
                dominoImageX.clearAnimation();
                dominoImageY.clearAnimation();
                dominoImageX.setBackgroundResource(0);
                dominoImageY.setBackgroundResource(0);
                messageView.setVisibility(View.GONE);
                takeTurn(2);
                // The score popup for step 6 is shown here. That is why updateRoundScore skips its
                // own popup while the state is 5.
                animateLabel(1, false, false, true, endCount);
            }

            if (currentState2 == 7) {
                dominoImageX.clearAnimation();
                dominoImageY.clearAnimation();
                dominoImageZ.clearAnimation();
                dominoImageX.setBackgroundResource(0);
                dominoImageY.setBackgroundResource(0);
                dominoImageZ.setBackgroundResource(0);
                takeTurn(1);
                // Step 7 greys the same three tiles again after the turn.
                String set[] = {"4-0", "1-1", "3-3"};
                for (String set2 : set) {
                    int index = tileNames.indexOf(set2);

                    tileButtons[index].setAlpha(0.5f);
                    tileButtons[index].setEnabled(false);
                }
            }
            if(currentState2==8){
                messageView.setVisibility(View.GONE);
                teerGroup.setVisibility(View.GONE);

                // 75 equals targetScore, so the player's label shows the winning total before the
                // final animation.
                bottomUserPointsText.setText(String.valueOf(75));
                animateTilesToScore(1, 20);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)    {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_playing);

        handler = new Handler();
        context = this;

        imageHelper = b_2.a(this);
        imageHelper.a(1000, 1000);
        tutorialListener = new AlertPopup(context);

        getWindowManager().getDefaultDisplay().getHeight();

        getWindowManager().getDefaultDisplay().getWidth();
        setTileSize(65, 115);
        setTileSize2(65, 115);
        currentAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.finger);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.finger_scroll);
        slideAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.none);


        pulseAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.arrow1);

        bindViews();

        dominoImageQ.setVisibility(View.INVISIBLE);
        notificationPlayText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        boneTileFour.setVisibility(View.GONE);
        boneTileFive.setVisibility(View.GONE);

        initEventListener();
        initManagers();
        resizeViews();
        applyTypefaces();
        setClickListeners();

        boardLayout2.removeAllViews();

        // Arrays.asList is fixed-size. Copying it into an ArrayList lets the tile list grow and
        // shrink later.
        resourceIds = new ArrayList<>(Arrays.asList(tileDrawables));

        createRotatedBitmaps();

        cpText.setText("");

                buildDiceNames(resourceIds);
                actionRow.setVisibility(View.VISIBLE);
                handLabel.setVisibility(View.VISIBLE);
                handLabel.setText("ALL-FIVE MODE");
                String t;
                // The target is shown as a "/75" suffix next to every player's score.
                targetScore = 75;

                 t = "/" + String.valueOf(targetScore);

                 infoTextZ.setText(t);
                 dialogImage.setText(t);
                 doneText.setText(t);
                 bottomUserPoints1Text.setText(t);
                // Phase 4 makes onStopGame deal 20 tiles.
                phase = 4;
                titleText.setVisibility(View.INVISIBLE);

                setupPlayers();
                resetState();

                // Indexes 0 to 27 cover all 28 tiles of a double-six set, and every tile starts
                // disabled.
                for( int i = 0; i <28; i++){
                    disabledIndexes.add(i);
                }

                buildHand(resourceIds);
                game.sendEvent("LoadGame");
                game.sendEvent("DashBoard");
        game.sendEvent("tutorial start");

        setScrollListeners();
        boneTileOne.setBackgroundResource(R.drawable.btntuto_close);
        backPlayIcon.setVisibility(View.INVISIBLE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later posts go to this new handler, while runnables already posted stay queued on the
        // old one.
        handler = new Handler();
    }

    /**
     * Works out the open-end total for the board and, in all-five mode, credits it to the seat
     * given by eValue (1 to 4).
     */
    final void updateRoundScore(int eValue) {
        String scorePoints;

        // Which counters are summed depends on which ends are open. Any combination not listed
        // here scores "0". For example, with only the left end open, playedCount 6, bottomScore 4
        // and the rest 0, the total is 10.
        if (!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (!canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && !canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomCount;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && canPlayRight && !bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount;
            scorePoints = String.valueOf(tileCount);
        } else if (canPlayLeft && canPlayBottom && canPlayRight && bottomChainPlaced) {
            tileCount = playedCount + bottomScore + bottomCount + bottomEndValue;
            scorePoints = String.valueOf(tileCount);
        } else {
            scorePoints = "0";
        }
        cpText.setText(scorePoints);
        // endCount holds the parsed total so the delayed checks below, and later steps, can read
        // it.
        endCount = Integer.parseInt(scorePoints);
        if (gameMode.equalsIgnoreCase("allfive")) {
            // In all-five mode only board totals that are a multiple of five score
            if (endCount % 5 == 0) {
                switch (eValue) {
                    case 1:
                        if (endCount > 0) {
                            totalScoreD += endCount;
                            String str = String.valueOf(totalScoreD) + "/" + String.valueOf(targetScore);
                            bottomUserPointsText.setText(String.valueOf(totalScoreD));
                            // At step 5 the popup is left to the step-6 handler, so it does not
                            // show twice.
                            if (currentState2 != 5) {
                                animateLabel(1, false, false, true, endCount);
                            }
                        }
                        break;
                    case 2:
                        if (endCount > 0) {
                            topScore += endCount;
                            String str = String.valueOf(topScore);
                            handCountText.setText(str);
                            animateLabel(2, false, false, true, endCount);
                            // If the handler is null, the label is already updated but endCount is
                            // not reset and the game-end check is skipped.
                            if (handler == null) {
                                return;
                            }
                            // After one second endCount goes back to 0, and the game ends once
                            // this seat has reached the target.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (topScore >= targetScore) {
                                        endGame(2);
                                    }
                                }
                            }, 1000L);
                        }
                        break;
                    case 3:
                        if (endCount > 0) {
                            resetCount += endCount;
                            String str = String.valueOf(resetCount);
                            infoTextY.setText(str);
                            animateLabel(3, false, false, true, endCount);
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (resetCount >= targetScore) {
                                        endGame(3);
                                    }
                                }
                            }, 1000L);
                        }
                        break;
                    case 4:
                        if (endCount > 0) {
                            fourthScore += endCount;
                            String str = String.valueOf(fourthScore);
                            fourthLabel.setText(str);
                            animateLabel(4, false, false, true, endCount);
                            if (handler == null) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCount = 0;
                                    if (fourthScore >= targetScore) {
                                        endGame(4);
                                    }
                                }
                            }, 1000L);

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Deals one tile to the seat per call until the limit for the current phase is passed.
     */
    private void onStopGame(int seat) {
        AppLog.log(logTag, "Stopgame value = " + tilesDrawn + " Seat value = " + seat);
        // Number of tiles dealt depends on the number of players
        int limit = 0;
        switch (phase) {
            case 4:
                limit = 20;
                break;
            case 2:
                limit = 14;
                break;
            default:
                break;
        }
        // The count is raised before the compare. With a limit of 20, calls 1 to 20 deal a tile,
        // and call 21 hides the table and shows the first hint if the tutorial has not started.
        tilesDrawn++;
        if (tilesDrawn > limit) {
            tableLayout.setVisibility(View.GONE);
            if (currentState2 == 0) {
                showHint(true, getApplicationContext().getResources().getString(R.string.tutorial0));
            }
            return;
        }
        int dice = pickRandomTile();
        // On 1000 the call moves nothing, although tilesDrawn has already been counted.
        if (dice == 1000) {
            return;
        }
        animateDiceMove(dice, seat, rightEndValue);
    }

    private void onSeatTurn(int seat) {

        int dice = pickRandomTile();
        if (dice == 1000) {
            return;
        }
        animateTileMove(dice, seat);
    }
}
