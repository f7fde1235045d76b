/*
 * Tests of the partner details screen. The first test reaches it as a user would: an admin view
 * model saves a partner, the home's camera idle reloads partners and places markers, and tapping
 * the tagged marker starts PartnersDetailsActivity with that partner. The other tests build the
 * screen directly from an intent, with a partner carrying a link and picture, or with no partner
 * at all. Host records the map delegate calls in mapCalls, which is cleared before each check so
 * only new calls count.
 */
package com.dalrelio.weza.screen.partners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.screen.home.HomeActivity
import com.google.android.gms.maps.model.Marker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.AddPoiPartenaireViewModel
import unnamed.PointsKit
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnersDetailsActivityTest {
    @After
    fun end() = PointsKit.end()

    private fun PartnersDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun PartnersDetailsActivity.shown(id: Int) = findViewById<View>(id).visibility

    @Test
    fun aPartnerMarkerOpensItsDetailsAndMap() {
        val home = PointsKit.home()
        // nanoTime makes the name unique, so any and single below match only this test's partner
        // among data left by other tests.
        val name = "Ciné ${System.nanoTime()}"
        val admin = home.viewModelFactory.create(AddPoiPartenaireViewModel::class.java)
        // Only a name, a description and a place are filled in, which is why the link and picture
        // are hidden on the details screen below.
        admin.addPoiPartenaire(name, "", "Films en plein air", "", PointsKit.place())
        Host.waitFor { admin.saveResult().value == true }
        Host.mapCalls.clear()
        // Set by hand before the idle callback; the test then waits until the reloaded list holds
        // the new partner.
        home.locationUpdated = true
        home.onCameraIdle()
        Host.waitFor { home.viewModel.partnersPois.value.orEmpty().any { it.name == name } }
        assertTrue(Host.mapCalls.contains("IGoogleMapDelegate.addMarker"))

        // The map hands back the tapped marker, the one the app placed and tagged; a reload keeps only the shown ones
        val markers = HomeActivity::class.java.getDeclaredField("partnerMarkers").apply { isAccessible = true }.get(home) as List<*>
        val shown = home.viewModel.partnersPois.value
        home.onCameraIdle()
        // The identity check waits for a new list object, since an equal list would not show that
        // a reload happened.
        Host.waitFor { home.viewModel.partnersPois.value !== shown }
        // One marker per shown partner: the reload replaced the earlier markers rather than adding
        // to them.
        assertEquals(home.viewModel.partnersPois.value!!.size, markers.size)
        // Each marker's tag holds its PartnersPoi; a true return means the click was handled by
        // opening the details.
        assertTrue(home.onMarkerClick(markers.map { it as Marker }.single { (it.tag as PartnersPoi).name == name }))
        // The intent the home started is used to build the details screen.
        val details = Robolectric.buildActivity(PartnersDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(name, details.text(R.id.partners_name))
        assertEquals("Films en plein air", details.text(R.id.description))
        assertEquals(home.getString(R.string.cinema), details.text(R.id.partnes_type))
        assertEquals(View.GONE, details.shown(R.id.partners_url))
        assertEquals(View.GONE, details.shown(R.id.poi_picture))
        assertEquals(View.VISIBLE, details.shown(R.id.poi_no_picture))
        // Without a picture, the placeholder image is shown and has a drawable.
        assertNotNull(details.findViewById<ImageView>(R.id.poi_no_picture).drawable)
        Host.mapCalls.clear()
        // A ready map makes the screen move the camera to the partner and place its marker.
        details.onMapReady(Host.map())
        assertTrue(Host.mapCalls.containsAll(listOf("IGoogleMapDelegate.moveCamera", "IGoogleMapDelegate.addMarker")))
    }

    @Test
    fun aPartnerWithAPictureAndALink() {
        // No home is created in this test, so Host is started with the application directly.
        Host.start(PointsKit.app)
        // A partner with a link and a picture; its type shows as the hotel label.
        val partner = PartnersPoi(PointsKit.place(), "p1", "Hôtel", "", "https://hotel.test", 1, 1, PointsKit.picture())
        val details = Robolectric.buildActivity(PartnersDetailsActivity::class.java, Intent(PointsKit.app, PartnersDetailsActivity::class.java)
            .putExtra(PartnersDetailsActivity.getPoiKey(), partner)).setup().get()
        assertEquals(PointsKit.app.getString(R.string.hotel), details.text(R.id.partnes_type))
        assertEquals(View.VISIBLE to "https://hotel.test", details.shown(R.id.partners_url) to details.text(R.id.partners_url))
        assertEquals(View.GONE, details.shown(R.id.poi_no_picture))
        // The picture loads asynchronously, so the test waits for its drawable.
        Host.waitFor { details.findViewById<ImageView>(R.id.poi_picture).drawable != null }
    }

    @Test
    fun withoutAPartnerItCloses() {
        Host.start(PointsKit.app)
        // Without the partner extra the screen shows an error toast and finishes; a later
        // onMapReady must still run without throwing.
        val details = Robolectric.buildActivity(PartnersDetailsActivity::class.java).setup().get()
        assertEquals(PointsKit.app.getString(R.string.show_details_error), ShadowToast.getTextOfLatestToast())
        assertTrue(details.isFinishing)
        details.onMapReady(Host.map())
    }
}
