/*
 * Runs the screen for one online table of a train-style dominoes game. Server events arrive as
 * JSON text on the static gameHandler built in initEventHandler, keyed by their "en" name, and
 * each branch updates the seats, hands, trains, timers and banners. computeNextPlayers maps server
 * seat numbers to screen slots: currentPlayerIndex is the local seat, and boneCount and
 * nextPlayerTwo are the two seats after it. The four trains are coded 1 (main), 2 (boneCount), 3
 * (nextPlayerTwo) and 4 (local) by setLastPosition and finishRemoteMove. Tiles cross the network
 * only as "a-b" names; resetRound shuffles the drawables and builds diceNames, the bitmap lists
 * and the 29-slot button arrays around one local index, so it must run before any tile is shown or
 * placed. A local move starts in setupDragListeners and is sent as BOU; other seats' moves arrive
 * as BOUR.
 */
package com.welritia.dominoesmultiplayer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.animation.RotateAnimation;
import android.widget.TableRow;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;
import android.content.res.Resources;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.TextRecord;
import com.welritia.game_util.UserInfo;
import com.welritia.game_util.chat.ChatMessage;
import com.welritia.game_util.SlideAnimator;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.chat.sticker.StickerLoader;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game table activity: tiles in the hand are dragged onto one of four trains, coins fly to the
 * boot label, and a per-second countdown runs before a game or round. It is also the click
 * listener for its views.
 *
 * Online game screen that maps server seat indices to on-screen slots through currentPlayerIndex,
 * nextPlayerTwo and boneCount.
 *
 * Activity for one online table. It holds the views for the bottom, top and left seats, the four
 * trains (main, top, left, bottom) and the chat and emoji bubbles, and it handles clicks itself
 * through View.OnClickListener.
 *
 * Tile index is the shared key here: index i (1 to 28) names the same tile in diceNames, in every
 * bitmap list, in diceButtons (the tile in a hand) and in trainButtons (the tile on a train), and
 * it is also the view id. Index 0 of the lists is a filler, so real tiles start at 1.
 *
 * Tiles are identified by their index in diceNames. That index is reused as the view id and as the
 * slot in diceButtons, trainButtons, boardButtons and the bitmap lists.
 */
public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {

    ImageView avatarOne;
    ImageView headerGlowMexican;
    ImageView avatarTwo;
    ImageView avatarThree;
    MagicTextView coverDoubleText;
    FrameLayout drawPileFrame;
    ImageView avatarImage;
    MagicTextView infoText;
    ImageView bootImage2;
    /**
     * Scaled cell width from setCellSize. Opponents' row tiles and the deal ghost are sized from
     * it, and animateTileToBoard divides the hand tile's width by it to get the starting scale of
     * a flying tile.
     */
    int baseWidth;
    LinearLayout linearZoneA;
    FrameLayout oppBoneYardFrame;
    /**
     * Scaled cell height from setCellSize, the height partner of baseWidth for opponents' row
     * tiles, the deal ghost and the scale ratio in animateTileToBoard.
     */
    int baseHeight;
    ImageView leftUserImage;
    ImageView buttonZoneA;
    MagicTextView headerText;
    FrameLayout frameZoneB;
    ImageView avatarFour;
    FrameLayout frameZoneC;
    LinearLayout bottomHandRow;
    FrameLayout centerFrame;
    ImageView banner;
    TextView countdownText;
    int scaledSize;
    ImageView bottomChatIcon;
    ImageButton boardButton;
    /**
     * Shared game state from CommonData.getInstance, set in initManagers. It holds the seat
     * UserInfo objects, the table id, profile numbers and the socket client, and every server
     * request from this screen goes out through its sendServerEvent.
     */
    private CommonData gameState;
    LinearLayout avatarRowTwo;
    ImageView bottomEmojiBg;
    ImageView bubbleImage5;
    MagicTextView roundLabel;
    ImageView bottomProfileIcon;
    MagicTextView bottomDominoText;
    ImageView indicatorTop;
    TableLayout boardTable;
    ImageView indicatorBottom;
    HorizontalScrollView scrollZoneB;
    ImageView chatIcon;
    LinearLayout bottomUserPointLayout;
    ImageView bottomTrainFrame;
    /**
     * Tile names in "a-b" form, rebuilt each round by buildTileKeys. Slot 0 holds the filler "0"
     * and slots 1 to 28 follow chipValues, so diceNames.indexOf(name) gives the local index shared
     * by the button arrays and bitmap lists. An unknown name gives -1.
     */
    private ArrayList<String> diceNames;
    /**
     * Names of tiles on train code 1, the main train built in defaultTrainLayout by
     * addTrainButton. Its last entry is the end tile sent as td when the local player chooses this
     * train.
     */
    private ArrayList<String> chatLog;
    /**
     * Names of tiles on train code 2 (bottomRowTwo, the boneCount seat's train), appended by
     * addTrainTile. While it is empty, that train takes a tile with a face equal to
     * emptyTrainMarker instead of matching leftTrainEnd.
     */
    private ArrayList<String> leftTrainTiles;
    /**
     * Names of tiles on train code 3 (footerRow, the nextPlayerTwo seat's train), appended by
     * addMainTrainTile. Its emptiness decides whether topTrainEnd or emptyTrainMarker is matched.
     */
    private ArrayList<String> mainTrainTiles;
    /**
     * Names of tiles on train code 4 (bottomBar, the local seat's own train), appended by
     * addTrainTile2; while empty the marker rule applies, otherwise bottomEnd is matched.
     */
    private ArrayList<String> bottomEndMoves;

    /**
     * The constructor only allocates. Views, handlers and game data come later in onCreate, and
     * most of these lists are replaced again by resetRound at the start of each round.
     */
    public MaxicanOnline() {
        // One drawable per tile of a double-six set; resetRound deals from a shuffled copy.
        allTiles = new Integer[]{
                R.drawable.dice66, R.drawable.dice65, R.drawable.dice64, R.drawable.dice63, R.drawable.dice62,
                R.drawable.dice61, R.drawable.dice60, R.drawable.dice55, R.drawable.dice54, R.drawable.dice53,
                R.drawable.dice52, R.drawable.dice51, R.drawable.dice50, R.drawable.dice44, R.drawable.dice43,
                R.drawable.dice42, R.drawable.dice41, R.drawable.dice40, R.drawable.dice33, R.drawable.dice32,
                R.drawable.dice31, R.drawable.dice30, R.drawable.dice22, R.drawable.dice21, R.drawable.dice20,
                R.drawable.dice11, R.drawable.dice10, R.drawable.dice00
        };
        allMoves = new ArrayList<>();
        chatLog = new ArrayList<>();
        mainTrainTiles = new ArrayList<>();
        leftTrainTiles = new ArrayList<>();
        topTrainTiles = new ArrayList<>();
        bottomEndMoves = new ArrayList<>();
        boneIds = new ArrayList<>();
        playerNames = new ArrayList<>();
        scoreBoards = new ArrayList<>();
        // The button arrays have 29 slots so tile indices 1 to 28 can index them directly; slot 0
        // belongs to the filler name and gets no tile button.
        diceButtons = new ImageButton[29];
        trainButtons = new ImageButton[29];
        boardButtons = new ImageButton[29];
        // Two-int buffer that startTurnTimer passes to getLocationOnScreen for the seat whose ring
        // is shown.
        locationBuffer = new int[2];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maxican_local);

        // Created on the main thread, so the runnables posted to it run there. finish removes its
        // callbacks and nulls it, and many of the delayed runnables check for null before touching
        // views.
        uiHandler = new Handler();
        context = MaxicanOnline.this;
        // Sets the hand tile size from 65 by 115 base units and copies it into boneyardCount and
        // lastPlayed, which placeTrainTile uses swapped so that train tiles lie on their side.
        setTileSize(65, 115);
        // Ten coin views for the boot animation in animateDeal; initViews fills this array, so it
        // has to exist first.
        coinImages = new ImageView[10];
        // The event handler is built before initManagers, which hands gameHandler to SocketManager
        // as its default handler, so the socket gets this screen's handler rather than an older
        // value of the static field.
        initEventHandler();
        // Besides the singletons, this sets gameState and playerCount, which applyLayoutSizes and
        // computeScaledSizes read; it must come before them.
        initManagers();
        setCellSize(65, 115);
        // Views are looked up before bindTableViews, applyLayoutSizes, applyFonts and
        // setScrollListeners, which all use the fields it fills.
        initViews();
        bindTableViews();
        applyLayoutSizes();
        applyFonts();
        setScrollListeners();

        // A screen that opens this one can pass its first event as the "data" extra. sendToHandler
        // feeds it through gameHandler, so it is handled exactly like an event from the socket.
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            gameState.sendToHandler(gameHandler, intent.getStringExtra("data"));
        }
    }

    @Override
    public void onClick(View view) {
        // Every click that reaches this listener plays the button sound first, whichever view it
        // was.
        audioController.playButtonClick();
        if (view == settingsButton) {
            startActivity(new Intent(context, SettingsActivity.class));
        } else if (view == buddiesButton) {
            Intent intent = new Intent(context, HelpScreen.class);
            intent.putExtra("mode", gameType);
            startActivity(intent);
        } else if (view == chatButton) {
            startActivity(new Intent(context, TableChat.class));
        } else if (view == emoteButton) {
            // Builds the score card from the three seats' name and total labels plus the per-round
            // TextRecord list kept in scoreBoards.
            Intent score = new Intent(context, ScoreCard.class);
            score.putExtra("scoreBoards", scoreBoards);
            score.putExtra("Player1", bottomUserName.getText().toString());
            score.putExtra("Total1", bottomUserPoints.getText().toString());
            score.putExtra("Player2", leftUserName.getText().toString());
            score.putExtra("Total2", leftUserPoints.getText().toString());
            score.putExtra("Player3", handCountText.getText().toString());
            score.putExtra("Total3", seat3Score.getText().toString());
            startActivity(score);
        } else if (view == surrenderButton) {
            // Surrender is confirmed in a dialog. Only a click on its button view sends BAL and
            // leaves the table; any other view just closes the dialog.
            gameState.showDialogWithCode(context, "Are you sure\n you want to surrender?", 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameState.closeDialog();
                    if (v == gameState.getDialogButtonView()) {
                        gameState.sendServerEvent("BAL", new JSONObject());
                        finish();
                    }
                }
            });
        } else if (view == firstPanelButton) {
            // Sends NL with an empty body and shows the loader; the NLR reply later opens the
            // notification screen and hides the loader.
            gameState.sendServerEvent("NL", new JSONObject());
            gameState.showProgress(context, gameState.loadingText);
        } else if (view == buttonZoneB || view == buttonZoneC) {
            // Both invite views send IT with an empty body; the ITR reply opens the invite screen.
            gameState.sendServerEvent("IT", new JSONObject());
            gameState.showProgress(context, gameState.loadingText);
        } else if (view == avatarLeft || view == bottomUserFrame || view == avatarRight || view == iconZoneE || view == avatarBottom) {
            try {
                JSONObject object = new JSONObject();
                // The nextPlayerTwo seat's avatar views ask for opponentInfo2, the boneCount
                // avatar for opponentInfo1, and the local avatar and frame for selfInfo. A null
                // UserInfo throws here, and the catch logs it without sending anything.
                if (view == avatarRight || view == iconZoneE) {
                    object.put("rUserId", gameState.opponentInfo2.id);
                } else if (view == avatarBottom) {
                    object.put("rUserId", gameState.opponentInfo1.id);
                } else {
                    object.put("rUserId", gameState.selfInfo.id);
                }
                gameState.sendServerEvent("UP", object);
                gameState.showProgress(context, gameState.loadingText);
            } catch (Exception e) {
                AppLog.logException(logTag, "Touch(btnProfile)", e);
            }
        }
    }

    /** Leaving the table: the socket's events stop coming here, and the posted work and the timers end. */
    @Override
    public void finish() {
        // super.finish runs first, and the cleanup below still runs in the same call, so nothing
        // posted earlier touches this screen's views afterwards.
        super.finish();
        gameState.closeDialog();
        // gameHandler is static; its pending messages are removed and the field cleared, so a
        // later instance sets its own in onCreate.
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler = null;
        }
        // Pending runnables are dropped, and the null field makes the runnables that check
        // uiHandler return early instead of drawing.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // Stops the round countdown, then hides the turn rings and ripples and cancels the turn
        // Timer.
        cancelTurnTimer();
        hideRoundTimers();
    }

    /** The views the event handler, the bubbles and the round screens reach under names of their own. */
    private void bindTableViews() {
        // Several ids here are also bound in initViews under other names, so two fields can hold
        // the same view; changing one changes the other. The chat icons here are the same views as
        // bottomChatImage, leftChatImage and topChatImage.
        bottomChatIcon = findViewById(R.id.ivChatBottomT);
        avatarOne2 = findViewById(R.id.ivChatLeftT);
        avatarTwo2 = findViewById(R.id.ivChatTopT);
        avatarThree2 = findViewById(R.id.ivLeftEmojiBgT);
        bubbleImage5 = findViewById(R.id.ivTopEmojiBgT);
        // banner is the same view as bannerButton (ivskiptextT), which showStatusPopup animates.
        banner = findViewById(R.id.ivskiptextT);
        // bootAmountText and bootAmountLabel are one view (tvPOTT): BAC shows it and animateDeal
        // writes the boot text into it.
        bootAmountText = findViewById(R.id.tvPOTT);
        // statusText and countdownText are one view (tvRoundTimeT), so the waiting texts and the
        // countdown overwrite each other, and animateDeal hiding the countdown also hides
        // "Collecting Boot Value".
        statusText = findViewById(R.id.tvRoundTimeT);
        leftUserImage = findViewById(R.id.frmLeftUserT);
        // rightZoneIcon and leftUserImage are the same frame; startTurnTimer measures slot 2's
        // ring position from it.
        rightZoneIcon = findViewById(R.id.frmLeftUserT);
        // Train frames used for the open state: bottomPlayerCardOne is the main train frame,
        // topPlayerCardOne the top, rightPlayerCardOne the left and leftPlayerCardOne the bottom
        // one; indicatorTop, indicatorBottom, chatIcon and bottomTrainFrame name the same views.
        bottomPlayerCardOne = findViewById(R.id.frmMainTrain);
        topPlayerCardOne = findViewById(R.id.frmTopTrain);
        rightPlayerCardOne = findViewById(R.id.frmLeftTrain);
        indicatorLeft = findViewById(R.id.frmLeftTrain);
        leftPlayerCardOne = findViewById(R.id.frmBottomTrain);
        // cuvertImage is the same view as avatarImage (ivSignleOff), the blinking sign shown while
        // one train is covered.
        cuvertImage = findViewById(R.id.ivSignleOff);
        // dominoIcon is the spinner view (also buttonZoneA) shown while a chosen extra tile awaits
        // its reply.
        dominoIcon = findViewById(R.id.loaderT);
        // cancelButton is the same view as centerSlot, the drag ghost, so BOUR clearing it clears
        // the ghost.
        cancelButton = findViewById(R.id.dicedoubleT);
        // extraDiceCount is counterText, the count of extra tiles still on the board.
        extraDiceCount = findViewById(R.id.tvOppBoneCounterM);
        // extraDicePanel and boardLayout are one layout (conExtra), brought to the front so
        // banners and the board draw over other views.
        extraDicePanel = findViewById(R.id.conExtra);
        roundText = findViewById(R.id.tvRoundNumber);
        secondPlayerLabel = findViewById(R.id.tvLeftTrain);
        thirdPlayerLabel = findViewById(R.id.tvTopTrain);
        // The three totals are the seats' point labels that addScore updates, so the RoundScore
        // intent reads the same numbers the table shows.
        totalOneText = findViewById(R.id.tvBottomUserPointsT);
        totalTwoText = findViewById(R.id.tvLeftUserPointsT);
        totalThreeText = findViewById(R.id.tvTopUserPointsT);
        // tableActionButton is avatarButton (ivBackPlayT); events enable it at alpha 1 and disable
        // it at 0.6, and TUS reads that alpha to tell the two apart.
        tableActionButton = findViewById(R.id.ivBackPlayT);
        maintenanceText = findViewById(R.id.tvplaymmnT);
        // overlayLayoutOne and overlayLayoutTwo are the boneCount and nextPlayerTwo hand rows,
        // hidden by RCR and WFNR.
        overlayLayoutOne = findViewById(R.id.llleftT);
        overlayLayoutTwo = findViewById(R.id.lltopT);
        // trainContainer is bottomBar, the local train's tile row, whose clipping WFNR turns back
        // on.
        trainContainer = findViewById(R.id.llBottomTrain);
        // The blink used on cuvertImage while a train is covered; the spin below turns dominoIcon
        // a full circle per second about its centre and repeats until cleared.
        alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
        spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(1000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    // Makes every button whose tile appears in one of the four tile lists fully opaque again.
    private void setTrainTilesOpaque() {
        // Undoes the 0.5 alpha hint that the drag handler puts on train end tiles. Every listed
        // name must have a train button: an unknown name gives -1 and an empty slot gives null,
        // and either throws.
        if(!chatLog.isEmpty()) {
            for (int i = 0; i < chatLog.size(); i++) {
                String tile = chatLog.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!leftTrainTiles.isEmpty()) {
            for (int i = 0; i < leftTrainTiles.size(); i++) {
                String tile = leftTrainTiles.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!mainTrainTiles.isEmpty()) {
            for (int i = 0; i < mainTrainTiles.size(); i++) {
                String tile = mainTrainTiles.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!bottomEndMoves.isEmpty()) {
            for (int i = 0; i < bottomEndMoves.size(); i++) {
                String tile = bottomEndMoves.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }
    }

    // Applies the screen-scaled sizes, margins, fonts and ripple settings to the views.
    private void applyLayoutSizes() {
        // Each block calls computeScaledSizes and then reads cardWidth and cardHeight, which the
        // next call overwrites, so a block must read them before the next call. With playerCount
        // 1920, (100, 100) gives 150 by 150.
        ConstraintLayout.LayoutParams pBoneYard = (ConstraintLayout.LayoutParams) buttonZoneA.getLayoutParams();
        computeScaledSizes(100, 100);
        pBoneYard.height = cardHeight;
        pBoneYard.width = cardWidth;
        // Bottom margin for the boneyard view, scaled from 125 base units.
        pBoneYard.bottomMargin = ScreenMetrics.scaleToBase(125);

        // The root background has to be a GradientDrawable for this cast; its gradient radius is
        // 0.4 of the scaled 1280-unit width.
        GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
        gradientDrawable.setGradientRadius((float) (0.4 * ScreenMetrics.scaleToBase(1280)));

        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) bottomEmojiBg.getLayoutParams();
        computeScaledSizes(125, 135);
        para.width = cardWidth;
        para.height = cardHeight;

        ConstraintLayout.LayoutParams bottomemoji = (ConstraintLayout.LayoutParams) bottomChatIcon.getLayoutParams();
        computeScaledSizes(110, 110);
        bottomemoji.width = cardWidth;
        bottomemoji.height = cardHeight;

        ConstraintLayout.LayoutParams coinlayout = (ConstraintLayout.LayoutParams) avatarThree2.getLayoutParams();
        computeScaledSizes(135, 125);
        coinlayout.width = cardWidth;
        coinlayout.height = cardHeight;

        ConstraintLayout.LayoutParams coinlayout1 = (ConstraintLayout.LayoutParams) avatarOne2.getLayoutParams();
        computeScaledSizes(110, 110);
        coinlayout1.width = cardWidth;
        coinlayout1.height = cardHeight;

        ConstraintLayout.LayoutParams bubbleimage = (ConstraintLayout.LayoutParams) bubbleImage5.getLayoutParams();
        computeScaledSizes(125, 135);
        bubbleimage.width = cardWidth;
        bubbleimage.height = cardHeight;

        ConstraintLayout.LayoutParams wdd = (ConstraintLayout.LayoutParams) avatarTwo2.getLayoutParams();
        computeScaledSizes(110, 110);
        wdd.width = cardWidth;
        wdd.height = cardHeight;

        // The opponent boneyard frame is 90 by 90 units, 135 by 135 pixels with playerCount 1920.
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) oppBoneYardFrame.getLayoutParams();
        computeScaledSizes(90, 90);
        layoutParams2.width = cardWidth;
        layoutParams2.height = cardHeight;

        // counterText sits in a FrameLayout, so its params are the FrameLayout kind rather than
        // ConstraintLayout.
        FrameLayout.LayoutParams cardCount = (FrameLayout.LayoutParams) counterText.getLayoutParams();
        computeScaledSizes(45, 65);
        cardCount.width = cardWidth;
        cardCount.height = cardHeight;

        // Both invite views get 71 by 78 units.
        ConstraintLayout.LayoutParams para2 = (ConstraintLayout.LayoutParams) buttonZoneB.getLayoutParams();
        computeScaledSizes(71, 78);
        para2.height = cardHeight;
        para2.width = cardWidth;

        ConstraintLayout.LayoutParams pBoneYard2 = (ConstraintLayout.LayoutParams) buttonZoneC.getLayoutParams();
        computeScaledSizes(71, 78);
        pBoneYard2.height = cardHeight;
        pBoneYard2.width = cardWidth;

        // The counter text gets a black styled outline of width 2 through setStyledText.
        gameState.setStyledText(counterText, getResources().getColor(R.color.black), 2.0f);

        int dp2 = ScreenMetrics.scaleToBase(2);
        int dp20 = ScreenMetrics.scaleToBase(20);
        // These three frames are looked up here rather than in initViews, so their fields are set
        // only once this method has run.
        centerFrame = (FrameLayout) findViewById(R.id.frmLeftBorderT);
        centerFrame.setPadding(dp20, dp20, dp2, dp2);
        frameZoneC = (FrameLayout) findViewById(R.id.frmTopBorderT);
        frameZoneC.setPadding(dp20, dp20, dp2, dp2);
        frameZoneB = (FrameLayout) findViewById(R.id.frmBottomBorderT);
        frameZoneB.setPadding(dp20, dp20, dp2, dp2);

        ConstraintLayout.LayoutParams para5 = (ConstraintLayout.LayoutParams) headerMiddleLeftFrame.getLayoutParams();
        computeScaledSizes(240, 70);
        para5.width = cardWidth;
        para5.height = cardHeight;

        ConstraintLayout.LayoutParams para8 = (ConstraintLayout.LayoutParams) frameZoneB.getLayoutParams();
        computeScaledSizes(73, 73);
        para8.width = cardWidth;
        para8.height = cardHeight;

        // No new computeScaledSizes call here: the top and left frames reuse the 73 by 73 size
        // computed for the bottom frame just above.
        ConstraintLayout.LayoutParams para10 = (ConstraintLayout.LayoutParams) frameZoneC.getLayoutParams();
        para10.width = cardWidth;
        para10.height = cardHeight;

        ConstraintLayout.LayoutParams para13 = (ConstraintLayout.LayoutParams) centerFrame.getLayoutParams();
        para13.width = cardWidth;
        para13.height = cardHeight;

        // Only the coin count's height is scaled; its width stays as the layout gives it.
        ConstraintLayout.LayoutParams ccLayoutParams = (ConstraintLayout.LayoutParams) coinCountText.getLayoutParams();
        ccLayoutParams.height = ScreenMetrics.scaleToBase(40);

        ConstraintLayout.LayoutParams para18 = (ConstraintLayout.LayoutParams) buddiesButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para18.width = cardWidth;
        para18.height = cardHeight;

        ConstraintLayout.LayoutParams pFirstPanelButton = (ConstraintLayout.LayoutParams) firstPanelButton.getLayoutParams();
        computeScaledSizes(85, 58);
        pFirstPanelButton.width = cardWidth;
        pFirstPanelButton.height = cardHeight;

        ConstraintLayout.LayoutParams para20 = (ConstraintLayout.LayoutParams) firstPlayerTitle.getLayoutParams();
        computeScaledSizes(20, 20);
        para20.width = cardWidth;
        para20.height = cardHeight;

        ConstraintLayout.LayoutParams chatPara = (ConstraintLayout.LayoutParams) chatButton.getLayoutParams();
        computeScaledSizes(85, 58);
        chatPara.width = cardWidth;
        chatPara.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams5 = (ConstraintLayout.LayoutParams) avatarFour.getLayoutParams();
        computeScaledSizes(38, 30);
        allLayoutParams5.width = cardWidth;
        allLayoutParams5.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams7 = (ConstraintLayout.LayoutParams) bootImage2.getLayoutParams();
        computeScaledSizes(38, 30);
        allLayoutParams7.width = cardWidth;
        allLayoutParams7.height = cardHeight;

        ConstraintLayout.LayoutParams para24 = (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
        computeScaledSizes(38, 30);
        para24.width = cardWidth;
        para24.height = cardHeight;

        ConstraintLayout.LayoutParams para26 = (ConstraintLayout.LayoutParams) firstPlayerTotal.getLayoutParams();
        computeScaledSizes(20, 20);
        para26.width = cardWidth;
        para26.height = cardHeight;

        ConstraintLayout.LayoutParams para30 = (ConstraintLayout.LayoutParams) settingsButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para30.width = cardWidth;
        para30.height = cardHeight;

        ConstraintLayout.LayoutParams para32 = (ConstraintLayout.LayoutParams) avatarButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para32.width = cardWidth;
        para32.height = cardHeight;

        ConstraintLayout.LayoutParams para34 = (ConstraintLayout.LayoutParams) bottomProfileIcon.getLayoutParams();
        computeScaledSizes(240, 90);
        para34.width = cardWidth;
        para34.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        computeScaledSizes(80, 80);
        layoutParams7.width = cardWidth;
        layoutParams7.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams32 = (ConstraintLayout.LayoutParams) bottomUserPointLayout.getLayoutParams();
        layoutParams32.width = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams ppb = (ConstraintLayout.LayoutParams) avatarLeft.getLayoutParams();
        computeScaledSizes(75, 75);
        ppb.width = cardWidth;
        ppb.height = cardHeight;

        ConstraintLayout.LayoutParams pLoadingBar = (ConstraintLayout.LayoutParams) loadingBar.getLayoutParams();
        computeScaledSizes(20, 20);
        pLoadingBar.width = cardWidth;
        pLoadingBar.height = cardHeight;

        // The logo view is 565 by 204 units; with playerCount 1920 that is 847 by 305.
        ConstraintLayout.LayoutParams allLayoutParams = (ConstraintLayout.LayoutParams) avatarTop.getLayoutParams();
        computeScaledSizes(565, 204);
        allLayoutParams.width = cardWidth;
        allLayoutParams.height = cardHeight;

        // The three turn rings share one 120 by 120 size and the same green colour; each ring's
        // stroke is half its width and its background ring width is 0.
        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para48 = (FrameLayout.LayoutParams) bottomCircularProgress.getLayoutParams();
        para48.width = cardWidth;
        para48.height = cardHeight;
        para48.gravity = Gravity.CENTER;
        bottomCircularProgress.setLayoutParams(para48);
        bottomCircularProgress.setColor(Color.parseColor("#C310D233"));
        bottomCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        bottomCircularProgress.setProgressBarWidth(cardWidth / 2);
        bottomCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para49 = (FrameLayout.LayoutParams) circleProgressB.getLayoutParams();
        para49.width = cardWidth;
        para49.height = cardHeight;
        para49.gravity = Gravity.CENTER;
        circleProgressB.setLayoutParams(para49);
        circleProgressB.setColor(Color.parseColor("#C310D233"));
        circleProgressB.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        circleProgressB.setProgressBarWidth(cardWidth / 2);
        circleProgressB.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para50 = (FrameLayout.LayoutParams) circleProgressC.getLayoutParams();
        para50.width = cardWidth;
        para50.height = cardHeight;
        para50.gravity = Gravity.CENTER;
        circleProgressC.setLayoutParams(para50);
        circleProgressC.setColor(Color.parseColor("#C310D233"));
        circleProgressC.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        circleProgressC.setProgressBarWidth(cardWidth / 2);
        circleProgressC.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        // Top seat panel: 250 by 80 units with a 30-unit left margin.
        ConstraintLayout.LayoutParams para58 = (ConstraintLayout.LayoutParams) panelLayoutA.getLayoutParams();
        computeScaledSizes(250, 80);
        para58.width = cardWidth;
        para58.height = cardHeight;
        para58.leftMargin = ScreenMetrics.scaleToBase(30);

        ConstraintLayout.LayoutParams allLayoutParams1 = (ConstraintLayout.LayoutParams) iconZoneE.getLayoutParams();
        computeScaledSizes(80, 80);
        allLayoutParams1.width = cardWidth;
        allLayoutParams1.height = cardHeight;


        ConstraintLayout.LayoutParams allLayoutParams2 = (ConstraintLayout.LayoutParams) avatarRight.getLayoutParams();
        computeScaledSizes(75, 75);
        allLayoutParams2.width = cardWidth;
        allLayoutParams2.height = cardHeight;

        ConstraintLayout.LayoutParams para62 = (ConstraintLayout.LayoutParams) progressZoneA.getLayoutParams();
        computeScaledSizes(20, 20);
        para62.width = cardWidth;
        para62.height = cardHeight;

        ConstraintLayout.LayoutParams pInfoText = (ConstraintLayout.LayoutParams) infoText.getLayoutParams();
        computeScaledSizes(80, 68);
        pInfoText.width = cardWidth;
        pInfoText.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) linearZoneA.getLayoutParams();
        computeScaledSizes(100, 60);
        layoutParams10.width = cardWidth;

        ConstraintLayout.LayoutParams allLayoutParams4 = (ConstraintLayout.LayoutParams) leftUserLayout.getLayoutParams();
        computeScaledSizes(250, 80);
        allLayoutParams4.width = cardWidth;
        allLayoutParams4.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams8 = (ConstraintLayout.LayoutParams) leftUserImage.getLayoutParams();
        computeScaledSizes(80, 80);
        allLayoutParams8.width = cardWidth;
        allLayoutParams8.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams9 = (ConstraintLayout.LayoutParams) avatarBottom.getLayoutParams();
        computeScaledSizes(75, 75);
        allLayoutParams9.width = cardWidth;
        allLayoutParams9.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams18 = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
        computeScaledSizes(20, 20);
        allLayoutParams18.width = cardWidth;
        allLayoutParams18.height = cardHeight;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerText.getLayoutParams();
        computeScaledSizes(80, 68);
        params.width = cardWidth;
        params.height = cardHeight;

        ConstraintLayout.LayoutParams arrowImageParams12 = (ConstraintLayout.LayoutParams) bottomHandRow.getLayoutParams();
        computeScaledSizes(100, 60);
        arrowImageParams12.width = cardWidth;

        // The extra-tile board is 611 by 460 units; with playerCount 1920 that is 916 by 689, as
        // cardHeight is derived from the rounded width.
        ConstraintLayout.LayoutParams para123 = (ConstraintLayout.LayoutParams) boardTable.getLayoutParams();
        computeScaledSizes(611, 460);
        para123.width = cardWidth;
        para123.height = cardHeight;

        ConstraintLayout.LayoutParams paramBoardButton = (ConstraintLayout.LayoutParams) boardButton.getLayoutParams();
        // The deal ghost is sized from setCellSize's scaled cell, less 10 pixels in width and 20
        // in height.
        paramBoardButton.width = baseWidth -10;
        paramBoardButton.height = baseHeight -20;

        computeScaledSizes(300, 80);
        // The banner gets a fresh ConstraintLayout.LayoutParams of 300 by 80 units in place of the
        // one from the layout.
        ConstraintLayout.LayoutParams layoutParams5 = new ConstraintLayout.LayoutParams(cardWidth, cardHeight);
        banner.setLayoutParams(layoutParams5);

        // The countdown text box is 600 by 80 units so the longer round texts fit on one line.
        ConstraintLayout.LayoutParams paramCountdownText = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
        computeScaledSizes(600, 80);
        paramCountdownText.width = cardWidth;
        paramCountdownText.height = cardHeight;

        ConstraintLayout.LayoutParams paramBootAmountLabel = (ConstraintLayout.LayoutParams) bootAmountLabel.getLayoutParams();
        computeScaledSizes(250, 30);
        paramBootAmountLabel.width = cardWidth;
        paramBootAmountLabel.height = cardHeight;

        ConstraintLayout.LayoutParams paramRoundLabel = (ConstraintLayout.LayoutParams) roundLabel.getLayoutParams();
        computeScaledSizes(250, 25);
        paramRoundLabel.width = cardWidth;
        paramRoundLabel.height = cardHeight;

        ConstraintLayout.LayoutParams paramGTTV = (ConstraintLayout.LayoutParams) gameTitleText.getLayoutParams();
        computeScaledSizes(250, 40);
        paramGTTV.width = cardWidth;
        paramGTTV.height = cardHeight;

        gameState.setStyledText(gameTitleText, getResources().getColor(R.color.brown), 2.0f);

        ConstraintLayout.LayoutParams paramAR2 = (ConstraintLayout.LayoutParams) avatarRowTwo.getLayoutParams();
        // The hand scroll area is kept 250 units from the left and 240 from the right edge.
        paramAR2.leftMargin = ScreenMetrics.scaleToBase(250);
        paramAR2.rightMargin = ScreenMetrics.scaleToBase(240);

        // The two hand scroll arrows are 30 by 60 units each.
        LinearLayout.LayoutParams paramAIB = (LinearLayout.LayoutParams) arrowImageB.getLayoutParams();
        computeScaledSizes(30, 60);
        paramAIB.height = cardHeight;
        paramAIB.width = cardWidth;

        LinearLayout.LayoutParams paramAIA = (LinearLayout.LayoutParams) arrowImageA.getLayoutParams();
        computeScaledSizes(30, 60);
        paramAIA.height = cardHeight;
        paramAIA.width = cardWidth;

        ConstraintLayout.LayoutParams allLayoutParams13 = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
        computeScaledSizes(80, 68);
        allLayoutParams13.width = cardWidth;
        allLayoutParams13.height = cardHeight;
        bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);

        // The four train frames share a 75-unit height, their scroll views an 800-unit width and
        // their name labels 214 by 90 units.
        ConstraintLayout.LayoutParams paraIT = (ConstraintLayout.LayoutParams) indicatorTop.getLayoutParams();
        paraIT.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraFSS = (ConstraintLayout.LayoutParams) firstSeatScroll.getLayoutParams();
        paraFSS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraFSL = (ConstraintLayout.LayoutParams) firstSeatLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraFSL.width = cardWidth;
        paraFSL.height = cardHeight;

        ConstraintLayout.LayoutParams paraBTF = (ConstraintLayout.LayoutParams) bottomTrainFrame.getLayoutParams();
        paraBTF.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraBTS = (ConstraintLayout.LayoutParams) bottomTrainScroll.getLayoutParams();
        paraBTS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraBPL = (ConstraintLayout.LayoutParams) bottomPlayerLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraBPL.width = cardWidth;
        paraBPL.height = cardHeight;

        ConstraintLayout.LayoutParams paraCI = (ConstraintLayout.LayoutParams) chatIcon.getLayoutParams();
        paraCI.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraLTS = (ConstraintLayout.LayoutParams) leftTrainScroll.getLayoutParams();
        paraLTS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraLTL = (ConstraintLayout.LayoutParams) leftTrainLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraLTL.width = cardWidth;
        paraLTL.height = cardHeight;

        ConstraintLayout.LayoutParams paraIB = (ConstraintLayout.LayoutParams) indicatorBottom.getLayoutParams();
        paraIB.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraSBS = (ConstraintLayout.LayoutParams) scrollZoneB.getLayoutParams();
        paraSBS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraS3T = (ConstraintLayout.LayoutParams) seat3Title.getLayoutParams();
        computeScaledSizes(214, 90);
        paraS3T.width = cardWidth;
        paraS3T.height = cardHeight;

        ConstraintLayout.LayoutParams paraEB = (ConstraintLayout.LayoutParams) emoteButton.getLayoutParams();
        computeScaledSizes(90, 67);
        paraEB.width = cardWidth;
        paraEB.height = cardHeight;

        ConstraintLayout.LayoutParams paraSB = (ConstraintLayout.LayoutParams) surrenderButton.getLayoutParams();
        computeScaledSizes(90, 67);
        paraSB.width = cardWidth;
        paraSB.height = cardHeight;

        // The covered-train frame is 150 by 85 units; the sign inside it is 60 by 60 with a
        // 15-unit left margin.
        LinearLayout.LayoutParams lPara12 = (LinearLayout.LayoutParams) drawPileFrame.getLayoutParams();
        computeScaledSizes(150, 85);
        lPara12.width = cardWidth;
        lPara12.height = cardHeight;

        FrameLayout.LayoutParams lPara11 = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        computeScaledSizes(60, 60);
        lPara11.width = cardWidth;
        lPara11.height = cardHeight;
        lPara11.leftMargin = ScreenMetrics.scaleToBase(15);

        ConstraintLayout.LayoutParams paraAvatarOne = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
        paraAvatarOne.height = ScreenMetrics.scaleToBase(85);

        ConstraintLayout.LayoutParams paraHGM = (ConstraintLayout.LayoutParams) headerGlowMexican.getLayoutParams();
        paraHGM.height = ScreenMetrics.scaleToBase(20);

        ConstraintLayout.LayoutParams paraAvatarTwo = (ConstraintLayout.LayoutParams) avatarTwo.getLayoutParams();
        paraAvatarTwo.height = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams paraAvatarThree = (ConstraintLayout.LayoutParams) avatarThree.getLayoutParams();
        paraAvatarThree.height = ScreenMetrics.scaleToBase(20);

        // The three hand counters and the cover text get the bold shared typeface at 15 and 14
        // units.
        bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoText, 15);
        headerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(headerText, 15);
        infoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(infoText, 15);
        coverDoubleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(coverDoubleText, 14);

        // The three turn ripples share settings: three rings, a 3000 ms cycle, radius up to 100,
        // drawn as strokes of the ripplering image. startTurnTimer shows one of them, and
        // hideRoundTimers, handleUserMove and resetRound stop them.
        ripple1.setRippleMaximumRadius(100f);
        ripple1.setEnableSingleRipple(false);
        ripple1.setEnableStrokeStyle(true);
        ripple1.setRippleDuration(3000);
        ripple1.setRippleCount(3);
        ripple1.setRippleShape(new Image(R.drawable.ripplering));

        middleRipple.setRippleMaximumRadius(100f);
        middleRipple.setEnableSingleRipple(false);
        middleRipple.setEnableStrokeStyle(true);
        middleRipple.setRippleDuration(3000);
        middleRipple.setRippleCount(3);
        middleRipple.setRippleShape(new Image(R.drawable.ripplering));

        leftRipple.setRippleMaximumRadius(100f);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(new Image(R.drawable.ripplering));
    }

    // ── Animation / turn state ────────────────────────────────────────────

    boolean isMyTurn;
    /**
     * Gates the drop-in animation of the boneCount seat's panel in updatePlayers; it is cleared
     * once that animation starts.
     */
    boolean isSoundEnabled;
    int dealIndex;
    /**
     * Count of tiles dealt to the boneCount seat during the deal animation, shown on headerText
     * and reset by resetRound.
     */
    int rightTiles;
    int passedCount;
    int bottomTiles;
    /**
     * Deal step counter for advanceTurn; buildBoard resets it to 0, and the deal stops once it
     * passes 18 with three seats or 14 with two.
     */
    int blockedCount;
    /**
     * Gates the drop-in animation of the nextPlayerTwo seat's panel in updatePlayers; it is
     * cleared once the animation starts.
     */
    boolean isAnimating;
    boolean canLeave;
    /**
     * True on a private table; it decides whether invite views are shown for empty seats and
     * whether the click listeners stay attached while waiting.
     */
    boolean isPrivateMode;
    /**
     * Longer screen side from ScreenMetrics.getLongerSide; computeScaledSizes scales 1280-unit
     * sizes to it.
     */
    int playerCount;
    /**
     * Face value, as a one-character string, that lets a tile start an empty seat train;
     * updateLevelCode derives it from roundNumber and resetRound sets it to "" first.
     */
    String emptyTrainMarker;
    /**
     * String form of the local seat, appended to JSON keys such as "train", "user" and "dice" to
     * read this seat's values from RCR and RW.
     */
    String playerFiveId;
    /**
     * String form of the boneCount seat, used for the same JSON keys as playerFiveId.
     */
    String seat2IdText;
    /**
     * String form of the nextPlayerTwo seat, used for the same JSON keys as playerFiveId.
     */
    String seat3IdText;
    // ── UI ────────────────────────────────────────────────────────────────

    ImageView settingsButton, avatarButton, firstPanelButton, buddiesButton, emoteButton, surrenderButton;
    ImageView backgroundImage, overlayImage, iconImage, headerMiddleLeftFrame;
    ImageView buttonZoneB, buttonZoneC, chatButton;
    ImageView bottomUserFrame, avatarLeft, avatarRight, avatarTop, avatarBottom, iconZoneE;
    ImageView arrowImageA, arrowImageB;
    TextView bubbleText2, bubbleText3;

    HorizontalScrollView handScroll;
    ConstraintLayout leftUserLayout, panelLayoutA, rootLayout;

    MagicTextView gameTitleText, bootAmountLabel, counterText, firstSeatLabel, leftTrainLabel, seat3Title, bottomPlayerLabel;

    TextView nameHeader, handCountText, coinCountText, seat3Score, bottomChatText;
    TextView leftUserName, leftUserPoints, firstPlayerTitle, firstPlayerTotal;
    TextView bottomUserName, bottomUserPoints;

    SoundManager audioController;

    Context context;
    Handler uiHandler;

    String logTag = "MexicanLocal";

    ProgressBar progressZoneA, leftUserProgress, loadingBar;

    View.OnClickListener exitClickListener;

    // ── Controllers ───────────────────────────────────────────────────────

    private ImageLoaderHelper imageLoader;

    /**
     * Drawable ids of the 28 tiles after the round's shuffle; position p holds the tile whose
     * local index is p + 1.
     */
    private ArrayList<Integer> chipValues;


    // ── Initialisation ───────────────────────────────────────────────────

    private void applyPreferences() {
        // Copies the profile fields held in gameState into PrefData and shows name and coins; SPR,
        // LU, UC and processServerData call it after updating gameState.
        PrefData.setUserName(gameState.userName);
        bottomUserName.setText(gameState.userName);
        PrefData.setUserCoin(gameState.coins);
        coinCountText.setText(NumberFormatter.format2(gameState.coins));
        PrefData.setProfilePic(gameState.profilePicUrl);
    }

    private void applyFonts() {
        // Each text view gets the bold shared typeface and a size scaled through FontHelper; the
        // four train labels also get 15 units of padding on each side.
        bubbleText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bubbleText2, 10);

        bubbleText3.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bubbleText3, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(countdownText, 10);

        counterText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(counterText, 16);

        coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(coinCountText, 12);

        firstPlayerTitle.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstPlayerTitle, 8);

        firstPlayerTotal.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstPlayerTotal, 8);

        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserName, 10);

        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints, 11);

        handCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(handCountText, 8);

        seat3Score.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(seat3Score, 11);

        leftUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftUserName, 8);

        leftUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftUserPoints, 11);

        bottomChatText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomChatText, 14);

        gameTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gameTitleText, 14);

        bootAmountLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bootAmountLabel, 10);

        firstSeatLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstSeatLabel, 12);
        firstSeatLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        leftTrainLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftTrainLabel, 12);
        leftTrainLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        seat3Title.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(seat3Title, 12);
        seat3Title.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        bottomPlayerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomPlayerLabel, 12);
        bottomPlayerLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        nameHeader.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(nameHeader, 17);
    }

    private void setClickListeners() {
        // Routes the screen's buttons to onClick. avatarButton is assigned twice, so the later
        // exitClickListener is the one it keeps, and headerMiddleLeftFrame is given no listener.
        settingsButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        emoteButton.setOnClickListener(this);
        surrenderButton.setOnClickListener(this);
        avatarButton.setOnClickListener(exitClickListener);
        firstPanelButton.setOnClickListener(this);
        buttonZoneB.setOnClickListener(this);
        buttonZoneC.setOnClickListener(this);
        headerMiddleLeftFrame.setOnClickListener(null);
        chatButton.setOnClickListener(this);
        bottomUserFrame.setOnClickListener(this);
        avatarLeft.setOnClickListener(this);
        iconZoneE.setOnClickListener(this);
        avatarRight.setOnClickListener(this);
        avatarTop.setOnClickListener(this);
        avatarBottom.setOnClickListener(this);
    }

    private void updatePlayers() {
        // Local slot: seat index and its string form for JSON keys, name on two labels, avatar,
        // points, hand and coins. currentPlayerIndex is overwritten from selfInfo.seat.
        if (gameState.selfInfo != null) {
            currentPlayerIndex = gameState.selfInfo.seat;
            playerFiveId = String.valueOf(currentPlayerIndex);

            bottomUserName.setText(gameState.selfInfo.name);
            bottomPlayerLabel.setText(gameState.selfInfo.name);

            imageLoader.loadImage(10, gameState.selfInfo.picture, avatarLeft, R.drawable.default_user, loadingBar);

            bottomUserPoints.setText(String.valueOf(gameState.selfInfo.points));

            // The hand is drawn only when the server sent dice; showBottomRowDice clears the row
            // and allMoves first, so a repeat call does not duplicate tiles.
            if (gameState.selfInfo.dice.size() > 0) showBottomRowDice(gameState.selfInfo.dice);

            coinCountText.setText(NumberFormatter.format2(gameState.coins));
        }

        if (gameState.opponentInfo1 != null) {
            // canLeave becomes true once the boneCount seat is occupied.
            canLeave = true;
            // boneCount is re-read from opponentInfo1's seat, which the event branches matched
            // against boneCount when they built it.
            boneCount = gameState.opponentInfo1.seat;
            seat2IdText = String.valueOf(boneCount);

            leftUserLayout.setVisibility(View.VISIBLE);
            // On a private table, the invite view of a seat that is now filled is hidden.
            if (isPrivateMode) buttonZoneC.setVisibility(View.INVISIBLE);

            if (isSoundEnabled) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
                leftUserLayout.startAnimation(anim);
                isSoundEnabled = false;
            }

            leftUserName.setText(gameState.opponentInfo1.name);
            leftTrainLabel.setText(gameState.opponentInfo1.name);

            imageLoader.loadImage(10, gameState.opponentInfo1.picture, avatarBottom, R.drawable.default_user, leftUserProgress);

            leftUserPoints.setText(String.valueOf(gameState.opponentInfo1.points));

            // The boneCount hand is drawn face up from opponentInfo1's dice list.
            if (gameState.opponentInfo1.dice.size() > 0) showRightRowDice(gameState.opponentInfo1.dice);
        }

        if (gameState.opponentInfo2 != null) {
            nextPlayerTwo = gameState.opponentInfo2.seat;
            seat3IdText = String.valueOf(nextPlayerTwo);

            panelLayoutA.setVisibility(View.VISIBLE);
            if (isPrivateMode) buttonZoneB.setVisibility(View.INVISIBLE);

            if (isAnimating) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
                panelLayoutA.startAnimation(anim);
                isAnimating = false;
            }

            handCountText.setText(gameState.opponentInfo2.name);
            seat3Title.setText(gameState.opponentInfo2.name);

            imageLoader.loadImage(10, gameState.opponentInfo2.picture, avatarRight, R.drawable.default_user, progressZoneA);

            seat3Score.setText(String.valueOf(gameState.opponentInfo2.points));

            if (gameState.opponentInfo2.dice.size() > 0) showTopRowDice(gameState.opponentInfo2.dice);

            // A present third seat forces bootMultiplier to 3, which advanceTurn reads as 18 deal
            // steps and the boot texts multiply by.
            bootMultiplier = 3;
        }
    }

    private void updateLevelCode() {
        // The marker is 6 minus roundNumber for rounds 0 to 6, so the label "Round : 3"
        // (roundNumber 2) uses marker "4". Any other roundNumber leaves the marker as it was.
        switch (roundNumber) {
            case 0: emptyTrainMarker = "6"; break;
            case 1: emptyTrainMarker = "5"; break;
            case 2: emptyTrainMarker = "4"; break;
            case 3: emptyTrainMarker = "3"; break;
            case 4: emptyTrainMarker = "2"; break;
            case 5: emptyTrainMarker = "1"; break;
            case 6: emptyTrainMarker = "0"; break;
        }
    }

    private void clearClickListeners() {
        // Detaches the listeners set by setClickListeners; avatarButton again ends with
        // exitClickListener.
        settingsButton.setOnClickListener(null);
        avatarButton.setOnClickListener(null);
        buddiesButton.setOnClickListener(null);
        emoteButton.setOnClickListener(null);
        surrenderButton.setOnClickListener(null);
        avatarButton.setOnClickListener(exitClickListener);
        firstPanelButton.setOnClickListener(null);
        buttonZoneB.setOnClickListener(null);
        buttonZoneC.setOnClickListener(null);
        headerMiddleLeftFrame.setOnClickListener(null);
        chatButton.setOnClickListener(null);
        bottomUserFrame.setOnClickListener(null);
        avatarLeft.setOnClickListener(null);
        iconZoneE.setOnClickListener(null);
        avatarRight.setOnClickListener(null);
        avatarTop.setOnClickListener(null);
        avatarBottom.setOnClickListener(null);
    }

    private void setScrollListeners() {
        // The right arrow scrolls the hand toward its right edge; the scroll is posted so it runs
        // after any pending layout.
        arrowImageA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        handScroll.smoothScrollTo(handScroll.getRight(), 0);
                    }
                });
            }
        });

        // The left arrow scrolls the hand back to its start.
        arrowImageB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        handScroll.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        handScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Arrow visibility follows the scroll: the left arrow hides at position 0 and the
                // right arrow at the end.
                int scrollX = handScroll.getScrollX();

                if (scrollX == 0) arrowImageB.setVisibility(View.INVISIBLE);
                else arrowImageB.setVisibility(View.VISIBLE);

                // Largest scroll position is the row's measured width less the viewport's: a
                // 1200-pixel row in an 800-pixel view gives 400, where the right arrow hides.
                int maxScroll = handScroll.getChildAt(0).getMeasuredWidth() - handScroll.getMeasuredWidth();

                AppLog.log(logTag, "MAX XXXXX " + maxScroll + "    " + scrollX);

                if (maxScroll == scrollX) arrowImageA.setVisibility(View.INVISIBLE);
                else arrowImageA.setVisibility(View.VISIBLE);
            }
        });
    }

    private void cancelTurnTimer() {
        // Cancels the countdown Timer used by both startCountdown forms and clears the field, so a
        // second call does nothing. The turn rings run on heartbeatTimer, which hideRoundTimers
        // cancels.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void vibrateOnUserTurn() {
        try {
            // The turn sound plays first, whatever the settings; vibration follows only with the
            // vibration preference on and the screen not locked.
            audioController.playUserTurn();

            if (!PrefData.getVibration() || audioController.isScreenLocked()) return;

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // One 500 ms vibration. Any exception from the sound or vibrator is logged and
            // swallowed.
            vibrator.vibrate(500L);
        } catch (Exception exception) {
            AppLog.log(logTag, "userTurnEffect == EXP == " + exception);
            exception.printStackTrace();
        }
    }

    private void addScore(int playerIndex, int points) {
        String existing;

        // The label's text is parsed, increased and written back: "12" plus 5 gives "17". A seat
        // matching none of the three slots adds nothing, and a label that is not an integer makes
        // parseInt throw to the caller.
        if (playerIndex == currentPlayerIndex) {
            existing = bottomUserPoints.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            bottomUserPoints.setText(existing);
        } else if (playerIndex == nextPlayerTwo) {
            existing = seat3Score.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            seat3Score.setText(existing);
        } else if (playerIndex == boneCount) {
            existing = leftUserPoints.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            leftUserPoints.setText(existing);
        }
    }

    private void advanceTurn(int slotIndex) {
        // Deal step limit: 18 with three seats, 14 with two, 0 otherwise, so an unknown seat count
        // ends the deal on the first step.
        int maxRounds = 0;

        if (bootMultiplier == 3) maxRounds = 18;
        else if (bootMultiplier == 2) maxRounds = 14;

        // The opponents' hand rows are hidden while the deal runs.
        handRow.setVisibility(View.INVISIBLE);
        leftRow.setVisibility(View.INVISIBLE);

        // Counted before the check, so buildBoard's first call is step 1 and steps 1 to 18 deal a
        // tile.
        blockedCount++;

        // Past the limit the board is hidden after 10 ms and isMyTurn set; the step returns
        // without posting when uiHandler is null.
        if (blockedCount > maxRounds) {
            if (uiHandler == null) return;

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardTable.setVisibility(View.GONE);
                    isMyTurn = true;
                }
            }, 10L);
        } else {
            // drawTile takes a random undealt slot; 1000 means none is left and the deal stops.
            int tileValue = drawTile();

            if (tileValue == 1000) return;

            // Flies the slot to the seat in slotIndex; that animation's delayed runnable calls
            // advanceTurn with the next seat, making the deal a chain of posted steps. handCount
            // tells it which hand button is next.
            animateDiceToTarget(tileValue, slotIndex, handCount, bottomTiles, rightTiles, passedCount);
        }
    }

    /**
     * Static handler shared with SocketManager through setDefaultHandler and fed by sendToHandler
     * from onCreate; finish clears it.
     */
    public static Handler gameHandler;
    TextView playerNameText;
    TextView totalOneText;
    ImageView backButton;
    ImageView soundButton;
    ImageView infoButton;
    ImageView cuvertImage;
    LinearLayout chatRow;
    private ArrayList<TextRecord> scoreBoards;
    TextView leftPlayerText;
    MagicTextView extraDiceCount;
    TextView totalThreeText;
    Animation alphaAnimation;
    ImageView buttonZoneD;
    ImageView dominoIcon;
    ImageView buttonZoneE;
    ProgressBar leftProgressBar;
    TextView totalTwoText;
    RotateAnimation spinAnimation;
    long roundCoins;
    MagicTextView bootAmountText;
    int boardWidth;
    int boardHeight;
    TextView statusText;
    int tileSpacing;
    ImageButton cancelButton;
    LinearLayout trainContainer;
    int selectedTileIndex;
    TextView maintenanceText;
    MagicTextView roundText;
    ImageView leftAvatar;
    MagicTextView leftPlayerLabel;
    LinearLayout overlayLayoutOne;
    ImageView bottomPlayerCardOne;
    LinearLayout overlayLayoutTwo;
    ImageView topAvatar;
    TableRow boardRow;
    private int spinCount;
    ImageView rightAvatar;
    FrameLayout currentCell;
    ImageView topPlayerCardOne;
    ConstraintLayout extraDicePanel;
    ImageView menuButton;
    ImageView tableActionButton;
    MagicTextView thirdPlayerLabel;
    ImageView rightPlayerCardOne;
    ImageView emojiButton;
    ProgressBar bottomProgressBar;
    ImageView giftButton;
    MagicTextView secondPlayerLabel;
    private ArrayList<String> playerNames;
    ImageButton extraDiceButton;
    LinearLayout topLayout;
    ImageView leftPlayerCardOne;
    /**
     * Milliseconds left in the current turn, from TUS ("tt" seconds) or RCR; startTurnTimer copies
     * it into passCount.
     */
    int turnTimeMillis = 0;
    public Integer[] diceImageIds;
    /**
     * Tile images turned 90 degrees, indexed like diceNames; placeTrainTile uses them when a
     * tile's second face joins the train end.
     */
    private ArrayList<Bitmap> bitmapsRotatedRight;
    /**
     * During the deal, the board slots not yet dealt, emptied by drawTile. After ED or RCR, the
     * slots of the extra tiles still on the board, which enableOptionButtons and
     * disableOptionButtons switch.
     */
    private ArrayList<Integer> enabledButtonIndexes;
    /**
     * Winner's screen slot from WFNR: 1 local, 2 boneCount, 3 nextPlayerTwo, 4 for a match with
     * spinCount.
     */
    int drawCount;
    int buttonHeight;
    int matchCount;
    /**
     * Zero-based round number: labels show roundNumber + 1, updateLevelCode derives
     * emptyTrainMarker from it, and resetRound wraps 7 back to 0.
     */
    int roundNumber;
    /**
     * Train code recorded for each tile placed from an RCR snapshot.
     */
    int placingTrain;
    String levelCode;
    /**
     * Open state of the main train, from index 3 of "opentrain" or from COVERENABLE with "train"
     * 3.
     */
    boolean centerTrainOpen;
    /**
     * Set by COVERENABLE and cleared by BOUR; while it is set, OPENTRAIN events are skipped so the
     * single open train stays as given.
     */
    boolean coverActive;
    /**
     * Buttons of the extra-tile board, slot k + 1 for cell k, so a cell's view id and slot equal
     * the local index of the tile at that position of chipValues.
     */
    ImageButton[] boardButtons;
    /**
     * Game type string from PS or RCR, passed to the help screen as "mode".
     */
    String gameType;
    /**
     * Seat count from the server ("nop" or "nu"), forced to 3 whenever a nextPlayerTwo seat is
     * found.
     */
    int bootMultiplier;
    /**
     * True after resetRound until the first main-train tile is placed. While true, a drop in the
     * upper area goes on the main train with no end check, and EBUR leaves the hand tiles lit.
     */
    boolean canPlayAnywhere;
    boolean newGameStarted;
    /**
     * Chooses the restartRound path: true starts a new game with the totals cleared, false only
     * resets the round.
     */
    boolean gameFinished;
    boolean isSoundOn;
    boolean canSurrender;
    boolean isRoundOver;
    /**
     * Set by TOUT for the local seat: the next BOUR for turnSeat 1 then draws the server's move
     * from the hand through handleLeftUserMove. TUS clears it, and so does handleLeftUserMove
     * after its animation.
     */
    private boolean isRefreshing;
    /**
     * Train code of the move being drawn: 1 main, 2 boneCount's, 3 nextPlayerTwo's, 4 local. TUS
     * stores a seat code here first, setLastPosition replaces it with the train from BOUR, and
     * placeTrainTile and finishRemoteMove read it.
     */
    public int currentSeat;
    /** currentSeat as TUS left it (1 local, 2 boneCount, 3 nextPlayerTwo); the move drawing replaces currentSeat with the train. */
    int turnSeat;
    /**
     * Blocks the delayed IT request in PI once ITR has come back.
     */
    boolean isLoading;
    /**
     * Raw SPR payload kept so processServerData can apply it again once CONFIG has been loaded.
     */
    String lastMessage;

    // Builds the handler that reacts to the game server's events for this table.
    private void initEventHandler() {
        // The Handler is created on the main thread in onCreate, so events run there. msg.obj's
        // text is parsed as JSON with the event name under "en" and the body under "data".
        gameHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // One try covers the whole dispatch: a missing key, a failed cast or a null seat
                // object throws, the catch logs it, and the rest of that event is skipped.
                try {
                    JSONObject root = new JSONObject(msg.obj.toString());
                    String eventName = root.getString("en");
                    AppLog.log(logTag, "EVENT IN PLAYING SCREEN = " + eventName);
                    // Waiting-table event: resets the round, decides private or public mode, finds
                    // the local seat and the two others in "pi", and redraws the seats.
                    if (eventName.equalsIgnoreCase("PI")) {

                        // Uses the mode left by the previous event; table_mode below may change it
                        // for later events.
                        if (!isPrivateMode) {
                            clearClickListeners();

                        } else {
                            setClickListeners();
                        }

                        // statusText shares its view with the countdown, so this text stays until
                        // a countdown or a later event replaces it.
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("Wait until Players come");

                        // clearAnimations also nulls the three opponent UserInfo objects, so the
                        // seat loops below rebuild them from this event.
                        clearAnimations();
                        resetRound();

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");

                        // A list for another table is handed to the dashboard's handler and this
                        // screen finishes, but the rest of this branch still runs in the same
                        // call.
                        if (root.getJSONObject("data").getString("tableId").equalsIgnoreCase(gameState.tableId)) {

                            gameState.tableId = mpjsonObject.getString("tableId");
                        } else {
                            gameState.sendToHandler(DashboardActivity.dashboardHandler, root.toString());
                            finish();
                        }


                        // A private table enables the action button and listeners and resets the
                        // private-played flag; a public table dims the button to 0.6 and resets
                        // the public flag.
                        if (mpjsonObject.getString("table_mode").equalsIgnoreCase("private")) {

                            tableActionButton.setEnabled(true);

                            setClickListeners();
                            tableActionButton.setClickable(true);
                            tableActionButton.setAlpha(1f);
                            isPrivateMode = true;

                            canSurrender = false;
                            PrefData.setMaxicanPlayedPrivate(false);

                        } else {
                            tableActionButton.setEnabled(false);

                            tableActionButton.setClickable(false);
                            tableActionButton.setAlpha(0.6f);

                            isPrivateMode = false;
                            PrefData.setMaxicanPlayedPublic(false);
                        }


                        // On a private table the invite views for the empty seats are shown first;
                        // updatePlayers hides them again for seats that are filled.
                        if (isPrivateMode) {
                            AppLog.log(logTag, " into the invote screen call");
                            avatarBottom.setVisibility(ImageView.VISIBLE);
                            buttonZoneC.setVisibility(ImageView.VISIBLE);

                        }
                        // First pass: finds the local entry by the stored user id and sets
                        // currentPlayerIndex and selfInfo. computeNextPlayers runs for each seated
                        // entry after the first, so with one seated player the neighbour seats
                        // keep their old values.
                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getStoredUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.selfInfo = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.selfInfo.setSeat(currentPlayerIndex);
                                    }


                                    if (j > 0) {

                                        computeNextPlayers();
                                    }

                                    AppLog.log(logTag, "checkForDynamic11 si = " + j);
                                    j++;

                                }
                            }
                        }


                        // Second pass: other players are placed by comparing their seat with
                        // boneCount and nextPlayerTwo from the first pass, so the two passes
                        // cannot be merged when the local entry comes late in the list.
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");


                                    if (!userObject.getString("_id").equals(PrefData.getStoredUserId())) {


                                        // Any other seated player disables the action button,
                                        // which the delayed runnable below turns back on for a
                                        // private table.
                                        isSoundOn = true;
                                        tableActionButton.setEnabled(false);

                                        tableActionButton.setClickable(false);
                                        tableActionButton.setAlpha(0.6f);

                                        // A seat matching neither neighbour is not stored in this
                                        // event.
                                        if (seatIndex == boneCount) {

                                            gameState.opponentInfo1 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo1.setSeat(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            // A player in the third seat marks a three-seat table.
                                            bootMultiplier = 3;
                                            gameState.opponentInfo2 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo2.setSeat(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        }

                                    }


                                }
                            }
                        }


                        // After 1.5 s, a private table that is still loading with both other seats
                        // empty sends IT and shows the loader; on a private table the action
                        // button is then re-enabled.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {


                                if (isPrivateMode && isLoading) {
                                    if (gameState.opponentInfo1 == null && gameState.opponentInfo2 == null) {
                                        AppLog.log(logTag, " into the invote screen call");
                                        avatarBottom.setVisibility(ImageView.VISIBLE);
                                        buttonZoneC.setVisibility(ImageView.VISIBLE);
                                        JSONObject jsonLeave = new JSONObject();

                                        gameState.sendServerEvent("IT", jsonLeave);

                                        gameState.showProgress(context, gameState.loadingText);

                                    }


                                }

                                if (isPrivateMode) {
                                    tableActionButton.setEnabled(true);
                                    tableActionButton.setClickable(true);
                                    tableActionButton.setAlpha(1f);

                                }

                            }
                        }, 1500);

                        // Draws the seats from the UserInfo objects filled above.
                        updatePlayers();
                    }
                    else if (eventName.equalsIgnoreCase("PS")) {

                        // The action button is dimmed and disabled once this event arrives, and
                        // surrender becomes possible.
                        tableActionButton.setEnabled(false);

                        tableActionButton.setClickable(false);
                        tableActionButton.setAlpha(0.6f);

                        canSurrender = true;

                        statusText.setVisibility(View.INVISIBLE);
                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);


                        // Closes the invite screen if its handler exists.
                        if (InviteFriendsActivity.handler != null) {
                            InviteFriendsActivity.handler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        gameType = mpjsonObject.getString("gt");

                        // "nop" is the seat count; the seat loop below can still raise it to 3.
                        bootMultiplier = mpjsonObject.getInt("nop");

                        // "rst" is the countdown in seconds; with 5 the text reads 4 on the first
                        // tick and is hidden when it reaches 0.
                        int countd = mpjsonObject.getInt("rst");

                        startCountdown(countd);


                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getStoredUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.selfInfo = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.selfInfo.setSeat(currentPlayerIndex);
                                    }


                                    // Unlike PI, neighbours are computed for every seated entry,
                                    // so the last call already uses the final currentPlayerIndex.
                                    computeNextPlayers();

                                    AppLog.log(logTag, "checkForDynamic11 si = " + j);
                                    j++;

                                }
                            }
                        }


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");

                                    if (!userObject.getString("_id").equals(PrefData.getStoredUserId())) {

                                        if (seatIndex == boneCount) {

                                            gameState.opponentInfo1 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo1.setSeat(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            bootMultiplier = 3;
                                            gameState.opponentInfo2 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo2.setSeat(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        } else if (seatIndex == spinCount) {

                                            gameState.opponentInfo3 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo3.setSeat(seatIndex);
                                            statusText.setVisibility(View.INVISIBLE);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo3 = " + userObject);
                                        }
                                    }

                                }
                            }
                        }


                        updatePlayers();
                    }
                    else if (eventName.equalsIgnoreCase("DD")) {

                        if (RoundScore.eventHandler != null) {
                            RoundScore.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        }

                        statusText.setVisibility(View.INVISIBLE);
                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);

                        resetRound();

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        // "nu" is the seat count, read before updatePlayers can raise it to 3.
                        bootMultiplier = mpjsonObject.getInt("nu");

                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    // Entries are matched to the slots found by an earlier PI, PS
                                    // or RCR; an existing UserInfo is updated in place and a
                                    // missing one is created. A seat that matches no slot is
                                    // ignored.
                                    if (seatIndex == currentPlayerIndex) {


                                        if (gameState.selfInfo == null) {
                                            gameState.selfInfo = new UserInfo(MaxicanOnline.this, userObject);
                                        } else {

                                            gameState.selfInfo.updateFromJson(userObject);
                                        }
                                    } else if (seatIndex == boneCount) {

                                        if (gameState.opponentInfo1 == null) {
                                            gameState.opponentInfo1 = new UserInfo(MaxicanOnline.this, userObject);
                                        } else {

                                            gameState.opponentInfo1.updateFromJson(userObject);

                                        }
                                    } else if (seatIndex == nextPlayerTwo) {

                                        if (gameState.opponentInfo2 == null) {
                                            gameState.opponentInfo2 = new UserInfo(MaxicanOnline.this, userObject);

                                        } else {

                                            gameState.opponentInfo2.updateFromJson(userObject);

                                        }

                                    }
                                }
                            }
                        }
                        updatePlayers();
                        // buildBoard also calls advanceTurn(1), so the deal animation starts here.
                        buildBoard(chipValues);

                    } else if (eventName.equalsIgnoreCase("BAC")) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("Collecting Boot Value");

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int bootamount = mpjsonObject.getInt("ba");


                        bootAmountText.setVisibility(View.VISIBLE);

                        animateBootImages(0, bootamount);
                    } else if (eventName.equalsIgnoreCase("BALR")) {
                        // Reply to a leave request: hides the loader, and in the foreground closes
                        // any winner or loss screen before restarting this screen.
                        gameState.hideProgress();

                        if (CommonData.isAppInForeground(context)) {

                            if (LossActivity.lossEventHandler != null)
                                LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                            if (WinnerActivity.eventHandler != null)
                                WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));


                            // After 1 ms a new instance of this screen is started, this one
                            // finishes, and the dashboard is sent "showMoreGame".
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent1 = new Intent(context, MaxicanOnline.class);
                                    startActivity(intent1);
                                    finish();

                                    Handler dashboardHandler = DashboardActivity.dashboardHandler;
                                    if (dashboardHandler != null)
                                        dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));


                                }
                            }, 1);

                        } else {
                            // In the background this screen just finishes.
                            finish();


                        }


                    } else if (eventName.equalsIgnoreCase("URVBR")) {

                        // Two shapes of data: "si" names a seat that was vacated, "pi" carries a
                        // player who takes over a seat.
                        JSONObject jsonObject = root.getJSONObject("data");


                        // The vacated seat's panel is hidden; on a private table the seat's invite
                        // view is shown again.
                        if (jsonObject.has("si")) {

                            int playerindex = jsonObject.getInt("si");

                            if (playerindex == nextPlayerTwo) {

                                panelLayoutA.setVisibility(ConstraintLayout.INVISIBLE);

                                if (isPrivateMode) {
                                    avatarBottom.setVisibility(ImageView.VISIBLE);

                                }
                            } else if (playerindex == boneCount) {

                                leftUserLayout.setVisibility(ConstraintLayout.INVISIBLE);
                                if (isPrivateMode) {
                                    buttonZoneC.setVisibility(ImageView.VISIBLE);

                                }
                            }

                        } else if (jsonObject.has("pi")) {
                            // A replacement player's data: the old name is announced, then that
                            // seat's UserInfo and slot are replaced.
                            JSONObject userdata = jsonObject.getJSONObject("pi");

                            int seatIndex = userdata.getInt("si");
                            // The pi form assumes opponentInfo1, 2 and 3 are set whenever the
                            // earlier comparisons fail. A null one throws, and the catch below
                            // ends the event.
                            if (seatIndex == gameState.opponentInfo1.seat) {

                                // Receives the outgoing player's seat and name, so it must run
                                // before the UserInfo below is replaced.
                                showPlayerMessage(gameState.opponentInfo1.seat, gameState.opponentInfo1.name);

                                gameState.opponentInfo1 = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.opponentInfo1.setSeat(seatIndex);

                                // The slot for the replaced seat is refreshed only after the new
                                // UserInfo is in place.
                                updatePlayerSlot(seatIndex, 1);


                            } else if (seatIndex == gameState.opponentInfo2.seat) {


                                showPlayerMessage(gameState.opponentInfo2.seat, gameState.opponentInfo2.name);

                                gameState.opponentInfo2 = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.opponentInfo2.setSeat(seatIndex);

                                updatePlayerSlot(seatIndex, 1);

                            } else if (seatIndex == gameState.opponentInfo3.seat) {

                                showPlayerMessage(gameState.opponentInfo3.seat, gameState.opponentInfo3.name);


                                gameState.opponentInfo3 = new UserInfo(MaxicanOnline.this, userdata);
                                gameState.opponentInfo3.setSeat(seatIndex);

                                updatePlayerSlot(seatIndex, 1);
                            }
                        }


                    }

                    else if (eventName.equalsIgnoreCase("TUS")) {

                        avatarBottom.setVisibility(ImageView.INVISIBLE);
                        buttonZoneC.setVisibility(ImageView.INVISIBLE);

                        hideRoundTimers();


                        // An alpha other than 1 marks the button as dimmed, so listeners are
                        // reattached only when it was disabled.
                        if (tableActionButton.getAlpha() != 1f) {

                            tableActionButton.setEnabled(true);

                            setClickListeners();
                            tableActionButton.setClickable(true);
                            tableActionButton.setAlpha(1f);
                        }


                        // A new turn clears the timeout mark left by TOUT.
                        isRefreshing = false;

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");

                        int time = mpjsonObject.getInt("tt");
                        // "tt" is in seconds; 30 gives 30000 ms for the ring.
                        turnTimeMillis = (int) TimeUnit.SECONDS.toMillis(time);


                        AppLog.log(logTag, " Problem =  " + currentPlayerIndex + " = " + nextPlayerTwo);

                        // handleUserMove stops every ripple at once, so the ring for the local
                        // seat is started after it; it also lights the playable tiles and attaches
                        // the drag handlers 50 ms later.
                        if (nextPlayerIndex == currentPlayerIndex) {

                            vibrateOnUserTurn();

                            handleUserMove(1, "", "", "");

                            startTurnTimer(1);
                            currentSeat = 1;


                        } else if (nextPlayerIndex == boneCount) {

                            // The boneCount seat's ring; no hand work is needed for another seat.
                            startTurnTimer(2);
                            currentSeat = 2;

                        } else if (nextPlayerIndex == nextPlayerTwo) {

                            startTurnTimer(3);
                            currentSeat = 3;

                        }
                        // The seat whose turn this is; BOUR takes the tile from that hand, whichever train it goes on.
                        turnSeat = currentSeat;


                    } else if (eventName.equalsIgnoreCase("TOUT")) {

                        hideRoundTimers();
                        disableOptionButtons(1);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");

                        // Marks the local timeout, so the next BOUR draws the server's move of a
                        // tile from the local hand.
                        if (nextPlayerIndex == currentPlayerIndex && isMyTurn) {
                            isRefreshing = true;

                            showStatusPopup(1, false, true, false, "");

                            currentSeat = 1;

                        } else if (nextPlayerIndex == boneCount && isMyTurn) {

                            showStatusPopup(2, false, true, false, "");

                            currentSeat = 2;
                        } else if (nextPlayerIndex == nextPlayerTwo && isMyTurn) {

                            showStatusPopup(3, false, true, false, "");
                            currentSeat = 3;


                        }

                    } else if (eventName.equalsIgnoreCase("TTO")) {

                        // Removal of the player in "uid"; for the local player it sends BAL, flags
                        // the dashboard and returns there. selfInfo must be set, or the comparison
                        // throws into the catch.
                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int indexOfPlayer = mpjsonObject.getInt("si");

                        String userId = mpjsonObject.getString("uid");


                        if (userId.equalsIgnoreCase(gameState.selfInfo.id)) {

                            gameState.sendServerEvent("BAL", new JSONObject());


                            DashboardActivity.thrownFromTable = true;
                            DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("trowFromTable"));

                            gameState.returnToDashboard(context);


                        }

                    } else if (eventName.equalsIgnoreCase("TUSO")) {

                        // Hides the rings, the extra-tile board and the seat3Score view.
                        hideRoundTimers();

                        boardTable.setVisibility(ImageView.INVISIBLE);
                        seat3Score.setVisibility(ImageView.INVISIBLE);

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");

                        String playerId = mpjsonObject.getString("uid");


                    } else if (eventName.equalsIgnoreCase("OPENTRAIN") && !coverActive) {

                        // Open state of every train. Skipped while coverActive, so a covered train
                        // keeps its single open flag until BOUR.
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray jsonArray = mpjsonObject.getJSONArray("opentrain");


                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;
                        centerTrainOpen = false;


                        // Index i of the array is server seat i for 0 to 2, and index 3 is the
                        // main train. Example: local seat 1, boneCount 2, nextPlayerTwo 0 and [1,
                        // 0, 1, 1] open the top, left and main trains and close the local one.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isopen = false;
                            if (jsonArray.getInt(i) == 1) {
                                isopen = true;
                            }


                            switch (i) {
                                case 0:

                                    if (boneCount == 0)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 0)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 0)
                                        bottomOpen = isopen;

                                    break;

                                case 1:
                                    if (boneCount == 1)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 1)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 1)
                                        bottomOpen = isopen;

                                    break;
                                case 2:
                                    if (boneCount == 2)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 2)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 2)
                                        bottomOpen = isopen;
                                    break;
                                case 3:
                                    centerTrainOpen = isopen;
                                    break;

                            }

                        }


                        // The four train frames show their open state through setSelected: the
                        // main frame, the local (bottom) frame, the boneCount (left) frame and the
                        // nextPlayerTwo (top) frame.
                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);


                    } else if (eventName.equalsIgnoreCase("COVERENABLE")) {

                        // Shows the cover row and blinks the sign until BOUR clears it.
                        cuvertImage.setSelected(false);
                        chatRow.setVisibility(LinearLayout.VISIBLE);
                        cuvertImage.startAnimation(alphaAnimation);
                        coverActive = true;

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        // Only one train may take the next tile: "train" 3 opens the main train
                        // and a seat number opens that seat's train; all the others are closed.
                        int cuvertsendplayer = mpjsonObject.getInt("train");

                        centerTrainOpen = false;
                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;

                        if (cuvertsendplayer == 3) {
                            centerTrainOpen = true;
                        } else if (cuvertsendplayer == currentPlayerIndex) {
                            bottomOpen = true;
                        } else if (cuvertsendplayer == boneCount) {
                            canPlayRight = true;
                        } else if (cuvertsendplayer == nextPlayerTwo) {
                            canPlayTop = true;
                        }

                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);

                    } else if (eventName.equalsIgnoreCase("BOUR")) {

                        // A tile was played: the cover state ends, the cover row is hidden, and
                        // the move is drawn for the seat whose turn it was.
                        coverActive = false;
                        if (chatRow.getVisibility() == LinearLayout.VISIBLE) {


                            if (cuvertImage.getAnimation() != null) {
                                cuvertImage.clearAnimation();

                            }
                            chatRow.setVisibility(LinearLayout.GONE);
                        }

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        // "td" is the train's end tile, "cd" the played tile and "di" the
                        // direction string; "train" is the server's train number.
                        String tileToAdd = mpjsonObject.getString("td");
                        String doublecount = mpjsonObject.getString("cd");
                        String diceName = mpjsonObject.getString("di");
                        int position = mpjsonObject.getInt("train");
                        // Converts the server train number into a train code in currentSeat;
                        // placeTrainTile reads it, so this must happen before any draw below.
                        setLastPosition(position);


                        // The checks go by the seat whose turn it is (turnSeat 3, 1, 2), the last
                        // by currentSeat. Each matching check sets currentSeat back to 0, so at
                        // most one move is drawn per event. All of them also need
                        // isMyTurn.
                        if (turnSeat == 3 && isMyTurn) {

                            // For the nextPlayerTwo seat the played tile is taken from its row,
                            // placed on the train in currentSeat and flown from its count label.
                            handleUserMove(3, tileToAdd, doublecount, diceName);

                            currentSeat = 0;


                        }
                        if (turnSeat == 1 && isMyTurn) {


                            if (isRefreshing) {
                                // cancelButton is the drag ghost, cleared before the server's move
                                // of the local tile is drawn.
                                cancelButton.setBackground(null);
                                cancelButton.setImageResource(0);

                                handleLeftUserMove(1, tileToAdd, doublecount, diceName);
                            }

                            currentSeat = 0;

                        }

                        if (turnSeat == 2 && isMyTurn) {

                            // For the boneCount seat the same draw as above, from its own row and
                            // label.
                            handleUserMove(2, tileToAdd, doublecount, diceName);

                            currentSeat = 0;


                        }
                        if (currentSeat == 4 && isMyTurn) {

                            handleUserMove(4, tileToAdd, doublecount, diceName);

                            currentSeat = 0;
                        }

                    }

                    // extra dice
                    else if (eventName.equalsIgnoreCase("ED")) {

                        dominoIcon.setVisibility(ImageView.INVISIBLE);
                        // playerNames holds the extra tiles' names from "ed" here, replacing any
                        // earlier list.
                        playerNames = new ArrayList<>();


                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");


                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("ed");
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            String diceName = (String) mpjsonArray.get(i);
                            playerNames.add(diceName);
                        }

                        if (playerNames.size() > 0) {

                            // The board is rebuilt from scratch with one cell per entry of
                            // chipValues, so its slots line up with the local tile indices again.
                            enabledButtonIndexes.clear();
                            boardTable.removeAllViews();

                            Arrays.fill(boardButtons, null);

                            for (int k2 = 0; k2 < chipValues.size(); k2++) {


                                // Cells 0, 7, 14 and 21 start a new TableRow, giving four rows of
                                // seven for 28 tiles.
                                if (k2 % 7 == 0) {
                                    boardRow = new TableRow(context);
                                    boardTable.addView(boardRow);
                                }


                                extraDiceButton = new ImageButton(context);


                                currentCell = new FrameLayout(context);
                                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                cellParams.leftMargin = ScreenMetrics.scaleToBase(15);
                                cellParams.rightMargin = ScreenMetrics.scaleToBase(15);
                                // The first row's top margin is 8 units and the later rows' 15, as
                                // in buildBoard.
                                if (k2 < 7) {
                                    cellParams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {

                                    cellParams.topMargin = ScreenMetrics.scaleToBase(15);
                                }
                                currentCell.setLayoutParams(cellParams);
                                Drawable currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.setBackgroundDrawable(currentBackground);
                                boardRow.addView(currentCell);

                                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                extraDiceButton.setLayoutParams(buttonParams);


                                // View id k2 + 1 equals the local index of the tile at chipValues
                                // position k2, which is how a click finds the tile's name.
                                extraDiceButton.setId(k2 + 1);

                                extraDiceButton.setEnabled(false);

                                boardButtons[k2 + 1] = extraDiceButton;


                                currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.addView(boardButtons[k2 + 1]);
                                boardButtons[k2 + 1].setBackgroundDrawable(currentBackground);


                            }


                            String countValue = String.valueOf(playerNames.size());


                            extraDiceCount.setText(countValue);
                            // The board is shown only to the seat in "si"; for other seats
                            // seat3Score is made visible instead.
                            if (nextPlayerIndex == currentPlayerIndex) {
                                boardTable.setVisibility(ImageView.VISIBLE);
                                extraDicePanel.bringToFront();
                            } else seat3Score.setVisibility(ImageView.VISIBLE);


                            Drawable imgicon = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                            // Each extra tile's cell gets the dice_dis image and its index joins
                            // enabledButtonIndexes. A name not in diceNames gives -1 and throws.
                            for (int ia = 0; ia < playerNames.size(); ia++) {
                                Integer kx = diceNames.indexOf(playerNames.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);

                                boardButtons[kx].setBackground(imgicon);

                                enabledButtonIndexes.add(kx);

                                AppLog.log(logTag, "<<< ed  kx = " + kx + " randomBone = " + enabledButtonIndexes
                                        + "extradice Size = " + (playerNames.size()) + " ia = " + ia);

                            }
                        } else {

                            seat3Score.setVisibility(ImageView.INVISIBLE);
                            boardTable.setVisibility(ImageView.INVISIBLE);
                        }

                        // Picks are offered only to the local seat, and not while the server is
                        // moving for it after a timeout.
                        if (nextPlayerIndex == currentPlayerIndex && !isRefreshing) {

                            // Enables just the extra tiles' cells; the others stay disabled, so
                            // they ignore the listener set below.
                            enableOptionButtons(1);

                            for (int i = 0; i < boardButtons.length; i++) {
                                if (boardButtons[i] != null) {
                                    boardButtons[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            int clickedIndex = view.getId();
                                            // Boxing to Integer makes remove take the Integer
                                            // value out of the list rather than the element at
                                            // that position.
                                            Integer kk = clickedIndex;
                                            enabledButtonIndexes.remove(kk);

                                            String diceValue = diceNames.get(kk);


                                            // addHandTile must run before animateDiceFromOrigin,
                                            // which flies the ghost to the last tile in allMoves.
                                            addHandTile(diceValue);

                                            animateDiceFromOrigin(clickedIndex, 1, diceNames.indexOf(diceValue));
                                            // After one click every pick is disabled, so one tile
                                            // is taken per ED event until the reply arrives.
                                            disableOptionButtons(1);

                                            if (enabledButtonIndexes.size() == 0) {

                                                boardTable.setVisibility(ImageView.INVISIBLE);


                                            }

                                            boardButtons[clickedIndex].setEnabled(false);

                                            try {

                                                JSONObject object = new JSONObject();
                                                object.put("dice", diceValue);
                                                // EBU carries the picked tile's name; the spinner
                                                // turns until PASS or EBUR clears it.
                                                gameState.sendServerEvent("EBU", object);


                                                dominoIcon.setVisibility(ImageView.VISIBLE);

                                                dominoIcon.startAnimation(spinAnimation);


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });

                                }


                            }
                        }
                    }
                    else if (eventName.equalsIgnoreCase("PASS")) {

                        // Pass: stops the spinner, locks the hand, hides the board and flies the
                        // blocked banner from the passing seat.
                        hideRoundTimers();
                        dominoIcon.setVisibility(ImageView.INVISIBLE);
                        if (dominoIcon.getAnimation() != null) {
                            dominoIcon.clearAnimation();

                        }
                        // The hand stays fully opaque but cannot be dragged.
                        if (allMoves.size() > 0) {
                            for (String name : allMoves) {

                                int diceIndex = diceNames.indexOf(name);
                                diceButtons[diceIndex].setAlpha(1);
                                diceButtons[diceIndex].setEnabled(false);
                            }
                        }

                        boardTable.setVisibility(ImageView.INVISIBLE);
                        seat3Score.setVisibility(ImageView.INVISIBLE);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        // "tos" names the seat that passes.
                        int passedsi = mpjsonObject.getInt("tos");


                        AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " gameType = " + gameType);

                        if (passedsi == currentPlayerIndex) {
                            showStatusPopup(1, true, false, false, "");

                        } else if (passedsi == boneCount) {

                            showStatusPopup(2, true, false, false, "");

                        } else if (passedsi == nextPlayerTwo) {

                            showStatusPopup(3, true, false, false, "");
                        }


                    } else if (eventName.equalsIgnoreCase("EBUR")) {

                        // Someone took an extra tile from the board; "si" is the taker and "dice"
                        // its name.
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        int nextPlayerIndex = mpjsonObject.getInt("si");
                        String diceName = mpjsonObject.getString("dice");
                        String seat3Value;

                        // With one extra tile listed in the last ED, this take empties the board,
                        // so the board, count and spinner are hidden.
                        if (playerNames.size() == 1) {

                            boardTable.setVisibility(ImageView.INVISIBLE);
                            seat3Score.setVisibility(ImageView.INVISIBLE);
                            dominoIcon.setVisibility(ImageView.INVISIBLE);
                            if (dominoIcon.getAnimation() != null) {
                                dominoIcon.clearAnimation();

                            }

                        }

                        Drawable imgicon = getResources().getDrawable(R.drawable.dice_back);

                        Integer kx = diceNames.indexOf(diceName);

                        // The taken cell turns back to the dice_back image.
                        boardButtons[kx].setBackgroundDrawable(imgicon);


                        // After a local timeout the server takes for the local player, so the tile
                        // is flown and added here; a manual pick already did both in the click
                        // handler.
                        if (nextPlayerIndex == currentPlayerIndex && isRefreshing) {

                            animateDiceFromOrigin(kx, 1, 2);

                            enabledButtonIndexes.remove(kx);

                            addHandTile(diceName);

                        }

                        if (nextPlayerIndex == currentPlayerIndex) {
                            // For the local seat the hand is checked again. Unless
                            // canPlayAnywhere, every hand tile is dimmed and disabled, and when
                            // some tile now fits, handleUserMove(1) relights the playable ones.
                            ArrayList<String> playableList = getPossibleMoves();

                            for (String name : allMoves) {
                                int diceIndex = diceNames.indexOf(name);
                                if (!canPlayAnywhere) {

                                    diceButtons[diceIndex].setAlpha(0.5f);
                                    diceButtons[diceIndex].setEnabled(false);
                                }


                            }


                            if (playableList.size() > 0) {

                                dominoIcon.setVisibility(ImageView.INVISIBLE);
                                if (dominoIcon.getAnimation() != null) {
                                    dominoIcon.clearAnimation();

                                }
                                boardTable.setVisibility(ImageView.INVISIBLE);
                                seat3Score.setVisibility(ImageView.INVISIBLE);
                                handleUserMove(1, "", "", "");

                            }
                        } else if (nextPlayerIndex == boneCount) {

                            // For the boneCount seat the ghost starts at the board counter, flies
                            // to its label, and the tile joins its row face up.
                            animateDiceFromOrigin(kx, 2, 2);

                            enabledButtonIndexes.remove(kx);

                            addLeftPlayerTile(diceName);

                            updateCountLabel(2);

                        } else if (nextPlayerIndex == nextPlayerTwo) {

                            // The same for the nextPlayerTwo seat, with its own row and label.
                            animateDiceFromOrigin(kx, 3, 2);

                            enabledButtonIndexes.remove(kx);

                            addTopPlayerTile(diceName);

                            updateCountLabel(3);

                        }

                        // Count of extra tiles left on the board, after the removal above.
                        seat3Value = String.valueOf(enabledButtonIndexes.size());

                        extraDiceCount.setText(seat3Value);


                    }

                    else if (eventName.equalsIgnoreCase("RST")) {
                        // Game result: shows the hand counters, dims the action button and closes
                        // any dialog, then opens the result screens after a delay.
                        tableActionButton.setEnabled(false);

                        tableActionButton.setClickable(false);
                        tableActionButton.setAlpha(0.6f);
                        headerText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        gameState.closeDialog();
                        final String winnerId = mpjsonObject.getString("winID");


                        // Still in the foreground after 760 ms: a new instance of this screen
                        // opens with the winner or loss screen over it, given the whole event.
                        // Otherwise a 4 s countdown opens them later.
                        if (isAppInForeground()) {


                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (isAppInForeground()) {

                                        scoreBoards.clear();
                                        scoreBoards = new ArrayList<TextRecord>();
                                        AppLog.log(logTag, "it is coming from background");


                                        try {

                                            Intent intent1 = new Intent(context, MaxicanOnline.class);


                                            startActivity(intent1);
                                            if (winnerId.equals(PrefData.getStoredUserId())) {
                                                Intent intent = new Intent(context, WinnerActivity.class);

                                                intent.putExtra("data", root.toString());
                                                startActivity(intent);
                                            } else {

                                                Intent intent = new Intent(context, LossActivity.class);

                                                intent.putExtra("data", root.toString());
                                                startActivity(intent);
                                            }


                                            resetRound();
                                        } catch (Exception e) {

                                        }

                                    } else {

                                        startCountdown(4, winnerId);
                                    }
                                }
                            }, 760);

                        } else {

                            // Background path: after 660 ms a 4 s countdown starts that opens the
                            // result screens when it reaches 0, if the app is then in the
                            // foreground.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        scoreBoards.clear();
                                        scoreBoards = new ArrayList<TextRecord>();
                                        AppLog.log(logTag, "it is coming from background  aa to avvu j joiye");

                                        startCountdown(4, winnerId);


                                    } catch (Exception e) {

                                    }
                                }
                            }, 660);


                        }


                    } else if (eventName.equals("restartRound")) {


                        // gameFinished chooses a plain round reset or a new game with the score
                        // card and totals cleared. A new uiHandler is made in both paths, since
                        // finish may have nulled the old one and later posts need one.
                        if (!gameFinished) {
                            AppLog.log(logTag, " Problem =  restartRound");

                            uiHandler = new Handler();

                            clearAnimations();
                            resetRound();
                        } else {

                            AppLog.log(logTag, " Problem111 =  restartRound");

                            uiHandler = new Handler();

                            clearAnimations();
                            scoreBoards.clear();
                            scoreBoards = new ArrayList<TextRecord>();
                            totalOneText.setText("0");
                            totalThreeText.setText("0");
                            totalTwoText.setText("0");


                            // Marks the new game and clears gameFinished so the next restartRound
                            // only resets the round.
                            newGameStarted = true;
                            gameFinished = false;
                            AppLog.log(logTag, " restartround ma roundNumber = " + roundNumber);

                            resetRound();


                        }

                    } else if (eventName.equalsIgnoreCase("RCR")) {
                        // isRoundOver is false when resetRound runs below, so it shuffles a new
                        // deck and builds diceNames, which the trains and hands in this event
                        // need.
                        isMyTurn = true;
                        isRoundOver = false;

                        tableActionButton.setEnabled(true);
                        tableActionButton.setClickable(true);
                        tableActionButton.setAlpha(1f);
                        statusText.setVisibility(View.INVISIBLE);
                        setClickListeners();

                        // Tells the dashboard to close its loader.
                        DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("closeLoader"));

                        clearAnimations();

                        resetRound();
                        isRoundOver = true;


                        playerNames = new ArrayList<>();

                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONArray mpjsonArray = mpjsonObject.getJSONArray("pi");


                        // "round" is 1-based: 3 gives roundNumber 2, marker "4" and the label
                        // "Round : 3".
                        roundNumber = mpjsonObject.getInt("round") - 1;

                        updateLevelCode();

                        roundText.setText("Round : " + (roundNumber + 1));
                        // A private table shows the invite views; this event does not clear
                        // private mode.
                        if (mpjsonObject.getString("table_mode").equalsIgnoreCase("private")) {
                            avatarBottom.setVisibility(ImageView.VISIBLE);
                            buttonZoneC.setVisibility(ImageView.VISIBLE);
                            isPrivateMode = true;
                        }


                        gameType = mpjsonObject.getString("gt");


                        // The extra tiles are marked as in ED, but the board stays hidden until a
                        // later ED or the local turn shows it.
                        JSONArray mpjsonArrayeven = mpjsonObject.getJSONArray("ed");
                        for (int i = 0; i < mpjsonArrayeven.length(); i++) {
                            String diceName = (String) mpjsonArrayeven.get(i);
                            playerNames.add(diceName);
                        }

                        if (playerNames.size() > 0) {

                            enabledButtonIndexes.clear();

                            boardTable.removeAllViews();
                            Arrays.fill(boardButtons, null);


                            for (int k2 = 0; k2 < chipValues.size(); k2++) {

                                if (k2 % 7 == 0) {
                                    boardRow = new TableRow(context);
                                    boardTable.addView(boardRow);
                                }


                                extraDiceButton = new ImageButton(context);


                                currentCell = new FrameLayout(context);
                                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                cellParams.leftMargin = ScreenMetrics.scaleToBase(15);
                                cellParams.rightMargin = ScreenMetrics.scaleToBase(15);
                                if (k2 < 7) {
                                    cellParams.topMargin = ScreenMetrics.scaleToBase(8);
                                } else {

                                    cellParams.topMargin = ScreenMetrics.scaleToBase(15);
                                }
                                currentCell.setLayoutParams(cellParams);
                                Drawable currentBackground = getResources().getDrawable(R.drawable.dice_back);


                                currentCell.setBackgroundDrawable(currentBackground);
                                boardRow.addView(currentCell);

                                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13), (buttonHeight - ScreenMetrics.scaleToBase(30)));
                                extraDiceButton.setLayoutParams(buttonParams);


                                extraDiceButton.setId(k2 + 1);

                                extraDiceButton.setEnabled(false);

                                boardButtons[k2 + 1] = extraDiceButton;

                                currentBackground = getResources().getDrawable(R.drawable.dice_back);
                                currentCell.addView(boardButtons[k2 + 1]);
                                boardButtons[k2 + 1].setBackgroundDrawable(currentBackground);


                            }


                            boardTable.setVisibility(ImageView.INVISIBLE);

                            Drawable imgicon = getResources().getDrawable(R.drawable.dice_dis);

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                            for (int ia = 0; ia < playerNames.size(); ia++) {
                                Integer kx = diceNames.indexOf(playerNames.get(ia));

                                AppLog.log(logTag, "<<< ed  kx = " + kx);
                                boardButtons[kx].setBackground(imgicon);

                                enabledButtonIndexes.add(kx);

                            }

                            AppLog.log(logTag, "<<< ed  randomBone = " + enabledButtonIndexes + " Extradice = " + playerNames);

                        }


                        // getInt throws if "cp" is missing, which ends the event in the catch.
                        mpjsonObject.getInt("cp");

                        int j = 0;
                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    JSONObject userObject = userdata.getJSONObject("ui");
                                    if (userObject.getString("_id").equals(PrefData.getStoredUserId())) {

                                        currentPlayerIndex = userdata.getInt("si");
                                        gameState.selfInfo = new UserInfo(MaxicanOnline.this, userObject);
                                        AppLog.log(logTag, "checkForDynamic11 selfinfo = " + userObject);
                                        gameState.selfInfo.setSeat(currentPlayerIndex);
                                    }


                                    // Neighbours are computed for every seated entry, so the last
                                    // call uses the final local seat.
                                    computeNextPlayers();

                                    AppLog.log(logTag, "checkForDynamic11 l = " + j);
                                    j++;

                                }
                            }
                        }


                        for (int i = 0; i < mpjsonArray.length(); i++) {
                            JSONObject userdata = mpjsonArray.getJSONObject(i);
                            if (userdata != null) {
                                if (userdata.has("si")) {
                                    int seatIndex = userdata.getInt("si");

                                    JSONObject userObject = userdata.getJSONObject("ui");

                                    if (!userObject.getString("_id").equals(PrefData.getStoredUserId())) {


                                        // Any other seated player counts; matched seats get fresh
                                        // UserInfo objects, others are not stored.
                                        isSoundOn = true;
                                        if (seatIndex == boneCount) {

                                            gameState.opponentInfo1 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo1.setSeat(seatIndex);
                                            AppLog.log(logTag, "checkForDynamic11 oppInfo1 = " + userObject);


                                        } else if (seatIndex == nextPlayerTwo) {
                                            bootMultiplier = 3;
                                            gameState.opponentInfo2 = new UserInfo(MaxicanOnline.this, userObject);
                                            gameState.opponentInfo2.setSeat(seatIndex);

                                            AppLog.log(logTag, "checkForDynamic11 oppInfo2 = " + userObject);
                                        }

                                    }


                                }
                            }
                        }

                        updatePlayers();
                        // "tos" is the seat to move; it is read now and used by the delayed turn
                        // start below.
                        final int nextPlayerIndex = mpjsonObject.getInt("tos");
                        int sectimer = mpjsonObject.getInt("rt");
                        // Time left is the full turn less "rt" seconds: a 30000 ms turn with rt 12
                        // gives 18000 ms.
                        turnTimeMillis = (int) TimeUnit.SECONDS.toMillis((gameState.turnDurationMs / 1000) - sectimer);


                        // The opponents' hand rows are hidden.
                        overlayLayoutTwo.setVisibility(ImageView.INVISIBLE);
                        overlayLayoutOne.setVisibility(ImageView.INVISIBLE);


                        // Same open-train mapping as OPENTRAIN.
                        JSONArray jsonArray = mpjsonObject.getJSONArray("opentrain");

                        canPlayRight = false;
                        canPlayTop = false;
                        bottomOpen = false;
                        centerTrainOpen = false;


                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isopen = false;
                            if (jsonArray.getInt(i) == 1) {
                                isopen = true;
                            }


                            switch (i) {
                                case 0:

                                    if (boneCount == 0)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 0)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 0)
                                        bottomOpen = isopen;

                                    break;

                                case 1:
                                    if (boneCount == 1)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 1)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 1)
                                        bottomOpen = isopen;

                                    break;
                                case 2:
                                    if (boneCount == 2)
                                        canPlayRight = isopen;
                                    else if (nextPlayerTwo == 2)
                                        canPlayTop = isopen;
                                    else if (currentPlayerIndex == 2)
                                        bottomOpen = isopen;
                                    break;
                                case 3:
                                    centerTrainOpen = isopen;
                                    break;

                            }

                        }


                        bottomPlayerCardOne.setSelected(centerTrainOpen);
                        leftPlayerCardOne.setSelected(bottomOpen);
                        rightPlayerCardOne.setSelected(canPlayRight);
                        topPlayerCardOne.setSelected(canPlayTop);


                        // Counters for the hands filled by updatePlayers.
                        updateCountLabel(3);
                        updateCountLabel(2);
                        updateCountLabel(4);
                        updateCountLabel(1);


                        ///Reconnection Case starts here
                        JSONArray jsonArray2 = mpjsonObject.getJSONArray("train3");

                        // Tiles already on the main train ("train3") are placed first, each looked
                        // up by name in diceNames and passed to placeTrainTile with animType 0.
                        if (jsonArray2.length() > 0) {

                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject user = jsonArray2.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 1;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }


                        // The local, boneCount and nextPlayerTwo trains follow under "train" plus
                        // the seat number, in the same way.
                        JSONArray selfTrain = mpjsonObject.getJSONArray("train" + playerFiveId);

                        if (selfTrain.length() > 0) {

                            for (int i = 0; i < selfTrain.length(); i++) {
                                JSONObject user = selfTrain.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 4;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }

                        JSONArray seat2Train = mpjsonObject.getJSONArray("train" + seat2IdText);

                        if (seat2Train.length() > 0) {

                            for (int i = 0; i < seat2Train.length(); i++) {
                                JSONObject user = seat2Train.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 2;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }

                        JSONArray seat3Train = mpjsonObject.getJSONArray("train" + seat3IdText);

                        if (seat3Train.length() > 0) {

                            for (int i = 0; i < seat3Train.length(); i++) {
                                JSONObject user = seat3Train.getJSONObject(i);
                                if (user != null) {
                                    if (user.has("bones")) {

                                        String diceName1 = user.getString("bones");

                                        int tileIndex1 = diceNames.indexOf(diceName1);

                                        placingTrain = 3;

                                        AppLog.log(logTag, "reconnection case =  bones = " + diceName1);

                                        placeTrainTile(tileIndex1, 0);
                                    }
                                }
                            }
                        }


                        ///Reconnection Case ends here


                        for (int i = 0; i < 4; i++) {

                            // trainblock0 to trainblock3 set to 1 add a stop marker to that train
                            // through addSeatButton.
                            String trainblock = "trainblock" + i;
                            int trainlength = mpjsonObject.getInt(trainblock);
                            if (trainlength == 1) {

                                addSeatButton(i);
                            }
                        }

                        // Only with a dealt local hand: shows the boot text and, after 100 ms,
                        // restarts the turn ring for "tos". With boot 100 and three seats the
                        // label reads "Boot Amt : 300 Chips".
                        if (!gameState.selfInfo.dice.isEmpty()) {

                            hideRoundTimers();

                            String bootvalue = "Boot Amt : " + String.valueOf(gameState.selfInfo.bootAmount * bootMultiplier) + " Chips";

                            bootAmountText.setText(bootvalue);

                            bootAmountText.setVisibility(View.VISIBLE);

                            buttonZoneC.setVisibility(View.GONE);
                            avatarBottom.setVisibility(View.GONE);

                            AppLog.log(logTag, " progressss =  " + "Staring the animation progress");

                            uiHandler.postDelayed(new Runnable() {
                                public void run() {


                                    if (nextPlayerIndex == currentPlayerIndex) {


                                        // As in TUS, handleUserMove runs before the ring starts
                                        // because it stops every ripple.
                                        handleUserMove(1, "", "", "");

                                        startTurnTimer(1);
                                        currentSeat = 1;


                                    } else if (nextPlayerIndex == boneCount) {

                                        startTurnTimer(2);
                                        currentSeat = 2;

                                    } else if (nextPlayerIndex == nextPlayerTwo) {

                                        startTurnTimer(3);
                                        currentSeat = 3;

                                    }


                                }
                            }, 100);

                        }

                        // Round scores are rebuilt from round1 to round7; each present key adds
                        // one TextRecord with the three seats' scores read under "user" plus the
                        // seat.
                        scoreBoards = new ArrayList<TextRecord>();


                        if (mpjsonObject.has("round1")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject1 = mpjsonObject.getJSONObject("round1");

                            String roundShowScoreOne = jsonObject1.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject1.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject1.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round2")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject2 = mpjsonObject.getJSONObject("round2");


                            String roundShowScoreOne = jsonObject2.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject2.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject2.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round3")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject3 = mpjsonObject.getJSONObject("round3");


                            String roundShowScoreOne = jsonObject3.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject3.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject3.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round4")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject4 = mpjsonObject.getJSONObject("round4");


                            String roundShowScoreOne = jsonObject4.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject4.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject4.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round5")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject5 = mpjsonObject.getJSONObject("round5");


                            String roundShowScoreOne = jsonObject5.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject5.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject5.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round6")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject6 = mpjsonObject.getJSONObject("round6");


                            String roundShowScoreOne = jsonObject6.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject6.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject6.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        if (mpjsonObject.has("round7")) {


                            TextRecord textRecord = new TextRecord();
                            JSONObject jsonObject7 = mpjsonObject.getJSONObject("round7");


                            String roundShowScoreOne = jsonObject7.getString("user" + playerFiveId);
                            String roundShowScoreTwo = jsonObject7.getString("user" + seat2IdText);
                            String roundShowScoreThree = jsonObject7.getString("user" + seat3IdText);

                            textRecord.setFirst(roundShowScoreOne);
                            textRecord.setSecond(roundShowScoreTwo);
                            textRecord.setThird(roundShowScoreThree);

                            scoreBoards.add(textRecord);
                        }


                        // Round data is loaded, so later resets deal a new deck again.
                        isRoundOver = false;


                    } else if (eventName.equalsIgnoreCase("WFNR")) {

                        // Round winner: maps the winner's seat to a screen slot in drawCount,
                        // stops the train animations, clears the hand after 10 ms and starts an 8
                        // s countdown.
                        JSONObject mpjsonObject = root.getJSONObject("data");

                        int winnerSeatIndex = mpjsonObject.getInt("si");

                        // With fewer than three seats only the local and nextPlayerTwo slots are
                        // checked.
                        if (bootMultiplier < 3) {
                            if (winnerSeatIndex == currentPlayerIndex) {
                                drawCount = 1;
                            } else if (winnerSeatIndex == nextPlayerTwo) {
                                drawCount = 3;
                            }
                        } else {


                            if (winnerSeatIndex == currentPlayerIndex) {
                                drawCount = 1;
                            } else if (winnerSeatIndex == boneCount) {
                                drawCount = 2;
                            } else if (winnerSeatIndex == nextPlayerTwo) {
                                drawCount = 3;
                            } else if (winnerSeatIndex == spinCount) {

                                drawCount = 4;

                            }

                        }


                        // Stops any flight still running on a train tile so the board freezes as
                        // placed.
                        for (ImageButton imgIcon : trainButtons) {

                            if (imgIcon == null)
                                continue;

                            if (imgIcon.getAnimation() != null) {

                                imgIcon.clearAnimation();
                            }
                        }


                        uiHandler.postDelayed(new Runnable() {
                            public void run() {

                                AppLog.log(logTag, " winner = " + drawCount + " ScoreUpdate = " + matchCount);

                                // Clears the local hand row and shows the counters and hand area
                                // again; the opponents' rows are hidden.
                                bottomLayout.removeAllViews();
                                headerText.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                infoText.setVisibility(View.VISIBLE);

                                overlayLayoutOne.setVisibility(ImageView.INVISIBLE);
                                overlayLayoutTwo.setVisibility(ImageView.INVISIBLE);

                                trainContainer.setClipChildren(true);
                                trainContainer.setClipToPadding(true);

                                bottomTrainScroll.setClipChildren(true);
                                bottomTrainScroll.setClipToPadding(true);
                            }
                        }, 10);


                        // The round score screen, if its handler exists, is sent "time".
                        if (RoundScore.eventHandler != null)
                            RoundScore.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("time"));

                        startCountdown(8);

                    }

                    //roundwin
                    else if (eventName.equalsIgnoreCase("RW")) {

                        // Round result: adds each seat's points, collects their leftover tiles and
                        // opens the round score screen.
                        JSONObject mpjsonObject = root.getJSONObject("data");
                        JSONObject userwindetail = mpjsonObject.getJSONObject("userwin");

                        // "userwin" holds points under "0", "1" and "2"; addScore adds each to
                        // whichever slot has that seat.
                        addScore(0, userwindetail.getInt("0"));
                        addScore(1, userwindetail.getInt("1"));
                        addScore(2, userwindetail.getInt("2"));


                        ArrayList<String> seat2List, seat3List, selfList;

                        seat2List = new ArrayList<String>();
                        seat3List = new ArrayList<String>();
                        selfList = new ArrayList<String>();

                        // Leftover tiles of each seat are under "dice" plus the seat number; empty
                        // arrays give empty lists.
                        JSONArray seat2Dice = userwindetail.getJSONArray("dice" + seat2IdText);
                        JSONArray seat3Dice = userwindetail.getJSONArray("dice" + seat3IdText);
                        JSONArray selfDice = userwindetail.getJSONArray("dice" + playerFiveId);

                        if (seat2Dice.length() > 0) {

                            for (int i = 0; i < seat2Dice.length(); i++) {
                                seat2List.add(seat2Dice.getString(i));
                            }

                        }

                        if (seat3Dice.length() > 0) {

                            for (int i = 0; i < seat3Dice.length(); i++) {
                                seat3List.add(seat3Dice.getString(i));
                            }

                        }

                        if (selfDice.length() > 0) {

                            for (int i = 0; i < selfDice.length(); i++) {
                                selfList.add(selfDice.getString(i));
                            }

                        }

                        // One TextRecord with this round's three scores is added to the score card
                        // list.
                        TextRecord textRecord = new TextRecord();
                        textRecord.setFirst(userwindetail.getString(playerFiveId));
                        textRecord.setSecond(userwindetail.getString(seat2IdText));
                        textRecord.setThird(userwindetail.getString(seat3IdText));

                        scoreBoards.add(textRecord);
                        roundNumber = mpjsonObject.getInt("round") - 1;

                        // Server round 1 gives roundNumber 0, which is sent to the score screen as
                        // 7; resetRound then wraps 7 back to 0.
                        if (roundNumber == 0) {

                            roundNumber = 7;
                        }

                        Intent intent = new Intent(context, RoundScore.class);

                        intent.putExtra("Player1", bottomPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player1List", selfList);
                        intent.putExtra("Total1", totalOneText.getText().toString());
                        intent.putExtra("Score1", userwindetail.getString(playerFiveId));
                        intent.putExtra("Player2", secondPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player2List", seat2List);
                        intent.putExtra("Total2", totalTwoText.getText().toString());
                        intent.putExtra("Score2", userwindetail.getString(seat2IdText));
                        intent.putExtra("Player3", thirdPlayerLabel.getText().toString());
                        intent.putStringArrayListExtra("Player3List", seat3List);
                        intent.putExtra("Total3", totalThreeText.getText().toString());
                        intent.putExtra("Score3", userwindetail.getString(seat3IdText));
                        intent.putExtra("roundnumber", String.valueOf(roundNumber));
                        startActivity(intent);
                        // The table is reset after the score screen has been started.
                        resetRound();
                    } else if (eventName.equalsIgnoreCase("TRAINBLOCK")) {

                        JSONObject object1 = root.getJSONObject("data");
                        // A blocked train gets a stop marker; "train" 3 is the main train.
                        final int trainIndex = object1.getInt("train");

                        addSeatButton(trainIndex);


                    } else if (eventName.equals("finish")) {
                        // A "finish" message closes any open winner or loss screen and then this
                        // one.
                        if (LossActivity.lossEventHandler != null)
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        if (WinnerActivity.eventHandler != null)
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));

                        finish();

                    } else if (eventName.equalsIgnoreCase("NEC")) {
                        // Too few chips: hides the loader, sends BAL and shows a dialog whose yes
                        // button requests the coin store (CS) and returns to the dashboard.
                        gameState.hideProgress();
                        gameState.sendServerEvent("BAL", new JSONObject());

                        final AlertPopup popUp = gameState.showDialog(context, "Alert", "You have insufficient chips!", 2,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        gameState.closeDialog();

                                        audioController.playButtonClick();
                                        if (v == gameState.getDialogButtonView()) {

                                            try {

                                                JSONObject object1 = new JSONObject();
                                                object1.put("det", "android");
                                                object1.put("type", "coins_store");

                                                gameState.sendServerEvent("CS", object1);
                                                gameState.returnToDashboard(context);
                                                finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        } else if (v == gameState.getDialogBodyView()) {

                                            finish();
                                        }
                                    }
                                });

                        popUp.setYesText("Buy Chips");
                        popUp.setNoText("No Thanks");


                        finish();

                    } else if (eventName.equalsIgnoreCase("BRR")) {
                        // A challenge or request arrived; "type" and "for" choose what opens.
                        gameState.hideProgress();
                        JSONObject jsonObject = root.getJSONObject("data");

                        // A request this user did not send raises the badge and opens the
                        // challenge screen; a "for" of SC in the foreground opens it too, so both
                        // can apply.
                        if (!jsonObject.getString("type").equalsIgnoreCase("sender")) {
                            gameState.friendRequestCount = gameState.friendRequestCount + 1;
                            gameState.setCountText(gameState.friendRequestCount, firstPlayerTitle);

                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);

                        }
                        if (jsonObject.getString("for").equalsIgnoreCase("SC") && CommonData.isAppInForeground(context)) {
                            Intent intent = new Intent(context, ChallangeActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);
                        }


                    } else if (eventName.equalsIgnoreCase("IBCU")) {

                        gameState.hideProgress();

                        // Updates the invite count; the badge shows requests plus invites.
                        JSONObject object = root.getJSONObject("data");
                        gameState.friendInviteCount = object.getInt("fi");
                        gameState.setCountText(gameState.friendRequestCount + gameState.friendInviteCount, firstPlayerTitle);


                    } else if (eventName.equals("FRR")) {

                        gameState.hideProgress();

                        JSONObject object = root.getJSONObject("data");

                        // A request with this user's own id is ignored; the same table gives an
                        // alert, another table opens the challenge screen in the foreground.
                        if (!object.getString("NSID").equalsIgnoreCase(PrefData.getStoredUserId())) {

                            String tableId1 = object.getString("table");
                            if (gameState.tableId.equalsIgnoreCase(tableId1)) {

                                gameState.showDialog(context, "Alert", "You are Already in", 1,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                audioController.playButtonClick();

                                                gameState.closeDialog();

                                            }
                                        }).setOkText("ok");

                            } else {

                                if (CommonData.isAppInForeground(context)) {

                                    Intent intent = new Intent(context, ChallangeActivity.class);
                                    intent.putExtra("data", root.toString());
                                    startActivity(intent);

                                }


                            }

                        }

                    } else if (eventName.equalsIgnoreCase("GLBR")) {
                        gameState.hideProgress();

                        // Leaderboard reply opens its screen with the whole event.
                        Intent intent = new Intent(context, LeaderBoardActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);


                    } else if (eventName.equalsIgnoreCase("NLR")) {
                        gameState.hideProgress();
                        Intent intent = new Intent(context, NotificationActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equalsIgnoreCase("CSR")) {
                        gameState.hideProgress();
                        // StoreType "special_offer" opens the offer screen; any other value opens
                        // the chip store.
                        if (root.getJSONObject("data").get("StoreType").equals("special_offer")) {
                            Intent intent = new Intent(context, SpecialOfferActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);


                        } else {
                            Intent intent = new Intent(context, BuyChipsActivity.class);
                            intent.putExtra("data", root.toString());
                            startActivity(intent);

                        }


                    } else if (eventName.equalsIgnoreCase("CONFIG")) {
                        AppLog.log(logTag, "gameConfig--------");

                        // CONFIG is handled in processServerData, which may then apply a stored
                        // SPR.
                        processServerData(eventName, root);

                    } else if (eventName.equalsIgnoreCase("SPR")) {
                        // Keeps the raw payload for processServerData, then copies the profile
                        // fields into gameState. "NOH" is optional; the other keys must be present
                        // or the event stops in the catch.
                        lastMessage = (root.toString());

                        gameState.hideProgress();

                        JSONObject object = root.getJSONObject("data");

                        gameState.userName = object.getString("un");
                        gameState.profilePicUrl = gameState.toFullUrl(object.getString("pp"));
                        gameState.infoCount = object.getInt("inf");
                        gameState.coins = object.getLong("coins");
                        gameState.referralLink = object.getString("rfl");
                        gameState.friendRequestCount = object.getInt("fn");
                        gameState.friendInviteCount = object.getInt("fi");


                        gameState.announcementCount = object.getInt("an");
                        gameState.lastAnnouncementCount = gameState.announcementCount;
                        gameState.bootAmount = object.getInt("ba");
                        gameState.chipLevel = object.getInt("cl");


                        if (object.has("NOH")) {

                            gameState.hintCount = object.getInt("NOH");
                        }


                        PrefData.setUserId(object.getString("UserId"));


                        applyPreferences();

                    } else if (eventName.equalsIgnoreCase("LU")) {

                        gameState.hideProgress();
                        final JSONObject object = root.getJSONObject("data");

                        // Level data only; applyPreferences refreshes the name and coins shown.
                        gameState.level = object.getString("level");
                        gameState.userPoints = object.getInt("points");

                        gameState.nextLevelPoints = object.getInt("end");


                        applyPreferences();


                    } else if (eventName.equalsIgnoreCase("ILR")) {
                        gameState.hideProgress();
                        Intent intent = new Intent(context, MessageActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equalsIgnoreCase("UC")) {
                        gameState.hideProgress();


                        JSONObject object = root.getJSONObject("data");

                        // "coins" may come as a number or as text; toString then parseLong accepts
                        // both.
                        roundCoins = Long.parseLong(object.get("coins").toString());

                        gameState.coins = roundCoins;
                        PrefData.setUserCoin(gameState.coins);


                        applyPreferences();

                    } else if (eventName.equals("UPR")) {
                        gameState.hideProgress();

                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);

                    } else if (eventName.equals("mmnTime")) {


                        // Shows the maintenance warning with the seconds held by
                        // DashboardActivity.
                        maintenanceText.setVisibility(View.VISIBLE);
                        maintenanceText.setText("Server will go under maintenance after  " + DashboardActivity.maintenanceSeconds + " seconds!");


                    } else if (eventName.equals("ITR")) {
                        gameState.hideProgress();
                        // Clears isLoading, so the delayed check in PI no longer sends IT, and
                        // opens the invite screen in "mexican" mode.
                        isLoading = false;
                        DashboardActivity.gameMode = "mexican";

                        Intent intent = new Intent(context, InviteFriendsActivity.class);
                        intent.putExtra("data", root.toString());
                        startActivity(intent);


                    } else if (eventName.equals("RE")) {

                        JSONObject object = root.getJSONObject("data");

                        // "table" true means the user is already at this table; false shows the
                        // table-full text.
                        if (object.getBoolean("table")) {
                            gameState.showDialog(context, "Alert", "You are already in this table ", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            audioController.playButtonClick();

                                            gameState.closeDialog();

                                        }
                                    }).setOkText("ok");


                        } else {

                            gameState.showDialog(context, "Alert", "Look like either table is full or no one in that table ", 1,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            audioController.playButtonClick();
                                            gameState.closeDialog();

                                        }
                                    }).setOkText("ok");

                        }

                    }
                    //chat
                    else if (eventName.equalsIgnoreCase("COT")) {

                        JSONObject mpjsonObject = root.getJSONObject("data");

                        // Chat: marked sent when "userId" is the local player's id. While the
                        // table chat screen is closed the message is kept in buddyList, and a
                        // bubble is shown over the sender's seat either way.
                        String messageType1 = mpjsonObject.getString("userId").equalsIgnoreCase(gameState.selfInfo.id) ? "MSG_TYPE_SENT" : "MSG_TYPE_RECEIVED";
                        String message = mpjsonObject.getString("text");
                        String type = mpjsonObject.getString("type");
                        String imageaddress = gameState.toFullUrl(mpjsonObject.getString("pp"));


                        if (TableChat.messageHandler == null) {


                            ChatMessage tempMessage = new ChatMessage(messageType1, message, type,
                                    imageaddress);


                            gameState.buddyList.add(tempMessage);
                        }
                        showBubble(mpjsonObject.getString("userId"), message, type);


                    } else {

                        // Unknown events are only logged.
                        AppLog.log(logTag, "Unhandled event ------------------------> " + eventName);

                    }

                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }

                // false lets the Handler continue to its own handleMessage, which does nothing for
                // a plain Handler.
                return false;
            }
        });

    }

    /**
     * Raw X of the last ACTION_DOWN in the drag handler.
     */
    private float scale;
    /**
     * The dragged button's position at ACTION_DOWN, restored when the drop is too low.
     */
    private float originalX;
    private float originalY;
    /**
     * Offsets between the button and the finger at ACTION_DOWN, kept so the tile does not jump
     * under the finger.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    /**
     * Train codes (1 to 4) that the dragged tile may go on, filled at ACTION_DOWN and read at
     * ACTION_UP.
     */
    private ArrayList<Integer> boneIds;
    /**
     * Local index of the main train's last tile, set by placeTrainTile; the drag handler dims it
     * and measures distance to it.
     */
    int handSize;
    /**
     * Raw Y where the drag started; the drop threshold is measured from it.
     */
    private float swipeStartY;
    String lastTableMessage;
    /**
     * Open end face of train code 4, the local train.
     */
    String bottomEnd;
    /**
     * Name of the chosen train's end tile, sent as td in BOU; "" when that train had no tiles.
     */
    String lastChatText;
    /**
     * Copy of baseHeight set by setCellSize.
     */
    int boardRowCount;
    /**
     * Copy of baseWidth set by setCellSize.
     */
    int cellWidthSaved;
    /**
     * Local index of the last tile on train code 2.
     */
    int lastIndexRight;
    /**
     * Local index of the last tile on train code 3.
     */
    int lastIndexBottom;
    /**
     * Screen centre where the boot coins start.
     */
    int centerX;
    /**
     * Local index of the last tile on train code 4.
     */
    int bottomTrainIndex;
    int centerY;
    /**
     * Reused by animateDeal as the coins' target X: the boot label's centre plus 5 scaled units;
     * requiredScore below is the matching Y.
     */
    int maxPlayers;
    int requiredScore;
    /**
     * Seconds left on the countdown Timer, decremented on the Timer thread and read on the UI
     * thread.
     */
    int countdownSeconds;
    /**
     * Most recently decoded tile bitmap; buildRotatedBitmaps stores it in slot 0 of each list
     * before decoding the new deck.
     */
    Bitmap currentBitmap;
    SlideAnimator dealAnimations;
    /**
     * The floating copy (dicedoubleT) that follows the finger while a tile is dragged.
     */
    ImageButton centerSlot;
    /**
     * Name of the tile being played, sent as cd in BOU.
     */
    String clientCode;
    ImageView[] coinImages;


    private void disableOptionButtons(int counter) {
        // Disables the cells of the extra tiles; other board cells are left as they are.
        if (!enabledButtonIndexes.isEmpty()) {
            for(int i = 0; i < enabledButtonIndexes.size(); ++i) {
                this.boardButtons[(Integer)this.enabledButtonIndexes.get(i)].setEnabled(false);
            }

        }
    }
    private void computeNextPlayers() {
        // Seats following the current one, wrapping around after three seats
        ArrayList<Integer> activePlayers = new ArrayList();
        // activePlayers lists the local seat and the two after it modulo 3. Local seat 2 gives [2,
        // 0, 1], so boneCount becomes 0 and nextPlayerTwo 1.
        int slotIndex = this.currentPlayerIndex;

        for(int attempts = 0; attempts < 3; ++attempts) {
            activePlayers.add(slotIndex);
            ++slotIndex;
            if (slotIndex >= 3) {
                slotIndex = 0;
            }
        }

        this.boneCount = (Integer)activePlayers.get(1);
        this.nextPlayerTwo = (Integer)activePlayers.get(2);
    }
    private boolean isAppInForeground() {
        // True when a running process named like this package has importance 100, the value of
        // RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A null process list counts as not in the
        // foreground.
        ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        } else {
            String packageName = this.context.getPackageName();
            Iterator iterator = processes.iterator();

            ActivityManager.RunningAppProcessInfo process;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                process = (ActivityManager.RunningAppProcessInfo)iterator.next();
            } while(process.importance != 100 || !process.processName.equals(packageName));

            return true;
        }
    }
    private void enableOptionButtons(int counter) {
        // Enables the cells of the extra tiles so the local player can pick one.
        for(int i = 0; i < this.enabledButtonIndexes.size(); ++i) {
            this.boardButtons[(Integer)this.enabledButtonIndexes.get(i)].setEnabled(true);
        }

    }
    private void animateDeal(final int bet) {

        // Ten coins start at the screen centre and fly together to the boot label. Each hides
        // itself at its end and writes bet times bootMultiplier into the label, so the text is
        // final once any coin lands: 100 with 3 seats reads "Boot Amt : 300 Chips ".
        this.audioController.playBetChips();
        this.centerX = ScreenMetrics.screenWidth / 2;
        this.centerY = ScreenMetrics.screenHeight / 2;
        // Target X is the label's centre, from its root-relative left plus half its layout width;
        // target Y is its root-relative top. Both get 5 scaled units more.
        this.maxPlayers = this.getLeftInRoot(this.bootAmountLabel) + this.bootAmountLabel.getLayoutParams().width / 2;
        this.requiredScore = this.getAbsoluteTop(this.bootAmountLabel);
        this.maxPlayers += ScreenMetrics.scaleToBase(5);
        this.requiredScore += ScreenMetrics.scaleToBase(5);

        int coinSize;
        FrameLayout.LayoutParams param;
        // Each coin is placed with its top-left at the screen centre before the animations start.
        for(coinSize = 0; coinSize < this.coinImages.length; ++coinSize) {
            param = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(45), ScreenMetrics.scaleToBase(45));
            param.leftMargin = this.centerX;
            param.topMargin = this.centerY;
            this.coinImages[coinSize].setLayoutParams(param);
        }

        // SlideAnimator builds one animation per coin between the centre and the target.
        this.dealAnimations = new SlideAnimator();
        this.dealAnimations.allocate(this.coinImages.length);
        this.dealAnimations.createAnimations(this.centerX, this.maxPlayers, this.centerY, this.requiredScore);

        for(coinSize = 0; coinSize < this.coinImages.length; ++coinSize) {
            this.coinImages[coinSize].setVisibility(View.VISIBLE);
            this.coinImages[coinSize].startAnimation(this.dealAnimations.animations[coinSize]);
            final int slot = coinSize;
            this.dealAnimations.animations[coinSize].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MaxicanOnline.this.coinImages[slot].setVisibility(View.GONE);
                    String bootAmount = "Boot Amt : " + String.valueOf(bet * MaxicanOnline.this.bootMultiplier) + " Chips ";
                    MaxicanOnline.this.bootAmountLabel.setText(bootAmount);
                    // Hides the countdown view, which is also statusText, so the collecting text
                    // goes with it.
                    MaxicanOnline.this.countdownText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }



    @SuppressLint("ClickableViewAccessibility")
    private void setupDragListeners() {
        // Attaches the drag handler to every button currently in diceButtons; boneIds starts empty
        // here and gathers train codes from ACTION_DOWN.
        this.boneIds = new ArrayList<>();
        for(int i = 0; i < 29; ++i) {
            if (this.diceButtons[i] != null) {
                final int slot = i;
                this.diceButtons[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Keeps the scrolling parent from taking the gesture while the tile is
                        // dragged.
                        MaxicanOnline.this.bottomLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        int viewId = view.getId();
                        MaxicanOnline.this.getResources().getDrawable(R.drawable.dice_back);
                        MaxicanOnline.this.currentBitmap = BitmapFactory.decodeResource(MaxicanOnline.this.getResources(), R.drawable.dice_back);
                        // Tile names are "a-b": character 0 is one face and character 2 the other,
                        // so "6-3" gives "6" and "3".
                        String leftChar = String.valueOf(((String)MaxicanOnline.this.diceNames.get(viewId)).charAt(0));
                        String rightChar = String.valueOf(((String)MaxicanOnline.this.diceNames.get(viewId)).charAt(2));
                        RelativeLayout.LayoutParams originalParams = new RelativeLayout.LayoutParams(MaxicanOnline.this.boardRowCount, MaxicanOnline.this.cellWidthSaved);
                        RelativeLayout.LayoutParams scaledParams = new RelativeLayout.LayoutParams(MaxicanOnline.this.baseWidth, MaxicanOnline.this.baseHeight);
                        switch(event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                AppLog.log(MaxicanOnline.this.logTag, " image parent child count = " + MaxicanOnline.this.bottomLayout.getChildCount());
                                // Saves where the touch began and where the button stood, for the
                                // threshold and for putting the tile back.
                                MaxicanOnline.this.scale = event.getRawX();
                                MaxicanOnline.this.swipeStartY = event.getRawY();
                                MaxicanOnline.this.originalX = view.getX();
                                MaxicanOnline.this.originalY = view.getY();
                                // The offsets keep the finger's grip: a button at x 200 touched at
                                // raw x 260 has offset -60, so a finger at 400 puts it at 340.
                                MaxicanOnline.this.dragOffsetX = view.getX() - event.getRawX();
                                MaxicanOnline.this.dragOffsetY = view.getY() - event.getRawY();
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                // The ghost copies the tile's screen position, layout size and
                                // image, and becomes visible.
                                MaxicanOnline.this.centerSlot.setX((float)x);
                                MaxicanOnline.this.centerSlot.setY((float)y);
                                MaxicanOnline.this.centerSlot.getLayoutParams().height = view.getLayoutParams().height;
                                MaxicanOnline.this.centerSlot.getLayoutParams().width = view.getLayoutParams().width;
                                MaxicanOnline.this.centerSlot.setBackground(null);
                                MaxicanOnline.this.centerSlot.setImageResource(0);
                                MaxicanOnline.this.centerSlot.setBackground(MaxicanOnline.this.diceButtons[slot].getBackground());
                                MaxicanOnline.this.centerSlot.setVisibility(View.VISIBLE);
                                AppLog.log(MaxicanOnline.this.logTag, "log jov 6u " + MaxicanOnline.this.diceButtons[slot].getBackground());
                                AppLog.log(MaxicanOnline.this.logTag, " user meve opnemain = " + MaxicanOnline.this.mainTrainEnd + " openLeft = " + MaxicanOnline.this.leftTrainEnd + " openTop = " + MaxicanOnline.this.topTrainEnd + " openBottom = " + MaxicanOnline.this.bottomEnd);
                                // Unless any move is allowed, each train whose open end matches
                                // either end of the tile is added as a candidate, and its end tile
                                // is dimmed to 0.5 as a hint. A train with no tiles instead
                                // accepts a tile with an end equal to emptyTrainMarker. The main
                                // train has no such empty case and is offered only while
                                // centerTrainOpen is set.
                                if (!MaxicanOnline.this.canPlayAnywhere) {
                                    AppLog.log(MaxicanOnline.this.logTag, " entering into user move notset false condition");
                                    // With an empty main train mainTrainEnd is "" and matches no
                                    // face, so the main train is offered here only once it has
                                    // tiles.
                                    if (leftChar.equalsIgnoreCase(MaxicanOnline.this.mainTrainEnd) || rightChar.equalsIgnoreCase(MaxicanOnline.this.mainTrainEnd)) {
                                        AppLog.log(MaxicanOnline.this.logTag, " usermove in main train condition ");
                                        if (MaxicanOnline.this.centerTrainOpen) {
                                            AppLog.log(MaxicanOnline.this.logTag, " usermove adding the value for main train");
                                            MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].setAlpha(0.5F);
                                            MaxicanOnline.this.boneIds.add(1);
                                        }
                                    }

                                    // Train code 2: a matching end dims its last tile as a hint;
                                    // with no tiles, a tile with a marker face is accepted while
                                    // the train is open.
                                    if (!leftChar.equalsIgnoreCase(MaxicanOnline.this.leftTrainEnd) && !rightChar.equalsIgnoreCase(MaxicanOnline.this.leftTrainEnd)) {
                                        if (MaxicanOnline.this.canPlayRight && MaxicanOnline.this.leftTrainTiles.isEmpty()) {
                                            AppLog.log(MaxicanOnline.this.logTag, " user move in left empty train condition");
                                            if (leftChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker) || rightChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker)) {
                                                AppLog.log(MaxicanOnline.this.logTag, " user adding value in empty left train");
                                                MaxicanOnline.this.boneIds.add(2);
                                            }
                                        }
                                    } else {
                                        AppLog.log(MaxicanOnline.this.logTag, " user move in left train condition");
                                        if (MaxicanOnline.this.canPlayRight) {
                                            AppLog.log(MaxicanOnline.this.logTag, " usermove adding the value for left train");
                                            MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexRight].setAlpha(0.5F);
                                            MaxicanOnline.this.boneIds.add(2);
                                        }
                                    }

                                    // Train code 3, the same check against topTrainEnd with
                                    // mainTrainTiles as its list.
                                    if (!leftChar.equalsIgnoreCase(MaxicanOnline.this.topTrainEnd) && !rightChar.equalsIgnoreCase(MaxicanOnline.this.topTrainEnd)) {
                                        if (MaxicanOnline.this.canPlayTop && MaxicanOnline.this.mainTrainTiles.isEmpty()) {
                                            AppLog.log(MaxicanOnline.this.logTag, " user move into empty top train");
                                            if (leftChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker) || rightChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker)) {
                                                AppLog.log(MaxicanOnline.this.logTag, "user move adding value fop empty left train");
                                                MaxicanOnline.this.boneIds.add(3);
                                            }
                                        }
                                    } else {
                                        AppLog.log(MaxicanOnline.this.logTag, " user move into the i top train condition");
                                        if (MaxicanOnline.this.canPlayTop) {
                                            AppLog.log(MaxicanOnline.this.logTag, "user move adding value in top train");
                                            MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexBottom].setAlpha(0.5F);
                                            MaxicanOnline.this.boneIds.add(3);
                                        }
                                    }

                                    // Train code 4, the local train, with bottomEnd and
                                    // bottomEndMoves.
                                    if (!leftChar.equalsIgnoreCase(MaxicanOnline.this.bottomEnd) && !rightChar.equalsIgnoreCase(MaxicanOnline.this.bottomEnd)) {
                                        if (MaxicanOnline.this.bottomOpen && MaxicanOnline.this.bottomEndMoves.isEmpty()) {
                                            AppLog.log(MaxicanOnline.this.logTag, "user move in empty bottom train");
                                            if (leftChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker) || rightChar.equalsIgnoreCase(MaxicanOnline.this.emptyTrainMarker)) {
                                                AppLog.log(MaxicanOnline.this.logTag, " user move adding value in empty bottom train");
                                                MaxicanOnline.this.boneIds.add(4);
                                            }
                                        }
                                    } else if (MaxicanOnline.this.bottomOpen) {
                                        AppLog.log(MaxicanOnline.this.logTag, " user move into bottom train ");
                                        AppLog.log(MaxicanOnline.this.logTag, " user move adding value in bottom train");
                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.bottomTrainIndex].setAlpha(0.5F);
                                        MaxicanOnline.this.boneIds.add(4);
                                    }
                                }

                                AppLog.log(MaxicanOnline.this.logTag, " posible move array at the dice draging point" + String.valueOf(MaxicanOnline.this.boneIds));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Moves the tile with the finger and keeps the ghost on the same
                                // screen spot.
                                view.setY(event.getRawY() + MaxicanOnline.this.dragOffsetY);
                                view.setX(event.getRawX() + MaxicanOnline.this.dragOffsetX);
                                int[] location_ = new int[2];
                                view.getLocationOnScreen(location_);
                                int _x = location_[0];
                                int _y = location_[1];
                                MaxicanOnline.this.centerSlot.setX((float)_x);
                                MaxicanOnline.this.centerSlot.setY((float)_y);
                                break;
                            case MotionEvent.ACTION_UP:
                                // The ghost is hidden and the hints undone before the drop is
                                // resolved.
                                MaxicanOnline.this.centerSlot.setVisibility(View.INVISIBLE);
                                MaxicanOnline.this.setTrainTilesOpaque();
                                // The threshold works out to swipeStartY minus buttonHeight:
                                // starting at y 1000 with buttonHeight 172, the drop must end
                                // above y 828.
                                float distance = (float)ScreenMetrics.screenHeight - MaxicanOnline.this.swipeStartY;
                                distance += (float)MaxicanOnline.this.buttonHeight;
                                // Released far enough above the hand: play the tile on the nearest allowed train
                                if (event.getRawY() < (float)ScreenMetrics.screenHeight - distance) {
                                    MaxicanOnline activity;
                                    // Before the first main-train tile, the drop goes to the main
                                    // train (code 1) with no end check.
                                    if (MaxicanOnline.this.canPlayAnywhere) {
                                        MaxicanOnline.this.currentSeat = 1;
                                        MaxicanOnline.this.clientCode = (String)MaxicanOnline.this.diceNames.get(viewId);
                                        MaxicanOnline.this.placeTrainTile(viewId, 1);
                                        MaxicanOnline.this.finishRemoteMove(viewId);
                                    } else {
                                        // No train fits: the hand is rebuilt from a copy of
                                        // allMoves, which puts the dragged tile back in its row.
                                        // The rebuilt buttons carry no touch listener until
                                        // setupDragListeners runs again.
                                        if (MaxicanOnline.this.boneIds.size() <= 0) {
                                            ArrayList<String> tempData = new ArrayList(MaxicanOnline.this.allMoves);
                                            AppLog.log(MaxicanOnline.this.logTag, "Tmp USer Data" + String.valueOf(tempData));
                                            MaxicanOnline.this.allMoves.clear();
                                            MaxicanOnline.this.bottomLayout.removeAllViews();
                                            MaxicanOnline.this.dealingFromTmp = true;
                                            MaxicanOnline.this.rebuildHandButtons(tempData);
                                            MaxicanOnline.this.dealingFromTmp = false;
                                            break;
                                        }

                                        // Picks the candidate whose anchor is nearest the release
                                        // point by straight-line distance; the start value
                                        // 100000000 exceeds any screen distance, and ties keep the
                                        // earlier candidate.
                                        int selectedBoard = 0;
                                        int minDistance = 100000000;

                                        for(int i = 0; i < MaxicanOnline.this.boneIds.size(); ++i) {
                                            int board = (Integer)MaxicanOnline.this.boneIds.get(i);
                                            int[] position = new int[2];
                                            switch(board) {
                                                // The main train's anchor is its last tile.
                                                case 1:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 1");
                                                    MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].getLocationOnScreen(position);
                                                    MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].setAlpha(1.0F);
                                                    break;
                                                case 2:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 2");
                                                    // An empty train's anchor is the right edge of its
                                                    // name label; otherwise it is the train's last tile,
                                                    // whose hint alpha is undone here.
                                                    if (MaxicanOnline.this.leftTrainTiles.isEmpty()) {
                                                        MaxicanOnline.this.leftTrainLabel.getLocationOnScreen(position);
                                                        position[0] += MaxicanOnline.this.leftTrainLabel.getWidth();
                                                    } else {
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexRight].getLocationOnScreen(position);
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexRight].setAlpha(1.0F);
                                                    }
                                                    break;
                                                case 3:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 3");
                                                    if (MaxicanOnline.this.mainTrainTiles.isEmpty()) {
                                                        MaxicanOnline.this.seat3Title.getLocationOnScreen(position);
                                                        position[0] += MaxicanOnline.this.seat3Title.getWidth();
                                                    } else {
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexBottom].getLocationOnScreen(position);
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.lastIndexBottom].setAlpha(1.0F);
                                                    }
                                                    break;
                                                case 4:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 4");
                                                    if (MaxicanOnline.this.bottomEndMoves.isEmpty()) {
                                                        MaxicanOnline.this.bottomPlayerLabel.getLocationOnScreen(position);
                                                        position[0] += MaxicanOnline.this.bottomPlayerLabel.getWidth();
                                                    } else {
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.bottomTrainIndex].getLocationOnScreen(position);
                                                        MaxicanOnline.this.trainButtons[MaxicanOnline.this.bottomTrainIndex].setAlpha(1.0F);
                                                    }
                                                    break;
                                                default:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user is forgtton the path and going into the default conditopn of chosing side");
                                            }

                                            MaxicanOnline.this.setTrainTilesOpaque();
                                            int i_ = position[0];
                                            int j = position[1];
                                            int dx = Math.abs(i_ - (int)event.getRawX());
                                            int dy = Math.abs(j - (int)event.getRawY());
                                            // Example: anchors 150 and 90 pixels from the finger
                                            // make the second train the choice.
                                            int distanceFromFinger = (int)Math.sqrt(dx * dx + dy * dy);
                                            if (distanceFromFinger < minDistance) {
                                                selectedBoard = (Integer)MaxicanOnline.this.boneIds.get(i);
                                                AppLog.log(MaxicanOnline.this.logTag, " set value in playing = " + selectedBoard);
                                                minDistance = distanceFromFinger;
                                            }
                                        }

                                        // currentSeat now holds the chosen train code for
                                        // placeTrainTile and finishRemoteMove.
                                        MaxicanOnline.this.currentSeat = selectedBoard;
                                        // lastChatText stays "" for an empty train and otherwise
                                        // takes the name of that train's last tile, sent as td.
                                        MaxicanOnline.this.lastChatText = "";
                                        switch(MaxicanOnline.this.currentSeat) {
                                            case 1:
                                                if (MaxicanOnline.this.chatLog.isEmpty()) {
                                                    break;
                                                }

                                                activity = MaxicanOnline.this;
                                                activity.lastChatText = (String)activity.chatLog.get(MaxicanOnline.this.chatLog.size() - 1);
                                                break;
                                            case 2:
                                                if (MaxicanOnline.this.leftTrainTiles.isEmpty()) {
                                                    break;
                                                }

                                                activity = MaxicanOnline.this;
                                                activity.lastChatText = (String)activity.leftTrainTiles.get(MaxicanOnline.this.leftTrainTiles.size() - 1);
                                                break;
                                            case 3:
                                                if (MaxicanOnline.this.mainTrainTiles.isEmpty()) {
                                                    break;
                                                }

                                                activity = MaxicanOnline.this;
                                                activity.lastChatText = (String)activity.mainTrainTiles.get(MaxicanOnline.this.mainTrainTiles.size() - 1);
                                                break;
                                            case 4:
                                                if (MaxicanOnline.this.bottomEndMoves.isEmpty()) {
                                                    break;
                                                }

                                                activity = MaxicanOnline.this;
                                                activity.lastChatText = (String)activity.bottomEndMoves.get(MaxicanOnline.this.bottomEndMoves.size() - 1);
                                        }

                                        // clientCode is the played tile's name, sent as cd.
                                        MaxicanOnline.this.clientCode = (String)MaxicanOnline.this.diceNames.get(viewId);
                                        // The tile is drawn on its train now; finishRemoteMove
                                        // animates it and sends BOU.
                                        MaxicanOnline.this.placeTrainTile(viewId, 1);
                                        MaxicanOnline.this.finishRemoteMove(viewId);
                                    }
                                } else {
                                    // A drop below the threshold clears the candidates and puts
                                    // the tile back where it started.
                                    MaxicanOnline.this.boneIds = new ArrayList();
                                    view.setY(MaxicanOnline.this.originalY);
                                    view.setX(MaxicanOnline.this.originalX);
                                    AppLog.log(MaxicanOnline.this.logTag, "inside");
                                }
                                break;
                        }

                        // The touch is consumed on every path, so the button's own click handling
                        // does not run.
                        return true;
                    }
                });
            }
        }

    }
    private void hideRoundTimers() {
        // Hides the three turn rings and ripples and cancels the turn Timer without clearing the
        // field; startTurnTimer cancels it again before making a new one.
        this.bottomCircularProgress.setVisibility(View.INVISIBLE);
        this.circleProgressB.setVisibility(View.INVISIBLE);
        this.circleProgressC.setVisibility(View.INVISIBLE);
        this.ripple1.setVisibility(View.GONE);
        this.ripple1.stopRipple();
        this.middleRipple.setVisibility(View.GONE);
        this.middleRipple.stopRipple();
        this.leftRipple.setVisibility(View.GONE);
        this.leftRipple.stopRipple();
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
        }

    }
    private void startCountdown(int seconds) {
        // Replaces any running countdown. The task decrements on the Timer thread and updates the
        // text on the UI thread every 1010 ms, the first time at once: 8 shows 7 first, and the
        // text hides when the count reaches 0.
        this.cancelTurnTimer();
        this.countdownSeconds = seconds;
        this.countdownTimer = new Timer();
        this.countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MaxicanOnline.this.countdownSeconds--;
                MaxicanOnline.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MaxicanOnline.this.countdownSeconds <= 0) {
                            MaxicanOnline.this.cancelTurnTimer();
                            MaxicanOnline.this.countdownText.setVisibility(View.INVISIBLE);
                        } else {
                            MaxicanOnline.this.countdownText.setVisibility(View.VISIBLE);
                            // roundNumber 0 uses the new-game text; other rounds use the round
                            // text.
                            if (MaxicanOnline.this.roundNumber == 0) {
                                MaxicanOnline.this.countdownText.setText("New Game will start after " + MaxicanOnline.this.countdownSeconds + " seconds!");
                            } else {
                                MaxicanOnline.this.countdownText.setText("Round will start after " + MaxicanOnline.this.countdownSeconds + " seconds!");
                            }
                        }

                    }
                });
            }
        }, 0L, 1010L);
    }

    ImageView rightZoneIcon;
    /**
     * handRow is the boneCount seat's row (llleftT) and leftRow the nextPlayerTwo seat's row
     * (lltopT); bottomLayout holds the local hand, and defaultTrainLayout, bottomRowTwo, footerRow
     * and bottomBar hold train codes 1 to 4.
     */
    LinearLayout handRow, leftRow, bottomBar, defaultTrainLayout, bottomLayout, bottomRowTwo,
            footerRow;
    /**
     * Screen-slot seat numbers: currentPlayerIndex is the local seat, boneCount the next seat and
     * nextPlayerTwo the one after, as computeNextPlayers sets them.
     */
    private int boneCount, nextPlayerTwo, currentPlayerIndex;
    String gameTag, lastMessageB;
    StickerLoader chatManager;
    ConstraintLayout boardLayout;
    private int[] locationBuffer;
    /**
     * Upright tile images indexed like diceNames; hands and the flying tiles use them.
     */
    private ArrayList<Bitmap> bitmapsNormal;
    /**
     * Scaled 65 from setTileSize, used as a train tile's height.
     */
    int boneyardCount;
    CircularProgressBar bottomCircularProgress, circleProgressB, circleProgressC;
    /**
     * Milliseconds left on the running turn ring, counted down by 100 per tick.
     */
    int passCount = 0;
    /**
     * Scaled 115 from setTileSize, used as a train tile's width.
     */
    int lastPlayed;
    ShapeRipple ripple1, middleRipple, leftRipple;
    /**
     * 3 s timer that hides the current chat bubble; each new bubble replaces it.
     */
    CountDownTimer hintTimer;


    private void animateBootImages(int j, int p) {

        // Flies the three seats' chip images to the screen centre over 1 s, then hides them and
        // starts the coin flight to the boot label with p as the bet.
        backgroundImage.setVisibility(View.VISIBLE);
        bootImage2.setVisibility(View.VISIBLE);
        avatarFour.setVisibility(View.VISIBLE);

        backgroundImage.bringToFront();
        bootImage2.bringToFront();
        avatarFour.bringToFront();

        // Offset from the image's root-relative position to the screen centre: width 1920 and left
        // 100 give 860.
        float toX = ScreenMetrics.screenWidth / 2 - getLeftInRoot(backgroundImage);
        float toY = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(backgroundImage);
        AppLog.log(logTag, "BootValuAnimations ScreenSize.sw = " + ScreenMetrics.screenWidth);
        AppLog.log(logTag, "BootValuAnimations ScreenSize.sh = " + ScreenMetrics.screenHeight);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
        TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
        anim.setDuration(1000);
        // Without fill-after the images would snap back at the end; the runnable below hides them
        // at the 1 s mark.
        anim.setFillAfter(false);

        float toX1 = ScreenMetrics.screenWidth / 2 - getLeftInRoot(avatarFour);
        float toY1 = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(avatarFour);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX1 + " toY = " + toY1);
        TranslateAnimation anim1 = new TranslateAnimation(0, toX1, 0, toY1);
        anim1.setDuration(1000);
        anim1.setFillAfter(false);

        float toX2 = ScreenMetrics.screenWidth / 2 - getLeftInRoot(bootImage2);
        float toY2 = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(bootImage2);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX2 + " toY = " + toY2);
        TranslateAnimation anim2 = new TranslateAnimation(0, toX2, 0, toY2);
        anim2.setDuration(1000);
        anim2.setFillAfter(false);

        backgroundImage.startAnimation(anim);
        avatarFour.startAnimation(anim1);
        bootImage2.startAnimation(anim2);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                backgroundImage.setVisibility(View.INVISIBLE);
                bootImage2.setVisibility(View.INVISIBLE);
                avatarFour.setVisibility(View.INVISIBLE);

                animateDeal(p);
            }
        }, 1000);

    }


    /**
     * Sets the shared singletons: screen metrics first, since sizes depend on them, then game
     * state with the socket client, which receives gameHandler as its default handler.
     */
    private void initManagers() {
        //INITIALIZE SCREEN METRICS
        ScreenMetrics.init(context);
        gameState = CommonData.getInstance(context);
        gameState.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(gameHandler);

        imageLoader = ImageLoaderHelper.getInstance(context);
        // Longer screen side, the base for computeScaledSizes.
        playerCount = ScreenMetrics.getLongerSide();
        audioController = SoundManager.getInstance(context);

        FontHelper.initTypeface(context);
        chatManager = new StickerLoader(context);
    }

    /**
     * buttonWidth and buttonHeight size hand tiles and board cells; the same values go into
     * boneyardCount and lastPlayed, which placeTrainTile uses swapped. If 65 and 115 scale to 98
     * and 172, a train tile is 172 wide and 98 high.
     */
    private void setTileSize(int a, int b) {
        buttonWidth = ScreenMetrics.scaleToBase(a);
        boneyardCount = buttonWidth;
        buttonHeight = ScreenMetrics.scaleToBase(b);
        lastPlayed = buttonHeight;
    }

    /**
     * Picks the layout for server train u (3 the main train, a seat number that seat's train) and
     * appends a 55 by 75 stop image. A u that matches nothing falls back to the main train.
     */
    private void addSeatButton(int u) {
        LinearLayout target = defaultTrainLayout;
        if (u == 3)
            target = defaultTrainLayout;
        else if (u == currentPlayerIndex)
            target = bottomBar;
        else if (u == boneCount)
            target = bottomRowTwo;
        else if (u == nextPlayerTwo)
            target = footerRow;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenMetrics.scaleToBase(55), ScreenMetrics.scaleToBase(75));
        currentButton = new ImageButton(context);
        currentButton.setLayoutParams(param);
        currentButton.setBackgroundResource(R.drawable.stop2);
        target.addView(currentButton);

    }

    /**
     * Server train number to train code: 3 is the main train (1), the local seat 4, nextPlayerTwo
     * 3, boneCount 2. With local seat 0, train 2 gives code 3. An unmatched u leaves currentSeat
     * as it was.
     */
    private void setLastPosition(int u) {
        if (u == 3)
            currentSeat = 1;
        else if (u == currentPlayerIndex)
            currentSeat = 4;
        else if (u == nextPlayerTwo)
            currentSeat = 3;
        else if (u == boneCount)
            currentSeat = 2;
    }

    /**
     * Shows the ring and ripple of slot player (1 local, 2 boneCount, 3 nextPlayerTwo) and counts
     * passCount down by 100 every 100 ms, showing the percent of turnDurationMs left.
     */
    private void startTurnTimer(int player) {
        passCount = turnTimeMillis;

        switch (player) {

            case 1:
                ripple1.setVisibility(View.VISIBLE);
                ripple1.startRipple();
                bottomUserFrame.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar = bottomCircularProgress;
                // passCount holds the milliseconds left in the turn, and progress is that share of
                // turnDurationMs as a percent. For example, 15000 left of 30000 gives 50.
                progressBar.setProgress(passCount * 100 / gameState.turnDurationMs);
                progressBar.setVisibility(View.VISIBLE);
                // The previous turn Timer is cancelled so only one Timer drives a ring.
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;
                                // About 2 s before the end the local hand is rebuilt, which drops
                                // a tile being dragged back into its row, and every hand tile is
                                // disabled at full opacity.
                                if (passCount <= 2000 && passCount >= 1900) {
                                    centerSlot.setVisibility(View.INVISIBLE);
                                    ArrayList<String> tmp = new ArrayList<String>();
                                    tmp.addAll(allMoves);
                                    AppLog.log(logTag, "Tmp USer Data" + tmp);
                                    allMoves.clear();
                                    bottomLayout.removeAllViews();
                                    rebuildHandButtons(tmp);
                                    for (String moe : allMoves) {
                                        int de = diceNames.indexOf(moe);
                                        diceButtons[de].setEnabled(false);
                                        diceButtons[de].setAlpha((float) 1.0);
                                    }

                                } else if (passCount <= 1900) {
                                    for (String moe : allMoves) {
                                        int de = diceNames.indexOf(moe);
                                        diceButtons[de].setEnabled(false);
                                        diceButtons[de].setAlpha((float) 1.0);
                                    }
                                }
                                // At 0 the ghost is hidden and the Timer stops; the ring shows 0
                                // or just below.
                                if (passCount <= 0) {
                                    centerSlot.setVisibility(View.INVISIBLE);
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                // Integer division happens first: 1550 ms of 30000 gives 5, then
                                // 5.0 as the float.
                                float finalVal = passCount * 100
                                        / gameState.turnDurationMs;
                                progressBar.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;

            case 2:
                // Slot 2's ring; the count runs as for slot 1 but touches no hand.
                leftRipple.setVisibility(View.VISIBLE);
                leftRipple.startRipple();
                rightZoneIcon.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar1 = circleProgressC;
                progressBar1.setProgress(passCount * 100 / gameState.turnDurationMs);
                progressBar1.setVisibility(View.VISIBLE);
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;

                                if (passCount <= 0) {
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                float finalVal = passCount * 100
                                        / gameState.turnDurationMs;
                                progressBar1.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;

            case 3:
                // Slot 3's ring, counted the same way.
                middleRipple.setVisibility(View.VISIBLE);
                middleRipple.startRipple();
                iconZoneE.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar2 = circleProgressB;
                progressBar2.setProgress(passCount * 100 / gameState.turnDurationMs);
                progressBar2.setVisibility(View.VISIBLE);
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;

                                if (passCount <= 0) {
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                float finalVal = passCount * 100
                                        / gameState.turnDurationMs;
                                progressBar2.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;
        }

    }

    private void showTopRowDice(ArrayList<String> wl) {
        // Fills the nextPlayerTwo row with face-up tiles from wl and lists their names in
        // blockedNames, which updateCountLabel(3) counts. The buttons go into diceButtons at their
        // tile index, the same array the local hand uses.
        leftRow.removeAllViews();
        blockedNames.clear();
        for (int selectedCount = 0; selectedCount < wl.size(); selectedCount++) {
            String turn = wl.get(selectedCount);
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(baseWidth - ScreenMetrics.scaleToBase(12),
                            baseHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            leftRow.addView(currentButton);
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackgroundDrawable(drawable);
            diceButtons[trainTileIndex].setClickable(false);
            blockedNames.add(turn);
        }
    }

    // BUILD THE BOARD
    private void buildBoard(ArrayList<Integer> wl2) {
        // Lays one face-down cell per entry of wl2 (chipValues, 28 cells in rows of 7), each
        // button shown as dice_dis, then shows the board and starts the deal at slot 1 through
        // advanceTurn.
        AppLog.log(logTag, "dominoes to be load = " + diceNames);
        AppLog.log(logTag, " image Array = " + Arrays.toString(diceButtons));
        AppLog.log(logTag, " image bottom layout size = " + bottomLayout.getChildCount());
        for (int n = 0; n < wl2.size(); n++) {
            if (n % 7 == 0) {
                boardRow = new TableRow(this);
                boardTable.addView(boardRow);
            }

            currentButton = new ImageButton(this);
            currentCell = new FrameLayout(this);
            TableRow.LayoutParams layoutParams =
                    new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13),
                            buttonHeight - ScreenMetrics.scaleToBase(30));
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(15);
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(15);
            if (n < 7)
                layoutParams.topMargin = ScreenMetrics.scaleToBase(8);
            else
                layoutParams.topMargin = ScreenMetrics.scaleToBase(15);
            currentCell.setLayoutParams(layoutParams);
            Drawable drawable = getResources().getDrawable(R.drawable.dice_back);
            currentCell.setBackgroundDrawable(drawable);
            boardRow.addView(currentCell);
            FrameLayout.LayoutParams paramsB = new FrameLayout.LayoutParams(
                    buttonWidth - ScreenMetrics.scaleToBase(13),
                    buttonHeight - ScreenMetrics.scaleToBase(30));
            currentButton.setLayoutParams(paramsB);
            currentButton.setId(n + 1);
            currentButton.setEnabled(false);
            // Slot n + 1 is the local index of the tile at chipValues position n, so the slot
            // drawTile picks is also the tile it deals.
            boardButtons[n + 1] = currentButton;
            Drawable d = getResources().getDrawable(R.drawable.dice_dis);
            currentCell.addView(boardButtons[n + 1]);
            boardButtons[n + 1].setBackgroundDrawable(d);
        }
        boardTable.setVisibility(View.VISIBLE);
        boardLayout.bringToFront();
        // The deal counter restarts so advanceTurn can run its full 18 or 14 steps.
        blockedCount = 0;
        advanceTurn(1);
    }

    /** A random board slot not dealt yet, taken out of enabledButtonIndexes (1 to 28 after resetRound); 1000 when none is left. */
    private int drawTile() {
        if (enabledButtonIndexes.isEmpty())
            return 1000;
        // nextInt returns an int, so remove takes the element at that position and returns the
        // Integer slot; with 28 left, a position from 0 to 27 is chosen.
        return enabledButtonIndexes.remove(new Random().nextInt(enabledButtonIndexes.size()));
    }

    /**
     * Appends a tile to train code 4 (bottomBar, the local train), records its name in
     * bottomEndMoves and tags it with its direction. The button stays hidden unless
     * dealingFromTmp, so a flight animation can reveal it.
     */
    private void addTrainTile2(int index, Bitmap image, LinearLayout.LayoutParams param, String type) {

        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(param);
        currentButton.setId(index);
        Log.e("HEIGHT WIDTH 1 : ", param.width + " " + param.height);
        bottomBar.addView(currentButton);
        BitmapDrawable drawable1 = new BitmapDrawable(getResources(), image);
        trainButtons[index] = currentButton;
        trainButtons[index].setBackground(drawable1);
        trainButtons[index].setTag(type);
        bottomEndMoves.add(diceNames.get(index));
        // Posted so the scroll runs after the new button has been laid out.
        bottomTrainScroll.post(new Runnable() {
            public void run() {
                bottomTrainScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        if (!dealingFromTmp) {
            trainButtons[index].setVisibility(View.INVISIBLE);
        }
        AppLog.log(logTag, "adding Value in listMainTrain = " + diceNames
                .get(index) + " listMainTrain = " + bottomEndMoves);
        setTrainTilesOpaque();
    }

    /**
     * baseWidth and baseHeight size opponents' row tiles and the deal ghost; cellWidthSaved and
     * boardRowCount keep copies.
     */
    private void setCellSize(int cellW, int cellH) {
        baseWidth = ScreenMetrics.scaleToBase(cellW);
        cellWidthSaved = baseWidth;
        baseHeight = ScreenMetrics.scaleToBase(cellH);
        boardRowCount = baseHeight;
    }

    private int getSeatByUserId(String userId) {
        // Returns the seat of the first non-null UserInfo whose id matches, ignoring case; no
        // match gives the local seat.
        UserInfo[] seats = {gameState.selfInfo, gameState.opponentInfo1, gameState.opponentInfo2, gameState.opponentInfo3};
        for (UserInfo info : seats) {
            if (info != null && userId.equalsIgnoreCase(info.id)) {
                return info.seat;
            }
        }
        return currentPlayerIndex;
    }

    private void showBubble(String pl, String chx, final String img) {
        // Shows a chat text or sticker near the sender's seat for 3 s. Every bubble view is hidden
        // first so only one bubble shows at a time.
        bottomChatText.setVisibility(View.GONE);
        bubbleText2.setVisibility(View.GONE);
        bubbleText3.setVisibility(View.GONE);
        bottomChatIcon.setVisibility(View.GONE);
        avatarOne2.setVisibility(View.GONE);
        avatarTwo2.setVisibility(View.GONE);
        bottomEmojiBg.setVisibility(View.GONE);
        avatarThree2.setVisibility(View.GONE);
        bubbleImage5.setVisibility(View.GONE);
        TextView textView = bottomChatText;
        ImageView icon = bottomChatIcon;
        ImageView bubble = bottomEmojiBg;
        int iy = getSeatByUserId(pl);
        // An id that matches no seat falls back to the bottom player's bubble.
        if (iy == currentPlayerIndex) {
            textView = bottomChatText;
            icon = bottomChatIcon;
            bubble = bottomEmojiBg;
        } else if (iy == nextPlayerTwo) {
            textView = bubbleText3;
            icon = avatarTwo2;
            bubble = bubbleImage5;
        } else if (iy == boneCount) {
            textView = bubbleText2;
            icon = avatarOne2;
            bubble = avatarThree2;
        }

        final TextView textViewFin = textView;
        final ImageView icoFin = icon;
        final ImageView bubFin = bubble;

        // "text" shows the text; "stickey" loads the image into the icon at 300 by 300 with a
        // preloader; any other type shows nothing.
        if ("text".equalsIgnoreCase(img)) {
            textViewFin.setVisibility(View.VISIBLE);
            icoFin.setVisibility(View.INVISIBLE);
            bubFin.setVisibility(View.INVISIBLE);
            textViewFin.setText(chx);
        } else if ("stickey".equalsIgnoreCase(img)) {
            textViewFin.setVisibility(View.INVISIBLE);
            icoFin.setVisibility(View.VISIBLE);
            bubFin.setVisibility(View.VISIBLE);
            chatManager.loadImage(chx, R.drawable.preloader, icoFin, 300,
                    300);
        }
        // The previous bubble's timer is cancelled so it cannot hide the new bubble early.
        if (hintTimer != null)
            hintTimer.cancel();

        hintTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                textViewFin.setVisibility(View.GONE);
                icoFin.setVisibility(View.GONE);
                bubFin.setVisibility(View.GONE);
            }
        }.start();
    }

    private void showRightRowDice(ArrayList<String> wl) {
        // Fills the boneCount row with face-up tiles from wl and lists them in drawnNames, which
        // updateCountLabel(2) counts.
        handRow.removeAllViews();
        drawnNames.clear();
        for (int m = 0; m < wl.size(); m++) {
            String turn = wl.get(m);
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(baseWidth - ScreenMetrics.scaleToBase(12),
                            baseHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            handRow.addView(currentButton);
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackground(drawable);
            diceButtons[trainTileIndex].setClickable(false);
            drawnNames.add(turn);
        }
    }

    // SHOW BOTTOM PLAYER CARDS
    private void showBottomRowDice(ArrayList<String> wl) {
        // Rebuilds the local hand from wl and resets allMoves to it. Buttons stay hidden unless
        // dealingFromTmp, so the deal in animateDiceToTarget can reveal each as its tile lands.
        bottomLayout.removeAllViews();
        allMoves.clear();
        for (int m = 0; m < wl.size(); m++) {
            String turn = wl.get(m);
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParamsBottom =
                    new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12),
                            buttonHeight - ScreenMetrics.scaleToBase(20));
            layoutParamsBottom.gravity = Gravity.CENTER;
            layoutParamsBottom.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParamsBottom);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            bottomLayout.addView(currentButton);
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackgroundDrawable(drawable);
            if (!dealingFromTmp) {
                diceButtons[trainTileIndex].setVisibility(View.INVISIBLE);
            } else {
                diceButtons[trainTileIndex].setVisibility(View.VISIBLE);
            }
            allMoves.add(turn);
        }
    }

    // Top of the view measured from the root view
    private int getAbsoluteTop(View view) {
        // Sums getTop up the parent chain until the parent is the root view: a view at top 20
        // inside a frame at top 300 under the root gives 320.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    ImageView bannerButton;
    TextView messageView;
    ImageView  leftUserAvatar;
    /**
     * cardWidth and cardHeight hold the result of the last computeScaledSizes call.
     */
    int cardWidth, cardHeight, buttonWidth;
    /**
     * Open flag of train code 4, the local train.
     */
    boolean bottomOpen, bottomClosed;
    /**
     * Open flags of train codes 3 (canPlayTop) and 2 (canPlayRight), set by OPENTRAIN, COVERENABLE
     * and RCR.
     */
    boolean canPlayTop, canPlayRight;

    private void showPlayerMessage(int Si, final String userName) {
        // Announces that a player left and the server plays for them. A seat that matches one of
        // the three slots becomes slot 1 to 3, and the name comes from that slot's label.
        AppLog.log(logTag, " Si = " + Si + " userName = " + userName);

        LinearLayout anchorView = null;
        String player = userName;

        if (Si == currentPlayerIndex) {
            player = bottomUserName.getText().toString();
            Si = 1;
        } else if (Si == nextPlayerTwo) {
            player = handCountText.getText().toString();
            Si = 3;
        } else if (Si == boneCount) {
            player = leftUserName.getText().toString();
            Si = 2;
        }

        // Each slot has an anchor row; a seat that matches no slot leaves anchorView null, and the
        // getWidth call below throws.
        switch (Si) {
            case 1:
                anchorView = bottomLayout;
                break;
            case 2:
                anchorView = handRow;
                break;
            case 3:
                anchorView = leftRow;
                break;
        }

        if (messageView.getAnimation() != null)
            messageView.clearAnimation();

        String serverPlayerMsg = " left now server will play.";
        String msg = player + serverPlayerMsg;
        messageView.setText(msg);
        messageView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        messageView.setTextColor(getResources().getColor(R.color.white));
        messageView.setBackgroundResource(R.drawable.massage_bg);
        messageView.setGravity(Gravity.CENTER);
        FontHelper.scaleTextView(messageView, 12);

        // The message box is 600 by 40 base units, scaled.
        computeScaledSizes(600, 40);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(cardWidth, cardHeight);
        messageView.setLayoutParams(lp);

        AnimationSet mainAnimationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new BounceInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setDuration(750);
        mainAnimationSet.addAnimation(scaleAnim);

        // Centre of the anchor row in root coordinates, the start point for slot 1.
        int ttx = getViewLeft(anchorView) + (anchorView.getWidth() / 2);
        int tfy2 = getViewTop(anchorView) + (anchorView.getHeight() / 2);

        AppLog.log(logTag, "Animation Detail  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenMetrics.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenMetrics.screenHeight / 2 + " th / 2 = " + cardHeight / 2);

        TranslateAnimation transAnimation;
        // Slot 1 flies from its row centre to the screen centre; slots 2 and 3 move down the
        // centre line from the anchor's height to 150 scaled units.
        switch (Si) {
            case 1:
                transAnimation = new TranslateAnimation(ttx, ScreenMetrics.screenWidth / 2 - cardWidth / 2, tfy2, ScreenMetrics.screenHeight / 2 - cardHeight / 2);
                break;

            case 2:
            	transAnimation = new TranslateAnimation(ScreenMetrics.screenWidth / 2 - cardWidth / 2, ScreenMetrics.screenWidth / 2 - cardWidth / 2, tfy2, ScreenMetrics.scaleToBase(150));
                AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenMetrics.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenMetrics.screenHeight / 2 + " th / 2 = " + cardHeight / 2);
                break;

            case 3:
            	transAnimation = new TranslateAnimation(ScreenMetrics.screenWidth / 2 - cardWidth / 2, ScreenMetrics.screenWidth / 2 - cardWidth / 2, tfy2, ScreenMetrics.scaleToBase(150));
                AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenMetrics.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenMetrics.screenHeight / 2 + " th / 2 = " + cardHeight / 2);
                break;

            default:
                transAnimation = new TranslateAnimation(ttx, ScreenMetrics.screenWidth / 2 - cardWidth / 2, tfy2, ScreenMetrics.screenHeight / 2 - cardHeight / 2);
                break;
        }

        transAnimation.setDuration(1500);
        mainAnimationSet.addAnimation(transAnimation);
        mainAnimationSet.setFillAfter(true);
        
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(mainAnimationSet);
        boardLayout.bringToFront();

        // After the 1.5 s flight and 2 s more, the message fades and is hidden.
        mainAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (uiHandler == null)
                    return;
                uiHandler.postDelayed(new Runnable() {
                    public void run() {

                        AlphaAnimation busyAnimation = new AlphaAnimation(1.0f, 0.0f);
                        busyAnimation.setStartOffset(20);
                        busyAnimation.setDuration(750);

                        messageView.startAnimation(busyAnimation);
                        boardLayout.bringToFront();

                        busyAnimation.setAnimationListener(new Animation.AnimationListener() {

                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                AppLog.log(logTag, "alpha end");
                            }
                        });

                        if (messageView.getAnimation() != null)
                            messageView.clearAnimation();
                        messageView.setVisibility(View.INVISIBLE);

                        AppLog.log(logTag, "End Called.........");
                    }
                },2000);
            }
        });
    }

    private void clearAnimations() {
        // Stops running animations on the deal ghost, banner, message, spinner and every hand and
        // train button, then drops the opponent UserInfo objects.
        if (boardButton.getAnimation() != null)
            boardButton.clearAnimation();

        if (bannerButton.getAnimation() != null)
            bannerButton.clearAnimation();

        if (messageView.getAnimation() != null)
            messageView.clearAnimation();

        if (buttonZoneA.getAnimation() != null)
            buttonZoneA.clearAnimation();

        for (ImageButton diceButton : diceButtons) {
            if (diceButton != null) {
                if (diceButton.getAnimation() != null)
                    diceButton.clearAnimation();
            }
        }

        for (ImageButton trainButton : trainButtons) {
            if (trainButton != null) {
                if (trainButton.getAnimation() != null)
                    trainButton.clearAnimation();
            }
        }

        // updatePlayerSlot reads opponentInfo1 and opponentInfo2 without a null check, so they must
        // be set again before it runs.
        if (gameState.opponentInfo1 != null)
            gameState.opponentInfo1 = null;

        if (gameState.opponentInfo2 != null)
            gameState.opponentInfo2 = null;

        if (gameState.opponentInfo3 != null)
            gameState.opponentInfo3 = null;
    }

    private ArrayList<String> getPossibleMoves() {
        // Lists the hand tiles from allMoves that fit an open train, without duplicates: the main
        // train first, then train codes 2, 3 and 4.
        String possibleMoves;
        ArrayList<String> finalMoves = new ArrayList<String>();

        if (!chatLog.isEmpty() || !centerTrainOpen) {
            // The loop variable hides the chatLog field, so inside the loop it is one move string.
            // Tiles are collected here only while centerTrainOpen is true.
            for (String chatLog : allMoves) {
                String a = String.valueOf(chatLog.charAt(0));
                String b = String.valueOf(chatLog.charAt(2));
                if (centerTrainOpen) {
                    if (mainTrainEnd.equalsIgnoreCase(a) || mainTrainEnd.equalsIgnoreCase(b)) {
                        possibleMoves = chatLog;
                        if (!finalMoves.contains(possibleMoves))
                            finalMoves.add(possibleMoves);
                    }
                }
            }
        } else {
            // only a double matching the marker value can open an empty train
            for (String allMoves : allMoves) {
                String allMovesMix = String.valueOf(allMoves.charAt(0));
                String allMovesMix2 = String.valueOf(allMoves.charAt(2));
                // Example: marker "6" and a hand holding "6-6" return ["6-6"] at once, skipping
                // the other trains; with no such double the search goes on below.
                if (allMovesMix.equalsIgnoreCase(allMovesMix2) && allMovesMix.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = allMoves;
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                    return finalMoves;
                }
            }
        }

        // The same pattern repeats for each of the three trains. An open train with no tiles
        // accepts any tile with an end equal to emptyTrainMarker. An open train with tiles accepts
        // a tile matching its end value: leftTrainEnd here, then topTrainEnd and bottomEnd below. A
        // closed train adds nothing.
        if (leftTrainTiles.isEmpty() && canPlayRight) {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (chatLogVal.equalsIgnoreCase(emptyTrainMarker) || chatLogVal2.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = leftTrainTiles;
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                }
            }
        } else {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (canPlayRight) {
                    if (leftTrainEnd.equalsIgnoreCase(chatLogVal) || leftTrainEnd.equalsIgnoreCase(chatLogVal2)) {
                        possibleMoves = leftTrainTiles;
                        if (!finalMoves.contains(possibleMoves))
                            finalMoves.add(possibleMoves);
                    }
                }
            }
        }

        if (mainTrainTiles.isEmpty() && canPlayTop) {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (chatLogVal.equalsIgnoreCase(emptyTrainMarker) || chatLogVal2.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = leftTrainTiles;
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                }
            }
        } else {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (canPlayTop) {
                    if (topTrainEnd.equalsIgnoreCase(chatLogVal) || topTrainEnd.equalsIgnoreCase(chatLogVal2)) {
                        possibleMoves = leftTrainTiles;
                        if (!finalMoves.contains(possibleMoves))
                            finalMoves.add(possibleMoves);
                    }
                }
            }
        }

        if (bottomEndMoves.isEmpty() && bottomOpen) {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (chatLogVal.equalsIgnoreCase(emptyTrainMarker) || chatLogVal2.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = leftTrainTiles;
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                }
            }
        } else {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (bottomOpen) {
                    if (bottomEnd.equalsIgnoreCase(chatLogVal) || bottomEnd.equalsIgnoreCase(chatLogVal2)) {
                        possibleMoves = leftTrainTiles;
                        if (!finalMoves.contains(possibleMoves))
                            finalMoves.add(possibleMoves);
                    }
                }
            }
        }

        AppLog.log(logTag, "possible move Array for user = " + finalMoves);
        return finalMoves;
    }

    /**
     * Refreshes the slot whose seat index equals Si. The nextPlayerTwo slot is filled from
     * opponentInfo2 and the boneCount slot from opponentInfo1. Any other Si changes nothing.
     */
    private void updatePlayerSlot(int Si, int imagesNumber) {
        if (Si == nextPlayerTwo) {
            // The row and its name list are cleared first, so the new player's dice replace the
            // old ones.
            leftRow.removeAllViews();
            blockedNames.clear();
            nextPlayerTwo = gameState.opponentInfo2.seat;
            seat3IdText = String.valueOf(nextPlayerTwo);
            panelLayoutA.setVisibility(View.VISIBLE);
            if (isPrivateMode) {
                buttonZoneB.setVisibility(View.INVISIBLE);
            }
            handCountText.setText(gameState.opponentInfo2.name);
            seat3Title.setText(gameState.opponentInfo2.name);

            imageLoader.loadImage(10, gameState.opponentInfo2.picture, avatarRight, R.drawable.default_user, progressZoneA);
            seat3Score.setText(String.valueOf(gameState.opponentInfo2.points));
            if (gameState.opponentInfo2.dice.size() > 0) {
                showTopRowDice(gameState.opponentInfo2.dice);
            }
        } else if (Si == boneCount) {
            handRow.removeAllViews();
            drawnNames.clear();
            boneCount = gameState.opponentInfo1.seat;
            seat2IdText = String.valueOf(boneCount);
            leftUserLayout.setVisibility(View.VISIBLE);
            if (isPrivateMode) {
                buttonZoneC.setVisibility(View.INVISIBLE);
            }
            leftUserName.setText(gameState.opponentInfo1.name);
            leftTrainLabel.setText(gameState.opponentInfo1.name);

            imageLoader.loadImage(10, gameState.opponentInfo1.picture, avatarBottom, R.drawable.default_user, leftUserProgress);
            leftUserPoints.setText(String.valueOf(gameState.opponentInfo1.points));
            if (gameState.opponentInfo1.dice.size() > 0) {
                showRightRowDice(gameState.opponentInfo1.dice);
            }
        }
    }

    boolean configLoaded;
    ImageView leftUserFrame;
    ImageView bottomChatImage;
    ImageView leftChatImage;
    ImageView topChatImage;
    ImageView leftEmojiBg;
    ImageView topEmojiBg;
    FrameLayout boardFrame;


    private ArrayList<String> allMoves;
    private ArrayList<String> drawnNames;
    private ArrayList<String> blockedNames;


    private void initViews() {
        // Looks up the layout's views; several ids are bound again in bindTableViews under other
        // names.
        rootLayout = findViewById(R.id.frmMainMexican);
        boardLayout = findViewById(R.id.conExtra);
        roundLabel = findViewById(R.id.tvRoundNumber);
        bottomChatText = findViewById(R.id.tvChatBottomT);
        bubbleText2 = findViewById(R.id.tvChatLeftT);
        bubbleText3 = findViewById(R.id.tvChatTopT);
        bottomChatImage = findViewById(R.id.ivChatBottomT);
        leftChatImage = findViewById(R.id.ivChatLeftT);
        topChatImage = findViewById(R.id.ivChatTopT);

        oppBoneYardFrame = findViewById(R.id.frmOppBoneYardM);
        counterText = findViewById(R.id.tvOppBoneCounterM);
        boardFrame = findViewById(R.id.frame_magicPlayT);
        headerMiddleLeftFrame = findViewById(R.id.frmPlayHeaderMiddleLeftT);
        coinCountText = findViewById(R.id.tvCoinCountPlayT);
        buddiesButton = findViewById(R.id.ivBuddiesPlayT);
        firstPanelButton = findViewById(R.id.ivInfoPlayT);
        firstPlayerTitle = findViewById(R.id.tv_notificationPlayT);
        firstPlayerTitle.setVisibility(View.INVISIBLE);
        chatButton = findViewById(R.id.ivChatPlayT);
        firstPlayerTotal = findViewById(R.id.tvMsgNotiPlayT);
        firstPlayerTotal.setVisibility(View.INVISIBLE);
        settingsButton = findViewById(R.id.ivSettingPlayT);
        avatarButton = findViewById(R.id.ivBackPlayT);

        bottomUserFrame = findViewById(R.id.frmBottomUserT);
        avatarLeft = (ImageView) findViewById(R.id.ivBottomUserT);
        loadingBar = (ProgressBar) findViewById(R.id.pbBottomUserT);
        backgroundImage = (ImageView) findViewById(R.id.ivBottomChipT);
        bottomUserPointLayout = (LinearLayout) findViewById(R.id.llBottonUserPointsT);
        bottomUserName = (TextView) findViewById(R.id.tvBottomUserNameT);
        bottomUserPoints = (TextView) findViewById(R.id.tvBottomUserPointsT);

        nameHeader = (TextView) findViewById(R.id.tvplaymmnT);
        avatarTop = (ImageView) findViewById(R.id.frmtextLogoT);
        panelLayoutA = findViewById(R.id.llTopUserT);
        iconZoneE = (ImageView) findViewById(R.id.frmTopUserT);
        avatarRight = (ImageView) findViewById(R.id.ivTopUserT);
        bootImage2 = (ImageView) findViewById(R.id.ivTopChipT);
        progressZoneA = (ProgressBar) findViewById(R.id.pbTopUserT);
        infoText = findViewById(R.id.topdominoT);
        linearZoneA = findViewById(R.id.llTopUserPointT);
        handCountText = findViewById(R.id.tvTopUserNameT);
        seat3Score = findViewById(R.id.tvTopUserPointsT);

        leftUserLayout = findViewById(R.id.llLeftUserT);
        leftUserFrame = (ImageView) findViewById(R.id.frmLeftUserT);
        avatarBottom = (ImageView) findViewById(R.id.ivLeftUserT);
        avatarFour = (ImageView) findViewById(R.id.ivLeftChipT);
        leftUserProgress = (ProgressBar) findViewById(R.id.pbLeftUserT);
        headerText = findViewById(R.id.leftDominoT);
        bottomHandRow = findViewById(R.id.llLeftUserPointT);
        leftUserName = (TextView) findViewById(R.id.tvLeftUserNameT);
        leftUserPoints = (TextView) findViewById(R.id.tvLeftUserPointsT);

        boardButton = findViewById(R.id.dicedistributeT);
        // centerSlot is the drag ghost; bindTableViews binds the same view as cancelButton.
        centerSlot = findViewById(R.id.dicedoubleT);

        bannerButton = findViewById(R.id.ivskiptextT);
        messageView = findViewById(R.id.tvskiptextT);
        // bottomLayout holds the local hand, leftRow (lltopT) the nextPlayerTwo hand and handRow
        // (llleftT) the boneCount hand.
        bottomLayout = findViewById(R.id.llbottomT);
        leftRow = findViewById(R.id.lltopT);
        handRow = findViewById(R.id.llleftT);
        boardTable = (TableLayout) findViewById(R.id.tableT);
        gameTitleText = (MagicTextView) findViewById(R.id.tvMODET);
        bootAmountLabel = (MagicTextView) findViewById(R.id.tvPOTT);
        countdownText = findViewById(R.id.tvRoundTimeT);
        avatarRowTwo = findViewById(R.id.horizontalScrollViewT);
        handScroll = findViewById(R.id.HscrollT);
        arrowImageB = findViewById(R.id.ivlLeftT);
        arrowImageA = findViewById(R.id.ivlrightT);
        bottomProfileIcon = findViewById(R.id.llbottomProfileT);
        bottomDominoText = findViewById(R.id.bottomDominoT);
        surrenderButton = (ImageView) findViewById(R.id.ivSurrender);

        // Each train has a frame, a scroll view, a tile layout and a name label: main, top
        // (nextPlayerTwo), left (boneCount) and bottom (local).
        indicatorTop = (ImageView) findViewById(R.id.frmMainTrain);
        firstSeatScroll = (HorizontalScrollView) findViewById(R.id.scrollMainTrain);
        defaultTrainLayout = (LinearLayout) findViewById(R.id.llMainTrain);
        firstSeatLabel = (MagicTextView) findViewById(R.id.tvMainTrain);
        indicatorBottom = (ImageView) findViewById(R.id.frmTopTrain);
        scrollZoneB = (HorizontalScrollView) findViewById(R.id.scrollTopTrain);
        footerRow = (LinearLayout) findViewById(R.id.llTopTrain);
        seat3Title = (MagicTextView) findViewById(R.id.tvTopTrain);
        chatIcon = (ImageView) findViewById(R.id.frmLeftTrain);
        leftTrainScroll = (HorizontalScrollView) findViewById(R.id.scrollLeftTrain);
        bottomRowTwo = (LinearLayout) findViewById(R.id.llLeftTrain);
        leftTrainLabel = (MagicTextView) findViewById(R.id.tvLeftTrain);
        bottomTrainFrame = (ImageView) findViewById(R.id.frmBottomTrain);
        bottomTrainScroll = (HorizontalScrollView) findViewById(R.id.scrollBottomTrain);
        bottomBar = (LinearLayout) findViewById(R.id.llBottomTrain);
        bottomPlayerLabel = (MagicTextView) findViewById(R.id.tvBottomTrain);
        emoteButton = findViewById(R.id.ivScoreCard);
        coverDoubleText = findViewById(R.id.tvCoverTheDouble);
        drawPileFrame = findViewById(R.id.frmSignle);
        avatarImage = findViewById(R.id.ivSignleOff);
        chatRow = findViewById(R.id.llCover);
        ripple1 = findViewById(R.id.buringT);
        middleRipple = findViewById(R.id.turingT);
        leftRipple = findViewById(R.id.luringT);
        bottomCircularProgress = (CircularProgressBar) findViewById(R.id.bupbarT);
        circleProgressB = (CircularProgressBar) findViewById(R.id.tupbarT);
        circleProgressC = (CircularProgressBar) findViewById(R.id.lupbarT);

        bottomEmojiBg = findViewById(R.id.ivBottomEmojiBgT);
        leftEmojiBg = findViewById(R.id.ivLeftEmojiBgT);
        topEmojiBg = findViewById(R.id.ivTopEmojiBgT);

        buttonZoneA = findViewById(R.id.loaderT);
        buttonZoneB = findViewById(R.id.imgTopInivteT);
        buttonZoneC = findViewById(R.id.imgLeftInviteT);

        // The ten coins are created here and added hidden to boardFrame; animateDeal shows and
        // moves them.
        for (int i = 0; i < coinImages.length; i++) {
            coinImages[i] = new ImageView(getApplicationContext());
            coinImages[i].setImageResource(R.drawable.anim_coin);
            boardFrame.addView(coinImages[i]);
            coinImages[i].setVisibility(View.GONE);
        }

        avatarOne = findViewById(R.id.headerMexican);
        headerGlowMexican = findViewById(R.id.headerGlowMaxican);
        avatarTwo = findViewById(R.id.footerMaxican);
        avatarThree = findViewById(R.id.footerGlowMaxican);

    }

    // Handles the CONFIG and SPR server events; once the config is loaded, a stored SPR payload is applied.
    private void processServerData(String eventName, JSONObject jsonData) {
        // CONFIG fills gameState's settings and point tables and sets configLoaded; then, with
        // config loaded, the SPR kept in lastMessage is applied again. Before config, an SPR
        // passed in is stored and applied directly.
        try {
            if (eventName.equalsIgnoreCase("CONFIG")) {
                gameState.configData = jsonData.toString();
                JSONObject dataObj = jsonData.getJSONObject("data");
                gameState.baseUrl = dataObj.getString("S3_URL");
                JSONArray sChipArray = dataObj.getJSONArray("SEND_CHIPS");
                // Each list is cleared before refilling, so a repeated CONFIG does not append to
                // the old values.
                gameState.sendChipsRange.clear();
                for (int i2 = 0; i2 < sChipArray.length(); i2++) {
                    gameState.sendChipsRange.add(Long.valueOf(sChipArray.get(i2).toString()));
                }

                JSONArray privateTableRange = dataObj.getJSONArray("PRIVATE_TABLE_RANGE");
                gameState.privateTableRange.clear();
                for (int i2 = 0; i2 < privateTableRange.length(); i2++) {
                    gameState.privateTableRange.add(Long.valueOf(privateTableRange.get(i2).toString()));
                }
                gameState.drawPoints = dataObj.getInt("DRAW_POINTS");
                gameState.blockPoints = dataObj.getInt("BLOCK_POINTS");
                gameState.normalPoints = dataObj.getInt("NORMAL_POINTS");
                gameState.bergenPoints = dataObj.getInt("BERGEN_POINTS");
                gameState.jackassPoints = dataObj.getInt("JACKASS_POINTS");
                JSONArray allfiveArr = dataObj.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                gameState.onlineAllFivePoints.clear();
                for (int i5 = 0; i5 < allfiveArr.length(); i5++) {
                    gameState.onlineAllFivePoints.add(allfiveArr.getString(i5));
                }

                JSONArray drawModeArr = dataObj.getJSONArray("ONLINE_DRAWMODE_POINTS");
                gameState.onlineDrawPoints.clear();
                for (int i5 = 0; i5 < drawModeArr.length(); i5++) {
                    gameState.onlineDrawPoints.add(drawModeArr.getString(i5));
                }

                JSONArray blockModeArr = dataObj.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                gameState.onlineBlockPoints.clear();
                for (int i5 = 0; i5 < blockModeArr.length(); i5++) {
                    gameState.onlineBlockPoints.add(blockModeArr.getString(i5));
                }

                JSONArray jackAssArr = dataObj.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                gameState.onlineJackassPoints.clear();
                for (int i5 = 0; i5 < jackAssArr.length(); i5++) {
                    gameState.onlineJackassPoints.add(jackAssArr.getString(i5));
                }

                JSONArray bergenArr = dataObj.getJSONArray("ONLINE_BERGENMODE_POINTS");
                gameState.onlineBergenPoints.clear();
                for (int i5 = 0; i5 < bergenArr.length(); i5++) {
                    gameState.onlineBergenPoints.add(bergenArr.getString(i5));
                }

                JSONArray friendAllFiveArr = dataObj.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                gameState.friendAllFivePoints.clear();
                for (int i5 = 0; i5 < friendAllFiveArr.length(); i5++) {
                    gameState.friendAllFivePoints.add(friendAllFiveArr.getString(i5));
                }

                JSONArray friendDrawModeArr = dataObj.getJSONArray("FRIEND_DRAWMODE_POINTS");
                gameState.friendDrawPoints.clear();
                for (int i5 = 0; i5 < friendDrawModeArr.length(); i5++) {
                    gameState.friendDrawPoints.add(friendDrawModeArr.getString(i5));
                }

                JSONArray friendBlockModeArr = dataObj.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                gameState.friendBlockPoints.clear();
                for (int i5 = 0; i5 < friendBlockModeArr.length(); i5++) {
                    gameState.friendBlockPoints.add(friendBlockModeArr.getString(i5));
                }

                JSONArray friendJackassArr = dataObj.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                gameState.friendJackassPoints.clear();
                for (int i5 = 0; i5 < friendJackassArr.length(); i5++) {
                    gameState.friendJackassPoints.add(friendJackassArr.getString(i5));
                }

                JSONArray friendBergenArr = dataObj.getJSONArray("FRIEND_BERGENMODE_POINTS");
                gameState.friendBergenPoints.clear();
                for (int i5 = 0; i5 < friendBergenArr.length(); i5++) {
                    gameState.friendBergenPoints.add(friendBergenArr.getString(i5));
                }

                configLoaded = true;
            }
            // lastMessage must have been set by SPR; a null value makes equals throw, and the
            // catch logs it.
            if (configLoaded && !lastMessage.equals("")) {
                JSONObject lastObj = new JSONObject(lastMessage);
                JSONObject dataObj = lastObj.getJSONObject("data");

                gameState.userName = dataObj.getString("un");
                gameState.profilePicUrl = gameState.toFullUrl(dataObj.getString("pp"));

                gameState.coins = dataObj.getLong("coins");
                gameState.referralLink = dataObj.getString("rfl");
                gameState.friendRequestCount = dataObj.getInt("fn");
                gameState.friendInviteCount = dataObj.getInt("fi");
                gameState.announcementCount = dataObj.getInt("an");
                gameState.lastAnnouncementCount = gameState.announcementCount;
                gameState.bootAmount = dataObj.getInt("ba");
                PrefData.setUserId(dataObj.getString("UserId"));
                applyPreferences();
            } else {
                if (eventName.equalsIgnoreCase("SPR")) {
                    lastMessage = jsonData.toString();
                    gameState.hideProgress();
                    JSONObject data = jsonData.getJSONObject("data");
                    gameState.userName = data.getString("un");
                    gameState.profilePicUrl = gameState.toFullUrl(data.getString("pp"));
                    gameState.infoCount = data.getInt("inf");
                    gameState.coins = data.getLong("coins");
                    gameState.referralLink = data.getString("rfl");
                    gameState.friendRequestCount = data.getInt("fn");
                    gameState.friendInviteCount = data.getInt("fi");
                    gameState.announcementCount = data.getInt("an");
                    gameState.lastAnnouncementCount = gameState.announcementCount;
                    gameState.bootAmount = data.getInt("ba");
                    gameState.chipLevel = data.getInt("cl");
                    if (data.has("NOH")) {
                        gameState.hintCount = data.getInt("NOH");
                    }
                    PrefData.setUserId(data.getString("UserId"));
                    applyPreferences();
                }
            }
        } catch (Exception e) {
            AppLog.log(logTag, "");
            e.printStackTrace();
        }
    }

    /**
     * Writes a hand count to its label: 1 the local hand (allMoves) on bottomDominoText, 2 the
     * boneCount row (drawnNames) on headerText, 3 the nextPlayerTwo row (blockedNames) on
     * infoText. Other values change nothing. Style 1 is Typeface.BOLD.
     */
    private void updateCountLabel(int arrType) {
        if (arrType != 1) {
            if (arrType != 2) {
                if (arrType == 3) {
                    infoText.setTypeface(FontHelper.typeface, 1);
                    FontHelper.scaleMagicTextView(infoText, 15);
                    String s = String.valueOf(this.blockedNames.size());
                    infoText.setText(s);
                }
            } else {
                headerText.setTypeface(FontHelper.typeface, 1);
                FontHelper.scaleMagicTextView(headerText, 15);
                String s = String.valueOf(this.drawnNames.size());
                headerText.setText(s);
            }
        } else {
            bottomDominoText.setTypeface(FontHelper.typeface, 1);
            FontHelper.scaleMagicTextView(bottomDominoText, 15);
            String s = String.valueOf(this.allMoves.size());
            bottomDominoText.setText(s);
        }
    }

    /**
     * The two faces of the tile being placed, as one-character strings.
     */
    String faceFirst,faceSecond;
    private ArrayList<Bitmap> bitmapsRotatedLeft;
    private ArrayList<Bitmap> backBitmaps;
    // reuse one Button for main Game
    ImageButton currentButton;
    int trainTag;
    /**
     * dealingFromTmp true makes new hand and train buttons visible at once; false leaves them
     * hidden for an animation to reveal.
     */
    boolean dealingFromTmp,busy ;
    private int ownScore;
    /**
     * Duration in milliseconds of the tile flight animations.
     */
    int animDuration;
    ImageView avatarOne2,avatarTwo2,avatarThree2;
    /**
     * heartbeatTimer drives the turn rings; countdownTimer the round or game countdown.
     */
    Timer heartbeatTimer,countdownTimer;
    HorizontalScrollView leftTrainScroll,firstSeatScroll,bottomTrainScroll;
    /**
     * Tiles placed on trains and tiles in the three hands, both indexed by local tile index, so a
     * tile has one slot in each array.
     */
    ImageButton[] trainButtons;
    ImageButton[] diceButtons;

    private void buildTileKeys(ArrayList<Integer> toBeDealt) {
        // Builds diceNames from drawable names: "dice65" gives "6-5" from characters 4 and 5, and
        // every name has its larger face first. It loops over toBeDealt but reads chipValues;
        // resetRound passes chipValues itself.
        diceNames.add(0,"0");
        for(int x = 0;x<toBeDealt.size();x++)
        {
            faceFirst=String.valueOf(getResources().getResourceEntryName(chipValues.get(x)).charAt(4));
            faceSecond=String.valueOf(getResources().getResourceEntryName(chipValues.get(x)).charAt(5));
            diceNames.add(x+1,faceFirst + "-" + faceSecond);
        }
    }
    /**
     * Adds one face-up tile to the nextPlayerTwo row and its name to blockedNames.
     */
    private void addTopPlayerTile(String chipNo) {
        int left = diceNames.indexOf(chipNo);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParameters =  new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12),buttonHeight-ScreenMetrics.scaleToBase(20));
        buttonParameters.gravity= Gravity.CENTER;
        buttonParameters.leftMargin=ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(left);
        BitmapDrawable drawable = new  BitmapDrawable(getResources(),bitmapsNormal.get(left));
        leftRow.addView(currentButton);
        diceButtons[left] = currentButton;
        diceButtons[left].setBackground(drawable);
        diceButtons[left].setClickable(false);
        blockedNames.add(chipNo);

    }
    /**
     * Draws a move or starts a local turn. Slots 2 and 3 remove the played tile (leftuser) from
     * that row, place it on the train in currentSeat and fly it from the seat's count label; slot
     * 1 enables the playable tiles of the local hand.
     */
    private void handleUserMove(final int playerno, final String leftuser, String value1, String value2) {
        ripple1.setVisibility(View.GONE);
        ripple1.stopRipple();

        middleRipple.setVisibility(View.GONE);
        middleRipple.stopRipple();

        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();


        if (playerno == 2) {
            if (!leftuser.equalsIgnoreCase("")) {
                drawnNames.remove(leftuser);
            }
            AppLog.log(logTag, "Left User Possible move = " + leftuser);
            // The opponent boneyard view is hidden for every seat's move.
            oppBoneYardFrame.setVisibility(View.INVISIBLE);
            final int left = diceNames.indexOf(leftuser);
            Log.e("Index==", "" + String.valueOf(left));
            Log.e("leftUser::::::",""+drawnNames);
            if (!(uiHandler == null)) {
                // The tile is placed at once, so its train button exists when the flight starts 50
                // ms later.
                placeTrainTile(left, 2);
                if (!(uiHandler == null)) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Flies from the seat's label to the new train tile, then refreshes
                            // the seat's count.
                            animateTileMove(left, ownScore, 2);
                            updateCountLabel(2);
                        }
                    }, 50);
                }
            }
        }

        if (playerno == 3) {

            if (!leftuser.equalsIgnoreCase("")) {
                blockedNames.remove(leftuser);
            }


            AppLog.log(logTag, "Top User Possible move = " + leftuser);

            oppBoneYardFrame.setVisibility(View.INVISIBLE);
            final int top = diceNames.indexOf(leftuser);
            Log.e("Index==", "" + String.valueOf(top));
            Log.e("topuser::::::",""+blockedNames);
            // Unlike slot 2, the placement here does not wait on uiHandler.
            placeTrainTile(top, 3);
            if (!(uiHandler == null)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        animateTileMove(top, ownScore, 3);
                        updateCountLabel(3);
                    }
                }, 50);
            }
        }

        //for current user
        if (playerno == 1) {
            // For the local turn, after 50 ms every hand tile is dimmed and disabled, then the
            // playable ones are lit and enabled, so only they can be dragged.
            vibrateOnUserTurn();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ArrayList<String> userwoAvailableChips = new ArrayList<>();
                    final ArrayList<String> userAvailableChips = getPossibleMoves();// here get possible dominoes for user

                    AppLog.log(logTag," trowable dominoes for user = "+userAvailableChips);

                    for (String userAvailableChip : allMoves) {

                        int buttonIndex = diceNames.indexOf(userAvailableChip);
                        diceButtons[buttonIndex].setAlpha(0.5f);
                        diceButtons[buttonIndex].setEnabled(false);
                    }
                    for (String userAvailableChip : userAvailableChips) {
                        int buttonIndex = diceNames.indexOf(userAvailableChip);
                        diceButtons[buttonIndex].setAlpha(1f);
                        diceButtons[buttonIndex].setEnabled(true);
                    }
                    // With a playable tile the extra-tile board is hidden.
                    if(userAvailableChips.size() > 0){
                        boardTable.setVisibility(View.INVISIBLE);
                    }
                    busy =false;
                    oppBoneYardFrame.setVisibility(View.INVISIBLE);
                    // Drag handlers are attached again, since rebuilt hand buttons come without
                    // them.
                    setupDragListeners();
                }
            }, 50);
        }
    }

    /**
     * Appends a tile to train code 3 (footerRow, the nextPlayerTwo train) and to mainTrainTiles;
     * hidden unless dealingFromTmp.
     */
    private void addMainTrainTile(int position, Bitmap image, LinearLayout.LayoutParams buttonParameters, String chipNo) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(position);
        Log.e("HEIGHT WIDTH 1 : ", buttonParameters.width + " " + buttonParameters.height);
        footerRow.addView(currentButton);
        BitmapDrawable drawable = new  BitmapDrawable(getResources(),image);
        trainButtons[position] = currentButton;
        trainButtons[position].setBackground(drawable);
        trainButtons[position].setTag(chipNo);
        mainTrainTiles.add(diceNames.get(position));
        scrollZoneB.post(new Runnable() {
            @Override
            public void run() {
                scrollZoneB.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        if (!dealingFromTmp) {
            trainButtons[position].setVisibility(View.INVISIBLE);
        }
        setTrainTilesOpaque();

        AppLog.log(logTag,"adding Value in listMainTrain = "+diceNames.get(position)+" listMainTrain = "+mainTrainTiles);
    }

    /**
     * Same sum as getLeftInRoot, but an exception on the way, such as a missing parent, gives 0.
     */
    private int getViewLeft(View child) {
        try {
            return child.getParent() == child.getRootView() ? child.getLeft() : child.getLeft() + this.getViewLeft((View) child.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Left", e);
            return 0;
        }
    }
    /**
     * Same as getViewLeft for the top edge.
     */
    private int getViewTop(View child) {
        try {
            return child.getParent() == child.getRootView() ? child.getTop() : child.getTop() + this.getViewTop((View) child.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Top", e);
            return 0;
        }

    }
    /**
     * Flies a train tile from its source (hand tile for slot 1, count label for 2 or 3) into
     * place: the translation starts at the source offset and ends at 0 while the tile scales up
     * from 0 and turns from -flippp. Source (100, 900) and target (600, 300) start at offset
     * (-500, 600).
     */
    private void animateTileMove(final int buttonId, final int flippp, final int playerNo) {

        // Nothing is drawn when no train button exists for this tile.
        if (trainButtons[buttonId] == null)
            return;


        audioController.playDiceThrow();

        int i = 0, j = 0;
        int[] location = new int[2];
        if (playerNo == 1) {
            // for user
            if (diceButtons[buttonId] == null)
                return;
            diceButtons[buttonId].getLocationOnScreen(location);
        } else if (playerNo == 2) {
            headerText.getLocationOnScreen(location);
        } else if (playerNo == 3) {
            infoText.getLocationOnScreen(location);
        }
        i = location[0];
        j = location[1];


        int x = 0, y = 0;
        int[] location2 = new int[2];

        trainButtons[buttonId].getLocationOnScreen(location2);

        x = location2[0];
        y = location2[1];


        AppLog.log(logTag, "<<<<<<<<< sx = " + i + " sy = " + j + " dx = " + x + " dy = " + y);


        AnimationSet set = new AnimationSet(true);

        // The scale pivot is 1, 1 in absolute pixels, near the tile's top-left corner.
        ScaleAnimation anim = new ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                1f,
                1f
        );

        anim.setDuration(animDuration);

        TranslateAnimation translateAnimation = new TranslateAnimation(-(x - i), 0, -(y - j), 0);

        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);


        RotateAnimation rotate = new RotateAnimation(
                -flippp,
                0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f

        );
        rotate.setDuration(animDuration);


        set.addAnimation(anim);
        set.addAnimation(rotate);
        set.addAnimation(translateAnimation);


        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);

        trainButtons[buttonId].startAnimation(set);
        // After the animation and 10 ms more in two steps, the train tile is shown and the hand
        // copy is removed from its row.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                if (uiHandler == null)
                    return;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        try {


                            if (diceButtons[buttonId] != null) {
                                trainButtons[buttonId].setVisibility(View.VISIBLE);
                                if (((ViewGroup) diceButtons[buttonId].getParent()) != null) {
                                    ((ViewGroup) diceButtons[buttonId].getParent()).removeView(diceButtons[buttonId]);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5);

            }
        }, animDuration + 5);
    }
    private void addLeftPlayerTile(String chipNo) {
        // Adds one face-up tile to the boneCount row and its name to drawnNames.
        int top = diceNames.indexOf(chipNo);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParameters = new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12), buttonHeight - ScreenMetrics.scaleToBase(20));
        buttonParameters.gravity = Gravity.CENTER;
        buttonParameters.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(top);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(top));
        handRow.addView(currentButton);
        diceButtons[top] = currentButton;
        diceButtons[top].setBackground(drawable);
        diceButtons[top].setClickable(false);
        drawnNames.add(chipNo);

    }
    /**
     * Appends a tile to train code 2 (bottomRowTwo, the boneCount train) and to leftTrainTiles;
     * hidden unless dealingFromTmp.
     */
    private void addTrainTile(int position, Bitmap image, LinearLayout.LayoutParams buttonParameters, String chipNo) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(position);
        bottomRowTwo.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
        trainButtons[position] = currentButton;

        trainButtons[position].setBackground(drawable);
        trainButtons[position].setTag(chipNo);
        leftTrainTiles.add(diceNames.get(position));
        leftTrainScroll.post(new Runnable() {
            @Override
            public void run() {
                leftTrainScroll.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        if (!dealingFromTmp) {
            trainButtons[position].setVisibility(View.INVISIBLE);
        }
        AppLog.log(logTag, "adding Value in listMainTrain = " + diceNames.get(position) + " listMainTrain = " + leftTrainTiles);
        setTrainTilesOpaque();
    }
    private void buildRotatedBitmaps() {
        // Slot 0 of each list is a filler taken from currentBitmap. Slots 1 to 28 hold
        // chipValues[slot - 1] decoded once and turned by 90, -90 and 180 degrees, 112 bitmaps per
        // round in all.
        bitmapsNormal.add(0,currentBitmap);
        bitmapsRotatedRight.add(0,currentBitmap);
        bitmapsRotatedLeft.add(0,currentBitmap);
        backBitmaps.add(0,currentBitmap);

        for (int imageIndex = 1; imageIndex < 29; imageIndex++) {
            currentBitmap = BitmapFactory.decodeResource(getResources(), chipValues.get(imageIndex - 1));
            bitmapsNormal.add(imageIndex,currentBitmap);
            Matrix rightRotationMatrix = new Matrix();
            rightRotationMatrix.postRotate(90);
            Bitmap rightRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), rightRotationMatrix, true);
            bitmapsRotatedRight.add(imageIndex,rightRotated);

            Matrix leftRotationMatrix = new Matrix();
            leftRotationMatrix.postRotate(-90);
            Bitmap leftRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), leftRotationMatrix, true);
            bitmapsRotatedLeft.add(imageIndex,leftRotated);

            Matrix backRotationMatrix = new Matrix();
            backRotationMatrix.postRotate(180);
            Bitmap backRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), backRotationMatrix, true);
            backBitmaps.add(imageIndex,backRotated);

        }
    }


    /**
     * Like startCountdown(int) but without text: at 0, in the foreground, it opens a new instance
     * of this screen and the winner screen when userid is the stored user, otherwise the loss
     * screen, passing the final count as "lesstime". In the background nothing opens.
     */
    private void startCountdown(final int timeInSeconds, final String userid) {
        cancelTurnTimer();

        countdownSeconds = timeInSeconds;
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (countdownSeconds <= 0) {
                            cancelTurnTimer();


                            if (isAppInForeground()) {

                                AppLog.log(logTag, "check for the on or off" + countdownSeconds);

                                try {
                                    Intent intent = new Intent(context, MaxicanOnline.class);
                                    startActivity(intent);
                                    if (userid.equals(PrefData.getStoredUserId())) {
                                        Intent intent1 = new Intent(context, WinnerActivity.class);
                                        intent1.putExtra("lesstime", countdownSeconds);
                                        startActivity(intent1);
                                    } else {
                                        Intent intent1 = new Intent(context, LossActivity.class);
                                        intent1.putExtra("lesstime", countdownSeconds);
                                        startActivity(intent1);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1010);
    }

    /**
     * Draws the server's move of a local tile after a timeout: removes it from allMoves, places it
     * on the train in currentSeat and flies it from the hand 50 ms later.
     */
    private void handleLeftUserMove(final int playerno, final String leftuser, String value1, String value2) {

        ripple1.setVisibility(View.GONE);
        ripple1.stopRipple();

        middleRipple.setVisibility(View.GONE);
        middleRipple.stopRipple();

        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();

        // After every ripple is stopped, the left ripple is started again.
        leftRipple.setVisibility(View.VISIBLE);
        leftRipple.startRipple();
        if (!leftuser.equalsIgnoreCase("")) {
            allMoves.remove(leftuser);
        }
        AppLog.log(logTag, "Left User Possible move = " + leftuser);

        oppBoneYardFrame.setVisibility(View.INVISIBLE);

        final int right = diceNames.indexOf(leftuser);

        Log.e("Index==", "" + String.valueOf(right));
        Log.e("leftUser::::::",""+allMoves);
        if (!(uiHandler == null)) {
            placeTrainTile(right, 1);
            if (!(uiHandler == null)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout mark ends once the move has been drawn.
                        isRefreshing = false;
                        animateTileMove(right, ownScore, 1);
                        updateCountLabel(1);
                    }
                }, 50);
            }
        }
    }
    /**
     * Example with playerCount 1920: (240, 70) gives a width of 360 and a height of 360 * 70 / 240
     * = 105.
     */
    private void computeScaledSizes(int baseSize, int roundBone) {
        // Integer math, multiplied before dividing to keep precision: the width baseSize scaled from
        // 1280 to playerCount (the longer side), and the height roundBone in the same ratio, as
        // MaxicanLocal.updateScale does. baseSize must not be 0, and baseSize * playerCount must
        // fit in an int.
        cardWidth = (baseSize * playerCount) / 1280;
        cardHeight = (cardWidth * roundBone) / baseSize;

    }


    /**
     * Completes the local move: at 7 ms the tile flies onto its train and the hand is locked, at
     * 400 ms it leaves allMoves and BOU is sent.
     */
    private void finishRemoteMove(final int selected) {

        if (uiHandler == null)
            return;
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                animateTileToBoard(selected, ownScore, 3);

                // The count is refreshed here before the tile leaves allMoves, and again at 400 ms
                // after it has.
                updateCountLabel(1);

                for (String possibleChip : allMoves) // loop for all validchips
                {
                    int j = diceNames.indexOf(possibleChip);

                    diceButtons[j].setEnabled(false);
                    diceButtons[j].setAlpha(1.0f);
                }

            }
        }, 7);


        if (uiHandler == null)
            return;
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                allMoves.remove(diceNames.get(selected));
                updateCountLabel(1);

                // Train code back to the server's number, the reverse of setLastPosition: code 2
                // with boneCount 0 sends 0, and the main train sends 3.
                int train = 3;
                switch (currentSeat) {
                    case 1:
                        train = 3;
                        break;
                    case 2:
                        train = boneCount;
                        break;
                    case 3:
                        train = nextPlayerTwo;
                        break;
                    case 4:
                        train = currentPlayerIndex;
                        break;

                }
                try {
                    JSONObject sendData = new JSONObject();
                    // BOU carries the direction "rt", the played tile (cd), the train's end tile
                    // (td) and the train.
                    sendData.put("di", "rt");
                    sendData.put("cd", clientCode);
                    sendData.put("td", lastChatText);
                    sendData.put("train",train);
                    gameState.sendServerEvent("BOU",sendData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, 400);
    }


    /**
     * Flies the local hand tile to its train: ObjectAnimators turn and scale the train button from
     * the hand size, while a TranslateAnimation moves it from the hand tile's screen spot.
     */
    private void animateTileToBoard(final int buttonOfTile, final int flip, int playerno) {

        if (trainButtons[buttonOfTile] == null)
            return;

        audioController.playDiceThrow();

        BitmapDrawable drawable = null;

        switch (playerno) {
            case 1:
                drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonOfTile));
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), bitmapsRotatedRight.get(buttonOfTile));
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonOfTile));
                break;
            case 4:
                drawable = new BitmapDrawable(getResources(), bitmapsRotatedLeft.get(buttonOfTile));
                break;
        }


        int i = 0, j = 0;
        int[] location = new int[2];
        diceButtons[buttonOfTile].getLocationOnScreen(location);
        i = location[0];
        j = location[1];


        int x = 0, y = 0;
        int[] location2 = new int[2];

        trainButtons[buttonOfTile].getLocationOnScreen(location2);

        x = location2[0];
        y = location2[1];

        float ratio1 = 0f, ratio2 = 0f;
        // Start ratios compare the hand button to the cell size: a hand tile 53 wide over a
        // baseWidth of 65 starts at about 0.82.
        ratio1 = (float) (diceButtons[buttonOfTile].getLayoutParams().width)
                / (float) baseWidth;

        ratio2 = (float) (diceButtons[buttonOfTile].getLayoutParams().height)
                / (float) baseHeight;

        AppLog.log(logTag, "<<<<<<<<< sx = " + i + " sy = " + j + " dx = " + x + " dy = " + y + " ScaleX = " + ratio1 + " ScaleY = " + ratio2);


        final AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());


        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "rotation",
                -flip,
                0
        );
        rotate1.setDuration(animDuration);
        rotate1.start();

        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "scaleX",
                ratio1,
                1f
        );
        scaleAnimationX.setDuration(animDuration);
        scaleAnimationX.start();

        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "scaleY",
                ratio2,
                1f
        );
        scaleAnimationY.setDuration(animDuration);
        scaleAnimationY.start();


        ScaleAnimation anim = new ScaleAnimation(
                ratio1,
                1f,
                ratio2,
                1f,
                1f,
                1f
        );

        anim.setDuration(animDuration);

        TranslateAnimation translateAnimation = new TranslateAnimation(-(x - i), 0, -(y - j), 0);

        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);

        RotateAnimation rotate = new RotateAnimation(
                0,
                flip,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f

        );
        rotate.setDuration(animDuration);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setFillAfter(true);


        trainButtons[buttonOfTile].setVisibility(View.VISIBLE);


        // The chosen train's scroll view and label are brought forward so the flying tile draws
        // over other views.
        switch (currentSeat) {
            case 1:
                firstSeatScroll.bringToFront();
                firstSeatLabel.bringToFront();
                break;
            case 2:
                leftTrainScroll.bringToFront();
                leftTrainLabel.bringToFront();
                break;
            case 3:
                scrollZoneB.bringToFront();
                seat3Title.bringToFront();

                break;

            case 4:
                bottomTrainScroll.bringToFront();
                bottomPlayerLabel.bringToFront();
                break;

        }
        // After 200 ms the hand button leaves its row.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!(diceButtons[buttonOfTile] == null))
                {
                    if (((ViewGroup) diceButtons[buttonOfTile].getParent()) != null)
                    {
                        ((ViewGroup) diceButtons[buttonOfTile].getParent()).removeView(diceButtons[buttonOfTile]);
                    }
                }
            }
        }, 200);
        trainButtons[buttonOfTile].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        trainButtons[buttonOfTile].startAnimation(set);
        // The listener reveals the train button 5 ms after the animation ends.
        set.setAnimationListener(new OnlineButtonAnimationListener(this, buttonOfTile));
    }

    ImageView avatarCorner;
    ImageView seatImage;
    int trainTileWidth;
    int trainTileHeight;
    int topTrainIndex;
    int leftTrainIndex;
    int mainTrainIndex;
    int handCount;
    int leftTiles;
    /**
     * Open end faces of train codes 1 (mainTrainEnd), 2 (leftTrainEnd) and 3 (topTrainEnd);
     * resetRound sets them to "".
     */
    String mainTrainEnd;
    String leftTrainEnd;
    String topTrainEnd;
    boolean isBoardLocked;
    /**
     * One drawable per tile, shuffled into chipValues each round.
     */
    public Integer[] allTiles;
    private ArrayList<String> passedNames;
    private ArrayList<String> topTrainTiles;
    ImageView playerAvatar;
    ImageView indicatorLeft;
    int extraSize;


    /** Rebuild the local player's hand buttons from a list of tile names. */
    private void rebuildHandButtons(ArrayList<String> tiles) {
        // The new buttons are visible at once and carry no touch listener; allMoves ends up equal
        // to tiles, in the same order.
        bottomLayout.removeAllViews();
        allMoves.clear();
        for (int i = 0; i < tiles.size(); i++) {
            String key = tiles.get(i);
            int buttonId = diceNames.indexOf(key);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    buttonWidth - ScreenMetrics.scaleToBase(12),
                    buttonHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(buttonId);
            BitmapDrawable bg = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonId));
            bottomLayout.addView(currentButton);
            diceButtons[buttonId] = currentButton;
            diceButtons[buttonId].setBackgroundDrawable(bg);
            diceButtons[buttonId].setVisibility(View.VISIBLE);
            allMoves.add(key);
        }
    }

    /** Left position of a view summed over all its parents up to the root view. */
    private int getLeftInRoot(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getLeftInRoot((View) view.getParent());
    }

    // ── Full local-player hand animation ─────────────────────────────────────

    private void animateDiceToTarget(final int moveFrame, final int moveType,
                                     int subType, int moveX,
                                     int moveY, int subIndex) {
        // One deal step: a ghost flies in 100 ms from board slot moveFrame to a target, and 105 ms
        // later the next advanceTurn runs. moveType 1 targets the local hand, 2 the boneCount
        // label, 3 the nextPlayerTwo label; the chain goes 1 to 2, 2 to 3, 3 to 1.
        audioController.playDiceGet();
        int[] BtnLocationOnScreen = new int[2];
        if (boardButtons[moveFrame] != null) {
            boardButtons[moveFrame].getLocationOnScreen(BtnLocationOnScreen);
        }
        final int startX = BtnLocationOnScreen[0];
        final int startY = BtnLocationOnScreen[1];
        Drawable buttonBAckImage = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        // The dealt slot's button switches from dice_dis to dice_back.
        boardButtons[moveFrame].setBackground(buttonBAckImage);
        boardButton.setX(startX);
        boardButton.setY(startY);
        boardButton.bringToFront();

        // A ghost animation still running from the last step is cancelled before the next flight.
        if (boardButton.getAnimation() != null) {
            boardButton.getAnimation().cancel();
            boardButton.clearAnimation();
        }

        if (moveType == 2) {
            int[] locationOnScreen = new int[2];
            headerText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            if (uiHandler == null) {
                return;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                    advanceTurn(3);
                    // rightTiles counts tiles dealt to the boneCount seat and is shown on
                    // headerText.
                    rightTiles++;
                    headerText.setText("" + rightTiles);
                }
            }, 105L);
        }

        if (moveType == 3) {
            int[] locationOnScreen = new int[2];
            infoText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            if (uiHandler == null) {
                return;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                    advanceTurn(1);
                    // leftTiles counts tiles dealt to the nextPlayerTwo seat and is shown on
                    // infoText.
                    leftTiles++;
                    infoText.setText("" + leftTiles);
                }
            }, 105L);
        }

        // Animate down to local hand row
        if (moveType == 1) {
            // subType is handCount, the tiles already dealt to the hand; it is clamped to the last
            // tile, so allMoves must not be empty.
            if (subType >= allMoves.size()) {
                subType = allMoves.size() - 1;
            }
            // The target is the hand button of the next tile of allMoves, which showBottomRowDice
            // created hidden; it is revealed when the ghost lands.
            final int buttonId = diceNames.indexOf(allMoves.get(subType));
            int[] locationOnScreen = new int[2];
            diceButtons[buttonId].getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();

            if (uiHandler == null) {
                return;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (diceButtons[buttonId] != null) {
                            diceButtons[buttonId].setVisibility(View.VISIBLE);
                        }
                        diceButtons[buttonId].setVisibility(View.VISIBLE);
                        boardButton.setVisibility(View.INVISIBLE);
                        advanceTurn(2);
                        // handCount counts tiles dealt to the local hand and picks the next
                        // target.
                        handCount = handCount + 1;
                        bottomDominoText.setText("" + handCount);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, 105L);
        }
    }

    /** Add a single new tile to the local player's hand row and label counter. */
    private void addHandTile(String rawTile) {
        // The new button stays hidden for 100 ms, the length of the ghost's flight from
        // animateDiceFromOrigin, and then shows.
        int index = diceNames.indexOf(rawTile);
        this.currentButton = new ImageButton(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                buttonWidth - ScreenMetrics.scaleToBase(12),
                buttonHeight - ScreenMetrics.scaleToBase(20));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
        this.currentButton.setLayoutParams(layoutParams);
        this.currentButton.setId(index);
        BitmapDrawable bg = new BitmapDrawable(getResources(), bitmapsNormal.get(index));
        bottomLayout.addView(this.currentButton);
        diceButtons[index] = this.currentButton;
        diceButtons[index].setBackground(bg);
        diceButtons[index].setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                diceButtons[index].setVisibility(View.VISIBLE);
            }
        }, 100L);
        allMoves.add(rawTile);
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateCountLabel(1);
    }

    // ── Train tile animations ─────────────────────────────────────────────────

    private void animateDiceFromOrigin(final int moveFrame, final int moveType, int moveY) {
        // Moves the ghost from the board cell (moveType 1) or the boneyard counter (2 and 3) to
        // the last hand tile, headerText or infoText. The ghost takes the size of the view it
        // starts from.
        int[] BtnLocationOnScreen = new int[2];
        if (moveType == 1) {
            boardButtons[moveFrame].getLocationOnScreen(BtnLocationOnScreen);
            boardButton.getLayoutParams().height = boardButtons[moveFrame].getLayoutParams().height;
            boardButton.getLayoutParams().width = boardButtons[moveFrame].getLayoutParams().width;
        } else {
            counterText.getLocationOnScreen(BtnLocationOnScreen);
            boardButton.getLayoutParams().height = counterText.getLayoutParams().height;
            boardButton.getLayoutParams().width = counterText.getLayoutParams().width;
        }
        final int startX = BtnLocationOnScreen[0];
        final int startY = BtnLocationOnScreen[1];
        Drawable buttonBAckImage = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        // Board cell moveFrame turns to dice_back for every moveType.
        boardButtons[moveFrame].setBackground(buttonBAckImage);
        boardButton.setX(startX);
        boardButton.setY(startY);

        if (moveType == 2) {
            int[] locationOnScreen = new int[2];
            headerText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
        if (moveType == 3) {
            int[] locationOnScreen = new int[2];
            infoText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
        if (moveType == 1) {
            // The target is the last entry of allMoves, so the tile must be added to the hand
            // first.
            final int buttonId = diceNames.indexOf(allMoves.get(allMoves.size() - 1));
            int[] locationOnScreen = new int[2];
            diceButtons[buttonId].getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator())
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
    }

    /** Reset every piece of UI state and game data ready for the next round. */
    private void resetRound() {
        // Ripples stop before the round's views are cleared.
        leftRipple.setVisibility(View.GONE);
        leftRipple.stopRipple();
        ripple1.setVisibility(View.GONE);
        ripple1.stopRipple();
        middleRipple.setVisibility(View.GONE);
        middleRipple.stopRipple();

        AppLog.log(logTag, " Round number = " + roundNumber);
        // Round 7 wraps to 0, so the label reads "Round : 1" after the last round.
        if (roundNumber == 7) {
            roundNumber = 0;
        }
        roundLabel.setText("Round : " + (roundNumber + 1));

        // Hand buttons are disabled while the old diceNames still exists; the lists are replaced
        // below.
        for (String tileKey : allMoves) {
            int rowIndex = diceNames.indexOf(tileKey);
            diceButtons[rowIndex].setEnabled(false);
            diceButtons[rowIndex].setAlpha(1.0f);
        }

        indicatorTop.setSelected(false);
        indicatorBottom.setSelected(false);
        indicatorLeft.setSelected(false);
        avatarBottom.setSelected(false);

        // Re-initialise all mutable collections
        chipValues = new ArrayList<>();
        bitmapsNormal = new ArrayList<>();
        bitmapsRotatedRight = new ArrayList<>();
        bitmapsRotatedLeft = new ArrayList<>();
        backBitmaps = new ArrayList<>();
        enabledButtonIndexes = new ArrayList<>();
        diceNames = new ArrayList<>();
        allMoves = new ArrayList<>();
        blockedNames = new ArrayList<>();
        drawnNames = new ArrayList<>();
        passedNames = new ArrayList<>();
        // Train lists are cleared and replaced; code 1's list is replaced without clearing.
        mainTrainTiles.clear();
        mainTrainTiles = new ArrayList<>();
        chatLog = new ArrayList<>();
        leftTrainTiles.clear();
        leftTrainTiles = new ArrayList<>();
        topTrainTiles.clear();
        topTrainTiles = new ArrayList<>();
        bottomEndMoves.clear();
        boneIds.clear();
        bottomEndMoves = new ArrayList<>();
        boneIds = new ArrayList<>();

        // Clears the drag ghost's image.
        centerSlot.setBackground(null);
        centerSlot.setImageResource(0);

        // The counters show 0, since the hand lists are new and empty.
        updateCountLabel(1);
        updateCountLabel(3);
        updateCountLabel(2);

        // Reset all counters to 0
        topTrainIndex = 0;
        bottomTrainIndex = 0;
        leftTrainIndex = 0;
        mainTrainIndex = 0;
        handCount = 0;
        rightTiles = 0;
        leftTiles = 0;
        bottomTiles = 0;
        blockedCount = 0;
        passedCount = 0;
        // currentSeat 1 is the main train code.
        currentSeat = 1;

        mainTrainEnd = "";
        leftTrainEnd = "";
        topTrainEnd = "";
        bottomEnd = "";
        emptyTrainMarker = "";

        canPlayRight = false;
        canPlayTop = false;
        bottomOpen = false;
        centerTrainOpen = false;

        // Old buttons lose their images and new arrays are made, so a late callback holding an
        // index finds an empty slot.
        for (int i = 0; i < diceButtons.length; i++) {
            if (diceButtons[i] != null) {
                diceButtons[i].setBackground(null);
            }
        }

        Arrays.fill(diceButtons, null);
        Arrays.fill(this.trainButtons, null);
        diceButtons = new ImageButton[29];
        trainButtons = new ImageButton[29];
        boardButtons = new ImageButton[29];

        faceFirst = "";
        faceSecond = "";
        // canPlayAnywhere lets the round's first drop go on the main train without an end check.
        canPlayAnywhere = true;

        if (isBoardLocked) {
            isBoardLocked = false;
        }
        // Detach any surviving views
        bottomLayout.removeAllViews();
        leftRow.removeAllViews();
        handRow.removeAllViews();
        boardTable.removeAllViews();
        defaultTrainLayout.removeAllViews();
        bottomRowTwo.removeAllViews();
        footerRow.removeAllViews();
        bottomBar.removeAllViews();
        allMoves.clear();
        drawnNames.clear();
        passedNames.clear();
        blockedNames.clear();
        rootLayout.invalidate();

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + isRoundOver);
        // With isRoundOver set, roundNumber becomes 0 and no deck is built: diceNames and the
        // bitmap lists stay empty until a later reset.
        if (isRoundOver) {
            this.roundNumber = 0;
        } else {
            if (bottomTrainFrame.getVisibility() == View.VISIBLE) {
                if (avatarImage.getAnimation() != null) {
                    avatarImage.clearAnimation();
                }
                bottomTrainFrame.setVisibility(View.GONE);
            }
            // New round data: the marker for this round, a fresh shuffle of allTiles into
            // chipValues, the bitmaps, the cell size and the names, then slots 1 to 28 as undealt.
            updateLevelCode();
            updateCountLabel(1);
            updateCountLabel(2);
            updateCountLabel(3);
            updateCountLabel(4);

            AppLog.log(logTag, " Problem =  change Round Stop Game = " + isRoundOver + " there IS possibly Stop Game is False");

            Collections.shuffle(new ArrayList(Arrays.asList(this.allTiles)));
            // Example: if the shuffle puts R.drawable.dice43 first, diceNames[1] is "4-3",
            // bitmapsNormal[1] shows it and board slot 1 deals it.
            this.chipValues = new ArrayList<>(Arrays.asList(this.allTiles));
            Collections.shuffle(this.chipValues);

            buildRotatedBitmaps();

            int width = 65;
            int height = 115;
            setCellSize(width, height);
            buildTileKeys(this.chipValues);

            for (int i = 1; i < 29; i++) {
                enabledButtonIndexes.add(i);
            }
        }
    }

    // ── Train tile placement ──────────────────────────────────────────────────

    private void placeTrainTile(int moveType, int animType) {
        // Width lastPlayed and height boneyardCount are the hand size swapped, so train tiles lie
        // on their side.
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(lastPlayed, boneyardCount);
        Resources resources = getResources();
        // chipValues is 0-based while tile indices start at 1, hence the minus one.
        int chipIndex = moveType - 1;
        // Characters 4 and 5 of the tile's resource entry name are its two faces
        faceFirst = String.valueOf(resources.getResourceEntryName(this.chipValues.get(chipIndex)).charAt(4));
        faceSecond = String.valueOf(getResources().getResourceEntryName(this.chipValues.get(chipIndex)).charAt(5));
        int seat = this.currentSeat;
        String sideDirection = "Rotate90";
        String lastDirection = "rotate90";
        Bitmap bitmap = null;
        String direction = "";

        if (seat == 1) {
            // The first main-train tile goes in turned right with its second face open and ends
            // canPlayAnywhere. Example: "5-3" leaves "3" open, and a later "3-1" matches its first
            // face and leaves "1".
            if (chatLog.isEmpty()) {
                bitmap = bitmapsRotatedRight.get(moveType);
                mainTrainEnd = faceSecond;
                canPlayAnywhere = false;
                direction = "rotate90";
            } else if (mainTrainEnd.equalsIgnoreCase(faceFirst)) {
                bitmap = bitmapsRotatedLeft.get(moveType);
                mainTrainEnd = faceSecond;
                direction = "Rotateminus90";
            } else if (mainTrainEnd.equalsIgnoreCase(faceSecond)) {
                bitmap = bitmapsRotatedRight.get(moveType);
                mainTrainEnd = faceFirst;
                // A tile matching no face leaves bitmap null and the end unchanged.
                direction = "Rotate90";
            }
            handSize = moveType;
            addTrainButton(moveType, bitmap, buttonParams, direction);
        }

        if (this.currentSeat == 2) {
            // An empty seat train keeps a tile's first face open unless that face is the marker:
            // with marker "5", "6-5" leaves "6" and "5-2" leaves "2".
            if (leftTrainTiles.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    leftTrainEnd = faceFirst;
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    leftTrainEnd = faceSecond;
                    sideDirection = "Rotateminus90";
                }
            } else if (!leftTrainEnd.equalsIgnoreCase(faceFirst)) {
                if (leftTrainEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    leftTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                } else {
                    sideDirection = direction;
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                leftTrainEnd = faceSecond;
                sideDirection = "Rotateminus90";
            }
            lastIndexRight = moveType;
            addTrainTile(moveType, bitmap, buttonParams, sideDirection);
        } else {
            // Trains 3 and 4 start their tag from the main-train direction, which is "" unless
            // currentSeat was 1.
            sideDirection = direction;
        }

        if (this.currentSeat == 3) {
            if (mainTrainTiles.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    topTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    topTrainEnd = faceSecond;
                    sideDirection = "Rotateminus90";
                }
            } else if (!topTrainEnd.equalsIgnoreCase(faceFirst)) {
                if (topTrainEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    topTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                topTrainEnd = faceSecond;
                sideDirection = "Rotateminus90";
            }
            // Remembered as train 3's last tile for the drag hints and distances.
            lastIndexBottom = moveType;
            addMainTrainTile(moveType, bitmap, buttonParams, sideDirection);
        }

        if (this.currentSeat == 4) {
            if (bottomEndMoves.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    bottomEnd = faceFirst;
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    bottomEnd = faceSecond;
                    lastDirection = "Rotateminus90";
                }
            } else if (!bottomEnd.equalsIgnoreCase(faceFirst)) {
                if (bottomEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    bottomEnd = faceFirst;
                } else {
                    lastDirection = sideDirection;
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                bottomEnd = faceSecond;
                lastDirection = "Rotateminus90";
            }
            // Remembered as train 4's last tile for the drag hints and distances.
            bottomTrainIndex = moveType;
            addTrainTile2(moveType, bitmap, buttonParams, lastDirection);
        }
    }

    /** Add a new tile to the main train area. */
    private void addTrainButton(int tileIndex,
                                Bitmap bgBitmap,
                                LinearLayout.LayoutParams buttonParams,
                                String directionTag) {

        // Appends a tile to train code 1 (defaultTrainLayout, the main train) and records its name
        // in chatLog; hidden unless dealingFromTmp.
        this.currentButton = new ImageButton(this);
        this.currentButton.setLayoutParams(buttonParams);
        this.currentButton.setId(tileIndex);
        Log.e("HEIGHT WIDTH 1 : ", buttonParams.width + " " + buttonParams.height);

        defaultTrainLayout.addView(this.currentButton);
        BitmapDrawable bg =
                new BitmapDrawable(getResources(), bgBitmap);

        trainButtons[tileIndex] = this.currentButton;
        trainButtons[tileIndex].setBackground(bg);
        trainButtons[tileIndex].setTag(directionTag);
        chatLog.add(diceNames.get(tileIndex));

        if (!dealingFromTmp) {
            trainButtons[tileIndex].setVisibility(View.INVISIBLE);
        }

        firstSeatScroll.post(new Runnable() {
            @Override
            public void run() {
                firstSeatScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        setTrainTilesOpaque();

        AppLog.log(logTag, "adding Value in listMainTrain = "
                + this.diceNames.get(tileIndex) + " listMainTrain = " + this.mainTrainTiles);
    }

    /**
     * Flies a banner from the seat's avatar centre to the screen centre in 700 ms with a bouncing
     * 1.2 scale, then hides it. Slot 1 is the local avatar, 2 avatarTop and 3 avatarRight.
     */
    private void showStatusPopup(int seat, boolean isBlocked, boolean isTimeout,
                                 boolean isYouWin, String winnerName) {
        View avatarView = this.playerAvatar;
        if (seat == 1) {
            avatarView = this.avatarLeft;
        } else if (seat == 2) {
            avatarView = this.avatarTop;
        } else if (seat == 3) {
            avatarView = this.avatarRight;
        }
        if (this.bannerButton.getAnimation() != null) {
            this.bannerButton.clearAnimation();
        }

        // Banner size by kind; with playerCount 1920 the blocked banner is 573 by 160. With no
        // flag set, the size left by the last computeScaledSizes call is used.
        if (isBlocked) {
            this.bannerButton.setBackgroundResource(R.drawable.text_blocked);
            computeScaledSizes(382, 107);
        } else if (isYouWin) {
            this.bannerButton.setBackgroundResource(0);
            computeScaledSizes(200, 80);
        } else if (isTimeout) {
            this.bannerButton.setBackgroundResource(R.drawable.text_timeout);
            computeScaledSizes(400, 80);
        }

        int bannerWidth = this.cardWidth;
        int bannerHeight = this.cardHeight;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(bannerWidth, bannerHeight);
        this.bannerButton.setLayoutParams(params);
        this.boardLayout.bringToFront();
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale =
                new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        scale.setInterpolator(new BounceInterpolator());
        scale.setRepeatMode(2);
        scale.setDuration(350L);
        scale.setRepeatCount(1);
        animationSet.addAnimation(scale);
        // Fly from the seat's avatar centre to the screen centre
        int start = (getViewLeft(avatarView) + (avatarView.getWidth() / 2));
        int startY = (getViewTop(avatarView) + (avatarView.getHeight() / 2));
        TranslateAnimation translateAnimation =
                new TranslateAnimation(
                        start, (ScreenMetrics.screenWidth / 2) - (bannerWidth / 2),
                        startY, (ScreenMetrics.screenHeight / 2) - (bannerHeight / 2));
        translateAnimation.setDuration(700L);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setFillAfter(true);
        this.bannerButton.setVisibility(View.VISIBLE);
        this.bannerButton.startAnimation(animationSet);
        // Hidden when the 700 ms flight ends.
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerButton.getAnimation() != null) {
                    bannerButton.clearAnimation();
                }
                bannerButton.setVisibility(View.INVISIBLE);
            }
        }, 700L);
    }

    // ── Back-press suppression ────────────────────────────────────────────────

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

// Shows an animated train button after its animation has finished
static class OnlineButtonAnimationListener implements Animation.AnimationListener {

    /**
     * The activity whose train button this listener reveals.
     */
    final MaxicanOnline online;

    /**
     * Local tile index of that train button.
     */
    final int index;

    OnlineButtonAnimationListener(MaxicanOnline maxicanOnline, int i) {
        super();
        this.online = maxicanOnline;
        this.index = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the reveal once the activity has finished and nulled uiHandler; otherwise the
        // button shows 5 ms later.
        if (online.uiHandler == null)
            return;
        online.uiHandler.postDelayed(new OnlineShowButtonRunnable(this), 5L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

// Shows the train button once its animation has finished
static class OnlineShowButtonRunnable implements Runnable {

    /**
     * The listener that supplies the activity and tile index.
     */
    final OnlineButtonAnimationListener parent;

    OnlineShowButtonRunnable(
            OnlineButtonAnimationListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // resetRound replaces trainButtons, so a reveal that arrives after a reset finds null and
        // does nothing.
        if (parent.online.trainButtons[parent.index] == null)
            return;
        parent.online.trainButtons[parent.index].setVisibility(View.VISIBLE);
    }
}
}
}
