package com.drarara.base.ui.prompt

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the view model owner.
 */
class OwnerProvider(private val thisRef: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        // Every call returns this same fragment, and nothing new is created.
        return thisRef
    }
}
