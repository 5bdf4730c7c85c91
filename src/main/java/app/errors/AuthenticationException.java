/*
 * Extends IOException, so stream code that catches IOException also catches a failed segment
 * check.
 */
package app.errors;

import java.io.IOException;

/**
 * A media segment whose GCM tag did not verify: the file was cut, reordered or tampered with, or
 * the key is wrong. Nothing of that segment reaches the output.
 */
public final class AuthenticationException extends IOException {
    public AuthenticationException(String message) {
        super(message);
    }
}
