package com.drarara.record.data.model

import w0.SerializedName

/**
 * The pdfImagesUrl property reads the "pdfImgUrl" key, so the property name and key differ.
 */
data class PDFAndImagesModel(
    @SerializedName("pdfUrl")
    val pdfUrl: String,
    @SerializedName("pdfImgUrl")
    val pdfImagesUrl: ArrayList<String>

)
