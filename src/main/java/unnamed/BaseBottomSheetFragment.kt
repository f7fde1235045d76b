/*
 * Gives bottom sheet fragments shared permission helpers: one checks, and may request, a set of
 * permissions, and the other reads the answer that comes back.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * True when every permission is granted. Otherwise, when request is true, asks for them;
     * the answer comes to onRequestPermissionsResult with requestCode.
     */
    fun checkPermissions(permissions: Array<String>, request: Boolean, requestCode: Int): Boolean {
        // An empty permissions array gives true, since all() holds for no elements, and nothing is
        // requested.
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted && request) {
            requestPermissions(permissions, requestCode)
        }
        return granted
    }

    /**
     * An empty array counts as not granted, although all() alone would be true for it.
     */
    fun allGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
