package flexbox.layout;

/* Styleable attribute ids for the layout and for the layout params of its children. */
public abstract class FlexboxAttrs {
    /**
     * These arrays stay sorted ascending, as obtainStyledAttributes expects. Each attribute's
     * styleable index is its position in the array.
     */
    public static final int[] LAYOUT_ATTRS = {2130968624, 2130968625, 2130968974, 2130968975, 2130968976, 2130969072, 2130969073,
            2130969210, 2130969388, 2130969589, 2130969590, 2130969591};
    public static final int[] LAYOUT_PARAMS_ATTRS = {2130969226, 2130969281, 2130969282, 2130969283, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969299, 2130969303};
}
