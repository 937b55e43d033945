/*
 * Reads and writes the app's settings in the private TinyDB preferences file. The context kept at
 * construction supplies the defaults that come from string resources. Only the two switches have
 * setters here; the other values are only read, with a fallback when nothing is stored, and tests
 * write them straight into the same file under the same keys.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import com.lanvanex.tracker.hunting.ghostscanner.prank.R;

/**
 * The app's stored settings. Each getter gives a default under which its screen works until a
 * value is stored.
 */
public class TinyDB {

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Every instance reads the same file, so a value set through one TinyDB is seen by a new one,
     * which the settings test relies on.
     */
    public TinyDB(Context appContext) {
        context = appContext;
        preferences = appContext.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    public boolean getIsBGMusic() {
        // The default of true means background music counts as on until the switch is first turned
        // off.
        return preferences.getBoolean("isBGMusic", true);
    }

    public void setIsBGMusic(boolean isBGMusic) {
        preferences.edit().putBoolean("isBGMusic", isBGMusic).apply();
    }

    public boolean getIsComputerVoice() {
        return preferences.getBoolean("isComputerVoice", true);
    }

    public void setIsComputerVoice(boolean isComputerVoice) {
        preferences.edit().putBoolean("isComputerVoice", isComputerVoice).apply();
    }

    public String getInterstitialId() {
        return preferences.getString("interestitialId", context.getString(R.string.interestital_id));
    }

    public String getCaller_name() {
        return preferences.getString("caller_name", context.getString(R.string.top_bar_txt));
    }

    public String getCaller_number() {
        return preferences.getString("caller_number", "");
    }

    /** The device's default ringtone until a tune is stored. */
    public String getCall_tune() {
        return preferences.getString("call_tune", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
    }

    public String getRecording_Name() {
        // Returns null when no recording is stored, so callers get no name rather than an empty
        // one.
        return preferences.getString("recording_name", null);
    }

    public boolean getIs_Vibrating() {
        return preferences.getBoolean("is_vibrating", true);
    }

    public boolean getIs_Recording() {
        // The default is false, so the call screen treats recording as off until is_recording is
        // written.
        return preferences.getBoolean("is_recording", false);
    }

    public int getScreen_number() {
        return preferences.getInt("screen_number", 0);
    }
}
