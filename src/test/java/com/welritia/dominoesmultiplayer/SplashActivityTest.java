/*
 * Checks SplashActivity alone, with no server. After a second of idle main looper it starts
 * GameSplashActivity, and a VIEW link's "id" query value is kept as CommonData.giftCode.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.welritia.game_util.CommonData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensGameSplashAfterASecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 1100 ms, just past the one second the test expects the
        // splash to wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GameSplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void viewLinkKeepsTheGiftCode() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dominoes.example/gift?id=GIFT42"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        assertEquals("GIFT42", CommonData.getInstance(splash).giftCode);
    }
}
