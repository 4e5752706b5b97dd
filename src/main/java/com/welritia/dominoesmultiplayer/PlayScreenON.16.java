package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.FontUtil;
import com.welritia.game_util.GameState;
import com.welritia.game_util.Logger;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenSize;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayScreenON extends BaseActivity implements View.OnClickListener {

	String logTag = "PlaySCreenOn";
	Context context;
	/**
	 * These three lists share arrHandTiles' tile index.
	 */
	private ArrayList<Bitmap> arrImagesNor = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> arrImagesMinNine = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> arrImagesPlsNine = new ArrayList<Bitmap>();
	private ArrayList<Integer> altTileIds = new ArrayList<Integer>();
	private ArrayList<String> alDiscardTacc = new ArrayList<String>();
	/**
	 * startCountdown uses this as the remaining seconds.
	 */
	int maxHandSize;
	String myTurn = "";

	/**
	 * Slots 0 to 28. A tile index also serves as the view id of its button.
	 */
	ImageButton[] arrHandTiles = new ImageButton[28 + 1];
	int mTileWidth, mTileHeight, altTileWidth, altTileHeight;

	GameState gs;

	boolean isHandFull = false;

	ImageView centerImage;
	CircularProgressBar progressBar;

	LinearLayout topLayout, leftLayout, rightLayout, handLayout;
	RelativeLayout boardLayout;
	ImageView arrowImage;
	Timer countdownTimer;
	ImageView bootImage, bootImage2, bootImage4,badgeImage;
	ImageButton currentButton;

	int scaledWidth, scaledHeight, scaledSize;

	TextView bottomAvatarText;

	TextView bottomUserPoints, leftUserPoints, topUserPoints, rightUserPoints;

	TextView centerTitleText;

	/** Tile Button **/
	private void replaceTileWithScaledButton(Integer source, Integer target,
			double sc) {
		// Each moved tile is rebuilt as a new ImageButton whose id equals its index in
		// arrHandTiles, so LEFT_OF and START_OF rules naming an index find that button. A double
		// target is rebuilt first, so the source's rule can point at it.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mTileWidth, mTileHeight);
		RelativeLayout.LayoutParams altTilelp = new RelativeLayout.LayoutParams(
				altTileWidth, altTileHeight);
		Bitmap bmRotInv = null;
		String tagStr;
		// A source tagged Rotate180 gets the arrImagesMinNine bitmap and tag Rotateminus90. Any
		// other tag gets arrImagesPlsNine and Rotate90.
		if (arrHandTiles[source].getTag().toString()
				.equalsIgnoreCase("Rotate180")) {
			bmRotInv = arrImagesMinNine.get(source);
			tagStr = "Rotateminus90";
		} else {
			bmRotInv = arrImagesPlsNine.get(source);
			tagStr = "Rotate90";
		}
		if (arrHandTiles[target].getTag().toString()
				.equalsIgnoreCase("double")) {

			((ViewGroup) arrHandTiles[target].getParent())
					.removeView(arrHandTiles[target]);
			// target must follow at least one entry in altTileIds. At index 0, or when absent,
			// this calls get(-1) or get(-2), which throws IndexOutOfBoundsException.
			altTilelp
					.addRule(RelativeLayout.LEFT_OF, 
							altTileIds.get((altTileIds.indexOf(target)) - 1));
			altTilelp.addRule(RelativeLayout.START_OF,
					altTileIds.get((altTileIds.indexOf(target)) - 1));
			altTilelp.addRule(RelativeLayout.CENTER_VERTICAL);
			// The scaled size is truncated: altTileWidth 60 with sc 0.75 gives 45.
			altTilelp.height = (int) (altTilelp.height * sc);
			altTilelp.width = (int) (altTilelp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(altTilelp);
			currentButton.setId(target);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[target] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					arrImagesNor.get(target));
			arrHandTiles[target].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[target].setTag(tagStr);

		}
		// A double source keeps its unrotated arrImagesNor bitmap and the tag Rotate. tagStr goes
		// only to a double target or a non-double source.
		if (arrHandTiles[source].getTag().toString()
				.equalsIgnoreCase("double")) {

			((ViewGroup) arrHandTiles[source].getParent())
					.removeView(arrHandTiles[source]);
			altTilelp.addRule(RelativeLayout.LEFT_OF, target);
			altTilelp.addRule(RelativeLayout.START_OF, target);
			altTilelp.addRule(RelativeLayout.CENTER_VERTICAL);
			altTilelp.height = (int) (altTilelp.height * sc);
			altTilelp.width = (int) (altTilelp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(altTilelp);
			currentButton.setId(source);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[source] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					arrImagesNor.get(source));
			arrHandTiles[source].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[source].setTag("Rotate");

		} else {
			((ViewGroup) arrHandTiles[source].getParent())
					.removeView(arrHandTiles[source]);
			lp.addRule(RelativeLayout.LEFT_OF, target);
			lp.addRule(RelativeLayout.START_OF, target);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.height = (int) (lp.height * sc);
			lp.width = (int) (lp.width * sc);
			currentButton = new ImageButton(PlayScreenON.this);
			currentButton.setLayoutParams(lp);
			currentButton.setId(source);
			boardLayout.addView(currentButton);
			
			boardLayout.setGravity(Gravity.CENTER);
			boardLayout.requestLayout();

			arrHandTiles[source] = currentButton;

			Drawable drawnrotbutton = new BitmapDrawable(getResources(),
					bmRotInv);
			arrHandTiles[source].setBackgroundDrawable(drawnrotbutton);
			arrHandTiles[source].setTag(tagStr);

		}

	}

	/**
	 * comp must be 0 to 28 to fit arrHandTiles, and it also becomes the view id.
	 */
	private void addTileButton(int comp, Bitmap bmImage,
			RelativeLayout.LayoutParams lp) {

		currentButton = new ImageButton(PlayScreenON.this);
		currentButton.setLayoutParams(lp);

		currentButton.setId(comp);

		boardLayout.addView(currentButton);
		
		boardLayout.requestLayout();

		Drawable drawnbutton = new BitmapDrawable(getResources(), bmImage);
		arrHandTiles[comp] = currentButton;
		arrHandTiles[comp].setBackgroundDrawable(drawnbutton);

		// 4 is View.INVISIBLE. The tile keeps its layout space, so rules anchored to it still
		// resolve, but it stays hidden until the hand is full.
		if (!isHandFull)
			arrHandTiles[comp].setVisibility(4);

	}

	/** Back is ignored on this screen **/
	@Override
	public void onBackPressed() {
	}

	/** Animation **/


	private void animateStatusMessage(int channelNo, boolean isBlocked,
			boolean isTimedOut, boolean isPreWin, final String data) {
		// channelNo must be 1 to 4. Any other value leaves handLayout null, and reading its width
		// below throws NullPointerException.
		LinearLayout handLayout = null;
		// Channels 2 and 3 map to rightLayout and leftLayout here, while animateScoreText maps 2
		// to leftUserPoints and 3 to topUserPoints.
		switch (channelNo) {
		case 1:
			handLayout = this.handLayout;
			break;
		case 2:
			handLayout = this.rightLayout;
			break;
		case 3:
			handLayout = this.leftLayout;
			break;
		case 4:
			handLayout = this.topLayout;
			break;

		default:
			break;
		}
		
		if (centerImage.getAnimation() != null) {
			centerImage.clearAnimation();
		}

		// The checks run in this order, so a "throw" message wins over a timeout. data is read
		// only when neither isBlocked nor isPreWin is set. When nothing matches, the background
		// and scaled size from the previous call stay.
		if (isBlocked) {
			centerImage.setBackgroundResource(R.drawable.text_blocked);
			computeScale(382, 107);

		} else if (isPreWin) {
			centerImage.setBackgroundResource(0);
			computeScale(200, 80);

		} else if (data.equalsIgnoreCase("throw")) {
			centerImage.setBackgroundResource(0);
			computeScale(200, 80);
		} else if (isTimedOut) {
			centerImage.setBackgroundResource(R.drawable.text_timeout);
			computeScale(400, 80);
		}

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
		centerImage.setLayoutParams(lp);

		AnimationSet animSet = new AnimationSet(true);

		// One reverse repeat makes this grow to 1.2 over 350 ms and shrink back over 350 ms. The
		// bounce therefore spans the same 700 ms as the translation.
		Animation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setInterpolator(new BounceInterpolator());
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setDuration(350);
		scaleAnim.setRepeatCount(1);

		animSet.addAnimation(scaleAnim);
		int fromX = getViewLeft(handLayout) + (handLayout.getWidth() / 2);
		int fromY = getViewTop(handLayout) + (handLayout.getHeight() / 2);

		// Subtracting half the scaled size centres the image: sw 1080 and scaledWidth 200 give
		// 440.
		TranslateAnimation trans = new TranslateAnimation(fromX, ScreenSize.sw
				/ 2 - scaledWidth / 2, fromY, ScreenSize.sh / 2 - scaledHeight
				/ 2);

		trans.setDuration(700);
		animSet.addAnimation(trans);

		animSet.setFillAfter(true);
		centerImage.setVisibility(View.VISIBLE);

		centerImage.startAnimation(animSet);

		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade replaces the finished set on centerImage, and the image is hidden after
				// the 20 ms offset plus the 350 ms fade.
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				alpha.setStartOffset(20);
				alpha.setDuration(350);
				centerImage.startAnimation(alpha);

				alpha.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Logger.log(logTag, "alpha end");
						if (centerImage.getAnimation() != null) {
							centerImage.clearAnimation();
						}
						centerImage.setVisibility(View.INVISIBLE);
					}
				});
				Logger.log(logTag, "End Called.........");
				if (animation instanceof TranslateAnimation) {
					Logger.log(logTag, "TRAAAAAAAAAAAAAAAAAAAA");
				} else if (animation instanceof ScaleAnimation) {
					Logger.log(logTag, "SCALEEEEEEEEEEEEEEEEEE");
				}
			}
		});

	}

	/**
	 * Any channelNo outside 1 to 4 makes bottomAvatarText fly toward itself.
	 */
	private void animateScoreText(int channelNo, boolean isBlocked,
			boolean isTimedOut, boolean isPreWin, int score) {
		TextView targetText = null;
		switch (channelNo) {
		case 1:
			targetText = bottomUserPoints;
			break;
		case 2:
			targetText = leftUserPoints;
			break;
		case 3:
			targetText = topUserPoints;
			break;
		case 4:
			targetText = rightUserPoints;
			break;

		default:
			targetText = bottomAvatarText;
			break;
		}

		if (bottomAvatarText.getAnimation() != null) {
			bottomAvatarText.clearAnimation();
		}

		if (isBlocked) {
			bottomAvatarText.setBackgroundResource(R.drawable.text_blocked);
			computeScale(300, 80);

		} else if (isPreWin) {
			String text = "+" + score;
			bottomAvatarText.setText(text);
			bottomAvatarText.setBackgroundResource(0);
			bottomAvatarText.setTypeface(FontUtil.typeface, Typeface.BOLD);
			bottomAvatarText.setTextColor(getResources().getColor(
					R.color.brown));
		
			FontUtil.setTextSize(bottomAvatarText, 20);
			computeScale(200, 100);
		}

		// This check is not chained to the ones above. A call with only isTimedOut set keeps the
		// previous background and scaled size and only changes the colour.
		if (isTimedOut) {
			bottomAvatarText.setTextColor(getResources().getColor(
					R.color.brown));
		}

		ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
		bottomAvatarText.setLayoutParams(lp);

		AnimationSet animSet = new AnimationSet(true);

		Animation scaleAnim = new ScaleAnimation(1, 2.0f, 1, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setInterpolator(new BounceInterpolator());
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setDuration(325);
		animSet.addAnimation(scaleAnim);

		int toX = getViewLeft(targetText);
		int toY = getViewTop(targetText);

		TranslateAnimation trans = new TranslateAnimation(ScreenSize.sw / 2
				- scaledWidth / 2, toX, ScreenSize.sh / 2 - scaledHeight / 2,
				toY);

		trans.setDuration(650);
		animSet.addAnimation(trans);

		animSet.setFillAfter(true);
		bottomAvatarText.setVisibility(View.VISIBLE);

		bottomAvatarText.startAnimation(animSet);
		// targetText is reassigned in the switch, so the listener needs this final copy.
		final TextView anchor = targetText;
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The score text pulses to 4x over 500 ms, while bottomAvatarText is hidden at
				// once below.
				ScaleAnimation scaleAnim = new ScaleAnimation(1, 4.0f, 1, 4.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setInterpolator(new BounceInterpolator());
				scaleAnim.setRepeatMode(Animation.REVERSE);
				scaleAnim.setDuration(500);
				scaleAnim.setFillAfter(false);
				anchor.startAnimation(scaleAnim);
				scaleAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Logger.log(logTag, "alpha end");
					}
				});

				if (bottomAvatarText.getAnimation() != null) {
					bottomAvatarText.clearAnimation();
				}
				bottomAvatarText.setVisibility(View.INVISIBLE);
				Logger.log(logTag, "End Called.........");
				if (animation instanceof TranslateAnimation) {
					Logger.log(logTag, "TRAAAAAAAAAAAAAAAAAAAA");
				} else if (animation instanceof ScaleAnimation) {
					Logger.log(logTag, "SCALEEEEEEEEEEEEEEEEEE");
				}
			}
		});
	}

	
	/**
	 * Counts maxHandSize down from time once per 1010 ms, with the first tick at once. With time 5
	 * it reads 4, 3, 2, 1, 0 at about 0, 1.01, 2.02, 3.03 and 4.04 s. Any earlier timer is
	 * cancelled first, so only one runs.
	 */
	private void startCountdown(int time, final String winnerId) {

		cancelTimer();

		maxHandSize = time;

		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				maxHandSize--;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The timer thread may decrement again while this runnable waits, so the
						// test is <= 0. Outside the foreground the timer still stops, but no
						// screen is opened.
						if (maxHandSize <= 0) {
							cancelTimer();
							if (isAppInForeground()) {
								Logger.log(logTag, "check for the on or off"
										+ maxHandSize);
								try {
									Intent intent = new Intent(context,
											PlayScreenON.class);
									startActivity(intent);
									// A null winnerId throws here after PlayScreenON has been
									// started, and the empty catch swallows it.
									if (winnerId.equals(PrefData.getUserId())) {
										Intent intent1 = new Intent(context,
												WinnerActivity.class);
										// maxHandSize is 0 or less by now.
										intent1.putExtra("lesstime", maxHandSize);
										startActivity(intent1);
									} else {
										Intent intent1 = new Intent(context,
												LossActivity.class);
										intent1.putExtra("lesstime", maxHandSize);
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
	 * toX brings each image's left edge, not its middle, to the screen centre: sw 1080 and a left
	 * of 100 give 440.
	 */
	private void playBootAnimation(int boot, int chips) {
		bootImage.setVisibility(View.VISIBLE);
		badgeImage.setVisibility(View.VISIBLE);
		bootImage2.setVisibility(View.VISIBLE);
		bootImage4.setVisibility(View.VISIBLE);

		bootImage.bringToFront();
		badgeImage.bringToFront();
		bootImage2.bringToFront();
		bootImage4.bringToFront();

		float toX = ScreenSize.sw / 2 - getAbsoluteLeft(bootImage);
		float toY = ScreenSize.sh / 2 - getTopOffset(bootImage);
		Logger.log(logTag, "BootValuAnimations ScreenSize.sw = " + ScreenSize.sw);
		Logger.log(logTag, "BootValuAnimations ScreenSize.sh = " + ScreenSize.sh);
		Logger.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim1.setDuration(1000);
		// Without fill, the images snap back when the slide ends. The 1000 ms delayed hide below
		// matches the slide's duration.
		anim1.setFillAfter(false);

		toX = ScreenSize.sw / 2 - getAbsoluteLeft(bootImage2);
		toY = ScreenSize.sh / 2 - getTopOffset(bootImage2);
		Logger.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim2 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim2.setDuration(1000);
		anim2.setFillAfter(false);

		toX = ScreenSize.sw / 2 - getAbsoluteLeft(badgeImage);
		toY = ScreenSize.sh / 2 - getTopOffset(badgeImage);
		Logger.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim3 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim3.setDuration(1000);
		anim3.setFillAfter(false);
		
		toX = ScreenSize.sw / 2 - getAbsoluteLeft(bootImage4);
		toY = ScreenSize.sh / 2 - getTopOffset(bootImage4);
		Logger.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
		TranslateAnimation anim4 = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, toY);
		anim4.setDuration(1000);
		anim4.setFillAfter(false);

		bootImage.startAnimation(anim1);
		bootImage2.startAnimation(anim2);
		badgeImage.startAnimation(anim3);
		bootImage4.startAnimation(anim4);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				bootImage.setVisibility(View.INVISIBLE);
				badgeImage.setVisibility(View.INVISIBLE);
				bootImage2.setVisibility(View.INVISIBLE);
				bootImage4.setVisibility(View.INVISIBLE);

				animateBootChips(chips);

			}
		}, 1000);

	}

	/** Left edge of the view relative to the root view **/
	private int getAbsoluteLeft(View myView) {
		
		// The root's own offset is not included. Results are 0 before layout, and every ancestor
		// below the root must be a View for the cast.
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
	}

}
