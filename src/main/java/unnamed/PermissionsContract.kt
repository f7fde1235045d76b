/*
 * Requests several runtime permissions at once and maps each permission name to whether it was
 * granted. getSynchronousResult skips the launch when the input is empty or every permission is
 * already held. Otherwise the framework launches the intent from createIntent and later passes the
 * returned intent to parseResult, which pairs names with grant codes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class PermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return buildIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            return SynchronousResult(mapOf())
        }
        // One denied permission makes this false, and the null returned below makes the framework
        // launch the request.
        val allGranted = input.all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return SynchronousResult(input.associateWith { true })
        }
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or data-less result yields an empty map rather than denials.
        if (resultCode != Activity.RESULT_OK) {
            return mapOf()
        }
        if (intent == null) {
            return mapOf()
        }
        val permissions = intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults == null || permissions == null) {
            return mapOf()
        }
        // zip stops at the shorter array, so [CAMERA, RECORD_AUDIO] with only [PERMISSION_GRANTED]
        // gives {CAMERA=true}.
        return permissions.zip(grantResults.map { result -> result == PackageManager.PERMISSION_GRANTED })
            .toMap()
    }

    companion object {
        fun buildIntent(input: Array<String>): Intent {
            // Puts the names under EXTRA_PERMISSIONS, the same key parseResult reads back.
            return Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(
                RequestMultiplePermissions.EXTRA_PERMISSIONS,
                input
            )
        }

    }
}
