package unnamed

import com.facebook.internal.FeatureManager

object AnalyticsSetup {

    @JvmStatic
    fun init() {
        // init returns early when CrashGuard has disabled this class. Any Throwable is reported to
        // CrashGuard instead of reaching the caller.
        if (CrashGuard.isDisabled(AnalyticsSetup::class.java)) return
        try {
            SdkInitializer.initialize(object : SdkInitializer.InitListener {
                override fun onInitialized(result: InitResult?) {

                    // Features are checked only after the SDK initialises. onFailed does nothing,
                    // so no feature is enabled then.
                    FeatureManager.checkFeature(FeatureManager.Feature.AAM, AamCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering, RestrictiveDataFilteringCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection, PrivacyProtectionCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation, EventDeactivationCallback)
                    FeatureManager.checkFeature(FeatureManager.Feature.IapLogging, IapLoggingCallback)
                }

                override fun onFailed() {}
            })
        } catch (t: Throwable) {
            CrashGuard.report(t, AnalyticsSetup::class.java)
        }

    }
}
