package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Tutorial game screen. Events arrive as JSON messages on the static listenHandler, and each one
 * is routed by its "en" key.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    /**
     * Reassigned each time initEventListener runs, so it always refers to the most recently
     * created handler. Other screens post to it while it is non-null.
     */
    public static Handler listenHandler;
    TextView notificationText;
    HorizontalScrollView handScrollView;
    TextView messageNotificationText;
    ImageView handRightArrow;
    ImageView settingsButton;
    ImageView handLeftArrow;
    ImageView backButton;
    LinearLayout bottomProfileLayout;
    ImageView bottomUserFrame;
    MagicTextView bottomDominoText;
    ImageView bottomUserImage;
    FrameLayout opponentBoneYardLayout;
    ProgressBar bottomUserProgress;
    MagicTextView opponentBoneCounterText;
    ConstraintLayout tutorialFrame;
    ImageView arrowFinger;
    Button nextTutorialButton;
    FrameLayout blackOverlay;
    TextView tutorialText;
    ImageView letsGoImage;
    LinearLayout bottomUserPointsLayout;
    ImageView userLeftBackground;
    TextView bottomUserNameText;
    ImageView userRightBackground;
    TextView bottomUserPointsText;
    ShapeRipple bottomRipple;
    TextView bottomUserPoints1Text;
    ShapeRipple topRipple;
    Group teerGroup;
    ShapeRipple leftRipple;
    TextView addedChipsText;
    ShapeRipple rightRipple;
    ImageView textLogoFrame;
    ConstraintLayout topUserLayout;
    ImageView topUserFrame;
    ImageView topUserImage;
    RelativeLayout playLayout;
    ProgressBar topUserProgress;
    LinearLayout boardBottomLayout;
    MagicTextView topDominoText;
    LinearLayout boardTopLayout;
    LinearLayout topUserPointsLayout;
    LinearLayout boardLeftLayout;
    TextView topUserNameText;
    LinearLayout boardRightLayout;
    TextView infoTextY;
    TableLayout boardTable;
    TextView topUserPoints1Text;
    ConstraintLayout leftUserLayout;
    int firstValue;
    ImageView leftUserFrame;
    Handler handler;
    int secondValue;
    ImageView leftUserImage;
    int dealtCount;
    ProgressBar leftUserProgress;
    MagicTextView leftDominoText;
    Context context;
    LinearLayout leftUserPointsLayout;
    private CommonData game;
    TextView leftUserNameText;
    private ImageLoaderHelper gameHelper;
    TextView handCountText;
    SoundManager boardHelper;
    TextView leftUserPoints1Text;
    ConstraintLayout rightUserLayout;
    ImageView rightUserFrame;
    ConstraintLayout playParent;
    ImageView rightUserImage;
    ImageView headerImage;
    ProgressBar rightUserProgress;
    ImageView headerGlowImage;
    MagicTextView rightDominoText;
    ImageView footerImage;
    TextView rightUserNameText;
    ImageView footerGlowImage;
    TextView fourthLabel;
    ImageView headerMiddleLeftImage;
    TextView rightUserPoints1Text;
    TextView coinCountText;
    LinearLayout cpLayout;
    TextView spinnerText;
    TextView cpText;
    ImageView buddiesButton;
    MagicTextView modeText;
    ImageView infoButton;
    ImageView skipImage;
    ImageView chatButton;
    TextView roundTimeText;
    ImageView spinArrow;
    TextView skipText;
    ImageView spinArrow1;
    ImageButton diceDistributeButton;
    ImageView spinArrow2;
    ImageButton diceDoubleButton;
    ImageView spinArrow3;
    LinearLayout handLayout;
    String logTag = "Tutorial";
    public int currentState = 0;
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<>();
    int bottomEnd;
    int anchorTileIndex;
    String leftPlayedTile;
    String pendingTile;
    boolean roundRestarted;
    boolean stopRequested;

    /**
     * Looks up every view of the play layout, so it must run after the content view is set. Badges
     * start hidden and the info and chat icons get their backgrounds here.
     */
    private void bindViews() {

      
        userLeftBackground = (ImageView) findViewById(R.id.userLeftBg);
        userRightBackground = (ImageView) findViewById(R.id.userRightBg);

        spinArrow = (ImageView) findViewById(R.id.imgspinarrow);
        spinArrow1 = (ImageView) findViewById(R.id.imgspinarrow1);
        spinArrow2 = (ImageView) findViewById(R.id.imgspinarrow2);
        spinArrow3 = (ImageView) findViewById(R.id.imgspinarrow3);

        spinnerText = (TextView) findViewById(R.id.txtspinner);
        playParent = findViewById(R.id.playParent);
        headerImage = (ImageView) findViewById(R.id.headerPlay);
        headerGlowImage = (ImageView) findViewById(R.id.headerGlowPlay);
        footerImage = (ImageView) findViewById(R.id.footerPlay);
        footerGlowImage = (ImageView) findViewById(R.id.footerGlowPlay);

        opponentBoneYardLayout = findViewById(R.id.frmOppBoneYard);
        opponentBoneCounterText = (MagicTextView) findViewById(R.id.tvOppBoneCounter);


        headerMiddleLeftImage = (ImageView) findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = (TextView) findViewById(R.id.tvCoinCountPlay);
        buddiesButton = (ImageView) findViewById(R.id.ivBuddiesPlay);
        infoButton = (ImageView) findViewById(R.id.ivInfoPlay);
        infoButton.setBackgroundResource(R.drawable.icn_notify);
        notificationText = (TextView) findViewById(R.id.tv_notificationPlay);
        // The notification badge stays hidden until something shows it.
        notificationText.setVisibility(View.INVISIBLE);
        chatButton = (ImageView) findViewById(R.id.ivChatPlay);
        chatButton.setBackgroundResource(R.drawable.icn_chat);
        messageNotificationText = (TextView) findViewById(R.id.tvMsgNotiPlay);
        messageNotificationText.setVisibility(View.INVISIBLE);
        settingsButton = (ImageView) findViewById(R.id.ivSettingPlay);
        backButton = (ImageView) findViewById(R.id.ivBackPlay);

        bottomUserFrame = findViewById(R.id.frmBottomUser);
        bottomUserImage = findViewById(R.id.ivBottomUser);
        bottomUserProgress = findViewById(R.id.pbBottomUser);

        bottomUserPointsLayout = findViewById(R.id.llBottonUserPoints);
        bottomUserNameText = (TextView) findViewById(R.id.tvBottomUserName);

        teerGroup = findViewById(R.id.teergroup);


        bottomUserPointsText = (TextView) findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1Text = (TextView) findViewById(R.id.tvBottomUserPoints1);

        addedChipsText = (TextView) findViewById(R.id.added_chipsPlay);

        textLogoFrame = findViewById(R.id.frmtextLogo);
        topUserLayout = findViewById(R.id.llTopUser);
        topUserFrame = findViewById(R.id.frmTopUser);
        topUserImage = findViewById(R.id.ivTopUser);
        topUserProgress = findViewById(R.id.pbTopUser);
        topDominoText = (MagicTextView) findViewById(R.id.topdomino);
        topUserPointsLayout = (LinearLayout) findViewById(R.id.llTopUserPoint);

        topUserNameText = (TextView) findViewById(R.id.tvTopUserName);
        infoTextY = (TextView) findViewById(R.id.tvTopUserPoints);
        topUserPoints1Text = (TextView) findViewById(R.id.tvTopUserPoints1);

        leftUserLayout = findViewById(R.id.llLeftUser);
        leftUserFrame = findViewById(R.id.frmLeftUser);
        leftUserImage = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        leftDominoText = (MagicTextView) findViewById(R.id.leftDomino);
        leftUserPointsLayout = (LinearLayout) findViewById(R.id.llLeftUserPoint);
        leftUserNameText = (TextView) findViewById(R.id.tvLeftUserName);
        handCountText = (TextView) findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1Text = (TextView) findViewById(R.id.tvLeftUserPoints1);

        rightUserLayout = findViewById(R.id.llRightUser);
        rightUserFrame = findViewById(R.id.frmRightUser);
        rightUserImage = findViewById(R.id.ivRightUser);
        rightUserProgress = findViewById(R.id.pbRightUser);
        rightDominoText = (MagicTextView) findViewById(R.id.rightDomino);
        // Kept local, unlike the matching top and left point layouts, so no field refers to it.
        LinearLayout rightUserPointsLayout = (LinearLayout) findViewById(R.id.llRightUserPoints);
        rightUserNameText = (TextView) findViewById(R.id.tvRightUserName);
        fourthLabel = (TextView) findViewById(R.id.tvRightUserPoints);
        rightUserPoints1Text = (TextView) findViewById(R.id.tvRightUserPoints1);

        cpLayout = (LinearLayout) findViewById(R.id.llcp);
        cpText = (TextView) findViewById(R.id.tvcp);

        diceDistributeButton = (ImageButton) findViewById(R.id.dicedistribute);
        diceDoubleButton = (ImageButton) findViewById(R.id.dicedouble);
        skipImage = (ImageView) findViewById(R.id.ivskiptext);
        skipText = (TextView) findViewById(R.id.tvskiptext);

        playLayout = (RelativeLayout) findViewById(R.id.rlplay);
        // board start
        boardBottomLayout = (LinearLayout) findViewById(R.id.llbottom);
        boardTopLayout = (LinearLayout) findViewById(R.id.lltop);
        boardLeftLayout = (LinearLayout) findViewById(R.id.llleft);
        boardRightLayout = (LinearLayout) findViewById(R.id.llright);
        boardTable = (TableLayout) findViewById(R.id.table);

        modeText = (MagicTextView) findViewById(R.id.tvMODE);
        roundTimeText = (TextView) findViewById(R.id.tvRoundTime);

        handLayout = (LinearLayout) findViewById(R.id.horizontalScrollView);
        handScrollView = (HorizontalScrollView) findViewById(R.id.Hscroll);

        handLeftArrow = (ImageView) findViewById(R.id.ivlLeft);
        handRightArrow = (ImageView) findViewById(R.id.ivlright);

        bottomProfileLayout = (LinearLayout) findViewById(R.id.llbottomProfile);
        bottomDominoText = (MagicTextView) findViewById(R.id.bottomDomino);

        bottomRipple = (ShapeRipple) findViewById(R.id.buring);
        topRipple = (ShapeRipple) findViewById(R.id.turing);
        leftRipple = (ShapeRipple) findViewById(R.id.luring);
        rightRipple = (ShapeRipple) findViewById(R.id.ruring);


        blackOverlay = (FrameLayout) findViewById(R.id.frmBlack);
        letsGoImage = (ImageView) findViewById(R.id.ivLetsGO);
        arrowFinger = (ImageView) findViewById(R.id.arrow_finger2);

        tutorialFrame = findViewById(R.id.tutorial_frame);
        tutorialText = (TextView) findViewById(R.id.tutorial_text);
        nextTutorialButton = (Button) findViewById(R.id.next_tutorial);



    }


    /**
     * Shifts the round markers in order. The old bottomEnd becomes anchorTileIndex before
     * bottomEnd is overwritten. Example: with bottomEnd 3, recordRound(5) leaves anchorTileIndex 3
     * and bottomEnd 5.
     */
    private void recordRound(int tileIndex) {
        // Must run before the next line, or the previous bottomEnd is lost.
        anchorTileIndex = bottomEnd;

        bottomEnd = tileIndex;
        // Copies the pendingTile reference as it stands now. Later changes to pendingTile do not
        // reach leftPlayedTile.
        leftPlayedTile = pendingTile;
    }


    /**
     * Sets up the shared helpers used by this screen.
     */
    private void initManagers() {

        // Initialised here, before getLongerSide is read further down.
        ScreenMetrics.init(context);

        game = CommonData.getInstance(context);

        gameHelper = ImageLoaderHelper.getInstance(context);
        // dealtCount takes the screen's longer side, not a tile count.
        dealtCount = ScreenMetrics.getLongerSide();
        boardHelper = SoundManager.getInstance(context);
        FontHelper.initTypeface(context);



    }

    private void initEventListener() {

        // Handler(Callback) binds to the calling thread's Looper and throws if that thread has
        // none, so call this from the UI thread.
        listenHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Any failure is logged and the message is dropped. That includes a null msg.obj,
                // text that is not JSON, or a missing "en", "data", "type", "for" or "NSID" key.
                try {
                    // msg.obj is read through toString(), so senders may pass a JSONObject or its
                    // string form.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    final String enText = jsonObject.getString("en");

                    // BALR, RST, BRR and FRR are matched case-insensitively, while restartRound
                    // and finish must match exactly.
                    if (enText.equalsIgnoreCase("BALR")) {


                        game.hideProgress();

                        // The loss and winner screens may not be open, so each is told to finish
                        // only when its handler is set.
                        if (LossActivity.lossEventHandler != null)
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if (WinnerActivity.eventHandler != null)
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        // restart the tutorial screen
                        new Handler().postDelayed(new Runnable() {
                            // Runs after this message has been handled. The new Tutorial instance
                            // is started before this one finishes, so the task never goes empty.
                            public void run() {
                                Intent intent = new Intent(context, Tutorial.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 1);

                    } else if (enText.equalsIgnoreCase("RST")) {

                    } else if (enText.equals("restartRound")) {

                        AppLog.log(logTag, " Problem =  restartRound");
                        // A fresh Handler is assigned before the animations are cleared and the
                        // round is reset.
                        handler = new Handler();
                        clearAnimations();
                        // Resets the four players' point texts: bottom, top, left and right, in
                        // that order.
                        bottomUserPointsText.setText("0");
                        infoTextY.setText("0");
                        handCountText.setText("0");
                        fourthLabel.setText("0");
                        // Both flags are set before resetRound runs, so it sees a restarted,
                        // non-stopped round.
                        roundRestarted = true;
                        stopRequested = false;
                        resetRound();

                    } else if (enText.equals("finish")) {
                        finish();
                    } else if (enText.equalsIgnoreCase("BRR")) {
                        game.hideProgress();
                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        String type = jsonData.getString("type");
                        // cValue counts only requests this user received. A "sender" echo of the
                        // user's own request does not increment it.
                        if (!type.equalsIgnoreCase("sender")) {
                            game.cValue++;

                        }
                        String jType = jsonData.getString("for");

                        // Only the "SC" kind opens the challenge screen. Any other kind just
                        // updates the counter.
                        if (jType.equalsIgnoreCase("SC")) {

                            Intent intent = new Intent(context, ChallangeActivity.class);
                            // The whole event, not just "data", is handed over under the "data"
                            // extra.
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);

                        }
                    } else if (enText.equals("FRR")) {

                        game.hideProgress();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String forUser = jsonData.getString("NSID");

                        // The challenge screen opens only when NSID differs from this user's id,
                        // ignoring case, so a user's own FRR is ignored.
                        if (!forUser.equalsIgnoreCase(PrefData.getUserId())) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        }

                    } else {
                        // Unknown events, and RST, change nothing here apart from this log line.
                        AppLog.log(logTag, "Unhandled event ------------------------> " + enText);
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);

                }

                // Returning false lets Handler.handleMessage run too. This plain Handler does not
                // override it.
                return false;
            }
        });
    }
}
