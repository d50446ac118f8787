/*
 * showHint sets the message and an OK button with no listener, which only closes the dialog, then
 * shows it; calling it again replaces the message on the same dialog.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Shows one message with an OK button.
 */
public class HintDialog extends AlertDialog {

    public HintDialog(Context context) {
        super(context);
    }

    public void showHint(int message) {
        setMessage(getContext().getString(message));
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (OnClickListener) null);
        show();
    }
}
