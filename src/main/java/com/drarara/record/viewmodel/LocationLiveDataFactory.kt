/*
 * Each call creates a fresh MutableLiveData for locations with no value set, so sharing one
 * instance needs the caller to keep the first result.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData

import com.drarara.record.viewmodel.im.IMModel

// ------------------------ LiveData 工厂（懒加载） ------------------------

/** 位置信息的 LiveData */
internal object LocationLiveDataFactory : () -> MutableLiveData<IMModel.Location> {
    override fun invoke(): MutableLiveData<IMModel.Location> {
        return MutableLiveData()
    }
}
