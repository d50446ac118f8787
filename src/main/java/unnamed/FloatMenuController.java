/*
 * Wires a floating action button to a layout whose content is a LabelList: the button opens the
 * layout, and a click on the list's background closes it. The constructor only stores the three
 * views, so nothing responds until build runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lanvemex.view.FloatActionMenu.RapidFloatingActionButton;
import com.lanvemex.view.FloatActionMenu.RapidFloatingActionLayout;

/**
 * Joins the button, the layout and the list: the button opens the list, a tap on the shade closes it.
 */
public class FloatMenuController {
    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final LabelList list;

    public FloatMenuController(Context context, RapidFloatingActionLayout layout, RapidFloatingActionButton button, LabelList list) {
        this.layout = layout;
        this.button = button;
        this.list = list;
    }

    public void build() {
        layout.setContent(list);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.open();
            }
        });
        // LabelList is clickable, so taps on the shade outside any label land here, while taps on
        // a label go to that label's own listener.
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.close();
            }
        });
    }
}
