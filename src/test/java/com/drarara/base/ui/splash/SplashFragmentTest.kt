/*
 * Follows the SDK's deep links through navigation. Each test builds a host activity with the SDK
 * nav graph and navigates to a link from DraraRaSDK. It waits for the splash to hand over to the
 * target destination, then reads the arguments the destination received. The backend is started
 * before the host is built, and stopped with the database singleton after each test.
 */
package com.drarara.base.ui.splash

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.drarara.base.R
import com.drarara.base.StubBackend
import com.drarara.base.sdkNavHost
import com.drarara.base.waitUntil
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's deep links, as DraraRaSDK builds them, land through the SDK splash on their screens.
 */
@RunWith(RobolectricTestRunner::class)
class SplashFragmentTest {
    private lateinit var backend: StubBackend
    private lateinit var nav: NavController

    @Before
    fun start() {
        backend = StubBackend()
        nav = sdkNavHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()).navController
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    fun transactionLinkOpensTheTransactionScreen() {
        // The link is navigated to directly, so the splash must parse it and pass the id on.
        nav.navigate(DraraRaSDK.getTransactionLink("drarara", 7))
        waitUntil { nav.currentDestination?.id == R.id.transactionFragment }
        assertEquals(7, nav.currentBackStackEntry!!.arguments!!.getInt("transactionId"))
    }

    @Test
    fun aWebLinkOpensItsPageWithThePagesOwnQuery() {
        // The page carries its own query and fragment, and the title carries an ampersand. The
        // link has to keep all of these apart from its own parameters for both to arrive
        // unchanged.
        val page = "${backend.host}page?a=1&b=2#top"
        nav.navigate(DraraRaSDK.getWebLink("drarara", "A&B", page))
        waitUntil { nav.currentDestination?.id == R.id.webFragment }
        assertEquals(page, nav.currentBackStackEntry!!.arguments!!.getString("url"))
        assertEquals("A&B", nav.currentBackStackEntry!!.arguments!!.getString("title"))
    }
}
