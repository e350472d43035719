package com.drarara.kit.data.model

import com.google.gson.annotations.SerializedName

/**
 * APP升级信息
 */
data class UpgradeModel(
    @field:SerializedName("checkVersion")
    val versionCode: Int,//版本号
    @field:SerializedName("version")
    val versionName: String,//版本名称
    @field:SerializedName("fullFile")
    val upgradeUrl: String?,//文件地址
    @field:SerializedName("type")
    val type:String,//升级类型
    @field:SerializedName("updateDetails")
    val updateDetails: String,//版本更新信息
    @field:SerializedName("updateTime")
    val updateTime: Long,//更新时间
)
