/*
 * Both counts start at 0, so the message reads "0 / 0" until a setter runs, and every setter
 * rewrites the whole message.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lanvemex.R;

/**
 * Shows how many pictures are done, as "current / total".
 */
public class ImportProgressDialog extends AlertDialog {
    private int current;
    private int total;

    public ImportProgressDialog(Context context) {
        super(context);
        setTitle(R.string.album_progress);
        update();
    }

    public void setTotalCount(int total) {
        this.total = total;
        update();
    }

    public void setCurrentCount(int current) {
        this.current = current;
        update();
    }

    /**
     * With current 3 and total 10 this shows "3 / 10"; nothing checks that current stays within
     * total.
     */
    private void update() {
        setMessage(current + " / " + total);
    }
}
