/*
 * Runs a login screen built on a LoginView and driven by LoginViewModel's uiInfo events. Edits in
 * either field send both texts to the view model for validation, and the LoginFormState that comes
 * back enables the login button and sets the field errors. The login button or the keyboard's done
 * action runs login, which checks the privacy checkbox before passing the credentials on. A
 * LoggedInUserView event shows a success message, starts the SDK and opens the main screen.
 * onViewCreated calls init on the view model before it registers the observer and listeners.
 */
package com.drarara.kit.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.drarara.data.model.UIModel
import com.drarara.kit.R
import com.drarara.kit.ui.MainActivity
import com.drarara.kit.ui.login.data.LoggedInUserView
import com.drarara.kit.ui.login.data.LoginFormState
import com.drarara.kit.viewmodel.LoginViewModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.closeKeyboard
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.snackBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {
    private val loginViewModel: LoginViewModel by viewModels()

    private lateinit var loginView: LoginView

    companion object {
        /**
         * contentIfNotHandled yields the model only on its first delivery, so a re-delivered event
         * leaves the loading indicator alone and shows no message again. An example is the latest
         * value replayed to a new observer after the view is recreated.
         */
        fun onUiEventReceived(f: LoginFragment, event: LiveDataEvent<out UIModel<*>>) {
            val uiModel = event.contentIfNotHandled
            if (uiModel != null) {
                if (uiModel.showLoadingView) {
                    f.loginView.progressBarShow()
                } else {
                    f.loginView.progressbarHide()
                }
                uiModel.message?.run { f.loginView.snackBar(this) }
            }
            // This uses peekContent, so the form state is applied on every delivery, even when
            // contentIfNotHandled above returned null; the login success acts only once.
            when (val info = event.peekContent().info) {
                is LoggedInUserView -> if (uiModel != null) {
                    f.loginView.snackBar(R.string.app_fragment_login_log_in_success)
                    // Give the success message a moment before leaving the login screen
                    f.viewLifecycleOwner.lifecycleScope.launch {
                        delay(1000L)
                        MainActivity.initSDK()
                        f.findNavController().navigate(R.id.action_loginFragment_to_mainFragment, null)
                    }
                }
                is LoginFormState -> {
                    // A null error clears any error shown on that field.
                    f.loginView.mbLogin.isEnabled = info.isDataValid
                    f.loginView.etAccount.error = info.usernameError
                    f.loginView.etPassword.error = info.passwordError
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code and kept in a lateinit field, so every other method that
        // touches loginView must run after onCreateView.
        loginView = LoginView(requireContext())
        return loginView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing false asks for light status bar icons, which suit the primary-coloured bar set
        // on the next line.
        WindowInsetsControllerCompat(requireActivity().window, loginView).setAppearanceLightStatusBars(false)
        requireActivity().window.statusBarColor = requireActivity().colorFromAttr(R.attr.colorPrimary)
        val applicationContext = view.context.applicationContext
        loginViewModel.init(applicationContext)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the handler never reaches a stale loginView.
        loginViewModel.uiInfo.observe(viewLifecycleOwner) { onUiEventReceived(this, it) }
        loginView.etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) = doAfterTextChanged()
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        loginView.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) = doAfterTextChanged()
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Submit from the keyboard's done action when the form is valid
        loginView.etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                (loginViewModel.uiInfo.value?.peekContent()?.info as? LoginFormState)?.let { state ->
                    if (state.isDataValid) login()
                }
            }
            // Returning false leaves the action unconsumed, so the default keyboard handling still
            // runs.
            false
        }
        initPrivacyText()
        loginView.mbLogin.onClick { login() }

        loginView.showHostSet()
        // Opens the host screen from the host set button.
        loginView.mbHostSet.onClick {
            findNavController().navigate(R.id.action_loginFragment_to_hostFragment, null)
        }
    }

    private fun initPrivacyText() {
        loginView.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        // The clickable span below covers indices 7 to 13, end exclusive. Those indices must match
        // this text, because setSpan throws if they fall outside it.
        val spannable = SpannableString.valueOf("我已阅读并同意《隐私声明》")
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = "https://privacy.example/privatePolicy/privatePolicy.html"
                val action =
                    LoginFragmentDirections.actionGlobalAppWebFragment(url, "隐私声明")
                findNavController().navigate(action)
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        loginView.tvPrivacy.text = spannable
    }

    private fun login() {
        closeKeyboard()
        // Without the checkbox ticked, login stops here and the view model is never called.
        if (!isCheckPrivacyStatement()) {
            loginView.snackBar("请先阅读《隐私声明》")
            return
        }
        loginViewModel.login(loginView.etAccount.text.toString(), loginView.etPassword.text.toString())
    }

    private fun isCheckPrivacyStatement(): Boolean {
        // If no cbPrivacy view exists in the hierarchy, the lookup gives null and the statement
        // counts as accepted.
        return requireView().findViewById<CompoundButton>(R.id.cbPrivacy)?.isChecked ?: true
    }

    private fun closeKeyboard() {
        // Tries to hide the keyboard from each field, since either one may hold focus.
        loginView.etAccount.closeKeyboard()
        loginView.etPassword.closeKeyboard()
    }

    private fun doAfterTextChanged() {
        // Always sends both current texts, whichever field changed. The view model's answer comes
        // back through uiInfo.
        loginViewModel.loginDataChanged(requireContext(),
            loginView.etAccount.text.toString(),
            loginView.etPassword.text.toString()
        )
    }
}
