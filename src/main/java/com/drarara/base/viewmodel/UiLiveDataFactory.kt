/*
 * Each invoke returns a new, empty MutableLiveData for LiveDataEvent-wrapped UIModel values, so
 * separate calls never share an instance.
 */
package com.drarara.base.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.data.model.UIModel
import com.weltevo.base.data.LiveDataEvent

private object UiLiveDataFactory : Function0<MutableLiveData<LiveDataEvent<UIModel<Any>>>> {
    override fun invoke() = MutableLiveData<LiveDataEvent<UIModel<Any>>>()
}
