/*
 * Holds one menu row's data; a null icon or right text leaves that part off the row.
 */
package com.drarara.kit.ui.settings.item

data class MenuModel(
    val remoteIcon: String? = null,
    val localIcon: Int? = null,
    val text: String,
    val textGravity: Int,
    val rightIcon: Int? = null,
    val rightText: String? = null,
    val webUrl: String? = null
)
