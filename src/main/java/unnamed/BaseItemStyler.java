/*
 * Decorates a RecyclerView by reserving space beside each cell and painting coloured lines in it,
 * as the subclass's getItemStyle describes for each adapter position. getItemOffsets and onDraw
 * ask for the same position, so the space reserved and the lines drawn match. Widths and paddings
 * arrive in dp and are scaled by the screen density here. No space is ever reserved above a cell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves room for and draws the lines that getItemStyle asks for around each cell.
 */
public abstract class BaseItemStyler extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public BaseItemStyler(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract ItemStyle getItemStyle(int position);

    /**
     * The cast truncates: at density 1.5, 1 dp gives 1 px and 3 dp gives 4 px, not 4.5.
     */
    private int px(int dp) {
        return (int) (dp * density);
    }

    private int width(ItemStyle.Line line) {
        return line == null ? 0 : px(line.width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A cell being removed has no position, and so no style.
        ItemStyle style = getItemStyle(parent.getChildAdapterPosition(view));
        // For a removed cell the position is RecyclerView.NO_POSITION (-1), so getItemStyle must
        // accept -1 and can return null, which reserves nothing.
        if (style == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Left and right lines sit outside the cell's sides and the bottom line below it; the top
        // offset is always 0.
        outRect.set(width(style.left), 0, width(style.right), width(style.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ItemStyle style = getItemStyle(parent.getChildAdapterPosition(child));
            if (style == null) {
                continue;
            }
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            ItemStyle.Line line = style.left;
            if (line != null) {
                // The left line fills the gap left of the cell, starting startPadding below the
                // top and ending endPadding above the bottom; for a cell spanning 100 to 300 px
                // with 8 px paddings, it runs from 108 to 292.
                draw(c, line, l - px(line.width), t + px(line.startPadding), l, b - px(line.endPadding));
            }
            line = style.right;
            if (line != null) {
                draw(c, line, r, t + px(line.startPadding), r + px(line.width), b - px(line.endPadding));
            }
            line = style.bottom;
            if (line != null) {
                // The bottom line is inset horizontally instead, with startPadding from the left
                // edge and endPadding from the right edge.
                draw(c, line, l + px(line.startPadding), b, r - px(line.endPadding), b + px(line.width));
            }
        }
    }

    /**
     * One Paint is reused for every line, with only its colour changed before each rectangle.
     */
    private void draw(Canvas c, ItemStyle.Line line, int left, int top, int right, int bottom) {
        paint.setColor(line.colour);
        c.drawRect(left, top, right, bottom, paint);
    }
}
