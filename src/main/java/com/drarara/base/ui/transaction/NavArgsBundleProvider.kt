/*
 * Returns the wrapped fragment's arguments bundle, and throws IllegalStateException when it has
 * none.
 */
package com.drarara.base.ui.transaction

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment): () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
