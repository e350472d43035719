package com.drarara.base.data.api.transaction

import com.drarara.base.data.api.upload.MergeInfo
import com.drarara.base.data.model.RemoteModel
import com.drarara.base.data.model.TransactionCategoryList
import com.drarara.data.model.TipModel
import com.drarara.data.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList

/**
 * 描述: 关键信息处理Api
 */
interface TransactionApi {

    /**
     * 批量提交
     */
    @POST("vcs/api/transaction/commit/app")
    suspend fun submit(
        @Body mergeInfo: MergeInfo?,
    ): BaseResponse<String>

    /**
     * 获取提示信息
     */
    @POST("vcs/api/tips")
    suspend fun obtainTips(
        @Body tipsInfo: TipsInfo?
    ): BaseResponse<ArrayList<TipModel>?>

    /**
     * 检测开关模块
     */
    @GET("vcs/api/client/power")
    suspend fun checkPermission(
        @Query(value = "city") city: String,
        @Query(value = "recordTag") recordTag: String
    ): BaseResponse<RemoteModel?>

    /**
     * 上传oss信息
     */
    @POST
    suspend fun updateOSSInfo(
        @Url url: String,
        @Body mergeInfo: MergeInfo
    ): BaseResponse<Unit?>

    /**
     * 关键信息列表
     */
    @GET("vcs/api/transaction/getInsuranceAppSearchListByUser")
    suspend fun obtainTransactionList(): BaseResponse<TransactionCategoryList?>

    /**
     * 删除交易
     */
    @GET("vcs/api/transaction-todo/del/{transactionNo}")
    suspend fun delete(
        @Path("transactionNo") transactionNo: String
    ): BaseResponse<String>
}
