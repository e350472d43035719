/*
 * Shows a horizontal row with a title naming who must sign, and a box holding either a
 * local-signature placeholder or the loaded signature image. setTipWrapModel is the only public
 * entry point. It fills the title from the tip's template, takes the item at the given index, and
 * swaps the box contents depending on whether that item has a signature. It also sets the box's
 * click to post a LOCAL_SIGNATURE event, but only while the item is in the HANDLING state. All
 * child views are created lazily; title and signatureBox are created when the constructor adds
 * them.
 */
package com.drarara.record.ui.type.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus
import coil.ImageLoader
import coil.Coil
import coil.request.ImageRequest

// 标签二级提示操作-签名
class TemplateLocalSignView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors pass null attrs and a zero style to this one, so every path adds
     * the title first and the box second, left to right.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(title)
        addView(signatureBox)
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_signature_box)
    }

    // 标题
    private val title by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
            // Zero width with weight 1, here and on signatureBox, splits the row's width equally
            // between the title and the box.
            layoutParams = linearLayoutParams(0, wrapContent) {
                setMargins(8.dp, 8.dp, 8.dp, 8.dp)
                gravity = Gravity.CENTER_VERTICAL
                weight = 1f
            }
        }
    }

    // 签名盒子
    private val signatureBox by lazy {
        LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_signature_local)
            layoutParams = linearLayoutParams(0, wrapContent) {
                topMargin = 8.dp
                bottomMargin = 8.dp
                rightMargin = 16.dp
                weight = 1f
            }
        }
    }

    // 签名图标
    private val signatureIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_ic_fragment_record_title_signature)
            imageTintList = context.colorStateListCompat(R.color.drarara_light_blue)
            layoutParams = linearLayoutParams(16.dp, 16.dp)
        }
    }

    // 签名标题
    private val signatureTitle by lazy {
        MaterialTextView(context).apply {
            setTextSize(13f)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setText(R.string.drarara_fragment_record_signature_local)
            setPadding(10.dp, 16.dp, 16.dp, 16.dp)
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
        }
    }

    // 签名结果
    private val signatureResult by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Keeps the image area at least 48dp tall while the signature image is still loading
            // or is very short.
            minimumHeight = 48.dp
            layoutParams = linearLayoutParams(matchParent, wrapContent)
        }
    }

    // 初始标题
    private fun initTitle(model: TemplateSecondTipModel) {
        // Only these three template kinds are handled; any other template returns early and leaves
        // whatever title text was set before.
        val (executeRoleName, executeName) = when (model.template) {
            is Template.Signature -> (model.template as Template.Signature).run { executeRole.desc to executeName }
            is Template.SignatureVoice -> (model.template as Template.SignatureVoice).run { executeRole.desc to executeName }
            is Template.PDFSignature -> (model.template as Template.PDFSignature).run { executeRole.desc to executeName }
            else -> return
        }
        // The role description and the executor name fill the format's two placeholders in that
        // order.
        title.text = context.getString(R.string.drarara_fragment_record_signature_local_format)
            .format(executeRoleName, executeName)
    }

    // 设置签名
    private fun setSignature(signature: String?) {
        // Clearing the box before re-adding lets a reused view switch cleanly between the
        // placeholder and the image; with no signature, the icon is shown before the label.
        if (signature == null) {
            signatureBox.removeAllViews()
            signatureBox.addViewNotContains(signatureIcon)
            signatureBox.addViewNotContains(signatureTitle)
        } else {
            signatureBox.removeAllViews()
            signatureBox.addViewNotContains(signatureResult)
            // 加载签名图片
            val imageLoader: ImageLoader = Coil.imageLoader(signatureResult.context)
            // The signature string is passed directly to Coil as the request data and loaded
            // asynchronously into signatureResult.
            val request = ImageRequest.Builder(signatureResult.context).apply {
                data(signature)
                target(signatureResult)
            }.build()
            imageLoader.enqueue(request)
        }
    }

    // 设置标签包装模型
    fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
        initTitle(item.tip)

        // itemIndex must be inside items, and that element must be a TipItemModel, or this line
        // throws.
        val tipItem = item.items[itemIndex] as TipItemModel
        setSignature(tipItem.signatureResult)
        // The listener is replaced on every bind. It keeps this bind's tipItem but reads its state
        // at click time, so clicks in any state other than HANDLING do nothing. The event carries
        // the wrapper and the index so the receiver can locate the item.
        signatureBox.onClick {
            if (tipItem.checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(RecordActionEvent(RecordActionType.LOCAL_SIGNATURE, item, itemIndex))
            }
        }
    }
}
