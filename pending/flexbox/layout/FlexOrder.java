/*
 * Sort key that pairs a child's order value with its original index.
 */
package flexbox.layout;

public final class FlexOrder implements Comparable {
    public int index;
    public int order;

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        FlexOrder flexOrder = (FlexOrder) obj;
        int order = this.order;
        int otherOrder = flexOrder.order;
        // Ties on order fall back to index, so equal orders keep input order: order 1 index 5
        // against order 1 index 2 returns 3, which sorts it after.
        return order != otherOrder ? order - otherOrder : this.index - flexOrder.index;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Order{order=" + this.order + ", index=" + this.index + "}";
    }
}
