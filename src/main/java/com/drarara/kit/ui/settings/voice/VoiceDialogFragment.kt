/*
 * Bottom sheet built in code: a RecyclerView over VoiceItemAdapter above a borderless cancel
 * button. The caller supplies the list and both callbacks through plain setters, not fragment
 * arguments. A tap resubmits the list with only the tapped item checked and then reports it. The
 * cancel button and a dialog cancel both report through the same callback.
 */
package com.drarara.kit.ui.settings.voice

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.drarara.kit.R
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent

/**
 * Bottom sheet listing the voice choices (type or speed) with the current one checked. A tap
 * reports the chosen item; the cancel button or closing the sheet reports a cancel.
 */
internal class VoiceDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments bundle; all state comes through the setters afterwards.
         */
        fun newInstance(): VoiceDialogFragment = VoiceDialogFragment()
    }

    /**
     * The base list for every tap. A tap maps over this list and never replaces it, so each tap
     * rebuilds the checks from the original items.
     */
    private var items: List<VoiceItemModel> = emptyList()
    private var checkChangeListener: OnCheckChangeListener? = null
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Only the check mark changes between two versions of an item, so it travels as a payload.
     */
    private val adapter: VoiceItemAdapter = VoiceItemAdapter({ item ->
        // The list shows the new choice at once; the listener gets the tapped model as it was.
        adapter().submitList(items.map { it.copy(isChecked = it.itemId == item.itemId) })
        // Runs after the new list is submitted. The listener receives the tapped item as the
        // adapter passed it, which may still show the old check state.
        checkChangeListener?.onChanged(item)
    }, object : DiffUtil.ItemCallback<VoiceItemModel>() {
        // Identity is the itemId, so a change of isChecked counts as the same row changing.
        override fun areItemsTheSame(oldItem: VoiceItemModel, newItem: VoiceItemModel) =
            oldItem.itemId == newItem.itemId

        // Full equality, so any field that differs counts as a content change.
        override fun areContentsTheSame(oldItem: VoiceItemModel, newItem: VoiceItemModel) =
            oldItem == newItem

        // Called only for rows that are the same item with changed contents. The payload carries
        // just the new isChecked, so the adapter can update the check mark without a full rebind.
        override fun getChangePayload(oldItem: VoiceItemModel, newItem: VoiceItemModel): Any =
            bundleOf("isChecked" to newItem.isChecked)
    })

    /**
     * Returns the same adapter the property holds. It is only called when a tap happens, after
     * construction has finished.
     */
    private fun adapter(): VoiceItemAdapter = adapter

    /**
     * Replaces both the base list and the shown list; no item is rechecked here.
     */
    fun initItems(items: List<VoiceItemModel>) {
        this.items = items
        adapter.submitList(items)
    }

    fun setCheckChangeListener(listener: OnCheckChangeListener) {
        checkChangeListener = listener
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(context).apply {
                id = R.id.rvVoice
                layoutManager = LinearLayoutManager(context)
                // Qualified because inside apply the bare name adapter would mean the
                // RecyclerView's own adapter property.
                adapter = this@VoiceDialogFragment.adapter
                layoutParams = linearLayoutParams(matchParent, wrapContent)
            })
            // The third constructor argument applies the borderless button style.
            addView(MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                id = R.id.mbNegative
                setText(android.R.string.cancel)
                layoutParams = linearLayoutParams(matchParent, wrapContent)
                // Only reports the cancel; nothing here dismisses the sheet.
                onClick { cancelCallback?.invoke() }
            })
        }
    }

    /**
     * Back press or a tap outside cancels the dialog, and it reports through the same callback as
     * the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.invoke()
    }
}
