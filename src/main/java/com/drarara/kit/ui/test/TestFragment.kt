package com.drarara.kit.ui.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton

/**
 * Test screen of the app graph: its one action leads on to the tip screen.
 */
class TestFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MaterialButton(requireContext()).apply {
            text = "Tip"
            setOnClickListener {
                findNavController().navigate(TestFragmentDirections.actionTestFragmentToTipFragment())
            }
        }
}
