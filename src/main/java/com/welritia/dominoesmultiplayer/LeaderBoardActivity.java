/*
 * Shows a ranked list of players sent by the server, with a global/friends tab pair and a
 * weekly/all-time choice. Tapping a tab or a period radio sends a "GLB" or "FLB" event carrying
 * the chosen period and shows a progress dialog. The reply arrives as a JSON message on the static
 * handler, which initManagers and onResume register with SocketManager as its default handler. The
 * handler rebuilds the shared entries list, syncs the tab and radio state to the reply, and
 * attaches a fresh adapter. A "data" intent extra is pushed through the same handler at start, so
 * the screen can open already filled.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardActivity extends BaseGameActivity implements
		View.OnClickListener {

	/**
	 * Static so SocketManager can be given it as the default handler; finish sets it back to null.
	 */
	public static Handler handler;
	MagicTextView titleText, globalButton, friendButton, noIndicatorText,
			playerIndicatorText, actionIndicatorText, actionIndicator2Text;
	ImageView closeButton;
	TextView notFoundText;
	RadioButton weeklyRadio, allTimeRadio;
	LeaderBoardAdapter adapter;
	ListView listView;
    String tag = "LeaderBoardActivity";
	SoundManager soundManager;
	ImageLoaderHelper imageLoader;
	Context context;
	Animation clickAnimation;
	private CommonData gameController;
	/**
	 * Row data for the list; each map holds the string values for keys _id, un, pp (already a full
	 * URL), coins and online. It is cleared and refilled in place on every reply, and each adapter
	 * is built over this same list object.
	 */
	ArrayList<HashMap<String, String>> entries;

	/**
	 * Longer screen side in pixels, the base for updateScale; scaledWidth and scaledHeight are its
	 * outputs, overwritten on every call, so each must be read straight after the call that set
	 * it.
	 */
	int screenWidth;
	int scaledWidth;
	int scaledHeight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leader_board);
		context = this;
		bindViews();
		// initHandler must run before initManagers, which passes handler to
		// SocketManager.setDefaultHandler; reversed, a null handler would be registered.
		initHandler();
		initManagers();
		applyColors();
		applyTypefaces();

		setClickListeners();
		globalButton.setSelected(true);
		weeklyRadio.setChecked(true);
		Intent i = getIntent();
		// The extra is queued on the main looper like a server reply, so it is handled after
		// onCreate returns and all views and managers exist.
		if (i.hasExtra("data")) {
			Message m = new Message();
			m.obj = i.getStringExtra("data");
			handler.sendMessage(m);
		}
	}

	private void bindViews() {
		entries = new ArrayList<HashMap<String, String>>();
		titleText = findViewById(R.id.tvTitleLeaderBoard);
		closeButton = findViewById(R.id.ivCloseLeaderBoard);
		LinearLayout llTabBtns = findViewById(R.id.llLeaderBoard);
		globalButton = findViewById(R.id.btnGlobal1);
		friendButton = findViewById(R.id.btnFriend1);
		weeklyRadio = findViewById(R.id.btnWeekly);
		allTimeRadio = findViewById(R.id.btnAllTime);
		listView = findViewById(R.id.lstLeaderBoard);
		notFoundText = findViewById(R.id.tvLNotFound);
		LinearLayout llActionControllL = findViewById(R.id.llActionControllL);
		noIndicatorText = findViewById(R.id.tvNoIndicatorL);
		playerIndicatorText = findViewById(R.id.tvPlayerIndicatorL);
		actionIndicatorText = findViewById(R.id.tvActionIndicatorL);
		actionIndicator2Text = findViewById(R.id.tvActionIndicator2L);
	}

	private void initHandler() {
		// Parses msg.obj as JSON and switches on its "en" name, case-insensitively: "GLBR" and
		// "FLBR" fill the list, "finish" closes the screen, and any other name is ignored. A
		// missing key or non-JSON text throws and is only logged.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject data = new JSONObject(msg.obj.toString());
					String name = data
							.getString("en");
					if (name
							.equalsIgnoreCase("GLBR")) {

						// Closes the progress dialog opened when the request was sent.
						gameController.hideProgress();
						entries.clear();
						globalButton.setSelected(true);
						friendButton.setSelected(false);
						// Expected reply shape: {"en":"GLBR","data":{"type":"WEEKLY" or
						// other,"array":[{_id,un,pp,coins,online},...]}}; any type other than
						// WEEKLY checks the all-time radio.
						data = data.getJSONObject("data");
						JSONArray arr = data.getJSONArray("array");
						String type = data.getString("type");
						if (type.equalsIgnoreCase("WEEKLY")) {
							weeklyRadio.setChecked(true);
							allTimeRadio.setChecked(false);
						} else {
							allTimeRadio.setChecked(true);
							weeklyRadio.setChecked(false);
						}
						// An empty array hides the list and shows the not-found text instead.
						if (arr.length() > 0) {
							listView.setVisibility(View.VISIBLE);
							notFoundText.setVisibility(View.GONE);
							for (int i = 0; i < arr.length(); i++) {
								HashMap<String, String> entry = new HashMap<String, String>();
								entry.put("_id", arr
										.getJSONObject(i).getString(
												"_id"));
								entry.put("un", arr
										.getJSONObject(i).getString(
												"un"));
								// The picture value is turned into a full URL here, before the
								// adapter loads it.
								entry.put("pp",gameController.toFullUrl
										(arr.getJSONObject(i).getString(
												"pp")));
								entry.put("coins", arr
										.getJSONObject(i).getString(
												"coins"));
								entry.put("online", arr
										.getJSONObject(i).getString(
												"online"));
								entries.add(entry);
							}
							// A new adapter over the same entries list replaces the old one on
							// each reply.
							adapter = new LeaderBoardAdapter(entries);
							listView.setAdapter(adapter);
						} else {
							listView.setVisibility(View.GONE);
							notFoundText.setVisibility(View.VISIBLE);
						}
					} else if (name
							.equalsIgnoreCase("FLBR")) {

						gameController.hideProgress();
						entries.clear();
						globalButton.setSelected(false);
						friendButton.setSelected(true);
						data = data.getJSONObject("data");
						JSONArray arr = data.getJSONArray("array");
						String type = data.getString("type");
						if (type.equalsIgnoreCase("WEEKLY")) {
							weeklyRadio.setChecked(true);
							allTimeRadio.setChecked(false);
						} else {
							allTimeRadio.setChecked(true);
							weeklyRadio.setChecked(false);
						}
						if (arr.length() > 0) {
							listView.setVisibility(View.VISIBLE);
							notFoundText.setVisibility(View.GONE);
							for (int i = 0; i < arr.length(); i++) {
								HashMap<String, String> entry = new HashMap<String, String>();
								entry.put("_id", arr
										.getJSONObject(i).getString(
												"_id"));
								entry.put("un", arr
										.getJSONObject(i).getString(
												"un"));
								entry.put("pp",gameController.toFullUrl
										(arr.getJSONObject(i).getString(
												"pp")));
								entry.put("coins", arr
										.getJSONObject(i).getString(
												"coins"));
								entry.put("online", arr
										.getJSONObject(i).getString(
												"online"));
								entries.add(entry);
							}
						adapter = new LeaderBoardAdapter(entries);
							listView.setAdapter(adapter);
						} else {
							listView.setVisibility(View.GONE);
							notFoundText.setVisibility(View.VISIBLE);
						}
					} else if (name.equalsIgnoreCase("finish")) {
						finish();
					}

				} catch (Exception e) {
                    AppLog.logException(tag,"listenEvent",e);
                }

				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}

	/**
	 * Binds each map in items to a leaderboard_cell row: rank or "me.", online icon, trophy for
	 * the top three, name, formatted coins and profile picture.
	 */
	private class LeaderBoardAdapter extends BaseAdapter {
		private class ViewHolder {
			FrameLayout trophyLayout;
			ProgressBar progressBar;
			ImageView profileBg;
			ImageView profileImage;
			ImageView statusIcon;
			ImageView trophyIcon;
			TextView coinsText;
			TextView trophyText;
			MagicTextView nameText;
			MagicTextView numberText;
		}

		ArrayList<HashMap<String, String>> items;
		/**
		 * Shared across getView calls; each call assigns it before use, either fresh or from the
		 * recycled view's tag.
		 */
		ViewHolder holder;

		public LeaderBoardAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are addressed by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// New rows are inflated and their child views cached in a ViewHolder kept as the
			// view's tag, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.leaderboard_cell, parent, false);
				holder = new ViewHolder();
				holder.trophyLayout = convertView.findViewById(R.id.llTrophy);
				holder.numberText = convertView.findViewById(R.id.tvNo);
				holder.coinsText = convertView.findViewById(R.id.tvLCoin);
				holder.trophyText = convertView.findViewById(R.id.tvTrophy);
				holder.statusIcon = convertView.findViewById(R.id.ivLStatus);
				holder.profileBg = convertView.findViewById(R.id.ivLUserProfileBg);
				holder.profileImage = convertView
						.findViewById(R.id.ivLUsrProfile);
				holder.trophyIcon = convertView.findViewById(R.id.ivTrophy);
				holder.nameText = convertView.findViewById(R.id.tvLUName);
				holder.progressBar = convertView.findViewById(R.id.pbLeader);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// Sizes are recomputed on every bind; each updateScale call overwrites
			// scaledWidth/scaledHeight, which are read right after it. On a 1920px long side,
			// (18,18) gives 18*1920/1280 = 27 by 27.
			LinearLayout.LayoutParams statusLP = (LinearLayout.LayoutParams) holder.statusIcon.getLayoutParams();
			updateScale(18, 18);
			statusLP.width = scaledWidth;
			statusLP.height = scaledHeight;
			statusLP.rightMargin = ScreenMetrics.scaleToBase(20);

			FrameLayout.LayoutParams profileBgLP = (FrameLayout.LayoutParams) holder.profileBg.getLayoutParams();
			updateScale(80, 80);
			profileBgLP.width = scaledWidth;
			profileBgLP.height = scaledHeight;

			FrameLayout.LayoutParams profileLP = (FrameLayout.LayoutParams) holder.profileImage.getLayoutParams();
			updateScale(70, 70);
			profileLP.width = scaledWidth;
			profileLP.height = scaledHeight;

			FrameLayout.LayoutParams progressLP = (FrameLayout.LayoutParams) holder.progressBar.getLayoutParams();
			updateScale(40, 40);
			progressLP.width = scaledWidth;
			progressLP.height = scaledHeight;

			FrameLayout.LayoutParams trophyLP = (FrameLayout.LayoutParams) holder.trophyIcon.getLayoutParams();
			updateScale(44, 54);
			trophyLP.width = scaledWidth;
			trophyLP.height = scaledHeight;

			LinearLayout.LayoutParams coinLP = (LinearLayout.LayoutParams) holder.coinsText.getLayoutParams();
			coinLP.width = ScreenMetrics.scaleToBase(200);
			coinLP.leftMargin = ScreenMetrics.scaleToBase(10);

			FrameLayout.LayoutParams trophyLayoutLP = (FrameLayout.LayoutParams) holder.trophyLayout.getLayoutParams();
			trophyLayoutLP.leftMargin = ScreenMetrics.scaleToBase(130);

			// trophyIcon returns the same params object as trophyLP, so these values replace the
			// 44x54 ones; at 1280px this gives 44 wide and 44*65/44 = 65 high.
			FrameLayout.LayoutParams trophyIconLP = (FrameLayout.LayoutParams) holder.trophyIcon.getLayoutParams();
			updateScale(44, 65);
			trophyIconLP.width = scaledWidth;
			trophyIconLP.height = scaledHeight;

			holder.trophyText.setPadding(0,ScreenMetrics.scaleToBase(5),0,0);

			LinearLayout.LayoutParams nameLp = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
			nameLp.leftMargin = ScreenMetrics.scaleToBase(10);

			LinearLayout.LayoutParams numberLp = (LinearLayout.LayoutParams) holder.numberText.getLayoutParams();
			numberLp.rightMargin = ScreenMetrics.scaleToBase(50);
			numberLp.leftMargin = ScreenMetrics.scaleToBase(20);

			holder.nameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.nameText,12);
			holder.numberText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.numberText,12);
			holder.coinsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleTextView(holder.coinsText,12);
			holder.trophyText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleTextView(holder.trophyText,10);

			gameController.setStyledText(holder.nameText, getResources().getColor(R.color.brown), 1);
			gameController.setStyledText(holder.numberText, getResources().getColor(R.color.brown), 1);
			String num = "";
			// the current player's own row is labelled "me." instead of a rank
			if (items.get(position).get("_id")
					.equalsIgnoreCase(PrefData.getStoredUserId())) {
				num = "me.";
			} else {
				// Rank is the 1-based position, so position 0 shows "1.".
				num = (position + 1) + ".";
			}
			holder.numberText.setText(num);
			// Compared case-insensitively against "false" and "true"; any other value sets no
			// icon, leaving whatever the recycled row had.
			if (items.get(position).get("online")
					.equalsIgnoreCase("false")) {
				holder.statusIcon.setBackgroundResource(R.drawable.icn_offline);
			} else if (items.get(position).get("online")
					.equalsIgnoreCase("true")) {
				holder.statusIcon.setBackgroundResource(R.drawable.icn_online);
			}
			// The first three positions show a gold, silver or bronze trophy labelled 1 to 3;
			// lower rows hide the trophy with INVISIBLE, which keeps its space in the layout.
			if (position < 3) {
				holder.trophyLayout.setVisibility(View.VISIBLE);
				switch (position) {
				case 0:
					holder.trophyIcon.setBackgroundResource(R.drawable.gold);
					break;
				case 1:
					holder.trophyIcon.setBackgroundResource(R.drawable.silver);
					break;
				case 2:
					holder.trophyIcon.setBackgroundResource(R.drawable.bronz);
					break;

				default:
					break;
				}
				holder.trophyText.setText(position + 1 + "");
			} else {
				holder.trophyLayout.setVisibility(View.INVISIBLE);
			}
			holder.nameText.setText(items.get(position).get(
					"un"));
			// coins must be a whole number string; anything else throws NumberFormatException from
			// getView, outside any try block.
			long coins = Long.parseLong(items.get(position).get(
					"coins"));
			String text = NumberFormatter.format2(coins);
			holder.coinsText.setText(text);
			// Loads the row's pp URL into the profile image, with default_user as the fallback and
			// the row's progress bar passed along.
			imageLoader.loadImage(1000, items.get(position)
					.get("pp"), holder.profileImage,
					R.drawable.default_user, holder.progressBar);
			return convertView;
		}

	}

	/**
	 * ScreenMetrics.init must precede getLongerSide, and handler must already exist when it is
	 * handed to SocketManager here.
	 */
	private void initManagers() {

		ScreenMetrics.init(context);		//Initialization
		screenWidth = ScreenMetrics.getLongerSide();

		gameController = CommonData.getInstance(context);
		gameController.serverClient = SocketManager.getInstance(context);	// Manually assigning the server client
		SocketManager.setDefaultHandler(handler);
		FontHelper.initTypeface(context);				// initializing the type face
		imageLoader = ImageLoaderHelper.getInstance(context);
		soundManager = SoundManager.getInstance(context);
		clickAnimation = gameController.loadButtonAnimation(context);

	}

	private void applyColors() {
		gameController.setStyledText(titleText,Color.argb(225, 255, 242, 209),3);
		gameController.setStyledText(friendButton, getResources().getColor(R.color.brown), 2);
		gameController.setStyledText(globalButton, getResources().getColor(R.color.brown), 2);
		gameController.setStyledText(noIndicatorText, getResources().getColor(R.color.brown), 2);
		gameController.setStyledText(playerIndicatorText, getResources().getColor(R.color.brown), 2);
		gameController.setStyledText(actionIndicatorText, getResources().getColor(R.color.brown), 2);
		gameController.setStyledText(actionIndicator2Text, getResources().getColor(R.color.brown), 2);
	}

	private void applyTypefaces() {
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);
		globalButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(globalButton, 13);
		friendButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(friendButton, 13);
		weeklyRadio.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(weeklyRadio, 10);
		allTimeRadio.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(allTimeRadio, 10);
		notFoundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(notFoundText, 20);
		noIndicatorText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(noIndicatorText, 12);
		playerIndicatorText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(playerIndicatorText, 12);
		actionIndicatorText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(actionIndicatorText, 12);
		actionIndicator2Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(actionIndicator2Text, 12);
	}

	private void setClickListeners() {
		closeButton.setOnClickListener(this);
		globalButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		handler = null;
		gameController.hideProgress();
		gameController.closeDialog();
	}

	@Override
	public void onClick(View view) {
		view.startAnimation(clickAnimation);
		soundManager.playButtonClick();
		if (view == closeButton) {
			finish();
		} else if (view == globalButton) {
			String type = "ALLTIME";
			// setClickListeners registers both tabs, so the first tap on the already-selected
			// global tab still sends a request.
			globalButton.setOnClickListener(null);
			friendButton.setOnClickListener(this);
			try {
				if (weeklyRadio.isChecked()) {
					type = "WEEKLY";
				}
				JSONObject data = new JSONObject();
				data.put("type", type);
				gameController.sendServerEvent("GLB", data);
				gameController.showProgress(context,gameController.loadingText);
			} catch (Exception e) {
                AppLog.logException(tag,"Click(btnGlobal)",e);
            }
		} else if (view == friendButton) {
			String type = "ALLTIME";
			globalButton.setOnClickListener(this);
			friendButton.setOnClickListener(null);
			try {
				if (weeklyRadio.isChecked()) {
					type = "WEEKLY";
				}
				JSONObject data = new JSONObject();
				data.put("type", type);
				gameController.sendServerEvent("FLB", data);
				gameController.showProgress(context,gameController.loadingText);
			} catch (Exception e) {
                AppLog.logException(tag,"Click(btnGlobal)",e);
            }
		}
	}

	/**
	 * Acts only when the tapped radio ends up checked, and re-requests the current tab: "GLB" if
	 * the global tab is selected, otherwise "FLB", with that radio's period.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		soundManager.playButtonClick();

		switch (view.getId()) {
		case R.id.btnWeekly:
			if (checked) {
				try {
					String name = "GLB";
					if (!globalButton.isSelected()) {
						name = "FLB";
					}
					JSONObject data = new JSONObject();
					data.put("type", "WEEKLY");
					gameController.sendServerEvent(name, data);
					gameController
							.showProgress(context, gameController.loadingText);
				} catch (Exception e) {
                    AppLog.logException(tag,"Click(btnAllTime)",e);
                }
			}
			break;

		case R.id.btnAllTime:
			if (checked) {
				try {
					String name = "GLB";
					if (!globalButton.isSelected()) {
						name = "FLB";
					}
					JSONObject data = new JSONObject();
					data.put("type", "ALLTIME");
					gameController.sendServerEvent(name, data);
					gameController
							.showProgress(context, gameController.loadingText);
				} catch (Exception e) {
                    AppLog.logException(tag,"Click(btnAllTime)",e);
                }
			}
			break;
		}
	}

	// scales a size designed for a 1280px long side, keeping its aspect ratio
	private void updateScale(int unScaledWidth, int unScaledHeight) {
		// Integer division truncates: on a 1000px long side, 18*1000/1280 = 14. The height follows
		// from the scaled width: (44,54) at 1920px gives 66 wide and 66*54/44 = 81 high.
		scaledWidth = (screenWidth * unScaledWidth) / 1280;
		scaledHeight = (scaledWidth * unScaledHeight) / unScaledWidth;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(handler);
	}
}
