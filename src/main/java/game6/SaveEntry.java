/*
 * A plain holder that pairs a name and a value string with an int slot.
 */
package game6;

public final class SaveEntry {
    public String name;
    public String value;
    public int slot;
}
