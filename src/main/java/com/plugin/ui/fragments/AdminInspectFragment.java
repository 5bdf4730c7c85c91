/*
 * Shows an admin one user's direct chats and groups, and then the messages of whichever thread is
 * tapped. onViewCreated wires the views and launches an overview job on the view's lifecycle
 * scope. showOverview builds one tappable row per chat or group, and each tap launches a job for
 * that thread. showThreads swaps the overview panel for the inspect panel and loads the adapter.
 * The binding is the shared state: it is set in onCreateView and cleared in onDestroyView, and
 * both show methods return early while it is null, so a call arriving after the view is gone
 * changes nothing.
 */
package com.plugin.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plugin.data.ApiService;
import com.plugin.data.ConversationDto;
import com.plugin.data.GroupDto;
import com.plugin.data.MessageDto;
import com.plugin.data.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import app.coroutine.AdminInspectBinding;
import app.tasks.AdminInspectClickListener;
import app.tasks.AdminInspectMessagesJobKt;
import app.tasks.AdminInspectOverviewJobKt;
import app.tasks.AdminInspectValueGetter;
import app.ui.support.DispatchRunnable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * An admin's read of one user's chats (arguments "uid" and "username"): the overview lists their
 * direct chats and groups; a tap opens that thread's messages in the inspect panel.
 */
public final class AdminInspectFragment extends Fragment {

    public static final int DEFAULT_INT = 8;
    public static final int stability = 8;

    public AdminInspectBinding binding;
    public final ApiService api = RetrofitClient.INSTANCE.getInstance();
    /**
     * Both lazies are computed through AdminInspectValueGetter on the first getValue call and then
     * reused; the index picks which value.
     */
    private final Lazy userId = LazyKt.lazy(new AdminInspectValueGetter(this, 0));
    private final Lazy username = LazyKt.lazy(new AdminInspectValueGetter(this, 1));
    private final MessageListAdapter adapter = new MessageListAdapter();

    public final int getUserId() {
        return (Integer) this.userId.getValue();
    }

    public final String getUsername() {
        return (String) this.username.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = AdminInspectBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-null here, since onCreateView has just assigned it.
        AdminInspectBinding b = this.binding;
        b.titleText.setText("@" + getUsername());
        b.backButton.setOnClickListener(new AdminInspectClickListener(this, 0));
        b.closeInspectButton.setOnClickListener(new AdminInspectClickListener(this, 1));
        b.recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        b.recycler.setAdapter(this.adapter);
        // The view lifecycle scope cancels this job when the view is destroyed.
        launch((scope, cont) -> AdminInspectOverviewJobKt.runAdminInspectOverviewJob(this, cont));
    }

    @Override
    public void onDestroyView() {
        // Cleared so the show methods can tell that the view is gone; the fragment itself may
        // outlive its view.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * getViewLifecycleOwner only works while a view exists, so this runs only from onViewCreated
     * and from row taps on that view.
     */
    private void launch(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Fills the overview: each direct chat and group opens its messages. */
    public final void showOverview(List<ConversationDto> conversations, List<GroupDto> groups) {
        AdminInspectBinding b = this.binding;
        if (b == null) {
            return;
        }
        // Cleared first so a repeated call replaces the rows instead of appending a second copy.
        b.conversationList.removeAllViews();
        for (ConversationDto c : conversations) {
            // Built once and used both as the row title and as the thread title handed to the DM
            // job.
            String name = "@" + c.getContactUsername();
            // The listener captures this conversation, so each row opens its own contact's thread.
            b.conversationList.addView(row(name, c.getLastMessage(), v ->
                    launch((scope, cont) -> AdminInspectOverviewJobKt.runAdminInspectDmJob(this, c.getContactId(), name, cont))));
        }
        // The placeholder row gets a null listener, so it is not clickable.
        if (conversations.isEmpty()) {
            b.conversationList.addView(row("(none)", null, null));
        }
        b.groupList.removeAllViews();
        for (GroupDto g : groups) {
            // The subtitle reads, for example, "3 members".
            b.groupList.addView(row(g.getName(), g.getMemberCount() + " members", v ->
                    launch((scope, cont) -> AdminInspectMessagesJobKt.runAdminInspectMessagesJob(this, g.getId(), g.getName(), cont))));
        }
        if (groups.isEmpty()) {
            b.groupList.addView(row("(none)", null, null));
        }
    }

    /** Opens the inspect panel on one thread's messages, scrolled to the newest. */
    public final void showThreads(String name, List<MessageDto> messages) {
        AdminInspectBinding b = this.binding;
        if (b == null) {
            return;
        }
        // threadTitle shows the same name that the overview row showed.
        b.threadTitle.setText(name);
        b.overviewPanel.setVisibility(View.GONE);
        b.inspectPanel.setVisibility(View.VISIBLE);
        this.adapter.setMessages(messages);
        // Posting defers the runnable to the recycler's message queue, so it runs after the data
        // change has been laid out.
        b.recycler.post(new DispatchRunnable(messages, 14, this));
    }

    private LinearLayout row(String title, String subtitle, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // Padding is 8 dp converted to pixels; at density 2.75 that is round(22.0) = 22 px.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        row.addView(titleView);
        // A null subtitle leaves the row with just its title.
        if (subtitle != null) {
            TextView subtitleView = new TextView(requireContext());
            subtitleView.setText(subtitle);
            subtitleView.setAlpha(0.7f);
            row.addView(subtitleView);
        }
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        return row;
    }

    /** One line per message: sender, time and text. */
    static final class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {
        /**
         * The adapter owns its own list, so later changes to the caller's list do not reach it.
         */
        private final List<MessageDto> messages = new ArrayList<>();

        void setMessages(List<MessageDto> list) {
            // Clear, then addAll, replaces the old contents; notifyDataSetChanged then rebinds
            // every row.
            this.messages.clear();
            this.messages.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // Padding is 6 dp in pixels; at density 2.0 that is 12 px.
            int pad = Math.round(6 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MessageDto m = this.messages.get(position);
            // An empty username falls back to the id, so sender 42 shows as "#42" and a named one
            // as "@alice".
            String sender = m.getSenderUsername().isEmpty() ? "#" + m.getSenderId() : "@" + m.getSenderUsername();
            // One row renders, for example, as "@alice  ·  <formatted time>" with the content on a
            // second line.
            holder.text.setText(sender + "  \u00b7  " + AdminFragment.formatTimestamp(m.getCreatedAt()) + "\n" + m.getContent());
        }

        @Override
        public int getItemCount() {
            return this.messages.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView text) {
                super(text);
                this.text = text;
            }
        }
    }
}
