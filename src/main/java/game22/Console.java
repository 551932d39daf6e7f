package game22;

public class Console {
    /** paints the chat lines anew */
    public void refresh() {
        if (GameCanvas2.instance != null) {
            GameCanvas2.instance.repaint();
        }
    }
}
