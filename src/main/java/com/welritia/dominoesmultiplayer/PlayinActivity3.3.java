package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Game screen for a dominoes round with 2 or 4 seats. It builds one row of tile buttons per seat,
 * runs the start countdown, and reacts to server events passed to gameHandler.
 */
public class PlayinActivity3 extends BaseGameActivity implements
		View.OnClickListener {

	TextView extraDiceText, boardRightView, boardCenterView,
			rightUserName, rightUserPoints, rightUserPoints1, addedChipsText,
			playerTwoNameText, playerTwoPointsText, playerTwoPointsTextOne,
			playerThreeNameText, playerThreePointsText, playerThreePointsTextOne,
			playerFourNameText, playerFourPointsText, playerFourPointsTextOne,
			maxScoreText, headerText;

	MagicTextView captionText, oppBoneCounter;

	/**
	 * Static so other screens can post events here. It is replaced each time initGameHandler runs.
	 */
	public static Handler gameHandler;
	/*- Activity Variables -*/
	String logTag = "PlayinActivity3";
	SoundManager gameHelper;
	Context context;
	private CommonData confirmDialogHelper;
	private ImageLoaderHelper boardHelper;

	ImageButton tileButton, centrePointImageButton;
	/*- Draw images -*/
	ImageView bottomUserImage, leftUserImage, topUserImage, rightUserImage,
			bottomUserFrame, leftUserFrame, rightUserFrame, buddiesImage,
			settingImage, backImage, leftArrowImage, menuButton;

	private ArrayList<String> extraDice;
	/* tile names held by each seat and all tile names */
	ArrayList<String> allBones, handTags, middleTiles, leftHand2,
			pairsOwnedByFour;
	/**
	 * Indices into dicetile that are still undrawn. drawRandomTile removes one entry per draw.
	 */
	ArrayList<Integer> dicePositions;
	private ArrayList<Integer> bottomChain;

	/*- Get data from Intent -*/
	String gameMode, firstEndBone, leftEnd, selectedDiceTwo, bottomEnd,
			firstCoord;
	/*- Ints -*/
	int deviceWidth, deviceHeight, dominoCount;
	int anchorIndex, firstEndIndex;
	/**
	 * startCountdown uses cardSpacing as its remaining-seconds counter.
	 */
	int playerCount, cardSpacing;
	/* bones tiles long & short side */
	int tileWidth, tileHeight, handTileHeight, handTileWidth, diceHeight,
			diceWidth;
	/* hand tiles */
	ImageButton[] bottomTileButtons, dicetile;
	boolean isPaused, isAnimating;

	Timer timer;
	RelativeLayout boardLayout;

	/*-LinearLayout-*/
	LinearLayout bottomUserProfile, bottomProfileLayout,
			horizontalScrollLayout, bottomLayoutTwo, extraDiceLayoutTwo,
			dominoRowLayout, bottomRowLayout;

	HorizontalScrollView handScroll;

	private int minPlayerSeats, maxPlayerSeats;

	private ArrayList<Bitmap> tileBitmaps, rotate90Bitmaps, playerThreeBitmaps;

	Handler handler;

	/**
	 * Throws if dicePositions is empty, because nextInt(0) rejects a bound of zero.
	 */
	private int drawRandomTile() {
		Random random=new Random();
		int ind = dicePositions.get(random.nextInt(dicePositions.size()));
		// The Integer cast selects remove(Object), so the tile value is removed rather than the
		// element at position ind.
		dicePositions.remove((Integer) ind);
		String test = dicePositions.size()+"";
		// The counter shows how many undrawn tiles are left after this draw.
		oppBoneCounter.setText(test);
		return ind;
	}

	private void disableHandButtons(int handIndex) {
		// Disables every dicetile button whose index is still in the undrawn list.
		if (!dicePositions.isEmpty()) {
			for (int i = 0; i < dicePositions.size(); i++)
				dicetile[dicePositions.get(i)].setEnabled(false);
		}
	}

	/**
	 * Needs FontHelper.initTypeface and confirmDialogHelper from initManagers, so it must run
	 * after that method.
	 */
	private void applyTypefaces() {
		extraDiceText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(extraDiceText, 12);
		boardRightView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(boardRightView, 8);
		boardCenterView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(boardCenterView, 8);

		rightUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserName, 10);
		rightUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints, 8);
		rightUserPoints1.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(rightUserPoints1, 8);
		addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(addedChipsText, 15);

		playerTwoNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoNameText, 8);
		playerTwoPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoPointsText, 10);
		playerTwoPointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerTwoPointsTextOne, 10);

		playerThreeNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreeNameText, 8);
		playerThreePointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreePointsText, 10);
		playerThreePointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerThreePointsTextOne, 10);

		playerFourNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourNameText, 8);
		playerFourPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourPointsText, 10);
		playerFourPointsTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(playerFourPointsTextOne, 10);

		maxScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(maxScoreText, 10);

		headerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(headerText, 14);

		captionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(captionText, 14);

		oppBoneCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(oppBoneCounter, 16);
		confirmDialogHelper.setStyledText(oppBoneCounter,
				R.color.black, 2F);
	}

	private void setupClickListeners() {
		settingImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		buddiesImage.setOnClickListener(this);
	}

	private void setupScrollListeners() {
		// Set up right arrow click listener
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posting lets the scroll run after any pending layout pass. Targets past the end
				// are clamped by the scroll view.
				handScroll.post(new Runnable() {
					public void run() {
						handScroll.smoothScrollTo(handScroll.getRight(), 0);
					}
				});
			}
		});

		// Set up left arrow click listener
		leftArrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handScroll.post(new Runnable() {
					public void run() {
						handScroll.smoothScrollTo(0, 0);
					}
				});
			}
		});

		// Set up scroll change listener
		handScroll.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						int scrollX = handScroll.getScrollX();

						// Update left arrow visibility
						if (scrollX == 0) {
							leftArrowImage.setVisibility(View.INVISIBLE);
						} else {
							leftArrowImage.setVisibility(View.VISIBLE);
						}

						// Update right arrow visibility
						int max = handScroll.getChildAt(0).getMeasuredWidth()
								- handScroll.getMeasuredWidth();
						AppLog.log(logTag, "MAX XXXXX " + max + "    " + scrollX);
						if (max == scrollX) {
							menuButton.setVisibility(View.INVISIBLE);
						} else {
							menuButton.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Seat-one row. With 4 players it uses indices 1..minPlayerSeats, and with 2 players
	 * 1..maxPlayerSeats. Any other playerCount leaves the row and handTags empty.
	 */
	private void buildBottomTileButtons() {
		bottomLayoutTwo.removeAllViews();
		handTags.clear();
		int rangeStart = 0;
		int maxIndex = 0;
		if (playerCount == 4) {
			maxIndex = minPlayerSeats;
			rangeStart = 1;
		} else if (playerCount == 2) {
			maxIndex = maxPlayerSeats;
			rangeStart = 1;
		}

		// bottomTileButtons is shared by all rows and indexed like allBones, so each row must use
		// its own index range. With 4 players the rows start at 1, 6, 11 and 16, which stay
		// separate only while minPlayerSeats is at most 5.
		for (int i = rangeStart; i < maxIndex + rangeStart; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(12), tileHeight
							- ScreenMetrics.scaleToBase(20));
			param.gravity = Gravity.CENTER;
			param.rightMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = tileBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			bottomLayoutTwo.addView(tileButton);
			bottomTileButtons[i] = tileButton;
			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			// Built hidden and not clickable. animateTilesToCenter makes the row visible.
			bottomTileButtons[i].setVisibility(View.INVISIBLE);
			handTags.add(allBones.get(i));
		}
	}

	/**
	 * Fixed indices 16..20, five tiles, drawn from the 90-degree bitmaps.
	 */
	private void buildBottomRowTiles() {
		bottomRowLayout.removeAllViews();

		leftHand2.clear();
		for (int i = 16; i < 21; i++) {
			tileButton = new ImageButton(this);

			// Width and height are swapped relative to the seat-one row, to match the rotated
			// image.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					handTileHeight - ScreenMetrics.scaleToBase(20),
					handTileWidth- ScreenMetrics.scaleToBase(12));
			param.gravity = Gravity.CENTER;
			param.bottomMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = rotate90Bitmaps.get(i);

			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			bottomRowLayout.addView(tileButton);
			bottomTileButtons[i] = tileButton;
			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			leftHand2.add(allBones.get(i));
		}
	}

	/**
	 * Fixed indices 11..15, five tiles, drawn from playerThreeBitmaps.
	 */
	private void buildExtraDiceRow() {
		extraDiceLayoutTwo.removeAllViews();
		pairsOwnedByFour.clear();
		for (int i = 11; i < 16; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					handTileHeight - ScreenMetrics.scaleToBase(20), handTileWidth
							- ScreenMetrics.scaleToBase(12));
			param.gravity = Gravity.CENTER;
			param.topMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = playerThreeBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			extraDiceLayoutTwo.addView(tileButton);
			bottomTileButtons[i] = tileButton;

			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			pairsOwnedByFour.add(allBones.get(i));
		}
	}

	/**
	 * With 2 players this row starts at 8. It stays clear of the seat-one range 1..maxPlayerSeats
	 * only while maxPlayerSeats is at most 7.
	 */
	private void buildDominoRow() {
		dominoRowLayout.removeAllViews();
		middleTiles.clear();

		int rangeStart = 0;
		int maxIndex = 0;
		if (playerCount == 4) {
			rangeStart = 6;
			maxIndex = minPlayerSeats;
		}

		else if (playerCount == 2) {
			rangeStart = 8;
			maxIndex = maxPlayerSeats;
		}

		for (int i = rangeStart; i < maxIndex + rangeStart; i++) {
			tileButton = new ImageButton(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					tileWidth - ScreenMetrics.scaleToBase(12), tileHeight
							- ScreenMetrics.scaleToBase(20));
			param.gravity = Gravity.CENTER;
			param.leftMargin = ScreenMetrics.scaleToBase(5);
			tileButton.setLayoutParams(param);
			tileButton.setId(i);
			Bitmap bm = tileBitmaps.get(i);
			BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
			dominoRowLayout.addView(tileButton);
			bottomTileButtons[i] = tileButton;

			bottomTileButtons[i].setBackground(ob);
			bottomTileButtons[i].setClickable(false);
			middleTiles.add(allBones.get(i));
		}
	}

	/**
	 * Clearing the field makes repeated calls harmless and lets startCountdown tell whether a
	 * timer is active.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initManagers() {
		// ScreenMetrics must be initialised before getLongerSide and the scaleToBase calls
		// elsewhere.
		ScreenMetrics.init(context);
		confirmDialogHelper = CommonData.getInstance(context);
		boardHelper = ImageLoaderHelper.getInstance(context);
		dominoCount = ScreenMetrics.getLongerSide();

		gameHelper = SoundManager.getInstance(context);
		FontHelper.initTypeface(context);
	}

	private void initGameHandler() {
		// Handler(Callback) binds to the looper of the calling thread, so this must run on the
		// main thread.
		gameHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    // A message without a JSON body or without "en" ends up in the catch below.
                    // The event is then only logged.
                    JSONObject objects = new JSONObject(msg.obj.toString());
                    String event_Name;
                    event_Name = objects.getString("en");

                    if (event_Name.equalsIgnoreCase("BALR")) {
                        confirmDialogHelper.hideProgress();
                        if (LossActivity.lossEventHandler != null) {
                            LossActivity.lossEventHandler.sendMessage(LoginDataMessages
                                    .getCodeMessage("finish"));
                        }
                        if (WinnerActivity.eventHandler != null) {
                            WinnerActivity.eventHandler.sendMessage(LoginDataMessages
                                    .getCodeMessage("finish"));
                        }

                        // Starting PlayingActivity is posted rather than done inline. The finish
                        // messages to the loss and winner screens are queued first.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(context,
                                        PlayingActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 1);

                    } else if (event_Name.equalsIgnoreCase("RST")) {
                        // nothing to do for this event here
                    } else if (event_Name.equals("restartRound")) {
						AppLog.log(logTag, " Problem =  restartRound");
						// Callbacks already posted through the previous handler are not removed by
						// replacing it.
						handler = new Handler();
						clearAnimations();

						rightUserPoints.setText("0");
						playerTwoPointsText.setText("0");
						playerThreePointsText.setText("0");
						playerFourPointsText.setText("0");

						isPaused = true;
						isAnimating = false;
						startRound();
					}
                    else if (event_Name.equals("finish")) {
                        finish();
                    }
                    else if (event_Name.equalsIgnoreCase("BRR")) {
                        confirmDialogHelper.hideProgress();
                        JSONObject dataObject=objects.getJSONObject("data");
                        String type=dataObject.getString("type");
                        // cValue counts only requests received from others, not ones this user
                        // sent.
                        if (!(type.equalsIgnoreCase("sender"))) {
                            confirmDialogHelper.cValue++;
                        }

                        if(dataObject.getString("for").equalsIgnoreCase("SC")){
                            Intent intent=new Intent(context,ChallangeActivity.class);
                            intent.putExtra("data",objects.toString());
                            startActivity(intent);
                        }

                    }
                    else if (event_Name.equals("FRR")){
                        confirmDialogHelper.hideProgress();
                        JSONObject dataObject=objects.getJSONObject("data");
                        String receiverId=	dataObject.getString("NSID");
                        // The challenge screen opens only when NSID is someone other than the
                        // current user.
                        if(!receiverId.equalsIgnoreCase(PrefData.getUserId())){

                            Intent intent= new Intent(context,ChallangeActivity.class);
                            intent.putExtra("data",objects.toString());
                            startActivity(intent);
                        }

                    }
                    else {
                        AppLog.log(logTag, "Unhandled event ------------------------> "+event_Name);
                    }

                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent" , e);
                }

                // Returning false lets Handler.handleMessage run as well.
                return false;
            }
        });
	}

	/**
	 * Any running countdown is cancelled first, so two timers never decrement cardSpacing
	 * together.
	 */
	private void startCountdown(int seconds) {
		cancelTimer();
		cardSpacing = seconds;
		timer = new Timer();
		// The first tick fires at once and already decrements. startCountdown(3) shows 2, then 1,
		// then hides the header about 2 s later. The period is 1010 ms.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Decremented on the timer thread and read on the UI thread.
				cardSpacing--;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cardSpacing <= 0) {
							cancelTimer();
							headerText.setVisibility(View.INVISIBLE);
						} else {
							headerText.setVisibility(View.VISIBLE);
							headerText.setText("Round will start after "
									+ cardSpacing + " seconds!");
						}
					}
				});
			}
		}, 0, 1010);

	}

	/* Returns the open end of the board that the given bone connects to, or "" */
	private String findSide(String bone) {
		String tConnect;
		// contains("") is true for every bone, so each end is tested only when it is non-empty.
		// Checks run in order right, left, top, bottom. The first match wins, even when a bone
		// fits several ends.
		if (bone.contains(firstEndBone) && !firstEndBone.equalsIgnoreCase("")) {
			tConnect = "right";
		} else if (bone.contains(leftEnd) && !leftEnd.equalsIgnoreCase("")) {
			tConnect = "left";
		} else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
			if (bone.contains(selectedDiceTwo)
					&& !selectedDiceTwo.equalsIgnoreCase("")) {
				tConnect = "top";
			} else if (bone.contains(bottomEnd)
					&& !bottomEnd.equalsIgnoreCase("")) {
				tConnect = "bottom";
			} else {
				tConnect = "";
			}
		}

		else {
			tConnect = "";
		}
		return tConnect;
	}


	/**
	 * userPlace must be 1–4 with 4 players, or 1 or 3 with 2 players. Any other value leaves
	 * rootView null, and the centre calculation then fails.
	 */
	private void animateTilesToCenter(int userPlace, int totalScoreGiven) {
		boardLayout.setVisibility(View.INVISIBLE);
		// Clipping is turned off so tiles stay visible while they move outside their parent
		// layouts.
		horizontalScrollLayout.setClipChildren(false);
		horizontalScrollLayout.setClipToPadding(false);
		handScroll.setClipChildren(false);
		handScroll.setClipToPadding(false);
		// The seat-one tiles are disabled and fully opaque before they animate.
		for (String tag : handTags) {
			int index = allBones.indexOf(tag);

			bottomTileButtons[index].setEnabled(false);

			bottomTileButtons[index].setAlpha(1.0f);
		}
		bottomLayoutTwo.setVisibility(View.VISIBLE);
		dominoRowLayout.setVisibility(View.VISIBLE);
		extraDiceLayoutTwo.setVisibility(View.VISIBLE);
		bottomRowLayout.setVisibility(View.VISIBLE);

		View rootView = null;

		ArrayList<String> tAnim = new ArrayList<>();
		// Pick the target layout and the tiles of the other seats
		if (playerCount == 4) {
			switch (userPlace) {
			case 1:
				rootView = bottomProfileLayout;
				tAnim.addAll(middleTiles);
				tAnim.addAll(leftHand2);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 2:
				rootView = bottomRowLayout;
				tAnim.addAll(handTags);
				tAnim.addAll(middleTiles);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 3:
				rootView = dominoRowLayout;
				tAnim.addAll(handTags);
				tAnim.addAll(leftHand2);
				tAnim.addAll(pairsOwnedByFour);
				break;
			case 4:
				rootView = extraDiceLayoutTwo;
				tAnim.addAll(handTags);
				tAnim.addAll(leftHand2);
				tAnim.addAll(middleTiles);
				break;
			default:
				break;
			}
		} else if (playerCount == 2) {
			switch (userPlace) {
			case 1:
				rootView = bottomProfileLayout;
				tAnim.addAll(middleTiles);
				break;
			case 3:
				rootView = dominoRowLayout;
				tAnim.addAll(handTags);
				break;
			default:
				break;
			}
		}
		AppLog.log(logTag, "AMINNAAATIo topuser = " + middleTiles + " leftuser = " + leftHand2 + " rightuser = " + pairsOwnedByFour + " bottomUser = " + handTags + "Array = " + tAnim);
		// Get the absolute center of the target view
		int sx;
		int sy;
		// Screen-space centre of the target row. Every moving tile is aimed here.
		sx = getAbsoluteLeft(rootView) + rootView.getWidth() / 2;
		sy = getAbsoluteTop(rootView) + rootView.getHeight() / 2;

		for (int i = 0; i < tAnim.size(); i++) {
			int dx;
			int dy;
			int j = allBones.indexOf(tAnim.get(i));
			int location[] = new int[2];
			// Get the location of the tile button
			bottomTileButtons[j].getLocationOnScreen(location);
			dx = location[0];
			dy = location[1];

			// Calculate final x and y positions
			int finalX = sx - dx;
			int finalY = sy - dy;

			int finalLeft = 0;
			int finalTop = 0;

			// A short first nudge depends on the source row. Seat-one tiles move up by diceHeight
			// + 10 and the opposite row moves down. The side rows move 20 px past diceWidth
			// towards the centre.
			if (handTags.contains(tAnim.get(i))) {
				finalTop = -diceHeight - 10;
			} else if (middleTiles.contains(tAnim.get(i))) {
				finalTop = diceHeight + 10;
			} else if (leftHand2.contains(tAnim.get(i))) {
				finalLeft = diceWidth + 20;
			} else if (pairsOwnedByFour.contains(tAnim.get(i))) {
				finalLeft = -diceWidth - 20;
			} else {
				finalLeft = 0;
				finalTop = 0;
			}

			// Create translate animation
			final TranslateAnimation translateAnimation = new TranslateAnimation(
					0, finalLeft, 0, finalTop);
			translateAnimation.setDuration(500);
			// Fill-after keeps the tile at the nudged position until TileSlideTask moves it.
			translateAnimation.setFillAfter(true);

			// Create scale animation
			final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, 1, 1);
			scaleAnimation.setDuration(500);

			showScorePopup( userPlace,false,true,true,totalScoreGiven);
			handler.postDelayed(new TileSlideTask(this, j, translateAnimation, userPlace, finalLeft, finalX, finalTop, finalY, i, tAnim), 1500);

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			AppLog.log(logTag, "AMINNAAATIo sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + "Array" + tAnim + "j" + j);

		}

	}

	/**
	 * The previous firstEndIndex is kept in anchorIndex before it is overwritten. firstEndBone is
	 * reset to firstCoord.
	 */
	private void setFirstEndIndex(int value) {
		anchorIndex = firstEndIndex;
		firstEndIndex = value;
		firstEndBone = firstCoord;
	}

}
