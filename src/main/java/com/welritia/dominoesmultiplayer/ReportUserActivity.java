/*
 * Shows a screen for reporting another player and sends the report to the server. onCreate reads
 * the target's id, name and profile picture path from intent extras. It sizes every view from the
 * screen's longer side and treats four checkboxes as a single-choice reason picker. On submit it
 * sends an "FBK" event built from the chosen reason's label and the typed text. Socket events
 * reach the static handler, which SocketManager uses as its default handler; an "FBKR" reply shows
 * a confirmation dialog, and closing it finishes the screen. finish clears the handler and any
 * open dialog or progress indicator.
 */
package com.welritia.dominoesmultiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * Handles clicks on the close and submit buttons itself; the four reason checkboxes use
 * checkListener instead.
 */
public class ReportUserActivity extends BaseGameActivity implements View.OnClickListener {

	Context context;

	CheckBox cheatingBox, abusingBox, inAppropriateBox, otherBox;
	TextView cheatingText, abusingText, inAppropriateText, otherText, divider,
			msgTitle;
	TextView unameText;
	EditText reportInput;
	Button submitButton;
	LinearLayout bottomContainer, msgHolder;
	FrameLayout frameLayout;
	LinearLayout mainLayout;
	ImageView backgroundImage, userImage;
	ProgressBar progressBar;
	MagicTextView titleText;
	ImageView closeButton;
	ImageLoaderHelper imageLoader;

	SoundManager soundManager;

	private CommonData commonData;
	Animation buttonAnimation;

	/**
	 * width and height are scratch outputs of computeSize and are overwritten on every call, so
	 * each caller copies them out straight after calling it. longerSide is set in initServices,
	 * which must run before layoutViews.
	 */
	int width, height, longerSide;

	String logTag = "ReportUser Activity";

	/**
	 * onCreate overwrites these with getStringExtra, which returns null for a missing extra, so
	 * the empty defaults do not survive onCreate.
	 */
	String userId = "", userName = "", profileUrl = "";

	/**
	 * Shared by all four reason checkboxes: it plays the click sound, then selectReason leaves
	 * only the tapped box checked.
	 */
	private View.OnClickListener checkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			soundManager.playButtonClick();
			selectReason(v);

		}
	};

	private void initServices() {

		ScreenMetrics.init(context);
		longerSide = ScreenMetrics.getLongerSide();

		commonData = CommonData.getInstance(context);
		commonData.serverClient = SocketManager.getInstance(context);
		// handler must already exist here, which is why onCreate calls initHandler before
		// initServices; otherwise null would be registered.
		SocketManager.setDefaultHandler(handler);

		FontHelper.initTypeface(context);

		imageLoader = ImageLoaderHelper.getInstance(context);

		soundManager = SoundManager.getInstance(context);
		buttonAnimation = commonData.loadButtonAnimation(context);
	}

	/**
	 * Static, so a newly created instance replaces it; finish sets it back to null.
	 */
	public static Handler handler;

	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				try {
					// msg.obj is expected to be JSON text with an "en" event name. A parse failure
					// or a missing key lands in the catch block and is only logged.
					JSONObject joEvent = new JSONObject(msg.obj.toString());
					String event = joEvent.getString("en");

					// "FBKR" is matched ignoring case, but "finish" needs an exact match.
					if (event.equalsIgnoreCase("FBKR")) {

						commonData.hideProgress();

						commonData.showDialogWithCode(context,
								"Report Send Succesfully",
								1,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										soundManager.playButtonClick();
										commonData.closeDialog();
										ReportUserActivity.this.finish();

									}
								});
					}

					else if (event.equals("finish")) {
						ReportUserActivity.this.finish();
					}

					else {
						AppLog.log(
								logTag,
								"Unhandled event ------------------------> "
										+ event);
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}

				// Returning false leaves the message unconsumed, so the Handler's own
				// handleMessage still runs after this callback.
				return false;
			}
		});
	}

	private void layoutViews() {

		FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) frameLayout
				.getLayoutParams();
		// Example: with a longer side of 1920, width = 1920*1180/1280 = 1770 and height =
		// 1770*700/1180 = 1050.
		computeSize(1180, 700);
		frmParams.width = width;
		frmParams.height = height;

		FrameLayout.LayoutParams txtTitleTxtParams = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();
		txtTitleTxtParams.width = ScreenMetrics.scaleToBase(400);
		txtTitleTxtParams.topMargin = ScreenMetrics.scaleToBase(0);
		txtTitleTxtParams.leftMargin = ScreenMetrics.scaleToBase(100);

		commonData.setStyledText(titleText, Color.argb(225, 255, 242, 209),
				3.0f);

		FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		// computeSize is called again just before each view because the previous call's width and
		// height have been replaced.
		computeSize(70, 72);
		closeButtonParams.width = width;
		closeButtonParams.height = height;
		closeButtonParams.topMargin = ScreenMetrics.scaleToBase(2);
		closeButtonParams.rightMargin = ScreenMetrics.scaleToBase(15);

		FrameLayout.LayoutParams llMainParams = (FrameLayout.LayoutParams) mainLayout
				.getLayoutParams();
		llMainParams.rightMargin = ScreenMetrics.scaleToBase(120);
		llMainParams.topMargin = ScreenMetrics.scaleToBase(130);
		llMainParams.leftMargin = ScreenMetrics.scaleToBase(120);

		FrameLayout.LayoutParams ivBgParam = (FrameLayout.LayoutParams) backgroundImage
				.getLayoutParams();
		computeSize(160, 160);
		ivBgParam.width = width;
		ivBgParam.height = height;

		FrameLayout.LayoutParams ivProfile = (FrameLayout.LayoutParams) userImage
				.getLayoutParams();
		computeSize(140, 140);
		ivProfile.width = width;
		ivProfile.height = height;

		LinearLayout.LayoutParams txtUserNameParams = (LinearLayout.LayoutParams) unameText
				.getLayoutParams();
		txtUserNameParams.topMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams cbPlaytimeParams = (LinearLayout.LayoutParams) cheatingBox
				.getLayoutParams();

		// All four reason checkboxes get the same 54 by 48 base size and right margin.
		computeSize(54, 48);
		cbPlaytimeParams.width = width;
		cbPlaytimeParams.height = height;

		cbPlaytimeParams.rightMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams cbPlaytimeParams2 = (LinearLayout.LayoutParams) abusingBox
				.getLayoutParams();

		computeSize(54, 48);
		cbPlaytimeParams2.width = width;
		cbPlaytimeParams2.height = height;

		cbPlaytimeParams2.rightMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams cbPlaytimeParams3 = (LinearLayout.LayoutParams) inAppropriateBox
				.getLayoutParams();

		computeSize(54, 48);
		cbPlaytimeParams3.width = width;
		cbPlaytimeParams3.height = height;

		cbPlaytimeParams3.rightMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams cbPlaytimeParams4 = (LinearLayout.LayoutParams) otherBox
				.getLayoutParams();

		computeSize(54, 48);
		cbPlaytimeParams4.width = width;
		cbPlaytimeParams4.height = height;

		cbPlaytimeParams4.rightMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) divider
				.getLayoutParams();
		dividerParams.height = ScreenMetrics.scaleToBase(6);
		dividerParams.topMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams txtTitle = (LinearLayout.LayoutParams) msgTitle
				.getLayoutParams();
		txtTitle.topMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams llBottomContParam = (LinearLayout.LayoutParams) bottomContainer
				.getLayoutParams();
		llBottomContParam.width = ScreenMetrics.scaleToBase(800);
		llBottomContParam.topMargin = ScreenMetrics.scaleToBase(4);

		LinearLayout.LayoutParams msgHolderParam = (LinearLayout.LayoutParams) msgHolder
				.getLayoutParams();

		msgHolderParam.height = ScreenMetrics.scaleToBase(140);

		msgHolder.setPadding(ScreenMetrics.scaleToBase(6),
				ScreenMetrics.scaleToBase(6), ScreenMetrics.scaleToBase(6),
				ScreenMetrics.scaleToBase(6));

		LinearLayout.LayoutParams submitButtonParams = (LinearLayout.LayoutParams) submitButton
				.getLayoutParams();

		computeSize(180, 70);
		submitButtonParams.width = width;
		submitButtonParams.height = height;

		submitButtonParams.topMargin = ScreenMetrics.scaleToBase(6);

	}

	private void populateData() {

		AppLog.log(logTag, "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP = "
				+ commonData.toFullUrl(profileUrl));
		// The default_user drawable is the fallback image, and progressBar is handed over together
		// with it.
		imageLoader.loadImage(1000, commonData.toFullUrl(profileUrl),
				userImage, R.drawable.default_user, progressBar);

		unameText.setText(userName);

	}

	private void applyFonts() {

		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 20);

		msgTitle.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(msgTitle, 15);

		cheatingText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(cheatingText, 12);

		abusingText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(abusingText, 12);

		inAppropriateText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(inAppropriateText, 12);

		otherText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(otherText, 12);

		unameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(unameText, 15);

		submitButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(submitButton, 15);

	}

	private void setListeners() {
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Pre-selects the first reason so a reason is checked before the user taps anything;
		// setChecked does not fire the click listener.
		cheatingBox.setChecked(true);
		abusingBox.setOnClickListener(checkListener);
		inAppropriateBox.setOnClickListener(checkListener);
		cheatingBox.setOnClickListener(checkListener);
		otherBox.setOnClickListener(checkListener);
	}

	@Override
	public void finish() {

		// After the screen finishes, the static handler is cleared, and any dialog or loading
		// indicator held by commonData is closed.
		super.finish();
		handler = null;
		commonData.closeDialog();
		commonData.hideProgress();

	}

	@Override
	public void onClick(View v) {

		v.startAnimation(buttonAnimation);
		soundManager.playButtonClick();
		if (v == closeButton)
			finish();

		else if (v == submitButton) {
			
			// The first checked box in this order wins, though selectReason keeps only one
			// checked. The reason's label and the trimmed input are joined with no separator
			// between them. With Other selected, only the typed text is sent.
			String moveTxt = "";
			
			if(cheatingBox.isChecked()){
				moveTxt = cheatingText.getText().toString() + reportInput.getText().toString().trim();
			}
			else if(abusingBox.isChecked()){
				moveTxt = abusingText.getText().toString() + reportInput.getText().toString().trim();
			}
			else if(inAppropriateBox.isChecked()){
				moveTxt = inAppropriateText.getText().toString() + reportInput.getText().toString().trim();
			}
			else if(otherBox.isChecked()){
				moveTxt = reportInput.getText().toString().trim();
			}

			// moveTxt is empty only when the label and the trimmed input are both empty. So with
			// Other chosen and a blank or all-space message, the alert is shown instead of
			// sending.
			if (!moveTxt.equalsIgnoreCase("")) {
				// The loading indicator is hidden by the "FBKR" branch of the handler or by
				// finish.
				commonData.showLoading(context);
				try {
					if (userId != null) {
						JSONObject joChallange = new JSONObject();
						joChallange.put("rUserId", userId);
						joChallange.put("det", "android");
						joChallange.put("un", userName);
						joChallange.put("msg", moveTxt);

						// The payload carries the reported user's id, a fixed "android" value, the
						// reported user's name and the composed message.
						commonData.sendServerEvent("FBK", joChallange);

					}
				} catch (Exception e) {
					AppLog.logException(logTag, "onClick(btnSubmit)", e);
				}
			} else {
				commonData.showDialog(context, "Alert",
						"Please write something about this player.", 1,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								commonData.closeDialog();
							}
						});
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		CommonData.doNothing();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_user);

		context = this;

		// Order matters: views must be found before layout, fonts and listeners touch them, and
		// the handler must exist before initServices registers it.
		findViews();
		initHandler();
		initServices();
		layoutViews();
		applyFonts();
		setListeners();

		Intent intent = getIntent();
		// Extras are read after setListeners but before populateData, which needs userName and
		// profileUrl.
		userId = intent.getStringExtra("id");
		userName = intent.getStringExtra("nm");
		profileUrl = intent.getStringExtra("pp");

		AppLog.log(logTag, "Profile link" + profileUrl);

		// Walks the whole tree under the root view so that touching anywhere outside a text field
		// hides the keyboard.
		setupUI(findViewById(R.id.report_parent));

		populateData();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Registers this screen's context and handler again on each resume, so socket events are
		// routed here after returning to this screen.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(handler);
	}

	// hide keypad when touched outside
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Returns false so the touch is not consumed and the view still gets its normal click
			// handling.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(ReportUserActivity.this);
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Recursion covers nested layouts at any depth; EditText views get no listener, so
			// touching the input keeps the keyboard open.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	// Method to hide keypad
	public void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// With nothing focused there is no window token to use, so the keyboard call is skipped.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Makes the checkboxes act as a radio group. A CheckBox toggles itself before its click
	 * listener runs, so tapping an already-checked box first unchecks it and is then checked again
	 * here, which means the selection can never become empty. Each branch also makes the message
	 * area fully opaque and enables the input.
	 */
	private void selectReason(View v) {
		abusingBox.setChecked(false);
		inAppropriateBox.setChecked(false);
		cheatingBox.setChecked(false);
		otherBox.setChecked(false);
		
		if (v == abusingBox) {
			abusingBox.setChecked(true);
			msgHolder.setAlpha(1f);
			reportInput.setEnabled(true);
		}
		if (v == inAppropriateBox) {
			inAppropriateBox.setChecked(true);
			msgHolder.setAlpha(1f);
			reportInput.setEnabled(true);
		}
		if (v == cheatingBox) {
			cheatingBox.setChecked(true);
			msgHolder.setAlpha(1f);
			reportInput.setEnabled(true);
		}
		if (v == otherBox) {
			otherBox.setChecked(true);
			msgHolder.setAlpha(1f);
			reportInput.setEnabled(true);
		}
	}

	private void findViews() {

		frameLayout = (FrameLayout) findViewById(R.id.frmReportScreen);

		titleText = (MagicTextView) findViewById(R.id.tvReportTitle);

		closeButton = (ImageView) findViewById(R.id.ivReportClose);

		mainLayout = (LinearLayout) findViewById(R.id.llReportMain);

		backgroundImage = (ImageView) findViewById(R.id.ivReportuserbg);

		userImage = (ImageView) findViewById(R.id.ivReportUserimg);

		progressBar = (ProgressBar) findViewById(R.id.pbReport);

		unameText = (TextView) findViewById(R.id.tvReportUname);

		cheatingBox = (CheckBox) findViewById(R.id.chkCheating);

		abusingBox = (CheckBox) findViewById(R.id.chkAbusing);

		inAppropriateBox = (CheckBox) findViewById(R.id.chkInApro);
		otherBox = (CheckBox) findViewById(R.id.chkOther);

		cheatingText = (TextView) findViewById(R.id.tvCheating);
		abusingText = (TextView) findViewById(R.id.tvAbusing);
		inAppropriateText = (TextView) findViewById(R.id.tvInAppropriate);
		otherText = (TextView) findViewById(R.id.tvOther);

		divider = (TextView) findViewById(R.id.divider5);

		msgTitle = (TextView) findViewById(R.id.tvMsgTitle);

		bottomContainer = (LinearLayout) findViewById(R.id.llbottomcontainer);

		msgHolder = (LinearLayout) findViewById(R.id.llmsgholder);

		reportInput = (EditText) findViewById(R.id.txtReport);

		submitButton = (Button) findViewById(R.id.btnSubmit);

	}

	// scales a size given for a 1280-wide base screen, keeping its aspect ratio
	private void computeSize(int baseWidth, int baseHeight) {

		// Integer arithmetic multiplies before dividing to keep precision; a longer side of
		// exactly 1280 returns the base width unchanged. Height is derived from the scaled width,
		// so the base aspect ratio is kept. baseWidth must be nonzero, which holds for every call
		// in this class.
		width = longerSide * baseWidth / 1280;
		height = width * baseHeight / baseWidth;

	}

}
