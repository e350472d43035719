/*
 * Shows a paged list of to-do transactions in a RecyclerView, with one empty-state row in place of
 * the list while the paged data holds no items. When the data changes, the DiffUtil callback
 * records each changed field of an item in a Bundle keyed by the to-do id. It then hands the whole
 * map of Bundles to the adapter as the change payload. The payload bind looks up the Bundle for
 * the bound item and updates only those fields on the row view. Any payload bind that finds no
 * Bundle falls back to a full bind.
 */
package com.drarara.base.ui.list.todo

import androidx.paging.PagingDataAdapter as PagingListAdapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil

import com.drarara.base.R
import com.drarara.base.data.model.TransactionAndFileModel
import com.drarara.base.ui.list.EmptyRowObserver
import com.drarara.base.ui.list.ListItemType
import com.drarara.base.ui.list.view.EmptyListItemView
import com.drarara.data.type.AuditState
import com.drarara.data.type.UploadState
import com.weltevo.base.extension.onClick

class TodoListAdapter(
        private val actionCallback: ActionCallback
) : PagingListAdapter<TransactionAndFileModel, TodoListAdapter.TodoItemViewHolder>(diffCallBack) {

    companion object {

        //以待办 id 为键，保存各 item 尚未刷新的字段变化，作为局部刷新的 payloads
        private val updateBundles = HashMap<Int, Bundle>()

        private val diffCallBack =
                object : DiffUtil.ItemCallback<TransactionAndFileModel>() {

                    override fun areContentsTheSame(
                            oldItem: TransactionAndFileModel,
                            newItem: TransactionAndFileModel
                    ): Boolean {
                        // Relies on the model's equals, so any difference, including in fields not
                        // copied into a payload, leads to getChangePayload being called.
                        return oldItem == newItem
                    }

                    override fun areItemsTheSame(
                            oldItem: TransactionAndFileModel,
                            newItem: TransactionAndFileModel
                    ): Boolean {
                        // Rows are matched by to-do id, so an item whose id changes counts as
                        // removed and inserted rather than changed.
                        return oldItem.todo.id == newItem.todo.id
                    }

                    override fun getChangePayload(
                            oldItem: TransactionAndFileModel,
                            newItem: TransactionAndFileModel
                    ): Any {
                        val oldData = oldItem.todo
                        val newData = newItem.todo
                        val postion = newItem.todo.id
                        // The Bundle for an id is reused rather than replaced, so changes from
                        // earlier diffs that no bind has applied yet are kept alongside new ones.
                        var bundle = updateBundles[postion]
                        if (null == bundle) {
                            bundle = Bundle()
                            updateBundles[postion] = bundle
                        }
                        if (newData.policyHolderName != oldData.policyHolderName) {
                            bundle.putString(
                                    "policyHolderName",
                                    newData.policyHolderName)
                        }
                        if (newData.transactionNo != oldData.transactionNo) {
                            bundle.putString(
                                    "transactionNo",
                                    newData.transactionNo)
                        }
                        if (newData.makeTime != oldData.makeTime) {
                            bundle.putString(
                                    "makeTime",
                                    newData.makeTime)
                        }
                        if (newData.transactionTitle != oldData.transactionTitle) {
                            bundle.putString(
                                    "transactionTitle",
                                    newData.transactionTitle)
                        }
                        if (newData.uploadState != oldData.uploadState) {
                            bundle.putSerializable("uploadState", newData.uploadState)
                        }
                        if (newData.auditState != oldData.auditState) {
                            bundle.putSerializable("auditState", newData.auditState)
                        }
                        // Only the first file is compared; with no files the path is null, and
                        // null can be stored under videoPath.
                        if (newItem.files.firstOrNull()?.path != oldItem.files.firstOrNull()?.path) {
                            bundle.putString("videoPath", newItem.files.firstOrNull()?.path)
                        }
                        // Progress is recorded only while the new state is UPLOADING; a missing
                        // first file stores 0F.
                        if (newData.uploadState == UploadState.UPLOADING) {
                            if (newItem.files.firstOrNull()?.uploadedProgress != oldItem.files.firstOrNull()?.uploadedProgress) {
                                bundle.putFloat(
                                        "uploadedProgress",
                                        newItem.files.firstOrNull()?.uploadedProgress ?: 0F
                                )
                            }
                        }
                        // Returns the whole shared map, not this item's Bundle; the bind side
                        // picks its entry by the bound item's id. Example: id 7 whose title
                        // changes from "A" to "B" leaves transactionTitle = "B" in the map under
                        // key 7.
                        return updateBundles
                    }
                }
    }

    class TodoItemViewHolder(val item: View) : RecyclerView.ViewHolder(item) {}

    private fun updateItem(holder: TodoItemViewHolder, bundle: Bundle) {
        if (bundle.isEmpty || holder.item !is ToDoItemView) return
        // The copy is applied and the shared Bundle is cleared first, so the next diff for this id
        // starts empty and the same change is not applied twice.
        val diffBundle = bundle.clone() as Bundle
        bundle.clear()

        if (diffBundle.containsKey("uploadedProgress")) {
            val uploadedProgress = diffBundle.getFloat("uploadedProgress")
            holder.item.updateUploadProgress(true, uploadedProgress)
        }

        if (diffBundle.containsKey("policyHolderName")) {
            val policyHolderName = diffBundle.getString("policyHolderName", "")
            holder.item.updatePolicyHolderName(policyHolderName)
        }

        if (diffBundle.containsKey("transactionNo")) {
            val transactionNo = diffBundle.getString("transactionNo", "")
            holder.item.updateTransactionNo(transactionNo)
        }

        if (diffBundle.containsKey("makeTime")) {
            val makeTime = diffBundle.getString("makeTime", "")
            holder.item.updateMakeTime(makeTime)
        }

        if (diffBundle.containsKey("transactionTitle")) {
            val transactionTitle = diffBundle.getString("transactionTitle", "")
            holder.item.updateTransactionTitle(transactionTitle)
        }

        if (diffBundle.containsKey("uploadState")) {
            val uploadState = diffBundle.getSerializable("uploadState")
            // A missing or wrongly typed value fails the is check, and the view is not updated.
            if (uploadState is UploadState) {
                holder.item.updateUploadState(uploadState)
            }
        }

        if (diffBundle.containsKey("auditState")) {
            val auditState = diffBundle.getSerializable("auditState")
            if (auditState is AuditState) {
                holder.item.updateAuditState(auditState)
            }
        }

        if (diffBundle.containsKey("videoPath")) {
            val videoPath = diffBundle.getString("videoPath")
            holder.item.updateVideoThumbnail(videoPath)
        }
    }

    init {
        // Passes the paged item count from super, not the padded count from getItemCount.
        registerAdapterDataObserver(EmptyRowObserver(this) { super.getItemCount() })
    }

    /**
     * Returns null when the holder has no valid position, such as -1 while it is being removed, or
     * a position past the paged items. The click handlers then use the entity captured at bind
     * time.
     */
    private fun currentItem(holder: TodoItemViewHolder): TransactionAndFileModel? {
        val position = holder.adapterPosition
        return if (position in 0 until super.getItemCount()) getItem(position) else null
    }

    //列表为空时显示一个空状态 item
    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            1
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (super.getItemCount() == 0) {
            ListItemType.EMPTY.typeCode
        } else {
            ListItemType.TODO.typeCode
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoItemViewHolder {
        return TodoItemViewHolder(
                if (viewType == ListItemType.TODO.typeCode) {
                    ToDoItemView(parent.context)
                } else {
                    EmptyListItemView(parent.context)
                }
        )
    }

    override fun onBindViewHolder(holder: TodoItemViewHolder, position: Int) {

        // With no paged items the single padded row is position 0, which getItem must not be asked
        // for.
        if (super.getItemCount() == 0) {
            if (holder.item is EmptyListItemView) {
                holder.item.setContent(
                        R.drawable.drarara_recycler_item_empty_list,
                        R.string.drarara_recycler_item_empty_list
                )
            }
        } else {
            // getItem returns null for a placeholder that has not loaded yet.
            val entity = getItem(position)
            if (entity != null) {
                if (holder.item is ToDoItemView) {
                    val view = holder.item
                    view.setTransaction(entity, actionCallback)
                    // These listeners are set again on each full bind. Upload uses the id captured
                    // at bind time; the others read the current item when clicked, falling back to
                    // the entity captured at bind time.
                    view.upload.onClick {
                        actionCallback.onUploadClick(entity.todo.id)
                    }
                    view.edit.onClick {
                        actionCallback.onEditClick((currentItem(holder) ?: entity).todo.transactionNo)
                    }
                    view.delete.onClick {
                        actionCallback.onDeleteClick((currentItem(holder) ?: entity).todo.transactionNo)
                    }
                    view.onClick {
                        actionCallback.onDetailClick((currentItem(holder) ?: entity).todo.transactionNo)
                    }
                }
            } else if (holder.item is EmptyListItemView) {
                holder.item.setContent(
                        R.drawable.drarara_recycler_item_empty_list,
                        R.string.drarara_recycler_item_empty_list
                )
            }
        }
    }

    override fun onBindViewHolder(holder: TodoItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read; each one from diffCallBack is the same shared map. A
            // payload that is not a HashMap is ignored and the row is not rebound.
            val data = payloads[0]
            if (data is HashMap<*, *>) {
                //payloads 以待办 id 为键
                val bundle = getItem(position)?.let { data[it.todo.id] } as? Bundle
                if (null == bundle) {
                    // No Bundle for this item, or a placeholder item, so the row is fully rebound.
                    onBindViewHolder(holder, position)
                } else {
                    updateItem(holder, bundle)
                }
            }
        }
    }
}
