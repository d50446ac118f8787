package com.lanvemex.view.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.GestureListener;

/**
 * A 3x3 grid of dots, numbered 0-8 row by row; a touch joins the dots it runs over into a pattern.
 */
public class GestureLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private GestureListener listener;
    private int pressColor = Color.BLUE;
    private int errorColor = Color.RED;
    private boolean error;
    private boolean drawing;
    private float touchX, touchY;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureLockListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setPressColor(int color) {
        pressColor = color;
    }

    public void setErrorColor(int color) {
        errorColor = color;
    }

    /**
     * Shows the pattern in the error colour for the given time, then clears it.
     */
    public void showError(long millis) {
        error = true;
        invalidate();
        removeCallbacks(clearTask);
        postDelayed(clearTask, millis);
    }

    public void clearPattern() {
        removeCallbacks(clearTask);
        pattern.setLength(0);
        error = false;
        invalidate();
    }

    // Each dot sits in the middle of its cell.
    private float centerX(int dot) {
        return (dot % 3 * 2 + 1) * getWidth() / 6f;
    }

    private float centerY(int dot) {
        return (dot / 3 * 2 + 1) * getHeight() / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                listener.onPatternStarted();
                // The finger may go down on a dot: fall through to join it.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    if (pattern.indexOf(String.valueOf(i)) < 0
                            && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < radius() * 0.6f) {
                        pattern.append(i);
                        listener.onPatternChanged(pattern.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                listener.onPatternComplete(pattern.toString());
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        paint.setStrokeWidth(r / 8);
        paint.setColor(error ? errorColor : pressColor);
        for (int k = 1; k < pattern.length(); k++) {
            int from = pattern.charAt(k - 1) - '0';
            int to = pattern.charAt(k) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean joined = pattern.indexOf(String.valueOf(i)) >= 0;
            paint.setColor(!joined ? Color.LTGRAY : error ? errorColor : pressColor);
            canvas.drawCircle(centerX(i), centerY(i), joined ? r / 3 : r / 5, paint);
        }
    }
}
