/*
 * Shows a web page in a bridged web view chosen by the navigation arguments, and links its
 * JavaScript bridge to the camera, the QR scanner, the file picker and the view model.
 * onCreateView builds the view, and onViewCreated sets up the settings, loads args.url and
 * installs the chrome client. It then runs the transaction or rebut setup, chosen by that url. A
 * bridge request parks its CallbackFunction in webCallbacks under the handler name, and the
 * matching activity result looks it up, answers it and removes it. A file chooser request parks
 * its ValueCallback in filePathCallback until the picker returns.
 */
package com.drarara.base.ui.web

import androidx.core.view.WindowInsetsControllerCompat as StatusBarHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.drarara.base.R
import com.drarara.base.ui.scan.QrCodeActivity
import com.drarara.base.viewmodel.WebViewModel
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.data.network.WebApi
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.showSnackBar
import com.weltevo.base.extension.snackBar
import com.weltevo.jsbridge.handler.CallbackFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import permission.PermissionBuilder
import permission.PermissionCallback

class WebFragment : Fragment() {

    private val viewModel by viewModels<WebViewModel>()
    private val args by navArgs<WebFragmentArgs>()
    /**
     * Read from the SDK and URL-encoded once, when the fragment is constructed; this same encoded
     * value is sent to the page by both webCallToken and initTransactionToken.
     */
    private val token = URLEncoder.encode(DraraRaSDK.token, "UTF-8")
    /**
     * Holds at most one pending page callback per handler name ("imagePicker" or "webCallOcr"). A
     * new request under the same key overwrites the older one, and an entry is removed only after
     * it has been answered.
     */
    private val webCallbacks = HashMap<String, CallbackFunction>()
    /**
     * Holds the activity's own soft input mode, saved in onStart and put back in onStop.
     */
    private var windowSoftInputMode = 0

    private lateinit var webView: WebView
    /**
     * Keeps the most recent chooser callback; it is not cleared after the picker answers it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Result launchers are registered as fields, so registration happens while the fragment is
     * being constructed, before it is created, as the Activity Result API requires.
     */
    private val capturePicture =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) {
            // TakePicturePreview delivers a small Bitmap, or null when the user backs out.
            onPictureCaptured(it)
        }

    private val qrCode =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onQrCodeResult(it)
        }

    private val pickImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            onSingleImagePicked(it)
        }

    private val pickImages =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
            onMultipleImagesPicked(it)
        }

    @JvmName("onWebCallTokenCallback")
    private fun onWebCallTokenCallback(data: String?) {

    }

    @JvmName("onTransactionTokenCallback")
    private fun onTransactionTokenCallback(data: String?) {

    }


    @JvmName("onImagePickerRequested")
    private fun onImagePickerRequested(data: String?, function: CallbackFunction?) {
        // If the page sent no callback, any earlier "imagePicker" callback stays in place and will
        // receive the photo.
        function?.let {
            webCallbacks["imagePicker"] = it
        }
        takeAPicture()
    }

    @JvmName("onScanRequested")
    private fun onScanRequested(data: String?, function: CallbackFunction?) {
        function?.let {
            webCallbacks["webCallOcr"] = it
        }
        // The scan text comes back through onQrCodeResult and is sent to the stored "webCallOcr"
        // callback.
        qrCode.launch(Intent(requireContext(), QrCodeActivity::class.java))
    }

    @JvmName("onTransactionEvent")
    private fun onTransactionEvent(liveEvent: LiveDataEvent<UIModel<Any>>) {
        val ui = liveEvent.contentIfNotHandled
        if (ui?.message != null) {
            webView.snackBar(ui.message!!)
        }
        // Only content not yet handled is acted on, so a redelivery does not repeat this
        // branch. Int navigates, String reloads the metadata, and any other type does nothing.
        when (val any = ui?.info) {
            is Int -> {
                val action = WebFragmentDirections.actionWebFragmentToTransactionFragment(any)
                findNavController().navigate(action)
            }
            is String -> {
                loadTransactionMeta(any)
            }
        }
    }

    @JvmName("onRebutEvent")
    private fun onRebutEvent(liveEvent: LiveDataEvent<UIModel<Any>>) {
        // A String action reopens this same fragment on the transaction page for
        // args.transactionNo, while an Int action opens the transaction screen for that id. The
        // message is shown after the navigation has been chosen.
        val ui = liveEvent.contentIfNotHandled
        if (ui?.action != null) {
            when (ui.action) {
                is String -> {
                    val action = WebFragmentDirections.actionWebFragmentSelf(
                        WebApi.TRANSACTION,
                        "编辑业务单",
                        args.transactionNo,
                        null
                    )

                    findNavController().navigate(action)
                }
                is Int -> {
                    val action =
                        WebFragmentDirections.actionWebFragmentToTransactionFragment(ui.action)
                    findNavController().navigate(action)
                }
            }
        }
        if (ui?.message != null) {
            webView.snackBar(ui.message!!)
        }
    }

    @JvmName("onRebutReasonCallback")
    private fun onRebutReasonCallback(data: String?) {

    }

    @JvmName("onPictureCaptured")
    private fun onPictureCaptured(bitmap: Bitmap?) {
        // On cancel the stored callback is kept, so a later capture can still answer the same page
        // request.
        if (bitmap == null) {
            showSnackBar("用户取消了拍照")
        } else {
            // The bitmap is encoded on the IO dispatcher, and the callback then runs back on the
            // main thread. Because the work runs in lifecycleScope, it is dropped if the fragment
            // is destroyed first.
            lifecycleScope.launch {
                val base64 = convertBitmapToBase64(bitmap)
                webCallbacks["imagePicker"]?.onCallBack(base64)
                webCallbacks.remove("imagePicker")
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100. Base64.DEFAULT breaks the output into lines of
     * 76 characters, so the string the page receives contains newlines.
     */
    private suspend fun convertBitmapToBase64(bitmap: Bitmap): String {
        return withContext(Dispatchers.IO) {
            ByteArrayOutputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bytes = stream.toByteArray()
                Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        }
    }

    @JvmName("onQrCodeResult")
    private fun onQrCodeResult(activityResult: ActivityResult) {
        // A cancelled scan, or a result with no SCAN_RESULT extra, leaves the callback stored and
        // unanswered.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.getStringExtra("SCAN_RESULT")?.let { value ->
                webCallbacks["webCallOcr"]?.onCallBack(value)
                webCallbacks.remove("webCallOcr")
            }

        }
    }

    @JvmName("onSingleImagePicked")
    private fun onSingleImagePicked(uri: Uri?) {
        if (uri == null) {
            webView.snackBar("取消选择图片")
            // Answering with null tells the page that no file was chosen.
            filePathCallback?.onReceiveValue(null)
        } else {
            filePathCallback?.onReceiveValue(arrayOf(uri))
        }
    }

    @JvmName("onMultipleImagesPicked")
    private fun onMultipleImagesPicked(uris: List<Uri>?) {
        // An empty list is treated the same as a cancel.
        if (uris.isNullOrEmpty()) {
            webView.snackBar("取消选择图片")
            filePathCallback?.onReceiveValue(null)
        } else {
            filePathCallback?.onReceiveValue(uris.toTypedArray())
        }
    }

    /**
     * Asks for CAMERA through PermissionBuilder. When it is granted, the capture launches with a
     * null input, since TakePicturePreview takes none. When it is denied, the snackbar's action
     * calls this method again, so the user can retry as many times as they like.
     */
    private fun takeAPicture() {
        val builder = PermissionBuilder(activity)
        builder.permission("android.permission.CAMERA")
        builder.request(object : PermissionCallback {
            override fun onDenied(permissions: List<String>, never: Boolean) {
                Snackbar.make(webView, "没有相机权限，无法拍照", Snackbar.LENGTH_LONG)
                    .setAction("授权") {
                        onRetryPermissionClicked(it)
                    }
                    .show()
            }

            override fun onGranted(permissions: List<String>, all: Boolean) {
                capturePicture.launch(null)
            }
        })
    }

    @JvmName("onToolbarNavigationClicked")
    private fun onToolbarNavigationClicked(view: View) {
        onBackPressed()
    }

    @JvmName("onRetryPermissionClicked")
    private fun onRetryPermissionClicked(view: View) {
        takeAPicture()
    }

    private fun initWebView(settings: WebSettings) {
        settings.apply {
            // Together with loadWithOverviewMode, this lays the page out at its viewport width and
            // zooms out to fit the screen.
            useWideViewPort = true
            domStorageEnabled = true
            //支持自动适配大小
            loadWithOverviewMode = true
            //支持js
            javaScriptEnabled = true
            //隐藏原生的缩放控件
            builtInZoomControls = true
            // Pinch zoom stays on through builtInZoomControls; only the on-screen buttons are
            // turned off.
            displayZoomControls = false
            //支持file
            allowFileAccess = true
            //支持通过JS打开新窗口
            javaScriptCanOpenWindowsAutomatically = true
            //支持自动加载图片
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            defaultTextEncodingName = "utf-8"
        }
    }

    private fun loadCreateOrEditTransaction() {
        // The observer is attached before any request is made, so the metadata that
        // obtainTransactionMeta fetches arrives as String info in onTransactionEvent and is passed
        // on to loadTransactionMeta. If both arguments are set, both paths run.
        viewModel.ui.observe(viewLifecycleOwner, this::onTransactionEvent)
        setWebHandler()
        args.transactionNo?.let {
            viewModel.obtainTransactionMeta(it)
        }
        args.transactionMeta?.let {
            loadTransactionMeta(it)
        }
    }

    private fun loadRebutReason() {
        viewModel.ui.observe(viewLifecycleOwner, this::onRebutEvent)
        // Sends the transaction number to the page. When the page later calls waitDealsInfo, the
        // fragment asks the view model to re-record the transaction, and that result comes back
        // through onRebutEvent.
        webView.web.callHandler("initWaitDealVideo", args.transactionNo) {
            onRebutReasonCallback(it)
        }
        webView.web.registerHandler("waitDealsInfo") { _, _ ->
            args.transactionNo?.let {
                viewModel.rerecordTransaction(it)
            }
        }
    }

    private fun loadTransactionMeta(data: String){
        val web = webView.web
        // The token is sent before the transaction info. The reply to initTransactionInfo is
        // ignored.
        web.callHandler("initTransactionToken", token) {
            onTransactionTokenCallback(it)
        }
        web.callHandler("initTransactionInfo", data) {

        }
    }

    private fun onBackPressed() {
        // popBackStack returns false when the fragment is the last destination, so in that case
        // the back press goes to the activity.
        if (!findNavController().popBackStack())
            requireActivity().onBackPressed()
    }

    /**
     * These handler names are the ones the page uses to call in, so they must match the page's own
     * names.
     */
    private fun setWebHandler() {
        webView.web.callHandler("webCallToken", token) {
            onWebCallTokenCallback(it)
        }
        webView.web.registerHandler("webCallOcr") { data, function ->
            onScanRequested(data, function)
        }
        webView.web.registerHandler("imagePicker") { data, function ->
            onImagePickerRequested(data, function)
        }
        webView.web.registerHandler("nextStep") { data, _ ->
            data?.let {
                viewModel.parseTransactionInfo(it)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view exists only from this point on; using the lateinit webView before this line
        // throws.
        webView = WebView(requireContext())
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the underlying web instance along with the fragment's view. The field still
        // refers to it until onCreateView runs again.
        webView.web.destroy()
    }

    override fun onStart() {
        super.onStart()
        requireActivity().window.apply {
            windowSoftInputMode = attributes.softInputMode
            // With ADJUST_RESIZE, the window shrinks when the keyboard opens, so page inputs stay
            // visible. The mode saved on the line above is restored in onStop.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.apply {
            setSoftInputMode(windowSoftInputMode)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.init(requireContext().applicationContext)
        // Dark status bar icons, to match the white status bar color set on the next line.
        StatusBarHelper(requireActivity().window, view).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor = requireContext().colorInt(R.color.drarara_white)

        webView.titleView.apply {
            setCenterTitle(args.title)
            toolbar.setNavigationOnClickListener {
                onToolbarNavigationClicked(it)
            }
        }

        webView.web.apply {
            initWebView(this.settings)
            loadUrl(args.url)
            webChromeClient = object : WebChromeClient() {
                // Every callback posts a show, and at 100 a hide is posted after it, so the bar
                // ends up hidden because posted runnables run in order. For example, 40 posts show
                // twice and sets progress to 40 at once, while 0 only posts a show.
                override fun onProgressChanged(p0: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
                    webView.progressbar.post(object : Runnable{
                        override fun run() {
                            webView.progressbar.show()
                        }
                    })
                    when {
                        newProgress == 100 -> {
                            webView.progressbar.post(object : Runnable{
                                override fun run() {
                                    webView.progressbar.hide()
                                }
                            })
                        }
                        newProgress > 0 -> {
                            webView.progressbar.apply {
                                webView.progressbar.post(object : Runnable{
                                    override fun run() {
                                        webView.progressbar.show()
                                    }
                                })
                                webView.progressbar.progress = newProgress
                            }
                        }
                    }
                }

                override fun onReceivedTitle(p0: com.tencent.smtt.sdk.WebView?, title: String?) {
                    title?.let {
                        // The page's title is used only when the navigation arguments gave no
                        // title.
                        if (args.title.isEmpty()) {
                            webView.titleView.setCenterTitle(title)
                        }
                    }
                }

                override fun onShowFileChooser(
                    webView: com.tencent.smtt.sdk.WebView?,
                    callback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    filePathCallback = callback
                    var mimeType = fileChooserParams?.acceptTypes?.getOrNull(0)
                    if (mimeType == null || mimeType.isEmpty()) {
                        mimeType = "image/*"
                    }
                    // Any other mode is answered with null right away, so the page is not left
                    // waiting.
                    when (fileChooserParams?.mode) {
                        FileChooserParams.MODE_OPEN -> pickImage.launch(mimeType)
                        FileChooserParams.MODE_OPEN_MULTIPLE -> pickImages.launch(mimeType)
                        else -> {
                            this@WebFragment.webView.snackBar("不支持的操作")
                            callback?.onReceiveValue(null)
                        }
                    }
                    // Returning true tells the web view that the fragment is handling the chooser
                    // itself.
                    return true
                }
            }
        }
        // Any other url only loads the page, with no bridge handlers and no view model observer.
        when (args.url) {
            WebApi.TRANSACTION -> loadCreateOrEditTransaction()
            WebApi.REBUT_REASON -> loadRebutReason()
        }
    }
}
