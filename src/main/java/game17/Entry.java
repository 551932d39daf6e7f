/*
 * Plain holder for one entry's title, text and numeric level, with no behaviour of its own.
 */
package game17;

public final class Entry {
    public String title;
    public String text;
    public int level;
}
