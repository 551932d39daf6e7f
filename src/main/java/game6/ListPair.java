/*
 * Holds two SyncedList references as public fields, which the constructor replaces with its
 * arguments.
 */
package game6;

public final class ListPair {
    public SyncedList first = new SyncedList();
    public SyncedList second = new SyncedList();

    public ListPair(SyncedList list1, SyncedList list2) {
        first = list1;
        second = list2;
    }
}
