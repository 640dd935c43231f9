/*
 * Lets the user pick a segment of a video on a K4LVideoTrimmer timeline and hands the work to
 * VideoToMp3Service, passing the source path, the start and end times and an operation name. The
 * service reports back through broadcasts on the INTENT_VIDEOPROPERY_TAG action, which
 * broadcastReceiver turns into progress on a dialog built by progressDialog(). The receiver is
 * registered on the application context just before each service start. It is unregistered either
 * on completion or from the dialog's cancel button. When progress reaches 100 with a completed
 * status, the output path opens in VideoPlayActivity and this screen closes.
 */
package com.tellezo.video.editor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellezo.video.editor.R;
import com.tellezo.video.editor.Service.VideoToMp3Service;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    private K4LVideoTrimmer mVideoTrimmer;
    Toolbar toolbar;
    String videoPath;
    /**
     * Segment bounds reported by the trimmer in getTimeofVideo(), then sent to the service as
     * startTime and endTime.
     */
    int stattime, endtime;
    Uri uri;

    Dialog progressDialog;
    ProgressBar progressBar;
    TextView textprogress;
    Button cancel;

    /**
     * Starts at 3000 and is replaced by the real duration in getVideoInfo(); it becomes the
     * trimmer's maximum selectable length.
     */
    long timeInMillisec = 3000;
    public static String OPERATION_FLAG = "none";

    /**
     * Operation name sent to the service as isFrom; the dialog's radio buttons switch it between
     * "muteTrim" and "mute".
     */
    private String muteOperation = "muteTrim";
    /**
     * Updated by each progress broadcast; the cancel button deletes the file it names.
     */
    String outputPath = "";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries a percent under PROGRESS_TAG, a status string under COMPLETED
            // and the output path. The dialog shows the percent, so 42 becomes "42%".
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int progressTag = extras.getInt("PROGRESS_TAG");
                String videoProcess = extras.getString("COMPLETED");
                outputPath = extras.getString("VIDEO_PATH_TAG");
                progressBar.setProgress(progressTag);
                textprogress.setText(progressTag + "%");
                // Completion needs both 100 percent and the status "completed", compared ignoring
                // case.
                if (progressTag == 100 && videoProcess.equalsIgnoreCase("completed")) {
                    progressDialog.dismiss();
                    Intent intent1 = new Intent(TrimmerActivity.this, VideoPlayActivity.class);
                    Log.d("outputPath--", "outputPath: "+outputPath);
                    intent1.putExtra("outputPath", outputPath);
                    startActivity(intent1);
                    // Unregisters on the application context, where the receiver was registered;
                    // the activity then finishes, so no further updates reach it.
                    if (broadcastReceiver != null)
                        getApplicationContext().unregisterReceiver(broadcastReceiver);
                    finish();
                    Log.i("Success", "Success: ");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
        }
        // The duration is read before the trimmer is configured so that setMaxDuration gets the
        // full video length. If reading fails, the 3000 ms default remains.
        getVideoInfo(videoPath);
        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) timeInMillisec);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(videoPath));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Builds and shows a progress dialog that the user cannot dismiss, whose bar and label the
     * receiver updates. Each call creates a new dialog and replaces the stored views.
     */
    private void progressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        textprogress = progressDialog.findViewById(R.id.textprogress);
        cancel = progressDialog.findViewById(R.id.btn_cancel);

        progressDialog.setCancelable(false);
        progressDialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopService(new Intent(TrimmerActivity.this, VideoToMp3Service.class));
                try {
                    // Unregistering throws IllegalArgumentException when the receiver is not
                    // registered, and the catch absorbs it.
                    getApplicationContext().unregisterReceiver(broadcastReceiver);
                } catch (IllegalArgumentException e) {
                    Log.i("onClick", "onClick:exce "+e);
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                finish();
                // Deletes the partial output named by the last broadcast, if one arrived.
                if (outputPath!=null){
                    File file = new File(outputPath);
                    file.delete();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onTrimStarted() {
        // getResult() cancels the dialog created here.
        progressDialog();
    }

    @Override
    public void getResult(final Uri uri) {
        this.uri = uri;
        progressDialog.cancel();
        // Registered before the service starts so that its first progress broadcast is not missed.
        getApplicationContext().registerReceiver(broadcastReceiver,
                new IntentFilter("INTENT_VIDEOPROPERY_TAG"));
        final File file = new File(uri.getPath());

        Intent intent = new Intent(TrimmerActivity.this, VideoToMp3Service.class);
        intent.putExtra("isFrom", muteOperation);
        intent.putExtra("videoSource", videoPath);
        intent.putExtra("startTime", stattime);
        intent.putExtra("endTime", endtime);

        Log.i("run--", "run: " + file);
        Log.i("run--", "videoUri" + videoPath);

        // On Android O and later, startForegroundService is used, which requires the service to
        // enter the foreground promptly; older versions use a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        Log.i("getResult", "getResult: " + uri);
    }


    @Override
    public void cancelAction() {
        // progressDialog is null if trimming never started.
        if (progressDialog != null)
            progressDialog.cancel();
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        progressDialog.cancel();
        // The toast is posted to the UI thread, so this callback can arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the chosen bounds, stores them, and shows a dialog asking whether to mute the
     * trimmed segment or the whole video. The service starts only when OK is pressed.
     */
    @Override
    public void getTimeofVideo(final int start, final int endTime) {
        stattime = start;
        endtime = endTime;
        Log.d("getTimeofVideo", "getTimeofVideo: " + start + " " + endTime);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(TrimmerActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_mute_video);
                // Alpha 0 makes the window background fully transparent, so only the layout's own
                // shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 200, 200, 200)));
                dialog.setCancelable(false);
                RadioGroup rbGroup;
                Button btnOk, btnCancel;

                rbGroup = dialog.findViewById(R.id.rbGroup);
                btnOk = dialog.findViewById(R.id.btnOk);
                btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both branches start the service the same way and differ only in the
                        // isFrom value. Which one runs depends on the radio choice, which defaults
                        // to "muteTrim" if the user never changes it.
                        if (muteOperation.equalsIgnoreCase("muteTrim")) {
                            dialog.dismiss();
                            progressDialog();
                            getApplicationContext().registerReceiver(broadcastReceiver,
                                    new IntentFilter("INTENT_VIDEOPROPERY_TAG"));
                            Intent intent = new Intent(TrimmerActivity.this, VideoToMp3Service.class);
                            intent.putExtra("isFrom", muteOperation);
                            intent.putExtra("videoSource", videoPath);
                            intent.putExtra("startTime", stattime);
                            intent.putExtra("endTime", endtime);
                            Log.i("run--", "videoUri" + videoPath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                        }
                        if (muteOperation.equalsIgnoreCase("mute")) {
                            dialog.dismiss();
                            progressDialog();
                            getApplicationContext().registerReceiver(broadcastReceiver,
                                    new IntentFilter("INTENT_VIDEOPROPERY_TAG"));
                            Intent intent = new Intent(TrimmerActivity.this, VideoToMp3Service.class);
                            intent.putExtra("startTime", stattime);
                            intent.putExtra("endTime", endtime);
                            intent.putExtra("isFrom", muteOperation);
                            intent.putExtra("videoSource", videoPath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }

                        }
                    }
                });

                rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {

                        // Ids other than the two radio buttons leave muteOperation unchanged.
                        if (R.id.radioTrim == i) {
                            muteOperation = "muteTrim";
                        } else if (R.id.radiowithoutTrim == i) {
                            muteOperation = "mute";
                        }
                        Log.i("onCheckedChanged", "onCheckedChanged: " + muteOperation);

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    // Reads the video duration into timeInMillisec; always returns null.
    @SuppressLint("DefaultLocale")
    public float[] getVideoInfo(String videoPath) {

        this.videoPath = videoPath;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // METADATA_KEY_DURATION is a string in milliseconds; a null or unparsable value
            // throws, and the catch keeps the previous timeInMillisec.
            timeInMillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception | Error e) {
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.data, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.saveData) {
            // Save is handed to the trimmer, whose listener callbacks on this activity carry the
            // flow on.
            mVideoTrimmer.onSaveClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
