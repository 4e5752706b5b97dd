package com.welritia.dominoesmultiplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as the host does: runs the main looper while real time passes, and opens each screen the game starts. */
final class Screens {
    private Screens() {
    }

    /** Gives the host what a device has: an Android id (DeviceIdHelper reads it) and media that plays (SoundManager's players). */
    static void device(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Closes the game's connection as the game itself does (tokenValid off first), so that no reconnect reaches the next test. */
    static void disconnect(Activity screen) {
        com.welritia.game_util.CommonData.getInstance(screen).tokenValid = false;
        com.welritia.game_util.SocketManager.getInstance(screen).disconnect();
    }

    /** Runs the main looper for about ms of real time, the clock of the app moving with it. */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A condition a test waits for; it may read the stand-in server, whose reads throw. */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (at least once) until done holds, at most about ms; the test then asserts what it waited for. */
    static void until(Condition done, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            do {
                run(100);
            } while (!done.holds() && System.currentTimeMillis() < end);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to ms for the game to start a screen, then creates and shows it; null if none was started. */
    static Activity next(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            run(100);
        }
        return null;
    }

    /** Waits up to ms for a showing dialog whose texts hold the given text; null if none shows. */
    static Dialog dialog(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    return dialog;
                }
            }
            run(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The texts of the visible text views under a view, joined by " | ". */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The day's bonus (DB) as the game hands it on: kept for the dashboard's next resume, or opened by it; "" if none within ms. */
    static String dailyBonus(com.welritia.game_util.CommonData data, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            if (data.dbEventData.length() > 0) {
                return data.dbEventData;
            }
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (opened != null && DailyBonusActivity.class.getName().equals(opened.getComponent().getClassName())) {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("data");
            }
            run(100);
        } while (System.currentTimeMillis() < end);
        return "";
    }

    /** SoundManager keeps the first context it is given for good: drops it, so the next test's screens make their own. */
    static void forgetSounds() {
        try {
            java.lang.reflect.Field instance = com.welritia.game_util.SoundManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * With -Dscreens.dir set, draws the activity's window and the dialogs showing over it, as the
     * player sees them, into that folder as name.png. Run with -Drobolectric.graphicsMode=NATIVE.
     */
    static void shot(Activity activity, String name) {
        String dir = System.getProperty("screens.dir");
        if (dir == null) {
            return;
        }
        run(300);
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && owner != activity) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                View top = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
            }
        }
        java.io.File file = new java.io.File(dir, name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
    }
}
