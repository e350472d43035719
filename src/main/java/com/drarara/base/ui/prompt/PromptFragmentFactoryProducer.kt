/*
 * Produces the ViewModelProvider.Factory for the prompt fragment's view models. The owner obtained
 * from ModelManager.ownerOf supplies its default factory when it implements
 * HasDefaultViewModelProviderFactory. Otherwise the fragment's own default factory is used.
 */
package com.drarara.base.ui.prompt

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import tooYoung.ModelManager

/** Prefers the owner's default factory and falls back to the fragment's. */
internal class PromptFragmentFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ModelManager.ownerOf(ownerDelegate)
        // For an owner of any other type, the safe cast gives null, so the elvis falls back to the
        // fragment.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
