/*
 * Shows the albums in a two-column grid and copies a source album into the one the user taps. The
 * source comes from the serializable "album" extra of the starting intent. Tapping a target hands
 * both album paths to AlbumCopyManager. When its dialog is confirmed, the target album's name is
 * returned to the caller with RESULT_OK and the screen closes; cancelling only closes the dialog.
 */
package com.lanvemex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.List;

import unnamed.Album;
import unnamed.AlbumAdapter;
import unnamed.AlbumCopyManager;
import unnamed.AlbumRepository;
import unnamed.LoadingDialog;

public class SelectAlbumActivity extends BaseActivity implements AlbumAdapter.AlbumAdapterListener {
    private RecyclerView albumList; // 相册列表
    private AlbumAdapter albumAdapter;
    private List<Album> albums;

    /**
     * Set only when the intent carries extras. onAlbumClick reads its path, so the screen must be
     * started with an Album under "album".
     */
    private Album sourceAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_album;
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();
        initToolbar();

        // Read during view setup so the source is known before any album can be tapped.
        readAlbumExtra();

        albumList = findViewById(R.id.recyclerview);
        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        albumList.setAdapter(albumAdapter = new AlbumAdapter(this, this));

        // The album list is fetched from the AlbumRepository singleton here and handed to the
        // adapter.
        albums = AlbumRepository.getInstance(this).getAlbums();
        albumAdapter.setAlbums(albums);
    }

    private void readAlbumExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceAlbum = (Album)bundle.getSerializable("album");
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onAlbumClick(final Album album) {
        // The copy goes from the source album's path to the tapped album's path; the listener
        // decides what follows confirmation or cancellation.
        AlbumCopyManager.getInstance().copy(this, sourceAlbum.getPath(), album.getPath(), new AlbumCopyManager.AlbumCopyListener() {
            @Override
            public void onConfirm(LoadingDialog dialog) {
                // 将目标相册回传给上一页
                Intent intent = new Intent();
                intent.putExtra("album", album.getName());
                // The result has to be set before finish so the caller receives the target album
                // name.
                setResult(RESULT_OK, intent);

                finish();

                dialog.dismiss();
            }

            @Override
            public void onCancel(LoadingDialog dialog) {
                // Cancelling only closes the dialog, so the user stays on the selection screen and
                // can pick another album.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAlbumLongClick(Album album) {

    }
}
