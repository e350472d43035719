/*
 * Event that carries one text message as its only field.
 */
package com.drarara.record.eventbus

data class RecordMessageEvent(
    val message: String
)
