/*
 * Exposes a fragment's arguments bundle, and throws when none were set.
 */
package com.drarara.record.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

val Fragment.fragmentArgs: Bundle
    get() = arguments ?: throw IllegalStateException("Fragment $this has null arguments")
