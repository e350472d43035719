package com.drarara.base.data.repository

import com.drarara.base.StubBackend
import com.drarara.base.io
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TransactionRepositoryTest {
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = StubBackend()
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    fun refreshFillsTheLocalListsFromTheBackend() = runBlocking {
        val repository = TransactionRepository(RuntimeEnvironment.getApplication())
        val result = repository.obtainTransactionList()
        assertTrue(result.toString(), result is ResponseResult.Success)

        val dao = repository.database.transactionDao()
        val userId = DraraRaSDK.userId
        assertEquals(listOf("P2026001"), io { dao.queryToDoList(userId) }.map { it.transactionNo })
        assertEquals(listOf("P2026002"), io { dao.queryRebutList(userId) }.map { it.transactionNo })
        assertEquals(listOf("P2026003"), io { dao.queryUploadedList(userId) }.map { it.transactionNo })
    }

    @Test
    fun deletedTransactionLeavesTheBackendAndTheNextRefresh() = runBlocking {
        val repository = TransactionRepository(RuntimeEnvironment.getApplication())
        repository.obtainTransactionList()

        assertTrue(repository.deleteFileAndTips("P2026001") is ResponseResult.Success)
        // a second delete finds nothing there any more
        assertTrue(repository.deleteFileAndTips("P2026001") is ResponseResult.Error)

        repository.obtainTransactionList()
        assertNull(repository.database.transactionDao().queryByTransactionNo(DraraRaSDK.userId, "P2026001"))
    }
}
