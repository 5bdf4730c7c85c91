/*
 * Holds one shared FadingPanel, constructed once when the class loads.
 */
package app.util.scope;

import panels.FadingPanel;

public abstract class DefaultScopes {
    public static final FadingPanel cache = new FadingPanel(25);
}
