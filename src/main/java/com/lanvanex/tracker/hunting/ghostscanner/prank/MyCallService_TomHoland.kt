/*
 * Launches IncomingCallActivity_TomHoland after a delay chosen by the caller, from a started
 * service that also puts itself in the foreground. onStartCommand reads the delay from the intent
 * and posts a delayed task on a Handler. The "Turn Off" action clears any pending task instead.
 * That Handler is the only state kept between starts, so a later start can cancel what an earlier
 * one posted. Whatever the action, each start ends by calling startMyOwnForeground on Android O
 * and later, and START_STICKY asks the system to recreate the service if it is killed.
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

class MyCallService_TomHoland : Service() {
    /**
     * Shared by every onStartCommand call, so removeCallbacksAndMessages(null) on "Turn Off" drops
     * tasks posted by earlier starts.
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
                        // This action drops a call still waiting and stops the service. It still
                        // falls through to the foreground start below.
                        if (intent.action == "Turn Off") {
                            try {
                                handler.removeCallbacksAndMessages(null)
                                stopSelf()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // A missing extra gives 3000 ms. The task is posted with this value
                            // minus 500 ms, so 4500 from the voice screen fires after 4000 ms and
                            // the default after 2500 ms. A value of exactly 222 posts nothing.
                            var timersec = intent.getLongExtra("timesec", 3000)
                            if (222L != timersec) {
                                // The Handler binds to the looper of the thread that
                                // created the service, which is the main thread.
                                handler.postDelayed({
                                    val i = Intent(this, IncomingCallActivity_TomHoland::class.java)
                                    // The service is not an Activity context, so starting an
                                    // activity from it needs a new task.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    startActivity(i)
                                }, timersec - 500)

                            }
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
        // Neither path calls stopSelf after the call screen opens, so the service stays alive
        // until "Turn Off" arrives.
        return START_STICKY
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun startMyOwnForeground() {
        try {
            // The package name serves as the channel id. Creating a channel that already exists on
            // later starts does not add a second one.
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
            val notification = notificationBuilder.setOngoing(false)
                .setSmallIcon(R.drawable.call_ico)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_MESSAGE)
                .build()
            // This must follow startForegroundService quickly, which is why onStartCommand runs it
            // on every start. Id 3 is reused, so repeated calls replace the same notification.
            startForeground(3, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
