// Stand-in for XXPermissions (published on JitPack only, not served): checks whether the asked permissions are held.
package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Checks whether the activity holds the asked permissions and reports to the listener: the
 * install-packages permission is held when the app may request package installs, the others
 * when they are granted.
 */
class PermissionRequester(private val activity: Activity?) {

    private val permissions = ArrayList<String>()

    fun request(vararg permission: String) {
        permissions.addAll(permission)
    }

    fun callback(listener: PermissionListener) {
        val context = activity ?: return
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        permissions.forEach {
            val held = if (it == Manifest.permission.REQUEST_INSTALL_PACKAGES &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                context.packageManager.canRequestPackageInstalls()
            } else {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (held) granted.add(it) else denied.add(it)
        }
        if (granted.isNotEmpty()) listener.onGranted(granted, denied.isEmpty())
        if (denied.isNotEmpty()) listener.onDenied(denied, false)
    }
}
