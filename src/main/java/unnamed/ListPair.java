/*
 * Holds two SyncVector references as one value; the constructor replaces both default vectors.
 */
package unnamed;

public final class ListPair {

    public SyncVector first = new SyncVector();
    public SyncVector second = new SyncVector();

    public ListPair(SyncVector x1, SyncVector x2) {
        this.first = x1;
        this.second = x2;
    }

}
