/*
 * Pattern strings for SimpleDateFormat, ranging from full timestamps down to seconds only.
 */
package com.drarara.data.util

enum class DateTimeFormat(val formatString: String) {
    FORMAT_YMDHM("yyyy-MM-dd HH:mm"),

    FORMAT_YMDHMSS("yyyy-MM-dd HH:mm:ss.SSS"),

    FORMAT_MS("mm分ss秒"),

    FORMAT_S("s秒"),
}
