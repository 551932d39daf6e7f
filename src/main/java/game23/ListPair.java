/*
 * Holds two SyncVectors side by side as public fields set by the constructor.
 */
package game23;

public final class ListPair
{
    public SyncVector first = new SyncVector();
    public SyncVector second = new SyncVector();

    public ListPair(SyncVector first, SyncVector second) {
        this.first = first;
        this.second = second;
    }
}
