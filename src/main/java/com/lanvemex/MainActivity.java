package com.lanvemex;

import android.content.DialogInterface;

import com.lanvemex.app.App;

import unnamed.LockScreenDialog;

/**
 * Sends a user without a lock to the first lock choice, and a user with one to the home page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
        if (App.preferences.getLockType() == null) {
            LockScreenDialog lockScreenDialog = new LockScreenDialog(this);
            // Closes after a choice or a cancel.
            lockScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            lockScreenDialog.show();
        } else {
            startActivityWithTransition(MainPageActivity.class);
            finish();
        }
    }
}
