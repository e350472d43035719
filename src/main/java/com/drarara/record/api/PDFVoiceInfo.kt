/*
 * Gson-mapped identifiers for a dual-recording activity: the agent, the activity barcode, the
 * managing organization, the text file and the policy.
 */
package com.drarara.record.api

import com.google.gson.annotations.SerializedName

/**
 * fileCode is the same kind of document ID that RecordApi's tippdf endpoints take as their path
 * parameter.
 */
data class PDFVoiceInfo(

    /**
     * 工号
     */
    @field:SerializedName("agentCode")
    val agentCode : String ,

    /**
     * 双录活动的id
     */
    @field:SerializedName("barCode")
    val barCode : String ,

    /**
     * 管理机构
     */
    @field:SerializedName("co")
    val co : String ,

    /**
     * 该txt文档ID
     */
    @field:SerializedName("fileCode")
    val fileCode : String ,

    /**
     * 保单号
     */
    @field:SerializedName("policyId")
    val policyId : String,

)
