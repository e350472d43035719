/*
 * Holds a factory lambda that returns a new, empty TabModel list on each call.
 */
package com.drarara.record.ui

import com.drarara.record.ui.tab.TabModel

private val tabItemsInitializer = { ArrayList<TabModel>() }
