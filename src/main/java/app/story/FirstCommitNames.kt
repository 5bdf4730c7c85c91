/*
 * Each alias is another name for the same type and can be used in its place anywhere.
 */
package app.story

// Second names the first commit's lines use (first-commit names), one per line
typealias OpenMediaMarker = RefKey // handoff marker: open media
typealias TextMarker = PathKey // handoff marker: text
typealias StoryShareUiState = ComposerState // story share UI state
