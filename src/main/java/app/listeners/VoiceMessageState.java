/*
 * Each value is one row state, and declaration order sets its ordinal.
 */
package app.listeners;

/**
 * What a voice message row shows, in the order VoiceMessageHolder switches on: the player, an
 * upload in progress, a locked message, one being unlocked, or one that can't be played.
 */
public enum VoiceMessageState {
    PLAYER,
    UPLOAD,
    LOCKED,
    UNLOCKING,
    UNPLAYABLE
}
