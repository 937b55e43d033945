/*
 * Robolectric tests for the incoming call screen, the attended-call fragment and the two services
 * that open a call screen after a delay. Each test drives an activity or service through its
 * controller and clicks views by id. It then checks shadows of the vibrator, audio manager and
 * application for effects such as vibration, audio mode and started activities or services.
 * Private fields are read by reflection to reach the ringtone and the players. Delays are stepped
 * with HomeFlowTest.idle, which advances the main looper in 100 ms slices.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Vibrator;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The ringing call, the attended call and the scheduled calls. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so this vibrator's shadow starts each test
     * idle.
     */
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

    @Before
    public void setUp() {
        // This registers the same path that storedVibrationAndRecordingDecideVibrateAndSpeaker
        // later stores as recording_name, and it runs before any activity starts.
        Sounds.register("/recordings/call.mp3");
    }

    @Test
    public void rejectStopsRingingClosesAndTurnsOffTheCallService() {
        // Listing MyCallService_TomHoland as running sets up the state in which reject is then
        // expected to send that service a Turn Off intent.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyCallService_TomHoland.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ActivityController<IncomingCallActivity_TomHoland> call = Robolectric.buildActivity(IncomingCallActivity_TomHoland.class).setup();
        // Ringing starts vibrating during setup because is_vibrating falls back to true when
        // nothing is stored.
        assertTrue(shadowOf(vibrator).isVibrating());

        call.get().findViewById(R.id.endCall).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(call.get().isFinishing());
        // The Turn Off start is checked only after destroy, so the test accepts it being sent
        // either from the click or from teardown.
        call.destroy();
        Intent turnOff = shadowOf(app).getNextStartedService();
        assertEquals(MyCallService_TomHoland.class.getName(), turnOff.getComponent().getClassName());
        assertEquals("Turn Off", turnOff.getAction());
    }

    @Test
    public void leavingTheRingingScreenStopsTheRingtone() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ActivityController<IncomingCallActivity_TomHoland> call = Robolectric.buildActivity(IncomingCallActivity_TomHoland.class).setup();
        Ringtone ringtone = ReflectionHelpers.getField(call.get(), "ringtone");
        assertTrue(ringtone.isPlaying());
        // A full teardown in lifecycle order, after which the ringtone must no longer be playing.
        call.pause().stop().destroy();
        assertFalse(ringtone.isPlaying());
    }

    @Test
    public void attendPlaysTheVoiceWithARunningClockUntilEndCall() {
        IncomingCallActivity_TomHoland call = Robolectric.buildActivity(IncomingCallActivity_TomHoland.class).setup().get();
        call.findViewById(R.id.attend).performClick();
        // Idling the main looper lets the fragment transaction posted by the click commit before
        // the fragment is looked up in android.R.id.content.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        Fragment attended = call.getSupportFragmentManager().findFragmentById(android.R.id.content);
        MediaPlayer voice = ReflectionHelpers.getField(attended, "mediaPlayer");
        assertTrue(voice.isPlaying());
        Chronometer clock = call.findViewById(R.id.chronometer1);
        // mStarted is read by reflection as the sign that the clock was started.
        assertTrue(ReflectionHelpers.<Boolean>getField(clock, "mStarted"));

        call.findViewById(R.id.endCallInside).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void storedVibrationAndRecordingDecideVibrateAndSpeaker() {
        SharedPreferences stored = app.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
        // Writes go straight to the TinyDB file under its keys. is_vibrating false must keep the
        // phone from vibrating while it rings, and recording_name points to the registered clip.
        stored.edit().putBoolean("is_vibrating", false).putString("recording_name", "/recordings/call.mp3").apply();
        IncomingCallActivity_TomHoland call = Robolectric.buildActivity(IncomingCallActivity_TomHoland.class).setup().get();
        assertFalse(shadowOf(vibrator).isVibrating());
        call.findViewById(R.id.attend).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView speaker = call.findViewById(R.id.speakers);
        speaker.performClick();
        // With is_recording still false, a speaker click leaves the plain speaker drawable.
        assertEquals(R.drawable.callscreen_speaker, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        // Once is_recording is true, a click turns the icon active, keeps getPlayer's player
        // playing and puts audio in normal mode.
        stored.edit().putBoolean("is_recording", true).apply();
        speaker.performClick();
        assertEquals(R.drawable.speaker_active, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        assertTrue(call.getPlayer().isPlaying());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // A second click toggles back to the plain icon and call mode, and playback is not
        // interrupted.
        speaker.performClick();
        assertEquals(R.drawable.callscreen_speaker, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        assertTrue(call.getPlayer().isPlaying());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    }

    @Test
    public void scheduledCallRingsThroughTheForegroundServiceAfterItsDelay() {
        VoiceMainActivity_TomHoland schedule = Robolectric.buildActivity(VoiceMainActivity_TomHoland.class).setup().get();
        schedule.findViewById(R.id.btn_instant_call).performClick();
        // The instant entry opens the call screen directly, with no service involved.
        assertEquals(IncomingCallActivity_TomHoland.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        schedule.findViewById(R.id.btn_five_sec).performClick();
        assertEquals("You have a call within 5 seconds", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyCallService_TomHoland.class.getName(), start.getComponent().getClassName());
        // The service is built from the captured intent, so it receives exactly what the activity
        // sent. startCommand runs onStartCommand with start id 1.
        ServiceController<MyCallService_TomHoland> service = Robolectric.buildService(MyCallService_TomHoland.class, start).create().startCommand(0, 1);
        // The posted foreground notification shows that the service moved to the foreground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // After 3900 ms nothing has started, and by 4100 ms the call screen has, which places the
        // ring between those two times.
        HomeFlowTest.idle(3900);
        assertNull(shadowOf(app).getNextStartedActivity());
        HomeFlowTest.idle(200);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity_TomHoland.class.getName(), ring.getComponent().getClassName());
        // The service starts the activity from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second start followed by Turn Off must cancel every pending ring. 4500 ms passes the
        // second start's delay, and still nothing opens.
        service.withIntent(start).startCommand(0, 2);
        service.withIntent(new Intent(app, MyCallService_TomHoland.class).setAction("Turn Off")).startCommand(0, 3);
        HomeFlowTest.idle(4500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videoCallServiceOpensTheVideoCallAfterItsDelayUntilTurnedOff() {
        // The action true and timesec 2000 schedule the video call; the steps below show it
        // opening between 1900 and 2100 ms.
        Intent start = new Intent(app, MyService_TomHoland.class).setAction("true").putExtra("timesec", 2000);
        ServiceController<MyService_TomHoland> service = Robolectric.buildService(MyService_TomHoland.class, start).create().startCommand(0, 1);
        HomeFlowTest.idle(1900);
        assertNull(shadowOf(app).getNextStartedActivity());
        HomeFlowTest.idle(200);
        assertEquals(VideoCallActivity_TomHoland.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        service.withIntent(start).startCommand(0, 2);
        service.withIntent(new Intent(app, MyService_TomHoland.class).setAction("Turn Off")).startCommand(0, 3);
        // Besides cancelling the pending call, Turn Off stops the service itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // 2100 ms passes the 2000 ms delay that the restarted schedule would have used.
        HomeFlowTest.idle(2100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
