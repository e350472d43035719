/*
 * Finds a local IP address by walking every network interface and its addresses, and returning the
 * first address that is not loopback.
 */
package com.drarara.data.util

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

class NetworkUtils {
    /**
     * Enumeration order decides the result, so it may be IPv4 or IPv6; returns null when no such
     * address exists or listing the interfaces fails.
     */
    fun getLocalIpAddress(): String? {
        try {
            // 获取网络接口列表
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()

            // 遍历网络接口列表
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()

                // 获取地址列表
                val addresses = networkInterface.inetAddresses

                // 遍历地址列表
                while (addresses.hasMoreElements()) {
                    val address: InetAddress = addresses.nextElement()

                    // 判断是否是本地回环地址
                    if (!address.isLoopbackAddress) {
                        // 获取IP地址
                        return address.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return null
    }
}
