package io.stream;

import app.ui.support.ListBundle;

/**
 * Shared constants, each created once when the class loads.
 */
public abstract class TypeTags {

    public static final ListBundle TYPE_TWO = new ListBundle(2);
    public static final ListBundle TYPE_THREE = new ListBundle(3);

}
