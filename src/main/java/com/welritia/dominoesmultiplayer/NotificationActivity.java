/*
 * Shows a three-tab screen of items fetched over the game socket: friend requests, chip gifts and
 * inbox messages, with a badge count for each tab. A tab tap sends a request event and shows a
 * progress indicator. Each reply arrives as a JSON string in a Message handed to the static
 * messageHandler, which rebuilds the matching list, refreshes the three badges and binds a fresh
 * MessageAdapter. Row buttons send accept, reject, reply or delete events and record the row in
 * selectedPosition, so the matching reply can remove that row. onCreate must build the handler
 * before initHelpers, because initHelpers registers that handler with SocketManager.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the close icon and the three tabs, picking the action by comparing the
 * clicked view with each field.
 */
public class NotificationActivity extends BaseGameActivity implements OnClickListener{

	// Constants
	String logTag = "Notification Activity";
	
	// Widgets
	MagicTextView titleText;
	/**
	 * Tapping it calls finish, which also clears the handler and any open progress or dialog.
	 */
	ImageView closeButton;
	/**
	 * Shared by all three tabs; each reply swaps in a new adapter and flips this list and
	 * notFoundText between VISIBLE and GONE.
	 */
	ListView notificationList;
	/**
	 * Only one tab is selected at a time; the selected tab's click listener is removed so tapping
	 * it again sends nothing.
	 */
	MagicTextView gamePlayTab, buddiesTab, messageTab;
	TextView notFoundText;
	/**
	 * Badge on the request tab, filled from serverManager.friendRequestCount, or 0 while that tab
	 * is open.
	 */
	TextView fnCountText;
	/**
	 * Badge on the chip tab, filled from serverManager.lValue, or 0 while that tab is open.
	 */
	TextView fcNotiText;
	/**
	 * Badge on the message tab, filled from serverManager.unreadMessageCount.
	 */
	TextView fcMsgText;
	
	// Animations
	Animation clickAnimation;
	
	// Custom Usages
	Context context;
	SoundManager soundPlayer;
	ImageLoaderHelper imageLoader;
	/**
	 * Longer side of the screen in pixels; scaleSize uses it as the base for every cell size.
	 */
	int screenWidth;
	/**
	 * Outputs of scaleSize, valid only until the next scaleSize call, so each value is copied into
	 * layout params straight after the call.
	 */
	int scaledWidth, scaledHeight;
	/**
	 * Shared singleton holding the socket client, the cached badge counts, the progress dialog and
	 * text styling helpers.
	 */
	private CommonData serverManager;
	
	// Select ListCell
	int selectedPosition = -1;
	
	// Adapter
	MessageAdapter adapter;
	
	// Arraylist
	ArrayList<HashMap<String, String>> messageItems = new ArrayList<HashMap<String,String>>();
	/**
	 * Backs the request tab; BAR and BRJR replies remove rows from it by selectedPosition.
	 */
	ArrayList<HashMap<String, String>> notificationItems = new ArrayList<HashMap<String,String>>();
	/**
	 * Backs the chip tab; rows carry coins and createdAt, and createdAt is what the adapter uses
	 * to draw a row as a chip gift.
	 */
	ArrayList<HashMap<String, String>> chipItems = new ArrayList<HashMap<String,String>>();
	
	// All-In-One Socket Stuffs
		public static Handler messageHandler;		
		
		/**
		 * Sets up the shared helpers; it reads messageHandler, so createHandler must run first or
		 * SocketManager gets a null handler until onResume.
		 */
		private void initHelpers() {
			
			ScreenMetrics.init(context);
			screenWidth = ScreenMetrics.getLongerSide();
			
			serverManager = CommonData.getInstance(context);
			
			// Gives the shared CommonData its socket client, so sendServerEvent calls from this
			// screen go through it.
			serverManager.serverClient = SocketManager.getInstance(context);
			SocketManager.setDefaultHandler(messageHandler);
			
			FontHelper.initTypeface(context);	
			
			imageLoader = ImageLoaderHelper.getInstance(context);
			
			soundPlayer = SoundManager.getInstance(context);
			
			// One Animation instance is reused for every button press on this screen, rows
			// included.
			clickAnimation = serverManager.loadButtonAnimation(context);
			
		}
		
		/**
		 * Builds the handler that turns every socket reply into screen updates, choosing a branch
		 * by the case-insensitive "en" field.
		 */
		private void createHandler() {

			// Handler(Callback) binds to the looper of the calling thread; onCreate runs on the
			// main thread, so every view update below happens there.
			messageHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					
					try {
						
						// Declare JSONobject to use handle events 
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						String event = jsonObj.getString("en");
						// Reply to the NL event sent by the request tab; it rebuilds
						// notificationItems from data.array.
						if (event.equalsIgnoreCase("NLR")) { // Notification List success
							serverManager.hideProgress();
							notificationItems.clear();
							buddiesTab.setSelected(false);
							messageTab.setSelected(false);
							gamePlayTab.setSelected(true);
							// Cleared on each list reply (NLR and NSCR).
							serverManager.requestCount = 0;
							
							// Expects data.array plus integer fn and fc; a missing key throws
							// after the list was cleared, so the old adapter shows an empty list.
							JSONObject jsonData = jsonObj.getJSONObject("data");
							JSONArray jsonArray = jsonData.getJSONArray("array");

							// fn and fc from this reply replace the cached badge counts; unreadMessageCount
							// keeps its last value.
							serverManager.friendRequestCount = jsonData.getInt("fn");
							serverManager.lValue = jsonData.getInt("fc");
							
							serverManager.setCountText(serverManager.friendRequestCount, fnCountText);
							serverManager.setCountText(serverManager.lValue, fcNotiText);							
							serverManager.setCountText(serverManager.unreadMessageCount, fcMsgText);							
							
							// With an empty array the list is hidden and notFoundText shown; the
							// old adapter stays attached but out of sight.
							if (jsonArray.length() > 0) {
								notificationList.setVisibility(View.VISIBLE);
								notFoundText.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject json = jsonArray.getJSONObject(i);
									
									HashMap<String, String> map = new HashMap<String, String>();
									
									map.put("_id", json.getString("_id")); 
									map.put("un", json.getString("un")); 
									// pp goes through toFullUrl before storing; the adapter passes
									// the result straight to the image loader.
									map.put("pp", serverManager.toFullUrl(json.getString("pp"))); 
									
									notificationItems.add(map);
								}
								// The adapter holds this same list object, so later removals plus
								// notifyDataSetChanged redraw it without rebinding.
								adapter = new MessageAdapter(notificationItems);
								notificationList.setAdapter(adapter);
							} else {
								notificationList.setVisibility(View.GONE);
								notFoundText.setVisibility(View.VISIBLE);
							}

							AppLog.log(logTag, event + " Success");
						} else if (event.equalsIgnoreCase("BRJR") || event.equalsIgnoreCase("BAR")) { // BRJ and BA success
							serverManager.hideProgress();
							
								if (selectedPosition != -1) {
										// Example: tapping Accept on the third row sets
										// selectedPosition to 2, BAR removes index 2 and later
										// rows shift up by one.
										notificationItems.remove(selectedPosition);
										if (notificationItems.isEmpty()) {
											notFoundText.setVisibility(View.VISIBLE);
										}
										// Reset to -1 so a later reply with no chosen row
										// removes nothing.
										selectedPosition = -1;
										adapter.notifyDataSetChanged();
								}
							AppLog.log(logTag, event );
						}else if (event.equalsIgnoreCase("NSCR")) {
							
							// Reply to NSC from the chip tab; the same flow as NLR, but it fills
							// chipItems with coin and time fields.
							serverManager.hideProgress();
							buddiesTab.setSelected(true);
							gamePlayTab.setSelected(false);
							messageTab.setSelected(false);
							
							chipItems.clear();
							serverManager.requestCount = 0;
							
							JSONObject jsonData = jsonObj.getJSONObject("data");
							JSONArray jsonArray = jsonData.getJSONArray("array");

							// Same badge refresh as in NLR: fn and fc replace the cached counts
							// and the unread count keeps its value.
							serverManager.friendRequestCount = jsonData.getInt("fn");
							serverManager.lValue = jsonData.getInt("fc");
							
							serverManager.setCountText(serverManager.friendRequestCount, fnCountText);
							serverManager.setCountText(serverManager.lValue, fcNotiText);							
							serverManager.setCountText(serverManager.unreadMessageCount, fcMsgText);							
							
							if (jsonArray.length() > 0) {
								notificationList.setVisibility(View.VISIBLE);
								notFoundText.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject json = jsonArray.getJSONObject(i);
									
									HashMap<String, String> map = new HashMap<String, String>();
									
									// coins and createdAt are kept as strings; the adapter puts
									// coins into "Sent N Chips" and turns createdAt into a
									// time-ago label.
									map.put("coins", json.getString("coins"));
									map.put("createdAt", json.getString("createdAt")); 
									map.put("un", json.getString("un")); 
									map.put("pp", serverManager.toFullUrl(json.getString("pp"))); 
									
									chipItems.add(map);
								}
								adapter = new MessageAdapter(chipItems);
								notificationList.setAdapter(adapter);
							} else {
								notificationList.setVisibility(View.GONE);
								notFoundText.setVisibility(View.VISIBLE);
							}
						}
						else if (event.equalsIgnoreCase("ILR")) { 
							// Reply to IL from the message tab; it fills messageItems with message
							// rows.
							serverManager.hideProgress();
							buddiesTab.setSelected(false);
							gamePlayTab.setSelected(false);
							messageTab.setSelected(true);
							messageItems.clear();
							
							JSONObject jsonData = jsonObj.getJSONObject("data");
							JSONArray jsonArray = jsonData.getJSONArray("array");

							// Opening the inbox zeroes the unread count; fn and fc are not read
							// from this reply, so the other badges keep their cached values.
							serverManager.unreadMessageCount = 0;
							
							serverManager.setCountText(serverManager.friendRequestCount, fnCountText);
							serverManager.setCountText(serverManager.lValue, fcNotiText);							
							serverManager.setCountText(serverManager.unreadMessageCount, fcMsgText);		

							if (jsonArray.length() > 0) {
								notificationList.setVisibility(View.VISIBLE);
								notFoundText.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject json = jsonArray.getJSONObject(i);
									
									HashMap<String, String> map = new HashMap<String, String>();
									
									// The msg key makes the adapter draw the row as a message with
									// reply and delete buttons; _id is sent back as rUserId.
									map.put("_id", json.getString("_id")); 
									map.put("msg", json.getString("msg")); 
									map.put("cd", json.getString("cd")); 
									map.put("ir", json.getString("ir")); 
									map.put("un", json.getString("un")); 
									map.put("pp", serverManager.toFullUrl(json.getString("pp"))); 
									map.put("online", json.getString("online"));
									
									messageItems.add(map);
								}
								adapter = new MessageAdapter(messageItems);
								notificationList.setAdapter(adapter);
							} else {
								notificationList.setVisibility(View.GONE);
								notFoundText.setVisibility(View.VISIBLE);
							}							
							
						}								
						else if (event.equalsIgnoreCase("MSGR")) {
							// Reply to MSG from a row's reply button: the whole reply JSON goes to
							// ChatActivity as the "data" extra, and this screen closes.
							serverManager.hideProgress();
							AppLog.log(logTag, event + " handle");
							Intent in = new Intent(context, ChatActivity.class);
							in.putExtra("data", jsonObj.toString());
							startActivity(in);
							finish();
							
						}
						else if (event.equalsIgnoreCase("IDR")) { 
							// Reply to ID from a message row's delete button; it removes the
							// recorded row from messageItems.
							serverManager.hideProgress();
							if (selectedPosition != -1) {
									messageItems.remove(selectedPosition);
									if (messageItems.isEmpty()) {
										notFoundText.setVisibility(View.VISIBLE);
									}
									selectedPosition = -1;
									adapter.notifyDataSetChanged();
							}							
							
						}						
						else if (event.equalsIgnoreCase("finish")) {
							// Lets the socket layer close this screen by sending an event named
							// "finish".
							finish();
						}
						else {
							AppLog.log(logTag, "Unhandled event -------------------------> " + event);
						}
					} catch (Exception e) {
						// Any exception is logged and swallowed, so one bad reply leaves the
						// screen as it was partway through that branch.
						AppLog.logException(logTag, "listenEvent", e);
					}
					// Returning false lets Handler.handleMessage run as well; the base Handler's
					// version does nothing.
					return false;
				}
			});

		}
		
		/**
		 * setStyledText gets a colour and a width; the title uses a light cream colour with alpha
		 * 225 and width 3, the tabs brown with width 2.
		 */
		private void applyBorders() {
			serverManager.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3f);
			serverManager.setStyledText(gamePlayTab, getResources().getColor(R.color.brown), 2f);
			serverManager.setStyledText(buddiesTab, getResources().getColor(R.color.brown), 2f);
			serverManager.setStyledText(messageTab, getResources().getColor(R.color.brown), 2f);
		}		
		
		/**
		 * Reads FontHelper.typeface, so it runs after initHelpers, which calls
		 * FontHelper.initTypeface; the numbers are base text sizes passed to the scale helpers.
		 */
		private void applyTypefaces() {
			
			titleText.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleMagicTextView(titleText, 24);
			
			gamePlayTab.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleMagicTextView(gamePlayTab, 13);
			
			buddiesTab.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleMagicTextView(buddiesTab, 13);
			
			messageTab.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleMagicTextView(messageTab, 13);
			
			notFoundText.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleTextView(notFoundText, 20);
			
			fcNotiText.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleTextView(fcNotiText, 12);
			
			fnCountText.setTypeface(FontHelper.typeface,Typeface.BOLD);
			FontHelper.scaleTextView(fnCountText, 12);
		}
		
		/**
		 * Starts with every tab clickable; onClick then removes the listener from whichever tab
		 * becomes selected.
		 */
		private void setClickListeners() {
			closeButton.setOnClickListener(this);
			buddiesTab.setOnClickListener(this);
			gamePlayTab.setOnClickListener(this);
			messageTab.setOnClickListener(this);
		}
		
		/**
		 * After the activity finishes it sets the static messageHandler field to null and closes
		 * any progress indicator or dialog still open on serverManager.
		 */
		@Override
		public void finish() {
			super.finish();
			messageHandler = null;
			serverManager.hideProgress();
			serverManager.closeDialog();
		}

		@Override
		public void onClick(View v) {
			// Every click plays the shared animation and click sound before branching.
			v.startAnimation(clickAnimation);
			soundPlayer.playButtonClick();
			if (v == closeButton) {			
				finish();
			}
			else if(v == gamePlayTab)
			{				
				// The tapped tab loses its listener so it cannot resend NL while selected; the
				// other two are re-armed.
				gamePlayTab.setOnClickListener(null);
				buddiesTab.setOnClickListener(this);
				messageTab.setOnClickListener(this);
				
				gamePlayTab.setSelected(true);
				buddiesTab.setSelected(false);
				messageTab.setSelected(false);
				
				// The request badge reads 0 while its tab is open; the other badges show cached
				// counts until NLR overwrites all three.
				serverManager.setCountText(0, fnCountText);
				serverManager.setCountText(serverManager.lValue, fcNotiText);
				serverManager.setCountText(serverManager.unreadMessageCount, fcMsgText);	
				try {
					JSONObject json = new JSONObject();
					// NL carries an empty payload; the result comes back as NLR in the handler,
					// which hides the progress shown next.
					serverManager.sendServerEvent("NL", json);
					serverManager.showProgress(context, serverManager.loadingText);
				} catch (Exception e) {
					AppLog.logException(logTag, "Click(btnBuddies)", e);
				}
				
			}
			else if(v == buddiesTab)
			{
				gamePlayTab.setOnClickListener(this);
				buddiesTab.setOnClickListener(null);
				// Example: going from the message tab to the chip tab deselects messageTab,
				// re-arms its listener and disarms buddiesTab.
				messageTab.setSelected(false);
				messageTab.setOnClickListener(this);
				
				buddiesTab.setSelected(true);
				gamePlayTab.setSelected(false);
				
				serverManager.setCountText(serverManager.friendRequestCount, fnCountText);
				// The chip badge reads 0 while its tab is open.
				serverManager.setCountText(0, fcNotiText);
				serverManager.setCountText(serverManager.unreadMessageCount, fcMsgText);				
				try {
					JSONObject json = new JSONObject();
					serverManager.sendServerEvent("NSC", json);
					serverManager.showProgress(context, serverManager.loadingText);
				} catch (Exception e) {
					AppLog.logException(logTag, "Click(btnBuddies)", e);
				}
			}
			else if(v == messageTab)
			{
				serverManager.setCountText(serverManager.friendRequestCount, fnCountText);
				serverManager.setCountText(serverManager.lValue, fcNotiText);
				// The message badge reads 0 at once; ILR then also sets unreadMessageCount to 0.
				serverManager.setCountText(0, fcMsgText);				
				
				gamePlayTab.setOnClickListener(this);
				buddiesTab.setOnClickListener(this);
				messageTab.setSelected(true);
				messageTab.setOnClickListener(null);
				
				buddiesTab.setSelected(false);
				gamePlayTab.setSelected(false);				
				try {
					JSONObject json = new JSONObject();
					// IL carries an empty payload and is answered by ILR.
					serverManager.sendServerEvent("IL", json);
					serverManager.showProgress(context, serverManager.loadingText);
				} catch (Exception e) {
					AppLog.logException(logTag, "Click(btnBuddies)", e);
				}
			}
		}
		
		/**
		 * Setup order matters: views are bound before anything touches them, and the handler
		 * exists before initHelpers registers it.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_notification);
			
			context = this;
			bindViews();
			createHandler();
			initHelpers();
			applyBorders();
			applyTypefaces();
			setClickListeners();
			
			Intent in = getIntent();
			// A "data" extra is fed through the handler as if it came from the socket, so a
			// launching screen can pass a reply such as an NLR payload; sendMessage queues it, so
			// it runs after onCreate returns.
			if (in.hasExtra("data")) {
				Message msg = new Message();
				msg.obj = in.getStringExtra("data");
				messageHandler.sendMessage(msg);
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			SocketManager.setDefaultHandler(messageHandler);
			SocketManager.setContext(context);			
		}
				
		private void bindViews() {
			
			titleText = (MagicTextView) findViewById(R.id.tvTitleNotification);
			closeButton = (ImageView) findViewById(R.id.ivCloseNotification);
			
			LinearLayout llNotification = (LinearLayout) findViewById(R.id.llNotification);
			LinearLayout llBtnHolder = (LinearLayout) findViewById(R.id.llButtonHolder);	
			
			gamePlayTab = (MagicTextView) findViewById(R.id.btnGamePlay);
			buddiesTab = (MagicTextView) findViewById(R.id.btnBuddies);
			messageTab = (MagicTextView) findViewById(R.id.btnMessage);	
			notificationList = (ListView) findViewById(R.id.lstNotification);	
			notFoundText = (TextView) findViewById(R.id.tvNNotFound);	
			// The request tab starts selected, matching the tab whose badge NLR fills.
			gamePlayTab.setSelected(true);
			fnCountText = (TextView) findViewById(R.id.fn_noti);
			fcNotiText = (TextView) findViewById(R.id.fc_noti);
			fcMsgText = (TextView) findViewById(R.id.fc_msg);
			// ImageViews
			
			ImageView ivBuddiesIcon = (ImageView) findViewById(R.id.ivBuddiesIcon);
			ImageView ivMessageIcon = (ImageView) findViewById(R.id.ivReceiveIcon);
			ImageView ivConversationIcon = (ImageView) findViewById(R.id.ivChatIcon);
		}
		
		/**
		 * Maps a size from a 1280-wide design to this screen and keeps its aspect. Example:
		 * screenWidth 1920 and scaleSize(140, 50) give scaledWidth 1920*140/1280 = 210 and
		 * scaledHeight 210*50/140 = 75; integer division truncates, and width must not be 0.
		 */
		private void scaleSize(int width, int height) {

			scaledWidth = (screenWidth * width) / 1280;
			scaledHeight = (scaledWidth * height) / width;
		}
		
	// Adapter for the notification list
		private class MessageAdapter extends BaseAdapter {
			
			/**
			 * The activity's own list object, not a copy, so handler edits to it show after
			 * notifyDataSetChanged.
			 */
			ArrayList<HashMap<String, String>> items;
			ViewHolder holder;

			public MessageAdapter(ArrayList<HashMap<String, String>> items) {
				this.items = items;
			}

			@Override
			public int getCount() {
				// Row count follows the bound list directly, so a removal before
				// notifyDataSetChanged changes the count at once.
				return items.size();
			}

			@Override
			public Object getItem(int pos) {
				return items.get(pos);
			}

			@Override
			public long getItemId(int pos) {
				return 0;
			}

			@Override
			public View getView(final int position, View cellView, ViewGroup parent) {

				// Inflates and looks up child views only for a new cell; a recycled cell gets its
				// holder back from the tag.
				if (cellView == null) {
					
					cellView = getLayoutInflater().inflate(R.layout.message_cell, parent, false);
					holder = new ViewHolder();
					
					holder.statusIcon 	= (ImageView) cellView.findViewById(R.id.ivStatus);
					holder.profileBg 	= (ImageView) cellView.findViewById(R.id.ivUserProfileBg);						
					holder.profilePic 	= (ImageView) cellView.findViewById(R.id.ivUsrProfile);
					
					holder.userNameText = (MagicTextView) cellView.findViewById(R.id.tvUName);
					holder.messageText= (MagicTextView) cellView.findViewById(R.id.tvMsg);
					holder.sentTimeText= (MagicTextView) cellView.findViewById(R.id.tvSentTime);
					holder.replyButton = (MagicTextView) cellView.findViewById(R.id.btnReply);
					holder.deleteButton = (Button) cellView.findViewById(R.id.btnDelete);			
					holder.progressBar = (ProgressBar) cellView.findViewById(R.id.pbN);

					// The status icon is hidden on every new cell and never shown, though its size
					// is still set below.
					holder.statusIcon.setVisibility(View.GONE);
				
					cellView.setTag(holder);
				}
				else {
					holder = (ViewHolder)cellView.getTag();
				}
				
				
				// The row type comes from its keys: createdAt means a chip gift (NSCR), msg means
				// a message (ILR), anything else is a friend request (NLR).
				if(items.get(position).containsKey("createdAt")){
					// Example: coins "500" shows "Sent 500 Chips"; chip rows hide both buttons and
					// show the time label.
					holder.messageText.setText("Sent " + items.get(position).get("coins").toString() + " Chips");
					holder.replyButton.setVisibility(View.GONE);
					holder.deleteButton.setVisibility(View.GONE);
					holder.sentTimeText.setVisibility(View.VISIBLE);
					holder.sentTimeText.setText(serverManager.parseTimeAgo(items.get(position).get("createdAt")));
				}
				else if(items.get(position).containsKey("msg")){
					holder.messageText.setText(items.get(position).get("msg"));
					// cd is the message time, turned into a time-ago label by parseTimeAgo.
					String timeV = items.get(position).get("cd");
					String rs = serverManager.parseTimeAgo(timeV);
					holder.sentTimeText.setText(rs);
					holder.replyButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.sentTimeText.setVisibility(View.VISIBLE);
				}
				else{
					// Only this branch sets the reply button text to "Accept", and the click
					// listeners below test that text to pick which event to send.
					holder.messageText.setText("    Sent a Request to you...");
					holder.replyButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.sentTimeText.setVisibility(View.GONE);
					holder.replyButton.setText("Accept");
				}
				/******************
				 *  Load Parameter
				 ******************/

				LinearLayout.LayoutParams llParams;
				FrameLayout.LayoutParams frParams;
				
				// Sizes and margins are recomputed on every bind, each scaleSize result being
				// copied before the next call.
				llParams = (LinearLayout.LayoutParams) holder.statusIcon.getLayoutParams();
				scaleSize(18, 18);
				llParams.width = scaledWidth;
				llParams.height = scaledHeight;
				llParams.leftMargin = ScreenMetrics.scaleToBase(0);
				llParams.rightMargin = ScreenMetrics.scaleToBase(10);
		
				frParams = (FrameLayout.LayoutParams) holder.profileBg.getLayoutParams();
				scaleSize(70, 70);
				frParams.width = scaledWidth;
				frParams.height = scaledHeight;
				
				frParams = (FrameLayout.LayoutParams) holder.profilePic.getLayoutParams();
				scaleSize(60, 60);
				frParams.width = scaledWidth;
				frParams.height = scaledHeight;
				
				frParams = (FrameLayout.LayoutParams) holder.progressBar.getLayoutParams();
				scaleSize(40, 40);
				frParams.width = scaledWidth;
				frParams.height = scaledHeight;
				
				llParams = (LinearLayout.LayoutParams) holder.userNameText.getLayoutParams();
				llParams.leftMargin = ScreenMetrics.scaleToBase(10);
				llParams.width = ScreenMetrics.scaleToBase(160);
				
				holder.userNameText.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(holder.userNameText, 12);
				
				holder.messageText.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(holder.messageText, 10);
				
				llParams = (LinearLayout.LayoutParams) holder.messageText.getLayoutParams();	
				llParams.width = ScreenMetrics.scaleToBase(250);
				
				llParams = (LinearLayout.LayoutParams) holder.sentTimeText.getLayoutParams();	
				
				llParams.bottomMargin = ScreenMetrics.scaleToBase(10);
				llParams.rightMargin = ScreenMetrics.scaleToBase(20);
				
				holder.sentTimeText.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(holder.sentTimeText, 8);				
				
				llParams = (LinearLayout.LayoutParams) holder.replyButton.getLayoutParams();	
				scaleSize(140, 50);
				llParams.width = scaledWidth;
				llParams.height = scaledHeight;
				
				holder.replyButton.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(holder.replyButton, 12);	
				
				llParams = (LinearLayout.LayoutParams) holder.deleteButton.getLayoutParams();	
				scaleSize(48, 50);
				llParams.width = scaledWidth;
				llParams.height = scaledHeight;
				llParams.leftMargin = ScreenMetrics.scaleToBase(10);
				llParams.rightMargin = ScreenMetrics.scaleToBase(20);
				
				holder.deleteButton.setTypeface(FontHelper.typeface);
				FontHelper.scaleButton(holder.deleteButton, 12);
				
				// Outlines the row's name, message, time and reply text in brown with width 2,
				// like the tabs.
				serverManager.setStyledText(holder.userNameText, getResources().getColor(R.color.brown), 2f);
				serverManager.setStyledText(holder.messageText, getResources().getColor(R.color.brown), 2f);
				serverManager.setStyledText(holder.sentTimeText, getResources().getColor(R.color.brown), 2f);
				serverManager.setStyledText(holder.replyButton, getResources().getColor(R.color.brown), 2f);
				
				/******************
				 *  Load Content
				 ******************/
				
				// Load image
				imageLoader.loadImage(1000, items.get(position).get("pp"), holder.profilePic, R.drawable.default_user, holder.progressBar); 
				
					// Every row type shows the sender name from un; the picture comes from pp,
					// with default_user and the row's progress bar passed to the loader.
					holder.userNameText.setText(items.get(position).get("un"));
					
				/******************
				 *  Load Listeners
				 ******************/

				holder.replyButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)  {
						v.startAnimation(clickAnimation);
						soundPlayer.playButtonClick();

						// A request row sends BA to accept; any other row sends MSG to open a
						// chat, answered by MSGR, which launches ChatActivity.
						if(holder.replyButton.getText().toString().equalsIgnoreCase("Accept")){
							serverManager.setCountText(0, fnCountText);
							try {
								// Recorded before sending so the BAR reply knows which row to
								// remove; rUserId is the row's _id.
								selectedPosition = position;
								JSONObject json = new JSONObject();
								json.put("rUserId", items.get(position).get("_id"));
								serverManager.sendServerEvent("BA", json);
								
							} catch (JSONException e) {
								AppLog.logException(logTag, "Click(holder.btn1)", e);
							}
							
						}
						else{
							
							try {
									 // Shows a loading indicator that the MSGR reply hides with
									 // hideProgress.
									 serverManager.showLoading(context);
										JSONObject json = new JSONObject();
										json.put("rUserId", items.get(position).get("_id"));			   							   
										serverManager.sendServerEvent("MSG", json);
								} 
								catch (Exception e) {
									AppLog.logException(logTag, "Click(holder.btnReply)", e);
								}
							
						}
					}
				});

				holder.deleteButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)  {

						v.startAnimation(clickAnimation);
						soundPlayer.playButtonClick();
						
						
						// A request row sends BRJ to reject; a message row sends ID to delete,
						// answered by BRJR or IDR, which remove the recorded row.
						if(holder.replyButton.getText().toString().equalsIgnoreCase("Accept")){
							serverManager.setCountText(0, fnCountText);
							try {
								selectedPosition = position;
								JSONObject json = new JSONObject();
								json.put("rUserId", items.get(position).get("_id"));
								serverManager.sendServerEvent("BRJ", json);
							} 
							catch (JSONException e) {
								AppLog.logException(logTag, "Click(holder.btn2)", e);
							}
						}
						else{
							// remove item here
	
							try {
								serverManager.showLoading(context);				  
								// Recorded before sending so the IDR reply removes this row from
								// messageItems.
								selectedPosition = position;						  
								JSONObject json = new JSONObject();	
								json.put("rUserId", items.get(position).get("_id"));
								serverManager.sendServerEvent("ID", json);			
							} 					
							catch (Exception e) {
							AppLog.logException(logTag, "Click(holder.btnRemove)", e);
							}
						}
					}
				});				
				
				// The cell is returned with fresh listeners that capture this row's position.
				return cellView;
			}

			/**
			 * Caches a cell's child views on its tag so recycled cells skip findViewById.
			 */
			private class ViewHolder {
			
				ImageView profileBg;			
				ImageView profilePic;
				ImageView statusIcon;
				MagicTextView replyButton;
				MagicTextView userNameText;
				MagicTextView messageText;	
				MagicTextView sentTimeText;
				Button deleteButton;
				ProgressBar progressBar;
			}		
		}

}
