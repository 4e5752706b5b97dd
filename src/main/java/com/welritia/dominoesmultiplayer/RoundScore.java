/*
 * Shows the end-of-round summary for three players: names, round and total scores, and a row of
 * dice images per player, all read from the launching Intent's extras in onCreate. onCreate must
 * run findViews, initEventHandler and initHelpers in that order, because initHelpers registers the
 * new eventHandler with SocketManager and sets the baseWidth and styleHelper that applyLayoutSizes
 * and applyFonts then use. Socket messages on the static eventHandler can close the screen or
 * start a countdown that ends in finish. The close button asks the MaxicanLocal handler for a
 * round restart before closing.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RoundScore extends BaseGameActivity
{


    /**
     * Root container, sized in applyLayoutSizes to the 1080:600 proportion of the scaled design
     * width.
     */
    private ConstraintLayout mainLayout;
    /**
     * Per-player views: Name, RoundScore and TotalScore receive intent values, while Round and
     * Total are only sized and styled here and never given text.
     */
    private MagicTextView player1Name, player1Round, player1Total, player1RoundScore, player1TotalScore;
    private MagicTextView player2Name, player2Round, player2Total, player2RoundScore, player2TotalScore;
    private MagicTextView player3Name, player3Round, player3Total, player3RoundScore, player3TotalScore;
    /**
     * Horizontal rows that receive one ImageView per roll string in populateDice.
     */
    private LinearLayout player1Dice,player2Dice,player3Dice;
    private MagicTextView titleText;
    /**
     * Holds only the most recently created dice view; each loop pass in populateDice replaces it
     * after the previous one has been added to its row.
     */
    ImageView diceImage;
    /**
     * Stays as the layout defines it until the first countdown tick fills it with the remaining
     * count and makes it visible.
     */
    TextView nextRoundText;
    private ConstraintLayout player1View, player2View, player3View;
    private CommonData styleHelper;
    private ImageView closeButton;
    /**
     * baseWidth is the longer screen side; scaledWidth and scaledHeight are the outputs of
     * computeScaledSize, overwritten on every call, so each must be read before the next call.
     */
    int baseWidth, scaledWidth, scaledHeight;
    String logTag = "RoundScore Activity";
    Context context;
    /**
     * Roll strings per player; onCreate replaces them with the intent's lists when Player1 is
     * present, otherwise they stay empty and populateDice draws nothing.
     */
    ArrayList<String> player1Rolls = new ArrayList<>();
    ArrayList<String> player2Rolls = new ArrayList<>();
    ArrayList<String> player3Rolls = new ArrayList<>();
    /**
     * Static so SocketManager can be handed it; rebuilt in onCreate, handed to SocketManager again
     * in onResume and set to null in finish.
     */
    public static Handler eventHandler;

    /**
     * Counts down from the value passed to startCountdown; decremented on the Timer thread and
     * read inside runOnUiThread.
     */
    int secondsLeft = 10;
    Timer countdownTimer;

    @Override
    public void finish() {
        super.finish();
        cancelCountdown();
        eventHandler = null;

        styleHelper.closeDialog();
        styleHelper.hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_score);
        context = this;
        findViews();
        initEventHandler();
        initHelpers();
        applyLayoutSizes();
        applyFonts();

        // All extras are read only when Player1 is present; in that branch each PlayerNList extra
        // is logged through toString, so all three lists must be present as well.
        Intent intent = getIntent();
        if(intent.hasExtra("Player1"))
        {
            player1Name.setText(intent.getStringExtra("Player1"));
            AppLog.log(logTag,intent.getStringArrayListExtra("Player1List").toString());
            player1Rolls  = new ArrayList<>();
            player1Rolls = intent.getStringArrayListExtra("Player1List");
            player1RoundScore.setText(intent.getStringExtra("Score1"));
            player1TotalScore.setText(intent.getStringExtra("Total1"));

            player2Name.setText(intent.getStringExtra("Player2"));
            AppLog.log(logTag,intent.getStringArrayListExtra("Player2List").toString());
            player2Rolls  = new ArrayList<>();
            player2Rolls = intent.getStringArrayListExtra("Player2List");
            player2RoundScore.setText(intent.getStringExtra("Score2"));
            player2TotalScore.setText(intent.getStringExtra("Total2"));

            player3Name.setText(intent.getStringExtra("Player3"));
            AppLog.log(logTag,intent.getStringArrayListExtra("Player3List").toString());
            player3Rolls  = new ArrayList<>();
            player3Rolls = intent.getStringArrayListExtra("Player3List");
            player3RoundScore.setText(intent.getStringExtra("Score3"));
            player3TotalScore.setText(intent.getStringExtra("Total3"));

            // The title is "Round " followed by the roundnumber extra; when that string equals
            // "7", the close button is hidden, so on that round this screen never sends
            // restartRound.
            titleText.setText("Round "+intent.getStringExtra("roundnumber"));
            if(intent.getStringExtra("roundnumber").equalsIgnoreCase("7"))
            {
                closeButton.setVisibility(View.GONE);
            }
            // populateDice also attaches the close button's listener, so the button only responds
            // when this branch has run.
            populateDice();
        }





    }

    @Override
    protected void onResume() {
        // Points SocketManager at this screen's handler and context again each time the activity
        // returns to the foreground, so socket messages reach it after a pause.
        super.onResume();

        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(context);
    }



    private void initEventHandler() {
        // Each message's obj is parsed as JSON and its "en" field selects the action: "finish"
        // closes the screen, "time" starts an 8-step countdown, anything else is only logged.
        // Parse errors, including a missing "en", are caught and logged; returning false lets the
        // Handler's own handleMessage run too.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String event = json.getString("en");
                    if (event.equalsIgnoreCase("finish")) {
                        finish();
                    }
                    else if (event.equalsIgnoreCase("time"))
                    {

                        startCountdown(8);
                    }
                    else {
                        AppLog.log(logTag,"Unhandled event ------------------------> " + event);
                    }
                } catch (Exception ex) {
                    AppLog.logException(logTag,"listenEvent",ex);
                }
                return false;
            }
        });
    }

    private void initHelpers()
    {
        // Must run after initEventHandler because it hands eventHandler to SocketManager; it also
        // sets baseWidth, which every computeScaledSize call scales from.
        ScreenMetrics.init(context);
        baseWidth = ScreenMetrics.getLongerSide();
        styleHelper = CommonData.getInstance(context);
        // Gives the shared CommonData instance this screen's socket client.
        styleHelper.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(eventHandler);
        FontHelper.initTypeface(context);
        ImageLoaderHelper.getInstance(context);
        SoundManager.getInstance(context);
        // also create the click animation
        styleHelper.loadButtonAnimation(context);

    }

    private void findViews()
    {
        mainLayout = findViewById(R.id.conMain);
        player1Name = findViewById(R.id.tvPlayer1);
        player1Round = findViewById(R.id.tvPlayer1Rond);
        player1Total = findViewById(R.id.tvPlayer1Total);
        player1RoundScore = findViewById(R.id.tvPlayer1RoundScore);
        player1TotalScore = findViewById(R.id.tvPlayer1TotalScore);
        player1Dice = findViewById(R.id.llPlayer1Dice);

        player2Name = findViewById(R.id.tvPlayer2);
        player2Round = findViewById(R.id.tvPlayer2Rond);
        player2Total = findViewById(R.id.tvPlayer2Total);
        player2RoundScore = findViewById(R.id.tvPlayer2RoundScore);
        player2TotalScore = findViewById(R.id.tvPlayer2TotalScore);
        player2Dice = findViewById(R.id.llPlayer2Dice);

        player3Name = findViewById(R.id.tvPlayer3);
        player3Round = findViewById(R.id.tvPlayer3Rond);
        player3Total = findViewById(R.id.tvPlayer3Total);
        player3RoundScore = findViewById(R.id.tvPlayer3RoundScore);
        player3TotalScore = findViewById(R.id.tvPlayer3TotalScore);
        player3Dice = findViewById(R.id.llPlayer3Dice);

        player1View = findViewById(R.id.view1);
        player2View = findViewById(R.id.view2);
        player3View = findViewById(R.id.view3);
        titleText =  findViewById(R.id.tvTitleRound);
        closeButton = findViewById(R.id.ivCloseRound);
        nextRoundText = findViewById(R.id.tvNextRoundScore);


    }

    /**
     * For each roll string, the first and third characters are appended to "dice" to name a
     * drawable, so a roll "3,5" maps to dice35 and the middle character is ignored; each string
     * therefore needs at least three characters. Each image is 40x70 base units with a 5-unit
     * right gap, centred vertically in its player's row. If no drawable has that name,
     * getIdentifier returns 0 and the view gets no background.
     */
    private void populateDice()
    {
        if(!player1Rolls.isEmpty())
        {
            for (String a : player1Rolls)
            {
                String s = String.valueOf(a.charAt(0));
                String b = String.valueOf(a.charAt(2));
                diceImage = new ImageView(this);
                LinearLayout.LayoutParams lpPname = new LinearLayout.LayoutParams(
                        ScreenMetrics.scaleToBase(40),
                        ScreenMetrics.scaleToBase(70));
                lpPname.gravity = Gravity.CENTER_VERTICAL;
                lpPname.rightMargin = ScreenMetrics.scaleToBase(5);
                diceImage.setLayoutParams(lpPname);

                //get imageid from name

                int resId = context.getResources().getIdentifier("dice"+s+b, "drawable",
                        context.getPackageName());
                diceImage.setBackgroundResource(resId);
                player1Dice.addView(diceImage);
            }
        }

        if(!player2Rolls.isEmpty())
        {
            for (String a : player2Rolls)
            {
                String s = String.valueOf(a.charAt(0));
                String b = String.valueOf(a.charAt(2));
                diceImage = new ImageView(this);
                LinearLayout.LayoutParams lpPname = new LinearLayout.LayoutParams(
                        ScreenMetrics.scaleToBase(40),
                        ScreenMetrics.scaleToBase(70));
                lpPname.gravity = Gravity.CENTER_VERTICAL;
                lpPname.rightMargin = ScreenMetrics.scaleToBase(5);
                diceImage.setLayoutParams(lpPname);

                //get imageid from name

                int resId = context.getResources().getIdentifier("dice"+s+b, "drawable",
                        context.getPackageName());
                diceImage.setBackgroundResource(resId);
                player2Dice.addView(diceImage);
            }
        }

        if(!player3Rolls.isEmpty())
        {
            for (String a : player3Rolls)
            {
                String s = String.valueOf(a.charAt(0));
                String b = String.valueOf(a.charAt(2));
                diceImage = new ImageView(this);
                LinearLayout.LayoutParams lpPname = new LinearLayout.LayoutParams(
                        ScreenMetrics.scaleToBase(40),
                        ScreenMetrics.scaleToBase(70));
                lpPname.gravity = Gravity.CENTER_VERTICAL;
                lpPname.rightMargin = ScreenMetrics.scaleToBase(5);
                diceImage.setLayoutParams(lpPname);

                //get imageid from name

                int resId = context.getResources().getIdentifier("dice"+s+b, "drawable",
                        context.getPackageName());
                diceImage.setBackgroundResource(resId);
                player3Dice.addView(diceImage);
            }
        }

        // Scores arrive as text; any that are empty are shown as 0.
        ensureScoreText(player1RoundScore);
        ensureScoreText(player1TotalScore);

        ensureScoreText(player2RoundScore);
        ensureScoreText(player2TotalScore);


        ensureScoreText(player3RoundScore);
        ensureScoreText(player3TotalScore);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The restart request is sent only when the MaxicanLocal screen's static handler
                // is set; finish runs either way.
                if(MaxicanLocal.eventHandler!=null)
                {
                    MaxicanLocal.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("restartRound"));
                }
                finish();
            }
        });

    }


    /**
     * Sizes each block from design units on a 1280-wide base through computeScaledSize, keeping
     * each block's height-to-width ratio, then styles the texts. With baseWidth 1920, the 900x125
     * player panel becomes 1350 wide and 1350*125/900 = 187 high. Only player 2's panel gets
     * 30-unit top and bottom margins, spacing the middle row from the others.
     */
    private void applyLayoutSizes() {
        ConstraintLayout.LayoutParams mainParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
        // Each computeScaledSize call overwrites scaledWidth and scaledHeight, so the assignments
        // after it must come before the next call.
        computeScaledSize(1080, 600);
        mainParams.width = scaledWidth;
        mainParams.height = scaledHeight;


        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.width = ScreenMetrics.scaleToBase(400);

        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        computeScaledSize(64, 66);
        closeParams.width = scaledWidth;
        closeParams.height = scaledHeight;

        ConstraintLayout.LayoutParams view1Params = (ConstraintLayout.LayoutParams) player1View.getLayoutParams();
        computeScaledSize(900, 125);
        view1Params.width = scaledWidth;
        view1Params.height = scaledHeight;


        ConstraintLayout.LayoutParams dice1Params = (ConstraintLayout.LayoutParams) player1Dice.getLayoutParams();
        computeScaledSize(600, 90);
        dice1Params.width = scaledWidth;
        dice1Params.height = scaledHeight;

        ConstraintLayout.LayoutParams view2Params = (ConstraintLayout.LayoutParams) player2View.getLayoutParams();
        computeScaledSize(900, 125);
        view2Params.width = scaledWidth;
        view2Params.height = scaledHeight;
        view2Params.topMargin = ScreenMetrics.scaleToBase(30);
        view2Params.bottomMargin = ScreenMetrics.scaleToBase(30);

        ConstraintLayout.LayoutParams dice2Params = (ConstraintLayout.LayoutParams) player2Dice.getLayoutParams();
        computeScaledSize(600, 90);
        dice2Params.width = scaledWidth;
        dice2Params.height = scaledHeight;

        ConstraintLayout.LayoutParams view3Params = (ConstraintLayout.LayoutParams) player3View.getLayoutParams();
        computeScaledSize(900, 125);
        view3Params.width = scaledWidth;
        view3Params.height = scaledHeight;


        ConstraintLayout.LayoutParams dice3Params = (ConstraintLayout.LayoutParams) player3Dice.getLayoutParams();
        computeScaledSize(600, 90);
        dice3Params.width = scaledWidth;
        dice3Params.height = scaledHeight;

        ConstraintLayout.LayoutParams text1Params = (ConstraintLayout.LayoutParams) nextRoundText.getLayoutParams();
        text1Params.bottomMargin = ScreenMetrics.scaleToBase(40);

        // The title uses a near-opaque cream colour with 3.0F, every player text the brown
        // resource colour with 2.0F.
        styleHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3.0F);

        styleHelper.setStyledText(player1Name, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player1Round, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player1Total, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player1RoundScore, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player1TotalScore, getResources().getColor(R.color.brown), 2.0F);


        styleHelper.setStyledText(player2Name, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player2Round, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player2Total, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player2RoundScore, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player2TotalScore, getResources().getColor(R.color.brown), 2.0F);

        styleHelper.setStyledText(player3Name, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player3Round, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player3Total, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player3RoundScore, getResources().getColor(R.color.brown), 2.0F);
        styleHelper.setStyledText(player3TotalScore, getResources().getColor(R.color.brown), 2.0F);

    }

    /**
     * Applies the shared typeface in bold with scaled sizes: 24 for the title, 13 for names and
     * captions, 20 for score values, and 12 for the countdown text, which goes through
     * scaleTextView because it is a plain TextView.
     */
    private void applyFonts() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleText, 24);

        player1Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1Name, 13);
        player1Round.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1Round, 13);
        player1Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1Total, 13);
        player1RoundScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1RoundScore, 20);
        player1TotalScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1TotalScore, 20);


        player2Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2Name, 13);
        player2Round.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2Round, 13);
        player2Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2Total, 13);
        player2RoundScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2RoundScore, 20);
        player2TotalScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2TotalScore, 20);


        player3Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Name, 13);
        player3Round.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Round, 13);
        player3Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Total, 13);
        player3RoundScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3RoundScore, 20);
        player3TotalScore.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3TotalScore, 20);

        nextRoundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(nextRoundText,12);
    }

    /**
     * Logs the current text and replaces an exactly empty string with "0"; text of spaces is left
     * unchanged.
     */
    private void ensureScoreText(MagicTextView element) {
        AppLog.log(logTag," roundscore text = "+ element.getText().toString());
        if (element.getText().toString().equalsIgnoreCase("")) {
            element.setText("0");
        }
    }

    /**
     * scaledWidth applies baseWidthUnit out of a 1280-unit design width to baseWidth; scaledHeight
     * then keeps the heightRatioBase:baseWidthUnit ratio. With baseWidth 1920 and (64, 66):
     * 1920*64/1280 = 96 wide, 96*66/64 = 99 high. Each step truncates by integer division, and
     * both results are 0 if baseWidth has not yet been set.
     */
    private void computeScaledSize(int baseWidthUnit, int heightRatioBase) {
        scaledWidth = (baseWidth * baseWidthUnit) / 1280;
        scaledHeight = (scaledWidth * heightRatioBase) / baseWidthUnit;
    }

    /**
     * Cancels any running timer first, so a repeated "time" event restarts the count rather than
     * running two. The task fires at once and then every 1300 ms, decrementing before it shows:
     * with 8, the text shows 7 down to 1, and on the eighth tick (about 9.1 s in) secondsLeft hits
     * 0, the timer stops, a loading indicator appears and the screen finishes. UI work is posted
     * with runOnUiThread because TimerTask runs on the Timer's own thread.
     */
    private void startCountdown(int secondsBeforeNewRound) {
        cancelCountdown();
        secondsLeft = secondsBeforeNewRound;

        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                secondsLeft--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (secondsLeft <= 0) {
                            cancelCountdown();
                            styleHelper.showLoading(context);

                                finish();

                        } else {
                            nextRoundText.setText("New Round will start after " + secondsLeft + " seconds!");
                            nextRoundText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 0L, 1300L);
    }

    /**
     * Sets the field to null after cancelling, so later calls do nothing and startCountdown always
     * creates a fresh Timer; a cancelled Timer cannot be scheduled again.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }




}
