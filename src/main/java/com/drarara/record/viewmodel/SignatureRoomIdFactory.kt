/*
 * Each call builds a new, empty map from int keys to strings.
 */
package com.drarara.record.viewmodel

val signatureRoomIdFactory: () -> HashMap<Int, String> = {
    HashMap()
}
