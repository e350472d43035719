/*
 * Groups a Recognize type with a RecognitionSource and a RecognitionAction.
 */
package com.drarara.record.data.model

import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource

data class RecognitionActionModel(
    val type: Recognize,
    val source: RecognitionSource,
    val action: RecognitionAction
)
