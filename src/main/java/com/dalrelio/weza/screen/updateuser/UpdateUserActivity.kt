/*
 * Lets the user edit the pseudo and email of a User passed in the launching Intent, then sends the
 * change through the view model. onCreate injects before super.onCreate so viewModelFactory is set
 * before the lazy viewModels delegate first reads it. It then fills the fields and wires the
 * button. The click handler checks the input and calls updateUser. The observer set in
 * observeUpdateResult gets the outcome, hides the loader, and either returns a success flag to the
 * caller or shows an error toast.
 */
package com.dalrelio.weza.screen.updateuser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.account.AccountActivity
import com.dalrelio.weza.screen.common.LoaderButton
import java.util.Date
import javax.inject.Inject
import dagger.android.AndroidInjection
import unnamed.OperationResult
import com.dalrelio.weza.databinding.UpdateUserBinding
import unnamed.UpdateUserViewModel

class UpdateUserActivity : BaseActivity() {

    companion object {
        /**
         * Returns the same constant as USER_KEY, the key under which onCreate expects the User.
         */
        fun getUserKey() = USER_KEY
        const val USER_KEY = "KEY_FOR_USER"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var binding: UpdateUserBinding
    private val viewModel: UpdateUserViewModel by viewModels { viewModelFactory }
    /**
     * Set once to the creation time and passed to updateUser unchanged on every click.
     */
    private var startDate = Date()

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = UpdateUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Precondition: the Intent must carry a User serialized under USER_KEY, or this cast
        // throws.
        val user = intent.getSerializableExtra(USER_KEY) as User

        binding.apply {
            pseudoInput.setText(user.pseudo)
            emailInput.setText(user.email)
            loaderButton.setLabel("Valider")
            loaderButton.autoLoading = false
            loaderButton.setLoaderListener(object : LoaderButton.LoaderListener {
                override fun onClick() {
                    val pseudo = pseudoInput.text.toString()
                    val email = emailInput.text.toString()
                    // isNotEmpty does not trim, so a pseudo of " " passes and is sent; only truly
                    // empty fields get the toast, and then no call is made.
                    if (pseudo.isNotEmpty() && email.isNotEmpty() && startDate != null) {
                        viewModel.updateUser(
                            user.userUid,
                            pseudo,
                            email,
                            startDate
                        )
                    } else {
                        Toast.makeText(
                            this@UpdateUserActivity,
                            "Tous les champs doivent être renseignés",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        }
        // Registered after binding is set, because the observer callback uses
        // binding.loaderButton.
        observeUpdateResult()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes back through onBackPressed, and super still handles the item and
        // supplies the return value.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeUpdateResult() {
        // Only SUCCESS returns RESULT_OK with the updated flag and closes the screen. Any other
        // result says so and leaves the form open for another try.
        viewModel.updateResult().observe(this) { genericResult ->
            binding.loaderButton.hideLoader()
            when (genericResult) {
                OperationResult.SUCCESS -> {
                    val intent = Intent()
                    // Uses the key defined by AccountActivity, so that screen can read the flag
                    // from the result.
                    intent.putExtra(AccountActivity.getUpdateSuccessKey(), true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> Toast.makeText(this, R.string.error_occureed_try, Toast.LENGTH_LONG).show()
            }
        }
    }
}
