/*
 * Robolectric checks for the scanner, video call and chat screens. Each test builds its activity,
 * clicks views by id and asserts on the shown text, player state and finishing. The chat test
 * passes the same extras the home menu's chat entry sends, so the screen shows what it would on a
 * device.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The scanner, the video call and the chat. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Test
    public void scannerBackReturns() {
        MainActivity scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
        scanner.findViewById(R.id.iv_back).performClick();
        // iv_back runs onBackPressed, which finishes the activity here.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void videoCallShowsTheCallerAndPlaysTheVoiceUntilEnded() {
        // The clip is registered before the activity is built, because its onCreate creates and
        // starts the player.
        Sounds.register();
        VideoCallActivity_TomHoland call = Robolectric.buildActivity(VideoCallActivity_TomHoland.class).setup().get();
        // The name comes from the top_bar_txt resource, which is TinyDB's caller_name default,
        // because nothing is stored.
        assertEquals("Tom Holand", ((TextView) call.findViewById(R.id.tv_caller_name)).getText().toString());
        MediaPlayer voice = ReflectionHelpers.getField(call, "mediaPlayer");
        assertTrue(voice.isPlaying());
        call.findViewById(R.id.iv_end_call).performClick();
        // stop ends playback. Release comes later, in onDestroy, so the player can still be read
        // here.
        assertFalse(voice.isPlaying());
        assertTrue(call.isFinishing());
    }

    @Test
    public void chatShowsSentMessagesInOrderAndSendsNoEmptyOne() {
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), UserChat_TomHoland.class)
                .putExtra("USER_NAME", "Tom Holand").putExtra("USER_ONLINE", "online").putExtra("USER_TYPING", "Typing");
        UserChat_TomHoland chat = Robolectric.buildActivity(UserChat_TomHoland.class, fromHome).setup().get();
        TextView status = chat.findViewById(R.id.tv_status);
        EditText field = chat.findViewById(R.id.et_message);
        LinearLayout messages = chat.findViewById(R.id.ll_messages);
        assertEquals("Tom Holand", ((TextView) chat.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("online", status.getText().toString());

        // A click with an empty field adds no view and keeps the online status.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(0, messages.getChildCount());
        assertEquals("online", status.getText().toString());
        for (String message : new String[] {"Are you there?", "I hear a ghost"}) {
            field.setText(message);
            chat.findViewById(R.id.btn_send).performClick();
        }
        // Two sends give two views in send order, an emptied field and the typing status.
        assertEquals(2, messages.getChildCount());
        assertEquals("Are you there?", ((TextView) messages.getChildAt(0)).getText().toString());
        assertEquals("I hear a ghost", ((TextView) messages.getChildAt(1)).getText().toString());
        assertEquals("", field.getText().toString());
        assertEquals("Typing", status.getText().toString());
    }
}
