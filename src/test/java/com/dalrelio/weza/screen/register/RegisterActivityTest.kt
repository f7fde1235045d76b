/*
 * Tests of the register screen. AccountKit.register opens RegisterActivity and submits an email
 * and password, optionally with an intent; anonymous() first creates an anonymous session through
 * the splash screen. The tests cover a new account opening home, an in-app sign-up that upgrades
 * the anonymous account while keeping its uid, and the refusals for empty fields, mismatched
 * passwords and an email already in use, both standalone and in-app.
 */
package com.dalrelio.weza.screen.register

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.prefs
import com.dalrelio.weza.screen.AccountKit.press
import com.dalrelio.weza.screen.AccountKit.type
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.login.LoginActivity
import com.dalrelio.weza.screen.splash.SplashScreenActivity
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
import org.robolectric.Shadows.shadowOf
import weza.stub.Host
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    /**
     * A getter, so each use builds a fresh intent with the in-app flag.
     */
    private val inApp get() = Intent().putExtra(RegisterActivity.EXTRA_KEY, true)

    /**
     * Clears the token so the splash offers its actions, taps the anonymous action and waits for
     * the new token, then reads off the splash's started intent; returns the anonymous uid.
     */
    private fun anonymous(): String {
        prefs.oauthToken = ""
        val s = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        s.findViewById<View>(R.id.action_anonymous).performClick()
        Host.waitFor { prefs.oauthToken.isNotEmpty() }
        s.next()
        return prefs.oauthToken
    }

    @Test fun newAccountOpensHomeAsARegisteredUser() {
        val a = AccountKit.register(AccountKit.email(), "pw")
        // peek leaves the intent in place, so next() below can still read it.
        Host.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, a.next()!!.component!!.className)
        assertTrue(prefs.isAlreadyConnected); assertFalse(prefs.isAnonymousUser); assertTrue(prefs.oauthToken.isNotEmpty())
    }

    @Test fun signUpInAppUpgradesTheAnonymousAccount() {
        val uid = anonymous()
        val email = AccountKit.email()
        val a = AccountKit.register(email, "pw2", intent = inApp)
        Host.waitFor { a.isFinishing }
        // In-app sign-up finishes with RESULT_OK and the account-created flag instead of opening
        // home.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(shadowOf(a).resultIntent.getBooleanExtra(HomeActivity.ACCOUNT_CREATED_EXTRA, false))
        assertNull(a.next())
        // The token keeps the anonymous uid: the anonymous account was upgraded, not replaced.
        assertEquals(uid, prefs.oauthToken); assertFalse(prefs.isAnonymousUser)
        // Logging in again with the new email and password must lead back to that same uid.
        prefs.oauthToken = ""
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.email, email); login.type(R.id.password, "pw2"); login.press(R.id.action_login)
        Host.waitFor { login.isFinishing }
        assertEquals(uid, prefs.oauthToken)
    }

    @Test fun mismatchEmptyFieldsAndUsedEmailAreRefused() {
        val used = AccountKit.email()
        AccountKit.register(used, "pw").let { r -> Host.waitFor { r.next() != null } }
        // An empty email is refused with the not_filled toast.
        val a = AccountKit.register("", "pw")
        assertEquals(a.getString(R.string.not_filled), AccountKit.toast())
        // last_name_field takes the email here; a confirmation that differs from "pw" gives
        // password_not_match.
        a.type(R.id.last_name_field, AccountKit.email()); a.type(R.id.confirm_password_field, "other"); a.press(R.id.validate_button)
        assertEquals(a.getString(R.string.password_not_match), AccountKit.toast())
        // After a second on the main looper the form is ready again: button shown, progress
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.button).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)
        a.type(R.id.last_name_field, used); a.type(R.id.confirm_password_field, "pw"); a.press(R.id.validate_button)
        // The used email is only refused after the backend answers, so the test waits for the
        // toast.
        AccountKit.waitToast(R.string.email_already_use)
        assertNull(a.next())
        val uid = anonymous()
        val b = AccountKit.register(used, "pw", intent = inApp)
        AccountKit.waitToast(R.string.email_already_use)
        // In in-app mode the refusal leaves the screen open and the anonymous session unchanged.
        assertFalse(b.isFinishing); assertEquals(uid, prefs.oauthToken); assertTrue(prefs.isAnonymousUser)
    }
}
