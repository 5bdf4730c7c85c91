package app.media2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.plugin.data.DmScreenshotState;
import com.plugin.data.ScreenshotPolicyStore;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.ChatFragment;
import com.plugin.ui.fragments.CreateGroupFragment;
import com.plugin.ui.fragments.GroupChatFragment;
import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.fragments.PlugsFragment;

import java.text.Collator;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import app.binding.FragmentMapBinding;
import app.binding.FragmentCreateGroupBinding;
import kotlin.jvm.internal.Lambda;
import app.tasks.UserActionsCoroutineKt;
import app.tasks.ChatDialogClickListener;
import app.ui.dialog.InsetDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Several small two-argument Kotlin callbacks in one Function2 class. The kind code picks the
 * behaviour, and captured is cast to whatever that kind needs. The cases are a string fallback, a
 * three-level comparator for user profiles, a fragment-result handler that opens the screenshot
 * dialogs of a direct chat, member selection during group creation, a user-actions menu in a group
 * chat, map focus followed by directions, and a plug status toast. Side-effect cases return Unit;
 * case 0 returns a String and case 1 a boxed comparison result.
 */
public final class MultiActionLambda extends Lambda implements Function2 {

    /**
     * A String in case 0, a Collator in case 1, and in the other cases a fragment: ChatFragment,
     * CreateGroupFragment, GroupChatFragment, MapFragment or PlugsFragment.
     */
    public final Object captured;
    public final int kind;

    public MultiActionLambda(int kind, Object captured) {
        super(2);
        this.kind = kind;
        this.captured = captured;
    }
    

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                Integer num = (Integer) arg1;
                String str = (String) arg2;
                Intrinsics.checkNotNullParameter((Object) num, "<anonymous parameter 0>");
                String str2 = (String) captured;
                // Returns captured unless it is "" and arg2 is not null. For example, "" with
                // "Bob" gives "Bob", "Ann" gives "Ann" whatever arg2 is, and "" with null gives
                // "". The Integer argument is only null-checked.
                return (!Intrinsics.areEqual(str2, "") || str == null) ? str2 : str;
            }
            case 1: {
                UserProfile userProfile = (UserProfile) arg1;
                UserProfile userProfile2 = (UserProfile) arg2;
                Collator collator = (Collator) captured;
                // Orders by display name using the Collator's rules, then by username, then by
                // numeric user id, so two profiles are equal only when all three match. For
                // example, two "Sam" entries with usernames "a" and "b" sort "a" first.
                int compare = collator.compare(userProfile.displayName, userProfile2.displayName);
                if (compare == 0) {
                    compare = collator.compare(userProfile.username, userProfile2.username);
                    if (compare == 0) {
                        return Intrinsics.compare(userProfile.userId, userProfile2.userId);
                    }
                }
                return Integer.valueOf(compare);
            }
            case 2: {
                String str3 = (String) arg1;
                BaseBundle bundle = (Bundle) arg2;
                Intrinsics.checkNotNullParameter((Object) str3, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter((Object) bundle, "bundle");
                // Acts only when the result bundle has openScreenshotDialog set to true and the
                // fragment still has a Context; otherwise it just returns Unit.
                if (bundle.getBoolean("openScreenshotDialog", false)) {
                    ChatFragment chatFragment = (ChatFragment) captured;
                    Context context = chatFragment.getContext();
                    if (context != null) {
                        DmScreenshotState value = (DmScreenshotState) chatFragment.getViewModel().getScreenshotState().getValue();
                        TokenManager tokenManager = TokenManager.INSTANCE;
                        boolean isAdmin = tokenManager.isAdmin();
                        UserDto userDto = (UserDto) chatFragment.getViewModel().loadingNewerState.getValue();
                        // z marks the contact as an admin when the loaded user's isAdmin equals 1;
                        // it only adds a note to the send-request message.
                        boolean z = userDto != null && userDto.isAdmin() == 1;
                        boolean globalEnabled = ScreenshotPolicyStore.INSTANCE.getGlobalEnabled();
                        // adminMayScreenshot only changes the wording of the admin dialogs, never
                        // which dialog appears.
                        boolean adminMayScreenshot = ScreenshotPolicyStore.INSTANCE.adminMayScreenshot(isAdmin);
                        // Order of checks: an admin gets a direct on/off dialog. A non-admin is
                        // stopped by the global switch first, then sees turn-off if screenshots
                        // are allowed, then allow or decline for the contact's pending request,
                        // then cancel for their own request, and otherwise a send-request dialog.
                        if (isAdmin) {
                            if (value.getAllowed()) {
                                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                                insetDialogBuilder.withTitle("Screenshots are on");
                                insetDialogBuilder.withMessage(adminMayScreenshot ? "Both of you can screenshot this chat. As an admin you can screenshot regardless — turning this off only revokes it for " + chatFragment.getContactName() + "." : "Both of you can screenshot this chat. Turn off to disable it here.");
                                // Each ChatDialogClickListener kind from 0 to 6 carries one chosen
                                // action; Cancel buttons pass no listener.
                                insetDialogBuilder.withNegativeButton("Turn off", new ChatDialogClickListener(chatFragment, 0));
                                insetDialogBuilder.withPositiveButton("Cancel", null);
                                insetDialogBuilder.show();
                            } else {
                                StringBuilder sb = new StringBuilder();
                                if (adminMayScreenshot) {
                                    sb.append("You can already screenshot this chat as an admin.\n\n");
                                }
                                sb.append("Enable screenshots for this chat so " + chatFragment.getContactName() + " can too?");
                                // For admins the global-off note is only appended; enabling is
                                // still offered.
                                if (!globalEnabled) {
                                    sb.append("\n\nNote: screenshots are off across the app right now, so this won't take effect until an admin turns the global setting back on.");
                                }
                                String sb2 = sb.toString();
                                Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                                InsetDialogBuilder insetDialogBuilder2 = new InsetDialogBuilder(context);
                                insetDialogBuilder2.withTitle("Enable screenshots");
                                insetDialogBuilder2.withMessage(sb2);
                                insetDialogBuilder2.withNegativeButton("Enable", new ChatDialogClickListener(chatFragment, 1));
                                insetDialogBuilder2.withPositiveButton("Cancel", null);
                                insetDialogBuilder2.show();
                            }
                        } else if (!globalEnabled) {
                            InsetDialogBuilder insetDialogBuilder3 = new InsetDialogBuilder(context);
                            insetDialogBuilder3.withTitle("Screenshots");
                            insetDialogBuilder3.withMessage("Screenshots are turned off across the app by an admin. They can't be enabled for this chat right now.");
                            insetDialogBuilder3.withNegativeButton("OK", null);
                            insetDialogBuilder3.show();
                        } else if (value.getAllowed()) {
                            InsetDialogBuilder insetDialogBuilder4 = new InsetDialogBuilder(context);
                            insetDialogBuilder4.withTitle("Screenshots are on");
                            insetDialogBuilder4.withMessage("Both of you can screenshot this chat. If you turn screenshots off, you'll have to send a new request — and wait for " + chatFragment.getContactName() + " to accept — before they can be turned on again.");
                            insetDialogBuilder4.withNegativeButton("Turn off", new ChatDialogClickListener(chatFragment, 2));
                            insetDialogBuilder4.withPositiveButton("Cancel", null);
                            insetDialogBuilder4.show();
                        } else {
                            if (value.getPendingFrom() != null) {
                                Integer pendingFrom = value.getPendingFrom();
                                int userId = chatFragment.getContactId();
                                // A pending request from the contact's id means the contact asked,
                                // so this user may allow or decline it.
                                if (pendingFrom != null && pendingFrom.intValue() == userId) {
                                    InsetDialogBuilder insetDialogBuilder5 = new InsetDialogBuilder(context);
                                    insetDialogBuilder5.withTitle("Screenshot request");
                                    insetDialogBuilder5.withMessage(chatFragment.getContactName() + " wants to enable screenshots in this chat. Allow it?");
                                    insetDialogBuilder5.withNegativeButton("Allow", new ChatDialogClickListener(chatFragment, 3));
                                    insetDialogBuilder5.withPositiveButton("Decline", new ChatDialogClickListener(chatFragment, 4));
                                    insetDialogBuilder5.withNeutralButton("Cancel", null);
                                    insetDialogBuilder5.show();
                                    return unit;
                                }
                            }
                            if (value.getPendingFrom() != null) {
                                Integer pendingFrom2 = value.getPendingFrom();
                                int userId2 = tokenManager.getUserId();
                                // A pending request from this user's own id can be withdrawn. A
                                // pendingFrom that matches neither id falls through to the
                                // send-request dialog.
                                if (pendingFrom2 != null && pendingFrom2.intValue() == userId2) {
                                    InsetDialogBuilder insetDialogBuilder6 = new InsetDialogBuilder(context);
                                    insetDialogBuilder6.withTitle("Request sent");
                                    insetDialogBuilder6.withMessage("Waiting for " + chatFragment.getContactName() + " to allow screenshots in this chat.");
                                    insetDialogBuilder6.withNegativeButton("Cancel request", new ChatDialogClickListener(chatFragment, 5));
                                    insetDialogBuilder6.withPositiveButton("Close", null);
                                    insetDialogBuilder6.show();
                                    return unit;
                                }
                            }
                            InsetDialogBuilder insetDialogBuilder7 = new InsetDialogBuilder(context);
                            insetDialogBuilder7.withTitle("Enable screenshots?");
                            insetDialogBuilder7.withMessage("Screenshots are off for this chat. We'll send " + chatFragment.getContactName() + " a request — they can accept or decline. You'll also notify them." + (z ? "\n\nNote: " + chatFragment.getContactName() + " is an admin and may already be able to screenshot. This request lets you screenshot too." : ""));
                            insetDialogBuilder7.withNegativeButton("Send request", new ChatDialogClickListener(chatFragment, 6));
                            insetDialogBuilder7.withPositiveButton("Cancel", null);
                            insetDialogBuilder7.show();
                        }
                    }
                }
                return unit;
            }
            case 3: {
                UserDto userDto2 = (UserDto) arg1;
                boolean booleanValue = ((Boolean) arg2).booleanValue();
                Intrinsics.checkNotNullParameter((Object) userDto2, "user");
                // The checked flag decides whether the user's id is added to or removed from
                // selectedMembers; the label then shows the set's size, such as "2 selected".
                if (booleanValue) {
                    ((CreateGroupFragment) captured).selectedMembers.add(userDto2.getId());
                } else {
                    ((CreateGroupFragment) captured).selectedMembers.remove(userDto2.getId());
                }
                CreateGroupFragment createGroupFragment = (CreateGroupFragment) captured;
                FragmentCreateGroupBinding fragmentCreateGroupBinding = createGroupFragment.binding;
                // The binding must still exist here; checkNotNull throws if the view is gone.
                Intrinsics.checkNotNull(fragmentCreateGroupBinding);
                ((TextView) fragmentCreateGroupBinding.selectedCount).setText(createGroupFragment.selectedMembers.size() + " selected");
                return unit;
            }
            case 4: {
                int id = ((Number) arg1).intValue();
                String str4 = (String) arg2;
                Intrinsics.checkNotNullParameter((Object) str4, "username");
                GroupChatFragment groupChatFragment = (GroupChatFragment) captured;
                // Ignores taps once the fragment is detached and taps on the current user's own
                // id. The menu coroutine starts only when a lifecycle scope is available.
                if (groupChatFragment.isAdded() && id != TokenManager.INSTANCE.getUserId()) {
                    LifecycleCoroutineScope scope = groupChatFragment.lifecycleScopeOrNull();
                    if (scope != null) {
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, cont) -> UserActionsCoroutineKt.showUserActions(groupChatFragment, id, str4, cont));
                    }
                }
                return unit;
            }
            case 5: {
                GeoPoint geoPoint = (GeoPoint) arg1;
                String str5 = (String) arg2;
                Intrinsics.checkNotNullParameter((Object) geoPoint, "p");
                Intrinsics.checkNotNullParameter((Object) str5, "name");
                MapFragment mapFragment = (MapFragment) captured;
                FragmentMapBinding fragmentMapBinding = mapFragment.binding;
                if (fragmentMapBinding != null) {
                    MapView mapView = fragmentMapBinding.mapView;
                    if (mapView != null) {
                        try {
                            IMapController controller = mapView.getController();
                            // Zooms in to at least 16 but never zooms out: a level of 18 stays 18
                            // and a level of 12 becomes 16. Any exception from the animation is
                            // swallowed.
                            controller.animateTo(geoPoint, Double.valueOf(Math.max(mapView.getZoomLevelDouble(), 16.0)), null);
                        } catch (Exception unused) {
                        }
                    }
                }
                // Directions open even when the binding or the map view is gone or the animation
                // failed.
                mapFragment.openDirections(str5, geoPoint);
                return unit;
            }
            default: {
                boolean booleanValue2 = ((Boolean) arg1).booleanValue();
                boolean booleanValue3 = ((Boolean) arg2).booleanValue();
                PlugsFragment plugsFragment = (PlugsFragment) captured;
                if (plugsFragment.isAdded()) {
                    // A false first flag means the server was unreachable; otherwise the second
                    // flag picks cancelled or plugged. The short toast appears only while the
                    // fragment is added.
                    Toast.makeText(plugsFragment.getContext(), !booleanValue2 ? "Couldn't reach the server" : booleanValue3 ? "Plug cancelled" : "Plugged — waiting for the group to plug back", 0).show();
                }
                return unit;
            }
        }
    }
}
