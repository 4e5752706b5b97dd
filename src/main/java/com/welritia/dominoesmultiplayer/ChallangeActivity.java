/*
 * Shows a short-lived overlay that reacts to server events: a play challenge with accept and
 * reject buttons, a chips-sent or friend-request notice, or a free-text message from another user.
 * Event JSON reaches one static Handler, either from the launching Intent's "data" extra or from
 * SocketManager, which gets that handler as its default. The handler reads the event name "en" and
 * fills fields such as name, picture, opponent id, coins, table, player count and game type, which
 * onClick later packs into reply events sent through CommonData. Most paths close the screen with
 * finish, which clears the static handler and the shared dialog and progress indicator. A
 * 10-second timer started in onCreate also closes it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ChallangeActivity extends BaseGameActivity implements View.OnClickListener {

	// Views
	ImageView area1Image,area2Image,profileImage;
	MagicTextView challengeText;
	MagicTextView acceptButton, rejectButton;
	ConstraintLayout parentLayout;
	ConstraintLayout challengeFrame;
	LinearLayout buttonLayout;
	ProgressBar progressBar;
	private CommonData                     connection;
	/**
	 * Static so other screens and SocketManager can post events here. finish sets it to null, so
	 * callers must null-check it.
	 */
	public static Handler eventHandler;
	SoundManager soundManager;
	// Managers
	Context context;
	ImageLoaderHelper imageLoader;
	Animation clickAnimation;
	int screenWidth;
	String logTag = "Challange Activity";
	int buttonWidth;
	int buttonHeight;
	// Data
	String userName,profilePicUrl,opponentId,gameType, tableId,message;
	long coins;
	int numberOfPlayers;
	/**
	 * Set true only when a BRR event is not a chips notice. It switches accept and reject from the
	 * challenge replies AFPR and CFPR to the friend replies BA and BRJ.
	 */
	boolean friendRequestMode=false;

	/**
	 * Chips notice: hides the area images and the button row, sizes the frame to 300 by 200 base
	 * units, and closes after 3000 ms.
	 */
	private void showChipsSent() {
		area1Image.setVisibility(View.GONE); area2Image.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		imageLoader.loadImage(1000,profilePicUrl, profileImage, R.drawable.default_user, progressBar);
		String str = userName + " \nSent you chips";
		challengeText.setText(str);
		FrameLayout.LayoutParams prm = (FrameLayout.LayoutParams) challengeFrame.getLayoutParams();
		prm.width = ScreenMetrics.scaleToBase(300);
		prm.height = ScreenMetrics.scaleToBase(200);
		prm.topMargin = ScreenMetrics.scaleToBase(40);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {finish();}}, 3000);
	}

	/**
	 * Free-text message: uses the same layout as the chips notice, but the frame is 450 wide and
	 * the text 400 wide so longer messages fit. Closes after 3000 ms.
	 */
	private void showChallengeMessage() {
		area1Image.setVisibility(View.GONE); area2Image.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		imageLoader.loadImage(1000,profilePicUrl, profileImage, R.drawable.default_user, progressBar);
		String challengeMsg = userName + " \n"+ message;
		challengeText.setText(challengeMsg);

		FrameLayout.LayoutParams prm = (FrameLayout.LayoutParams) challengeFrame.getLayoutParams();
		prm.width = ScreenMetrics.scaleToBase(450);
		prm.height = ScreenMetrics.scaleToBase(200);
		prm.topMargin = ScreenMetrics.scaleToBase(40);
		LinearLayout.LayoutParams lprm;
		lprm = (LinearLayout.LayoutParams) challengeText.getLayoutParams();
		lprm.width=ScreenMetrics.scaleToBase(400);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {finish();}}, 3000);
	}

	/**
	 * Leaves the buttons visible so the request can be accepted or rejected, and allows 5000 ms
	 * before closing. The caller sets friendRequestMode right after this returns.
	 */
	private void showFriendRequestSent() {
		imageLoader.loadImage(1000,profilePicUrl, profileImage, R.drawable.default_user, progressBar);
		String str = userName + "\nSent friend request.";
		challengeText.setText(str);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {finish();}}, 5000);
	}
	private void applyTextStyles() {
		challengeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(challengeText, 12);
		acceptButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(acceptButton, 12);
		rejectButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(rejectButton, 12);
	}
	private void setClickListeners() {
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		parentLayout.setOnClickListener(this);
	}

	/**
	 * Clearing the static handler makes other screens' null checks skip this activity once it is
	 * gone. It also closes the shared dialog and progress indicator held by CommonData.
	 */
	@Override
	public void finish() {
		super.finish();
		ChallangeActivity.eventHandler=null;
		connection.closeDialog();
		connection.hideProgress();
	}

	@Override
	public void onClick(View view) {
		// Every click, including a tap on the background layout, gets the animation and the click
		// sound before the branch below runs.
		view.startAnimation(clickAnimation);
		soundManager.playButtonClick();
		if (view == acceptButton) {
			if (friendRequestMode) {
				try {
					JSONObject json=new JSONObject();
					json.put("rUserId", opponentId);
					connection.sendServerEvent("BA",json);
				} catch (JSONException e) {AppLog.logException(logTag, "Click(holder.btn1)", e);}
			  finish();
				} else {
				try {

					// Clears the cached seat info for self and three opponents before joining, so
					// the next table starts without old player data.
					connection.selfInfo = null;connection.opponentInfo1 = null;
					connection.opponentInfo2 = null;connection.opponentInfo3 = null;
					// rUserId is this user's stored id and UserId is the challenger's id. ba
					// carries the coin amount, table the table id and nop the number of players
					// from the FRR event.
					JSONObject json = new JSONObject();
					json.put("rUserId", PrefData.getStoredUserId());
					json.put("ba", coins);
					json.put("table", tableId);
					json.put("nop", numberOfPlayers);
					json.put("UserId", opponentId);
					DashboardActivity.gameType = gameType;
					// If a game screen is open, it is sent "finish" and AFPR follows 100 ms later
					// from a posted Runnable. If none is open, AFPR is sent at once. The game type
					// picks which screen's handler is checked.
					if(gameType.equalsIgnoreCase("mexican")) {
						if (PlayScreenON.eventHandler != null) {
							PlayScreenON.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								public void run() {
									connection.sendServerEvent("AFPR", json);
								}
							}, 100);
						} else
							connection.sendServerEvent("AFPR", json);
					}else{
						if (MaxicanOnline.gameHandler != null) {
							MaxicanOnline.gameHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								public void run() {
									connection.sendServerEvent("AFPR", json);
								}
							}, 100);
						} else
							connection.sendServerEvent("AFPR", json);
					}
					// Asks the dashboard to show its loader while the accepted table is set up.
					if (DashboardActivity.eventHandler != null)DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoader"));

					finish();
				} catch (Exception e) {AppLog.logException(logTag, "Click(btnReject)", e);}
			}

		} else if (view == rejectButton) {
			if (friendRequestMode) {
				// If the put fails, the stack trace is printed and BRJ is still sent with whatever
				// the JSON holds.
				JSONObject newjson=new JSONObject();
				try {
					newjson.put("rUserId", opponentId);
				} catch (JSONException e) {e.printStackTrace();}
				connection.sendServerEvent("BRJ", newjson);
				finish();
			} else {

				// Declines the challenge with CFPR, echoing the challenger id and coin amount.
				try {
					JSONObject json=new JSONObject();
					json.put("rUserId", opponentId);
					json.put("coins", coins);
					connection.sendServerEvent("CFPR",json);
					finish();
				} catch (Exception e) {AppLog.logException(logTag, "Click(btnReject)", e);}
			}
			// Runs for both reject branches, so no pending request text stays after a rejection.
			connection.pendingRequestText="";
		} else if (view == parentLayout) {finish();}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challange);
		context = this;
		// Order matters: the handler must exist before initManagers registers it with
		// SocketManager. applyLayoutParams needs screenWidth and connection, which initManagers
		// sets.
		findViews();
		createEventHandler();
		initManagers();
		applyLayoutParams();

		applyTextStyles();
		setClickListeners();
		Intent intent = getIntent();
		// The launch payload goes through the same handler as live socket events, so both are
		// parsed the same way. sendMessage only queues it, so it is handled after onCreate
		// returns.
		if (intent.hasExtra("data")) {
			Message msg = new Message();
			msg.obj = intent.getStringExtra("data");
			eventHandler.sendMessage(msg);
		}
		// Upper limit on how long the overlay stays up. It fires even if a shorter timer has
		// already called finish.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {finish();}
		}, 10000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every resume, since another screen may have replaced the SocketManager
		// context and default handler meanwhile.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(eventHandler);
	}

	private void findViews() {
		parentLayout = (ConstraintLayout) findViewById(R.id.challengeParent);
		challengeFrame = (ConstraintLayout) findViewById(R.id.frmChallange);
		area1Image = (ImageView) findViewById(R.id.ivArea1);
		area2Image = (ImageView) findViewById(R.id.ivArea2);
		ImageView bgProfileImg = (ImageView) findViewById(R.id.ivCProfileBg);
		profileImage = (ImageView) findViewById(R.id.ivCProfileImg);
		challengeText = (MagicTextView) findViewById(R.id.tvChallange);
		LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.llCenter);
		buttonLayout = (LinearLayout) findViewById(R.id.llbutton);
		acceptButton = (MagicTextView) findViewById(R.id.btnAccept);
		rejectButton = (MagicTextView) findViewById(R.id.btnReject);

		progressBar = (ProgressBar) findViewById(R.id.pbChallange);
	}
	private void initManagers() {
		ScreenMetrics.init(this);
		// The longer screen side is the base for computeButtonSize, so button size follows
		// landscape width whatever the orientation.
		screenWidth = ScreenMetrics.getLongerSide();
		connection = CommonData.getInstance(context);
		connection.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(eventHandler);
		FontHelper.initTypeface(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		soundManager = SoundManager.getInstance(context);
		clickAnimation = connection.loadButtonAnimation(context);
	}

	private void createEventHandler() {
		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// msg.obj is parsed as JSON text. A missing key, a bad number or a null obj
					// throws and is logged by the catch below, leaving the screen as it was.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String eventName = jsonObject.getString("en");

					// Challenge data. "ba" comes as a string and is parsed to a long, while "nop"
					// is read as an int. updateChallengeText then shows the challenger.
					if (eventName.equals("FRR")) {
						connection.hideProgress();
						JSONObject prmData = jsonObject.getJSONObject("data");
						userName  = prmData.getString("un");
						profilePicUrl = connection.toFullUrl(prmData.getString("pp"));
						opponentId =prmData.getString("NSID");
						coins =Long.parseLong(prmData.getString("ba"));
						tableId =prmData.getString("table");
						numberOfPlayers =prmData.getInt("nop");
						gameType=prmData.getString("gt");
						AppLog.log(logTag, " Table Data =  un = "+userName+" pp = "+profilePicUrl+" id = "+opponentId+" coins = "+coins+" table = "+tableId+" nop = "+numberOfPlayers +" gt = "+gameType);
						updateChallengeText();

					}else if(eventName.equalsIgnoreCase("CFPRR"))finish();
					else if(eventName.equalsIgnoreCase("OFC")) {
						JSONObject data = jsonObject.getJSONObject("data");
						userName  = data.getString("un");
						message  = data.getString("msg");
						profilePicUrl = connection.toFullUrl(data.getString("pp"));
						showChallengeMessage();
					} else if(eventName.equalsIgnoreCase("BRR")){
						// A "for" value of "SC" means chips were sent. Any other value is treated
						// as a friend request, and its "UserId" is stored for BA or BRJ.
						String type=jsonObject.getJSONObject("data").getString("for");
						if(type.equalsIgnoreCase("SC")) {
							JSONObject data = jsonObject.getJSONObject("data");
							userName = data.getString("un");
							profilePicUrl = connection.toFullUrl(data.getString("pp"));
							showChipsSent();
						}else{
							JSONObject data = jsonObject.getJSONObject("data");
							userName = data.getString("un");
							profilePicUrl = connection.toFullUrl(data.getString("pp"));
							opponentId = data.getString("UserId");
							showFriendRequestSent();
							friendRequestMode=true;
						}

					} else if(eventName.equalsIgnoreCase("finish"))finish();
					else AppLog.log(logTag, "Unhandled event ------------------------> "+eventName);
				} catch (Exception e) {AppLog.logException(logTag, "listenEvent", e);}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	}

	/**
	 * Spacing is given in base units through ScreenMetrics. Both buttons get the same computed
	 * size, and the reject button's left margin ends at 20.
	 */
	private void applyLayoutParams() {
		LinearLayout.LayoutParams lp;
		lp = (LinearLayout.LayoutParams) challengeText.getLayoutParams();
		lp.topMargin= ScreenMetrics.scaleToBase(10);
		lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
		lp.topMargin= ScreenMetrics.scaleToBase(20);
		lp = (LinearLayout.LayoutParams) rejectButton.getLayoutParams();
		lp.leftMargin= ScreenMetrics.scaleToBase(30);
		lp = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
		computeButtonSize(160,50);
		lp.width=buttonWidth;
		lp.height=buttonHeight;
		lp = (LinearLayout.LayoutParams) rejectButton.getLayoutParams();
		computeButtonSize(160,50);
		lp.width=buttonWidth;
		lp.height=buttonHeight;
		lp.leftMargin= ScreenMetrics.scaleToBase(20);

		connection.setStyledText(challengeText, getResources().getColor(R.color.brown), 2.0F);
		connection.setStyledText(acceptButton, getResources().getColor(R.color.brown), 2.0F);
		connection.setStyledText(rejectButton, getResources().getColor(R.color.brown), 2.0F);
	}

	/**
	 * Appends the name to the text already in the view, so the view's starting text is a prefix. A
	 * second FRR would append the name again.
	 */
	private void updateChallengeText(){
		imageLoader.loadImage(1000,profilePicUrl, profileImage, R.drawable.default_user, progressBar);
		String text = challengeText.getText().toString();
		String str = text + userName;
		challengeText.setText(str);
	}
	// Scales a size given for a 1280-wide base screen, keeping its aspect ratio
	private void computeButtonSize(int baseWidth, int baseHeight) {
		// Integer math, height from width: with screenWidth 1920 and base 160 by 50, width =
		// 1920*160/1280 = 240 and height = 240*50/160 = 75.
		this.buttonWidth = (this.screenWidth * baseWidth) / 1280;
		this.buttonHeight = (this.buttonWidth * baseHeight) / baseWidth;
	}

}
