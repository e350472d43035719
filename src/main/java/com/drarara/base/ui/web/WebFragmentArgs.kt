/*
 * Moves the web screen's arguments to and from a Bundle keyed by the property names. toBundle
 * writes all four keys; fromBundle reads them back and fills in defaults for missing keys.
 */
package com.drarara.base.ui.web

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the web screen (nav graph: url, title = "", transactionNo and transactionMeta
 * nullable, default the text "null" as the graph declares).
 */
data class WebFragmentArgs(
    val url: String,
    val title: String = "",
    val transactionNo: String? = "null",
    val transactionMeta: String? = "null",
) : NavArgs {
    /**
     * Every key is written even when its value is null. The key is then present, so fromBundle
     * returns null rather than the "null" default.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putString("transactionNo", this.transactionNo)
        result.putString("transactionMeta", this.transactionMeta)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs {
            // Sets the class loader before any value is read.
            bundle.setClassLoader(WebFragmentArgs::class.java.classLoader)
            // url is required: a missing key or a null value throws.
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            // A title key that is present but null throws. A missing key gives an empty title.
            val title = if (bundle.containsKey("title")) {
                bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            // A missing key gives the text "null", while a present key holding null gives a real
            // null. Readers must handle both cases.
            val transactionNo = if (bundle.containsKey("transactionNo")) bundle.getString("transactionNo") else "null"
            val transactionMeta = if (bundle.containsKey("transactionMeta")) bundle.getString("transactionMeta") else "null"
            return WebFragmentArgs(url, title, transactionNo, transactionMeta)
        }
    }
}
