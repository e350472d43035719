/*
 * Robolectric tests of the rebut list. Each test starts a fresh StubBackend and afterwards stops
 * it and drops the database instance. The first test puts a REBUT ListFragment on screen and waits
 * until the backend's rebuts show as a single RebutItemView row. The second drives
 * RebutListAdapter directly with paged data and checks that exactly one row shows each time: an
 * EmptyListItemView when the list is empty and a RebutItemView for one rebut.
 */
package com.drarara.base.ui.list

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarara.base.StubBackend
import com.drarara.base.ui.list.rebut.RebutItemView
import com.drarara.base.ui.list.rebut.RebutListAdapter
import com.drarara.base.ui.list.view.EmptyListItemView
import com.drarara.base.waitUntil
import com.drarara.data.database.AppDatabase
import com.drarara.data.model.Transaction
import com.drarara.data.type.AuditState
import com.drarara.data.type.TransactionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {
    private lateinit var backend: StubBackend
    /**
     * The activity is lazy, so it is built only when a test first uses it, after start() has
     * brought up the backend.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun start() {
        backend = StubBackend()
    }

    @After
    fun stop() {
        backend.stop()
        // Dropping the instance keeps the next test from getting this test's database.
        AppDatabase.destroyInstance()
    }

    /** Lets the main looper run a frame, where the list lays its rows out. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Gives the class of each laid-out child from top to bottom, so the count and kind of rows
     * compare in one list equality.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).javaClass }

    @Test
    fun theBackendsRebutsReplaceTheEmptyRow() {
        val fragment = ListFragment.newInstance(TransactionType.REBUT)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = (fragment.requireView() as RefreshLayout).recyclerView
        waitUntil { frame(); rows(list) == listOf(RebutItemView::class.java) }
    }

    @Test
    fun theEmptyRowGoesWithTheFirstItemsAndComesBackAfterTheLast() {
        val adapter = RebutListAdapter { }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val rebut = Transaction.Rebut(1, "张三", AuditState.REVIEW, "P1", "2026-01-01", "title", "{}", null)
        for ((items, shown) in listOf(
            listOf<Transaction.Rebut>() to EmptyListItemView::class.java,
            listOf(rebut) to RebutItemView::class.java,
            listOf<Transaction.Rebut>() to EmptyListItemView::class.java,
        )) {
            adapter.submitData(activity.lifecycle, PagingData.from(items))
            // a list that counts a row the adapter doesn't have fails its layout
            waitUntil { frame(); rows(list) == listOf(shown) }
            // itemCount stays 1 throughout, because the empty row takes the place of the items
            // when there are none.
            assertEquals(1, adapter.itemCount)
        }
    }
}
