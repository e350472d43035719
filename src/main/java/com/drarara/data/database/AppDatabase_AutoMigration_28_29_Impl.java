/*
 * Moves the schema from version 28 to 29 by adding three non-null integer columns to
 * transaction_file; their defaults fill existing rows, so no copy is needed.
 */
package com.drarara.data.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_28_29_Impl extends Migration {
  public AppDatabase_AutoMigration_28_29_Impl() {
    super(28, 29);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // Existing rows get -1 here and in the third column, and 1 as recordIndex.
    db.execSQL("ALTER TABLE `transaction_file` ADD COLUMN `stopTipSequenceNumber` INTEGER NOT NULL DEFAULT -1");
    db.execSQL("ALTER TABLE `transaction_file` ADD COLUMN `recordIndex` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `transaction_file` ADD COLUMN `stopSecondTipSequenceNumber` INTEGER NOT NULL DEFAULT -1");
  }
}
