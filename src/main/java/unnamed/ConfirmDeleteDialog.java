/*
 * Builds its message and both buttons in the constructor, so callers only create it with a
 * listener and a string resource id, then call show. The listener is called after the button
 * press, and AlertDialog dismisses the dialog on either button.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/**
 * Asks before deleting; the delete button calls onConfirm, cancel calls onCancel.
 */
public class ConfirmDeleteDialog extends AlertDialog {

    public ConfirmDeleteDialog(Context context, final ConfirmDeleteListener listener, int message) {
        super(context);
        // The message is a resource id resolved once here, not a ready-made string.
        setMessage(context.getString(message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.album_delete), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }

    /**
     * Pressing back or tapping outside the dialog calls neither method.
     */
    public interface ConfirmDeleteListener {
        void onConfirm();

        void onCancel();
    }
}
