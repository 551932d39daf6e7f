/*
 * Plain data holder pairing an index with a name and value.
 */
package game22;

public final class Record {
    public int index;
    public String name;
    public String value;
}
