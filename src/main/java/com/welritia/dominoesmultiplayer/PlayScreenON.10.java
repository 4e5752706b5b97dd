package com.welritia.dominoesmultiplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bone names in allBones are the ids shared by handButtons, tileButtons, normalBitmaps and
 * rotateMinus90Bitmaps, so those four must stay indexed the same way.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {
    String logTag = "PlaySCreenOn";
    private int bottomPlayerId, isPassAllowed;
    private int opponentSeatB;
    Handler uiHandler;
    private ArrayList<Integer> diceIds = new ArrayList();
    private ArrayList<Bitmap> normalBitmaps = new ArrayList();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();
    private ArrayList<String> blockedBones = new ArrayList<String>();
    ArrayList<String> allBones = new ArrayList<String>();
    ArrayList<String> boardTileNames=new ArrayList<>();
    private ArrayList<String> discardTileNames = new ArrayList<String>();
    private ArrayList<String> discardNames= new ArrayList<>();
    private ArrayList<String> boneyardNames= new ArrayList<>();
    private int boardIndex=0;
    int anchorIndex=0;
    int diceHeight=0,diceWidth=0, dominoHeight=0,dominoWidth=0;
    ImageButton currentButton;
    /**
     * 29 slots bound every id from allBones.indexOf. The hand rows all write into handButtons, so
     * for any bone id the row built last owns the slot.
     */
    ImageButton[] handButtons=new ImageButton[29];
    ImageButton[] tileButtons=new ImageButton[29];
    TextView bottomLabel, centerLabel, leftBottomLabel, leftChipsText, rightNameText, rightChipsText, bootLabel, statusText;
    String currentMove="",blockedBy="";
    int tileCount;
    Context context;
    SocketManager CurrentgameState;
    RelativeLayout boardLayout;
    ConstraintLayout centerLayout,actionLayout,buttonPanel,rootLayout;
    LinearLayout rightLayout,handLayout,leftLayout,topLayout;
    FrameLayout boardFrame2;
    ImageView arrowImage, bottomImage, rightTile, cardImage, centerIconImage, centerImage,
            inviteIconOne, inviteIconTwo, inviteIconThree;
    ProgressBar rightProgress, bottomProgress, bottomProgressBar;
    Bitmap boardBitmap;
    ImageLoaderHelper boardView;
    CircularProgressBar leftCircularProgress, rightCircularProgress, bottomCircularProgress, bottomTimer;
    ImageButton backButton;
    ShapeRipple bottomRipple, leftRipple, rightRipple, ripple2;
    TextView countText;
    int scaledWidth, scaledHeight;
    String cdValue = "", diValue = "";
    String lastError = "";
    int tileWidth, tileHeight, altTileWidth, altTileHeight;
    int playerCount=0;
    boolean isHidden=false,configLoaded;
    boolean bottomVisible=false;
    boolean blockPending=false;
    String pendingDirection="";

    /**
     * The name must be in allBones, or indexOf gives -1 and normalBitmaps.get(-1) throws.
     * discardTileNames stays in the same order as leftLayout's children.
     */
    private void addTopRowButton(String str) {
        ImageButton Topbutton;
        int i = allBones.indexOf(str);
        currentButton=new ImageButton(this);
        Topbutton=currentButton;
        // The width inset is smaller than the height inset (12 against 20). addRightRowButton uses
        // the turned tile and swaps them.
        LinearLayout.LayoutParams topParam=new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12),diceHeight-ScreenMetrics.scaleToBase(20));
        topParam.gravity=Gravity.CENTER;
        topParam.leftMargin=ScreenMetrics.scaleToBase(5);
        Topbutton.setLayoutParams(topParam);
        Topbutton.setId(i);
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),normalBitmaps.get(i));
        leftLayout.addView(Topbutton);
        handButtons[i]=Topbutton;
        handButtons[i].setBackgroundDrawable(normalDrawable);
        // Opponent tiles are only shown, never played, so they take no clicks.
        handButtons[i].setClickable(false);
        this.discardTileNames.add(str);
    }

    /**
     * The alt pair is the same tile turned a quarter turn, so scaled width and height trade
     * places. For example, 40 by 80 gives altTileWidth 40 and tileWidth 80.
     */
    private void setTileSize(int width, int height) {
        altTileWidth=ScreenMetrics.scaleToBase(width);
        tileHeight=altTileWidth;
        altTileHeight=ScreenMetrics.scaleToBase(height);
        tileWidth=altTileHeight;
    }

    /**
     * Layout and name list are cleared together, so boardTileNames matches handLayout's children
     * one for one after the rebuild.
     */
    private void rebuildBottomRow(ArrayList<String> list) {
        ImageButton bottomButton;
        handLayout.removeAllViews();
        boardTileNames.clear();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            int buttonId=allBones.indexOf(str);
            currentButton= new ImageButton(this);
            bottomButton=currentButton;
            LinearLayout.LayoutParams bottomParam=new LinearLayout.LayoutParams(diceWidth-ScreenMetrics.scaleToBase(12),diceHeight-ScreenMetrics.scaleToBase(20));
            bottomParam.gravity=Gravity.CENTER;
            bottomParam.rightMargin=ScreenMetrics.scaleToBase(5);
            bottomButton.setLayoutParams(bottomParam);
            bottomButton.setId(buttonId);
            BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),normalBitmaps.get(buttonId));
            handLayout.addView(bottomButton);
            handButtons[buttonId]=bottomButton;
            handButtons[buttonId].setBackgroundDrawable(normalDrawable);
            // INVISIBLE keeps each slot's space, so showing the hand later does not shift the row.
            if(!bottomVisible){
                handButtons[buttonId].setVisibility(View.INVISIBLE);
            }else handButtons[buttonId].setVisibility(View.VISIBLE);
            boardTileNames.add(str);
        }
    }

    /**
     * Each branch empties one seat's row and its name list before refilling them. The seat field
     * it matched is then replaced by that player's seatIndex, so later turns match the new value.
     */
    private void applyTurnState(int nextSeat, int nextTurnDelay) {
        // The first call always takes this branch. It sets playerCount to 2, so later calls match
        // by seat instead.
        if (playerCount < 3) {
            leftLayout.removeAllViews();
            discardTileNames.clear();
            opponentSeatB =CurrentgameState.playerOne.seatIndex;
            actionLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconOne.setVisibility(View.INVISIBLE);
            }
            Animation setTImer= AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
            actionLayout.startAnimation(setTImer);
            centerLabel.setText(CurrentgameState.playerOne.name);
            boardView.loadImage(10, CurrentgameState.playerOne.picUrl, rightTile,R.drawable.default_user,rightProgress);
            bottomLabel.setText(String.valueOf(CurrentgameState.playerOne.chips));
            // An empty tile list leaves the row empty after the clear above.
            if (CurrentgameState.playerOne.tiles.size() > 0) {
                populateHand(CurrentgameState.playerOne.tiles);
            }
            playerCount = 2;
        } else if (nextSeat==opponentSeatB) {
            leftLayout.removeAllViews();
            discardTileNames.clear();
            opponentSeatB = CurrentgameState.playerTwo.seatIndex;
            actionLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconOne.setVisibility(View.INVISIBLE);
            }
            centerLabel.setText(CurrentgameState.playerTwo.name);
            boardView.loadImage(10, CurrentgameState.playerTwo.picUrl, rightTile,R.drawable.default_user,rightProgress);
            bottomLabel.setText(String.valueOf(CurrentgameState.playerTwo.chips));
            if (CurrentgameState.playerTwo.tiles.size() > 0) {
                populateHand(CurrentgameState.playerTwo.tiles);
            }

        } else if (nextSeat==isPassAllowed) {
            rightLayout.removeAllViews();
            discardNames.clear();
            isPassAllowed = CurrentgameState.playerOne.seatIndex;
            centerLayout.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconTwo.setVisibility(View.INVISIBLE);
            }
            leftBottomLabel.setText(CurrentgameState.playerOne.name);
            boardView.loadImage(10, CurrentgameState.playerOne.picUrl,cardImage,R.drawable.default_user,bottomProgress);
            leftChipsText.setText(String.valueOf(CurrentgameState.playerOne.chips));
            if (CurrentgameState.playerOne.tiles.size() > 0) {
                rebuildSeatTiles(CurrentgameState.playerOne.tiles);
            }
        } else if (nextSeat==bottomPlayerId){
            topLayout.removeAllViews();
            boneyardNames.clear();
            bottomPlayerId= CurrentgameState.playerThree.seatIndex;
            buttonPanel.setVisibility(View.VISIBLE);
            if(isHidden){
                inviteIconThree.setVisibility(View.INVISIBLE);
            }
            rightNameText.setText(CurrentgameState.playerThree.name);
            boardView.loadImage(10,CurrentgameState.playerThree.picUrl, centerIconImage,R.drawable.default_user,bottomProgressBar);
            rightChipsText.setText(String.valueOf(CurrentgameState.playerThree.chips));
            if (CurrentgameState.playerThree.tiles.size() > 0) {
                populateButtons(CurrentgameState.playerThree.tiles);
            }
            bootLabel.setVisibility(View.INVISIBLE);
            // Set to 4 here, and no branch lowers it again, so the first branch never runs a
            // second time.
            playerCount = 4;
        }
    }

    /**
     * Vertical row, so it uses the bitmaps turned by minus 90 degrees and puts the larger inset on
     * the width.
     */
    private void addRightRowButton(String str) {
        ImageButton rightButton;
        int buttonId=allBones.indexOf(str);
        currentButton=new ImageButton(this);
        rightButton=currentButton;
        LinearLayout.LayoutParams rightParam=new LinearLayout.LayoutParams(dominoWidth-ScreenMetrics.scaleToBase(20),dominoHeight-ScreenMetrics.scaleToBase(12));
        rightParam.gravity=Gravity.CENTER;
        rightParam.topMargin=ScreenMetrics.scaleToBase(5);
        rightButton.setLayoutParams(rightParam);
        rightButton.setId(buttonId);
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),rotateMinus90Bitmaps.get(buttonId));
        topLayout.addView(rightButton);
        handButtons[buttonId]=rightButton;
        handButtons[buttonId].setBackgroundDrawable(normalDrawable);
        handButtons[buttonId].setClickable(false);
        boneyardNames.add(str);
    }

    /**
     * Any JSONException, or a NumberFormatException from Long.valueOf, lands in the catch below.
     * Fields assigned before the failing key keep their new values. For CONFIG, configLoaded then
     * stays false.
     */
    private void handleServerMessage(String str, JSONObject jSONObject) {
        try {
            if (str.equalsIgnoreCase("CONFIG")) {
                CurrentgameState.configJson = jSONObject.toString();
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                CurrentgameState.baseUrl = jSONObject2.getString("S3_URL");

                JSONArray jSONArray1 = jSONObject2.getJSONArray("SEND_CHIPS");
                for (int i2 = 0; i2 < jSONArray1.length(); i2++) {
                    // Each element must be integer text. A value like "1.5" makes Long.valueOf
                    // throw.
                    CurrentgameState.onlineTimestamps.add(Long.valueOf(jSONArray1.get(i2).toString()));
                }
                JSONArray jSONArray2 = jSONObject2.getJSONArray("PRIVATE_TABLE_RANGE");
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    CurrentgameState.offlineTimestamps.add(Long.valueOf(jSONArray2.get(i3).toString()));
                }
                CurrentgameState.drawPoints = jSONObject2.getInt("DRAW_POINTS");
                CurrentgameState.blockPoints = jSONObject2.getInt("BLOCK_POINTS");
                CurrentgameState.normalPoints = jSONObject2.getInt("NORMAL_POINTS");
                CurrentgameState.bergenPoints = jSONObject2.getInt("BERGEN_POINTS");
                CurrentgameState.jackassPoints = jSONObject2.getInt("JACKASS_POINTS");

                JSONArray jSONArray3 = jSONObject2.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                // Clearing first means a repeated CONFIG replaces these lists instead of growing
                // them.
                CurrentgameState.onlineAllFivePoints.clear();
                for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                    CurrentgameState.onlineAllFivePoints.add(jSONArray3.getString(i4));
                }
                JSONArray jSONArray4 = jSONObject2.getJSONArray("ONLINE_DRAWMODE_POINTS");
                CurrentgameState.onlineDrawPoints.clear();
                for (int i5 = 0; i5 < jSONArray4.length(); i5++) {
                    CurrentgameState.onlineDrawPoints.add(jSONArray4.getString(i5));
                }
                JSONArray jSONArray5 = jSONObject2.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                CurrentgameState.onlineBlockPoints.clear();
                for (int i6 = 0; i6 < jSONArray5.length(); i6++) {
                    CurrentgameState.onlineBlockPoints.add(jSONArray5.getString(i6));
                }
                JSONArray jSONArray6 = jSONObject2.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                CurrentgameState.onlineJackassPoints.clear();
                for (int i7 = 0; i7 < jSONArray6.length(); i7++) {
                    CurrentgameState.onlineJackassPoints.add(jSONArray6.getString(i7));
                }
                JSONArray jSONArray7 = jSONObject2.getJSONArray("ONLINE_BERGENMODE_POINTS");
                CurrentgameState.onlineBergenPoints.clear();
                for (int i8 = 0; i8 < jSONArray7.length(); i8++) {
                    CurrentgameState.onlineBergenPoints.add(jSONArray7.getString(i8));
                }
                JSONArray jSONArray8 = jSONObject2.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                CurrentgameState.friendAllFivePoints.clear();
                for (int i9 = 0; i9 < jSONArray8.length(); i9++) {
                    CurrentgameState.friendAllFivePoints.add(jSONArray8.getString(i9));
                }
                JSONArray jSONArray9 = jSONObject2.getJSONArray("FRIEND_DRAWMODE_POINTS");
                CurrentgameState.friendDrawPoints.clear();
                for (int i10 = 0; i10 < jSONArray9.length(); i10++) {
                    CurrentgameState.friendDrawPoints.add(jSONArray9.getString(i10));
                }
                JSONArray jSONArray10 = jSONObject2.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                CurrentgameState.friendBlockPoints.clear();
                for (int i11 = 0; i11 < jSONArray10.length(); i11++) {
                    CurrentgameState.friendBlockPoints.add(jSONArray10.getString(i11));
                }
                JSONArray jSONArray11 = jSONObject2.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                CurrentgameState.friendJackassPoints.clear();
                for (int i12 = 0; i12 < jSONArray11.length(); i12++) {
                    CurrentgameState.friendJackassPoints.add(jSONArray11.getString(i12));
                }
                JSONArray jSONArray12 = jSONObject2.getJSONArray("FRIEND_BERGENMODE_POINTS");
                CurrentgameState.friendBergenPoints.clear();
                for (int i13 = 0; i13 < jSONArray12.length(); i13++) {
                    CurrentgameState.friendBergenPoints.add(jSONArray12.getString(i13));
                }
                configLoaded=true;

            }
            // a profile response that arrived before the config is applied once the config is in
            if (configLoaded&&!lastError.equals("")) {
                JSONObject jSONObject3 = new JSONObject(lastError).getJSONObject("data");
                CurrentgameState.userName = jSONObject3.getString("un");
                CurrentgameState.profilePicUrl = CurrentgameState.toFullUrl(jSONObject3.getString("pp"));
                CurrentgameState.lastTimeMs = jSONObject3.getLong("coins");
                CurrentgameState.referralLink = jSONObject3.getString("rfl");
                CurrentgameState.fnCount = jSONObject3.getInt("fn");
                CurrentgameState.fiCount = jSONObject3.getInt("fi");
                CurrentgameState.anCount = jSONObject3.getInt("an");
                CurrentgameState.savedAnCount=CurrentgameState.anCount;
                CurrentgameState.baCount = jSONObject3.getInt("ba");
                PrefData.setUserId(jSONObject3.getString("UserId"));
                savePreferences();

            }
            else if (str.equalsIgnoreCase("SPR")) {
                // The raw SPR text is kept so the block above can replay it once CONFIG has
                // loaded.
                lastError = jSONObject.toString();
                CurrentgameState.hideProgress();
                JSONObject j3 = jSONObject.getJSONObject("data");
                CurrentgameState.userName = j3.getString("un");
                CurrentgameState.profilePicUrl = CurrentgameState.toFullUrl(j3.getString("pp"));
                CurrentgameState.infinityStatus = j3.getInt("inf");
                CurrentgameState.lastTimeMs = j3.getLong("coins");
                CurrentgameState.referralLink = j3.getString("rfl");
                CurrentgameState.fnCount = j3.getInt("fn");
                CurrentgameState.fiCount = j3.getInt("fi");
                CurrentgameState.anCount = j3.getInt("an");
                CurrentgameState.savedAnCount=CurrentgameState.anCount;
                CurrentgameState.baCount = j3.getInt("ba");
                CurrentgameState.clCount = j3.getInt("cl");
                // NOH is optional. Every other key here is required and throws if absent.
                if(j3.has("NOH")) {
                    CurrentgameState.handsCount = j3.getInt("NOH");
                }
                PrefData.setUserId(j3.getString("UserId"));
                savePreferences();
            }

        } catch (Exception ex) {
            AppLog.logError(logTag, "");
            ex.printStackTrace();
        }
    }


    /**
     * Both posts go to the same handler, so the 10 ms step always runs before the 400 ms step.
     */
    private void scheduleTurnUpdate(final int index) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateButtonMove(index,boardIndex , 1);
                // Disabling every hand button stops a second play while the move animates. Alpha 1
                // keeps them from looking dimmed.
                for(String str:boardTileNames){
                    int index=allBones.indexOf(str);
                    if(handButtons[index]!=null){
                        handButtons[index].setEnabled(false);
                        handButtons[index].setAlpha(1.0f);
                    }
                }
            }
        }, 10);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The played bone leaves the hand list before the server is told about it.
                boardTileNames.remove(allBones.get(index));
                resetBoard();
                try{
                    JSONObject json=new JSONObject();
                    json.put("di",diValue);
                    json.put("cd",cdValue);
                    json.put("td",pendingDirection);
                    if(blockPending){
                        json.put("block",1);
                        // Cleared straight after use, so only one BOU message carries the block
                        // flag.
                        blockPending=false;
                    }
                    CurrentgameState.sendServerEvent("BOU",json);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if (!blockedBones.isEmpty()) {
                    Drawable disableHor=getResources().getDrawable(R.drawable.dice_dis);
                    Drawable disableVert=getResources().getDrawable(R.drawable.dice_dis_vert);
                    for(String str:blockedBones){
                        int blockedDice=allBones.indexOf(str);
                        if(tileButtons[blockedDice] !=null){
                            // Every board button reached here must carry a tag, or
                            // getTag().toString() throws.
                            String blockedTag=tileButtons[blockedDice].getTag().toString();
                            // Upright pieces take the vertical disabled image, and anything else
                            // takes the horizontal one.
                            if(blockedTag.equalsIgnoreCase("Rotate90")||blockedTag.equalsIgnoreCase("Rotateminus90")||
                                    blockedTag.equalsIgnoreCase("double")){
                                tileButtons[blockedDice].setBackground(disableVert);
                            }
                            else tileButtons[blockedDice].setBackground(disableHor);
                        }
                    }
                }
            }
        }, 400);
    }

    /**
     * Sums layout tops up to the direct child of the root view, so the result is in root-view
     * coordinates, not on screen. Translations and scrolling are not included. An exception at any
     * level returns 0 for that level, dropping its own offset.
     */
    private int getViewTop(View view) {
        int i;
        try {
            if (view.getParent() == view.getRootView()) {
                return view.getTop();
            }
            i = view.getTop();
            int viewTop=getViewTop((View) view.getParent());
            return i + viewTop;
        } catch (Exception ex) {
            AppLog.logException(logTag, "get_Top", ex);
            return 0;
        }
    }

    /**
     * Board pieces go into tileButtons, apart from the hand arrays, so a bone's hand and board
     * buttons can both exist.
     */
    private void addBoardButton2(int i, Bitmap btnBitmap, RelativeLayout.LayoutParams layoutParams) {
        ImageButton BoardButton=new ImageButton(this);
        currentButton =BoardButton;
        BoardButton.setLayoutParams(layoutParams);
        BoardButton.setId(i);
        boardLayout.addView(BoardButton);
        // 17 is Gravity.CENTER.
        boardLayout.setGravity(17);
        boardLayout.requestLayout();
        BitmapDrawable normalDrawable=new BitmapDrawable(getResources(),btnBitmap);
        tileButtons[i]=BoardButton;
        tileButtons[i].setBackgroundDrawable(normalDrawable);
        tileButtons[i].setVisibility(View.VISIBLE);
    }

    // scales against a 1280-wide reference layout, keeping the aspect ratio
    private void computeScale(int base, int delta) {
        // For example, base 100, delta 50 and tileCount 1920 give scaledWidth 150 and scaledHeight
        // 75. Integer division truncates, and base 0 throws ArithmeticException.
        scaledWidth=(base*tileCount)/1280;
        scaledHeight=(scaledWidth*delta)/base;
    }

    /**
     * Same walk as getViewTop, summing left offsets.
     */
    private int getViewLeft(View view) {
        int i;
        try {
            if (view.getParent() == view.getRootView()) {
                return view.getLeft();
            }
            i = view.getLeft();
            int viewLeft=getViewLeft((View) view.getParent());
            return i + viewLeft;
        } catch (Exception ex) {
            AppLog.logException(logTag,"get_Left",ex);
            return 0;
        }
    }

    private void hideRipples() {
        hideLabels();
        leftCircularProgress.setVisibility(View.INVISIBLE);
        rightCircularProgress.setVisibility(View.INVISIBLE);
        bottomCircularProgress.setVisibility(View.INVISIBLE);
        bottomTimer.setVisibility(View.INVISIBLE);
        // GONE frees the ripples' layout space, while the progress bars above stay INVISIBLE and
        // keep theirs.
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.d();
        ripple2.setVisibility(View.GONE);
        ripple2.d();
        leftRipple.setVisibility(View.GONE);
        leftRipple.d();
        rightRipple.setVisibility(View.GONE);
        rightRipple.d();
    }

    private void clearAnimations() {
        if (backButton.getAnimation() != null) {
            backButton.clearAnimation();
        }
        if (arrowImage.getAnimation() != null) {
            arrowImage.clearAnimation();
        }
        if (centerImage.getAnimation() != null) {
            centerImage.clearAnimation();
        }

        if (statusText.getAnimation() != null) {
            statusText.clearAnimation();
        }
        for(ImageButton btn:handButtons){
            if(null!=btn){
                if(btn.getAnimation()!=null){
                    btn.clearAnimation();
                }
            }
        }
        for(ImageButton btn:tileButtons){
            if(null!=btn){
                if(btn.getAnimation()!=null){
                    btn.clearAnimation();
                }
            }
        }
        // After this, the players are null, and applyTurnState throws until they are set again.
        if (CurrentgameState.playerOne!=null){
            CurrentgameState.playerOne=null;
        }
        if (CurrentgameState.playerTwo!=null){
            CurrentgameState.playerTwo=null;
        }
        if (CurrentgameState.playerThree!=null){
            CurrentgameState.playerThree=null;
        }

    }

    // index 0 is a placeholder; each resource name holds the two pip values at positions 4 and 5
    private void buildDiceNames(ArrayList<Integer> arrayList) {
        // Bone ids start at 1, so a name's index in allBones equals its button id. For example,
        // the first resource becomes index 1.
        allBones.add(0,"0");
        for (int i = 0; i < arrayList.size(); i++) {
            currentMove=String.valueOf(getResources().getResourceEntryName(this.diceIds.get(i)).charAt(4));
            blockedBy=String.valueOf(getResources().getResourceEntryName(this.diceIds.get(i)).charAt(5));
            // An entry name whose fifth and sixth characters are 3 and 5 gives "3-5".
            allBones.add(i+1,currentMove+"-"+blockedBy);
        }
    }


}
