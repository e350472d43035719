/*
 * Passes a JS bridge call's data and callback to the fragment's or the dialog view's message
 * handler, picking the static method by a code set at construction and casting the target to suit.
 */
package com.drarara.base.ui.web;

import com.drarara.record.ui.dialog.WebDialogView;
import com.weltevo.jsbridge.handler.BridgeHandler;
import com.weltevo.jsbridge.handler.CallbackFunction;

/**
 * Dispatches JS bridge calls to their respective handler methods.
 */
public final class WebBridgeRouter implements BridgeHandler {
  public final int kind;

  public final Object target;

  public WebBridgeRouter(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void handler(String data, CallbackFunction function) {
    switch (kind) {
      case 0:
        WebFragment.handleBridgeMessage((WebFragment)target, data, function);
        return;
      // Reached for every code but 0; a target of another type fails the cast.
      default:
        WebDialogView.handleBridgeMessage((WebDialogView)target, data, function);
        return;
    }
  }
}
