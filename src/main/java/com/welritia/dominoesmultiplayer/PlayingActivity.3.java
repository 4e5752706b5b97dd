package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Random;

/**
 * This is the game screen. It sizes the board, the player panels and the hand of tile buttons
 * against the base resolution, and handles clicks for the header buttons.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

	ImageButton[] tileButtons;

	HorizontalScrollView handScrollView;
	LinearLayout bottomLayout;

	private int boneyardSize;
	private int countForTwo;
	FrameLayout highlightLayer;
	private ArrayList<Bitmap> tileBitmaps;
	ArrayList<String> tileLabels;
	ArrayList<Integer> boneyardIndices;
	private ArrayList<Integer> doubleTiles;
	private CommonData gameHelper;
	/**
	 * selectedIndex and boardOffset are read as a width and a height right after each
	 * computeTileDimensions call in layoutViews.
	 */
	int selectedIndex;
	int boardOffset;
	TableLayout boardTable;
	TextView cpText;

	String logTag = "PlayingActivity";
	ImageView chatImage;
	ImageView headerImage;
	ImageView rightLightImage;
	ImageView leftLightImage;
	TextView coinCountText;
	ImageView buddiesImage;
	ImageView avatar1;
	ImageView hintButton;
	ImageView avatar2;
	ImageView avatar3;
	ImageView avatar4;
	ImageView headerMiddleLeftImage;
	ImageView avatarBottom;
	ImageButton closeButton;
	ImageView avatarTop2;
	ImageView avatarTop;
	ImageView footerImage;
	ImageView avatarBottomLeft;
	ImageView bottomBoardDecor;
	ImageView avatarBottomSmall;
	ImageView avatarLeft;
	ImageView boardImage;
	ImageView avatarRight;
	ImageView avatarTopSmall;
	ImageView avatarOne;
	ImageView highlightButton;
	MagicTextView deckCountText;
	TextView countdownText;
	MagicTextView modeText;
	ImageView animatedImage;
	ProgressBar leftUserProgress;
	ProgressBar topProgress;
	ProgressBar bottomProgress;
	MagicTextView bottomTextView;
	MagicTextView bottomCountView;
	MagicTextView bottomDominoText;
	MagicTextView leftDominoText;
	TextView addedChipsText;
	ProgressBar avatarLeftProgress;
	RelativeLayout boardLayout;
	LinearLayout bottomPanel;
	LinearLayout bottomProfileLayout;
	LinearLayout cpLayout;
	TextView nameThree;
	TextView nameTwo;
	TextView labelThree;
	TextView labelTwo;
	TextView labelOne;
	TextView bottomUserNameText;
	TextView bottomUserPointsText;
	TextView bottomUserPoints1Text;
	TextView rightUserPointsText;
	TextView rightUserPoints1Text;
	TextView leftUserPointsText;
	TextView leftUserPoints1Text;
	TextView badgeLeft;
	TextView badgeRight;
	LinearLayout handScrollLayout;
	LinearLayout leftUserPointsLayout;
	ImageButton tileButton;
	LinearLayout bottomContainer;
	LinearLayout leftContainer;
	ConstraintLayout rightContainer;
	int rotatedWidth;
	int rotatedHeight;

	TextView leftScoreLabel, pointsLabelFour, bottomScoreLabel, pointsLabelTwo;

	ConstraintLayout boardLayout2, otherSideLayout, headerLayout;
	ShapeRipple bottomRipple, leftRipple, leftRipple2, rightRipple;
	/**
	 * This flag is static, so it is shared by every instance of the activity and outlives any
	 * single one.
	 */
	public static boolean gameActive;

	ArrayList<String> playedTiles;
	int playerCount;

	// Returns 1000 when the boneyard is empty.
	private int drawRandomTile() {
		// A new Random is created on every draw; the tile is picked uniformly from the values
		// still in boneyardIndices.
		Random rand = new Random();
		int randomTile = 1000;
		if (!boneyardIndices.isEmpty()) {
			randomTile = boneyardIndices.get(rand.nextInt(boneyardIndices.size()));
			// The cast to Integer makes this remove the element equal to the drawn value; without
			// it, remove(int) would treat the value as a position and drop the wrong tile or
			// throw.
			boneyardIndices.remove((Integer) randomTile);
			// Updated after the removal, so the label shows how many tiles are left, for example
			// 13 after drawing from 14.
			deckCountText.setText(String.valueOf(boneyardIndices.size()));
		}
		return randomTile;
	}

	private void layoutViews() {

		ConstraintLayout.LayoutParams params12 = (ConstraintLayout.LayoutParams) avatar2.getLayoutParams();
		// Each block reads selectedIndex and boardOffset right after its own computeTileDimensions
		// call, so the call has to stay immediately before those reads.
		computeTileDimensions(120, 240);
		params12.width = selectedIndex;
		params12.height = boardOffset;

		ConstraintLayout.LayoutParams params13 = (ConstraintLayout.LayoutParams) avatar3.getLayoutParams();
		computeTileDimensions(120, 240);
		params13.width = selectedIndex;
		params13.height = boardOffset;

		GradientDrawable drawable = (GradientDrawable) boardLayout2.getBackground();
		// The gradient radius is 0.4 of the scaled 1280 base; a scaled result of 1000 gives a
		// radius of 400.
		drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

		ConstraintLayout.LayoutParams params14 = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
		params14.height = ScreenMetrics.scaleToBase(85);

		ConstraintLayout.LayoutParams params14Copy = (ConstraintLayout.LayoutParams) avatar1.getLayoutParams();
		params14Copy.height = ScreenMetrics.scaleToBase(20);

		ConstraintLayout.LayoutParams params15 = (ConstraintLayout.LayoutParams) footerImage.getLayoutParams();
		params15.height = ScreenMetrics.scaleToBase(100);

		ConstraintLayout.LayoutParams params16 = (ConstraintLayout.LayoutParams) bottomBoardDecor.getLayoutParams();
		params16.height = ScreenMetrics.scaleToBase(20);

		ConstraintLayout.LayoutParams disparams = (ConstraintLayout.LayoutParams) highlightLayer.getLayoutParams();
		computeTileDimensions(100, 100);
		disparams.width = selectedIndex;
		disparams.height = boardOffset;

		FrameLayout.LayoutParams params10 = (FrameLayout.LayoutParams) deckCountText.getLayoutParams();
		computeTileDimensions(52, 76);
		params10.width = selectedIndex;
		params10.height = boardOffset;

		ConstraintLayout.LayoutParams params17 = (ConstraintLayout.LayoutParams) headerMiddleLeftImage.getLayoutParams();
		computeTileDimensions(240, 70);
		params17.width = selectedIndex;
		params17.height = boardOffset;


		ConstraintLayout.LayoutParams params18 = (ConstraintLayout.LayoutParams) coinCountText.getLayoutParams();
		params18.height = ScreenMetrics.scaleToBase(40);

		ConstraintLayout.LayoutParams params19 = (ConstraintLayout.LayoutParams) buddiesImage.getLayoutParams();
		computeTileDimensions(85, 58);
		params19.width = selectedIndex;
		params19.height = boardOffset;

		ConstraintLayout.LayoutParams params20 = (ConstraintLayout.LayoutParams) avatarBottom.getLayoutParams();
		computeTileDimensions(85, 58);
		params20.width = selectedIndex;
		params20.height = boardOffset;

		ConstraintLayout.LayoutParams params21 = (ConstraintLayout.LayoutParams) badgeLeft.getLayoutParams();
		computeTileDimensions(20, 20);
		params21.width = selectedIndex;
		params21.height = boardOffset;

		ConstraintLayout.LayoutParams params22 = (ConstraintLayout.LayoutParams) chatImage.getLayoutParams();
		computeTileDimensions(85, 58);
		params22.width = selectedIndex;
		params22.height = boardOffset;

		ConstraintLayout.LayoutParams params23 = (ConstraintLayout.LayoutParams) badgeRight.getLayoutParams();
		computeTileDimensions(20, 20);
		params23.width = selectedIndex;
		params23.height = boardOffset;

		ConstraintLayout.LayoutParams params24 = (ConstraintLayout.LayoutParams) hintButton.getLayoutParams();
		computeTileDimensions(85, 58);
		params24.width = selectedIndex;
		params24.height = boardOffset;

		ConstraintLayout.LayoutParams params25 = (ConstraintLayout.LayoutParams) avatarTop2.getLayoutParams();
		computeTileDimensions(85, 58);
		params25.width = selectedIndex;
		params25.height = boardOffset;

		ConstraintLayout.LayoutParams params26 = (ConstraintLayout.LayoutParams) bottomProfileLayout.getLayoutParams();
		computeTileDimensions(240, 90);
		params26.width = selectedIndex;
		params26.height = boardOffset;

		ConstraintLayout.LayoutParams params27 = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
		params27.width = ScreenMetrics.scaleToBase(100);

		ConstraintLayout.LayoutParams params28 = (ConstraintLayout.LayoutParams) avatar4.getLayoutParams();
		computeTileDimensions(80, 80);
		params28.width = selectedIndex;
		params28.height = boardOffset;

		ConstraintLayout.LayoutParams params29 = (ConstraintLayout.LayoutParams) avatarLeft.getLayoutParams();
		computeTileDimensions(65, 65);
		params29.width = selectedIndex;
		params29.height = boardOffset;

		ConstraintLayout.LayoutParams params30 = (ConstraintLayout.LayoutParams) avatarLeftProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params30.width = selectedIndex;
		params30.height = boardOffset;

		ConstraintLayout.LayoutParams params31 = (ConstraintLayout.LayoutParams) boardImage.getLayoutParams();
		computeTileDimensions(565, 204);
		params31.width = selectedIndex;
		params31.height = boardOffset;

		ConstraintLayout.LayoutParams params32 = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
		computeTileDimensions(2000, 1500);
		params32.width = selectedIndex;
		params32.height = boardOffset;

		ConstraintLayout.LayoutParams params33 = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
		params33.width = ScreenMetrics.scaleToBase(250);
		params33.height = ScreenMetrics.scaleToBase(80);

		ConstraintLayout.LayoutParams params34 = (ConstraintLayout.LayoutParams) avatarTop.getLayoutParams();
		computeTileDimensions(80, 80);
		params34.width = selectedIndex;
		params34.height = boardOffset;

		ConstraintLayout.LayoutParams params35 = (ConstraintLayout.LayoutParams) avatarTopSmall.getLayoutParams();
		computeTileDimensions(65, 65);
		params35.width = selectedIndex;
		params35.height = boardOffset;

		ConstraintLayout.LayoutParams params36 = (ConstraintLayout.LayoutParams) topProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params36.width = selectedIndex;
		params36.height = boardOffset;

		ConstraintLayout.LayoutParams params37 = (ConstraintLayout.LayoutParams) bottomCountView.getLayoutParams();
		computeTileDimensions(80, 68);
		params37.width = selectedIndex;
		params37.height = boardOffset;


		// Only the width and left margin are set here; the height stays as the layout defines it.
		ConstraintLayout.LayoutParams params39 = (ConstraintLayout.LayoutParams) leftContainer.getLayoutParams();
		computeTileDimensions(100, 60);
		params39.width = selectedIndex;
		params39.leftMargin = ScreenMetrics.scaleToBase(5);

		ConstraintLayout.LayoutParams params40 = (ConstraintLayout.LayoutParams) rightContainer.getLayoutParams();
		params40.width = ScreenMetrics.scaleToBase(110);
		params40.height = ScreenMetrics.scaleToBase(230);

		ConstraintLayout.LayoutParams params41 = (ConstraintLayout.LayoutParams) avatarRight.getLayoutParams();
		computeTileDimensions(80, 80);
		params41.width = selectedIndex;
		params41.height = boardOffset;

		ConstraintLayout.LayoutParams params42 = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
		computeTileDimensions(65, 65);
		params42.width = selectedIndex;
		params42.height = boardOffset;

		ConstraintLayout.LayoutParams params43 = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params43.width = selectedIndex;
		params43.height = boardOffset;

		ConstraintLayout.LayoutParams params44 = (ConstraintLayout.LayoutParams) leftDominoText.getLayoutParams();
		computeTileDimensions(80, 68);
		params44.width = selectedIndex;
		params44.height = boardOffset;

		ConstraintLayout.LayoutParams params45 = (ConstraintLayout.LayoutParams) leftUserPointsLayout.getLayoutParams();
		computeTileDimensions(100, 60);
		params45.width = selectedIndex;

		ConstraintLayout.LayoutParams params46 = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
		// No computeTileDimensions call comes before this, so bottomContainer gets the width from
		// the computeTileDimensions(100, 60) call above, the same as leftUserPointsLayout.
		// Inserting another call between the two blocks would change this width.
		params46.width = selectedIndex;

		ConstraintLayout.LayoutParams params47 = (ConstraintLayout.LayoutParams) otherSideLayout.getLayoutParams();
		params47.width = ScreenMetrics.scaleToBase(110);
		params47.height = ScreenMetrics.scaleToBase(230);

		ConstraintLayout.LayoutParams params48 = (ConstraintLayout.LayoutParams) avatarBottomLeft.getLayoutParams();
		computeTileDimensions(80, 80);
		params48.width = selectedIndex;
		params48.height = boardOffset;

		ConstraintLayout.LayoutParams params49 = (ConstraintLayout.LayoutParams) avatarBottomSmall.getLayoutParams();
		computeTileDimensions(65, 65);
		params49.width = selectedIndex;
		params49.height = boardOffset;

		ConstraintLayout.LayoutParams params50 = (ConstraintLayout.LayoutParams) bottomProgress.getLayoutParams();
		computeTileDimensions(20, 20);
		params50.width = selectedIndex;
		params50.height = boardOffset;

		ConstraintLayout.LayoutParams params51 = (ConstraintLayout.LayoutParams) bottomTextView.getLayoutParams();
		computeTileDimensions(80, 68);
		params51.width = selectedIndex;
		params51.height = boardOffset;

		ConstraintLayout.LayoutParams params52 = (ConstraintLayout.LayoutParams) cpLayout.getLayoutParams();
		computeTileDimensions(70, 70);
		params52.width = selectedIndex;
		params52.height = boardOffset;

		ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) boardTable.getLayoutParams();
		computeTileDimensions(611, 460);
		params1.width = selectedIndex;
		params1.height = boardOffset;

		ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
		// The close button is sized from rotatedWidth and rotatedHeight minus fixed 10 and 20,
		// without scaleToBase, unlike the tile buttons, which subtract scaled amounts.
		params2.width = rotatedWidth - 10;
		params2.height = rotatedHeight - 20;

		computeTileDimensions(300, 80);
		// This replaces animatedImage's params with a new object instead of editing the existing
		// one, so any constraints that came with its old params are not carried over.
		ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(selectedIndex, boardOffset);
		animatedImage.setLayoutParams(params3);

		ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
		computeTileDimensions(600, 80);
		params4.width = selectedIndex;
		params4.height = boardOffset;


		ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) modeText.getLayoutParams();
		computeTileDimensions(200, 40);
		params5.width = selectedIndex;
		params5.height = boardOffset;

		// Styling is applied after modeText has its size.
		gameHelper.setStyledText(modeText, R.color.brown, 2.0f);

		ConstraintLayout.LayoutParams rparams = (ConstraintLayout.LayoutParams) handScrollLayout.getLayoutParams();
		rparams.leftMargin = ScreenMetrics.scaleToBase(250);
		rparams.rightMargin = ScreenMetrics.scaleToBase(240);

		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) leftLightImage.getLayoutParams();
		computeTileDimensions(30, 60);
		params6.height = boardOffset;
		params6.width = selectedIndex;

		LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) rightLightImage.getLayoutParams();
		computeTileDimensions(30, 60);
		params7.height = boardOffset;
		params7.width = selectedIndex;

		ConstraintLayout.LayoutParams params8 = (ConstraintLayout.LayoutParams) highlightButton.getLayoutParams();
		computeTileDimensions(150, 150);
		params8.width = selectedIndex;
		params8.height = boardOffset;

		ConstraintLayout.LayoutParams params9 = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
		computeTileDimensions(80, 68);
		params9.width = selectedIndex;
		params9.height = boardOffset;

		bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
		bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
		bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomDominoText, 15);

		bottomTextView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomTextView, 15);

		leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftDominoText, 15);

		bottomCountView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomCountView, 15);

		// All four ripples share the same settings: a maximum radius of 100, three rings, a 3000
		// ms cycle, and a stroke-style ring image. Keep them in step when changing one.
		bottomRipple.setRippleMaximumRadius(100);
		bottomRipple.setEnableSingleRipple(false);
		bottomRipple.setEnableStrokeStyle(true);
		bottomRipple.setRippleDuration(3000);
		bottomRipple.setRippleCount(3);
		bottomRipple.setRippleShape(new Image(R.drawable.ripplering));

		leftRipple.setRippleMaximumRadius(100);
		leftRipple.setEnableSingleRipple(false);
		leftRipple.setEnableStrokeStyle(true);
		leftRipple.setRippleDuration(3000);
		leftRipple.setRippleCount(3);
		leftRipple.setRippleShape(new Image(R.drawable.ripplering));

		leftRipple2.setRippleMaximumRadius(100);
		leftRipple2.setEnableSingleRipple(false);
		leftRipple2.setEnableStrokeStyle(true);
		leftRipple2.setRippleDuration(3000);
		leftRipple2.setRippleCount(3);
		leftRipple2.setRippleShape(new Image(R.drawable.ripplering));

		rightRipple.setRippleMaximumRadius(100);
		rightRipple.setEnableSingleRipple(false);
		rightRipple.setEnableStrokeStyle(true);
		rightRipple.setRippleDuration(3000);
		rightRipple.setRippleCount(3);
		rightRipple.setRippleShape(new Image(R.drawable.ripplering));

	}

	private void applyTextStyles() {

		coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(coinCountText, 12);

		badgeLeft.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(badgeLeft, 8);

		badgeRight.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(badgeRight, 8);

		bottomUserNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserNameText, 10);

		bottomUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserPointsText, 8);

		bottomUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomUserPoints1Text, 8);

		addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(addedChipsText, 15);

		labelTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelTwo, 8);

		nameTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(nameTwo, 10);

		nameThree.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(nameThree, 10);

		labelOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelOne, 8);

		leftUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftUserPointsText, 10);

		leftUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftUserPoints1Text, 10);


		labelThree.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(labelThree, 8);

		rightUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPointsText, 10);

		rightUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints1Text, 10);

		cpText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(cpText, 10);

		countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(countdownText, 14);


		modeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(modeText, 14);

		deckCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(deckCountText, 16);
		gameHelper.setStyledText(deckCountText, R.color.black, 2.0f);

		leftScoreLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(leftScoreLabel, 16);

		pointsLabelFour.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsLabelFour, 16);

		bottomScoreLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(bottomScoreLabel, 16);

		pointsLabelTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsLabelTwo, 16);

		// One LayoutParams object is shared by all four score labels, so changing its size for one
		// of them changes all four.
		FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(57), ScreenMetrics.scaleToBase(57));

		pointsLabelFour.setLayoutParams(pointParams);
		leftScoreLabel.setLayoutParams(pointParams);
		bottomScoreLabel.setLayoutParams(pointParams);
		pointsLabelTwo.setLayoutParams(pointParams);

		pointsLabelFour.setBackgroundResource(R.drawable.highlight);
		leftScoreLabel.setBackgroundResource(R.drawable.highlight);
		bottomScoreLabel.setBackgroundResource(R.drawable.highlight);
		pointsLabelTwo.setBackgroundResource(R.drawable.highlight);

		// The score labels start hidden and take no part in drawing until made visible again;
		// INVISIBLE still reserves their space.
		leftScoreLabel.setVisibility(View.INVISIBLE);
		pointsLabelFour.setVisibility(View.INVISIBLE);
		bottomScoreLabel.setVisibility(View.INVISIBLE);
		pointsLabelTwo.setVisibility(View.INVISIBLE);

		leftScoreLabel.setGravity(Gravity.CENTER);
		pointsLabelFour.setGravity(Gravity.CENTER);
		bottomScoreLabel.setGravity(Gravity.CENTER);
		pointsLabelTwo.setGravity(Gravity.CENTER);

		leftScoreLabel.setTextColor(getResources().getColor(R.color.text_common));
		pointsLabelFour.setTextColor(getResources().getColor(R.color.text_common));
		bottomScoreLabel.setTextColor(getResources().getColor(R.color.text_common));
		pointsLabelTwo.setTextColor(getResources().getColor(R.color.text_common));

		// addView adds these four labels to boardLayout2, so this method must run once per
		// activity; adding a view that already has a parent throws IllegalStateException.
		boardLayout2.addView(leftScoreLabel);
		boardLayout2.addView(pointsLabelFour);
		boardLayout2.addView(bottomScoreLabel);
		boardLayout2.addView(pointsLabelTwo);

	}

	private void registerClickListeners() {
		// These four views are routed to this activity's onClick; the scroll arrows get their own
		// listeners in setupScrollListeners.
		hintButton.setOnClickListener(this);
		avatarTop2.setOnClickListener(this);
		buddiesImage.setOnClickListener(this);
		highlightButton.setOnClickListener(this);
	}

	private void setupScrollListeners() {

		rightLightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Posting delays the scroll until pending layout has run, so the scroll uses the
				// hand's current width.
				handScrollView.post(new Runnable() {

					@Override
					public void run() {
						// getRight() is used only as a large target; HorizontalScrollView clamps
						// the scroll position to its maximum, so this scrolls to the end of the
						// hand.
						handScrollView.smoothScrollTo(handScrollView.getRight(), 0);
					}
				});
			}
		});

		leftLightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handScrollView.post(new Runnable() {

					@Override
					public void run() {
						handScrollView.smoothScrollTo(0, 0);
					}
				});
			}
		});

		// Show the scroll arrows only while there is more to scroll in that direction.
		handScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = handScrollView.getScrollX();

				if (scrollX == 0) {
					leftLightImage.setVisibility(View.INVISIBLE);
				} else {
					leftLightImage.setVisibility(View.VISIBLE);
				}

				// This is the farthest the hand can scroll, namely the content width minus the
				// visible width. A 1500-wide row in a 1000-wide view gives 500, and the right
				// arrow hides once scrollX reaches 500. It relies on handScrollView having a child
				// at index 0.
				int maxscroll = handScrollView.getChildAt(0).getMeasuredWidth() - handScrollView.getMeasuredWidth();

				AppLog.log(logTag, "MAX XXXXX " + maxscroll + "    " + scrollX);

				if (maxscroll == scrollX) {
					rightLightImage.setVisibility(View.INVISIBLE);
				} else {
					rightLightImage.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void buildTileButtons() {

		// The row and playedTiles are emptied first, so rebuilding does not duplicate buttons or
		// labels.
		bottomLayout.removeAllViews();
		playedTiles.clear();
		int start = 0;
		int count = 0;
		// With a player count other than 4 or 2, count stays 0 and no buttons are built.
		if (playerCount == 4) {
			count = boneyardSize;
			start = 1;
		} else if (playerCount == 2) {
			count = countForTwo;
			start = 1;
		}

		// Indices run from 1 to count, and index 0 is never used. With a count of 7 this builds
		// buttons 1 to 7, so tileButtons, tileBitmaps and tileLabels need at least count + 1
		// entries.
		for (int i = start; i < count + start; i++) {
			// The tileButton field is left holding the last button created.
			tileButton = new ImageButton(this);
			// The button size is the rotated tile size less scaled insets, plus a scaled right
			// margin of 5 between buttons.
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(rotatedWidth - ScreenMetrics.scaleToBase(12), rotatedHeight - ScreenMetrics.scaleToBase(20));
			buttonParams.gravity = Gravity.CENTER;
			buttonParams.rightMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(buttonParams);
			// The view id equals the index into tileBitmaps and tileLabels for this tile.
			tileButton.setId(i);

			BitmapDrawable bd = new BitmapDrawable(getResources(), tileBitmaps.get(i));
			bottomLayout.addView(tileButton);


			tileButtons[i] = tileButton;
			tileButtons[i].setBackground(bd);
			// New buttons start hidden and cannot be clicked; nothing here turns them on.
			tileButtons[i].setClickable(false);
			tileButtons[i].setVisibility(View.INVISIBLE);

			// playedTiles is filled in button order, so the entry at position k belongs to the
			// button with id k + 1.
			playedTiles.add(tileLabels.get(i));

		}

	}


}
