/*
 * Shows a level-up banner for four seconds and then closes itself. onCreate binds the views, sets
 * up ScreenMetrics and CommonData, sizes the images from the screen's longer side, and copies the
 * level number and bonus text held in CommonData's levelNoText and levelBonusText fields.
 * ScreenMetrics must be initialised before setupLayout, because updateScale reads screenWidth.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

public class LevelUp extends BaseGameActivity {

	private ImageView glowLevel, levelText, levelStar, bannerCoin, coinIcon;
	private MagicTextView levelNo, levelBonus;
	private CommonData gameController;
	Context context;

	int screenWidth;
	int scaledWidth;
	int scaledHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_up);
		context = this;
		bindViews();
		initManagers();
		setupLayout();
		setTexts();
		// Posts to the main looper; after 4000 ms the banner closes with no user action.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 4000);
	}
	
	private void bindViews(){
		coinIcon = findViewById(R.id.ivCoinLevel);
		levelBonus = findViewById(R.id.tvLevelBonus);
		levelNo = findViewById(R.id.tvLevelNo);
		bannerCoin = findViewById(R.id.ivBannerCoin);
		levelStar = findViewById(R.id.ivLevelStar);
		levelText = findViewById(R.id.ivLevelText);
		glowLevel = findViewById(R.id.ivGlowLevel);
	}

	private void initManagers() {

		ScreenMetrics.init(context);		//Initialization
		screenWidth = ScreenMetrics.getLongerSide();

		gameController = CommonData.getInstance(context);
		gameController.serverClient = SocketManager.getInstance(context);	// Manually assigning the server client
		FontHelper.initTypeface(context);				// initializing the type face
	}

	// scales a size designed for a 1280px long side, keeping its aspect ratio
	private void updateScale(int unScaledWidth, int unScaledHeight) {
		// Integer division truncates. On a 1920px long side, (800,580) gives 800*1920/1280 = 1200
		// wide and 1200*580/800 = 870 high.
		scaledWidth = (screenWidth * unScaledWidth) / 1280;
		scaledHeight = (scaledWidth * unScaledHeight) / unScaledWidth;
	}

	private void setupLayout() {
		ConstraintLayout.LayoutParams glowLevelLP = (ConstraintLayout.LayoutParams) glowLevel
				.getLayoutParams();
		updateScale(800, 580);
		glowLevelLP.width = scaledWidth;
		glowLevelLP.height = scaledHeight;

		ConstraintLayout.LayoutParams levelTextLP = (ConstraintLayout.LayoutParams) levelText
				.getLayoutParams();
		updateScale(400, 150);
		levelTextLP.width = scaledWidth;
		levelTextLP.height = scaledHeight;

		ConstraintLayout.LayoutParams levelStarLP = (ConstraintLayout.LayoutParams) levelStar
				.getLayoutParams();
		updateScale(250, 250);
		levelStarLP.width = scaledWidth;
		levelStarLP.height = scaledHeight;

		ConstraintLayout.LayoutParams coinLP = (ConstraintLayout.LayoutParams) bannerCoin
				.getLayoutParams();
		updateScale(250, 120);
		coinLP.width = scaledWidth;
		coinLP.height = scaledHeight;

		ConstraintLayout.LayoutParams coinIconLP = (ConstraintLayout.LayoutParams) coinIcon
				.getLayoutParams();
		updateScale(60, 60);
		coinIconLP.width = scaledWidth;
		coinIconLP.height = scaledHeight;

		levelBonus.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(levelBonus, 18);
		levelNo.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(levelNo, 50);
		gameController.setStyledText(levelNo, getResources().getColor(R.color.brown), 4);

	}

	private void setTexts() {
		// Both texts must already be set on the CommonData instance before this screen starts.
		levelNo.setText(gameController.levelNoText);
		levelBonus.setText(gameController.levelBonusText);
	}

	@Override
	public void finish() {
		super.finish();
		gameController.closeDialog();
		gameController.hideProgress();
	}

}
