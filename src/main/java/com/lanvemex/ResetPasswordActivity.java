/*
 * Changes the stored text password in two passes over one input field. The first editor action
 * validates the text and keeps only its hash in firstPassword, then switches the hint to a
 * confirmation prompt. The next action validates and hashes the second entry. When both hashes
 * match, it saves the password lock type and the hash in App.preferences and shows the success
 * dialog. isFirstStep decides which pass an editor action runs, and back or the up arrow returns
 * from confirmation to the first pass instead of leaving.
 */
package com.lanvemex;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;

import unnamed.PasscodeValidator;
import unnamed.PasswordHasher;
import unnamed.SuccessDialog;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView hintView; // 标题
    private EditText passwordInput; // 密码输入框

    private String firstPassword; // 第一次输入的密码
    private String confirmPassword; // 第二次确认密码
    private SuccessDialog successDialog; // 修改成功弹窗
    /**
     * True while the first entry is awaited; saveFirstPassword clears it and onBackPressed sets it
     * again, so each editor action reaches the right pass.
     */
    private Boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // The activity is given to the dialog as its second argument, and onClick finishes this
        // screen whatever view was clicked.
        successDialog = new SuccessDialog(this, this);
        successDialog.setMessage(R.string.change_passcode_success);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void bindListeners() {
        passwordInput.setOnEditorActionListener(this);
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();

        hintView = findViewById(R.id.hint);
        passwordInput = findViewById(R.id.password);
        // The keyboard shows a Next action, and pressing it fires onEditorAction.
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
        // runs after the pass.
        return false;
    }

    private void saveFirstPassword() {
        firstPassword = passwordInput.getText().toString();
        // If validation fails, nothing else changes: the step stays on the first pass and the
        // field keeps its text for editing.
        if (PasscodeValidator.isValidPassword(this, firstPassword)) {
            firstPassword = PasswordHasher.hash(firstPassword);
            isFirstStep = false;
            hintView.setText(R.string.confirm_password);
            // Clearing the field lets the confirmation be typed fresh; from here only the hash of
            // the first entry is kept.
            passwordInput.setText("");
        }
    }

    private void verifyConfirmPassword() {
        confirmPassword = passwordInput.getText().toString();
        if (PasscodeValidator.isValidPassword(this, confirmPassword)) {
           confirmPassword = PasswordHasher.hash(confirmPassword);
            // Hashes are compared, not raw text. A mismatch shows a toast and stays in the
            // confirmation pass, so the user can retry or press back to start over.
            if (TextUtils.equals(confirmPassword, firstPassword)) {
                App.preferences.setLockType("d4f47ef1k");
                // Saves the first entry's hash, which equals the confirmation's hash at this
                // point.
                App.preferences.setPasscode(firstPassword);

                if (successDialog != null) {
                    successDialog.show();
                }
            } else {
                Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // During confirmation, back does not leave. It clears the field and restores the Next
        // action and first-pass hint. firstPassword keeps the old hash until a new first entry
        // overwrites it.
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            // 回到首次输入
            isFirstStep = true;
            passwordInput.setText("");
            passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            hintView.setText(R.string.set_password);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                // The up arrow runs the same two-step back logic, and the result of
                // super.onOptionsItemSelected is still returned.
                onBackPressed();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction avoids leaking the dialog window if it is still showing.
        if (successDialog != null) {
            successDialog.dismiss();
        }

        super.onDestroy();
    }
}
