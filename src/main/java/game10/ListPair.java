/*
 * Pairs two SyncVector lists, called left and right, that are supplied together at construction.
 */
package game10;

public final class ListPair {
	public SyncVector leftList = new SyncVector();
	public SyncVector rightList = new SyncVector();

	public ListPair(SyncVector syncVector, SyncVector syncVector2) {
		leftList = syncVector;
		rightList = syncVector2;
	}

}
