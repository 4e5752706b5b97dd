/*
 * Shows a single-image promotional popup. Its content arrives as a JSON event, either from the
 * launching intent's "data" extra or from the socket through a static Handler. An "ADTNU" event
 * supplies one ad with an image, a button image and a flag key. A "DFIMAGE" event supplies a list
 * from which one entry is picked at random. Either event may set DashboardActivity.gameType when
 * the named game is one of six known names; it also stores a payload in adData and rebuilds the
 * one-page cover-flow pager. The action button reports adData with "PFRM". After an ad has been
 * shown, both buttons ask the server to reset the ad's flag before the screen closes.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.sticker.StickerLoader;

import java.util.Random;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicPopUp extends BaseGameActivity {
    String tag = "TableChat Activity";
    private ImageView bgImage, closeButton, downloadButton;
    private FrameLayout imageRecycle;
    private CommonData dataManager;
    int screenWidth, scaledWidth, scaledHeight;
    public static Handler handler;
    Context context;
    PagerContainer pagerContainer;
    StickerLoader imageLoader;
    ViewPager viewPager;
    private int placeholderResId;
    /**
     * imageUrl is read when the pager page is built, so it must be set before setupPager runs.
     * flagKey names the field that the dismissal update sets to 0.
     */
    String imageUrl = "", buttonImageUrl = "", flagKey = "";

    SoundManager popupHelper;
    /**
     * This becomes true only after an "ADTNU" event and is never set back to false. It decides
     * whether "adcloseforuser" is sent.
     */
    boolean adShown = false;

    /**
     * adData starts as an empty object, so pressing the button before any event sends "PFRM" with
     * an empty payload.
     */
    JSONObject adData=new JSONObject();


    ImageView leftScroll, rightScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_pop_up);

        context = this;
        bindViews();
        initHandler();
        initManagers();
        layoutViews();

        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            Message msg = new Message();
            msg.obj = intent.getStringExtra("data");
            // The intent payload goes through the same handler as socket events, so the same code
            // parses it. This needs initHandler to have run first. The message is handled on a
            // later pass of the main looper, after onCreate has returned and the click listeners
            // are set.
            handler.sendMessage(msg);

        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "PFRM" payload is whatever adData the latest handled event stored.
                dataManager.sendServerEvent("PFRM",adData);
                popupHelper.playButtonClick();
                if (adShown) {
                    try {
                        // The request has the shape {"UserId": id, "update": {"$set": {flagKey:
                        // 0}}}. A JSON failure is printed, and the screen still closes.
                        JSONObject data = new JSONObject();
                        data.put("UserId", PrefData.getStoredUserId());
                        JSONObject object2 = new JSONObject();
                        JSONObject updateData = new JSONObject();
                        updateData.put(flagKey, 0);
                        object2.put("$set", updateData);
                        data.put("update", object2);
                        dataManager.sendServerEvent("adcloseforuser", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                finish();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                popupHelper.playButtonClick();

                // This is the same dismissal update as the action button sends, but without the
                // "PFRM" report.
                if (adShown) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("UserId", PrefData.getStoredUserId());
                        JSONObject object2 = new JSONObject();
                        JSONObject updateData = new JSONObject();
                        updateData.put(flagKey, 0);
                        object2.put("$set", updateData);
                        data.put("update", object2);
                        dataManager.sendServerEvent("adcloseforuser", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume restores this screen's handler as the socket default, even
        // if another handler was registered while this screen was paused.
        SocketManager.setDefaultHandler(handler);
        SocketManager.setContext(context);
    }

    private void initManagers() {
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        dataManager = CommonData.getInstance(context);
        dataManager.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(handler);

        FontHelper.initTypeface(context);
        ImageLoaderHelper.getInstance(context);

        popupHelper = SoundManager.getInstance(context);
        imageLoader = new StickerLoader(context);
        placeholderResId = R.drawable.preloader;
    }

    /**
     * Each message's obj is parsed as JSON and handled according to its "en" field. The nested
     * getters throw on any missing key, and the catch only logs. So a partial payload keeps the
     * fields already assigned and skips setupPager.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {


                    JSONObject o = new JSONObject(msg.obj.toString());
                    String eventName = o.getString("en");


                    if (eventName.equalsIgnoreCase("ADTNU")) {
                      // adData is replaced before parsing begins, so a failure later in this
                      // branch leaves it empty rather than holding the previous ad.
                      adData=new JSONObject();
                        // The ad's fields sit two levels down, at data.data. The object later
                        // stored for "PFRM" is one level deeper still.
                        JSONObject data = o.getJSONObject("data").getJSONObject("data");
                        imageUrl = data.getString("image");
                        buttonImageUrl = data.getString("buttonimage");
                        flagKey = data.getString("flag");
                        String gameType = data.getString("ad_name");
                        // Only these six names are copied to DashboardActivity.gameType. Any other
                        // ad_name leaves the field unchanged.
                        if (gameType.equalsIgnoreCase("block") || gameType.equalsIgnoreCase("bergen") || gameType.equalsIgnoreCase("draw") || gameType.equalsIgnoreCase("jackass") || gameType.equalsIgnoreCase("five") || gameType.equalsIgnoreCase("mexican")) {
                            DashboardActivity.gameType = gameType;
                        }
                       imageLoader.loadImage(buttonImageUrl, placeholderResId, downloadButton, 240, 80);


                        adData.put("data",data.getJSONObject("data"));
                        adShown=true;

                        setupPager();
                    }


                    else if (eventName.equalsIgnoreCase("DFIMAGE")) {

                        JSONArray gameFlow = o.getJSONArray("data");
                        Random rand = new Random();
                        // nextInt(n) returns 0 to n-1, for example 0, 1 or 2 for three entries. An
                        // empty array makes nextInt throw IllegalArgumentException, which the
                        // catch logs, so no page is built.
                        int index = rand.nextInt(gameFlow.length());
                        AppLog.log(tag," index before calculation = "+index+"data length = "+gameFlow.length());
                        if (index >= gameFlow.length() ||index < 0) {
                            index = 0;
                        }
                        AppLog.log(tag," index after calculation = "+index);
                        JSONObject gameFlowObj = gameFlow.getJSONObject(index);
                        imageUrl = gameFlowObj.getString("image");
                        buttonImageUrl = gameFlowObj.getString("buttonimage");
                        // Each entry's "data" is itself an event object. Only an "en" of "WP"
                        // carries a game type, stored under data.gt.
                        JSONObject gameTypeOBj = gameFlowObj.getJSONObject("data");

                        if (gameTypeOBj.getString("en").equalsIgnoreCase("WP")) {
                            String gameType = gameTypeOBj.getJSONObject("data").getString("gt");
                            if (gameType.equalsIgnoreCase("block") || gameType.equalsIgnoreCase("bergen") || gameType.equalsIgnoreCase("draw") || gameType.equalsIgnoreCase("jackass") || gameType.equalsIgnoreCase("five") || gameType.equalsIgnoreCase("mexican")) {
                                DashboardActivity.gameType = gameType;
                            }
                        }
                            adData=new JSONObject();
                            // Unlike the ad branch, the whole inner event object, "en" included,
                            // becomes the "PFRM" payload, and adShown is left as it was.
                            adData.put("data",gameTypeOBj);
                            imageLoader.loadImage(buttonImageUrl, placeholderResId, downloadButton, 240, 80);


                            setupPager();

                    }


                    // This check is a separate if, so it also runs after either branch above,
                    // though an event name can match only one of them.
                    if (eventName.equalsIgnoreCase("finish")) {
                        finish();

                    }
                } catch (Exception ex) {

                    AppLog.logException(tag, "listenEvent", ex);
                }
                return false;
            }
        });

    }

    /**
     * Sizes come from a 1280-wide base. For example, the 890 by 570 image area on a 1920-pixel
     * side becomes 1335 by 855.
     */
    private void layoutViews() {

        ViewGroup.MarginLayoutParams coverParams = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        computeSize(950, 625);
        coverParams.width = scaledWidth;
        coverParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams cancelrBtnParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        computeSize(72, 73);
        cancelrBtnParams.width = scaledWidth;
        cancelrBtnParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams dwnPopUpImageRecycleParams = (ConstraintLayout.LayoutParams) imageRecycle.getLayoutParams();
        computeSize(890, 570);
        dwnPopUpImageRecycleParams.width = scaledWidth;
        dwnPopUpImageRecycleParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams btnDownloadPopupParams = (ConstraintLayout.LayoutParams) downloadButton.getLayoutParams();
        computeSize(240, 80);
        btnDownloadPopupParams.width = scaledWidth;
        btnDownloadPopupParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams imgViewParams1 = (ConstraintLayout.LayoutParams) leftScroll.getLayoutParams();
        computeSize(80, 80);
        imgViewParams1.width = scaledWidth;
        imgViewParams1.height = scaledHeight;

        ViewGroup.MarginLayoutParams imgViewParams2 = (ConstraintLayout.LayoutParams) rightScroll.getLayoutParams();
        computeSize(80, 80);
        imgViewParams2.width = scaledWidth;
        imgViewParams2.height = scaledHeight;


    }

    private class PageAdapter extends PagerAdapter {
        private void setImage(final ImageView imageView, String sticker,int width,int height) {
            imageLoader.loadImage(sticker, placeholderResId, imageView,width,height);

        }

        @Override
        public int getCount() {
            // The pager always holds exactly one page, showing the current imageUrl.
            return 1;

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View imageLayout;

            imageLayout = inflater.inflate(R.layout.row_layout, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.img_android);


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // This reuses the activity's scratch fields. The page gets the same base size as the
            // image container.
            computeSize(890, 570);

            layoutParams.width = scaledWidth;
            layoutParams.height = scaledHeight;


            // imageUrl is read now, when the page is built. That is why each event calls
            // setupPager after assigning it.
            setImage(imageView,imageUrl,890,570) ;


            container.addView(imageLayout);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    private void bindViews() {


        imageRecycle = findViewById(R.id.dwnPopUpImageRecycleT);
        closeButton = findViewById(R.id.btn_close_dwn_popupT);
        bgImage = findViewById(R.id.dwnPopupMainBgT);
        downloadButton = findViewById(R.id.btnDownloadPopupT);
        leftScroll = findViewById(R.id.ivleftScrollT);
        rightScroll = findViewById(R.id.ivRightScrollT);
    }


    // Scales a size given for a 1280-wide layout to the screen, keeping the aspect ratio
    private void computeSize(int defaultWidth, int defaultHeight) {
        // For a 240 by 80 button on a 1920-pixel side, the width is 1920*240/1280 = 360 and the
        // height is 360*80/240 = 120. Integer division truncates any fraction.
        scaledWidth = (int) (screenWidth * defaultWidth / 1280);
        scaledHeight = (int) (scaledWidth * defaultHeight / defaultWidth);

    }

    @Override
    public void finish() {
        super.finish();
        // The static handler is cleared after super.finish, and the shared dialog and progress
        // indicator are dismissed.
        handler = null;
        dataManager.closeDialog();
        dataManager.hideProgress();


    }

    /**
     * Runs after each handled ad or image event. Each call installs a fresh one-page adapter, so
     * the latest imageUrl is shown, and applies the cover-flow setup to the same pager again. No
     * page listener is added here, so the arrows keep the visibility their layout defines.
     */
    private void setupPager() {
        pagerContainer = (PagerContainer) findViewById(R.id.pager_image_contrainerT);
        viewPager = pagerContainer.getViewPager();


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // 890 matches the base width given to the image container in layoutViews.
        params.width = ScreenMetrics.scaleToBase(890);

        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        // Turning clipping off lets the page draw outside the pager's own bounds for the
        // cover-flow effect.
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(15);

        // cover-flow effect on the pager
        CoverFlow.Builder coverFlowBuilder = new CoverFlow.Builder();
        coverFlowBuilder.with(viewPager);
        coverFlowBuilder.scale(0.3f);
        coverFlowBuilder.pagerMargin(ScreenMetrics.scaleToBase(0));
        coverFlowBuilder.spaceSize(0.0f);
        coverFlowBuilder.build();


    }
}
