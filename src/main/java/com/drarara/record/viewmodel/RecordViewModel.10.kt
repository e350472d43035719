package com.drarara.record.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import com.drarara.data.database.AppDatabase
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.media.LogTools
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.ui.tab.TabModel
import com.drarara.record.viewmodel.im.TencentIMListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livedata.postEvent

class RecordViewModel : ViewModel() {

    companion object {

        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener {
            // the listener only holds the view model weakly
            val reference = WeakReference<RecordViewModel>(model)
            return object : TencentIMListener {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null
    private var recordName: String? = null
    private val tag = ""

    private lateinit var database: AppDatabase

    private val tipModels: ArrayList<ArrayList<TipWrapModel>> = arrayListOf()
    private var transactionId = 0
    private var rtcRoomId = 0
    private var locationType: LocationType? = null
    private var recordRepository: RecordRepository? = null

    /**
     * It is written on the IO dispatcher in init, and Volatile makes that write visible to other
     * threads.
     */
    @Volatile
    private var secondTipIndex: Int = 0

    /**
     * Inicialización
     */
    suspend fun init(
        context: Context,
        //位置类型
        locationType: LocationType,
        //交易Número de ID de negociación
        transactionId: Int,
        //Nombre de grabación
        fileName: String,
        //Habitación RTC ID
        rtcRoomId: Int,
        //índice del archivo de la transacción desde el que se reanuda la grabación
        recordIndex: Int,
    ) {
        // The database queries block, so init runs on the IO dispatcher.
        withContext(Dispatchers.IO) {

            recordRepository = RecordRepository(context)
            this@RecordViewModel.context = context
            this@RecordViewModel.locationType = locationType
            this@RecordViewModel.transactionId = transactionId
            this@RecordViewModel.recordName = fileName
            this@RecordViewModel.rtcRoomId = rtcRoomId
            //获得数据库
            database = AppDatabase.getInstance(context)
            val fileLists = database.transactionFileDao()
                .queryTransactionFileByTransactionId(transactionId)

            changeStartTime(fileLists)

            // tip and second tip at which the previous recording stopped, -1 when nothing was recorded
            val (stopTipIndex, stopSecondTipIndex) = when {
                // With no recorded files, the stop position is (-1, -1), so every tip counts as
                // after the stop and all are loaded. Otherwise recordIndex must be a valid index
                // into fileLists, or this throws.
                fileLists.size <= 0 -> Pair(-1, -1)
                else -> Pair(fileLists[recordIndex].stopTipSequenceNumber,
                    fileLists[recordIndex].stopSecondTipSequenceNumber)
            }

            LogTools.i(tag, "开始录制的话术节点[${stopTipIndex}, ${stopSecondTipIndex}]")

            val tipTab = database.tipDao().queryTipAndSecondTips(transactionId)
                .map {
                    it.toTemplate()
                }

            // only the tips after the stop position are loaded again
            tipTab.forEachIndexed { index, template ->
                when {
                    // The stop tip gets a tab only if second tips remain past the stop point, and
                    // then only those with a sequenceNumber above it. For example, a stop at (2,
                    // 3) with six second tips keeps those numbered 4 and up.
                    index == stopTipIndex && template.tipsList.lastIndex > stopSecondTipIndex -> {
                        // tabModels and tipModels are appended together, so tab i matches tip list
                        // i.
                        tabModels.add(TabModel(template.node, false))
                        val models = ArrayList<TipWrapModel>()
                            .apply {
                                template.tipsList.sortedBy { it.sequenceNumber }
                                    .filter { it.sequenceNumber > stopSecondTipIndex }.forEach {
                                        add(resetTip(it))
                                    }
                            }
                        tipModels.add(models)
                    }
                    // Tips after the stop tip are loaded in full, ordered by sequenceNumber.
                    index > stopTipIndex -> {
                        tabModels.add(TabModel(template.node, false))
                        val models =
                            ArrayList<TipWrapModel>().apply {
                                template.tipsList.sortedBy { it.sequenceNumber }
                                    .forEach { item ->
                                        add(
                                            resetTip(item))

                                    }
                            }
                        tipModels.add(models)
                    }
                    else -> {}
                }

            }
            // The 预检 tab always comes last and has no tip list, so tabModels ends one entry longer
            // than tipModels.
            tabModels.add(TabModel("预检", false))
            // The position restarts at the first loaded tab and its first second tip, whatever the
            // stop position was.
            secondTipIndex = 0
            setTipIndex(0)

        }

    }

    /**
     * Se solicita la información de Firma local
     *
     */
    fun obtainLocalSignatureInfo(
        //模板节点
        item: TipWrapModel,
        seqID: Int,
    ) {

        if (!templateActionEnable(item, seqID)) {
            return
        }

        // A signature is requested only after the item's link step is completed.
        val isLink = item.currentItem.isLinkCompleted()
        if (!isLink) {
            postEvent("请点击链接，完成相应操作", message)
            return
        }

        val template = item.tip.template
        // Only signature templates continue; any other template returns without an event.
        val executeRole = when (template) {
            is Template.Signature -> template.executeRole
            is Template.SignatureVoice -> template.executeRole
            is Template.PDFSignature -> template.executeRole
            else -> return
        }

        // depending on where the parties are, the signature is sent to the other side or shown locally
        when (locationType) {
            LocationType.WITH_POLICYHOLDER -> {
                if (executeRole == RoleType.INSURED) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.WITH_INSURED -> {
                if (executeRole == RoleType.POLICYHOLDER) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.POLICYHOLDER_WITH_INSURED, LocationType.SEPARATE_EACH_OTHER -> {
                if (executeRole != RoleType.SALESMAN) {
                    sendSignContent(item.tip.groupInfo, template)
                } else {
                    loadLocalSignatureView(item)
                }
            }
            LocationType.ALL_TOGETHER -> {
                loadLocalSignatureView(item)
            }
            else -> {}
        }
    }

}
