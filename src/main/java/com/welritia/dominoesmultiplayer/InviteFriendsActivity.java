/*
 * Shows the player's friends in a selectable grid, lets them pick some or all, and sends an
 * invitation event to the server. onCreate wires views and helpers, creates the static handler,
 * and posts the intent's "data" JSON to it. An "ITR" event splits the received array into the
 * first fifty friends and an overflow set, then posts an "inevitable" code message back to the
 * handler, which calls showFriends. showFriends builds a FriendsAdapter from copies of whatever
 * lists it gets: the full list or the search watcher's filtered list. The invite buttons read ids
 * and check flags back from the current adapter and pass them to sendInvitations, which emits
 * "SNFP" and closes the screen.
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
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.facebook.CallbackManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseGameActivity implements
		View.OnClickListener {
	/**
	 * Gets its click listener only after the two-second delay in setupDelayedListeners, so taps
	 * before then do nothing.
	 */
	ImageView closeButton;
	TextView messageText;

	/**
	 * The two invite buttons get click listeners only in showFriends, and only when there is at
	 * least one friend to show.
	 */
	MagicTextView titleText, inviteButton, inviteAllButton;
	GridView friendsGrid;
	String logTag = "InviteFBFriends Activity";
	private CommonData dialogs;
	/**
	 * Friends from index 50 onward of the ITR array; the four overflow lists stay parallel, so one
	 * index means the same friend in each.
	 */
	ArrayList<String> overflowNames = new ArrayList<String>();
	ArrayList<String> overflowPictures = new ArrayList<String>();
	ArrayList<Boolean> overflowChecked = new ArrayList<Boolean>();
	ArrayList<String> overflowIds = new ArrayList<String>();

	/**
	 * Parallel lists of the first fifty friends, index-aligned, replaced with new lists on each
	 * ITR event; search filtering always reads from these.
	 */
	ArrayList<String> friendNames = new ArrayList<String>();
	ArrayList<String> friendPictures = new ArrayList<String>();
	ArrayList<Boolean> friendChecked = new ArrayList<Boolean>();
	ArrayList<String> friendIds = new ArrayList<String>();
	Animation fadeAnimation;
	SoundManager progressHelper;
	private FriendsAdapter friendsAdapter;
	LinearLayout searchLayout;
	EditText searchInput;
	Context context;
	ImageLoaderHelper imageLoader;
	/**
	 * Time of the last accepted click; only accepted clicks update it, so rapid repeats cannot
	 * keep pushing the window forward.
	 */
	long lastClickTime;
	/**
	 * scaledWidth and scaledHeight are outputs of computeScaledSize and are overwritten on every
	 * call, so read them right after calling it.
	 */
	int screenWidth, scaledWidth, scaledHeight;
	CallbackManager callbackManager;
	/**
	 * Default game points, replaced by the "gpt" intent extra and parsed to an int when
	 * invitations are sent.
	 */
	String gamePoints = "25";

	/**
	 * Static so socket code can post events here through SocketManager's default handler; finish
	 * sets it back to null.
	 */
	public static Handler handler;

	/**
	 * Each message carries JSON text in obj, and its "en" field picks the branch; any exception,
	 * including a null obj, is caught and logged, and the method returns false.
	 */
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject jobj = new JSONObject(msg.obj.toString());
					String event = jobj.getString("en");
					// The empty-state text is set first but stays hidden unless showFriends takes
					// its empty branch; the search box is disabled when any of the three lists is
					// empty.
					if (event.equals("inevitable")) {

						messageText
								.setText("You haven't any friends to invite....!");
						AppLog.log(logTag, "NAMEMEMEMEME size = "
								+ friendNames.size());
						if (friendIds.size() <= 0 || friendNames.size() <= 0
								|| friendPictures.size() <= 0) {
							searchInput.setEnabled(false);
							searchLayout.setAlpha(0.7f);
						}
						showFriends(friendIds, friendNames, friendPictures,
								friendChecked);
					} else if (event.equals("ITR")) {
						// New lists are allocated instead of cleared, so lists already copied into
						// an adapter or held by a search result are not changed.
						dialogs.hideProgress();
						JSONObject data = jobj.getJSONObject("data");
						JSONArray array = data.getJSONArray("array");
						overflowNames = new ArrayList<String>();
						overflowPictures = new ArrayList<String>();
						overflowChecked = new ArrayList<Boolean>();
						overflowIds = new ArrayList<String>();

						friendNames = new ArrayList<String>();
						friendPictures = new ArrayList<String>();
						friendChecked = new ArrayList<Boolean>();
						friendIds = new ArrayList<String>();
						// only the first 50 friends are shown, the rest are kept aside
						if (array.length() > 50) {
							for (int i = 0; i < 50; i++) {
								friendNames.add(array.getJSONObject(i)
										.getString("un"));
								friendIds.add(array.getJSONObject(i)
										.getString("_id"));
								friendChecked.add(false);
								// The "pp" value goes through toFullUrl before it is stored, so
								// the adapter gets the full URL the image loader uses.
								friendPictures.add(dialogs.toFullUrl(array
										.getJSONObject(i).getString("pp")));
							}
						} else {
							for (int i = 0; i < array.length(); i++) {
								friendNames.add(array.getJSONObject(i)
										.getString("un"));
								friendIds.add(array.getJSONObject(i)
										.getString("_id"));
								friendChecked.add(false);
								friendPictures.add(dialogs.toFullUrl(array
										.getJSONObject(i).getString("pp")));
							}
						}

						// For 73 entries, indices 0 to 49 fill the friend lists above and indices
						// 50 to 72, twenty-three entries, fill the overflow lists here.
						if (array.length() > 50) {
							for (int i = 50; i < array.length(); i++) {
								overflowNames.add(array.getJSONObject(i)
										.getString("un"));
								overflowIds.add(array.getJSONObject(i)
										.getString("_id"));
								overflowChecked.add(false);
								overflowPictures.add(dialogs.toFullUrl(array
										.getJSONObject(i).getString("pp")));
							}
						}

						// The message is posted, not handled inline, so showFriends runs on a
						// later pass of the message loop after this handler returns.
						handler.sendMessage(LoginDataMessages
								.getCodeMessage("inevitable"));
					} else if (event.equals("finish")) {
						finish();
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				return false;
			}
		});
	}

	private void applyStrokes() {
		dialogs.setStyledText(titleText, Color.argb(225, 255, 242, 209),
				3.0f);
		dialogs.setStyledText(inviteButton,
				getResources().getColor(R.color.brown), 2.0f);
		dialogs.setStyledText(inviteAllButton,
				getResources().getColor(R.color.brown), 2.0f);

	}

	private void applyTypefaces() {
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);

		messageText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(messageText, 20);

		searchInput.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleEditText(searchInput, 15);

		inviteButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(inviteButton, 15);

		inviteAllButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(inviteAllButton, 15);
	}

	/**
	 * Uses a fresh Handler on the calling thread, so the close listener and search watcher attach
	 * 2000 ms after onCreate.
	 */
	private void setupDelayedListeners() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				closeButton.setOnClickListener(InviteFriendsActivity.this);
				searchInput.addTextChangedListener(searchWatcher);
			}
		}, 2000);
	}

	/**
	 * Clears the static handler and dismisses any progress indicator or dialog left open by this
	 * screen.
	 */
	@Override
	public void finish() {
		super.finish();
		handler = null;

		dialogs.hideProgress();
		dialogs.closeDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// Debounce: with a click accepted at 1000 ms, a click at 1300 ms is ignored (300 is not
		// over 500), and one at 1600 ms is accepted.
		if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
			lastClickTime = SystemClock.elapsedRealtime();
			v.startAnimation(fadeAnimation);
			progressHelper.playButtonClick();
			if (v == closeButton) {
				finish();
			} else if (v == inviteButton) {
				// Both lists come from the current adapter, so they match the grid as shown,
				// including a filtered search result, index for index.
				ArrayList<String> ids = new ArrayList<String>();
				ids = friendsAdapter.getIds();
				ArrayList<Boolean> checked = new ArrayList<Boolean>();
				checked = friendsAdapter.getChecked();
				if (!checked.contains(true)) {
					dialogs.showDialogWithCode(context,
							"Select at least one friend....!",
							1,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									progressHelper.playButtonClick();
									dialogs.closeDialog();
								}
							});
				} else {

					{
						// For ids [a, b, c] and checked [false, true, true], this builds [b, c].
						ArrayList<String> n_ids = new ArrayList<String>();
						for (int i = 0; i < ids.size(); i++) {
							if (checked.get(i)) {
								n_ids.add(ids.get(i));
							}
						}

						sendInvitations(n_ids, false);
					}
				}
			} else if (v == inviteAllButton) {
				// "Invite all" takes every id in the current adapter, so after a search only the
				// matching friends are sent, and overflow friends are never included.
				ArrayList<String> ids = new ArrayList<String>();
				ArrayList<String> n_ids = new ArrayList<String>();
				ids = friendsAdapter.getIds();
				for (int i = 0; i < ids.size(); i++) {
					n_ids.add(ids.get(i));
				}
				sendInvitations(n_ids, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is created before initHelpers, which registers it with SocketManager. The
		// intent message is only queued, so the progress shown at the end of onCreate appears
		// before ITR handling hides it.
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_fbfriends);
		context = this;
		findViews();
		createHandler();
		initHelpers();
		applyStrokes();
		applyTypefaces();
		setupDelayedListeners();
		setupUI(findViewById(R.id.invite_parent));
		Intent in = getIntent();
		if (in.hasExtra("data")) {
			String data = in.getStringExtra("data");
			Message m = new Message();
			m.obj = data;
			handler.sendMessage(m);
		}

		if (in.hasExtra("gpt")) {
			gamePoints = in.getStringExtra("gpt");
		}

		dialogs.showProgress(context, "Loading friend list...");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler again on each resume, so socket events come here after
		// returning to this screen.
		SocketManager.setDefaultHandler(handler);
		SocketManager.setContext(context);
		setupUI(findViewById(R.id.invite_parent));
	}

	/**
	 * Walks the view tree recursively; each non-EditText view gets a touch listener that hides the
	 * keyboard and returns false, so the touch still reaches the view's own handling. Any touch
	 * listener already set on those views is replaced.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(InviteFriendsActivity.this);
					return false;
				}
			});
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	private void initHelpers() {
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();
		dialogs = CommonData.getInstance(context);
		dialogs.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(handler);
		FontHelper.initTypeface(context);
		progressHelper = SoundManager.getInstance(context);
		fadeAnimation = dialogs.loadButtonAnimation(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
	}

	/**
	 * Does nothing when the input service is missing or no view has focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
	}

	private void findViews() {
		titleText = (MagicTextView) findViewById(R.id.tvTitleInviteFriends);
		messageText = (TextView) findViewById(R.id.tvFBInviteMsg);
		closeButton = (ImageView) findViewById(R.id.ivCloseInviteFriends);
		LinearLayout friendHolder = (LinearLayout) findViewById(R.id.llFriendHolder);
		searchLayout = (LinearLayout) findViewById(R.id.llSearchFriend);

		ImageView searchIcon = (ImageView) findViewById(R.id.ivSearchIcn);
		searchInput = (EditText) findViewById(R.id.txtNameSearchFriend);
		inviteButton = (MagicTextView) findViewById(R.id.btnFBInvite);
		inviteAllButton = (MagicTextView) findViewById(R.id.btnFBInviteAll);
		friendsGrid = (GridView) findViewById(R.id.grdFBInvite);

	}

	// scales a size designed for a 1280 wide screen, keeping its aspect ratio
	private void computeScaledSize(int requiredWidth, int requiredHeight) {
		// With screenWidth 1920, computeScaledSize(165, 165) gives 1920*165/1280 = 247 and height
		// 247*165/165 = 247; integer division truncates, and a requiredWidth of 0 would divide by
		// zero.
		scaledWidth = screenWidth * requiredWidth / 1280;
		scaledHeight = scaledWidth * requiredHeight / requiredWidth;
	}

	/**
	 * A leading space clears the box, which fires this watcher again with empty text, and shows
	 * the full list. Other text is trimmed, lowercased and matched as a substring of each
	 * lowercased name. For "An", both "Dan" and "Anna" match.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String ns = "" + s;
			if (s.length() > 0) {
				if (s.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
					searchInput.setText("");
					showFriends(friendIds, friendNames, friendPictures,
							friendChecked);
					return;
				}
			}
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<String> pictures = new ArrayList<String>();
			ArrayList<Boolean> checked = new ArrayList<Boolean>();
			ArrayList<String> ids = new ArrayList<String>();

			ns = ns.trim().toLowerCase();
			if (ns.length() > 0) {
				messageText.setText("No friend found....!");
				// Progress stays up until the FriendsAdapter constructor or showFriends' empty
				// branch hides it.
				dialogs.showProgress(context, "Loading list...!");
				for (int i = 0; i < friendNames.size(); i++) {
					String current = friendNames.get(i).toLowerCase();
					if (current.contains(ns)) {
						names.add(friendNames.get(i));
						pictures.add(friendPictures.get(i));
						// Matches start unchecked, so selections made before a search are not
						// carried into the filtered grid.
						checked.add(false);
						ids.add(friendIds.get(i));
					}
				}

			} else {
				messageText.setText("You haven't any friends to invite....!");
				names = new ArrayList<String>(friendNames);
				pictures = new ArrayList<String>(friendPictures);
				// Clearing the search restores copies of the full lists with friendChecked, which
				// only ever holds false, so earlier ticks are dropped.
				checked = new ArrayList<Boolean>(friendChecked);
				ids = new ArrayList<String>(friendIds);
			}

			showFriends(ids, names, pictures, checked);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * A friend list counts as present only when ids, names and pictures are all non-empty. Each
	 * call builds a new adapter, so check marks in the previous adapter are lost. The empty branch
	 * dims the buttons and removes their listeners.
	 */
	private void showFriends(ArrayList<String> ids, ArrayList<String> names,
			ArrayList<String> pictures, ArrayList<Boolean> checked) {
		if (ids.size() > 0 && names.size() > 0 && pictures.size() > 0) {
			inviteButton.setAlpha(1.0f);
			inviteAllButton.setAlpha(1.0f);
			searchLayout.setAlpha(1.0f);
			inviteButton.setOnClickListener(this);
			inviteAllButton.setOnClickListener(this);
			messageText.setVisibility(View.INVISIBLE);
			friendsAdapter = new FriendsAdapter(names, pictures, checked, ids);
			friendsGrid.setVisibility(View.VISIBLE);
			friendsGrid.setAdapter(friendsAdapter);
			searchInput.setEnabled(true);
		} else {
			inviteButton.setAlpha(0.7f);
			inviteAllButton.setAlpha(0.7f);
			inviteButton.setOnClickListener(null);
			inviteAllButton.setOnClickListener(null);
			dialogs.hideProgress();
			friendsGrid.setVisibility(View.INVISIBLE);
			messageText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds its own copies of the four lists; the check flags are the only state it changes,
	 * flipped by taps and read back through getChecked.
	 */
	private class FriendsAdapter extends BaseAdapter {

		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> pictures = new ArrayList<String>();
		ArrayList<Boolean> checked = new ArrayList<Boolean>();
		ArrayList<String> ids = new ArrayList<String>();

		public ArrayList<String> getIds() {
			return ids;
		}

		public FriendsAdapter(ArrayList<String> names,
				ArrayList<String> pictures, ArrayList<Boolean> checked,
				ArrayList<String> ids) {
			this.names = new ArrayList<String>(names);
			this.pictures = new ArrayList<String>(pictures);
			this.checked = new ArrayList<Boolean>(checked);
			this.ids = new ArrayList<String>(ids);
			// The adapter's constructor hides the progress shown while loading or searching.
			dialogs.hideProgress();
		}

		@Override
		public int getCount() {
			return names.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses rows through ViewHolder tags, but layout params are rebuilt on every bind
			// from the shared scaled size fields.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.invite_fb_friends_item, parent, false);
				holder = new ViewHolder();
				@SuppressWarnings("unused")
				FrameLayout frame3 = (FrameLayout) convertView
						.findViewById(R.id.frmIImain);

				holder.frame = (FrameLayout) convertView
						.findViewById(R.id.frmIIHolder);
				holder.imageBack = (ImageView) convertView
						.findViewById(R.id.ivIIuserimageback);
				holder.userImage = (ImageView) convertView
						.findViewById(R.id.ivIIuserimage);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.IIpbar);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.ivIICheckOut);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvIIName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = ScreenMetrics.scaleToBase(20);
			holder.frame.setLayoutParams(params);

			computeScaledSize(165, 165);
			params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight,
					Gravity.LEFT | Gravity.TOP);
			holder.imageBack.setLayoutParams(params);

			computeScaledSize(150, 150);
			params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight,
					Gravity.CENTER);
			holder.userImage.setLayoutParams(params);
			holder.checkIcon.setLayoutParams(params);

			computeScaledSize(60, 60);
			params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight,
					Gravity.CENTER);
			holder.progressBar.setLayoutParams(params);

			params = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(165),
					FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			params.topMargin = ScreenMetrics.scaleToBase(167);
			holder.nameView.setLayoutParams(params);
			holder.nameView.setSelected(true);
			holder.nameView.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(holder.nameView, 15);
			imageLoader.loadImage(1000, pictures.get(position),
					holder.userImage, R.drawable.default_user,
					holder.progressBar);

			holder.nameView.setText("" + names.get(position));
			// Reused rows keep their old check icon state, so visibility must be set on every
			// bind.
			if (checked.get(position)) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind, so it always toggles the position this row
			// now shows.
			holder.frame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleChecked(position);
				}
			});

			return convertView;
		}

		public ArrayList<Boolean> getChecked() {
			return checked;
		}

		/**
		 * Flips the flag in place, then notifyDataSetChanged redraws the grid so the check icon
		 * follows.
		 */
		private void toggleChecked(int pos) {
			boolean toSet = !checked.get(pos);
			checked.set(pos, toSet);
			AppLog.log(logTag, "FRAME DATA CHANGED TO " + checked.get(pos)
					+ " FOR POSITION : " + pos + " and boolean is " + toSet);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		FrameLayout frame;
		ImageView imageBack;
		ImageView userImage;
		ProgressBar progressBar;
		TextView nameView;
		ImageView checkIcon;
	}

	/**
	 * Progress is shown first; an empty id list only opens a dialog. Otherwise the payload holds
	 * the ids, the game type, the boot amount, a fixed "nop" of 2 and the game points, and is sent
	 * as "SNFP" before the screen finishes.
	 */
	private void sendInvitations(ArrayList<String> ids, boolean isAll) {
		dialogs.showProgress(context, "Sending invitation...!");
		if (ids.isEmpty()) {
			dialogs.showDialogWithCode(context,
					"You have not select any friend to invite....!",
					1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							progressHelper.playButtonClick();
							dialogs.closeDialog();
						}
					});
		} else {
			try {
				JSONObject object = new JSONObject();
				object.put("array", new JSONArray(ids));
				object.put("gt", DashboardActivity.gameType);
				if (dialogs.selfInfo != null) {
					object.put("ba", dialogs.selfInfo.bootAmount);
				} else {
					// Without selfInfo, the bet amount falls back to 100.
					object.put("ba", 100);
				}
				object.put("nop", 2);
				// "25" becomes 25; text that is not a number makes parseInt throw
				// NumberFormatException.
				object.put("gpt", Integer.parseInt(gamePoints));

				dialogs.sendServerEvent("SNFP", object);
				dialogs.showProgress(context, dialogs.loadingText);
				finish();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

}
