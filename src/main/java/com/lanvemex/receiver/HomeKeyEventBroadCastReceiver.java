package com.lanvemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.app.App;

/**
 * 按下 Home 键时关闭所有页面。
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            App.finishAll();
        }
    }
}
