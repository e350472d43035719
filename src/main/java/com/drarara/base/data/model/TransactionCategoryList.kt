/*
 * Holds a server response that splits transactions into waiting, rejected, uploaded and terminated
 * lists.
 */
package com.drarara.base.data.model

import com.google.gson.annotations.SerializedName
import com.drarara.data.model.Transaction

/**
 * The terminated list reuses the Uploaded type; Gson leaves a list null when its key is absent.
 */
data class TransactionCategoryList(
    @SerializedName("insuranceAppSearchesWaiting")
    val todoList: List<Transaction.Todo>,
    @SerializedName("insuranceAppSearchesRejected")
    val rebutList: List<Transaction.Rebut>,
    @SerializedName("insuranceAppSearchesUploaded")
    val uploadedList: List<Transaction.Uploaded>,
    @SerializedName("insuranceAppSearchesTermination")
    val finishedList: List<Transaction.Uploaded>
)
