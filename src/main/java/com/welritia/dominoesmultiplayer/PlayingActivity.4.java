package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {
    public static Handler eventHandler;
    ImageView boardBackground;
    ImageView bottomPlayerImage;
    ImageView leftPlayerImage;
    ImageView topPlayerImage;
    ImageView rightPlayerImage;
    ImageView turnArrowImage;
    ImageView highlightButton;
    LinearLayout scoreLayout;
    LinearLayout handScrollLayout;
    LinearLayout bottomLayout;
    LinearLayout bottomLayout2;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    RelativeLayout boardLayout;
    HorizontalScrollView handScrollView;
    MagicTextView bottomDominoText;
    MagicTextView bottomCountView;
    MagicTextView leftDominoText;
    MagicTextView bottomTextView;
    TextView bottomUserPointsText;
    TextView nameTwo;
    TextView leftUserPointsText;
    TextView rightUserPointsText;
    TextView bottomScoreLabel;
    TextView pointsLabelTwo;
    TextView leftScoreLabel;
    TextView pointsLabelFour;
    TextView countdownText;
    TextView roundText;
    ShapeRipple bottomRipple;
    ShapeRipple leftRipple;
    ShapeRipple leftRipple2;
    ShapeRipple rightRipple;
    Handler handler;
    Timer countdownTimer;
    ImageButton tileButton;
    /**
     * Indexed by tile id. The same index selects that tile's label in tileLabels and its bitmap,
     * so all three must stay aligned.
     */
    ImageButton[] tileButtons;
    ImageButton[] boardButtons;
    SoundManager gameUtil;

    boolean gameOver;
    boolean bottomLinkFlag;
    boolean bottomDoubled;
    boolean doubleScore;
    boolean hasDoubleA;
    boolean isOpeningMove;
    boolean isMyTurn;
    boolean isBlocked;
    boolean isDrawing;
    // Set while the played tiles are laid out on the board again
    boolean rebuildingBoard;
    int bonusIndexD;
    int bonusIndexC;
    int anchorIndex;
    int centerIndex;
    int rightEndValue;
    int leftEndValue;
    int topEndValue;
    int bottomEndValue;
    int screenWidth;
    int screenHeight;
    int tileHeight;
    int tileWidth;
    int diceHeight;
    int diceWidth;
    int boneCount;
    int drawCount;
    int playerCount;
    int handLimit;
    int countdownSeconds;
    Context context;
    private CommonData gameHelper;
    private ImageLoaderHelper animationHelper;

    String logTag = "PlayingActivity";
    String currentSide;
    String bottomEnd;
    String openSpot2;
    String lastMove;
    String currentTileId;
    String firstPipCode;
    String currentMove;
    String gameMode;
    String pendingRotation;

    private ArrayList<Bitmap> bottomBitmaps;
    private ArrayList<Bitmap> leftBitmaps;
    private ArrayList<Integer> leftSideTiles;
    private ArrayList<Integer> leftChain;
    private ArrayList<Integer> rightOverflowTiles;
    private ArrayList<Integer> leftOverflowTiles;
    private ArrayList<Integer> leftPassTiles;
    private ArrayList<Integer> leftSecondaryTiles;
    private ArrayList<Integer> topChain;
    private ArrayList<Integer> bottomChain;
    private ArrayList<Integer> pileNine;
    private ArrayList<Integer> bottomEndTiles;
    private ArrayList<Integer> horizontalRunTiles;
    private ArrayList<Integer> doubleTiles;
    private ArrayList<Integer> blockedIds;
    private ArrayList<Integer> pileFourteen;
    private ArrayList<Integer> leftDrawIds;
    private ArrayList<Integer> boardIds;
    ArrayList<String> tileLabels;
    ArrayList<String> playedTiles;
    ArrayList<String> discardedLabels;
    ArrayList<String> bottomDice;
    ArrayList<String> hand4;

    /**
     * Populates the left player UI hand
     */
    private void populateLeftSeats() {
        // Ids 16 to 20 fill this seat with five buttons. Each id is also the index into
        // bottomBitmaps, tileLabels and tileButtons. bottomDice is rebuilt from the same labels,
        // so it always lists exactly the buttons shown.
        leftLayout.removeAllViews();
        bottomDice.clear();
        for (int i = 16; i < 21; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams res = new LinearLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12));
            res.gravity = Gravity.CENTER;
            res.bottomMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(res);
            tileButton.setId(i);
            BitmapDrawable tile = new BitmapDrawable(getResources(), bottomBitmaps.get(i));
            leftLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(tile);
            // These tiles only show a hand and never take clicks.
            tileButtons[i].setClickable(false);
            bottomDice.add(tileLabels.get(i));

        }
    }

    /**
     * Populates the right player UI hand
     */
    private void populateRightSeats() {
        // This works like the seat above with ids 11 to 15, leftBitmaps and hand4. A top margin
        // spaces the column instead of a bottom one.
        rightLayout.removeAllViews();
        hand4.clear();
        for (int i = 11; i < 16; i++) {
            tileButton = new ImageButton(this);
            LinearLayout.LayoutParams res = new LinearLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12));
            res.gravity = Gravity.CENTER;
            res.topMargin = ScreenMetrics.scaleToBase(5);
            tileButton.setLayoutParams(res);
            tileButton.setId(i);
            BitmapDrawable tile = new BitmapDrawable(getResources(), leftBitmaps.get(i));
            rightLayout.addView(tileButton);
            tileButtons[i] = tileButton;
            tileButtons[i].setBackground(tile);
            tileButtons[i].setClickable(false);
            hand4.add(tileLabels.get(i));
        }
    }

    /**
     * Stores the given value, keeping the previous one in anchorIndex
     */
    private void recordTurn(int idx) {

        // bonusIndexD must move to anchorIndex before it is overwritten, so these two lines keep
        // one step of history only in this order.
        anchorIndex = bonusIndexD;
        bonusIndexD = idx;
        lastMove = currentMove;
    }

    /**
     * Initializes the shared helpers used by this activity
     */
    private void initHelpers() {
        // This must run first, because the scaleToBase and getLongerSide calls depend on these
        // metrics.
        ScreenMetrics.init(context);
        gameHelper = CommonData.getInstance(context);
        animationHelper = ImageLoaderHelper.getInstance(context);
        boneCount = ScreenMetrics.getLongerSide();
        gameUtil = SoundManager.getInstance(context);
        FontHelper.initTypeface(context);
    }

    /**
     * Sets up the message handler for restart, finish, and server event callbacks
     */
    private void initMessageHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // Every message must hold a JSON string with an "en" name. A parse failure or
                    // a missing key goes to the catch and is only logged.
                    JSONObject resultObj = new JSONObject(msg.obj.toString());
                    String eventType = resultObj.getString("en");
                    // BALR and BRR match in any case, while restartRound, finish and FRR must
                    // match exactly.
                    if (eventType.equalsIgnoreCase("BALR")) {
                        gameHelper.hideProgress();
                        // Both result screens are told to finish before this activity relaunches
                        // itself 1 ms later.
                        if (LossActivity.lossEventHandler != null) {
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }
                        if (WinnerActivity.eventHandler != null) {
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mainIntent = new Intent(context, PlayingActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        }, 1);
                    } else if (eventType.equals("restartRound")) {
                        String TAG = logTag;
                        AppLog.log(TAG, " Problem =  restartRound");
                        // Delayed posts made from here on use this new Handler.
                        handler = new Handler();
                        clearAnimations();
                        bottomUserPointsText.setText("0");
                        nameTwo.setText("0");
                        leftUserPointsText.setText("0");
                        rightUserPointsText.setText("0");

                        isMyTurn = true;
                        gameOver = false;
                        highlightButton.setVisibility(View.VISIBLE);
                        highlightButton.setSelected(true);
                        startNewRound();
                    } else if (eventType.equals("finish")) {
                        PlayingActivity.this.finish();
                    } else if (eventType.equalsIgnoreCase("BRR")) {
                        gameHelper.hideProgress();
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // requestCount counts only requests this user did not send.
                        if (!dataObj.getString("type").equalsIgnoreCase("sender")) {
                            gameHelper.requestCount++;
                        }
                        // Only "SC" requests open the challenge screen.
                        if (dataObj.getString("for").equalsIgnoreCase("SC")) {
                            Intent playingIntent = new Intent(context, ChallangeActivity.class);
                            playingIntent.putExtra("data", resultObj.toString());
                            startActivity(playingIntent);
                        }

                    } else if (eventType.equals("FRR")) {
                        gameHelper.hideProgress();
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        // Only a request whose NSID differs from this user's id opens the
                        // challenge screen.
                        if (!dataObj.getString("NSID").equalsIgnoreCase(PrefData.getUserId())) {
                            Intent playingIntent = new Intent(context, ChallangeActivity.class);
                            playingIntent.putExtra("data", resultObj.toString());
                            startActivity(playingIntent);
                        }

                    } else {
                        String TAG = logTag;
                        AppLog.log(TAG, "Unhandled event ------------------------> " + eventType);
                    }
                } catch (Exception e) {
                    String TAG = logTag;
                    AppLog.logException(TAG, "listenEvent", e);
                }
                // Returning false passes the message on to the Handler's own handleMessage.
                return false;
            }
        });
    }

    /**
     * Hides the status labels and stops the ripple views of all players
     */
    private void hideRipples() {
        hideStatusLabels();
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.d();
        leftRipple.setVisibility(View.GONE);
        leftRipple.d();
        leftRipple2.setVisibility(View.GONE);
        leftRipple2.d();
        rightRipple.setVisibility(View.GONE);
        rightRipple.d();
    }

    /**
     * Reveals the tiles of the other seats and animates them towards the layout of the given seat
     */
    private void animateTilesToCenter(int playerIndex, int pts) {
        // The tiles of the seats other than playerIndex fly to the centre of that seat's layout.
        // With playerIndex 2 in a four-player game, seats 1, 3 and 4 are gathered.
        boardLayout.setVisibility(View.INVISIBLE);
        handScrollLayout.setClipChildren(false);
        handScrollLayout.setClipToPadding(false);
        handScrollView.setClipChildren(false);
        handScrollView.setClipToPadding(false);
        // Seat 1's tiles are disabled but stay fully opaque.
        for (String residual : playedTiles) {
            int idx = tileLabels.indexOf(residual);
            tileButtons[idx].setEnabled(false);
            tileButtons[idx].setAlpha(1f);
        }
        LinearLayout targetLayout = null;
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        ArrayList<String> clean = new ArrayList<String>();
        if (playerCount == 4) {
            switch (playerIndex) {
                case 1:
                    targetLayout = bottomLayout;
                    clean.addAll(discardedLabels);
                    clean.addAll(bottomDice);
                    clean.addAll(hand4);
                    break;
                case 2:
                    targetLayout = leftLayout;
                    clean.addAll(playedTiles);
                    clean.addAll(discardedLabels);
                    clean.addAll(hand4);
                    break;
                case 3:
                    targetLayout = bottomLayout2;
                    clean.addAll(playedTiles);
                    clean.addAll(bottomDice);
                    clean.addAll(hand4);
                    break;
                case 4:
                    targetLayout = rightLayout;
                    clean.addAll(playedTiles);
                    clean.addAll(bottomDice);
                    clean.addAll(discardedLabels);
                    break;
            }
        } else if (playerCount == 2) {
            switch (playerIndex) {
                case 1:
                    targetLayout = bottomLayout;
                    clean.addAll(discardedLabels);
                    break;
                case 3:
                    targetLayout = bottomLayout2;
                    clean.addAll(playedTiles);
                    break;
            }

        }
        AppLog.log(logTag, "AMINNAAATIo topuser = " + discardedLabels + " leftuser = " + bottomDice + " rightuser = " + hand4 + " bottomUser = " + playedTiles + "Array = " + clean);

        // This is the target seat's centre in screen coordinates. A layout at left 200 with width
        // 300 gives toX 350.
        int toX = getAbsoluteLeft(targetLayout) + targetLayout.getWidth() / 2;
        int toY = getAbsoluteTop(targetLayout) + targetLayout.getHeight() / 2;
        for (int j = 0; j < clean.size(); j++) {
            int i = tileLabels.indexOf(clean.get(j));
            int[] location = new int[2];
            tileButtons[i].getLocationOnScreen(location);
            // Get the current location of the button
            int x = location[0];
            int y = location[1];
            // This translation brings the tile's top-left corner to that centre. A tile at x 120
            // with toX 350 gets 230.
            int x2 = toX - x;
            int y2 = toY - y;
            int dest3 = 0, dest4 = 0;
            // The first nudge moves each hand 10 px past its height or 20 px past its width. Seat
            // 1 moves up, playedTiles, and discardedLabels moves down. bottomDice moves right and
            // hand4 moves left. With diceHeight 60, seat 1 moves up 70.
            if (playedTiles.contains(clean.get(j))) {
                dest3 = -diceHeight - 10;
            } else if (discardedLabels.contains(clean.get(j))) {
                dest3 = diceHeight + 10;
            } else if (bottomDice.contains(clean.get(j))) {
                dest4 = diceWidth + 20;
            } else if (hand4.contains(clean.get(j))) {
                dest4 = -diceWidth - 20;
            }
            final TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dest4,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dest3);

            anim1.setDuration(500);

            // fillAfter holds the tile at its nudged spot until clearAnimation runs in
            // onAnimationEnd.
            anim1.setFillAfter(true);

            // The pivot is the absolute pixel (1,1), so the tile grows out of its top-left corner.
            final ScaleAnimation anim2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);

            anim2.setDuration(500);
            showScorePopup(playerIndex, false, true, true, pts);

            final int finalIdx = i, finalDeltaX = x2, finalDeltaY = y2;
            // Every tile is posted with the same 1500 ms delay, so they all move together.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    tileButtons[finalIdx].startAnimation(anim1);

                    anim1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            tileButtons[finalIdx].setVisibility(View.INVISIBLE);

                            tileButtons[finalIdx].clearAnimation();

                            // Move the tile onto the centre of the target seat before it reappears
                            tileButtons[finalIdx].setTranslationX(finalDeltaX);
                            tileButtons[finalIdx].setTranslationY(finalDeltaY);

                            // This zero-length animation only serves as a hook. Its start callback
                            // shows the tile and starts the grow animation at its new place.
                            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);

                            alpha.setDuration(0);

                            alpha.setFillAfter(true);

                            tileButtons[finalIdx].startAnimation(alpha);

                            alpha.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                    tileButtons[finalIdx].setVisibility(View.VISIBLE);

                                    tileButtons[finalIdx].startAnimation(anim2);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                            });
                        }
                    });
                }
            }, 1500);

        }

    }

    /**
     * Starts a repeating countdown that shows "Round will start after N seconds!"
     */
    private void startCountdown(int durationSeconds) {
        cancelTurnTimer();
        this.countdownSeconds = durationSeconds;
        this.countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The count drops on the Timer thread before the UI post, and the first tick fires
                // at once. With 5, the text shows 4, 3, 2 and 1 at about 0, 1.01, 2.02 and 3.03 s,
                // then hides at 4.04 s.
                PlayingActivity.this.countdownSeconds--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds <= 0) {
                            cancelTurnTimer();
                            countdownText.setVisibility(View.INVISIBLE);
                        } else {
                            countdownText.setVisibility(View.VISIBLE);
                            countdownText.setText("Round will start after " + countdownSeconds + " seconds!");
                        }
                    }
                });
            }
        }, 0, 1010);
    }

    /**
     * Resets the round state and lays the played tiles out on the board again
     */
    final void resetRound() {
        bottomEnd = "";
        openSpot2 = "";
        lastMove = "";
        currentTileId = "";
        firstPipCode = "";
        currentMove = "";
        isOpeningMove = true;
        hasDoubleA = true;
        doubleScore = false;
        bottomDoubled = false;
        bottomLinkFlag = false;
        isDrawing = false;
        rightEndValue = 0;
        leftEndValue = 0;
        topEndValue = 0;
        bottomEndValue = 0;
        // When seat 1 has no tiles left its count is blanked rather than showing 0.
        if (playedTiles.isEmpty()) {
            bottomDominoText.setText("");
        } else {
            updateScore( 1);
        }
        boardIds = new ArrayList<Integer>();
        boardLayout.removeAllViews();
        // Reversing in place makes boardIds run from the far end of leftDrawIds through
        // pileFourteen as one line. leftDrawIds is replaced below, so the reversal is not seen
        // afterwards.
        Collections.reverse(leftDrawIds);
        leftSideTiles = new ArrayList<Integer>();
        leftChain = new ArrayList<Integer>();
        rightOverflowTiles = new ArrayList<Integer>();
        leftOverflowTiles = new ArrayList<Integer>();
        leftPassTiles = new ArrayList<Integer>();
        leftSecondaryTiles = new ArrayList<Integer>();

        horizontalRunTiles = new ArrayList<Integer>();
        doubleTiles = new ArrayList<Integer>();
        blockedIds = new ArrayList<Integer>();
        boardIds.addAll(leftDrawIds);
        boardIds.addAll(pileFourteen);

        // This is the split point between the two sides. With 7 ids, mid is 3, so ids 0 to 2 go
        // left, innermost first after the reverse, and ids 3 to 6 go right. With two or fewer ids,
        // mid is 0 and every id goes right. boardIds must hold at least one id, or get(mid)
        // throws.
        int mid = Math.abs(boardIds.size() / 2);
        if (boardIds.size() > 2) {
            mid = Math.abs(boardIds.size() / 2);
        } else {
            mid = 0;
        }

        int pos = (Integer) boardIds.get(mid);
        View view = boardButtons[pos];
        // The tag must be read before Arrays.fill clears boardButtons, because the view cannot be
        // reached through the array after that.
        pendingRotation = view.getTag().toString();
        Arrays.fill(boardButtons, null);
        leftDrawIds = new ArrayList<Integer>();
        pileFourteen = new ArrayList<Integer>();
        ArrayList<Integer> a = new ArrayList<Integer>();
        ArrayList<Integer> b = new ArrayList<Integer>();


        // The chains are copied before the fields are replaced with empty lists.
        a.addAll(topChain);
        b.addAll(bottomChain);

        topChain = new ArrayList<Integer>();
        bottomChain = new ArrayList<Integer>();
        pileNine = new ArrayList<Integer>();
        bottomEndTiles = new ArrayList<Integer>();

        // In allfive, when centerIndex is set and equals neither bonusIndexD nor bonusIndexC, the
        // board is rebuilt outward from centerIndex. That tile is placed first with mode 0, and
        // every other tile uses mode 1.
        if (gameMode.equalsIgnoreCase("allfive") && centerIndex > 0 && bonusIndexD != centerIndex && bonusIndexC != centerIndex) {
            // centerIndex must be in boardIds. Once it is removed, dIndex points at the first id
            // of the right side.
            int dIndex = boardIds.indexOf(centerIndex);

            boardIds.remove(dIndex);

            ArrayList<Integer> lList = new ArrayList<Integer>(boardIds.subList(0, dIndex));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<Integer>(boardIds.subList(dIndex, boardIds.size()));
            Log.e("ArrayList11", "lList::::::" + lList);
            Log.e("ArrayList11", "rLisr::::::" + rLisr);
            Log.e("ArrayList11", "tLisr::::::" + a);
            Log.e("ArrayList11", "bLisr::::::" + b);

            placeTile2(centerIndex, 0);
            // Each pass places right before left and then calls playForcedMoves. The top and
            // bottom chains follow only after both sides are empty.
            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int rId = rLisr.get(0);
                    currentSide = "right";
                    placeTile2(rId, 1);
                    Log.e("SpecialR11", "<<<<<<" + String.valueOf(rId));
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lId = lList.get(0);
                    currentSide = "left";
                    placeTile2(lId, 1);
                    Log.e("SpecialL11", "<<<<<<" + String.valueOf(lId));
                    lList.remove(0);
                }
                playForcedMoves();
            }

            while (a.size() > 0 || b.size() > 0) {


                if (a.size() > 0) {
                    int tId = a.get(0);
                    currentSide = "top";
                    placeTile2(tId, 1);
                    Log.e("Special111", "<<<<<<" + String.valueOf(tId));
                    a.remove(0);
                }

                if (b.size() > 0) {
                    int bId = b.get(0);
                    currentSide = "bottom";
                    placeTile2(bId, 1);
                    Log.e("Specialb11", "<<<<<<" + String.valueOf(bId));
                    b.remove(0);
                }
                playForcedMoves();
            }

        } else if (gameMode.equalsIgnoreCase("draw") || gameMode.equalsIgnoreCase("block") || gameMode.equalsIgnoreCase("allfive")) {
            // rebuildingBoard is true only around this loop, not during the allfive centre branch
            // above. Any other gameMode leaves the board empty.
            rebuildingBoard = true;
            ArrayList<Integer> lList = new ArrayList<Integer>(boardIds.subList(0, mid));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<Integer>(boardIds.subList(mid, boardIds.size()));

            while (lList.size() > 0 || rLisr.size() > 0) {

                if (rLisr.size() > 0) {
                    int rId = rLisr.get(0);
                    currentSide = "right";
                    placeTile2(rId, 1);
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lId = lList.get(0);
                    currentSide = "left";
                    placeTile2(lId, 1);
                    lList.remove(0);
                }
                playForcedMoves();
            }
            rebuildingBoard = false;
        }
        // isOpeningMove stays true for every placement made during the rebuild.
        isOpeningMove = false;
    }

    /**
     * This acts only when one of the four counts equals handLimit and doubleTiles holds an odd
     * number of ids. An even count does nothing.
     */
    private void playForcedMoves() {
        if (doubleTiles.size() == handLimit || blockedIds.size() == handLimit || pileNine.size() + leftOverflowTiles.size() == handLimit || bottomEndTiles.size() + rightOverflowTiles.size() == handLimit) {
            if (doubleTiles.size() % 2 == 0) {
            } else {
                // The side with more overflow tiles is wrapped, and right wins a tie. Its first
                // overflow tile is placed against the last tile of leftSideTiles, or of leftChain
                // on the left side, with factor .9.
                if (rightOverflowTiles.size() >= leftOverflowTiles.size()) {
                    if (leftPassTiles.size() == 0 && rightOverflowTiles.size() > 1) {
                        Integer r1 = rightOverflowTiles.get(0);
                        placeRotatedTile(r1, leftSideTiles.get(leftSideTiles.size() - 1), .9);

                        // The head of the list is read again after placeRotatedTile.
                        Integer r1nxt = rightOverflowTiles.get(0);
                        Integer r1nxt2 = rightOverflowTiles.get(1);
                        View inView2 = boardButtons[r1nxt];
                        String tag2 = inView2.getTag().toString();
                        // A "Rotate" tag on that tile also places the next overflow tile, joined
                        // to it.
                        if (tag2.equalsIgnoreCase("Rotate")) {
                            placeRotatedTile(r1nxt2, r1nxt, .9);
                            horizontalRunTiles.add(r1nxt2);
                            leftSideTiles.add(r1nxt2);
                            // remove(Integer) removes by value, not by index. The ids must stay
                            // boxed Integer, because an int here would remove by position.
                            rightOverflowTiles.remove(r1nxt2);
                            doubleTiles.remove(r1nxt2);
                        }
                        horizontalRunTiles.add(r1nxt);
                        leftSideTiles.add(r1nxt);
                        rightOverflowTiles.remove(r1nxt);
                        doubleTiles.remove(r1nxt);
                    }
                } else {
                    // The left side is wrapped only when leftChain and leftOverflowTiles each hold
                    // two or more tiles.
                    if (leftSecondaryTiles.size() == 0 && leftChain.size() > 1 && leftOverflowTiles.size() > 1) {
                        Integer l1 = leftOverflowTiles.get(0);
                        placeTilePair(l1, leftChain.get(leftChain.size() - 1), .9);
                        Integer l1nxt = leftOverflowTiles.get(0);
                        Integer l1nxt2 = leftOverflowTiles.get(1);
                        View inView = boardButtons[l1nxt];
                        String tag = inView.getTag().toString();
                        if (tag.equalsIgnoreCase("Rotate")) {
                            placeTilePair(l1nxt2, l1nxt, .9);
                            horizontalRunTiles.add(l1nxt2);
                            leftChain.add(l1nxt2);
                            leftOverflowTiles.remove(l1nxt2);
                            doubleTiles.remove(l1nxt2);
                        }
                        horizontalRunTiles.add(l1nxt);
                        leftChain.add(l1nxt);
                        leftOverflowTiles.remove(l1nxt);
                        doubleTiles.remove(l1nxt);
                    }
                }
            }
        }
    }

    /**
     * Gives the first turn to the seat holding the highest tile of the list, or to drawCount when blocked
     */
    private void findOpeningPlayer() {

        // The list gives doubles first, from 6-6 down to 0-0, then the other tiles from highest to
        // lowest. For each tile the seats are checked in order 1, 3, then 2 and 4 in a four-player
        // game, and the first holder found gets the turn. Labels match only when written with the
        // higher pip first, such as "6-5", though case is ignored. If no seat holds a listed tile,
        // no turn is given.
        if (!isBlocked) {

            ArrayList<String> opListList = new ArrayList<>();
            String[] opList = new String[]{"6-6", "5-5", "4-4", "3-3", "2-2", "1-1", "0-0", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-4", "5-3", "5-2", "5-1", "5-0", "4-3", "4-2", "4-1", "4-0", "3-2", "3-1", "3-0", "2-1", "2-0", "1-0"};
            opListList = new ArrayList<>(Arrays.asList(opList));
            for (String opp1 : opListList) {
                for (String item : playedTiles) {
                    if (item.equalsIgnoreCase(opp1)) {
                        advanceTurn2(1);
                        return;
                    }
                }
                for (String item : discardedLabels) {
                    if (item.equalsIgnoreCase(opp1)) {
                        advanceTurn2(3);
                        return;
                    }
                }
                if (playerCount == 4) {
                    for (String item : bottomDice) {
                        if (item.equalsIgnoreCase(opp1)) {
                            advanceTurn2(2);
                            return;
                        }
                    }
                    for (String item : hand4) {
                        if (item.equalsIgnoreCase(opp1)) {
                            advanceTurn2(4);
                            return;
                        }
                    }
                }
            }
        } else {
            // In a blocked round drawCount alone picks the seat.
            advanceTurn2(drawCount);
        }
    }


    /**
     * INVISIBLE keeps each label's space in the layout.
     */
    private void hideStatusLabels() {
        pointsLabelFour.setVisibility(View.INVISIBLE);
        leftScoreLabel.setVisibility(View.INVISIBLE);
        bottomScoreLabel.setVisibility(View.INVISIBLE);
        pointsLabelTwo.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the number of tiles left for the given seat
     */
    private void updateScore(int turn) {
        // Seats map as 1 to playedTiles, 2 to bottomDice, 3 to discardedLabels and 4 to hand4. Any
        // other value changes nothing. The font is set again on every call.
        switch (turn) {
            case 4:
                bottomTextView.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomTextView, 15);
                String hand = String.valueOf(hand4.size());
                bottomTextView.setText(hand);
                break;
            case 3:
                bottomCountView.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomCountView, 15);
                String dis = String.valueOf(discardedLabels.size());
                bottomCountView.setText(dis);
                break;
            case 2:
                leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftDominoText, 15);
                String dice = String.valueOf(bottomDice.size());
                leftDominoText.setText(dice);
                break;

            case 1:
                bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomDominoText, 15);
                String played = String.valueOf(playedTiles.size());
                bottomDominoText.setText(played);
                break;

        }
    }


}
