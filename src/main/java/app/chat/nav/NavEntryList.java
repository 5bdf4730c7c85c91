/*
 * Mutable holder pairing a name with a growable list of entries.
 */
package app.chat.nav;

import java.util.ArrayList;

public final class NavEntryList {
    public String name;
    public final ArrayList entries = new ArrayList();
}
