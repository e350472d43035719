/*
 * Holds a factory lambda that returns a new, empty, untyped list on each call.
 */
package com.drarara.record.ui

private val tipItemsInitializer = { ArrayList<Any>() }
