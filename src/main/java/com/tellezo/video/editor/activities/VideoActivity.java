/*
 * Screen that runs fixed FFmpeg commands on media files at hard-coded external-storage paths and
 * plays each result in one VideoView. onCreate loads the FFmpeg binary and wires five buttons.
 * Both play buttons show merge.mkv directly. Each edit button first stores a fresh file path in
 * the static outputPath, then builds an argument array that ends with that path. It hands the
 * array to an exec helper, which captures the path and plays that file when FFmpeg reports
 * success. If a command is still running when another is sent, the new one is dropped with no
 * message.
 */
package com.tellezo.video.editor.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.tellezo.video.editor.R;

import java.io.File;

/**
 * The three SurfaceHolder.Callback methods below have empty bodies.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * This is shared by every command. Each action overwrites it before executing, and each
     * command's handler keeps the path that was set for it.
     */
    public static String outputPath = "";
    static String extension;
    public static String outputPath1 = "";
    private Button videoPlayBtn;
    Button mix_audio, muteVideo, add_audio;
    LinearLayout accurateLayout;
    FFmpeg ffmpeg;
    Context context;
    VideoView mVideoView;
    String Progpath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = VideoActivity.this;
        setContentView(R.layout.activity_video);

        Button button = findViewById(R.id.playvideoplayer);
        videoPlayBtn = findViewById(R.id.videoplaybtn);
        accurateLayout = findViewById(R.id.accurateLayout);
        muteVideo = findViewById(R.id.mute_video);
        mix_audio = findViewById(R.id.mix_audio);
        add_audio = findViewById(R.id.add_audio);
        mVideoView = findViewById(R.id.videoview);
        // Every load callback is empty, so the user is told nothing if the binary fails to load or
        // is unsupported.
        ffmpeg = FFmpeg.getInstance(VideoActivity.this);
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
            // FFmpeg is not supported by this device
        }


        // Both play buttons run the same playVideo call.
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                playVideo();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                playVideo();
            }
        });
        muteVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                muteVideo();
            }
        });
        mix_audio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mixAudio();
            }
        });
        add_audio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addAudio();
            }
        });
    }

    public void playVideo() {
        // Plays merge.mkv, the same file muteVideo takes as input. Nothing is played if the file
        // is absent.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/DCIM/Camera/merge.mkv");
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();

    }

    public void muteVideo() {
        // This has to come first, because the command array and the exec helper both read
        // outputPath.
        outputPath = VideoActivity.getMuteVideOutputPath();
        // "-c copy" copies the streams without re-encoding and "-an" drops audio, giving a silent
        // copy of the mkv input inside an .mp4 file.
        String[] cmd = new String[]{"-i", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/merge.mkv",
                "-c", "copy", "-an", outputPath};

        execFFmpegBinary(cmd);

    }

    public void mixAudio() {

        outputPath = VideoActivity.getMuteVideOutputPath();

        // amix blends the clip's own audio with the mp3 and stops at the shorter one. The clip's
        // video is copied, while the mixed audio has to be encoded because it comes from a filter.
        // The output requires abcd.mp4 to have an audio stream.
        String[] cmd = new String[]{"-i", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/abcd.mp4", "-i",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/music1.mp3", "-filter_complex",
                "[0:a][1:a]amix=duration=shortest[a]",
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", outputPath};

        // The second helper behaves the same way as execFFmpegBinary.
        execFFmpegBinary1(cmd);

    }

    public void addAudio() {
        outputPath = VideoActivity.getMuteVideOutputPath();

        // Replaces the clip's audio: the mp3's audio (1:a) is paired with the clip's video (0:v),
        // both are copied unchanged, and "-shortest" ends the file at the shorter stream.
        String[] cmd = new String[]{"-i", Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/abcd.mp4", "-i",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/music1.mp3",
                "-map", "1:a", "-map", "0:v", "-codec", "copy", "-shortest", outputPath};

        execFFmpegBinary1(cmd);

    }

    /**
     * onSuccess plays the outputPath captured when the command was built, even if a later tap has
     * changed it since.
     */
    private void execFFmpegBinary(final String[] command) {
        // Taking a final local copy lets the anonymous handler use it.
        final String output = outputPath;

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    // Failure is only logged, and the VideoView keeps whatever it was showing.
                    Log.i("onProgress", "onFailure: " + s);
                }

                @Override
                public void onSuccess(String s) {
                    // Replaces what the VideoView was showing with the newly written file.
                    Uri uri = Uri.parse(output);
                    mVideoView.setVideoURI(uri);
                    mVideoView.requestFocus();
                    mVideoView.start();
                    Log.i("onProgress", "onSuccess: " + s);
                }

                @Override
                public void onProgress(String s) {

                    // Progress lines from FFmpeg go only to the log.
                    Log.i("onProgress", "onProgress: " + s);
                }

                @Override
                public void onStart() {
                    Log.i("onProgress", "onStart: ");
                }

                @Override
                public void onFinish() {
                }

            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }

    private void execFFmpegBinary1(final String[] command) {
        // Suppose path A's command is still running when a second tap sets outputPath to B. The
        // tap is dropped in the catch below, but outputPath stays B and no file B is written.
        final String output = outputPath;

        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.i("onProgress", "onFailure: " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Uri uri = Uri.parse(output);
                    mVideoView.setVideoURI(uri);
                    mVideoView.requestFocus();
                    mVideoView.start();
                    Log.i("onProgress", "onSuccess: " + s);
                }

                @Override
                public void onProgress(String s) {

                    Log.i("onProgress", "onProgress: " + s);
                }

                @Override
                public void onStart() {
                    Log.i("onProgress", "onStart: ");
                }

                @Override
                public void onFinish() {
                }

            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing
        }
    }

    /**
     * All three edit commands write here: <external storage>/MuteVideo/<current millis>.mp4. The
     * folder is created if missing, and the mkdirs result is not checked.
     */
    public static String getMuteVideOutputPath() {
        File vidsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/MuteVideo");
        if (!vidsDir.exists())
            vidsDir.mkdirs();
        // Only the path is built; FFmpeg creates the file.
        File output = new File(vidsDir.getAbsolutePath() + "/" + System.currentTimeMillis()
                + ".mp4");

        return output.getAbsolutePath();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
