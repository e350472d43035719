/*
 * Kinds of file, each with an integer status from 1 to 3 and a display string resource.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R

enum class FileType(val status: Int, @StringRes val description: Int) {
    VIDEO(1, R.string.drarara_file_type_video),
    PHOTO(2, R.string.drarara_file_type_photo),
    PDF(3, R.string.drarara_file_type_pdf)
}
