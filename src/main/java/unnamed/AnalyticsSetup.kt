package unnamed

import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object AnalyticsSetup {

    @JvmStatic
    fun init() {
        // init returns early when CrashShieldHandler has disabled this class. Any Throwable is
        // reported to CrashShieldHandler instead of reaching the caller.
        if (CrashShieldHandler.isObjectCrashing(AnalyticsSetup::class.java)) return
        try {
            FetchedAppSettingsManager.getAppSettingsAsync(object : FetchedAppSettingsManager.FetchedAppSettingsCallback {
                override fun onSuccess(result: FetchedAppSettings?) {

                    // Features are checked only after the app settings are fetched. onError does
                    // nothing, so no feature is enabled then.
                    FeatureManager.checkFeature(FeatureManager.Feature.AAM, AamCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering, RestrictiveDataFilteringCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection, PrivacyProtectionCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation, EventDeactivationCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.IapLogging, IapLoggingCallback)
                }

                override fun onError() {}
            })
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, AnalyticsSetup::class.java)
        }

    }
}
