/*
 * Measures the display once, fits it into a 16:9 landscape box and scales design sizes from a 1280
 * by 720 reference to that box. All results sit in public static fields set by the constructor.
 * init runs the constructor only on its first call, and until then every value is 0.
 */
package com.welritia.game_util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
    public static int baseSize;
    public static int scaledWidth;
    public static int screenHeight;
    public static int screenWidth;
    private static ScreenMetrics instance;

    public ScreenMetrics(Context paramContext) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the metrics stay 0, and so do all the derived sizes.
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // treat the longer side as the width
        if (screenHeight > screenWidth) {
            int i = screenWidth;
            screenWidth = screenHeight;
            screenHeight = i;
        }
        // fit the usable area into a 16:9 box
        scaledWidth = (int) (screenWidth * 0.5625D);
        if (scaledWidth > screenHeight) {
            screenWidth = (int) (screenHeight * 1.7777777777777777D);
            scaledWidth = screenHeight;
        } else {
            screenHeight = scaledWidth;
        }

        baseSize = getLongerSide();
    }

    public static void init(Context paramContext) {
        if (instance == null)
            instance = new ScreenMetrics(paramContext);
    }

    /**
     * With baseSize 1920, scaleToBase(10) returns 15.
     */
    public static int scaleToBase(int paramInt) {
        return paramInt * baseSize / 1280;
    }

    public static int scaleToShort(int paramInt) {
        return paramInt * screenHeight / 720;
    }

    public static int getLongerSide() {
        if (screenWidth > screenHeight)
            return screenWidth;
        return screenHeight;
    }
}
