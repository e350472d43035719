/*
 * Holds a lazily created, file-private LiveData of mixed-type lists named audit.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData

private val audit by lazy { MutableLiveData<ArrayList<Any>>() }
