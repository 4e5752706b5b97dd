/*
 * Builds and shows a themed, non-cancelable popup with a title, a message and up to three buttons,
 * and keeps it in immersive fullscreen mode. The constructor runs createDialog, which inflates the
 * layout and then runs initResources, bindViews and applyTextStyles in that order, because the
 * text styles need both the fonts and the bound views. show picks which buttons are visible from a
 * mode number and hands display to the static showDialog, while dismiss goes through
 * dismissDialog. Both static helpers skip their work when the dialog's Activity is finishing or
 * destroyed.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.dominoesmultiplayer.R;

public class AlertPopup {
	
	private Context context;
	private Dialog dialog;
	private TextView titleView, messageView;
	private Button yesButton, noButton, okButton;
	private String logTag = "AlertMessage";
	/**
	 * Button size set by computeSize, and the base length it scales from, which initResources
	 * reads once.
	 */
	private int dialogWidth, dialogHeight, screenWidth;
	/**
	 * Shown only in button mode 3; every other call to show hides it.
	 */
	ImageView customImage;
	public AlertPopup(Context context) 
	{
		this.context = context;
		createDialog();
	}
	
	/**
	 * Creates the dialog and shows it at once; see show for buttonsMode and the shared listener.
	 */
	public AlertPopup(Context context, String title, String message, int buttonsMode, View.OnClickListener listener)
	{
		this.context = context;
		createDialog();
		show(title, message, buttonsMode, listener);
	}
	
	/**
	 * Any exception here is logged and swallowed, so a failed build can leave the views null for
	 * every later call.
	 */
	private void createDialog() 
	{
		try 
		{
			dialog = new Dialog(context, R.style.Theme_Floating_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_popup);
			// Back presses and outside touches do not close the popup, so it closes only through
			// dismiss or direct calls on the dialog.
			dialog.setCancelable(false);
			Window win = dialog.getWindow();
	        
	        if (win != null) {
            	win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The immersive flags below exist from KitKat on; older versions keep only the
                // fullscreen window flag.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                	win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                					| View.SYSTEM_UI_FLAG_FULLSCREEN
                					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                	
                    final View decorView = win.getDecorView();
                    // Uses the same flag set as above, so the popup returns to the exact state it
                    // started in.
                    decorView.setOnSystemUiVisibilityChangeListener 
                             (new View.OnSystemUiVisibilityChangeListener(){
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                                // Re-apply immersive mode when the status bar comes back
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                					| View.SYSTEM_UI_FLAG_FULLSCREEN
                                					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);}
                        }
                    });
                }
	        }
			initResources();
			bindViews();
			applyTextStyles();
		} 
		catch (Exception e) 
		{
			AppLog.log(logTag, "createBody == EXP == " + e);
			e.printStackTrace();
		}
	}

	
	private void initResources() {
		try {
			// screenWidth is the base that computeSize scales from; if this throws, screenWidth
			// stays 0 and computeSize gives 0 by 0 buttons.
			ScreenMetrics.init(context);
			screenWidth = ScreenMetrics.getLongerSide();
			FontHelper.initTypeface(context);
		} catch (Exception e) {
			AppLog.log(logTag, "importAllClass == EXP == " + e);
			e.printStackTrace();
		}
		
	}
	
	private void bindViews() 
	{
		// Ids come from the alert_popup layout; a missing id returns null, and the first use of
		// that view throws.
		titleView = (TextView) dialog.findViewById(R.id.tvalerttitle);
		messageView = (TextView) dialog.findViewById(R.id.tvMessage);

		ImageView topLine = (ImageView) dialog.findViewById(R.id.ivalerttopline);
		LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.llalertcontent);
		LinearLayout buttonHolder = (LinearLayout) dialog.findViewById(R.id.frmalertbtnholder);

		yesButton = (Button) dialog.findViewById(R.id.btnalertyes);
		okButton = (Button) dialog.findViewById(R.id.btnalertok);
		noButton = (Button) dialog.findViewById(R.id.btnalertno);
		customImage= (ImageView) dialog.findViewById(R.id.imgCustomImage);
	}

	private void applyTextStyles() 
	{
		try 
		{
			// The title uses size 16, and the message and all buttons use 15, each scaled by
			// FontHelper; an exception stops the rest of the styling.
			titleView.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(titleView, 16);
			messageView.setTypeface(FontHelper.typeface);
			FontHelper.scaleTextView(messageView, 15);
			
			yesButton.setTypeface(FontHelper.typeface);
			okButton.setTypeface(FontHelper.typeface);
			noButton.setTypeface(FontHelper.typeface);

			FontHelper.scaleButton(yesButton, 15);
			FontHelper.scaleButton(okButton, 15);
			FontHelper.scaleButton(noButton, 15);
		} catch (Exception e) 
		{
			AppLog.log(logTag, "setControlOnScreen EXP == " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * All three buttons share yesClickListener, so the listener must tell them apart by the
	 * clicked View, for example by comparing it with getYesButton, getNoButton or getOkButton.
	 */
	public void show(String title, String message, int buttonsMode, View.OnClickListener yesClickListener) {
		try
		{
			yesButton.setOnClickListener(yesClickListener);
			noButton.setOnClickListener(yesClickListener);
			okButton.setOnClickListener(yesClickListener);
			// Closes the popup if it is showing, so the content below changes on a hidden dialog,
			// and showDialog, which acts only on a hidden dialog, shows it again.
			dismiss();
	
			// An empty title leaves the previous title text in place rather than clearing it; a
			// null title throws, and the catch below logs it.
			if (!title.equals("") && title.length() > 0)
				titleView.setText(title);
	
			messageView.setText(message);
			// Every optional view is reset first so settings from an earlier show call don't carry
			// over; a mode other than 1, 2 or 3 shows no buttons.
			yesButton.setVisibility(View.GONE);
			noButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			customImage.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			
			switch (buttonsMode) 
			{
			case 1:
				okButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				yesButton.setVisibility(View.VISIBLE);
				noButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				// INVISIBLE, unlike GONE, keeps the title's space in the layout.
				titleView.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.VISIBLE);
				yesButton.setVisibility(View.VISIBLE);
				noButton.setVisibility(View.GONE);
				customImage.setVisibility(View.VISIBLE);
				break;
			}
	
			showDialog(dialog);
		}catch(Exception e){
			AppLog.logException(logTag, "showDialog", e);
		}
	}
	
	public View getNoButton() {
		return noButton;
	}

	public View getYesButton() {
		return yesButton;
	}
	
	/**
	 * Only labels longer than five characters resize. Yes and no both get the same computed size,
	 * and the no button also gets a left margin of ScreenMetrics.scaleToBase(50). Shorter labels
	 * leave the earlier layout params, so a resize is never undone.
	 */
	private void resizeButtons(String yesText)
	{
		if (yesText.length() > 5) {
			computeSize(170, 65);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
			yesButton.setLayoutParams(params);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
			params2.leftMargin = ScreenMetrics.scaleToBase(50);
			noButton.setLayoutParams(params2);
		}
	}

	public void setYesText(String yesText) 
	{
		yesButton.setText(yesText);
		resizeButtons(yesText);
	}

	public void setNoText(String noText) 
	{
		noButton.setText(noText);
		// A long no label also resizes the yes button, because resizeButtons sets both sizes
		// together.
		resizeButtons(noText);
	}
	
	/**
	 * close the dialog
	 */
	public void dismiss() 
	{
		dismissDialog(dialog);
	}

	/**
	 * Dismisses only a showing dialog whose base context is not a finishing or destroyed Activity.
	 * Any exception, including one from a context that is not a ContextWrapper, is printed and
	 * ignored.
	 */
	public static final void dismissDialog(Dialog mDialog) {
		boolean isDestroyed = false;
		try {
			Context ctx = ((ContextWrapper) mDialog.getContext()).getBaseContext();
			if (ctx instanceof Activity) {
				// Activity.isDestroyed exists from Jelly Bean MR1 on; older versions check only
				// isFinishing.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
						isDestroyed = false;
					} else {
						isDestroyed = true;
					}
				} else {
					if (!((Activity) ctx).isFinishing()) {
						isDestroyed = false;
					} else {
						isDestroyed = true;
					}
				}
				if (isDestroyed) {
					return;
				}
				try {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Shows a hidden dialog unless its Activity is finishing or destroyed, then copies system UI
	 * flags onto it; exceptions are printed and ignored.
	 */
	public static final void showDialog(Dialog mDialog) {
		boolean isDestroyed = false;
		try {
			Context ctx = ((ContextWrapper) mDialog.getContext()).getBaseContext();
			if (ctx instanceof Activity) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (!((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
						isDestroyed = false;
					} else {
						isDestroyed = true;
					}
				} else {
					if (!((Activity) ctx).isFinishing()) {
						isDestroyed = false;
					} else {
						isDestroyed = true;
					}
				}
				if (isDestroyed) {
					return;
				}
				try {
					if (!mDialog.isShowing()) {
						// The window stays not focusable while it appears and takes the Activity's
						// system UI flags, and only then is focus allowed again, so the dialog
						// ends up with the same flags as the Activity behind it.
						mDialog.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						mDialog.show();
						int state = ((Activity) ctx).getWindow().getDecorView().getSystemUiVisibility();
	
						mDialog.getWindow().getDecorView().setSystemUiVisibility(state);
						mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (!mDialog.isShowing()) {
						mDialog.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						mDialog.show();
						// Without an Activity there is no other window to copy from, so the
						// dialog's own flags are read and set back.
						int state = mDialog.getWindow().getDecorView().getSystemUiVisibility();
	
						mDialog.getWindow().getDecorView().setSystemUiVisibility(state);
						mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View getOkButton() {
		return okButton;
	}

	/**
	 * Same rule as resizeButtons: a label over five characters gives the OK button the computed
	 * size, with no margin.
	 */
	public void setOkText(String okText) {
		okButton.setText(okText);

		if (okText.length() > 5) {
			computeSize(170, 65);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
			okButton.setLayoutParams(params);
		}
	}

	/**
	 * Scales a size given for a 1280-wide base to screenWidth and keeps the aspect ratio, with
	 * integer division throughout. For screenWidth 1920 and 170 by 65, the width is 1920*170/1280
	 * = 255 and the height is 255*65/170 = 97.
	 */
	private void computeSize(int width, int height) {
		dialogWidth = screenWidth * width / 1280;
		dialogHeight = dialogWidth * height / width;
	}

}
