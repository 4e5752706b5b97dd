package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.UiHelper;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

import k.a.b_2;

/**
 * Offline dominoes game screen for two or four seats.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

    public static Handler staticHandler;

    String tag = "PlayinActivity3";
// STATIC ASSETS - Dice drawables
    public Integer[] diceDrawables = new Integer[]{R.drawable.dice66, R.drawable.dice65, R.drawable.dice64, R.drawable.dice63, R.drawable.dice62, R.drawable.dice61, R.drawable.dice60, R.drawable.dice55, R.drawable.dice54, R.drawable.dice53, R.drawable.dice52, R.drawable.dice51, R.drawable.dice50, R.drawable.dice44, R.drawable.dice43, R.drawable.dice42, R.drawable.dice41, R.drawable.dice40, R.drawable.dice33, R.drawable.dice32, R.drawable.dice31, R.drawable.dice30, R.drawable.dice22, R.drawable.dice21, R.drawable.dice20, R.drawable.dice11, R.drawable.dice10, R.drawable.dice00};
    private ArrayList<Integer> tileIds = new ArrayList<>();
    private ArrayList<Bitmap> tileBitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> playerThreeBitmaps = new ArrayList<>();
    private ArrayList<Bitmap> playerFourBitmaps = new ArrayList<>();
    private ArrayList<Integer> doubleIds = new ArrayList<>();
    private ArrayList<Integer> boneyardTiles = new ArrayList<>();
    private ArrayList<Integer> blockedIndices = new ArrayList<>();
    private ArrayList<Integer> bottomHand = new ArrayList<>();
    private ArrayList<Integer> bottomPlayedDice = new ArrayList<>();
    private ArrayList<Integer> bottomPendingDice = new ArrayList<>();
    private ArrayList<Integer> leftHand = new ArrayList<>();
    private ArrayList<Integer> doubleTiles = new ArrayList<>();
    private ArrayList<Integer> bottomCandidates = new ArrayList<>();
    private ArrayList<Integer> boardIndicesOne = new ArrayList<>();
    private ArrayList<Integer> boardIndicesTwo = new ArrayList<>();
    private ArrayList<Integer> boardIndicesThree = new ArrayList<>();
    private ArrayList<Integer> boardIndicesFour = new ArrayList<>();
    private ArrayList<Integer> boneyard = new ArrayList<>();
    private ArrayList<Integer> chainTiles = new ArrayList<>();
    private ArrayList<Integer> bottomChain = new ArrayList<>();
    ArrayList<Integer> dicePositions = new ArrayList<>();
    private ArrayList<String> extraDice;
    ArrayList<String> allBones = new ArrayList<>();
    private ArrayList<String> blockedBones = new ArrayList<>();
    ArrayList<String> handTags = new ArrayList<>();
    ArrayList<String> middleTiles = new ArrayList<>();
    ArrayList<String> leftHand2 = new ArrayList<>();
    ArrayList<String> pairsOwnedByFour = new ArrayList<>();
    private ArrayList<Integer> playedTiles = new ArrayList<>();

    int lastPlayedIndex = 0;
    
    int thirdEndIndex = 0;
    
    int bottomEdgeIndex = 0;
    
    int firstEnd = 0;
    
    int firstEndIndex = 0;
    
    int anchorIndex = 0;
    
    int bridgeLimit = 5;
    
    int minHandSize = 3;
    
    int rightLimit = 2;
    
    int cardWidth = 58;
    
    int cardHeight = 103;

    int lastScoreValue = 0;
    int bottomScore = 0;
    int leftScore = 0;
    int rightScore = 0;
    int passCount = 0;
    int currentSeat = 1;
    int stopCounter = 0;
    int blockCounter = 0;
    int jackassCounter = 0;
    int bergenCounter = 0;
    int tieCounter = 0;
    int shuffleCounter = 0;
    int leftPassCount = 0;
    int leftEndValue = 0;
    int blockingMode = 0;
    int bottomDraws = 0;
    int handSizeThree = 0;
    int handSizeFour = 0;
    int diceHeight = 0;
    int diceWidth = 0;
    int animationDuration = 300;
    int defaultTileWidthPx = 0;
    int defaultTileHeightPx = 0;
    int tileWidth = 0;
    int tileHeight = 0;

    ImageButton[] bottomTileButtons = new ImageButton[29];
    ImageButton[] tileButtons = new ImageButton[29];
    ImageButton[] extraTileButtons = new ImageButton[29];
    String bottomEnd = "";
    String firstEndBone = "";
    String leftEnd = "";
    String chosenSide = "";
    String gameModeValue = "";
    String selectedDice = "";
    String gameMode = "jackass";
    int lastScore = 0;
    int playerCount = 0;
    String lastBone = "";
    boolean bottomPassed = true;
    boolean bottomBlocked = false;
    boolean bottomPlaced = false;
    boolean isFirstTile = false;
    boolean isWaiting = false;
    boolean hasPlayerOnePlayed = false;
    boolean hasPlayerTwoPlayed = false;
    boolean hasPlayerThreePlayed = false;
    boolean hasPlayerFourPlayed = false;
    boolean isSoundOn = true;
    boolean isDrawing = false;
    boolean isPassing = false;
    boolean blockingMode2 = false;
    boolean isStopped = false;
    boolean isPaused = false;
    boolean isGameOver = false;
    private int maxPlayerSeats = 2;
    private float startX = 0.0F;
    private float startY = 0.0F;
    private float endX = 0.0F;
    private float endY = 0.0F;
    private int handSize = 7;
    private int extraHandSize = 5;
    int cardSpacing = 10;
    long lastActionTime = 0L;
    Random random = new Random();

    int deviceWidth;
    int deviceHeight;
    int tileMargin;
    int extraDiceCountOne;
    int extraDiceCountTwo;
    int extraDiceCountThree;
    int selectedIndex;
    int selectedSeat;
    int hoverIndex;
    int hoverSeat;
    private float animHeight;
    private float animWidth;
    Bitmap cachedBitmap;
    String selectedDiceTwo;

    Context context;
    private CommonData commonData;
    private UiHelper uiHelper;
    SoundManager gameHelper;
    Handler handler;
    AlertPopup dialog;
    private b_2 adManager;
    Timer timer;

    ConstraintLayout rootLayout;
    ImageView backImage;
    ImageView buddiesImage;
    ImageView headerImage;
    ImageView footerImage;
    ImageView iconThree;
    ImageView playerBottomPanel;
    ImageView firstTile;
    TextView captionSpacer;
    ImageView boardTopView;
    ImageView boardBottomView;
    ImageView boardLeftView;
    TextView playerTwoLabel;
    TextView playerOneLabel;
    ImageView banner;
    ImageView iconLarge;

    ImageView bottomUserFrame;
    ImageView bottomUserImage;
    ProgressBar bottomUserProgress;
    LinearLayout bottomUserPointsLayout;
    TextView bottomUserName;
    TextView bottomUserPoints;
    TextView bottomUserPoints1;

    ShapeRipple rippleBottom;
    ShapeRipple rippleTop;
    ShapeRipple rippleRight;
    ShapeRipple rippleLeft;
    TextView statusText;
    ImageView footerGlowImage;

    ConstraintLayout cardOne;
    ImageView avatarOne;
    ImageView frameOne;
    ProgressBar progressOne;
    MagicTextView boneCounterOne;
    LinearLayout pointsLayoutOne;
    TextView nameTextOne;
    TextView pointsTextOne;
    TextView maxScoreTextOne;

    ConstraintLayout bottomCard;
    ImageView leftUserImage;
    ImageView leftUserFrame;
    ProgressBar leftUserProgress;
    MagicTextView leftBoneCounter;
    LinearLayout leftUserPointsLayout;
    TextView leftUserName;
    TextView leftUserPoints;
    TextView leftUserPoints1;

    ConstraintLayout bottomCardTwo;
    ImageView avatarThree;
    ImageView frameThree;
    ProgressBar progressThree;
    MagicTextView boneCounterThree;
    LinearLayout pointsLayoutThree;
    TextView nameTextThree;
    TextView pointsTextThree;
    TextView maxScoreTextThree;

    ImageButton optionButton;
    ImageButton closeButton;
    LinearLayout cpLayout;
    TextView centerLabel;
    MagicTextView captionText;
    ImageView cardImage;
    TextView addedChipsText;
    TextView headerText;
    ImageButton passButton;
    ImageButton drawButton;
    LinearLayout bottomHandLayout;
    HorizontalScrollView handScroll;
    ImageView diceImage;
    ImageView animatedPiece;
    LinearLayout horizontalScrollLayout;
    MagicTextView bottomDominoText;
    FrameLayout diceOverlay;
    MagicTextView oppBoneCounter;
    RelativeLayout boardLayout;
    LinearLayout bottomProfileLayout;
    LinearLayout dominoRowLayout;
    LinearLayout extraDiceLayout;
    LinearLayout extraDiceLayoutTwo;
    TableLayout tableLayout;
    TableRow diceRow;
    FrameLayout diceCell;

    /**
     * Check whether every seat in play is blocked (used when no legal moves remain).
     */
    private boolean hasBlockWon() {
        // This log always shows the four-seat result, even in two-player games.
        AppLog.log(tag, " users blocking own =" + (hasPlayerTwoPlayed && hasPlayerOnePlayed && hasPlayerThreePlayed && hasPlayerFourPlayed));
        if (playerCount == 2) {
            // In a two-player game only the flags for seats three and four decide a block.
            return hasPlayerThreePlayed && hasPlayerFourPlayed;
        }
        return hasPlayerTwoPlayed && hasPlayerOnePlayed && hasPlayerThreePlayed && hasPlayerFourPlayed;
    }

    private void vibrateUserTurn() {
        try {
            gameHelper.playUserTurn();
            // The turn sound always plays, but vibration needs both the preference and an unlocked
            // screen. Failures are only logged, so turn feedback never interrupts play.
            if (PrefData.getVibration() && !gameHelper.isScreenLocked()) {
                ((Vibrator) getSystemService("vibrator")).vibrate(500L);
            }
        } catch (Exception ex) {
            AppLog.log(tag, "userTurnEffect == EXP == " + ex);
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);

        handler=new Handler();
        context = this;
        adManager = b_2.a(this);
        adManager.a(1000, 1000);
        dialog = new AlertPopup(context);

        int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();

        setBoardTileSize(65, 115);
        setTileSize(65, 115);

        // Bind views and sizes
         bindViews();

        // Hide placeholders / optional UI
        firstTile.setVisibility(View.INVISIBLE);

        playerTwoLabel.setVisibility(View.GONE);
        playerOneLabel.setVisibility(View.GONE);

        boardBottomView.setVisibility(View.GONE);
        boardLeftView.setVisibility(View.GONE);
        initTileViews();
        initHandViews();

        applyLayoutSizes();

        initPlayerViews();
        initTileButtons();

        boardLayout.removeAllViews();
        // The list is copied into a new ArrayList so the shuffle does not reorder diceDrawables
        // itself.
        ArrayList<Integer> dicelist = new ArrayList<Integer>(Arrays.<Integer>asList(diceDrawables));
        Collections.shuffle(dicelist);

        ArrayList<Integer> valid = shuffleUntilValid(dicelist);
         tileIds=new ArrayList<>();
         tileIds.addAll(valid);
        AppLog.log(tag, " Domino list = " +tileIds);
        dealTiles();

        centerLabel.setText("");
        

        assignTiles(tileIds);
        Intent intent=getIntent();
        // getStringExtra returns null when "gt" is absent, and the equalsIgnoreCase call below
        // then throws. A mode matching none of the three branches leaves lastScore at 0, and the
        // labels show "/0".
        gameMode = intent.getStringExtra("gt");
        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText( R.string.jackassGameName);
            // Target scores are 3 for jackass and block and 20 for bergen. They are shown after a
            // slash on every seat, for example "/3".
            lastScore = 3;
        } else if (gameMode.equalsIgnoreCase("block")) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText("BLOCK MODE");
            lastScore = 3;
        } else if (gameMode.equalsIgnoreCase(getString(R.string.bergenGame))) {
            captionText.setVisibility(View.VISIBLE);
            captionText.setText(R.string.bergenGameName);
            lastScore = 20;
        }
        String scoreText = String.valueOf(lastScore);
        maxScoreTextOne.setText("/" + scoreText);
        leftUserPoints1.setText("/" + scoreText);
        maxScoreTextThree.setText("/" + scoreText);
        bottomUserPoints1.setText("/" + scoreText);

        // A missing or non-numeric "player" extra makes parseInt throw. Only the value 2 hides the
        // extra seat panels; any other value keeps all four visible.
        playerCount = Integer.parseInt(intent.getStringExtra("player"));

        if(playerCount==2)
        {
            bottomCardTwo.setVisibility(View.INVISIBLE);
            bottomCard.setVisibility(View.INVISIBLE);
            iconThree.setVisibility(View.INVISIBLE);
            playerBottomPanel.setVisibility(View.INVISIBLE);
        }

        captionSpacer.setVisibility(View.INVISIBLE);

        assignPlayerProfiles();

        // One position per tile of the 28-tile set, numbered 0 to 27. Entries are appended, not
        // replaced, so this loop relies on onCreate running once per instance.
        for (int i = 0; i < 28; i++) {
            dicePositions.add(i);
        }
        buildDiceTable(tileIds);
        
        startRound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() leaves handler null; a new one is created on every resume.
        handler=new Handler();



    }

    /**
     * Finish activity and free resources used (sounds, handler, dialog).
     */
    @Override
    public void finish() {
        // Cleanup runs after super.finish(). The static handler is also cleared, so code holding
        // the class field cannot post to this screen anymore.
        super.finish();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (staticHandler != null) {
            staticHandler.removeCallbacksAndMessages(null);
            staticHandler = null;
        }
        
        commonData.serverClient.delayMillis = 600L;
        
        clearAnimations();
        
        // Nulling handler cancels queued runnables, and it also makes later checkStopGame calls
        // return early.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        
        releaseMedia();
    }

    /**
     * Resets the board, hides the extra dice rows and collects the tiles left
     * over after dealing into the extra dice list.
     */
    private void setupExtraDice() {
        clearTileStacks();
        clearBoardState();

        if (playerCount == 4) {
            setupRightHand();
            setupLeftHand();
        }

        extraDiceLayout.setVisibility(View.INVISIBLE);
        dominoRowLayout.setVisibility(View.INVISIBLE);
        extraDiceLayoutTwo.setVisibility(View.INVISIBLE);

        // Player counts other than 2 or 4 leave extraDice empty.
        extraDice = new ArrayList<String>();

        if (playerCount == 4) {
            extraDice = new ArrayList<String>();
            // Four players copy indices 21 to 28 (8 entries) and two players copy indices 15 to 28
            // (14 entries). Either way allBones must hold at least 29 entries.
            for (int i = 21; i < 29; i++) {
                extraDice.add(allBones.get(i));
            }
        } else if (playerCount == 2) {
            extraDice = new ArrayList<String>();
            for (int i = 15; i < 29; i++) {
                extraDice.add(allBones.get(i));
            }
        }
        Log.e("ExtraDice", ">>>>>>>" + extraDice);
    }

    /**
     * Counts a move; once the move limit is passed, the turn goes to the seat
     * holding the earliest tile of the fixed order below, otherwise the next
     * move is animated.
     */
    private void checkStopGame(final int seat) {
        AppLog.log(tag, "Stopgame value = " + stopCounter + " Seat value = " + seat);
        int limit = 0;

        if (playerCount == 4) {
            limit = 20;
        } else if (playerCount == 2) {
            limit = 14;
        }

        stopCounter++;
        // The counter is raised before the check, so the stop branch is first taken on call 15
        // with two players and on call 21 with four. Any other player count leaves the limit at 0,
        // so the very first call stops.
        if (stopCounter > limit) {
            // finish() sets handler to null, so this return keeps a finished activity from posting
            // the delayed stop.
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The table is hidden before the isStopped check, so it disappears even when
                    // the stop is skipped.
                    tableLayout.setVisibility(View.GONE);
                    if (isStopped) {
                        return;
                    } else {
                        // Fixed priority order: doubles from 0-0 up to 6-6, then the other tiles
                        // from 6-5 down to 1-0. The first tile in this order found in any hand
                        // decides which seat plays next.
                        String[] allDou = {"0-0","1-1", "2-2", "3-3","4-4","5-5", "6-6", "6-5", "6-4","6-3" ,"6-2", "6-1", "6-0",  "5-4", "5-3", "5-2", "5-1", "5-0", "4-3", "4-2", "4-1", "4-0", "3-2", "3-1", "3-0", "2-1", "2-0", "1-0"  };
                        ArrayList<String> tempList = new ArrayList<>(Arrays.asList(allDou));
                        outer:
                        for (String tempDou : tempList) {
                            // Hands are searched per tile in the order bottom (seat 1), middle
                            // (seat 3), then seats 2 and 4 in four-player games only. The labelled
                            // break ensures playTurn runs at most once per stop.
                            for (String usrDou : handTags) {
                                if (usrDou.equalsIgnoreCase(tempDou)) {
                                    playTurn(1);
                                    break outer;
                                }
                            }
                            for (String cpuDou : middleTiles) {
                                if (cpuDou.equalsIgnoreCase(tempDou)) {
                                    playTurn(3);
                                    break outer;
                                }
                            }
                            if (playerCount == 4) {
                                for (String cpuDou : leftHand2) {
                                    if (cpuDou.equalsIgnoreCase(tempDou)) {
                                        playTurn(2);
                                        break outer;
                                    }
                                }
                                for (String cpuDou : pairsOwnedByFour) {
                                    if (cpuDou.equalsIgnoreCase(tempDou)) {
                                        playTurn(4);
                                        break outer;
                                    }
                                }
                            }
                        }

                    }
                }
            }, 1000);

        } else {
            // Below the limit the normal move animation runs with the current scores and pass
            // count.
            animateDiceMove(getCurrentSeat(), seat, bottomScore, passCount, leftScore, rightScore);
        }

    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, including views that match no branch.
        gameHelper.playButtonClick();
        if (v == banner) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.putExtra("fp", true);
            intent.putExtra("offline", true);
            startActivity(intent);
        } else if (v == iconLarge) {
            dialog.show("Alert", "Do you want to left the game?", 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameHelper.playButtonClick();
                    // Yes forwards "showMoreGame" to the dashboard only when its handler is
                    // registered, then dismisses the dialog. No only hides the dialog. Neither
                    // choice finishes this activity.
                    if (v == dialog.getYesButton()) {
                        Handler eventHandler = DashboardActivity.eventHandler;
                        if (eventHandler != null) {
                            eventHandler.sendMessage(LoginDataMessages.getCodeMessage("showMoreGame"));
                        }
                        
                        dialog.dismiss();
                    } else {
                        dialog.hide();
                    }
                }
            });
            dialog.setYesText("Yes");
            dialog.setNoText("No");
        } else if (v == boardTopView) {
            Intent intent = new Intent(context, HelpScreen.class);
            intent.putExtra("mode", gameMode);
            AppLog.log(tag, "gametype  = " + gameMode);
            startActivity(intent);
        }
    }


    /**
     * Animates the tile played by the given seat.
     */
    private void playSeatMove(final int seat) {
         // Only the bottom score is passed along with the current and acting seats.
         animateSeatTile(getCurrentSeat(),seat,bottomScore);
       
    }
}
