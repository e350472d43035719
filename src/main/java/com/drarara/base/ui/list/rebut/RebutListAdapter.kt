/*
 * Feeds paged rebut transactions into a RecyclerView and shows one empty-list placeholder row when
 * the paged data has no items. Each real row is a RebutItemView filled from one Transaction.Rebut.
 * When an item with the same id changes, the diff callback puts only the changed fields into a
 * Bundle. The payload overload of onBindViewHolder reads that Bundle and updates just those
 * fields, without a full rebind. Tapping a row passes that row's transactionNo to the constructor
 * callback.
 */
package com.drarara.base.ui.list.rebut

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
import com.weltevo.base.extension.onClick

class RebutListAdapter constructor(private val callback: CheckRebutReasonCallback) :
    PagingDataAdapter<Transaction.Rebut, RebutListAdapter.RebutViewHolder>(diffCallBack) {

    companion object {
        /**
         * Rows match by id and count as unchanged only when the whole item is equal. For a change,
         * the payload Bundle is keyed by property names, the same keys the payload bind reads.
         */
        private val diffCallBack: DiffUtil.ItemCallback<Transaction.Rebut> =
            object : DiffUtil.ItemCallback<Transaction.Rebut>() {
                override fun areItemsTheSame(
                    oldItem: Transaction.Rebut,
                    newItem: Transaction.Rebut
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: Transaction.Rebut,
                    newItem: Transaction.Rebut
                ): Boolean {
                    return oldItem == newItem
                }

                override fun getChangePayload(
                    oldItem: Transaction.Rebut,
                    newItem: Transaction.Rebut
                ): Any? {
                    // Example: if only auditState differs, the Bundle holds the single key
                    // "auditState" with the new enum value.
                    val bundle = Bundle()
                    if (newItem.policyHolderName != oldItem.policyHolderName) {
                        bundle.putString(
                            Transaction.Rebut::policyHolderName.name,
                            newItem.policyHolderName
                        )
                    }
                    if (newItem.auditState != oldItem.auditState) {
                        bundle.putSerializable(
                            Transaction.Rebut::auditState.name,
                            newItem.auditState
                        )
                    }
                    if (newItem.transactionNo != oldItem.transactionNo) {
                        bundle.putString(
                            Transaction.Rebut::transactionNo.name,
                            newItem.transactionNo
                        )
                    }
                    if (newItem.makeTime != oldItem.makeTime) {
                        bundle.putString(
                            Transaction.Rebut::makeTime.name,
                            newItem.makeTime
                        )
                    }

                    if (newItem.transactionTitle != oldItem.transactionTitle) {
                        bundle.putString(
                            Transaction.Rebut::transactionTitle.name,
                            newItem.transactionTitle
                        )
                    }

                    return bundle
                }
            }
    }

    init {
        // The lambda reads the real paged count, not the padded count returned by the getItemCount
        // override below.
        registerAdapterDataObserver(EmptyRowObserver(this) { super.getItemCount() })
    }

    override fun getItemCount(): Int {
        // Pads an empty list to one row so the placeholder can show. For example, 0 loaded items
        // give 1 row, while 3 items give 3.
        return if (super.getItemCount() == 0) 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on whether the paged data is empty, never on position, so
        // every row shares one type at a time.
        return if (super.getItemCount() == 0) {
            ListItemType.EMPTY.typeCode
        } else {
            ListItemType.REBUT.typeCode
        }
    }

    /**
     * Wraps either a RebutItemView or an EmptyListItemView. The item is typed as View, so bind
     * code must check its concrete type before casting.
     */
    class RebutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RebutViewHolder {
        val v = if (viewType == ListItemType.REBUT.typeCode) {
            RebutItemView(parent.context)
        } else {
            EmptyListItemView(parent.context)
        }

        return RebutViewHolder(v)
    }

    override fun onBindViewHolder(holder: RebutViewHolder, position: Int) {
        // With no paged items, the only row is the padded placeholder at position 0.
        if (super.getItemCount() == 0) {
            if (holder.item is EmptyListItemView) {
                holder.item.setContent(
                    R.drawable.drarara_recycler_item_empty_list,
                    R.string.drarara_recycler_item_empty_list
                )
            }
        } else {
            // getItem can return null for a paging placeholder that has not loaded yet. In that
            // case the run branch below handles the row.
            val data = getItem(position)
            data?.let {
                if (holder.item is RebutItemView) {
                    with(holder.item) {

                        updateTitle(data.transactionTitle)
                        updateTransactionNo(data.transactionNo)
                        updatePolicyHolder(data.policyHolderName)
                        updateTime(data.makeTime)
                        updateState(data.auditState)

                        // Tapping a row reports the current transactionNo of its item to the callback.
                        container.onClick {
                            // The position is read again at tap time because the row may have
                            // moved since it was bound. The value NO_POSITION (-1) or any index
                            // outside the paged count gives null, so the tap falls back to the
                            // item captured at bind time.
                            val current = holder.bindingAdapterPosition.takeIf { it in 0 until super.getItemCount() }?.let(::getItem)
                            callback.onClick((current ?: data).transactionNo)
                        }
                    }
                }
            } ?: run {
                if (holder.item is EmptyListItemView) {
                    holder.item.setContent(
                        R.drawable.drarara_recycler_item_empty_list,
                        R.string.drarara_recycler_item_empty_list
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RebutViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // An empty payload list means a full rebind, which super routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {

            // Every payload is read in order.
            // Partial update only for bundle payloads on rebut item views; other payloads are ignored
            for (bundle in payloads) if (bundle is Bundle && holder.item is RebutItemView) {

                // Each field is updated only if its key is present. The default value applies only
                // when the stored value itself is null.
                if (bundle.containsKey(Transaction.Rebut::transactionTitle.name)) {
                    holder.item.updateTitle(
                        bundle.getString(
                            Transaction.Rebut::transactionTitle.name, ""
                        )
                    )
                }

                if (bundle.containsKey(Transaction.Rebut::transactionNo.name)) {
                    holder.item.updateTransactionNo(
                        bundle.getString(
                            Transaction.Rebut::transactionNo.name, ""
                        )
                    )
                }

                if (bundle.containsKey(Transaction.Rebut::policyHolderName.name)) {
                    holder.item.updatePolicyHolder(
                        bundle.getString(
                            Transaction.Rebut::policyHolderName.name, ""
                        )
                    )
                }

                if (bundle.containsKey(Transaction.Rebut::makeTime.name)) {
                    // A null makeTime is passed as "0" rather than an empty string.
                    holder.item.updateTime(
                        bundle.getString(
                            Transaction.Rebut::makeTime.name, "0"
                        )
                    )
                }

                if (bundle.containsKey(Transaction.Rebut::auditState.name)) {
                    // The type check skips a null or non-AuditState value, leaving the shown state
                    // as it was.
                    val state = bundle.getSerializable(Transaction.Rebut::auditState.name)
                    if (state is AuditState) {
                        holder.item.updateState(
                            state
                        )
                    }
                }
            }
        }
    }
}
