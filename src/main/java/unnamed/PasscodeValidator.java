/*
 * PINs and passwords follow the same rule, not empty and at least four characters, but each
 * failure shows a different toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.lanvemex.R;

/**
 * Checks a typed PIN or password and tells the user with a toast why it is refused.
 */
public class PasscodeValidator {

    public static boolean isValidPin(Context context, String pin) {
        return isValid(context, pin, R.string.empty_pin, R.string.short_pin);
    }

    public static boolean isValidPassword(Context context, String password) {
        return isValid(context, password, R.string.empty_password, R.string.short_password);
    }

    private static boolean isValid(Context context, String passcode, int emptyText, int shortText) {
        // Empty is checked first so that it gets its own message; passcode must not be null.
        if (passcode.isEmpty()) {
            Toast.makeText(context, emptyText, Toast.LENGTH_SHORT).show();
            return false;
        }
        // This counts characters, not digits, so "12a4" passes as a PIN.
        if (passcode.length() < 4) {
            Toast.makeText(context, shortText, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
