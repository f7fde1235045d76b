/*
 * Acts as the entry screen: after a one-second delay it opens HomeActivity for a logged-in user,
 * and otherwise reveals buttons for registering, email login, anonymous use and Facebook login.
 * The Facebook login button's result reaches callbackManager through onActivityResult. onSuccess
 * then asks the Graph API for the user's profile and passes name, email and id to
 * SplashViewModel.loginWithFacebook. The outcome comes back on loginWithFacebookResult, which
 * observeFacebookLogin turns into navigation to HomeActivity or an explanatory dialog.
 */
package com.dalrelio.weza.screen.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.login.LoginActivity
import com.dalrelio.weza.screen.register.RegisterActivity
import javax.inject.Inject
import dagger.android.AndroidInjection
import unnamed.ResultCode
import unnamed.SplashViewModel

class SplashScreenActivity : BaseActivity() {

    private lateinit var version: TextView
    private lateinit var facebookLoginButton: LoginButton
    private lateinit var actionConnect: Button
    private lateinit var actionAnonymous: TextView
    private lateinit var actionRegister: Button
    private lateinit var actionLayout: LinearLayout
    /**
     * The same instance is registered with the login button and receives every activity result,
     * which is how the button's callback gets its outcome.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: SplashViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splashscreen)
        actionLayout = findViewById(R.id.action_layout)
        facebookLoginButton = findViewById(R.id.facebook_login_button)
        version = findViewById(R.id.version)
        actionConnect = findViewById(R.id.action_connect)
        actionAnonymous = findViewById(R.id.action_anonymous)
        actionRegister = findViewById(R.id.action_register)
        actionRegister.setOnClickListener {
            // Started without the in-app extra, so RegisterActivity runs its register path and
            // opens HomeActivity itself on success. The splash screen is not finished and stays
            // beneath it.
            startActivity(Intent(this, RegisterActivity::class.java))
        }

        actionAnonymous.setOnClickListener {
            // HomeActivity opens straight after the call, without waiting for any result from the
            // view model. The splash screen is finished, so back does not return to it.
            viewModel.loginAnonymously()
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        actionConnect.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        version.text = "v1.6.9+42"
        observeFacebookLogin()
        // Email is the only permission requested here. If the user declines it, the profile lacks
        // an email and the empty-string fallback below applies.
        facebookLoginButton.setPermissions("email")
        facebookLoginButton.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // The lambda runs when executeAsync completes, with the parsed profile in
                    // response.jsonObject.
                    val request = GraphRequest.newMeRequest(
                        loginResult.accessToken
                    ) { jObject, response ->
                        // A failed request carries no JSON object and ends as a failed login.
                        if (response?.jsonObject == null) {
                            // This onError is the FacebookCallback's own method, so a failed
                            // profile request shows the same dialog as a failed login.
                            return@newMeRequest onError(FacebookException(response?.error?.errorMessage))
                        }
                        val name = when {
                            // The response must carry an id. Name and email are optional and fall
                            // back to empty strings, for example when the email permission is
                            // declined.
                            response.jsonObject!!.has("name") -> response.jsonObject!!.get("name") as String
                            else -> ""
                        }
                        val email = when {
                            response.jsonObject!!.has("email") -> response.jsonObject!!.get("email") as String
                            else -> ""
                        }
                        val id = response.jsonObject!!.get("id") as String
                        viewModel.loginWithFacebook(name, email, id)
                    }
                    // The fields parameter names the profile values to return, including the id,
                    // name and email read in the callback.
                    val parameters = Bundle()
                    parameters.putString(
                        "fields",
                        "id,name,email,picture.type(large)"
                    )
                    request.parameters = parameters
                    request.executeAsync()
                }

                override fun onCancel() {
                }

                // setCancelable(false) stops back or an outside tap from closing the dialog. Its
                // only button has no listener and just dismisses it.
                override fun onError(exception: FacebookException) {
                    AlertDialog.Builder(this@SplashScreenActivity)
                        .setTitle("Connexion")
                        .setMessage("Nous avaons pas réussi à vous connecter")
                        .setPositiveButton(android.R.string.yes, null)
                        .setCancelable(false)
                        .show()
                }

            }
        )
        // After 1000 ms, a logged-in user goes to HomeActivity and this screen finishes. Otherwise
        // the action layout is made visible and its alpha is animated to 1.0 over another 1000 ms.
        Handler().postDelayed({
            if (viewModel.isLoggedIn()) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                actionLayout.visibility = View.VISIBLE
                actionLayout.animate().setDuration(1000).alpha(1.0f)
            }
        }, 1000)
    }

    private fun observeFacebookLogin() {
        // Registered in onCreate with this activity as owner, so results arrive only while it is
        // started. USER_ALREADY_EXIST means an account already uses the Facebook email, and the
        // dialog sends the user to email and password login. Every other non-success code gets a
        // generic failure dialog.
        viewModel.loginWithFacebookResult.observe(this) { loginWithFaceBookResult ->
            when (loginWithFaceBookResult) {
                ResultCode.SUCCESS -> {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
                ResultCode.USER_ALREADY_EXIST -> {
                    AlertDialog.Builder(this)
                        .setTitle("Connexion avec Facebook")
                        .setMessage("Votre compte existe déjà avec l'adresse mail indiquée via facebook, merci de vous connecter en utilisant votre email et votre mot de passe")
                        .setPositiveButton(android.R.string.yes, null)
                        .setCancelable(false)
                        .show()
                }
                else -> {
                    AlertDialog.Builder(this)
                        .setTitle("Connexion")
                        .setMessage("Nous n'avons pas réussi à vous connecter avec Facebook, contactez-nous si l'erreur persiste")
                        .setPositiveButton(android.R.string.yes, null)
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to callbackManager first lets the Facebook login button deliver its outcome
        // to the registered FacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
