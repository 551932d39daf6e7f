package game12;

public class MessageDialog {
    public int mode;
    public int modal;

    public String message;
    public ActionButton left;
    public ActionButton center;
    public ActionButton right;

    /** Sets the dialog's text and its buttons (left, centre, right); a null button is not shown. */
    public void setContent(String message, ActionButton left, ActionButton center, ActionButton right) {
        this.message = message;
        this.left = left;
        this.center = center;
        this.right = right;
    }
}
