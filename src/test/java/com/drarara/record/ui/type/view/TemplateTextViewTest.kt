/*
 * Checks that clicking a TemplateTextView's check icon posts exactly one RecordActionEvent of type
 * CHECK, carrying the TipWrapModel the view was given, on the default EventBus. Catcher subscribes
 * to that bus and collects the events it receives. It is registered only around the click, and the
 * finally block unregisters it, so even a failing click leaves no subscriber on the shared default
 * bus for later tests.
 */
package com.drarara.record.ui.type.view

import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.TemplateType
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TemplateTextViewTest {

    class Catcher {
        val events = ArrayList<RecordActionEvent>()

        @Subscribe
        fun onMessageEvent(event: RecordActionEvent) {
            events.add(event)
        }
    }

    @Test
    fun checkClickReachesTheEventBusTheScreenSubscribesTo() {
        val context = RuntimeEnvironment.getApplication()
        // Themes the application context before the view is created from it.
        context.setTheme(R.style.AppTheme)
        val tip = TemplateSecondTipModel(
            1, 1, 0, "第一条", "", false, false, false, "", "", "", TemplateType.TEXT,
            false, 0, 0, 0, 0, Template.Text(speechContent = "请确认", voiceContent = "")
        )
        val item = TipWrapModel(
            arrayListOf(TipItemModel("", "请确认", null, checkState = CheckState.HANDLING)),
            tip, LocationType.ALL_TOGETHER
        )
        val view = TemplateTextView(context)
        view.setTipWrapModel(item, 0)
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)
        try {
            view.findViewById<android.view.View>(R.id.ivCheck)!!.performClick()
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
        assertEquals(1, catcher.events.size)
        assertEquals(RecordActionType.CHECK, catcher.events[0].actionType)
        // Compared with equals, so the event must carry a model equal to the one set on the view
        // at index 0.
        assertEquals(item, catcher.events[0].tipWrapModel)
    }
}
