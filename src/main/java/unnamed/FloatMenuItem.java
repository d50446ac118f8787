/*
 * One floating-menu entry: label, icon resource, label size and a free tag. Each setter returns
 * the item so that calls can be chained, and LabelList reads the fields directly.
 */
package unnamed;

/**
 * One labelled entry of the floating menu.
 */
public class FloatMenuItem {
    String label;
    int iconRes;
    int labelSize;
    Object tag;

    public FloatMenuItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public FloatMenuItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public FloatMenuItem setLabelSize(int labelSize) {
        this.labelSize = labelSize;
        return this;
    }

    public FloatMenuItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
