/*
 * Loads home-screen data through two repositories: the banner list and the SDK-wide config, with
 * errors turned into UI messages. init must run before obtainBanner or obtainConfig, because both
 * repositories are lateinit and would throw otherwise. Banners reach observers through LiveData,
 * and errors reach them through setUiInfoModel.
 */
package com.drarara.kit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.base.data.repository.CommonRepository as BaseCommonRepository
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.data.repository.CommonRepository
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private lateinit var repository: CommonRepository
    private lateinit var baseCommonRepository: BaseCommonRepository

    val banner by lazy { MutableLiveData<ArrayList<BannerModel>>() }

    val uiInfo by lazy { MutableLiveData<LiveDataEvent<UIModel<Any>>>() }//观察器
    private var uiInfoModel = UIModel<Any>()

    private fun setUiInfoModel(model: UIModel<Any>) {
        uiInfoModel = model
        // The value setter may only be called on the main thread, so the event is launched on
        // Dispatchers.Main whichever thread the caller is on.
        viewModelScope.launch(Dispatchers.Main) {
            uiInfo.value = LiveDataEvent(model)
        }
    }

    fun init(context: Context) {
        this.repository = CommonRepository(context)
        this.baseCommonRepository = BaseCommonRepository(context)
    }

    fun obtainBanner() {
        viewModelScope.launch {
            // An error becomes a UI message; on success the list goes out through postValue, which
            // may be called from any thread.
            when (val result = repository.banner()) {
                is ResponseResult.Error -> setUiInfoModel(UIModel(message = result.message))
                is ResponseResult.Success -> banner.postValue(result.data)
            }
        }
    }

    fun obtainConfig() {
        viewModelScope.launch {
            // The config is only fetched once
            if (DraraRaSDK.config != null)
                return@launch
            // A failed fetch leaves config null, so the next call tries again.
            when (val result = baseCommonRepository.config()) {
                is ResponseResult.Error -> setUiInfoModel(UIModel(message = result.message))
                is ResponseResult.Success -> DraraRaSDK.config = result.data
            }
        }
    }
}
