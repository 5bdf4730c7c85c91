/*
 * Callback receiving a view id and its new checked state.
 */
package app.ui.button;

public interface ToggleListener {
    void onToggle(int id, boolean checked);
}
