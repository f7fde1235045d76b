/*
 * Reads the activity's current grant state and never requests anything; for LOCATION, having
 * coarse but not fine location yields false.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionHelper {
    /** True when every permission of the type is granted. */
    fun isGranted(activity: Activity, type: PermissionType): Boolean = type.permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }
}
