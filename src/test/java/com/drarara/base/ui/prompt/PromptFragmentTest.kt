/*
 * Drives a video-call record from the pre-record screen through to the share intent, with the
 * backend, location, battery and storage all faked. The located city is seeded in the location
 * library's preferences, and the backend config lets recording skip detection. After that, the
 * test follows the fragment's flow of child dialogs: first the location choice, then the room
 * share. It checks which party layouts the choice dialog builds and that the share intent carries
 * a picture.
 */
package com.drarara.base.ui.prompt

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RadioButton
import android.content.Context
import android.location.LocationManager
import android.os.BatteryManager
import androidx.appcompat.app.AppCompatActivity
import com.baidu.location.LocationClient
import com.drarara.base.R
import com.drarara.base.StubBackend
import com.drarara.base.waitUntil
import com.drarara.data.database.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

/**
 * Record on the pre-record screen: location permission, the located city, the backend's answer
 * for it, then the location choice offering the parties that may join by video, and the share of
 * the video-call room to WeChat.
 */
@RunWith(RobolectricTestRunner::class)
class PromptFragmentTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Each test builds its own backend with the config it needs, so the field is assigned inside
     * the test, not at construction.
     */
    private lateinit var backend: StubBackend

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the share picture as a device does
    fun videoCallRecordInShanghaiOffersOnlyTheRemotePolicyholder() {
        // The backend's config is copied with detection-skipping allowed, so the record button
        // only waits for the device figures.
        backend = StubBackend { it.copy(allowSkipDetectBeforeRecord = true) }
        // commit() writes synchronously, so the city is stored before the fragment reads it.
        context.getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
            .putString("province", "上海市").putString("city", "上海市").commit()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Location permission and an enabled GPS provider together let the screen treat location
        // as available.
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        // 3 GB free of 4 GB
        ShadowStatFs.registerStats(context.filesDir, 1_048_576, 786_432, 786_432)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PromptFragment().apply { arguments = PromptFragmentArgs(1, 0).toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.getPromptView()
        // the record button waits for the storage figures
        waitUntil { view.mbRecord.isEnabled }

        // The video-call type is picked before the record click, so the click leads to the
        // location choice instead of a plain record.
        view.recordTypeGroup.check(R.id.rbVideoCallRecord)
        view.mbRecord.performClick()
        // A dialog fragment only has a view once it has been created, so the wait is on the view,
        // not just on the fragment being added.
        waitUntil { fragment.childFragmentManager.fragments.any { it is LocationChooseDialog && it.view != null } }

        val dialog = fragment.childFragmentManager.fragments.first { it is LocationChooseDialog }.requireView()
        // only the policyholder may join by video there: the agent sits with the insured
        assertNotNull(dialog.findViewById(R.id.llWithInsured))
        assertNull(dialog.findViewById(R.id.llWithPolicyholder))
        assertNull(dialog.findViewById(R.id.llSeparateEachOther))

        // the chosen room is shared to WeChat, with its picture
        dialog.findViewById<View>(R.id.llWithInsured).findViewById<RadioButton>(R.id.rbChoose).isChecked = true
        dialog.findViewById<View>(R.id.mbConfirm).performClick()
        waitUntil { fragment.childFragmentManager.fragments.any { it is RTCShareDialog && it.view != null } }
        // An activity that answers the share action is registered so the share intent can resolve.
        // Robolectric records the intent instead of launching it.
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(wechat)
            addIntentFilterForActivity(wechat, IntentFilter("com.tencent.mm.opensdk.SEND_MESSAGE").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        fragment.childFragmentManager.fragments.first { it is RTCShareDialog }.requireView()
            .findViewById<View>(R.id.mbPositive).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals("com.tencent.mm", share.`package`)
        // A non-empty thumbnail shows the share picture was decoded and attached; this depends on
        // the native graphics mode.
        assertTrue(share.getByteArrayExtra("_wxobject_thumbdata")!!.isNotEmpty())
    }
}
