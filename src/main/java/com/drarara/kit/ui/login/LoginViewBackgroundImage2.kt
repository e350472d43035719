package com.drarara.kit.ui.login

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.drarara.kit.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Background image
 */
internal class LoginViewBackgroundImage2(private val loginView: LoginView) : () -> AppCompatImageView {
    /**
     * Each call builds a new view with the same id, so only one instance should be added to a
     * layout.
     */
    override operator fun invoke(): AppCompatImageView {
        return AppCompatImageView(loginView.context, null).apply {
            id = R.id.ivBackgroundImage
            // FIT_XY stretches the drawable to the view bounds and does not keep its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.app_bg_fragment_login)
            // Width follows the constraints below, and height follows the drawable.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
                Wwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
                Wwwwwwwwwwwwwwwwwwwwwwwwww = parentId
            }
        }
    }
}
