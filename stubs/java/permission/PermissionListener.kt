// Stand-in for XXPermissions' OnPermissionCallback (JitPack only, not served): the result of a PermissionRequester check.
package permission

/**
 * Result of a [PermissionRequester] check: the granted ones (all = every asked permission is
 * held), and the denied ones.
 */
interface PermissionListener {
    fun onGranted(permissions: MutableList<String>?, granted: Boolean)

    fun onDenied(permissions: MutableList<String>?, neverAskAgain: Boolean)
}
