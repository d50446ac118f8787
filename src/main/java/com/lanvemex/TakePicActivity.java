package com.lanvemex;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import unnamed.AlbumRepository;

/**
 * Asks the camera app for a photo and hides it in the album that ChooseAlbumActivity returns;
 * without a photo it closes.
 */
public class TakePicActivity extends BaseActivity {

    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        // 每张照片一个名字, 恢复时不会互相覆盖
        photo = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.lanvemex.fileprovider", photo));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getPath());
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && photo.exists()) {
            startActivityForResult(new Intent(this, ChooseAlbumActivity.class), 2);
            return;
        }
        if (requestCode == 2 && resultCode == 1) {
            AlbumRepository.getInstance(this).hidePicture(data.getLongExtra("Album_id", 0), photo);
        }
        finish();
    }
}
