/*
 * Each entry groups the permissions requested together with the code that identifies their answer;
 * CAMERA asks for one permission, LOCATION for two.
 */
package unnamed

import android.Manifest

/**
 * Runtime permissions the app asks for, with the request code their answer comes back under.
 * Coarse location goes first; HomeActivity then asks for fine location alone if it is missing.
 */
enum class PermissionType(val permissions: Array<String>, val requestCode: Int) {
    CAMERA(arrayOf(Manifest.permission.CAMERA), 1),
    LOCATION(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 2)
}
