package com.drarara.record.ui

import androidx.lifecycle.ViewModelStoreOwner

// Wraps the producer that supplies the owner of the view model store.
fun viewModelOwnerProducer(ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner =
    { ownerProducer() }
