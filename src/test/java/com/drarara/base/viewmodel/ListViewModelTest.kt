/*
 * Checks ListViewModel against StubBackend. refreshed() builds a view model, starts a refresh and
 * waits for a ui event whose action is false, which the test treats as the end of loading. DAO
 * queries then show which transaction numbers landed in the to-do, rebut and uploaded lists.
 * Deletion is checked both in the local database and after a fresh refresh.
 */
package com.drarara.base.viewmodel

import com.drarara.base.StubBackend
import com.drarara.base.io
import com.drarara.base.waitUntil
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListViewModelTest {
    private lateinit var backend: StubBackend
    private val context get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(context).transactionDao()

    @Before
    fun start() {
        backend = StubBackend()
        // the launch reset runs once a process; each test has a database of its own
        TransactionSingleton::class.java.getDeclaredField("hasReset").apply { isAccessible = true }
            .let { (it.get(TransactionSingleton) as java.util.concurrent.atomic.AtomicBoolean).set(false) }
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    private fun refreshed(): ListViewModel {
        val viewModel = ListViewModel().apply { init(context) }
        var done = false
        // Only an action of false, not null, ends the wait; events without an action are ignored.
        viewModel.ui.observeForever { event -> if (event.peekContent().action == false) done = true }
        viewModel.refreshTransactionList()
        waitUntil { done }
        return viewModel
    }

    @Test
    fun refreshFillsTheListsFromTheBackend() {
        refreshed()
        val userId = DraraRaSDK.userId
        runBlocking {
            assertEquals(listOf("P2026001"), io { dao.queryToDoList(userId) }.map { it.transactionNo })
            assertEquals(listOf("P2026002"), io { dao.queryRebutList(userId) }.map { it.transactionNo })
            assertEquals(listOf("P2026003"), io { dao.queryUploadedList(userId) }.map { it.transactionNo })
        }
    }

    @Test
    fun deleteRemovesTheTransactionThereAndHere() {
        val viewModel = refreshed()
        var message: String? = null
        // A second observer keeps the last message posted, which catches the result text of the
        // delete.
        viewModel.ui.observeForever { event -> event.peekContent().message?.let { message = it } }
        viewModel.deleteTransactionFromService("P2026001")
        waitUntil { message != null }
        assertEquals("删除成功", message)
        // The local row can disappear after the message is posted, so its removal is polled
        // separately.
        waitUntil { runBlocking { dao.queryByTransactionNo(DraraRaSDK.userId, "P2026001") } == null }

        // the backend no longer lists it either
        refreshed()
        assertNull(runBlocking { dao.queryByTransactionNo(DraraRaSDK.userId, "P2026001") })
    }
}
