// Stand-in for androidx.room:room-paging's LimitOffsetPagingSource (room-paging is not served): pages a Room query by LIMIT/OFFSET and invalidates when its tables change.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    private val registered = AtomicBoolean(false)

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addWeakObserver(observer)
            }
            val key = params.key ?: 0
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            // A refresh key at or past the row count stays the offset in this stub, so that
            // refresh returns an empty page; room-paging's LimitOffsetPagingSource instead moves
            // the offset back to load the last loadSize rows.
            val offset = if (params is LoadParams.Prepend) key - limit else key
            db.runInTransaction<LoadResult<Int, Value>> {
                val count = count()
                val data = page(limit, offset)
                val nextKey = offset + data.size
                if (invalid) {
                    LoadResult.Invalid()
                } else {
                    LoadResult.Page(
                        data = data,
                        prevKey = if (offset <= 0) null else offset,
                        nextKey = if (data.isEmpty() || nextKey >= count) null else nextKey,
                        itemsBefore = offset,
                        itemsAfter = maxOf(0, count - nextKey)
                    )
                }
            }
        }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    private fun count(): Int {
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        statement.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(statement)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            statement.release()
        }
    }

    private fun page(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        statement.copyArgumentsFrom(sourceQuery)
        statement.bindLong(argCount + 1, limit.toLong())
        statement.bindLong(argCount + 2, offset.toLong())
        val cursor = db.query(statement)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
