package com.drarara.data.database

import com.drarara.data.type.AuditState
import com.drarara.data.type.FileType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.TransactionType
import com.drarara.data.type.UploadState

class Converters {
    fun auditStateToInt(auditState: AuditState): Int {
        return auditState.code
    }

    fun intToAuditState(int: Int): AuditState {
        return when (int) {
            AuditState.WAITING.code -> {
                AuditState.WAITING
            }
            AuditState.AUDITING.code -> {
                AuditState.AUDITING
            }
            AuditState.GRABBED.code -> {
                AuditState.GRABBED
            }
            AuditState.REBUT.code -> {
                AuditState.REBUT
            }
            AuditState.REBUT_AUDITING.code -> {
                AuditState.REBUT_AUDITING
            }
            AuditState.REBUT_MAKEUP.code -> {
                AuditState.REBUT_MAKEUP
            }
            AuditState.REBUT_RERECORD.code -> {
                AuditState.REBUT_RERECORD
            }
            AuditState.REVIEW.code -> {
                AuditState.REVIEW
            }
            AuditState.PASS.code -> {
                AuditState.PASS
            }
            AuditState.EXEMPTION.code -> {
                AuditState.EXEMPTION
            }
            AuditState.FINISHED.code -> {
                AuditState.FINISHED
            }
            AuditState.FAILED.code -> {
                AuditState.FAILED
            }
            AuditState.MERGING.code -> {
                AuditState.MERGING
            }
            else -> {
                AuditState.TODO
            }
        }
    }

    /**
     * The when has no else, so it is exhaustive over TemplateType: adding a constant stops this
     * from compiling until a branch is added. intToTemplateType below would still compile and
     * would map the new code to TEXT.
     */
    fun templateTypeToInt(type: TemplateType): Int {
        return when (type) {
            TemplateType.TEXT -> {
                TemplateType.TEXT.code
            }
            TemplateType.VOICE -> {
                TemplateType.VOICE.code
            }
            TemplateType.PDF -> {
                TemplateType.PDF.code
            }
            TemplateType.SIGNATURE -> {
                TemplateType.SIGNATURE.code
            }
            TemplateType.SIGNATURE_VOICE -> {
                TemplateType.SIGNATURE_VOICE.code
            }
            TemplateType.PDF_VOICE -> {
                TemplateType.PDF_VOICE.code
            }
            TemplateType.PDF_SIGNATURE -> {
                TemplateType.PDF_SIGNATURE.code
            }
            TemplateType.COPY -> {
                TemplateType.COPY.code
            }
            TemplateType.CREDENTIALS -> {
                TemplateType.CREDENTIALS.code
            }
            TemplateType.ID_CARD -> {
                TemplateType.ID_CARD.code
            }
            TemplateType.FACE_ID -> {
                TemplateType.FACE_ID.code
            }
            TemplateType.WEB -> {
                TemplateType.WEB.code
            }
            TemplateType.WEB_COPY -> {
                TemplateType.WEB_COPY.code
            }
        }
    }

    fun intToTemplateType(int: Int): TemplateType {
        return when (int) {
            TemplateType.TEXT.code -> {
                TemplateType.TEXT
            }
            TemplateType.VOICE.code -> {
                TemplateType.VOICE
            }
            TemplateType.PDF.code -> {
                TemplateType.PDF
            }
            TemplateType.SIGNATURE.code -> {
                TemplateType.SIGNATURE
            }
            TemplateType.SIGNATURE_VOICE.code -> {
                TemplateType.SIGNATURE_VOICE
            }
            TemplateType.PDF_VOICE.code -> {
                TemplateType.PDF_VOICE
            }
            TemplateType.PDF_SIGNATURE.code -> {
                TemplateType.PDF_SIGNATURE
            }
            TemplateType.COPY.code -> {
                TemplateType.COPY
            }
            TemplateType.CREDENTIALS.code -> {
                TemplateType.CREDENTIALS
            }
            TemplateType.ID_CARD.code -> {
                TemplateType.ID_CARD
            }
            TemplateType.FACE_ID.code -> {
                TemplateType.FACE_ID
            }
            TemplateType.WEB.code -> {
                TemplateType.WEB
            }
            TemplateType.WEB_COPY.code -> {
                TemplateType.WEB_COPY
            }
            else -> {
                // Any integer matching no template code reads back as TEXT, so after loading it
                // cannot be told apart from a real TEXT value.
                TemplateType.TEXT
            }
        }
    }

    /**
     * Stores the constant's code directly; intToTransactionType reverses it for the three codes it
     * knows.
     */
    fun transactionTypeToInt(transactionType: TransactionType): Int {
        return transactionType.code
    }

    fun intToTransactionType(int: Int): TransactionType {
        return when (int) {
            TransactionType.TODO.code -> {
                TransactionType.TODO
            }
            TransactionType.REBUT.code -> {
                TransactionType.REBUT
            }
            TransactionType.UPLOADED.code -> {
                TransactionType.UPLOADED
            }
            else -> {
                throw IllegalArgumentException("枚举类型转换异常，请检查参数")
            }
        }
    }

    /**
     * FileType is keyed by its status property rather than a code, and intToTransactionFileType
     * matches on the same property.
     */
    fun transactionFileTypeToInt(fileType: FileType): Int {
        return fileType.status
    }

    fun intToTransactionFileType(int: Int): FileType? {
        return when (int) {
            FileType.VIDEO.status -> {
                FileType.VIDEO
            }
            FileType.PHOTO.status -> {
                FileType.PHOTO
            }
            FileType.PDF.status -> {
                FileType.PDF
            }
            else -> {
                // Unrecognized file type values read back as null, so users of the loaded field
                // must handle a missing type.
                null
            }
        }
    }

    /**
     * A null state is stored as 0. Reading 0 back gives null only when no UploadState has code 0;
     * otherwise it yields that constant, so null does not survive a round trip.
     */
    fun uploadStateToInt(state: UploadState?): Int {
        return state?.code ?: 0
    }

    fun intToUploadState(int: Int): UploadState? {
        return when (int) {
            UploadState.NOT_RECORD.code -> {
                UploadState.NOT_RECORD
            }
            UploadState.NOT_UPLOAD.code -> {
                UploadState.NOT_UPLOAD
            }
            UploadState.UPLOAD_WAITING.code -> {
                UploadState.UPLOAD_WAITING
            }
            UploadState.UPLOADING.code -> {
                UploadState.UPLOADING
            }
            UploadState.UPLOAD_FAILED.code -> {
                UploadState.UPLOAD_FAILED
            }
            UploadState.SUBMIT_WAITING.code -> {
                UploadState.SUBMIT_WAITING
            }
            UploadState.SUBMITTING.code -> {
                UploadState.SUBMITTING
            }
            UploadState.SUBMIT_FAILED.code -> {
                UploadState.SUBMIT_FAILED
            }
            UploadState.SUCCEEDED.code -> {
                UploadState.SUCCEEDED
            }
            UploadState.MERGE_WAITING.code -> {
                UploadState.MERGE_WAITING
            }
            UploadState.MERGING.code -> {
                UploadState.MERGING
            }
            UploadState.MERGE_FAILED.code -> {
                UploadState.MERGE_FAILED
            }
            else -> {
                // Values matching no upload state become null rather than a default state.
                null
            }
        }
    }

}
