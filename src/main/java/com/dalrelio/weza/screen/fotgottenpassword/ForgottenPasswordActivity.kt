/*
 * Lets a user either ask for a password-reset email or change a password, each through its own
 * LoaderButton. Each click handler checks the text fields locally, then shows that button's
 * loader, hides the keyboard and passes the values to ForgottenPasswordViewModel; input that fails
 * a check only produces a toast. observeViewModel subscribes to the model's two Boolean results.
 * Each result hides the matching loader and then either swaps the form for the success layout,
 * leaves the screen, or shows a generic error toast. The view model is built lazily through
 * viewModelFactory, so the factory must be set before viewModel is first read.
 */
package com.dalrelio.weza.screen.fotgottenpassword

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.common.LoaderButton
import java.util.regex.Pattern
import com.dalrelio.weza.databinding.ActivityForgottenPasswordBinding
import unnamed.ForgottenPasswordViewModel
import dagger.android.AndroidInjection

class ForgottenPasswordActivity : BaseActivity() {

    /**
     * Read by the viewModels delegate the first time viewModel is accessed; since it is lateinit,
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: ActivityForgottenPasswordBinding
    private val viewModel: ForgottenPasswordViewModel
            by viewModels(factoryProducer = { viewModelFactory })
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before observeViewModel first touches
        // viewModel, so the factory is in place when the lazy delegate asks for it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityForgottenPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        binding.emailButton.setLabel(getString(R.string.validate))
        // The loader is shown by hand below, and only once the address passes both checks, so a
        // rejected input never leaves the button loading.
        binding.emailButton.autoLoading = false
        binding.emailButton.setLoaderListener(object : LoaderButton.LoaderListener {
            override fun onClick() {
                // An empty field and a malformed address give the same verify_email toast; only a
                // non-empty address that also passes checkEmail is sent.
                if (binding.emailInput.text.toString().isNotEmpty()) {
                    if (checkEmail(binding.emailInput.text.toString())) {
                        binding.emailButton.showLoader()
                        hideKeyboard()
                        viewModel.sendResetEmail(
                            binding.emailInput.text.toString()
                        )
                    } else {
                        Toast.makeText(
                            this@ForgottenPasswordActivity,
                            getString(R.string.verify_email),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        getString(R.string.verify_email),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        binding.passwordButton.setLabel(getString(R.string.validate))
        binding.passwordButton.autoLoading = false
        binding.passwordButton.setLoaderListener(object : LoaderButton.LoaderListener {
            override fun onClick() {
                // All three fields must be non-empty; otherwise not_filled is shown and nothing is
                // sent.
                if (binding.password.text.toString()
                        .isNotEmpty() && binding.newPassword.text.toString()
                        .isNotEmpty() && binding.confirmPassword.text.toString()
                        .isNotEmpty()
                ) {
                    // Only the new password and its confirmation are compared; the current
                    // password is passed on as typed.
                    if (binding.newPassword.text.toString() == binding.confirmPassword.text.toString()) {
                        binding.passwordButton.showLoader()
                        hideKeyboard()
                        // The email argument is read from emailInput, the same field the
                        // reset-email form uses.
                        viewModel.changePassword(
                            binding.emailInput.text.toString(),
                            binding.password.text.toString(),
                            binding.newPassword.text.toString()
                        )
                    } else {
                        Toast.makeText(
                            this@ForgottenPasswordActivity,
                            R.string.password_not_match, Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        R.string.not_filled, Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        })
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like back, and the event is still passed to super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The whole string must match. "a+b.c@mail-x.co.uk" passes: local part "a+b" then ".c", domain
     * "mail-x", then ".co" and the final ".uk". "a@b" fails because the address must end in a dot
     * followed by two or more letters. A plus sign is accepted only before the first dot of the
     * local part.
     */
    private fun checkEmail(email: String): Boolean {
        val p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
        val m = p.matcher(email)
        return m.matches()
    }


    private fun observeViewModel() {
        viewModel.sendEmailResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                // Runs for both outcomes, so the button stops loading whether or not the request
                // succeeded.
                binding.emailButton.hideLoader()
                if (it) {
                    // INVISIBLE hides the form but keeps its space in the layout.
                    binding.formLayout.visibility = View.INVISIBLE
                    binding.successLayout.visibility = View.VISIBLE
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        R.string.forgot_password_success_send,
                        Toast.LENGTH_LONG
                    ).show()

                } else {
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        R.string.error_occureed_try,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        })

        viewModel.changePasswordResult.observe(this,  object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                binding.passwordButton.hideLoader()
                if (it) {
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        R.string.password_change_success,
                        Toast.LENGTH_LONG
                    ).show()
                    // After a successful change the screen is left as if back were pressed; on
                    // failure the user stays here with the fields still filled in.
                    onBackPressed()
                } else {
                    Toast.makeText(
                        this@ForgottenPasswordActivity,
                        R.string.error_occureed_try,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        })
    }

}
