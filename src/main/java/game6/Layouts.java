/*
 * Groups two arrays of Layout entries with a total count.
 */
package game6;

public final class Layouts {
    public Layout[] firstSection;
    public Layout[] secondSection;
    public int total;
}
