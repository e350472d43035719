/*
 * Builds a host-address entry screen entirely in code, with no XML layout: a title bar above a
 * scrolling area that holds an outlined text field and a confirm button under it. The fields are
 * created as property initializers in declaration order. The lazy views are forced when the
 * constraint layout is built or when init runs. Callers read etHost for the typed text and attach
 * listeners to mbHostSet.
 */
package com.drarara.kit.ui.host

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarara.base.customview.FragmentTitleView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.textInputLayoutParams
import com.weltevo.base.extension.wrapContent

class HostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so it is first built when init adds it as the first child.
     */
    val titleView: FragmentTitleView by lazy {
        FragmentTitleView(context).apply {
            fitsSystemWindows = true
            layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
            setCenterTitle("设置环境")
        }
    }

    /**
     * Created eagerly, but its constraints all point at R.id.tilHost, so they resolve only while
     * hostLayout sits in the same ConstraintLayout.
     */
    val mbHostSet = MaterialButton(context).apply {
        text = "确定"
        setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
        cornerRadius = 24.dp
        textSize = 16F
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToBottom = R.id.tilHost
            // Pinning both start and end to the field centres the wrap-content button horizontally
            // under it.
            startToStart = R.id.tilHost
            endToEnd = R.id.tilHost
            topMargin = 24.dp
        }
    }

    private val hostLayout: TextInputLayout by lazy {
        TextInputLayout(context).apply {
            // This id is the anchor mbHostSet's constraints look up; changing it here alone would
            // leave the button unconstrained.
            id = R.id.tilHost
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            setBoxBackgroundColor(context.colorInt(android.R.color.transparent))
            // A matchConstraint width between both parent edges fills the row, less the 24dp
            // margin on each side.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                endToEnd = parentId
                startToStart = parentId
                val dp = 24.dp
                setMargins(dp, dp, dp, dp)
            }
        }
    }

    val etHost: TextInputEditText by lazy {
        // Reading hostLayout.context forces the lazy hostLayout to be created first.
        TextInputEditText(hostLayout.context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
            // Selecting all on focus lets a stored address be replaced by typing straight over it.
            setSelectAllOnFocus(true)
            imeOptions = EditorInfo.IME_ACTION_DONE
            setImeActionLabel("确定", EditorInfo.IME_ACTION_DONE)
            setSingleLine(true)
            maxLines = 1
            gravity = Gravity.CENTER_VERTICAL
            hint = "请输入环境地址。以 http 开头，以 / 结尾"
            textSize = 14F
            // These params suit a TextInputLayout parent, which is where etHost is added.
            layoutParams = textInputLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * hostLayout and etHost are declared above this initializer, so their lazy delegates already
     * exist when it reads them; declared below it, the read would find the delegates still null.
     */
    private val constraintLayout = ConstraintLayout(context).apply {
        layoutParams = frameLayoutParams(matchParent, matchParent)
        addView(hostLayout)
        addView(mbHostSet)
        // Adding the edit text to the TextInputLayout lets it act as the outlined box's input.
        hostLayout.addView(etHost)
    }

    private val containerView: NestedScrollView =
        NestedScrollView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // Fill-viewport stretches the ConstraintLayout to the full visible height even when
            // its content is shorter.
            isFillViewport = true
            layoutParams = coordinatorLayoutParams(matchParent, matchParent) {
                // This behavior places the scroll view below an AppBarLayout sibling in the
                // CoordinatorLayout, when one is present.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
            addView(constraintLayout)
        }

    init {
        fitsSystemWindows = true
        // The title goes in before the scroll container, so it is drawn beneath the container
        // wherever the two overlap.
        addView(titleView)
        addView(containerView)
    }
}
