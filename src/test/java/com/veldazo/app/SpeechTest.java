/*
 * Robolectric tests of the speech and mail calls, driven through Driver text lines. Speaking
 * before tts.start must answer false; after start, speaking must answer true and then print a done
 * event carrying the utterance id. tts.voices must open the system TTS settings screen, destroy
 * must answer a still-waiting tts.start with false, and openEmailApp must launch a chooser.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    @Test
    public void speakReportsDoneAndOpensSettings() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("tts.speak {\"text\":\"Hello\",\"id\":\"u0\"}");
        assertEquals("tts.speak -> success false", driver.last());
        driver.line("tts.start {}");
        driver.line("tts.speak {\"text\":\"Hello\",\"rate\":1.0,\"id\":\"u1\"}");
        // contains is used because these answers are not the final output line; the done event
        // checked next comes after them.
        assertTrue(driver.printed.contains("tts.start -> success true"));
        assertTrue(driver.printed.contains("tts.speak -> success true"));
        assertEquals("event done u1", driver.last());
        driver.line("tts.stop {}");
        assertEquals("tts.stop -> success null", driver.last());
        driver.line("tts.voices {}");
        assertEquals("tts.voices -> success true", driver.last());
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(driver.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void destroyAnswersWaitingStart() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("tts.start {}");
        driver.line("destroy");
        assertEquals("tts.start -> success false", driver.last());
    }

    @Test
    public void mailAppOpens() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("openEmailApp {}");
        assertEquals("openEmailApp -> success true", driver.last());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(driver.activity).getNextStartedActivity().getAction());
    }
}
