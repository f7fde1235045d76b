package unnamed

import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.internal.FeatureManager

internal object IapLoggingCallback : FeatureManager.Callback {

    /**
     * Turns on InAppPurchaseManager's automatic logging only when the feature check reports it
     * enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            InAppPurchaseManager.enableAutoLogging()
        }
    }
}
