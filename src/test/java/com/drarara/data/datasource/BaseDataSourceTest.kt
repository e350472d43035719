/*
 * Checks that BaseDataSource's headersInterceptor adds the auth token, the client type and the app
 * version to each request. An OkHttp client runs that interceptor first. A second interceptor then
 * records the request and answers 200 with an empty JSON object, so nothing leaves the process.
 */
package com.drarara.data.datasource

import com.drarara.data.DraraRaSDK
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.MiniProgramType
import com.drarara.data.entry.WeChat
import com.drarara.data.model.SettingsModel
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseDataSourceTest {

    @Test
    fun headersInterceptorSendsTokenVersionAndClientType() {
        DraraRaSDK.init(
            "http://127.0.0.1:8080/",
            WeChat("app", "mini", MiniProgramType.TEST, "http://127.0.0.1/"),
            SettingsModel(VoiceType.VOICE_TYPE_XIAO_MEI, VoiceSpeed.VOICE_SPEED_NORMAL, false, false, false, false, false)
        )
        DraraRaSDK.updateUser(AgentInfo("A001", "Zhang", "C1", "O1"))
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseDataSource(RuntimeEnvironment.getApplication()).headersInterceptor)
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()

        // The response is closed so that its body is not left open.
        client.newCall(Request.Builder().url("http://127.0.0.1:8080/vcs/api/tips").build()).execute().close()

        assertEquals(DraraRaSDK.token, sent!!.header("x-ycore-auth-user-token"))
        assertEquals("Android", sent!!.header("x-ycore-client-type"))
        assertEquals(
            RuntimeEnvironment.getApplication().packageManager.getPackageInfo(RuntimeEnvironment.getApplication().packageName, 0).longVersionCode.toString(),
            sent!!.header("x-ycore-client-version")
        )
    }
}
