/*
 * Holds a name, a size and a path as plain mutable fields.
 */
package game6;

public final class Record {

    public String name;
    public int size;
    public String path;
}
