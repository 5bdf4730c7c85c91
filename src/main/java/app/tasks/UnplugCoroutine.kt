/*
 * Asks the API to unplug a person, updates their local entry only on success, then emits a
 * PlugEvent with the result either way.
 */
package app.tasks

suspend fun unplugCoroutine(owner: MapViewModel, id: Int) {
    var success = false
    try {
        success = owner.api.unplug(id).isSuccessful
    } catch (ignored: Exception) {}
    if (success) owner.updatePerson(id, MultiFunction.COPY_PERSON_FIRST as (com.plugin.data.MapPerson) -> com.plugin.data.MapPerson)
    owner.refreshEvents.tryEmit(PlugEvent(id, false, success))
}
