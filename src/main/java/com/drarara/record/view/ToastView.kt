/*
 * Shows a short message as a white, centered text badge inside any ViewGroup. Each showToast call
 * on the container builds a new ToastView, sets its text, adds it and posts its removal on the
 * container 2000 ms later. Several calls in a row therefore stack separate views, and each one is
 * removed on its own timer.
 */
package com.drarara.record.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat

// 在当前容器中显示 Toast，2 秒后移除
fun ViewGroup.showToast(@StringRes messageRes: Int) {
    val toastView = ToastView(context)
    toastView.showToast(messageRes)
    addViewNotContains(toastView)
    postDelayed({ removeView(toastView) }, 2000)
}

// 在当前容器中显示 Toast，2 秒后移除
fun ViewGroup.showToast(message: CharSequence) {
    val toastView = ToastView(context)
    toastView.showToast(message)
    addViewNotContains(toastView)
    postDelayed({ removeView(toastView) }, 2000)
}

// 居中显示的提示文字
class ToastView(context: Context) : MaterialTextView(context) {
    init {
        textSize = 14f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.drarara_shape_toast)
        setPadding(12.dp, 6.dp, 12.dp, 6.dp)
        // Above the dialog overlays, whose elevation is at most 10dp.
        elevation = 20.dpFloat
        // The centering gravity takes effect when the parent is a FrameLayout.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    fun showToast(@StringRes messageRes: Int) {
        setText(messageRes)
    }

    fun showToast(message: CharSequence) {
        text = message
    }
}
