/*
 * Pairs two SyncVector references; the constructor's fresh vectors are replaced at once by the
 * arguments, so the fields refer to the passed vectors.
 */
package app.strings;

public final class EntryPair {
    public SyncVector keys;
    public SyncVector values;

    public EntryPair(SyncVector keys, SyncVector values) {
        this.keys = new SyncVector();
        this.values = new SyncVector();
        this.keys = keys;
        this.values = values;
    }
}
