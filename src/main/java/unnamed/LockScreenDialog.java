/*
 * Inflates a layout with pin, password and pattern views and makes the dialog itself their click
 * handler. A tap starts the matching set-up activity with a RESET flag and then closes the dialog.
 * Any clicked view other than pin or password opens the pattern screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvemex.R;
import com.lanvemex.SetPasswordActivity;
import com.lanvemex.SetPatternActivity;
import com.lanvemex.SetPinActivity;
import com.lanvemex.app.App;

/**
 * Lists the PIN, password and pattern locks and opens the set-up screen of the chosen one.
 */
public class LockScreenDialog extends AlertDialog implements View.OnClickListener {

    public LockScreenDialog(Context context) {
        super(context);
        // Inflated with a null parent, since the dialog provides its own container when setView is
        // called.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lock_screen, null);
        view.findViewById(R.id.pin).setOnClickListener(this);
        view.findViewById(R.id.password).setOnClickListener(this);
        view.findViewById(R.id.pattern).setOnClickListener(this);
        setTitle(R.string.choose_lockscreen);
        setView(view);
    }

    @Override
    public void onClick(View v) {
        // The pattern screen is the default, so only the pin and password ids need to be checked.
        Class screen = SetPatternActivity.class;
        if (v.getId() == R.id.pin) {
            screen = SetPinActivity.class;
        } else if (v.getId() == R.id.password) {
            screen = SetPasswordActivity.class;
        }
        Intent intent = new Intent(getContext(), screen);
        // With a lock already stored, the chosen screen changes it.
        intent.putExtra("RESET", App.preferences.getLockType() != null);
        getContext().startActivity(intent);
        // The dialog is dismissed after the activity starts, so it is not showing when the user
        // comes back from the set-up screen.
        dismiss();
    }
}
