/*
 * Pairs two SyncVector references; the constructor keeps the vectors passed in, replacing the
 * empty ones it creates first.
 */
package game12;

public final class ListPair {
    public SyncVector first;
    public SyncVector second;

    public ListPair(SyncVector first, SyncVector second) {
        this.first = new SyncVector();
        this.second = new SyncVector();
        this.first = first;
        this.second = second;
    }

}
