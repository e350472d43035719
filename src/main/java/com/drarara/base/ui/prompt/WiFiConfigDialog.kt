/*
 * Shows a non-cancellable dialog built around a WiFiConfigView in which the user enters an account
 * and a password, and passes both strings to confirmCallback when confirmed. Text watchers on both
 * fields call confirmEnable, which keeps the confirm button enabled only while both fields are
 * non-empty. Pressing the keyboard's done action on the password field goes through the same click
 * path as the button. The window is resized in onResume according to orientation.
 */
package com.drarara.base.ui.prompt

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import dialog.BaseDialogFragment
import com.weltevo.base.extension.closeKeyboard
import com.weltevo.base.extension.getDp
import com.weltevo.base.extension.onClick
import kotlin.math.max

class WiFiConfigDialog : BaseDialogFragment() {

    companion object {
        /**
         * Takes no arguments, so the caller must assign confirmCallback on the returned instance
         * before the user confirms.
         */
        fun newInstance(): WiFiConfigDialog {
            val fragment = WiFiConfigDialog()
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null-safe let.
     */
    private var wifiConfigView: WiFiConfigView? = null

    /**
     * Receives the account text first and the password second.
     */
    var confirmCallback: ((String, String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val wifiConfigView = WiFiConfigView(requireContext())
        this.wifiConfigView = wifiConfigView
        return wifiConfigView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not hold the view after it is destroyed.
        this.wifiConfigView = null
    }

    override fun onResume() {
        super.onResume()
        // Keeps back presses and outside touches from closing the dialog, so only the close view
        // or a confirm dismisses it.
        isCancelable = false
        // Runs here rather than at creation because dialog?.window is only sized once the dialog
        // exists.
        setLayout(resources.configuration.orientation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        wifiConfigView?.let { wifiConfigView ->

            wifiConfigView.close.onClick { dismiss() }

            wifiConfigView.etAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    confirmEnable()
                }
            })

            wifiConfigView.etPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    confirmEnable()
                }
            })

            wifiConfigView.etPassword.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(wifiConfigView, v, actionId, event)
            }

            // Both fields start empty, so the button starts disabled until confirmEnable sees text
            // in both.
            wifiConfigView.mbConfirm.isEnabled = false

            wifiConfigView.mbConfirm.onClick {
                // The callback reads the text before dismiss, while the view is still attached.
                confirmCallback?.invoke(wifiConfigView.etAccount.text.toString(), wifiConfigView.etPassword.text.toString())
                wifiConfigView.etAccount.closeKeyboard()
                dismiss()
            }

        }
    }

    /**
     * For example, account "a" with an empty password disables the button, and typing any password
     * character enables it.
     */
    private fun confirmEnable() {
        wifiConfigView?.let { wifiConfigView ->
            val accountTrue = wifiConfigView.etAccount.text.toString().isNotEmpty()
            val passwordTrue = wifiConfigView.etPassword.text.toString().isNotEmpty()
            wifiConfigView.mbConfirm.isEnabled = accountTrue && passwordTrue
        }
    }

    /**
     * @param orientation 屏幕方向
     */
    private fun setLayout(orientation: Int) {
        val params = dialog?.window
        if (params != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            } else {
                // In landscape the width is half the screen but never below the value from
                // 320.getDp(), so a 2400-pixel-wide screen gives 1200 pixels.
                val widthPixels = resources.displayMetrics.widthPixels / 2
                params.setLayout(max(widthPixels, 320.getDp()), WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

}

private fun onEditorAction(wifiConfigView: WiFiConfigView, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    if (actionId == EditorInfo.IME_ACTION_DONE && wifiConfigView.mbConfirm.isEnabled) {
        wifiConfigView.mbConfirm.callOnClick()
    }
    // Returns false so the action is not consumed and the keyboard's default handling still runs.
    return false
}
