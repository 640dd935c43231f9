/*
 * Runs one FFmpeg edit per start request and reports on it through broadcasts. On Android O and
 * later, `onCreate` puts the service in the foreground with a minimal-importance notification,
 * then loads the FFmpeg binary once. `onStartCommand` copies the intent extras into fields and
 * dispatches on `isFrom` to a builder: mute a range, trim without audio, add audio, or mix audio.
 * Each builder calls `execFFmpegBinary`. That method stores the input's duration in
 * `total_duration`, runs the command, and turns FFmpeg's `time=` progress lines into percentage
 * broadcasts. A final "completed" broadcast goes out when FFmpeg finishes.
 */
package com.tellezo.video.editor.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.tellezo.video.editor.R;
import com.tellezo.video.editor.activities.Utils.Utility;

import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoToMp3Service extends Service {
    public String videoSource;
    public String audioPath;
    public String outputPath = "";
    String audiocodec = "";
    public String outputPath1 = "";
    /**
     * Written from each progress line's `speed=` field. Nothing else in this class reads it.
     */
    private float lastSpeed = 0;
    FFmpeg ffmpeg;
    String CHANNEL_ID = "my_channel";
    CharSequence name = "Channel name";
    NotificationManager notificationManager;
    Notification myNotification;
    /**
     * The same id is passed to `startForeground`, which ties the foreground state to this
     * notification.
     */
    int NOTIFICATION_ID = 999;
    Context context;
    int stattime, endtime;
    String path;
    String isFrom;
    /**
     * Whole seconds of the input, set by `getVideoInfo`. It stays 0 if reading the metadata fails,
     * and then no progress percentages are sent.
     */
    long total_duration;
    private String title;
    private String artist;
    private String album;
    private String quality;
    private String audioformate;
    Notification notification;
    NotificationManager mNotificationManager;
    float volume = 1;
    boolean isTrimCompleted = false;

    public VideoToMp3Service() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {

        super.onCreate();
        context = this;

        // Channels and the foreground call exist only on O and later. On older versions the
        // service starts with no notification and goes straight to loading FFmpeg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MIN);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.createNotificationChannel(mChannel);
            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    // Set the notification to be ongoing
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .build();
            startForeground(NOTIFICATION_ID, notification);


        }
        callFFmpeg();


    }

    private void callFFmpeg() {
        // The null check makes repeat calls cheap. After the first call, `execFFmpegBinary`'s call
        // does nothing.
        if (ffmpeg == null) {

            ffmpeg = FFmpeg.getInstance(VideoToMp3Service.this);
            try {
                // All load callbacks are empty, so a failed load is not reported. Only
                // `FFmpegNotSupportedException` is printed.
                ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (FFmpegNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request overwrites all of these fields. A new request arriving while a
        // command runs therefore changes the values that the builders and callbacks read.
        stattime = intent.getIntExtra("startTime", 0);
        endtime = intent.getIntExtra("endTime", 0);
        isFrom = intent.getStringExtra("isFrom");
        audiocodec = intent.getStringExtra("audioCodec");
        title = intent.getStringExtra("title");
        artist = intent.getStringExtra("artist");
        album = intent.getStringExtra("albume");
        quality = intent.getStringExtra("quality");
        audioformate = intent.getStringExtra("audioformate");
        path = intent.getStringExtra("videoSource");
        outputPath1 = intent.getStringExtra("outputPath1");
        videoSource = intent.getStringExtra("videoPath");
        audioPath = intent.getStringExtra("audioPath");
        volume = intent.getFloatExtra("volume", 1.0f);

        Log.i("onStartCommand","videoPath: "+videoSource);
        Log.i("onStartCommand","audioPath: "+audioPath);

        // The `isFrom` values checked are all different, so at most one builder runs per request.
        // An unrecognised value runs nothing and sends no broadcast.
        if (isFrom.equalsIgnoreCase("mute")) {

            muteWithouttrim();
        } else if (isFrom.equalsIgnoreCase("muteTrim")) {
            muteWithTrim();
        }
        if (isFrom.equalsIgnoreCase("ADD_AUDIO")) {

            Log.i("onStartCommand", "onStartCommand-: " + isFrom);
            addAudio();
        }
        if (isFrom.equalsIgnoreCase("MIXING")) {

            Log.i("onStartCommand", "onStartCommand: " + isFrom);
            addMixAudio();
        }

        // With START_NOT_STICKY, the system does not recreate the service after killing it, so an
        // unfinished edit is not resumed.
        return Service.START_NOT_STICKY;


    }


    private void execFFmpegBinary(String[] command,
                                  final String inputPath,
                                  final String outputString) {

        callFFmpeg();
        // This must run before `execute`, because `onProgress` divides by the `total_duration` it
        // sets.
        getVideoInfo(inputPath);


        Log.i("Service", "execFFmpegBinary:a " + inputPath);
        Log.i("Service", "execFFmpegBinary:b " + outputString);
        try {
            // If a command is already running, `execute` throws. The exception is swallowed, so
            // that request produces neither progress nor a completion broadcast.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.i("Service", "onFailure: " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.i("Service", "onSuccess: " + s);
                }

                @Override
                public void onProgress(String message) {
                    Log.i("Service", "onProgress: 11" + message);

                    super.onProgress(message);
                    Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    Pattern speedPattern = Pattern.compile("(?<=speed=)[+-]?([0-9]*[.])?[0-9]+");

                    // The lookbehind takes the text after `time=`. For example, "time=00:01:30.50"
                    // gives "00:01:30.50", split into hours, minutes and seconds.
                    String progress = new Scanner(message).findWithinHorizon(timePattern, 0);
                    Matcher matcher = speedPattern.matcher(message);
                    if (matcher.find()) {
                        lastSpeed = Float.parseFloat(matcher.group(0));
                    }
                    if (progress != null) {
                        String[] spl = progress.split(":");
                        if (total_duration != 0) {
                            // Example: "00:01:30.50" is 0*3600 + 1*60 + 30.5 = 90.5 s. With
                            // `total_duration` 181, that gives 50%. The cast when sending
                            // truncates the fraction.
                            float percent = (Integer.parseInt(spl[0]) * 3600 + Integer.parseInt(spl[1]) * 60
                                    + Float.parseFloat(spl[2])) / total_duration * 100;
                            Log.d("onProgres", "onProgress: " + percent);

                            sendBroadCast("progress", (int) percent, outputString);


                        }
                    }
                }


                @Override
                public void onStart() {
                    Log.i("Service", "onStart: ");
                }

                @Override
                public void onFinish() {
                    Log.i("Service", "onFinish: " + isTrimCompleted);

                    // Sent whether the command succeeded or failed, since `onFinish` follows both
                    // outcomes. Receivers cannot tell them apart from this broadcast.
                    sendBroadCast("completed", 100, outputString);
                }

            });


        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ffmpeg != null) {
            ffmpeg.isFFmpegCommandRunning();
            ffmpeg.killRunningProcesses();
        }
        Log.i("onFinish", "onDestroy: ");

    }

    @SuppressLint("DefaultLocale")
    private float[] getVideoInfo(String filePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // `toSeconds` truncates the millisecond duration; for example, 181900 ms becomes 181.
            // A missing duration or a bad source ends up in the catch, leaving the earlier value.
            total_duration = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            retriever.release();
            Log.i("videoProperties", "videoProperties" + total_duration);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // Always returns null. The method's effect is the `total_duration` field it sets.
        return null;
    }

    private void sendBroadCast(String status, int progress, String outputString) {
        Intent intent = new Intent("INTENT_VIDEOPROPERY_TAG");
        // Both branches put the same keys. The else branch caps the value, so a computed 103% is
        // sent as 100.
        if (progress < 100) {
            intent.putExtra("PROGRESS_TAG", progress);
            intent.putExtra("COMPLETED", status);
            intent.putExtra("VIDEO_PATH_TAG", outputString);

        } else {
            intent.putExtra("PROGRESS_TAG", 100);
            intent.putExtra("COMPLETED", status);
            intent.putExtra("VIDEO_PATH_TAG", outputString);

        }
        Log.i("Service", "onProgress: " + outputString);


        getApplicationContext().sendBroadcast(intent);

    }

    public void muteWithTrim() {
        isTrimCompleted = false;
        outputPath = Utility.getMuteVideOutputPath(Utility.getDestinationPath("Mute Video"));

        Log.i("Service", "stattime: " + Utility.milliSecondsToString(stattime));
        Log.i("Service", "endtime: " + Utility.milliSecondsToString(endtime));
        Log.i("Service", "endtime: " + path);

        // `-ss` and `-to` come after `-i`, so they cut the output between the two times. `-c copy`
        // copies the streams without re-encoding, and `-an` removes the audio.
        String[] complexCommand = {"-i", path, "-ss", "" + Utility.milliSecondsToString(stattime), "-to", "" + Utility.milliSecondsToString(endtime), "-async", "0", "-c", "copy", "-an", outputPath};

        execFFmpegBinary(complexCommand, path, outputPath);

    }

    public void muteWithouttrim() {

        stattime = Utility.getTime(stattime);
        endtime = Utility.getTime(endtime);
        // The `enable` expression silences audio only while FFmpeg's time `t`, in seconds, is
        // between `stattime` and `muteEnd`. Adding 1 extends the silent range one second past
        // `endtime`.
        int muteEnd = endtime + 1;

        outputPath = Utility.getMuteVideOutputPath(Utility.getDestinationPath("Mute Video"));
        // Only the audio passes through the volume filter; `-c:v copy` copies the video. `-y`
        // overwrites an existing output file.
        String[] complexCommand = {"-i", path, "-af", "volume=enable='between(t," + stattime + "," + muteEnd + ")':volume=0", "-strict", "experimental", "-c:v", "copy", "-preset", "ultrafast", "-y", outputPath};

        execFFmpegBinary(complexCommand, path, outputPath);

    }

    public void addAudio() {

        // Duration and progress are measured on `videoSource`, which fits the output ending with
        // the video.
        outputPath = Utility.getMuteVideOutputPath(Utility.getDestinationPath("Add Audio"));

        // "-stream_loop -1" repeats the added audio without end, and asetpts rebuilds its
        // timestamps. The audio file is an input of its own, so its name needs no escaping.
        // "-shortest" then ends the output with the video. The video is copied and the audio is
        // encoded as 256k AAC.
        String[] complexCommand = {"-i", videoSource, "-stream_loop", "-1", "-i", audioPath, "-filter_complex", "[1:a]asetpts=N/SR/TB[aud]", "-map", "0:v", "-map", "[aud]", "-c:v", "copy", "-c:a", "aac", "-b:a", "256k", "-shortest", outputPath};
        execFFmpegBinary(complexCommand, videoSource, outputPath);
    }

    public void addMixAudio() {

        Log.i("addMixAudio", "videoSource: " + videoSource);
        Log.i("addMixAudio", "audioPath: " + audioPath);
        Log.i("addMixAudio", "volume: " + volume);
        Log.i("addMixAudio", "outputPath: " + outputPath);

        // The output path is assigned only after the logging above, so that log line shows the
        // value left from an earlier run.
        outputPath = Utility.getMuteVideOutputPath(Utility.getDestinationPath("Mix Audio"));

        // The added audio is looped, retimed, and scaled by `volume`, for example 0.5 for half
        // level. It is then mixed by `amix` with the video's own audio `[0:a]`, so the video must
        // have an audio stream. `-shortest` stops the looped mix at the end of the video.
        String[] complexCommand = {"-i", videoSource, "-stream_loop", "-1", "-i", audioPath, "-filter_complex", "[1:a]asetpts=N/SR/TB,volume=" + volume + "[aud];[0:a][aud]amix[a]", "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-b:a", "256k", "-shortest", "-preset", "ultrafast", outputPath};

        execFFmpegBinary(complexCommand, videoSource, outputPath);
    }

}
