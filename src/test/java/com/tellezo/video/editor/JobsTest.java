/*
 * Drives the editing screens end to end: each test makes media files, works the UI as a user
 * would, then runs the resulting FFmpeg job and checks the output's streams, length and loudness
 * through Media. Editors only request VideoToMp3Service, so startService builds and starts it from
 * the recorded intent, and finish waits for that job until the editor opens the player. The tests
 * also cover the song picker's cut, the cancel path that must delete partial output, where the
 * preview player stops and the editor's scheduled updates.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.tellezo.video.editor.Service.VideoToMp3Service;
import com.tellezo.video.editor.activities.AddMixAudioActivity;
import com.tellezo.video.editor.activities.SongPickerActivity;
import com.tellezo.video.editor.activities.TrimmerActivity;
import com.tellezo.video.editor.activities.VideoActivity;
import com.tellezo.video.editor.activities.VideoPlayActivity;
import com.tellezo.video.editor.adapters.SongFolderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/** The FFmpeg jobs, run for real by Debian's ffmpeg on videos that the tests make. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private ServiceController<VideoToMp3Service> startService() {
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and given onCreate and onStartCommand by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(VideoToMp3Service.class, started).create().startCommand(0, 1);
    }

    /** Runs the job that the editor started and returns the video that it then plays. */
    private String finish(Activity editor) {
        startService();
        // The job finishes asynchronously, so the test polls for the player intent instead of
        // reading it at once.
        Media.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        return play.getStringExtra("outputPath");
    }

    private TrimmerActivity trimmer(String video) {
        return Robolectric.buildActivity(TrimmerActivity.class,
                new Intent().putExtra("videoPath", video).putExtra("mute", "VIDEO_MUTE")).setup().get();
    }

    /** Saves in the trimmer and answers the mute dialog with the given choice. */
    private void save(TrimmerActivity trimmer, int choice) {
        shadowOf(trimmer).clickMenuItem(R.id.saveData);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is a radio id: radioTrim keeps only the trimmed range and radiowithoutTrim keeps
        // the whole length, as the two tests below check.
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void muteWithTrimKeepsTheChosenRangeWithoutSound() {
        TrimmerActivity trimmer = trimmer(Media.video("DCIM/clip.mp4", 4, true));
        K4LVideoTrimmer timeLine = trimmer.findViewById(R.id.timeLine);
        // Dragging the timeline shortens the kept range, so a 4 s clip must come out under 3 s.
        Media.drag(timeLine.getChildAt(1), 0, 0.5f);
        save(trimmer, R.id.radioTrim);
        String output = finish(trimmer);
        assertTrue(output, output.contains("/Videosound/Mute Video/"));
        // Only a video stream is left, so the sound is removed rather than silenced.
        assertEquals("video", Media.streams(output));
        assertTrue(Media.seconds(output) < 3);
    }

    @Test
    public void muteWithoutTrimSilencesTheRangeAndKeepsTheLength() {
        TrimmerActivity trimmer = trimmer(Media.video("DCIM/clip.mp4", 4, true));
        save(trimmer, R.id.radiowithoutTrim);
        String output = finish(trimmer);
        assertEquals("video,audio", Media.streams(output));
        // The length stays near the 4 s input and the audio stream remains, but its peak level is
        // below -80, so it is effectively silent.
        assertTrue(Media.seconds(output) > 3.5);
        assertTrue(Media.maxVolume(output) < -80);
    }

    @Test
    public void trimmerCancelBeforeSavingClosesTheScreen() {
        TrimmerActivity trimmer = trimmer(Media.video("DCIM/clip.mp4", 2, true));
        // Nothing has been saved yet, so cancelling only closes the screen.
        trimmer.cancelAction();
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void cancelStopsTheJobAndDeletesThePartialOutput() {
        // A 1200 s input keeps the job running long enough to cancel it partway through.
        TrimmerActivity trimmer = trimmer(Media.video("DCIM/long.mp4", 1200, true));
        save(trimmer, R.id.radiowithoutTrim);
        Dialog progress = ShadowDialog.getLatestDialog();
        final List<String> outputs = new ArrayList<>();
        // The service broadcasts the output path it is writing; waiting for that shows the job has
        // started and the partial file exists.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outputs.add(intent.getStringExtra("VIDEO_PATH_TAG"));
            }
        }, new IntentFilter("INTENT_VIDEOPROPERY_TAG"));
        ServiceController<VideoToMp3Service> service = startService();
        Media.waitFor(() -> !outputs.isEmpty());
        assertTrue(new File(outputs.get(0)).exists());

        progress.findViewById(R.id.btn_cancel).performClick();
        // Cancel asks to stop the service, which Robolectric only records, so destroy is called
        // next to run the service's cleanup.
        assertEquals(VideoToMp3Service.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(FFmpeg.getInstance(trimmer).isFFmpegCommandRunning());
        assertFalse(new File(outputs.get(0)).exists());
        assertTrue(trimmer.isFinishing());
        // After the posted work runs, no player may have been opened for the cancelled job.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(trimmer).getNextStartedActivity());
    }

    private AddMixAudioActivity editor(String video, String mode) {
        AddMixAudioActivity editor = Robolectric.buildActivity(AddMixAudioActivity.class,
                new Intent().putExtra("videoPath", video).putExtra("mute", mode)).setup().get();
        // Lets the setup the activity posted run before the add-audio control is clicked, which
        // starts the song picker.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.linear_add_audio).performClick();
        return editor;
    }

    @Test
    public void addAudioPutsTheCutSongUnderTheVideo() {
        AddMixAudioActivity editor = editor(Media.video("DCIM/silent.mp4", 4, false), "ADD_AUDIO");
        Intent pickSong = shadowOf(editor).getNextStartedActivity();
        Media.song("Music/tone.mp3", 6);
        // Built from the editor's own request intent, as if the system had launched it.
        SongPickerActivity picker = Robolectric.buildActivity(SongPickerActivity.class, pickSong).setup().get();
        RecyclerView songs = picker.findViewById(R.id.recyclerView);
        // EMULATE makes the shadow player react to calls made in the wrong state as a device
        // would, instead of silently ignoring them.
        shadowOf(((SongFolderAdapter) songs.getAdapter()).getMediaPlayer())
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Media.row(songs, 0).performClick();
        // Fetched again after the click, which opened the range controls checked next.
        View row = Media.row(songs, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_seek).getVisibility());
        Media.drag(row.findViewById(R.id.rangeSeekbar), 0, 0.5f);
        // Half the range of the 6 s tone gives a shown length of 6 × 0.5 = 3 s, written 0:03.
        assertEquals("0:03", ((TextView) row.findViewById(R.id.tv_diff)).getText().toString());
        row.findViewById(R.id.linear_add_audio).performClick();
        Media.row(songs, 0).performClick();
        // The cut runs in FFmpeg, so the test waits until the picker closes itself.
        Media.waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        String cut = result.getStringExtra("audioPath");
        assertTrue(cut, cut.contains("/Videosound/MuteTemp/"));
        // The cut keeps the 3 s range, within 0.2 s.
        assertEquals(3, Media.seconds(cut), 0.2);
        Media.register(cut, 3000);
        // The picker's result is delivered by hand against the original request, and the menu item
        // then starts the job.
        shadowOf(editor).receiveResult(pickSong, Activity.RESULT_OK, result);
        shadowOf(editor).clickMenuItem(R.id.trim_button);
        String output = finish(editor);
        assertTrue(output, output.contains("/Videosound/Add Audio/"));
        assertEquals("video,audio", Media.streams(output));
    }

    @Test
    public void songPreviewStopsAtTheChosenEnd() {
        Media.song("Music/tone.mp3", 6);
        SongPickerActivity picker = Robolectric.setupActivity(SongPickerActivity.class);
        RecyclerView songs = picker.findViewById(R.id.recyclerView);
        Media.row(songs, 0).performClick();
        View row = Media.row(songs, 0);
        // The range end is dragged to half of a 6 s song, so playback should stop at 3 s.
        Media.drag(row.findViewById(R.id.rangeSeekbar), 1, 0.5f);
        row.findViewById(R.id.btn_play_pause).performClick();
        row.findViewById(R.id.btn_play_pause).performClick();
        MediaPlayer player = ((SongFolderAdapter) songs.getAdapter()).getMediaPlayer();
        assertTrue(player.isPlaying());
        // Four seconds of main-looper time pass the 3 s end, so the player must have stopped and
        // rewound to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void mixingBlendsTheSongIntoTheVideosSound() {
        AddMixAudioActivity editor = editor(Media.video("DCIM/clip.mp4", 4, true), "MIXING");
        Intent pickSong = shadowOf(editor).getNextStartedActivity();
        // A name with a colon, spaces, quotes and a comma checks that the song path reaches FFmpeg
        // as one intact argument.
        String song = Media.song("Music/Live: Rock 'n' Roll, Part 2.mp3", 2);
        shadowOf(editor).receiveResult(pickSong, Activity.RESULT_OK, new Intent().putExtra("audioPath", song));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_volume).getVisibility());
        shadowOf(editor).clickMenuItem(R.id.trim_button);
        String output = finish(editor);
        assertTrue(output, output.contains("/Videosound/Mix Audio/"));
        assertEquals("video,audio", Media.streams(output));
        // The 2 s song does not change the length: the output keeps the video's 4 s.
        assertEquals(4, Media.seconds(output), 0.3);
    }

    @Test
    public void leavingTheEditorEndsItsSeekBarLoop() {
        ActivityController<AddMixAudioActivity> controller = Robolectric.buildActivity(AddMixAudioActivity.class,
                new Intent().putExtra("videoPath", Media.video("DCIM/clip.mp4", 2, true)).putExtra("mute", "MIXING")).setup();
        controller.get().onBackPressed();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // With the activity destroyed, the main looper must have no task left scheduled, so the
        // repeating seek bar update has been removed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void videoActivityRunsItsCommandsOnItsFixedFilesAndPlaysTheResult() {
        // VideoActivity's commands read these exact paths as their inputs.
        Media.video("DCIM/Camera/merge.mkv", 2, true);
        Media.video("DCIM/Camera/abcd.mp4", 2, true);
        Media.song("DCIM/music1.mp3", 2);
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        VideoView view = activity.findViewById(R.id.videoview);
        activity.findViewById(R.id.mute_video).performClick();
        activity.findViewById(R.id.add_audio).performClick();
        // The result played after the mute and add-audio clicks lies in a MuteVideo folder and has
        // only video.
        Media.waitFor(() -> String.valueOf(shadowOf(view).getVideoURIString()).contains("/MuteVideo/"));
        assertEquals("video", Media.streams(shadowOf(view).getVideoURIString()));

        activity.findViewById(R.id.mix_audio).performClick();
        String muted = shadowOf(view).getVideoURIString();
        // Mixing replaces the played file; waiting for a different URI avoids checking the earlier
        // muted output.
        Media.waitFor(() -> !shadowOf(view).getVideoURIString().equals(muted));
        assertEquals("video,audio", Media.streams(shadowOf(view).getVideoURIString()));
    }
}
