/*
 * Builds a dialog around a single-line text field and passes the field itself, not its text, to
 * the listener, which reads, checks or clears it. The field has the id R.id.folder_name, so it can
 * be found by that id.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lanvemex.R;

/**
 * Asks for a folder name; OK hands the field to onCreateFolder, cancel to clearInput.
 */
public class FolderNameDialog extends AlertDialog {

    public FolderNameDialog(Context context, final FolderNameListener listener, int title) {
        super(context);
        final EditText editText = new EditText(context);
        editText.setId(R.id.folder_name);
        editText.setSingleLine();
        editText.setHint(R.string.album_folder_name);
        setTitle(title);
        // The extra arguments are the field's spacing in pixels: 48 left, 16 top, 48 right and 0
        // bottom.
        setView(editText, 48, 16, 48, 0);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK closes the dialog even when the field is empty; rejecting the name is left to
                // onCreateFolder.
                listener.onCreateFolder(editText);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the cancel button reaches clearInput; pressing back or tapping outside
                // closes the dialog without calling it.
                listener.clearInput(editText);
            }
        });
    }

    public interface FolderNameListener {
        void onCreateFolder(EditText editText);

        void clearInput(EditText editText);
    }
}
