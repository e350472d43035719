/*
 * One object serves as both a LiveData observer and an activity-result callback for the fragment:
 * changed values are cast to LiveDataEvent and results to Bitmap before being handed to static
 * WebFragment methods.
 */
package com.drarara.base.ui.web;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.weltevo.base.data.LiveDataEvent;

/**
 * Forwards live data events and bitmap results to the web fragment.
 */
public final class WebFragmentDataObserver implements ActivityResultCallback, Observer {
  public final WebFragment fragment;

  public WebFragmentDataObserver(final WebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(final Object arg) {
    WebFragment.onDataEvent(fragment, (LiveDataEvent)arg);
  }

  @Override
  public final void onActivityResult(final Object arg) {
    WebFragment.onBitmapResult(fragment, (Bitmap)arg);
  }
}
