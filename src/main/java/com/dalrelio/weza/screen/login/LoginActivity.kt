/*
 * Collects an email and password, asks LoginViewModel to log in, and reacts to the result that the
 * view model delivers through LiveData. onCreate injects the factory, builds the view model, binds
 * views and click listeners, and only then starts observing results. The inAppLogin flag is read
 * from the launching intent and decides what happens on success: either return to the caller, or
 * clear the task and open HomeActivity. The same flag is passed on to RegisterActivity.
 */
package com.dalrelio.weza.screen.login

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.common.LoaderButton
import com.dalrelio.weza.screen.fotgottenpassword.ForgottenPasswordActivity
import com.dalrelio.weza.screen.home.HomeActivity
import com.dalrelio.weza.screen.register.RegisterActivity
import unnamed.LoginViewModel
import unnamed.RegisterResult
import dagger.android.AndroidInjection
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer

class LoginActivity : BaseActivity() {

    /**
     * Set by AndroidInjection.inject at the start of onCreate. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: LoginViewModel

    private lateinit var actionShowHidePassword: ImageView
    private lateinit var password: EditText
    private lateinit var email: EditText
    private lateinit var actionLogin: LoaderButton
    private lateinit var actionNoAccount: TextView
    private lateinit var actionForgotPassword: TextView
    private lateinit var loginTolbar: Toolbar

    /**
     * The toggle treats false as the masked state, so each click flips both this flag and the
     * field's transformation together.
     */
    private var passwordVisible = false

    /**
     * Defaults to false when the launching intent carries no LOGIN_KEY extra.
     */
    private var inAppLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before the view model is built below, because
        // that step reads viewModelFactory.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        setContentView(R.layout.activity_login)
        inAppLogin = intent.getBooleanExtra(LOGIN_KEY, false)
        actionShowHidePassword = findViewById(R.id.action_show_hide_password)
        password = findViewById(R.id.password)
        email = findViewById(R.id.email)
        actionNoAccount = findViewById(R.id.action_no_account)
        actionForgotPassword = findViewById(R.id.action_forgot_password)
        actionLogin = findViewById(R.id.action_login)
        loginTolbar = findViewById(R.id.login_toolbar)
        setSupportActionBar(loginTolbar)
        actionLogin.setLabel(getString(R.string.validate))
        // The loader is driven by this activity: showLoader runs after a valid submit, and
        // hideLoader runs when any result arrives.
        actionLogin.autoLoading = false
        actionLogin.setLoaderListener(object : LoaderButton.LoaderListener {
            override fun onClick() {
                // Only emptiness is checked, so a single space in each field passes and is sent to
                // login. If either field is "", a toast appears and no request is made.
                if (email.text.toString().isEmpty() || password.text.toString().isEmpty()) {
                    Toast.makeText(this@LoginActivity, R.string.not_filled, Toast.LENGTH_LONG).show()
                } else {
                    // The loader stays visible until observeLoginResult receives a result for this
                    // request.
                    viewModel.login(email.text.toString(), password.text.toString())
                    actionLogin.showLoader()
                    this@LoginActivity.hideKeyboard()
                }
            }
        })
        actionNoAccount.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            // Passes the in-app flag along so registration can follow the same return path.
            intent.putExtra(RegisterActivity.EXTRA_KEY, inAppLogin)
            startActivity(intent)
        }
        actionForgotPassword.setOnClickListener { startActivity(Intent(this, ForgottenPasswordActivity::class.java)) }
        actionShowHidePassword.setOnClickListener {
            // When visible, this restores the password mask and the show icon; otherwise a null
            // transformation displays the text in plain form.
            if (passwordVisible) {
                actionShowHidePassword.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_show))
                password.transformationMethod = PasswordTransformationMethod()
                passwordVisible = false
            } else {
                actionShowHidePassword.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eye_hidden))
                password.transformationMethod = null
                passwordVisible = true
            }
        }
        observeLoginResult()
    }

    private fun observeLoginResult() {
        // Tied to this activity's lifecycle, so results are only delivered while it is started.
        // The loader is hidden first for every outcome.
        viewModel.registerResult().observe(this, Observer<RegisterResult> {
            actionLogin.hideLoader()
            when (it) {
                RegisterResult.SUCCESS -> {
                    if (!inAppLogin) {
                        // finishAffinity finishes this activity and those below it in the same
                        // affinity, so going back from HomeActivity does not return to login.
                        finishAffinity()
                        val intent = Intent(this, HomeActivity::class.java)
                        startActivity(intent)
                    } else {
                        // For an in-app login, only this screen closes, and control returns to the
                        // activity that launched it.
                        finish()
                    }
                }
                // USER_NOT_FOUND shows a dialog, HTTP_ERROR shows a toast, and every other value
                // falls through to a generic toast.
                RegisterResult.USER_NOT_FOUND -> showDialog(R.string.login_error_title, R.string.login_error_message)
                RegisterResult.HTTP_ERROR -> Toast.makeText(this, R.string.id_check, Toast.LENGTH_LONG).show()
                else -> Toast.makeText(this, R.string.error_occureed_try, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like back, and the item still passes to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Callers read this through EXTRA_KEY so the string stays in one place.
         */
        private const val LOGIN_KEY = "KEY_FOR_IN_APP_LOGIN"

        /**
         * Callers put a Boolean under this key. A missing extra reads as false, which means
         * standalone login.
         */
        val EXTRA_KEY: String get() {
            return LOGIN_KEY
        }
    }
}
