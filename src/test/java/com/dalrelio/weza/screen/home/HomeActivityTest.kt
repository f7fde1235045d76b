/*
 * Runs HomeActivity under Robolectric against the stub host and a stub GoogleMap, whose delegate
 * calls are logged in Host.mapCalls. Each test builds the screen through home(), which writes the
 * user preferences and then hands the map to onMapReady, and follows one path: the restriction for
 * new users, points and partners in view with their marker sheets, concurrent reads, a failing
 * reload, permission prompts, city search, the account button, validity pushes, or the FCM token
 * upload. Teardown restores the visible region, the Rx hooks and the host.
 */
package com.dalrelio.weza.screen.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.Settings
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.WezaApplication
import com.dalrelio.weza.data.api.AuthentService
import com.dalrelio.weza.data.api.GetPOIResponse
import com.dalrelio.weza.data.api.PoiService
import com.dalrelio.weza.data.api.dto.PostWezaPoi
import com.dalrelio.weza.data.fcm.WezaFirebaseMessagingService
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.data.model.WezaLocation
import com.dalrelio.weza.data.repository.AuthenticationRepository
import com.dalrelio.weza.data.repository.PoiRepository
import com.dalrelio.weza.data.retrofit.RetrofitApiBuilder
import com.dalrelio.weza.screen.account.AccountActivity
import com.dalrelio.weza.screen.login.LoginActivity
import com.dalrelio.weza.screen.register.RegisterActivity
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.google.maps.android.clustering.ClusterManager
import unnamed.ApiStatus
import unnamed.DateFormatter
import unnamed.NewPoiBottomSheetFragment
import unnamed.NotificationDialogFragment
import unnamed.OperationResult
import unnamed.ShowPoiBottomSheetFragment
import unnamed.ShowPoiListBottomSheetFragment
import unnamed.UserPreferences
import weza.stub.Host
import weza.stub.WezaStubServer
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlin.random.Random

/** The device's geocoding service: SDK 35's getFromLocationName(String, Int) goes through this overload, which ShadowGeocoder leaves unserved. */
@Implements(Geocoder::class)
class GeocoderService {
    /**
     * Answers through the listener at once. Only the name Piton des Neiges resolves, to a single
     * address; any other name gets an empty list.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(if (name != "Piton des Neiges") emptyList() else listOf(Address(null).apply { latitude = -21.0983; longitude = 55.4792 }))
}

/**
 * Installs the geocoder shadow above, so name searches get its fixed answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderService::class])
class HomeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<WezaApplication>()
    private lateinit var server: WezaStubServer
    /**
     * Saved so that a test which changes Host.visible has it restored in teardown.
     */
    private val shown = Host.visible

    @Before
    fun start() {
        // Every test starts with location permissions granted, GPS on and an empty call log, so
        // counts from calls() start at zero.
        server = Host.start(app)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Host.mapCalls.clear()
    }

    @After
    fun restore() {
        Host.visible = shown
        // Undoes the IO scheduler override that the FCM test sets.
        RxJavaPlugins.reset()
        Host.end()
    }

    /**
     * Kept so that tests can pause, resume or destroy the home screen after home() returns.
     */
    private lateinit var screen: ActivityController<HomeActivity>

    /** Home as the splash opens it, with the map Play services hands to onMapReady. */
    private fun home(anonymous: Boolean = true, posted: Boolean = true, map: GoogleMap = Host.map()): HomeActivity {
        // The preferences are written before setup, so the screen starts in the chosen state.
        UserPreferences(app).run { isAlreadySendPoi = posted; isAnonymousUser = anonymous }
        screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // onMapReady is called directly with the stub map.
        return screen.get().also { it.onMapReady(map) }
    }

    /**
     * Posts JSON straight to the stub host on port 8089 and returns the response body, without
     * going through the app; the tests use it to seed partners and users.
     */
    private fun api(path: String, json: String) = (URL("http://localhost:8089/$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        outputStream.write(json.toByteArray()); inputStream.reader().readText()
    }

    /**
     * Only position, comment and date vary between the points the tests post; the other
     * constructor arguments are fixed.
     */
    private fun post(lat: Double, lon: Double, comment: String, date: Date = Date()) =
        PostWezaPoi(WezaLocation(lat, lon), 2, "", date, null, comment)

    /**
     * Counts the logged calls to one IGoogleMapDelegate method by name, holding the list's lock
     * while counting.
     */
    private fun calls(name: String) = synchronized(Host.mapCalls) { Host.mapCalls.count { it == "IGoogleMapDelegate.$name" } }

    @Test
    fun aNewUserSeesTheRestrictionUntilAFirstPostWhichWelcomesOnce() {
        val map = Host.map()
        val home = home(anonymous = false, posted = false, map = map)
        val vm = home.viewModel
        // The visibility of the restriction layout, then that of the menu.
        fun shown() = listOf(home.findViewById<View>(R.id.restriction_layout).visibility, home.findViewById<View>(R.id.menu).visibility)
        fun welcomes() = ShadowDialog.getShownDialogs().count {
            it.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(R.string.welcome_message)
        }
        // Before any post, the restriction layout covers the menu and zoom gestures are off.
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        assertFalse(map.uiSettings.isZoomGesturesEnabled)
        vm.postWezaPoi(post(-21.1, 55.4, "first"))
        Host.waitFor { welcomes() == 1 }
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
        assertTrue(map.uiSettings.isZoomGesturesEnabled)
        // A second post by the same user is answered with POI_RESTRICTION and brings no second
        // welcome.
        vm.postWezaPoi(post(-21.1, 55.4, "second within 10 minutes"))
        Host.waitFor { vm.poiPostResult.value == ApiStatus.POI_RESTRICTION }
        assertEquals(1, welcomes())
        home.findViewById<View>(R.id.btn_account).performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The same user on a new install: the restriction answer lifts the layout, without the welcome
        screen.pause().stop().destroy()
        val again = home(posted = false)
        again.viewModel.postWezaPoi(post(-21.1, 55.4, "third"))
        Host.waitFor { again.findViewById<View>(R.id.restriction_layout).visibility == View.GONE }
        // welcomes counts every dialog shown during the test, so a count still at 1 shows the
        // second screen showed no welcome.
        assertEquals(1, welcomes())
    }

    @Test
    fun pointsAndPartnersInViewFollowTheCameraAndTheirMarkersOpenTheirSheets() {
        // Sets the visible region the stub map reports to latitudes 40.0 to 40.5 and longitudes
        // 10.0 to 10.5. The partner at 40.2 falls inside it and the one at 40.8 falls outside.
        Host.visible = LatLngBounds(LatLng(40.0, 10.0), LatLng(40.5, 10.5))
        api("postPartner", """{"name":"Ciné Lumière","position":{"lat":40.2,"lon":10.3}}""")
        api("postPartner", """{"name":"Far away","position":{"lat":40.8,"lon":10.3}}""")
        val home = home()
        val vm = home.viewModel
        val inside = vm.poiRepository.postPoi(post(40.1, 10.1, "inside")).blockingGet().data
        // Four points at one spot, so the cluster manager groups them under a single marker.
        repeat(4) { vm.poiRepository.postPoi(post(40.4, 10.4, "grouped")).blockingGet() }
        // At latitude 40.6, just north of the view, so this point is listed only after the camera
        // move.
        vm.poiRepository.postPoi(post(40.6, 10.1, "north of the view")).blockingGet()

        // A location fix at the centre of the view starts the first load and a single camera move.
        home.locationCallback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = 40.25; longitude = 10.25 })))
        Host.waitFor { vm.weatherPois.value?.mapNotNull { it.comment }?.sorted() == List(4) { "grouped" } + "inside" && vm.partnersPois.value?.map { it.name } == listOf("Ciné Lumière") }
        assertEquals(LatLng(40.25, 10.25), vm.currentLocation)
        assertEquals(1, calls("moveCamera"))

        // A tap on a point's marker (untagged, as the map hands it back) opens its sheet; on a group's marker, the list of its points
        val clusters = HomeActivity::class.java.getDeclaredField("mClusterManager").apply { isAccessible = true }.get(home) as ClusterManager<*>
        // One plain marker for the inside point and one cluster marker for the four grouped
        // points.
        Host.waitFor { clusters.markerCollection.markers.size == 1 && clusters.clusterMarkerCollection.markers.size == 1 }
        home.onMarkerClick(clusters.markerCollection.markers.single())
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.findFragmentByTag(ShowPoiBottomSheetFragment.TAG)!!.requireArguments()
        assertEquals(inside.poiUid, sheet.getParcelable<WeatherPoi>(ShowPoiBottomSheetFragment.parcelableKey)!!.poiUid)
        // A cluster tap returns true, which consumes the click so the map runs no default action.
        assertTrue(home.onMarkerClick(clusters.clusterMarkerCollection.markers.single()))
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.supportFragmentManager.findFragmentByTag(ShowPoiListBottomSheetFragment.FRAGMENT_TAG)!!.requireArguments()
        assertEquals(List(4) { "grouped" }, list.getParcelableArrayList<WeatherPoi>(ShowPoiListBottomSheetFragment.PARCELABLE_KEY)!!.map { it.comment })

        // A view from latitude 40.55 to 41.0 leaves only the northern point and the far partner in
        // view.
        Host.moveCamera(LatLngBounds(LatLng(40.55, 10.0), LatLng(41.0, 10.5)))
        Host.waitFor { vm.weatherPois.value?.map { it.comment } == listOf("north of the view") && vm.partnersPois.value?.map { it.name } == listOf("Far away") }
    }

    @Test
    fun pointsReadOnSeveralThreadsAtOnceKeepTheirDates() {
        val repository = home().viewModel.poiRepository
        // A random latitude between 30 and 31 keeps these points apart from points that other
        // tests post to the host.
        val at = LatLng(30 + Random.nextDouble(), 20.0)
        // Thirty dates one minute apart, from now back to now minus 29 minutes, cut to whole
        // seconds so the dates that come back can equal them exactly.
        val dates = List(30) { Date((System.currentTimeMillis() / 1000 - it * 60) * 1000) }
        dates.forEach { repository.postPoi(post(at.latitude, at.longitude, "dated", it)).blockingGet() }
        // Forty searches run at the same time on the IO pool. Each read's set of dates must equal
        // the posted set, so any read that garbles a date under concurrency fails the test.
        val read = Single.merge(List(40) {
            repository.searchPOIForPositionAndRadius(at.latitude, at.longitude, 1.0, DateFormatter.formatDate(Date())).subscribeOn(Schedulers.io())
        }).map { it.data.map { poi -> poi.dateUTC }.toSet() }.toList().blockingGet()
        assertEquals(List(40) { dates.toSet() }, read)
    }

    @Test
    fun aPostStandsWhenTheReloadAroundTheUserFails() {
        val url = app.getString(R.string.api_base_url)
        val service = RetrofitApiBuilder.createBasicService(url, PoiService::class.java)
        // A proxy over the real service fails only the search around the user, with an
        // IOException, and passes every other call, including the post, to the real service.
        val reloadFails = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PoiService::class.java)) { _, method, args ->
            if (method.name == "searchPOIForPositionAndRadius") Single.error<GetPOIResponse>(IOException("offline")) else method.invoke(service, *args.orEmpty())
        } as PoiService
        // The view model is built by hand so that it uses the failing service instead of the
        // screen's own.
        val vm = HomeViewModel(PoiRepository(reloadFails), UserPreferences(app), AuthenticationRepository(RetrofitApiBuilder.createBasicService(url, AuthentService::class.java)))
        vm.currentLocation = LatLng(-21.1, 55.4)
        vm.postWezaPoi(post(-21.1, 55.4, "stored"))
        Host.waitFor { vm.errorState.value == OperationResult.ERROR_UNKNOWN }
        // The failed reload shows up in errorState, while the post result stays SUCCESS.
        assertEquals(ApiStatus.SUCCESS, vm.poiPostResult.value)
    }

    @Test
    fun postActionAsksForLocationServicesAndPermissionsThenOpensTheNewPointSheetWhereTheUserIs() {
        val home = home(anonymous = false, posted = false)
        val shadow = shadowOf(home)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        fun tapPost() = home.findViewById<View>(R.id.action_restriction_post_poi).performClick()
        fun answer(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        // Passes the screen the result of the last permission request it made, with the given
        // outcomes in the order they were requested.
        fun grant(vararg results: Int) = shadow.lastRequestedPermission.let { home.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, results) }
        // With GPS off, accepting the prompt opens the location source settings.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        tapPost()
        answer(R.id.accept)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.nextStartedActivity.action)

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With GPS on and location denied, the prompt leads to a permission request, and denying
        // that request leads to the app details settings.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        tapPost()
        answer(R.id.okButton)
        assertEquals(listOf(CAMERA), shadow.lastRequestedPermission.requestedPermissions.toList())
        grant(PERMISSION_DENIED)
        answer(R.id.okButton)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.nextStartedActivity.action)

        // Once both permissions are granted, the my-location layer is turned on once. After a fix,
        // a tap on post opens the new point sheet at the fix's latitude.
        shadowOf(app).grantPermissions(CAMERA)
        tapPost()
        answer(R.id.accept)
        assertEquals(listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), shadow.lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        grant(PERMISSION_GRANTED, PERMISSION_GRANTED)
        assertEquals(1, calls("setMyLocationEnabled"))
        home.locationCallback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = -21.05; longitude = 55.5 })))
        tapPost()
        Host.waitFor { home.supportFragmentManager.findFragmentByTag(NewPoiBottomSheetFragment.className) != null }
        val args = home.supportFragmentManager.findFragmentByTag(NewPoiBottomSheetFragment.className)!!.requireArguments()
        assertEquals(-21.05, args.getDouble(NewPoiBottomSheetFragment.latitudeKey), 0.0)
    }

    @Test
    fun typingListsMatchingCitiesAndATapMovesTheMapThereAndMarksIt() {
        val home = home()
        home.findViewById<View>(R.id.btn_search_open).performClick()
        home.findViewById<EditText>(R.id.search_input).setText("SAINTE")
        val list = home.findViewById<RecyclerView>(R.id.search_result_list)
        // The wait is for the third row to be bound; typing SAINTE lists exactly three cities,
        // with Sainte-Marie first.
        Host.waitFor { list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(3, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sainte-Marie", first.findViewById<TextView>(R.id.item_name).text.toString())
        first.performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.search_input_layout).visibility)
        // The tap hides the panel, sets the current location to the city's coordinates, animates
        // the camera once and adds one marker.
        assertEquals(LatLng(-20.990188, 55.519152), home.viewModel.currentLocation)
        assertEquals(1, calls("animateCamera"))
        assertEquals(1, calls("addMarker"))
    }

    @Test
    fun searchButtonMovesToTheGeocodedPlaceOrSaysNothingWasFound() {
        val home = home()
        val panel = home.findViewById<View>(R.id.search_input_layout)
        home.findViewById<View>(R.id.btn_search_open).performClick()
        home.findViewById<EditText>(R.id.search_input).setText("Nowhere at all")
        // The empty state appears once the typed text matches no city.
        Host.waitFor { home.findViewById<View>(R.id.empty_state).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btn_search).performClick()
        // The search button asks the geocoder shadow, which returns no address for this name.
        Host.waitFor { ShadowToast.getTextOfLatestToast() == "Aucun resultat trouvé" }
        assertEquals(View.VISIBLE, panel.visibility)
        // After the empty answer, the panel stays open and the loader is INVISIBLE.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.loading).visibility)

        home.findViewById<EditText>(R.id.search_input).setText("Piton des Neiges")
        home.findViewById<View>(R.id.btn_search).performClick()
        // The shadow resolves Piton des Neiges to -21.0983, 55.4792, which becomes the current
        // location.
        Host.waitFor { panel.visibility == View.GONE }
        assertEquals(LatLng(-21.0983, 55.4792), home.viewModel.currentLocation)
        assertEquals(1, calls("addMarker"))
    }

    @Test
    fun accountButtonOffersAnonymousUsersAnAccountAndOpensAccountForOthers() {
        val home = home()
        val shadow = shadowOf(home)
        // An anonymous user gets a dialog: the positive button opens registration for a result,
        // and the neutral button opens login; both set their EXTRA_KEY.
        home.findViewById<View>(R.id.btn_account).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val register = shadow.nextStartedActivityForResult
        assertEquals(RegisterActivity::class.java.name, register.intent.component!!.className)
        assertTrue(register.intent.getBooleanExtra(RegisterActivity.EXTRA_KEY, false))
        // Replays the registration result; its account-created flag makes home show the success
        // toast.
        shadow.receiveResult(register.intent, Activity.RESULT_OK, Intent().putExtra(HomeActivity.ACCOUNT_CREATED_EXTRA, true))
        assertEquals(app.getString(R.string.account_created_message), ShadowToast.getTextOfLatestToast())

        home.findViewById<View>(R.id.btn_account).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadow.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_KEY, false))

        // A user who is not anonymous goes straight to the account screen, with no dialog.
        home.sharedPreferencesManager.isAnonymousUser = false
        home.findViewById<View>(R.id.btn_account).performClick()
        assertEquals(AccountActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun validityPushShowsTheDialogOnHomeAndTheAnswerRenewsOrEndsThePoint() {
        val home = home()
        val repo = home.viewModel.poiRepository
        val now = System.currentTimeMillis()
        // Robolectric creates the messaging service, and the test passes it a message by hand, as
        // if it had been pushed.
        val service = Robolectric.setupService(WezaFirebaseMessagingService::class.java)
        fun listedAt(time: Long, uid: String) =
            repo.searchPOIForbound(41.0, 11.0, 41.2, 11.2, DateFormatter.formatDate(Date(time))).blockingGet().data.any { it.poiUid == uid }
        // Runs once answering yes and once answering no, each time with a new point.
        for (yes in listOf(true, false)) {
            // Dated 119 minutes, or 7,140,000 ms, before now.
            val date = Date(now - 119 * 60_000L)
            val uid = repo.postPoi(post(41.1, 11.1, "old", date)).blockingGet().data.poiUid!!
            // The data bundle carries type 100, the point's uid, its point type and its formatted
            // date.
            service.onMessageReceived(RemoteMessage(android.os.Bundle().apply {
                putString("type", "100"); putString("poi_uid", uid); putString("poi_type", "2"); putString("date", DateFormatter.formatDate(date))
            }))
            Host.waitFor { home.supportFragmentManager.findFragmentByTag(NotificationDialogFragment.tag()) != null }
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one dialog fragment is shown, and its title is formatted with the point's
            // time.
            assertEquals(1, home.supportFragmentManager.fragments.count { it is NotificationDialogFragment })
            val dialog = (home.supportFragmentManager.findFragmentByTag(NotificationDialogFragment.tag()) as DialogFragment).dialog as AlertDialog
            assertEquals(app.getString(R.string.notification_point_validity_title, DateFormatter.formatTime(date)),
                dialog.findViewById<TextView>(R.id.notification_title)!!.text.toString())
            dialog.getButton(if (yes) BUTTON_POSITIVE else android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
            Host.waitFor { home.supportFragmentManager.findFragmentByTag(NotificationDialogFragment.tag()) == null }
            screen.pause().resume() // the stored message was shown once: not again on resume
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(home.supportFragmentManager.findFragmentByTag(NotificationDialogFragment.tag()))
            // A yes must keep the point listed 30 minutes from now, and a no must drop it from the
            // list as of now.
            if (yes) Host.waitFor { listedAt(now + 30 * 60_000L, uid) } else Host.waitFor { !listedAt(System.currentTimeMillis(), uid) }
            // Either answer clears the flag that a validity notification is pending.
            assertTrue(!home.sharedPreferencesManager.needToShowValidityNotification)
        }
    }

    @Test
    fun resumeSendsTheFcmTokenOnlyWhenItChanged() {
        // IO work runs on the calling thread, so the token upload is finished when deliver
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val home = home()
        val vm = home.viewModel
        val prefs = home.sharedPreferencesManager
        fun deliver(token: Task<String>) {
            // onFcmTokenTask is private, so it is called by reflection with an already completed
            // Task.
            HomeViewModel::class.java.getDeclaredMethod("onFcmTokenTask", Task::class.java).apply { isAccessible = true }.invoke(vm, token)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Creates an anonymous user on the host and reads its id from the JSON reply.
        fun user() = Regex("\"id\":\"([^\"]+)\"").find(api("postUser", """{"anonymous":1}"""))!!.groupValues[1]
        fun fcmOf(uid: String): String? {
            // Reads the host's private users map, and the fcm field of one user, by reflection to
            // see which token the server holds.
            val u = (WezaStubServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(server) as Map<*, *>)[uid]!!
            return u.javaClass.getDeclaredField("fcm").apply { isAccessible = true }.get(u) as String?
        }
        val first = user()
        prefs.oauthToken = first
        // The first token is stored in olcCarambar and sent for the first user.
        deliver(Tasks.forResult("token-1"))
        assertEquals("token-1", prefs.olcCarambar)
        assertEquals("token-1", fcmOf(first))

        val second = user()
        prefs.oauthToken = second
        // The same token is not sent again for a second user, and a failed task changes nothing,
        // so the second user has no token on the host.
        deliver(Tasks.forResult("token-1"))
        deliver(Tasks.forException(Exception("no token")))
        assertNull(fcmOf(second))

        // For an unknown user, the upload of token-2 fails and olcCarambar keeps token-1, so
        // token-2 is sent again for the second user and reaches the host.
        prefs.oauthToken = "unknown-user"
        deliver(Tasks.forResult("token-2"))
        assertEquals("token-1", prefs.olcCarambar)
        prefs.oauthToken = second
        deliver(Tasks.forResult("token-2"))
        assertEquals("token-2", fcmOf(second))
    }
}
