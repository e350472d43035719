/*
 * Drives the recording screen: a topic list whose adapter picks a row type for each item, a tip
 * list of time rows, and a flag saying whether the recording counts as a video call. Both lists
 * keep their items in mutable lists that the adapters share.
 */
package com.drarara.record.ui

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.drarara.data.type.getToRoleType
import com.drarara.record.ui.dialog.DisplayPictureView

class RecordFragment : Fragment() {
    internal val recordViewModel by draraRaViewModels<RecordViewModel>()
    private val args by navArgs<RecordFragmentArgs>()
    internal lateinit var binding: FragmentRecordBinding
    private lateinit var containerView: RecordContainerView
    private var countDownTimer: CountDownTimer? = null

    private var pictureDisplayView: DisplayPictureView? = null
    private var isShowDialog = false

    private val items = arrayListOf<Any>()
    /**
     * The factory picks a row by the item's runtime type and returns null for any other type.
     */
    private val topicAdapter = RecyclerAdapter(items, lifecycleScope) {
        when (it) {
            is RecordTopic -> {
                RecyclerRowTopic()
            }

            is RecordCountDown -> {
                RecyclerRowCountDown()
            }

            is RecordTip -> {
                RecyclerRowTip()
            }

            is RecordLocationTopic -> {
                RecyclerRowLocationTopic()
            }

            is RecordSkipButton -> {
                RecyclerRowRecordSkipButton().apply {
                    // Tapping skip opens the dialog only when the repository's currentSkipTo is
                    // non-null; otherwise the tap does nothing.
                    this.clicked = {
                        recordViewModel.repository.currentSkipTo?.let { it1 -> showSkipDialog(it1) }
                    }
                }
            }

            else -> null
        }
    }

    private val tipItems = arrayListOf<Any>()
    private val tipAdapter = RecyclerAdapter(tipItems, lifecycleScope) {
        // Every tip item becomes a time row built from the role type that getToRoleType derives
        // from it.
        RecyclerRowRecordTime(getToRoleType(it))
    }

    /**
     * This is true only when the interruption argument is explicitly false and the view model has
     * a record sample. A missing bundle or key gives false.
     */
    private val isVideoCallDelegate = lazy {
        val interruption =
            arguments?.getBoolean(RecordConstance.interruptionTakeVideoBeforeOperator, true)
        if (interruption == false) {
            recordViewModel.hasRecordSample()
        } else {
            false
        }
    }
    /**
     * The lazy value is computed on first read and then cached, so reading it before arguments are
     * set fixes it at false.
     */
    internal val isVideoCall: Boolean by isVideoCallDelegate
}
