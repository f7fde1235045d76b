/*
 * Tests AccountActivity against the stub host through Robolectric. A password account is
 * registered first and the account screen is opened on it. Each test then follows one path: the
 * profile update round trip through UpdateUserActivity, the admin entry with the legal pages and
 * the contact and delete mails, disconnecting back to the splash, a session token the host cannot
 * resolve, and a Facebook login. State passes from screen to screen through UserPreferences and
 * through started intents, which each step reads with next and replays into the next screen.
 */
package com.dalrelio.weza.screen.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.dialog
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.prefs
import com.dalrelio.weza.screen.AccountKit.press
import com.dalrelio.weza.screen.AccountKit.type
import com.dalrelio.weza.screen.admin.AdminActivity
import com.dalrelio.weza.screen.splash.SplashScreenActivity
import com.dalrelio.weza.screen.updateuser.UpdateUserActivity
import com.dalrelio.weza.screen.web.LegaleMentionsWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weza.stub.Host

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    /**
     * Registration must start its next screen before the account screen is built, so the
     * preferences already hold the new session. The wait on pseudo_text ensures the profile load
     * has come back. The controller is returned so callers can pause and resume the screen.
     */
    private fun account(email: String, pseudo: String = "Ann") = run {
        AccountKit.register(email, "pw", pseudo).let { r -> Host.waitFor { r.next() != null } }
        Robolectric.buildActivity(AccountActivity::class.java).setup().also { c ->
            Host.waitFor { c.get().findViewById<TextView>(R.id.pseudo_text).text == pseudo }
        }
    }
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun web(i: Intent) = Robolectric.buildActivity(LegaleMentionsWebViewActivity::class.java, i).setup().get()
    private fun WebView.url() = shadowOf(this).lastLoadedUrl

    @Test fun profileUpdateReturnsToAccountWithTheSuccessMessage() {
        val email = AccountKit.email()
        val taken = AccountKit.email()
        // A second account whose email is already taken, used below to get the update refused.
        AccountKit.register(taken, "pw").let { r -> Host.waitFor { r.next() != null } }
        val c = account(email)
        val a = c.get()
        assertEquals(email, a.findViewById<TextView>(R.id.email_text).text.toString())
        // After the profile loads, the spinner is hidden and a non-admin user sees no admin entry.
        assertFalse(a.shown(R.id.loading_view)); assertFalse(a.shown(R.id.admin_mode)); assertFalse(prefs.isAdminUser)
        a.findViewById<View>(R.id.update_button).performClick()
        val open = a.next()!!
        val u = Robolectric.buildActivity(UpdateUserActivity::class.java, open).setup().get()
        assertEquals(email, u.findViewById<TextView>(R.id.email_input).text.toString())
        // An empty pseudo is rejected before any request is made, so the toast can be read right
        // away.
        u.type(R.id.pseudo_input, ""); u.press(R.id.loader_button)
        assertEquals("Tous les champs doivent être renseignés", AccountKit.toast())
        u.type(R.id.pseudo_input, "Annie"); u.type(R.id.email_input, taken); u.press(R.id.loader_button)
        // The refused update changes nothing that can be waited on, so the pause gives the reply
        // time to arrive before checking that the screen stayed open.
        Thread.sleep(500); Host.waitFor { true }
        assertFalse(u.isFinishing)
        u.type(R.id.email_input, email); u.press(R.id.loader_button)
        Host.waitFor { u.isFinishing }
        // The activities here are built separately, so the update screen's result code and intent
        // are replayed into the account screen by hand.
        shadowOf(a).receiveResult(open, shadowOf(u).resultCode, shadowOf(u).resultIntent)
        assertEquals(a.getString(R.string.update_profil_success), AccountKit.toast())
        // Pausing and resuming makes the screen load the profile again, which now shows the new
        // pseudo.
        c.pause().resume()
        Host.waitFor { a.findViewById<TextView>(R.id.pseudo_text).text == "Annie" }
    }

    @Test fun adminModeLegalPagesAndMails() {
        val email = AccountKit.email()
        // The weza.admin system property is set to this email before the account exists; the
        // assertions below show the account then loads as an admin.
        System.setProperty("weza.admin", email)
        val a = account(email).get()
        assertTrue(prefs.isAdminUser); assertTrue(a.shown(R.id.admin_mode))
        a.findViewById<View>(R.id.admin_mode).performClick()
        assertEquals(AdminActivity::class.java.name, a.next()!!.component!!.className)
        a.findViewById<View>(R.id.cgu_button).performClick()
        val cgu = web(a.next()!!)
        assertTrue(cgu.findViewById<WebView>(R.id.webView).url().contains("charte-dutilisation"))
        assertEquals(a.getString(R.string.terms_of_use), cgu.supportActionBar!!.title)
        a.findViewById<View>(R.id.privacy_button).performClick()
        assertTrue(web(a.next()!!).findViewById<WebView>(R.id.webView).url().contains("politique-de-confidentialite"))
        // A web screen started with an empty intent shows the load error toast, yet still loads
        // the privacy page URL.
        val none = web(Intent())
        assertEquals(a.getString(R.string.web_view_load_error), AccountKit.toast())
        assertTrue(none.findViewById<WebView>(R.id.webView).url().contains("politique-de-confidentialite"))
        a.findViewById<View>(R.id.contact_button).performClick()
        // The contact button starts a chooser, and the mail intent is its EXTRA_INTENT.
        val contact = a.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:contact@support.example", contact.dataString)
        a.findViewById<View>(R.id.delete_account_button).performClick()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so the next() call below still
        // returns it.
        Host.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val delete = a.next()!!
        assertEquals(Intent.ACTION_CHOOSER, delete.action)
        assertEquals(a.getString(R.string.delete_account), delete.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test fun disconnectClearsTheSessionAndReturnsToTheSplash() {
        val a = account(AccountKit.email()).get()
        shadowOf(a).clickMenuItem(R.id.disconnect)
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor { a.isFinishing }
        val splash = a.next()!!
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)
        // Only the CLEAR_TOP bit is checked; other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Disconnecting leaves an empty token and turns the user back into an anonymous one.
        assertEquals("", prefs.oauthToken); assertFalse(prefs.isAlreadyConnected); assertTrue(prefs.isAnonymousUser)
    }

    @Test fun profileThatCannotLoadShowsErrorsInsteadOfOpeningTheUpdate() {
        // The host knows no user with this token, so the profile load fails.
        prefs.oauthToken = "no-such-user"
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        AccountKit.waitToast(R.string.load_profil_error)
        assertFalse(a.shown(R.id.loading_view)); assertFalse(a.shown(R.id.admin_mode))
        // With no profile loaded, the update button only shows a toast, stays enabled and starts
        // nothing.
        a.findViewById<View>(R.id.update_button).performClick()
        assertEquals(a.getString(R.string.update_account_error), AccountKit.toast())
        assertTrue(a.findViewById<View>(R.id.update_button).isEnabled); assertEquals(null, a.next())
    }

    @Test fun facebookAccountCannotBeEditedOrDeletedHere() {
        val s = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Logs in through the splash screen's view model with a new Facebook id taken from
        // nanoTime, so every run is a new user.
        s.viewModel.loginWithFacebook("Fay", AccountKit.email(), "fb-${System.nanoTime()}")
        Host.waitFor { prefs.isFbConnected }
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        Host.waitFor { a.findViewById<TextView>(R.id.pseudo_text).text == "Fay" }
        // Both the update and delete controls are hidden for a Facebook session.
        assertFalse(a.shown(R.id.update_button)); assertFalse(a.shown(R.id.delete_account_button))
    }
}
