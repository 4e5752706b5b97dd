package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

	int directionIndex;

	Animation currentAnimation;
	ConstraintLayout rootLayout;

	LinearLayout layoutLeft;
	LinearLayout layoutBottom;
	LinearLayout bottomRowLayout;
	LinearLayout bottomLinearLayout;

	TextView titleText;

	ConstraintLayout boardLayout;
	Button helpButton;
	TextView hintMessage;
	ImageView boneSlot;
	int tileWidth, tileHeight;
	int tileWidth2, tileHeight2;
	int tileWidth3, tileHeight4;
	Handler handler;
	int dealtCount;

	String tileCodes[] = { "6-6", "6-3", "6-2", "4-2", "3-1", "6-1", "4-4", "6-0",

	"0-0", "1-0", "4-3", "6-4", "5-3", "4-0", "5-0", "5-1", "2-1", "1-1", "2-2",
	"3-2", "5-2", "3-3" };

	int tileCount;

	private ArrayList<Bitmap> doubleBitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
	// ids of the tiles placed on the board, in placement order
	private ArrayList<Integer> bottomIndexes = new ArrayList<Integer>();

	ImageButton tileButton;
	ImageButton[] tileButtons2;
	boolean building;

	// returns the current tile code if the given tiles contain it
	private String pickCurrentTile(ArrayList<String> tiles) {
		return tiles.contains(tileCodes[directionIndex]) ? tileCodes[directionIndex] : "";
	}

	// place tiles
	private void placeTile(Integer rotateTileId, Integer nextTileID, double scale) {
		RelativeLayout.LayoutParams tileParam = new RelativeLayout.LayoutParams(tileWidth2, tileHeight2);
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
		Bitmap rotateTile;
		String placedTileTag;

		// The tag records how a tile is drawn now. A tile tagged Rotate180 is redrawn with the
		// minus-90 bitmap, and any other tag gets the plus-90 one. Matching ignores case.
		if (tileButtons2[rotateTileId].getTag().toString().equalsIgnoreCase("Rotate180")) {
			rotateTile = rotateMinus90Bitmaps.get(rotateTileId);
			placedTileTag = "Rotateminus90";
		} else {
			rotateTile = rotate90Bitmaps.get(rotateTileId);
			placedTileTag = "Rotate90";
		}

		// Bottom Next Rotate_double previous second tile
		if (tileButtons2[nextTileID].getTag().toString().equalsIgnoreCase("double")) {
			// Previous View Destroy
			((ViewGroup) tileButtons2[nextTileID].getParent()).removeView(tileButtons2[nextTileID]);

			// nextTileID must already be in bottomIndexes past its first entry, because the new
			// view is anchored to the tile placed just before it. At index 0, or when absent,
			// get(removeId - 1) throws.
			int removeId = bottomIndexes.indexOf(nextTileID);
			buttonParam.addRule(RelativeLayout.LEFT_OF, bottomIndexes.get(removeId - 1));
			buttonParam.addRule(RelativeLayout.START_OF, bottomIndexes.get(removeId - 1));
			buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
			// Sizes are truncated toward zero, so 61 px at scale 0.75 gives 45.
			buttonParam.height = (int) (buttonParam.height * scale);
			buttonParam.width = (int) (buttonParam.width * scale);

			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(buttonParam);
			// The view id equals the tile index, because LEFT_OF rules name their anchor tile by
			// that id.
			tileButton.setId(nextTileID);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[nextTileID] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), doubleBitmaps.get(nextTileID));
			tileButtons2[nextTileID].setBackground(bgd);
			tileButtons2[nextTileID].setTag(placedTileTag);

		}

		// if place tiles are double
		if (tileButtons2[rotateTileId].getTag().toString().equalsIgnoreCase("double")) {
			// Previous View Destroy
			((ViewGroup) tileButtons2[rotateTileId].getParent()).removeView(tileButtons2[rotateTileId]);

			// Doubles keep the tileWidth by tileHeight size, while other tiles use tileWidth2 by
			// tileHeight2 below.
			buttonParam.addRule(RelativeLayout.LEFT_OF, nextTileID);
			buttonParam.addRule(RelativeLayout.START_OF, nextTileID);
			buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParam.height = (int) (buttonParam.height * scale);
			buttonParam.width = (int) (buttonParam.width * scale);
			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(buttonParam);
			tileButton.setId(rotateTileId);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[rotateTileId] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), doubleBitmaps.get(rotateTileId));
			tileButtons2[rotateTileId].setBackground(bgd);
			tileButtons2[rotateTileId].setTag("Rotate");
		} else {
			// Previous View Destroy
			((ViewGroup) tileButtons2[rotateTileId].getParent()).removeView(tileButtons2[rotateTileId]);

			tileParam.addRule(RelativeLayout.LEFT_OF, nextTileID);
			tileParam.addRule(RelativeLayout.START_OF, nextTileID);
			tileParam.addRule(RelativeLayout.CENTER_VERTICAL);
			tileParam.height = (int) (tileParam.height * scale);
			tileParam.width = (int) (tileParam.width * scale);
			// New view create and place on previous layout
			tileButton = new ImageButton(Tutorial.this);
			tileButton.setLayoutParams(tileParam);
			tileButton.setId(rotateTileId);
			boardLayout2.addView(tileButton);
			boardLayout2.setGravity(Gravity.CENTER);
			boardLayout2.requestLayout();
			tileButtons2[rotateTileId] = tileButton;
			BitmapDrawable bgd = new BitmapDrawable(getResources(), rotateTile);
			tileButtons2[rotateTileId].setBackground(bgd);
			tileButtons2[rotateTileId].setTag(placedTileTag);
		}
	}

	RelativeLayout boardLayout2;

	// place tile
	private void addTileButton(int tileNumber, Bitmap tile, RelativeLayout.LayoutParams params) {
		tileButton = new ImageButton(Tutorial.this);
		tileButton.setLayoutParams(params);
		tileButton.setId(tileNumber);
		Log.e("HEIGHT WIDTH 1 : ", params.width + " " + params.height);
		boardLayout2.addView(tileButton);
		boardLayout2.requestLayout();
		BitmapDrawable bgd = new BitmapDrawable(getResources(), tile);
		tileButtons2[tileNumber] = tileButton;
		tileButtons2[tileNumber].setBackground(bgd);
		// INVISIBLE rather than GONE, so a tile added while not building still takes up its place
		// in the layout and others can anchor to it.
		if (!building)
			tileButtons2[tileNumber].setVisibility(View.INVISIBLE);
	}

	// tutorial messages
	private void showHint(boolean showTutor, String message) {
		if (showTutor) {
			boardLayout.setVisibility(View.VISIBLE);
			helpButton.setVisibility(View.VISIBLE);
			hintMessage.setVisibility(View.VISIBLE);
			hintMessage.setText(message);
		} else {
			// GONE hides the hint views and also frees their space in the layout.
			boardLayout.setVisibility(View.GONE);
			helpButton.setVisibility(View.GONE);
			hintMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Back presses are swallowed and super is never called, so this screen cannot be left with the
	 * back key.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Adds each ancestor's left offset until the parent is the root view, giving the x position
	 * within that root.
	 */
	private int getAbsoluteLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
	}

	private void animatePointer(final int number, boolean blocked, boolean pass) {
		LinearLayout pl = null;
		// number must be 1 to 4. Any other value leaves pl null, and the position lookup below
		// throws.
		switch (number) {
			case 1:
				pl = bottomLinearLayout;
				break;
			case 2:
				pl = bottomRowLayout;
				break;
			case 3:
				pl = layoutBottom;
				break;
			case 4:
				pl = layoutLeft;
				break;
		}

		if (boneSlot.getAnimation() != null) {
			boneSlot.clearAnimation();
		}

		if (blocked) {
			boneSlot.setBackgroundResource(R.drawable.text_blocked);
			scaleDimensions(300, 80);
		} else if (pass) {
			boneSlot.setBackgroundResource(0);
			scaleDimensions(200, 80);
		}
		ConstraintLayout.LayoutParams para = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
		boneSlot.setLayoutParams(para);
		AnimationSet set = new AnimationSet(true);
		Animation animation = new ScaleAnimation(1.0f, 1.2F, 1.0F, 1.2f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		((ScaleAnimation) animation).setInterpolator(new BounceInterpolator());
		// Repeat count 1 with REVERSE grows the view to 1.2 and back: 2 x 350 = 700 ms, the same
		// length as the slide and the delay that ends it.
		animation.setRepeatMode(Animation.REVERSE);

		animation.setDuration(350);
		animation.setRepeatCount(1);
		set.addAnimation(animation);

		int wid = tileWidth3;
		int hit = tileHeight4;
		int startX = getAbsoluteLeft(pl) + (pl.getWidth() / 2);
		int startY = absoluteTop(pl) + (pl.getHeight() / 2);

		// The four-value TranslateAnimation takes offsets from boneSlot's laid-out position, not
		// screen coordinates. For example, a 1080 px screen and a 200 px width give toX = 540 -
		// 100 = 440.
		int toX = (ScreenMetrics.screenWidth / 2) - (wid / 2);
		int toY = (ScreenMetrics.screenHeight / 2) - (hit / 2);

		TranslateAnimation tranAnimation = new TranslateAnimation(startX, toX,
				startY, toY);

		tranAnimation.setDuration(700);
		set.addAnimation(tranAnimation);

		// Keeps the final transform until the handler clears it at 700 ms.
		set.setFillAfter(true);

		boneSlot.setVisibility(View.VISIBLE);
		boneSlot.startAnimation(set);

		// Fires once both animations have run their 700 ms, then clears and hides the view.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (boneSlot.getAnimation() != null) {
					boneSlot.clearAnimation();
				}
				boneSlot.setVisibility(View.INVISIBLE);
				Animation animation = new AlphaAnimation(1.0f, 0f);
				animation.setStartOffset(20);
				animation.setDuration(350);
				animation.setAnimationListener(new Animation.AnimationListener() {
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

		}, 700);

		set.setAnimationListener(new Animation.AnimationListener() {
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

	private void resetState() {
	}
}
