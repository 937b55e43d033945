/*
 * Robolectric tests for the flow from the splash to the terms or home menu, the terms screen, the
 * home entries, the click sound and the exit dialog. The splash runs with the choreographer paused
 * and the main looper stepped by idle, so its animation and hand-off follow the test clock.
 * Agreement and settings state go through PrefsUtil and TinyDB, the same stores the screens read.
 * idle is also shared with the other test classes as their clock step.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.AgreementActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.RadarActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.SettingActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.SplashScreen;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UI.StartActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.PrefsUtil;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The splash, the terms screen and the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Sounds.register();
    }

    /**
     * Returns the first activity the splash starts. It asserts that nothing starts within 5900 ms,
     * and with 6200 ms stepped in total, this places the hand-off between those two times.
     */
    private Intent splashLandsOn() {
        // Frames follow the clock, so the progress animation takes its 6 s.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle(5900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(300);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Advances the clock a frame's worth at a time, as a device's frames would. */
    static void idle(int millis) {
        // Worked example: idle(5900) runs 59 steps of 100 ms. A count that is not a multiple of
        // 100 rounds up, so idle(150) runs two steps, or 200 ms.
        for (int elapsed = 0; elapsed < millis; elapsed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void splashOpensTermsUntilAgreedThenHomeMenu() {
        assertEquals(AgreementActivity.class.getName(), splashLandsOn().getComponent().getClassName());
        // On the second pass the flag is stored, so the same splash routes to StartActivity
        // instead.
        PrefsUtil.userIsAgreed(app);
        assertEquals(StartActivity.class.getName(), splashLandsOn().getComponent().getClassName());
    }

    @Test
    public void splashLeftWithBackOpensNothing() {
        // Back at 1 s followed by a full teardown must cancel the pending hand-off. Another 6 s
        // passes the splash's end, and nothing opens.
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        idle(1000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idle(6000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void termsShowAgreeWhileTickedLinkPrivacyAndAgreeOpensHome() {
        AgreementActivity terms = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        CheckBox box = terms.findViewById(R.id.agreedChkbox);
        View agree = terms.findViewById(R.id.agreeBtn);
        // The agree button follows the box on every toggle and is invisible while the box is
        // unticked.
        assertEquals(View.INVISIBLE, agree.getVisibility());
        box.performClick();
        assertEquals(View.VISIBLE, agree.getVisibility());
        box.performClick();
        assertEquals(View.INVISIBLE, agree.getVisibility());

        TextView privacy = terms.findViewById(R.id.privacyTv);
        Spanned text = (Spanned) privacy.getText();
        // The first clickable span must cover exactly the words Privacy Policy, and clicking it
        // starts a view of the priv_link string.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(privacy);
        assertEquals(app.getString(R.string.priv_link), shadowOf(app).getNextStartedActivity().getDataString());

        // The second toggle left the box unticked, so it is ticked again before agree.
        box.performClick();
        agree.performClick();
        // Agree stores the flag, opens home and finishes the terms screen.
        assertFalse(PrefsUtil.showUserAgreementDialog(app));
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The two arrays are parallel: the entry id at index i must open the screen at the same
        // index.
        int[] entries = {R.id.rl_scanner, R.id.rl_radar, R.id.rl_settings, R.id.audio_call, R.id.videocall, R.id.chat};
        Class<?>[] screens = {MainActivity.class, RadarActivity.class, SettingActivity.class,
                IncomingCallActivity_TomHoland.class, VideoCallActivity_TomHoland.class, UserChat_TomHoland.class};
        Intent opened = null;
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // Only the last intent, the chat's, is checked for extras. Its name matches TinyDB's
        // default caller name resource, and online and typing are fixed strings.
        assertEquals(app.getString(R.string.top_bar_txt), opened.getStringExtra("USER_NAME"));
        assertEquals("online", opened.getStringExtra("USER_ONLINE"));
        assertEquals("Typing", opened.getStringExtra("USER_TYPING"));
    }

    @Test
    public void clickSoundPlaysOnlyWhileComputerVoiceIsOn() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The home screen's click player, read by reflection.
        MediaPlayer click = ReflectionHelpers.getField(home, "buttonClickMp");
        new TinyDB(app).setIsComputerVoice(false);
        // rl_settings serves only as a clickable entry. The sound plays after a click only when
        // the stored computer voice flag is true, and the flag is read at click time.
        home.findViewById(R.id.rl_settings).performClick();
        assertFalse(click.isPlaying());
        new TinyDB(app).setIsComputerVoice(true);
        home.findViewById(R.id.rl_settings).performClick();
        assertTrue(click.isPlaying());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Each pass reopens the dialog. No and close dismiss it and keep home open, and only yes
        // finishes home.
        for (int control : new int[] {R.id.tv_no, R.id.iv_close, R.id.tv_yes}) {
            home.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(control).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(control == R.id.tv_yes, home.isFinishing());
        }
    }
}
