/*
 * Checks ResponseConvexTransformer as a Retrofit converter factory, and checks
 * HttpConstants.errorHandle. Each api() call builds a Retrofit whose OkHttp interceptor answers
 * every request with the given body, so the converters see exactly that JSON. The test object
 * registers with the default EventBus around each test and records every LogoutEvent and
 * VersionEvent it receives.
 */
package com.drarara.data.network

import com.drarara.data.eventbus.LogoutEvent
import com.drarara.data.eventbus.VersionEvent
import com.weltevo.base.retrofit.common.ResponseException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

// Robolectric, because OkHttp picks its Android platform when android classes are on the class path
@RunWith(RobolectricTestRunner::class)
class ResponseConvexTransformerTest {

    /**
     * Both methods hit the same path. cmsToken carries the ResponseConverter annotation and
     * returns only the content, while raw has no annotation and returns the whole BaseResponse.
     */
    interface Api {
        @ResponseConverter(ResponseConvexTransformer::class)
        @GET("vcs/api/client/cmsToken")
        suspend fun cmsToken(): String

        @GET("vcs/api/client/cmsToken")
        suspend fun raw(): BaseResponse<String>
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, so events land here before
     * the post call returns.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        events.add(event)
    }

    @Subscribe
    fun onVersion(event: VersionEvent) {
        events.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun api(body: String): Api {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody()).build()
        }.build()
        return Retrofit.Builder().baseUrl("http://127.0.0.1:8080/").client(client)
            .addConverterFactory(ResponseConvexTransformer())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(Api::class.java)
    }

    @Test
    fun unwrapsContentOfASuccessfulEnvelope() = runBlocking {
        assertEquals("t-1", api("""{"code":0,"message":null,"content":"t-1"}""").cmsToken())
        // calls without the annotation still get the whole envelope
        assertEquals(0, api("""{"code":0,"content":"t-1"}""").raw().code)
    }

    @Test
    fun throwsTheServersCodeAndPostsItsEvent() = runBlocking {
        try {
            api("""{"code":402,"message":"upgrade","content":null}""").cmsToken()
            // fail() is reached only if the call did not throw.
            fail()
        } catch (e: ResponseException) {
            assertEquals(402, e.code)
            assertEquals("upgrade", e.message)
        }
        // Code 402 posts exactly one VersionEvent and no LogoutEvent.
        assertEquals(listOf(VersionEvent::class.java), events.map { it.javaClass })
    }

    @Test
    fun errorHandlePostsLogoutFor401AndNothingFor500() {
        HttpConstants.errorHandle(401, null)
        HttpConstants.errorHandle(500, "server")
        HttpConstants.errorHandle(404, null)
        // Of 401, 500 and 404, only 401 posts an event.
        assertEquals(listOf(LogoutEvent::class.java), events.map { it.javaClass })
    }
}
