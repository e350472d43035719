package com.weltevo.base.extension

import android.os.Build
import android.text.Html
import android.text.style.URLSpan
import java.security.MessageDigest

/** The hex digest of the string's UTF-8 bytes with algorithm, e.g. encrypt("MD5"). */
fun String.encrypt(algorithm: String): String =
    MessageDigest.getInstance(algorithm).digest(toByteArray(Charsets.UTF_8)).toHex()

internal fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt() and 0xff) }

/** True when the string holds at least one Latin letter. */
val String.containLetter: Boolean
    get() = any { it in 'a'..'z' || it in 'A'..'Z' }

/** True when the string is not empty and holds Latin letters only. */
val String.onlyContainLetter: Boolean
    get() = isNotEmpty() && all { it in 'a'..'z' || it in 'A'..'Z' }

private val symbolRegex = Regex("[\\p{P}\\p{S}]")

/** Every punctuation mark or symbol (Chinese or Latin) replaced by replacement. */
fun String.replaceAllSymbol(replacement: String): String = replace(symbolRegex, replacement)

/**
 * The link targets of the tip text's HTML anchors, in order. They are read the way the text view
 * reads them (Html.fromHtml), so each equals the url a tap on that link reports.
 */
fun String.tipUrls(): List<String> {
    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
    return spanned.getSpans(0, spanned.length, URLSpan::class.java)
        .sortedBy { spanned.getSpanStart(it) }
        .map { it.url }
}
