package com.lanvemex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlbumRepository;
import unnamed.PictureGridAdapter;

/**
 * Lists the pictures of the public Pictures folder; a tapped one is hidden in the album that
 * ChooseAlbumActivity returns.
 */
public class ChoosePicActivity extends BaseActivity implements PictureGridAdapter.PictureClickListener {

    private List<File> pictures = new ArrayList<>();
    private PictureGridAdapter adapter;
    private File chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("chosen") != null) {
            chosen = new File(savedInstanceState.getString("chosen"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (chosen != null) {
            outState.putString("chosen", chosen.getPath());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_pic;
    }

    @Override
    protected void initViews() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)");
            }
        });
        if (files != null) {
            Arrays.sort(files);
            pictures.addAll(Arrays.asList(files));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter = new PictureGridAdapter(pictures, this));
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onPictureClick(File file) {
        chosen = file;
        startActivityForResult(new Intent(this, ChooseAlbumActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果 1 带回所选相册的 id, 结果 2 表示没有选
        if (resultCode == 1 && AlbumRepository.getInstance(this).hidePicture(data.getLongExtra("Album_id", 0), chosen) != null) {
            pictures.remove(chosen);
            adapter.notifyDataSetChanged();
        }
    }
}
