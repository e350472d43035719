package com.drarara.kit.ui.login

import com.drarara.kit.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.parentId
import imageview.ShapedImageView
import shape.ShapeModel

/**
 * Icon
 */
internal class LoginViewIconImage2(private val loginView: LoginView) : () -> ShapedImageView {
    override operator fun invoke(): ShapedImageView {
        return ShapedImageView(loginView.context).apply {
            id = R.id.ivProductIcon
            setImageResource(R.mipmap.app_ic_launcher)
            // Rounded corners of 8dp on all sides
            val builder = ShapeModel.Builder()
            // The radius is given as a float in pixels and applies to all four corners.
            builder.setAllCornerSizes(8.dpFloat)
            setShapeAppearanceModel(ShapeModel(builder))
            // This makes a fixed 50dp square. tvProductName and remotePreview must be siblings in
            // the same ConstraintLayout for these links to take effect.
            layoutParams = constraintLayoutParams(50.dp, 50.dp) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
                Wwwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.tvProductName
                Wwwwwwwwwwwwwwwwwwwwwwwwww = parentId
                Wwwwwwwwwwwwwwwwwwwwwwww = R.id.remotePreview
                Kkkkkkkkkkkkkkkkkkkkkkk = 2
                Kkkkkkkkkkkkkkkkkkkkkk = 0
            }
        }
    }
}
