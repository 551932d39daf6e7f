/*
 * Holds a name, a path and a size, with no behavior.
 */
package game23;

public final class Label {

    public String name;
    public String path;
    public int size;
}
