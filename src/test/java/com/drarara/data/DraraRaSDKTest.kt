/*
 * Initialises DraraRaSDK with a local base address and a signed-in agent, then checks the links
 * the SDK builds. The web links are dualrecord /web deep links whose query carries the page
 * address, the transaction number and the meta. The transaction link places the numeric id
 * directly in its URI, and the list link carries the rebut flag.
 */
package com.drarara.data

import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.MiniProgramType
import com.drarara.data.entry.WeChat
import com.drarara.data.model.SettingsModel
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraraRaSDKTest {

    @Test
    fun buildsTheDeepLinksTheSplashRoutesOn() {
        DraraRaSDK.init(
            "http://127.0.0.1:8080/",
            WeChat("app", "mini", MiniProgramType.TEST, "http://127.0.0.1/"),
            SettingsModel(VoiceType.VOICE_TYPE_XIAO_MEI, VoiceSpeed.VOICE_SPEED_NORMAL, false, false, false, false, false)
        )
        DraraRaSDK.updateUser(AgentInfo("A001", "Zhang", "C1", "O1"))
        assertTrue(DraraRaSDK.isInit)
        assertEquals("A001", DraraRaSDK.userId)
        // updateUser is expected to leave a non-empty token.
        assertTrue(DraraRaSDK.token.isNotEmpty())

        val edit = DraraRaSDK.getEditWebLink("drarara", "P#1").deepLink
        assertEquals("dualrecord", edit.host)
        assertEquals("/web", edit.path)
        assertEquals("http://127.0.0.1:8080/vcs/client/index.html#/busiPage", edit.getQueryParameter("url"))
        // P#1 comes back whole, so the # is escaped in the query rather than read as a fragment.
        assertEquals("P#1", edit.getQueryParameter("transactionNo"))
        // A null meta is written as the text "null" rather than left out.
        assertEquals("null", edit.getQueryParameter("transactionMeta"))

        val rebut = DraraRaSDK.getRebutWebLink("drarara", "P2").deepLink
        assertEquals("http://127.0.0.1:8080/vcs/client/index.html#/waitDealVideo", rebut.getQueryParameter("url"))

        val transaction = DraraRaSDK.getTransactionLink("drarara", 12)
        assertEquals("drarara://dualrecord/transaction?id=12", transaction.uri.toString())
        // The rebut flag travels as the string "true".
        assertEquals("true", DraraRaSDK.getListLink("drarara", true).deepLink.getQueryParameter("isRebut"))
    }
}
