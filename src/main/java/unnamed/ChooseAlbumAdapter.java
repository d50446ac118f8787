/*
 * Shows albums as plain text rows, one per album, and passes the tapped album to the listener.
 * setAlbums swaps in a new list and redraws every row. The list is kept by reference, so changes
 * made to it elsewhere appear only after a notify call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** 每个相册一格, 显示相册名; 点一下调用 onAlbumSelected. */
public class ChooseAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Album> albums;
    private final ChooseAlbumAdapterListener listener;

    public ChooseAlbumAdapter(List<Album> albums, ChooseAlbumAdapterListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Padding is in raw pixels and text size in sp, the default unit of TextView.setTextSize.
        textView.setPadding(32, 48, 32, 48);
        textView.setTextSize(18);
        // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener captures the album bound to this row; rebinding a
        // recycled row replaces the listener with one for the new album.
        final Album album = albums.get(position);
        ((TextView) holder.itemView).setText(album.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumSelected(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface ChooseAlbumAdapterListener {
        void onAlbumSelected(Album album);
    }
}
