/*
 * Shows a stored bitmap inside a QRCodeView in a dialog that back presses and outside taps cannot
 * cancel; the view's close control dismisses it. setImage stores the bitmap and onViewCreated
 * copies it into the image view, so it must be set before the view is created.
 */
package com.drarara.base.ui.prompt

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.onClick
import kotlin.math.max

class QRCodeDialog : DialogFragment() {
    private var qrCode: Bitmap? = null
    /**
     * This reference is held only between onCreateView and onDestroyView.
     */
    private var qrCodeView: QRCodeView? = null

    private fun setLayout(orientation: Int) {
        dialog?.window?.apply {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setLayout(MATCH_PARENT, WRAP_CONTENT)
            } else {
                val dm = resources.displayMetrics
                // In landscape the width is half the screen but at least 320dp; for example, a
                // 1280px wide screen at density 2 gives max(640, 640), which is 640px.
                setLayout(max((dm.widthPixels / 2), 320.dp), WRAP_CONTENT)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val qrCodeView = QRCodeView(requireContext())
        this.qrCodeView = qrCodeView
        return qrCodeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared so the destroyed view is not kept while the fragment lives on.
        qrCodeView = null
    }

    override fun onResume() {
        super.onResume()
        isCancelable = false
        // The window is sized again on every resume so its width follows the current orientation.
        setLayout(resources.configuration.orientation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false

        qrCodeView?.close?.onClick {
            dismiss()
        }
        qrCodeView?.image?.apply {
            setImageBitmap(qrCode)
        }
    }

    /**
     * Returns the same dialog so the call can be chained after newInstance. A bitmap set after
     * onViewCreated does not appear until the view is created again.
     */
    fun setImage(qrCode: Bitmap): QRCodeDialog = apply {
        this.qrCode = qrCode
    }

    companion object {
        fun newInstance(): QRCodeDialog {
            return QRCodeDialog()
        }
    }
}
