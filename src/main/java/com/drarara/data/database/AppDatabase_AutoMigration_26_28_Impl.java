/*
 * Moves the transaction_file table from schema version 26 to 28 by rebuilding it: a new table is
 * created with the kept columns, rows are copied across, the old table is dropped and the new one
 * takes its name, then the spec's post-migrate hook runs.
 */
package com.drarara.data.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_26_28_Impl extends Migration {
  private final AutoMigrationSpec callback = new AppDatabase.RemoveFileColumnMigration();

  public AppDatabase_AutoMigration_26_28_Impl() {
    super(26, 28);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // Any column of the old table not listed here is left behind by the copy below.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_transaction_file` (`id` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `path` TEXT NOT NULL, `tipsPath` TEXT NOT NULL, `uploadedProgress` REAL NOT NULL, `uploadId` TEXT, `md5` TEXT NOT NULL, PRIMARY KEY(`id`))");
    db.execSQL("INSERT INTO `_new_transaction_file` (`path`,`fileName`,`tipsPath`,`uploadId`,`id`,`transactionId`,`fileType`,`uploadedProgress`,`md5`) SELECT `path`,`fileName`,`tipsPath`,`uploadId`,`id`,`transactionId`,`fileType`,`uploadedProgress`,`md5` FROM `transaction_file`");
    db.execSQL("DROP TABLE `transaction_file`");
    db.execSQL("ALTER TABLE `_new_transaction_file` RENAME TO `transaction_file`");
    callback.onPostMigrate(db);
  }
}
