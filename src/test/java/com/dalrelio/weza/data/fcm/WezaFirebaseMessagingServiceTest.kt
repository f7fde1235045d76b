/*
 * Feeds the messaging service pushes built from plain string extras. It checks the notification
 * posted, the validity fields stored in UserPreferences, the broadcast sent to Home and the intent
 * a tap opens. Each test starts the host before it and ends it afterwards. The service and
 * preferences are created lazily, so they are built after that start.
 */
package com.dalrelio.weza.data.fcm

import android.app.NotificationManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.WezaApplication
import com.dalrelio.weza.screen.home.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserPreferences
import weza.stub.Host
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WezaFirebaseMessagingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<WezaApplication>()
    private val prefs by lazy { UserPreferences(app) }
    private val service by lazy { Robolectric.setupService(WezaFirebaseMessagingService::class.java) }

    @Before
    fun start() {
        Host.start(app)
    }

    @After
    fun end() = Host.end()

    /** Hands the service a message as Firebase builds it from the push's extras. */
    private fun push(vararg extras: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply { extras.forEach { putString(it.first, it.second) } }))

    /**
     * single() fails the test unless exactly one notification is posted, so each push must replace
     * the previous notification rather than add another.
     */
    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    private fun title() = shown().extras.getString(NotificationCompat.EXTRA_TITLE)
    /**
     * Only intents with Home's notification action count; other broadcasts are ignored.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents.filter { it.action == HomeActivity.NOTIFICATION_FILTER }
    private val date = "2024-05-01T10:30:00+0400"
    /**
     * With the +0400 offset, 10:30 there is 06:30 UTC; time is that instant formatted as HH:mm in
     * the default zone, the form the service must put into titles.
     */
    private val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(date)!!)

    @Test
    fun likeIsOnlyNotifiedWhileValidityIsNotifiedStoredForHomeAndBroadcast() {
        // Type 1 gives the like notification, whose title carries the time; nothing is stored and
        // nothing is broadcast.
        push("type" to "1", "date" to date, "poi_uid" to "p-like")
        assertEquals(app.getString(R.string.notification_point_like_title, time), title())
        assertEquals(app.getString(R.string.notification_point_like_message), shown().extras.getString(NotificationCompat.EXTRA_TEXT))
        assertFalse(prefs.needToShowValidityNotification)
        assertTrue(broadcasts().isEmpty())

        // Type 100 is the validity push: it stores the uid, the formatted time and the poi_type
        // number, and broadcasts once.
        push("type" to "100", "date" to date, "poi_uid" to "p-valid", "poi_type" to "3")
        assertEquals(app.getString(R.string.notification_point_validity_title, time), title())
        assertTrue(prefs.needToShowValidityNotification)
        assertEquals("p-valid", prefs.validityNotificationPoiUid)
        assertEquals(time, prefs.validityNotificationPoiTime)
        assertEquals(3, prefs.validityNotificationPoiType)
        assertEquals(1, broadcasts().size)

        // With no date and no poi_type, the stored time is empty, the type is stored as 0, and the
        // title switches to the form without a time.
        push("type" to "100", "poi_uid" to "p-untimed")
        assertEquals(app.getString(R.string.notification_point_validity_title_time_empty), title())
        assertEquals("", prefs.validityNotificationPoiTime)
        // 0 is no PoiType id, so PoiType.fromWeather would give NONE for it.
        assertEquals(0, prefs.validityNotificationPoiType)
        // A tap on the newest notification opens Home with the newest message
        val opened = shadowOf(shown().contentIntent).savedIntent.getParcelableExtra<RemoteMessage>(HomeActivity.NOTIFICATION_DATA_EXTRA)
        // The content intent is rebuilt for each push, so a tap carries the latest RemoteMessage,
        // not the first.
        assertEquals("p-untimed", opened!!.data["poi_uid"])
    }

    @Test
    fun pictureThatCannotBeFetchedFallsBackToTheTypeIcon() {
        push("type" to "1", "date" to date, "poi_uid" to "p-pic", "image_url" to "http://localhost:8089/none.jpg")
        // The expected large icon is the like drawable converted by the service's own
        // drawableToBitmap, so sameAs compares pixels produced the same way.
        val icon = WezaFirebaseMessagingService.drawableToBitmap(ContextCompat.getDrawable(app, R.drawable.ic_notif_like)!!)
        assertTrue(shadowOf(shown().getLargeIcon()).bitmap.sameAs(icon))
        // No big picture is set when the download fails.
        assertNull(shown().extras.get(NotificationCompat.EXTRA_PICTURE))
    }

    @Test
    fun notificationOnlyMessageIsShownAsMarketing() {
        // The gcm.n. keys make RemoteMessage carry a notification payload; with no type extra,
        // neither the like nor the validity handling applies.
        push("gcm.n.e" to "1", "gcm.n.title" to "Fête de la météo", "gcm.n.body" to "Postez vos photos ce week-end")
        assertEquals("Fête de la météo", title())
        assertEquals("Postez vos photos ce week-end", shown().extras.getString(NotificationCompat.EXTRA_TEXT))
        // Such a message stores no validity notification.
        assertFalse(prefs.needToShowValidityNotification)
    }
}
