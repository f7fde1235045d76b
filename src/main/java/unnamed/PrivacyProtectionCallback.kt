package unnamed

import com.facebook.appevents.ml.ModelManager as PrivacyProtectionManager
import com.facebook.internal.FeatureManager

internal object PrivacyProtectionCallback : FeatureManager.Callback {

    /**
     * Turns on PrivacyProtectionManager only when the feature check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            PrivacyProtectionManager.enable()
        }
    }
}
