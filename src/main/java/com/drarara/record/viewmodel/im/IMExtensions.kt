/*
 * Maps a Template and a LocationType to the IM user ids a message should reach, and wraps
 * Template-specific payloads sent through TencentIMManager. The two public id functions share one
 * per-location role table and differ only in the useTemplate flag they pass to getUserId.
 * getUserId resolves the role that executes a template and turns it into an id through the private
 * toUserId. Each send helper builds one IMModel value and hands it to sendMessage. The
 * template-aware helpers return early, sending nothing, for template types that carry no matching
 * content.
 */
package com.drarara.record.viewmodel.im

import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId

/**
 * Resolves ids with useTemplate false, so PDFVoice, PDFSignature, FaceId and WebCopy match the
 * requested role directly instead of their own executeRole. Null lookups are dropped by the final
 * filterNotNull, so the list can be shorter than the number of roles asked for.
 */
fun Template.getIMDisplayUserId(
    location: LocationType, index: Int,
): List<String> {
    return when (location) {
        LocationType.WITH_POLICYHOLDER -> {
            arrayListOf(getUserId(this, index, RoleType.INSURED, false))
        }
        LocationType.WITH_INSURED -> {
            arrayListOf(getUserId(this, index, RoleType.POLICYHOLDER, false))
        }
        LocationType.POLICYHOLDER_WITH_INSURED -> {
            // The first slot does not hold the insured lookup itself: when that lookup yields an
            // id, it takes the value of RoleType.POLICYHOLDER.toUserId(index), otherwise null.
            val insured = if (getUserId(this, index, RoleType.INSURED, false) != null) {
                RoleType.POLICYHOLDER.toUserId(index)
            } else {
                null
            }
            val policyholder = getUserId(this, index, RoleType.POLICYHOLDER, false)
            // 如果被保人和投保人为同一个人，则只传一个id
            if (insured == policyholder) {
                // Equal values, including both being null, give a one-element list, which
                // filterNotNull may then empty.
                arrayListOf(policyholder)
            } else {
                arrayListOf(insured, policyholder)
            }
        }
        LocationType.SEPARATE_EACH_OTHER -> {
            arrayListOf(
                getUserId(this, index, RoleType.INSURED, false),
                getUserId(this, index, RoleType.POLICYHOLDER, false)
            )
        }
        // No per-role recipient is chosen for this location, so the result is always empty.
        LocationType.ALL_TOGETHER -> {
            arrayListOf<String?>()
        }
    }.filterNotNull()
}

/**
 * Uses the same role table as getIMDisplayUserId but passes useTemplate true, so template types
 * with an executeRole produce an id only when that role equals the requested one.
 */
fun Template.getIMRecognizeUserId(
    location: LocationType, index: Int,
): List<String> {
    return when (location) {
        LocationType.WITH_POLICYHOLDER -> {
            arrayListOf(getUserId(this, index, RoleType.INSURED, true))
        }
        LocationType.WITH_INSURED -> {
            arrayListOf(getUserId(this, index, RoleType.POLICYHOLDER, true))
        }
        LocationType.POLICYHOLDER_WITH_INSURED -> {
            val insured = if (getUserId(this, index, RoleType.INSURED, true) != null) {
                RoleType.POLICYHOLDER.toUserId(index)
            } else {
                null
            }
            val policyholder = getUserId(this, index, RoleType.POLICYHOLDER, true)
            // 如果被保人和投保人为同一个人，则只传一个id
            if (insured == policyholder) {
                arrayListOf(policyholder)
            } else {
                arrayListOf(insured, policyholder)
            }
        }
        LocationType.SEPARATE_EACH_OTHER -> {
            arrayListOf(
                getUserId(this, index, RoleType.INSURED, true),
                getUserId(this, index, RoleType.POLICYHOLDER, true)
            )
        }
        LocationType.ALL_TOGETHER -> {
            arrayListOf<String?>()
        }
    }.filterNotNull()
}

private fun getUserId(template: Template, index: Int, role: RoleType, useTemplate: Boolean): String? {
    // The when covers every Template subtype with no else branch, so adding a subtype breaks
    // compilation here until a role rule is chosen. Credentials and PDF echo the requested role
    // and therefore always match. Copy, Text and Web yield null and never get an id, and a null
    // executeRole also ends in null through the elvis.
    val executeRole = when (template) {
        is Template.Voice -> template.executeRole
        is Template.SignatureVoice -> template.executeRole
        is Template.IDCard -> template.executeRole
        is Template.Signature -> template.executeRole
        is Template.Credentials, is Template.PDF -> role
        is Template.PDFVoice -> if (useTemplate) template.executeRole else role
        is Template.PDFSignature -> if (useTemplate) template.executeRole else role
        is Template.FaceId -> if (useTemplate) template.executeRole else role
        is Template.Copy -> null
        is Template.Text -> null
        is Template.Web -> null
        is Template.WebCopy -> if (useTemplate) template.executeRole else role
    } ?: return null
    // Calls the private three-argument toUserId below, not the RoleType extension imported above.
    return toUserId(executeRole, index, role)
}

private fun toUserId(type: RoleType, index: Int, type2: RoleType): String? {
    return if (type == type2) {
        // Builds the lowercased enum name plus the index; for example, role INSURED with index 2
        // gives "insured_2", and a role mismatch gives null.
        type.name.lowercase() + "_" + index
    } else {
        null
    }
}

fun TencentIMManager.sendCredentialsContent(userId: String, groupInfo: String, credentialPath: String) {
    sendMessage(userId, IMModel.DisplayCredentialsContent(groupInfo, credentialPath))
}

fun TencentIMManager.sendDisplayImages(userId: String, groupInfo: String, imagesUrl: ArrayList<String>) {
    sendMessage(userId, IMModel.DisplayImages(groupInfo, imagesUrl))
}

fun TencentIMManager.sendDisplayImagesChange(userId: String, groupInfo: String, index: Int) {
    sendMessage(userId, IMModel.DisplayMiniProgramImagesPage(groupInfo, index))
}

fun TencentIMManager.sendDisplaySignAndVoice(userId: String, template: Template, signImg: String) {
    // Only Voice, SignatureVoice and PDFVoice carry a voiceParam; every other type returns without
    // sending anything.
    val voiceParam = when (template) {
        is Template.Voice -> template.voiceParam
        is Template.SignatureVoice -> template.voiceParam
        is Template.PDFVoice -> template.voiceParam
        is Template.Signature -> return
        is Template.Credentials -> return
        is Template.FaceId -> return
        is Template.Copy -> return
        is Template.IDCard -> return
        is Template.PDF -> return
        is Template.PDFSignature -> return
        is Template.Text -> return
        is Template.Web -> return
        is Template.WebCopy -> return
    }
    sendMessage(userId, IMModel.DisplaySignAndVoice(signImg, voiceParam))
}

fun TencentIMManager.sendLocation(salesmanId: String, userId: String, address: String) {
    // salesmanId travels inside the payload, while userId only selects the recipient.
    sendMessage(userId, IMModel.Location(address, salesmanId))
}

fun TencentIMManager.sendScreenshot(userId: String, groupInfo: String) {
    sendMessage(userId, IMModel.ScreenshotStart(groupInfo))
}

fun TencentIMManager.sendSignContent(userId: String, groupInfo: String, template: Template) {
    // Signature, SignatureVoice and PDFSignature send their executeName and Copy sends its
    // riskCare; all other types return without sending.
    val content = when (template) {
        is Template.Signature -> template.executeName
        is Template.SignatureVoice -> template.executeName
        is Template.PDFSignature -> template.executeName
        is Template.Credentials -> return
        is Template.Copy -> template.riskCare
        is Template.FaceId -> return
        is Template.IDCard -> return
        is Template.PDF -> return
        is Template.PDFVoice -> return
        is Template.Text -> return
        is Template.Voice -> return
        is Template.Web -> return
        is Template.WebCopy -> return
    }
    sendMessage(userId, IMModel.SignContent(content, groupInfo))
}

fun TencentIMManager.sendStartCopy(userId: String) {
    sendMessage(userId, IMModel.StartCopy())
}

fun TencentIMManager.sendStopDisplaySignAndVoice(userId: String, state: State) {
    sendMessage(userId, IMModel.StopDisplaySignAndVoice(state))
}

fun TencentIMManager.sendStopPushScreen(userId: String) {
    // The payload is stamped with the current wall-clock time in milliseconds at the moment of
    // sending.
    sendMessage(userId, IMModel.StopPushScreen(System.currentTimeMillis()))
}

fun TencentIMManager.sendTipItemContent(userId: String, businessTitle: String, speechTitle: String, speechContent: String) {
    sendMessage(userId, IMModel.TipContent(businessTitle, speechTitle, speechContent))
}

fun TencentIMManager.sendVoiceContent(userId: String, groupInfo: String, template: Template) {
    // Uses the same type set as sendDisplaySignAndVoice: Voice, SignatureVoice and PDFVoice send
    // their voiceParam as recognition content, and the rest send nothing.
    val content = when (template) {
        is Template.Signature -> return
        is Template.SignatureVoice -> template.voiceParam
        is Template.Credentials -> return
        is Template.Copy -> return
        is Template.FaceId -> return
        is Template.IDCard -> return
        is Template.PDF -> return
        is Template.PDFSignature -> return
        is Template.PDFVoice -> template.voiceParam
        is Template.Text -> return
        is Template.Voice -> template.voiceParam
        is Template.Web -> return
        is Template.WebCopy -> return
    }
    sendMessage(userId, IMModel.VoiceRecognizeContent(content, groupInfo))
}
