// Stand-in for XXPermissions (JitPack only) as WebFragment builds it: asks the activity for runtime permissions and reports to a PermissionCallback.
package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks [activity] for the named runtime permissions and reports the outcome to a
 * [PermissionCallback]; permissions already held are reported as granted without asking.
 */
class PermissionBuilder(private val activity: Activity?) {

    private val permissions = ArrayList<String>()

    fun permission(vararg names: String): PermissionBuilder {
        permissions.addAll(names)
        return this
    }

    fun request(callback: PermissionCallback) {
        val activity = activity ?: return
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions.toList(), true)
            return
        }
        val host = activity as? ComponentActivity ?: run {
            callback.onDenied(missing, false)
            return
        }
        val key = "permission_request_${System.nanoTime()}"
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = host.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = permissions.filter { result[it] ?: (it !in missing) }
            val denied = permissions - granted.toSet()
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                val never = denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                callback.onDenied(denied, never)
            }
        }
        launcher.launch(missing.toTypedArray())
    }
}
