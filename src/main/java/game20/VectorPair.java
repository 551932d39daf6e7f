/*
 * Holds two vectors, keys and values, exactly as passed in; nothing here keeps their sizes
 * matched.
 */
package game20;

public final class VectorPair {

    public SynchronizedVector keys;
    public SynchronizedVector values;

    public VectorPair(SynchronizedVector k, SynchronizedVector v) {
        super();
        // These new vectors are replaced at once by the arguments, so the fields end up as the
        // passed references, even when one is null.
        this.keys = new SynchronizedVector();
        this.values = new SynchronizedVector();
        this.keys = k;
        this.values = v;
    }
}
