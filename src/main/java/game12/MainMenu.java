package game12;

/** GameView's main menu screen: shown, it becomes the current screen. */
public class MainMenu extends ButtonPanel {

    public void show() {
        GameView.currentScreen = this;
    }
}
