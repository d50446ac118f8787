/*
 * Changes the stored gesture pattern by asking for it twice on a GestureLockView.
 * onPatternComplete rejects short patterns and hashes the first accepted one into firstPattern,
 * then moves to a confirmation step. verifyPattern hashes the second pattern and, on a match,
 * saves the pattern lock type and hash in App.preferences and shows the success dialog.
 * isFirstStep routes each completed pattern, and back or the up arrow returns from confirmation to
 * the first step.
 */
package com.lanvemex;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;
import com.lanvemex.view.pattern.GestureLockView;

import unnamed.GestureListener;
import unnamed.PasswordHasher;
import unnamed.SuccessDialog;

public class ResetPatternActivity extends BaseActivity implements View.OnClickListener, GestureListener {
    private GestureLockView lockView; // 手势图案锁屏控件
    private TextView hintView; // 标题

    /**
     * 第一次输入的图案
     */
    private String firstPattern;
    /**
     * 第二次输入图案确认
     */
    private String confirmPattern;

    /**
     * 完成弹窗
     */
    private SuccessDialog successDialog;
    /**
     * True until a first pattern is accepted; onBackPressed sets it again.
     */
    boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // The dialog receives this activity as its second argument; onClick closes the screen.
        successDialog = new SuccessDialog(this, this);
        successDialog.setMessage(R.string.change_passcode_success);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pattern;
    }

    @Override
    protected void bindListeners() {
        lockView.setGestureLockListener(this);
    }

    @Override
    protected void initViews() {
        setLightStatusBar();

        lockView = findViewById(R.id.lock);
        lockView.setPressColor(getResources().getColor(R.color.blue));
        lockView.setErrorColor(getResources().getColor(R.color.error_color));
        hintView = findViewById(R.id.hint);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back during confirmation only resets the step and the hint. The lock view and
        // firstPattern stay as they are, and the next completed pattern becomes the new first
        // entry.
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            // 回到首次输入
            isFirstStep = true;

            hintView.setText(R.string.set_unlock_pattern);
        }
    }

    @Override
    public void onPatternStarted() {

    }

    @Override
    public void onPatternChanged(String pattern) {

    }

    @Override
    public void onPatternComplete(String pattern) {
        // The check uses the length of the pattern string. For example, "123" shows the error for
        // 1000 ms and keeps the current step, while "1234" goes on.
        if (pattern.length() < 4) {
            lockView.showError(1000L);
        } else {
            if (isFirstStep) {
                saveFirstPattern(pattern);

                // Clearing the drawing lets the confirmation start on an empty grid.
                lockView.clearPattern();

            } else {
                // On a match, verifyPattern has already saved the pattern and shown the dialog. On
                // a mismatch it has shown a toast and the step stays on confirmation, so the user
                // can draw again.
                if (verifyPattern(pattern)) {
                    lockView.clearPattern();
                } else {
                    // 错误的图案
                    lockView.showError(1000L);
                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void saveFirstPattern(String pattern) {
        // Only the hash is kept; the raw pattern string is not stored.
        firstPattern = PasswordHasher.hash(pattern);
        isFirstStep = false;

        hintView.setText(R.string.confirm_pattern);
    }

    /**
     * 对比图案
     *
     * @param pattern 待比较的图案
     * @return true:图案对比相同，false:不同
     */
    private Boolean verifyPattern(String pattern) {
        confirmPattern = PasswordHasher.hash(pattern);
        // firstPattern is set here because the confirmation step is only reached after
        // saveFirstPattern has run.
        if (TextUtils.equals(firstPattern, confirmPattern)) {
            App.preferences.setLockType("j8hkp4jh8");
            // Saves the first pattern's hash, equal to the confirmation's hash in this branch.
            App.preferences.setPasscode(firstPattern);

            if (successDialog != null) {
                successDialog.show();
            }
            return true;
        } else {
            Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                // The up arrow follows the same two-step back logic before the superclass handles
                // the item.
                onBackPressed();

                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (successDialog != null) {
            // Dismissing here keeps a showing dialog from outliving the activity's window.
            successDialog.dismiss();
        }


        super.onDestroy();
    }
}
