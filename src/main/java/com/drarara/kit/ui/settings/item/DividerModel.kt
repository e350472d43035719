/*
 * Holds a divider row's height and background color as raw ints.
 */
package com.drarara.kit.ui.settings.item

data class DividerModel(
  val height : Int, val backgroundColor : Int,
)
