package com.lanvemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvemex.R;

/**
 * A number pad of 1-9 and 0 with delete and confirm keys, in four rows of three.
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onKeyInput(String number);

        void onDeleteKey();

        void onConfirmKey();

        void startRepeatDelete();

        void stopRepeatDelete();
    }

    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.key_delete) {
                    listener.onDeleteKey();
                } else if (v.getId() == R.id.key_confirm) {
                    listener.onConfirmKey();
                } else {
                    listener.onKeyInput(((Button)v).getText().toString());
                }
            }
        };

        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            if (i == 9) {
                key.setId(R.id.key_delete);
                key.setText(R.string.delete_key);
                bindDeleteKey(key);
            } else if (i == 11) {
                key.setId(R.id.key_confirm);
                key.setText(android.R.string.ok);
            } else {
                key.setText(String.valueOf(i == 10 ? 0 : i + 1));
            }
            key.setOnClickListener(clickListener);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void bindDeleteKey(Button key) {
        // Holding the key lets the listener delete repeatedly until it is released.
        key.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.startRepeatDelete();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.stopRepeatDelete();
                }
                return false;
            }
        });
        // A long press is consumed, so releasing after a hold deletes no extra digit.
        key.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }
}
