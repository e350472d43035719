/*
 * Lets the user view and change the app's base host held by MMKVManager. The screen is a HostView
 * built in code and prefilled with the stored host. The button and the keyboard's Done action both
 * lead to confirm. Confirm checks that the text is non-empty, matches Android's WEB_URL pattern
 * and ends with "/". It shows a snackbar for the first check that fails, or for the result of
 * saving, and then hides the keyboard.
 */
package com.drarara.kit.ui.host

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.weltevo.base.extension.closeKeyboard
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.snackBar

class HostFragment : Fragment() {
    private lateinit var hostView: HostView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        hostView = HostView(requireContext())
        return hostView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dark status bar icons over the theme's colorPrimary background.
        WindowInsetsControllerCompat(requireActivity().window, hostView).setAppearanceLightStatusBars(true)
        requireActivity().window.statusBarColor = requireActivity().colorFromAttr(R.attr.colorPrimary)

        hostView.titleView.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        hostView.etHost.setText(MMKVManager.getInstance().getAppBaseHost())
        hostView.etHost.setOnEditorActionListener { _, actionId, _ ->
            hostView.etHost.text.toString().let {
                // Done on empty text returns false, so the IME handles the action itself. Confirm
                // is not called in that case, but tapping the button still runs confirm, which
                // reports the empty input.
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(it)) {
                    confirm()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        hostView.mbHostSet.onClick {
            confirm()
        }
    }

    private fun confirm() {
        hostView.etHost.text.toString().let { domain ->
            if (TextUtils.isEmpty(domain)) {
                hostView.snackBar("请输入网址")
            } else if (!Patterns.WEB_URL.matcher(domain).matches()) {
                hostView.snackBar("请输入一个合法的网址")
            } else if (!domain.endsWith("/")) {
                hostView.snackBar("网址需要以 / 结尾")
            } else {
                if (MMKVManager.getInstance().updateAppBaseHost(domain)) {
                    hostView.snackBar("设置成功")
                } else {
                    hostView.snackBar("设置失败，请重试")
                }
            }
        }
        // Runs after every branch, so the keyboard closes whether the input was rejected, saved or
        // failed to save.
        closeKeyboard()
    }

    private fun closeKeyboard() {
        hostView.etHost.closeKeyboard()
    }
}
