/*
 * Shows a feedback form and sends its contents to the game server as an "FBK" event, then waits
 * for an "FBKR" reply to thank the user and close. Server messages arrive on the static
 * eventHandler, which SocketManager uses as its default handler; initHandler must therefore run
 * before initManagers, and onResume registers it again. The name field is filled from the shared
 * CommonData user name and locked, so only the email and message can be edited. finish clears the
 * handler and any open dialog or progress indicator.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseGameActivity implements View.OnClickListener  {

	ImageView closeButton;
	MagicTextView titleText;
	EditText nameInput, emailInput, messageInput;
	Button sendButton;

    Animation clickAnimation;

	Context context;
	String logTag = "Feedback Activity";

	/**
	 * Created in initHandler and set to null in finish; SocketManager delivers incoming server
	 * events here while this screen is the registered default.
	 */
	public static Handler eventHandler;
	SoundManager uiHelper;
    private CommonData dialogManager;
    /**
     * Shared by both validation dialogs in onClick; it uses clickAnimation and uiHelper, so it
     * only works after initManagers has run.
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogManager.closeDialog();
            v.startAnimation(clickAnimation);
            uiHelper.playButtonClick();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		context = FeedbackActivity.this;
		findViews();
        // Must come before initManagers, which passes eventHandler to SocketManager; in the
        // reverse order the previous or null handler would be registered.
        initHandler();
        initManagers();
		applyTypefaces();
		setClickListeners();
        setupUI(findViewById(R.id.feed_parent));
        // dialogManager is only assigned in initManagers, so this line has to stay after that
        // call.
        nameInput.setText(dialogManager.userName);
        nameInput.setEnabled(false);
	}

	private void initManagers() {
        ScreenMetrics.init(context);
        ScreenMetrics.getLongerSide();
        dialogManager = CommonData.getInstance(context);
        dialogManager.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(eventHandler);
        FontHelper.initTypeface(context);
        uiHelper = SoundManager.getInstance(context);
        clickAnimation = dialogManager.loadButtonAnimation(context);
	}

	private void initHandler() {

		// Parses the message object's string form as JSON and dispatches on its "en" field,
		// ignoring case.
		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String eventName = json.getString("en");

                    // Reply to our "FBK" send: hides the progress shown in onClick, then shows a
                    // dialog whose button closes the screen.
                    if(eventName.equalsIgnoreCase("FBKR")) {
                        dialogManager.hideProgress();
                        dialogManager.showDialogWithCode(context,"Thank you for your valuable  Feedback",1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
								dialogManager.closeDialog();
								uiHelper.playButtonClick();
                                finish();
                            }
                        });
                    } else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    } else {
                        AppLog.log(logTag, "Unhandled event ------------------------> "+eventName);
                    }
				} catch (Exception e) {
                    // Any failure, such as a null msg.obj, non-JSON text or a missing "en" key, is
                    // logged here and the message is dropped.
                    AppLog.logException(logTag, "listenEvent", e);
				}
				// Returning false leaves the message unhandled, so Handler's own handleMessage is
				// still called afterwards.
				return false;
			}
		});
	}

	private void applyTypefaces() {

		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);

		nameInput.setTypeface(FontHelper.typeface);
		FontHelper.scaleEditText(nameInput, 15);

		emailInput.setTypeface(FontHelper.typeface);
		FontHelper.scaleEditText(emailInput, 13);

		messageInput.setTypeface(FontHelper.typeface);
		FontHelper.scaleEditText(messageInput, 13);

		sendButton.setTypeface(FontHelper.typeface);
		FontHelper.scaleButton(sendButton, 15);
	}

	private void setClickListeners() {
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen may have installed its own handler while this one was in the background,
		// so the context and handler are set again on every resume.
		SocketManager.setContext(context);
        SocketManager.setDefaultHandler(eventHandler);
	}

	@Override
	public void finish() {
		super.finish();
        // Clearing the static handler here also covers the close button and the "finish" server
        // event, since both paths end up calling this method.
        eventHandler = null;
        dialogManager.closeDialog();
        dialogManager.hideProgress();
	}

	@Override
	public void onClick(View v) {

		// Every click gets the animation and sound before dispatch, including clicks that then
		// fail validation.
		v.startAnimation(clickAnimation);
		uiHelper.playButtonClick();

		if (v == closeButton) {
			finish();
		}  else if (v == sendButton) {

            String userName = nameInput.getText().toString();
            emailInput.getText().toString();
            // Validation runs in a fixed order: the trimmed message is checked first, then the
            // trimmed name. For example, a message of "   " trims to length 0, so the description
            // dialog is shown and the name is never checked.
            String userMessage = messageInput.getText().toString().trim();
            if (userMessage.length() > 0) {
            	if (userName.trim().length() > 0)
                {
                    try {
                        // The loading indicator stays up until the "FBKR" handler calls
                        // hideProgress.
                        dialogManager.showLoading(context);
                        JSONObject feedbackObj = new JSONObject();
                        feedbackObj.put("rUserId", "");
                        feedbackObj.put("det", "android");
                        // The check above uses the trimmed message, but the untrimmed text is what
                        // gets sent; the email is sent without being checked.
                        feedbackObj.put("msg", messageInput.getText().toString());
                        feedbackObj.put("un", nameInput.getText().toString());
                        feedbackObj.put("email", emailInput.getText().toString());

                        dialogManager.sendServerEvent("FBK", feedbackObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
            		dialogManager.showDialogWithCode(context, "Please enter Valid name", 1, dialogClickListener);
                }
            }
            else {
        		dialogManager.showDialogWithCode(context, "Please Enter the description in Feedback", 1, dialogClickListener);
            }
        }
	}

    /**
     * Walks the whole view tree recursively and gives every view that is not an EditText a touch
     * listener that returns false, so touches still pass on to normal handling.
     */
    public void setupUI(View view) {
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

	/**
	 * All lookups depend on R.layout.activity_feedback having been set first in onCreate;
	 * otherwise these fields would be null.
	 */
	private void findViews() {		
		
		ConstraintLayout sideMenu = findViewById(R.id.frmFeedbackScreen);

		titleText = (MagicTextView) findViewById(R.id.tvFeedbackTitle);

		closeButton = (ImageView) findViewById(R.id.ivFeedbackClose);

		LinearLayout llScrollMain = (LinearLayout) findViewById(R.id.llMainFeedback);

		LinearLayout llNameEmail = (LinearLayout) findViewById(R.id.llNameEmail);
		LinearLayout llFeedbackMsg = (LinearLayout) findViewById(R.id.llFeedbackMsg);

		nameInput = (EditText) findViewById(R.id.txtFeedbackName);
		emailInput = (EditText) findViewById(R.id.txtFeedbackMail);
		messageInput = (EditText) findViewById(R.id.txtFeedbackMsg);
		sendButton = (Button) findViewById(R.id.btnSendFeedback);		
	}
}
