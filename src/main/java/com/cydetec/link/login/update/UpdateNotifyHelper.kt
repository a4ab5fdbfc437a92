/*
 * Shows one download-progress notification and redraws it in place. The constructor gets the
 * notification manager, registers a silent channel on Android O and later, and sets up a builder
 * with a title, icons and a 0% bar. updateProgress changes that shared builder and posts it again
 * under a fixed id, so each call replaces the last one; cancelNotify removes it by the same id.
 */
package com.cydetec.link.login.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.app.NotificationCompat

import com.ke.ljplugin.LjPlugin
import com.cydetec.alliance.common.LibConfig
import com.cydetec.link.login.R

class UpdateNotifyHelper{

    companion object {
        /**
         * Both notify and cancel use this id, so every instance of this class posts to the same
         * notification slot.
         */
        private val NOTIFY_ID = 1025 + 512
    }

    private val notificationManager : NotificationManager
    /**
     * Declared var so that each branch of init can assign it.
     */
    private var builder : NotificationCompat.Builder

    private val channelID : String = LjPlugin.getHostContext().packageName
    private val channelName : String = "link"

    init {
        notificationManager = LibConfig.getContext().applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android O and later need a channel, and the builder must name it; older versions use the
        // constructor without a channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            val channel = NotificationChannel(
                    channelID,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT)
            // Lights, vibration and sound are turned off so that repeated progress posts stay
            // quiet on channel-based versions.
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.setSound(null, null)

            notificationManager.createNotificationChannel(channel)

            builder = NotificationCompat.Builder(LibConfig.getContext().applicationContext, channelID)
        } else {
            builder = NotificationCompat.Builder(LibConfig.getContext().applicationContext)
        }

        builder.setContentTitle("正在更新...")
                .setSmallIcon(LjPlugin.getHostContext().applicationInfo.icon)
                .setLargeIcon(BitmapFactory.decodeResource(LibConfig.getResources(), R.drawable.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false)

    }

    /**
     * Progress is read against a max of 100 and is not clamped: 45 gives a bar at 45/100 and text
     * ending "45%".
     */
    fun updateProgress(progress : Int){
        builder.setOnlyAlertOnce(true)
        // This keeps the lights default set at construction; setOnlyAlertOnce above is what stops
        // repeated sound or vibration on each progress update.
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
        builder.setProgress(100, progress, false)
        builder.setContentText("下载进度:$progress%")
        builder.setWhen(System.currentTimeMillis())

        // An ongoing notification can't be swiped away, so it stays until cancelNotify runs.
        builder.setOngoing(true)

        val notification = builder.build()
        notificationManager.notify(NOTIFY_ID, notification)
    }

    fun cancelNotify(){
        notificationManager.cancel(NOTIFY_ID)
    }

}
