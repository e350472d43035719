/*
 * Shows a titled web page inside a padded frame, with a close button in the title bar, and reports
 * how the user left it through EventBus. setModel starts everything: it stores the model, sets the
 * subtitle, configures the web view, loads the URL and registers two bridge handlers. Each handler
 * marks the model's current link completed, then posts CLOSE or CLOSE_AND_NEXT. The button's close
 * posts CLOSE without marking completion. Clearing the model after posting makes later close calls
 * do nothing, so each model set yields at most one event.
 */
package com.drarara.record.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.smtt.sdk.WebSettings
import com.drarara.record.R
import com.drarara.record.data.model.WebWrapModel
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import com.weltevo.jsbridge.tencent.X5BridgeWebView
import org.greenrobot.eventbus.EventBus

class WebDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its id is the anchor that the close button and content frame constrain against, so it must
     * stay set before those views are laid out.
     */
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.templateTitleView
            setTitleTintColor(context.colorInt(R.color.drarara_white))
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(
                w = matchConstraint,
                h = wrapContent
            ) {
                topToTop = parentId
                startToStart = parentId
                endToEnd = parentId
            }
        }
    }

    private val closeButton by lazy {
        AppCompatImageButton(context, null).apply {
            setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            setOnClickListener {
                close()
            }
            imageTintList = ColorStateList.valueOf(context.colorInt(R.color.drarara_white))
            // Pinned to the title's top, bottom and end, so the button sits inside the title bar
            // at its right edge, 8dp in.
            layoutParams = constraintLayoutParams(
                w = wrapContent,
                h = matchConstraint
            ) {
                topToTop = R.id.templateTitleView
                bottomToBottom = R.id.templateTitleView
                endToEnd = R.id.templateTitleView
                dimensionRatio = "1:1"
                rightMargin = 8.dp
            }
        }
    }

    /**
     * Fills the space from the title's bottom to the parent's bottom; the 4dp padding keeps the
     * web page inside the stroke drawable.
     */
    private val contentContainer by lazy {
        FrameLayout(context).apply {
            setPadding(
                4.dp, 4.dp, 4.dp, 4.dp
            )
            setBackgroundResource(R.drawable.drarara_ic_fragment_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(
                w = matchConstraint,
                h = matchConstraint
            ) {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = R.id.templateTitleView
                bottomToBottom = parentId
            }
            // Accessing web here creates the web view when the container is first built, during
            // init.
            addView(web)
        }
    }

    private var model: WebWrapModel? = null

    /**
     * Internal, so code in the same module can reach the bridge web view directly.
     */
    internal val web by lazy {
        X5BridgeWebView(context).apply {
            id = R.id.webView
            overScrollMode = OVER_SCROLL_NEVER
            layoutParams = frameLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Views added later draw on top, so the close button is drawn over the title. Being clickable,
     * this view consumes taps that would otherwise reach views beneath it.
     */
    init {
        addView(titleView)
        addView(closeButton)
        addView(contentContainer)
        isClickable = true
    }

    /**
     * Marks the link at linkIndex completed on the tip model's current item; does nothing when no
     * model is set.
     */
    private fun completeContent() {
        model?.run {
            tipWrapModel.currentItem.linkCompleted(linkIndex)
        }
    }

    /**
     * The null check makes repeated calls post CLOSE only once per model.
     */
    fun close() {
        if (model != null) {
            postDialogEvent(DialogActionType.CLOSE)
            model = null
        }
    }

    /**
     * Releases the web view; it should not be used after this.
     */
    fun destroy() {
        web.destroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(settings: WebSettings) {

        //支持屏幕缩放
        settings.useWideViewPort = true
        // Together with the wide viewport, this fits the page to the screen width, and pinch zoom
        // works with no on-screen buttons.
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false //不显示webview缩放按钮

        settings.allowFileAccess = false

        //支持通过JS打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true

        //支持自动加载图片
        settings.loadsImagesAutomatically = true

        //设置编码格式
        settings.defaultTextEncodingName = "utf-8"
    }

    /**
     * Returns silently when no model is set. handleIndex is read at posting time, and the event
     * carries this view so the subscriber can act on it.
     */
    private fun postDialogEvent(type: DialogActionType) {
        val tipWrapModel = model?.tipWrapModel ?: return
        val e = DialogActionEvent(
            actionType = type,
            tipWrapModel = tipWrapModel,
            itemIndex = tipWrapModel.handleIndex,
            dialogView = this
        )
        EventBus.getDefault().post(e)
    }

    /**
     * The handlers are registered again on every call.
     */
    fun setModel(model: WebWrapModel) {
        this.model = model
        titleView.setSubtitle(model.webTitle, color = context.colorInt(R.color.drarara_white))
        initWebView(web.settings)
        web.loadUrl(model.webUrl)
        // Both bridge arguments are ignored; the page only signals the close.
        web.registerHandler("closeDialog") { _, _ ->
            completeContent()
            close()
        }
        web.registerHandler("switchToNext") { _, _ ->
            completeContent()
            postDialogEvent(DialogActionType.CLOSE_AND_NEXT)
            // Clears the model directly rather than calling close, so only CLOSE_AND_NEXT is
            // posted and not CLOSE as well.
            this.model = null
        }
    }
}
