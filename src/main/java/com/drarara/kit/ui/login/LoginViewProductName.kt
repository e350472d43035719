package com.drarara.kit.ui.login

import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class LoginViewProductName(private val loginView: LoginView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView = MaterialTextView(loginView.context).apply {
        id = R.id.tvProductName
        textSize = 22f
        // Keeps the current font family and only adds bold.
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

/**
 * Top and bottom both attach to ivProductIcon, so the name is vertically centred on the icon, 12dp
 * to its right.
 */
private val LoginViewProductNameParams: (ConstraintLayout.LayoutParams.() -> Unit) =
    {
        startToEnd = R.id.ivProductIcon
        endToEnd = parentId
        topToTop = R.id.ivProductIcon
        bottomToBottom = R.id.ivProductIcon
        leftMargin = 12.dp
    }
