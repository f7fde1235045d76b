/*
 * Home screen that shows a Google map of weather points of interest grouped into clusters, plus
 * partner markers. Both sets are fetched again for the visible region whenever the camera settles.
 * ViewModel LiveData observers draw the map and the search panel, but the map observers do nothing
 * until onMapReady has set mMap, built the cluster manager and set mapReady. Location starts with
 * onMapReady calling requestLocation; the first onLocationReceived then calls
 * centerOnUserLocation, which moves the camera and loads data. Without an active session a
 * restriction layout replaces the menu and map gestures are locked. A receiver, registered only
 * between onResume and onPause, shows a pending validity notification kept in preferences.
 */
package com.dalrelio.weza.screen.home

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.BaseLocationActivity
import com.dalrelio.weza.screen.account.AccountActivity
import com.dalrelio.weza.screen.login.LoginActivity
import com.dalrelio.weza.screen.partners.PartnersDetailsActivity
import com.dalrelio.weza.screen.register.RegisterActivity

import dagger.android.DispatchingAndroidInjector

import javax.inject.Inject

import androidx.core.app.ActivityCompat
import com.dalrelio.weza.databinding.ActivityHomeBinding
import dagger.android.AndroidInjection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import dagger.android.HasAndroidInjector
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import unnamed.NewPoiBottomSheetFragment
import unnamed.NotificationDialogFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.PermissionType
import unnamed.PoiCategory
import unnamed.ShowPoiBottomSheetFragment
import unnamed.ResultType
import unnamed.UserPreferences
import unnamed.ShowPoiListBottomSheetFragment
import androidx.lifecycle.ViewModelProvider
import unnamed.WeatherPoiClusterRenderer
import unnamed.WeatherPoiItem

import java.util.ArrayList

/**
 * Acts as the listener for clusters, cluster items, their info windows, plain markers and search
 * result picks, so every map and search click comes back into this activity.
 */
class HomeActivity : BaseLocationActivity(), OnMapReadyCallback, HasAndroidInjector,
    ClusterManager.OnClusterClickListener<WeatherPoiItem>,
    ClusterManager.OnClusterInfoWindowClickListener<WeatherPoiItem>,
    ClusterManager.OnClusterItemClickListener<WeatherPoiItem>,
    ClusterManager.OnClusterItemInfoWindowClickListener<WeatherPoiItem>, SearchResultAdapter.SearchPOIListener,
    GoogleMap.OnMarkerClickListener {

    companion object {

        //Notifications
        val NOTIFICATION_FILTER = "NOTIFICATION_RECEIVE_FILTER"
        val NOTIFICATION_DATA_EXTRA = "KEY_FOR_NOTIFICATION_DATA"

        /**
         * Boolean extra read from the result Intent in onActivityResult; only a value of true
         * produces the account created toast.
         */
        val ACCOUNT_CREATED_EXTRA = "CREATE_ACCOUNT_SUCCESS"

        /**
         * Passed to startActivityForResult when registering and matched in onActivityResult.
         */
        private val ACCOUNT_REQUEST_CODE = 100

    }

    private lateinit var binding: ActivityHomeBinding
    private lateinit var mMap: GoogleMap
    /**
     * Set true only in onMapReady, after setupClusterManager, so a true value means both lateinit
     * fields mMap and mClusterManager are initialized.
     */
    private var mapReady: Boolean = false
    private var lastMarker: Marker? = null
    /**
     * True by default. The account button sets it false so the next onResume skips recentering,
     * and that onResume then sets it back to true.
     */
    private var isExternaFlow = true
    /**
     * Part of a two step removal of selectedMarker across camera idle events, handled in
     * onCameraIdle.
     */
    private var markerPending = false
    /**
     * Marker for the latest search or geocode result, kept outside the cluster manager and removed
     * by onCameraIdle.
     */
    private var selectedMarker: Marker? = null
    private lateinit var mClusterManager: ClusterManager<WeatherPoiItem>
    /**
     * Used both as the zoom for centering and as the map minimum zoom preference, so the user
     * cannot zoom out past 13.
     */
    private val defaultZoom = 13f
    private lateinit var actionRestrictionPostPoi: TextView
    private lateinit var menu: RelativeLayout
    private lateinit var restrictionLayout: RelativeLayout
    /**
     * Partner markers are added straight to the map, not to the cluster manager, so they are kept
     * here and removed in full before each new partner list is drawn.
     */
    private val partnerMarkers = ArrayList<Marker>()
    /**
     * Search results are drawn only while this is true; it is set by the open button and cleared
     * in closeSearchPanel.
     */
    private var searchPanelVisible = false

    /**
     * Injected by AndroidInjection.inject in onCreate; the viewModels delegate below reads it, so
     * the view model must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var sharedPreferencesManager: UserPreferences

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * screen is in front.
     */
    private val notificationBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            showPendingNotification()
        }
    }

    val viewModel: HomeViewModel by viewModels { viewModelFactory }


    /**
     * Registers every LiveData observer with this activity as owner. Updates therefore arrive only
     * while the activity is at least started, which is after onCreate has set menu and the other
     * views.
     */
    fun observeViewModel() {
        viewModel.weatherPois.observe(this) { poiList ->
            if (mapReady) {
                // Clearing first means each emission replaces the clustered set; without it, items
                // from earlier regions would pile up as duplicates. cluster() then redraws for the
                // current zoom.
                mClusterManager.clearItems()
                poiList.forEach { poi -> mClusterManager.addItem(WeatherPoiItem(poi)) }
                mClusterManager.cluster()
            }
        }

        // Results that arrive while the panel is closed are ignored; closeSearchPanel also clears
        // them in the view model.
        viewModel.searchResults.observe(this) { poiList ->
            if (searchPanelVisible) {
                binding.loading.visibility = View.INVISIBLE
                if (poiList.isEmpty()) {
                    binding.searchResultList.visibility = View.GONE
                    binding.emptyState.visibility = View.VISIBLE
                    return@observe
                }
                binding.searchResultList.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                // A new adapter is built for each non empty result list, with this activity as the
                // listener that receives onItemSelected.
                val adapter = SearchResultAdapter(this, this)
                binding.searchResultList.adapter = adapter
                adapter.updateItems(poiList)
            }
        }

        viewModel.partnersPois.observe(this) { partenerList ->
            if (mapReady) {
                partnerMarkers.forEach { marker -> marker.remove() }
                partnerMarkers.clear()

                partenerList.forEach { p ->
                    val poiCategory = PoiCategory.fromCode(p.type)
                    val markerOptions = MarkerOptions().position(LatLng(p.position.lat, p.position.lon))
                    markerOptions.title(p.name)
                    markerOptions.icon(createColoredMarkerFor(poiCategory.getColorHex()))

                    val marker = mMap.addMarker(markerOptions)
                    // The partner object is stored as the marker tag; onMarkerClick checks this
                    // tag to send partner clicks to the details screen instead of the cluster
                    // manager.
                    marker?.tag = p
                    marker?.setZIndex(0f)
                    partnerMarkers.add(marker!!)
                }
            }
        }

        viewModel.userLikedPoi.observe(this) {
            refreshRestrictionLayout()
        }

        // Only a true value shows the loading indicator; false leaves the current visibility
        // unchanged.
        viewModel.poiRestricted.observe(this) {
            if (it) {
                binding.loading.visibility = View.VISIBLE
            }
        }

        viewModel.poiPostResult.observe(this) {
            refreshRestrictionLayout()
        }

        // Each emission of showWelcome opens a new welcome dialog.
        viewModel.showWelcome.observe(this) {
            AlertDialog.Builder(this).setTitle(R.string.welcome_title).setMessage(R.string.welcome_message)
                .setPositiveButton(R.string.ok, null).show()
        }

        viewModel.geocodedLocation.observe(this) {
            // A SPECIFIC_NO_DATA result hides the spinner and shows a toast but leaves the search
            // panel open, so the user can change the query.
            if (it.resultType == ResultType.SPECIFIC_NO_DATA) {
                binding.loading.visibility = View.INVISIBLE
                Toast.makeText(this, "Aucun resultat trouvé", Toast.LENGTH_LONG).show()
                return@observe
            }
            // The panel is closed before the mapReady check, so it closes even when the map cannot
            // move yet.
            closeSearchPanel()
            if (!mapReady) return@observe
            viewModel.currentLocation = it.latLng
            // The cluster manager is notified before the camera animation starts, so clustering is
            // updated for the current view.
            mClusterManager.onCameraIdle()
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(it.latLng, defaultZoom))
            // The result marker is colored from a hex string; only its hue is kept, so the search
            // marker sits outside the cluster manager and is removed by onCameraIdle.
            selectedMarker = mMap.addMarker(
                MarkerOptions().position(it.latLng).title(it.name).icon(
                    createColoredMarkerFor(
                        "#FE6618"
                    )
                )
            )
        }
    }

    /**
     * Resets the search panel. setText("") fires the TextWatcher, which sends an empty query to
     * getDataForSearch before clearSearchResults runs. Hiding the keyboard uses the input window
     * token.
     */
    private fun closeSearchPanel() {
        binding.searchInputLayout.visibility = View.GONE
        searchPanelVisible = false
        binding.loading.visibility = View.INVISIBLE
        binding.searchInput.setText("")
        viewModel.clearSearchResults()
        menu.visibility = View.VISIBLE
        binding.searchResultList.visibility = View.GONE
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    /**
     * Centers only when permission, GPS, a received location and the map are all available.
     * Otherwise it asks for location and returns, leaving centerOnNextLocation true so the next
     * onLocationReceived tries again.
     */
    fun centerOnUserLocation() {
        lastMarker?.remove()
        if (hasLocationPermission() && isGpsEnabled()) {

            if (!locationUpdated || !mapReady || lastLocation == null) {
                requestLocation()
                return
            }
            val latLng = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
            viewModel.currentLocation = latLng
            // Turns on the map's my location layer; location permission was already checked in the
            // outer if.
            mMap.setMyLocationEnabled(true)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom))
            if (locationUpdated && mapReady) {
                // Loads weather POIs and partners for the region just shown, using the corners
                // from getVisibleBounds.
                val bounds = getVisibleBounds()
                viewModel.loadWeatherPoisInBounds(bounds.first, bounds.second)
                viewModel.loadPartnersWithinBounds(bounds.first, bounds.second)
            }
            // After a successful centering, later location updates leave the camera alone until
            // onResume sets the flag again.
            centerOnNextLocation = false
        } else {
            // A missing permission is asked for first; the GPS dialog appears only when permission
            // is granted but GPS is off.
            if (!hasLocationPermission()) {
                showPermissionDialog()
            } else {
                showGpsDialog()
            }
        }
    }

    /**
     * A null data Intent gives a null isAccountCreated, which is not equal to true, so no toast is
     * shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val isAccountCreated = data?.getBooleanExtra(ACCOUNT_CREATED_EXTRA, false)
            if (isAccountCreated == true) {
                Toast.makeText(this, R.string.account_created_message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger injection runs before super.onCreate so the injected fields exist before any
        // fragment or view model is restored.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        restrictionLayout = findViewById(R.id.restriction_layout)
        actionRestrictionPostPoi = findViewById(R.id.action_restriction_post_poi)
        // Observers are registered before menu is assigned. This works because LiveData delivers
        // updates only after onStart, when menu has been set.
        observeViewModel()
        menu = findViewById(R.id.menu)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later, after the map is ready; map state cannot be used until then.
        mapFragment.getMapAsync(this)

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Every edit, including deletions and the clear done in closeSearchPanel, sends
                // the full current text to getDataForSearch.
                viewModel.getDataForSearch(p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        })

        bindClickListeners()

        // mapReady is still false here, so this call only sets layout visibility; gestures are set
        // in onMapReady.
        refreshRestrictionLayout()
    }

    fun bindClickListeners() {
        binding.btnLocation.setOnClickListener { ensureLocationReady() }
        binding.btnAccount.setOnClickListener {
            // Anonymous users get the create account dialog instead of the account screen.
            if (sharedPreferencesManager.isAnonymousUser) {
                showCreateAccountDialog()
            } else {
                isExternaFlow = false
                startActivity(Intent(this, AccountActivity::class.java))
            }
        }
        // Opening search hides the menu and resets the empty state and loading views, so stale
        // indicators from a previous search are not shown.
        binding.btnSearchOpen.setOnClickListener {
            binding.searchInputLayout.visibility = View.VISIBLE
            searchPanelVisible = true
            binding.emptyState.visibility = View.INVISIBLE
            binding.loading.visibility = View.INVISIBLE
            menu.visibility = View.GONE
        }
        binding.btnSearchClose.setOnClickListener { closeSearchPanel() }
        binding.btnSearch.setOnClickListener {
            // The spinner stays visible until the geocodedLocation observer hides it, either
            // through the no data branch or through closeSearchPanel.
            binding.loading.visibility = View.VISIBLE
            viewModel.geocodeLocation(binding.searchInput.text.toString(), this)
        }
        // The restriction layout button uses the same checks as the location button, through
        // ensureLocationReady.
        actionRestrictionPostPoi.setOnClickListener { ensureLocationReady() }
    }

    /**
     * Converts the hex color to HSV and keeps only the hue, because default markers accept only a
     * hue. For "#FE6618": max 254, min 24, delta 230, hue = 60 * (102 - 24) / 230 ≈ 20.3 degrees.
     */
    private fun createColoredMarkerFor(colorHex: String): BitmapDescriptor {
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.parseColor(colorHex), hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }

    /**
     * Shows the menu or the restriction layout depending on the session. When the session is
     * active and the map exists, scroll and zoom gestures are turned back on.
     */
    private fun refreshRestrictionLayout() {
        if (viewModel.isSessionActive()) {
            restrictionLayout.visibility = View.GONE
            menu.visibility = View.VISIBLE
            if (mapReady) {
                mMap.uiSettings.setScrollGesturesEnabled(true)
                mMap.uiSettings.setZoomGesturesEnabled(true)
            }
        } else {
            restrictionLayout.visibility = View.VISIBLE
            menu.visibility = View.GONE
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.setMapToolbarEnabled(false)
        mMap.uiSettings.setZoomControlsEnabled(false)

        // Map gestures are locked while no session is active; refreshRestrictionLayout turns them
        // back on.
        if (!viewModel.isSessionActive()) {
            mMap.uiSettings.setScrollGesturesEnabled(false)
            mMap.uiSettings.setZoomGesturesEnabled(false)
        }

        mMap.setOnCameraIdleListener {
            onCameraIdle()
        }
        // With defaultZoom as the minimum, any camera move asking for less than 13 is clamped to
        // 13.
        mMap.setMinZoomPreference(defaultZoom)

        // The cluster manager is built before mapReady becomes true, so observers that check
        // mapReady never reach an uninitialized mClusterManager.
        setupClusterManager()
        mapReady = true

        // Starts the location request, whose result arrives in onLocationReceived and leads to the
        // first centering.
        requestLocation()
    }

    /**
     * Starts true so the first location fix centers the map; onResume sets it true again and
     * centerOnUserLocation clears it.
     */
    private var centerOnNextLocation = true

    override fun onLocationReceived(location: Location) {
        if (centerOnNextLocation) {
            // centerOnUserLocation touches views and the map, so it is posted to the UI thread
            // whichever thread delivered the update.
            runOnUiThread { centerOnUserLocation() }
        }

    }

    /**
     * Returning false lets the map's default marker click handling run as well as opening the
     * detail sheet.
     */
    override fun onClusterItemClick(item: WeatherPoiItem?): Boolean {
        item?.let {
            val bottomSheetFragment = ShowPoiBottomSheetFragment.newInstance(it.weatherPoi)
            bottomSheetFragment.show(supportFragmentManager, ShowPoiBottomSheetFragment.TAG)
        }
        return false
    }

    /**
     * An info window tap on a single item opens the same detail sheet as tapping the item.
     */
    override fun onClusterItemInfoWindowClick(item: WeatherPoiItem?) {
        item?.let {
            val bottomSheetFragment = ShowPoiBottomSheetFragment.newInstance(it.weatherPoi)
            bottomSheetFragment.show(supportFragmentManager, ShowPoiBottomSheetFragment.TAG)
        }
    }

    /**
     * Gathers the weather POIs of every item in the cluster into one list for the list sheet.
     */
    override fun onClusterInfoWindowClick(cluster: Cluster<WeatherPoiItem>?) {
        cluster?.let {
            val poiList = ArrayList<WeatherPoi>()
            it.items.forEach { item ->
                poiList.add(item.weatherPoi)
            }

            val bottomSheetFragment = ShowPoiListBottomSheetFragment.newInstance(poiList)
            bottomSheetFragment.show(supportFragmentManager, ShowPoiListBottomSheetFragment.FRAGMENT_TAG)
        }

    }

    /**
     * Same list sheet as a cluster info window tap; returning true consumes the click so the map
     * does nothing more.
     */
    override fun onClusterClick(cluster: Cluster<WeatherPoiItem>?): Boolean {
        cluster?.let {
            val poiList = ArrayList<WeatherPoi>()
            it.items.forEach { item ->
                poiList.add(item.weatherPoi)
            }

            val bottomSheetFragment = ShowPoiListBottomSheetFragment.newInstance(poiList)
            bottomSheetFragment.show(supportFragmentManager, ShowPoiListBottomSheetFragment.FRAGMENT_TAG)
        }
        return true
    }

    /**
     * Handles a tapped search result the same way as a geocode result, but with zoom 12 and the
     * built-in orange hue. Zoom 12 is below the minimum preference, so the camera ends at 13.
     */
    override fun onItemSelected(searchDataViewModel: HomeViewModel.SearchDataViewModel) {
        closeSearchPanel()
        if (!mapReady) return
        viewModel.currentLocation = searchDataViewModel.latLng
        mClusterManager.onCameraIdle()
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(searchDataViewModel.latLng, 12f))
        selectedMarker =
            mMap.addMarker(
                MarkerOptions().position(searchDataViewModel.latLng).title(searchDataViewModel.name)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
            )
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterReceiver in onPause, so the receiver is registered only while the
        // screen is resumed.
        registerReceiver(notificationBroadcast, IntentFilter(NOTIFICATION_FILTER))
        // On a normal return the map is centered again on the next location fix. After returning
        // from the account screen only the flag is reset and the camera stays where it was.
        if (locationUpdated && mapReady && isExternaFlow) {
            centerOnNextLocation = true
            requestLocation()
        } else if (!isExternaFlow) {
            isExternaFlow = true
        }

        viewModel.fetchFcmToken()
        // Catches notifications that were saved while the screen was paused and the receiver was
        // unregistered.
        showPendingNotification()
    }

    override fun onPause() {
        unregisterReceiver(notificationBroadcast)
        super.onPause()
    }

    /**
     * Builds the north west and south east corners from the visible bounds. For example, SW
     * (48.80, 2.25) and NE (48.90, 2.42) give NW (48.90, 2.25) and SE (48.80, 2.42).
     */
    fun getVisibleBounds(): Pair<LatLng, LatLng> {
        val currentLatLngBounds = mMap.projection.visibleRegion.latLngBounds
        val southWest = currentLatLngBounds.southwest
        val northEast = currentLatLngBounds.northeast
        val northWest = LatLng(northEast.latitude, southWest.longitude)
        val southEast = LatLng(southWest.latitude, northEast.longitude)
        return Pair(northWest, southEast)
    }

    /**
     * Runs after every camera move settles; it reloads data only once a location has been
     * received, and it always lets the cluster manager recluster.
     */
    fun onCameraIdle() {
        if (locationUpdated && mapReady) {
            val bounds = getVisibleBounds()
            viewModel.loadWeatherPoisInBounds(bounds.first, bounds.second)
            viewModel.loadPartnersWithinBounds(bounds.first, bounds.second)
        }

        mClusterManager.onCameraIdle()
        // The search marker outlives the first idle after it was placed and goes on the next one
        if (selectedMarker != null && !markerPending) {
            // Tracing it: the idle after the result animation sets pending, and the next user
            // move's idle removes the marker.
            markerPending = true
        } else if (markerPending) {
            selectedMarker?.remove()
            selectedMarker = null
            markerPending = false
        }
    }

    /**
     * Checks in order: GPS, then location received with camera permission granted (open the
     * sheet), then camera permission, then location permission, then asking for a location fix.
     */
    fun ensureLocationReady() {
        if (!isGpsEnabled()) {
            showGpsDialog()
        } else if (locationUpdated && hasCameraPermission()) {
            showNewPoiSheet()
        } else if (!hasCameraPermission()) {
            showPhotoPermissionsDialog()
        } else if (!hasFineLocationPermission() && !hasCoarseLocationPermission()) {
            showPermissionDialog()
        } else if (!locationUpdated && hasLocationPermission()) {
            requestLocation()
        }
    }

    /**
     * Runs only when preferences flag a pending notification. It cancels all of this app's shown
     * notifications, opens the dialog with the stored values, then clears them so each one is
     * shown once.
     */
    private fun showPendingNotification() {
        if (sharedPreferencesManager.needToShowValidityNotification) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()

            val poiUid = sharedPreferencesManager.validityNotificationPoiUid

            val imageUrl = sharedPreferencesManager.validityNotificationPoiImageUrl
            val time = sharedPreferencesManager.validityNotificationPoiTime
            val type = sharedPreferencesManager.validityNotificationPoiType

            val dialogFragment = NotificationDialogFragment.newInstance(imageUrl, poiUid, time, type)

            dialogFragment.show(supportFragmentManager, NotificationDialogFragment.tag())

            sharedPreferencesManager.clearValidityNotification()
        }
    }

    fun showNewPoiSheet() {
        try {
            // If no last location is known, the !! throws inside the try and the sheet is not
            // shown; the user is told the position is not known yet.
            NewPoiBottomSheetFragment.newInstance(lastLocation!!.latitude, lastLocation!!.longitude)
                .show(supportFragmentManager, NewPoiBottomSheetFragment.className)
        } catch (ex: Exception) {
            Toast.makeText(this, R.string.location_unknown, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Yes opens registration for a result, which onActivityResult turns into a toast. The neutral
     * button opens login without a result. No only closes the dialog.
     */
    fun showCreateAccountDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.create_account_title)
        builder.setMessage(R.string.create_account_message)
        builder.setPositiveButton(R.string.yes) { _, _ ->
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra(RegisterActivity.EXTRA_KEY, true)
            startActivityForResult(intent, ACCOUNT_REQUEST_CODE)
        }
        builder.setNegativeButton(R.string.no, null)
        builder.setNeutralButton(getString(R.string.connect_in_app)) { _, _ ->
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra(LoginActivity.EXTRA_KEY, true)
            startActivity(intent)
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Opens this package's system app details screen, where a denied permission can be granted by
     * hand.
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Partner markers are handled here because they are not cluster items; every other marker
     * click goes to the cluster manager, which dispatches to the cluster listeners above.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag is PartnersPoi) {
            val intent = Intent(this, PartnersDetailsActivity::class.java)
            val key = PartnersDetailsActivity.getPoiKey()
            intent.putExtra(key, marker.tag as PartnersPoi)
            startActivity(intent)
            return true
        }
        return mClusterManager.onMarkerClick(marker)
    }

    /**
     * Setting false makes the next onResume skip recentering, and that onResume restores true.
     */
    fun setIsExternalFlow(isExternal: Boolean) {
        isExternaFlow = isExternal
    }

    /**
     * The dialog cannot be cancelled from outside; OK asks for the camera permission, and the
     * answer arrives in onRequestPermissionsResult under the CAMERA request code.
     */
    fun showPhotoPermissionsDialog() {
        val permissionsDialogView = this.layoutInflater.inflate(R.layout.dialog_picture_permissions, null)
        val okButton = permissionsDialogView.findViewById<Button>(R.id.okButton)
        val cancelButton = permissionsDialogView.findViewById<TextView>(R.id.cancelButton)

        val permissionsDialog = MaterialDialog.Builder(this).cancelable(false)
            .customView(permissionsDialogView, false).build()

        okButton.setOnClickListener {
            permissionsDialog.dismiss()
            val cameraPermission = PermissionType.CAMERA
            ActivityCompat.requestPermissions(this, cameraPermission.permissions, cameraPermission.requestCode)
        }
        cancelButton.setOnClickListener { permissionsDialog.dismiss() }
        permissionsDialog.show()
    }

    /**
     * Shown for a denied location or camera request; OK opens the app settings screen.
     */
    fun showPermissionsDeniedDialog() {
        val permissionsDialogView = this.layoutInflater.inflate(R.layout.dialog_picture_permissions_denied, null)
        val okButton = permissionsDialogView.findViewById<Button>(R.id.okButton)
        val cancelButton = permissionsDialogView.findViewById<Button>(R.id.cancelButton)
        val permissionsDialog = AlertDialog.Builder(this).setView(permissionsDialogView).setCancelable(false).show()

        okButton.setOnClickListener {
            permissionsDialog.dismiss()
            openAppSettings()
        }
        cancelButton.setOnClickListener { permissionsDialog.dismiss() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PermissionType.LOCATION.requestCode) {
            // Only the first result is checked. If it is granted but fine location still is not,
            // for example when only coarse was given, fine location is asked for again and the
            // method returns.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PermissionType.LOCATION.requestCode
                    )
                    return
                }
                mMap.setMyLocationEnabled(true)
                requestLocation()
            } else {
                showPermissionsDeniedDialog()
            }
        } else if (requestCode == PermissionType.CAMERA.requestCode) {
            // Once the camera permission is granted, the new POI sheet opens directly without
            // pressing the button again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showNewPoiSheet()
            } else {
                showPermissionsDeniedDialog()
            }
        }
    }

    /**
     * Needs mMap to be set. Map info window clicks go to the cluster manager, while marker clicks
     * come to this activity first so partner markers can be handled before the rest are forwarded.
     */
    fun setupClusterManager() {
        mClusterManager = ClusterManager<WeatherPoiItem>(this, mMap)
        val clusterRenderer = WeatherPoiClusterRenderer(this, mMap, mClusterManager)
        mClusterManager.renderer = clusterRenderer

        mMap.setOnInfoWindowClickListener(mClusterManager)
        mMap.setOnMarkerClickListener(this)

        mClusterManager.setOnClusterClickListener(this)
        mClusterManager.setOnClusterInfoWindowClickListener(this)
        mClusterManager.setOnClusterItemClickListener(this)
        mClusterManager.setOnClusterItemInfoWindowClickListener(this)
    }

    /**
     * Lets fragments hosted by this activity be injected through the same Dagger component.
     */
    override fun androidInjector(): DispatchingAndroidInjector<Any> {
        return androidInjector
    }
}
