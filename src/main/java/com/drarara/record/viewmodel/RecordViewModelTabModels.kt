/*
 * Holds a lazily created, shared list of tab models that starts empty.
 */
package com.drarara.record.viewmodel

import com.drarara.record.ui.tab.TabModel

internal val tabModels by lazy { ArrayList<TabModel>() }
