package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpegAndroid's handler (see FFmpeg in this folder). FFmpeg calls it on the main
 * thread: onStart, onProgress for each line ffmpeg prints, onSuccess or onFailure with the whole
 * output, then onFinish.
 */
public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
