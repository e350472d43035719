/*
 * A TextureView subclass with no added behavior; @JvmOverloads supplies the constructors XML
 * inflation needs.
 */
package com.DravoMex.utils

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class CameraPhotoLiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr)
