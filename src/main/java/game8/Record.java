/*
 * Plain holder of a count, a name and a value.
 */
package game8;

public final class Record {
    public int count;
    public String name;
    public String value;
}
