/*
 * Robolectric tests of the time and size formatters, and of the progress broadcasts that
 * VideoToMp3Service sends while muting a video. The mute job runs the real ffmpeg through the
 * FFmpeg stub. A receiver records each broadcast, and Media.waitFor pumps the main looper until a
 * completed broadcast arrives.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellezo.video.editor.Service.VideoToMp3Service;
import com.tellezo.video.editor.activities.MuteVideoFragment;
import com.tellezo.video.editor.activities.Utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void timesAndSizesAreFormatted() {
        // Seconds are padded to two digits but minutes and hours are not: 3725000 ms is 1 h 2 min
        // 5 s, giving "1:2:05".
        assertEquals("0:09", Utility.milliSecondsToTimer(9000));
        assertEquals("1:05", Utility.milliSecondsToTimer(65000));
        assertEquals("1:2:05", Utility.milliSecondsToTimer(3725000));
        // Every field is padded here and the leftover 999 ms is dropped.
        assertEquals("01:02:05", Utility.milliSecondsToString(3725999));
        // getTime gives whole seconds, cut down: 1999 ms gives 1.
        assertEquals(1, Utility.getTime(1999));
        assertEquals("0", MuteVideoFragment.getFileSize(0));
        // 1536 is 1.5 × 1024, giving "1.5 KB"; an exact 5 MB shows no decimal.
        assertEquals("1.5 KB", MuteVideoFragment.getFileSize(1536));
        assertEquals("5 MB", MuteVideoFragment.getFileSize(5 * 1024 * 1024));
    }

    /** Runs a mute job and returns each broadcast as "COMPLETED PROGRESS_TAG". */
    private List<String> broadcastsOfMuting(String video) {
        final List<String> seen = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 stands for a broadcast that carries no progress value.
                seen.add(intent.getStringExtra("COMPLETED") + " " + intent.getIntExtra("PROGRESS_TAG", -1));
            }
        }, new IntentFilter("INTENT_VIDEOPROPERY_TAG"));
        Robolectric.buildService(VideoToMp3Service.class,
                new Intent().putExtra("isFrom", "mute").putExtra("videoSource", video)).create().startCommand(0, 1);
        // Waits until the newest broadcast is a completed one.
        Media.waitFor(() -> !seen.isEmpty() && seen.get(seen.size() - 1).startsWith("completed"));
        return seen;
    }

    @Test
    public void progressIsTheShareOfTheLengthCappedAt100AndNeedsALength() throws IOException {
        String video = Media.video("DCIM/clip.mp4", 4, true);
        // The clip really lasts 4 s but is registered as 2000 ms, so ffmpeg's time runs past the
        // known length; progress is expected to stop at 100 rather than reach 200.
        Media.register(video, 2000);
        List<String> seen = broadcastsOfMuting(video);
        assertTrue(seen.toString(), seen.contains("progress 100"));
        assertEquals("completed 100", seen.get(seen.size() - 1));

        // The copy has no registered length, so no progress broadcasts are expected, only the
        // final "completed 100".
        String unknown = Media.file("DCIM/unknown.mp4").getPath();
        Files.copy(Paths.get(video), Paths.get(unknown));
        List<String> onlyEnd = broadcastsOfMuting(unknown);
        assertEquals("[completed 100]", onlyEnd.toString());
    }
}
