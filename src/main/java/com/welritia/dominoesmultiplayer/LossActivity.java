/*
 * Shows the loss screen after a round and decides what happens next: continue, exit, or wait for a
 * countdown that closes the screen by itself. Server events reach the static lossEventHandler,
 * which onResume registers as SocketManager's default handler and onCreate also feeds with the
 * "data" extra. An "RST" event starts a five-step countdown in online games, and "finish" closes
 * the screen. In local games the buttons instead send "restartRound" or "finish" messages to
 * whichever of three game screens' handlers is non-null. Each path closes through finish(), which
 * stops the countdown and reports the seconds left to PlayScreenON's handler.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LossActivity extends BaseGameActivity implements View.OnClickListener {

	String logTag = "Loss Activity";
	Context context;

	LinearLayout llLoss;
	TextView tvTitle, tvYouLost, tvScore, tvScoreValue, tvNextRound1;
	ImageView ivLoseBg, ivLose, ivLoseRing, glowImage;
	LinearLayout llLossScore, llLossContinue;
	MagicTextView btnContinue, btnLossExit;

	private CommonData gameManager;
	SoundManager audioManager;
	Animation clickAnimation;
	boolean localGame;

	Timer countdownTimer;

	/**
	 * Static so other code can post to it; it is created in onCreate and set to null in finish(),
	 * so it is null whenever this screen has closed.
	 */
	public static Handler lossEventHandler;




	/**
	 * Countdown value reported by finish(); it stays 10 if no countdown ever started, and it is
	 * decremented on the Timer's thread.
	 */
	int remainingSeconds = 10;
	private void createHandler() {
		lossEventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				try {

					// msg.obj is reparsed from its text, so any object whose toString() is JSON
					// works; bad JSON or a missing "en" key is only logged by the catch below.
					JSONObject jsonObj = new JSONObject(msg.obj.toString());
					String eventName = jsonObj.getString("en");

					if (eventName.equalsIgnoreCase("RST")) {
						jsonObj.getJSONObject("data");
						// Local games run their own round flow, so only online games start the
						// countdown here.
						if (!localGame)
							startCountdown(5);
					} else if (eventName.equals("finish")) {
						cancelTimer();
						finish();
					} else {
						AppLog.log(logTag, "Unhandled event ------------------------> "
								+ eventName);
					}

				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}

				return false;
			}
		});
	}

	private void applyOutlines() {
		gameManager.setStyledText(btnContinue, getResources().getColor(R.color.brown),
				2.0F);
		gameManager.setStyledText(btnLossExit, getResources().getColor(R.color.brown),
				2.0F);

	}

	private void applyFonts() {
		tvTitle.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvTitle, 25);

		tvYouLost.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvYouLost, 18);

		tvScore.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvScore, 15);

		tvScoreValue.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvScoreValue, 15);

		btnContinue.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(btnContinue, 12);

		btnLossExit.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(btnLossExit, 12);

		tvNextRound1.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvNextRound1, 12);

	}

	private void setClickListeners() {
		btnContinue.setOnClickListener(this);
		btnLossExit.setOnClickListener(this);

	}

	/**
	 * Cancels and clears the timer, so calling it again, or with no countdown running, does
	 * nothing more.
	 */
	private void cancelTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public void finish() {

		super.finish();
		cancelTimer();
		try {

			JSONObject jsonObj = new JSONObject();

			// Reports the countdown value at closing, e.g. 3 after two ticks of startCountdown(5),
			// or 10 if no countdown ran.
			jsonObj.put("time", remainingSeconds);
			jsonObj.put("en", "remainingTime");
			Message x = new Message();
			x.obj = jsonObj;

			if (PlayScreenON.eventHandler != null)
				PlayScreenON.eventHandler.sendMessage(x);

		} catch (Exception e) {
			AppLog.log(logTag, "getCodeMessage == EXP == " + e);
			e.printStackTrace();
		}

		// Cleared so the static field no longer points at a closed screen.
		lossEventHandler = null;
		cancelTimer();
		gameManager.closeDialog();
		gameManager.hideProgress();

	}

	// ClickCode------------------------------------------------
	long lastClickTime = 0;

	@Override
	public void onClick(View view) {
		view.startAnimation(clickAnimation);
		// Taps within 500 ms of the last accepted one are dropped; a second tap 300 ms later only
		// replays the animation, so restart or exit messages are not sent twice.
		if (SystemClock.elapsedRealtime() - lastClickTime <= 500) {

			return;
		}

		lastClickTime = SystemClock.elapsedRealtime();
		view.startAnimation(clickAnimation);
		audioManager.playButtonClick();

		if (view == btnContinue) {
			// Local games get "restartRound" on whichever game screen's handler is set; online
			// games only close this screen.
			if (localGame) {
				if (PlayingActivity.eventHandler != null)
					PlayingActivity.eventHandler.sendMessage(LoginDataMessages
							.getCodeMessage("restartRound"));
				if (PlayinActivity3.gameHandler != null)
					PlayinActivity3.gameHandler.sendMessage(LoginDataMessages
							.getCodeMessage("restartRound"));
				if (MaxicanLocal.eventHandler != null)
					MaxicanLocal.eventHandler.sendMessage(LoginDataMessages
							.getCodeMessage("restartRound"));
			}

			finish();
		} else if (view == btnLossExit) {
			if (localGame) {

				if (PlayingActivity.eventHandler != null)
					PlayingActivity.eventHandler.sendMessage(LoginDataMessages
							.getCodeMessage("finish"));

				if (PlayinActivity3.gameHandler != null)
					PlayinActivity3.gameHandler.sendMessage(LoginDataMessages
							.getCodeMessage("finish"));

				if (MaxicanLocal.eventHandler != null)
					MaxicanLocal.eventHandler.sendMessage(LoginDataMessages
							.getCodeMessage("finish"));

				finish();
			} else {
				gameManager.sendServerEvent("BAL", new JSONObject());
				gameManager.showLoading(context);
			}
		}
	}

	/**
	 * Back is swallowed, so the screen closes only through the buttons, the countdown or a
	 * "finish" event.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loss);

		// Order matters: views must exist before fonts and outlines, the handler before the "data"
		// extra is dispatched to it, and managers before gameManager and imageLoader are used.
		context = this;
		findViews();
		createHandler();
		initManagers();
		applyOutlines();
		applyFonts();
		setClickListeners();
		try {
			Intent intent = getIntent();
			if (intent.hasExtra("data")) {
				String jsonRespData = intent.getStringExtra("data");
				gameManager.sendToHandler(lossEventHandler, jsonRespData);
			}
			if (intent.hasExtra("lesstime")) {
				// A non-int value reads as 0, and startCountdown(0) finishes the screen on its
				// first tick.
				int remaining = intent.getIntExtra("lesstime", 0);
				try {
					startCountdown(remaining);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (intent.hasExtra("local"))
				localGame = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		imageLoader.loadImage(1000, PrefData.getProfilePic(), ivLose,
				R.drawable.default_user, null);

		// Stays hidden until a countdown tick shows it, so without a countdown the next-round text
		// never appears.
		tvNextRound1.setVisibility(View.INVISIBLE);
		gameManager.sendEvent("gameComplete");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume so socket events come back to this screen after another
		// screen was in front.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(lossEventHandler);
	}

	private void initManagers() {
		ScreenMetrics.init(context);
		ScreenMetrics.getLongerSide();
		gameManager = CommonData.getInstance(context);
		FontHelper.initTypeface(context);
		audioManager = SoundManager.getInstance(context);
		clickAnimation = gameManager.loadButtonAnimation(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
	}

	/**
	 * Replaces any running countdown. The first tick fires at once and then every 1300 ms, so
	 * startCountdown(5) shows 4, 3, 2, 1 and finishes on the fifth tick, about 5.2 s later.
	 */
	private void startCountdown(int time) {
		cancelTimer();
		remainingSeconds = time;
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				remainingSeconds--;

				// Views may only be changed on the UI thread, so the check and the text update are
				// posted there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (remainingSeconds <= 0) {
							cancelTimer();
							gameManager.showLoading(context);
							finish();
						} else {
							tvNextRound1
							.setText("New Game will start after "
									+ remainingSeconds + " seconds!");
							tvNextRound1.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}, 0, 1300);

	}

	ImageLoaderHelper imageLoader;

	private void findViews() {
		llLoss = (LinearLayout) this.findViewById(R.id.llLoss);
		tvTitle = (TextView) this.findViewById(R.id.tvTitleLoss);
		tvYouLost = (TextView) this.findViewById(R.id.tvYouLost);
		ivLose = (ImageView) this.findViewById(R.id.ivLost);
		llLossScore = (LinearLayout) this.findViewById(R.id.llLossScore);
		tvScore = (TextView) this.findViewById(R.id.tvScoreLoss);
		tvScoreValue = (TextView) this.findViewById(R.id.tvLossScoreValue);
		llLossContinue = (LinearLayout) this.findViewById(R.id.llLossContinue);
		btnContinue = (MagicTextView) this.findViewById(R.id.btnLossContinue);
		btnLossExit = (MagicTextView) this.findViewById(R.id.btnLossExit);
		tvNextRound1 = (TextView) this.findViewById(R.id.tvLossNextRound1);
		ivLoseBg = (ImageView) this.findViewById(R.id.ivLoseBg);
		glowImage = (ImageView) this.findViewById(R.id.profileGLowL);
		ivLoseRing = (ImageView) this.findViewById(R.id.ivLoseRing);
	}
}
