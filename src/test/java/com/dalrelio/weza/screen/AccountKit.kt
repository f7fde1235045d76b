/*
 * Gathers the steps the account screen tests share: starting and ending the stub host around each
 * test, making unique emails, typing into fields, clicking the inner button of loader buttons, and
 * reading the latest toast, dialog and started activity from Robolectric's shadows. register fills
 * in RegisterActivity's form and returns the activity, so callers can wait on the next intent it
 * starts. Tests call start in @Before and end in @After.
 */
package com.dalrelio.weza.screen

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.WezaApplication
import com.dalrelio.weza.screen.register.RegisterActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UserPreferences
import weza.stub.Host

/** Shared steps of the account tests: the app and server, typing, the loader buttons, toasts and dialogs. */
object AccountKit {
    val app: WezaApplication get() = ApplicationProvider.getApplicationContext()
    val prefs get() = UserPreferences(app)
    /**
     * Counter added to each address, so two emails made in the same nanosecond still differ.
     */
    private var n = 0
    fun start() = Host.start(app)
    /** Each test gets a new application whose onCreate inits Cloudinary again; a device process does that once. */
    fun end() = Host.end()
    fun email() = "acct${System.nanoTime()}-${n++}@weza.test"
    fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * A loader button is a container view, so the click goes to the Button with id button inside
     * the given container.
     */
    fun Activity.press(loaderButton: Int) = findViewById<View>(loaderButton).findViewById<Button>(R.id.button).performClick()
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
    fun waitToast(res: Int) = Host.waitFor { toast() == app.getString(res) }
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()
    /**
     * Throws when no dialog has been shown yet, or when the latest one has no standard message
     * view.
     */
    fun dialogText(): String = dialog()!!.findViewById<TextView>(android.R.id.message).text.toString()
    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    /** Registers a password account through the register screen, as a user on the splash would. */
    fun register(email: String, password: String, pseudo: String = "Bob", intent: Intent? = null): RegisterActivity {
        val a = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        // Clears earlier toasts, so callers read only the toasts from this registration.
        ShadowToast.reset()
        // The email is typed into last_name_field, and the pseudo into first_name_field.
        a.type(R.id.first_name_field, pseudo); a.type(R.id.last_name_field, email)
        a.type(R.id.password, password); a.type(R.id.confirm_password_field, password)
        a.press(R.id.validate_button)
        return a
    }
}
