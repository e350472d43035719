/*
 * Retrofit endpoints for banners, the settings menu, version info and the APK download. The first
 * three return the BaseResponse envelope directly, so a non-2xx status is thrown as an exception
 * instead of being returned for inspection. downloadAPK takes an absolute URL through @Url, which
 * replaces the base host. @Streaming leaves its body unbuffered, so the caller must read and close
 * it.
 */
package com.drarara.kit.data.api.common

import com.drarara.data.network.BaseResponse
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.data.model.UpgradeModel
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CommonApi {

    /**
     * Banner列表
     */
    @GET("vcs/api/client-banner/list")
    suspend fun banner(): BaseResponse<ArrayList<BannerModel>>

    /**
     * 设置菜单列表
     */
    @GET("vcs/api/client-setup-menu/app/list")
    suspend fun settingMenu(): BaseResponse<ArrayList<SettingMenuModel>>

    /**
     * 升级信息
     */
    @GET("vcs/api/client/version")
    suspend fun upgradeInfo(
        @Query("type") type: String = "Android",
    ): BaseResponse<UpgradeModel>

    /**
     * 最新APK
     */
    @Streaming
    @GET
    suspend fun downloadAPK(@Url url: String): ResponseBody
}
