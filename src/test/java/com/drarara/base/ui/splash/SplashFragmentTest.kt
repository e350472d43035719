package com.drarara.base.ui.splash

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.drarara.base.R
import com.drarara.base.StubBackend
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
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        nav = host.navController
        // the SDK graph as the start, as an app enters it
        nav.graph = nav.navInflater.inflate(R.navigation.app_nav_fragment).apply {
            setStartDestination(R.id.drarara_nav_graph)
        }
        waitUntil { nav.currentDestination?.id == R.id.drararaSplashFragment }
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    fun transactionLinkOpensTheTransactionScreen() {
        nav.navigate(DraraRaSDK.getTransactionLink("drarara", 7))
        waitUntil { nav.currentDestination?.id == R.id.transactionFragment }
        assertEquals(7, nav.currentBackStackEntry!!.arguments!!.getInt("transactionId"))
    }
}
