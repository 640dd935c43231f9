/*
 * Holds public string constants: three folder names, four tag keys whose values repeat their own
 * names, a temporary folder name, and five labels.
 */
package com.tellezo.video.editor.activities.Utils;

public class Constants {

    /**
     * The value is "Add Audio", not the constant's name, and it contains a space.
     */
    public static  final String ADD_VIDEO_FOLDER ="Add Audio";
    public static final String MUTE_VIDEO_FOLDER ="Mute Video";
    public static final String MIX_VIDEO_FOLDER ="Mix Audio";

    public static final String SONG_PATH_TAG = "SONG_PATH_TAG";
    public static final String VIDEO_PATH_TAG = "VIDEO_PATH_TAG";
    public static final String PROGRESS_TAG = "PROGRESS_TAG";
    public static final String TEMP ="MuteTemp";
    public static final String INTENT_VIDEOPROPERY_TAG = "INTENT_VIDEOPROPERY_TAG";

    public static  final String ADD_AUDIO ="ADD_AUDIO";
    public static final String MIXING ="MIXING";
    public static final String VIDEO_MUTE ="VIDEO_MUTE";

    /**
     * Status labels, stored as plain strings.
     */
    public static final String CREATION ="CREATION";
    public static final String COMPLETED="COMPLETED";
}
