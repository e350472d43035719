/*
 * Builds a transaction screen as a coordinator layout with a title bar above a vertical scrolling
 * list that starts with a subtitle and then holds either a record prompt or one video item per
 * addContent call. The title and scroll views are added in init, and reading scrollView lazily
 * creates contentLayout and subtitle with it. Clicks are forwarded to one VideoCallback set
 * through addVideoCallback. Video items pass their position among the video items, and the record
 * prompt passes -1. A loading overlay can be laid over the list or removed.
 */
package com.drarara.base.ui.transaction

import android.content.Context
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.drarara.base.R
import com.drarara.base.customview.FragmentTitleView
import com.drarara.base.customview.SubTitleView
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.view.LoadingView

class TransactionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    CoordinatorLayout(context, attrs, defStyleAttr) {

  val titleView by lazy {
    FragmentTitleView(context).apply {
      fitsSystemWindows = true
      layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
      setCenterTitle(R.string.drarara_title_fragment_transaction)
    }
  }

  /**
   * Each lazy block here adds the next view, so creating the scroll view also builds the content
   * list and its subtitle.
   */
  private val scrollView by lazy {
    NestedScrollView(context).apply {
      isFillViewport = true
      layoutParams = coordinatorLayoutParams(matchParent, matchParent) {
        behavior = AppBarLayout.ScrollingViewBehavior()
      }

      addView(contentLayout)
    }
  }

  /**
   * Stays null until addVideoCallback runs, so clicks made before then are ignored.
   */
  private var videoCallback: VideoCallback? = null

  private val contentLayout by lazy {
    LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      layoutParams = frameLayoutParams(matchParent, matchParent)

      addView(subtitle)
    }
  }

  private val subtitle by lazy {
    SubTitleView(context).apply {
      layoutParams = linearLayoutParams(matchParent, wrapContent) {
        setMargins(8.dp, 16.dp, 8.dp, 8.dp)
      }
      SpannableString.valueOf(context.getText(R.string.drarara_fragment_video_info_subtitle)).apply {
        // Shrinks characters 4 to 7 to half size, since the end index is exclusive. The text must
        // have at least 8 characters, or setSpan throws.
        setSpan(RelativeSizeSpan(0.5f), 4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      }.also {
        setSubtitle(it)
      }
    }
  }

  private val recordView by lazy {
    RecordView(context).apply {
      layoutParams = linearLayoutParams(matchParent, wrapContent) {
        setMargins(16.dp, 24.dp, 16.dp, 24.dp)
      }

      record.onClick {
        // -1 marks a record request from the standalone prompt rather than from a video item.
        videoCallback?.onRecordCallback?.invoke(-1)
      }
    }
  }

  private val loadingView by lazy {
    LoadingView(context).apply {
      // Raising the elevation keeps the overlay drawn above the other children of this layout.
      translationZ = 2.dpFloat
      layoutParams = coordinatorLayoutParams(matchParent, matchParent) {
        behavior = AppBarLayout.ScrollingViewBehavior()
      }
    }
  }

  init {
    setBackgroundResource(R.color.drarara_grey_background)

    addView(titleView)
    addView(scrollView)
  }

  private fun createVideoView(): VideoView {
    return VideoView(context).apply {
      layoutParams = linearLayoutParams(matchParent, wrapContent) {
        setMargins(8.dp, 8.dp, 8.dp, 8.dp)
      }

      // The subtitle occupies index 0, so video items are reported from 0
      videoImage.onClick {
        // The index is read at click time, so after an earlier item is removed, later items report
        // their new position.
        videoCallback?.onPlayVideoCallback?.invoke(contentLayout.indexOfChild(this@apply) - 1)
      }

      delete.onClick {
        videoCallback?.onDeleteCallback?.invoke(contentLayout.indexOfChild(this@apply) - 1)
      }

      continueRecord.onClick {
        videoCallback?.onRecordCallback?.invoke(contentLayout.indexOfChild(this@apply) - 1)
      }
    }
  }

  /**
   * The text is set on every show, so a second call with new text updates an overlay that is
   * already visible.
   */
  fun loadingState(isShow: Boolean, text: String = "加载中") {
    if (isShow) {
      loadingView.setText(text)
      addViewNotContains(loadingView)
    } else {
      removeView(loadingView)
    }
  }

  fun addContent(
          bitmap: Bitmap,
          time: Long,
          duration: Long,
          size: Long,
          isRecording: Boolean,
          hasMark: Boolean,
          isSelected: Boolean
  ) {
    // Dropping the record prompt keeps the list to the subtitle plus video items only, which the
    // index-minus-one arithmetic in createVideoView relies on.
    contentLayout.removeView(recordView)
    createVideoView().apply {
      contentLayout.addViewNotContains(this)
      setVideoInfo(bitmap, time, duration, size, isRecording, hasMark, isSelected)
    }
  }

  fun addVideoCallback(callback: VideoCallback.() -> Unit) {
    // Each call builds a fresh VideoCallback and replaces the previous one, so handlers from
    // earlier calls are discarded.
    videoCallback = VideoCallback().apply(callback)
  }

  fun clearContent() {
    // Removes video items and the record prompt, then puts the subtitle back at index 0.
    contentLayout.removeAllViews()
    contentLayout.addViewNotContains(subtitle)
  }

  fun setRecord() {
    // Clearing first leaves only the subtitle, so the record prompt comes directly after it.
    clearContent()
    contentLayout.addViewNotContains(recordView)
  }
}
