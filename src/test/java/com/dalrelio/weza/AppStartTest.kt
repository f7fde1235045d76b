package com.dalrelio.weza

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.screen.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startBuildsTheGraphAndShowsTheSplash() {
        val app = ApplicationProvider.getApplicationContext<WezaApplication>()
        Host.start(app)
        assertNotNull(app.androidInjector)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNotNull(splash.viewModel)
        Host.waitFor { splash.findViewById<View>(R.id.action_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.action_connect).visibility)
    }
}
