package unnamed

import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.internal.FeatureManager

internal object AamCallback : FeatureManager.Callback {

    /**
     * Turns on MetadataIndexer only when the feature check reports it enabled.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            MetadataIndexer.enable()
        }
    }
}
