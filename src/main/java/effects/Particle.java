package effects;

/**
 * One spark of the lightning route's burst: position and velocity in view pixels, and a life that
 * falls from 1 to 0 as it fades.
 */
public final class Particle {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float life;
}
