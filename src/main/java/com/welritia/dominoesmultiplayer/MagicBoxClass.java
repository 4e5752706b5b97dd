/*
 * Shows a magic box screen: tapping the accept button sends an "MB" server event and flies ten
 * coin images out from the profile background, and the screen closes when the last coin's
 * animation ends. The static boxHandler receives the "data" extra in onCreate and socket events
 * while the screen is in front, closing it on "finish". A delayed post also closes the screen 10
 * seconds after creation even if the button is never tapped. initBoxHandler must run before
 * initManagers, which hands boxHandler to SocketManager.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SlideAnimator;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class MagicBoxClass extends BaseGameActivity implements View.OnClickListener {

	String logTag = "MAGIC Activity";
	Context context;

	LinearLayout llButton, llCenter;
	FrameLayout frmChallange;
	ImageView ivCProfileBg;
	Button btnAccept;

	private CommonData gameManager;
	SoundManager audioManager;
	Animation clickAnimation;
	/**
	 * Static so SocketManager can deliver events to it; set to null once finish() runs.
	 */
	public static Handler boxHandler;

	int screenWidth;
	int boxWidth, boxHeight;

	private FrameLayout magicBoxFrame;

	int originX;
	int originY;
	int slideDest2;
	int arcValueSlide3;
	SlideAnimator anim;
	/**
	 * Ten coins, each driven by the animation at the same index in the SlideAnimator; the last
	 * index decides when the screen closes.
	 */
	ImageView coinImage[] = new ImageView[10];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magic_box_class);
		context = this;
		findViews();
		initBoxHandler();
		initManagers();
		layoutViews();
		applyFonts();
		setClickListeners();

		Intent intent = getIntent();
		if (intent.hasExtra("data")) {
			Message msg = new Message();
			msg.obj = intent.getStringExtra("data");
			boxHandler.sendMessage(msg);

		}

		// Closes the screen after 10000 ms without a tap; if the coins already closed it, finish()
		// is simply called again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

			}
		}, 10000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(boxHandler);
	}

	/**
	 * Scales a size drawn for a 1280-wide layout to the screen's longer side and keeps its aspect:
	 * with screenWidth 1920 and 110x100, boxWidth = 1920*110/1280 = 165 and boxHeight =
	 * 165*100/110 = 150, both truncated by integer division.
	 */
	private void computeSize(int widthRatio, int heightRatio) {

		boxWidth = (screenWidth * widthRatio) / 1280;
		boxHeight = (boxWidth * heightRatio) / widthRatio;
	}

	/**
	 * The handler onCreate posts the "data" extra to and SocketManager delivers to while the box
	 * is open: "finish" closes the screen, other events are only logged.
	 */
	private void initBoxHandler() {
		boxHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					String eventName = new JSONObject(msg.obj.toString()).getString("en");
					if (eventName.equalsIgnoreCase("finish")) {
						finish();
					} else {
						AppLog.log(logTag, "Unhandled event ------------------------> " + eventName);
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				return false;
			}
		});
	}

	private void initManagers() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		gameManager = CommonData.getInstance(context);
		// Needs boxHandler already built by initBoxHandler, otherwise SocketManager would be given
		// null.
		gameManager.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(boxHandler);
		FontHelper.initTypeface(context);
		ImageLoaderHelper.getInstance(context);
		audioManager = SoundManager.getInstance(context);
		clickAnimation = gameManager.loadButtonAnimation(context);
	}

	private void findViews() {
		frmChallange = (FrameLayout) this.findViewById(R.id.frmChallange1);
		ivCProfileBg = (ImageView) this.findViewById(R.id.ivCProfileBg1);
		llCenter = (LinearLayout) this.findViewById(R.id.llCenter1);
		llButton = (LinearLayout) this.findViewById(R.id.llbutton1);
		btnAccept = (Button) this.findViewById(R.id.btnAccept1);
		magicBoxFrame = (FrameLayout) findViewById(R.id.magic_box_frame1);

		// Coin imageview addtion programtically
		for (int i = 0; i < coinImage.length; i++) {
			coinImage[i] = new ImageView(getApplicationContext());
			coinImage[i].setImageResource(R.drawable.anim_coin);
			magicBoxFrame.addView(coinImage[i]);
			coinImage[i].setVisibility(View.GONE);
		}
	}

	private void layoutViews() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frmChallange.getLayoutParams();
		params.width = ScreenMetrics.scaleToBase(320);
		params.height = ScreenMetrics.scaleToBase(230);
		params.topMargin = ScreenMetrics.scaleToBase(40);

		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) llCenter.getLayoutParams();
		params1.topMargin = ScreenMetrics.scaleToBase(20);

		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ivCProfileBg.getLayoutParams();
		computeSize(110, 100);
		params2.width = boxWidth;
		params2.height = boxHeight;

		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) llButton
				.getLayoutParams();
		params3.topMargin = ScreenMetrics.scaleToBase(20);

		btnAccept.setPadding(ScreenMetrics.scaleToBase(20),
				ScreenMetrics.scaleToBase(10), ScreenMetrics.scaleToBase(20),
				ScreenMetrics.scaleToBase(10));

	}

	private void applyFonts() {
		btnAccept.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(btnAccept, 14);

	}

	private void setClickListeners() {
		btnAccept.setOnClickListener(this);

	}

	public void launchCoinAnimation() {

		int locationX[] = new int[2];
		// The on-screen position of the profile background becomes the starting margins of every
		// coin.
		ivCProfileBg.getLocationOnScreen(locationX);
		originX = locationX[0];
		originY = locationX[1];

		audioManager.playMagicBox();

		int width = ScreenMetrics.scaleToBase(48);
		int height = width;

		for (int i = 0; i < coinImage.length; i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, height);
			params.leftMargin = originX;
			params.topMargin = originY;
			coinImage[i].setLayoutParams(params);

		}

		slideDest2 = ScreenMetrics.scaleToBase(210);

		arcValueSlide3 = ScreenMetrics.scaleToBase(10);
		anim = new SlideAnimator();
		// One animation per coin, built from the start point and the two scaled values above.
		anim.allocate(coinImage.length);

		anim.createAnimations(originX, slideDest2, originY, arcValueSlide3);

		for (int i = 0; i < coinImage.length; i++) {
			final int index = i;
			coinImage[index].setVisibility(View.VISIBLE);
			coinImage[index].startAnimation(anim.animations[index]);
			anim.animations[index]
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							// Each coin hides itself when its own animation ends.
							coinImage[index].setVisibility(View.GONE);

							// the last coin closes the screen
							if (index == coinImage.length - 1) {
								finish();
							}
						}
					});

		}
	}

	@Override
	public void finish() {

		super.finish();
		// Cleared so the static field no longer points at a closed screen.
		boxHandler = null;
	}

	// click code

	@Override
	public void onClick(View view) {

		view.startAnimation(clickAnimation);

		audioManager.playButtonClick();

		if (view == btnAccept) {

			try {

				// With the listener removed, later taps never reach onClick, so "MB" is sent at
				// most once per screen.
				btnAccept.setOnClickListener(null);

				launchCoinAnimation();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("reset", false);
				gameManager.sendServerEvent("MB", jsonObject);
				// The box is opened: the dashboard's button opens only the next box the server offers.
				gameManager.mbrData = "";

			} catch (Exception e) {
				AppLog.logException(logTag, "Click(btnReject)", e);
			}

		}

	}

}
