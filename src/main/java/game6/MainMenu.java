package game6;

import javax.microedition.lcdui.Displayable;

/**
 * The main menu screen, drawn on the host canvas. The forms return to the canvas that shows it
 * (screen, form) when they close.
 */
public class MainMenu extends MenuScreen {
    public static MainMenu instance;
    public static Displayable screen;
    public static Displayable form;
    public ScaledGraphics renderer = new ScaledGraphics();

    public MainMenu() {
        instance = this;
        screen = GameCanvas2.instance;
        form = GameCanvas2.instance;
    }

    public void open() {
        GameCanvas.currentScreen = this;
    }
}
