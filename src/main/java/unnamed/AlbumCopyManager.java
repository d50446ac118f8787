package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

import java.io.File;

/** 选恢复图片的文件夹, 以及把一个相册的图片复制到另一个相册. */
public class AlbumCopyManager {
    private static final AlbumCopyManager instance = new AlbumCopyManager();

    public static AlbumCopyManager getInstance() {
        return instance;
    }

    public void pickPath(Context context, final PathCallback callback) {
        final String[] paths = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()};
        new AlertDialog.Builder(context)
                .setTitle(R.string.unhide_to)
                .setItems(paths, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPathSelected(paths[which]);
                    }
                })
                .show();
    }

    /** fromPath 和 toPath 是两个相册的文件夹, 文件夹名就是相册的 id. */
    public void copy(final Context context, final String fromPath, final String toPath, final AlbumCopyListener listener) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                AlbumRepository.getInstance(context).copyPictures(
                        Long.parseLong(new File(fromPath).getName()), Long.parseLong(new File(toPath).getName()));
                listener.onConfirm(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onCancel(dialog);
            }
        });
        dialog.show();
    }

    public interface PathCallback {
        void onPathSelected(String path);
    }

    public interface AlbumCopyListener {
        void onConfirm(LoadingDialog dialog);

        void onCancel(LoadingDialog dialog);
    }
}
