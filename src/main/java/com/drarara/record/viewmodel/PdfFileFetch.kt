/*
 * Asks the view model's repository for a file's PDF and image URLs, passing an empty code when
 * fileCode is null.
 */
package com.drarara.record.viewmodel

import com.drarara.record.data.model.PDFAndImagesModel
import com.drarara.record.data.model.UrlModel
import com.weltevo.base.retrofit.common.ResponseResult

internal class PdfFileFetch(
    private val viewModel: RecordViewModel,
    private val url: UrlModel
) {
    suspend fun fetch(): ResponseResult<PDFAndImagesModel> {
        return viewModel.recordRepository.pdfAndImagesUrl(url.fileCode ?: "")
    }
}
