/*
 * Builds the Wi-Fi form in code as a vertical run of children linked by id. The title comes first,
 * then the account field under tvTitle, then the password field and then the confirm button; the
 * last two are placed by separate rule objects. Callers read etAccount and etPassword and attach
 * handlers to close and mbConfirm. The TextInputLayouts around the fields stay private. Init adds
 * the children in top-to-bottom order.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Wi-Fi account and password form of [WiFiConfigDialog]: close button, title, two fields and the
 * confirm button.
 */
class WiFiConfigView(context: Context) : ConstraintLayout(context) {

    /**
     * Sits in the top-end corner with a transparent background (colour 0).
     */
    val close = ImageButton(context).apply {
        id = R.id.ibClose
        setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
        setBackgroundColor(0)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            endToEnd = parentId
        }
    }

    /**
     * Placed by the WiFiConfigViewTitle rule object.
     */
    private val title = MaterialTextView(context).apply {
        id = R.id.tvTitle
        textSize = 16F
        setText(R.string.drarara_fragment_prompt_config)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent, WiFiConfigViewTitle)
    }

    /**
     * Single-line plain text.
     */
    val etAccount = TextInputEditText(context).apply {
        id = R.id.etAccount
        maxLines = 1
        inputType = InputType.TYPE_CLASS_TEXT
    }

    /**
     * The field goes inside the TextInputLayout before the layout joins the form. The hint is set
     * on the layout so it floats above the typed text.
     */
    private val accountLayout = TextInputLayout(context).apply {
        id = R.id.tilAccount
        hint = context.getString(R.string.drarara_dialog_wifi_account)
        addView(etAccount)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            // tvTitle is the title's id in this form.
            topToBottom = R.id.tvTitle
            startToStart = parentId
            endToEnd = parentId
            topMargin = 24.dp
            leftMargin = 24.dp
            rightMargin = 24.dp
        }
    }

    val etPassword = TextInputEditText(context).apply {
        id = R.id.etPassword
        maxLines = 1
        // The password variation masks the typed characters.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The keyboard shows a Done action. No editor-action listener is set here, so any handling
        // of it belongs to the caller.
        imeOptions = EditorInfo.IME_ACTION_DONE
    }

    private val passwordLayout = TextInputLayout(context).apply {
        id = R.id.tilPassword
        hint = context.getString(R.string.drarara_dialog_wifi_password)
        addView(etPassword)
        // WiFiConfigViewMbConfirmLayout anchors the confirm button to tilPassword, so this id must
        // stay.
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent, WiFiConfigViewPasswordLayout)
    }

    val mbConfirm: MaterialButton = WiFiConfigViewMbConfirm(this)()

    init {
        addView(close)
        addView(title)
        addView(accountLayout)
        addView(passwordLayout)
        addView(mbConfirm)
    }
}

/**
 * Puts the confirm button below the password field, at the end of the form.
 */
internal object WiFiConfigViewMbConfirmLayout : (ConstraintLayout.LayoutParams) -> Unit {
    /**
     * The bottom constraint with its 16dp margin makes the form's height end 16dp below the
     * button. The 24dp right margin lines the button up with the fields' 24dp right margins.
     */
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.apply {
            topToBottom = R.id.tilPassword
            endToEnd = parentId
            bottomToBottom = parentId
            topMargin = 16.dp
            rightMargin = 24.dp
            bottomMargin = 16.dp
        }
    }
}
