/*
 * Fills one audit group row in a multitype list. The row shows a title and a line whose height
 * depends on the row's position, then one freshly built node view for each entry in the model's
 * items. onCreateViewHolder builds the empty row view and onBindViewHolder fills it. Each node
 * shows its subtitle, an optional face status and a recognition status whose label depends on the
 * template type, with getStateIcon picking a checked or unchecked icon for each. Tapping a node's
 * rerecord control posts a RERECORD RecordActionEvent for that entry on the default EventBus.
 */
package com.drarara.record.ui.type.audit

import com.drakeet.multitype.ItemViewDelegate
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drarara.data.model.Template
import com.drarara.data.type.TemplateType
import com.drarara.record.R
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class AuditItemViewBind : ItemViewDelegate<AuditItemModel, AuditItemViewBind.AuditViewHolder>() {

    /**
     * The holder keeps a typed reference to the AuditItemView, so binding can reach its title,
     * content and updateLineHeight directly.
     */
    class AuditViewHolder(val item: AuditItemView) : RecyclerView.ViewHolder(item)

    /**
     * Inside run, the row view is the receiver, so title, content, context and updateLineHeight
     * all belong to this row.
     */
    override fun onBindViewHolder(holder: AuditViewHolder, item: AuditItemModel) = holder.item.run {
        title.setText(item.title)
        /**
         * The row's position and the list's last index are passed together so the view can tell
         * where it sits; in a three-row list the last row gets (2, 2).
         */
        updateLineHeight(
            holder.layoutPosition,
            adapterItems.lastIndex
        )

        /**
         * Rows are recycled, so the nodes from an earlier bind are removed first; otherwise each
         * rebind would stack another set of nodes.
         */
        holder.item.content.removeAllViews()

        item.items.forEach { itemModel ->
            val template = itemModel.tip.template
            val score = when (template) {
                is Template.Voice -> template.buckleScore
                is Template.SignatureVoice -> template.buckleScore
                is Template.IDCard -> template.buckleScore
                else -> 0
            }
            val faceScore = if (itemModel.tip.faceIsOpen) {
                itemModel.tip.faceBuckleScore
            } else {
                0
            }
            // Signature-voice tips take their recognition result from the second item
            val itemIndex = if (itemModel.tip.template is Template.SignatureVoice) {
                1
            } else {
                0
            }

            // Inside this apply, content, faceState, recognizeState and rerecord refer to the node
            // view; content at the addView below is the row's container.
            val itemView = AuditNodeItemView(context).apply {
                content.text = itemModel.tip.subTitle

                faceState.setText(R.string.drarara_fragment_record_audit_recognize_face)
                // The face label appears only when the tip has face recognition turned on.
                faceState.visibility =
                    if (itemModel.tip.faceIsOpen) View.VISIBLE else View.GONE

                // This is passed as a function reference, so getStateIcon evaluates it only when
                // it chooses the icon.
                fun faceRecognizeSucceed() = itemModel.isSucceedFaceRecognize()

                faceState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getStateIcon(
                        content.context,
                        ::faceRecognizeSucceed
                    ), null, null, null
                )

                // A missing recognize result counts as not succeeded and gives the unchecked icon.
                // For SignatureVoice tips, items must hold at least two entries or the index
                // lookup throws.
                fun recognizeSucceed() =
                    itemModel.items[itemIndex].recognize?.state == RecognitionState.SUCCEED

                recognizeState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getStateIcon(
                        content.context,
                        ::recognizeSucceed
                    ), null, null, null
                )

                // The three voice-type templates share one label; any type not listed hides the
                // recognition status entirely.
                when (itemModel.tip.templateType) {
                    TemplateType.VOICE, TemplateType.SIGNATURE_VOICE, TemplateType.PDF_VOICE -> {
                        recognizeState.setText(R.string.drarara_fragment_record_audit_recognize_voice)
                        recognizeState.visibility = View.VISIBLE
                    }

                    TemplateType.ID_CARD -> {
                        recognizeState.setText(R.string.drarara_fragment_record_audit_recognize_id_card)
                        recognizeState.visibility = View.VISIBLE
                    }

                    TemplateType.FACE_ID -> {
                        recognizeState.setText(R.string.drarara_fragment_record_audit_recognize_face_id)
                        recognizeState.visibility = View.VISIBLE
                    }

                    else -> {
                        recognizeState.isVisible = false
                    }
                }

                recognizeSucceed()
                faceRecognizeSucceed()

                // Every node fills the container's width, and the 1dp top margin leaves a thin gap
                // above each node.
                layoutParams = linearLayoutParams(matchParent, wrapContent) {
                    topMargin = 1.dp
                }
                // The event carries this entry's model and 0; the receiving side decides what
                // rerecording means.
                rerecord.onClick { _ ->
                    EventBus.getDefault()
                        .post(RecordActionEvent(RecordActionType.RERECORD, itemModel, 0))
                }
            }

            content.addView(itemView)
            content.requestLayout()
        }
    }

    /**
     * A new row is as wide as the list and only as tall as its content.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        AuditViewHolder(AuditItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        })

    /**
     * Returns the checked drawable when block yields true and the unchecked one otherwise.
     */
    private fun getStateIcon(context: Context, block: () -> Boolean) =
        context.drawableInt(
            if (block()) {
                R.drawable.drarara_ic_fragment_record_audit_checked
            } else {
                R.drawable.drarara_ic_fragment_record_audit_uncheck
            }
        )
}
