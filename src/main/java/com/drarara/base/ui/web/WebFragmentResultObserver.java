/*
 * Acts as both a LiveData observer and an activity-result callback for the fragment, casting each
 * changed value to LiveDataEvent and each result to ActivityResult, then passing it with the
 * fragment to a static WebFragment method.
 */
package com.drarara.base.ui.web;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.weltevo.base.data.LiveDataEvent;

/**
 * Forwards live data events and activity results to the web fragment.
 */
public final class WebFragmentResultObserver implements Observer, ActivityResultCallback {
  public final WebFragment fragment;

  public WebFragmentResultObserver(final WebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(final Object arg) {
    WebFragment.onResultDataEvent(fragment, (LiveDataEvent)arg);
  }

  @Override
  public final void onActivityResult(final Object arg) {
    WebFragment.onActivityResultReceived(fragment, (ActivityResult)arg);
  }
}
