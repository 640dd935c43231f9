/*
 * Lets the user pick an audio track, preview it over a video, and then hand the video path, track
 * path and volume to VideoToMp3Service to render the result. The "mute" extra selects the mode.
 * "MIXING" shows a volume slider for the picked track, and "ADD_AUDIO" silences the video's own
 * sound. A VideoView plays the video while a separate looping MediaPlayer plays the track. The
 * play button, taps, lifecycle callbacks and the seek bar keep the two players in step through
 * isPlaying and currentPos, and moveSeekBarThread copies the video position onto the seek bar
 * every 100 ms. Saving shows a progress dialog fed by broadcasts from the service, then opens
 * VideoPlayActivity with the reported output path.
 */
package com.tellezo.video.editor.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.Service.VideoToMp3Service;
import com.tellezo.video.editor.activities.Utils.Utility;

import java.io.File;
import java.io.IOException;

public class AddMixAudioActivity extends AppCompatActivity {

    String videoSource;
    VideoView mvideoView;
    ProgressBar progressBar;
    Dialog progressDialog;
    TextView textprogress, txt_volume, mplayer_curpos, mplayer_maxpos, maxpos, txt_addAudio, txt_title;
    Toolbar toolbar;
    Context context;
    Button btn_edit;
    FFmpeg ffmpeg;
    SeekBar mplayer_seekbar;
    LinearLayout linear_add_audio, linear_add_audio1, mplayer_progress, linear_volume;
    /**
     * True while the preview should be playing. The button, taps and video completion toggle it,
     * and onPause/onResume read it to decide whether to pause and restart both players.
     */
    boolean isPlaying = false;
    private Handler mHandler = new Handler();
    /**
     * Video position in milliseconds, saved on pause and sought back to on resume. Completion
     * resets it to 0 so the next play starts from the beginning.
     */
    private int currentPos = 0;
    Handler handler = new Handler();
    /**
     * audioPath comes from the song picker result. mute holds the mode string, which is compared
     * case-insensitively against "MIXING" and "ADD_AUDIO".
     */
    String audioPath, mute;
    MediaPlayer mediaPlayer;
    Button play_pause, cancel;
    /**
     * Gain from 0 to 1 for the picked track, also sent to the service on save. It stays 1 unless
     * the mixing slider is moved.
     */
    float volume = 1;
    private SeekBar seekbar;
    AudioManager audioManager;
    /**
     * Last output path reported by a progress broadcast. Cancel deletes the file at this path.
     */
    String outputPath = "";
    MenuItem saveItem;
    /**
     * Static, so it is shared by all instances. onCreate sets it from the "audioPath" extra.
     */
    public static String outputPath1 = "";
    /**
     * True while the user drags mplayer_seekbar. Progress changes then seek the players, and the
     * poll stops moving the thumb.
     */
    boolean startTracking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AddMixAudioActivity.this;
        setContentView(R.layout.activity_add_mix_audio);
        // The launching intent must carry a "mute" extra, because equalsIgnoreCase is called on it
        // below.
        mute = getIntent().getStringExtra("mute");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mvideoView = findViewById(R.id.videoView1);
        play_pause = findViewById(R.id.play_pause);
        linear_add_audio = findViewById(R.id.linear_add_audio);
        linear_add_audio1 = findViewById(R.id.linear_add_audio1);
        mplayer_progress = findViewById(R.id.mplayer_progress);
        mplayer_seekbar = findViewById(R.id.mplayer_seekbar);
        seekbar = findViewById(R.id.volume_seek);
        txt_volume = findViewById(R.id.video_volume);
        mplayer_curpos = findViewById(R.id.mplayer_curpos);
        mplayer_maxpos = findViewById(R.id.mplayer_maxpos);
        linear_volume = findViewById(R.id.linear_volume);
        txt_addAudio = findViewById(R.id.txt_addAudio);
        txt_title = findViewById(R.id.txt_title);

        // Only the first add-audio button shows at start. The second button and the volume row
        // appear once a track is picked.
        linear_add_audio.setVisibility(View.VISIBLE);
        linear_add_audio1.setVisibility(View.GONE);
        linear_volume.setVisibility(View.GONE);
        Log.i("onPrepared", "onCreate: ");
        // Set because setVideoView, called below, starts playback immediately.
        isPlaying = true;
        if (mute.equalsIgnoreCase("MIXING")) {
            txt_title.setText("Mixing");
        } else {
            txt_title.setText("Add Audio");
        }

        Intent intent = getIntent();
        videoSource = intent.getStringExtra("videoPath");
        outputPath1 = intent.getStringExtra("audioPath");

        // Loads the FFmpeg binary. Every callback is empty and the unsupported-device exception is
        // only caught, so the activity carries on whether or not loading succeeds.
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
        // Both add-audio buttons pause the preview and open SongPickerActivity with request code
        // 201, the code onActivityResult matches.
        linear_add_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null)
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                mvideoView.pause();
                Intent intent = new Intent(AddMixAudioActivity.this, SongPickerActivity.class);
                startActivityForResult(intent, 201);
            }
        });

        linear_add_audio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddMixAudioActivity.this, SongPickerActivity.class);
                startActivityForResult(intent, 201);

                if (mediaPlayer != null)
                    if (mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                mvideoView.pause();
            }
        });

        // Same toggle as onClickVideoPlayPause. Pausing stores the video position and stops the
        // seek bar poll. Resuming seeks the video back to currentPos and restarts the poll after
        // 100 ms. The track is resumed from its own position and is not sought to currentPos.
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPlaying) {
                    isPlaying = false;
                    play_pause.setBackgroundResource(R.drawable.play);
                    mvideoView.pause();
                    currentPos = mvideoView.getCurrentPosition();

                    if (mediaPlayer != null)
                        mediaPlayer.pause();

                    // Stops the 100 ms poll so the seek bar stays where it is while paused.
                    handler.removeCallbacks(moveSeekBarThread);
                } else {
                    isPlaying = true;
                    play_pause.setBackgroundResource(R.drawable.pause);
                    mvideoView.seekTo(currentPos);
                    mvideoView.start();
                    // Removing before posting keeps exactly one poll loop alive even after
                    // repeated taps.
                    handler.removeCallbacks(moveSeekBarThread);
                    handler.postDelayed(moveSeekBarThread, 100);

                    if (mediaPlayer != null)
                        if (!mediaPlayer.isPlaying())
                            mediaPlayer.start();
                }
            }
        });


        // Uses onSingleTapConfirmed, so a double tap does not toggle playback twice.
        final GestureDetector gd = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onClickVideoPlayPause();
                        return true;
                    }
                });
        mvideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch, so the VideoView gets no touch handling of
                // its own beyond this toggle.
                gd.onTouchEvent(event);
                return true;
            }
        });

        // Starts the bare video. The track does not exist yet, so isAudio is false.
        setVideoView(false);
        mute = getIntent().getStringExtra("mute");
        if (mute.equalsIgnoreCase("MIXING")) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Slider runs from 0 to 100 and is shown to the user as a percentage.
            seekbar.setMax(100);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                    txt_volume.setText(progress + "%");

                    // map the linear slider position onto a logarithmic volume curve
                    if (progress == 100) {
                        volume = 1;
                    } else {
                        // Worked examples: progress 0 gives 1 - log(100)/log(100) = 0, which is
                        // silence. Progress 50 gives 1 - log(50)/log(100) ≈ 0.15. Progress 99
                        // gives 1 - 0 = 1. Progress 100 is handled separately because log(0) is
                        // negative infinity, which would make the volume infinite.
                        volume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
                    }
                    Log.d("onProgressChanged", "onProgressChanged: " + volume);
                    // Applies the same gain to both channels. The same value is passed to the
                    // service when the user saves.
                    mediaPlayer.setVolume(volume, volume);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            linear_volume.setVisibility(View.GONE);
        }
    }

    /**
     * Handler for a single tap on the video. It runs the same pause/resume logic as the play_pause
     * button, so both stay consistent.
     */
    private void onClickVideoPlayPause() {
        if (isPlaying) {
            isPlaying = false;
            play_pause.setBackgroundResource(R.drawable.play);
            mvideoView.pause();
            currentPos = mvideoView.getCurrentPosition();

            if (mediaPlayer != null)
                mediaPlayer.pause();

            handler.removeCallbacks(moveSeekBarThread);
        } else {
            isPlaying = true;
            play_pause.setBackgroundResource(R.drawable.pause);
            mvideoView.seekTo(currentPos);
            mvideoView.start();
            handler.removeCallbacks(moveSeekBarThread);
            handler.postDelayed(moveSeekBarThread, 100);

            if (mediaPlayer != null)
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item starts hidden. onActivityResult shows it after a track is picked and hides
        // it again if the track fails to load, so it depends on this menu having been created
        // first.
        getMenuInflater().inflate(R.menu.add_menu, menu);
        saveItem = menu.findItem(R.id.trim_button);
        saveItem.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.trim_button) {
            // Stops and releases the track only if it is playing. A paused track is left for
            // release() to handle later.
            if (mediaPlayer != null)
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mvideoView.pause();
                }
            handler.removeCallbacks(moveSeekBarThread);
            // The dialog is created before the receiver is registered, because onReceive writes to
            // progressBar and textprogress.
            progressDialog();

            // The receiver is registered on the application context, so it must also be
            // unregistered there. Unregistering it a second time throws IllegalArgumentException,
            // which is why the cancel, back and destroy paths catch that exception.
            getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter("INTENT_VIDEOPROPERY_TAG"));

            final Intent in = new Intent(AddMixAudioActivity.this, VideoToMp3Service.class);
            // The service receives the mode, the video path, the picked track path and the slider
            // gain.
            in.putExtra("isFrom", mute);
            in.putExtra("videoPath", videoSource);
            in.putExtra("audioPath", audioPath);
            in.putExtra("volume", volume);

            Log.i("onStartCommand", "videoSource:- " + videoSource);

            Log.i("onStartCommand", "audioPath:- " + audioPath);

            // From API 26 the service is started as a foreground service, which requires it to
            // call startForeground soon after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                startForegroundService(in);

            } else {

                startService(in);

            }
        }
        // Every item, including save, falls through to the superclass. The up arrow is handled by
        // onSupportNavigateUp.
        return super.onOptionsItemSelected(item);
    }

    private void progressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        textprogress = progressDialog.findViewById(R.id.textprogress);
        cancel = progressDialog.findViewById(R.id.btn_cancel);
        // Being non-cancelable, the dialog ignores back presses and outside touches, so the cancel
        // button is the only way out while rendering.
        progressDialog.setCancelable(false);
        progressDialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel stops the service, unregisters the receiver, closes the dialog and the
                // activity, then deletes the file at outputPath, the last path a progress
                // broadcast reported.
                stopService(new Intent(AddMixAudioActivity.this, VideoToMp3Service.class));
                try {
                    getApplicationContext().unregisterReceiver(broadcastReceiver);
                } catch (IllegalArgumentException e) {
                    Log.i("onClick", "onClick:exce " + e);
                    e.printStackTrace();
                }

                progressDialog.dismiss();
                AddMixAudioActivity.this.finish();
                if (outputPath != null) {
                    File file = new File(outputPath);
                    file.delete();
                }
            }
        });
    }

    /**
     * Reloads the video and starts it. isAudio is true only after onActivityResult has prepared a
     * new track, which is then started looping. All of this runs inside a catch for
     * IllegalStateException from the players.
     */
    private void setVideoView(boolean isAudio) {
        isPlaying = true;
        play_pause.setBackgroundResource(R.drawable.pause);
        mvideoView.setVideoPath(videoSource);
        try {
            mvideoView.start();
            mvideoView.seekTo(mvideoView.getCurrentPosition());

            if (isAudio) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                // Seek bar units are video milliseconds. The poll also resets the max on every
                // tick while the video plays, so a duration that is not yet known here is
                // corrected later.
                mplayer_seekbar.setMax(mvideoView.getDuration());
            }
            // Remove-then-post keeps a single 100 ms loop, the same pattern used by the play/pause
            // paths.
            handler.removeCallbacks(moveSeekBarThread);
            handler.postDelayed(moveSeekBarThread, 100);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // In ADD_AUDIO mode the video's own sound is muted once it is prepared, so only the picked
        // track is heard. In MIXING mode both play together.
        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("onPrepared", "onPrepared: ");
                if (mute.equalsIgnoreCase("ADD_AUDIO")) {
                    mp.setVolume(0, 0);
                }
            }
        });
        // At the end of the video the track pauses, currentPos returns to 0 and isPlaying becomes
        // false, so onResume does not restart playback. The poll keeps running but updates only
        // while the video plays.
        mvideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    if (AddMixAudioActivity.this.mediaPlayer != null) {
                        AddMixAudioActivity.this.mediaPlayer.pause();
                    }
                    currentPos = 0;
                    isPlaying = false;
                    play_pause.setBackgroundResource(R.drawable.play);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        Log.i("setVideoView", "setVideoView: " + mvideoView.getDuration());
        mplayer_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
                Log.i("seekBar", "onProgressChanged: ");
                // The time labels update on every progress change, including those made by the
                // poll.
                mplayer_maxpos.setText(Utility.milliSecondsToTimer(mvideoView.getDuration()));
                mplayer_curpos.setText(Utility.milliSecondsToTimer(progress));
                // Only user drags seek. Without this check, each poll tick would seek the video to
                // where it already is. The track is sought to the same millisecond only while it
                // is playing.
                if (startTracking) {
                    mvideoView.seekTo(progress);
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the poll during a drag so it does not pull the thumb back to the playing
                // position.
                startTracking = true;
                handler.removeCallbacks(moveSeekBarThread);
                Log.i("seekBar", "onStartTrackingTouch: ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                startTracking = false;
                // Restarts the poll after the drag. The video has already been sought in
                // onProgressChanged.
                handler.postDelayed(moveSeekBarThread, 100);
                Log.i("seekBar", "onStopTrackingTouch: ");
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the picker request code used by both add buttons. A null result leaves the screen
        // and players as they were.
        if (requestCode == 201) {
            Log.i("onPrepared", "onActivityResult: ");

            if (data != null) {
                saveItem.setVisible(true);
                if (mute.equalsIgnoreCase("MIXING")) {
                    linear_volume.setVisibility(View.VISIBLE);
                }
                // Swaps the first add button for the second, which lets the user pick a different
                // track.
                linear_add_audio1.setVisibility(View.VISIBLE);
                linear_add_audio.setVisibility(View.GONE);
                audioPath = data.getStringExtra("audioPath");
                Log.i("onActivityResult", "onActivityResult: " + audioPath);

                try {
                    // The previous track is stopped and released before a new player replaces it.
                    // prepare() is synchronous, so the track is ready before setVideoView(true)
                    // starts it.
                    release();
                    mediaPlayer = new MediaPlayer();

                    mediaPlayer.setDataSource(audioPath);

                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();

                    // Restarts the preview with the new track and sets the seek bar range.
                    setVideoView(true);

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a load failure save is hidden again and setVideoView is not rerun.
                    saveItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That happens whenever save was never tapped, and it is caught here.
            if (broadcastReceiver != null) {
                getApplicationContext().unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Stops and frees the track before the activity leaves.
        release();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same cleanup as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only if playback is on and a track exists. With no track picked the video is left
        // as is. isPlaying stays true so onResume knows to restart.
        if (isPlaying) {
            try {

                if (mediaPlayer != null) {

                    play_pause.setBackgroundResource(R.drawable.play);
                    mvideoView.pause();
                    currentPos = mvideoView.getCurrentPosition();

                    if (mediaPlayer != null)
                        mediaPlayer.pause();

                    handler.removeCallbacks(moveSeekBarThread);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mirror of onPause: seeks the video back to currentPos, restores the seek bar, restarts
        // the poll and starts the track if it is not already playing.
        if (isPlaying) {
            try {
                if (mediaPlayer != null) {
                    play_pause.setBackgroundResource(R.drawable.pause);
                    mvideoView.seekTo(currentPos);
                    mvideoView.start();

                    mplayer_seekbar.setProgress(currentPos);
                    handler.removeCallbacks(moveSeekBarThread);
                    handler.postDelayed(moveSeekBarThread, 100);
                    if (mediaPlayer != null)
                        if (!mediaPlayer.isPlaying())
                            mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the video position onto the seek bar every 100 ms. It skips the update while the user
     * drags or while the video is not playing. The max is reset on each tick because the duration
     * may not be known when playback starts.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {

            Log.i("run", "run: " + !startTracking);
            Log.i("run", "run: " + mvideoView.isPlaying());
            if (!startTracking) {
                if (mvideoView.isPlaying()) {
                    int mediaPos = mvideoView.getCurrentPosition();
                    int mediaMax = mvideoView.getDuration();
                    mplayer_seekbar.setMax(mediaMax);
                    mplayer_seekbar.setProgress(mediaPos);
                }
            }
            // The runnable always reposts itself, so only handler.removeCallbacks stops it, as
            // onDestroy does. Every start path removes it before posting so that only one 100 ms
            // loop runs at a time.
            handler.postDelayed(this, 100);

        }
    };

    /**
     * Receives progress broadcasts from the service: a percentage in PROGRESS_TAG, a status in
     * COMPLETED and a file path in VIDEO_PATH_TAG. Each broadcast updates the dialog and
     * outputPath.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int progress = bundle.getInt("PROGRESS_TAG");
                String isCompleted = bundle.getString("COMPLETED");
                outputPath = bundle.getString("VIDEO_PATH_TAG");
                progressBar.setProgress(progress);
                textprogress.setText(progress + "%");
                Log.i("onReceive", "outputPath: " + outputPath);

                // Finishing needs both progress 100 and a COMPLETED value equal to "completed",
                // ignoring case. Thanks to short-circuiting, COMPLETED is read only when progress
                // is 100.
                if (progress == 100 && isCompleted.equalsIgnoreCase("completed")) {
                    progressDialog.dismiss();
                    // Opens the result in VideoPlayActivity, unregisters this receiver and closes
                    // the activity. The later unregister in onDestroy then throws and is caught.
                    Intent intent1 = new Intent(AddMixAudioActivity.this, VideoPlayActivity.class);
                    Log.d("outputPath1", "outputPath: " + outputPath);
                    intent1.putExtra("outputPath", outputPath);
                    startActivity(intent1);

                    if (broadcastReceiver != null) {
                        getApplicationContext().unregisterReceiver(broadcastReceiver);
                    }
                    AddMixAudioActivity.this.finish();
                    Log.i("Success", "Success: ");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Frees the track, stops the poll loop and unregisters the receiver, so nothing references
        // this activity once it is destroyed.
        release();
        handler.removeCallbacks(moveSeekBarThread);
        try {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs from onBackPressed, onDestroy and before a newly picked track replaces the player, so it
     * can run twice. Stopping an already released player throws IllegalStateException, which is
     * caught here.
     */
    private void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares and starts the track only when it is not already playing. An IOException from
     * prepare goes to the caller.
     */
    private void startPrepare() throws IOException {
        if (mediaPlayer != null)
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
    }
}
