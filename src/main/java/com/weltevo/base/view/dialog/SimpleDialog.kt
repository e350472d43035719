package com.weltevo.base.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A title, a message and one or two buttons. Each button closes the dialog after running its
 * callback; without a negative text there is only the positive button.
 */
class SimpleDialog : DialogFragment() {

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"

        fun newInstance(
            title: String?,
            content: CharSequence?,
            positive: String,
            negative: String?,
        ): SimpleDialog = SimpleDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE, title)
                putCharSequence(CONTENT, content)
                putString(POSITIVE, positive)
                putString(NEGATIVE, negative)
            }
        }
    }

    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null

    fun setPositiveCallback(callback: () -> Unit) {
        positiveCallback = callback
    }

    fun setNegativeCallback(callback: () -> Unit) {
        negativeCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not saved: a dialog rebuilt after a configuration change closes, and
        // its caller, rebuilt without it, asks again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Callers reset their "dialog showing" state in the button callbacks only, so the dialog
        // closes through its buttons alone.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getCharSequence(CONTENT))
            .setPositiveButton(args.getString(POSITIVE)) { _, _ -> positiveCallback?.invoke() }
            .apply {
                args.getString(NEGATIVE)?.let { negative ->
                    setNegativeButton(negative) { _, _ -> negativeCallback?.invoke() }
                }
            }
            .create()
    }
}
