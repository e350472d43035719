package com.drarara.base.ui.prompt

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the view model store owner from the given producer.
 */
class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Calls ownerProducer on every invocation, and the owner is never cached here.
        return ownerProducer.invoke()
    }
}
