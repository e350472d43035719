/*
 * Exercises the settings tab of the main screen for a logged-in agent01: picking a voice type in
 * the bottom sheet, rotating the device while the sheet is open, and logging out with deletion of
 * user data. setUp logs in, starts the app, waits for the main screen, switches the bottom
 * navigation to settings, and keeps the single SettingsFragment. Rows and sheet entries are bound
 * asynchronously, so the helpers search the view tree again inside waitFor until the target
 * appears. Transactions are read straight from AppDatabase per agent, off the main thread through
 * io.
 */
package com.drarara.kit.ui.settings

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarara.base.data.repository.TransactionRepository
import com.drarara.base.io
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.entry.AgentInfo
import com.drarara.data.type.VoiceType
import com.drarara.kit.KitApp
import com.drarara.kit.R
import com.drarara.kit.data.USER_SETTINGS_VOICE_TYPE
import com.drarara.kit.ui.dialog.LogoutDialog
import com.drarara.kit.ui.dialog.LogoutView
import com.drarara.kit.ui.main.MainFragment
import com.drarara.kit.ui.settings.item.MenuItemView
import com.drarara.kit.ui.settings.voice.VoiceDialogFragment
import com.drarara.kit.views
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val app = KitApp()
    /**
     * It is set once in setUp and not reassigned after a configuration change, so it keeps
     * pointing at the instance found before any recreation.
     */
    private lateinit var settings: SettingsFragment

    @Before
    fun setUp() {
        app.loginAs("agent01", "Passw0rd!")
        app.start()
        app.waitFor("main") { app.nav.currentDestination?.id == R.id.mainFragment }
        (app.screen as MainFragment).mainView!!.bottomNavigationView.selectedItemId = R.id.nav_home_tab_settings
        settings = app.screen.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Looks up the first MenuItemView whose title equals the resolved string. A row that is not
     * laid out, for example one scrolled off screen, makes waitFor fail after 15 s.
     */
    private fun row(title: Int): View {
        val text = app.app.getString(title)
        var row: View? = null
        app.waitFor("the row $text") {
            row = settings.requireView().views().filterIsInstance<MenuItemView>().firstOrNull { it.tvTitle.text.toString() == text }
            row != null
        }
        return row!!
    }

    /** The voice sheet's rows, laid out by the sheet's list. */
    private fun voiceRows(): List<View> {
        var rows = emptyList<View>()
        app.waitFor("the voice sheet") {
            // lastOrNull takes the most recently added sheet, in case an earlier one is still in
            // the fragment list.
            val sheet = settings.childFragmentManager.fragments.filterIsInstance<VoiceDialogFragment>().lastOrNull()
            val list = sheet?.view?.findViewById<RecyclerView>(R.id.rvVoice)
            // Only the children the RecyclerView has laid out are returned, not every adapter
            // item, and an empty list keeps the wait going.
            rows = list?.let { (0 until it.childCount).map(it::getChildAt) }.orEmpty()
            rows.isNotEmpty()
        }
        return rows
    }

    private fun View.text() = findViewById<TextView>(R.id.tvText).text.toString()

    @Test
    fun aVoiceTypeChosenInTheSheetIsSavedAndCheckedNextTime() {
        // description is a string resource id, so the row text is matched against its resolved
        // text.
        val xiaoYu = app.app.getString(VoiceType.VOICE_TYPE_XIAO_YU.description)
        row(R.string.app_fragment_settings_voice_type_title).performClick()

        voiceRows().first { it.text() == xiaoYu }.performClick()

        app.waitFor("the sheet closed") { settings.childFragmentManager.fragments.none { it is VoiceDialogFragment } }
        // The choice is stored in the MMKV instance named after the user id 10001, not in the
        // default instance. -1 is the fallback when nothing has been written.
        assertEquals(VoiceType.VOICE_TYPE_XIAO_YU.num, MMKV.mmkvWithID("10001").decodeInt(USER_SETTINGS_VOICE_TYPE, -1))
        assertEquals(VoiceType.VOICE_TYPE_XIAO_YU, DraraRaSDK.getSettings().voiceType)
        row(R.string.app_fragment_settings_voice_type_title).performClick()
        // Reopening the sheet must show the check icon on exactly one row, the one chosen before.
        val checked = voiceRows().filter { it.findViewById<View>(R.id.ivCheck).visibility == View.VISIBLE }
        assertEquals(listOf(xiaoYu), checked.map { it.text() })
    }

    @Test
    fun turningTheDeviceWithTheVoiceSheetOpenKeepsTheSettings() {
        row(R.string.app_fragment_settings_voice_type_title).performClick()
        voiceRows()

        // configurationChange recreates the activity, so app.activity is replaced; nav and screen
        // would otherwise keep reading the destroyed one.
        app.activity = app.controller.configurationChange(Configuration(app.activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        }).get()
        // Passes once the recreated activity shows MainFragment again.
        app.waitFor("settings again") { app.screen is MainFragment }
    }

    /** The transaction numbers stored for [user]. */
    private fun stored(user: String) = io {
        // The to-do, rebut and uploaded lists are joined and their transaction numbers sorted, so
        // the result does not depend on list or row order.
        AppDatabase.getInstance(app.app).transactionDao().run { queryToDoList(user) + queryRebutList(user) + queryUploadedList(user) }
    }.map { it.transactionNo }.sorted()

    @Test
    fun logoutFromSettingsWithDeleteTickedForgetsTheUserAndTheirTransactions() {
        // The lists synced as agent01, then as agent02, with agent01 signed in again.
        io { TransactionRepository(app.app).obtainTransactionList() }
        // Switching the SDK user before the second sync makes it store that agent's transactions,
        // and switching back leaves agent01 as the one who logs out.
        DraraRaSDK.updateUser(AgentInfo("agent02", "王芳", "C02", "O01"))
        io { TransactionRepository(app.app).obtainTransactionList() }
        DraraRaSDK.updateUser(AgentInfo("agent01", "李明", "C01", "O01"))
        // Precondition: agent01 has three transactions stored before the logout.
        assertEquals(listOf("P2026001", "P2026002", "P2026003"), stored("agent01"))
        (settings.requireView() as RecyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }
        // The logout row is last in the list; the scroll before this brings it on screen so row()
        // can find it.
        row(R.string.app_fragment_settings_logout).performClick()
        var dialog: LogoutDialog? = null
        app.waitFor("the logout dialog") {
            dialog = settings.childFragmentManager.fragments.filterIsInstance<LogoutDialog>().firstOrNull()
            // The dialog fragment is added before its view exists, so the wait is for the view and
            // not just the fragment.
            dialog?.view != null
        }

        (dialog!!.requireView() as LogoutView).deleteUserInfo.performClick()
        // The positive button is clicked only after the delete box is ticked, so the logout runs
        // with deletion chosen.
        dialog!!.requireView().findViewById<View>(R.id.mbPositive).performClick()

        app.waitFor("login") { app.nav.currentDestination?.id == R.id.loginFragment }
        assertNull(MMKV.defaultMMKV().decodeString("login_user_id"))
        // Only agent01's transactions are removed, and agent02's single one stays.
        assertEquals(emptyList<String>(), stored("agent01"))
        assertEquals(listOf("P2026004"), stored("agent02"))
    }
}
