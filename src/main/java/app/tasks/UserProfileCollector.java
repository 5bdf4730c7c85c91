/*
 * Pushes profile-screen flow values into the fragment's view binding, with kind choosing how each
 * value is read. Kind 0 renders a full UserDto, kind 1 a SharedGroupsDto summary line, kind 2 a
 * Boolean loading indicator, and any other kind a String shown as a Snackbar. Each branch reads
 * fragment.binding afresh and asserts it is non-null, so an emission after the view is destroyed
 * throws instead of writing to old views. Click listeners built in kind 0 capture the emitted user
 * with its plug and block state, and each new UserDto emission replaces them.
 */
package app.tasks;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.UserProfileBinding;
import app.crash.ActionClickListener;
import app.image.AvatarGenerator;
import app.image.DateFormats;
import com.google.android.material.snackbar.Snackbar;
import kotlin.text.StringsKt;
import app.views.ToggleClickListener;

import com.google.android.material.chip.Chip;
import com.plugin.R;
import com.plugin.data.GroupBadgeDto;
import com.plugin.data.LinkItem;
import com.plugin.data.SharedGroupsDto;
import com.plugin.data.UserDto;
import com.plugin.ui.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

public final class UserProfileCollector implements FlowCollector {

    public final int kind;

    public final UserProfileFragment fragment;

    public UserProfileCollector(int kind, UserProfileFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Shared empty list used as the default for missing links, tags and groups.
        List list = kotlin.collections.CollectionsKt.emptyList();
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        // Stays empty except in kind 0, where it becomes the avatar name; kind 1 appends it when
        // there is no overflow count, which adds nothing.
        String fallbackText = "";
        // View.GONE; kind 2 switches it to View.VISIBLE (0) when the emitted Boolean is true.
        int gone = 8;
        UserProfileFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                UserDto userDto = (UserDto) obj;
                // A null user leaves every current view untouched.
                if (userDto == null) {
                    return unit;
                }
                UserProfileBinding usernameBinding = fragment.binding;
                Intrinsics.checkNotNull(usernameBinding);
                // The username fills the main text and also the handle, which gets an '@' prefix.
                usernameBinding.usernameText.setText(userDto.getUsername());
                UserProfileBinding handleBinding = fragment.binding;
                Intrinsics.checkNotNull(handleBinding);
                handleBinding.handleText.setText("@" + userDto.getUsername());
                UserProfileBinding nameBinding = fragment.binding;
                Intrinsics.checkNotNull(nameBinding);
                // The display name falls back to the username when the name is null or blank; for
                // example, name "  " with username "sam" shows "sam".
                String name = userDto.getName();
                if (name != null) {
                    if (StringsKt.isBlank(name)) {
                        name = null;
                    }
                    if (name == null) {
                        name = userDto.getUsername();
                    }
                } else {
                    name = userDto.getUsername();
                }
                nameBinding.nameText.setText(name);
                String coverUrl = userDto.getCoverUrl();
                // A blank or missing cover path clears any image already in the cover view instead
                // of leaving it in place.
                if (coverUrl != null && !StringsKt.isBlank(coverUrl)) {
                    com.bumptech.glide.RequestBuilder coverRequest = com.bumptech.glide.Glide.with(fragment).load("https://www.profiles.example" + userDto.getCoverUrl());
                    com.bumptech.glide.RequestBuilder coverBuilder = (com.bumptech.glide.RequestBuilder) coverRequest.centerCrop();
                    UserProfileBinding coverBinding = fragment.binding;
                    Intrinsics.checkNotNull(coverBinding);
                    coverBuilder.into(coverBinding.coverImage);
                } else {
                    UserProfileBinding coverBinding = fragment.binding;
                    Intrinsics.checkNotNull(coverBinding);
                    coverBinding.coverImage.setImageDrawable(null);
                }
                // Online only when isOnline returns exactly 1; this flag also picks the presence
                // color and adds 5 to the score below.
                boolean online = userDto.isOnline() == 1;
                UserProfileBinding presenceBinding = fragment.binding;
                Intrinsics.checkNotNull(presenceBinding);
                String presence;
                if (online) {
                    presence = "● Online";
                } else {
                    // Offline text starts as "Last seen" plus the formatted timestamp and is
                    // replaced just below when no timestamp exists.
                    SimpleDateFormat simpleDateFormat = DateFormats.dateFormat;
                    presence = "Last seen ".concat(DateFormats.formatLastSeen(userDto.getLastSeen()));
                    // Never seen online: "Offline", as the list rows read (UserListAdapter).
                    if (userDto.getLastSeen() == null || StringsKt.isBlank(userDto.getLastSeen())) {
                        presence = "Offline";
                    }
                }
                presenceBinding.presenceText.setText(presence);
                UserProfileBinding presenceColorBinding = fragment.binding;
                Intrinsics.checkNotNull(presenceColorBinding);
                presenceColorBinding.presenceText.setTextColor(online ? -11352238 : -9794966);
                UserProfileBinding plugCountBinding = fragment.binding;
                Intrinsics.checkNotNull(plugCountBinding);
                plugCountBinding.plugCountText.setText(String.valueOf(userDto.getPlugCount()));
                UserProfileBinding unplugVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(unplugVisibilityBinding);
                // The unplug count is shown only when positive, though its text is set in every
                // case.
                unplugVisibilityBinding.unplugCountText.setVisibility(userDto.getUnplugCount() > 0 ? 0 : 8);
                UserProfileBinding unplugTextBinding = fragment.binding;
                Intrinsics.checkNotNull(unplugTextBinding);
                unplugTextBinding.unplugCountText.setText("⚠ " + userDto.getUnplugCount() + " unplugged");
                UserProfileBinding ratingVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(ratingVisibilityBinding);
                // The rating line is hidden when there is no average; when there is one, an
                // average of 3.5 with 12 ratings reads "3.5 ★  (12 ratings)", using the default
                // locale's decimal separator.
                ratingVisibilityBinding.ratingText.setVisibility(userDto.getAvgRating() != null ? 0 : 8);
                Double avgRating = userDto.getAvgRating();
                if (avgRating != null) {
                    double ratingValue = avgRating.doubleValue();
                    UserProfileBinding ratingTextBinding = fragment.binding;
                    Intrinsics.checkNotNull(ratingTextBinding);
                    String ratingLabel = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(ratingValue)}, 1)) + " ★  (" + userDto.getRatingCount() + " ratings)";
                    ratingTextBinding.ratingText.setText(ratingLabel);
                }
                UserProfileBinding bioBinding = fragment.binding;
                Intrinsics.checkNotNull(bioBinding);
                String bio = userDto.getBio();
                if (bio == null) {
                    bio = "";
                }
                bioBinding.bioText.setText(bio);
                UserProfileBinding bioVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(bioVisibilityBinding);
                String bio2 = userDto.getBio();
                // Bio, status and looking-for each set their text first and then hide the view
                // when the value is null or blank, so whitespace-only values are never shown.
                bioVisibilityBinding.bioText.setVisibility((bio2 == null || StringsKt.isBlank(bio2)) ? 8 : 0);
                UserProfileBinding statusBinding = fragment.binding;
                Intrinsics.checkNotNull(statusBinding);
                String statusText = userDto.getStatusText();
                if (statusText == null) {
                    statusText = "";
                }
                statusBinding.statusText.setText(statusText);
                UserProfileBinding statusVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(statusVisibilityBinding);
                String statusText2 = userDto.getStatusText();
                statusVisibilityBinding.statusText.setVisibility((statusText2 == null || StringsKt.isBlank(statusText2)) ? 8 : 0);
                UserProfileBinding lookingForBinding = fragment.binding;
                Intrinsics.checkNotNull(lookingForBinding);
                String lookingFor = userDto.getLookingFor();
                // The prefix is added to any non-null value; a blank value still gets the prefix,
                // but its view is hidden just below.
                lookingForBinding.lookingForText.setText(lookingFor != null ? "Looking for: ".concat(lookingFor) : "");
                UserProfileBinding lookingForVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(lookingForVisibilityBinding);
                String lookingFor2 = userDto.getLookingFor();
                lookingForVisibilityBinding.lookingForText.setVisibility((lookingFor2 == null || StringsKt.isBlank(lookingFor2)) ? 8 : 0);
                // Same name fallback as above, here for the generated avatar; if both name and
                // username are null, the avatar is drawn from an empty string.
                String avatarName = userDto.getName();
                if (avatarName != null) {
                    if (StringsKt.isBlank(avatarName)) {
                        avatarName = null;
                    }
                    if (avatarName == null) {
                        avatarName = userDto.getUsername();
                    }
                } else {
                    avatarName = userDto.getUsername();
                }
                if (avatarName != null) {
                    fallbackText = avatarName;
                }
                List avatarColors = AvatarGenerator.CIRCLE_COLORS;
                // One generated drawable is built before the load, so the placeholder, error and
                // fallback slots all share the same instance.
                BitmapDrawable avatarPlaceholder = AvatarGenerator.createAvatarDrawable(fragment.requireContext(), fallbackText);
                UserProfileBinding avatarBinding = fragment.binding;
                Intrinsics.checkNotNull(avatarBinding);
                com.bumptech.glide.RequestManager avatarRequests = com.bumptech.glide.Glide.with(avatarBinding.avatarImage);
                String avatarUrl = userDto.getAvatarUrl();
                // A missing or blank avatar path loads null, and the generated drawable covers the
                // loading, failure and no-URL cases, so the avatar view always ends up with a
                // picture.
                com.bumptech.glide.RequestBuilder avatarBuilder = avatarRequests.load(avatarUrl != null && !StringsKt.isBlank(avatarUrl)
                        ? "https://www.profiles.example" + userDto.getAvatarUrl()
                        : null).placeholder(avatarPlaceholder).error(avatarPlaceholder).fallback(avatarPlaceholder).circleCrop();
                UserProfileBinding avatarTargetBinding = fragment.binding;
                Intrinsics.checkNotNull(avatarTargetBinding);
                avatarBuilder.into(avatarTargetBinding.avatarImage);
                UserProfileBinding extraInfoBinding = fragment.binding;
                Intrinsics.checkNotNull(extraInfoBinding);
                // extraInfoView is hidden on every user emission.
                extraInfoBinding.extraInfoView.setVisibility(8);
                if (userDto.getAge() != null) {
                    UserProfileBinding ageVisibilityBinding = fragment.binding;
                    Intrinsics.checkNotNull(ageVisibilityBinding);
                    ageVisibilityBinding.ageText.setVisibility(0);
                    UserProfileBinding ageTextBinding = fragment.binding;
                    Intrinsics.checkNotNull(ageTextBinding);
                    ageTextBinding.ageText.setText(userDto.getAge().toString());
                } else {
                    UserProfileBinding ageVisibilityBinding = fragment.binding;
                    Intrinsics.checkNotNull(ageVisibilityBinding);
                    ageVisibilityBinding.ageText.setVisibility(8);
                }
                // Rows are removed before rebuilding, so repeated emissions do not stack duplicate
                // links.
                UserProfileBinding linksBinding = fragment.binding;
                Intrinsics.checkNotNull(linksBinding);
                linksBinding.linksLayout.removeAllViews();
                List<LinkItem> links = userDto.getLinks();
                if (links == null) {
                    links = list;
                }
                for (LinkItem linkItem : links) {
                    // Sizes scale with screen density: at density 2.0 the row's bottom margin is
                    // 12 px and the label padding is 20 px horizontally by 8 px vertically.
                    float density = fragment.getResources().getDisplayMetrics().density;
                    String url = linkItem.getUrl();
                    LinearLayout linearLayout = new LinearLayout(fragment.requireContext());
                    // Vertical container (orientation 1) that wraps its content and holds the
                    // label, with the raw URL under it when a separate label exists.
                    linearLayout.setOrientation(1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.bottomMargin = (int) (6 * density);
                    linearLayout.setLayoutParams(layoutParams);
                    TextView textView = new TextView(fragment.requireContext());
                    // The label falls back to the URL when it is null or blank.
                    String label = linkItem.getLabel();
                    if (label != null) {
                        if (StringsKt.isBlank(label)) {
                            label = null;
                        }
                        if (label == null) {
                            label = url;
                        }
                    } else {
                        label = url;
                    }
                    textView.setText(label);
                    textView.setTextSize(12.0f);
                    // Link text and background colors come from the item; a missing or unparseable
                    // value uses the fixed default shown.
                    Integer foreground = app.image.ColorUtils.parseColorOrNull(linkItem.getFg());
                    textView.setTextColor(foreground != null ? foreground.intValue() : -8075900);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(density * 10.0f);
                    Integer background = app.image.ColorUtils.parseColorOrNull(linkItem.getBg());
                    gradientDrawable.setColor(background != null ? background.intValue() : 587202559);
                    textView.setBackground(gradientDrawable);
                    int horizontalPadding = (int) (10 * density);
                    int verticalPadding = (int) (4 * density);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Tapping the label passes the URL to ActionClickListener with the code 10.
                    textView.setOnClickListener(new ActionClickListener(fragment, 10, url));
                    linearLayout.addView(textView);
                    String label2 = linkItem.getLabel();
                    // The small URL line is added only when a real label was shown, so a link
                    // without a label shows its URL once.
                    if (label2 != null && !StringsKt.isBlank(label2)) {
                        TextView urlView = new TextView(fragment.requireContext());
                        urlView.setText(url);
                        urlView.setTextSize(9.0f);
                        urlView.setTextColor(-7697782);
                        urlView.setPadding((int) (2 * density), (int) (1 * density), 0, 0);
                        urlView.setMaxLines(1);
                        urlView.setEllipsize(TextUtils.TruncateAt.END);
                        linearLayout.addView(urlView);
                    }
                    UserProfileBinding linkItemBinding = fragment.binding;
                    Intrinsics.checkNotNull(linkItemBinding);
                    linkItemBinding.linksLayout.addView(linearLayout);
                }
                UserProfileBinding tagsBinding = fragment.binding;
                Intrinsics.checkNotNull(tagsBinding);
                // Tags are cleared and rebuilt the same way; each becomes a non-clickable chip
                // with a transparent background.
                tagsBinding.tagsGroup.removeAllViews();
                List<String> tags = userDto.getTags();
                if (tags == null) {
                    tags = list;
                }
                for (String tag : tags) {
                    UserProfileBinding tagBinding = fragment.binding;
                    Intrinsics.checkNotNull(tagBinding);
                    Chip chip = new Chip(fragment.requireContext(), null);
                    chip.setText(tag);
                    chip.setClickable(false);
                    chip.setChipBackgroundColorResource(android.R.color.transparent);
                    chip.setTextColor(-8075900);
                    tagBinding.tagsGroup.addView(chip);
                }
                // The rating panel shows when iPluggedThem, theyPluggedMe or revealingToMe equals
                // 1, or when ratingOverride holds true. Only then is the star rating set, to
                // myRating, or 0 when that is absent.
                Integer iPluggedThem = userDto.getIPluggedThem();
                boolean showRating;
                if (iPluggedThem == null || iPluggedThem.intValue() != 1) {
                    Integer theyPluggedMe = userDto.getTheyPluggedMe();
                    if (theyPluggedMe == null || theyPluggedMe.intValue() != 1) {
                        Integer revealingToMe = userDto.getRevealingToMe();
                        showRating = (revealingToMe != null && revealingToMe.intValue() == 1)
                                || (Boolean) fragment.ratingOverride.getValue();
                    } else {
                        showRating = true;
                    }
                } else {
                    showRating = true;
                }
                UserProfileBinding ratingPanelBinding = fragment.binding;
                Intrinsics.checkNotNull(ratingPanelBinding);
                ratingPanelBinding.ratingPanel.setVisibility(showRating ? 0 : 8);
                if (showRating) {
                    Integer myRating = userDto.getMyRating();
                    fragment.setRating(myRating != null ? myRating.intValue() : 0);
                }
                Integer iPluggedThem2 = userDto.getIPluggedThem();
                // Plug and block state count as true only for the value 1; null or any other
                // number means false.
                boolean plugged = iPluggedThem2 != null && iPluggedThem2.intValue() == 1;
                Integer iBlockedThem = userDto.getIBlockedThem();
                boolean blocked = iBlockedThem != null && iBlockedThem.intValue() == 1;
                UserProfileBinding plugIconBinding = fragment.binding;
                Intrinsics.checkNotNull(plugIconBinding);
                plugIconBinding.plugButton.setImageResource(plugged ? R.drawable.ic_person_remove : R.drawable.ic_person_add);
                UserProfileBinding plugAlphaBinding = fragment.binding;
                Intrinsics.checkNotNull(plugAlphaBinding);
                // The plug and action buttons are dimmed to 55% opacity when not plugged, and the
                // action button is made visible either way.
                plugAlphaBinding.plugButton.setAlpha(plugged ? 1.0f : 0.55f);
                UserProfileBinding plugClickBinding = fragment.binding;
                Intrinsics.checkNotNull(plugClickBinding);
                // These listeners capture the state read from this emission; a later UserDto
                // replaces them with new ones.
                plugClickBinding.plugButton.setOnClickListener(new UserProfileClickListener(fragment, blocked, plugged, userDto));
                UserProfileBinding actionVisibilityBinding = fragment.binding;
                Intrinsics.checkNotNull(actionVisibilityBinding);
                actionVisibilityBinding.actionButton.setVisibility(0);
                UserProfileBinding actionAlphaBinding = fragment.binding;
                Intrinsics.checkNotNull(actionAlphaBinding);
                actionAlphaBinding.actionButton.setAlpha(plugged ? 1.0f : 0.55f);
                UserProfileBinding actionClickBinding = fragment.binding;
                Intrinsics.checkNotNull(actionClickBinding);
                actionClickBinding.actionButton.setOnClickListener(new ToggleClickListener(plugged, fragment, userDto, 2));
                UserProfileBinding blockTextBinding = fragment.binding;
                Intrinsics.checkNotNull(blockTextBinding);
                // The block label reflects the current blocked flag, and BlockButtonClickListener
                // receives the same flag.
                blockTextBinding.blockButton.setText(blocked ? "Unblock" : "Block");
                UserProfileBinding blockClickBinding = fragment.binding;
                Intrinsics.checkNotNull(blockClickBinding);
                blockClickBinding.blockButton.setOnClickListener(new BlockButtonClickListener(blocked, fragment));
                // Profile score from ratings, plug history, account age and presence; kept as the root view's tag
                Double scoreRating = userDto.getAvgRating();
                // No average rating counts as 2.5, and a rating count below 1 counts as 1, so the
                // weighted term is the square root of the count times the average.
                double ratingBase = scoreRating != null ? scoreRating.doubleValue() : 2.5d;
                int ratingCount = userDto.getRatingCount();
                if (ratingCount < 1) {
                    ratingCount = 1;
                }
                double weightedRating = Math.sqrt(ratingCount) * ratingBase;
                // Each plug adds 2 points and each unplug removes 5 in the sum below.
                double plugCount = userDto.getPlugCount() * 2.0d;
                double unplugCount = userDto.getUnplugCount() * 5.0d;
                double accountAgeDays = 0.0d;
                double elapsedDays = 0.0d;
                String createdAt = userDto.getCreatedAt();
                if (createdAt != null) {
                    try {
                        SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        createdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // The dot and every 'Z' are stripped before parsing; any parse failure is
                        // swallowed and leaves the age at 0.
                        Date date = createdFormat.parse(StringsKt.replace(StringsKt.replace(createdAt, ".", "", false), "Z", "", false));
                        if (date != null) {
                            // Dividing the millisecond difference by 86,400,000 gives days,
                            // including fractions.
                            elapsedDays = (new Date().getTime() - date.getTime()) / 8.64E7d;
                        }
                    } catch (Exception ignored) {
                    }
                    accountAgeDays = elapsedDays;
                }
                // Age is floored at 1 day, so new, unparsed or future dates add log(1) = 0.
                // Example: no average, 0 ratings, 3 plugs, 1 unplug, online gives 2.5*5 + 6 - 5 +
                // 0 + 5 = 18.5; an average of 4.0 over 4 ratings instead makes the first term
                // 2*4*5 = 40.
                Double trustScore = Double.valueOf((weightedRating * 5) + plugCount - unplugCount + (Math.log(kotlin.ranges.RangesKt.coerceAtLeast(accountAgeDays, 1.0d)) * 2.0d) + (userDto.isOnline() == 1 ? 5.0d : 0.0d));
                UserProfileBinding scoreBinding = fragment.binding;
                Intrinsics.checkNotNull(scoreBinding);
                // Stored as a Double tag on the root view rather than displayed here.
                scoreBinding.root.setTag(trustScore);
                return unit;

            case 1:
                SharedGroupsDto sharedGroupsDto = (SharedGroupsDto) obj;
                // A null DTO or a null group list is treated as empty, which hides the
                // shared-groups line.
                List<GroupBadgeDto> groups = sharedGroupsDto != null ? sharedGroupsDto.getGroups() : null;
                if (groups != null) {
                    list = groups;
                }
                if (list.isEmpty()) {
                    UserProfileBinding sharedHiddenBinding = fragment.binding;
                    Intrinsics.checkNotNull(sharedHiddenBinding);
                    sharedHiddenBinding.sharedGroupsText.setVisibility(8);
                } else {
                    UserProfileBinding sharedVisibleBinding = fragment.binding;
                    Intrinsics.checkNotNull(sharedVisibleBinding);
                    sharedVisibleBinding.sharedGroupsText.setVisibility(0);
                    // Only the first three group labels, produced by GroupBadgeLabel, are joined;
                    // for example, five groups give "A · B · C +2 more" and two groups give "A ·
                    // B".
                    String joinedNames = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(list, 3), " · ", "", "", -1, "...", GroupBadgeLabel.INSTANCE);
                    // Zero or negative when there are three or fewer groups, in which case the
                    // empty fallbackText is appended instead of a count.
                    int extraCount = list.size() - 3;
                    UserProfileBinding sharedTextBinding = fragment.binding;
                    Intrinsics.checkNotNull(sharedTextBinding);
                    sharedTextBinding.sharedGroupsText.setText("👥 Shared: " + joinedNames + (extraCount > 0 ? " +" + extraCount + " more" : fallbackText));
                }
                return unit;

            case 2:
                UserProfileBinding progressBinding = fragment.binding;
                Intrinsics.checkNotNull(progressBinding);
                // The emitted value must be a non-null Boolean; true shows the progress view.
                if (((Boolean) obj).booleanValue()) {
                    gone = 0;
                }
                progressBinding.progressView.setVisibility(gone);
                return unit;

            default:
                String message = (String) obj;
                if (message != null) {
                    UserProfileBinding messageBinding = fragment.binding;
                    Intrinsics.checkNotNull(messageBinding);
                    // Duration -1 is Snackbar.LENGTH_SHORT.
                    Snackbar.make(messageBinding.root, message, -1).show();
                    // Setting the message back to null after showing it keeps the same text from
                    // appearing again when the value is collected again; the resulting null
                    // emission is ignored above.
                    fragment.getProfileViewModel().mutableMessage.setValue(null);
                }
                return unit;
        }
    }
}
