/*
 * Creates or resets the unlock gesture pattern by asking for it twice; the "RESET" intent extra
 * chooses the mode and the hint text. onPatternComplete rejects short patterns, hashes the first
 * accepted one, then hands the second to verifyPattern for comparison. On a match, reset mode
 * saves at once through finishSetup and shows the success dialog. New-setup mode waits for
 * SetupDialog's onSetupConfirmed before saving. Dismissing the success dialog closes the screen,
 * and in new-setup mode also opens the main page.
 */
package com.lanvemex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;
import com.lanvemex.view.pattern.GestureLockView;

import unnamed.GestureListener;
import unnamed.PasswordHasher;
import unnamed.SetupDialog;
import unnamed.SuccessDialog;

public class SetPatternActivity extends BaseActivity implements View.OnClickListener, SetupDialog.SetupListener,
        GestureListener {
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
    private SetupDialog setupDialog;
    private SuccessDialog successDialog;
    /**
     * 区分是怎么进这个页面的，设置还是重设，默认是设置新的图案
     */
    private Boolean isReset;
    /**
     * True until a first pattern is accepted; back sets it again.
     */
    boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both dialogs get this activity as listener: SetupDialog calls onSetupConfirmed, and
        // onClick handles the success dialog's dismissal.
        setupDialog = new SetupDialog(this, this);
        successDialog = new SuccessDialog(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pattern;
    }

    /**
     * 判断设置中间页是不是重设
     */
    private void readResetExtra() {
        isReset = getIntent().getBooleanExtra("RESET", false);
    }


    @Override
    protected void bindListeners() {
        lockView.setGestureLockListener(this);
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();

        // This must precede the hint choice below, which unboxes isReset.
        readResetExtra();

        lockView = findViewById(R.id.lock);
        lockView.setPressColor(getResources().getColor(R.color.blue));
        lockView.setErrorColor(getResources().getColor(R.color.error_color));
        hintView = findViewById(R.id.hint);

        if (isReset) {
            hintView.setText(R.string.reset_unlock_pattern);
        } else {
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
        // The length of the pattern string decides: "123" shows the error for 1000 ms and changes
        // no state, while "1234" is accepted.
        if (pattern.length() < 4) {
            lockView.showError(1000L);
        } else {
            if (isFirstStep) {
                saveFirstPattern(pattern);

                // The grid is cleared so the confirmation is drawn from scratch.
                lockView.clearPattern();

            } else {
                // true means the hashes matched and saving or the setup dialog has already been
                // triggered; false means a toast was shown and the step remains confirmation.
                if (verifyPattern(pattern)) {
                    lockView.clearPattern();
                } else {
                    // 错误的图案
                    lockView.showError(1000L);
                }

            }

        }
    }

    private void saveFirstPattern(String pattern) {
        // Only the hash is kept, and it is the value later saved as the passcode.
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
        if (TextUtils.equals(firstPattern, confirmPattern)) {

            // Reset mode sets its own success message and saves immediately; new setup defers
            // saving to SetupDialog.
            if (isReset) {
                successDialog.setMessage(R.string.reset_success);

                finishSetup();
            } else if (setupDialog != null){
                setupDialog.show();
            }

            return true;
        } else {
            Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // During confirmation, back resets the step and hint for the current mode without leaving.
        // The lock view and firstPattern are left unchanged.
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            // 回到首次输入
            isFirstStep = true;

            if (isReset) {
                hintView.setText(R.string.reset_unlock_pattern);
            } else {
                hintView.setText(R.string.set_unlock_pattern);
            }

        }
    }

    @Override
    public void onSetupConfirmed() {
        finishSetup();
    }

    private void finishSetup() {
        // Saves the lock type and firstPattern's hash. Both callers run only after the two pattern
        // hashes matched.
        App.preferences.setLockType("j8hkp4jh8");
        App.preferences.setPasscode(firstPattern);

        if (successDialog != null) {
            successDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // In new-setup mode the main page is opened before this screen finishes; in reset mode the
        // screen just closes.
        successDialog.dismiss();

        // 如果是重设密码，只需关闭当前页，否则跳转到应用主页
        if (!isReset) {
            startActivityWithTransition(MainPageActivity.class);
        }

        finish();
    }
}
