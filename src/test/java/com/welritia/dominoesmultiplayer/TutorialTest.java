package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welritia.game_util.CommonData;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void reset() {
        CommonData.reset();
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void probe() {
        Screens.device("host-device-9");
        Tutorial t = Robolectric.buildActivity(Tutorial.class, new Intent(RuntimeEnvironment.getApplication(), Tutorial.class)).setup().get();
        for (int i = 0; i < 20; i++) {
            idle(1000);
            System.out.println("SCREEN " + Screens.describe(t));
        }
    }
}
