package com.drarara.record.ui

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.drarara.data.type.RoleType
import com.drarara.data.type.getToRoleType
import com.drarara.record.R
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.ui.dialog.DisplayPictureView
import com.drarara.record.viewmodel.im.IMModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.view.dialog.SimpleDialog
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordFragment : Fragment() {
    internal val recordViewModel by draraRaViewModels<RecordViewModel>()
    private val args by navArgs<RecordFragmentArgs>()
    internal lateinit var binding: FragmentRecordBinding
    private lateinit var containerView: RecordContainerView
    private var countDownTimer: CountDownTimer? = null

    private var pictureDisplayView: DisplayPictureView? = null
    private var isShowDialog = false

    private val items = arrayListOf<Any>()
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
                // currentSkipTo is read at click time; when it is null, the click does nothing.
                RecyclerRowRecordSkipButton().apply {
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
        // The row takes the role type that getToRoleType derives from the item, which may be null.
        RecyclerRowRecordTime(getToRoleType(it))
    }

    /**
     * Lazy so that the arguments and the view model are read on first use rather than while the
     * fragment is being constructed.
     */
    private val isVideoCallDelegate = lazy {
        val interruption =
            arguments?.getBoolean(RecordConstance.interruptionTakeVideoBeforeOperator, true)
        // A missing flag defaults to true, and null arguments give null, so both cases yield
        // false; only an explicit false consults hasRecordSample().
        if (interruption == false) {
            recordViewModel.hasRecordSample()
        } else {
            false
        }
    }
    internal val isVideoCall: Boolean by isVideoCallDelegate


    private fun initViewModelLambda19(fragment: RecordFragment, event: LiveDataEvent<String>) {
        // contentIfNotHandled yields the message once, so a re-delivered event does not show the
        // toast again.
        event.contentIfNotHandled?.let {
            fragment.containerView.showToast(it)
        }
    }

    private fun initViewModelLambda21(fragment: RecordFragment, event: LiveDataEvent<String>) {
        event.contentIfNotHandled?.let { fragment.showSkipDialog(it) }
    }

    private fun initViewModelLambda22(fragment: RecordFragment, t: ArrayList<Any>) {
        // The whole list is replaced, so the adapter is told that all data changed rather than
        // given item ranges.
        fragment.tipItems.clear()
        fragment.tipItems.addAll(t)
        fragment.tipAdapter.notifyDataSetChanged()
    }

    private fun initViewModelLambda23(fragment: RecordFragment, location: IMModel.Location) {
        // Locations from user ids with no role type are dropped; roles other than these three are
        // ignored.
        val roleType: RoleType = getToRoleType(location.userId) ?: return
        when (roleType) {
            RoleType.SALESMAN -> {
                fragment.containerView.salesmanPreview.showAddress(location.address)
            }

            RoleType.POLICYHOLDER -> {
                fragment.containerView.policyholderPreview.showAddress(location.address)
            }

            RoleType.INSURED -> {
                fragment.containerView.insuredPreview.showAddress(location.address)
            }

            else -> {}
        }
    }
    private fun onActivityResultLambda25(fragment: RecordFragment) {
        fragment.recordViewModel.saveFilesAfterStopRecord()
    }

    // Time in ms needed to open a connection; 0 when it fails.
    private fun requestNetwork(): Int {
        var costTime = 0

        try {
            val startTime = System.currentTimeMillis()
            val url = URL("http://www.baidu.com")
            val connection = url.openConnection()
            connection.connect()
            // Covers only openConnection and connect; the elapsed milliseconds are truncated to
            // Int.
            costTime = (System.currentTimeMillis() - startTime).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return costTime
    }

    private fun setBottomButton(state: RecordState) {
        // States not listed leave both button labels unchanged.
        when (state) {
            RecordState.RECORD_FINISHED -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_voice_audit)
            }

            RecordState.AUDIT -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_save_video)
            }

            RecordState.RECORD, RecordState.RERECORD -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_step_next)
            }

            RecordState.WAIT -> {
                // While waiting, the left button exits instead of stepping back.
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_exit)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_step_start_record)
            }

            else -> {}
        }
    }

    // Signal strength 1..4 picks the icon and colour; other values only update the time text.
    private suspend fun setSignal(signal: Int, costTime: Int) {
        // Views may only be touched on the main thread, so this can be called from a background
        // coroutine.
        withContext(Dispatchers.Main) {
            val bottomTool = containerView.bottomTool
            bottomTool.takeTime.text = "${costTime}ms"
            // Values outside 1..4 leave the previous icon and colours in place.
            when (signal) {
                3 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_3)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_orange)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_orange)
                    )
                }

                2 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_2)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_orange)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_orange)
                    )
                }

                4 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_4)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_green)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_green)
                    )
                }

                1 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_1)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_red)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_orange)
                    )
                }
            }
        }
    }

    private fun showAgentLicense(model: PictureDisplayModel) {
        // A single view is created on first use and reused, with setModel() refreshing its content
        // each time.
        val pictureView =
            pictureDisplayView ?: DisplayPictureView(requireContext()).apply {
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }.also {
                pictureDisplayView = it
            }
        pictureView.setModel(model)
        containerView.showDialogContent(pictureView)
        // The bottom toolbar stays disabled while the picture is displayed.
        containerView.bottomTool.isEnabled = false
    }

    private fun showExitDialogFragment() {
        // Guards against stacking a second exit dialog; both callbacks clear the flag so the
        // dialog can be shown again later.
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_fragment_record_exit_title),
                getString(R.string.drarara_fragment_record_exit_content),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
            ).apply {
                setPositiveCallback {
                    recordViewModel.startFinishRecord(RecordStopActionState.INTERRUPT)
                    isShowDialog = false
                }
                setNegativeCallback {
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            // Set after show() so the flag is true while the dialog is up.
            isShowDialog = true
        }
    }
}
