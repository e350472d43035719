package com.drarara.kit.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.drarara.base.customview.SubTitleView
import com.drarara.base.ui.list.ListFragment
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.data.type.TransactionType
import com.drarara.kit.R
import com.drarara.kit.data.model.BannerModel
import com.drarara.kit.viewmodel.HomeViewModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.snackBar
import com.weltevo.base.view.HideBottomViewOnScrollBehavior

/**
 * homepage
 */
class HomeFragment : Fragment(){

    private val viewModel: HomeViewModel by viewModels()

    private var banner: Banner<BannerModel, HomeBannerAdapter>? = null
    private var appBarLayout: AppBarLayout? = null

    /**
     * One lazy instance is shared, so the listener removed in onDestroyView is the same object
     * that was added; a new lambda would not match on removal.
     */
    private val offsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            behavior?.onVerticalScroll(verticalOffset)
        }
    }

    /**
     * Set again for each new view in onCreateView and null after onDestroyView, so a late offset
     * callback does nothing.
     */
    private var behavior: HideBottomViewOnScrollBehavior<FloatingActionButton>? = null

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = requireContext().applicationContext
        // init gets the application context and runs before both loads.
        with(viewModel) {
            init(application)
            obtainBanner()
            obtainConfig()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater
            .inflate(R.layout.app_fragment_home, container, false)
        banner = root.findViewById(R.id.banner)
        appBarLayout = root.findViewById(R.id.appBarLayout)
        val fab = root.findViewById<FloatingActionButton>(R.id.fab)
        behavior = HideBottomViewOnScrollBehavior(fab)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After view recreation or state restore, the child manager already holds the list, so
        // this check keeps a second ListFragment from being stacked.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainerView) == null) childFragmentManager.beginTransaction().run {
            add(
                R.id.fragmentContainerView,
                ListFragment.newInstance(TransactionType.TODO)
            )
            commit()
        }
        appBarLayout?.addOnOffsetChangedListener(offsetChangedListener)
        view.findViewById<SubTitleView>(R.id.subTitleView)
            .setSubtitle(R.string.app_fragment_home_subtitle_draft_box)
        view.findViewById<FloatingActionButton>(R.id.fab)
            .setOnClickListener(::onCreateLinkClicked)
        // Observers use viewLifecycleOwner, so they detach with the view and are registered again
        // for the next one.
        observeViewModel()
        initBanner()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying and clearing the banner keeps the fragment from holding views it no longer
        // owns.
        banner?.destroy()
        banner = null
        appBarLayout?.removeOnOffsetChangedListener(offsetChangedListener)
        appBarLayout = null
        behavior = null
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop in onStop, so the carousel runs only while the fragment is started.
        banner?.start()
    }

    override fun onStop() {
        super.onStop()
        banner?.stop()
    }

    private fun initBanner() {
        banner?.apply {
            // A tapped banner item passes its title and link to build a web destination for the
            // nav controller.
            val adapter = HomeBannerAdapter { title, link ->
                val webLink = DraraRaSDK.getWebLink("drarara", title, link)
                findNavController().navigate(webLink)
            }
            setAdapter(adapter)
            setIndicator(CircleIndicator(requireContext()))
            setIndicatorSelectedColor(
                requireContext().colorFromAttr(R.attr.colorPrimary)
            )
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            uiInfo.observe(viewLifecycleOwner, ::onUiMessageEvent)
            banner.observe(viewLifecycleOwner, ::onBannerDataChanged)
        }
    }

    private fun onUiMessageEvent(event: LiveDataEvent<UIModel<Any>>) {
        // contentIfNotHandled yields null once the event is consumed, so each message is shown
        // only once; events without a message are skipped.
        val uiModel = event.contentIfNotHandled ?: return
        val message = uiModel.message ?: return
        requireView().snackBar(message)
    }

    private fun onBannerDataChanged(banners: ArrayList<BannerModel>) {
        // Data arriving with no banner view is dropped.
        banner?.setDatas(banners)
    }

    private fun onCreateLinkClicked(v: View) {
        val createWebLink = DraraRaSDK.getCreateWebLink("drarara", null)
        findNavController().navigate(createWebLink)
    }

}
