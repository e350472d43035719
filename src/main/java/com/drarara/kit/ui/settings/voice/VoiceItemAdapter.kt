/*
 * Renders a list of voice rows, each with centered text and a check icon that shows only when the
 * model is checked. The supplied diff callback decides which rows change. A rebind whose first
 * payload is a Bundle updates just the icon, while any other rebind redraws the whole row. Tapping
 * a row hands that row's current model to the listener, and the adapter itself never flips the
 * checked state.
 */
package com.drarara.kit.ui.settings.voice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.onClick

internal class VoiceItemAdapter(
    private val listener: OnCheckChangeListener,
    diffCallback: DiffUtil.ItemCallback<VoiceItemModel>,
) : ListAdapter<VoiceItemModel, VoiceItemAdapter.VoiceViewHolder>(diffCallback) {

    class VoiceViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        val text: MaterialTextView = itemView.findViewById(R.id.tvText)
        val check: AppCompatImageView = itemView.findViewById(R.id.ivCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        return VoiceViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.app_recycler_item_voice, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        holder.text.text = getItem(position).itemText
        holder.text.gravity = Gravity.CENTER
        // INVISIBLE rather than GONE keeps the icon's space, so the text stays put when the check
        // state toggles.
        holder.check.visibility = if (!getItem(position).isChecked) {
            View.INVISIBLE
        } else View.VISIBLE
        // Clicks report the model found at the holder's current position.
        holder.item.onClick {
            // The position is read at click time, not captured from binding, so the click still
            // reports the right item after rows shift. NO_POSITION would make getItem fail.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@onClick
            val item = getItem(current)
            listener.onChanged(item)
        }
    }

    override fun onBindViewHolder(
        holder: VoiceViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is inspected. For example, a Bundle holding isChecked=true shows
        // the icon and leaves the text untouched.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            val payloadsBundle = payloads[0] as Bundle
            if (payloadsBundle.containsKey("isChecked")) {
                holder.check.visibility = if (!payloadsBundle.getBoolean("isChecked")) {
                    View.INVISIBLE
                } else View.VISIBLE
            }
            // A Bundle without the key still returns early, so nothing is redrawn.
            return
        }
        onBindViewHolder(holder, position)
    }
}
