/*
 * Runs a two-person chat screen driven by server events. onCreate finds the views, builds the
 * static messageHandler and registers it with SocketManager. Any "data" extra in the intent is fed
 * through that handler as if it came from the server. A message-list event (MSGR or MSGAR) refills
 * the shared messages list and records both users' ids and picture URLs. A send acknowledgement
 * (SMR or SMAR) triggers a fresh list request, and the send button posts SM or SMA. Which variant
 * is used depends on isAllMessagesMode. ChatAdapter draws each message on the right when it is the
 * user's own, otherwise on the left.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick handles both the close and send buttons, because the activity itself is registered
 * as their click listener.
 */
public class ChatActivity extends BaseGameActivity implements View.OnClickListener {

	
	String tag = "ChatActivity";
	
	Context context;
	int longerSide,cellWidth,cellHeight;
	private CommonData commonData;
	/**
	 * Static, so it outlives this instance and is overwritten by any newer ChatActivity. It is
	 * built in initHandler, passed to SocketManager.setDefaultHandler and set back to null in
	 * finish.
	 */
	public static Handler messageHandler = null;
	SoundManager soundManager;
	Animation buttonAnimation;
	ImageLoaderHelper imageLoader;	
	
	MagicTextView titleText;
	ImageView closeButton;
	
	ListView chatList;
	EditText messageInput;
	Button sendButton;
	
	/**
	 * Each entry maps the keys _id, to, from, ir, msg and cd to strings. ChatAdapter keeps a
	 * reference to this same list, so clearing or filling it here changes what the adapter shows.
	 */
	ArrayList<HashMap<String,String>> messages = new ArrayList<>();
	ChatAdapter chatAdapter;
	/**
	 * Turned on by the first MSGAR event and never turned off in this class. It selects MSGA/SMA
	 * instead of MSG/SM for both refreshes and sends.
	 */
	boolean isAllMessagesMode = false; 
	
	/**
	 * Filled from the userInfo and compInfo objects of each list event. compUserId becomes the
	 * rUserId of every outgoing event, and myUserId decides which side a row is drawn on.
	 */
	String myUserId,myUserName,myPicUrl,compUserId,compUserName,compPicUrl;
		
	/**
	 * Must run after initHandler, because it passes messageHandler to SocketManager; with the
	 * order reversed, a null handler would be registered.
	 */
	private void initServices(){
		ScreenMetrics.init(context);
		longerSide = ScreenMetrics.getLongerSide();
		
		commonData = CommonData.getInstance(context);
		commonData.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(messageHandler);
			
		FontHelper.initTypeface(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		
		soundManager = SoundManager.getInstance(context);
		buttonAnimation = commonData.loadButtonAnimation(context);
	}
	
	
	//************************************************************
	//			INITIALIZING HANDLER
	//************************************************************
	private void initHandler(){
		// msg.obj must be a JSON string with an "en" event name. Any exception, such as bad JSON
		// or a missing key, is logged and the whole event is dropped.
		messageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				try {
					
					JSONObject inObject = new JSONObject(msg.obj.toString());
					String eventName = inObject.getString("en");
					
					if(eventName.equalsIgnoreCase("MSGR") || eventName.equalsIgnoreCase("MSGAR")){
						
						commonData.hideProgress();
						
						// The list is emptied and the adapter notified before parsing. An empty
						// "array" therefore leaves the screen blank, and the adapter is only
						// rebuilt when messages exist.
						messages.clear();
						if(chatAdapter != null)
							chatAdapter.notifyDataSetChanged();
						
						if(eventName.equalsIgnoreCase("MSGAR"))
							isAllMessagesMode = true;
						
						JSONObject jsonData = inObject.getJSONObject("data");
						JSONArray jsonArrayMessages = jsonData.getJSONArray("array");
						
						AppLog.log(tag, " on handle " + eventName);

						if(jsonArrayMessages.length() > 0){
							ArrayList<HashMap<String,String>> newMessages = new ArrayList<>();
							for(int j = 0; j < jsonArrayMessages.length(); j++){
								JSONObject tempObj = jsonArrayMessages.getJSONObject(j);
								HashMap<String, String> messsage = new HashMap<>();
								messsage.put("_id", tempObj.getString("_id"));
								messsage.put("to", tempObj.getString("to"));
								messsage.put("from", tempObj.getString("from"));
								messsage.put("ir", tempObj.getString("ir"));
								messsage.put("msg", tempObj.getString("msg"));
								messsage.put("cd", tempObj.getString("cd"));
								
								newMessages.add(messsage);
							}
							
							// The server's order is reversed before appending, so an array of [c,
							// b, a] is shown top to bottom as a, b, c.
							Collections.reverse(newMessages);
							messages.addAll(newMessages);
							// A new adapter is bound to the same messages list on every non-empty
							// response.
							chatAdapter = new ChatAdapter(messages);
							chatList.setAdapter(chatAdapter);
							chatAdapter.notifyDataSetChanged();
						}
									
					
						// These ids and URLs are read after the adapter is set. This works because
						// the handler runs on the main thread, and rows are only bound on a later
						// layout pass, by which time these fields hold the new values.
						JSONObject tempObj = jsonData.getJSONObject("userInfo");
						myUserId = tempObj.getString("_id");
						myUserName = tempObj.getString("un");
						myPicUrl = commonData.toFullUrl(tempObj.getString("pp"));
						
						tempObj = jsonData.getJSONObject("compInfo");
						compUserId = tempObj.getString("_id");
						compUserName = tempObj.getString("un");
						compPicUrl = commonData.toFullUrl(tempObj.getString("pp"));
						
						AppLog.log(tag, "after send==="+compUserId);
					
					}else if(eventName.equalsIgnoreCase("SMR") || eventName.equalsIgnoreCase("SMAR")){
						
						// A send acknowledgement does not append the message locally; it requests
						// the whole list again, and the answer arrives as MSGR or MSGAR.
						if(isAllMessagesMode){
							
							try {
								
								JSONObject outObject = new JSONObject();
								outObject.put("rUserId", compUserId);
								commonData.sendServerEvent("MSGA", outObject);	
								
							} catch (Exception e) {
								AppLog.logException(tag, "listenevent()", e);
							}
							
						}else{
							
							try {
								
								JSONObject outObject = new JSONObject();
								outObject.put("rUserId", compUserId);
								commonData.sendServerEvent("MSG", outObject);	
								
							} catch (Exception e) {
								AppLog.logException(tag, "listenevent()", e);
							}
						}
						
					}else if(eventName.equalsIgnoreCase("finish")){
						finish();
					}else{
						AppLog.log(tag, "Unhandled event ------------------------> "+ eventName);	
					}
				} catch (Exception e) {
					AppLog.logException(tag, "listenEvent",e);
				}
				
				// Returning false lets Handler also call its own handleMessage, which does nothing
				// for a plain Handler.
				return false;
			}
		});		
	}
	
	//**********************************************************
	//			UI CHANGE FOR CUSTOM FONTS
	//**********************************************************
	private void styleTitle(){
		commonData.setStyledText(titleText,
                Color.argb(225, 255, 242, 209), 3F);
		
		// applyFonts runs after this in onCreate and sets FontHelper.typeface on the same view, so
		// this default bold face does not stay.
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	private void applyFonts() {
		
		titleText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText,24);
		
		messageInput.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleEditText(messageInput, 10);
		
		sendButton.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleButton(sendButton, 12);
		
	}
	
	//**********************************************************
		//			UI EVENT LISTENERS
	//**********************************************************
	private void setListeners() {
		
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	
	//**********************************************************
	//			ACTIVITY LIFE CYCLE METHODS
	//**********************************************************
	@Override
	public void finish(){
		super.finish();
		
		messageHandler = null;
		commonData.closeDialog();
		commonData.hideProgress();
		
	}

	@Override
	public void onClick(View v) {
		
		// Every click, including the dialog's button below, gets the shared button animation and
		// click sound before its action.
		v.startAnimation(buttonAnimation);
		soundManager.playButtonClick();
		
		if(v == closeButton){
			finish();
		}else if(v == sendButton){
			
			// Whitespace-only input counts as empty and opens the alert dialog, but non-empty text
			// is sent untrimmed.
			if(!messageInput.getText().toString().trim().equals("")){
				
				if(isAllMessagesMode){
					
					try {
						
						JSONObject outObject = new JSONObject();
						outObject.put("rUserId", compUserId);
						outObject.put("msg", messageInput.getText().toString());
						commonData.sendServerEvent("SMA", outObject);	
						
						// The box is cleared only if sendServerEvent returned without throwing, so
						// a failed send keeps the typed text.
						messageInput.setText("");
						
					} catch (Exception e) {
						AppLog.logException(tag, "Click(btnSend)", e);
					}
					
				}else{
					
					try {
						
						JSONObject outObject = new JSONObject();
						outObject.put("rUserId", compUserId);
						outObject.put("msg", messageInput.getText().toString());
						commonData.sendServerEvent("SM", outObject);	
						
						messageInput.setText("");
						
					} catch (Exception e) {
						AppLog.logException(tag, "Click(btnSend)", e);
					}
				}
				
			}else{
		         commonData.showDialog(context, "Alert", "Enter Some Message...", 1, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						v.startAnimation(buttonAnimation);
						soundManager.playButtonClick();
						
						commonData.closeDialog();
						
					}
				});
			}
			
		}else if(v == messageInput){
			messageInput.setCursorVisible(true);
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initViews, or every findViewById would return null.
		setContentView(R.layout.activity_chat);
		
		this.context = this;
		
		initViews();
		
		initHandler();
		initServices();
		styleTitle();
		applyFonts();
		setListeners();
		setupUI(findViewById(R.id.chat_parent));
		
	   Intent intent = getIntent();
	   
	   // sendMessage only queues the message, so it is processed after onCreate returns, once
	   // views, services and fonts are ready.
	   if (intent.hasExtra("data")) {
		   Message msg = new Message();
		   msg.obj = intent.getStringExtra("data");
		   messageHandler.sendMessage(msg);
	   }
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Points SocketManager back at this activity and its handler each time the screen returns
		// to the foreground.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(messageHandler);
		
		setupUI(findViewById(R.id.chat_parent));
	}
	
	
	/**
	 * Walks the view tree recursively. Every view except an EditText gets a touch listener that
	 * hides the keyboard, which replaces any touch listener it had before. Returning false lets
	 * the touch carry on to normal click and scroll handling.
	 */
	public void setupUI(View view) {
	    
	    //Set up touch listener for non-text box views to hide keyboard.
	    if(!(view instanceof EditText)) {
	        view.setOnTouchListener(new View.OnTouchListener() {
	             public boolean onTouch(View v, MotionEvent event) {
	                 hideKeyboard(ChatActivity.this);
	                 return false;
	            }

	        });
	    }

	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            View innerView = ((ViewGroup) view).getChildAt(i);
	            setupUI(innerView);
	        }
	    }
	}
	
	public void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
			    Context.INPUT_METHOD_SERVICE); 

		// Only hide when a view has focus
		View view = getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (view != null) {        
		    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	
	//****************************************************************
	//				TAG IDENTIFICATION
	//****************************************************************
	private void initViews(){
		titleText = (MagicTextView) findViewById(R.id.tvChatTitle);
		
		closeButton = (ImageView) findViewById(R.id.ivChatClose);
		
		LinearLayout parent = (LinearLayout) findViewById(R.id.llChat);
		
		parent = (LinearLayout) findViewById(R.id.llChatholder);
		
		chatList = (ListView) findViewById(R.id.lstChat);
		messageInput = (EditText) findViewById(R.id.txtMsg);
		sendButton = (Button) findViewById(R.id.btnSend);
	}
	
	/**
	 * getItem and getItemId are not used for display; getView reads the list directly by position.
	 */
	private class ChatAdapter extends BaseAdapter{

		ArrayList<HashMap<String, String>> messages;
		
		public ChatAdapter(ArrayList<HashMap<String, String>> list){
			this.messages = list;
		}
		
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Shared field reassigned on every getView call, so it only ever refers to the row being
		 * bound.
		 */
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				
				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.chat_cell, parent, false);
				
				holder = new ViewHolder();
				
				holder.leftHolder = (LinearLayout) convertView.findViewById(R.id.llLeftChatHolder);
				holder.rightHolder = (LinearLayout) convertView.findViewById(R.id.llRightChatHolder);
				
				holder.leftText = (LinearLayout) convertView.findViewById(R.id.llchatlefttext);
				holder.rightText = (LinearLayout) convertView.findViewById(R.id.llchatrighttext);
				
				holder.leftBg = (ImageView) convertView.findViewById(R.id.ivleftBg);
				holder.leftPP = (ImageView) convertView.findViewById(R.id.ivleftPP);
				holder.rightBg = (ImageView) convertView.findViewById(R.id.ivrightBg);
				holder.rightPP = (ImageView) convertView.findViewById(R.id.ivrightPP);
				
				holder.leftMsg = (TextView) convertView.findViewById(R.id.tvchatleftmsg);
				holder.leftTime = (TextView) convertView.findViewById(R.id.tvchatlefttime);
				holder.rightMsg = (TextView) convertView.findViewById(R.id.tvchatrightmsg);
				holder.rightTime = (TextView) convertView.findViewById(R.id.tvchatrighttime);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Fonts and text sizes are reapplied on every bind, recycled rows included.
			holder.leftMsg.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(holder.leftMsg, 12);
			
			holder.leftTime.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(holder.leftTime, 8);
			
			holder.rightMsg.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(holder.rightMsg, 12);
			
			holder.rightTime.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(holder.rightTime, 8);
			
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) holder.leftBg.getLayoutParams();
			
			// computeCellSize writes to the activity's cellWidth and cellHeight, so each size must
			// be read right after its own call. With longerSide 1920, 90 gives 135 by 135 and 80
			// gives 120 by 120.
			computeCellSize(90, 90);
			layout.width = cellWidth;
			layout.height = cellHeight;
			
			layout = (FrameLayout.LayoutParams) holder.leftPP.getLayoutParams();
			
			computeCellSize(80, 80);
			layout.width = cellWidth;
			layout.height = cellHeight;
			
			layout = (FrameLayout.LayoutParams) holder.rightBg.getLayoutParams();
			
			computeCellSize(90, 90);
			layout.width = cellWidth;
			layout.height = cellHeight;
			
			layout = (FrameLayout.LayoutParams) holder.rightPP.getLayoutParams();
			
			computeCellSize(80, 80);
			layout.width = cellWidth;
			layout.height = cellHeight;
			
			android.widget.LinearLayout.LayoutParams layout1 = (android.widget.LinearLayout.LayoutParams) holder.leftText.getLayoutParams();
			layout1.setMargins(ScreenMetrics.scaleToBase(20), ScreenMetrics.scaleToBase(5), ScreenMetrics.scaleToBase(20),ScreenMetrics.scaleToBase(5));

			layout1 = (android.widget.LinearLayout.LayoutParams) holder.rightText.getLayoutParams();
			layout1.setMargins(ScreenMetrics.scaleToBase(20), ScreenMetrics.scaleToBase(5), ScreenMetrics.scaleToBase(20),ScreenMetrics.scaleToBase(5));

			HashMap<String, String> message = messages.get(position);
			
			// The sender id is compared with myUserId ignoring case. Both holders are toggled
			// every time, because a recycled row may last have shown the other side.
			if(message.get("from").equalsIgnoreCase(myUserId)){
				  holder.leftHolder.setVisibility(View.GONE);
				  holder.rightHolder.setVisibility(View.VISIBLE);
				  holder.rightMsg.setText(message.get("msg"));
				  holder.rightTime.setText(formatTime(message.get("cd")));
				  imageLoader.loadImage(1000, myPicUrl, holder.rightPP, R.drawable.default_user,null);
			}else{
				   holder.leftHolder.setVisibility(View.VISIBLE);
				   holder.rightHolder.setVisibility(View.GONE);
				   holder.leftMsg.setText(message.get("msg"));
				   holder.leftTime.setText(formatTime(message.get("cd")));
				   imageLoader.loadImage(1000, compPicUrl, holder.leftPP, R.drawable.default_user,null);
			}
			
			
			return convertView;
		}
		
		private class ViewHolder{
			LinearLayout leftHolder,rightHolder;
			LinearLayout leftText,rightText;
			ImageView leftBg,leftPP,rightBg,rightPP;
			TextView leftMsg,leftTime,rightMsg,rightTime;
		}
		
	}

	//****************************************************************
	//				Date Format Conversion
	//****************************************************************
	public String formatTime(String createdTime){
		
		Date date = new Date();
		

		String timeString="";
		
		try {
		SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		
		dateFormatUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
		
					try {
						date = dateFormatUTC.parse(createdTime);
						
					} catch (ParseException e) {
						AppLog.logException(tag, "getTime", e);
					}
		} catch (android.net.ParseException e) {
			AppLog.logException(tag, "getTimeinMillis1", e);
		}
		
		
		SimpleDateFormat dateFormatTime = new SimpleDateFormat("hh:mm aa");
		
		
		
		date.getTime();
		timeString = dateFormatTime.format(date);
		

		AppLog.log(tag, timeString);
		
		return timeString;
	}
	
	//**********************************************************
		//			CELL COMPUTATION
		//**********************************************************
		private void computeCellSize(int width, int height) {
			// Scales a size given against a 1280-pixel reference to the screen's longer side and
			// keeps the width-to-height ratio. Integer division truncates: with longerSide 800, a
			// width of 90 gives 72000 / 1280 = 56 rather than 56.25.
			cellWidth = (longerSide * width) / 1280;
			cellHeight = (cellWidth * height) / width;
		}
}
