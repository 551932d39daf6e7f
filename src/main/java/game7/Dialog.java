/*
 * Holds a dialog's title, position, width and owning Post; the title starts empty.
 */
package game7;

public final class Dialog {

    public String title;
    public int x;
    public int y;
    public int width;
    public Post owner;

    public Dialog() {
        title = "";
    }
}
