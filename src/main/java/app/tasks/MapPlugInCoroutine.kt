/*
 * Sends one plug-in request, changes the person only on a successful reply, and always emits the
 * event so that both outcomes reach the screen.
 */
package app.tasks

import com.plugin.data.MapPerson

/**
 * The map's plug in, once confirmed (actions.ActionClickListener kind 7, from the person card):
 * unplugCoroutine's counterpart. On success the person is marked plugged (MultiFunction kind 2);
 * either way a PlugEvent marked plugging is emitted, which MapEventCollector turns into the
 * lightning route or a failure message.
 */
suspend fun mapPlugInCoroutine(owner: MapViewModel, id: Int) {
    var success = false
    try {
        // A thrown exception leaves success false, so it reads as a failed plug.
        success = owner.api.plugIn(id).isSuccessful
    } catch (ignored: Exception) {}
    if (success) owner.updatePerson(id, MultiFunction(2) as (MapPerson) -> MapPerson)
    owner.refreshEvents.tryEmit(PlugEvent(id, true, success))
}
