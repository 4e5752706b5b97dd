/*
 * Shows the player's daily or lifetime quests in a list, using JSON events that arrive through a
 * static Handler registered with SocketManager. Clicking a tab sends a "QUESTS" request, and the
 * "QUESTSR" reply rebuilds the shared quests list, selects the matching tab and swaps in a fresh
 * QuestAdapter. A "QC" event refreshes the two quest-count badges. The adapter's claim button
 * sends "CLAIM" for a row's id. View sizes are worked out by scaleLayout, which writes into the
 * shared scaledWidth/scaledHeight fields, so each caller must read them right after the call.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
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

public class QuestActivity extends BaseGameActivity implements View.OnClickListener {
	/**
	 * Static, so SocketManager and onCreate's intent forwarding can post to it; finish() sets it
	 * to null.
	 */
	public static Handler eventHandler;

	// -----------Activity and input------------//
	Context context;
	String logTag = "QuestActivity";
	/**
	 * Outputs of scaleLayout; every call overwrites both, so they hold only the most recent size
	 * asked for.
	 */
	int scaledWidth, scaledHeight;
	Animation buttonAnimation;

	// ----------- Sound -------------//
	SoundManager clickFeedback;

	// --------- Layout declaration --------------//
	FrameLayout questScreen;
	MagicTextView titleText;
	ImageView closeButton;
	LinearLayout leaderLayout;
	ListView questList;
	TextView notFoundText;
	TextView dailyNotice, lifetimeNotice;
	MagicTextView dailyButton, lifetimeButton;

	// -----------------helpers-------------------//
	private CommonData gameHelper;
	/**
	 * Longer screen side from ScreenMetrics; scaleLayout treats it as the width to scale against.
	 */
	int screenWidth;

	// ----------quest declaration----------//
	ArrayList<HashMap<String, String>> quests;
	/**
	 * Backed by the same quests list object that the event handler fills; it is replaced on every
	 * "QUESTSR" reply that has items.
	 */
	QuestAdapter questAdapter;

	// ----------onCreate()------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quest);
		context = this;

		// Order matters: views and the quests list must exist before the handler can use them, the
		// handler must exist before initHelpers gives it to SocketManager, and layoutViews needs
		// screenWidth and gameHelper from initHelpers.
		bindViews();
		initEventHandler();
		initHelpers();
		layoutViews();
		applyFonts();
		registerClickListeners();
		// ----------initialize values----------//
		dailyButton.setSelected(true);

		// Fills the badges from counts already held in CommonData, before any "QC" event updates
		// them.
		gameHelper.setCountText(gameHelper.dailyQuestCount, dailyNotice);
		gameHelper.setCountText(gameHelper.lifetimeQuestCount, lifetimeNotice);

		Intent intent = getIntent();

		// ---check intent --//
		if (intent.hasExtra("data")) {
			Message msg = new Message();
			msg.obj = intent.getStringExtra("data");
			eventHandler.sendMessage(msg);
		}
	}

	// ----------init()------------//
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler with SocketManager again each time the activity comes to
		// the foreground.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(eventHandler);
	}

	/**
	 * Sets up the singletons this screen uses and makes gameHelper send through the SocketManager
	 * instance.
	 */
	private void initHelpers() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		gameHelper = CommonData.getInstance(context);
		gameHelper.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(eventHandler);
		FontHelper.initTypeface(context);
		ImageLoaderHelper.getInstance(context);
		clickFeedback = SoundManager.getInstance(context);
		buttonAnimation = gameHelper.loadButtonAnimation(context);
	}

	private void initEventHandler() {
		// Built on the thread running onCreate, so messages are handled on that thread's looper.
		// Each message's obj is a JSON string whose "en" field names the event.
		eventHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject jsonObj, data;

				try {
					jsonObj = new JSONObject(msg.obj.toString());
					String event_name = jsonObj.getString("en");

					if (event_name.equalsIgnoreCase("QUESTSR")) {
						gameHelper.hideProgress();
						// The list is emptied before the reply is checked, so an empty array
						// leaves no stale rows behind.
						quests.clear();
						data = jsonObj.getJSONObject("data");
						JSONArray array = data.getJSONArray("array");
						// The tab selection follows the reply's "type", not the button that was
						// clicked; any type other than "daily" selects lifetime.
						if (data.getString("type").equalsIgnoreCase("daily")) {
							dailyButton.setSelected(true);
							lifetimeButton.setSelected(false);
						} else {
							dailyButton.setSelected(false);
							lifetimeButton.setSelected(true);
						}
						// With no items, the list is hidden and the not-found text is shown
						// instead.
						if (array.length() > 0) {
							questList.setVisibility(View.VISIBLE);
							notFoundText.setVisibility(View.GONE);
							for (int i = 0; i < array.length(); i++) {
								HashMap<String, String> quest = new HashMap<String, String>();
								quest.put("_id", array.getJSONObject(i).getString("_id"));
								quest.put("title", array.getJSONObject(i).getString("title"));
								quest.put("status", array.getJSONObject(i).getString("status"));
								// Numbers are stored as strings because the row map holds only
								// strings; getView parses count and user_count back with
								// Integer.parseInt.
								quest.put("count", String.valueOf(array.getJSONObject(i).getInt("count")));
								quest.put("user_count", String.valueOf(array.getJSONObject(i).getInt("user_count")));
								// Bonus is formatted here, once per reply, and getView shows it as
								// given.
								quest.put("bonus", gameHelper.formatNumber(array.getJSONObject(i).getLong("bonus")));
								// Stored as "true" or "false"; getView compares it ignoring case
								// to decide whether the claim button is enabled.
								quest.put("claim", String.valueOf(array.getJSONObject(i).getBoolean("claim")));
								quests.add(quest);
							}
							// A new adapter is set on each reply with items, so the list is
							// rebound from the start.
							questAdapter = new QuestAdapter(quests);
							questList.setAdapter(questAdapter);
						} else {
							questList.setVisibility(View.GONE);
							notFoundText.setVisibility(View.VISIBLE);
						}

					} else if (event_name.equalsIgnoreCase("QC")) {

						gameHelper.hideProgress();
						data = jsonObj.getJSONObject("data");
						// "dqc" and "lqc" go into CommonData, so the counts last beyond this
						// screen and onCreate shows them next time.
						gameHelper.dailyQuestCount = data.getInt("dqc");
						gameHelper.lifetimeQuestCount = data.getInt("lqc");
						gameHelper.setCountText(gameHelper.dailyQuestCount, dailyNotice);
						gameHelper.setCountText(gameHelper.lifetimeQuestCount, lifetimeNotice);
					}
				} catch (Exception ex) {
					// A missing key or bad JSON throws, and it is only logged; widgets that were
					// already updated stay as they are.
					AppLog.logException(logTag, "listenEvent", ex);
				}
				// Returning false tells Handler the callback did not consume the message.
				return false;
			}
		});
	}

	// ----------Layout()------------//
	
	private void layoutViews() {
	    /* ================= QUEST SCREEN ================= */

	    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) questScreen.getLayoutParams();
	    // The panel is 1180x700 on a 1280-wide design. With screenWidth 1920: width 1920*1180/1280
	    // = 1770, height 1770*700/1180 = 1050.
	    scaleLayout(1180, 700);
	    frameLayoutParams.width = scaledWidth;
	    frameLayoutParams.height = scaledHeight;

	    /* ================= TITLE ================= */

	    FrameLayout.LayoutParams frameLayoutParams1 =
	            (FrameLayout.LayoutParams) titleText.getLayoutParams();
	    // scaleToBase scales a single length from the base design; it is used where no aspect
	    // ratio has to be kept.
	    frameLayoutParams1.width = ScreenMetrics.scaleToBase(400);
	    frameLayoutParams1.leftMargin = ScreenMetrics.scaleToBase(100);
	    frameLayoutParams1.topMargin = ScreenMetrics.scaleToBase(10);

	    gameHelper.setStyledText(titleText,
	            Color.argb(225, 255, 242, 209), 3f);

	    gameHelper.setStyledText(dailyButton,
	            getResources().getColor(R.color.brown), 2f);
	    gameHelper.setStyledText(lifetimeButton,
	            getResources().getColor(R.color.brown), 2f);

	    /* ================= CLOSE BUTTON ================= */

	    FrameLayout.LayoutParams frameLayoutParams2 =
	            (FrameLayout.LayoutParams) closeButton.getLayoutParams();
	    // scaledWidth and scaledHeight now hold the 70x72 close-button size, which replaces the
	    // panel size from before.
	    scaleLayout(70, 72);
	    frameLayoutParams2.width = scaledWidth;
	    frameLayoutParams2.height = scaledHeight;
	    frameLayoutParams2.topMargin = ScreenMetrics.scaleToBase(2);
	    frameLayoutParams2.rightMargin = ScreenMetrics.scaleToBase(15);

	    /* ================= LEADERBOARD LAYOUT ================= */

	    FrameLayout.LayoutParams frameLayoutParams3 =
	            (FrameLayout.LayoutParams) leaderLayout.getLayoutParams();

	    // Margins set where the tab row and quest list sit inside the panel.
	    frameLayoutParams3.setMargins(
	            ScreenMetrics.scaleToBase(70), // left
	            ScreenMetrics.scaleToBase(100), // top
	            ScreenMetrics.scaleToBase(100), // right
	            ScreenMetrics.scaleToBase(100)  // bottom
	    );

	    /* ================= DAILY BUTTON ================= */

	    FrameLayout.LayoutParams frameLayoutParams4 =
	            (FrameLayout.LayoutParams) dailyButton.getLayoutParams();
	    // Both tabs use the same 200x60 size, so scaleLayout is called again for each one just
	    // before its fields are read.
	    scaleLayout(200, 60);
	    frameLayoutParams4.width = scaledWidth;
	    frameLayoutParams4.height = scaledHeight;

	    /* ================= LIFETIME BUTTON ================= */

	    FrameLayout.LayoutParams frameLayoutParams5 =
	            (FrameLayout.LayoutParams) lifetimeButton.getLayoutParams();
	    scaleLayout(200, 60);
	    frameLayoutParams5.width = scaledWidth;
	    frameLayoutParams5.height = scaledHeight;

	    /* ================= DAILY NOTIFICATION ================= */

	    FrameLayout.LayoutParams frameLayoutParams6 =
	            (FrameLayout.LayoutParams) dailyNotice.getLayoutParams();
	    // The badges are square, 40x40, so with scaleLayout their width equals their height.
	    scaleLayout(40, 40);
	    frameLayoutParams6.width = scaledWidth;
	    frameLayoutParams6.height = scaledHeight;

	    /* ================= LIFETIME NOTIFICATION ================= */

	    FrameLayout.LayoutParams frameLayoutParams7 =
	            (FrameLayout.LayoutParams) lifetimeNotice.getLayoutParams();
	    scaleLayout(40, 40);
	    frameLayoutParams7.width = scaledWidth;
	    frameLayoutParams7.height = scaledHeight;

	    /* ================= QUEST LIST ================= */

	    LinearLayout.LayoutParams linearLayoutParams =
	            (LinearLayout.LayoutParams) questList.getLayoutParams();
	    // Only the width is set; the list's height comes from the layout file.
	    linearLayoutParams.width = ScreenMetrics.scaleToBase(860);
	}


	/**
	 * The number given to each scale call is the design text size. It is applied after
	 * layoutViews, and both views and FontHelper's typeface must be set up first.
	 */
	private void applyFonts() {
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);
		dailyButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(dailyButton, 15);
		lifetimeButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(lifetimeButton, 15);
		dailyNotice.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(dailyNotice, 12);
		lifetimeNotice.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(lifetimeNotice, 12);
		notFoundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(notFoundText, 24);
	}

	private void registerClickListeners() {
		closeButton.setOnClickListener(this);
		dailyButton.setOnClickListener(this);
		lifetimeButton.setOnClickListener(this);
	}

	// ----------public methods()------------//
	@Override
	public void finish() {
		// The static handler is set to null so later posts to it do not reach this finished
		// screen; progress and dialog are also dismissed.
		super.finish();
		eventHandler = null;
		gameHelper.hideProgress();
		gameHelper.closeDialog();
	}

	@Override
	public void onClick(View v) {
		// Every click animates the view and plays the click sound before the branch for that view
		// runs.
		v.startAnimation(buttonAnimation);
		clickFeedback.playButtonClick();
		if (v == closeButton) {
			finish();
		} else if (v == dailyButton) {
			// Taking off daily's own listener stops the selected tab from re-sending; the listener
			// on lifetime is put back so the user can switch.
			dailyButton.setOnClickListener(null);
			lifetimeButton.setOnClickListener(this);
			try {
				JSONObject object = new JSONObject();
				object.put("type", "daily");
				// The reply comes back as "QUESTSR" to eventHandler, and that handler hides the
				// progress shown next.
				gameHelper.sendServerEvent("QUESTS", object);
				gameHelper.showProgress(context, gameHelper.loadingText);
			} catch (Exception ex) {
				AppLog.logException(logTag, "Click(btnGlobal)", ex);
			}
		} else if (v == lifetimeButton) {
			// Mirror of the daily branch: lifetime stops listening and daily can be tapped again.
			dailyButton.setOnClickListener(this);
			lifetimeButton.setOnClickListener(null);
			try {
				JSONObject object = new JSONObject();
				object.put("type", "lifetime");
				gameHelper.sendServerEvent("QUESTS", object);
				gameHelper.showProgress(context, gameHelper.loadingText);
			} catch (Exception ex) {
				AppLog.logException(logTag, "Click(btnGlobal)", ex);
			}
		}
	}

	// ----------helper methods()------------//
	private class QuestAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by all rows; each getView sets it to the current row's holder
		 * before using it.
		 */
		ViewHolder holder;
		/**
		 * Same list object the activity fills, so clearing it in the handler empties this adapter
		 * too.
		 */
		ArrayList<HashMap<String, String>> quests;

		public QuestAdapter(ArrayList<HashMap<String, String>> quests) {
			this.quests = quests;
		}

		@Override
		public int getCount() {
			return quests.size();
		}

		@Override
		public Object getItem(int position) {
			return quests.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item returns id 0; rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A new row is inflated only when there is no recycled view; its child views are
			// looked up once and kept in the tag.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.questcell, parent, false);
				holder = new ViewHolder();
				holder.llMain = (LinearLayout) row.findViewById(R.id.llmainquest);
				holder.trophyImage = (ImageView) row.findViewById(R.id.ivquestTrofy);
				holder.llSeekBar = (LinearLayout) row.findViewById(R.id.llseekbar);
				holder.modeText = (MagicTextView) row.findViewById(R.id.tvmodeofgame);
				holder.stateText = (MagicTextView) row.findViewById(R.id.tvState);
				holder.progressBar = (SeekBar) row.findViewById(R.id.questskBar);
				holder.llBonus = (LinearLayout) row.findViewById(R.id.llbonus);
				holder.bonusText = (MagicTextView) row.findViewById(R.id.tvBonus);
				holder.bonusImage = (ImageView) row.findViewById(R.id.ivBonus);
				holder.claimButton = (MagicTextView) row.findViewById(R.id.btnCla);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			// ----------layout()------------//
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.trophyImage.getLayoutParams();
			// Sizes are applied on every bind, not just after inflation. With screenWidth 1920 the
			// trophy is 1920*70/1280 = 105 square.
			scaleLayout(70, 70);
			layoutParams.width = scaledWidth;
			layoutParams.height = scaledHeight;
			layoutParams.leftMargin = ScreenMetrics.scaleToBase(20);

			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.llSeekBar.getLayoutParams();
			layoutParams1.width = ScreenMetrics.scaleToBase(380);

			holder.modeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.modeText, 10);
			holder.stateText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.stateText, 10);

			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.progressBar.getLayoutParams();
			// The progress bar's height follows the 240:18 ratio; with screenWidth 1920: 360 wide,
			// 360*18/240 = 27 high.
			scaleLayout(240, 18);
			layoutParams2.width = scaledWidth;
			layoutParams2.height = scaledHeight;

			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.llBonus.getLayoutParams();
			layoutParams3.width = ScreenMetrics.scaleToBase(170);

			holder.bonusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.bonusText, 12);
			LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) holder.bonusImage.getLayoutParams();
			scaleLayout(40, 40);
			layoutParams4.width = scaledWidth;
			layoutParams4.height = scaledHeight;

			LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) holder.claimButton.getLayoutParams();
			scaleLayout(160, 50);
			layoutParams5.width = scaledWidth;
			layoutParams5.height = scaledHeight;
			holder.claimButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(holder.claimButton, 18);

			// ----------text application()------------//
			gameHelper.setStyledText(holder.modeText,
					getResources().getColor(R.color.brown), 2f);
			gameHelper.setStyledText(holder.stateText,
					getResources().getColor(R.color.brown), 2f);
			gameHelper.setStyledText(holder.bonusText,
					getResources().getColor(R.color.brown), 2f);
			gameHelper.setStyledText(holder.claimButton,
					getResources().getColor(R.color.brown), 2f);
			// ----------value()------------//
			holder.modeText.setText(quests.get(position).get("title"));
			holder.stateText.setText(quests.get(position).get("status"));
			holder.bonusText.setText(quests.get(position).get("bonus"));
			holder.progressBar.setClickable(false);
			// Consuming every touch makes the SeekBar display-only, so the user cannot drag the
			// progress.
			holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// Max is the quest's target "count" and progress is the player's "user_count"; SeekBar
			// keeps progress within 0..max.
			holder.progressBar.setMax(Integer.parseInt(quests.get(position).get("count")));
			holder.progressBar.setProgress(Integer.parseInt(quests.get(position).get("user_count")));
			// Claimable rows get a fully opaque, enabled button whose listener is tied to this
			// position.
			if (quests.get(position).get("claim").equalsIgnoreCase("true")) {
				holder.claimButton.setEnabled(true);
				holder.claimButton.setAlpha(1.0f);
				holder.claimButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickFeedback.playButtonClick();
						try {
							JSONObject jsonObj = new JSONObject();
							// position is final and captured when the row is bound, so the id sent
							// is the one from the quest shown at bind time.
							jsonObj.put("id", quests.get(position).get("_id"));
							AppLog.log(logTag, "questId = " + quests.get(position).get("_id"));
							gameHelper.sendServerEvent("CLAIM", jsonObj);
							// The progress is left open; this file does not handle a claim reply.
							gameHelper.showProgress(context, gameHelper.loadingText);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// The listener is cleared as well, because a recycled row may still hold the claim
				// listener of another quest.
				holder.claimButton.setEnabled(false);
				holder.claimButton.setOnClickListener(null);
				holder.claimButton.setAlpha(0.5f);
			}
			return row;
		}

		private class ViewHolder {
			LinearLayout llMain;
			ImageView trophyImage;
			LinearLayout llSeekBar;
			MagicTextView modeText;
			MagicTextView stateText;
			SeekBar progressBar;
			LinearLayout llBonus;
			MagicTextView bonusText;
			ImageView bonusImage;
			MagicTextView claimButton;
		}
	}

	// ----------------quest helpers----------------//
	private void bindViews() {
		// Creates the shared quests list here, before the handler that fills it is set up.
		quests = new ArrayList<HashMap<String, String>>();
		questScreen = (FrameLayout) findViewById(R.id.frmQuestScreen);
		titleText = (MagicTextView) findViewById(R.id.tvTitleQuest);
		closeButton = (ImageView) findViewById(R.id.ivCloseQuest);
		leaderLayout = (LinearLayout) findViewById(R.id.llLeaderQuest);
		dailyButton = (MagicTextView) findViewById(R.id.btnGlobal3);
		lifetimeButton = (MagicTextView) findViewById(R.id.btnFriend3);
		dailyNotice = (TextView) findViewById(R.id.dqc_noti);
		lifetimeNotice = (TextView) findViewById(R.id.lqc_noti);
		questList = (ListView) findViewById(R.id.lstQuest);
		notFoundText = (TextView) findViewById(R.id.tvLNotFoundQuest);
	}

	// scales a size designed for a 1280-wide screen, keeping the aspect ratio
	private void scaleLayout(int dw, int dh) {
		// Scales dw from a 1280-wide design, then finds the height from dw:dh. For screenWidth
		// 1920, dw 200, dh 60: width 1920*200/1280 = 300, height 300*60/200 = 90. Integer division
		// rounds both down.
		scaledWidth = (int) screenWidth * dw / 1280;
		scaledHeight = (int) (scaledWidth * dh) / dw;
	}

}
