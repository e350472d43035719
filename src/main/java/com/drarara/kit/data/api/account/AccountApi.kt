package com.drarara.kit.data.api.account

import com.drarara.data.model.UserModel
import com.drarara.data.network.BaseResponse
import e5.Wwwwwwww_2
import h5.Wwwwwwwwwwwwwwwwwwww_2
import h5.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

interface AccountApi {

    /**
     * Returns the wrapped response rather than the bare body, so the caller can read the
     * x-ycore-auth-user-token value alongside the body.
     */
    @Wwwwwwwwwwwwwwwwwwww_2("vcs/api/user/_login")
    suspend fun login(@Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 info: LoginInfo): Wwwwwwww_2<BaseResponse<UserModel>>
}
