/*
 * Pairs a signature URL and tip model with a mutable, nullable sign result.
 */
package com.drarara.record.data.model

data class LocalSignWrapModel (
    val signatureUrl:String ,
    val tipWrapModel:TipWrapModel,
    var signResult:String?
)
