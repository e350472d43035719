/*
 * Stores tips and their second tips in SQLite through Room, and reads them back alone or as tips
 * grouped with their second tips. Each insert and delete method is a suspending call that hands a
 * callable to CoroutinesRoom.execute; the callable runs one adapter inside its own database
 * transaction. queryTip and queryTips are blocking reads of the tips table. queryTipAndSecondTips
 * reads the tips of one transaction id in sequence order, collects their ids, then calls the
 * relation helper, which adds matching second_tips rows to a per-id list. All methods share one
 * RoomDatabase, and one Converters instance turns TemplateType into an int for writing and back
 * for reading.
 */
package com.drarara.data.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.collection.LongSparseArray;


import android.database.Cursor;
import android.os.CancellationSignal;

import com.drarara.data.database.Converters;
import com.drarara.data.database.entity.SecondTipEntity;
import com.drarara.data.database.entity.TipAndSecondTip;
import com.drarara.data.database.entity.TipEntity;
import com.drarara.data.type.TemplateType;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete TipDao built on the given RoomDatabase. The seven write methods share one pattern:
 * begin a transaction, run an adapter, mark it successful, and end it in finally. An exception
 * therefore skips setTransactionSuccessful, and endTransaction rolls the work back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TipDao_Impl extends TipDao {
  // The database that every statement, cursor and transaction in this class goes through; it is
  // set once in the constructor.
  private final RoomDatabase __db;

  // Writes TipEntity rows with INSERT OR REPLACE, so a row that clashes on a unique key is
  // replaced rather than rejected.
  private final EntityInsertionAdapter<TipEntity> __insertionAdapterOfTipEntity;

  private final EntityInsertionAdapter<SecondTipEntity> __insertionAdapterOfSecondTipEntity;

  // Used in two places: in the second-tip insert binding (templateTypeToInt) and in the relation
  // fetch (intToTemplateType). The two directions must undo each other, or a TemplateType would
  // change on its way through the database.
  private final Converters __converters = new Converters();

  // Deletes tips by id alone; the entity's other fields are not compared with the stored row.
  private final EntityDeletionOrUpdateAdapter<TipEntity> __deletionAdapterOfTipEntity;

  private final EntityDeletionOrUpdateAdapter<SecondTipEntity> __deletionAdapterOfSecondTipEntity;

  public TipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTipEntity = new EntityInsertionAdapter<TipEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends the bound id as NULL when it is 0, so an entity with id 0 is inserted
        // without an explicit id. Any other id goes in as given and replaces an existing row with
        // that id.
        return "INSERT OR REPLACE INTO `tips` (`id`,`transactionId`,`sequenceNumber`,`mainNode`,`mainName`,`mainTitle`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TipEntity entity) {
        // Bind indexes are one-based and follow the column list in createQuery: id 1,
        // transactionId 2, sequenceNumber 3, mainNode 4, mainName 5, mainTitle 6. Reordering
        // either side without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTransactionId());
        statement.bindLong(3, entity.getSequenceNumber());
        // Null strings are bound with bindNull, so bindString is never handed null; queryTip reads
        // such a column back as null.
        if (entity.getMainNode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMainNode());
        }
        if (entity.getMainName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMainName());
        }
        if (entity.getMainTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMainTitle());
        }
      }
    };
    this.__insertionAdapterOfSecondTipEntity = new EntityInsertionAdapter<SecondTipEntity>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns and eighteen placeholders. The bind method below must cover every index
        // from 1 to 18 in this order.
        return "INSERT OR REPLACE INTO `second_tips` (`id`,`tipId`,`sequenceNumber`,`subTitle`,`groupInfo`,`canPlayVoice`,`canSkip`,`isAutoChoose`,`amendmentCausePreset`,`auditCausePreset`,`templateDesc`,`templateType`,`faceIsOpen`,`faceBuckleScore`,`salesmanFaceCount`,`insuredFaceCount`,`policyholderFaceCount`,`template`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SecondTipEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTipId());
        statement.bindLong(3, entity.getSequenceNumber());
        if (entity.getSubTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubTitle());
        }
        if (entity.getGroupInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupInfo());
        }
        // Booleans are stored as 1 or 0. The read side in the relation helper treats any non-zero
        // value as true.
        final int _tmp = entity.getCanPlayVoice() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.getCanSkip() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isAutoChoose() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getAmendmentCausePreset() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAmendmentCausePreset());
        }
        if (entity.getAuditCausePreset() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAuditCausePreset());
        }
        if (entity.getTemplateDesc() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTemplateDesc());
        }
        // templateType is stored as the int from the converter, in column 12. The relation helper
        // turns it back with intToTemplateType.
        final int _tmp_3 = __converters.templateTypeToInt(entity.getTemplateType());
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.getFaceIsOpen() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        statement.bindLong(14, entity.getFaceBuckleScore());
        statement.bindLong(15, entity.getSalesmanFaceCount());
        statement.bindLong(16, entity.getInsuredFaceCount());
        statement.bindLong(17, entity.getPolicyholderFaceCount());
        if (entity.getTemplate() == null) {
          statement.bindNull(18);
        } else {
          // template is the last column, at index 18. It matches index 17 of the zero-based cursor
          // read in the relation helper.
          statement.bindString(18, entity.getTemplate());
        }
      }
    };
    this.__deletionAdapterOfTipEntity = new EntityDeletionOrUpdateAdapter<TipEntity>(__db) {
      @Override
      public String createQuery() {
        // A TipEntity whose id matches no row deletes nothing, and no error is raised.
        return "DELETE FROM `tips` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TipEntity entity) {
        // Only the id is bound, because the WHERE clause has a single placeholder.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfSecondTipEntity = new EntityDeletionOrUpdateAdapter<SecondTipEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes second tips by id only. Nothing in this class removes second tips when their tip
        // is deleted, or the reverse.
        return "DELETE FROM `second_tips` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SecondTipEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  // Suspending insert of one tip. The second argument, true, asks CoroutinesRoom to run the
  // callable as a transaction. Unit.INSTANCE is the result the caller's coroutine resumes with.
  @Override
  public Object insertTip(final TipEntity tip, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order is begin, insert, setTransactionSuccessful, then endTransaction in finally. If
        // it is changed so success is marked before the insert, a failed insert could still be
        // committed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTipEntity.insert(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTips(final List<TipEntity> tips, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted inside one transaction. If the third of five entities
          // fails, the first two are rolled back as well.
          __insertionAdapterOfTipEntity.insert(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSecondTip(final SecondTipEntity tip, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same pattern as insertTip, using the second-tip adapter and its 18-column binding.
          __insertionAdapterOfSecondTipEntity.insert(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSecondTips(final List<SecondTipEntity> tips,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction for the whole list, as in insertTips. An empty list runs an empty
          // transaction.
          __insertionAdapterOfSecondTipEntity.insert(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTip(final TipEntity tip, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the id-based DELETE for one entity. The number of rows it deleted is not
          // returned to the caller.
          __deletionAdapterOfTipEntity.handle(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTips(final List<TipEntity> tips, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per list element within the same transaction, so
          // all deletions commit together or none do.
          __deletionAdapterOfTipEntity.handleMultiple(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSecondTips(final List<SecondTipEntity> secondTipEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes the given second tips by their own ids; this touches no row in tips.
          __deletionAdapterOfSecondTipEntity.handleMultiple(secondTipEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking lookup of one tip by id. It returns null when no row matches. If several rows
  // matched, only the first would be returned.
  @Override
  public TipEntity queryTip(final int id) {
    final String _sql = "SELECT * FROM tips WHERE id == ?";
    // The query object comes from Room's shared pool. The release in finally returns it, and must
    // run even when reading the cursor throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room check that fails fast if this blocking query runs while a suspending transaction is
    // open on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // SELECT * columns are found by name, and a missing column throws here, before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfMainNode = CursorUtil.getColumnIndexOrThrow(_cursor, "mainNode");
      final int _cursorIndexOfMainName = CursorUtil.getColumnIndexOrThrow(_cursor, "mainName");
      final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
      final TipEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // Columns are read as int even though the id was bound as a long, so values outside the
        // int range would be cut down.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMainNode;
        if (_cursor.isNull(_cursorIndexOfMainNode)) {
          _tmpMainNode = null;
        } else {
          _tmpMainNode = _cursor.getString(_cursorIndexOfMainNode);
        }
        final String _tmpMainName;
        if (_cursor.isNull(_cursorIndexOfMainName)) {
          _tmpMainName = null;
        } else {
          _tmpMainName = _cursor.getString(_cursorIndexOfMainName);
        }
        final String _tmpMainTitle;
        if (_cursor.isNull(_cursorIndexOfMainTitle)) {
          _tmpMainTitle = null;
        } else {
          _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
        }
        // Constructor arguments follow the order of the TipEntity fields: id, transactionId,
        // sequenceNumber, mainNode, mainName, mainTitle.
        _result = new TipEntity(_tmpId,_tmpTransactionId,_tmpSequenceNumber,_tmpMainNode,_tmpMainName,_tmpMainTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of all tips for one transaction id, each paired with its second tips. It runs
  // as a transaction so that both tables are read from the same state. It reads the tips cursor
  // twice: once to collect ids, and once to build results after the relation lists are filled.
  @Override
  public Object queryTipAndSecondTips(final int transactionId,
      final Continuation<? super List<TipAndSecondTip>> continuation) {
    final String _sql = "SELECT * FROM tips WHERE transactionId == ? ORDER BY sequenceNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    // The signal is passed to CoroutinesRoom, so cancelling the calling coroutine can cancel the
    // running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TipAndSecondTip>>() {
      @Override
      public List<TipAndSecondTip> call() throws Exception {
        __db.beginTransaction();
        try {
          // The true argument lets Room copy the cursor if needed, because the cursor is walked
          // twice below.
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
            final int _cursorIndexOfMainNode = CursorUtil.getColumnIndexOrThrow(_cursor, "mainNode");
            final int _cursorIndexOfMainName = CursorUtil.getColumnIndexOrThrow(_cursor, "mainName");
            final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
            // Keyed by tip id. Each value is the list that the relation helper fills and that
            // later goes into a TipAndSecondTip.
            final LongSparseArray<ArrayList<SecondTipEntity>> _collectionSecondTips = new LongSparseArray<ArrayList<SecondTipEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // If the same id appears twice, the existing list is reused, so both rows would
              // share one list of second tips.
              ArrayList<SecondTipEntity> _tmpSecondTipsCollection = _collectionSecondTips.get(_tmpKey, null);
              if (_tmpSecondTipsCollection == null) {
                _tmpSecondTipsCollection = new ArrayList<SecondTipEntity>();
                _collectionSecondTips.put(_tmpKey, _tmpSecondTipsCollection);
              }
            }
            // Rewinds to before the first row so the second loop starts again at row 0. Without
            // this, moveToNext would return false at once and the result would be empty.
            _cursor.moveToPosition(-1);
            // Fills the lists in _collectionSecondTips in place. Nothing is returned; the results
            // are read back through the same map below.
            __fetchRelationshipsecondTipsAscomDrararaDataDatabaseEntitySecondTipEntity(_collectionSecondTips);
            // Capacity equals the number of tip rows, so one TipAndSecondTip is added per row.
            final List<TipAndSecondTip> _result = new ArrayList<TipAndSecondTip>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TipEntity _tmpTip;
              // The tip is set to null only when all six tip columns are NULL. If any column has a
              // value, a TipEntity is built.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTransactionId) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfMainNode) && _cursor.isNull(_cursorIndexOfMainName) && _cursor.isNull(_cursorIndexOfMainTitle))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final int _tmpSequenceNumber;
                _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
                final String _tmpMainNode;
                if (_cursor.isNull(_cursorIndexOfMainNode)) {
                  _tmpMainNode = null;
                } else {
                  _tmpMainNode = _cursor.getString(_cursorIndexOfMainNode);
                }
                final String _tmpMainName;
                if (_cursor.isNull(_cursorIndexOfMainName)) {
                  _tmpMainName = null;
                } else {
                  _tmpMainName = _cursor.getString(_cursorIndexOfMainName);
                }
                final String _tmpMainTitle;
                if (_cursor.isNull(_cursorIndexOfMainTitle)) {
                  _tmpMainTitle = null;
                } else {
                  _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
                }
                _tmpTip = new TipEntity(_tmpId,_tmpTransactionId,_tmpSequenceNumber,_tmpMainNode,_tmpMainName,_tmpMainTitle);
              } else {
                _tmpTip = null;
              }
              // Looks up the list filled earlier by this row's id. If none is found, a new empty
              // list is used, so each TipAndSecondTip gets a non-null list.
              ArrayList<SecondTipEntity> _tmpSecondTipsCollection_1 = _collectionSecondTips.get(_cursor.getLong(_cursorIndexOfId), null);
              if (_tmpSecondTipsCollection_1 == null) {
                _tmpSecondTipsCollection_1 = new ArrayList<SecondTipEntity>();
              }
              final TipAndSecondTip _item = new TipAndSecondTip(_tmpTip,_tmpSecondTipsCollection_1);
              _result.add(_item);
            }
            // Marked successful only after every row is built, so an exception while mapping rolls
            // back instead of committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Releases the pooled query inside the callable, after the cursor is closed, because
            // the statement was bound outside it.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking list of a transaction's tips, sorted by sequenceNumber in ascending order. It returns
  // an empty list when no row matches.
  @Override
  public List<TipEntity> queryTips(final int transactionId) {
    final String _sql = "SELECT * FROM tips WHERE transactionId == ? ORDER BY sequenceNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfMainNode = CursorUtil.getColumnIndexOrThrow(_cursor, "mainNode");
      final int _cursorIndexOfMainName = CursorUtil.getColumnIndexOrThrow(_cursor, "mainName");
      final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
      // Sized from the cursor's row count. Each row becomes exactly one TipEntity; unlike
      // queryTipAndSecondTips, rows are never turned into null.
      final List<TipEntity> _result = new ArrayList<TipEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TipEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMainNode;
        if (_cursor.isNull(_cursorIndexOfMainNode)) {
          _tmpMainNode = null;
        } else {
          _tmpMainNode = _cursor.getString(_cursorIndexOfMainNode);
        }
        final String _tmpMainName;
        if (_cursor.isNull(_cursorIndexOfMainName)) {
          _tmpMainName = null;
        } else {
          _tmpMainName = _cursor.getString(_cursorIndexOfMainName);
        }
        final String _tmpMainTitle;
        if (_cursor.isNull(_cursorIndexOfMainTitle)) {
          _tmpMainTitle = null;
        } else {
          _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
        }
        _item = new TipEntity(_tmpId,_tmpTransactionId,_tmpSequenceNumber,_tmpMainNode,_tmpMainName,_tmpMainTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds to each list in _map the second_tips rows whose tipId equals that list's key. It changes
  // the lists it is given and returns nothing. Keys with no matching rows keep their list as it
  // was.
  private void __fetchRelationshipsecondTipsAscomDrararaDataDatabaseEntitySecondTipEntity(
      final LongSparseArray<ArrayList<SecondTipEntity>> _map) {
    // An empty map means there are no ids to look up, so no query is built.
    if (_map.isEmpty()) {
      return;
    }
    // At most 999 keys are bound per query; larger maps are fetched in chunks.
    if (_map.size() > 999) {
      // Example: 2500 keys are handled as chunks of 999, 999 and 502, with one recursive call per
      // chunk. Each chunk holds the same list objects as _map, so rows added through a chunk land
      // in the caller's lists.
      LongSparseArray<ArrayList<SecondTipEntity>> _chunk = new LongSparseArray<ArrayList<SecondTipEntity>>(999);
      final int _mapSize = _map.size();
      int _position = 0;
      int _chunkSize = 0;
      while (_position < _mapSize) {
        _chunk.put(_map.keyAt(_position), _map.valueAt(_position));
        _position++;
        _chunkSize++;
        if (_chunkSize == 999) {
          __fetchRelationshipsecondTipsAscomDrararaDataDatabaseEntitySecondTipEntity(_chunk);
          // Starts a new chunk after each full batch of 999 has been fetched, so the next keys do
          // not resend the batch just handled.
          _chunk = new LongSparseArray<ArrayList<SecondTipEntity>>(999);
          _chunkSize = 0;
        }
      }
      // Fetches the last, partial chunk; with 2500 keys this holds the final 502.
      if (_chunkSize > 0) {
        __fetchRelationshipsecondTipsAscomDrararaDataDatabaseEntitySecondTipEntity(_chunk);
      }
      return;
    }
    // The explicit column list fixes each column's position, and the constant cursor indexes below
    // depend on it.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT `id`,`tipId`,`sequenceNumber`,`subTitle`,`groupInfo`,`canPlayVoice`,`canSkip`,`isAutoChoose`,`amendmentCausePreset`,`auditCausePreset`,`templateDesc`,`templateType`,`faceIsOpen`,`faceBuckleScore`,`salesmanFaceCount`,`insuredFaceCount`,`policyholderFaceCount`,`template` FROM `second_tips` WHERE `tipId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, separated by commas. Three keys give IN (?,?,?).
    for (int i = 0; i < _inputSize; i++) {
      _stringBuilder.append("?");
      if (i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's own order, matching the placeholders one for one.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // getColumnIndex returns -1 instead of throwing. In that case no rows are added and every
      // list stays as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tipId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes 0 to 17 mirror the SELECT list above. Adding or reordering a column there
      // means updating all of these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTipId = 1;
      final int _cursorIndexOfSequenceNumber = 2;
      final int _cursorIndexOfSubTitle = 3;
      final int _cursorIndexOfGroupInfo = 4;
      final int _cursorIndexOfCanPlayVoice = 5;
      final int _cursorIndexOfCanSkip = 6;
      final int _cursorIndexOfIsAutoChoose = 7;
      final int _cursorIndexOfAmendmentCausePreset = 8;
      final int _cursorIndexOfAuditCausePreset = 9;
      final int _cursorIndexOfTemplateDesc = 10;
      final int _cursorIndexOfTemplateType = 11;
      final int _cursorIndexOfFaceIsOpen = 12;
      final int _cursorIndexOfFaceBuckleScore = 13;
      final int _cursorIndexOfSalesmanFaceCount = 14;
      final int _cursorIndexOfInsuredFaceCount = 15;
      final int _cursorIndexOfPolicyholderFaceCount = 16;
      final int _cursorIndexOfTemplate = 17;
      while (_cursor.moveToNext()) {
        // A row whose tipId is not a key in the map is skipped. The query has no ORDER BY, so
        // within each list the rows keep whatever order SQLite returns.
        final ArrayList<SecondTipEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex), null);
        if (_tmpRelation != null) {
          final SecondTipEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpTipId;
          _tmpTipId = _cursor.getInt(_cursorIndexOfTipId);
          final int _tmpSequenceNumber;
          _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
          final String _tmpSubTitle;
          if (_cursor.isNull(_cursorIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
          }
          final String _tmpGroupInfo;
          if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
            _tmpGroupInfo = null;
          } else {
            _tmpGroupInfo = _cursor.getString(_cursorIndexOfGroupInfo);
          }
          final boolean _tmpCanPlayVoice;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfCanPlayVoice);
          // Any non-zero value reads as true, matching the 1 or 0 written by the insert binding.
          _tmpCanPlayVoice = _tmp != 0;
          final boolean _tmpCanSkip;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanSkip);
          _tmpCanSkip = _tmp_1 != 0;
          final boolean _tmpIsAutoChoose;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutoChoose);
          _tmpIsAutoChoose = _tmp_2 != 0;
          final String _tmpAmendmentCausePreset;
          if (_cursor.isNull(_cursorIndexOfAmendmentCausePreset)) {
            _tmpAmendmentCausePreset = null;
          } else {
            _tmpAmendmentCausePreset = _cursor.getString(_cursorIndexOfAmendmentCausePreset);
          }
          final String _tmpAuditCausePreset;
          if (_cursor.isNull(_cursorIndexOfAuditCausePreset)) {
            _tmpAuditCausePreset = null;
          } else {
            _tmpAuditCausePreset = _cursor.getString(_cursorIndexOfAuditCausePreset);
          }
          final String _tmpTemplateDesc;
          if (_cursor.isNull(_cursorIndexOfTemplateDesc)) {
            _tmpTemplateDesc = null;
          } else {
            _tmpTemplateDesc = _cursor.getString(_cursorIndexOfTemplateDesc);
          }
          final TemplateType _tmpTemplateType;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfTemplateType);
          // Reverses templateTypeToInt from the insert binding, using the same shared Converters
          // instance.
          _tmpTemplateType = __converters.intToTemplateType(_tmp_3);
          final boolean _tmpFaceIsOpen;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfFaceIsOpen);
          _tmpFaceIsOpen = _tmp_4 != 0;
          final int _tmpFaceBuckleScore;
          _tmpFaceBuckleScore = _cursor.getInt(_cursorIndexOfFaceBuckleScore);
          final int _tmpSalesmanFaceCount;
          _tmpSalesmanFaceCount = _cursor.getInt(_cursorIndexOfSalesmanFaceCount);
          final int _tmpInsuredFaceCount;
          _tmpInsuredFaceCount = _cursor.getInt(_cursorIndexOfInsuredFaceCount);
          final int _tmpPolicyholderFaceCount;
          _tmpPolicyholderFaceCount = _cursor.getInt(_cursorIndexOfPolicyholderFaceCount);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
          // Arguments follow the column order of the SELECT, from id through template; tipId is
          // the second one.
          _item_1 = new SecondTipEntity(_tmpId,_tmpTipId,_tmpSequenceNumber,_tmpSubTitle,_tmpGroupInfo,_tmpCanPlayVoice,_tmpCanSkip,_tmpIsAutoChoose,_tmpAmendmentCausePreset,_tmpAuditCausePreset,_tmpTemplateDesc,_tmpTemplateType,_tmpFaceIsOpen,_tmpFaceBuckleScore,_tmpSalesmanFaceCount,_tmpInsuredFaceCount,_tmpPolicyholderFaceCount,_tmpTemplate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list: this class creates its Converters itself in a field initializer, so it
  // needs none supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
