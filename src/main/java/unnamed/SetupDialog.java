/*
 * Shows the setup-ready message with a single OK button; each OK click calls the listener's
 * onSetupConfirmed, and no other action of the dialog reaches the listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/**
 * Tells the user that the new passcode is ready; its button goes on with the setup.
 */
public class SetupDialog extends AlertDialog {

    public interface SetupListener {
        void onSetupConfirmed();
    }

    /**
     * A null listener is not caught here: it only fails when OK is clicked.
     */
    public SetupDialog(Context context, final SetupListener listener) {
        super(context);
        setMessage(context.getString(R.string.setup_ready));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSetupConfirmed();
            }
        });
    }
}
