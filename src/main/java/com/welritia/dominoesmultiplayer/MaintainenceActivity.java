/*
 * Shows a maintenance notice with an mm:ss countdown read from the "RemoveAfter" extra, ticking
 * once per second on a Timer. When the count drops below zero it starts SplashActivity in a
 * cleared task and ends the app's process. The static maintenanceHandler is registered with
 * SocketManager on resume but only logs events. finish() stops the timer and clears the handler.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MaintainenceActivity extends BaseGameActivity {

	String logTag = "Maintainence Activity";
	Context context;

	private CommonData gameManager;

	LinearLayout llMaintainence, llTimer;
	TextView tvTitle, tvm1, tvm2, tvm3, tvMaintaineceTime;
	ImageView ivMaintainence, ivHeaderLine;

	int screenWidth;
	int boxWidth, boxHeight;

	Timer countdownTimer;
	/**
	 * Seconds left, taken from the "RemoveAfter" extra; decremented on the Timer's thread and read
	 * on the UI thread for display.
	 */
	long remainingSeconds;

	// Event Handler
	public static Handler maintenanceHandler;


	private void initManagers() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		gameManager = CommonData.getInstance(context);
		FontHelper.initTypeface(context);

	}

	private void createHandler() {
		// No event changes this screen; event names are logged as unhandled.
		maintenanceHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				try {
					JSONObject jsonObj = new JSONObject(msg.obj.toString());
					String eventName = jsonObj.getString("en");

					if (eventName.equalsIgnoreCase("")) {
					}

					else {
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

	private void layoutViews() {

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivHeaderLine
				.getLayoutParams();
		params1.height = ScreenMetrics.scaleToBase(4);
		params1.topMargin = ScreenMetrics.scaleToBase(7);

		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvm1
				.getLayoutParams();
		params2.topMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ivMaintainence
				.getLayoutParams();
		// Sized for 700x300 on a 1280-wide layout: with screenWidth 1920 the image is
		// 1920*700/1280 = 1050 wide and 1050*300/700 = 450 high.
		computeSize(700, 300);
		params3.width = boxWidth;
		params3.height = boxHeight;

		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) tvm2
				.getLayoutParams();
		params4.topMargin = ScreenMetrics.scaleToBase(30);

		LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) llTimer
				.getLayoutParams();
		params5.topMargin = ScreenMetrics.scaleToBase(20);

	}

	private void applyFonts() {
		tvTitle.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvTitle, 30);

		tvm1.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvm1, 15);

		tvm2.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvm2, 15);

		tvm3.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvm3, 12);

		tvMaintaineceTime.setTypeface(FontHelper.typeface);
		FontHelper.scaleTextView(tvMaintaineceTime, 15);

	}

	/**
	 * The first tick fires at once: RemoveAfter = 3 shows 00:02, 00:01, 00:00 and restarts on the
	 * fourth tick, about 3 s after start.
	 */
	private void startCountdown() {
		cancelTimer();
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				remainingSeconds--;

				if (remainingSeconds < 0) {
					// maintenance is over: restart the app from the splash screen
					cancelTimer();
					Intent intent = new Intent(getApplicationContext(),
							SplashActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					// Ending the process drops all in-memory state of the app.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else {
					// Posted to the UI thread because views cannot be changed from the Timer's
					// thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Minutes wrap at 60 and hours are not shown, so 3725 seconds displays
							// 02:05.
							long seconds = remainingSeconds % 60;
							long minutes = (remainingSeconds / 60) % 60;
							String str = String.format("%02d:%02d", minutes,
									seconds);

							tvMaintaineceTime.setText(str);
						}
					});
				}

			}
		}, 0, 1000);

	}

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

		// Cleared so the static handler does not outlive this screen.
		maintenanceHandler = null;
		gameManager.closeDialog();
		gameManager.hideProgress();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintainence);

		context = this;
		findViews();
		createHandler();
		initManagers();
		layoutViews();
		applyFonts();

		// Without the extra no countdown runs and the timer text stays as laid out.
		if (this.getIntent().hasExtra("RemoveAfter")) {
			this.remainingSeconds = this.getIntent()
					.getIntExtra("RemoveAfter", 0);
			AppLog.log(logTag, "RemoveAfter = " + this.remainingSeconds);
			startCountdown();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(maintenanceHandler);
	}

	private void findViews() {
		tvTitle = (TextView) this.findViewById(R.id.tvMaintaineceTitle);
		llMaintainence = (LinearLayout) this.findViewById(R.id.llMaintainence);
		ivHeaderLine = (ImageView) this.findViewById(R.id.maintenence_header_line);
		tvm1 = (TextView) this.findViewById(R.id.tvm1);
		tvm2 = (TextView) this.findViewById(R.id.tvm2);
		tvm3 = (TextView) this.findViewById(R.id.tvm3);
		ivMaintainence = (ImageView) this.findViewById(R.id.ivMaintainence);
		llTimer = (LinearLayout) this.findViewById(R.id.llTimer);
		tvMaintaineceTime = (TextView) this.findViewById(R.id.tvMaintainenceTime);
	}

	private void computeSize(int widthRatio, int heightRatio) {

		// Integer division truncates; with screenWidth 1280 the size passes through unchanged.
		boxWidth = (screenWidth * widthRatio) / 1280;
		boxHeight = (boxWidth * heightRatio) / widthRatio;
	}

}
