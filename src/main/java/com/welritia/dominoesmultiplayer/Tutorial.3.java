package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {


	SoundManager boardHelper;
	FrameLayout avatarFrame;

	ShapeRipple rippleOne, rippleTwo, leftRipple, rightRipple;

	TableLayout tableLayout;
	public int currentState2 = 0;
	public int hintShownCount = 0;
	ImageButton diceDoubleButton;

	int tileWidth3,tileHeight4;

	Handler handler;
	int dealtCount;
	Animation fadeOutAnimation;
	FrameLayout overlayLayout;
	ImageView arrowFingerIcon;
	ImageButton animatedTile;

	private float scale;
	TextView bottomText;


	private CommonData game;
	Context context;

	private ArrayList<String> extraDice;

	ArrayList<String> tileNames, bottomDice, rightDice, bottomPlayedTags,opponentTiles;
	int animDuration, blockedCount, counterDice;
	boolean canPlayTop;
	ImageButton[] tileButtons, tileButtons2;

	boolean showHand;



	private ArrayList<Integer> emptyIndexes = new ArrayList<>();

	String  gameMode, moveDirection,logTag = "Tutorial";
	TextView topText;
	RelativeLayout boardLayout2;
	boolean leftPassed,bottomPassed,isPaused,isRoundOver,skipSpeech;
	int skipCount,phase;
	private float fadeAlpha;
	private ArrayList<Integer> choiceIndexes = new ArrayList<>();


    /**
     * Runs one seat's turn: 1 is the bottom player, 2 plays from bottomPlayedTags, 3 from
     * opponentTiles, 4 from rightDice. Both blocked-game checks run first, whatever i is, and
     * return without taking a turn.
     */
    final void takeTurn(int i) {
        hideRipples();
        disableListedButtons();
        // Game blocked with four players: the side holding the lowest pip total wins
        if(isRoundOver && leftPassed && isPaused && bottomPassed && phase == 4){
            ArrayList<Integer> arrayList1 = new ArrayList<>();
            ArrayList<String> arrayList3 = new ArrayList<>();
            // Reversed below, so the search goes from "0-0" upward and meets the smallest tile
            // first.
            String[] arr = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList4 = new ArrayList<>(Arrays.asList(arr));
            Collections.reverse(arrayList4);
            int sumRight=0;
            for (String result:rightDice) {
                // Tiles must read "a-b" with single-digit pips at positions 0 and 2, e.g. "6-4"
                // adds 10.
                sumRight+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottomPlayed=0;
            for (String result:bottomPlayedTags) {
                sumBottomPlayed+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumTop=0;
            for (String result:opponentTiles) {
                sumTop+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottom=0;
            for (String result:bottomDice) {
                sumBottom+= Integer.parseInt(String.valueOf(result.charAt(0)))+Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            // Positions 0..3 map to seats 1..4 (bottomDice, bottomPlayedTags, opponentTiles,
            // rightDice); updateScores receives that seat number.
            arrayList1.add(0,sumBottom);
            arrayList1.add(1,sumBottomPlayed);
            arrayList1.add(2,sumTop);
            arrayList1.add(3,sumRight);

            // A copy in seat order is taken before sorting, because the sort reorders arrayList1.
            double[] darray=new double[4];
            for (int z=0;z<arrayList1.size();z++){
                darray[z]=arrayList1.get(z);
            }

            Collections.sort(arrayList1);
            double[] darrayInc=new double[4];
            for (int z=0;z<arrayList1.size();z++){
                darrayInc[z]=arrayList1.get(z);
            }
            // Holds every 1-based seat at the minimum, so ties give several entries. With sums
            // {12, 7, 7, 20} the minimum is 7 and this holds [2, 3].
            ArrayList<Integer> resultsNew = new ArrayList<>();

            for (int m=0;m<arrayList1.size();m++){
                if (darray[m]==darrayInc[0]){
                    resultsNew.add(m+1);
                }
            }
            ArrayList<String> minimumTiles = new ArrayList<>();

            for(int y:resultsNew){

                if(y==1){minimumTiles.addAll(bottomDice);}
                if(y==2){minimumTiles.addAll(bottomPlayedTags);}
                if(y==3){minimumTiles.addAll(opponentTiles);}
                if(y==4){minimumTiles.addAll(rightDice);}
            }

            // On a tie, the owner of the smallest tile wins
            search:
            for (String closeTile : arrayList4) {
                for (String minimumTile : minimumTiles) {
                    if (minimumTile.equalsIgnoreCase(closeTile)) {
                        // Within one tile, owners are checked in seat order 1, 2, 3, 4. If every
                        // seat at the minimum holds no tiles, nothing matches and no score is
                        // recorded.
                        for (String bottomDom : bottomDice) {
                            if (bottomDom.equalsIgnoreCase(minimumTile)) {
                                updateScores(1);
                                break search;
                            }
                        }

                        for (String bottomPlayed : bottomPlayedTags) {
                            if (bottomPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(2);
                                break search;
                            }
                        }


                        for (String topPlayed : opponentTiles) {
                            if (topPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(3);
                                break search;
                            }
                        }

                        for (String dom : rightDice) {
                            if (dom.equalsIgnoreCase(minimumTile)) {
                                updateScores(4);
                                break search;
                            }
                        }
                    }
                }
            }
            return;

        }
        else
        if(bottomPassed  && isPaused && phase == 2) {

            ArrayList<Integer> arrayList1 = new ArrayList<>();
            ArrayList<String> arrayList3 = new ArrayList<>();
            String[] arr = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList4 = new ArrayList<>(Arrays.asList(arr));
            Collections.reverse(arrayList4);


            int sumTop = 0;
            for (String result : opponentTiles) {
                sumTop += Integer.parseInt(String.valueOf(result.charAt(0))) + Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            int sumBottom = 0;
            for (String result : bottomDice) {
                sumBottom += Integer.parseInt(String.valueOf(result.charAt(0))) + Integer.parseInt(String.valueOf(result.charAt(2)));
            }

            arrayList1.add(0, sumBottom);
            // Position 1 here is the opponentTiles seat, but it still scores as seat 3 below.
            arrayList1.add(1, sumTop);


            // Sized 4 like the four-player branch; only slots 0 and 1 are filled, and the loops
            // stop at arrayList1.size().
            double[] darray = new double[4];
            for (int z = 0; z < arrayList1.size(); z++) {
                darray[z] = arrayList1.get(z);
            }

            Collections.sort(arrayList1);
            double[] darrayInc = new double[4];
            for (int z = 0; z < arrayList1.size(); z++) {
                darrayInc[z] = arrayList1.get(z);
            }
            ArrayList<Integer> resultsNew = new ArrayList<>();

            for (int m = 0; m < arrayList1.size(); m++) {
                if (darray[m] == darrayInc[0]) {
                    resultsNew.add(m + 1);
                }
            }

            ArrayList<String> minimumTiles = new ArrayList<>();

            for (int y : resultsNew) {

                if (y == 1) {
                    minimumTiles.addAll(bottomDice);
                }

                if (y == 2) {
                    minimumTiles.addAll(opponentTiles);
                }
            }


            search:
            for (String closeTile : arrayList4) {
                for (String minimumTile : minimumTiles) {
                    if (minimumTile.equalsIgnoreCase(closeTile)) {
                        for (String bottomDom : bottomDice) {
                            if (bottomDom.equalsIgnoreCase(minimumTile)) {
                                updateScores(1);
                                break search;
                            }
                        }
                        for (String topPlayed : opponentTiles) {
                            if (topPlayed.equalsIgnoreCase(minimumTile)) {
                                updateScores(3);
                                break search;
                            }
                        }

                    }
                }
            }
            return;
        }else

        if(i == 2){
            leftRipple.setVisibility(View.VISIBLE);
            leftRipple.b();
            // An empty string means no playable tile. The chosen tile is removed at once so it
            // cannot be picked again.
            String domino = pickCurrentTile(bottomPlayedTags);
            if (!domino.equalsIgnoreCase(""))
                bottomPlayedTags.remove(domino);

            if(domino.equalsIgnoreCase("")){

                // A null handler ends the turn chain; each delayed step checks it again before
                // posting.
                if(handler == null)
                    return;

                // No playable tile: draw from the boneyard if allowed, otherwise pass
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing is allowed only in "allfive" or "draw" mode and while the
                        // boneyard has tiles.
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {
                            avatarFrame.setVisibility(View.VISIBLE);
                            prepareRound(2);

                            // The front tile is read before it is removed from the boneyard.
                            addBottomTile(extraDice.get(0));

                            onTilePlaced(Tutorial.this, 2);
                            extraDice.remove(0);
                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The same seat retries after each draw, until it can play or
                                    // the boneyard runs out.
                                    takeTurn(i);
                                }
                            }, 150);
                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(Tutorial.this, 2, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        // This seat's pass is recorded before play moves on to
                                        // seat 3.
                                        leftPassed= true;
                                        takeTurn(3);
                                }
                            }, 1500);
                        }
                    }
                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                // When skipSpeech is set, the previous moveDirection is kept for this move; the
                // flag only lasts one move.
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech=false;
                leftPassed=false;
                // Index into tileNames, which the runner uses after a 1000 ms delay.
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("leftUser::::::",""+bottomPlayedTags);

                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepTwoRunner(this,index), 1000);

            }
        }
        if(i == 3){
            rippleTwo.setVisibility(View.VISIBLE);
            rippleTwo.b();
            String domino = pickCurrentTile(opponentTiles);
            if (!domino.equalsIgnoreCase(""))
                opponentTiles.remove(domino);
            if(domino.equalsIgnoreCase("")){

                if(handler == null)
                    return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {

                            avatarFrame.setVisibility(View.VISIBLE);
                            prepareRound(3);
                            addTopTile(extraDice.get(0));

                            onTilePlaced(Tutorial.this, 3);
                            extraDice.remove(0);

                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    takeTurn(i);
                                }
                            }, 150);
                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(Tutorial.this, 3, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After seat 3 passes, phase picks the next seat: 4 with four
                                    // players, back to 1 with two.
                                    isPaused= true;
                                    if (phase== 4 ) {
                                        takeTurn(4);
                                    } else if (phase == 2 ) {
                                        takeTurn(1);
                                    }

                                }
                            }, 1500);
                        }
                    }

                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech =false;
                isPaused= false;
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("topuser::::::",""+opponentTiles);
                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepThreeRunner(this,index), 1000);

            }
        }if (i == 4) {
            rightRipple.setVisibility(View.VISIBLE);
            rightRipple.b();
            String domino = pickCurrentTile(rightDice);
            if (!domino.equalsIgnoreCase(""))
                rightDice.remove(domino);
            if (domino.equalsIgnoreCase("")) {

                if(handler == null)
                    return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!extraDice.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw") ) ) {

                            avatarFrame.setVisibility(View.VISIBLE);
                            prepareRound(4);

                            addLeftTile(extraDice.get(0));

                            onTilePlaced(Tutorial.this, 4);

                            extraDice.remove(0);

                            if(handler == null)
                                return;

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    takeTurn(i);
                                }
                            }, 150);

                        } else {
                            avatarFrame.setVisibility(View.INVISIBLE);
                            animatePointer(Tutorial.this, 4, true, false);
                            if(handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Seat 4's pass is the last flag of the four-player block
                                    // check, and play returns to seat 1.
                                    isRoundOver = true;
                                    takeTurn(1);
                                }
                            }, 1500);
                        }
                    }
                }, 200);
            } else {
                boardLayout2.setVisibility(View.VISIBLE);
                avatarFrame.setVisibility(View.INVISIBLE);
                if(!skipSpeech)
                moveDirection = getDirection(domino);
                skipSpeech =false;
                isRoundOver= false;
                int index = tileNames.indexOf(domino);
                Log.e("Index==",""+String.valueOf(index));
                Log.e("topuser::::::",""+opponentTiles);

                if(handler == null)
                    return;

                handler.postDelayed(new TutorialStepFourRunner(this,index), 1000);

            }
        }

        if(i==1){
            boardHelper.playUserTurn();
            vibrateOnTurn();
            // Each bottom-player turn counts as one tutorial step in the event label.
            skipCount++;
            String skipCountLabel = "tutorial step  "+skipCount;
            game.sendEvent(skipCountLabel);

            rippleOne.setVisibility(View.VISIBLE);
            rippleOne.b();
            ArrayList<String> throwableDomino = new ArrayList<>();
            String bottomUser = pickCurrentTile(bottomDice);
            AppLog.log(" Array  1 ", "bottomUser" + bottomDice + "\n" + tileNames );


            // Early tutorial steps: dim the whole hand first
            if(currentState2 <6){
                for (String m :bottomDice){
                    int index = tileNames.indexOf(m);
                    tileButtons[index].setAlpha((float) 0.5);
                    tileButtons[index].setEnabled(false);

                }
            }

            if (!bottomUser.equalsIgnoreCase("")) {
                throwableDomino.add(bottomUser);
            }
	        Log.e("throwableDomino1111", "" + throwableDomino);
            // This check comes before the hintShownCount == 1 block, so moving from 1 to 2 in this
            // call does not also dim here. "3-3" must be in tileNames or the array index fails.
            if(hintShownCount==2){
                String[] dumOne = {"3-3"};

                for(String m : dumOne){
                    int index = tileNames.indexOf(m);
                    tileButtons[index].setAlpha((float) 0.5);
                    tileButtons[index].setEnabled(false);
                }
                hintShownCount++;


            }
                // With no playable tile, the runner gets a shallow copy of the boneyard, and only
                // when canPlayTop is false.
                if(throwableDomino.isEmpty()) {
                    ArrayList<String> newDice = (ArrayList<String>) extraDice.clone();
                    if (!canPlayTop) {

                        if(handler == null)
                            return;

                        handler.postDelayed(new TutorialStepFiveRunner(this,newDice), 200);

                    }
                }
                else {
                    AppLog.log(" Array  3  true ", "bottomUser" + bottomDice + "\n" + tileNames + "\n  throwableDomino " + throwableDomino);

                        // At state 6 neither the dimming above nor this re-enable runs, so the
                        // buttons keep their earlier state.
                        if (currentState2 != 6) {
                            for (String m : throwableDomino) {
                                int index = tileNames.indexOf(m);
                                tileButtons[index].setAlpha(1f);
                                tileButtons[index].setEnabled(true);

                            }
                        }



                    // Dims "1-1" and "3-3" once, only on a turn with a playable tile, and then
                    // moves the hint to step 2.
                    if(hintShownCount==1){
                        String[] bottomTutuDice = {"1-1","3-3"};

                        for(String m : bottomTutuDice){
                            int index = tileNames.indexOf(m);
                            tileButtons[index].setAlpha((float) 0.5);
                            tileButtons[index].setEnabled(false);
                        }
                        hintShownCount++;


                    }
                    }


            boardLayout2.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.INVISIBLE);



            // The bottom seat's pass flag is cleared on every turn it takes, even when nothing is
            // playable.
            bottomPassed = false;

            // Point the finger at the playable tile and show the target tile on the board
            if (showHand) {
                overlayLayout.setVisibility(View.VISIBLE);


                // One-element arrays let the inner Runnable write the coordinates, since captured
                // locals must be effectively final.
                final int[] xs = new int[1];
                final int[] ys = new int[1];
                final int[] location = new int[2];

                // Needs a playable tile whenever showHand is set, because get(0) fails on an empty
                // list.
                final int index = tileNames.indexOf(throwableDomino.get(0));
                tileButtons[index].getLocationOnScreen(location);
                xs[0] = location[0];
                ys[0] = location[1];
                diceDoubleButton.setX(xs[0]);
                diceDoubleButton.setY(ys[0]);
                diceDoubleButton.getLayoutParams().height=tileButtons[index].getLayoutParams().height;
                diceDoubleButton.getLayoutParams().width=tileButtons[index].getLayoutParams().width;
                // Background and image are cleared before copying, so the overlay shows only the
                // hand tile's background.
                diceDoubleButton.setBackground(null);
                diceDoubleButton.setImageResource(0);
                diceDoubleButton.setBackground(tileButtons[index].getBackground());
                diceDoubleButton.setVisibility(View.VISIBLE);
                if (arrowFingerIcon.getAnimation() != null) {
                    arrowFingerIcon.clearAnimation();
                }
                arrowFingerIcon.setVisibility(View.VISIBLE);
                // The finger points at the tile's centre: a tile at (100, 800) that is 60 wide and
                // 120 high puts it at (130, 860), with integer division.
                arrowFingerIcon.setX(xs[0] + (tileButtons[index].getLayoutParams().width / 2));
                arrowFingerIcon.setY(ys[0] + (tileButtons[index].getLayoutParams().height / 2));
                arrowFingerIcon.startAnimation(fadeOutAnimation);
                AppLog.log(logTag, "1 sx = " + xs[0] + " sy = " + ys[0]);

                final int index2 = tileNames.indexOf("6-6");
                // Runs later on the UI thread, so the board tile's screen position is read after
                // current layout work. It reuses the same location and xs/ys arrays.
                tileButtons2[index2].post(new Runnable() {
                    @Override
                    public void run() {
                        tileButtons2[index2].getLocationOnScreen(location);
                        xs[0] = location[0];
                        ys[0] = location[1];
                        animatedTile.setX(xs[0]);
                        animatedTile.setY(ys[0]);
                        animatedTile.getLayoutParams().height=tileButtons2[index2].getLayoutParams().height;
                        animatedTile.getLayoutParams().width=tileButtons2[index2].getLayoutParams().width;
                        animatedTile.setBackground(null);
                        animatedTile.setImageResource(0);
                        animatedTile.setBackground(tileButtons2[index2].getBackground());
                        animatedTile.setVisibility(View.VISIBLE);
                        AppLog.log(logTag, "2 sx = " + xs[0] + " sy = " + ys[0]);
                    }
                });
            }

            // Runs on every bottom turn, including when no tile is playable.
            finishTurnStep();

        }
    }


}
