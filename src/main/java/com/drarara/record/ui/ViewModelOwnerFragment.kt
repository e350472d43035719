/*
 * Lets a fragment name itself as its own view model owner.
 */
package com.drarara.record.ui

import androidx.fragment.app.Fragment

val Fragment.viewModelOwnerFragment
    get() = this
