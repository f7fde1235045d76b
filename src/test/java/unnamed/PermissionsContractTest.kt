/*
 * Checks PermissionsContract. getSynchronousResult answers at once only when no permission is
 * requested or every requested one is already granted; otherwise it returns null so the system
 * request runs. parseResult pairs each requested permission with its grant result read from the
 * intent's extras.
 */
package unnamed

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionsContractTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = PermissionsContract()

    @Test
    fun synchronousResultOnlyWhenEmptyOrAllGranted() {
        // An empty request yields an empty map at once.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(app, arrayOf())!!.value)
        shadowOf(app).grantPermissions(CAMERA)
        assertEquals(mapOf(CAMERA to true), contract.getSynchronousResult(app, arrayOf(CAMERA))!!.value)
        // Location is not granted, so the request has to go to the system.
        assertNull(contract.getSynchronousResult(app, arrayOf(CAMERA, ACCESS_FINE_LOCATION)))
    }

    @Test
    fun parseResultPairsEachPermissionWithItsGrantUnlessCancelled() {
        // The same intent carries both the permission names and the grant results, in matching
        // order.
        val data = contract.createIntent(app, arrayOf(CAMERA, ACCESS_FINE_LOCATION))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(mapOf(CAMERA to true, ACCESS_FINE_LOCATION to false), contract.parseResult(Activity.RESULT_OK, data))
        // A cancelled result yields an empty map, whatever the extras hold.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, data))
    }
}
