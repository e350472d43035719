/*
 * Stores one step of a tip as a Room row in second_tip_table, with the step's flags, face-check
 * counts and preset texts as plain columns and its template kept as a JSON string. toTemplate
 * turns a row into the domain model. It parses that JSON with Gson into a TemplateModel, lets
 * templateType pick which Template subtype to build and which of the parsed fields it uses, and
 * then copies every other column unchanged into a TemplateSecondTipModel. The JSON in template and
 * the value in templateType must therefore agree, because only the fields the chosen branch reads
 * ever reach the result.
 */
package com.drarara.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateModel
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.data.type.TemplateType

/**
 * id defaults to 0, and with autoGenerate Room treats 0 as unset, so inserting a new entity lets
 * the database assign the next key. The template column holds JSON that is decoded only in
 * toTemplate.
 */
@Entity(tableName = "second_tip_table")
data class SecondTipEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo("tip_id")
    val tipId: Int,
    @ColumnInfo("sequence_number")
    val sequenceNumber: Int,
    @ColumnInfo("sub_title")
    val subTitle: String,
    @ColumnInfo("group_info")
    val groupInfo: String,
    @ColumnInfo("can_play_voice")
    val canPlayVoice: Boolean,
    @ColumnInfo("can_skip")
    val canSkip: Boolean,
    @ColumnInfo("is_auto_choose")
    val isAutoChoose: Boolean,
    @ColumnInfo("amendment_cause_preset")
    val amendmentCausePreset: String,
    @ColumnInfo("audit_cause_preset")
    val auditCausePreset: String,
    @ColumnInfo("template_desc")
    val templateDesc: String,
    @ColumnInfo("template_type")
    val templateType: TemplateType,
    @ColumnInfo("face_is_open")
    val faceIsOpen: Boolean,
    @ColumnInfo("face_buckle_score")
    val faceBuckleScore: Int,
    @ColumnInfo("salesman_face_count")
    val salesmanFaceCount: Int,
    @ColumnInfo("insured_face_count")
    val insuredFaceCount: Int,
    @ColumnInfo("policyholder_face_count")
    val policyholderFaceCount: Int,
    @ColumnInfo("template")
    val template: String,
) {
    /**
     * Builds the domain model by decoding the stored JSON and mapping it according to
     * templateType. Malformed JSON makes Gson throw, so a bad row fails here rather than on
     * insert.
     */
    fun toTemplate(): TemplateSecondTipModel {
        // A new Gson instance is made on every call. Optional fields that the JSON leaves out are
        // covered by the ?: and orEmpty fallbacks below.
        val templateModel = Gson().fromJson(template, TemplateModel::class.java)
        // This when is used as an expression with no else branch, so it must cover every
        // TemplateType. Adding an enum constant stops compilation until a branch is added here.
        val templateData = when(templateType) {

            // TEXT, PDF, CREDENTIALS and WEB carry only the two content strings. speechContent and
            // voiceContent are passed through without fallbacks in every branch.
            TemplateType.TEXT -> Template.Text(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
            )

            // Branches with voice fields default executeRole to SALESMAN, voiceParam and
            // executeName to empty strings, and buckleScore to 0 when it is absent. A present
            // buckleScore is converted with toInt.
            TemplateType.VOICE -> Template.Voice(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                voiceParam = templateModel.voiceParam.orEmpty(),
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                buckleScore = templateModel.buckleScore?.toInt() ?: 0,
            )

            TemplateType.PDF -> Template.PDF(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
            )

            // Branches with signature fields default signType to BOARD when the JSON gives none.
            TemplateType.SIGNATURE -> Template.Signature(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                signType = templateModel.signType ?: SignatureType.BOARD,
            )

            // This branch merges the voice and signature defaults. It also maps signVoiceContent
            // and signSpeechContent into the differently named signVoice and signSpeech, each
            // defaulting to empty.
            TemplateType.SIGNATURE_VOICE -> Template.SignatureVoice(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                voiceParam = templateModel.voiceParam.orEmpty(),
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                buckleScore = templateModel.buckleScore?.toInt() ?: 0,
                signType = templateModel.signType ?: SignatureType.BOARD,
                signVoice = templateModel.signVoiceContent.orEmpty(),
                signSpeech = templateModel.signSpeechContent.orEmpty(),
            )

            // This branch uses the same fields and defaults as VOICE, but builds a PDFVoice.
            TemplateType.PDF_VOICE -> Template.PDFVoice(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                voiceParam = templateModel.voiceParam.orEmpty(),
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                buckleScore = templateModel.buckleScore?.toInt() ?: 0,
            )

            // This branch uses the same fields and defaults as SIGNATURE, but builds a
            // PDFSignature.
            TemplateType.PDF_SIGNATURE -> Template.PDFSignature(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                signType = templateModel.signType ?: SignatureType.BOARD,
            )

            // riskCare is read from the riskCare field.
            TemplateType.COPY -> Template.Copy(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                executeName = templateModel.executeName.orEmpty(),
                riskCare = templateModel.riskCare.orEmpty(),
            )

            TemplateType.CREDENTIALS -> Template.Credentials(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
            )

            // ID_CARD takes no executeName. idCardName and idCardNumber default to empty strings,
            // and buckleScore defaults to 0.
            TemplateType.ID_CARD -> Template.IDCard(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                buckleScore = templateModel.buckleScore?.toInt() ?: 0,
                idCardName = templateModel.idCardName.orEmpty(),
                idCardNumber = templateModel.idCardNumber.orEmpty(),
            )

            TemplateType.WEB -> Template.Web(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent
            )

            // FACE_ID reads exactly the fields that ID_CARD reads, with the same defaults, but
            // builds a FaceId.
            TemplateType.FACE_ID -> Template.FaceId(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
                buckleScore = templateModel.buckleScore?.toInt() ?: 0,
                idCardName = templateModel.idCardName.orEmpty(),
                idCardNumber = templateModel.idCardNumber.orEmpty(),
            )

            // WEB_COPY adds only executeRole to the content strings, again falling back to
            // SALESMAN.
            TemplateType.WEB_COPY -> Template.WebCopy(
                speechContent = templateModel.speechContent,
                voiceContent = templateModel.voiceContent,
                executeRole = templateModel.executeRole ?: RoleType.SALESMAN,
            )
        }
        // Every column except template is copied as is, so templateType in the result always names
        // the subtype just built into template.
        return TemplateSecondTipModel(
            id = this.id,
            tipId = this.tipId,
            sequenceNumber = this.sequenceNumber,
            subTitle = this.subTitle,
            groupInfo = this.groupInfo,
            canPlayVoice = this.canPlayVoice,
            canSkip = this.canSkip,
            isAutoChoose = this.isAutoChoose,
            amendmentCausePreset = this.amendmentCausePreset,
            auditCausePreset = this.auditCausePreset,
            templateDesc = this.templateDesc,
            templateType = this.templateType,
            faceIsOpen = this.faceIsOpen,
            faceBuckleScore = this.faceBuckleScore,
            salesmanFaceCount = this.salesmanFaceCount,
            insuredFaceCount = this.insuredFaceCount,
            policyholderFaceCount = this.policyholderFaceCount,
            template = templateData,
        )
    }
}
