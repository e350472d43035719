/*
 * Drives WebFragment under Robolectric. Each test opens the SDK's create web link through the nav
 * host, waits until WebFragment is the primary fragment, and reaches the platform WebView inside
 * it and that view's shadow. The tests then play the page's side: they fire onPageFinished by
 * hand, feed bridge messages in with pageSends, and read the app's replies from the last script
 * the WebView evaluated. StubBackend is created before each test and stopped after it, and the
 * database singleton is dropped so that no two tests share one.
 */
package com.drarara.base.ui.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.drarara.base.R
import com.drarara.base.StubBackend
import com.drarara.base.sdkNavHost
import com.drarara.base.io
import com.drarara.base.waitUntil
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.network.WebApi
import com.weltevo.jsbridge.tencent.pageSends
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView
import java.net.URLEncoder

/**
 * The SDK's web link opens the H5 page of the back end in WebFragment, and the page and the
 * fragment talk through the bridge (the X5 SDK draws with the platform WebView here, so the page's
 * side is played by the test).
 */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {
    private lateinit var backend: StubBackend
    private lateinit var activity: AppCompatActivity
    private lateinit var nav: NavController
    private lateinit var page: android.webkit.WebView
    private lateinit var shadow: ShadowWebView

    @Before
    fun start() {
        backend = StubBackend()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = sdkNavHost(activity)
        nav = host.navController
        nav.navigate(DraraRaSDK.getCreateWebLink("drarara", null))
        // navigate only queues the change, so this loop waits until the nav host has made
        // WebFragment primary. Without the wait, the cast below could throw.
        waitUntil { host.childFragmentManager.primaryNavigationFragment is WebFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as WebFragment
        // The fragment's root is the app's WebView class. Casting its inner view to
        // android.webkit.WebView is what lets shadowOf return a ShadowWebView.
        page = (fragment.requireView() as WebView).web.view as android.webkit.WebView
        shadow = shadowOf(page)
    }

    @After
    fun stop() {
        backend.stop()
        // Clears AppDatabase's shared instance, so the next test does not reuse this test's
        // database.
        AppDatabase.destroyInstance()
    }

    /** The last message the app handed to the page. */
    private fun lastMessageToPage(): JSONObject {
        // The bridge hands each message to the page as a quoted JSON string argument, so stripping
        // the call wrapper leaves a string literal.
        val quoted = shadow.lastEvaluatedJavascript
            .removePrefix("WebViewJavascriptBridge._handleMessageFromNative(").removeSuffix(");")
        // Wrapping the literal as the value of "m" lets JSONObject unquote it, and the unquoted
        // text is then parsed as the message. For example, the argument
        // "{\"handlerName\":\"webCallToken\"}" becomes {"handlerName":"webCallToken"}.
        return JSONObject(JSONObject("{\"m\":$quoted}").getString("m"))
    }

    @Test
    fun webLinkLoadsTheTransactionPageAndHandsItTheToken() {
        // The web link's first visible effect is loading the transaction page.
        assertEquals(WebApi.TRANSACTION, shadow.lastLoadedUrl)
        // Robolectric loads nothing, so the page-finished callback is fired by hand. The test
        // expects the token message to follow it.
        shadow.webViewClient.onPageFinished(page, WebApi.TRANSACTION)
        val call = lastMessageToPage()
        assertEquals("webCallToken", call.getString("handlerName"))
        // The token reaches the page URL-encoded as UTF-8, so characters such as + or / arrive
        // escaped.
        assertEquals(URLEncoder.encode(DraraRaSDK.token, "UTF-8"), call.getString("data"))
    }

    /**
     * Native graphics makes Bitmap compression and BitmapFactory decoding real, so the JPEG round
     * trip below can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagePickerAnswersThePageWithThePhotoAsBase64Jpeg() {
        shadow.webViewClient.onPageFinished(page, WebApi.TRANSACTION)
        // Camera permission is granted in advance, so the picker's next step is starting the
        // camera activity for a result.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The callbackId cb_1 is what the app's answer must carry back as responseId.
        shadow.pageSends(JSONObject().put("handlerName", "imagePicker").put("callbackId", "cb_1"))

        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        val photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        // The camera result returns a 4 by 3 bitmap in the "data" extra, which is how an
        // image-capture intent returns a thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The answer arrives asynchronously, so the test polls until the last message to the page
        // answers cb_1.
        waitUntil { lastMessageToPage().optString("responseId") == "cb_1" }

        // Decoding the Base64 responseData as an image and getting 4 by 3 back shows the page
        // received this exact photo, unscaled.
        val jpeg = Base64.decode(lastMessageToPage().getString("responseData"), Base64.DEFAULT)
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(4 to 3, decoded.width to decoded.height)
    }

    @Test
    fun nextStepOpensTheTransactionTheBackendListsUnderTheNumber() {
        shadow.webViewClient.onPageFinished(page, WebApi.TRANSACTION)
        // The page sends its form as a JSON array of key, type and value items. The insuranceNo
        // value is the transaction number the app looks up.
        val meta = """[{"key":"insuranceNo","type":"text","value":"P2026001"}]"""
        shadow.pageSends(JSONObject().put("handlerName", "nextStep").put("data", meta))

        // The test waits for the transaction screen, which nextStep opens for the transaction that
        // the backend lists under that number.
        waitUntil { nav.currentDestination?.id == R.id.transactionFragment }
        val id = nav.currentBackStackEntry!!.arguments!!.getInt("transactionId")
        val transaction = io {
            AppDatabase.getInstance(activity).transactionDao().queryByTransactionNo(DraraRaSDK.userId, "P2026001")
        }
        // The navigation argument must be the local row id, found by user id and transaction
        // number, not the number itself.
        assertEquals(transaction!!.id, id)
    }
}
