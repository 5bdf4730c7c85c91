/*
 * A single object serves every full-refresh request, so all such requests are the same value.
 */
package app.tasks

/** Events of MapViewModel's refreshEventsFlow; a full refresh also asks for a new location fix. */
sealed class MapRefreshEvent {
    object FullRefresh : MapRefreshEvent()
}
