/*
 * Sets only the message from R.string.copy_album_hint; with no buttons added, back or a tap
 * outside is the only way to close it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/** 问是否复制相册的对话框, 按钮由 AlbumCopyManager 设置. */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.copy_album_hint));
    }
}
