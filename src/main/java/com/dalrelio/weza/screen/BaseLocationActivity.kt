/*
 * Gets the device location for screens that extend this class and passes each fix to the subclass
 * through onLocationReceived. On resume, if the GPS provider is on and location permission is
 * granted, it asks the fused provider for its cached location. If there is none, it subscribes to
 * high-accuracy updates delivered on a background HandlerThread, and on pause the updates and that
 * thread are stopped. Both paths store the fix in lastLocation and set locationUpdated. Two
 * dialogs send the user either to the system location settings or to the location permission
 * request.
 */
package com.dalrelio.weza.screen

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.HandlerThread
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.dalrelio.weza.R
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.PermissionType
import unnamed.PermissionHelper
import androidx.core.app.ActivityCompat

abstract class BaseLocationActivity : BaseActivity() {

    lateinit var mLocationClient : FusedLocationProviderClient
    var lastLocation : Location? = null
    var locationUpdated = false
    private var gpsEnabled = true
    private var gpsDialog : MaterialDialog? = null
    private var locationThread : HandlerThread? = null

    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, so onPause
     * unsubscribes exactly this callback; it runs on the HandlerThread's looper. locationUpdated
     * turns true even when the result holds no location.
     */
    val locationCallback =
    object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationUpdated = true
            locationResult.lastLocation?.let {
                lastLocation = it
                onLocationReceived(it)
            }
        }
    }

    /**
     * Reads whether the GPS provider is on and copies the answer into the gpsEnabled field; any
     * exception from the location manager counts as off.
     */
    fun isGpsEnabled(): Boolean
    {
        val locationManager = getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        var gpsEnabled = false
        try {
            gpsEnabled = locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        } catch (ex: Exception) {
            this.gpsEnabled = false
            return false
        }
        if (!gpsEnabled) {
            this.gpsEnabled = false
            return false
        }
        this.gpsEnabled = true

        return true
    }


    fun hasLocationPermission() =
        PermissionHelper.isGranted(
            this,
            PermissionType.LOCATION
        )

    /**
     * The client is fetched on every call, so the isInitialized check in onPause tells whether
     * this method ever ran. The success listener is tied to this activity and is dropped when it
     * stops. A SecurityException, which is thrown when permission is missing, is caught, and then
     * nothing is delivered.
     */
    fun requestLocation(){
        mLocationClient = LocationServices.getFusedLocationProviderClient(this)
        try {
            mLocationClient.lastLocation
                .addOnSuccessListener(
                    this,
                    { location ->
                        if (location != null) {
                            locationUpdated = true
                            lastLocation = location
                            onLocationReceived(lastLocation!!)
                        } else {
                            // No cached location: ask for fresh updates on a background looper
                            val locationRequest = LocationRequest()
                            // Asks for a fix every 5000 ms and accepts them no faster than one per
                            // 4000 ms.
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            locationRequest.setInterval(5000)
                            locationRequest.setFastestInterval(4000)
                            // Each call that finds no cached location starts a new HandlerThread
                            // in place of the last one; onPause stops the updates and the thread.
                            // Update callbacks, and so onLocationReceived, then run on that
                            // thread, not the main thread.
                            locationThread?.quitSafely()
                            val thread = HandlerThread("MyHandlerThread")
                            thread.start()
                            locationThread = thread
                            val looper = thread.looper
                            mLocationClient.requestLocationUpdates(
                                locationRequest,
                                locationCallback,
                                looper
                            )
                        }
                    })

        } catch (e: SecurityException) {
        }
    }

    fun requestLocationIfPermitted()
    {
        if(hasLocationPermission())
        {
            requestLocation()
        }
    }

    abstract fun onLocationReceived(location: Location)

    /**
     * The dialog is kept in a field so the click handlers can dismiss it. Accept opens the system
     * location settings; on return, onResume checks GPS again and asks for the location.
     */
    fun showGpsDialog(){
        val view = layoutInflater.inflate(R.layout.dialog_permission_gps, null)
        val accept = view.findViewById<Button>(R.id.accept)        
        val refuse = view.findViewById<TextView>(R.id.refuse)
        gpsDialog = MaterialDialog.Builder(this)
            .cancelable(false)
            .customView(view, false).build()

        accept.setOnClickListener {
            gpsDialog?.dismiss()
            startActivity(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            )
        }

        refuse.setOnClickListener() {
            gpsDialog?.dismiss()
        }
        gpsDialog!!.show()
    }

    override fun onResume() {
        super.onResume()

        if(isGpsEnabled()) {
            requestLocationIfPermitted()
        }
    }

    /**
     * The client exists only if requestLocation ran, and onResume skips that call when GPS is off
     * or permission is missing.
     */
    override fun onPause() {
        // onResume asks for the location again.
        if (::mLocationClient.isInitialized) mLocationClient.removeLocationUpdates(locationCallback)
        locationThread?.quitSafely()
        locationThread = null
        super.onPause()
    }

    /**
     * Accept starts the system request using the permissions and request code held by
     * PermissionType.LOCATION. Refuse only closes the dialog, and neither choice can be skipped
     * with a back press because the dialog is not cancelable.
     */
    fun showPermissionDialog(){
        val view = layoutInflater.inflate(R.layout.dialog_permission_location, null)
        val accept = view.findViewById<Button>(R.id.accept)
        val refuse = view.findViewById<TextView>(R.id.refuse)
        val dialog = MaterialDialog.Builder(this)
            .cancelable(false)
            .customView(view, false).build()

        accept.setOnClickListener {
            dialog.dismiss()
            val perm = PermissionType.LOCATION
            ActivityCompat.requestPermissions(
                this,
                perm.permissions,
                perm.requestCode
            )
        }

        refuse.setOnClickListener() {
            dialog.dismiss()

        }
        dialog.show()
    }
}
