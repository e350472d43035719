/*
 * Routes an incoming deep link to one of three navigation targets, or navigates back when it
 * cannot be handled. onViewCreated checks SDK initialisation and the scheme and host, then picks a
 * handler by path. Each handler reads query parameters and builds a navigation action. A handler
 * that finds a required parameter missing or invalid does not navigate, leaving the blank view
 * shown.
 */
package com.drarara.base.ui.splash

import androidx.navigation.fragment.NavHostFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarara.data.DraraRaSDK
import com.drarara.data.network.WebApi

class SplashFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty view, since this fragment only routes.
        return View(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without SDK initialisation no target screen is opened, and the fragment navigates back
        // instead.
        if (!DraraRaSDK.isInit) {
            NavHostFragment.findNavController(this).navigateUp()
            return
        }

        // Reads the intent stored under the key Navigation uses for deep links. If there is no
        // intent or no data, nothing happens.
        arguments?.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")?.data?.let { uri ->
            if (uri.scheme != "drarara" || uri.host != "dualrecord") {
                NavHostFragment.findNavController(this).navigateUp()
                return@let
            }

            when (uri.path) {
                "/web" -> handleWebDeepLink(uri)
                "/list" -> handleListDeepLink(uri)
                "/transaction" -> handleTransactionDeepLink(uri)
                else -> NavHostFragment.findNavController(this).navigateUp()
            }
        }
    }

    private fun handleWebDeepLink(uri: Uri) {
        // A missing title or url falls back to these defaults, so a link to /web with no query
        // still opens a page.
        val title = uri.getQueryParameter("title") ?: "新建业务单"
        val url = uri.getQueryParameter("url") ?: WebApi.TRANSACTION
        val transactionNo = uri.getQueryParameter("transactionNo")
        val transactionMeta = uri.getQueryParameter("transactionMeta")

        // A literal "null" query value is turned into a real null, so "transactionNo=null" passes
        // null.
        NavHostFragment.findNavController(this).navigate(
            SplashFragmentDirections.actionSplashFragmentToWebFragment(
                url = url,
                title = title,
                transactionNo = if (transactionNo == "null") null else transactionNo,
                transactionMeta = if (transactionMeta == "null") null else transactionMeta
            )
        )
    }

    private fun handleListDeepLink(uri: Uri) {
        val isRebut = uri.getQueryParameter("isRebut")
        // Navigates only when isRebut is present. toBoolean gives true only for "true" in any
        // case, so "1" gives false.
        if (isRebut != null) {
            NavHostFragment.findNavController(this).navigate(
                SplashFragmentDirections.actionSplashFragmentToTabFragment(
                    isRebut = isRebut.toBoolean()
                )
            )
        }
    }

    private fun handleTransactionDeepLink(uri: Uri) {
        // A missing or non-integer id, such as "abc", gives null, and no navigation happens.
        val transactionId = uri.getQueryParameter("id")?.toIntOrNull()
        if (transactionId != null) {
            NavHostFragment.findNavController(this).navigate(
                SplashFragmentDirections.actionSplashFragmentToTransactionFragment(
                    transactionId
                )
            )
        }
    }
}
