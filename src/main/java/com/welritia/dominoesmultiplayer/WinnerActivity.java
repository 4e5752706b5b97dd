/*
 * Shows the end-of-round winner screen: the local user's saved name and picture, an infinitely
 * rotating glow, and chip values worked out from the shared game data. A static Handler receives
 * JSON events from other screens and the socket layer. "RST" starts a five-second countdown in
 * online games, "finish" closes the screen, and "UC" refreshes the chip figures. The continue and
 * exit buttons either relay "restartRound" or "finish" to whichever local game handlers exist, or
 * ask the server for "BAL". Whenever the screen finishes, it reports the seconds left on the
 * countdown to the online play screen's handler.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WinnerActivity extends BaseGameActivity
        implements View.OnClickListener {

    String logTag = "Winner Activity";
    /**
     * Static so other screens can post to this screen without a reference to it; it is created in
     * onCreate, registered with SocketManager in onResume and set to null in finish, so senders
     * that check for null skip a closed screen.
     */
    public static Handler eventHandler;
    private CommonData gameManager;

    Context context;

    TextView congratsText;
    TextView youWonText;
    MagicTextView winnerNameText;

    ImageView winnerUserImage;

    LinearLayout chipLayout;
    TextView chipText;

    TextView chipValue1Text;
    TextView chipValue2Text;
    TextView chipValue3Text;
    TextView chipValue4Text;
    TextView chipValue5Text;

    MagicTextView continueButton;
    MagicTextView exitButton;
    TextView nextRoundText;

    SoundManager soundPlayer;
    ImageLoaderHelper imageLoader;

    Animation clickAnimation;
    boolean localGame;

    ImageView bgGlowView;

    /**
     * Starts at 10 and is only changed by startCountdown, so finish reports 10 if no countdown
     * ever ran.
     */
    int remainingTime = 10;
    Timer countdownTimer;

    /**
     * Elapsed-realtime time of the last click that was accepted, used by onClick to drop clicks
     * that come too quickly.
     */
    long lastClickTime = 0;

    private void initEventHandler() {

        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                try{
                    // The event name is read from the "en" key; a payload that is not JSON, or has
                    // no "en", throws and is logged by the catch below, so one bad message cannot
                    // crash the screen.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String eventName = json.getString("en");

                    // "RST" is matched ignoring case, while "finish" and "UC" must match exactly.
                    if(eventName.equalsIgnoreCase("RST")){
                        if(!localGame){
                            // Local games have no server-driven next round, so RST is ignored when
                            // localGame is set.
                            startCountdown(5);
                        }
                    }
                    else if (eventName.equals("finish")){

                        cancelCountdown();
                        finish();
                    }
                    else if(eventName.equals("UC")) {

                        // Example: coins=1000 and p0Time=50 give 900, 100 and 1100 for the
                        // first, third and fifth values.
                        chipValue1Text.setText(NumberFormatter.formatIndian(""+((gameManager.coins)-(gameManager.p0Time*2L))));
                        chipValue3Text.setText(NumberFormatter.formatIndian(String.valueOf(gameManager.p0Time*2L)));
                        chipValue5Text.setText(NumberFormatter.formatIndian(""+(gameManager.coins+(gameManager.p0Time*2L))));

                    }else{
                        AppLog.log(logTag,"Unhandled event ------------------------> "+eventName);
                    }

                }
                catch (Exception ex){
                    AppLog.logException(logTag, "listenEvent", ex);
                }
                // Returning false lets the Handler's own handleMessage run as well, and for a
                // plain Handler that does nothing.
                return false;
            }
        });
    }

    private void applyTextOutlines() {
        gameManager.setStyledText(winnerNameText, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(continueButton, getResources().getColor(R.color.brown), 2.0F);
        gameManager.setStyledText(exitButton, getResources().getColor(R.color.brown), 2.0F);
    }

    private void applyTypefaces() {
        congratsText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(congratsText, 25);

        youWonText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(youWonText, 20);

        nextRoundText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(nextRoundText, 12);

        chipText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(chipText, 15);

        chipValue1Text.setTypeface(FontHelper.typeface);
        chipValue2Text.setTypeface(FontHelper.typeface);
        chipValue3Text.setTypeface(FontHelper.typeface);
        chipValue4Text.setTypeface(FontHelper.typeface);
        chipValue5Text.setTypeface(FontHelper.typeface);

        FontHelper.scaleTextView(chipValue1Text, 15);
        FontHelper.scaleTextView(chipValue2Text, 15);
        FontHelper.scaleTextView(chipValue3Text, 15);
        FontHelper.scaleTextView(chipValue4Text, 15);
        FontHelper.scaleTextView(chipValue5Text, 15);


        winnerNameText.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(winnerNameText, 22);

        continueButton.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(continueButton, 12);

        exitButton.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(exitButton, 12);
    }

    private void setClickListeners() {
        continueButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }


    /**
     * Safe to call repeatedly: nulling the field makes later calls do nothing and lets
     * startCountdown install a fresh Timer.
     */
    private void cancelCountdown() {

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void finish() {
        // The screen is finished first and the leftover countdown seconds are sent afterwards; the
        // message goes to PlayScreenON when that handler exists, otherwise to MaxicanOnline, never
        // to both.
        super.finish();
        try{
            JSONObject json=new JSONObject();
            json.put("time", remainingTime);
            json.put("en", "remainingTime");
            Message msg=new Message();
            msg.obj=json;
            if(PlayScreenON.eventHandler!=null)
                PlayScreenON.eventHandler.sendMessage(msg);
            else if(MaxicanOnline.gameHandler!=null)
                MaxicanOnline.gameHandler.sendMessage(msg);

        }catch (Exception exp){
            AppLog.log(logTag, "getCodeMessage == EXP == " + exp);
            exp.printStackTrace();
        }

        // Clearing the static handler before the cleanup below keeps socket and screen messages
        // from reaching this finished activity.
        eventHandler = null;
        cancelCountdown();
        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        // Clicks within 500 ms of the last accepted click are ignored. For example, with the last
        // accepted click at 10,000 ms, one at 10,400 is dropped and one at 10,600 goes through.
        final long curTimeMs = SystemClock.elapsedRealtime();
        if (curTimeMs - lastClickTime <= 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        soundPlayer.playButtonClick();

        if (v == continueButton) {

            // In a local game "restartRound" goes to every local game handler that is non-null.
            // Online, continuing just closes the screen, and finish then reports the remaining
            // time.
            if (localGame) {
                if (PlayingActivity.eventHandler != null)
                    PlayingActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("restartRound"));
                if (PlayinActivity3.gameHandler != null)
                    PlayinActivity3.gameHandler.sendMessage(LoginDataMessages.getCodeMessage("restartRound"));
                if (MaxicanLocal.eventHandler != null)
                    MaxicanLocal.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("restartRound"));
            }
            finish();

        } else if (v == exitButton) {

            if (localGame) {
                if (PlayingActivity.eventHandler != null) {

                    PlayingActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                }
                if (PlayinActivity3.gameHandler != null)
                    PlayinActivity3.gameHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                if (MaxicanLocal.eventHandler != null)
                    MaxicanLocal.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                finish();
            } else {
                // Online exit does not close the screen here: it asks the server for "BAL" and
                // shows loading, and the screen closes later on a "finish" event or when the
                // countdown runs out.
                gameManager.sendServerEvent("BAL", new JSONObject());
                gameManager.showLoading(context);
            }
        }
    }

    /**
     * Back is swallowed, so only the buttons, the countdown or a "finish" event can close this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);
        context = this;

        // view initializations
        bindViews();

        // sendMessage only queues; messages are handled on the main thread after onCreate returns,
        // by which time initManagers has set gameManager and the views are bound.
        initEventHandler(); // setup event listeners

        // manager initializations
        initManagers();

        //setup text colors, outlines, typefaces
        applyTextOutlines();
        // applyTextOutlines and applyTypefaces both need gameManager and the font from
        // initManagers, so they must stay after it.
        applyTypefaces();

        // setup click listeners
        setClickListeners();
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("data")) {
                String data = intent.getStringExtra("data");
                // The optional "data" extra is passed with this screen's handler to
                // gameManager.sendToHandler before the UC refresh is queued.
                gameManager.sendToHandler(eventHandler, data);
            }
            // the round's UC comes before this screen opens: its chips are already in coins
            eventHandler.sendMessage(LoginDataMessages.getCodeMessage("UC"));

            if (intent.hasExtra("lesstime")) {

                int time= intent.getIntExtra("lesstime", 0);
                // The extra gives the countdown length in seconds. A missing value defaults to 0,
                // so the first tick drops it to -1 and the screen closes at once.
                startCountdown(time);
            }

            if (intent.hasExtra("local")) {

                // Local mode hides the next-round text and the chip row, and from here on it
                // changes the button actions and makes RST ignored.
                localGame = true;
                if (intent.hasExtra("leftWinner")){
                    boolean leftWinner = intent.getExtras().getBoolean("leftWinner");
                }
                chipValue1Text.setText(String.valueOf(0));
                nextRoundText.setVisibility(View.INVISIBLE);
                if (!PlayingActivity.gameActive)
                youWonText.setText("" + "" + "  Won");
                chipLayout.setVisibility(View.INVISIBLE);
            }

            String name = PrefData.getUserName();
            String url = PrefData.getProfilePic();
            // The picture and name come from saved preferences, so the screen always shows the
            // device's own user, whatever the round result.
            imageLoader.loadImage(1000, url, winnerUserImage, R.drawable.default_user, null);
            winnerNameText.setText(name);

        } catch (Exception exp) {
            exp.printStackTrace();
        }

        Animation clockwise = AnimationUtils.loadAnimation(this, R.anim.rotatefull);
        clockwise.setRepeatCount(Animation.INFINITE);
        bgGlowView.startAnimation(clockwise);

        // Sent once per screen opening, after the views and handlers are set up.
        gameManager.sendEvent("gameComplete");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The socket layer gets this activity as its context on every resume, so events arriving
        // while this screen is in front use it.
        SocketManager.setContext(context);
        // While this screen is in front, socket events with no other target (UC) come here.
        SocketManager.setDefaultHandler(eventHandler);
    }

    private void initManagers() {
        // ScreenMetrics is set up before FontHelper and the image loader are created from the same
        // context.
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        // managers initialisations
        gameManager = CommonData.getInstance(context);
        FontHelper.initTypeface(context);
        imageLoader = ImageLoaderHelper.getInstance(context);
        soundPlayer = SoundManager.getInstance(context);

        // loading animations
        clickAnimation = gameManager.loadButtonAnimation(context);
    }

    /**
     * Replaces any running countdown. Timer ticks run on a background thread every 1010 ms,
     * starting immediately, and each tick decrements remainingTime and then does its UI work on
     * the main thread. With rem=5 the ticks show 4, 3, 2 and 1 at about 0, 1010, 2020 and 3030 ms,
     * and at about 4040 ms the value reaches 0 and the screen closes.
     */
    private void startCountdown(int rem) {

        cancelCountdown();
        remainingTime = rem;

        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                remainingTime--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (remainingTime <= 0) {

                            // The Timer is cancelled before finishing so that no further tick
                            // tries to update a closed screen.
                            cancelCountdown();
                            gameManager.showLoading(context);
                            finish();
                            return;
                        } else {

                            nextRoundText.setVisibility(View.VISIBLE);
                            nextRoundText.setText("New Game will start after " + remainingTime +" seconds!");
                        }
                    }
                });
            }
        }, 0L, 1010);
    }

    /**
     * Each findViewById result is cast to the type the layout is expected to hold, so a view type
     * changed in activity_winner fails here with a ClassCastException.
     */
    private void bindViews() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.llWinner);

        congratsText = (TextView) findViewById(R.id.tvCongrats);
        youWonText = (TextView) findViewById(R.id.tvYouWon);
        winnerNameText = (MagicTextView) findViewById(R.id.tvWinnerName);

        ImageView winnerBgView = (ImageView) findViewById(R.id.ivWinnerBg);
        winnerUserImage = (ImageView) findViewById(R.id.ivWinnerUser);

        ImageView winnerRingView = (ImageView) findViewById(R.id.ivWinnerRing);

        chipLayout = (LinearLayout) findViewById(R.id.llChip);
        chipText = (TextView) findViewById(R.id.tvChip);
        chipValue1Text = (TextView) findViewById(R.id.tvChipValue1);
        chipValue2Text = (TextView) findViewById(R.id.tvChipValue2);
        chipValue3Text = (TextView) findViewById(R.id.tvChipValue3);
        chipValue4Text = (TextView) findViewById(R.id.tvChipValue4);
        chipValue5Text = (TextView) findViewById(R.id.tvChipValue5);

        LinearLayout continueLayout = (LinearLayout) findViewById(R.id.llContinue);
        continueButton = (MagicTextView) findViewById(R.id.btnContinue);
        exitButton = (MagicTextView) findViewById(R.id.btnExit);

        nextRoundText = (TextView) findViewById(R.id.tvNextRound);

        bgGlowView = (ImageView) findViewById(R.id.bgGlow);
        ImageView profileGlow = (ImageView) findViewById(R.id.profileGLow);
        ImageView leaf = (ImageView) findViewById(R.id.leaf);

    }
}
