/*
 * Helpers for the media tests. They make real clips by running the ffmpeg on the PATH into
 * Robolectric's external storage, and they register each clip's length with the media shadows,
 * which do not read the files. They inspect results with ffprobe and ffmpeg, pump the main looper
 * while background work runs, and lay out views and send touches to them. Every external command
 * goes through run, so a nonzero exit fails the test with ffmpeg's log as the message.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test inputs made with Debian's ffmpeg in external storage, registered with Robolectric's media
 * shadows, and the ways to look at the results.
 */
final class Media {
    private Media() {
    }

    static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders are made so that ffmpeg or createNewFile can write the file; a folder
        // that already exists is fine.
        file.getParentFile().mkdirs();
        return file;
    }

    /** A video of the given length, with a 440 Hz tone unless silent. */
    static String video(String path, int seconds, boolean withAudio) {
        String out = file(path).getPath();
        // testsrc at 64x48 and 5 frames per second keeps each clip tiny and quick to encode.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=64x48:rate=5"));
        if (withAudio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        // With -shortest the output ends with its shorter stream, so the video and tone stay the
        // same length.
        cmd.addAll(Arrays.asList("-c:v", "mpeg4", "-shortest", out));
        run(cmd.toArray(new String[0]));
        // The length given to the shadows is seconds × 1000, for example 4 s gives 4000 ms.
        return register(out, seconds * 1000);
    }

    static String song(String path, int seconds) {
        String out = file(path).getPath();
        // ffmpeg picks the container and codec from the extension of path.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, out);
        return register(out, seconds * 1000);
    }

    static String register(String path, int millis) {
        // The shadows answer with the registered length instead of reading the file; RulesTest
        // registers a path a second time to give a 4 s clip a length of 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        // MediaInfo takes the duration and a preparation delay of 0 ms, so a player prepares at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return path;
    }

    static String run(String... cmd) {
        try {
            // stderr is merged into stdout because ffmpeg logs there; all output is read before
            // waitFor, so a full pipe cannot block the process.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(output, 0, process.waitFor());
            return output;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The stream kinds of a file, such as "video,audio", and its length in seconds. */
    static String streams(String path) {
        // csv=p=0 prints one codec_type per line with no section name, so "video\naudio\n" becomes
        // "video,audio".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path)
                .trim().replace('\n', ',');
    }

    static double seconds(String path) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).trim());
    }

    static double maxVolume(String path) {
        // volumedetect writes its figures to the log, and the null muxer throws the decoded audio
        // away.
        String out = run("ffmpeg", "-i", path, "-af", "volumedetect", "-f", "null", "-");
        // 11 is the length of "max_volume:". The number is cut out before "dB", so "max_volume:
        // -3.0 dB" gives -3.0.
        String tail = out.substring(out.indexOf("max_volume:") + 11);
        return Double.parseDouble(tail.substring(0, tail.indexOf("dB")).trim());
    }

    /** Runs the main looper until done holds, while ffmpeg or a scan works in the background. */
    static void waitFor(BooleanSupplier done) {
        // A 120 s deadline, checked once per pass.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs callbacks that background threads posted, such as the FFmpeg stub's
            // progress and finish reports; the 20 ms sleep gives those threads time between
            // passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measure and layout, so the wanted row must fit
        // within the 480×1600 px area to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a range bar from one fraction of its width to another. */
    static void drag(View bar, float from, float to) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 420, 20);
        // On a 420×20 bar the CrystalRangeSeekbar stub's thumb radius is 10 px (half the height),
        // which leaves a 400 px track starting at x = 10. For example, from = 0.25 gives x0 = 110,
        // which the stub reads back as (110 − 10) / 400 = 0.25.
        float x0 = 10 + from * 400, x1 = 10 + to * 400;
        // Down picks the nearer thumb and moves it, move reports valueChanged, and up reports
        // finalValue.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x1, 10, 0));
    }
}
