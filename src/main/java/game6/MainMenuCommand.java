package game6;

public class MainMenuCommand {
    public void open() {
    }
}
