package com.welritia.dominoesmultiplayer;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Random;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    //core
    private CommonData game;
    String logTag = "Tutorial";
    private ImageLoaderHelper gameHelper;

    //utils
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<>();
    private ArrayList<Integer> leftEnds = new ArrayList<>();
    private ArrayList<Integer> bottomIndexes = new ArrayList<>();
    private ArrayList<Integer> boneYard = new ArrayList<>();
    private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> emptyIndexes = new ArrayList<>();
    private ArrayList<Integer> boneIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    private ArrayList<Integer> playedTiles = new ArrayList<>();
    private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    Random random;
    int tileCount;
    ImageButton[] tileButtons2;
    int maxTileIndex;
    int tileHeight3;
    int dealtCount;
    int tileWidth3;
    int tileHeight4;
    int handSize;
    int handSize2;

    //views
    TextView firstName, infoTextX;
    ImageView centerDominoImage, dominoImageT;
    RelativeLayout boardLayout2;
    ImageButton tileButton;
    TextView bottomUserNameText;
    ImageView bottomUserIcon, loserImage;
    ProgressBar bottomUserProgress;
    TextView hintO;
    int boneTotal, cardTotal, firstIndex;


    //____Make domino buttons in middle of board for each dealt________________________________________________________________________________

    private void addTileButton3(int id, Bitmap bmp, RelativeLayout.LayoutParams params)
    {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(params);
        tileButton.setId(id);
        Log.e("HEIGHT WIDTH 2 : ", params.width + " " + params.height);
        boardLayout2.addView(tileButton);
        boardLayout2.setGravity(Gravity.CENTER);
        boardLayout2.requestLayout();

        BitmapDrawable buttonImage = new BitmapDrawable(getResources(), bmp);
        // The id doubles as the index into tileButtons2, so it must fit the array; shrinkTiles
        // only rescales ids 0 to 27.
        tileButtons2[id] = tileButton;
        tileButtons2[id].setBackground(buttonImage);
        tileButtons2[id].setVisibility(View.VISIBLE);

    }

    //get the y position of the view relative to the root view

    private int getAbsoluteTop(View v) {
        // Stops at the direct child of the root view. Every ancestor above is cast to View.
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getAbsoluteTop((View) v.getParent());
    }

    //______Record the session, pick random opponents and show the player's profile_______________________________________________

    public void setupPlayers()
    {
        String Tracker = PrefData.getAds();
        String temp;
        // With nothing stored, the first date is saved without a leading comma; otherwise it is
        // appended, so "a" becomes "a,b".
        if (Tracker.equalsIgnoreCase(""))
        {
            temp = game.getCurrentDate();

        }
        else
        {
            temp = Tracker.concat(",").concat(game.getCurrentDate());
        }

        PrefData.setAds(temp);
        AppLog.log(logTag,"OfflineTracker = " + temp);
        // The index is 0 to 25 and selects both name and avatar, so both arrays need at least 26
        // entries.
        firstIndex = random.nextInt(26);
        firstName.setText("" + CommonData.playerNames[firstIndex]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[firstIndex],centerDominoImage,R.drawable.default_user,null);


        // Redrawn until it differs from the first pick.
        do
        {
            boneTotal = random.nextInt(26);
        } while (boneTotal == firstIndex);
        infoTextX.setText("" + CommonData.playerNames[boneTotal]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[boneTotal],dominoImageT,R.drawable.default_user,null);


        // Redrawn until it differs from both earlier picks, so all three opponents are distinct.
        do {
            cardTotal = random.nextInt(26);
        } while (((boneTotal == cardTotal)) || (cardTotal == firstIndex));
        hintO.setText("" + CommonData.playerNames[cardTotal]);
        gameHelper.loadImage(10,"drawable://"+CommonData.avatarResIds[cardTotal],loserImage,R.drawable.default_user,null);


        bottomUserIcon.setImageResource(R.drawable.user_self);
        gameHelper.loadImage(10,PrefData.getProfilePic(),bottomUserIcon,R.drawable.default_user,bottomUserProgress);
        bottomUserNameText.setText(PrefData.getUserName());
    }

    final void shrinkTiles() {
        // Any one of these counts reaching its limit shrinks every tile by 10%. handSize2 grows by
        // one per pass, so the equality checks fire again only after one more tile.
        if ((bottomHalfIds.size() == handSize2) || (choiceIndexes.size() == handSize2) || (boneIndexes.size() + bottomRowTiles.size() == handSize2) || (bottomEndTiles.size() + boneYard.size() == handSize2) || (choiceIndexes.size() > 9) || (handIndexes.size() - 1 >= leftEnds.size()) || (emptyIndexes.size() - 1 >= bottomIndexes.size())) {
            handSize++;
            for (int i1 = 0; i1 < 28; i1++) {
                if (tileButtons2[i1] != null) {
                    // Casting to int truncates, so repeated passes go 100, 90, 81, 72 rather than
                    // an exact 0.9 power.
                    tileButtons2[i1].getLayoutParams().height = (int) (tileButtons2[i1].getLayoutParams().height * 0.9);
                    tileButtons2[i1].getLayoutParams().width = (int) (tileButtons2[i1].getLayoutParams().width * 0.9);
                    boardLayout2.setGravity(Gravity.CENTER);
                    boardLayout2.requestLayout();


                }
            }

            // Tiles are moved between lists only when the count equals the limit and is odd.
            if ((bottomHalfIds.size() == handSize2) && (bottomHalfIds.size() % 2 != 0)) {

                if (boneYard.size() >= bottomRowTiles.size()) {
                    if ((handIndexes.size() == 0) && (boneYard.size() > 1)) {

                        // leftEnds must be non-empty here, or get(size - 1) throws.
                        scaleDoubleTile(boneYard.get(0), leftEnds.get(leftEnds.size() - 1), 0.9);

                        // Keeping these as Integer makes the remove calls below drop the tile by
                        // value. An int would remove the element at that position instead.
                        Integer firstTile = boneYard.get(0);
                        Integer secondTile = boneYard.get(1);

                        // Every tile reaching this check must carry a tag, or toString() throws. A
                        // "Rotate" first tile also moves the second one, placed against the first.
                        if (tileButtons2[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {
                            scaleDoubleTile(secondTile, firstTile, 0.9);
                            playedTiles.add(secondTile);
                            leftEnds.add(secondTile);
                            boneYard.remove(secondTile);
                            bottomHalfIds.remove(secondTile);

                        }

                        playedTiles.add(firstTile);
                        leftEnds.add(firstTile);
                        boneYard.remove(firstTile);
                        bottomHalfIds.remove(firstTile);


                    }


                } else if ((emptyIndexes.size() == 0) && (bottomIndexes.size() > 1)) {
                    placeTile(bottomRowTiles.get(0), bottomIndexes.get(bottomIndexes.size() - 1), 0.9);

                    Integer firstTile = bottomRowTiles.get(0);
                    Integer secondTile = bottomRowTiles.get(1);

                    if (tileButtons2[firstTile].getTag().toString().equalsIgnoreCase("Rotate")) {


                        placeTile(secondTile, firstTile, 0.9);
                        playedTiles.add(secondTile);
                        bottomIndexes.add(secondTile);
                        bottomRowTiles.remove(secondTile);
                        bottomHalfIds.remove(secondTile);
                    }

                    playedTiles.add(firstTile);
                    bottomIndexes.add(firstTile);
                    bottomRowTiles.remove(firstTile);
                    bottomHalfIds.remove(firstTile);
                }


            }

            // The current size is applied first, and the 0.9 factor takes effect on the next pass.
            setTileSize(maxTileIndex, tileHeight3);
            maxTileIndex = (int) (maxTileIndex * 0.9);
            tileHeight3 = (int) (tileHeight3 * 0.9);
            handSize2++;


        }

    }



    final void scaleDimensions(int tileWidth2, int tileHeight2) {

        // Multiplying before dividing keeps integer precision. For example, dealtCount 1920 and
        // tileWidth2 100 give tileWidth3 150.
        tileWidth3 = (dealtCount * tileWidth2 / 1280);

        // The height keeps the original aspect ratio: 100x200 scaled to width 150 gives 300.
        // tileWidth2 of 0 throws ArithmeticException.
        tileHeight4 = (tileWidth3 * tileHeight2 / tileWidth2);

    }

    private int getAbsoluteLeft(View v) {
        try {
            // A failure at any level is logged and that level adds 0, so callers still add their
            // own offsets.
            if (v.getParent() == v.getRootView())
                return v.getLeft();
            else
                return v.getLeft() + getAbsoluteLeft((View) v.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag,"get_Left",e);
            return 0;
        }

    }
}
