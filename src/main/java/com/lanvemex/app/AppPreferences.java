package com.lanvemex.app;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.PasswordHasher;

/**
 * 锁屏数据和设置，保存在 SharedPreferences 中。
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getLockType() {
        return preferences.getString("lock_type", null);
    }

    /**
     * Stores the hash of the type, the form SettingActivity compares with.
     */
    public void setLockType(String type) {
        preferences.edit().putString("lock_type", PasswordHasher.hash(type)).apply();
    }

    public void setPasscode(String passcode) {
        preferences.edit().putString("passcode", passcode).apply();
    }

    public String getSecurityQuestion() {
        return preferences.getString("security_question", "");
    }

    public void setSecurityQuestion(String question) {
        preferences.edit().putString("security_question", question).apply();
    }

    public void setSecurityAnswer(String answer) {
        preferences.edit().putString("security_answer", answer).apply();
    }

    public String getSortType() {
        return preferences.getString("sort_type", "");
    }

    public void setSortType(String sortType) {
        preferences.edit().putString("sort_type", sortType).apply();
    }
}
