/*
 * Shows each file as a centre-cropped image 120 dp tall, decoded when its cell is bound and scaled
 * down so that large photos are not loaded at full size. The file list is kept by reference and
 * the adapter never notifies on its own, so whoever changes the list must call notify.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/** 图片文件的缩略图网格; 有 listener 时点一下调用 onPictureClick. */
public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<File> files;
    private final PictureClickListener listener;

    public PictureGridAdapter(List<File> files, PictureClickListener listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * parent.getResources().getDisplayMetrics().density)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Raw-pixel padding leaves a small gap between neighbouring cells.
        imageView.setPadding(2, 2, 2, 2);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final File file = files.get(position);
        // 先读尺寸, 再按大约 256 像素缩小解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the first pass the decoder only fills in outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        // For a 4000x3000 photo, 4000 / 256 = 15, which the decoder rounds down to a power of two,
        // 8, giving 500x375; images under 512 px give 0 or 1 and are decoded at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
        // listener is fixed at construction, so when it is null no view ever got a click handler
        // and recycled views have none left over.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(file);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface PictureClickListener {
        void onPictureClick(File file);
    }
}
