/*
 * A plain holder read by BaseItemStyler; there is no top side, so a cell never gets a line above
 * it.
 */
package unnamed;

/**
 * The lines drawn around one grid cell; a side without a line is null.
 */
public class ItemStyle {
    Line left;
    Line right;
    Line bottom;

    /**
     * Colour is an ARGB int passed straight to Paint; width and paddings are in dp, and the
     * paddings shorten the line at its start and end.
     */
    static class Line {
        final int colour;
        final int width;
        final int startPadding;
        final int endPadding;

        Line(int colour, int width, int startPadding, int endPadding) {
            this.colour = colour;
            this.width = width;
            this.startPadding = startPadding;
            this.endPadding = endPadding;
        }
    }
}
