package com.weltevo.base.extension

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.google.android.material.snackbar.Snackbar

fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun View.snackBar(text: CharSequence) {
    Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()
}

fun View.snackBar(@StringRes text: Int) {
    Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()
}

fun View.longSnackBar(text: CharSequence) {
    Snackbar.make(this, text, Snackbar.LENGTH_LONG).show()
}

fun Fragment.showSnackBar(text: CharSequence) {
    requireView().snackBar(text)
}

fun View.closeKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/** Adds view (at index; -1 for the end) unless this group already holds it. */
fun ViewGroup.addViewNotContains(view: View, index: Int = -1) {
    if (indexOfChild(view) == -1) {
        addView(view, index)
    }
}

/** light = true gives dark status-bar icons for a light background. */
fun Window.lightStatusBars(view: View, light: Boolean) {
    WindowInsetsControllerCompat(this, view).isAppearanceLightStatusBars = light
}

fun Window.showSystemBars() {
    WindowCompat.getInsetsController(this, decorView).show(WindowInsetsCompat.Type.systemBars())
}

/** Hides the status and navigation bars; a swipe from the edge shows them for a moment. */
fun Window.hideSystemBars() {
    WindowCompat.getInsetsController(this, decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Navigates only when the current destination has the action, so a second tap that lands after
 * the first navigation does not throw.
 */
fun NavController.safeNavigate(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}
