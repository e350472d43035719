/*
 * Transaction categories, each with a display string resource and an integer code from 1 to 3 in
 * declaration order.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R

enum class TransactionType(@StringRes val description: Int, val code: Int) {
    TODO(R.string.drarara_transaction_type_value_description_todo, 1),
    REBUT(R.string.drarara_transaction_type_value_description_rebut, 2),
    UPLOADED(R.string.drarara_transaction_type_value_description_uploaded, 3)
}
