package unnamed

import com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager
import com.facebook.internal.FeatureManager

internal object RestrictiveDataFilteringCallback : FeatureManager.Callback {

    /**
     * Turns on RestrictiveDataManager only when the check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            RestrictiveDataManager.enable()
        }
    }
}
