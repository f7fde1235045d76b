/*
 * Checks the list sheet shown for a cluster tap. Two points are posted: a night one a minute
 * older, and a sunny one without a photo. A camera idle loads them into the view model, and a
 * cluster built by hand from both is tapped. The rows must come newest first, each showing what
 * its type needs. A like made through the view model must reach the listed row, a row tap must
 * open the details screen, and closing the sheet must drop its observer.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.poidetails.WezaPoiDetailsActivity
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.algo.StaticCluster
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import weza.stub.Host
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowPoiListBottomSheetFragmentTest {
    @After
    fun end() = PointsKit.end()

    @Test
    fun aClusterTapListsItsPointsNewestFirstAndOpensOne() {
        val home = PointsKit.home()
        // Backdated by 60 000 ms, so the sunny point posted next is the newer one.
        val night = PointsKit.post(home, PoiType.NIGHT_RAINY.typeId, date = Date(System.currentTimeMillis() - 60_000))
        val day = PointsKit.post(home, PoiType.SUNNY.typeId)
        val ours = setOf(night.poiUid, day.poiUid)
        // The location is marked updated before the camera idle that loads the points.
        home.locationUpdated = true
        home.onCameraIdle()
        // Waits until both posted points are in the live list; other points may be listed too.
        Host.waitFor { home.viewModel.weatherPois.value.orEmpty().count { it.poiUid in ours } == 2 }
        // The cluster sits at the night point, and points are added oldest first so the sheet
        // itself must reverse the order.
        val cluster = StaticCluster<WeatherPoiItem>(LatLng(night.location!!.lat, night.location.lon))
        home.viewModel.weatherPois.value!!.filter { it.poiUid in ours }.sortedBy { it.dateUTC }.forEach { cluster.add(WeatherPoiItem(it)) }
        // onClusterClick returns true when it handles the tap.
        assertTrue(home.onClusterClick(cluster))

        val sheet = home.supportFragmentManager.let { fm ->
            Host.waitFor { fm.findFragmentByTag(ShowPoiListBottomSheetFragment.FRAGMENT_TAG)?.view != null }
            fm.findFragmentByTag(ShowPoiListBottomSheetFragment.FRAGMENT_TAG) as ShowPoiListBottomSheetFragment
        }
        // Both rows must be laid out before they are read.
        Host.waitFor { sheet.poiList.childCount == 2 }
        fun row(i: Int) = sheet.poiList.getChildAt(i)
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        fun View.shown(id: Int) = findViewById<View>(id).visibility

        // Newest first: a day point without its photo reads as deleted
        assertEquals(home.getString(R.string.photo_supprime_message), row(0).text(R.id.poi_time))
        // This row has no weather label.
        assertEquals(View.GONE, row(0).shown(R.id.poi_weather))
        assertEquals(home.getString(R.string.anonymous), row(0).text(R.id.poi_creator))
        // A night point needs no photo: its weather and time show, the picture doesn't
        assertEquals(home.getString(PoiType.NIGHT_RAINY.labelRes), row(1).text(R.id.poi_weather))
        assertEquals(home.getString(R.string.time_at, DateFormatter.formatTime(night.dateUTC!!)), row(1).text(R.id.poi_time))
        assertEquals(View.GONE, row(1).shown(R.id.poi_picture))
        assertEquals(View.GONE, row(1).shown(R.id.nb_like_container))

        // A like given on the details screen reaches the listed point
        home.sharedPreferencesManager.oauthToken = night.userUid!!
        home.viewModel.likeWeatherPoi(night, night.nbLike)
        // The row updates through live data, so the test waits until its like counter shows.
        Host.waitFor { sheet.poiList.getChildAt(1)?.shown(R.id.nb_like_container) == View.VISIBLE }
        // The counter goes from 0 to 1 for the single like.
        assertEquals("1", sheet.poiList.getChildAt(1).text(R.id.nb_like))

        // Row 0 is the sunny point, so the details screen must receive that point.
        sheet.poiList.getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(WezaPoiDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(day.poiUid, opened.getParcelableExtra<WeatherPoi>(WezaPoiDetailsActivity.extraKey)!!.poiUid)
        sheet.dismiss()
        Host.waitFor { home.supportFragmentManager.findFragmentByTag(ShowPoiListBottomSheetFragment.FRAGMENT_TAG) == null }
        // Closing the sheet must remove its selected-point observer.
        assertFalse(home.viewModel.selectedWeatherPoi.hasObservers())
    }
}
