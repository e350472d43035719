/*
 * Handles the result of a camera permission request made for a PromptFragment. A grant marks the
 * fragment's camera detect item as ELIGIBLE through updateDetectState. A denial checks the camera
 * permission list with Kkkkkkkkkkkkk, and if any entry matches it opens the screen built from that
 * list, using request code 1025.
 */
package com.drarara.base.ui.prompt

import s1.Wwwwwwwwwwwwwww_2
import s1.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import s1.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

class CameraPermissionCallback(private val promptFragment: PromptFragment) :
    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {


    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        // requireActivity throws IllegalStateException when the fragment is detached, so this
        // callback must run while it is attached.
        val activity = promptFragment.requireActivity()
        // Only a permanently denied permission leads to the settings page
        val permanentlyDenied = Wwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("android.permission.CAMERA").any { permission ->
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Kkkkkkkkkkkkk(activity, permission)
        }
        // When no entry matches, the denial changes nothing: the detect state stays as it was.
        if (permanentlyDenied) {
            val settingPermissions = Wwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("android.permission.CAMERA")
            promptFragment.activity?.let {
                // The result comes back to the fragment's onActivityResult under 1025, the same
                // code MicPermissionCallback uses.
                promptFragment.startActivityForResult(
                    Wwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwww(it, settingPermissions),
                    1025
                )
            }
        }
    }

    /**
     * The permissions list and doNotAskAgain are ignored; any grant sets the state.
     */
    override fun onGranted(permissions: List<String>, doNotAskAgain: Boolean) {
        promptFragment.updateDetectState(
            promptFragment.promptView.detectListView.detectCamera,
            DetectState.ELIGIBLE
        )
    }
}
