package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;

/**
 * Tutorial game screen: hand tiles are dragged onto board ends highlighted at touch-down, and a
 * drop places the tile at the nearest highlighted end.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener
{
	String logTag = "Tutorial";
	
	ImageButton[] tileButtons, tileButtons2;
	ImageButton rotateButton, diceDoubleButton, animatedTile;
	ImageButton[] animationTiles;
	RelativeLayout boardLayout2;
	LinearLayout bottomLinearLayout;
	FrameLayout overlayLayout;
	ConstraintLayout rootLayout;
	ArrayList<Integer> disabledIndexes;
	ArrayList<String> tileNames;
	
	int dealtCount;
	int handCount;
	int stepCount;
	
	int currentState;
	int bottomEnd;
	int lastTopTile;
	int bottomTileIndex;
	
	int moveCount;
	int turnCount;
	int passCount;
	
	String bottomPlayedTile;
	String bottomDirection;
	String leftPlayedTile;
	String activeTheme;
	
	String gameMode;
	
	boolean canPlayTop;
	boolean canPlayBottom;
	boolean canPlayLeft;
	boolean canPlayRight;
	boolean bottomChainPlaced;
	boolean showHand;
	
	Context context;
	
	Bitmap currentBitmap;
	
	int tileWidth, tileHeight, tileWidth2, tileHeight2;
	
	private float touchStartX, scale, touchStartDistance, touchEndX, touchEndY, fadeAlpha;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
	
	private ArrayList<Integer> boneYard = new ArrayList<Integer>();
	private ArrayList<Integer> choiceIndexes = new ArrayList<Integer>();
	
	int diceOffset;
	/**
	 * Board slot indexes highlighted as drop targets during a drag.
	 */
	private ArrayList<Integer> possibleMoves;
	int directionIndex;
	
	String moveDirection;
	
	/**
	 * Scripted direction for each tutorial move, read at directionIndex. On a drop the direction
	 * always comes from here, not from the end the tile lands nearest.
	 */
	String[] tileSides = {"left","right","left","left","right","right","left","top","top","top","left","bottom","left",
						  "bottom","bottom","bottom","bottom","top","bottom","bottom","left","bottom"};
	
	@SuppressLint("ClickableViewAccessibility") private void setupTileTouchListeners() {
	    possibleMoves = new ArrayList<Integer>();
	    
	    // Both tile arrays are read at indexes 0 to 28, so they need at least 29 slots; null hand
	    // slots get no listener.
	    for(int i=0; i<29; i++)
	    {
	        if(tileButtons[i] != null)
	        {
	            final int buttonIndex = i;
	            
	            tileButtons[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View buttonView, MotionEvent buttonEvent) {
                        // Keep the scrolling parent from taking over the drag
                        bottomLinearLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        
                        // The view id doubles as the index into tileNames, so each hand button's
                        // id must equal its tile's position in that list.
                        int id = buttonView.getId();
                        Drawable res = getResources().getDrawable(R.drawable.dice_back);
                        currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);
                        
                        // Tile names keep one pip at index 0 and the other at index 2, e.g. "3-5"
                        // gives "3" and "5"; a name shorter than three characters throws here.
                        String leftPip = String.valueOf(tileNames.get(id).charAt(0));
                        String rightPip = String.valueOf(tileNames.get(id).charAt(2));
                        
                        // Doubles get tileWidth2 x tileHeight2, other tiles tileWidth x
                        // tileHeight.
                        RelativeLayout.LayoutParams doubleTileParams = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
                        RelativeLayout.LayoutParams singleTileParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        
                        switch (buttonEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                // Remember where the drag started and the tile's original position
                            	touchStartDistance = buttonEvent.getRawX();
                                // scale holds the raw Y at touch-down, not a scale factor;
                                // ACTION_UP measures the drop limit from it.
                                scale    = buttonEvent.getRawY();
                                // touchEndX and touchEndY keep the tile's position at touch-down
                                // so a release short of the board can snap it back.
                                touchEndX = buttonView.getX();
                                touchEndY = buttonView.getY();       
                                // touchStartX and fadeAlpha hold the offset from the finger to the
                                // view's corner, so ACTION_MOVE keeps the tile under the same grab
                                // point instead of jumping its corner to the finger.
                                touchStartX  = buttonView.getX() - buttonEvent.getRawX();
                                fadeAlpha   = buttonView.getY() - buttonEvent.getRawY();
                               
                                // diceDoubleButton is laid over the dragged tile at its screen
                                // position and takes its size and background, so it shows the tile
                                // during the drag.
                                int[] location2 = new int[2];
                                buttonView.getLocationOnScreen(location2);
                                int x2 = location2[0];
                                int y2 = location2[1];
                                diceDoubleButton.setX(x2);
                                diceDoubleButton.setY(y2);
                                
                                diceDoubleButton.getLayoutParams().height = buttonView.getLayoutParams().height;
                                diceDoubleButton.getLayoutParams().width = buttonView.getLayoutParams().width;
                                diceDoubleButton.setBackground(null);
                                diceDoubleButton.setImageResource(0);
                                diceDoubleButton.setBackground(tileButtons[buttonIndex].getBackground());
                                diceDoubleButton.setVisibility(View.VISIBLE);
                                AppLog.log(logTag, "log jov 6u "+tileButtons[buttonIndex].getBackground());
                                
                                // The opening tile has no ends to match: an invisible placeholder
                                // is centred on the board, sized for a double or a single, and
                                // removed again on drop.
                                if(canPlayTop)
                                {
                                    if(leftPip.equalsIgnoreCase(rightPip))
                                    {
                                        doubleTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        doubleTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        rotateButton = new ImageButton(context);
                                        rotateButton.setLayoutParams(doubleTileParams);
                                        rotateButton.setBackground(res);
                                        rotateButton.setVisibility(View.INVISIBLE);
                                        boardLayout2.addView(rotateButton);
                                    }
                                    else
                                    {
                                        singleTileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        singleTileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        rotateButton = new ImageButton(context);
                                        rotateButton.setLayoutParams(singleTileParams);
                                        rotateButton.setBackground(res);
                                        rotateButton.setVisibility(View.INVISIBLE);
                                        boardLayout2.addView(rotateButton);
                                    }
                                }
                                else if(!canPlayLeft && !canPlayBottom && !canPlayRight && !bottomChainPlaced)
                                {
                                    tileButtons2[bottomEnd].setAlpha(0.5f);
                                    possibleMoves.add(bottomEnd);
                                    possibleMoves.add(currentState);
                                }
                                else
                                {
                                    // Highlight every board end the dragged tile matches
                                    if(canPlayLeft && canPlayBottom)
                                    {
                                        // While both vertical-end strings are empty, only the two
                                        // horizontal ends are checked. Each matching end is dimmed
                                        // to 0.5 alpha and added to possibleMoves; ACTION_UP
                                        // restores alpha 1 on every slot.
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            // The top and bottom ends take tiles only in allfive
                                            // mode, and only while the scripted direction at
                                            // directionIndex is top or bottom.
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                // Once directionIndex passes the 22 scripted steps,
                                                // this check stops the read from throwing and the
                                                // vertical ends are simply not offered.
                                                if(tileSides.length>directionIndex)
                                                {
                                                    if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                    {
                                                        if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[lastTopTile].setAlpha(0.5f);
                                                            possibleMoves.add(lastTopTile);
                                                        }
                                                        if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomTileIndex);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if(canPlayLeft && !canPlayBottom)
                                    {
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                if(tileSides.length>directionIndex)
                                                {
                                                    if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                    {
                                                        if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[lastTopTile].setAlpha(0.5f);
                                                            possibleMoves.add(lastTopTile);
                                                        }
                                                        if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                        {
                                                            tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomTileIndex);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if(!canPlayLeft && canPlayBottom)
                                    {
                                        if(bottomPlayedTile.equalsIgnoreCase("") && bottomDirection.equalsIgnoreCase(""))
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                        }
                                        else
                                        {
                                            if(leftPlayedTile.equalsIgnoreCase(leftPip) || leftPlayedTile.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[bottomEnd].setAlpha(0.5f);
                                                possibleMoves.add(bottomEnd);
                                            }
                                            
                                            if(activeTheme.equalsIgnoreCase(leftPip) || activeTheme.equalsIgnoreCase(rightPip))
                                            {
                                                tileButtons2[currentState].setAlpha(0.5f);
                                                possibleMoves.add(currentState);
                                            }
                                            
                                            if(gameMode.equalsIgnoreCase("allfive"))
                                            {
                                                if(tileSides[directionIndex].equals("top") || tileSides[directionIndex].equalsIgnoreCase("bottom"))
                                                {
                                                    if(bottomPlayedTile.equalsIgnoreCase(leftPip) || bottomPlayedTile.equalsIgnoreCase(rightPip))
                                                    {
                                                        tileButtons2[lastTopTile].setAlpha(0.5f);
                                                        possibleMoves.add(lastTopTile);
                                                    }
                                                    if(bottomDirection.equalsIgnoreCase(leftPip) || bottomDirection.equalsIgnoreCase(rightPip))
                                                    {
                                                        tileButtons2[bottomTileIndex].setAlpha(0.5f);
                                                        possibleMoves.add(bottomTileIndex);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                
                                break;

                            case MotionEvent.ACTION_MOVE:
                            	// The tile follows the finger by the grab offset, then the overlay
                            	// is moved to the tile's new on-screen position.
                            	buttonView.setY(buttonEvent.getRawY() + fadeAlpha);
                                buttonView.setX(buttonEvent.getRawX() + touchStartX );
                                
                                int[] location = new int[2];
                                buttonView.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                
                                diceDoubleButton.setX(x);
                                diceDoubleButton.setY(y);
                                break;

                            case MotionEvent.ACTION_UP:
                                // While showHand is set the overlay stays visible after release.
                                if(showHand == false)
                                    diceDoubleButton.setVisibility(View.INVISIBLE);
                                
                                // Clears the dimming from every board slot, whether or not the
                                // tile was dropped.
                                for(int i=0; i<29; i++)
                                {
                                    if(tileButtons2[i] != null)
                                        tileButtons2[i].setAlpha(1);
                                }
                                
                                // The tile counts as dropped on the board once it was dragged up by more than diceOffset
                                float dice_drop_y = ScreenMetrics.screenHeight - scale;
                                // This simplifies to the touch-down Y minus diceOffset, so only
                                // upward travel from where the drag began matters. With
                                // screenHeight 1920, touch-down at 1700 and diceOffset 150,
                                // dice_drop_y is 1920 - 1700 + 150 = 370, the limit is 1920 - 370
                                // = 1550, and a release at Y 1500 counts as a drop.
                                dice_drop_y = dice_drop_y + diceOffset;
                                if (buttonEvent.getRawY() < (ScreenMetrics.screenHeight - dice_drop_y))
                                {
                                    showHand = false;
                                    overlayLayout.setVisibility(View.INVISIBLE);
                                    diceDoubleButton.setVisibility(View.INVISIBLE);
                                    animatedTile.setVisibility(View.INVISIBLE);
                                    
                                    animatedTile.setBackgroundResource(R.drawable.dice_dis);
                                    // disabledIndexes must hold at least one entry; its first
                                    // animation tile sets animatedTile's size.
                                    animatedTile.getLayoutParams().height = animationTiles[disabledIndexes.get(0)].getLayoutParams().height;
                                    animatedTile.getLayoutParams().width = animationTiles[disabledIndexes.get(0)].getLayoutParams().width;
                                    
                                    AppLog.log(logTag, "outside");
                                    
                                    if(canPlayTop)
                                    {
                                        // The placeholder added on touch-down is removed before
                                        // the first tile is placed.
                                        boardLayout2.removeView(rotateButton);
                                        Tutorial.placeTile(Tutorial.this, id);
                                        advanceTurn(1);
                                        onTilePlaced(id);
                                    }
                                    else if(possibleMoves.size() > 0)
                                    {   
                                        // Pick the highlighted end closest to the drop point
                                        int tileCoordinates=0,diff=100000000;
                                        // Distance runs from each end's top-left screen corner to
                                        // the release point; a corner 30 px across and 40 px down
                                        // gives 50. diff starts far above any on-screen distance,
                                        // and the strict > keeps the earlier of two equally near
                                        // ends.
                                        for(int i=0; i<possibleMoves.size(); i++)
                                        {
                                            int[] l = new int[2];
                                            tileButtons2[possibleMoves.get(i)].getLocationOnScreen(l);
                                            int b_x = l[0];
                                            int b_y = l[1];
                                            
                                            int diff1 = Math.abs(b_x - (int)buttonEvent.getRawX());
                                            int diff2 = Math.abs(b_y - (int)buttonEvent.getRawY());
                                            
                                            if(diff > (int)Math.sqrt((diff1*diff1) + (diff2*diff2)))
                                            {
                                                diff = (int)Math.sqrt((diff1*diff1) + (diff2*diff2));
                                                tileCoordinates = possibleMoves.get(i);
                                            }
                                        }
                                        AppLog.log(logTag, "choice = "+tileNames.get(id)+"possibleMove = "+possibleMoves);
                                        
                                        String choiceTile = tileNames.get(id);
                                        
                                        // Whatever these branches pick, moveDirection is replaced
                                        // just below by tileSides[directionIndex], which must then
                                        // be below 22 because no length check guards that read.
                                        if(tileCoordinates == bottomEnd && choiceTile.contains(leftPlayedTile))
                                            moveDirection = "right";
                                        else if(tileCoordinates == currentState && choiceTile.contains(activeTheme))
                                            moveDirection = "left";
                                        else if(gameMode.equalsIgnoreCase("allfive"))
                                        {
                                            if(tileCoordinates == lastTopTile)
                                                moveDirection = "top";
                                            else if(tileCoordinates == bottomTileIndex)
                                                moveDirection = "bottom";
                                        }
                                        
                                        // The tutorial follows a fixed sequence of directions
                                        moveDirection = tileSides[directionIndex];
                                        
                                        Tutorial.placeTile(Tutorial.this, id);
                                        advanceTurn(1);
                                        onTilePlaced(id);
                                    }
                                }
                                else
                                {
                                    // Released short of the board: the targets are cleared and the
                                    // tile returns to its touch-down position, with the overlay
                                    // following it when showHand is set.
                                    possibleMoves = new ArrayList<Integer>();
                                    buttonView.setY(touchEndY);
                                    buttonView.setX(touchEndX);
                                    
                                    if(showHand)
                                    {
                                        int[] location1 = new int[2];
                                        buttonView.getLocationOnScreen(location1);
                                        int X = location1[0];
                                        int Y = location1[1];
                                        diceDoubleButton.setX(X);
                                        diceDoubleButton.setY(Y);
                                    }
                                        
                                    AppLog.log(logTag, "inside");
                                }

                                break;
                        }
                        // Consuming every event keeps the later MOVE and UP events of this gesture
                        // coming to this listener.
                        return true;
                    }
                });
	        }
	    }
	}
	
	// Sum of the view's top offsets up to the root view
	private int getTopOffset(View v)
	{
	    int top;
	    int parentTop;
	    // getTop is relative to the parent, so summing up the chain gives the view's Y in root
	    // coordinates, without translation. A null view or a parent that is not a View throws;
	    // that level then returns 0 and the levels above still add their own tops.
	    try
		{
			// A view directly under the root adds only its own top, so the root's offset is never
			// counted.
			if(v.getParent()==v.getRootView())
			    return v.getTop();
			top = v.getTop();
			parentTop = getTopOffset((View) v.getParent());
		}
		catch(Exception e)
		{
			AppLog.logException(logTag, "get_Top", e);
			return 0;
		}
	    return top + parentTop;
	}
}
