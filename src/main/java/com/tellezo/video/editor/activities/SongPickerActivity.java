/*
 * Finds every .mp3 under external storage, shows the songs in a list, and cuts the range the
 * adapter reports for a chosen song into a new file with FFmpeg. The adapter holds the preview
 * MediaPlayer, and this activity releases it on destroy. A progress dialog stays up while the cut
 * runs. On success the new path goes back with RESULT_OK and the screen closes; on failure, or
 * when FFmpeg is busy, only a toast appears and the list stays open.
 */
package com.tellezo.video.editor.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.Constants;
import com.tellezo.video.editor.activities.Utils.Utility;
import com.tellezo.video.editor.adapters.SongFolderAdapter;
import com.tellezo.video.editor.interfaces.VideoCompressListener;
import com.tellezo.video.editor.models.SongModel1;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .mp3 songs on external storage. The chosen song is cut to the chosen range into the
 * MuteTemp folder, and its path goes back to the caller in the "audioPath" extra.
 */
public class SongPickerActivity extends AppCompatActivity implements SongFolderAdapter.itemClick {

    SongFolderAdapter adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<File> files = new ArrayList<>();
        VideoPickerActiivty.findFiles(Environment.getExternalStorageDirectory(), ".mp3", files);
        ArrayList<SongModel1> songs = new ArrayList<>();
        for (File file : files) {
            songs.add(new SongModel1(file.getName(), file.getPath()));
        }

        // The activity is passed both as the context and as the listener that receives
        // onItemClick.
        adapter = new SongFolderAdapter(songs, this, this);
        VideoPickerActiivty.showList(this, "Select Audio").setAdapter(adapter);
    }

    @Override
    public void onItemClick(long start, long stop, String songPath) {
        // The current time in the file name gives each cut its own file, so an earlier cut is not
        // overwritten.
        final String audioPath = Utility.getDestinationPath(Constants.TEMP) + "/" + System.currentTimeMillis() + ".mp3";
        // -ss and -to bound the range, -c copy copies the streams without re-encoding, and -y lets
        // ffmpeg overwrite an existing output.
        String[] command = {"-i", songPath, "-ss", Utility.milliSecondsToString(start), "-to",
                Utility.milliSecondsToString(stop), "-c", "copy", "-y", audioPath};
        // The dialog is indeterminate and cannot be cancelled, so the user cannot leave it while
        // the job runs; each outcome below dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
        try {
            FFmpeg.getInstance(this).execute(command, new VideoCompressListener() {
                @Override
                public void onSuccess(String message) {
                    progressDialog.dismiss();
                    setResult(RESULT_OK, new Intent().putExtra("audioPath", audioPath));
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    progressDialog.dismiss();
                    Toast.makeText(SongPickerActivity.this, "Could not cut the song", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please wait for the running job to end", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when none was created; releasing and clearing it stops playback and
        // keeps a released player from being used again.
        if (adapter.getMediaPlayer() != null) {
            adapter.getMediaPlayer().release();
            adapter.setMediaPlayer(null);
        }
    }
}
