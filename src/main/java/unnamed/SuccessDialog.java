/*
 * Shows the passcode-saved message with an OK button that back and outside taps cannot bypass. The
 * click is handed on to a View listener as if the button view itself had been clicked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lanvemex.R;

/**
 * Says that the passcode was saved; its OK button goes to the given click listener.
 */
public class SuccessDialog extends AlertDialog {

    public SuccessDialog(Context context, final View.OnClickListener listener) {
        super(context);
        // The passcode is saved already, so the screen must get the click to go on.
        setCancelable(false);
        setMessage(context.getString(R.string.passcode_saved));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getButton(which) gives the listener the positive button as its View.
                listener.onClick(getButton(which));
            }
        });
    }

    /**
     * Lets callers pass a string resource, resolved through the dialog's own context.
     */
    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
