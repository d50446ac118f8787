package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvemex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid cell per album, with its name and picture count.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    private final Context context;
    private final AlbumAdapterListener listener;
    private List<Album> albums = new ArrayList<>();

    public AlbumAdapter(Context context, AlbumAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Album album = albums.get(position);
        holder.name.setText(album.getName());
        holder.count.setText(context.getResources().getQuantityString(R.plurals.album_picture_count, album.getPictureCount(), album.getPictureCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClick(album);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onAlbumLongClick(album);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.album_name);
            count = itemView.findViewById(R.id.album_count);
        }
    }

    public interface AlbumAdapterListener {
        void onAlbumClick(Album album);

        void onAlbumLongClick(Album album);
    }
}
