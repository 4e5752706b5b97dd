/*
 * Runs the in-table chat screen: it shows a quick-phrase list and a sticker grid beside a
 * scrolling conversation, sends typed text to the server as a "COT" event, and appends each
 * incoming "COT" event to the conversation. Socket messages reach the static messageHandler.
 * onCreate builds it and registers it with SocketManager, onResume registers it again, and finish
 * clears it. onCreate must bind the views and build the handler before initManagers runs, and
 * initManagers must run before setupLayout, because registration needs the handler and sizing
 * reads screenWidth. Each view size comes from computeSize, which scales a 1280-wide design to the
 * device's longer side.
 */
package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.ChatAdapter;
import com.welritia.game_util.chat.ChatListAdapter;
import com.welritia.game_util.chat.ChatMessage;
import com.welritia.game_util.chat.StickerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TableChat extends BaseGameActivity {

    String tag = "TableChat Activity";
    Context context;
    int screenWidth;
    /**
     * These hold the output of computeSize. Each call overwrites both, so setupLayout reads them
     * right after every call.
     */
    int scaledWidth, scaledHeight;
    SoundManager soundHelper;
    Animation buttonAnimation;
    /**
     * This field is static. setupMessageHandler builds it, initManagers and onResume hand it to
     * SocketManager, and finish sets it to null.
     */
    public static Handler messageHandler;
    /**
     * This is the shared game state from CommonData.getInstance. onCreate assigns it before any
     * helper that reads it runs.
     */
    private CommonData gameManager;
    LinearLayout chatHolder;
    TextView titleText;
    EditText messageInput;
    Button sendButton;
    ImageView closeButton;
    ImageView textUpArrow;
    ImageView textDownArrow;
    ImageView emojiUpArrow;
    ImageView textEmojiArrow;
    RecyclerView defaultChatList, emojiList, chatRecyclerView;
    ChatAdapter chatAdapter;

    /**
     * Needs context and gameManager already set by onCreate. It registers messageHandler as
     * SocketManager's default receiver, so setupMessageHandler must run first or null is
     * registered.
     */
    private void initManagers() {
        ScreenMetrics.init(context);
        // Scaling is based on the longer side, so it does not depend on the current orientation.
        screenWidth = ScreenMetrics.getLongerSide();

        gameManager.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(messageHandler);
        FontHelper.initTypeface(context);
        ImageLoaderHelper.getInstance(context);

        soundHelper = SoundManager.getInstance(context);
        buttonAnimation = gameManager.loadButtonAnimation(context);
    }

    /**
     * A mutable copy of the avatar URL array; onCreate copies it again into
     * gameManager.stickerList for the sticker grid.
     */
    List<String> images = new ArrayList<>(Arrays.asList(CommonData.avatarUrls));
    /**
     * Quick-phrase pairs for the default chat list. Arrays.asList gives a fixed-size list, so
     * adding or removing entries through gameManager.pairList throws.
     */
    List<Pair<String, String>> pairList = Arrays.asList(
            Pair.create("Lyra Belacqua nothing is happen", "Brave, curious, and crafty, she has been prophesied by the witches to help the balance of life"),
            Pair.create("Pantalaimon", "Lyra's daemon, nicknamed Pan."),
            Pair.create("Roger Parslow", "Lyra's friends"),
            Pair.create("Lord Asriel", "Lyra's uncle"),
            Pair.create("Marisa Coulter", "Intelligent and beautiful, but extremely ruthless and callous."),
            Pair.create("Iorek Byrnison", "Armoured bear, Rightful king of the panserbjørne. Reduced to a slave of the human village Trollesund."),
            Pair.create("Serafina Pekkala", "Witch who closely follows Lyra on her travels."),
            Pair.create("Lee Scoresby", "Texan aeronaut who transports Lyra in his balloon. Good friend with Iorek Byrnison."),
            Pair.create("Ma Costa", "Gyptian woman whose son, Billy Costa is abducted by the \"Gobblers\"."),
            Pair.create("John Faa", "The King of all gyptian people."),
            Pair.create("Nota Faa", "The King of all gyptian people."),
            Pair.create("VEBA Faa", "The King of all gyptian people."),
            Pair.create("Hello", "The King of all gyptian people.")
    );

    @SuppressLint("HandlerLeak")
    private void setupMessageHandler() {
        // Each message's obj is text holding a JSON object whose "en" names the event. The Handler
        // runs its callback on the thread that created it, which is the main thread from onCreate,
        // so views can be changed directly.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    String en = obj.getString("en");
                    if (en.equalsIgnoreCase("COT")) {
                        JSONObject data = obj.getJSONObject("data");
                        String side;
                        // The side is chosen by matching the sender against the local player's id,
                        // ignoring case. A message from self renders as sent, and any other
                        // renders as received.
                        if (data.getString("userId").equalsIgnoreCase(gameManager.selfInfo.id)) {
                            side = "MSG_TYPE_SENT";
                        } else {
                            side = "MSG_TYPE_RECEIVED";
                        }
                        String text = data.getString("text");
                        String type = data.getString("type");
                        String pp = gameManager.toFullUrl(data.getString("pp"));
                        ChatMessage newChat = new ChatMessage(side, text, type, pp);
                        // The message is appended to the list that onCreate gave to ChatAdapter.
                        // The insertion is reported at the adapter's last index, and the view then
                        // scrolls there to show the newest message.
                        gameManager.buddyList.add(newChat);
                        chatAdapter.notifyItemInserted(chatRecyclerView.getAdapter().getItemCount() - 1);
                        chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
                    }else if (en.equalsIgnoreCase("CloseKeyBoard")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException(tag, "listenEvent", e);
                }
                // Returning false lets the Handler's own handleMessage run as well, and a plain
                // Handler's version does nothing.
                return false;
            }
        });
    }

    /**
     * Sizes each view from its design size through computeSize. The params are changed in place,
     * which works because this runs from onCreate before the views are first measured. The casts
     * require each view's parent to be a ConstraintLayout, except messageInput and sendButton,
     * which sit in a LinearLayout.
     */
    private void setupLayout() {
        ConstraintLayout.LayoutParams params;
        params = (ConstraintLayout.LayoutParams) textUpArrow.getLayoutParams();
        // On a 1920-pixel longer side, 70x75 gives 1920*70/1280 = 105 wide and 105*75/70 = 112
        // high, since integer division truncates 112.5.
        computeSize(70, 75);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) textDownArrow.getLayoutParams();
        computeSize(70, 75);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) emojiUpArrow.getLayoutParams();
        computeSize(70, 75);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) textEmojiArrow.getLayoutParams();
        computeSize(70, 75);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        computeSize(300, 70);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        computeSize(70, 72);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) defaultChatList.getLayoutParams();
        computeSize(220, 400);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) emojiList.getLayoutParams();
        computeSize(240, 400);
        params.width = scaledWidth;
        params.height = scaledHeight;
        emojiList.setPadding(ScreenMetrics.scaleToBase(10), 0,
                ScreenMetrics.scaleToBase(10), 0);

        params = (ConstraintLayout.LayoutParams) chatRecyclerView.getLayoutParams();
        computeSize(700, 400);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (ConstraintLayout.LayoutParams) chatHolder.getLayoutParams();
        computeSize(600, 60);
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = ScreenMetrics.scaleToBase(40);

        LinearLayout.LayoutParams messageInputParams;
        messageInputParams = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
        messageInputParams.leftMargin = ScreenMetrics.scaleToBase(56);

        LinearLayout.LayoutParams sendButtonParams;
        sendButtonParams = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
        sendButtonParams.width = ScreenMetrics.scaleToBase(110);

        // The typed text is sent but not shown here. The conversation grows only when a "COT"
        // event arrives through messageHandler, where a matching userId marks the message as sent.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageInput.setCursorVisible(false);
                soundHelper.playButtonClick();
                // Trimming means input of only spaces counts as empty and brings up the alert
                // instead of sending.
                String messageText = messageInput.getText().toString().trim();
                if (!TextUtils.isEmpty(messageText)) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("userId", gameManager.selfInfo.id);
                        obj.put("text", messageText);
                        obj.put("type", "text");
                        gameManager.sendServerEvent("COT", obj);
                    } catch (Exception e) {
                        AppLog.logException(tag, "Click(btnGlobal)", e);
                    }
                    // The field is cleared and the keyboard hidden even when building or sending
                    // the event threw, because these steps come after the catch.
                    messageInput.setText("");

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    }

                } else {
                    // One-button alert whose click animates, plays the click sound and closes the
                    // shared dialog.
                    gameManager.showDialog(context, "Alert", "Enter Some Message...", 1, new View.OnClickListener() {
                        public void onClick(View v) {
                            v.startAnimation(buttonAnimation);
                            soundHelper.playButtonClick();
                            gameManager.closeDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the static field after finishing so it no longer refers to this screen's handler. It
     * also closes any dialog or progress indicator left open on the shared gameManager.
     */
    @Override
    public void finish() {
        super.finish();
        messageHandler = null;
        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_table_chat);

        context = TableChat.this;
        // gameManager must be set here, before initManagers and the list setup below read it.
        gameManager = CommonData.getInstance(context);

        // Logs the lists left in gameManager before this screen replaces them.
        AppLog.log(tag," imojilist = "+gameManager.stickerList);
        AppLog.log(tag," textList = "+gameManager.pairList);
        // The quick phrases and stickers are this screen's own lists.
        gameManager.pairList = pairList;
        // stickerList gets its own copy, so later changes to it leave images untouched.
        gameManager.stickerList = new ArrayList<>(images);

        // Setup chat RecyclerViews
        defaultChatList = (RecyclerView) findViewById(R.id.defaultchatlist);
        defaultChatList.setLayoutManager(new LinearLayoutManager(this));
        defaultChatList.setAdapter(new ChatListAdapter(getApplicationContext(), gameManager.pairList));

        emojiList = (RecyclerView) findViewById(R.id.imojilist);
        emojiList.setHasFixedSize(true);
        // Lays the stickers out in a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        emojiList.setLayoutManager(gridLayoutManager);
        StickerAdapter adapter = new StickerAdapter(getApplicationContext(), gameManager.stickerList);
        emojiList.setAdapter(adapter);

        chatRecyclerView = (RecyclerView) findViewById(R.id.chat_recycler_view);
        chatRecyclerView.setHasFixedSize(false);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Items fill from the top, and the scroll below brings the newest message into view
        // instead.
        linearLayoutManager.setStackFromEnd(false);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(this, gameManager.buddyList);
        chatRecyclerView.setAdapter(chatAdapter);
        // Refreshes the view for any messages already in the list from earlier chat events.
        chatAdapter.notifyDataSetChanged();
        // The guard avoids scrolling to index -1 when the conversation is empty.
        if (chatRecyclerView.getAdapter().getItemCount() > 0) {
            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }

        // Bind views to variables
        chatHolder = (LinearLayout) findViewById(R.id.llTableChatHolder);
        messageInput = (EditText) findViewById(R.id.txtTableChat);
        sendButton = (Button) findViewById(R.id.btnTableChatSent);
        titleText = (TextView) findViewById(R.id.tvTableChatTitle);
        closeButton = (ImageView) findViewById(R.id.ivCloseTableChat);

        // The order matters here. The views must be bound and the handler built before
        // initManagers registers it, and setupLayout needs the screenWidth that initManagers sets.
        bindViews();
        setupMessageHandler();
        initManagers();
        setupLayout();

        // Change the font of a TextView
        titleText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(titleText, 20);

        // Handling click
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A send hides the cursor, and tapping the field shows it again.
                messageInput.setCursorVisible(true);
            }
        });

        // Handling click
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundHelper.playButtonClick();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen's handler again on every resume, because other screens, such as
        // TextPopUp, install their own default handler with SocketManager.
        SocketManager.setDefaultHandler(messageHandler);
        SocketManager.setContext(context);
    }

    private void bindViews() {
        textUpArrow = (ImageView) findViewById(R.id.imgchatTextUpArrow);
        textDownArrow = (ImageView) findViewById(R.id.imgchatTextDownArrow);
        emojiUpArrow = (ImageView) findViewById(R.id.imgchatimojiUpArrow);
        textEmojiArrow = (ImageView) findViewById(R.id.imgchatTextimojiArrow);
    }

    /**
     * Width scales linearly with the longer side against a 1280 design width, and height keeps the
     * design aspect ratio. The width argument must be non-zero because it is a divisor.
     */
    private void computeSize(int width, int height) {
        scaledWidth = screenWidth * width / 1280;
        scaledHeight = scaledWidth * height / width;
    }
}
