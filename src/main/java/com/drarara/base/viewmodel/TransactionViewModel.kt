/*
 * Drives a screen for one transaction's recorded segments. init must run first, because every
 * other member reads the repository and transaction id it sets, and the lazy flow reads them too.
 * Each action loads the segment rows, sorts them by recordIndex and picks one by its position in
 * that order. Results reach observers by assigning uiModel, which republishes each value as a
 * one-shot LiveDataEvent.
 */
package com.drarara.base.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.UIModel
import com.drarara.data.type.UploadState
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class TransactionViewModel : ViewModel() {
    lateinit var repository: TransactionRepository
    val ui by lazy {
        MutableLiveData<LiveDataEvent<UIModel<Any?>>>()
    }
    private var transactionId = 0

    /**
     * The setter switches to the main thread before writing ui.value, so coroutines running on
     * Dispatchers.IO, such as requestPlayVideo, can assign uiModel directly.
     */
    private var uiModel = UIModel<Any?>()
        set(value) {
            field = value
            viewModelScope.launch(Dispatchers.Main) {
                ui.value = LiveDataEvent(value)
            }
        }

    /**
     * Calling this again swaps the repository and id, but transactionFiles keeps the id it
     * captured on its first access.
     */
    fun init(context: Context, transactionId: Int) {
        this.repository = TransactionRepository(context)
        this.transactionId = transactionId
    }

    /**
     * The transaction's recorded segments, sent again when a change of the transaction or its
     * files (Room's observing query) changes them; read after [init].
     */
    val transactionFiles: Flow<List<TransactionFileEntity>> by lazy {
        repository.database.transactionDao().observeTransactionById(transactionId).asFlow()
            .map { it?.files ?: emptyList() }.distinctUntilChanged()
    }

    fun obtainTips(segmentId: Int) {
        viewModelScope.launch {
            // A missing transaction or missing meta ends the call quietly, before any loading
            // state is shown.
            val transaction = repository.database.transactionDao().queryTransactionById(transactionId) ?: return@launch
            val transactionMeta = transaction.transactionMeta ?: return@launch
            uiModel = UIModel(showLoadingView = true)
            // Both the error branch and the empty-tips branch clear loading and show a message,
            // then stop before the segment lookup.
            when (val responseResult = repository.obtainTips(transactionId, transactionMeta)) {
                is ResponseResult.Error -> {
                    uiModel = UIModel(showLoadingView = false, message = responseResult.message)
                    return@launch
                }
                is ResponseResult.Success -> if (responseResult.data.isEmpty()) {
                    uiModel = UIModel(showLoadingView = false, message = "未驳回任何话术节点，无法进行录制。请联系管理员进行处理！")
                    return@launch
                }
            }
            val index = withContext(Dispatchers.IO) {
                val files = repository.database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
                    .sortedBy { it.recordIndex }
                // segmentId is a position in the sorted list, not a row id. With recordIndex
                // values 2, 5, 7 and segmentId 1, the result is 5; a negative segmentId gives 0.
                if (segmentId >= 0) files[segmentId].recordIndex else 0
            }
            // Here action carries an Int record index, while requestPlayVideo sends a String path,
            // so observers tell them apart by type.
            uiModel = UIModel(showLoadingView = false, action = index)
        }
    }

    fun deleteVideoInfo(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val segment = repository.database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
                .sortedBy { it.recordIndex }.get(index)
            // Both files are deleted before the row, and the transaction is then reset to
            // NOT_RECORD.
            File(segment.tipsPath).delete()
            File(segment.path).delete()
            repository.database.transactionFileDao().deleteTransactionFile(segment)
            repository.database.transactionDao().updateTransactionUploadStateById(transactionId, UploadState.NOT_RECORD)
        }
    }

    fun requestPlayVideo(index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val video = repository.database.transactionFileDao()
                .queryTransactionFileByTransactionId(transactionId).sortedBy { it.recordIndex }
                .get(index)
            uiModel = UIModel(action = video.path)
        }
    }
}
