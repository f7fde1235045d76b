/*
 * Drives the new-point bottom sheet end to end from HomeActivity. Setup grants camera and
 * fine-location permissions, enables GPS, places the user at a fresh place and taps the location
 * button so the sheet opens. Each test picks a type with the type rows, feeds a camera result
 * through takePicture, and presses add. It then waits on toasts, the sheet's dialog and the view
 * model's live data, since posting and uploading finish off the main thread. The cases are a day
 * post with its photo, the rules dialog for a quick second point, type choice per mode with the
 * day photo rule, a sheet closed during a failing upload, and an unreadable photo. PointsKit.end
 * ends Host after each test.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import weza.stub.Host
import com.cloudinary.android.MediaManager
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewPoiBottomSheetFragmentTest {
    private lateinit var home: HomeActivity
    private lateinit var sheet: NewPoiBottomSheetFragment

    @Before
    fun openSheetFromHome() {
        val app = PointsKit.app
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        home = PointsKit.home()
        val at = PointsKit.place()
        // The location is set on the activity and marked updated before the button is tapped, so
        // the sheet opens for that place.
        home.lastLocation = Location("gps").apply { latitude = at.lat; longitude = at.lon }
        home.locationUpdated = true
        home.findViewById<View>(R.id.btn_location).performClick()
        // Idling the main looper commits the fragment transaction before the sheet is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle()
        sheet = home.supportFragmentManager.findFragmentByTag(NewPoiBottomSheetFragment.className) as NewPoiBottomSheetFragment
    }

    @After
    fun end() = PointsKit.end()

    private fun click(id: Int) = sheet.requireView().findViewById<View>(id).performClick()

    private fun label() = sheet.requireView().findViewById<TextView>(R.id.poi_type_label).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The camera writes its picture where the capture Uri points and answers OK. */
    private fun takePicture(write: (File) -> Unit) {
        click(R.id.action_take_picture)
        // The app starts the camera for a result, and the intent carries the output Uri.
        val capture = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Only the Uri's last path segment is used; the file is placed in the app's external DCIM
        // folder under that name.
        write(File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), uri.lastPathSegment!!))
        // Answers with no data intent, then idles the looper so the sheet handles the result
        // before the test continues.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun postsADayPointWithItsPhotoThenTheRulesStopASecondOne() {
        val welcomes = mutableListOf<Boolean>()
        // Records every welcome emission, so the test can later check that only one was shown.
        home.viewModel.showWelcome.observe(home) { welcomes.add(it) }
        // The view model gets the same position as the activity's last location.
        home.viewModel.currentLocation = home.lastLocation!!.let { com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }
        click(R.id.poi_type1_layout)
        assertEquals(home.getString(R.string.soleil), label())
        takePicture { PointsKit.jpeg(it) }
        // Once a picture is taken, the add-picture hint is hidden.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.add_picture_hint).visibility)
        click(R.id.action_add_poi)
        // The progress view shows as soon as the upload starts.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.upload_progress).visibility)
        Host.waitFor { toast() == home.getString(R.string.create_weather_point_success) }
        Host.waitFor { sheet.dialog == null }
        // The post is complete once a point whose user uid equals the stored oauth token appears
        // in the view model's list.
        Host.waitFor { home.viewModel.weatherPois.value.orEmpty().any { it.userUid == home.sharedPreferencesManager.oauthToken } }
        val posted = home.viewModel.weatherPois.value!!.first { it.userUid == home.sharedPreferencesManager.oauthToken }
        assertEquals(PoiType.SUNNY.typeId, posted.weather)
        // The picture URL must point at the upload host on localhost port 8089; the URL itself is
        // the failure message.
        assertTrue(posted.picture!!, posted.picture!!.startsWith("http://localhost:8089/"))
        // The first post gives exactly one welcome, with the value true.
        assertEquals(listOf(true), welcomes)

        // A second point within 10 minutes, at night without a photo: the rules dialog, no second welcome
        home.findViewById<View>(R.id.btn_location).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet = home.supportFragmentManager.findFragmentByTag(NewPoiBottomSheetFragment.className) as NewPoiBottomSheetFragment
        // Switches to night mode, where a type needs no photo, so only the rules can stop this
        // post.
        click(R.id.night)
        click(R.id.poi_type3_layout)
        click(R.id.action_add_poi)
        // The rules dialog appears asynchronously, so the test waits until it is showing.
        Host.waitFor { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        val rules = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(home.getString(R.string.new_poi_rules_title), shadowOf(rules).title)
        // Confirming the rules closes the sheet and must not emit a second welcome.
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(sheet.dialog)
        assertEquals(listOf(true), welcomes)
    }

    @Test
    fun typesFollowTheModeAndAPhotoIsNeededByDay() {
        // Pressing add with no type selected gives the select-type toast.
        click(R.id.action_add_poi)
        assertEquals(home.getString(R.string.please_select_poi_type), toast())
        click(R.id.poi_type2_layout)
        // By day, a type without a picture gives the missing-picture toast.
        click(R.id.action_add_poi)
        assertEquals(home.getString(R.string.picture_missing_message), toast())

        click(R.id.special) // one type only: rainbow
        assertEquals(home.getString(R.string.avis_meteo_message), label())
        // In special mode the second type's icon is hidden.
        assertEquals(View.INVISIBLE, sheet.requireView().findViewById<View>(R.id.poi_type2_icon).visibility)
        click(R.id.poi_type2_layout)
        // Tapping the hidden second row leaves the label on the prompt.
        assertEquals(home.getString(R.string.avis_meteo_message), label())
        click(R.id.poi_type1_layout)
        assertEquals(home.getString(R.string.poi_type_rainbow), label())
        // A second tap on the selected row deselects it, and the label returns to the prompt.
        click(R.id.poi_type1_layout)
        assertEquals(home.getString(R.string.avis_meteo_message), label())

        // At night no photo is needed, a cancelled camera changes nothing; a user the server doesn't know ends the flow
        click(R.id.night)
        click(R.id.poi_type1_layout)
        click(R.id.action_take_picture)
        // A cancelled camera result is fed back to the app.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A token for which the server knows no user.
        home.sharedPreferencesManager.oauthToken = "unknown-user"
        click(R.id.action_add_poi)
        Host.waitFor { toast() == home.getString(R.string.create_weather_user_not_found) }
        Host.waitFor { sheet.dialog == null }
        // The view model records USER_NOT_FOUND as the post result.
        assertEquals(ApiStatus.USER_NOT_FOUND, home.viewModel.poiPostResult.value)
    }

    @Test
    fun aSheetClosedWhileItsUploadFailsStaysQuiet() {
        click(R.id.poi_type1_layout)
        takePicture { PointsKit.jpeg(it) }
        // The upload host can't be reached: Cloudinary set up again with a port nothing listens on
        Host.end()
        // Opening a socket on port 0 and closing it at once gives a free port that nothing listens
        // on afterwards.
        MediaManager.init(home, mapOf("cloud_name" to "weza", "upload_prefix" to "http://localhost:${ServerSocket(0).use { it.localPort }}"))
        val add = sheet.requireView().findViewById<View>(R.id.action_add_poi)
        add.performClick()
        // The picture is compressed and handed to the uploader off the main thread; then the user closes the sheet
        while (home.cacheDir.list()!!.none { it.startsWith("compressed_") }) Thread.sleep(20)
        // The extra half second gives the upload time to start before the sheet is dismissed.
        Thread.sleep(500)
        sheet.dismiss()
        home.supportFragmentManager.executePendingTransactions()
        // The sheet is detached, so the failure arrives while it has no activity.
        assertNull(sheet.activity)
        // When the failure arrives, the add button comes back visible and no error surfaces for
        // the detached sheet.
        Host.waitFor { add.visibility == View.VISIBLE }
    }

    @Test
    fun anUnreadablePhotoReportsTheErrorAndLetsTheUserRetry() {
        click(R.id.poi_type1_layout)
        // Writes text where a JPEG is expected, so decoding the photo fails.
        takePicture { it.writeText("not a picture") }
        click(R.id.action_add_poi)
        Host.waitFor { toast() == home.getString(R.string.error_create_weather_point) }
        // The add button stays visible so the user can try again.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.action_add_poi).visibility)
    }
}
