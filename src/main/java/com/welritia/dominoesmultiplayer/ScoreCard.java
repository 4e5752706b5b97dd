/*
 * Shows a scoreboard of per-round scores for three players: header names and footer totals come
 * from Intent string extras, and the rows come from a serialized list of TextRecord entries with
 * one value per player. onCreate builds views, handler and helpers, fills header and footer, and
 * attaches ScoreAdapter only when the list extra is present. The adapter reads the activity's
 * scoreBoards field directly rather than holding its own copy. A socket "finish" message or the
 * close button ends the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class ScoreCard extends BaseGameActivity implements View.OnClickListener
{
    MagicTextView titleText;
    ListView scoreListView;
    ImageView closeButton;

    MagicTextView player1Name;
    MagicTextView player2Name;
    MagicTextView player3Name;
    MagicTextView player1Total;
    MagicTextView player2Total;
    MagicTextView player3Total;

    /**
     * Replaced in onCreate by the intent's list, which may be null; the adapter is created only
     * when it is not.
     */
    ArrayList<TextRecord> scoreBoards = new ArrayList<TextRecord>();

    Context context;
    CommonData styleHelper;
    private ScoreAdapter scoreAdapter;
    /**
     * Loaded in initHelpers and started on every clicked view in onClick.
     */
    Animation clickAnimation;


    SoundManager feedbackHelper;

    /**
     * Static so SocketManager can deliver to it; set in onCreate, handed to SocketManager in
     * onResume and set to null in finish.
     */
    public static Handler eventHandler;
    String logTag = "Message Activity";
    @Override
    public void finish() {
        super.finish();
        eventHandler = null;

        styleHelper.hideProgress();
        styleHelper.closeDialog();
    }

    @Override
    public void onClick(View view)
    {
        view.startAnimation(clickAnimation);
        feedbackHelper.playButtonClick();
        if(view==closeButton)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card);
        context = this;
        findViews();
        initEventHandler();
        initHelpers();
        applyTitleStyle();
        applyFonts();
        bindListeners();

        // Header names and footer totals are set from string extras whether or not the list extra
        // exists.
        Intent intent = getIntent();
        scoreBoards = new ArrayList<>();
        scoreBoards = (ArrayList<TextRecord>) intent.getSerializableExtra("scoreBoards");

        player1Name.setText(intent.getStringExtra("Player1"));
        player1Total.setText(intent.getStringExtra("Total1"));
        player2Name.setText(intent.getStringExtra("Player2"));
        player2Total.setText(intent.getStringExtra("Total2"));
        player3Name.setText(intent.getStringExtra("Player3"));
        player3Total.setText(intent.getStringExtra("Total3"));

        // Without a list the ListView gets no adapter and stays empty, which keeps getCount from
        // reading a null list.
        if(scoreBoards!=null)
        {
            scoreAdapter = new ScoreAdapter();
            scoreListView.setAdapter(scoreAdapter);
        }

        AppLog.log(logTag, " userSCore =" + scoreBoards+ " Size  = " + (scoreBoards == null ? 0 : scoreBoards.size())  );

        // The loop condition checks for null, so a missing list just skips this per-row logging of
        // the three values.
        for (int i=0;scoreBoards != null && i<scoreBoards.size(); i++)
        {
            TextRecord t = scoreBoards.get(i);
            AppLog.log(logTag, "Player1 Score1 = " +t.getFirst());
            AppLog.log(logTag, "Player2 Score1 = " +t.getSecond());
            AppLog.log(logTag, "Player3 Score1 = " +t.getThird());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Points SocketManager at this screen's handler and context whenever the activity returns
        // to the foreground.
        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(context);
    }

    private void findViews()
    {
        titleText = (MagicTextView) findViewById(R.id.tvTitlefrmScoreBoard);
        scoreListView = (ListView) findViewById(R.id.scoreList);
        closeButton = (ImageView) findViewById(R.id.ivClosefrmScoreBoard);

        LinearLayout headerScore = (LinearLayout) findViewById(R.id.llHeaderScoreCard);
        player1Name = (MagicTextView) findViewById(R.id.tvPlayer1Name);
        player2Name = (MagicTextView) findViewById(R.id.tvPlayer2Name);
        player3Name = (MagicTextView) findViewById(R.id.tvPlayer3Name);

        LinearLayout footerScore = (LinearLayout) findViewById(R.id.llfooterScoreCard);
        player1Total = (MagicTextView) findViewById(R.id.tvPlayer1Total);
        player2Total = (MagicTextView) findViewById(R.id.tvPlayer2Total);
        player3Total = (MagicTextView) findViewById(R.id.tvPlayer3Total);

        LinearLayout lin = (LinearLayout) findViewById(R.id.llRoundDevider);
        ImageView iv1 = (ImageView) findViewById(R.id.ivRoundDevider1);
        ImageView iv2 = (ImageView) findViewById(R.id.ivRoundDevider2);
    }
    /**
     * Does not hand the handler to SocketManager; that happens only in onResume, which follows
     * onCreate. clickAnimation must be set here before any click reaches onClick.
     */
    private void initHelpers()
    {
        ScreenMetrics.init(this);
        ScreenMetrics.getLongerSide();

        styleHelper = CommonData.getInstance(this);

        FontHelper.initTypeface(this);
        ImageLoaderHelper.getInstance(this);

        feedbackHelper = SoundManager.getInstance(this);
        // also create the click animation
        clickAnimation = styleHelper.loadButtonAnimation(this);
    }

    private void initEventHandler() {
        // Parses msg.obj as JSON and closes the screen when "en" is "finish"; other events and
        // parse errors are only logged, and returning false lets the Handler's own handleMessage
        // run as well.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String event = json.getString("en");
                    if (event.equalsIgnoreCase("finish")) {
                        finish();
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


    /**
     * Uses the same cream colour and 3.0F setting as the round summary title.
     */
    private void applyTitleStyle()
    {
        styleHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3.0F);

    }

    /**
     * Shared typeface in bold; the title at size 24 and every name and total at 15.
     */
    private void applyFonts()
    {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleText, 24);

        player1Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1Name, 15);

        player2Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2Name, 15);

        player3Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Name, 15);

        player1Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1Total, 15);

        player2Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player2Total, 15);


        player3Total.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Total, 15);



    }

    private void bindListeners()
    {
        closeButton.setOnClickListener(this);
    }

    /**
     * Binds one TextRecord per row from scoreBoards, with first, second and third filling the
     * three player columns; rows are recycled through a ScoreRowHolder stored as each view's tag.
     */
    private class ScoreAdapter extends BaseAdapter
    {
        /**
         * Reassigned at the start of every getView call before it is used, so it always refers to
         * the row being bound.
         */
        ScoreRowHolder holder;

        @Override
        public int getCount() {
            return scoreBoards.size();
        }

        @Override
        public Object getItem(int i) {
            return scoreBoards.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0L;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once and cached in the holder.
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.score_card, viewGroup, false);
                holder = new ScoreRowHolder();
                holder.rowContainer = (LinearLayout) view.findViewById(R.id.llScoreContainer);
                holder.player1Text = (MagicTextView) view.findViewById(R.id.tvPlayer1);
                holder.player2Text = (MagicTextView) view.findViewById(R.id.tvPlayer2);
                holder.player3Text = (MagicTextView) view.findViewById(R.id.tvPlayer3);
                view.setTag(holder);


            } else
            {
                holder = (ScoreRowHolder) view.getTag();
            }

            // apply size here
            LinearLayout.LayoutParams lpContainer = (LinearLayout.LayoutParams) holder.rowContainer.getLayoutParams();
            lpContainer.width = ScreenMetrics.scaleToBase(900);
            lpContainer.height = ScreenMetrics.scaleToBase(50);

            holder.player1Text.setTypeface(FontHelper.typeface);
            FontHelper.scaleMagicTextView(holder.player1Text, 15);
            holder.player2Text.setTypeface(FontHelper.typeface);
            FontHelper.scaleMagicTextView(holder.player2Text, 15);
            holder.player3Text.setTypeface(FontHelper.typeface);
            FontHelper.scaleMagicTextView(holder.player3Text, 15);

            styleHelper.setStyledText(holder.player1Text, getResources().getColor(R.color.brown), 2.0F);
            styleHelper.setStyledText(holder.player2Text, getResources().getColor(R.color.brown), 2.0F);
            styleHelper.setStyledText(holder.player3Text, getResources().getColor(R.color.brown), 2.0F);


            // Row i shows record i; the texts are set on every bind, so a recycled row always
            // shows the record it is bound to.
            TextRecord record = scoreBoards.get(i);
            holder.player1Text.setText(record.getFirst());
            holder.player2Text.setText(record.getSecond());
            holder.player3Text.setText(record.getThird());


            return view;
        }

        /**
         * Caches one row's container and three column views so getView skips findViewById on
         * recycled rows.
         */
        private class ScoreRowHolder
        {
            LinearLayout rowContainer;
            MagicTextView player1Text;
            MagicTextView player2Text;
            MagicTextView player3Text;
        }
    }

}
