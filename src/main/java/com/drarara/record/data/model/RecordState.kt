/*
 * Lists the five states a recording can be in, from waiting through audit and rerecord.
 */
package com.drarara.record.data.model

enum class RecordState {
    WAIT,
    RECORD,
    RECORD_FINISHED,
    AUDIT,
    RERECORD
}
