/*
 * Registers a one-minute MediaInfo with ShadowMediaPlayer for each audio source the tests play.
 * Each entry is keyed by the exact data source the player will be given, and callers can pass
 * extra path strings for other files.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import android.media.RingtoneManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Robolectric decodes no audio: this gives the app's sounds, the default ringtone and the given paths a length of a minute. */
final class Sounds {

    static void register(String... paths) {
        String resources = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        // The duration is 60000 ms with no preparation delay, and this one object is shared by
        // every source.
        ShadowMediaPlayer.MediaInfo minute = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(resources + R.raw.button_click), minute);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(resources + R.raw.tom_voice), minute);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), minute);
        for (String path : paths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), minute);
        }
    }
}
