package com.lanvemex.view.FloatActionMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The round "+" button that opens the floating menu; its look comes from the layout.
 */
public class RapidFloatingActionButton extends TextView {

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
