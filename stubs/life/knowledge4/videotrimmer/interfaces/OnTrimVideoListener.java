package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

/**
 * Stand-in for the K4L video trimmer's listener (see K4LVideoTrimmer). The trimmer reports the
 * chosen range through getTimeofVideo; the app cuts the video itself.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);

    void getTimeofVideo(int start, int endTime);
}
