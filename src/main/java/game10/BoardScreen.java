package game10;

public class BoardScreen extends MenuScreen3 {
    public MenuItem mainItem;
    public void setState(int state) {
    }
    /** Shows the text under its title in the canvas's dialog. */
    public void showInput(String title, String text, boolean editable) {
        GameCanvas.showMessage(title == null || title.length() == 0 ? text : title + "\n" + text);
    }
}
