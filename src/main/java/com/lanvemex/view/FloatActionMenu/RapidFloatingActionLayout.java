package com.lanvemex.view.FloatActionMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the screen's content and, while the menu is open, a content view laid over it.
 */
public class RapidFloatingActionLayout extends FrameLayout {
    private View content;

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View view) {
        content = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void open() {
        content.setVisibility(VISIBLE);
    }

    /** Closes the menu. */
    public void close() {
        content.setVisibility(GONE);
    }
}
