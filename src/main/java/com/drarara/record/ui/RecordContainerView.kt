/*
 * Builds the recording screen's view tree in code: a full-size vertical column whose weighted body
 * row splits into a preview column and a tips column, with the bottom toolbar under the body.
 * Preview boxes and the cautions view are added and removed on demand through addViewNotContains,
 * so a repeated add call still leaves one copy. Overlays are added straight to this FrameLayout
 * after that column, so they draw above it, and dialogViews records them so hideDialog can drop
 * one or all. The public fields expose child views for callers to fill with adapters and data.
 */
package com.drarara.record.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarara.record.R
import com.drarara.record.view.showToast
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

/**
 * 录制页根视图：左侧为各方视频预览，右侧为业务标签、提示列表与注意事项，底部为工具栏；
 * 弹窗内容（PDF、签名、二维码等）盖在最上层。
 */
class RecordContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The three boxes are built once and reused; none is in the tree until its add call places it
     * in previews.
     */
    val salesmanPreview = VideoBoxView(context)
    val policyholderPreview = VideoBoxView(context)
    val insuredPreview = VideoBoxView(context)

    val bottomTool = RecordBottomToolView(context).apply {
        layoutParams = linearLayoutParams(matchParent, wrapContent)
    }

    val tabPager = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams = linearLayoutParams(matchParent, wrapContent)
    }

    val tipPager = RecyclerView(context).apply {
        // Height 0 with weight 1 gives the tip list whatever height the tab strip and any cautions
        // view leave in the tips column.
        layoutParams = linearLayoutParams(matchParent, 0) {
            weight = 1f
        }
    }

    val cautions = CautionsView(context).apply {
        layoutParams = linearLayoutParams(matchParent, wrapContent)
    }

    private val previews = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Width 0 with weight 1 here and in tips makes the body row split into two equal halves.
        layoutParams = linearLayoutParams(0, matchParent) {
            weight = 1f
        }
    }

    private val tips = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(8.dp, 0, 8.dp, 0)
        layoutParams = linearLayoutParams(0, matchParent) {
            weight = 1f
        }
        // Child order sets the stacking: tabs on top, then the tip list; cautions, once added, is
        // appended below tipPager.
        addView(tabPager)
        addView(tipPager)
    }

    // Overlays shown through showDialogContent, so hideDialog() without a view can close them all.
    private val dialogViews = ArrayList<View>()

    init {
        setBackgroundColor(context.colorInt(R.color.drarara_light_grey_background))
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Height 0 with weight 1 lets the body take all the height the bottom toolbar leaves.
            layoutParams = linearLayoutParams(matchParent, 0) {
                weight = 1f
            }
            addView(previews)
            addView(tips)
        }
        // Added first, so every later addView from showDialogContent lands after this column in
        // FrameLayout drawing order and covers it.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = frameLayoutParams(matchParent, matchParent)
            addView(body)
            addView(bottomTool)
        })
    }

    /**
     * Shows the salesman's own preview; the picture comes from the camera manager whichever camera
     * kind (outside camera or the phone's) feeds it.
     */
    fun initLocalPreview(outsideCamera: Boolean) {
        // Params are set before the add; calling this again while the box is shown only replaces
        // its params.
        salesmanPreview.layoutParams = previewParams()
        // Boxes are appended, so their order from top to bottom follows the order of the add
        // calls.
        previews.addViewNotContains(salesmanPreview)
    }

    fun startTime() {
        salesmanPreview.startTime()
    }

    fun addPolicyholderPreviewView() {
        policyholderPreview.layoutParams = previewParams()
        previews.addViewNotContains(policyholderPreview)
    }

    fun removePolicyholderPreviewView() {
        // Removing a box that is not shown finds no child and changes nothing.
        previews.removeView(policyholderPreview)
    }

    fun addInsuredPreviewView() {
        insuredPreview.layoutParams = previewParams()
        previews.addViewNotContains(insuredPreview)
    }

    fun removeInsuredPreviewView() {
        previews.removeView(insuredPreview)
    }

    fun addCautionsView() {
        tips.addViewNotContains(cautions)
    }

    fun showDialogContent(view: View) {
        // The check keeps one entry per view, so the loop in hideDialog removes each overlay once.
        if (!dialogViews.contains(view)) {
            dialogViews.add(view)
        }
        // Showing the same view again leaves it where it is instead of adding it a second time.
        addViewNotContains(view)
    }

    /**
     * Removes the given overlay, or every overlay when none is given.
     */
    fun hideDialog(view: View? = null) {
        if (view == null) {
            // Every tracked view is removed before the list is cleared; a single view is taken out
            // of both the list and the layout.
            dialogViews.forEach { removeView(it) }
            dialogViews.clear()
        } else {
            dialogViews.remove(view)
            removeView(view)
        }
    }

    fun showToast(message: String) {
        // The cast selects the CharSequence overload of the imported showToast extension, because
        // this String method cannot take it and would otherwise call itself.
        showToast(message as CharSequence)
    }

    /**
     * A new params object per call, since each box needs its own; with weight 1 each shown box
     * gets an equal share, e.g. three boxes take a third of the column each, less the 2dp bottom
     * margins.
     */
    private fun previewParams() = linearLayoutParams(matchParent, 0) {
        weight = 1f
        bottomMargin = 2.dp
    }

    /**
     * 注意事项列表，每条一行。
     */
    class CautionsView(context: Context) : LinearLayout(context) {
        init {
            orientation = VERTICAL
            gravity = Gravity.START
        }

        fun setCautionsList(list: List<String>) {
            // Rows are rebuilt from scratch, so an empty list leaves the view empty.
            removeAllViews()
            list.forEach {
                addView(CautionsItemView(context).apply { text = it })
            }
        }
    }
}
