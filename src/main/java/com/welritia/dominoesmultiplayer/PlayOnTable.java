/*
 * Shows the tables sent by the server and turns the player's pick into a game request. A Handler
 * built in initHandler reads JSON messages keyed by "en". A "BTLR" message refills tableRows and
 * binds a new TableAdapter, or shows the not-found text when the array is empty. A "BAMR" message
 * stores the amount and opens DashboardActivity with the whole response. The same handler is
 * registered with SocketManager as its default handler in initManagers and again on each resume,
 * and onCreate feeds any "data" intent extra into it as the first message. Each row's select
 * button sends a "BAM" event built from that row.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the tables received from the server and lets the player pick one.
 */
public class PlayOnTable extends BaseGameActivity implements View.OnClickListener {
    //region Fields
    TableAdapter adapter;
    TextView notFoundText;
    ImageView closeButton;
    TextView minText;
    String logTag = "Play on Table";
    private CommonData gameManager;
    /**
     * Static and public, so it is reachable without an instance; initHandler replaces it on each
     * onCreate and finish sets it to null.
     */
    public static Handler handler;
    SoundManager sound;
    Animation clickAnimation;
    /**
     * Output slots of computeSizes, read by getView right after each call rather than returned.
     */
    int scaledWidth, scaledHeight;
    int screenWidth;
    TextView titleText;
    TextView nameText;
    TextView initText;

    ListView tableList;

    /**
     * Each map holds the keys "_id", "tn", "init" and "min". The adapter keeps this same list by
     * reference, so clearing it here also empties what the adapter shows until it is refilled.
     */
    ArrayList<HashMap<String, String>> tableRows = new ArrayList<HashMap<String, String>>();
    Context context;
    //endregion

    //region Lifecycle Methods

    private void initManagers() {
        // Screen metrics and fonts are set up before applyTypeface and getView use
        // FontHelper.typeface and ScreenMetrics.
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        gameManager = CommonData.getInstance(context);
        // Stores the socket client on the shared CommonData object so later sendServerEvent calls
        // from the rows can use it.
        gameManager.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(handler);
        FontHelper.initTypeface(context);
        sound = SoundManager.getInstance(context);
        clickAnimation = gameManager.loadButtonAnimation(context);
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // msg.obj must be a JSON string with an "en" key; a parse error or a missing
                    // key in either branch ends in the catch below and is only logged, leaving the
                    // list as it was.
                    JSONObject getResponse = new JSONObject(msg.obj.toString());
                    String en = getResponse.getString("en");
                    if (en.equalsIgnoreCase("BTLR")) {
                        gameManager.hideProgress();

                        // Cleared first so a repeated "BTLR" replaces the rows instead of
                        // appending to them.
                        tableRows.clear();

                        JSONArray gameDetails = getResponse.getJSONObject("data").getJSONArray("array");

                        if (gameDetails.length() > 0) {
                            notFoundText.setVisibility(View.GONE);
                            tableList.setVisibility(View.VISIBLE);
                            for (int i = 0; i < gameDetails.length(); i++) {
                                JSONObject gameRow = gameDetails.getJSONObject(i);
                                HashMap<String, String> row = new HashMap<String, String>();
                                row.put("_id", gameRow.getString("_id"));
                                row.put("tn", gameRow.getString("tn"));
                                // Both "init" and "min" take the same "bv" field, so the two
                                // columns show one value per row.
                                row.put("init", gameRow.getString("bv"));
                                row.put("min", gameRow.getString("bv"));
                                tableRows.add(row);
                            }
                            // A new adapter is bound on every "BTLR" rather than notifying the old
                            // one.
                            adapter = new TableAdapter(tableRows);
                            tableList.setAdapter(adapter);
                        } else {
                            tableList.setVisibility(View.GONE);
                            notFoundText.setVisibility(View.VISIBLE);
                        }
                    } else if (en.equalsIgnoreCase("BAMR")) {
                        gameManager.hideProgress();
                        JSONObject object = getResponse.getJSONObject("data");
                        // bootAmount is stored before the dashboard starts. The whole response is
                        // forwarded below as the "data" extra.
                        gameManager.bootAmount = object.getInt("ba");
                        AppLog.log(logTag, en + "handle");

                        Intent play = new Intent(context, DashboardActivity.class);
                        play.putExtra("data", getResponse.toString());
                        startActivity(play);
                        // The custom finish below also nulls the handler and hides the progress
                        // and dialog.
                        finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }
                // Returning false also lets Handler's own handleMessage run, which does nothing
                // for a plain Handler built with a callback.
                return false;
            }
        });
    }

    private void applyTypeface() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 20);

        nameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(nameText, 13);

        initText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(initText, 13);

        minText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(minText, 13);

        notFoundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(notFoundText, 20);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so any later message sent through this field by other code
        // finds null.
        handler = null;

        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        sound.playButtonClick();
        // Only closeButton is registered with this listener; the row buttons use their own
        // listeners in getView.
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_on_table);
        context = this;

        findViews();
        initHandler();  // must come before initManagers so setDefaultHandler receives the handler
        initManagers();
        applyTypeface();
        bindListeners();

        Intent callingIntent = getIntent();
        // The extra is passed through the same parsing path as socket messages. sendMessage queues
        // it on this thread's looper, so it is handled after onCreate returns, once all views
        // exist.
        if (callingIntent.hasExtra("data")) {
            Message msg = new Message();
            msg.obj = callingIntent.getStringExtra("data");
            handler.sendMessage(msg);
        }
    }

    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the handler again on every resume, not only in onCreate, together with the
        // current context.
        SocketManager.setDefaultHandler(handler);
        SocketManager.setContext(context);
    }

    //region Private Helpers

    // ── View setup ───────────────────────────────────────────────────────────

    /** Binds all view references from the layout. */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tvTitlePlayontable);
        closeButton = (ImageView) findViewById(R.id.ivClosePlayontable);
        LinearLayout llLayout = (LinearLayout) findViewById(R.id.llPlayontable);
        LinearLayout llHolder = (LinearLayout) findViewById(R.id.llButtonHolder1Playontable);
        nameText = (TextView) findViewById(R.id.tvnamePlayontable);
        initText = (TextView) findViewById(R.id.tvinitPlayontable);
        minText = (TextView) findViewById(R.id.ivminPlayontable);
        tableList = (ListView) findViewById(R.id.lstPlayontable);
        notFoundText = (TextView) findViewById(R.id.tvbNotFoundPlayontable);
    }

    /** Computes scaled pixel dimensions once per list cell. */
    private void computeSizes(int baseW, int baseH) {
        // Scales a width given for a 1280-pixel long side and keeps the aspect ratio, using
        // integer division. With screenWidth 1920 and base 140x50: 1920*140/1280 = 210, then
        // 210*50/140 = 75. A baseW of 0 would throw ArithmeticException.
        scaledWidth = screenWidth * baseW / 1280;
        scaledHeight = scaledWidth * baseH / baseW;
    }

    //endregion

    //region Inner Classes

    private class TableAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call, so it only ever points at the most recent row's
         * holder; click listeners do not read it.
         */
        ViewHolder viewHolder;
        ArrayList<HashMap<String, String>> rows;

        public TableAdapter(ArrayList<HashMap<String, String>> tableRows) {
            // Keeps the caller's list itself, not a copy.
            this.rows = tableRows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is offered to ListView callers; rows are reached only by position
            // inside getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when ListView has none to recycle; its child views are
            // cached in the tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.play_on_table_cell, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvNamePT);
                viewHolder.initText = (TextView) convertView.findViewById(R.id.tvInitPT);
                viewHolder.minText = (TextView) convertView.findViewById(R.id.tvMinPT);
                viewHolder.selectButton = (Button) convertView.findViewById(R.id.btnSelectPT);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Sizes and fonts are applied on every bind, for new and recycled rows alike.
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) viewHolder.selectButton.getLayoutParams();
            computeSizes(140, 50);
            btnParams.width = scaledWidth;
            btnParams.height = scaledHeight;

            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) viewHolder.nameText.getLayoutParams();
            // All three text columns get the same scaled width.
            tvParams.width = ScreenMetrics.scaleToBase(210);

            tvParams = (LinearLayout.LayoutParams) viewHolder.initText.getLayoutParams();
            tvParams.width = ScreenMetrics.scaleToBase(210);

            tvParams = (LinearLayout.LayoutParams) viewHolder.minText.getLayoutParams();
            tvParams.width = ScreenMetrics.scaleToBase(210);

            viewHolder.nameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleTextView(viewHolder.nameText, 12);

            viewHolder.initText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleTextView(viewHolder.initText, 12);

            viewHolder.minText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleTextView(viewHolder.minText, 12);

            viewHolder.selectButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleTextView(viewHolder.selectButton, 12);

            viewHolder.nameText.setText(rows.get(position).get("tn"));
            viewHolder.initText.setText(rows.get(position).get("init"));
            viewHolder.minText.setText(rows.get(position).get("min"));

            // A fresh listener is attached on each bind, capturing the final position, so a
            // recycled button sends the row it currently shows.
            viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(clickAnimation);
                    try {
                        JSONObject bamRequest = new JSONObject();
                        // Sends the row's "init" string (the server's "bv") as "ba"; the "BAMR"
                        // branch of the handler is what moves on to the dashboard.
                        bamRequest.put("ba", rows.get(position).get("init"));
                        gameManager.sendServerEvent("BAM", bamRequest);
                    } catch (Exception e) {
                        AppLog.logException(logTag, "Click(holder.btnSelectPT)", e);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            TextView initText;
            TextView minText;
            Button selectButton;
        }
    }

    //endregion
}
