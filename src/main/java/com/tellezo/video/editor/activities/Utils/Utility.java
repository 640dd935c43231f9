/*
 * Formats millisecond durations as clock strings in two styles, builds folder and file paths under
 * external storage, and turns milliseconds into whole seconds. getDestinationPath creates a folder
 * under Videosound and returns its path. getMuteVideOutputPath can then add a timestamp file name
 * to that path.
 */
package com.tellezo.video.editor.activities.Utils;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class Utility {
    public static final String VIDEO_FOLDER = "Videosound";
    /**
     * Hours appear only when nonzero, and minutes are never padded. For example, 3,725,000 ms
     * gives 1 h, 2 min and 5 s, which prints as "1:2:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";

        // Convert total duration into time

        int hours = (int) (milliseconds / (1000 * 60 * 60));

        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);

        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if there

        if (hours > 0) {

            finalTimerString = hours + ":";

        }



        // Prepending 0 to seconds if it is one digit

        if (seconds < 10) {

            finalTimerString = finalTimerString + minutes + ":" + "0" + seconds;

        } else {

            finalTimerString = finalTimerString + minutes + ":" + seconds;

        }



        // return timer string

        return finalTimerString;

    }

    public static String getDestinationPath(String folderName) {

        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be made.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VIDEO_FOLDER + "/" + folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getPath();
    }

    public static String getMuteVideOutputPath(String folderPath) {
        // Only builds the string; no file is created. Two calls in the same millisecond give the
        // same name.
        return folderPath + "/" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Every field is padded to two digits, so 3,725,000 ms gives "01:02:05". More than 99 hours
     * widens the hour field.
     */
    public static String milliSecondsToString(long milliSeconds) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS
                        .toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Integer division drops the remainder, so 1999 gives 1.
     */
    public static int getTime(int milliSecond) {
        return milliSecond / 1000;
    }
}
