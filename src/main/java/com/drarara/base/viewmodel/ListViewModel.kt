/*
 * ViewModel for the transaction list screens: it serves three paged local lists (to-do, rejected,
 * uploaded) and runs the refresh, upload and delete actions. `init` must run first, because it
 * creates the `lateinit` repository and launches a reset of unfinished uploads through
 * `TransactionSingleton`. Action results reach the page as a `UIModel` wrapped in a
 * `LiveDataEvent` and posted on the main thread. Each pager is built on first access, then shared
 * and cached in `viewModelScope`.
 */
package com.drarara.base.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.drarara.base.data.model.TransactionAndFileModel
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.Transaction
import com.drarara.data.model.UIModel
import com.drarara.data.type.UploadState
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListViewModel : ViewModel() {

    /**
     * Assigned only in `init`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var transactionRepository: TransactionRepository
    /**
     * Shared by all three pagers, so each page requests 20 items.
     */
    private val pagingConfig = PagingConfig(pageSize = 20)
    /**
     * Read once when the ViewModel is constructed, and passed to the transaction-number lookups
     * below.
     */
    internal val userId = DraraRaSDK.getUserId()

    /**
     * Must be called before `queryTransactionToDetail`, `refreshTransactionList`,
     * `uploadTransaction` or `deleteTransactionFromService`, since they all use the repository.
     */
    fun init(context: Context) {
        transactionRepository = TransactionRepository(context)
        resetUploadTask(context)
    }

    /**
     * 重置所有mine表中未丢弃，上传未成功的数据
     */
    private fun resetUploadTask(context: Context) {
        viewModelScope.launch {
            TransactionSingleton.resetWhenLaunch(context)
        }
    }

    /**
     * uiState，通知页面更新UI
     */
    val ui: MutableLiveData<LiveDataEvent<UIModel<Any>>> by lazy { MutableLiveData() }
    private var uiModel = UIModel<Any>()

    /**
     * Callers run on `Dispatchers.IO`, so the post switches to Main, because `LiveData.value` may
     * only be set on the main thread.
     */
    private fun setUiModel(uiModel: UIModel<Any>) {
        this.uiModel = uiModel
        viewModelScope.launch(Dispatchers.Main) {
            ui.value = LiveDataEvent(uiModel)
        }
    }

    /**
     * 按流水号查询界面
     */
    suspend fun queryTransactionToDetail(transactionNo: String): Int? {
        // Returns the local row id only when the record exists and is unrecorded, not uploaded, or
        // in one of the three failed states. Examples: `UPLOAD_FAILED` gives the id, while
        // `UPLOADING`, `SUCCEEDED`, a null state or no row gives null. The `when` is an expression
        // without `else`, so a new `UploadState` constant breaks compilation until it is placed in
        // one branch.
        return withContext(Dispatchers.IO) {
            val transactionEntity =
                transactionRepository.database.transactionDao()
                    .queryByTransactionNo(userId, transactionNo)
            return@withContext if (transactionEntity != null) {
                when (transactionEntity.uploadState) {
                    UploadState.NOT_RECORD,
                    UploadState.NOT_UPLOAD,
                    UploadState.UPLOAD_FAILED,
                    UploadState.MERGE_FAILED,
                    UploadState.SUBMIT_FAILED,
                    -> transactionEntity.id
                    UploadState.UPLOAD_WAITING,
                    UploadState.SUBMIT_WAITING,
                    UploadState.UPLOADING,
                    UploadState.SUBMITTING,
                    UploadState.MERGE_WAITING,
                    UploadState.MERGING,
                    UploadState.SUCCEEDED,
                    null,
                    -> null
                }
            } else {
                null
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    fun refreshTransactionList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both branches set `action = false`; only an error carries a message, which is the
            // server's text.
            val uiModel: UIModel<Any> = when (val responseResult = transactionRepository.obtainTransactionList()) {
                is ResponseResult.Error -> UIModel(
                    message = responseResult.message,
                    action = false,
                )
                is ResponseResult.Success -> UIModel(
                    action = false,
                )
            }
            setUiModel(uiModel)
        }
    }

    fun uploadTransaction(context: Context, transactionId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val entity = transactionRepository.database
                .transactionDao()
                .queryTransactionAndFileById(transactionId) ?: return@launch
            TransactionSingleton.uploadTransaction(context, entity)
        }
    }

    /**
     * 在转账显示列表页面删除转账流水，按流水号从服务器中删除，必须联网能用才可以删除
     */
    fun deleteTransactionFromService(transactionNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The loading view is shown before the network call, and both result branches hide it
            // again.
            setUiModel(UIModel(showLoadingView = true))
            val responseResult =
                transactionRepository.deleteFileAndTips(transactionNo)
            // Local data is touched only after the server delete succeeds. If there is no local
            // row for the number, only the success message is sent; on error the local record
            // stays and the server's message is shown.
            when (responseResult) {
                is ResponseResult.Success -> {
                    // 删除数据库中上传任务，取消进行中的上传任务
                    transactionRepository.database.transactionDao()
                        .queryByTransactionNo(userId, transactionNo)?.let {
                            TransactionSingleton.deleteTransaction(it.id)
                        }

                    setUiModel(UIModel(showLoadingView = false, message = "删除成功"))
                }
                is ResponseResult.Error -> {
                    setUiModel(UIModel(showLoadingView = false, message = responseResult.message))
                }
            }
        }
    }

    /**
     * 展示转账待办列表，本地在待办列表中查询
     */
    val todoPager: Flow<PagingData<TransactionAndFileModel>> by lazy {
        // `Pager` calls the factory each time it needs a new paging source. Loading runs on IO and
        // each item is converted by `mapToTodo`. `shareIn` with `Lazily` and replay 0 starts on
        // the first collector, and `cachedIn` keeps the loaded pages for later collectors.
        Pager(pagingConfig) {
            TodoPagerFactory(this@ListViewModel)()
        }.flow
            .flowOn(Dispatchers.IO)
            .map { pagingData -> pagingData.map(::mapToTodo) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 0)
            .cachedIn(viewModelScope)
    }

    /**
     * 展示审核驳回转账列表，本地在审核驳回转账列表中查询
     */
    val rebutPager: Flow<PagingData<Transaction.Rebut>> by lazy {
        // Same pipeline as the to-do pager, with items converted by `mapToRebut`.
        Pager(pagingConfig) {
            RebutPagerFactory(this@ListViewModel)()
        }.flow
            .flowOn(Dispatchers.IO)
            .map { pagingData -> pagingData.map(::mapToRebut) }
            .shareIn(viewModelScope, SharingStarted.Lazily, 0)
            .cachedIn(viewModelScope)
    }

    /**
     * 展示已完成转账列表，本地在已完成转账列表中查询
     */
    val uploadedPager: Flow<PagingData<Transaction.Uploaded>> by lazy {
        // Same pipeline, with each item converted by `toUploadedModel`.
        Pager(pagingConfig) {
            UploadedPagingSourceFactory(this@ListViewModel)()
        }.flow
            .flowOn(Dispatchers.IO)
            .map { pagingData -> pagingData.map { it.toUploadedModel() } }
            .shareIn(viewModelScope, SharingStarted.Lazily, 0)
            .cachedIn(viewModelScope)
    }
}
