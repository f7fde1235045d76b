/*
 * Tests of the weather point details screen. Before each test the home posts a NIGHT_CLEAR point,
 * and the stored token is set to that point's user uid, so likes and deletions act as that user.
 * open() builds the screen with the point as an extra, and message() reads the text of the latest
 * dialog, or null when none is shown. The tests cover the displayed fields and map, liking once
 * across two openings, deleting as admin, a missing point and an unreachable picture.
 */
package com.dalrelio.weza.screen.poidetails

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.DateFormatter
import unnamed.PoiType
import unnamed.PointsKit
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WezaPoiDetailsActivityTest {
    private lateinit var home: HomeActivity
    private lateinit var poi: WeatherPoi

    @Before
    fun postAPoint() {
        home = PointsKit.home()
        poi = PointsKit.post(home, PoiType.NIGHT_CLEAR.typeId)
        // The like queries below look up this same uid, so the token must match it.
        home.sharedPreferencesManager.oauthToken = poi.userUid!!
    }

    @After
    fun end() = PointsKit.end()

    private fun open(): WezaPoiDetailsActivity = Robolectric.buildActivity(WezaPoiDetailsActivity::class.java,
        Intent(home, WezaPoiDetailsActivity::class.java).putExtra(WezaPoiDetailsActivity.extraKey, poi)).setup().get()

    private fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun showsThePointOnItsMapAndLikesItOnce() {
        val details = open()
        assertEquals(home.getString(PoiType.NIGHT_CLEAR.labelRes), details.weatherType.text.toString())
        assertEquals(home.getString(R.string.time_at, DateFormatter.format(poi.dateUTC!!)), details.poiTime.text.toString())
        assertEquals(home.getString(R.string.anonymous), details.userName.text.toString())
        // For this point and a non-admin user, both the share button and the admin area are
        // hidden.
        assertEquals(View.GONE, details.poiFacebookShare.visibility)
        assertEquals(View.GONE, details.adminLayout.visibility)
        Host.mapCalls.clear()
        details.onMapReady(Host.map())
        // The recorded call list is the failure message, so a miss shows what the map did receive.
        assertTrue(Host.mapCalls.toString(), Host.mapCalls.containsAll(listOf("IGoogleMapDelegate.moveCamera", "IGoogleMapDelegate.addMarker")))

        // Waits until the like button is tinted, so the click comes after the screen has set its
        // initial like state.
        Host.waitFor { details.likeButton.colorFilter != null }
        details.likeContainer.performClick()
        // The count goes to 1 right on the click, before the server confirms.
        assertEquals("1", details.poiNbLike.text.toString())
        // Waits until the repository reports the like as stored for this user and point.
        Host.waitFor { home.viewModel.poiRepository.didUserAlreadyLikeThat(poi.userUid!!, poi.poiUid!!).blockingGet().data }
        details.likeContainer.performClick()
        assertEquals(home.getString(R.string.like_already_done), ShadowToast.getTextOfLatestToast())

        // Opened again, the screen knows the like from the server
        val again = open()
        Host.waitFor { again.liked }
        val count = again.poiNbLike.text.toString()
        // Reset so the toast checked below can only come from this click.
        ShadowToast.reset()
        again.likeContainer.performClick()
        assertEquals(count, again.poiNbLike.text.toString())
        assertEquals(home.getString(R.string.like_already_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAdminDeletesThePointOnce() {
        // Set before opening, so the screen shows the admin area.
        home.sharedPreferencesManager.isAdminUser = true
        val details = open()
        // Taps the admin area and confirms the deletion through the positive button of the alert
        // that appears.
        fun delete() {
            details.adminLayout.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        delete()
        // The first deletion and the repeated one on the now missing point each end in their own
        // dialog message, told apart by exact text.
        Host.waitFor { message() == "Point la i existe pi !!" }
        delete()
        Host.waitFor { message() == "Nou la pa pu efface a li, appel Maxime" }
    }

    @Test
    fun withoutAPointItCloses() {
        val details = Robolectric.buildActivity(WezaPoiDetailsActivity::class.java).setup().get()
        assertEquals(home.getString(R.string.show_details_error), ShadowToast.getTextOfLatestToast())
        assertTrue(details.isFinishing)
        details.onMapReady(Host.map())
    }

    @Test
    fun aPictureThatCannotBeFetchedLeavesThePlaceholderToShare() {
        // The point is replaced by one whose picture URL on localhost cannot be fetched; the
        // placeholder still gives a drawable and sharing still opens a chooser.
        poi = PointsKit.post(home, PoiType.SUNNY.typeId, "http://localhost:8089/none.jpg")
        val details = open()
        Host.waitFor { details.poiPicture.drawable != null }
        details.poiFacebookShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).nextStartedActivity.action)
    }
}
