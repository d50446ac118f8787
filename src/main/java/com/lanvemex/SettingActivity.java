/*
 * Shows which lock type is active and opens the screens for changing it and the related settings.
 * onCreate hashes three literals once, and refreshLockType compares the stored lock type against
 * those hashes to pick the label. The same comparison in onClick decides which reset screen the
 * change-passcode button opens. refreshLockType runs again in onResume, so the label follows
 * changes made on other screens. The other buttons open the lock-type, security-question and
 * rating dialogs.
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

import unnamed.LockScreenDialog;
import unnamed.PasswordHasher;
import unnamed.RateDialog;
import unnamed.SecurityQuestionDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SecurityQuestionDialog.SecurityQuestionListener {
    private View changePasscodeButton; // 修改密码按钮
    private View lockscreenButton; // 切换lockscreen类型按钮
    private View rateButton;
    /**
     * pin,password,pattern
     */
    private String pinCodeHash, passwordHash, patternHash;
    /**
     * 切换锁屏类型的dialog
     */
    private LockScreenDialog lockScreenDialog;
    /**
     * 当前使用的锁屏是pin还是pass还是pattern
     */
    private String currentLockType;
    /**
     * 当前使用的锁屏的文字显示
     */
    private TextView lockTypeView;
    /**
     * 设置安全问题按钮
     */
    private View securityQuestionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        // 对比当前使用的锁屏类型，判断使用的是pin，password，pattern
        pinCodeHash = PasswordHasher.hash("e7fe41vgh");
        passwordHash = PasswordHasher.hash("d4f47ef1k");
        patternHash = PasswordHasher.hash("j8hkp4jh8");

        // Built once and reused for every press of the lock-type button.
        lockScreenDialog = new LockScreenDialog(this);
        // refreshLockType writes to lockTypeView, so it needs initViews to have assigned the view
        // before this point.
        refreshLockType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void bindListeners() {
        setLightStatusBar();

        lockscreenButton.setOnClickListener(this);
        changePasscodeButton.setOnClickListener(this);
        securityQuestionButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        lockscreenButton = findViewById(R.id.choose_lockscreen);
        changePasscodeButton = findViewById(R.id.change_passcode);
        lockTypeView = findViewById(R.id.lock_type);
        securityQuestionButton = findViewById(R.id.security_question);
        rateButton = findViewById(R.id.rate);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * When the stored type matches none of the three hashes, no branch runs and the label keeps
     * its previous text.
     */
    private void refreshLockType() {
        currentLockType = App.preferences.getLockType();
        if (TextUtils.equals(currentLockType, pinCodeHash)) {
            lockTypeView.setText(R.string.pin_code);
        } else if (TextUtils.equals(currentLockType, passwordHash)) {
            lockTypeView.setText(R.string.password);
        } else if (TextUtils.equals(currentLockType, patternHash)) {
            lockTypeView.setText(R.string.pattern);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                finish();

                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_passcode: {
                // 根据设置的锁屏密码类型：pin，password，pattern启动不同界面
                if (TextUtils.equals(currentLockType, pinCodeHash)) {
                    startActivityWithTransition(ResetPinActivity.class);
                } else if (TextUtils.equals(currentLockType, passwordHash)) {
                    startActivityWithTransition(ResetPasswordActivity.class);
                } else if (TextUtils.equals(currentLockType, patternHash)) {
                    startActivityWithTransition(ResetPatternActivity.class);
                }
                break;
            }
            case R.id.choose_lockscreen: {
                if (lockScreenDialog != null) {
                    lockScreenDialog.show();
                }
                break;
            }
            case R.id.security_question: {
                // The dialog opens with the saved question and an empty answer field, so the
                // previous answer is never shown.
                String question = App.preferences.getSecurityQuestion();

                SecurityQuestionDialog dialog = new SecurityQuestionDialog(this, this);
                dialog.setQuestion(question);
                dialog.setAnswer("");
                dialog.show();
                break;
            }
            case R.id.rate: {
                // A new dialog is built on each press; its onRate callback does nothing here.
                RateDialog rateDialog = new RateDialog(this, new RateDialog.RateDialogListener() {
                    @Override
                    public void onRate() {
                    }
                });
                rateDialog.show();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereading here updates the label and currentLockType after returning from a screen that
        // changed the lock type.
        refreshLockType();
    }

    @Override
    public void onSecurityQuestionSaved() {
        // Called by SecurityQuestionDialog after it saves; this screen only confirms with a toast.
        Toast.makeText(this, R.string.set_successfully, Toast.LENGTH_SHORT).show();
    }

}
