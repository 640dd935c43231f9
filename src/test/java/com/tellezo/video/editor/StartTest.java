/*
 * Robolectric test of the start flow. SplashActivity waits and then opens the disclosure, and
 * accepting the disclosure stores a flag in AppPref and opens MainActivity. Once the flag is
 * stored, a later splash goes straight to MainActivity. The test relies on fresh preferences at
 * its start.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellezo.video.editor.activities.MainActivity;
import com.tellezo.video.editor.activities.SplashActivity;
import com.tellezo.video.editor.activities.VideoDisclosure;
import com.tellezo.video.editor.activities.Utils.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent splashOpens() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Moving the looper clock on by 3000 ms runs the splash's delayed start of the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheDisclosureUntilItIsAccepted() {
        assertEquals(VideoDisclosure.class.getName(), splashOpens().getComponent().getClassName());
        VideoDisclosure disclosure = Robolectric.setupActivity(VideoDisclosure.class);
        disclosure.findViewById(R.id.btn_accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(disclosure).getNextStartedActivity().getComponent().getClassName());
        // Accepting also stores the flag that the next splash reads.
        assertTrue(AppPref.IsTermsAccept(RuntimeEnvironment.getApplication()));
        // A second splash, built after accepting, now skips the disclosure.
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }
}
