package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

/**
 * This is the tutorial board screen. layOutTile lays tiles on it one at a time, growing left and
 * right chains and, in the "allfive" game, top and bottom arms from a spinner.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener {

	String direction;
	int tileWidth;
	int tileHeight;
	int tileWidth2;
	int tileHeight2;
	int width;
	int height;
	Context context;
	private ImageLoaderHelper gameHelper;
	private CommonData game;
	SoundManager boardHelper;
	String logTag = "Tutorial";
	/**
	 * The length of this array caps how many calls layOutTile accepts. Its entries are the same
	 * words the placement branches compare against direction.
	 */
	String []sides = {"left","right","left","left","right","right","left","top","top","top","left","bottom","left","bottom","bottom","bottom","bottom","top","bottom","bottom","left","bottom"};
	private ArrayList<Integer> drawableId = new ArrayList<Integer>();
	/**
	 * bitmap1, bitmap, bitmap2 and bitmap3 each hold every tile by pos, as the images laid at 0,
	 * 90, 270 and 180 degrees, matching the tileRotate set beside each use.
	 */
	private ArrayList<Bitmap> bitmap1=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap2=new ArrayList<Bitmap>();
	private ArrayList<Bitmap> bitmap3=new ArrayList<Bitmap>();
	private ArrayList<Integer> leftIndex = new ArrayList<Integer>();
	private ArrayList<Integer> bottomIndex = new ArrayList<Integer>();
	private ArrayList<Integer> boneYardArraylist = new ArrayList<Integer>();
	private ArrayList<Integer> bottomTilesIndex = new ArrayList<Integer>();
	private ArrayList<Integer> handIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> block = new ArrayList<Integer> ();
	private ArrayList<Integer> topTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> bottomTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> choiceIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> bottomChoiceIndex = new ArrayList<Integer> ();
	private ArrayList<Integer> playedtile= new ArrayList<Integer> ();
	private ArrayList<Integer> cornerTiles = new ArrayList<Integer> ();
	private ArrayList<Integer> choice= new ArrayList<Integer> ();
	private ArrayList<Integer> rightmost= new ArrayList<Integer> ();
	private ArrayList<Integer> leftmost= new ArrayList<Integer> ();
	int tileRotate;
	int topValueindex;
	int bottomend;
	int topIndex;
	int lastplay;
	int anchorIndex;
	int score1start;
	int right;
	int allFiveIndex;
	int p_score;
	int p_score2;
	int b_score;
	int b_score2;
	int placedTiles;
	ImageButton[] Tile;
	String bottomDirection;
	String bottomPlayedTile;
	String activeTheme;
	String leftPlayedTile;
	String currentDieA;
	String currentDieB;
	String gameType;
	String special;
	boolean canPlayTop;
	boolean canPlayLeft;
	boolean canPlayRight;
	boolean topChained;
	boolean bottomChained;
	boolean allFive;
	boolean drawing;
	private int left;
	private float fade_alpha;

	// Places the tile at the given position on the tutorial board, choosing its side, rotation and anchor.
	private void layOutTile(int pos) {
		// placedTiles counts calls, not placements. It is bumped before any branch is tested, so a
		// tile that fits no end still counts. Once sides.length (22) calls have passed, every
		// further call returns without touching the board.
		int placed = placedTiles;
		if(placed >= sides.length){
			return;
		}
		placedTiles = placed + 1;
		// parm is the sideways footprint (tileWidth2 by tileHeight2), used for 90- and 270-degree
		// images and crosswise doubles. parm2 is the upright footprint, used for 0 and 180
		// degrees. Both are created fresh on each call, so no rules carry over from the previous
		// tile.
		RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
		RelativeLayout.LayoutParams parm2 = new RelativeLayout.LayoutParams( tileWidth, tileHeight);

		// the drawable entry name carries the two pip values at positions 4 and 5
		currentDieA = String.valueOf(getResources().getResourceEntryName(drawableId.get(pos-1)).charAt(4));
		currentDieB = String.valueOf(getResources().getResourceEntryName(drawableId.get(pos-1)).charAt(5));
		AppLog.log(logTag, "Direction::::::"+currentDieA+"-"+currentDieB+direction);
		// canPlayTop marks the opening tile, which is centred in the layout. The flag is cleared
		// at the end, so only the first call after it is set takes this path.
		if(canPlayTop){
			// An opening double stands upright, and its value opens the left and right ends and
			// both spinner arms. In "allfive" its position is also kept in allFiveIndex.
			if(currentDieA.equalsIgnoreCase(currentDieB)){
				parm2.addRule(RelativeLayout.CENTER_VERTICAL);
				parm2.addRule(RelativeLayout.CENTER_HORIZONTAL);

				Bitmap bi = bitmap1.get(pos);
				addTileButton(pos, bi, parm2);
				tileRotate=0;
				// Tags record how a tile lies. Later placements read the anchor's tag ("Rotate",
				// "double") to choose margins, so these strings must stay consistent.
				Tile[pos].setTag("Rotate");
				if(gameType.equalsIgnoreCase("allfive")){
					allFiveIndex = pos;
					allFive = false;
				}

				bottomPlayedTile=currentDieA;
				bottomDirection=currentDieB;
				b_score=Integer.parseInt(bottomPlayedTile);
				b_score2=Integer.parseInt(bottomDirection);
				topValueindex=pos;
				bottomend=pos;
				lastplay=pos;
				topIndex=pos;
				leftPlayedTile=activeTheme=currentDieA;
			}else{
				parm.addRule(RelativeLayout.CENTER_VERTICAL);
				parm.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// When drawing is set, special picks the opening orientation. special is cleared
				// below, so it affects only this tile.
				if(drawing){
					if(special.equalsIgnoreCase("Rotateminus90")){
						Bitmap bi = bitmap2.get(pos);
						addTileButton(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
						activeTheme=currentDieB;
						leftPlayedTile=currentDieA;
					}else if(special.equalsIgnoreCase("Rotate90")){
						Bitmap bi = bitmap.get(pos);
						addTileButton(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
						activeTheme=currentDieA;
						leftPlayedTile=currentDieB;
					}
				}else{
					Bitmap bi = bitmap2.get(pos);
					addTileButton(pos, bi, parm);
					tileRotate=270;
					Tile[pos].setTag("Rotateminus90");
					activeTheme=currentDieB;
					leftPlayedTile=currentDieA;
				}
				bottomPlayedTile="";
				bottomDirection="";
				special="";
				lastplay=pos;
				topIndex=pos;
				// p_score and p_score2 take the values exposed at the right and left ends. For
				// example, an opening 2-5 laid at 270 degrees exposes 5 on the right and 2 on the
				// left.
				p_score=Integer.parseInt(activeTheme);
				p_score2=Integer.parseInt(leftPlayedTile);
			}
			rightmost.add(pos);
			playedtile.add(pos);
			leftIndex.add(pos);
			canPlayTop = false;
		}else{

			// Branch order matters: die A is tested before die B, so a double that matches an open
			// end always takes the A branch. Each chain grows in three stages. It starts as a
			// straight run beside the first tile, turns into a column once playedtile.size()
			// passes score1start, and becomes a reversed row once boneYardArraylist.size() passes
			// right. The right end's value is read from activeTheme and the tile is laid against
			// anchorIndex; neither is changed in this branch.
			if(currentDieA.equalsIgnoreCase(activeTheme)  && direction.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right top");
				canPlayRight=true;
				rightmost.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					// p_score becomes the newly exposed pips, and a double counts both halves. For
					// example, 4-4 gives 8, while 3-6 joined on its 3 gives 6.
					p_score=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					p_score=Integer.parseInt(currentDieB);
				}
				if(boneYardArraylist.size()>right){
					setnormal(pos);
					handIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						// An upright double in the reversed row is raised by half a tile width;
						// for a width of 40 the top margin is -20.
						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						// handIndex.size()>1 skips the first tile of the reversed row, so only
						// later tiles are shifted half a width below an upright anchor.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&handIndex.size()>1){
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}

				}else if(playedtile.size()>score1start){
					setnormal(pos);
					// This applies only to the first column tile, when the anchor is an upright
					// double. The anchor view is removed and re-added sideways through
					// addTileButton3 with its 90-degree image and re-tagged "double", so the
					// double itself becomes the corner. With fewer than two entries in leftIndex
					// it goes above bottomIndex.get(0), which must then exist or get throws
					// IndexOutOfBoundsException.
					if(boneYardArraylist.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=tileWidth;
						if(leftIndex.size()<2){
							parm.addRule(RelativeLayout.ABOVE,
									bottomIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.ABOVE,
									leftIndex.get(leftIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(leftIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.ABOVE,	anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						// tileWidth/2 is already integer division, so the floor changes nothing; a
						// width of 45 gives a margin of 22.
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						// A double in the column lies crosswise. After earlier column tiles it is
						// pushed half a width past the anchor's end edge. As the first column tile
						// it is offset a full width from the anchor's start edge.
						if(boneYardArraylist.size()>0){
							parm.rightMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.leftMargin=tileWidth;
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("double");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						// A tile following a crosswise double is inset half a width from that
						// double's right edge.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.rightMargin=(int) Math.floor(tileWidth/2);
						}

						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);


						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					// cornerTiles and boneYardArraylist grow only with column tiles. The size of
					// boneYardArraylist marks the first column tile (size 0) and, compared against
					// right, ends the column.
					cornerTiles.add(pos);
					boneYardArraylist.add(pos);
				}else{
					leftIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						setnormal(pos);
						playedtile.add(pos);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.CENTER_VERTICAL);

						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						setnormal(pos);
						playedtile.add(pos);
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.CENTER_VERTICAL);

						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}
				}
			}else if(currentDieB.equalsIgnoreCase(activeTheme)  && direction.equalsIgnoreCase("right")){
				Log.e("value of", "Direction:::::: into the Right bottom");
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					p_score=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					p_score=Integer.parseInt(currentDieA);
				}
				canPlayRight=true;
				rightmost.add(pos);
				changeMyTurn(pos);
				if(boneYardArraylist.size()>right){
					handIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&handIndex.size()>1){
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						addTileButton2(pos, bitmap2.get(pos), parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else if(playedtile.size()>score1start){
					if(boneYardArraylist.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=tileWidth;
						if(leftIndex.size()<2){
							parm.addRule(RelativeLayout.ABOVE,
									bottomIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.ABOVE,
									leftIndex.get(leftIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(leftIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.ABOVE,	anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){


						if(boneYardArraylist.size()>0){
							parm.rightMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.leftMargin=tileWidth;
							parm.addRule(RelativeLayout.ABOVE,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}

						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("double");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.rightMargin=(int) Math.floor(tileWidth/2);
						}

						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);


						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					cornerTiles.add(pos);
					boneYardArraylist.add(pos);
				}else{
					playedtile.add(pos);
					parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
					parm.addRule(RelativeLayout.END_OF, anchorIndex);
					parm.addRule(RelativeLayout.CENTER_VERTICAL);
					addTileButton2(pos, bitmap.get(pos), parm);
					tileRotate=90;
					Tile[pos].setTag("Rotate90");
					leftIndex.add(pos);
				}
			}else if(currentDieA.equalsIgnoreCase(leftPlayedTile)  && direction.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");

				canPlayLeft=true;
				leftmost.add(pos);

				animateTilesToScore(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					p_score2=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					p_score2=Integer.parseInt(currentDieB);
				}
				if(bottomTilesIndex.size()>left){
					block.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&block.size()>1){
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else if(playedtile.size()>score1start){
					if(bottomTilesIndex.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						// With fewer than two entries in bottomIndex, the corner double goes below
						// leftIndex.get(0), the tile added by the opening placement.
						parm.leftMargin=-tileWidth;
						if(bottomIndex.size()<2){
							parm.addRule(RelativeLayout.BELOW,
									leftIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.BELOW,
									bottomIndex.get(bottomIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(bottomIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.BELOW,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						if(bottomTilesIndex.size()>0){
							parm.leftMargin=-(tileWidth/2);
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_START,
									anchorIndex);
						}else{
							parm.rightMargin=tileWidth;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("double");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.leftMargin=tileWidth/2;
						}

						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);


						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					cornerTiles.add(pos);
					bottomTilesIndex.add(pos);
				}else{
					bottomIndex.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						playedtile.add(pos);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.CENTER_VERTICAL);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
						if(allFive && gameType.equalsIgnoreCase("allfive")){
							bottomPlayedTile=currentDieA;
							bottomDirection=currentDieB;
							topValueindex=pos;
							bottomend=pos;
							allFiveIndex = pos;
							allFive = false;
						}
					}else{
						playedtile.add(pos);
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.CENTER_VERTICAL);
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}
				}
			}else if(currentDieB.equalsIgnoreCase(leftPlayedTile)  && direction.equalsIgnoreCase("left")){
				Log.e("value of", "Direction:::::: into the left top");
				canPlayLeft=true;
				leftmost.add(pos);
				changeHisTurn(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					// For a double A equals B, so A+B is twice either half; for example, 5-5 gives
					// 10.
					p_score2=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieB);
				}else{
					p_score2=Integer.parseInt(currentDieA);
				}
				if(bottomTilesIndex.size()>left){
					block.add(pos);
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileButton2(pos, bitmap1.get(pos), parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&block.size()>1){
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}

				}else if(playedtile.size()>score1start){
					if(bottomTilesIndex.size()==0&&Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")){
						((ViewGroup)Tile[anchorIndex].getParent()).removeView(Tile[anchorIndex]);
						parm.leftMargin=-tileWidth;
						if(bottomIndex.size()<2){
							parm.addRule(RelativeLayout.BELOW,
									leftIndex.get(0));
							parm.addRule(RelativeLayout.ALIGN_START,
									leftIndex.get(0));
						}else{
							parm.addRule(RelativeLayout.BELOW,
									bottomIndex.get(bottomIndex.size()-2));
							parm.addRule(RelativeLayout.ALIGN_START,
									bottomIndex.get(bottomIndex.size()-2));
						}

						addTileButton3(anchorIndex, bitmap.get(anchorIndex), parm);
						Tile[anchorIndex].setTag("double");

						parm2.addRule(RelativeLayout.BELOW,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_RIGHT,anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_END,anchorIndex);
						parm2.rightMargin=(int) Math.floor(tileWidth/2);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}else if(currentDieA.equalsIgnoreCase(currentDieB)){
						if(bottomTilesIndex.size()>0){
							parm.rightMargin=tileWidth/2;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}else{
							parm.rightMargin=tileWidth;
							parm.addRule(RelativeLayout.BELOW,
									anchorIndex);
							parm.addRule(RelativeLayout.ALIGN_END,
									anchorIndex);
						}
						addTileButton2(pos, bitmap.get(pos), parm);
						tileRotate=90;
						Tile[pos].setTag("double");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("double")){
							parm2.leftMargin=tileWidth/2;
						}

						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);

						addTileButton2(pos, bitmap3.get(pos), parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					cornerTiles.add(pos);
					bottomTilesIndex.add(pos);
				}else{
					bottomIndex.add(pos);
					playedtile.add(pos);
					parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
					parm.addRule(RelativeLayout.START_OF, anchorIndex);
					parm.addRule(RelativeLayout.CENTER_VERTICAL);
					addTileButton2(pos, bitmap2.get(pos), parm);
					tileRotate=270;
					Tile[pos].setTag("Rotateminus90");
				}
			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieA.equalsIgnoreCase(bottomPlayedTile)  && direction.equalsIgnoreCase("top")){
				Log.e("value of", "Direction:::::: into the top top");
				topChained=true;
				topTiles.add(pos);
				anchorIndex=topValueindex;
				topValueindex=pos;
				bottomPlayedTile=currentDieB;
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					b_score=Integer.parseInt(currentDieB);
				}
				// The first two tiles above the spinner form a vertical column, recorded in
				// choiceIndex and choice; from the third tile on, the arm turns left.
				if(topTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");

					}else{
						// topTiles.size()>3 exempts the first tile after the turn from the
						// half-width shift.
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&topTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}


				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm.rightMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					choiceIndex.add(pos);
					choice.add(pos);
				}

			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieA.equalsIgnoreCase(bottomDirection)  && direction.equalsIgnoreCase("bottom")){
				Log.e("value of", "Direction:::::: into the top bottom");
				bottomChained=true;
				anchorIndex=bottomend;
				bottomend=pos;
				bottomDirection=currentDieB;
				bottomTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score2=Integer.parseInt(currentDieB)+Integer.parseInt(currentDieB);
				}else{
					b_score2=Integer.parseInt(currentDieB);
				}
				if(bottomTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&bottomTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}
				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						parm.leftMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					bottomChoiceIndex.add(pos);
					choice.add(pos);
				}


			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieB.equalsIgnoreCase(bottomPlayedTile)  && direction.equalsIgnoreCase("top")){
				Log.e("value of", "Direction:::::: into the bottom top");
				topChained=true;
				anchorIndex=topValueindex;
				topValueindex=pos;
				bottomPlayedTile=currentDieA;
				topTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					b_score=Integer.parseInt(currentDieA);
				}
				if(topTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.topMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.START_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");

					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&topTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.topMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.LEFT_OF, anchorIndex);
						parm.addRule(RelativeLayout.START_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_TOP, anchorIndex);
						Bitmap bi = bitmap2.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=270;
						Tile[pos].setTag("Rotateminus90");
					}

				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm.rightMargin=-(tileWidth/2);
						parm.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.ABOVE,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}
					choiceIndex.add(pos);
					choice.add(pos);
				}

			}else if(gameType.equalsIgnoreCase("allfive")&&currentDieB.equalsIgnoreCase(bottomDirection)  && direction.equalsIgnoreCase("bottom")){
				Log.e("value of", "Direction:::::: into the bottom bottom");
				bottomChained=true;
				anchorIndex=bottomend;
				bottomend=pos;
				bottomDirection=currentDieA;
				bottomTiles.add(pos);
				if(currentDieA.equalsIgnoreCase(currentDieB)){
					b_score2=Integer.parseInt(currentDieA)+Integer.parseInt(currentDieA);
				}else{
					b_score2=Integer.parseInt(currentDieA);
				}
				if(bottomTiles.size()>2){

					if(currentDieA.equalsIgnoreCase(currentDieB)){

						parm2.bottomMargin=-(tileWidth/2);
						parm2.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm2.addRule(RelativeLayout.END_OF, anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap1.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=0;
						Tile[pos].setTag("Rotate");
					}else{
						if(Tile[anchorIndex].getTag().toString().equalsIgnoreCase("Rotate")&&bottomTiles.size()>3){
							Tile[anchorIndex].getTag().toString();
							parm.bottomMargin=tileWidth/2;
						}
						parm.addRule(RelativeLayout.RIGHT_OF, anchorIndex);
						parm.addRule(RelativeLayout.END_OF, anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_BOTTOM, anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}
				}else{
					if(currentDieA.equalsIgnoreCase(currentDieB)){
						parm.rightMargin=tileWidth/2;
						parm.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm.addRule(RelativeLayout.ALIGN_END,
								anchorIndex);
						Bitmap bi = bitmap.get(pos);
						addTileButton2(pos, bi, parm);
						tileRotate=90;
						Tile[pos].setTag("Rotate90");
					}else{
						parm2.addRule(RelativeLayout.BELOW,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_LEFT,
								anchorIndex);
						parm2.addRule(RelativeLayout.ALIGN_START,
								anchorIndex);
						Bitmap bi = bitmap3.get(pos);
						addTileButton2(pos, bi, parm2);
						tileRotate=180;
						Tile[pos].setTag("Rotate180");
					}
					bottomChoiceIndex.add(pos);
					choice.add(pos);
				}

			}
		}
	}

}
