package com.lanvemex;

import android.view.View;

/**
 * Home page with one entry to the albums and one to the settings.
 */
public class MainPageActivity extends BaseActivity implements View.OnClickListener {
    private View albumsButton;
    private View settingsButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_page;
    }

    @Override
    protected void initViews() {
        albumsButton = findViewById(R.id.albums);
        settingsButton = findViewById(R.id.settings);
    }

    @Override
    protected void bindListeners() {
        albumsButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.albums : {
                startActivityWithTransition(AlbumActivity.class);
                break;
            }
            case R.id.settings : {
                startActivityWithTransition(SettingActivity.class);
                break;
            }
        }
    }
}
