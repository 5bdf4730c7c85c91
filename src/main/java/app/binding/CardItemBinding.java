/*
 * Holds the views of two different layouts in one type, so callers can reach either layout through
 * the same class. Each constructor copies its arguments into a shared set of final fields. Those
 * fields are typed broadly (View, ViewGroup, Object) because the two constructors put different
 * widget kinds into the same slot. The first constructor also copies its views into a second set
 * of public, non-final fields under other names, so a view can be reached by two or three names.
 * The second constructor leaves those extra names null and sets only tag. Before casting a field,
 * callers must know which constructor built the object.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import app.views.VoiceBarBinding;

public final class CardItemBinding {

    /**
     * The final slots are wide types so that both constructors fit. positiveButton takes a Button
     * from the first constructor and a LinearLayout from the second; listView takes a RecyclerView
     * or a LinearLayout; avatarView takes a CircleImageView or a MaterialButton.
     */
    public final View headerLayout;
    public final ImageButton menuButton;
    public final View leftButton;
    public final View rightButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View actionButton;
    public final View positiveButton;
    public final View negativeButton;
    public final View closeButton;
    public final EditText searchField;
    public final TextView countView;
    public final View avatarView;
    public final View contentFrame;
    public final ViewGroup listView;
    public final LinearLayout rowStart;
    public final LinearLayout rowEnd;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    /**
     * iconA and iconB are TextViews after the first constructor, but LinearLayouts after the
     * second; iconC is a TextView or an ImageView. A cast to TextView holds only for the first.
     */
    public final View iconA;
    public final View iconB;
    public final View iconC;
    /**
     * The first constructor stores a VoiceBarBinding here and the second a LinearLayout, which is
     * why the type is Object.
     */
    public final Object about;
    // The first constructor's views (ChatFragment) under the names ChatFragment reads; null after the second.
    public FrameLayout avatarFrame;
    /**
     * These name fields are not final. Assigning one later changes only that name, so the final
     * slot it was copied from keeps pointing at the old view.
     */
    public ImageButton btnAttach;
    public ImageButton btnBack;
    public ImageButton btnSettings;
    public TextView btnLock;
    public TextView lockLabel;
    public ImageButton btnCamera;
    public Button primaryButton;
    public Button secondaryButton;
    public ImageButton btnSend;
    public EditText etMessage;
    public TextView headerLabel;
    public CircleImageView ivAvatar;
    public FrameLayout scrollDownFrame;
    /** The jump-to-bottom button: the same view as scrollDownFrame. */
    public FrameLayout scrollDownButton;
    public RecyclerView recyclerMessages;
    public LinearLayout replyBar;
    public LinearLayout topBar;
    public TextView tvAvatarInitials;
    public TextView tvContactName;
    public TextView tvEmptyState;
    public TextView tvInfo;
    public TextView tvInfoDetail;
    public TextView tvReplyPreview;
    public TextView tvReplySender;
    public TextView tvStatus;
    public TextView tvUnreadBadge;
    /**
     * This is the same object as about, but typed as VoiceBarBinding, so it can be used without a
     * cast.
     */
    public VoiceBarBinding voiceBar;
    // ChatFlowCollector's names for the first constructor's views (the contact bar, the typing line,
    // the plug notice and the screenshot prompt); null after the second.
    public TextView nameText;
    public TextView typingText;
    public View statusIndicator;
    public View plugStatusView;
    public LinearLayout screenshotPromptBar;
    public TextView screenshotPromptText;
    public Button screenshotAllowButton;
    public Button screenshotDeclineButton;
    /** The composer (etMessage), ChatFragmentAction's name for it. */
    public EditText messageInput;
    /** The second constructor's about (StoryComposerFragment's name for it); null after the first. */
    public View tag;

    /**
     * Arguments are positional. The ImageButton parameters menuButton, leftButton, rightButton,
     * actionButton and closeButton sit near each other, so passing two of them in swapped order
     * still compiles but binds the wrong views.
     */
    public CardItemBinding(
            LinearLayout rootView,
            FrameLayout headerLayout, ImageButton menuButton,
            ImageButton leftButton, ImageButton rightButton,
            TextView titleView, TextView subtitleView,
            ImageButton actionButton,
            Button positiveButton, Button negativeButton,
            ImageButton closeButton, EditText searchField,
            TextView countView, CircleImageView avatarView,
            FrameLayout contentFrame, RecyclerView listView,
            LinearLayout rowStart, LinearLayout rowEnd,
            TextView labelOne, TextView labelTwo,
            TextView labelThree, TextView labelFour,
            TextView labelFive, TextView labelSix,
            TextView iconA, TextView iconB,
            TextView iconC, VoiceBarBinding about) {
        this.headerLayout = headerLayout; this.menuButton = menuButton; this.leftButton = leftButton;
        this.rightButton = rightButton; this.titleView = titleView; this.subtitleView = subtitleView;
        this.actionButton = actionButton; this.positiveButton = positiveButton;
        this.negativeButton = negativeButton; this.closeButton = closeButton; this.searchField = searchField;
        this.countView = countView; this.avatarView = avatarView; this.contentFrame = contentFrame;
        this.listView = listView; this.rowStart = rowStart; this.rowEnd = rowEnd;
        this.labelOne = labelOne; this.labelTwo = labelTwo; this.labelThree = labelThree;
        this.labelFour = labelFour; this.labelFive = labelFive;
        this.labelSix = labelSix; this.iconA = iconA; this.iconB = iconB; this.iconC = iconC;
        this.about = about;
        // The name copies start here. contentFrame gets two names, scrollDownFrame and
        // scrollDownButton, so both refer to one FrameLayout.
        this.avatarFrame = headerLayout; this.btnAttach = menuButton; this.btnBack = leftButton;
        this.btnSettings = rightButton; this.btnLock = titleView; this.lockLabel = subtitleView;
        this.btnCamera = actionButton; this.primaryButton = positiveButton; this.secondaryButton = negativeButton;
        this.btnSend = closeButton; this.etMessage = searchField; this.headerLabel = countView;
        this.ivAvatar = avatarView; this.scrollDownFrame = contentFrame; this.scrollDownButton = contentFrame;
        this.recyclerMessages = listView; this.replyBar = rowStart; this.topBar = rowEnd;
        this.tvAvatarInitials = labelOne; this.tvContactName = labelTwo; this.tvEmptyState = labelThree;
        this.tvInfo = labelFour; this.tvInfoDetail = labelFive; this.tvReplyPreview = labelSix;
        this.tvReplySender = iconA; this.tvStatus = iconB; this.tvUnreadBadge = iconC; this.voiceBar = about;
        // These names reuse views already named above. labelTwo is both tvContactName and
        // nameText, and countView is both headerLabel and statusIndicator. labelFour is tvInfo and
        // plugStatusView, rowEnd is topBar and screenshotPromptBar, and iconB is tvStatus and
        // screenshotPromptText. A change made through one name shows up through the other.
        this.nameText = labelTwo; this.typingText = labelFive; this.statusIndicator = countView;
        this.plugStatusView = labelFour; this.screenshotPromptBar = rowEnd; this.screenshotPromptText = iconB;
        this.screenshotAllowButton = positiveButton; this.screenshotDeclineButton = negativeButton;
        this.messageInput = searchField;
    }

    /**
     * This constructor takes its parameters in a different order from the first. It assigns none
     * of the extra name fields except tag, so all the others stay null.
     */
    public CardItemBinding(
            LinearLayout rootView, LinearLayout rowStart,
            RadioButton headerLayout, LinearLayout rowEnd,
            RadioButton contentFrame, LinearLayout leftButton,
            RadioButton rightButton, TextView titleView,
            TextView subtitleView, ImageButton menuButton,
            LinearLayout actionButton, ProgressBar closeButton,
            TextView countView, EditText searchField,
            TextView labelOne, TextView labelTwo, TextView labelThree,
            LinearLayout iconA, TextView labelFour,
            LinearLayout iconB, TextView labelFive,
            ImageView iconC, LinearLayout positiveButton,
            ScrollView negativeButton, MaterialButton avatarView,
            LinearLayout listView, LinearLayout about,
            TextView labelSix) {
        this.rowStart = rowStart; this.headerLayout = headerLayout; this.rowEnd = rowEnd;
        this.contentFrame = contentFrame; this.leftButton = leftButton; this.rightButton = rightButton;
        this.titleView = titleView; this.subtitleView = subtitleView; this.menuButton = menuButton;
        this.actionButton = actionButton; this.closeButton = closeButton; this.countView = countView;
        this.searchField = searchField; this.labelOne = labelOne; this.labelTwo = labelTwo;
        this.labelThree = labelThree; this.iconA = iconA; this.labelFour = labelFour;
        this.iconB = iconB; this.labelFive = labelFive; this.iconC = iconC;
        this.positiveButton = positiveButton; this.negativeButton = negativeButton;
        this.avatarView = avatarView; this.listView = listView; this.about = about;
        this.labelSix = labelSix;
        // tag and about refer to the same LinearLayout. tag gives it a View type, so it can be
        // used without a cast.
        this.tag = about;
    }

    // Second name ChatActionHandler reads (first-commit name): the message list
    public final RecyclerView getMessageList() {
        // Returns recyclerMessages, not listView. It is therefore null on a binding built by the
        // second constructor, and it follows any later reassignment of recyclerMessages.
        return recyclerMessages;
    }
}
