/*
 * Builds a radio group with one button per sort key and the stored sort type checked. A change
 * writes the matching key to App.settings, closes the dialog and only then tells the listener, so
 * the listener reads the new type.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvemex.R;
import com.lanvemex.app.App;

/**
 * Offers the four album orders; a choice stores its key and calls onSortChanged. The radio
 * buttons have the ids 1 to 4, in the order of KEYS. The boolean is not used.
 */
public class SortDialog extends AlertDialog {
    private static final String[] KEYS = {"das2ad4", "5sfdirm", "810fsf", "9ad62f"};

    public SortDialog(Context context, final SortListener listener, boolean ignored) {
        super(context);
        setTitle(R.string.album_sort);
        String[] names = context.getResources().getStringArray(R.array.album_sort_orders);
        RadioGroup group = new RadioGroup(context);
        group.setPadding(48, 16, 48, 0);
        // The names array must hold at least as many entries as KEYS, or names[i] throws.
        for (int i = 0; i < KEYS.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(names[i]);
            button.setChecked(KEYS[i].equals(App.settings.getSortType()));
            group.addView(button);
        }
        // The listener is attached only after the initial setChecked calls, so opening the dialog
        // never stores a sort or calls onSortChanged.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the id back to its key: checking the button with id 3 stores KEYS[2].
                App.settings.setSortType(KEYS[checkedId - 1]);
                dismiss();
                listener.onSortChanged();
            }
        });
        setView(group);
    }

    public interface SortListener {
        void onSortChanged();
    }
}
