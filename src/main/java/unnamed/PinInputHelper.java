/*
 * Appends to or trims the field's Editable in place, so the cursor and any text watchers see each
 * change.
 */
package unnamed;

import android.text.Editable;
import android.widget.EditText;

/**
 * Edits the PIN field one digit at a time.
 */
public class PinInputHelper {

    public static void append(EditText input, String number) {
        input.getText().append(number);
    }

    public static void deleteLast(EditText input) {
        Editable text = input.getText();
        // An empty field is left as it is.
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }
}
