/*
 * Waits delayMs, skipping the wait when it is zero or negative, then hides the prompt view's
 * loading indicator.
 */
package com.drarara.base.ui.prompt

import kotlinx.coroutines.delay

internal suspend fun PromptFragment.hideLoadingByDelay(delayMs: Long) {
    if (delayMs > 0) {
        delay(delayMs)
    }
    promptView.loading(false)
}
