/*
 * Each setter replaces that side's line, or clears it when show is false, so the last call for a
 * side wins.
 */
package unnamed;

/**
 * Builds an ItemStyle. Widths and paddings are in dp; a colour is drawn exactly as given.
 */
public class ItemStyleBuilder {
    /**
     * build returns this same object rather than a copy, so setter calls made after build also
     * change the style already handed out.
     */
    private final ItemStyle style = new ItemStyle();

    public ItemStyleBuilder setLeftLine(boolean show, int colour, int width, int startPadding, int endPadding) {
        style.left = show ? new ItemStyle.Line(colour, width, startPadding, endPadding) : null;
        return this;
    }

    public ItemStyleBuilder setRightLine(boolean show, int colour, int width, int startPadding, int endPadding) {
        style.right = show ? new ItemStyle.Line(colour, width, startPadding, endPadding) : null;
        return this;
    }

    public ItemStyleBuilder setBottomLine(boolean show, int colour, int width, int startPadding, int endPadding) {
        style.bottom = show ? new ItemStyle.Line(colour, width, startPadding, endPadding) : null;
        return this;
    }

    public ItemStyle build() {
        return style;
    }
}
