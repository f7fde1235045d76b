/*
 * Robolectric tests of the login screen, driven through the AccountKit helpers that type into
 * fields, press buttons and read toasts, dialogs, started intents and the shared preferences. Each
 * test first makes a real account through registered(), then opens LoginActivity and waits with
 * Host.waitFor for the asynchronous backend answer. AccountKit.start must run before each test and
 * AccountKit.end after it.
 */
package com.dalrelio.weza.screen.login

import android.content.Intent
import android.view.View
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.dialog
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.prefs
import com.dalrelio.weza.screen.AccountKit.press
import com.dalrelio.weza.screen.AccountKit.type
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.register.RegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    /**
     * Registers an account with the password "secret" and waits until the register screen has
     * started its next activity, which means the account exists.
     */
    private fun registered(): String {
        val email = AccountKit.email()
        val r = AccountKit.register(email, "secret")
        Host.waitFor { r.next() != null }
        // Registration already stores a session, so it is cleared here; otherwise the login
        // assertions on the token and connected flag would pass without any login.
        prefs.oauthToken = ""; prefs.isAlreadyConnected = false
        return email
    }

    @Test fun emailLoginOpensHomeAndStoresTheSession() {
        val email = registered()
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.type(R.id.email, email); a.type(R.id.password, "secret"); a.press(R.id.action_login)
        Host.waitFor { a.isFinishing }
        // next() gives the intent the screen started, which must target HomeActivity.
        assertEquals(HomeActivity::class.java.name, a.next()!!.component!!.className)
        assertTrue(prefs.isAlreadyConnected); assertFalse(prefs.isAnonymousUser); assertTrue(prefs.oauthToken.isNotEmpty())
    }

    @Test fun emptyFieldsAndUnknownUserKeepTheScreen() {
        val email = registered()
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Only the email is filled, so the not_filled toast is shown at once, without a backend
        // call.
        a.type(R.id.email, email); a.press(R.id.action_login)
        assertEquals(a.getString(R.string.not_filled), AccountKit.toast())
        a.type(R.id.password, "wrong"); a.press(R.id.action_login)
        // A wrong password does reach the backend, so its error comes later as a dialog.
        Host.waitFor { dialog() != null }
        assertEquals(a.getString(R.string.login_error_message), AccountKit.dialogText())
        assertFalse(a.isFinishing); assertFalse(prefs.isAlreadyConnected)
        // The inner R.id.button of the login control must be visible again after the failure, so
        // the user can retry.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.action_login).findViewById<View>(R.id.button).visibility)
    }

    @Test fun inAppLoginReturnsToTheCallerAndPassesTheFlagToRegister() {
        val email = registered()
        // EXTRA_KEY set to true opens the screen in in-app mode.
        val a = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra(LoginActivity.EXTRA_KEY, true)).setup().get()
        a.findViewById<View>(R.id.action_no_account).performClick()
        // The register link carries the in-app flag on to RegisterActivity.
        assertTrue(a.next()!!.getBooleanExtra(RegisterActivity.EXTRA_KEY, false))
        a.type(R.id.email, email); a.type(R.id.password, "secret"); a.press(R.id.action_login)
        Host.waitFor { a.isFinishing }
        // In in-app mode a successful login only finishes the screen and starts nothing, handing
        // control back to the caller.
        assertNull(a.next())
    }
}
