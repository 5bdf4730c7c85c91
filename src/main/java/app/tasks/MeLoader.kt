/*
 * MeLoader follows the repository's stream and MapMeLoader fetches once; both pass only new
 * settings to setMe.
 */
package app.tasks

import app.backup.UserRepository

/**
 * Follows the signed-in user's map settings as UserRepository holds them (the settings screen saves
 * through it) and applies each one to the map, so enabling or disabling there reloads or clears the
 * people here. Runs until the view model's scope ends.
 */
suspend fun MeLoader(viewModel: MapViewModel) {
    // Nulls are skipped, and the identity check avoids reapplying the instance the view model
    // already holds.
    UserRepository.mapMeFlow.collect { me -> if (me != null && me !== viewModel.meFlow.value) viewModel.setMe(me) }
}

/** Fetches the map settings once and records the outcome in loadStatus; a failed or empty reply leaves the map as it is. */
suspend fun MapMeLoader(viewModel: MapViewModel) {
    val resp = UserRepository.fetchMapMe()
    val me = resp?.body()
    // A null response, an error status or an empty body each count as FAILED.
    viewModel.loadStatus.flow.value = if (resp != null && resp.isSuccessful && me != null) LoadStatus.LOADED else LoadStatus.FAILED
    if (resp != null && resp.isSuccessful && me != null && me !== viewModel.meFlow.value) viewModel.setMe(me)
}
