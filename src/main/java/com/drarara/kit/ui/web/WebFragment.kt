/*
 * Shows a page inside a custom web view whose URL and title come from navigation arguments.
 * onCreateView builds that view. onViewCreated then styles the status bar, wires the toolbar,
 * applies settings, loads the URL and attaches a chrome client. The client drives the progress
 * indicator, updates the title and answers the page's file requests. Each file request is held in
 * filePathCallback and answered by one of the two content-picker launchers registered as fields.
 */
package com.drarara.kit.ui.web

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.snackBar

class WebFragment : Fragment() {
  /**
   * The title may be empty, which lets the page's own title fill the toolbar in onReceivedTitle.
   */
  private val args: WebFragmentArgs by navArgs()
  /**
   * Set in onCreateView, so any use before that throws because it is lateinit.
   */
  private lateinit var webView: WebView
  /**
   * The page's pending file request, stored by onShowFileChooser and answered by the picker
   * results.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null

  /**
   * Registered as a field so the launcher exists before the fragment starts, as
   * registerForActivityResult requires.
   */
  private val pickImage =
      registerForActivityResult(ActivityResultContracts.GetContent()) {
        // A null Uri means nothing was picked, so the page gets null to end its request and the
        // pending callback is dropped.
        if (it == null) {
          webView.snackBar("取消选择图片")
          filePathCallback?.onReceiveValue(null)
          filePathCallback = null
        } else {
          filePathCallback?.onReceiveValue(arrayOf(it))
        }
      }

  private val pickImages =
      registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
        // An empty or null list is treated the same way as a cancelled single pick.
        if (it.isNullOrEmpty()) {
          webView.snackBar("取消选择图片")
          filePathCallback?.onReceiveValue(null)
          filePathCallback = null
        } else {
          filePathCallback?.onReceiveValue(it.toTypedArray())
        }
      }

  /**
   * Applied before loadUrl in onViewCreated, so the first load already uses these settings; the
   * annotation silences the lint warning about enabling JavaScript.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private fun initWebView(settings: WebSettings) {
    settings.useWideViewPort = true
    settings.domStorageEnabled = true
    settings.loadWithOverviewMode = true
    settings.javaScriptEnabled = true
    settings.builtInZoomControls = true
    settings.displayZoomControls = false
    settings.allowFileAccess = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.loadsImagesAutomatically = true
    settings.cacheMode = -1
    settings.defaultTextEncodingName = "utf-8"
  }

  private fun onBackPressed() {
    // Falls back to the activity when the navigation controller cannot go back
    if (!NavHostFragment.findNavController(this).navigateUp()) {
      requireActivity().onBackPressed()
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Built in code with no layout inflated; this same instance is the fragment's root view.
    webView = WebView(requireContext())
    return webView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the inner web engine view together with the fragment's view; the next onCreateView
    // builds a fresh one.
    webView.web.destroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Dark icons on a white status bar, applied to the whole activity window rather than only this
    // fragment.
    requireActivity().window.apply {
      WindowInsetsControllerCompat(this, view).setAppearanceLightStatusBars(true)
      statusBarColor = requireContext().colorInt(R.color.drarara_white)
    }
    webView.titleView.setCenterTitle(args.title)
    // The toolbar's navigation icon takes the same route as the back handling above.
    webView.titleView.toolbar.setNavigationOnClickListener { onBackPressed() }
    val client =
        object : WebChromeClient() {
          override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
            val progressIndicator = webView.indicator
            // Show the indicator, after its show delay if one is set
            progressIndicator.show()
            // For example, progress 40 animates the bar to 40, 100 hides it, and 0 leaves only the
            // earlier show call.
            if (newProgress == 100) {
              // Hide the indicator once it has been visible for its minimum time
              progressIndicator.hide()
            } else if (newProgress > 0) {
              progressIndicator.show()
              progressIndicator.setProgressCompat(newProgress, true)
            }
          }

          override fun onReceivedTitle(view: com.tencent.smtt.sdk.WebView?, title: String?) {
            title?.let {
              // A title from the navigation arguments takes priority; the page's title is used
              // only when that argument is empty.
              if (args.title.isEmpty()) {
                webView.titleView.setCenterTitle(title)
              }
            }
          }

          override fun onShowFileChooser(
              view: com.tencent.smtt.sdk.WebView?,
              callback: ValueCallback<Array<Uri>>,
              params: WebChromeClient.FileChooserParams?
          ): Boolean {
            // Kept so that the picker result callbacks can answer this request later.
            filePathCallback = callback
            val mimeType = params?.acceptTypes?.firstOrNull() ?: ""
            val mimeType0 = mimeType.ifEmpty { "image/*" }
            // 0: pick one file, 1: pick several files
            when (params?.mode) {
              0 -> pickImage.launch(mimeType0)
              1 -> pickImages.launch(mimeType0)
              else -> {
                // Any other mode is refused at once with null, so the page is not left waiting.
                webView.snackBar("不支持的操作")
                callback.onReceiveValue(null)
                filePathCallback = null
              }
            }
            // Returning true tells the engine this request is handled here and its callback will
            // be answered.
            return true
          }
        }
    webView.web.run {
      initWebView(settings)
      loadUrl(args.url)
      this.webChromeClient = client
    }
  }
}
