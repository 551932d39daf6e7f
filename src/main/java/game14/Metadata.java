/*
 * Plain mutable holder for a version number, a path and a title.
 */
package game14;

public final class Metadata {
    public int version;
    public String path;
    public String title;
}
