/*
 * Plain mutable record of a text string, its size, a Message detail and an index.
 */
package game22;

public final class TextEntry {
    public String text = "";
    public int height;
    public int width;
    public Message detail;
    public int index;
}
