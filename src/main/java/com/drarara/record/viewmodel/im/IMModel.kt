/*
 * Defines a closed set of message payloads, each of which wraps itself through toModel into a
 * TencentIMModel envelope holding a fixed numeric code, an action string and the payload object
 * itself. Gson SerializedName annotations pin the JSON keys, so most Kotlin properties can be
 * renamed without changing the wire format. Callers build a subclass instance and call toModel; no
 * state is shared between instances. Many payloads come in start/end pairs, and the twenty codes
 * are distinct, running from 1 to 21 with 2 unused.
 */
package com.drarara.record.viewmodel.im

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Being sealed, the set of subclasses is closed, so a Kotlin when over IMModel can cover every
 * case without an else branch.
 */
sealed class IMModel {
    // Wraps this payload with its numeric message type and action name.
    abstract fun toModel(): TencentIMModel
    /**
     * Sent with code 1, while its counterpart VoiceRecognizeResult uses 21, so codes do not follow
     * start/end pairing.
     */
    data class VoiceRecognizeContent(
        @SerializedName("speechText") val text: String,
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(1, "speechRecordStart", this)
        }
    }

    /**
     * The JSON key is speechResult even though the Kotlin property is named result.
     */
    data class VoiceRecognizeResult(
        @SerializedName("speechResult") val result: State,
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(21, "remotespeechRecord", this)
        }
    }

    data class SignContent(
        @SerializedName("text") val text: String,
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(3, "signStart", this)
        }
    }

    /**
     * The url is nullable, so the receiver must handle a missing signature image link.
     */
    data class SignResult(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("message") val message: State,
        @SerializedName("url") val url: String?
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(4, "signEnd", this)
        }
    }

    data class ScreenshotStart(
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(5, "cardShotStart", this)
        }
    }

    /**
     * The info field is nullable, so an end message can be built without card data.
     */
    data class ScreenshotEnd(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("message") val message: State,
        @SerializedName("info") val info: IDCardModel?
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(6, "cardShotEnd", this)
        }
    }

    /**
     * The list is stored by reference, so changing it after construction but before serialization
     * changes what gets sent.
     */
    data class DisplayImages(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("imgPath") val imgPath: ArrayList<String>
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(
                7,
                "clauseReadingStart",
                this
            )
        }
    }

    /**
     * It has the same shape as DisplayMiniProgramImagesPage; only the code (8 versus 15) and
     * action string tell the receiver which handler to use.
     */
    data class DisplayAppImagesPage(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("currentPage") val currentPage: Int
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(8, "clauseReading", this)
        }
    }

    data class DisplayMiniProgramImagesPage(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("currentPage") val currentPage: Int
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(15, "pdfPageChange", this)
        }
    }

    data class DisplayImagesEnd(
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(9, "clauseReadingEnd", this)
        }
    }

    data class DisplayCredentialsContent(
        @SerializedName("groupInfo") val groupInfo: String,
        @SerializedName("cardPath") val cardPath: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(
                10,
                "cardShowStart",
                this
            )
        }
    }

    data class DisplayCredentialsEnd(
        @SerializedName("groupInfo") val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(11, "cardShowEnd", this)
        }
    }

    /**
     * No SerializedName annotations here, so the JSON keys are the Kotlin property names, and
     * renaming a property changes the wire format.
     */
    data class TipContent(
        val businessTitle: String,
        val speechTitle: String,
        val speechContent: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(12, "SpeechShow", this)
        }
    }

    /**
     * A plain class rather than a data class, so two instances with the same timestamp are not
     * equal and there is no copy method.
     */
    class StartPushScreen(
        @SerializedName("timestamp")
        val timestamp: Long
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(13, "pushScreenStart", this)
        }
    }

    class StopPushScreen(
        @SerializedName("timestamp")
        val timestamp: Long
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(14, "pushScreenEnd", this)
        }
    }

    /**
     * The trailing comma after userId is allowed in Kotlin parameter lists and has no effect.
     */
    class Location(
        @SerializedName("address")
        val address: String,
        @SerializedName("userId")
        val userId: String,
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(16, "getRemoteLocation", this)
        }
    }

    class DisplaySignAndVoice(
        @SerializedName("signImg")
        val signImg: String,
        @SerializedName("speechText")
        val speechText: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(
                17,
                "imgAndSpeechStart",
                this
            )
        }
    }

    class StopDisplaySignAndVoice(
        @SerializedName("speechResult")
        val speechResult: State
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(
                18,
                "imgAndSpeechEnd",
                this
            )
        }
    }

    /**
     * Having no fields, this payload serializes to an empty JSON object, so the code 19 and action
     * string carry all the meaning.
     */
    class StartCopy() : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(
                19,
                "authorizationAndDeclarationStart",
                this
            )
        }
    }

    /**
     * The JSON key is gapFillResult while the Kotlin property is result, so search by the key when
     * matching the receiver's field.
     */
    class StopCopy(
        @SerializedName("gapFillResult")
        val result: State
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(20, "authorizationAndDeclarationEnd", this)
        }
    }
}
