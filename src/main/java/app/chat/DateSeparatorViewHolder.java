/*
 * Binds one received-message row. MessageAdapter.bindDate handles the date separator, and the
 * DecorInfo flags then decide whether the header, the spacer and the summary text show. The holder
 * keeps the adapter so it can read its settings and pass it to the adapter's static helpers.
 */
package app.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.data.MessageDto;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ChatSettingsBinding;
import app.rows.ChatRowReceivedBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DateSeparatorViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_DATE = 0;
    public final MessageAdapter adapter;
    public final ChatRowReceivedBinding binding;

    public DateSeparatorViewHolder(MessageAdapter messageAdapter, ChatRowReceivedBinding chatSettingsBinding) {
        super((LinearLayout) chatSettingsBinding.root);
        this.adapter = messageAdapter;
        this.binding = chatSettingsBinding;
    }

    public final void bind(MessageDto messageDto, DecorInfo decorInfo) {
        LinearLayout root = (LinearLayout) this.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        TextView dateSeparator = (TextView) this.binding.dateSeparator;
        Intrinsics.checkNotNullExpressionValue(dateSeparator, "tvDateSeparator");
        MessageAdapter.bindDate(this.adapter, root, dateSeparator, messageDto, decorInfo);
        View textView = (TextView) this.binding.headerView;
        MessageAdapter messageAdapter = this.adapter;
        boolean hasLabel = true;
        // The header is GONE when the adapter hides sender names or when this message joins the
        // previous one, so a run of messages shows it only once.
        textView.setVisibility((!messageAdapter.showSenderNames || decorInfo.joinPrev) ? 8 : 0);
        ((FrameLayout) this.binding.spacerLayout).setVisibility(decorInfo.joinPrev ? 4 : 0);
        // The flag is true only for the last message of a run (joinNext false). The summary is
        // hidden when the returned label is empty.
        String buildEditedLabel = MessageAdapter.buildEditedLabel(messageAdapter, messageDto, !decorInfo.joinNext);
        ((TextView) this.binding.summaryView).setText(buildEditedLabel);
        TextView textView2 = (TextView) this.binding.summaryView;
        if (buildEditedLabel.length() == 0) {
            hasLabel = false;
        }
        textView2.setVisibility(hasLabel ? 0 : 8);
    }
}
