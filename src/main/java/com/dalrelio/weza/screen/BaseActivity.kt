/*
 * Gives screens shared helpers: checks of the camera, fine location and coarse location
 * permissions, hiding the soft keyboard, and a simple alert dialog built from string resources.
 * Subclasses call these directly, and none of them keeps state.
 */
package com.dalrelio.weza.screen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

open class BaseActivity : AppCompatActivity() {

    fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED


    fun hasFineLocationPermission() =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED


    fun hasCoarseLocationPermission() =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    open fun hideKeyboard() {
        val inputManager = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // When no view has focus, a new View that is not attached to any window is used instead,
        // so the call still has a receiver; its window token is null rather than a real window's
        // token.
        inputManager.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken, 0
        )
    }

    fun showDialog(
        @StringRes title: Int, @StringRes message: Int
    ) {
        // The dialog ignores back presses and outside taps, so only the positive button closes it,
        // and that button has no listener of its own.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.yes, null)
            .setCancelable(false)
            .show()
    }
}
