/*
 * Reads and writes two boolean flags in a private SharedPreferences file; both read false until
 * they are set.
 */
package com.tellezo.video.editor.activities.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts: whether the terms were accepted, and whether the rating dialog was
 * already offered on back.
 */
public class AppPref {
    /**
     * These key names are what is stored on the device, so renaming one makes existing users read
     * the default false again.
     */
    private static final String PREF_NAME = "AppPref";
    private static final String TERMS_ACCEPT = "IsTermsAccept";
    private static final String RATE_US = "isRateUS";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean IsTermsAccept(Context context) {
        return getPref(context).getBoolean(TERMS_ACCEPT, false);
    }

    public static void setTermsAccept(Context context, boolean value) {
        // commit() writes synchronously, so the flag is stored before the next screen can read it.
        getPref(context).edit().putBoolean(TERMS_ACCEPT, value).commit();
    }

    public static boolean isRateUS(Context context) {
        return getPref(context).getBoolean(RATE_US, false);
    }

    public static void setRateUs(Context context, boolean value) {
        getPref(context).edit().putBoolean(RATE_US, value).commit();
    }
}
