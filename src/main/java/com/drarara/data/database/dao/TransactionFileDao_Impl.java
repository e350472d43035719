/*
 * Stores, updates, deletes and reads rows of the transaction_file table as TransactionFileEntity
 * objects over a Room database. The constructor prepares one insert adapter, one delete adapter
 * and three reusable SQL statements, all bound to the same database. Each public method borrows
 * one of them, binds its arguments in the order of the ? placeholders and runs it inside a
 * database transaction. The four methods that take a Continuation run through CoroutinesRoom and
 * suspend the caller, while the bulk delete and the query run on the calling thread.
 */
package com.drarara.data.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;

import android.database.Cursor;

import com.drarara.data.database.Converters;
import com.drarara.data.database.entity.TransactionFileEntity;
import com.drarara.data.type.FileType;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TransactionFileDao_Impl implements TransactionFileDao {
  /**
   * Database that every adapter and statement is tied to, and whose begin/end transaction calls
   * wrap each write below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TransactionFileEntity> __insertionAdapterOfTransactionFileEntity;

  private final EntityDeletionOrUpdateAdapter<TransactionFileEntity> __deletionAdapterOfTransactionFileEntity;

  /**
   * Shared statements compile their SQL once and are handed out by acquire and taken back by
   * release, so each method must release what it acquired, which the finally blocks do.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadIdById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadedProgressById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionFilesByTransactionId;

  /**
   * One converter instance is used both when binding (FileType to int) and when reading rows (int
   * to FileType), so the two directions must stay inverse for a row to round-trip.
   */
  private final Converters __converters = new Converters();

  public TransactionFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionFileEntity = new EntityInsertionAdapter<TransactionFileEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting an entity whose key clashes with an existing row removes that
        // row and writes the new one instead of failing; bind fills the eleven placeholders in
        // this column order.
        return "INSERT OR REPLACE INTO `transaction_file` (`id`,`transactionId`,`fileName`,`fileType`,`path`,`tipsPath`,`uploadedProgress`,`uploadId`,`recordIndex`,`stopTipSequenceNumber`,`stopSecondTipSequenceNumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          TransactionFileEntity entity) {
        // Nullable text fields bind NULL rather than a string, while the numeric fields are bound
        // directly without a null check.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        statement.bindLong(2, entity.getTransactionId());
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileName());
        }
        // fileType is stored as the integer the converter returns for it.
        statement.bindLong(4, __converters.transactionFileTypeToInt(entity.getFileType()));
        if (entity.getPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPath());
        }
        if (entity.getTipsPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTipsPath());
        }
        // column index first, float value second
        statement.bindDouble(7, entity.getUploadedProgress());
        if (entity.getUploadId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUploadId());
        }
        statement.bindLong(9, entity.getRecordIndex());
        statement.bindLong(10, entity.getStopTipSequenceNumber());
        statement.bindLong(11, entity.getStopSecondTipSequenceNumber());
      }
    };
    this.__deletionAdapterOfTransactionFileEntity = new EntityDeletionOrUpdateAdapter<TransactionFileEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches by id only; when the entity's id is null, the bound NULL makes `id =
        // NULL` false for every row, so nothing is deleted.
        return "DELETE FROM `transaction_file` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          TransactionFileEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateUploadIdById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new uploadId and the second is the id, matching the bind order
        // in updateUploadIdById.
        final String _query = "UPDATE transaction_file SET uploadId = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUploadedProgressById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transaction_file SET uploadedProgress = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTransactionFilesByTransactionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM transaction_file WHERE transactionId == ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so no converter classes are reported as needed from outside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertTransactionFile(final TransactionFileEntity transactionFileEntity,
      Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction executor; the result goes to
    // $completion, so the caller suspends until the insert commits or fails.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransactionFileEntity.insert(transactionFileEntity);
          // The transaction is marked successful only after the insert returns; if insert throws,
          // endTransaction in finally rolls the write back and the exception reaches the caller.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteTransactionFile(final TransactionFileEntity transactionFileEntity,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes the row whose id equals the entity's id; the entity's other fields are
          // not consulted.
          __deletionAdapterOfTransactionFileEntity.handle(transactionFileEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateUploadIdById(final String id, final String uploadId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before binding and returned in the finally below, so a failure
        // during execution still frees it for the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadIdById.acquire();
        int _argIndex = 1;
        // A null uploadId clears the column, and a null id matches no row, so the update then
        // changes nothing.
        if (uploadId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uploadId);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // The count of changed rows is ignored, so an unknown id completes normally without
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUploadIdById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateUploadedProgressById(final String id, final float uploadedProgress,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadedProgressById.acquire();
        int _argIndex = 1;
        // Same argument order as in the insertion binding: column index first, then value.
        _stmt.bindDouble(_argIndex, uploadedProgress);
        _argIndex = 2;
        // As with uploadId, a null id binds NULL and updates no row; the progress value itself
        // cannot be null because it is a primitive float.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUploadedProgressById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void deleteTransactionFilesByTransactionId(final int transactionId) {
    // Unlike the suspend writes, this one runs on the caller's thread, and Room's assertion guards
    // against calling it inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionFilesByTransactionId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, transactionId);
    __db.beginTransaction();
    try {
      // One statement removes every matching row; for example, transactionId 7 with three files
      // deletes all three in one commit, and with no matches it deletes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTransactionFilesByTransactionId.release(_stmt);
    }
  }

  @Override
  public List<TransactionFileEntity> queryTransactionFileByTransactionId(final int transactionId) {
    final String _sql = "SELECT * FROM transaction_file WHERE transactionId == ?";
    // Borrows a pooled query object sized for one argument; it is released in the finally together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indices are looked up by name once, before the loop, and a missing column throws
      // rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTipsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "tipsPath");
      final int _cursorIndexOfUploadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedProgress");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfRecordIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "recordIndex");
      final int _cursorIndexOfStopTipSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTipSequenceNumber");
      final int _cursorIndexOfStopSecondTipSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stopSecondTipSequenceNumber");
      // The list is presized to the row count; with no matching rows the loop is skipped and an
      // empty list, not null, is returned.
      final List<TransactionFileEntity> _result = new ArrayList<TransactionFileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TransactionFileEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpTransactionId;
        // Integer and float columns are read without an isNull check, unlike the text columns.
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
        // Reverses the conversion used when binding fileType on insert.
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
        // Read back as a float although it was bound as a double, so the entity keeps float
        // precision.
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
        // Arguments follow the entity constructor's parameter order, which matches the insert
        // column order.
        _item = new TransactionFileEntity(_tmpId,_tmpTransactionId,_tmpFileName,_tmpFileType,_tmpPath,_tmpTipsPath,_tmpUploadedProgress,_tmpUploadId,_tmpRecordIndex,_tmpStopTipSequenceNumber,_tmpStopSecondTipSequenceNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are returned even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
