/*
 * Turns an incoming IM JSON envelope into a TencentIMModel. It reads the outer "type", "typeDesc"
 * and "data" fields, then picks the IMModel subtype for "data" from the numeric type code.
 * TencentIMManager registers it for each received text message, so a failure here yields null
 * rather than an exception.
 */
package com.drarara.record.viewmodel.im

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IMJsonDeserializer : JsonDeserializer<TencentIMModel> {

    private val gson = Gson()

    /**
     * Any failure is caught and returns null: a non-object input, a missing outer field (get
     * returns null, so asInt throws), or a malformed "data".
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TencentIMModel? {
        try {
            val jsonObject = json.asJsonObject

            // 获取最外层字段
            val type = jsonObject.get("type").asInt
            val desc = jsonObject.get("typeDesc").asString
            val dataJson = jsonObject.get("data")

            // 根据type的不同，反序列化为不同的内层类型
            val data = when (type) {
                // The payload is parsed with this class's own plain Gson, not the context, so
                // adapters registered on the caller's Gson do not apply to it.
                1 -> gson.fromJson(dataJson, IMModel.VoiceRecognizeContent::class.java)
                3 -> gson.fromJson(dataJson, IMModel.SignContent::class.java)
                4 -> gson.fromJson(dataJson, IMModel.SignResult::class.java)
                5 -> gson.fromJson(dataJson, IMModel.ScreenshotStart::class.java)
                6 -> gson.fromJson(dataJson, IMModel.ScreenshotEnd::class.java)
                7 -> gson.fromJson(dataJson, IMModel.DisplayImages::class.java)
                8 -> gson.fromJson(dataJson, IMModel.DisplayAppImagesPage::class.java)
                9 -> gson.fromJson(dataJson, IMModel.DisplayImagesEnd::class.java)
                10 -> gson.fromJson(dataJson, IMModel.DisplayCredentialsContent::class.java)
                11 -> gson.fromJson(dataJson, IMModel.DisplayCredentialsEnd::class.java)
                12 -> gson.fromJson(dataJson, IMModel.TipContent::class.java)
                13 -> gson.fromJson(dataJson, IMModel.StartPushScreen::class.java)
                14 -> gson.fromJson(dataJson, IMModel.StopPushScreen::class.java)
                15 -> gson.fromJson(dataJson, IMModel.DisplayMiniProgramImagesPage::class.java)
                16 -> gson.fromJson(dataJson, IMModel.Location::class.java)
                17 -> gson.fromJson(dataJson, IMModel.DisplaySignAndVoice::class.java)
                18 -> gson.fromJson(dataJson, IMModel.StopDisplaySignAndVoice::class.java)
                19 -> gson.fromJson(dataJson, IMModel.StartCopy::class.java)
                20 -> gson.fromJson(dataJson, IMModel.StopCopy::class.java)
                21 -> gson.fromJson(dataJson, IMModel.VoiceRecognizeResult::class.java)
                else -> null
            }

            // 构造并返回TencentIMModel对象
            return TencentIMModel(type, desc, data)

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
