/*
 * Exercises AppDatabase on Robolectric's SQLite. The first test writes a transaction with two
 * files, a tip and two second tips. It then reads them back through the relation queries, the
 * argument order of queryByTransactionNo, the list queries and the tip delete. The second test
 * builds a version 26 database file by hand, with the old transaction_file columns, opens it
 * through AppDatabase so that migration runs, and checks the carried-over row. tearDown closes and
 * drops the shared instance, so each test opens its own.
 */
package com.drarara.data.database

import android.database.sqlite.SQLiteDatabase
import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.type.AuditState
import com.drarara.data.type.FileType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState
import com.drarara.data.util.DATABASE_NAME
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Closes the open connection before the shared instance is dropped.
        AppDatabase.getInstance(context).close()
        AppDatabase.destroyInstance()
    }

    @Test
    fun storesATransactionWithItsFilesAndTips() = runBlocking {
        val db = AppDatabase.getInstance(context)
        db.transactionDao().insertTransaction(
            TransactionEntity(
                id = 7, transactionNo = "P-7", transactionTitle = "Life", transactionMeta = "[]",
                transactionType = TransactionType.TODO, makeTime = "2024-01-02", policyHolderName = "Li",
                userId = "u1", uploadState = UploadState.UPLOAD_WAITING, auditState = AuditState.TODO
            )
        )
        // Two files of different types under transaction 7 let the relation check both rows.
        db.transactionFileDao().insertTransactionFile(file("f1", 7, FileType.VIDEO))
        db.transactionFileDao().insertTransactionFile(file("f2", 7, FileType.PDF))
        db.tipDao().insertTip(TipEntity(id = 3, transactionId = 7, sequenceNumber = 0, mainNode = "n", mainName = "name", mainTitle = "title"))
        // The second tips go in out of sequence order: id 1 has sequence 1 and id 2 has sequence
        // 0.
        db.tipDao().insertSecondTips(listOf(secondTip(1, 3, 1), secondTip(2, 3, 0)))
        // Progress is changed by file id after the insert, so the relation read must show 0.5
        // rather than the 0 the row was inserted with.
        db.transactionFileDao().updateUploadedProgressById("f1", 0.5f)

        // The !! makes the test fail at once if row 7 is not found.
        val stored = db.transactionDao().queryTransactionAndFileById(7)!!
        assertEquals("P-7", stored.transaction.transactionNo)
        assertEquals(UploadState.UPLOAD_WAITING, stored.transaction.uploadState)
        assertEquals(mapOf("f1" to FileType.VIDEO, "f2" to FileType.PDF), stored.files.associate { it.id to it.fileType })
        assertEquals(0.5f, stored.files.first { it.id == "f1" }.uploadedProgress)
        // userId comes first, as in the SQL
        assertEquals(7, db.transactionDao().queryByTransactionNo("u1", "P-7")!!.id)
        // With the arguments swapped, nothing is found.
        assertNull(db.transactionDao().queryByTransactionNo("P-7", "u1"))
        assertEquals(listOf(7), db.transactionDao().queryToDoList("u1").map { it.id })

        val tips = db.tipDao().queryTipAndSecondTips(7)
        // There is one tip, and both second tips are attached to it through tipId 3.
        assertEquals(1, tips.size)
        assertEquals(setOf(1, 2), tips[0].secondTips.map { it.id }.toSet())
        // Only the first second tip's type is checked. Both are VOICE, so their order does not
        // matter.
        assertEquals(TemplateType.VOICE, tips[0].secondTips[0].templateType)

        // the blocking queries run off the main thread, as their callers do
        withContext(Dispatchers.IO) {
            assertEquals(listOf("f1", "f2"), db.transactionFileDao().queryTransactionFileByTransactionId(7).map { it.id }.sorted())
            // An UPLOAD_WAITING transaction counts as not uploaded.
            assertEquals(listOf(7), db.transactionDao().queryNotUploadList("u1").map { it.transaction.id })
        }
        db.tipDao().deleteTipAndSecondTipByTransactionId(7)
        // Deleting by transaction id leaves no tips.
        assertEquals(0, db.tipDao().queryTipAndSecondTips(7).size)
    }

    @Test
    fun migratesAVersion26DatabaseTo30() = runBlocking {
        // The databases folder may not exist yet in a fresh Robolectric app, and
        // openOrCreateDatabase does not create parent folders.
        context.getDatabasePath(DATABASE_NAME).parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DATABASE_NAME), null).apply {
            // The old tables are written with the same quoted names and column types that Room
            // uses.
            execSQL("CREATE TABLE `second_tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tipId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `subTitle` TEXT NOT NULL, `groupInfo` TEXT NOT NULL, `canPlayVoice` INTEGER NOT NULL, `canSkip` INTEGER NOT NULL, `isAutoChoose` INTEGER NOT NULL, `amendmentCausePreset` TEXT NOT NULL, `auditCausePreset` TEXT NOT NULL, `templateDesc` TEXT NOT NULL, `templateType` INTEGER NOT NULL, `faceIsOpen` INTEGER NOT NULL, `faceBuckleScore` INTEGER NOT NULL, `salesmanFaceCount` INTEGER NOT NULL, `insuredFaceCount` INTEGER NOT NULL, `policyholderFaceCount` INTEGER NOT NULL, `template` TEXT NOT NULL)")
            execSQL("CREATE INDEX `index_second_tips_id` ON `second_tips` (`id`)")
            execSQL("CREATE TABLE `tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `mainNode` TEXT NOT NULL, `mainName` TEXT NOT NULL, `mainTitle` TEXT NOT NULL)")
            execSQL("CREATE TABLE `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionNo` TEXT NOT NULL, `transactionTitle` TEXT NOT NULL, `transactionMeta` TEXT, `transactionType` INTEGER NOT NULL, `makeTime` TEXT NOT NULL, `policyHolderName` TEXT NOT NULL, `userId` TEXT NOT NULL, `uploadState` INTEGER, `auditState` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)")
            // version 26: transaction_file still has `file` and `md5`
            execSQL("CREATE TABLE `transaction_file` (`id` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `path` TEXT NOT NULL, `tipsPath` TEXT NOT NULL, `uploadedProgress` REAL NOT NULL, `uploadId` TEXT, `md5` TEXT NOT NULL, `file` TEXT, PRIMARY KEY(`id`))")
            // The old row has fileType 1, progress 1.0 and upload id up-1, plus md5 and file
            // values that the newer schema no longer has.
            execSQL(
                "INSERT INTO `transaction_file` VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>("old", 4, "a.mp4", 1, "/a.mp4", "/a.json", 1.0, "up-1", "abc", "x")
            )
            // Setting user_version to 26 is what makes Room treat the file as an old database and
            // run its migrations from 26.
            version = 26
            close()
        }

        // Opening the database through AppDatabase runs the migration before this query returns.
        val files = withContext(Dispatchers.IO) {
            AppDatabase.getInstance(context).transactionFileDao().queryTransactionFileByTransactionId(4)
        }
        assertEquals(
            listOf(TransactionFileEntity("old", 4, "a.mp4", FileType.VIDEO, "/a.mp4", "/a.json", 1.0f, "up-1", 1, -1, -1)),
            files
        )
    }

    /**
     * Builds a file row whose name and paths come from its id, so f1 gives f1.bin, /f1 and
     * /f1.json, with zero progress and no upload id.
     */
    private fun file(id: String, transactionId: Int, type: FileType) =
        TransactionFileEntity(id, transactionId, "$id.bin", type, "/$id", "/$id.json", 0f, null, 1, -1, -1)

    /**
     * Builds a VOICE second tip; only id, tipId and sequence vary between calls.
     */
    private fun secondTip(id: Int, tipId: Int, sequence: Int) = SecondTipEntity(
        id = id, tipId = tipId, sequenceNumber = sequence, subTitle = "s", groupInfo = "g", canPlayVoice = true,
        canSkip = false, isAutoChoose = false, amendmentCausePreset = "", auditCausePreset = "", templateDesc = "d",
        templateType = TemplateType.VOICE, faceIsOpen = false, faceBuckleScore = 0, salesmanFaceCount = 1,
        insuredFaceCount = 0, policyholderFaceCount = 0, template = "{}"
    )
}
