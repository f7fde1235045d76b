/*
 * Tests the forgotten password screen against the stub host. Each test registers an account with
 * the password old and types its email into ForgottenPasswordActivity. The first path asks for a
 * reset mail, reads the temporary password from the host, sets a new password and logs in with it.
 * The second path goes through the local checks and the refusals from the host, all of which leave
 * the forms on screen.
 */
package com.dalrelio.weza.screen.fotgottenpassword

import android.view.View
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.press
import com.dalrelio.weza.screen.AccountKit.type
import com.dalrelio.weza.screen.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class ForgottenPasswordActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    /**
     * The test waits for registration to start its next screen, so the account exists on the host
     * before any reset is asked for.
     */
    private fun screenFor(email: String) = Robolectric.buildActivity(ForgottenPasswordActivity::class.java).setup().get().also {
        AccountKit.register(email, "old").let { r -> Host.waitFor { r.next() != null } }
        it.type(R.id.email_input, email)
    }

    @Test fun resetEmailThenTemporaryPasswordChangesThePassword() {
        val email = AccountKit.email()
        val a = screenFor(email)
        a.press(R.id.email_button)
        Host.waitFor { a.findViewById<View>(R.id.success_layout).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.form_layout).visibility)
        assertEquals(a.getString(R.string.forgot_password_success_send), AccountKit.toast())
        // Host.start returns the server, which is then asked for the temporary password it issued
        // to this email.
        a.type(R.id.password, Host.start(AccountKit.app).temporaryPassword(email))
        a.type(R.id.new_password, "fresh"); a.type(R.id.confirm_password, "fresh"); a.press(R.id.password_button)
        AccountKit.waitToast(R.string.password_change_success)
        assertTrue(a.isFinishing)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.email, email); login.type(R.id.password, "fresh"); login.press(R.id.action_login)
        // The login screen finishes only once the new password is accepted.
        Host.waitFor { login.isFinishing }
    }

    @Test fun validationAndRefusedRequestsKeepTheForms() {
        val email = AccountKit.email()
        val a = screenFor(email)
        a.type(R.id.email_input, "not-an-email"); a.press(R.id.email_button)
        assertEquals(a.getString(R.string.verify_email), AccountKit.toast())
        // An unknown address passes the format check but is refused by the host.
        a.type(R.id.email_input, "nobody" + email); a.press(R.id.email_button)
        AccountKit.waitToast(R.string.error_occureed_try)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.form_layout).visibility)
        // The confirmation field is left empty, which is caught before any request is made.
        a.type(R.id.email_input, email); a.type(R.id.password, "tmp"); a.type(R.id.new_password, "n1"); a.press(R.id.password_button)
        assertEquals(a.getString(R.string.not_filled), AccountKit.toast())
        a.type(R.id.confirm_password, "n2"); a.press(R.id.password_button)
        assertEquals(a.getString(R.string.password_not_match), AccountKit.toast())
        a.press(R.id.email_button)
        Host.waitFor { a.findViewById<View>(R.id.success_layout).visibility == View.VISIBLE }
        // All the fields now match, but tmp is not the issued temporary password, so the host
        // refuses the change and the screen stays open.
        a.type(R.id.confirm_password, "n1"); a.press(R.id.password_button)
        AccountKit.waitToast(R.string.error_occureed_try)
        assertFalse(a.isFinishing)
    }
}
