/*
 * States of the route layer, from IDLE through LOADING to READY, plus states for missing location
 * and failure.
 */
package app.map;

/**
 * Where the route layer stands. NO_LOCATION asks the user to turn location on, WAITING_FIX waits
 * for the first fix, FAILED may be retried when the layer marks it retryable.
 */
public enum RouteState {
    IDLE,
    LOADING,
    NO_LOCATION,
    WAITING_FIX,
    READY,
    FAILED
}
