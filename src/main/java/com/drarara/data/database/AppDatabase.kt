package com.drarara.data.database

import IIllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import Illll.Wwwwwwwwwwwwww_2
import android.content.Context
import com.drarara.data.database.dao.TipDao
import com.drarara.data.database.dao.TransactionDao
import com.drarara.data.database.dao.TransactionFileDao

abstract class AppDatabase : Wwwwwwwwwwwwww_2() {

    abstract fun transactionDao(): TransactionDao

    abstract fun transactionFileDao(): TransactionFileDao

    abstract fun tipDao(): TipDao

    /**
     * 删除file字段迁移
     */
    class RemoveFileColumnMigration : Illl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {
        override fun onPostMigrate(database: Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) {
        }
    }

    /**
     * 删除MD5字段迁移
     */
    class RemoveMD5ColumnMigration : Illl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {
        override fun onPostMigrate(database: Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) {
        }
    }

    companion object {
        /**
         * Marked volatile so a thread skipping the lock still sees the fully built instance
         * written inside it.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked: the first read avoids the lock once built; the second read inside the
         * lock stops two racing callers from each building a database.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Wwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2<AppDatabase>(context)
                    .apply {
                        Wwwwwwwwwwwwwwwwwwwwwwwwwwwww_3 = false
                        Wwwwwwwwwwwwwwwwwwwwwwwwwwww = true
                    }
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                    .also { instance = it }
            }

        /**
         * Only drops the cached reference; the next getInstance call builds a new instance.
         */
        fun destroyInstance() {
            instance = null
        }
    }
}
