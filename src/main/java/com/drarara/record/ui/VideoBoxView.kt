/*
 * Shows a camera or video preview with overlay layers stacked on top: face-detection drawing, an
 * ID-card frame, a face-ring mask, a face-size badge, a recording timer, an address label and a
 * role-location label. Only the preview is created and attached in init. Every other layer is
 * built lazily on first access and attached through addViewNotContains when its show method runs.
 * The full-size layers share the same four parent constraints, so they cover exactly the preview's
 * area. The hide methods remove the graphic overlay, ID-card frame and face mask, but only make
 * the face-size badge invisible.
 */
package com.drarara.record.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.media.face.graphic.GraphicOverlay
import com.drarara.record.R
import com.drarara.record.view.HollowOutMaskView
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import java.util.Locale

class VideoBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * 本地预览画面
     */
    lateinit var preview: View

    /**
     * 本地预览画面-人脸识别绘图图层
     */
    val faceGraphicOverlay: GraphicOverlay by lazy {
        // Public so callers can draw detection results on it. matchConstraint with all four edges
        // tied to the parent stretches it over the preview.
        GraphicOverlay(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId
            }
        }
    }

    // 本地预览画面-身份证识别背景
    private val idCardForeground: AppCompatImageView by lazy {
        AppCompatImageView(context, null).apply {
            // The 1dp elevation draws the frame above siblings without elevation, such as the
            // preview and the graphic overlay.
            elevation = 1.dpFloat
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.drarara_ic_fragment_record_id_card_recognition_box)
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId
            }
        }
    }

    /**
     * 本地预览画面-人脸识别背景
     */
    private val faceForeground: HollowOutMaskView by lazy {
        HollowOutMaskView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId
            }
        }
    }

    /**
     * 本地预览画面-人脸尺寸
     */
    private val faceSize: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            // This id is needed because the chronometer constrains its top and bottom to it, which
            // puts the timer on the same row as this badge.
            id = R.id.tvLocalFaceSize
            textSize = 12f
            gravity = Gravity.CENTER
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setBackgroundResource(R.drawable.drarara_bg_fragment_record_face_size)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = parentId
                startToStart = parentId
                topMargin = 4.dp
                leftMargin = 4.dp
            }
        }
    }

    /**
     * 本地预览画面-开始录像时间
     */
    private val chronometer: Chronometer by lazy {
        Chronometer(context).apply {
            textSize = 12f
            // Raised 2dp so the timer draws above the ID-card frame, which sits at 1dp elevation.
            translationZ = 2.dpFloat
            setTextColor(context.colorInt(R.color.drarara_white))
            compoundDrawablePadding = 4.dp
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.drawableInt(R.drawable.drarara_ic_fragment_record_camera_dot),
                null,
                null,
                null
            )
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvLocalFaceSize
                bottomToBottom = R.id.tvLocalFaceSize
                endToEnd = parentId
                rightMargin = 8.dp
            }
        }
    }

    /**
     * 本地预览画面-坐标
     */
    private val address: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvAddress
            textSize = 10f
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setPadding(8.dp, 4.dp, 8.dp, 4.dp)
            setBackgroundResource(R.drawable.drarara_bg_fragment_record_address)
            // Half opacity keeps the preview visible behind the label; the location label below
            // uses the same value.
            alpha = 0.5f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                bottomToBottom = parentId
                endToEnd = parentId
            }
        }
    }

    /**
     * 本地预览画面-角色位置
     */
    private val location: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 10f
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setPadding(8.dp, 4.dp, 8.dp, 4.dp)
            setBackgroundResource(R.drawable.drarara_bg_fragment_record_location)
            alpha = 0.5f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                bottomToBottom = parentId
                startToStart = parentId
            }
        }
    }

    init {
        // Created eagerly, so the preview is the first child. Overlays added later at equal
        // elevation draw on top of it.
        preview = TXCloudVideoView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId
            }
        }
        addView(preview)
    }

    /**
     * The label depends on both where the parties are and the current role. Example:
     * WITH_POLICYHOLDER with role SALESMAN falls into the else branch and gives the salesman and
     * policyholder descriptions joined by 、 with (本地). With role INSURED it gives only the insured
     * description with (远端).
     */
    fun setLocation(type: LocationType, role: RoleType) {
        addViewNotContains(location)
        location.text = when (type) {
            LocationType.WITH_POLICYHOLDER -> {
                if (role == RoleType.INSURED) {
                    "${RoleType.INSURED.desc}(远端)"
                } else {
                    "${RoleType.SALESMAN.desc}、${RoleType.POLICYHOLDER.desc}(本地)"
                }
            }

            LocationType.WITH_INSURED -> {
                if (role == RoleType.POLICYHOLDER) {
                    "${RoleType.POLICYHOLDER.desc}(远端)"
                } else {
                    "${RoleType.SALESMAN.desc}、${RoleType.INSURED.desc}(本地)"
                }
            }

            // Here only SALESMAN is local. Any other role gets the policyholder and insured pair
            // marked (远端).
            LocationType.POLICYHOLDER_WITH_INSURED -> {
                if (role == RoleType.SALESMAN) {
                    "${RoleType.SALESMAN.desc}(本地)"
                } else {
                    "${RoleType.POLICYHOLDER.desc}、${RoleType.INSURED.desc}(远端)"
                }
            }

            LocationType.SEPARATE_EACH_OTHER -> {
                // This when is used as a value, so it must cover every RoleType constant. A new
                // constant would need a branch here.
                when (role) {
                    RoleType.SALESMAN -> {
                        "${RoleType.SALESMAN.desc}(本地)"
                    }

                    RoleType.POLICYHOLDER -> {
                        "${RoleType.POLICYHOLDER.desc}(远端)"
                    }

                    RoleType.INSURED -> {
                        "${RoleType.INSURED.desc}(远端)"
                    }
                }
            }

            // The role is ignored. Every participant sees only the salesman marked local.
            LocationType.ALL_TOGETHER -> {
                "${RoleType.SALESMAN.desc}(本地)"
            }
        }

    }

    /**
     * The parameter shadows the location property, so inside this method the name refers to the
     * String, not the label view.
     */
    fun showAddress(location: String) {
        addViewNotContains(address)
        address.text = location
    }

    fun showCameraPreviewGraphicOverlay() {
        addViewNotContains(faceGraphicOverlay)
    }

    fun showCameraPreviewIDCardForeground() {
        addViewNotContains(idCardForeground)
    }

    fun showFaceForeground() {
        addViewNotContains(faceForeground)
        // Uses the view's current size. Example: at 900x1200 px the circle is centred at (450,
        // 600) with radius 300. Before layout, width and height are 0, giving a zero-size circle
        // at the origin.
        faceForeground.setCircleHollowOut(width / 2f, height / 2f, width / 3f)
    }

    fun showFaceSize(identificationSize: Int?) {
        // A null count hides the badge. Otherwise the count is formatted with the default locale.
        // A positive count tints the badge purple, and zero or a negative count tints it red.
        if (identificationSize != null) {
            faceSize.text =
                String.format(Locale.getDefault(), context.getString(R.string.drarara_fragment_record_face_size_format), identificationSize)
            faceSize.backgroundTintList = if (identificationSize > 0) {
                context.colorStateListCompat(R.color.drarara_purple)
            } else {
                context.colorStateListCompat(R.color.drarara_red)
            }
            addViewNotContains(faceSize)
            // Needed because hideFaceSize only sets INVISIBLE and leaves the badge attached.
            faceSize.visibility = VISIBLE
        } else {
            hideFaceSize()
        }
    }

    fun startTime() {
        addViewNotContains(chronometer)
        // Resetting the base to the current elapsed time makes each call restart the display from
        // zero instead of continuing the previous count.
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
    }

    fun hideCameraPreviewGraphicOverlay() {
        removeView(faceGraphicOverlay)
    }

    fun hideCameraPreviewIDCardForeground() {
        removeView(idCardForeground)
    }

    fun hideFaceForeground() {
        removeView(faceForeground)
    }

    fun hideFaceSize() {
        // INVISIBLE keeps the badge's layout space, so the chronometer, which is constrained to
        // this badge's id, keeps its position.
        faceSize.visibility = INVISIBLE
    }
}
