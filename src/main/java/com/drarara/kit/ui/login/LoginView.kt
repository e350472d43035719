package com.drarara.kit.ui.login

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Root of the login screen: a scrolling form plus a full-screen loading overlay, with the input
 * views public so the caller can read them and attach listeners.
 */
class LoginView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : CoordinatorLayout(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Fill viewport stretches the form to at least the screen height when it is shorter, so
   * bottom-anchored constraints still reach the screen edge.
   */
  private val containerView by lazy {
    ScrollView(context).apply {
      setBackgroundColor(context.colorInt(R.color.base_grey_background))
      fitsSystemWindows = true
      isFillViewport = true
      isSaveEnabled = true
      addView(constraintLayout)
    }
  }

  /**
   * The text fields are added to their TextInputLayouts here, after the layouts join the form.
   */
  private val constraintLayout by lazy {
    ConstraintLayout(context).apply {
      // Constraints below refer to siblings by id, so each referenced view needs its id set and
      // must sit in this same parent.
      addView(backgroundImage)
      addView(backgroundCardView)
      addView(accountLayout)
      accountLayout.addView(etAccount)
      addView(passwordLayout)
      passwordLayout.addView(etPassword)
      addView(cbPrivacy)
      addView(tvPrivacy)
      addView(mbLogin)
    }
  }

  private val backgroundImage by lazy {
    AppCompatImageView(context).apply {
      id = R.id.ivBackgroundImage
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwwww = parentId
      }
    }
  }

  /**
   * Both dimensions are match-constraint, so the card's size comes from its anchors on
   * ivBackgroundImage and tilAccount; moving the account field resizes the card.
   */
  private val backgroundCardView by lazy {
    l.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(context).apply {
      setRadius(10.dpFloat)
      elevation = 0.dpFloat
      layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.ivBackgroundImage
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.ivBackgroundImage
        Wwwwwwwwwwwwwwwwwwwwwwwwww = R.id.ivBackgroundImage
        Wwwwwwwwwwwwwwwwwwwwwwww = R.id.tilAccount
        leftMargin = 16.dp
        rightMargin = 16.dp
        topMargin = 48.dp
        bottomMargin = 16.dp
      }
      addView(cardConstraintLayout)
    }
  }

  private val cardConstraintLayout by lazy {
    ConstraintLayout(context).apply {
      addView(iconImage)
      addView(productName)
      addView(titleText)
    }
  }

  private val iconImage by lazy {
    v.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(context)
  }

  private val productName by lazy {
    MaterialTextView(context)
  }

  private val titleText by lazy {
    MaterialTextView(context)
  }

  val etAccount by lazy {
    androidx.appcompat.widget.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(context)
  }

  val etPassword: EditText by lazy {
    EditText(context).apply {
      // The password variation takes effect only together with the text class.
      inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
  }

  private val accountLayout by lazy {
    TextInputLayout(context, null).apply {
      id = R.id.tilAccount
      boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
      boxBackgroundColor = context.colorInt(android.R.color.transparent)
      isHintAnimationEnabled = true
      isHintEnabled = false
      endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
      setStartIconDrawable(R.drawable.app_ic_fragment_login_account)
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.ivBackgroundImage
        setMargins(32.dp, 64.dp, 32.dp, 0)
      }
    }
  }

  private val passwordLayout by lazy {
    TextInputLayout(context, null).apply {
      id = R.id.tilPassword
      endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.tilAccount
        setMargins(32.dp, 16.dp, 32.dp, 0)
      }
    }
  }

  /**
   * Built eagerly, not lazily, and declared above init, so it already exists when init triggers
   * the lazy form that adds it; moving init above it would hand a null to addView.
   */
  val cbPrivacy = m.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(context, null)
    .apply {
      id = R.id.cbPrivacy
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.tilPassword
        Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.tilPassword
        topMargin = 16.dp
      }
    }

  val tvPrivacy = MaterialTextView(context)
    .apply {
      id = R.id.tvPrivacy
      textSize = 12f
      setTextColor(context.colorInt(R.color.base_grey_content))
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.cbPrivacy
        Wwwwwwwwwwwwwwwwwwwwwwwwww = R.id.cbPrivacy
        marginStart = 32.dp
      }
    }

  val mbLogin by lazy {
    MaterialButton(context).apply {
      id = R.id.mbLogin
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.tvPrivacy
        setMargins(32.dp, 24.dp, 32.dp, 0)
      }
    }
  }

  val mbHostSet by lazy {
    MaterialButton(context).apply {
      id = R.id.mbHostSet
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
        Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.mbLogin
      }
    }
  }

  private val progressContainer by lazy {
    FrameLayout(context).apply {
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      // A clickable overlay consumes touches, so the form cannot be used while loading shows.
      isClickable = true
      addView(pbLoading)
    }
  }

  private val pbLoading by lazy {
    Illlllllllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(context).apply {
      layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER
      )
    }
  }

  init {
    this.fitsSystemWindows = true
    addView(containerView)
  }

  /* 显示ProgressBar **/
  fun progressBarShow() {
    // A view that already has a parent cannot be added again, so repeated calls add the overlay
    // once.
    if (progressContainer.parent == null)
      addView(progressContainer)
    val progressBar: View = pbLoading
    progressBar.post { progressBar.visibility = View.VISIBLE }
  }

  /* 隐藏ProgressBar **/
  fun progressbarHide() {
    // Calling this while hidden does nothing.
    if (progressContainer.parent != null) {
      val progressBar: View = pbLoading
      progressBar.post { progressBar.visibility = View.GONE }
      removeView(progressContainer)
    }
  }

  /**
   * mbHostSet is placed relative to mbLogin by id, so it must go into the same ConstraintLayout as
   * mbLogin.
   */
  fun showHostSet(){
    constraintLayout.addViewNotContains(mbHostSet)
  }
}
