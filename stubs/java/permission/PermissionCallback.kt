// Stand-in for the XXPermissions-style permission library (JitPack only): the callback of PermissionRequest.
package permission

interface PermissionCallback {
    /** Some or all of the asked permissions are held; allGranted when none is missing. */
    fun onGranted(permissions: List<String>, allGranted: Boolean)

    /** Some permissions were refused; doNotAsk when the system will no longer show the prompt. */
    fun onDenied(permissions: List<String>, doNotAsk: Boolean)
}
