package com.welritia.dominoesmultiplayer;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Random;

public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

ConstraintLayout boardLayout;
ImageView passImage;
TextView player4TotalLabel;
LinearLayout bottomDiceLayout;
ImageView bottomAvatarImage;
LinearLayout drawLayout;
LinearLayout bottomHandLayout;
MagicTextView messageText;
TextView firstName;
ImageView gameLogoImage;
int activePlayerIndex;
int cellCount;
private CommonData borderHelper;
private ImageLoaderHelper gameHelper;
Handler handler;
MagicTextView mainLabel;
MagicTextView player3Name;
ImageView arrowIcon;
MagicTextView firstNameView;
ProgressBar bottomUserProgress;
int firstIndex;
TextView bottomUserName;
int player2Points;
MagicTextView player1NameText;
int player3Points;
String logTag = "MexicanLocal";
ArrayList<String> entries;
boolean blocked;
Random random;

final void moveTileToSeat(int position, boolean isBlocked, boolean isSelf, boolean isAi, String tileResId) {
LinearLayout targetLayout = null;
// Only positions 1 to 3 select a layout for the start point.
switch (position) {
case 1:
targetLayout = bottomDiceLayout;
break;
case 2:
targetLayout = bottomHandLayout;
break;
case 3:
targetLayout = drawLayout;
break;
}
// Clears any running animation so a new move starts from the view's own position.
if (gameLogoImage.getAnimation() != null)
gameLogoImage.clearAnimation();

if (isBlocked) {
gameLogoImage.setBackgroundResource(R.drawable.text_blocked);
updateScale(300, 80);
this.blocked = false;
} else if (isAi) {
gameLogoImage.setBackgroundResource(0);
updateScale(200, 80);
}
// The same width and height are used to centre the view at the end of the move below.
ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(activePlayerIndex, cellCount);
gameLogoImage.setLayoutParams(params);
gameLogoImage.bringToFront();

AnimationSet animationSet = new AnimationSet(true);

ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
scaleAnimation.setInterpolator(new BounceInterpolator());
// Repeating once in reverse grows to 1.2 and back, taking 700 ms to match the move and the delayed
// hide.
scaleAnimation.setRepeatMode(Animation.REVERSE);
scaleAnimation.setDuration(350);
scaleAnimation.setRepeatCount(1);
animationSet.addAnimation(scaleAnimation);

int startX = getAbsoluteLeft(targetLayout) + targetLayout.getWidth() / 2;
int startY = getAbsoluteTop(targetLayout) + targetLayout.getHeight() / 2;

// Both ends are absolute pixel offsets; the end centres the view using its own size, e.g. screen
// 1080 wide and view 300 wide gives 390.
TranslateAnimation translateAnimation = new TranslateAnimation(startX, ScreenMetrics.screenWidth / 2 - activePlayerIndex / 2, startY, ScreenMetrics.screenHeight / 2 - cellCount / 2);
translateAnimation.setDuration(700);
animationSet.addAnimation(translateAnimation);

animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
// Fill-after holds the last frame until the delayed task clears it and hides the view.
animationSet.setFillAfter(true);
gameLogoImage.setVisibility(View.VISIBLE);
gameLogoImage.startAnimation(animationSet);
boardLayout.bringToFront();
handler.postDelayed(new Runnable() {
@Override
public void run() {
if (gameLogoImage.getAnimation() != null)
gameLogoImage.clearAnimation();

gameLogoImage.setVisibility(View.INVISIBLE);
}
}, 700);
}

// Sums the left offsets of the view and its parents up to the root view.
private int getAbsoluteLeft(View v) {
try {
if (v.getParent() == v.getRootView())
return v.getLeft();
else
return v.getLeft() + getAbsoluteLeft(((View) v.getParent()));
} catch (Exception e) {
AppLog.logException(logTag, "get_Left", e);
return 0;
}
}

public void setupPlayers() {
mainLabel.setText("Main Train");
String ofnlineTrackers = PrefData.getAds();
// An empty record starts the comma-separated date list without a leading comma.
if (ofnlineTrackers.equalsIgnoreCase("")) {
ofnlineTrackers = borderHelper.getCurrentDate();
} else {
ofnlineTrackers = ofnlineTrackers.concat(",").concat(borderHelper.getCurrentDate());
}
PrefData.setAds(ofnlineTrackers);
AppLog.log(logTag, "OfflineTracker = " + ofnlineTrackers);

// The bound of 26 means playerNames and avatarResIds need at least 26 entries.
firstIndex = random.nextInt(26);
firstName.setText("" + CommonData.playerNames[firstIndex]);
firstNameView.setText("" + CommonData.playerNames[firstIndex]);
gameHelper.loadImage(10, "drawable://" + CommonData.avatarResIds[firstIndex], bottomAvatarImage, R.drawable.default_user, null);

// Redraw until the index differs from the first player's, so no two opponents share a name or
// avatar.
do {
player2Points = random.nextInt(26);
}
while (player2Points == firstIndex);

player4TotalLabel.setText("" + CommonData.playerNames[player2Points]);
player3Name.setText("" + CommonData.playerNames[player2Points]);
gameHelper.loadImage(10, "drawable://" + CommonData.avatarResIds[player2Points], passImage, R.drawable.default_user, null);
do {
player3Points = random.nextInt(26);
}
while (player2Points == player3Points || player3Points == firstIndex);

arrowIcon.setImageResource(R.drawable.user_self);
gameHelper.loadImage(10, PrefData.getProfilePic(), arrowIcon, R.drawable.default_user, bottomUserProgress);
bottomUserName.setText(PrefData.getUserName());
player1NameText.setText(PrefData.getUserName());

}

/**
 * Back does nothing here; super is never called, so the activity stays open.
 */
@Override
public void onBackPressed() {

}
}
