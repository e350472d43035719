/*
 * Relays a permission result to the prompt fragment: grants are passed on with the granted list
 * and the all-granted flag, while denials are ignored.
 */
package com.drarara.base.ui.prompt;

import java.util.ArrayList;
import java.util.List;

import permission.AuthListener;

public final class PromptPermissionCallback implements AuthListener {
  public final PromptFragment fragment;

  public PromptPermissionCallback(final PromptFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onGranted(List permissionList, boolean all) {
    PromptFragment.onPermissionsGranted(fragment, (ArrayList)permissionList, all);
  }

  @Override
  public final void onDenied(List permissionList, boolean never) {
  }
}
