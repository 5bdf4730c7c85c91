package effects;

/**
 * One particle of the plug animation's burst: position and velocity in view pixels, a colour, and
 * a life that counts down from maxLife (frames) as it fades and shrinks.
 */
public final class PlugParticle {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float life;
    public float maxLife;
    public int color;
}
