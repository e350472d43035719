/*
 * Single-method callback that receives the MenuModel of the menu row that was clicked.
 */
package com.drarara.kit.ui.settings.item

fun interface MenuItemClickListener {
  fun onClick(model : MenuModel)
}
