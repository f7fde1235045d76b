package unnamed

import com.facebook.appevents.aam.MetadataIndexer as AamManager
import com.facebook.internal.FeatureManager

internal object AamCallback : FeatureManager.Callback {

    /**
     * Turns on AamManager only when the feature check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            AamManager.enable()
        }
    }
}
