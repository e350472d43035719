/*
 * Answers a JS bridge request by passing its data and callback to one of two static handlers,
 * chosen by a code fixed at construction, with the stored target cast to match.
 */
package com.drarara.base.ui.web;

import com.drarara.record.ui.dialog.WebDialogView;
import com.weltevo.jsbridge.handler.BridgeHandler;
import com.weltevo.jsbridge.handler.CallbackFunction;

/**
 * Dispatches JS bridge requests to their respective handler methods.
 */
public final class WebBridgeHandler implements BridgeHandler {
  public final int kind;

  public final Object target;

  public WebBridgeHandler(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void handler(String data, CallbackFunction function) {
    switch (kind) {
      case 0:
        WebFragment.handleBridgeRequest((WebFragment)target, data, function);
        return;
      // Any code other than 0 means target must be a WebDialogView.
      default:
        WebDialogView.handleBridgeRequest((WebDialogView)target, data, function);
        return;
    }
  }
}
