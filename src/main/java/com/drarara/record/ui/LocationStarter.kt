/*
 * Starts a single location request that also resolves the address, and delivers its result to
 * GetLocationListener for the given fragment.
 */
package com.drarara.record.ui

import android.content.Context
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

fun startLocation(context: Context, fragment: RecordFragment) {
    LocationClient(context).apply {
        val options = LocationClientOption()
        options.setIsNeedAddress(true)
        options.setNeedNewVersionRgc(true)
        options.setOnceLocation(true)
        options.isNeedAltitude = false
        setLocOption(options)
        // The listener gets this client so that it can unregister itself after a fix.
        registerLocationListener(GetLocationListener(fragment, context, this))
        start()
    }
}
