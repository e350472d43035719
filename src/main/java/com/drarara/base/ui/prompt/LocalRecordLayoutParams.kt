/*
 * Assigns weight 1 so the local-record button splits spare LinearLayout space.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout

internal object LocalRecordLayoutParams : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.weight = 1F
    }
}
