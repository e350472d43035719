/*
 * Keeps screen recording running as a foreground service with an ongoing notification. Callers
 * start and stop it through the companion helpers. Each onStartCommand builds the notification,
 * creating the channel first on Android O and later, and calls startForeground. onDestroy removes
 * the notification. onBind returns null, so the service is driven only by start and stop intents.
 */
package com.drarara.media.screen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

class ScreenCaptureService : Service(){

    companion object{

        private const val NOTIFICATION_CHANNEL_ID = "drarara_notification_channel_record"

        private const val NOTIFICATION_CHANNEL_NAME = "屏幕录制"

        fun startService(context: Context){
            val service = Intent(context,ScreenCaptureService::class.java)
            context.startService(service)
        }

        fun stopService(context: Context){
            val service = Intent(context,ScreenCaptureService::class.java)
            context.stopService(service)
        }

    }


    /**
     * This is only called on API 26 and later, where NotificationChannel exists. Registering the
     * same channel ID again on later starts is accepted by NotificationManager.
     */
    private fun createNotificationChannel(): NotificationChannel {
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setShowBadge(false)
        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    private fun showNotification() {

        // From O onward a notification needs a channel ID. Older versions use the constructor
        // without one.
        val notificationBuilder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
        } else {
            Notification.Builder(applicationContext)
        }

        // Ongoing keeps the notification pinned while recording. Only-alert-once stops repeat
        // sounds when a later start reposts it.
        val notification = notificationBuilder.setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle("双录前台服务")
            .setContentText("正在录制屏幕")
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setLocalOnly(true)
            .setOnlyAlertOnce(true)
            .build()

        // The ID 110 is the same on every start, so repeated starts replace one notification
        // instead of adding more.
        startForeground(110, notification)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        showNotification()

        return super.onStartCommand(intent, flags, startId)
    }

}
