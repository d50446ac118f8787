/*
 * Creates or resets the numeric PIN with an on-screen number keyboard; the "RESET" intent extra
 * chooses the mode. Keys edit the field through PinInputHelper, and the confirm key runs
 * saveFirstPin or verifyPin according to isFirstStep. After a matching confirmation, reset mode
 * saves at once through finishSetup. New-setup mode shows SetupDialog and saves only on
 * onSetupConfirmed. Holding delete drives a handler loop on message 125 that deletes one digit per
 * tick until stopRepeatDelete removes it.
 */
package com.lanvemex;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;
import com.lanvemex.view.XNumberKeyboardView;

import unnamed.PasscodeValidator;
import unnamed.PasswordHasher;
import unnamed.PinInputHelper;
import unnamed.SetupDialog;
import unnamed.SuccessDialog;

public class SetPinActivity extends HandlerActivity implements View.OnClickListener,
        XNumberKeyboardView.IOnKeyboardListener, SetupDialog.SetupListener {

    private TextView hintView; // 标题
    private EditText pinInput; // PIN输入框
    private XNumberKeyboardView keyboardView; // 数字键盘布局
    /**
     * 密码建立完成后的辅助对话框
     */
    private SetupDialog setupDialog;
    /**
     * 重设密码成功对话框
     */
    private SuccessDialog successDialog;

    /**
     * 判断是不是重设密码
     */
    private Boolean isReset;

    private String firstPin = "";

    private String confirmPin = "";

    /**
     * Picks which pass the confirm key runs; cleared after a valid first PIN and set again by
     * back.
     */
    private Boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupDialog = new SetupDialog(this, this);
        successDialog = new SuccessDialog(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pin;
    }

    private void readResetExtra() {
        isReset = getIntent().getBooleanExtra("RESET", false);
    }

    @Override
    protected void bindListeners() {
        keyboardView.setIOnKeyboardListener(this);
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();

        // This must come before the hint choice below, which unboxes isReset.
        readResetExtra();

        hintView = findViewById(R.id.hint);
        if (isReset) {
            hintView.setText(R.string.reset_unlock_pattern);
        } else {
            hintView.setText(R.string.set_pin_code);
        }

        pinInput = findViewById(R.id.pin_code);
        keyboardView = findViewById(R.id.view_keyboard);
    }

    @Override
    public void onKeyInput(String number) {
        // Digits go straight into the field and are read back only when confirm is pressed.
        PinInputHelper.append(pinInput, number);
    }

    @Override
    public void onDeleteKey() {
        PinInputHelper.deleteLast(pinInput);
    }

    @Override
    public void onConfirmKey() {
        if (isFirstStep) {
            saveFirstPin();
        } else {
            verifyPin();
        }
    }

    @Override
    public void startRepeatDelete() {
        // Delete must be held for 500 ms before the first repeated deletion; a release earlier
        // removes the message, so nothing repeats.
        handler.sendEmptyMessageDelayed(125, 500);
    }

    @Override
    public void stopRepeatDelete() {
        // Removing the pending message ends the loop, since each handled 125 posts the next one.
        handler.removeMessages(125);
    }

    private void saveFirstPin() {
        // 获取pin输入框的密码
        firstPin = pinInput.getText().toString();
        // An invalid PIN leaves the step and the field unchanged so it can be edited.
        if (PasscodeValidator.isValidPin(this, firstPin)) {
            hintView.setText(R.string.confirm_pin);

            isFirstStep = false;
            // From here firstPin holds the hash, which is the value finishSetup later saves.
            firstPin = PasswordHasher.hash(firstPin);

            pinInput.setText("");

        }
    }

    @Override
    public void onBackPressed() {
        // During confirmation, back restores the mode's first-pass hint and clears the field
        // without leaving; firstPin keeps the old hash until a new first PIN replaces it.
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            isFirstStep = true;

            // 回到首次输入
            if (isReset) {
                hintView.setText(R.string.reset_unlock_pattern);
            } else {
                hintView.setText(R.string.set_pin_code);
            }

            pinInput.setText("");
        }
    }

    private void verifyPin() {
        confirmPin = pinInput.getText().toString();
        if (PasscodeValidator.isValidPin(this, confirmPin)) {
            confirmPin = PasswordHasher.hash(confirmPin);
            // A mismatch shows a toast and stays in confirmation, leaving the typed digits in the
            // field.
            if (TextUtils.equals(confirmPin, firstPin)) {
                if (isReset) {
                    successDialog.setMessage(R.string.reset_success);

                    finishSetup();
                } else if (setupDialog != null) {
                    setupDialog.show();
                }
            } else {
                Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void finishSetup() {
        // Saves the lock type and the first PIN's hash; both callers run only after the hashes
        // matched.
        App.preferences.setLockType("e7fe41vgh");
        App.preferences.setPasscode(firstPin);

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
        // After dismissal, new-setup mode opens the main page before finishing; reset mode only
        // finishes.
        successDialog.dismiss();

        // 如果是重设密码，只需关闭当前页，否则跳转到应用主页
        if (!isReset) {
            startActivityWithTransition(MainPageActivity.class);
        }

        finish();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 125: {
                // Deletes one character and re-posts every 100 ms until stopRepeatDelete. Held for
                // 1 s, this removes six characters: one at 500 ms and five more by 1000 ms.
                PinInputHelper.deleteLast(pinInput);

                handler.sendEmptyMessageDelayed(125, 100);
                break;
            }
        }
    }
}
