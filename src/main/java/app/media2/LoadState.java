/*
 * Six player states; ERROR and UNPLAYABLE are separate constants.
 */
package app.media2;

/**
 * Playback state of the voice note player (VoicePlayer.state and PlaybackSnapshot.status).
 */
public enum LoadState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    ERROR,
    UNPLAYABLE
}
