/*
 * Adds one thumbnail entry per recorded video to the fragment's transaction view, sorted by
 * recordIndex, with head and tail flags for concatenation.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.DraraRaSDK
import com.drarara.data.database.entity.TransactionFileEntity
import com.weltevo.base.util.VideoUtils
import java.io.File
import kotlin.math.roundToInt

class ShowVideosLoader(private val entities: List<TransactionFileEntity>,
                       private val fragment: TransactionFragment) {

    suspend operator fun invoke() {
        for ((index, file) in entities.sortedBy { it.recordIndex }.withIndex()) {
            val supportConcat = DraraRaSDK.getSettings().supportConcat
            val isHeadFile: Boolean
            val isTailFile: Boolean
            // With a stop tip, an entity is a head whenever concat is supported, and a tail only
            // at the last sorted position.
            if (file.stopTipSequenceNumber >= 0 || file.stopSecondTipSequenceNumber >= 0) {
                isHeadFile = supportConcat
                isTailFile = entities.lastIndex == index && supportConcat
            } else {
                if (entities.size == 1) {
                    fragment.updateUploadState()
                }
                isHeadFile = false
                // Without stop tips, an entity is never a head, and it is a tail only when there
                // are several entities.
                isTailFile = entities.size != 1 && supportConcat
            }
            val videoUtils = VideoUtils(file.path!!)
            val bitmap = videoUtils.getVideoThumbnail()
            val second = videoUtils.videoDuration
            val fileSize = File(file.path!!).length()
            val startTime = File(file.path!!).lastModified() - second
            // Duration is treated as milliseconds, so 2600 becomes 3 seconds, and startTime
            // subtracts it from the file's modification time.
            fragment.transactionView.addContent(bitmap, (second / 1000f).roundToInt().toLong(),
                fileSize, startTime, isHeadFile, isTailFile, !supportConcat)
        }
    }

}
