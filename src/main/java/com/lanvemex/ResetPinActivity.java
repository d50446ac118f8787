/*
 * Changes the stored numeric PIN in two passes, using an on-screen number keyboard. Key presses
 * append to or delete from the PIN field through PinInputHelper. The confirm key runs
 * submitFirstPin or verifyPin depending on isFirstStep. The first pass validates and hashes the
 * PIN. The second validates, hashes and compares it, and on a match saves the PIN lock type and
 * hash in App.preferences and shows the success dialog. Holding delete starts a handler loop on
 * message 994 that keeps deleting until stopRepeatDelete removes it.
 */
package com.lanvemex;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.app.App;
import com.lanvemex.view.XNumberKeyboardView;

import unnamed.PasscodeValidator;
import unnamed.PasswordHasher;
import unnamed.PinInputHelper;
import unnamed.SuccessDialog;

public class ResetPinActivity extends HandlerActivity implements View.OnClickListener, XNumberKeyboardView.IOnKeyboardListener {

    private TextView hintView; // 标题
    private EditText pinInput; // PIN输入框
    private XNumberKeyboardView keyboardView; // 数字键盘布局
    /**
     * 修改成功
     */
    private SuccessDialog successDialog;

    /**
     * 第一次输入的密码
     */
    private String firstPin = "";
    /**
     * 第二次输入的密码
     */
    private String confirmPin = "";
    /**
     * Selects which pass the confirm key runs; it is cleared after a valid first PIN and set again
     * by back.
     */
    private Boolean isFirstStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // The activity is handed to the dialog as its second argument; onClick then finishes the
        // screen.
        successDialog = new SuccessDialog(this, this);
        successDialog.setMessage(R.string.change_passcode_success);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pin;
    }

    @Override
    protected void initViews() {
        setFullscreenLayout();

        hintView = findViewById(R.id.hint);

        pinInput = findViewById(R.id.pin_code);
        keyboardView = findViewById(R.id.view_keyboard);
    }

    @Override
    protected void bindListeners() {
        keyboardView.setIOnKeyboardListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onKeyInput(String number) {
        // Digits go straight into the field; they are read back from pinInput only when the
        // confirm key is pressed.
        PinInputHelper.append(pinInput, number);
    }

    @Override
    public void onDeleteKey() {
        PinInputHelper.deleteLast(pinInput);
    }

    @Override
    public void onConfirmKey() {
        if (isFirstStep) {
            submitFirstPin();
        } else {
            verifyPin();
        }
    }

    @Override
    public void startRepeatDelete() {
        // Posts message 994 after 500 ms, which starts repeated deletion (see dispatchMessage).
        handler.sendEmptyMessageDelayed(994, 500);
    }

    @Override
    public void stopRepeatDelete() {
        // Removing the pending message is what ends the loop, because each handled 994 posts the
        // next one. A release before 500 ms removes the first post, so the repeat never deletes
        // anything.
        handler.removeMessages(994);
    }

    private void submitFirstPin() {
        firstPin = pinInput.getText().toString();
        // An invalid PIN leaves the step and the field unchanged so the user can edit it.
        if (PasscodeValidator.isValidPin(this, firstPin)) {
            hintView.setText(R.string.confirm_pin);

            isFirstStep = false;
            // From here firstPin holds the hash, not the digits.
            firstPin = PasswordHasher.hash(firstPin);

            pinInput.setText("");

        }
    }

    /**
     * During confirmation, back clears the field and restores the first-pass hint without leaving.
     * firstPin keeps the old hash until a new first PIN replaces it.
     */
    @Override
    public void onBackPressed() {
        if (isFirstStep) {
            super.onBackPressed();
        } else {
            isFirstStep = true;

            // 回到首次输入
            pinInput.setText("");

            hintView.setText(R.string.set_pin_code);
        }
    }

    private void verifyPin() {
        confirmPin = pinInput.getText().toString();
        if (PasscodeValidator.isValidPin(this, confirmPin)) {
            confirmPin = PasswordHasher.hash(confirmPin);
            // A mismatch shows a toast and stays in the confirmation pass, leaving the typed
            // digits in the field.
            if (TextUtils.equals(confirmPin, firstPin)) {
                App.preferences.setLockType("e7fe41vgh");
                // Saves the first PIN's hash under the same lock-type literal that SetPinActivity
                // stores.
                App.preferences.setPasscode(firstPin);

                if (successDialog != null) {
                    successDialog.show();
                }
            } else {
                Toast.makeText(this, R.string.inconsistent, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                // The up arrow follows the same two-step back logic.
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
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 994: {
                // Deletes one character and re-posts every 100 ms until stopRepeatDelete. Held for
                // 1 s, this gives a deletion at 500 ms plus five more by 1000 ms, six characters.
                PinInputHelper.deleteLast(pinInput);

                handler.sendEmptyMessageDelayed(994, 100);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (successDialog != null) {
            // Dismissing before destruction avoids leaking the dialog window if it is still
            // showing.
            successDialog.dismiss();
        }

        super.onDestroy();
    }
}
