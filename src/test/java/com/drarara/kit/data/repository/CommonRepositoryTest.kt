/*
 * Checks that repository calls go to the base host saved through MMKVManager, and that a banner
 * call made after an AccountRepository login returns the backend's banners. Before each test a
 * StubServer starts on a free port with the shared stub data, and the MMKVManager singleton is
 * destroyed and initialised again, so no host from an earlier test carries over. The host must be
 * saved before a repository is created and called. The login must finish before banner() runs, and
 * runBlocking makes sure it does.
 */
package com.drarara.kit.data.repository

import com.drarara.kit.data.MMKVManager
import com.tencent.mmkv.MMKV
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 lets the server pick any free port, so every host URL in this class is built from
        // server.port() rather than a fixed number.
        server = StubServer(0, Paths.get("stubs/server/data.json"))
        MMKV.initialize(app)
        // Destroying the singleton before getInstance() makes init() start from the fresh MMKV
        // state instead of reusing an instance that holds the previous test's host.
        MMKVManager.destroyInstance()
        MMKVManager.getInstance().init(app)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aSavedHostIsWhereLaterCallsGo() {
        // The first start seeds a placeholder host; the host screen saves the real one.
        assertEquals("https://app-host.example/", MMKVManager.getInstance().getAppBaseHost())
        // updateAppBaseHost reports success as a Boolean; repository calls reach the local server
        // only after this save.
        assertTrue(MMKVManager.getInstance().updateAppBaseHost("http://127.0.0.1:${server.port()}/"))

        val result = runBlocking { CommonRepository(app).upgradeInfo() }

        val upgrade = (result as ResponseResult.Success).data
        assertEquals(1, upgrade.versionCode)
        assertEquals("1.0.0", upgrade.versionName)
    }

    @Test
    fun bannersComeWithTheLoggedInUsersToken() {
        MMKVManager.getInstance().updateAppBaseHost("http://127.0.0.1:${server.port()}/")
        runBlocking { AccountRepository(app).login("agent01", "Passw0rd!") }

        val result = runBlocking { CommonRepository(app).banner() }

        val banners = (result as ResponseResult.Success).data
        assertEquals(listOf("双录须知"), banners.map { it.title })
        // Image URLs are expected to begin with the saved host, so they follow whatever host is
        // saved rather than a fixed address.
        assertTrue(banners[0].imgUrl.startsWith("http://127.0.0.1:${server.port()}/"))
    }
}
