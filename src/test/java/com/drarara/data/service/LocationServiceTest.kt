/*
 * Creates LocationService under Robolectric and checks that it enters the foreground with
 * notification id 1 on its location channel. It also checks that destroying the service leaves the
 * foreground and removes that notification.
 */
package com.drarara.data.service

import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {

    @Test
    fun runsInTheForegroundOnItsChannelUntilDestroyed() {
        val controller = Robolectric.buildService(LocationService::class.java).create()
        val service = shadowOf(controller.get())
        assertEquals(1, service.lastForegroundNotificationId)
        assertEquals("drarara_notification_channel_location", service.lastForegroundNotification.channelId)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The channel must be registered with the NotificationManager, not only named on the
        // notification.
        assertEquals("定位", manager!!.getNotificationChannel("drarara_notification_channel_location").name)

        controller.destroy()
        assertTrue(service.isForegroundStopped)
        assertTrue(service.notificationShouldRemoved)
    }
}
