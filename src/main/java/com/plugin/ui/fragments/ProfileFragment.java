/*
 * Fragment that shows a UserDto in a hand-built ProfileBinding and lets the user edit status,
 * looking-for, bio, tags and links. The constructor sets up a lazily created MainViewModel and two
 * image pickers. onCreateView builds the binding; onViewCreated wires the click handlers, starts
 * three collectors on the view lifecycle and asks the view model to refresh if it has no status
 * yet. Profiles arrive through applyProfile (or bindUser), which redraws the read-only parts on
 * every call but fills the inputs, tagList and linkList once per view. Methods that read binding
 * check it for null first.
 */
package com.plugin.ui.fragments;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import app.fragment.ViewModelLazyFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.viewbinding.ViewBindings;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;



import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.binding.ProfileBinding;

import app.chat.ActionClickListener2;
import app.chat.LongPressListener;

import app.crash.ActionClickListener;

import app.image.AvatarGenerator;
import app.image.ReactionParser;

import app.listeners.LongClickHandler;

import app.media2.DefaultExtrasLambda;
import app.media2.DefaultFactoryLambda;
import app.media2.OwnerSupplier;
import app.media2.StoreProviderLambda;

import app.tasks.MainViewModel;
import app.tasks.ProfileClickHandler;
import app.tasks.ProfileEditorActionListener;
import app.tasks.ProfileFlowCollector;
import app.tasks.ProfileImageCallback;
import app.tasks.ProfileLoadCollector;
import app.tasks.ProfileSyncCollector;
import app.tasks.SetStringCallback;
import app.tasks.StrokeSelectListener;


import app.lifecycle.FragmentOwnerLambda;

import app.image.ColorUtils;


import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.plugin.data.LinkItem;
import com.plugin.data.TokenManager;
import com.plugin.data.UserDto;



import de.hdodenhof.circleimageview.CircleImageView;



import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.fragment.NavHostFragment;
import com.bumptech.glide.Glide;


public final class ProfileFragment extends Fragment {
    /**
     * Shared zero constant; defaultFlag and STABLE are aliases with the same value.
     */
    public static final int ZERO_VALUE = 0;
    /** The names the tasks read ZERO_VALUE by as they start. */
    public static final int defaultFlag = ZERO_VALUE;
    public static final int STABLE = ZERO_VALUE;

    /**
     * Holds the views built in onCreateView; null before that and again after onDestroyView, so
     * callbacks that arrive late find null and return.
     */
    public ProfileBinding binding;

    /**
     * Set by applyProfile after it fills the editable inputs, and reset in onViewCreated, so each
     * new view gets the inputs filled exactly once and later profile updates do not overwrite what
     * the user has typed.
     */
    public boolean profileLoaded;

    /**
     * Resolved on the first getViewModel call through ViewModelLazyFactory.createViewModelLazy,
     * not in the constructor.
     */
    public final Lazy viewModel;

    /**
     * Mirrors the chips in tagsContainer; addTagFromInput checks its size and its entries
     * case-insensitively before adding.
     */
    public final ArrayList<String> tagList;
    /**
     * Mirrors the rows in linksContainer; addLinkFromInput checks new URLs against it
     * case-insensitively.
     */
    public final ArrayList<LinkItem> linkList;

    /**
     * Both launchers use the GetContent contract and report to ProfileImageCallback, told apart by
     * its second argument, 0 here and 1 for coverPicker.
     */
    public final ActivityResultLauncher avatarPicker;
    public final ActivityResultLauncher coverPicker;

    /**
     * Choices passed to buildColorRow; the background list starts with a null entry, the
     * foreground list has none.
     */
    public final List<String> bgColorChoices;
    public final List<String> fgColorChoices;

    /**
     * All members that need the fragment are created here, before it is attached;
     * registerForActivityResult has to be called before the fragment reaches the created state,
     * which the constructor satisfies.
     */
    public ProfileFragment() {
        FragmentOwnerLambda ownerProducer = new FragmentOwnerLambda(9, this);
        // The owner Lazy uses LazyThreadSafetyMode.NONE, so it is only reached from one thread,
        // the main thread where fragment callbacks run.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new OwnerSupplier(8, ownerProducer));
        // The store, default-extras and factory lambdas all share the same owner Lazy, so the view
        // model is looked up in one place; the Kotlin class reference selects MainViewModel.
        viewModel = ViewModelLazyFactory.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new StoreProviderLambda(owner, 8), new DefaultExtrasLambda(owner, 8), new DefaultFactoryLambda(this, owner, 8));
        tagList = new ArrayList<>();
        linkList = new ArrayList<>();
        avatarPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new ProfileImageCallback(this, 0));
        coverPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new ProfileImageCallback(this, 1));
        bgColorChoices = CollectionsKt.listOf(new String[]{null, "#1E3A5F", "#3A1E5F", "#1E5F3A", "#5F1E1E", "#5F4A1E", "#333333"});
        fgColorChoices = CollectionsKt.listOf(new String[]{"#84C584", "#FFFFFF", "#7FE3FF", "#FFD24A", "#FF9AA2"});
    }

    /**
     * Static entry that copies dto into the fragment's views in three steps: shared state and
     * read-only views on every call, editable inputs only while profileLoaded is false, then
     * hiding the loading overlay. Visibility 0 and 8 are View.VISIBLE and View.GONE.
     */
    public static final void applyProfile(ProfileFragment fragment, UserDto dto) {
        // With no view there is nothing to draw, so even the admin flag in TokenManager is left
        // unchanged in this case.
        if (fragment.binding == null) {
            return;
        }
        // isAdmin() is an int; only 1 counts as admin, and any other value, including 0, hides the
        // badge.
        boolean admin = dto.isAdmin() == 1;
        // Stored in TokenManager so onViewCreated can set the badge's visibility for a later view
        // before any profile arrives.
        TokenManager.INSTANCE.setAdmin(admin);
        ProfileBinding profileBinding = fragment.binding;
        ImageView adminBadge = profileBinding != null ? profileBinding.adminBadge : null;
        if (adminBadge != null) {
            adminBadge.setVisibility(admin ? 0 : 8);
        }
        ReactionParser.setReactionEmojis(dto.getReactionEmojis());

        profileBinding = fragment.binding;
        if (profileBinding != null) {
            final String username = dto.getUsername();
            // A null username gives the bare handle "@".
            final String handle = "@".concat(username == null ? "" : username);
            profileBinding.usernameText.setText(handle);

            String name = dto.getName();
            // A null, empty or whitespace-only name falls back to the username, or to an empty
            // string.
            if (name == null || StringsKt.isBlank(name)) {
                name = username == null ? "" : username;
            }
            profileBinding.nameText.setText(name);

            final String coverUrl = dto.getCoverUrl();
            final ImageView coverImage = profileBinding.coverImage;
            // The path from the DTO is appended to a fixed host prefix; Glide loads it
            // center-cropped into the cover view.
            if (coverUrl != null && !StringsKt.isBlank(coverUrl)) {
                ((RequestBuilder) Glide.with(fragment)
                        .load("https://www.service.example" + dto.getCoverUrl())
                        .centerCrop()).into(coverImage);
            } else {
                // Clearing the Glide request as well as the drawable stops a load still in flight
                // from a previous profile from filling the cover later.
                Glide.with(fragment).clear(coverImage);
                coverImage.setImageDrawable(null);
            }

            // The count is concatenated as-is, so 1 gives "1 plugs".
            profileBinding.plugCountText.setText(dto.getPlugCount() + " plugs");

            final Double avgRating = dto.getAvgRating();
            final TextView ratingText = profileBinding.ratingText;
            // A null average hides the line altogether. Example: 4.0 with a count of 12 gives
            // "Your rating: 4.0 ★ (12)"; format uses the default locale, so the decimal mark can
            // be a comma.
            if (avgRating != null) {
                ratingText.setVisibility(0);
                ratingText.setText("Your rating: " + String.format("%.1f", avgRating)
                        + " \u2605 (" + dto.getRatingCount() + ")");
            } else {
                ratingText.setVisibility(8);
            }

            final String displayName = dto.getDisplayName();
            // Trimmed so a display name made only of spaces counts as unset.
            final String trimmedDisplayName = displayName != null ? StringsKt.trim(displayName).toString() : "";
            final TextView displayNameText = profileBinding.displayNameText;
            if (trimmedDisplayName.length() > 0) {
                displayNameText.setText(trimmedDisplayName);
                // A set display name and the fallback hint use two different color resources.
                displayNameText.setTextColor(fragment.requireContext().getColor(2131099764));
            } else {
                // No display name set: show a hint built from the name, or the handle
                final String realName = dto.getName();
                // The hint text comes from a string resource with the trimmed name as its
                // argument; an empty or null name uses "@" plus the username.
                String fallback = realName != null ? StringsKt.trim(realName).toString() : null;
                if (fallback == null || fallback.length() <= 0) {
                    fallback = "@".concat(username == null ? "" : username);
                }
                displayNameText.setText(fragment.getString(2131886655, fallback));
                displayNameText.setTextColor(fragment.requireContext().getColor(2131099765));
            }

            final Integer age = dto.getAge();
            final TextView ageText = profileBinding.ageText;
            if (age != null) {
                ageText.setVisibility(0);
                // When hideAge is 1 the age is still shown but with a prefix symbol; any other
                // value shows the bare number.
                ageText.setText(dto.getHideAge() == 1 ? "\ud83d\udd12 " + age : String.valueOf(age));
            } else {
                ageText.setVisibility(8);
            }

            final String avatarUrl = dto.getAvatarUrl();
            final TextView avatarInitials = profileBinding.avatarInitials;
            final CircleImageView avatarImage = profileBinding.avatarImage;
            // A non-blank avatar path loads circle-cropped and hides the initials; otherwise the
            // image is cleared and AvatarGenerator.initials fills the text view over it.
            if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                ((RequestBuilder) Glide.with(fragment)
                        .load("https://www.service.example" + dto.getAvatarUrl()).circleCrop()).into(avatarImage);
                avatarInitials.setVisibility(8);
            } else {
                Glide.with(fragment).clear(avatarImage);
                avatarImage.setImageDrawable(null);
                avatarInitials.setText(AvatarGenerator.initials(username));
                avatarInitials.setVisibility(0);
            }

            // The penalty string is a timestamp; the banner shows while it is non-blank, and the
            // text gives the time left until it.
            final String penalty = dto.getPenalty();
            final View penaltyBanner = profileBinding.penaltyBanner;
            if (penalty != null && !StringsKt.isBlank(penalty)) {
                penaltyBanner.setVisibility(0);
                final String penaltyUntil = dto.getPenalty();
                String remaining;
                if (penaltyUntil != null) {
                    // The pattern has no zone or fraction, so the code strips them first and sets
                    // the zone to UTC; a value like yyyy-MM-ddTHH:mm:ss.SSSZ loses its "Z" and
                    // everything from the first dot.
                    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        // substringBefore falls back to the Z-stripped string when there is no
                        // dot; a string the pattern cannot read throws and ends in the catch
                        // below.
                        final Date date = format.parse(StringsKt.substringBefore(StringsKt.replace(penaltyUntil, "Z", "", false), ".", StringsKt.replace(penaltyUntil, "Z", "", false)));
                        if (date != null) {
                            // Milliseconds from now until the end of the penalty; zero or negative
                            // means it has already ended.
                            final long left = date.getTime() - new Date().getTime();
                            if (left > 0L) {
                                // Picks the largest unit under which the time fits, truncating by
                                // integer division: 59,999 ms gives "59s", 90,000 gives "1m",
                                // 5,400,000 gives "1h" and 2 days 23 hours gives "2d".
                                remaining = left < 60000L ? left / 1000 + "s"
                                        : left < 3600000L ? left / 60000 + "m"
                                        : left < 86400000L ? left / 3600000 + "h" : left / 86400000 + "d";
                            } else {
                                // Ended, unparseable or null values all leave remaining empty, yet
                                // the banner stays visible with no time in its text.
                                remaining = "";
                            }
                        } else {
                            remaining = "";
                        }
                    } catch (Exception e) {
                        remaining = "";
                    }
                } else {
                    remaining = "";
                }
                profileBinding.penaltyText.setText("\u26a1 Penalty active \u2014 " + remaining + " remaining");
            } else {
                penaltyBanner.setVisibility(8);
            }
        }

        // The editable fields are only filled once, so user edits are not overwritten
        if (!fragment.profileLoaded) {
            // Runs only on the first profile per view; a later profile while profileLoaded is true
            // leaves the inputs, chips, rows and both lists as they are.
            final ProfileBinding editBinding = fragment.binding;
            if (editBinding != null) {
                final String statusText = dto.getStatusText();
                editBinding.statusInput.setText(statusText == null ? "" : statusText);
                final String lookingFor = dto.getLookingFor();
                editBinding.lookingForInput.setText(lookingFor == null ? "" : lookingFor);
                final String bio = dto.getBio();
                editBinding.bioInput.setText(bio != null ? bio : "");
                final Iterable links = dto.getLinks();
                final Iterable tags = dto.getTags();
                // Stands in for a null links or tags list, so a null list clears the containers
                // and adds nothing.
                final Iterable emptyList = CollectionsKt.emptyList();

                final ArrayList<LinkItem> links1 = fragment.linkList;
                // The list and the container are cleared together, so rows and linkList entries
                // stay one-to-one.
                links1.clear();
                editBinding.linksContainer.removeAllViews();
                final ArrayList<LinkItem> validLinks = new ArrayList<>();
                // A null list is iterated as CollectionsKt.emptyList(). Links with a null URL or one rejected by
                // j_2.Q are dropped. Duplicates are kept here, unlike in addLinkFromInput.
                for (Object o : links == null ? emptyList : links) {
                    final String url = ((LinkItem) o).getUrl();
                    if (url != null && !StringsKt.isBlank(url)) {
                        validLinks.add((LinkItem) o);
                    }
                }
                // Each row is built before the item is added to linkList; addLinkRow returns early
                // without a context, which would leave the list with an entry that has no row.
                for (LinkItem item : validLinks) {
                    fragment.addLinkRow(item);
                    links1.add(item);
                }

                // Tags follow the same clear-filter-add steps as links: null and blank tags are
                // dropped, duplicates are kept, and no limit of 10 is applied here, unlike in
                // addTagFromInput.
                final ArrayList<String> tags1 = fragment.tagList;
                tags1.clear();
                editBinding.tagsContainer.removeAllViews();
                final ArrayList<String> validTags = new ArrayList<>();
                for (Object o : tags == null ? emptyList : tags) {
                    final String tag = (String) o;
                    if (tag != null && !StringsKt.isBlank(tag)) {
                        validTags.add(tag);
                    }
                }
                for (String tag : validTags) {
                    fragment.addTagChip(tag);
                    tags1.add(tag);
                }
            }
            // Marked loaded and save enabled after the first fill, so saving only becomes possible
            // once the inputs hold the profile rather than empty text.
            fragment.profileLoaded = true;
            fragment.setSaveEnabled(true);
        }

        final ProfileBinding lastBinding = fragment.binding;
        if (lastBinding != null) {
            // The overlay is hidden on every call, including later ones where the inputs were not
            // refilled.
            lastBinding.loadingOverlay.setVisibility(8);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflates the layout without attaching it and binds each required child by id, in the
        // order ProfileBinding's constructor expects its arguments.
        View inflaterView = layoutInflater.inflate(2131492928, viewGroup, false);
        // i always holds the id being looked up, so when a lookup returns null the exception below
        // names that exact view.
        int i = 2131296389;
        ImageButton imageButton = ViewBindings.findChildViewById(inflaterView, 2131296389);
        if (imageButton != null) {
            i = 2131296390;
            MaterialButton materialButton = ViewBindings.findChildViewById(inflaterView, 2131296390);
            if (materialButton != null) {
                i = 2131296391;
                ImageView imageView = ViewBindings.findChildViewById(inflaterView, 2131296391);
                if (imageView != null) {
                    i = 2131296415;
                    ImageView imageView2 = ViewBindings.findChildViewById(inflaterView, 2131296415);
                    if (imageView2 != null) {
                        i = 2131296416;
                        ImageView imageView3 = ViewBindings.findChildViewById(inflaterView, 2131296416);
                        if (imageView3 != null) {
                            i = 2131296417;
                            ImageButton imageButton2 = ViewBindings.findChildViewById(inflaterView, 2131296417);
                            if (imageButton2 != null) {
                                i = 2131296432;
                                MaterialButton materialButton2 = ViewBindings.findChildViewById(inflaterView, 2131296432);
                                if (materialButton2 != null) {
                                    i = 2131296462;
                                    MaterialButton materialButton3 = ViewBindings.findChildViewById(inflaterView, 2131296462);
                                    if (materialButton3 != null) {
                                        i = 2131296472;
                                        ImageView imageView4 = ViewBindings.findChildViewById(inflaterView, 2131296472);
                                        if (imageView4 != null) {
                                            i = 2131296504;
                                            LinearLayout linearLayout = ViewBindings.findChildViewById(inflaterView, 2131296504);
                                            if (linearLayout != null) {
                                                i = 2131296522;
                                                FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(inflaterView, 2131296522);
                                                if (flexboxLayout != null) {
                                                    i = 2131296556;
                                                    FrameLayout frameLayout = ViewBindings.findChildViewById(inflaterView, 2131296556);
                                                    if (frameLayout != null) {
                                                        i = 2131296611;
                                                        TextInputEditText textInputEditText = ViewBindings.findChildViewById(inflaterView, 2131296611);
                                                        if (textInputEditText != null) {
                                                            i = 2131296616;
                                                            EditText editText = ViewBindings.findChildViewById(inflaterView, 2131296616);
                                                            if (editText != null) {
                                                                i = 2131296617;
                                                                TextInputEditText textInputEditText2 = ViewBindings.findChildViewById(inflaterView, 2131296617);
                                                                if (textInputEditText2 != null) {
                                                                    i = 2131296627;
                                                                    TextInputEditText textInputEditText3 = ViewBindings.findChildViewById(inflaterView, 2131296627);
                                                                    if (textInputEditText3 != null) {
                                                                        i = 2131296628;
                                                                        TextInputEditText textInputEditText4 = ViewBindings.findChildViewById(inflaterView, 2131296628);
                                                                        if (textInputEditText4 != null) {
                                                                            i = 2131296691;
                                                                            CircleImageView circleImageView = ViewBindings.findChildViewById(inflaterView, 2131296691);
                                                                            if (circleImageView != null) {
                                                                                i = 2131296693;
                                                                                ImageView imageView5 = ViewBindings.findChildViewById(inflaterView, 2131296693);
                                                                                if (imageView5 != null) {
                                                                                    i = 2131296722;
                                                                                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(inflaterView, 2131296722);
                                                                                    if (linearLayout2 != null) {
                                                                                        i = 2131297044;
                                                                                        ProgressBar progressBar = ViewBindings.findChildViewById(inflaterView, 2131297044);
                                                                                        if (progressBar != null) {
                                                                                            i = 2131297308;
                                                                                            TextView textView = ViewBindings.findChildViewById(inflaterView, 2131297308);
                                                                                            if (textView != null) {
                                                                                                i = 2131297312;
                                                                                                TextView textView2 = ViewBindings.findChildViewById(inflaterView, 2131297312);
                                                                                                if (textView2 != null) {
                                                                                                    i = 2131297327;
                                                                                                    TextView textView3 = ViewBindings.findChildViewById(inflaterView, 2131297327);
                                                                                                    if (textView3 != null) {
                                                                                                        i = 2131297329;
                                                                                                        TextView textView4 = ViewBindings.findChildViewById(inflaterView, 2131297329);
                                                                                                        if (textView4 != null) {
                                                                                                            i = 2131297379;
                                                                                                            TextView textView5 = ViewBindings.findChildViewById(inflaterView, 2131297379);
                                                                                                            if (textView5 != null) {
                                                                                                                i = 2131297384;
                                                                                                                TextView textView6 = ViewBindings.findChildViewById(inflaterView, 2131297384);
                                                                                                                if (textView6 != null) {
                                                                                                                    i = 2131297401;
                                                                                                                    TextView textView7 = ViewBindings.findChildViewById(inflaterView, 2131297401);
                                                                                                                    if (textView7 != null) {
                                                                                                                        i = 2131297409;
                                                                                                                        TextView textView8 = ViewBindings.findChildViewById(inflaterView, 2131297409);
                                                                                                                        if (textView8 != null) {
                                                                                                                            i = 2131297430;
                                                                                                                            TextView textView9 = ViewBindings.findChildViewById(inflaterView, 2131297430);
                                                                                                                            if (textView9 != null) {
                                                                                                                                i = 2131297450;
                                                                                                                                TextView textView10 = ViewBindings.findChildViewById(inflaterView, 2131297450);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    // The root of the layout is cast to ScrollView;
                                                                                                                                    // every child lookup has succeeded by this point.
                                                                                                                                    ScrollView root = (ScrollView) inflaterView;
                                                                                                                                    this.binding = new ProfileBinding(root, imageButton, materialButton, imageView, imageView2, imageView3, imageButton2, materialButton2, materialButton3, imageView4, linearLayout, flexboxLayout, textInputEditText, editText, textInputEditText2, textInputEditText3, textInputEditText4, circleImageView, imageView5, linearLayout2, progressBar, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10);
                                                                                                                                    return root;
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required children is missing; the resource name of the id
        // left in i is put in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflaterView.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that handlers, collectors and Glide callbacks that outlive the
        // view see null and skip their work.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        ProfileBinding profileBinding = this.binding;
        if (profileBinding == null) return;

        // The fragment instance can outlive its view, so profileLoaded from an earlier view is
        // reset here; save stays disabled until applyProfile fills the new inputs.
        this.profileLoaded = false;
        setSaveEnabled(false);

        // ProfileClickHandler takes the fragment and an integer that selects its action; the same
        // class serves every button below with a different number.
        profileBinding.avatarImage.setOnClickListener(new ProfileClickHandler(this, 0));
        profileBinding.editCoverButton.setOnClickListener(new ProfileClickHandler(this, 5));
        profileBinding.editAvatarButton.setOnClickListener(new ProfileClickHandler(this, 6));

        profileBinding.avatarImage.setOnLongClickListener(new LongClickHandler(3, this));
        profileBinding.privacyButton.setOnClickListener(new ProfileClickHandler(this, 7));
        // This button is looked up by findViewById with an R id instead of through the binding,
        // and it navigates with no arguments.
        view.findViewById(com.plugin.R.id.btn_salt_lab).setOnClickListener(v -> navigateSafely(com.plugin.R.id.action_profile_to_salt_lab, null));
        profileBinding.cancelButton.setOnClickListener(new ProfileClickHandler(this, 8));
        profileBinding.adminBadge.setOnClickListener(new ProfileClickHandler(this, 9));

        ImageView imageView = profileBinding.adminBadge;
        // Uses the last admin flag stored by applyProfile, so the badge is right before the first
        // profile of this view arrives.
        imageView.setVisibility(TokenManager.INSTANCE.isAdmin() ? 0 : 8);
        profileBinding.logoutButton.setOnClickListener(new ProfileClickHandler(this, 10));
        profileBinding.deleteButton.setOnClickListener(new ProfileClickHandler(this, 11));
        // The link and tag inputs share ProfileEditorActionListener, with 1 for links and 0 for
        // tags.
        profileBinding.linkInput.setOnEditorActionListener(new ProfileEditorActionListener(this, 1));
        profileBinding.addLinkButton.setOnClickListener(new ProfileClickHandler(this, 1));
        profileBinding.tagInput.setOnEditorActionListener(new ProfileEditorActionListener(this, 0));
        profileBinding.saveButton.setOnClickListener(new ProfileClickHandler(this, 2));
        profileBinding.addTagButton.setOnClickListener(new ProfileClickHandler(this, 3));
        profileBinding.loadingOverlay.setOnClickListener(new ProfileClickHandler(this, 4));

        // The three collectors run in the view lifecycle's scope, so they are cancelled when the
        // view is destroyed and restart with each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileFlowCollector(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileSyncCollector(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileLoadCollector(this, null));

        // Refreshes only when the view model has no status value yet, so returning to a kept
        // fragment does not start a second load.
        if (this.getViewModel().status.getValue() == null) this.getViewModel().refresh();
    }

    /**
     * Navigates to action or destination i with the given arguments, but only while the fragment
     * is added, has a view and the controller's current destination has the fixed id checked
     * below.
     */
    public final void navigateSafely(final int i, final Bundle bundle) {
        if (this.isAdded() && this.binding != null) {
            try {
                final NavController navController = NavHostFragment.findNavController(this);
                final NavDestination currentDestination = navController.getCurrentDestination();
                // Only navigate while the profile destination is still current
                if (currentDestination != null && currentDestination.getId() == 2131297043) {
                    navController.navigate(i, bundle, null);
                }
            } catch (Exception e) {
                Log.w("ProfileFragment", "navigate failed", e);
            }
        }
    }

    public final void openPrivacySettings() {
        // Passes "tab" set to "privacy" and "navTab" set to the same destination id that
        // navigateSafely checks, as arguments for the target.
        this.navigateSafely(2131296341, BundleKt.bundleOf(new Pair("tab", "privacy"), new Pair("navTab", Integer.valueOf(2131297043))));
    }

    /**
     * Disabled also means dimmed: alpha 1.0 when enabled and 0.45 when not, so the state is
     * visible as well as enforced.
     */
    public final void setSaveEnabled(final boolean b) {
        ProfileBinding profileBinding = this.binding;
        if (profileBinding != null) {
            View saveButton = profileBinding.saveButton;
            if (saveButton != null) {
                saveButton.setEnabled(b);
                saveButton.setAlpha(b ? 1.0f : 0.45f);
            }
        }
    }

    /**
     * Builds a horizontal row with one square swatch per entry of list; s is the current choice
     * and gets a white outline, and callback receives a clicked entry through
     * StrokeSelectListener, which is also given the swatch and density.
     */
    public final LinearLayout buildColorRow(final Context context, final List<String> list, final String s, final SetStringCallback callback) {
        // Sizes are in dp times density: at density 2.0 each swatch is 68 px square, with a 16 px
        // end margin, 16 px corner radius and a 4 px outline.
        final float density = this.getResources().getDisplayMetrics().density;
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String s2 = iterator.next();
            final View view = new View(context);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (34 * density), (int) (34 * density));
            layoutParams.setMarginEnd((int) (8 * density));
            view.setLayoutParams(layoutParams);
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(8.0f * density);
            final Integer cParseColor = ColorUtils.parseColorOrNull(s2);
            // An entry for which Lazy.C yields null is drawn in this fallback color.
            gradientDrawable.setColor(cParseColor != null ? cParseColor : 872415231);
            // Outline the currently selected color
            if (Intrinsics.areEqual(s2, s)) gradientDrawable.setStroke((int) (2 * density), -1);
            view.setBackground(gradientDrawable);
            view.setOnClickListener(new StrokeSelectListener(callback, s2, view, density));
            layout.addView(view);
        }
        return layout;
    }

    public final MainViewModel getViewModel() {
        // The first call creates or fetches the view model; Fragment view-model lookup fails if
        // the fragment is not yet attached.
        return (MainViewModel) this.viewModel.getValue();
    }

    /**
     * Returns an empty string when getContext() is null, which showToast then ignores.
     */
    public final String getStringSafe(final int resId) {
        // Unlike Fragment.getString, which throws when the fragment has no context, this returns
        // an empty string.
        final Context context = this.getContext();
        final String s = (context != null) ? context.getString(resId) : null;
        if (s == null) return "";
        return s;
    }

    /**
     * Adds the trimmed tag input as a chip and list entry, subject to a 10-tag limit and a
     * case-insensitive duplicate check, then clears the input.
     */
    public final void addTagFromInput() {
        final ProfileBinding binding = this.binding;
        if (binding == null) return;
        final EditText tagInput = binding.tagInput;
        final Editable text = tagInput.getText();
        final String s = (text != null) ? StringsKt.trim(text.toString()).toString() : null;
        if (s == null) return;
        // Empty or whitespace-only input is ignored and left in the field.
        if (s.length() == 0) return;
        final ArrayList<String> list = this.tagList;
        // The limit is checked before duplicates, so at 10 tags even a duplicate shows the limit
        // message and the input is not cleared.
        if (list.size() >= 10) {
            this.showToast(getString(2131886712));
            return;
        }
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Case-insensitive, so "Music" is rejected when "music" is already present; a
            // duplicate only clears the input, with no message.
            if (StringsKt.equals(iterator.next(), s, true)) {
                tagInput.setText("");
                return;
            }
        }
        this.addTagChip(s);
        list.add(s);
        tagInput.setText("");
    }

    /**
     * Builds one removable chip for tag s and appends it to tagsContainer; it does not touch
     * tagList, so callers add to the list themselves.
     */
    public final void addTagChip(final String s) {
        final ProfileBinding binding = this.binding;
        if (binding == null) return;
        final Context context = this.getContext();
        if (context == null) return;
        final Chip chip = new Chip(context, null);
        chip.setText((CharSequence) s);
        chip.setCloseIconVisible(true);
        chip.setChipBackgroundColorResource(android.R.color.transparent);
        chip.setTextColor(-8075900);
        // The close-icon handler gets the chip and the tag text, with 5 selecting its action in
        // ActionClickListener2.
        chip.setOnCloseIconClickListener(new ActionClickListener2(this, chip, s, 5));
        binding.tagsContainer.addView((View) chip);
    }

    /**
     * Empty messages are dropped, which pairs with getStringSafe returning an empty string;
     * otherwise a short toast is shown if there is a context.
     */
    public final void showToast(final String s) {
        if (s.length() == 0) return;

        final Context context = this.getContext();
        if (context != null) Toast.makeText(context, s, 0).show();
    }

    public final void addLinkFromInput() {
        final ProfileBinding binding = this.binding;
        if (binding == null) return;
        final EditText linkInput = binding.linkInput;
        final Editable text = linkInput.getText();
        final String s = (text != null) ? StringsKt.trim(text.toString()).toString() : null;
        if (s == null) return;
        if (s.length() == 0) return;
        // Normalize to https:// regardless of the scheme that was typed
        final String withoutScheme = Pattern.compile("^https?://", 66).matcher(StringsKt.trim(s).toString()).replaceAll("");
        final String string = "https://".concat(withoutScheme);
        final Iterator<LinkItem> iterator = this.linkList.iterator();
        while (iterator.hasNext()) {
            if (StringsKt.equals(iterator.next().getUrl(), string, true)) {
                linkInput.setText("");
                return;
            }
        }
        // Label, foreground and background are null, so the new row shows the URL in its fallback
        // colors.
        final LinkItem linkItem = new LinkItem(string, null, null, null);
        // Here the item enters linkList before its row is built, the reverse of the order
        // applyProfile uses.
        this.linkList.add(linkItem);
        this.addLinkRow(linkItem);
        linkInput.setText("");
    }

    /**
     * Builds one link row: a weighted text column on the left and a 36 dp remove button on the
     * right, appended to linksContainer; linkList is left to the caller.
     */
    public final void addLinkRow(final LinkItem linkItem) {
        final ProfileBinding binding = this.binding;
        if (binding == null) return;
        final Context context = this.getContext();
        if (context == null) return;

        final float density = this.getResources().getDisplayMetrics().density;
        final String url = linkItem.getUrl();
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 16 is center-vertical, so the text column and the button line up on their
        // middles.
        linearLayout.setGravity(16);
        linearLayout.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Width 0 with weight 1 gives the column all space left over after the button and its
        // margin, so long text is cut off rather than pushing the button out.
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        final TextView textView = new TextView(context);
        final String label = linkItem.getLabel();
        // A non-blank label is shown in place of the URL; a null or blank label shows the URL
        // itself.
        textView.setText((CharSequence) ((label != null) ? (StringsKt.isBlank(label) ? url : label) : url));
        textView.setTextSize(13.0f);
        final Integer cParseColor = ColorUtils.parseColorOrNull(linkItem.getFg());
        // The fg and bg strings fall back to fixed colors when Lazy.C yields null.
        textView.setTextColor(cParseColor != null ? cParseColor : -8075900);
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(10.0f * density);
        final Integer cParseColor2 = ColorUtils.parseColorOrNull(linkItem.getBg());
        background.setColor(cParseColor2 != null ? cParseColor2 : 587202559);
        textView.setBackground(background);
        textView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Tapping the text gives ActionClickListener the URL with 9 as its selector; a long press
        // gives LongPressListener the whole item with 2.
        textView.setOnClickListener(new ActionClickListener(this, 9, url));
        textView.setOnLongClickListener(new LongPressListener(this, 2, linkItem));

        layout.addView((View) textView);

        // A labelled link also shows its URL underneath
        final String s = linkItem.getLabel();
        // The URL line is only added when the label is non-blank, matching the case where the main
        // text shows the label.
        if (s != null && !StringsKt.isBlank(s)) {
            final TextView textView2 = new TextView(context);
            textView2.setText((CharSequence) url);
            textView2.setTextSize(10.0f);
            textView2.setTextColor(context.getColor(2131099765));
            textView2.setPadding((int) (4 * density), (int) (2 * density), 0, 0);
            textView2.setMaxLines(1);
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView((View) textView2);
        }

        final ImageButton imageButton = new ImageButton(context);
        imageButton.setImageResource(android.R.drawable.ic_delete);
        imageButton.setColorFilter(-3911086);
        imageButton.setBackground(null);
        imageButton.setContentDescription("Remove link");
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
        layoutParams.setMarginStart((int) (8 * density));
        imageButton.setLayoutParams(layoutParams);
        // The remove button gets the item and the whole row, so its handler has both the list
        // entry and the view to remove.
        imageButton.setOnClickListener(new ActionClickListener2(this, linkItem, linearLayout, 4));
        linearLayout.addView((View) layout);
        linearLayout.addView((View) imageButton);
        binding.linksContainer.addView((View) linearLayout);
    }

    // Second names its callers use (first-commit names), app/tasks M-Z
    public static final void bindUser(ProfileFragment fragment, UserDto dto) {
        applyProfile(fragment, dto);
    }
}
