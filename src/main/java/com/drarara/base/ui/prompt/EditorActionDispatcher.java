/*
 * Routes a text field's editor action to one of two static handlers, chosen by a code fixed at
 * construction, and returns that handler's result as whether the action was consumed.
 */
package com.drarara.base.ui.prompt;

import android.view.KeyEvent;
import android.widget.TextView;

import com.drarara.kit.ui.host.HostFragment;

/**
 * Dispatches editor action callbacks to their respective handler methods.
 */
public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
  public final int kind;

  public final Object target;

  public EditorActionDispatcher(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    switch (kind) {
      case 0:
        return WiFiConfigDialog.handleConfigEditorAction((WiFiConfigView)target, view, actionId, event);
      // Every code but 0 lands here, so target must then be a HostFragment or the cast fails.
      default:
        return HostFragment.handleEditorAction((HostFragment)target, view, actionId, event);
    }
  }
}
