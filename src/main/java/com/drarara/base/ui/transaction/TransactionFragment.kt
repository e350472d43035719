/*
 * Shows the video segments recorded for one transaction, lets the user play, delete or record
 * them, and offers to merge them into one video with FFmpeg. onViewCreated starts the view model
 * with the transaction id from the navigation args. It collects the transactionFiles flow into
 * showVideos and routes UI events through handleUiEvent to navigation, a snackbar or the loading
 * state. onResume calls detectCanConcat, whose confirmation dialog starts concatVideos, which
 * writes a concat list file and runs a stream-copy join. updateVideos merges the segments' tip
 * JSON files, deletes the segment files and rows, and inserts one row for the merged video.
 */
package com.drarara.base.ui.transaction

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.coder.ffmpeg.utils.FFmpegCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarara.base.R
import com.drarara.base.viewmodel.TransactionViewModel
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.TipModel
import com.drarara.data.model.UIModel
import com.drarara.data.type.UploadState
import com.drarara.media.LogTools
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.safeNavigate
import com.weltevo.base.extension.snackBar
import com.weltevo.base.view.dialog.SimpleDialog
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransactionFragment : Fragment() {

    /**
     * simpleName is nullable, as for anonymous classes, so a literal is the fallback.
     */
    internal val TAG = TransactionFragment::class.simpleName ?: "TransactionFragment"

    internal val viewModel by viewModels<TransactionViewModel>()
    internal val args by navArgs<TransactionFragmentArgs>()

    /**
     * Works only between onCreateView and view destruction, and only because onCreateView returns
     * a TransactionView; otherwise requireView or the cast throws.
     */
    internal val transactionView: TransactionView
        get() = requireView() as TransactionView

    private fun playVideo(path: String) {
        val action = TransactionFragmentDirections.actionTransactionFragmentToVideoPlayFragment(path)

        findNavController().safeNavigate(action)
    }

    /**
     * 合并视频
     */
    private fun concatVideos() {
        // Runs on IO because it writes the list file and starts FFmpeg; requireContext here throws
        // if the fragment is detached by then.
        lifecycleScope.launch(Dispatchers.IO) {
            // Segments are joined in list order, which detectCanConcatEntities gives in recording
            // order. updateVideos reads the same list so the merged tips match the video order.
            val inputFilePath = detectCanConcatEntities().map {
                it.path
            }.let {
                // createInputFile returns null after an IOException, and then nothing is run.
                createInputFile(it)
            } ?: return@launch
            LogTools.i(TAG, "path = $inputFilePath")
            // The name is the transaction id plus the current milliseconds, so for id 42 at 123456
            // ms the output is 42_123456.mp4 in the app's DCIM files directory.
            val fileName = "${args.transactionId}_${System.currentTimeMillis()}"
            val outputFilePath =
                "${requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}$fileName.mp4"

            // 按需创建共享的 FFmpegCmd 实例
            FFmpegCommand.setDebug(false)

            // -f concat reads the list file, -codec copy joins the streams without re-encoding, so
            // the segments need matching stream parameters, and -y overwrites an existing output.
            val rawCommand = String.format(
                "ffmpeg -y -f concat -i %s -codec copy %s",
                inputFilePath,
                outputFilePath
            )

            // The command is split on single spaces, so neither path may contain a space.
            val cmd = rawCommand.split(" ")
                .toTypedArray()

            FFmpegCommand.runCmd(cmd, ConcatVideosCallback(this@TransactionFragment, fileName, outputFilePath))
        }
    }

    private fun createInputFile(filePathList: List<String>): String? {
        val file = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM),
            "input.txt"
        )
        // Each path is cut to its name after the last separator, so the segments are expected
        // beside input.txt. For example, /d/a.mp4 and /d/b.mp4 give "file a.mp4\nfile b.mp4\n",
        // since trimIndent drops the first and last blank lines of the template.
        val content = filePathList.fold("") { acc, item ->
            val filename =
                item.substring(item.lastIndexOf(File.separator) + 1)
            acc + """
                file $filename
                
            """.trimIndent()
        }

        try {
            // An existing input.txt is deleted and the method recurses, so the list is written
            // into a new empty file instead of after stale entries; the seek is then to 0, and
            // "rwd" writes content synchronously.
            if (!file.exists()) {
                file.createNewFile()
                val randomFile = RandomAccessFile(file, "rwd")
                randomFile.seek(file.length())
                randomFile.write(content.toByteArray())
                randomFile.close()
                return file.absolutePath
            } else {
                file.delete()
                return createInputFile(filePathList)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException; concatVideos treats null as "do not run".
        return null
    }

    private fun detectCanConcat() {
        // When the settings disable concatenation, no query is made and no prompt is shown.
        if (DraraRaSDK.settings.supportConcat.not()) {
            return
        }
        lifecycleScope.launch {
            val fileList = withContext(Dispatchers.IO) {
                viewModel.repository.database.transactionFileDao()
                    .queryTransactionFileByTransactionId(
                        args.transactionId
                    )
            }
            // Fewer than two segments leaves nothing to merge.
            if (fileList.size < 2) return@launch
            val firstFile = fileList.first()

            // The prompt is shown only when both stop sequence numbers of the first file are
            // negative.
            if (firstFile.stopTipSequenceNumber < 0 && firstFile.stopSecondTipSequenceNumber < 0) {
                showConcatPrompt()
            }
        }
    }

    internal fun readTips(path: String): List<TipModel> {
        // Parses the whole file as a JSON array of TipModel; use closes the reader, and an error
        // opening or reading it propagates to the caller.
        val fromJson: List<TipModel> = FileReader(path).use { fileReader ->
            Gson().fromJson<List<TipModel>>(
                fileReader,
                object : TypeToken<List<TipModel>>() {}.type
            )
        }

        return fromJson
    }

    internal fun recordVideo(tipSequenceNumber: Int) {
        // Reached from handleUiEvent when the action is an Int, which is passed on as the tip
        // sequence number.
        val action = TransactionFragmentDirections.actionTransactionFragmentToPromptFragment(
            args.transactionId,
            tipSequenceNumber
        )

        findNavController().safeNavigate(action)
    }

    // 弹窗提示
    internal fun showConcatPrompt() {
        // No negative button is given, so the only choice offered is to confirm, which starts
        // concatVideos.
        SimpleDialog.newInstance(
            "提示",
            "检测到当前业务单存在两个视频，且两个视频符合合并条件，将自动合并，请确认",
            "确认",
            null
        ).apply {
            setPositiveCallback {
                concatVideos()
            }
        }.show(childFragmentManager,null)
    }

    // 删除视频
    internal fun showDeletePrompt(index: Int) {
        SimpleDialog.newInstance(
            "提示",
            "是否确认删除视频？", "确定", "取消"
        ).apply {
            // The index is passed to the view model unchanged; dismissing or cancelling deletes
            // nothing.
            setPositiveCallback {
                viewModel.deleteVideoInfo(index)
            }
        }.show(childFragmentManager,null)
    }

    internal fun showVideos(videoList: List<TransactionFileEntity>) {
        // Runs on Main because it changes views.
        lifecycleScope.launch(Dispatchers.Main) {
            // Earlier entries are cleared first; with no videos left the record button shows.
            if (videoList.isEmpty()) {
                transactionView.setRecord()
            } else {
                transactionView.clearContent()
                ShowVideosLoader(videoList, this@TransactionFragment)()
            }
            if (videoList.isEmpty()) {
                // Called only after the list is found empty, once the record button is shown.
                updateUploadState()
            }
        }
    }

    /**
     * 将 Transaction 的 uploadState 更新为 NOT_UPLOAD
     */
    internal suspend fun updateUploadState() {
        withContext(Dispatchers.IO) {
            val transaction =
                viewModel.repository.database.transactionDao().queryTransactionById(args.transactionId)
            // A missing transaction is skipped, and the update is written only when the state
            // differs.
            transaction?.run {
                if (uploadState != UploadState.NOT_UPLOAD) {
                    viewModel.repository.database.transactionDao()
                        .updateTransactionUploadStateById(args.transactionId, UploadState.NOT_UPLOAD)
                }
            }
        }
    }

    internal fun updateVideos(fileName: String, path: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val database = viewModel.repository.database
            val videoList = detectCanConcatEntities()

            // 将所有 tips 重新合成到一个 json 文件中
            val tipList = videoList.map {
                it.tipsPath
            }.map {
                // 读取tip
                val readTips = readTips(it)
                readTips
            }
            val allTips = ArrayList<TipModel>()
            tipList.forEach {
                allTips.addAll(it)
            }

            // The JSON shares the video's base name, so 42_123456.mp4 gets 42_123456.json.
            val outputFile = File(
                requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM),
                "$fileName.json"
            )
            FileWriter(outputFile).use {
                Gson().toJson(allTips, it)
            }

            /**
             * 合并后的 tips 文件地址
             */
            val newTips = outputFile.path

            // videoList is held in memory, so last() below still works after these rows are
            // deleted.
            videoList.forEach { file ->
                File(file.path).delete()
                File(file.tipsPath).delete()
                database.transactionFileDao().deleteTransactionFile(file)
            }

            videoList.run {
                // last() throws NoSuchElementException if the query returns no rows. The merged row
                // takes its fields, the stop sequence numbers included, from the last segment
                // recorded, and its upload progress restarts at 0.
                val copy = this.last().copy(
                    fileName = fileName,
                    path = path,
                    tipsPath = newTips,
                    uploadedProgress = 0F
                )
                database.transactionFileDao().insertTransactionFile(copy)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, with no layout inflation, and the transactionView getter
        // depends on this type.
        return TransactionView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from recording checks the segments again and can
        // prompt again.
        detectCanConcat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = requireActivity().window
        // Dark status bar icons are requested to stay readable on the white status bar color.
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = true
        window.statusBarColor = requireContext().colorInt(R.color.drarara_white)
        viewModel.apply {
            init(requireContext().applicationContext, args.transactionId)
            // The flow is collected only while the view is at least started; a collector of an earlier
            // view would show the list a second time.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                transactionFiles.collect { videoList ->
                    showVideos(videoList)
                }
            }
            ui.observe(viewLifecycleOwner) {
                handleUiEvent(this@TransactionFragment, it)
            }
        }

        transactionView.titleView.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Each handler gets the fragment itself, through which it reaches the navigation, dialog
        // and view-model methods above.
        transactionView.addVideoCallback {
            onPlayVideo(PlayVideoHandler(this@TransactionFragment))
            onDelete(DeletePromptHandler(this@TransactionFragment))
            onRecord(ObtainTipsHandler(this@TransactionFragment))
        }
    }

    companion object {
        /**
         * In the companion with no state of its own, it takes the fragment as a parameter.
         */
        private fun handleUiEvent(
            transactionFragment: TransactionFragment,
            event: LiveDataEvent<UIModel<Any?>>
        ) {
            // Action and message come from contentIfNotHandled, which may be null, while the
            // loading state always comes from peekContent.
            val uiModel = event.contentIfNotHandled

            uiModel?.action?.run {
                // An Int action starts recording with that tip sequence number and a String is
                // played as a video path; other types are ignored.
                when (val action = this) {
                    is Int -> {
                        transactionFragment.recordVideo(action)
                    }

                    is String -> {
                        transactionFragment.playVideo(action)
                    }
                }
            }
            uiModel?.message?.run {
                transactionFragment.transactionView.snackBar(this)
            }

            transactionFragment.transactionView.loadingState(event.peekContent().showLoadingView)
        }
    }

}
