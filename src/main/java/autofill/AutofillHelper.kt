package autofill

import android.os.Build
import android.view.View
import android.widget.EditText

/**
 * Marks a field as taking part in autofill, so the autofill service offers the values it keeps
 * for the field's hints.
 */
object AutofillHelper {
    @JvmStatic
    fun setup(editText: EditText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        }
    }
}
