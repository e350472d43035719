/*
 * Carries the one required integer transactionId to the transaction screen and converts it to and
 * from a Bundle or a SavedStateHandle under the same "transactionId" key. Both companion readers
 * throw IllegalArgumentException when the key is absent, so a caller gets either a complete
 * instance or an exception.
 */
package com.drarara.base.ui.transaction

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TransactionFragmentArgs(
    val transactionId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("transactionId", this.transactionId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("transactionId", this.transactionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransactionFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.classLoader = TransactionFragmentArgs::class.java.classLoader
            val __transactionId : Int
            // The key check matters because getInt returns 0 for a missing key, so an absent id
            // would otherwise look like a real id of 0.
            if (bundle.containsKey("transactionId")) {
                __transactionId = bundle.getInt("transactionId")
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            return TransactionFragmentArgs(__transactionId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransactionFragmentArgs {
            val __transactionId : Int?
            if (savedStateHandle.contains("transactionId")) {
                __transactionId = savedStateHandle["transactionId"]
                // A key that is present but mapped to null, as after set("transactionId", null),
                // is rejected because the id is a non-null Int.
                if (__transactionId == null) {
                    throw IllegalArgumentException("Argument \"transactionId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            return TransactionFragmentArgs(__transactionId)
        }
    }
}
