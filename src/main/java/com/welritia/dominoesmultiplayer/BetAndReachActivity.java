/*
 * Runs the screen for a multiplayer betting round. The server says when betting opens and closes,
 * players place chips on nine object slots, and the server then reveals two winning objects and
 * settles each bet. Socket messages arrive as JSON on uiHandler, whose callback reads the "en"
 * field and passes the message to methods that rebuild seats, add bets to running totals, run the
 * countdown and play the start, stop and result animations. Tapping one of the four amount buttons
 * sets selectedBet, and tapping a slot sends a CFBET request; the totals grow only when the server
 * sends CFBET back or resends the table. A translucent overlay, transBg, covers the board between
 * rounds and is removed when betting opens.
 */
package com.welritia.dominoesmultiplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welritia.game_util.AdsHelper;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetAndReachActivity extends BaseGameActivity implements View.OnClickListener {

    //data members
    Context context;
    /**
     * Shared helper from CommonData.getInstance, set in initServices. It sends socket events,
     * formats numbers and shows dialogs and progress, and it is null until initServices has run.
     */
    private CommonData gameHelper;
    /**
     * Sound player from initServices. Several calls check it for null, but the bet and close paths
     * in onClick call it directly.
     */
    SoundManager actionCallback;
    ImageLoaderHelper imageLoader;
    ConstraintLayout rootLayout ;
    /**
     * Eight seats for the other players. Each index matches playerIds and playerChipValues, and
     * seat 0 holds the first non-self user in the last users list received.
     */
    ImageView[] frameViews = new ImageView[8];
    ImageView[] playerImages = new ImageView[8];
    TextView[] playerNames = new TextView[8];
    TextView[] playerChips = new TextView[8];
    /**
     * The four amount buttons. Each button's text is its bet amount, and onClick parses that text
     * into selectedBet.
     */
    TextView[] betChipButtons = new TextView[4];
    /**
     * Nine bet slots. A tap on imgBets, imgChips or totalBetChipViews at the same index bets on
     * that slot, and objChipViews at that index shows the user's own stake there.
     */
    ImageView[] imgBets = new ImageView[9];
    /**
     * Seven separators, shown only between visible seats.
     */
    ImageView[] seplineViews = new ImageView[7];


    ImageView[] imgChips = new ImageView[9];
    TextView[] totalBetChipViews = new TextView[9];
    ImageView[] objIcons = new ImageView[9];
    TextView[] objChipViews = new TextView[9];
    /**
     * Time of the last accepted tap, used for the 10 ms debounce in onClick.
     */
    private long lastClickTime = 0;
    /**
     * The user's own stake per slot in the current round. handleBetPlaced adds to it, and it is
     * replaced with zeros when BGRFT, BGWI or BGR arrives.
     */
    public int[] localBets = new int[] {0,0,0,0,0,0,0,0,0};

    /**
     * Drawables for the nine objects, indexed by the server's win_index and win_index1, so those
     * values must be 0 to 8.
     */
    int[] objImages = {R.drawable.obj_cherry,R.drawable.obj_reddice,R.drawable.obj_sever,
            R.drawable.obj_coin,R.drawable.obj_money,R.drawable.obj_crown,
            R.drawable.obj_grapes,R.drawable.obj_wildcard,R.drawable.obj_dice};

    /**
     * Window coordinates reused by the animations. myLocation is where the user's chip starts (the
     * selected amount button) and chipLocation is where it lands (the slot tapped last).
     * robotLocation and toRobotLocation do the same for another player, and targetLocation is the
     * balance label near which the user's floating amounts appear.
     */
    int[] myLocation = new int[2],chipLocation = new int[2]
            ,robotLocation = new int[2],toRobotLocation = new int[2],targetLocation = new int[2]
    ,glow1Location = new int[2],glow2Location = new int[2],winObj1Location =  new int[2]
            ,winObj2Location = new int[2];
    ImageView fingerArrow,fingerArrow1,closeButton,transBg,startBetImage,winObj1,winObj2,lossOrWinTag,winObjGlow1,winObjGlow2,winLossGlow;
    TextView totalBetChips , titleOnlinePlayers,betTimer,waitMsg,lossOrWinLabel;
    Animation alarmAnim,fingerAnim,clickAnim;
    /**
     * betTotals holds the sum of all bets per slot, and playerChipValues holds the last known
     * balance of each seat.
     */
    int[] betTotals = new int[9],playerChipValues = new int[8];
    /**
     * Amount of the next bet and the index of its button; both start from button 0.
     */
    int selectedBet = 0;
    int selectedChip = 0;
    CountDownTimer betCountdown;
    /**
     * Static so other screens and delayed steps can reach it. finish sets it to null, and the
     * delayed steps check for null before posting.
     */
    public static Handler uiHandler;
    ProgressBar[]    progressBars = new ProgressBar[8];
    /**
     * User ids of the seated other players in seat order, used to turn a server id into a seat
     * index.
     */
    ArrayList<String> playerIds = new ArrayList<>();
    /**
     * Count of BGWI rounds since the last tap. Any tap resets it, and a fourth round in a row
     * closes the screen.
     */
    public int winRounds = 0;

    /**
     * Leaves the table. After the base finish, the static handler is cleared so pending delayed
     * steps stop posting, the countdown is cancelled and any open dialog is closed. It then sends
     * an EFBG event with the user id and the stored table id.
     */
    @Override
    public void finish() {
        super.finish();
        uiHandler = null;
        if (betCountdown != null) {
            betCountdown.cancel();
        }
        gameHelper.closeDialog();
        try {
            JSONObject jdata = new JSONObject();
            jdata.put("id", PrefData.getStoredUserId());
            jdata.put("t_id", PrefData.getBetNReachTableId());
            gameHelper.sendServerEvent("EFBG", jdata);
            gameHelper.showProgress(context,gameHelper.loadingText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameHelper.hideProgress();
    }

    /**
     * Handles the close button, the bet slots and the amount buttons in one pass. The close case
     * calls finish and then falls through to the loops, which find no match for that view.
     */
    @Override
    public void onClick(View v) {
        // Drops any tap that comes within 10 ms of the last accepted one.
        if (SystemClock.elapsedRealtime() - lastClickTime <= 10){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The press animation plays only while the overlay is hidden, which is while betting is
        // open.
        if (transBg.getVisibility()==View.GONE)
        {
            v.startAnimation(clickAnim);
        }
        // Any tap counts as activity and resets the idle round counter checked on BGWI, including
        // a tap on the overlay or on a seat.
        winRounds = 0;

        switch (v.getId()){

            case R.id.imgclose:{
                actionCallback.playButtonClick();
                finish();
                AdsHelper.showAds(gameHelper.isBusy);
                break;
            }
        }

        // A tap on slot j's image, its chip or its total label places a bet on slot j.
        for (int j=0; j<imgBets.length;j++)
        {
            if (v == imgBets[j] || v== imgChips[j] || v==totalBetChipViews[j])
            {
                // A bet needs a balance strictly above the amount. With 500 coins, a 500 bet is
                // refused and the out-of-chips dialog is shown.
                if (PrefData.getUserCoin()>selectedBet)
                {
                    actionCallback.playBetChips();
                    JSONObject jdata = null;
                    try {
                        jdata = new JSONObject();
                        jdata.put("id", PrefData.getStoredUserId());
                        jdata.put("betAmount",selectedBet);
                        jdata.put("betIndex",j);
                        jdata.put("t_id",PrefData.getBetNReachTableId());

                        AppLog.log("USER BET == ", " :: " + jdata);
                        // Only the request is sent here. The totals, the balance and the chip
                        // flight are updated when the server answers with CFBET, which
                        // handleBetPlaced handles.
                        gameHelper.sendServerEvent("CFBET", jdata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stores the slot position as the landing point for the chip flight that
                    // handleBetPlaced starts when the answer arrives.
                    totalBetChipViews[j].getLocationInWindow(chipLocation);
                    shakeView(imgChips[j]);

                    // Once the first-bet flag is 1, the first tap on a slot removes the slot
                    // pointer that handleBetPlaced showed.
                    if (PrefData.getFirstTimeAnimationBet()==1)
                    {
                        if (fingerArrow1.getVisibility()==View.VISIBLE)
                        {
                            if (fingerArrow1.getAnimation()!=null)
                            {
                                fingerArrow1.clearAnimation();
                            }
                            fingerArrow1.setVisibility(View.GONE);
                            PrefData.setFirstTimeAnimationBet(1);
                        }

                    }


                }

                else {
                    gameHelper.showDialog(this,"Out Of Chips","Ooops! You have'nt enough chips.",1,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gameHelper.closeDialog();
                            actionCallback.playButtonClick();
                        }
                    }).setOkText("ok");
                }
            }

        }


        // For an amount button, every button is reset to the normal background and the tapped one
        // is marked. Its text becomes selectedBet, and its position becomes the start point of the
        // chip flight.
        for (int i=0;i<betChipButtons.length;i++)
        {
            if (v==betChipButtons[i])
            {
                if (actionCallback!=null) {
                    actionCallback.playBootSelect();
                }
                for (int l=0;l<betChipButtons.length;l++)
                {
                    betChipButtons[l].setBackgroundResource(R.drawable.btn_normal);
                }
                // Throws NumberFormatException if the label is not a whole number. The labels come
                // from fix_amount in applyTableState, or from the layout when no table data was
                // passed.
                selectedBet = Integer.parseInt(betChipButtons[i].getText().toString());
                betChipButtons[i].setBackgroundResource(R.drawable.pressed_btn);
                selectedChip = i;
                v.getLocationInWindow(myLocation);
                // While the flag is still 0, tapping any amount button removes the pointer shown
                // over the buttons.
                if (PrefData.getFirstTimeAnimationBet()==0)
                {
                    if (fingerArrow.getVisibility()==View.VISIBLE)
                    {
                        if (fingerArrow.getAnimation()!=null)
                        {
                            fingerArrow.clearAnimation();
                        }
                        fingerArrow.setVisibility(View.GONE);
                    }
                }


            }
        }

    }

    /**
     * The order of these calls matters. uiHandler starts as a plain Handler, bindViews finds the
     * views, initMessageHandler replaces uiHandler with the dispatching handler, and only after
     * that does initServices hand that handler to SocketManager. applyTableState uses gameHelper,
     * so it must run after initServices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_and_reach);
        uiHandler = new Handler();
        context = this;

        bindViews();
        initMessageHandler();
        initServices();


        alarmAnim = AnimationUtils.loadAnimation(BetAndReachActivity.this, R.anim.stop_alarm);
        fingerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.finger);
        // Table state passed in the "data" extra fills the seats, the totals and the amount
        // labels. Without it, the labels keep their layout text.
        if (getIntent().hasExtra("data")) {
            String data = getIntent().getStringExtra("data");
            try {
                applyTableState(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Read after applyTableState so that the default amount matches the first fix_amount
        // value.
        selectedBet = Integer.parseInt(betChipButtons[0].getText().toString());
        // Flag 0 means no bet has been confirmed yet, so the pointer over the amount buttons is
        // shown.
        if (PrefData.getFirstTimeAnimationBet()==0)
        {
            fingerArrow.setVisibility(View.VISIBLE);
            fingerArrow.startAnimation(fingerAnim);
            fingerArrow.bringToFront();

        }
        // Asks the dashboard screen, through its static handler, to refresh its ads.
        if (DashboardActivity.eventHandler != null){
            DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage( "refreshAds"));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * SocketManager keeps a single static target, so resuming points it back at this screen's
     * handler and context.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setDefaultHandler(uiHandler);
        SocketManager.setContext(context);

    }

    /**
     * Positions are read here because window coordinates are only reliable after layout. This
     * replaces the location of the selected amount button that was read in bindViews.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        betChipButtons[selectedChip].getLocationInWindow(myLocation);
        totalBetChips.getLocationInWindow(targetLocation);
        winObj1.getLocationInWindow(winObj1Location);
        winObj2.getLocationInWindow(winObj2Location);
        winObjGlow1.getLocationInWindow(glow1Location);
        winObjGlow2.getLocationInWindow(glow2Location);
        Log.e("MMMMMMMMMMMMMMM" ," x "+ myLocation[0] +" y "+ myLocation[1]);

    }

    /**
     * Handles BGWI by reading both win indexes and then posting the UI work to uiHandler. The two
     * objects grow from 1 to 2.5 times their size over 3.5 s and keep that size. 2.2 s after the
     * growth ends, the objects are cleared, the overlay and wait message return, and every slot
     * total goes to zero. The indexes are used inside the posted task, so an out-of-range value
     * fails there, outside the message callback's try block.
     */
    private void showWinIndices(final String data) throws JSONException {
        JSONObject dataObject = new JSONObject(data);
        JSONObject winObject = dataObject.getJSONObject("data");
        final int winIndex = winObject.getInt("win_index");
        final int winIndex1 = winObject.getInt("win_index1");

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                winObj1.setBackgroundResource(objImages[winIndex]);
                winObj2.setBackgroundResource(objImages[winIndex1]);

                // One animation object drives both views, so they scale in step.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,2.5f,1,2.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(3500);
                scaleAnimation.setFillAfter(true);


                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (actionCallback!=null) {
                            actionCallback.playPlayerNotPlay();
                        }
                        winLossGlow.setVisibility(View.VISIBLE);
                        winLossGlow.setAlpha(0.8f);
                        winObj1.bringToFront();
                        winObj2.bringToFront();
                        waitMsg.setVisibility(View.GONE);

                        winObj1.setVisibility(View.VISIBLE);
                        winObj2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // finish clears uiHandler, so this reset does not run once the screen is
                        // closing.
                        if (uiHandler!=null)
                        {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetWinObjects();
                                    winLossGlow.setVisibility(View.GONE);
                                    waitMsg.setVisibility(View.VISIBLE);
                                    transBg.setVisibility(View.VISIBLE);
                                    waitMsg.setText("Please wait, next round start soon");
                                    resetBetTotals();
                                }
                            },2200);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                winObj1.startAnimation(scaleAnimation);
                winObj2.startAnimation(scaleAnimation);

            }
        });
    }

    /**
     * Creates or fetches the shared helpers. The socket client is stored on gameHelper, and its
     * default handler is set to uiHandler, which must already be the dispatching handler from
     * initMessageHandler.
     */
    private void initServices() {
        ScreenMetrics.init(context);
        gameHelper = CommonData.getInstance(context);
        gameHelper.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(uiHandler);
        FontHelper.initTypeface(context);
        imageLoader = ImageLoaderHelper.getInstance(context);
        actionCallback = SoundManager.getInstance(context);
        clickAnim = gameHelper.loadButtonAnimation(context);
    }


    /**
     * Each socket message carries a JSON string with the event name in "en" and the payload in
     * "data". The checks are separate ifs rather than else-ifs, but the names are all different,
     * so a message reaches one branch. Any exception, whether from parsing or from a handler
     * method, is logged and the message dropped, and false is returned in every case.
     */
    private void initMessageHandler() {
        uiHandler = new Handler(new  Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    JSONObject json = new JSONObject(message.obj.toString());
                    String event = json.getString("en");

                    // Queued by the BGWI branch after too many idle rounds. The dashboard is told
                    // noplayuser unless getNetworkType returns "-", and then the screen closes.
                    if(event.equalsIgnoreCase( "closeBetNReach"))
                    {
                        if (!gameHelper.getNetworkType().equals("-"))
                        {
                            DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("noplayuser"));
                        }

                        finish();
                    }

                    // UC carries the user's new coin balance, which is stored and shown formatted
                    // in the balance label.
                    if (event.equalsIgnoreCase("UC")) {
                        gameHelper.hideProgress();
                        JSONObject dataObject = json.getJSONObject("data");
                        PrefData.setUserCoin(Long.parseLong(dataObject.get("coins").toString()));
                        totalBetChips.setText(gameHelper.formatNumber(PrefData.getUserCoin()));

                    }
                    // SBTIME opens betting. The start banner plays and lifts the overlay, and the
                    // countdown runs for one second more than bet_time.
                    if (event.equalsIgnoreCase("SBTIME"))
                    {
                        JSONObject dataObject = json.getJSONObject("data");
                        long betTime = dataObject.getLong("bet_time");
                        setBetButtonState(false);
                        startBetCountdown(betTime + 1);
                    }

                    // STBTIME closes betting. The timer stops at 0 and the stop banner brings the
                    // overlay back.
                    if (event.equalsIgnoreCase("STBTIME"))
                    {
                        betTimer.clearAnimation();
                        betTimer.setText("0");
                        showStopBetAnim();
                    }

                    if (event.equalsIgnoreCase("NUJOIN"))
                    {

                        handleNewJoin(message.obj.toString());
                    }

                    if (event.equalsIgnoreCase("CFBET"))
                    {

                        handleBetPlaced(message.obj.toString());
                    }

                    // BGRFT settles the other players' bets on their seats. The user's own stake
                    // per slot is then cleared for the next round.
                    if (event.equalsIgnoreCase("BGRFT"))
                    {
                        applyBetResults(message.obj.toString());
                        localBets = null;
                        localBets = new int[] {0,0,0,0,0,0,0,0,0};


                    }

                    // The counter rises on each BGWI and drops back to 0 on any tap. On the fourth
                    // round in a row without a tap, the close message is queued behind this one,
                    // so this round's win objects still start.
                    if (event.equalsIgnoreCase("BGWI"))
                    {
                        winRounds++;
                        if (winRounds > 3) {
                            uiHandler.sendMessage(LoginDataMessages.getCodeMessage("closeBetNReach"));
                        }
                        showWinIndices(message.obj.toString());
                        localBets = null;
                        localBets = new int[] {0,0,0,0,0,0,0,0,0};
                    }

                    // BGR carries the user's own result for the round.
                    if (event.equalsIgnoreCase("BGR"))
                    {
                        showRoundResult(message.obj.toString());
                        localBets = null;
                        localBets = new int[] {0,0,0,0,0,0,0,0,0};
                    }

                    // MNBGPFT resends the whole table state and is handled the same way as the
                    // start extra.
                    if (event.equalsIgnoreCase("MNBGPFT"))
                    {
                        applyTableState(message.obj.toString());
                    }


                } catch (Exception e) {
                    AppLog.logException("BetAndReachActivity","listenEvent",e);
                }
                return false;
            }
        });
    }

    /**
     * Looks up views by built names. For j from 0 to 8 it finds the slot views imgbetj, imgchipj,
     * totalbetchipj, obj_iconj and obj_chipj. For j below 8 it finds the seat views, below 7 the
     * separators, and below 4 the amount buttons. Every name must exist in the layout, because
     * getIdentifier returns 0 for a missing name and the next call on the null view throws.
     */
    private void bindViews() {

        ImageView bg =  findViewById(R.id.middle_bg);
        transBg =  findViewById(R.id.trans_bg);
        ImageView betnreach_bg =  findViewById(R.id.betnreach_bg);
        rootLayout = findViewById(R.id.main_constrain);
        fingerArrow =  findViewById(R.id.arrow_finger);
        fingerArrow1 =  findViewById(R.id.arrow_finger1);
        closeButton =  findViewById(R.id.imgclose);
        totalBetChips =  findViewById(R.id.totalbetchips);
        titleOnlinePlayers =  findViewById(R.id.title_onlineplayes);
        betTimer = findViewById(R.id.bettimer);
        ImageView bet_timer_bg = findViewById(R.id.bettimer_bg);
        waitMsg = findViewById(R.id.waitmsg);
        winObjGlow1 = findViewById(R.id.winobjglow1);
        winObjGlow2 = findViewById(R.id.winobjglow2);
        winObj1 = findViewById(R.id.winobj1);
        winObj2 = findViewById(R.id.winobj2);
        lossOrWinTag = findViewById(R.id.lossorwintag);
        lossOrWinLabel = findViewById(R.id.lossorwinlbl);
        startBetImage = findViewById(R.id.imgstartbet);
        winLossGlow = findViewById(R.id.winlossglow);

        lossOrWinLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        totalBetChips.setTypeface(FontHelper.typeface, Typeface.BOLD);
        waitMsg.setTypeface(FontHelper.typeface, Typeface.BOLD);
        betTimer.setTypeface(FontHelper.typeface, Typeface.BOLD);
        titleOnlinePlayers.setTypeface(FontHelper.typeface, Typeface.BOLD);

        closeButton.setOnClickListener(this);
        transBg.setOnClickListener(this);

        for (int j=0;j<9;j++)
        {
            if (j<8)
            {
                int id = getResources().getIdentifier("frame"+j, "id", this.getPackageName());
                frameViews[j] = (ImageView) findViewById(id);
                frameViews[j].setOnClickListener(this);

                int id1 = getResources().getIdentifier("imgplayer"+j, "id", this.getPackageName());
                playerImages[j] = (ImageView) findViewById(id1);
                playerImages[j].setOnClickListener(this);

                int id2 = getResources().getIdentifier("playername"+j, "id", this.getPackageName());
                playerNames[j] = (TextView) findViewById(id2);
                playerNames[j].setTypeface(FontHelper.typeface, Typeface.BOLD);
                playerNames[j].setOnClickListener(this);

                int id3 = getResources().getIdentifier("playerchips"+j, "id", this.getPackageName());
                playerChips[j] = (TextView) findViewById(id3);
                playerChips[j].setTypeface(FontHelper.typeface, Typeface.BOLD);
                playerChips[j].setOnClickListener(this);
                if (j<7)
                {
                    int id4 = getResources().getIdentifier("sepline"+j, "id", this.getPackageName());
                    seplineViews[j] = (ImageView) findViewById(id4);

                }
                int id5 = getResources().getIdentifier("pb"+j, "id", this.getPackageName());
                progressBars[j] = (ProgressBar) findViewById(id5);
            }

            if(j<4)
            {
                int bid = getResources().getIdentifier("betchip"+j, "id", this.getPackageName());
                betChipButtons[j] = (TextView) findViewById(bid);
                betChipButtons[j].setTypeface(FontHelper.typeface, Typeface.BOLD);
                betChipButtons[j].setOnClickListener(this);
                // Button 0 starts out selected, matching selectedBet in onCreate. Its location is
                // read before layout, and onWindowFocusChanged replaces it.
                if(j==0){
                    betChipButtons[j].setBackgroundResource(R.drawable.pressed_btn);
                    betChipButtons[j].getLocationOnScreen(myLocation);
                    Log.e("MMMMMMMMMMMMMMM  1 ", "  "+myLocation[0] +" "+ myLocation[1] +"         "+ chipLocation[0] +"   "+ chipLocation[1] );
                }
            }

            int id6 = getResources().getIdentifier("imgbet"+j, "id", this.getPackageName());
            imgBets[j] = (ImageView) findViewById(id6);
            imgBets[j].setOnClickListener(this);

            int id7 = getResources().getIdentifier("imgchip"+j, "id", this.getPackageName());
            imgChips[j] = (ImageView) findViewById(id7);
            imgChips[j].setOnClickListener(this);

            int id8 = getResources().getIdentifier("totalbetchip"+j, "id", this.getPackageName());
            totalBetChipViews[j] =  (TextView) findViewById(id8);
            totalBetChipViews[j].setTypeface(FontHelper.typeface, Typeface.BOLD);
            totalBetChipViews[j].setOnClickListener(this);

            int id9 = getResources().getIdentifier("obj_icon"+j, "id", this.getPackageName());
            objIcons[j] = (ImageView) findViewById(id9);
            objIcons[j].setOnClickListener(this);

            int id10 = getResources().getIdentifier("obj_chip"+j, "id", this.getPackageName());
            objChipViews[j] = (TextView) findViewById(id10);
            objChipViews[j].setTypeface(FontHelper.typeface, Typeface.BOLD);
            objChipViews[j].setOnClickListener(this);


        }

    }

    /**
     * Sets the nine slot totals and both rows of labels to zero. localBets is cleared separately
     * by the message branches.
     */
    private void resetBetTotals() {
        for (int j = 0;j<totalBetChipViews.length;j++)
        {
            totalBetChipViews[j].setText("0");
            objChipViews[j].setText("0");
            betTotals[j] = 0;
        }
    }

    /**
     * Handles BGRFT, where "data" is an array of id, status and amount. Each id is matched against
     * playerIds, ignoring case, to find its seat, and ids with no seat, the user's own included,
     * are skipped. A "win" shows the seat's stored balance plus the amount and floats "+amount" at
     * the seat. Any other status floats "-amount" and leaves the balance text unchanged.
     */
    private void applyBetResults(String data) throws JSONException {
        JSONObject ja = new JSONObject(data);
        JSONArray jsonArray = ja.getJSONArray("data");
        for (int m = 0;m<jsonArray.length();m++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(m);
            String id = jsonObject.getString("id");
            String status = jsonObject.getString("status");
            int amount = jsonObject.getInt("amount");
            for (int a=0;a<playerIds.size();a++)
            {
                if (id.equalsIgnoreCase(playerIds.get(a)))
                {
                    playerChips[a].getLocationInWindow(robotLocation);
                   if (status.equalsIgnoreCase("win"))
                   {
                       AppLog.log("BetAndReachActivity", " Win " + m + "  " + a + " x  y " + robotLocation[0] + "  " + robotLocation[1]+" amount "+amount );
                       // Example: a stored 1000 and an amount of 250 show 1250 formatted.
                       // playerChipValues[a] stays at 1000, so it changes only on that player's
                       // next bet or the next seat rebuild.
                       int addedVal = playerChipValues[a] + amount;
                       playerChips[a].setText(gameHelper.formatNumber((long) addedVal));
                       showChipFloat(amount,robotLocation[0],robotLocation[1],true);
                   }

                   else {
                       AppLog.log("BetAndReachActivity", " Loss" + m + "  " + a + " x  y " + robotLocation[0] + "  " + robotLocation[1]+" amount "+amount );
                       showChipFloat(amount,robotLocation[0],robotLocation[1],false);
                   }

                }
            }
        }


    }

    /**
     * Splits a count of seconds into hours and minutes and returns only the seconds left under a
     * minute. Example: 3725 gives 1 hour, then (3725 - 3600) / 60 = 2 minutes, then 3725 - 3720 =
     * 5 seconds. Any count of 60 or more therefore shows only that last part, so 75 shows 15.
     */
    private static int toClockSeconds(int timeSeconds) {

        int hours   = timeSeconds/60/60;
        int minutes = (timeSeconds - hoursToSeconds(hours))/60;
        int seconds = timeSeconds - (hoursToSeconds(hours) + minutesToSeconds(minutes));

        return seconds;
    }

    private static int hoursToSeconds(int hours) {
        return hours * 60 * 60;
    }

    private static int minutesToSeconds(int minutes) {
        return minutes * 60;
    }

    /**
     * With true, the overlay and the wait message are shown, which blocks taps on the slots
     * between rounds. With false, the start banner plays: it shrinks from 2 to 1 times its size
     * over 500 ms, bounces, then slides up 170 px over 800 ms. 800 ms after the slide starts, the
     * banner is hidden and the overlay removed, which opens betting.
     */
    private void setBetButtonState(boolean value) {
        if (value)
        {
            transBg.setVisibility(View.VISIBLE);
            waitMsg.setVisibility(View.VISIBLE);
            // The overlay uses this screen as its click listener, so tapping it only resets
            // winRounds.
            transBg.setEnabled(true);
        }

        else
        {
            startBetImage.setBackgroundResource(R.drawable.lbl_startbet);
            startBetImage.setVisibility(View.VISIBLE);
            startBetImage.bringToFront();
            ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f,1.0f,2.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    waitMsg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    YoYo.with(Techniques.Bounce).duration(70).repeat(3).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,
                                    Animation.ABSOLUTE,-170);
                            translateAnimation.setDuration(800);
                            startBetImage.startAnimation(translateAnimation);
                            // Skipped once finish has cleared uiHandler, which leaves the banner
                            // and the overlay as they are.
                            if (uiHandler!=null) {
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startBetImage.setBackgroundResource(0);
                                        startBetImage.setVisibility(View.INVISIBLE);
                                        if (startBetImage.getAnimation()!=null)
                                        {
                                            startBetImage.clearAnimation();
                                        }
                                        transBg.setVisibility(View.GONE);

                                    }
                                },800);
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(startBetImage);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            startBetImage.startAnimation(scaleAnimation);


        }
    }

    /**
     * Shows the stop banner and puts the overlay back at once, so no further slot can be tapped.
     * The banner grows from 0.8 to 1.3 times its size in 300 ms, bounces, then rises 160 px while
     * fading out over 700 ms. After those 700 ms it is hidden, the wait text is set and the
     * before-result sound plays. The wait message is hidden here and shown again by the reset
     * steps in showWinIndices and showRoundResult.
     */
    private void showStopBetAnim()
    {
        // Removes the slot pointer from the first bet if it is still showing.
        if (fingerArrow1.getVisibility()==View.VISIBLE)
        {
            if (fingerArrow1.getAnimation()!=null)
            {
                fingerArrow1.clearAnimation();
            }
            fingerArrow1.setVisibility(View.GONE);
        }
        startBetImage.setBackgroundResource(R.drawable.lbl_stopbet);
        startBetImage.setVisibility(View.VISIBLE);
        transBg.setVisibility(View.VISIBLE); //to disable bet
        startBetImage.bringToFront();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,1.3f,0.8f,1.3f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setStartOffset(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                waitMsg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                YoYo.with(Techniques.Bounce).duration(70).repeat(4).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        AnimationSet fade = new AnimationSet(false);
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,
                                Animation.ABSOLUTE,-160);

                        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                        fade.addAnimation(translateAnimation);
                        fade.addAnimation(alphaAnim);
                        fade.setDuration(700);
                        startBetImage.startAnimation(fade);
                        if (uiHandler != null) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startBetImage.setBackgroundResource(0);
                                    startBetImage.setVisibility(View.GONE);
                                    if (startBetImage.getAnimation()!=null)
                                    {
                                        startBetImage.clearAnimation();
                                    }
                                    startBetImage.setBackgroundResource(0);
                                    waitMsg.setText("Please wait, next round start soon");
                                    if (actionCallback!=null) {
                                        actionCallback.playBeforeResult();
                                    }

                                }
                            }, 700);
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(startBetImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startBetImage.startAnimation(scaleAnimation);


    }

    /**
     * Handles CFBET, which arrives for the user's own bets and for other players' bets. The
     * payload holds uid, bet_amount, bet_index (a slot from 0 to 8) and chips, the bettor's
     * balance after the bet. The amount is added to betTotals. For the user, the balance, the own
     * stake and the chip flight are updated; for another player, the seat balance is updated and a
     * chip flies from that seat.
     */
    private void handleBetPlaced(String data) throws JSONException {
        // On the first confirmed bet while the flag is 0, the amount-button pointer is swapped for
        // the slot pointer and the flag is set to 1, so this runs only once.
        if (PrefData.getFirstTimeAnimationBet()==0)
        {
            if (fingerArrow.getVisibility()==View.VISIBLE)
            {
                if (fingerArrow.getAnimation()!=null)
                {
                    fingerArrow.clearAnimation();
                }
                fingerArrow.setVisibility(View.GONE);
            }
            fingerArrow1.setVisibility(View.VISIBLE);
            fingerArrow1.bringToFront();
            fingerArrow1.startAnimation(fingerAnim);
            PrefData.setFirstTimeAnimationBet(1);
        }
        JSONObject dataObject = new JSONObject(data);
        JSONObject userObject = dataObject.getJSONObject("data");
        String uid = userObject.getString("uid");
        int betAmount = userObject.getInt("bet_amount");
        int betIndex = userObject.getInt("bet_index");
        int chips = userObject.getInt("chips");

        // Another player's bet is dropped while seat 0 is hidden, which is while no other player
        // is seated.
        if (!PrefData.getStoredUserId().equalsIgnoreCase(uid))
        {
            if (playerNames[0]==null || playerNames[0].getVisibility()!=View.VISIBLE)
            {
                return;
            }
        }

        betTotals[betIndex] = betTotals[betIndex] + betAmount;
        totalBetChipViews[betIndex].setText(gameHelper.formatNumber(betTotals[betIndex]));
        if (uid.equalsIgnoreCase(PrefData.getStoredUserId()))
        {
            PrefData.setUserCoin(chips);
            totalBetChips.setText(gameHelper.formatNumber(PrefData.getUserCoin()));
            // The chip flies from the selected amount button to the slot tapped last in onClick,
            // and the end of the flight writes the slot total formatted.
            animateChipMove(myLocation[0],myLocation[1],chipLocation[0],chipLocation[1],betIndex);
            localBets[betIndex] = localBets[betIndex] + betAmount;
            // The own-stake label counts up to the new stake. The floating "-amount" appears 50 px
            // right of and 50 px below the balance label's corner.
            animateCounter(localBets[betIndex],objChipViews[betIndex]);
            showChipFloat(betAmount,targetLocation[0]+50,targetLocation[1]+50,false);
        }

        else {
            // If uid matches no seat, robotLocation keeps the position from the previous lookup,
            // and the chip flies from there.
            for (int a=0;a<playerIds.size();a++)
            {
                if (uid.equalsIgnoreCase(playerIds.get(a)))
                {
                    playerChips[a].getLocationInWindow(robotLocation);
                    playerChipValues[a] = chips;
                    playerChips[a].setText(gameHelper.formatNumber(chips));
                    AppLog.log("Robot Location  =======>  x ", robotLocation[0]+"  y  "+robotLocation[1]);
                }
            }
            if(totalBetChipViews[betIndex] != null) {
                totalBetChipViews[betIndex].getLocationInWindow(toRobotLocation);
                AppLog.log("TO Robot Location  =======>  x ", toRobotLocation[0]+"  y  "+toRobotLocation[1]);
            }
            if (actionCallback!=null) {
                actionCallback.playBetChips();
            }

            animateChipMove(robotLocation[0],robotLocation[1],toRobotLocation[0],toRobotLocation[1],betIndex);
            showChipFloat(betAmount,robotLocation[0],robotLocation[1],false);
        }

        // The counter writes plain digits. The formatted total is written again when the chip
        // flight ends 500 ms later.
        animateCounter(betTotals[betIndex],totalBetChipViews[betIndex]);
    }

    /**
     * Handles BGR for the user. The two win objects are shown, grown and moved onto their glows.
     * After the 1300 ms delay returned by animateWinObjects, the ribbon appears with v_amount. A
     * "win" plays the win sound and floats "+amount" by the balance, and any other status shows
     * the lose ribbon. Four seconds later everything is hidden, the overlay and wait message
     * return and the slot totals reset.
     */
    private void showRoundResult(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        final String status = dataObject.getString("status");
        final int vAmount = dataObject.getInt("v_amount");
        int winIndex = dataObject.getInt("win_index");
        int winIndex1 = dataObject.getInt("win_index1");
        final int amount = dataObject.getInt("amount");
        winObj1.setVisibility(View.VISIBLE);
        winObj2.setVisibility(View.VISIBLE);
        winObjGlow1.setVisibility(View.VISIBLE);
        winObjGlow2.setVisibility(View.VISIBLE);
        waitMsg.setVisibility(View.GONE);


        winObj1.setBackgroundResource(objImages[winIndex]);
        winObj2.setBackgroundResource(objImages[winIndex1]);
        animateWinObjects(winObj1,winObjGlow1);
        int delay = animateWinObjects(winObj2,winObjGlow2);

        // This delay uses a new Handler on the current thread's looper rather than uiHandler, so
        // it still runs after finish. The later reset checks uiHandler and is skipped in that
        // case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                winLossGlow.setVisibility(View.VISIBLE);
                winLossGlow.setAlpha(0.8f);
                lossOrWinTag.setVisibility(View.VISIBLE);
                lossOrWinLabel.setVisibility(View.VISIBLE);

                if (status.equalsIgnoreCase("win"))
                {
                    if (actionCallback!=null) {
                        actionCallback.playWin();
                    }

                    lossOrWinTag.setBackgroundResource(R.drawable.ribbon_won);
                    lossOrWinLabel.setText(""+vAmount);
                    showChipFloat(amount,targetLocation[0]+50,targetLocation[1]+50,true);
                    AppLog.log("USER COIN "," chips ::: "+ PrefData.getUserCoin());
                }

                else
                {
                    if (actionCallback!=null) {
                        actionCallback.playLose();
                    }
                    lossOrWinTag.setBackgroundResource(R.drawable.ribbon_lose);
                    lossOrWinLabel.setText(""+vAmount);
                }

                if (uiHandler!=null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetWinObjects();
                            lossOrWinLabel.setVisibility(View.GONE);
                            lossOrWinTag.setVisibility(View.GONE);
                            winObjGlow1.setVisibility(View.GONE);
                            winObjGlow2.setVisibility(View.GONE);
                            winLossGlow.setVisibility(View.GONE);
                            waitMsg.setVisibility(View.VISIBLE);
                            transBg.setVisibility(View.VISIBLE);
                            waitMsg.setText("Please wait, next round start soon");
                            resetBetTotals();
                        }
                    }, 4000);
                }

            }
        },delay);


    }

    /**
     * Hides both win objects and removes their images. clearAnimation drops the fill-after end
     * state that the win animations leave on the views.
     */
    public void resetWinObjects()

    {
        winObj1.setVisibility(View.GONE);
        winObj2.setVisibility(View.GONE);
        winObj1.setBackgroundResource(0);
        winObj2.setBackgroundResource(0);
        winObj1.clearAnimation();
        winObj2.clearAnimation();
    }

    /**
     * Used for the start extra and for MNBGPFT. The overlay is shown first, and the table id is
     * stored for later CFBET and EFBG events. Up to four fix_amount values are copied to the
     * amount buttons, and a fifth would overrun the array. All eight seats are hidden, then
     * refilled in list order with each user whose uid differs from the stored user id, so more
     * than eight others would overrun the seats.
     */
    private void applyTableState(String data) throws JSONException {

        setBetButtonState(true);
        JSONObject dataObject = new JSONObject(data);
        dataObject = dataObject.getJSONObject("data");
        PrefData.setBetNReachTableId(dataObject.getString("t_id"));
        totalBetChips.setText(gameHelper.formatNumber(PrefData.getUserCoin()));
        JSONArray jsonArray = dataObject.getJSONArray("fix_amount");
        for (int k=0;k<jsonArray.length();k++)
        {
            betChipButtons[k].setText(jsonArray.get(k).toString());
        }

        // playerIds is rebuilt together with the seats, so index a in playerIds always matches
        // seat a.
        playerIds.clear();
        JSONArray userList = dataObject.getJSONArray("users");

        for (int m =0;m<8;m++)
        {
            frameViews[m].setVisibility(View.GONE);
            playerImages[m].setVisibility(View.GONE);
            playerNames[m].setVisibility(View.GONE);
            playerChips[m].setVisibility(View.GONE);
            if (m<7)
            {
                seplineViews[m].setVisibility(View.GONE);
            }
        }

        int pos = 0;

        AppLog.log("USer " + userList.length(), " DATA : NEWJOIN : 1 " + userList);
        for (int i = 0; i < userList.length(); i++) {
            JSONObject userObject = userList.getJSONObject(i);
            String uid = userObject.getString("uid");
            AppLog.log("USer " + i, " DATA : NEWJOIN : 2 " + userObject);
            if (!uid.equalsIgnoreCase(PrefData.getStoredUserId())) {
                String un = userObject.getString("un");
                String pp = gameHelper.toFullUrl(userObject.getString("pp"));
                String chips = userObject.getString("chips");
                String uId = userObject.getString("uid");
                playerIds.add(uId);
                Log.e("NEW JOIN USER DATA :: ," + pos, "name : " + un + " pp :: " + pp + " chips :: " + chips + " uid :: " + uId);

                // chips is parsed twice, as a long for the label and as an int for
                // playerChipValues. A value above the int range throws at the second parse, after
                // the label has been set.
                playerChips[pos].setText(gameHelper.formatNumber(Long.parseLong(chips)));
                playerChipValues[pos] = Integer.parseInt(chips);
                playerNames[pos].setText(un);

                imageLoader.loadImage(1000, pp, playerImages[pos], R.drawable.default_user,progressBars[pos]);

                frameViews[pos].setVisibility(View.VISIBLE);
                playerImages[pos].setVisibility(View.VISIBLE);
                playerNames[pos].setVisibility(View.VISIBLE);
                playerChips[pos].setVisibility(View.VISIBLE);
                if (pos<7)
                {
                    seplineViews[pos].setVisibility(View.VISIBLE);
                }


                pos++;
            }

            // bet_details is read for every user, the user's own entry included. Each entry writes
            // keys i0, i1 and so on into the same slot labels, so the last user in the list sets
            // what is shown. Keys must run from i0 to one less than the object's size, which is at
            // most nine. betTotals is set to the same values.
            JSONObject betObject = userObject.getJSONObject("bet_details");
            for (int j = 0;j<betObject.length();j++)
            {
                betTotals[j] = betObject.getInt("i"+j);
                totalBetChipViews[j].setText(betObject.get("i"+j).toString());

            }



        }
    }

    /**
     * Same seat rebuild as applyTableState, for NUJOIN. The table id, chip amounts and overlay are
     * left as they are.
     */
    private void handleNewJoin(String data) throws JSONException {

        JSONObject dataObject = new JSONObject(data);
        dataObject = dataObject.getJSONObject("data");
        playerIds.clear();
        JSONArray userList = dataObject.getJSONArray("users");

        for (int m =0;m<8;m++)
        {
            frameViews[m].setVisibility(View.GONE);
            playerImages[m].setVisibility(View.GONE);
            playerNames[m].setVisibility(View.GONE);
            playerChips[m].setVisibility(View.GONE);
            if (m<7)
            {
                seplineViews[m].setVisibility(View.GONE);
            }
        }

        int pos = 0;

        AppLog.log("USer " + userList.length(), " DATA : NEWJOIN : 1 " + userList);
        for (int i = 0; i < userList.length(); i++) {
            JSONObject userObject = userList.getJSONObject(i);
            String uid = userObject.getString("uid");
            AppLog.log("USer " + i, " DATA : NEWJOIN : 2 " + userObject);
            if (!uid.equalsIgnoreCase(PrefData.getStoredUserId())) {
                String un = userObject.getString("un");
                String pp = gameHelper.toFullUrl(userObject.getString("pp"));
                String chips = userObject.getString("chips");
                String uId = userObject.getString("uid");
                playerIds.add(uId);
                Log.e("NEW JOIN USER DATA :: ," + pos, "name : " + un + " pp :: " + pp + " chips :: " + chips + " uid :: " + uId);

                playerChips[pos].setText(gameHelper.formatNumber(Long.parseLong(chips)));
                playerChipValues[pos] = Integer.parseInt(chips);
                playerNames[pos].setText(un);

                imageLoader.loadImage(1000, pp, playerImages[pos], R.drawable.default_user,progressBars[pos]);

                frameViews[pos].setVisibility(View.VISIBLE);
                playerImages[pos].setVisibility(View.VISIBLE);
                playerNames[pos].setVisibility(View.VISIBLE);
                playerChips[pos].setVisibility(View.VISIBLE);
                if (pos<7)
                {
                    seplineViews[pos].setVisibility(View.VISIBLE);
                }
                pos++;
            }

            // Only the labels are refreshed here. betTotals keeps its values, so the next CFBET
            // adds to those and not to the totals shown.
            JSONObject betObject = userObject.getJSONObject("bet_details");
            for (int j = 0;j<betObject.length();j++)
            {
                totalBetChipViews[j].setText(betObject.get("i"+j).toString());

            }


        }
    }

    /**
     * Runs an int ValueAnimator for 100 ms that ends at toValue and writes each frame's value into
     * the label as plain digits.
     */
    public void animateCounter(int toValue, final TextView textView) {
        ValueAnimator animator = ValueAnimator.ofInt(toValue);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * Adds a temporary label at the given window coordinates, used as left and top margins inside
     * rootLayout. It shows "+amount" in green for a win or "-amount" in red. Over 500 ms it rises
     * by ScreenMetrics.scaleToBase(90) and fades to 0, then removes itself when the animation ends
     * or is cancelled, so repeated bets leave no labels behind.
     */
    private void showChipFloat(final int amount, final int xPosition, final int yPosition, final boolean isWin) {

        AppLog.log("_CHIP_ADDED_ANIM Method called", "CHIP X Y " + xPosition + " " + yPosition);

        ConstraintSet labelSet = new ConstraintSet();
        labelSet.clone(rootLayout);

        final TextView view = new TextView(BetAndReachActivity.this);
        view.setId(View.generateViewId());
        ConstraintLayout.LayoutParams set = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        set.leftToLeft = ConstraintSet.PARENT_ID;
        set.topToTop = ConstraintSet.PARENT_ID;
        set.topMargin = yPosition;
        set.leftMargin = xPosition;
        rootLayout.addView(view, set);

        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.bringToFront();
        // The text and colour are set after the label is attached. The inner runOnUiThread runs
        // straight away, because this code already runs on the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (isWin) {
                    view.setText("+" + amount);
                    view.setTextColor(getResources().getColor(R.color.green_txt_add));
                } else {
                    view.setText("-" + amount);
                    view.setTextColor(getResources().getColor(R.color.red));
                }
                view.setTypeface(FontHelper.typeface, Typeface.BOLD);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        AnimatorSet positionAnim =
                                new AnimatorSet().setDuration(500);
                        positionAnim.playTogether(
                                ObjectAnimator.ofFloat(view, "translationY", 0, -ScreenMetrics.scaleToBase(90)),
                                ObjectAnimator.ofFloat(view, "alpha", 1, 0.65f, 0)
                        );

                        positionAnim.start();
                        positionAnim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                rootLayout.removeView(view);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                rootLayout.removeView(view);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                    }
                });


            }
        });
    }

    /**
     * Plays the new-round sound, then counts down time seconds with one tick per second, unless
     * time is 0. SBTIME passes bet_time + 1, so a bet_time of 14 gives a 15000 ms timer. Each tick
     * shows the remaining whole seconds through toClockSeconds, so a time of 60 or more shows only
     * the part under a minute.
     */
    private void startBetCountdown(long time)
    {
        if (actionCallback!=null) {
            actionCallback.playNewRound();
        }
        // A time of zero starts no timer and leaves the previous display in place.
        if (time!=0)
        {


            // betCountdown holds the latest timer so that finish can cancel it.
            betCountdown = new CountDownTimer(time*1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    int seconds = toClockSeconds((int) (millisUntilFinished / 1000));

                    betTimer.setText(""+seconds);
                    // The alarm animation starts when 5 whole seconds remain. onFinish or STBTIME
                    // clears it, and the stop banner itself waits for STBTIME.
                    if (seconds==5)
                        betTimer.startAnimation(alarmAnim);
                }

                public void onFinish() {
                    betTimer.setText("0");
                    betTimer.clearAnimation();
                    if (actionCallback!=null) {
                        actionCallback.playStopBet();
                    }
                }
            }.start();
        }


    }

    /**
     * Adds a chip image at the start point and moves it with a 500 ms translation, then removes it
     * and writes the formatted slot total. The chip stays hidden until the animation starts, then
     * is shown and brought to the front.
     */
    private void animateChipMove(int fromX,int fromY,int endX,int endY, final int index)
    {
        ConstraintSet labelSet = new ConstraintSet();
        labelSet.clone(rootLayout);
        final ImageView chip = new ImageView(this);
        chip.setId(View.generateViewId());


            chip.setImageResource(R.drawable.bet_chips1);



        rootLayout.addView(chip);

        chip.setX(fromX);
        chip.setY(fromY);
        chip.setVisibility(View.GONE);

        int xAxis = endX - fromX;
        int yAxis = (endY - fromY) ;

        Log.e("MMMMMMMMMMMMMMM", "  "+fromX +" "+ fromY +"         "+ endX +"   "+ endY +"   x  "+ xAxis +"  y "+ yAxis );

        // The move starts 40 px right of and 30 px below the start point and ends at endX - fromX,
        // endY - fromY. Example: from (100, 900) to (400, 500) gives 300 and -400, so the chip
        // ends on the target's corner.
        TranslateAnimation translateAnimation = new TranslateAnimation(40,xAxis,30,yAxis);
        translateAnimation.setDuration(500);
        chip.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                chip.setVisibility(View.VISIBLE);
                chip.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chip.setVisibility(View.GONE);
                chip.setBackgroundResource(0);
                rootLayout.removeView(chip);
                totalBetChipViews[index].setText(gameHelper.formatNumber(betTotals[index]));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Moves the view up 50 px in 100 ms and back again in another 100 ms using a reverse repeat,
     * as feedback on a bet tap.
     */
    private void shakeView(View view)
    {
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,
                0,-50);
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Grows winObj from nothing to 1.5 times its size over 1300 ms, then over the next 1300 ms
     * moves it toward its glow view, keeping the end state. The offset is the screen distance
     * between the two views plus half the object's width and three quarters of its height.
     * Example: an 80 by 80 object at (100, 200) with its glow at (300, 250) moves 240 right and
     * 110 down. The method returns 1300, when the move starts, and showRoundResult uses that as
     * its delay before showing the ribbon.
     */
    private int animateWinObjects(View winObj,View effect)
    {

        int[] myLoc = new int[2];
        int[] effectLoc = new int[2];
        winObj.getLocationOnScreen(myLoc);
        effect.getLocationOnScreen(effectLoc);

        AnimationSet fade = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f,1.5f,0.0f,1.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setStartOffset(0);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        int xAxis = (effectLoc[0] - myLoc[0]) + winObj.getWidth()/2;
        int yAxis = (int) ((effectLoc[1] - myLoc[1]) + winObj.getHeight()*0.75f);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, xAxis,0, yAxis);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setStartOffset(1300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(1300);




      fade.addAnimation(scaleAnimation);
      fade.addAnimation(translateAnimation);
      fade.setFillAfter(true);
      winObj.startAnimation(fade);
      return 1300;
    }

}
