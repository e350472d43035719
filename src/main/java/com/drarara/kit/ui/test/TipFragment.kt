package com.drarara.kit.ui.test

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.textview.MaterialTextView

/**
 * Tip screen of the app graph, reached from the test screen; it has no actions of its own.
 */
class TipFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MaterialTextView(requireContext()).apply {
            text = "Tip"
            gravity = Gravity.CENTER
        }
}
