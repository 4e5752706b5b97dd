package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SlideAnimator;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game table activity: tiles in the hand are dragged onto one of four trains, coins fly to the
 * boot label, and a per-second countdown runs before a game or round. It is also the click
 * listener for its views.
 */
public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener
{

    private ImageLoaderHelper gameData;
    private CommonData gameState;
    private int boneCount;
    private int nextPlayerTwo;
    private float scale;
    private float originalX;
    private float originalY;
    private float dragOffsetX;
    private float dragOffsetY;
    private ArrayList<Integer> chipValues;
    private ArrayList<String> diceNames;
    private ArrayList<Integer> boneIds;
    Context context;
    TextView countdownText;
    ImageView avatarOne;
    ImageView avatarTwo2;
    ImageView avatarThree2;
    SoundManager audioController;
    MagicTextView bottomPlayerLabel;
    MagicTextView seat3Title;
    MagicTextView leftTrainLabel;
    MagicTextView bootAmountLabel;
    int handSize;
    int roundNumber;
    private int currentPlayerIndex;
    String logTag = "MexicanLocal";
    private float swipeStartY;
    private ArrayList<String> allMoves;
    private ArrayList<String> mainTrainTiles;
    private ArrayList<String> leftTrainTiles;
    private ArrayList<String> chatLog;
    private ArrayList<String> bottomEndMoves;
    String lastTableMessage;
    String gameTag;
    String lastMessageB;
    String bottomEnd;
    String emptyTrainMarker;
    String lastChatText;
    boolean canPlayTop;
    boolean bottomOpen;
    boolean bottomClosed;
    boolean dealingFromTmp;
    boolean canPlayRight;
    boolean canPlayAnywhere;
    int boardRowCount;
    int cellWidthSaved;
    int baseWidth;
    int baseHeight;
    int cardWidth;
    int lastIndexRight;
    int lastIndexBottom;
    int cardHeight;
    int centerX;
    int bottomTrainIndex;
    int centerY;
    int maxPlayers;
    ProgressBar loadingBar;
    int requiredScore;
    int countdownSeconds;
    Bitmap currentBitmap;
    Timer countdownTimer;
    Timer heartbeatTimer;
    LinearLayout bottomLayout;
    SlideAnimator dealAnimations;
    TextView nameHeader;
    CircularProgressBar circleProgressC;
    CircularProgressBar circleProgressB;
    CircularProgressBar bottomCircularProgress;
    ImageButton[] boardButtons;
    ImageButton[] diceButtons;
    ImageButton[] trainButtons;
    ImageButton centerSlot;
    ShapeRipple ripple1;
    ShapeRipple leftRipple;
    ShapeRipple middleRipple;
    private ArrayList<Integer> enabledButtonIndexes;
    int playerCount;
    int buttonHeight;
    String clientCode;
    int currentSeat;
    int bootMultiplier;
    ImageView[] coinImages;


    /**
     * Disables every board button whose index is listed in enabledButtonIndexes. Each listed index
     * must be valid for boardButtons. An empty list changes nothing. The argument is not read.
     */
    private void disableOptionButtons(int counter) {
        if (!enabledButtonIndexes.isEmpty()) {
            for(int i = 0; i < enabledButtonIndexes.size(); ++i) {
                this.boardButtons[(Integer)this.enabledButtonIndexes.get(i)].setEnabled(false);
            }

        }
    }
    private void computeNextPlayers() {
        // Seats following the current one, wrapping around after three seats
        ArrayList<Integer> activePlayers = new ArrayList();
        int slotIndex = this.currentPlayerIndex;

        // Always three entries, starting at the current seat. With currentPlayerIndex 2 the list
        // is [2, 0, 1]. This holds only for an index of 0 to 2, because a larger one is added as
        // is before wrapping.
        for(int attempts = 0; attempts < 3; ++attempts) {
            activePlayers.add(slotIndex);
            ++slotIndex;
            if (slotIndex >= 3) {
                slotIndex = 0;
            }
        }

        // Entry 1 is the seat right after the current one and entry 2 the seat after that. With
        // currentPlayerIndex 2, boneCount becomes 0 and nextPlayerTwo becomes 1.
        this.boneCount = (Integer)activePlayers.get(1);
        this.nextPlayerTwo = (Integer)activePlayers.get(2);
    }
    /**
     * True only when a running process named after this package has importance 100, which is
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A null process list counts as not in the
     * foreground.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        } else {
            String packageName = this.context.getPackageName();
            Iterator iterator = processes.iterator();

            ActivityManager.RunningAppProcessInfo process;
            // The loop stops at the first process that is both foreground and ours. It returns
            // false once the list runs out.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                process = (ActivityManager.RunningAppProcessInfo)iterator.next();
            } while(process.importance != 100 || !process.processName.equals(packageName));

            return true;
        }
    }
    /**
     * Counterpart of disableOptionButtons, with the same index rule. The argument is not read.
     */
    private void enableOptionButtons(int counter) {
        for(int i = 0; i < this.enabledButtonIndexes.size(); ++i) {
            this.boardButtons[(Integer)this.enabledButtonIndexes.get(i)].setEnabled(true);
        }

    }
    /**
     * Coins start at the screen centre and slide to a point just past the horizontal middle of the
     * boot label. maxPlayers and requiredScore are used here as that target's x and y.
     */
    private void animateDeal(final int bet) {

        this.audioController.playChipSound();
        this.centerX = ScreenMetrics.screenWidth / 2;
        this.centerY = ScreenMetrics.screenHeight / 2;
        this.maxPlayers = this.getTotalLeft(this.bootAmountLabel) + this.bootAmountLabel.getLayoutParams().width / 2;
        this.requiredScore = this.getAbsoluteTop(this.bootAmountLabel);
        // Both target coordinates are nudged by 5 scaled units.
        this.maxPlayers += ScreenMetrics.scaleToBase(5);
        this.requiredScore += ScreenMetrics.scaleToBase(5);

        int coinSize;
        FrameLayout.LayoutParams param;
        // Every coin is reset to a 45×45 scaled box at the centre before animating, so repeated
        // deals start from the same place.
        for(coinSize = 0; coinSize < this.coinImages.length; ++coinSize) {
            param = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(45), ScreenMetrics.scaleToBase(45));
            param.leftMargin = this.centerX;
            param.topMargin = this.centerY;
            this.coinImages[coinSize].setLayoutParams(param);
        }

        this.dealAnimations = new SlideAnimator();
        // One animation is allocated per coin, so animations[i] belongs to coinImages[i]. The
        // arrays must stay the same length.
        this.dealAnimations.allocate(this.coinImages.length);
        this.dealAnimations.createAnimations(this.centerX, this.maxPlayers, this.centerY, this.requiredScore);

        for(coinSize = 0; coinSize < this.coinImages.length; ++coinSize) {
            this.coinImages[coinSize].setVisibility(View.VISIBLE);
            this.coinImages[coinSize].startAnimation(this.dealAnimations.animations[coinSize]);
            // The index is copied into a final local so the listener below can capture it.
            final int slot = coinSize;
            // Runs once per coin. Each end hides that coin and rewrites the label with the same
            // text. With bet 10 and bootMultiplier 3 the label reads "Boot Amt : 30 Chips ".
            this.dealAnimations.animations[coinSize].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MaxicanOnline.this.coinImages[slot].setVisibility(View.GONE);
                    String bootAmount = "Boot Amt : " + String.valueOf(bet * MaxicanOnline.this.bootMultiplier) + " Chips ";
                    MaxicanOnline.this.bootAmountLabel.setText(bootAmount);
                    MaxicanOnline.this.countdownText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Looks up the name in the four seats in order, ignoring case, and returns the first match's
     * seatIndex. If two seats share a name, the earlier seat wins. An unknown name gives
     * currentPlayerIndex. targetName must not be null, since equalsIgnoreCase is called on it.
     */
    private int getPlayerIndexByName(String targetName) {
        int idx = this.currentPlayerIndex;
        if (targetName.equalsIgnoreCase(gameState.firstSeat.playerName)) {
            idx = gameState.firstSeat.seatIndex;
        } else if (targetName.equalsIgnoreCase(gameState.secondSeat.playerName)) {
            idx = gameState.secondSeat.seatIndex;
        } else if (targetName.equalsIgnoreCase(gameState.thirdSeat.playerName)) {
            idx = gameState.thirdSeat.seatIndex;
        } else if (targetName.equalsIgnoreCase(gameState.fourthSeat.playerName)) {
            idx = gameState.fourthSeat.seatIndex;
        }
        return idx;
    }


    /**
     * Attaches a drag handler to hand buttons 0 to 28, skipping null slots. boneIds holds the
     * train numbers (1 main, 2 left, 3 top, 4 bottom) that the dragged tile may be played on.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDragListeners() {
        this.boneIds = new ArrayList<>();
        for(int i = 0; i < 29; ++i) {
            if (this.diceButtons[i] != null) {
                final int slot = i;
                this.diceButtons[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Stops the hand's parent from taking over the gesture, such as by
                        // scrolling, while a tile is being dragged.
                        MaxicanOnline.this.bottomLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        // The view id is used as the index into diceNames, so each button's id
                        // must equal its tile's position in that list.
                        int viewId = view.getId();
                        MaxicanOnline.this.getResources().getDrawable(R.drawable.dice_back);
                        MaxicanOnline.this.currentBitmap = BitmapFactory.decodeResource(MaxicanOnline.this.getResources(), R.drawable.dice_back);
                        // Characters 0 and 2 of a tile name are its two ends. A name shorter than
                        // three characters makes charAt throw.
                        String leftChar = String.valueOf(((String)MaxicanOnline.this.diceNames.get(viewId)).charAt(0));
                        String rightChar = String.valueOf(((String)MaxicanOnline.this.diceNames.get(viewId)).charAt(2));
                        RelativeLayout.LayoutParams originalParams = new RelativeLayout.LayoutParams(MaxicanOnline.this.boardRowCount, MaxicanOnline.this.cellWidthSaved);
                        RelativeLayout.LayoutParams scaledParams = new RelativeLayout.LayoutParams(MaxicanOnline.this.baseWidth, MaxicanOnline.this.baseHeight);
                        switch(event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                AppLog.log(MaxicanOnline.this.logTag, " image parent child count = " + MaxicanOnline.this.bottomLayout.getChildCount());
                                // The offsets keep the grab point under the finger. With view x
                                // 100 and raw x 140 the offset is -40, so a finger at raw x 300
                                // puts the view at 260.
                                MaxicanOnline.this.scale = event.getRawX();
                                MaxicanOnline.this.swipeStartY = event.getRawY();
                                MaxicanOnline.this.originalX = view.getX();
                                MaxicanOnline.this.originalY = view.getY();
                                MaxicanOnline.this.dragOffsetX = view.getX() - event.getRawX();
                                MaxicanOnline.this.dragOffsetY = view.getY() - event.getRawY();
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                // centerSlot is a floating copy of the touched tile. It is placed
                                // at the tile's screen position, with the same size and
                                // background, and then follows the drag.
                                MaxicanOnline.this.centerSlot.setX((float)x);
                                MaxicanOnline.this.centerSlot.setY((float)y);
                                MaxicanOnline.this.centerSlot.getLayoutParams().height = view.getLayoutParams().height;
                                MaxicanOnline.this.centerSlot.getLayoutParams().width = view.getLayoutParams().width;
                                // The earlier image and background are cleared first so nothing
                                // from a previous drag shows through.
                                MaxicanOnline.this.centerSlot.setBackground(null);
                                MaxicanOnline.this.centerSlot.setImageResource(0);
                                MaxicanOnline.this.centerSlot.setBackground(MaxicanOnline.this.diceButtons[slot].getBackground());
                                MaxicanOnline.this.centerSlot.setVisibility(View.VISIBLE);
                                AppLog.log(MaxicanOnline.this.logTag, "log jov 6u " + MaxicanOnline.this.diceButtons[slot].getBackground());
                                AppLog.log(MaxicanOnline.this.logTag, " user meve opnemain = " + MaxicanOnline.this.lastTableMessage + " openLeft = " + MaxicanOnline.this.gameTag + " openTop = " + MaxicanOnline.this.lastMessageB + " openBottom = " + MaxicanOnline.this.bottomEnd);
                                // Unless any move is allowed, each train whose open end matches
                                // either end of the tile is added as a candidate, and its end tile
                                // is dimmed to 0.5 as a hint. A train with no tiles instead
                                // accepts a tile with an end equal to emptyTrainMarker. The main
                                // train has no such empty case and is offered only while
                                // bottomClosed is set.
                                if (!MaxicanOnline.this.canPlayAnywhere) {
                                    AppLog.log(MaxicanOnline.this.logTag, " entering into user move notset false condition");
                                    if (leftChar.equalsIgnoreCase(MaxicanOnline.this.lastTableMessage) || rightChar.equalsIgnoreCase(MaxicanOnline.this.lastTableMessage)) {
                                        AppLog.log(MaxicanOnline.this.logTag, " usermove in main train condition ");
                                        if (MaxicanOnline.this.bottomClosed) {
                                            AppLog.log(MaxicanOnline.this.logTag, " usermove adding the value for main train");
                                            MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].setAlpha(0.5F);
                                            MaxicanOnline.this.boneIds.add(1);
                                        }
                                    }

                                    // The left train is offered only while canPlayRight is set.
                                    // The empty-train test applies only when the tile does not
                                    // match the left train's open end.
                                    if (!leftChar.equalsIgnoreCase(MaxicanOnline.this.gameTag) && !rightChar.equalsIgnoreCase(MaxicanOnline.this.gameTag)) {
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

                                    // The top train follows the same pattern, gated by canPlayTop,
                                    // and checks mainTrainTiles for emptiness.
                                    if (!leftChar.equalsIgnoreCase(MaxicanOnline.this.lastMessageB) && !rightChar.equalsIgnoreCase(MaxicanOnline.this.lastMessageB)) {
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

                                    // The bottom train follows the same pattern, gated by
                                    // bottomOpen, and checks bottomEndMoves for emptiness.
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
                                // Moves the tile with the finger using the offsets from
                                // ACTION_DOWN, then keeps the floating copy on the tile's screen
                                // position.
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
                                MaxicanOnline.this.centerSlot.setVisibility(View.INVISIBLE);
                                MaxicanOnline.this.clearHighlights();
                                // This works out to rawY < swipeStartY - buttonHeight, so the
                                // release must be more than one button height above the touch-down
                                // point. With a start y of 1700 and buttonHeight 120, release must
                                // be above y 1580.
                                float distance = (float)ScreenMetrics.screenHeight - MaxicanOnline.this.swipeStartY;
                                distance += (float)MaxicanOnline.this.buttonHeight;
                                // Released far enough above the hand: play the tile on the nearest allowed train
                                if (event.getRawY() < (float)ScreenMetrics.screenHeight - distance) {
                                    MaxicanOnline activity;
                                    // When any move is allowed, the tile always goes to train 1
                                    // with no matching check.
                                    if (MaxicanOnline.this.canPlayAnywhere) {
                                        MaxicanOnline.this.currentSeat = 1;
                                        MaxicanOnline.this.clientCode = (String)MaxicanOnline.this.diceNames.get(viewId);
                                        MaxicanOnline.this.placeTrainTile(viewId, 1);
                                        MaxicanOnline.this.finishRemoteMove(viewId);
                                    } else {
                                        // No train accepts this tile. The hand is rebuilt from a
                                        // copy because allMoves is cleared first, and
                                        // dealingFromTmp is set only for the length of the
                                        // rebuild. The break skips placing a tile.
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

                                        // Picks the candidate train whose reference point is
                                        // nearest the release point. The start value is larger
                                        // than any on-screen distance, so the first candidate
                                        // always sets it. Because the comparison is strict, the
                                        // earlier candidate wins a tie.
                                        int selectedBoard = 0;
                                        int minDistance = 100000000;

                                        for(int i = 0; i < MaxicanOnline.this.boneIds.size(); ++i) {
                                            int board = (Integer)MaxicanOnline.this.boneIds.get(i);
                                            int[] position = new int[2];
                                            switch(board) {
                                                case 1:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 1");
                                                    MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].getLocationOnScreen(position);
                                                    MaxicanOnline.this.trainButtons[MaxicanOnline.this.handSize].setAlpha(1.0F);
                                                    break;
                                                case 2:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user move in condtion 2");
                                                    // An empty train has no end tile. Its reference
                                                    // point is the right edge of its label instead,
                                                    // found from the label's left x plus its width.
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
                                                // An unknown number leaves the position at (0, 0),
                                                // so it is measured from the screen origin.
                                                default:
                                                    AppLog.log(MaxicanOnline.this.logTag, " user is forgtton the path and going into the default conditopn of chosing side");
                                            }

                                            MaxicanOnline.this.clearHighlights();
                                            int i_ = position[0];
                                            int j = position[1];
                                            int dx = Math.abs(i_ - (int)event.getRawX());
                                            int dy = Math.abs(j - (int)event.getRawY());
                                            // Straight-line distance in pixels. dx 30 and dy 40
                                            // give 50.
                                            int distanceFromFinger = (int)Math.sqrt(dx * dx + dy * dy);
                                            if (distanceFromFinger < minDistance) {
                                                selectedBoard = (Integer)MaxicanOnline.this.boneIds.get(i);
                                                AppLog.log(MaxicanOnline.this.logTag, " set value in playing = " + selectedBoard);
                                                minDistance = distanceFromFinger;
                                            }
                                        }

                                        // currentSeat takes the chosen train number. lastChatText
                                        // takes the last entry of that train's list (chatLog for
                                        // train 1), or stays "" when that list is empty.
                                        MaxicanOnline.this.currentSeat = selectedBoard;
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

                                        // The tile's name and the chosen train are stored before
                                        // placeTrainTile and finishRemoteMove run, in that order.
                                        MaxicanOnline.this.clientCode = (String)MaxicanOnline.this.diceNames.get(viewId);
                                        MaxicanOnline.this.placeTrainTile(viewId, 1);
                                        MaxicanOnline.this.finishRemoteMove(viewId);
                                    }
                                } else {
                                    // Released too low: the candidate list is emptied and the tile
                                    // snaps back to where the drag started.
                                    MaxicanOnline.this.boneIds = new ArrayList();
                                    view.setY(MaxicanOnline.this.originalY);
                                    view.setX(MaxicanOnline.this.originalX);
                                    AppLog.log(MaxicanOnline.this.logTag, "inside");
                                }
                                break;
                        }

                        // Returning true for every event, including ACTION_DOWN, is what keeps the
                        // MOVE and UP events of the gesture coming to this listener.
                        return true;
                    }
                });
            }
        }

    }
    /**
     * Hides the three turn progress rings, then hides each ripple and calls d() on it. It also
     * cancels the heartbeat timer if there is one. A cancelled Timer cannot be scheduled again, so
     * a new one is needed before the next use.
     */
    private void hideRoundTimers() {
        this.bottomCircularProgress.setVisibility(View.INVISIBLE);
        this.circleProgressB.setVisibility(View.INVISIBLE);
        this.circleProgressC.setVisibility(View.INVISIBLE);
        this.ripple1.setVisibility(View.GONE);
        this.ripple1.d();
        this.middleRipple.setVisibility(View.GONE);
        this.middleRipple.d();
        this.leftRipple.setVisibility(View.GONE);
        this.leftRipple.d();
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
        }

    }
    /**
     * The count is decremented on the Timer thread, while the text is changed through
     * runOnUiThread because views may only be touched on the UI thread.
     */
    private void startCountdown(int seconds) {
        this.cancelTurnTimer();
        this.countdownSeconds = seconds;
        this.countdownTimer = new Timer();
        // The first tick comes at once and later ticks every 1010 ms, so the first value shown is
        // seconds - 1. With 5 the text shows 4, 3, 2, 1 and is hidden at about 4040 ms. A value of
        // 1 or less hides the text on the first tick.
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
                            // roundNumber 0 gets the new-game wording. Any other value gets the
                            // round wording.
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

}
