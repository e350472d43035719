/*
 * Drives a login screen: login asks the repository for a user and turns the ResponseResult into
 * UIModel states, while loginDataChanged checks the form fields and reports a LoginFormState.
 * Every state change goes through setUiInfoModel, which keeps the latest model and posts it to
 * uiInfo wrapped in a LiveDataEvent. init must run before login, because the repository is only
 * created there.
 */
package com.drarara.kit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.UIModel
import com.drarara.data.model.UserModel
import com.drarara.kit.R
import com.drarara.kit.data.repository.AccountRepository
import com.drarara.kit.ui.login.data.LoggedInUserView
import com.drarara.kit.ui.login.data.LoginFormState
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.containLetter
import com.weltevo.base.extension.onlyContainLetter
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    /**
     * Set only by init, so calling login before init throws UninitializedPropertyAccessException.
     */
    private lateinit var accountRepository: AccountRepository

    val uiInfo by lazy { MutableLiveData<LiveDataEvent<UIModel<Any?>>>() }

    /**
     * Holds the last model given to setUiInfoModel; it is written before the LiveData post.
     */
    private var uiInfoModel: UIModel<Any?> = UIModel()

    fun init(context: Context) {
        accountRepository = AccountRepository(context)
    }

    fun login(username: String, password: String) {
        // can be launched in a separate asynchronous job
        viewModelScope.launch {
            // The loading state is sent before the suspending repository call, so the view can
            // show progress while the call runs.
            setUiInfoModel(UIModel(showLoadingView = true))
            when (val loginResponse = accountRepository.login(username, password)) {
                is ResponseResult.Success -> {
                    // Only the username from the returned user reaches the view, through
                    // LoggedInUserView.
                    val userModel: UserModel = loginResponse.data
                    setUiInfoModel(
                        UIModel(
                            showLoadingView = false,
                            info = LoggedInUserView(username = userModel.username)
                        )
                    )
                }
                is ResponseResult.Error -> {
                    // Loading is cleared in both branches, and an error carries its text in
                    // message.
                    setUiInfoModel(UIModel(showLoadingView = false, message = loginResponse.message))
                }
            }
        }
    }

    fun loginDataChanged(
        context: Context,
        username: String,
        password: String
    ) {
        // The checks run in order and stop at the first failure, so an empty username with an
        // empty password reports only the username error.
        if (!isUserNameValid(username)) {
            setUiInfoModel(
                UIModel(
                    showLoadingView = false,
                    info = LoginFormState(
                        usernameError = context.getString(R.string.app_fragment_login_error_account_empty)
                    )
                )
            )
        } else if (password.isEmpty()) {
            setUiInfoModel(
                UIModel(
                    showLoadingView = false,
                    info = LoginFormState(
                        passwordError = context.getString(R.string.app_fragment_login_error_password_rule)
                    )
                )
            )
        } else {
            // The form counts as valid once both fields are non-empty, for example "a" and "b".
            setUiInfoModel(
                UIModel(
                    showLoadingView = false,
                    info = LoginFormState(isDataValid = true)
                )
            )
        }
    }

    /**
     * 密码须包含字母，且不能只由字母组成
     */
    private fun isPasswordDataValid(password: String): Boolean {
        //合规性判断
        if(password.containLetter && !password.onlyContainLetter){
            return true
        }
        return false
    }

    private fun isUserNameValid(username: String): Boolean {
        // Only emptiness is checked, so a single space is accepted as a username.
        return username.isNotEmpty()
    }

    private fun isPasswordLengthValid(password:String) : Boolean{
        // A password of exactly eight characters passes.
        return password.length >= 8
    }

    private fun isPasswordStartWithDigit(password:String) : Boolean{
        // first() throws NoSuchElementException on an empty string, so the caller must pass a
        // non-empty password.
        return password.first().isDigit()
    }

    private fun isPasswordEndWithDigit(password: String): Boolean {
        // Has the same precondition as the start check, because last() also throws on an empty
        // string.
        return password.last().isDigit()
    }

    private fun setUiInfoModel(uiModel: UIModel<Any?>) {
        uiInfoModel = uiModel
        //切换到主线程更新 LiveData。
        viewModelScope.launch(Dispatchers.Main){
            // Each post wraps the model in a new LiveDataEvent.
            uiInfo.value = LiveDataEvent(uiModel)
        }
    }
}
