/*
 * Shows a settings screen as one RecyclerView list built from a shared mutable list of header,
 * menu and divider models. The list is filled once in onCreate from locally stored user data and
 * app info, and menus from the view model are spliced in later, near the top. Taps on menu rows go
 * through a single listener that matches the row text against string resources and then opens a
 * web page, a voice bottom sheet, a spoken audition or a logout dialog. The voice sheets read the
 * stored settings when opened and save a copy with one field changed.
 */
package com.drarara.kit.ui.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UserModel
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import com.drarara.data.type.toVoiceSpeed
import com.drarara.data.type.toVoiceType
import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.data.model.SettingMenuModel
import com.drarara.kit.ui.dialog.LogoutDialog
import com.drarara.kit.ui.main.MainFragmentDirections
import com.drarara.kit.ui.settings.item.DividerItemViewBind
import com.drarara.kit.ui.settings.item.DividerModel
import com.drarara.kit.ui.settings.item.HeaderItemViewBind
import com.drarara.kit.ui.settings.item.MenuItemClickListener
import com.drarara.kit.ui.settings.item.MenuItemViewBind
import com.drarara.kit.ui.settings.item.MenuModel
import com.drarara.kit.ui.settings.voice.VoiceDialogFragment
import com.drarara.kit.ui.settings.voice.VoiceItemModel
import com.drarara.kit.viewmodel.SettingsViewModel
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.longSnackBar
import com.drakeet.multitype.MultiTypeAdapter

class SettingsFragment : Fragment() {

    /**
     * Each of these holds the voice sheet that is currently open, or null, so that reopening,
     * picking an option or destroying the view can dismiss it.
     */
    private var voiceTypeBottomSheet: VoiceDialogFragment? = null
    private var voiceSpeedBottomSheet: VoiceDialogFragment? = null

    private val viewModel: SettingsViewModel by viewModels()

    private val mmkvManager: MMKVManager by lazy { MMKVManager.getInstance() }

    /**
     * This same instance is handed to the adapter in initView, so later inserts by the menu
     * observer change the adapter's data directly and need only a notify call.
     */
    private val items: ArrayList<Any> = arrayListOf()

    private var settingsView: RecyclerView? = null

    /**
     * Declared before adapter because property initializers run in declaration order, and the
     * adapter passes this listener into MenuItemViewBind while it is being built. Rows with a
     * webUrl always navigate to the web fragment. Other rows are told apart only by their visible
     * text, so renaming one of those string resources changes which action runs.
     */
    private val listener = MenuItemClickListener { menuModel ->
        if (menuModel.webUrl != null) {
            var url = menuModel.webUrl
            // Only the row whose text equals this literal gets the logged-in account appended as a
            // query parameter.
            if (menuModel.text == "证件上传") {
                url += "?account=${DraraRaSDK.getUser().account}"
            }
            findNavController().navigate(
                MainFragmentDirections.actionGlobalAppWebFragment(
                    url,
                    menuModel.text
                )
            )
        } else if (menuModel.text == requireContext().getString(R.string.app_fragment_settings_voice_type_title)) {
            showVoiceTypeSheet()
        } else if (menuModel.text == requireContext().getString(R.string.app_fragment_settings_voice_speed_title)) {
            showVoiceSpeedSheet()
        } else if (menuModel.text == requireContext().getString(R.string.app_fragment_settings_voice_audition_title)) {
            viewModel.audition(requireActivity().applicationContext)
        } else if (menuModel.text == requireContext().getString(R.string.app_fragment_settings_logout)) {
            LogoutDialog.newInstance(true).apply {
                positiveCallback = {
                    this@SettingsFragment.findNavController().navigate(
                        R.id.action_global_to_loginFragment,
                        null
                    )
                }
            }.show(childFragmentManager, null)
        }
    }

    private val adapter: MultiTypeAdapter = MultiTypeAdapter().apply {
        register(DividerModel::class.java, DividerItemViewBind())
        register(UserModel::class.java, HeaderItemViewBind())
        register(MenuModel::class.java, MenuItemViewBind(listener))
    }

    private fun initMenuItems() {
        // The header row shows whatever user model is stored locally, not fresh data from the
        // network.
        val userModel = mmkvManager.readLoginUserModel()

        val voiceType = MenuModel(
            localIcon = R.drawable.app_ic_fragment_settings_voice_type,
            text = requireContext().getString(R.string.app_fragment_settings_voice_type_title),
            textGravity = Gravity.LEFT,
            rightIcon = R.drawable.app_ic_fragment_settings_more_arrow
        )

        val voiceSpeed = MenuModel(
            localIcon = R.drawable.app_ic_fragment_settings_voice_speed,
            text = requireContext().getString(R.string.app_fragment_settings_voice_speed_title),
            textGravity = Gravity.LEFT,
            rightIcon = R.drawable.app_ic_fragment_settings_more_arrow
        )

        val audition = MenuModel(
            localIcon = R.drawable.app_ic_fragment_settings_voice_audition,
            text = requireContext().getString(R.string.app_fragment_settings_voice_audition_title),
            textGravity = Gravity.LEFT,
            rightIcon = R.drawable.app_ic_fragment_settings_more_arrow
        )
        // The version row shows the installed package's versionName as its right-hand text.
        val versionName = requireContext().packageManager.getPackageInfo(
            requireContext().packageName, 0
        ).versionName
        val version = MenuModel(
            localIcon = R.drawable.app_ic_fragment_settings_version_name,
            text = requireContext().getString(R.string.app_fragment_settings_version_name_title),
            textGravity = Gravity.LEFT,
            rightText = versionName
        )

        val logout = MenuModel(
            text = requireContext().getString(R.string.app_fragment_settings_logout),
            textGravity = Gravity.CENTER
        )

        // Final order is header at 0, 16dp gap at 1, the three voice rows split by 0.5dp gaps, a
        // gap, version, a gap, logout, then a 48dp bottom spacer. The menu observer depends on the
        // header being at 0 and the first gap being at 1.
        items.add(userModel)
        items.add(DividerModel(16.dp, requireContext().colorInt(android.R.color.transparent)))
        items.add(voiceType)
        items.add(DividerModel(0.5.dp, requireContext().colorInt(android.R.color.transparent)))
        items.add(voiceSpeed)
        items.add(DividerModel(0.5.dp, requireContext().colorInt(android.R.color.transparent)))
        items.add(audition)
        items.add(DividerModel(16.dp, requireContext().colorInt(android.R.color.transparent)))
        items.add(version)
        items.add(DividerModel(16.dp, requireContext().colorInt(android.R.color.transparent)))
        items.add(logout)
        items.add(DividerModel(48.dp, requireContext().colorInt(android.R.color.transparent)))
    }

    private fun initView() {
        // Does nothing if the view has not been created yet.
        settingsView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            adapter.items = items
            adapter.notifyItemRangeInserted(0, items.size)
        }
    }

    private fun observeViewModel() {
        // The snackbar is attached to the activity's content view and is skipped if the fragment
        // has no activity at that point.
        viewModel.message.observe(viewLifecycleOwner) {
            activity?.findViewById<View>(android.R.id.content)?.also { view ->
                view.longSnackBar(it)
            }
        }

        viewModel.menu.observe(viewLifecycleOwner) { event ->
            val menus = event.contentIfNotHandled as? ArrayList<SettingMenuModel>
            menus?.let {
                // An empty list returns early, so no extra gap is added under the header.
                if (it.isEmpty()) {
                    return@observe
                }
                // This new gap goes in just below the header, and the original 16dp gap is pushed
                // down to follow the inserted block.
                items.add(
                    1,
                    DividerModel(16.dp, requireContext().colorInt(android.R.color.transparent))
                )
                adapter.notifyItemInserted(1)

                var position = 0
                // Each menu i goes to index 2i+2, with its 0.5dp divider at 2i+3. With two menus:
                // new gap at 1, menu0 at 2, divider at 3, menu1 at 4, divider at 5.
                it.forEachIndexed { index, menu ->
                    position = index * 2
                    items.add(
                        position + 2,
                        MenuModel(
                            menu.iconUrl,
                            text = menu.text,
                            textGravity = Gravity.LEFT,
                            rightIcon = R.drawable.app_ic_fragment_settings_more_arrow,
                            webUrl = menu.skipUrl
                        )
                    )
                    items.add(
                        position + 3,
                        DividerModel(
                            0.5.dp,
                            requireContext().colorInt(android.R.color.transparent)
                        )
                    )
                }
                // position ends as (n-1)*2, so the count is 2n, which is one row plus one divider
                // per menu. In the two-menu case position is 2 and the count is 4, covering
                // indices 2 to 5.
                adapter.notifyItemRangeInserted(2, position + 2)
            }
        }
    }

    private fun showVoiceSpeedSheet() {
        // Closes any earlier speed sheet first, so only one is ever shown.
        voiceSpeedBottomSheet?.dismiss()

        val items = arrayListOf<VoiceItemModel>()
        // These settings are read once when the sheet opens. A selection saves a copy in which
        // only voiceSpeed is replaced.
        val settings = mmkvManager.readSettingsModel()
        VoiceSpeed.values().forEach {
            items.add(
                VoiceItemModel(
                    itemId = it.num,
                    itemText = requireContext().getString(it.description),
                    isChecked = it.num == settings.voiceSpeed.num
                )
            )
        }

        voiceSpeedBottomSheet = VoiceDialogFragment.newInstance().apply {
            initItems(items)
            setCheckChangeListener { item ->
                mmkvManager.saveSettingsModel(
                    settings.copy(
                        voiceSpeed = item.itemId.toVoiceSpeed
                    )
                )
                // Selecting an option saves it and closes the sheet right away, so the user picks
                // a single value per opening.
                voiceSpeedBottomSheet?.dismiss()
                voiceSpeedBottomSheet = null
            }
            setCancelCallback {
                voiceSpeedBottomSheet?.dismiss()
                voiceSpeedBottomSheet = null
            }
        }
        voiceSpeedBottomSheet?.show(childFragmentManager, null)
    }

    private fun showVoiceTypeSheet() {
        // Follows the same steps as showVoiceSpeedSheet, but for the voice type field.
        voiceTypeBottomSheet?.dismiss()

        val items = arrayListOf<VoiceItemModel>()
        val settings = mmkvManager.readSettingsModel()
        VoiceType.values().forEach {
            items.add(
                VoiceItemModel(
                    itemId = it.num,
                    itemText = requireContext().getString(it.description),
                    isChecked = it.num == settings.voiceType.num
                )
            )
        }

        voiceTypeBottomSheet = VoiceDialogFragment.newInstance().apply {
            initItems(items)
            setCheckChangeListener { item ->
                mmkvManager.saveSettingsModel(
                    settings.copy(
                        voiceType = item.itemId.toVoiceType
                    )
                )
                voiceTypeBottomSheet?.dismiss()
                voiceTypeBottomSheet = null
            }
            setCancelCallback {
                voiceTypeBottomSheet?.dismiss()
                voiceTypeBottomSheet = null
            }
        }
        voiceTypeBottomSheet?.show(childFragmentManager, null)
    }

    /**
     * The item list is built here rather than in onCreateView, so it outlives view recreation. The
     * menu request also starts here, and its result is observed once the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMenuItems()
        viewModel.init(requireContext().applicationContext)
        viewModel.obtainMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The whole screen is a single RecyclerView created in code, with overscroll effects
        // disabled.
        return RecyclerView(requireContext()).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
        }.also {
            settingsView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The state-loss variant is used because the view may be torn down after the instance
        // state has been saved.
        voiceTypeBottomSheet?.dismissAllowingStateLoss()
        voiceSpeedBottomSheet?.dismissAllowingStateLoss()
        voiceTypeBottomSheet = null
        voiceSpeedBottomSheet = null
        // Detaches the adapter, which belongs to the fragment, so it no longer points at the
        // destroyed RecyclerView.
        settingsView?.adapter = null
        settingsView = null
    }

    override fun onStop() {
        super.onStop()
        // Stops any text-to-speech audio started by the audition row when the screen is no longer
        // visible.
        viewModel.stopTTSPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run after onCreateView has set settingsView. The observers use viewLifecycleOwner,
        // so they are removed together with the view.
        initView()
        observeViewModel()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
