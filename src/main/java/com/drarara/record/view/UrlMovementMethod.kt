/*
 * On ACTION_UP it finds the URLSpan under the finger and offers its url to onWordClickListener
 * first. A true return consumes the tap; false, no listener or no span falls through to the
 * default link handling.
 */
package com.drarara.record.view

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 文本中的链接点击交给 onWordClickListener（参数为链接地址）；它返回 false 或未设置时按默认方式打开。
 */
class UrlMovementMethod : LinkMovementMethod() {

    var onWordClickListener: ((TextView, String) -> Boolean)? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Touch point to text-layout coordinates: subtract the padding, add the scroll.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            if (layout != null) {
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                // offset is the character nearest the touch; when spans overlap there, only the
                // first is used.
                val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                if (span != null && onWordClickListener?.invoke(widget, span.url) == true) {
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
