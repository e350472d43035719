/*
 * Carries the single required isRebut flag between a typed object, a Bundle and a
 * SavedStateHandle, so the tab screen can read what the splash directions sent. Both parsers throw
 * when the key is absent instead of falling back to a default.
 */
package com.drarara.base.ui.tab

import androidx.navigation.NavArgs
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class TabFragmentArgs(val isRebut: Boolean) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isRebut", this.isRebut)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isRebut", this.isRebut)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TabFragmentArgs {
            // Sets the class loader before any read, so the Bundle can unparcel its values with
            // this app's classes.
            bundle.setClassLoader(TabFragmentArgs::class.java.classLoader)
            val __isRebut : Boolean
            if (bundle.containsKey("isRebut")) {
                __isRebut = bundle.getBoolean("isRebut")
            } else {
                throw IllegalArgumentException("Required argument \"isRebut\" is missing and does not have an android:defaultValue")
            }
            return TabFragmentArgs(__isRebut)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TabFragmentArgs {
            // A SavedStateHandle can hold null under a key, so presence and a non-null value are
            // checked separately before building the args.
            val __isRebut : Boolean?
            if (savedStateHandle.contains("isRebut")) {
                __isRebut = savedStateHandle.get<Boolean>("isRebut")
                if (__isRebut == null) {
                    throw IllegalArgumentException("""Argument "isRebut" of type boolean does not support null values""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isRebut\" is missing and does not have an android:defaultValue")
            }
            return TabFragmentArgs(__isRebut)
        }
    }
}
