/*
 * Wraps CommonDataSource calls so each suspend function runs on the IO dispatcher and returns the
 * data source's ResponseResult unchanged. Banner and setting-menu requests share one lazily built
 * data source that holds the login token. APK download and upgrade lookup each build a fresh data
 * source with an empty token string instead.
 */
package com.drarara.kit.data.repository

import android.content.Context
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.datasource.CommonDataSource
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.data.model.UpgradeModel
import com.weltevo.base.retrofit.common.DownloadProgressListener
import com.weltevo.base.retrofit.common.ResponseResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 公共通用Repository
 **/
class CommonRepository(private val context: Context) {

    private val mmkvManager = MMKVManager.getInstance()
    /**
     * Lazy, so the token is read on the first banner or settingMenu call rather than at
     * construction. A token stored after that is not seen by this instance.
     */
    private val dataSource: CommonDataSource by lazy {
        CommonDataSource(context, mmkvManager.getLoginUserToken())
    }

    /**
     * banner图
     */
    suspend fun banner(): ResponseResult<ArrayList<BannerModel>> =
        withContext(Dispatchers.IO) { dataSource.banner() }

    /**
     * APK文件下载
     *
     * @param file 保存目录
     * @param fileUrl 文件Url
     * @param listener 下载监听
     */
    suspend fun downloadAPK(
        file: File,
        fileUrl: String,
        listener: DownloadProgressListener,
    ): ResponseResult<File> =
        withContext(Dispatchers.IO) {
            // A new data source is built on every call, apart from the shared one and the stored
            // token.
            val commonDataSource = CommonDataSource(context, "")
            return@withContext commonDataSource.downloadAPK(file, fileUrl, listener)
        }

    /**
     * 获取设置菜单
     */
    suspend fun settingMenu(): ResponseResult<ArrayList<SettingMenuModel>> =
        withContext(Dispatchers.IO) { dataSource.settingMenu() }

    /**
     * 获取版本升级信息
     */
    suspend fun upgradeInfo(): ResponseResult<UpgradeModel> =
        withContext(Dispatchers.IO) {
            // Built with an empty string, as in downloadAPK, rather than the login token.
            val commonDataSource = CommonDataSource(context, "")
            return@withContext commonDataSource.upgradeInfo()
        }
}
