/*
 * Shows a start page that opens MainActivity after three seconds or at once when skip is pressed.
 * bindListeners posts two delayed handler messages: 332 navigates after 3000 ms, and 402 counts
 * the skip label down once per second. Pressing skip removes the pending 332 and navigates
 * immediately.
 */
package com.lanvemex;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class StartPageActivity extends HandlerActivity implements View.OnClickListener {
    private TextView skipButton;
    private String skipText;
    /**
     * Seconds shown on the skip button; it starts at 3 and matches the 3000 ms delay of message
     * 332.
     */
    private int countdown = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_page;
    }

    @Override
    protected void initViews() {
        skipText = getString(R.string.skip, countdown);
        skipButton = findViewById(R.id.skip);
        skipButton.setText(skipText);
    }

    @Override
    protected void bindListeners() {
        skipButton.setOnClickListener(this);

        // Navigation is scheduled here, so the three-second timer starts when listeners are bound.
        handler.sendEmptyMessageDelayed(332, 3000);

        // 更新 skip 按钮
        handler.sendEmptyMessageDelayed(402, 1000);
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 332 : {
                startActivityWithTransition(MainActivity.class);
                finish();

                break;
            }
            case 402 : {
                // The countdown runs 3 to 2 at 1 s, 1 at 2 s and 0 at 3 s. A tick that finds 0
                // does not repost, which ends the loop.
                if (countdown != 0) {
                    countdown --;
                    skipText = getString(R.string.skip, countdown);
                    skipButton.setText(skipText);

                    handler.sendEmptyMessageDelayed(402, 1000);
                }

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip : {
                // Removing the pending 332 stops the timer from starting MainActivity a second
                // time after the skip.
                handler.removeMessages(332);

                startActivityWithTransition(MainActivity.class);
                finish();
                break;
            }
        }
    }
}
