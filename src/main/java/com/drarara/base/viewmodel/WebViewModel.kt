/*
 * Turns JSON form data and transaction numbers coming from a web page into lookups against the
 * local transaction store, and reports each outcome as a UIModel event on ui. Each public entry
 * point starts its own coroutine on the IO dispatcher, reads the transaction for the current
 * DraraRaSDK.userId through the repository's DAO, and ends by calling setUiModel, which hands the
 * model to the main thread. init must run before any other call, because each one reaches
 * transactionRepository. parseTransactionInfo passes its result on to refreshTransactionList,
 * which refetches the list before the local lookup.
 */
package com.drarara.base.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.retrofit.common.ResponseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebViewModel : ViewModel() {

    /**
     * Each emission is wrapped in a new LiveDataEvent, so every outcome, including a repeated
     * message, arrives as a separate event.
     */
    val ui by lazy { MutableLiveData<LiveDataEvent<UIModel<Any>>>() }
    private var uiModel = UIModel<Any>()
    /**
     * Any lookup made before init assigns this throws UninitializedPropertyAccessException from
     * inside the launched coroutine.
     */
    private lateinit var transactionRepository: TransactionRepository

    fun init(context: Context) {
        transactionRepository = TransactionRepository(context)
    }

    private fun setUiModel(uiModel: UIModel<Any>) {
        this.uiModel = uiModel
        // Callers run on IO, so the LiveData value is set from a Main-dispatched coroutine rather
        // than on the calling thread.
        viewModelScope.launch(Dispatchers.Main) { ui.value = LiveDataEvent(uiModel) }
    }

    fun parseTransactionInfo(data: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (data.isEmpty()) {
                    setUiModel(UIModel(message = "数据为空，"))
                    return@launch
                }
                // The input must be a JSON array of objects, each with string "key" and "type"
                // fields, such as [{"key":"insuranceNo","type":"text","value":"A1"}], which yields
                // transactionNo "A1".
                val jsonArray = JSONArray(data)
                var transactionNo: String? = null
                for (i in 0 until jsonArray.length()) {
                    // Each element is turned into a string and parsed again. An element that is
                    // not an object, or that lacks "key" or "type", throws JSONException and ends
                    // in the format message.
                    val jsonObject = JSONObject(jsonArray.get(i).toString())
                    val key = jsonObject.getString("key")
                    val type = jsonObject.getString("type")
                    if (key == "insuranceNo" && type == "text") {
                        // The loop does not stop at a match, so when several entries match, the
                        // last one wins.
                        transactionNo = jsonObject.getString("value")
                    }
                }
                if (null == transactionNo || transactionNo.isEmpty()) {
                    setUiModel(UIModel(message = "无法获取业务单号，请检查数据格式"))
                    return@launch
                }
                // This starts a separate coroutine, so its failures are not caught by the handlers
                // below.
                refreshTransactionList(transactionNo)
            } catch (e: JSONException) {
                e.printStackTrace()
                setUiModel(UIModel(message = "数据解析异常，请检查数据格式"))
            } catch (e: Exception) {
                e.printStackTrace()
                setUiModel(UIModel(message = "数据解析异常，请重试"))
            }
        }
    }

    private fun refreshTransactionList(transactionNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The loading view is shown first, and every later branch clears it, except an
            // exception thrown by the fetch or the DAO.
            setUiModel(UIModel(showLoadingView = true))
            // Only a successful list fetch leads to the local lookup, which is scoped to the
            // current DraraRaSDK.userId.
            when (val response = transactionRepository.obtainTransactionList()) {
                is ResponseResult.Success -> {
                    val transactionDao = transactionRepository.database.transactionDao()
                    val transaction = transactionDao.queryByTransactionNo(
                        DraraRaSDK.userId, transactionNo
                    )
                    if (null == transaction) {
                        setUiModel(UIModel(showLoadingView = false, message = "没有查询到该业务单数据"))
                        return@launch
                    }
                    when (transaction.transactionType) {
                        TransactionType.TODO -> {
                            setUiModel(UIModel(showLoadingView = false, info = transaction.id))
                        }
                        TransactionType.REBUT -> {
                            if (null == transaction.uploadState) {
                                // A rejected transaction with no upload state is set to NOT_RECORD
                                // before its id is sent. The emitted info carries only the id, not
                                // the updated row.
                                transactionDao.updateTransactionUploadStateById(
                                    transaction.id, UploadState.NOT_RECORD
                                )
                            }
                            setUiModel(UIModel(showLoadingView = false, info = transaction.id))
                        }
                        else -> {
                            setUiModel(UIModel(showLoadingView = false, message = "该业务单无法进行录制"))
                        }
                    }
                }
                is ResponseResult.Error -> {
                    setUiModel(UIModel(showLoadingView = false, message = response.message))
                }
            }
        }
    }

    fun rerecordTransaction(transactionNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val transactionDao = transactionRepository.database.transactionDao()
            val transaction = transactionDao.queryByTransactionNo(
                DraraRaSDK.userId, transactionNo
            )
            // When no matching row exists, nothing is emitted.
            if (null != transaction) {
                if (null == transaction.uploadState) {
                    // The action is the transaction number when no upload state exists, and the
                    // row id otherwise.
                    setUiModel(UIModel(action = transactionNo))
                } else {
                    setUiModel(UIModel(action = transaction.id))
                }
            }
        }
    }

    fun submitTransactionMeta(isEdit: Boolean, meta: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var transactionNo: String? = null
            // Only JSONException is caught here. Other exceptions from parsing or the DAO leave
            // the coroutine without a UI message.
            try {
                val jsonArray = JSONArray(meta)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = JSONObject(jsonArray.get(i).toString())
                    val key = jsonObject.getString("key")
                    val type = jsonObject.getString("type")
                    if (key == "insuranceNo" && type == "text") {
                        transactionNo = jsonObject.getString("value")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                setUiModel(UIModel(message = "数据解析异常，请检查数据格式"))
                return@launch
            }
            // When no insuranceNo text entry is found, the method returns with no emission.
            if (null == transactionNo) {
                return@launch
            }
            val transactionDao = transactionRepository.database.transactionDao()
            val transaction = transactionDao.queryByTransactionNo(
                DraraRaSDK.userId, transactionNo
            )
            // In edit mode, only an already uploaded transaction produces a message. A missing row
            // or any other type emits nothing.
            if (isEdit) {
                if (null != transaction) {
                    if (transaction.transactionType == TransactionType.UPLOADED) {
                        setUiModel(UIModel(message = "该业务单已上传，无法新建或编辑"))
                    }
                }
            } else {
                if (null != transaction) {
                    if (transaction.transactionType == TransactionType.UPLOADED) {
                        setUiModel(UIModel(message = "该业务单已上传，无法新建或编辑"))
                    } else if (transaction.transactionType == TransactionType.REBUT) {
                        setUiModel(UIModel(message = "该业务单已驳回，无法新建"))
                    } else {
                        // Unlike the other methods, this passes the whole transaction object as
                        // info, not its id.
                        setUiModel(UIModel(info = transaction))
                    }
                }
            }
        }
    }

    fun obtainTransactionMeta(transactionNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val transactionDao = transactionRepository.database.transactionDao()
            val transaction = transactionDao.queryByTransactionNo(
                DraraRaSDK.userId, transactionNo
            )
            if (null == transaction) return@launch
            // An emission happens only when both the row and its stored meta exist. Otherwise the
            // caller receives nothing.
            val transactionMeta = transaction.transactionMeta ?: return@launch
            setUiModel(UIModel(info = transactionMeta))
        }
    }
}
