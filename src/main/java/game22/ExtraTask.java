package game22;

/** The menu's extra entry (GameCanvas 9996, 10792): opens the board screen, the choice it offers. */
public class ExtraTask {
    public void execute() {
        new BoardScreen().activate();
    }
}
