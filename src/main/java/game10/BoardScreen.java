package game10;

/** The members the menu's commands use on Board.currentScreen(), the map screen (GameScreen2) that extends this. */
public class BoardScreen extends MenuScreen3 {
    /** Set by nothing (no first commit shows what it holds): cases 118/119 put it in the right soft key. */
    public MenuItem mainItem;
    /** Stays empty: every counterpart's call at this spot (case 99, 1577) names a written member; no first commit shows its work. */
    public void setState(int a0) {
    }
    /** Shows the text under its title in the canvas's dialog. */
    public void showInput(String title, String text, boolean editable) {
        GameCanvas.showMessage(title == null || title.length() == 0 ? text : title + "\n" + text);
    }
}
