/*
 * Collects the flags' state flow into a login-state collector bound to the service.
 */
package app.media2

import app.location.LoginStateCollector

suspend fun resumeWorkerJob(service: SnapshotPreviewFragment) {
    val flags = service.obtainDefaultFlags()
    flags.stateFlow.collect(LoginStateCollector(1, service))
}
