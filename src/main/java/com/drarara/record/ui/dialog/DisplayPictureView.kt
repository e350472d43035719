/*
 * Shows a picture under a colored title bar with a square close button, all built in code inside a
 * ConstraintLayout. The three children are created lazily and added in init, and the button and
 * picture are positioned against the title's id. setModel stores the model, sets the subtitle and
 * starts an asynchronous Coil load of the picture. close uses the stored model to mark its link
 * completed and post a CLOSE event, then forgets it, so close does nothing before setModel or
 * after an earlier close.
 */
package com.drarara.record.ui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.imageLoader
import coil.request.ImageRequest
import com.drarara.record.R
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class DisplayPictureView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val titleView by lazy {
		TemplateTitleView(context).apply {
			// The other two children constrain to R.id.templateTitleView, so without this id their
			// constraints would not attach to the title bar.
			id = R.id.templateTitleView
			setTitleTintColor(context.colorInt(R.color.drarara_white))
			setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
			layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
				topToTop = parentId
				startToStart = parentId
				endToEnd = parentId
			}
		}
	}

	private val closeButton: AppCompatImageButton by lazy {
		AppCompatImageButton(context, null).apply {
			setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
			setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
			setOnClickListener { this@DisplayPictureView.close() }
			imageTintList = context.colorInt(R.color.drarara_white).let(ColorStateList::valueOf)
			layoutParams =
					constraintLayoutParams(wrapContent, matchConstraint) {
						topToTop = R.id.templateTitleView
						bottomToBottom = R.id.templateTitleView
						endToEnd = R.id.templateTitleView
						dimensionRatio = "1:1"
						rightMargin = 8.dp
					}
		}
	}

	private val imageView by lazy {
		AppCompatImageView(context, null).apply {
			id = R.id.ivImage
			scaleType = ImageView.ScaleType.CENTER_INSIDE
			// The 4dp inset on each side keeps the picture inside the stroke box background.
			4.dp.let { setPadding(it, it, it, it) }
			setBackgroundResource(R.drawable.drarara_ic_fragment_record_dialog_stroke_box)
			layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
				startToStart = parentId
				endToEnd = parentId
				topToBottom = R.id.templateTitleView
				bottomToBottom = parentId
			}
		}
	}

	private var model: PictureDisplayModel? = null

	init {
		addView(titleView)
		addView(closeButton)
		addView(imageView)
		// A clickable view consumes touches, so taps on empty areas do not reach views underneath.
		isClickable = true
	}

	fun close() {
		model?.let {
			it.tipWrapModel.currentItem.linkCompleted(it.linkIndex)
			EventBus.getDefault()
				.post(DialogActionEvent(DialogActionType.CLOSE, it.tipWrapModel, 0, this))
			// Clearing the model here means a repeated close neither marks the link again nor
			// posts a second event.
			model = null
		}
	}


	fun setModel(model: PictureDisplayModel) {
		this.model = model
		titleView.setSubtitle(model.title, color = context.colorInt(R.color.drarara_white))
		val imageUrls = model.pictureUrl
		// The request is asynchronous, so the picture may appear after setModel has returned.
		imageView.context.imageLoader.enqueue(
				ImageRequest.Builder(imageView.context).data(imageUrls)
					.target(imageView)
					.build()
		)
	}

}
