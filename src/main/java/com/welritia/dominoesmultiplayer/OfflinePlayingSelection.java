/*
 * Shows an offline game-mode picker with six cards, each with a Two/Four player toggle and a tap
 * target that starts a game screen. onCreate binds the views, installs the static event handler,
 * and loads shared helpers. It then sizes and styles every card from the screen width and
 * registers this activity as the click listener for every tappable view. onClick routes each tap
 * by view identity: toggle taps flip the pair's selected states and the static playerCount, while
 * card taps put the mode, player count and win target into an Intent, start the matching activity
 * and finish this one. Other code can close the screen by posting a JSON message whose "en" value
 * is "finish" to eventHandler.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * Acts as the one click listener for every view registered in setClickListeners, so onClick must
 * recognize each of them by reference; a view added to the layout does nothing on tap until it is
 * registered there and given a branch in onClick.
 */
public class OfflinePlayingSelection extends BaseGameActivity
        implements View.OnClickListener {

    /**
     * Passed to AppLog both for events the handler does not recognize and for exceptions caught
     * while parsing a message.
     */
    String logTag = "OfflinePlayingSelection Activity";

    /**
     * Static so other code can reach the live screen without a reference to it. It is reassigned
     * in onCreate and in every onResume and set to null in finish, so anything posting through it
     * must check for null first.
     */
    public static Handler eventHandler;

    Context context;
    /**
     * Holds the CommonData singleton, which, despite the field name, this class uses for the
     * button animation, styled text, sendEvent, and closing the dialog and progress indicator in
     * finish.
     */
    private CommonData soundPlayer;
    SoundManager soundManager;
    /**
     * Loaded once in initServices and started on the tapped view by every branch of onClick except
     * the close button.
     */
    Animation clickAnimation;
    /**
     * screenWidth holds the value ScreenMetrics.getLongerSide returns. layoutWidth and
     * layoutHeight are scratch outputs of computeScaledSize: each call overwrites both, so they
     * must be read right after the call that set them.
     */
    int screenWidth, layoutWidth, layoutHeight;

    ImageView closeButton;
    LinearLayout bergenLayout;
    MagicTextView bergenSelectionText, bergenText;
    ImageView bergenImageView, mugginsImage, drawImage;
    LinearLayout mugginsLayout;
    MagicTextView mugginsSelectionText, mugginsText;
    LinearLayout drawLayout;
    MagicTextView drawTwoText, drawFourText, mugginsTwoText, mugginsFourText, drawSelectionText, drawText;
    ImageView gameImage;

    LinearLayout jackassLayout;
    ImageView jackassImage;
    MagicTextView jackassText, jackassTwoText, jackassFourText, jackassSelectionText;

    LinearLayout bargenLayout;
    ImageView bargenImage;
    MagicTextView bargenText, bargenTwoText, bargenFourText, bargenSelectionText;

    LinearLayout trainLayout;
    ImageView trainImage;
    MagicTextView trainText, trainTwoText, trainFourText, trainSelectionText;

    /**
     * Each card also has a player label. On launch, only the selected state of the card's Four
     * toggle decides the count it sends.
     */
    MagicTextView drawPlayerText, mugginsPlayerText, bergenPlayerText, jackassPlayerText, bargenPlayerText, trainPlayerText, bergenTwoText, bergenFourText;


    /**
     * One static value is shared by every card's Two/Four toggle. The last toggle tapped on any
     * card is stored here, and each launch sets it from the launched card's own toggle. Because it is static,
     * it outlives this activity, and onCreate does not reset it.
     */
    public static String playerCount="2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_playing_selection);
        context = this;

        // The order matters. Every later step dereferences the bound views, adjustLayoutSizes
        // needs screenWidth and soundPlayer from initServices, and applyTypefaces needs the
        // typeface loaded by FontHelper.initTypeface. Swapping any of these steps leaves a null
        // field at the point of use.
        bindViews();
        initHandler();
        initServices();
        adjustLayoutSizes();
        applyTypefaces();
        setClickListeners();

        // Every card starts on Two whatever the static playerCount holds, so a card launched
        // without touching its toggle sends "2".
        drawTwoText.setSelected(true);
        mugginsTwoText.setSelected(true);
        bergenTwoText.setSelected(true);
        jackassTwoText.setSelected(true);
        bargenTwoText.setSelected(true);
        trainTwoText.setSelected(true);

        drawFourText.setSelected(false);
        mugginsFourText.setSelected(false);
        bergenFourText.setSelected(false);
        jackassFourText.setSelected(false);
        bargenFourText.setSelected(false);
        trainFourText.setSelected(false);

        getIntent().getStringExtra("gt");

    }

    @Override
    protected void onResume() {
        super.onResume();
        initHandler();

    }

    /**
     * Looks up every card's views by id. Each result is cast to its field's type at assignment, so
     * a layout element of another type fails here with ClassCastException, and a missing id leaves
     * the field null until a later step dereferences it.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.btnOfflineClose);


        bergenLayout = findViewById(R.id.llBergenF);
        bergenSelectionText = findViewById(R.id.tvBergenSelectionF);
        bergenText = findViewById(R.id.tvBergenTextF);
        bergenImageView = findViewById(R.id.imgBergenImgF);

        mugginsLayout = findViewById(R.id.llMugginsF);
        mugginsSelectionText = findViewById(R.id.tvMugginsSelectionF);
        mugginsText = findViewById(R.id.tvMugginsTextF);
        mugginsImage = findViewById(R.id.imgMugginsImageF);

        drawLayout = findViewById(R.id.lldrawF);
        drawSelectionText = findViewById(R.id.tvDrawSelectionF);
        drawText = findViewById(R.id.tvDrawTextF);
        drawImage = findViewById(R.id.imgdrawImageF);
        gameImage = findViewById(R.id.imgGameF);
        ConstraintLayout offLineView = findViewById(R.id.offlineselectionparent);
        drawTwoText = findViewById(R.id.tvDrawTwo);
        drawFourText =  findViewById(R.id.tvDrawFour);
        drawPlayerText = findViewById(R.id.tvDrawPlayer);


        mugginsTwoText =  findViewById(R.id.tvMugginsTwo);
        mugginsFourText = findViewById(R.id.tvMugginsFour);
        mugginsPlayerText = findViewById(R.id.tvMugginsPlayer);


        bergenTwoText = findViewById(R.id.tvBergenTwo);
        bergenFourText = findViewById(R.id.tvBurgenFour);
        bergenPlayerText = findViewById(R.id.tvBurgenPlayer);


        jackassLayout = findViewById(R.id.llJackAssF);
        jackassImage = findViewById(R.id.imgJackassImgF);
        jackassText = findViewById(R.id.tvJackassTextF);
        jackassTwoText = findViewById(R.id.tvJackAssTwo);
        jackassFourText = findViewById(R.id.tvJackassFour);
        jackassPlayerText = findViewById(R.id.tvJackassPlayer);
        jackassSelectionText = findViewById(R.id.tvJackassSelectionF);


        bargenLayout = findViewById(R.id.llBargenF);
        bargenImage = findViewById(R.id.imgBargenF);
        bargenText = findViewById(R.id.tvBargenF);
        bargenTwoText = findViewById(R.id.tvBargenTwo);
        bargenFourText = findViewById(R.id.tvBargenFour);
        bargenPlayerText = findViewById(R.id.tvBargenPlayer);
        bargenSelectionText = findViewById(R.id.tvBargenSelectionF);


        trainLayout = findViewById(R.id.llTrainF);
        trainImage  = findViewById(R.id.imgTrainF);
        trainText = findViewById(R.id.tvTrainF);
        trainTwoText = findViewById(R.id.tvTrainTwo);
        trainFourText = findViewById(R.id.tvTrainFour);
        trainPlayerText = findViewById(R.id.tvTrainPlayer);
        trainSelectionText = findViewById(R.id.tvTrainSelectionF);

    }


    private void initServices()
    {
        // Initialized before getLongerSide is read here and before adjustLayoutSizes calls
        // scaleToBase.
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        soundPlayer = CommonData.getInstance(context);
        FontHelper.initTypeface(context);
        soundManager = SoundManager.getInstance(context);
        clickAnimation = soundPlayer.loadButtonAnimation(context);

    }

    /**
     * Creates a fresh Handler around the callback below and stores it in the static field. The
     * constructor without a Looper binds the handler to the calling thread's Looper, which here is
     * the main thread, since onCreate and onResume are the only callers.
     */
    private void initHandler()
    {


        /*
            Event handler for the activity
         */

        eventHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg)
            {
               try
               {
                   // msg.obj must be non-null, and its toString must give a JSON object with a
                   // string under "en". A null obj, malformed text or a missing key throws, and
                   // the catch below handles it.
                   JSONObject jo = new JSONObject(msg.obj.toString());
                   String event = jo.getString("en");

                   // The match ignores case, so "FINISH" also closes the screen. Every other event
                   // name is only logged.
                   if(event.equalsIgnoreCase("finish"))
                   {
                       // Runs on the handler's thread, the main thread, and goes through the
                       // overridden finish below, which also clears eventHandler.
                       finish();
                   }
                   else
                   {
                       AppLog.log(logTag, "Unhandled event ------------------------> " + event);
                   }
               }
               catch (Exception e)
               {
                   // Failures are logged under the "listenEvent" label and go no further: the
                   // screen stays open and the method still returns false.
                   AppLog.logException(logTag, "listenEvent", e);
               }
                // Returning false means the callback does not claim the message, so
                // Handler.handleMessage also runs for it.
                return false;
            }


        });
    }

    /**
     * Each block casts a view's LayoutParams to LinearLayout.LayoutParams, which requires that
     * view's parent to be a LinearLayout, and edits that object in place without calling
     * setLayoutParams. This runs inside onCreate, before the first measure pass reads these
     * values. Image and frame sizes come from computeScaledSize against a 1280-wide design, and
     * margins come from ScreenMetrics.scaleToBase.
     */
    private  void adjustLayoutSizes()
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gameImage.getLayoutParams();
        // Example: a screenWidth of 1920 gives 1920*300/1280 = 450 and a height of 450*300/300 =
        // 450, so the game image stays square.
        computeScaledSize(300, 300);
        params.width = layoutWidth;
        params.height = layoutHeight;
        params.bottomMargin = ScreenMetrics.scaleToBase(60);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)drawLayout.getLayoutParams();
        // A 220 by 300 card frame becomes 330 by 450 at a screenWidth of 1920. The same call sizes
        // all six card frames, so they always match.
        computeScaledSize(220, 300);
        params1.width = layoutWidth;
        params1.height = layoutHeight;
        params1.leftMargin = ScreenMetrics.scaleToBase(10);
        params1.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)drawImage.getLayoutParams();
        // A 105 by 110 image at 1920 gets a width of 201600/1280 = 157 after integer truncation
        // and a height of 157*110/105 = 164.
        computeScaledSize(105, 110);
        params2.width = layoutWidth;
        params2.height = layoutHeight;
        params2.topMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)drawSelectionText.getLayoutParams();
        // Selection texts get only a scaled height and side margins, with no computeScaledSize
        // call, so their width is whatever the layout file gives.
        params3.height = ScreenMetrics.scaleToBase(50);
        params3.rightMargin = ScreenMetrics.scaleToBase(20);
        params3.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams mugginsLay = (LinearLayout.LayoutParams)mugginsLayout.getLayoutParams();
        computeScaledSize(220, 300);
        mugginsLay.width = layoutWidth;
        mugginsLay.height = layoutHeight;
        mugginsLay.leftMargin = ScreenMetrics.scaleToBase(10);
        mugginsLay.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams names1 = (LinearLayout.LayoutParams)mugginsImage.getLayoutParams();
        computeScaledSize(105, 110);
        names1.width = layoutWidth;
        names1.height = layoutHeight;
        names1.topMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams names2 = (LinearLayout.LayoutParams)mugginsSelectionText.getLayoutParams();
        names2.height = ScreenMetrics.scaleToBase(50);
        names2.rightMargin = ScreenMetrics.scaleToBase(20);
        names2.leftMargin = ScreenMetrics.scaleToBase(20);


        LinearLayout.LayoutParams layouts1 = (LinearLayout.LayoutParams)bergenLayout.getLayoutParams();
        computeScaledSize(220, 300);
        layouts1.width = layoutWidth;
        layouts1.height = layoutHeight;
        layouts1.leftMargin = ScreenMetrics.scaleToBase(10);
        layouts1.rightMargin = ScreenMetrics.scaleToBase(10);


        LinearLayout.LayoutParams layouts2 = (LinearLayout.LayoutParams)bergenImageView.getLayoutParams();
        computeScaledSize(105, 110);
        layouts2.width = layoutWidth;
        layouts2.height = layoutHeight;
        layouts2.topMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams layouts3 = (LinearLayout.LayoutParams)bergenSelectionText.getLayoutParams();
        layouts3.height = ScreenMetrics.scaleToBase(50);
        layouts3.rightMargin = ScreenMetrics.scaleToBase(20);
        layouts3.leftMargin = ScreenMetrics.scaleToBase(20);



        LinearLayout.LayoutParams two = (LinearLayout.LayoutParams)drawTwoText.getLayoutParams();
        // Each Two/Four toggle is sized from 80 by 40, which is 120 by 60 at a screenWidth of
        // 1920.
        computeScaledSize(80, 40);
        two.width = layoutWidth;
        two.height = layoutHeight;


        LinearLayout.LayoutParams three = (LinearLayout.LayoutParams)drawFourText.getLayoutParams();
        computeScaledSize(80, 40);
        three.width = layoutWidth;
        three.height = layoutHeight;

        LinearLayout.LayoutParams four = (LinearLayout.LayoutParams)drawPlayerText.getLayoutParams();
        // The player labels of the draw, muggins and bergen cards get margins from
        // scaleToBase(10). The jackass, bargen and train labels get scaleToBase(5).
        four.topMargin = ScreenMetrics.scaleToBase(10);
        four.bottomMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams five = (LinearLayout.LayoutParams)mugginsTwoText.getLayoutParams();
        computeScaledSize(80, 40);
        five.width = layoutWidth;
        five.height = layoutHeight;

        LinearLayout.LayoutParams six = (LinearLayout.LayoutParams)mugginsFourText.getLayoutParams();
        computeScaledSize(80, 40);
        six.width = layoutWidth;
        six.height = layoutHeight;

        LinearLayout.LayoutParams seven = (LinearLayout.LayoutParams)mugginsPlayerText.getLayoutParams();
        seven.topMargin = ScreenMetrics.scaleToBase(10);
        seven.bottomMargin = ScreenMetrics.scaleToBase(10);


        LinearLayout.LayoutParams eight = (LinearLayout.LayoutParams)bergenTwoText.getLayoutParams();
        computeScaledSize(80, 40);
        eight.width = layoutWidth;
        eight.height = layoutHeight;

        LinearLayout.LayoutParams nine = (LinearLayout.LayoutParams)bergenFourText.getLayoutParams();
        computeScaledSize(80, 40);
        nine.width = layoutWidth;
        nine.height = layoutHeight;

        LinearLayout.LayoutParams ten = (LinearLayout.LayoutParams)bergenPlayerText.getLayoutParams();
        ten.topMargin = ScreenMetrics.scaleToBase(10);
        ten.bottomMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams jackassLay = (LinearLayout.LayoutParams)jackassLayout.getLayoutParams();
        computeScaledSize(220, 300);
        jackassLay.width = layoutWidth;
        jackassLay.height = layoutHeight;
        jackassLay.leftMargin = ScreenMetrics.scaleToBase(10);
        jackassLay.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams jackassIm= (LinearLayout.LayoutParams)jackassImage.getLayoutParams();
        computeScaledSize(105, 110);
        jackassIm.width = layoutWidth;
        jackassIm.height = layoutHeight;
        jackassIm.topMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams jackassTwo= (LinearLayout.LayoutParams)jackassTwoText.getLayoutParams();
        computeScaledSize(80, 40);
        jackassTwo.width = layoutWidth;
        jackassTwo.height = layoutHeight;

        LinearLayout.LayoutParams jackassFour= (LinearLayout.LayoutParams)jackassFourText.getLayoutParams();
        computeScaledSize(80, 40);
        jackassFour.width = layoutWidth;
        jackassFour.height = layoutHeight;

        LinearLayout.LayoutParams jackassPlayer= (LinearLayout.LayoutParams)jackassPlayerText.getLayoutParams();
        jackassPlayer.topMargin = ScreenMetrics.scaleToBase(5);
        jackassPlayer.bottomMargin = ScreenMetrics.scaleToBase(5);

        LinearLayout.LayoutParams jackassSelection= (LinearLayout.LayoutParams)jackassSelectionText.getLayoutParams();
        jackassSelection.height = ScreenMetrics.scaleToBase(50);
        jackassSelection.rightMargin = ScreenMetrics.scaleToBase(20);
        jackassSelection.leftMargin = ScreenMetrics.scaleToBase(20);



        LinearLayout.LayoutParams bargenLay = (LinearLayout.LayoutParams)bargenLayout.getLayoutParams();
        computeScaledSize(220, 300);
        bargenLay.width = layoutWidth;
        bargenLay.height = layoutHeight;
        bargenLay.leftMargin = ScreenMetrics.scaleToBase(10);
        bargenLay.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams bargenIm= (LinearLayout.LayoutParams)bargenImage.getLayoutParams();
        computeScaledSize(105, 110);
        bargenIm.width = layoutWidth;
        bargenIm.height = layoutHeight;
        bargenIm.topMargin = ScreenMetrics.scaleToBase(20);


        LinearLayout.LayoutParams bargenTwo= (LinearLayout.LayoutParams)bargenTwoText.getLayoutParams();
        computeScaledSize(80, 40);
        bargenTwo.width = layoutWidth;
        bargenTwo.height = layoutHeight;

        LinearLayout.LayoutParams bargenFour= (LinearLayout.LayoutParams)bargenFourText.getLayoutParams();
        computeScaledSize(80, 40);
        bargenFour.width = layoutWidth;
        bargenFour.height = layoutHeight;

        LinearLayout.LayoutParams bargenPlayer= (LinearLayout.LayoutParams)bargenPlayerText.getLayoutParams();
        bargenPlayer.topMargin = ScreenMetrics.scaleToBase(5);
        bargenPlayer.bottomMargin = ScreenMetrics.scaleToBase(5);

        LinearLayout.LayoutParams bargenSelection= (LinearLayout.LayoutParams)bargenSelectionText.getLayoutParams();
        bargenSelection.height = ScreenMetrics.scaleToBase(50);
        bargenSelection.rightMargin = ScreenMetrics.scaleToBase(20);
        bargenSelection.leftMargin = ScreenMetrics.scaleToBase(20);


        LinearLayout.LayoutParams trainLay = (LinearLayout.LayoutParams)trainLayout.getLayoutParams();
        computeScaledSize(220, 300);
        trainLay.width = layoutWidth;
        trainLay.height = layoutHeight;
        trainLay.leftMargin = ScreenMetrics.scaleToBase(10);
        trainLay.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams trainIm= (LinearLayout.LayoutParams)trainImage.getLayoutParams();
        computeScaledSize(105, 110);
        trainIm.width = layoutWidth;
        trainIm.height = layoutHeight;
        trainIm.topMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams trainTwo= (LinearLayout.LayoutParams)trainTwoText.getLayoutParams();
        computeScaledSize(80, 40);
        trainTwo.width = layoutWidth;
        trainTwo.height = layoutHeight;


        LinearLayout.LayoutParams trainFour= (LinearLayout.LayoutParams)trainFourText.getLayoutParams();
        computeScaledSize(80, 40);
        trainFour.width = layoutWidth;
        trainFour.height = layoutHeight;

        LinearLayout.LayoutParams trainPlayer= (LinearLayout.LayoutParams)trainPlayerText.getLayoutParams();

        trainPlayer.topMargin = ScreenMetrics.scaleToBase(5);
        trainPlayer.bottomMargin = ScreenMetrics.scaleToBase(5);


        LinearLayout.LayoutParams trainSelection= (LinearLayout.LayoutParams)trainSelectionText.getLayoutParams();
        trainSelection.height = ScreenMetrics.scaleToBase(50);
        trainSelection.rightMargin = ScreenMetrics.scaleToBase(20);
        trainSelection.leftMargin = ScreenMetrics.scaleToBase(20);



        // Apply the brown text style
        soundPlayer.setStyledText(drawText, getResources().getColor(R.color.brown), 2.0F);
         // Every card's texts get the same setStyledText call, with the brown color resource and
         // 2.0F, so a change to the style must be made on each line.
         soundPlayer.setStyledText(drawSelectionText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(mugginsText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(mugginsSelectionText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bergenText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(bergenSelectionText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(drawTwoText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(drawFourText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(drawPlayerText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(mugginsTwoText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(mugginsFourText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(mugginsPlayerText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bergenTwoText, getResources().getColor(R.color.brown), 2.0F);
         soundPlayer.setStyledText(bergenFourText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bergenPlayerText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(jackassText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(jackassTwoText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(jackassFourText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(jackassPlayerText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(jackassSelectionText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bargenText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bargenTwoText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bargenFourText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bargenPlayerText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(bargenSelectionText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(trainText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(trainTwoText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(trainFourText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(trainPlayerText, getResources().getColor(R.color.brown), 2.0F);
        soundPlayer.setStyledText(trainSelectionText, getResources().getColor(R.color.brown), 2.0F);
    }

    /**
     * Uses the shared FontHelper.typeface, which initServices must load first, in bold for every
     * card text. Titles, selection texts and toggles are scaled with 15, names and player labels
     * with 10, and the train player label with 12.
     */
    private void applyTypefaces()
    {

        bergenSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenSelectionText, 15);


        bergenText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenText, 10);


        mugginsSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsSelectionText, 15);


        mugginsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsText, 10);

        drawSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawSelectionText, 15);

        drawText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawText, 10);

        drawTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawTwoText, 15);


        drawFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawFourText, 15);

        drawPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawPlayerText, 10);

        mugginsTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsTwoText, 15);

        mugginsFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsFourText, 15);

        mugginsPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsPlayerText, 10);

        bergenTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenTwoText, 15);

        bergenFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenFourText, 15);

        bergenPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenPlayerText, 10);

        jackassText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassText, 10);

        jackassTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassTwoText, 15);

        jackassFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassFourText, 15);

        jackassPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassPlayerText, 10);


        jackassSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassSelectionText, 15);

        bargenText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenText, 10);

        bargenTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenTwoText, 15);

        bargenFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenFourText, 15);

        bargenPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenPlayerText, 10);

        bargenSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenSelectionText, 15);


        trainText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(trainText, 10);

        trainTwoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(trainTwoText, 15);

        trainFourText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(trainFourText, 15);

        trainPlayerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        // The train card's player label is the only one scaled with 12 rather than 10.
        FontHelper.scaleMagicTextView(trainPlayerText, 12);

        trainSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(trainSelectionText, 15);

    }

    /**
     * Registers this activity for the close button and for each card's selection text, its two
     * toggles and the card layout itself, so either the layout or the selection text launches the
     * same mode.
     */
    private void setClickListeners() {

        closeButton.setOnClickListener(this);
        mugginsSelectionText.setOnClickListener(this);
        drawSelectionText.setOnClickListener(this);
        bergenSelectionText.setOnClickListener(this);
        jackassSelectionText.setOnClickListener(this);
        bargenSelectionText.setOnClickListener(this);
        trainSelectionText.setOnClickListener(this);


        drawTwoText.setOnClickListener(this);
        mugginsTwoText.setOnClickListener(this);
        bergenTwoText.setOnClickListener(this);
        bargenTwoText.setOnClickListener(this);
        trainTwoText.setOnClickListener(this);
        jackassTwoText.setOnClickListener(this);

        drawFourText.setOnClickListener(this);
        mugginsFourText.setOnClickListener(this);
        bergenFourText.setOnClickListener(this);
        jackassFourText.setOnClickListener(this);
        bargenFourText.setOnClickListener(this);
        trainFourText.setOnClickListener(this);

        bergenLayout.setOnClickListener(this);
        mugginsLayout.setOnClickListener(this);
        drawLayout.setOnClickListener(this);
        jackassLayout.setOnClickListener(this);
        bargenLayout.setOnClickListener(this);
        trainLayout.setOnClickListener(this);



    }

    @Override
    public void finish() {

        super.finish();
        // Cleared after super.finish, so code that later reads the static field gets null instead
        // of a handler whose callback would finish this closing screen again.
        eventHandler = null;
        soundPlayer.closeDialog();
        soundPlayer.hideProgress();

    }

    /*
        Method called when player clicks on any element on view.
     */
    @Override
    public void onClick(View v) {

        // The click sound plays for every tap, including the close button and the toggles, before
        // the branch for the view is chosen.
        soundManager.playButtonClick();
        Intent i2;
        if (v == closeButton) {
            // Closing starts no game and leaves playerCount as the last toggle or launch set it.
            finish();
        } else if (v == mugginsSelectionText || v == mugginsLayout) {
            // Each launch branch animates the tapped view, reports an event name through
            // sendEvent, and builds an Intent with the extras gt (mode), player ("2" or "4") and
            // win (a string). It then starts the target and finishes this screen, so the player
            // cannot return here with Back.
            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("AllFiveMode");
            i2 = new Intent(context, PlayingActivity.class);
            i2.putExtra("gt","allfive");
            // Example: with draw set to Four and muggins untouched, mugginsFourText is unselected,
            // so this branch sends "2" even though playerCount was "4".
            playerCount = mugginsFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            // This mode is the only one given a win value of "150"; every other launch sends "50".
            i2.putExtra("win","150");
            startActivity(i2);
            finish();

        } else if (v == drawSelectionText||v == drawLayout) {
            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("draw mode");
            i2 = new Intent(context, PlayingActivity.class);
            i2.putExtra("gt","draw");
            // Reads drawFourText only, so the Two toggle's state has no effect on the value sent
            // beyond what the toggle branches keep in step.
            playerCount = drawFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            i2.putExtra("win","50");
            startActivity(i2);
            finish();
        } else if (v == bergenSelectionText||v==bergenLayout) {

            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("BlockMode");
            i2 = new Intent(context, PlayingActivity.class);
            // The card held in the bergen-named fields launches mode "block"; the bargen card
            // further down is the one that sends "bergen".
            i2.putExtra("gt","block");
            playerCount = bergenFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            i2.putExtra("win","50");
            startActivity(i2);
            finish();
        }
        else if (v == jackassSelectionText||v==jackassLayout) {
            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("jackass");
            // Jackass and bargen both open PlayinActivity3, train opens MaxicanLocal, and the
            // first three cards open PlayingActivity, each with the same three extras.
            i2 = new Intent(context, PlayinActivity3.class);
            i2.putExtra("gt","jackass");
            playerCount = jackassFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            i2.putExtra("win","50");
            startActivity(i2);
            finish();

        }
        else if (v == bargenSelectionText||v==bargenLayout) {

            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("bergen");
            i2 = new Intent(context, PlayinActivity3.class);
            i2.putExtra("gt","bergen");
            // Like every launch, this reads only this card's own Four toggle, so toggles set on
            // other cards have no effect here.
            playerCount = bargenFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            i2.putExtra("win","50");
            startActivity(i2);
            finish();
        }
        else if (v == trainSelectionText||v==trainLayout) {

            v.startAnimation(clickAnimation);
            soundPlayer.sendEvent("mexican");
            i2 = new Intent(context, MaxicanLocal.class);
            // The gt value sent is "maxican", while sendEvent receives "mexican", so the two
            // strings differ for this mode.
            i2.putExtra("gt","maxican");
            playerCount = trainFourText.isSelected() ? "4" : "2";
            i2.putExtra("player",playerCount);
            i2.putExtra("win","50");
            startActivity(i2);
            finish();
        }
        else if(v==drawTwoText)
        {
            // Toggle branches keep each pair exclusive, one selected and one not, matching the
            // state onCreate sets up. They also write the static playerCount but start no game; a
            // later launch recomputes the count from its own card.
            v.startAnimation(clickAnimation);
            drawTwoText.setSelected(true);
            drawFourText.setSelected(false);
            playerCount="2";
        }
        else if(v==drawFourText)
        {
            v.startAnimation(clickAnimation);
            drawTwoText.setSelected(false);
            drawFourText.setSelected(true);
            playerCount="4";
        }
        else if (v==mugginsTwoText)
        {
            v.startAnimation(clickAnimation);
            mugginsTwoText.setSelected(true);
            mugginsFourText.setSelected(false);
            playerCount="2";
        }
        else if (v==mugginsFourText)
        {
            v.startAnimation(clickAnimation);
            mugginsTwoText.setSelected(false);
            mugginsFourText.setSelected(true);
            playerCount="4";
        }
        else if (v==bergenTwoText)
        {
            v.startAnimation(clickAnimation);
            bergenTwoText.setSelected(true);
            bergenFourText.setSelected(false);
            playerCount="2";
        }
        else if (v==bergenFourText)
        {
            v.startAnimation(clickAnimation);
            bergenTwoText.setSelected(false);
            bergenFourText.setSelected(true);
            playerCount="4";
        }
        else if (v==jackassTwoText)
        {
            v.startAnimation(clickAnimation);
            jackassTwoText.setSelected(true);
            jackassFourText.setSelected(false);
            playerCount="2";
        }
        else if (v==jackassFourText)
        {
            v.startAnimation(clickAnimation);
            // The two setSelected calls run in the opposite order to the draw pair, but the end
            // state is the same because both are set before the next frame draws.
            jackassFourText.setSelected(true);
            jackassTwoText.setSelected(false);
            playerCount="4";
        }
        else if (v==bargenTwoText)
        {
            v.startAnimation(clickAnimation);
            bargenTwoText.setSelected(true);
            bargenFourText.setSelected(false);
            playerCount="2";
        }
        else if (v==bargenFourText)
        {
            v.startAnimation(clickAnimation);
            bargenFourText.setSelected(true);
            bargenTwoText.setSelected(false);
            playerCount="4";
        }
        else if (v==trainTwoText)
        {
            v.startAnimation(clickAnimation);
            trainTwoText.setSelected(true);
            trainFourText.setSelected(false);
            playerCount="2";
        }
        else if (v==trainFourText)
        {
            v.startAnimation(clickAnimation);
            trainFourText.setSelected(true);
            trainTwoText.setSelected(false);
            playerCount="4";
        }

    }

    // Scales a size given for a 1280-wide design to the screen, keeping the aspect ratio
    private void computeScaledSize(int bmpWidth, int bmpHeight)
    {
        // Multiplies before dividing so integer math keeps precision. A screenWidth of 1280
        // returns the design size unchanged, for example 220*1280/1280 = 220, and a smaller screen
        // shrinks proportionally.
        layoutWidth = (screenWidth * bmpWidth) / 1280;
        // Height is derived from the truncated width, not from screenWidth, so a 105 by 110 image
        // at 1920 gets 164, where 1920*110/1280 would give 165. A zero bmpWidth would throw
        // ArithmeticException here.
        layoutHeight = layoutWidth * bmpHeight / bmpWidth;
    }



}
