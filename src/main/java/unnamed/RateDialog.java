/*
 * The title and message come from string resources; OK calls onRate, while cancel has no listener
 * and only closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/**
 * Asks the user to rate the app.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(Context context, final RateDialogListener listener) {
        super(context);
        setTitle(R.string.rate_app);
        setMessage(context.getString(R.string.rate_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onRate();
            }
        });
        // The cast selects the DialogInterface.OnClickListener overload of setButton, since a bare
        // null would also match the Message overload.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    }

    public interface RateDialogListener {
        void onRate();
    }
}
