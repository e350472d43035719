/*
 * Declares handlers for edit, detail, upload and delete actions on list rows.
 */
package com.drarara.base.ui.list.todo

interface ActionCallback {
    fun onEditClick(id: String)
    fun onDetailClick(id: String)
    fun onUploadClick(position: Int)
    fun onDeleteClick(id: String)
}
