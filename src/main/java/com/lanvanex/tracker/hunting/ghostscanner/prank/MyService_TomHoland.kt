/*
 * Opens VideoCallActivity_TomHoland after a delay passed in the start intent, using the same
 * scheme as the incoming-call service. A main-thread Handler holds the pending launch, and the
 * "Turn Off" action clears it and stops the service. Every start then calls startMyOwnForeground
 * on Android O and later. Unlike the voice service, the delay is an Int and is used as given, with
 * no 500 ms trim and no 222 skip value.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

class MyService_TomHoland : Service() {
    /**
     * Kept across starts so a "Turn Off" start can cancel a launch posted by an earlier one.
     */
    private val handler = Handler()

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (intent != null) {
                if (intent.action != null) {
                    try {
                        // This action drops a call still waiting and stops the service. The
                        // foreground start below still runs.
                        if (intent.action == "Turn Off") {
                            try {
                                handler.removeCallbacksAndMessages(null)
                                stopSelf()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // This reads an Int extra. A missing extra, or one stored under this
                            // key as a Long, falls back to 3000 ms, and that value is the exact
                            // delay before the video screen opens.
                            var timersec = intent.getIntExtra("timesec", 3000)
                            handler.postDelayed({
                                var i = Intent(this, VideoCallActivity_TomHoland::class.java)
                                // Needed because the activity is started from a service context
                                // rather than an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                startActivity(i)

                            }, timersec.toLong())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startMyOwnForeground()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Nothing here stops the service after the video screen opens, so it stays running until
        // "Turn Off".
        return START_STICKY
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun startMyOwnForeground() {
        try {
            val NOTIFICATION_CHANNEL_ID = applicationContext.packageName
            val channelName = "Fake call prank scheduled"
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName, NotificationManager.IMPORTANCE_LOW
            )
            val manager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            manager.createNotificationChannel(chan)
            val notificationBuilder =
                NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            // Uses the launcher icon, while the voice service uses a call icon. The channel id and
            // name are shared with that service.
            val notification = notificationBuilder.setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_MESSAGE)
                .build()
            // Shares notification id 3 with the voice service.
            startForeground(3, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
