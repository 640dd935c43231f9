/*
 * Builds one VideoInfo for each path the caller passes in and shows them on the list screen,
 * handing the "mute" mode on to the adapter.
 */
package com.tellezo.video.editor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tellezo.video.editor.activities.Utils.Constants;
import com.tellezo.video.editor.adapters.VideoFileAdapter;
import com.tellezo.video.editor.models.VideoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos of one folder, from the VIDEO_PATH_TAG paths; tapping one opens the editor that
 * the "mute" extra names.
 */
public class VideoFileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<VideoInfo> videos = new ArrayList<>();
        for (String path : getIntent().getStringArrayListExtra(Constants.VIDEO_PATH_TAG)) {
            File file = new File(path);
            // For a path that no longer exists, length() and lastModified() return 0 instead of
            // failing, so the row still appears.
            videos.add(new VideoInfo(file.getName(), path, file.length(), file.lastModified()));
        }

        VideoPickerActiivty.showList(this, "Select Video").setAdapter(new VideoFileAdapter(videos, this, getIntent().getStringExtra("mute")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
