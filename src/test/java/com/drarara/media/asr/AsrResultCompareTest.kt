/*
 * Pins how AsrResultCompare.compare matches target phrases against a recognised sentence: it
 * returns the first target, in list order, that equals a whole piece of the result, and null when
 * a target only appears inside a longer piece.
 */
package com.drarara.media.asr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsrResultCompareTest {

    @Test
    fun theFirstTargetThatIsAWholePieceOfTheResultWins() {
        // The first target in the list is not a whole piece here, so the second one is returned.
        assertEquals("同意", AsrResultCompare.compare(listOf("不同意", "同意"), "嗯，同意。"))
    }

    @Test
    fun aTargetInsideALongerPieceDoesNotMatch() {
        assertNull(AsrResultCompare.compare(listOf("同意"), "我不同意。"))
    }
}
