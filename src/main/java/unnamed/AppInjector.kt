/*
 * Wires dependency injection at startup. A single call builds the application component, injects
 * the application, and installs lifecycle callbacks that inject fragments as they attach. Every
 * FragmentActivity created afterwards gets a fragment callback on its support fragment manager.
 * Only fragments implementing Injectable are injected; all others pass through untouched.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalrelio.weza.WezaApplication
import dagger.android.support.AndroidSupportInjection

/**
 * Builds the application component and injects the application. Activities inject themselves;
 * fragments marked with Injectable are injected here, before they attach.
 */
object AppInjector {
    fun init(app: WezaApplication) {
        // Must run before any activity is created, because the callbacks registered below only see
        // activities created after registration.
        AppComponentFactory.builder().setApplication(app).build().inject(app)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // The true argument makes the callback recursive, so child fragments nested
                    // inside other fragments are injected too.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                                // Injecting in onFragmentPreAttached sets the fields before the
                                // fragment's onAttach runs.
                                if (f is Injectable) AndroidSupportInjection.inject(f)
                            }
                        }, true
                    )
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
