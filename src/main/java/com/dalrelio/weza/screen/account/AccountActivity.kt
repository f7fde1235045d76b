/*
 * Shows the signed-in user's profile and the account actions. onResume asks the view model to
 * fetch the user, and the LiveData observers set in onCreate fill in the name and email, hide the
 * loading view, and show or hide buttons based on the user's flags; an error event shows a toast
 * instead. Editing goes through UpdateUserActivity with a request code and comes back in
 * onActivityResult, and the update button stays disabled in between. Permission or login events
 * from the view model restart at the splash screen and close this task's activities.
 */
package com.dalrelio.weza.screen.account

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.User
import com.dalrelio.weza.databinding.ActivityAccountBinding
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.admin.AdminActivity
import com.dalrelio.weza.screen.splash.SplashScreenActivity
import com.dalrelio.weza.screen.updateuser.UpdateUserActivity
import com.dalrelio.weza.screen.web.LegaleMentionsWebViewActivity
import dagger.android.AndroidInjection
import unnamed.OperationResult
import unnamed.UserViewModel

class AccountActivity : BaseActivity() {

    companion object {
        /**
         * Holds the request code for the update screen and the extra key under which a true flag
         * means the update succeeded; the key is exposed through getUpdateSuccessKey so the sender
         * can use the same one.
         */
        private val REQUEST_CODE_UPDATE = 101
        private val UPDATE_SUCCESS_EXTRA = "UPDATE_ACCOUNT_SUCCESS"

        fun getUpdateSuccessKey(): String = UPDATE_SUCCESS_EXTRA
    }

    private lateinit var binding: ActivityAccountBinding
    private lateinit var adminMode : TextView
    private lateinit var adminModeSeparator : View

    /**
     * This must be set before viewModel is first read, because the delegate calls the factory
     * lambda on that first access, which observeViewModel makes in onCreate after injection.
     */
    lateinit var viewModelFactory : ViewModelProvider.Factory

    private var user : User? = null
    val viewModel by viewModels<UserViewModel> { viewModelFactory }

    fun observeViewModel() {
        // LiveData delivers values only once the activity is started, so adminMode, which is
        // assigned later in onCreate, is already set when this runs. Users with isFacebook 1 lose
        // the delete and update buttons, and nothing here shows them again; role 1 shows the admin
        // entry and its separator.
        viewModel.userLiveData.observe(this, object : Observer<User> {
            override fun onChanged(user: User) {
                this@AccountActivity.user = user
                binding.loadingView.visibility = View.INVISIBLE
                binding.pseudoText.text = user.pseudo
                binding.emailText.text = user.email
                if(user.isFacebook == 1) {
                    binding.deleteAccountButton.visibility = View.INVISIBLE
                    binding.updateButton.visibility = View.INVISIBLE
                }
                adminMode.visibility = if (user.role == 1) View.VISIBLE else View.GONE
                adminModeSeparator.visibility = adminMode.visibility
            }
        })
        viewModel.errorEvents.observe(this, object : Observer<OperationResult> {
            override fun onChanged(renericResult: OperationResult) {
                binding.loadingView.visibility = View.INVISIBLE
                Toast.makeText(
                    this@AccountActivity,
                    getString(R.string.load_profil_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        })
        // Both observers ignore the delivered value, so any emission, true or false, leads to the
        // splash screen.
        viewModel.permissionsGranted.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                navigateToSplashScreen()
            }
        })
        viewModel.loginRequired.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                navigateToSplashScreen()
            }
        })
    }

    /**
     * Both known types put the same extra, the type itself, under the web view's mention key; any
     * other type returns without starting anything.
     */
    fun openLegalMentions(
        mentionType: LegaleMentionsWebViewActivity
            .MentionType) {
        val nextScreen =
            Intent(this, LegaleMentionsWebViewActivity::class.java)
        when (mentionType) {
            LegaleMentionsWebViewActivity.MentionType.PP -> {
                nextScreen.putExtra(
                    LegaleMentionsWebViewActivity
                    .getMentionKey(), mentionType)
            }

            LegaleMentionsWebViewActivity.MentionType.CGU -> {
                nextScreen.putExtra(
                    LegaleMentionsWebViewActivity.
                        getMentionKey(), mentionType)
            }
            else -> {
                return
            }
        }
        startActivity(nextScreen)
    }

    /**
     * CLEAR_TOP together with finishAffinity closes this activity and the ones below it with the
     * same affinity, so pressing back does not return to the account screen.
     */
    fun navigateToSplashScreen() {
        val intent = Intent(this, SplashScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finishAffinity()
    }

    fun showDisconnectDialog(){
        val builder = AlertDialog.Builder(this)

        builder.setTitle(R.string.disconnect)
        builder.setMessage(R.string.disconnect_message)
        // Confirming only calls refreshSession; no navigation happens here.
        builder.setPositiveButton(R.string.ok){ _, _ ->
            viewModel.refreshSession() }
        builder.setNegativeButton(R.string.cancel, null)

        val dialog = builder.create()
        dialog.show()

    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from request 101 counts. The toast needs the success extra set to true,
        // so a missing or false extra shows nothing; onResume enables the button again in any
        // case.
        if(requestCode == REQUEST_CODE_UPDATE && resultCode == Activity.RESULT_OK) {
            binding.updateButton.isEnabled = true
            if(data != null && data.getBooleanExtra(UPDATE_SUCCESS_EXTRA, false)) {
                Toast.makeText(this, getString(R.string.update_profil_success), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is set before anything
        // reads viewModel.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        observeViewModel()

        adminMode = findViewById(R.id.admin_mode)
        adminModeSeparator = findViewById(R.id.admin_mode_separator)

        binding.deleteAccountButton.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.delete_account_message_title))
            builder.setMessage(getString(R.string.delete_account_message))
            // The email button opens an app chooser for a send-to intent with a subject; if no app
            // can handle it, a short toast says so instead.
            builder.setPositiveButton(R.string.email){ _, _ ->
                var intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:contact@support.example") // only email apps should handle this
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.delete_account))
                    putExtra(Intent.EXTRA_TEXT, "")
                }
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                } catch(e:
                        ActivityNotFoundException) {
                    Toast.makeText(this,
                        getString(R.string.no_email_client_error),
                        Toast.LENGTH_SHORT).show()
                }
            }
            builder.setNegativeButton(R.string.cancel){ _, _ ->
            }
            val dialog = builder.create()
            dialog.show()

        }
        binding.updateButton.setOnClickListener() {
            // The button is disabled at once to block a second tap while the update screen opens.
            // If no user has loaded yet, it is enabled again and an error toast is shown.
            binding.updateButton.isEnabled = false
            if (user != null) {
                val intent = Intent(this, UpdateUserActivity::class.java)
                intent.putExtra(UpdateUserActivity.getUserKey(), user)
                startActivityForResult(intent,
                    REQUEST_CODE_UPDATE)
            }
            else {
                binding.updateButton.isEnabled = true
                Toast.makeText(
                    this,
                    getString(R.string.update_account_error),
                    Toast.LENGTH_LONG).show()
            }
        }
        binding.contactButton.setOnClickListener {

            var intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:contact@support.example") // only email apps should handle this
                putExtra(Intent.EXTRA_SUBJECT, "")
                putExtra(Intent.EXTRA_TEXT, "")
            }
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
            } catch(e:
                ActivityNotFoundException) {
                Toast.makeText(this,
                    getString(R.string.no_email_client_error),
                    Toast.LENGTH_SHORT).show()
            }
        }

        binding.cguButton.setOnClickListener {
            openLegalMentions(LegaleMentionsWebViewActivity.MentionType.CGU)
        }


        binding.privacyButton.setOnClickListener {
            openLegalMentions(
                LegaleMentionsWebViewActivity.MentionType.PP)
        }

        // Stays visible until the first user or error event hides it.
        binding.loadingView.visibility = View.VISIBLE

        adminMode.setOnClickListener {
            startActivity(Intent(this, AdminActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_account, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as back and the disconnect item opens the confirm dialog; every item still
        // falls through to the superclass's return value.
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.disconnect -> {

                showDisconnectDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Fetching on every resume refreshes the profile after the update screen closes, and
        // re-enabling the button covers returns that are not RESULT_OK.
        viewModel.fetchUser()
        binding.updateButton.isEnabled = true

    }
}
