/*
 * Builds the settings screen: it loads the layout, restores the sound, vibration and notification
 * check boxes, scales every view to the screen, and then disables controls depending on
 * connection, busy state, offline launch and whether PlayScreenON's handler is set. Sound and
 * vibration toggles write straight to PrefData, while the notification toggle updates the shared
 * CommonData flag and sends a "CL" event to the server. Button clicks either open another
 * activity, post a coded message to DashboardActivity's static handler, or send a server event,
 * and most of them finish this screen. A static Handler is registered with SocketManager so that a
 * "finish" event arriving from the socket closes the screen.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseGameActivity implements View.OnClickListener {

	String logTag = "Setting Activity";

	/**
	 * Output of computeScale; each call overwrites both values, so they must be read right after
	 * the call that set them.
	 */
	int scaledWidth, scaledHeight;

	private com.welritia.game_util.CommonData gameManager;
	FrameLayout termsFrame, removeAdsFrame, feedbackFrame,
	termsOfFrame, howToPlayFrame, settingScreen,helpFrame;
	LinearLayout termsUpperLayout, termsBottomLayout;
	ImageView closeIcon;
	LinearLayout mainLayout, notifyLayout, soundLayout;
	MagicTextView notifyText, vibrateText, soundText,titleText;
	CheckBox notifyCheckBox, vibrateCheckBox, soundCheckBox;
	Button removeAdsButton, feedbackButton, termsButton, howToPlayButton,helpButton;

	Context context;
	Animation clickAnimation;
	SoundManager clickSound;
	Button fbHandleButton;
	/**
	 * Static so socket code and other screens can post to this screen; it is set to null in
	 * onDestroy, so any sender must check for null first.
	 */
	public static Handler eventHandler;
	TextView versionText, footerText;
	/**
	 * Holds the longer side of the screen from ScreenMetrics, so sizing uses the landscape width
	 * whatever the current orientation.
	 */
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		context = this;
		// listenEvent must run before initData, because initData hands eventHandler to
		// SocketManager and would register null otherwise.
		findViewIds();
		listenEvent();
		// The saved states are applied before setListeners attaches the change listeners, so
		// restoring them writes no prefs and sends no server event.
		if (PrefData.getSound()) {
			soundCheckBox.setChecked(true);
		}

		if (PrefData.getVibration()) {
			vibrateCheckBox.setChecked(true);
		}
		// gameManager is only assigned inside initData, so nothing before this line may touch it.
		initData();
		if (gameManager.notifyFlag == 1) {
			notifyCheckBox.setChecked(true);
		} else {
			notifyCheckBox.setChecked(false);
		}
		gameManager.setCountText(gameManager.pValue,footerText);
		setLayoutParams();
		setListeners();
		setTypeFace1();
		AppLog.log(logTag, " in setting checking the login type  = "
				+ PrefData.getLoginType());
		// The button reads "Logout" only when the socket is connected and the stored login type is
		// "FB"; onClick compares this text to pick between logging out and opening the login
		// screen.
		if (gameManager.serverClient.isConnected()) {
			if (PrefData.getLoginType().equals("FB")) {
				fbHandleButton.setText("Logout");
			}
		}
				
		// These listener removals come after setListeners, so they stick; moving them earlier
		// would let setListeners attach the handlers again.
		if (gameManager.isBusy) {
			removeAdsFrame.setAlpha(0.6f);
			removeAdsFrame.setOnClickListener(null);
			removeAdsButton.setOnClickListener(null);
		}
		
		Intent intent = getIntent();
		// Only the presence of the "offline" extra matters, not its value; the help entry is the
		// only action that stays fully usable here.
		if( intent.hasExtra("offline")){
			fbHandleButton.setAlpha(0.6f);
			fbHandleButton.setOnClickListener(null);
			feedbackFrame.setAlpha(0.6f);
			feedbackFrame.setOnClickListener(null);
			feedbackButton.setOnClickListener(null);
			removeAdsFrame.setAlpha(0.6f);
			removeAdsFrame.setOnClickListener(null);
			removeAdsButton.setOnClickListener(null);
			helpFrame.setAlpha(1f);
			helpFrame.setOnClickListener(this);
			feedbackFrame.setOnClickListener(null);
			termsOfFrame.setAlpha(0.6f);
			howToPlayFrame.setAlpha(0.6f);
			termsOfFrame.setOnClickListener(null);
			howToPlayFrame.setOnClickListener(null);
			termsButton.setOnClickListener(null);
			removeAdsFrame.setOnClickListener(null);			
			// The listener is removed before setChecked(false), so unticking the box here sends no
			// "CL" event and leaves notifyFlag unchanged.
			notifyCheckBox.setOnCheckedChangeListener(null);			
			notifyCheckBox.setAlpha(0.5f);
			notifyCheckBox.setEnabled(false);
			howToPlayButton.setEnabled(false);
			
			notifyCheckBox.setChecked(false);
			notifyCheckBox.setClickable(false);
			notifyText.setAlpha(0.5f);
			gameManager.setCountText(0, footerText);
		}
		
		// Checks only whether PlayScreenON's static handler is non-null; while it is, login,
		// how-to-play and remove-ads are dimmed and made unclickable.
		if(PlayScreenON.eventHandler != null){
			fbHandleButton.setEnabled(false);
			howToPlayButton.setEnabled(false);
			fbHandleButton.setAlpha(0.5f);
			
			removeAdsFrame.setAlpha(0.5f);
			howToPlayButton.setAlpha(0.5f);
			howToPlayFrame.setOnClickListener(null);
			removeAdsFrame.setOnClickListener(null);
			removeAdsButton.setOnClickListener(null);
			
		}
		versionText.setText(gameManager.appVersion);
		// Reports that the settings screen was opened, after all setup is done.
		gameManager.sendEvent("setting");
	}
	
	@Override
	public void finish() {
		super.finish();
		gameManager.closeDialog();
		gameManager.hideProgress();
	}

	private void listenEvent() {
		// Each message's obj is read through toString() as JSON, and its "en" field is the event
		// code, compared without regard to case.
		eventHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject messageObject = new JSONObject(msg.obj
							.toString());
					String code = messageObject.getString("en");

					if (code.equalsIgnoreCase("finish")) {
						finish();
					} 
					else {
						AppLog.log(logTag, "Unhandled event ------------------------> "
								+ code);
					}

				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on every resume, because another activity may have taken over
		// SocketManager's context and default handler while this one was in the background.
		SocketManager.setContext(this);
		SocketManager.setDefaultHandler(eventHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventHandler = null;
	}

	private void initData() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		gameManager = CommonData.getInstance(context);
		gameManager.serverClient = SocketManager.getInstance(context);
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(eventHandler);
		ImageLoaderHelper.getInstance(context);
		clickAnimation = gameManager.loadButtonAnimation(context);
		clickSound = SoundManager.getInstance(context);
		FontHelper.initTypeface(context);

	}

	@Override
	public void onClick(View v) {
		// Every click, including one that ends up doing nothing, plays the button animation and
		// click sound first.
		v.startAnimation(clickAnimation);
		clickSound.playButtonClick();

		if (v == closeIcon) {
			finish();
		} else if (v == feedbackFrame || v == feedbackButton) {
			try {
				// The server request is sent with an empty JSON body; a failure while sending is
				// logged, and the screen closes either way.
				gameManager.sendServerEvent("MSGA", new JSONObject());
				gameManager.showProgress(context,gameManager.loadingText);
			} catch (Exception e) {
				AppLog.logException(logTag, "Touch(Feedback)", e);
			}
			finish();
		} else if (v == termsOfFrame || v == termsButton) {
			try {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.dominoportal.example/home/GetConfiguration/2"));
				// Opens a fixed configuration page in whatever app handles ACTION_VIEW; if none
				// exists the exception is printed and the screen stays open.
				startActivity(browserIntent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == howToPlayFrame || v == howToPlayButton) {
			try {

				startActivity(new Intent(context, Tutorial.class));
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == removeAdsFrame || v == removeAdsButton) {
			try {
				// The screen is finished first and the dashboard is then asked to start the
				// remove-ads flow; if the dashboard handler is null, the screen just closes.
				finish();
				if (DashboardActivity.eventHandler != null) {
					DashboardActivity.eventHandler
							.sendMessage(LoginDataMessages
									.getCodeMessage("callRemoveAds"));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == fbHandleButton) {

			// The LoginActivity flag is cleared on every tap of this button, before either branch
			// runs.
			LoginActivity.isActive = false;
			if (fbHandleButton.getText().toString()
					.equalsIgnoreCase("Logout")) {
				// Logout only happens when the dashboard handler exists; otherwise the tap does
				// nothing and the screen stays open.
				if(DashboardActivity.eventHandler != null){
					DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("guestLogin"));
					finish();
				}
				
			} else {
				startActivity(new Intent(context,LoginFBAdsActivity.class));
			}
		
		}
		else if(v == helpFrame || v== helpButton ){
			startActivity(new Intent(context,HelpScreen.class));
			finish();
		}

	}

	private void findViewIds() {
		// Every view is looked up by ID; an ID missing from activity_settings leaves a null field
		// and the later layout code fails.
		settingScreen = (FrameLayout) findViewById(R.id.frmSettingScreen);
		titleText = (MagicTextView) findViewById(R.id.tvSettingTitle);
		closeIcon = (ImageView) findViewById(R.id.ivSettingClose);

		mainLayout = (LinearLayout) findViewById(R.id.llmainLayout);
		notifyLayout = (LinearLayout) findViewById(R.id.llnotify);
		notifyText = (MagicTextView) findViewById(R.id.tvnotifi);
		notifyCheckBox = (CheckBox) findViewById(R.id.cbnotifi);

		vibrateText = (MagicTextView) findViewById(R.id.tvvibrate);
		vibrateCheckBox = (CheckBox) findViewById(R.id.cbvibrate);

		soundLayout = (LinearLayout) findViewById(R.id.llsoundandmusic);
		soundText = (MagicTextView) findViewById(R.id.tvSound);
		soundCheckBox = (CheckBox) findViewById(R.id.cbSound);

		termsFrame = (FrameLayout) findViewById(R.id.frmTerms);
		termsUpperLayout = (LinearLayout) findViewById(R.id.llTermsUpper);
		removeAdsFrame = (FrameLayout) findViewById(R.id.frmRemoveAds);
		removeAdsButton = (Button) findViewById(R.id.btnRemoveAds);

		feedbackFrame = (FrameLayout) findViewById(R.id.frmFeedback);
		feedbackButton = (Button) findViewById(R.id.btnFeedback);

		termsBottomLayout = (LinearLayout) findViewById(R.id.llTermsBottom);
		termsOfFrame = (FrameLayout) findViewById(R.id.frmTermsof);
		howToPlayFrame = (FrameLayout) findViewById(R.id.frmHowtoplay);
		termsButton = (Button) findViewById(R.id.btnTermsof);
		howToPlayButton = (Button) findViewById(R.id.btnHowToPlay);

		helpFrame = (FrameLayout) findViewById(R.id.frmhelpUs);
		helpButton = (Button) findViewById(R.id.btnHowtoplay);

		fbHandleButton = (Button) findViewById(R.id.btn_fb_handle);
		footerText=(TextView)findViewById(R.id.tv_anSetting);
		versionText = (TextView) findViewById(R.id.gameVersion2);

	}

	// Scales a size designed for a 1280-wide screen to the current screen, keeping its aspect ratio.
	private void computeScale(int b_w, int b_h) {
		// Integer math multiplies before dividing to keep precision. With screenWidth 1920,
		// computeScale(1080, 660) gives 1920*1080/1280 = 1620 wide and 1620*660/1080 = 990 high.
		// b_w must not be zero.
		scaledWidth = screenWidth * b_w / 1280;
		scaledHeight = scaledWidth * b_h / b_w;
	}

	/**
	 * Each cast must match the view's real parent in activity_settings (FrameLayout or
	 * LinearLayout); changing a parent type in the XML causes a ClassCastException here.
	 */
	private void setLayoutParams() {

		FrameLayout.LayoutParams settingScreenLP = (FrameLayout.LayoutParams) settingScreen
				.getLayoutParams();
		// The panel is 1080 of a 1280-unit width, so it fills about 84% of the longer screen side
		// and keeps a 1080:660 ratio.
		computeScale(1080, 660);
		settingScreenLP.width = scaledWidth;
		settingScreenLP.height = scaledHeight;

		FrameLayout.LayoutParams tvTitleParams = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();
		tvTitleParams.width  = ScreenMetrics.scaleToBase(400);
		tvTitleParams.leftMargin = ScreenMetrics.scaleToBase(100);
		// The title colour is given as ARGB with alpha 225, so it is slightly translucent; the
		// bold typeface set next is replaced later in setTypeFace1.
		gameManager.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3.0f);
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));		
		
		gameManager.setStyledText(notifyText, getResources().getColor(R.color.brown), 3.0f);
		
		gameManager.setStyledText(vibrateText, getResources().getColor(R.color.brown), 3.0f);
		
		gameManager.setStyledText(soundText, getResources().getColor(R.color.brown), 3.0f);

		FrameLayout.LayoutParams closeIconLP = (FrameLayout.LayoutParams) closeIcon
				.getLayoutParams();
		computeScale(70, 72);
		closeIconLP.width = scaledWidth;
		closeIconLP.height = scaledHeight;
		closeIconLP.topMargin = ScreenMetrics.scaleToBase(2);
		closeIconLP.rightMargin = ScreenMetrics.scaleToBase(15);

		FrameLayout.LayoutParams mainLayoutLP = (FrameLayout.LayoutParams) mainLayout
				.getLayoutParams();
		computeScale(820, 484);
		mainLayoutLP.width = scaledWidth;
		mainLayoutLP.height = scaledHeight;

		LinearLayout.LayoutParams notifyLayoutLP = (LinearLayout.LayoutParams) notifyLayout
				.getLayoutParams();
		// Row heights and margins use ScreenMetrics.scaleToBase instead of computeScale, because
		// they need a single dimension and no aspect ratio.
		notifyLayoutLP.height = ScreenMetrics.scaleToBase(70);
		notifyLayoutLP.topMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams notifyCheckBoxLP = (LinearLayout.LayoutParams) notifyCheckBox
				.getLayoutParams();
		computeScale(70, 70);
		notifyCheckBoxLP.width = scaledWidth;
		notifyCheckBoxLP.height = scaledHeight;
		notifyCheckBoxLP.leftMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams vibrateTextLP = (LinearLayout.LayoutParams) vibrateText
				.getLayoutParams();
		vibrateTextLP.leftMargin = ScreenMetrics.scaleToBase(100);
		LinearLayout.LayoutParams vibrateCheckBoxLP = (LinearLayout.LayoutParams) vibrateCheckBox
				.getLayoutParams();
		computeScale(70, 70);
		vibrateCheckBoxLP.width = scaledWidth;
		vibrateCheckBoxLP.height = scaledHeight;

		LinearLayout.LayoutParams soundLayoutLP = (LinearLayout.LayoutParams) soundLayout
				.getLayoutParams();
		soundLayoutLP.height = ScreenMetrics.scaleToBase(70);
		soundLayoutLP.topMargin = ScreenMetrics.scaleToBase(20);
		soundLayoutLP.bottomMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams soundcheckBoxLP = (LinearLayout.LayoutParams) soundCheckBox
				.getLayoutParams();
		// Unlike the square 70×70 notification and vibration boxes, the sound toggle uses a wide
		// 221×78 size.
		computeScale(221, 78);
		soundcheckBoxLP.width = scaledWidth;
		soundcheckBoxLP.height = scaledHeight;
		soundcheckBoxLP.leftMargin = ScreenMetrics.scaleToBase(15);

		LinearLayout.LayoutParams termsFrameLP = (LinearLayout.LayoutParams) termsFrame
				.getLayoutParams();
		termsFrameLP.topMargin = ScreenMetrics.scaleToBase(20);

		FrameLayout.LayoutParams termsUpperLayoutLP = (FrameLayout.LayoutParams) termsUpperLayout
				.getLayoutParams();
		termsUpperLayoutLP.height = ScreenMetrics.scaleToBase(120);

		
		// The help, remove-ads, feedback, terms, how-to-play and login buttons all share the same
		// 263×70 base size, so they line up at any screen width.
		FrameLayout.LayoutParams helpButtonLP = (FrameLayout.LayoutParams) helpButton
				.getLayoutParams();
		computeScale(263, 70);
		helpButtonLP.width = scaledWidth;
		helpButtonLP.height = scaledHeight;
		
		FrameLayout.LayoutParams removeAdsButtonLP = (FrameLayout.LayoutParams) removeAdsButton
				.getLayoutParams();
		computeScale(263, 70);
		removeAdsButtonLP.width = scaledWidth;
		removeAdsButtonLP.height = scaledHeight;
		
		
		FrameLayout.LayoutParams feedbackButtonLP = (FrameLayout.LayoutParams) feedbackButton
				.getLayoutParams();
		computeScale(263, 70);
		feedbackButtonLP.width = scaledWidth;
		feedbackButtonLP.height = scaledHeight;

		FrameLayout.LayoutParams termsBottomLayoutLP = (FrameLayout.LayoutParams) termsBottomLayout
				.getLayoutParams();
		termsBottomLayoutLP.height = ScreenMetrics.scaleToBase(120);
		termsBottomLayoutLP.topMargin = ScreenMetrics.scaleToBase(120);

		FrameLayout.LayoutParams termsButtonLP = (FrameLayout.LayoutParams) termsButton
				.getLayoutParams();
		computeScale(263, 70);
		termsButtonLP.width = scaledWidth;
		termsButtonLP.height = scaledHeight;

		FrameLayout.LayoutParams howToPlayButtonLP = (FrameLayout.LayoutParams) howToPlayButton
				.getLayoutParams();
		computeScale(263, 70);
		howToPlayButtonLP.width = scaledWidth;
		howToPlayButtonLP.height = scaledHeight;

		LinearLayout.LayoutParams fbHandleButtonLP = (LinearLayout.LayoutParams) fbHandleButton
				.getLayoutParams();
		computeScale(263, 70);
		fbHandleButtonLP.width = scaledWidth;
		fbHandleButtonLP.height = scaledHeight;
		fbHandleButtonLP.leftMargin = ScreenMetrics.scaleToBase(80);
		// Only left padding is set; top, right and bottom padding become zero, which replaces any
		// padding from the XML.
		fbHandleButton.setPadding(ScreenMetrics.scaleToBase(10), 0, 0, 0);

		FrameLayout.LayoutParams footerTextLP = (FrameLayout.LayoutParams) footerText.getLayoutParams();
		computeScale(40, 40);
		footerTextLP.width = scaledWidth;
		footerTextLP.height = scaledHeight;
		
		FrameLayout.LayoutParams versionTextLP = (FrameLayout.LayoutParams) versionText.getLayoutParams();
		versionTextLP.rightMargin = ScreenMetrics.scaleToBase(80);
		versionTextLP.bottomMargin = ScreenMetrics.scaleToBase(40);
		
		
	}

	/**
	 * Called after the initial check states are restored, so the listeners below only react to
	 * changes the user makes.
	 */
	private void setListeners() {
		
		closeIcon.setOnClickListener(this);
		feedbackFrame.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		termsOfFrame.setOnClickListener(this);
		howToPlayFrame.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		howToPlayButton.setOnClickListener(this);
		removeAdsFrame.setOnClickListener(this);
		removeAdsButton.setOnClickListener(this);
		
		helpFrame.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		fbHandleButton.setOnClickListener(this);

		soundCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saves the new sound state right away; the three log lines that follow
						// show all stored toggles after the change.
						PrefData.setSound(isChecked);
						AppLog.log(logTag, "chk Sound--->" + PrefData.getSound());
						AppLog.log(logTag, "chk Vibration--->" + PrefData.getVibration());
						AppLog.log(logTag, "chk Notification--->" + PrefData.getNotification());

					}
				});
		notifyCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The shared notifyFlag is updated before the event is sent, so onCreate
						// shows the new state next time even if the send fails later.
						if (isChecked) {
							try {
								JSONObject clJO = new JSONObject();
								clJO.put("cl", 1);
								gameManager.notifyFlag=1;
								// The server is told the choice through the "CL" event with "cl"
								// set to 1 or 0; a JSONException from put is only printed.
								gameManager.sendServerEvent("CL",clJO);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								JSONObject clJO = new JSONObject();
								clJO.put("cl", 0);
								gameManager.notifyFlag=0;
								gameManager.sendServerEvent("CL",clJO);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						AppLog.log(logTag, "chk Sound--->" + PrefData.getSound());
						AppLog.log(logTag, "chk Vibration--->" + PrefData.getVibration());
						AppLog.log(logTag, "chk Notification--->" + PrefData.getNotification());

					}
				});
		vibrateCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Vibration is saved to PrefData only; unlike notifications, nothing is
						// sent to the server.
						PrefData.setVibration(isChecked);
						AppLog.log(logTag, "chk Sound--->" + PrefData.getSound());
						AppLog.log(logTag, "chk Vibration--->" + PrefData.getVibration());
						AppLog.log(logTag, "chk Notification--->" + PrefData.getNotification());

					}
				});
	}

	private void setTypeFace1() {
		// FontHelper's shared typeface must already be loaded, which initData does by calling
		// FontHelper.initTypeface before this runs.
		fbHandleButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		// The number passed is a base font size that FontHelper scales to the screen; buttons use
		// 13 or 14, labels 18, the title 24 and the footer 10.
		FontHelper.scaleButton(fbHandleButton,13);
		termsButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(termsButton,14);
		howToPlayButton.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleButton(howToPlayButton,14);
		feedbackButton.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleButton(feedbackButton,14);
		removeAdsButton.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleButton(removeAdsButton,14);
		helpButton.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleButton(helpButton,14);
				
		soundText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(soundText,18);
		
		versionText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleTextView(versionText,15);
		
		vibrateText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(vibrateText,18);
		
		notifyText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(notifyText,18);
		
		footerText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleTextView(footerText,10);
		
		// This bold custom typeface replaces the default bold face set on the title in
		// setLayoutParams.
		titleText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText,24);
		
		}

}
