/*
 * Four send phases; showStatusDialog depends on this order, so inserting a constant shifts its
 * cases.
 */
package app.media2;

/**
 * Phase of a snap or voice note send. MediaHelper.showStatusDialog switches on the ordinal:
 * the first two share the pending dialog, SENDING only toasts, FAILED offers retry.
 */
public enum SendStatus {
    PREPARING,
    UPLOADING,
    SENDING,
    FAILED
}
