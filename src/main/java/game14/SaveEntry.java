/*
 * Plain holder of a name, a value and an index, with no behaviour.
 */
package game14;

public final class SaveEntry {
    public String name;
    public String value;
    public int index;
}
