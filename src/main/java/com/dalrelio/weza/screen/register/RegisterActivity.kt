/*
 * Collects a first name, last name, password and confirmation, checks them locally, and asks
 * RegistrationViewModel to create the account. It calls signUp when the launching intent sets the
 * boolean extra under EXTRA_KEY, and register otherwise. The validate button's click handler
 * starts the request and shows the loader. observeRegisterResult, subscribed once in onCreate,
 * hides the loader for every uiState value, then returns a result to the caller, opens
 * HomeActivity or shows an error toast. The same extra picks the path on both sides.
 */
package com.dalrelio.weza.screen.register

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.common.LoaderButton
import com.dalrelio.weza.screen.home.HomeActivity
import java.util.Date
import javax.inject.Inject
import com.dalrelio.weza.databinding.ActivityRegisterBinding
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import dagger.android.AndroidInjection
import unnamed.RegistrationState
import unnamed.RegistrationViewModel

class RegisterActivity : BaseActivity() {

    companion object {
        private val IN_APP_REGISTER_KEY = "KEY_FOR_IN_APP_REGISTER"

        /**
         * Callers put true under this key for the in-app mode: signUp instead of register, and on
         * success a RESULT_OK result to the caller instead of a new HomeActivity.
         */
        val EXTRA_KEY: String
            get() = IN_APP_REGISTER_KEY
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: ActivityRegisterBinding

    /**
     * Created lazily through the injected factory, so it must not be read before
     * AndroidInjection.inject has run in onCreate.
     */
    val viewModel: RegistrationViewModel by viewModels { viewModelFactory }
    /**
     * Holds the time the activity was created and is not reassigned in this class; it is the date
     * passed to both signUp and register.
     */
    private var date: Date? = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.validateButton.apply {
            setLabel(getString(R.string.validate))
            autoLoading = true
            setLoaderListener(object : LoaderButton.LoaderListener {
                override fun onClick() {
                    val firstName = binding.firstNameField.text.toString()
                    val lastName = binding.lastNameField.text.toString()
                    val password = binding.password.text.toString()
                    val confirmPassword = binding.confirmPasswordField.text.toString()
                    // Example: password "x1" with confirmation "x2" fails the match and shows
                    // password_not_match. Both left empty pass the match but fail the emptiness
                    // check, so not_filled is shown.
                    if (firstName.isNotEmpty() && lastName.isNotEmpty() &&
                        binding.password.text.isNotEmpty() &&
                        password == confirmPassword && date != null
                    ) {
                        if (intent.getBooleanExtra(EXTRA_KEY, false)) {
                            viewModel.signUp(
                                binding.firstNameField.text.toString(),
                                binding.lastNameField.text.toString(),
                                binding.password.text.toString(),
                                date!!
                            )

                        } else {
                            viewModel.register(
                                binding.firstNameField.text.toString(),
                                binding.lastNameField.text.toString(),
                                binding.password.text.toString(),
                                date!!
                            )
                        }
                        // The loader stays visible until the observer hides it when the view model
                        // publishes a state.
                        showLoader()
                    } else {

                        // A mismatch is reported first; every other failed check, including empty
                        // names, falls to the generic not_filled message.
                        if (password != confirmPassword) {
                            hideLoader()
                            Toast.makeText(
                                this@RegisterActivity,
                                getString(R.string.password_not_match),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            hideLoader()
                            Toast.makeText(
                                this@RegisterActivity,
                                getString(R.string.not_filled),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
        }

        observeRegisterResult()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, but the item still goes to super, whose return
        // value is used for every item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeRegisterResult() {
        // Bound to this activity's lifecycle, so states arrive only while it is started. Each
        // state first hides the loader that the click handler showed.
        viewModel.uiState.observe(this) { registerResult ->
            binding.validateButton.hideLoader()

            when (registerResult) {
                RegistrationState.SUCCESS -> {
                    if (intent.getBooleanExtra(EXTRA_KEY, false)) {
                        setResult(
                            RESULT_OK,
                            Intent().putExtra(HomeActivity.ACCOUNT_CREATED_EXTRA, true)
                        )
                        finish()
                        // Skips the registration event and the new HomeActivity. The caller
                        // receives the registration flag instead.
                        return@observe
                    }
                    // Only the default path logs the completed-registration event with the
                    // Facebook SDK and opens HomeActivity; this branch does not call finish.
                    AppEventsLogger.newLogger(this).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                RegistrationState.EMAIL_ALREADY_EXIST -> {
                    Toast.makeText(this, R.string.email_already_use, Toast.LENGTH_LONG).show()
                }
                else -> {
                    // Any state other than SUCCESS and EMAIL_ALREADY_EXIST gets this generic error
                    // toast.
                    Toast.makeText(this, R.string.error_occureed_try, Toast.LENGTH_LONG).show()
                }
            }

        }
    }
}
