package com.dalrelio.weza.screen.splash

import android.app.Activity
import android.view.View
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.dialog
import com.dalrelio.weza.screen.AccountKit.dialogText
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.prefs
import com.dalrelio.weza.screen.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    private fun splash() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    @Test fun newUserSeesActionsThenAnonymousGoesHomeAndStaysLoggedIn() {
        val s = splash()
        val actions = s.findViewById<View>(R.id.action_layout)
        Host.waitFor { actions.visibility == View.VISIBLE && actions.alpha == 1f }
        assertNull(s.next())
        s.findViewById<View>(R.id.action_anonymous).performClick()
        assertEquals(HomeActivity::class.java.name, s.next()!!.component!!.className)
        assertTrue(s.isFinishing)
        Host.waitFor { prefs.isAlreadyConnected }
        assertTrue(prefs.oauthToken.isNotEmpty()); assertTrue(prefs.isAnonymousUser)
        val again = splash()
        Host.waitFor { again.isFinishing }
        assertEquals(HomeActivity::class.java.name, again.next()!!.component!!.className)
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.action_layout).visibility)
    }

    @Test fun facebookResultGoesHomeOrExplainsTheExistingAccount() {
        val taken = AccountKit.email()
        val r = AccountKit.register(taken, "pw1")
        Host.waitFor { r.next() != null }
        val s = splash()
        s.viewModel.loginWithFacebook("Fay", taken, "fb-${System.nanoTime()}")
        Host.waitFor { dialog() != null }
        assertTrue(dialogText().contains("existe déjà"))
        dialog()!!.dismiss()
        s.viewModel.loginWithFacebook("Fay", AccountKit.email(), "")
        Host.waitFor { dialog()?.isShowing == true }
        assertTrue(dialogText().contains("avec Facebook, contactez-nous"))
        assertFalse(prefs.isFbConnected)
        s.viewModel.loginWithFacebook("Fay", AccountKit.email(), "fb-${System.nanoTime()}")
        Host.waitFor { s.isFinishing }
        assertEquals(HomeActivity::class.java.name, s.next()!!.component!!.className)
        assertTrue(prefs.isFbConnected); assertFalse(prefs.isAnonymousUser); assertTrue(prefs.oauthToken.isNotEmpty())
    }

    @Test fun facebookCancelShowsNothingAndErrorShowsOneDialog() {
        val s = splash()
        val button = s.findViewById<View>(R.id.facebook_login_button)
        button.performClick()
        shadowOf(s).receiveResult(s.next()!!, Activity.RESULT_CANCELED, null)
        Host.waitFor { true }
        assertNull(dialog())
        button.performClick()
        shadowOf(s).receiveResult(s.next()!!, Activity.RESULT_OK, null)
        Host.waitFor { dialog() != null }
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size)
        assertTrue(dialogText().startsWith("Nous avaons pas réussi"))
    }
}
