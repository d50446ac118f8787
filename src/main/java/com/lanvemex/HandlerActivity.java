package com.lanvemex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A BaseActivity whose handler hands every message to dispatchMessage on the main thread.
 */
public abstract class HandlerActivity extends BaseActivity {
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which runs initViews.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HandlerActivity.this.dispatchMessage(msg);
            }
        };
        super.onCreate(savedInstanceState);
    }

    protected abstract void dispatchMessage(Message msg);

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
