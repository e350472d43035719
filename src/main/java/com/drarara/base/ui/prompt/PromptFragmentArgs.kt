/*
 * Carries the two required integer navigation arguments for the prompt screen and converts them to
 * and from a Bundle and a SavedStateHandle under the keys "transactionId" and "recordIndex".
 * Writers and readers must use the same key strings, so renaming a key on one side breaks the
 * round trip. Neither argument has a default, so both readers throw IllegalArgumentException when
 * a key is absent.
 */
package com.drarara.base.ui.prompt

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PromptFragmentArgs(
    val transactionId: Int,
    val recordIndex: Int
) : NavArgs {
    /**
     * Writes the keys that fromBundle later requires, so a bundle built here always passes its
     * presence checks.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("transactionId", this.transactionId)
        result.putInt("recordIndex", this.recordIndex)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("transactionId", this.transactionId)
        result.set("recordIndex", this.recordIndex)
        return result
    }

    override fun toString(): String {
        return "PromptFragmentArgs(transactionId=" + this.transactionId + ", recordIndex=" + this.recordIndex + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromptFragmentArgs {
            // Points the bundle at this class's loader before any value is read, so its contents
            // are unparcelled with that loader.
            bundle.classLoader = PromptFragmentArgs::class.java.classLoader
            val transactionId: Int
            // The key check comes first because getInt returns 0 for a missing key, which would be
            // indistinguishable from a real transaction id of 0.
            if (bundle.containsKey("transactionId")) {
                transactionId = bundle.getInt("transactionId")
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }

            val recordIndex: Int
            if (bundle.containsKey("recordIndex")) {
                recordIndex = bundle.getInt("recordIndex")
            } else {
                throw IllegalArgumentException("Required argument \"recordIndex\" is missing and does not have an android:defaultValue")
            }

            return PromptFragmentArgs(transactionId, recordIndex)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PromptFragmentArgs {
            val transactionId: Int
            if (savedStateHandle.contains("transactionId")) {
                // A key that is present but stored as null passes the contains check yet yields
                // null here, so it gets its own error message rather than the missing-argument
                // one.
                transactionId = savedStateHandle.get<Int>("transactionId") ?:
                        throw java.lang.IllegalArgumentException("Argument \"transactionId\" of type integer does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }

            val recordIndex: Int
            if (savedStateHandle.contains("recordIndex")) {
                recordIndex = savedStateHandle.get<Int>("recordIndex") ?:
                        throw java.lang.IllegalArgumentException("Argument \"recordIndex\" of type integer does not support null values")
            } else {
                throw IllegalArgumentException("Required argument \"recordIndex\" is missing and does not have an android:defaultValue")
            }

            return PromptFragmentArgs(transactionId, recordIndex)
        }
    }
}
