/*
 * Shows a template tip as a vertical title-plus-text row and reports its own height changes as
 * scroll events on the default EventBus. A layout-change listener, registered only while the view
 * is attached, compares the new bottom with the old one and the current tip id with the one seen
 * at the last layout. A newly shown tip posts the negative bottom, while growth of the same tip
 * posts the new bottom. The listener does nothing until setTipWrapModel stores an item, and
 * detaching clears it.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class TextItemView : LinearLayout {

    /**
     * Set by setTipWrapModel and cleared on detach; while null, layout changes post no scroll
     * event.
     */
    private var item: TipWrapModel? = null

    /**
     * Built on first access, which is the addView call in the constructor.
     */
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.orientation = LinearLayout.VERTICAL
        val padding = 2.dp
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(textView)
    }

    /**
     * Tip id seen at the last reported layout; starting at -1 makes the first layout count as a
     * new tip unless the tip id is itself -1.
     */
    private var currentTipId = -1
    private val listener = OnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }


    /**
     * Scrolls back by the new height when a different tip is shown,
     * otherwise scrolls forward when the content grew.
     */
    private fun handleLayoutChangeListener(item: TipWrapModel, bottom: Int, oldBottom: Int) {
        // Example: the same tip going from bottom 240 to 300 posts 300, then a different tip laid
        // out with bottom 180 posts -180.
        if (currentTipId != item.tip.id) {
            postScrollEvent(-bottom)
        } else if (bottom - oldBottom > 0) {
            postScrollEvent(bottom)
        }
        // Updated after both branches, so only the first layout of a tip takes the negative path.
        currentTipId = item.tip.id
    }


    private fun postScrollEvent(value: Int) {
        EventBus.getDefault().post(RecordScrollEvent(value))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removal on detach, so only an attached row posts scroll events.
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        // A re-attached view posts nothing until setTipWrapModel runs again.
        item = null
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        // currentTipId is left unchanged here, so the next layout compares the new tip's id
        // against the previous one.
        this.item = item
    }
}
