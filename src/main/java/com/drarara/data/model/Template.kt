/*
 * Holds each kind of template as a data subclass of one sealed class. Every subclass has the two
 * content strings and a TemplateType whose default matches its kind. It also has only the fields
 * that kind uses, such as execute role and name, a score, ID card data, a voice parameter or a
 * signature type. Callers turn any subclass into the single flat TemplateModel through toModel,
 * which fills matching fields by name and leaves the rest at TemplateModel's defaults. No toModel
 * passes type, so code that needs the kind must read it from the Template itself.
 */
package com.drarara.data.model

import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.data.type.TemplateType

/**
 * Because the class is sealed, all subclasses are declared in this file, so a when expression over
 * a Template can list them without an else branch. Adding a subclass makes such expressions fail
 * to compile until they handle it.
 */
sealed class Template {
    /**
     * Each subclass takes this as a constructor parameter whose default is its own TemplateType,
     * so callers usually omit it. Data class equality and copy still include it.
     */
    abstract val type: TemplateType
    abstract val speechContent: String
    abstract val voiceContent: String
    /**
     * Builds the model with named arguments only, so the argument order inside each override has
     * no effect, and any TemplateModel field a subclass does not name keeps its default value.
     */
    abstract fun toModel(): TemplateModel

    /**
     * Text, Web, Credentials and PDF carry only the two content strings, so their toModel results
     * can differ only in those strings.
     */
    data class Text(
        override val type: TemplateType = TemplateType.TEXT,
        override val speechContent: String,
        override val voiceContent: String
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent
            )
        }
    }

    data class Copy(
        override val type: TemplateType = TemplateType.COPY,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
        val executeName: String,
        val riskCare: String,
    ) : Template() {
        /**
         * executeName goes into the model's executeName here and in every other subclass that has
         * executeName. Renaming one side must keep the two in step.
         */
        override fun toModel(): TemplateModel {
            // riskCare is set only here, because no other subclass has or passes it.
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeName = executeName,
                executeRole = executeRole,
                riskCare = riskCare,
            )
        }
    }

    data class IDCard(
        override val type: TemplateType = TemplateType.ID_CARD,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
        val buckleScore: Int,
        val idCardName: String,
        val idCardNumber: String,
    ) : Template() {
        override fun toModel(): TemplateModel {
            // buckleScore is an Int in the template but a string in the model, so its decimal text
            // is written; for example, 80 becomes "80" and -5 becomes "-5". FaceId maps the same
            // fields in the same way.
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                buckleScore = buckleScore.toString(),
                idCardName = idCardName,
                idCardNumber = idCardNumber,
            )
        }
    }

    /**
     * Beyond the two contents, this passes only executeRole, while Copy also sends executeName and
     * riskCare.
     */
    data class WebCopy(
        override val type: TemplateType = TemplateType.WEB_COPY,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeRole = executeRole,
            )
        }
    }

    data class Web(
        override val type: TemplateType = TemplateType.WEB,
        override val speechContent: String,
        override val voiceContent: String,
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent
            )
        }
    }

    /**
     * Adds voiceParam and the score to the executor role and name, giving six mapped fields.
     */
    data class Voice(
        override val type: TemplateType = TemplateType.VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        val voiceParam: String,
        val executeRole: RoleType,
        val executeName: String,
        val buckleScore: Int,
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                voiceParam = voiceParam,
                executeRole = executeRole,
                executeName = executeName,
                buckleScore = buckleScore.toString()
            )
        }
    }

    /**
     * Passes signType through unchanged as a SignatureType, next to the executor role and name.
     */
    data class Signature(
        override val type: TemplateType = TemplateType.SIGNATURE,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
        val executeName: String,
        val signType: SignatureType,
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeRole = executeRole,
                executeName = executeName,
                signType = signType,
            )
        }
    }

    /**
     * Combines every field Voice maps with a signature type and a second pair of signature content
     * strings.
     */
    data class SignatureVoice(
        override val type: TemplateType = TemplateType.SIGNATURE_VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        val voiceParam: String,
        val executeRole: RoleType,
        val executeName: String,
        val buckleScore: Int,
        val signType: SignatureType,
        val signVoice: String,
        val signSpeech: String,

        ) : Template() {
        override fun toModel(): TemplateModel {
            // The property names differ from the model's here: signSpeech goes to
            // signSpeechContent and signVoice to signVoiceContent, so the speech and voice sides
            // of the signature pair must stay matched.
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeRole = executeRole,
                executeName = executeName,
                voiceParam = voiceParam,
                signType = signType,
                buckleScore = buckleScore.toString(),
                signSpeechContent = signSpeech,
                signVoiceContent = signVoice
            )
        }
    }

    /**
     * Mirrors IDCard field for field, so only the type default tells the two apart.
     */
    data class FaceId(
        override val type: TemplateType = TemplateType.FACE_ID,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
        val buckleScore: Int,
        val idCardName: String,
        val idCardNumber: String,
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                buckleScore = buckleScore.toString(),
                idCardNumber = idCardNumber,
                idCardName = idCardName,
            )
        }
    }

    /**
     * Like Text, this maps only the two content strings.
     */
    data class Credentials(
        override val type: TemplateType = TemplateType.CREDENTIALS,
        override val speechContent: String,
        override val voiceContent: String
    ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent
            )
        }
    }

    /**
     * Maps only the two content strings, so its model matches that of Text, Web or Credentials
     * with the same contents.
     */
    data class PDF(
        override val type: TemplateType = TemplateType.PDF,
        override val speechContent: String,
        override val voiceContent: String
        ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent
            )
        }
    }

    /**
     * Maps the same six fields as Voice with the same conversion of buckleScore to text.
     */
    data class PDFVoice(
        override val type: TemplateType = TemplateType.PDF_VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        val voiceParam: String,
        val executeRole: RoleType,
        val executeName: String,
        val buckleScore: Int
        ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeRole = executeRole,
                voiceParam = voiceParam,
                executeName = executeName,
                buckleScore = buckleScore.toString()
            )
        }
    }

    /**
     * Maps the same five fields as Signature; only the TemplateType default differs.
     */
    data class PDFSignature(
        override val type: TemplateType = TemplateType.PDF_SIGNATURE,
        override val speechContent: String,
        override val voiceContent: String,
        val executeRole: RoleType,
        val executeName: String,
        val signType: SignatureType
        ) : Template() {
        override fun toModel(): TemplateModel {
            return TemplateModel(
                speechContent = speechContent,
                voiceContent = voiceContent,
                executeRole = executeRole,
                executeName = executeName,
                signType = signType
            )
        }
    }
}
