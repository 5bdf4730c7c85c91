/*
 * Data for one popup row. PopupMenuHelper shows label in a narrow leading column,
 * contentDescription as main and accessibility text, and subtitle only when non-blank.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function0;

public final class MenuEntry {
    public final String label;
    public final String contentDescription;
    public final String subtitle;
    public final boolean destructive;
    public final Function0 onClick;

    public MenuEntry(String label, String contentDescription, String subtitle, boolean destructive, Function0 onClick) {
        this.label = label;
        this.contentDescription = contentDescription;
        this.subtitle = subtitle;
        this.destructive = destructive;
        this.onClick = onClick;
    }
}
