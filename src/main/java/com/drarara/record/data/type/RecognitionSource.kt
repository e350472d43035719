/*
 * Enum of recognition sources: one local, two remote, and ALL.
 */
package com.drarara.record.data.type

enum class RecognitionSource {
    LOCAL,
    REMOTE_1,
    REMOTE_2,
    ALL
}
