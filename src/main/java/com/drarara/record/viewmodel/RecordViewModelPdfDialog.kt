/*
 * A function object; each call returns a new empty MutableLiveData, so callers never share one
 * instance.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData

import com.drarara.record.data.model.PDFWrapModel

internal object RecordViewModelPdfDialog : () -> MutableLiveData<PDFWrapModel> {
    override fun invoke(): MutableLiveData<PDFWrapModel> = MutableLiveData()
}
