/*
 * A single top-level LiveData of string lists, shared process-wide rather than per view model.
 */
package com.drarara.record.viewmodel

import androidx.lifecycle.MutableLiveData

val _cautions by lazy { MutableLiveData<List<String>>() }
