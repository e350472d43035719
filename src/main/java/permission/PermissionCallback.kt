package permission

/**
 * The answer to a runtime permission request: the granted ones (all = every one asked for), or the
 * denied ones (never = the user chose not to be asked again).
 */
interface PermissionCallback {
    fun onGranted(permissions: List<String>, all: Boolean)
    fun onDenied(permissions: List<String>, never: Boolean)
}
