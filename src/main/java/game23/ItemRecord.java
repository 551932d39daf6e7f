/*
 * A plain holder for two byte fields and one int value.
 */
package game23;

public final class ItemRecord {
    public byte tag;
    public byte extra;
    public int value;
}
