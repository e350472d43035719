package com.drarara.kit.ui.login

import android.os.Build
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import autofill.AutofillHelper
import com.drarara.kit.R
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.textInputLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * Password input field.
 */
internal class LoginViewEtPassword2(private val loginView: LoginView) : () -> EditText {
    override operator fun invoke(): EditText {
        // Uses the password layout's context, so that layout must exist before this field is
        // built.
        return EditText(loginView.passwordLayout.context).apply {
            id = R.id.etPassword
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Below API 26 the field gets no autofill hints and AutofillHelper.setup is not
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAutofillHints("password")
                AutofillHelper.setup(this)
            }
            setSelectAllOnFocus(true)
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Shows the sign-in string on the action key, while the action id stays
            // IME_ACTION_DONE.
            setImeActionLabel(
                context.getString(R.string.app_fragment_login_action_sign_in_ime),
                EditorInfo.IME_ACTION_DONE
            )
            setSingleLine(true)
            maxLines = 1
            // Typed characters are shown masked; this is set separately from the input type.
            transformationMethod = PasswordTransformationMethod.getInstance()
            gravity = Gravity.CENTER_VERTICAL
            hint = context.getString(R.string.app_fragment_login_prompt_password)
            textSize = 14F
            // Sets the same "password" hint again, so the hints are unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAutofillHints("password")
            }
            layoutParams = textInputLayoutParams(matchParent, wrapContent)
        }
    }
}
