/*
 * Holds a count, a name and a value, with no behaviour.
 */
package game9;

public final class Item2 {
    public int count;
    public String name;
    public String value;
}
