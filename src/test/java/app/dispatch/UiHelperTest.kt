/*
 * Tests UiHelper.pickHandleItem. It returns the item of a TipWrapModel's list at the model's
 * handleIndex, counting from 0, and throws IndexOutOfBoundsException past the last item.
 */
package app.dispatch

import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.TemplateType
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import org.junit.Assert.assertSame
import org.junit.Test

class UiHelperTest {

    private fun item(text: String) = TipItemModel(voiceContent = text, speechContent = text, recognize = null)

    /**
     * Wraps the items with a fixed text tip model and the ALL_TOGETHER location. These tests vary
     * only the items and handleIndex.
     */
    private fun wrap(items: ArrayList<TipItemModel>) = TipWrapModel(
        items,
        TemplateSecondTipModel(
            1, 1, 1, "", "", true, false, false, "", "", "", TemplateType.TEXT, false, 0, 0, 0, 0,
            Template.Text(speechContent = "a", voiceContent = "a")
        ),
        LocationType.ALL_TOGETHER
    )

    @Test
    fun pickHandleItemFollowsTheCurrentStep() {
        val items = arrayListOf(item("first"), item("second"), item("third"))
        val model = wrap(items)
        // assertSame checks identity, so the very item in the list must come back, not an equal
        // copy.
        assertSame(items[0], UiHelper.pickHandleItem(model, model.items, "items[handleIndex]"))
        model.handleIndex = 2
        assertSame(items[2], UiHelper.pickHandleItem(model, model.items, "items[handleIndex]"))
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun pickHandleItemPastTheLastStepThrows() {
        val model = wrap(arrayListOf(item("only")))
        // With one item, index 1 is one past the last.
        model.handleIndex = 1
        UiHelper.pickHandleItem(model, model.items, "items[handleIndex]")
    }
}
