/*
 * Logs a user in off the main thread: it hashes the password, signs it with a formatted current
 * time, sends both through AccountDataSource, and saves the returned user to MMKVManager only on
 * success.
 */
package com.drarara.kit.data.repository

import android.content.Context
import com.drarara.data.model.UserModel
import com.drarara.data.util.DateTimeFormat
import com.drarara.data.util.getTimeFormat
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.api.account.LoginInfo
import com.drarara.kit.data.datasource.AccountDataSource
import com.weltevo.base.extension.encrypt
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class AccountRepository(context: Context) {

    private val dataSource = AccountDataSource(context)

    private val mmkvManager = MMKVManager.getInstance()

    private fun setLoggedInUser(model: UserModel) {
        mmkvManager.saveLoginUserModel(model)
    }

    suspend fun login(account: String, password: String): ResponseResult<UserModel> =
        withContext(Dispatchers.IO) {
            val curTime = Calendar.getInstance().time
            // This one timestamp string is both hashed into the sign and sent in LoginInfo, so the
            // two always match.
            val timestamp = curTime.getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
            //密码MD5方式生成
            val encryptPwd = password.encrypt("MD5").lowercase()
            //签名MD5生成
            val sign = (timestamp + encryptPwd).encrypt("MD5").lowercase()
            // Neither the raw nor the hashed password goes into LoginInfo, only the sign.
            val info = LoginInfo(account, sign, timestamp)
            val result = dataSource.login(info)

            // Failures are returned unchanged and leave any previously saved user in place.
            if (result is ResponseResult.Success) {
                setLoggedInUser(result.data)
            }
            result
        }
}
