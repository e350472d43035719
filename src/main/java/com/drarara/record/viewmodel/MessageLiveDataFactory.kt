/*
 * Each call yields a new MutableLiveData of nullable message events with no value set, in the same
 * way as the location factory.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData

import com.weltevo.base.data.LiveDataEvent

/** 消息事件的 LiveData */
internal object MessageLiveDataFactory : () -> MutableLiveData<LiveDataEvent<String>?> {
    override fun invoke(): MutableLiveData<LiveDataEvent<String>?> {
        return MutableLiveData()
    }
}
