// Stand-in for the XXPermissions-style permission library (JitPack only): asks Android's runtime permission API.
package permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class PermissionRequest(private val activity: ComponentActivity) {

    private val permissions = LinkedHashSet<String>()

    fun permission(vararg names: String): PermissionRequest {
        permissions.addAll(names)
        return this
    }

    fun request(callback: PermissionCallback) {
        val asked = permissions.toList()
        val missing = asked.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted(asked, true)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission.PermissionRequest#" + keys.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = asked.filter { it !in missing || result[it] == true }
            val denied = asked.filter { it !in granted }
            if (granted.isNotEmpty()) {
                callback.onGranted(granted, denied.isEmpty())
            }
            if (denied.isNotEmpty()) {
                callback.onDenied(
                    denied,
                    denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                )
            }
        }
        // All missing permissions go to the system dialog; XXPermissions opens settings pages for
        // special ones like install-packages and, in debug builds, throws for permissions not in
        // the manifest.
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
