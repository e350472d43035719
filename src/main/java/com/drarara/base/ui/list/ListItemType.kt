/*
 * Four list item kinds, each paired with a fixed integer code.
 */
package com.drarara.base.ui.list

enum class ListItemType(val typeCode: Int) {
    EMPTY(0),
    TODO(1),
    REBUT(2),
    UPLOADED(3);
}
