/*
 * Forwards a bridge callback's data to one of two static WebFragment methods, chosen by a code set
 * at construction; no target is held because both methods are static.
 */
package com.drarara.base.ui.web;

import com.weltevo.jsbridge.handler.CallbackFunction;

/**
 * Dispatches callback JS bridge calls to their respective handler methods.
 */
public final class WebCallbackFunction implements CallbackFunction {
  public final int kind;

  public WebCallbackFunction(final int kind) {
    this.kind = kind;
  }

  @Override
  public final void onCallBack(String data) {
    switch (kind) {
      case 0:
        WebFragment.onBridgeCallback(data);
        return;
      default:
        WebFragment.onBridgeResponse(data);
        return;
    }
  }
}
