/*
 * Shows the player's message inbox as a list built from a server reply, where each row can open a
 * chat or delete its message. Control runs through the static handler. onCreate feeds it any
 * "data" extra, onResume registers it with SocketManager, and it acts on the "en" field of each
 * JSON message: "ILR" rebuilds the list, "MSGR" opens ChatActivity, "IDR" removes a deleted row,
 * and "finish" closes the screen. The adapter and the handler share the messages list and
 * selectedPosition. A delete click records the row index, and the later "IDR" reply consumes it.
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

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseGameActivity implements OnClickListener{
	
	ListView messageList;
	MessageListAdapter adapter;
	TextView emptyText;
	
	CommonData gameHelper;
	ImageLoaderHelper imageLoader;
	SoundManager soundPlayer;
	
	Animation clickAnimation;
	
	MagicTextView titleText;
	ImageView closeButton;

	Context context;
	
	/**
	 * One map per inbox row, in server array order, holding _id, msg, cd, ir, un, pp (already a
	 * full URL) and online. The adapter reads _id, msg, cd, un and pp.
	 */
	ArrayList<HashMap<String,String>> messages = new ArrayList<HashMap<String,String>>();
	private String logTag = "Message Activity";
	
	/**
	 * Index of the row whose delete request is waiting for its "IDR" reply, or -1 when none is
	 * pending. It is set by a delete click and cleared by "IDR" and by every "ILR" rebuild.
	 */
	int selectedPosition = -1;
	
	/**
	 * Static so socket code can post replies to this screen. finish() sets it back to null.
	 */
	public static Handler handler;
	/**
	 * screenWidth holds the longer screen side. scaledWidth and scaledHeight are shared outputs of
	 * computeScaledSize and must be read right after each call.
	 */
	int screenWidth,scaledWidth,scaledHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		context = this;
		
		// findViews runs first because later steps use the views. initHelpers must precede
		// styleTitle and applyTypefaces, which need gameHelper and the typeface that
		// FontHelper.initTypeface loads.
		findViews();
		initHandler();
		initHelpers();
		styleTitle();
		applyTypefaces();
		setListeners();
		
		Intent intent = getIntent();
		// A launch extra is treated as a server reply and sent through the same handler, so an
		// inbox passed in at launch renders like one arriving over the socket. The message is
		// queued, so it is handled after onCreate returns and all helpers exist.
		if(intent.hasExtra("data")){
			Message msg = new Message();
			msg.obj = intent.getStringExtra("data");
			handler.sendMessage(msg);
		}
	}

	/*find views*/
	private void findViews() {
		titleText = (MagicTextView)findViewById(R.id.tvTitleMessage);
		messageList  = (ListView)findViewById(R.id.messagelst);
		closeButton  = (ImageView)findViewById(R.id.ivCloseMessage);
		emptyText = (TextView)findViewById(R.id.tvmNotFound);
	}
	
	/*Init Handler*/
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				try{
					// A parse failure or a missing key jumps to the catch below, which logs the
					// error and drops the message.
					JSONObject data = new JSONObject(msg.obj.toString());
					String event = data.getString("en");
					if(event.equalsIgnoreCase("ILR")){
						// An "ILR" reply replaces the whole list, so any pending delete index is
						// cleared because it would point at the wrong row.
						messages.clear();
						selectedPosition = -1;
						JSONArray array = data.getJSONObject("data").getJSONArray("array");
						gameHelper.unreadMessageCount = 0;
						if(array.length() > 0){
							messageList.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.GONE);
							
							for(int i =0; i < array.length(); i++){
								JSONObject obj = array.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("_id", obj.getString("_id"));
								map.put("msg", obj.getString("msg"));
								map.put("cd", obj.getString("cd"));
								map.put("ir", obj.getString("ir"));
								map.put("un", obj.getString("un"));
								map.put("pp", gameHelper.toFullUrl(obj.getString("pp")));
								map.put("online", obj.getString("online"));
								messages.add(map);
							}
							
							// A new adapter is attached on each rebuild rather than notifying the
							// old one.
							adapter = new MessageListAdapter();
							messageList.setAdapter(adapter);
						}else{
							messageList.setVisibility(View.GONE);
							emptyText.setVisibility(View.VISIBLE);
						}
					}else if(event.equalsIgnoreCase("MSGR")){
						gameHelper.hideProgress();
						AppLog.log(logTag, event+" handle");
						// The whole reply JSON goes to ChatActivity as its "data" extra, and this
						// screen closes.
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("data", data.toString());
						startActivity(intent);
						finish();
					}else if(event.equalsIgnoreCase("IDR")){
						gameHelper.hideProgress();
						// Only acts when a delete is pending. Example: rows 0 to 2, delete clicked
						// on row 1, so selectedPosition is 1; "IDR" removes row 1 and the old row
						// 2 becomes row 1.
						if(selectedPosition != -1){
							messages.remove(selectedPosition);
							selectedPosition = -1;
							
							if(messages.isEmpty()){
								messageList.setVisibility(View.GONE);
								emptyText.setVisibility(View.VISIBLE);
							}else{
								messageList.setVisibility(View.VISIBLE);
								emptyText.setVisibility(View.GONE);
							}
							
							// adapter is set here, because selectedPosition is only set from a
							// row's delete button, and rows exist only once an adapter is
							// attached.
							adapter.notifyDataSetChanged();
						}
					}else if(event.equalsIgnoreCase("finish")){
						finish();
					}else{
						AppLog.log(logTag, "Unhandled event ------------------------> "+event);
					}
				}catch(Exception e){
					AppLog.logException(logTag, "listenEvent", e);
				}
				
				// Returning false passes the message on to the Handler's own handleMessage, which
				// this Handler does not override.
				return false;
			}
		});
	}
	
	/*specific styling in java code*/
	private void styleTitle(){
		gameHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3.0F);
	}
	
	/*manage all typefaces here*/
	private void applyTypefaces(){
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);
		
		emptyText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(emptyText, 20);
	}
	
	private void setListeners(){
		closeButton.setOnClickListener(this);
	}

	/*finish current Activity*/
	@Override
	public void finish() {
		super.finish();
		// Clearing the static reference stops other code from posting to a closed screen through
		// it. The progress indicator and dialog are also dismissed so neither outlives the screen.
		MessageActivity.handler = null;
		gameHelper.hideProgress();
		gameHelper.closeDialog();
	}
	
	/*handle click events*/
	@Override
	public void onClick(View v) {
		// The animation and sound play for any clicked view before it is checked against the close
		// button.
		v.startAnimation(clickAnimation);
		soundPlayer.playButtonClick();
		
		if(v == closeButton){
			finish();
		}
	}
	
	/*initHelpers*/
	private void initHelpers(){
		ScreenMetrics.init(this);
		screenWidth = ScreenMetrics.getLongerSide();
		
		gameHelper = CommonData.getInstance(this);
		FontHelper.initTypeface(this);
		imageLoader = ImageLoaderHelper.getInstance(this);
		soundPlayer = SoundManager.getInstance(this);

		clickAnimation = gameHelper.loadButtonAnimation(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume so socket replies reach this screen's handler again after
		// another screen has taken over.
		SocketManager.setDefaultHandler(handler);
		SocketManager.setContext(context);
	}

	/*Adapter for Message List*/
	private class MessageListAdapter extends BaseAdapter{

		/**
		 * The adapter reuses this one field for each row; the click listeners capture position,
		 * not the holder.
		 */
		ViewHolder holder;
		private class ViewHolder{
			ImageView profileBackground,profileImage;
			MagicTextView userNameText;
			MagicTextView messageText;
			MagicTextView replyButton;
			MagicTextView sentTimeText;
			Button deleteButton;
			ProgressBar progressBar;
		}
		
		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are inflated and looked up only for a new row. Recycled rows reuse the
			// ViewHolder kept in their tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.message_cell, parent, false);

				holder = new ViewHolder();
				holder.profileBackground = (ImageView)convertView.findViewById(R.id.ivUserProfileBg);
				holder.profileImage  = (ImageView)convertView.findViewById(R.id.ivUsrProfile);
				holder.userNameText   = (MagicTextView)convertView.findViewById(R.id.tvUName);
				holder.messageText = (MagicTextView)convertView.findViewById(R.id.tvMsg);
				holder.sentTimeText   = (MagicTextView)convertView.findViewById(R.id.tvSentTime);
				holder.replyButton      = (MagicTextView)convertView.findViewById(R.id.btnReply);
				holder.deleteButton   = (Button)convertView.findViewById(R.id.btnDelete);
				holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pbN);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			//profilebackImage		
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.profileBackground.getLayoutParams();     			
			// Each computeScaledSize call overwrites scaledWidth and scaledHeight, so they are
			// copied into the layout params before the next call.
			computeScaledSize(70, 70);
			layoutParams.width = scaledWidth;    		
			layoutParams.height = scaledHeight;
			
			//profile avatar image
			layoutParams = (FrameLayout.LayoutParams) holder.profileImage.getLayoutParams();     			
			computeScaledSize(60, 60);
			layoutParams.width = scaledWidth;    		
			layoutParams.height = scaledHeight;
			
			//UserName
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.userNameText.getLayoutParams(); 
			layoutParams1.leftMargin = ScreenMetrics.scaleToBase(10);
			
			holder.userNameText.setTypeface(FontHelper.typeface);
			FontHelper.scaleMagicTextView(holder.userNameText, 12);
			
			//Message
			holder.messageText.setTypeface(FontHelper.typeface);
			FontHelper.scaleMagicTextView(holder.messageText, 10);
						
			//sent time
			layoutParams1 = (LinearLayout.LayoutParams) holder.sentTimeText.getLayoutParams(); 
			layoutParams1.bottomMargin = ScreenMetrics.scaleToBase(10);
			layoutParams1.rightMargin = ScreenMetrics.scaleToBase(20);
			
			holder.sentTimeText.setTypeface(FontHelper.typeface);
			FontHelper.scaleMagicTextView(holder.sentTimeText, 8);
			
			//reply button
			layoutParams1 = (LinearLayout.LayoutParams) holder.replyButton.getLayoutParams(); 
			computeScaledSize(140, 50);
			layoutParams1.width = scaledWidth;
			layoutParams1.height = scaledHeight;
			
			holder.replyButton.setTypeface(FontHelper.typeface);
			holder.replyButton.setPadding(0, 0, 0, ScreenMetrics.scaleToBase(10));
			FontHelper.scaleMagicTextView(holder.replyButton, 12);
			
			
			//delete button			
			layoutParams1 = (LinearLayout.LayoutParams) holder.deleteButton.getLayoutParams();
			computeScaledSize(48, 50);
			layoutParams1.width = scaledWidth;    		
			layoutParams1.height = scaledHeight;
			layoutParams1.leftMargin = ScreenMetrics.scaleToBase(10);
			layoutParams1.rightMargin = ScreenMetrics.scaleToBase(20);
			
			holder.deleteButton.setTypeface(FontHelper.typeface);
			FontHelper.scaleButton(holder.deleteButton, 15);
			
			gameHelper.setStyledText(holder.userNameText, getResources().getColor(R.color.brown), 2.0F);
			gameHelper.setStyledText(holder.messageText, getResources().getColor(R.color.brown), 2.0F);
			gameHelper.setStyledText(holder.sentTimeText, getResources().getColor(R.color.brown), 2.0F);
			gameHelper.setStyledText(holder.replyButton, getResources().getColor(R.color.brown), 2.0F);
			
			// Avatar from the row's pp URL, with default_user as the fallback image and the row's
			// progress bar shown while loading.
			imageLoader.loadImage(1000, messages.get(position).get("pp"), holder.profileImage, R.drawable.default_user, holder.progressBar);
			holder.userNameText.setText(messages.get(position).get("un"));
			holder.messageText.setText(messages.get(position).get("msg"));

			String sentDate = messages.get(position).get("cd");
			// The raw cd value is turned into relative "time ago" text.
			String time = gameHelper.parseTimeAgo(sentDate);
			holder.sentTimeText.setText(time);

			// Listeners are rebuilt on each getView so a recycled view acts on the row it now
			// shows, not the one it was first made for.
			holder.replyButton.setOnClickListener(new OnClickListener() {

				public void onClick(final View v) {
					v.startAnimation(clickAnimation);
					soundPlayer.playButtonClick();
					
					try {
						
						gameHelper.showLoading(context);

						JSONObject msg = new JSONObject();
						// Asks the server to open a conversation with this row's _id. The "MSGR"
						// reply then starts ChatActivity.
						msg.put("rUserId", messages.get(position).get("_id"));

						gameHelper.sendServerEvent("MSG",msg);
					} catch (Exception e) {
						AppLog.logException(logTag, "Click(holder.btnReply)", e);
					}
				}
			});
			
			holder.deleteButton.setOnClickListener(new OnClickListener() {

				public void onClick(final View v) {
					v.startAnimation(clickAnimation);
					soundPlayer.playButtonClick();
					
					try {
						gameHelper.showLoading(context);

						// The index is stored before the "ID" request goes out so the "IDR" reply
						// knows which row to drop. If an "ILR" rebuild arrives first, the index
						// resets to -1 and "IDR" removes nothing.
						selectedPosition = position;

						JSONObject msg = new JSONObject();
						msg.put("rUserId", messages.get(position).get("_id"));
						
						gameHelper.sendServerEvent("ID",msg);
					} catch (Exception e) {
						AppLog.logException(logTag, "Click(holder.btnRemove)", e);
					}
				}
			});

			return convertView;
		}	
	}
	
	/*method to scale image together for both height and width as per the style specified.*/
    private void computeScaledSize(int scaleWidth, int scaleHeight){
    	// Scales a width from a 1280 reference to screenWidth, then derives the height from the
    	// scaled width to keep the aspect ratio. scaleWidth must be nonzero. Example: screenWidth
    	// 1920 with (140, 50) gives 1920*140/1280 = 210 and 210*50/140 = 75. Integer division
    	// truncates.
    	scaledWidth = (screenWidth * scaleWidth) / 1280;
    	scaledHeight = (scaledWidth * scaleHeight) / scaleWidth;
    }
}
