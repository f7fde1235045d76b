/*
 * Enables EventDeactivationManager when the feature check passes true; a false result leaves it
 * untouched.
 */
package unnamed

import com.facebook.appevents.eventdeactivation.EventDeactivationManager
import com.facebook.internal.FeatureManager

internal object EventDeactivationCallback : FeatureManager.Callback {

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            EventDeactivationManager.enable()
        }
    }
}
