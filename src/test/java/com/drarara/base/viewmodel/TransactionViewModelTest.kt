/*
 * Checks TransactionViewModel on a to-do transaction that storeToDoTransaction creates, with one
 * video row for each given record index. Each segment's video file is written to filesDir with its
 * own text, while its tips JSON path is stored but never written. The tests cover listing segments
 * through the transactionFiles flow, fetching tips for a position from StubBackend, and deleting a
 * segment.
 */
package com.drarara.base.viewmodel

import com.drarara.base.StubBackend
import com.drarara.base.io
import com.drarara.base.storeToDoTransaction
import com.drarara.base.waitUntil
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.type.FileType
import com.drarara.data.type.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransactionViewModelTest {
    private lateinit var backend: StubBackend
    private val context get() = RuntimeEnvironment.getApplication()
    private val database get() = AppDatabase.getInstance(context)

    @Before
    fun start() {
        backend = StubBackend()
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    /**
     * Returns the new transaction id. Record index k gives file id file-k and the paths
     * segmentk.mp4 and segmentk.json, so index 3 gives file-3 and segment3.mp4.
     */
    private fun storeTransaction(vararg recordIndexes: Int): Int = runBlocking {
        val id = storeToDoTransaction(database, UploadState.NOT_UPLOAD)
        recordIndexes.forEach { index ->
            val video = File(context.filesDir, "segment$index.mp4").apply { writeText("video $index") }
            database.transactionFileDao().insertTransactionFile(
                TransactionFileEntity(
                    "file-$index", id, video.name, FileType.VIDEO, video.path,
                    File(context.filesDir, "segment$index.json").path, 0F, null, index, index, 0
                )
            )
        }
        id
    }

    private fun viewModel(transactionId: Int) = TransactionViewModel().apply { init(context, transactionId) }

    @Test
    fun segmentsOfAStoredTransactionAreListed() {
        val viewModel = viewModel(storeTransaction(0, 1))
        var files: List<TransactionFileEntity>? = null
        // The flow is collected on the main dispatcher and cancelled once a list arrives, so the
        // collector does not outlive the test.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.transactionFiles.collect { files = it } }
        waitUntil { files != null }
        scope.cancel()
        // The indexes are sorted because the query order is not what is under test.
        assertEquals(listOf(0, 1), files!!.map { it.recordIndex }.sorted())
    }

    @Test
    fun recordFetchesTipsAndStoresThem() {
        val id = storeTransaction(3)
        val viewModel = viewModel(id)
        viewModel.obtainTips(0)
        var action: Any? = null
        // The observer is added after obtainTips is called, so the check relies on LiveData
        // handing its latest value to a late observer.
        viewModel.ui.observeForever { event -> event.peekContent().action?.let { action = it } }
        waitUntil { action != null }
        // the record index of the segment at that position
        assertEquals(3, action)
        // Tips fetched from the backend are stored under the transaction id.
        assertTrue(io { database.tipDao().queryTips(id) }.isNotEmpty())
    }

    @Test
    fun deleteMarksTheTransactionNotRecorded() {
        val id = storeTransaction(0, 1)
        val viewModel = viewModel(id)
        // Deleting position 0 removes the segment with record index 0. The transaction still drops
        // to NOT_RECORD, although index 1 is left.
        viewModel.deleteVideoInfo(0)
        waitUntil {
            io { database.transactionDao().queryTransactionById(id)!!.uploadState } == UploadState.NOT_RECORD
        }
        val left = io { database.transactionFileDao().queryTransactionFileByTransactionId(id) }
        assertEquals(listOf(1), left.map { it.recordIndex })
        // The segment's video file is removed from disk together with its row.
        assertTrue(!File(context.filesDir, "segment0.mp4").exists())
    }
}
