/*
 * Shows a popup that sends the player to this app's store listing. It has a message from the
 * launching intent's "msg" extra, a cover-flow pager of images taken from the shared CommonData
 * downloadImageList, and arrow buttons that step through the pager. onCreate binds the views and
 * creates the handler, then sets up the managers, sizes and styles the views, and builds the
 * pager. A static Handler is registered with SocketManager on create and on resume. It reacts to a
 * "download" event the same way the download button does, and to a "finish" event by closing the
 * screen. Every size comes from a 1280-wide base through computeSize, which writes the shared
 * scaledWidth and scaledHeight fields that each caller reads straight after the call.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.sticker.StickerLoader;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.json.JSONObject;

public class DownloadPopup extends BaseGameActivity {
    /**
     * tag labels every log entry from this screen. message stays empty unless the launching intent
     * carries a "msg" extra.
     */
    String tag = "TableChat Activity", message = "";
    /**
     * screenWidth holds the screen's longer side. scaledWidth and scaledHeight are scratch outputs
     * of computeSize, overwritten on each call.
     */
    int screenWidth, scaledWidth, scaledHeight;
    private CommonData dataManager;
    /**
     * Static, so it is reachable outside this instance. It is passed to SocketManager as the
     * default handler and set to null in finish.
     */
    public static Handler handler;
    Context context;
    private FrameLayout imageRecycle;
    private MagicTextView messageText;
    private ImageView downloadButton,closeButton, mainBg;
    StickerLoader imageLoader;
    PagerContainer pagerContainer;
    ViewPager viewPager;
    ImageView leftScroll, rightScroll,defaultImage;
    private int placeholderResId;



    /**
     * Builds the callback that parses each message's obj as JSON and dispatches on its "en" field,
     * ignoring case. Any parse failure, including a missing "en", is caught and logged, so a bad
     * message is dropped and the screen stays open. Returning false lets the Handler's own
     * handleMessage run after the callback.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {

                    JSONObject o = new JSONObject(msg.obj.toString());
                    String eventName = o.getString("en");

                    if (eventName.equalsIgnoreCase("download")) {
                        try {
                            // The market scheme opens a store app on this app's own listing. With
                            // no app to handle it, startActivity throws ActivityNotFoundException
                            // and the web listing is opened instead, using a fixed package id
                            // rather than getPackageName.
                            Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + "com.welritia.dominoesmultiplayer"));
                            startActivity(marketIntent);
                        }

                        // After the store is launched, the activity closes and the whole process
                        // is killed.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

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

    @Override
    public void finish() {
        // super.finish runs first. Then the static handler is cleared so this closed screen can no
        // longer be reached through it, and the shared dialog and progress indicator are
        // dismissed.
        super.finish();
        handler = null;
        dataManager.closeDialog();
        dataManager.hideProgress();

    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_download_popup);
        context = this;
        // bindViews must run before layoutViews and styleText, which size and style the bound
        // views. initHandler must run before initManagers so that SocketManager is given this
        // screen's new handler rather than null or an older one.
        bindViews();
        initHandler();
        initManagers();
        layoutViews();
        styleText();

        // The extra is read before setupPager because setupPager copies message into the text
        // view.
        Intent intent = getIntent();
        if (intent.hasExtra("msg")) {
            message = intent.getStringExtra("msg");

        }

        setupPager();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing asks the shared socket client to connect and then finishes. Unlike the
                // download button, it leaves the process running.
                dataManager.serverClient.connect();
                finish();
            }
        });
        new AnimationUtils();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scaleaniamtion);
        downloadButton.startAnimation(anim);
        downloadButton.setClickable(true);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + "com.welritia.dominoesmultiplayer"));
                    startActivity(marketIntent);
                }
                // This runs the same store launch and process termination as the "download" socket
                // event.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        leftScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the target index, so on the first page the index -1 leaves the
                // pager where it is. Arrow visibility otherwise follows the page listener.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        rightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page an index of count is clamped back to count - 1, so pressing
                // right there does nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        AppLog.log(tag," download popup image list"+dataManager.downloadImageList);




    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on each resume makes this screen's handler the socket's default once
        // more, even if another handler was registered while this screen was paused.
        SocketManager.setDefaultHandler(handler);
        SocketManager.setContext(context);

    }

    private void initManagers() {
        ScreenMetrics.init(context);
        // The longer side stands in for the width, so every size assumes a landscape layout
        // whatever the current orientation.
        screenWidth = ScreenMetrics.getLongerSide();
        dataManager = CommonData.getInstance(context);
        // The shared socket client is stored on the shared data object, where the close button
        // later calls connect on it.
        dataManager.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(handler);
        FontHelper.initTypeface(context);
        ImageLoaderHelper.getInstance(context);

        SoundManager.getInstance(context);
        imageLoader = new StickerLoader(context);
        // This drawable is passed as the placeholder to every pager image load.
        placeholderResId = R.drawable.preloader;

    }


    private void bindViews() {
        imageRecycle = findViewById(R.id.dwnPopUpImageRecycle);
        messageText = findViewById(R.id.tvdwnPopUpData);
        closeButton = findViewById(R.id.btn_close_dwn_popup);
        mainBg = findViewById(R.id.dwnPopupMainBg);
        downloadButton = findViewById(R.id.btnDownloadPopup);
        leftScroll = findViewById(R.id.ivleftScroll);
        rightScroll = findViewById(R.id.ivRightScroll);
        defaultImage = findViewById(R.id.imgDefaultImage);
    }

    private void layoutViews() {
        ViewGroup.MarginLayoutParams coverParams = (ConstraintLayout.LayoutParams) mainBg.getLayoutParams();
        // Each computeSize call overwrites scaledWidth and scaledHeight, so each view's params
        // must be filled in before the next call.
        computeSize(950, 625);
        coverParams.width = scaledWidth;
        coverParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams cancelrBtnParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        computeSize(72, 73);
        cancelrBtnParams.width = scaledWidth;
        cancelrBtnParams.height = scaledHeight;

        ViewGroup.MarginLayoutParams dataParams = (ConstraintLayout.LayoutParams) messageText.getLayoutParams();
        computeSize(850, 145);
        dataParams.width = scaledWidth;
        dataParams.height = scaledHeight;
        // The margins are scaled on their own by ScreenMetrics.scaleToBase, apart from the
        // aspect-locked sizes.
        dataParams.topMargin = ScreenMetrics.scaleToBase(32);

        ViewGroup.MarginLayoutParams dwnPopUpImageRecycleParams = (ConstraintLayout.LayoutParams) imageRecycle.getLayoutParams();
        computeSize(890, 420);
        dwnPopUpImageRecycleParams.width = scaledWidth;
        dwnPopUpImageRecycleParams.height = scaledHeight;
        dwnPopUpImageRecycleParams.topMargin = ScreenMetrics.scaleToBase(2);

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
    private void styleText() {
        messageText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        // Text size is scaled by FontHelper from a base value of 17 after the bold typeface is
        // applied.
        FontHelper.scaleMagicTextView(messageText,17);
    }

    private void setupPager() {
        messageText.setText(message);
        pagerContainer = (PagerContainer) findViewById(R.id.pager_image_contrainer);
        viewPager = pagerContainer.getViewPager();


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // 890 matches the base width given to the image container in layoutViews, so the pager
        // fills that container.
        params.width = ScreenMetrics.scaleToBase(890);

        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        // Turning clipping off lets neighbouring pages draw outside the pager's own bounds, so
        // they stay visible beside the centred page.
        viewPager.setClipChildren(false);
        // Up to 15 pages on each side of the current page are kept alive, so a short list is not
        // rebuilt and its images are not reloaded while scrolling.
        viewPager.setOffscreenPageLimit(15);

        // cover-flow effect on the pager
        CoverFlow.Builder coverFlowBuilder = new CoverFlow.Builder();
        coverFlowBuilder.with(viewPager);
        coverFlowBuilder.scale(0.3f);
        coverFlowBuilder.pagerMargin(ScreenMetrics.scaleToBase(0));
        coverFlowBuilder.spaceSize(0.0f);
        coverFlowBuilder.build();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last-page test comes first. With a single page, position 0 therefore hides
                // both arrows here.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    rightScroll.setVisibility(View.INVISIBLE);
                    leftScroll.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

                } else if (position == 0) {
                    // Any other first page of a list with more than one page shows only the right
                    // arrow.
                    leftScroll.setVisibility(View.INVISIBLE);
                    rightScroll.setVisibility(View.VISIBLE);
                } else {
                    // Pages in the middle show both arrows.
                    rightScroll.setVisibility(View.VISIBLE);
                    leftScroll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Arrows are set here because onPageScrolled runs only once scrolling happens. One image
        // hides both arrows. An empty list also shows the default image. Two or more images keep
        // the arrows as the layout defines them.
        if (!dataManager.downloadImageList.isEmpty()) {
            if (dataManager.downloadImageList.size() <= 1) {

               rightScroll.setVisibility(View.INVISIBLE);
               leftScroll.setVisibility(View.INVISIBLE);

            }
        } else {
            rightScroll.setVisibility(View.INVISIBLE);
            leftScroll.setVisibility(View.INVISIBLE);
            defaultImage.setVisibility(View.VISIBLE);
        }


    }


    /**
     * One page per entry in the shared downloadImageList. The size is read again on every getCount
     * call.
     */
    private class PageAdapter extends PagerAdapter {
        private void setImage(final ImageView imageView, String sticker,int width, int height) {
            imageLoader.loadImage(sticker,  placeholderResId, imageView, width,height);
        }

        @Override
        public int getCount() {
            return dataManager.downloadImageList.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View imageLayout;

            // The layout is inflated with no parent and attached below by container.addView. The
            // inner ImageView keeps its LinearLayout params, which the cast below relies on.
            imageLayout = inflater.inflate(R.layout.row_layout, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.img_android);


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // This reuses the activity's scratch fields. On a 1920-pixel side, the 940 by 450 base
            // gives 1920*940/1280 = 1410 wide and 1410*450/940 = 675 high.
            computeSize(940, 450);

            layoutParams.width = scaledWidth;
            layoutParams.height = scaledHeight;

            // The loader gets fixed base dimensions, 940 by 650, not the scaled view size.
            setImage(imageView, dataManager.downloadImageList.get(position),940,650);



            container.addView(imageLayout);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view that instantiateItem added is removed, so the container holds only
            // live pages.
            container.removeView((View) object);
        }
    }

    // Scales a size given for a 1280-wide layout to the screen, keeping the aspect ratio
    private void computeSize(int defaultWidth,int defaultHeight) {
        // On a 1920-pixel side with a 950 by 625 base, the width is 1920*950/1280 = 1425 and the
        // height is 1425*625/950 = 937 after integer truncation. Because the height comes from the
        // scaled width, the aspect ratio holds up to rounding.
        scaledWidth = (int) (screenWidth * defaultWidth / 1280);
        scaledHeight = (int) (scaledWidth * defaultHeight / defaultWidth);
    }
}
