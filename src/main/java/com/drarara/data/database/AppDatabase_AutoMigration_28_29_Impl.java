package com.drarara.data.database;

import migration.SchemaMigration;

class AppDatabase_AutoMigration_28_29_Impl extends SchemaMigration {
  public AppDatabase_AutoMigration_28_29_Impl() {
    super(28, 29);
  }

  @Override
  public void migrate(sqlite.SqlDatabase db) {
    // SQLite needs a default for NOT NULL columns added this way. Existing rows get -1 for both
    // stop numbers and 1 for recordIndex.
    db.execSql("ALTER TABLE `transaction_file` ADD COLUMN `stopTipSequenceNumber` INTEGER NOT NULL DEFAULT -1");
    db.execSql("ALTER TABLE `transaction_file` ADD COLUMN `recordIndex` INTEGER NOT NULL DEFAULT 1");
    db.execSql("ALTER TABLE `transaction_file` ADD COLUMN `stopSecondTipSequenceNumber` INTEGER NOT NULL DEFAULT -1");
  }
}
