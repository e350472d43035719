/*
 * Shows a signing page in a dialog-style panel: a colored title bar with a square close button,
 * and a bordered box with a web view filling the space below it. A caller passes a
 * LocalSignWrapModel to setLocalSignWrapModel, which stores it, loads its signatureUrl and
 * registers a "_commitSign" bridge handler. Both the close button and that handler go through
 * close(), which posts a CLOSE DialogActionEvent on the default EventBus, so the owner reacts to
 * the event rather than to this view. Until a model is set, close() posts nothing.
 */
package com.drarara.record.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.smtt.sdk.WebSettings
import com.drarara.record.R
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.ui.type.view.TemplateTitleView
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.getMatchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.getWrapContent
import com.weltevo.base.extension.onClick
import com.weltevo.jsbridge.tencent.X5BridgeWebView
import org.greenrobot.eventbus.EventBus

/**
 * Needed because initWebView turns on JavaScript for the web view.
 */
@SuppressLint("SetJavaScriptEnabled")
class LocalSignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Stays null until setLocalSignWrapModel runs, and close() checks it before posting.
     */
    private var model: LocalSignWrapModel? = null
    private var isSigned: Boolean = false

    /**
     * Its id is the anchor that the close button, background box and web view use in their
     * constraints, so it must be set before those views are laid out.
     */
    val title: TemplateTitleView by lazy {
        return@lazy TemplateTitleView(context).apply {

            id = R.id.templateTitleView
            setTitleTintColor(context.colorInt(R.color.drarara_white))
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(getMatchConstraint(), getWrapContent()) {
                startToStart = parentId
                endToEnd = parentId
                bottomToTop = R.id.mbQRCodeSignature
                bottomMargin = 12.dp
            }
        }
    }

    /**
     * The width wraps and the height matches the title, so the 1:1 ratio makes the button a square
     * as tall as the title bar, pinned to its end.
     */
    private val closeButton: AppCompatImageButton by lazy {
        return@lazy AppCompatImageButton(context, null).apply {
            setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            imageTintList = ColorStateList.valueOf(context.colorInt(R.color.drarara_white))
            onClick {
                close()
            }

            layoutParams = constraintLayoutParams(getWrapContent(), getMatchConstraint()) {
                topToTop = R.id.templateTitleView
                bottomToBottom = R.id.templateTitleView
                endToEnd = R.id.templateTitleView
                dimensionRatio = "1:1"
                rightMargin = 8.dp
            }
        }
    }

    /**
     * Fills the area below the title with the stroke drawable, which frames the web view.
     */
    private val backgroundBox: View by lazy {
        return@lazy View(context).apply {
            setBackgroundResource(R.drawable.drarara_ic_fragment_record_dialog_stroke_box)

            layoutParams = constraintLayoutParams(getMatchConstraint(), getMatchConstraint()) {
                topToBottom = R.id.templateTitleView
                startToStart = parentId
                bottomToBottom = parentId
                endToEnd = parentId
            }
        }
    }

    /**
     * Created on first access, which happens in init through addView. Its settings are applied at
     * that point, before any URL is loaded.
     */
    private val web: X5BridgeWebView by lazy {
        return@lazy X5BridgeWebView(context).apply {

            layoutParams = constraintLayoutParams(getMatchConstraint(), getMatchConstraint()) {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = R.id.templateTitleView
                bottomToBottom = parentId
            }

            settings.initWebView()
        }
    }

    private fun WebSettings.initWebView() {
        setUseWideViewPort(true) // 将图片调整到适合webview的大小
        setLoadWithOverviewMode(true) // 缩放至屏幕的大小

        javaScriptEnabled = true

        builtInZoomControls = true //原网页基础上缩放
        displayZoomControls = false //隐藏原生的缩放控件

        allowFileAccess = true // 允许访问文件
        javaScriptCanOpenWindowsAutomatically = true // 支持通过JS打开新窗口
        loadsImagesAutomatically = true // 支持自动加载图片
        defaultTextEncodingName = "utf-8" // 设置编码格式
    }

    /**
     * Views are added in drawing order, so the web view is drawn on top of the background box that
     * shares its bounds.
     */
    init {

        addView(title)
        addView(closeButton)
        addView(backgroundBox)
        addView(web)

        // Makes this view consume touches, so taps on the panel do not reach the views behind it.
        isClickable = true
    }


    /**
     * The event carries the model's tipWrapModel, its handleIndex and this view.
     */
    fun close() {
        model?.let {
            val event = DialogActionEvent(
                DialogActionType.CLOSE,
                it.tipWrapModel,
                it.tipWrapModel.handleIndex,
                this@LocalSignatureView
            )
            EventBus.getDefault()
                .post(event)
        }
    }

    /**
     * The URL is loaded before the handler is registered, and the handler stays registered for as
     * long as this web view exists.
     */
    fun setLocalSignWrapModel(model: LocalSignWrapModel) {
        this.model = model
        web.loadUrl(model.signatureUrl)

        // When the page calls this handler, the view marks itself as signed and closes through the
        // same path as the close button.
        web.registerHandler("_commitSign") { data, function ->
            isSigned = true
            close()
        }
    }
}
