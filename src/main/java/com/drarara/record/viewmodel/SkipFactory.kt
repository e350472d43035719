/*
 * Each call builds a new MutableLiveData for string events, with no value set yet.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData
import com.weltevo.base.data.LiveDataEvent

val skipFactory: () -> MutableLiveData<LiveDataEvent<String>> = {
    MutableLiveData()
}
