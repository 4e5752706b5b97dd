package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.loader.StickerLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

	private int bottomPlayerId;
	private int currentSeat;
	private int isPassAllowed;
	private int opponentSeatB;

	// Manage Animation

	int anchorIndex = 0;
	int diceWidth = 0;
	// ************* Animation Related *****************

	int bottomIndex = 0;
	int currentTurn = 0;
	// Game

	ArrayList<String> boardTileNames = new ArrayList<String>();

	// Holders
	RelativeLayout boardLayout;
	LinearLayout topLayout;
	LinearLayout leftLayout;
	LinearLayout handLayout;
	LinearLayout rightLayout;
	LinearLayout bottomPanel2;

	String logTag = "PlaySCreenOn";

	Context context;
	SoundManager gameEngine;
	Handler uiHandler;
	// Views
	int tileWidth;
	int tileHeight;
	int scaledWidth;
	int scaledHeight;
	ImageButton currentButton; // last interacted
	TextView centerStatusText;
	TextView centerLabel;
	ImageButton[] handButtons = new ImageButton[29];
	private ArrayList<String> discardTileNames = new ArrayList<String>();
	String currentMove = "";
	String blockedBy = "";
	private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();
	TextView centerTitleText;
	private ArrayList<String> discardNames = new ArrayList<String>();
	private ArrayList<String> boneyardNames = new ArrayList<String>();
	ArrayList<String> allBones = new ArrayList<String>();

	TextView bottomUserPoints;
	TextView bottomUserName;
	TextView leftChipsText;
	String lastScoreText = "0";


	// Extra
	TextView bottomChatText;
	TextView bottomLabel;
	TextView rightChatText;
	TextView bottomNameText;
	TextView chatLabel;
	TextView leftBottomLabel;
	TextView bootLabel;
	TextView hintText;
	int diceHeight = 0;
	int dominoHeight = 0;
	int dominoWidth = 0;
	CommonData gameState;
	ImageView avatarView;
	MagicTextView centerText;
	HorizontalScrollView chainScrollView;
	MagicTextView bottomMagicText;
	TextView bottomAvatarText;
	CountDownTimer bubbleTimer;
	MagicTextView bottomCountText;
	int tileCount;
	Timer countdownTimer;
	CircularProgressBar progressBar;
	String blockFilterA = "";
	String blockFilterB = "";
	int playerCount = 0;
	int maxHandSize;
	ImageView seatThreeBubbleImage;
	ImageLoaderHelper boardView;
	StickerLoader dialogHelper;
	ImageView arrowImage;
	ImageView centerAvatar;
	ImageView bottomIcon;
	ImageView boardImage2;
	ImageView bottomEmojiBg;
	ImageView bottomAvatar;
	ImageView cardImage2;
	/**
	 * Shows a chat bubble at the sender's seat and hides it after 3 s. An id that matches no seat
	 * falls back to the bottom seat's views.
	 */
	private void showSeatBubble(
			final String inviteId,
			final String messageText,
			final String messageType) {

		// === Hide all elements first ===
		bottomChatText.setVisibility(View.GONE);
		// Every seat's bubble is hidden first, so only one bubble is on screen at a time.
		centerStatusText.setVisibility(View.GONE);
		rightChatText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		boardImage2.setVisibility(View.GONE);
		bottomIcon.setVisibility(View.GONE);
		seatThreeBubbleImage.setVisibility(View.GONE);
		centerAvatar.setVisibility(View.GONE);
		bottomEmojiBg.setVisibility(View.GONE);
		cardImage2.setVisibility(View.GONE);
		bottomAvatar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);

		// Default values
		TextView targetText = bottomChatText;
		ImageView targetImage = boardImage2;
		ImageView targetBackground = bottomEmojiBg;

		// Determine target based on seat index
		int si = getPlayerIndex(inviteId);

		// Seat fields are compared in this order. The first match picks the text, image and
		// background trio for that seat.
		if (si == currentSeat) {
			targetText = bottomChatText;
			targetImage = boardImage2;
			targetBackground = bottomEmojiBg;
		} else if (si == opponentSeatB) {
			targetText = centerStatusText;
			targetImage = bottomIcon;
			targetBackground = cardImage2;
		} else if (si == isPassAllowed) {
			targetText = rightChatText;
			targetImage = seatThreeBubbleImage;
			targetBackground = bottomAvatar;
		} else if (si == bottomPlayerId) {
			targetText = hintText;
			targetImage = centerAvatar;
			targetBackground = arrowImage;
		}

		final TextView bubbleText = targetText;
		final ImageView bubbleImage = targetImage;
		final ImageView bubbleBackground = targetBackground;

		// === Show the message based on type ===
		if ("text".equalsIgnoreCase(messageType)) {
			bubbleText.setVisibility(View.VISIBLE);
			bubbleImage.setVisibility(View.INVISIBLE);
			bubbleBackground.setVisibility(View.INVISIBLE);
			bubbleText.setText(messageText);
		}
		else if ("stickey".equalsIgnoreCase(messageType)) {
			bubbleText.setVisibility(View.INVISIBLE);
			bubbleBackground.setVisibility(View.VISIBLE);
			bubbleImage.setVisibility(View.VISIBLE);

			String imgid = messageText;
			dialogHelper.loadImage(
					imgid,
					R.drawable.preloader,
					bubbleImage,
					300, 300
			);
		}

		// Cancel existing bubble timer
		if (bubbleTimer != null) {
			// The old timer is cancelled so it cannot hide this new bubble early.
			bubbleTimer.cancel();
		}

		// Hide message after 3 seconds
		bubbleTimer = new CountDownTimer(3000, 1000) {
			// Ticks are ignored. Only onFinish at 3000 ms matters.
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {
				bubbleText.setVisibility(View.GONE);
				bubbleImage.setVisibility(View.GONE);
				bubbleBackground.setVisibility(View.GONE);
			}
		}.start();
	}

	private void setBottomIndex(int si) {
		// anchorIndex keeps the previous bottomIndex. setCurrentTurn writes the same field, so it
		// always holds whichever was replaced last.
		anchorIndex = bottomIndex;
		bottomIndex = si;
		blockFilterB = blockedBy;
	}

	private void updateScores() {

		// With fewer than 3 players the second score goes to bottomLabel. With 3 or 4 it goes to
		// leftChipsText, and bottomLabel shows the third.
		if (playerCount < 3) {
			if (gameState.buttonStateA != null) {
				String result = String.valueOf(gameState.buttonStateA.points)
						+ "/" + lastScoreText;
				bottomUserPoints.setText(String
						.valueOf(gameState.buttonStateA.points));
			}

			if (gameState.buttonStateB != null) {
				bottomLabel.setText(String.valueOf(gameState.buttonStateB.points));
			}
		} else {

			if (gameState.buttonStateA != null) {
				String result = String.valueOf(gameState.buttonStateA.points)
						+ "/" + lastScoreText;
				bottomUserPoints.setText(String
						.valueOf(gameState.buttonStateA.points));
			}

			if (gameState.buttonStateB != null) {
				leftChipsText.setText(String.valueOf(gameState.buttonStateB.points));
			}
			if (gameState.buttonStateC != null) {
				bottomLabel.setText(String.valueOf(gameState.buttonStateC.points));
			}
			if (gameState.buttonStateD != null) {
				bottomNameText.setText(String.valueOf(gameState.buttonStateD.points));
			}

		}

	}

	/**
	 * Shows "<name> left now server will play." and slides it from the leaving seat's layout
	 * toward the screen centre.
	 */
	private void showTurnLeftMessage(int Si, String userName) {
		AppLog.log(logTag, " Si = " + Si + " userName = " + userName);
		// From here on Si holds the on-screen position (1-4) of the seat
		if (Si == currentSeat) {
			userName = bottomUserName.getText().toString();
			Si = 1;
		} else if (Si == opponentSeatB) {
			userName = centerLabel.getText().toString();
			Si = 3;
		} else if (Si == isPassAllowed) {
			userName = leftBottomLabel.getText().toString();
			Si = 2;
		} else if (Si == bottomPlayerId) {
			userName = chatLabel.getText().toString();
			Si = 4;
		}
		View view = null;
		if (Si == 1) {
			view = handLayout;
		} else if (Si == 2) {
			view = rightLayout;
		} else if (Si == 3) {
			view = leftLayout;
		} else if (Si == 4) {
			view = topLayout;
		}
		if (bottomAvatarText.getAnimation() != null) {
			bottomAvatarText.clearAnimation();
		}

		String msg = userName
				+ " left now server will play.";
		bottomAvatarText.setText(msg);
		bottomAvatarText.setTypeface(FontHelper.typeface, 1);
		bottomAvatarText.setTextColor(getResources().getColor(
				R.color.white));
		bottomAvatarText.setBackgroundResource(R.drawable.massage_bg);
		bottomAvatarText.setGravity(Gravity.CENTER);
		FontHelper.scaleTextView(bottomAvatarText, 12);

		// textWidth and textHeight are read from scaledWidth and scaledHeight right after this
		// call, so the call must come first.
		computeScale(600, 40);

		int textWidth = scaledWidth;
		int textHeight = scaledHeight;
		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(textWidth, textHeight);
		bottomAvatarText.setLayoutParams(lp);
		AnimationSet s = new AnimationSet(true);
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setInterpolator(new BounceInterpolator());
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(750);
		s.addAnimation(anim);

			int ttx = getViewLeft(view) + view.getWidth() / 2;
			int tfy = getViewTop(view) + view.getHeight() / 2;
			AppLog.log(logTag, "Animation Detail  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));


		TranslateAnimation tAnim;
		if (Si == 2) {

			// Position 2 ends 100 px below the centred spot.
			tAnim = new TranslateAnimation(ttx,
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.screenHeight / 2)-(textHeight / 2))+100);
			AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));
		} else if (Si == 3) {
			// Position 3 starts and ends at the centred x, so it only moves vertically, to a
			// scaled y of 150.
			tAnim = new TranslateAnimation(((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.scaleToBase(150))));
			AppLog.log(logTag, "Animation Detail10  ttx = " + ttx + " tfy = " + tfy
						+ " ScreenSize.sw / 2 = " + (ScreenMetrics.screenWidth / 2)
						+ " tw / 2 = " + (textWidth / 2)
						+ " ScreenSize.sh / 2 =  "
						+ (ScreenMetrics.screenHeight / 2) + " th / 2 = "
						+ (textHeight / 2));
		} else {
			tAnim = new TranslateAnimation(ttx,
					((ScreenMetrics.screenWidth / 2)-(textWidth / 2)),
					tfy,((ScreenMetrics.screenHeight / 2)-(textHeight / 2)));
		}
		tAnim.setDuration(1500);
		s.addAnimation(tAnim);
		// Fill-after keeps the text at its end position until it is hidden 2 s after the move
		// ends.
		s.setFillAfter(true);
		bottomAvatarText.setVisibility(View.VISIBLE);
		bottomAvatarText.startAnimation(s);
		s.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// With no handler there is nothing to post the hide to, so the text stays where it
				// ended.
				if (uiHandler == null) {
					return;
				}
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setStartOffset(20);
						anim.setDuration(750);
						bottomAvatarText.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								AppLog.log(logTag, "alpha end");

							}
						});
						if (bottomAvatarText.getAnimation() != null) {
							bottomAvatarText.clearAnimation();
						}
						bottomAvatarText.setVisibility(View.INVISIBLE);
						AppLog.log(logTag, "End Called.........");
					}
				}, 2000);
			}
		});
	}

	private void startRoundTimer(int seconds) {
		// Any running countdown is cancelled first, so two timers never decrement maxHandSize
		// together.
		cancelTimer();
		maxHandSize = seconds;
		// Create a new Timer instance
		countdownTimer = new Timer();

		// Count down the seconds left before the round starts
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				maxHandSize--;

				// Run on UI thread to update UI elements
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (maxHandSize <= 0) {
							// Cancel the timer when the countdown is over
							cancelTimer();
							bootLabel.setVisibility(View.INVISIBLE);
						} else {
							// Update the UI with the remaining time
							bootLabel.setVisibility(View.VISIBLE);
							bootLabel.setText("Round will start after " + maxHandSize + " seconds!");
						}
					}
				});
			}
		},  0,  1010);
	}

	private void setScaledTileSizes(int tileWidthBase, int tileHeightBase) {
		// Scale sizes based on device
		diceWidth = ScreenMetrics.scaleToBase(tileWidthBase);
		// Domino sizes are the dice sizes swapped, which is the tile turned 90 degrees.
		dominoHeight = diceWidth;

		diceHeight = ScreenMetrics.scaleToBase(tileHeightBase);
		dominoWidth = diceHeight;
	}

	private void setCurrentTurn(int si) {

		anchorIndex = currentTurn;
		currentTurn = si;
		blockFilterA = blockedBy;
	}

	/**
	 * Redraws the right seat's tiles from the given names and makes discardNames match them.
	 */
	private void rebuildSeatTiles(ArrayList<String> tiles) {
		// Remove all current views from the layout
		rightLayout.removeAllViews();

		// Clear discard names to rebuild the list
		discardNames.clear();

		int totalTiles = tiles.size();
		int tileIndex;

		for (int i = 0; i < totalTiles; i++) {
			String currentTile = tiles.get(i);
			// Get the index of the tile in allBones using indexOf
			tileIndex = allBones.indexOf(currentTile);

			// Create new ImageButton for the tile
			currentButton = new ImageButton(PlayScreenON.this);

			// Set layout parameters with scaled width/height
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(20), tileHeight - ScreenMetrics.scaleToBase(12)
			);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = ScreenMetrics.scaleToBase(5);
			currentButton.setLayoutParams(lp);

			// Set unique ID and background with rotated bitmap
			currentButton.setId(tileIndex);
			BitmapDrawable smallDrawable = new BitmapDrawable(getResources(), rotate90Bitmaps.get(tileIndex));

			// Add the button to the right layout
			rightLayout.addView(currentButton);

			// Update handButtons array and style button
			handButtons[tileIndex] = currentButton;
			handButtons[tileIndex].setBackgroundDrawable(smallDrawable);
			// These buttons are display only.
			handButtons[tileIndex].setClickable(false);

			// Track the tile in discardNames
			discardNames.add(currentTile);
		}
	}

	private void setBottomIndexFromMove(int si) {

		anchorIndex = bottomIndex;
		bottomIndex = si;
		blockFilterB = currentMove;
	}

	private void animateTilesToRow(final int Si, final int speed) {

		// Clipping is turned off on the panel and scroll view so tiles can be drawn outside their
		// parents while they fly.
		hideRipples();
		bottomPanel2.setClipChildren(false);
		bottomPanel2.setClipToPadding(false);
		chainScrollView.setClipChildren(false);
		chainScrollView.setClipToPadding(false);
		boardLayout.setVisibility(View.INVISIBLE);
		bottomCountText.setVisibility(View.INVISIBLE);
		bottomMagicText.setVisibility(View.INVISIBLE);
		centerText.setVisibility(View.INVISIBLE);

		for (ImageButton button : handButtons) {

			if (button != null) {

				// Leftover animations are cleared so the new ones start from the buttons' laid-out
				// positions.
				if (button.getAnimation() != null) {
					button.clearAnimation();
				}
			}
		}
		for (String boardTileName : boardTileNames) {

			int index = allBones.indexOf(boardTileName);

			handButtons[index].setEnabled(false);
			handButtons[index].setAlpha(1.0f);
		}
		handLayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		ArrayList<String> totalBones = new ArrayList<String>();
		View viewa = null;

		// Si is the on-screen position (1-4) of the seat
		if (playerCount == 4 || playerCount == 3) {

			if (Si == 1) {
				viewa = handLayout;

				totalBones.addAll(discardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 2) {
				viewa = rightLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardTileNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 3) {
				viewa = leftLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(boneyardNames);

			} else if (Si == 4) {
				viewa = topLayout;

				totalBones.addAll(boardTileNames);
				totalBones.addAll(discardNames);
				totalBones.addAll(discardTileNames);

			}
		} else if (playerCount == 2) {

			if (Si == 1) {
				viewa = handLayout;

				totalBones.addAll(discardTileNames);

			} else if (Si == 3) {
				viewa = leftLayout;

				totalBones.addAll(boardTileNames);
			}
		}
		// Any other Si or player count animates nothing.
		if (viewa == null) {
			return;
		}
		/* find the centre of the seat's layout on screen */
		int sx = getViewLeft(viewa) + viewa.getWidth() / 2;
		int sy = getViewTop(viewa) + viewa.getHeight() / 2;


		for (int j = 0; j < totalBones.size(); j++) {

			TranslateAnimation animation;

			int i = allBones.indexOf(totalBones.get(j));

			int[] imageLoc = new int[2];
			handButtons[i].getLocationOnScreen(imageLoc);
			int dx = imageLoc[0];
			int dy = imageLoc[1];
			// xd and yd run from this tile's screen spot to the centre of the Si seat's layout.
			// They are handed to TileMoveRunnable as the target.
			int xd = sx - dx;
			int yd = sy - dy;

			int diffX = 0;
			int diffY = 0;

			// Tiles are first offset by list: board tiles up by diceHeight+10, discardTileNames
			// down by the same, discardNames right by diceWidth+20, boneyard left. Any other name
			// gets no offset.
			if (boardTileNames.contains(totalBones.get(j))) {
				diffX = 0;
				diffY = -diceHeight - 10;
			} else if (discardTileNames.contains(totalBones.get(j))) {
				diffX = 0;

				diffY = diceHeight + 10;
			} else if (discardNames.contains(totalBones.get(j))) {
				diffY = 0;
				diffX = diceWidth + 20;
			} else if (!boneyardNames.contains(totalBones.get(j))) {

			} else {
				diffX = -diceWidth - 20;
				diffY = 0;
			}

			animation = new TranslateAnimation(0, diffX, 0, diffY);
			animation.setDuration(500);
			animation.setFillAfter(true);

			// Each tile grows from nothing over 500 ms, pivoting at the absolute point (1, 1) near
			// its top-left corner.
			ScaleAnimation anim1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					1.0f, 1.0f);
			anim1.setDuration(500);
			if (handButtons[i] != null) {
				handButtons[i].startAnimation(anim1);
			}

			final int asrc = diffX;
			final int ay2c = xd;
			final int bsrc = diffY;
			final int by2c = yd;
			final int position = j;


			if (uiHandler != null) {
				// The move is posted at 510 ms so it starts just after the 500 ms grow ends. With
				// no handler, tiles only grow and never move.
				uiHandler.postDelayed(new TileMoveRunnable(this, i, animation, Si, asrc, ay2c, bsrc, by2c, position, totalBones), 510);
			}
			anim1.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			AppLog.log(logTag, "<<<<<<<<<<< sx = " + sx + " sy = " + sy
					+ " dx = " + dx + " dy = " + dy + "Array" + totalBones
					+ "j" + i);

		}

	}

}
