/*
 * Lets the record fragment save and update its tip through the view model.
 */
package com.drarara.record.ui

suspend fun RecordFragment.saveSkipTip() {
    recordViewModel.saveAndUpdateTip()
}
