/*
 * Formats a Date with a DateTimeFormat pattern in the device's default locale and time zone.
 */
package com.drarara.data.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.getTimeFormat(format: DateTimeFormat): String {
    return SimpleDateFormat(format.formatString, Locale.getDefault()).format(this)
}
