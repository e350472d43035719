/*
 * Lets one Observer class serve several LiveData streams of the record fragment: the switch id
 * fixed at construction picks which static fragment handler each emitted value goes to, and the
 * value is cast to that handler's type.
 */
package com.drarara.record.ui;

import androidx.lifecycle.Observer;

import com.drarara.record.data.model.RecognitionActionModel;
import com.drarara.record.viewmodel.im.IMModel;
import com.weltevo.base.data.LiveDataEvent;

import java.util.List;

/**
 * 数据观察者
 */
public final class RecordDataObserver implements Observer {
    /**
     * 0 routes caution lists, 1 live events, 2 recognition actions; any other id treats the value
     * as a location.
     */
    public final int switchId;
    public final RecordFragment fragment;

    public RecordDataObserver(RecordFragment fragment, int switchId) {
        this.switchId = switchId;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.switchId) {
            case 0:
                RecordFragment$initViewModel$1.updateCautions(this.fragment, (List) value);
                break;
            case 1:
                RecordFragment.handleLiveEvent(this.fragment, (LiveDataEvent) value);
                break;
            case 2:
                RecordFragment.handleRecognitionAction(this.fragment, (RecognitionActionModel) value);
                break;
            // A value of the wrong type for the chosen id fails its cast with ClassCastException.
            default:
                RecordFragment.handleLocation(this.fragment, (IMModel.Location) value);
        }
    }
}
