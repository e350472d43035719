/*
 * Tracks one tip item's text together with its progress: audio play state, check state, completion
 * flag and signature result. Links that tipUrls finds in speechContent are parsed once into
 * UrlModel objects, and each link's completion is recorded by index in a map. reset and
 * resetWithRetryTime clear that progress and the map, then apply the matching reset to recognize
 * when it is present.
 */
package com.drarara.record.data.model

import com.google.gson.Gson
import com.drarara.record.data.type.UrlType
import com.weltevo.base.extension.tipUrls

data class TipItemModel(
    val voiceContent: String,
    val speechContent: String, //朗读文本
    val recognize: Recognize?,
    var audioPlayState: AudioPlayState = AudioPlayState.NOT_PLAYED,
    var checkState: CheckState = CheckState.WAIT,
    var isItemCompleted: Boolean = false,
    var signatureResult: String? = null,
) {

    //外链集合相关信息
    private var urlModels: List<UrlModel>? = null

    //汇总一句话里多个外链的完成情况
    private val linkCompleteHolder by lazy { hashMapOf<Int, Boolean>() }

    /**
     * The first read parses every link and caches the list. A link that fails to parse becomes an
     * ERROR UrlModel, so its index still matches tipUrls.
     */
    val linkModel: List<UrlModel>
        get() = if (urlModels != null) {
            urlModels!!
        } else {
            urlModels = speechContent.tipUrls().map {
                try {
                    Gson().fromJson(it, UrlModel::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    UrlModel(UrlType.ERROR) //解析失败则返回异常链接
                }
            }
            urlModels!!
        }

    private fun resetBase() {
        audioPlayState = AudioPlayState.NOT_PLAYED
        checkState = CheckState.WAIT
        isItemCompleted = false
        signatureResult = null
        linkCompleteHolder.clear()
    }

    fun getLinkByIndex(index: Int): String {
        val urls = speechContent.tipUrls()
        return if (index in urls.indices) {
            urls[index]
        } else ""
    }

    fun getLinkIndex(url: String): Int {
        val urls = speechContent.tipUrls()
        return urls.indexOf(url)
    }

    fun hasLink() = speechContent.tipUrls().isNotEmpty()

    fun isLinkCompleted(): Boolean {
        linkModel.forEachIndexed { index, _ ->
            val isCompleted = linkCompleteHolder[index] ?: return false
            if (!isCompleted) return false
        }
        return true
    }

    fun linkCompleted(index: Int) {
        linkCompleteHolder[index] = true
    }

    fun reset() {
        resetBase()
        recognize?.reset()
    }

    fun resetWithRetryTime() {
        resetBase()
        recognize?.resetWithRetryTime()
    }

}
