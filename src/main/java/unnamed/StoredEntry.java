/*
 * A plain mutable record of a name, a text and a count.
 */
package unnamed;

public final class StoredEntry {

    public String name;
    public String text;
    public int count;
}
