/*
 * Holds two vectors passed in by the caller; the constructor replaces the default vectors with
 * those arguments.
 */
package game16;

public final class KeyValuePair {
    public SyncVector keys = new SyncVector();
    public SyncVector values = new SyncVector();

    public KeyValuePair(SyncVector _keys, SyncVector _values) {
        this.keys = _keys;
        this.values = _values;
    }
}
