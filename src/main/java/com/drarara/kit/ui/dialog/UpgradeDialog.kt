/*
 * Shows a non-cancelable upgrade dialog with version details, then drives its confirm button from
 * the download state the MainViewModel publishes. setUpgradeInfo must be called before the view is
 * created, because initView fills the texts only once, from onViewCreated. Each state emitted by
 * viewModel.download sets the button's label, enabled flag and click action, and shows or hides
 * the progress bar. In the initial state a click opens the upgrade URL in a browser. Once the
 * download is complete, a click asks for install permission and then starts the package installer,
 * whose result is reported in a snackbar.
 */
package com.drarara.kit.ui.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import permission.PermissionListener
import permission.PermissionRequester
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.util.DateTimeFormat
import com.drarara.data.util.getTimeFormat
import com.drarara.kit.R
import com.drarara.kit.data.model.UpgradeModel
import com.drarara.kit.viewmodel.MainViewModel
import com.weltevo.base.extension.longSnackBar
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.snackBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class UpgradeDialog : DialogFragment() {
    companion object {
        fun newInstance(): UpgradeDialog = UpgradeDialog()
    }

    private val viewModel: MainViewModel by viewModels()

    private lateinit var upgradeModel: UpgradeModel

    /**
     * Created as a property so registration happens before the fragment is created, as the
     * Activity Result API requires; RESULT_CANCELED shows a short snackbar, while any other result
     * code shows a long one.
     */
    private val installLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                // view is nullable here because the result can arrive after the fragment's view is
                // destroyed.
                view?.snackBar("用户取消安装")
            } else {
                view?.longSnackBar("安装成功")
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.app_custom_upgrade_layout, container)
    }

    override fun onResume() {
        super.onResume()
        // Blocks dismissal by the back key or an outside touch.
        isCancelable = false
        // Runs in onResume so the dialog window exists; this makes the dialog full width while its
        // height wraps the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the application context rather than the view's own context.
        viewModel.init(view.context.applicationContext)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // new view.
        viewModel.download.observe(viewLifecycleOwner) {
            updateButton(it)
        }
        initView()
    }

    fun setUpgradeInfo(model: UpgradeModel) {
        this.upgradeModel = model
    }

    /**
     * 初始化页面，显示版本更新信息
     */
    private fun initView() {
        // If setUpgradeInfo was never called, the labels keep whatever the layout defines.
        if (!::upgradeModel.isInitialized) return
        val model = upgradeModel
        requireView().apply {
            findViewById<MaterialTextView>(R.id.tvTitle).text = "更新提示"
            // Fills in the version name and updateTime, which Date reads as epoch milliseconds,
            // formatted with FORMAT_YMDHM.
            findViewById<MaterialTextView>(R.id.tvUpgradeInfo).text = String.format(
                Locale.getDefault(),
                getString(R.string.app_dialog_upgrade_info),
                model.versionName,
                Date(model.updateTime).getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
            )
            findViewById<MaterialTextView>(R.id.tvUpgradeFeature).text = String.format(
                Locale.getDefault(),
                getString(R.string.app_dialog_upgrade_feature),
                model.updateDetails
            )

            // 隐藏取消按钮
            findViewById<MaterialButton>(R.id.mbCancel).visibility = View.GONE
        }
    }

    /**
     * 更新按钮状态，并绑定更新事件
     */
    private fun updateButton(model: DownloadModel) {
        // Inside this block, text, isEnabled and onClick all refer to the confirm button.
        with(requireView().findViewById<MaterialButton>(R.id.mbConfirm)) {
            val progress = requireView().findViewById<LinearProgressIndicator>(
                R.id.lpiDownloadProgress
            )
            when (model.state) {
                DownloadState.COMPLETE -> {
                    text = "安装"
                    isEnabled = true
                    progress.visibility = View.GONE
                    onClick {
                        // A COMPLETE state with a null file makes the click do nothing.
                        model.file?.let {
                            requestInstallApk(it)
                        }
                    }
                }
                DownloadState.DOWNLOADING -> {
                    // Disabled so the button cannot be clicked again while the download is
                    // running.
                    isEnabled = false
                    text = "下载中"
                    progress.visibility = View.VISIBLE
                }
                DownloadState.FAILED -> {
                    text = "重新下载"
                    isEnabled = true
                    progress.visibility = View.GONE
                }
                DownloadState.INIT -> {
                    text = "开始下载"
                    isEnabled = true
                    progress.visibility = View.GONE
                    onClick {
                        upgrade(it.context)
                    }
                }
                else -> {}
            }
        }
    }

    private fun upgrade(context: Context) {
        // Shows an error snackbar when the model was never set or has no URL.
        if (!::upgradeModel.isInitialized || null == upgradeModel.upgradeUrl) {
            requireView().longSnackBar("更新地址错误")
        } else {
            // The null check above ensures upgradeUrl is non-null here.
            openBrowser(context, upgradeModel.upgradeUrl!!)
        }
    }

    /**
     * 请求安装权限
     */
    private fun requestInstallApk(apk: File) {
        PermissionRequester(activity).apply {
            request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            callback(object : PermissionListener {
                override fun onDenied(
                    permissions: MutableList<String>?,
                    neverAskAgain: Boolean
                ) {
                    requireView().longSnackBar("因系统限制，用户未授予权限，无法安装应用")
                }

                override fun onGranted(
                    permissions: MutableList<String>?,
                    granted: Boolean
                ) {
                    // Installs only when the callback's granted flag is true, even inside
                    // onGranted.
                    if (granted) {
                        installApk(apk)
                    }
                }
            })
        }
    }

    /**
     * 下载完成，安装apk文件
     */
    private fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From API 24 the APK is exposed through FileProvider as a content URI with the given
        // authority; older versions use a plain file URI.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            FileProvider.getUriForFile(
                requireContext(),
                "com.BHbacktrack.dr.provider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // If no activity can handle the intent, nothing is launched and no message is shown.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            // Launched through installLauncher so the installer's result reaches its callback.
            installLauncher.launch(intent)
        }
    }

    /**
     * 打开浏览器更新
     */
    private fun openBrowser(context: Context, uri: String) {
        var intent = Intent()
        // This string has the same value as Intent.ACTION_VIEW.
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(uri)
        if (intent.resolveActivity(context.packageManager) != null) {
            // Started directly, so no result comes back to this dialog.
            context.startActivity(intent)
        }
    }

    /**
     * 下载进度
     * @param progress
     */
    private fun updateDownloadProgress(progress: Float) {
        // Posts to the main thread, so the progress callback may arrive on any thread.
        lifecycleScope.launch(Dispatchers.Main) {
            requireView().findViewById<LinearProgressIndicator>(R.id.lpiDownloadProgress).apply {
                if (visibility == View.VISIBLE) {
                    // Converts a fraction to a percentage, e.g. 0.456 becomes 45.6, which rounds
                    // to 46; the value is applied only while the bar is visible.
                    this.progress = (progress * 100).roundToInt()
                }
            }
        }
    }

    /**
     * 下载文件
     * @param upgradeUrl
     */
    private fun download(context: Context, upgradeUrl: String) {
        // Forwards each progress value reported by the view model to updateDownloadProgress.
        viewModel.downloadAPK(context, upgradeModel.versionName, upgradeUrl) {
            updateDownloadProgress(it)
        }
    }
}
