package app.context;

/**
 * Outcome of fetching a peer's key (DeviceKeyStore.fetchPeerKey): ErrorPhase carries the key
 * found (its cause), Phase.STOPPED means the peer has none, Phase.STARTED that the fetch failed.
 */
public abstract class Status {
}
