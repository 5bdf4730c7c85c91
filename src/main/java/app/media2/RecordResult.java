/*
 * Five reasons a voice recording ends; reordering them changes what stopRecording does for each.
 */
package app.media2;

/**
 * Why a voice recording stopped, in the order VoiceRecordController.stopRecording switches on:
 * LEFT says nothing, INTERRUPTED and FAILED toast, TOO_SHORT and EMPTY both say the note was too
 * short.
 */
public enum RecordResult {
    LEFT,
    INTERRUPTED,
    TOO_SHORT,
    EMPTY,
    FAILED
}
