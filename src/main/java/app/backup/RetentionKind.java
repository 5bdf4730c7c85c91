/*
 * Pairs each retention picker with its title string id and its save key; reordering the constants
 * changes their ordinals and the order showRetentionPicker reads them in.
 */
package app.backup;

import com.plugin.R;

/**
 * The three retention pickers of the security tab, in the order showRetentionPicker reads them:
 * media hours, plain message hours and sealed message hours. key is the user field each saves.
 */
public enum RetentionKind {
    PHOTOS(R.string.retention_title_media, "media_retention_hours"),
    PLAIN(R.string.retention_title_plain, "msg_retention_plain_hours"),
    SEALED(R.string.retention_title_sealed, "msg_retention_sealed_hours");

    public final int titleRes;
    public final String key;

    RetentionKind(int titleRes, String key) {
        this.titleRes = titleRes;
        this.key = key;
    }
}
