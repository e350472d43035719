/*
 * Declares the Retrofit login call; it returns the whole Response so that the caller can read the
 * headers as well as the body.
 */
package com.drarara.kit.data.api.account

import com.drarara.data.model.UserModel
import com.drarara.data.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi {

    @POST("vcs/api/user/_login")
    suspend fun login(@Body info: LoginInfo): Response<BaseResponse<UserModel>>
}
