/*
 * Adds nothing to BubblePrefs; both constructors only run its no-argument constructor.
 */
package app.carousel;

import app.bubble.BubblePrefs;

public final class CarouselStateDefault extends BubblePrefs {
    public CarouselStateDefault() {
    }

    public CarouselStateDefault(int ignored) {
    }
}
