/*
 * Plays a video named by the "outputPath" extra and lets the user share or delete it. Playback
 * starts once the player is prepared, with a MediaController attached at that point. Deleting asks
 * for confirmation first. A successful delete sets isDelete and goes back, so onBackPressed
 * returns result code 1 with the "position" extra. The toolbar's up arrow also goes through
 * onBackPressed, which means both exits report a deletion.
 */
package com.tellezo.video.editor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tellezo.video.editor.R;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity {
    VideoView videoView;
    ImageView img_share;
    ImageView img_delete;
    /**
     * Becomes true only after File.delete succeeds.
     */
    boolean isDelete=false;
    Toolbar toolbar;
    String videoPath;
    MediaController mediaControls;
    /**
     * Defaults to 1 when the launching intent has no "position" extra.
     */
    int position;
    Uri uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The launching intent must carry extras, and "outputPath" must be a plain file path,
        // since it also feeds File and FileProvider below.
        videoPath=getIntent().getExtras().getString("outputPath");
        position=getIntent().getExtras().getInt("position",1);
        videoView=findViewById(R.id.videoPlay);
        img_share=findViewById(R.id.img_share);
        img_delete=findViewById(R.id.img_delete);
        Log.d("onCreate", "onCreate: "+videoPath);
        // The field starts null on a new activity, so this creates the controller.
        if (mediaControls == null) {
            // create an object of media controller class
            mediaControls = new MediaController(VideoPlayActivity.this);
        }

        uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        videoView.requestFocus();

        // The controller is attached and playback started only once the media is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.setMediaController(mediaControls);
                mediaControls.setAnchorView(videoView);
                mediaPlayer.start();

            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                File videoFile = new File(videoPath);
                // The authority must match a FileProvider declared for the app, and the file must
                // lie in its configured paths, or getUriForFile throws IllegalArgumentException.
                // This overwrites the uri field that was used for playback.
                uri = FileProvider.getUriForFile(VideoPlayActivity.this, "com.tellezo.video.editor", videoFile);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Video!"));
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                AlertDialog.Builder alertDialog;
                alertDialog = new AlertDialog.Builder(VideoPlayActivity.this,R.style.MyAlertDialogStyle);
                alertDialog

                        .setTitle("Delete Video")
                        .setMessage("Are you sure you want to delete this File?")
                        .setPositiveButton(getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // If the file is missing or deletion fails, the dialog just closes
                                // and the screen stays open with isDelete still false.
                                File file = new File(videoPath);
                                if(file.exists()){
                                    if(file.delete())
                                    {
                                        isDelete=true;
                                        System.out.println("file Deleted :" + videoPath);
                                        // Leaves through the override below, so the deletion
                                        // result is set before the activity finishes.
                                        onBackPressed();
                                    }
                                    else
                                    {
                                        System.out.println("file not Deleted :" + videoPath);
                                    }
                                }

                            }
                        })

                        .setNeutralButton(getText(R.string.action_cancle), null)
                        .show();

            }
        });

    }

    @Override
    public void onBackPressed() {
      if(isDelete) {
          // Reuses the launching intent as result data, so the original extras, including
          // outputPath, go back along with position.
          Intent intent = getIntent();
          intent.putExtra("position", position);
          // 1 equals Activity.RESULT_FIRST_USER. With no deletion, no result is set and the caller
          // receives RESULT_CANCELED.
          setResult(1, intent);
      }
        super.onBackPressed();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing the up arrow through onBackPressed keeps the deletion result on that exit too.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
