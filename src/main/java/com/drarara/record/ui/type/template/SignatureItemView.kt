/*
 * Renders one signature tip as a vertical card: a title, a text block, and either a local board
 * signing view or a QR-code signing view placed inside the text block. setTipWrapModel drives
 * everything: it clears the old signing view when the tip id changes, fills the title and text,
 * then picks local or remote signing from the location type and the template's execute role,
 * falling back to the template's sign type. While the view is attached, a layout-change listener
 * posts scroll offsets over EventBus. Detaching removes the listener and drops the stored item.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.record.R
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.TemplateLocalSignView
import com.drarara.record.ui.type.view.TemplateQRCodeSignView
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class SignatureItemView : LinearLayout {
    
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
    
    /**
     * Its constraints tie it to the view with id R.id.llContainer. It is created only when first
     * loaded into textView.
     */
    private val localSignView by lazy {
        TemplateLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = R.id.llContainer
                bottomToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                endToEnd = parentId
                topMargin = 8.dp
                bottomMargin = 2.dp
            }
        }
    }
    
    private val remoteSignView by lazy {
        TemplateQRCodeSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = R.id.llContainer
                bottomToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                endToEnd = parentId
                topMargin = 8.dp
                bottomMargin = 2.dp
            }
        }
    }
    
    /**
     * Non-null only between setTipWrapModel and detach, so the layout listener does nothing
     * outside that window.
     */
    private var item: TipWrapModel? = null
    /**
     * Id of the tip last seen by the layout listener, while tipId is the id last passed to
     * setTipWrapModel. Both start at -1.
     */
    private var currentTipId = -1
    private var tipId = -1
    
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)
    
    /**
     * The listener receives the view followed by the new and old bounds. b is the new bottom and
     * ob is the old bottom.
     */
    private val listener = View.OnLayoutChangeListener { _, _, _, _, b, _, _, _, ob ->
        item?.let {
            handleLayoutChangeListener(it, b, ob)
        }
    }
    
    init {
        orientation = VERTICAL
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        addView(titleView)
        addView(textView)
    }
    
    /**
     * Example: the first layout of tip 7 with bottom 300 posts -300. A later layout of the same
     * tip, with the bottom growing from 300 to 360, posts 360, which is the whole bottom and not
     * the 60 difference. If the bottom shrinks or stays the same, nothing is posted.
     */
    private fun handleLayoutChangeListener(item: TipWrapModel, b: Int, ob: Int) {
        if (currentTipId != item.tip.id) {
            postScrollEvent(-b)
        } else {
            //底部增加
            if (b - ob > 0) {
                postScrollEvent(b)
            }
        }
        currentTipId = item.tip.id
    }
    
    private fun postScrollEvent(offset: Int) {
        EventBus.getDefault().post(RecordScrollEvent(offset))
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(listener)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        item = null
    }
    
    /**
     * The sign view is added to textView before it is bound. The second argument is always 0 here.
     */
    private fun loadLocalSignView(item: TipWrapModel) {
        textView.addViewNotContains(localSignView)
        localSignView.setTipWrapModel(item, 0)
    }
    
    private fun loadRemoteSignView(item: TipWrapModel) {
        textView.addViewNotContains(remoteSignView)
        remoteSignView.setTipWrapModel(item, 0)
    }
    
    /**
     * Only Signature and PDFSignature templates carry a sign type; for any other template nothing
     * is loaded. BOARD selects the local board, and every other type selects the QR view.
     */
    private fun loadSignByType(item: TipWrapModel) {
        val signType = when (val template = item.tip.template) {
            is Template.Signature -> {
                template.signType
            }
            is Template.PDFSignature -> {
                template.signType
            }
            else -> return
        }
        
        when (signType) {
            SignatureType.BOARD -> {
                loadLocalSignView(item)
            }
            else -> loadRemoteSignView(item)
        }
    }
    
    /**
     * When isLocal is true, the local board is forced. When it is false, the choice goes to the
     * template's sign type, which can still pick the local board.
     */
    private fun loadSignView(isLocal: Boolean, item: TipWrapModel) {
        when (isLocal) {
            true -> loadLocalSignView(item)
            else -> loadSignByType(item)
        }
    }
    
    fun setTipWrapModel(item: TipWrapModel) {
        // The view is reset only when the tip id changes, so rebinding the same tip keeps its
        // current sign view and binds it again.
        if (tipId != item.tip.id) {
            resetView()
        }
        tipId = item.tip.id
        val tip = item.tip
        titleView.setSubtitle(tip.subTitle, tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        this.item = item
        
        // For templates that are not signatures, the method returns here with only the title and
        // text bound.
        val executeRole = when (val template = tip.template) {
            is Template.Signature -> {
                template.executeRole
            }
            is Template.PDFSignature -> {
                template.executeRole
            }
            else -> return
        }
        
        // Example: with WITH_POLICYHOLDER and role INSURED, the local board is loaded. With role
        // POLICYHOLDER, the sign type decides. Location types not listed here load no sign view.
        when (item.locationType) {
            LocationType.WITH_POLICYHOLDER -> {
                loadSignView(executeRole == RoleType.INSURED, item)
            }
            LocationType.WITH_INSURED -> {
                loadSignView(executeRole == RoleType.POLICYHOLDER, item)
            }
            LocationType.POLICYHOLDER_WITH_INSURED, LocationType.SEPARATE_EACH_OTHER -> {
                loadSignView(executeRole != RoleType.SALESMAN, item)
            }
            LocationType.ALL_TOGETHER -> {
                loadSignByType(item)
            }
            else -> {
            }
        }
    }
    
    private fun resetView() {
        // Removes the local view if it is present, otherwise the QR view. The lazily created views
        // are kept for reuse.
        val indexOfChild = textView.indexOfChild(localSignView)
        if (indexOfChild != -1) {
            textView.removeView(localSignView)
        } else {
            if (textView.indexOfChild(remoteSignView) != -1) {
                textView.removeView(remoteSignView)
            }
        }
    }
}
