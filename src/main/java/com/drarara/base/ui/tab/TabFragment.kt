/*
 * Shows a pager of lists with a title bar, and args.isRebut picks the mode: true hides the tab
 * strip and uses the rebut title, while false shows tabs linked to the pager. onCreateView builds
 * the TabView and keeps it in tabView. onViewCreated then initializes the view model, styles the
 * bars and wires the adapter. onDestroyView undoes that wiring.
 */
package com.drarara.base.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.drarara.base.R
import com.drarara.base.viewmodel.ListViewModel
import com.weltevo.base.extension.colorInt

class TabFragment : Fragment() {

    private val args: TabFragmentArgs by navArgs()
    private val viewModel: ListViewModel by viewModels()

    private var tabView: TabView? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Built on first use and kept for the fragment's whole life, so the same adapter is reattached
     * when the view is recreated.
     */
    private val tabListAdapter: TabListAdapter by lazy {
        TabListAdapter(args.isRebut, this)
    }

    private fun setSystemBar() {
        val activity = requireActivity()
        // Returns early if there is no view yet, so this only works after onCreateView.
        val tabView = this.tabView ?: return
        WindowInsetsControllerCompat(activity.window, tabView).isAppearanceLightStatusBars = true

        activity.window.statusBarColor = requireContext().colorInt(R.color.drarara_white)

        //设置关闭或退出点击事件
        tabView.titleView.toolbar.setNavigationOnClickListener {
            // navigateUp returns false when the navigation graph has nothing to pop, so the
            // activity's back handling closes the screen instead.
            if (!findNavController().navigateUp()) {
                requireActivity().onBackPressed()
            }
        }

        // 设置标题
        if (args.isRebut) {
            tabView.titleView.setCenterTitle(R.string.drarara_fragment_tab_title_rebut)
        } else {
            tabView.titleView.setCenterTitle(R.string.drarara_fragment_tab_title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TabView(requireContext()).also {
            tabView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The mediator and adapter outlive the view. Detaching and clearing them stops the
        // destroyed pager and tab strip from staying referenced.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabView?.viewPager?.adapter = null
        tabView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //初始化Application
        viewModel.init(view.context.applicationContext)

        setSystemBar()

        val tabView = this.tabView ?: return

        tabView.viewPager.adapter = tabListAdapter
        tabView.viewPager.currentItem
        if (args.isRebut) {
            tabView.tabLayout.isVisible = false
        } else {
            tabView.tabLayout.isVisible = true
            tabView.tabLayout.addTab(
                tabView.tabLayout.newTab().setText(R.string.drarara_fragment_tab_title_not_upload)
            )
            tabView.tabLayout.addTab(
                tabView.tabLayout.newTab().setText(R.string.drarara_fragment_tab_title_uploaded)
            )
            // The mediator keeps tab selection and pager position in step until it is detached in
            // onDestroyView.
            tabLayoutMediator = TabLayoutMediator(
                tabView.tabLayout, tabView.viewPager
            ) { tab, position ->
                when (position) {
                    // Position 0 gets the not-uploaded title, and every other position, for
                    // example 1, gets the uploaded title.
                    0 -> tab.setText(R.string.drarara_fragment_tab_title_not_upload)
                    else -> tab.setText(R.string.drarara_fragment_tab_title_uploaded)
                }
            }.also {
                it.attach()
            }
        }

    }

}
