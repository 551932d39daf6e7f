/*
 * Plain mutable holder for a title, a count, a width and height, and one Unit2 item.
 */
package game17;

public final class Record {
    public String title = "";
    public int count;
    public int width;
    public int height;
    public Unit2 item;
}
