/*
 * Runs the app-upgrade flow for a screen. init builds the repository and must run before any other
 * call. upgradeInfo fetches the latest version and publishes it to upgrade only when it is newer.
 * downloadAPK saves the package to the cache directory and pushes INIT, DOWNLOADING, then COMPLETE
 * or FAILED through download. Both requests share isDownloading, so a download asked for during a
 * check or another download is dropped without any state change.
 */
package com.drarara.kit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.model.UIModel
import com.drarara.kit.data.model.UpgradeModel
import com.drarara.kit.data.repository.CommonRepository
import com.drarara.kit.ui.dialog.DownloadModel
import com.drarara.kit.ui.dialog.DownloadState
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.DownloadProgressListener
import com.weltevo.base.retrofit.common.ResponseResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel: ViewModel() {
    private var isDownloading: Boolean = false
    /**
     * Unset until init, so calling upgradeInfo or downloadAPK first throws.
     */
    private lateinit var repository: CommonRepository

    //检查是否更新
    val upgrade: MutableLiveData<UpgradeModel> by lazy { MutableLiveData() }

    //下载状态变化
    val download: MutableLiveData<DownloadModel> by lazy { MutableLiveData() }

    //通用信息
    val uiInfo: MutableLiveData<LiveDataEvent<UIModel<Any>>> by lazy { MutableLiveData() }

    private var uiInfoModel: UIModel<Any> = UIModel()

    fun init(context: Context){
        repository = CommonRepository(context)
        // Gives observers a defined state before any download starts.
        download.value = DownloadModel(DownloadState.INIT, null, null)
    }

    //更新UI信息
    private fun setUiInfoModel(model: UIModel<Any>){
        uiInfoModel = model
        // LiveData.value must be set on the main thread, so the event is posted from there.
        viewModelScope.launch(Dispatchers.Main) {
            uiInfo.value = LiveDataEvent(model)
        }
    }

    //比较版本信息
    private fun compareVersionInfo(versionData: UpgradeModel, currentVersion: Long){
        // Example: server code 12 against current 11 with type "Android" publishes; 11 against 11,
        // or any other type, publishes nothing.
        if(versionData.versionCode > currentVersion && versionData.type == "Android")
            upgrade.value = versionData
    }

    //检查应用是否需要更新
    fun upgradeInfo(versionCode: Long){
        viewModelScope.launch {
            //检查期间标记为忙碌，阻止同时下载
            isDownloading = true
            when(val result = repository.upgradeInfo()){
                is ResponseResult.Error -> {
                    setUiInfoModel(UIModel(message = result.message))
                }
                is ResponseResult.Success -> {
                    compareVersionInfo(result.data, versionCode)
                }
            }
            isDownloading = false
        }
    }

    //下载APK
    fun downloadAPK(context: Context, versionName: String, fileUrl: String,  listener: DownloadProgressListener){
        viewModelScope.launch {
            //如果正在下载中，直接退出
            if(isDownloading) return@launch
            isDownloading = true
            // Example: versionName "1.2" gives cacheDir/DualRecord_1.2.apk. createNewFile returns
            // false rather than throwing if the file exists, so an old file is reused.
            val path = "${context.cacheDir.path}/DualRecord_$versionName.apk"
            val file: File
            try {
                file = File(path)
                file.createNewFile()
            }catch (ex: Exception){
                download.value = DownloadModel(DownloadState.FAILED, null, "创建文件失败，请重试！")
                isDownloading = false
                return@launch
            }
            download.value = DownloadModel(DownloadState.DOWNLOADING, file, null)
            //下载
            val result = repository.downloadAPK(file, fileUrl, listener)
            // Cleared before the outcome is published, so an observer reacting to COMPLETE or
            // FAILED can start a new download.
            isDownloading = false
            download.value = when(result){
                is ResponseResult.Success -> DownloadModel(DownloadState.COMPLETE, file, null)
                is ResponseResult.Error -> DownloadModel(DownloadState.FAILED, null, result.message)
            }
        }
    }
}
