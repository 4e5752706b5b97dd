/*
 * Lists other games as tiles, each opening its store page. The list JSON is cached in
 * gameHelper.moreGamesJson. When the cache is empty and moreGameUrl is set, FetchMoreGamesTask
 * downloads the JSON off the main thread, stores it in the cache, then calls populateGames.
 * Without a URL the screen just closes. populateGames parses game.moreGames and builds each tile
 * in code through addGameItem. The static handler acts only on a "finish" event.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreGamesActivity extends BaseGameActivity implements OnClickListener {

	ImageView closeButton;
	MagicTextView titleText;
	LinearLayout gameListHolder;

	CommonData gameHelper;
	ImageLoaderHelper imageLoader;
	SoundManager soundPlayer;

	Context context;
	/**
	 * Static so socket code can post to this screen. finish() sets it back to null.
	 */
	public static Handler handler;
	private String logTag = "MoreGamesActivity";
	/**
	 * screenWidth is the longer screen side. The other two are shared outputs of
	 * computeScaledSize.
	 */
	int screenWidth,scaledWidth,scaledHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_games);

		context = this;
		//findViews
		findViews();	
		//initialize handler
		initHandler();
		//helpers to be intialized
		initHelpers();
		//specific styling in java code
		styleTitle();
		//apply typeface
		applyTypefaces();
		//setup listeners
		setListeners();

		String mainJson = gameHelper.moreGamesJson;
		// An empty cache means nothing has been downloaded yet. Because a failed download stores
		// "", the next visit tries again.
		if(mainJson.equals("")){
			String url = gameHelper.moreGameUrl;
			if(!TextUtils.isEmpty(url)){
				gameHelper.showLoading(context);
				new FetchMoreGamesTask().execute(url);
			}else{
				finish();
			}
		}else{
			populateGames();
		}
	}
	
	/*specific styling in java code*/
	private void styleTitle() {
		gameHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 2.0F);
	}

	/*manage all typefaces here*/
	private void applyTypefaces() {
		titleText.setTypeface(FontHelper.typeface);
		FontHelper.scaleMagicTextView(titleText, 20);
	}
	
	/*set click listeners here*/
	private void setListeners() {
		closeButton.setOnClickListener(this);
	}

	/*Downloads the more games JSON and shows it*/
	private class FetchMoreGamesTask extends AsyncTask<String, Void, String> {
		//Do the long-running work in here

		protected String doInBackground(String... param) {
			// Runs on a background thread. Failures come back as "" rather than an exception.
			String returnString = downloadText(param[0]);
			return returnString;
		}

		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread. The result is cached first because
			// populateGames reads it from gameHelper, not from the argument.
			gameHelper.moreGamesJson = result;
			gameHelper.hideProgress();

			populateGames();
			AppLog.log(logTag,"More Games RESPONSE COME    == "+gameHelper.moreGamesJson);
		}
	}
	
	/*Handle Click events here*/
	public void onClick(View v) {
		// Unlike the message screen, no click animation is played here.
		soundPlayer.playButtonClick();
		if(v == closeButton){
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		MoreGamesActivity.handler = null;
		gameHelper.closeDialog();
		gameHelper.hideProgress();
	}

	/*find views*/
	private void findViews() {
		ConstraintLayout frmGold = (ConstraintLayout)findViewById(R.id.frmMoreGameScreen);
		ConstraintLayout frmScrollViewHolder = (ConstraintLayout)findViewById(R.id.frmScrollViewHolder);
		titleText = (MagicTextView)findViewById(R.id.tvTitle);
		closeButton  = (ImageView)findViewById(R.id.ivClose);
		gameListHolder  = (LinearLayout)findViewById(R.id.llGameListHolder);
	}

	/*init Handler*/
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			
			public boolean handleMessage(Message msg) {
				try{
					JSONObject data = new JSONObject(msg.obj.toString());
					
					String event = data.getString("en");
					// Messages with an empty event name are ignored. Only "finish" triggers any
					// action.
					if(!event.equalsIgnoreCase("")){

						if(event.equalsIgnoreCase("finish")){
							finish();	
						}else{
							AppLog.log(logTag, "Unhandled event ------------------------> "+event);
						}
						
					}
				}catch(Exception e){
					AppLog.logException(logTag, "listenEvent", e);
				}
				
				return false;
			}
		});
	}
	
	/*initHelpers*/
	private void initHelpers(){
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		
		gameHelper = CommonData.getInstance(context);
		// initHandler has already run in onCreate, so the handler registered here is non-null.
		gameHelper.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(handler);
		
		FontHelper.initTypeface(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		soundPlayer = SoundManager.getInstance(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(handler);
	}

	/*set More games Data*/
	private void populateGames(){
		try {
			// Clearing first means repeated calls never duplicate tiles.
			gameListHolder.removeAllViews();
			
			String mainJson = gameHelper.moreGamesJson;

			String icon,gname,pn;
			// If "game" or "moreGames" is missing, the null result throws at the next access. The
			// catch then logs it, and any tiles added before a bad entry stay on screen.
			JSONObject gameObject = new JSONObject(mainJson).optJSONObject("game");	       
			JSONArray Jarray = gameObject.optJSONArray("moreGames");

			for(int i = 0; i < Jarray.length();i++){
				JSONObject object = Jarray.getJSONObject(i);		
				icon = object.getString("gicon");
				gname = object.getString("gname");
				pn = object.getString("pn"); 

				// The first tile gets no left margin; each later one is spaced from its
				// predecessor.
				if(i == 0){
					addGameItem(icon, gname, pn,false);
				}else{
					addGameItem(icon, gname, pn,true);	
				}
			}
		} catch (Exception e) {
			AppLog.logException(logTag, "setMoreGameData", e);
		}
	}

	/*Add Game Items to more Game List View*/
	private void addGameItem(String url, String gmaeName,final String packageName,boolean isMargin){

			// Each tile is a vertical layout: a framed image holder with a centered icon and a
			// centered progress bar, above a name label.
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			
			FrameLayout imageHolder = new FrameLayout(context); 
			// On a 1280-wide screen these sizes equal their base values; on 1920 the 240 holder
			// becomes 360.
			computeScaledSize(240, 240); 
			imageHolder.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth,scaledHeight));
			
			imageHolder.setBackgroundResource(R.drawable.moregamebg);
			
			ImageView iconView = new ImageView(context); 
			computeScaledSize(190, 190); 
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaledWidth,scaledHeight);
			layoutParams.gravity = Gravity.CENTER;
			iconView.setLayoutParams(layoutParams);
			
			imageHolder.addView(iconView);
			
			ProgressBar progressBar = new ProgressBar(context);
			computeScaledSize(80, 80);
			progressBar.setLayoutParams(new FrameLayout.LayoutParams(scaledWidth,scaledHeight,Gravity.CENTER));
			
			imageHolder.addView(progressBar);
			
			imageLoader.loadImage(4, url, iconView,0, progressBar);

			item.addView(imageHolder);	
			
			TextView textView = new TextView(context);
			textView.setText(gmaeName);
			textView.setTextColor(getResources().getColor(R.color.black));
			
			textView.setGravity(Gravity.CENTER);
			textView.setTypeface(FontHelper.typeface);
			textView.setBackgroundResource(R.drawable.moregametag);
			
			FontHelper.scaleTextView(textView, 12);
			
			computeScaledSize(200, 85); 
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(scaledWidth,scaledHeight);
			// The negative top margin pulls the label up so it overlaps the bottom of the image
			// holder.
			linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(-20);
			linearLayoutParams.gravity = Gravity.CENTER;
			
			textView.setLayoutParams(linearLayoutParams);
			item.addView(textView);
			
			computeScaledSize(240, 240);
			// The tile is as wide as its image holder; its height wraps the holder and label.
			LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(scaledWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(isMargin){
				frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(60);
			}
			
			item.setLayoutParams(frameLayoutParams);
			gameListHolder.addView(item);
			
			item.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					soundPlayer.playButtonClick();
					try {
						// Opens the store app through a market: link. If no app handles it, the
						// catch retries with the web store page for the same package.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
						startActivity(intent);
					}catch (ActivityNotFoundException aex) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
						startActivity(intent);
					}
				}
			});
	}

	/*Method to intialize and send HttpRequest to server using path*/
	public static String downloadText(String URL) {
		// Performs a blocking HTTP GET and returns the body as text, or "" on any exception. Here
		// it is called only from the AsyncTask's background method.
		InputStream in;
		String finalString = "";
		try {
			in = FirebasePerfHttpClient.execute(new DefaultHttpClient(), new HttpGet(URL)).getEntity().getContent();
			if(in != null){
				finalString = readStream(in);
			}else{
				finalString = "Did not work!";
			}
		}catch(Exception e){
			AppLog.log("GameSplashActivity", "GET == EXP == "+e);
			e.printStackTrace();
			finalString = "";
		}
		
		return finalString;
	}

	private static String readStream(InputStream in) throws IOException {

		// Lines are joined with no separator, so the newlines are dropped. The stream is closed in
		// the finally block even if reading throws.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		String response="";

		try {
			while ((line = reader.readLine()) != null) {
				response=response+line;
			}
		} finally {
			in.close();
		}
		return response;

	}
	
	/*method to scale image together for both height and width as per the style specified.*/
	private void computeScaledSize(int scaleWidth, int scaleHeight){
    	// Same scaling as in the message screen. Example: screenWidth 1920 with (200, 85) gives
    	// 300, then 300*85/200 = 127, truncated from 127.5.
    	scaledWidth = (screenWidth * scaleWidth) / 1280;
    	scaledHeight = (scaledWidth * scaleHeight) / scaleWidth;
    }
}
