/*
 * Forwards PDF model updates, dialog events and finished snapshots to static handlers of the
 * record fragment; the switch id chosen at construction decides which handler receives LiveData
 * values, while snapshot completion always goes to the same handler.
 */
package com.drarara.record.ui;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.drarara.media.SnapshotListener;
import com.drarara.record.data.model.PDFWrapModel;
import com.weltevo.base.data.LiveDataEvent;

/**
 * PDF 数据与事件观察者，兼截图完成回调
 */
public final class RecordPdfObserver implements Observer, SnapshotListener {
    /**
     * 0 selects the PDF model handler; every other id treats values as dialog events.
     */
    public final int switchId;
    public final RecordFragment fragment;

    public RecordPdfObserver(RecordFragment fragment, int switchId) {
        this.switchId = switchId;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (switchId) {
            case 0:
                RecordFragment.handlePdfModel(this.fragment, (PDFWrapModel) value);
                break;
            default:
                RecordFragment.handleDialogEvent(this.fragment, (LiveDataEvent) value);
        }
    }

    @Override
    public final void onSnapshotComplete(Bitmap bitmap2) {
        RecordFragment.handleSnapshotSaved(this.fragment, bitmap2);
    }
}
