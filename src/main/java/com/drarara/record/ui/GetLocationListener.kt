/*
 * Receives the one-shot location result requested by startLocation and sends the address built
 * from province and city to both the salesman preview and the record view model.
 */
package com.drarara.record.ui

import android.content.Context
import android.content.Intent
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.drarara.data.service.LocationService

class GetLocationListener(
    private val fragment: RecordFragment,
    private val context: Context,
    private val client: LocationClient
) : BDAbstractLocationListener() {
    override fun onReceiveLocation(location: BDLocation?) {
        // A null result only shows a toast, so the location service keeps running and the listener
        // stays registered.
        if (location == null) {
            fragment.containerView.showToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u6253\u5f00\u5b9a\u4f4d/\u4f4d\u7f6e\u4fe1\u606f\u529f\u80fd")
        } else {
            val address = LocationConverter().convert(
                location.province ?: "",
                location.city ?: ""
            )
            fragment.containerView.salesmanPreview.showAddress(address)
            fragment.recordViewModel.updateLocalLocation(address)
            context.stopService(Intent(context, LocationService::class.java))
            // Unregistering after a successful fix stops later callbacks from updating the address
            // again.
            client.unRegisterLocationListener(this)
        }
    }
}
