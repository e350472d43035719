package app.telemetry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

/** Dialog fragment that shows a supplied dialog, or an empty alert dialog when none is set. */
public final class TelemetryDialogFragment extends DialogFragment {

    /** The dialog. */
    public Dialog dialog;

    /** The cancel listener. */
    public DialogInterface.OnCancelListener cancelListener;

    /** The Alert dialog. */
    public AlertDialog alertDialog;

    /** @see android.app.DialogFragment#onCancel(android.content.DialogInterface)
     * @param dialogInterface the dialog interface */
    @Override
    public final void onCancel(@RecentlyNonNull final DialogInterface dialogInterface) {
        // With no listener set, cancel is ignored.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    /** @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     * @param savedInstanceState the saved instance state
     * @return the dialog */
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // With no supplied dialog, the fragment stops showing as a dialog, and one empty alert
        // dialog is built on first need and reused on later calls.
        if (dialog == null) {
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                this.alertDialog = new AlertDialog.Builder(this.getActivity()).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    /** @see android.app.DialogFragment#show(android.app.FragmentManager, java.lang.String)
     * @param fragmentManager the fragment manager
     * @param type the type */
    @Override
    public final void show(@RecentlyNonNull final FragmentManager fragmentManager, final String type) {
        super.show(fragmentManager, type);
    }
}
