/*
 * Reads and writes transaction_file rows through Room. Whole entities are inserted or deleted,
 * rows are fetched or removed by transactionId, and the uploadId and uploadedProgress columns are
 * updated one row at a time by id.
 */
package com.drarara.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.drarara.data.database.entity.TransactionFileEntity

@Dao
interface TransactionFileDao {

    /**
     * REPLACE means that inserting an entity whose primary key already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransactionFile(entity: TransactionFileEntity)


    @Delete
    suspend fun deleteTransactionFile(entity: TransactionFileEntity)

    /**
     * This is not suspend, so this query and the delete below block the calling thread. Room
     * rejects them on the main thread unless the database was built to allow that.
     */
    @Query("SELECT * FROM transaction_file WHERE transactionId = :transactionId")
    fun queryTransactionFileByTransactionId(transactionId: Int): List<TransactionFileEntity>

    @Query("DELETE FROM transaction_file WHERE transactionId = :transactionId")
    fun deleteTransactionFilesByTransactionId(transactionId: Int)

    /**
     * If no row has this id, nothing changes and no error is raised; the same holds for the
     * progress update below.
     */
    @Query("UPDATE transaction_file SET uploadId = :uploadId WHERE id = :id")
    suspend fun updateUploadIdById(id: String, uploadId: String)

    @Query("UPDATE transaction_file SET uploadedProgress = :progress WHERE id = :id")
    suspend fun updateUploadedProgressById(id: String, progress: Float)

}
