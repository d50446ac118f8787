/*
 * A vertical LinearLayout holding one TextView per FloatMenuItem, stacked at the bottom end over a
 * translucent black shade. Taps and long taps on a label go to the listener along with the item's
 * index. Taps on the shade reach the list's own click listener, which FloatMenuController uses to
 * close the menu. setItems removes and rebuilds every label, so it can be called again whenever
 * the items change.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The floating menu's content: a column of labelled items at the bottom end of a dimmed shade.
 */
public class LabelList extends LinearLayout {
    private LabelListListener listener;

    public LabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
        // 24 dp in pixels; the bottom gets four times that, 96 dp, so at density 2 that is 48 px
        // on three sides and 192 px at the bottom.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding * 4);
        setBackgroundColor(0x99000000);
        // Being clickable, the shade takes the taps that land on it instead of passing them to
        // views beneath.
        setClickable(true);
    }

    public void setOnRapidFloatingActionContentLabelListListener(LabelListListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FloatMenuItem> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so that each label's listeners keep their own index.
            final int index = i;
            final FloatMenuItem item = items.get(i);
            TextView label = new TextView(getContext());
            label.setText(item.label);
            // labelSize is taken as sp.
            label.setTextSize(item.labelSize);
            label.setTextColor(0xFFFFFFFF);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setPadding(0, 16, 0, 16);
            label.setCompoundDrawablePadding(16);
            // The icon goes to the right of the text; an iconRes of 0 means no icon.
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.iconRes, 0);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read when a tap happens, so it can be set before or after
                    // setItems, but it must be set before any label is tapped.
                    listener.onLabelClick(index, item);
                }
            });
            label.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLabelLongClick(index, item);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            addView(label);
        }
    }

    public interface LabelListListener {
        void onLabelClick(int index, FloatMenuItem item);

        void onLabelLongClick(int index, FloatMenuItem item);
    }
}
