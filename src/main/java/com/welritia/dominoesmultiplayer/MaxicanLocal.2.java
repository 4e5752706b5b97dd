package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

// Touch handling that drags dice across the board, plus helpers that set up extra dice,
// draw a random die and reset tile alpha.
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

	String logTag = "MexicanLocal";
	Bitmap currentBitmap;
	Timer countdownTimer;
	int dealCount;
	ImageButton[] trainButtons;
	ImageButton[] handButtons;
	ImageButton centerButton;
	int activePlayerIndex;
	String mainEnd, leftEnd, topEnd, bottomEnd, startValue;
	ArrayList<Integer> availableSlots;
	ArrayList<String> boardNames;
	int cellCount;
	int drawCount, longSide;
	int dieWidth, dieHeight;
	int tileHeight;
	int activeTrainType, mainTrainIndex, leftScore, bottomTrainIndex;
	TextView statusText;
	MagicTextView remainingDiceText;
	MagicTextView firstNameView, rightScoreView, player3Name;
	MagicTextView player1NameText;
	ImageView boardImage;
	TextView bottomUserName;
	private float downXOld, downYOld;
	private float downX, downY, originalX, originalY;
	LinearLayout bottomDiceLayout, bottomHandLayout, extraDicePanel, extraDiceLayout;
	private ArrayList<Integer> possibleMoves;
	private ArrayList<String> extraDice;
	private ArrayList<String> handDice, mainTrain, leftTrain, topTrain, bottomTrain;
	boolean isTileSelected, gameOver, bottomPassed;
	boolean autoPlayEnabled, blocked;
	boolean animationLocked, gameOver2;

	/**
	 * Gives each non-null hand button a drag handler. The ids checked run from 0 to 28.
	 */
	@SuppressLint("ClickableViewAccessibility") 
	private void attachTouchListeners() {
		possibleMoves = new ArrayList<>();
		for (int i = 0; i < 29; i++) {
			if (handButtons[i] == null) {
				continue;
			}
			final int buttonIndex = i;
			handButtons[i].setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility") @SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					
						// Keeps the scrolling parent from taking over the gesture, so MOVE and UP
						// events keep reaching this listener while a tile is dragged.
						bottomDiceLayout.getParent()
								.requestDisallowInterceptTouchEvent(true);
						
						int id = v.getId();
						getResources().getDrawable(
								R.drawable.dice_back);
						
						currentBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.dice_back);
						// The view id is used as an index into boardNames, and each name holds one
						// face at char 0 and the other at char 2, so every name needs at least
						// three characters.
						String FirstPart = String.valueOf(boardNames.get(id).charAt(
								0));
						String secondPart = String.valueOf(boardNames.get(id)
								.charAt(2));
						RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
								drawCount, longSide);
						RelativeLayout.LayoutParams diceParams = new RelativeLayout.LayoutParams(
								dieWidth, dieHeight);
						switch (e.getActionMasked()) {

						case MotionEvent.ACTION_DOWN:
							AppLog.log(logTag," image parent child count = "+bottomDiceLayout.getChildCount());
								
								downX = e.getRawX();
								downY = e.getRawY();
								originalX = v.getX();
								originalY = v.getY();
								// Stores the view-to-finger offset so the grabbed point stays
								// under the finger. If the view is at 300 and the touch is at 340,
								// the offset is -40, and a move to 500 places the view at 460.
								downXOld = v.getX() - e.getRawX();
								downYOld = v.getY() - e.getRawY();

								int[] loc1 = new int[2];

								v.getLocationOnScreen(loc1);
								int x1 = loc1[0];
								int y1 = loc1[1];

								// centerButton is shown at the tile's screen position with the
								// tile's background and follows it while dragging.
								centerButton.setX(x1);
								centerButton.setY(y1);
								
								centerButton.getLayoutParams().height=v.getLayoutParams().height;
								centerButton.getLayoutParams().width=v.getLayoutParams().width;
								
								centerButton.setBackground(null);
								centerButton.setImageResource(0);
								centerButton.setBackground(handButtons[buttonIndex].getBackground());

								centerButton
										.setVisibility(View.VISIBLE);
								
								AppLog.log(logTag, "log jov 6u "+String.valueOf(handButtons[buttonIndex].getBackground()));

								
							 
							 AppLog.log(logTag, " user meve opnemain = " + mainEnd + " openLeft = " + leftEnd + " openTop = " + topEnd+" openBottom = " + bottomEnd);
							 
							 // Move codes are 1 main, 2 left, 3 top and 4 bottom. Main needs
							 // bottomPassed, left needs gameOver and top needs isTileSelected,
							 // while bottom has no flag. Empty left, top and bottom trains take a
							 // tile that matches startValue, and main has no empty-train case.
							 if(!autoPlayEnabled){ 
								 AppLog.log(logTag," entering into user move notset false condition");
								 if(FirstPart.equalsIgnoreCase(mainEnd)||secondPart.equalsIgnoreCase(mainEnd)){
									 AppLog.log(logTag, " usermove in main train condition ");
								 if(bottomPassed)
								 {
									 AppLog.log(logTag, " usermove adding the value for main train");
									 trainButtons[mainTrainIndex].setAlpha(0.5f);
									 possibleMoves.add(1);
								 }
								 }
							 
								 if(FirstPart.equalsIgnoreCase(leftEnd)||secondPart.equalsIgnoreCase(leftEnd)){
									 AppLog.log(logTag, " user move in left train condition");
									 if(gameOver)
									 {
										 AppLog.log(logTag, " usermove adding the value for left train");
										 trainButtons[leftScore].setAlpha(0.5f);
										 possibleMoves.add(2);
									 }
								 }else{
									 if(gameOver && leftTrain.isEmpty()){
										 AppLog.log(logTag, " user move in left empty train condition");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, " user adding value in empty left train");
											 possibleMoves.add(2);
										 }
									 }
								 }
							 
								 if(FirstPart.equalsIgnoreCase(topEnd)||secondPart.equalsIgnoreCase(topEnd)){
									 AppLog.log(logTag, " user move into the i top train condition");
									 if(isTileSelected){
									
									 AppLog.log(logTag, "user move adding value in top train");
									 trainButtons[dealCount].setAlpha(0.5f);
									 possibleMoves.add(3);
									 }
								 }else{
									 if(isTileSelected && topTrain.isEmpty()){
										 AppLog.log(logTag, " user move into empty top train");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, "user move adding value fop empty left train");
											 possibleMoves.add(3);
										 }
									 }
								 }
							 
								 if(FirstPart.equalsIgnoreCase(bottomEnd)||secondPart.equalsIgnoreCase(bottomEnd)){
									 AppLog.log(logTag, " user move into bottom train ");
									 
										 AppLog.log(logTag, " user move adding value in bottom train");
									 	 trainButtons[bottomTrainIndex].setAlpha(0.5f);
										 possibleMoves.add(4);
									 
								 }else{
									 if(bottomTrain.isEmpty()){
										 AppLog.log(logTag, "user move in empty bottom train");
										 if(FirstPart.equalsIgnoreCase(startValue)||secondPart.equalsIgnoreCase(startValue)){
											 AppLog.log(logTag, " user move adding value in empty bottom train");
											 possibleMoves.add(4);
										 }
									 }
								 }
								 
							 }
								// An open double at the end of a train forces play on that train
								if(!mainTrain.isEmpty() && !blocked){
									String lastString = mainTrain.get(mainTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(1);
									}
									   
									}
								if(!topTrain.isEmpty() && !blocked){
									String lastString = topTrain.get(topTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(3);
									}
									   
									}
								
								if(!leftTrain.isEmpty() && !blocked){
									String lastString = leftTrain.get(leftTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(2);
									}
									   
									}
								
								if(!bottomTrain.isEmpty() && !blocked){
									String lastString = bottomTrain.get(bottomTrain.size()-1);
									String fp = String.valueOf(lastString.charAt(0));
									String sp=String.valueOf(lastString.charAt(2));
									if(fp.equalsIgnoreCase(sp)){
										possibleMoves.clear();
										possibleMoves.add(4);
									}
									   
									}
							 
							 
							 AppLog.log(logTag, " posible move array at the dice draging point"+String.valueOf(possibleMoves));
								
								break;

						case MotionEvent.ACTION_MOVE:
							v.setY(e.getRawY() + downYOld);
							v.setX(e.getRawX() + downXOld);

							int[] loc = new int[2];

							v.getLocationOnScreen(loc);
							int x = loc[0];
							int y = loc[1];

							centerButton.setX(x);
							centerButton.setY(y);

							break;

						case MotionEvent.ACTION_UP:
							
								centerButton.setVisibility(View.INVISIBLE);

								resetTileAlpha();

							
							
							// The threshold works out to downY - tileHeight. With downY 1800 and
							// tileHeight 120 the drop counts only above 1680, so the finger must
							// rise more than one tile height from where it went down.
							float moveUpY = ScreenMetrics.screenHeight - downY;

							float draagSocreDY = tileHeight + moveUpY;

							float YrawRem = ScreenMetrics.screenHeight
									- draagSocreDY;

							if (e.getRawY() < YrawRem) {
								
								// Auto play always plays on the main train, with no match check.
								if(autoPlayEnabled){
									activeTrainType = 1;
									// blocked is true when the played tile is a double.
									blocked = String.valueOf(boardNames.get(id).charAt(0)).equalsIgnoreCase(String.valueOf(boardNames.get(id).charAt(2)));
									
									updateBoardState(id,1);
									playDieMove(id);
								}
								else{
									if(possibleMoves.size()>0)
									{
									// Pick the allowed train whose end lies closest to the drop point
									int moveToID = 0;
									int minDis = 100000000;
									for(int i=0;i<possibleMoves.size();i++){
									int moveTo = possibleMoves.get(i);
									// If the code is not 1 to 4, Xv stays (0,0) and the distance
									// is measured to the screen origin.
									int Xv[] = new int[2];
									switch (moveTo) {
									case 1:
										
										AppLog.log(logTag, " user move in condtion 1");
										trainButtons[mainTrainIndex].getLocationOnScreen(Xv);
										trainButtons[mainTrainIndex].setAlpha(1.0f);
										break;
										
									case 2:
										AppLog.log(logTag, " user move in condtion 2");
										if(leftTrain.isEmpty()){
											firstNameView.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+firstNameView.getWidth();
										}else{
										trainButtons[leftScore].getLocationOnScreen(Xv);
										trainButtons[leftScore].setAlpha(1.0f);
										}
										break;
										
									case 3:
										AppLog.log(logTag, " user move in condtion 3");
										if(topTrain.isEmpty()){
											player3Name.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+player3Name.getWidth();
										}else{
										trainButtons[dealCount].getLocationOnScreen(Xv);
										trainButtons[dealCount].setAlpha(1.0f);
										}
										break;
										
									case 4:
										AppLog.log(logTag, " user move in condtion 4");
										if(bottomTrain.isEmpty()){
											player1NameText.getLocationOnScreen(Xv);
											Xv[0]=Xv[0]+player1NameText.getWidth();
										}else{
										trainButtons[bottomTrainIndex].getLocationOnScreen(Xv);
										trainButtons[bottomTrainIndex].setAlpha(1.0f);
										}
										break;
					
									default:
										AppLog.log(logTag, " user is forgtton the path and going into the default conditopn of chosing side");
										break;
									}
									
									resetTileAlpha();
									
									int xd = Xv[0];
									int yd = Xv[1];
									
									
									int xOffest = Math.abs(xd - (int) e.getRawX());
									int yOffest = Math.abs(yd - (int) e.getRawY());
									int distance = (int) Math.sqrt(xOffest * xOffest + yOffest * yOffest);
									if(distance<minDis){
										moveToID = possibleMoves.get(i);
										AppLog.log(logTag, " set value in playing = "+moveToID);

										minDis = distance;
									}
								
								}
									
									activeTrainType = moveToID;
									blocked = String.valueOf(boardNames.get(id).charAt(0)).equalsIgnoreCase(String.valueOf(boardNames.get(id).charAt(2)));
									
									updateBoardState(id,1);
									playDieMove(id);
								
							}
							}
							}else
							{
								// A short drag snaps the tile back to where it was at ACTION_DOWN
								// and empties the move list.
								possibleMoves=new ArrayList<>();
									v.setY(originalY);
									v.setX(originalX);
									AppLog.log(logTag, "inside");
								}
							
							
							
							break;
						}

						// Returning true consumes every event, which is what makes ACTION_MOVE and
						// ACTION_UP arrive here.
						return true;
					
				}
			});
		}
	}
	
	/**
	 * extraDice takes boardNames entries 19 to 28, ten names in all, so boardNames must hold at
	 * least 29 entries.
	 */
	private void initExtraDice() {
		setupBottomDice();
		setupTopDice();
		setupLeftDice();

		extraDiceLayout.setVisibility(View.INVISIBLE);
		extraDicePanel.setVisibility(View.INVISIBLE);
		extraDice = new ArrayList<>();
		for (int i = 19; i < 29; i++) {
			extraDice.add(boardNames.get(i));
		}
		Log.e(logTag, " ExtraDice >>>>>>>" + extraDice);
	}

	/**
	 * Returns 1000 when no slots remain, so callers must check for that value before using the
	 * result as an index.
	 */
	private int drawRandomDie() {
		Random random = new Random();

		if (availableSlots.isEmpty())
			return 1000;

		Integer drawnSlot = availableSlots.get(random.nextInt(availableSlots
				.size()));

		// drawnSlot is an Integer, so this removes that value rather than the element at that
		// index. The counter shown afterwards is the count after the removal.
		availableSlots.remove(drawnSlot);
		String str = String.valueOf(availableSlots.size());
		remainingDiceText.setText(str);
		return drawnSlot;
	}

	/**
	 * Sets every tile already on the four trains back to full opacity, undoing the 0.5 highlight.
	 * Each train name must be present in boardNames, since indexOf returns -1 otherwise.
	 */
	private void resetTileAlpha() {
		
		if (!mainTrain.isEmpty()) {
			for (int i = 0; i < mainTrain.size(); i++) {
				
				int itrainIndex = boardNames.indexOf(mainTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}

		if (!leftTrain.isEmpty()) {
			for (int i = 0; i < leftTrain.size(); i++) {
				int itrainIndex = boardNames.indexOf(leftTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}
		if (!topTrain.isEmpty()) {
			for (int i = 0; i < topTrain.size(); i++) {
				int itrainIndex = boardNames.indexOf(topTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}

		if (!bottomTrain.isEmpty()) {
			for (int i = 0; i < bottomTrain.size(); i++) {
				int itrainIndex = boardNames.indexOf(bottomTrain.get(i));
				trainButtons[itrainIndex].setAlpha(1.0f);
			}
		}
	}
}
