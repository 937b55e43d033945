/*
 * Shows a full-screen call screen with the caller name from TinyDB and plays a raw voice clip from
 * onCreate. The player is held in one field. End call stops it and finishes the screen, and
 * onDestroy releases it and clears the field, so a closed screen holds no player.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB

/**
 * Full-screen fake video call. The caller's voice plays while the screen is open, and end call
 * stops it and closes the screen.
 */
class VideoCallActivity_TomHoland : AppCompatActivity() {
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flags are set before setContentView, so the window opens without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video_call_tom_holand)
        findViewById<TextView>(R.id.tv_caller_name).text = TinyDB(this).getCaller_name()
        // MediaPlayer.create returns null when the clip cannot be prepared, and the ?. calls then
        // skip start, stop and release.
        mediaPlayer = MediaPlayer.create(this, R.raw.tom_voice)
        mediaPlayer?.start()
        findViewById<View>(R.id.iv_end_call).setOnClickListener {
            mediaPlayer?.stop()
            finish()
        }
    }

    override fun onDestroy() {
        // release runs before super.onDestroy, whether or not end call already stopped the player.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
