package com.tellezo.video.editor.activities.Utils;

/**
 * Callbacks for a trim run: started, finished with url, cancelled.
 */
public interface VideoTrimListener {
    void onStartTrim();
    void onFinishTrim(String url);
    void onCancel();
}
