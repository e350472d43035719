/*
 * Holds the navigation arguments for the web screen: a required url and an optional title that
 * defaults to an empty string. It converts them to and from a Bundle or a SavedStateHandle under
 * the keys "url" and "title". Reading fails with IllegalArgumentException if url is missing or if
 * either key holds null, while a missing title falls back to "".
 */
package com.drarara.kit.ui.web

import androidx.navigation.NavArgs

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

data class WebFragmentArgs(
    val url: String,
    val title: String = ""
) : NavArgs {
    @Suppress("CanBeVal")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("title", this.title)
        __result.putString("url", this.url)
        return __result
    }

    @Suppress("CanBeVal")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("title", this.title)
        __result.set("url", this.url)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs {
            // Sets this class's class loader on the bundle before any read, so its stored values
            // are unpacked with it.
            bundle.classLoader = WebFragmentArgs::class.java.classLoader
            val __title : String
            // A present key with a null value throws, but an absent key does not: a bundle with
            // title=null fails, while one with no title gives "".
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title") ?:
                        throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                __title = ""
            }
            // url has no default, so its absence throws before any read is tried.
            if (!bundle.containsKey("url")) {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __url : String
            __url = bundle.getString("url") ?:
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            // The constructor takes url first and title second, the reverse of the key order used
            // when writing.
            return WebFragmentArgs(__url, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebFragmentArgs {
            val __title : String
            // Follows the same rules as fromBundle, using contains on the handle.
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"] ?:
                        throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
            } else {
                __title = ""
            }
            if (!savedStateHandle.contains("url")) {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __url : String
            // The read is typed by the String target, so a stored null reaches the elvis and
            // throws.
            __url = savedStateHandle["url"] ?:
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
            return WebFragmentArgs(__url, __title)
        }
    }
}
