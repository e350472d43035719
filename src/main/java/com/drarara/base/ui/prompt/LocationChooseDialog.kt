/*
 * Shows a non-cancelable dialog that lists up to four mutually exclusive location options and
 * passes the chosen LocationType to locationCallback when the user confirms. newInstance stores
 * two flags in the arguments, and onViewCreated calls initView, which builds the option rows into
 * llLocation from those flags, puts 1px dividers between them and links their radio buttons by
 * hand. The confirm button stays disabled until some radio is checked. onResume and
 * onConfigurationChanged size the window by orientation. The window starts with
 * FLAG_NOT_FOCUSABLE, which onResume or show clears.
 */
package com.drarara.base.ui.prompt

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.drarara.data.type.LocationType
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent

class LocationChooseDialog : DialogFragment() {
    companion object {
        private const val EXTRA_HAS_POLICYHOLDER = "extra_has_policyholder"
        private const val EXTRA_HAS_INSURED = "extra_has_insured"

        /**
         * The flags go into arguments so initView can read them again after the framework
         * recreates the fragment.
         */
        fun newInstance(hasPolicyholder: Boolean, hasInsured: Boolean): LocationChooseDialog {
            return LocationChooseDialog().apply {
                this.arguments = bundleOf(
                    EXTRA_HAS_POLICYHOLDER to hasPolicyholder,
                    EXTRA_HAS_INSURED to hasInsured
                )
            }
        }
    }

    /**
     * This is kept only on this instance and not in arguments. If it is null, confirming just
     * dismisses the dialog.
     */
    var locationCallback: ((LocationType) -> Unit)? = null

    /**
     * Every row is inflated from the same layout, so rows share child ids such as tvTitle and
     * rbChoose. Giving each row its own viewId keeps the rows apart. attachToRoot is false so the
     * caller decides when to add the row, after any divider.
     */
    private fun getCheckItem(container:ViewGroup,viewId:Int): View {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.drarara_item_dialog_location, container, false).apply {
                id = viewId
                layoutParams =
                    LinearLayoutCompat.LayoutParams(matchParent, wrapContent)
            }
    }

    private fun getDivider(): View {
        return View(requireContext()).apply {
            setBackgroundColor(Color.parseColor("#FFD9D9D9"))
            // The height is 1 raw pixel, not dp.
            layoutParams =
                LinearLayoutCompat.LayoutParams(matchParent, 1)
        }
    }

    /**
     * Suppressed because R.id.tvTitle and R.id.rbChoose are looked up again in several rows, and
     * tvTitle is also the dialog header.
     */
    @SuppressLint("CutPasteId")
    private fun initView(view: View) {
        view.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.drarara_fragment_dialog_title_prompt)
        view.findViewById<AppCompatImageButton>(R.id.ibClose).apply {
            onClick {
                dismiss()
            }
            imageTintList=ColorStateList.valueOf(Color.parseColor("#C7C7C7"))
        }
        val llLocation = view.findViewById<LinearLayoutCompat>(R.id.llLocation)
        var rbWithPolicyholder:MaterialRadioButton? = null
        var rbWithInsured:MaterialRadioButton? = null
        // This one is non-null because its row is added in every case, unlike the other three.
        var rbPolicyholderWithInsured:MaterialRadioButton
        var rbSeparateEachOther:MaterialRadioButton? = null
        val mbConfirm = view.findViewById<MaterialButton>(R.id.mbConfirm).apply {
            isEnabled=false
        }
        // Missing arguments default to true, which shows all four rows.
        val hasPolicyholder = arguments?.getBoolean(EXTRA_HAS_POLICYHOLDER) ?: true
        val hasInsured = arguments?.getBoolean(EXTRA_HAS_INSURED) ?: true
        // The hasInsured flag controls the "with policyholder" row, and hasPolicyholder controls
        // the "with insured" row. For example, hasInsured=true and hasPolicyholder=false gives
        // this row, a divider, then the "policyholder with insured" row.
        if (hasInsured) {
            // 与投保人
            getCheckItem(llLocation,R.id.llWithPolicyholder).also { v ->
                v.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.drarara_fragment_dialog_location_choose_with_policyholder)
                rbWithPolicyholder = v.findViewById<MaterialRadioButton>(R.id.rbChoose)
                llLocation.addView(v)
            }
        }
        if (hasPolicyholder) {
            // 与被保人
            getCheckItem(llLocation,R.id.llWithInsured).also { v ->
                v.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.drarara_fragment_dialog_location_choose_with_insured)
                rbWithInsured = v.findViewById<MaterialRadioButton>(R.id.rbChoose)
                // A divider goes in only when a row already sits above, so the list never starts
                // with a divider.
                if (rbWithPolicyholder != null) llLocation.addView(getDivider())
                llLocation.addView(v)
            }
        }
        // 被保人与投保人相同
        getCheckItem(llLocation,R.id.llPolicyholderWithInsured).also { v ->
            v.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.drarara_fragment_dialog_location_choose_policyholder_with_insured)
            rbPolicyholderWithInsured = v.findViewById<MaterialRadioButton>(R.id.rbChoose)
            // If both earlier rows are absent, this row is first and gets no divider.
            if (rbWithPolicyholder != null || rbWithInsured != null) llLocation.addView(getDivider())
            llLocation.addView(v)
        }
        // The third row always comes before this one, so its divider is added without a check.
        if (hasInsured && hasPolicyholder) {
            // 投保人与被保人分别在两地
            getCheckItem(llLocation,R.id.llSeparateEachOther).also { v ->
                v.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.drarara_fragment_dialog_location_choose_separate_each_other)
                rbSeparateEachOther = v.findViewById<MaterialRadioButton>(R.id.rbChoose)
                llLocation.addView(getDivider())
                llLocation.addView(v)
            }
        }
        // The radios sit in separate rows rather than one RadioGroup, so each listener unchecks
        // the other three itself. Unchecking fires their listeners with isChecked=false, and those
        // listeners do nothing. Nothing disables confirm again, because some radio stays checked.
        rbWithPolicyholder?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listOf(rbWithInsured, rbPolicyholderWithInsured, rbSeparateEachOther).forEach {
                    it?.isChecked = false
                }
                mbConfirm.isEnabled=true
            }
        }
        rbWithInsured?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listOf(rbWithPolicyholder, rbPolicyholderWithInsured, rbSeparateEachOther).forEach {
                    it?.isChecked = false
                }
                mbConfirm.isEnabled=true
            }
        }
        rbPolicyholderWithInsured.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listOf(rbWithInsured, rbWithPolicyholder, rbSeparateEachOther).forEach {
                    it?.isChecked = false
                }
                mbConfirm.isEnabled=true
            }
        }
        rbSeparateEachOther?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listOf(rbWithInsured, rbPolicyholderWithInsured, rbWithPolicyholder).forEach {
                    it?.isChecked = false
                }
                mbConfirm.isEnabled=true
            }
        }
        // The branches are checked in order, and at most one radio is checked, so only one
        // LocationType is sent. Confirm cannot be clicked before a check, so the no-match case
        // does not come up from the UI.
        mbConfirm.onClick {
            when {
                rbWithPolicyholder?.isChecked ?: false -> {
                    locationCallback?.invoke(LocationType.WITH_POLICYHOLDER)
                }

                rbWithInsured?.isChecked ?: false -> {
                    locationCallback?.invoke(LocationType.WITH_INSURED)
                }

                rbPolicyholderWithInsured.isChecked -> {
                    locationCallback?.invoke(LocationType.POLICYHOLDER_WITH_INSURED)
                }

                rbSeparateEachOther?.isChecked ?: false -> {
                    locationCallback?.invoke(LocationType.SEPARATE_EACH_OTHER)
                }
            }
            // The callback runs before dismiss, so it still sees the fragment attached.
            dismiss()
        }
    }

    /**
     * The window fills the width in portrait and takes half the screen width in landscape. The
     * height always wraps the content.
     */
    private fun setLayout(orientation:Int) {
        dialog?.window?.run {
            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }else{
                setLayout((resources.displayMetrics.widthPixels/2),ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog and window may not exist yet after a configuration change, so sizing is
        // skipped until then.
        if (dialog != null && dialog?.window != null) {
            setLayout(newConfig.orientation)
        }
    }

    /**
     * The no-title feature must be requested before content is set, which is why it happens here
     * and not in onViewCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog starts non-focusable. onResume() clears the flag once a window exists.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.drarara_fragment_location_choose, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Set again here as well as in onViewCreated, so the dialog stays non-cancelable each time
        // it resumes.
        isCancelable = false
        // Layout is applied here because the window only has its final attributes once the dialog
        // is showing.
        setLayout(resources.configuration.orientation)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        initView(view)
    }

    /**
     * super.show commits the fragment transaction without running it at once, so dialog is usually
     * still null here and this clear does nothing. In that case the flag is cleared in onResume.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
