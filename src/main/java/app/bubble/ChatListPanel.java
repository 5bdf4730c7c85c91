/*
 * Manages one floating panel that shows two tab lists, conversations and groups, from a layout
 * inflated inside a BubblePanelLayout. BubbleTask adds panelView to the window manager and sets
 * isShowing and layoutParams, and hide removes it again. bindData stores lists, refreshes adapters
 * and unread counts in the tab labels. selectTab and updateEmptyState derive visibility and status
 * text from isConversationTab, isLoading, hasError and the current list. Back and outside-touch
 * callbacks post BubbleUpdateTasks to the panel's handler.
 */
package app.bubble;

import android.util.Log;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.data.TokenManager;

import java.util.List;

import app.binding.MessageRowBinding;
import app.chat.ChatListAdapter;
import kotlin.math.MathKt;
import androidx.viewbinding.ViewBindings;

// 气泡旁弹出的会话/群组列表面板:持有视图引用并根据数据刷新显示状态
public final class ChatListPanel {

    // ─── 面板生命周期 ───────────────────────────────────────────
    public void hide() {
        // Pending posted tasks are dropped even when the panel is already hidden. The flags are
        // cleared before removal, so a removal failure still leaves the panel marked closed.
        BubblePanelLayout p2 = panelView;
        handler.removeCallbacksAndMessages(null);
        if (!isShowing) return;
        isShowing = false;
        layoutParams = null;
        // Cancels the open animation started in BubbleTask before the view leaves the window.
        try { p2.animate().cancel(); } catch (Exception ignored) {}
        try {
            windowManager.removeViewImmediate(p2);
        } catch (Exception e) {
            Log.w("BubblePanel", "panel remove: " + e.getMessage());
        }
    }

    /**
     * A null list argument keeps the previous list and adapter contents, so a caller can refresh
     * just one tab.
     */
    public void bindData(List chatItems, List groupItems, boolean showGroups, boolean loading) {
        if (chatItems != null) {
            conversations = chatItems;
            conversationAdapter.submitList(chatItems);
        }
        if (groupItems != null) {
            groups = groupItems;
            groupAdapter.submitList(groupItems);
        }

        // The third argument becomes isLoading and the fourth hasError; updateEmptyState reads
        // both.
        isLoading = showGroups;
        hasError = loading;

        // Unread totals skip non-positive counts: counts 3, -1 and 2 give 5, and any positive
        // total switches the label to the format string that takes the count.
        int chatUnread = 0;
        List c2 = conversations;
        if (c2 != null) {
            for (ConversationDto conv : (Iterable<ConversationDto>)c2) {
                chatUnread += conv.getUnreadCount() > 0 ? conv.getUnreadCount() : 0;
            }
        }
        int groupUnread = 0;
        List g2 = groups;
        if (g2 != null) {
            for (GroupDto grp : (Iterable<GroupDto>)g2) {
                groupUnread += grp.getUnreadCount() > 0 ? grp.getUnreadCount() : 0;
            }
        }

        binding.chatTab.setText(chatUnread > 0
                ? context.getString(2131887351, chatUnread)
                : context.getString(2131887350));

        String groupTabText = groupUnread > 0
                ? context.getString(2131887349, groupUnread)
                : context.getString(2131887348);
        binding.groupTab.setText(groupTabText);
        updateEmptyState();
    }

    /**
     * Swaps colours and backgrounds between the two tab labels and shows exactly one list, then
     * recomputes the status and empty texts for the newly current list.
     */
    public void selectTab(boolean showChat) {
        isConversationTab = showChat;
        int active = context.getColor(2131099763);
        int secondary = context.getColor(2131099765);
        binding.chatTab.setTextColor(showChat ? active : secondary);
        binding.groupTab.setTextColor(showChat ? secondary : active);
        binding.chatTab.setBackgroundResource(showChat ? 2131230856 : 2131230847);
        binding.groupTab.setBackgroundResource(showChat ? 2131230847 : 2131230856);
        binding.chatList.setVisibility(showChat ? View.VISIBLE : View.GONE);
        binding.groupList.setVisibility(showChat ? View.GONE : View.VISIBLE);
        updateEmptyState();
    }

    // ─── 状态 + 列表更新 ─────────────────────────────────────────
    public void updateEmptyState() {
        List s;
        boolean isEmpty;

        if (isConversationTab) s = conversations;
        else s = groups;

        // An error message wins over the loading message. Loading text shows only while the
        // current tab's list has never been set, and a set list hides the status line.
        if (hasError) {
            binding.statusText.setText(context.getString(2131887330));
            binding.statusText.setTextColor(context.getColor(2131099766));
            binding.statusText.setVisibility(View.VISIBLE);
        } else if (isLoading && s == null) {
            binding.statusText.setText(context.getString(2131887331));
            binding.statusText.setTextColor(context.getColor(2131099765));
            binding.statusText.setVisibility(View.VISIBLE);
        } else {
            binding.statusText.setVisibility(View.GONE);
        }

        // A null list does not count as empty, so the empty text appears only after a real empty
        // list arrives.
        isEmpty = s != null && s.isEmpty();

        binding.emptyText.setText(context.getString(isConversationTab
                ? 2131887327
                : 2131887326));
        binding.emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    // dp 转像素
    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel: 8 dp at density 2.625 is 21 px, and 6 dp is 15.75, rounded
        // to 16.
        return MathKt.roundToInt(dp * density);
    }

    // ─── 状态字段 ────────────────────────────────────────────
    public WindowManager.LayoutParams layoutParams;
    public final Context context;
    public final WindowManager windowManager;
    public final BubbleController listener;
    /**
     * Main-looper handler for posted panel tasks; hide clears all of its callbacks and messages.
     */
    public final Handler handler;
    public final BubblePanelLayout panelView;
    public final MessageRowBinding binding;
    public final ChatListAdapter conversationAdapter;
    public final ChatListAdapter groupAdapter;
    /**
     * True only between a successful addView in BubbleTask and the next hide.
     */
    public boolean isShowing;
    public boolean isConversationTab;
    public boolean isLoading;
    public boolean hasError;
    /**
     * Null until the first bindData with a non-null list, and updateEmptyState treats null as
     * still loading.
     */
    public List conversations;
    public List groups;

    public ChatListPanel(ContextThemeWrapper ctx, WindowManager wm, BubbleController l) {
        context = ctx;
        windowManager = wm;
        listener = l;
        handler = new Handler(Looper.getMainLooper());
        panelView = new BubblePanelLayout(ctx);
        // Inflated with panelView as the parent for layout params but not attached, then added
        // explicitly on the next line.
        View view = LayoutInflater.from(ctx).inflate(2131493012, panelView, false);
        panelView.addView(view);
        // 逐个查找必需的子视图,缺失时抛出异常
        int missingId = 2131296962;
        RecyclerView groupList = (RecyclerView)ViewBindings.findChildViewById(view, 2131296962);
        if (groupList != null) {
            missingId = 2131296963;
            RecyclerView chatList = (RecyclerView)ViewBindings.findChildViewById(view, 2131296963);
            if (chatList != null) {
                LinearLayout root = (LinearLayout)view;
                missingId = 2131296965;
                ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(view, 2131296965);
                if (imageButton != null) {
                    missingId = 2131296966;
                    TextView text966 = (TextView)ViewBindings.findChildViewById(view, 2131296966);
                    if (text966 != null) {
                        missingId = 2131296967;
                        MaterialButton materialButton = (MaterialButton)ViewBindings.findChildViewById(view, 2131296967);
                        if (materialButton != null) {
                            missingId = 2131296968;
                            TextView text968 = (TextView)ViewBindings.findChildViewById(view, 2131296968);
                            if (text968 != null) {
                                missingId = 2131296969;
                                TextView text969 = (TextView)ViewBindings.findChildViewById(view, 2131296969);
                                if (text969 != null) {
                                    missingId = 2131296970;
                                    TextView text970 = (TextView)ViewBindings.findChildViewById(view, 2131296970);
                                    if (text970 != null) {
                                        missingId = 2131296971;
                                        TextView text971 = (TextView)ViewBindings.findChildViewById(view, 2131296971);
                                        if (text971 != null) {
                                            MessageRowBinding bdg = new MessageRowBinding(
                                                    root,
                                                    groupList,
                                                    chatList,
                                                    root,
                                                    imageButton,
                                                    text966,
                                                    materialButton,
                                                    text968,
                                                    text969,
                                                    text970,
                                                    text971);
                                            binding = bdg;
                                            TokenManager tk = TokenManager.INSTANCE;
                                            int userId = tk.getUserId();
                                            // The user id is read once from TokenManager here. The
                                            // conversation adapter gets selection mode 0 and the
                                            // group adapter mode 1, which decides which DTO type
                                            // ChatSelectionLambda casts to.
                                            conversationAdapter = new ChatListAdapter(userId, new ChatSelectionLambda(this, 0));
                                            groupAdapter = new ChatListAdapter(new ChatSelectionLambda(this, 1), userId);
                                            isConversationTab = true;

                                            chatList.setLayoutManager(new LinearLayoutManager(ctx));
                                            chatList.setAdapter(conversationAdapter);
                                            groupList.setLayoutManager(new LinearLayoutManager(ctx));
                                            groupList.setAdapter(groupAdapter);

                                            text971.setOnClickListener(new BubbleClickListener(this, 0));
                                            text970.setOnClickListener(new BubbleClickListener(this, 1));
                                            imageButton.setOnClickListener(new BubbleClickListener(this, 2));
                                            materialButton.setOnClickListener(new BubbleClickListener(this, 3));

                                            // The back key maps to mode 0 and outside touch to
                                            // mode 1; only mode 1 stamps lastTouchTime in
                                            // BubbleUpdateTask.
                                            panelView.onBackPressed = new PostTaskLambda(this, 0);
                                            panelView.onOutsideTouch = new PostTaskLambda(this, 1);

                                            // Applies the conversation tab's initial styling and
                                            // list visibility before any data arrives.
                                            selectTab(isConversationTab);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
