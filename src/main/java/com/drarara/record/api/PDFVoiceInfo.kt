package com.drarara.record.api

import json.ApiField

/**
 * Wire keys come from ApiField, so renaming a property leaves the JSON field names unchanged.
 */
data class PDFVoiceInfo(

    /**
     * 工号
     */
    @field:ApiField("agentCode")
    val agentCode : String ,

    /**
     * 双录活动的id
     */
    @field:ApiField("barCode")
    val barCode : String ,

    /**
     * 管理机构
     */
    @field:ApiField("co")
    val co : String ,

    /**
     * 该txt文档ID
     */
    @field:ApiField("fileCode")
    val fileCode : String ,

    /**
     * 保单号
     */
    @field:ApiField("policyId")
    val policyId : String,

)
