package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.FileType
import com.drarara.data.type.LocationType
import com.drarara.data.type.UploadState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {

    private lateinit var recordModel : RecordModel

    internal var transactionId = 0

    internal lateinit var locationType : LocationType

    @SuppressLint("StaticFieldLeak")
    private lateinit var context:Context
    private lateinit var recordName : String
    internal lateinit var database: AppDatabase

    /**
     * 重置提示
     */
    private fun resetTip(templateSecondTipModel: TemplateSecondTipModel):TipWrapModel{
        // Each template becomes one tip item; only Voice, PDFVoice, IDCard, FaceId and the second
        // item of SignatureVoice carry a recognizer. The when is used as a value, so a new
        // Template subtype needs its own branch here.
        val wrap:TipWrapModel = when(val template = templateSecondTipModel.template){
            is Template.Voice ->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.VoiceRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.Credentials ->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.PDFSignature -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)),templateSecondTipModel,this.locationType)
            }
            is Template.PDF -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.Signature -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)),templateSecondTipModel,this.locationType)
            }
            is Template.PDFVoice -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.VoiceRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.Text -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.IDCard->{
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.IDCardRecognize())),templateSecondTipModel,this.locationType)
            }
            is Template.SignatureVoice -> {
                // SignatureVoice yields two items: the plain prompt first, then the signing prompt
                // with voice recognition.
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null),TipItemModel(template.signVoice, template.signSpeech, Recognize.VoiceRecognize())),templateSecondTipModel,
                    this.locationType)
            }
            is Template.Copy -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.WebCopy -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.Web -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, null)), templateSecondTipModel,this.locationType)
            }
            is Template.FaceId -> {
                TipWrapModel(arrayListOf(TipItemModel(template.voiceContent, template.speechContent, Recognize.FaceIDAuthRecognize())), templateSecondTipModel,this.locationType)
            }
        }
        return wrap
    }

    //数据库处理逻辑
    private fun saveFileInfoToDB(){
        viewModelScope.launch(Dispatchers.IO){
            // Only NORMAL and INTERRUPT are acted on; any other stop state skips the database and
            // goes straight to FINISHED.
            if(this@RecordViewModel.recordModel.recordStopActionState == RecordStopActionState.NORMAL){
                saveInfoToDatabase(false)
            }else if(this@RecordViewModel.recordModel.recordStopActionState == RecordStopActionState.INTERRUPT){
                // An interrupted take is discarded: the entry with the highest recordIndex is the
                // latest take, so its video, tips file and row are removed. maxByOrNull gives null
                // when the transaction has no files, and then nothing is deleted.
                val transactionFileDao = database.transactionFileDao()
                val transactionFileEntityList = transactionFileDao.queryTransactionFileByTransactionId(this@RecordViewModel.transactionId).maxByOrNull{
                    it.recordIndex
                }
                if(transactionFileEntityList != null){
                    File(transactionFileEntityList.path).delete()
                    File(transactionFileEntityList.tipsPath).delete()
                    database.transactionFileDao().deleteTransactionFile(transactionFileEntityList)
                }
                // The transaction is marked NOT_RECORD whether or not a file row was found.
                database.transactionDao().updateTransactionUploadStateById(this@RecordViewModel.transactionId, UploadState.NOT_RECORD)
            }
            setRecordModel(RecordModel(RecordAction.FINISHED))
        }
    }

    private fun saveInfoToDatabase(start:Boolean){
        viewModelScope.launch(Dispatchers.IO){
            val file = File(this@RecordViewModel.context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${this@RecordViewModel.recordName}.mp4")
            val tipsJsonFile = File(this@RecordViewModel.context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${this@RecordViewModel.recordName}.json")
            val transactionFileEntity = database.transactionFileDao().queryTransactionFileByTransactionId(this@RecordViewModel.transactionId).maxByOrNull {
                it.recordIndex
            }

            // With concatenation on and an earlier entry, a new take gets the next index and a
            // stop keeps the latest one: latest index 2 gives 3 when start is true and 2 when it
            // is false. Otherwise the index is always 0.
            val recordIndex = if(DraraRaSDK.getSettings().supportConcat&&transactionFileEntity!=null){
                if(!start) {
                    transactionFileEntity.recordIndex
                }else{
                    transactionFileEntity.recordIndex + 1
                }
            }else{
                0
            }

            // On stop with an existing entry, the latest row is copied with updated divider
            // indices instead of building a new one; without concatenation both dividers are set
            // to -1.
            val newTransactionFileEntity = if(transactionFileEntity!=null&& !start){
                val (leftIndex, rightIndex) = findFirstNotCheckedTip()
                transactionFileEntity.run {
                    if(DraraRaSDK.getSettings().supportConcat) {
                        this.copy(pageStartDividerIndex = leftIndex, pageEndDividerIndex = rightIndex) }
                    else {
                        this.copy(pageStartDividerIndex = -1, pageEndDividerIndex = -1) }
                }
            }else{
                // A start, or a stop with no earlier entry, makes a new row with a random id,
                // pointing at the .mp4 and .json named after recordName in the app's DCIM folder.
                TransactionFileEntity(UUID.randomUUID().toString(), this@RecordViewModel.transactionId, this@RecordViewModel.recordName, FileType.VIDEO, file.absolutePath, tipsJsonFile.absolutePath, 0.0f, null, recordIndex, 0, 0)
            }
            this@RecordViewModel.database.transactionFileDao().insertTransactionFile(newTransactionFileEntity)
        }
    }
}
