/*
 * Loads one shared typeface from the app's assets and sizes text views, buttons, edit texts and
 * MagicTextViews in pixels relative to the screen width.
 */
package com.welritia.game_util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontHelper  {
  
    public static Typeface typeface;

    public FontHelper(Context context){
        typeface= Typeface.createFromAsset(context.getAssets(), "fonts/PoetsenOne-Regular.otf");
    }

    /**
     * Loads the font only on the first call; later calls keep the typeface already held in the
     * static field.
     */
    public static void initTypeface(Context context){
        if(typeface == null){
            new FontHelper(context);
        }
    }

    public  static void scaleTextView(TextView txtView ,int fontSize) {
        // The size in pixels is screenWidth * fontSize * 2 / 1280, so fontSize 20 gives 40 px on a
        // 1280-wide screen and 20 px on a 640-wide one.
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.screenWidth * fontSize * 2) / 1280));
    }
    public  static void scaleButton(Button btn , int fontSize){
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.screenWidth * fontSize *2) / 1280));
    }
    public static  void scaleMagicTextView(MagicTextView txtView, int fontSize) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.screenWidth * fontSize * 2) / 1280));
        txtView.setTypeface(typeface,Typeface.BOLD);
    }

    public  static  void scaleEditText(EditText editText , int fontSize){
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.screenWidth * fontSize * 2) / 1280));
    }
}
