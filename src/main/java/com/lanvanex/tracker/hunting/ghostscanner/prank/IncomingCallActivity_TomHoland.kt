/*
 * Shows a fake incoming-call screen built from values kept in TinyDB: caller name and number,
 * ringtone URI, vibration and recording flags, recording name and a screen number. onCreate starts
 * the ringtone and, when the vibrating flag is set, a repeating vibration. The attend button stops
 * both, swaps in AttenededCallFragment_TomHoland over the whole content view and, when recording
 * is enabled, plays the recording on the voice-call route; the reject button stops everything and
 * finishes. startPlaying and stopPlaying share the player field, which stopPlaying releases and
 * clears. onDestroy stops playback and the ringtone and then asks MyCallService_TomHoland to shut
 * down.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IncomingCallActivity_TomHoland : AppCompatActivity() {
    var callerName = ""
    var callerNumber = ""
    var player: MediaPlayer? = null
    var vibrator: Vibrator? = null
    var recordingName: String? = null
    internal var tinyDB: TinyDB? = null
    private var animFade: Animation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_screen_tom_holand)
        animFade=
            AnimationUtils.loadAnimation(this, R.anim.bounce)

        tinyDB = TinyDB(this)

        attend = findViewById(R.id.attend)
        reject = findViewById(R.id.endCall)
        // If the stored value is null, toString yields the literal text "null" rather than an
        // empty string.
        callerName = tinyDB?.getCaller_name().toString()
        callerNumber = tinyDB?.getCaller_number().toString()
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val uri =
            Uri.parse(tinyDB?.getCall_tune())
        // This one Ringtone instance is passed to attendCall and disconnectCall and stopped again
        // in onDestroy.
        ringtone = RingtoneManager.getRingtone(applicationContext, uri)
        ringtone.play()
        // The pattern gives day, full month name, year, then 12-hour time with no AM/PM marker,
        // with four spaces between date and time; Locale.US keeps the month names in English.
        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat("dd MMMM yyyy    hh:mm:ss", Locale.US)
        val currentDateandTime = sdf.format(Date())
        var callsModel=  callsModel_TomHoland()
        callsModel.name=callerName
        callsModel.number=callerNumber
        callsModel.date=currentDateandTime
                recordingName = tinyDB?.getRecording_Name()


if (tinyDB?.getIs_Vibrating()!!){
    val vibrationPattern = longArrayOf(
        0,  // start without a delay
        1000,  // vibrate for 1000 ms
        1000,
    )
    // On API 26 and later the pattern goes through VibrationEffect, and older versions use the
    // deprecated overload with the same pattern and repeat index.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator?.vibrate(VibrationEffect.createWaveform(vibrationPattern,
            0
        ))

    }
    else {
        vibrator?.vibrate(vibrationPattern, 0);
    }
}


        attend.setOnClickListener(View.OnClickListener {
            attendCall(ringtone)
        })
        reject.setOnClickListener(View.OnClickListener {
            disconnectCall(ringtone)
        })
    }


    /**
     * Each call builds a new MediaPlayer from the path or URI in title. With speaker true it plays
     * as music in normal audio mode; with false it uses the voice-call stream with MODE_IN_CALL
     * and speakerphone off. The new player is stored in this.player even when prepare throws
     * IOException, so stopPlaying can release it afterwards.
     */
    fun startPlaying(title: String?, speaker: Boolean) {
        val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The mode is reset first, so the music branch does not inherit MODE_IN_CALL left by an
        // earlier voice-call playback.
        mAudioManager.mode = AudioManager.MODE_NORMAL
        val player = MediaPlayer()
        try {
            player.setDataSource(title)
            if (speaker) {
                Log.d("mAudioManagerasd", "startPlaying:         $speaker")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    player.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }

                if (player.isPlaying) {
                    player.stop()
                    player.reset()
                    player.prepare()
                    player.start()
                } else {
                    player.prepare()
                    player.start()
                }
            } else {
                Log.d("mAudioManagerasd", "startPlaying222222:         $speaker")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    player.setAudioAttributes(
                        AudioAttributes.Builder().setLegacyStreamType(
                            AudioManager.STREAM_VOICE_CALL
                        ).build()
                    )
                    mAudioManager.mode = AudioManager.MODE_IN_CALL
                    mAudioManager.isSpeakerphoneOn = false
                } else {
                    mAudioManager.mode = AudioManager.MODE_IN_CALL
                    player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                }
                player.prepare()
                player.start()

            }
        } catch (e: IOException) {
            Log.e("Loagasd", "prepare() failed")
        }
        this.player = player
    }

    /**
     * stopPlaying also cancels any vibration before the ringtone stops and the service is told to
     * shut down.
     */
    override fun onDestroy() {
        stopPlaying()
        ringtone.stop()

        stopCallService()
        super.onDestroy()
    }

    /**
     * After stop, reset and release the field is set to null, so a second call skips the player
     * block; vibration is cancelled only when the flag is set, and !! throws if that flag is null.
     */
    fun stopPlaying() {
        if (player != null) {
            player!!.stop()
            player!!.reset()
            player!!.release()
            player = null
        }
        if (tinyDB?.getIs_Vibrating()!!){
            vibrator?.cancel()
        }
    }


    fun getUriToDrawable(
        mContext: Context,
        drawableId: Int
    ): String {
        val imageUri = Uri.parse(
            (ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + mContext.resources.getResourcePackageName(drawableId)
                    + '/' + mContext.resources.getResourceTypeName(drawableId)
                    + '/' + mContext.resources.getResourceEntryName(drawableId))
        )
        return imageUri.toString()
    }

    /**
     * Vibration and ringtone stop before the fragment appears. The stored screen number becomes
     * the fragment's screenNumber, and !! throws if it is missing.
     */
    fun attendCall(r: Ringtone) {
        if (tinyDB?.getIs_Vibrating()!!){
            vibrator?.cancel()
        }
        r.stop()
        var screenNumber=tinyDB?.getScreen_number()
        setFragment(
            AttenededCallFragment_TomHoland.newInstance(screenNumber!!))
        // Recording plays with speaker false, on the voice-call route; the fragment's speaker
        // button restarts it on the music route.
        if (tinyDB?.getIs_Recording()!!){

            startPlaying(recordingName, false)
        }

    }
    /**
     * On API 26 and later a running service gets an intent with action "Turn Off" through
     * startService, which leaves the shutdown to the service's handling of that action; earlier
     * versions call stopService directly. Any exception is printed and ignored.
     */
    fun stopCallService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (isMyServiceRunning()) {
                    val intent =
                        Intent(this, MyCallService_TomHoland::class.java)
                    intent.action = "Turn Off"
                    startService(
                    intent
                )
                }
            } else {
                if (isMyServiceRunning()) {
                    stopService(
                        Intent(this, MyCallService_TomHoland::class.java)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The running-service list is scanned for this service's class name; any exception is printed
     * and the method returns false.
     */
    private fun isMyServiceRunning(): Boolean {
        try {
            val manager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (MyCallService_TomHoland::class.java.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    fun disconnectCall(r: Ringtone) {
        stopPlaying()

        r.stop()

        finish()
    }


    /**
     * Replacing android.R.id.content puts the fragment over the activity's whole layout, covering
     * the attend and reject buttons; commit schedules the change instead of running it at once.
     */
    protected fun setFragment(fragment: Fragment) {

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()


        fragmentTransaction.replace(android.R.id.content, fragment)
        fragmentTransaction.commit()


    }

    /**
     * These window flags let the call screen appear over the lock screen, turn the display on and
     * keep it on while the window is attached.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
    }

    private lateinit var ringtone: Ringtone
    private lateinit var reject: ImageView
    private lateinit var attend: ImageView
}
