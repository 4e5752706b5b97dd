/*
 * Shows a three-tab buddy screen whose lists come from the socket server. Each tab click sends a
 * request event (BL, FFL or BOL) and shows progress. The static eventHandler takes the reply,
 * refills globalList, facebookList or blockedList, and installs a fresh BuddyListAdapter over that
 * list. The search box filters the selected tab's list into filteredList, and each row's buttons
 * send per-user events or start other activities. onCreate must build eventHandler before
 * applyScaling registers it with SocketManager, onResume registers it again, and finish sets it to
 * null.
 */
package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.AlertPopup;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuddiesHubActivity extends BaseGameActivity implements OnClickListener {
	/**
	 * Tag passed to every AppLog call in this class, including those from the adapter and its
	 * listeners.
	 */
	String logTag = "BuddiesHub Activity";
	
	Context context;

	ImageLoaderHelper imageLoader;
	
	MagicTextView tvTitleBuddiesHub;
	ImageView ivCloseBuddiesHub;
	LinearLayout llSearch1;
	EditText txtNameSearch1;
	
	TextView tvbNotFound;

	MagicTextView btnGlobal, btnFacebook, btnBlockBud;
	ListView lstBuddyHub;
	
	MagicTextView tvNoIndicator, tvPlayerIndicator, tvActionIndicator;
	
	Button btnFbLogin;
	
	/**
	 * Each list holds one HashMap of string fields per user. globalList is refilled on BLR,
	 * facebookList on FFLR and blockedList on BOLR, always after being cleared. filteredList is
	 * rebuilt on each search keystroke and holds the same map objects as the tab list it was
	 * filtered from.
	 */
	ArrayList<HashMap<String, String>> globalList = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> filteredList = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> facebookList = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> blockedList = new ArrayList<HashMap<String,String>>();

	private CommonData connection;
	
	SoundManager clickSound;
	Animation clickAnimation;
	/**
	 * Set by a row's Bet button just before BTL is sent. It is read when the BTLR reply arrives,
	 * so it always names the most recently clicked row.
	 */
	String opponentId;
	
	/**
	 * Static so other code can post socket replies or a "finish" event to this screen. It is null
	 * once finish has run.
	 */
	public static Handler eventHandler;
	
	/**
	 * Replaced with a new adapter whenever the shown list changes. Row buttons call
	 * notifyDataSetChanged on whichever adapter is current at click time.
	 */
	BuddyListAdapter adapter;
	
	/**
	 * scaledWidth and scaledHeight are outputs of computeScale and are overwritten by every call,
	 * so getView reads them right after each call. screenWidth is the longer screen side set in
	 * applyScaling.
	 */
	int scaledWidth, scaledHeight, screenWidth;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buddies_hub);
		context = BuddiesHubActivity.this;
		
		// Must run before the handler, listeners and styling below, since all of them dereference
		// the views it looks up. It also marks btnGlobal as selected.
		initComponent();
		
		/**
		 * Socket event listener
		 */
		eventHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				try
				{

					// The payload is parsed from msg.obj's string form, and "en" names the event.
					// A malformed payload, a missing "en" or any missing field in a branch throws,
					// and the outer catch only logs it.
					JSONObject reciveDataObject = new JSONObject(msg.obj.toString());
					String event = reciveDataObject.getString("en");
					
					// buddy list
					if (event.equalsIgnoreCase("BLR")) 
					{
						connection.hideProgress();
						
						// Cleared before parsing, so an empty array leaves the global tab with no
						// entries for search to restore.
						globalList.clear();
						JSONArray array = reciveDataObject.getJSONObject("data").getJSONArray("array");
						
						// A non-empty list enables the search box at full opacity. An empty one
						// hides the list, shows the not-found text, disables the box and dims its
						// container to 0.4.
						if(array.length()>0){
							
							tvbNotFound.setVisibility(View.GONE);
							lstBuddyHub.setVisibility(View.VISIBLE);
							txtNameSearch1.setEnabled(true);
							llSearch1.setAlpha(1f);
							
							for (int index = 0; index < array.length(); index++) {
								JSONObject obj=array.getJSONObject(index);
								
								HashMap<String, String> map = new HashMap<String,String>();
								
								// Rows from this array keep five keys, and "pp" is turned into a
								// full URL by connection.toFullUrl. If any element lacks a key,
								// the loop throws partway through: maps added so far stay in
								// globalList, but no new adapter is set.
								map.put("_id", obj.getString("_id"));
								map.put("un", obj.getString("un"));
								map.put("pp", connection.toFullUrl(obj.getString("pp")));
								map.put("socketid", obj.getString("socketid"));
								map.put("online", obj.getString("online"));
								
								globalList.add(map);
							}
							
							// The adapter wraps globalList itself, so removals made by row buttons
							// change globalList directly.
							adapter = new BuddyListAdapter(globalList);
							lstBuddyHub.setAdapter(adapter);
							
						} else {
							
							lstBuddyHub.setVisibility(View.GONE);
							tvbNotFound.setVisibility(View.VISIBLE);
							txtNameSearch1.setEnabled(false);
							llSearch1.setAlpha(0.4f);
						}
					} 
					else if(event.equalsIgnoreCase("FFLR"))		// facebook
					{
						connection.hideProgress();
						
						JSONArray array = reciveDataObject.getJSONObject("data").getJSONArray("array");
						facebookList.clear();
						
						if(array.length()>0){
							lstBuddyHub.setVisibility(View.VISIBLE);
							adapter = new BuddyListAdapter(facebookList);
							
							txtNameSearch1.setEnabled(true);
							llSearch1.setAlpha(1f);
							
							for (int index = 0; index < array.length(); index++) {
								
								JSONObject obj=array.getJSONObject(index);
								
								HashMap<String, String> map = new HashMap<String,String>();
								
								map.put("_id", obj.getString("_id"));
								map.put("un", obj.getString("un"));
								map.put("pp", connection.toFullUrl(obj.getString("pp")));
								map.put("socketid", obj.getString("socketid"));
								map.put("online", obj.getString("online"));
								
								facebookList.add(map);
							}
							
							// The adapter is installed only after facebookList has been filled.
							adapter = new BuddyListAdapter(facebookList);
							lstBuddyHub.setAdapter(adapter);
							
							tvbNotFound.setVisibility(View.GONE);
							
						} else {
							
							txtNameSearch1.setEnabled(false);
							llSearch1.setAlpha(0.4f);
							lstBuddyHub.setVisibility(View.GONE);
							tvbNotFound.setVisibility(View.VISIBLE);
						}
						
						// Runs after both branches. When the socket is connected and the stored
						// login type is not "FB", the login button is shown and the not-found text
						// becomes INVISIBLE, even if the list came back empty.
						if(connection.serverClient.isConnected()&&!PrefData.getLoginType().equals("FB")) {
							btnFbLogin.setVisibility(View.VISIBLE);
							tvbNotFound.setVisibility(View.INVISIBLE);
						}
						
					}
					else if(event.equalsIgnoreCase("BOLR"))      // block
					{
						connection.hideProgress();
						// The blocked tab never shows the login button.
						btnFbLogin.setVisibility(View.INVISIBLE);

						blockedList.clear();
						
						JSONArray array = reciveDataObject.getJSONObject("data").getJSONArray("array");

						if(array.length()>0){
							
							lstBuddyHub.setVisibility(View.VISIBLE);
							tvbNotFound.setVisibility(View.GONE);
							txtNameSearch1.setEnabled(true);
							llSearch1.setAlpha(1f);
							
							for (int index = 0; index < array.length(); index++) {
								JSONObject obj=array.getJSONObject(index);
								
								HashMap<String, String> map =  new HashMap<String,String>();
								// Blocked rows store only three keys. The missing "online" key is
								// what makes getView show only the Unblock button for them.
								map.put("_id", obj.getString("_id"));
								map.put("un", obj.getString("un"));
								map.put("pp", connection.toFullUrl(obj.getString("pp")));
								
								blockedList.add(map);
							}
							
							adapter = new BuddyListAdapter(blockedList);
							lstBuddyHub.setAdapter(adapter);
							
						}
						else{
							lstBuddyHub.setVisibility(View.GONE);
							tvbNotFound.setVisibility(View.VISIBLE);
							txtNameSearch1.setEnabled(false);
							llSearch1.setAlpha(0.4f);
						}
					}
					else if (event.equalsIgnoreCase("UB")) {
						
						// Only clears progress. The row was already removed locally when Unblock
						// was clicked.
						connection.hideProgress();
						AppLog.log(logTag, event);
					}
					else if (event.equalsIgnoreCase("finish")) {
						
						// Lets other code close this screen by posting a "finish" event through
						// eventHandler.
						finish();
					}
					else if (event.equalsIgnoreCase("MSGR")) {
						
						connection.hideProgress();
						AppLog.log(logTag, event+"handle");
						
						// The whole reply is passed on as a JSON string under "data".
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("data", reciveDataObject.toString());
						startActivity(intent);
					} 
					else if(event.equals("BTLR")) {
						
						connection.hideProgress();
						
						// Adds the opponentId stored by the last Bet click under "op_id". If no
						// Bet button was clicked on this screen, that extra is null.
						Intent intent = new Intent(context, SelectBetActivity.class);
						intent.putExtra("data", reciveDataObject.toString());
						AppLog.log(logTag, "---"+opponentId);
						intent.putExtra("op_id", opponentId);
						startActivity(intent);
					}
					else if(event.equals("UPR")) {
						
						connection.hideProgress();
						
						Intent intent = new Intent(context, ProfileActivity.class);
						intent.putExtra("data", reciveDataObject.toString());
						startActivity(intent);
					}
					else if(event.equalsIgnoreCase("BRBR")) {
						
						connection.hideProgress();
						
						// Switches the tabs exactly as a click on btnBlockBud would, then requests
						// BOL so the blocked list reloads.
						btnBlockBud.setSelected(true);
						btnGlobal.setSelected(false);
						btnFacebook.setSelected(false);
						
						btnBlockBud.setOnClickListener(null);
						btnGlobal.setOnClickListener(BuddiesHubActivity.this);
						btnFacebook.setOnClickListener(BuddiesHubActivity.this);
						
						try {
							JSONObject jobj = new JSONObject();
							connection.sendServerEvent("BOL", jobj);
							connection.showProgress(context, connection.loadingText);
						} catch (Exception e) {
							
							AppLog.logException(logTag, "Click(btnBlock)", e);
						}
					}
					else {
						
						// Unknown events are only logged. They do not change the screen.
						AppLog.log(logTag, "Unhandled event ------------------------> "+event);
					}
				} catch (Exception e) {

					AppLog.logException(logTag, "listenEvent", e);
				}
				// Returning false marks the message as not consumed, so Handler's own
				// handleMessage also runs.
				return false;
			}
		});
		
		/**
		 * Initialize screen metrics and shared helpers
		 */
		
		applyScaling();
		
		/**
		 * Apply shadow and stroke to texts
		 */
		
		applyTextEffects();
		
		/**
		 * Set Text Style
		 */
		
		applyTextStyles();
		
		/**
		 * Set click listeners for components
		 */
		
		setClickListeners();
		
		/**
		 * Hide keyboard on touches outside the search field
		 */
		
		setupUI(findViewById(R.id.bud_parent));
		
		/*
		 * EditText text changed listener
		 */
		
		txtNameSearch1.addTextChangedListener(new TextWatcher() {
	        // Length of the raw, untrimmed query, refreshed on each non-blank change.
	        int len;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				AppLog.log(logTag, "Text = "+s);
				
	        	//filter the selected list by user name
				if(s.toString().trim().length()<=0) {
					
					AppLog.log(logTag, "if part of fb friends");
					if(btnGlobal.isSelected()) {
						AppLog.log(logTag, "btnGlobal part of fb friends");
						adapter = new BuddyListAdapter(globalList);
						lstBuddyHub.setAdapter(adapter);
					
					} else if(btnFacebook.isSelected()) {
						AppLog.log(logTag, "btnFacebook part of fb friends");
						adapter = new BuddyListAdapter(facebookList);
						lstBuddyHub.setAdapter(adapter);
					
					} else if(btnBlockBud.isSelected()) {
						AppLog.log(logTag, "btnBlockBud part of fb friends");
						adapter = new BuddyListAdapter(blockedList);
						lstBuddyHub.setAdapter(adapter);
					}
					
					tvbNotFound.setVisibility(View.GONE);
					
				} else {
					
					AppLog.log(logTag, "Inside else part.........................!");
					// Names shorter than this length are skipped before any contains check, so a
					// three-letter query never matches a two-letter name.
					len = txtNameSearch1.getText().length();
					// Cleared and refilled on every keystroke, and a new adapter is set over it
					// below.
					filteredList.clear();
					
					if(btnGlobal.isSelected()) {
						
						AppLog.log(logTag, "btnGlobal.isSelected().................!");
						for (int i = 0; i< globalList.size(); i++) {
							
							HashMap<String, String> map =  new HashMap<String,String>();
							// The new HashMap is replaced at once, so map points at the tab list's
							// own entry. filteredList therefore shares those entries.
							map = globalList.get(i);
							
							// A name matches when its lowercase, uppercase or original form
							// contains the query as typed. For the name "Sam", "sa" matches
							// through "sam", "SA" through "SAM" and "Sa" through the original,
							// while "sA" matches none of the three.
							if(len<=map.get("un").length()&&(map.get("un").toLowerCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").toUpperCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").contains(txtNameSearch1.getText().toString()))) {
								
								filteredList.add(map);
							}
						}
					} else if(btnFacebook.isSelected()) {
						
						AppLog.log(logTag, "btnFacebook.isSelected().................!");
						for (int i = 0; i< facebookList.size(); i++) {
							
							HashMap<String, String> map =  new HashMap<String,String>();
							map = facebookList.get(i);
							
							if(len<=map.get("un").length()&&(map.get("un").toLowerCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").toUpperCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").contains(txtNameSearch1.getText().toString()))) {
								
								filteredList.add(map);
							}
						}
					} else if(btnBlockBud.isSelected()) {
						
						AppLog.log(logTag, "btnBlockBud.isSelected().................!");
						for (int i = 0; i< blockedList.size(); i++) {
							
							HashMap<String, String> map =  new HashMap<String,String>();
							map = blockedList.get(i);
							
							if(len<=map.get("un").length()&&(map.get("un").toLowerCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").toUpperCase().contains(txtNameSearch1.getText().toString())||
								map.get("un").contains(txtNameSearch1.getText().toString()))) {
								
								filteredList.add(map);
							}
						}
					}
					
					// The adapter is built over filteredList, so row removals while filtering act
					// on filteredList.
					adapter = new BuddyListAdapter(filteredList);
					lstBuddyHub.setAdapter(adapter);
					
					if(filteredList.size()>0)
						tvbNotFound.setVisibility(View.GONE);
					else
						tvbNotFound.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		/**
		 * get requested data from flow
		 */
		
		Intent intent = getIntent();
		
		// onCreate sends no request itself. A "data" extra is replayed through eventHandler as if
		// it came from the socket. sendMessage queues it, so it is handled after onCreate returns,
		// when all views and listeners are set.
		if (intent.hasExtra("data")) {
			
			Message msg = new Message();
			msg.obj = intent.getStringExtra("data");
			eventHandler.sendMessage(msg);
		}
		
		// While PlayScreenON.eventHandler is non-null, the login button is disabled and drawn at
		// half opacity.
		if(PlayScreenON.eventHandler!=null){
			btnFbLogin.setEnabled(false);
			btnFbLogin.setAlpha(.5f);
		}
	}

	/**
	 * Clear the event handler, dialog and progress on finish
	 */
	
	@Override
	public void finish() {

		// After super.finish, the static handler is cleared so null checks on it fail, and any
		// open dialog and progress indicator are closed.
		super.finish();

		eventHandler = null;
		connection.closeDialog();
		connection.hideProgress();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// Each time the screen returns to the foreground, this handler and context become
		// SocketManager's defaults again, replacing whatever was set while it was hidden.
		SocketManager.setDefaultHandler(eventHandler);
		SocketManager.setContext(context);
		// Walks the view tree again, so list rows created since onCreate also get the
		// keyboard-hiding touch listener.
		setupUI(findViewById(R.id.bud_parent));
	}
	
	@Override
	public void onClick(View v) {

		// Every click plays the animation and sound first, including a click on the search field.
		v.startAnimation(clickAnimation);
		clickSound.playButtonClick();
		
		if(v == ivCloseBuddiesHub) {
			finish();
		}
		else if(v == btnGlobal) {
			
			// The selected tab loses its click listener, so clicking it again sends nothing. The
			// other two tabs get theirs back. The other tab branches and the BRBR handler follow
			// the same pattern.
			btnGlobal.setOnClickListener(null);
			btnFacebook.setOnClickListener(BuddiesHubActivity.this);
			btnBlockBud.setOnClickListener(BuddiesHubActivity.this);
			
			btnGlobal.setSelected(true);
			btnFacebook.setSelected(false);
			btnBlockBud.setSelected(false);
			
			btnFbLogin.setVisibility(View.INVISIBLE);
			
			// setText("") fires onTextChanged with blank text. Since btnGlobal is already
			// selected, that shows the current globalList until the BL reply replaces it.
			txtNameSearch1.setText("");
			
			/**
			 * send data to server
			 */
			try {
				
				JSONObject jobj = new JSONObject();
				// BL and FFL both carry the stored user id as rUserId.
				jobj.put("rUserId", PrefData.getStoredUserId());
				
				connection.sendServerEvent("BL", jobj);
				connection.showProgress(context, connection.loadingText);
				
			} catch (Exception e) {

				AppLog.logException(logTag, "Click(btnGlobal)", e);
			}
		}
		else if(v == btnFacebook) {
			
			btnGlobal.setOnClickListener(BuddiesHubActivity.this);
			btnFacebook.setOnClickListener(null);
			btnBlockBud.setOnClickListener(BuddiesHubActivity.this);
			
			btnFacebook.setSelected(true);
			btnGlobal.setSelected(false);
			btnBlockBud.setSelected(false);
			
			txtNameSearch1.setText("");
			
			// The login button appears only when the socket is connected and the stored login type
			// is not "FB". It is never hidden here.
			if(connection.serverClient.isConnected()&&!PrefData.getLoginType().equals("FB"))
				btnFbLogin.setVisibility(View.VISIBLE);
			
			/**
			 * send data to server
			 */
			try {
				
				JSONObject jobj = new JSONObject();
				jobj.put("rUserId", PrefData.getStoredUserId());
				connection.sendServerEvent("FFL", jobj);
				connection.showProgress(context, connection.loadingText);
				
			} catch (Exception e) {
				AppLog.logException(logTag, "Click(btnFacebook)", e);
			}
		}
		else if(v == btnFbLogin) {
			
			// With login type "FB", a "guestLogin" code message is posted to DashboardActivity's
			// handler if one exists. Otherwise LoginFBAdsActivity is started. The screen finishes
			// either way.
			if(PrefData.getLoginType().equals("FB")){
				if(DashboardActivity.eventHandler!=null){
					DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("guestLogin"));
				}
			} else {
				startActivity(new Intent(context, LoginFBAdsActivity.class));
			}
			finish();
		}
		else if(v == btnBlockBud) {
			
			btnGlobal.setOnClickListener(BuddiesHubActivity.this);
			btnFacebook.setOnClickListener(BuddiesHubActivity.this);
			btnBlockBud.setOnClickListener(null);
			
			btnFacebook.setSelected(false);
			btnGlobal.setSelected(false);
			btnBlockBud.setSelected(true);
			
			// Unlike the other two tabs, the search text is left as it is, and BOL carries an
			// empty object.
			try {
				JSONObject jobj = new JSONObject();
				connection.sendServerEvent("BOL", jobj);
				connection.showProgress(context, connection.loadingText);
				
			} catch (Exception e) {

				AppLog.logException(logTag, "Click(btnBlock)", e);
			}
		}
		else if(v == txtNameSearch1) {
			
		// Clicking the search field makes its cursor visible.
		txtNameSearch1.setCursorVisible(true);
		}
	}
	
	/**
	 * initialize screen metrics and shared helpers
	 */
	
	private void applyScaling() {
		
		/**
		 * Read screen size used as scaling base
		 */
		
		ScreenMetrics.init(context);
		// The longer screen side is the base that computeScale divides by 1280.
		screenWidth = ScreenMetrics.getLongerSide();
		
		/**
		 * Initialize common data for access to utility methods
		 * Initialize SocketManager for access to socket connection
		 */
		
		connection = CommonData.getInstance(context);
		// The isConnected checks in the handler and in onClick read this serverClient.
		connection.serverClient = SocketManager.getInstance(context);
		// eventHandler has already been built when this runs, so SocketManager receives a non-null
		// handler.
		SocketManager.setDefaultHandler(eventHandler);
		
		FontHelper.initTypeface(context);
		
		imageLoader = ImageLoaderHelper.getInstance(context);
		
		clickSound = SoundManager.getInstance(context);
		
		clickAnimation = connection.loadButtonAnimation(context);
		
		
	}

	/**
	 * apply shadow and stroke to title, tabs and column headers
	 */
	
	private void applyTextEffects() {
		
		// Shadow and stroke sizes are scaleToBase results divided by ten. The stroke color is a
		// light shade at alpha 225.
		tvTitleBuddiesHub.addOuterShadow(ScreenMetrics.scaleToBase(6) / 10, 0f, ScreenMetrics.scaleToBase(12) / 10, Color.argb(255, 0, 0, 0));
		tvTitleBuddiesHub.setStroke(ScreenMetrics.scaleToBase(30) / 10, Color.argb(225, 255, 242, 209));
		
		// The tabs and column headers all get the brown stroke of width 2 from styleText.
		styleText(btnGlobal, R.color.brown, 2f);
		styleText(btnBlockBud, R.color.brown, 2f);
		styleText(btnFacebook, R.color.brown, 2f);
		styleText(tvNoIndicator, R.color.brown, 2f);
		styleText(tvPlayerIndicator, R.color.brown, 2f);
		styleText(tvActionIndicator, R.color.brown, 2f);
	}

	/**
	 * set click listeners for components
	 */
	
	private void setClickListeners() {

		// Every tab gets a listener, including the already selected btnGlobal, so the first click
		// on Global still sends BL.
		ivCloseBuddiesHub.setOnClickListener(BuddiesHubActivity.this); //close
		btnGlobal.setOnClickListener(BuddiesHubActivity.this); //Global btn
		btnFacebook.setOnClickListener(BuddiesHubActivity.this); //facebook btn
		btnFbLogin.setOnClickListener(BuddiesHubActivity.this);  //fb login btn
		btnBlockBud.setOnClickListener(BuddiesHubActivity.this);  //block buddy btn
		txtNameSearch1.setOnClickListener(BuddiesHubActivity.this);
	}

	private void applyTextStyles() {
		
		// title
		tvTitleBuddiesHub.setTypeface(FontHelper.typeface, Typeface.BOLD); // Title
		// Point sizes are passed to FontHelper.scaleTextView: 24 for the title, 20 for not-found,
		// 15 for the search box, login button and headers, and 13 for the tabs.
		FontHelper.scaleTextView(tvTitleBuddiesHub, 24);
		
		tvbNotFound.setTypeface(FontHelper.typeface, Typeface.BOLD);       //result not found
		FontHelper.scaleTextView(tvbNotFound, 20);
		
		txtNameSearch1.setTypeface(FontHelper.typeface, Typeface.BOLD);   //EditText style apply
		FontHelper.scaleTextView(txtNameSearch1, 15);
		
		btnGlobal.setTypeface(FontHelper.typeface, Typeface.BOLD);     //Global MagicTextView
		FontHelper.scaleTextView(btnGlobal, 13);
		
		btnFacebook.setTypeface(FontHelper.typeface, Typeface.BOLD);     //facebook MagicTextView
		FontHelper.scaleTextView(btnFacebook, 13);
		
		btnBlockBud.setTypeface(FontHelper.typeface, Typeface.BOLD);    //blocked MagicTextView
		FontHelper.scaleTextView(btnBlockBud, 13);
		
		btnFbLogin.setTypeface(FontHelper.typeface, Typeface.BOLD);   //fb login btn
		FontHelper.scaleTextView(btnFbLogin, 15);
		
		tvNoIndicator.setTypeface(FontHelper.typeface, Typeface.BOLD);   //No
		FontHelper.scaleTextView(tvNoIndicator, 15);
		tvPlayerIndicator.setTypeface(FontHelper.typeface, Typeface.BOLD);   //player column
		FontHelper.scaleTextView(tvPlayerIndicator, 15);
		tvActionIndicator.setTypeface(FontHelper.typeface, Typeface.BOLD);   //action column
		FontHelper.scaleTextView(tvActionIndicator, 15);
		
		
	}

	/**
	 * Hide keyboard when a non-text view is touched
	 */
	public void setupUI(View view) {

		//Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			// Returning false leaves the touch unconsumed, so the view still handles its own
			// clicks after the keyboard is hidden.
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					hideKeyboard(BuddiesHubActivity.this);
					return false;
				}
			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {

			// Recursion reaches every descendant. An EditText gets no listener, but its children
			// are still visited if it is a ViewGroup.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}
	
	/**
	 * Hide keyboard
	 * @param activity
	 */
	
	public static void hideKeyboard(Activity activity) {

		InputMethodManager inputManager = (InputMethodManager) activity.
				getSystemService(Activity.INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View currentFocusedView = activity.getCurrentFocus();
		// When no view has focus, or the input service is unavailable, nothing is done.
		if (inputManager != null && currentFocusedView != null) {
			inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
		}
	}
	
	/**
	 * Adapter showing buddy rows and the actions on each user.
	 */
	private class BuddyListAdapter extends BaseAdapter {
		/**
		 * The list passed in is held as is, so removals made by row buttons change the caller's
		 * list.
		 */
		ArrayList<HashMap<String, String>> items;
		/**
		 * Shared by all rows and reassigned at the start of every getView call.
		 */
		ViewHolder holder;
		public BuddyListAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A holder with all view lookups is built only when no recycled view is passed.
			// Otherwise it is read back from the view's tag.
			if(view == null) {				
				view = getLayoutInflater().inflate(R.layout.buddy_hub_cell, parent, false);
								
				holder = new ViewHolder();
				
				holder.tvNoList = (MagicTextView) view.findViewById(R.id.tvNoList); //textview
				holder.ivStatus = (ImageView) view.findViewById(R.id.ivStatus);  //imageview
				holder.ivUserProfileBg = (ImageView) view.findViewById(R.id.ivUserProfileBg); // imageview
				holder.ivUsrProfile = (ImageView) view.findViewById(R.id.ivUsrProfile);		  // imageview
				holder.tvUNmae = (MagicTextView) view.findViewById(R.id.tvUName);
				
				holder.btnPlay = (Button) view.findViewById(R.id.btnPlay);
				holder.btnBet = view.findViewById(R.id.btnBet);
				holder.btnMsg = (Button) view.findViewById(R.id.btnMsg);
				holder.btnBlock = (Button) view.findViewById(R.id.btnBlock);
				holder.btnDel = (Button) view.findViewById(R.id.btnDel);
				holder.btnUnblock = (Button) view.findViewById(R.id.btnUnblock);
				
				holder.pbBuddies = (ProgressBar) view.findViewById(R.id.pbBuddies);
				view.setTag(holder);
				
			}else
			{
				holder = (ViewHolder) view.getTag();
			}
			
			// All sizes, fonts and styles are applied on every bind, recycled rows included. Each
			// computeScale call is followed at once by reading its outputs.
			LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) holder.ivStatus.getLayoutParams();
			computeScale(18, 18);
			statusParams.height = scaledHeight;
			statusParams.width = scaledWidth;
				
			FrameLayout.LayoutParams profileBgParams = (FrameLayout.LayoutParams) holder.ivUserProfileBg.getLayoutParams();
			computeScale(70, 70);
			profileBgParams.height = scaledHeight;
			profileBgParams.width = scaledWidth;
			
			FrameLayout.LayoutParams profileImageParams = (FrameLayout.LayoutParams) holder.ivUsrProfile.getLayoutParams();
			computeScale(60, 60);
			profileImageParams.height = scaledHeight;
			profileImageParams.width = scaledWidth;
			
			LinearLayout.LayoutParams tvNoListParams =(LinearLayout.LayoutParams) holder.tvNoList.getLayoutParams();
			
			holder.tvNoList.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleTextView(holder.tvNoList, 13);
			
			LinearLayout.LayoutParams tvNameParams = (LinearLayout.LayoutParams) holder.tvUNmae.getLayoutParams();
			// The name column is a fixed scaleToBase(180) wide.
			tvNameParams.width = ScreenMetrics.scaleToBase(180);
			
			holder.tvUNmae.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleTextView(holder.tvUNmae, 13);
						
			holder.btnUnblock.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleTextView(holder.btnUnblock, 12);
			LinearLayout.LayoutParams unblock = (LinearLayout.LayoutParams) holder.btnUnblock.getLayoutParams();
			computeScale(259, 71);
			unblock.height = scaledHeight;
			unblock.width = scaledWidth;
			
			

			//---- action buttons -------//
			LinearLayout.LayoutParams btnPlayParams =(LinearLayout.LayoutParams) holder.btnPlay.getLayoutParams();
			computeScale(74, 71);
			btnPlayParams.height = scaledHeight;
			btnPlayParams.width = scaledWidth;
			
			LinearLayout.LayoutParams btnMsgParams =(LinearLayout.LayoutParams) holder.btnMsg.getLayoutParams();
			computeScale(74, 71);
			btnMsgParams.height = scaledHeight;
			btnMsgParams.width = scaledWidth;
			btnMsgParams.leftMargin = ScreenMetrics.scaleToBase(10);;
			
			LinearLayout.LayoutParams btnBlockParams =(LinearLayout.LayoutParams) holder.btnBlock.getLayoutParams();
			computeScale(74, 71);
			btnBlockParams.height = scaledHeight;
			btnBlockParams.width = scaledWidth;
			btnBlockParams.leftMargin = ScreenMetrics.scaleToBase(10);;
			
			LinearLayout.LayoutParams btnDelParams =(LinearLayout.LayoutParams) holder.btnDel.getLayoutParams();
			computeScale(74, 71);
			btnDelParams.height = scaledHeight;
			btnDelParams.width = scaledWidth;
			btnDelParams.leftMargin = ScreenMetrics.scaleToBase(10);
			btnDelParams.rightMargin = ScreenMetrics.scaleToBase(80);		

			styleText(holder.tvUNmae, R.color.brown, 2f);
			styleText(holder.tvUNmae, R.color.brown, 2f);
			
			// Row numbers start at 1, so position 0 shows "1.".
			String count = (position+1)+".";	
			holder.tvNoList.setText(count);
			
			holder.tvUNmae.setText(items.get(position).get("un"));
			
			// Loads the avatar URL stored under "pp" into the profile image, with default_user as
			// its placeholder, and passes the row's progress bar along.
			imageLoader.loadImage(1000, items.get(position).get("pp"), holder.ivUsrProfile, R.drawable.default_user, 
					holder.pbBuddies);
			
			// Whether the "online" key exists decides the row type. BLR and FFLR rows have it,
			// BOLR rows do not.
			if(items.get(position).containsKey("online")) {
				
				//-- online buttons --//
				if(items.get(position).get("online").equalsIgnoreCase("true")) {
					
					holder.ivStatus.setBackgroundResource(R.drawable.icn_online);
					holder.btnPlay.setBackgroundResource(R.drawable.btn_play);
					holder.btnPlay.setAlpha(1f);
				} else {
					holder.ivStatus.setBackgroundResource(R.drawable.icn_offline);
				}
				
				holder.btnUnblock.setVisibility(View.GONE);
				holder.btnPlay.setVisibility(View.VISIBLE);
				holder.btnBet.setVisibility(View.VISIBLE);
				holder.btnMsg.setVisibility(View.VISIBLE);
				holder.btnBlock.setVisibility(View.VISIBLE);
				holder.btnDel.setVisibility(View.VISIBLE);
				
			} else {

				// Blocked rows hide the status icon and show only the Unblock button.
				holder.ivStatus.setVisibility(View.INVISIBLE);
				//-- blocked user: only the unblock button --//
				
				holder.btnUnblock.setVisibility(View.VISIBLE);  	 //unblock
				holder.btnPlay.setVisibility(View.GONE);
				holder.btnBet.setVisibility(View.GONE);
				holder.btnMsg.setVisibility(View.GONE);
				holder.btnBlock.setVisibility(View.GONE);
				holder.btnDel.setVisibility(View.GONE);
			}
			
			// Listeners are set on every bind and capture the final position, so each acts on the
			// row currently bound to this view.
			holder.btnPlay.setOnClickListener(new OnClickListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View arg0) {
					
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					
						// The row's _id goes to SendChipsActivity under "data".
						Intent intent = new Intent(context, SendChipsActivity.class);
						intent.putExtra("data", items.get(position).get("_id"));
						startActivity(intent);
					}
			});
			
			/**
			 * button Bet: the BTLR reply opens SelectBetActivity against this row's player
			 */
			
			holder.btnBet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					// The id is stored before BTL is sent, because the BTLR reply only carries the
					// server's data and the handler adds this id to it.
					opponentId = items.get(position).get("_id");
					connection.sendServerEvent("BTL", new JSONObject());
					connection.showProgress(context, connection.loadingText);
				}
			});
			
			/**
			 * button Message
			 */
			
			holder.btnMsg.setOnClickListener(new OnClickListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View arg0) {
					
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					try {
						
						JSONObject jobj = new JSONObject();
						jobj.put("rUserId", items.get(position).get("_id"));
						
						// No progress indicator is shown. An MSGR reply opens ChatActivity.
						connection.sendServerEvent("MSG", jobj);
						
					} catch (Exception e) {
						
						AppLog.logException(logTag, "Click(holder.btn2)", e);
					}
				}
			});
			
			/**
			 * button block 
			 */
			
			holder.btnBlock.setOnClickListener(new OnClickListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View arg0) {
					
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					try {
						
						JSONObject jobj = new JSONObject();
						jobj.put("rUserId", items.get(position).get("_id"));
						
						// Sends BRB and removes the row locally at once. The BRBR reply then
						// switches to the blocked tab and reloads it.
						connection.sendServerEvent("BRB", jobj);
						// Only the list this adapter holds loses the row. When the adapter is
						// showing filteredList, the tab's own list keeps the entry until its next
						// reload.
						items.remove(position);
						
						// When the last row is removed, the list is hidden, the not-found text is
						// shown and the search box is dimmed, though it stays enabled.
						if (items.isEmpty()) {
							
							lstBuddyHub.setVisibility(View.GONE);
							tvbNotFound.setVisibility(View.VISIBLE);
							llSearch1.setAlpha(0.4f);;
						}
						
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						
						AppLog.logException(logTag, "Click(holder.btn3)", e);
					}
					
				}
			});
			
			// On the facebook tab the delete button is drawn at half opacity, and its click is
			// ignored below.
			if (btnFacebook.isSelected()) { // facebook
				
				holder.btnDel.setAlpha(0.5f);
			}
			/**
			 * button Del 
			 */
			
			holder.btnDel.setOnClickListener(new OnClickListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View arg0) {
					
					// Returns before the animation and sound, so a delete click on the facebook
					// tab shows no feedback at all.
					if (btnFacebook.isSelected()) { // facebook
						return;
					}
					
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					
					// Confirmation dialog before removing the friend
					
					AlertPopup alert = connection.showDialog(context, "Alert", "Are you sure? \nyou want to remove "+items.get(position).get("un")+" from friends", 
							2, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The dialog is closed on any click. Only a click on the
									// dialog's button view sends RF.
									connection.closeDialog();
									clickSound.playButtonClick();
									if (arg0 == connection.getDialogButtonView()) {
										try {
										JSONObject jobj = new JSONObject();
										jobj.put("rUserId", items.get(position).get("_id"));
										
										connection.sendServerEvent("RF", jobj);
										// The row goes from the shown list, and also from
										// globalList when another list is shown.
										// ArrayList.remove(Object) uses HashMap content equality,
										// so the first globalList entry with the same fields is
										// removed.
										HashMap<String, String> removed = items.remove(position);
										if (items != globalList) globalList.remove(removed);
										adapter.notifyDataSetChanged();
										} catch (Exception e) {
											
											AppLog.logException(logTag, "Click(holder.btn4)", e);
										}
										
									}else if (arg0 == connection.getDialogBodyView()) {
										connection.closeDialog();
									}
									
								}
							});
					// The two dialog buttons are labelled YES and NO after the dialog has been
					// created.
					alert.setYesText("YES");
					alert.setNoText("NO");
				}
				
			});
			

			/**
			 * unblock button 
			 */

			holder.btnUnblock.setOnClickListener(new OnClickListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View arg0) {	
									
					arg0.startAnimation(clickAnimation);
					clickSound.playButtonClick();
					try {
						
						JSONObject jobj = new JSONObject();
						jobj.put("rUserId", items.get(position).get("_id"));
						
						connection.sendServerEvent("UB", jobj);
						// Mirrors the delete path. The row is removed from the shown list and also
						// from blockedList when a filtered list is shown.
						HashMap<String, String> removed = items.remove(position);
						if (items != blockedList) blockedList.remove(removed);
						
						if (items.isEmpty()) {
							
							lstBuddyHub.setVisibility(View.GONE);
							tvbNotFound.setVisibility(View.VISIBLE);
							llSearch1.setAlpha(0.4f);
						}
						
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						
						AppLog.logException(logTag, "Click(holder.btn3)", e);
					}
				}
			});

			//Open User Profile
			holder.tvUNmae.setOnClickListener(new OnClickListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View v) {

					v.startAnimation(clickAnimation);
					clickSound.playButtonClick();
				
					try {
						
						JSONObject jobj = new JSONObject();
						jobj.put("rUserId", items.get(position).get("_id"));
						
						// The name and the avatar both send UP with the row's id. The UPR reply
						// opens ProfileActivity.
						connection.sendServerEvent("UP", jobj);
						connection.showProgress(context, connection.loadingText);
						
					} catch (Exception e) {
						
						AppLog.logException(logTag, "Touch(btnProfile)", e);
					}
				}
			});
			
			//Open User Profile
			holder.ivUsrProfile.setOnClickListener(new OnClickListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void onClick(View v) {

					v.startAnimation(clickAnimation);
					clickSound.playButtonClick();
				
					try {
						
						JSONObject jobj = new JSONObject();
						jobj.put("rUserId", items.get(position).get("_id"));
						
						connection.sendServerEvent("UP", jobj);
						connection.showProgress(context, connection.loadingText);
						
					} catch (Exception e) {
						
						AppLog.logException(logTag, "Touch(btnProfile)", e);
					}
				}
			});
			
			
			
			return view;
		}
		
		/**
		 * Caches one row's view lookups so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			MagicTextView tvNoList, tvUNmae;
			ImageView ivStatus, ivUserProfileBg, ivUsrProfile;
			Button btnPlay, btnBet, btnMsg, btnBlock, btnDel, btnUnblock;
			ProgressBar pbBuddies;
		}
		
	}
	
	private void initComponent(){
		
		tvTitleBuddiesHub = (MagicTextView) findViewById(R.id.tvTitleBuddiesHub);
		
		ivCloseBuddiesHub = (ImageView)findViewById(R.id.ivCloseBuddiesHub); 	//Close 
		LinearLayout llBuddiesHub = (LinearLayout)findViewById(R.id.llBuddiesHub); 
		llSearch1 = (LinearLayout)findViewById(R.id.llSearch1); 
		
		ImageView ivSearch1 = (ImageView)findViewById(R.id.ivSearch1);
		txtNameSearch1 = (EditText)findViewById(R.id.txtNameSearch1);

		tvbNotFound = (TextView)findViewById(R.id.tvbNotFound);
		
		ImageView imgdevider1 = (ImageView)findViewById(R.id.imgdevider1);
		ImageView imgDevider2 = (ImageView)findViewById(R.id.imgDevider2); 
		
		LinearLayout llButtonHolder1 = (LinearLayout)findViewById(R.id.llButtonHolder1); 
		
		btnGlobal = (MagicTextView)findViewById(R.id.btnGlobal); 
		btnFacebook = (MagicTextView)findViewById(R.id.btnFacebook); 
		lstBuddyHub = (ListView)findViewById(R.id.lstBuddyHub); 
		
		btnFbLogin = (Button) findViewById(R.id.btn_fb_buddies); 
		btnBlockBud = (MagicTextView) findViewById(R.id.btnBlockBud); 
		
		LinearLayout llActionControll = (LinearLayout)findViewById(R.id.llActionControll); 
		
		tvNoIndicator = (MagicTextView)findViewById(R.id.tvNoIndicator); 
		tvPlayerIndicator = (MagicTextView)findViewById(R.id.tvPlayerIndicator); 
		tvActionIndicator = (MagicTextView)findViewById(R.id.tvActionIndicator); 
		
		// Global starts selected, so a search, or a reply passed in through "data", applies to
		// globalList before any tab is clicked.
		btnGlobal.setSelected(true);
	}
	
	/**
	 * The first argument scales against the 1280 base, and the second sets height in proportion to
	 * it. Both steps use integer division. With screenWidth 1920, computeScale(74, 71) gives
	 * scaledWidth 1920*74/1280 = 111 and scaledHeight 111*71/74 = 106.
	 */
	private void computeScale(int designHeight, int designWidth) {
		
		scaledWidth = screenWidth* designHeight / 1280;
		scaledHeight = scaledWidth * designWidth/ designHeight;
	}
	
	/**
	 * Existing shadows and stroke are cleared first, so calling this twice on one view gives the
	 * same result as calling it once.
	 */
	private void styleText(MagicTextView text, int borderColor, float strokeSize){
        text.clearShadows();
        text.clearStroke();
		// Adds one zero-size transparent shadow, then a stroke of the given width in the given
		// color resource.
		text.addOuterShadow(0,0, 0, Color.TRANSPARENT);
		text.setStroke(strokeSize, getResources().getColor(borderColor));
        
		
	}
}
