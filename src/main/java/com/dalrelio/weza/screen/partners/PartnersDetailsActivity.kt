/*
 * Shows one partner point of interest that arrives as a Parcelable intent extra: its name,
 * description, category, optional URL and picture, plus a Google map with a marker. onCreate binds
 * the views and fills them through bindPoi, then creates the MapView and requests the map
 * asynchronously. onMapReady then positions the camera and adds the marker. The lifecycle
 * overrides forward each callback to the MapView, and the map's state is kept in a nested bundle
 * of the saved instance state. The share row can watermark the displayed picture and send it
 * through a chooser.
 */
package com.dalrelio.weza.screen.partners

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.GlideException
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.screen.BaseActivity
import android.graphics.drawable.Drawable
import unnamed.ImageShareHelper
import unnamed.PoiCategory
import unnamed.UserPreferences
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import dagger.android.AndroidInjection
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.MarkerOptions
import com.bumptech.glide.request.RequestListener
import androidx.core.content.ContextCompat
import com.huangyz0918.androidwm.WatermarkBuilder
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.google.android.gms.maps.OnMapReadyCallback

class PartnersDetailsActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var poiPicture: ImageView
    private lateinit var poiNoPicture: ImageView
    private lateinit var partnersName: TextView
    private lateinit var description: TextView
    private lateinit var partnesType: TextView
    private lateinit var partnerUrl: TextView
    private lateinit var partnersDetailsToolbar: Toolbar
    private lateinit var poiFacebookShare: LinearLayout
    private lateinit var mapView: MapView
    /**
     * Stays null until onMapReady runs, and nothing else in this class reads it.
     */
    private var googleMap: GoogleMap? = null
    var sharedPreferencesManager: UserPreferences? = null
    /**
     * Key of the nested bundle that holds MapView state inside the activity's saved state.
     */
    private val mapViewBundleKey = "MapViewBundleKey"

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The toolbar stays available and scrolling is allowed, while zoom buttons are hidden.
        googleMap.uiSettings?.setMapToolbarEnabled(true)
        googleMap.uiSettings?.setZoomControlsEnabled(false)
        googleMap.uiSettings?.setScrollGesturesEnabled(true)
        // Reads the POI from the intent again instead of keeping the one bound in bindPoi. Without
        // it bindPoi has already finished the screen, and nothing is placed.
        val poi = intent.getParcelableExtra<PartnersPoi>(getPoiKey()) ?: return
        val latLng = LatLng(poi.position.lat, poi.position.lon)
        // The camera centres directly on the POI at zoom level 12, with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        // The marker snippet shows the category title resolved from poi.type, which is the same
        // lookup bindPoi uses for the type label.
        googleMap.addMarker(MarkerOptions()
                .title(poi.name)
                .snippet(getString(PoiCategory.fromCode(poi.type).titleRes))
                .position(latLng))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, as in the other screens.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partners_details)
        poiPicture = findViewById(R.id.poi_picture)
        partnersName = findViewById(R.id.partners_name)
        description = findViewById(R.id.description)
        poiNoPicture = findViewById(R.id.poi_no_picture)
        partnersDetailsToolbar = findViewById(R.id.partners_details_toolbar)
        partnesType = findViewById(R.id.partnes_type)
        partnerUrl = findViewById(R.id.partners_url)
        poiFacebookShare = findViewById(R.id.poi_facebook_share)
        setSupportActionBar(partnersDetailsToolbar)
        // bindPoi may call finish(), but finish does not return from onCreate, so the MapView
        // setup below still runs.
        bindPoi()
        // A fresh launch passes a null bundle to MapView. A recreated activity passes the bundle
        // that onSaveInstanceState stored.
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(mapViewBundleKey)
        }
        mapView = findViewById(R.id.map)
        // MapView must receive onCreate before getMapAsync, and onMapReady is called back later on
        // this activity.
        mapView.onCreate(mapViewBundle)
        mapView.getMapAsync(this)
    }

    override fun onDestroy() {
        // Each lifecycle override forwards to MapView. The teardown callbacks (onPause, onDestroy)
        // forward before super, and the start-up callbacks (onStart, onResume) forward after
        // super.
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An existing nested bundle is reused. Otherwise a new one is attached to outState first,
        // and because it is attached by reference, MapView's writes afterwards still land in
        // outState.
        var mapViewBundle = outState.getBundle(mapViewBundleKey)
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

    private fun shareImage() {
        // Whatever poiPicture currently shows is shared; after a failed load, that is the error
        // placeholder. The result is a watermarked copy with the overlay applied.
        val overlay = ImageShareHelper.createShareOverlay(this)
        val picture = poiPicture.drawable.toBitmap()
        val bitmap = WatermarkBuilder.create(this, picture)
                .loadWatermarkImage(overlay)
                .getWatermark()
                .getOutputImage()
        val uri = ImageShareHelper.getImageUri(bitmap, this)
        // When getImageUri returns null, nothing is shared and no message is shown.
        if (uri != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_title))
            intent.type = "image/*"
            startActivity(Intent.createChooser(intent, getString(R.string.share_image)))
        }
    }

    private fun loadPicture(url: String) {
        // DiskCacheStrategy.ALL caches both the source data and the decoded result, so reopening
        // the same POI can load from disk.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<Drawable?> {
                    // The placeholder is set here, and returning true keeps Glide from clearing
                    // it. Returning false on success leaves Glide's normal handling in place.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                        poiPicture.setImageDrawable(ContextCompat.getDrawable(this@PartnersDetailsActivity, R.drawable.ic_error_photo_default))
                        return true
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(poiPicture)
    }

    private fun bindPoi() {
        // Without the POI extra, the screen shows a toast and finishes instead of binding
        // anything.
        if (intent.hasExtra(getPoiKey())) {
            val poi = intent.getParcelableExtra<PartnersPoi>(getPoiKey())!!
            description.text = poi.description
            partnersName.text = poi.name
            val category = PoiCategory.fromCode(poi.type)
            // A null or empty URL hides the URL view entirely, so it takes no layout space.
            if (poi.url.isNullOrEmpty()) partnerUrl.visibility = View.GONE else partnerUrl.text = poi.url
            partnesType.setText(category.titleRes)
            // INVISIBLE keeps the share row's layout space while hiding it. The click listener is
            // still attached below.
            poiFacebookShare.setVisibility(View.INVISIBLE)
            // With no picture URL, the category's map icon is shown in a separate view instead of
            // calling Glide, and poiPicture is removed from the layout.
            if (poi.picture.isNullOrEmpty()) {
                poiNoPicture.visibility = View.VISIBLE
                poiPicture.visibility = View.GONE
                poiNoPicture.setImageDrawable(ContextCompat.getDrawable(this, category.mapIconRes))
            } else {
                poiNoPicture.visibility = View.GONE
                poiPicture.visibility = View.VISIBLE
                loadPicture(poi.picture!!)
            }
            poiFacebookShare.setOnClickListener {
                shareImage()
            }
        } else {
            Toast.makeText(this, getString(R.string.show_details_error), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    companion object {
        private const val POI_KEY = "KEY_FOR_PARTNERS_DETAILS_POI"

        /**
         * This is the key under which callers put the PartnersPoi extra. Both bindPoi and
         * onMapReady read it.
         */
        fun getPoiKey(): String {
            return POI_KEY
        }
    }
}
