package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

// 主游戏屏幕类，继承自 BaseGameActivity
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener
{

	// 日志标签，用于调试输出
	String logTag="PlaySCreenOn"; 
	
	boolean isConnected=false;
	int badgeCount=0;
	int screenWidth,screenHeight,screenOffset;
	/**
	 * resetGame restores exactly these starting values.
	 */
	int bottomIndex=0,currentTurn=0,anchorIndex=0,chainThreshold=5,dealRounds=3,doubleThreshold=2,cellWidth=58,betCeiling=103;
	int doubleCount=0,diceRollCount=0,dealStart=0;
	private ArrayList<Integer> altChainIds =new ArrayList<Integer>();
	private ArrayList<Integer> bottomTileValues =new ArrayList<>();
	private ArrayList<Integer> altDoubleIds =new ArrayList<Integer>();
	private ArrayList<Integer> boardTileValues =new ArrayList<>();
	private ArrayList<Integer> discardTileValues =new ArrayList<>();
	private ArrayList<Integer> scoreHistory =new ArrayList<>();
	private ArrayList<Integer> rightIds =new ArrayList<Integer>();
	private ArrayList<Integer> randomBones =new ArrayList<>();
	private ArrayList<String> blockedBones =new ArrayList<>();
	ArrayList<String> allBones =new ArrayList<>();
	ArrayList<String> boardTileNames =new ArrayList<>();
	private ArrayList<String> discardTileNames =new ArrayList<>();
	private ArrayList<String> discardNames =new ArrayList<>();
	private ArrayList<String> boneyardNames =new ArrayList<>();
	int bottomWinCount=0,dealExtraB=0,chipScore=0,passCount1=0,gapX=0,firstOffset=0,bottomEndValue=0;

	private ArrayList<Integer> boneyardIndices =new ArrayList<Integer>();

	boolean centerOpen =false,bottomChainStarted =false,canPlay =true,buttonsVisible =false,bottomVisible =false;
    LinearLayout topLayout,handLayout,leftLayout,rightLayout;
	// 游戏主区域
	RelativeLayout boardLayout;
	TableLayout boardTable;
	// 链牌超出可视宽度时自动滚动到最右端
	HorizontalScrollView chainScrollView;
	SoundManager gameEngine;
	Handler uiHandler;
	private ArrayList<Integer> bottomChainIds =new ArrayList<Integer>();
	private ArrayList<Integer> dealtTileValues =new ArrayList<Integer>();
	private ArrayList<Integer> doubleIds =new ArrayList<Integer>();
	private ArrayList<Integer> boneyardTiles =new ArrayList<Integer>();
	private ArrayList<Integer> blockedIds =new ArrayList<Integer>();
	int scaledWidth;
	int scaledHeight;
	ImageButton backButton,bottomStatusText,currentButton;
	/**
	 * Indexed by a tile's position in allBones; a null slot means no button exists for that tile.
	 */
	ImageButton[] handButtons =new ImageButton[29];
	ImageButton[] tileButtons =new ImageButton[29];
	ImageButton[] backButtons =new ImageButton[29];
	TextView avatarTitle,badgeText;
	CircularProgressBar progressBar;
	String bottomValue ="",topValue ="",blockFilterA ="",blockFilterB ="",currentMove ="",blockedBy ="";
	int playerCount=0;

	boolean isFirstMove =true,isAnimating =false,isRoundOver =false;
	private int gameMode =2;
	MagicTextView bottomCountText,centerText,centerText2,bottomMagicText,bottomDominoCounter;
	TextView centerStatusText;
	FrameLayout boardFrame2;

	private ArrayList<Integer> diceIds =new ArrayList<Integer>();

	private ArrayList<Bitmap> normalBitmaps =new ArrayList<>();
	private ArrayList<Bitmap> rotate90Bitmaps =new ArrayList<>();
	private ArrayList<Bitmap> rotateMinus90Bitmaps =new ArrayList<>();
	private ArrayList<Bitmap> rotated180Bitmaps =new ArrayList<>();

	private ArrayList<Integer> buttonIds =new ArrayList<Integer>();

	int firstScoreIndex=0;

	int bottomEndId=0;

	/**
	 * Flies the shared back graphic from a source to a target: mode 1 goes from backButtons[index]
	 * to the last chain tile, and modes 2 to 4 go from centerText2 to the counters of seats 2, 3
	 * and 4.
	 */
	private void animateTileMove(final int index, int mode,final int buttonIndex)
	{
		int[] loc=new int[2];
	    if(mode== 1)
	    {
	        backButtons[index].getLocationOnScreen(loc);
	        backButton.getLayoutParams().height = backButtons[index].getLayoutParams().height;
	        backButton.getLayoutParams().width = backButtons[index].getLayoutParams().width;
	    }
	    else
	    {
	        centerText2.getLocationOnScreen(loc);
	        backButton.getLayoutParams().height = centerText2.getLayoutParams().height;
	        backButton.getLayoutParams().width = centerText2.getLayoutParams().width;
	    }
 final int x1= loc[0];
 int y1=loc[1];
Drawable dr = getResources().getDrawable(R.drawable.dice_back);
backButton.setVisibility(View.VISIBLE);
 // This runs for every mode, so backButtons[index] must be non-null even when the flight starts at
 // centerText2.
 backButtons[index].setBackgroundDrawable(dr);
 backButton.setX(x1);
 backButton.setY(y1);
 if(mode == 2)
 {
	 int loc2[]=new int[2];
	    bottomCountText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];
	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    // TranslateAnimation offsets are relative to the view's set position, and backButton was
	    // just placed at (x1, y1), so the deltas x2-x1 and y2-y1 end exactly on the target.
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
        
 }
   if(mode==3)
    {
	 int loc2[]=new int[2];
	    centerText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];

	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	   }
   
   if(mode==4)
    {
	 int loc2[]=new int[2];
	    bottomMagicText.getLocationOnScreen(loc2);
	    final int x2=loc2[0];
	    int y2=loc2[1];
	    uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
			}
		}, 310);
	    Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
	    
	    anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(300);
        anim.setFillAfter(false);
          
        backButton.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	   }
 
    if(mode == 1)
    {
    	final int count = boardTileNames.size();
    	// Mode 1 lands on the newest chain tile, so boardTileNames must be non-empty and its last
    	// name must be in allBones with a non-null hand button.
    	int lastIndex=allBones.indexOf(boardTileNames.get(count-1));
    	 int loc2[]=new int[2];
 	    handButtons[lastIndex].getLocationOnScreen(loc2);
 	   // The buttonIndex slot is hidden at once and shown again at 310 ms, once the flying back
 	   // graphic has arrived.
 	   uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(handButtons[buttonIndex] != null)
		    	 {
		    	 	handButtons[buttonIndex].setVisibility(View.INVISIBLE);
		    	 }
				
			}
		});
 	    int x2=loc2[0];
 	    int y2=loc2[1];
 	   uiHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				backButton.setVisibility(View.INVISIBLE);
		    	 if(handButtons[buttonIndex] != null)
		    	 {
		    	 	handButtons[buttonIndex].setVisibility(View.VISIBLE);
		    	 }
			}
		}, 310);
    	Animation anim=new TranslateAnimation( 0, x2-x1, 0, y2-y1 );
    	   
    	    anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            anim.setFillAfter(false);
              
            backButton.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
    			
    			@Override
    			public void onAnimationStart(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				
    			}
    		});
      
    }
 
	}
	/**
	 * Adds a tile to the visible chain, records its name and refreshes the label for seat 1.
	 */
	private void addTileToChain(String tileName)
	{
		// indexOf returns -1 for a name not in allBones, and normalBitmaps.get(-1) then throws, so
		// only names from allBones may be passed. The index doubles as the view id and the slot in
		// handButtons.
		final int index = allBones.indexOf(tileName);
		currentButton = new ImageButton(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth- ScreenMetrics.scaleToBase(12), scaledHeight- ScreenMetrics.scaleToBase(20));
		params.gravity = Gravity.CENTER;
		params.rightMargin = ScreenMetrics.scaleToBase(5);
		currentButton.setLayoutParams(params);
		currentButton.setId(index);
		BitmapDrawable dr =new BitmapDrawable(getResources(), normalBitmaps.get(index));
		handLayout.addView((View)currentButton);
		handButtons[index] = currentButton;
		handButtons[index].setBackgroundDrawable(dr);
		handButtons[index].setVisibility(View.INVISIBLE);
		// Stays hidden for 400 ms, longer than the 310 ms fly-in, so the tile appears only after
		// the flying graphic is gone.
		final Handler handler = new Handler();
	handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(handButtons[index] != null)
						{
							handButtons[index].setVisibility(View.VISIBLE);
						}
						
					}
				}, 400);
		boardTileNames.add(tileName);
		// Posted so the scroll runs after layout has measured the new child; scrolling at once
		// would stop short of it.
		chainScrollView.post(new Runnable() {
			@Override
			public void run() {
				chainScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
		updateCountLabel(1);
	}

	/**
	 * Returns every list, counter, flag and view to the start-of-game state, then reshuffles and
	 * refills the pool.
	 */
	private void resetGame()
	{
		hideRipples();

		// 重置所有 ArrayList 数据容器
		diceIds =new ArrayList<Integer>();
		normalBitmaps =new ArrayList<>();
		rotate90Bitmaps =new ArrayList<>();
		rotateMinus90Bitmaps =new ArrayList<>();
		rotated180Bitmaps =new ArrayList<>();
		buttonIds =new ArrayList<Integer>();
		altChainIds =new ArrayList<Integer>();
		bottomTileValues =new ArrayList<>();
		altDoubleIds =new ArrayList<Integer>();
		boardTileValues =new ArrayList<>();
		discardTileValues =new ArrayList<>();
		scoreHistory =new ArrayList<>();
		bottomChainIds =new ArrayList<Integer>();
		dealtTileValues =new ArrayList<>();
		doubleIds =new ArrayList<Integer>();
		blockedIds =new ArrayList<Integer>();
		rightIds =new ArrayList<Integer>();
		boneyardIndices =new ArrayList<Integer>();
		boneyardTiles =new ArrayList<>();
		randomBones =new ArrayList<>();
		allBones =new ArrayList<>();
		boardTileNames =new ArrayList<>();
		discardTileNames =new ArrayList<>();
		discardNames =new ArrayList<>();
		boneyardNames =new ArrayList<>();
		bottomStatusText.setBackground(null);
		bottomStatusText.setImageResource(0);
		blockedBones =new ArrayList<>();
		// 数值型重置
		firstScoreIndex=0; bottomEndId=0; bottomIndex=0; currentTurn=0; anchorIndex=0;
		// These must match the field initializers, or a second game starts with different limits
		// than the first.
		chainThreshold=5; dealRounds=3; doubleThreshold=2; cellWidth=58; betCeiling=103;
		doubleCount=0; diceRollCount=0; bottomWinCount=0; chipScore=0; dealExtraB=0;
		dealStart=0; passCount1=0; gapX=0; firstOffset=0; bottomEndValue=0;

		for (int i=0; i<handButtons.length; i++)
		{
			if(handButtons[i] != null)
			{
			  handButtons[i].setBackground(null);
			}
		}
		badgeText.setText("");
		badgeCount=0;

		// Clear tile button arrays.
		for (int i=0; i<handButtons.length; i++) handButtons[i]=null;
		for (int i=0; i<tileButtons.length; i++) tileButtons[i]=null;

		// Fresh 29-slot arrays, so allBones indices up to 28 are valid, the same as the 1..28 pool
		// below.
		handButtons =new ImageButton[29];
		tileButtons =new ImageButton[29];
		backButtons =new ImageButton[29];

		// Reset string state.
		bottomValue=""; topValue="";
		blockFilterA=""; blockFilterB=""; currentMove=""; blockedBy="";

		isFirstMove=true;
		isAnimating=false;
		isRoundOver=false;
		centerOpen =false;
		bottomChainStarted =false;
		canPlay =true;
		buttonsVisible =false;

		// Game mode back to its default.
		gameMode=2;

		// Remove all views, clear all lists.
		boardLayout.removeAllViews();
		handLayout.removeAllViews();
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		topLayout.removeAllViews();
		boardTable.removeAllViews();

		// Clear all ArrayLists.
		boardTileNames.clear();
		discardNames.clear();
		boneyardNames.clear();
		discardTileNames.clear();

		// Clear and hide table layout.
		boardTable.removeAllViews();
		boardTable.setVisibility(View.INVISIBLE);

		// Show hand layout; the other seats only when connected.
		handLayout.setVisibility(View.VISIBLE);
		// The three other seats are shown only while connected.
		leftLayout.setVisibility(isConnected ? View.VISIBLE : View.INVISIBLE);
		topLayout.setVisibility(isConnected?View.VISIBLE:View.INVISIBLE);
		rightLayout.setVisibility(isConnected?View.VISIBLE:View.INVISIBLE);

		// Show board.
		bottomCountText.setVisibility(View.VISIBLE);
		bottomMagicText.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		boardLayout.setVisibility(View.VISIBLE);

		// Recomputed for all four seats now that every list is empty.
		updateCountLabel(1); updateCountLabel(2); updateCountLabel(3); updateCountLabel(4);

		// Shuffle dice into random order.
		diceIds =new ArrayList<Integer>(Arrays.asList(diceDrawableIds));
			// This shuffle fixes the order used by the bitmaps and names built below.
			Collections.shuffle(diceIds);

			buildRotatedBitmaps();

		// Reset tile size.
		setTileSize(65,115);

		buildDiceNames(diceIds);

		// The pool holds 1..28 only while bottomVisible is false; otherwise it is left empty.
		if (!bottomVisible)
			for (int i=1;i< 29;i++) 
				randomBones.add(i);
		
			else randomBones.clear();
		
		}

	/**
	 * Flies a face-down tile from backButtons[index] to the counter of the given seat, then deals
	 * and bumps that seat's count.
	 */
	private void animateHailMove(final int index, final int seat, int chainPosition, int chainGap, int extraBones, int refreshDelay)
	{
		// The sound plays even when backButtons[index] is null and nothing else happens; seat
		// values other than 1 to 4 only place the back graphic.
		gameEngine.playSound();
		AppLog.log(logTag, "HAIL  Problem = "+playerCount+" seat = "+seat);

		if(backButtons[index] != null)
		{
			int[] loc=new int[2];
			backButtons[index].getLocationOnScreen(loc);
			int x1=loc[0];
			int y1=loc[1];
			Drawable dr = getResources().getDrawable(R.drawable.dice_back);
			backButton.setVisibility(View.VISIBLE);
			backButtons[index].setBackgroundDrawable(dr);
			// setX/setY overwrite any translation left by the previous flight, so each
			// translationXBy flight starts from this source and ends on the target.
			backButton.setX(x1);
			backButton.setY(y1);
			 
			 if(seat == 2)
			  {
				  int loc2[]=new int[2];
				  bottomCountText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];
				  
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
				    if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  

					uiHandler.postDelayed(new Runnable() 
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								dealDice(3);
								bottomWinCount++;
								bottomCountText.setText(bottomWinCount+"");
					  		  }
					},160);
			  }
			  else  if(seat == 4)
			  {
				  int loc2[]=new int[2];
				  bottomMagicText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];

					if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  
					uiHandler.postDelayed(new Runnable()
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								dealDice(1);
								dealExtraB++;
								 
								 bottomMagicText.setText(dealExtraB+"");
					  		  }
					},160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
			  }
			  else if(seat == 3)
			  {
				  int loc2[]=new int[2];
				  centerText.getLocationOnScreen(loc2);
				  final int x2=loc2[0];
				  final int y2=loc2[1];
					
					if(uiHandler == null){  return;}
				    AppLog.log(logTag, "HAIL = before call");  
					uiHandler.postDelayed(new Runnable()
			   		{
							@Override
							public void run() 
							{
								AppLog.log(logTag, "HAIL changing turn == "+seat);  
								backButton.setVisibility(View.INVISIBLE);
								// With a player count other than 2, 3 or 4 nothing is dealt, yet
								// chipScore still goes up.
								if (playerCount == 4) {
									dealDice(4);
								} else if (playerCount == 2) {
									dealDice(1);
								} else if (playerCount == 3) {
									dealDice(1);
								}
								chipScore++;
								centerText.setText(chipScore + "");
					  		  }
							}, 160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
				  }
			  else if(seat == 1)
			  {
				  final int indexfinal;
				   if(chainPosition >= boardTileNames.size())
				   {
					   indexfinal = (boardTileNames.size() -1);
				   }
				   else
				   {
					   indexfinal = chainPosition;
				   }
				  	// Picks the position clamped to the chain's end, e.g. chainPosition 7 on a
				  	// 5-tile chain uses index 4. An empty chain gives -1 and get throws, so seat 1
				  	// needs at least one placed tile.
				  	final int id1=allBones.indexOf(boardTileNames.get(indexfinal));
				  	
				  	int loc2[]=new int[2];
				  	handButtons[id1].getLocationOnScreen(loc2);
				  	int x2=loc2[0];
				  	int y2=loc2[1];
					
				  	if(uiHandler == null)
				  	{
				  		return;
				  	}
				  	uiHandler.postDelayed(new Runnable() 
			   		{
							@Override
							public void run() 
							{
								try
								{
									if(handButtons[id1] != null)
									{
										handButtons[id1].setVisibility(View.VISIBLE);
									}
									backButton.setVisibility(View.INVISIBLE);
									 // Seat 1 deals to 2 in four- and three-player games and to 3
									 // in two-player games, unlike the mapping for seat 3.
									 if (playerCount == 4) {
										 dealDice(2);
									 } else if (playerCount == 2) {
										 dealDice(3);
									 } else if (playerCount == 3) {
										 dealDice(2);
									 }
									diceRollCount = diceRollCount + 1;

									 bottomDominoCounter.setText(diceRollCount+"");
								}
								catch(NullPointerException e)
								{
									e.printStackTrace();
								}
							}
					},160);
					backButton.animate().translationXBy(x2-x1).translationYBy(y2-y1).setDuration(150).withLayer().start();
			  } 
		}
	}

}
