/*
 * Robolectric tests for the radar, settings and stories screens. The sensor tests add a shadow
 * magnetometer and push readings straight to the registered listeners. The settings tests click
 * switch and link views, then read the resulting drawables, the stored TinyDB values and the
 * started intents. drawableOf and click are helpers that return an image view's source resource
 * and the next started activity.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.RadarActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.SettingActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.StoriesActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** The radar, the settings and the stories. */
@RunWith(RobolectricTestRunner.class)
public class RadarSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    private static int drawableOf(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, so the tests
        // compare ids rather than images.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void sendReading(float x, float y, float z) {
        Sensor magnetometer = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Delivers x, y and z as the event's values to every listener registered for the default
        // magnetometer.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {x, y, z}).build());
    }

    @Test
    public void radarShowsTheRoundedMagnitudeOnceStarted() {
        // Without this sensor the radar behaves as in radarWithoutMagnetometerSaysSoAndCloses.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityController<RadarActivity> screen = Robolectric.buildActivity(RadarActivity.class).setup();
        RadarActivity radar = screen.get();
        SpeedView gauge = radar.findViewById(R.id.speedView);
        sendReading(3.4f, -4.6f, 12.2f);
        // Before start, the gauge ignores readings and stays at 0.
        assertEquals(0f, gauge.getSpeed(), 0f);

        radar.findViewById(R.id.iv_start).performClick();
        assertEquals(R.drawable.on, drawableOf(radar, R.id.iv_start));
        sendReading(3.4f, -4.6f, 12.2f);
        // The same reading that gave 0 before start now gives 13.34, within 0.01, so readings
        // count only after start.
        assertEquals(13.34f, gauge.getSpeed(), 0.01f);
        sendReading(0.4f, 2.6f, 2.2f);
        assertEquals(3.61f, gauge.getSpeed(), 0.01f);

        // Pause must unregister the radar as a listener. Resume must register it again, because
        // the same reading reaches the gauge afterwards.
        screen.pause();
        assertFalse(shadowOf(sensors).hasListener(radar));
        screen.resume();
        sendReading(3.4f, -4.6f, 12.2f);
        assertEquals(13.34f, gauge.getSpeed(), 0.01f);
    }

    @Test
    public void radarWithoutMagnetometerSaysSoAndCloses() {
        // With no magnetometer added, start shows the NOT SUPPORTED toast and finishes the radar.
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        radar.findViewById(R.id.iv_start).performClick();
        assertEquals("NOT SUPPORTED", ShadowToast.getTextOfLatestToast());
        assertTrue(radar.isFinishing());
    }

    @Test
    public void settingsSwitchesFlipAndAreKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // isBGMusic falls back to true, so the background switch opens as switch_on.
        assertEquals(R.drawable.switch_on, drawableOf(settings, R.id.iv_background_voice));
        settings.findViewById(R.id.iv_background_voice).performClick();
        settings.findViewById(R.id.iv_computer_voice).performClick();
        assertEquals(R.drawable.switch_off, drawableOf(settings, R.id.iv_background_voice));
        // Each click flips the drawable and writes the matching stored flag.
        assertFalse(new TinyDB(app).getIsBGMusic());
        assertFalse(new TinyDB(app).getIsComputerVoice());

        // A new activity reads the stored flags, so both switches open as off.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.switch_off, drawableOf(reopened, R.id.iv_background_voice));
        assertEquals(R.drawable.switch_off, drawableOf(reopened, R.id.iv_computer_voice));
        reopened.findViewById(R.id.iv_computer_voice).performClick();
        assertEquals(R.drawable.switch_on, drawableOf(reopened, R.id.iv_computer_voice));
        // Flipping the switch back writes true again.
        assertTrue(new TinyDB(app).getIsComputerVoice());
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsLinksOpenPrivacyStoreShareAndMoreApps() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // By default the shadow application does not check whether an activity exists, so Rate us
        // opens the market link on its first try. Share is a send intent whose text ends with the
        // store path, and more apps uses the more_apps_link string.
        assertEquals(app.getString(R.string.priv_link), click(settings, R.id.rl_data_privacy).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), click(settings, R.id.rateus).getDataString());
        Intent share = click(settings, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        assertEquals(app.getString(R.string.more_apps_link), click(settings, R.id.moreapps).getDataString());
    }

    @Test
    public void withoutAStoreAppRateAndMoreAppsOpenTheWebPage() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // no activity resolves. Only the web URL has a resolver, so the first two tries fail and
        // both Rate us and more apps fall through to the web page.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(web, click(settings, R.id.rateus).getDataString());
        assertEquals(web, click(settings, R.id.moreapps).getDataString());
    }

    @Test
    public void storiesShowTheirLayout() {
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        ViewGroup content = stories.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the screen's layout, and here it
        // is a text view showing the Ghost stories title.
        assertEquals("Ghost stories", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
