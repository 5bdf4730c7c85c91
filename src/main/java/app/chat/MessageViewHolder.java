/*
 * Binds one sent-message row: the date separator through MessageAdapter.bindDate, the body text
 * from MessageAdapter.buildEditedLabel, and a delivery status icon derived from the message and
 * the adapter's tickStyle. The DecorInfo flags decide whether the status icon, the status row and
 * the trailing spacer show, so within a run only the last message carries its status, unless a
 * message is still sending.
 */
package app.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.data.MessageDto;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChatRowSentBinding;
import com.plugin.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.core.content.ContextCompat;

import kotlin.KotlinNothingValueException;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_MESSAGE = 0;
    public final MessageAdapter adapter;
    public final ChatRowSentBinding binding;

    public MessageViewHolder(MessageAdapter messageAdapter, ChatRowSentBinding messageRowBinding2) {
        super(messageRowBinding2.root);
        this.adapter = messageAdapter;
        this.binding = messageRowBinding2;
    }

    public final void bind(MessageDto messageDto, DecorInfo decorInfo) {
        DeliveryStatus deliveryStatus;
        DeliveryStatus deliveryStatus2;
        LinearLayout root = this.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        TextView dateSeparator = this.binding.dateSeparatorView;
        Intrinsics.checkNotNullExpressionValue(dateSeparator, "tvDateSeparator");
        MessageAdapter.bindDate(this.adapter, root, dateSeparator, messageDto, decorInfo);
        // The flag is true only for the last message of a run, and an empty label hides the body.
        String buildEditedLabel = MessageAdapter.buildEditedLabel(this.adapter, messageDto, !decorInfo.joinNext);
        this.binding.bodyView.setText(buildEditedLabel);
        int resId = 0;
        this.binding.bodyView.setVisibility(buildEditedLabel.length() == 0 ? 8 : 0);
        MessageStyle style = this.adapter.tickStyle;
        Intrinsics.checkNotNullParameter(style, "style");
        // Status is derived in this order: NONE shows nothing, a message with id 0 counts as
        // SENDING, and SENT_ONLY stops at SENT. Otherwise a non-blank readAt gives READ, then a
        // non-blank deliveredAt gives DELIVERED, and anything else gives SENT. Example: with any
        // other style, id 7, blank readAt and a set deliveredAt, the status is DELIVERED.
        if (style == MessageStyle.NONE) {
            deliveryStatus2 = null;
        } else if (messageDto.getId() == 0) {
            deliveryStatus2 = DeliveryStatus.SENDING;
        } else {
            if (style == MessageStyle.SENT_ONLY) {
                deliveryStatus = DeliveryStatus.SENT;
            } else {
                String readAt = messageDto.getReadAt();
                if (readAt == null || StringsKt.isBlank(readAt)) {
                    String deliveredAt = messageDto.getDeliveredAt();
                    deliveryStatus = (deliveredAt == null || StringsKt.isBlank(deliveredAt)) ? DeliveryStatus.SENT : DeliveryStatus.DELIVERED;
                } else {
                    deliveryStatus = DeliveryStatus.READ;
                }
            }
            deliveryStatus2 = deliveryStatus;
        }
        // The last message of a group shows its status; a message still sending always does.
        boolean showStatus = (deliveryStatus2 == null || (decorInfo.joinNext && deliveryStatus2 != DeliveryStatus.SENDING)) ? false : true;
        ImageView imageView = this.binding.statusIconView;
        if (showStatus && deliveryStatus2 != null) {
            Context context = root.getContext();
            // The icon is chosen by the status's ordinal. Ordinals 2 and 3 share one drawable, and
            // READ is told apart only by the tint set below.
            int ordinal = deliveryStatus2.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2 || ordinal == 3) {
                        resId = R.drawable.status_delivered;
                    } else {
                        throw new KotlinNothingValueException();
                    }
                } else {
                    resId = R.drawable.status_sent;
                }
            } else {
                resId = R.drawable.status_sending;
            }
            imageView.setImageResource(resId);
            int colorRes = R.color.icon_status;
            if (deliveryStatus2 == DeliveryStatus.READ) {
                colorRes = R.color.status_read;
            }
            imageView.setColorFilter(ContextCompat.getColor(context, colorRes));
            // A second switch on the ordinal picks the content description for accessibility
            // services, with a separate string for each ordinal.
            int ordinal2 = deliveryStatus2.ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    if (ordinal2 == 2) {
                        resId = R.string.status_delivered;
                    } else if (ordinal2 == 3) {
                        resId = R.string.status_read;
                    } else {
                        throw new KotlinNothingValueException();
                    }
                } else {
                    resId = R.string.status_sent;
                }
            } else {
                resId = R.string.status_sending;
            }
            imageView.setContentDescription(context.getString(resId));
            imageView.setVisibility(0);
        } else {
            imageView.setVisibility(8);
        }
        boolean showStatusRow = true;
        // The status row is removed only when there is neither body text nor a status icon.
        // Otherwise it stays to hold whichever of them shows.
        if (buildEditedLabel.length() == 0 && !showStatus) {
            showStatusRow = false;
        }
        this.binding.statusRow.setVisibility(showStatusRow ? 0 : 8);
        // When the message joins the next one, the spacer is hidden but keeps its place in the
        // layout, so the row's height does not change with grouping.
        this.binding.spacerView.setVisibility(decorInfo.joinNext ? 4 : 0);
    }
}
