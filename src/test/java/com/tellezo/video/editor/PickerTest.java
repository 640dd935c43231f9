/*
 * Robolectric test that walks the picker from a folder list to a file list and then to the editor
 * chosen by the mode. pick builds each screen from the intent the one before it started, so extras
 * pass along the way just as they would on a device. The videos are empty files, which is enough
 * for listing.
 */
package com.tellezo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tellezo.video.editor.activities.AddMixAudioActivity;
import com.tellezo.video.editor.activities.TrimmerActivity;
import com.tellezo.video.editor.activities.VideoFileActivity;
import com.tellezo.video.editor.activities.VideoPickerActiivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private Intent pick(String mode, String folderName, int video) {
        VideoPickerActiivty picker = Robolectric.buildActivity(VideoPickerActiivty.class,
                new Intent().putExtra("mute", mode).putExtra("isFrom", mode)).setup().get();
        RecyclerView folders = picker.findViewById(R.id.recyclerView);
        // Only Camera and Movies are expected as folders, so the hidden folder is expected to be
        // skipped.
        assertEquals(2, folders.getAdapter().getItemCount());
        // The folder order is not fixed, so the row whose name matches is chosen: row 0 if its
        // name matches, else row 1.
        int position = ((TextView) Media.row(folders, 0).findViewById(R.id.folderName)).getText().toString().equals(folderName) ? 0 : 1;
        Media.row(folders, position).performClick();
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoFileActivity.class.getName(), opened.getComponent().getClassName());

        VideoFileActivity files = Robolectric.buildActivity(VideoFileActivity.class, opened).setup().get();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        Media.row(list, video).performClick();
        return shadowOf(files).getNextStartedActivity();
    }

    @Test
    public void foldersOfVideosLeadToTheEditorOfTheMode() throws IOException {
        Media.file("DCIM/Camera/a.mp4").createNewFile();
        Media.file("DCIM/Camera/b.MP4").createNewFile();
        // A non-video file, to be left out of the listing.
        Media.file("DCIM/Camera/notes.txt").createNewFile();
        Media.file("Movies/c.mp4").createNewFile();
        Media.file(".hidden/d.mp4").createNewFile();

        Intent trimmer = pick("VIDEO_MUTE", "Camera", 1);
        assertEquals(TrimmerActivity.class.getName(), trimmer.getComponent().getClassName());
        String video = trimmer.getStringExtra("videoPath");
        // Row 1 must be one of the two Camera videos, whichever order the list uses, which also
        // shows that the upper-case .MP4 counts as a video.
        assertTrue(video, Arrays.asList("a.mp4", "b.MP4").contains(new java.io.File(video).getName()));

        // MIXING is expected to lead to AddMixAudioActivity, and to pass on both the file path and
        // the mode.
        Intent mixer = pick("MIXING", "Movies", 0);
        assertEquals(AddMixAudioActivity.class.getName(), mixer.getComponent().getClassName());
        assertEquals(Media.file("Movies/c.mp4").getPath(), mixer.getStringExtra("videoPath"));
        assertEquals("MIXING", mixer.getStringExtra("mute"));
    }
}
