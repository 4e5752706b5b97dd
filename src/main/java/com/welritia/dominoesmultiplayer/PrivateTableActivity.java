/*
 * Lets the user set up a private table: a game type picked by radio buttons, a player count, and a
 * bet picked with a seekbar from the shared privateTableRange list. It then sends these, with the
 * ids passed in the intent, as an "FR" server event. onCreate wires the views, the shared
 * singletons and a static socket handler before it reads the ids and seeds the bet, and onResume
 * registers that handler with SocketManager again. Replies arrive as JSON strings on the handler.
 * "PI" opens PlayScreenON with the reply, an "FRR" from another user opens ChallangeActivity, and
 * "finish" closes the screen, which clears the static handler and dismisses any dialog or
 * progress.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateTableActivity extends BaseGameActivity implements View.OnClickListener {

	TextView tvTitlePTable, tvMode, tvPlayers, tvBet, coinTextView;
	RadioButton rdbtnDraw, rdbtnFives, rdbtnBlock, rdbtnPlayer2,
			rdbtnPlayer3, rdbtnPlayer4;
	ImageView closePTable;
	Animation buttonClick;
	SoundManager sounds;
	Button btnCreate;
	CommonData gData;
	Context cntx;
	String logTag = "PrivateTable Activity";
	SeekBar seekBar;
	/**
	 * Bet amount sent as ba; it is set in initBet from privateTableRange and again each time the
	 * seekbar moves.
	 */
	long bet;
	/**
	 * Static so SocketManager can post server messages to it; it is created in initHandler,
	 * registered in onResume and set to null in finish.
	 */
	public static Handler listenHandler;
	/**
	 * Game type sent as gt with FR and passed on to PlayScreenON; it starts as draw and
	 * onRadioButtonClicked replaces it with draw, five or block.
	 */
	String gt = "draw";
	String data = "";
	int bt;

	/**
	 * Ids from the launching intent's idArray extra; if the extra is missing, this stays empty and
	 * FR carries an empty array.
	 */
	ArrayList<String> idArray = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_table);
		cntx = this;
		initView();
		initObjects();
		initHandler();
		setTypeFace();
		setListeners();

		Intent i = getIntent();
		if (i.hasExtra("idArray")) {
			idArray = i.getStringArrayListExtra("idArray");
			AppLog.log(logTag, "idArray = " + idArray);
		}

		// scale the seekbar thumb once, before the first draw
		final ViewTreeObserver observer1 = seekBar.getViewTreeObserver();
		observer1
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						Resources res = getResources();
						Drawable thumb = res.getDrawable(R.drawable.rect_btn);
						// The thumb is square, with each side 65 base units scaled to the screen
						// by ScreenMetrics.
						int h = ScreenMetrics.scaleToBase(65);
						int w = h;

						// rect_btn must load as a BitmapDrawable for this cast to succeed.
						Bitmap bitmap = ((BitmapDrawable) thumb).getBitmap();
						Bitmap bitmapResized = Bitmap.createScaledBitmap(
								bitmap, w, h, true);
						thumb = new BitmapDrawable(res, bitmapResized);

						thumb.setBounds(0, 0, thumb.getIntrinsicWidth(),
								thumb.getIntrinsicHeight());
						seekBar.setThumb(thumb);
						seekBar.setThumbOffset(0);
						// Removing the listener stops the bitmap from being rebuilt on every later
						// frame; returning true lets this draw go ahead.
						seekBar.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return true;
					}
				});
		// Must run after initObjects, because it reads privateTableRange from gData.
		initBet();
	}

	private void initView() {
		tvTitlePTable = (TextView) findViewById(R.id.tvTitlePrivateTable);
		closePTable = (ImageView) findViewById(R.id.ivClosePrivateTable);

		LinearLayout llPrivateTable = (LinearLayout) findViewById(R.id.llPrivateLayout);
		LinearLayout llModePrivate = (LinearLayout) findViewById(R.id.llgameModePrivate);
		tvMode = (TextView) findViewById(R.id.tvMode);
		rdbtnDraw = (RadioButton) findViewById(R.id.radio_draw);
		rdbtnFives = (RadioButton) findViewById(R.id.radio_fives);
		rdbtnBlock = (RadioButton) findViewById(R.id.radio_block);

		LinearLayout llPlayers = (LinearLayout) findViewById(R.id.llPlayers);
		tvPlayers = (TextView) findViewById(R.id.tvPlayers);
		rdbtnPlayer2 = (RadioButton) findViewById(R.id.radio_2player);
		rdbtnPlayer3 = (RadioButton) findViewById(R.id.radio_3player);
		rdbtnPlayer4 = (RadioButton) findViewById(R.id.radio_4player);

		LinearLayout llBetPrivate = (LinearLayout) findViewById(R.id.llbetContainerPrivate);
		tvBet = (TextView) findViewById(R.id.tvBetPrivate);
		LinearLayout canCelEntryLayout = (LinearLayout) findViewById(R.id.llBetPrivate);

		ImageView IV_coinImage = (ImageView) findViewById(R.id.ivCoinPrivate);
		coinTextView = (TextView) findViewById(R.id.tvValuePrivate);
		seekBar = (SeekBar) findViewById(R.id.privateskbar);
		btnCreate = (Button) findViewById(R.id.btnCreatetable);
	}

	private void initObjects() {
		ScreenMetrics.init(cntx);
		ScreenMetrics.getLongerSide();
		gData = CommonData.getInstance(cntx);
		gData.serverClient = SocketManager.getInstance(cntx);
		SocketManager.setContext(cntx);
		SocketManager.setDefaultHandler(listenHandler);
		ImageLoaderHelper.getInstance(cntx);
		FontHelper.initTypeface(cntx);
		sounds = SoundManager.getInstance(cntx);
		buttonClick = gData.loadButtonAnimation(cntx);
	}

	private void initHandler() {
		listenHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// msg.obj must be a JSON string with an en field; anything else falls into the
					// catch and is only logged.
					JSONObject json = new JSONObject(msg.obj.toString());
					String event = json.getString("en");
					if (event.equalsIgnoreCase("PI")) {
						gData.hideProgress();

						// The whole PI reply goes to PlayScreenON along with the private mode and
						// the chosen gt, and this screen then closes.
						data = json.toString();
						Intent i = new Intent(cntx, PlayScreenON.class);
						i.putExtra("data", data);
						i.putExtra("mode", "private");
						i.putExtra("gt", gt);
						startActivity(i);
						finish();

					} else if (event.equals("FRR")) {
						gData.hideProgress();
						JSONObject da = json.getJSONObject("data");
						String e = da.getString("NSID");
						// An FRR whose NSID equals the stored user id is the user's own request
						// and opens nothing; any other FRR opens ChallangeActivity with the full
						// reply.
						if (!e.equalsIgnoreCase(PrefData.getStoredUserId())) {
							Intent i = new Intent(cntx, ChallangeActivity.class);
							i.putExtra("data", json.toString());
							startActivity(i);
						}
					} else if (event.equals("finish")) {
						finish();
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				// Returning false passes the message on to the Handler's own handleMessage, which
				// this plain Handler leaves empty.
				return false;
			}
		});
	}

	/**
	 * Requires privateTableRange to hold at least one value, because get(0) is read
	 * unconditionally.
	 */
	private void initBet() {
		bet = gData.privateTableRange.get(0);
		if (gData.privateTableRange.size() == 1) {
			// With one value, max 1 and progress 1 put the thumb at the right end; no change
			// listener is set, so bet stays at element 0.
			seekBar.setMax(1);
			seekBar.setProgress(1);
			coinTextView.setText(NumberFormatter.formatIndian("" + bet));
			// a single bet value: block any touch on the seekbar
			seekBar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
		} else {
			// Progress maps one-to-one to list index: with values [100, 500, 1000], max is 2 and
			// progress 1 selects 500.
			seekBar.setMax(gData.privateTableRange.size() - 1);
			setSeekBaarListener();
			// The bar already sits at 0, so this call need not fire onProgressChanged; that is why
			// the label is set directly on the next line.
			seekBar.setProgress(0);
			coinTextView.setText(NumberFormatter.formatIndian("" + bet));
		}

	}

	private void setTypeFace() {
		tvTitlePTable.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(tvTitlePTable, 20);
		tvMode.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(tvMode, 14);
		rdbtnDraw.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnDraw, 14);
		rdbtnFives.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnFives, 14);
		rdbtnBlock.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnBlock, 14);

		tvPlayers.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(tvPlayers, 12);
		rdbtnPlayer2.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnPlayer2, 12);
		rdbtnPlayer3.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnPlayer3, 12);
		rdbtnPlayer4.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rdbtnPlayer4, 12);

		tvBet.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(tvBet, 15);
		coinTextView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(coinTextView, 12);
		btnCreate.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(btnCreate, 13);
	}

	private void setListeners() {
		closePTable.setOnClickListener(this);
		btnCreate.setOnClickListener(this);
	}

	private void setSeekBaarListener() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				try {
					AppLog.log(logTag, "progress == " + progress
							+ " bootlist size = "
							+ gData.privateTableRange.size());
					if (gData.privateTableRange.size() >= progress) {
						// The progress value is used directly as the list index, so the label
						// always shows the amount that will be sent.
						bet = gData.privateTableRange.get(progress);
						bt = (int) bet;
						coinTextView.setText(NumberFormatter.formatIndian(""
								+ bet));
					} else {
						bet = gData.privateTableRange.get(0);
					}
				} catch (Exception e) {
					AppLog.log(logTag, "onProgressChanged == EXP == " + e);
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the static field drops this screen's handler; closeDialog and hideProgress
		// dismiss anything still shown, such as the progress started after FR.
		listenHandler = null;
		gData.closeDialog();
		gData.hideProgress();
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(buttonClick);
		sounds.playButtonClick();
		if (v == closePTable) {
			finish();
		} else if (v == btnCreate) {
			try {
				// Request body: the invited ids as array, game type gt, bet ba and player count
				// nop.
				JSONObject json = new JSONObject();
				JSONArray arr = new JSONArray(idArray);
				json.put("array", arr);
				json.put("gt", gt);
				json.put("ba", bet);
				// The player count sent follows whichever player radio button is checked.
				json.put("nop", rdbtnPlayer4.isChecked() ? 4 : rdbtnPlayer3.isChecked() ? 3 : 2);
				gData.sendServerEvent("FR", json);
				// The progress stays up until a PI or FRR reply hides it or finish runs.
				gData.showProgress(cntx, gData.loadingText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each mode button's id maps to the gt string sent with FR; an id outside these three leaves
	 * gt unchanged.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		sounds.playButtonClick();
		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_draw:
			gt = "draw";
			break;
		case R.id.radio_fives:
			gt = "five";
			break;
		case R.id.radio_block:
			gt = "block";
			break;
		}
	}

	/**
	 * Only plays the click sound; the player count is read from the radio buttons when btnCreate
	 * is pressed.
	 */
	public void onRadioButtonClicked2(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		sounds.playButtonClick();
		switch (view.getId()) {
		case R.id.radio_2player:
			break;
		case R.id.radio_3player:
			break;
		case R.id.radio_4player:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on each resume lets this screen receive server events after another
		// screen has set its own handler.
		SocketManager.setContext(cntx);
		SocketManager.setDefaultHandler(listenHandler);
	}

}
