package com.drarara.kit.data.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * APP升级信息
 */
data class UpgradeModel(
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("checkVersion")
    val versionCode: Int,//版本号
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("version")
    val versionName: String,//版本名称
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("fullFile")
    val upgradeUrl: String?,//文件地址
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("type")
    val type:String,//升级类型
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("updateDetails")
    val updateDetails: String,//版本更新信息
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("updateTime")
    val updateTime: Long,//更新时间
)
