/*
 * Base for the app's screens. On create it registers the activity with App, listens for the
 * close-system-dialogs broadcast, sets the content view from getLayoutId, makes the status bar
 * transparent, and then calls initViews and bindListeners in that order. onDestroy undoes the App
 * registration and the receiver. Starting another screen, finishing and going back all add fixed
 * slide animations.
 */
package com.lanvemex;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvemex.app.App;
import com.lanvemex.receiver.HomeKeyEventBroadCastReceiver;

public abstract class BaseActivity extends AppCompatActivity {

    private HomeKeyEventBroadCastReceiver homeKeyReceiver;

    /**
     * Returning 0 skips setContentView, leaving the subclass to build its own view.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindListeners();

    /**
     * Applies only on API 23 and up. setSystemUiVisibility replaces all flags, so the
     * LAYOUT_STABLE and HIDE_NAVIGATION flags set in onCreate are dropped.
     */
    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void setFullscreenLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Paired with App.removeActivity in onDestroy, so the App-side registry holds only
        // activities not yet destroyed.
        App.addActivity(this);

        super.onCreate(savedInstanceState);

        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        // Registered on every create and unregistered in onDestroy, keeping registration and
        // removal balanced.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        Window window = getWindow();
        // API 21 and up draw a transparent status bar from the window itself, while KitKat uses
        // the translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs on API 21 and up as well, so the translucent-navigation flag cleared above is
            // added back there.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // initViews runs first because subclasses attach listeners in bindListeners to views found
        // in initViews.
        initViews();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_exit0, R.anim.animation_exit);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        App.removeActivity(this);
        super.onDestroy();
    }


    protected void startActivityWithTransition(Class activity) {
        startActivity(new Intent(this, activity));
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Overriding this gives every for-result launch, from any caller, the same enter
        // animation.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animation_exit0, R.anim.animation_exit);
    }

    protected void startActivityWithBundle(Class activity, Bundle bundle){
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }


}
