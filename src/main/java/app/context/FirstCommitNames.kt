/*
 * Gives the key-sync and peer-key outcome classes extra Kotlin names. An alias is not a new type,
 * so values under either name are the same class.
 */
package app.context

// Second names the first commit's lines use (first-commit names), one per line
typealias KeySyncConflict = ConflictState // key sync result: conflict
typealias KeySyncFailed = FailedState // key sync result: failed
typealias KeySyncNoDevice = MissingState // key sync result: no device
typealias KeySyncOffline = UnverifiedState // key sync result: offline
typealias KeySyncOk = SuccessState // key sync result: ok
typealias PeerKeyResult = Status // peer key lookup result
typealias ErrorState = FailedState // key registration failure
