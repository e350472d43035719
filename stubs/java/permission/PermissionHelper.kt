// Stand-in for XXPermissions (JitPack only) as PromptFragment calls it: request(...) then callback { granted, all -> }.
package permission

import android.app.Activity

/**
 * Asks [activity] for the permissions named in [request]; [callback] starts the request and gets
 * the granted ones and whether all were granted.
 */
class PermissionHelper(private val activity: Activity?) {

    private val permissions = ArrayList<String>()

    fun request(vararg names: String) {
        permissions.addAll(names)
    }

    fun callback(block: (granted: List<String>, all: Boolean) -> Unit) {
        PermissionBuilder(activity).permission(*permissions.toTypedArray()).request(object : PermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                block(permissions, all)
            }

            override fun onDenied(permissions: List<String>, never: Boolean) {
                if (permissions.size == this@PermissionHelper.permissions.size) block(emptyList(), false)
            }
        })
    }
}
