/*
 * Builds a login screen in code: a scrolling form over a background image, with a rounded card
 * holding the app icon, name and title, then account and password fields, a privacy checkbox with
 * its text, and a login button. Nearly every child is a lazy property, so the init block's addView
 * of the scroll container creates the constraint layout, which in turn creates each child. Views
 * find one another through resource ids, so the id set on each view must match the ids named in
 * constraints, including the top-level parameter blocks below. Callers use the public fields to
 * read input and attach listeners, and call the progress methods to cover the form with a spinner.
 */
package com.drarara.kit.ui.login

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import autofill.AutofillHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.textInputLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * The one- and two-argument constructors both lead here, passing null attributes and a zero
 * default style where those are not given.
 */
class LoginView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : CoordinatorLayout(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * isFillViewport stretches the inner layout to at least the screen height, so the login button's
   * bottom constraint can reach the screen bottom on a short form, while a taller form scrolls.
   */
  private val containerView by lazy {
    ScrollView(context).apply {
      setBackgroundColor(context.colorInt(R.color.base_grey_background))
      fitsSystemWindows = true
      isFillViewport = true
      isSaveEnabled = true
      overScrollMode = View.OVER_SCROLL_NEVER
      layoutParams = coordinatorLayoutParams(matchParent, matchParent)
      addView(constraintLayout)
    }
  }

  private val constraintLayout by lazy {
    ConstraintLayout(context).apply {
      layoutParams = frameLayoutParams(matchParent, matchParent)
      // Constraints below refer to siblings by id, so each referenced view needs its id set and
      // must sit in this same parent.
      // Children draw in the order they are added: the background first, then the card, then
      // the inputs and buttons on top.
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

  /**
   * Background image
   */
  private val backgroundImage by lazy {
    // FIT_XY stretches the drawable to the view's bounds without keeping its aspect ratio; width
    // spans the parent and height is the drawable's own height.
    AppCompatImageView(context, null).apply {
      id = R.id.ivBackgroundImage
      scaleType = ImageView.ScaleType.FIT_XY
      setImageResource(R.drawable.app_bg_fragment_login)
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        startToStart = parentId
        endToEnd = parentId
        topToTop = parentId
      }
    }
  }

  private val backgroundCardView by lazy {
    MaterialCardView(context).apply {
      // Zero elevation leaves a flat card with no shadow, only 10dp corners.
      setRadius(10.dpFloat)
      elevation = 0.dpFloat
      // Both sizes are match-constraint, so the card fills the area between its anchors: from 48dp
      // below the image's top down to 16dp above the account field, inset 16dp on each side.
      layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
        startToStart = R.id.ivBackgroundImage
        endToEnd = R.id.ivBackgroundImage
        topToTop = R.id.ivBackgroundImage
        bottomToTop = R.id.tilAccount
        leftMargin = 16.dp
        rightMargin = 16.dp
        topMargin = 48.dp
        bottomMargin = 16.dp
      }
      addView(cardConstraintLayout)
    }
  }

  /**
   * Card content layer, holding the icon, the product name and the title.
   * Later children draw above earlier ones, and each child must not already have a parent, or
   * addView throws.
   */
  private val cardConstraintLayout by lazy {
    ConstraintLayout(context).apply {
      layoutParams = frameLayoutParams(matchParent, matchParent)
      addView(iconImage)
      addView(productName)
      addView(titleText)
    }
  }

  /**
   * Icon
   */
  private val iconImage by lazy {
    ShapeableImageView(context).apply {
      id = R.id.ivProductIcon
      setImageResource(R.mipmap.app_ic_launcher)
      // Rounded corners of 8dp on all sides
      val builder = ShapeAppearanceModel.Builder()
      builder.setAllCornerSizes(8.dpFloat)
      setShapeAppearanceModel(builder.build())
      // Icon and product name point at each other, end-to-start and start-to-end, forming a
      // horizontal chain; style 2 is the packed chain, so the pair stays together and is centred
      // in the card. Vertically the icon and title form a chain with style 0, the spread chain,
      // which shares free space around them.
      layoutParams = constraintLayoutParams(50.dp, 50.dp) {
        startToStart = parentId
        endToStart = R.id.tvProductName
        topToTop = parentId
        bottomToTop = R.id.remotePreview
        horizontalChainStyle = 2
        verticalChainStyle = 0
      }
    }
  }

  private val productName by lazy {
    MaterialTextView(context).apply {
      id = R.id.tvProductName
      textSize = 22f
      setTypeface(
        typeface, Typeface.BOLD
      )
      setText(R.string.app_app_name)
      setTextColor(context.colorFromAttr(R.attr.colorPrimary))
      layoutParams = constraintLayoutParams(
        wrapContent, wrapContent, LoginViewProductNameParams
      )
    }
  }

  private val titleText by lazy {
    MaterialTextView(context).apply {
      // The icon's bottomToTop names this id, so both must change together.
      id = R.id.remotePreview
      textSize = 20f
      setTypeface(typeface, Typeface.BOLD)
      setTextColor(context.colorFromAttr(R.attr.colorOnBackground))
      setText(R.string.app_fragment_user_login_title)
      layoutParams = constraintLayoutParams(
        wrapContent, wrapContent
      ).apply {
        startToStart = parentId
        endToEnd = parentId
        topToBottom = R.id.ivProductIcon
        bottomToBottom = parentId
      }
    }
  }

  /**
   * Account input field.
   */
  val etAccount by lazy {
    // Reading accountLayout here creates that layout first if it does not exist yet, and the field
    // is built with that layout's context.
    AppCompatEditText(accountLayout.context, null).apply {
      id = R.id.etAccount
      // The person-name variation takes effect only together with the text class.
      inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
      // Autofill hints exist only from API 26, hence each version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillHints("name")
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
      }
      setSelectAllOnFocus(true)
      setSingleLine(true)
      maxLines = 1
      hint = context.getString(R.string.app_fragment_login_prompt_account)
      textSize = 14F
      // With the next action, the keyboard's action key moves focus from this field to the
      // password field.
      nextFocusDownId = R.id.etPassword
      imeOptions = EditorInfo.IME_ACTION_NEXT
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillHints("username")
      }
      layoutParams = textInputLayoutParams(matchParent, wrapContent)
    }
  }

  /**
   * Password input field.
   */
  val etPassword: EditText by lazy {
    // Reading passwordLayout here creates that layout first if needed.
    EditText(passwordLayout.context).apply {
      id = R.id.etPassword
      inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillHints("password")
        AutofillHelper.setup(this)
      }
      setSelectAllOnFocus(true)
      // The done action's keyboard key shows the sign-in label instead of the default text.
      imeOptions = EditorInfo.IME_ACTION_DONE
      setImeActionLabel(
        context.getString(R.string.app_fragment_login_action_sign_in_ime),
        EditorInfo.IME_ACTION_DONE
      )
      setSingleLine(true)
      maxLines = 1
      // Masks the typed characters; the layout's password-toggle end icon switches the masking off
      // and on.
      transformationMethod = PasswordTransformationMethod.getInstance()
      gravity = Gravity.CENTER_VERTICAL
      hint = context.getString(R.string.app_fragment_login_prompt_password)
      textSize = 14F
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setAutofillHints("password")
      }
      layoutParams = textInputLayoutParams(matchParent, wrapContent)
    }
  }

  private val accountLayout by lazy {
    TextInputLayout(context, null).apply {
      id = R.id.tilAccount
      // A filled box with a transparent fill shows no box colour, and with the layout's hint
      // disabled the field's own hint text is the placeholder.
      boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
      boxBackgroundColor = context.colorInt(android.R.color.transparent)
      isHintAnimationEnabled = true
      isHintEnabled = false
      // The clear-text end icon empties the account field on tap.
      endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
      setStartIconDrawable(R.drawable.app_ic_fragment_login_account)
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        startToStart = parentId
        endToEnd = parentId
        // Anchored below the background image, not the card; the card's bottom anchors to this
        // field, so moving the field moves the card's lower edge.
        topToBottom = R.id.ivBackgroundImage
        setMargins(32.dp, 64.dp, 32.dp, 0)
      }
    }
  }

  private val passwordLayout by lazy {
    TextInputLayout(context, null).apply {
      id = R.id.tilPassword
      boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
      boxBackgroundColor = context.colorInt(android.R.color.transparent)
      isHintAnimationEnabled = true
      isHintEnabled = false
      endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
      setStartIconDrawable(R.drawable.app_ic_fragment_login_passwrod)
      layoutParams = constraintLayoutParams(
        matchConstraint, wrapContent, LoginViewPasswordLayoutParams
      )
    }
  }

  /**
   * Unlike the lazy views, the checkbox and the privacy text are built during construction, in
   * declaration order, before the init block runs.
   */
  val cbPrivacy = MaterialCheckBox(context, null)
    .apply {
      id = R.id.cbPrivacy
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        startToStart = R.id.tilPassword
        topToBottom = R.id.tilPassword
        topMargin = 16.dp
      }
    }

  val tvPrivacy = MaterialTextView(context)
    .apply {
      id = R.id.tvPrivacy
      textSize = 12f
      setTextColor(context.colorInt(R.color.base_grey_content))
      // The start edge is 32dp from the checkbox's start, not its end, and the tops are aligned,
      // so the text sits beside the box without a chain.
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        startToStart = R.id.cbPrivacy
        topToTop = R.id.cbPrivacy
        marginStart = 32.dp
      }
    }

  val mbLogin by lazy {
    MaterialButton(context).apply {
      id = R.id.mbLogin
      // Starts disabled, and nothing in this class enables it, so callers must.
      isEnabled = false
      setText(R.string.app_fragment_login_button_log_in)
      setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
      cornerRadius = 24.dp
      textSize = 16f
      layoutParams = constraintLayoutParams(
        matchConstraint, 56.dp, LoginViewMbLoginParams
      )
    }
  }

  /**
   * Added only by showHostSet.
   */
  val mbHostSet by lazy {
    // Its constraints put it under the login button, aligned with the button's end edge.
    MaterialButton(context).apply {
      id = R.id.mbHostSet
      text = "设置环境"
      setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
      layoutParams = constraintLayoutParams(
        wrapContent, wrapContent, LoginViewMbHostSet211
      )
    }
  }

  private val progressContainer by lazy {
    FrameLayout(context).apply {
      // Consumes touches so the views underneath get none while this overlay is shown.
      // A clickable overlay consumes touches, so the form cannot be used while loading shows.
      isClickable = true
      // translationZ lifts this overlay above the scroll container so it covers the whole form.
      translationZ = 2.dpFloat
      layoutParams = coordinatorLayoutParams(
        matchParent, matchParent
      )
      addView(pbLoading)
    }
  }

  private val pbLoading by lazy {
    // The wrapper applies the AppCompat progress bar style as a theme on the bar's context.
    ProgressBar(
      ContextThemeWrapper(
        context,
        R.style.Widget_AppCompat_ProgressBar
      )
    ).apply {
      // A post on a view that is not yet attached waits until it is attached, so this runs once
      // the bar is on screen.
      post { visibility = View.VISIBLE }
      layoutParams = frameLayoutParams(100.dp, 100.dp, LoginViewPbLoadingParams)
    }
  }

  /**
   * Property initializers and this block run in source order, so cbPrivacy and tvPrivacy already
   * exist here, and adding containerView forces every lazy view in the form to be created.
   */
  init {
    this.fitsSystemWindows = true
    addView(containerView)
  }

  /* 显示ProgressBar **/
  fun progressBarShow() {
    // Adding a view that already has a parent throws, so this check lets show be called
    // repeatedly; later calls only post the visibility again.
    if (progressContainer.parent == null)
      addView(progressContainer)
    val progressBar: View = pbLoading
    // Posting VISIBLE undoes any GONE that progressbarHide posted, because the bar stays inside
    // the container between uses.
    progressBar.post { progressBar.visibility = View.VISIBLE }
  }

  /* 隐藏ProgressBar **/
  fun progressbarHide() {
    if (progressContainer.parent != null) {
      val progressBar: View = pbLoading
      // The GONE runnable is queued before removal, so it still runs after the container leaves
      // the tree, and the next show reverses it.
      progressBar.post { progressBar.visibility = View.GONE }
      removeView(progressContainer)
    }
  }

  /**
   * The lazy property creates the button once, so repeated calls pass the same instance to
   * addViewNotContains.
   */
  fun showHostSet(){
    constraintLayout.addViewNotContains(mbHostSet)
  }
}

/**
 * Places the name 12dp to the right of the icon and centres it on the icon vertically; its
 * start-to-end link back to the icon completes the horizontal chain.
 */
private val LoginViewProductNameParams: (ConstraintLayout.LayoutParams.() -> Unit) =
  {
    startToEnd = R.id.ivProductIcon
    endToEnd = parentId
    topToTop = R.id.ivProductIcon
    bottomToBottom = R.id.ivProductIcon
    leftMargin = 12.dp
  }

/**
 * Gives the password field the account field's exact horizontal extent and places it 24dp below
 * that field.
 */
private val LoginViewPasswordLayoutParams: (ConstraintLayout.LayoutParams.() -> Unit) =
  {
    startToStart = R.id.tilAccount
    endToEnd = R.id.tilAccount
    topToBottom = R.id.tilAccount
    topMargin = 24.dp
  }

/**
 * Stretches the button across the parent below the checkbox, with margins of 32dp start, 24dp top,
 * 24dp end and 56dp bottom; bias 0 keeps it at the top of the space between the checkbox and the
 * parent's bottom, so on a tall screen the extra space, at least 56dp, falls below it.
 */
private val LoginViewMbLoginParams: (ConstraintLayout.LayoutParams.() -> Unit) =
  {
    startToStart = parentId
    endToEnd = parentId
    topToBottom = R.id.cbPrivacy
    bottomToBottom = parentId
    setMargins(32.dp, 24.dp, 24.dp, 56.dp)
    verticalBias = 0f
  }

/**
 * Same constraints and margins as the login button's block.
 */
private val LoginViewMbHostSetParams: (ConstraintLayout.LayoutParams.() -> Unit) =
  {
    startToStart = parentId
    endToEnd = parentId
    topToBottom = R.id.cbPrivacy
    bottomToBottom = parentId
    setMargins(32.dp, 24.dp, 24.dp, 56.dp)
    verticalBias = 0f
  }

/**
 * Centres the 100dp bar inside the full-screen overlay.
 */
private val LoginViewPbLoadingParams: (FrameLayout.LayoutParams.() -> Unit) =
  {
    gravity = Gravity.CENTER
  }

/**
 * A function object with the same shape as the lambda blocks, so it is passed the same way; it
 * aligns a view's end with the login button's end, 24dp below it.
 */
internal object LoginViewMbHostSet211 : (ConstraintLayout.LayoutParams) -> Unit {
  override operator fun invoke(layoutParams: ConstraintLayout.LayoutParams) {
    val params = layoutParams
    params.apply {
      endToEnd = com.drarara.kit.R.id.mbLogin
      topToBottom = com.drarara.kit.R.id.mbLogin
      topMargin = 24.dp
    }
  }
}

/**
 * Places a view 16dp under tilPassword and links its end to tvPrivacy's start, with style 2
 * packing the chain; a chain forms only if tvPrivacy points back at this view.
 */
internal object LoginViewCbPrivacy11 : (ConstraintLayout.LayoutParams) -> Unit {
  override operator fun invoke(layoutParams: ConstraintLayout.LayoutParams) {
    val params = layoutParams
    params.apply {
      startToStart = parentId
      endToStart = com.drarara.kit.R.id.tvPrivacy
      topToBottom = com.drarara.kit.R.id.tilPassword
      topMargin = 16.dp
      horizontalChainStyle = 2
    }
  }
}

internal object LoginViewPrivacyConstraints : (ConstraintLayout.LayoutParams) -> Unit {

  /**
   * Aligns a view's top, bottom and end with cbPrivacy, and starts it at the parent's start.
   */
  override fun invoke(constraintLayoutParams: ConstraintLayout.LayoutParams) = with(constraintLayoutParams) {
    topToBottom = R.id.cbPrivacy
    startToStart = parentId
    endToEnd = R.id.cbPrivacy
    bottomToBottom = R.id.cbPrivacy
  }
}
