/*
 * A single click handler shared by many screens: the kind given to the constructor picks one
 * branch of onClick, and target and argument are cast to the types that branch expects. A
 * mismatched pairing only fails, with ClassCastException, when the view is clicked. Branches cover
 * installing an app update, copying a crash report, list item clicks in chat, admin panel
 * controls, image rotation reset, external link confirmation, hazard reporting from the current
 * location fix, route stop removal, settings deep links and story reactions. Kinds outside 0 to 17
 * take the update branch, and kind 17 falls out of the switch into the story reaction code at the
 * end.
 */
package app.crash;

import app.map.MapHost;
import app.map.AudienceOption;
import app.map.AudienceUtils;
import app.map.StopRevealSuspend;
import app.map.MarkerState;
import app.map.HazardsLayer;
import app.map.RouteLayer;

import app.backup.AboutFragment;
import app.backup.LinkItem;
import app.backup.SettingsLink;

import app.story.StoryViewerFragment;
import app.story.StoryDraftState;
import app.story.StoryViewModel;

import app.coroutine.UpdateTask;

import app.update.UpdateChecker;
import app.update.UpdateManifest;

import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;



import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;



import com.google.android.material.tabs.TabLayout;
import com.plugin.R;
import com.plugin.data.AdminUserSearchResult;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.data.MessageDto;
import com.plugin.data.RevealShare;
import com.plugin.ui.fragments.AdminFragment;
import com.plugin.ui.fragments.MapFragment;
import com.plugin.ui.fragments.ProfileFragment;
import com.plugin.ui.fragments.UserProfileFragment;
import com.plugin.ui.map.MapSettingsFragment;
import com.plugin.ui.settings.SettingsFragment;

import app.ui.support.AppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import app.media2.DialogClickHandler;
import app.media2.StoryRepository;

import app.chat.ChatListAdapter;
import app.chat.ConversationViewHolder;
import app.chat.DateSeparatorViewHolder;
import app.chat.GroupViewHolder;
import app.chat.MessageAdapter;
import app.chat.ui.MenuEntry;

import app.tasks.AdminViewModel;
import app.tasks.FragmentDialogClickListener;


import app.ui.dialog.InsetDialogBuilder;

import app.bubble.BubbleManager;

import app.location.FixSnapshot;
import app.location.LocationReporter;

import app.binding.FragmentSettingsBinding;

import app.binding.SettingsPanelBinding;

import emoji.support.PendingAction;
import kotlin.collections.CollectionsKt;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 16 have their own cases, 17 uses the code after the
     * switch, any other value runs the update-install branch.
     */
    public final int kind;
    /**
     * Receiver of the action (activity, adapter, fragment, view, popup or callback), cast per
     * kind.
     */
    public final Object target;
    /**
     * Per-kind payload such as a report string, list item, URL, menu entry or emoji, cast to match
     * target.
     */
    public final Object argument;

    public ActionClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Fallback text used when a sender name is null or a reaction is cleared; it stays empty
        // unless a branch overwrites it.
        String text = "";
        switch (this.kind) {
            default: {
                Activity activity = (Activity)this.target;
                UpdateManifest updateManifest = (UpdateManifest)this.argument;
                UpdateChecker updateChecker = UpdateChecker.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(updateManifest, "$m");
                // Re-open a pending installer session, otherwise start the download once
                if (UpdateChecker.installing) {
                    Intent intent = UpdateChecker.userActionIntent;
                    // The stored installer intent is reused only when it belongs to the current
                    // install session and that session id is not the -1 sentinel; otherwise the
                    // tap does nothing.
                    if (intent != null && UpdateChecker.userActionSessionId == UpdateChecker.installSessionId && UpdateChecker.installSessionId != -1) {
                        try {
                            BubbleManager.markActive();
                            // A copy of the intent is started with FLAG_ACTIVITY_NEW_TASK added,
                            // leaving the stored intent untouched for later retries.
                            activity.startActivity(new Intent(intent).addFlags(268435456));
                        }
                        catch (Exception exception) {
                            Log.w("UpdateChecker", "[UpdInstall] could not re-open the installer", exception);
                            Toast.makeText(activity, R.string.update_open_installer_retry, 1).show();
                        }
                    }
                } else {
                    UpdateChecker updateChecker2 = UpdateChecker.INSTANCE;
                    // The dialog is marked busy even when a download is already running, so a
                    // repeat tap only refreshes that state.
                    UpdateChecker.setDialogBusy(true);
                    if (!UpdateChecker.downloading) {
                        UpdateChecker.reloading = false;
                        UpdateChecker.warningMessage = null;
                        Context context = activity.getApplicationContext();
                        File file = new File(context.getCacheDir(), "PlugIn-update.apk");
                        // The flag is set before the thread starts, so a second tap arriving
                        // before the worker runs finds downloading true and starts no second
                        // download.
                        UpdateChecker.downloading = true;
                        // The APK is written into the app cache directory under a fixed name, so
                        // each new download targets the same file.
                        new Thread(new UpdateTask(updateManifest, file, context, activity, 2)).start();
                    }
                }
                return;
            }
            case 0: {
                AppActivity appActivity = (AppActivity)this.target;
                String report = (String)this.argument;
                Context context = appActivity;
                Intrinsics.checkNotNullParameter(appActivity, "$activity");
                Intrinsics.checkNotNullParameter(report, "$report");
                try {
                    // A missing clipboard service skips the copy but still shows the copied toast.
                    ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.crash_clip_label), report));
                    }
                    Toast.makeText(context, R.string.crash_toast_copied, 0).show();
                }
                catch (Throwable throwable) {
                    // If copying or the toast throws, a failure toast is tried, and an error from
                    // that toast is swallowed so the click never crashes the crash screen.
                    try {
                        Toast.makeText(context, R.string.crash_toast_copy_failed, 0).show();
                    }
                    catch (Throwable ignored) {
                    }
                }
                return;
            }
            case 1: {
                ChatListAdapter chatListAdapter = (ChatListAdapter)this.target;
                ConversationDto conversationDto = (ConversationDto)this.argument;
                int viewKind = ConversationViewHolder.KIND;
                Intrinsics.checkNotNullParameter(chatListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(conversationDto, "$conv");
                // Conversation rows forward to the adapter's shared onClick callback; the group
                // branch below passes a GroupDto to the same callback.
                chatListAdapter.onClick.invoke(conversationDto);
                return;
            }
            case 2: {
                ChatListAdapter chatListAdapter = (ChatListAdapter)this.target;
                GroupDto groupDto = (GroupDto)this.argument;
                int viewType = GroupViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(chatListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(groupDto, "$g");
                chatListAdapter.onClick.invoke(groupDto);
                return;
            }
            case 3: {
                MessageAdapter messageAdapter = (MessageAdapter)this.target;
                MessageDto messageDto = (MessageDto)this.argument;
                int dateType = DateSeparatorViewHolder.TYPE_DATE;
                Intrinsics.checkNotNullParameter(messageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(messageDto, "$msg");
                Function1 onItemClick = messageAdapter.onItemClick;
                // The item callback is optional; with none set, a message click is ignored.
                if (onItemClick != null) {
                    onItemClick.invoke(messageDto);
                }
                return;
            }
            case 4: {
                Function2 onSenderClick = (Function2)this.target;
                MessageDto messageDto = (MessageDto)this.argument;
                int dateType = DateSeparatorViewHolder.TYPE_DATE;
                Intrinsics.checkNotNullParameter(messageDto, "$msg");
                Integer senderId = messageDto.getSenderId();
                String senderUsername = messageDto.getSenderUsername();
                // A missing sender username is passed to the callback as the empty string instead
                // of null, alongside the possibly null sender id.
                if (senderUsername != null) {
                    text = senderUsername;
                }
                onSenderClick.invoke(senderId, text);
                return;
            }
            case 5: {
                PopupWindow popupWindow = (PopupWindow)this.target;
                MenuEntry menuEntry = (MenuEntry)this.argument;
                Intrinsics.checkNotNullParameter(popupWindow, "$popup");
                Intrinsics.checkNotNullParameter(menuEntry, "$e");
                popupWindow.dismiss();
                menuEntry.onClick.invoke();
                return;
            }
            case 6: {
                AdminFragment adminFragment = (AdminFragment)this.target;
                Function0 actionFunction = (Function0)this.argument;
                int defaultFlag = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                Intrinsics.checkNotNullParameter(actionFunction, "$saveScreenshots");
                SettingsPanelBinding settingsPanelBinding = adminFragment.binding;
                Intrinsics.checkNotNull(settingsPanelBinding);
                // The state of switchI decides whether switchH can be used; when off, switchH is
                // disabled and dimmed to 0.4 alpha.
                boolean checked = settingsPanelBinding.switchI.isChecked();
                SettingsPanelBinding settingsPanelBinding2 = adminFragment.binding;
                Intrinsics.checkNotNull(settingsPanelBinding2);
                View dependentView = settingsPanelBinding2.switchH;
                dependentView.setEnabled(checked);
                dependentView.setAlpha(checked ? 1.0f : 0.4f);
                // The save callback runs after the dependent switch is updated, so whatever it
                // persists sees the new enabled state.
                actionFunction.invoke();
                return;
            }
            case 7: {
                AdminFragment adminFragment = (AdminFragment)this.target;
                AdminUserSearchResult adminUserSearchResult = (AdminUserSearchResult)this.argument;
                int defaultFlag = AdminFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                Intrinsics.checkNotNullParameter(adminUserSearchResult, "$u");
                // Marks that the email field now holds a picked user, set before the text changes
                // below.
                adminFragment.targetSelected = true;
                SettingsPanelBinding settingsPanelBinding = adminFragment.binding;
                Intrinsics.checkNotNull(settingsPanelBinding);
                settingsPanelBinding.emailInput.setText(adminUserSearchResult.getUsername());
                SettingsPanelBinding settingsPanelBinding2 = adminFragment.binding;
                Intrinsics.checkNotNull(settingsPanelBinding2);
                SettingsPanelBinding settingsPanelBinding3 = adminFragment.binding;
                Intrinsics.checkNotNull(settingsPanelBinding3);
                int length = settingsPanelBinding3.emailInput.getText().length();
                // Moves the cursor to the end of the inserted username.
                settingsPanelBinding2.emailInput.setSelection(length);
                AdminViewModel adminViewModel = adminFragment.getViewModel();
                List empty = CollectionsKt.emptyList();
                // Clearing the groups list empties any group results shown for the previous
                // target.
                adminViewModel.groupsState.setValue(empty);
                return;
            }
            case 8: {
                Ref.FloatRef rotationState = (Ref.FloatRef)this.target;
                ImageView imageView = (ImageView)this.argument;
                Intrinsics.checkNotNullParameter(rotationState, "$degrees");
                Intrinsics.checkNotNullParameter(imageView, "$preview");
                // The shared rotation value and the preview view are both reset, keeping the
                // stored degrees in sync with what is displayed.
                rotationState.element = 0.0f;
                imageView.setRotation(0.0f);
                return;
            }
            case 9: {
                ProfileFragment profileFragment = (ProfileFragment)this.target;
                String url = (String)this.argument;
                int zeroValue = ProfileFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                Context context = profileFragment.getContext();
                // A fragment no longer attached has no context, so the click is dropped.
                if (context == null) return;
                String trimmed = StringsKt.trim(url).toString();
                if (trimmed != null) {
                    text = trimmed;
                }
                // A URL that is blank after trimming opens no dialog; the trimmed text is what the
                // dialog shows and what the positive button receives.
                if (text.length() == 0) return;
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                insetDialogBuilder.setTitle("Leaving PlugIn");
                insetDialogBuilder.setMessage("You're about to open an external link or download a file:\n\n" + text + "\n\nPlugIn can't vet what's on the other side and isn't responsible for anything you download or any site you visit. Continue?");
                insetDialogBuilder.setPositiveButton("Open link", new FragmentDialogClickListener(text, 9, profileFragment));
                insetDialogBuilder.setNegativeButton("Cancel", null);
                insetDialogBuilder.show();
                return;
            }
            case 10: {
                UserProfileFragment userProfileFragment = (UserProfileFragment)this.target;
                String url = (String)this.argument;
                int defaultValue = UserProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(userProfileFragment, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                // Unlike the profile branch, this one uses requireContext, which throws if the
                // fragment is detached, and passes the URL untrimmed.
                Context context = userProfileFragment.requireContext();
                InsetDialogBuilder insetDialogBuilder = new InsetDialogBuilder(context);
                insetDialogBuilder.setTitle("Leaving PlugIn");
                insetDialogBuilder.setMessage("You're about to open an external link or download a file:\n\n" + url + "\n\nPlugIn can't vet what's on the other side and isn't responsible for anything you download or any site you visit. Continue?");
                insetDialogBuilder.setPositiveButton("Open link", new DialogClickHandler(context, url));
                insetDialogBuilder.setNegativeButton("Cancel", null);
                insetDialogBuilder.show();
                return;
            }
            case 11: {
                LinearLayout linearLayout = (LinearLayout)this.target;
                String hazardType = (String)this.argument;
                HazardsLayer hazardsLayer = HazardsLayer.instance;
                Intrinsics.checkNotNullParameter(linearLayout, "$root");
                Intrinsics.checkNotNullParameter(hazardType, "$type");
                // A click from a popup that is no longer the current hazard popup is ignored.
                if (HazardsLayer.popupView != linearLayout) return;
                HazardsLayer hazardsLayer2 = HazardsLayer.instance;
                MapHost host = HazardsLayer.host;
                if (host == null) return;
                MapFragment mapFragment = (MapFragment)host;
                Context context = mapFragment.requireMapView().getContext();
                Intrinsics.checkNotNull(context);
                // Either fine or coarse location permission counts as granted, since a result of 0
                // is PERMISSION_GRANTED; with neither, permission is requested and a not-ready
                // toast is shown.
                boolean hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
                if (!hasPermission) {
                    mapFragment.requestLocationPermission();
                    String message = context.getString(R.string.location_not_ready_hazard);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    HazardsLayer.showToast(context, message);
                } else {
                    FixSnapshot fixSnapshot = (FixSnapshot)LocationReporter.locationState.getValue();
                    // Only a valid fix from the last minute is used
                    boolean fresh = fixSnapshot != null && SystemClock.elapsedRealtime() - fixSnapshot.elapsedMs <= 60000L && geo.GeoUtils.isValidLatLon(Double.valueOf(fixSnapshot.latitude), Double.valueOf(fixSnapshot.longitude));
                    if (fixSnapshot != null && fresh) {
                        Float accuracy = fixSnapshot.accuracyMeters;
                        // A missing accuracy counts as 0 and passes. Example: a fix taken 30 s ago
                        // with 45 m accuracy sends the report; with 150 m accuracy and only coarse
                        // permission, the fine-location-needed message is shown instead.
                        if ((accuracy != null ? accuracy.floatValue() : 0.0f) > 100.0f) {
                            // When fine permission is granted but accuracy is still above 100 m,
                            // the generic not-ready message is used.
                            int messageId = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 ? R.string.location_fine_needed_hazard : R.string.location_not_ready_hazard;
                            String message = context.getString(messageId);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            HazardsLayer.showToast(context, message);
                        } else {
                            // The report uses the fix coordinates, not the map centre.
                            HazardsLayer.sendHazardReport(hazardType, new GeoPoint(fixSnapshot.latitude, fixSnapshot.longitude), true);
                        }
                    } else {
                        // Reached when there is no fix, it is older than 60000 ms, or its
                        // coordinates fail validation.
                        String message = context.getString(R.string.location_not_ready_hazard);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        HazardsLayer.showToast(context, message);
                    }
                }
                return;
            }
            case 12: {
                Function1 onPick = (Function1)this.target;
                AudienceOption audienceOption = (AudienceOption)this.argument;
                List options = AudienceUtils.OPTIONS;
                Intrinsics.checkNotNullParameter(onPick, "$onPick");
                Intrinsics.checkNotNullParameter(audienceOption, "$o");
                // Only the option's value is handed to the picker callback, not the option object.
                onPick.invoke(audienceOption.value);
                return;
            }
            case 13: {
                MapSettingsFragment mapSettingsFragment = (MapSettingsFragment)this.target;
                RevealShare revealShare = (RevealShare)this.argument;
                int defaultState = MapSettingsFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(mapSettingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(revealShare, "$s");
                int userId = revealShare.getUserId();
                // The stop-reveal work runs in the view lifecycle scope, so it is cancelled if the
                // fragment's view is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mapSettingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopRevealSuspend(userId, mapSettingsFragment));
                return;
            }
            case 14: {
                LinearLayout linearLayout = (LinearLayout)this.target;
                MarkerState markerState = (MarkerState)this.argument;
                RouteLayer routeLayer = RouteLayer.instance;
                Intrinsics.checkNotNullParameter(linearLayout, "$root");
                Intrinsics.checkNotNullParameter(markerState, "$stop");
                // A click from a panel that is no longer attached is ignored.
                if (RouteLayer.attachedView != linearLayout) return;
                RouteLayer routeLayer2 = RouteLayer.instance;
                ArrayList points = RouteLayer.points;
                int index = points.indexOf(markerState);
                // If the stop is no longer in the route, the panel is re-ensured; otherwise the
                // stop is removed by index and clearAll is called on the layer.
                if (index < 0) {
                    RouteLayer.ensurePanel();
                } else {
                    points.remove(index);
                    routeLayer2.clearAll();
                }
                return;
            }
            case 15: {
                AboutFragment aboutFragment = (AboutFragment)this.target;
                LinkItem linkItem2 = (LinkItem)this.argument;
                List sections = AboutFragment.SECTIONS;
                Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
                Intrinsics.checkNotNullParameter(linkItem2, "$a");
                Context context = aboutFragment.getContext();
                if (context == null) return;
                // The BROWSABLE category limits the resolved activity to ones that accept links
                // from a browser context.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkItem2.url)).addCategory("android.intent.category.BROWSABLE");
                Intrinsics.checkNotNullExpressionValue(intent, "addCategory(...)");
                try {
                    aboutFragment.startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(context, R.string.toast_no_browser, 0).show();
                }
                catch (Exception exception) {
                    Log.w("AppSettings", "open link failed", exception);
                    Toast.makeText(context, R.string.toast_no_browser, 0).show();
                }
                return;
            }
            case 16: {
                Fragment fragment = (Fragment)this.target;
                SettingsLink settingsLink = (SettingsLink)this.argument;
                Intrinsics.checkNotNullParameter(fragment, "$fragment");
                Intrinsics.checkNotNullParameter(settingsLink, "$link");
                Fragment parentFragment = fragment.getParentFragment();
                // Only a fragment hosted directly inside SettingsFragment can deep link; otherwise
                // the click does nothing.
                SettingsFragment settingsFragment = parentFragment instanceof SettingsFragment ? (SettingsFragment)parentFragment : null;
                if (settingsFragment == null) return;
                String tab = settingsLink.tab;
                Intrinsics.checkNotNullParameter(tab, "tab");
                String key = settingsLink.key;
                Intrinsics.checkNotNullParameter(key, "key");
                FragmentSettingsBinding splashBinding = settingsFragment.binding;
                if (splashBinding == null) return;
                // A tab name not found in TABS leaves the current tab selected, but the pending
                // action is still posted with the same tab and key.
                int tabIndex = SettingsFragment.TABS.indexOf(tab);
                if (tabIndex >= 0) {
                    TabLayout tabLayout = (TabLayout)splashBinding.tabLayout;
                    TabLayout.Tab tabItem = null;
                    if (tabIndex >= 0) {
                        // An index past the TabLayout's tab count leaves tabItem null, so no tab
                        // is selected.
                        if (tabIndex < tabLayout.getTabCount()) {
                            tabItem = tabLayout.getTabAt(tabIndex);
                        }
                    } else {
                        tabLayout.getClass();
                    }
                    if (tabItem != null) {
                        TabLayout ownerLayout = tabItem.parent;
                        if (ownerLayout == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        ownerLayout.selectTab(tabItem);
                    }
                }
                View root;
                switch (splashBinding.variant) {
                    default: {
                        root = (LinearLayout)splashBinding.root;
                        break;
                    }
                    case 13: {
                        root = (LinearLayout)splashBinding.root;
                        break;
                    }
                }
                // Posting to the root view queues the jump to the setting key behind the tab
                // switch, instead of running it in this click.
                root.post(new PendingAction(settingsFragment, tab, key, 6));
                return;
            }
            case 17: 
        }
        StoryViewerFragment storyViewerFragment = (StoryViewerFragment)this.target;
        String emoji = (String)this.argument;
        int defaultState = StoryViewerFragment.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(storyViewerFragment, "this$0");
        Intrinsics.checkNotNullParameter(emoji, "$emoji");
        StoryViewModel storyViewModel = storyViewerFragment.getViewModel();
        StoryDraftState storyDraftState = storyViewModel.currentStory();
        // Nothing happens without a current story or when it is a video.
        if (storyDraftState == null || storyDraftState.isVideo) return;
        HashSet reportedIds = storyViewModel.reportedIds;
        int storyId = storyDraftState.id;
        // The story id is recorded in the view model's id set before the reaction is sent.
        reportedIds.add(storyId);
        StoryRepository storyRepository = StoryRepository.INSTANCE;
        // Picking the current reaction again clears it
        if (!Intrinsics.areEqual(storyDraftState.link, emoji)) {
            // Example: with current link "👍", tapping "❤" sends "❤", while tapping "👍" sends the
            // empty string.
            text = emoji;
        }
        StoryRepository.setReaction(storyId, text);
    }
}
