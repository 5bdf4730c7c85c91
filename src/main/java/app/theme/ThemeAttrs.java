/*
 * Holds a one-element array of theme attribute ids as a constant.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] attrs = new int[] {2130969666};
}
