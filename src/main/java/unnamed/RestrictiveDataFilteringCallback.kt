package unnamed

import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager as RestrictiveDataFilteringManager
import com.facebook.internal.FeatureManager

internal object RestrictiveDataFilteringCallback : FeatureManager.Callback {

    /**
     * Turns on RestrictiveDataFilteringManager only when the check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            RestrictiveDataFilteringManager.enable()
        }
    }
}
