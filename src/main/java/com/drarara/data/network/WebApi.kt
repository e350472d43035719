/*
 * Builds web page addresses by appending hash routes to DraraRaSDK.vcsHost; they are read once, on
 * first access.
 */
package com.drarara.data.network

import com.drarara.data.DraraRaSDK

object WebApi {
    val TRANSACTION = DraraRaSDK.vcsHost + "vcs/client/index.html#/busiPage"
    val REBUT_REASON = DraraRaSDK.vcsHost + "vcs/client/index.html#/waitDealVideo"
}
