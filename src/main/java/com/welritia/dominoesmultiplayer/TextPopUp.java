/*
 * Shows a popup whose title and body text arrive as "PopUp" events, either from the launching
 * Intent's "data" extra or from the socket. The popup closes on a "finish" event or when the close
 * button is pressed. Both sources go through the static popupHandler, which initManagers and
 * onResume register with SocketManager and finish clears. The views are sized by computeSize
 * against a 1280-wide design.
 */
package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class TextPopUp extends BaseGameActivity {

    String tag = "TextPopUp Activity";
    Context context;
    /**
     * This field is static. setupMessageHandler builds it, and finish sets it to null.
     */
    public static Handler popupHandler;
    private CommonData gameManager;
    int screenWidth, scaledWidth, scaledHeight;

    private MagicTextView titleText, bodyText;
    private ImageView closeButton, backgroundImage;

    @SuppressLint("HandlerLeak")
    private void setupMessageHandler() {
        // Messages have the same shape as socket messages: text JSON with an "en" event name and a
        // "data" object. Parse errors and missing keys are logged and ignored.
        popupHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    String en = obj.getString("en");
                    if (en.equalsIgnoreCase("PopUp")) {
                        JSONObject data = obj.getJSONObject("data");
                        String title = data.getString("title");
                        String text = data.getString("text");
                        titleText.setText(title);
                        bodyText.setText(text);
                    }
                    // This check is separate from the PopUp one, and an event name can match only
                    // one of the two, so both branches never run together.
                    if (en.equalsIgnoreCase("finish")) {
                        finish();
                    }
                } catch (Exception e) {
                    AppLog.logException(tag, "listenEvent", e);
                }
                return false;
            }
        });
    }

    private void setupText() {
        // For title text
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 17);

        // For body text
        bodyText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bodyText, 20);
    }

    private void setupLayout() {

        // Setting size for background
        ConstraintLayout.LayoutParams params;
        params=(ConstraintLayout.LayoutParams)backgroundImage.getLayoutParams();
        // At a 1920-pixel longer side, 650x425 gives 975 wide and 975*425/650 = 637 high after
        // truncation.
        computeSize(650,425);
        params.width = scaledWidth;
        params.height = scaledHeight;

        // Setting size for Close button
        params=(ConstraintLayout.LayoutParams)closeButton.getLayoutParams();
        computeSize(72,73);
        params.width = scaledWidth;
        params.height = scaledHeight;

        // Setting size for Title text
        params=(ConstraintLayout.LayoutParams)titleText.getLayoutParams();
        computeSize(600,90);
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = ScreenMetrics.scaleToBase(16);

        // Setting size for body text
        params=(ConstraintLayout.LayoutParams)bodyText.getLayoutParams();
        computeSize(600,280);
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.bottomMargin = ScreenMetrics.scaleToBase(16);
    }

    /**
     * Clears the static handler after finishing, and closes any dialog or progress indicator still
     * open on the shared gameManager.
     */
    @Override
    public void finish() {
        super.finish();
        popupHandler = null;
        gameManager.closeDialog();
        gameManager.hideProgress();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_pop_up);

        context = TextPopUp.this;

        // bind reference
        bindViews();
        // The handler must exist before initManagers registers it, and setupLayout needs the
        // screenWidth that initManagers sets.
        setupMessageHandler();
        initManagers();
        setupLayout();
        setupText();

        //handling intent
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            // The extra is expected to hold the same JSON text as a socket message. sendMessage
            // queues it, so the text is set when the main looper handles it after onCreate
            // returns.
            Message message = new Message();
            message.obj = intent.getStringExtra("data");
            // Handle the intent data using the handler
            popupHandler.sendMessage(message);
        }

        // Handling click
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this popup's handler again on resume, taking socket events back from whichever
        // screen registered last.
        SocketManager.setDefaultHandler(popupHandler);
        SocketManager.setContext(context);
    }

    private void bindViews() {
        bodyText = (MagicTextView) findViewById(R.id.tvTextPopUpDataText);
        titleText = (MagicTextView) findViewById(R.id.tvTextPopUpData);
        closeButton = (ImageView) findViewById(R.id.btn_close_Text_popup);
        backgroundImage = (ImageView) findViewById(R.id.TextPopupMainBg);
    }

    private void initManagers() {
        ScreenMetrics.init(context);

        screenWidth = ScreenMetrics.getLongerSide();

        // gameManager is first assigned here, so finish depends on initManagers having run.
        gameManager = CommonData.getInstance(context);
        gameManager.serverClient = SocketManager.getInstance(context);

        SocketManager.setDefaultHandler(popupHandler);
        FontHelper.initTypeface(context);
        SoundManager.getInstance(context);
    }

    /**
     * Uses the same scaling as the chat screen: width is proportional to the longer side over
     * 1280, and height keeps the design ratio.
     */
    private void computeSize(int width, int height) {
        scaledWidth = screenWidth * width / 1280;

        scaledHeight = scaledWidth * height / width;
    }
}
