package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData
import com.weltevo.base.data.LiveDataEvent

/**
 * Posts [text] to [liveData] as a one-shot message event. postValue makes it callable from any
 * thread; the observer gets it on the main thread.
 */
internal fun postMessage(text: String, liveData: MutableLiveData<LiveDataEvent<String>?>) {
    liveData.postValue(LiveDataEvent(text))
}
