/*
 * Enum of the two recognition commands, START and STOP.
 */
package com.drarara.record.data.type

enum class RecognitionAction {
    START, STOP
}
