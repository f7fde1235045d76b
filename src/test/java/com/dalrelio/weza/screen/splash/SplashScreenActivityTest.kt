/*
 * Tests of the splash screen: a new user goes home anonymously, a stored session forwards straight
 * home, and Facebook login ends at home or in an explaining dialog. GraphServer replaces
 * GraphRequest.executeAsync so the profile request gets a local answer on the main thread. The
 * facebook() helper sets that answer, taps the Facebook button and feeds back the result the SDK's
 * login activity would give, so GraphServer.me must be set before the click.
 */
package com.dalrelio.weza.screen.splash

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.AccountKit
import com.dalrelio.weza.screen.AccountKit.dialog
import com.dalrelio.weza.screen.AccountKit.dialogText
import com.dalrelio.weza.screen.AccountKit.next
import com.dalrelio.weza.screen.AccountKit.prefs
import com.dalrelio.weza.screen.home.HomeActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import weza.stub.Host

/** Facebook's Graph server is out of reach: it answers the app's requests with [me] (an error without it), on the main thread as the SDK's task does. */
@Implements(GraphRequest::class)
class GraphServer {
    /**
     * The shadowed request itself, whose callback receives the answer.
     */
    @RealObject private lateinit var request: GraphRequest
    @Implementation fun executeAsync(): GraphRequestAsyncTask? {
        // Read now, not inside the posted block, so a later change of me cannot alter this pending
        // answer.
        val me = me
        Handler(Looper.getMainLooper()).post {
            // A null me gives an error response; otherwise the response carries me both as JSON
            // and as raw text.
            request.callback!!.onCompleted(if (me == null) GraphResponse(request, null, FacebookRequestError(-1, "", "offline")) else GraphResponse(request, null, me.toString(), me))
        }
        // No task object is returned to the caller.
        return null
    }
    /**
     * Defaults to an empty object, so a request with nothing set still gets an answer that is not
     * an error.
     */
    companion object { var me: JSONObject? = JSONObject() }
}

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    @Before fun start() { AccountKit.start() }
    @After fun end() = AccountKit.end()

    private fun splash() = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    @Test fun newUserSeesActionsThenAnonymousGoesHomeAndStaysLoggedIn() {
        val s = splash()
        val actions = s.findViewById<View>(R.id.action_layout)
        // The actions are shown only once fully faded in; until then the splash starts nothing.
        Host.waitFor { actions.visibility == View.VISIBLE && actions.alpha == 1f }
        assertNull(s.next())
        s.findViewById<View>(R.id.action_anonymous).performClick()
        assertEquals(HomeActivity::class.java.name, s.next()!!.component!!.className)
        assertTrue(s.isFinishing)
        // The connected flag is stored asynchronously, after the home screen was started.
        Host.waitFor { prefs.isAlreadyConnected }
        assertTrue(prefs.oauthToken.isNotEmpty()); assertTrue(prefs.isAnonymousUser)
        // With a session stored, a new splash forwards home by itself and leaves its actions
        // invisible.
        val again = splash()
        Host.waitFor { again.isFinishing }
        assertEquals(HomeActivity::class.java.name, again.next()!!.component!!.className)
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.action_layout).visibility)
    }

    /** Taps Facebook's button and answers as Facebook would: its login activity grants the token, its Graph server says who it is. */
    private fun SplashScreenActivity.facebook(email: String?) {
        // A fresh id per call gives a distinct Facebook user and token.
        val id = "${System.nanoTime()}"
        GraphServer.me = email?.let { JSONObject().put("id", id).put("name", "Fay").put("email", it) }
        // Logs out any earlier token so the click starts a new login.
        LoginManager.getInstance().logOut()
        findViewById<View>(R.id.facebook_login_button).performClick()
        val started = next()!!
        // The login request is read back from the intent the SDK started.
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // The token reuses the request's application id and permissions so that it matches the
        // pending request.
        val token = AccessToken("t$id", request.applicationId, id, request.permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        val result = Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
        // Delivers the result as if the SDK's login activity had returned it.
        shadowOf(this).receiveResult(started, Activity.RESULT_OK, result)
    }

    @Test @Config(shadows = [GraphServer::class])
    fun facebookResultGoesHomeOrExplainsTheExistingAccount() {
        // This email is registered first, so a Facebook login with it conflicts.
        val taken = AccountKit.email()
        val r = AccountKit.register(taken, "pw1")
        Host.waitFor { r.next() != null }
        val s = splash()
        // A null email makes the Graph answer an error, which shows the failure dialog.
        s.facebook(null)
        Host.waitFor { dialog() != null }
        assertTrue(dialogText().startsWith("Nous avaons pas réussi"))
        s.facebook(taken)
        Host.waitFor { dialogText().contains("existe déjà") }
        // The conflict leaves the Facebook flag unset.
        assertFalse(prefs.isFbConnected)
        // A fresh email completes the Facebook login and opens home.
        s.facebook(AccountKit.email())
        Host.waitFor { s.isFinishing }
        assertEquals(HomeActivity::class.java.name, s.next()!!.component!!.className)
        assertTrue(prefs.isFbConnected); assertFalse(prefs.isAnonymousUser); assertTrue(prefs.oauthToken.isNotEmpty())
    }

    @Test fun facebookCancelShowsNothingAndErrorShowsOneDialog() {
        val s = splash()
        val button = s.findViewById<View>(R.id.facebook_login_button)
        button.performClick()
        // A cancelled login result shows no dialog.
        shadowOf(s).receiveResult(s.next()!!, Activity.RESULT_CANCELED, null)
        Host.waitFor { true }
        assertNull(dialog())
        button.performClick()
        // A successful result without data counts as a failure.
        shadowOf(s).receiveResult(s.next()!!, Activity.RESULT_OK, null)
        Host.waitFor { dialog() != null }
        // getShownDialogs counts every dialog shown in the test, so one means the cancel showed
        // none and the error only one.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size)
        assertTrue(dialogText().startsWith("Nous avaons pas réussi"))
    }
}
