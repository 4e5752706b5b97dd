/*
 * Asks for a one-to-five star rating and routes it by score. Tapping star N selects stars 1 to N
 * and records whether a star was chosen and whether N is 3 or more. On submit, a high rating tells
 * the server (as a video reward or as a rate-us event), opens this app's store page and closes. A
 * low rating sends feedback, and the "FBKR" reply opens a thank-you dialog that closes the screen.
 * With no star chosen, submit just closes.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingScreen extends  BaseGameActivity implements View.OnClickListener{
	
	/**
	 * Static so SocketManager can deliver to it; finish() sets it to null.
	 */
	public static Handler eventHandler;

	//-----------Activity and input------------//
	Context context;
	String logTag = "Rate Us Activity";
	Animation buttonAnimation;
	
	//-----------Sound----------//
	SoundManager clickFeedback;
	
	//-------------helpers-----------//
	private CommonData gameHelper;
	
	//-----------Layout declaration-------------//
	MagicTextView titleText;
	ImageView closeButton;
	MagicTextView likeGameText, pleaseRateText,submitText;
	ImageView star1,star2,star3,star4,star5;
	
	//--------flag--------//
	boolean hasStarSelected = false;
	/**
	 * Set only by star taps: hasStarSelected turns true on any star, and isHighRating is true for
	 * stars 3, 4 and 5.
	 */
	boolean isHighRating = false;
	
	//----------onCreate()-----------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_screen);
		context = this;
		
		// The handler must exist before initHelpers registers it, and gameHelper must be set
		// before applyColors uses it.
		bindViews();
		initEventHandler();
		initHelpers();
		applyColors();
		registerClickListeners();
		applyFonts();
		
	}

	//---------init()----------//
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this handler with SocketManager again whenever the screen is in front.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(eventHandler);
	}
	
	private void initHelpers() {
		ScreenMetrics.init(context);
		ScreenMetrics.getLongerSide();
		gameHelper = CommonData.getInstance(context);
		gameHelper.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(eventHandler);
		FontHelper.initTypeface(context);
		clickFeedback = SoundManager.getInstance(context);
		buttonAnimation = gameHelper.loadButtonAnimation(context);
	}
	
	private void initEventHandler() {
		eventHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject rootObject;
					rootObject = new JSONObject(msg.obj.toString());
					String eventName =rootObject.getString("en");
					// Reply to the "FBK" feedback sent for a low rating; the dialog's button
					// closes it and finishes the screen.
					if (eventName.equalsIgnoreCase("FBKR")){
						gameHelper.hideProgress();
						gameHelper.showDialogWithCode(context,"Thank you for submit the Ratings", 1, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								gameHelper.closeDialog();
								clickFeedback.playButtonClick();
								finish();
							}
						});
					} else if(eventName.equals("finish")) {
						// Unlike "FBKR", which is compared ignoring case, this event name must
						// match exactly.
						finish();
					}  else {
						// Other events are logged and otherwise ignored.
						AppLog.log(logTag, "Unhandled event ------------------------> "+eventName);
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				return false;
			}
		});
	}
	
	private void applyColors() {
		gameHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3f);
		gameHelper.setStyledText(likeGameText,getResources().getColor(R.color.brown), 2f);
		gameHelper.setStyledText(pleaseRateText,getResources().getColor(R.color.brown), 2f);
		gameHelper.setStyledText(submitText,getResources().getColor(R.color.brown), 2f);
	}

	private void applyFonts() {
		titleText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);
		likeGameText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(likeGameText, 24);
		pleaseRateText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(pleaseRateText, 20);
		submitText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(submitText, 24);
	}
	
	private void registerClickListeners() {
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		submitText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	//----------public methods()----------//
	@Override
	public void finish() {
		super.finish();
		// Clearing the static handler stops further socket events reaching this finished screen.
		eventHandler = null;
		gameHelper.closeDialog();
		gameHelper.hideProgress();
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(buttonAnimation);
		clickFeedback.playButtonClick();
		if(v == closeButton) {
			finish();
		} else if(v == star1) {
			// Each star branch selects that star and all stars below it and clears the ones above,
			// so the selected stars always run from star 1 up.
			star1.setSelected(true);
			star2.setSelected(false);
			star3.setSelected(false);
			star4.setSelected(false);
			star5.setSelected(false);
			hasStarSelected = true;
			isHighRating = false;
		} else if(v == star2) {
			star1.setSelected(true);
			star2.setSelected(true);
			star3.setSelected(false);
			star4.setSelected(false);
			star5.setSelected(false);
			hasStarSelected = true;
			isHighRating = false;
		} else if(v == star3) {
			star1.setSelected(true);
			star2.setSelected(true);
			star3.setSelected(true);
			star4.setSelected(false);
			star5.setSelected(false);
			hasStarSelected = true;
			// Three stars is the smallest rating that counts as high.
			isHighRating = true;
		} else if(v == star4) {
			star1.setSelected(true);
			star2.setSelected(true);
			star3.setSelected(true);
			star4.setSelected(true);
			star5.setSelected(false);
			hasStarSelected = true;
			isHighRating = true;
		} else if(v == star5) {
			star1.setSelected(true);
			star2.setSelected(true);
			star3.setSelected(true);
			star4.setSelected(true);
			star5.setSelected(true);
			hasStarSelected = true;
			isHighRating = true;
		} else if(v == submitText) {
			// Submit with no star chosen skips all sending and just closes.
			if(hasStarSelected) {
				if(isHighRating) {
					// videoRewardMode decides which server event records the rating; both paths
					// set rateUsState to 1.
					if(gameHelper.videoRewardMode == 1) {
						try {
							gameHelper =CommonData.getInstance(context);
							JSONObject sendObject = new JSONObject();
							sendObject.put("mode", "rateus");
							gameHelper.sendServerEvent("VIDEOREWARD", sendObject);
							gameHelper.rateUsState = 1;
						} catch (Exception ex) {
							AppLog.logException(logTag, "fb share sending error", ex);
						}
					}  else {
						try {
							gameHelper =CommonData.getInstance(context);
							JSONObject jsonRoot = new JSONObject();
							jsonRoot.put("RATEUS", 1);
							gameHelper.sendServerEvent("RATEUS", jsonRoot);
							gameHelper.rateUsState = 1;
						} catch (Exception ex) {
							AppLog.logException(logTag, "fb share sending error", ex);
						}
					}
					try {
					    // The store page is opened after the event is sent, and the screen closes
					    // only if startActivity succeeds.
					    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
						finish();
					} catch (ActivityNotFoundException anfe) {
						// If no app can open the store URI, the failure is logged and the screen
						// stays open.
						AppLog.log(logTag, "btnRateUs == EXP == " + anfe);
						anfe.printStackTrace();
					}
				}  else {
					// low ratings are sent to the server as feedback instead of the store
					try {
						// Loading is shown until the "FBKR" reply, whose handler hides the
						// progress.
						gameHelper.showLoading(context);
						JSONObject sendOut = new JSONObject();
						sendOut.put("rUserId", "");
						sendOut.put("det", "android");
						sendOut.put("msg", "2 or 1 Star");
						sendOut.put("un", gameHelper.userName);
						sendOut.put("email", "feedback@mail.example");
						gameHelper.sendServerEvent("FBK", sendOut);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}  else {
				finish();
			}
		}
	}
	
	//-------------helper methods()-------------//
	private void bindViews() {
		titleText = (MagicTextView)findViewById(R.id.tvRateUsTitle);
		closeButton = (ImageView)findViewById(R.id.ivRateUsClose);
		LinearLayout llMain = (LinearLayout)findViewById(R.id.llmainRateUS);
		likeGameText =(MagicTextView)findViewById(R.id.txtLikeGame);
		pleaseRateText = (MagicTextView)findViewById(R.id.txtPleaseRate);
		LinearLayout llStar = (LinearLayout)findViewById(R.id.llStar);
		star1 = (ImageView) findViewById(R.id.imgStar1);
		star2 = (ImageView) findViewById(R.id.imgStar2);
		star3 = (ImageView) findViewById(R.id.imgStar3);
		star4 = (ImageView) findViewById(R.id.imgStar4);
		star5 = (ImageView) findViewById(R.id.imgStar5);
		submitText = (MagicTextView)findViewById(R.id.imgSubmitRate);

	}
}
