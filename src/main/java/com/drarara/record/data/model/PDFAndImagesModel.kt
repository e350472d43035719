/*
 * Gson model of a PDF URL and its image URLs, with the JSON key pdfImgUrl filling pdfImagesUrl.
 */
package com.drarara.record.data.model

import com.google.gson.annotations.SerializedName

data class PDFAndImagesModel(
    @SerializedName("pdfUrl")
    val pdfUrl: String,
    @SerializedName("pdfImgUrl")
    val pdfImagesUrl: ArrayList<String>

)
