/*
 * CallbackAdapter is one listener type that stands in for many callbacks. Each instance carries an
 * int kind and an Object target, and whichever interface method the framework calls casts target
 * to the type that callback needs. Only onResult looks at kind: 5 is a microphone permission
 * result, while 8 and 11 are a picked Uri for a map settings fragment or a picker fragment. Kind 5
 * keeps its state in the "p9_voice" shared preferences and in the requester's requestedAt time, so
 * every adapter reads and writes one shared denial counter. A target of the wrong type fails with
 * ClassCastException at its first cast.
 */
package R;

import route.Stop;
import route.StopActions;
import pickers.PickerFragment;
import pickers.UriHandler;
import android.widget.Toast;
import tasks.TaskListener;
import events.EventCallback;
import consumers.ValueConsumer;
import results.ResultCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import fragments.ResultListener;
import fragments.ScheduledTask;
import com.plugin.ui.map.MapSettingsFragment;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import voice.MicPermissionRequester;
import jobs.JobCallback;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kinds of CallbackAdapter that nothing in the tree builds, kept out of the build. The first build's optimizer
 * merged library callbacks into it (FragmentResultListener.onFragmentResult, OkHttp's EventListener.Factory, a
 * Runnable, osmdroid's Polyline and Marker click listeners on route stops) and app kinds whose builders are gone:
 * 5, the microphone permission result (app/listeners/MicPermissionResultCallback writes it out), 8, a Uri for
 * MapSettingsFragment.uriHandler, and 11, a Uri for a PickerFragment the tree does not hold. CallbackAdapter keeps
 * kinds 6 (AdminRangeFragment's permission map) and 12 (the story composer's picked Uri). README lists this file.
 */
final class CallbackAdapterLibraryKinds {
    private CallbackAdapterLibraryKinds() {
    }

    public final class CallbackAdapter implements ResultListener, EventCallback, TaskListener, ValueConsumer, ResultCallback, JobCallback, Marker.OnMarkerClickListener, Polyline.OnClickListener, EventListener.Factory {
        /**
         * Chooses the onResult branch; every other callback method ignores it, and an unknown
         * value makes onResult return without doing anything.
         */
        int kind;
        /**
         * The object the callback acts on, whose type is fixed by the callback and kind, for
         * example a MicPermissionRequester for kind 5 or a Stop for onMarkerClick.
         */
        Object target;

        /**
         * obj is the delivered result: a Boolean grant for kind 5, and a Uri that may be null for
         * kinds 8 and 11.
         */
        public void onResult(Object obj) {
            switch (this.kind) {
                case 5:
                    MicPermissionRequester requester = (MicPermissionRequester) this.target;
                    Boolean bool = (Boolean) obj;
                    // Kotlin's check throws at once if target is null, before any field of the
                    // requester is read.
                    Intrinsics.checkNotNullParameter(requester, "this$0");
                    // Unboxing makes a null result throw NullPointerException instead of being
                    // counted as a denial.
                    boolean granted = bool.booleanValue();
                    Fragment host = requester.fragment;
                    Context context = host.getContext();
                    // A fragment with no context gets no handling; the result is dropped.
                    if (context == null) {
                        return;
                    }
                    // A grant resets the stored denial counter before showing the message.
                    if (granted) {
                        context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().remove("mic_denials").apply();
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            // The message is shown through the application context with duration
                            // 0, the short toast length.
                            Toast.makeText(applicationContext, 2131887539, 0).show();
                        }
                        return;
                    }
                    int denials = 0;
                    // If reading the counter fails, it is counted as zero previous denials.
                    try {
                        denials = context.getApplicationContext().getSharedPreferences("p9_voice", 0).getInt("mic_denials", 0);
                    } catch (Exception unused) {
                    }
                    // Every denial adds one to the stored count, so a stored 2 becomes 3, whether
                    // or not the quick-denial check below applies.
                    int updated = denials + 1;
                    context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().putInt("mic_denials", updated).apply();
                    // elapsedRealtime counts from boot and is not moved by wall-clock changes, so
                    // the difference with requestedAt only means something if requestedAt was read
                    // from the same clock.
                    long now = SystemClock.elapsedRealtime();
                    // A denial that arrives less than 350 ms after a recorded request is checked
                    // further. Slower denials only raise the counter.
                    if (requester.requestedAt > 0 && now - requester.requestedAt < 350) {
                        // If the system would still show a rationale, the denial is not
                        // treated as permanent and nothing more happens.
                        if (host.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                            return;
                        }
                        // The stored count is raised to at least 2. For example, a first denial gives
                        // updated 1 and stores 2.
                        context.getApplicationContext().getSharedPreferences("p9_voice", 0).edit().putInt("mic_denials", Math.max(updated, 2)).apply();
                        // The permanent-denial callback runs only while the fragment is added.
                        if (host.isAdded()) {
                            requester.onPermanentlyDenied(context);
                        }
                        return;
                    }
                    // A slow denial, or one with no recorded request time (requestedAt 0 or less),
                    // ends here with only the counter raised.
                    return;
                // Kind 8: target must be a MapSettingsFragment and obj a Uri or null.
                case 8:
                    MapSettingsFragment mapFragment = (MapSettingsFragment) this.target;
                    Uri uri = (Uri) obj;
                    int mapStable = MapSettingsFragment.stable;
                    Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                    // A null Uri is ignored, and so is a Uri when no handler is set.
                    if (uri != null) {
                        UriHandler handler = mapFragment.uriHandler;
                        if (handler != null) {
                            handler.handle(uri);
                            return;
                        }
                        return;
                    }
                    return;
                // Kind 11 repeats kind 8 step for step, with a PickerFragment target and that
                // fragment's uriHandler.
                case 11:
                    PickerFragment picker = (PickerFragment) this.target;
                    Uri uri2 = (Uri) obj;
                    int pickerStable = PickerFragment.stable;
                    Intrinsics.checkNotNullParameter(picker, "this$0");
                    if (uri2 != null) {
                        UriHandler pickerHandler = picker.uriHandler;
                        if (pickerHandler != null) {
                            pickerHandler.handle(uri2);
                            return;
                        }
                        return;
                    }
                    return;
            }
        }

        @Override
        public void onFragmentResult(String requestKey, Bundle bundle) {
            // target must be a Function2; the request key and bundle are passed through unchanged.
            Intrinsics.checkNotNullParameter(this.target, "$tmp0");
            // Only the request key is checked; the bundle is passed on without a null check.
            Intrinsics.checkNotNullParameter(requestKey, "p0");
            ((Function2) this.target).invoke(requestKey, bundle);
        }

        @Override // okhttp3.EventListener.Factory
        public EventListener create(Call call) {
            // target must be an EventListener; each call gets whatever Util.a returns for that
            // listener and call.
            return Util.a((EventListener) this.target, call);
        }

        @Override
        public void run() {
            // run ignores kind; target must be a ScheduledTask, and perform runs on whichever
            // thread calls run.
            ScheduledTask task = (ScheduledTask) this.target;
            Intrinsics.checkNotNullParameter(task, "this$0");
            task.perform();
        }

        @Override // org.osmdroid.views.overlay.Polyline.OnClickListener
        public boolean onClick(Polyline polyline, MapView mapView, GeoPoint geoPoint) {
            // target must be a Function0; the polyline, the map view and the tapped point are not
            // used.
            Intrinsics.checkNotNullParameter((Function0) this.target, "$onTap");
            StopActions actions = StopActions.INSTANCE;
            ((Function0) this.target).invoke();
            // Returning true marks the tap as handled, so osmdroid does not pass it to other overlays.
            return true;
        }

        @Override // org.osmdroid.views.overlay.Marker.OnMarkerClickListener
        public boolean onMarkerClick(Marker marker, MapView mapView) {
            // target must be a Stop; the marker and map view are ignored, so one adapter can serve
            // any marker that shows this stop.
            Intrinsics.checkNotNullParameter((Stop) this.target, "$stop");
            StopActions.select((Stop) this.target);
            // Selects the stop and consumes the click.
            return true;
        }
    }
}
