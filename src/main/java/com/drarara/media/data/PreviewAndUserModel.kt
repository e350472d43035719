/*
 * Bundles a preview view, an optional overlay, the user's type and the user's id into one
 * read-only holder.
 */
package com.drarara.media.data

import android.view.View
import com.drarara.media.face.graphic.GraphicOverlay

class PreviewAndUserModel(
    val preview: View,
    val graphicOverlay: GraphicOverlay?,
    val userType:UserType,
    val userId: String
) {
}
