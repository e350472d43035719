package com.drarara.record.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.weltevo.base.extension.addViewNotContains

// 在当前容器中显示 Toast，2 秒后移除
fun ViewGroup.showToast(@StringRes messageRes: Int) {
    // Each call adds its own view, so toasts shown within 2 seconds stack up. Each removes only
    // its own view.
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
