package com.drarara.kit.ui.login

import android.os.Build
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import com.drarara.kit.R
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.textInputLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * Account input field.
 */
internal class LoginViewEtAccount2(private val loginView: LoginView) : () -> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {
    override operator fun invoke(): Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {
        // Uses the account layout's context, so that layout must exist before this field is built.
        return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(loginView.accountLayout.context, null).apply {
            id = R.id.etAccount
            inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            // Autofill APIs start at API 26, so older devices skip these calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAutofillHints("name")
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            }
            setSelectAllOnFocus(true)
            setSingleLine(true)
            maxLines = 1
            hint = context.getString(R.string.app_fragment_login_prompt_account)
            textSize = 14F
            // Focus moving down goes to the view with R.id.etPassword, and the keyboard shows a
            // Next action.
            nextFocusDownId = R.id.etPassword
            imeOptions = EditorInfo.IME_ACTION_NEXT
            // This call replaces the "name" hint set above, so the field ends up hinted only as
            // "username".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAutofillHints("username")
            }
            layoutParams = textInputLayoutParams(matchParent, wrapContent)
        }
    }
}
