/*
 * Shows a logout confirmation that cannot be cancelled, with its message chosen by the flag passed
 * to newInstance. The positive button asks SettingsViewModel to log out, passing the checkbox
 * state; when the view model's logout data emits, positiveCallback runs and the dialog closes.
 */
package com.drarara.kit.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.drarara.kit.R
import com.drarara.kit.viewmodel.SettingsViewModel

/**
 * 登出弹窗
 */
class LogoutDialog : DialogFragment() {
  private val viewModel: SettingsViewModel by viewModels()

  /**
   * 回调
   */
  var positiveCallback: (() -> Unit)? = null
  /**
   * Set in onCreateView and read in onViewCreated, which runs after it.
   */
  private lateinit var logoutView: LogoutView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return LogoutView(requireContext()).also {
      logoutView = it
    }
  }

  override fun onResume() {
    super.onResume()
    isCancelable = false
    // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, applied on each resume, once the
    // dialog and its window exist.
    dialog?.window?.setLayout(-1, -2)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val logoutView = logoutView
    logoutView.content.setText(
      if (requireArguments().getBoolean(KEY_IS_MANUALLY_LOGOUT)) {
        R.string.app_fragment_logout_manually_content
      } else {
        R.string.app_fragment_logout_token_timeout_content
      }
    )
    logoutView.negativeButton.setOnClickListener {
      dismiss()
    }
    logoutView.positiveButton.setOnClickListener {
      viewModel.logout(logoutView.deleteUserInfo.isChecked)
    }
    viewModel.init(requireContext().applicationContext)
    // Observing with viewLifecycleOwner ties the observer to this view's lifetime.
    viewModel.logout.observe(viewLifecycleOwner) {
      positiveCallback?.invoke()
      dismiss()
    }
  }

  companion object {
    private const val KEY_IS_MANUALLY_LOGOUT = "key_is_manually_logout"

    /**
     * 返回实例
     * @param isManuallyLogout 是否手动登出
     *
     */
    fun newInstance(isManuallyLogout: Boolean): LogoutDialog {
      return LogoutDialog().apply {
        arguments = bundleOf(
          KEY_IS_MANUALLY_LOGOUT to isManuallyLogout
        )
      }
    }
  }
}
