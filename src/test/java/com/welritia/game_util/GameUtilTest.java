/*
 * Checks four game_util rules under Robolectric: payloads encrypted under the static session key
 * decrypt only under that key, chip amounts shorten from a million, text size scales with
 * ScreenMetrics.screenWidth, and sounds play only while PrefData's sound setting is on. Each test
 * sets the static fields it reads just before calling, because those fields outlive a single call.
 */
package com.welritia.game_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules in game_util that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {

    @Test
    public void socketPayloadsRoundTripUnderTheSessionKeyOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonData data = CommonData.getInstance(context);
        // The key is set after getInstance and before encryptPayload, so the encryption reads
        // CommonData.cryptKey at call time. The decrypted JSON carries the event name under "en"
        // and the given object under "data".
        CommonData.cryptKey = "0123456789abcdef";
        String sent = data.encryptPayload("SP", new JSONObject().put("ult", "guest"));

        JSONObject received = new JSONObject(data.decrypt(sent));
        assertEquals("SP", received.getString("en"));
        assertEquals("guest", received.getJSONObject("data").getString("ult"));

        // Under another key the packet cannot be read: decrypt hands back what it was given.
        CommonData.cryptKey = "fedcba9876543210";
        // Decrypting under another key neither throws nor returns garbage: it returns the input
        // string unchanged.
        assertEquals(sent, data.decrypt(sent));
    }

    @Test
    public void chipAmountsAreShortenedFromAMillion() {
        assertEquals("999999", NumberFormatter.format2(999_999));
        assertEquals("3 M", NumberFormatter.format2(3_000_000));
        // 1_234_567 becomes 1.23 million: two decimals are kept.
        assertEquals("1.23 M", NumberFormatter.format2(1_234_567));
        // 1_999_999 rounds up to 2.00, and the trailing zeros are dropped, giving "2 M".
        assertEquals("2 M", NumberFormatter.format2(1_999_999));
        assertEquals("2.5 B", NumberFormatter.format2(2_500_000_000L));
    }

    @Test
    public void textSizeFollowsTheScreenWidth() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        ScreenMetrics.screenWidth = 720;
        FontHelper.scaleTextView(text, 20);
        // At width 720, a size of 20 becomes 22 px.
        assertEquals(22f, text.getTextSize(), 0f);
        ScreenMetrics.screenWidth = 1920;
        FontHelper.scaleTextView(text, 20);
        // At width 1920, the same 20 becomes 60 px, three times the given size.
        assertEquals(60f, text.getTextSize(), 0f);
    }

    @Test
    public void soundsPlayOnlyWhileTheSoundSettingIsOn() {
        // Gives every media source a 100 ms duration and no preparation delay, so the players can
        // be prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SoundManager sounds = SoundManager.getInstance(RuntimeEnvironment.getApplication());

        // Sound is switched off first, so the second call must start the static bigWinPlayer
        // itself.
        PrefData.setSound(false);
        sounds.playBigWin();
        assertFalse(SoundManager.bigWinPlayer.isPlaying());

        PrefData.setSound(true);
        sounds.playBigWin();
        assertTrue(SoundManager.bigWinPlayer.isPlaying());
    }
}
