package app.context;

/**
 * Outcome of publishing this device's key (DeviceKeyStore.registerDevice, and its keyState):
 * SuccessState registered, ConflictState another key on the server, UnverifiedState server not
 * reached, FailedState server error, MissingState no key store, ExpiredState no signed-in user.
 */
public abstract class CryptoResult {
}
