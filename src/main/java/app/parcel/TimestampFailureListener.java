/*
 * When a task fails, stores the given timestamp in the target RequestSequencer's shared sequence,
 * replacing its current value.
 */
package app.parcel;

import com.google.android.gms.tasks.OnFailureListener;

public final class TimestampFailureListener implements OnFailureListener {
    public final RequestSequencer target;
    /**
     * The value written on failure, fixed when the listener is constructed.
     */
    public final long timestamp;

    @Override
    public final void onFailure(Exception exc) {
        RequestSequencer requestSequencer = this.target;
        long j = this.timestamp;
        requestSequencer.sequence.set(j);
    }

    public TimestampFailureListener(RequestSequencer requestSequencer, long j) {
        this.target = requestSequencer;
        this.timestamp = j;
    }
}
