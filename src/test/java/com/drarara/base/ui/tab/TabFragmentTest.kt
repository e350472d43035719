/*
 * Checks that the list deep link builds the tab screen. With the rebut flag set, the pager has one
 * page; without it, two. The test navigates a second time on the same controller, to test the
 * unflagged case after the flagged one. currentView finds the shown fragment's view through the
 * nav host, so the pager can be inspected.
 */
package com.drarara.base.ui.tab

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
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
 * The list deep link lands on the tab screen: one rebut page, or the to-do and uploaded tabs.
 */
@RunWith(RobolectricTestRunner::class)
class TabFragmentTest {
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
    fun listLinkOpensOneRebutPageOrTwoTabs() {
        nav.navigate(DraraRaSDK.getListLink("drarara", true))
        waitUntil { nav.currentDestination?.id == R.id.tabFragment }
        // The flag reaches the destination's arguments, and the pager has exactly one page.
        assertEquals(true, nav.currentBackStackEntry!!.arguments!!.getBoolean("isRebut"))
        assertEquals(1, currentView<TabView>().viewPager.adapter!!.itemCount)

        nav.navigate(DraraRaSDK.getListLink("drarara", false))
        // The second navigation is done once the current entry carries the cleared flag.
        waitUntil { nav.currentBackStackEntry!!.arguments!!.getBoolean("isRebut") == false }
        // While the new screen is still being built, the primary fragment may be missing or have
        // no view. Those failures count as not ready yet, and the wait keeps going.
        waitUntil { runCatching { currentView<TabView>().viewPager.adapter!!.itemCount == 2 }.getOrDefault(false) }
    }


    private inline fun <reified V> currentView(): V {
        // The first fragment in the activity is taken to be the nav host, and its primary
        // navigation fragment is the destination now shown.
        val host = (nav.context as AppCompatActivity).supportFragmentManager.fragments.first() as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!.requireView() as V
    }
}
