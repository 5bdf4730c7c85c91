/*
 * Holder whose route, request code and argument Bundle are all fixed at construction.
 */
package app.chat;

import android.os.Bundle;

public final class NavEntry {
    public final Bundle args;
    public final int requestCode;
    public final String route;

    public NavEntry(String route, int requestCode, Bundle args) {
        this.route = route;
        this.requestCode = requestCode;
        this.args = args;
    }
}
