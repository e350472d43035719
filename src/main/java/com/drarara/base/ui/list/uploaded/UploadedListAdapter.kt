/*
 * Feeds paged uploaded transactions into a RecyclerView and shows one placeholder row when the
 * paged data is empty. View types, counts and binds all check the paged count from the superclass,
 * so the overridden getItemCount only adds that placeholder row. When the differ finds a row with
 * the same id but changed contents, diffCallBack packs just the changed fields into a Bundle, and
 * the payload bind reads the same keys back to update only those fields.
 */
package com.drarara.base.ui.list.uploaded

import androidx.paging.PagingDataAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.drarara.base.R
import com.drarara.base.ui.list.EmptyRowObserver
import com.drarara.base.ui.list.ListItemType
import com.drarara.base.ui.list.view.EmptyListItemView
import com.drarara.data.model.Transaction
import com.drarara.data.type.AuditState

class UploadedListAdapter :
    PagingDataAdapter<Transaction.Uploaded, UploadedListAdapter.UploadedViewHolder>(
        diffCallBack
    ) {

    init {
        // The lambda gives the observer the paged count without the placeholder row, because the
        // overridden getItemCount would report 1 for an empty list.
        registerAdapterDataObserver(EmptyRowObserver(this) { super.getItemCount() })
    }

    override fun getItemViewType(position: Int): Int {
        // The paged count decides this, not the position: with zero paged items the single row at
        // position 0 is EMPTY, and otherwise every row is UPLOADED.
        return when (super.getItemCount()) {
            0 -> {
                ListItemType.EMPTY.typeCode
            }

            else -> {
                ListItemType.UPLOADED.typeCode
            }
        }
    }

    // An empty list still shows one placeholder row.
    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            1
        } else {
            super.getItemCount()
        }
    }

    class UploadedViewHolder(val item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadedViewHolder {
        val item = when (viewType) {
            // Any type code other than UPLOADED, including EMPTY, gets the placeholder view.
            ListItemType.UPLOADED.typeCode -> UploadedItemView(parent.context)
            else -> EmptyListItemView(parent.context)
        }
        return UploadedViewHolder(item)
    }

    override fun onBindViewHolder(holder: UploadedViewHolder, position: Int) {
        // The paged count is checked again here because position 0 of an empty list has no backing
        // item to fetch.
        if (super.getItemCount() == 0) {
            val item = holder.item
            if (item is EmptyListItemView) {
                item.setContent(
                    R.drawable.drarara_recycler_item_empty_list,
                    R.string.drarara_recycler_item_empty_list
                )
            }
        } else {
            // getItem may return null for a slot whose data is not loaded yet, and reading it also
            // lets Paging trigger any load that position needs.
            val uploaded = getItem(position)
            if (uploaded == null) {
                val item = holder.item
                if (item is EmptyListItemView) {
                    item.setContent(
                        R.drawable.drarara_recycler_item_empty_list,
                        R.string.drarara_recycler_item_empty_list
                    )
                }
            } else {
                val item = holder.item
                if (item is UploadedItemView) {
                    item.updateTitle(uploaded.transactionTitle)
                    item.updateTransactionNo(uploaded.transactionNo)
                    item.updatePolicyHolder(uploaded.policyHolderName)
                    item.updateTime(uploaded.makeTime)
                    item.updateState(uploaded.auditState)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: UploadedViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // For a partial update, every payload is read in order, and only the fields they name are
        // rebound. The rest of the row keeps what it already shows.
        if (payloads.isNotEmpty()) {
            // Payloads that are not Bundles are skipped, so a list holding only such payloads
            // rebinds nothing and does not fall back to a full bind.
            for (payload in payloads) if (payload is Bundle) {
                val item = holder.item
                if (item is UploadedItemView) {
                    if (payload.containsKey("transactionTitle")) {
                        // getString returns the default when the key maps to null, so a title that
                        // changed to null is shown as an empty string.
                        val title = payload.getString("transactionTitle", "")
                        item.updateTitle(title)
                    }

                    if (payload.containsKey("transactionNo")) {
                        val no = payload.getString("transactionNo", "")
                        item.updateTransactionNo(no)
                    }

                    if (payload.containsKey("policyHolderName")) {
                        val name = payload.getString("policyHolderName", "")
                        item.updatePolicyHolder(name)
                    }

                    if (payload.containsKey("makeTime")) {
                        // A makeTime that changed to null reaches updateTime as "0".
                        val time = payload.getString("makeTime", "0")
                        item.updateTime(time)
                    }

                    if (payload.containsKey("auditState")) {
                        val state = payload.getSerializable("auditState")
                        // The type check drops a null or foreign value and leaves the shown state
                        // as it was.
                        if (state is AuditState) {
                            item.updateState(state)
                        }
                    }
                }
            }
        } else {
            // With no payloads the base implementation forwards to the two-argument full bind
            // above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        private val diffCallBack = object :
            DiffUtil.ItemCallback<Transaction.Uploaded>() {
            override fun areContentsTheSame(
                oldItem: Transaction.Uploaded,
                newItem: Transaction.Uploaded
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: Transaction.Uploaded,
                newItem: Transaction.Uploaded
            ): Boolean {
                // Rows match by id, so an item whose fields change keeps its row and is updated in
                // place instead of being removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun getChangePayload(
                oldItem: Transaction.Uploaded,
                newItem: Transaction.Uploaded
            ): Any {
                // DiffUtil calls this only for pairs with the same id and unequal contents. A key
                // is written only when its field differs: items differing only in auditState give
                // a Bundle holding just "auditState". If they differ only in fields not compared
                // here, the Bundle is empty and the payload bind changes nothing.
                return Bundle().apply {
                    if (newItem.policyHolderName != oldItem.policyHolderName) {
                        putString("policyHolderName", newItem.policyHolderName)
                    }
                    if (newItem.auditState != oldItem.auditState) {
                        putSerializable("auditState", newItem.auditState)
                    }
                    if (newItem.transactionNo != oldItem.transactionNo) {
                        putString("transactionNo", newItem.transactionNo)
                    }
                    if (newItem.makeTime != oldItem.makeTime) {
                        putString("makeTime", newItem.makeTime)
                    }
                    if (newItem.transactionTitle != oldItem.transactionTitle) {
                        putString("transactionTitle", newItem.transactionTitle)
                    }
                }
            }
        }
    }
}
