package com.drarara.base.ui.prompt

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import tooYoung.ModelManager

/** Supplies the view model store of the lazily resolved owner. */
internal class PromptFragmentViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is looked up through ModelManager on every call; this producer keeps no cached
        // copy.
        val owner = ModelManager.ownerOf(ownerDelegate)
        return owner.viewModelStore
    }
}
