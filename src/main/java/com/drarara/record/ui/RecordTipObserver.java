/*
 * Forwards tip models, step events, recording-stop notices and finished snapshots to static
 * handlers of the record fragment. For LiveData values the switch id fixed at construction decides
 * the handler; the recording-stop and snapshot callbacks ignore it.
 */
package com.drarara.record.ui;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.drarara.media.SnapshotListener;
import com.drarara.media.record.MediaMuxerWrapper;
import com.drarara.record.data.model.TipWrapModel;
import com.weltevo.base.data.LiveDataEvent;

/**
 * 提示数据观察者，兼录制停止与截图完成回调
 */
public final class RecordTipObserver implements MediaMuxerWrapper.MediaRecordCallback, Observer, SnapshotListener {
    /**
     * Only 1 selects the tip model handler; any other id, including 0, treats values as step
     * events.
     */
    public final int switchId;
    public final RecordFragment fragment;

    public RecordTipObserver(RecordFragment fragment, int switchId) {
        this.switchId = switchId;
        this.fragment = fragment;
    }

    /**
     * Runs when the muxer callback reports a stop; the fragment is the only data passed on.
     */
    @Override
    public final void onRecordStop() {
        RecordFragment.handleActivityResult(this.fragment);
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.switchId) {
            case 1:
                RecordFragment.handleTipModel(this.fragment, (TipWrapModel) value);
                break;
            default:
                RecordFragment.handleStepEvent(this.fragment, (LiveDataEvent) value);
        }
    }

    @Override
    public final void onSnapshotComplete(Bitmap bitmap) {
        RecordFragment.handleSnapshotReady(this.fragment, bitmap);
    }
}
