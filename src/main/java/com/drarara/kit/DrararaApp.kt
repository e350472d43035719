/*
 * Application entry point: on creation it sets up LogTools with the application context, then logs
 * a launch line with the installed version name and code.
 */
package com.drarara.kit

import android.app.Application
import android.os.Build
import android.util.Log
import com.drarara.media.LogTools

class DrararaApp: Application() {

    override fun onCreate() {
        super.onCreate()
        initLog()
    }

    private fun initLog() {
        LogTools.init(applicationContext)
        LogTools.write(Log.INFO, "DrararaApp", "App launch, Version Name: $appVersionName, Version Code: $appVersionCode")
    }

    private val appVersionName: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName

    /**
     * On API 28 and later the long version code is read; older releases fall back to the int
     * versionCode widened to Long.
     */
    private val appVersionCode: String
        get() = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, 0).longVersionCode
        } else {
            packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        }).toString()
}
