/*
 * Robolectric tests that start the app's graph and check its wiring. After start, the dispatching
 * injector and the notification channel exist. The splash gets its view model and shows its
 * connect actions. The view model factory shares one HomeViewModel and rejects classes it has no
 * provider for.
 */
package com.dalrelio.weza

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.home.HomeViewModel
import com.dalrelio.weza.screen.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShowPoiListBottomSheetFragment
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** Each test makes a new WezaApplication in the same process: let the next one configure Cloudinary again. */
    @After
    fun end() = Host.end()

    @Test
    fun startBuildsTheGraphAndShowsTheSplash() {
        val app = ApplicationProvider.getApplicationContext<WezaApplication>()
        Host.start(app)
        assertNotNull(app.androidInjector)
        // The channel must already exist after start, before any notification is posted.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(WezaApplication.channelId))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNotNull(splash.viewModel)
        // Waits on the condition rather than asserting at once, since action_layout need not be
        // visible right after setup.
        Host.waitFor { splash.findViewById<View>(R.id.action_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.action_connect).visibility)
    }

    /**
     * It has no entry in the graph's map and no key is a subclass of it, so both lookups in
     * ViewModelFactory miss.
     */
    class UnknownViewModel : ViewModel()

    @Test
    fun graphFactoryRefusesUnknownModelsAndSharesOneHomeViewModel() {
        Host.start(ApplicationProvider.getApplicationContext<WezaApplication>())
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val sheet = ShowPoiListBottomSheetFragment.newInstance(arrayListOf())
        sheet.show(home.supportFragmentManager, "list")
        /**
         * Runs pending main-looper work so the sheet is attached and injected before its factory
         * is read.
         */
        shadowOf(Looper.getMainLooper()).idle()
        /**
         * The sheet's factory returns the instance the activity already holds, so the graph's
         * HomeViewModel provider hands out one shared instance.
         */
        assertSame(home.viewModel, sheet.viewModelFactory.create(HomeViewModel::class.java))
        val other = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        /**
         * A second activity gets the same instance, so sharing does not depend on one activity's
         * store.
         */
        assertSame(home.viewModel, other.viewModel)
        assertThrows(IllegalArgumentException::class.java) { home.viewModelFactory.create(UnknownViewModel::class.java) }
    }
}
