package app.media2;

/**
 * Stateless singleton without equals; compare it by identity against INSTANCE.
 */
public final class IdleResult extends MediaResult {
    public static final IdleResult INSTANCE = new IdleResult();
}
