/*
 * Routes a user's entry into a room, UI model updates, list updates and finished snapshots to
 * static handlers of the record fragment. Only LiveData values depend on the switch id set at
 * construction; room entry and snapshot callbacks always reach one fixed handler each.
 */
package com.drarara.record.ui;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.drarara.data.model.UIModel;
import com.drarara.media.SnapshotListener;
import com.drarara.media.trtc.UserEnterRoomCallback;

import java.util.ArrayList;

/**
 * 用户进房、界面数据及截图完成回调
 */
public final class RecordUserObserver implements UserEnterRoomCallback, Observer, SnapshotListener {
    /**
     * Only 1 selects the UI model handler; any other id treats values as an ArrayList for the list
     * handler.
     */
    public final int switchId;
    public final RecordFragment fragment;

    public RecordUserObserver(RecordFragment fragment, int switchId) {
        this.switchId = switchId;
        this.fragment = fragment;
    }

    @Override
    public final void userEnter(String userId, boolean isHost) {
        RecordFragment.startTrtcSession(this.fragment, userId, isHost);
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.switchId) {
            case 1:
                RecordFragment.handleUiModel(this.fragment, (UIModel) value);
                break;
            default:
                RecordFragment.handleListUpdate(this.fragment, (ArrayList) value);
        }
    }

    @Override
    public final void onSnapshotComplete(Bitmap bitmap) {
        RecordFragment.handleSnapshotCaptured(this.fragment, bitmap);
    }
}
