/*
 * Scans barcodes from the live camera or from a gallery image and hands the first decoded raw
 * value back to the caller. The value goes back as a "SCAN_RESULT" extra with RESULT_OK, and then
 * the activity finishes. Camera frames pass through a BarcodeAnalyzer into onScanResultCallback. A
 * gallery pick goes through pickImage and onImagePicked, which decodes the bitmap off the main
 * thread, and then through processImage, which builds a barcode scanner from the ScannerFactory.
 * Both paths end in setResult(String), while a failed image path shows a long toast instead.
 */
package com.drarara.base.ui.scan

import analysis.Analyzer
import analyzer.BarcodeAnalyzer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import barcode.Barcode
import barcode.BarcodeScanOptions
import camera.CameraScanImpl
import camera.ScanResult
import camerascan.CameraScanActivity
import scanner.BarcodeScannerImpl
import com.drarara.base.R
import com.drarara.base.customview.FragmentTitleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.UsageLogger
import runtime.ComponentContext
import scanner.ScannerFactory
import scanner.ScannerModule
import scanner.ScannerTask
import tasks.MainThreadExecutors
import app.vision.ImageFrame

class QrCodeActivity : CameraScanActivity() {

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the result API requires.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onImagePicked(this, uri)
    }

    override fun getLayoutId(): Int {
        return R.layout.drarara_activity_qr_code
    }

    override fun initCameraScan() {
        super.initCameraScan()
        (getCameraScan() as CameraScanImpl).apply {
            // The null-safe calls leave the settings untouched when cameraConfig is null.
            cameraConfig?.isBeepEnabled = false
            cameraConfig?.isVibrateEnabled = true
        }
    }

    override fun createAnalyzer(): Analyzer<List<Barcode>> {
        return BarcodeAnalyzer(0)
    }

    /**
     * Only the first barcode's rawValue is used; if that value is null, no result is set and the
     * activity stays open.
     */
    override fun onScanResultCallback(result: ScanResult<List<Barcode>>) {
        //暂停分析
        (getCameraScan() as CameraScanImpl).setAnalyzeEnabled(false)
        if (result.result.isNotEmpty()) {
            //开始分析
            (getCameraScan() as CameraScanImpl).setAnalyzeEnabled(true)
            result.result.first().info.rawValue?.let {
                setResult(it)
            }
        }
    }

    override fun onScanResultFailure() {
        //失败回调
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleView = findViewById<FragmentTitleView>(R.id.fragmentTitle)
        titleView.setCenterTitle("二维码扫描")
        setSupportActionBar(titleView.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.drarara_menu_qr_code, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow leaves like back, without setting a result.
            android.R.id.home -> onBackPressed()
            R.id.menuGallery -> {
                // 相册
                pickImage.launch("image/*")
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks both the home and the gallery items as handled.
        return true
    }

    /**
     * Overloads Activity.setResult; the two-argument call below resolves to the framework method
     * by its parameter types.
     */
    private fun setResult(result: String) {
        val intent = Intent()
        intent.putExtra("SCAN_RESULT", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        private fun onImagePicked(activity: QrCodeActivity, uri: Uri?) {
            if (uri == null) return
            // The coroutine starts on Main so the toast and processImage run on the UI thread,
            // while only the decode moves to IO. Because it uses lifecycleScope, it is cancelled
            // if the activity is destroyed.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        // Any exception from opening or decoding the stream becomes a null bitmap,
                        // which leads to the error toast.
                        activity.contentResolver.openInputStream(uri).use {
                            BitmapFactory.decodeStream(it)
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
                // The picked file could not be opened or decoded as an image
                if (bitmap == null) {
                    activity.showImageAnalyseErrorToast()
                } else {
                    activity.processImage(bitmap)
                }
            }
        }
    }

    internal fun processImage(bitmap: Bitmap) {
        var result : String? = null
        val options = BarcodeScanOptions(0)
        // The scanner's task comes from the factory's taskCache, keyed by the same options object
        // used to build the scanner.
        val factory = ComponentContext.getInstance().get(ScannerFactory::class.java)
        BarcodeScannerImpl(
            options,
            factory.taskCache.get(options) as ScannerTask,
            factory.executorSelector.executorProvider.get(),
            UsageLogger.forLibrary(
                if (!ScannerModule.isBundled()) "play-services-mlkit-barcode-scanning" else "barcode-scanning"
            )
        ).process(ImageFrame.fromBitmap(bitmap))
            .addOnSuccessListener(MainThreadExecutors.MAIN) {
                if (it.isNotEmpty()) {
                    result = it.first().info.rawValue
                    result?.let { res ->
                        setResult(res)
                    } ?: run {
                        showImageAnalyseErrorToast()
                    }
                } else {
                    showImageAnalyseErrorToast()
                }
            }
            .addOnFailureListener {
                showImageAnalyseErrorToast()
            }
    }

    private fun showImageAnalyseErrorToast() {
        Toast.makeText(this, "图片解析失败", Toast.LENGTH_LONG).show()
    }

}
