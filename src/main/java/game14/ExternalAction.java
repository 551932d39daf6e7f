package game14;

/** The menu's link out: opens the game's page (GameScreen.openLink) and closes the MIDlet. */
public class ExternalAction {
    public void execute() {
        GameScreen.openLink(0);
    }
}
