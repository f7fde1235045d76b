package unnamed

import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager

internal object PrivacyProtectionCallback : FeatureManager.Callback {

    /**
     * Turns on ModelManager only when the feature check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            ModelManager.enable()
        }
    }
}
