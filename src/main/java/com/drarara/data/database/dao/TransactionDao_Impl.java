/*
 * Stores, deletes and reads rows of the `transactions` table through Room, and attaches each
 * transaction's rows from `transaction_file` when a caller asks for the combined
 * `TransactionAndFileEntity`. Writes run through adapters and shared statements that the
 * constructor prepares once and every call reuses, each inside its own database transaction. Reads
 * come in four forms: suspending calls, blocking calls, an observable `LiveData`, and
 * `PagingSource` pages. Reads with files take two passes over one cursor. The first pass gathers
 * the transaction ids into a map of empty lists, the relation helper fills those lists in chunks
 * of up to 999 ids, and the second pass builds the results. The shared `Converters` instance turns
 * the enum fields into the integers stored in the columns and back again.
 */
package com.drarara.data.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.paging.PagingSource;
import androidx.room.paging.LimitOffsetPagingSource;

import androidx.collection.LongSparseArray;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import com.drarara.data.database.Converters;
import com.drarara.data.database.entity.TransactionAndFileEntity;
import com.drarara.data.database.entity.TransactionEntity;
import com.drarara.data.database.entity.TransactionFileEntity;
import com.drarara.data.type.AuditState;
import com.drarara.data.type.FileType;
import com.drarara.data.type.TransactionType;
import com.drarara.data.type.UploadState;

import kotlin.coroutines.Continuation;

import kotlin.Unit;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `TransactionDao` on one `RoomDatabase`. All SQL for the `transactions` table lives
 * here, along with the lookup of `transaction_file` rows that belong to each transaction.
 * Instances hold only prepared statement wrappers and a converter, so one instance can serve many
 * calls.
 */
public final class TransactionDao_Impl implements TransactionDao {
  /**
   * The database every statement, cursor and transaction in this class uses. Invalidation for
   * `LiveData` and `PagingSource` results also comes from this database's tracker.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole `TransactionEntity` rows with `INSERT OR REPLACE`. Both insert methods use it,
   * for one entity or for a list.
   */
  private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;

  /**
   * Deletes entities by matching only their `id`. The other fields of the passed entity are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __deletionAdapterOfTransactionEntity;

  /**
   * Reused compiled `DELETE` by id. Each call must acquire it, bind it and release it in that
   * order, so two calls never share half-bound arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionById;

  /**
   * Reused compiled `DELETE` that filters by user and by the raw integer type code, with no
   * converter in between.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionByType;

  /**
   * Reused compiled `UPDATE` that sets the upload state and the update time together for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionUploadStateById;

  /**
   * Single converter instance. It maps `TransactionType`, `UploadState`, `AuditState` and
   * `FileType` to the stored integers and back, both when binding and when reading.
   */
  private final Converters __converters = new Converters();

  /**
   * Builds every adapter and shared statement up front, bound to the given database. The SQL for
   * each is supplied through `createQuery`, which the library calls when it first needs the
   * compiled statement.
   */
  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` binds an `id` of 0 as NULL, so the stored key is not chosen by the
        // caller. Any other id is written as given. With `OR REPLACE`, a row that clashes on a key
        // or unique constraint is removed and the new one takes its place. The eleven placeholders
        // follow the column list, and `bind` below must fill them in the same order.
        return "INSERT OR REPLACE INTO `transactions` (`id`,`transactionNo`,`transactionTitle`,`transactionMeta`,`transactionType`,`makeTime`,`policyHolderName`,`userId`,`uploadState`,`auditState`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
        // Index 1 is the `nullif` argument. Binding 0 here leads to the NULL-id case; for example,
        // id 42 is kept as 42.
        statement.bindLong(1, entity.getId());
        // Each nullable string column gets an explicit `bindNull`. Positions 2, 3, 4, 6, 7 and 8
        // follow this same pattern.
        if (entity.getTransactionNo() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTransactionNo());
        }
        if (entity.getTransactionTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTransactionTitle());
        }
        if (entity.getTransactionMeta() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTransactionMeta());
        }
        // The enum is stored as the integer that `transactionTypeToInt` returns. The read paths
        // reverse this with `intToTransactionType`, so the two converter methods must stay inverse
        // to each other.
        statement.bindLong(5, __converters.transactionTypeToInt(entity.getTransactionType()));
        if (entity.getMakeTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMakeTime());
        }
        if (entity.getPolicyHolderName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPolicyHolderName());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUserId());
        }
        statement.bindLong(9, __converters.uploadStateToInt(entity.getUploadState()));
        statement.bindLong(10, __converters.auditStateToInt(entity.getAuditState()));
        // `updateTime` is a primitive long, so it is always bound as a number and never as NULL.
        statement.bindLong(11, entity.getUpdateTime());
      }
    };
    this.__deletionAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by primary key only. Deleting an entity whose id has no row changes nothing
        // and raises no error.
        return "DELETE FROM `transactions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Uses `==`, which SQLite treats the same as `=`. The `int` id is widened to a long when it is
    // bound.
    this.__preparedStmtOfDeleteTransactionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transactions WHERE id == ?";
        return _query;
      }
    };
    // Both conditions must hold. With a NULL `userId`, `userId == ?` is never true in SQL, so no
    // row is deleted.
    this.__preparedStmtOfDeleteTransactionByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transactions WHERE userId ==? AND transactionType ==?";
        return _query;
      }
    };
    // Placeholder order is uploadState, updateTime, id. The update method binds 1, 2 and 3 in
    // exactly that order.
    this.__preparedStmtOfUpdateTransactionUploadStateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transactions SET uploadState = ?, updateTime = ? WHERE id == ?";
        return _query;
      }
    };
  }

  /**
   * Suspends until the entity is written. `CoroutinesRoom.execute` with `true` runs the callable
   * on Room's transaction executor, and the explicit begin/end makes the insert atomic.
   */
  @Override
  public Object insertTransaction(final TransactionEntity transaction,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction opens before the insert. If the insert throws,
        // `setTransactionSuccessful` is skipped and `endTransaction` in `finally` rolls the write
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransactionEntity.insert(transaction);
          // Marks success only after the write returns. `endTransaction` then commits instead of
          // rolling back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts the whole list inside one database transaction. An exception on any element rolls back
   * every row of the batch, not just the one that failed.
   */
  @Override
  public Object insertTransactions(final List<TransactionEntity> transactions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the same `INSERT OR REPLACE` once per element. An empty list opens and commits a
          // transaction that writes nothing.
          __insertionAdapterOfTransactionEntity.insert(transactions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every entity in the list by its id, all inside one database transaction. The adapter's
   * count of affected rows is not returned to the caller.
   */
  @Override
  public Object deleteTransactions(final List<TransactionEntity> transaction,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handleMultiple` binds and runs the `DELETE` for each element in turn. Ids with no row
          // contribute nothing and cause no failure.
          __deletionAdapterOfTransactionEntity.handleMultiple(transaction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row whose `id` equals the argument inside a database transaction. A missing id
   * leaves the table unchanged.
   */
  @Override
  public Object deleteTransactionById(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound before the transaction starts. Only the execute step is
        // inside the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after `endTransaction` in the same `finally`. The statement returns to
          // the shared slot even when the delete throws, so the next caller can acquire it.
          __preparedStmtOfDeleteTransactionById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes all rows of one user that carry the given raw `transactionType` integer. The caller
   * must pass the same integer that `transactionTypeToInt` stores, because no converter is applied
   * here.
   */
  @Override
  public Object deleteTransactionByType(final String userId, final int typeCode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionByType.acquire();
        int _argIndex = 1;
        // A null `userId` binds NULL, and that matches nothing in SQL. The call then deletes zero
        // rows instead of failing.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, typeCode);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTransactionByType.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets the upload state and the update time of one row together, so the two columns stay in
   * step. A missing id updates nothing.
   */
  @Override
  public Object updateTransactionUploadStateById(final int id, final UploadState uploadState,
      final long updateTime, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransactionUploadStateById.acquire();
        int _argIndex = 1;
        // The enum goes through the same converter the insert adapter uses. The stored value
        // therefore matches what the read paths decode with `intToUploadState`.
        _stmt.bindLong(_argIndex, __converters.uploadStateToInt(uploadState));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTransactionUploadStateById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspends and returns the row with the given id as a plain `TransactionEntity`, without its
   * files, or null when none exists.
   */
  @Override
  public Object queryTransactionById(final int transactionId,
      final Continuation<? super TransactionEntity> $completion) {
    final String _sql = "SELECT * FROM transactions WHERE id == ?";
    // Takes a pooled query object sized for one argument. It is bound here and released only after
    // the cursor closes inside the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // `false` means no database transaction is needed for a single-table read. The cancellation
    // signal is handed to `execute` along with the callable.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per query. A renamed or missing column makes
          // `getColumnIndexOrThrow` throw instead of reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final TransactionEntity _result;
          // Only the first row is read. Because `id` is the filter, at most one row is expected,
          // and an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo;
            if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
              _tmpTransactionNo = null;
            } else {
              _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            }
            final String _tmpTransactionTitle;
            if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
              _tmpTransactionTitle = null;
            } else {
              _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            }
            final String _tmpTransactionMeta;
            if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
              _tmpTransactionMeta = null;
            } else {
              _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
            }
            final TransactionType _tmpTransactionType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
            // The stored integer goes back through the converter. A value the converter does not
            // know is handled by `intToTransactionType` itself, not here.
            _tmpTransactionType = __converters.intToTransactionType(_tmp);
            final String _tmpMakeTime;
            if (_cursor.isNull(_cursorIndexOfMakeTime)) {
              _tmpMakeTime = null;
            } else {
              _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
            }
            final String _tmpPolicyHolderName;
            if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
              _tmpPolicyHolderName = null;
            } else {
              _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final UploadState _tmpUploadState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
            _tmpUploadState = __converters.intToUploadState(_tmp_1);
            final AuditState _tmpAuditState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
            _tmpAuditState = __converters.intToAuditState(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          } else {
            // An empty cursor gives null, so callers must handle a missing transaction.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor closes first and the pooled query is released afterwards. Both happen in
          // `finally`, so they also run when mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a `LiveData` that reruns the lookup and pushes a new `TransactionAndFileEntity`
   * whenever either table changes. The value is null when no row has this id.
   */
  @Override
  public LiveData<TransactionAndFileEntity> observeTransactionById(final int transactionId) {
    final String _sql = "SELECT * FROM transactions WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final InvalidationTracker _invalidationTracker = __db.getInvalidationTracker();
    // `transaction_file` is listed because the result includes files. Changing only a file row
    // still triggers a recompute.
    final String[] _tableNames = new String[]{"transaction_file", "transactions"};
    final Callable<TransactionAndFileEntity> _computeFunction = new Callable<TransactionAndFileEntity>() {
      @Override
      public TransactionAndFileEntity call() throws Exception {
        // The transaction row and its file rows are read inside one database transaction, so a
        // concurrent write cannot slip in between the two queries.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
            final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
            final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
            final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
            final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
            final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final LongSparseArray<ArrayList<TransactionFileEntity>> _collectionTransactionFile = new LongSparseArray<ArrayList<TransactionFileEntity>>();
            // First pass: put every transaction id in the map with an empty list. The relation
            // helper then knows which `transactionId` values to fetch.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<TransactionFileEntity> _tmpRelation = _collectionTransactionFile.get(_tmpKey, null);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<TransactionFileEntity>();
                _collectionTransactionFile.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row. Without it, `moveToFirst` would still work here,
            // but the map would already hold the lists the second step needs.
            _cursor.moveToPosition(-1);
            // Fills the lists in `_collectionTransactionFile` in place. Each list object stays the
            // same one the second step fetches by key.
            __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_collectionTransactionFile);
            final TransactionAndFileEntity _result;
            if (_cursor.moveToFirst()) {
              final TransactionEntity _tmpTransactionEntity;
              // Builds the transaction only if at least one column is non-null. A row with every
              // column NULL gives a null `TransactionEntity` that is still paired with a file
              // list.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTransactionNo) && _cursor.isNull(_cursorIndexOfTransactionTitle) && _cursor.isNull(_cursorIndexOfTransactionMeta) && _cursor.isNull(_cursorIndexOfTransactionType) && _cursor.isNull(_cursorIndexOfMakeTime) && _cursor.isNull(_cursorIndexOfPolicyHolderName) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUploadState) && _cursor.isNull(_cursorIndexOfAuditState) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTransactionNo;
                if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
                  _tmpTransactionNo = null;
                } else {
                  _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
                }
                final String _tmpTransactionTitle;
                if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
                  _tmpTransactionTitle = null;
                } else {
                  _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
                }
                final String _tmpTransactionMeta;
                if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
                  _tmpTransactionMeta = null;
                } else {
                  _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
                }
                final TransactionType _tmpTransactionType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
                _tmpTransactionType = __converters.intToTransactionType(_tmp);
                final String _tmpMakeTime;
                if (_cursor.isNull(_cursorIndexOfMakeTime)) {
                  _tmpMakeTime = null;
                } else {
                  _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
                }
                final String _tmpPolicyHolderName;
                if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
                  _tmpPolicyHolderName = null;
                } else {
                  _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
                }
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final UploadState _tmpUploadState;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
                _tmpUploadState = __converters.intToUploadState(_tmp_1);
                final AuditState _tmpAuditState;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
                _tmpAuditState = __converters.intToAuditState(_tmp_2);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpTransactionEntity = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
              } else {
                _tmpTransactionEntity = null;
              }
              final ArrayList<TransactionFileEntity> _tmpTransactionFileEntityArrayList;
              final long _tmpKey_1;
              // The key is read as a long to match the map keys from the first pass, even though
              // the entity stores the id as an `int`.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              final ArrayList<TransactionFileEntity> _tmpTransactionFileEntity = _collectionTransactionFile.get(_tmpKey_1, null);
              // A key missing from the map falls back to a fresh empty list, so the result never
              // carries a null file list.
              if (_tmpTransactionFileEntity == null) {
                _tmpTransactionFileEntityArrayList = new ArrayList<TransactionFileEntity>();
              } else {
                _tmpTransactionFileEntityArrayList = _tmpTransactionFileEntity;
              }
              _result = new TransactionAndFileEntity(_tmpTransactionEntity,_tmpTransactionFileEntityArrayList);
            } else {
              _result = null;
            }
            // Commits the read transaction before returning. The cursor is closed in the inner
            // `finally` and the transaction ended in the outer one.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when this callable is finalized. It must stay bound
        // for every recompute the `LiveData` makes, so it cannot be released after each call.
        _statement.release();
      }
    };
    // `true` tells the tracker to run the compute function as a transactional query. Observers
    // start it when they become active and again after invalidation of the listed tables.
    return _invalidationTracker.createLiveData(_tableNames, true, _computeFunction);
  }

  /**
   * Suspends and returns the first row matching both `userId` and `transactionNo`, without files.
   * If several rows match, which one comes first is not fixed, because the query has no `ORDER
   * BY`.
   */
  @Override
  public Object queryByTransactionNo(final String userId, final String transactionNo,
      final Continuation<? super TransactionEntity> $completion) {
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionNo == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL. Since `== NULL` is never true in SQL, a null user or number
    // always yields null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final TransactionEntity _result;
          // Only the first matching row is mapped. An empty cursor yields null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo;
            if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
              _tmpTransactionNo = null;
            } else {
              _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            }
            final String _tmpTransactionTitle;
            if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
              _tmpTransactionTitle = null;
            } else {
              _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            }
            final String _tmpTransactionMeta;
            if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
              _tmpTransactionMeta = null;
            } else {
              _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
            }
            final TransactionType _tmpTransactionType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
            _tmpTransactionType = __converters.intToTransactionType(_tmp);
            final String _tmpMakeTime;
            if (_cursor.isNull(_cursorIndexOfMakeTime)) {
              _tmpMakeTime = null;
            } else {
              _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
            }
            final String _tmpPolicyHolderName;
            if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
              _tmpPolicyHolderName = null;
            } else {
              _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final UploadState _tmpUploadState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
            _tmpUploadState = __converters.intToUploadState(_tmp_1);
            final AuditState _tmpAuditState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
            _tmpAuditState = __converters.intToAuditState(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Blocking call that returns every transaction of the user with `uploadState` above 0, each
   * paired with its files, newest `makeTime` first.
   */
  @Override
  public List<TransactionAndFileEntity> queryNotUploadList(final String userId) {
    // `uploadState > 0` compares the stored integers, so it depends on the numbers
    // `uploadStateToInt` produces. `makeTime` is bound and read as a string. If it is stored as
    // text, `DESC` orders it lexically, not as a number.
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND uploadState > 0 ORDER BY makeTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // This blocking call must not run inside a suspending Room transaction. Room checks that here
    // and throws before any work starts.
    __db.assertNotSuspendingTransaction();
    // The transaction spans the main query and the chunked file queries, so the list and its files
    // describe the same state of the database.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
        final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
        final LongSparseArray<ArrayList<TransactionFileEntity>> _collectionTransactionFile = new LongSparseArray<ArrayList<TransactionFileEntity>>();
        // First pass over all rows. Duplicate ids share one list, because `put` runs only when
        // `get` finds nothing.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TransactionFileEntity> _tmpRelation = _collectionTransactionFile.get(_tmpKey, null);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<TransactionFileEntity>();
            _collectionTransactionFile.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds so the second `moveToNext` loop starts at row 0. Without this, the loop would
        // find the cursor already past the end and return an empty list.
        _cursor.moveToPosition(-1);
        __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_collectionTransactionFile);
        // The capacity is the row count, so the list holds one result per row without growing.
        final List<TransactionAndFileEntity> _result = new ArrayList<TransactionAndFileEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TransactionAndFileEntity _item;
          final TransactionEntity _tmpTransactionEntity;
          // Same all-columns-null check as the single lookups. A fully NULL row still produces an
          // item with a null entity and its file list.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTransactionNo) && _cursor.isNull(_cursorIndexOfTransactionTitle) && _cursor.isNull(_cursorIndexOfTransactionMeta) && _cursor.isNull(_cursorIndexOfTransactionType) && _cursor.isNull(_cursorIndexOfMakeTime) && _cursor.isNull(_cursorIndexOfPolicyHolderName) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUploadState) && _cursor.isNull(_cursorIndexOfAuditState) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo;
            if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
              _tmpTransactionNo = null;
            } else {
              _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            }
            final String _tmpTransactionTitle;
            if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
              _tmpTransactionTitle = null;
            } else {
              _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            }
            final String _tmpTransactionMeta;
            if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
              _tmpTransactionMeta = null;
            } else {
              _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
            }
            final TransactionType _tmpTransactionType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
            _tmpTransactionType = __converters.intToTransactionType(_tmp);
            final String _tmpMakeTime;
            if (_cursor.isNull(_cursorIndexOfMakeTime)) {
              _tmpMakeTime = null;
            } else {
              _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
            }
            final String _tmpPolicyHolderName;
            if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
              _tmpPolicyHolderName = null;
            } else {
              _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final UploadState _tmpUploadState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
            _tmpUploadState = __converters.intToUploadState(_tmp_1);
            final AuditState _tmpAuditState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
            _tmpAuditState = __converters.intToAuditState(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _tmpTransactionEntity = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          } else {
            _tmpTransactionEntity = null;
          }
          final ArrayList<TransactionFileEntity> _tmpTransactionFileEntityArrayList;
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          // Looks up the list the relation helper filled. For example, a row with id 7 gets the
          // list stored under key 7, which is empty when no file row has `transactionId` 7.
          final ArrayList<TransactionFileEntity> _tmpTransactionFileEntity = _collectionTransactionFile.get(_tmpKey_1, null);
          if (_tmpTransactionFileEntity == null) {
            _tmpTransactionFileEntityArrayList = new ArrayList<TransactionFileEntity>();
          } else {
            _tmpTransactionFileEntityArrayList = _tmpTransactionFileEntity;
          }
          _item = new TransactionAndFileEntity(_tmpTransactionEntity,_tmpTransactionFileEntityArrayList);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The pooled query is released inside the transaction's `finally` chain. Both the cursor
        // and the query are freed before `endTransaction` runs.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives the same filtered and ordered rows as `queryNotUploadList`, but as a `PagingSource` that
   * loads pages by LIMIT and OFFSET instead of the whole list.
   */
  @Override
  public PagingSource<Integer, TransactionAndFileEntity> queryNotUploadByTime(
      final String userId) {
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND uploadState > 0 ORDER BY makeTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The paging source takes ownership of the bound query and wraps it for each page. Listing
    // both tables invalidates the source when a transaction or one of its files changes.
    return new LimitOffsetPagingSource<TransactionAndFileEntity>(_statement, __db, new String[]{"transaction_file", "transactions"}) {
      @Override
      public List<TransactionAndFileEntity> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(cursor, "makeTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final LongSparseArray<ArrayList<TransactionFileEntity>> _collectionTransactionFile = new LongSparseArray<ArrayList<TransactionFileEntity>>();
        // First pass over the page collects its ids. The map is local, so nothing carries over
        // from one page to the next.
        while (cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = cursor.getLong(_cursorIndexOfId);
          ArrayList<TransactionFileEntity> _tmpRelation = _collectionTransactionFile.get(_tmpKey, null);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<TransactionFileEntity>();
            _collectionTransactionFile.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds the page cursor. The build loop below then sees every row of the page.
        cursor.moveToPosition(-1);
        // Runs outside any explicit transaction in this method, so page loads rely on the paging
        // source for consistency between the page and its files.
        __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_collectionTransactionFile);
        final List<TransactionAndFileEntity> _result = new ArrayList<TransactionAndFileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransactionAndFileEntity _item;
          final TransactionEntity _tmpTransactionEntity;
          if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfTransactionNo) && cursor.isNull(_cursorIndexOfTransactionTitle) && cursor.isNull(_cursorIndexOfTransactionMeta) && cursor.isNull(_cursorIndexOfTransactionType) && cursor.isNull(_cursorIndexOfMakeTime) && cursor.isNull(_cursorIndexOfPolicyHolderName) && cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUploadState) && cursor.isNull(_cursorIndexOfAuditState) && cursor.isNull(_cursorIndexOfUpdateTime))) {
            final int _tmpId;
            _tmpId = cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo;
            if (cursor.isNull(_cursorIndexOfTransactionNo)) {
              _tmpTransactionNo = null;
            } else {
              _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
            }
            final String _tmpTransactionTitle;
            if (cursor.isNull(_cursorIndexOfTransactionTitle)) {
              _tmpTransactionTitle = null;
            } else {
              _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
            }
            final String _tmpTransactionMeta;
            if (cursor.isNull(_cursorIndexOfTransactionMeta)) {
              _tmpTransactionMeta = null;
            } else {
              _tmpTransactionMeta = cursor.getString(_cursorIndexOfTransactionMeta);
            }
            final TransactionType _tmpTransactionType;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfTransactionType);
            _tmpTransactionType = __converters.intToTransactionType(_tmp);
            final String _tmpMakeTime;
            if (cursor.isNull(_cursorIndexOfMakeTime)) {
              _tmpMakeTime = null;
            } else {
              _tmpMakeTime = cursor.getString(_cursorIndexOfMakeTime);
            }
            final String _tmpPolicyHolderName;
            if (cursor.isNull(_cursorIndexOfPolicyHolderName)) {
              _tmpPolicyHolderName = null;
            } else {
              _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
            }
            final String _tmpUserId;
            if (cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            }
            final UploadState _tmpUploadState;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfUploadState);
            _tmpUploadState = __converters.intToUploadState(_tmp_1);
            final AuditState _tmpAuditState;
            final int _tmp_2;
            _tmp_2 = cursor.getInt(_cursorIndexOfAuditState);
            _tmpAuditState = __converters.intToAuditState(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
            _tmpTransactionEntity = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          } else {
            _tmpTransactionEntity = null;
          }
          final ArrayList<TransactionFileEntity> _tmpTransactionFileEntityArrayList;
          final long _tmpKey_1;
          _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
          final ArrayList<TransactionFileEntity> _tmpTransactionFileEntity = _collectionTransactionFile.get(_tmpKey_1, null);
          if (_tmpTransactionFileEntity == null) {
            _tmpTransactionFileEntityArrayList = new ArrayList<TransactionFileEntity>();
          } else {
            _tmpTransactionFileEntityArrayList = _tmpTransactionFileEntity;
          }
          _item = new TransactionAndFileEntity(_tmpTransactionEntity,_tmpTransactionFileEntityArrayList);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Suspends and returns the user's rows whose raw `transactionType` column equals 1, newest
   * `makeTime` first, without files.
   */
  @Override
  public Object queryToDoList(final String userId,
      final Continuation<? super List<TransactionEntity>> $completion) {
    // The literal 1 is compared with the stored integer. It stays correct only while
    // `transactionTypeToInt` keeps mapping the intended type to 1.
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionType == 1 ORDER BY makeTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransactionEntity>>() {
      @Override
      public List<TransactionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is sized from the cursor count. An empty result returns an empty list, never
          // null.
          final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransactionEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo;
            if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
              _tmpTransactionNo = null;
            } else {
              _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            }
            final String _tmpTransactionTitle;
            if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
              _tmpTransactionTitle = null;
            } else {
              _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            }
            final String _tmpTransactionMeta;
            if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
              _tmpTransactionMeta = null;
            } else {
              _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
            }
            final TransactionType _tmpTransactionType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
            _tmpTransactionType = __converters.intToTransactionType(_tmp);
            final String _tmpMakeTime;
            if (_cursor.isNull(_cursorIndexOfMakeTime)) {
              _tmpMakeTime = null;
            } else {
              _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
            }
            final String _tmpPolicyHolderName;
            if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
              _tmpPolicyHolderName = null;
            } else {
              _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final UploadState _tmpUploadState;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
            _tmpUploadState = __converters.intToUploadState(_tmp_1);
            final AuditState _tmpAuditState;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
            _tmpAuditState = __converters.intToAuditState(_tmp_2);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Blocking call for the user's rows whose raw `transactionType` is 2, without files and without
   * an `ORDER BY`, so row order is whatever SQLite returns.
   */
  @Override
  public List<TransactionEntity> queryRebutList(final String userId) {
    // Matches the integer 2 directly, with no converter, and a null `userId` matches no row.
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionType == 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Blocks the calling thread. The check throws if this is called from within a suspending Room
    // transaction. No database transaction is opened, since only one table is read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
      final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
      final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
      final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
      final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransactionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTransactionNo;
        if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
          _tmpTransactionNo = null;
        } else {
          _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
        }
        final String _tmpTransactionTitle;
        if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
          _tmpTransactionTitle = null;
        } else {
          _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
        }
        final String _tmpTransactionMeta;
        if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
          _tmpTransactionMeta = null;
        } else {
          _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
        }
        final TransactionType _tmpTransactionType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
        _tmpTransactionType = __converters.intToTransactionType(_tmp);
        final String _tmpMakeTime;
        if (_cursor.isNull(_cursorIndexOfMakeTime)) {
          _tmpMakeTime = null;
        } else {
          _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
        }
        final String _tmpPolicyHolderName;
        if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
          _tmpPolicyHolderName = null;
        } else {
          _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final UploadState _tmpUploadState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
        _tmpUploadState = __converters.intToUploadState(_tmp_1);
        final AuditState _tmpAuditState;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
        _tmpAuditState = __converters.intToAuditState(_tmp_2);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paging version of the type-2 query, with the order fixed by `makeTime` descending. Each page
   * maps rows straight to `TransactionEntity` with no file lookup.
   */
  @Override
  public PagingSource<Integer, TransactionEntity> queryRebutListByTime(final String userId) {
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionType == 2 ORDER BY makeTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Only `transactions` is watched, because no file data is read. Changes to `transaction_file`
    // do not invalidate this source.
    return new LimitOffsetPagingSource<TransactionEntity>(_statement, __db, new String[]{"transactions"}) {
      @Override
      public List<TransactionEntity> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(cursor, "makeTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransactionEntity _item;
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionNo;
          if (cursor.isNull(_cursorIndexOfTransactionNo)) {
            _tmpTransactionNo = null;
          } else {
            _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
          }
          final String _tmpTransactionTitle;
          if (cursor.isNull(_cursorIndexOfTransactionTitle)) {
            _tmpTransactionTitle = null;
          } else {
            _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
          }
          final String _tmpTransactionMeta;
          if (cursor.isNull(_cursorIndexOfTransactionMeta)) {
            _tmpTransactionMeta = null;
          } else {
            _tmpTransactionMeta = cursor.getString(_cursorIndexOfTransactionMeta);
          }
          final TransactionType _tmpTransactionType;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfTransactionType);
          _tmpTransactionType = __converters.intToTransactionType(_tmp);
          final String _tmpMakeTime;
          if (cursor.isNull(_cursorIndexOfMakeTime)) {
            _tmpMakeTime = null;
          } else {
            _tmpMakeTime = cursor.getString(_cursorIndexOfMakeTime);
          }
          final String _tmpPolicyHolderName;
          if (cursor.isNull(_cursorIndexOfPolicyHolderName)) {
            _tmpPolicyHolderName = null;
          } else {
            _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
          }
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          final UploadState _tmpUploadState;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfUploadState);
          _tmpUploadState = __converters.intToUploadState(_tmp_1);
          final AuditState _tmpAuditState;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfAuditState);
          _tmpAuditState = __converters.intToAuditState(_tmp_2);
          final long _tmpUpdateTime;
          _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Blocking call for the user's rows whose raw `transactionType` is 3, without files and in no
   * fixed order.
   */
  @Override
  public List<TransactionEntity> queryUploadedList(final String userId) {
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionType == 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
      final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
      final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
      final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
      final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransactionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTransactionNo;
        if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
          _tmpTransactionNo = null;
        } else {
          _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
        }
        final String _tmpTransactionTitle;
        if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
          _tmpTransactionTitle = null;
        } else {
          _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
        }
        final String _tmpTransactionMeta;
        if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
          _tmpTransactionMeta = null;
        } else {
          _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
        }
        final TransactionType _tmpTransactionType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
        _tmpTransactionType = __converters.intToTransactionType(_tmp);
        final String _tmpMakeTime;
        if (_cursor.isNull(_cursorIndexOfMakeTime)) {
          _tmpMakeTime = null;
        } else {
          _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
        }
        final String _tmpPolicyHolderName;
        if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
          _tmpPolicyHolderName = null;
        } else {
          _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final UploadState _tmpUploadState;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
        _tmpUploadState = __converters.intToUploadState(_tmp_1);
        final AuditState _tmpAuditState;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
        _tmpAuditState = __converters.intToAuditState(_tmp_2);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paging version of the type-3 query, ordered by `makeTime` descending. Each page is mapped row
   * by row into `TransactionEntity`.
   */
  @Override
  public PagingSource<Integer, TransactionEntity> queryUploadedListByTime(
      final String userId) {
    final String _sql = "SELECT * FROM transactions WHERE userId == ? AND transactionType == 3 ORDER BY makeTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The source is invalidated only by writes to `transactions`. Each page is built from a
    // LIMIT/OFFSET slice of the bound query.
    return new LimitOffsetPagingSource<TransactionEntity>(_statement, __db, new String[]{"transactions"}) {
      @Override
      public List<TransactionEntity> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(cursor, "makeTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransactionEntity _item;
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionNo;
          if (cursor.isNull(_cursorIndexOfTransactionNo)) {
            _tmpTransactionNo = null;
          } else {
            _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
          }
          final String _tmpTransactionTitle;
          if (cursor.isNull(_cursorIndexOfTransactionTitle)) {
            _tmpTransactionTitle = null;
          } else {
            _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
          }
          final String _tmpTransactionMeta;
          if (cursor.isNull(_cursorIndexOfTransactionMeta)) {
            _tmpTransactionMeta = null;
          } else {
            _tmpTransactionMeta = cursor.getString(_cursorIndexOfTransactionMeta);
          }
          final TransactionType _tmpTransactionType;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfTransactionType);
          _tmpTransactionType = __converters.intToTransactionType(_tmp);
          final String _tmpMakeTime;
          if (cursor.isNull(_cursorIndexOfMakeTime)) {
            _tmpMakeTime = null;
          } else {
            _tmpMakeTime = cursor.getString(_cursorIndexOfMakeTime);
          }
          final String _tmpPolicyHolderName;
          if (cursor.isNull(_cursorIndexOfPolicyHolderName)) {
            _tmpPolicyHolderName = null;
          } else {
            _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
          }
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          final UploadState _tmpUploadState;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfUploadState);
          _tmpUploadState = __converters.intToUploadState(_tmp_1);
          final AuditState _tmpAuditState;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfAuditState);
          _tmpAuditState = __converters.intToAuditState(_tmp_2);
          final long _tmpUpdateTime;
          _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Suspends and returns the transaction with this id together with its files, or null when no row
   * exists. It follows the same two-pass steps as `observeTransactionById`, but runs once.
   */
  @Override
  public Object queryTransactionAndFileById(final int id,
      final Continuation<? super TransactionAndFileEntity> $completion) {
    final String _sql = "SELECT * FROM transactions WHERE id ==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // `true` puts the callable on Room's transaction executor. The explicit `beginTransaction`
    // below then wraps the main query and the file queries as one unit.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TransactionAndFileEntity>() {
      @Override
      public TransactionAndFileEntity call() throws Exception {
        // The main row and the file rows are read in one database transaction, so they cannot
        // disagree about which files exist.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
            final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
            final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
            final int _cursorIndexOfMakeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "makeTime");
            final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
            final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final LongSparseArray<ArrayList<TransactionFileEntity>> _collectionTransactionFile = new LongSparseArray<ArrayList<TransactionFileEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<TransactionFileEntity> _tmpRelation = _collectionTransactionFile.get(_tmpKey, null);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<TransactionFileEntity>();
                _collectionTransactionFile.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_collectionTransactionFile);
            final TransactionAndFileEntity _result;
            if (_cursor.moveToFirst()) {
              final TransactionEntity _tmpTransactionEntity;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTransactionNo) && _cursor.isNull(_cursorIndexOfTransactionTitle) && _cursor.isNull(_cursorIndexOfTransactionMeta) && _cursor.isNull(_cursorIndexOfTransactionType) && _cursor.isNull(_cursorIndexOfMakeTime) && _cursor.isNull(_cursorIndexOfPolicyHolderName) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUploadState) && _cursor.isNull(_cursorIndexOfAuditState) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpTransactionNo;
                if (_cursor.isNull(_cursorIndexOfTransactionNo)) {
                  _tmpTransactionNo = null;
                } else {
                  _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
                }
                final String _tmpTransactionTitle;
                if (_cursor.isNull(_cursorIndexOfTransactionTitle)) {
                  _tmpTransactionTitle = null;
                } else {
                  _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
                }
                final String _tmpTransactionMeta;
                if (_cursor.isNull(_cursorIndexOfTransactionMeta)) {
                  _tmpTransactionMeta = null;
                } else {
                  _tmpTransactionMeta = _cursor.getString(_cursorIndexOfTransactionMeta);
                }
                final TransactionType _tmpTransactionType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfTransactionType);
                _tmpTransactionType = __converters.intToTransactionType(_tmp);
                final String _tmpMakeTime;
                if (_cursor.isNull(_cursorIndexOfMakeTime)) {
                  _tmpMakeTime = null;
                } else {
                  _tmpMakeTime = _cursor.getString(_cursorIndexOfMakeTime);
                }
                final String _tmpPolicyHolderName;
                if (_cursor.isNull(_cursorIndexOfPolicyHolderName)) {
                  _tmpPolicyHolderName = null;
                } else {
                  _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
                }
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final UploadState _tmpUploadState;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfUploadState);
                _tmpUploadState = __converters.intToUploadState(_tmp_1);
                final AuditState _tmpAuditState;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfAuditState);
                _tmpAuditState = __converters.intToAuditState(_tmp_2);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _tmpTransactionEntity = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpMakeTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpUpdateTime);
              } else {
                _tmpTransactionEntity = null;
              }
              final ArrayList<TransactionFileEntity> _tmpTransactionFileEntityArrayList;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              final ArrayList<TransactionFileEntity> _tmpTransactionFileEntity = _collectionTransactionFile.get(_tmpKey_1, null);
              if (_tmpTransactionFileEntity == null) {
                _tmpTransactionFileEntityArrayList = new ArrayList<TransactionFileEntity>();
              } else {
                _tmpTransactionFileEntityArrayList = _tmpTransactionFileEntity;
              }
              _result = new TransactionAndFileEntity(_tmpTransactionEntity,_tmpTransactionFileEntityArrayList);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Fills each transaction's file list, querying at most 999 transaction ids at a time
  private void __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(
      final LongSparseArray<ArrayList<TransactionFileEntity>> _map) {
    // An empty map means the main query returned no rows. Returning here avoids building an `IN
    // ()` clause with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // More than 999 ids are split into chunks of at most 999, each sent through a recursive call.
    // 999 is SQLite's traditional default limit on bound parameters.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<TransactionFileEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<TransactionFileEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map stores the same list objects as the caller's map. Filling a chunk
        // therefore fills the caller's lists directly, and nothing has to be copied back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each full chunk of 999 is fetched at once and a fresh map is started. For example, 2500
        // ids give chunks of 999, 999 and 502.
        if (_tmpIndex == 999) {
          __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TransactionFileEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk, such as the final 502 in the 2500-id example. An exact
      // multiple of 999 leaves `_tmpIndex` at 0, so this step is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshiptransactionFileAscomDrararaDataDatabaseEntityTransactionFileEntity(_tmpInnerMap);
      }
      return;
    }
    // The selected columns are listed explicitly. That keeps their positions fixed for the
    // constant indexes read below.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT `id`,`transactionId`,`fileName`,`fileType`,`path`,`tipsPath`,`uploadedProgress`,`uploadId`,`recordIndex`,`stopTipSequenceNumber`,`stopSecondTipSequenceNumber` FROM `transaction_file` WHERE `transactionId` IN (");
    final int _inputSize = _map.size();
    // Appends one `?` per key, with commas between them. For example, three keys give `IN
    // (?,?,?)`.
    for (int i = 0; i < _inputSize; i++) {
      _stringBuilder.append("?");
      if (i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, with no other parameters in the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's own order, starting at index 1 as SQLite placeholders require.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // If `transactionId` is not in the result, the method returns with the lists left as they
      // are. The cursor is still closed in `finally`.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "transactionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions, 0 to 10, follow the column order of the `SELECT` above. Reordering
      // that list without changing these numbers would read the wrong columns.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTransactionId = 1;
      final int _cursorIndexOfFileName = 2;
      final int _cursorIndexOfFileType = 3;
      final int _cursorIndexOfPath = 4;
      final int _cursorIndexOfTipsPath = 5;
      final int _cursorIndexOfUploadedProgress = 6;
      final int _cursorIndexOfUploadId = 7;
      final int _cursorIndexOfRecordIndex = 8;
      final int _cursorIndexOfStopTipSequenceNumber = 9;
      final int _cursorIndexOfStopSecondTipSequenceNumber = 10;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys present in this map get a file. Rows for other ids, if any appeared, would be
        // skipped without error.
        final ArrayList<TransactionFileEntity> _tmpRelation = _map.get(_tmpKey, null);
        if (_tmpRelation != null) {
          final TransactionFileEntity _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final int _tmpTransactionId;
          _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final FileType _tmpFileType;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfFileType);
          // The file type integer goes through `intToTransactionFileType`. Its mapping must mirror
          // whatever writes this column.
          _tmpFileType = __converters.intToTransactionFileType(_tmp);
          final String _tmpPath;
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
          }
          final String _tmpTipsPath;
          if (_cursor.isNull(_cursorIndexOfTipsPath)) {
            _tmpTipsPath = null;
          } else {
            _tmpTipsPath = _cursor.getString(_cursorIndexOfTipsPath);
          }
          final float _tmpUploadedProgress;
          // `getFloat` turns a NULL stored value into 0, because the field is a primitive.
          _tmpUploadedProgress = _cursor.getFloat(_cursorIndexOfUploadedProgress);
          final String _tmpUploadId;
          if (_cursor.isNull(_cursorIndexOfUploadId)) {
            _tmpUploadId = null;
          } else {
            _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
          }
          final int _tmpRecordIndex;
          _tmpRecordIndex = _cursor.getInt(_cursorIndexOfRecordIndex);
          final int _tmpStopTipSequenceNumber;
          _tmpStopTipSequenceNumber = _cursor.getInt(_cursorIndexOfStopTipSequenceNumber);
          final int _tmpStopSecondTipSequenceNumber;
          _tmpStopSecondTipSequenceNumber = _cursor.getInt(_cursorIndexOfStopSecondTipSequenceNumber);
          _item_1 = new TransactionFileEntity(_tmpId,_tmpTransactionId,_tmpFileName,_tmpFileType,_tmpPath,_tmpTipsPath,_tmpUploadedProgress,_tmpUploadId,_tmpRecordIndex,_tmpStopTipSequenceNumber,_tmpStopSecondTipSequenceNumber);
          // Appends to the shared list. Files of one transaction keep the order the cursor
          // returns, which is not fixed by any `ORDER BY`.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list, so this DAO declares no extra converter classes for the library to
   * supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * A three-argument overload with no `updateTime`. It passes the call to
   * `TransactionDao.DefaultImpls`, the Kotlin holder for the interface's default method body, so
   * the behaviour is defined there and not in this class.
   */
  @Override
  public Object updateTransactionUploadStateById(int transactionId, UploadState uploadState,
      Continuation<? super Unit> continuation) {
    return TransactionDao.DefaultImpls.updateTransactionUploadStateById(this, transactionId, uploadState, continuation);
  }
}
