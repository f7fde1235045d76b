/*
 * Shows one weather point passed in the launching intent under the companion's key. onCreate
 * injects dependencies, builds a HomeViewModel from the injected factory and looks up the views,
 * then bindPoi fills text, picture and like state from the parcelable extra and subscribes to the
 * view model's LiveData. A like tap updates the count and tint locally before asking the view
 * model to record it, and later LiveData values overwrite the count and the liked flag. The
 * embedded MapView is driven by forwarding each activity lifecycle callback to it, with its saved
 * state kept in a nested bundle. onMapReady reads the same extra again to place a marker on a map
 * that cannot be moved.
 */
package com.dalrelio.weza.screen.poidetails

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.huangyz0918.androidwm.WatermarkBuilder
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.WeatherPoi
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.home.HomeViewModel

import dagger.android.AndroidInjection
import javax.inject.Inject

import unnamed.DateFormatter
import unnamed.ImageShareHelper
import unnamed.UserPreferences
import unnamed.PoiType

class WezaPoiDetailsActivity : BaseActivity(), OnMapReadyCallback {

    companion object {
        private const val POI_EXTRA_KEY = "KEY_FOR_WEZA_POI"

        /**
         * Exposes the private key so callers can put the WeatherPoi extra that bindPoi and
         * onMapReady read back under that same key.
         */
        val extraKey : String
            get() {
                return POI_EXTRA_KEY
            }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built in onCreate by calling the factory's create directly rather than through a
     * ViewModelProvider, so the instance is not kept in a ViewModelStore.
     */
    lateinit var  viewModel : HomeViewModel

    /**
     * Key of the nested bundle where the MapView's own state is saved in onSaveInstanceState and
     * looked up again in onCreate.
     */
    private val mapViewBundleKey: String =
        "MapViewBundleKey"
    lateinit var poiPicture : ImageView
    lateinit var userName : TextView
    lateinit var poiTime : TextView
    lateinit var weatherType : TextView
    lateinit var poiNbLike : TextView
    lateinit var toolbar : Toolbar
    lateinit var weatherAnimation : ImageView
    lateinit var adminLayout: LinearLayout
    lateinit var likeContainer: LinearLayout
    lateinit var poiFacebookShare : LinearLayout

    lateinit var mapView: MapView
    /**
     * Set only once onMapReady runs, and null until then.
     */
    var googleMap: GoogleMap? = null

    lateinit var likeButton : ImageView

    /**
     * Guard for the like click. The first tap sets it true, and the userLikedPoi and
     * userLikedPoiDetail observers set it either way. While it is true, a tap shows a toast
     * instead of liking again.
     */
    var liked = false

    @Inject
    lateinit var sharedPreferencesManager: UserPreferences

    /**
     * Tints the like icon with colorPrimary to mark it as liked. API 29 and above use
     * BlendModeColorFilter, and older versions use the PorterDuff overload with the same SRC_ATOP
     * mode.
     */
    private fun tintLikeButtonPrimary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            likeButton.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), BlendMode.SRC_ATOP)
        } else {
            likeButton.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Starts a delayed fade on likeContainer before the text changes, so the new count inside that
     * container fades in instead of being swapped instantly.
     */
    private fun setNbLike(value: String) {
        val delayedTransition = Fade(Fade.IN or Fade.OUT)
        TransitionManager.beginDelayedTransition(likeContainer, delayedTransition)
        poiNbLike.text= value
    }

    /**
     * Grey counterpart of tintLikeButtonPrimary, applied when the user has not liked the point.
     */
    private fun tintLikeButtonGrey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            likeButton.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(this, R.color.weza_grey_light_transparent), BlendMode.SRC_ATOP)
        } else {
            likeButton.setColorFilter(
                ContextCompat.getColor(this, R.color.weza_grey_light_transparent),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Builds the shared image from what is on screen, not from the URL. The ImageShareHelper
     * overlay is laid over a bitmap copy of poiPicture's drawable, the result is turned into a
     * URI, and an ACTION_SEND intent carrying that stream and a text is shown through a chooser.
     */
    private fun shareImage() {

        val overlay = ImageShareHelper.createShareOverlay(this)
        val drawable = poiPicture.drawable ?: return
        // This converts whatever drawable poiPicture holds when tapped, which is the error
        // placeholder if loading failed. While the picture is loading there is none to share.
        val watermark = WatermarkBuilder.create(this, drawable.toBitmap()).loadWatermarkImage(overlay).getWatermark()

        val bitmap: Bitmap = watermark.outputImage
        val uri :Uri?  = ImageShareHelper.getImageUri(bitmap, this)

        // When getImageUri returns null, nothing is shared and no message is shown.
        if (uri != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_title))
            // The wildcard image type lets any app that accepts images appear in the chooser.
            shareIntent.type = "image/*"
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.share_image)
                )
            )
        }
    }

    /**
     * Loads the remote picture into poiPicture with Glide, caching both source and transformed
     * data on disk. The listener only intervenes when the load fails.
     */
    private fun loadPicture(pictureUrl: String) {

        Glide.with(this)
            .load(pictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    poiPicture.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@WezaPoiDetailsActivity,
                            R.drawable.ic_error_photo_default
                        )
                    )
                    // The placeholder is set directly, and returning true keeps Glide from
                    // clearing it.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the loaded drawable into poiPicture itself.
                    return false
                }
            })
            .into(poiPicture)
    }

    /**
     * Reads the WeatherPoi extra and fills the screen, then wires the like, share and admin
     * handlers and the view model observers. It runs once, from onCreate, before the map is
     * created.
     */
    private fun bindPoi() {

        if (intent.hasExtra(POI_EXTRA_KEY)) {
            val poi = intent.getParcelableExtra<WeatherPoi>(POI_EXTRA_KEY)!!

            // The date goes through DateFormatter only when dateUTC is present.
            poiTime.text = getString(R.string.time_at, poi.dateUTC?.let { DateFormatter.format(it) })

            // Anonymous is shown when anonymousUser equals 1, and also when the pseudo is null or
            // empty. Otherwise the pseudo is shown with its first letter upper-cased, so a pseudo
            // of "rain" fills posted_by with "Rain".
            val userText : String = if(poi.anonymousUser != 1) {
                if (!poi.userPseudo.isNullOrEmpty()) {
                    getString(R.string.posted_by, poi.userPseudo.capitalize())
                } else {
                    getString(R.string.anonymous)
                }
            }else{
                getString(R.string.anonymous)
            }

            userName.text = userText

            val weatherType = poi.weather
            // The PoiType found here supplies the label and icon resources below, and the night
            // check.
            val weatherTypeValue = PoiType.fromWeather(weatherType)

            // There are three cases. With a picture, the label, icon and share control are shown
            // and the picture loads. Without a picture but with one of the six night types, the
            // label and icon show without sharing. Otherwise a message image replaces the picture,
            // and the icon and share control are hidden.
            if(!poi.picture.isNullOrEmpty()){

                this.weatherType.text = getString(weatherTypeValue.labelRes)
                loadPicture(poi.picture)
                weatherAnimation.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        weatherTypeValue.iconRes
                    )
                )

                poiFacebookShare.visibility= View.VISIBLE

            }else if((weatherTypeValue == PoiType.NIGHT_MIST)||
                    (weatherTypeValue == PoiType.NIGHT_CLEAR)||
                    (weatherTypeValue == PoiType.NIGHT_STORM)||
                    (weatherTypeValue == PoiType.NIGHT_RAINY)||
                    (weatherTypeValue == PoiType.NIGHT_WINDY)||
                    (weatherTypeValue == PoiType.NIGHT_CLOUDY)) {

                poiFacebookShare.visibility= View.GONE
                this.weatherType.text = getString(weatherTypeValue.labelRes)
                weatherAnimation.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        weatherTypeValue.iconRes
                    ))

            } else {

                poiFacebookShare.visibility= View.GONE
                this.weatherType.setText(R.string.photo_supprime)
                weatherAnimation.visibility = View.GONE
                poiPicture.setImageDrawable(
                    ContextCompat.getDrawable(
                        this, R.drawable.ic_error_photo_with_message
                    )
                )
            }


            // On the first tap the count shows nbLike + 1 at once, so 4 becomes 5, and the tint
            // turns primary before the view model is asked to record the like. The latestLikeCount
            // observer can later replace that number.
            likeContainer.setOnClickListener {

                if(!liked) {
                    liked = true
                    tintLikeButtonPrimary()
                    setNbLike((poi.nbLike+1).toString())
                    viewModel.likeWeatherPoi(poi, poi.nbLike)
                }else{
                    Toast.makeText(this, R.string.like_already_done, Toast.LENGTH_LONG).show()
                }

            }

            // Initial count taken from the extra. The click handler and the latestLikeCount
            // observer overwrite it.
            poiNbLike.text = (poi.nbLike).toString()

            // Requires poiUid to be non-null. The like state shown afterwards comes from the
            // userLikedPoi and userLikedPoiDetail observers below, which set both liked and the
            // tint.
            viewModel.checkUserLikedPoiDetail(poi.poiUid!!)

            poiFacebookShare.setOnClickListener {

                shareImage()
            }

        } else {

            // Without the extra, an error toast is shown and the activity finishes. finish() only
            // schedules the close, so the admin and observer setup below still runs in this case.
            Toast.makeText(this,
                getString(R.string.show_details_error),
                Toast.LENGTH_LONG).show()

            finish()
        }

        // The admin control is shown only when the injected preferences flag the user as admin.
        // Confirming its dialog reads the extra from the intent again and passes that poi to
        // reportPoi.
        if (sharedPreferencesManager.isAdminUser) {
            adminLayout.visibility = View.VISIBLE

            adminLayout.setOnClickListener {

                AlertDialog.Builder(this)
                    .setTitle("Suppression")
                    .setMessage("Voulez-vous supprimer ce point méteo")
                    .setPositiveButton(
                        android.R.string.yes
                    ) { _, _ ->
                        val poi = intent.getParcelableExtra<WeatherPoi>(POI_EXTRA_KEY)!!
                        viewModel.reportPoi(poi)
                    }
                    .setNegativeButton("Annuler", null)
                    .setCancelable(false)
                    .show()
            }

        } else {
            adminLayout.visibility = View.GONE
        }

        // Shows one of two fixed, non-cancelable dialogs, depending on whether denounceEvent emits
        // true or false.
        viewModel.denounceEvent.observe(this) {
            if (it) {

                AlertDialog.Builder(this)
                    .setTitle("Lé bon")
                    .setMessage("Point la i existe pi !!")
                    .setPositiveButton(
                        android.R.string.yes,
                        null
                    )
                    .setCancelable(false)
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setTitle("Lé pa bon")
                    .setMessage("Nou la pa pu efface a li, appel Maxime")
                    .setPositiveButton(
                        android.R.string.yes,
                        null
                    )
                    .setCancelable(false)
                    .show()
            }
        }

        // Any emitted value, whatever it holds, opens the non-cancelable like_done dialog.
        viewModel.likeRestricted.observe(this) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.like_done_title))
                .setMessage(getString(R.string.like_done_message))
                .setPositiveButton(
                    android.R.string.yes,
                    null
                )
                .setCancelable(false)
                .show()
        }

        // Replaces the displayed count directly, without the fade used by setNbLike.
        viewModel.latestLikeCount.observe(this){
            poiNbLike.text = it.toString()
        }

        // Both like-state LiveData fields drive liked and the tint in the same way, so whichever
        // emits last decides what is shown.
        viewModel.userLikedPoi.observe(this) {
            if(!it) {
                liked = false
                tintLikeButtonGrey()
            }else {
                liked = true
                tintLikeButtonPrimary()
            }
        }

        viewModel.userLikedPoiDetail.observe(this) {
            if(!it) {
                liked = false
                tintLikeButtonGrey()
            }else {
                liked = true
                tintLikeButtonPrimary()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory and preferences are set before
        // anything reads them. bindPoi needs viewModel and every view, so it must follow those
        // assignments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_details)

        viewModel = viewModelFactory.create(HomeViewModel::class.java)

        poiPicture = findViewById(R.id.poi_picture)
        userName = findViewById(R.id.user_name)
        poiTime = findViewById(R.id.poi_time)
        toolbar = findViewById(R.id.poi_details_toolbar)
        weatherAnimation = findViewById(R.id.weather_animation)
        weatherType = findViewById(R.id.weather_type)
        adminLayout = findViewById(R.id.admin_layout)
        likeContainer = findViewById(R.id.like_container)
        likeButton = findViewById(R.id.like_button)
        poiNbLike = findViewById(R.id.poi_nb_like)
        poiFacebookShare = findViewById(R.id.poi_facebook_share)

        setSupportActionBar(toolbar)
        bindPoi()


        // Only the nested map bundle is handed to the MapView, which restores the map's state
        // after recreation. On first launch it is null.
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(mapViewBundleKey)
        }

        mapView = findViewById(R.id.map)
        mapView.onCreate(mapViewBundle)

        // The map instance arrives later through onMapReady on the main thread.
        mapView.getMapAsync(this);
    }

    override fun onDestroy() {
        // Each lifecycle override here forwards to the MapView, as the Maps API requires for a
        // MapView hosted directly in an activity. Destroy pairs with the mapView.onCreate call in
        // onCreate.
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The toolbar's up arrow acts as back, and the call still falls through to the
            // superclass.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * The map's state goes into a bundle nested under mapViewBundleKey, which is created on the
     * first save, so it stays apart from the activity's own keys. onCreate reads it back from that
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var mapViewBundle: Bundle? = outState.getBundle(mapViewBundleKey)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(mapViewBundleKey, mapViewBundle)
        }

        mapView.onSaveInstanceState(mapViewBundle)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    /**
     * Keeps the map as a static preview. The toolbar, zoom controls, and scroll and zoom gestures
     * are off, and zoom never goes below 12.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        this.googleMap = googleMap
        googleMap.uiSettings?.setMapToolbarEnabled(false)
        googleMap.uiSettings?.setZoomControlsEnabled(false)
        googleMap.uiSettings?.setScrollGesturesEnabled(false)
        googleMap.uiSettings?.setZoomGesturesEnabled(false)

        googleMap.setMinZoomPreference(12f)

        // The map callback reads the extra on its own and requires the poi's location to be
        // non-null. Without the poi bindPoi has already finished the screen, and nothing is placed.
        val poi = intent.getParcelableExtra<WeatherPoi>(POI_EXTRA_KEY) ?: return

        // The camera centers on the poi at zoom 12, the same as the minimum. The marker's snippet
        // shows the weather label from the same PoiType lookup that bindPoi uses.
        val latLng = LatLng(poi.location!!.lat, poi.location!!.lon)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        googleMap.addMarker(
            MarkerOptions()
                .title(getString(R.string.weahter_place))
                .snippet(
                    getString(
                        PoiType.fromWeather(poi.weather).labelRes))
                .position(latLng)
        )
    }
}
