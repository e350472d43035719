/*
 * Runs as a foreground service while location is being fetched: creating it posts a notification
 * and promotes the service with startForeground, and destroying it removes that notification.
 * Binding is refused, so the service exists only between a start call and a stop call.
 */
package com.drarara.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

class LocationService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun createNotification() {
        // From API O a notification must name a channel, so on those versions the channel is
        // registered first and its id is passed to the builder.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id = "drarara_notification_channel_location"
            val name = "定位"
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(id, name, importance)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            Notification.Builder(
                applicationContext,
                id
            )
        } else {
            Notification.Builder(applicationContext)
        }
        val notification: Notification = builder
            .setContentTitle("双录定位前台服务")
            .setContentText("正在获取定位信息")
            .setWhen(System.currentTimeMillis())
            .build()
        startForeground(FOREGROUND_SERVICE_LOCATION_ID, notification)
    }

    override fun onCreate() {
        super.onCreate()
        createNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
    }

    companion object {
        /**
         * startForeground rejects a notification id of 0, so this value must stay nonzero.
         */
        private const val FOREGROUND_SERVICE_LOCATION_ID: Int = 0x01
    }
}
