/*
 * Builds a video playback screen entirely in code: a coordinator layout that holds a translucent
 * app bar and a full-size StyledPlayerView. The child views are lazy and nest through their
 * initializers, so the first read of titleView builds toolbar, which in turn builds centerTitle
 * and adds it to itself. The init block starts that chain and attaches the app bar before the
 * player view.
 */
package com.drarara.base.ui.play

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.toolbarParams
import com.weltevo.base.extension.wrapContent

class VideoPlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

  val titleView: AppBarLayout by lazy {
    AppBarLayout(context).apply {
      fitsSystemWindows = false
      layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
      setBackgroundColor(context.colorInt(R.color.drarara_black_content))
      // An alpha of 0.9 lets a little of what lies behind the app bar show through.
      alpha = 0.9f
      addView(toolbar)
    }
  }
  val toolbar: MaterialToolbar by lazy {
    MaterialToolbar(context, null).apply {
      id = R.id.toolbar
      // The toolbar's own title is blanked so that only the centered text view shows a title.
      title = ""
      fitsSystemWindows = true
      setNavigationIcon(R.drawable.drarara_ic_navigate_before)
      setNavigationIconTint(context.colorInt(R.color.drarara_white))
      layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
      setBackgroundColor(context.colorInt(R.color.drarara_black_content))
      addView(centerTitle)
    }
  }
  internal val centerTitle: MaterialTextView by lazy {
    MaterialTextView(context).apply {
      textSize = 18f
      setTextColor(context.colorInt(R.color.drarara_white))
      text = "双录视频"
      maxLines = 1
      ellipsize = TextUtils.TruncateAt.END
      // CENTER gravity in the toolbar params puts the label in the middle of the bar instead of at
      // the start, and long text stays on one line ending in an ellipsis.
      layoutParams = toolbarParams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
    }
  }
  val playerView: StyledPlayerView by lazy {
    StyledPlayerView(context).apply {
      layoutParams = coordinatorLayoutParams(matchParent, matchParent)
    }
  }

  // Runs after the lazy delegates above have been created.
  init {
    setBackgroundResource(R.color.drarara_grey_background)
    addView(titleView)
    addView(playerView)
  }
}
