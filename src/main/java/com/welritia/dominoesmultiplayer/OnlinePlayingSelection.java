/*
 * Lets the player pick a domino game type, a boot amount from a coverflow pager and a point
 * target, then asks the game server to start a match. In online mode a game tap sends "BAM" with
 * the boot amount, and the "BAMR" reply passes the point choice on to DashboardActivity. In friend
 * mode, chosen by the "friend" intent extra, a game tap sends "FR" and the "PI" reply opens the
 * play screen. Server events arrive through the static messageHandler, which SocketManager uses as
 * its default handler. onClick clears the listeners first; they come back through some branches,
 * the "BAMR" reply or onResume.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.StringPair;

import java.util.ArrayList;
import java.util.HashMap;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handler, the server handler and the two pager adapters all share this class's fields.
 * The adapters read bootItems and pointOptions live, so a change to either list needs a new
 * adapter or a notifyDataSetChanged call before the pager shows it.
 */
public class OnlinePlayingSelection extends BaseGameActivity implements View.OnClickListener {

    /**
     * Set in initServices from CommonData.getInstance; it sends server events, shows and hides the
     * progress dialog, and supplies the boot amount and the online and friend point lists used
     * below.
     */
    private CommonData gameManager;

    ImageView closeButton;
    LinearLayout bergenLayout, bargenLayout, drawLayout, jackAssLayout, mugginsLayout, maxicanLayout, bootValueIndicator;
    MagicTextView bergenSelectionText, bargenSelectionText, drawSelectionText, jackAssSelectionText, mugginsSelectionText,
            maxicanSelectionText, drawText, bergenText, bargenText, jackAssText, mugginsText, maxicanText, bootValueTag,drawPointText,
            fivePointsText, blockPointText, jackassPointText, bergenPointText;
    FrameLayout blackOutFrame, bootSelectionFrame, valueMainFrame;
    ImageView bergenImage, bargenImage, drawImage, jackAssImage, mugginsImage, gameImage, maxicanImage, rightArrow, leftArrow, leftArrow2,
    rightArrow2, valueCircleImage, valueBgImage, jackassNewTag, bergenNewTag, maxicanNewTag, drawPointSelection,
            fivePointSelection, blockPointSelection, jackassPointSelection, bergenPointSelection;

    /**
     * Static, and registered as SocketManager's default handler in initServices and onResume. Each
     * message's obj must be a JSON string with the event name under "en". finish sets this field
     * to null, so code that reads it after the screen closes gets null.
     */
    public static Handler messageHandler;
    String logTag = "OnlinePlayingSelection Activity";
    Animation clickAnimation;
    Context context;
    SoundManager soundHelper;
    /**
     * selectedIndex is set from the "sn" of the boot entry matching the current boot amount.
     * itemWidth and itemHeight are the outputs of computeItemSize, and each call overwrites them.
     * locationX and locationY hold the last tapped point button's screen position.
     */
    int selectedIndex = 0, itemHeight, itemWidth, screenWidth, locationX, locationY;
    /**
     * multiplayerMode is false only when the "friend" extra is present; it chooses between the BAM
     * and FR requests and between the online and friend point lists. startRequested is false after
     * a close tap and true after a game tap, and the BAMR handler reads it to decide where to go.
     */
    boolean multiplayerMode = true, startRequested = false;
    private TextView selectedPointText;
    /**
     * selectedBootAmount starts as "0" and, in online mode, keeps that value until a BTLR event
     * builds the chips; it is sent as "ba" in both BAM and FR. selectedPoint is copied from the
     * tapped game's point label. selectedOption is the entry currently centred in the point popup.
     */
    String selectedBootAmount = "0", drawPoint = "", fivePoint = "", blockPoint = "",
            jackassPoint = "", bergenPoint = "", selectedPoint = "", selectedOption = "";
    /**
     * Each pair holds a boot value in first, which ChipsPagerAdapter parses as a long, and a label
     * in second, which it shows under the amount.
     */
    private ArrayList<StringPair> bootItems = new ArrayList<>(0);
    /**
     * One map per BTLR entry, with _id, tn, and the bv value stored under both "init" and "min";
     * each BTLR clears and rebuilds it.
     */
    ArrayList<HashMap<String, String>> bootMaps = new ArrayList<>();
    PagerContainer pagerContainer, pagerContainer2;
    ViewPager pager, pager2;
    CountDownTimer hideTimer;
    /**
     * Buffer reused by every getLocationOnScreen call: index 0 receives x and index 1 receives y.
     */
    int[] location = new int[2];

    /**
     * Point values for the point button tapped last. Each point branch of onClick clears and
     * refills it before showBootSelector, and BootPagerAdapter reads it by position.
     */
    private ArrayList<String> pointOptions = new ArrayList<>();
    /**
     * Both listeners are kept in fields so the next setup can remove the old one before adding a
     * new one; otherwise every popup or BTLR would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener pointPageListener;
    private ViewPager.OnPageChangeListener bootPageListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_playing_selection);
        context = this;

        bindViews();
        createMessageHandler();
        initServices();
        applyLayoutSizes();
        applyTypefaces();
        setClickListeners();

        Intent getData = getIntent();
        // The "data" extra is fed to the same handler as a server event. sendMessage only queues
        // it on the main looper, so it is handled after onCreate returns, once the mode setup and
        // point labels below are done.
        if (getData.hasExtra("data")) {
            Message msg = new Message();
            msg.obj = getData.getStringExtra("data");
            messageHandler.sendMessage(msg);
        }

        if (getData.hasExtra("friend")) {
            AppLog.log(logTag, " getting into the friends intent ");
            // Friend mode shows the friends image on the game picture, and a false multiplayerMode
            // switches every game tap to the FR request.
            multiplayerMode = false;
            gameImage.setBackgroundResource(R.drawable.btn_friends1);


            // Friend mode takes its boot values from privateTableRange. The label "not" tells
            // ChipsPagerAdapter to hide the label. Online mode fills bootItems only when a "BTLR"
            // event arrives.
            for (int i = 0; i < gameManager.privateTableRange.size(); i++) {
                bootItems.add(new StringPair(String.valueOf(gameManager.privateTableRange.get(i)), "not"));
            }

            // Friend boot values are already known, so the chip pager is built at once.
            // selectedBootAmount becomes the first range entry: with a range of 100 and 500 it is
            // "100" until the pager is scrolled.
            setupChipsCoverflow();
            // In friend mode the three new tags follow the private flags. The bergen-type and
            // jackass friend taps in onClick clear their flags, so those tags are hidden the next
            // time this screen opens in friend mode.
            if (PrefData.getBergebPlayedPrivate()) {
                bergenNewTag.setVisibility(View.VISIBLE);
            } else {
                bergenNewTag.setVisibility(View.INVISIBLE);
            }

            if (PrefData.getJackassPlayedPrivate()) {
                jackassNewTag.setVisibility(View.VISIBLE);
            } else {
                jackassNewTag.setVisibility(View.INVISIBLE);
            }

            if (PrefData.getMaxicanPlayedPrivate()) {
                maxicanNewTag.setVisibility(View.VISIBLE);
            } else {
                maxicanNewTag.setVisibility(View.INVISIBLE);
            }

        } else {
            // Online mode reads the public flags instead. bootItems stays empty and no chip
            // adapter is set until a BTLR event arrives.
            if (PrefData.getBergenPlayedPublic()) {
                bergenNewTag.setVisibility(View.VISIBLE);
            } else {
                bergenNewTag.setVisibility(View.INVISIBLE);
            }

            if (PrefData.getJackassPlayedPublic()) {
                jackassNewTag.setVisibility(View.VISIBLE);
            } else {
                jackassNewTag.setVisibility(View.INVISIBLE);
            }

            if (PrefData.getMaxicanPlayedPublic()) {
                maxicanNewTag.setVisibility(View.VISIBLE);
            } else {
                maxicanNewTag.setVisibility(View.INVISIBLE);
            }
            multiplayerMode = true;
        }

        // The dimming layer stays hidden until a point button opens the popup, which shows it
        // again.
        blackOutFrame.setVisibility(View.INVISIBLE);
        // Runs only after multiplayerMode has its final value, because that flag decides whether
        // the labels come from the online or the friend lists.
        showPointLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setClickListeners();
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(messageHandler);
    }

    /**
     * Looks up views and stores them in fields; every later setup step dereferences these fields,
     * so it must run first. The two coverflow pagers are looked up later, in setupChipsCoverflow
     * and showBootSelector.
     */
    private void bindViews() {
        leftArrow2 = findViewById(R.id.leftArrow2);
        rightArrow2 = findViewById(R.id.rightArrow2);
        blackOutFrame = findViewById(R.id.frmBlackOut);
        closeButton = findViewById(R.id.btnOnlineClose);

        bergenLayout = findViewById(R.id.llBergen);
        bergenSelectionText = findViewById(R.id.tvBergenSelection);
        bergenText = findViewById(R.id.tvBergenText);
        bergenImage = findViewById(R.id.imgBergenImg);

        bargenLayout = findViewById(R.id.llBargen);
        bargenSelectionText = findViewById(R.id.tvBargenSelection);
        bargenText = findViewById(R.id.tvBargenText);
        bargenImage = findViewById(R.id.imgBargenImg);

        mugginsLayout = findViewById(R.id.llMuggins);
        mugginsSelectionText = findViewById(R.id.tvMugginsSelection);
        mugginsText = findViewById(R.id.tvMugginsText);
        mugginsImage = findViewById(R.id.imgMugginsImage);

        drawLayout = findViewById(R.id.lldraw);
        drawSelectionText = findViewById(R.id.tvDrawSelection);
        drawText = findViewById(R.id.tvDrawText);
        drawImage = findViewById(R.id.imgdrawImage);

        jackAssLayout = findViewById(R.id.llJackAss);
        jackAssSelectionText = findViewById(R.id.tvJackAssSelection);
        jackAssText = findViewById(R.id.tvJackAssText);
        jackAssImage = findViewById(R.id.imgJackAssImg);

        maxicanLayout = findViewById(R.id.llMaxican);
        maxicanImage = findViewById(R.id.imgMaxicanImg);
        maxicanText = findViewById(R.id.tvMaxicanText);
        maxicanSelectionText = findViewById(R.id.tvMaxicanSelection);

        gameImage = findViewById(R.id.imgGame);
        bootValueTag = findViewById(R.id.tvBootValueTag);
        valueMainFrame = findViewById(R.id.frmValueMain);
        valueCircleImage = findViewById(R.id.frmValueCircle);
        valueBgImage = findViewById(R.id.frmValueBg);
        bootValueIndicator = findViewById(R.id.llBootValueIndicator);

        FrameLayout bootSelectionPopup = findViewById(R.id.onlineSelectionParent);
        rightArrow = findViewById(R.id.rightArrow);
        leftArrow = findViewById(R.id.leftArrow);
        bootSelectionFrame = findViewById(R.id.frmBootSelection);

        drawPointText = findViewById(R.id.tvDrawPoint);
        drawPointSelection = findViewById(R.id.ivDrawPointSelection);
        fivePointsText = findViewById(R.id.tvFivePoints);
        fivePointSelection = findViewById(R.id.imgFivePointSelection);
        blockPointText = findViewById(R.id.tvBlockPoint);
        blockPointSelection = findViewById(R.id.imgBlockPointSelection);
        jackassPointText = findViewById(R.id.tvJackassPoint);
        jackassPointSelection = findViewById(R.id.imgJackassPointSelection);
        bergenPointText = findViewById(R.id.tvBergenPoint);
        bergenPointSelection = findViewById(R.id.imgBergenPointSelection);
        jackassNewTag = findViewById(R.id.jackassNewTag);
        bergenNewTag = findViewById(R.id.bergenNewTag);
        maxicanNewTag = findViewById(R.id.maxicanNewTag);
    }

    private void initServices() {
        // screenWidth is the longer side of the screen. computeItemSize scales every size from it,
        // so sizes follow the longer side whatever the orientation.
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();

        gameManager = CommonData.getInstance(context);
        gameManager.serverClient = SocketManager.getInstance(context);
        // messageHandler must already exist here, which is why onCreate calls createMessageHandler
        // first.
        SocketManager.setDefaultHandler(messageHandler);
        FontHelper.initTypeface(context);
        soundHelper = SoundManager.getInstance(context);
        // The button animation that game tiles play when tapped.
        clickAnimation = gameManager.loadButtonAnimation(context);
    }

    private void createMessageHandler() {
        // A Handler built with only a Callback uses the looper of the thread that creates it, here
        // the main thread, so every branch may touch views. obj is turned back into a JSONObject
        // through toString and dispatched on "en".
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String eventName = jsonObject.getString("en");

                    // BTLR replaces the boot list as a whole: both lists are cleared first, so a
                    // repeated BTLR never appends duplicates.
                    if (eventName.equalsIgnoreCase("BTLR")) {
                        gameManager.hideProgress();
                        bootMaps.clear();
                        bootItems.clear();
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray bamArray = dataObject.getJSONArray("array");
                        // Each entry must carry _id, tn and bv, plus sn when bv matches. A missing
                        // key makes getString or getInt throw and jumps to the catch, leaving the
                        // lists partly filled and no new adapter set.
                        if (bamArray.length() > 0) {
                            for (int itr = 0; itr < bamArray.length(); itr++) {
                                JSONObject bamObject = bamArray.getJSONObject(itr);
                                HashMap<String, String> bootMap = new HashMap<>();
                                bootMap.put("_id", bamObject.getString("_id"));
                                bootMap.put("tn", bamObject.getString("tn"));
                                bootMap.put("init", bamObject.getString("bv"));
                                bootMap.put("min", bamObject.getString("bv"));
                                // The chip shows bv as its amount and tn as its label, so online
                                // chips show their table name.
                                bootItems.add(new StringPair(bamObject.getString("bv"), bamObject.getString("tn")));
                                // The boot values are compared as strings. With
                                // gameManager.bootAmount 500 and entries bv "100" with sn 1 and bv
                                // "500" with sn 2, selectedIndex becomes 2 - 1 = 1.
                                if (bamObject.getString("bv").equalsIgnoreCase(String.valueOf(gameManager.bootAmount))) {
                                    selectedIndex = bamObject.getInt("sn") - 1;
                                    AppLog.log(logTag, " value of index = " + selectedIndex + "value of boot amount = " + bamObject.getString("bv"));
                                }
                                bootMaps.add(bootMap);
                            }
                            // The adapter is built only after the loop, so it sees the full list.
                            setupChipsCoverflow();
                        } else if (pager != null && pager.getAdapter() != null) {
                            pager.getAdapter().notifyDataSetChanged();
                        }

                    } else if (eventName.equalsIgnoreCase("BAMR")) {
                        gameManager.hideProgress();
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        gameManager.bootAmount = dataObject.getInt("ba");
                        // onClick left every listener cleared while this reply was pending, so
                        // they are restored here in both paths.
                        setClickListeners();
                        // startRequested is false only after the close button, so the user goes
                        // back to DashboardActivity with this reply and the screen closes.
                        if (!startRequested) {
                            AppLog.log(logTag, eventName + "handle");
                            Intent intent = new Intent(context, DashboardActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                            finish();
                        } else {
                            // After a game tap the chosen points travel to DashboardActivity as a
                            // "CHU" message with {"gpt": selectedPoint}. If
                            // DashboardActivity.eventHandler is null, nothing is sent and the
                            // screen still closes.
                            JSONObject objSend = null;
                            try {
                                try {
                                    objSend = new JSONObject();
                                    objSend.put("gpt", selectedPoint);
                                } catch (Exception e) {
                                    AppLog.log(logTag, "getCodeMessage == EXP == " + e);
                                    e.printStackTrace();
                                }
                                if (DashboardActivity.eventHandler != null) {
                                    DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("CHU", objSend));
                                }
                                finish();
                                if (PrefData.getUserCoin() > gameManager.bootAmount) {
                                    finish();
                                }
                            } catch (Exception ex) {
                                AppLog.logException(logTag, "listenEvent", ex);
                            }
                        }
                    } else if (eventName.equalsIgnoreCase("PI")) {
                        // Reply to FR in friend mode. The play screen is chosen from the static
                        // game type that onClick set, and it receives the reply JSON, mode
                        // "private" and that game type.
                        gameManager.hideProgress();
                        Intent intent;
                        if (DashboardActivity.gameType.equalsIgnoreCase("mexican")) {
                            intent = new Intent(context, MaxicanOnline.class);
                        } else {
                            intent = new Intent(context, PlayScreenON.class);
                        }

                        intent.putExtra("data", jsonObject.toString());
                        intent.putExtra("mode", "private");
                        intent.putExtra("gt", DashboardActivity.gameType);
                        AppLog.log(logTag, " from online selection");
                        startActivity(intent);
                        finish();
                    } else if (eventName.equals("finish")) {
                        finish();

                    } else if (eventName.equalsIgnoreCase("CSR")) {
                        // Store responses. A "remove_ads" reply is only saved on gameManager and
                        // the screen stays open. "special_offer" and "coins_store" each open their
                        // screen with the reply and close this one. Any other StoreType only hides
                        // the progress dialog.
                        gameManager.hideProgress();
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String storeType = dataObject.getString("StoreType");
                        if (storeType.equals("remove_ads")) {
                            gameManager.removeAdsResponse = jsonObject.toString();
                        } else if (storeType.equals("special_offer")) {
                            gameManager.hideProgress();
                            Intent intent = new Intent(context, SpecialOfferActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                            finish();
                        } else if (storeType.equals("coins_store")) {
                            gameManager.hideProgress();
                            Intent intent = new Intent(context, BuyChipsActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception ex) {
                    // Any JSON error or missing key lands here; the message is logged and dropped,
                    // and the progress dialog stays up if the failing branch had not hidden it
                    // yet.
                    AppLog.logException(logTag, "listenEvent", ex);
                }

                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Runs in friend mode from onCreate and after each non-empty BTLR. Each call sets a fresh
     * ChipsPagerAdapter and resets selectedBootAmount to the first chip.
     */
    private void setupChipsCoverflow() {
        pagerContainer = findViewById(R.id.pager_container);
        pager = pagerContainer.getViewPager();
        FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) pager.getLayoutParams();
        // The pager is narrower than its container; with clipChildren off, the chips outside its
        // bounds are still drawn beside the centre one.
        pagerParams.width = ScreenMetrics.scaleToBase(120);

        ChipsPagerAdapter adapter = new ChipsPagerAdapter();
        pager.setAdapter(adapter);
        pager.setClipChildren(false);
        // Up to 15 pages on each side stay alive, so a list of up to 31 entries keeps every chip
        // inflated.
        pager.setOffscreenPageLimit(15);

        // The same coverflow settings as the point pager in showBootSelector.
        CoverFlow.Builder transformer = new CoverFlow.Builder();
        transformer.with(pager);
        transformer.scale(0.3f);
        transformer.pagerMargin(ScreenMetrics.scaleToBase(0));
        transformer.spaceSize(0f);
        transformer.build();

        // With no boot items, get(0) would throw, so the selection and the listener are left
        // untouched.
        if (bootItems.size() > 0) {
            selectedBootAmount = bootItems.get(0).first;
            // Removing the earlier listener keeps a single one on the pager after repeated BTLR
            // events.
            if (bootPageListener != null) {
                pager.removeOnPageChangeListener(bootPageListener);
            }
            pager.addOnPageChangeListener(bootPageListener = new ViewPager.OnPageChangeListener() {
                // page starts at 0, matching the first chip chosen above. A swipe to index 2 sets
                // page to 2 in onPageSelected, and the next scroll-state change then sets
                // selectedBootAmount to bootItems.get(2).first.
                private int page = 0;

                @Override
                public void onPageScrollStateChanged(int position) {
                    // onPageSelected records a position in page, and this reads bootItems at that page,
                    // not at its own argument.
                    selectedBootAmount = bootItems.get(page).first;
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    page = position;
                }
            });
        }
    }

    /**
     * Opens the point popup. The caller must already have filled pointOptions, placed
     * bootSelectionFrame and set selectedPointText. pointOptions must hold at least one entry,
     * since its first entry is read below without a check.
     */
    private void showBootSelector() {
        blackOutFrame.setVisibility(View.VISIBLE);
        // Shows the dimming layer and starts the 3-second countdown that hides it again.
        startHideTimer();
        pagerContainer2 = findViewById(R.id.pager_container2);
        pager2 = pagerContainer2.getViewPager();
        if (pointPageListener != null) {
            pager2.removeOnPageChangeListener(pointPageListener);
        }
        // A new listener is made on each call and the old one removed, so only the label this
        // popup was opened for gets written.
        pointPageListener = new ViewPager.OnPageChangeListener() {
            // page starts at 0, matching the default selectedOption set further down.
            private int page = 0;

            @Override
            public void onPageScrollStateChanged(int position) {
                // When this receives 0, pager2 goes back to the last page that onPageSelected recorded.
                if (position == 0) {
                    pager2.setCurrentItem(page);
                }

                // Range check before the read. With page 1 and options "50" and "100",
                // selectedOption becomes "100".
                if (page < pointOptions.size()) {
                    selectedOption = pointOptions.get(page);
                }

                // Writes the choice into the label the popup belongs to. A later game tap copies
                // that label into selectedPoint: picking "150" for draw makes a draw tap send gpt
                // "150".
                if (selectedPointText != null) {
                    if (selectedPointText == drawPointText) {
                        drawPointText.setText(selectedOption);
                    } else if (selectedPointText == fivePointsText) {
                        fivePointsText.setText(selectedOption);
                    } else if (selectedPointText == blockPointText) {
                        blockPointText.setText(selectedOption);
                    } else if (selectedPointText == bergenPointText) {
                        bergenPointText.setText(selectedOption);
                    } else if (selectedPointText == jackassPointText) {
                        jackassPointText.setText(selectedOption);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Every scroll movement restarts the 3-second countdown, so the popup stays up
                // while the user drags.
                startHideTimer();
            }

            @Override
            public void onPageSelected(int position) {
                page = position;
            }
        };
        pager2.addOnPageChangeListener(pointPageListener);
        FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) pager2.getLayoutParams();
        pagerParams.width = ScreenMetrics.scaleToBase(70);

        BootPagerAdapter adapter = new BootPagerAdapter();
        // A new adapter is set on each call, so the pager reflects the pointOptions that the
        // caller just filled.
        pager2.setAdapter(adapter);
        pager2.setClipChildren(false);
        pager2.setOffscreenPageLimit(15);

        // The first option is the default choice; the label itself changes only on the next
        // scroll-state change.
        selectedOption = pointOptions.get(0);

        CoverFlow.Builder transformer = new CoverFlow.Builder();
        transformer.with(pager2);
        transformer.scale(0.3f);
        transformer.pagerMargin(ScreenMetrics.scaleToBase(0));
        transformer.spaceSize(0f);
        transformer.build();
    }

    /**
     * Registers this activity for every tappable view. clearClickListeners undoes all of this
     * except the listener on blackOutFrame.
     */
    private void setClickListeners() {
        valueMainFrame.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        mugginsSelectionText.setOnClickListener(this);
        drawSelectionText.setOnClickListener(this);
        jackAssSelectionText.setOnClickListener(this);
        bergenSelectionText.setOnClickListener(this);
        bergenLayout.setOnClickListener(this);
        bargenSelectionText.setOnClickListener(this);
        bargenLayout.setOnClickListener(this);

        drawLayout.setOnClickListener(this);
        jackAssLayout.setOnClickListener(this);
        mugginsLayout.setOnClickListener(this);
        maxicanLayout.setOnClickListener(this);
        maxicanSelectionText.setOnClickListener(this);

        drawPointSelection.setOnClickListener(this);
        fivePointSelection.setOnClickListener(this);
        blockPointSelection.setOnClickListener(this);
        jackassPointSelection.setOnClickListener(this);
        bergenPointSelection.setOnClickListener(this);

        blackOutFrame.setOnClickListener(this);
    }

    /**
     * onClick calls this first so no second tap fires while a request is pending. blackOutFrame
     * keeps its listener, so the dimming layer can still be tapped away.
     */
    private void clearClickListeners() {
        valueMainFrame.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        mugginsSelectionText.setOnClickListener(null);
        drawSelectionText.setOnClickListener(null);
        jackAssSelectionText.setOnClickListener(null);
        bergenSelectionText.setOnClickListener(null);
        bergenLayout.setOnClickListener(null);
        bargenSelectionText.setOnClickListener(null);
        bargenLayout.setOnClickListener(null);

        drawLayout.setOnClickListener(null);
        jackAssLayout.setOnClickListener(null);
        mugginsLayout.setOnClickListener(null);
        maxicanLayout.setOnClickListener(null);
        maxicanSelectionText.setOnClickListener(null);

        drawPointSelection.setOnClickListener(null);
        fivePointSelection.setOnClickListener(null);
        blockPointSelection.setOnClickListener(null);
        jackassPointSelection.setOnClickListener(null);
        bergenPointSelection.setOnClickListener(null);
    }

    /**
     * Writes sizes straight into each view's LayoutParams before the first layout pass. Each cast
     * must match the parent in the layout: drawImage takes LinearLayout.LayoutParams, but
     * jackAssImage, bargenImage and maxicanImage take FrameLayout.LayoutParams, and a mismatch
     * throws ClassCastException.
     */
    private void applyLayoutSizes() {
        FrameLayout.LayoutParams jackassTagParams = (FrameLayout.LayoutParams) jackassNewTag.getLayoutParams();
        // computeItemSize writes the shared itemWidth and itemHeight, so each result must be
        // copied before the next call. The three new tags share the same 135 by 120 base.
        computeItemSize(135, 120);
        jackassTagParams.width = itemWidth;
        jackassTagParams.height = itemHeight;
        jackassTagParams.rightMargin = ScreenMetrics.scaleToBase(-28);

        FrameLayout.LayoutParams bergenTagParams = (FrameLayout.LayoutParams) bergenNewTag.getLayoutParams();
        computeItemSize(135, 120);
        bergenTagParams.width = itemWidth;
        bergenTagParams.height = itemHeight;
        bergenTagParams.rightMargin = ScreenMetrics.scaleToBase(-28);

        FrameLayout.LayoutParams maxicanTagParams = (FrameLayout.LayoutParams) maxicanNewTag.getLayoutParams();
        computeItemSize(135, 120);
        maxicanTagParams.width = itemWidth;
        maxicanTagParams.height = itemHeight;
        maxicanTagParams.rightMargin = ScreenMetrics.scaleToBase(-28);


        FrameLayout.LayoutParams leftArrow2Params = (FrameLayout.LayoutParams) leftArrow2.getLayoutParams();
        // The small arrows use a 46 by 40 base: on a 1920 screen that gives 1920 * 46 / 1280 = 69
        // wide and 69 * 40 / 46 = 60 high.
        computeItemSize(46, 40);
        leftArrow2Params.width = itemWidth;
        leftArrow2Params.height = itemHeight;
        leftArrow2Params.leftMargin = ScreenMetrics.scaleToBase(-28);
        leftArrow2Params.bottomMargin = ScreenMetrics.scaleToBase(5);

        FrameLayout.LayoutParams rightArrow2Params = (FrameLayout.LayoutParams) rightArrow2.getLayoutParams();
        computeItemSize(46, 40);
        rightArrow2Params.width = itemWidth;
        rightArrow2Params.height = itemHeight;
        rightArrow2Params.rightMargin = ScreenMetrics.scaleToBase(-28);
        rightArrow2Params.bottomMargin = ScreenMetrics.scaleToBase(5);

        FrameLayout.LayoutParams bootSelectionFrameParams = (FrameLayout.LayoutParams) bootSelectionFrame.getLayoutParams();
        // The point popup frame is 240 by 90 at base size; onClick reads its measured width and
        // height to place it over a point button.
        computeItemSize(240, 90);
        bootSelectionFrameParams.width = itemWidth;
        bootSelectionFrameParams.height = itemHeight;

        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        computeItemSize(72, 73);
        closeButtonParams.width = itemWidth;
        closeButtonParams.height = itemHeight;

        FrameLayout.LayoutParams gameImageParams = (FrameLayout.LayoutParams) gameImage.getLayoutParams();
        computeItemSize(300, 300);
        gameImageParams.width = itemWidth;
        gameImageParams.height = itemHeight;
        gameImageParams.bottomMargin = ScreenMetrics.scaleToBase(60);

        LinearLayout.LayoutParams drawLayoutParams = (LinearLayout.LayoutParams) drawLayout.getLayoutParams();
        // Each game tile uses a 220 by 270 base: on a 1920 screen, 1920 * 220 / 1280 = 330 wide
        // and 330 * 270 / 220 = 405 high.
        computeItemSize(220, 270);
        drawLayoutParams.width = itemWidth;
        drawLayoutParams.height = itemHeight;
        drawLayoutParams.leftMargin = ScreenMetrics.scaleToBase(10);
        drawLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams drawImageParams = (LinearLayout.LayoutParams) drawImage.getLayoutParams();
        computeItemSize(130, 135);
        drawImageParams.width = itemWidth;
        drawImageParams.height = itemHeight;
        drawImageParams.topMargin = ScreenMetrics.scaleToBase(25);

        LinearLayout.LayoutParams drawSelectionTextParams = (LinearLayout.LayoutParams) drawSelectionText.getLayoutParams();
        // Selection texts get a fixed scaled height and side margins; their width comes from the
        // layout.
        drawSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        drawSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        drawSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams jackassLayoutParams = (LinearLayout.LayoutParams) jackAssLayout.getLayoutParams();
        computeItemSize(220, 270);
        jackassLayoutParams.width = itemWidth;
        jackassLayoutParams.height = itemHeight;
        jackassLayoutParams.leftMargin = ScreenMetrics.scaleToBase(10);
        jackassLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

        FrameLayout.LayoutParams jackassImageParams = (FrameLayout.LayoutParams) jackAssImage.getLayoutParams();
        computeItemSize(130, 135);
        jackassImageParams.width = itemWidth;
        jackassImageParams.height = itemHeight;
        jackassImageParams.topMargin = ScreenMetrics.scaleToBase(25);

        LinearLayout.LayoutParams jackassSelectionTextParams = (LinearLayout.LayoutParams) jackAssSelectionText.getLayoutParams();
        jackassSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        jackassSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        jackassSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams mugginsLayoutParams = (LinearLayout.LayoutParams) mugginsLayout.getLayoutParams();
        computeItemSize(220, 270);
        mugginsLayoutParams.width = itemWidth;
        mugginsLayoutParams.height = itemHeight;
        mugginsLayoutParams.leftMargin = ScreenMetrics.scaleToBase(10);
        mugginsLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams mugginsImageParams = (LinearLayout.LayoutParams) mugginsImage.getLayoutParams();
        computeItemSize(130, 135);
        mugginsImageParams.width = itemWidth;
        mugginsImageParams.height = itemHeight;
        mugginsImageParams.topMargin = ScreenMetrics.scaleToBase(25);

        LinearLayout.LayoutParams mugginsSelectionTextParams = (LinearLayout.LayoutParams) mugginsSelectionText.getLayoutParams();
        mugginsSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        mugginsSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        mugginsSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams bergenLayoutParams = (LinearLayout.LayoutParams) bergenLayout.getLayoutParams();
        computeItemSize(220, 270);
        bergenLayoutParams.width = itemWidth;
        bergenLayoutParams.height = itemHeight;
        bergenLayoutParams.leftMargin = ScreenMetrics.scaleToBase(10);
        bergenLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

        LinearLayout.LayoutParams bergenImageParams = (LinearLayout.LayoutParams) bergenImage.getLayoutParams();
        computeItemSize(130, 135);
        bergenImageParams.width = itemWidth;
        bergenImageParams.height = itemHeight;
        bergenImageParams.topMargin = ScreenMetrics.scaleToBase(25);

        LinearLayout.LayoutParams bergenSelectionTextParams = (LinearLayout.LayoutParams) bergenSelectionText.getLayoutParams();
        bergenSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        bergenSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        bergenSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams bargenLayoutParams = (LinearLayout.LayoutParams) bargenLayout.getLayoutParams();
        computeItemSize(220, 270);
        bargenLayoutParams.width = itemWidth;
        bargenLayoutParams.height = itemHeight;
        bargenLayoutParams.leftMargin = ScreenMetrics.scaleToBase(10);
        bargenLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

        FrameLayout.LayoutParams bargenImageParams = (FrameLayout.LayoutParams) bargenImage.getLayoutParams();
        computeItemSize(130, 135);
        bargenImageParams.width = itemWidth;
        bargenImageParams.height = itemHeight;
        bargenImageParams.topMargin = ScreenMetrics.scaleToBase(25);


        LinearLayout.LayoutParams bargenSelectionTextParams = (LinearLayout.LayoutParams) bargenSelectionText.getLayoutParams();
        bargenSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        bargenSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        bargenSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams maxilayoutParams = (LinearLayout.LayoutParams) maxicanLayout.getLayoutParams();
        // Unlike the other five tiles, the mexican tile gets no side margins here, so the layout's
        // own margins apply.
        computeItemSize(220, 270);
        maxilayoutParams.height = itemHeight;
        maxilayoutParams.width = itemWidth;

        FrameLayout.LayoutParams maxiImageParams = (FrameLayout.LayoutParams) maxicanImage.getLayoutParams();
        // The mexican picture uses a 135 by 140 base instead of the 130 by 135 of the other tile
        // pictures.
        computeItemSize(135, 140);
        maxiImageParams.width = itemWidth;
        maxiImageParams.height = itemHeight;
        maxiImageParams.topMargin = ScreenMetrics.scaleToBase(25);

        LinearLayout.LayoutParams maxiSelectionTextParams = (LinearLayout.LayoutParams) maxicanSelectionText.getLayoutParams();
        maxiSelectionTextParams.height = ScreenMetrics.scaleToBase(50);
        maxiSelectionTextParams.rightMargin = ScreenMetrics.scaleToBase(20);
        maxiSelectionTextParams.leftMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams bootTagParams = (LinearLayout.LayoutParams) bootValueTag.getLayoutParams();
        // On a 1280 screen the scale factor is 1, so the boot tag stays exactly 200 by 42.
        computeItemSize(200, 42);
        bootTagParams.width = itemWidth;
        bootTagParams.height = itemHeight;

        LinearLayout.LayoutParams valueFrameParams = (LinearLayout.LayoutParams) valueMainFrame.getLayoutParams();
        computeItemSize(400, 86);
        valueFrameParams.width = itemWidth;
        valueFrameParams.height = itemHeight;
        valueFrameParams.topMargin = ScreenMetrics.scaleToBase(60);

        FrameLayout.LayoutParams valueCircleImageParams = (FrameLayout.LayoutParams) valueCircleImage.getLayoutParams();
        computeItemSize(150, 150);
        valueCircleImageParams.width = itemWidth;
        valueCircleImageParams.height = itemHeight;

        FrameLayout.LayoutParams valueBgImageParams = (FrameLayout.LayoutParams) valueBgImage.getLayoutParams();
        computeItemSize(150, 150);
        valueBgImageParams.width = itemWidth;
        valueBgImageParams.height = itemHeight;

        FrameLayout.LayoutParams bootIndicatorParams = (FrameLayout.LayoutParams) bootValueIndicator.getLayoutParams();
        // The indicator only gets a top margin; its size comes from the layout.
        bootIndicatorParams.topMargin = ScreenMetrics.scaleToBase(60);

        LinearLayout.LayoutParams rightArrowParams = (LinearLayout.LayoutParams) rightArrow.getLayoutParams();
        // The main arrows use a 56 by 60 base and negative margins toward each other.
        computeItemSize(56, 60);
        rightArrowParams.width = itemWidth;
        rightArrowParams.height = itemHeight;
        rightArrowParams.leftMargin = ScreenMetrics.scaleToBase(-20);
        rightArrowParams.bottomMargin = ScreenMetrics.scaleToBase(15);

        LinearLayout.LayoutParams leftArrowParams = (LinearLayout.LayoutParams) leftArrow.getLayoutParams();
        computeItemSize(56, 60);
        leftArrowParams.width = itemWidth;
        leftArrowParams.height = itemHeight;
        leftArrowParams.rightMargin = ScreenMetrics.scaleToBase(-20);
        leftArrowParams.bottomMargin = ScreenMetrics.scaleToBase(15);

        LinearLayout.LayoutParams drawPointTextParams = (LinearLayout.LayoutParams) drawPointText.getLayoutParams();
        drawPointTextParams.rightMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams drawPointSelectionParams = (LinearLayout.LayoutParams) drawPointSelection.getLayoutParams();
        // Point buttons are square, so width and height match: 50 by 50 becomes 75 by 75 on a 1920
        // screen.
        computeItemSize(50, 50);
        drawPointSelectionParams.width = itemWidth;
        drawPointSelectionParams.height = itemHeight;

        LinearLayout.LayoutParams fivePointTextParams = (LinearLayout.LayoutParams) fivePointsText.getLayoutParams();
        fivePointTextParams.rightMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams fivePointSelectionParams = (LinearLayout.LayoutParams) fivePointSelection.getLayoutParams();
        computeItemSize(50, 50);
        fivePointSelectionParams.width = itemWidth;
        fivePointSelectionParams.height = itemHeight;

        LinearLayout.LayoutParams blockPointTextParams = (LinearLayout.LayoutParams) blockPointText.getLayoutParams();
        blockPointTextParams.rightMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams blockPointSelectionParams = (LinearLayout.LayoutParams) blockPointSelection.getLayoutParams();
        computeItemSize(50, 50);
        blockPointSelectionParams.width = itemWidth;
        blockPointSelectionParams.height = itemHeight;

        LinearLayout.LayoutParams jackassPointTextParams = (LinearLayout.LayoutParams) jackassPointText.getLayoutParams();
        jackassPointTextParams.rightMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams jackassPointSelectionParams = (LinearLayout.LayoutParams) jackassPointSelection.getLayoutParams();
        computeItemSize(50, 50);
        jackassPointSelectionParams.width = itemWidth;
        jackassPointSelectionParams.height = itemHeight;

        LinearLayout.LayoutParams bergenPointTextParams = (LinearLayout.LayoutParams) bergenPointText.getLayoutParams();
        bergenPointTextParams.rightMargin = ScreenMetrics.scaleToBase(20);

        LinearLayout.LayoutParams bergenPointSelectionParams = (LinearLayout.LayoutParams) bergenPointSelection.getLayoutParams();
        computeItemSize(50, 50);
        bergenPointSelectionParams.width = itemWidth;
        bergenPointSelectionParams.height = itemHeight;

        // Titles and selection texts get the factor 2f, and the point labels further down get
        // 1.3f, all in brown.
        gameManager.setStyledText(drawText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(drawSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(mugginsText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(mugginsSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(bergenText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(bergenSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(bargenText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(bargenSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(jackAssText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(jackAssSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(maxicanSelectionText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(maxicanText, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(bootValueTag, getResources().getColor(R.color.brown), 2f);
        gameManager.setStyledText(drawPointText, getResources().getColor(R.color.brown), 1.3f);
        gameManager.setStyledText(fivePointsText, getResources().getColor(R.color.brown), 1.3f);
        gameManager.setStyledText(blockPointText, getResources().getColor(R.color.brown), 1.3f);
        gameManager.setStyledText(jackassPointText, getResources().getColor(R.color.brown), 1.3f);
        gameManager.setStyledText(bergenPointText, getResources().getColor(R.color.brown), 1.3f);
    }

    /**
     * Needs FontHelper.initTypeface, called in initServices, before it runs. Selection texts scale
     * to 15, titles and point labels to 12, and the mexican title to 10.
     */
    private void applyTypefaces() {
        bergenSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenSelectionText, 15);
        bergenText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenText, 12);
        bargenSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenSelectionText, 15);
        bargenText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bargenText, 12);
        mugginsSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsSelectionText, 15);
        mugginsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mugginsText, 12);
        drawSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawSelectionText, 15);
        drawText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawText, 12);
        jackAssSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackAssSelectionText, 15);
        jackAssText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackAssText, 12);
        maxicanSelectionText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(maxicanSelectionText, 15);
        maxicanText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(maxicanText, 10);
        bootValueTag.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bootValueTag, 12);
        drawPointText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(drawPointText, 12);
        fivePointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(fivePointsText, 12);
        blockPointText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(blockPointText, 12);
        jackassPointText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(jackassPointText, 12);
        bergenPointText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bergenPointText, 12);
    }

    /**
     * For each game type the label shows the first online value when multiplayerMode is set and
     * that list is non-empty; otherwise it shows the first friend value if there is one, and
     * otherwise it keeps the layout's text. Online draw points of "100" and "200" give the label
     * "100".
     */
    private void showPointLabels() {
        if (gameManager.onlineDrawPoints.size() > 0 && multiplayerMode) {
            drawPoint = gameManager.onlineDrawPoints.get(0);
            drawPointText.setText(drawPoint);
        } else if (gameManager.friendDrawPoints.size() > 0) {
            drawPoint = gameManager.friendDrawPoints.get(0);
            drawPointText.setText(drawPoint);
        }

        if (gameManager.onlineAllFivePoints.size() > 0 && multiplayerMode) {
            fivePoint = gameManager.onlineAllFivePoints.get(0);
            fivePointsText.setText(fivePoint);
        } else if (gameManager.friendAllFivePoints.size() > 0) {
            fivePoint = gameManager.friendAllFivePoints.get(0);
            fivePointsText.setText(fivePoint);
        }

        if (gameManager.onlineBlockPoints.size() > 0 && multiplayerMode) {
            blockPoint = gameManager.onlineBlockPoints.get(0);
            blockPointText.setText(blockPoint);
        } else if (gameManager.friendBlockPoints.size() > 0) {
            blockPoint = gameManager.friendBlockPoints.get(0);
            blockPointText.setText(blockPoint);
        }

        if (gameManager.onlineJackassPoints.size() > 0 && multiplayerMode) {
            jackassPoint = gameManager.onlineJackassPoints.get(0);
            jackassPointText.setText(jackassPoint);
        } else if (gameManager.friendJackassPoints.size() > 0) {
            jackassPoint = gameManager.friendJackassPoints.get(0);
            jackassPointText.setText(jackassPoint);
        }

        if (gameManager.onlineBergenPoints.size() > 0 && multiplayerMode) {
            bergenPoint = gameManager.onlineBergenPoints.get(0);
            bergenPointText.setText(bergenPoint);
        } else if (gameManager.friendBergenPoints.size() > 0) {
            bergenPoint = gameManager.friendBergenPoints.get(0);
            bergenPointText.setText(bergenPoint);
        }
    }

    @Override
    public void finish() {
        super.finish();
        messageHandler = null;
        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    @Override
    public void onClick(View view) {
        // Listeners are cleared before anything else. Game taps leave them cleared until the BAMR
        // reply or onResume; the point, frame and blackout branches restore them at once.
        clearClickListeners();
        soundHelper.playButtonClick();

        if (view == closeButton) {
            // In online mode, closing still sends BAM with the current boot amount. With
            // startRequested false, the BAMR reply returns the user to DashboardActivity. In
            // friend mode the screen closes at once.
            if (multiplayerMode) {
                startRequested = false;
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                finish();
            }
        } else if (view == valueMainFrame) {
            // the boot value frame has no action here
            setClickListeners();
        } else if (view == bergenSelectionText || view == bergenLayout) {
            // The bergen tile and text start a game of type "block" and read their points from
            // blockPointText.
            view.startAnimation(clickAnimation);
            DashboardActivity.gameType = "block";
            gameManager.sendEvent("BlockMode");
            selectedPoint = blockPointText.getText().toString();
            // Online path: BAM carries only the boot amount; the points travel later, in the CHU
            // message that the BAMR handler builds from selectedPoint.
            if (multiplayerMode) {
                startRequested = true;
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                // Friend path: FR carries an empty "array", the game type, the boot amount, "nop"
                // as 2 and the points; the PI reply then opens the play screen.
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    objSend.put("gpt", selectedPoint);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == bargenSelectionText || view == bargenLayout) {
            view.startAnimation(clickAnimation);
            // The bargen tile and text start a game of type "bergen" and read bergenPointText.
            DashboardActivity.gameType = "bergen";
            gameManager.sendEvent("BergenMode");
            selectedPoint = bergenPointText.getText().toString();
            if (multiplayerMode) {
                startRequested = true;
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    objSend.put("gpt", selectedPoint);
                    // The private flag is cleared before the request is sent, so the tag is hidden
                    // next time whatever the server replies.
                    PrefData.setBergebPlayedPrivate(false);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == drawSelectionText || view == drawLayout) {
            view.startAnimation(clickAnimation);
            // The draw tile sends type "draw" with drawPointText; the flow is the same as the
            // other tiles.
            DashboardActivity.gameType = "draw";
            gameManager.sendEvent("draw mode");
            selectedPoint = drawPointText.getText().toString();
            if (multiplayerMode) {
                startRequested = true;
                AppLog.log(logTag, " from multiplayer mode");
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                AppLog.log(logTag, " from freinds mode");
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    objSend.put("gpt", selectedPoint);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == jackAssSelectionText || view == jackAssLayout) {
            view.startAnimation(clickAnimation);
            // The jackass tile sends type "jackass" with jackassPointText and, in friend mode,
            // clears the jackass private flag.
            DashboardActivity.gameType = "jackass";
            gameManager.sendEvent("JackAss");
            selectedPoint = jackassPointText.getText().toString();
            if (multiplayerMode) {
                startRequested = true;
                AppLog.log(logTag, " from multiplayer mode");
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                AppLog.log(logTag, " from freinds mode");
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    objSend.put("gpt", selectedPoint);
                    PrefData.setJackassPlayedPrivate(false);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == mugginsSelectionText || view == mugginsLayout) {
            view.startAnimation(clickAnimation);
            // The muggins tile sends type "five" and reads fivePointsText.
            DashboardActivity.gameType = "five";
            gameManager.sendEvent("AllFiveMode");
            selectedPoint = fivePointsText.getText().toString();
            if (multiplayerMode) {
                startRequested = true;
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    objSend.put("gpt", selectedPoint);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == maxicanSelectionText || view == maxicanLayout) {
            view.startAnimation(clickAnimation);
            // The mexican tile does not update selectedPoint. FR is sent without "gpt", and the
            // BAMR path sends whatever an earlier tap left in selectedPoint, or "" if there was
            // none.
            DashboardActivity.gameType = "mexican";
            gameManager.sendEvent("mexican");
            if (multiplayerMode) {
                startRequested = true;
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("ba", this.selectedBootAmount);
                    this.gameManager.sendServerEvent("BAM", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (Exception ex) {
                    AppLog.logException(this.logTag, "Click(holder.btnSelectPT)", ex);
                }
            } else {
                try {
                    JSONObject objSend = new JSONObject();
                    objSend.put("array", new JSONArray());
                    objSend.put("gt", DashboardActivity.gameType);
                    objSend.put("ba", this.selectedBootAmount);
                    objSend.put("nop", 2);
                    this.gameManager.sendServerEvent("FR", objSend);
                    gameManager.showProgress(context, this.gameManager.loadingText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (view == drawPointSelection) {
            // A point button sends nothing, so listeners come back at once. The list is picked by
            // mode alone, with no fallback to the friend list as in showPointLabels.
            setClickListeners();
            pointOptions.clear();
            if (multiplayerMode) {
                pointOptions.addAll(gameManager.onlineDrawPoints);
            } else {
                pointOptions.addAll(gameManager.friendDrawPoints);
            }

            drawPointSelection.getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];
            // Centres the frame over the button: with the button at x 800 and 50 wide and the
            // frame 240 wide, x = 800 - 120 + 25 = 705.
            int newX = (locationX - (bootSelectionFrame.getWidth() / 2)) + (drawPointSelection.getWidth() / 2);
            // Puts the frame's bottom edge at the button's top, so the popup opens above the
            // button.
            int newY = (locationY - bootSelectionFrame.getHeight());
            bootSelectionFrame.setX(newX);
            bootSelectionFrame.setY(newY);
            // Must be set before showBootSelector, whose listener writes the choice into this
            // label.
            selectedPointText = drawPointText;
            showBootSelector();

        } else if (view == fivePointSelection) {
            // The same popup flow for the five-points button and its label.
            setClickListeners();
            pointOptions.clear();
            if (multiplayerMode) {
                pointOptions.addAll(gameManager.onlineAllFivePoints);
            } else {
                pointOptions.addAll(gameManager.friendAllFivePoints);
            }

            fivePointSelection.getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];
            int newX = (locationX - (bootSelectionFrame.getWidth() / 2)) + (fivePointSelection.getWidth() / 2);
            int newY = (locationY - bootSelectionFrame.getHeight());
            bootSelectionFrame.setX(newX);
            bootSelectionFrame.setY(newY);

            selectedPointText = fivePointsText;
            showBootSelector();
        } else if (view == blockPointSelection) {
            // The same popup flow for the block points, which the bergen tile reads.
            setClickListeners();
            pointOptions.clear();
            if (multiplayerMode) {
                pointOptions.addAll(gameManager.onlineBlockPoints);
            } else {
                pointOptions.addAll(gameManager.friendBlockPoints);
            }

            blockPointSelection.getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];
            int newX = (locationX - (bootSelectionFrame.getWidth() / 2)) + (blockPointSelection.getWidth() / 2);
            int newY = (locationY - bootSelectionFrame.getHeight());
            bootSelectionFrame.setX(newX);
            bootSelectionFrame.setY(newY);
            selectedPointText = blockPointText;
            showBootSelector();
        } else if (view == jackassPointSelection) {
            // The same popup flow for the jackass points.
            setClickListeners();
            pointOptions.clear();
            if (multiplayerMode) {
                pointOptions.addAll(gameManager.onlineJackassPoints);
            } else {
                pointOptions.addAll(gameManager.friendJackassPoints);
            }
            jackassPointSelection.getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];
            int newX = (locationX - (bootSelectionFrame.getWidth() / 2)) + (jackassPointSelection.getWidth() / 2);
            int newY = (locationY - bootSelectionFrame.getHeight());
            bootSelectionFrame.setX(newX);
            bootSelectionFrame.setY(newY);

            selectedPointText = jackassPointText;
            showBootSelector();
        } else if (view == bergenPointSelection) {
            // The same popup flow for the bergen points, which the bargen tile reads.
            setClickListeners();
            pointOptions.clear();
            if (multiplayerMode) {
                pointOptions.addAll(gameManager.onlineBergenPoints);
            } else {
                pointOptions.addAll(gameManager.friendBergenPoints);
            }

            bergenPointSelection.getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];
            int newX = (locationX - (bootSelectionFrame.getWidth() / 2)) + (bergenPointSelection.getWidth() / 2);
            int newY = (locationY - bootSelectionFrame.getHeight());
            bootSelectionFrame.setX(newX);
            bootSelectionFrame.setY(newY);

            selectedPointText = bergenPointText;
            showBootSelector();
        } else if (view == blackOutFrame) {
            // Tapping the dimming layer hides it early; the running countdown still sets it
            // invisible when it ends.
            setClickListeners();
            if (blackOutFrame.getVisibility() == View.VISIBLE) {
                blackOutFrame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One chip per bootItems entry. getCount reads the list live, which is why the BTLR handler
     * notifies this adapter when the list becomes empty.
     */
    private class ChipsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bootItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand; the returned view is
            // also the key that isViewFromObject compares.
            View rowView = LayoutInflater.from(OnlinePlayingSelection.this).inflate(R.layout.item_coverflow, null);

            MagicTextView tvlabel = rowView.findViewById(R.id.tvlabel);
            MagicTextView tvAmount = rowView.findViewById(R.id.tvAmount);

            ImageView imgChips = rowView.findViewById(R.id.imgChipsCover);
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imgChips.getLayoutParams();
            // Writes the shared size fields: on a 1920 screen, 25 becomes 1920 * 25 / 1280 = 37
            // after integer division, so the chip icon is 37 by 37.
            computeItemSize(25, 25);
            imgParams.width = itemWidth;
            imgParams.height = itemHeight;
            imgParams.rightMargin = ScreenMetrics.scaleToBase(5);

            tvAmount.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleMagicTextView(tvAmount, 10);

            tvlabel.setTypeface(FontHelper.typeface);
            FontHelper.scaleMagicTextView(tvlabel, 10);

            // Hides the label row instead of printing the "not" marker; online chips show their tn
            // table name.
            if (bootItems.get(position).second.equalsIgnoreCase("not")) {
                tvlabel.setVisibility(View.GONE);
            } else {
                tvlabel.setVisibility(View.VISIBLE);
            }

            gameManager.setStyledText(tvAmount, getResources().getColor(R.color.brown), 2f);
            gameManager.setStyledText(tvlabel, getResources().getColor(R.color.brown), 2f);

            // first must parse as a long; a non-numeric boot value makes Long.parseLong throw
            // NumberFormatException from here.
            tvAmount.setText(NumberFormatter.format2(Long.parseLong(bootItems.get(position).first)));
            tvlabel.setText(bootItems.get(position).second);
            container.addView(rowView);
            return rowView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page per entry of pointOptions, showing the value as bold text.
     */
    private class BootPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pointOptions.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rowView = LayoutInflater.from(OnlinePlayingSelection.this).inflate(R.layout.boot_coverflow, null);

            MagicTextView tvBootSelection = rowView.findViewById(R.id.tvBootSelection);
            // The text comes from pointOptions at that position, the same index the popup's
            // listener reads back into selectedOption.
            tvBootSelection.setText(pointOptions.get(position));
            tvBootSelection.setTypeface(FontHelper.typeface, Typeface.BOLD);
            FontHelper.scaleMagicTextView(tvBootSelection, 18);

            container.addView(rowView);
            return rowView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Cancelling the previous timer keeps only one countdown running, so each call restarts the
     * full 3 seconds. Ticks every second only log; onFinish hides the dimming layer.
     */
    private void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new CountDownTimer(3000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                AppLog.log(logTag, " tick tock od visibity out ");
            }

            @Override
            public void onFinish() {
                blackOutFrame.setVisibility(View.INVISIBLE);
            }

        }.start();
    }


    // Scales a size laid out for a 1280 wide screen, keeping its aspect ratio
    private void computeItemSize(int baseWidth, int baseHeight) {
        // Multiplies before dividing to keep integer precision, and the height follows from the
        // scaled width. A 240 by 90 base on a 1920 screen gives 1920 * 240 / 1280 = 360 wide and
        // 360 * 90 / 240 = 135 high.
        itemWidth = screenWidth * baseWidth / 1280;
        itemHeight = itemWidth * baseHeight / baseWidth;
    }
}
