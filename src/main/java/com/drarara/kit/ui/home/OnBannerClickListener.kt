/*
 * Callback for a banner tap, receiving the tapped item's title and its skip URL.
 */
package com.drarara.kit.ui.home

fun interface OnBannerClickListener {
    fun onClick(title: String, skipUrl: String)
}
