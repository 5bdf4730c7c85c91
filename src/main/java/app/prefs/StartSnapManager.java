/*
 * The field starts null and nothing here fills it, so a reader has to open the file itself when it
 * is still unset.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * The snap preferences ("p4m_snap_prefs": delete_after_opening), opened once by whichever snap
 * screen reads them first and kept for the others.
 */
public final class StartSnapManager {
    public static SharedPreferences prefs;

    private StartSnapManager() {
    }
}
