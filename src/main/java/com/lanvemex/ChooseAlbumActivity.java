/*
 * Lets the user pick an album from a two-column grid, or create a new one, and returns the choice
 * to the caller. Selecting an album sets result code 1 with its id under "Album_id", and the back
 * key sets result code 2. Albums are read once in initViews and re-read after each created folder.
 * New names must be non-empty and not already used.
 */
package com.lanvemex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import unnamed.Album;
import unnamed.AlbumRepository;
import unnamed.ChooseAlbumAdapter;
import unnamed.FolderNameDialog;

public class ChooseAlbumActivity extends BaseActivity implements View.OnClickListener, ChooseAlbumAdapter.ChooseAlbumAdapterListener, FolderNameDialog.FolderNameListener {


    private RecyclerView recyclerView;
    private ImageView createAlbumButton;
    private List<Album> albums;
    private ChooseAlbumAdapter albumAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_album;
    }


    @Override
    protected void initViews() {
        createAlbumButton = findViewById(R.id.create_album);
        recyclerView = findViewById(R.id.recyclerview);
        // Loaded here because bindListeners builds the adapter from this list, and BaseActivity
        // calls initViews first.
        albums = AlbumRepository.getInstance(this).getAlbums();
    }

    @Override
    protected void bindListeners() {
        createAlbumButton.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        albumAdapter = new ChooseAlbumAdapter(albums, this);
        recyclerView.setAdapter(albumAdapter);

    }

    @Override
    public void onCreateFolder(EditText editText) {
        String name = editText.getText().toString();
        // The new album starts with cover id 0 and count 0. reloadAlbums refreshes albums so the
        // next duplicate check includes it.
        if(isNameValid(name)) {
            Album.Builder albumBuilder = new Album.Builder();
            albumBuilder.setName(name).setCoverId(0).setPictureCount(0).setCreateTime(System.currentTimeMillis());
            AlbumRepository.getInstance(this).addAlbum(albumBuilder.build());
            reloadAlbums();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass is not called for back, so the default back handling does not run. The
        // caller sees result 2 with no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void reloadAlbums(){
        albums = AlbumRepository.getInstance(this).getAlbums();
        albumAdapter.setAlbums(albums);
    }

    @Override
    public void clearInput(EditText editText) {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.create_album:
                new FolderNameDialog(this, this, R.string.create_new_folder).show();
                break;

        }
    }

    /**
     * The same rules as in album management: an empty or null name is rejected, and so is an
     * exact, case-sensitive match with a loaded album. Each rejection shows a toast.
     */
    private Boolean isNameValid(String name) {
        if (!TextUtils.isEmpty(name)) {
            for(Album album : albums) {
                if (TextUtils.equals(name, album.getName())) {
                    Toast.makeText(this, R.string.name_already_exist, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(this, R.string.please_write_name, Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @Override
    public void onAlbumSelected(Album album) {
        Intent intent = new Intent();
        // The caller receives result 1 with the chosen album's id. No Album object is passed back.
        intent.putExtra("Album_id", album.getId());
        setResult(1, intent);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
