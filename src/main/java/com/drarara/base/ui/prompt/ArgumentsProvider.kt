package com.drarara.base.ui.prompt

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the fragment's arguments, failing if there are none.
 */
class ArgumentsProvider(
    private val thisRef: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle {
        val args = thisRef.arguments
        // A fragment without arguments fails here with IllegalStateException instead of yielding
        // null.
        if (args == null) {
            throw IllegalStateException("Fragment $thisRef has null arguments")
        }
        return args
    }
}
