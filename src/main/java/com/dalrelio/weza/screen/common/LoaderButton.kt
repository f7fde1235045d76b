/*
 * Provides a compound view that inflates a Button and a ProgressBar into this RelativeLayout.
 * showLoader shrinks the button away with a circular reveal and then shows the progress bar, and
 * hideLoader reverses this. inLoaderMode changes only when each animation ends. setLoaderListener
 * installs the button's click handler, which shows the loader first when autoLoading is true.
 */
package com.dalrelio.weza.screen.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dalrelio.weza.R
import kotlin.math.hypot

class LoaderButton(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {
    private val button: Button
    private val progressBar: ProgressBar
    private var loaderListener: LoaderListener? = null
    var autoLoading = false
    /**
     * This flag still holds the old state while an animation is running.
     */
    var inLoaderMode = false

    init {
        inflate(context, R.layout.custom_loader_button, this)
        button = findViewById(R.id.button)
        progressBar = findViewById(R.id.progressBar)
    }

    fun hideLoader() {
        // For a 200×80 button, cx=100, cy=40 and radius=hypot(100,40)≈107.7. That is the
        // centre-to-corner distance, so the circle covers the whole button.
        val cx = button.width / 2
        val cy = button.height / 2
        val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        // createCircularReveal throws IllegalStateException if the button is detached from a
        // window.
        val animator = ViewAnimationUtils.createCircularReveal(button, cx, cy, 0f, radius)
        // The button is shown before the reveal starts so it can grow from radius 0. The progress
        // bar is hidden only at the end, so both are visible during the animation.
        button.visibility = View.VISIBLE
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                inLoaderMode = false
                button.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        })
        animator.start()
    }

    fun showLoader() {
        val cx = button.width / 2
        val cy = button.height / 2
        val radius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        val animator = ViewAnimationUtils.createCircularReveal(button, cx, cy, radius, 0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // INVISIBLE rather than GONE keeps the button's space in the layout while the
                // progress bar shows.
                button.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                inLoaderMode = true
            }
        })
        animator.start()
    }

    /**
     * labelRes is a string resource id, not a literal.
     */
    fun setLabel(labelRes: Int) {
        button.setText(labelRes)
    }
    fun setLabel(string: String) {
        button.setText(string)
    }

    /**
     * colorRes is a colour resource id, resolved here to a colour int.
     */
    fun setLabelColor(colorRes: Int) {
        button.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setButtonBackground(drawableRes: Int) {
        button.setBackgroundResource(drawableRes)
    }

    fun setLoaderListener(nLoaderListener: LoaderListener) {
        loaderListener = nLoaderListener
        // The loader starts before the listener runs. Nothing here calls hideLoader, so the caller
        // must end loader mode.
        button.setOnClickListener { if (autoLoading) showLoader();nLoaderListener.onClick() }
    }

    interface LoaderListener {
        fun onClick()
    }

}
