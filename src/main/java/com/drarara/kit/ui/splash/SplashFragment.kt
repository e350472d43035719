/*
 * Shows a splash view and, every time the fragment resumes, waits one second before choosing the
 * next screen. If MMKV holds a stored login user id, it navigates to the main screen; otherwise it
 * navigates to login.
 */
package com.drarara.kit.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.mmkv.MMKV
import com.drarara.kit.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : Fragment() {

    private var navigateJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SplashView(requireContext())

    override fun onResume() {
        super.onResume()
        // Cancelling the previous job means a fast pause and resume restarts the one-second wait
        // instead of queuing two navigations.
        navigateJob?.cancel()
        // This scope belongs to the view lifecycle, so the pending navigation is cancelled when
        // the view is destroyed.
        navigateJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            // A stored user id means a previous login; skip the login screen.
            val mmkv = MMKV.defaultMMKV()
            // Only a missing value sends the user to login. A null MMKV instance also counts as
            // missing, and any stored string goes to main.
            val token = mmkv?.decodeString("login_user_id")
            if (token != null) {
                this@SplashFragment.findNavController()
                    .navigate(R.id.action_splashFragment_to_mainFragment, null)
            } else {
                this@SplashFragment.findNavController()
                    .navigate(R.id.action_splashFragment_to_loginFragment, null)
            }
        }
    }

}
