package com.drarara.kit.data.api.common

import com.drarara.data.network.BaseResponse
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.data.model.UpgradeModel
import h4.Wwww_2
import h5.Wwwwwwwwww_2
import h5.Wwwwwwwwwwww_2
import h5.Wwwwwwwwwwwwwww_2
import h5.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww

/**
 * upgradeInfo sends type "Android" unless told otherwise. downloadAPK takes a complete URL instead
 * of a path on the base host, so the APK may be served from any host.
 */
interface CommonApi {

    /**
     * Banner列表
     */
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwww("vcs/api/client-banner/list")
    suspend fun banner(): BaseResponse<ArrayList<BannerModel>>

    /**
     * 设置菜单列表
     */
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwww("vcs/api/client-setup-menu/app/list")
    suspend fun settingMenu(): BaseResponse<ArrayList<SettingMenuModel>>

    /**
     * 升级信息
     */
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwww("vcs/api/client/version")
    suspend fun upgradeInfo(
        @Wwwwwwwwwwwwwww_2("type") type: String = "Android",
    ): BaseResponse<UpgradeModel>

    /**
     * 最新APK
     */
    @Wwwwwwwwwwww_2
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwww
    suspend fun downloadAPK(@Wwwwwwwwww_2 url: String): Wwww_2
}
