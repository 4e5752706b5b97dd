/*
 * Collects a player count and a winning-point target, then starts PlayingActivity with them. The
 * choices live in playerCount and winPoints as strings. onClick changes the count through the two
 * player buttons, and onRadioButtonClicked changes the points through the four radio buttons. The
 * play button passes both, plus the incoming "gt" value, as the "gt", "player" and "win" extras
 * and finishes this screen. Defaults are two players and "50".
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

/**
 * Lets the player choose the number of players (2/4) and the winning points (50/100/150/200), then starts a game.
 */
public class PlayerSelection extends BaseGameActivity implements View.OnClickListener {
    TextView titleText;
    ImageView closeButton;
    Button player2Button;
    Button player4Button;
    RadioButton radio50;
    RadioButton radio100;
    RadioButton radio150;
    RadioButton radio200;
    Button playButton;

    CommonData gameManager;
    Context context;
    SoundManager sound;
    Animation clickAnimation;

    /** Game type passed in by the calling intent. */
    private String gameType = "";
    /** Points to win the game. Valid values: "50", "100", "150", "200". */
    private String winPoints = "50";
    /** Seats at the table. Valid values: "2", "4". */
    private String playerCount = "2";

    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selection);
        context = this;

        findViews();
        initManagers();
        applyTypeface();
        bindListeners();

        // Marks the two-player button to agree with the default playerCount of "2".
        player2Button.setSelected(true);
        // getStringExtra yields null when the intent has no "gt" extra, replacing the empty
        // default, and that null is what gets forwarded on play.
        gameType = getIntent().getStringExtra("gt");
    }

    //endregion

    //region Private Helpers

    // ── View setup ───────────────────────────────────────────────────────────

    /** Binds all view references from the layout. */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tvPlayerSelection);
        closeButton = (ImageView) findViewById(R.id.ivClosePlayerSelection);
        LinearLayout llLayout = (LinearLayout) findViewById(R.id.llPlayerLayout);
        LinearLayout llHolder = (LinearLayout) findViewById(R.id.playerList);
        player2Button = (Button) findViewById(R.id.player2);
        player4Button = (Button) findViewById(R.id.player4);
        LinearLayout llButtonHolder1 = (LinearLayout) findViewById(R.id.llWinPointSelection);
        radio50 = (RadioButton) findViewById(R.id.radio_50);
        radio100 = (RadioButton) findViewById(R.id.radio_100);
        radio150 = (RadioButton) findViewById(R.id.radio_150);
        radio200 = (RadioButton) findViewById(R.id.radio_200);
        playButton = (Button) findViewById(R.id.playerPlay);
    }

    // ── Initialization ────────────────────────────────────────────────────────

    /** Wires up global singletons: metrics, fonts, sound, gameManager. */
    private void initManagers() {
        gameManager = CommonData.getInstance(context);
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);
        sound = SoundManager.getInstance(context);

        clickAnimation = gameManager.loadButtonAnimation(context);
    }

    private void applyTypeface() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 20);

        player2Button.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(player2Button, 20);

        player4Button.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(player4Button, 20);

        radio50.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(radio50, 17);

        radio100.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(radio100, 17);

        radio150.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(radio150, 17);

        radio200.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(radio200, 17);

        playButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(playButton, 17);
    }

    /** Binds click listeners for all buttons. */
    private void bindListeners() {
        // The radio buttons are not registered here; they reach onRadioButtonClicked instead.
        closeButton.setOnClickListener(this);
        player2Button.setOnClickListener(this);
        player4Button.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    //endregion

    //region Overrides

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        sound.playButtonClick();
        if (v == closeButton) {
            finish();
        } else if (v == player2Button) {
            // The two player buttons act as a pair: selecting one clears the other, and the field
            // follows the selected one.
            player2Button.setSelected(true);
            player4Button.setSelected(false);
            playerCount = "2";
        } else if (v == player4Button) {
            player4Button.setSelected(true);
            player2Button.setSelected(false);
            playerCount = "4";
        } else if (v == playButton) {
            // All three extras are Strings, so the receiving activity must read them with
            // getStringExtra.
            Intent intent = new Intent(context, PlayingActivity.class);
            intent.putExtra("gt", gameType);
            intent.putExtra("player", playerCount);
            intent.putExtra("win", winPoints);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the game does not come
            // back to it.
            finish();
        }
    }

    //endregion

    public void onRadioButtonClicked(View view) {
        // Casts any view to RadioButton, so it must only be called for radio buttons. An id
        // outside the four cases leaves winPoints unchanged.
        boolean checked = ((RadioButton) view).isChecked();
        sound.playButtonClick();
        switch (view.getId()) {
            case R.id.radio_50:
                // Updates only when the button ends up checked, so a click that leaves it
                // unchecked keeps the previous value.
                if (checked) winPoints = "50";
                break;
            case R.id.radio_100:
                if (checked) winPoints = "100";
                break;
            case R.id.radio_150:
                if (checked) winPoints = "150";
                break;
            case R.id.radio_200:
                if (checked) winPoints = "200";
                break;
        }
    }
}
