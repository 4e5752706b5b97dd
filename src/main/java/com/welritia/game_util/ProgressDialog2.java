/*
 * Shows a non-cancelable loading dialog with a looping frame animation and a message, kept as one
 * shared instance. getInstance builds a new instance when none exists, when the dialog is gone or
 * when a different context is passed, and closes the old one first. The constructor runs
 * createDialog, which loads frame ids and the screen scale, binds the views and sizes them, and
 * then runs showDialog. The Dialog and the context are static, so they belong to whichever
 * instance is current. showDialog calls closeDialog before showing, so only one animation loop
 * runs.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.dominoesmultiplayer.R;

public class ProgressDialog2 {
    private static ProgressDialog2 instance;
    private static Dialog dialog;
    private static Context context;
    private ImageView frameView;
    private TextView messageView;
    private String tag = "ProgressDialog";
    /**
     * Longer screen side from ScreenMetrics, set in loadFrames and read by computeSize.
     */
    private int screenBase;
    private int[] frameIds;
    /**
     * Not reset between shows, so the animation resumes at the frame where it stopped.
     */
    private int frameIndex = 0;
    /**
     * Non-null only while the animation runs; closeDialog sets it back to null.
     */
    private Handler handler;
    private int dialogWidth, dialogHeight;

    private ProgressDialog2(Context context, String message) {

        // The static context must be set before createDialog, which builds the Dialog and resolves
        // resources from it.
        this.context = context;
        createDialog();
        showDialog(message);
        AppLog.log("Dialog"," initalization from on dialog showing = " + this.context);
    }

    private void layoutViews() {
        try {
            // With a longer side of 1920, computeSize(175, 175) gives 1920*175/1280 = 262 for both
            // width and height.
            computeSize(175, 175);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(this.dialogWidth, this.dialogHeight);
            frameView.setLayoutParams(imgParams);
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtParams.topMargin = ScreenMetrics.scaleToBase(5);
            messageView.setLayoutParams(txtParams);

            messageView.setTypeface(FontHelper.typeface);
            FontHelper.scaleTextView(messageView, 23);


        } catch (Exception e) {
            AppLog.log(tag, "setControlOnScreen EXP == " + e);
        }
    }
    private void startAnimation() {
        try {
            // A Handler made with no arguments binds to the calling thread's Looper, so frames
            // change on the thread that showed the dialog.
            if (handler == null)
                handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    try {
                        frameView.setBackgroundResource(frameIds[frameIndex]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Steps through the 20 frames, wraps to 0 and reschedules itself every 50 ms
                    // until closeDialog removes the callbacks.
                    frameIndex++;
                    if (frameIndex >= frameIds.length)
                        frameIndex = 0;
                    if (handler != null)
                        handler.postDelayed(this, 50);
                }
            });
        } catch (Exception e) {
            AppLog.log(tag, "startProgress == EXP == " + e);
            e.printStackTrace();
        }
    }
    private void bindViews() {
        LinearLayout bodyLayout = (LinearLayout) dialog.findViewById(R.id.globalholder);
        frameView = (ImageView) dialog.findViewById(R.id.globaliv);
        messageView = (TextView) dialog.findViewById(R.id.globaltv);

    }
    private void createDialog() {
        try {
            dialog = new Dialog(context, R.style.Theme_Transparent_lo);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.global_loader_screen);
            dialog.setCancelable(false);

            // loadFrames must run before layoutViews because computeSize reads screenBase.
            // bindViews must also come first, because layoutViews sizes frameView and messageView.
            loadFrames();
            bindViews();

            layoutViews();
        } catch (Exception e) {
            AppLog.log(tag, "createBody == EXP == " + e);
            e.printStackTrace();
        }
    }
    private void loadFrames() {
        try {

            ScreenMetrics.init(context);
            this.screenBase = ScreenMetrics.getLongerSide();
            FontHelper.initTypeface(context);

            // Frames are looked up by the names loader1 to loader20; getIdentifier returns 0 for a
            // name it cannot find.
            frameIds = new int[20];
            for (int i = 0; i < frameIds.length; i++) {
                frameIds[i] = context.getResources().getIdentifier("loader"
                                + (i + 1), "drawable",
                        context.getPackageName());
            }
        } catch (Exception e) {
            AppLog.log(tag, "importAllClass == EXP == " + e);
            e.printStackTrace();
        }
    }
    public void showDialog(String message ) {
        try {
            // Stopping any running animation first keeps a second loop from being posted next to
            // the old one.
            closeDialog();
            // String concatenation turns a null message into the text "null".
            messageView.setText(""+ message);
            AppLog.log("Dialog"," here from on dialog showing = " + context);
            // A context that is not an Activity throws ClassCastException here. The catch below
            // logs it and the dialog is not shown.
            if (dialog != null && !dialog.isShowing() && !((Activity) context).isFinishing()) {
                // FLAG_NOT_FOCUSABLE is set before show, so the dialog window does not take input
                // focus from the window beneath it.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView()
                        .setSystemUiVisibility(dialog.getWindow().getDecorView().getSystemUiVisibility());
                startAnimation();
            }
        } catch (Exception e) {
            AppLog.log(tag, "showDialog == EXP == " + e);
            e.printStackTrace();
        }
    }
    public static ProgressDialog2 getInstance(Context context, String displayMessage) {
        try {
            // Contexts are compared by reference. A different Activity object gets a fresh dialog,
            // while a repeat call with the same one reuses it without applying displayMessage.
            if (instance == null || dialog == null || ProgressDialog2.context !=context) {
                AppLog.log("ProgressDialog","New Dialog11111");
                // The old animation and dialog are stopped before the static fields are
                // overwritten by the new constructor.
                if (instance != null)
                    instance.closeDialog();
                if(dialog!=null){
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
                instance = new ProgressDialog2(context, displayMessage);
            }
        } catch (Exception e) {
            AppLog.log("ProgressDialog","getInst == EXP == " + e);
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * The animation callbacks are always removed. The dialog is dismissed only if it is showing.
     */
    public void closeDialog() {
        try {
            if (handler != null) {

                    AppLog.log(tag,"Animation Stoped successfully..........!");
                    handler.removeCallbacksAndMessages(null);
                    handler = null;

            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            AppLog.log(tag, "closeDialog == EXP == " + e);
            e.printStackTrace();
        }
    }
    /**
     * A null dialog makes isShowing throw; the catch logs it and false is returned.
     */
    public boolean isShowing() {
        boolean dialogIsShowing=false;
        try {
           dialogIsShowing=dialog.isShowing();
            return dialogIsShowing;
        } catch (Exception e) {
            AppLog.log(tag, "setText == EXP == " + e);
            e.printStackTrace();
        }
        return dialogIsShowing;
    }
    public void setText(String strMessage) {
        try {
            messageView.setText(strMessage);
        } catch (Exception e) {
            AppLog.log(tag, "setText == EXP == " + e);
            e.printStackTrace();
        }
    }
    /**
     * Width is a share of screenBase against a 1280 reference, and height keeps the fmth:fmtw
     * ratio of that width.
     */
    private void computeSize(int fmtw, int fmth) {
        this.dialogWidth = (this.screenBase * fmtw) / 1280;
        this.dialogHeight = (this.dialogWidth * fmth) / fmtw;

    }

}
