/*
 * Keeps one process-wide Room database and hands out its transaction, transaction file and tip
 * DAOs. getInstance builds it lazily on first use. destroyInstance closes it, so the next
 * getInstance builds a fresh one.
 */
package com.drarara.data.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import com.drarara.data.database.dao.TipDao
import com.drarara.data.database.dao.TransactionDao
import com.drarara.data.database.dao.TransactionFileDao
import com.drarara.data.util.DATABASE_NAME

abstract class AppDatabase : RoomDatabase() {

    abstract fun transactionDao(): TransactionDao

    abstract fun transactionFileDao(): TransactionFileDao

    abstract fun tipDao(): TipDao

    /**
     * 删除file字段迁移
     */
    class RemoveFileColumnMigration : AutoMigrationSpec {
        override fun onPostMigrate(database: SupportSQLiteDatabase) {
        }
    }

    /**
     * 删除MD5字段迁移
     */
    class RemoveMD5ColumnMigration : AutoMigrationSpec {
        override fun onPostMigrate(database: SupportSQLiteDatabase) {
        }
    }

    companion object {
        /**
         * Volatile so a thread taking the unlocked fast path in getInstance sees an instance
         * published by another thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock because two threads can both miss on the fast
                // path; only the first one to enter builds, and the second reuses its result.
                instance ?: Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                    // requireMigration = false, allowDestructiveMigrationOnDowngrade = true
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }

        /**
         * Closes and drops the cached instance; the next getInstance call builds a new instance.
         */
        fun destroyInstance() {
            synchronized(this) {
                instance?.close()
                instance = null
            }
        }
    }
}
