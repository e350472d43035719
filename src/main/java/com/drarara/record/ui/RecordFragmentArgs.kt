/*
 * Carries five navigation arguments for a record screen and converts them to and from a Bundle and
 * a SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle write every field
 * under its property name. fromBundle and fromSavedStateHandle read the same keys back and throw
 * IllegalArgumentException when a key is absent or holds null. The LocationType value is stored as
 * Parcelable or Serializable depending on which interface its class implements, and each method
 * throws UnsupportedOperationException if it implements neither. Writers and readers must agree on
 * the keys, so renaming one means changing all four methods.
 */
package com.drarara.record.ui

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.drarara.data.type.LocationType
import java.io.Serializable

/**
 * All five properties are required and have no defaults, so both read methods reject any missing
 * key instead of filling in a value.
 */
data class RecordFragmentArgs(
  val transactionId: Int,
  val roomId: Int,
  val cameraType: Int,
  val locationType: LocationType,
  val recordIndex: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("transactionId", this.transactionId)
    result.putInt("roomId", this.roomId)
    result.putInt("cameraType", this.cameraType)
    // The check runs on the class at runtime, and Parcelable is tried first, so a class
    // implementing both is written with putParcelable. An enum reaches the second branch because
    // every Java enum is Serializable.
    if (Parcelable::class.java.isAssignableFrom(LocationType::class.java)) {
      result.putParcelable("locationType", this.locationType as Parcelable)
     } else if (Serializable::class.java.isAssignableFrom(LocationType::class.java)) {
      result.putSerializable("locationType", this.locationType as Serializable)
     } else {
      throw UnsupportedOperationException(LocationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
     }
    result.putInt("recordIndex", this.recordIndex)
    return result
  }

  /**
   * Uses the same keys and the same Parcelable-then-Serializable order as toBundle, so
   * fromSavedStateHandle can read the result back; the ints are stored boxed.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("transactionId", this.transactionId)
    result.set("roomId", this.roomId)
    result.set("cameraType", this.cameraType)
    if (Parcelable::class.java.isAssignableFrom(LocationType::class.java)) {
      result.set("locationType", this.locationType as Parcelable)
     } else if (Serializable::class.java.isAssignableFrom(LocationType::class.java)) {
      result.set("locationType", this.locationType as Serializable)
     } else {
      throw UnsupportedOperationException(LocationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
     }
    result.set("recordIndex", this.recordIndex)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecordFragmentArgs {
      // The class loader is set before any read so that a Parcelable LocationType can be
      // unmarshalled with this app's classes rather than the framework's default loader.
      bundle.setClassLoader(RecordFragmentArgs::class.java.classLoader)
      val __transactionId : Int
      // containsKey is checked first because getInt returns 0 for a missing key, which could not
      // be told apart from a real id of 0.
      if (bundle.containsKey("transactionId")) {
        __transactionId = bundle.getInt("transactionId")
       } else {
        throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
       }
      val __roomId : Int
      if (bundle.containsKey("roomId")) {
        __roomId = bundle.getInt("roomId")
       } else {
        throw IllegalArgumentException("Required argument \"roomId\" is missing and does not have an android:defaultValue")
       }
      val __cameraType : Int
      if (bundle.containsKey("cameraType")) {
        __cameraType = bundle.getInt("cameraType")
       } else {
        throw IllegalArgumentException("Required argument \"cameraType\" is missing and does not have an android:defaultValue")
       }
      val __locationType : LocationType?
      if (bundle.containsKey("locationType")) {
        if (Parcelable::class.java.isAssignableFrom(LocationType::class.java) ||
            Serializable::class.java.isAssignableFrom(LocationType::class.java)) {
          // bundle.get returns the stored object whatever its form, so one cast covers both the
          // Parcelable and the Serializable path. A value of some other type fails this cast with
          // ClassCastException.
          __locationType = bundle.get("locationType") as LocationType?
         } else {
          throw UnsupportedOperationException(LocationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
         }
        // A key that is present but holds null is rejected with its own message, separate from the
        // missing-key case below.
        if (__locationType == null) {
          throw IllegalArgumentException("Argument \"locationType\" is marked as non-null but was passed a null value.")
         }
       } else {
        throw IllegalArgumentException("Required argument \"locationType\" is missing and does not have an android:defaultValue")
       }
      val __recordIndex : Int
      if (bundle.containsKey("recordIndex")) {
        __recordIndex = bundle.getInt("recordIndex")
       } else {
        throw IllegalArgumentException("Required argument \"recordIndex\" is missing and does not have an android:defaultValue")
       }
      return RecordFragmentArgs(__transactionId, __roomId, __cameraType, __locationType, __recordIndex)
     }

    /**
     * Unlike fromBundle, this method reads nullable values, so each integer needs both a presence
     * check and a null check. For example, a handle where "roomId" was set to null passes contains
     * and then fails at the null check.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecordFragmentArgs {
      val __transactionId : Int?
      if (savedStateHandle.contains("transactionId")) {
        __transactionId = savedStateHandle["transactionId"]
        if (__transactionId == null) {
          throw IllegalArgumentException("Argument \"transactionId\" of type integer does not support null values")
         }
       } else {
        throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
       }
      val __roomId : Int?
      if (savedStateHandle.contains("roomId")) {
        __roomId = savedStateHandle["roomId"]
        if (__roomId == null) {
          throw IllegalArgumentException("Argument \"roomId\" of type integer does not support null values")
         }
       } else {
        throw IllegalArgumentException("Required argument \"roomId\" is missing and does not have an android:defaultValue")
       }
      val __cameraType : Int?
      if (savedStateHandle.contains("cameraType")) {
        __cameraType = savedStateHandle["cameraType"]
        if (__cameraType == null) {
          throw IllegalArgumentException("Argument \"cameraType\" of type integer does not support null values")
         }
       } else {
        throw IllegalArgumentException("Required argument \"cameraType\" is missing and does not have an android:defaultValue")
       }
      val __locationType : LocationType?
      if (savedStateHandle.contains("locationType")) {
        if (Parcelable::class.java.isAssignableFrom(LocationType::class.java) ||
            Serializable::class.java.isAssignableFrom(LocationType::class.java)) {
          // The stored type is inferred from the LocationType? local, so no explicit cast appears
          // here.
          __locationType = savedStateHandle["locationType"]
         } else {
          throw UnsupportedOperationException(LocationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
         }
        if (__locationType == null) {
          throw IllegalArgumentException("Argument \"locationType\" is marked as non-null but was passed a null value")
         }
       } else {
        throw IllegalArgumentException("Required argument \"locationType\" is missing and does not have an android:defaultValue")
       }
      val __recordIndex : Int?
      if (savedStateHandle.contains("recordIndex")) {
        __recordIndex = savedStateHandle["recordIndex"]
        if (__recordIndex == null) {
          throw IllegalArgumentException("Argument \"recordIndex\" of type integer does not support null values")
         }
       } else {
        throw IllegalArgumentException("Required argument \"recordIndex\" is missing and does not have an android:defaultValue")
       }
      // The null checks above let Kotlin smart-cast the nullable locals, so they pass as non-null
      // Int and LocationType constructor arguments.
      return RecordFragmentArgs(__transactionId, __roomId, __cameraType, __locationType, __recordIndex)
     }
  }
}
