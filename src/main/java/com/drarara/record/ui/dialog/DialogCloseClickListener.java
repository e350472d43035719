/*
 * Shares one click listener between two dialog views; the switch id picks the close handler: 0 for
 * a picture view, any other id for a web dialog view.
 */
package com.drarara.record.ui.dialog;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 通用关闭弹框
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final int switchId;
    public final ConstraintLayout target;

    public DialogCloseClickListener(ConstraintLayout target, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target is cast according to the id, so pairing a view with the wrong id fails on
        // click.
        switch (this.switchId) {
            case 0:
                DisplayPictureView$close$2.onCloseClick((DisplayPictureView) this.target, view);
                break;
            default:
                WebDialogView$close$2.onCloseClick((WebDialogView) this.target, view);
        }
    }
}
