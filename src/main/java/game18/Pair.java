/*
 * Bundles two SyncVector references, keeping the vectors that were passed in rather than copies.
 */
package game18;

public final class Pair {
    public SyncVector keys;
    public SyncVector values;

    public Pair(SyncVector k, SyncVector v) {
        keys = new SyncVector();
        values = new SyncVector();
        keys   = k;
        values = v;
    }
}
