/*
 * Contract for a source that supplies a clip description, an item, content and link Uris, and a
 * reset.
 */
package R;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipProvider {
    ClipDescription getClipDescription();

    Object getItem();

    Uri getUri();

    void reset();

    Uri getLinkUri();
}
