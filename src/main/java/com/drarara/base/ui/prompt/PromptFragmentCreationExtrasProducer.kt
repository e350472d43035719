/*
 * Supplies CreationExtras for a view model request by trying sources in order. A non-null result
 * from the optional caller producer wins. Otherwise the owner obtained from ModelManager.ownerOf
 * gives its default extras if it implements HasDefaultViewModelProviderFactory, else
 * CreationExtras.Empty is returned.
 */
package com.drarara.base.ui.prompt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import tooYoung.ModelManager

/** Uses the given extras producer first, then the owner's default extras, else empty extras. */
internal class PromptFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        if (factoryPromise != null) {
            return factoryPromise
        }
        // The owner is only resolved when the caller producer is absent or returned null.
        val owner = ModelManager.ownerOf(ownerDelegate)
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
