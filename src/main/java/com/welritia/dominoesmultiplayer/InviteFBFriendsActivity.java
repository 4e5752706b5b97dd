/*
 * Shows a grid of the player's invitable Facebook friends and sends game requests to the ones they
 * pick. onCreate binds the views and builds the handler before initManagers registers it with
 * SocketManager, then scales the layout and checks whether the current token holds the
 * user_friends permission. If the permission is missing it starts a Facebook login, and once the
 * permission is there it fetches the friend list. The Graph response is split into up to 50 shown
 * friends and a reserve, and a handler message passes the shown lists to a FriendsAdapter.
 * Searching filters the shown names, ticking tiles marks ids, and after a successful request the
 * invited friends are replaced from the reserve.
 */
package com.welritia.dominoesmultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.facebook.CallbackManager;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick serves the close, Invite and Invite All buttons. Every
 * step reads and rewrites the parallel friend lists below.
 */
public class InviteFBFriendsActivity extends BaseGameActivity implements OnClickListener {

    /**
     * Reserve of invitable friends beyond the first 50 of the response. The four lists are
     * parallel, so index i in each describes the same friend, and sendInvites moves entries from
     * their front into the shown lists.
     */
    ArrayList<String> extraNames = new ArrayList<String>();
    ArrayList<String> extraPictures = new ArrayList<String>();
    ArrayList<Boolean> extraChecked = new ArrayList<Boolean>();
    ArrayList<String> extraIds = new ArrayList<String>();

    /**
     * Friends shown in the grid, at most 50 after loading, kept parallel by index like the reserve
     * lists. friendChecked is only ever filled with false, because ticks live in the adapter's own
     * copy.
     */
    ArrayList<String> friendNames = new ArrayList<String>();
    ArrayList<String> friendPictures = new ArrayList<String>();
    ArrayList<Boolean> friendChecked = new ArrayList<Boolean>();
    ArrayList<String> friendIds = new ArrayList<String>();

    /**
     * Rebuilt by each non-empty refreshList. The Invite buttons read ids and ticks from it, so
     * they act on whatever the grid currently shows, search results included.
     */
    private FriendsAdapter friendsAdapter;
    /**
     * Receives the results that onActivityResult forwards and dispatches them to the login and
     * game-request callbacks registered on it.
     */
    @SuppressWarnings("deprecation")
    CallbackManager callbackManager;
    @SuppressWarnings("deprecation")
    com.facebook.login.LoginManager loginManager;

    Context context;

    /**
     * Output of scaleSize, overwritten on every call, so each caller reads them right after its
     * own call.
     */
    int viewWidth, viewHeight;

    FrameLayout rootLayout;

    MagicTextView titleView;
    TextView messageView;
    ImageView closeButton;

    LinearLayout friendHolder;
    LinearLayout searchHolder;
    ImageView searchIcon;
    EditText searchField;

    MagicTextView inviteButton;
    MagicTextView inviteAllButton;

    GridView friendGrid;

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; onClick uses it to drop
     * repeats.
     */
    long lastClickTime;

    ImageLoaderHelper imageLoader;

    String TAG = "InviteFBFriends Activity";

    int screenWidth;

    /**
     * Shared helper used for the progress indicator, message dialogs, styled text and the
     * game-request data.
     */
    private CommonData progressDialog;
    /**
     * Static so that SocketManager and the Graph callback can post to it. finish sets it back to
     * null.
     */
    public static Handler uiHandler;

    SoundManager soundManager;
    Animation clickAnimation;

    /**
     * Requests the invitable friends for the current token, asking for 150x150 pictures and up to
     * 500 entries. On a response it splits them into shown and reserve lists, then posts the
     * "inevitable" code so that uiHandler fills the grid. Without a token it shows the re-login
     * dialog instead.
     */
    private void loadFriendList() {
        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        if (token != null) {

            final String str = "me/invitable_friends?fields=name,picture.width(150).height(150)&access_token=" + token.getToken() + "&limit=500";
            GraphRequest request = new GraphRequest(token, str, null, HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @SuppressWarnings("deprecation")
                        public void onCompleted(GraphResponse response) {
                            try {
                                AppLog.log(TAG, " response received : " + response);
                                // When response.getJSONObject() is null, this counts as a failure. The
                                // dialog's button closes the screen.
                                if (response.getJSONObject() == null) {
                                    progressDialog.hideProgress();
                                    progressDialog.showDialog(context, "Invite Friends!", "Error while getting friend list.\n"
                                            + "Please check that you give permission to access invitable_friends.", 1, new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            progressDialog.closeDialog();
                                            soundManager.playButtonClick();
                                            finish();
                                        }
                                    });
                                } else {
                                    // The raw body is parsed again rather than reusing the object
                                    // checked above. Its "data" array holds one object per friend,
                                    // with name, id and picture.data.url.
                                    JSONObject json = new JSONObject(response.getRawResponse());
                                    JSONArray jarray = json.getJSONArray("data");

                                    AppLog.log(TAG, "DATA " + jarray);

                                    // Fresh lists replace the old ones, so a repeated load doesn't
                                    // append to an earlier result.
                                    extraNames = new ArrayList<String>();
                                    extraPictures = new ArrayList<String>();
                                    extraChecked = new ArrayList<Boolean>();
                                    extraIds = new ArrayList<String>();

                                    friendNames = new ArrayList<String>();
                                    friendPictures = new ArrayList<String>();
                                    friendChecked = new ArrayList<Boolean>();
                                    friendIds = new ArrayList<String>();

                                    // max ends as the smaller of 50 and the array length. For
                                    // example, 120 entries give 50 shown and 70 in the reserve,
                                    // while 30 entries give 30 shown and none in the reserve.
                                    int max = 50;

                                    if (jarray.length() > max) {
                                        max = 50;
                                    } else {
                                        max = jarray.length();
                                    }

                                    for (int i = 0; i < max; i++) {
                                        friendNames.add(jarray.getJSONObject(i).getString("name"));
                                        friendIds.add(jarray.getJSONObject(i).getString("id"));
                                        friendChecked.add(false);
                                        friendPictures.add(jarray.getJSONObject(i).getJSONObject("picture").getJSONObject("data")
                                                .getString("url"));
                                    }

                                    // Entries from index 50 on go to the reserve in response
                                    // order, which is the order sendInvites later draws them in.
                                    if (jarray.length() > 50) {
                                        for (int j = 50; j < jarray.length(); j++) {
                                            extraNames.add(jarray.getJSONObject(j).getString("name"));
                                            extraIds.add(jarray.getJSONObject(j).getString("id"));
                                            extraChecked.add(false);
                                            extraPictures.add(jarray.getJSONObject(j).getJSONObject("picture").getJSONObject("data")
                                                    .getString("url"));
                                        }
                                    }

                                    // The lists reach the grid through the handler rather than
                                    // directly; the handler matches on the code string
                                    // "inevitable".
                                    uiHandler.sendMessage(LoginDataMessages.getCodeMessage("inevitable"));
                                }

                            } catch (Exception e) {
                                // A parse failure, such as a missing field, is only printed.
                                // Nothing is posted, so the grid stays unfilled.
                                e.printStackTrace();
                            }

                        }
                    });
            request.executeAsync();
        } else {
            showTokenExpiredDialog();
        }
    }

    /**
     * screenWidth is the longer screen side and is the base for every scaleSize call, so this must
     * run before layoutViews. uiHandler must already exist, because it is registered here as
     * SocketManager's default handler.
     */
    private void initManagers() {
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        progressDialog = CommonData.getInstance(context);
        progressDialog.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(uiHandler);
        FontHelper.initTypeface(context);
        soundManager = SoundManager.getInstance(context);
        clickAnimation = progressDialog.loadButtonAnimation(context);
        imageLoader = ImageLoaderHelper.getInstance(context);

    }

    /**
     * Each message's obj is read as JSON text whose "en" field holds a code. Only "inevitable" is
     * handled: it sets the empty-list text and shows the full friend list. Returning false lets
     * the Handler go on to its own handleMessage.
     */
    private void createHandler() {
        uiHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("en");
                    if (code.equals("inevitable")) {
                        // This text only appears if refreshList finds the lists empty, since a
                        // non-empty list hides messageView.
                        messageView.setText("You haven't any invitable friend....!");
                        AppLog.log(TAG, "NAMEMEMEMEME size = " + friendNames.size());
                        refreshList(friendIds, friendNames, friendPictures, friendChecked);
                    }

                } catch (Exception e) {
                    AppLog.logException(TAG, "listenEvent", e);

                }
                return false;
            }
        });
    }

    /**
     * Sizes the views against a 1280-wide design using the longer screen side. Each scaleSize
     * result is copied straight into a view's params, because the next call overwrites it.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // On a 1920-pixel longer side, 1180x700 becomes 1770x1050.
        scaleSize(1180, 700);
        param.width = viewWidth;
        param.height = viewHeight;

        param = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        param.width = ScreenMetrics.scaleToBase(400);
        param.leftMargin = ScreenMetrics.scaleToBase(100);
        progressDialog.setStyledText(titleView, Color.argb(225, 255, 242, 209), 3);
        progressDialog.setStyledText(inviteButton, getResources().getColor(R.color.brown), 2);
        progressDialog.setStyledText(inviteAllButton, getResources().getColor(R.color.brown), 2);

        param = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        scaleSize(70, 72);
        param.width = viewWidth;
        param.height = viewHeight;
        param.topMargin = ScreenMetrics.scaleToBase(2);
        param.rightMargin = ScreenMetrics.scaleToBase(15);

        param = (FrameLayout.LayoutParams) friendHolder.getLayoutParams();
        param.setMargins(ScreenMetrics.scaleToBase(100), ScreenMetrics.scaleToBase(110), ScreenMetrics.scaleToBase(100),
                ScreenMetrics.scaleToBase(60));
        friendHolder.setLayoutParams(param);

        LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) searchHolder.getLayoutParams();
        lparam.height = ScreenMetrics.scaleToBase(60);
        searchHolder.setLayoutParams(lparam);

        // scaleSize runs before the searchIcon params are fetched; its result stays in viewWidth
        // and viewHeight until the next call.
        scaleSize(30, 30);
        lparam = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
        lparam.width = viewWidth;
        lparam.height = viewHeight;
        lparam.leftMargin = ScreenMetrics.scaleToBase(10);

        lparam = (LinearLayout.LayoutParams) searchField.getLayoutParams();
        lparam.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lparam.leftMargin = ScreenMetrics.scaleToBase(10);
        lparam.rightMargin = ScreenMetrics.scaleToBase(10);
        searchField.setLayoutParams(lparam);

        lparam = (LinearLayout.LayoutParams) inviteButton.getLayoutParams();
        lparam.width = ScreenMetrics.scaleToBase(155);
        lparam.leftMargin = ScreenMetrics.scaleToBase(20);
        inviteButton.setLayoutParams(lparam);

        lparam = (LinearLayout.LayoutParams) inviteAllButton.getLayoutParams();
        lparam.width = ScreenMetrics.scaleToBase(155);
        lparam.leftMargin = ScreenMetrics.scaleToBase(20);
        inviteAllButton.setLayoutParams(lparam);

        lparam = (LinearLayout.LayoutParams) friendGrid.getLayoutParams();
        lparam.topMargin = ScreenMetrics.scaleToBase(20);
        friendGrid.setLayoutParams(lparam);
        friendGrid.setVerticalSpacing(ScreenMetrics.scaleToBase(20));
        friendGrid.setFadingEdgeLength(ScreenMetrics.scaleToBase(0));

    }

    /**
     * Relies on FontHelper.initTypeface having run in initManagers, since every view here takes
     * FontHelper.typeface.
     */
    private void applyTypefaces() {

        titleView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleView, 24);
        messageView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(messageView, 20);
        searchField.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleEditText(searchField, 15);

        inviteButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(inviteButton, 15);
        inviteAllButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(inviteAllButton, 15);

    }

    /**
     * Attaches the close listener and the search watcher only 2000 ms after creation. Until then,
     * tapping close does nothing and typing does not filter the grid.
     */
    private void delayListeners() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                closeButton.setOnClickListener(InviteFBFriendsActivity.this);
                searchField.addTextChangedListener(searchWatcher);

            }
        }, 2000);
    }

    //Text change listener
    private TextWatcher searchWatcher = new TextWatcher() {

        // Every path through this method ends in a refreshList call.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A leading space clears the field and restores the full list. setText fires this
            // method again with empty text, which takes the empty branch below and refreshes the
            // full list a second time.
            if (s.length() > 0) {
                String firstWord = s.subSequence(0, 1).toString();
                if (firstWord.equalsIgnoreCase(" ")) {
                    searchField.setText("");
                    refreshList(friendIds, friendNames, friendPictures, friendChecked);
                    return;
                }
            }

            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> pictures = new ArrayList<String>();
            ArrayList<Boolean> checked = new ArrayList<Boolean>();
            ArrayList<String> ids = new ArrayList<String>();

            // Matching is case-insensitive on the trimmed text. For example, "Ann " becomes "ann"
            // and matches "Joanne".
            String typeValue = s + "";

            typeValue = typeValue.trim().toLowerCase();

            if (typeValue.length() > 0) {

                // The not-found text is set up front but only appears if refreshList gets no
                // matches. refreshList hides this progress either way, through the new adapter's
                // constructor or through its empty branch.
                messageView.setText("No friend found....!");
                progressDialog.showProgress(context, "Loading list...!");

                // Matches come from the shown friends only, never from the reserve, and all start
                // unticked, so ticks made before filtering are lost.
                for (int i = 0; i < friendNames.size(); i++) {
                    if (friendNames.get(i).toLowerCase().contains(typeValue)) {
                        names.add(friendNames.get(i));
                        pictures.add(friendPictures.get(i));
                        checked.add(false);
                        ids.add(friendIds.get(i));

                        AppLog.log(TAG, "if part of fb friends");
                    }
                }
            } else {
                // Empty or all-space text restores copies of the full shown lists.
                AppLog.log(TAG, "Text  part of fb friends");

                messageView.setText("You haven't any invitable friend....!");
                names = new ArrayList<String>(friendNames);
                pictures = new ArrayList<String>(friendPictures);
                checked = new ArrayList<Boolean>(friendChecked);
                ids = new ArrayList<String>(friendIds);
            }
            refreshList(ids, names, pictures, checked);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Besides closing the screen, clears the static handler and dismisses any progress indicator
     * or dialog of the shared helper.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void finish() {
        super.finish();
        uiHandler = null;
        progressDialog.hideProgress();
        progressDialog.closeDialog();
    }

    /**
     * Forwards every result to callbackManager. Without this, neither the login callbacks nor the
     * game-request callbacks would run.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        callbackManager.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onClick(View v) {

        // Clicks within 500 ms of the last accepted one are ignored and do not update
        // lastClickTime. For example, a tap at 1,300 ms after one accepted at 1,000 ms is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime <= 500) {

            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        v.startAnimation(clickAnimation);
        soundManager.playButtonClick();

        if (v == closeButton) {
            finish();
        } else if (v == inviteButton) {

            // The Invite buttons only carry this listener after refreshList has found friends, so
            // friendsAdapter is always set when they reach here.
            ArrayList<String> ids = friendsAdapter.getIds();
            ArrayList<Boolean> checked = friendsAdapter.getChecked();

            // The checked ids are joined with commas in grid order, and count keeps the comma off
            // the first entry. For example, ids [a, b, c] with ticks [true, false, true] give
            // "a,c".
            if (checked.contains(true)) {

                String ID = "";
                int count = 0;

                for (int i = 0; i < ids.size(); i++) {

                    if (checked.get(i) == true) {

                        if (count == 0) {
                            ID = ID + ids.get(i);

                        } else {
                            ID = ID + "," + ids.get(i);
                        }
                        count++;
                    }
                }
                sendInvites(ID, false);

            } else {
                progressDialog.showDialogWithCode(context, "You haven't select any one to invite....!", 1, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        soundManager.playButtonClick();
                        progressDialog.closeDialog();

                    }
                });
            }

        } else if (v == inviteAllButton) {

            // Invite All joins every id the grid currently holds, which after a search means only
            // the matches.
            ArrayList<String> ids = friendsAdapter.getIds();

            String ID = "";
            for (int i = 0; i < ids.size(); i++) {

                if (i == 0) {
                    ID = ID + ids.get(i);
                } else {
                    ID = ID + "," + ids.get(i);
                }
            }
            sendInvites(ID, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();

        super.onCreate(savedInstanceState);

        // The SDK is initialised before the CallbackManager is created and before any Graph or
        // login call below.
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_invite_fbfriends);

        context = this;
        // Order matters: views are bound before anything uses them, and the handler is created
        // before initManagers registers it. initManagers runs before layout and fonts, which need
        // screenWidth, progressDialog and the typeface.
        bindViews();
        createHandler();
        initManagers();
        layoutViews();
        applyTypefaces();
        delayListeners();
        setupUI(findViewById(R.id.invite_parent));

        // The progress stays up until the friend list reaches the grid or a later step hides it.
        progressDialog.showProgress(context, "Loading friend list...");
        checkPermissions();

    }

    @Override
    protected void onResume() {
        // Re-registers this screen's handler and context with SocketManager each time the screen
        // returns to the foreground, and reattaches the keyboard-hiding touch listeners.
        super.onResume();
        SocketManager.setDefaultHandler(uiHandler);
        SocketManager.setContext(context);
        setupUI(findViewById(R.id.invite_parent));

    }

    /**
     * Walks the view tree from the given view. Every view that isn't an EditText gets a touch
     * listener that hides the soft keyboard and returns false, so the touch still reaches the
     * view's normal handling. Any touch listener already set on those views is replaced.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(InviteFBFriendsActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void checkPermissions() {

        com.facebook.AccessToken token = com.facebook.AccessToken.getCurrentAccessToken();
        if (token != null) {
            final String path = "/" + PrefData.getFbId() + "/permissions";
            GraphRequest request = new GraphRequest(token, path, null, HttpMethod.GET, new GraphRequest.Callback() {

                @Override
                @SuppressWarnings("deprecation")
                public void onCompleted(GraphResponse response) {
                    AppLog.log(TAG, "Response is = " + response);
                    try {
                        // Each entry of the "data" array carries a "permission" and a "status"
                        // field.
                        JSONObject json = new JSONObject(response.getRawResponse());
                        AppLog.log(TAG, "json data = " + json);
                        JSONArray array = json.getJSONArray("data");
                        boolean _contains = false;
                        // Only the first user_friends entry decides. _contains records that one
                        // was seen, so the missing case can be told apart after the loop.
                        for (int i = 0; i < array.length(); i++) {
                            if (array.getJSONObject(i).getString("permission").equals("user_friends")) {
                                if (array.getJSONObject(i).getString("status").equals("granted")) {
                                    AppLog.log(TAG, "permission is on..................!");
                                    loadFriendList();
                                } else {
                                    progressDialog.hideProgress();
                                    AppLog.log(TAG, "permission is off..................!");
                                    requestFacebookLogin();
                                }
                                _contains = true;
                                break;
                            }
                        }

                        if (!_contains) {
                            progressDialog.hideProgress();
                            requestFacebookLogin();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.hideProgress();
                        requestFacebookLogin();
                    }

                }
            });
            request.executeAsync();
        } else {
            showTokenExpiredDialog();
        }
    }

    /**
     * Asks for public_profile and user_friends. On success the token is stored. If loginResult.getRecentlyDeniedPermissions()
     * is non-empty, the same request is made again, and only an empty one goes on to
     * loadFriendList(). An error only hides the progress, while cancel closes the screen.
     */
    @SuppressWarnings("deprecation")
    private void requestFacebookLogin() {

        loginManager = com.facebook.login.LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        // The callback is registered after the login is started. Its result arrives only through
        // onActivityResult, which forwards to callbackManager.
        loginManager.registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(LoginResult loginResult) {

                // The token is saved before the denial check, so it is kept even when user_friends
                // was refused.
                PrefData.setFbToken(loginResult.getAccessToken().getToken());
                if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
                    com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(InviteFBFriendsActivity.this, Arrays.asList("public_profile", "user_friends"));

                } else {
                    loadFriendList();
                }
            }

            @Override
            public void onError(FacebookException error) {
                progressDialog.hideProgress();
                AppLog.log(TAG, "Error while logging to faceboook");
            }

            @Override
            public void onCancel() {
                AppLog.log(TAG, "Facebook logging canceled");
                progressDialog.hideProgress();
                finish();
            }
        });
    }

    /**
     * Looks up every view this class keeps from activity_invite_fbfriends. It must run right after
     * setContentView.
     */
    private void bindViews() {

        rootLayout = (FrameLayout) findViewById(R.id.frmInviteFriendsScreen);

        titleView = (MagicTextView) findViewById(R.id.tvTitleInviteFriends);
        messageView = (TextView) findViewById(R.id.tvFBInviteMsg);
        closeButton = (ImageView) findViewById(R.id.ivCloseInviteFriends);

        friendHolder = (LinearLayout) findViewById(R.id.llFriendHolder);
        searchHolder = (LinearLayout) findViewById(R.id.llSearchFriend);
        searchIcon = (ImageView) findViewById(R.id.ivSearchIcn);
        searchField = (EditText) findViewById(R.id.txtNameSearchFriend);

        inviteButton = (MagicTextView) findViewById(R.id.btnFBInvite);
        inviteAllButton = (MagicTextView) findViewById(R.id.btnFBInviteAll);

        friendGrid = (GridView) findViewById(R.id.grdFBInvite);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view it
     * does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Caches the subviews of one grid tile and is stored as the tile's tag, so a recycled tile
     * skips the lookups.
     */
    private class ViewHolder {

        FrameLayout holderFrame;
        ImageView imageBack;
        ImageView userImage;
        ImageView checkMark;
        ProgressBar progressBar;
        TextView nameView;
    }

    /**
     * Feeds the grid from its own copies of the four parallel lists. Ticking tiles changes only
     * these copies, never the activity's lists.
     */
    private class FriendsAdapter extends BaseAdapter {

        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> pictures = new ArrayList<String>();
        ArrayList<Boolean> checked = new ArrayList<Boolean>();
        ArrayList<String> ids = new ArrayList<String>();

        /**
         * Copies the lists and hides the progress indicator; this is how loading and searching
         * clear it once results reach the grid. The argument order differs from refreshList's,
         * which puts ids first.
         */
        public FriendsAdapter(ArrayList<String> names, ArrayList<String> pictures, ArrayList<Boolean> checked, ArrayList<String> ids) {

            this.names = new ArrayList<String>(names);
            this.pictures = new ArrayList<String>(pictures);
            this.checked = new ArrayList<Boolean>(checked);
            this.ids = new ArrayList<String>(ids);
            progressDialog.hideProgress();
        }

        /**
         * Returns the adapter's live lists, not copies, so onClick sees the ticks as they stand.
         */
        public ArrayList<String> getIds() {
            return this.ids;
        }

        public ArrayList<Boolean> getChecked() {
            return this.checked;
        }

        @Override
        public int getCount() {
            // The tile count comes from names; the other three lists are read at the same
            // positions.
            return this.names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {

                LayoutInflater vi = getLayoutInflater();
                convertView = vi.inflate(R.layout.invite_fb_friends_item, parent, false);

                holder = new ViewHolder();

                FrameLayout mainFrame = (FrameLayout) convertView.findViewById(R.id.frmIImain);

                holder.holderFrame = (FrameLayout) convertView.findViewById(R.id.frmIIHolder);

                holder.imageBack = (ImageView) convertView.findViewById(R.id.ivIIuserimageback);

                holder.userImage = (ImageView) convertView.findViewById(R.id.ivIIuserimage);

                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.IIpbar);

                holder.checkMark = (ImageView) convertView.findViewById(R.id.ivIICheckOut);

                holder.nameView = (TextView) convertView.findViewById(R.id.tvIIName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FrameLayout.LayoutParams fparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            fparam.leftMargin = ScreenMetrics.scaleToBase(20);
            holder.holderFrame.setLayoutParams(fparam);

            scaleSize(165, 165);
            fparam = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.TOP | Gravity.LEFT);
            holder.imageBack.setLayoutParams(fparam);

            scaleSize(150, 150);
            // userImage and checkMark share one params object, so the tick overlays the picture at
            // the same size and position.
            fparam = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER);
            holder.userImage.setLayoutParams(fparam);
            holder.checkMark.setLayoutParams(fparam);

            scaleSize(60, 60);
            fparam = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER);
            holder.progressBar.setLayoutParams(fparam);

            fparam = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(165), FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER | Gravity.TOP);
            // The top margin of 167 places the name just below the 165-high backing image.
            fparam.topMargin = ScreenMetrics.scaleToBase(167);
            holder.nameView.setLayoutParams(fparam);
            holder.nameView.setSelected(true);
            holder.nameView.setTypeface(FontHelper.typeface);
            FontHelper.scaleTextView(holder.nameView, 15);

            // The picture is loaded from this position's URL, with default_user as the fallback
            // and the tile's progress bar passed along.
            imageLoader.loadImage(1000, pictures.get(position), holder.userImage, R.drawable.default_user, holder.progressBar);

            holder.nameView.setText("" + names.get(position));

            // Visibility is set both ways because a recycled tile may still show the previous
            // friend's tick.
            if (checked.get(position)) {
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled tile toggles its current
            // position.
            holder.holderFrame.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    toggleChecked(position);
                }
            });

            return convertView;
        }

        /**
         * Flips the tick at this position and redraws the grid, so getView updates the check mark.
         */
        private void toggleChecked(int position) {
            boolean b = !checked.get(position);
            checked.set(position, b);

            AppLog.log(TAG, "FRAME DATA CHANGED TO " + checked.get(position) + " FOR POSITION : " + position + " and boolean is " + b);
            notifyDataSetChanged();
        }
    }

    /**
     * Scales a width given on a 1280-wide design to the longer screen side and derives the height
     * from the same ratio, storing both in viewWidth and viewHeight. Integer division truncates:
     * with screenWidth 1920, (70, 72) gives 1920*70/1280 = 105 and 105*72/70 = 108.
     */
    private void scaleSize(int width, int height) {
        viewWidth = screenWidth * width / 1280;
        viewHeight = viewWidth * height / width;
    }

    /**
     * Shows a non-cancelable re-login prompt on the UI thread. YES posts the "fbLogin" code to
     * DashboardActivity's handler when one exists and closes this screen; NO just closes it. The
     * dialog is skipped if the activity is already finishing.
     */
    public void showTokenExpiredDialog() {
        progressDialog.hideProgress();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog dialog_logout = new AlertDialog.Builder(context).create();
                dialog_logout.setCancelable(false);
                dialog_logout.setTitle("Re-Login");
                dialog_logout.setMessage("Your Access Token is expired, please login again.");
                dialog_logout.setButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (DashboardActivity.eventHandler != null) {
                            DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("fbLogin"));
                        }
                        finish();
                    }
                });

                dialog_logout.setButton2("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                if (!isFinishing()) {
                    dialog_logout.show();
                }
            }
        });
    }

    /**
     * With non-empty ids, names and pictures, it enables both Invite buttons, hides the message
     * and puts a new adapter on the grid. Otherwise it dims the buttons to 70% opacity, removes
     * their listeners, hides the progress and the grid, and shows the message. checked takes no
     * part in the emptiness test.
     */
    private void refreshList(ArrayList<String> ids, ArrayList<String> names, ArrayList<String> pictures, ArrayList<Boolean> checked) {

        if ((ids.size() > 0) && (names.size() > 0) && (pictures.size() > 0)) {
            inviteButton.setAlpha(1);
            inviteAllButton.setAlpha(1);

            inviteButton.setOnClickListener(this);
            inviteAllButton.setOnClickListener(this);
            messageView.setVisibility(View.INVISIBLE);
            friendsAdapter = new FriendsAdapter(names, pictures, checked, ids);
            friendGrid.setAdapter(friendsAdapter);
            friendGrid.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setAlpha(0.7f);
            inviteAllButton.setAlpha(0.7f);

            inviteButton.setOnClickListener(null);
            inviteAllButton.setOnClickListener(null);

            progressDialog.hideProgress();
            friendGrid.setVisibility(View.INVISIBLE);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void sendInvites(final String s, boolean inviteAll) {
        progressDialog.showProgress(context, "Sending invitation...!");
        if ((!s.equals("")) && (!s.equals(null))) {

            AppLog.log(TAG, "ID  = " + s);
            GameRequestContent content;

            FacebookDialogBase<GameRequestContent, com.facebook.share.widget.GameRequestDialog.Result> message_dialog = new com.facebook.share.widget.GameRequestDialog(this);
            // Registered on callbackManager, so results arrive through onActivityResult.
            message_dialog.registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result>() {

                @SuppressWarnings("deprecation")
                @Override
                public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
                    try {
                        if (result != null) {
                            AppLog.log(TAG, "fb resp => " + result.getRequestId().toString());

                            // s is split back into the invited ids so the lists can be updated.
                            String[] ids = s.split(",");
                            String[] pictures = new String[ids.length];
                            String[] names = new String[ids.length];

                            AppLog.log(TAG, "ID = " + Arrays.asList(ids));

                            for (int i = 0; i < ids.length; i++) {

                                int index = friendIds.indexOf(ids[i]);

                                pictures[i] = friendPictures.get(index);
                                names[i] = friendNames.get(index);
                            }

                            // Invited friends leave the shown lists, and an id that isn't found
                            // (index -1) is skipped. Removing by the same index keeps the three
                            // lists aligned.
                            for (int i = 0; i < ids.length; i++) {

                                int index = friendIds.indexOf(ids[i]);
                                if (index >= 0) {
                                    friendIds.remove(index);
                                    friendPictures.remove(index);
                                    friendNames.remove(index);
                                }
                            }

                            // Each invited friend is replaced by one from the front of the
                            // reserve, capped by the reserve's size. For example, 3 invited with
                            // 10 in reserve moves 3, while 3 invited with 2 in reserve moves 2.
                            int max = ids.length;
                            if (max > extraIds.size()) {
                                max = extraIds.size();
                            }

                            String[] eids = new String[max];
                            String[] epics = new String[max];
                            String[] enames = new String[max];

                            for (int i = 0; i < max; i++) {
                                String _id = extraIds.get(i);
                                String _picture = extraPictures.get(i);
                                String _name = extraNames.get(i);

                                friendIds.add(_id);
                                friendPictures.add(_picture);
                                friendNames.add(_name);

                                eids[i] = _id;
                                epics[i] = _picture;
                                enames[i] = _name;
                            }

                            // The moved entries are then removed from the reserve by value, each
                            // removal taking the first equal element.
                            for (int i = 0; i < eids.length; i++) {
                                extraIds.remove(eids[i]);
                                extraPictures.remove(epics[i]);
                                extraNames.remove(enames[i]);
                            }

                            // A fresh all-false tick list sized to the new shown list, so the grid
                            // shows the updated friends with nothing ticked. This also replaces
                            // any search results on screen.
                            ArrayList<Boolean> chec = new ArrayList<Boolean>();

                            for (int i = 0; i < friendIds.size(); i++) {
                                chec.add(false);
                            }

                            AppLog.log(TAG, "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB   " + chec);
                            refreshList(friendIds, friendNames, friendPictures, chec);

                            // With nobody left to invite, Invite All is hidden and the success
                            // dialog's button closes the screen.
                            if (friendIds.size() == 0) {
                                inviteAllButton.setVisibility(View.INVISIBLE);
                            }

                            progressDialog.showDialogWithCode(context, "Invited successfully", 1, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    progressDialog.closeDialog();
                                    soundManager.playButtonClick();

                                    if (friendIds.size() == 0) {
                                        finish();
                                    }

                                }
                            });

                            AppLog.log(TAG, "Invited successfully");

                        }
                        // Hidden after the success dialog is shown; a null result only hides the
                        // progress.
                        progressDialog.hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onCancel() {
                    progressDialog.hideProgress();
                    progressDialog.showDialogWithCode(context, "Invitation canceled....!", 1, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            soundManager.playButtonClick();
                            progressDialog.closeDialog();

                        }
                    });
                    AppLog.log(TAG, "Invitation canceled");
                }

                @Override
                public void onError(FacebookException error) {
                    progressDialog.hideProgress();
                    progressDialog.showDialogWithCode(context, "Some thing goes to wrong.\nPlease try again later...!", 1,
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    progressDialog.closeDialog();
                                    soundManager.playButtonClick();
                                }
                            });
                    AppLog.log(TAG, "Invitation Error " + error);
                    error.printStackTrace();
                }
            });

            List<String> friendIDs = new ArrayList<String>();
            friendIDs.add(s);

            GameRequestContent.Builder content_Builder = new GameRequestContent.Builder();
            content_Builder.setTitle("Invite Friends");
            content_Builder.setMessage("Invited you to play Dominoes Multiplayer!");
            content_Builder.setData(progressDialog.requestData);
            content_Builder.setRecipients(friendIDs);
            content = content_Builder.build();
            message_dialog.show(content);

        } else {
            // Reached when the joined id string is empty.
            progressDialog.showDialogWithCode(context, "You have not select any friend to invite....!", 1, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    progressDialog.closeDialog();
                    soundManager.playButtonClick();
                }
            });
        }
    }
}
