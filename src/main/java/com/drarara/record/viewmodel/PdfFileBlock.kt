package com.drarara.record.viewmodel

import com.drarara.data.model.UIModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.UrlModel
import com.weltevo.base.retrofit.common.ResponseResult

/**
 * Opens the PDF link [urlModel] of [tipWrapModel]: asks for the PDF and page image addresses,
 * downloads the PDF into the dialog and, for a link to be read out (broadcast "Y"), fetches the text
 * that is spoken with it. The loading view is closed at the end; a failed lookup is posted as a
 * message.
 */
internal suspend fun pdfFileBlock(urlModel: UrlModel, viewModel: RecordViewModel, tipWrapModel: TipWrapModel, index: Int) {
    when (val result = PdfFileFetch(viewModel, urlModel).fetch()) {
        is ResponseResult.Success -> {
            viewModel.downloadPDFFile(tipWrapModel, urlModel, result.data, tipWrapModel.tip.groupInfo, index)
            if (urlModel.broadcast == "Y") {
                val voice = viewModel.recordRepository.pdfVoiceContent(urlModel.fileCode ?: "")
                if (voice is ResponseResult.Success) {
                    viewModel.pdfWrapModel = viewModel.pdfWrapModel?.copy(voiceContent = voice.data)
                    viewModel.pdfDialog.value = viewModel.pdfWrapModel
                }
            }
        }
        is ResponseResult.Error -> postMessage(result.message, viewModel.message)
    }
    viewModel.setRequestStateInfo(UIModel(showLoadingView = false))
}
