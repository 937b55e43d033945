/*
 * Screen with four buttons that set off a fake incoming voice call. The instant button opens
 * IncomingCallActivity_TomHoland directly. The other three start MyCallService_TomHoland with a
 * delay of 4500, 9500 or 14500 ms, and the service takes 500 ms off each, so the call shows after
 * 4 s, 9 s or 14 s. Before starting, the activity asks ActivityManager whether that service is
 * already running. While it is, further taps still show the toast but schedule nothing.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class VoiceMainActivity_TomHoland : AppCompatActivity(), View.OnClickListener {

    private var rl_adview: RelativeLayout? = null
    /**
     * Holds the last delay chosen, in milliseconds.
     */
    var timersecs: Long = 0
    var isUnityLoaded: Boolean = false
    private var frameLayout: FrameLayout? = null
    private var shimmerNative: RelativeLayout? = null
    private lateinit var instantCall: ImageView
    private lateinit var afterFiveSec: ImageView
    private lateinit var afterTenSec: ImageView
    private lateinit var afterFifteenSec: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_main_tom_holand)
        frameLayout = findViewById(R.id.ad_frame)
        instantCall = findViewById(R.id.btn_instant_call)
        afterFiveSec = findViewById(R.id.btn_five_sec)
        afterTenSec = findViewById(R.id.btn_ten_sec)
        afterFifteenSec = findViewById(R.id.btn_fifteen_sec)
        rl_adview = findViewById(R.id.rl_adview)
        findViewById<View>(R.id.iv_back_arrow).setOnClickListener {
            onBackPressed()
        }
        instantCall.setOnClickListener(this)
        afterFifteenSec.setOnClickListener(this)
        afterFiveSec.setOnClickListener(this)
        afterTenSec.setOnClickListener(this)
    }

    /**
     * A null view or an unknown id matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_instant_call -> {
                startActivity(Intent(this, IncomingCallActivity_TomHoland::class.java))
            }

            R.id.btn_five_sec -> {
                // 500 ms above the 4000 ms the service actually waits, because the service
                // subtracts 500.
                timersecs = 4500
                startCallService(timersecs)
                Toast.makeText(this, "You have a call within 5 seconds", Toast.LENGTH_SHORT).show()
            }

            R.id.btn_ten_sec -> {
                timersecs = 9500
                startCallService(timersecs)
                Toast.makeText(this, "You have a call within 10 seconds", Toast.LENGTH_SHORT).show()
            }

            R.id.btn_fifteen_sec -> {
                timersecs = 14500
                startCallService(timersecs)
                Toast.makeText(this, "You have a call within 15 seconds", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Any non-null action other than "Turn Off" makes the service schedule the call. A null action
     * would skip scheduling, so "true" is set only to be non-null. On O and later a foreground
     * start is required from here, and the service answers it with startForeground.
     */
    private fun startCallService(timersecs: Long) {
        try {
            if (!isMyServiceRunning()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(Intent(this, MyCallService_TomHoland::class.java).putExtra("timesec", timersecs).setAction("true"))
                } else {
                    startService(Intent(this, MyCallService_TomHoland::class.java).putExtra("timesec", timersecs).setAction("true"))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isMyServiceRunning(): Boolean {
        try {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // On newer Android releases this list is limited to the app's own services, which is
            // all this check needs. If the lookup throws, the result is false and a start is
            // attempted.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (MyCallService_TomHoland::class.java.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
