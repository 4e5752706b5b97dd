/*
 * Runs a three-reel slot screen whose outcomes come from the server, not from this code.
 * Configuration arrives as JSON, from the launching intent or a later SSG event, and fills the
 * reels, bet steps and help data. A spin tap sends a SPIN event with the bet and locks the
 * controls. The reply, delivered to gameHandler, is passed to setWinSpinData, which scrolls each
 * wheel to the server's symbol and then lights paylines. A win then runs through the big-win,
 * jackpot or plain counter into the balance count-up, and the round closes with resetRound(0). The
 * balance shared across these steps is commonData.coins; previousChips and displayedChips are
 * snapshots of it.
 */
package com.welritia.dominoesmultiplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AdsHelper;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.CountAnimationTextView;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import wheel.widget.OnWheelScrollListener;
import wheel.widget.WheelView;

/**
 * The activity is the click listener for every button. gameHandler is static and is set to null in
 * finish, which is why each delayed post below first checks it for null.
 */
@SuppressWarnings("deprecation")
public class SlotMachine extends BaseGameActivity implements View.OnClickListener {
	ConstraintLayout mainLayout;
	FrameLayout magicTimeFrame;
	String logTag = "SLOT Activity";
	Context context;
	/**
	 * Created in createEventHandler on the main thread, so its Runnables and socket messages run
	 * on the UI thread.
	 */
	public static Handler gameHandler;
	ImageView chipsAnimation, chipsAnimation1;

	int screenWidth, scaledWidth, scaledHeight;
	/**
	 * Each row names three indices into boxImages (box1..box9). Row i belongs to payLineImages[i]
	 * and to entry i of the server's winnerArr. For example, row 3 {0, 4, 8} lights box1, box5 and
	 * box9. The 15 rows match the 15 payline images and the ×15 in updateBetLabel.
	 */
	int[][] winLines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 4, 8}, {6, 4, 2}, {6, 1, 8}, {0, 7, 2}, {6, 4, 8}, {0, 4, 2}
			, {3, 1, 5}, {3, 7, 5}, {0, 5, 6}, {2, 3, 8}, {0, 4, 6}, {2, 4, 8}};

	/**
	 * Filled from the "r1", "r2", "r3" and "betvalue" arrays of the slot data. setWinSpinData
	 * reads the reel lengths to round each spin to whole turns.
	 */
	JSONArray reel1Values, reel2Values, reel3Values, betValues;

	SoundManager soundManager;
	Animation buttonClickAnim, tweenAlphaAnim, heartbeatAnim, scaleBigWinAnim;
	ImageView infoIcon;
	GifImageView bigWinGif, jackpotGif;
	AnimationDrawable chipsAnimDrawable, chipsAnimDrawable1;
	GifDrawable bigWinDrawable, jackpotDrawable;
	private WheelView wheel1, wheel2, wheel3;
	private MagicTextView spinButton, spinHelpText, lineNoText, betCoinTitle, wonChipsLabel, betCoinsText, lineTitle;
	private ImageView slotImage, slotSticks, bigWinImage, jackpotImage, magicGlow, headerTitle, coinIcon, betPlus, betMinus
			, chipIcon, closeButton, watchVideoIcon;
	TextView addChipsText;
	private CountAnimationTextView coinsCountText, winAmountText;
	/**
	 * The payline and box views are looked up by generated ids in bindViews. The ten chip views
	 * are created at runtime for the fly animation.
	 */
	ImageView[] payLineImages = new ImageView[15], boxImages = new ImageView[9], chipImages = new ImageView[10];
	/**
	 * Four control points for bezierInterpolate. They are rebuilt at the start of every
	 * playChipsFlyAnimation and read on each animation frame.
	 */
	Point[] chipPoints;
	Handler handler = new Handler();
	JSONArray valueArray;
	/**
	 * totalBet is the per-line bet times 15 and is sent as "coins" with SPIN. previousChips is the
	 * balance snapshot taken by resetRound, which the UC handler compares against to detect a
	 * deduction.
	 */
	long totalBet = 0, displayedChips = 0, previousChips = 0;
	/**
	 * The target fields hold the server's reel indices minus each wheel's current item, that is,
	 * how far to move. winType comes from isWinType: 1 means big win, 2 means jackpot, anything
	 * else a plain win. The three stop delays are the scroll durations of the reels, one second
	 * apart, so the reels stop left to right.
	 */
	int betIndex = 0, target1 = 0, target2 = 0, target3 = 0, winType = 0
			, wheelAnimDuration = 400, stopDelay1 = 2500,
			stopDelay2 = 3500, stopDelay3 = 4500;
	CommonData commonData;
	JSONObject slotData;
	boolean spinning;
	/**
	 * Set on each spin tap and cleared by the first accepted SPIN reply. While it is false, a
	 * further SPIN reply is not animated.
	 */
	boolean spinRequested = false;
	/**
	 * setupSlotData runs again on every SSG event. This flag keeps the bounce listeners from being
	 * attached to the wheels more than once.
	 */
	private boolean reelListenersAdded = false;
	/**
	 * A logging listener that initWheels adds to every wheel.
	 */
	private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			AppLog.log(logTag, "<<<<<<<<<<< onScrollingFinished");
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	};
	/**
	 * Time of the last accepted non-bet tap. onClick ignores taps that come within 500 ms of it.
	 */
	private long lastClickTime = 0;
	/**
	 * Set in onDestroy just before releaseViews, which only works within 8 seconds of this time.
	 */
	private long destroyTime = 0;

	/**
	 * Nulling gameHandler stops later code from posting new delayed work through it. Runnables
	 * that are already queued on it still run.
	 */
	@Override
	public void finish() {
		super.finish();
		gameHandler = null;
		commonData.closeDialog();
		commonData.hideProgress();
	}

	/**
	 * The bet plus and minus buttons are handled before the debounce, so bet steps are never
	 * throttled and do not move lastClickTime. betIndex stays within 0 to betValues.length() - 1;
	 * a tap at either end returns without sound or animation.
	 */
	@Override
	public void onClick(View v) {
		if (v == betPlus) {

			if (betIndex >= betValues.length() - 1)
				return;

			betPlus.startAnimation(buttonClickAnim);
			soundManager.playButtonClick();
			betIndex++;
			try {
				updateBetDisplay(betValues.getLong(betIndex));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == betMinus) {

			if (betIndex <= 0)
				return;

			betMinus.startAnimation(buttonClickAnim);
			soundManager.playButtonClick();
			betIndex--;
			try {
				updateBetDisplay(betValues.getLong(betIndex));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// For example, a tap at 1000 ms is accepted and a tap at 1300 ms is dropped, because 300
		// is less than 500.
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		int id = v.getId();
		// resetRound(1) clears the last round's visuals and re-attaches all listeners.
		// disableButtons must come after it, because it removes those listeners again and keeps
		// them off until the server replies. With a per-line bet of 100, the payload is coins 1500
		// and bet 100.
		if (id == R.id.btnSpin3) {
			try {
				soundManager.playSpinButton();
				resetRound(1);
				spinRequested = true;
				spinButton.setTextColor(getResources().getColor(R.color.black));
				commonData.setStyledText(spinButton, R.color.brown, 0);
				if (spinButton.getAnimation() != null) {
					spinButton.clearAnimation();
				}
				spinButton.setBackgroundResource(R.drawable.btn_spin_disable);
				disableButtons();
				commonData.showProgress(context, "please wait");

				JSONObject spinObj = new JSONObject();
				spinObj.put("coins", totalBet);
				spinObj.put("bet", betValues.getLong(betIndex));
				commonData.sendServerEvent("SPIN", spinObj);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.closebtn) {
			soundManager.playButtonClick();
			closeButton.startAnimation(buttonClickAnim);
			finish();
			AdsHelper.showAds(commonData.isBusy);
		} else if (id == R.id.txtSpinHelp) {
			soundManager.playButtonClick();
			spinHelpText.startAnimation(buttonClickAnim);
			Intent intent = new Intent(this, SlotHelp.class);
			intent.putExtra("data", valueArray.toString());
			startActivity(intent);
		}
	}

	/**
	 * initServices must run first: bindViews reads commonData, and layoutViews needs screenWidth.
	 * The four animations are loaded before setupSlotData, which starts heartbeatAnim. The
	 * buttonClickAnim loaded here replaces the one set in initServices.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slot_machine);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		initServices();
		bindViews();
		createEventHandler();
		layoutViews();
		applyFonts();
		setClickListeners();
		previousChips = commonData.coins;
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		tweenAlphaAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tween_alpha);
		heartbeatAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hearbeat_spinbtn);
		scaleBigWinAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scalebigwin);

		// The launching intent must carry a "data" string shaped like an SSG message, that is, an
		// object with a "data" member.
		setupSlotData(getIntent().getStringExtra("data"));
		if (DashboardActivity.eventHandler != null)
			DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("refreshAds"));
	}

	/**
	 * Stops the frame animations, clears running view animations and drops large backgrounds.
	 * destroyTime is stamped right before releaseViews so that method's 8-second window is open.
	 * Any exception ends the cleanup at that point and is only printed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			commonData.hideProgress();
			commonData.closeDialog();

			if (chipsAnimDrawable != null && chipsAnimDrawable.isRunning()) {
				chipsAnimDrawable.stop();
				chipsAnimation.setVisibility(View.GONE);
			}

			if (bigWinImage.getAnimation() != null) {
				bigWinImage.clearAnimation();
			}
			if (jackpotImage.getAnimation() != null) {
				jackpotImage.clearAnimation();
			}
			for (int i = 0; i < payLineImages.length; i++) {
				if (payLineImages[i].getAnimation() != null) {
					payLineImages[i].clearAnimation();
				}
			}
			if (winAmountText.getAnimation() != null) {
				winAmountText.clearAnimation();
			}

			chipsAnimation.setBackgroundResource(0);
			chipsAnimation1.setBackgroundResource(0);
			magicGlow.setBackgroundResource(0);
			slotImage.setBackgroundResource(0);
			slotSticks.setBackgroundResource(0);
			bigWinImage.setBackgroundResource(0);
			jackpotImage.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			wheel1.destroyDrawingCache();
			wheel2.destroyDrawingCache();
			wheel3.destroyDrawingCache();
			destroyTime = SystemClock.elapsedRealtime();
			releaseViews((ConstraintLayout) findViewById(R.id.consMain));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses the reel loop and the win sounds while the screen is not in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		soundManager.pauseReel();
		soundManager.pauseBigWinAndJackpot();
	}

	/**
	 * Hands the current gameHandler and this context back to SocketManager each time the screen
	 * returns to the front, for example after SlotHelp or a store screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.setDefaultHandler(gameHandler);
		SocketManager.setContext(context);

	}

	/**
	 * Each message's obj is a JSON string with an event name under "en" and a payload under
	 * "data". The events handled are SPIN, SSG, finish, UC and CSR; any other name is only logged.
	 * Parse errors are logged and swallowed, and the callback always returns false.
	 */
	private void createEventHandler() {
		gameHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject messageObject = new JSONObject(msg.obj.toString());
					String key = messageObject.getString("en");
					if (key.equalsIgnoreCase("SPIN")) {
						commonData.hideProgress();
						JSONObject data = messageObject.getJSONObject("data");
						// An "error" of true means the spin was refused. The dialog's main button
						// asks the server for the coins store through a CS event, and the round is
						// reset so the controls come back. If "error" is present but false,
						// neither branch runs and the controls stay as disableButtons left them.
						if (data.has("error")) {
							if (data.getBoolean("error")) {
								AlertPopup alert = commonData.showDialog(context, "Alert"
										, "You have insufficient chips!", 2, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonData.closeDialog();
										soundManager.playButtonClick();
										if (v == commonData.getDialogButtonView()) {
											try {
												JSONObject storeOb = new JSONObject();
												storeOb.put("det", "android");
												storeOb.put("type", "coins_store");
												commonData.sendServerEvent("CS", storeOb);
												commonData.showLoading(context);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}
								);
								alert.setYesText("Buy Chips");
								alert.setNoText("No Thanks");
								spinning = false;
								resetRound(0);
								spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
								commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
								spinButton.startAnimation(heartbeatAnim);
							}
						} else {
							// spinRequested is cleared at once, so only the first reply per tap is
							// animated. The whole raw message goes to setWinSpinData after 500 ms.
							if (spinRequested) {
								spinRequested = false;
								AppLog.log(logTag, "<<<<<<<<<<<< SPIN ");
								final String t = msg.obj.toString();
								if (gameHandler != null) {
									gameHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!TextUtils.isEmpty(t)) {
												AppLog.log(logTag, " common chips value = setWinSpinData111" + commonData.coins);

												setWinSpinData(t.toString());
											}
										}
									}, 500);
								}

							}
						}
					} else if (key.equalsIgnoreCase("SSG")) {
						commonData.hideProgress();
						JSONObject data = messageObject.getJSONObject("data");
						setupSlotData(messageObject.toString());

					} else if (key.equalsIgnoreCase("finish")) {
						commonData.hideProgress();
						finish();
					} else if (key.equalsIgnoreCase("UC")) {
						commonData.hideProgress();
						JSONObject data = messageObject.getJSONObject("data");
						commonData.coins = Long.parseLong(data.get("coins").toString());
						PrefData.setUserCoin(commonData.coins);
						AppLog.log(logTag, " common chips value UpdateCoin = " + commonData.coins);
						if (previousChips > commonData.coins) {
							showMinusAnimation(betValues.getLong(betIndex), commonData.coins, 1, 1);
							if (commonData.coins < 1000000) {
								setChipsDisplay(Math.abs(totalBet), commonData.coins, 1, 1);
							} else {
								coinsCountText.setText(NumberFormatter.format2(commonData.coins));
							}
							previousChips = commonData.coins;
						}

					} else if (key.equalsIgnoreCase("CSR")) {
						commonData.hideProgress();
						JSONObject data = messageObject.getJSONObject("data");
						String type = data.getString("StoreType");
						if (type.equals("remove_ads")) {
							commonData.removeAdsResponse = messageObject.toString();
						} else if (type.equals("special_offer")) {
							commonData.hideProgress();
							Intent in = new Intent(context, SpecialOfferActivity.class);
							in.putExtra("data", messageObject.toString());
							startActivity(in);
						} else if (type.equals("coins_store")) {
							commonData.hideProgress();
							Intent in = new Intent(context, BuyChipsActivity.class);
							in.putExtra("data", messageObject.toString());
							startActivity(in);
						}
					} else
						AppLog.log(logTag, "Unhandled event ------------------------> " + key);
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				return false;
			}
		});
	}

	/**
	 * Removes the listeners and dims the controls to 0.6 until resetRound restores them.
	 */
	private void disableButtons() {
		spinButton.setOnClickListener(null);
		betPlus.setOnClickListener(null);
		betMinus.setOnClickListener(null);
		closeButton.setOnClickListener(null);
		coinsCountText.setOnClickListener(null);
		spinHelpText.setOnClickListener(null);

		spinButton.setAlpha(0.6f);
		betPlus.setAlpha(0.6f);
		betMinus.setAlpha(0.6f);
		closeButton.setAlpha(0.6f);
		spinHelpText.setAlpha(0.6f);
	}

	/**
	 * Each view size comes from its size on a 1280-wide design via scaleSize. Because scaleSize
	 * writes shared fields, a view with no call of its own reuses the last result: wheel2 and
	 * wheel3 take 115×360, bigWinGif takes 1280×720 and jackpotGif takes 900×720. Each cast must
	 * match the parent layout's params type.
	 */
	private void layoutViews() {
		ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) magicGlow.getLayoutParams();
		scaleSize(707, 684);
		param.width = scaledWidth;
		param.height = scaledHeight;
		// The root layout's background must be a GradientDrawable, or this cast throws.
		GradientDrawable rad = (GradientDrawable) mainLayout.getBackground();
		rad.setGradientRadius((float) (0.4 * (ScreenMetrics.scaleToBase(1280))));
		param = (ConstraintLayout.LayoutParams) headerTitle.getLayoutParams();
		scaleSize(300, 65);
		param.width = scaledWidth;
		param.height = scaledHeight;
		param.topMargin = ScreenMetrics.scaleToBase(5);

		param = (ConstraintLayout.LayoutParams) wheel1.getLayoutParams();
		scaleSize(115, 360);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) wheel2.getLayoutParams();
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) wheel3.getLayoutParams();
		param.width = scaledWidth;
		param.height = scaledHeight;


		param = (ConstraintLayout.LayoutParams) slotImage.getLayoutParams();
		scaleSize(707, 684);
		param.width = scaledWidth;
		param.height = scaledHeight;


		param = (ConstraintLayout.LayoutParams) bigWinImage.getLayoutParams();
		scaleSize(300, 105);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) jackpotImage.getLayoutParams();
		scaleSize(312, 105);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) slotSticks.getLayoutParams();
		scaleSize(496, 334);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) winAmountText.getLayoutParams();
		param.width = ScreenMetrics.scaleToBase(90);

		param = (ConstraintLayout.LayoutParams) chipsAnimation.getLayoutParams();
		scaleSize(1280, 720);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) bigWinGif.getLayoutParams();
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) chipsAnimation1.getLayoutParams();
		scaleSize(900, 720);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) jackpotGif.getLayoutParams();
		param.width = scaledWidth;
		param.height = scaledHeight;

		for (int i = 0; i < payLineImages.length; i++) {
			param = (ConstraintLayout.LayoutParams) payLineImages[i].getLayoutParams();
			scaleSize(435, 332);
			param.width = scaledWidth;
			param.height = scaledHeight;
		}

		param = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
		scaleSize(65, 65);
		param.width = scaledWidth;
		param.height = scaledHeight;


		param = (ConstraintLayout.LayoutParams) spinButton.getLayoutParams();
		scaleSize(105, 70);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) betMinus.getLayoutParams();
		scaleSize(25, 25);
		param.width = scaledWidth;
		param.height = scaledHeight;


		param = (ConstraintLayout.LayoutParams) coinIcon.getLayoutParams();
		scaleSize(30, 30);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) betPlus.getLayoutParams();
		scaleSize(25, 25);
		param.width = scaledWidth;
		param.height = scaledHeight;

		param = (ConstraintLayout.LayoutParams) findViewById(R.id.lnrWinChips).getLayoutParams();
		param.width = ScreenMetrics.scaleToBase(160);

		// chipIcon sits inside a LinearLayout, so its params are LinearLayout ones.
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
		scaleSize(30, 30);
		parms.width = scaledWidth;
		parms.height = scaledHeight;
		parms.topMargin = ScreenMetrics.scaleToBase(2);

		param = (ConstraintLayout.LayoutParams) watchVideoIcon.getLayoutParams();
		scaleSize(256, 81);
		param.width = scaledWidth;
		param.height = scaledHeight;

		spinHelpText.setPadding(ScreenMetrics.scaleToBase(60), 0, 0, ScreenMetrics.scaleToBase(10));

		param = (ConstraintLayout.LayoutParams) coinsCountText.getLayoutParams();
		scaleSize(256, 78);
		param.width = scaledWidth;
		param.height = scaledHeight;

		for (int i = 0; i < chipImages.length; i++) {
			param = (ConstraintLayout.LayoutParams) chipImages[i].getLayoutParams();
			scaleSize(30, 30);
			param.width = scaledWidth;
			param.height = scaledHeight;
		}

		for (int i = 0; i < boxImages.length; i++) {
			param = (ConstraintLayout.LayoutParams) boxImages[i].getLayoutParams();
			scaleSize(123, 100);
			param.width = scaledWidth;
			param.height = scaledHeight;

		}

		param = (ConstraintLayout.LayoutParams) magicTimeFrame.getLayoutParams();
		scaleSize(200, 70);
		param.width = scaledWidth;
		param.height = scaledHeight;
		param.bottomMargin = ScreenMetrics.scaleToBase(10);
		param.rightMargin = ScreenMetrics.scaleToBase(20);


		// infoIcon's parent is a FrameLayout, hence FrameLayout params here.
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) infoIcon.getLayoutParams();
		scaleSize(50, 49);
		params2.width = scaledWidth;
		params2.height = scaledHeight;
		params2.leftMargin = ScreenMetrics.scaleToBase(20);
		params2.topMargin = ScreenMetrics.scaleToBase(5);

		coinsCountText.setPadding(ScreenMetrics.scaleToBase(30), 0, 0, 0);
		addChipsText.setPadding(ScreenMetrics.scaleToBase(75), ScreenMetrics.scaleToBase(25), 0, 0);
	}

	/**
	 * Gives the labels the shared bold typeface, a scaled text size and the brown styled text.
	 */
	private void applyFonts() {
		betCoinsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(betCoinsText, 12);

		wonChipsLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(wonChipsLabel, 24);

		lineNoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(lineNoText, 12);

		winAmountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(winAmountText, 12);

		spinButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(spinButton, 10);

		spinHelpText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(spinHelpText, 20);

		coinsCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(coinsCountText, 13);

		commonData.setStyledText(spinHelpText, getResources().getColor(R.color.brown), 2f);
		commonData.setStyledText(betCoinsText, getResources().getColor(R.color.brown), 1.2f);

		commonData.setStyledText(lineNoText, getResources().getColor(R.color.brown), 1.2f);
		commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
		commonData.setStyledText(betCoinTitle, getResources().getColor(R.color.brown), 1.2f);
		commonData.setStyledText(wonChipsLabel, getResources().getColor(R.color.brown), 1.2f);
		commonData.setStyledText(lineTitle, getResources().getColor(R.color.brown), 1.2f);
	}

	/**
	 * Every control routes to onClick on this activity.
	 */
	private void setClickListeners() {
		betMinus.setOnClickListener(this);
		betPlus.setOnClickListener(this);
		spinHelpText.setOnClickListener(this);
		coinsCountText.setOnClickListener(this);
		spinHelpText.setOnClickListener(this);
		spinButton.setOnClickListener(this);
		betPlus.setOnClickListener(this);
		betMinus.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		coinsCountText.setOnClickListener(this);
		spinHelpText.setOnClickListener(this);
	}

	/**
	 * amount is the change, t is the new balance, i selects the direction and b == 0 marks the end
	 * of a round. With i == 1 the counter runs from amount + t down to t; otherwise it runs from t
	 * - amount up to t. For example, amount 300 and t 5300 count 5000 up to 5300 over one second.
	 * The 1,000,000 limit is checked against commonData.coins, not t; at or above it the text is
	 * set at once with no count.
	 */
	final void setChipsDisplay(long amount, final long t, int i, final int b) {
		AppLog.log(logTag, " common chips value = " + commonData.coins);
		try {
			if (b == 0) {
				if (commonData.coins >= 1000000) {
					commonData.coins = t;
					displayedChips = commonData.coins;
					String chipsNum = " " + NumberFormatter.format2(commonData.coins);
					coinsCountText.setText(chipsNum);
					resetRound(0);
					spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
					commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
					spinButton.startAnimation(heartbeatAnim);
					return;
				}
				AppLog.log(logTag, "<<<<<<<<<< setChips " + amount + " >> " + " " + displayedChips);
			}
			if (commonData.coins < 1000000) {


				// The count animation takes ints, so the long values are cast.
				if (i == 1) {//remove coins
					coinsCountText.setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration(500).countAnimation((int) (amount + t), (int) t);
				} else {
					coinsCountText.setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration(1000).countAnimation((int) (t - amount), (int) t);
					AppLog.log(logTag, "<<<<<<<<<< setChips 11 add " + amount + " >>" + " " + t + " " + commonData.coins);
				}

				coinsCountText.setCountAnimationListener(new CountAnimationTextView.CountAnimationListener() {
					@Override
					public void onAnimationEnd(Object animation) {
						coinsCountText.clearDecimalFormat();
						coinsCountText.setText(NumberFormatter.format2(t));
						// Only a round-ending call (b == 0) re-enables the spin button, and only
						// once the count has finished.
						if (b == 0) {
							spinning = false;
							AppLog.log(logTag, "<<<<<<<<<< setChips 22 add " + commonData.coins);
							resetRound(0);
							spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
							commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
							spinButton.startAnimation(heartbeatAnim);
						}
					}

					@Override
					public void onAnimationStart(Object animation) {

					}
				});
			} else {
				commonData.coins = t;
				displayedChips = commonData.coins;
				coinsCountText.setText(NumberFormatter.format2(commonData.coins));
				if (b == 0) {
					AppLog.log(logTag, "<<<<<<<<<< setChips 22 add " + commonData.coins);
					resetRound(0);
					spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
					commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
					spinButton.startAnimation(heartbeatAnim);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every call shown passes i = 0 and b = 0, so a payout always counts the balance up and then
	 * closes the round.
	 */
	private void updateChipsCounter(long amount, long t, int i, int b) {
		// The balance passed on is always the current commonData.coins, never t.
		showAddChipsAnimation(amount, commonData.coins, i, b);
	}

	private void updateBetLabel(long bet) {
		// The spin costs the bet on each of the 15 lines
		totalBet = bet * 15;
		String betText = " " + NumberFormatter.format2(totalBet) + " ";
		spinButton.setText(betText);
	}

	/**
	 * The label reuses the spin button's text, which holds totalBet, with a minus sign in front.
	 * It rises by 80 base units over one second and is hidden when the animation ends.
	 */
	private void showMinusAnimation(long amount, final long t, final int i, final int b) {
		addChipsText.setTextColor(getResources().getColor(R.color.text_common));
		String label = "-" + spinButton.getText().toString();
		addChipsText.setText(label);
		TranslateAnimation animator = new TranslateAnimation(0, 0, 0, ScreenMetrics.scaleToBase(-80));
		animator.setDuration(1000);
		if (isAppInForeground()) {
			addChipsText.setVisibility(View.VISIBLE);
			addChipsText.setAnimation(animator);
		}
		animator.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addChipsText.setText("");
				addChipsText.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Expects an object whose "data" holds betvalue, r1, r2, r3 and value arrays. betValues must
	 * be read before updateBetDisplay, which compares against its ends. A parse error stops at
	 * that step and leaves the remaining fields as they were.
	 */
	private void setupSlotData(String data) {
		try {

			AppLog.log(logTag, "<<<<<<<<<<<<<<<<< slot " + data.toString());
			JSONObject obj = new JSONObject(data.toString());
			slotData = obj.getJSONObject("data");

			betValues = slotData.getJSONArray("betvalue");

			resetRound(0);
			spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
			commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
			updateBetDisplay(betValues.getLong(0));
			spinButton.startAnimation(heartbeatAnim);
			reel1Values = slotData.getJSONArray("r1");
			reel2Values = slotData.getJSONArray("r2");
			reel3Values = slotData.getJSONArray("r3");
			valueArray = slotData.getJSONArray("value");

			initWheels(slotData, wheel1, wheel2, wheel3);

			// The wheels keep their listeners when SSG reloads the data, so they are attached only
			// once.
			if (reelListenersAdded)
				return;
			reelListenersAdded = true;
			wheel1.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheel1.setAlpha(1f);
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					if (gameHandler != null) {
						// Fires 300 ms before this reel's 2500 ms scroll ends, that is, at 2200
						// ms. It plays the stop click and bounces the wheel 30 px down and back
						// over two 400 ms legs.
						gameHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								soundManager.playReelStop();
								if (isAppInForeground()) {
									TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 30f);
									anim.setDuration(wheelAnimDuration);
									anim.setRepeatCount(1);
									anim.setRepeatMode(Animation.REVERSE);
									anim.setFillAfter(false);
									wheel1.startAnimation(anim);
								}
							}
						}, stopDelay1 - 300);
					}
				}
			});

			wheel2.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheel2.setAlpha(1f);
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					if (gameHandler != null) {
						gameHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								soundManager.playReelStop();
								if (isAppInForeground()) {
									TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 30f);
									anim.setDuration(wheelAnimDuration);
									anim.setRepeatCount(1);
									anim.setRepeatMode(Animation.REVERSE);
									anim.setFillAfter(false);
									wheel2.startAnimation(anim);
								}
							}
						}, stopDelay2 - 300);
					}
				}
			});

			// The third reel's bounce also pauses the reel loop, since this reel stops last. Its
			// scroll end clears spinRequested.
			wheel3.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheel3.setAlpha(1f);
					spinRequested = false;
				}

				@Override
				public void onScrollingStarted(WheelView wheel) {
					if (gameHandler != null) {
						gameHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								soundManager.pauseReel();
								soundManager.playReelStop();
								if (isAppInForeground()) {
									TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 30f);
									anim.setDuration(wheelAnimDuration);
									anim.setRepeatCount(1);
									anim.setRepeatMode(Animation.REVERSE);
									anim.setFillAfter(false);
									wheel3.startAnimation(anim);
								}
							}
						}, stopDelay3 - 300);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The server gives absolute symbol indices. Subtracting each wheel's current item makes them
	 * relative moves. Each wheel is then scrolled backwards by a whole number of turns plus that
	 * move, so it lands on the server's symbol. The results are shown only after the third reel
	 * has stopped.
	 */
	private void setWinSpinData(final String data) {
		try {


			AppLog.log(logTag, " common chips value = setWinSpinData2222 " + commonData.coins);

			JSONObject dataObj = new JSONObject(data);
			dataObj = new JSONObject(data);

			final JSONObject data2 = dataObj.getJSONObject("data");
			target1 = data2.getInt("r1");
			target2 = data2.getInt("r2");
			target3 = data2.getInt("r3");


			target1 -= wheel1.getCurrentItem();
			target2 -= wheel2.getCurrentItem();
			target3 -= wheel3.getCurrentItem();

			soundManager.playReel();

			// For a 20-symbol reel, 150 % 20 is 10, so the reel turns back 140 items, which is 7
			// full turns. From item 1 to target 5 the move is 4, so it scrolls by -136 and lands
			// on 5. Reels 2 and 3 use 210 and 270 for more turns over their longer durations.
			wheel1.scroll(-(150 - (150 % reel1Values.length())) + target1, stopDelay1);
			wheel2.scroll(-(210 - (210 % reel2Values.length())) + target2, stopDelay2);
			wheel3.scroll(-(270 - (270 % reel3Values.length())) + target3, stopDelay3);

			wheel1.setAlpha(0.6f);
			wheel2.setAlpha(0.6f);
			wheel3.setAlpha(0.6f);

			winType = data2.getInt("isWinType");

			for (ImageView imageView : payLineImages) {
				if (imageView.getAnimation() != null) {
					imageView.clearAnimation();
				}
				imageView.setVisibility(View.GONE);
			}
			if (gameHandler != null) {

				// The delay is the third reel's scroll time plus 700 ms when there is a win, or
				// plus 500 ms when there is none: 5200 or 5000 ms with the default values.
				gameHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {

							for (ImageView imageView : boxImages) {
								imageView.setVisibility(View.INVISIBLE);
							}

							// Entry i of winnerArr is 1 when payline i won. The boxes are hidden
							// first so only the current wins are lit.
							for (int i = 0; i < data2.getJSONArray("winnerArr").length(); i++) {
								if (data2.getJSONArray("winnerArr").getInt(i) == 1) {
									showWinLine(payLineImages[i], i);
								}
							}

							AppLog.log(logTag, " common chips value setWinSpinData = " + commonData.coins);
							// winType picks the big-win or jackpot sequence. Both end in
							// incrementWinCounter, as a plain win does at once. A zero win just
							// shows the balance and reopens the controls.
							if (data2.getLong("winAmount") > 0) {
								if (winType == 1) {
									showBigWin(data2.getLong("winAmount"), data2);
								} else if (winType == 2)

								{
									showJackpot(data2.getLong("winAmount"), data2);
								} else {
									incrementWinCounter(data2.getLong("winAmount"), data2, 1);
								}
							} else {
								displayedChips = commonData.coins;
								spinning = false;
								coinsCountText.setText(NumberFormatter.format2(commonData.coins));
								winAmountText.setText(" " + NumberFormatter.format2(data2.getLong("winAmount")) + " ");
								resetRound(0);
								spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
								commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
								spinButton.startAnimation(heartbeatAnim);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, stopDelay3 + (data2.getLong("winAmount") > 0 ? 700 : 500));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares the package of the top activity in the first running task with this app's package.
	 * It gates the animations and GIFs that are only started while the app is in front.
	 */
	private boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(Integer.MAX_VALUE);
		if (services.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(getPackageName().toString()))
			return true;
		return false;
	}

	/**
	 * Wheel j uses the JSON array "r" + (j + 1). Each string is resolved as a drawable name; a
	 * name with no matching drawable resolves to 0. Each wheel starts at item 1, is cyclic and is
	 * disabled, so in this code the reels move only through scroll().
	 */
	private void initWheels(JSONObject object, WheelView... wheels) {
		for (int j = 0; j < wheels.length; j++) {
			try {
				JSONArray data = object.getJSONArray("r" + (j + 1));
				int[] icons = new int[data.length()];
				for (int i = 0; i < data.length(); i++) {
					icons[i] = getResources().getIdentifier(data.getString(i), "drawable", getPackageName());

					String logs = "initWheel: " + data.getString(i) + " generated id : " + icons[i];

				}

				SlotWheelAdapter adapterNew = new SlotWheelAdapter(this, icons, j);
				wheels[j].setViewAdapter(adapterNew);
				wheels[j].setCurrentItem(1);
				wheels[j].addScrollingListener(wheelScrollListener);
				wheels[j].setInterpolator(new AccelerateDecelerateInterpolator());
				wheels[j].setCyclic(true);
				wheels[j].setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ScreenMetrics must be initialised before its longer side is read. That longer side is the
	 * width basis for scaleSize. gameHandler has not yet been created here in this onCreate, so
	 * the value given to SocketManager is the one left from before; onResume registers the new
	 * one.
	 */
	private void initServices() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		commonData = CommonData.getInstance(context);
		commonData.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(gameHandler);
		FontHelper.initTypeface(context);
		soundManager = SoundManager.getInstance(context);
		buttonClickAnim = commonData.loadButtonAnimation(context);
	}

	/**
	 * Timeline from the call: the sound and the scaling banner start at 0, the banner becomes a
	 * GIF at 2000 ms if the app is in front, and the win count starts at 5800 ms. gameHandler runs
	 * on the main thread, so runOnUiThread runs the count at once.
	 */
	private void showBigWin(final long amount, final JSONObject data) {
		soundManager.playBigWin();
		bigWinImage.setVisibility(View.VISIBLE);
		bigWinImage.startAnimation(scaleBigWinAnim);

		if (gameHandler != null) {
			gameHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (bigWinImage.getAnimation() != null) {
						bigWinImage.clearAnimation();
					}
					bigWinImage.setVisibility(View.GONE);
					try {

						if (isAppInForeground()) {
							bigWinDrawable = new GifDrawable(SlotMachine.this.getResources(), R.drawable.bigwingif);
							bigWinGif.setImageDrawable(bigWinDrawable);
							bigWinDrawable.start();
							bigWinGif.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		}

		if (gameHandler != null) {

			gameHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							incrementWinCounter(amount, data, 1);
						}
					});

				}
			}, 5800);

		}
	}

	/**
	 * Follows the same steps as showBigWin, with the jackpot GIF and the count starting at 6600
	 * ms. A running second chips animation is stopped first.
	 */
	private void showJackpot(final long amount, final JSONObject data) {
		soundManager.playJackpot();
		jackpotImage.setVisibility(View.VISIBLE);
		jackpotImage.startAnimation(scaleBigWinAnim);

		if (chipsAnimDrawable1 != null && chipsAnimDrawable1.isRunning()) {
			chipsAnimDrawable1.stop();
			chipsAnimation1.setVisibility(View.GONE);
		}

		if (gameHandler != null) {

			gameHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (jackpotImage.getAnimation() != null) {
						jackpotImage.clearAnimation();
					}
					jackpotImage.setVisibility(View.GONE);
					try {
						if (isAppInForeground()) {
							jackpotDrawable = new GifDrawable(SlotMachine.this.getResources(), R.drawable.jackport);
							jackpotGif.setImageDrawable(jackpotDrawable);
							jackpotDrawable.start();
							jackpotGif.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		}

		if (gameHandler != null) {
			gameHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							incrementWinCounter(amount, data, 1);
						}
					});

				}
			}, 6600);
		}
	}

	/**
	 * The end buttons are greyed by comparing values, not betIndex. With betValues [100, 500,
	 * 1000], a bet of 100 greys minus and a bet of 1000 greys plus. totalBet and the spin label
	 * are then updated from the same bet.
	 */
	private void updateBetDisplay(long bet) {
		String betCoins = " " + NumberFormatter.format2(bet) + " ";
		betCoinsText.setText(betCoins);
		betPlus.setOnClickListener(this);
		betMinus.setOnClickListener(this);
		try {
			if (bet == betValues.getLong(0)) {
				betMinus.setBackgroundResource(R.drawable.btn_minus_disable);
			} else {
				betMinus.setBackgroundResource(R.drawable.btn_minus);
			}

			if (bet == betValues.getLong(betValues.length() - 1)) {
				betPlus.setBackgroundResource(R.drawable.btn_plus_disable);
			} else {
				betPlus.setBackgroundResource(R.drawable.btn_plus_slot);
			}

			updateBetLabel(bet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums getTop up the parent chain until the parent is the root view, which gives a position in
	 * root coordinates for the chip flight.
	 */
	private int getAbsoluteTop(View view) {
		if (view.getParent() == view.getRootView())
			return view.getTop();
		else
			return view.getTop() + getAbsoluteTop((View) view.getParent());
	}

	/**
	 * val 1 starts a new spin: it zeroes the win text and hides every win line, box, banner and
	 * GIF. Both values re-take the balance snapshots, zero the targets, re-attach all listeners
	 * and restore full opacity.
	 */
	private void resetRound(int val) {
		previousChips = commonData.coins;
		spinButton.setTextColor(getResources().getColor(R.color.white));
		if (val == 1) {
			winAmountText.setText(" 0 ");
			handler.removeCallbacksAndMessages(null);
			for (ImageView imageView : boxImages) {
				imageView.setVisibility(View.INVISIBLE);
			}

			if (chipsAnimDrawable != null && chipsAnimDrawable.isRunning()) {
				chipsAnimDrawable.stop();
				chipsAnimation.setVisibility(View.GONE);
			}

			if (chipsAnimDrawable1 != null && chipsAnimDrawable1.isRunning()) {
				chipsAnimDrawable1.stop();
				chipsAnimation1.setVisibility(View.GONE);
			}

			if (jackpotDrawable != null && jackpotDrawable.isRunning()) {
				jackpotDrawable.stop();
			}
			jackpotGif.setVisibility(View.GONE);
			if (bigWinDrawable != null && bigWinDrawable.isRunning()) {
				bigWinDrawable.stop();
			}
			bigWinGif.setVisibility(View.GONE);

			for (ImageView imageView : payLineImages) {
				if (imageView.getAnimation() != null) {
					imageView.clearAnimation();
				}
				imageView.setVisibility(View.GONE);
			}

			if (bigWinImage.getAnimation() != null) {
				bigWinImage.clearAnimation();
			}
			bigWinImage.setVisibility(View.GONE);
			if (jackpotImage.getAnimation() != null) {
				jackpotImage.clearAnimation();
			}
			jackpotImage.setVisibility(View.GONE);
		}

		displayedChips = commonData.coins;

		target1 = 0;
		target2 = 0;
		target3 = 0;

		wheel3.removeScrollingListener(null);

		spinButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		betPlus.setOnClickListener(this);
		betMinus.setOnClickListener(this);
		coinsCountText.setOnClickListener(this);
		spinHelpText.setOnClickListener(this);

		spinButton.setAlpha(1f);
		betPlus.setAlpha(1f);
		betMinus.setAlpha(1f);
		closeButton.setAlpha(1f);
		coinsCountText.setAlpha(1f);
		spinHelpText.setAlpha(1f);
	}

	/**
	 * The chip views are built with the application context and added hidden to the root layout.
	 * The payline and box views are found by the names imgPayLine1..imgPayLine15 and box1..box9,
	 * so the layout must define all of them. The counter first shows the stored coin balance.
	 */
	private void bindViews() {
		mainLayout = (ConstraintLayout) findViewById(R.id.main);
		chipsAnimation = (ImageView) findViewById(R.id.chips_animation);
		chipsAnimation1 = (ImageView) findViewById(R.id.chips_animation1);
		jackpotGif = (GifImageView) findViewById(R.id.gifjackpot);
		bigWinGif = (GifImageView) findViewById(R.id.gifbigwin);

		coinsCountText = (CountAnimationTextView) findViewById(R.id.txtCoinsCount);

		addChipsText = (TextView) findViewById(R.id.add_chips_text);

		spinHelpText = (MagicTextView) findViewById(R.id.txtSpinHelp);

		watchVideoIcon = findViewById(R.id.imgWatchVideo);
		winAmountText = (CountAnimationTextView) findViewById(R.id.txtWinAmount);
		chipIcon = findViewById(R.id.imgChipIcon);
		wonChipsLabel = findViewById(R.id.txtWonChipsLabel);
		betPlus = (ImageView) findViewById(R.id.imgBetPlus);
		betCoinsText = (MagicTextView) findViewById(R.id.txtBetCoins);
		coinIcon = (ImageView) findViewById(R.id.imgCoinIcon);

		betMinus = (ImageView) findViewById(R.id.imgBetMinus);
		betCoinTitle = (MagicTextView) findViewById(R.id.txtBetCoinTitle);
		spinButton = (MagicTextView) findViewById(R.id.btnSpin3);
		lineTitle = (MagicTextView) findViewById(R.id.txtLineTitle);

		lineNoText = (MagicTextView) findViewById(R.id.txtLineNo);
		closeButton = (ImageView) findViewById(R.id.closebtn);

		slotImage = (ImageView) findViewById(R.id.imgSlotMachine);

		slotSticks = (ImageView) findViewById(R.id.imgSlotMachine_sticks);

		wheel3 = (WheelView) findViewById(R.id.wheel3);

		wheel2 = (WheelView) findViewById(R.id.wheel2);
		wheel1 = (WheelView) findViewById(R.id.wheel1);

		headerTitle = (ImageView) findViewById(R.id.imgHeaderTitle);

		magicGlow = (ImageView) findViewById(R.id.imgMachingGlow);

		bigWinImage = (ImageView) findViewById(R.id.imgbigwin);
		jackpotImage = (ImageView) findViewById(R.id.imgjackpot);

		magicTimeFrame = (FrameLayout) findViewById(R.id.frmMagicTimeSlot);
		infoIcon = findViewById(R.id.ivInfoIcon);


		for (int i = 0; i < chipImages.length; i++) {
			chipImages[i] = new ImageView(getApplicationContext());

			if (mainLayout != null) {
				mainLayout.addView(chipImages[i]);
			}

			chipImages[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < payLineImages.length; i++) {
			payLineImages[i] =
					(ImageView) findViewById(getResources().getIdentifier("imgPayLine" + (i + 1), "id", getPackageName()));
			payLineImages[i].setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < boxImages.length; i++) {
			boxImages[i] = (ImageView) findViewById(getResources().getIdentifier("box" + (i + 1), "id", getPackageName()));
			boxImages[i].setVisibility(View.INVISIBLE);
		}

		coinsCountText.setText(NumberFormatter.format2(PrefData.getUserCoin()));
		displayedChips = commonData.coins;
	}

	/**
	 * For example, lineNo 4 pulses its line image and lights boxes 6, 4 and 2 from winLines.
	 */
	private void showWinLine(ImageView line, int lineNo) {
		line.setVisibility(View.VISIBLE);
		line.startAnimation(tweenAlphaAnim);

		boxImages[winLines[lineNo][0]].setVisibility(View.VISIBLE);
		boxImages[winLines[lineNo][1]].setVisibility(View.VISIBLE);
		boxImages[winLines[lineNo][2]].setVisibility(View.VISIBLE);

	}

	/**
	 * When the app is in front, a "+ amount" label rises from 50 base units below and disappears
	 * after one second. After a further second, setChipsDisplay counts the balance using
	 * commonData.coins at that moment. When the app is not in front, the new balance is applied at
	 * once and, for b == 0, the round is reopened.
	 */
	private void showAddChipsAnimation(final long amount, final long t, final int i, final int b) {
		AppLog.log(logTag, " common chips value111  AddChipsAnimation = " + commonData.coins);
		String label = "+ " + NumberFormatter.format2(amount) + " ";
		addChipsText.setTextColor(getResources().getColor(R.color.text_common));
		addChipsText.setText(label);
		TranslateAnimation animator = new TranslateAnimation(0, 0, ScreenMetrics.scaleToBase(50), 0);
		animator.setDuration(1000);
		if (isAppInForeground()) {
			addChipsText.setVisibility(View.VISIBLE);
			addChipsText.setAnimation(animator);
		} else {
			commonData.coins = t;
			displayedChips = commonData.coins;
			String chipsNum = " " + NumberFormatter.format2(commonData.coins);
			coinsCountText.setText(chipsNum);
			if (b == 0) {
				resetRound(0);
				spinButton.setBackgroundResource(R.drawable.btn_spin_sel);
				commonData.setStyledText(spinButton, getResources().getColor(R.color.brown), 1.2f);
				spinButton.startAnimation(heartbeatAnim);
			}
		}
		animator.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addChipsText.setText("");
				addChipsText.setVisibility(View.GONE);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (gameHandler != null)
							gameHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									setChipsDisplay(amount, commonData.coins, i, b);
								}
							}, 1000);
					}
				});
			}
		});
	}

	// Scales a size from the 1280-wide design to the screen, keeping its aspect ratio
	private void scaleSize(int width, int height) {
		// With screenWidth 1920, scaleSize(115, 360) gives a width of 1920 × 115 / 1280 = 172
		// after integer division and a height of 172 × 360 / 115 = 538.
		scaledWidth = screenWidth * width / 1280;
		scaledHeight = (scaledWidth * height) / width;
	}

	/**
	 * Walks the tree from the last child to the first, recursing into groups and dropping each
	 * leaf view's image and background. It does nothing more than 8 seconds after destroyTime, and
	 * a failure on one child does not stop the walk.
	 */
	public void releaseViews(ViewGroup viewGroup) {
		if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
			return;
		}
		if (viewGroup == null) {
			return;
		}

		for (int i = (viewGroup.getChildCount() - 1); i >= 0; i--) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof ViewGroup) {
				releaseViews((ViewGroup) child);
			} else if (child != null) {

				try {
					if (child instanceof ImageView) {
						try {
							((ImageView) child).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					child.setBackgroundResource(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Point on the cubic Bezier curve through four control values at position mu
	float bezierInterpolate(float val1, float val2, float val3, float val4, float mu) {

		// mu 0 returns val1 and mu 1 returns val4; values between follow the curve pulled toward
		// val2 and val3.
		float s = 1 - mu;
		float mid = val2 * s + mu * val3;

		return ((val1 * s + mu * val2) * s + mu * mid) * s + mu * (mid * s + (s * val3 + val4 * mu) * mu);
	}

	/**
	 * The horizontal counterpart of getAbsoluteTop.
	 */
	private int getAbsoluteLeft(View view) {
		if (view.getParent() == view.getRootView())
			return view.getLeft();
		else
			return view.getLeft() + getAbsoluteLeft((View) view.getParent());
	}

	/**
	 * i 1 passes straight to the balance count-up, and every call shown uses 1; any other value
	 * flies chips first. Below 1,000,000 the win label counts from 0 to amount over 1.5 s, with
	 * the win sound at 200 ms; larger amounts are written at once.
	 */
	private void incrementWinCounter(final long amount, final JSONObject obj, final int i) {

		AppLog.log(logTag, " common chips value IncrementCounterWinChip = " + commonData.coins);

		try {
			if (amount < 1000000) {
				winAmountText.setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration(1500).countAnimation(0, (int) amount);


				if (gameHandler != null) {
					gameHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							soundManager.playGenericWin();
						}
					}, 200);
				}

				winAmountText.setCountAnimationListener(new CountAnimationTextView.CountAnimationListener() {
					@Override
					public void onAnimationStart(Object animation) {
						AppLog.log(logTag, "<<<<<<<<<<<<<<<<<<< genericwin slot");
					}

					@Override
					public void onAnimationEnd(Object animation) {
						try {
							winAmountText.clearDecimalFormat();
							String winAmount = " " + NumberFormatter.format2(amount) + " ";
							winAmountText.setText(winAmount);
							if (i == 1) {
								updateChipsCounter(amount, commonData.coins, 0, 0);
							} else {
								playChipsFlyAnimation(amount, commonData.coins, 0, 0, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				String winAmount = " " + NumberFormatter.format2(amount) + " ";
				winAmountText.setText(winAmount);
				if (i == 1) {
					updateChipsCounter(amount, commonData.coins, 0, 0);
				} else {
					playChipsFlyAnimation(amount, commonData.coins, 0, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ten chips fly along a Bezier curve from the won-chips icon, past two fixed points, to the
	 * balance counter. They start 100 ms apart and take 2 s each, growing from 1.1 to 1.6 scale.
	 * With n 0, the last chip ends at 2900 ms and starts the balance count-up. Any other n leaves
	 * the images empty and runs faster.
	 */
	private void playChipsFlyAnimation(final long amount, final long t, int i, int b, final int n) {
		chipPoints = new Point[4];
		chipPoints[0] = new Point(getAbsoluteLeft(chipIcon), getAbsoluteTop(chipIcon));
		chipPoints[1] = new Point(ScreenMetrics.scaleToBase(100), ScreenMetrics.scaleToBase(720));
		chipPoints[2] = new Point(ScreenMetrics.scaleToBase(0), ScreenMetrics.scaleToBase(360));
		chipPoints[3] = new Point(getAbsoluteLeft(coinsCountText) + ScreenMetrics.scaleToBase(25)
				, getAbsoluteTop(coinsCountText) + ScreenMetrics.scaleToBase(27));

		for (int j = 0; j < chipImages.length; j++) {
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
			if (n == 0) {
				chipImages[j].setImageResource(R.drawable.v_icn_chips);
				valueAnimator.setDuration(2000);
				valueAnimator.setStartDelay(j * 100);
			} else {
				chipImages[j].setImageResource(0);
				valueAnimator.setDuration(500);
				valueAnimator.setStartDelay(j * 50);
			}

			final int k = j;
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float t = (float) animation.getAnimatedValue();
					chipImages[k].setTranslationX(bezierInterpolate(chipPoints[0].x, chipPoints[1].x
							, chipPoints[2].x, chipPoints[3].x, t));
					chipImages[k].setTranslationY(bezierInterpolate(chipPoints[0].y, chipPoints[1].y
							, chipPoints[2].y, chipPoints[3].y, t));
					chipImages[k].setScaleType(ImageView.ScaleType.FIT_XY);
					chipImages[k].setScaleX(1.1f + t / 2);
					chipImages[k].setScaleY(1.1f + t / 2);

				}
			});
			valueAnimator.start();

			valueAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					chipImages[k].setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Only the last chip's end, and only when n is 0, moves on to the balance, so
					// the count-up starts once.
					if (k == chipImages.length - 1 && n == 0) {
						updateChipsCounter(amount, t, 0, 0);
						for (int j = 0; j < chipImages.length; j++) {
							chipImages[j].setImageResource(0);
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		}
	}
}
