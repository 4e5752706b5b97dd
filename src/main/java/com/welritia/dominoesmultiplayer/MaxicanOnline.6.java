package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.Logger;
import com.welritia.game_util.BaseActivity;
import com.welritia.game_util.GameState;
import com.welritia.game_util.ImageLoader;
import com.welritia.game_util.FontUtils;
import com.welritia.game_util.ScreenSize;

import java.util.ArrayList;

/**
 * Online game screen that maps server seat indices to on-screen slots through currentPlayerIndex,
 * nextPlayerTwo and boneCount.
 */
public class MaxicanOnline extends BaseActivity implements View.OnClickListener{

    String logTag = "MexicanLocal";

    ImageView bannerButton, buttonZoneA, buttonZoneB, buttonZoneC;
    ImageButton boardButton;
    ConstraintLayout boardLayout, panelLayoutA, leftUserLayout;
    TextView bottomUserName, messageView, handCountText, leftUserName, seat3Score, leftUserPoints;
    MagicTextView leftTrainLabel, seat3Title;
    LinearLayout handRow, leftRow, bottomLayout;
    ImageView  avatarBottom, avatarRight,
               leftUserAvatar;
    ProgressBar progressZoneA, leftUserProgress;
    int cardWidth, cardHeight, buttonWidth;
    boolean bottomOpen, bottomClosed;
    boolean canPlayTop, canPlayRight;
    String bottomEnd, lastTableMessage, emptyTrainMarker;
    private ArrayList<String> bottomEndMoves;
    private ArrayList<Integer> chipValues;
    String lastMessageB, gameTag, matchCount, seat2IdText;
    private int currentPlayerIndex, nextPlayerTwo, boneCount;
    int playerCount;
    private float scale;
    private ImageLoader gameData;
    Context context;
    private ArrayList<String> allMoves, leftTrainTiles, mainTrainTiles, drawnNames, blockedNames, chatLog;
    private GameState gameState;
    ImageButton[] diceButtons, trainButtons;
    Handler uiHandler;
    boolean isPrivateMode;

    /**
     * Shows "<name> left now server will play." and animates it from the leaving player's slot. Si
     * is a server seat index that gets rewritten to a slot number 1 to 3. It must match one of the
     * three tracked seats or already be 1 to 3, or no anchor view is found below.
     */
    private void showPlayerMessage(int Si, final String userName) {
        Logger.log(logTag, " Si = " + Si + " userName = " + userName);

        LinearLayout anchorView = null;
        String player = userName;

        // The seats are checked in this order, so if two seat fields hold the same index the
        // earlier one wins. The name shown comes from the slot's label. userName is used only when
        // Si matches no tracked seat.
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

        // Cancels a message still animating from an earlier call before its text is replaced.
        if (messageView.getAnimation() != null)
            messageView.clearAnimation();

        String serverPlayerMsg = " left now server will play.";
        String msg = player + serverPlayerMsg;
        messageView.setText(msg);
        messageView.setTypeface(FontUtils.typeface, Typeface.BOLD);
        messageView.setTextColor(getResources().getColor(R.color.white));
        messageView.setBackgroundResource(R.drawable.massage_bg);
        messageView.setGravity(Gravity.CENTER);
        FontUtils.scaleTextView(messageView, 12);

        // Runs before cardWidth and cardHeight are read for the layout params and the centring
        // below.
        computeScaledSizes(600, 40);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(cardWidth, cardHeight);
        messageView.setLayoutParams(lp);

        AnimationSet mainAnimationSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new BounceInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setDuration(750);
        mainAnimationSet.addAnimation(scaleAnim);

        // Centre of the anchor view on screen, used as the start point of the move.
        int ttx = getViewLeft(anchorView) + (anchorView.getWidth() / 2);
        int tfy2 = getViewTop(anchorView) + (anchorView.getHeight() / 2);

        Logger.log(logTag, "Animation Detail  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenSize.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenSize.screenHeight / 2 + " th / 2 = " + cardHeight / 2);

        TranslateAnimation transAnimation;
        // Slot 1 and any other value move from the anchor centre to the screen centre. For
        // example, screenWidth 1280 and cardWidth 600 give an x target of 640 - 300 = 340. Slots 2
        // and 3 keep that centred x and move only vertically, to scaleToBase(150).
        switch (Si) {
            case 1:
                transAnimation = new TranslateAnimation(ttx, ScreenSize.screenWidth / 2 - cardWidth / 2, tfy2, ScreenSize.screenHeight / 2 - cardHeight / 2);
                break;

            case 2:
            	transAnimation = new TranslateAnimation(ScreenSize.screenWidth / 2 - cardWidth / 2, ScreenSize.screenWidth / 2 - cardWidth / 2, tfy2, ScreenSize.scaleToBase(150));
                Logger.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenSize.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenSize.screenHeight / 2 + " th / 2 = " + cardHeight / 2);
                break;

            case 3:
            	transAnimation = new TranslateAnimation(ScreenSize.screenWidth / 2 - cardWidth / 2, ScreenSize.screenWidth / 2 - cardWidth / 2, tfy2, ScreenSize.scaleToBase(150));
                Logger.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy2 + " ScreenSize.sw / 2 = " + ScreenSize.screenWidth / 2 + " tw / 2 = " + cardWidth / 2 + " ScreenSize.sh / 2 =  " + ScreenSize.screenHeight / 2 + " th / 2 = " + cardHeight / 2);
                break;

            default:
                transAnimation = new TranslateAnimation(ttx, ScreenSize.screenWidth / 2 - cardWidth / 2, tfy2, ScreenSize.screenHeight / 2 - cardHeight / 2);
                break;
        }

        transAnimation.setDuration(1500);
        mainAnimationSet.addAnimation(transAnimation);
        // Keeps the message at its end position after the 1500 ms move, until the delayed step
        // hides it.
        mainAnimationSet.setFillAfter(true);
        
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(mainAnimationSet);
        boardLayout.bringToFront();

        mainAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Without a handler the message stays where the move left it and is not hidden.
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
                                Logger.log(logTag, "alpha end");
                            }
                        });

                        // The message is hidden 2000 ms after the 1500 ms move ends, about 3.5 s
                        // after it started.
                        if (messageView.getAnimation() != null)
                            messageView.clearAnimation();
                        messageView.setVisibility(View.INVISIBLE);

                        Logger.log(logTag, "End Called.........");
                    }
                },2000);
            }
        });
    }

    /**
     * Stops animations on the board, banner, message and zone views, then drops the three seat
     * states.
     */
    private void clearAnimations() {
        if (boardButton.getAnimation() != null)
            boardButton.clearAnimation();

        if (bannerButton.getAnimation() != null)
            bannerButton.clearAnimation();

        if (messageView.getAnimation() != null)
            messageView.clearAnimation();

        if (buttonZoneA.getAnimation() != null)
            buttonZoneA.clearAnimation();

        // Array slots may be null, so each one is checked before use.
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

        // updatePlayerSlot reads buttonStateB and buttonStateC without a null check, so they must
        // be set again before it runs.
        if (gameState.buttonStateB != null)
            gameState.buttonStateB = null;

        if (gameState.buttonStateC != null)
            gameState.buttonStateC = null;

        if (gameState.buttonStateD != null)
            gameState.buttonStateD = null;
    }

    /**
     * Returns each tile in allMoves that fits an open train, without duplicates. Each move string
     * holds one end at index 0 and the other at index 2, so it must be at least three characters
     * long. The ends are compared as one-character strings.
     */
    private ArrayList<String> getPossibleMoves() {
        String possibleMoves;
        ArrayList<String> finalMoves = new ArrayList<String>();

        if (!chatLog.isEmpty() || !bottomClosed) {
            // The loop variable hides the chatLog field, so inside the loop it is one move string.
            // Tiles are collected here only while bottomClosed is true.
            for (String chatLog : allMoves) {
                String a = String.valueOf(chatLog.charAt(0));
                String b = String.valueOf(chatLog.charAt(2));
                if (bottomClosed) {
                    if (lastTableMessage.equalsIgnoreCase(a) || lastTableMessage.equalsIgnoreCase(b)) {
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
                if (allMovesMix.equalsIgnoreCase(allMovesMix2) && allMovesMix.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = allMoves;
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                    // Returning here skips the three train checks below, so the result is this one
                    // double.
                    return finalMoves;
                }
            }
        }

        // The same pattern repeats for each of the three trains. An open train with no tiles
        // accepts any tile with an end equal to emptyTrainMarker. An open train with tiles accepts
        // a tile matching its end value: gameTag here, then lastMessageB and bottomEnd below. A
        // closed train adds nothing.
        if (leftTrainTiles.isEmpty() && canPlayRight) {
            // As in the other loops, leftTrainTiles here is one move string, not the field.
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (chatLogVal.equalsIgnoreCase(emptyTrainMarker) || chatLogVal2.equalsIgnoreCase(emptyTrainMarker)) {
                    possibleMoves = leftTrainTiles;
                    // A tile that fits several trains is listed once.
                    if (!finalMoves.contains(possibleMoves))
                        finalMoves.add(possibleMoves);
                }
            }
        } else {
            for (String leftTrainTiles : allMoves) {
                String chatLogVal = String.valueOf(leftTrainTiles.charAt(0));
                String chatLogVal2 = String.valueOf(leftTrainTiles.charAt(2));
                if (canPlayRight) {
                    if (gameTag.equalsIgnoreCase(chatLogVal) || gameTag.equalsIgnoreCase(chatLogVal2)) {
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
                    if (lastMessageB.equalsIgnoreCase(chatLogVal) || lastMessageB.equalsIgnoreCase(chatLogVal2)) {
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

        Logger.log(logTag, "possible move Array for user = " + finalMoves);
        return finalMoves;
    }

    /**
     * Refreshes the slot whose seat index equals Si. The nextPlayerTwo slot is filled from
     * buttonStateC and the boneCount slot from buttonStateB. Any other Si changes nothing.
     */
    private void updatePlayerSlot(int Si, int imagesNumber) {
        if (Si == nextPlayerTwo) {
            // The row and its name list are cleared first so tiles from the previous occupant do
            // not remain.
            leftRow.removeAllViews();
            blockedNames.clear();
            // The slot takes its seat index from the new state, so later lookups by seat, such as
            // in showPlayerMessage, use this value.
            nextPlayerTwo = gameState.buttonStateC.seatIndex;
            matchCount = String.valueOf(nextPlayerTwo);
            panelLayoutA.setVisibility(View.VISIBLE);
            // Private mode hides buttonZoneB for this seat, as it does buttonZoneC for the other
            // slot.
            if (isPrivateMode) {
                buttonZoneB.setVisibility(View.INVISIBLE);
            }
            handCountText.setText(gameState.buttonStateC.userName);
            seat3Title.setText(gameState.buttonStateC.userName);

            gameData.loadImage(10, gameState.buttonStateC.profileUrl, avatarRight, R.drawable.default_user, progressZoneA);
            seat3Score.setText(String.valueOf(gameState.buttonStateC.score));
            // An empty tile list leaves the row empty after the clear above.
            if (gameState.buttonStateC.tiles.size() > 0) {
                showTopRowDice(gameState.buttonStateC.tiles);
            }
        } else if (Si == boneCount) {
            handRow.removeAllViews();
            drawnNames.clear();
            boneCount = gameState.buttonStateB.seatIndex;
            seat2IdText = String.valueOf(boneCount);
            leftUserLayout.setVisibility(View.VISIBLE);
            if (isPrivateMode) {
                buttonZoneC.setVisibility(View.INVISIBLE);
            }
            leftUserName.setText(gameState.buttonStateB.userName);
            leftTrainLabel.setText(gameState.buttonStateB.userName);

            gameData.loadImage(10, gameState.buttonStateB.profileUrl, avatarBottom, R.drawable.default_user, leftUserProgress);
            leftUserPoints.setText(String.valueOf(gameState.buttonStateB.score));
            if (gameState.buttonStateB.tiles.size() > 0) {
                showRightRowDice(gameState.buttonStateB.tiles);
            }
        }
    }


}
