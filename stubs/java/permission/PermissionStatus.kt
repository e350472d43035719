// Stand-in for XXPermissions (JitPack only): whether permissions are held.
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionStatus {
    /** True when [context] holds every one of [permissions]. */
    @JvmStatic
    fun isGranted(context: Context?, permissions: List<String>): Boolean {
        context ?: return false
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}

object PermissionLists {
    @JvmStatic
    fun asList(permissions: Array<String>): List<String> = permissions.toList()
}
