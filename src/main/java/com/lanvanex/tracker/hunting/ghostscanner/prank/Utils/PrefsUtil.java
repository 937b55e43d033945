/*
 * Keeps one flag in a private preferences file. userIsAgreed sets the flag and
 * showUserAgreementDialog returns its inverse, so a fresh install with nothing stored asks for
 * agreement.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user has agreed to the terms.
 */
public class PrefsUtil {

    private static final String USER_AGREED = "user_agreed";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("PrefsUtil", Context.MODE_PRIVATE);
    }

    public static void userIsAgreed(Context context) {
        // apply writes to disk in the background, but it updates the in-memory value at once, so a
        // read right after this call already sees true.
        preferences(context).edit().putBoolean(USER_AGREED, true).apply();
    }

    /** True until the terms are agreed. */
    public static boolean showUserAgreementDialog(Context context) {
        return !preferences(context).getBoolean(USER_AGREED, false);
    }
}
