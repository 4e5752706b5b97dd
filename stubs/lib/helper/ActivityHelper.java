// Stand-in for an unidentified outside screen-scaling helper (three names in the code: k.a.b_2, kit.scale.ScreenScaler, lib.helper.ActivityHelper); it only records the base size.
package lib.helper;

import android.app.Activity;

public class ActivityHelper {
    private final Activity activity;
    private int baseWidth;
    private int baseHeight;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper attach(Activity activity) {
        return new ActivityHelper(activity);
    }

    public ActivityHelper configure(int baseWidth, int baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        return this;
    }
}
