/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package com.drarara.base.ui.transaction

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
