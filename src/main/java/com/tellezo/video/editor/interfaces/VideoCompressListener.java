/*
 * Response handler for an FFmpeg binary run whose success and failure callbacks both discard their
 * message.
 */
package com.tellezo.video.editor.interfaces;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

public class VideoCompressListener extends ExecuteBinaryResponseHandler {
    @Override
    public void onSuccess(String message) {}

    @Override
    public void onFailure(String message) {}
}
