/*
 * Shows a randomly generated video-call room number, lets the user start a call or share the
 * number, and reports each choice through two callback properties. newInstance stores a
 * LocationType in the arguments. onCreateView builds an RTCShareView and wires its close and call
 * buttons. onViewCreated then reads the type to decide which share buttons call shareCallback and
 * with which RoleType. The window starts out not focusable; show and onResume clear that flag, and
 * onResume also sizes the window by orientation.
 */
package com.drarara.base.ui.prompt

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.drarara.base.R
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.weltevo.base.extension.onClick
import java.util.Locale

class RTCShareDialog : DialogFragment() {
    /**
     * A two-digit prefix from 10 to 14 followed by eight digits, e.g. 12 and 34567890 give
     * 1234567890. The largest value, 1499999999, still fits in an Int. Being lazy, one number is
     * fixed per instance and shared by the text and every callback.
     */
    private val rtcRoomId by lazy {
        ("${(10..14).random()}${(10000000..99999999).random()}").toInt()
    }


    /**
     * Set in onCreateView, so onViewCreated must run after it, as the fragment lifecycle ensures.
     */
    private lateinit var rtcShareView: RTCShareView

    /*shareToWechat 回调*/
    var shareCallback: ((rtcRoomId: Int, receiverRoleType: RoleType) -> Unit)? = null

    /*发起视频请求回调*/
    var videoCallCallback: ((rtcRoomId: Int) -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The window is created not focusable; the flag is removed later in show and onResume.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rtcShareView = RTCShareView(requireContext())
        // The room number is passed as an Int into the format string from resources.
        rtcShareView.content.text =
            String.format(
                Locale.getDefault(),
                rtcShareView.context.getString(R.string.drarara_dialog_video_call_number_content_format),
                rtcRoomId
            )

        rtcShareView.close.onClick { dismiss() }
        rtcShareView.launchVideoCall.onClick {
            videoCallCallback?.invoke(rtcRoomId)
        }
        this.rtcShareView = rtcShareView
        return rtcShareView
    }

    override fun onResume() {
        super.onResume()

        // Back presses and outside touches won't dismiss; in this class only the close button
        // calls dismiss.
        isCancelable = false
        dialog?.window?.let { window ->
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                val width = WindowManager.LayoutParams.MATCH_PARENT
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setLayout(width, height)
            } else {
                // 横屏时宽度取屏幕宽度的三分之一
                window.setLayout(resources.displayMetrics.widthPixels / 3, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)



        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        // With no stored type, no share button gets a listener. The cast relies on newInstance
        // having stored a LocationType.
        requireArguments().getSerializable(KEY_LOCATION_TYPE)?.let { type ->
            type as LocationType
            rtcShareView.shareType = type
            when (type) {
                LocationType.WITH_POLICYHOLDER -> {
                    rtcShareView.shareToWeChat.onClick {
                        shareCallback?.invoke(rtcRoomId, RoleType.INSURED)
                    }
                }
                LocationType.WITH_INSURED, LocationType.POLICYHOLDER_WITH_INSURED -> {
                    rtcShareView.shareToWeChat.onClick {
                        shareCallback?.invoke(rtcRoomId, RoleType.POLICYHOLDER)
                    }
                }
                LocationType.SEPARATE_EACH_OTHER -> {
                    rtcShareView.shareToInsured.onClick {
                        shareCallback?.invoke(rtcRoomId, RoleType.INSURED)
                    }
                    rtcShareView.shareToPolicyholder.onClick {
                        shareCallback?.invoke(rtcRoomId, RoleType.POLICYHOLDER)
                    }
                }
                else -> {

                }
            }

        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The dialog may still be null here, in which case nothing is cleared and onResume clears
        // the flag.
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    companion object {


        /*存储key: location type*/
        private const val KEY_LOCATION_TYPE = "key_location_type"

        /*创建rtc share 实例*/
        fun newInstance(locationType: LocationType): RTCShareDialog {
            // Only the location type travels in arguments. Callers must set the callbacks on the
            // returned instance, or clicks do nothing.
            return RTCShareDialog()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(KEY_LOCATION_TYPE, locationType)
                    }
                }
        }
    }
}
