/*
 * Receives Glide's bitmap loads for map avatars and routes them by kind. The owner is cast to
 * MapFragment for kind 1 and to PersonMapLayer for any other kind. For the layer, both success and
 * failure first take the URL out of pendingUrls. A success then caches the bitmap and redraws; a
 * failure records the URL as failed.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.map.PersonMapLayer;
import com.plugin.ui.fragments.MapFragment;

/**
 * Glide target for an avatar the map needs. Kind 2 is PersonMapLayer.iconFor: the bitmap goes
 * into the layer's bitmapCache under its URL and the people are drawn again, so the person's
 * icon is rebuilt with it; a failed URL is not requested again. Either way the URL is no longer
 * pending. Kind 1 is MapFragment's own avatar for the self marker.
 */
public final class ImageTarget extends CustomTarget<Bitmap> {
    public final int kind;
    public final Object owner;
    public final String url;

    public ImageTarget(int kind, Object owner, String url) {
        this.kind = kind;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (this.kind == 1) {
            // The own avatar (MapEventCollector, kind 5): kept only while it is still the URL the
            // fragment holds, then the self marker is drawn with it.
            MapFragment fragment = (MapFragment) this.owner;
            // A later avatar change replaces userTag. A slow load of an older URL is therefore
            // dropped here instead of overwriting the newer avatar.
            if (this.url.equals(fragment.userTag)) {
                fragment.avatarBitmap = resource;
                fragment.updateSelfMarker();
            }
            return;
        }
        PersonMapLayer layer = (PersonMapLayer) this.owner;
        // Taken out of pendingUrls and cached before the redraw, so refreshClusters finds the
        // bitmap ready rather than in flight.
        layer.pendingUrls.remove(this.url);
        layer.bitmapCache.put(this.url, resource);
        layer.refreshClusters();
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        // Kind 1 keeps no icon: the self marker stays without an avatar.
        if (this.kind == 1) {
            return;
        }
        PersonMapLayer layer = (PersonMapLayer) this.owner;
        layer.pendingUrls.remove(this.url);
        // Added after leaving pendingUrls, so a failed URL ends up in failedUrls and not in both
        // sets.
        layer.failedUrls.add(this.url);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
