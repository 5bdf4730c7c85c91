package app.tasks

suspend fun unplugCoroutine(owner: MapViewModel, id: Int) {
    var success = false
    try {
        success = owner.api.unplug(id).isSuccessful
    } catch (ignored: Exception) {}
    // Failures skip the state update but still emit an event marked unsuccessful.
    if (success) owner.updatePlugState(id, MultiFunction.COPY_PERSON_FIRST)
    owner.refreshEvents.tryEmit(PlugEvent(id, false, success))
}
