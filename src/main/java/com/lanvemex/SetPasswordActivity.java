/*
 * Creates or resets the text password in two passes over one input field; the "RESET" intent extra
 * chooses the mode. An editor action first validates and hashes the entry, then validates, hashes
 * and compares the confirmation. On a match, reset mode saves the password at once and shows a
 * success dialog. New-setup mode first shows SetupDialog and saves only when it reports
 * onSetupConfirmed. Dismissing the success dialog through onClick closes the screen, and in
 * new-setup mode also opens the main page.
 */
package com.lanvemex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;

import unnamed.PasscodeValidator;
import unnamed.PasswordHasher;
import unnamed.SetupDialog;
import unnamed.SuccessDialog;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SetupDialog.SetupListener {
    private TextView hintView; // 标题
    private EditText passwordInput; // 密码输入框

    /**
     * 第一次输入的密码
     */
    private String firstPassword;
    /**
     * 第二次确认密码
     */
    private String confirmPassword;
    /**
     * 完成对话框
     */
    private SetupDialog setupDialog;
    private SuccessDialog successDialog;
    /**
     * 判断是不是修改密码，默认为添加密码
     */
    private Boolean isReset;
    private Boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both dialogs receive this activity as their listener; SetupDialog reports back through
        // onSetupConfirmed.
        setupDialog = new SetupDialog(this, this);
        successDialog = new SuccessDialog(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    private void readResetExtra() {
        isReset = getIntent().getBooleanExtra("RESET", false);
    }

    @Override
    protected void bindListeners() {
        passwordInput.setOnEditorActionListener(this);
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();
        // This must run before the hint is chosen below, since isReset is unboxed there.
        readResetExtra();

        hintView = findViewById(R.id.hint);
        if (isReset) {
            hintView.setText(R.string.reset_password);
        } else {
            hintView.setText(R.string.set_password);
        }

        passwordInput = findViewById(R.id.password);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (isFirstStep) {
            saveFirstPassword();
        } else {
            verifyConfirmPassword();
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }

    private void saveFirstPassword() {
        firstPassword = passwordInput.getText().toString();
        // If validation fails, the step stays on the first pass and the field keeps its text.
        if (PasscodeValidator.isValidPassword(this, firstPassword)) {
            firstPassword = PasswordHasher.hash(firstPassword);
            isFirstStep = false;
            hintView.setText(R.string.confirm_password);

            passwordInput.setText("");
        }
    }

    private void verifyConfirmPassword() {
        confirmPassword = passwordInput.getText().toString();
        if (PasscodeValidator.isValidPassword(this, confirmPassword)) {
            confirmPassword = PasswordHasher.hash(confirmPassword);
            if (TextUtils.equals(confirmPassword, firstPassword)) {
                // Only reset mode sets a message on the success dialog; the new-setup path shows
                // it without setting one here.
                if (isReset) {
                    successDialog.setMessage(R.string.reset_success);

                    finishSetup();
                } else if (setupDialog != null){ // 新增密码，先显示完成对话框
                    // In new-setup mode nothing is saved until SetupDialog calls onSetupConfirmed.
                    setupDialog.show();
                }
            } else {
                Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            // Back during confirmation clears the field and restores the Next action and the
            // mode's first-pass hint without leaving.
            isFirstStep = true;
            passwordInput.setText("");
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

            if (isReset) {
                hintView.setText(R.string.reset_password);
            } else {
                hintView.setText(R.string.set_password);
            }
        }
    }

    private void finishSetup() {
        // Saves the lock type and the first entry's hash. The method is reached from the reset
        // branch and from onSetupConfirmed, both after the hashes have matched.
        App.preferences.setLockType("d4f47ef1k");
        App.preferences.setPasscode(firstPassword);

        if (successDialog != null) {
            successDialog.show();
        }
    }

    @Override
    public void onSetupConfirmed() {
        finishSetup();
    }

    @Override
    public void onClick(View v) {
        // Because isReset is unboxed below, this handler relies on initViews having read the
        // extra.
        successDialog.dismiss();

        // 如果是重设密码，只需关闭当前页，否则跳转到应用主页
        if (!isReset) {
            startActivityWithTransition(MainPageActivity.class);
        }

        finish();
    }
}
