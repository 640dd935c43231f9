package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for com.writingminds:FFmpegAndroid. The real library runs an ffmpeg executable built
 * for Android devices, which can't run on this machine, so this one hands the same command line to
 * the ffmpeg on the PATH (Debian's) and reports to the handler on the main thread.
 */
public class FFmpeg {
    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Process process;

    private FFmpeg() {
    }

    /**
     * The context is ignored in this stub; the library keeps it to find the app's files folder,
     * where it stores its ffmpeg binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * There is nothing to unpack: this only checks that ffmpeg is on the PATH.
     */
    public void loadBinary(LoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                responseHandler.onStart();
                responseHandler.onSuccess();
                responseHandler.onFinish();
                return;
            }
        }
        throw new FFmpegNotSupportedException("ffmpeg is not on the PATH");
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler responseHandler)
            throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) {
            throw new FFmpegCommandAlreadyRunningException("Only one FFmpeg command can run at a time");
        }
        // An empty cmd is not rejected here and starts ffmpeg with no arguments, whereas the
        // library throws IllegalArgumentException for an empty command.
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        final Process started;
        try {
            started = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
        } catch (IOException e) {
            responseHandler.onStart();
            responseHandler.onFailure(e.toString());
            responseHandler.onFinish();
            return;
        }
        process = started;
        responseHandler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exit = -1;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onProgress(progress);
                            }
                        });
                    }
                    exit = started.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                }
                // A killed command reports nothing more.
                if (process != started) {
                    return;
                }
                process = null;
                final boolean success = exit == 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            responseHandler.onSuccess(output.toString());
                        } else {
                            responseHandler.onFailure(output.toString());
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    public boolean isFFmpegCommandRunning() {
        return process != null;
    }

    public boolean killRunningProcesses() {
        Process running = process;
        process = null;
        if (running == null) {
            return false;
        }
        running.destroy();
        return true;
    }
}
