package game21;

/** The in-game view's page: the menu commands turn it, keep where it stood, and show texts on it. */
public class GameView {
    public int position;
    public int savedPosition;

    /** Shows the text under its title. */
    public void prompt(String title, String text, boolean editable) {
        GameScreen.showTextDialog(title == null || title.length() == 0 ? text : new StringBuilder(title).append('\n').append(text).toString());
    }

    /** Turns the view to the page. */
    public void setState(int page) {
        position = page;
        refresh();
    }

    /** Paints the view anew. */
    public void refresh() {
        if (GameCanvas.current != null) {
            GameCanvas.current.repaint();
        }
    }
}
