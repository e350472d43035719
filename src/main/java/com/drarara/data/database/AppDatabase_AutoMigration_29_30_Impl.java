/*
 * Moves transaction_file from schema version 29 to 30 by rebuilding it without the md5 column: a
 * new table keeps the other eleven columns, rows are copied, the old table is dropped and the new
 * one renamed, and the spec's post-migrate hook runs last.
 */
package com.drarara.data.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_29_30_Impl extends Migration {
  private final AutoMigrationSpec callback = new AppDatabase.RemoveMD5ColumnMigration();

  public AppDatabase_AutoMigration_29_30_Impl() {
    super(29, 30);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // The DEFAULT clauses are restated so the rebuilt table still fills these columns when an
    // insert omits them.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_transaction_file` (`id` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `path` TEXT NOT NULL, `tipsPath` TEXT NOT NULL, `uploadedProgress` REAL NOT NULL, `uploadId` TEXT, `recordIndex` INTEGER NOT NULL DEFAULT 1, `stopTipSequenceNumber` INTEGER NOT NULL DEFAULT -1, `stopSecondTipSequenceNumber` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))");
    db.execSQL("INSERT INTO `_new_transaction_file` (`path`,`fileName`,`tipsPath`,`stopTipSequenceNumber`,`uploadId`,`id`,`recordIndex`,`stopSecondTipSequenceNumber`,`transactionId`,`fileType`,`uploadedProgress`) SELECT `path`,`fileName`,`tipsPath`,`stopTipSequenceNumber`,`uploadId`,`id`,`recordIndex`,`stopSecondTipSequenceNumber`,`transactionId`,`fileType`,`uploadedProgress` FROM `transaction_file`");
    db.execSQL("DROP TABLE `transaction_file`");
    db.execSQL("ALTER TABLE `_new_transaction_file` RENAME TO `transaction_file`");
    // Runs after the rename, so the hook sees the final table.
    callback.onPostMigrate(db);
  }
}
