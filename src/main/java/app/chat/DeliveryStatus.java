/*
 * Four ordered states of a sent direct message, from SENDING to READ.
 */
package app.chat;

/**
 * Where a sent direct message stands, as its row's tick shows it. MessageViewHolder maps the
 * ordinals to icons and descriptions (0 sending, 1 sent, 2 delivered, 3 read): keep the order.
 */
public enum DeliveryStatus {
    SENDING,
    SENT,
    DELIVERED,
    READ
}
