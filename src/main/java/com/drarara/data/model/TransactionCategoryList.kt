/*
 * Gson holder that splits transactions into waiting, rejected, uploaded and terminated lists by
 * JSON key. The terminated list reuses the Transaction.Uploaded element type.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName

data class TransactionCategoryList(
    @SerializedName("insuranceAppSearchesWaiting")//waiting
    val todoList: List<Transaction.Todo>,
    @SerializedName("insuranceAppSearchesRejected")//rejected
    val rebutList: List<Transaction.Rebut>,
    @SerializedName("insuranceAppSearchesUploaded")//uploaded
    val uploadedList: List<Transaction.Uploaded>,
    @SerializedName("insuranceAppSearchesTermination")//终止
    val finishedList: List<Transaction.Uploaded>
)
