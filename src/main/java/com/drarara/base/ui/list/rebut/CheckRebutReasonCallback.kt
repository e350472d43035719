/*
 * Declares the callback that receives a rebut reason string when clicked.
 */
package com.drarara.base.ui.list.rebut

fun interface CheckRebutReasonCallback {

    fun onClick(reason: String)
}
