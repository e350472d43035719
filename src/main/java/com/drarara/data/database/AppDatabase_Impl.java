/*
 * Stores the app's data in four SQLite tables through Room: second_tips, tips, transactions and
 * transaction_file. createOpenHelper builds the connection helper, with a delegate that creates
 * the tables on a new file at schema version 30. Before migrations, the delegate removes leftover
 * sync triggers. After opening, it compares each table's live layout with the expected one and
 * fails on the first mismatch. The three DAO accessors each build one implementation on first use
 * and cache it in a volatile field shared across threads. clearAllTables empties every table in
 * one transaction, then checkpoints and compacts the file.
 */
package com.drarara.data.database;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;

import android.content.Context;
import android.database.Cursor;

import com.drarara.data.database.dao.TipDao;
import com.drarara.data.database.dao.TipDao_Impl;
import com.drarara.data.database.dao.TransactionDao;
import com.drarara.data.database.dao.TransactionDao_Impl;
import com.drarara.data.database.dao.TransactionFileDao;
import com.drarara.data.database.dao.TransactionFileDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete AppDatabase whose open-helper hooks set state inherited from RoomDatabase, such as
 * mDatabase, and walk the inherited mCallbacks list.
 */
@SuppressWarnings("deprecation")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until tipDao() first runs; volatile so a thread reading it outside the lock sees an
   * instance fully built by another thread.
   */
  private volatile TipDao _tipDao;

  /**
   * Cached by transactionDao() under the same double-checked scheme as _tipDao.
   */
  private volatile TransactionDao _transactionDao;

  /**
   * Cached by transactionFileDao() under the same double-checked scheme as _tipDao.
   */
  private volatile TransactionFileDao _transactionFileDao;

  /**
   * Deletes every row of the four entity tables but keeps their schema and room_master_table, so
   * the database stays valid for the next open.
   */
  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the configuration allows main-thread queries,
    // because the deletes and VACUUM below can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Opening the transaction through RoomDatabase rather than _db makes all four DELETEs commit
      // together or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `second_tips`");
      _db.execSQL("DELETE FROM `tips`");
      _db.execSQL("DELETE FROM `transactions`");
      _db.execSQL("DELETE FROM `transaction_file`");
      // Skipped if any DELETE throws, in which case endTransaction in the finally block rolls all
      // four back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no outer transaction is still open on this connection. Otherwise
      // the checkpoint above is the last step.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so pages freed by the deletes go back to the file system;
        // SQLite rejects VACUUM inside a transaction.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists the four tables whose writes observers are told about; the empty maps mean no shadow
   * tables or views need mapping to base tables.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "second_tips","tips","transactions","transaction_file");
  }

  /**
   * Builds the helper behind every connection: the delegate supplies the create, migrate and
   * validate hooks, and the framework helper opens the file named in the configuration.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 30 is the schema version this delegate describes; a file at a lower version is upgraded
    // through the migrations before onValidateSchema runs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `second_tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tipId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `subTitle` TEXT NOT NULL, `groupInfo` TEXT NOT NULL, `canPlayVoice` INTEGER NOT NULL, `canSkip` INTEGER NOT NULL, `isAutoChoose` INTEGER NOT NULL, `amendmentCausePreset` TEXT NOT NULL, `auditCausePreset` TEXT NOT NULL, `templateDesc` TEXT NOT NULL, `templateType` INTEGER NOT NULL, `faceIsOpen` INTEGER NOT NULL, `faceBuckleScore` INTEGER NOT NULL, `salesmanFaceCount` INTEGER NOT NULL, `insuredFaceCount` INTEGER NOT NULL, `policyholderFaceCount` INTEGER NOT NULL, `template` TEXT NOT NULL)");
        // The only explicit index; onValidateSchema expects it under this name as a non-unique
        // ascending index on id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_second_tips_id` ON `second_tips` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `mainNode` TEXT NOT NULL, `mainName` TEXT NOT NULL, `mainTitle` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionNo` TEXT NOT NULL, `transactionTitle` TEXT NOT NULL, `transactionMeta` TEXT, `transactionType` INTEGER NOT NULL, `makeTime` TEXT NOT NULL, `policyHolderName` TEXT NOT NULL, `userId` TEXT NOT NULL, `uploadState` INTEGER, `auditState` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        // Unlike the other tables, rows here are keyed by a caller-supplied TEXT id, not an
        // autoincrement. The last three columns carry defaults 1, -1 and -1, so inserts that omit
        // them still satisfy NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_file` (`id` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `path` TEXT NOT NULL, `tipsPath` TEXT NOT NULL, `uploadedProgress` REAL NOT NULL, `uploadId` TEXT, `recordIndex` INTEGER NOT NULL DEFAULT 1, `stopTipSequenceNumber` INTEGER NOT NULL DEFAULT -1, `stopSecondTipSequenceNumber` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity. The value written here equals the two hash arguments
        // passed after the delegate, so a later open can tell whether the file was built from this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bfdec0b83918893b45b50ff50405475')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `second_tips`");
        _db.execSQL("DROP TABLE IF EXISTS `tips`");
        _db.execSQL("DROP TABLE IF EXISTS `transactions`");
        _db.execSQL("DROP TABLE IF EXISTS `transaction_file`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // The callbacks do no work here; each entry is only checked for null.
            ((RoomDatabase.Callback) mCallbacks.get(_i)).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The inherited mDatabase must hold this connection before the invalidation tracker is set
        // up on it, since the tracker works through the live connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).getClass();
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        final List<String> _dropFtsSyncTriggerStatements = new ArrayList<String>();
        Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            final String _name = _cursor.getString(0);
            if (_name.startsWith("room_fts_content_sync_")) {
              _dropFtsSyncTriggerStatements.add("DROP TRIGGER IF EXISTS " + _name);
            }
          }
        } finally {
          _cursor.close();
        }
        for (String _sql : _dropFtsSyncTriggerStatements) {
          _db.execSQL(_sql);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSecondTips = new HashMap<String, TableInfo.Column>(18);
        // Column arguments are name, declared type, NOT NULL flag, position in the primary key (1
        // for the key column, 0 otherwise) and default value text.
        _columnsSecondTips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("tipId", new TableInfo.Column("tipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("subTitle", new TableInfo.Column("subTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("groupInfo", new TableInfo.Column("groupInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("canPlayVoice", new TableInfo.Column("canPlayVoice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("canSkip", new TableInfo.Column("canSkip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("isAutoChoose", new TableInfo.Column("isAutoChoose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("amendmentCausePreset", new TableInfo.Column("amendmentCausePreset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("auditCausePreset", new TableInfo.Column("auditCausePreset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("templateDesc", new TableInfo.Column("templateDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("templateType", new TableInfo.Column("templateType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("faceIsOpen", new TableInfo.Column("faceIsOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("faceBuckleScore", new TableInfo.Column("faceBuckleScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("salesmanFaceCount", new TableInfo.Column("salesmanFaceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("insuredFaceCount", new TableInfo.Column("insuredFaceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("policyholderFaceCount", new TableInfo.Column("policyholderFaceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTips.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondTips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondTips = new HashSet<TableInfo.Index>(1);
        // Mirrors the CREATE INDEX statement: same name, not unique, column id, ascending order.
        _indicesSecondTips.add(new TableInfo.Index("index_second_tips_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoSecondTips = new TableInfo("second_tips", _columnsSecondTips, _foreignKeysSecondTips, _indicesSecondTips);
        final TableInfo _existingSecondTips = TableInfo.read(_db, "second_tips");
        // TableInfo equality covers the table name, columns, foreign keys and indices, so an extra
        // or missing index fails here as well as a changed column.
        if (!_infoSecondTips.equals(_existingSecondTips)) {
          return new RoomOpenHelper.ValidationResult(false, "second_tips(com.drarara.data.database.entity.SecondTipEntity).\n"
                  + " Expected:\n" + _infoSecondTips + "\n"
                  + " Found:\n" + _existingSecondTips);
        }
        final HashMap<String, TableInfo.Column> _columnsTips = new HashMap<String, TableInfo.Column>(6);
        _columnsTips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("mainNode", new TableInfo.Column("mainNode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("mainName", new TableInfo.Column("mainName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTips.put("mainTitle", new TableInfo.Column("mainTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTips = new HashSet<TableInfo.Index>(0);
        // tips has no indices or foreign keys, so only its six columns decide the match.
        final TableInfo _infoTips = new TableInfo("tips", _columnsTips, _foreignKeysTips, _indicesTips);
        final TableInfo _existingTips = TableInfo.read(_db, "tips");
        if (!_infoTips.equals(_existingTips)) {
          return new RoomOpenHelper.ValidationResult(false, "tips(com.drarara.data.database.entity.TipEntity).\n"
                  + " Expected:\n" + _infoTips + "\n"
                  + " Found:\n" + _existingTips);
        }
        final HashMap<String, TableInfo.Column> _columnsTransactions = new HashMap<String, TableInfo.Column>(11);
        _columnsTransactions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transactionNo", new TableInfo.Column("transactionNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transactionTitle", new TableInfo.Column("transactionTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // transactionMeta and uploadState are this table's only nullable columns (false flag),
        // matching the two columns created without NOT NULL.
        _columnsTransactions.put("transactionMeta", new TableInfo.Column("transactionMeta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transactionType", new TableInfo.Column("transactionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("makeTime", new TableInfo.Column("makeTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("policyHolderName", new TableInfo.Column("policyHolderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("uploadState", new TableInfo.Column("uploadState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("auditState", new TableInfo.Column("auditState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactions = new TableInfo("transactions", _columnsTransactions, _foreignKeysTransactions, _indicesTransactions);
        final TableInfo _existingTransactions = TableInfo.read(_db, "transactions");
        if (!_infoTransactions.equals(_existingTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "transactions(com.drarara.data.database.entity.TransactionEntity).\n"
                  + " Expected:\n" + _infoTransactions + "\n"
                  + " Found:\n" + _existingTransactions);
        }
        final HashMap<String, TableInfo.Column> _columnsTransactionFile = new HashMap<String, TableInfo.Column>(11);
        // The TEXT id sits at primary-key position 1, matching PRIMARY KEY(`id`) in the CREATE
        // statement.
        _columnsTransactionFile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("transactionId", new TableInfo.Column("transactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("tipsPath", new TableInfo.Column("tipsPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("uploadedProgress", new TableInfo.Column("uploadedProgress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uploadId is this table's only nullable column.
        _columnsTransactionFile.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as SQL text, so "1", "-1" and "-1" must match the DEFAULT clauses
        // exactly; changing either side alone fails validation.
        _columnsTransactionFile.put("recordIndex", new TableInfo.Column("recordIndex", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("stopTipSequenceNumber", new TableInfo.Column("stopTipSequenceNumber", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionFile.put("stopSecondTipSequenceNumber", new TableInfo.Column("stopSecondTipSequenceNumber", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionFile = new TableInfo("transaction_file", _columnsTransactionFile, _foreignKeysTransactionFile, _indicesTransactionFile);
        final TableInfo _existingTransactionFile = TableInfo.read(_db, "transaction_file");
        if (!_infoTransactionFile.equals(_existingTransactionFile)) {
          return new RoomOpenHelper.ValidationResult(false, "transaction_file(com.drarara.data.database.entity.TransactionFileEntity).\n"
                  + " Expected:\n" + _infoTransactionFile + "\n"
                  + " Found:\n" + _existingTransactionFile);
        }
        // Reached only when all four tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6bfdec0b83918893b45b50ff50405475", "6bfdec0b83918893b45b50ff50405475");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before any file is opened, because the framework helper needs it
    // to locate the database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The final false keeps the file out of the no-backup directory; the configured name picks the
    // file to open.
    return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback, false);
  }

  /**
   * Returns the same three migration objects on each call. The spec map goes unread because
   * getRequiredAutoMigrationSpecs reports no specs.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new AppDatabase_AutoMigration_26_28_Impl(),
        new AppDatabase_AutoMigration_28_29_Impl(),
        new AppDatabase_AutoMigration_29_30_Impl());
  }

  /**
   * An empty set tells Room that no AutoMigrationSpec instances have to be supplied when the
   * database is built.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * that every required type converter was supplied.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TipDao.class, TipDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TransactionDao.class, TransactionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TransactionFileDao.class, TransactionFileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: the unlocked read serves the usual case, and the second check
   * inside the lock keeps two racing threads from both building a TipDao_Impl. Every call after
   * the first returns the same instance.
   */
  @Override
  public TipDao tipDao() {
    if (_tipDao != null) {
      return _tipDao;
    } else {
      synchronized(this) {
        if(_tipDao == null) {
          _tipDao = new TipDao_Impl(this);
        }
        return _tipDao;
      }
    }
  }

  /**
   * Same double-checked creation as tipDao(), caching one TransactionDao_Impl.
   */
  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    } else {
      synchronized(this) {
        if(_transactionDao == null) {
          _transactionDao = new TransactionDao_Impl(this);
        }
        return _transactionDao;
      }
    }
  }

  /**
   * Same double-checked creation as tipDao(), caching one TransactionFileDao_Impl.
   */
  @Override
  public TransactionFileDao transactionFileDao() {
    if (_transactionFileDao != null) {
      return _transactionFileDao;
    } else {
      synchronized(this) {
        if(_transactionFileDao == null) {
          _transactionFileDao = new TransactionFileDao_Impl(this);
        }
        return _transactionFileDao;
      }
    }
  }
}
