/*
 * Runs UploadService against StubBackend and checks that a recorded video ends in SUCCEEDED.
 * start() fetches the transaction list into the local database and sets the SDK's cloud settings
 * from the backend config. recordedFile() then stores a video for the first to-do transaction and
 * marks that transaction UPLOAD_WAITING. uploadQueued() adds the transaction to UploadTaskManager,
 * creates the service, and polls the stored uploadState until it reads SUCCEEDED or any state
 * whose name ends in FAILED. The resume test first sends two blocks to the CMS itself, so the
 * service has to carry on from them.
 */
package com.drarara.base.upload

import com.drarara.base.StubBackend
import com.drarara.base.data.repository.CommonRepository
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.base.data.repository.UploadRepository
import com.drarara.base.io
import com.drarara.base.waitUntil
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.ConfigModel
import com.drarara.data.type.FileType
import com.drarara.data.type.UploadState
import com.weltevo.base.extension.encodeMD5
import com.weltevo.base.extension.getBlockFile
import com.weltevo.base.retrofit.common.ResponseResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {
    private lateinit var backend: StubBackend
    private lateinit var repository: TransactionRepository
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = StubBackend()
        repository = TransactionRepository(context)
        // Fills the local database from the backend. recordedFile takes the first to-do
        // transaction from it, so this step must come first.
        io { repository.obtainTransactionList() }
        // The SDK keeps a config only once the cloud settings are known.
        DraraRaSDK.setCloud(config().cloud)
    }

    @After
    fun stop() {
        backend.stop()
        UploadTaskManager.destroyInstance()
        // DraraRaSDK.config is process-wide, so clearing it stops a token changed by one test from
        // reaching the next.
        DraraRaSDK.config = null
        AppDatabase.destroyInstance()
    }

    /** A recorded video of two full 512 KiB blocks plus a tail (three blocks), stored for the to-do transaction. */
    private fun recordedFile(uploadId: String? = null): Pair<Int, File> {
        val dao = repository.database.transactionDao()
        val transaction = io { dao.queryToDoList(DraraRaSDK.userId) }.first()
        // Random(7) yields the same bytes on every run. The file is 2 × 524288 + 1000 = 1049576
        // bytes, which splits at 512 KiB into blocks 0 and 1 of 524288 bytes and a 1000-byte block
        // 2.
        val video = File(context.filesDir, "record.mp4").apply { writeBytes(Random(7).nextBytes(2 * 512 * 1024 + 1000)) }
        // The tips file holds an empty JSON array, and its path is stored on the file row.
        val tips = File(context.filesDir, "tips.json").apply { writeText("[]") }
        io {
            repository.database.transactionFileDao().insertTransactionFile(
                TransactionFileEntity("file-1", transaction.id, video.name, FileType.VIDEO, video.path, tips.path, 0f, uploadId, 0, 0, 0)
            )
            dao.updateTransactionUploadStateById(transaction.id, UploadState.UPLOAD_WAITING)
        }
        return transaction.id to video
    }

    private fun uploadQueued(transactionId: Int) {
        UploadTaskManager.getInstance().addTask(transactionId)
        // The task is added before the service is created, so the queue already holds it when the
        // service starts.
        Robolectric.buildService(UploadService::class.java).create()
        waitUntil {
            io { repository.database.transactionDao().queryTransactionById(transactionId)!!.uploadState }
                .let { it == UploadState.SUCCEEDED || it.toString().endsWith("FAILED") }
        }
    }

    /**
     * config() expects a Success; any other result makes the cast throw.
     */
    private fun config(): ConfigModel = (io { CommonRepository(context).config() } as ResponseResult.Success<*>).data as ConfigModel

    @Test
    fun recordedFileUploadsInBlocksIsMergedAndCommitted() {
        val (id, _) = recordedFile()
        uploadQueued(id)

        assertEquals(UploadState.SUCCEEDED, io { repository.database.transactionDao().queryTransactionById(id)!!.uploadState })
        val file = io { repository.database.transactionFileDao().queryTransactionFileByTransactionId(id) }.first()
        // A progress of 1f means every block was counted.
        assertEquals(1f, file.uploadedProgress)
        // the backend now lists it as uploaded (committed, under review)
        io { repository.obtainTransactionList() }
        assertTrue(io { repository.database.transactionDao().queryUploadedList(DraraRaSDK.userId) }.any { it.id == id })
    }

    @Test
    fun interruptedUploadResumesFromServerBlocksAfterTokenRefresh() {
        val config = config()
        val (id, video) = recordedFile()
        // An earlier run sent blocks 0 and 1 before it stopped.
        val cms = UploadRepository(config.cmsConfig.ipAddr)
        // The upload id is tied to the lowercase MD5 and the length of the whole file as written
        // at this point, before its bytes change below.
        val uploadId = (io { cms.queryCmsUploadId(config.cmsToken, "3", video.encodeMD5.lowercase(), "${video.length()}", config.cmsConfig.videoBucket, "file-1") }
            as ResponseResult.Success).data.uploadId
        // Blocks 0 and 1 are uploaded, each with its own lowercase MD5, so only block 2 is left
        // for the service.
        for (i in 0..1) {
            val block = video.getBlockFile(512 * 1024, i)
            assertTrue(io { cms.uploadBlockFile(config.cmsToken, "${512 * 1024}", block.encodeMD5.lowercase(), config.cmsConfig.videoBucket, "file-1", "3", i, uploadId, FileType.VIDEO, block) } is ResponseResult.Success)
        }
        // Storing the upload id on row file-1 is what the test expects to make the service resume
        // that upload rather than start a new one.
        io { repository.database.transactionFileDao().updateUploadIdById("file-1", uploadId) }
        // Local bytes of those blocks change: were they sent again, the merged file would not match the MD5 given at start.
        video.writeBytes(ByteArray(512 * 1024) + video.readBytes().copyOfRange(512 * 1024, video.length().toInt()))
        // The stored CMS token has expired: the first CMS call answers 401.
        DraraRaSDK.config = config.copy(cmsToken = "expired")

        uploadQueued(id)

        assertEquals(UploadState.SUCCEEDED, io { repository.database.transactionDao().queryTransactionById(id)!!.uploadState })
        // The service must have fetched a new CMS token and written it back into
        // DraraRaSDK.config.
        assertNotEquals("expired", DraraRaSDK.config!!.cmsToken)
    }
}
