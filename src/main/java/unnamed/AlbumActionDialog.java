package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/**
 * Offers unhide, rename and delete for one album, reporting "unhide", "rename" or "delete".
 */
public class AlbumActionDialog extends AlertDialog {

    public AlbumActionDialog(Context context, final AlbumActionListener listener) {
        super(context);
        setTitle(R.string.album_actions);
        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAction(which == BUTTON_POSITIVE ? "unhide" : which == BUTTON_NEUTRAL ? "rename" : "delete");
            }
        };
        setButton(BUTTON_POSITIVE, context.getString(R.string.album_unhide), onClick);
        setButton(BUTTON_NEUTRAL, context.getString(R.string.rename), onClick);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.album_delete), onClick);
    }

    public interface AlbumActionListener {
        void onAction(String action);
    }
}
